package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.ComplainDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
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
 * Read-only view of one complaint, loaded by the complaint_id extra: text, complainant, unit, and
 * photo, voice and video attachments.
 */
public class ComplainDetailActivity extends BaseActivity {
    private String complaint_id, insert_time;
    private View view_top;
    private ImageView iv_back;
    private TextView tv_title, tv_content, tv_photo, tv_voice, tv_video, tv_user_name, tv_unit_name;
    private LinearLayout ll_photo, ll_video, ll_voice, ll_photo_list, ll_video_list, ll_voice_list;
    private ComplainDetailBean complainDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_complain_detail, R.id.ll_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();

        // The title shows insert_time formatted as ZI_YMD. An absent or empty extra leaves it
        // blank.
        if (!TextUtils.isEmpty(insert_time)) {
            tv_title.setText(TimeTools.parseTime(insert_time, TimeTools.ZI_YMD) + "");
        } else {
            tv_title.setText("");
        }
        getData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        complaint_id = intent.getStringExtra("complaint_id");
        insert_time = intent.getStringExtra("insert_time");
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);

        tv_voice = (TextView) findViewById(R.id.tv_voice);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        ll_voice_list = (LinearLayout) findViewById(R.id.ll_voice_list);

        tv_video = (TextView) findViewById(R.id.tv_video);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);


        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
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

    /**
     * 投诉参数获取
     */
    private void getData() {
        String url = ConstantUtils.complaint;
        HttpUtils httpUtils = new HttpUtils();
        SpUtils spUtils = SpUtils.getInstance(this);
        String token = spUtils.getString("token", "");

        httpUtils.configDefaultHttpCacheExpiry(1000); //设置默认的缓存时间
        httpUtils.configDefaultHttpCacheExpiry(1000);//设置默认的缓存时间
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("complaint_id", complaint_id);

        // loadStart is shown before the request is sent. Every callback path then replaces it with
        // a success, no-data or no-network state.
        loadStart();
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // loadSuccess runs before the body is parsed. A JSONException caught below
                // therefore leaves the page in the loaded state with empty fields.
                loadSuccess();
                String result = responseInfo.result;
                UtilLog.e("tag", result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // msg holds a JSON object. getString returns its "complaint" member as
                        // JSON text, which Gson then maps to ComplainDetailBean.
                        JSONObject jsonObject1 = new JSONObject(msg);

                        String complaint = jsonObject1.getString("complaint");
                        complainDetailBean = JsonUtils.ToGson(complaint, ComplainDetailBean.class);
                        if (complainDetailBean != null) {
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        // 请求失败
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                // 请求失败
                loadNonet();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");

            }
        });
        addXUtilThread(httpHandler);
    }

    private void setData() {
        tv_content.setText(complainDetailBean.content);
        tv_user_name.setText("投诉人：" + complainDetailBean.user_name + "  " + complainDetailBean.user_type_name);
        tv_unit_name.setText("        " + complainDetailBean.unit_name);
        // Attachments are routed by type: "1" is a photo, "2" a video and "3" a voice clip, and
        // any other type is skipped. Each header and container is made visible only when at least
        // one item of its type exists, and items are appended in server order.
        if (complainDetailBean.mimes != null && complainDetailBean.mimes.size() > 0) {
            //有文件
            for (int i = 0; i < complainDetailBean.mimes.size(); i++) {
                if ("1".equals(complainDetailBean.mimes.get(i).type)) {
                    //图片
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);
                    addPicToList(complainDetailBean.mimes.get(i).mime, complainDetailBean.mimes.get(i).complaint_mime_id);
                } else if ("3".equals(complainDetailBean.mimes.get(i).type)) {
                    //语音
                    tv_voice.setVisibility(View.VISIBLE);
                    ll_voice.setVisibility(View.VISIBLE);
                    addVoiceImageView(complainDetailBean.mimes.get(i).mime, complainDetailBean.mimes.get(i).complaint_mime_id);
                } else if ("2".equals(complainDetailBean.mimes.get(i).type)) {
                    //视频
                    tv_video.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.VISIBLE);
                    addVideoImageView(complainDetailBean.mimes.get(i).mime, complainDetailBean.mimes.get(i).complaint_mime_id);
                }

            }
        }

    }

    private void addPicToList(final String mime, String complain_mime_id) {

        View view = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view
                .findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // This tag of childCount - 1 is set before the view is added, and the renumbering loop
        // below overwrites it. Each thumbnail ends up tagged with its position. Example: adding a
        // third photo first sets tag 1, then the loop sets 0, 1, 2.
        view.setTag(ll_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        // The loading drawable doubles as the error image, so a failed load looks the same as one
        // still in progress.
        Glide.with(this).load(Uri.parse(mime))
                .placeholder(R.drawable.ic_photo_loading)
                .error(R.drawable.ic_photo_loading).into(iv_task_content);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });

        ll_photo_list.addView(view, layoutParams);
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }

    }

    /**
     * Same layout and tagging as addPicToList, but with a fixed voice thumbnail instead of loading
     * the file.
     */
    private void addVoiceImageView(final String mime, String complain_mime_id) {

        View view = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view
                .findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_voice_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luyin_suoluetu);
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
                Util.openSanfangIntent(context, intent);
            }
        });
        ll_voice_list.addView(view, layoutParams);
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            ll_voice_list.getChildAt(i).setTag(i);
        }

    }

    /**
     * Same layout and tagging as addPicToList, but with a fixed video thumbnail instead of loading
     * the file.
     */
    private void addVideoImageView(final String mime, String complain_mime_id) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view
                .findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_video_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null or empty path shows a toast instead of starting a viewer.
                if (!StringUtil.isNullOrEmpty(mime)) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(mime), "video/*");
                    Util.openSanfangIntent(context, intent);

                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        ll_video_list.addView(view, layoutParams);
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }
    }

}
