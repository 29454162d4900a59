package com.mellania.ejianli.ui.gxys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UserTypeConstants;
import com.mellania.ejianli.utils.Util;

/**
 * 工序验收功能主界面
 */
public class GxysMainActivity extends BaseActivity {

    private RelativeLayout rlDrawModel;
    private RelativeLayout rlStartApplication;
    private TextView tvStartApplication;
    private TextView tvStartApplicationEl;
    private RelativeLayout rlEndApplication;
    private TextView tvEndApplication;
    private TextView tvEndApplicationEl;
    private RelativeLayout rlInform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_gxys_main);
        setBaseTitle("工序验收");
        bindViews();
        bindListeners();
        browseRecordAdd("20");
    }

    private void bindViews() {
        rlDrawModel = (RelativeLayout) findViewById(R.id.rl_draw_model);

        rlStartApplication = (RelativeLayout) findViewById(R.id.rl_start_application);
        tvStartApplication = (TextView) findViewById(R.id.tv_start_application);
        tvStartApplicationEl = (TextView) findViewById(R.id.tv_start_application_el);

        rlEndApplication = (RelativeLayout) findViewById(R.id.rl_end_application);
        tvEndApplication = (TextView) findViewById(R.id.tv_end_application);
        tvEndApplicationEl = (TextView) findViewById(R.id.tv_end_application_el);
        rlInform = (RelativeLayout) findViewById(R.id.rl_inform);

        // The stored unit type decides which rows are shown and how they are labelled. Contractors
        // and subcontractors initiate inspections. Supervision starts acceptance. The three
        // developer levels may draw plans but not start an application. Any other type keeps the
        // layout's defaults.
        int project_unit_type_id = Util.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));
        if (project_unit_type_id == UserTypeConstants.CONSTRUCTION_CONTRACTOR || project_unit_type_id == UserTypeConstants.CONSTRUCTION_SUBCONTRACT) {
            // 施工总包和施工分包
            rlDrawModel.setVisibility(View.GONE);

            tvStartApplication.setText("发起报验");
            tvStartApplicationEl.setText("Initiate  inspection");

            tvEndApplication.setText(getString(R.string.baoyan_jindu));
            tvEndApplicationEl.setText(getString(R.string.baoyan_jindu_el));
        } else {
            if (project_unit_type_id == UserTypeConstants.SUPERVISION_COMPANY) {
                // 监理单位；
                rlDrawModel.setVisibility(View.GONE);
                tvStartApplication.setText(getString(R.string.start_yanshou));
                tvStartApplicationEl.setText(getString(R.string.start_yanshou_el));
                tvEndApplication.setText(getString(R.string.yanshou_jindu));
                tvEndApplicationEl.setText(getString(R.string.yanshou_jindu_el));
            } else if ( project_unit_type_id == UserTypeConstants.DEVELOPER_GROUP_COMPANY||project_unit_type_id==UserTypeConstants.DEVELOPER_CITY_COMPANY ||project_unit_type_id ==UserTypeConstants.DEVELOPER_PROJECT_COMPANY) {
                //组织单位，项目公司
                rlDrawModel.setVisibility(View.VISIBLE);
                // Only the developer branch hides the start row. The progress row is never hidden.
                rlStartApplication.setVisibility(View.GONE);
                tvEndApplication.setText(getString(R.string.baoyan_jindu));
                tvEndApplicationEl.setText(getString(R.string.baoyan_jindu_el));
            }
        }
    }

    private void bindListeners() {
        // All four rows route to onClick, including any hidden above. A GONE row receives no
        // clicks.
        rlDrawModel.setOnClickListener(this);
        // 施工单位-发起报验
        rlStartApplication.setOnClickListener(this);

        rlEndApplication.setOnClickListener(this);
        rlInform.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the row ids below are matched.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_draw_model:
                // 画平面图
                intent = new Intent(this, GxysCengActivity.class);
                // Drawing and initiating both open GxysCengActivity and differ only in these
                // extras. pageType 2 also carries isjm, pageType 3 does not.
                intent.putExtra("pageType", 2);
                intent.putExtra("isjm",true);
                startActivity(intent);
                break;
            case R.id.rl_start_application:
                // 发起报验
                intent = new Intent(this, GxysCengActivity.class);
                intent.putExtra("pageType", 3);
                startActivity(intent);
                break;
            case R.id.rl_end_application:
                // 报验进度
                intent = new Intent(context, FirstCodeSelectListActivity.class);
                // Both flags are read by FirstCodeSelectListActivity and set how its list is
                // shown.
                intent.putExtra("hideChangeCode", true);
                intent.putExtra("selectLevel1", true);
                startActivity(intent);
                break;
            case R.id.rl_inform:
                // 已验收
                intent = new Intent(GxysMainActivity.this, GxysInformActivity.class);
                startActivity(intent);
                break;
        }
    }
}
