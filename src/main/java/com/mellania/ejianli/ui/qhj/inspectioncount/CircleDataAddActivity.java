package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Screen that creates an inspection period setting: start day, end day, current or next month, and
 * which month the period counts toward. On success it returns RESULT_OK to the caller.
 */
public class CircleDataAddActivity extends BaseActivity {


    /**
     * Holds "0" or "1" from the rg2 buttons and is sent unchanged.
     */
    private String period = "0";//默认本月
    private String first_or_next = "0";//默认本月
    /**
     * 0 means not yet chosen; iSOK blocks submission while either day is 0.
     */
    private int start_date = 0;
    private int end_date = 0;
    private EditText etStartDate;
    private EditText etEndDate;
    private RadioButton rb1;
    private TextView tvName;
    private TextView tvSure;
    private TextView tvTime;
    private LinearLayout llPeople;
    private LinearLayout llData;
    private RadioGroup rg1;
    private RadioButton rb2;
    private RadioGroup rg2;
    private RadioButton rbPeriod0;
    private RadioButton rbPeriod1;
    CircleDataSetActivity.PSPeriodSettingAuthorityEntity.Msg msg1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_inspection_data_add);
        setBaseTitle("巡检周期");
        // May be null; initView then hides the current-setting rows.
        msg1 = (CircleDataSetActivity.PSPeriodSettingAuthorityEntity.Msg) getIntent().getSerializableExtra("data");


        initView();
        setListener();
    }

    private void setListener() {
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        first_or_next = "0";
                        break;
                    case R.id.rb_2:
                        first_or_next = "1";
                        break;
                }
            }
        });
        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_period0:
                        period = "0";
                        break;
                    case R.id.rb_period1:
                        period = "1";
                        break;
                }
            }
        });
        etEndDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field keeps the last accepted end_date.
                if (editable == null || editable.toString().isEmpty()) return;
                int myDate = Integer.parseInt(editable.toString());
                int days;
                // The month length depends on the rb1/rb2 choice. Switching that choice later does
                // not recheck an end day that was already entered.
                if (first_or_next.equals("0")) {
                     days = TimeTools.getDays();
                } else {
                    days = TimeTools.getDaysNext();//下一个月的天数
                }
                // Accepts only days above 0 and up to the month's day count; with 31 days, 1 to 31
                // pass. Otherwise the last typed character is removed, which fires this watcher
                // again on the shorter text. Typing "45" leaves "4", which is then accepted.
                if (myDate > 0 && myDate <= days) {
                    end_date = myDate;
                } else {
                    editable.delete(editable.length() - 1, editable.length());
                    ToastUtils.show("当前月无" + myDate + "日");
                }


            }
        });
        etStartDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null || editable.toString().isEmpty()) return;
                int myDate = Integer.parseInt(editable.toString());
                // The start day is always checked against the current month's length, whatever
                // first_or_next is.
                if (myDate > 0 && myDate <= TimeTools.getDays()) {
                    start_date = myDate;
                } else {
                    editable.delete(editable.length() - 1, editable.length());
                    ToastUtils.show("当前月无" + myDate + "日");
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until both days are set.
                if (!iSOK()) return;
                addPSperiod();
            }
        });

    }

    private boolean iSOK() {
        if (start_date == 0) {
            ToastUtils.show("开始日期未设置");
            return false;
        }
        if (end_date == 0) {
            ToastUtils.show("结束日期未设置");
            return false;
        }
        return true;
    }

    //设置
    private void addPSperiod() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("first_or_next", first_or_next);
        // The days are sent as decimal strings in the JSON body, e.g. "5".
        map.put("start_date", start_date + "");
        map.put("end_date", end_date + "");
        map.put("period", period);
        try {
            String json = new Gson().toJson(map);
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpHandler<String> handler = utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addPSperiod, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString() + "---------" + error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    // Only errcode "200" closes the screen with RESULT_OK, which makes
                    // CircleDataSetActivity reload. Any other code leaves the screen open without
                    // a message.
                    if (errcode.equals("200")) {
                        ToastUtils.show("设置成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        addXUtilThread(handler);
    }

    private void initView() {
        llPeople = (LinearLayout) findViewById(R.id.ll_people);
        llPeople.setVisibility(View.GONE);
        tvName = (TextView) findViewById(R.id.tv_name);
        llData = (LinearLayout) findViewById(R.id.ll_data);
        tvTime = (TextView) findViewById(R.id.tv_time);
        etStartDate = (EditText) findViewById(R.id.et_start_date);
        rg1 = (RadioGroup) findViewById(R.id.rg1);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        etEndDate = (EditText) findViewById(R.id.et_end_date);
        rg2 = (RadioGroup) findViewById(R.id.rg2);
        rbPeriod0 = (RadioButton) findViewById(R.id.rb_period0);
        rbPeriod1 = (RadioButton) findViewById(R.id.rb_period1);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        // The current-setting text is shown only when a setting with an administrator was passed
        // in.
        if (msg1 == null || msg1.administrator == null) {
            llPeople.setVisibility(View.GONE);
            llData.setVisibility(View.GONE);
        } else {
            tvName.setText(msg1.administrator.user_name);
            String firstOrNext = msg1.settingDetails.first_or_next.equals("0") ? "当月" : "次月";
            // This local shadows the period field, so the value sent on submit still comes from
            // the radio buttons.
            String period = msg1.settingDetails.period.equals("0") ? "隶属于当月" : "隶属于次月";
            String time = "当前周期:" + msg1.settingDetails.start_time + "日至" + firstOrNext + msg1.settingDetails.end_time +"日,"+period;
            tvTime.setText(time);

        }

    }

    private void initPage() {

    }


}
