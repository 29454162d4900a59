package com.mellania.ejianli.ui.dynamicmanagement;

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
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.personnel.AMapUtil;
import com.mellania.ejianli.ui.personnel.SetLocationActivity;
import com.mellania.ejianli.ui.personnel.SetTimeActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤设置
 *
 */

public class CheckOnWorkSettingActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener{

	private ImageView iv_back, attendance_on_remind, work_notice_remind;
	private MapView mapView;
	private RelativeLayout rl_start_work, rl_finish_work, rl_set_distance, rl_set_location, rl_set_ahead_time_off;
	private LinearLayout ll_set_day, ll_set_ahead_time_on, ll_manager_set;
	private TextView tv_start_work, tv_off_work, tv_clock_location_name, tv_work_day, tv_clock_range, tv_clock_in_alert;
	private GeocodeSearch geocoderSearch;
	private AMap aMap;
	private LatLonPoint latLonPoint;
	private Marker regeoMarker;
	String user_id;
	private String project_group_id;
	int admin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_check_on_work_setting_new, R.id.ll_personnel_title, R.id.tv_title_personnel);
		mapView = (MapView) findViewById(R.id.map);
		// MapView must get onCreate with the saved state before init calls getMap, and the
		// lifecycle overrides below forward the matching callbacks to it.
		mapView.onCreate(savedInstanceState);
		fetchIntent();
		bindViews();
		bindListeners();
		init();
		getData();
	}

	private void init() {
		// The map and marker are created once. The marker is anchored at its centre so the icon
		// sits on the point.
		if (aMap == null) {
			aMap = mapView.getMap();
			regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.localtion_point))));
		}

			try {
				geocoderSearch = new GeocodeSearch(this);
			} catch (AMapException e) {
				e.printStackTrace();
			}
			geocoderSearch.setOnGeocodeSearchListener(this);

		aMap.getUiSettings().setZoomControlsEnabled(false);
		project_group_id = Util.getCurrentProject(context).project_group_id;
		admin = Util.getCurrentProject(context).admin;
		// Only admin == 1 sees the manager settings block. Other values hide it.
		if (admin == 1) {
			ll_manager_set.setVisibility(View.VISIBLE);
		} else {
			ll_manager_set.setVisibility(View.GONE);
		}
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
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * Result arrives in onRegeocodeSearched, which reads the latLonPoint field, so the field has
	 * to be set before this call.
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// 1000 is the AMap search success code; any other code is shown raw. The address text is
		// only checked, not shown. The camera and marker move to the stored latLonPoint at zoom
		// 15.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(latLonPoint), 15));
				regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));

			} else {
				ToastUtils.shortgmsg(context, "无结果");

			}
		} else {
			ToastUtils.shortgmsg(context, rCode + "");

		}
	}


	private void fetchIntent() {
		Intent intent = getIntent();
		SpUtils sp = SpUtils.getInstance(context);
		user_id = sp.getString("user_id", "");

	}

	private void bindViews() {
		attendance_on_remind = (ImageView) findViewById(R.id.attendance_on_remind);//考勤开关
		ll_manager_set=(LinearLayout) findViewById(R.id.ll_manager_set);
		work_notice_remind = (ImageView) findViewById(R.id.work_notice_remind);//上下班提醒开关
		iv_back = (ImageView) findViewById(R.id.iv_back);//返回
		tv_start_work = (TextView) findViewById(R.id.tv_start_work);//上班时间
		tv_off_work = (TextView) findViewById(R.id.tv_off_work);//下班时间
		tv_clock_location_name = (TextView) findViewById(R.id.tv_clock_location_name);//上班地点地址
		tv_work_day = (TextView) findViewById(R.id.tv_work_day);//上班天数
		tv_clock_range = (TextView) findViewById(R.id.tv_clock_range);//打卡范围
		tv_clock_in_alert = (TextView) findViewById(R.id.tv_clock_in_alert);//提前打卡
		rl_start_work = (RelativeLayout) findViewById(R.id.rl_start_work);//设置上班时间
		rl_finish_work = (RelativeLayout) findViewById(R.id.rl_finish_work);//设置下班时间
		ll_set_day = (LinearLayout) findViewById(R.id.ll_set_day);//设置上班天数
		rl_set_distance = (RelativeLayout) findViewById(R.id.rl_set_distance);//设置打卡范围
		ll_set_ahead_time_on = (LinearLayout) findViewById(R.id.ll_set_ahead_time_on);//提前打卡
		rl_set_location = (RelativeLayout) findViewById(R.id.rl_set_location);//设置地址位置

	}
	int count;

	private void bindListeners() {
//		考勤开关的监听
		attendance_on_remind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The parity of count holds the switch state: getData sets it to 1 when attendance
				// is off and 0 when it is on, so an odd count means this tap turns attendance on
				// and sends 1. Before getData has run, count is 0 and the first tap sends 0.
				if (count % 2 != 0) {
					attendance_on_remind.setBackgroundResource(R.drawable.switch_2);
					update(1);
					count++;
				} else {
					attendance_on_remind.setBackgroundResource(R.drawable.switch_1);
					update(0);
					count++;
				}
			}
		});
		rl_start_work.setOnClickListener(this);
		rl_finish_work.setOnClickListener(this);
		ll_set_day.setOnClickListener(this);
		rl_set_distance.setOnClickListener(this);
		ll_set_ahead_time_on.setOnClickListener(this);
		rl_set_location.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		work_notice_remind.setOnClickListener(new View.OnClickListener() {
			// This count shadows the field and starts at 1, independent of the clock_alert value
			// getData shows, so the first tap on this switch always sends 1 and later taps
			// alternate.
			int count=1;
			@Override
			public void onClick(View v) {
				if(count%2!=0){
					work_notice_remind.setBackgroundResource(R.drawable.switch_2);
					update("clock_alert",1);
					count++;
				}else{
					work_notice_remind.setBackgroundResource(R.drawable.switch_1);
					update("clock_alert",0);
					count++;
				}
			}
		});
	}

