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
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.releaseManagement.ReleaseTaskActivity;
import com.mellania.ejianli.ui.InformListActivity;
import com.mellania.ejianli.ui.dailymanager.oa.OAManagerActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy.SafetyEducationActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanSignHuizongListActivity;
import com.mellania.ejianli.ui.jlhl.task.WorkPathActivity;
import com.mellania.ejianli.ui.safemanager.KinTaiAnnounceActivity;
import com.mellania.ejianli.utils.UserTools;

/**
 * Tile grid for the module named in the layout comment. Each tile only starts another screen,
 * forwarding project_group_id where the target takes it.
 */
public class MarketManageFragment extends Fragment implements View.OnClickListener {
    private ImageView iv_notice;
    private ImageView iv_meeting;
    private ImageView iv_custom_manage;
    private ImageView iv_construction_inspection;
    private ImageView iv_orbit;
    private ImageView iv_work_communicate;
    private ImageView iv_safe_educate;
    private ImageView iv_project_check;
    private Context context;
    private String system;
    private String project_group_id;
    private String unit_id;
    private String unit_tupe;

    private CommissionCountBean commissionCountBean;

    /**
     * Values travel in the arguments Bundle so the framework can restore them when it recreates
     * the fragment. commissionCountBean goes in as Serializable.
     */
    public static MarketManageFragment newInstance(String system, String project_group_id, String unit_id, CommissionCountBean commissionCountBean) {
        MarketManageFragment fragment = new MarketManageFragment();
        Bundle args = new Bundle();
        args.putString("system", system);
        args.putString("project_group_id", project_group_id);
        args.putString("unit_id", unit_id);
        args.putSerializable("commissionCountBean", commissionCountBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept because onCreate needs a Context for UserTools; onAttach always runs before onCreate.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            system = getArguments().getString("system");
            project_group_id = getArguments().getString("project_group_id");
            unit_id = getArguments().getString("unit_id");
            // Set only when arguments exist; otherwise unit_tupe stays null.
            unit_tupe = UserTools.getUser(context).getUnit_type() + "";
            commissionCountBean = (CommissionCountBean) getArguments().getSerializable("commissionCountBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_manage, null);

        /**
         * 【市场经营岗】模块
         */
        iv_notice = (ImageView) view.findViewById(R.id.iv_notice);
        iv_meeting = (ImageView) view.findViewById(R.id.iv_meeting);
        iv_custom_manage = (ImageView) view.findViewById(R.id.iv_custom_manage);
        iv_construction_inspection = (ImageView) view.findViewById(R.id.iv_construction_inspection);
        iv_orbit = (ImageView) view.findViewById(R.id.iv_orbit);
        iv_work_communicate = (ImageView) view.findViewById(R.id.iv_work_communicate);
        iv_safe_educate = (ImageView) view.findViewById(R.id.iv_safe_educate);
        iv_project_check = (ImageView) view.findViewById(R.id.iv_project_check);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached only after onCreateView has assigned every ImageView.
        iv_notice.setOnClickListener(this);
        iv_meeting.setOnClickListener(this);
        iv_custom_manage.setOnClickListener(this);
        iv_construction_inspection.setOnClickListener(this);
        iv_orbit.setOnClickListener(this);
        iv_work_communicate.setOnClickListener(this);
        iv_safe_educate.setOnClickListener(this);
        iv_project_check.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_notice: {
                Intent notice = new Intent(context, InformListActivity.class);
                // kind is "2" here; the light pages pass "0" to the same activity.
                notice.putExtra("kind", "2");
                startActivity(notice);
                break;
            }
            case R.id.iv_meeting: {
                Intent intent_meeting = new Intent(context, Meeting.class);
                // meeting_belong is 2 here; MeetingNoticeFragment passes 1 to the same Meeting
                // screen.
                intent_meeting.putExtra("meeting_belong", 2);
                intent_meeting.putExtra("showAdd", true);
                startActivity(intent_meeting);
                break;
            }
            case R.id.iv_custom_manage: {
                Intent intent_customMessage = new Intent(context,
                        KinTaiAnnounceActivity.class);
                startActivity(intent_customMessage);
                break;
            }
            case R.id.iv_construction_inspection: {
                Intent construction_intent = new Intent(context,
                        ShigongbaoyanSignHuizongListActivity.class);
                startActivity(construction_intent);
                break;
            }
            case R.id.iv_orbit: {
                Intent intent = new Intent(context, WorkPathActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.iv_work_communicate: {
                Intent intent_communicate = new Intent(context, ReleaseTaskActivity.class);
                // ReleaseTaskActivity receives the project as "projectId", while OAManagerActivity
                // below receives it as "project_group_id".
                intent_communicate.putExtra("projectId", project_group_id);
                startActivity(intent_communicate);
                break;
            }
            case R.id.iv_safe_educate: {
                Intent intent_safetyEducation = new Intent(context,
                        SafetyEducationActivity.class);
                startActivity(intent_safetyEducation);
                break;
            }
            case R.id.iv_project_check: {
                Intent intent_project_check = new Intent(context, OAManagerActivity.class);
                intent_project_check.putExtra("project_group_id", project_group_id);
                startActivity(intent_project_check);
                break;
            }
        }
    }
}
