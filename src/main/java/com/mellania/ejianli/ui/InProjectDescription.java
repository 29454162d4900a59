package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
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
import com.mellania.ejianli.bean.ExitProjectPermissionBean;
import com.mellania.ejianli.bean.ProjectBindingBean;
import com.mellania.ejianli.bean.ProjectCipherBean;
import com.mellania.ejianli.bean.ProjectGroupMsg;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.ProjectDetailsModel;
import com.mellania.ejianli.ui.bjputonrecord.BJUpdateProjectCaseActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.ProjectUpdateActivity;
import com.mellania.ejianli.ui.exitproject.PersonProjectPermissionActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Project detail screen. It loads the project group from the server, fills the text fields and the
 * map marker, and offers editing, case filing (provinces "27" and "1" only), the project cipher
 * entry and a two-step exit flow.
 */
public class InProjectDescription extends BaseActivity implements LocationSource{
	/**
	 * Request codes for startActivityForResult. The edit screen uses the literal 1, so 2 and 3
	 * must stay distinct from it.
	 */
	private static final int UPDATE_CASE = 2;
	private static final int UPDATE_EXIT = 3;
	private Context context = this;
	private ProjectGroupMsg.ProjectGroup projectGroup;
	private TextView tv_name;
	private TextView tv_price;
	private TextView tv_time;
	private TextView tv_group_company;
	private TextView tv_city_company;
	private TextView tv_project_company;
	private TextView tv_short_name;
	private TextView tv_area;
	private TextView tv_cycle;
	private TextView tv_licence;
	private TextView tv_region;
	private TextView tv_content;
	private TextView tv_jsdw_name;
	private TextView tv_zjldw_name;
	private TextView tv_sgdw_name;
	private TextView tv_kcdw_name;
	private TextView tv_sjdw_name;
	private ImageView iv_icon;
	private String project_group_id;
	private String unit_type;
	private String user_level;
	private MapView map_view;
	private AMap aMap;
	private String loc_lat, loc_lon;
	private Marker marker;
	private LinearLayout ll_case;
	private TextView tv_set_case;
	private TextView tv_province;
	private ProjectBindingBean projectBindingBean;
	private String status;
	private String address = "";
	private RelativeLayout rl_project_cipher;
	private ProjectCipherBean.CipherBean cipherBean;
	/**
	 * 退出项目
	 */
	private TextView tv_exit_project;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载要展示的布局文件
		setViewTitleAndLoad(R.layout.in_project_projectdescription);
		// 从上一个页面拿到数据
		fetchIntent();
		// 得到布局文件上对应空间
		bindView();
		// 设置事件监听
		setListener();
		// 获取数据
		getData();
		// 设置标题
		setBaseTitle("项目简介");
		//满足单位类型和用户级别的用户可以修改
		if(("1".equals(unit_type)&&"1".equals(user_level))||("7".equals(unit_type)&&"1".equals(user_level))||
				("8".equals(unit_type)&&"1".equals(user_level))){
			setRight1Text("修改");
		}else{
			setRight1Text("");
		}
		//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
		map_view.onCreate(savedInstanceState);

		if (aMap == null) {
			aMap = map_view.getMap();
		}
		// 设置显示定位按钮 并且可以点击
		aMap.setMyLocationEnabled(true);
		// 设置定位监听
		aMap.setLocationSource(this);
		UiSettings settings = aMap.getUiSettings();
		//关闭比例尺
		settings.setScaleControlsEnabled(false);
		//关闭放大缩小按钮
		settings.setZoomControlsEnabled(false);
		//关闭我的位置
		settings.setMyLocationButtonEnabled(false);
		//关闭指南针
		settings.setCompassEnabled(false);
		//添加浏览记录
		browseRecordAdd("52");

