package com.mellania.ejianli.ui.dailymanager.reportcheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.qhj.routinginspection.QhInspectionActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报监验收
 */
public class ReportCheckActivity extends BaseActivity {

    /**
     * Entry page for reporting to supervision and acceptance. Each row opens its own screen, and
     * the appointment row also shows a pending-count badge.
     */
    private RelativeLayout rl_report;
    private RelativeLayout rl_check;
    private RelativeLayout rl_appointment_check;
    private TextView tv_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_report_check);
        bindViews();
        setListener();
        initData();
        // Fetches the badge count once, when the activity is created. The badge is not refreshed
        // when the user comes back to this page.
        getDataCount();

        // 足迹记录
        browseRecordAdd("107");
    }

    private void getDataCount() {
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String getAppointmentCount = ConstantUtils.getAppointmentCount;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, getAppointmentCount, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tagF", s.toString() + e.toString());
                ToastUtils.shortgmsg(context, "网络请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // msg is parsed as JSON before errcode is checked. If msg is not a JSON
                    // object, a JSONException is thrown here and the badge keeps its previous
                    // state.
                    JSONObject jsonObject1 = new JSONObject(msg);
                    UtilLog.e("tag", responseInfo.result);
                    if ("200".equals(errcode)) {
                        String count = jsonObject1.getString("count");
                        // The badge is shown only for a count above zero. For example, "3" shows
                        // 3, while "0" or any non-200 errcode hides it.
                        if (Util.parseInt(count) > 0) {
                            tv_count.setVisibility(View.VISIBLE);
                            tv_count.setText(count);
                        } else {
                            tv_count.setVisibility(View.GONE);
                        }
                    } else {
                        tv_count.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void initData() {
        setBaseTitle("报监验收");
    }

    private void setListener() {
        rl_report.setOnClickListener(this);
        rl_check.setOnClickListener(this);
        rl_appointment_check.setOnClickListener(this);
    }

    private void bindViews() {
        rl_report = (RelativeLayout) findViewById(R.id.rl_report);
        rl_check = (RelativeLayout) findViewById(R.id.rl_check);
        rl_appointment_check = (RelativeLayout) findViewById(R.id.rl_appointment_check);
        tv_count = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_report:
                startActivity(new Intent(this, ReportSuperviseActivity.class));
                break;
            case R.id.rl_check:
                Intent intent = new Intent(context, QhInspectionActivity.class);
                // The "reportInspect" module extra selects which flow QhInspectionActivity shows.
                intent.putExtra("module", "reportInspect");
                startActivity(intent);
                break;
            case R.id.rl_appointment_check:
                // Units that pass isCurrentUnitIsZhengFu open AppointmentCheckActivity. All other
                // units open AppointmentCheckTwoActivity.
                if (Util.isCurrentUnitIsZhengFu(context)) {
                    startActivity(new Intent(ReportCheckActivity.this, AppointmentCheckActivity.class));
                } else {
                    startActivity(new Intent(ReportCheckActivity.this, AppointmentCheckTwoActivity.class));
                }
                break;
        }
    }
}
