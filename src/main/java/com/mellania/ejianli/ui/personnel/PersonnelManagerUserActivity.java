package com.mellania.ejianli.ui.personnel;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

/**项目管理人员
 *
 */
public class PersonnelManagerUserActivity extends BaseActivity {

    private RelativeLayout rl_setting;
    private TextView tv_content;

    private String manager_name;
    private String manager_title;
    private String manager_unit_name;

    private TextView tv_name;
    private TextView tv_position;
    private TextView tv_company;
    /**
     * Shows the manager's name, title and unit received as extras. Nothing is loaded or saved
     * here. Missing extras arrive as null and show as empty text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_personnel_manager_user);
        setBaseTitle("项目考勤管理员");
        // bindViews and fetchIntent must both run before setData, which writes the extras into the
        // views.
        bindViews();
        fetchIntent();
        setData();
    }

    private void fetchIntent() {
        manager_name = getIntent().getStringExtra("manager_name");
        manager_title = getIntent().getStringExtra("manager_title");
        manager_unit_name = getIntent().getStringExtra("manager_unit_name");
    }

    private void bindViews() {
        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_company = (TextView) findViewById(R.id.tv_company);
    }

    private void setData() {
        tv_name.setText(manager_name);
        tv_position.setText(manager_title);
        tv_company.setText(manager_unit_name);
    }
}
