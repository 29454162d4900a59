package com.mellania.ejianli.ui.personnel;

import android.graphics.Bitmap;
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
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.mellania.R;
import com.mellania.ejianli.bean.MeetDetailInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows one attendee's check-in: the map marker at clock_location, the name, the time and the
 * photo. It also acts as the map's location source, so the device position appears as the blue
 * dot.
 */
public class MeetCheckDetailActivity extends BaseActivity implements
		LocationSource, AMapLocationListener {

	private MapView map_view;
	private AMap aMap;
	private MeetDetailInfo.MsgEntity.MeetingEntity.UsersEntity user;
	private TextView tv_person_name;
	private TextView tv_time;
	private LinearLayout ll_address;
	private ImageView iv_person_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitle(R.layout.activity_meet_check_detail);
		// Order matters: user must be fetched before initData reads it, views bound before initMap
		// uses map_view, and the map created before initData moves its camera.
		fetchIntent();
		bindViews();
		initMap(savedInstanceState);
		initData();
	}

	/**
	 * 设置数据
	 */
	private void initData() {
		setBaseTitle("签到详情");
		// clock_location is expected as "lat,lon". For example, "39.9,116.4" gives latitude 39.9
		// and longitude 116.4.
		if (!StringUtil.isNullOrEmpty(user.clock_location)) {
			String[] loc = user.clock_location.split(",");
			double lat = Util.parseDouble(loc[0]);
			double lon = Util.parseDouble(loc[1]);
			// Recenters on the check-in point in place of the fallback center from initMap. The
			// zoom of 20 set there is kept.
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat,
					lon)));
			addIconView();
			ll_address.setVisibility(View.VISIBLE);
		} else {
			// With no check-in location the address row is hidden and the camera stays at the
			// fallback center.
			ll_address.setVisibility(View.GONE);
		}
		tv_person_name.setText("签到人员: " + user.name);
		String sign_time = TimeTools.parseTimeYMDHM(user.sign_time);
		tv_time.setText("签到时间: " + sign_time);
		// The placeholder shows while loading and is replaced on completion.
		// SimpleImageLoadingListener ignores failures, so the placeholder remains if loading
		// fails.
		ImageLoader.getInstance().loadImage(user.sign_img,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						iv_person_icon
								.setImageResource(R.drawable.picture_suoluetu);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap image) {
						super.onLoadingComplete(imageUri, view, image);
						iv_person_icon.setImageBitmap(image);
					}
				});
	}

	/**
	 * 获取上个界面传递过来的值
	 */
	private void fetchIntent() {
		// The caller must put a serialized UsersEntity under the "transmit" key.
		user = (MeetDetailInfo.MsgEntity.MeetingEntity.UsersEntity) getIntent()
				.getSerializableExtra("transmit");
	}

	private void bindViews() {
		tv_person_name = (TextView) findViewById(R.id.tv_person_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		map_view = (MapView) findViewById(R.id.map);
		iv_person_icon = (ImageView) findViewById(R.id.iv_person_icon);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_title_left:
			break;

		}
	}

	private View mapIcon;

	private void addIconView() {
		// The marker icon is rendered from this inflated layout, with the name text hidden, so
		// only the location image shows.
		mapIcon = View.inflate(context, R.layout.project_name_map, null);
		LinearLayout ll = (LinearLayout) mapIcon.findViewById(R.id.ll_all);
		ImageView iv_map_icon = (ImageView) mapIcon
				.findViewById(R.id.iv_map_icon);
		TextView tv_name = (TextView) mapIcon.findViewById(R.id.tv_project_name);
		tv_name.setVisibility(View.GONE);
		iv_map_icon.setBackgroundResource(R.drawable.location);
		MarkerOptions markerOption3 = new MarkerOptions();
		String[] loc = user.clock_location.split(",");
		double lat = Util.parseDouble(loc[0]);
		double lon = Util.parseDouble(loc[1]);
		markerOption3.position(new LatLng(lat, lon));
		markerOption3.icon(BitmapDescriptorFactory.fromView(mapIcon));
		markerOption3.visible(true);
		aMap.addMarker(markerOption3);
	}

	@Override
	public void onResume() {
		super.onResume();
		map_view.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		map_view.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		map_view.onDestroy();
		if (mlocationClient != null) {
			mlocationClient.onDestroy();
		}
	}

	private void initMap(Bundle bundle) {
		// map_view.onCreate must receive the saved state before getMap. Later lifecycle calls are
		// forwarded in onResume, onPause and onDestroy.
		map_view.onCreate(bundle);
		aMap = map_view.getMap();
		// Fallback center, used until initData moves to a check-in location.
		aMap.moveCamera(CameraUpdateFactory
				.changeLatLng(new LatLng(39.90960456049752,
						116.3972282409668)));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
		// Registering this activity as location source makes the map call activate and deactivate.
		aMap.setMyLocationEnabled(true);
		aMap.setLocationSource(this);
		UiSettings settings = aMap.getUiSettings();
		settings.setScaleControlsEnabled(true);
		settings.setZoomControlsEnabled(true);
		settings.setMyLocationButtonEnabled(true);
		settings.setCompassEnabled(true);
	}

	LocationSource.OnLocationChangedListener mListener;
	AMapLocationClient mlocationClient;
	AMapLocationClientOption mLocationOption;

	@Override
	public void activate(OnLocationChangedListener listener) {
		// The client is created only once per activation. deactivate clears it, so the next
		// activate builds a new one.
		mListener = listener;
		if (mlocationClient == null) {
			// 初始化定位
			try {
				mlocationClient = new AMapLocationClient(context);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			mLocationOption = new AMapLocationClientOption();
			// 设置定位回调监听
			mlocationClient.setLocationListener(this);
			// 持续定位
			mLocationOption.setOnceLocation(false);
			// 设置为高精度定位模式
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mlocationClient.setLocationOption(mLocationOption);
			// 启动定位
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
		mlocationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Results are forwarded only while the map still holds a listener.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

				// Stopping after the first good fix keeps the blue dot at a single position.
				mlocationClient.stopLocation();
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);

				// Also stopped on error, so no retry happens until the client is started again.
				mlocationClient.stopLocation();
			}

		}
	}

}
