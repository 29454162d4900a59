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
 * 功能描述：设置打卡距离activity
 *
 */
public class SetDistanceActivity extends BaseActivity {
    /**
     * Each row picks a clock-in distance and saves it at once under key clock_range. Per the row
     * comments the values are metres, from 100 to 30000.
     */
    private RelativeLayout ll_personnel_title;
    private ImageView iv_back;
    private TextView tv_title_personnel;
    private RelativeLayout rl_distance_100;
    private ImageView iv_distance_100;
    private RelativeLayout rl_distance_300;
    private ImageView iv_distance_300;
    private RelativeLayout rl_distance_500;
    private ImageView iv_distance_500;
    private RelativeLayout rl_distance_1000;
    private ImageView iv_distance_1000;
    private RelativeLayout rl_distance_2000;
    private ImageView iv_distance_2000;
    private RelativeLayout rl_distance_five_km;
    private ImageView iv_distance_5000;
    private RelativeLayout rl_distance_10000;
    private ImageView iv_distance_10000;
    private RelativeLayout rl_distance_30000;
    private ImageView iv_distance_30000;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bindViews, because this call is given the layout whose views bindViews
        // looks up.
        setViewLoad(R.layout.activity_set_distance,R.id.ll_personnel_title,R.id.tv_title_personnel);
        fetchIntent();
        bindViews();
        bindListeners();
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void bindViews() {
        //ll-title
        ll_personnel_title = (RelativeLayout) findViewById(R.id.ll_personnel_title);
        //返回
        iv_back = (ImageView) findViewById(R.id.iv_back);
        //标题
        tv_title_personnel = (TextView) findViewById(R.id.tv_title_personnel);
        //距离
        rl_distance_100 = (RelativeLayout) findViewById(R.id.rl_distance_100);
        iv_distance_100 = (ImageView) findViewById(R.id.iv_distance_100);
        rl_distance_300 = (RelativeLayout) findViewById(R.id.rl_distance_300);
        iv_distance_300 = (ImageView) findViewById(R.id.iv_distance_300);
        rl_distance_500 = (RelativeLayout) findViewById(R.id.rl_distance_500);
        iv_distance_500 = (ImageView) findViewById(R.id.iv_distance_500);
        rl_distance_1000 = (RelativeLayout) findViewById(R.id.rl_distance_1000);
        iv_distance_1000 = (ImageView) findViewById(R.id.iv_distance_1000);
        rl_distance_2000 = (RelativeLayout) findViewById(R.id.rl_distance_2000);
        iv_distance_2000 = (ImageView) findViewById(R.id.iv_distance_2000);
        // The five_km row pairs with iv_distance_5000 and sends 5000.
        rl_distance_five_km = (RelativeLayout) findViewById(R.id.rl_distance_five_km);
        iv_distance_5000 = (ImageView) findViewById(R.id.iv_distance_5000);
        rl_distance_10000 = (RelativeLayout) findViewById(R.id.rl_distance_10000);
        iv_distance_10000 = (ImageView) findViewById(R.id.iv_distance_10000);
        rl_distance_30000 = (RelativeLayout) findViewById(R.id.rl_distance_30000);
        iv_distance_30000 = (ImageView) findViewById(R.id.iv_distance_30000);
    }

    private void bindListeners() {
        //设置返回键监听
        iv_back.setOnClickListener(this);
        //设置距离监听
        rl_distance_100.setOnClickListener(this);
        rl_distance_300.setOnClickListener(this);
        rl_distance_500.setOnClickListener(this);
        rl_distance_1000.setOnClickListener(this);
        rl_distance_2000.setOnClickListener(this);
        rl_distance_five_km.setOnClickListener(this);
        rl_distance_10000.setOnClickListener(this);
        rl_distance_30000.setOnClickListener(this);
    }

    /**
     * Set to the same number that is passed to update in each case.
     */
    private int clock_range;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                //返回
                setResult(10002, new Intent());
                finish();
                break;
            case R.id.rl_distance_100:
                //100m
                iv_distance_100.setVisibility(View.VISIBLE);
                clock_range = 100;
                // Sent as an Integer, so the body carries a JSON number, for example
                // "key":"clock_range" with "value":100.
                update("clock_range", 100);

                break;
            case R.id.rl_distance_300:
                //300m
                iv_distance_300.setVisibility(View.VISIBLE);
                clock_range = 300;
                update("clock_range", 300);

                break;
            case R.id.rl_distance_500:
                //500m
                iv_distance_500.setVisibility(View.VISIBLE);
                clock_range = 500;
                update("clock_range", 500);

                break;
            case R.id.rl_distance_1000:
                //1000m
                iv_distance_1000.setVisibility(View.VISIBLE);
                clock_range = 1000;
                update("clock_range", 1000);

                break;
            case R.id.rl_distance_2000:
                //2000m
                iv_distance_2000.setVisibility(View.VISIBLE);
                clock_range = 2000;
                update("clock_range", 2000);

                break;
            case R.id.rl_distance_five_km:
                //5000m
                iv_distance_5000.setVisibility(View.VISIBLE);
                clock_range = 5000;
                update("clock_range", 5000);

                break;
            case R.id.rl_distance_10000:
                //10000m
                iv_distance_10000.setVisibility(View.VISIBLE);
                clock_range = 10000;
                update("clock_range", 10000);

                break;
            case R.id.rl_distance_30000:
                //30000m
                iv_distance_30000.setVisibility(View.VISIBLE);
                clock_range = 30000;
                update("clock_range", 30000);

                break;
        }
    }

    /**
     * 统一修改方法
     *
     * @param value 修改的值
     */
    private void update(String from_key, Object value) {
        // Sends one attendance setting as a JSON PUT, scoped by project_group_id and unit_id. It
        // finishes with 10001 only on errcode 200.
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.updateAttendanceSetting;
        String unit_id = SpUtils.getInstance(context).get("unit_id", null);
        HttpUtils utils = new com.lidroid.xutils.HttpUtils();
        RequestParams params = new RequestParams();
        //添加头信息
        params.addHeader("Authorization", token);
        // Gson drops null map entries by default, so a missing project_group_id or unit_id is
        // omitted rather than sent as null.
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
                // Transport errors show the no-network state. The activity stays open, and any
                // check mark already shown stays visible.
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Runs before parsing, so it is called even when the body fails to parse.
                loadSuccess();
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    // getString turns a numeric errcode into text, so both 200 and "200" match
                    // below.
                    String errcode = jsonObject.getString("errcode");
                    // Both fields are required. If either is missing, a JSONException is thrown
                    // and only printed, so the screen stays open with no message.
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        Intent intent = new Intent();
                        setResult(10001, intent);
                        ToastUtils.shortgmsg(context, "设置成功");
                        finish();
                    } else {
                        // A non-200 answer shows the server's msg and keeps the screen open so
                        // another distance can be picked.
                        ToastUtils.shortgmsg(context, msg);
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
