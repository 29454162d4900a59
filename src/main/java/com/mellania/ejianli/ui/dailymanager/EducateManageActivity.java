package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy.SafetyEducationActivity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.AqjsjdLWMainActivity;
import com.mellania.ejianli.ui.jlhl.jypx.sjjy.BeThirdEducationActivity;
import com.mellania.ejianli.utils.SpUtils;

/**
 * Menu screen with a back button and three education entries. Each tile only starts another
 * screen.
 */
public class EducateManageActivity extends BaseActivity {

    private ImageView iv_back, iv_sanjijiaoyu, iv_jishujiaodi, iv_qitajiaoyu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_educate_manage, R.id.rl_top, R.id.sv);
        fetchIntent();
        bindViews();
        setListener();
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_sanjijiaoyu = (ImageView) findViewById(R.id.iv_sanjijiaoyu);
        iv_jishujiaodi = (ImageView) findViewById(R.id.iv_jishujiaodi);
        iv_qitajiaoyu = (ImageView) findViewById(R.id.iv_qitajiaoyu);
    }

    private void setListener() {
        // Clicks go to this activity's onClick override. It calls BaseActivity's onClick first for
        // every view, then switches on the id.
        iv_back.setOnClickListener(this);
        iv_sanjijiaoyu.setOnClickListener(this);
        iv_jishujiaodi.setOnClickListener(this);
        iv_qitajiaoyu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_sanjijiaoyu:
                intent = new Intent(context, BeThirdEducationActivity.class);
                // The project group id is read from shared preferences at click time, so it holds
                // the last saved value, or "" if none was saved.
                intent.putExtra("project_group_id",SpUtils.getInstance(context).getString("project_group_id",""));
                startActivity(intent);
                break;
            case R.id.iv_jishujiaodi:
                startActivity(new Intent(context, AqjsjdLWMainActivity.class));
                break;
            case R.id.iv_qitajiaoyu:
                startActivity(new Intent(context, SafetyEducationActivity.class));
                break;


        }
    }

    private void fetchIntent() {

    }
}
