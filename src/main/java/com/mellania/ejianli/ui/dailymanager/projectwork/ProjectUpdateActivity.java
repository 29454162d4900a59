package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.AreaInfo;
import com.mellania.ejianli.bean.AreaInfoDistricts;
import com.mellania.ejianli.bean.CityInfo;
import com.mellania.ejianli.bean.CityInfoCities;
import com.mellania.ejianli.bean.ProjectGroupMsg;
import com.mellania.ejianli.bean.ProvinceInfo;
import com.mellania.ejianli.bean.ProvinceInfoProvinces;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.JournalPickerView;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EditInputFilter;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectUpdateActivity extends BaseActivity implements LocationSource, AMapLocationListener {
    private AreaInfo areaInfo;

    private CityInfo cityInfo;

    private ImageView iv_icon;
    private ImageView iv_icon_update;
    private TextView tv_price;
    private TextView tv_time;
    private TextView tv_group_company;
    private TextView tv_city_company;
    private TextView tv_project_company;
    private TextView tv_area_unit;
    private EditText edit_area;
    private TextView tv_month;
    private EditText edit_month;
    private ImageView iv_select_address;
    private TextView tv_address;
    private EditText edit_address;
    private EditText ed_content;
    private MapView map_view;
    private EditText et_project_name;
    private EditText et_project_short_name;
    private EditText edit_licence;
    private TextView tv_jsdw_name;
    private TextView tv_zjldw_name;
    private TextView tv_sgdw_name;
    private TextView tv_kcdw_name;
    private TextView tv_sjdw_name;
    private LinearLayout ll_jsdw_chose_name;
    private LinearLayout ll_zjldw_chose_name;
    private LinearLayout ll_sgdw_chose_name;
    private LinearLayout ll_kcdw_chose_name;
    private LinearLayout ll_sjdw_chose_name;

    private Marker marker;
    /**
     * Local path of the picture uploaded as img1; empty means update() sends no new file. Set by
     * an album pick or by the watermark callback after a camera shot.
     */
    private String path;
    private File mTmpFile;//拍照图片地址
    // 拍照
    private final static int TO_ZHAOXIANGJI = 2;
    // 相册
    private final static int TO_XIANGCE = 1;
    /**
     * Kept as strings and sent as-is by update(). Written by the stored project, a location fix, a
     * district choice and the end of a camera move; whichever ran last wins.
     */
    private String loc_lon;
    private String loc_lat;
    private File file;
    private AMap aMap;

    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;
    LocationSource.OnLocationChangedListener mListener;
    private ScrollView scroll_view;
    //选择地址
    private JournalPickerView province_textView;
    private List<ProvinceInfoProvinces> Mdata = new ArrayList<>();
    private List<String> provinceName = new ArrayList<>();
    private List<String> cityName = new ArrayList<>();
    private List<CityInfoCities> CityData = new ArrayList<>();
    private JournalPickerView city_textView;
    private ProvinceInfo provinceInfo;

    private List<AreaInfoDistricts> MDistricts = new ArrayList<>();
    private JournalPickerView area_textView;
    private String initCity;
    private String initProvince;
    private ArrayList<String> AreaName = new ArrayList<>();
    private String district_id;
    private String province_Name;
    private String city_Name;
    private String area_Name;
    /**
     * Street address from the last location fix, written onto camera photos as a watermark. It
     * stays empty until a fix succeeds.
     */
    private String address="";

    private ProjectGroupMsg.ProjectGroup projectGroup;
    /**
     * Filled in update() from the single-person beans plus chargesBeans3, then sent as the charges
     * field.
     */
    private List<ChargesBean> chargesBeans = new ArrayList<>();
    /**
     * One bean per single-person role (types 1, 2, 4, 5). Each is created on first use and then
     * overwritten, so a later pick replaces an earlier one.
     */
    private ChargesBean chargesBean1;
    private ChargesBean chargesBean2;
    private ChargesBean chargesBean4;
    private ChargesBean chargesBean5;
    /**
     * Request code shared by all five person pickers; the returned "type" extra tells them apart.
     * It must differ from TO_XIANGCE (1) and TO_ZHAOXIANGJI (2) because onActivityResult
     * dispatches on the code.
     */
    private int CHOSE_PEOPLE=111;
    /**
     * Type 3 allows several people, so this list is rebuilt whole, either from the project data or
     * from a new selection.
     */
    private List<ChargesBean> chargesBeans3 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
            mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
        }
        setViewTitleAndLoad(R.layout.activity_project_update);
        // Order matters: setData and the map setup below read projectGroup, and views must be
        // bound before setListener and setData touch them.
        fetchIntent();
        //绑定View
        bindViews();
        setListener();
        setData();
        //必须要写
        map_view.onCreate(savedInstanceState);
        //初始化地图控制器对象
        aMap = map_view.getMap();
        if (!TextUtils.isEmpty(projectGroup.loc_lat)) {
            // Only loc_lat is tested, so loc_lon must also hold a number whenever loc_lat is set.
            // Otherwise parseDouble throws NumberFormatException here and in addMarker.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(projectGroup.loc_lat), Double.parseDouble(projectGroup.loc_lon))));
        }
        // 设置定位监听
        aMap.setMyLocationEnabled(true);
        // With my-location enabled the map calls activate on this source, so a fix is requested
        // even when the project already has coordinates. A successful fix then overwrites
        // loc_lat/loc_lon and moves the marker to the device position.
        aMap.setLocationSource(this);
        //设置比例尺是否显示 默认是显示的
        aMap.getUiSettings().setScaleControlsEnabled(false);
