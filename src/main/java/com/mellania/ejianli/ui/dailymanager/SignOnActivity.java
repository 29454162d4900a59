package com.mellania.ejianli.ui.dailymanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.MyTodaySignBean;
import com.mellania.ejianli.bean.VerifyFaceBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.personnel.AutoTakePhotoActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SignOnActivity extends BaseActivity implements LocationSource,
		AMapLocationListener, AMap.OnMarkerClickListener {
	private MapView mapView;
	private ImageView iv_back, iv_refresh;
	private TextView clock_in_time, tv_now_time, tv_location_name,tv_location_name_2,
			tv_sign_time, tv_locate_name, tv_locate_address,tv_record;
	private RelativeLayout rl_refresh;
	private Button bt_clock_in;
	private AMap aMap;
	private View view_top;
	private LinearLayout ll_sign_address;
	// 人脸识别拍照的请求码
	private static final int FACE_TO_PHOTO = 1;
	/**
	 * Created on the main thread, so the refresh timer can post here to touch views. Message what
	 * 1 is the only one handled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				iv_refresh.clearAnimation();
				setUpMap();
			}
		}
	};
	private AMapLocation aLocation;
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private SimpleDateFormat formatter;
	private Date curDate;
	private String nowLocation, address, city, outLocation;
	private String project_group_id;// 项目id
	private String setLocation = "";
	private MyTodaySignBean myTodaySignBean;
	private MyTodaySignBean.SetBean settingBean;
	private boolean sign = false;
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	private String location_status;
	private String clock_location_address;

	/**
	 * mapView.onCreate must receive the saved state before the map is used. The map stays hidden
	 * until today's sign-in state is known.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_sign_on,R.id.ll_top,R.id.ll_content);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		fetchIntent();
		mapView = (MapView)findViewById(R.id.map);
		mapView.setVisibility(View.GONE);
		mapView.onCreate(savedInstanceState);
		bindViews();
		setListener();
	}

	/**
	 * Reads the project id from stored preferences, falling back to "" when none was saved.
	 */
	private void fetchIntent() {
		project_group_id = SpUtils.getInstance(SignOnActivity.this).getString(
				"project_group_id", "");
	}

	/**
	 * Runs on every return to the screen, so the sign state is fetched again each time. The clock
	 * text set here is later refreshed by each location fix.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		getData();
		formatter = new SimpleDateFormat("HH:mm");
		curDate = new Date(System.currentTimeMillis());// 获取当前时间
		tv_now_time.setText(formatter.format(curDate));
	}

	/**
	 * 获取签到的所有数据
	 */
	private void getData() {
		// Any errcode other than "200" shows the no-network state, as a failed request does. A
		// JSON parse error is only logged.
		loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		String signList = ConstantUtils.myTodaySignin;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		utils.send(HttpRequest.HttpMethod.GET, signList, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException err, String msg) {
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();
						try {
							JSONObject jsonobject = new JSONObject(
									responseInfo.result);
							String errcode = jsonobject.getString("errcode");
							String data = jsonobject.getString("msg");
							UtilLog.e("tag", data);

							if (errcode.equals("200")) {
								myTodaySignBean = JsonUtils.ToGson(data,
										MyTodaySignBean.class);
								settingBean = myTodaySignBean.setting;
								// A project without clock_location keeps setLocation at "", and
								// onClick then refuses to clock in.
								if (settingBean != null && !TextUtils.isEmpty(settingBean.clock_location)) {
									setLocation = settingBean.clock_location;
								}
								// A non-null signin means the user has already signed today. The
								// map shows the saved point and the clock-in controls are hidden.
								if (myTodaySignBean.signin != null) {
									sign = true;
									// aMap is null only on the first successful load, so the map
									// is set up once per activity even though this method runs on
									// each resume and after each clock-in.
									if(aMap==null){
										aMap = mapView.getMap();
										setUpMap();
										addSignMarker();
									}
									tv_sign_time.setVisibility(View.VISIBLE);
									ll_sign_address.setVisibility(View.VISIBLE);
									tv_locate_name
											.setText(myTodaySignBean.signin.last_location_name);
									tv_locate_address
											.setText(myTodaySignBean.signin.last_location_address);
									if (!TextUtils
											.isEmpty(myTodaySignBean.signin.last_time)) {
										// The parsed time must be at least 17 characters long.
										// Only characters 11 to 16 are kept.
										tv_sign_time
												.setText("签到时间  "
														+ TimeTools
																.parseTime(
																		myTodaySignBean.signin.last_time,
																		TimeTools.ZI_YMD_HM)
																.substring(11,
																		11 + 6));
									} else {
										tv_sign_time.setText("签到时间：");
									}
									mapView.setVisibility(View.VISIBLE);
									bt_clock_in.setVisibility(View.GONE);
									tv_now_time.setVisibility(View.GONE);
									rl_refresh.setVisibility(View.GONE);
								} else {
									sign = false;
									// Not signed yet: setUpMap turns on live location, and each
									// fix decides whether clocking is allowed.
									if(aMap==null){
										aMap = mapView.getMap();
										setUpMap();
									}
									tv_sign_time.setVisibility(View.GONE);
									ll_sign_address.setVisibility(View.GONE);
									mapView.setVisibility(View.GONE);
									bt_clock_in.setVisibility(View.VISIBLE);
									tv_now_time.setVisibility(View.VISIBLE);
									rl_refresh.setVisibility(View.VISIBLE);
								}
							} else {
								loadNonet();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	private void bindViews() {
		view_top = findViewById(R.id.view_top);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}
		iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_refresh = (ImageView)findViewById(R.id.iv_refresh);
		clock_in_time = (TextView)findViewById(R.id.clock_in_time);
		tv_now_time = (TextView)findViewById(R.id.tv_now_time);
		tv_location_name = (TextView)findViewById(R.id.tv_location_name);
		tv_location_name_2 = (TextView)findViewById(R.id.tv_location_name_2);
		bt_clock_in = (Button)findViewById(R.id.bt_clock_in);
		tv_sign_time = (TextView)findViewById(R.id.tv_sign_time);
		rl_refresh = (RelativeLayout)findViewById(R.id.rl_refresh);
		ll_sign_address = (LinearLayout)findViewById(R.id.ll_sign_address);
		tv_locate_name = (TextView)findViewById(R.id.tv_locate_name);
		tv_locate_address = (TextView)findViewById(R.id.tv_locate_address);
		tv_record =(TextView)findViewById(R.id.tv_record);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		bt_clock_in.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);
		tv_record.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_clock_in:// 打卡
			// Clocking needs a configured clock location and a fix inside its range (status "0").
			// With status "1", or before the first fix, the tap does nothing.
			if(settingBean!=null&& !TextUtils.isEmpty(settingBean.clock_location)){
				if ("0".equals(location_status)) {
					// The face check runs only when both flags are "1". A passing match then
					// clocks in from startComparison.
					if ("1".equals(settingBean.face_verify_auth)&& "1".equals(settingBean.need_face_verify)) {
						// The request code must match onRequestPermissionsResult, which opens the
						// camera if the grant arrives later.
						boolean camera = PermissionUtils.applyCameraPermission(this, PermissionUtils.CAMERA_EXTERNAL);
						if (camera) {//证明用户同意授权
							showCamera();// 打开相机进行人脸识别
						}
					} else {
						clock(nowLocation, tv_location_name.getText().toString(), clock_location_address,
								location_status,null,null);
					}
				}
			}else{
				ToastUtils.shortgmsg(getApplicationContext(), "该项目未设置签到范围，请通知开发商工程部经理进行设置！");
			}
			
			break;
		case R.id.iv_refresh:// 刷新
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.tip);
			LinearInterpolator lir = new LinearInterpolator();
			animation.setInterpolator(lir);
			if (animation != null) {
				iv_refresh.startAnimation(animation);
				tv_location_name.setText("重新定位中……");
				tv_location_name_2.setText("");
			}
			// After 2 seconds the handler stops the spin and calls setUpMap again. TimerTask runs
			// off the main thread, hence the Message.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message m = new Message();
					m.what = 1;
					mHandler.sendMessage(m);
				}
			}, 2000);
			break;
			
		case R.id.tv_record:
			if(settingBean!=null&& !TextUtils.isEmpty(settingBean.clock_location)){
				Intent intent = new Intent(SignOnActivity.this, SignRecordActivity.class);
				startActivity(intent);
			}else{
				ToastUtils.shortgmsg(getApplicationContext(), "该项目未设置签到范围，请通知开发商工程部经理进行设置！");
			}
			
			break;
		}
	}
	/**
	 * 显示相机
	 */
	private void showCamera() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(SignOnActivity.this, AutoTakePhotoActivity.class);
			startActivityForResult(intent, FACE_TO_PHOTO);
		} else {
			Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == PermissionUtils.CAMERA_EXTERNAL){
			// The length check covers an empty result from an interrupted request. A value of 0 is
			// PackageManager.PERMISSION_GRANTED.
			if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){//允许授权
				showCamera();
			}
		}
	}
	private String facePath;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The photo screen is expected to return its file path as "picPath". A cancelled capture
		// is ignored.
		if (requestCode == FACE_TO_PHOTO && resultCode == RESULT_OK) {
			facePath = data.getStringExtra("picPath");
			startComparison();
			
		}
	}
	private void startComparison() {
		String token = (String) SpUtils.getInstance(context).get("token", null);
		String userId = (String) SpUtils.getInstance(context).get("user_id", null);
		String url = ConstantUtils.detectLiveFaceV3;
		Map map = new HashMap();
		map.put("project_group_id",project_group_id);
		map.put("user_id",userId);
		map.put("type","1");
		Dialog dialog = Util.createProgressDialog(context, "正在识别...");
		dialog.show();
		RequestQueue mQueue = Volley.newRequestQueue(context);
		MultipartRequest multReq = new MultipartRequest(url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				dialog.dismiss();
				UtilLog.e("TAG", ""+error);
			}
		}, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				Log.e("tag","返回的结果"+response);
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(response.toString());
					String errcode = jsonObject.getString("errcode");
					String data = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						VerifyFaceBean verifyFaceBean = JsonUtils.ToGson(data, VerifyFaceBean.class);
						if(verifyFaceBean!=null){
							//相似程度大于70为认证通过
							int verifyScore = (int) Float.parseFloat(verifyFaceBean.score);
							// The score is truncated to int before the comparison, so 70.9 becomes
							// 70 and fails, while 71.0 passes. A pass records face_identify and
							// clocks in with the current fix.
							if(verifyScore>70){
								SpUtils.getInstance(context).save("face_identify", true);
								clock(nowLocation,tv_location_name.getText().toString(),clock_location_address,
										location_status,null,null);
							}else{
								showPopHint(verifyFaceBean);
							}
						}else {
							ToastUtils.shortgmsg(context, data);
						}
					} else {
						ToastUtils.shortgmsg(context, data);
					}
				} catch (Exception e) {
				}
			}
		},"file",new File(facePath),map){
			// Volley sends these headers with the multipart upload, carrying the stored token as
			// Authorization.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", SpUtils.getInstance(SignOnActivity.this.context).get("token", null));
				return headers;
			}};
		mQueue.add(multReq);
		addVolleyThread(multReq);
	}
	private void showPopHint(VerifyFaceBean verifyFaceBean) {
		AlertDialog adialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window is resized and given the custom layout. The width
		// is the screen width minus a 60 dp margin.
		adialog.show();
		adialog.setCanceledOnTouchOutside(false);
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = m.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = adialog.getWindow().getAttributes();
		params.width = screenWidth - Util.dip2px(context, 60);
		adialog.getWindow().setAttributes(params);
		Window window = adialog.getWindow();
		window.setContentView(R.layout.face_identify_dialog);
		TextView tv_msg = (TextView)window.findViewById(R.id.tv_base_dialog_message);
		TextView tv_left = (TextView)window.findViewById(R.id.tv_base_dialog_left);
		TextView tv_right = (TextView)window.findViewById(R.id.tv_base_dialog_right);
		CircleImageView iv_header = (CircleImageView) window.findViewById(R.id.civ);
		Uri uri = verifyFaceBean.user_img == null ? null : Uri.parse(verifyFaceBean.user_img);
		Glide.with(context).load(uri).placeholder(R.drawable.headicon)
            .error(R.drawable.headicon).into(iv_header);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adialog.dismiss();
			}
		});
		// The right button retries: the new photo goes through the same comparison.
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adialog.dismiss();
				showCamera();
			}
		});
	}
	/**
	 * 一键打卡
	 */
	private void clock(String location, String location_name,
			String location_address, String location_status,String attendance_record_id,String face_img_url) {
		String token = (String) SpUtils.getInstance(context).get("token", null);
		String clockIn = ConstantUtils.signin;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// location is "lat,lng" and location_status is "0" or "1", both taken from the latest fix.
		params.addBodyParameter("project_group_id", project_group_id);
		params.addBodyParameter("location", location);
		params.addBodyParameter("location_name", location_name);
		params.addBodyParameter("location_address", location_address);
		params.addBodyParameter("location_status", location_status);
		final Dialog dialog = Util.createProgressDialog(context,"正在签到...");
		dialog.show();
		utils.send(HttpRequest.HttpMethod.POST, clockIn, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException err, String msg) {
						ToastUtils.shortgmsg(context, "签到失败！");
						UtilLog.e("tag", "" +msg.toString());
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();
						dialog.dismiss();
						try {
							JSONObject jsonobject = new JSONObject(
									responseInfo.result);
							String errcode = jsonobject.getString("errcode");
							String msg = jsonobject.getString("msg");
							if (errcode.equals("200")) {
								ToastUtils.shortgmsg(context, "签到成功！");
								// Reloading switches the screen to the signed-in state.
								getData();
							} else {
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// 自定义定位蓝点图标
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.localtion_point));
		// 自定义精度范围的圆形边框颜色
		myLocationStyle.strokeColor(Color.BLACK);
		// 自定义精度范围的圆形边框宽度
		myLocationStyle.strokeWidth(1);
		// 设置圆形的填充颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏缩放按钮
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		// When signed, the camera moves to the saved "lat,lng" at zoom 15 and live location stays
		// off. A last_location without a comma would throw here.
		if (sign) {
			if (myTodaySignBean != null && myTodaySignBean.signin != null) {
				if (!TextUtils.isEmpty(myTodaySignBean.signin.last_location)) {
					String[] split = myTodaySignBean.signin.last_location
							.split(",");
					LatLng latLng = new LatLng(Double.parseDouble(split[0]),
							Double.parseDouble(split[1]));
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,
							15));
				}
			}
		} else {
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		}
		// 设置定位蓝点的样式
		aMap.setMyLocationStyle(myLocationStyle);
		// Enabling the location layer makes the map call activate(), which starts the location
		// client.
		aMap.setMyLocationEnabled(!sign);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位
	}

	/**
	 * 添加marker和点击的事件
	 */
	private void addSignMarker() {
		// Called only when signin is non-null. Clearing keeps the list to the single marker placed
		// here.
		markers.clear();
		if (!StringUtil
				.isNullOrEmpty(myTodaySignBean.signin.last_location)) {
			MarkerOptions makeMarkerOption = new MarkerOptions();
			String[] loc = myTodaySignBean.signin.last_location
					.split(",");
			makeMarkerOption.position(new LatLng(
					Float.parseFloat(loc[0]),
					Float.parseFloat(loc[1])));
			// Anchored near the icon's bottom right, so that point sits on the signed location.
			makeMarkerOption.anchor(0.9f, 1f);
			makeMarkerOption.snippet("").title("");
			Bitmap bitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.localtion_point);
			makeMarkerOption.icon(BitmapDescriptorFactory
					.fromBitmap(bitmap));
			makeMarkerOption.visible(true);
			Marker marker = aMap.addMarker(makeMarkerOption);
			markers.add(marker);
		}
		aMap.setOnMarkerClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		deactivate();
	}

	@Override
	public void activate(OnLocationChangedListener mlistener) {
		mListener = mlistener;
		// The client is built only when none exists. deactivate() nulls it, so the next activate()
		// builds a new one. Fixes then arrive every 5000 ms in high-accuracy mode.
		if (mlocationClient == null) {
			try {
				mlocationClient = new AMapLocationClient(context
						.getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位间隔,单位毫秒
			mLocationOption.setInterval(5000);
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();// 开启定位
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A fix with a non-zero error code is only logged. The previous status, texts and button
		// stay as they were.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				aLocation = amapLocation;
				formatter = new SimpleDateFormat("HH:mm");
				curDate = new Date(System.currentTimeMillis());// 获取当前时间
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				tv_now_time.setText(formatter.format(curDate));
				// Kept as "lat,lng" to match the format getDistance2 parses and the format of
				// clock_location.
				nowLocation = amapLocation.getLatitude() + ","
						+ amapLocation.getLongitude();
				city = amapLocation.getCity();
				outLocation = amapLocation.getLatitude() + ","
						+ amapLocation.getLongitude();

				// Range is evaluated only before signing. After signing, location_status keeps its
				// last value.
				if (settingBean!=null&&!TextUtils.isEmpty(settingBean.clock_location)) {
					if (!sign) {
						address = amapLocation.getAddress();

						// The distance is in metres, so clock_range is compared as metres. Outside
						// gives status "1", the POI name and a gray button. Inside gives "0", the
						// configured place name and address, and a red button.
						if (getDistance2(setLocation, nowLocation) > settingBean.clock_range) {
							// 不在项目设定打卡半径范围内
							tv_location_name_2.setVisibility(View.VISIBLE);
							tv_location_name_2.setText("(不在打卡地点范围内)");
							tv_location_name_2.setTextColor(getResources().getColor(
									R.color.bg_red));
							tv_location_name.setText(amapLocation.getPoiName());
							location_status = "1";
							nowLocation = amapLocation.getLatitude()+ "," + amapLocation.getLongitude();
							clock_location_address = amapLocation.getAddress();
							bt_clock_in.setBackgroundResource(R.drawable.btn_gray);
						} else {
							// 在范围内
							tv_location_name_2.setVisibility(View.INVISIBLE);
							tv_location_name.setText(settingBean.clock_location_name);
							location_status = "0";
							nowLocation = amapLocation.getLatitude()
									+ ","
									+ amapLocation.getLongitude();
							clock_location_address = settingBean.clock_location_address;
							bt_clock_in.setBackgroundResource(R.drawable.btn_red);
						}
					}
				}
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				UtilLog.e("AmapErr", errText);
			}
		}
	}

	/**
	 * Equatorial earth radius in metres, so getDistance2 returns metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;
	/**
	 * 计算两个"纬度,经度"坐标之间的距离，单位米
	 */
	public static double getDistance2(String point1, String point2) {
		// Both points must be "lat,lng" with at least two numeric parts, or parsing or indexing
		// throws.
		String[] split1 = point1.split(",");
		for (int i = 0; i < split1.length; i++) {
			System.out.println(split1[i]);
		}
		String[] split2 = point2.split(",");
		for (int i = 0; i < split2.length; i++) {
			System.out.println(split2[i]);
		}
		// Haversine distance: a and b hold the latitudes, and the longitude difference sits inside
		// the second sine. Two points 0.001° of latitude apart give 0.001 × π/180 × 6378137 ≈ 111
		// m.
		double a, b, R;
		R = EARTH_RADIUS;
		a = toRadians(Double.parseDouble(split1[0]));
		b = toRadians(Double.parseDouble(split2[0]));
		double s = 2 * Math
				.asin(Math
						.sqrt(Math.pow(Math.sin((a - b) / 2), 2)
								+ Math.cos(a)
								* Math.cos(b)
								* Math.pow(
										Math.sin((toRadians(Double
												.parseDouble(split1[1])) - toRadians(Double
												.parseDouble(split2[1]))) / 2),
										2))) * R;
		s = Math.round(s * 10000d) / 10000;
		return s;
	}

	private static double toRadians(double angdeg) {
		return angdeg * Math.PI / 180.0D;
	}

	@Override
	public void deactivate() {
		// Called from onPause. Stopping and destroying the client ends the 5-second updates while
		// the screen is hidden.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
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
			if (null != mlocationClient) {
				// Only reached when the client still exists, since onPause normally destroys and
				// nulls it first.
				mlocationClient.unRegisterLocationListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.hideInfoWindow();
		// Returning true consumes the click, so the map does not open the marker's info window.
		return true;
	}

}
