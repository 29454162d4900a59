package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.mellania.R;
import com.mellania.ejianli.base.project.MeetDetail;
import com.mellania.ejianli.base.project.MonthReportActivity;
import com.mellania.ejianli.base.project.NumConstant;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.bean.PathDataByMonth;
import com.mellania.ejianli.bean.QualityInspectionDetailBean;
import com.mellania.ejianli.bean.ReturnUnit;
import com.mellania.ejianli.releaseManagement.ReleaseTaskDetailActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ExecuteTaskActivity;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.ui.JournalDetailsActivity;
import com.mellania.ejianli.ui.MeasureTaskDetailsActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.fhys.MyAssignTaskDetailsActivity;
import com.mellania.ejianli.ui.finalacceptance.TaskDetailsActivity;
import com.mellania.ejianli.ui.gxys.ProcessDetailsActivity;
import com.mellania.ejianli.ui.house.HouseTaskDetailActivity;
import com.mellania.ejianli.ui.jintai.SpecialEquipmentDetailActivity;
import com.mellania.ejianli.ui.jintai.SpecialPersonDetailActivity;
import com.mellania.ejianli.ui.jintai.safety.SafetyEnvironmentalDetailActivity;
import com.mellania.ejianli.ui.jlhl.ZonjianInformDetailsActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.ReviewRectificationActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.ShowACCActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.DangerousTaskDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.PathInfo.PathsBean;
import com.mellania.ejianli.ui.personnel.Calendar.CalendarView;
import com.mellania.ejianli.ui.personnel.Calendar.MyCalendar;
import com.mellania.ejianli.ui.processcheck.ProcessDetailActivity;
import com.mellania.ejianli.ui.qualitymanager.NewQualityInspectionActivity;
import com.mellania.ejianli.ui.qualitymanager.QualityChangeDetailActivity;
import com.mellania.ejianli.ui.qualitymanager.QualityInspectionDetailActivity;
import com.mellania.ejianli.ui.qualitymanager.dailyinspection.DailyInspectionDetailActivity;
import com.mellania.ejianli.ui.safemanager.SafeHazardDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.MapContainer;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity shows a selected person's work track for one day on the map, with calendar marks
 * for the days that have tracks. Tapping a marker opens the record behind that point.
 */
