package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.utils.ToastUtils;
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
 * 区划局-质量安全图表
 */
public class InspectionCountListActivity extends BaseActivity {

    /**
     * View references below are filled by ButterKnife.bind in onCreate. They are null before that
     * call and again after unbind.
     */
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.rl_reply_count)
    RelativeLayout rlReplyCount;
    @BindView(R.id.rl_problem_chart)
    RelativeLayout rlProblemChart;
    @BindView(R.id.rl_month_change)
    RelativeLayout rlMonthChange;
    @BindView(R.id.rl_project_safe)
    RelativeLayout rlProjectSafe;
    @BindView(R.id.rl_project_problem)
    RelativeLayout rlProjectProblem;
    @BindView(R.id.rl_safe_count)
    RelativeLayout rlSafeCount;
    @BindView(R.id.rl_quality_safe_count)
    RelativeLayout rlQualitySafeCount;
    @BindView(R.id.rl_compare)
    RelativeLayout rlCompare;
    @BindView(R.id.rl_alert_file)
    RelativeLayout rlAlertFile;
    @BindView(R.id.activity_inspection_count_list)
    LinearLayout activityInspectionCountList;
    @BindView(R.id.rl_inspection_task_search)
    RelativeLayout rlInspectionTaskSearch;
    @BindView(R.id.rl_safe_pdf)
    RelativeLayout rlSafePdf;
    private String project_group_id;
    private String unitType;
    private String time;
    private String startTime;
    /**
     * Picks the target of the iv_data click: true opens CircleDataAddActivity, false opens
     * CircleDataSetActivity. It stays false until a getData response sets it, so an early click
     * opens the settings screen.
     */
    boolean jumpSet = false;
    private String userLevel;
    @BindView(R.id.iv_data)
    ImageView iv_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViewLoad must run before ButterKnife.bind, because the bound views only exist once
        // the layout is set.
        setViewLoad(R.layout.activity_inspection_count_list, R.id.rl_top, R.id.scroll_view);
        ButterKnife.bind(this);
        // Must be read before getData, because its callback compares userLevel. The "" default
        // keeps those equals calls from hitting null.
        userLevel = SpUtils.getInstance(activity).getString("userlevel", "");
        // This is only the first visibility. getData can change it once the server answers.
        if (Util.isCurrentUnitIsZhengFu(activity) && (userLevel.equals("1") || userLevel.equals("2")))
        {
            iv_data.setVisibility(View.VISIBLE);
        }else{
            iv_data.setVisibility(View.GONE);
        }
        fetchIntent();
        setListener();
        browseRecordAdd("70");
        getData();
    }

    /**
     * Despite the name, both values come from SharedPreferences and not from the launching Intent.
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        unitType = SpUtils.getInstance(this).getString("unit_type", "");
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        rlReplyCount.setOnClickListener(this);
        rlProblemChart.setOnClickListener(this);
        rlMonthChange.setOnClickListener(this);
        rlProjectProblem.setOnClickListener(this);
        rlSafeCount.setOnClickListener(this);
        rlQualitySafeCount.setOnClickListener(this);
        rlCompare.setOnClickListener(this);
        rlAlertFile.setOnClickListener(this);
        rlSafePdf.setOnClickListener(this);
        rlInspectionTaskSearch.setOnClickListener(this);
        // Task search is shown only for the two unit types checked here.
        if (Util.isCurrentUnitIsZhiJianZhan(this) || Util.isCurrentUnitIsJianShe(this)) {
            rlInspectionTaskSearch.setVisibility(View.VISIBLE);
        } else {
            rlInspectionTaskSearch.setVisibility(View.GONE);
        }
        rlReplyCount.setVisibility(View.VISIBLE);

        rlAlertFile.setVisibility(View.VISIBLE);
        rlSafePdf.setVisibility(View.VISIBLE);

        iv_data.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.rl_reply_count://回复次数
                showTimePicker(1);
                break;
            case R.id.rl_problem_chart://问题图表
                intent = new Intent(this, SafePdfCountActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.rl_month_change://月环比
                showTimePicker(2);
                break;
            case R.id.rl_project_problem://施工单位问题排序
                intent = new Intent(this, SafePdfCountActivity.class);
                // An empty group id is left out of the extras here. The quality-safe and compare
                // entries below always pass it, even when it is "".
                if (!TextUtils.isEmpty(project_group_id)) {
                    intent.putExtra("project_group_id", project_group_id);
                }
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.rl_safe_count://安全分析
                intent = new Intent(context, InspectionCircleActivity.class);
                if (!TextUtils.isEmpty(project_group_id)) {
                    intent.putExtra("project_group_id", project_group_id);
                }
                startActivity(intent);
                break;
            case R.id.rl_quality_safe_count://质量安全
                intent = new Intent(this, InspectionCountActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
                break;
            case R.id.rl_compare://对比
                intent = new Intent(this, FindCompareActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
                break;
            case R.id.rl_alert_file://提示文件
                ToastUtils.show("敬请期待");
                break;
            case R.id.rl_inspection_task_search://巡检考核查询
                intent = new Intent(context, SearchInspectionTaskActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_safe_pdf:
                //安全pdf
                intent = new Intent(this, SafePdfCountActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.iv_data:
                // jumpSet reflects the last successful getData response.
                if (jumpSet) {
                    intent = new Intent(activity, CircleDataAddActivity.class);
                } else {
                    intent = new Intent(activity, CircleDataSetActivity.class);
                }

                // Request code 1234 is matched in onActivityResult, which refetches settings so
                // jumpSet and iv_data follow any change.
                startActivityForResult(intent, 1234);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the month in `time`, which the picker's submit handler sets right before this call. If
     * the reply carries a non-empty "mime", it is opened with ACTION_VIEW.
     */
    private void getReplyCount() {

        String url = ConstantUtils.getPSReplay;
        // Returns null when no token is stored, and the header is sent as is.
        String token = SpUtils.getInstance(context).get("token",
                null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter(
                "time", time );
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                UtilLog.e("TAG", "" + s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    // "msg" is read as a string first so it can appear in the failure toast. Only
                    // when errcode is "200" is it treated as an object.
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");

                    if (errcode.equals("200")) {
                        JSONObject newTm = jo.getJSONObject("msg");
                        String mime = newTm.getString("mime");
                        if (TextUtils.isEmpty(mime)) {
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "暂无数据！");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(mime));
                            Util.openSanfangIntent(context, intent);
                        }
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 选择
     */
    private void showTimePicker(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView pickerView = (TimePickerView) view
                .findViewById(R.id.tpv_base);
        pickerView.setPickerType(5);

        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        pickerView
                .setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
                    @Override
                    public void getTime(String time) {
                        startTime = TimeTools
                                .createTime(time);
                    }
                });

        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(startTime)) {
                    // Keeps characters 0-3 and 5-6 of the parsed time and drops the one separator
                    // at index 4. For text laid out as "yyyy-MM..." this gives "yyyyMM".
                    time = TimeTools.parseTime(startTime).substring(0, 4) +
                            TimeTools.parseTime(startTime).substring(2 + 3, 4 + 3);
                } else {
                    // With no selection, the first eight characters of the current time are parsed
                    // as "yyyy年MM月". That is the current month, converted to a timestamp and then
                    // formatted the same way.
                    startTime = "" + TimeTools.date2TimeStamp(
                            TimeTools.getCurTime().substring(0, 8),
                            "yyyy年MM月"
                    );
                    time = TimeTools.parseTime(startTime).substring(0, 4) +
                            TimeTools.parseTime(startTime).substring(2 + 3, 4 + 3);
                }
                switch (type) {
                    case 1:   //回复次数
                        getReplyCount();
                        break;
                    case 2://月变化
                        getMonthChange();
                        break;
                }

                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pw_timepicker.dismiss();
            }
        });

        // Dims the screen while the popup is open. The dismiss listener restores full alpha for
        // every way of closing it.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        pw_timepicker
                .setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(activityInspectionCountList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);

        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {


            @Override
            public void onDismiss() {
                Util.setScreenAlpha(InspectionCountListActivity.this, 1.0f);
            }
        });
    }

    /**
     * 月环比的配置
     */
    private void getMonthChange() {
        String url = ConstantUtils.getPSPatrolByTime;

        String token = SpUtils.getInstance(context)
                .get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter(
                "time", time);
        params.addQueryStringParameter(
                "project_group_id", project_group_id);
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                UtilLog.e("TAG", "" + s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");

                    if (errcode.equals("200")) {
                        JSONObject newTm = jo.getJSONObject("msg");
                        String mime = newTm.getString("mime");
                        if (TextUtils.isEmpty(mime)) {
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "暂无数据！");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(mime));
                            Util.openSanfangIntent(context, intent);
                        }
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches period-setting authority and uses it to set jumpSet and iv_data visibility. It runs
     * on create and after CircleDataSet/Add returns RESULT_OK.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(
                getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        // The group id is read again from preferences, not from the project_group_id field.
        String unit_id = SpUtils.getInstance(context).getString(
                "project_group_id", "");
        params.addQueryStringParameter(
                "project_group_id", unit_id);
        String url = ConstantUtils.getPSPeriodSettingAuthority;
        HttpHandler<String> handler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "" + s.toString() + "---------" + e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {


                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String ms = jo.getString("msg");
                    // Parsed before errcode is checked. A bad payload, or a missing administrator
                    // or settingDetails object, goes to the catch below. jumpSet and iv_data then
                    // keep their previous values.
                    CircleDataSetActivity.PSPeriodSettingAuthorityEntity.Msg msg =
                            JsonUtils.ToGson(ms, CircleDataSetActivity.PSPeriodSettingAuthorityEntity.Msg.class);
                    if (errcode.equals("200")) {
                        // For government units with level 1 or 2, the entry is always shown and
                        // only jumpSet changes. An authority other than "0" or "1" leaves jumpSet
                        // as it was.
                        if (Util.isCurrentUnitIsZhengFu(activity) && (userLevel.equals("1") || userLevel.equals("2"))) {

                            if ("0".equals(msg.authority) && TextUtils.isEmpty(msg.administrator.user_name)) {
                                jumpSet = true;
                            } else if ("1".equals(msg.authority)) {

                                // With authority "1", an empty end_time sends the user to the add
                                // screen, and a set end_time sends them to the settings screen.
                                if (TextUtils.isEmpty(msg.settingDetails.end_time)) {
                                    jumpSet = true;
                                } else {
                                    jumpSet = false;
                                }

                            }
                            iv_data.setVisibility(View.VISIBLE);
                        }else{
                            // For everyone else, the entry is hidden only when authority is "0"
                            // and no administrator name is set.
                            if ("0".equals(msg.authority) && TextUtils.isEmpty(msg.administrator.user_name)) {
                                iv_data.setVisibility(View.GONE);
                            } else {
                                iv_data.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        addXUtilThread(handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns do not refetch.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            getData();
        }
    }
}
