package com.mellania.ejianli.ui.dailymanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mellania.ejianli.ui.qhj.checkcountscore.CheckCountActivity;
import com.mellania.ejianli.ui.qhj.inspectioncheck.LookInspectionCheckActivity;
import com.mellania.ejianli.ui.qhj.inspectioncount.InspectionCountListActivity;
import com.mellania.ejianli.ui.qhj.inspectionplan.QhInspectionPlanActivity;
import com.mellania.ejianli.ui.qhj.locallight.LocalLightActivity;
import com.mellania.ejianli.ui.qhj.projectscore.ProjectScoreActivity;
import com.mellania.ejianli.ui.qhj.routinginspection.QhInspectionActivity;
import com.mellania.ejianli.ui.safemanager.KinTaiAnnounceActivity;
import com.mellania.ejianli.ui.zlaj.QualitySecurityCheckPalnActivity;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.utils.ToastUtils;

/**
 * Entry grid for safety and quality supervision. It shows a pending-patrol badge from the passed
 * counts, and offers the quality and safety plan entry only in Chongqing.
 */
public class SafetyQualitySupervisionFragment extends Fragment implements View.OnClickListener {


    private Context context;
    private LinearLayout ll_item_1;
    private LinearLayout ll_item_2;
    private ImageView iv_routing_inspection;
    private ImageView iv_inspection_plan;
    private ImageView iv_inspection_statistics;
    private ImageView iv_project_score;
    private ImageView iv_notice_manage;
    private ImageView iv_spot_highlights;
    private ImageView iv_self_inspection;
    private ImageView iv_self_statistics;
    private ImageView iv_self_score;
    private ScrollView sv_content;
    private String project_group_id;
    private String unit_id;
    private String Sname;
    private CommissionCountBean commissionCountBean;
    private String unit_tupe;
    private ImageView iv_safe_manage;
    private String project_group_name;
    private ImageView iv_construction_plan;
    private String system;
    private String projectInfo;
    private ImageView img_smart_construction_site;
    private ImageView iv_pre_work;
    private TextView tv_inspection_num;

    private ImageView iv_zlaj_plan;


    /**
     * The argument order differs from SafeManageFragment.newInstance: unit_id comes before
     * project_group_id, and projectInfo before system, so callers must not swap them. The values
     * are kept in the Bundle so they survive when the system recreates the fragment.
     */
    public static SafetyQualitySupervisionFragment newInstance(String unit_id, String project_group_id, String Sname, String projectInfo, String system, CommissionCountBean commissionCountBean, String project_group_name) {
        SafetyQualitySupervisionFragment fragment = new SafetyQualitySupervisionFragment();
        Bundle args = new Bundle();
        args.putString("unit_id", unit_id);
        args.putString("project_group_id", project_group_id);
        args.putString("Sname", Sname);
        args.putString("projectInfo", projectInfo);
        args.putString("system", system);
        args.putString("project_group_name", project_group_name);
        args.putSerializable("commissionCountBean", commissionCountBean);
        fragment.setArguments(args);
        return fragment;
    }

