package com.mellania.ejianli.ui.dailymanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.Meeting;
import com.mellania.ejianli.base.project.ReferenceDataActivity;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.bean.EnvironmentDeviceListBean;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.PersonAttendanceDetailBean;
import com.mellania.ejianli.bean.SandTableBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.DesignFileListActivity;
import com.mellania.ejianli.ui.InProjectDescription;
import com.mellania.ejianli.ui.LaowuShimingzhiListActivity;
import com.mellania.ejianli.ui.ReferenceMaterialActivity;
import com.mellania.ejianli.ui.Relatedparty;
import com.mellania.ejianli.ui.checkwork.CheckWorkListActivity;
import com.mellania.ejianli.ui.checkwork.CheckWorkModel;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.EnvironmentModel;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.EnvironmentalMonitoringActivity;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.NewEnvironmentalMonitoringActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.HazardsActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.IdentityIdentificationActivity;
import com.mellania.ejianli.ui.dailymanager.towercrane.TowerCraneTwoActivity;
import com.mellania.ejianli.ui.jlhl.rubbishmanage.RubbishManageActivity;
import com.mellania.ejianli.ui.jlhl.yjgl.ContingencyManageActivity;
import com.mellania.ejianli.ui.monitor.RealTimeMonitorListActivity;
import com.mellania.ejianli.ui.personnel.CheckOnWorkActivity;
import com.mellania.ejianli.ui.personnel.PersonnelManageActivity;
import com.mellania.ejianli.ui.workreport.WorkReportActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目内工作fragment
 */
public class ProjectWorkFragment extends BaseFragment implements View.OnClickListener {


	private ImageView iv_real_time_monitoring;// 实时监控
	private ImageView iv_uva_video;
	private ImageView iv_entrance_guard;// 门禁
	private ImageView iv_entrance_guard_normal;
	private ImageView iv_public_praise;// 干系人
	private ImageView iv_add_meeting;// 添加会议
	private ImageView iv_project_introduction;// 项目简介
	private ImageView iv_work_report;// 工作总结
	private ImageView iv_person_manage;// 参考资料
	private ImageView iv_dust_detection;// 塔吊
	private ImageView iv_tower_crane;// 危险源管理
	private ImageView iv_dangerous_source_management;
	private ImageView iv_temporary_protection;// 应急管理
	private ImageView iv_other;// 扬尘治理
	private ImageView iv_payroll_control;// 劳务实名制
	private ImageView iv_data_collect;// 综合展示
	private ImageView iv_design;// 设计文件
	private ImageView iv_identity_identification;// 身份识别
	private ImageView iv_movie;
	private ImageView iv_environment;// 环境监测
	private ImageView iv_check_work;// 考勤
	private LinearLayout ll_item_1;
	private LinearLayout ll_item_2;
	private LinearLayout ll_item_3;
	private LinearLayout ll_item_8;
	private LinearLayout ll_item_9;
	private LinearLayout ll_custom;
	private ImageView iv_custom_bg;

	private RelativeLayout rl_item;
	private Context context;
	private String project_group_name;
	private String projectInfo,system;
	private TextView tv_meeting_num;// 会议条数
	private ImageView iv_person_manage_normal;
	private ImageView iv_work_report_normal;
	private ImageView iv_meeting_normal;
	private ImageView iv_other_normal;
	private ImageView iv_temporary_protection_normal;

	private String unit_tupe;

	private CommissionCountBean commissionCountBean;//工作统计

	private String project_group_id;
	private ImageView iv_real_time_monitoring_two;// 实时监控
	private ImageView iv_sand_table;// 沙盘

	/**
	 * Packs the arguments into the Bundle so they survive fragment re-creation. onCreate reads
	 * them back under the same keys.
	 */
	public static ProjectWorkFragment newInstance(String project_group_id, String name, String projectInfo,
												  CommissionCountBean commissionCountBean, String system) {

		ProjectWorkFragment fragment = new ProjectWorkFragment();


		Bundle bundle = new Bundle();
		bundle.putString("project_group_name", name);
		bundle.putString("projectInfo", projectInfo);
		bundle.putString("system", system);
		bundle.putString("project_group_id", project_group_id);
		bundle.putSerializable("commissionCountBean", commissionCountBean);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Keeps the context for onCreate, which needs the user from UserTools before any view
		// exists.
		this.context = context;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These keys must match the ones written in newInstance.
		if (getArguments() != null) {
			project_group_name = getArguments().getString("project_group_name");
			projectInfo = getArguments().getString("projectInfo");
			system = getArguments().getString("system");
			project_group_id = getArguments().getString("project_group_id");
			// The unit type is turned into a string because the tile rules compare it with string
			// codes such as "6", "9" and "15". It is set only when arguments exist; otherwise it
			// stays null and none of those codes match.
			unit_tupe = UserTools.getUser(context).getUnit_type() + "";

			commissionCountBean = (CommissionCountBean) getArguments().getSerializable("commissionCountBean");
		}
	}

