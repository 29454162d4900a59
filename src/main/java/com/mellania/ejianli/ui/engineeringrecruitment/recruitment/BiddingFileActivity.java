package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetTendering;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.FujianView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the bidding units passed in the "units" extra as collapsible rows. Each row expands to
 * show contact details, picture attachments and other files.
 */
public class BiddingFileActivity extends BaseActivity {
    private ListView lv_bidding_file;
    private List<GetTendering.Unit> units = new ArrayList<>();
    private LvAdapter lvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_bidding_file);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    private void initData() {
        setBaseTitle("投标文件");
        lvAdapter = new LvAdapter();
        lv_bidding_file.setAdapter(lvAdapter);
    }


    private void bindViews() {
        lv_bidding_file = (ListView) findViewById(R.id.lv_bidding_file);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // The extra replaces the initial empty list, so the caller must put a serializable list of
        // GetTendering.Unit under "units".
        units = (List<GetTendering.Unit>) intent.getSerializableExtra("units");
    }


    private void addPictureImageView(String mime, LinearLayout ll_edit) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        final ImageView iv = (ImageView) contentView.findViewById(R.id.iv_task_content);
        final ImageView iv_is_upload_successfully = (ImageView) contentView.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_successfully.setVisibility(View.GONE);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        lp.rightMargin = Util.dip2px(context, 10);
        if (mime.startsWith("http")) {
            iv_is_upload_successfully.setVisibility(View.VISIBLE);

            // The placeholder set when loading starts stays in place if loading fails, because the
            // failure callback changes nothing.
            ImageLoader.getInstance().loadImage(mime, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    iv.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    iv.setImageResource(R.drawable.picture_suoluetu);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }
            });
        } else {
            ImageLoader.getInstance().displayImage("file://" + mime, iv);
        }
        ll_edit.addView(contentView, lp);
    }

    /**
     * Rotates view from start to end degrees over 500 ms, slowing toward the end. ValueAnimator
     * needs Honeycomb, so on older versions the view keeps its current rotation.
     */
    private void animation(final View view, float start, float end) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator mAnimator = ValueAnimator.ofFloat(start, end);
            mAnimator.setDuration(500);
            mAnimator.setInterpolator(new DecelerateInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) (animation.getAnimatedValue());
                    view.setRotation(value);
                }
            });
            mAnimator.start();
        }
    }

    private void bindListener() {

    }

    private class LvAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each row is
            // rebuilt entirely from units. The expanded state lives in each Unit's isexpand, which
            // is why it survives scrolling.
            final ViewHolderParent holder = new ViewHolderParent();
            convertView = View.inflate(context, R.layout.item_group_bidding_file, null);
            holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
            holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.v_bg = convertView.findViewById(R.id.v_bg);

            holder.ll_child = (LinearLayout) convertView.findViewById(R.id.ll_child);
            holder.tv_contacts_name = (TextView) convertView.findViewById(R.id.tv_contacts_name);
            holder.tv_contacts_phone = (TextView) convertView.findViewById(R.id.tv_contacts_phone);
            holder.fv = (FujianView) convertView.findViewById(R.id.fv_web_file);

            holder.ll_pic_list = (LinearLayout) convertView.findViewById(R.id.ll_pic_list);
            holder.ll_pic = (LinearLayout) convertView.findViewById(R.id.ll_pic);
            convertView.setTag(holder);

            holder.tv_unit_name.setText(units.get(position).name);
            // Expanded rows show the arrow at -90 degrees and collapsed rows at 90, matching the
            // end values of the click animation.
            if (units.get(position).isexpand) {
                holder.iv_arrow.setRotation(-90);
                holder.ll_child.setVisibility(View.VISIBLE);
            } else {
                holder.iv_arrow.setRotation(90);
                holder.ll_child.setVisibility(View.GONE);
            }
            holder.tv_contacts_name.setText("联系人:" + units.get(position).responsible_person);
            holder.tv_contacts_phone.setText("联系电话:" + units.get(position).unit_telphone);
            // Units without unit_mimes hide the file view and get no thumbnails.
            if (units.get(position).unit_mimes != null) {
                holder.ll_pic_list.removeAllViews();
                List<DefineFile> defineFiles = new ArrayList<>();
                for (int i = 0; i < units.get(position).unit_mimes.size(); i++) {


                    // mime_type "1" marks a picture; any other type is listed as a file in the
                    // attachment view. The picture area becomes visible only once a picture is
                    // found.
                    if ("1".equals(units.get(position).unit_mimes.get(i).mime_type)) {//图片
                        holder.ll_pic.setVisibility(View.VISIBLE);
                        addPictureImageView(units.get(position).unit_mimes.get(i).mime, holder.ll_pic_list);
                    } else {//文件

                        DefineFile defineFile = new DefineFile();
                        defineFile.mime = units.get(position).unit_mimes.get(i).mime;
                        defineFile.name = units.get(position).unit_mimes.get(i).name;
                        defineFiles.add(defineFile);
                    }
                }
                // The file view is hidden when there are no non-picture attachments, but setData
                // still receives the empty list.
                if (Util.isListNotNull(defineFiles)) {
                    holder.fv.setVisibility(View.VISIBLE);
                } else {
                    holder.fv.setVisibility(View.GONE);
                }
                holder.fv.setText("附件：");
                holder.fv.setData(BiddingFileActivity.this, defineFiles, false, false, 0);
            } else {
                holder.fv.setVisibility(View.GONE);
            }

            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the header flips isexpand in the data and animates the arrow to the
                    // other angle, so the rotation matches what getView sets on the next rebuild.
                    if (units.get(position).isexpand) {
                        animation(holder.iv_arrow, -90, 90);
                        units.get(position).isexpand = false;
                        holder.ll_child.setVisibility(View.GONE);
                        holder.v_bg.setVisibility(View.GONE);
                    } else {
                        animation(holder.iv_arrow, 90, -90);
                        units.get(position).isexpand = true;
                        holder.ll_child.setVisibility(View.VISIBLE);
                        holder.v_bg.setVisibility(View.VISIBLE);
                    }
                }
            });
            return convertView;
        }

        class ViewHolderParent {


            private TextView tv_unit_name;
            private ImageView iv_arrow;
            private LinearLayout ll_content;
            private View v_bg;

            private LinearLayout ll_child;
            private TextView tv_contacts_name;
            private TextView tv_contacts_phone;
            private LinearLayout ll_pic_list;
            private FujianView fv;
            private LinearLayout ll_pic;

        }
    }
}
