package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.net.Uri;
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
import com.mellania.ejianli.bean.TowerAlertDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows how one crane warning was handled. It takes the warning from the "warning_id" extra, loads
 * its detail, then fills in the result text, the handler line and three media strips (photo,
 * voice, video).
 */
public class TowerAlertDealDetailActivity extends BaseActivity {

    private LinearLayout ll_all;
    /**
     * 通用头部
     */
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private ScrollView scroll_view;
    private TextView tv_content;
    private TextView tv_photo;
    private LinearLayout ll_photo_list;
    private TextView tv_voice;
    private LinearLayout ll_voice_list;
    private TextView tv_video;
    private LinearLayout ll_video_list;
    private String warning_id;
    private TowerAlertDetailBean towerAlertDetailBean;
    private TextView tv_deal_time;
    private TextView tv_deal_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_tower_alert_deal_detail, R.id.rl_top, R.id.scroll_view);
        // Must run before getData(), because warning_id is sent as the query parameter. If no
        // extra was passed, it is null.
        fetchIntent();
        // Views must be bound before setListener() and before any response arrives, because both
        // use these fields.
        bindViews();
        setListener();
        getData();
    }

    private void bindViews() {


        ll_all = (LinearLayout) findViewById(R.id.ll_all);


        rl_top = (RelativeLayout) findViewById(R.id.rl_top);


        iv_back = (ImageView) findViewById(R.id.iv_back);


        scroll_view = (ScrollView) findViewById(R.id.scroll_view);


        tv_content = (TextView) findViewById(R.id.tv_content);


        tv_photo = (TextView) findViewById(R.id.tv_photo);


        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);


        tv_voice = (TextView) findViewById(R.id.tv_voice);


        ll_voice_list = (LinearLayout) findViewById(R.id.ll_voice_list);


        tv_video = (TextView) findViewById(R.id.tv_video);


        ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);
        tv_deal_time = (TextView) findViewById(R.id.tv_deal_time);
        tv_deal_name = (TextView) findViewById(R.id.tv_deal_name);
    }

    private void fetchIntent() {
        warning_id = getIntent().getStringExtra("warning_id");
    }

    private void setListener() {
        iv_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }


    private void getData() {
        String url = ConstantUtils.getCranePreWarningDetails;

        HttpUtils mHttpUtils = new HttpUtils();
        String token = SpUtils.getInstance(this).getString("token", "");
        // xUtils counts this expiry in milliseconds, so a cached GET is reused for at most one
        // second.
        mHttpUtils.configDefaultHttpCacheExpiry(1000L);
        mHttpUtils.configDefaultHttpCacheExpiry(1000L);
        RequestParams params = new RequestParams();
        // The stored token is sent as-is. It is an empty string when none has been saved.
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("warning_id", warning_id);
        loadStart();
        HttpHandler handler = mHttpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The load state is set to success before parsing. A JSONException below
                        // is only printed, so the screen then stays empty with no error state.
                        loadSuccess();
                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject ob = new JSONObject(responseInfo.result);
                            // Only errcode "200" counts as success. In that case msg holds the
                            // detail bean's JSON; otherwise msg is error text shown in the toast.
                            String retCode = ob.getString("errcode");
                            String msg = ob.getString("msg");
                            if (retCode.equals("200")) {

                                // A null result from the JSON mapping is treated as "no data", not
                                // as a failure.
                                towerAlertDetailBean = JsonUtils.ToGson(msg, TowerAlertDetailBean.class);
                                if (towerAlertDetailBean != null) {
                                    setData();
                                } else {
                                    loadNoData();
                                }
                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, "请求失败" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }
                });
        addXUtilThread(handler);

    }

    private void setData() {
        tv_content.setText(towerAlertDetailBean.process_result);
        // The time is filled in only when there is a process result. Otherwise just the label is
        // shown.
        if (!StringUtil.isNullOrEmpty(towerAlertDetailBean.process_result)) {
            tv_deal_time.setText("处理时间：" + TimeTools.parseTime(towerAlertDetailBean.update_time, TimeTools.BAR_YMD_HM));
        } else {
            tv_deal_time.setText("处理时间：");
        }

        // Null name fields print as "null" through string concatenation. The spaces after the
        // newline indent the unit name on the second line.
        tv_deal_name.setText("处理人：" + towerAlertDetailBean.update_user_name + "—" + towerAlertDetailBean.update_user_type_name +
                "\n              " + towerAlertDetailBean.update_unit_name);


        // Type "1" is photo, "2" is video and "3" is voice; any other type is skipped. A section's
        // header and strip appear only if it has at least one item. Children are appended without
        // clearing, so this must run once per load.
        if (towerAlertDetailBean.mimes != null && towerAlertDetailBean.mimes.size() > 0) {
            for (int i = 0; i < towerAlertDetailBean.mimes.size(); i++) {
                if ("1".equals(towerAlertDetailBean.mimes.get(i).type)) {//图片
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo_list.setVisibility(View.VISIBLE);
                    addPicToList(towerAlertDetailBean.mimes.get(i).mime, towerAlertDetailBean.mimes.get(i).mime_id);
                } else if ("3".equals(towerAlertDetailBean.mimes.get(i).type)) {//语音
                    tv_voice.setVisibility(View.VISIBLE);
                    ll_voice_list.setVisibility(View.VISIBLE);
                    addVoiceImageView(towerAlertDetailBean.mimes.get(i).mime, towerAlertDetailBean.mimes.get(i).mime_id);
                } else if ("2".equals(towerAlertDetailBean.mimes.get(i).type)) {//视频
                    tv_video.setVisibility(View.VISIBLE);
                    ll_video_list.setVisibility(View.VISIBLE);
                    addVideoImageView(towerAlertDetailBean.mimes.get(i).mime, towerAlertDetailBean.mimes.get(i).mime_id);
                }
            }
        }
    }

    /**
     * Adds a 50dp square tile with a 10dp right margin. Tapping it opens ShowBigImage with the raw
     * mime string as "url".
     */
    private void addPicToList(final String mime, String mime_Id) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_file = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
                Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // This tag is overwritten by the loop after addView. The loop sets every child's tag to
        // its own index, so the third tile ends up with tag 2.
        view.setTag(ll_photo_list.getChildCount() - 1);
        iv_file.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide
                .with(this)
                .load(Uri.parse(mime))
                .placeholder(R.drawable.ic_photo_loading)
                .error(R.drawable.ic_photo_loading)
                .into(iv_file);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });
        ll_photo_list.addView(view, params);
        // 给所有的控件打标记
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            View v1 = ll_photo_list.getChildAt(i);
            v1.setTag(i);
        }
    }

    private void addVoiceImageView(final String mime, String mime_Id) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_file = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
                Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_voice_list.getChildCount() - 1);
        iv_file.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_file.setBackgroundResource(R.drawable.luyin_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(mime)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (mime.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(mime), "audio/MP3");
                } else {
                    intent.setDataAndType(Uri.parse("file://" + mime),
                            "audio/MP3");
                }
                // 用第三方程序打开
                Util.openSanfangIntent(context, intent);
            }
        });
        ll_voice_list.addView(view, params);
        // 给所有的控件打标记
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            View v1 = ll_voice_list.getChildAt(i);
            v1.setTag(i);
        }
    }

    private void addVideoImageView(final String mime, String mime_Id) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_file = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
                Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_video_list.getChildCount() - 1);
        iv_file.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_file.setBackgroundResource(R.drawable.luxiang_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty or null path shows a toast instead of firing an intent that has no
                // data.
                if (!StringUtil.isNullOrEmpty(mime)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(mime), "video/*");
                    // 用第三方程序打开
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        ll_video_list.addView(view, params);
        // 给所有的控件打标记
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            View v1 = ll_video_list.getChildAt(i);
            v1.setTag(i);
        }
    }
}