	@Override
	public View initView() {
		// Only inflates and looks up views. Listeners and visibility are set later in
		// onActivityCreated, which expects these fields to be filled.
		View view = View.inflate(context, R.layout.fragment_project_work, null);

		iv_real_time_monitoring = (ImageView) view.findViewById(R.id.iv_real_time_monitoring);
		iv_uva_video = (ImageView) view.findViewById(R.id.iv_uva_video);
		iv_entrance_guard = (ImageView) view.findViewById(R.id.iv_entrance_guard);
		iv_entrance_guard_normal  = (ImageView) view.findViewById(R.id.iv_entrance_guard_normal);
		iv_public_praise = (ImageView) view.findViewById(R.id.iv_public_praise);
		iv_add_meeting = (ImageView) view.findViewById(R.id.iv_add_meeting);
		iv_project_introduction = (ImageView) view.findViewById(R.id.iv_project_introduction);// 项目简介
		iv_work_report = (ImageView) view.findViewById(R.id.iv_work_report);// 工作总结
		iv_person_manage = (ImageView) view.findViewById(R.id.iv_person_manage);// 参考资料
		tv_meeting_num = (TextView) view.findViewById(R.id.tv_meeting_num);// 会议数量
		ll_item_1 = (LinearLayout) view.findViewById(R.id.ll_item_1);
		ll_item_2 = (LinearLayout) view.findViewById(R.id.ll_item_2);
		iv_dust_detection = (ImageView) view.findViewById(R.id.iv_dust_detection);
		iv_person_manage_normal = (ImageView) view.findViewById(R.id.iv_person_manage_normal);
		iv_work_report_normal = (ImageView) view.findViewById(R.id.iv_work_report_normal);
		iv_meeting_normal = (ImageView) view.findViewById(R.id.iv_meeting_normal);
		iv_tower_crane = (ImageView) view.findViewById(R.id.iv_tower_crane);
		iv_dangerous_source_management = (ImageView) view.findViewById(R.id.iv_dangerous_source_management);
		iv_temporary_protection = (ImageView) view.findViewById(R.id.iv_temporary_protection);// 应急管理
		iv_other = (ImageView) view.findViewById(R.id.iv_other);
		iv_payroll_control = (ImageView) view.findViewById(R.id.iv_payroll_control);
		iv_data_collect = (ImageView) view.findViewById(R.id.iv_data_collect);
		iv_design = (ImageView) view.findViewById(R.id.iv_design);
		iv_identity_identification = (ImageView) view.findViewById(R.id.iv_identity_identification);
		iv_other_normal = (ImageView) view.findViewById(R.id.iv_other_normal);
		iv_temporary_protection_normal = (ImageView) view.findViewById(R.id.iv_temporary_protection_normal);

		iv_custom_bg = (ImageView) view.findViewById(R.id.iv_custom_bg);
		ll_custom = (LinearLayout) view.findViewById(R.id.ll_custom);
		iv_movie = (ImageView) view.findViewById(R.id.iv_movie);
		iv_environment = (ImageView) view.findViewById(R.id.iv_environment);
		rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
		ll_item_3 = (LinearLayout) view.findViewById(R.id.ll_item_3);
		ll_item_8 = (LinearLayout) view.findViewById(R.id.ll_item_8);
		iv_check_work = (ImageView) view.findViewById(R.id.iv_check_work);
		ll_item_9 = (LinearLayout) view.findViewById(R.id.ll_item_9);
		iv_real_time_monitoring_two = (ImageView) view.findViewById(R.id.iv_real_time_monitoring_two);// 实时监控
		iv_sand_table = (ImageView) view.findViewById(R.id.iv_sand_table);// 沙盘

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		iv_real_time_monitoring.setOnClickListener(this);
		iv_uva_video.setOnClickListener(this);
		iv_entrance_guard.setOnClickListener(this);
		iv_public_praise.setOnClickListener(this);
		iv_add_meeting.setOnClickListener(this);
		iv_project_introduction.setOnClickListener(this);
		iv_work_report.setOnClickListener(this);
		iv_person_manage.setOnClickListener(this);

		iv_dust_detection.setOnClickListener(this);
		iv_tower_crane.setOnClickListener(this);
		iv_dangerous_source_management.setOnClickListener(this);
		iv_temporary_protection.setOnClickListener(this);
		iv_other.setOnClickListener(this);
		iv_payroll_control.setOnClickListener(this);
		iv_data_collect.setOnClickListener(this);
		iv_design.setOnClickListener(this);
		iv_identity_identification.setOnClickListener(this);
		iv_movie.setOnClickListener(this);
		iv_environment.setOnClickListener(this);
		iv_check_work.setOnClickListener(this);
		iv_real_time_monitoring_two.setOnClickListener(this);

		// ll_item_2 starts hidden; only the supplier branch shows it again.
		ll_item_2.setVisibility(View.GONE);

		String userlevel = SpUtils.getInstance(context).getString("userlevel", "");

		// Owners get a separate layout, ll_custom, and the normal tile rows are hidden. The checks
		// below run only for non-owners, and the first matching branch wins, so a
		// construction-party unit never reaches the unit-code tests.
		if (Util.isCurrentUnitIsCustomer(context)) {//业主

			iv_custom_bg.setVisibility(View.VISIBLE);
			ll_custom.setVisibility(View.VISIBLE);
			rl_item.setVisibility(View.GONE);
			ll_item_1.setVisibility(View.GONE);
			ll_item_9.setVisibility(View.GONE);
			ll_item_8.setVisibility(View.GONE);
			ll_item_3.setVisibility(View.GONE);
			iv_data_collect.setVisibility(View.GONE);
			ll_item_2.setVisibility(View.GONE);
			iv_design.setVisibility(View.GONE);

		} else {
			iv_custom_bg.setVisibility(View.GONE);
			ll_custom.setVisibility(View.GONE);

			if (Util.isCurrentUnitIsShigongfang(context))//施工方
			{

				iv_payroll_control.setVisibility(View.VISIBLE);
				iv_identity_identification.setVisibility(View.VISIBLE);
				iv_identity_identification.setBackgroundResource(R.drawable.project_work_icon25);

				if ("5".equals(userlevel) && !"3".equals(system))//劳务员项目版
				{
					// The labour-staff project edition is userlevel "5" with a system other than
					// "3". onClick repeats this exact test for real-time monitoring, emergency
					// management and dust control, so both places must change together.
					ll_item_1.setVisibility(View.VISIBLE);
					ll_item_2.setVisibility(View.GONE);
					iv_data_collect.setVisibility(View.GONE);
					iv_design.setVisibility(View.VISIBLE);
					// In this edition the first monitoring tile gets another icon and opens
					// ReferenceDataActivity on click, so iv_real_time_monitoring_two is shown to
					// keep a route to the monitoring list.
					iv_real_time_monitoring.setBackgroundResource(R.drawable.project_work_icon20);//实时监控
					iv_payroll_control.setVisibility(View.GONE);
					iv_identity_identification.setVisibility(View.VISIBLE);
					iv_identity_identification.setBackgroundResource(R.drawable.project_work_icon26);
					// Recolouring these tiles and showing their _normal overlays marks them as
					// unavailable. onClick ignores taps on them under the same condition.
					iv_temporary_protection.setBackgroundColor(getResources().getColor(R.color.project_work));//应急管理
					iv_other.setBackgroundColor(getResources().getColor(R.color.project_work));// 扬尘治理
					iv_other_normal.setVisibility(View.VISIBLE);
					iv_temporary_protection_normal.setVisibility(View.VISIBLE);
					iv_real_time_monitoring_two.setVisibility(View.VISIBLE);
					ll_item_9.setVisibility(View.GONE);
				} else {
					iv_payroll_control.setVisibility(View.VISIBLE);
					iv_identity_identification.setVisibility(View.VISIBLE);
					iv_identity_identification.setBackgroundResource(R.drawable.project_work_icon25);
				}

			} else if ("9".equals(unit_tupe) || "6".equals(unit_tupe))//驻地办||总监办
			{
				// Meetings are greyed out for resident offices ("9") and chief supervisor offices
				// ("6"). onClick also skips the meeting screen for these codes.
				iv_add_meeting.setBackgroundColor(getResources().getColor(R.color.project_work));
				iv_meeting_normal.setVisibility(View.VISIBLE);

				iv_payroll_control.setVisibility(View.GONE);
				iv_identity_identification.setVisibility(View.VISIBLE);
				iv_identity_identification.setBackgroundResource(R.drawable.project_work_icon26);
			} else if ("5".equals(unit_tupe) || "17".equals(unit_tupe)) {
				iv_payroll_control.setVisibility(View.VISIBLE);
				iv_identity_identification.setVisibility(View.VISIBLE);
				iv_identity_identification.setBackgroundResource(R.drawable.project_work_icon25);

				//劳务员项目版
				if ("3".equals(system)) {

				} else {
					// Outside system "3" the data collect tile is hidden; with system "3" it keeps
					// its layout visibility.
					iv_data_collect.setVisibility(View.GONE);
					ll_item_2.setVisibility(View.GONE);
				}
			} else if ("15".equals(unit_tupe))// 特检方
			{
				iv_payroll_control.setVisibility(View.GONE);
				iv_identity_identification.setVisibility(View.VISIBLE);
				iv_identity_identification.setBackgroundResource(R.drawable.project_work_icon26);
			} else if ("16".equals(unit_tupe))// 材料方
			{
				iv_payroll_control.setVisibility(View.GONE);
				iv_identity_identification.setVisibility(View.VISIBLE);
				iv_identity_identification.setBackgroundResource(R.drawable.project_work_icon26);
			} else if (Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsShenJi(context))//甲方|审计方
			{
				iv_payroll_control.setVisibility(View.VISIBLE);
				iv_identity_identification.setVisibility(View.VISIBLE);
				iv_identity_identification.setBackgroundResource(R.drawable.project_work_icon25);
			} else if (Util.isCurrentUnitIsJianli(context) )//是监理
			{
				iv_payroll_control.setVisibility(View.VISIBLE);
				iv_identity_identification.setVisibility(View.VISIBLE);
				iv_identity_identification.setBackgroundResource(R.drawable.project_work_icon25);//身份识别
			} else if (Util.isCurrentUnitIsGongYingShang(context) )//是供应商
			{
				ll_item_2.setVisibility(View.VISIBLE);
				iv_payroll_control.setVisibility(View.GONE);
				iv_identity_identification.setVisibility(View.VISIBLE);
				iv_identity_identification.setBackgroundResource(R.drawable.project_work_icon26);
				iv_add_meeting.setBackgroundResource(R.drawable.project_work_icon27);
			} else {
				iv_payroll_control.setVisibility(View.GONE);
				iv_identity_identification.setVisibility(View.VISIBLE);
				iv_identity_identification.setBackgroundResource(R.drawable.project_work_icon26);
			}

		}
	}

