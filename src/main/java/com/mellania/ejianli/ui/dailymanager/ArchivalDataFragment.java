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
import com.mellania.ejianli.bean.BackCountBean;
import com.mellania.ejianli.ui.newhostory.HistoryMainActivity;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;

/**
 * Shows three image entries. Only the archival entry opens a screen; the monthly assessment and
 * assessment report entries just show a "not yet available" toast.
 */
public class ArchivalDataFragment extends Fragment implements View.OnClickListener {
    private String project_group_id;
    private Context context;
    private String system;
    private String unit_tupe;
    private ImageView iv_archival_data;
    private ImageView iv_month_test;
    private ImageView iv_test_report;
    private BackCountBean backCountBean;

    /**
     * The arguments go into the Bundle so they are restored when the system recreates the
     * fragment.
     */
    public static ArchivalDataFragment newInstance(String system, String project_group_id, BackCountBean backCountBean) {
        ArchivalDataFragment fragment = new ArchivalDataFragment();
        Bundle args = new Bundle();
        args.putString("project_group_id", project_group_id);
        args.putString("system", system);
        args.putSerializable("backCountBean", backCountBean);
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
            // This relies on the context stored in onAttach, which runs before onCreate. Appending
            // "" turns the unit type into a string. It is read only when arguments were passed;
            // otherwise it stays null.
            unit_tupe = UserTools.getUser(context).getUnit_type() + "";
            backCountBean = (BackCountBean) getArguments().getSerializable("backCountBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archival_data, null);
        iv_archival_data = view.findViewById(R.id.iv_archival_data);
        iv_month_test = view.findViewById(R.id.iv_month_test);
        iv_test_report = view.findViewById(R.id.iv_test_report);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has assigned all three image views.
        iv_archival_data.setOnClickListener(this);
        iv_month_test.setOnClickListener(this);
        iv_test_report.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_archival_data:
                // The history screen is opened without extras; project_group_id, system and
                // backCountBean are not passed on.
                Intent intent = new Intent(context, HistoryMainActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_month_test://月度考核
                ToastUtils.shortgmsg(context, "暂未开通！");
                break;
            case R.id.iv_test_report://考核报告
                ToastUtils.shortgmsg(context, "暂未开通！");
                break;
            default:
                break;

        }

    }
}
