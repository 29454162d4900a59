package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.AttendanceDetails;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

import java.io.Serializable;
import java.util.List;

/**
 * 考勤打卡详情界面
 */

public class CheckOnWorkDetailActivity extends BaseActivity implements
        GeocodeSearch.OnGeocodeSearchListener {

    private String from;
    private RelativeLayout rl_change_more;
    private ImageView iv_back;
    private TextView tv_clock_time;
    private TextView tv_clock_location_name;
    private TextView tv_clock_type;
    private TextView tv_clock_commit;
    private TextView tv_clock_location_detail;
    private String clock_time;
    private String clock_location;
    private String clock_location_name;
    private String clock_location_address;
    private String comment;
    private String tag;
    private String status;
    private MapView mapView;
    private AMap aMap;
    private String addressName;
    private GeocodeSearch geocoderSearch;
    private Marker regeoMarker;
    private LatLonPoint latLonPoint;
    private LinearLayout ll_photo_list;
    private String attendance_detail_id;
    private int chooseImage;
    List<AttendanceDetails.MsgBean.DetailsBean.ImgsBean> imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_check_on_work_detail,
                R.id.ll_personnel_title, R.id.tv_title_personnel);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs its own onCreate with the saved state before getMap is used in init;
        // the other lifecycle calls are forwarded below for the same reason.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        fetchIntent();
        bindViews();
        bindListeners();
        init();

    }

    private void init() {

        // Status "4" means there is no clock record: the map is hidden in bindViews, and no marker
        // or reverse geocoding is set up.
        if (!status.equals("4")) {
            if (aMap == null) {
                aMap = mapView.getMap();
                // The marker is created once with its centre on the point and stays unplaced until
                // reverse geocoding succeeds.
                regeoMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                        R.drawable.localtion_point))));
            }
            try {
                geocoderSearch = new GeocodeSearch(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            geocoderSearch.setOnGeocodeSearchListener(this);
            UiSettings settings = aMap.getUiSettings();
            settings.setZoomControlsEnabled(false);

            // latLonPoint is set only when the "clock_location" extra is non-empty; see
            // fetchIntent.
            getAddress(latLonPoint);

        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        imgs = (List<AttendanceDetails.MsgBean.DetailsBean.ImgsBean>) getIntent()
                .getSerializableExtra("imgs");
        clock_time = intent.getStringExtra("clock_time");
        clock_location_name = intent.getStringExtra("clock_location_name");
        clock_location_address = intent.getStringExtra("clock_location_address");
        comment = intent.getStringExtra("comment");
        tag = intent.getStringExtra("tag");
        status = intent.getStringExtra("status");
        from = intent.getStringExtra("from");
        clock_location = intent.getStringExtra("clock_location");
        attendance_detail_id = intent.getStringExtra("attendance_detail_id");
        // The "clock_location" extra must be present. Its format is "latitude,longitude", split at
        // the first comma: "39.9,116.4" gives latitude 39.9 and longitude 116.4. An empty string
        // leaves latLonPoint null.
        if (!clock_location.equals("")) {
            Double latitude = Double.valueOf(clock_location.substring(0, clock_location.indexOf(",")));
            Double longitude = Double.valueOf(clock_location.substring(clock_location.indexOf(",") + 1, clock_location.length()));
            latLonPoint = new LatLonPoint(latitude, longitude);
        }

    }

    private void bindViews() {
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        rl_change_more = (RelativeLayout) findViewById(R.id.rl_change_more);
        rl_change_more.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_clock_type = (TextView) findViewById(R.id.tv_clock_type);
        tv_clock_time = (TextView) findViewById(R.id.tv_clock_time);
        tv_clock_commit = (TextView) findViewById(R.id.tv_clock_commit);
        tv_clock_location_name = (TextView) findViewById(R.id.tv_clock_location_name);
        tv_clock_location_detail = (TextView) findViewById(R.id.tv_clock_location_detail);
        // Status and tag both come from the intent and must be non-null. Status "4" blanks every
        // field; "1" to "3" turn the abnormal field or fields red.
        if (status.equals("4")) {
            tv_clock_type.setText("无数据");
            tv_clock_time.setText("无数据");
            tv_clock_location_name.setText("无数据");
            tv_clock_commit.setText("");
            tv_clock_location_detail.setVisibility(View.INVISIBLE);
            mapView.setVisibility(View.GONE);
        } else {
            if (status.equals("0")) {
                // 正常
            } else if (status.equals("1")) {
                // 时间异常
                tv_clock_time.setTextColor(getResources().getColor(R.color.bg_red));
            } else if (status.equals("2")) {
                // 地点异常
                tv_clock_location_name.setTextColor(getResources().getColor(R.color.bg_red));
            } else if (status.equals("3")) {
                // 时间和地点异常
                tv_clock_time.setTextColor(getResources().getColor(R.color.bg_red));
                tv_clock_location_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
            // Any tag other than "1" or "2" is shown as an outing record.
            if (tag.equals("1")) {
                // 上班
                tv_clock_type.setText("上班打卡");
            } else if (tag.equals("2")) {
                // 下班
                tv_clock_type.setText("下班打卡");
            } else {
                // 外出登记
                tv_clock_type.setText("外出打卡");
            }
            tv_clock_time.setText(clock_time);
            tv_clock_location_name.setText(clock_location_name);
            tv_clock_location_detail.setText(clock_location_address);
            // The comment extra must be non-null. When images exist, "【图】" is prefixed; an empty
            // comment with no images shows "无记录".
            if (comment.equals("")) {
                if (imgs != null && imgs.size() > 0) {
                    tv_clock_commit.setText("【图】");
                } else {
                    tv_clock_commit.setText("无记录");
                }
            } else {
                if (imgs != null && imgs.size() > 0) {
                    tv_clock_commit.setText("【图】" + comment);
                } else {
                    tv_clock_commit.setText(comment);
                }
            }
            if (imgs != null && imgs.size() > 0) {
                for (int i = 0; i < imgs.size(); i++) {
                    addPicToList(imgs.get(i).getMime());
                }
            }

        }
    }

    private void addPicToList(String path) {
        final String img_url = path;
        final View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_file, null);
        ImageView img = (ImageView) itemView.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // This tag is provisional; the loop after addView renumbers all children so each tag
        // equals its index.
        itemView.setTag(ll_photo_list.getChildCount() - 1);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(img_url).error(R.drawable.ic_placeholder).into(img);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent imageIntent = new Intent(context,
                        ShowBigImage.class);
                imageIntent.putExtra("url", img_url);
                startActivity(imageIntent);
            }
        });
        ll_photo_list.addView(itemView, layoutParams);
        // 重新给剩余的view设置Tag
        for (int j = 0; j < ll_photo_list.getChildCount(); j++) {
            View item = ll_photo_list.getChildAt(j);
            item.setTag(j);
        }

    }

    private void bindListeners() {
        rl_change_more.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_change_more:
                // Only records opened with from = "note" can be edited. The edit screen gets the
                // record id, comment and image list, and this screen closes at once, so Back from
                // the edit screen skips past it.
                if (from.equals("note")) {
                    Intent intent2 = new Intent(this,
                            CheckOnWorkChangeActivity.class);
                    intent2.putExtra("attendance_detail_id", attendance_detail_id);
                    intent2.putExtra("comment", comment);
                    // imgs came from getSerializableExtra, so it can be put back as a Serializable
                    // extra unchanged.
                    intent2.putExtra("imgs", (Serializable) imgs);
                    startActivityForResult(intent2,
                            10001);
                    finish();
                } else {
                    ToastUtils.shortgmsg(context, "仅可查看");
                }

                break;
            case R.id.iv_back:
                // 10002 is the result code set on leaving by the back button.
                setResult(10002, new Intent());
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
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

    @Override
    public void onGeocodeSearched(GeocodeResult result, int resultCode) {

    }

    public void getAddress(final LatLonPoint latLonPoint) {
        // The search radius is 200 m, and "autonavi" selects AMap's own coordinate system rather
        // than raw GPS.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
        // 1000 is the AMap search success code. On success the camera centres on the clock point
        // at zoom 15 and the marker is moved there; the address text itself is not shown. Any
        // other code is toasted as its bare number.
        if (resultCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(latLonPoint), 15));
                regeoMarker
                        .setPosition(AMapUtil.convertToLatLng(latLonPoint));
            } else {
                ToastUtils.shortgmsg(context, "无结果");
            }
        } else {
            ToastUtils.shortgmsg(context, resultCode + "");
        }
    }
}
