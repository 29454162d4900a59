package com.mellania.ejianli.ui.jlhl.yjgl;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;

/**
 * Lets the user choose between the stored project group and the stored unit. The choice goes back
 * to ContingencyHandbookActivity as result extras.
 */
public class ContingencyHandbookSelectActivity extends BaseActivity {
    private ImageView iv_back;
    private View view_top;
    private TextView tv_unit;
    private TextView tv_project;
    private String unit_id;
    private String project_group_id;
    private String unit_name;
    private String project_group_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_contingency_handbook_select, R.id.ll_top, R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void initData() {
        tv_project.setText(project_group_name);
        tv_unit.setText(unit_name);
    }

    /**
     * All four values come from SpUtils, with "" when missing, not from the Intent.
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        project_group_name = SpUtils.getInstance(this).getString("project_group_name", "");
        unit_id = SpUtils.getInstance(this).getString("unit_id", "");
        unit_name = SpUtils.getInstance(this).getString("unit_name", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_top = findViewById(R.id.view_top);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_project = (TextView) findViewById(R.id.tv_project);

        // The top spacer is shown only on API 21+, matching the SDK check that makes the status
        // bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        this.iv_back.setOnClickListener(this);
        this.tv_project.setOnClickListener(this);
        this.tv_unit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_project:
                // The launching Intent is reused as the result, so any extras it already carried
                // are returned too.
                Intent project_intent = getIntent();
                project_intent.putExtra("project_group_id", project_group_id);
                project_intent.putExtra("project_group_name", project_group_name);
                project_intent.putExtra("unit_name", unit_name);
                project_intent.putExtra("unit_id", unit_id);
                setResult(Activity.RESULT_OK, project_intent);
                finish();
                break;
            // Only the unit extras are returned. The caller then reads project_group_id as absent
            // and stays in unit mode.
            case R.id.tv_unit:
                Intent unit_intent = getIntent();
                unit_intent.putExtra("unit_name", unit_name);
                unit_intent.putExtra("unit_id", unit_id);
                setResult(Activity.RESULT_OK, unit_intent);
                finish();
                break;
        }
    }
}