    //无参构造
    public SafetyQualitySupervisionFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is kept for intents and user lookups. onAttach runs before onCreate,
        // which already uses it.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            unit_id = getArguments().getString("unit_id");
            project_group_id = getArguments().getString("project_group_id");
            Sname = getArguments().getString("Sname");
            project_group_name = getArguments().getString("project_group_name");
            projectInfo = getArguments().getString("projectInfo");
            system = getArguments().getString("system");
            // This is set only when arguments exist, and appending "" makes the unit type a
            // string.
            unit_tupe = UserTools.getUser(context).getUnit_type() + "";
            commissionCountBean = (CommissionCountBean) getArguments().getSerializable("commissionCountBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_safety_quality_supervision, null);
        sv_content = (ScrollView) view.findViewById(R.id.sv_content);
        iv_safe_manage = (ImageView) view.findViewById(R.id.iv_safe_manage);
        ll_item_1 = (LinearLayout) view.findViewById(R.id.ll_item_1);
        iv_routing_inspection = (ImageView) view.findViewById(R.id.iv_routing_inspection);
        iv_inspection_plan = (ImageView) view.findViewById(R.id.iv_inspection_plan);
        iv_inspection_statistics = (ImageView) view.findViewById(R.id.iv_inspection_statistics);
        iv_project_score = (ImageView) view.findViewById(R.id.iv_project_score);
        iv_notice_manage = (ImageView) view.findViewById(R.id.iv_notice_manage);
        ll_item_2 = (LinearLayout) view.findViewById(R.id.ll_item_2);
        iv_spot_highlights = (ImageView) view.findViewById(R.id.iv_spot_highlights);
        iv_self_inspection = (ImageView) view.findViewById(R.id.iv_self_inspection);
        iv_self_statistics = (ImageView) view.findViewById(R.id.iv_self_statistics);
        iv_self_score = (ImageView) view.findViewById(R.id.iv_self_score);
        iv_construction_plan = (ImageView) view.findViewById(R.id.iv_construction_plan);
        img_smart_construction_site = (ImageView) view.findViewById(R.id.img_smart_construction_site);
        // The field is bound to R.id.img_zlaj, and onClick must switch on that id rather than on
        // the field's name.
        iv_zlaj_plan = (ImageView) view.findViewById(R.id.img_zlaj);
        iv_pre_work = (ImageView) view.findViewById(R.id.iv_pre_work);
        tv_inspection_num = (TextView) view.findViewById(R.id.tv_inspection_num);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        iv_safe_manage.setOnClickListener(this);
        iv_routing_inspection.setOnClickListener(this);
        iv_inspection_plan.setOnClickListener(this);
        iv_inspection_statistics.setOnClickListener(this);
        iv_project_score.setOnClickListener(this);
        iv_notice_manage.setOnClickListener(this);
        iv_spot_highlights.setOnClickListener(this);
        iv_self_inspection.setOnClickListener(this);
        iv_self_statistics.setOnClickListener(this);
        iv_self_score.setOnClickListener(this);
        iv_construction_plan.setOnClickListener(this);
        iv_zlaj_plan.setOnClickListener(this);
        iv_pre_work.setOnClickListener(this);
        img_smart_construction_site.setOnClickListener(this);
        // The badge shows only for a positive count. The empty check keeps parseInt from receiving
        // "", and the null checks cover a missing bean or count. For example, "3" shows the badge
        // and "0" hides it.
        if (commissionCountBean != null && commissionCountBean.count != null &&
                !TextUtils.isEmpty(commissionCountBean.count.qhj_patrol_third_count) && Integer.parseInt(commissionCountBean.count.qhj_patrol_third_count) > 0) {
            // The raw string is shown, not the parsed number, so "03" passes the check as 3 but is
            // displayed as "03".
            tv_inspection_num.setText(commissionCountBean.count.qhj_patrol_third_count);
            tv_inspection_num.setVisibility(View.VISIBLE);
        } else {
            tv_inspection_num.setVisibility(View.GONE);
        }
        // This entry is hidden everywhere outside Chongqing, so its click case can only be reached
        // there.
        if (Util.isChongQing(context)) {
            iv_zlaj_plan.setVisibility(View.VISIBLE);
        } else {
            iv_zlaj_plan.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_smart_construction_site:
                // Opens the project work screen at its first position with noChange set. The same
                // id is passed under both "projectId" and "project_group_id".
                Intent intent11 = new Intent(context, ProjectWorkActivity.class);
                intent11.putExtra("position", 0);
                intent11.putExtra("noChange", true);
                intent11.putExtra("projectId", project_group_id);
                intent11.putExtra("project_group_id", project_group_id);
                // The counts are attached only when present, so the receiving screen must cope
                // without them.
                if (commissionCountBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("commissionCountBean", commissionCountBean);
                    intent11.putExtras(bundle);
                }
                startActivity(intent11);
                break;
            case R.id.img_zlaj:
                Intent in = new Intent(context, QualitySecurityCheckPalnActivity.class);
                startActivity(in);
                break;
            case R.id.iv_routing_inspection:
                Intent mainIntent3 = new Intent(context, QhInspectionActivity.class);
                startActivity(mainIntent3);
                break;
            case R.id.iv_inspection_plan:
                Intent intentIsnpection = new Intent(context, QhInspectionPlanActivity.class);
                startActivity(intentIsnpection);
                break;
            case R.id.iv_inspection_statistics:
                Intent mainIntent = new Intent(context, InspectionCountListActivity.class);
                startActivity(mainIntent);
                break;
            case R.id.iv_project_score:
                Intent projectIntent = new Intent(context, ProjectScoreActivity.class);
                startActivity(projectIntent);
                break;
            case R.id.iv_notice_manage:
                Intent mainIntent2 = new Intent(context, KinTaiAnnounceActivity.class);
                startActivity(mainIntent2);
                break;
            case R.id.iv_spot_highlights:
                Intent mainIntents = new Intent(context, LocalLightActivity.class);
                startActivity(mainIntents);
                break;
            case R.id.iv_self_inspection:
                Intent SelfInspection = new Intent(context, LookInspectionCheckActivity.class);
                // Only this entry and the site and construction entries forward project_group_id.
                // The other screens open with no project id.
                SelfInspection.putExtra("project_group_id", project_group_id);
                startActivity(SelfInspection);
                break;
            case R.id.iv_self_score:
                // This entry has no screen yet and only shows a toast saying it is not open.
                ToastUtils.show("暂未开放");
                break;
            case R.id.iv_self_statistics:
                Intent CheckCount = new Intent(context, CheckCountActivity.class);
                startActivity(CheckCount);
                break;
            case R.id.iv_construction_plan:
                Intent reportScheme = new Intent(context, ReportSchemeAcceptanceActivity.class);
                reportScheme.putExtra("type", "sgfa");
                reportScheme.putExtra("showRemind", true);
                startActivity(reportScheme);
                break;
            case R.id.iv_pre_work:
                Util.openProjectConstruction(context, project_group_id);
                break;
            // Views not listed above are ignored.
            default:
                break;
        }
    }
}
