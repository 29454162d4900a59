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
import com.mellania.ejianli.ui.jlhl.task.proceednotifition.ProceedNotifitionList;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UserTools;

/**
 * Three-tile meeting and notice grid. token, project_group_name and unit_tupe come from stored
 * state, not from the arguments.
 */
public class MeetingNoticeFragment extends Fragment implements View.OnClickListener {

    private ImageView iv_meeting;
    private CommissionCountBean commissionCountBean;
    private ImageView iv_notice;
    private ImageView iv_work_communicate;
    private String project_group_id;
    private String system;
    private String Sname;
    private Context context;
    private String token;
    private String project_group_name;
    private String unit_tupe;

    /**
     * Argument order differs from MarketManageFragment.newInstance: project_group_id comes before
     * system here.
     */
    public static MeetingNoticeFragment newInstance(String project_group_id, String system, String Sname, CommissionCountBean commissionCountBean) {
        MeetingNoticeFragment fragment = new MeetingNoticeFragment();
        Bundle args = new Bundle();
        args.putString("project_group_id", project_group_id);
        args.putString("system", system);
        args.putString("Sname", Sname);
        args.putSerializable("commissionCountBean", commissionCountBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            project_group_id = getArguments().getString("project_group_id");
            system = getArguments().getString("system");
            Sname = getArguments().getString("Sname");
            commissionCountBean = (CommissionCountBean) getArguments().getSerializable("commissionCountBean");
        }
        // Read outside the arguments check, so these are filled even without newInstance. token
        // and project_group_name default to null.
        token = SpUtils.getInstance(context).get("token", null);
        project_group_name = SpUtils.getInstance(context).getString("project_group_name", null);
        // Uses the context stored in onAttach, which runs before onCreate.
        unit_tupe = UserTools.getUser(context).getUnit_type() + "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meeting_notice, null);
        /**
         * 【会议通知】模块
         */
        iv_meeting = (ImageView) view.findViewById(R.id.iv_meeting);
        iv_notice = (ImageView) view.findViewById(R.id.iv_notice);
        iv_work_communicate = (ImageView) view.findViewById(R.id.iv_work_communicate);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        iv_meeting.setOnClickListener(this);
        iv_notice.setOnClickListener(this);
        iv_work_communicate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_meeting: {
                Intent intent = new Intent(context, Meeting.class);
                // meeting_belong 1 and comefrom "ShigongfangManageActivity" go to Meeting with the
                // project. project_group_name comes from preferences and may be null.
                intent.putExtra("meeting_belong", 1);
                intent.putExtra("projectId", project_group_id);
                intent.putExtra("comefrom", "ShigongfangManageActivity");
                intent.putExtra("showAdd", true);
                intent.putExtra("project_group_name", project_group_name);
                startActivity(intent);
                break;
            }
            case R.id.iv_notice: {
                // Opened with no extras.
                Intent warnOption = new Intent(context, ProceedNotifitionList.class);
                startActivity(warnOption);
                break;
            }
            case R.id.iv_work_communicate: {
                Intent intent_communicate = new Intent(context, ReleaseTaskActivity.class);
                intent_communicate.putExtra("projectId", project_group_id);
                startActivity(intent_communicate);
                break;
            }
        }
    }
}
