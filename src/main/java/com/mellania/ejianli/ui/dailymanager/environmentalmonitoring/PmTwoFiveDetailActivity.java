package com.mellania.ejianli.ui.dailymanager.environmentalmonitoring;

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
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.PMDetailBean;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one environmental monitoring task (an early-warning or alarm reading), loaded by
 * smart_environment_task_id. It also lets the user see who viewed the task and share a handled
 * task with one person.
 */
public class PmTwoFiveDetailActivity extends BaseActivity {

    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private ScrollView scroll_view;
    private RelativeLayout rl_question_type;
    private TextView tv_status;
    private TextView tv_title;
    private TextView tv_alert_time;
    private TextView tv_content;
    private TextView tv_photo;
    private LinearLayout ll_photo_list;
    private TextView tv_voice;
    private LinearLayout ll_voice_list;
    private TextView tv_video;
    private LinearLayout ll_video_list;
    private TextView tv_deal_time;
    private TextView tv_deal_name;
    private ImageView iv_icon;
    private TextView tv_top_title;
    private TextView tv_look_count;
    private TextView tv_share;
    private View view_top;

    private String smart_environment_task_id;
    private PMDetailBean pmDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_pm_two_five_detail, R.id.rl_top, R.id.scroll_view);
        // 5.0以上系统状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        // Views are bound and listeners set before the request starts, because the response
        // callback writes into those views. fetchIntent runs first because the query needs the
        // task id.
        getData();
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);// 透明状态栏补充布局
        // 5.0以上系统状态栏透明时显示补充条
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);

        } else {
            view_top.setVisibility(View.GONE);
        }
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        rl_question_type = (RelativeLayout) findViewById(R.id.rl_question_type);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_alert_time = (TextView) findViewById(R.id.tv_alert_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        ll_voice_list = (LinearLayout) findViewById(R.id.ll_voice_list);
        tv_video = (TextView) findViewById(R.id.tv_video);
        ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);
        tv_deal_time = (TextView) findViewById(R.id.tv_deal_time);
        tv_deal_name = (TextView) findViewById(R.id.tv_deal_name);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_look_count = (TextView) findViewById(R.id.tv_look_count);
        tv_share = (TextView) findViewById(R.id.tv_share);

    }

    private void fetchIntent() {
        smart_environment_task_id = getIntent().getStringExtra("smart_environment_task_id");
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_look_count.setOnClickListener(this);
        tv_share.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_look_count:
                // Opens the viewer list for this same task.
                Intent intent = new Intent(this, EnvironmentTaskLookThroughActivity.class);
                intent.putExtra("smart_environment_task_id", smart_environment_task_id);
                startActivity(intent);
                break;
            case R.id.tv_share:
                Intent intentPeople = new Intent(context, PMPeopleActivity.class);
                // The chosen recipient comes back in onActivityResult under TO_SHARE.
                startActivityForResult(intentPeople, TO_SHARE);
                break;
            default:
                break;
        }

    }

    // 转发回调常量参数
    private static final int TO_SHARE = 1;
    /**
     * The two request codes must differ so the picker result can be told apart from the share
     * screen's result.
     */
    private static final int TO_SHARE_SUCCESS = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The TO_SHARE_SUCCESS result starts nothing further
        // here.
        if (resultCode == RESULT_OK) {
            if (requestCode == TO_SHARE && pmDetailBean != null) {
                String user_id = data.getStringExtra("user_id");
                List<Integer> list = new ArrayList<>();
                // The picker returns a single user, so the recipient list always holds exactly one
                // id.
                list.add(Util.parseInt(user_id));
                Intent intentShare = new Intent(context, ShareDetail.class);
                intentShare.putIntegerArrayListExtra("list", (ArrayList<Integer>) list);
                // task_type "1" labels the shared title 预警, and every other value, unknown ones
                // included, labels it 报警. setData instead leaves the top title untouched for
                // unknown values.
                if ("1".equals(pmDetailBean.task_type)) {
                    intentShare.putExtra("car_title", getTypeName() + "预警");
                } else {
                    intentShare.putExtra("car_title", getTypeName() + "报警");
                }
                intentShare.putExtra("car_id",smart_environment_task_id);
                intentShare.putExtra("car_type", "25");
                // The shared text reuses the value shown in tv_title, which already carries its
                // unit, so setData must have run first. For example, remarks "A", shown value
                // "35μg/m³" and remark "B" give "[A]当前值35μg/m³[B]".
                intentShare.putExtra("car_content", "[" + pmDetailBean.remarks + "]当前值" + tv_title.getText().toString()+"["+pmDetailBean.remark+"]");
                intentShare.putExtra("car_mime", pmDetailBean.status);
                // The group id comes from preferences and is an empty string if none was saved.
                intentShare.putExtra("car_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
                startActivityForResult(intentShare, TO_SHARE_SUCCESS);
            }
        }
    }

    /**
     * Maps the sensor type code to its display name. An unknown code returns an empty string, so
     * the share title becomes just 预警 or 报警.
     */
    private String getTypeName() {
        String system_name = "";

        // type must be non-null here, because switching on a null String throws
        // NullPointerException.
        switch (pmDetailBean.type) {
            case "1":
                system_name = "pm2.5";
                break;
            case "2":
                system_name = "pm10";
                break;
            case "3":
                system_name = "温度";
                break;
            case "4":
                system_name = "湿度";
                break;
            case "5":
                system_name = "风速";
                break;
            case "6":
                system_name = "噪音";
                break;

            default:
                break;
        }
        return system_name;
    }

    /**
     * 获取详情数据
     */
    private void getData() {
        String url = ConstantUtils.getEnvironmentTask;

        HttpUtils utils = new HttpUtils();
        String token = SpUtils.getInstance(this).getString("token", "");
        // 设置当前请求的缓存时间
        utils.configDefaultHttpCacheExpiry(1000);

        utils.configDefaultHttpCacheExpiry(1000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("smart_environment_task_id", smart_environment_task_id);
        // Paired with loadSuccess or loadNonet in the callbacks below, which end the loading
        // state.
        loadStart();
        HttpHandler<String> handler = utils.send(HttpRequest.HttpMethod.GET,
                url, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        UtilLog.e(
                                "tag", responseInfo.result.toString());
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            // errcode is compared as a string. On success msg holds the detail
                            // JSON, and otherwise it holds the error text shown in the toast.
                            if (errcode.equals("200")) {

                                pmDetailBean = JsonUtils.ToGson(msg, PMDetailBean.class);
                                // A response that parses to no bean shows the empty state instead
                                // of filling views.
                                if (pmDetailBean != null) {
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

    /**
     * 设置数据
     */
    private void setData() {
        // Type codes 1–6 pick the unit appended to the value. Any other code leaves tv_title as it
        // was, which also leaves the shared content without a value.
        if ("1".equals(pmDetailBean.type)) {
            tv_title.setText(pmDetailBean.value + "μg/m³");
        } else if ("2".equals(pmDetailBean.type)) {
            tv_title.setText(pmDetailBean.value + "μg/m³");
        } else if ("3".equals(pmDetailBean.type)) {
            tv_title.setText(pmDetailBean.value + "°C");
        } else if ("4".equals(pmDetailBean.type)) {
            tv_title.setText(pmDetailBean.value + "%RH");
        } else if ("5".equals(pmDetailBean.type)) {
            tv_title.setText(pmDetailBean.value + "m/s");
        } else if ("6".equals(pmDetailBean.type)) {
            tv_title.setText(pmDetailBean.value + "dB");
        }
        // task_type 1 is an early-warning task and 2 is an alarm task. Other values leave the top
        // title, icon and alert time unset.
        if ("1".equals(pmDetailBean.task_type)) { //   task_type 任务类型 1 预警超标任务 2 报警超标任务
            tv_top_title.setText("预警处理");
            iv_icon.setBackgroundResource(R.drawable.pm_hint);
            if (!StringUtil.isNullOrEmpty(pmDetailBean.record_time)) {
                tv_alert_time.setText("预警时间：" + TimeTools.parseTime(pmDetailBean.record_time, TimeTools.BAR_YMD_HM));
            } else {
                tv_alert_time.setText("预警时间：");
            }
        } else if ("2".equals(pmDetailBean.task_type)) {
            tv_top_title.setText("报警处理");
            iv_icon.setBackgroundResource(R.drawable.pm_out);
            if (!StringUtil.isNullOrEmpty(pmDetailBean.record_time)) {
                tv_alert_time.setText("报警时间：" + TimeTools.parseTime(pmDetailBean.record_time, TimeTools.BAR_YMD_HM));
            } else {
                tv_alert_time.setText("报警时间：");
            }
        }
        tv_look_count.setText("浏览：" + pmDetailBean.userNumber);
        // Only status "2" counts as handled. Any other value shows 未处理 and hides the handler rows
        // and the share button, so sharing can only start from a handled task.
        if ("2".equals(pmDetailBean.status)) {
            tv_status.setText("已处理");
            tv_status.setTextColor(getResources().getColor(R.color.bg_blue));
            tv_content.setText(pmDetailBean.handle);

            if (!StringUtil.isNullOrEmpty(pmDetailBean.handle_time)) {
                tv_deal_time.setText("处理时间：" + TimeTools.parseTime(pmDetailBean.handle_time, TimeTools.BAR_YMD_HM));
            } else {
                tv_deal_time.setText("处理时间：");
            }

            // The newline plus spaces puts the unit name on a second line, indented under the
            // handler name.
            tv_deal_name.setText("处理人：" + pmDetailBean.user_name + "—" + pmDetailBean.user_type_name + "\n              " + pmDetailBean.unit_name);
            // mimes 类型：1 照片  2 视频 3 音频
            if (pmDetailBean.mimes != null && pmDetailBean.mimes.size() > 0) {

                for (int i = 0; i < pmDetailBean.mimes.size(); i++) {
                    if ("1".equals(pmDetailBean.mimes.get(i).type)) {
                        tv_photo.setVisibility(View.VISIBLE);
                        ll_photo_list.setVisibility(View.VISIBLE);
                        addPicToList(pmDetailBean.mimes.get(i).mime, pmDetailBean.mimes.get(i).smart_environment_task_mime_id);
                    } else if ("3".equals(pmDetailBean.mimes.get(i).type)) {
                        tv_voice.setVisibility(View.VISIBLE);
                        ll_voice_list.setVisibility(View.VISIBLE);
                        addVoiceImageView(pmDetailBean.mimes.get(i).mime, pmDetailBean.mimes.get(i).smart_environment_task_mime_id);
                    } else if ("2".equals(pmDetailBean.mimes.get(i).type)) {
                        tv_video.setVisibility(View.VISIBLE);
                        ll_video_list.setVisibility(View.VISIBLE);
                        addVideoImageView(pmDetailBean.mimes.get(i).mime, pmDetailBean.mimes.get(i).smart_environment_task_mime_id);
                    }
                }


            }
        } else {
            tv_deal_name.setVisibility(View.GONE);
            tv_deal_time.setVisibility(View.GONE);
            tv_share.setVisibility(View.GONE);
            tv_status.setText("未处理");
            tv_status.setTextColor(getResources().getColor(R.color.font_black));
        }

    }

    /**
     * 添加展示图片
     */
    private void addPicToList(final String mime, String mime_id) {

        // The item is inflated without a parent, so its size comes from the params passed to
        // addView: 50dp squares with a 10dp right margin.
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_showimage = (ImageView) itemView.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        param.rightMargin = Util.dip2px(context, 10);

        itemView.setTag(ll_photo_list.getChildCount() - 1);// 所在容器位置
        iv_showimage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Loading and failure show the same drawable, so a broken link looks like a photo still
        // loading.
        Glide.with(this).load(Uri.parse(mime)).placeholder(R.drawable.ic_photo_loading).error(R.drawable.ic_photo_loading).into(iv_showimage);

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 查看大图
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });

        ll_photo_list.addView(itemView, param);

        // After each add, every child's tag is reset to its index, so tags always run 0..n-1 in
        // display order. For example, the third photo ends up tagged 2.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }

    }

    /**
     * 添加展示音频
     */
    private void addVoiceImageView(final String mime, String mime_id) {


        View itemView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_showimage = (ImageView) itemView.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        param.rightMargin = Util.dip2px(context, 10);

        itemView.setTag(ll_voice_list.getChildCount() - 1);// 所在容器位置
        iv_showimage.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_showimage.setBackgroundResource(R.drawable.luyin_suoluetu);

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(mime)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                    return;
                }
                // 查看音频
                Intent intent = new Intent("android.intent.action.VIEW");
                if (mime.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(mime), "audio/MP3");

                } else {
                    intent.setDataAndType(
                            Uri.parse("file://" + mime), "audio/MP3");
                }
                Util.openSanfangIntent(context, intent);
            }
        });

        ll_voice_list.addView(itemView, param);

        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            ll_voice_list.getChildAt(i).setTag(i);

        }
    }

    /**
     * 添加展示视频
     */
    private void addVideoImageView(final String mime, String mime_id) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_showimage = (ImageView) itemView.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        param.rightMargin = Util.dip2px(context, 10);
        itemView.setTag(ll_video_list.getChildCount() - 1);// 所在容器位置

        iv_showimage.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_showimage.setBackgroundResource(R.drawable.luxiang_suoluetu);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 查看视频
                if (!StringUtil.isNullOrEmpty(mime)) {
                    // 用外部播放器打开
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse(mime), "video/*");
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });

        ll_video_list.addView(itemView, param);

        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);

        }

    }
}
