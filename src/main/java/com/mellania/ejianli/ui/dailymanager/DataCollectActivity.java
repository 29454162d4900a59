package com.mellania.ejianli.ui.dailymanager;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.addresslist.PersonDetail;
import com.mellania.ejianli.base.project.Meeting;
import com.mellania.ejianli.base.project.MonthWeekDayReportActivity;
import com.mellania.ejianli.base.project.historydata.DataHistoryContent;
import com.mellania.ejianli.bean.DangerousUserBean;
import com.mellania.ejianli.bean.EnvironmentDeviceListBean;
import com.mellania.ejianli.bean.GetComAccAuthorization;
import com.mellania.ejianli.bean.GetSmGroupMemberAuthority;
import com.mellania.ejianli.bean.HomePageBean;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.MonthPriceResponseEntity;
import com.mellania.ejianli.bean.StatisticsDisplayBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmGroupMemberListModel;
import com.mellania.ejianli.project.tasklist.JLTaskListActivity;
import com.mellania.ejianli.project.tasklist.TaskList;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.EngineeringState;
import com.mellania.ejianli.ui.InProjectDescription;
import com.mellania.ejianli.ui.NoticeInterface;
import com.mellania.ejianli.ui.contract.activity.SummarySheetActivity;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.EnvironmentModel;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.EnvironmentalMonitoringActivity;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.NewEnvironmentalMonitoringActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.HazardsActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.WorkSalaryActivity;
import com.mellania.ejianli.ui.dailymanager.towercrane.TowerCraneTwoActivity;
import com.mellania.ejianli.ui.finalacceptance.CompletionAcceptanceActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.SafetyManagementActivity;
import com.mellania.ejianli.ui.jlhl.task.JiafangbaoyanHuizongListActivity;
import com.mellania.ejianli.ui.jlhl.task.proceednotifition.ProceedNotifitionList;
import com.mellania.ejianli.ui.leader.jiafangYdjjHuizongTongjiActivity;
import com.mellania.ejianli.ui.monitor.RealTimeMonitorListActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.ui.personnel.PersonnelManageActivity;
import com.mellania.ejianli.ui.qhj.routinginspection.QhInspectionActivity;
import com.mellania.ejianli.ui.schedule.ScheduleMainActivity;
import com.mellania.ejianli.ui.workreport.WorkReportActivity;
import com.mellania.ejianli.utils.BeiJingSign;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据汇总
 */
public class DataCollectActivity extends BaseActivity {
    private static final int SELECT_PROJECT = 1;
    private LinearLayout ll_content;
    private TextView tv_project_name;
    private ImageView iv_project_info;
    private ImageView iv_project_change;
    private LinearLayout ll_environment;
    private LinearLayout ll_tower_crane;
    private LinearLayout ll_protection;
    private LinearLayout ll_salary;
    private LinearLayout ll_people;
    private LinearLayout ll_hazard;
    private LinearLayout ll_monitor;
    private LinearLayout ll_inform;
    private LinearLayout ll_meeting;
    private LinearLayout ll_month;
    private LinearLayout ll_supervision_task;
    private LinearLayout ll_inspection_task;
    private LinearLayout ll_pre_task;
    private LinearLayout ll_bottom;
    private TextView tv_pm25;
    private TextView tv_pm10;
    private TextView tv_noise;
    private TextView tv_crane_total;
    private TextView tv_crane_line;
    private TextView tv_hazard_time;
    private TextView tv_hazard_content;
    private TextView tv_protection_count;
    private TextView tv_alert_count;
    private TextView tv_people_total_count;
    private TextView tv_people_today_count;
    private TextView tv_monitor_count;
    private TextView tv_salary_count;
    private TextView tv_last_salary_count;
    private TextView tv_inform_count;
    private TextView tv_meeting_count;
    private TextView tv_month;
    private TextView tv_assign_supervision_count;
    private TextView tv_finish_supervision_count;
    private TextView tv_create_inspection_count;
    private TextView tv_inspection_count;
    private TextView tv_finish_pre_count;
    private HomePageBean homePageBean;
    private HttpUtils httpUtils;
    private String project_group_id;
    private String project_group_name;
    private String unit_type;
    private String unit_id;
    /**
     * Set in onClick before a picker is launched, and read in onActivityResult to choose where to
     * go next.
     */
    private String type;
    RelativeLayout pb_load_tower_crane;//塔吊
    RelativeLayout pb_load_protection;
    RelativeLayout pb_load_salary;
    RelativeLayout pb_load_people;
    RelativeLayout pb_load_hazard;
    RelativeLayout pb_load_monitor;
    RelativeLayout pb_load_inform;
    RelativeLayout pb_load_meeting;
    RelativeLayout pb_load_month;
    RelativeLayout pb_month_two;
    RelativeLayout pb_load_supervision_task;
    RelativeLayout pb_load_inspection_task;
    RelativeLayout pb_load_pre_task;
    /**
     * Queue of module names still to request for the current load. getAllCountData fills it and
     * getOnceData drains it.
     */
    private List<String> moduleList = new ArrayList<String>();

