package com.mellania.ejianli.ui.dailymanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.ui.FloorList_mian;
import com.mellania.ejianli.ui.dailymanager.oa.OAManagerActivity;
import com.mellania.ejianli.ui.dailymanager.workloadmanage.WorkLoadManageActivity;
import com.mellania.ejianli.ui.forcedranking.ForcedRankingActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanSignHuizongListActivity;
import com.mellania.ejianli.ui.jlhl.task.WorkPathActivity;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilVar;

/**
 * An entry grid. Each icon opens one feature screen, and a badge shows the pending gclgl_count.
 */
public class TeamWorkManagementFragment extends Fragment implements View.OnClickListener {
    private ImageView iv_work_count;
    private ImageView iv_technology;
    private ImageView iv_work_total;
    private ImageView iv_quality_manage;

    private ImageView iv_construction_inspection;
    private ImageView iv_orbit;
    private ImageView iv_forced_ranking;
    private ImageView iv_project_check;
    private String unit_id;
    private String Sname;
    private String project_group_id;
    private String projectInfo;
    private String system;
    private Context context;
    private String unit_tupe;
    private TextView tv_right_num;
    private CommissionCountBean commissionCountBean;


    /**
     * All values go into the arguments Bundle so they survive fragment recreation. The bean is
     * stored as a Serializable.
     */
    public static TeamWorkManagementFragment newInstance(String unit_id, String project_group_id, String Sname, String projectInfo, String system, CommissionCountBean commissionCountBean) {

        TeamWorkManagementFragment fragment = new TeamWorkManagementFragment();
        Bundle args = new Bundle();
        args.putString("unit_id", unit_id);
        args.putString("project_group_id", project_group_id);
        args.putString("Sname", Sname);
        args.putString("projectInfo", projectInfo);
        args.putString("system", system);
        args.putSerializable("commissionCountBean", commissionCountBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Set before onCreate runs. onCreate needs it to look up the user, and onClick uses it to
        // build intents.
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
            // unit_tupe is filled only when arguments exist. The unit type is turned into a String
            // by concatenation.
            unit_tupe = UserTools.getUser(context).getUnit_type() + "";
            commissionCountBean = (CommissionCountBean) getArguments().getSerializable("commissionCountBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent is passed, so the root's XML layout parameters are not applied.
        View inflate = inflater.inflate(R.layout.fragment_team_work_manage, null);
        iv_work_count = (ImageView) inflate.findViewById(R.id.iv_work_count);
        iv_technology = (ImageView) inflate.findViewById(R.id.iv_technology);
        iv_work_total = (ImageView) inflate.findViewById(R.id.iv_work_total);
        iv_quality_manage = (ImageView) inflate.findViewById(R.id.iv_quality_manage);

        iv_construction_inspection = (ImageView) inflate.findViewById(R.id.iv_construction_inspection);
        iv_orbit = (ImageView) inflate.findViewById(R.id.iv_orbit);
        iv_forced_ranking = (ImageView) inflate.findViewById(R.id.iv_forced_ranking);
        iv_project_check = (ImageView) inflate.findViewById(R.id.iv_project_check);
        tv_right_num = ((TextView) inflate.findViewById(R.id.tv_right_num));
        return inflate;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here because the views exist only after onCreateView has run.
        iv_work_count.setOnClickListener(this);
        iv_work_total.setOnClickListener(this);
        iv_technology.setOnClickListener(this);
        iv_quality_manage.setOnClickListener(this);


        iv_construction_inspection.setOnClickListener(this);
        iv_orbit.setOnClickListener(this);
        iv_forced_ranking.setOnClickListener(this);
        iv_project_check.setOnClickListener(this);
        // The badge is shown only when the count parses to more than 0. For example, "3" shows 3,
        // while "0" hides it. Here count itself is assumed non-null whenever the bean is.
        if (commissionCountBean != null && Util.parseInt(commissionCountBean.count.gclgl_count) > 0) {
            tv_right_num.setText(commissionCountBean.count.gclgl_count);
            tv_right_num.setVisibility(View.VISIBLE);
        } else {
            tv_right_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_work_count:
                // This entry opens no screen; it only shows a toast.
                ToastUtils.shortgmsg(context, "暂未开通！");
                break;
            case R.id.iv_work_total:
                //工程量管理
                Intent intent = new Intent(context, WorkLoadManageActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_technology:
                Intent intent2 = new Intent(getActivity(), ReportSchemeAcceptanceActivity.class);
                intent2.putExtra("type","sgjsjdjl");
                intent2.putExtra("showRemind", true);
                startActivity(intent2);
                break;
            case R.id.iv_quality_manage:

                Intent floorListIntent = new Intent(context, FloorList_mian.class);
                // These extras make FloorList_mian jump directly to the construction task page.
                floorListIntent.putExtra("Floor_intent_id", "1");
                floorListIntent.putExtra("isSkipPage", true);
                floorListIntent.putExtra("toPage", UtilVar.TO_PAGE_GCHL_FLOOR_SHIGONG_TASK);
                startActivity(floorListIntent);
                break;
            case R.id.iv_construction_inspection:
                Intent intent4 = new Intent(context, ShigongbaoyanSignHuizongListActivity.class);
                startActivity(intent4);
                break;
            case R.id.iv_orbit:
                Intent intent3 = new Intent(context, WorkPathActivity.class);
                startActivity(intent3);
                break;
            case R.id.iv_forced_ranking:
                Intent intent5 = new Intent(context, ForcedRankingActivity.class);
                startActivity(intent5);
                break;
            case R.id.iv_project_check:
                Intent intent6 = new Intent(context, OAManagerActivity.class);
                // This is the only entry that forwards project_group_id to its target screen.
                intent6.putExtra("project_group_id",project_group_id);
                startActivity(intent6);
                break;
            default:
                break;
        }
    }
}
