package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.mellania.R;
import com.mellania.ejianli.bean.AttendanceMapBean;
import com.mellania.ejianli.bean.SignCompanyRecordBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图分析
 */
public class MapAttendanceActivity extends BaseActivity implements
        LocationSource, AMapLocationListener, AMap.OnMarkerClickListener {
    private ImageView iv_back;
    private LinearLayout ll_content;
    private View view_top;
    private TextView tv_true_to;
    private TextView tv_total;
    private AttendanceMapBean attendanceMapBean;
    private MapView map_view;
    private AMap aMap;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private List<AttendanceMapBean.Location> locationList;
    private List<SignCompanyRecordBean.SignRecordBean> signRecordBeanList;
    private String token;
    private String project_group_id;
    private String clickYear;
    private String clickMonth;
    private String clickDay;
    private ArrayList<Marker> markers = new ArrayList<>();
    private String type;
    private TextView tv_title;
    private TextView tv_right;
    private SignCompanyRecordBean signCompanyRecordBean;
    private String smart_team_id;
    private String unit_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_map_attendance, R.id.ll_top, R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(MapAttendanceActivity.this);
        }
        // fetchIntent must run first, because the type, the date and the filter ids it reads
        // decide which requests start below. bindViews must run before initData, which reads
        // map_view.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        map_view.onCreate(savedInstanceState); // 创建地图
        // Type "1" shows clock-in data from a single request. Type "2" sends the count request and
        // the list request side by side. Any other value starts no request and leaves the title
        // unchanged.
        if ("1".equals(type)) {
            tv_title.setText("劳务人员打卡情况");
            getCheckData();
        } else if ("2".equals(type)) {
            tv_title.setText("劳务人员签到情况");
            getTotalCount();
            getSignData();
        }

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(context, MapDetailActivity.class);
                // When an extra is missing, concatenation turns it into the text "null", so the
                // detail screen always receives a non-null string.
                intent.putExtra("clickYear", "" + clickYear);
                intent.putExtra("clickMonth", "" + clickMonth);
                intent.putExtra("clickDay", "" + clickDay);
                intent.putExtra("type", type);
                // attendanceMapBean is filled only by a 200 response from getCheckData or
                // getTotalCount. Its statistics are passed on unchanged; before that none are
                // passed, and the detail screen shows no counts.
                intent.putExtra("statistics", attendanceMapBean == null ? null : attendanceMapBean.statistics);
                intent.putExtra("unit_id", unit_id + "");
                intent.putExtra("smart_team_id", smart_team_id + "");
                startActivity(intent);
                break;
        }
    }

    /**
     * Every extra may be absent and then stays null. unit_id and smart_team_id are optional
     * filters for the sign-in requests.
     */
    private void fetchIntent() {
        clickYear = getIntent().getStringExtra("clickYear");
        clickMonth = getIntent().getStringExtra("clickMonth");
        clickDay = getIntent().getStringExtra("clickDay");
        type = getIntent().getStringExtra("type");
        unit_id = getIntent().getStringExtra("unit_id");
        smart_team_id = getIntent().getStringExtra("smart_team_id");
        token = SpUtils.getInstance(MapAttendanceActivity.this)
                .getString("token", "");
        project_group_id = SpUtils
                .getInstance(MapAttendanceActivity.this).getString(
                        "project_group_id", "");
    }

    /**
     * 从网络上获取打卡数据
     */
    private void getCheckData() {
        String url = ConstantUtils.attendanceDayLocations;
        // 获取请求对象
        HttpUtils client = new HttpUtils();
        // 设置网络缓存: 设置的时间内访问的是缓存，时间外访问的是网络
        client.configDefaultHttpCacheExpiry(1000);
        // Cache expiry is in milliseconds, so a repeated GET within one second can be answered
        // from the cache.
        client.configDefaultHttpCacheExpiry(1000);

        // 获取请求参数
        RequestParams params = new RequestParams();
        // 添加头信息
        params.addHeader("Authorization", token);

        // 添加参数
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("year", clickYear);// 获取 年
        params.addQueryStringParameter("month", clickMonth);
        params.addQueryStringParameter("day", clickDay);
        UtilLog.e("tag", clickYear + "--clickYear");
        UtilLog.e("tag", clickMonth + "--clickMonth");
        UtilLog.e("tag", clickDay + "--clickDay");
        loadStart();
        // 发起get请求
        HttpHandler<String> handler = client.send(
                HttpRequest.HttpMethod.GET, url, params,
                // 回调类
                new RequestCallBack<String>() {
                    // 访问成功回调方法
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // 处理数据-页面显示
                        loadSuccess();

                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            // getString returns text whether errcode arrives as a number or a
                            // string, so the comparison with "200" covers both. msg is likewise
                            // read as text and then parsed a second time by Gson.
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                attendanceMapBean = JsonUtils.ToGson(msg,
                                        AttendanceMapBean.class);
                                // A missing bean or missing statistics counts as no data.
                                // Statistics with an empty locations list still show the counts
                                // but add no markers.
                                if (attendanceMapBean != null && attendanceMapBean.statistics != null) {
                                    tv_true_to.setText("打卡人数：" + attendanceMapBean.statistics.clock_count);
                                    tv_total.setText("应到总人数：" + attendanceMapBean.statistics.total);
                                    tv_right.setText("打卡明细");
                                    if (attendanceMapBean.locations != null && attendanceMapBean.locations.size() > 0) {
                                        locationList = attendanceMapBean.locations;
                                        addMarker();
                                    }
                                }else {
                                    loadNoData();
                                }
                            } else {// 返回错误信息
                                loadNonet();
                                ToastUtils.shortgmsg(context, "请求失败" + msg);
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only printed. loadSuccess has already run, so the
                            // page stays in its loaded state without markers.
                            e.printStackTrace();
                        }
                    }

                    // 访问失败回调方法
                    @Override
                    public void onFailure(HttpException error, String msg) {

                        loadNonet();
                        UtilLog.e("tag", msg.toString());
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }

                });

        addXUtilThread(handler);
    }

    /**
     * 获取签到 应到 实到总人数（根据传进来的unit_id和smart_team_id来）
     */
    private void getTotalCount() {
        // This request runs beside getSignData and leaves the loading state to it. Only its
        // failure path calls loadNonet, which then switches the page to the no-network state
        // whatever the list request returns.
        String url = ConstantUtils.signinStatisticsOfDay;
        // 获取请求对象
        HttpUtils client = new HttpUtils();

        // 设置网络缓存: 设置的时间内访问的是缓存，时间外访问的是网络
        client.configDefaultHttpCacheExpiry(1000);
        client.configDefaultHttpCacheExpiry(1000);

        // 获取请求参数
        RequestParams params = new RequestParams();
        // 添加头信息
        params.addHeader("Authorization", token);

        // 添加参数
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("year", clickYear);// 获取 年
        params.addQueryStringParameter("month", clickMonth);// 获取 月
        params.addQueryStringParameter("day", clickDay);// 获取 日
        if (!StringUtil.isNullOrEmpty(unit_id)) {
            params.addQueryStringParameter("unit_id", unit_id + "");
        }
        if (!StringUtil.isNullOrEmpty(smart_team_id)) {
            params.addQueryStringParameter("smart_team_id", smart_team_id + "");
        } else {
            // getSignData leaves smart_team_id out when none was passed in. This request always
            // sends it, using "-1" in that case.
            params.addQueryStringParameter("smart_team_id", "-1");
        }
        UtilLog.e("tag", clickYear + "--clickYear");
        UtilLog.e("tag", clickMonth + "--clickMonth");
        UtilLog.e("tag", clickDay + "--clickDay");
        UtilLog.e("tag", unit_id + "--unit_id");
        UtilLog.e("tag", smart_team_id + "--smart_team_id");
        // 发起get请求
        HttpHandler<String> handler = client.send(
                HttpRequest.HttpMethod.GET, url, params,
                // 回调类
                new RequestCallBack<String>() {
                    // 访问成功回调方法
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // 处理数据-页面显示
                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                // Overwrites attendanceMapBean. In type "2" this is the only
                                // source of the statistics sent to MapDetailActivity.
                                attendanceMapBean = JsonUtils.ToGson(msg,
                                        AttendanceMapBean.class);
                                if (attendanceMapBean != null && attendanceMapBean.statistics != null) {
                                    tv_true_to.setText("签到人数：" + attendanceMapBean.statistics.signin_count);
                                    tv_total.setText("应到总人数：" + attendanceMapBean.statistics.total);
                                    tv_right.setText("签到明细");
                                }
                            } else {// 返回错误信息
                                ToastUtils.shortgmsg(context, "获取人数失败" + msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // 访问失败回调方法
                    @Override
                    public void onFailure(HttpException error, String msg) {

                        loadNonet();
                        UtilLog.e("tag", msg.toString());
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }

                });
        addXUtilThread(handler);
    }

    /**
     * 获取签到数据
     */
    private void getSignData() {
        String url = ConstantUtils.signinsOfDay;
        // 获取请求对象
        HttpUtils client = new HttpUtils();
        // 设置网络缓存: 设置的时间内访问的是缓存，时间外访问的是网络
        client.configDefaultHttpCacheExpiry(1000);
        client.configDefaultHttpCacheExpiry(1000);

        // 获取请求参数
        RequestParams params = new RequestParams();
        // 添加头信息
        params.addHeader("Authorization", token);

        // 添加参数
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", "1");
        params.addQueryStringParameter("pageSize", "-99999");
        params.addQueryStringParameter("year", clickYear);// 获取 年
        params.addQueryStringParameter("month", clickMonth);
        params.addQueryStringParameter("day", clickDay);
        params.addQueryStringParameter("is_signin", "1");
        if (!StringUtil.isNullOrEmpty(unit_id)) {
            params.addQueryStringParameter("unit_id", unit_id + "");
        }
        if (!StringUtil.isNullOrEmpty(smart_team_id)) {
            params.addQueryStringParameter("smart_team_id", smart_team_id + "");
        }
        UtilLog.e("tag", clickYear + "--clickYear");
        UtilLog.e("tag", clickMonth + "--clickMonth");
        UtilLog.e("tag", clickDay + "--clickDay");
        loadStart();
        // 发起get请求
        HttpHandler<String> handler = client.send(
                HttpRequest.HttpMethod.GET, url, params,
                // 回调类
                new RequestCallBack<String>() {
                    // 访问成功回调方法
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // 处理数据-页面显示
                        loadSuccess();
                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                signCompanyRecordBean = JsonUtils.ToGson(msg,
                                        SignCompanyRecordBean.class);
                                // A null list shows the no-data state. An empty list leaves the
                                // map without markers and does not show that state.
                                if (signCompanyRecordBean != null && signCompanyRecordBean.signins != null) {
                                    if (signCompanyRecordBean.signins.size() > 0) {
                                        signRecordBeanList = signCompanyRecordBean.signins;
                                        addSignMarker();
                                    }
                                } else {
                                    loadNoData();
                                }
                            } else {// 返回错误信息
                                loadNonet();
                                ToastUtils.shortgmsg(context, "请求失败" + msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // 访问失败回调方法
                    @Override
                    public void onFailure(HttpException error, String msg) {

                        loadNonet();
                        UtilLog.e("tag", msg.toString());
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }

                });
        addXUtilThread(handler);
    }

    /**
     * 添加图标
     */
    private void addMarker() {


        // Adds one marker for each location whose clock_location is non-empty and skips the
        // others. Markers build up in markers across calls.
        for (int i = 0; i < locationList.size(); i++) {
            AttendanceMapBean.Location location = locationList.get(i);
            if (!StringUtil.isNullOrEmpty(location.clock_location)) {
                MarkerOptions markerOption;
                markerOption = new MarkerOptions();
                // clock_location holds "latitude,longitude", so "30.5,114.3" gives LatLng(30.5,
                // 114.3). Float parsing keeps about 7 significant digits before the value is
                // widened to double.
                String position[] = location.clock_location.split(",");
                markerOption.position(new LatLng(Float.parseFloat(position[0]), Float.parseFloat(position[1])));

                // The point of the icon at 90% of its width, on its bottom edge, sits on the
                // coordinate.
                markerOption.anchor(0.9f, 1.0f);
                markerOption.snippet("").title(location.name);

                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.attendance_head_icon)));
                // 设置Marker可见
                markerOption.visible(true);
                Marker marker = aMap.addMarker(markerOption);

                markers.add(marker);
            }
        }
        // Set after the markers exist. Setting it again on a later call replaces the same
        // listener.
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * 添加签到图标
     */
    private void addSignMarker() {


        for (int i = 0; i < signRecordBeanList.size(); i++) {
            SignCompanyRecordBean.SignRecordBean location = signRecordBeanList.get(i);
            if (!StringUtil.isNullOrEmpty(location.last_location)) {
                MarkerOptions markerOption;
                markerOption = new MarkerOptions();
                // last_location has the same "latitude,longitude" form as clock_location.
                String position[] = location.last_location.split(",");
                markerOption.position(new LatLng(Float.parseFloat(position[0]), Float.parseFloat(position[1])));

                markerOption.anchor(0.9f, 1.0f);
                markerOption.snippet("").title(location.name);

                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.attendance_head_icon)));
                // 设置Marker可见
                markerOption.visible(true);
                Marker marker = aMap.addMarker(markerOption);

                markers.add(marker);
            }
        }
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * 初始化 地图数据
     */
    private void initData() {
        // map_view must already be bound by bindViews at this point.
        aMap = map_view.getMap();
        MyLocationStyle locationStyle = new MyLocationStyle();

        locationStyle.strokeColor(Color.BLACK);

        //设置圆形的填充色
        locationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        //设置圆形的边框粗细
        locationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置隐藏缩放按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置隐藏定位按钮
        // Enabling my-location after setLocationSource(this) makes the map call activate(), which
        // starts locating.
        aMap.setMyLocationEnabled(true);
        // Zoom level 15 is applied before any marker exists; adding markers does not move the
        // camera.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15.0f));//设置缩放级别
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        view_top = findViewById(R.id.view_top);


        tv_true_to = (TextView) findViewById(R.id.tv_true_to);
        tv_total = (TextView) findViewById(R.id.tv_total);
        map_view = (MapView) findViewById(R.id.map_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // Uses the same version check as the transparent status bar in onCreate, so view_top only
        // takes up space when that bar is see-through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    /**
     * 同步MapView生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        map_view.onResume();
    }

    /**
     * 同步MapView生命周期
     */
    @Override
    public void onPause() {
        super.onPause();
        map_view.onPause();
    }

    /**
     * 同步MapView生命周期
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        map_view.onDestroy();
        // The field is null after deactivate(), which has already destroyed the client, so the
        // client is not destroyed twice here.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * 同步MapView生命周期
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map_view.onSaveInstanceState(outState);
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Results are ignored while deactivated, when mListener is null. Only one fix is taken:
        // the client stops after the first result whether it succeeded or failed, so the location
        // dot is not updated afterwards. Error code 0 means success.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                mlocationClient.stopLocation();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                mlocationClient.stopLocation();
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The client is created once per activation. deactivate() destroys it and clears the
        // field, so the next activate() builds a new one.
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(MapAttendanceActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning false leaves the event unconsumed, so the map's default marker-click handling
        // also runs after the info window is shown.
        return false;
    }
}