    private int count;
    private TextView tv_contract_time;
    private TextView tv_contract_total;
    private TextView tv_contract_pay;
    private TextView tv_change_pay;
    private TextView tv_residue_pay;
    private TextView tv_contract_detail;
    private LinearLayout ll_contract;
    private View mLlMonthly;
    private TextView mReviewMoney;
    private TextView mPaymoney;
    private InProjectGroups inProjectGroups;
    private String project_short_name;
    private String projectinfo;
    private String is_jinTai;
    private SwipeRefreshLayout swipe_refresh;
    private String token;
    private ActivityOptions activityOptions;
    RelativeLayout pb_load_household_check;
    RelativeLayout pb_load_process_check;
    RelativeLayout pb_load_complete_check;
    RelativeLayout pb_load_construction_filing;
    RelativeLayout pb_load_supervision_filing;
    RelativeLayout pb_load_capital_file;
    private LinearLayout ll_household_check;
    private LinearLayout ll_process_check;
    private LinearLayout ll_complete_check;
    private LinearLayout ll_construction_filing;
    private LinearLayout ll_supervision_filing;
    private LinearLayout ll_capital_file;
    private TextView tv_complete_check_count;
    private TextView tv_household_check_count;
    private TextView tv_process_check_count;
    private TextView tv_construction_file_count;
    private TextView tv_supervision_file_count;
    private TextView tv_file_count;
    LinearLayout ll_meeting_shigong;
    private LinearLayout ll_inspection_task_shigong;
    private TextView tv_create_inspection_count_shigong;
    private TextView tv_inspection_count_shigong;
    LinearLayout ll_supervision_task_shigong;
    RelativeLayout pb_load_inform_shigong;
    RelativeLayout pb_load_meeting_shigong;
    RelativeLayout pb_load_month_shigong;
    RelativeLayout pb_load_supervision_task_shigong;
    RelativeLayout pb_load_inspection_task_shigong;
    private TextView tv_inform_count_shigong;
    private TextView tv_meeting_count_shigong;
    private TextView tv_month_shigong;
    private TextView tv_assign_supervision_count_shigong;
    private TextView tv_finish_supervision_count_shigong;
    LinearLayout ll_month_shigong;
    LinearLayout ll_inform_shigong;
    private LinearLayout ll_month_two;
    private TextView tv_month_two;
    private LinearLayout ll_aq_task;
    RelativeLayout pb_load_aq_task;
    private LinearLayout ll_process_check_two;
    private TextView tv_process_check_count_two;
    RelativeLayout pb_load_process_check_two;
    private TextView tv_aujc_count_shigong;
    private TextView tv_aqys_count_shigong;
    private String system;
    private View view_one;
    private View view_two;
    private View view_three;
    private View view_four;
    private View view_five;
    private View view_six;
    private View view_seven;
    private View view_eight;
    private LinearLayout ll_construction_plan;
    private TextView tv_construction_plan_finish_count;
    private TextView tv_construction_plan_total_count;
    RelativeLayout pb_load_construction_plan;
    private LinearLayout ll_other_login;
    private LinearLayout ll_shigong_login;
    private LinearLayout ll_danger_two;
    private RelativeLayout pb_load_danger_two;
    private TextView tv_create_inspection_count_two;
    private TextView tv_inspection_count_two;
    private DangerousUserBean dangerousManageBean;
    /**
     * Stays -1 until a supervision tile is tapped, then becomes 1 for shigong or 0 otherwise. It
     * is passed on to JLTaskListActivity.
     */
    private int task_belong = -1;
    LinearLayout ll_government;
    LinearLayout ll_government_item_one;
    LinearLayout ll_government_file;
    RelativeLayout pb_load_government_file;
    TextView tv_government_start_count;
    TextView tv_government_finish_count;
    /**
     * Handlers of requests in flight, cancelled on reload and in onDestroy.
     */
    private List<HttpHandler<String>> httpHandlerList = new ArrayList<>();
    /**
     * 101 is the result code the picker returns with a project_id, separate from RESULT_OK.
     * REQUEST_CODE is used for the task and process pickers, and REQUEST_NEW_CODE for the archive
     * pickers.
     */
    private int RESULT_CODE = 101;
    private int REQUEST_CODE = 2;
    private int REQUEST_NEW_CODE = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_data_collect);
        fetchIntent();
        bindViews();
        setData();
        bindListener();

        // Module data loads only when a project_group_id has been saved.
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        if (!TextUtils.isEmpty(projectGroupId)) {
            updateData(projectGroupId);
        }
        // The danger-management level is fetched only for shigong units.
        if (Util.isCurrentUnitIsShigongfang(context)) {
            getUserAuth();
        }
        // Both of these add their handlers to httpHandlerList.
        getMonthPriceStatistics();
        if(Util.isCurrentUnitIsZhengFu(context)){
            getPatrolThirdStatictis();
        }
    }



    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
    }

    private void setData() {
        String compName = SpUtils.getInstance(context).get("unit_name", "0");
        setBaseTitle("数据汇总");
    }

    /**
     * Reads values from SpUtils, not from the Intent. It must run before any request, because
     * token goes into every Authorization header.
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        unit_type = UserTools.getUser(context).getUnit_type() + "";
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        is_jinTai = SpUtils.getInstance(context).get("is_jintai", null);
    }

    private void bindViews() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        iv_project_info = (ImageView) findViewById(R.id.iv_project_info);
        iv_project_change = (ImageView) findViewById(R.id.iv_project_change);
        ll_environment = (LinearLayout) findViewById(R.id.ll_environment);
        tv_pm25 = (TextView) findViewById(R.id.tv_pm25);
        tv_pm10 = (TextView) findViewById(R.id.tv_pm10);
        tv_noise = (TextView) findViewById(R.id.tv_noise);
        ll_tower_crane = (LinearLayout) findViewById(R.id.ll_tower_crane);
        tv_crane_total = (TextView) findViewById(R.id.tv_crane_total);
        tv_crane_line = (TextView) findViewById(R.id.tv_crane_line);
        ll_protection = (LinearLayout) findViewById(R.id.ll_protection);
        tv_protection_count = (TextView) findViewById(R.id.tv_protection_count);
        tv_alert_count = (TextView) findViewById(R.id.tv_alert_count);
        ll_salary = (LinearLayout) findViewById(R.id.ll_salary);
        tv_salary_count = (TextView) findViewById(R.id.tv_salary_count);
        tv_last_salary_count = (TextView) findViewById(R.id.tv_last_salary_count);
        ll_people = (LinearLayout) findViewById(R.id.ll_people);
        tv_people_total_count = (TextView) findViewById(R.id.tv_people_total_count);
        tv_people_today_count = (TextView) findViewById(R.id.tv_people_today_count);
        ll_hazard = (LinearLayout) findViewById(R.id.ll_hazard);
        tv_hazard_time = (TextView) findViewById(R.id.tv_hazard_time);
        tv_hazard_content = (TextView) findViewById(R.id.tv_hazard_content);
        ll_monitor = (LinearLayout) findViewById(R.id.ll_monitor);
        tv_monitor_count = (TextView) findViewById(R.id.tv_monitor_count);
        ll_inform = (LinearLayout) findViewById(R.id.ll_inform);
        tv_inform_count = (TextView) findViewById(R.id.tv_inform_count);
        ll_meeting = (LinearLayout) findViewById(R.id.ll_meeting);
        tv_meeting_count = (TextView) findViewById(R.id.tv_meeting_count);
        ll_month = (LinearLayout) findViewById(R.id.ll_month);
        tv_month = (TextView) findViewById(R.id.tv_month);
        ll_supervision_task = (LinearLayout) findViewById(R.id.ll_supervision_task);
        tv_assign_supervision_count = (TextView) findViewById(R.id.tv_assign_supervision_count);
        tv_finish_supervision_count = (TextView) findViewById(R.id.tv_finish_supervision_count);
        ll_inspection_task = (LinearLayout) findViewById(R.id.ll_inspection_task);
        tv_create_inspection_count = (TextView) findViewById(R.id.tv_create_inspection_count);
        tv_inspection_count = (TextView) findViewById(R.id.tv_inspection_count);
        ll_pre_task = (LinearLayout) findViewById(R.id.ll_pre_task);
        tv_finish_pre_count = (TextView) findViewById(R.id.tv_finish_pre_count);

        ll_capital_file = (LinearLayout) findViewById(R.id.ll_capital_file);
        tv_file_count = (TextView) findViewById(R.id.tv_file_count);

        ll_supervision_filing = (LinearLayout) findViewById(R.id.ll_supervision_filing);
        tv_supervision_file_count = (TextView) findViewById(R.id.tv_supervision_file_count);

        ll_construction_filing = (LinearLayout) findViewById(R.id.ll_construction_filing);
        tv_construction_file_count = (TextView) findViewById(R.id.tv_construction_file_count);

        ll_process_check = (LinearLayout) findViewById(R.id.ll_process_check);
        tv_process_check_count = (TextView) findViewById(R.id.tv_process_check_count);

        ll_complete_check = (LinearLayout) findViewById(R.id.ll_complete_check);
        tv_complete_check_count = (TextView) findViewById(R.id.tv_complete_check_count);

        ll_household_check = (LinearLayout) findViewById(R.id.ll_household_check);
        tv_household_check_count = (TextView) findViewById(R.id.tv_household_check_count);
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        ll_month_two = (LinearLayout) findViewById(R.id.ll_month_two);
        tv_month_two = (TextView) findViewById(R.id.tv_month_two);

        ll_process_check_two = (LinearLayout) findViewById(R.id.ll_process_check_two);
        tv_process_check_count_two = (TextView) findViewById(R.id.tv_process_check_count_two);

        tv_inform_count_shigong = (TextView) findViewById(R.id.tv_inform_count_shigong);
        tv_meeting_count_shigong = (TextView) findViewById(R.id.tv_meeting_count_shigong);
        tv_month_shigong = (TextView) findViewById(R.id.tv_month_shigong);
        tv_assign_supervision_count_shigong = (TextView) findViewById(R.id.tv_assign_supervision_count_shigong);
        tv_finish_supervision_count_shigong = (TextView) findViewById(R.id.tv_finish_supervision_count_shigong);
        tv_create_inspection_count_shigong = (TextView) findViewById(R.id.tv_create_inspection_count_shigong);
        tv_inspection_count_shigong = (TextView) findViewById(R.id.tv_inspection_count_shigong);


        ll_aq_task = (LinearLayout) findViewById(R.id.ll_aq_task);
        tv_aujc_count_shigong = (TextView) findViewById(R.id.tv_aujc_count_shigong);
        tv_aqys_count_shigong = (TextView) findViewById(R.id.tv_aqys_count_shigong);


        view_one = findViewById(R.id.view_one);
        view_two = findViewById(R.id.view_two);
        view_three = findViewById(R.id.view_three);
        view_four = findViewById(R.id.view_four);
        view_five = findViewById(R.id.view_five);
        view_six = findViewById(R.id.view_six);
        view_seven = findViewById(R.id.view_seven);
        view_eight = findViewById(R.id.view_eight);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_shigong_login = (LinearLayout) findViewById(R.id.ll_shigong_login);
        ll_other_login = (LinearLayout) findViewById(R.id.ll_other_login);


        pb_load_tower_crane = (RelativeLayout) findViewById(R.id.pb_load_tower_crane);
        pb_load_protection = (RelativeLayout) findViewById(R.id.pb_load_protection);
        pb_load_salary = (RelativeLayout) findViewById(R.id.pb_load_salary);
        pb_load_people = (RelativeLayout) findViewById(R.id.pb_load_people);
        pb_load_hazard = (RelativeLayout) findViewById(R.id.pb_load_hazard);
        pb_load_monitor = (RelativeLayout) findViewById(R.id.pb_load_monitor);
        pb_load_inform = (RelativeLayout) findViewById(R.id.pb_load_inform);
        pb_load_meeting = (RelativeLayout) findViewById(R.id.pb_load_meeting);
        pb_load_month = (RelativeLayout) findViewById(R.id.pb_load_month);
        pb_month_two = (RelativeLayout) findViewById(R.id.pb_month_two);
        pb_load_supervision_task = (RelativeLayout) findViewById(R.id.pb_load_supervision_task);
        pb_load_inspection_task = (RelativeLayout) findViewById(R.id.pb_load_inspection_task);
        pb_load_pre_task = (RelativeLayout) findViewById(R.id.pb_load_pre_task);

        pb_load_inform_shigong = (RelativeLayout) findViewById(R.id.pb_load_inform_shigong);
        pb_load_meeting_shigong = (RelativeLayout) findViewById(R.id.pb_load_meeting_shigong);
        pb_load_month_shigong = (RelativeLayout) findViewById(R.id.pb_load_month_shigong);
        pb_load_supervision_task_shigong = (RelativeLayout) findViewById(R.id.pb_load_supervision_task_shigong);
        pb_load_inspection_task_shigong = (RelativeLayout) findViewById(R.id.pb_load_inspection_task_shigong);
        pb_load_aq_task = (RelativeLayout) findViewById(R.id.pb_load_aq_task);

        pb_load_capital_file = (RelativeLayout) findViewById(R.id.pb_load_capital_file);
        pb_load_supervision_filing = (RelativeLayout) findViewById(R.id.pb_load_supervision_filing);
        pb_load_construction_filing = (RelativeLayout) findViewById(R.id.pb_load_construction_filing);
        pb_load_process_check_two = (RelativeLayout) findViewById(R.id.pb_load_process_check_two);
        pb_load_process_check = (RelativeLayout) findViewById(R.id.pb_load_process_check);
        pb_load_complete_check = (RelativeLayout) findViewById(R.id.pb_load_complete_check);
        pb_load_household_check = (RelativeLayout) findViewById(R.id.pb_load_household_check);


        ll_inform_shigong = (LinearLayout) findViewById(R.id.ll_inform_shigong);
        ll_meeting_shigong = (LinearLayout) findViewById(R.id.ll_meeting_shigong);
        ll_month_shigong = (LinearLayout) findViewById(R.id.ll_month_shigong);
        ll_inspection_task_shigong = (LinearLayout) findViewById(R.id.ll_inspection_task_shigong);
        ll_supervision_task_shigong = (LinearLayout) findViewById(R.id.ll_supervision_task_shigong);

        ll_contract = (LinearLayout) findViewById(R.id.ll_contract);
        tv_contract_time = (TextView) findViewById(R.id.tv_contract_time);
        tv_contract_total = (TextView) findViewById(R.id.tv_contract_total);
        tv_contract_pay = (TextView) findViewById(R.id.tv_contract_pay);
        tv_change_pay = (TextView) findViewById(R.id.tv_change_pay);
        tv_residue_pay = (TextView) findViewById(R.id.tv_residue_pay);
        tv_contract_detail = (TextView) findViewById(R.id.tv_contract_detail);
        mLlMonthly = findViewById(R.id.ll_monthly);

        mReviewMoney = (TextView) findViewById(R.id.tv_review_money);
        mPaymoney = (TextView) findViewById(R.id.tv_pay_money);

        ll_construction_plan = (LinearLayout) findViewById(R.id.ll_construction_plan);
        tv_construction_plan_total_count = (TextView) findViewById(R.id.tv_construction_plan_total_count);
        tv_construction_plan_finish_count = (TextView) findViewById(R.id.tv_construction_plan_finish_count);
        pb_load_construction_plan = (RelativeLayout) findViewById(R.id.pb_load_construction_plan);
        ll_danger_two = (LinearLayout) findViewById(R.id.ll_danger_two);
        pb_load_danger_two = (RelativeLayout) findViewById(R.id.pb_load_danger_two);
        tv_create_inspection_count_two = (TextView) findViewById(R.id.tv_create_inspection_count_two);
        tv_inspection_count_two = (TextView) findViewById(R.id.tv_inspection_count_two);

        pb_load_government_file = (RelativeLayout) findViewById(R.id.pb_load_government_file);

        ll_government = (LinearLayout) findViewById(R.id.ll_government);
        ll_government_item_one = (LinearLayout) findViewById(R.id.ll_government_item_one);
        ll_government_file = (LinearLayout) findViewById(R.id.ll_government_file);
        tv_government_start_count = (TextView) findViewById(R.id.tv_government_start_count);
        tv_government_finish_count = (TextView) findViewById(R.id.tv_government_finish_count);

    }

    private void bindListener() {

        iv_project_info.setOnClickListener(this);
        iv_project_change.setOnClickListener(this);
        ll_environment.setOnClickListener(this);
        ll_tower_crane.setOnClickListener(this);
        ll_protection.setOnClickListener(this);
        ll_salary.setOnClickListener(this);
        ll_people.setOnClickListener(this);
        ll_hazard.setOnClickListener(this);
        ll_monitor.setOnClickListener(this);

        ll_inform_shigong.setOnClickListener(this);
        ll_meeting_shigong.setOnClickListener(this);
        ll_month_shigong.setOnClickListener(this);
        ll_supervision_task_shigong.setOnClickListener(this);
        ll_inspection_task_shigong.setOnClickListener(this);
        ll_danger_two.setOnClickListener(this);
        //安全管理
        ll_aq_task.setOnClickListener(this);

        ll_inform.setOnClickListener(this);
        ll_meeting.setOnClickListener(this);
        ll_month.setOnClickListener(this);
        ll_capital_file.setOnClickListener(this);
        ll_process_check.setOnClickListener(this);
        ll_complete_check.setOnClickListener(this);
        ll_household_check.setOnClickListener(this);
        ll_supervision_filing.setOnClickListener(this);
        ll_construction_filing.setOnClickListener(this);


        ll_supervision_task.setOnClickListener(this);
        ll_inspection_task.setOnClickListener(this);
        ll_pre_task.setOnClickListener(this);

        //财务详情

        tv_contract_detail.setOnClickListener(this);
        ll_construction_plan.setOnClickListener(this);

        //政府文件
        ll_government_file.setOnClickListener(this);


        //刷新
        swipe_refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipe_refresh.setColorSchemeResources(R.color.bg_red);
        swipe_refresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh reloads the module counts, the contract data and the
                        // patrol statistics. Month-price statistics are not requested again.
                        getAllCountData();
                        if (Util.isCurrentUnitIsZhengFu(context)) {
                            getPatrolThirdStatictis();
                        }
                    }
                });
        mLlMonthly.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_project_info: //项目信息
                startActivity(new Intent(context, InProjectDescription.class));
                break;
            case R.id.iv_project_change://项目切换
                Intent i2 = new Intent(context, ProjectListActivity.class);
                startActivityForResult(i2, SELECT_PROJECT);
                break;
            case R.id.ll_environment: //环境监测
                Dialog dialog = Util.createProgressDialog(context, "正在加载...");
                dialog.show();
                // The device list for this project group (with "-1") decides which screen opens.
                // At least one device opens EnvironmentalMonitoringActivity; none opens
                // NewEnvironmentalMonitoringActivity.
                EnvironmentModel.getdevices(context, project_group_id, "-1", new OnRequestListener<EnvironmentDeviceListBean>() {
                    @Override
                    public void onSuccess(EnvironmentDeviceListBean deviceList) {
                        dialog.dismiss();
                        if (deviceList.devices != null && deviceList.devices.size() > 0) {
                            Intent i = new Intent(context, EnvironmentalMonitoringActivity.class);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(context, NewEnvironmentalMonitoringActivity.class);
                            startActivity(i);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, error + "");
                    }

                    @Override
                    public void onTimeOut(String error) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.ll_tower_crane: //塔吊
                getTowerPermission("1");
                break;
            case R.id.ll_protection:  //塔吊防护
                startActivity(new Intent(context, SideProtectionActivity.class));
                break;
            case R.id.ll_salary: //劳务工资
                startActivity(new Intent(context, WorkSalaryActivity.class));
                break;
            case R.id.ll_people: //人员管理
                Intent intent = new Intent(context, PersonnelManageActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
                break;
            case R.id.ll_hazard: //危险源
                startActivity(new Intent(context, HazardsActivity.class));
                break;
            case R.id.ll_monitor: //实时监控
                startActivity(new Intent(context, RealTimeMonitorListActivity.class));
                break;
            case R.id.ll_inform: //通知
                startActivity(new Intent(context, NoticeInterface.class));
                break;
            case R.id.ll_meeting: //会议
                Intent intent2 = new Intent(context, Meeting.class);
                intent2.putExtra("projectId", project_group_id);
                intent2.putExtra("showAdd", true);
                intent2.putExtra("project_group_name", project_group_name);
                startActivity(intent2);
                break;
            case R.id.ll_month: //月报
                String getString = SpUtils.getInstance(context).getString("peojectgroupinfo", "");
                Intent intent3 = new Intent(context, MonthWeekDayReportActivity.class);
                intent3.putExtra("project_group_id", project_group_id);
                intent3.putExtra("projectinfo", getString);
                startActivity(intent3);
                break;
            case R.id.ll_supervision_task://监理任务
            case R.id.ll_supervision_task_shigong:
                // Both supervision tiles share one picker. task_belong records which tile was
                // tapped (1 for shigong, 0 for the other), and type "2" tells onActivityResult to
                // open JLTaskListActivity.
                Intent intent6 = new Intent(context, ProjectFloorSelectActivity.class);
                intent6.putExtra("moduleId", "1");
                startActivityForResult(intent6, REQUEST_CODE);
                // The stored project_id is cleared once the picker is launched. onActivityResult
                // saves a new one only on the RESULT_CODE path or for a non-project choice.
                SpUtils.getInstance(context).save("project_id", "");
                if (v.getId() == R.id.ll_supervision_task_shigong) {
                    task_belong = 1;
                } else {
                    task_belong = 0;
                }
                type = "2";
                break;
            case R.id.ll_inspection_task://报验任务
                Intent intent7 = new Intent(context, DataBaoyanHuizongActivity.class);
                intent7.putExtra("Floor_intent_id", "1");
                startActivityForResult(intent7, REQUEST_CODE);
                SpUtils.getInstance(context).save("project_id", "");
                type = "7";
                break;
            case R.id.ll_inspection_task_shigong:
            case R.id.ll_danger_two:
                // The shigong inspection tile and ll_danger_two open the same page.
                Intent intentDanger = new Intent(context, SafeDataDangerCodeCountActivity.class);
                intentDanger.putExtra("project_group_id", project_group_id);
                startActivity(intentDanger);
                break;
            case R.id.ll_pre_task://施工准备
                Util.openProjectConstruction(context, project_group_id);
                break;
            case R.id.ll_capital_file://资料卷宗
                Intent intent9 = new Intent(context, ProjectFloorSelectActivity.class);
                intent9.putExtra("showRemind", true);
                intent9.putExtra("isExistProject", true);
                intent9.putExtra("getDocFileCountMoudelCode", "jsdw");
                intent9.putExtra("showAboutFloor", true);
                startActivityForResult(intent9, REQUEST_NEW_CODE);
                SpUtils.getInstance(context).save("project_id", "");
                type = "3";
                break;
            case R.id.ll_supervision_filing://监理归档
                Intent intent4 = new Intent(context, ProjectFloorSelectActivity.class);
                intent4.putExtra("showRemind", true);
                intent4.putExtra("isExistProject", true);
                intent4.putExtra("showAboutFloor", true);
                intent4.putExtra("getDocFileCountMoudelCode", "jldw");
                startActivityForResult(intent4, REQUEST_NEW_CODE);
                SpUtils.getInstance(context).save("project_id", "");
                type = "4";
                break;
            case R.id.ll_construction_filing://施工归档
                Intent intent5 = new Intent(context, ProjectFloorSelectActivity.class);
                intent5.putExtra("showRemind", true);
                intent5.putExtra("isExistProject", true);
                intent5.putExtra("getDocFileCountMoudelCode", "sgdw");
                intent5.putExtra("showAboutFloor", true);
                startActivityForResult(intent5, REQUEST_NEW_CODE);
                SpUtils.getInstance(context).save("project_id", "");
                type = "5";
                break;
            case R.id.ll_process_check://过程验收
                Intent intent10 = new Intent(context, ProjectFloorSelectActivity.class);
                intent10.putExtra("isExistProject", true);
                intent10.putExtra("moduleId", "77");
                startActivityForResult(intent10, REQUEST_CODE);
                SpUtils.getInstance(context).save("project_id", "");
                type = "3";
                break;
            case R.id.ll_complete_check://竣工验收
                initCompletionAcceptanceAuthorization();
                break;
            case R.id.ll_household_check://分户验收
                initFhysAuthorization();
                break;
            case R.id.ll_month_shigong:
                String getString2 = SpUtils.getInstance(context).getString("peojectgroupinfo", "");
                Intent intent13 = new Intent(context, WorkReportActivity.class);
                intent13.putExtra("projectInfo", getString2);
                intent13.putExtra("project_group_id", project_group_id);
                startActivity(intent13);
                break;
            case R.id.ll_meeting_shigong:
                // project_group_id is read again from preferences before the intent is built.
                project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                Intent intent14 = new Intent(context, Meeting.class);
                intent14.putExtra("meeting_belong", 1);
                intent14.putExtra("projectId", project_group_id);
                intent14.putExtra("showAdd", true);
                intent14.putExtra("project_group_name", project_group_name);
                startActivity(intent14);
                break;
            case R.id.ll_inform_shigong:
                startActivity(new Intent(context, ProceedNotifitionList.class));
                break;
            case R.id.ll_aq_task:
                startActivity(new Intent(context, SafetyManagementActivity.class));
                break;
            case R.id.tv_contract_detail:
                startActivity(new Intent(this, SummarySheetActivity.class));
                break;
            case R.id.ll_construction_plan:
                getAuth();

                break;
            case R.id.ll_government_file:
                Intent intent15 = new Intent(context, QhInspectionActivity.class);
                intent15.putExtra("project_group_id",project_group_id);
                startActivity(intent15);

                break;
            case R.id.ll_monthly:
                startActivity(new Intent(this, jiafangYdjjHuizongTongjiActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for household-acceptance permission on the current project group before
     * opening that module.
     */
    private void initFhysAuthorization() {
        final Dialog dialog = Util.createProgressDialog(context, "正在获取分户验收权限");
        dialog.show();
        String url = ConstantUtils.getIndividualAuthorization;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        UtilLog.e("tag", "project_group_id" + project_group_id);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("houseAuthorizationF", msg.toString());
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "网络请求失败，请重新请求");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("houseAuthorizationS", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // msg is itself a JSON string and is parsed a second time. An authorization of
                    // -1 means no permission; any other value is passed to Util.openFhys. Parse
                    // errors are only printed, and the dialog has already been dismissed.
                    if (errcode.equals("200")) {
                        JSONObject jsonObjectMsg = new JSONObject(msg);
                        int authorization = jsonObjectMsg.getInt("authorization");
                        if (authorization != -1) {
                            Util.openFhys(context, authorization);
                        } else {
                            ToastUtils.shortgmsg(context, "没有权限");
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "网络请求失败，请重新请求");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Asks for completion-acceptance permission, with project_group_id appended to the path
     * instead of sent as a query parameter.
     */
    private void initCompletionAcceptanceAuthorization() {
        final Dialog dialog = Util.createProgressDialog(context, "正在获取竣工验收权限");
        dialog.show();
        String url = ConstantUtils.getComAccAuthorization + "/" + project_group_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("houseAuthorizationF", msg.toString());
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "网络请求失败，请重新请求");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("houseAuthorizationS", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        JSONObject jsonObjectMsg = new JSONObject(msg);
                        GetComAccAuthorization comAccAuthorization = JsonUtils.ToGson(msg, GetComAccAuthorization.class);
                        // Authorization 0 allows entry. managerDetails is attached when it carries
                        // a user_id. The role passed on is memeberUserDetails.member_type when
                        // that has a user_id. Otherwise a jiafang unit whose local user level is
                        // "1" or "2" gets 3, and everyone else starts with no authorization extra.
                        if (comAccAuthorization.authorization == 0) {
                            Intent intent = new Intent(context, CompletionAcceptanceActivity.class);
                            if (comAccAuthorization.managerDetails != null && !StringUtil.isNullOrEmpty(comAccAuthorization.managerDetails.user_id)) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("managerDetailBean", comAccAuthorization.managerDetails);
                                intent.putExtras(bundle);
                            }
                            if (comAccAuthorization.memeberUserDetails != null && !StringUtil.isNullOrEmpty(comAccAuthorization.memeberUserDetails.user_id)) {
                                intent.putExtra("authorization", Util.parseInt(comAccAuthorization.memeberUserDetails.member_type));
                            } else {
                                boolean currentUnitIsJiafang = Util.isCurrentUnitIsJiafang(context);
                                if (currentUnitIsJiafang) {
                                    if ("1".equals(Util.getLocalUserLevel(context)) ||
                                            "2".equals(Util.getLocalUserLevel(context))) {
                                        intent.putExtra("authorization", 3);
                                    }

                                }
                            }
                            startActivity(intent);
                        } else {
                            // On denial, a contact dialog is offered when managerDetails has a
                            // user_id; otherwise only a toast is shown.
                            if (comAccAuthorization.managerDetails != null && comAccAuthorization.managerDetails.user_id != null) {
                                showChatDialog(comAccAuthorization.managerDetails.user_id, comAccAuthorization.managerDetails.user_name);
                            } else {
                                ToastUtils.shortgmsg(context, "暂无权限");
                            }
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "网络请求失败，请重新请求");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * The cancel button does nothing. The second button opens PersonDetail for user_id.
     */
    private void showChatDialog(final String user_id, String user_name) {
        Util.showDialog(context, "您没有权限进入，请联系竣工管理员<" + user_name + ">", "取消", "查看资料", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                //打开联系人详情页面
                Intent i = new Intent(context, PersonDetail.class);
                i.putExtra("otherUserId", "" + user_id);
                startActivity(i);
            }
        });
    }

    private void getTowerPermission(String towerType) {
        startActivity(new Intent(context, TowerCraneTwoActivity.class));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1 is the project picker launched from iv_project_change. The chosen
        // InProjectGroups replaces the current project, and setProjectInfo then triggers a full
        // reload.
        if (requestCode == SELECT_PROJECT && resultCode == RESULT_OK) {
            inProjectGroups = (InProjectGroups) data.getSerializableExtra("projectInfo");

            setProjectInfo();
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String project_or_group = data.getStringExtra("project_or_group");
            String id = data.getStringExtra("id");
            boolean isProject = data.getBooleanExtra("isProject", false);
            if ("2".equals(type)) { //监理任务
                Intent intent0 = new Intent(context, JLTaskListActivity.class);
                intent0.putExtra("projectId", id);
                intent0.putExtra("project_name", project_group_name);
                intent0.putExtra("name", name);
                intent0.putExtra("isProject", isProject);
                intent0.putExtra("task_belong", task_belong);
                startActivity(intent0);
            } else if ("3".equals(type)) {
                Intent intent1 = new Intent(context, EngineeringState.class);
                intent1.putExtra("projectId", id);
                intent1.putExtra("project_name", project_group_name);
                intent1.putExtra("floor_name", name);
                if (isProject) {
                    intent1.putExtra("project_or_group", "1");
                    intent1.putExtra("boolean", "0");
                } else {
                    intent1.putExtra("project_or_group", "0");
                    intent1.putExtra("boolean", "1");
                }
                startActivity(intent1);
            }

        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) { //返回的project_id
            String project_name = data.getStringExtra("name");
            String project_id = data.getStringExtra("project_id");
            String project_or_group = data.getStringExtra("project_or_group");
            SpUtils.getInstance(context).save("project_id", project_id);
            if ("3".equals(type)) { // 基建文件
                Intent intent2 = new Intent(context, DataHistoryContent.class);
                intent2.putExtra("type", "0");
                intent2.putExtra("parent_type", "CODE11");
                intent2.putExtra("name", "基建文件");
                intent2.putExtra("project_group_id", project_group_id);
                intent2.putExtra("project_id", project_id);
                startActivity(intent2);
            } else if ("4".equals(type)) { // 监理
                Intent intent2 = new Intent(context, DataHistoryContent.class);
                intent2.putExtra("type", "0");
                intent2.putExtra("parent_type", "CODE1");
                intent2.putExtra("name", "监理资料");
                intent2.putExtra("project_group_id", project_group_id);
                intent2.putExtra("project_id", project_id);
                startActivity(intent2);
            } else if ("5".equals(type)) { // 施工资料
                Intent intent2 = new Intent(context, DataHistoryContent.class);
                intent2.putExtra("type", "0");
                intent2.putExtra("parent_type", "CODE2");
                intent2.putExtra("name", "施工资料");
                intent2.putExtra("project_group_id", project_group_id);
                intent2.putExtra("project_id", project_id);
                startActivity(intent2);
            } else if ("6".equals(type)) { //任务列表
                Intent i1 = new Intent(context, TaskList.class);
                i1.putExtra("projectId", project_id);
                i1.putExtra("unit_id", SpUtils.getInstance(context).get("unit_id", "") + "");
                startActivity(i1);
            } else if ("7".equals(type)) {//报验汇总
                Intent intent = new Intent(context, JiafangbaoyanHuizongListActivity.class);
                startActivity(intent);
            }
        } else if (requestCode == REQUEST_NEW_CODE && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String project_id = "";
            boolean isProject = false;
            isProject = data.getBooleanExtra("isProject", false);
            if (!isProject) {
                project_id = data.getStringExtra("id");
                SpUtils.getInstance(context).save("project_id", project_id);
                SpUtils.getInstance(context).save("project_id", project_id);
                SpUtils.getInstance(context).save("project_name", name);
            }

            String project_or_group = data.getStringExtra("project_or_group");
            // After REQUEST_NEW_CODE, type "3" means capital files; after REQUEST_CODE it means
            // process check. Only the request code tells the two apart.
            if ("3".equals(type)) { // 基建文件
                Intent intent2;
                //北京版 和 别的版本
                if (BeiJingSign.INSTANCE.isBeijing(this)) {
                     intent2 = new Intent(context, DataHistoryTotalActivity.class);
                    intent2.putExtra("moudelCode", "jsdw_1");
                } else {
                    intent2 = new Intent(context, DataHistoryContent.class);
                }
                intent2.putExtra("name", "基建文件");
                intent2.putExtra("code", "jsdw");
                intent2.putExtra("parent_type", "CODE11");
                intent2.putExtra("project_group_id", project_group_id);
                intent2.putExtra("project_id", project_id);
                intent2.putExtra("showRemind", true);
                startActivity(intent2);
            } else if ("4".equals(type)) { // 监理
                Intent intent2;
                if (BeiJingSign.INSTANCE.isBeijing(this)) {
                    intent2 = new Intent(context, DataHistoryTotalActivity.class);
                    intent2.putExtra("moudelCode", "jldw_1");
                } else {
                    intent2 = new Intent(context, DataHistoryContent.class);
                }
                intent2.putExtra("name", "监理资料");
                intent2.putExtra("code", "jldw");
                intent2.putExtra("parent_type", "CODE1");
                intent2.putExtra("project_group_id", project_group_id);
                intent2.putExtra("project_id", project_id);
                intent2.putExtra("showRemind", true);
                startActivity(intent2);
            } else if ("5".equals(type)) {
                Intent intent2;
                if (BeiJingSign.INSTANCE.isBeijing(this)) {
                    intent2 = new Intent(context, DataHistoryTotalActivity.class);
                    intent2.putExtra("moudelCode", "sgdw_1");
                } else {
                    intent2 = new Intent(context, DataHistoryContent.class);
                }
                intent2.putExtra("name", "施工资料");
                intent2.putExtra("code", "sgdw");
                intent2.putExtra("parent_type", "CODE2");
                intent2.putExtra("project_group_id", project_group_id);
                intent2.putExtra("project_id", project_id);
                intent2.putExtra("showRemind", true);
                startActivity(intent2);
            } else if ("6".equals(type)) { //任务列表
                Intent i1 = new Intent(context, TaskList.class);
                i1.putExtra("projectId", project_id);
                i1.putExtra("unit_id", SpUtils.getInstance(context).get("unit_id", "") + "");
                startActivity(i1);
            } else if ("7".equals(type)) {//报验汇总
                Intent intent = new Intent(context, JiafangbaoyanHuizongListActivity.class);
                startActivity(intent);
            }
        }

    }

    /**
     * Applies a picked project: it updates the title and fields and writes the preferences that
     * updateData reads back on the next onCreate. The keys "peojectgroupinfo" and "sytem" must
     * keep this exact spelling, because updateData and onClick read them under the same names.
     */
    private void setProjectInfo() {
        if (!TextUtils.isEmpty(inProjectGroups.getShort_name())) {
            tv_project_name.setText(inProjectGroups.getShort_name());
        } else {
            tv_project_name.setText(inProjectGroups.getName());
        }
        project_group_id = inProjectGroups.getProject_group_id() + "";
        unit_id = inProjectGroups.getUnit_id() + "";
        project_group_name = inProjectGroups.getName();
        project_short_name = inProjectGroups.getShort_name();
        projectinfo = (new Gson()).toJson(inProjectGroups);

        SpUtils.getInstance(context).save("unit_id_a", unit_id);
        SpUtils.getInstance(context).save("project_group_id", inProjectGroups.getProject_group_id() + "");
        SpUtils.getInstance(context).save("project_name_jgys", inProjectGroups.getName());

        ChongQingSign.INSTANCE.setProjectInfoAboutChongqing(this);

        SpUtils.getInstance(context).save("project_img", inProjectGroups.getImg1() + "");
        SpUtils.getInstance(context).save("proname", inProjectGroups.getName());
        SpUtils.getInstance(context).save("project_group_name", inProjectGroups.getName());
        SpUtils.getInstance(context).save("project_short_name", inProjectGroups.getShort_name());
        SpUtils.getInstance(context).save("project_name", inProjectGroups.getName());
        SpUtils.getInstance(context).save("peojectgroupinfo", projectinfo);
        SpUtils.getInstance(context).save("projectgroupstarttime", inProjectGroups.getStart_time() + "");
        // Integer.parseInt throws NumberFormatException when getSystem() is null or not numeric.
        SpUtils.getInstance(context).save("sytem", Integer.parseInt(inProjectGroups.getSystem()));
        SpUtils.getInstance(context).save("is_pg_unit_responsible_person", inProjectGroups.is_pg_unit_responsible_person);
        system = inProjectGroups.getSystem();
        // The reload runs after system and project_group_id are set. getAllCountData
        // branches on system, and every request sends project_group_id.
        getAllCountData();
        getMonthPriceStatistics();
        if (Util.isCurrentUnitIsZhengFu(context)) {
            getPatrolThirdStatictis();
        }

    }

    private void getBackCountData(final String module) {
        String url = ConstantUtils.getGeneral;

        // One HttpUtils is shared by all count requests. The timeouts configured on each call
        // below replace the 10000 passed here.
        if (httpUtils == null) {
            httpUtils = new HttpUtils(10000);
        }
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("module", module);

        httpUtils.configRequestThreadPoolSize(7);//设置并发个数
        httpUtils.configTimeout(5000);//网络连接超时
        httpUtils.configSoTimeout(5000);//网络连响数据超时
        UtilLog.e("tag", "" + module);
        HttpHandler<String> getDangerSourceByIdHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            UtilLog.e("tag", module + responseInfo.result + "");
                            // The next module is started before the errcode check, so a non-200
                            // reply still advances the queue. Below the early return, one bad
                            // reply would stop every module after it from loading.
                            getOnceData();
                            if (Integer.parseInt(errcode) != 200) {
                                return;
                            }
                            Gson gson = new Gson();
                            homePageBean = gson.fromJson(msg, HomePageBean.class);
                            setData(module);
                            count++;
                            // moduleList is empty once the last module has been sent. The spinner
                            // therefore stops on the first successful reply after that point, and
                            // replies still in flight may arrive after it stops.
                            if (!Util.isListNotNull(moduleList)) {
                                swipe_refresh.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tagF", module + msg);
                        // The failure path also stops the spinner, resets count and calls
                        // getOnceData, so one failed module does not block the rest of the queue.
                        swipe_refresh.setRefreshing(false);
                        count = 0;
                        if (homePageBean != null) {
                            setData(module);
                        }
                        getOnceData();
                    }
                });
        // The handler is kept so that getAllCountData and onDestroy can cancel it.
        httpHandlerList.add(getDangerSourceByIdHandler);
    }

    /**
     * Cancels every request still in the list, removing each one, before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(httpHandlerList!=null){
            while(httpHandlerList.size()>0){
                @SuppressWarnings("rawtypes")
                HttpHandler httpHandler=httpHandlerList.get(0);
                httpHandler.cancel();
                httpHandlerList.remove(0);
            }
        }

    }

    /**
     * Fills the tile for one module from homePageBean, which holds the last parsed reply. Most
     * branches hide that tile's loading overlay first. When the section or a field is null or
     * empty, they fall back to a label with no value, or to a zero value.
     */
    private void setData(final String module) {
        if ("smart_environment".equals(module)) { //环境监测
            if (homePageBean.smart_environment != null) {
                //PM2.5
                if (!TextUtils.isEmpty(homePageBean.smart_environment.pm2p5)) {
                    tv_pm25.setText(homePageBean.smart_environment.pm2p5 + "μg/m³");
                } else {
                    tv_pm25.setText("0μg/m³");
                }
                //PM10
                if (!TextUtils.isEmpty(homePageBean.smart_environment.pm10)) {
                    tv_pm10.setText(homePageBean.smart_environment.pm10 + "μg/m³");
                } else {
                    tv_pm10.setText("0μg/m³");
                }
                //噪音
                if (!TextUtils.isEmpty(homePageBean.smart_environment.noise)) {
                    tv_noise.setText(homePageBean.smart_environment.noise + "dB");
                } else {
                    tv_noise.setText("0dB³");
                }
            } else {
                tv_pm25.setText("0μg/m³");
                tv_pm10.setText("0μg/m³");
                tv_noise.setText("0dB³");
            }

        } else if ("smart_device".equals(module)) { //塔吊
            pb_load_tower_crane.setVisibility(View.GONE);
            if (homePageBean.smart_device != null) {
                //共有塔吊-总数
                if (!TextUtils.isEmpty(homePageBean.smart_device.total_count)) {
                    tv_crane_total.setText("共有塔吊：" + homePageBean.smart_device.total_count);
                } else {
                    tv_crane_total.setText("共有塔吊：");
                }
                //共有塔吊-在线
                if (!TextUtils.isEmpty(homePageBean.smart_device.on_count)) {
                    tv_crane_line.setText("在线塔吊：" + homePageBean.smart_device.on_count);
                } else {
                    tv_crane_line.setText("在线塔吊：");
                }
            } else {
                tv_crane_total.setText("共有塔吊：");
                tv_crane_line.setText("在线塔吊：");
            }
        } else if ("smart_hazard".equals(module)) { //危险源
            pb_load_hazard.setVisibility(View.GONE);
            if (homePageBean.smart_hazard != null) {
                //内容
                if (!TextUtils.isEmpty(homePageBean.smart_hazard.hs_content)) {
                    tv_hazard_content.setText(homePageBean.smart_hazard.hs_content);
                } else {
                    tv_hazard_content.setText("暂无危险源");
                }
                //时间
                if (!TextUtils.isEmpty(homePageBean.smart_hazard.create_time)) {
                    tv_hazard_time.setVisibility(View.VISIBLE);
                    // Keeps the first 10 characters (a "yyyy-MM-dd" prefix) before formatting. A
                    // create_time shorter than 10 characters makes substring throw here.
                    String time = TimeTools.parseTime(homePageBean.smart_hazard.create_time.substring(0, 10), TimeTools.BAR_YMD);
                    tv_hazard_time.setText(time);
                } else {
                    tv_hazard_time.setVisibility(View.GONE);
                }
            } else {
                tv_hazard_content.setText("暂无危险源");
                tv_hazard_time.setVisibility(View.GONE);
            }
        } else if ("smart_alarm".equals(module)) { //塔吊防护
            pb_load_protection.setVisibility(View.GONE);
            if (homePageBean.smart_alarm != null) {
                //报警数量：
                if (!TextUtils.isEmpty(homePageBean.smart_alarm.total)) {
                    tv_protection_count.setText("报警数量：" + homePageBean.smart_alarm.total);
                } else {
                    tv_protection_count.setText("");
                }
                //分类与时间
                if (!TextUtils.isEmpty(homePageBean.smart_alarm.report_type)) {
                    tv_alert_count.setText(homePageBean.smart_alarm.report_type + homePageBean.smart_alarm.trigger_time);
                } else {
                    tv_alert_count.setText("");
                }
            } else {
                tv_protection_count.setText("报警数量：");
                tv_alert_count.setText("");
            }

        } else if ("smart_kaoqin".equals(module)) { //人员管理
            pb_load_people.setVisibility(View.GONE);
            if (homePageBean.smart_kaoqin != null) {
                //人员总数
                if (!TextUtils.isEmpty(homePageBean.smart_kaoqin.employee_total)) {
                    tv_people_total_count.setText("人员总数：" + homePageBean.smart_kaoqin.employee_total);
                } else {
                    tv_people_total_count.setText("人员总数：");
                }
                //当日门禁
                if (!TextUtils.isEmpty(homePageBean.smart_kaoqin.employee_count)) {
                    tv_people_today_count.setText("当日门禁：" + homePageBean.smart_kaoqin.employee_count);
                } else {
                    tv_people_today_count.setText("当日门禁：");
                }
            } else {
                tv_people_total_count.setText("人员总数：");
                tv_people_today_count.setText("当日门禁：");
            }
        } else if ("smart_camera".equals(module)) { //实时监测
            pb_load_monitor.setVisibility(View.GONE);
            if (homePageBean.smart_camera != null && !TextUtils.isEmpty(homePageBean.smart_camera.camera_count)) {
                if ("0".equals(homePageBean.smart_camera.camera_count)) {
                    tv_monitor_count.setText("当时实时监控共0个");
                } else {
                    tv_monitor_count.setText("当时实时监控共" + homePageBean.smart_camera.camera_count + "个");
                }
            } else {
                tv_monitor_count.setText("当前实时监控共0个");
            }
        } else if ("unit_pay".equals(module)) { //工资发放
            pb_load_salary.setVisibility(View.GONE);
            if (homePageBean.unit_pay != null) {
                if (!TextUtils.isEmpty(homePageBean.unit_pay.month_count)) {
                    tv_salary_count.setText("工资发放：" + homePageBean.unit_pay.month_count + "个月");
                } else {
                    tv_salary_count.setText("工资发放：0个月");
                }
                if (!TextUtils.isEmpty(homePageBean.unit_pay.max_month)) {
                    String last_salary = homePageBean.unit_pay.max_month;
                    tv_last_salary_count.setText("上次发放：" + last_salary);
                } else {
                    tv_last_salary_count.setText("上次发放：");
                }
            } else {
                tv_salary_count.setText("工资发放：0个月");
                tv_last_salary_count.setText("上次发放：");
            }
        } else if ("notice".equals(module)) { // 通知
            pb_load_inform.setVisibility(View.GONE);
            if (homePageBean.notice != null) {
                if (!TextUtils.isEmpty(homePageBean.notice.notice_count)) {
                    tv_inform_count.setText(homePageBean.notice.notice_count);
                } else {
                    tv_inform_count.setText("");
                }

            } else {
                tv_inform_count.setText("");
            }
        } else if ("meeting".equals(module)) { //会议
            pb_load_meeting.setVisibility(View.GONE);
            if (homePageBean.meeting != null) {
                if (!TextUtils.isEmpty(homePageBean.meeting.type1)) {
                    tv_meeting_count.setText(homePageBean.meeting.type1);
                } else {
                    tv_meeting_count.setText("");
                }

            } else {
                tv_meeting_count.setText("");
            }
        } else if ("report".equals(module)) { //月报
            pb_load_month.setVisibility(View.GONE);
            if (homePageBean.report != null) {
                if (!TextUtils.isEmpty(homePageBean.report.max_month)) {
                    tv_month.setText(homePageBean.report.max_month);
                } else {
                    tv_month.setText("");
                }

            } else {
                tv_month.setText("");
            }
        } else if ("individual_accept".equals(module)) { //分户验收
            pb_load_household_check.setVisibility(View.GONE);
            if (homePageBean.individual_accept != null) {

                if (!TextUtils.isEmpty(homePageBean.individual_accept.task_count)) {
                    tv_household_check_count.setText("分户验收任务总数:" + homePageBean.individual_accept.task_count);
                } else {
                    tv_household_check_count.setText("分户验收任务总数:");
                }

            } else {
                tv_household_check_count.setText("分户验收任务总数:");
            }
        } else if ("comp_accept".equals(module)) { //竣工验收
            pb_load_complete_check.setVisibility(View.GONE);
            if (homePageBean.comp_accept != null) {

                if (!TextUtils.isEmpty(homePageBean.comp_accept.task_count)) {
                    tv_complete_check_count.setText("竣工验收任务总数:" + homePageBean.comp_accept.task_count);
                } else {
                    tv_complete_check_count.setText("竣工验收任务总数:");
                }
            } else {
                tv_complete_check_count.setText("竣工验收任务总数:");
            }
        } else if ("document".equals(module)) { //资料卷宗
            // One "document" reply fills three tiles, so all three overlays are hidden here.
            pb_load_capital_file.setVisibility(View.GONE);
            pb_load_supervision_filing.setVisibility(View.GONE);
            pb_load_construction_filing.setVisibility(View.GONE);
            if (homePageBean.document != null) {
                //北京版本
                if(BeiJingSign.INSTANCE.isBeijing(this)){
                    if(homePageBean.document.capitalConstructionCount!=null
                            && Util.parseInt(homePageBean.document.capitalConstructionCount.total)>0){
                        tv_file_count.setText("甲方归档文件总数:" + homePageBean.document.capitalConstructionCount.total);
                    } else{
                        tv_file_count.setText("甲方归档文件总数:");
                    }
                    if(homePageBean.document.constructionCount!=null
                            && Util.parseInt(homePageBean.document.constructionCount.total)>0){
                        tv_construction_file_count.setText("施工文件总数:" + homePageBean.document.constructionCount.total);
                    } else{
                        tv_construction_file_count.setText("施工文件总数:");
                    }
                    if(homePageBean.document.supervisionCount!=null
                            && Util.parseInt(homePageBean.document.supervisionCount.total)>0){
                        tv_supervision_file_count.setText("监理文件总数:" + homePageBean.document.supervisionCount.total);
                    } else{
                        tv_supervision_file_count.setText("监理文件总数:");
                    }

                } else { //普通版本的显示
                    if (!TextUtils.isEmpty(homePageBean.document.capital_construction_count)) {
                        tv_file_count.setText("甲方归档文件总数:" + homePageBean.document.capital_construction_count);
                    } else {
                        tv_file_count.setText("甲方归档文件总数:");
                    }
                    if (!TextUtils.isEmpty(homePageBean.document.construction_count)) {

                        tv_construction_file_count.setText("施工文件总数:" + homePageBean.document.construction_count);
                    } else {
                        tv_construction_file_count.setText("施工文件总数:");

                    }


                    if (!TextUtils.isEmpty(homePageBean.document.supervision_count)) {
                        tv_supervision_file_count.setText("监理文件总数:" + homePageBean.document.supervision_count);
                    } else {
                        tv_supervision_file_count.setText("监理文件总数:");
                    }

                }

            } else {
                tv_supervision_file_count.setText("监理文件总数:");
                tv_file_count.setText("甲方归档文件总数:");
                tv_construction_file_count.setText("施工文件总数:");
            }
        } else if ("acceptance".equals(module)) { //过程验收
            pb_load_process_check.setVisibility(View.GONE);
            if (homePageBean.acceptance != null) {
                if (!TextUtils.isEmpty(homePageBean.acceptance.finishCount)) {
                    tv_process_check_count.setText("过程验收总数:" + homePageBean.acceptance.finishCount);
                } else {
                    tv_process_check_count.setText("过程验收总数:");
                }
            } else {
                tv_process_check_count.setText("过程验收总数:");
            }
        } else if ("appConst".equals(module)) { //已完成任务数量
            pb_load_pre_task.setVisibility(View.GONE);
            if (homePageBean.appConst != null) {
                if (!TextUtils.isEmpty(homePageBean.appConst.task_count)) {
                    tv_finish_pre_count.setText("已完成任务数量:" + homePageBean.appConst.task_count);

                } else {
                    tv_finish_pre_count.setText("已完成任务数量:");
                }

            } else {
                tv_finish_pre_count.setText("已完成任务数量:");
            }
        } else if ("task".equals(module)) { // 任务
            // One "task" reply fills both the supervision tile and the inspection tile.
            pb_load_supervision_task.setVisibility(View.GONE);
            pb_load_inspection_task.setVisibility(View.GONE);
            if (homePageBean.task != null) {

                if (!TextUtils.isEmpty(homePageBean.task.task_assign)) {
                    tv_assign_supervision_count.setText("已分配总数:" + homePageBean.task.task_assign);
                } else {
                    tv_assign_supervision_count.setText("已分配总数:0");
                }

                if (!TextUtils.isEmpty(homePageBean.task.task_confirmed)) {
                    tv_finish_supervision_count.setText("已销项总数:" + homePageBean.task.task_confirmed);
                } else {
                    tv_finish_supervision_count.setText("已销项总数:");
                }

                if (!TextUtils.isEmpty(homePageBean.task.inspection_create)) {
                    tv_create_inspection_count.setText("已创建总数:" + homePageBean.task.inspection_create);
                } else {
                    tv_create_inspection_count.setText("已创建总数:");
                }

                if (!TextUtils.isEmpty(homePageBean.task.inspection_finish)) {
                    tv_inspection_count.setText("已报验总数:" + homePageBean.task.inspection_finish);
                } else {
                    tv_inspection_count.setText("已报验总数:");
                }
            } else {
                tv_assign_supervision_count.setText("已分配总数:");
                tv_finish_supervision_count.setText("已销项总数:");
                tv_create_inspection_count.setText("已创建总数:");
                tv_inspection_count.setText("已报验总数:");
            }


        } else if ("sgNotice".equals(module)) {
            pb_load_inform_shigong.setVisibility(View.GONE);
            if (homePageBean.sgNotice != null) {
                if (!TextUtils.isEmpty(homePageBean.sgNotice.count)) {
                    tv_inform_count_shigong.setText(homePageBean.sgNotice.count);
                } else {
                    tv_inform_count_shigong.setText("");
                }
            } else {
                tv_inform_count_shigong.setText("");
            }

        } else if ("sgMeeting".equals(module)) { //会议
            pb_load_meeting_shigong.setVisibility(View.GONE);
            if (homePageBean.sgMeeting != null) {
                if (!TextUtils.isEmpty(homePageBean.sgMeeting.total)) {
                    tv_meeting_count_shigong.setText(homePageBean.sgMeeting.total);
                } else {
                    tv_meeting_count_shigong.setText("");
                }
            } else {
                tv_meeting_count_shigong.setText("");
            }
        } else if ("workReport".equals(module)) { //月报
            pb_load_month_shigong.setVisibility(View.GONE);
            if (homePageBean.workReport != null && homePageBean.workReport.month != null) {
                if (!TextUtils.isEmpty(homePageBean.workReport.month.max)) {
                    tv_month_shigong.setText(homePageBean.workReport.month.max);
                } else {
                    tv_month_shigong.setText("");
                }
            } else {
                tv_month_shigong.setText("");
            }
        } else if ("safetyCommonCheckAndAcceptance".equals(module)) { //安全检查
            pb_load_aq_task.setVisibility(View.GONE);
            if (homePageBean.safetyCommonCheckAndAcceptance != null) {
                if (!TextUtils.isEmpty(homePageBean.safetyCommonCheckAndAcceptance.safetyAcceptanceCount)) {
                    tv_aqys_count_shigong.setText("安全验收数量:" + homePageBean.safetyCommonCheckAndAcceptance.safetyAcceptanceCount);
                } else {
                    tv_aqys_count_shigong.setText("安全验收数量:");
                }

                if (!TextUtils.isEmpty(homePageBean.safetyCommonCheckAndAcceptance.safetyCommonCheckCount)) {
                    tv_aujc_count_shigong.setText("安全检查数量:" + homePageBean.safetyCommonCheckAndAcceptance.safetyCommonCheckCount);
                } else {
                    tv_aujc_count_shigong.setText("安全检查数量:");
                }
            } else {
                tv_aqys_count_shigong.setText("安全验收数量:");
                tv_aujc_count_shigong.setText("安全检查数量:");
            }

        } else if ("sgTask".equals(module)) { //任务
            pb_load_supervision_task_shigong.setVisibility(View.GONE);
            if (homePageBean.sgTask != null) {
                if (!TextUtils.isEmpty(homePageBean.sgTask.task_assign)) {
                    tv_assign_supervision_count_shigong.setText("已分配总数:" + homePageBean.sgTask.task_assign);
                } else {
                    tv_assign_supervision_count_shigong.setText("已分配总数:");
                }

                if (!TextUtils.isEmpty(homePageBean.sgTask.task_confirmed)) {
                    tv_finish_supervision_count_shigong.setText("已销项总数:" + homePageBean.sgTask.task_confirmed);
                } else {
                    tv_finish_supervision_count_shigong.setText("已销项总数:");
                }
            } else {
                tv_assign_supervision_count_shigong.setText("已分配总数:");
                tv_finish_supervision_count_shigong.setText("已销项总数:");
            }

        } else if ("dangerous".equals(module)) { //危大节点
            // The "dangerous" reply feeds two sets of views: the shigong layout and ll_danger_two.
            // Both are written, so whichever one is shown gets filled.
            pb_load_inspection_task_shigong.setVisibility(View.GONE);
            pb_load_danger_two.setVisibility(View.GONE);
            if (homePageBean.dangerous != null) {

                if (!TextUtils.isEmpty(homePageBean.dangerous.node_count)) {
                    tv_create_inspection_count_shigong.setText(" 危大节点数量:" + homePageBean.dangerous.node_count);
                    tv_create_inspection_count_two.setText(" 危大节点数量:" + homePageBean.dangerous.node_count);
                } else {
                    tv_create_inspection_count_shigong.setText("危大节点数量:");
                    tv_create_inspection_count_two.setText("危大节点数量:");
                }

                if (!TextUtils.isEmpty(homePageBean.dangerous.task_count)) {
                    tv_inspection_count_shigong.setText("危大任务数量:" + homePageBean.dangerous.task_count);
                    tv_inspection_count_two.setText("危大任务数量:" + homePageBean.dangerous.task_count);
                } else {
                    tv_inspection_count_shigong.setText("危大任务数量:");
                    tv_inspection_count_two.setText("危大任务数量:");
                }
            } else {
                tv_create_inspection_count_shigong.setText("危大节点数量:");
                tv_create_inspection_count_two.setText("危大节点数量:");

                tv_inspection_count_shigong.setText("危大任务数量:");
                tv_inspection_count_two.setText("危大任务数量:");
            }

        } else if ("scheduleManagement".equals(module)) { //施工计划
            pb_load_construction_plan.setVisibility(View.GONE);

            if (homePageBean.scheduleManagement != null && Util.isListNotNull(homePageBean.scheduleManagement.monthList)) {
                // Only the first entry of monthList is used. Finished is finish_count +
                // delay_finish_count; due is unfinish_count + finish_count + delay_finish_count.
                // For example, finish 3, delay 2 and unfinish 4 show 5 finished out of 9 due.
                tv_construction_plan_finish_count.setText("当月已完成节点:" +
                        (Util.parseInt(homePageBean.scheduleManagement.monthList.get(0).finish_count)
                                + Util.parseInt(homePageBean.scheduleManagement.monthList.get(0).delay_finish_count)));
                tv_construction_plan_total_count.setText("当月应完成节点:" +
                        (Util.parseInt(homePageBean.scheduleManagement.monthList.get(0).unfinish_count)
                                + Util.parseInt(homePageBean.scheduleManagement.monthList.get(0).finish_count)
                                + Util.parseInt(homePageBean.scheduleManagement.monthList.get(0).delay_finish_count)));
            } else {
                tv_construction_plan_total_count.setText("当月应完成节点:");
                tv_construction_plan_finish_count.setText("当月已完成节点:");
            }
        }
    }

    /**
     * Restores the current project from the preferences written by setProjectInfo. "sytem"
     * defaults to 0, so a missing value takes the "0" branch.
     */
    private void updateData(String project_group_id) {
        this.project_group_id = project_group_id;
        unit_id = SpUtils.getInstance(context).getString("unit_id_a", "");
        project_group_name = SpUtils.getInstance(context).getString("project_group_name", "");
        project_short_name = SpUtils.getInstance(context).getString("project_short_name", "");
        projectinfo = SpUtils.getInstance(context).getString("peojectgroupinfo", "");

        if (!TextUtils.isEmpty(project_short_name)) {
            tv_project_name.setText(project_short_name);
        } else {
            tv_project_name.setText(project_group_name);
        }
        system = SpUtils.getInstance(context).getInt("sytem", 0) + "";
        getAllCountData();
    }


    private void getAllCountData() {
        initDataZero();
        // Every request from the previous load is cancelled before the list is cleared. This keeps
        // replies for an earlier project, or an earlier pull-to-refresh, from landing after the
        // views are reset.
        if (httpHandlerList != null && httpHandlerList.size() > 0) {
            for (int i = 0; i < httpHandlerList.size(); i++) {
                HttpHandler httpHandler = httpHandlerList.get(i);
                httpHandler.cancel();
            }
        }
        // The list is cleared here, or replaced when empty. getMonthPriceStatistics and
        // getPatrolThirdStatictis also add their handlers to it.
        if (Util.isListNotNull(httpHandlerList)) {
            httpHandlerList.clear();
        } else {
            httpHandlerList = new ArrayList<>();
        }

        getContractData();
        // count starts at 0 for each load. It is raised once per successful module reply and set
        // back to 0 by any failure.
        count = 0;

        // All tiles and dividers are first set back to their default visibility, and the branches
        // below then hide what the current system and unit do not use. Without this reset, tiles
        // hidden for one project would stay hidden after switching to another.
        ll_inform.setVisibility(View.VISIBLE);
        ll_meeting.setVisibility(View.VISIBLE);
        ll_month.setVisibility(View.VISIBLE);
        ll_supervision_task.setVisibility(View.VISIBLE);
        ll_inspection_task.setVisibility(View.VISIBLE);
        ll_pre_task.setVisibility(View.VISIBLE);
        ll_capital_file.setVisibility(View.VISIBLE);
        ll_supervision_filing.setVisibility(View.VISIBLE);
        ll_construction_filing.setVisibility(View.VISIBLE);
        ll_process_check.setVisibility(View.VISIBLE);
        ll_complete_check.setVisibility(View.VISIBLE);
        ll_household_check.setVisibility(View.VISIBLE);
        ll_process_check_two.setVisibility(View.GONE);
        ll_month_two.setVisibility(View.GONE);

        view_one.setVisibility(View.VISIBLE);
        view_two.setVisibility(View.VISIBLE);
        view_three.setVisibility(View.VISIBLE);
        view_four.setVisibility(View.VISIBLE);
        view_five.setVisibility(View.VISIBLE);
        view_seven.setVisibility(View.VISIBLE);
        view_six.setVisibility(View.VISIBLE);
        view_eight.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the tile's space in the layout. The non-shigong branches switch it to
        // VISIBLE.
        ll_danger_two.setVisibility(View.INVISIBLE);

        ll_government.setVisibility(View.GONE);
        ll_government_item_one.setVisibility(View.GONE);

        // Modules left over from the previous load are dropped before the new list is built.
        moduleList.clear();
        // The branches pick modules by system ("0", "3" or anything else) and by the current unit
        // type. Each module name must match a string tested in setData(String), or its reply is
        // fetched but never shown.
        if ("0".equals(system)) {
            if (Util.isCurrentUnitIsGongYingShang(this)) {
                ll_shigong_login.setVisibility(View.GONE);
                ll_danger_two.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
                moduleList.add("smart_environment");
                moduleList.add("smart_device");
                moduleList.add("smart_hazard");
                moduleList.add("smart_alarm");
                moduleList.add("smart_kaoqin");
                moduleList.add("smart_camera");
                moduleList.add("unit_pay");
                moduleList.add("scheduleManagement");
                moduleList.add("dangerous");
            } else {
                ll_bottom.setVisibility(View.VISIBLE);
                if (Util.isCurrentUnitIsShigongfang(context)) {
                    ll_other_login.setVisibility(View.GONE);
                    moduleList.add("smart_environment");
                    moduleList.add("smart_device");
                    moduleList.add("smart_hazard");
                    moduleList.add("smart_alarm");
                    moduleList.add("smart_kaoqin");
                    moduleList.add("smart_camera");
                    moduleList.add("unit_pay");

                    moduleList.add("individual_accept");
                    moduleList.add("document");
                    moduleList.add("comp_accept");
                    moduleList.add("acceptance");
                    moduleList.add("sgNotice");
                    moduleList.add("sgMeeting");
                    moduleList.add("workReport");
                    moduleList.add("safetyCommonCheckAndAcceptance");
                    moduleList.add("sgTask");
                    moduleList.add("dangerous");
                    moduleList.add("scheduleManagement");
                } else {
                    ll_shigong_login.setVisibility(View.GONE);
                    ll_danger_two.setVisibility(View.VISIBLE);

                    moduleList.add("smart_environment");
                    moduleList.add("smart_device");
                    moduleList.add("smart_hazard");
                    moduleList.add("smart_alarm");
                    moduleList.add("smart_kaoqin");
                    moduleList.add("smart_camera");
                    moduleList.add("unit_pay");
                    moduleList.add("notice");
                    moduleList.add("report");
                    moduleList.add("individual_accept");
                    moduleList.add("comp_accept");
                    moduleList.add("meeting");
                    moduleList.add("document");
                    moduleList.add("acceptance");
                    moduleList.add("appConst");
                    moduleList.add("task");
                    moduleList.add("scheduleManagement");
                    moduleList.add("dangerous");
                }
            }
            // These five calls start the first five modules; each reply then starts one more.
            getOnceData();
            getOnceData();
            getOnceData();
            getOnceData();
            getOnceData();
        } else if ("3".equals(system)) {
            ll_bottom.setVisibility(View.GONE);

            moduleList.add("smart_environment");
            moduleList.add("smart_device");
            moduleList.add("smart_hazard");
            moduleList.add("smart_alarm");
            moduleList.add("smart_kaoqin");
            moduleList.add("smart_camera");
            moduleList.add("unit_pay");
            moduleList.add("scheduleManagement");

            getOnceData();
            getOnceData();
            getOnceData();
            getOnceData();
            getOnceData();
        } else {
            if (Util.isCurrentUnitIsShigongfang(this)) {
                ll_bottom.setVisibility(View.VISIBLE);
                ll_other_login.setVisibility(View.GONE);
                view_two.setVisibility(View.GONE);
                ll_month.setVisibility(View.GONE);

                ll_supervision_task.setVisibility(View.GONE);
                view_three.setVisibility(View.GONE);

                ll_supervision_filing.setVisibility(View.GONE);
                view_five.setVisibility(View.GONE);

                ll_household_check.setVisibility(View.GONE);
                view_eight.setVisibility(View.GONE);

                moduleList.add("smart_environment");
                moduleList.add("smart_device");
                moduleList.add("smart_hazard");
                moduleList.add("smart_alarm");
                moduleList.add("smart_kaoqin");
                moduleList.add("smart_camera");
                moduleList.add("unit_pay");
                moduleList.add("comp_accept");
                moduleList.add("document");
                moduleList.add("acceptance");
                moduleList.add("sgNotice");
                moduleList.add("sgMeeting");
                moduleList.add("workReport");
                moduleList.add("safetyCommonCheckAndAcceptance");
                moduleList.add("sgTask");
                moduleList.add("dangerous");
                moduleList.add("scheduleManagement");
                getOnceData();
                getOnceData();
                getOnceData();
                getOnceData();
                getOnceData();
            } else {
                ll_shigong_login.setVisibility(View.GONE);
                ll_danger_two.setVisibility(View.VISIBLE);
                if (Util.isCurrentUnitIsSheJiYuan(this)) {
                    ll_bottom.setVisibility(View.VISIBLE);
                    view_two.setVisibility(View.GONE);
                    ll_month.setVisibility(View.GONE);

                    ll_month_two.setVisibility(View.VISIBLE);

                    view_three.setVisibility(View.GONE);
                    ll_supervision_task.setVisibility(View.GONE);
                    ll_inspection_task.setVisibility(View.GONE);

                    view_five.setVisibility(View.GONE);
                    ll_supervision_filing.setVisibility(View.GONE);
                    ll_construction_filing.setVisibility(View.GONE);

                    ll_process_check_two.setVisibility(View.VISIBLE);
                    ll_process_check.setVisibility(View.GONE);
                    view_seven.setVisibility(View.GONE);

                    // INVISIBLE rather than GONE, so this tile keeps its slot in the row.
                    ll_household_check.setVisibility(View.INVISIBLE);
                    moduleList.add("smart_environment");
                    moduleList.add("smart_device");
                    moduleList.add("smart_hazard");
                    moduleList.add("smart_alarm");
                    moduleList.add("smart_kaoqin");
                    moduleList.add("smart_camera");
                    moduleList.add("unit_pay");
                    moduleList.add("notice");
                    moduleList.add("report");
                    moduleList.add("comp_accept");
                    moduleList.add("meeting");
                    moduleList.add("document");
                    moduleList.add("acceptance");
                    moduleList.add("appConst");
                    moduleList.add("scheduleManagement");
                    moduleList.add("dangerous");
                    getOnceData();
                    getOnceData();
                    getOnceData();
                    getOnceData();
                    getOnceData();
                } else if (Util.isCurrentUnitIsZaoJia(this)) {
                    ll_bottom.setVisibility(View.VISIBLE);
                    view_two.setVisibility(View.GONE);
                    ll_month.setVisibility(View.GONE);

                    ll_month_two.setVisibility(View.VISIBLE);

                    view_three.setVisibility(View.GONE);
                    ll_supervision_task.setVisibility(View.GONE);
                    ll_inspection_task.setVisibility(View.GONE);

                    view_six.setVisibility(View.GONE);
                    ll_construction_filing.setVisibility(View.GONE);

                    view_eight.setVisibility(View.GONE);
                    ll_household_check.setVisibility(View.GONE);

                    moduleList.add("smart_environment");
                    moduleList.add("smart_device");
                    moduleList.add("smart_hazard");
                    moduleList.add("smart_alarm");
                    moduleList.add("smart_kaoqin");
                    moduleList.add("smart_camera");
                    moduleList.add("unit_pay");
                    moduleList.add("notice");
                    moduleList.add("report");
                    moduleList.add("comp_accept");
                    moduleList.add("meeting");
                    moduleList.add("document");
                    moduleList.add("acceptance");
                    moduleList.add("appConst");
                    moduleList.add("scheduleManagement");
                    moduleList.add("dangerous");
                    getOnceData();
                    getOnceData();
                    getOnceData();
                    getOnceData();
                    getOnceData();
                } else if (Util.isCurrentUnitIsGongYingShang(this)) {
                    ll_bottom.setVisibility(View.GONE);
                    moduleList.add("smart_environment");
                    moduleList.add("smart_device");
                    moduleList.add("smart_hazard");
                    moduleList.add("smart_alarm");
                    moduleList.add("smart_kaoqin");
                    moduleList.add("smart_camera");
                    moduleList.add("unit_pay");
                    moduleList.add("scheduleManagement");
                    moduleList.add("dangerous");

                    getOnceData();
                    getOnceData();
                    getOnceData();
                    getOnceData();
                    getOnceData();
                } else {
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_household_check.setVisibility(View.INVISIBLE);
                    moduleList.add("smart_environment");
                    moduleList.add("smart_device");
                    moduleList.add("smart_hazard");
                    moduleList.add("smart_alarm");
                    moduleList.add("smart_kaoqin");
                    moduleList.add("smart_camera");
                    moduleList.add("unit_pay");
                    moduleList.add("notice");
                    moduleList.add("report");
                    moduleList.add("comp_accept");
                    moduleList.add("meeting");
                    moduleList.add("document");
                    moduleList.add("acceptance");
                    moduleList.add("appConst");
                    moduleList.add("task");
                    moduleList.add("scheduleManagement");
                    moduleList.add("dangerous");

                    getOnceData();
                    getOnceData();
                    getOnceData();
                    getOnceData();
                    getOnceData();
                }
            }
        }
    }

    /**
     * 获取月度计价统计
     */
    private void getMonthPriceStatistics() {
        String url = ConstantUtils.getMonthPriceStatistics;
        if (httpUtils == null) {
            httpUtils = new HttpUtils(10000);
        }
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        httpUtils.configRequestThreadPoolSize(7);//设置并发个数
        httpUtils.configTimeout(5000);//网络连接超时
        httpUtils.configSoTimeout(5000);//网络连响数据超时
        HttpHandler<String> getDangerSourceByIdHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            if (Integer.parseInt(errcode) != 200) {
                                return;
                            }
                            Gson gson = new Gson();
                            MonthPriceResponseEntity monthPriceResponseEntity = gson.fromJson(msg, MonthPriceResponseEntity.class);
                            // Authorization 0 hides the monthly-price row and any other value
                            // shows it. The amounts are shown as the raw strings.
                            if (monthPriceResponseEntity.authorization == 0){
                                mLlMonthly.setVisibility(View.GONE);
                            }else {
                                mLlMonthly.setVisibility(View.VISIBLE);
                            }
                            String estimated_amount = monthPriceResponseEntity.estimated_amount;
                            String settlement_amount = monthPriceResponseEntity.settlement_amount;
                            mReviewMoney.setText("月度计价审定总额：" + settlement_amount + "元");
                            mPaymoney.setText("月度计价应付总额: " + estimated_amount + "元");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
        httpHandlerList.add(getDangerSourceByIdHandler);
    }

    /**
     * 获取巡查统计
     */
    private void getPatrolThirdStatictis() {
        pb_load_government_file.setVisibility(View.VISIBLE);
        String url = ConstantUtils.getPatrolThirdStatictis;
        if (httpUtils == null) {
            httpUtils = new HttpUtils(10000);
        }
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        httpUtils.configRequestThreadPoolSize(7);//设置并发个数
        httpUtils.configTimeout(5000);//网络连接超时
        httpUtils.configSoTimeout(5000);//网络连响数据超时
        HttpHandler<String> getDangerSourceByIdHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The government section is shown on any successful HTTP reply. Counts
                        // fall back to 0 on a non-200 errcode or a parse error. On failure nothing
                        // runs, so the section stays hidden.
                        ll_government.setVisibility(View.VISIBLE);
                        ll_government_item_one.setVisibility(View.VISIBLE);
                        pb_load_government_file.setVisibility(View.GONE);
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            if ("200".equals(errcode)) {
                                JSONObject jsonObject = new JSONObject(msg);
                                String totalCount = jsonObject.getString("total_count");
                                String finishCount = jsonObject.getString("finish_count");
                                tv_government_start_count.setText("已创建总数:" + totalCount);
                                tv_government_finish_count.setText("已销项总数:" + finishCount);
                            } else {
                                tv_government_start_count.setText("已创建总数:0");
                                tv_government_finish_count.setText("已销项总数:0");
                            }
                        } catch (JSONException e) {
                            tv_government_start_count.setText("已创建总数:0");
                            tv_government_finish_count.setText("已销项总数:0");
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
        httpHandlerList.add(getDangerSourceByIdHandler);

    }

    /*
    合同付款统计
     */
    private void getContractData() {
        String url = ConstantUtils.getHtStatisticDistplay;
        if (httpUtils == null) {
            httpUtils = new HttpUtils(10000);
        }
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        httpUtils.configRequestThreadPoolSize(7);//设置并发个数
        httpUtils.configTimeout(5000);//网络连接超时
        httpUtils.configSoTimeout(5000);//网络连响数据超时
        HttpHandler<String> getDangerSourceByIdHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            UtilLog.e("getHtStatisticDistplay", responseInfo.result);
                            if (Integer.parseInt(errcode) == 200) {
                                StatisticsDisplayBean bean = JsonUtils.ToGson(msg, StatisticsDisplayBean.class);
                                // The contract block is shown only when authorization is "2". Any
                                // other value, or a missing bean, hides it. A non-200 errcode
                                // leaves it as it was.
                                if (bean != null && bean.statisticsDisplay != null && "2".equals(bean.statisticsDisplay.authorization)) {
                                    ll_contract.setVisibility(View.VISIBLE);
                                    tv_contract_time.setText("截止时间：" + TimeTools.parseTime(bean.statisticsDisplay.end_time, TimeTools.ZI_YMD));
                                    tv_contract_total.setText("合同总价:" + bean.statisticsDisplay.contract_total_price + "元");
                                    tv_contract_pay.setText("累计已付款：" + bean.statisticsDisplay.pay_money + "元");
                                    tv_change_pay.setText("变更总额:" + bean.statisticsDisplay.confirmation_money + "元");
                                    tv_residue_pay.setText("剩余待付款:" + bean.statisticsDisplay.not_pay_money + "元");
                                } else {
                                    ll_contract.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("getHtStatisticDistplay", msg + "");
                    }
                });
        httpHandlerList.add(getDangerSourceByIdHandler);

    }

    /**
     * Takes the head of moduleList, requests that module and removes it from the queue.
     * getAllCountData calls this five times to start five requests at once. Every reply, success
     * or failure, calls it again. So at most five module requests run side by side and the queue
     * drains by one per reply. An empty list does nothing.
     */
    public void getOnceData() {
        if (Util.isListNotNull(moduleList)) {
            getBackCountData(moduleList.get(0));
            moduleList.remove(0);
        }
    }

    /**
     * Resets every tile to its empty text and shows the loading overlays before a load; each
     * module's setData branch hides its overlay again. Shigong units get the shigong overlays.
     * Other units get the general ones, plus the government overlay for zhengfu units.
     */
    private void initDataZero(){
        tv_pm25.setText("0μg/m³");
        tv_pm10.setText("0μg/m³");
        tv_noise.setText("0dB³");
        tv_crane_total.setText("共有塔吊：");
        tv_crane_line.setText("在线塔吊：");
        tv_hazard_content.setText("暂无危险源");
        tv_hazard_time.setVisibility(View.GONE);
        tv_protection_count.setText("报警数量：");
        tv_alert_count.setText("");
        tv_people_total_count.setText("人员总数：");
        tv_people_today_count.setText("当日门禁：");
        tv_monitor_count.setText("当前实时监控共0个");
        tv_salary_count.setText("工资发放：0个月");
        tv_last_salary_count.setText("上次发放：");

        tv_inform_count.setText("");
        tv_meeting_count.setText("");
        tv_month.setText("");
        tv_household_check_count.setText("分户验收任务总数:");
        tv_complete_check_count.setText("竣工验收任务总数:");

        tv_supervision_file_count.setText("监理文件总数:");
        tv_file_count.setText("甲方归档文件总数:");
        tv_construction_file_count.setText("施工文件总数:");


        tv_process_check_count.setText("过程验收总数:");
        tv_finish_pre_count.setText("已完成任务数量:");

        tv_assign_supervision_count.setText("已分配总数:");
        tv_finish_supervision_count.setText("已销项总数:");
        tv_create_inspection_count.setText("已创建总数:");
        tv_inspection_count.setText("已报验总数:");




        pb_load_tower_crane.setVisibility(View.VISIBLE);
        pb_load_protection.setVisibility(View.VISIBLE);
        pb_load_salary.setVisibility(View.VISIBLE);
        pb_load_people.setVisibility(View.VISIBLE);
        pb_load_hazard.setVisibility(View.VISIBLE);
        pb_load_monitor.setVisibility(View.VISIBLE);

        if (Util.isCurrentUnitIsShigongfang(context)) {
            pb_load_inform_shigong.setVisibility(View.VISIBLE);
            pb_load_meeting_shigong.setVisibility(View.VISIBLE);
            pb_load_month_shigong.setVisibility(View.VISIBLE);
            pb_load_supervision_task_shigong.setVisibility(View.VISIBLE);
            pb_load_inspection_task_shigong.setVisibility(View.VISIBLE);
            pb_load_aq_task.setVisibility(View.VISIBLE);
        } else {
            pb_load_inform.setVisibility(View.VISIBLE);
            pb_load_meeting.setVisibility(View.VISIBLE);
            pb_load_month.setVisibility(View.VISIBLE);
            pb_month_two.setVisibility(View.VISIBLE);

            pb_load_supervision_task.setVisibility(View.VISIBLE);
            pb_load_inspection_task.setVisibility(View.VISIBLE);
            pb_load_pre_task.setVisibility(View.VISIBLE);
            pb_load_danger_two.setVisibility(View.VISIBLE);
            //政府文件
            if (Util.isCurrentUnitIsZhengFu(context)) {
                pb_load_government_file.setVisibility(View.VISIBLE);
            }
        }
        pb_load_capital_file.setVisibility(View.VISIBLE);
        pb_load_supervision_filing.setVisibility(View.VISIBLE);
        pb_load_construction_filing.setVisibility(View.VISIBLE);
        pb_load_process_check_two.setVisibility(View.VISIBLE);
        pb_load_process_check.setVisibility(View.VISIBLE);
        pb_load_complete_check.setVisibility(View.VISIBLE);
        pb_load_household_check.setVisibility(View.VISIBLE);


        //施工计划
        pb_load_construction_plan.setVisibility(View.VISIBLE);
    }


    /**
     * Fetches the user's danger-management level for the current project group and stores it as
     * "dangerous_manage".
     */
    private void getUserAuth() {
        // The level is cleared first, so a value saved for a previous project does not remain when
        // this request fails or returns a level other than 0, 1 or 2.
        SpUtils.getInstance(context).save("dangerous_manage", "");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDangerousMemberUser + "/" + projectGroupId, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString() + "---------" + error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());
                    if (errcode.equals("200") && !TextUtils.isEmpty(msg)) {
                        dangerousManageBean = JsonUtils.ToGson(msg, DangerousUserBean.class);
                        if (dangerousManageBean != null) {
                            if ("2".equals(dangerousManageBean.level)) {
                                SpUtils.getInstance(context).save("dangerous_manage", "2");
                            } else if ("1".equals(dangerousManageBean.level)) {
                                SpUtils.getInstance(context).save("dangerous_manage", "1");
                            } else if ("0".equals(dangerousManageBean.level)) {
                                SpUtils.getInstance(context).save("dangerous_manage", "0");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }



    /**
     * Fetches schedule permission before opening ScheduleMainActivity. Error and timeout only
     * close the dialog, without navigating.
     */
    private void getAuth() {
        Dialog dialog = Util.createProgressDialog(context, "获取权限");
        Util.showDialog(dialog, context);
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", "");
        SmGroupMemberListModel.getSmGroupMemberAuthority(context, projectGroupId, "0", new OnRequestListener<GetSmGroupMemberAuthority>() {
            @Override
            public void onSuccess(GetSmGroupMemberAuthority callBackObj) {
                dialog.dismiss();
                toSchedule(callBackObj.authority, callBackObj.setting_status);
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String error) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A null authority or setting_status is sent as "", so ScheduleMainActivity always receives
     * both extras.
     */
    public void toSchedule(String authority, String setting_status) {
        Intent intent = new Intent(context, ScheduleMainActivity.class);
        intent.putExtra("project_group_id", project_group_id);
        if(authority != null){
            intent.putExtra("authority", authority);
        }else {
            intent.putExtra("authority", "");
        }
        if(setting_status != null){
            intent.putExtra("setting_status", setting_status);
        }else {
            intent.putExtra("setting_status", "");
        }

        intent.putExtra("pageFrom", 1);
        intent.putExtra("showPage", 1);
        startActivity(intent);
    }
}
