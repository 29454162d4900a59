package com.mellania.ejianli.ui.processcheck;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.PatrolDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.BitmapUtils;

/**
 * Read-only view of one problem passed as the "problemBean" extra. It shows the problem's text and
 * media, then the item comment and item files.
 */
public class LabelDetailActivity extends BaseActivity {

    private RelativeLayout rl_all;
    private RelativeLayout rl_back;
    private RelativeLayout rl_label_type;
    private TextView tv_process;

    private PatrolDetailBean.ProblemBean problemBean;
    private EditText edt_desc;
    private LinearLayout ll_photo_list;
    private LinearLayout ll_movie_list;
    private EditText edt_content;
    private TextView tv_file;
    private LinearLayout ll_file;
    private LinearLayout ll_file_list;
    private LinearLayout ll_item_info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_label_detail, R.id.ll_top, R.id.scroll_view);
        fetchIntent();
        bindView();
        setListener();

        setData();
    }



    /**
     * Joins type_name, theme_name and item_name with "-", skipping empty parts so no stray dash
     * appears. For example, type "A", an empty theme and item "C" give "A-C".
     */
    private void setData() {
        String str = "";

        if (!StringUtil.isNullOrEmpty(problemBean.type_name))
            str = str + problemBean.type_name;
        if (!StringUtil.isNullOrEmpty(problemBean.theme_name)) {
            if (!StringUtil.isNullOrEmpty(str))
                str = str + "-" + problemBean.theme_name;
            else
                str = str + problemBean.theme_name;

        }
        if (!StringUtil.isNullOrEmpty(problemBean.item_name)) {
            if (!StringUtil.isNullOrEmpty(str))
                str = str + "-" + problemBean.item_name;
            else
                str = str + problemBean.item_name;

        }
        tv_process.setText(str);
        edt_desc.setText(problemBean.problem_content);
        // Mimes of type "1" go to the photo row. Every other type is shown as a video thumbnail.
        for (int i = 0; i < problemBean.mimes.size(); i++) {
            if ("1".equals(problemBean.mimes.get(i).type)) {
              addUrlPicToList(problemBean.mimes.get(i).mime);
            } else {
                addUrlShipinImageView(problemBean.mimes.get(i).mime);
            }
        }

        ll_item_info.setVisibility(View.VISIBLE);
        edt_content.setText(problemBean.item_comment);

        // The file section is shown only when itemMimes has entries. Those files are added to the
        // file section's list.
        if (Util.isListNotNull(problemBean.itemMimes)) {
            tv_file.setVisibility(View.VISIBLE);
            ll_file.setVisibility(View.VISIBLE);

            for (int i = 0; i < problemBean.itemMimes.size(); i++) {
               addItemPicToList(problemBean.itemMimes.get(i).mime,problemBean.itemMimes.get(i).type);
            }
        }else {
            tv_file.setVisibility(View.GONE);
            ll_file.setVisibility(View.GONE);
        }
    }


    private void fetchIntent() {
        problemBean = (PatrolDetailBean.ProblemBean) getIntent().getSerializableExtra("problemBean");
    }

    private void bindView() {

        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_label_type = (RelativeLayout) findViewById(R.id.rl_label_type);
        tv_process = (TextView) findViewById(R.id.tv_process);
        edt_desc = (EditText) findViewById(R.id.edt_desc);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        ll_movie_list = (LinearLayout) findViewById(R.id.ll_movie_list);
        edt_content = (EditText) findViewById(R.id.edt_content);
        tv_file = (TextView) findViewById(R.id.tv_file);
        ll_file = (LinearLayout) findViewById(R.id.ll_file);
        ll_file_list = (LinearLayout) findViewById(R.id.ll_file_list);
        ll_item_info = (LinearLayout) findViewById(R.id.ll_item_info);


    }

    private void setListener() {
        rl_back.setOnClickListener(this);
        tv_process.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * 添加图片到list
     *
     * @param url
     */
    private void addUrlPicToList(String url) {
        final String str = url;
        View view = LayoutInflater.from(this).inflate(R.layout.item_photo,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_task_content);
        // Each thumbnail is 60x85 dp with a 10 dp gap on its right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 85));
        params.rightMargin = Util.dip2px(context, 10);
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.lh_image_photo);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.lh_image_photo);
        bitmapUtils.display(imageView, url);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", str);
                startActivity(intent);
            }
        });
        ll_photo_list.addView(view, params);
        // Re-tags every child with its index after each add, so a child's tag always equals its
        // position in the row.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }

    }

    /**
     * 将视频缩略图添加到控件显示
     *
     */
    private void addUrlShipinImageView(String str) {
        final String photoPath = str;
        View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        imageView.setImageResource(R.drawable.luxiang_suoluetu);
        iv_is_upload_sign.setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri data = Uri.parse(photoPath);
                intent.setDataAndType(data, "video/*");
                startActivity(intent);
            }
        });
        ll_movie_list.addView(view, params);
        for (int i = 0; i < ll_movie_list.getChildCount(); i++) {
            ll_movie_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * Type "1" adds a clickable image, and type "5" adds a PDF icon opened through ACTION_VIEW
     * with no MIME type set. Any other type builds a view but never adds it.
     */
    private void addItemPicToList(String url,String type) {
        final String str = url;
        View view = LayoutInflater.from(this).inflate(R.layout.item_photo,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 85));
        params.rightMargin = Util.dip2px(context, 10);
        if ("1".equals(type)){
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.lh_image_photo);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.lh_image_photo);
            bitmapUtils.display(imageView, url);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowBigImage.class);
                    intent.putExtra("url", str);
                    startActivity(intent);
                }
            });
            ll_file_list.addView(view, params);
        }else if ("5".equals(type)){
            imageView.setBackgroundResource(R.drawable.history_pdf);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri pdfurl = Uri.parse(str);
                    intent.setData(pdfurl);
                    startActivity(intent);
                }
            });
            ll_file_list.addView(view, params);
        }
    }

}
