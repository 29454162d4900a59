package com.mellania.ejianli.ui.personnel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择工作日并返回给调用方
 */
public class SetDayActivity extends BaseActivity {

    /**
     * Checkbox N maps to the digit N in the returned string.
     */
    private CheckBox cb_day_7, cb_day_1, cb_day_2, cb_day_3, cb_day_4, cb_day_5, cb_day_6;
    private String project_group_id;
    private ArrayList dayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_set_day);
        fetchIntent();
        bindViews();
        bindListeners();
        setBaseTitle("工作日设置");
        setRight1Text("保存");
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void bindViews() {

        cb_day_7 = (CheckBox) findViewById(R.id.cb_day_7);
        cb_day_1 = (CheckBox) findViewById(R.id.cb_day_1);
        cb_day_2 = (CheckBox) findViewById(R.id.cb_day_2);
        cb_day_3 = (CheckBox) findViewById(R.id.cb_day_3);
        cb_day_4 = (CheckBox) findViewById(R.id.cb_day_4);
        cb_day_5 = (CheckBox) findViewById(R.id.cb_day_5);
        cb_day_6 = (CheckBox) findViewById(R.id.cb_day_6);


    }

    private void bindListeners() {
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The list is rebuilt on each save, so repeated taps do not pile up digits.
        dayList = new ArrayList();
        // At least one day is required. With none checked, a toast shows and the screen stays
        // open.
        if(!cb_day_1.isChecked()&&!cb_day_2.isChecked()&&!cb_day_3.isChecked()&&!cb_day_4.isChecked()&&!cb_day_5.isChecked()&&!cb_day_6.isChecked()&&!cb_day_7.isChecked()){
            ToastUtils.shortgmsg(context, "请选择工作日");
        }else {
            // Digits are added from 1 to 7 whatever order the boxes were ticked in. For example,
            // boxes 7, 1 and 3 checked give "137".
            if (cb_day_1.isChecked()) {
                dayList.add("1");
            }
            if (cb_day_2.isChecked()) {
                dayList.add("2");

            }
            if (cb_day_3.isChecked()) {
                dayList.add("3");

            }
            if (cb_day_4.isChecked()) {
                dayList.add("4");

            }
            if (cb_day_5.isChecked()) {
                dayList.add("5");

            }
            if (cb_day_6.isChecked()) {
                dayList.add("6");

            }
            if (cb_day_7.isChecked()) {
                dayList.add("7");

            }
            // No separator is used. Each day is a single digit, so the caller can read work_day
            // one character at a time.
            String str = "";
            for (int i = 0; i < dayList.size(); i++) {
                str +=dayList.get(i);
            }
            // The launching intent is reused, so extras such as project_group_id return to the
            // caller alongside work_day.
            Intent intent = getIntent();
            intent.putExtra("work_day", str);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    private void update(final String key, Object value) {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String updateAttendanceSetting = ConstantUtils.updateAttendanceSetting;
        String unit_id = SpUtils.getInstance(context).get("unit_id", null);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> param = new HashMap<>();
        // Unlike SetAheadTimeActivity, the value is sent as a JSON string.
        param.put("value", value.toString());
        param.put("project_group_id", project_group_id);
        param.put("key", key);
        param.put("unit_id", unit_id);
        Gson gson = new Gson();
        StringEntity bodyEntity;
        try {
            bodyEntity = new StringEntity(gson.toJson(param), "UTF-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        http.send(HttpRequest.HttpMethod.PUT, updateAttendanceSetting, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> finfo) {
                loadSuccess();
                JSONObject jb = null;
                try {
                    jb = new JSONObject(finfo.result);
                    String errcode = jb.getString("errcode");
                    jb.getString("msg");
                    if (errcode.equals("200")) {
                        Intent intent = new Intent();
                        setResult(10001, intent);
                        ToastUtils.shortgmsg(context, "设置成功");
                        finish();
                    } else
                        loadNonet();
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
