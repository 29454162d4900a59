package com.mellania.ejianli.ui.jlhl.rubbishmanage;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.RubbishDetailBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

/**
 * Shows one garbage record, fetched by the garbage_id extra; the title is built from the type_name
 * extra.
 */
public class RubbishDetailActivity extends BaseActivity {

    private LinearLayout ll_all;
    private LinearLayout ll_top;

    private ImageView iv_back;
    private ScrollView scroll_view;
    private TextView tv_title;//标题
    private View view_top;
    private RelativeLayout rl_top;

    private String garbage_id;//垃圾id
    private String type_name;
    private RubbishDetailBean.GarbageBean garbageBean;

    private TextView tv_garbage_type;
    private TextView tv_weight;
    private TextView tv_content;
    private TextView tv_project_name;
    private TextView tv_photo;
    private LinearLayout ll_photo,ll_photo_list;
    private TextView tv_voice;
    private LinearLayout ll_voice,ll_voice_list;
    private TextView tv_video;
    private LinearLayout ll_video,ll_video_list;
    private TextView tv_file;
    private LinearLayout ll_file,ll_file_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_rubbish_detail, R.id.ll_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏透明
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run before getData, because the request uses garbage_id. bindViews must
        // run before anything touches a view. If type_name is missing, the title reads "null详情".
        fetchIntent();
        bindViews();
        setListener();
        getData();
        tv_title.setText(type_name+"详情");
    }

    private void fetchIntent() {
        garbage_id = getIntent().getStringExtra("garbage_id");
        type_name = getIntent().getStringExtra("type_name");
    }

    private void bindViews() {

        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);

        }

        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_garbage_type = (TextView) findViewById(R.id.tv_garbage_type);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        ll_voice_list = (LinearLayout) findViewById(R.id.ll_voice_list);
        tv_video = (TextView) findViewById(R.id.tv_video);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);
        tv_file = (TextView) findViewById(R.id.tv_file);
        ll_file = (LinearLayout) findViewById(R.id.ll_file);
        ll_file_list = (LinearLayout) findViewById(R.id.ll_file_list);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getData() {
        loadStart();
        addXUtilThread(RubbishModel.getGarbage(context, garbage_id, new OnRequestListener<RubbishDetailBean>() {
            @Override
            public void onSuccess(RubbishDetailBean rubbishDetailBean) {
                loadSuccess();
                // setData only runs with a non-null garbageBean. A null response or a missing
                // garbage object shows the no-data state instead.
                if (rubbishDetailBean!=null&&rubbishDetailBean.garbage!=null){
                    garbageBean = rubbishDetailBean.garbage;
                    setData();
                }else{
                    loadNoData();
                }
            }

            @Override
            public void onError(String ex) {
                loadNonet();

            }

            @Override
            public void onTimeOut(String ex) {

            }
        }));
    }

    private void setData() {
        tv_garbage_type.setText("垃圾类型："+garbageBean.type_name);
        // weight is joined as-is, so a kilogram value of 12.5 shows as "重量：12.5KG".
        tv_weight.setText("重量："+garbageBean.weight+"KG");
        tv_content.setText(garbageBean.remark);
        // The project line depends on project_id being non-empty. project_name itself is not
        // checked.
        if (!TextUtils.isEmpty(garbageBean.project_id)){
            tv_project_name.setVisibility(View.VISIBLE);
            tv_project_name.setText("单位工程："+garbageBean.project_name);
        }else{
            tv_project_name.setVisibility(View.GONE);
        }
        // Every attachment section starts hidden, and only the types found in mimes are shown
        // again. With null or empty mimes, all sections stay hidden.
        tv_photo.setVisibility(View.GONE);
        ll_photo.setVisibility(View.GONE);
        tv_voice.setVisibility(View.GONE);
        ll_voice.setVisibility(View.GONE);
        tv_video.setVisibility(View.GONE);
        ll_video.setVisibility(View.GONE);
        tv_file.setVisibility(View.GONE);
        ll_file.setVisibility(View.GONE);

        if (garbageBean.mimes!=null&&garbageBean.mimes.size()>0){
            // The four lists are cleared before refilling so a repeated setData does not duplicate
            // items. With no mimes they are not cleared, but their sections stay hidden.
            ll_photo_list.removeAllViews();
            ll_voice_list.removeAllViews();
            ll_video_list.removeAllViews();
            ll_file_list.removeAllViews();
            for (int i = 0; i < garbageBean.mimes.size(); i++) {
                // The type string picks the section: "1" goes to photo, "3" to voice, "2" to
                // video. Anything else goes to the file list, including a null type, which does
                // not throw because equals is called on the constant.
                if ("1".equals(garbageBean.mimes.get(i).type)) {
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);
                    addPicToList(garbageBean.mimes.get(i).mime);
                } else if ("3".equals(garbageBean.mimes.get(i).type)) {
                    tv_voice.setVisibility(View.VISIBLE);
                    ll_voice.setVisibility(View.VISIBLE);
                    addVoiceToList(garbageBean.mimes.get(i).mime);
                } else if ("2".equals(garbageBean.mimes.get(i).type)) {
                    tv_video.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.VISIBLE);
                    addVideoToList(garbageBean.mimes.get(i).mime);
                } else {
                    tv_file.setVisibility(View.VISIBLE);
                    ll_file.setVisibility(View.VISIBLE);
                    addInspectionFujianView(garbageBean.mimes.get(i));
                }
            }
        }
    }
    /**
     * 往图片布局中添加
     *
     * @param mime 文件路径
     */
    private void addPicToList(final String mime) {

        //添加附件
        View view_item = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imageView = (ImageView) view_item.findViewById(R.id.iv_task_content);
        // Each thumbnail is 50x50 dp, with a 10 dp gap on its right.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(Util.dip2px(context,50), Util.dip2px(context,50));
        mParams.rightMargin = Util.dip2px(context,10);
        // The tag holds the item's position in the list.
        view_item.setTag(ll_photo_list.getChildCount());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // mime must not be null. Strings starting with "http" load as a URI and show
        // ic_photo_loading on error. Any other string loads as a path and shows ic_placeholder on
        // error.
        if (mime.startsWith("http")) {
            Glide.with(context).load(Uri.parse(mime)).error(R.drawable.ic_photo_loading).into(imageView);
        } else {
            Glide.with(this).load(mime).error(R.drawable.ic_placeholder).into(imageView);
        }
        view_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                // The viewer receives the raw string, whether it is remote or local.
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });

        ll_photo_list.addView(view_item, mParams);
        // After each add, every child is renumbered so tags stay 0..n-1 in list order.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 往录音布局中添加
     *
     * @param mime 文件路径
     */
    private void addVoiceToList(final String mime) {
        //添加附件
        View view_item = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imageView = (ImageView) view_item.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(Util.dip2px(context,50), Util.dip2px(context,50));
        mParams.rightMargin = Util.dip2px(context,10);
        view_item.setTag(ll_voice_list.getChildCount());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Voice items show a fixed thumbnail; nothing is loaded from mime.
        imageView.setBackgroundResource(R.drawable.luyin_suoluetu);

        view_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(mime)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                    return;
                }
                Intent it = new Intent(Intent.ACTION_VIEW);

                if (mime.startsWith("http")) {
                    Uri geturi = Uri.parse(mime);
                    it.setDataAndType(geturi, "audio/*");
                } else {
                    Uri uri = Uri.parse("file://" + mime);
                    it.setDataAndType(uri, "audio/MP3");
                }
                Util.openSanfangIntent(context, it);
            }
        });

        ll_voice_list.addView(view_item, mParams);
        // Tags are renumbered the same way as in the photo list.
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            ll_voice_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 往视频布局中添加
     *
     * @param mime 文件路径
     */
    private void addVideoToList(final String mime) {

        //添加附件
        View view_item = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imageView = (ImageView) view_item.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(Util.dip2px(context,50), Util.dip2px(context,50));
        mParams.rightMargin = Util.dip2px(context,10);
        view_item.setTag(ll_video_list.getChildCount());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Video items show a fixed thumbnail; nothing is loaded from mime.
        imageView.setBackgroundResource(R.drawable.luxiang_suoluetu);
        view_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only the video handler checks for an empty path, and it shows a toast instead of
                // opening anything.
                if (!StringUtil.isNullOrEmpty(mime)) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    if (mime.startsWith("http")) {
                        Uri geturi = Uri.parse(mime);
                        it.setDataAndType(geturi, "video/*");
                    } else {
                        Uri uri = Uri.parse("file://" + mime);
                        it.setDataAndType(uri, "video/*");
                    }
                    Util.openSanfangIntent(context, it);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });

        ll_video_list.addView(view_item, mParams);
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 向资料添加界面
     *
     * @param mimeBean 资料类型
     */
    private void addInspectionFujianView(final RubbishDetailBean.GarbageBean.MimeBean mimeBean) {
        //添加附件
        View view_item = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView imageView = (ImageView) view_item.findViewById(R.id.iv_base_item_file_des);
        TextView textView = (TextView) view_item.findViewById(R.id.tv_name);

        // The icon comes from type: "5" is pdf, "4" is doc, "9" is xls, and every other type gets
        // the html icon.
        if ("5".equals(mimeBean.type)) {
            imageView.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(mimeBean.type)) {
            imageView.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(mimeBean.type)) {
            imageView.setImageResource(R.drawable.history_xls);
        } else {
            imageView.setImageResource(R.drawable.history_html);
        }
        // A null name becomes the text "null" through string concatenation.
        textView.setText("" + mimeBean.name);
        // File rows use the layout's own params and get no position tag, unlike the thumbnails.
        ll_file_list.addView(view_item);
        view_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mimeBean.mime));
                Util.openSanfangIntent(context, intent);
            }
        });
    }
}
