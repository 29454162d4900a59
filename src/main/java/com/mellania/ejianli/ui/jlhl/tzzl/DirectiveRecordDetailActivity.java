package com.mellania.ejianli.ui.jlhl.tzzl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.DirectiveRecordDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read-only detail screen for one directive record. It loads the record by id and shows its
 * comment and attachments, grouped as photos, audio, video and other files.
 */
public class DirectiveRecordDetailActivity extends BaseActivity {

    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private ScrollView scroll_view;
    private EditText edit_content;
    private TextView tv_title;
    private TextView tv_photo;
    private LinearLayout ll_photo_list;
    private TextView tv_voice;
    private LinearLayout ll_voice_list;
    private TextView tv_video;
    private LinearLayout ll_video_list;
    private TextView tv_file;
    private LinearLayout ll_file_list;
    private String notice_directive_record_id;
    private String token;
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_directive_record_detail, R.id.rl_top, R.id.scroll_view);

        // fetchIntent has to run before getData, which sends the record id read here as the query
        // parameter of the same name.
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        notice_directive_record_id = getIntent().getStringExtra("notice_directive_record_id");
        token = SpUtils.getInstance(this).get("token", "");
        user_id = SpUtils.getInstance(this).get("user_id", "");

    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        edit_content = (EditText) findViewById(R.id.edit_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        ll_voice_list = (LinearLayout) findViewById(R.id.ll_voice_list);
        tv_video = (TextView) findViewById(R.id.tv_video);
        ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);
        tv_file = (TextView) findViewById(R.id.tv_file);
        ll_file_list = (LinearLayout) findViewById(R.id.ll_file_list);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        ll_file = (LinearLayout) findViewById(R.id.ll_file);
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
     * The response JSON carries errcode and msg. When errcode is "200", msg is itself the record
     * JSON, parsed a second time into the bean.
     */
    private void getData() {
        String url = ConstantUtils.record;
        HttpUtils http = new HttpUtils();
        String token = SpUtils.getInstance(this).getString("token", "");
        http.configDefaultHttpCacheExpiry(1000);
        http.configDefaultHttpCacheExpiry(1000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("notice_directive_record_id", notice_directive_record_id);
        loadStart();
        addXUtilThread(http.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            // errcode is read with getString, so a numeric 200 in the JSON still
                            // matches this string comparison.
                            if (errcode.equals("200")) {
                                directiveRecordDetailBean = JsonUtils.ToGson(msg, DirectiveRecordDetailBean.class);
                                // A parsed body without a record shows the empty state instead of
                                // a blank form.
                                if (directiveRecordDetailBean != null && directiveRecordDetailBean.record != null) {
                                    recordBean = directiveRecordDetailBean.record;
                                    setData();
                                } else {
                                    loadNoData();
                                }
                            } else {
                                // Any other errcode shows the no-network state, with the server's
                                // msg in the toast.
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
                }));
    }

    /**
     * recordBean is assigned just before setData, which reads it without a null check.
     */
    private DirectiveRecordDetailBean.RecordBean recordBean;
    private DirectiveRecordDetailBean directiveRecordDetailBean;
    private LinearLayout ll_photo;
    private LinearLayout ll_voice;
    private LinearLayout ll_video;
    private LinearLayout ll_file;

    //设置资料
    private void setData() {
        //1.填充备注
        if (!StringUtil.isNullOrEmpty(recordBean.comment)) {
            // A null or empty comment leaves edit_content with whatever it already holds.
            edit_content.setText(recordBean.comment);
        }

        //2.动态添加图片，语音控件，视频控件，文件控件
        if (recordBean.recordMimes != null && recordBean.recordMimes.size() > 0) {
            //--2.1：先清空各列表，否则会出现数据重复的情况
            ll_photo_list.removeAllViews();
            // Lists are cleared only when there are attachments. With a null or empty list, rows
            // from an earlier call stay.
            ll_voice_list.removeAllViews();
            ll_video_list.removeAllViews();
            ll_file_list.removeAllViews();
            //--2.2：数据填充
            for (int i = 0; i < recordBean.recordMimes.size(); i++) {
                // Type codes: "1" is photo, "3" audio and "2" video. Every other code, null
                // included, goes to the file list. Section headers are only ever made visible
                // here, never hidden.
                if ("1".equals(recordBean.recordMimes.get(i).type)) {
                    //图片
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);
                    addPicToList(recordBean.recordMimes.get(i).mime, recordBean.recordMimes.get(i).notice_directive_mime_id);
                } else if ("3".equals(recordBean.recordMimes.get(i).type)) {
                    //音频
                    tv_voice.setVisibility(View.VISIBLE);
                    ll_voice.setVisibility(View.VISIBLE);
                    addVoiceImageView(recordBean.recordMimes.get(i).mime, recordBean.recordMimes.get(i).notice_directive_mime_id);
                } else if ("2".equals(recordBean.recordMimes.get(i).type)) {
                    tv_video.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.VISIBLE);
                    addVideoImageView(recordBean.recordMimes.get(i).mime, recordBean.recordMimes.get(i).notice_directive_mime_id);
                } else {
                    //文件处理
                    tv_file.setVisibility(View.VISIBLE);
                    ll_file.setVisibility(View.VISIBLE);
                    addFujianView(recordBean.recordMimes.get(i));
                }
            }
        }

    }


    /**
     * 添加图片到列表
     */
    private void addPicToList(final String mimePath, final String id) {
        // Each thumbnail is a 50x50 dp cell with a 10 dp right margin, converted to pixels for the
        // current screen.
        final View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        final ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_task_content);

        //设置布局规则：大小，右边距
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);

        view.setTag(ll_photo_list.getChildCount() - 1); // 给每个view添加tag
        iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);

        //网络图片用Glide加载，本地图片用ImageLoader加载
        if (mimePath.contains("http")) {
            Glide.with(this)
                    .load(Uri.parse(mimePath))
                    .placeholder(R.drawable.ic_photo_loading) //在加载未完成时使用的占位图
                    .error(R.drawable.ic_photo_loading) //加载失败时显示的图片
                    .into(iv_pic);
        } else {
            ImageLoader.getInstance().displayImage("file://" + mimePath, iv_pic);
        }

        //添加点击监听
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //把mimePath传到ShowBigImage界面,然后跳转并展示大图

                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mimePath);
                startActivity(intent);
            }
        });

        //将view布局添加到linearlayout中
        ll_photo_list.addView(view, params);

        // After each add, every child is renumbered so tags run 0..n-1 in display order. This
        // replaces the tag set before the add; for example, the third photo ends with tag 2.
        for (int j = 0; j < ll_photo_list.getChildCount(); j++) {
            ll_photo_list.getChildAt(j).setTag(j);
        }
    }

    private void addVoiceImageView(final String mimePath, final String id) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file,
                null);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_task_content);
        // 设置布局规则：大小，右边间距
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);

        view.setTag(ll_voice_list.getChildCount() - 1); // 给每个view添加tag
        iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
        // Audio and video cells show a fixed placeholder drawable instead of a loaded thumbnail.
        iv_pic.setBackgroundResource(R.drawable.luyin_suoluetu);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(mimePath)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                    return;
                }
                //播放录音
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (mimePath.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(mimePath), "audio/MP3");
                } else {
                    intent.setDataAndType(Uri.parse("file://" + mimePath), "audio/MP3");
                }
                Util.openSanfangIntent(context, intent);
            }
        });

        ll_voice_list.addView(view, params);

        for (int j = 0; j < ll_voice_list.getChildCount(); j++) {
            ll_voice_list.getChildAt(j).setTag(j);
        }
    }

    private void addVideoImageView(final String mimePath, final String id) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file,
                null);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_task_content);
        // 设置布局规则：大小，右边间距
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);

        view.setTag(ll_video_list.getChildCount() - 1); // 给每个view添加tag
        // 填充数据
        iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_pic.setBackgroundResource(R.drawable.luxiang_suoluetu);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //播放视频
                if (!StringUtil.isNullOrEmpty(mimePath)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (mimePath.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(mimePath), "video/*");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + mimePath), "video/*");
                    }
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });

        ll_video_list.addView(view, params);

        for (int j = 0; j < ll_video_list.getChildCount(); j++) {
            ll_video_list.getChildAt(j).setTag(j);
        }
    }

    private void addFujianView(final DirectiveRecordDetailBean.RecordBean.MimeBean mimeBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

        // The type only chooses the icon. Any code other than "5", "4" or "9" gets the generic
        // icon.
        if ("5".equals(mimeBean.type)) {
            //pdf
            iv_pic.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(mimeBean.type)) {
            //doc
            iv_pic.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(mimeBean.type)) {
            //xls
            iv_pic.setImageResource(R.drawable.history_xls);
        } else {
            iv_pic.setImageResource(R.drawable.history_html);
        }

        // Concatenating with "" turns a null name into the text "null".
        tv_name.setText("" + mimeBean.name);
        // The row is added without layout params, so it takes the container's defaults, unlike the
        // fixed-size media cells.
        ll_file_list.addView(view);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //文件查看
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // No MIME type is set, so the mime string as a URI alone decides which app can
                // open it.
                intent.setData(Uri.parse(mimeBean.mime));
                Util.openSanfangIntent(context, intent);
            }
        });

        for (int j = 0; j < ll_file_list.getChildCount(); j++) {
            ll_file_list.getChildAt(j).setTag(j);
        }
    }

}
