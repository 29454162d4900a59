package com.mellania.ejianli.ui.personnel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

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
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SetTimeActivity extends BaseActivity {

    private TimePickerView tpv_start_work;
    private String project_group_id, department_id;
    String start_work_time, off_work_time, from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_set_time);
        fetchIntent();
        bindViews();
        bindListeners();
        setBaseTitle("时间设置");
        // The Save action in the title bar is handled by onRight1Click.
        setRight1Text("保存");
    }


    private void fetchIntent() {
        Intent intent = this.getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        department_id = intent.getStringExtra("department_id");
        // The "from" extra must be "start_work_time" or "off_work_time". It decides which field
        // the picker fills and which extra Save returns. Any other value makes Save do nothing.
        from = intent.getStringExtra("from");
    }

    private void bindViews() {
        tpv_start_work = (TimePickerView) findViewById(R.id.tpv_start_work);
    }

    private void bindListeners() {
        tpv_start_work.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                String str = TimeTools.createTime(time);
                String curTime = TimeTools.getCurTime();
                // When createTime yields null, the current time from getCurTime is stored instead.
                if (str != null) {
                    if (from.equals("start_work_time")) {
                        start_work_time = str;
                    } else if (from.equals("off_work_time")) {
                        off_work_time = str;
                    }
                } else {
                    if (from.equals("start_work_time")) {
                        start_work_time = curTime;
                    } else if (from.equals("off_work_time")) {
                        off_work_time = curTime;
                    }
                }

            }
        });
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (from.equals("start_work_time")) {
            // If no time was picked, the current Unix time in seconds is used, e.g. 1700000000123
            // ms / 1000 gives "1700000000".
            if (StringUtil.isNullOrEmpty(start_work_time)) {
                start_work_time = System.currentTimeMillis() / 1000 + "";
            }
            UtilLog.e("tag",start_work_time);
            // The value goes back on the launching intent with RESULT_OK.
            Intent intent = this.getIntent();
            intent.putExtra("start_work_time", start_work_time);
            setResult(RESULT_OK, intent);
            finish();
        } else if (from.equals("off_work_time")) {
            if (StringUtil.isNullOrEmpty(off_work_time)) {
                off_work_time = System.currentTimeMillis() / 1000 + "";
            }
            Intent intent = this.getIntent();
            intent.putExtra("off_work_time", off_work_time);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 更新考勤各种设置
     */
    private void update(String key, final String value) {
        // PUTs the group, key, value and unit as JSON, with the stored token as the Authorization
        // header. A progress dialog covers the request and both callbacks dismiss it.
        String token = SpUtils.getInstance(context).get("token", null);
        final String URL = ConstantUtils.updateAttendanceSetting;
        final String unit_id = SpUtils.getInstance(context).get("unit_id", null);
        HttpUtils client = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("key", key);
        map.put("value", value);
        map.put("unit_id", unit_id);
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在设置");
        dialog.show();
        client.send(HttpRequest.HttpMethod.PUT, URL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "网络连接失败", false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dialog.dismiss();
                try {
                    JSONObject jObject = new JSONObject(info.result);
                    String errcode = jObject.getString("errcode");
                    String msg = jObject.getString("msg");
                    // errcode is compared as a string. Success closes the screen with result code
                    // 10001. Otherwise the server's msg is shown and the screen stays open.
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "设置成功", true);
                        Intent intent = new Intent();
                        setResult(10001, intent);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