//	设置考勤的接口
	private void update(Object key) {
		SpUtils spUtils = SpUtils.getInstance(context);
		String token = spUtils.get("token", null);
		String url = ConstantUtils.updateAttendanceOn;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		Map<String, Object> maps = new HashMap<>();
		maps.put("project_group_id", project_group_id);
		maps.put("attendance_on", key);
		// The token goes unprefixed into the Authorization header. If none is stored, null is
		// passed.
		params.addHeader("Authorization", token);
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(maps), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				try {

					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode is read as a string, so only the exact text "200" counts as success.
					if (errcode.equals("200")) {
						Intent data = new Intent();
						setResult(10004, data);
						ToastUtils.shortgmsg(context, "成功");
						finish();
					} else {
						ToastUtils.shortgmsg(context, "失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Closing from the back button returns result 10002 to the caller.
			case R.id.iv_back:
				setResult(10002, new Intent());
				finish();
				break;
			case R.id.rl_start_work:
				Intent startIntent = new Intent(CheckOnWorkSettingActivity.this, SetTimeActivity.class);
				startIntent.putExtra("project_group_id", project_group_id);
				startIntent.putExtra("from", "start_work_time");
				startActivityForResult(startIntent, 10001);

				break;
			case R.id.rl_finish_work:
				Intent finishIntent = new Intent(CheckOnWorkSettingActivity.this, SetTimeActivity.class);
				finishIntent.putExtra("project_group_id", project_group_id);
				finishIntent.putExtra("from", "off_work_time");
				startActivityForResult(finishIntent, 10001);
				break;
			case R.id.ll_set_day:
				Intent setDayIntent = new Intent(CheckOnWorkSettingActivity.this, SetDayActivity.class);
				setDayIntent.putExtra("project_group_id", project_group_id);
				startActivityForResult(setDayIntent, 10001);
				break;
			case R.id.rl_set_distance:
				Intent setDistanceIntent = new Intent(CheckOnWorkSettingActivity.this, SetDistanceActivity.class);
				setDistanceIntent.putExtra("project_group_id", project_group_id);
				startActivityForResult(setDistanceIntent, 10001);
				break;
			case R.id.ll_set_ahead_time_on:
				Intent setAheadTimeIntent = new Intent(CheckOnWorkSettingActivity.this, SetAheadTimeActivity.class);
				setAheadTimeIntent.putExtra("project_group_id", project_group_id);
				startActivityForResult(setAheadTimeIntent, 10001);
				break;
			case R.id.rl_set_location:
				Intent LocationIntent = new Intent(CheckOnWorkSettingActivity.this, SetLocationActivity.class);
				LocationIntent.putExtra("project_group_id", project_group_id);
				// The location screen uses request code 10002 and the other setting screens use
				// 10001. onActivityResult reloads regardless of the code.
				startActivityForResult(LocationIntent, 10002);
				break;
			default:
				break;
		}
	}


	/**
	 * Filled by Gson from the "setting" JSON, so field names must match the server keys exactly.
	 */
	private class RequestResult implements Serializable {
		public int attendance_setting_id;
		public String project_group_id;//项目id
		public int clock_alert;//上下班提醒
		public int attendance_on;//是否开启了考勤
		public int clock_range;//打卡范围
		public String update_time;
		public String clock_location_name;//打卡地点
		public String clock_location_address;//打具体详细地址
		public String clock_location;//打具体的经纬度
		public int start_work_time;//上班时间(转换)
		public int off_work_time;//下班时间(转换)
		public String work_day;//上班天数1-7
		public int clock_in_alert;//提前打卡的时间

	}

	private void getData() {
		loadStart();
		SpUtils spUtils = SpUtils.getInstance(context);
		String token = spUtils.get("token", null);
		String path = ConstantUtils.getAttendanceSetting + "/" + project_group_id;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, path, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();
				Log.e("tag", s + " ");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("getAttendanceSetting", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						// msg holds the response body as a JSON string, so it is parsed again, and
						// "setting" is then mapped onto RequestResult.
						JSONObject result = new JSONObject(msg);
						String setting = result.getString("setting");
						RequestResult requestResult = JsonUtils.ToGson(setting, RequestResult.class);

						int start_work_time = requestResult.start_work_time;
						tv_start_work.setText(TimeTools.parseTimeS(String.valueOf(start_work_time)) + "");

						int off_work_time = requestResult.off_work_time;
						tv_off_work.setText(TimeTools.parseTimeS(String.valueOf(off_work_time)) + "");

						int clock_alert = requestResult.clock_alert;

						if (clock_alert == 1) {
							work_notice_remind.setBackgroundResource(R.drawable.switch_2);
						} else {
							work_notice_remind.setBackgroundResource(R.drawable.switch_1);
						}
						int attendance_setting_id = requestResult.attendance_setting_id;
						String clock_location_name = requestResult.clock_location_name;
						tv_clock_location_name.setText(clock_location_name);
						String work_day = requestResult.work_day;//1234567
						String workDay = "";
						String sd = "";
						// Each digit of work_day is a weekday with '1' as Sunday and '7' as
						// Saturday; "2345" shows "星期一,星期二,星期三,星期四," with a trailing comma. sd is
						// not reset, so any other character repeats the previous name, or adds an
						// empty entry if it comes first.
						for (int i = 0; i < work_day.length(); i++) {
							char c = work_day.charAt(i);
							String s = String.valueOf(c);
							String[] a = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
							if (String.valueOf(c).equals("1")) {
								sd = a[0];
							} else if (String.valueOf(c).equals("2")) {
								sd = a[1];
							} else if (String.valueOf(c).equals("3")) {
								sd = a[2];
							} else if (String.valueOf(c).equals("4")) {
								sd = a[3];
							} else if (String.valueOf(c).equals("5")) {
								sd = a[4];
							} else if (String.valueOf(c).equals("6")) {
								sd = a[5];
							} else if (String.valueOf(c).equals("7")) {
								sd = a[6];
							}
							workDay += sd + ",";
						}
						tv_work_day.setText(workDay + "");
						int attendance_on = requestResult.attendance_on;
						if (attendance_on == 0) {
							attendance_on_remind.setBackgroundResource(R.drawable.switch_1);
							count = 1;
						} else {
							attendance_on_remind.setBackgroundResource(R.drawable.switch_2);
							count = 0;
						}

						int clock_range = requestResult.clock_range;
						tv_clock_range.setText(clock_range + "米");

						int clock_in_alert = requestResult.clock_in_alert;
						tv_clock_in_alert.setText("提前"+clock_in_alert + "分钟");
						String clock_location = requestResult.clock_location;

						// clock_location is "latitude,longitude" split at the first comma; for
						// example "39.9,116.4" gives a = 39.9 and b = 116.4, in that order for
						// LatLonPoint. An empty string skips the lookup and shows errcode in a
						// toast.
						if (!clock_location.equals("")) {
						Double a = Double.valueOf(clock_location.substring(0, clock_location.indexOf(",")));
						Double b = Double.valueOf(clock_location.substring(clock_location.indexOf(",") + 1, clock_location.length()));

						latLonPoint = new LatLonPoint(a, b);
						getAddress(latLonPoint);
					} else {
						ToastUtils.shortgmsg(context,errcode);
					}
				} else {
					loadNoData();
					ToastUtils.shortgmsg(context, "没有数据");
				}

			} catch(
			JSONException e)

			{
				e.printStackTrace();
			}

		}
	});

}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Retrying after a load error fetches the settings again.
		getData();
	}

	/*
	 * 参数设置
	 */
	private void update(String key, Object value) {
		SpUtils spUtils = SpUtils.getInstance(context);
		String token = spUtils.get("token", null);
		String updateAttendanceSetting = ConstantUtils.updateAttendanceSetting;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addHeader("Authorization", token);
		Map<String, Object> attendance = new HashMap<>();
		attendance.put("value", value);
		attendance.put("project_group_id", project_group_id);
		attendance.put("key",key);
		Gson gson = new Gson();
		try {
			// 存入json放到请求体
			params.setBodyEntity(new StringEntity(gson.toJson(attendance), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		httpUtils.send(HttpRequest.HttpMethod.PUT, updateAttendanceSetting, params, new RequestCallBack<String>() {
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
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");

					if (errcode.equals("200")) {
						Intent data = new Intent();
						setResult(10001, data);
						ToastUtils.shortgmsg(context, "设置成功");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}


			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every return from a setting screen, whatever the codes, reloads the settings so the
		// labels show the saved values.
		getData();

	}





	/**
	 * Only reverse geocoding is used, so forward results are ignored.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}
}
