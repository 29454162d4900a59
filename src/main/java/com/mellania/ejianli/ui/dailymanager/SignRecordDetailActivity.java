package com.mellania.ejianli.ui.dailymanager;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.mellania.R;
import com.mellania.ejianli.bean.SignDayBean;
import com.mellania.ejianli.bean.SignMonthBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a single sign-in record. It fetches the record by signin_id, fills in the sign time and
 * place, and puts one marker at the recorded location. Tapping the marker does nothing visible.
 */
public class SignRecordDetailActivity extends BaseActivity implements AMap.OnMarkerClickListener {

    private MapView mapView;
    private AMap aMap;
    private ArrayList<SignMonthBean.SignBean> data;
    private Date curDate;
    private SimpleDateFormat formatter;
    private int daysOfMonth;
    private int tyears;
    private ImageView iv_back;
    private AMapLocationClient mlocationClient;
    private int tmonth;
    private String project_group_id;
    private String date;
    private ArrayList<Marker> markers;
    private String signin_id;
    private TextView tv_locate_name;
    private TextView tv_locate_address;
    private SignDayBean signDayBean;
    private TextView tv_sign_time;
    private View view_top;
    private LinearLayout ll_sign_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_sign_record_detail, R.id.ll_top, R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        data = new ArrayList<>();
        markers = new ArrayList<>();
        fetchIntent();
        mapView = (MapView) findViewById(R.id.map);
        // The map stays hidden until a response with a non-null signin arrives. onCreate is still
        // forwarded here with the saved state, because MapView needs every lifecycle call passed
        // on.
        mapView.setVisibility(View.GONE);
        mapView.onCreate(savedInstanceState);
        bindViews();
        setListener();
        getDetail();

    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        // The signin_id intent extra is the only query parameter sent to the detail request.
        signin_id = getIntent().getStringExtra("signin_id");
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_sign_address = (LinearLayout) findViewById(R.id.ll_sign_address);
        tv_locate_name = (TextView) findViewById(R.id.tv_locate_name);
        tv_locate_address = (TextView) findViewById(R.id.tv_locate_address);
        tv_sign_time = (TextView) findViewById(R.id.tv_sign_time);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    /**
     * Reached from onCreate and from onReloadClick. On failure the loading state only ends and no
     * views change. A parse error is only logged, so the views stay in their previous state.
     */
    private void getDetail() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.signin;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("signin_id", signin_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "返回错误" + s);
                loadSuccess();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as a string. Only "200" shows the record; any other code
                    // shows the no-network state and hides the record views.
                    if (errcode.equals("200")) {
                        signDayBean = JsonUtils.ToGson(msg, SignDayBean.class);
                        if (signDayBean != null && signDayBean.signin != null) {
                            tv_sign_time.setVisibility(View.VISIBLE);
                            ll_sign_address.setVisibility(View.VISIBLE);
                            mapView.setVisibility(View.VISIBLE);
                            tv_locate_name.setText(signDayBean.signin.last_location_name);
                            tv_locate_address.setText(signDayBean.signin.last_location_address);
                            if (!TextUtils.isEmpty(signDayBean.signin.last_time)) {
                                // Keeps the six characters from index 11 of the formatted time.
                                // The formatted string must be at least 17 characters long, or
                                // substring throws, and that exception is not caught here.
                                tv_sign_time.setText("签到时间  " + TimeTools.parseTime(signDayBean.signin.last_time, TimeTools.ZI_YMD_HM).substring(11, 17));
                            } else {
                                tv_sign_time.setText("签到时间：");
                            }
                            // aMap is assigned only here, after a successful load with a non-null
                            // signin. setUpMap and addSignMarker both depend on this.
                            aMap = mapView.getMap();
                            setUpMap();
                        } else {
                            tv_sign_time.setVisibility(View.GONE);
                            ll_sign_address.setVisibility(View.GONE);
                            mapView.setVisibility(View.GONE);
                        }
                    } else {
                        loadNonet();
                        tv_sign_time.setVisibility(View.GONE);
                        ll_sign_address.setVisibility(View.GONE);
                        mapView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mapView.onDestroy();
            if (mlocationClient != null) {
                mlocationClient.unRegisterLocationListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.localtion_point));// 设置定位蓝点的Style
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        if (signDayBean != null && signDayBean.signin != null && !TextUtils.isEmpty(signDayBean.signin.last_location)) {
            // last_location is read as "latitude,longitude". For example, "39.9,116.4" centres the
            // map on LatLng(39.9, 116.4) at zoom level 15. A value without a comma throws on
            // split1[1].
            String[] split1 = signDayBean.signin.last_location.split(",");
            LatLng center = new LatLng(Double.parseDouble(split1[0]), Double.parseDouble(split1[1]));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 15));// 设置地图的放大级别和中心点
        }
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(false);// 隐藏定位层并不可触发定位
        addSignMarker();
    }

    private void addSignMarker() {
        // The list holds only the marker from the current load.
        markers.clear();
        // signDayBean.signin is dereferenced without a check. This is only reached through
        // setUpMap, after getDetail has confirmed signin is non-null.
        if (!StringUtil.isNullOrEmpty(signDayBean.signin.last_location)) {
            MarkerOptions options = new MarkerOptions();
            String[] split = signDayBean.signin.last_location.split(",");
            options.position(new LatLng(Float.parseFloat(split[0]), Float.parseFloat(split[1])));
            // The marker icon is pinned at 90% of its width along its bottom edge, so that point
            // sits on the coordinate.
            options.anchor(0.9f, 1);
            options.snippet("").title("");
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.localtion_point)));
            options.visible(true);
            Marker marker = aMap.addMarker(options);
            markers.add(marker);
        }
        aMap.setOnMarkerClickListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.hideInfoWindow();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDetail();
    }
}
