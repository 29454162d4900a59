package com.mellania.ejianli.ui.jlhl.yjgl;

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
import com.mellania.ejianli.bean.ContingencyRecordDetailBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

/**
 * 类描述：应急记录单详情
 */
public class ContingencyRecordDetailActivity extends BaseActivity {
    private String record_id;//记录id
    private LinearLayout ll_all;
    private LinearLayout ll_top;
    private View view_top;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private ScrollView scroll_view;
    private TextView tv_title;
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
    private ContingencyRecordDetailBean.RecordDetailBean recordDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_contingency_record_detail, R.id.ll_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) /** 设置状态栏背景状态 */ {
            StatusBarUtil.setImgTransparent(this);
        }
        // record_id must be read before getData sends it, and views must be bound before
        // setListener and setData use them.
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    /**
     * 类描述：获得传递过来的参数
     */
    private void fetchIntent() {
        record_id = getIntent().getStringExtra("record_id");
    }

    /**
     * 类描述：找到控件
     */
    private void bindViews() {
        ll_all = findViewById(R.id.ll_all);
        ll_top = findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        rl_top = findViewById(R.id.rl_top);
        iv_back = findViewById(R.id.iv_back);
        scroll_view = findViewById(R.id.scroll_view);
        tv_title = findViewById(R.id.tv_title);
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

    /**
     * 类描述：设置点击事件
     */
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


    /**
     * 类描述：获取详情
     */
    private void getData() {
        loadStart();
        addXUtilThread(ContingencyModel.getEmergencyRecordDetails(context, record_id, new OnRequestListener<ContingencyRecordDetailBean>() {
            @Override
            public void onError(String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ContingencyRecordDetailBean result) {
                // The content state is set first. The else branch then replaces it with the
                // no-data state when the result or its details are null.
                loadSuccess();
                if (null != result && null != result.recordDetails) {
                    recordDetailBean = result.recordDetails;
                    setData();
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onTimeOut(String msg) {
            }
        }));


    }

    /**
     * 类描述：对view设置数据
     */
    private void setData() {

        tv_title.setText("标题：" + recordDetailBean.record_title);
        tv_content.setText(recordDetailBean.record_content);
        // The four lists are cleared only when there are attachments, so a repeat setData does not
        // add duplicates. A section becomes visible only when at least one attachment of its type
        // is present.
        if (null != recordDetailBean.mimes && recordDetailBean.mimes.size() > 0) {
            ll_photo_list.removeAllViews();
            ll_voice_list.removeAllViews();
            ll_video_list.removeAllViews();
            ll_file_list.removeAllViews();
            for (int i = 0; i < recordDetailBean.mimes.size(); i++) {
                if ("1".equals(recordDetailBean.mimes.get(i).type)) {//表示图片
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);
                    addPicToList(recordDetailBean.mimes.get(i).mime);
                } else if ("3".equals(recordDetailBean.mimes.get(i).type)) {//表示录音
                    tv_voice.setVisibility(View.VISIBLE);
                    ll_voice.setVisibility(View.VISIBLE);
                    addVoiceToList(recordDetailBean.mimes.get(i).mime);
                } else if ("2".equals(recordDetailBean.mimes.get(i).type)) {//表示视频
                    tv_video.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.VISIBLE);
                    addVideoToList(recordDetailBean.mimes.get(i).mime);
                } else {
                    tv_file.setVisibility(View.VISIBLE);
                    ll_file.setVisibility(View.VISIBLE);
                    addInspectionFujianView(recordDetailBean.mimes.get(i), "1");
                }
            }
        }

    }


    /**
     * 类描述：拼接拍照视图
     */
    private void addPicToList(final String mime) {
        // Inflated without a parent. The 50dp square size and 10dp right margin are applied
        // through the layout params passed to addView.
        View v = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_photo = (ImageView) v.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
                Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // Tags are rewritten after the add so that each child's tag equals its index. For example,
        // the third photo added gets tag 2.
        v.setTag(ll_photo_list.getChildCount());

        iv_photo.setScaleType(ImageView.ScaleType.FIT_XY);
        // A failed load shows the ic_photo_loading drawable instead of an empty view.
        Glide.with(context).load(Uri.parse(mime)).error(R.drawable.ic_photo_loading).into(iv_photo);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });
        ll_photo_list.addView(v, layoutParams);

        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }


    /**
     * 类描述：拼接声音视图
     */
    private void addVoiceToList(final String mime) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_photo = (ImageView) v.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
                Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        v.setTag(ll_voice_list.getChildCount());

        iv_photo.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_photo.setBackgroundResource(R.drawable.luyin_suoluetu);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isNullOrEmpty(mime)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (mime.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(mime), "audio/*");
                } else {
                    intent.setDataAndType(Uri.parse("file://" + mime), "audio/MP3");
                }
                Util.openSanfangIntent(context, intent);
            }
        });
        ll_voice_list.addView(v, layoutParams);
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            ll_voice_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 类描述：拼接视频视图
     */
    private void addVideoToList(final String mime) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_photo = (ImageView) v.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
                Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        v.setTag(ll_video_list.getChildCount());

        iv_photo.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_photo.setBackgroundResource(R.drawable.luxiang_suoluetu);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty path shows a toast instead of launching a viewer.
                if (!StringUtil.isNullOrEmpty(mime)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (mime.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(mime), "video/*");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + mime), "video/*");
                    }
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        ll_video_list.addView(v, layoutParams);
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 类描述：添加检查附件view
     */
    private void addInspectionFujianView(final ContingencyRecordDetailBean.RecordDetailBean.MimeBean mimeBean, String pz_cqk_id) {
        View bv = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView iv_base_item_des = (ImageView) bv.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) bv.findViewById(R.id.tv_name);

        // Types 5, 4 and 9 get their own icons. Every other type, including null, falls back to
        // the html icon.
        if ("5".equals(mimeBean.type)) {//表示“pdf”
            iv_base_item_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(mimeBean.type)) {//表示“doc”
            iv_base_item_des.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(mimeBean.type)) {//表示“excel”
            iv_base_item_des.setImageResource(R.drawable.history_xls);
        } else {
            iv_base_item_des.setImageResource(R.drawable.history_html);
        }
        // Concatenation always yields a String, so a null name is shown as the text "null".
        tv_name.setText(mimeBean.name + "");
        ll_file_list.addView(bv);
        bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mint = new Intent();
                mint.setAction(Intent.ACTION_VIEW);
                // Only the data URI is set, with no MIME type, so the app that handles it is
                // chosen from the URI alone.
                mint.setData(Uri.parse(mimeBean.mime));
                Util.openSanfangIntent(context, mint);
            }
        });
    }
}