		if(Util.isCurrentUnitIsCustomer(context)||Util.isCurrentUserIsUnit(context)){//当前单位是甲方 或者是维保进场 没有退出项目权限
			tv_exit_project.setVisibility(View.GONE);
		}
	}


	/**
	 * 拿到上一个页面穿过来的数据
	 */
	private void fetchIntent() {
		Intent intent = getIntent();
		project_group_id = intent.getStringExtra("project_group_id");

		// When the intent carries no id, the id saved in preferences is used. It may still be null
		// if neither source has one.
		if(StringUtil.isNullOrEmpty(project_group_id)){
			project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
		}
		unit_type = SpUtils.getInstance(getApplicationContext()).get("unit_type", null);
		user_level = SpUtils.getInstance(getApplicationContext()).get("userlevel", null);
	}

	/**
	 * 得到布局文件上对应空间
	 */
	private void bindView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_group_company = (TextView) findViewById(R.id.tv_group_company);
		tv_city_company = (TextView) findViewById(R.id.tv_city_company);
		tv_project_company = (TextView) findViewById(R.id.tv_project_company);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_cycle = (TextView) findViewById(R.id.tv_cycle);
		tv_licence = (TextView) findViewById(R.id.tv_licence);
		tv_region = (TextView) findViewById(R.id.tv_region);
		tv_content = (TextView) findViewById(R.id.tv_content);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_short_name = (TextView) findViewById(R.id.tv_short_name);
		tv_jsdw_name = (TextView) findViewById(R.id.tv_jsdw_name);
		tv_zjldw_name = (TextView) findViewById(R.id.tv_zjldw_name);
		tv_sgdw_name = (TextView) findViewById(R.id.tv_sgdw_name);
		tv_kcdw_name = (TextView) findViewById(R.id.tv_kcdw_name);
		tv_sjdw_name = (TextView) findViewById(R.id.tv_sjdw_name);
		map_view = (MapView) findViewById(R.id.map_view);
		ll_case = (LinearLayout) findViewById(R.id.ll_case);
		tv_set_case = (TextView) findViewById(R.id.tv_set_case);
		tv_province = (TextView) findViewById(R.id.tv_province);

		rl_project_cipher = (RelativeLayout) findViewById(R.id.rl_project_cipher);
		tv_exit_project =  findViewById(R.id.tv_exit_project);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_project_cipher:// 项目密钥

			Intent intent1 = new Intent(this, ProjectCipherActivity.class);
			intent1.putExtra("cipherBean", cipherBean);
			startActivity(intent1);

			break;
		case R.id.tv_exit_project://退出项目
			Util.showDialog(context, "提示", "是否退出项目?", "取消", "继续", null, new DialogButtonOnClickListener() {
				@Override
				public void onClick(View v) {
					//退出项目
					exitProjectNet();
				}
			});
			break;
		}
	}

	/**
	 * 退出项目
	 */
	private void exitProjectNet() {
		// The same dialog stays open through exitProjectNetStepTwo, which does not create its own.
		// Every failure path of both steps dismisses it.
		dialog = Util.createProgressDialog(context, "加载中...");
		dialog.show();

		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("subUserId", SpUtils.getInstance(context).getString("user_id", ""));

		String blocksForExit = ConstantUtils.blocksForExit;
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET,blocksForExit,params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络请求失败,请稍后重试", Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", ""+responseInfo.result.toString());
				parseJsonExitPermission(responseInfo.result);
			}
		}));
	}

	/**
	 * The response "msg" is itself JSON text. A non-empty blocks list means the user still holds
	 * permissions and must hand them over in PersonProjectPermissionActivity first. That screen
	 * returning -1 under UPDATE_EXIT finishes this one. An empty list goes straight to the exit
	 * request, with the dialog still showing.
	 */
	private void parseJsonExitPermission(String result) {
		try {
			JSONObject jb = new JSONObject(result);
			String errcode = jb.getString("errcode");
			String msg = jb.getString("msg");
			if (errcode.equals("200")) {

				ExitProjectPermissionBean exitProjectPermissionBean = JsonUtils.ToGson(msg, ExitProjectPermissionBean.class);
				if (Util.isListNotNull(exitProjectPermissionBean.blocks)) {//有相关的权限

					dialog.dismiss();
					Intent exitPermissionIntent = new Intent(context, PersonProjectPermissionActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("blocks", (Serializable) exitProjectPermissionBean.blocks);
					exitPermissionIntent.putExtras(bundle);
					exitPermissionIntent.putExtra("project_group_name", projectGroup.name);
					exitPermissionIntent.putExtra("project_group_id",project_group_id );
					startActivityForResult(exitPermissionIntent, UPDATE_EXIT);
				}else{//无相关的权限,退出项目
					exitProjectNetStepTwo();
				}

			} else {
				dialog.dismiss();
				ToastUtils.show(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dialog.dismiss();
		}
	}

	/**
	 * 退出项目
	 */
	private void exitProjectNetStepTwo() {
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		//构建业务参数
		Map<String,String> timeRequestBody = new HashMap<>();
		timeRequestBody.put("project_group_id",project_group_id);
		timeRequestBody.put("subUserId",SpUtils.getInstance(context).getString("user_id",""));

		try {
			// UTF-8 is always available on the platform, so the catch branch does not run in
			// practice.
			params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(timeRequestBody),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String exit = ConstantUtils.exit;
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.PUT,exit,params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络请求失败,请稍后重试", Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", ""+responseInfo.result.toString());
				parseJsonExit(responseInfo.result);
			}
		}));
	}

	private void parseJsonExit(String result) {
		try {
			JSONObject jb = new JSONObject(result);
			String errcode = jb.getString("errcode");
			String msg = jb.getString("msg");
			if (errcode.equals("200")) {
				// RESULT_OK tells the caller the user left the project, so the caller
				// can return to the list.
				setResult(RESULT_OK);
				finish();
			} else {
				dialog.dismiss();
				ToastUtils.show(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dialog.dismiss();
		}
	}



	/**
	 * 设置事件监听
	 */
	private void setListener() {
		rl_project_cipher.setOnClickListener(this);
		tv_exit_project.setOnClickListener(this);
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		if (projectGroup != null) {
			// 编辑项目
			Intent intent = new Intent(this, ProjectUpdateActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("projectGroup", projectGroup);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Requests 1 (edit) and UPDATE_CASE (filing) both reload the details so the screen shows
		// the saved changes.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			getData();
		} else if (requestCode == UPDATE_CASE && resultCode == RESULT_OK) {
			getData();
		}else if (requestCode == UPDATE_EXIT && resultCode == RESULT_OK) {//退出项目
			//返回项目列表
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	/**
	 * 从网上获取数据
	 */
	private void getData() {
		// loadStart, loadSuccess and loadNonet switch the base screen's loading state. loadNonet
		// also enables onReloadClick, which calls this method again.
		loadStart();
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		UtilLog.e("Project_unit", project_group_id);

		// The id is appended directly to the base URL with no separator, so the base must end
		// where the id begins.
		String url = ConstantUtils.InProjectDescription + project_group_id;

		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络请求失败,请稍后重试", Toast.LENGTH_LONG).show();
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				UtilLog.e("tag", "" + responseInfo.result.toString());
				parseJson(responseInfo.result);
			}
		});
	}

	/**
	 * 解析json
	 *
	 * @param result
	 */
	private void parseJson(String result) {
		try {
			JSONObject jb = new JSONObject(result);
			String errcode = jb.getString("errcode");
			String msg = jb.getString("msg");
			if (errcode.equals("200")) {

				ProjectGroupMsg projectGroupMsg = JsonUtils.ToGson(msg, ProjectGroupMsg.class);
				projectGroup = projectGroupMsg.projectGroup;

				// 填充数据
				setData();
			} else {
				Toast.makeText(context, "网络请求失败,请稍后重试", Toast.LENGTH_LONG).show();
				loadNonet();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 填充数据
	 */
	private void setData() {
		// The name and short name are cached in preferences for other screens. An empty short name
		// removes the cached key so a previous project's value does not linger.
		tv_name.setText(projectGroup.name);
		SpUtils.getInstance(context).save("project_group_name", projectGroup.name);

		if(!TextUtils.isEmpty(projectGroup.short_name)){
			tv_short_name.setText("简称：" + projectGroup.short_name);
			SpUtils.getInstance(context).save("project_short_name", projectGroup.short_name);
		}else {
			tv_short_name.setText("简称：" + "暂无");
			SpUtils.getInstance(context).remove("project_short_name");
		}
		
		tv_group_company.setText(projectGroup.groupUnitName);
		tv_city_company.setText(projectGroup.cityUnitName);
		tv_project_company.setText(projectGroup.projectUnitName);

		BigDecimal bigDecimal = new BigDecimal(projectGroup.area);
		tv_price.setText(projectGroup.budget_number + "万元");
		tv_area.setText("项目面积:" + bigDecimal + "平方米");
		tv_cycle.setText("项目周期:" + projectGroup.period + "日");
		tv_licence.setText("施工许可证号:" + projectGroup.construction_permit_number);
		tv_region.setText("项目区域:" + projectGroup.pro_name + projectGroup.city_name + projectGroup.district_name + projectGroup.street);
		tv_content.setText(projectGroup.basicinfo);
		String startTime = "";
		// Missing start or end times show "暂无" instead of being passed to parseTimeYmd.
		if(!TextUtils.isEmpty(projectGroup.start_time)){
			startTime = TimeTools.parseTimeYmd(projectGroup.start_time +"");
		}else{
			startTime = "暂无";
		}
		String endTime = "";
		if(!TextUtils.isEmpty(projectGroup.end_time)){
			endTime = TimeTools.parseTimeYmd(projectGroup.end_time +"");
		}else{
			endTime = "暂无";
		}
		tv_time.setText("施工时间：" + startTime + "至" + endTime);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.project_details_top) // 设置图片下在期间显示的图片
				.showImageOnFail(R.drawable.project_details_top) // 设置图片加载失败后显示的图片
				.cacheInMemory(true)// 是否緩存都內存中
				.cacheOnDisk(true)// 是否緩存到sd卡上
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();// 构建完成

		// Without img1 the view keeps its layout image. The loader's loading and fail images are
		// the same drawable.
		if (!StringUtil.isNullOrEmpty(projectGroup.img1)) {
			ImageLoader.getInstance().displayImage(projectGroup.img1, iv_icon, options);
		}

        /*
		1：建设单位，2：总监理单位 ，3：施工单位 ，4：勘查单位 ，5：设计单位
        */
		String  sgdw_res = "";
		if (projectGroup.charges != null && projectGroup.charges.size() > 0) {
			for (int i = 0; i < projectGroup.charges.size(); i++) {
				if (projectGroup.charges.get(i).type.equals("1")) {//责任人
					tv_jsdw_name.setText(projectGroup.charges.get(i).user_name);
				} else if (projectGroup.charges.get(i).type.equals("2")) {//责任人
					tv_zjldw_name.setText(projectGroup.charges.get(i).user_name);
				} else if (projectGroup.charges.get(i).type.equals("3")) {//责任人
					if(sgdw_res.isEmpty()){
						sgdw_res = projectGroup.charges.get(i).user_name;
					}else{
						sgdw_res += projectGroup.charges.get(i).user_name;
					}
					tv_sgdw_name.setText(sgdw_res);
				} else if (projectGroup.charges.get(i).type.equals("4")) {//责任人
					tv_kcdw_name.setText(projectGroup.charges.get(i).user_name);
				} else if (projectGroup.charges.get(i).type.equals("5")) {//责任人
					tv_sjdw_name.setText(projectGroup.charges.get(i).user_name);
				}
			}
		}
		// These fields are shared with onLocationChanged. Whichever runs last, server data or a
		// device fix, decides where addMarker places the marker.
		loc_lat = projectGroup.loc_lat;
		loc_lon = projectGroup.loc_lon;

		if(!TextUtils.isEmpty(projectGroup.loc_lat)){//判断地理位置是否为空
			// Only loc_lat is checked here before both values are parsed. addMarker checks both.
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(projectGroup.loc_lat), Double.parseDouble(projectGroup.loc_lon))));

		}
		addMarker();

		//先隐藏  城市 和 地区点击跳转项目备案
		ll_case.setVisibility(View.GONE);
		getCase();

		//施工方或甲方的单位账号获取项目密钥
		if (Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsJiafang(context)) {
			if (Util.isCurrentUserIsUnit(context)) {
				getCipher();
			}
		}

	}


	/**
	 * 获取项目密钥
	 */
	private void getCipher() {
		addXUtilThread(ProjectDetailsModel.getOpenProject(context,SpUtils.getInstance(context).getString("project_group_id", ""),new OnRequestListener<ProjectCipherBean>() {
			@Override
			public void onSuccess(ProjectCipherBean data) {

				//后台返回的密钥不为空  才显示项目密钥
				if(data != null && data.project != null && !TextUtils.isEmpty(data.project.projectSecret)){
					rl_project_cipher.setVisibility(View.VISIBLE);
					cipherBean = data.project;
				}
			}
			@Override
			public void onError(String error) {}
			@Override
			public void onTimeOut(String time) {}
		}));
	}

	/**
	 * 获取项目备案信息
	 */
	private void getCase() {
		addXUtilThread(ProjectDetailsModel.getProjectGroupInfo(context, SpUtils.getInstance(context).getString("project_group_id", ""),
				new OnRequestListener<ProjectBindingBean>() {
					@Override
					public void onSuccess(ProjectBindingBean data) {
						if("1".equals(data.pgInfo.access_zjw)){
							if(Util.isCurrentUserIsUnit(context)){//维保进场
								projectBindingBean = data;
								if(projectBindingBean.unitInfo!=null&&projectBindingBean.unitInfo.zjwPgUnit!=null){
									status = projectBindingBean.unitInfo.zjwPgUnit.status;
								}else{
									status = "0";
								}
								showCase();
							}
						}
					}
					@Override
					public void onError(String error) {}
					@Override
					public void onTimeOut(String time) {}
				}));
	}

	/**
	 * 显示备案信息
	 */
	private void showCase() {
		// Only these two province ids have a filing screen. Any other province leaves the row
		// hidden.
		if ("27".equals(projectGroup.province_id)) {
			tv_province.setText("重庆市");
		}else if ("1".equals(projectGroup.province_id)) {
			tv_province.setText("北京市");
		}else{
			return;
		}

		ll_case.setVisibility(View.VISIBLE);
		// Any status other than "0", "1" or "2" is reset to "0". The click handler below then
		// always passes one of those three values.
		if ("0".equals(status)) {
			tv_set_case.setText("未备案>");
			tv_set_case.setTextColor(getResources().getColor(R.color.font_black));
		} else if ("1".equals(status)) {
			tv_set_case.setText("已备案>");
			tv_set_case.setTextColor(getResources().getColor(R.color.font_black));
		} else if ("2".equals(status)) {
			tv_set_case.setText("已过期>");
			tv_set_case.setTextColor(getResources().getColor(R.color.bg_red));
		} else {
			status = "0";
			tv_set_case.setText("未备案>");
			tv_set_case.setTextColor(getResources().getColor(R.color.font_black));
		}
		// The listener reads status and projectBindingBean when clicked, so a later getCase result
		// is picked up without setting a new listener.
		tv_set_case.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("27".equals(projectGroup.province_id)) {
					if ("0".equals(status) || "2".equals(status) || "1".equals(status)) {
						Intent intent = new Intent(context, UpdateProjectCaseActivity.class);
						intent.putExtra("access_code_status", status);

						if(projectBindingBean.pgInfo != null && projectBindingBean.pgInfo.zjwPg != null){
							intent.putExtra("access_code", projectBindingBean.pgInfo.zjwPg.access_code);
						}
						startActivityForResult(intent, UPDATE_CASE);
					}
				}else if ("1".equals(projectGroup.province_id)){
					Intent intent = new Intent(context, BJUpdateProjectCaseActivity.class);
					intent.putExtra("status", status);

					if(projectBindingBean.unitInfo != null && projectBindingBean.unitInfo.zjwPgUnit != null && !TextUtils.isEmpty(projectBindingBean.unitInfo.zjwPgUnit.zzjgdm)){
						intent.putExtra("organization_code", projectBindingBean.unitInfo.zjwPgUnit.zzjgdm);
					}else if (projectBindingBean.unitInfo != null && !TextUtils.isEmpty(projectBindingBean.unitInfo.organization_code)){
						intent.putExtra("organization_code", projectBindingBean.unitInfo.organization_code);
					}

					if(projectBindingBean.unitInfo != null && projectBindingBean.unitInfo.zjwPgUnit != null && !TextUtils.isEmpty(projectBindingBean.unitInfo.zjwPgUnit.username)){
						intent.putExtra("username", projectBindingBean.unitInfo.zjwPgUnit.username);
					}

					startActivityForResult(intent, UPDATE_CASE);
				}
			}
		});
	}


	/**
	 * 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
	 */
	@Override
	public void onResume() {
		super.onResume();
		map_view.onResume();
	}

	/**
	 * 在activity执行onPause时执行mMapView.onPause() ，暂停地图的绘制
	 */
	@Override
	public void onPause() {
		super.onPause();
		map_view.onPause();
	}

	/**
	 * 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		map_view.onDestroy();
		//销毁定位客户端
		if(null != mlocationClient){
			mlocationClient.onDestroy();
		}
	}

	/**
	 * 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		map_view.onSaveInstanceState(outState);
	}

	LocationSource.OnLocationChangedListener mListener;
	AMapLocationClient mlocationClient;
	AMapLocationClientOption mLocationOption;

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The map calls this after setLocationSource. A client is created only when none exists,
		// so repeated activation does not start a second one.
		mListener = listener;
		if (mlocationClient == null) {
			try {
				mlocationClient = new AMapLocationClient(context);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// 系统默认的定位声明周期
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		// Clearing the client lets the next activate() build a fresh one.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Fixes are used only while the map's listener is active, that is, between activate and
		// deactivate.
		if (mListener != null && aMapLocation != null) {
			if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
				// Location stops after the first good fix, so the marker shows one position. The
				// fix is not passed to mListener, so only the manual marker shows it.
				mlocationClient.stopLocation();
				loc_lat = "" + aMapLocation.getLatitude();
				loc_lon = "" + aMapLocation.getLongitude();
				address = aMapLocation.getAddress();//拿到的定位地址中文

				//定位成功后手动添加标记
				addMarker();
			} else {
				String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "" + errText);
				mlocationClient.stopLocation();
			}
		}
	}

	//在当前经纬度处添加标记并把镜头移到该处
	private void addMarker() {
		// clear() removes every overlay, including the previous marker. At most one marker exists
		// after this method.
		aMap.clear();
		// 没有经纬度时不添加标记
		if (TextUtils.isEmpty(loc_lat) || TextUtils.isEmpty(loc_lon)) {
			return;
		}
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(Double.parseDouble(loc_lat), Double.parseDouble(loc_lon)));
		// The icon's point sits at 90% of its width along its bottom edge.
		markerOptions.anchor(0.9f, 1.0f);
		markerOptions.draggable(false);// 设置Marker不可拖动
		markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
		markerOptions.visible(true);// 设置Marker可见
		marker = aMap.addMarker(markerOptions);
		// 设置定位监听
		aMap.setLocationSource(this);

		//获取所有点的位置
		ArrayList<LatLng> locaIndex = new ArrayList<>();
		locaIndex.add(marker.getPosition());
		/**
		 * 所有点移到中心
		 */
		//小于1，无法获取矩形边
		if(locaIndex.size()>0){
			if (aMap == null) {
				return;
			}
			LatLngBounds bounds = getLatLngBounds(locaIndex);
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
		}
	}

	/**
	 * Builds the smallest bounds that contain every given point. Callers pass at least one point.
	 */
	private LatLngBounds getLatLngBounds(ArrayList<LatLng> locaIndex) {
		LatLngBounds.Builder b = LatLngBounds.builder();
		for (int i = 0; i < locaIndex.size(); i++) {
			b.include(locaIndex.get(i));
		}
		return b.build();
	}
}