//        获取UiSettings实例
        UiSettings uiSettings = aMap.getUiSettings();
//        设置缩放控件是否显示，true为显示，false为隐藏，默认为true
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false); //设置默认定位按钮是否显示，非必需设置。
        uiSettings.setCompassEnabled(false); //设置默认指南针是否显示，非必需设置。
        //添加点标记
        if (!TextUtils.isEmpty(projectGroup.loc_lat)) {
            loc_lat = projectGroup.loc_lat;
            loc_lon = projectGroup.loc_lon;
            addMarker();
        } else {
            //自定义系统定位蓝点
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            aMap.setMyLocationStyle(myLocationStyle);
            //开启定位图层
            aMap.setMyLocationEnabled(true);
        }
        // The saved coordinates follow the map centre. While the camera moves, the marker is
        // dragged to the target. Only when movement ends is the target copied into
        // loc_lat/loc_lon, which update() sends. marker is set only by addMarker, so camera moves
        // before it exists drag nothing.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                LatLng latLng = cameraPosition.target;
                if (marker != null) {
                    marker.setPosition(latLng);
                }
                UtilLog.e("TAG", latLng.latitude + "aaaaaaa" + latLng.longitude);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LatLng latLng = cameraPosition.target;
                // Stored as decimal strings, e.g. 31.2304 becomes "31.2304", the same String form
                // used everywhere else for these fields.
                loc_lat = latLng.latitude + "";
                loc_lon = latLng.longitude + "";
            }
        });
    }


    private void addMarker() {
        // clear() removes every overlay, so only one marker stays on the map, and the camera
        // listener moves only this latest one.
        aMap.clear();
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(Double.parseDouble(loc_lat), Double.parseDouble(loc_lon)));
        // The anchor sits at 90% of the icon width and on its bottom edge, so that point of the
        // icon, not its centre, lies on the coordinate.
        markerOption.anchor(0.9f, 1.0f);//锚点
        markerOption.draggable(false); //不可拖拽
        markerOption.icon(BitmapDescriptorFactory
                .defaultMarker());
        markerOption.visible(true);
        marker = aMap.addMarker(markerOption);
        aMap.setLocationSource(this);
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(marker.getPosition());
        if (points.size() > 0) {
            if (aMap == null) {
                return;
            }
            LatLngBounds bounds = getLatLngBounds(points);
            // With one point the bounds collapse to that point, so this just centres it; 150 is
            // the padding in pixels kept around the bounds.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        }
    }

    /**
     * Returns the smallest bounds that include every point; the only caller passes a single point,
     * giving a zero-size box.
     */
    private LatLngBounds getLatLngBounds(List<LatLng> points) {
        LatLngBounds.Builder b = LatLngBounds.builder();

        for (int i = 0; i < points.size(); i++) {
            b.include(points.get(i));
        }
        return b.build();
    }


    private void fetchIntent() {
        // Every later step reads projectGroup, so this must run first in onCreate. A missing extra
        // leaves it null, and setData fails on its first field.
        projectGroup = (ProjectGroupMsg.ProjectGroup) getIntent().getSerializableExtra("projectGroup");
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);//滑动View
        iv_icon = (ImageView) findViewById(R.id.iv_icon);//图片
        iv_icon_update = (ImageView) findViewById(R.id.iv_icon_update);//上传相片按钮

        tv_price = (TextView) findViewById(R.id.tv_price);//造价（只显示）
        tv_time = (TextView) findViewById(R.id.tv_time);//施工起始时间
        tv_group_company = (TextView) findViewById(R.id.tv_group_company);//集团
        tv_city_company = (TextView) findViewById(R.id.tv_city_company);//分公司
        tv_project_company = (TextView) findViewById(R.id.tv_project_company);//项目部
        tv_area_unit = (TextView) findViewById(R.id.tv_area_unit); //项目面积
        edit_area = (EditText) findViewById(R.id.edit_area);//项目面积

        tv_month = (TextView) findViewById(R.id.tv_month); //项目周期
        edit_month = (EditText) findViewById(R.id.edit_month); //项目周期输入框
        iv_select_address = (ImageView) findViewById(R.id.iv_select_address);//选择地址按钮
        tv_address = (TextView) findViewById(R.id.tv_address);//选中地址
        edit_address = (EditText) findViewById(R.id.edit_address);//项目地址输入框
        ed_content = (EditText) findViewById(R.id.ed_content);//项目介绍输入框
        map_view = (MapView) findViewById(R.id.map_view);//地图
        et_project_name = (EditText) findViewById(R.id.et_project_name);//项目名字
        et_project_short_name = (EditText) findViewById(R.id.et_project_short_name);//项目简称
        edit_licence = (EditText) findViewById(R.id.edit_licence);//施工许可证号

        tv_jsdw_name = (TextView) findViewById(R.id.tv_jsdw_name);//建设单位项目负责人显示框
        tv_zjldw_name = (TextView) findViewById(R.id.tv_zjldw_name);//总监理单位项目负责人显示框
        tv_sgdw_name = (TextView) findViewById(R.id.tv_sgdw_name);//施工单位项目负责人显示框
        tv_kcdw_name = (TextView) findViewById(R.id.tv_kcdw_name);//勘察单位项目负责人显示框
        tv_sjdw_name = (TextView) findViewById(R.id.tv_sjdw_name);//设计单位项目负责人显示框

        ll_jsdw_chose_name = (LinearLayout) findViewById(R.id.ll_jsdw_chose_name);//建设单位按钮
        ll_zjldw_chose_name = (LinearLayout) findViewById(R.id.ll_zjldw_chose_name);//总监理单位按钮
        ll_sgdw_chose_name = (LinearLayout) findViewById(R.id.ll_sgdw_chose_name);//施工单位按钮
        ll_kcdw_chose_name = (LinearLayout) findViewById(R.id.ll_kcdw_chose_name);//勘察单位按钮
        ll_sjdw_chose_name = (LinearLayout) findViewById(R.id.ll_sjdw_chose_name);//设计单位按钮
    }

    /**
     * 必须重写以下方法
     */
    @Override
    public void onResume() {
        super.onResume();
        //必须重写
        map_view.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //必须要写
        map_view.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //必须要写
        map_view.onDestroy();
        // The location client is released here as well, in case it is still running.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    private void setListener() {
        //绑定监听事件
        iv_icon_update.setOnClickListener(this);

        iv_select_address.setOnClickListener(this);
        tv_address.setOnClickListener(this);

        ll_jsdw_chose_name.setOnClickListener(this);
        ll_zjldw_chose_name.setOnClickListener(this);
        ll_sgdw_chose_name.setOnClickListener(this);
        ll_kcdw_chose_name.setOnClickListener(this);
        ll_sjdw_chose_name.setOnClickListener(this);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        update();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_icon_update://图片显示框
                ShowImagePicker();
                break;
            case R.id.tv_address://项目地址选中框
                showPopwindow();
                break;
            case R.id.iv_select_address://选择地址按钮
                showPopwindow();
                break;
            // Each picker gets the role's title, the unit kind to list people from, and a type
            // number that comes back with the result. Only the construction unit (type 3) allows
            // several people; every other role sets isSingle.
            case R.id.ll_jsdw_chose_name://建设单位选择人按钮
                Intent intent = new Intent(context, AddProjectPeopleActivity.class);
                intent.putExtra("title","选择建设单位项目负责人");
                intent.putExtra("projectid", projectGroup.project_group_id);
                intent.putExtra("isSingle", true);
                intent.putExtra("unitKinds", "8");
                intent.putExtra("type", 1);
                startActivityForResult(intent, CHOSE_PEOPLE);
                break;
            case R.id.ll_zjldw_chose_name://总监理单位选择人按钮
                Intent intent2 = new Intent(context, AddProjectPeopleActivity.class);
                intent2.putExtra("title","选择总监理工程师");
                intent2.putExtra("projectid", projectGroup.project_group_id);
                intent2.putExtra("isSingle", true);
                intent2.putExtra("unitKinds", "4");
                intent2.putExtra("type", 2);
                startActivityForResult(intent2, CHOSE_PEOPLE);
                break;
            case R.id.ll_sgdw_chose_name://施工单位选择人按钮
                Intent intent3 = new Intent(context, AddProjectPeopleActivity.class);
                intent3.putExtra("title", "选择施工单位项目负责人");
                intent3.putExtra("projectid", projectGroup.project_group_id);
                intent3.putExtra("isSingle", false);
                intent3.putExtra("unitKinds", "2");
                intent3.putExtra("type", 3);
                startActivityForResult(intent3, CHOSE_PEOPLE);
                break;
            case R.id.ll_kcdw_chose_name://勘察单位选择人按钮
                Intent intent4 = new Intent(context, AddProjectPeopleActivity.class);
                intent4.putExtra("title", "选择勘察单位项目负责人");
                intent4.putExtra("projectid", projectGroup.project_group_id);
                intent4.putExtra("isSingle", true);
                intent4.putExtra("unitKinds", "6");
                intent4.putExtra("type", 4);
                startActivityForResult(intent4, CHOSE_PEOPLE);
                break;
            case R.id.ll_sjdw_chose_name://设计单位选择人按钮
                Intent intent5 = new Intent(context, AddProjectPeopleActivity.class);
                intent5.putExtra("title", "选择设计单位项目负责人");
                intent5.putExtra("projectid", projectGroup.project_group_id);
                intent5.putExtra("isSingle", true);
                intent5.putExtra("unitKinds", "6");
                intent5.putExtra("type", 5);
                startActivityForResult(intent5, CHOSE_PEOPLE);
                break;
        }
    }

    private void setData() {
        setBaseTitle("项目简介");
        setRight1Text("保存");
        edit_area.setFilters(new InputFilter[]{new EditInputFilter(8, 4)});

        et_project_name.setText(projectGroup.name);
        et_project_short_name.setText(projectGroup.short_name);
        edit_licence.setText(projectGroup.construction_permit_number);
        if (!TextUtils.isEmpty(projectGroup.img1)) {
            ImageLoader.getInstance().displayImage(projectGroup.img1, iv_icon);
        }

        if (!TextUtils.isEmpty(projectGroup.district_id)) {
            district_id = projectGroup.district_id;
        }
        tv_group_company.setText(projectGroup.groupUnitName);
        tv_city_company.setText(projectGroup.cityUnitName);
        tv_project_company.setText(projectGroup.projectUnitName);
        // The budget is display-only and never sent by update(); the unit suffix is appended to
        // the raw value.
        tv_price.setText(projectGroup.budget_number + "万元");
        String startTime = "暂无";
        if (!TextUtils.isEmpty(projectGroup.start_time)) {
            startTime = TimeTools.parseTimeYmd(projectGroup.start_time + "");
        }
        String endTime = "暂无";
        if (!TextUtils.isEmpty(projectGroup.end_time)) {
            endTime = TimeTools.parseTimeYmd(projectGroup.end_time + "");
        }
        // Missing dates read "暂无", e.g. "施工时间：暂无至暂无" when neither is set.
        tv_time.setText("施工时间：" + startTime + "至" + endTime);
        BigDecimal bd = new BigDecimal(projectGroup.area);
        edit_area.setText(bd + "");
        edit_month.setText(projectGroup.period);
        // Province, city and district names are run together without separators here, whereas a
        // picker confirmation writes them comma-separated.
        tv_address.setText(projectGroup.pro_name + projectGroup.city_name + projectGroup.district_name);
        ed_content.setText(projectGroup.basicinfo);
        edit_address.setText(projectGroup.street);
        //给项目负责人赋值
        if (projectGroup.charges != null && projectGroup.charges.size() > 0) {
            List<ProjectGroupMsg.ProjectGroup.ChargesBean> charges = projectGroup.charges;
            String names = "";
            ChargesBean chargesBean;
            chargesBeans3.clear();
            for (int i = 0; i < charges.size(); i++) {
                if (charges.get(i).type.equals("1")) {
                    tv_jsdw_name.setText(charges.get(i).user_name);
                    if (chargesBean1 == null) {
                        chargesBean1 = new ChargesBean();
                    }
                    chargesBean1.unit_type = "8";
                    chargesBean1.type = "1";
                    chargesBean1.user_id = "" + charges.get(i).user_id;
                } else if (charges.get(i).type.equals("2")) {
                    if (chargesBean2 == null) {
                        chargesBean2 = new ChargesBean();
                    }
                    chargesBean2.unit_type = "4";
                    chargesBean2.type = "2";
                    chargesBean2.user_id = charges.get(i).user_id + "";
                    tv_zjldw_name.setText(charges.get(i).user_name);
                } else if (charges.get(i).type.equals("3")) {
                    // Type-3 names are joined in arrival order, e.g. A then B gives "A,B".
                    if (names.isEmpty()){
                        names = charges.get(i).user_name;
                    }else {
                        names = names + "," + charges.get(i).user_name;
                    }
                    chargesBean = new ChargesBean();
                    chargesBean.user_id = charges.get(i).user_id + "";
                    chargesBean.unit_type = "2";
                    chargesBean.type = "3";
                    chargesBeans3.add(chargesBean);
                    tv_sgdw_name.setText(names);
                } else if (charges.get(i).type.equals("4")) {
                    if (chargesBean4 == null) {
                        chargesBean4 = new ChargesBean();
                    }
                    chargesBean4.unit_type = "6";
                    chargesBean4.type = "4";
                    chargesBean4.user_id = charges.get(i).user_id + "";
                    tv_kcdw_name.setText(charges.get(i).user_name);
                } else if (charges.get(i).type.equals("5")) {
                    if (chargesBean5 == null) {
                        chargesBean5 = new ChargesBean();
                    }
                    chargesBean5.unit_type = "6";
                    chargesBean5.type = "5";
                    chargesBean5.user_id = charges.get(i).user_id + "";
                    tv_sjdw_name.setText(charges.get(i).user_name);
                }
            }
        }
    }


    /**
     * 图片选择器
     */
    private void ShowImagePicker() {
        Util.showDialog(context, "选择拍照方式", "相册", "相机", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.applyReadWritePermission(ProjectUpdateActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, TO_XIANGCE);
                }
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage state is checked before the output file is created; when it is not
                // mounted, only a toast is shown.
                if (PermissionUtils.applyCameraPermission(ProjectUpdateActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    // 判断存储卡是否可以用，可用进行存储
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // 创建File对象，用于存储拍照后的图片
                        mTmpFile = OtherUtils.createFile(getApplicationContext());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", mTmpFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                        }
                        startActivityForResult(intent, TO_ZHAOXIANGJI);
                    } else {
                        ToastUtils.shortgmsg(context, "SD卡不可用！");
                    }
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回调拍照并截取照片
        if (resultCode == RESULT_OK && requestCode == TO_ZHAOXIANGJI) {
            ToastUtils.shortgmsg(context, "拍摄成功");
            final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
            dialog.show();
            WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                @Override
                public void success(final String path1) {
                    dialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            path = path1;
                            ImageLoader.getInstance().displayImage("file://" + path, iv_icon);
                        }
                    });
                }
            },mTmpFile.getAbsolutePath(),context,address);

        }
        // 相册选取图片
        else if (resultCode == RESULT_OK && requestCode == TO_XIANGCE) {
            String albumPath = AlbumUtils.getAlbumPath(data, context);

            // An album entry without a local file on disk is rejected, and path keeps its previous
            // value.
            if (!new File(albumPath).exists()) {
                ToastUtils.shortgmsg(context, getString(R.string.current_pic_wuxiao));
                return;
            }
            path = albumPath;
            ImageLoader.getInstance().displayImage("file://" + path, iv_icon);
        }
        if (requestCode == CHOSE_PEOPLE && resultCode == RESULT_OK) {
            // The switch uses the same type numbers 1 to 5 that onClick puts in each request. A
            // missing type reads as 0, falls to default and changes nothing.
            int type = data.getIntExtra("type",0);
            switch (type) {
                case 1:
                    if (chargesBean1 == null) {
                        chargesBean1 = new ChargesBean();
                    }
                    chargesBean1.unit_type = "8";
                    chargesBean1.type = "1";
                    chargesBean1.user_id = data.getStringExtra("userId");
                    tv_jsdw_name.setText(data.getStringExtra("userName"));
                    break;
                case 2:
                    if (chargesBean2 == null) {
                        chargesBean2 = new ChargesBean();
                    }
                    chargesBean2.unit_type = "4";
                    chargesBean2.type = "2";
                    chargesBean2.user_id = data.getStringExtra("userId");
                    tv_zjldw_name.setText(data.getStringExtra("userName"));
                    break;
                case 3:
                    // Replaces the whole previous type-3 selection rather than adding to it.
                    chargesBeans3.clear();
                    List<String> userNames = new ArrayList<>();
                    List<Integer> userids = new ArrayList<>();
                    List<String> unitIds = new ArrayList<>();
                    userNames = data.getStringArrayListExtra("userNames");
                    userids = data.getIntegerArrayListExtra("userids");
                    unitIds = data.getStringArrayListExtra("unitIds");
                    // userids is read by the same index as userNames, so it must have at least as
                    // many entries.
                    if (!userNames.isEmpty()) {
                        String names = "";
                        for (int i = 0; i < userNames.size(); i++) {
                            ChargesBean chargesBean = new ChargesBean();
                            chargesBean.user_id = userids.get(i) + "";
                            chargesBean.unit_type = "2";
                            chargesBean.type = "3";
                            chargesBeans3.add(chargesBean);
                            if (i == 0) {
                                names = userNames.get(i);
                            } else {
                                names = userNames.get(i) + "," + names;
                            }
                        }
                        tv_sgdw_name.setText(names);
                    }
                    break;
                case 4:
                    if (chargesBean4 == null) {
                        chargesBean4 = new ChargesBean();
                    }
                    chargesBean4.unit_type = "6";
                    chargesBean4.type = "4";
                    chargesBean4.user_id = data.getStringExtra("userId");
                    tv_kcdw_name.setText(data.getStringExtra("userName"));
                    break;
                case 5:
                    if (chargesBean5 == null) {
                        chargesBean5 = new ChargesBean();
                    }
                    chargesBean5.unit_type = "6";
                    chargesBean5.type = "5";
                    chargesBean5.user_id = data.getStringExtra("userId");
                    tv_sjdw_name.setText(data.getStringExtra("userName"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 展示选择地区
     */
    private void showPopwindow() {
        View chosePhotoView = View.inflate(context, R.layout.select_city_popupwindow,
                null);
        TextView tv_title = (TextView) chosePhotoView.findViewById(R.id.select_city_popupwindow_text1);
        TextView left_bt_person = (TextView) chosePhotoView.findViewById(R.id.btn_confirm);
        //左边省份
        province_textView = (JournalPickerView) chosePhotoView.findViewById(R.id.province_textView);//左边省份
        //中间地市
        city_textView = (JournalPickerView) chosePhotoView.findViewById(R.id.city_textView);
        area_textView = (JournalPickerView) chosePhotoView.findViewById(R.id.area_textView);
        // The city and district pickers stay hidden until their data arrives.
        city_textView.setVisibility(View.INVISIBLE);
        area_textView.setVisibility(View.INVISIBLE);

        // Each opening builds a new view and reloads provinces from the server. The first
        // province, city and district are then selected automatically, which also sets
        // province_Name, city_Name, area_Name, district_id and the coordinates.
        getProvinceCityCountyList();
        //----------------------------------------获取屏幕属性----------------------------------------
        int width = getResources().getDisplayMetrics().widthPixels;
        final PopupWindow popWindow = new PopupWindow(chosePhotoView, width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        // Focusable so the popup receives key events; with outside touches off, it closes only
        // through its own views or back.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        //----------------------------------------点击监听----------------------------------------
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm:
                        // 省市区未选全时提示并保持弹窗
                        if (TextUtils.isEmpty(province_Name)) {
                            ToastUtils.shortgmsg(context, "请选择省");
                            return;
                        } else if (TextUtils.isEmpty(city_Name)) {
                            ToastUtils.shortgmsg(context, "请选择市");
                            return;
                        } else if (TextUtils.isEmpty(area_Name)) {
                            ToastUtils.shortgmsg(context, "请选择区");
                            return;
                        } else {
                            // The returns above keep the popup open, so only a complete choice
                            // reaches this branch and the dismiss below. The map jumps to the
                            // chosen district's coordinates, which must be numeric strings, and
                            // the street is cleared.
                            tv_address.setText(province_Name + "," + city_Name + "," + area_Name);
                            aMap.removecache();
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(loc_lat), Double.parseDouble(loc_lon))));
                            edit_address.setText("");
                        }
                        break;
                }
                // Reached for the title and for a confirmed choice; a title tap only closes the
                // popup.
                popWindow.dismiss();
            }
        };

        // 初始化点击监听
        tv_title.setOnClickListener(listener);
        left_bt_person.setOnClickListener(listener);

        // 设置pop属性
        popWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));//点击PopupWindow以外屏幕暗度
        popWindow.showAtLocation((View) findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);
        // 底部弹出到指定位置

        final WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Dims the activity behind the popup; the dismiss listener below restores alpha 1 however
        // the popup closes.
        wl.alpha = 0.7f;//透明度
        getWindow().setAttributes(wl);
        // 当弹出Popupwindow时，背景变半透明
        // 设置Popupwindow关闭监听，当Popupwindow关闭，背景恢复1f
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl1 = getWindow().getAttributes();
                wl1.alpha = 1f;
                getWindow().setAttributes(wl1);
            }
        });

    }

    /**
     * 通过网络请求获取省，市，区县信息
     */
    private void getProvinceCityCountyList() {
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("country_id", "1");
        String url = ConstantUtils.getProvinces + "/1";
        // xUtils sends asynchronously, so the log and the listener registration below run before
        // the province list arrives.
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("DDkjlkjk", "连接不成功");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("tag", result);
                Gson gson = new Gson();
                provinceInfo = gson.fromJson(result, ProvinceInfo.class);
                if (provinceInfo == null || provinceInfo.getMsg() == null) {
                    return;
                }
                Mdata = provinceInfo.getMsg().getProvinces();
                provinceName.clear();
                if (Mdata != null && Mdata.size() > 0)
                    for (ProvinceInfoProvinces province : Mdata) {
                        provinceName.add(province.getPro_name());
                    }
                Log.i("tag-1", provinceName.toString());
                if (provinceName.isEmpty()) {
                    return;
                }
                province_textView.setData(provinceName);
                // Selecting the first province starts the cascade: initData loads its cities, then
                // initCity loads the first city's districts.
                initProvince = provinceName.get(0);
                province_textView.setSelected(initProvince);
                initData();
            }
        });
        Log.i("tag-2", provinceName.toString());
        //注册监听
        province_textView.setOnSelectListener(new JournalPickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // Matched by name, so if two provinces share a name, each one triggers a city
                // request and whichever response arrives last fills the picker.
                province_Name = text;
                for (int i = 0; i < Mdata.size(); i++) {
                    if (Mdata.get(i).getPro_name().equals(text)) {
                        String Pro_id = Integer.toString(Mdata.get(i).getPro_id());
                        Log.i("Pro_jjjjjif", Pro_id);
                        HttpUtils http = new HttpUtils();
                        RequestParams params = new RequestParams();
                        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
                        params.addHeader("Authorization", token);
                        params.addQueryStringParameter("pro_id", Pro_id);
                        String url = ConstantUtils.getCities + Pro_id;
                        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException e, String s) {
                                Log.e("TAG", "请求--province--error");
                                Log.i("Tolo_ppp", "连接不成功");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("TAG", "请求--province" + responseInfo.result);
                                Log.i("Tokklklkl", "连接成功");
                                String result = responseInfo.result;
                                Log.i("Lolo_jjj", result);
                                Gson gson = new Gson();
                                cityInfo = gson.fromJson(result, CityInfo.class);
                                CityData = cityInfo.getMsg().getCities();
                                if (CityData != null && CityData.size() > 0) {
                                    cityName = new ArrayList<>();
                                    for (CityInfoCities city : CityData) {
                                        cityName.add(city.getCity_name());
                                    }
                                }

                                for (CityInfoCities city : CityData) {
                                    Log.e("TAG", "city" + city.getProvince_id() + "--" + city.getCity_id() + "--" + city.getCity_name());
                                }

                                city_textView.setData(cityName);
                                // A new province resets the city picker to its first city, and
                                // initCity loads that city's districts.
                                initCity = cityName.get(0);
                                city_textView.setSelected(initCity);
                                city_textView.setVisibility(View.VISIBLE);
                                initCity();
                            }
                        });
                    }
                }
                // Registered again on every province choice, after the city request has been sent.
                setCityClick();
            }

        });
    }

    private void setCityClick() {
        city_textView.setOnSelectListener(new JournalPickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // city_Name changes immediately, while area_Name and the coordinates change only
                // when the district response arrives.
                city_Name = text;
                for (int i = 0; i < CityData.size(); i++) {
                    if (CityData.get(i).getCity_name().equals(text)) {
                        String cityid = Integer.toString(CityData.get(i).getCity_id());
                        Log.i("New_KKcityid", cityid);
                        HttpUtils http = new HttpUtils();
                        RequestParams params = new RequestParams();
                        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
                        params.addHeader("Authorization", token);
                        params.addQueryStringParameter("city_id", cityid);
                        String url = ConstantUtils.getDistricts + cityid;
                        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException e, String s) {
                                Log.i("Qkoolikj", "连接不成功");
                                Log.e("TAG", "请求--city--error");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("TAG", "请求--city" + responseInfo.result);
                                Log.i("Scdjikgfl", "连接成功");
                                String result = responseInfo.result;
                                Log.i("Mjlojhgkj", result);
                                Gson gson = new Gson();
                                areaInfo = gson.fromJson(result, AreaInfo.class);
                                MDistricts = areaInfo.getMsg().getDistricts();
                                if (MDistricts != null && MDistricts.size() > 0) {
                                    AreaName = new ArrayList<>();
                                    for (AreaInfoDistricts areaInfoDistricts : MDistricts) {
                                        AreaName.add(areaInfoDistricts.getDistrict_name());
                                    }
                                }
                                if (MDistricts != null && MDistricts.size() > 0) {
                                    area_Name = AreaName.get(0);
                                    area_textView.setData(AreaName);
                                    area_textView.setSelected(0);
                                    // The first district's id and coordinates become the current
                                    // choice and the map target.
                                    district_id = MDistricts.get(0).getDistrict_id() + "";
                                    loc_lon = MDistricts.get(0).getLoc_lon();
                                    loc_lat = MDistricts.get(0).getLoc_lat();
                                    UtilLog.e("tag", "area_Name" + area_Name);
                                    area_textView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // Registered right after the request is sent; it reads MDistricts at
                        // selection time, so it uses whichever district list loaded last.
                        area_textView.setOnSelectListener(new JournalPickerView.onSelectListener() {

                            @Override
                            public void onSelect(String text) {
                                area_Name = text;
                                for (int i = 0; i < MDistricts.size(); i++) {
                                    if (MDistricts.get(i).getDistrict_name().equals(text)) {
                                        district_id = Integer.toString(MDistricts.get(i).getDistrict_id());
                                        // The chosen district id is also persisted under
                                        // t_district_id.
                                        SpUtils.getInstance(getApplicationContext()).save("t_district_id", district_id);
                                        loc_lon = MDistricts.get(i).getLoc_lon();
                                        loc_lat = MDistricts.get(i).getLoc_lat();
                                        Log.e("TAG", "请求--area");
                                        Log.i("Newsadasdas", district_id);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Loads the cities of initProvince; nothing is requested if the province list is empty.
     */
    private void initData() {
        if (provinceName != null && provinceName.size() > 0) {
            province_Name = initProvince;
            for (int i = 0; i < Mdata.size(); i++) {
                if (Mdata.get(i).getPro_name().equals(province_Name)) {
                    Log.e("TAG", Mdata.get(i).getPro_name() + "-----" + province_Name);
                    String Pro_id = Integer.toString(Mdata.get(i).getPro_id());
                    Log.i("tag-id", Pro_id);
                    HttpUtils http = new HttpUtils();
                    RequestParams params = new RequestParams();
                    params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
                    params.addQueryStringParameter("pro_id", Pro_id);
                    String url = ConstantUtils.getCities + Pro_id;
                    http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.e("TAG", "请求--province--error");
                            Log.i("Tolo_ppp", "连接不成功");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("TAG", "请求--province" + responseInfo.result);
                            Log.i("Tokklklkl", "连接成功");
                            String result = responseInfo.result;
                            Log.i("Lolo_jjj", result);
                            Gson gson = new Gson();
                            cityInfo = gson.fromJson(result, CityInfo.class);
                            CityData = cityInfo.getMsg().getCities();
                            if (CityData != null && CityData.size() > 0) {
                                cityName = new ArrayList<>();
                                for (CityInfoCities city : CityData) {
                                    cityName.add(city.getCity_name());
                                }
                            }

                            for (CityInfoCities city : CityData) {
                                Log.e("TAG", "city" + city.getProvince_id() + "--" + city.getCity_id() + "--" + city.getCity_name());
                            }

                            city_textView.setData(cityName);
                            initCity = cityName.get(0);
                            city_textView.setSelected(initCity);
                            city_textView.setVisibility(View.VISIBLE);
                            initCity();
                        }
                    });
                }
            }
        }

    }

    /**
     * Loads the districts of initCity and selects the first one, setting area_Name, district_id
     * and the coordinates. A popup confirmed without touching the pickers therefore still has a
     * full choice.
     */
    private void initCity() {
        if (cityName != null && cityName.size() > 0) {
            city_Name = initCity;
            for (int i = 0; i < CityData.size(); i++) {
                if (CityData.get(i).getCity_name().equals(city_Name)) {
                    String cityid = Integer.toString(CityData.get(i).getCity_id());
                    Log.i("New_KKcityid", cityid);
                    HttpUtils http = new HttpUtils();
                    RequestParams params = new RequestParams();
                    params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
                    params.addQueryStringParameter("city_id", cityid);
                    String url = ConstantUtils.getDistricts + cityid;
                    http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("Qkoolikj", "连接不成功");
                            Log.e("TAG", "请求--city--error");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("TAG", "请求--city" + responseInfo.result);
                            Log.i("Scdjikgfl", "连接成功");
                            String result = responseInfo.result;
                            Log.i("Mjlojhgkj", result);
                            Gson gson = new Gson();
                            areaInfo = gson.fromJson(result, AreaInfo.class);
                            MDistricts = areaInfo.getMsg().getDistricts();
                            if (MDistricts != null && MDistricts.size() > 0) {
                                AreaName = new ArrayList<>();
                                for (AreaInfoDistricts areaInfoDistricts : MDistricts) {
                                    AreaName.add(areaInfoDistricts.getDistrict_name());
                                }
                            }
                            if (MDistricts != null && MDistricts.size() > 0) {
                                area_Name = AreaName.get(0);
                                district_id = MDistricts.get(0).getDistrict_id() + "";
                                area_textView.setData(AreaName);
                                area_textView.setSelected(0);
                                loc_lon = MDistricts.get(0).getLoc_lon();
                                loc_lat = MDistricts.get(0).getLoc_lat();
                                UtilLog.e("tag", "area_Name" + area_Name);
                                area_textView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    setCityClick();
                    area_textView.setOnSelectListener(new JournalPickerView.onSelectListener() {

                        @Override
                        public void onSelect(String text) {
                            area_Name = text;
                            for (int i = 0; i < MDistricts.size(); i++) {
                                if (MDistricts.get(i).getDistrict_name().equals(text)) {
                                    district_id = Integer.toString(MDistricts.get(i).getDistrict_id());
                                    SpUtils.getInstance(getApplicationContext()).save("t_district_id", district_id);
                                    loc_lon = MDistricts.get(i).getLoc_lon();
                                    loc_lat = MDistricts.get(i).getLoc_lat();
                                    Log.e("TAG", "请求--area");
                                    Log.i("Newsadasdas", district_id);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 修改项目简介
     */
    public void update() {
        final String token = SpUtils.getInstance(getApplicationContext()).getString("token", null);
        // The id comes from preferences, not from projectGroup, so it must already be saved there
        // for the current project.
        String project_group_id = SpUtils.getInstance(getApplicationContext()).getString("project_group_id", null);

        Map<String, String> map = new HashMap<String, String>();
        map.put("project_group_id", project_group_id);

        // file is null when no picture was chosen or taken on this screen.
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
        } else {
            file = null;
        }
        if (!TextUtils.isEmpty(et_project_name.getText().toString().trim())) {
            map.put("name", et_project_name.getText().toString().trim());
        }

        if (!TextUtils.isEmpty(et_project_short_name.getText().toString().trim())) {
            // The limit counts characters after trimming: 16 characters are rejected, 15 pass. An
            // empty short name is sent as an empty string rather than left out.
            if (et_project_short_name.getText().toString().trim().length() > 15) {
                ToastUtils.shortgmsg(this, "项目简称不能超过15个字！");
                return;
            }
            map.put("short_name", et_project_short_name.getText().toString().trim());
        }else {
            map.put("short_name", "");
        }

        if (!TextUtils.isEmpty(edit_area.getText().toString().trim())) {

            // Only numeric text gets the length check, and it counts the whole trimmed string,
            // e.g. "123456789" is rejected. Text that fails isNumeric skips the check and is still
            // sent.
            if (Util.isNumeric(edit_area.getText().toString().trim())) {
                int longlength = edit_area.getText().toString().trim().length();
                if (longlength > 8) {
                    com.mellania.utils.ToastUtils.show("项目面积整数不能超过8位");
                    return;
                }
            }

            map.put("area", edit_area.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(edit_month.getText().toString().trim())) {
            map.put("period", edit_month.getText().toString().trim());
        }

        // Street and introduction are required; name, area, period, permit number and district are
        // sent only when present.
        if (TextUtils.isEmpty(edit_address.getText().toString().trim())) {
            ToastUtils.shortgmsg(context, "请输入详细地址！");
            return;
        } else {
            map.put("street", edit_address.getText().toString().trim());
        }
        if (TextUtils.isEmpty(ed_content.getText().toString().trim())) {
            ToastUtils.shortgmsg(context, "请输入项目简介！");
            return;
        } else {
            map.put("basicinfo", ed_content.getText().toString().trim());
        }

        if (!TextUtils.isEmpty(edit_licence.getText().toString().trim())) {
            map.put("construction_permit_number", edit_licence.getText().toString().trim());
        }

        if (!TextUtils.isEmpty(district_id)) {
            map.put("district_id", district_id);
        }
        // Single-person roles go first, then all type-3 people. Beans still null were never loaded
        // or picked and are left out.
        chargesBeans.clear();
        if (chargesBean1 != null) {
            chargesBeans.add(chargesBean1);
        }
        if (chargesBean2 != null) {
            chargesBeans.add(chargesBean2);
        }
        if (chargesBean4 != null) {
            chargesBeans.add(chargesBean4);
        }
        if (chargesBean5 != null) {
            chargesBeans.add(chargesBean5);
        }
        if (chargesBeans3.size() > 0) {
            chargesBeans.addAll(chargesBeans3);
        }

        if (chargesBeans.size() > 0) {//负责人数组转到字符串
            chargesBeans.toString();
            // List.toString gives "[a, b]" from each element's own toString, so the charges format
            // depends on ChargesBean.toString.
            map.put("charges", chargesBeans.toString());
        }

        // Always sent, holding whatever wrote them last: the stored project, a fix, a district
        // choice or the end of a camera move.
        map.put("loc_lon", loc_lon);
        map.put("loc_lat", loc_lat);

        final Dialog dialog = Util.createProgressDialog(context,"正在提交");
        dialog.show();

        RequestQueue queue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.updateProjectGroupInfo, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", volleyError + "");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                Log.e("tag", "返回的结果" + o);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String code = jsonObject.getString("errcode");
                    String message = jsonObject.getString("msg");
                    // errcode is compared as a string, so only "200" counts as success. Any other
                    // code shows the server's msg and keeps the screen open.
                    if (code.equals("200")) {
                        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        // RESULT_OK with the original intent tells the caller the project changed.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, "" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "img1", file, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        queue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //必须要写
        map_view.onSaveInstanceState(outState);
        if (mTmpFile != null) {
            outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
        }
    }

    /**
     * 开始定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // Only the first activation creates and starts a client; deactivate nulls it, so the next
        // activation builds a new one.
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // onLocationChanged stops the client after the first result, so this is a one-shot
            // fix.
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Cleared so a later activate builds a fresh client.
        mlocationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            // Error code 0 is a successful fix. Any other code is shown with its text and also
            // stops location updates.
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mlocationClient.stopLocation();
                loc_lat = amapLocation.getLatitude() + "";
                loc_lon = amapLocation.getLongitude() + "";
                // Kept for the photo watermark.
                address=amapLocation.getAddress();
                // Moves the marker and camera to the fix, replacing any earlier point.
                addMarker();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                ToastUtils.shortgmsg(context, errText + "");
                mlocationClient.stopLocation();
            }
        }
    }


}
