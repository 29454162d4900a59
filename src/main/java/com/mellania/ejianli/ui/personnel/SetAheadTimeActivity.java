package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
 * 设置打卡提前提醒时间
 */
public class SetAheadTimeActivity extends BaseActivity {


    private ImageView iv_back;
    /**
     * One check mark and one row per option. The suffix is the number sent as the value.
     */
    private ImageView iv_time_5, iv_time_10, iv_time_15, iv_time_20, iv_time_30, iv_time_60;
    private RelativeLayout rl_time_5, rl_time_10, rl_time_15, rl_time_20, rl_time_30, rl_time_60;
    /**
     * Sent in the update body to say which project group the setting belongs to.
     */
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_set_ahead_time, R.id.ll_personnel_title, R.id.tv_title_personnel);
        fetchIntent();
        bindViews();
        bindListeners();
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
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
        iv_back.setOnClickListener(this);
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
        // Back returns 10002 and a successful save returns 10001, so the caller tells cancel from
        // save by result code.
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                setResult(10002, intent);
                finish();
                break;
            // Each option shows its own check mark and disables the other five rows, so no second
            // option can start another request. The tapped row itself stays clickable.
            case R.id.rl_time_5:
                iv_time_5.setVisibility(View.VISIBLE);
                rl_time_10.setClickable(false);
                rl_time_15.setClickable(false);
                rl_time_20.setClickable(false);
                rl_time_30.setClickable(false);
                rl_time_60.setClickable(false);
                // The value goes in as an Integer, and Gson writes it as a JSON number, e.g.
                // "value":5.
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

    private void update(final String key, Object value) {
        loadStart();
        // Token and unit id come from stored preferences with a null default.
        String token = SpUtils.getInstance(context).get("token", null);
        String updateAttendanceSetting = ConstantUtils.updateAttendanceSetting;
        String unit_id = SpUtils.getInstance(context).get("unit_id", null);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> param = new HashMap<>();
        // value stays an Object, so its JSON type follows the argument. The body is a HashMap, so
        // key order in the JSON is not fixed.
        param.put("value", value);
        param.put("project_group_id", project_group_id);
        param.put("key", key);
        param.put("unit_id", unit_id);
        Gson gson = new Gson();
        StringEntity bodyEntity;
        try {
            // UTF-8 is a charset every Java platform must support, so in practice this catch is
            // not reached.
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
                    // Success is decided by errcode in the body, not the HTTP status. getString
                    // also accepts a numeric 200 and returns "200".
                    jb = new JSONObject(finfo.result);
                    String errcode = jb.getString("errcode");
                    // This read requires msg to be present. Without it a JSONException skips the
                    // result and the activity stays open.
                    jb.getString("msg");
                    if (errcode.equals("200")) {
                        Intent intent = new Intent();
                        // 10001 is the saved code that pairs with 10002 from the back button.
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
