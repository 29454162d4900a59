package com.mellania.ejianli.ui.jlhl.aqgl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.RoutinePatrolLocalActivity;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * Entry screen for safety patrol with two choices, of which only the local patrol opens anything.
 */
public class SafetyPatrolActivity extends BaseActivity {

    private LinearLayout mLl_jing_safety_patrol;
    private LinearLayout mLl_bendi_safety_patrol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.safety_patrol_aty);
        setBaseTitle("安全巡查");

        bindViews();
    }

    private void bindViews() {
        mLl_jing_safety_patrol = (LinearLayout) findViewById(R.id.ll_jing_safety_patrol);
        mLl_bendi_safety_patrol = (LinearLayout) findViewById(R.id.ll_bendi_safety_patrol);

        mLl_jing_safety_patrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This choice only shows a toast; no screen is opened.
                ToastUtils.shortgmsg(context, "当前模块未开通");
            }
        });
        mLl_bendi_safety_patrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local patrol opens RoutinePatrolLocalActivity with no extras.
                Intent intent = new Intent(context, RoutinePatrolLocalActivity.class);
                startActivity(intent);
            }
        });
    }
}
