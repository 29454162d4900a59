package com.mellania.ejianli.ui.dailymanager.discharge;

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
import com.mellania.ejianli.bean.AlertRecordDetailBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only detail screen for one alert record, looked up by the "record_id" extra. Attachments
 * are grouped into photo, voice, video and file sections.
 */
public class AlertRecordDetailActivity extends BaseActivity {
    private LinearLayout ll_all;
    private LinearLayout ll_top;// 头部容器
    private View view_top;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private ScrollView scroll_view;
    private TextView tv_content;//描述
    private TextView tv_photo;//照片
    private TextView tv_voice;//录音
    private TextView tv_video;//视频
    private TextView tv_file;//附件
    private LinearLayout ll_photo;//显示照片的模块
    private LinearLayout ll_photo_list;//图片集合
    private LinearLayout ll_voice;//显示音频的模块
    private LinearLayout ll_voice_list;//音频集合
    private LinearLayout ll_video;//显示视频的模块
    private LinearLayout ll_video_list;//视频集合
    private LinearLayout ll_file;//显示文件的模块
    private LinearLayout ll_file_list;//文件集合
    private List<String> photoPaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();
    private List<String> voicePaths = new ArrayList<>();
    private List<Integer> delete_files = new ArrayList<>();
    private String record_id;
    private AlertRecordDetailBean.RecordDetailBean recordDetailBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_alert_record_detail, R.id.ll_top, R.id.scroll_view);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // The order matters. record_id must be read before getData sends it. Views must be bound
        // before setListener and before setData runs in the request callback.
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        record_id = getIntent().getStringExtra("record_id");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_top = (LinearLayout)findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        // This spacer is shown only on Lollipop and above, the same condition under which onCreate
        // makes the status bar transparent. It keeps the header from sliding under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        }else {
            view_top.setVisibility(View.GONE);
        }
        rl_top = (RelativeLayout)findViewById(R.id.rl_top);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        scroll_view = (ScrollView)findViewById(R.id.scroll_view);
        tv_content = (TextView)findViewById(R.id.tv_content);
        tv_photo = (TextView)findViewById(R.id.tv_photo);
        ll_photo = (LinearLayout)findViewById(R.id.ll_photo);
        ll_photo_list = (LinearLayout)findViewById(R.id.ll_photo_list);
        tv_voice = (TextView)findViewById(R.id.tv_voice);
        ll_voice = (LinearLayout)findViewById(R.id.ll_voice);
        ll_voice_list = (LinearLayout)findViewById(R.id.ll_voice_list);
        tv_video = (TextView)findViewById(R.id.tv_video);
        ll_video = (LinearLayout)findViewById(R.id.ll_video);
        ll_video_list = (LinearLayout)findViewById(R.id.ll_video_list);
        tv_file = (TextView)findViewById(R.id.tv_file);
        ll_file = (LinearLayout)findViewById(R.id.ll_file);
        ll_file_list = (LinearLayout)findViewById(R.id.ll_file_list);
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
            default:
                break;
        }
    }

    private void getData() {
        loadStart();
        addXUtilThread(DischargeModel.getUnloadPlaRecordDetails(context, record_id,
                new OnRequestListener<AlertRecordDetailBean>() {
                    @Override
                    public void onSuccess(AlertRecordDetailBean alertRecordDetailBean) {
                        loadSuccess();
                        // A response without recordDetails counts as "no data", not as a network
                        // error, so a different placeholder is shown.
                        if (alertRecordDetailBean != null && alertRecordDetailBean.recordDetails != null) {
                            recordDetailBean = alertRecordDetailBean.recordDetails;
                            setData();
                        } else {
                            loadNoData();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        loadNonet();
                    }

                    @Override
                    public void onTimeOut(String timeOut) {

                    }
                }));
    }

    /**
     * Photo, voice and video sections start hidden. Each one is shown only when at least one
     * attachment of its type turns up in the loop below.
     */
    private void setData() {
        tv_content.setText(recordDetailBean.process_result);
        tv_photo.setVisibility(View.GONE);
        ll_photo.setVisibility(View.GONE);
        tv_voice.setVisibility(View.GONE);
        ll_voice.setVisibility(View.GONE);
        tv_video.setVisibility(View.GONE);
        ll_video.setVisibility(View.GONE);
        // The lists are cleared only when there are attachments. With a null or empty mimes list,
        // nothing is removed or added.
        if (recordDetailBean.mimes != null && recordDetailBean.mimes.size() > 0) {
            ll_photo_list.removeAllViews();
            ll_voice_list.removeAllViews();
            ll_video_list.removeAllViews();
            ll_file_list.removeAllViews();
            for (int i = 0; i < recordDetailBean.mimes.size(); i++) {
                // Type codes as handled here: "1" is photo, "2" is video, "3" is voice. Every
                // other code, including null, goes to the file section.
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
     * 将添加的图片加入list集合中
     *
     * @param filePath
     */
    private void addPicToList(final String filePath) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // The tag is the child's index in the list. The loop after addView rewrites every tag so
        // the tags stay equal to 0..n-1.
        view.setTag(ll_photo_list.getChildCount());
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // Paths starting with "http" are loaded as remote URIs. Anything else is handed to Glide
        // as a local path, with a different error image.
        if (filePath.startsWith("http")) {
            Glide.with(context).load(Uri.parse(filePath)).error(R.drawable.ic_photo_loading).into(icon);
        } else {
            Glide.with(this).load(filePath).error(R.drawable.ic_placeholder).into(icon);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", filePath);
                startActivity(intent);
            }
        });
        ll_photo_list.addView(view, params);
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 将添加的音频加入list集合中
     *
     * @param filePath
     */
    private void addVoiceToList(final String filePath) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_voice_list.getChildCount());
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setBackgroundResource(R.drawable.luyin_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(filePath)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (filePath.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(filePath), "audio/*");
                } else {
                    intent.setDataAndType(Uri.parse("file://" + filePath), "audio/MP3");
                }
                Util.openSanfangIntent(context, intent);
            }
        });
        ll_voice_list.addView(view, params);
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            ll_voice_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 将添加的视频加入list集合中
     *
     * @param filePath
     */
    private void addVideoToList(final String filePath) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_video_list.getChildCount());
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setBackgroundResource(R.drawable.luxiang_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null path never builds an intent. It only shows a toast, so no
                // viewer is opened with a blank URI.
                if (!StringUtil.isNullOrEmpty(filePath)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (filePath.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(filePath), "video/*");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + filePath), "video/*");
                    }
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        ll_video_list.addView(view, params);
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 添加巡检附件的view
     */
    private void addInspectionFujianView(final AlertRecordDetailBean.RecordDetailBean.MimeBean startMimeBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        // Icon choice by type: "5" pdf, "4" doc, "9" xls. Any other code gets the html icon. The
        // click handler opens mime the same way for all of them.
        if ("5".equals(startMimeBean.type)) {// 为pdf
            icon.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(startMimeBean.type)) {// 为doc
            icon.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(startMimeBean.type)) {// 为xls
            icon.setImageResource(R.drawable.history_xls);
        } else {
            icon.setImageResource(R.drawable.history_html);
        }
        // Appending "" keeps setText from receiving null. A null name is shown as the text "null".
        name.setText(startMimeBean.name + "");
        ll_file_list.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(startMimeBean.mime));
                Util.openSanfangIntent(context, intent);
            }
        });
    }
}
