package com.mellania.ejianli.ui.dynamicmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.mellania.R;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.InProjectMsg;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectMapFragment extends BaseFragment implements LocationSource,
		AMapLocationListener {

	private ImageView iv_change_map;
	private MapView map_view;
	private View view;
	private AMap aMap;
	private InProjectMsg msgBean;
	private List<Marker> markers = new ArrayList<Marker>();
	private List<InProjectGroups> projectMaps;
	private View mapIcon;
	private TextView tv_project_name;
	private ImageView iv_map_icon;
	private MainViewPager viewPager;
	private int status;
	private boolean isPrepare;
	private boolean isLazyLoad;

	public static ProjectMapFragment newInstance() {
		return new ProjectMapFragment();
	}

	@Override
	public View initView() {
		view = createViewLoad(R.layout.activity_project_map, 0, 0);
		bindView();
		setListener();
		return view;
	}

	private void bindView() {
		iv_change_map = (ImageView) view.findViewById(R.id.iv_change_map);
		map_view = (MapView) view.findViewById(R.id.map_view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map is resumed only once the page is both visible and prepared.
		if (getUserVisibleHint()&&isPrepare) {
			map_view.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		map_view.onPause();
		Log.e("TAG", "onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("TAG", "onDestroy");
		map_view.onDestroy();
		// The client is null if location was never activated or deactivate already ran.
		if (null != mlocationClient) {
			mlocationClient.onDestroy();
		}
	}

	/**
	 * 从后台获取数据
	 */

	private void getData() {
		String token = SpUtils.getInstance(activity).get("token", null);
		loadStart();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// Only the first page of up to 100 groups with status 1 is requested.
		params.addQueryStringParameter("status", 1 + "");
		params.addQueryStringParameter("pageIndex", "1");
		params.addQueryStringParameter("pageSize", "100");

		HttpHandler<String> handler = utils.send(HttpRequest.HttpMethod.GET,
				ConstantUtils.inProjectUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onFailure(HttpException error, String message) {
						loadNonet();
						ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// The loading state is cleared before parsing, so it ends even when
						// errcode is not 200 or the JSON is malformed.
						loadSuccess();
						JSONObject jobj;
						try {
							jobj = new JSONObject(info.result);
							String errcode = jobj.getString("errcode");
							String msg = jobj.getString("msg");
							UtilLog.e("tag", "" + info.result.toString());
							int code = Integer.parseInt(errcode);

							// 200 查询成功
							switch (code) {
							case 200:
								String str = info.result;
								// The msg field is itself JSON text that is parsed into
								// InProjectMsg.
								msgBean = JsonUtils.ToGson(msg,
										InProjectMsg.class);
								setMapData();
								break;
							default:
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		addXUtilThread(handler);

	}

	/**
	 * 数据应用
	 */
	private void setMapData() {
		projectMaps = new ArrayList<InProjectGroups>();
		// Groups with an empty latitude or longitude get no marker and are left out of
		// projectMaps, which keeps projectMaps in step with markers.
		if (msgBean.groups != null && msgBean.groups.size() > 0) {
			for (int i = 0; i < msgBean.groups.size(); i++) {
				if (!TextUtils.isEmpty(msgBean.groups.get(i).getLoc_lat())
						&& !TextUtils
								.isEmpty(msgBean.groups.get(i).getLoc_lon())) {
					projectMaps.add(msgBean.groups.get(i));
					// The index refers to msgBean.groups, not to projectMaps.
					addIconView(i);
				}
			}

			aMap.setLocationSource(this);// 设置定位监听
			aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {

					// Markers and projectMaps are appended together in setMapData, so marker index
					// i maps to projectMaps entry i. Returning true consumes the click.
					for (int i = 0; i < markers.size(); i++) {
						if (marker.equals(markers.get(i))) {
							final InProjectGroups inProjectGroups = projectMaps
									.get(i);
							String usable_status = inProjectGroups.usable_status;
							// Status "1" selects the project at once. "2", "4" and "5" first show
							// usable_tips, and only "4" and "5" go on to select it when the dialog
							// button is pressed. Any other status does nothing.
							switch (usable_status) {
							case "1":
								update(inProjectGroups);
								break;
							case "2":
							case "4":
							case "5":
								Util.showDialog(context,
										inProjectGroups.usable_tips,
										new DialogButtonOnClickListener() {

											@Override
											public void onClick(View view) {
												if ("4".equals(inProjectGroups.usable_status)||
														"5".equals(inProjectGroups.usable_status)) {
													update(inProjectGroups);
												}
											}
										});
								break;

							}
						}
					}
					return true;
				}
			});

		}

		List<LatLng> lat = new ArrayList<LatLng>();
		if (markers != null && markers.size() > 0) {
			for (int i = 0; i < markers.size(); i++) {
				lat.add(markers.get(i).getPosition());
			}
		}

		// Fits the camera to every marker with 150 px of padding.
		if (lat.size() > 0&aMap!= null) {
			LatLngBounds latLngBounds = getLatLngBounds(lat);
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,
					150));
		}

	}
	/**
	 * 点击项目时，成功之后在连接服务器更新数据库
	 * @param inProjectGroups
	 */
	public void update(final InProjectGroups inProjectGroups) {
		String token = SpUtils.getInstance(activity).get("token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		Map<String, String> pParams = new HashMap<String, String>();
		pParams.put("project_group_id", "" + inProjectGroups.project_group_id);

		try {
			params.setBodyEntity(new StringEntity(
					JsonUtils.toJSonStr(pParams), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpHandler<String> handler = utils.send(HttpRequest.HttpMethod.PUT,
				ConstantUtils.updateCurPgChecked, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						// On network failure the group is still returned to the caller.
						returnData(inProjectGroups);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						JSONObject jobj;
						try {
							jobj = new JSONObject(info.result);
							String errcode = jobj.getString("errcode");
							String msg = jobj.getString("msg");
							UtilLog.e("tag", "" + info.result.toString());
							int code = Integer.parseInt(errcode);

							switch (code) {
							case 200:
								break;
							default:
								break;
							}
							// Runs for every errcode. Only a JSON parse error keeps the page open.
							returnData(inProjectGroups);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		addXUtilThread(handler);
	}
	/**
	 * 点击项目时返回所选项目并关闭页面
	 * @param inProjectGroups
	 */
	private void returnData(final InProjectGroups inProjectGroups) {
		// The result reuses the activity's own intent and carries the group under "projectInfo".
		Intent intent = getActivity().getIntent();
		Bundle data = new Bundle();
		data.putSerializable("projectInfo", inProjectGroups);
		intent.putExtras(data);
		getActivity().setResult(getActivity().RESULT_OK, intent);
		getActivity().finish();
	}

	// 自适应zoom
	private LatLngBounds getLatLngBounds(List<LatLng> lat) {
		LatLngBounds.Builder latLngBounds = LatLngBounds.builder();
		for (int i = 0; i < lat.size(); i++) {
			latLngBounds.include(lat.get(i));
		}
		return latLngBounds.build();
	}

	/**
	 * 在地图上添加marker
	 */
	private void addIconView(int i) {
		mapIcon = View.inflate(context, R.layout.project_map, null);
		tv_project_name = (TextView) mapIcon.findViewById(R.id.tv_project_name);
		iv_map_icon = (ImageView) mapIcon.findViewById(R.id.iv_map_icon);

		tv_project_name.setText(msgBean.groups.get(i).name);
		iv_map_icon.setBackgroundResource(R.drawable.map_icon);
		MarkerOptions markerOptions = new MarkerOptions();
		// A coordinate that is non-empty but not numeric makes parseDouble throw
		// NumberFormatException.
		markerOptions.position(new LatLng(Double.parseDouble(""
				+ msgBean.groups.get(i).getLoc_lat()), Double.parseDouble(""
				+ msgBean.groups.get(i).getLoc_lon())));
		// The marker's map point sits at the bottom edge of the icon, 40% of its width from the
		// left.
		markerOptions.anchor(0.4f, 1.0f);
		// The view is rendered into a bitmap here, so reusing the mapIcon fields for the next
		// marker leaves this one unchanged.
		markerOptions.icon(BitmapDescriptorFactory.fromView(mapIcon));
		markerOptions.visible(true);
		Marker marker = aMap.addMarker(markerOptions);
		markers.add(marker);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		map_view.onSaveInstanceState(outState);
	}

	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;

	@Override
	public void activate(OnLocationChangedListener listener) {
		// The location client is built only once per activation, and the first fix is requested
		// right away.
		mListener = listener;
		if (mlocationClient == null) {
			try {
				mlocationClient = new AMapLocationClient(context);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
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
		// Cleared so that the next activate creates a fresh client.
		mlocationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (mListener != null && aMapLocation != null) {
			if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

				// One-shot location: the client stops after the first result, whether it succeeded
				// or failed.
				mlocationClient.stopLocation();
			} else {
				String errText = "定位失败," + aMapLocation.getErrorCode() + ": "
						+ aMapLocation.getErrorInfo();
				Log.e("AmapErr", errText);

				mlocationClient.stopLocation();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before onLazyLoad, because onLazyLoad calls getMap on this view.
		map_view.onCreate(savedInstanceState);// 此方法必须重写

		isPrepare = true;
		onLazyLoad();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		onLazyLoad();
	}

	/**
	 * Runs at most once, and only after the view is created and the page is visible. Both
	 * onActivityCreated and setUserVisibleHint call it because either one can come last.
	 */
	private void onLazyLoad() {
		if (getUserVisibleHint() && isPrepare && !isLazyLoad) {
			aMap = map_view.getMap();
			aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
			aMap.setLocationSource(ProjectMapFragment.this);// 设置定位监听
			UiSettings uiSettings = aMap.getUiSettings();
			uiSettings.setScaleControlsEnabled(true);
			uiSettings.setZoomControlsEnabled(false);
			uiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
			uiSettings.setCompassEnabled(true);// 指南针

			getData();
			isLazyLoad = true;
		}
	}

	private void setListener() {
	}

}
