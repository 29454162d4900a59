package com.mellania.ejianli.ui.dailymanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.base.project.Meeting;
import com.mellania.ejianli.base.project.MonthWeekDayReportActivity;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.ui.DesignDocumentActivity;
import com.mellania.ejianli.ui.InProjectDescription;
import com.mellania.ejianli.ui.NoticeInterface;
import com.mellania.ejianli.ui.ReferenceMaterialActivity;
import com.mellania.ejianli.ui.Relatedparty;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.SafetyManagementActivity;
import com.mellania.ejianli.ui.workreport.WorkReportActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;

/**
 * 工程互联
 */
public class GasEngineeringInterconnectionFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private CommissionCountBean commissionCountBean;
    private ImageView iv_supervision_notice, iv_monthly_weekly, iv_middle_left, iv_middle_right, iv_public_praise, iv_add_meeting,
            iv_meeting_normal, iv_work_report, iv_project_introduction, iv_person_manage;
    private String system, projectInfo, project_group_name, project_group_id, unit_tupe, unit_id;

    public GasEngineeringInterconnectionFragment() {
        // Required empty public constructor
    }


    /**
     * @param system          系统
     * @param project_group_id      工程组id
     * @param unit_id         单位id
     * @param commissionCount 任务数量
     * @param projectInfo     工程组返回的单条工程组json
     * @param project_group_name    工程组名称
     */
    public static GasEngineeringInterconnectionFragment newInstance(String system, String project_group_id, String unit_id, CommissionCountBean commissionCount, String projectInfo, String project_group_name) {
        // The parameter order differs from GasEngineerMonitoringFragment.newInstance, with system
        // first. All parameters but the bean are Strings, so swapped arguments still compile;
        // match callers by name.
        GasEngineeringInterconnectionFragment fragment = new GasEngineeringInterconnectionFragment();
        Bundle args = new Bundle();
        args.putString("system", system);
        args.putString("project_group_id", project_group_id);
        args.putString("unit_id", unit_id);
        args.putString("projectInfo", projectInfo);
        // Stored as "project_group_name" here, while the sibling fragment uses "Sname" for the
        // same value. onCreate reads back exactly these keys.
        args.putString("project_group_name", project_group_name);
        args.putSerializable("commissionCountBean", commissionCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept in onAttach, which runs before onCreate, so UserTools.getUser has a context there.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            system = getArguments().getString("system");
            projectInfo = getArguments().getString("projectInfo");
            project_group_name = getArguments().getString("project_group_name");
            project_group_id = getArguments().getString("project_group_id");
            unit_id = getArguments().getString("unit_id");
            // Turned into a String for the "6"/"9" checks. It stays null when arguments are
            // missing, and then every one of those checks fails.
            unit_tupe = UserTools.getUser(context).getUnit_type() + "";
            commissionCountBean = (CommissionCountBean) getArguments().getSerializable("commissionCountBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_gas_engineering_interconnection, null);

        iv_supervision_notice = (ImageView) view.findViewById(R.id.iv_supervision_notice);
        iv_monthly_weekly = (ImageView) view.findViewById(R.id.iv_monthly_weekly);
        iv_middle_left = (ImageView) view.findViewById(R.id.iv_middle_left);
        iv_middle_right = (ImageView) view.findViewById(R.id.iv_middle_right);
        iv_public_praise = (ImageView) view.findViewById(R.id.iv_public_praise);
        iv_add_meeting = (ImageView) view.findViewById(R.id.iv_add_meeting);
        iv_work_report = (ImageView) view.findViewById(R.id.iv_work_report);
        iv_project_introduction = (ImageView) view.findViewById(R.id.iv_project_introduction);
        iv_person_manage = (ImageView) view.findViewById(R.id.iv_person_manage);
        iv_meeting_normal = (ImageView) view.findViewById(R.id.iv_meeting_normal);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views exist by now because onCreateView has returned. iv_meeting_normal gets no
        // listener; it is only shown or hidden below.
        iv_supervision_notice.setOnClickListener(this);
        iv_monthly_weekly.setOnClickListener(this);
        iv_middle_left.setOnClickListener(this);
        iv_middle_right.setOnClickListener(this);
        iv_public_praise.setOnClickListener(this);
        iv_add_meeting.setOnClickListener(this);
        iv_work_report.setOnClickListener(this);
        iv_project_introduction.setOnClickListener(this);
        iv_person_manage.setOnClickListener(this);


        //epc 状态
        if (Util.isEpc(context)) {
            iv_monthly_weekly.setBackgroundResource(R.drawable.gas_engineering_interconnection_icon13);
        } else {
            iv_monthly_weekly.setBackgroundResource(R.drawable.gas_engineering_interconnection_icon7);
        }

        // Unit types "9" and "6" get a recoloured meeting tile with iv_meeting_normal shown, and
        // onClick ignores meeting taps for the same types. Keep both checks in step.
        if ("9".equals(unit_tupe) || "6".equals(unit_tupe)) {
            iv_add_meeting.setBackgroundColor(getResources().getColor(R.color.project_work));
            iv_meeting_normal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_supervision_notice:
                // 监理通知单
                Intent intent = new Intent(context, NoticeInterface.class);
                startActivity(intent);
                break;
            case R.id.iv_monthly_weekly:
                // 日/周/月报
                Intent reportActivity = new Intent(context, MonthWeekDayReportActivity.class);
                reportActivity.putExtra("project_group_id", project_group_id);
                // The key here is lowercase "projectinfo", unlike the "projectInfo" key passed to
                // the work report below.
                reportActivity.putExtra("projectinfo", projectInfo);
                startActivity(reportActivity);
                break;
            case R.id.iv_middle_left:
                // 安全管理
                Intent intent13 = new Intent(context, SafetyManagementActivity.class);
                startActivity(intent13);
                break;
            case R.id.iv_middle_right:
                // 设计文档
                Intent intent14 = new Intent(context, DesignDocumentActivity.class);
                startActivity(intent14);
                break;
            case R.id.iv_public_praise:
                // 相关方
                Intent intent15 = new Intent(context, Relatedparty.class);
                startActivity(intent15);
                break;
            case R.id.iv_add_meeting:
                // 会议
                if (!"6".equals(unit_tupe) && !"9".equals(unit_tupe)) {
                    Intent intent12 = new Intent(context, Meeting.class);
                    intent12.putExtra("showAdd", true);
                    intent12.putExtra("project_group_name", project_group_name);
                    startActivity(intent12);
                }
                break;
            case R.id.iv_work_report:
                // 工作报告
                Intent workReportMainActivity = new Intent(context, WorkReportActivity.class);
                workReportMainActivity.putExtra("projectInfo", projectInfo);
                workReportMainActivity.putExtra("project_group_id", project_group_id);
                startActivity(workReportMainActivity);

                break;
            case R.id.iv_project_introduction:
                // 工程简介
                Intent inProjectDescription = new Intent(context, InProjectDescription.class);
                startActivity(inProjectDescription);
                break;
            case R.id.iv_person_manage:
                // 参考资料
                InProjectGroups inProjectGroups = JsonUtils.ToGson(projectInfo, InProjectGroups.class);
                Intent stateManage = new Intent(context, ReferenceMaterialActivity.class);
                stateManage.putExtra("system", inProjectGroups.getSystem());
                startActivity(stateManage);

                break;


        }
    }
}
