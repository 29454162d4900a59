package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.SmartDeviceBean;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.PmTwoFiveActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.PmTenActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the latest environmental reading for the project group stored in preferences. Each metric
 * row is hidden when its value is empty, so the screen only lists what the reading contains.
 */
public class DustMainActivity extends BaseActivity {


    private TextView tv_pm25;
    private TextView tv_pm10;
    private TextView tv_temperature;
    private TextView tv_humidity;
    private TextView tv_wind_speed;
    private TextView tv_wind_direction;
    private TextView tv_noise;
    private RelativeLayout rl_pm25;
    private RelativeLayout rl_pm10;
    private RelativeLayout rl_temperature;
    private RelativeLayout rl_humidity;
    private RelativeLayout rl_wind_speed;
    private RelativeLayout rl_wind_direction;
    private RelativeLayout rl_noise;
    private SmartDeviceBean smartDeviceBean;
    private TextView tv_time;
    /**
     * Holds the last successful response. onClick reads the PM values from it to pass to the
     * detail screens.
     */
    private MsgBean msgBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById needs it. bindViews must
        // run before setListener, which uses the bound rows. The request is sent last, once every
        // view it fills exists.
        setViewTitleAndLoad(R.layout.activity_dust_main);
        fetchIntent();//取出意图中的数据
        bindViews();//绑定控件
        setListener();//设置点击监听
        initData();//初始化其他数据
        getData();
    }

    @Override
    public void onReloadClick() {
        // A reload simply repeats the same request.
        super.onReloadClick();
        getData();
    }

    /**
     * URL is getEnvironmentInfo + "/" + project_group_id. For example, id "12" gives ".../12".
     * With no stored id the path ends in "/", and with no stored token the Authorization header is
     * empty.
     */
    private void getData() {
        String url = ConstantUtils.getEnvironmentInfo + "/" + SpUtils.getInstance(context).getString("project_group_id", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        // Puts the screen in the loading state until one of the callbacks below changes it.
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Leaves the loading state as soon as any response arrives. The branches below
                    // may then switch to the no-data state.
                    loadSuccess();

                    String result = responseInfo.result;
                    UtilLog.e("TAG", "getSmartInfo" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Only errcode 200 counts as success. The payload is the msg field, itself a
                    // JSON string.
                    if (Integer.parseInt(errcode) == 200) {
                        msgBean = JsonUtils.ToGson(msg, MsgBean.class);
                        // A 200 without an environment object shows the no-data state but, unlike
                        // other codes, no toast.
                        if (msgBean != null && msgBean.environment != null) {
                            parseData(msgBean.environment);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                        ToastUtils.shortgmsg(context, "暂无数据！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("TAG", "获取设备信息接口错误" + msg.toString());
                loadNonet();
            }
        });
    }

    /**
     * Applies one rule per metric: a non-empty value shows its row with a unit suffix, while null
     * or "" hides it. For example, pm2p5 "35" displays "35μg/m³".
     */
    private void parseData(MsgBean.EnvironmentBean bean) {
        if (!TextUtils.isEmpty(bean.pm2p5)) {
            rl_pm25.setVisibility(View.VISIBLE);
            tv_pm25.setText(bean.pm2p5 + "μg/m³");
        } else {
            rl_pm25.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.record_time)) {
            tv_time.setVisibility(View.VISIBLE);
            // record_time is formatted with the BAR_YMD_HMS pattern. When it is missing, the whole
            // time line is hidden rather than left blank.
            tv_time.setText("检测时间：" + (TimeTools.parseTime(bean.record_time, TimeTools.BAR_YMD_HMS)));
        } else {
            tv_time.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.pm10)) {
            rl_pm10.setVisibility(View.VISIBLE);
            tv_pm10.setText(bean.pm10 + "μg/m³");
        } else {
            rl_pm10.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.temperature)) {
            rl_temperature.setVisibility(View.VISIBLE);
            tv_temperature.setText(bean.temperature + "°C");
        } else {
            rl_temperature.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.humidity)) {
            rl_humidity.setVisibility(View.VISIBLE);
            tv_humidity.setText(bean.humidity + "%RH");
        } else {
            rl_humidity.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.wind_speed)) {
            rl_wind_speed.setVisibility(View.VISIBLE);
            tv_wind_speed.setText(bean.wind_speed + "m/s");
        } else {
            rl_wind_speed.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.wind_direction)) {
            rl_wind_direction.setVisibility(View.VISIBLE);
            // wind_direction is a numeric code, not text, so it goes through setWindDirection
            // instead of being shown directly.
            setWindDirection(bean);
        } else {
            rl_wind_direction.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.noise)) {
            rl_noise.setVisibility(View.VISIBLE);
            tv_noise.setText(bean.noise + "dB");
        } else {
            rl_noise.setVisibility(View.GONE);

        }
    }

    /**
     * Maps codes "1" to "16" to sixteen compass labels in clockwise order, e.g. "3" east, "7"
     * south, "11" west, "15" north. Any other code leaves the label text unchanged. The caller
     * passes only a non-empty value, since switching on a null String throws.
     */
    private void setWindDirection(MsgBean.EnvironmentBean bean) {
        switch (bean.wind_direction) {
            case "1":
                tv_wind_direction.setText("东北");
                break;
            case "2":
                tv_wind_direction.setText("东北偏东");

                break;
            case "3":
                tv_wind_direction.setText("东");

                break;
            case "4":
                tv_wind_direction.setText("东南偏东");

                break;
            case "5":
                tv_wind_direction.setText("东南");

                break;
            case "6":
                tv_wind_direction.setText("东南偏南");

                break;
            case "7":
                tv_wind_direction.setText("南");

                break;
            case "8":
                tv_wind_direction.setText("西南偏南");

                break;
            case "9":
                tv_wind_direction.setText("西南");

                break;
            case "10":
                tv_wind_direction.setText("西南偏西");

                break;
            case "11":
                tv_wind_direction.setText("西");

                break;

            case "12":
                tv_wind_direction.setText("西北偏西");

                break;
            case "13":
                tv_wind_direction.setText("西北");

                break;
            case "14":
                tv_wind_direction.setText("西北偏北");

                break;
            case "15":
                tv_wind_direction.setText("北");

                break;
            case "16":
                tv_wind_direction.setText("东北偏北");

                break;

        }
    }

    private void initData() {
        setBaseTitle("环境监测");

    }

    private void bindViews() {
        tv_pm25 = (TextView) findViewById(R.id.tv_pm25);
        tv_pm10 = (TextView) findViewById(R.id.tv_pm10);
        tv_temperature = (TextView) findViewById(R.id.tv_temperature);
        tv_humidity = (TextView) findViewById(R.id.tv_humidity);
        tv_wind_speed = (TextView) findViewById(R.id.tv_wind_speed);
        tv_wind_direction = (TextView) findViewById(R.id.tv_wind_direction);
        tv_noise = (TextView) findViewById(R.id.tv_noise);
        rl_pm25 = (RelativeLayout) findViewById(R.id.rl_pm25);
        rl_pm10 = (RelativeLayout) findViewById(R.id.rl_pm10);
        rl_temperature = (RelativeLayout) findViewById(R.id.rl_temperature);
        rl_humidity = (RelativeLayout) findViewById(R.id.rl_humidity);
        rl_wind_speed = (RelativeLayout) findViewById(R.id.rl_wind_speed);
        rl_wind_direction = (RelativeLayout) findViewById(R.id.rl_wind_direction);
        rl_noise = (RelativeLayout) findViewById(R.id.rl_noise);
        tv_time = (TextView) findViewById(R.id.tv_time);

    }

    /**
     * Only the PM2.5 and PM10 rows open a detail screen. Clicks arrive in this activity's onClick.
     */
    private void setListener() {
        rl_pm25.setOnClickListener(this);
        rl_pm10.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_pm25:
                Intent intent1 = new Intent(DustMainActivity.this, PmTwoFiveActivity.class);
                intent1.putExtra("pm2p5", msgBean.environment.pm2p5);
                startActivity(intent1);
                break;
            case R.id.rl_pm10:
                Intent intent = new Intent(DustMainActivity.this, PmTenActivity.class);
                intent.putExtra("pm10", msgBean.environment.pm10);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void fetchIntent() {
    }


    /**
     * Gson target for the msg payload, so field names must match the JSON keys. Every value is
     * kept as a String so an empty value can hide its row.
     */
    class MsgBean implements Serializable {
        EnvironmentBean environment;

        class EnvironmentBean implements Serializable {
            String smart_environment_id;
            String project_group_id;
            String record_time;
            String humidity;
            String wind_speed;
            String pm10;
            String pm2p5;
            String temperature;
            String wind_direction;
            String noise;
        }
    }
}
