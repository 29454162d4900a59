package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.Meeting;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.DustMainActivity;
import com.mellania.ejianli.ui.InProjectDescription;
import com.mellania.ejianli.ui.ReferenceMaterialActivity;
import com.mellania.ejianli.ui.Relatedparty;
import com.mellania.ejianli.ui.dailymanager.projectwork.HazardsActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.WorkSalaryActivity;
import com.mellania.ejianli.ui.dailymanager.towercrane.TowerCraneTwoActivity;
import com.mellania.ejianli.ui.dailymanager.uavvideo.UavVideoListActivity;
import com.mellania.ejianli.ui.monitor.RealTimeMonitorListActivity;
import com.mellania.ejianli.ui.personnel.PersonnelManageActivity;
import com.mellania.ejianli.ui.workreport.WorkReportActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * Leader's smart-site menu. Each tile opens one module screen, and the project context comes from
 * SpUtils.
 */
public class LeaderSmartSiteActivity extends BaseActivity {


    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_title;

    private LinearLayout ll_item_1;
    private ImageView iv_bzgl;
    private ImageView iv_dust_detection, iv_real_time_monitoring, iv_uva_video, iv_entrance_guard, iv_entrance_guard_normal, iv_tower_crane, iv_dangerous_source_management, iv_temporary_protection, iv_other, iv_payroll_control;

