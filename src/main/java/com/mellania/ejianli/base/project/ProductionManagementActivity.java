package com.mellania.ejianli.base.project;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mellania.R;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * Menu of six tiles. Every tile click shows the same short toast and opens no other screen.
 */
public class ProductionManagementActivity extends com.mellania.ejianli.ui.BaseActivity {

    private LinearLayout ll_item_1;
    private LinearLayout ll_item_2;
    private RelativeLayout rl_temporary_management;
    private ImageView iv_temporary_management;
    private RelativeLayout rl_construction_schedule;
    private ImageView iv_construction_schedule;
    private RelativeLayout rl_labor_management;
    private ImageView iv_labor_management;
    private RelativeLayout rl_man_machine_material;
    private ImageView iv_man_machine_material;
    private RelativeLayout rl_task_allocation;
    private ImageView iv_task_allocation;
    private RelativeLayout rl_team_personnel_management;
    private ImageView iv_team_personnel_management;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_production_management);

        setBaseTitle("生产管理");
        // fetchIntent reads no extras, so this screen takes no input from whoever launches it.
        fetchIntent();
        bindViews();
        bindListener();
    }

    /**
     * Passing this compiles only because the base activity implements View.OnClickListener, whose
     * onClick this class overrides below.
     */
    private void bindListener() {
        rl_temporary_management.setOnClickListener(this);
        rl_construction_schedule.setOnClickListener(this);
        rl_labor_management.setOnClickListener(this);
        rl_man_machine_material.setOnClickListener(this);
        rl_task_allocation.setOnClickListener(this);
        rl_team_personnel_management.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first; ids missing from the switch get no further handling here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_team_personnel_management:
                ToastUtils.shortgmsg(context,"此功能暂未开通");
                break;
            case R.id.rl_task_allocation:
                ToastUtils.shortgmsg(context,"此功能暂未开通");
                break;
            case R.id.rl_man_machine_material:
                ToastUtils.shortgmsg(context,"此功能暂未开通");
                break;
            case R.id.rl_labor_management:
                ToastUtils.shortgmsg(context,"此功能暂未开通");
                break;
            case R.id.rl_construction_schedule:
                ToastUtils.shortgmsg(context,"此功能暂未开通");
                break;
            case R.id.rl_temporary_management:
                ToastUtils.shortgmsg(context,"此功能暂未开通");
                break;
        }
    }

    /**
     * Every id must exist in activity_production_management. Otherwise findViewById returns null
     * and bindListener throws when setting that tile's listener.
     */
    private void bindViews() {
        ll_item_1 = (LinearLayout) findViewById(R.id.ll_item_1);
        rl_temporary_management = (RelativeLayout) findViewById(R.id.rl_temporary_management);
        iv_temporary_management = (ImageView) findViewById(R.id.iv_temporary_management);
        rl_construction_schedule = (RelativeLayout) findViewById(R.id.rl_construction_schedule);
        iv_construction_schedule = (ImageView) findViewById(R.id.iv_construction_schedule);
        rl_labor_management = (RelativeLayout) findViewById(R.id.rl_labor_management);
        iv_labor_management = (ImageView) findViewById(R.id.iv_labor_management);
        ll_item_2 = (LinearLayout) findViewById(R.id.ll_item_2);
        rl_man_machine_material = (RelativeLayout) findViewById(R.id.rl_man_machine_material);
        iv_man_machine_material = (ImageView) findViewById(R.id.iv_man_machine_material);
        rl_task_allocation = (RelativeLayout) findViewById(R.id.rl_task_allocation);
        iv_task_allocation = (ImageView) findViewById(R.id.iv_task_allocation);
        rl_team_personnel_management = (RelativeLayout) findViewById(R.id.rl_team_personnel_management);
        iv_team_personnel_management = (ImageView) findViewById(R.id.iv_team_personnel_management);
    }

    private void fetchIntent() {

    }
}
