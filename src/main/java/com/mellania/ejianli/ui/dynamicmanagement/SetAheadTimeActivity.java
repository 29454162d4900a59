package com.mellania.ejianli.ui.dynamicmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：设置打卡提前时间activity
 */
public class SetAheadTimeActivity extends BaseActivity {

    /**
     * Each row picks a clock-in reminder lead time of 5, 10, 15, 20, 30 or 60. The choice is saved
     * at once under key clock_in_alert; there is no separate save button.
     */
    private ImageView iv_back;
    private TextView tv_time_5, tv_time_10, tv_time_15, tv_time_20, tv_time_30, tv_time_60;
    private ImageView iv_time_5, iv_time_10, iv_time_15, iv_time_20, iv_time_30, iv_time_60;
    private RelativeLayout rl_time_5, rl_time_10, rl_time_15, rl_time_20, rl_time_30, rl_time_60;
    /**
     * Comes from the launching intent. If the extra is absent it stays null, and Gson then leaves
     * it out of the request body.
     */
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bindViews, because this call is given the layout whose views bindViews
        // looks up.
        setViewLoad(R.layout.activity_set_ahead_time, R.id.ll_personnel_title, R.id.tv_title_personnel);
        fetchIntent();
        bindViews();
        bindListeners();
        initData();
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void bindViews() {
        //返回键
        iv_back = (ImageView) findViewById(R.id.iv_back);
        //时间选择
        iv_time_5 = (ImageView) findViewById(R.id.iv_time_5);
        iv_time_10 = (ImageView) findViewById(R.id.iv_time_10);
        iv_time_15 = (ImageView) findViewById(R.id.iv_time_15);
        iv_time_20 = (ImageView) findViewById(R.id.iv_time_20);
        iv_time_30 = (ImageView) findViewById(R.id.iv_time_30);
        iv_time_60 = (ImageView) findViewById(R.id.iv_time_60);
        rl_time_5 = (RelativeLayout) findViewById(R.id.rl_time_5);
        rl_time_10 = (RelativeLayout) findViewById(R.id.rl_time_10);
        rl_time_15 = (RelativeLayout) findViewById(R.id.rl_time_15);
        rl_time_20 = (RelativeLayout) findViewById(R.id.rl_time_20);
        rl_time_30 = (RelativeLayout) findViewById(R.id.rl_time_30);
        rl_time_60 = (RelativeLayout) findViewById(R.id.rl_time_60);
    }

    private void bindListeners() {
        //设置返回键监听
        iv_back.setOnClickListener(this);
        //设置时间选择监听
        rl_time_5.setOnClickListener(this);
        rl_time_10.setOnClickListener(this);
        rl_time_15.setOnClickListener(this);
        rl_time_20.setOnClickListener(this);
        rl_time_30.setOnClickListener(this);
        rl_time_60.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                // Result 10002 means the user left without a saved change. A successful save
                // returns 10001 instead.
                setResult(10002, new Intent());
                finish();
                break;
            case R.id.rl_time_5:
                iv_time_5.setVisibility(View.VISIBLE);
                // Locks the other rows so only one value is sent per visit. Every case below
                // follows the same pattern for its own row.
                rl_time_10.setClickable(false);
                rl_time_15.setClickable(false);
                rl_time_20.setClickable(false);
                rl_time_30.setClickable(false);
                rl_time_60.setClickable(false);
                // The Integer is serialized by Gson as a JSON number, for example "value":5.
                update("clock_in_alert", 5);
                break;
            case R.id.rl_time_10:
                iv_time_10.setVisibility(View.VISIBLE);
                rl_time_5.setClickable(false);
                rl_time_15.setClickable(false);
                rl_time_20.setClickable(false);
                rl_time_30.setClickable(false);
                rl_time_60.setClickable(false);
                update("clock_in_alert", 10);
                break;
            case R.id.rl_time_15:
                iv_time_15.setVisibility(View.VISIBLE);
                rl_time_5.setClickable(false);
                rl_time_10.setClickable(false);
                rl_time_20.setClickable(false);
                rl_time_30.setClickable(false);
                rl_time_60.setClickable(false);
                update("clock_in_alert", 15);
                break;
            case R.id.rl_time_20:
                iv_time_20.setVisibility(View.VISIBLE);
                rl_time_5.setClickable(false);
                rl_time_10.setClickable(false);
                rl_time_15.setClickable(false);
                rl_time_30.setClickable(false);
                rl_time_60.setClickable(false);
                update("clock_in_alert", 20);
                break;
            case R.id.rl_time_30:
                iv_time_30.setVisibility(View.VISIBLE);
                rl_time_5.setClickable(false);
                rl_time_10.setClickable(false);
                rl_time_15.setClickable(false);
                rl_time_20.setClickable(false);
                rl_time_60.setClickable(false);
                update("clock_in_alert", 30);
                break;
            case R.id.rl_time_60:
                iv_time_60.setVisibility(View.VISIBLE);
                rl_time_5.setClickable(false);
                rl_time_10.setClickable(false);
                rl_time_15.setClickable(false);
                rl_time_20.setClickable(false);
                rl_time_30.setClickable(false);
                update("clock_in_alert", 60);
                break;
        }
    }


    private void initData() {

    }

    /**
     * 统一修改方法
     *
     * @param value 修改的值
     */
    private void update(String from_key, Object value) {
        // Sends one attendance setting as a JSON PUT: key names the setting, value is its new
        // value, and the request is scoped by project_group_id and unit_id. The activity finishes
        // with 10001 only when the server answers errcode 200.
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.updateAttendanceSetting;
        String unit_id = SpUtils.getInstance(context).get("unit_id", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        //添加头信息
        params.addHeader("Authorization", token);
        // Gson drops null map entries by default, so a missing project_group_id or unit_id is left
        // out rather than sent as null.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("value", value);
        map.put("project_group_id", project_group_id);
        map.put("key", from_key);
        map.put("unit_id", unit_id);
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport errors and non-200 errcodes both end in loadNonet, and the activity
                // stays open.
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Runs before parsing, so it is called even when the body turns out to be
                // malformed.
                loadSuccess();
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    // getString turns a numeric errcode into text, so both 200 and "200" match
                    // below.
                    String errcode = jsonObject.getString("errcode");
                    // The value is not used, but getString throws when msg is missing. That sends
                    // the flow to the catch, and the activity stays open.
                    jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        Intent intent = new Intent();
                        setResult(10001, intent);
                        ToastUtils.shortgmsg(context, "设置成功");
                        finish();
                    } else {
                        loadNonet();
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
