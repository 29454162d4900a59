package com.mellania.ejianli.ui.checkwork;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mellania.R;
import com.mellania.ejianli.bean.CheckWorkSettingBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.personnel.AMapUtil;
import com.mellania.ejianli.ui.personnel.SetAheadTimeActivity;
import com.mellania.ejianli.ui.personnel.SetDayActivity;
import com.mellania.ejianli.ui.personnel.SetDistanceActivity;
import com.mellania.ejianli.ui.personnel.SetLocationActivity;
import com.mellania.ejianli.ui.personnel.SetTimeActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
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
 * 考勤规则
 */
public class CheckOnWorkSettingActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    private ImageView attendance_on_remind;
    private LinearLayout ll_manager_set;
    private RelativeLayout rl_open;
    private ImageView work_notice_remind;
    private TextView tv_start_work;
    private TextView tv_off_work;
    private TextView tv_clock_location_name;
    private TextView tv_work_day;
    private TextView tv_clock_range;
    private TextView tv_clock_in_alert;


    private RelativeLayout rl_start_work;
    private RelativeLayout rl_finish_work;
    private RelativeLayout rl_set_day;
    private RelativeLayout rl_set_distance;
    private RelativeLayout rl_set_ahead_time_on;
    private RelativeLayout rl_set_location;
    private RelativeLayout rl_set_ahead_time_off;
    private CheckWorkSettingBean checkWorkSettingBean;
    private String project_group_id;
    String user_id;
    private String unit_id;
    private String user_level;
    private String departmentId;
    private static final int SET_DISTANCE = 1;
    private static final int SET_DAY = 2;
    private static final int START_TIME = 3;
    private static final int OFF_WORK_TIME = 4;
    private static final int SET_LOCATION = 5;
    private int clock_alert;
    private boolean look;
    private RelativeLayout rl_face;
    private ImageView iv_face;
    private String need_face_verify;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.activity_check_on_work_setting);

        mapView = (MapView) findViewById(R.id.map);
        // This must run before init, because init calls mapView.getMap() and adds the marker to
        // that map.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        // The fields filled here are needed by everything below. look decides the title and the
        // editable state, and unit_id and departmentId are sent by getData. getData runs last
        // because its callback writes into the views bound here.
        fetchIntent();
        bindViews();
        bindListeners();
        init();
        // In look mode the save button is never added and rl_open is hidden.
        if (look) {
            setBaseTitle("考勤规则");
            rl_open.setVisibility(View.GONE);
        } else {
            setBaseTitle("考勤设置");
            setRight1Text("保存");
            rl_open.setVisibility(View.VISIBLE);
        }
        getData();
    }

    private GeocodeSearch geocoderSearch;
    private AMap aMap;
    private MapView mapView;
    private Marker regeoMarker;

    private void init() {
        // The null guard keeps a repeated init from adding a second marker. regeoMarker is the
        // only marker, and each lookup moves it.
        if (aMap == null) {
            aMap = mapView.getMap();
            regeoMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(
                                    getResources(),
                                    R.drawable.localtion_point))));
        }
        // If the constructor throws, geocoderSearch stays null, and the next line and every
        // getAddress call depend on it.
        try {
            geocoderSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocoderSearch.setOnGeocodeSearchListener(this);

        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The MapView does not follow the activity lifecycle by itself. Each callback here
        // forwards to it in the same phase.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    public void getAddress(final LatLonPoint latLonPoint) {
        // The 200 is the search radius in meters around the point.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The camera and marker use the latLonPoint field, not the point in the result.
                // Callers set that field just before getAddress, so the result only decides
                // whether the map moves. 1000 is the code AMap search returns on success; any
                // other code is shown raw as a toast.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 15));
                regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
            } else {
                ToastUtils.shortgmsg(context, "无结果");
            }
        } else {
            ToastUtils.shortgmsg(context, rCode + "");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // The project, user, unit and level values come from shared preferences. Only departmentId
        // and look come from the launching intent. look defaults to false, which means editable.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        unit_id = (String) SpUtils.getInstance(context).get("unit_id", null);
        user_level = SpUtils.getInstance(context).getString("userlevel", "");
        departmentId = intent.getStringExtra("departmentId");
        look = intent.getBooleanExtra("look", false);
    }

    private void bindViews() {
        attendance_on_remind = (ImageView) findViewById(R.id.attendance_on_remind);
        ll_manager_set = (LinearLayout) findViewById(R.id.ll_manager_set);
        rl_open = (RelativeLayout) findViewById(R.id.rl_open);
        work_notice_remind = (ImageView) findViewById(R.id.work_notice_remind);
        tv_start_work = (TextView) findViewById(R.id.tv_start_work);
        tv_off_work = (TextView) findViewById(R.id.tv_off_work);
        tv_clock_location_name = (TextView) findViewById(R.id.tv_clock_location_name);
        tv_work_day = (TextView) findViewById(R.id.tv_work_day);
        tv_clock_range = (TextView) findViewById(R.id.tv_clock_range);
        tv_clock_in_alert = (TextView) findViewById(R.id.tv_clock_in_alert);

        rl_start_work = (RelativeLayout) findViewById(R.id.rl_start_work);
        rl_finish_work = (RelativeLayout) findViewById(R.id.rl_finish_work);
        rl_set_day = (RelativeLayout) findViewById(R.id.rl_set_day);
        rl_set_distance = (RelativeLayout) findViewById(R.id.rl_set_distance);
        rl_set_ahead_time_on = (RelativeLayout) findViewById(R.id.rl_set_ahead_time_on);
        rl_set_location = (RelativeLayout) findViewById(R.id.rl_set_location);
        rl_face = (RelativeLayout) findViewById(R.id.rl_face);
        iv_face = (ImageView) findViewById(R.id.iv_face);
    }

    private void bindListeners() {
        attendance_on_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (look || checkWorkSettingBean == null) {
                    return;
                }
                // Server flags use "1" for on and anything else for off. switch_2 is the on image
                // and switch_1 the off image, matching what getData draws. This needs
                // checkWorkSettingBean to be set, which happens only after getData succeeds.
                if ("1".equals(checkWorkSettingBean.setting.onOff)) {
                    attendance_on_remind.setBackgroundResource(R.drawable.switch_1);
                    checkWorkSettingBean.setting.onOff = "0";
                } else {
                    attendance_on_remind.setBackgroundResource(R.drawable.switch_2);
                    checkWorkSettingBean.setting.onOff = "1";
                }
            }
        });
        rl_start_work.setOnClickListener(this);
        rl_finish_work.setOnClickListener(this);
        rl_set_day.setOnClickListener(this);
        rl_set_distance.setOnClickListener(this);
        rl_set_ahead_time_on.setOnClickListener(this);
        rl_set_location.setOnClickListener(this);
        work_notice_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (look) {
                    return;
                }
                // clock_alert starts at 0 and only this switch changes it. It is never loaded from
                // the bean or added to the save request.
                if (clock_alert != 1) {
                    work_notice_remind.setBackgroundResource(R.drawable.switch_2);
                    clock_alert = 1;
                } else {
                    work_notice_remind.setBackgroundResource(R.drawable.switch_1);
                    clock_alert = 0;
                }
            }
        });
        iv_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (look || checkWorkSettingBean == null) {
                    return;
                }
                if ("1".equals(checkWorkSettingBean.setting.needFaceVerify)) {
                    iv_face.setBackgroundResource(R.drawable.switch_1);
                    checkWorkSettingBean.setting.needFaceVerify = "0";
                } else {
                    iv_face.setBackgroundResource(R.drawable.switch_2);
                    checkWorkSettingBean.setting.needFaceVerify = "1";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_set_distance:
                // With look set, every row that opens an editor does nothing, which keeps the
                // rules read-only.
                if (look) {
                    return;
                }
                Intent intent = new Intent(this, SetDistanceActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivityForResult(intent, SET_DISTANCE);
                break;
            case R.id.rl_set_day:
                if (look) {
                    return;
                }
                Intent d_intent = new Intent(this, SetDayActivity.class);
                d_intent.putExtra("project_group_id", project_group_id);
                startActivityForResult(d_intent, SET_DAY);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_start_work:
                if (look) {
                    return;
                }
                Intent time_intent = new Intent(this, SetTimeActivity.class);
                time_intent.putExtra("project_group_id", project_group_id);
                time_intent.putExtra("from", "start_work_time");
                startActivityForResult(time_intent, START_TIME);
                break;
            case R.id.rl_finish_work:
                if (look) {
                    return;
                }
                Intent time_intent_finish = new Intent(this, SetTimeActivity.class);
                time_intent_finish.putExtra("project_group_id", project_group_id);
                time_intent_finish.putExtra("from", "off_work_time");
                startActivityForResult(time_intent_finish, OFF_WORK_TIME);
                break;
            case R.id.rl_set_ahead_time_on:
                if (look) {
                    return;
                }
                Intent ahead_time_on = new Intent(this, SetAheadTimeActivity.class);
                ahead_time_on.putExtra("project_group_id", project_group_id);
                // 10001 is a request code with no branch in onActivityResult.
                startActivityForResult(ahead_time_on, 10001);
                break;
            case R.id.rl_set_location:
                if (look) {
                    return;
                }
                Intent location = new Intent(this, SetLocationActivity.class);
                location.putExtra("project_group_id", project_group_id);
                startActivityForResult(location, SET_LOCATION);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK, so a cancelled picker leaves the bean unchanged. The
        // extra keys must match what each picker activity puts in its result.
        if (requestCode == SET_DISTANCE && resultCode == RESULT_OK) {
            checkWorkSettingBean.setting.clockRange = data.getStringExtra("clock_range");
            tv_clock_range.setText(checkWorkSettingBean.setting.clockRange);
        } else if (requestCode == SET_DAY && resultCode == RESULT_OK) {
            checkWorkSettingBean.setting.workDay = data.getStringExtra("work_day");
            String work_day = "";
            String day = "";
            // Each digit 1 to 7 of workDay maps to Monday through Sunday, and every label gets a
            // trailing comma. For example, "135" shows as "周一,周三,周五,". day is not reset, so any
            // other character repeats the previous label. The string is expected to hold only
            // those digits, and an empty string shows an empty text.
            for (int i = 0; i < checkWorkSettingBean.setting.workDay.length(); i++) {
                char c = checkWorkSettingBean.setting.workDay.charAt(i);
                if (String.valueOf(c).equals("1")) {
                    day = "周一";
                }
                if (String.valueOf(c).equals("2")) {
                    day = "周二";

                }
                if (String.valueOf(c).equals("3")) {
                    day = "周三";
                }
                if (String.valueOf(c).equals("4")) {
                    day = "周四";
                }
                if (String.valueOf(c).equals("5")) {
                    day = "周五";
                }
                if (String.valueOf(c).equals("6")) {
                    day = "周六";
                }
                if (String.valueOf(c).equals("7")) {
                    day = "周日";
                }
                work_day = work_day + day + ",";
            }
            tv_work_day.setText(work_day);
        } else if (requestCode == START_TIME && resultCode == RESULT_OK) {
            checkWorkSettingBean.setting.startWorkTime = data.getStringExtra("start_work_time");
            tv_start_work.setText("" + TimeTools.parseTimeS(checkWorkSettingBean.setting.startWorkTime));
        } else if (requestCode == OFF_WORK_TIME && resultCode == RESULT_OK) {
            checkWorkSettingBean.setting.offWorkTime = data.getStringExtra("off_work_time");
            tv_off_work.setText("" + TimeTools.parseTimeS(checkWorkSettingBean.setting.offWorkTime));

        } else if (requestCode == SET_LOCATION && resultCode == RESULT_OK) {
            checkWorkSettingBean.setting.clockLocation = data.getStringExtra("clockLocation");
            checkWorkSettingBean.setting.clockLocationName = data.getStringExtra("clockLocationName");
            checkWorkSettingBean.setting.clockLocationAddress = data.getStringExtra("clockLocationAddress");
            tv_clock_location_name.setText(checkWorkSettingBean.setting.clockLocationName);
            // clockLocation is read as "latitude,longitude", split at the first comma. For
            // example, "39.90,116.40" gives latitude 39.90 and longitude 116.40. A value without a
            // comma makes substring throw, so the picker must return both parts.
            Double latitude = Double.valueOf(checkWorkSettingBean.setting.clockLocation.substring(0, checkWorkSettingBean.setting.clockLocation.indexOf(",")));
            Double longitude = Double.valueOf(checkWorkSettingBean.setting.clockLocation.substring(checkWorkSettingBean.setting.clockLocation.indexOf(",") + 1,
                    checkWorkSettingBean.setting.clockLocation.length()));
            latLonPoint = new LatLonPoint(latitude, longitude);
            // The map recenters only after the reverse lookup answers, so there is a short delay
            // before the marker moves to the chosen point.
            getAddress(latLonPoint);
        }
    }

    private LatLonPoint latLonPoint;

    private void getData() {
        loadStart();
        addXUtilThread(CheckWorkModel.getAttendance(context, unit_id, departmentId, new OnRequestListener<CheckWorkSettingBean>() {
            @Override
            public void onSuccess(CheckWorkSettingBean checkWorkSettingBean1) {
                loadSuccess();
                // The face verification row is shown only when faceVerifyAuth is "1". This applies
                // whether or not a setting exists; the switch state itself comes from
                // setting.needFaceVerify.
                if ("1".equals(checkWorkSettingBean1.faceVerifyAuth)) {
                    rl_face.setVisibility(View.VISIBLE);
                } else {
                    rl_face.setVisibility(View.GONE);
                }

                if (checkWorkSettingBean1.setting != null) {
                    checkWorkSettingBean = checkWorkSettingBean1;
                    tv_start_work.setText("" + TimeTools.parseTimeS(checkWorkSettingBean.setting.startWorkTime));
                    tv_off_work.setText("" + TimeTools.parseTimeS(checkWorkSettingBean.setting.offWorkTime));
                    if ("1".equals(checkWorkSettingBean.setting.onOff)) {
                        attendance_on_remind.setBackgroundResource(R.drawable.switch_2);
                    } else {
                        attendance_on_remind.setBackgroundResource(R.drawable.switch_1);
                    }
                    need_face_verify = checkWorkSettingBean.setting.needFaceVerify;
                    if ("1".equals(need_face_verify)) {
                        iv_face.setBackgroundResource(R.drawable.switch_2);
                    } else {
                        iv_face.setBackgroundResource(R.drawable.switch_1);
                    }
                    tv_clock_location_name.setText(checkWorkSettingBean.setting.clockLocationName);
                    String work_day = "";
                    String day = "";
                    // Same digit-to-weekday mapping as the SET_DAY result. "1234567" becomes seven
                    // labels, each followed by a comma.
                    for (int i = 0; i < checkWorkSettingBean.setting.workDay.length(); i++) {
                        char c = checkWorkSettingBean.setting.workDay.charAt(i);
                        if (String.valueOf(c).equals("1")) {
                            day = "周一";
                        }
                        if (String.valueOf(c).equals("2")) {
                            day = "周二";

                        }
                        if (String.valueOf(c).equals("3")) {
                            day = "周三";
                        }
                        if (String.valueOf(c).equals("4")) {
                            day = "周四";
                        }
                        if (String.valueOf(c).equals("5")) {
                            day = "周五";
                        }
                        if (String.valueOf(c).equals("6")) {
                            day = "周六";
                        }
                        if (String.valueOf(c).equals("7")) {
                            day = "周日";
                        }
                        work_day = work_day + day + ",";
                    }
                    tv_work_day.setText(work_day);
                    // clockRange is in meters and clockInAlert in minutes, so "50" shows as "50米"
                    // and "10" as "提前10分钟".
                    tv_clock_range.setText(checkWorkSettingBean.setting.clockRange + "米");
                    tv_clock_in_alert.setText("提前" + checkWorkSettingBean.setting.clockInAlert + "分钟");
                    if (!StringUtil.isNullOrEmpty(checkWorkSettingBean.setting.clockLocation)) {
                        // Same "latitude,longitude" split as in onActivityResult. The empty check
                        // above keeps an unset location from reaching substring; it shows a data
                        // error toast instead.
                        Double latitude = Double.valueOf(checkWorkSettingBean.setting.clockLocation.substring(0, checkWorkSettingBean.setting.clockLocation.indexOf(",")));
                        Double longitude = Double.valueOf(checkWorkSettingBean.setting.clockLocation.substring(checkWorkSettingBean.setting.clockLocation.indexOf(",") + 1,
                                checkWorkSettingBean.setting.clockLocation.length()));
                        latLonPoint = new LatLonPoint(latitude, longitude);
                        getAddress(latLonPoint);
                    } else {
                        ToastUtils.shortgmsg(context, "数据异常");
                    }
                } else {
                    // When the server has no setting yet, an empty bean takes its place. The
                    // toggles and result handlers can then write into it, and the save checks
                    // report each missing field instead of failing on null.
                    checkWorkSettingBean = new CheckWorkSettingBean();
                    checkWorkSettingBean.setting = new CheckWorkSettingBean.SettingBean();
                }
            }

            @Override
            public void onError(String result) {
                loadNonet();
                ToastUtils.shortgmsg(context, result);
            }

            @Override
            public void onTimeOut(String result) {
                loadNonet();
                ToastUtils.shortgmsg(context, result);
            }
        }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (checkWorkSettingBean == null) {
            return;
        }
        // The checks run in this order and stop at the first empty field, so only one prompt shows
        // at a time and nothing is sent. onOff, needFaceVerify and the location name/address are
        // not checked.
        if (StringUtil.isNullOrEmpty(checkWorkSettingBean.setting.startWorkTime)) {
            com.mellania.utils.ToastUtils.show("请选择上班时间");
            return;
        }
        if (StringUtil.isNullOrEmpty(checkWorkSettingBean.setting.offWorkTime)) {
            com.mellania.utils.ToastUtils.show("请选择下班时间");
            return;
        }
        if (StringUtil.isNullOrEmpty(checkWorkSettingBean.setting.workDay)) {
            com.mellania.utils.ToastUtils.show("请选择工作日");
            return;
        }
        if (StringUtil.isNullOrEmpty(checkWorkSettingBean.setting.clockLocation)) {
            com.mellania.utils.ToastUtils.show("请选择打卡地点");
            return;
        }
        if (StringUtil.isNullOrEmpty(checkWorkSettingBean.setting.clockRange)) {
            com.mellania.utils.ToastUtils.show("请选择打卡有效距离范围");
            return;
        }
        update();

    }

    private void update() {
        //获取token
        String token = (String) SpUtils.getInstance(context).get("token", null);
        //请求数据
        String url = ConstantUtils.saveSettingAttendance;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The stored token goes into the Authorization header exactly as saved. A missing token is
        // stored as null.
        params.addHeader("Authorization", token);
        Map map = new HashMap();
        map.put("projectGroupId", project_group_id);
        map.put("unitId", unit_id);
        // Without a departmentId the rule is saved at level "2" for the unit. With one it is saved
        // at level "3" and the departmentId goes along.
        if (StringUtil.isNullOrEmpty(departmentId)) {
            map.put("level", "2");
        } else {
            map.put("level", "3");
            map.put("departmentId", departmentId);
        }
        map.put("onOff", checkWorkSettingBean.setting.onOff);
        map.put("startWorkTime", checkWorkSettingBean.setting.startWorkTime);
        map.put("offWorkTime", checkWorkSettingBean.setting.offWorkTime);
        map.put("workDay", checkWorkSettingBean.setting.workDay);
        map.put("clockLocation", checkWorkSettingBean.setting.clockLocation);
        map.put("clockLocationName", checkWorkSettingBean.setting.clockLocationName);
        map.put("clockLocationAddress", checkWorkSettingBean.setting.clockLocationAddress);
        map.put("clockRange", checkWorkSettingBean.setting.clockRange);
        map.put("needFaceVerify", checkWorkSettingBean.setting.needFaceVerify);
        try {
            // The map goes out as a UTF-8 JSON body. If the encoding were rejected, the request
            // would still be sent, but without this body.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.i("updateAttendance", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString throws when a key is absent, so a reply without both errcode and
                    // msg ends in the catch and shows nothing. errcode is compared as the string
                    // "200".
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        Intent intent = new Intent();
                        // Result code 10001 lets the opener detect a successful save. The screen
                        // stays open afterwards.
                        setResult(10001, intent);
                        com.mellania.utils.ToastUtils.show("设置成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }
}
