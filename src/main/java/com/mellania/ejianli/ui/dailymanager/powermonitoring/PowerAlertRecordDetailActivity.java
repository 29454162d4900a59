package com.mellania.ejianli.ui.dailymanager.powermonitoring;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.mellania.ejianli.bean.PowerAlertRecordDetailBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one alert task, found by the smart_electric_box_task_id extra: its remark text plus
 * attachments grouped into photo, voice, video and file sections.
 */
public class PowerAlertRecordDetailActivity extends BaseActivity {


    private LinearLayout ll_all;
    private LinearLayout ll_top;
    private View view_top;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private ScrollView scroll_view;
    private TextView tv_content;
    private TextView tv_photo;
    private LinearLayout ll_photo;
    private LinearLayout ll_photo_list;
    private TextView tv_voice;
    private LinearLayout ll_voice;
    private LinearLayout ll_voice_list;
    private TextView tv_video;
    private LinearLayout ll_video;
    private LinearLayout ll_video_list;
    private TextView tv_file;
    private LinearLayout ll_file;
    private LinearLayout ll_file_list;
    private List<String> photoPaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();
    private List<String> voicePaths = new ArrayList<>();
    private List<Integer> delete_files = new ArrayList<>();
    private String smart_electric_box_task_id;
    private PowerAlertRecordDetailBean.RecordDetailBean recordDetailBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_alert_record_detail, R.id.ll_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        smart_electric_box_task_id = getIntent().getStringExtra("smart_electric_box_task_id");
    }

    private void bindViews() {
        ll_all = findViewById(R.id.ll_all);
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
        tv_content = findViewById(R.id.tv_content);
        tv_photo = findViewById(R.id.tv_photo);
        ll_photo = findViewById(R.id.ll_photo);
        ll_photo_list = findViewById(R.id.ll_photo_list);
        tv_voice = findViewById(R.id.tv_voice);
        ll_voice = findViewById(R.id.ll_voice);
        ll_voice_list = findViewById(R.id.ll_voice_list);
        tv_video = findViewById(R.id.tv_video);
        ll_video = findViewById(R.id.ll_video);
        ll_video_list = findViewById(R.id.ll_video_list);
        tv_file = findViewById(R.id.tv_file);
        ll_file = findViewById(R.id.ll_file);
        ll_file_list = findViewById(R.id.ll_file_list);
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
        // The loading state is shown before the request and replaced on success or error.
        // onTimeOut shows the same view as onError.
        loadStart();
        addXUtilThread(PowerMonitoringModel.getElectricBoxTask(context, smart_electric_box_task_id, new OnRequestListener<PowerAlertRecordDetailBean>() {
            @Override
            public void onSuccess(PowerAlertRecordDetailBean bean) {
                loadSuccess();
                // A null response or one without a task shows the no-data view, and setData is not
                // called.
                if (bean != null && bean.task != null) {
                    recordDetailBean = bean.task;
                    setData();
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onTimeOut(String res) {

            }

            @Override
            public void onError(String res) {
                loadNonet();
            }
        }));

    }

    /**
     * Photo, voice and video sections are hidden first so that only the types actually present in
     * mimes become visible again.
     */
    private void setData() {
        tv_content.setText(recordDetailBean.remark);
        tv_photo.setVisibility(View.GONE);
        ll_photo.setVisibility(View.GONE);
        tv_voice.setVisibility(View.GONE);
        ll_voice.setVisibility(View.GONE);
        tv_video.setVisibility(View.GONE);
        ll_video.setVisibility(View.GONE);
        // The attachment containers are emptied only when mimes has entries. A null or empty list
        // leaves any child views already there.
        if (recordDetailBean.mimes != null && recordDetailBean.mimes.size() > 0) {
            ll_photo_list.removeAllViews();
            ll_voice_list.removeAllViews();
            ll_video_list.removeAllViews();
            ll_file_list.removeAllViews();
            for (int i = 0; i < recordDetailBean.mimes.size(); i++) {
                // Type "1" goes to photos, "3" to voice, "2" to video. Any other type, including
                // null, becomes a file row, where types "4", "5" and "9" get their own icons.
                if ("1".equals(recordDetailBean.mimes.get(i).type)) {
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);
                    addPicToList(recordDetailBean.mimes.get(i).mime);
                } else if ("3".equals(recordDetailBean.mimes.get(i).type)) {
                    tv_voice.setVisibility(View.VISIBLE);
                    ll_voice.setVisibility(View.VISIBLE);
                    addVoiceToList(recordDetailBean.mimes.get(i).mime);
                } else if ("2".equals(recordDetailBean.mimes.get(i).type)) {
                    tv_video.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.VISIBLE);
                    addVideoToList(recordDetailBean.mimes.get(i).mime);
                } else {
                    tv_file.setVisibility(View.VISIBLE);
                    ll_file.setVisibility(View.VISIBLE);
                    addInspectionFujianView(recordDetailBean.mimes.get(i));
                }
            }
        }
    }

    /**
     * Builds one 50dp square photo thumbnail with a 10dp right margin. Tapping it opens
     * ShowBigImage with the raw mime string as "url".
     */
    private void addPicToList(final  String mime) {
        final View view = LayoutInflater.from(PowerAlertRecordDetailActivity.this).inflate(
                R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view
                .findViewById(R.id.iv_task_content);
        final LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
                Util.dip2px(context, 50));//创建布局参数

        p.rightMargin = Util.dip2px(context, 10);
        // Tags are rewritten after each add so that every thumbnail's tag equals its current
        // index, from 0 to childCount minus 1.
        view.setTag(ll_photo_list.getChildCount());
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        // Values starting with "http" (https included) load as a Uri with the loading-error image.
        // Anything else is handed to Glide as a local path with the placeholder.
        if (mime.startsWith("http")) {
            Glide.with(context)
                    .load(Uri.parse(mime))
                    .error(R.drawable.ic_photo_loading)
                    .into(iv_task_content);
        } else {
            Glide.with(PowerAlertRecordDetailActivity.this)
                    .load(mime)
                    .error(R.drawable.ic_placeholder)
                    .into(iv_task_content);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });
        // 添加视图元素到父控件中
        ll_photo_list.addView(view, p);
        // 设置每个条目中的标记TAG
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }
    /**
     * Voice thumbnails use a fixed recording image instead of loading the file. Tapping one hands
     * the path to an external player.
     */
    private void addVoiceToList(final String mime) {
        final View view = LayoutInflater.from(PowerAlertRecordDetailActivity.this).inflate(
                R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view
                .findViewById(R.id.iv_task_content);
        final LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
                Util.dip2px(context, 50));//创建布局参数

        p.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_voice_list.getChildCount());
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(
                R.drawable.luyin_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(mime)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (mime.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(mime),
                            "audio/*");
                } else {
                    intent.setDataAndType(Uri.parse("file://"+mime),
                            "audio/MP3");
                }
                Util.openSanfangIntent(context, intent);

            }
        });
        ll_voice_list.addView(view, p);
        // 设置每个条目中的标记TAG
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            ll_voice_list.getChildAt(i).setTag(i);
        }
    }

    private void addVideoToList(final String mime) {
        final View view = LayoutInflater.from(PowerAlertRecordDetailActivity.this).inflate(
                R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view
                .findViewById(R.id.iv_task_content);
        final LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
                Util.dip2px(context, 50));//创建布局参数

        p.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_video_list.getChildCount());
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(
                R.drawable.luxiang_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(mime)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (mime.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(mime),
                                "video/*");
                    } else {
                        intent.setDataAndType(Uri.parse("file://"+mime),
                                "video/*");
                    }
                    Util.openSanfangIntent(context, intent);
                }
            }
        });
        // 添加视图元素到父控件中
        ll_video_list.addView(view, p);
        // 设置每个条目中的标记TAG
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 展示检查验收文件
     */

    private void addInspectionFujianView(final PowerAlertRecordDetailBean.RecordDetailBean.MimeBean bean) {

        View fileView = LayoutInflater.from(PowerAlertRecordDetailActivity.this).inflate(
                R.layout.base_item_file, null);
        ImageView iv_base_item_file = (ImageView) fileView.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) fileView.findViewById(R.id.tv_name);
        // Type "5" shows the PDF icon, "4" the DOC icon and "9" the XLS icon. Any other type
        // reaching this method shows the HTML icon.
        if ("5".equals(bean.type)) {
            iv_base_item_file.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(bean.type)) {
            iv_base_item_file.setImageResource(R.drawable.history_doc);

        } else if ("9".equals(bean.type)) {
            iv_base_item_file.setImageResource(R.drawable.history_xls);

        } else {
            iv_base_item_file.setImageResource(R.drawable.history_html);
        }
        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        tv_name.setText(bean.name + "");
        // 添加视图元素到父控件中
        ll_file_list.addView(fileView);
        fileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                String fileUrl = bean.mime;
                //  指定Action
                intent.setAction(Intent.ACTION_VIEW);
                //  设置打开文件的路径
                intent.setData(Uri.parse(fileUrl));
                //  启动Activity
                Util.openSanfangIntent(context, intent);
            }
        });
    }

}