    private LinearLayout ll_item_2;
    private ImageView iv_public_praise, iv_add_meeting, iv_meeting_normal, iv_project_introduction, iv_work_report, iv_work_report_normal, iv_person_manage, iv_person_manage_normal;
    private String project_group_id;
    private String project_group_name;
    private TextView tv_meeting_num;
    private String project_info;
    private String unit_type;
    private String user_level;
    private boolean isTeamLeader = false;
    private LinearLayout ll_all;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_smart_site);
        // Must run before any click is handled, because onClick puts these fields into extras. The
        // values come from SpUtils rather than the launching Intent, and are empty strings when a
        // key was never stored.
        fetchIntent();
        bindViews();
        setListener();

    }


    private void fetchIntent() {

        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");//当前的项目关联的组id
        project_group_name = SpUtils.getInstance(this).getString("project_group_name", "");//当前的项目关联的组名称
        project_info = SpUtils.getInstance(this).getString("peojectgroupinfo", "");//当前的项目关联的info
        unit_type = SpUtils.getInstance(this).getString("unit_type", "");//当前的单位类型
        user_level = SpUtils.getInstance(this).getString("level", "");//用户类型

    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_dust_detection = (ImageView) findViewById(R.id.iv_dust_detection);
        iv_real_time_monitoring = (ImageView) findViewById(R.id.iv_real_time_monitoring);
        iv_uva_video = (ImageView) findViewById(R.id.iv_uva_video);

        ll_item_1 = (LinearLayout) findViewById(R.id.ll_item_1);
        iv_entrance_guard = (ImageView) findViewById(R.id.iv_entrance_guard);
        iv_entrance_guard_normal = (ImageView) findViewById(R.id.iv_entrance_guard_normal);
        iv_tower_crane = (ImageView) findViewById(R.id.iv_tower_crane);
        iv_dangerous_source_management = (ImageView) findViewById(R.id.iv_dangerous_source_management);
        iv_temporary_protection = (ImageView) findViewById(R.id.iv_temporary_protection);
        iv_other = (ImageView) findViewById(R.id.iv_other);
        iv_bzgl = (ImageView) findViewById(R.id.iv_bzgl);
        iv_payroll_control = (ImageView) findViewById(R.id.iv_payroll_control);
        ll_item_2 = (LinearLayout) findViewById(R.id.ll_item_2);
        iv_public_praise = (ImageView) findViewById(R.id.iv_public_praise);
        iv_add_meeting = (ImageView) findViewById(R.id.iv_add_meeting);
        tv_meeting_num = (TextView) findViewById(R.id.tv_meeting_num);
        iv_meeting_normal = (ImageView) findViewById(R.id.iv_meeting_normal);
        iv_project_introduction = (ImageView) findViewById(R.id.iv_project_introduction);
        iv_work_report = (ImageView) findViewById(R.id.iv_work_report);
        iv_work_report_normal = (ImageView) findViewById(R.id.iv_work_report_normal);
        iv_person_manage = (ImageView) findViewById(R.id.iv_person_manage);
        iv_person_manage_normal = (ImageView) findViewById(R.id.iv_person_manage_normal);


    }

    private void setListener() {
        // Every tile routes to this activity's onClick. A new tile needs both a listener here and
        // a case there. The "_normal" image views bound above get no listener here.
        iv_back.setOnClickListener(this);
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
        iv_bzgl.setOnClickListener(this);
        iv_payroll_control.setOnClickListener(this);


        // Only unit_type "2" or "3" swaps the tiles, showing iv_bzgl and hiding the "选配" tile. Any
        // other value, including the empty default, keeps the visibilities from the layout. This
        // runs once from onCreate, so a later change to the stored unit type needs the activity to
        // be recreated.
        if ("2".equals(unit_type) || "3".equals(unit_type)) {//单位类型为2或3时显示iv_bzgl并隐藏选配
            iv_bzgl.setVisibility(View.VISIBLE);
            iv_other.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // BaseActivity's handling of the click runs before the navigation below.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_real_time_monitoring://实时监控
                intent = new Intent(context, RealTimeMonitorListActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_add_meeting://现场会议
                intent = new Intent(context, Meeting.class);
                // Meeting takes the group id under "projectId", not "project_group_id". showAdd is
                // true so that screen opens with adding enabled.
                intent.putExtra("projectId", project_group_id);
                intent.putExtra("showAdd", true);
                intent.putExtra("project_group_name", project_group_name);
                startActivity(intent);
                break;
            case R.id.iv_work_report://工作汇报
                intent = new Intent(context, WorkReportActivity.class);
                intent.putExtra("projectInfo", project_info);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
                break;
            case R.id.iv_public_praise://相关方评价
                intent = new Intent(context, Relatedparty.class);
                startActivity(intent);

                break;
            case R.id.iv_project_introduction://工程概况
                intent = new Intent(context, InProjectDescription.class);
                startActivity(intent);
                break;
            case R.id.iv_person_manage://人员实名制管理
                // Parses "peojectgroupinfo" from SpUtils again at click time instead of using
                // project_info. The key keeps the same spelling as in fetchIntent. Only the
                // group's system value is forwarded, as "system".
                InProjectGroups inProjectGroups = JsonUtils.ToGson(SpUtils.getInstance(context).getString("peojectgroupinfo", ""), InProjectGroups.class);
                intent = new Intent(context, ReferenceMaterialActivity.class);
                intent.putExtra("system", inProjectGroups.getSystem());
                startActivity(intent);
                break;
            case R.id.iv_entrance_guard://门禁
                intent = new Intent(context, PersonnelManageActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
                break;
            case R.id.iv_dust_detection://电子扬尘
                startActivity(new Intent(context, DustMainActivity.class));
                break;
            case R.id.iv_tower_crane://塔吊
                getTowerPermission("1");
                break;
            case R.id.iv_dangerous_source_management://危险源管理
                intent = new Intent(context, HazardsActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_temporary_protection://基坑
                intent = new Intent(context, SideProtectionActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_payroll_control://工资
                intent = new Intent(context, WorkSalaryActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_uva_video:
                startActivity(new Intent(context, UavVideoListActivity.class));
                break;

            // Only shows a "not yet available" toast. This tile is hidden when unit_type is "2" or
            // "3".
            case R.id.iv_other://选配
                ToastUtils.shortgmsg(context, "暂未开通");
                break;
            case R.id.iv_back://回退
                finish();
                break;
        }


    }


    /**
     * 进入塔吊页面
     *
     * @param tower_type
     */
    private void getTowerPermission(final String tower_type) {

        // Starts the tower crane screen with no extras, so it receives no project group id from
        // here.
        Intent intent = new Intent(LeaderSmartSiteActivity.this, TowerCraneTwoActivity.class);
        startActivity(intent);

    }


}
