package com.mellania.ejianli.ui.dailymanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.ui.InformListActivity;
import com.mellania.ejianli.ui.baoyan.BaoYanActivity;
import com.mellania.ejianli.ui.dynamicmanagement.DynamicManagementActivity;
import com.mellania.ejianli.ui.engineeringstate.GongChengGaiKuangMainActivity;
import com.mellania.ejianli.ui.jiaodi.JiaoDiProjectListActivity;
import com.mellania.ejianli.ui.schedule.ScheduleMainActivity;
import com.mellania.ejianli.ui.sitemanagement.ManageProjectListActivity;
import com.mellania.ejianli.ui.yanshou.YanshouProjectListActivity;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;

/**
 * Tile menu for the gas engineer monitoring page. Each image opens a screen from onClick, and the
 * signed-in user's unit type decides whether the ll_item_1 row is shown and which icons the middle
 * tiles carry.
 */
public class GasEngineerMonitoringFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private LinearLayout ll_item_1, ll_middle;
    private TextView tv_left_num2, tv_right_num;
    private ImageView iv_project_profile, iv_management_dynamics, iv_field_management, iv_inspection, iv_tell_sb, iv_check_accept, iv_other, iv_process_check, iv_middle_left, iv_left_normal, iv_middle_right, iv_right_normal;
    private String system, projectInfo, project_group_id, Sname, unit_id, unit_tupe;
    private int measureAuthority = -2;
    private CommissionCountBean commissionCountBean;
    private ScrollView sv_content;
    private ImageView iv_real_time_monitoring;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment GasEngineerMonitoringFragment.
     */
    public static GasEngineerMonitoringFragment newInstance(String unit_id, String project_group_id, String project_group_name, String projectinfo, String system, CommissionCountBean commissionCountBean) {
        GasEngineerMonitoringFragment fragment = new GasEngineerMonitoringFragment();
        // These keys must match the ones read in onCreate. The group name is stored under "Sname",
        // not "project_group_name".
        Bundle args = new Bundle();
        args.putString("unit_id", unit_id);
        args.putString("project_group_id", project_group_id);
        args.putString("Sname", project_group_name);
        args.putString("projectInfo", projectinfo);
        args.putString("system", system);
        args.putSerializable("commissionCountBean", commissionCountBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // onAttach runs before onCreate, so this context is already set when onCreate passes it to
        // UserTools.getUser.
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            unit_id = getArguments().getString("unit_id");
            project_group_id = getArguments().getString("project_group_id");
            Sname = getArguments().getString("Sname");
            projectInfo = getArguments().getString("projectInfo");
            system = getArguments().getString("system");
            // Appending "" turns the unit type into a String for the "4" check in
            // onActivityCreated. It is only set when arguments exist. Otherwise it stays null and
            // that check takes the non-"4" branch.
            unit_tupe = UserTools.getUser(context).getUnit_type() + "";
            commissionCountBean = (CommissionCountBean) getArguments().getSerializable("commissionCountBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gas_engineer_monitor, null);

        iv_project_profile = (ImageView) view.findViewById(R.id.iv_project_profile);
        iv_management_dynamics = (ImageView) view.findViewById(R.id.iv_management_dynamics);

        ll_item_1 = (LinearLayout) view.findViewById(R.id.ll_item_1);
        iv_field_management = (ImageView) view.findViewById(R.id.iv_field_management);
        iv_inspection = (ImageView) view.findViewById(R.id.iv_inspection);
        iv_tell_sb = (ImageView) view.findViewById(R.id.iv_tell_sb);
        iv_check_accept = (ImageView) view.findViewById(R.id.iv_check_accept);
        iv_other = (ImageView) view.findViewById(R.id.iv_other);
        iv_process_check = (ImageView) view.findViewById(R.id.iv_process_check);

        ll_middle = (LinearLayout) view.findViewById(R.id.ll_middle);
        iv_middle_left = (ImageView) view.findViewById(R.id.iv_middle_left);
        tv_left_num2 = (TextView) view.findViewById(R.id.tv_left_num2);
        iv_left_normal = (ImageView) view.findViewById(R.id.iv_left_normal);
        iv_middle_right = (ImageView) view.findViewById(R.id.iv_middle_right);
        tv_right_num = (TextView) view.findViewById(R.id.tv_right_num);
        iv_right_normal = (ImageView) view.findViewById(R.id.iv_right_normal);
        sv_content = (ScrollView) view.findViewById(R.id.sv_content);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached here because the views are assigned in onCreateView, which has
        // already returned.
        iv_project_profile.setOnClickListener(this);
        iv_management_dynamics.setOnClickListener(this);
        iv_field_management.setOnClickListener(this);
        iv_inspection.setOnClickListener(this);
        iv_tell_sb.setOnClickListener(this);//告诉设计院
        iv_check_accept.setOnClickListener(this);// 检查验收
        iv_other.setOnClickListener(this);// 其他
        iv_process_check.setOnClickListener(this);// 过程检查
        iv_middle_left.setOnClickListener(this);
        iv_middle_right.setOnClickListener(this);

        // Unit type "4" shows the extra row ll_item_1 and swaps the middle icons. Only the
        // pictures change: the middle tiles still open the schedule and notice screens in onClick.
        if ("4".equals(unit_tupe)) {
            ll_item_1.setVisibility(View.VISIBLE);
            iv_middle_left.setBackgroundResource(R.drawable.engineer_monitor_icon17);
            iv_middle_right.setBackgroundResource(R.drawable.engineer_monitor_icon13);

        } else {
            ll_item_1.setVisibility(View.GONE);
            iv_middle_left.setBackgroundResource(R.drawable.engineer_monitor_icon14);
            iv_middle_right.setBackgroundResource(R.drawable.engineer_monitor_icon22);
        }

    }


    @Override
    public void onClick(View v) {
        // Dispatch on view id. Only ids registered in onActivityCreated arrive here, and an id
        // without a case does nothing.
        switch (v.getId()) {
            case R.id.iv_project_profile:
                // 工程概况
                Intent intent2 = new Intent(context, GongChengGaiKuangMainActivity.class);
                startActivity(intent2);
                break;
            case R.id.iv_tell_sb:
                // 告诉设计院
                Intent intent6 = new Intent(context, JiaoDiProjectListActivity.class);
                startActivity(intent6);
                break;
            case R.id.iv_field_management:
                // 现场管理
                Intent intent3 = new Intent(context, ManageProjectListActivity.class);
                startActivity(intent3);
                break;
            case R.id.iv_management_dynamics:
                // 管理动态
                Intent intent5 = new Intent(context, DynamicManagementActivity.class);
                startActivity(intent5);
                break;
            case R.id.iv_inspection:
                // 报验
                Intent intent4 = new Intent(context, BaoYanActivity.class);
                startActivity(intent4);
                break;
            case R.id.iv_middle_left:
                // 进度计划
                Intent intent16 = new Intent(context, ScheduleMainActivity.class);
                // The schedule screen is the only target in this switch that receives the project
                // group id. The others start with no extras.
                intent16.putExtra("project_group_id", project_group_id);
                startActivity(intent16);
                break;
            case R.id.iv_middle_right:
                // 通知记录
                Intent intent7 = new Intent(context, InformListActivity.class);
                startActivity(intent7);
                break;
            case R.id.iv_check_accept:
                // 检查验收
                Intent intent11 = new Intent(context, YanshouProjectListActivity.class);
                startActivity(intent11);
                break;
            case R.id.iv_process_check:
                // 过程检查
                Util.openNewProcessCheck(context);
                break;

        }

    }
}
