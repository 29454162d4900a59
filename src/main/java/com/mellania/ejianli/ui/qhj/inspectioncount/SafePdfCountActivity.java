package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全巡检统计
 */
public class SafePdfCountActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.tv_month_time)
    TextView tvMonthTime;
    @BindView(R.id.tv_search_one)
    TextView tvSearchOne;

    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.tv_search_two)
    TextView tvSearchTwo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_two)
    RelativeLayout rlTwo;
    @BindView(R.id.tv_project_name)
    TextView tvProjectName;

    private String timeType = "1";
    private String startTime;
    private String endTime;
    private String type;
    private static final int GRADE_TITLE = 1;
    private static final int GRADE_CONTENT = 2;
    private static final int TYPE_TITLE = 3;
    private static final int TYPE__CONTENT = 4;
    private String monthTime;
    private String project_group_id;
    private String patrol_kind;
    private String projectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run after this. The binding looks the views up in the window's
        // decor view, so the layout has to be in place first.
        setViewLoad(R.layout.activity_main_safe_count, R.id.ll_top, R.id.super_recycler_view);
        ButterKnife.bind(this);
        // Must run before the type checks below, which read the fields it fills.
        fetchIntent();
        setListener();
        // Starts in month mode with the first search button visible and every time cleared.
        setTimeData(ivOne, tvSearchOne);
        if ("1".equals(type)) {
            tvTitle.setText("安全巡检发现项统计");
            rlTwo.setVisibility(View.GONE);
        } else if ("2".equals(type)) {
            tvTitle.setText("安全问题描述表");
            rlTwo.setVisibility(View.GONE);
        } else if ("3".equals(type)) {
            tvTitle.setText("质量问题描述表");
            rlTwo.setVisibility(View.GONE);
            // Type "3" shows the stored group name only when a project group id was passed in.
            // Without one the name row stays hidden.
            if (!StringUtil.isNullOrEmpty(project_group_id)) {
                projectName = SpUtils.getInstance(this).getString("project_group_name", "");
                tvProjectName.setText(projectName);
                tvProjectName.setVisibility(View.VISIBLE);
            } else {
                tvProjectName.setVisibility(View.GONE);
            }
        }

    }

    private void fetchIntent() {
        type = getIntent().getStringExtra("type");
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        tvMonthTime.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvSearchOne.setOnClickListener(this);
        tvSearchTwo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_month_time:
                // Picking a month always returns to mode "1", clearing any range choices before
                // the picker opens.
                if ("2".equals(timeType)) {
                    timeType = "1";
                    setTimeData(ivOne, tvSearchOne);
                }
                showMonthTimePicker();
                break;
            case R.id.tv_search_one:
                // monthTime holds a timestamp string and stays empty until the picker sets it.
                // Searching without it would break the period substring calls.
                if (!TextUtils.isEmpty(monthTime)) {
                    if ("1".equals(type)) {
                        lookThrough();
                    } else if ("2".equals(type)) {
                        getDescData();
                    } else if ("3".equals(type)) {
                        getQualityData();
                    }

                } else {
                    ToastUtils.shortgmsg(this, "请选择月份");
                }
                break;
            case R.id.tv_search_two:
                if ("1".equals(type)) {
                    lookThrough();
                } else if ("2".equals(type)) {
                    getDescData();
                }
                break;
        }
    }

    /**
     * Every mode switch discards all earlier choices: both markers are cleared, both search
     * buttons hidden and all three times emptied. Only then are the given marker and search button
     * enabled. An empty monthTime is what later blocks a month search.
     */
    private void setTimeData(ImageView imgView, TextView searchView) {
        ivOne.setSelected(false);
        ivTwo.setSelected(false);
        tvSearchOne.setVisibility(View.GONE);
        tvSearchTwo.setVisibility(View.GONE);
        startTime = "";
        endTime = "";
        monthTime = "";
        tvMonthTime.setText("选择月");
        tvStartTime.setText("选择开始时间");
        tvEndTime.setText("选择结束时间");
        imgView.setSelected(true);
        searchView.setVisibility(View.VISIBLE);
    }


    private void getQualityData() {
        String url = ConstantUtils.getPSQualityProblemDescribe;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Sends the month as six digits: the year from index 0-3, then the month from index 5-6,
        // skipping the separator at index 4. This relies on parseTime output starting with the
        // same year-separator-month layout the picker parses with "yyyy年MM月".
        params.addQueryStringParameter("period", TimeTools.parseTime(monthTime).substring(0, 4) + TimeTools.parseTime(monthTime).substring(5, 7));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                UtilLog.e("TAG", "" + msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode arrives as a string and only "200" counts as success. On success
                    // "msg" is an object; on failure it is read as text for the toast.
                    if (errcode.equals("200")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("msg");
                        String mime = jsonObject1.getString("mime");
                        // An empty "mime" means the period has no report, so no viewer is
                        // launched.
                        if (TextUtils.isEmpty(mime)) {
                            ToastUtils.shortgmsg(context, "暂无数据！");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(mime);
                            intent.setData(content_url);
                            Util.openSanfangIntent(context, intent);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getDescData() {
        String url = ConstantUtils.getPSImportentDescForSafty;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Only this request adds the project group, and only when one came with the intent.
        // Otherwise the server receives just the period.
        if (!TextUtils.isEmpty(project_group_id)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        params.addQueryStringParameter("period", TimeTools.parseTime(monthTime).substring(0, 4) + TimeTools.parseTime(monthTime).substring(5, 7));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                UtilLog.e("TAG", "" + msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("msg");
                        String mime = jsonObject1.getString("mime");
                        if (TextUtils.isEmpty(mime)) {
                            ToastUtils.shortgmsg(context, "暂无数据！");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(mime);
                            intent.setData(content_url);
                            Util.openSanfangIntent(context, intent);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void lookThrough() {
        String url = ConstantUtils.getPSProjectStatisticsSafety;
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("period", TimeTools.parseTime(monthTime).substring(0, 4) + TimeTools.parseTime(monthTime).substring(5, 7));
        Log.e("TAG", startTime + "---" + endTime);
        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                loadSuccess();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // loadSuccess runs before parsing so the loading state ends even when the body is
                // not valid JSON. Parse errors are only printed and the user gets no toast.
                Log.e("tag", "" + responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("msg");
                        // Unlike the other two requests, this response nests "mime" one level
                        // deeper, under msg.result.
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("result");
                        String mime = jsonObject2.getString("mime");
                        if (TextUtils.isEmpty(mime)) {
                            ToastUtils.shortgmsg(context, "暂无数据！");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(mime);
                            intent.setData(content_url);
                            Util.openSanfangIntent(context, intent);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //月份
    private void showMonthTimePicker() {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(5);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tvClear = (TextView) view.findViewById(R.id.tv_clear);

        final String[] pickedTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                Log.e("TAG", "timetime" + time);
                // Fires on every scroll of the picker; confirm stores the last value in monthTime.
                // The first 8 characters are read as year-separator-month.
                pickedTime[0] = TimeTools.date2TimeStamp(time.substring(0, 8), "yyyy年MM月") + "";
                Log.e("TAG", "timetime" + time.substring(0, 8));

            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickedTime[0] != null) monthTime = pickedTime[0];
                if (!TextUtils.isEmpty(monthTime)) {
                    tvMonthTime.setText(TimeTools.parseTime(monthTime).substring(0, 8));
                } else {
                    // Confirming without scrolling defaults to the current month, so a confirmed
                    // picker never leaves monthTime empty.
                    monthTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 8), "yyyy年MM月") + "";
                    tvMonthTime.setText(TimeTools.getCurTime().substring(0, 8));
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

        // Dims the screen while the picker is up; the dismiss listener below restores full alpha
        // on every way the popup closes.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // Gives the popup a background so outside touches and the back key can dismiss it. Older
        // platform versions ignore both without one.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(llAll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SafePdfCountActivity.this, 1f);
            }
        });
    }
}