	@Override
	public void initData() {
		super.initData();

		getSandTableData();
	}

	/**
	 * 获取沙盘模拟数据
	 */
	private void getSandTableData() {
		// The tile is hidden before the request so it appears only once a non-empty sandTableUrl
		// arrives. It stays hidden on error and on timeout.
		iv_sand_table.setVisibility(View.GONE);

		EnvironmentModel.getSandTable(context, project_group_id, new OnRequestListener<SandTableBean>() {
			@Override
			public void onSuccess(final SandTableBean sandTableBean) {
				if (null != sandTableBean && null != sandTableBean.sandTable && !StringUtil.isNullOrEmpty(sandTableBean.sandTable.sandTableUrl)) {
					iv_sand_table.setVisibility(View.VISIBLE);

					// The sand table tile is not wired in onActivityCreated. This is its only
					// listener, and it is set only when a URL exists.
					iv_sand_table.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, BaseShowWebViewActivity.class);
							intent.putExtra("url", sandTableBean.sandTable.sandTableUrl);
							intent.putExtra("title", sandTableBean.sandTable.sandTableName);
							startActivity(intent);
						}
					});
				}
			}

			@Override
			public void onError(String result) {
				iv_sand_table.setVisibility(View.GONE);
			}

			@Override
			public void onTimeOut(String result) {

			}
		});


	}

	@Override
	public void onClick(View v) {
		// Read on each click so the current user level is used.
		String userlevel = SpUtils.getInstance(context).getString("userlevel", "");

		Intent intent = null;
		switch (v.getId()) {
			case R.id.iv_real_time_monitoring://实时监控
				if (Util.isCurrentUnitIsShigongfang(context) && "5".equals(userlevel) && !"3".equals(system)) {
					intent = new Intent(context, ReferenceDataActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(context, RealTimeMonitorListActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.iv_uva_video:
				intent = new Intent(context, OtherModuleActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_entrance_guard://门禁
				intent = new Intent(context, PersonnelManageActivity.class);
				intent.putExtra("project_group_id", project_group_id);
				startActivity(intent);
				break;
			case R.id.iv_public_praise://干系人
				intent = new Intent(context, Relatedparty.class);
				startActivity(intent);
				break;
			case R.id.iv_add_meeting:// 会议
				// This matches the greyed meeting tile for unit codes "6" and "9" in
				// onActivityCreated.
				if (!"6".equals(unit_tupe) && !"9".equals(unit_tupe)) {//总监,驻地办没有会议权限
					intent = new Intent(context, Meeting.class);
					intent.putExtra("showAdd", true);
					intent.putExtra("project_group_name", project_group_name);
					startActivity(intent);
				}
				break;
			case R.id.iv_project_introduction://项目简介
				intent = new Intent(context, InProjectDescription.class);
				startActivity(intent);
				break;
			case R.id.iv_work_report://工作简报
				intent = new Intent(context, WorkReportActivity.class);
				intent.putExtra("projectInfo", projectInfo);
				intent.putExtra("project_group_id", project_group_id);
				startActivity(intent);
				break;
			case R.id.iv_person_manage://参考资料
				// This local projectInfo hides the field of the same name. The system extra comes
				// from the group JSON stored under "peojectgroupinfo", not from the fragment's
				// system argument.
				InProjectGroups projectInfo = JsonUtils.ToGson(SpUtils.getInstance(context).getString("peojectgroupinfo", ""), InProjectGroups.class);
				intent = new Intent(context, ReferenceMaterialActivity.class);
				intent.putExtra("system", projectInfo.getSystem());
				startActivity(intent);
				break;
			case R.id.iv_dust_detection://塔吊模块
				intent = new Intent(context, TowerCraneTwoActivity.class);

				startActivity(intent);
				break;
			case R.id.iv_tower_crane://危险源管理
				intent = new Intent(context, HazardsActivity.class);
				startActivity(intent);
				break;

			// The dangerous source tile falls through to the environment case and opens the same
			// screens.
			case R.id.iv_dangerous_source_management://环境监测2
			case R.id.iv_environment://环境监测
				// Environment settings are cached in SpUtils under the project group id. The
				// content is stored under the group id and the environment id joined together,
				// e.g. group "12" with id "7" reads key "127".
				String smart_environment_id = SpUtils.getInstance(context).getString(project_group_id, "");
				if (!StringUtil.isNullOrEmpty(smart_environment_id)) {
					String content = SpUtils.getInstance(context).getString(project_group_id + smart_environment_id, "");
					intent = new Intent(context, EnvironmentalMonitoringActivity.class);
					intent.putExtra("smart_environment_id", smart_environment_id);
					intent.putExtra("content", content);
					startActivity(intent);
				} else {
					// With no cached id, the device list decides the target. If devices exist, the
					// monitoring screen opens without extras. With no devices, the new module
					// opens, except for owners, who only get a toast.
					final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
					dialog.show();
					EnvironmentModel.getdevices(context, project_group_id, "-1", new OnRequestListener<EnvironmentDeviceListBean>() {
						@Override
						public void onSuccess(EnvironmentDeviceListBean environmentDeviceListBean) {
							dialog.dismiss();
							if (null != environmentDeviceListBean.devices && environmentDeviceListBean.devices.size() > 0) {
								Intent intent = new Intent(context, EnvironmentalMonitoringActivity.class);
								startActivity(intent);
							} else {
								if(Util.isCurrentUnitIsCustomer(context))//业主
								{
									ToastUtils.show("暂无设备");
								}else {
									Intent intent1 = new Intent(context, NewEnvironmentalMonitoringActivity.class);//新环境监测模块
									startActivity(intent1);
								}
							}
						}

						@Override
						public void onError(String result) {
							dialog.dismiss();
							com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "" + result);
						}

						@Override
						public void onTimeOut(String result) {
							dialog.dismiss();
						}
					});
				}
				break;
			case R.id.iv_temporary_protection://应急管理
				if (Util.isCurrentUnitIsShigongfang(context) && "5".equals(userlevel) && !"3".equals(system)) {
					// 无权限,不跳转
				} else {
					intent = new Intent(context, ContingencyManageActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.iv_other://扬尘治理
				if (Util.isCurrentUnitIsShigongfang(context) && "5".equals(userlevel) && !"3".equals(system)) {
					// 无权限,不跳转
				} else {
					intent = new Intent(context, RubbishManageActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.iv_payroll_control://劳务实名制
				intent = new Intent(context, LaowuShimingzhiListActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_data_collect://综合展示
				Util.startToZonghezhanshiActivity(context);
				break;

			case R.id.iv_design://设计文件
				intent = new Intent(context, DesignFileListActivity.class);
				intent.putExtra("assign_guajie", false);
				startActivity(intent);
				break;
			case R.id.iv_identity_identification://身份识别
				intent = new Intent(context, IdentityIdentificationActivity.class);
				startActivity(intent);
				break;
			// iv_movie and the second monitoring tile both open the same monitoring list.
			case R.id.iv_movie:
			case R.id.iv_real_time_monitoring_two://第二版实时监控
			{
				intent = new Intent(context, RealTimeMonitorListActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.iv_check_work://考勤
				getAttendanceAuth();
				break;
		}
	}

	private void getAttendanceAuth() {
		addXUtilThread(CheckWorkModel.getPersonAttendance(context, new OnRequestListener<PersonAttendanceDetailBean>() {
			@Override
			public void onSuccess(PersonAttendanceDetailBean personAttendanceDetailBean) {
				// A setting with onOff "1" uses the new attendance screen. A missing setting or
				// any other value falls back to the older check in getAuth.
				if (null != personAttendanceDetailBean.setting && "1".equals(personAttendanceDetailBean.setting.onOff)) {
					Intent intent = new Intent(context, CheckOnWorkActivity.class);
					intent.putExtra("project_group_id", project_group_id);
					// Request code 10001 identifies the result coming back from the attendance
					// screen.
					startActivityForResult(intent, 10001);
				} else {
					//旧版
					getAuth();
				}
			}

			@Override
			public void onError(String result) {
				ToastUtils.show(result);
			}

			@Override
			public void onTimeOut(String result) {

			}
		}));
	}

	/**
	 * Older attendance check, used when the new attendance setting is not turned on.
	 */
	private void getAuth() {//查询是否开启考勤

		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", ""));
		// The project id here is read from SpUtils, not from the project_group_id argument, so the
		// two can differ.
		requestParams.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));

		addXUtilThread(httpUtils.send(

				HttpRequest.HttpMethod.GET,

				ConstantUtils.myType,

				requestParams,

				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag", msg.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");

							UtilLog.e("tag", responseInfo.result);

							// Only errcode 200 leads anywhere; any other code is dropped without a
							// message. The msg field is itself a JSON string and is parsed a
							// second time.
							if (Integer.parseInt(errcode) == 200) {
								JSONObject msgobject = new JSONObject(msg);
								String type = msgobject.getString("type");
								// Types "1" and "2" both open the list. With any other type, only
								// user levels "1", "2" and "10" get in.
								if ("1".equals(type)) {
									Intent intent = new Intent(context, CheckWorkListActivity.class);
									startActivity(intent);
								} else if ("2".equals(type)) {
									Intent intent = new Intent(context, CheckWorkListActivity.class);
									startActivity(intent);
								} else if ("1".equals(Util.getLocalUserLevel(context)) || "2".equals(Util.getLocalUserLevel(context)) || "10".equals(Util.getLocalUserLevel(context))) {
									Intent intent = new Intent(context, CheckWorkListActivity.class);
									startActivity(intent);
								} else {
									ToastUtils.show("考勤模块未开启");
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				})

		);
	}

}
