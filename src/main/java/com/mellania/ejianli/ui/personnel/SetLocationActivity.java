package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.overlay.PoiOverlay;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SetLocationActivity extends BaseActivity implements XListView.IXListViewListener, LocationSource, AMapLocationListener, PoiSearch.OnPoiSearchListener, AMap.OnMarkerClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, GeocodeSearch.OnGeocodeSearchListener {

    private EditText et_department_name;
    private XListView xlv_location;
    private MapView mapView;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private TextView mResultText;
    private PoiSearch.Query query;// Poi查询条件类
    private int currentPage;
    private String keyCity;
    private PoiSearch poiSearch;// POI搜索
    private String keyWord;
    private DepartmentAdapter departmentAdapter;
    List<PoiItem> data = new ArrayList<>();
    private String project_group_id;
    private LatLng latlng = null;
    private PoiResult poiResults;// Poi查询结果
    private GeocodeSearch geocoderSearch;
    private PoiSearch.SearchBound searchBound;
    private LatLonPoint latLonPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_set_location);
        // The map view is forwarded onCreate before init() calls mapView.getMap(), so the map
        // exists when setUpMap configures it.
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        fetchIntent();
        bindViews();
        bindListeners();
        init();
        setBaseTitle("打卡地点设置");
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
    }

    private void bindViews() {
        et_department_name = (EditText) findViewById(R.id.et_department_name);
        xlv_location = (XListView) findViewById(R.id.xlv_location);
    }

    private void bindListeners() {
        xlv_location.setPullRefreshEnable(false);
        xlv_location.setPullLoadEnable(true);
        xlv_location.setXListViewListener(this);
        // Every edit starts a fresh keyword search from the first page.
        et_department_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resetting to page 0 makes onPoiSearched replace the list instead of appending to
                // it.
                currentPage = 0;
                keyWord = et_department_name.getText().toString();
                search();

            }
        });
    }

    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * The location source is set before the location layer is enabled, because enabling the layer
     * makes the map call activate() on this source.
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Starts at zoom 15. onMapLoaded and the POI overlay move the camera again later.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.setOnMarkerDragListener(this);
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
    }

    private void addMarkersToMap() {
        drawMarkers();// 往地图上添加marker
    }

    /**
     * 在地图上添加marker
     */
    public void drawMarkers() {
        //设置图片
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable
                .localtion_point);
        //构建Marker图标
        BitmapDescriptor bit = BitmapDescriptorFactory.fromBitmap(icon);
        aMap.addMarker(new MarkerOptions().position(latlng)
                //指定图标
                .icon(bit)
                //设置marker可拖动
                .draggable(true)).showInfoWindow();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        // A new GeocodeSearch is built on every drag. The lookup covers 200 metres around the drop
        // point, in AMap coordinates, and its answer arrives in onRegeocodeSearched.
        Log.e("TAG", "onMarkerDragEnd");
        try {
            geocoderSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocoderSearch.setOnGeocodeSearchListener(this);
        // 设置异步逆地理编码请求
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude
        ), 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        LatLonPoint latLonPoint1 = result.getRegeocodeQuery().getPoint();
        // When the city is an empty string, the province becomes the search region for later POI
        // queries.
        if (!result.getRegeocodeAddress().getCity().equals(""))
            keyCity = result.getRegeocodeAddress().getCity();
        else
            keyCity = result.getRegeocodeAddress().getProvince();
        // The screen returns a result only when the address has at least one AOI, and the first
        // AOI name is used. Otherwise the screen stays open and only keyCity changes.
        if (result.getRegeocodeAddress().getAois() != null && result.getRegeocodeAddress().getAois().size() > 0) {
            Intent intent = getIntent();
            // Sent as "latitude,longitude", e.g. 39.9 and 116.4 give "39.9,116.4". The list-row
            // path uses the same format.
            intent.putExtra("clockLocation", latLonPoint1.getLatitude() + "," + latLonPoint1.getLongitude());
            intent.putExtra("clockLocationName", result.getRegeocodeAddress().getAois().get(0).getAoiName());
            intent.putExtra("clockLocationAddress", result.getRegeocodeAddress().getFormatAddress());
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    /**
     * Bounds built from the single point latlng centre the camera on the fix, with 10 pixels of
     * padding.
     */
    @Override
    public void onMapLoaded() {
        // 设置所有maker显示在View中
        if (latlng == null) {
            return;
        }
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(latlng)
                .build();
        //第二个参数为四周留空宽度
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker-click handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    /**
     * The adapter reads the activity's data field directly, so swapping that list is seen on the
     * next redraw or notifyDataSetChanged().
     */
    class DepartmentAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(SetLocationActivity.this.context, R.layout.item_location, null);
                holder.tv_location_name = (TextView) view.findViewById(R.id.tv_location_name);
                holder.tv_location_detail = (TextView) view.findViewById(R.id.tv_location_detail);
                holder.ll_location = (RelativeLayout) view.findViewById(R.id.ll_location);
                holder.iv_check = (ImageView) view.findViewById(R.id.iv_check);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The holder is re-bound on every call, so a recycled row shows and returns the POI at
            // its current position.
            holder.tv_location_name.setText(data.get(position).getTitle());
            holder.tv_location_detail.setText(data.get(position).getSnippet());
            final ViewHolder finalHolder = holder;
            holder.ll_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalHolder.iv_check.setVisibility(View.VISIBLE);
                    Intent intent = getIntent();
                    intent.putExtra("clockLocation", data.get(position).getLatLonPoint().getLatitude() + "," + data.get(position).getLatLonPoint().getLongitude());
                    intent.putExtra("clockLocationName", data.get(position).getTitle());
                    // City, district and snippet are joined with no separator.
                    intent.putExtra("clockLocationAddress", data.get(position).getCityName() + data.get(position).getAdName() + data.get(position).getSnippet());
                    // Picking a row returns the same three extras as the marker path, with
                    // RESULT_OK, and closes the screen.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return view;
        }
    }


    /**
     * Holds a row's views in its tag so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        public TextView tv_location_name;
        public TextView tv_location_detail;
        public ImageView iv_check;
        public RelativeLayout ll_location;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the query, so a non-zero currentPage makes onPoiSearched
        // append to data.
        doSearchQuery(++currentPage);
    }


    public void search() {
        Log.i("---", keyWord);
        // An empty keyword and a non-empty one send the same query for currentPage.
        if ("".equals(keyWord)) {
            doSearchQuery(currentPage);
        } else {
            doSearchQuery(currentPage);

        }
    }

    /**
     * 开始进行poi搜索
     */
    private void doSearchQuery(int cur_page) {


        // Categories are separated by '|'. keyCity comes from the location fix or from reverse
        // geocoding.
        query = new PoiSearch.Query(keyWord, "商务住宅|地名地址信息|政府机构及社会团体|交通设施服务|公司企业", keyCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        // The query is kept in a field so onPoiSearched can drop answers to older queries when
        // several are in flight.
        query.setPageNum(cur_page);// 设置查询页码

        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        poiSearch.setOnPoiSearchListener(this);
        // A 2000 metre bound around latLonPoint is applied only when that point is set.
        if (latLonPoint != null) {
            searchBound = new PoiSearch.SearchBound(latLonPoint, 2000);
            poiSearch.setBound(searchBound);
        }
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client. activate() builds a new one the next time the
        // map asks for location.
        deactivate();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mapView.onDestroy();
            // The listener is removed only if a client still exists. Any error during teardown is
            // logged and ignored.
            if (null != mlocationClient) {
                mlocationClient.unRegisterLocationListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            // An error code of 0 means a valid fix.
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // latlng must be set before addMarkersToMap, which places the marker there.
                latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                keyCity = amapLocation.getCity();
                addMarkersToMap();
                // Stopped after the first good fix so the 5 s interval does not add one marker per
                // update.
                mlocationClient.stopLocation();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A client is created only once per activation. deactivate() nulls it so the next
        // activate() starts over.
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mLocationOption.setInterval(5000);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The client is nulled after it is destroyed so activate() never reuses a destroyed
        // client.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 更新考勤各种设置
     */
    private void update(String key, final Object value, Object clock_location_name, String clock_location_address) {
        // PUTs a JSON body with the group, key, value, unit, location name and address, and the
        // stored token as the Authorization header.
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        final String URL = ConstantUtils.updateAttendanceSetting;
        final String unit_id = SpUtils.getInstance(context).get("unit_id", null);
        HttpUtils client = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("key", key);
        map.put("value", value);
        map.put("unit_id", unit_id);
        map.put("clock_location_name", clock_location_name);
        map.put("clock_location_address", clock_location_address);
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.send(HttpRequest.HttpMethod.PUT, URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                loadSuccess();
                try {
                    JSONObject jObject = new JSONObject(info.result);
                    String errcode = jObject.getString("errcode");
                    String msg = jObject.getString("msg");

                    // errcode is compared as a string. Success closes the screen with result code
                    // 10002. Any other code shows the no-network state.
                    if (errcode.equals("200")) {
                        Intent intent = new Intent();
                        setResult(10002, intent);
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

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A non-success code is logged, steps a later page back and stops the load-more footer.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            Log.i("---", "查询结果:" + rCode);
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Answers to superseded queries, for example from earlier keystrokes, are dropped.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResults = result;
                    List<PoiItem> poiItems = poiResults.getPois();// 取得当前页的poiitem数据，页数从数字0开始
                    if (currentPage == 0) {
                        // Page 0 replaces the list. A new adapter is attached only when the page
                        // has items.
                        data = poiItems != null ? poiItems : new ArrayList<PoiItem>();
                        if (poiItems != null && poiItems.size() > 0) {
                            departmentAdapter = new DepartmentAdapter();
                            xlv_location.setAdapter(departmentAdapter);
                        } else if (departmentAdapter != null) {
                            departmentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.i("PageIndex_value", "加载更多www");
                        data.addAll(poiItems);
                        Log.i("PageIndex_value", "加载更多kkk");
                        departmentAdapter.notifyDataSetChanged();
                    }
                    List<SuggestionCity> suggestionCities = poiResults
                            .getSearchSuggestionCitys();
                    xlv_location.stopLoadMore();
                    if (poiItems != null && poiItems.size() > 0) {

                        // This clears every overlay, including the draggable marker from
                        // drawMarkers, before the POIs are drawn and the camera fits them.
                        aMap.clear();// 清理之前的图标
                        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
                        // 移除已有的POI覆盖物
                        poiOverlay.removeFromMap();
                        // 将poi在地图上添加
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();

                    } else if (suggestionCities != null) {
                        int size = suggestionCities.size();
                    }
                }
            }
        } else {
            Log.i("---", "查询结果:" + rCode);
            if (currentPage > 0) {
                currentPage--;
            }
            xlv_location.stopLoadMore();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