public class WorkPathActivity extends BaseActivity implements
		OnClickListener, LocationSource, AMapLocationListener {
	private CalendarView calendar;
	private TextView show_calendar;
	private TextView hide_calendar;
	private ImageView iv_back;
	private TextView tv_day_detail;
	private AMap aMap;
	private MapView map_view;
	/**
	 * markers is kept parallel to pathList: marker i belongs to path entry i.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	private View mapIcon;
	private ImageView iv_map_icon;
	private TextView tv_project_name;
	private String date = null;
	private Long time;
	private List<PathsBean> pathList = new ArrayList<PathsBean>();
	private BitmapUtils bitmapUtils;
	private HorizontalScrollView hsv_people_list;
	private LinearLayout ll_people_list_parent;
	private LinearLayout ll_people_list;
	private List<GetUsersOfProjectGroupByUnit.Unit.User> users = new ArrayList<GetUsersOfProjectGroupByUnit.Unit.User>();
	private ScrollView sv_content;
	private MapContainer map_container;
	private String project_group_id;
	private LinearLayout ll_unit_name;
	private TextView tv_unit_name;

	private TextView tv_list_path;// 轨迹列表

	private String currentSelectUserId;
	private String token;
	private String user_id;
	private final int TO_CHOOSE_UNIT = 1;
	private String unit_id;
	private String unit_type;
	String unitType = "";
	SimpleDateFormat formatter;
	private List<ReturnUnit> reunits = new ArrayList<>();
	private View view_top;
	private String local_user_level = null;// 用户等级
	private String local_user_type_id = null;// 用户类型id
	private String currentSelectUserName;
	private QualityInspectionDetailBean.PatrolDetailBean patrolDetailBean;
	private List<PathDataByMonth.TimeInfo> pathData = new ArrayList<PathDataByMonth.TimeInfo>();
	private String curMonth;// 当前月份
	private int curMaxDay;// 当前月份最大天数
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_check_on_work_guiji, R.id.ll_top, R.id.tv_title_personnel);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		// The order matters here. bindViews must come before initMap, which uses map_view. initMap
		// must come before initDatas, which calls aMap.clear(). initDatas sets time and curMonth
		// before judgeLimit may request data with them.
		fetchIntent();
		bindViews();
		initMap(savedInstanceState);
		bindListeners();
		initDatas();
		browseRecordAdd("49");

	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView needs the activity's resume and pause calls to start and stop map rendering.
		map_view.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		map_view.onPause();

	}

	private void initDatas() {
		project_group_id = SpUtils.getInstance(context).get("project_group_id",
				null);

		token = SpUtils.getInstance(context).get("token", null);
		user_id = SpUtils.getInstance(context).get("user_id", null);
		local_user_level = SpUtils.getInstance(context).getString("userlevel",
				"");
		local_user_type_id = SpUtils.getInstance(context).getString(
				"user_type_id", "");

		formatter = new SimpleDateFormat("yyyy-MM-dd");

		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		date = formatter.format(curDate);
		// 判断获取的日期是否为空
		if (date != null) {
			try {
				tv_day_detail.setText(date + "  " + getWeekOfDate(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// 将时间转换成时间戳---day类型
			time = TimeTools.date2TimeStamp(date, "yyyy-MM-dd");
			aMap.clear();

			Calendar c = Calendar.getInstance();
			c.setTime(curDate);
			int year = c.get(Calendar.YEAR); // 年份，格式为2010形式
			int month = c.get(Calendar.MONTH) + 1; // 月份是从0开始的；Java月份为0-11，此处需要加1，
			int day = c.get(Calendar.DAY_OF_MONTH);
			// Without the zero padding, February 2017 would become "20172", and the substring(4,
			// 6) parsing of curMonth would read the wrong month. With padding, month 2 gives
			// "201702" and month 11 gives "201711".
			if (month < 10) {
				curMonth = year + "0" + month;// 格式为201702形式
			} else {
				curMonth = "" + year + month;// 格式为201702形式
			}
			// This is the number of days in the current month. For example, February 2016 gives 29
			// and February 2017 gives 28.
			curMaxDay = c.getActualMaximum(Calendar.DATE);

		}

		UtilLog.e("tag", user_id + "--" + local_user_level + "--" + local_user_type_id);

		judgeLimit();
	}


	private void judgeLimit() {
		int unitTypeId = Util.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));
		String my_unit_id = SpUtils.getInstance(context).getString("unit_id", null);

		// Managers (level 1 or 2) of construction, quality-station or owner units, and owner units
		// of any level, must choose a company first. The people strip stays hidden until a company
		// is picked and getPeople fills it.
		if (Util.isCurrentUnitIsJianShe(context) || Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJiafang(context)) {
				if ("1".equals(local_user_level) || "2".equals(local_user_level)) {
					unitType = "2,3,4";
					tv_unit_name.setText("请选择公司");
					ll_people_list_parent.setVisibility(View.GONE);
				} else if(Util.isCurrentUnitIsJiafang(context)){
					unitType = "2,3,4";
					tv_unit_name.setText("请选择公司");
					ll_people_list_parent.setVisibility(View.GONE);
				}else{
					ll_people_list_parent.setVisibility(View.GONE);
					ll_unit_name.setVisibility(View.GONE);
					currentSelectUserId = user_id;
					getData(currentSelectUserId, "" + time);
					getPathDataByMonth();
				}

		} else if (Util.isCurrentUnitIsZongBao(context)) {
			if (!"1".equals(local_user_level) && !"2".equals(local_user_level)) {
				ll_people_list_parent.setVisibility(View.GONE);
				ll_unit_name.setVisibility(View.GONE);
				currentSelectUserId = user_id;
				getData(currentSelectUserId, "" + time);
				getPathDataByMonth();
			} else {
				tv_unit_name.setText("请选择公司");
				unitType = "3";
				ll_people_list_parent.setVisibility(View.GONE);
			}
		} else {
			if ("1".equals(local_user_level) || "2".equals(local_user_level)) {
				ll_people_list_parent.setVisibility(View.VISIBLE);
				ll_unit_name.setVisibility(View.GONE);
				getPeople(my_unit_id, "");
			} else {
				ll_people_list_parent.setVisibility(View.GONE);
				ll_unit_name.setVisibility(View.GONE);
				currentSelectUserId = user_id;
				getData(currentSelectUserId, "" + time);
				getPathDataByMonth();
			}
		}
	}

	/**
	 * 获取项目组下某公司的人员列表
	 */
	private void getPeople(String unitId, String unitKinds) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("leader", "-1");
		if (!StringUtil.isNullOrEmpty(unitId)) {
			params.addQueryStringParameter("unit_id", unitId);
		}
		if (!StringUtil.isNullOrEmpty(unitKinds)) {
			params.addQueryStringParameter("unitKinds", unitKinds);
		}
		params.addQueryStringParameter("with_user", "1");
		HttpUtils httpUtils = new HttpUtils();
		final Dialog dialog = Util.createProgressDialog(context, "正在请求");
		Util.showDialog(dialog, context);
		httpUtils.send(HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag", "网络请求失败" + error + "--;r" + msg);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						UtilLog.e("tag", responseInfo.result.toString());
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							if (errcode.equals("200")) {
								GetUsersOfProjectGroupByUnit usersOfUnit = JsonUtils.ToGson(msg,
										GetUsersOfProjectGroupByUnit.class);
								// users is replaced only when the reply holds at least one unit.
								// On a non-200 errcode, a parse error or a failure, the previous
								// list and strip are left as they were.
								if (usersOfUnit.units != null && usersOfUnit.units.size() > 0) {
									users = new ArrayList<GetUsersOfProjectGroupByUnit.Unit.User>();
									for (GetUsersOfProjectGroupByUnit.Unit unit : usersOfUnit.units) {
										if (unit.users != null && unit.users.size() > 0) {
											for (GetUsersOfProjectGroupByUnit.Unit.User user : unit.users) {
												users.add(user);
											}
										}
									}
									if (users.size() > 0) {
										ll_people_list_parent.setVisibility(View.VISIBLE);
										initPeople();
									} else {
										ll_people_list_parent.setVisibility(View.GONE);
									}
								} else {
									ll_people_list_parent.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 设置地图显示的数据
	 */
	private void setMapData() {
		markers.clear();
		for (int i = 0; i < pathList.size(); i++) {
			addIconView(i);
		}
		aMap.setLocationSource(this);
		aMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				for (int i = 0; i < markers.size(); i++) {
					// This relies on markers and pathList sharing indexes. addIconView adds
					// exactly one marker per path entry, even when the location has no comma, so
					// marker i always belongs to pathList.get(i).
					if (marker.equals(markers.get(i))) {
						UtilLog.e("tag", "当前的点中的id" + i);
						String module_id = pathList.get(i).module_id;
						judge(pathList.get(i));
					}
				}
				// Returning true marks the marker click as handled by this listener.
				return true;
			}
		});
	}

	/**
	 * 对轨迹的item进行判断
	 */
	private void judge(PathsBean pb) {
		// module chooses the detail screen, and module_id is passed as that screen's record id.
		// Codes not listed here do nothing when tapped.
		int module = pb.module;
		String module_id = pb.module_id;
		switch (module) {
		case 2:// 综合部整改通知单

			Intent intent = new Intent(context,
					ZonjianInformDetailsActivity.class);
			intent.putExtra("notice_id", module_id);
			intent.putExtra("informType", 66);
			intent.putExtra("isguiji", true);
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(context, ExecuteTaskActivity.class);
			intent.putExtra("project_task_id", module_id);
			intent.putExtra("isguiji", true);
			startActivity(intent);
			break;
		case 3:// 监理下达的整改通知单
			intent = new Intent(context, InformDetailsActivity.class);
			intent.putExtra("extraNoticeId", module_id);
			intent.putExtra("notice_type", 5);
			startActivity(intent);
			break;
		case 6:
		case 34:
		case 35:
			// Codes 6, 34 and 35 share the journal screen. module_id and the stored user_type_id
			// must be numeric, because Integer.parseInt throws otherwise.
			intent = new Intent(context, JournalDetailsActivity.class);
			if ("1".equals(pb.type)) {
				intent.putExtra("isFromBmrz", true);
			} else {
				intent.putExtra("isFromBmrz", false);
			}
			intent.putExtra("lookUserId",
					SpUtils.getInstance(context).getString("user_id", ""));
			intent.putExtra("lookUserName",
					SpUtils.getInstance(context).getString("user_name", ""));
			intent.putExtra(
					"lookUserTypeId",
					Integer.parseInt(SpUtils.getInstance(context).getString(
							"user_type_id", "")));
			intent.putExtra("user_log_id", Integer.parseInt(module_id));
			intent.putExtra("module", module);
			if (Util.isCurrentUnitIsShigongfang(context)) {
				intent.putExtra("isFromJianlifang", false);
			} else {
				intent.putExtra("isFromJianlifang", true);
			}

			startActivity(intent);
			break;
		// Codes 22, 23 and 28 are not opened directly. The patrol detail is fetched first, and
		// jump picks the screen from its status.
		case 22:// 事后抽查
			getData(module_id);
			break;
		case 23:// 管理抽查
			getData(module_id);
			break;
		case 26:// 安全隐患
			intent = new Intent(context, SafeHazardDetailActivity.class);
			intent.putExtra("hazards_manage_id", module_id);
			startActivity(intent);
			break;
		case 21:// 安全环境
			intent = new Intent(context, SafetyEnvironmentalDetailActivity.class);
			intent.putExtra("safety_environment_inspection_id", module_id);
			intent.putExtra("isguiji", true);
			startActivity(intent);
			break;
		case 27:// 每日安全技术巡查
			intent = new Intent(context, DailyInspectionDetailActivity.class);
			intent.putExtra("safety_environment_inspection_id", module_id);
			intent.putExtra("isguiji", true);
			startActivity(intent);
			break;
		case 24:// 特殊工人
			intent = new Intent(context, SpecialPersonDetailActivity.class);
			intent.putExtra("special_work_user_id", module_id);
			intent.putExtra("isguiji", true);
			startActivity(intent);
			break;
		case 25:// 特种设备
			intent = new Intent(context, SpecialEquipmentDetailActivity.class);
			intent.putExtra("special_equipment_id", module_id);
			intent.putExtra("isguiji", true);
			startActivity(intent);
			break;
		case 28:// 巡检
			getData(module_id);
			break;
		case 14:
			intent = new Intent(context, InformDetailsActivity.class);
			intent.putExtra("extraNoticeId", module_id);
			intent.putExtra("notice_type", 5);
			startActivity(intent);
			break;
		case 15:
			intent = new Intent(context, MeetDetail.class);
			intent.putExtra("MeetingId", module_id);
			intent.putExtra("is_confirmed", "1");
			intent.putExtra("meeting_belong", 0);
			startActivity(intent);
			break;
		case 16:
			intent = new Intent(context, MeetDetail.class);
			intent.putExtra("MeetingId", module_id);
			intent.putExtra("is_confirmed", "1");
			intent.putExtra("meeting_belong", 1);
			startActivity(intent);
			break;
		case 116:
			intent = new Intent(context, MeetDetail.class);
			intent.putExtra("MeetingId", module_id);
			intent.putExtra("is_confirmed", "1");
			intent.putExtra("meeting_belong", 2);
			startActivity(intent);

			break;
		case 33:
			intent = new Intent(context,
					MeetDetail.class);
			intent.putExtra("MeetingId", module_id);
			intent.putExtra("is_confirmed", "1");
			intent.putExtra("meeting_belong", 3);
			startActivity(intent);
			break;
		case 4:// 分包任务
			intent = new Intent(context, TaskDetailsActivity.class);
			// The track owner's id is passed as the task user id, so currentSelectUserId must hold
			// a numeric id here.
			int com_acceptance_task_user_id = Integer.parseInt(currentSelectUserId);
			intent.putExtra("com_acceptance_task_id", Integer.parseInt(module_id));
			intent.putExtra("com_acceptance_task_user_id",
					com_acceptance_task_user_id);
			intent.putExtra("status", "8");
			intent.putExtra("type", 1);
			intent.putExtra("from", 0);
			startActivity(intent);
			break;
		case 8:// 危大工程下达的任务
			intent = new Intent(context, DangerousTaskDetailActivity.class);
			intent.putExtra("dangerous_task_id", module_id);
			startActivity(intent);
			break;
		case 10:
			intent = new Intent(context, MyAssignTaskDetailsActivity.class);
			intent.putExtra("individual_acceptan_task_id", module_id);
			intent.putExtra("isguiji", true);
			startActivity(intent);
			break;
		case 9:// 单户自检任务
			intent = new Intent(context, MeasureTaskDetailsActivity.class);
			intent.putExtra("individual_acceptan_task_id", module_id);
			intent.putExtra("isguiji", true);
			startActivity(intent);
			break;
		case 18:
			intent = new Intent(context, HouseTaskDetailActivity.class);
			intent.putExtra("task_delivery_id", module_id);
			intent.putExtra("condition", "666");
			intent.putExtra("project_group_id", project_group_id);
			startActivity(intent);
			break;
		case 19:// 巡查
			intent = new Intent(context, ProcessDetailActivity.class);
			intent.putExtra("patrol_third_id", module_id);
			startActivity(intent);
			break;
		case 12:// 安全平时检查 待整改回复
			intent = new Intent(context, ReviewRectificationActivity.class);
			intent.putExtra("safety_common_check_id", module_id);
			intent.putExtra("isguiji", true);
			startActivity(intent);
			break;
		case 13:// 安全平时检查
			intent = new Intent(context, ShowACCActivity.class);
			intent.putExtra("safety_common_check_id", module_id);
			intent.putExtra("isguiji", true);
			startActivity(intent);
			break;
		case 29://下达的管理抽查 事后抽查
			intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
			intent.putExtra("project_task_id",module_id);
			intent.putExtra("isguiji",true);
			startActivity(intent);
			break;
		case 30://抽查整改回复到达通知
			intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
			intent.putExtra("project_task_id",module_id);
			intent.putExtra("isguiji",true);
			startActivity(intent);
			break;
		case 31:
			intent = new Intent(context, IndependentInformationActivity.class);
			intent.putExtra("document_mime_id", module_id);
			intent.putExtra("isguiji", true);
			startActivity(intent);
			break;
		case 7:// 月报
			intent = new Intent(context, MonthReportActivity.class);
			intent.putExtra("project_group_id", project_group_id);
			intent.putExtra("type", "" + NumConstant.MONTH);
			intent.putExtra("isHistory", true);
			startActivity(intent);
			break;
		case 17:
			intent = new Intent(context, ReleaseTaskDetailActivity.class);
			intent.putExtra("extra_task_id", module_id);
			startActivity(intent);
			break;
		case 20:
			intent = new Intent(context, ProcessDetailsActivity.class);
			intent.putExtra("task_id", module_id);
			intent.putExtra("isguiji", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Each call rebuilds the strip from scratch, so the tags and positions used in addPeople
	 * always line up with users.
	 */
	private void initPeople() {
		if (users.size() > 0) {
			ll_people_list.removeAllViews();
			for (int i = 0; i < users.size(); i++) {
				addPeople(users.get(i),i);
			}
		} else {
			ll_people_list_parent.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置地图上的标记点样式---小圆点
	 */
	private void addIconView(int i) {
		mapIcon = View.inflate(context, R.layout.project_name_map, null);
		LinearLayout llAll = (LinearLayout) mapIcon.findViewById(R.id.ll_all);
		iv_map_icon = (ImageView) mapIcon.findViewById(R.id.iv_map_icon);
		tv_project_name = (TextView) mapIcon.findViewById(R.id.tv_project_name);
		tv_project_name.setVisibility(View.GONE);
		iv_map_icon.setBackgroundResource(R.drawable.location);
		MarkerOptions m = new MarkerOptions();
		// Only a "lat,lng" string gets a position and a polyline point. An entry without a comma
		// still gets a marker, so the index pairing with pathList holds, but it adds nothing to
		// line.
		if (pathList.get(i).location.contains(",")) {
			// Text before the first comma is read as latitude and the rest as longitude. For
			// example, "39.9,116.4" gives lat 39.9 and lng 116.4.
			double lat = Double.parseDouble(pathList.get(i).location.substring(
					0, pathList.get(i).location.indexOf(",")));
			double lng = Double.parseDouble(pathList.get(i).location
					.substring(pathList.get(i).location.indexOf(",") + 1));
			Log.e("tag", lat + "@@" + lng + "!!" + i);
			LatLng latLng = new LatLng(lat, lng);
			m.position(latLng);
			// 保存点--用于连线
			line.add(latLng);
		}
		// 将view转换成bitmap，并添加到marker上
		m.icon(BitmapDescriptorFactory.fromView(mapIcon));
		m.visible(true);
		Marker mm = aMap.addMarker(m);
		markers.add(mm);
	}

	/**
	 * Points collected by addIconView in path order, used to draw the polyline.
	 */
	List<LatLng> line = new ArrayList<LatLng>();

	public void setUpMap(List<LatLng> line) {

		// A polyline needs at least two points, so a day with one or no located entry draws only
		// markers.
		if (line.size() > 1) {
			PolylineOptions polylineOptions = new PolylineOptions();
			for (int i = 0; i < line.size(); i++) {
				polylineOptions.add(line.get(i));
			}
			polylineOptions.width(10).geodesic(true)
					.color(Color.parseColor("#c00c0d"));

			aMap.addPolyline(polylineOptions);
		}

	}

	/**
	 * 初始化地图
	 */
	private void initMap(Bundle savedInstanceState) {
		// MapView must receive onCreate with the saved state before getMap is used. onResume,
		// onPause and onDestroy are forwarded in the matching lifecycle methods.
		map_view.onCreate(savedInstanceState);
		aMap = map_view.getMap();
		// 默认定位到北京天安门
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(
				39.90960456049752, 116.3972282409668)));
		// The map starts at a fixed point until a path loads. getData then moves the camera to the
		// first located entry.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(20));

		aMap.setMyLocationEnabled(true);
		// Registering this activity as location source makes the map call activate, which starts
		// the location client.
		aMap.setLocationSource(this);
		UiSettings ui = aMap.getUiSettings();
		ui.setScaleControlsEnabled(true);
		ui.setZoomControlsEnabled(true);
		ui.setMyLocationButtonEnabled(true);
		ui.setCompassEnabled(true);

	}

	LocationSource.OnLocationChangedListener mListener;
	AMapLocationClient mlocationClient;

	AMapLocationClientOption mLocationOption;

	/*
	 * 激活定位
	 */

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The client is created only once per activate cycle. deactivate sets it back to null, so
		// a later activate builds a new one.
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
			// 连续定位
			mLocationOption.setOnceLocation(false);
			// 高精度定位模式
			mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);

			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();

		}
	}

	/*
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

	/*
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 means a successful fix. Any other code is only logged.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				mlocationClient.stopLocation();// 停止定位
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
				mlocationClient.stopLocation();// 停止定位
			}
		}
	}

	/**
	 * 根据日期获取周几
	 */
	public String getWeekOfDate(String dateStr) throws ParseException {
		String week = "";
		String[] weekName = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		Date date = formatter.parse(dateStr);
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index falls in 0 to 6 and matches
		// weekName. For example, a Monday gives 2 - 1 = 1, which is "星期一".
		int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (index < 0) {
			index = 0;
		}
		return weekName[index];
	}

	private void fetchIntent() {

		currentSelectUserName = SpUtils.getInstance(context).get("user_name", "");
	}

	private void bindViews() {
		calendar = (CalendarView) findViewById(R.id.calendar);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		hsv_people_list = (HorizontalScrollView) findViewById(R.id.hsv_people_list);
		ll_people_list_parent = (LinearLayout) findViewById(R.id.ll_people_list_parent);
		ll_people_list = (LinearLayout) findViewById(R.id.ll_people_list);
		show_calendar = (TextView) findViewById(R.id.show_calendar);
		hide_calendar = (TextView) findViewById(R.id.hide_calendar);
		tv_day_detail = (TextView) findViewById(R.id.tv_day_detail);
		map_view = (MapView) findViewById(R.id.map);
		sv_content = (ScrollView) findViewById(R.id.sv_content);
		map_container = (MapContainer) findViewById(R.id.map_container);
		map_container.setScrollView(sv_content);
		ll_unit_name = (LinearLayout) findViewById(R.id.ll_unit_name);
		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);

		tv_list_path = (TextView) findViewById(R.id.tv_list_path);
		view_top = findViewById(R.id.view_top);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//5.0及以上
			view_top.setVisibility(View.VISIBLE);
		} else {//5.0以下
			view_top.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		iv_back.setOnClickListener(this);
		show_calendar.setOnClickListener(this);
		hide_calendar.setOnClickListener(this);
		ll_unit_name.setOnClickListener(this);
		tv_list_path.setOnClickListener(this);
		calendar.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date date) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Calendar selectedDate = Calendar.getInstance();
				selectedDate.setTime(date);
				clickDays = sdf.format(date);
				try {
					tv_day_detail.setText(sdf.format(date) + "  "+ getWeekOfDate(sdf.format(date)));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// 将时间转换成时间戳---day类型
				time = TimeTools.date2TimeStamp(clickDays, "yyyy-MM-dd");
				aMap.clear();
				// Before any person is chosen, for example while a manager still has to pick a
				// company, only the date label updates.
				if (!StringUtil.isNullOrEmpty(currentSelectUserId)) {
					getData(currentSelectUserId, "" + time);
				}
			}

			@Override
			public void onDateUnselected(Date date) {
			}
		});

		calendar.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {
			// curMonth and curMaxDay follow the month now shown in the calendar. The marks are
			// then reloaded for the selected person.
			public void onChangedToPreMonth(Date date) {
				new GetCalendarsOfMonthTask(date).execute();

				Calendar c = Calendar.getInstance();
				c.setTime(date);
				int year = c.get(Calendar.YEAR); // 年份，格式为2010形式
				int month = c.get(Calendar.MONTH) + 1; // 月份是从0开始的；Java月份为0-11，此处需要加1，
				int day = c.get(Calendar.DAY_OF_MONTH);
				if (month < 10) {
					curMonth = year + "0" + month;// 格式为201702形式
				} else {
					curMonth = "" + year + month;// 格式为201702形式
				}
				curMaxDay = c.getActualMaximum(Calendar.DATE);

				if (!StringUtil.isNullOrEmpty(currentSelectUserId)) {
					getPathDataByMonth();
				}
			}

			public void onChangedToNextMonth(Date date) {
				new GetCalendarsOfMonthTask(date).execute();

				Calendar c = Calendar.getInstance();
				c.setTime(date);
				int year = c.get(Calendar.YEAR); // 年份，格式为2010形式
				int month = c.get(Calendar.MONTH) + 1; // 月份是从0开始的；Java月份为0-11，此处需要加1，
				int day = c.get(Calendar.DAY_OF_MONTH);
				if (month < 10) {
					curMonth = year + "0" + month;// 格式为201702形式
				} else {
					curMonth = "" + year + month;// 格式为201702形式
				}
				curMaxDay = c.getActualMaximum(Calendar.DATE);

				if (!StringUtil.isNullOrEmpty(currentSelectUserId)) {
					getPathDataByMonth();
				}
			}
		});

		{// 获取标记日期---数据
			new GetCalendarsOfMonthTask(Calendar.getInstance().getTime()).execute();
		}
	}
	String clickDays;

	/**
	 * 按月获取轨迹数据，并在日历上标记有轨迹的日期
	 */
	private void getPathDataByMonth() {
		Dialog dialog1 = Util.createProgressDialog(context, "正在请求轨迹信息...");
		dialog1.show();
		RequestParams params = new RequestParams();// 请求参数

		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("user_id", currentSelectUserId);
		if (curMonth == null) {
			return;
		}
		params.addQueryStringParameter("month", curMonth);
		UtilLog.e("tag", "curMonth:" + curMonth);

		final Dialog dialog = dialog1;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, ConstantUtils.getPathDataByMonth,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag", "网络请求失败" + error + "--;r" + msg);
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", responseInfo.result.toString());
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							if (errcode.equals("200")) {
								PathDataByMonth pathDataByMonth2 = JsonUtils.ToGson(msg,
										PathDataByMonth.class);
								if (pathDataByMonth2.pathData != null
										&& pathDataByMonth2.pathData.size() > 0) {
									// 得到返回的列表数据---
									pathData = pathDataByMonth2.pathData;

									List<MyCalendar> signCalendars1 = new ArrayList<MyCalendar>();//非轨迹
									List<MyCalendar> signCalendars2 = new ArrayList<MyCalendar>();//轨迹
									for (int i = 1; i <= curMaxDay; i++) {
										String d = "";
										if (i < 10) {
											d = "0" + i;
										} else {
											d = "" + i;
										}
										for (int j = 0; j < pathData.size(); j++) {
											if (pathData.get(j).time.equals(curMonth.substring(0, 4)
													+ curMonth.substring(4, 6) + d)) {
												MyCalendar calendar = new MyCalendar();
												calendar.calendar.set(
														Integer.parseInt(curMonth.substring(0, 4)),
														Integer.parseInt(curMonth.substring(4, 6)) - 1,
														Integer.parseInt(d), 0, 0, 0);
												signCalendars2.add(calendar);

												WorkPathActivity.this.calendar.markDatesOfMonth(Integer.parseInt(curMonth.substring(0, 4)),
														Integer.parseInt(curMonth.substring(4, 6)) - 1,
														false,false,true,signCalendars2);

											} else {
												MyCalendar calendar = new MyCalendar();
												calendar.calendar.set(
														Integer.parseInt(curMonth.substring(0, 4)),
														Integer.parseInt(curMonth.substring(4, 6)) - 1,
														Integer.parseInt(d), 0, 0, 0);
												signCalendars1.add(calendar);

												WorkPathActivity.this.calendar.markDatesOfMonth(Integer.parseInt(curMonth.substring(0, 4)),
														Integer.parseInt(curMonth.substring(4, 6)) - 1,
														false,false,false,signCalendars1);
											}
										}
									}

								} else {
									// When the month has no track data, the calendar is given an
									// empty list for this month.
									final List<MyCalendar> signCalendars = new ArrayList<MyCalendar>();
									WorkPathActivity.this.calendar.markDatesOfMonth(Integer.parseInt(curMonth.substring(0, 4)),
											Integer.parseInt(curMonth.substring(4, 6)) - 1,
											false,false,true,signCalendars);
								}
							}
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private List<List<Calendar>> getCalendarsOfMonth(String year, String month) {
		List<List<Calendar>> calsList = new ArrayList<List<Calendar>>();

		// 随机生成指定月份的日期数据
		List<Calendar> cals = new ArrayList<Calendar>();
		for (int i = 0; i < 15; i++) {
			int day = new Random().nextInt(30) + 1;
			Calendar calendar = Calendar.getInstance();
			calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1,
					day, 0, 0, 0);
			cals.add(calendar);
		}
		calsList.add(cals);

		List<Calendar> cals_unsign = new ArrayList<Calendar>();
		for (int i = 0; i < 21; i++) {
			int day = new Random().nextInt(30) + 1;
			Calendar calendar = Calendar.getInstance();
			calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1,
					day, 0, 0, 0);
			cals_unsign.add(calendar);
		}
		calsList.add(cals_unsign);
		return calsList;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_unit_name:// 选择施工公司
			Intent iintent = new Intent(context,UsersOfProjectGroupByUnitActivity.class);
			iintent.putExtra("is_single", true);
			iintent.putExtra("project_group_id", project_group_id);
			iintent.putExtra("leader", "-1");
			iintent.putExtra("unitKinds", unitType);
			iintent.putExtra("with_user", "0");
			startActivityForResult(iintent, TO_CHOOSE_UNIT);
			break;
		case R.id.iv_back:
			finish();

			setResult(10002, new Intent());

			break;
		case R.id.show_calendar:
			calendar.setVisibility(View.VISIBLE);
			show_calendar.setVisibility(View.GONE);
			hide_calendar.setVisibility(View.VISIBLE);
			break;
		case R.id.hide_calendar:
			calendar.setVisibility(View.GONE);
			show_calendar.setVisibility(View.VISIBLE);
			hide_calendar.setVisibility(View.GONE);
			break;
		case R.id.tv_list_path:
			// An empty list shows a toast instead of opening a screen with nothing in it.
			if (pathList.size() > 0) {
				Intent intent = new Intent(context, ShowPathListActivity.class);
				intent.putExtra("paths", (Serializable) pathList);
				intent.putExtra("name", currentSelectUserName);
				// currentSelectUserId must be numeric here as well. The list button is visible
				// only after a successful getData for a selected person.
				intent.putExtra("com_acceptance_task_user_id", Integer.parseInt(currentSelectUserId));
				startActivity(intent);
			}else {
				ToastUtils.shortgmsg(context,"当前人员轨迹信息为空");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * This loads one person's track for one day and redraws markers and the polyline. time is the
	 * day timestamp built from the selected date.
	 */
	private void getData(String path_user_id,String time) {
		Dialog dialog1 = Util.createProgressDialog(context,"正在切换人员...");
		dialog1.show();
		final Dialog dialog = dialog1; 
		String url = ConstantUtils.getPaths;
		HttpUtils util = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("path_user_id", "" + path_user_id);
		params.addQueryStringParameter("time", "" + time);
		params.addQueryStringParameter("project_group_id", project_group_id);
		util.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				dialog.dismiss();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						PathInfo pathInfo = JsonUtils.ToGson(msg,
								PathInfo.class);
						if (Util.isListNotNull(pathInfo.paths)) {
							for (int i = 0; i < pathInfo.paths.size(); i++) {
								// Points reported as exactly "0.0,0.0" are dropped before drawing,
								// so they never become markers, polyline points or list entries.
								if ("0.0,0.0".equals(pathInfo.paths.get(i).location)) {
									// Stepping i back after the removal makes the next element,
									// which has shifted into slot i, get checked too. For example,
									// in [A, "0.0,0.0", B], removing index 1 sets i to 0, so B at
									// the new index 1 is still tested.
									pathInfo.paths.remove(i);
									i--;
								}
							}
						}
						// If every entry was removed, or none came back, the list button is
						// hidden.
						if (Util.isListNotNull(pathInfo.paths)) {
							tv_list_path.setVisibility(View.VISIBLE);
							pathList.clear();
							// line must be emptied here because addIconView only appends to it.
							// Without this, the polyline for a newly chosen day or person would
							// also join the points of the previous one.
							line.clear();
							pathList.addAll(pathInfo.paths);
							if (pathList != null && pathList.size() > 0) {
								boolean isMove = false;
								for (int i = 0; i < pathList.size(); i++) {
									// The camera centres once, on the first entry that has
									// coordinates. isMove stops later entries from moving it
									// again.
									if (pathList.get(i).location.contains(",")&& !isMove) {
										String[] split = pathList.get(i).location.split(",");
										aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]))));
										isMove = true;
									}
								}
							}
							// setMapData must run before setUpMap, because the polyline points are
							// collected in line while the markers are being added.
							setMapData();
							setUpMap(line);
						}else {
							tv_list_path.setVisibility(View.GONE);
						}
					} else {
						tv_list_path.setVisibility(View.GONE);
						ToastUtils.shortgmsg(context, msg);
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
		// Only the first returned unit is used. An empty or null list leaves the current selection
		// unchanged.
		if (resultCode == RESULT_OK && requestCode == TO_CHOOSE_UNIT) {
			List<ReturnUnit> units = (List<ReturnUnit>) data.getSerializableExtra("units");
			this.reunits = units;
			// 目前记录的是单个公司
			if (reunits != null && reunits.size() > 0) {
				this.unit_id = reunits.get(0).unit_id;
				this.unit_type = reunits.get(0).unit_type;
				tv_unit_name.setText(reunits.get(0).unit_name);
				// Clearing the selection lets addPeople auto-select the first person of the newly
				// chosen company.
				currentSelectUserId = null;
				getPeople(unit_id, "");
			}
		}
	}

	private void addPeople(final GetUsersOfProjectGroupByUnit.Unit.User object, final int pos) {
		bitmapUtils = new BitmapUtils(context);
		View view = LayoutInflater.from(context).inflate(R.layout.item_head_icon_path, null);
		final LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent_base_item_head_icon);
		final TextView tv = (TextView) view.findViewById(R.id.tv_name_base_item_head_icon);// 姓名
		CircleImageView civ_icon = (CircleImageView) view.findViewById(R.id.civ_base_item_head_icon);// 头像

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = Util.dip2px(context, 5);

		bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
		bitmapUtils.display(civ_icon, object.user_pic);
		tv.setText(object.name);


		ll_people_list.addView(view, params);
		// The scroll is posted so that it runs after the new child has been laid out. Scrolling
		// immediately would measure the strip before the view is added.
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_people_list.fullScroll(HorizontalScrollView.FOCUS_LEFT);
			}
		});
		// The tag is the child index at insertion time. initPeople clears the strip before adding,
		// so the tag equals pos and matches the index used in the highlight loop below.
		view.setTag(ll_people_list.getChildCount() - 1);

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map is cleared before the request. Markers from the previous person
				// disappear even if the new request fails.
				aMap.clear();// 进行地图的清空
				final int position = (Integer) v.getTag();
				// The tapped name is highlighted at once. The loop below then resets every other
				// name and highlights the same one again by index.
				tv.setBackgroundResource(R.drawable.com_tab);
				for (int i = 0; i < ll_people_list.getChildCount(); i++) {
					if (position != i) {
						ll_people_list.getChildAt(i).findViewById(R.id.tv_name_base_item_head_icon)
								.setBackgroundResource(R.drawable.com_tab_normal);
					} else {
						ll_people_list.getChildAt(i).findViewById(R.id.tv_name_base_item_head_icon)
								.setBackgroundResource(R.drawable.com_tab);
					}
				}
				// 改变当前选中的userid 重新请求数据 重新绘制轨迹
				currentSelectUserId = object.user_id;
				currentSelectUserName  =  object.name;

				getData(""+object.user_id,""+time);

				getPathDataByMonth();

			}
		});
		// The first person is picked automatically only while nobody is selected. onActivityResult
		// clears currentSelectUserId, so choosing a new company auto-loads that company's first
		// person.
		if(currentSelectUserId == null){
			if (pos ==0){
				tv.setBackgroundResource(R.drawable.com_tab);
				currentSelectUserId = object.user_id;
				currentSelectUserName  =  object.name;
				getData(""+object.user_id,""+time);

				getPathDataByMonth();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		map_view.onDestroy();
		// The location client may still exist if deactivate was never called, so it is released
		// here as well.
		if (null != mlocationClient) {
			mlocationClient.onDestroy();
		}
	}

	/**
	 * This fetches a patrol record by id for modules 22, 23 and 28, then opens the screen that
	 * matches its status.
	 */
	private void getData(String id) {
		loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getJtPatrolDetails;
		HttpUtils util = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("patrol_id", id);
		util.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						QualityInspectionDetailBean bean = JsonUtils.ToGson(msg, QualityInspectionDetailBean.class);
						patrolDetailBean = bean.patrolDetails;
						jump(patrolDetailBean);
					} else {
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	// -2:无须上报；-1未上报（待上报）；
	// 1：待审核;2已过期待审核；3驳回待审核； 4：审核通过
	private void jump(QualityInspectionDetailBean.PatrolDetailBean patrolDetailBean) {
		// Statuses 1, 2, 3 and 4 all open the read-only detail screen. Status -1 opens the editor.
		// Any other value, including -2 and null, falls through to the change-detail screen.
		if ("-1".equals(patrolDetailBean.status)) {// 待上报
			Intent intent = new Intent(context,NewQualityInspectionActivity.class);
			intent.putExtra("patrol_id", patrolDetailBean.patrol_id);
			intent.putExtra("my_backlog", "1");
			intent.putExtra("internallyPiloting", "1");
			intent.putExtra("model", patrolDetailBean.model);
			// task_type is set only for owner units. Other units open the editor without it.
			if (Util.isCurrentUnitIsJiafang(context)) {
				intent.putExtra("task_type", "0");
			}
			intent.putExtra("isguiji", true);
			startActivity(intent);
		} else if ("1".equals(patrolDetailBean.status)
				|| "2".equals(patrolDetailBean.status)
				|| "3".equals(patrolDetailBean.status)) {// 待审核
			Intent intent = new Intent(context,QualityInspectionDetailActivity.class);
			intent.putExtra("patrol_id", patrolDetailBean.patrol_id);
			intent.putExtra("model", patrolDetailBean.model);
			intent.putExtra("isguiji", true);
			startActivity(intent);
		}
		// 审核通过
		else if ("4".equals(patrolDetailBean.status)) {
			Intent intent = new Intent(context,QualityInspectionDetailActivity.class);
			intent.putExtra("patrol_id", patrolDetailBean.patrol_id);
			intent.putExtra("model", patrolDetailBean.model);
			intent.putExtra("isguiji", true);
			startActivity(intent);
		} else {
			Intent intent = new Intent(context,QualityChangeDetailActivity.class);
			intent.putExtra("patrol_id", patrolDetailBean.patrol_id);
			intent.putExtra("model", patrolDetailBean.model);
			intent.putExtra("isguiji", true);
			startActivity(intent);
		}

	}

	class GetCalendarsOfMonthTask extends
			AsyncTask<Object, Object, String> {
		Date date = null;
		List<List<Calendar>> cals;

		public GetCalendarsOfMonthTask(Date date) {
			this.date = date;
		}

		@Override
		protected String doInBackground(Object... params) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			cals = getCalendarsOfMonth("" + c.get(Calendar.YEAR),
					"" + (c.get(Calendar.MONTH) + 1));
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (cals != null && cals.size() > 1) {
				Calendar.getInstance().setTime(date);
			}
		}
	}

}
