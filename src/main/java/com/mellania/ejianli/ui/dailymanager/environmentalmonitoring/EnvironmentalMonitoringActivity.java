package com.mellania.ejianli.ui.dailymanager.environmentalmonitoring;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.EnvironmentDeviceListBean;
import com.mellania.ejianli.bean.EnvironmentMonitoringDetailBean;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentalMonitoringActivity extends BaseActivity {

    /**
     * The request codes must stay distinct, because onActivityResult tells the screens apart only
     * by these values. DELETE_DEVICE (3) is declared further down.
     */
    private static final int SELECT_DEVICE = 1;
    private static final int DEVICE_SETTING = 2;
    private static final int DELETE_ADD = 4;
    private ImageView iv_back;
    private ImageView iv_setting;
    private TextView tv_title;
    private String user_level;
    private String project_group_id;
    private LinearLayout ll_device;
    private TextView tv_device;
    private String smart_environment_id;
    private List<EnvironmentDeviceListBean.DeviceBean> deviceBeanList = new ArrayList<>();
    /**
     * Stays null until getDetail receives a response with a non-null environment. setData and the
     * metric row click handlers read its fields.
     */
    private EnvironmentMonitoringDetailBean.EnvironmentBean environmentBean;
    private LinearLayout ll_top;
    private ScrollView scroll_view;
    private TextView tv_time;
    private ImageView iv_pm25_alert;
    private RelativeLayout rl_pm25;
    private TextView tv_pm25;
    private RelativeLayout rl_pm10;
    private TextView tv_pm10;
    private ImageView iv_pm10_alert;
    private RelativeLayout rl_temperature;
    private TextView tv_temperature;
    private ImageView iv_temperature_alert;
    private RelativeLayout rl_humidity;
    private TextView tv_humidity;
    private ImageView iv_humidity_alert;
    private RelativeLayout rl_wind_speed;
    private TextView tv_wind_speed;
    private ImageView iv_wind_speed_alert;
    private RelativeLayout rl_wind_direction;
    private TextView tv_wind_direction;
    private ImageView iv_wind_direction_alert;
    private RelativeLayout rl_noise;
    private TextView tv_noise;
    private ImageView iv_noise_alert;
    private ImageView iv_add_device;
    private View view_top;
    private RelativeLayout rl_top;
    private static final int DELETE_DEVICE = 3;
    private TextView tv_update;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //存放原始布局
        setViewLoad(R.layout.activity_environmental_monitoring, R.id.ll_top, R.id.scroll_view);
        //透明通知栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            StatusBarUtil.setImgTransparent(this);
        }

        fetchIntent();
        bindViews();
        setListener();

        // Customer units get the help icon in place of the more menu and cannot add devices.
        // onClick checks the same condition to decide what the icon does.
        if (!Util.isCurrentUnitIsCustomer(this)){//不是业主单位
            iv_setting.setImageResource(R.drawable.new_more);
        }else {//业主单位
            iv_setting.setImageResource(R.drawable.function_introduction_icon_two);
            iv_add_device.setVisibility(View.GONE);
        }

        // When the caller passes a device id, the "content" extra becomes its label and details
        // load at once. Otherwise getData chooses the device.
        if (!StringUtil.isNullOrEmpty(smart_environment_id)){
            tv_device.setText(content);
            getDetail();
        }else {
            getData();
        }


        // Uses the same code "76" that getIntroduce sends.
        browseRecordAdd("76");

    }

    /**
     * project_group_id and user_level come from SharedPreferences and fall back to "" when absent.
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        user_level = SpUtils.getInstance(this).getString("userlevel", "");
        smart_environment_id = getIntent().getStringExtra("smart_environment_id");
        content = getIntent().getStringExtra("content");

    }


    private void bindViews() {
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        //5.0以上显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view_top.setVisibility(View.VISIBLE);
        }else{//5.0以下不显示
            view_top.setVisibility(View.GONE);
        }
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tv_device = (TextView) findViewById(R.id.tv_device);
        tv_time = (TextView) findViewById(R.id.tv_time);
        rl_pm25 = (RelativeLayout) findViewById(R.id.rl_pm25);
        tv_pm25 = (TextView) findViewById(R.id.tv_pm25);
        iv_pm25_alert = (ImageView) findViewById(R.id.iv_pm25_alert);
        rl_pm10 = (RelativeLayout) findViewById(R.id.rl_pm10);
        tv_pm10 = (TextView) findViewById(R.id.tv_pm10);
        iv_pm10_alert = (ImageView) findViewById(R.id.iv_pm10_alert);
        rl_temperature = (RelativeLayout) findViewById(R.id.rl_temperature);
        tv_temperature = (TextView) findViewById(R.id.tv_temperature);
        iv_temperature_alert = (ImageView) findViewById(R.id.iv_temperature_alert);
        rl_humidity = (RelativeLayout) findViewById(R.id.rl_humidity);
        tv_humidity = (TextView) findViewById(R.id.tv_humidity);
        iv_humidity_alert = (ImageView) findViewById(R.id.iv_humidity_alert);
        rl_wind_speed = (RelativeLayout) findViewById(R.id.rl_wind_speed);
        tv_wind_speed = (TextView) findViewById(R.id.tv_wind_speed);
        iv_wind_speed_alert = (ImageView) findViewById(R.id.iv_wind_speed_alert);
        rl_wind_direction = (RelativeLayout) findViewById(R.id.rl_wind_direction);
        tv_wind_direction = (TextView) findViewById(R.id.tv_wind_direction);
        iv_wind_direction_alert = (ImageView) findViewById(R.id.iv_wind_direction_alert);
        rl_noise = (RelativeLayout) findViewById(R.id.rl_noise);
        tv_noise = (TextView) findViewById(R.id.tv_noise);
        iv_noise_alert = (ImageView) findViewById(R.id.iv_noise_alert);
        iv_add_device = (ImageView) findViewById(R.id.iv_add_device);
        ll_device = (LinearLayout) findViewById(R.id.ll_device);
        tv_update = (TextView) findViewById(R.id.tv_update);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add_device.setOnClickListener(this);
        ll_device.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        rl_pm25.setOnClickListener(this);
        rl_pm10.setOnClickListener(this);
        rl_temperature.setOnClickListener(this);
        rl_humidity.setOnClickListener(this);
        rl_wind_speed.setOnClickListener(this);
        rl_noise.setOnClickListener(this);
        tv_update.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Refreshes the current device's details without reloading the device list.
            case R.id.tv_update:
                getDetail();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_device:
                Intent intent4 = new Intent(this, NewEnvironmentalMonitoringActivity.class);
                intent4.putExtra("firstAdddevice", false);
                startActivityForResult(intent4, DELETE_ADD);
                break;
            case R.id.ll_device:
                Intent intent1 = new Intent(this, EnvironmentDeviceActivity.class);
                startActivityForResult(intent1, SELECT_DEVICE);
                break;
            case R.id.iv_setting:
                //判断是否是业主单位
                if (Util.isCurrentUnitIsCustomer(this)){//业主单位
                    getIntroduce();
                }else{//非业主单位
                    showMorePW();
                }
                break;
            // The "type" extra tells PmTwoFiveActivity which metric it gets: "1" PM2.5, "2" PM10,
            // "3" temperature, "4" humidity, "5" wind speed, "6" noise. The wind direction row has
            // no click listener.
            case R.id.rl_pm25:
                Intent intent2 = new Intent(this, PmTwoFiveActivity.class);
                intent2.putExtra("value",environmentBean.pm2p5);
                intent2.putExtra("type","1");
                intent2.putExtra("smart_environment_id",smart_environment_id);
                startActivity(intent2);

                break;
            case R.id.rl_pm10:
                Intent intent3 = new Intent(this, PmTwoFiveActivity.class);
                intent3.putExtra("value",environmentBean.pm10);
                intent3.putExtra("type","2");
                intent3.putExtra("smart_environment_id",smart_environment_id);
                startActivity(intent3);
                break;
            case R.id.rl_temperature:
                Intent intent5 = new Intent(this, PmTwoFiveActivity.class);
                intent5.putExtra("value",environmentBean.temperature);
                intent5.putExtra("type","3");
                intent5.putExtra("smart_environment_id",smart_environment_id);
                startActivity(intent5);
                break;
            case R.id.rl_humidity:
                Intent intent6 = new Intent(this, PmTwoFiveActivity.class);
                intent6.putExtra("value",environmentBean.humidity);
                intent6.putExtra("type","4");
                intent6.putExtra("smart_environment_id",smart_environment_id);
                startActivity(intent6);
                break;
            case R.id.rl_wind_speed:
                Intent intent7 = new Intent(this, PmTwoFiveActivity.class);
                intent7.putExtra("value",environmentBean.wind_speed);
                intent7.putExtra("type","5");
                intent7.putExtra("smart_environment_id",smart_environment_id);
                startActivity(intent7);
                break;
            case R.id.rl_noise:
                Intent intent8 = new Intent(this, PmTwoFiveActivity.class);
                intent8.putExtra("value",environmentBean.noise);
                intent8.putExtra("type","6");
                intent8.putExtra("smart_environment_id",smart_environment_id);
                startActivity(intent8);
                break;
        }
    }

    /**
     * 显示更多框
     */
    private void showMorePW() {
        List<String> item = new ArrayList<String>();
        List<Integer> icon = new ArrayList<Integer>();
        List<View.OnClickListener> listenerList = new ArrayList<View.OnClickListener>();
        item.add("设        置");
        icon.add(R.drawable.set_up_icon);
        listenerList.add(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,EnvironmentSettingActivity.class);
                startActivityForResult(intent,DEVICE_SETTING);
            }
        });

       // Only user levels "1" and "2" get the remove-device entry, so the menu has two or three
       // items.
       if ("1".equals(user_level) || "2".equals(user_level)) {
            item.add("摘除设备");
            icon.add(R.drawable.bbs_delete_task_list);
            listenerList.add(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent1 = new Intent(context,DeleteEnvironmentalMonitoringActivity.class);
                    startActivityForResult(intent1,DELETE_DEVICE);
                }
            });

        }
        item.add(" 使用帮助");
        icon.add(R.drawable.function_introduction_icon);
        listenerList.add(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getIntroduce();
            }
        });
        BasePopWindow popupWindow = new BasePopWindow(context, item, icon, listenerList, 3, 0, 0);
        popupWindow.setTextColor(getResources().getColor(R.color.white));
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        popupWindow.showPopupWindow(iv_setting);
    }

    //获取功能简介
    private void getIntroduce() {
        BaseModel.getIntroduce(this, 0, null, "76", Util.getVersionName(context), "android");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==SELECT_DEVICE && resultCode== RESULT_OK){
            // With RESULT_OK the picker is expected to return data carrying "smart_environment_id"
            // and "name".
            smart_environment_id = data.getStringExtra("smart_environment_id");
            String name = data.getStringExtra("name");
            SpUtils.getInstance(context).save(project_group_id,smart_environment_id);
            SpUtils.getInstance(context).save(project_group_id+smart_environment_id,name);
            tv_device.setText(name);
            getDetail();
        } else if (requestCode==DEVICE_SETTING && resultCode== RESULT_OK){
            getDetail();

        }else if (requestCode==DELETE_DEVICE && resultCode== RESULT_OK){
            getData();
        }else if (requestCode==DELETE_ADD && resultCode== RESULT_OK){
            getData();
        }

    }

    /**
     * Loads the project's devices and selects the active one. Errors show a toast, and errors and
     * timeouts end loading in the no-data state.
     */
    private void getData() {
        // Cleared first so the emptiness check in onSuccess shows whether this response selected a
        // device, not one left over from before.
        smart_environment_id = "";
        loadStart();
        addXUtilThread(EnvironmentModel.getdevices(context,project_group_id, "-1", new OnRequestListener<EnvironmentDeviceListBean>() {
            @Override
            public void onSuccess(EnvironmentDeviceListBean date) {
                if (null != date.devices && date.devices.size() > 0) {
                    // Picks the first device whose status is "1" and stops there. The label is
                    // device_num + remarks + "(" + from_name + ")", so "A01", "东门" and "总包" become
                    // "A01东门(总包)". It is stored under project_group_id + smart_environment_id,
                    // next to the id stored under project_group_id.
                    deviceBeanList = date.devices;
                    for (int i = 0; i < date.devices.size(); i++) {
                        if ("1".equals(date.devices.get(i).status)) {
                            smart_environment_id = date.devices.get(i).smart_environment_id;
                            tv_device.setText(date.devices.get(i).device_num+date.devices.get(i).remarks+"("+date.devices.get(i).from_name+")");
                            SpUtils.getInstance(context).save(project_group_id,smart_environment_id);
                            SpUtils.getInstance(context).save(project_group_id+smart_environment_id,date.devices.get(i).device_num+date.devices.get(i).remarks+"("+date.devices.get(i).from_name+")");
                            getDetail();
                            break;
                        }
                    }
                    // smart_environment_id was cleared before the request, so it is still empty
                    // here only when no device had status "1". The page then hands over to the
                    // add-device screen and closes itself.
                    if (TextUtils.isEmpty(smart_environment_id)){
                        Intent intent = new Intent(context,NewEnvironmentalMonitoringActivity.class);
                        startActivity(intent);
                        loadNoData();
                        finish();
                    }

                } else {
                    loadNoData();
                    return;
                }

            }

            @Override
            public void onError(String cause) {
                ToastUtils.shortgmsg(context, "" + cause);
                loadNoData();
            }

            @Override
            public void onTimeOut(String timeOutCause) {

            }
        }));
    }

    /**
     * Fetches the latest reading for smart_environment_id. A response without an environment
     * switches to the no-data state. Errors only toast and timeouts are ignored, so the previous
     * reading stays on screen.
     */
    private void getDetail() {
        addXUtilThread(EnvironmentModel.getEnvironmentInfo(context,project_group_id, smart_environment_id, new OnRequestListener<EnvironmentMonitoringDetailBean>() {
            @Override
            public void onSuccess(EnvironmentMonitoringDetailBean date) {
                if (null!=date && null!=date.environment){
                    loadSuccess();
                    environmentBean = date.environment;
                    setData();
                 }else{
                    loadNoData();

                }
            }

            @Override
            public void onError(String cause) {
                ToastUtils.shortgmsg(context, "" + cause);

            }

            @Override
            public void onTimeOut(String timeOutCause) {
            }
        }));
    }

    private void setData() {
        if (!TextUtils.isEmpty(environmentBean.record_time)){
            tv_time.setText("检测时间："+ TimeTools.parseTime(environmentBean.record_time,TimeTools.SLASH_YMD_HMS));
        }else {
            tv_time.setText("检测时间：");
        }
        // Rows are only ever made visible here, never hidden. A row shown for an earlier reading
        // stays visible and shows "无数据" when the new value is empty.
        if (!TextUtils.isEmpty(environmentBean.pm2p5)){
            rl_pm25.setVisibility(View.VISIBLE);
            tv_pm25.setText(environmentBean.pm2p5 + "μg/m³");
        }else {
            tv_pm25.setText("无数据");
        }
        setAlert(iv_pm25_alert, environmentBean.pm2p5_is_task);
        if (!TextUtils.isEmpty(environmentBean.pm10)){
            rl_pm10.setVisibility(View.VISIBLE);
            tv_pm10.setText(environmentBean.pm10 + "μg/m³");
        }else {
            tv_pm10.setText("无数据");
        }
        setAlert(iv_pm10_alert, environmentBean.pm10_is_task);
        if (!TextUtils.isEmpty(environmentBean.temperature)){
            rl_temperature.setVisibility(View.VISIBLE);
            tv_temperature.setText(environmentBean.temperature + "°C");
        }else {
            tv_temperature.setText("无数据");
        }
        setAlert(iv_temperature_alert, environmentBean.temperature_is_task);
        if (!TextUtils.isEmpty(environmentBean.humidity)){
            rl_humidity.setVisibility(View.VISIBLE);
            tv_humidity.setText(environmentBean.humidity + "%RH");
        }else {
            tv_humidity.setText("无数据");
        }
        setAlert(iv_humidity_alert, environmentBean.humidity_is_task);
        if (!TextUtils.isEmpty(environmentBean.wind_speed)){
            rl_wind_speed.setVisibility(View.VISIBLE);
            tv_wind_speed.setText(environmentBean.wind_speed + "m/s");
        }else {
            tv_wind_speed.setText("无数据");
        }
        setAlert(iv_wind_speed_alert, environmentBean.wind_speed_is_task);
        if (!TextUtils.isEmpty(environmentBean.wind_direction)){
            rl_wind_direction.setVisibility(View.VISIBLE);
            setWindDirection();
        }else {
            tv_wind_direction.setText("无数据");
        }
        if (!TextUtils.isEmpty(environmentBean.noise)){
            rl_noise.setVisibility(View.VISIBLE);
            tv_noise.setText(environmentBean.noise + "dB");
            setAlert(iv_noise_alert, environmentBean.noise_is_task);
        }else {
            tv_noise.setText("无数据");
        }
        setAlert(iv_noise_alert, environmentBean.noise_is_task);
    }

    /**
     * Codes "1" to "16" step clockwise through sixteen compass points, starting at 东北 and ending
     * at 东北偏北. An unlisted code leaves the previous text on screen, because there is no default
     * branch.
     */
    private void setWindDirection() {
        switch (environmentBean.wind_direction) {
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

    /**
     * "1" shows the early warning icon and "2" the report warning icon. Any other value, including
     * null, clears the background with resource id 0.
     */
    private void setAlert(ImageView imageView, String is_task){
        if ("1".equals(is_task)){
            imageView.setBackgroundResource(R.drawable.early_warning_icon);
        }else if ("2".equals(is_task)){
            imageView.setBackgroundResource(R.drawable.report_warning_icon);
        }else {
            imageView.setBackgroundResource(0);

        }
    }
}
