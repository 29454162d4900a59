package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
 * Screen that picks a month and opens a report link for one of three report kinds, chosen by the
 * "type" extra: "1", "2" or "4". Any other value, including a missing extra, leaves the title
 * unchanged and makes the search button do nothing.
 */
public class QualityQuestionBeWriteActivity extends BaseActivity {


    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.activity_quality_question_be_write)
    LinearLayout activityQualityQuestionBeWrite;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_month_time)
    TextView tvMonthTime;
    @BindView(R.id.tv_search_one)
    TextView tvSearchOne;
    private String type;
    /**
     * Selected month, stored as the string form of a timestamp from TimeTools.date2TimeStamp. It
     * stays empty until a month is chosen and is kept across popup openings.
     */
    private String monthTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_quality_question_be_write, R.id.rl_top, 0);
        ButterKnife.bind(this);
        fetchIntent();
        setListener();

        if ("1".equals(type)) {
            tvTitle.setText("质量/安全 表现一览表");
        } else if ("2".equals(type)) {
            tvTitle.setText("项目安全评价");
        } else if ("4".equals(type)) {
            tvTitle.setText("质量等级状态汇总表评分");
        }
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        tvMonthTime.setOnClickListener(this);
        tvSearchOne.setOnClickListener(this);
    }


    private void fetchIntent() {

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_month_time:
                showMonthTimePicker();
                break;
            case R.id.tv_search_one:
                if ("1".equals(type)) {
                    getChart();
                } else if ("2".equals(type)) {
                    getSafeData();
                } else if ("4".equals(type)) {
                    getFourData();
                }

                break;
        }
    }


    // 质量/安全  表现一览表
    private void getChart() {
        String url = ConstantUtils.getPSQualityAndSaftyScore;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // This check runs before the progress dialog is created, so an early return leaves no
        // dialog on screen.
        if (TextUtils.isEmpty(monthTime)) {

            ToastUtils.shortgmsg(QualityQuestionBeWriteActivity.this, "请选择月份！");
            return;
        }
        // Builds the period as yyyyMM, assuming parseTime starts with a four-digit year, one
        // separator and a two-digit month. For example, "2023年05月" gives "202305".
        String time = TimeTools.parseTime(monthTime).substring(0, 4) + TimeTools.parseTime(monthTime).substring(5, 7);
        params.addQueryStringParameter("period", time);
        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在搜素");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                UtilLog.e("TAG", "" + msg.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed first so it closes even when the parsing below throws.
                dialog.dismiss();
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    // On failure "msg" is the text for the error toast. On success the same key
                    // holds the payload object read just below.
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        Object msg1 = json.getJSONObject("msg");
                        JSONObject object = new JSONObject(msg1.toString());
                        // This report nests the link under msg.result, while the other two reports
                        // read "mime" straight from msg.
                        Object result = object.getJSONObject("result");
                        JSONObject object1 = new JSONObject(result.toString());
                        String worklibMime = object1.getString("mime");

                        // An empty link shows a no-data toast. A missing "mime" key throws instead
                        // and ends in the catch.
                        if (TextUtils.isEmpty(worklibMime)) {
                            ToastUtils.shortgmsg(context, "暂无表数据！");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // The "mime" value is treated as a URI and opened with ACTION_VIEW, so
                            // whichever app handles its scheme shows the table.
                            Uri content_url = Uri.parse(worklibMime);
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


    //质量等级状态汇总表评分
    private void getFourData() {
        // Same flow as getChart, except that the link is read directly from msg rather than
        // msg.result.
        String url = ConstantUtils.getPSQualityGrade;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        if (TextUtils.isEmpty(monthTime)) {
            ToastUtils.shortgmsg(QualityQuestionBeWriteActivity.this, "请选择月份！");
            return;
        }
        String time = TimeTools.parseTime(monthTime).substring(0, 4) + TimeTools.parseTime(monthTime).substring(5, 7);
        params.addQueryStringParameter("period", time);

        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在搜素");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                UtilLog.e("TAG", "" + msg.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        Object msg1 = json.getJSONObject("msg");
                        JSONObject object = new JSONObject(msg1.toString());
                        String worklibMime = object.getString("mime");

                        if (TextUtils.isEmpty(worklibMime)) {
                            ToastUtils.shortgmsg(context, "暂无数据！");
                        } else {

                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(worklibMime);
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

    // 项目安全评价
    private void getSafeData() {
        // Same flow as getFourData: the link comes directly from msg.
        String url = ConstantUtils.getPSProjectSafty;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        if (TextUtils.isEmpty(monthTime)) {
            ToastUtils.shortgmsg(QualityQuestionBeWriteActivity.this, "请选择月份！");
            return;
        }
        String time = TimeTools.parseTime(monthTime).substring(0, 4) + TimeTools.parseTime(monthTime).substring(5, 7);
        params.addQueryStringParameter("period", time);
        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在搜素");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                UtilLog.e("TAG", "" + msg.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        Object msg1 = json.getJSONObject("msg");
                        JSONObject object = new JSONObject(msg1.toString());
                        String worklibMime = object.getString("mime");

                        if (TextUtils.isEmpty(worklibMime)) {
                            ToastUtils.shortgmsg(context, "暂无数据！");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(worklibMime);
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


    //选月份
    private void showMonthTimePicker() {

        // A new bottom popup is built on every call. The screen dim applied below is undone only
        // by the dismiss listener.
        PopupWindow timePickerPopup;
        timePickerPopup = new PopupWindow(context);
        timePickerPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        timePickerPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View timePickerPopwindowView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView timerPicker = (TimePickerView) timePickerPopwindowView.findViewById(R.id.tpv_base);
        timerPicker.setPickerType(6);
        TextView cancel = (TextView) timePickerPopwindowView.findViewById(R.id.tv_cancle);
        TextView submit = (TextView) timePickerPopwindowView.findViewById(R.id.tv_submit);
        TextView clear = (TextView) timePickerPopwindowView.findViewById(R.id.tv_clear);
        final String[] pickedTime = new String[1];
        timerPicker.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // Keeps the first 8 characters, which is exactly the "yyyy年MM月" part: "2023年05月"
                // is 4 + 1 + 2 + 1 = 8.
                String time2 = time.substring(0, 8);
                Log.e("TAG", "timetime" + time);
                // This changes on every wheel movement; only submit stores it in monthTime, so
                // cancel keeps the earlier month.
                pickedTime[0] = "" + TimeTools.date2TimeStamp(time2, "yyyy年MM月");
                Log.e("TAG", "timetime" + time2);

            }

        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the wheel has not moved and nothing was picked before, this falls back to
                // the current month, both as the stored timestamp and as the label.
                if (pickedTime[0] != null) monthTime = pickedTime[0];
                if (!TextUtils.isEmpty(monthTime)) {
                    String mTime = TimeTools.parseTime(monthTime).substring(0, 8);
                    tvMonthTime.setText(mTime);
                } else {
                    monthTime = "" + TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 8), "yyyy年MM月");
                    tvMonthTime.setText(TimeTools.getCurTime().substring(0, 8));
                }
                timePickerPopup.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerPopup.dismiss();
            }
        });
        // Dims the activity while the popup is shown. onDismiss sets alpha back to 1 for every way
        // of closing, including outside touches.
        Util.setScreenAlpha(QualityQuestionBeWriteActivity.this, 0.7f);
        timePickerPopup.setContentView(timePickerPopwindowView);
        // A non-null background is what lets the popup react to outside touches and the back key
        // on older platform versions.
        timePickerPopup.setBackgroundDrawable(new BitmapDrawable());
        timePickerPopup.setFocusable(true);
        timePickerPopup.setOutsideTouchable(true);
        timePickerPopup.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        timePickerPopup.showAtLocation(activityQualityQuestionBeWrite, Gravity.BOTTOM | Gravity.CENTER, 0, 0);

        timePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(QualityQuestionBeWriteActivity.this, 1f);
            }
        });
    }
}
