package com.mellania.ejianli.ui.designchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

public class GroupManagementActivity extends BaseActivity {

    private TextView tv_urgent, tv_nourgent;
    private MainViewPager vp_change_list;
    private List<UrgentFragment> fragments = new ArrayList<>();
    private String project_group_id, approver_name, approver_user_id, manager_user_id, manager_name, approver_user_title, manager_user_title, token;
    private ImageView iv_back, iv_setting;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewLoad(R.layout.activity_group_management,R.id.ll_head,R.id.ll_content);

        // fetchIntent must come before initViewPager, because the fragments take project_group_id
        // and manager_user_id when they are created.
        fetchIntent();

        bindViews();

        initViewPager();

        bindListener();

        initData();
    }

    private void initViewPager() {

        // Page 0 is non-urgent ("0") and page 1 is urgent ("1"). The tab handlers in onClick rely
        // on this order.
        UrgentFragment nourgent = new UrgentFragment(project_group_id, "0", manager_user_id);
        UrgentFragment urgent = new UrgentFragment(project_group_id, "1", manager_user_id);

        fragments.add(nourgent);
        fragments.add(urgent);

        UrgentAdapter adapter = new UrgentAdapter(getSupportFragmentManager());
        vp_change_list.setAdapter(adapter);
        // Page 0 matches the tab highlighted in initData.
        vp_change_list.setCurrentItem(0);
        // With two pages, a limit of 1 keeps both fragments alive while switching.
        vp_change_list.setOffscreenPageLimit(1);
    }

    /**
     * Must agree with setCurrentItem(0): the non-urgent tab starts selected and red.
     */
    private void initData() {
        // 默认显示一般变更
        tv_title.setText("小组管理");
        tv_nourgent.setTextColor(getResources().getColor(R.color.font_red));
        tv_urgent.setTextColor(getResources().getColor(R.color.font_black));
        tv_urgent.setSelected(false);
        tv_nourgent.setSelected(true);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_urgent:
                tv_urgent.setSelected(true);
                tv_nourgent.setSelected(false);

                tv_urgent.setTextColor(getResources().getColor(R.color.font_red));
                tv_nourgent.setTextColor(getResources().getColor(R.color.font_black));

                vp_change_list.setCurrentItem(1);
                break;
            case R.id.tv_nourgent:
                tv_urgent.setSelected(false);
                tv_nourgent.setSelected(true);

                tv_nourgent.setTextColor(getResources().getColor(R.color.font_red));
                tv_urgent.setTextColor(getResources().getColor(R.color.font_black));

                vp_change_list.setCurrentItem(0);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_setting:
                Intent intent = new Intent(GroupManagementActivity.this, GroupManagementSettingsActivity.class);
                // An extra is only added when its id is non-null, so the settings screen sees it
                // as missing rather than null. This block is the same as in onRight1Click, so
                // change both together.
                if (manager_user_id!=null){
                    intent.putExtra("manager_user_id",manager_user_id);
                    intent.putExtra("manager_name",manager_name);
                    intent.putExtra("manager_user_title",manager_user_title);
                }
                if (approver_user_id!=null){
                    intent.putExtra("approver_user_id",approver_user_id);
                    intent.putExtra("approver_name",approver_name);
                    intent.putExtra("approver_user_title",approver_user_title);
                }
                intent.putExtra("project_group_id", project_group_id);
                // Request code 1 is the only code handled in onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }

    private void bindListener() {
        tv_urgent.setOnClickListener(this);
        tv_nourgent.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        Intent intent = new Intent(GroupManagementActivity.this, GroupManagementSettingsActivity.class);
        if (manager_user_id!=null){
            intent.putExtra("manager_user_id",manager_user_id);
            intent.putExtra("manager_name",manager_name);
            intent.putExtra("manager_user_title",manager_user_title);
        }
        if (approver_user_id!=null){
            intent.putExtra("approver_user_id",approver_user_id);
            intent.putExtra("approver_name",approver_name);
            intent.putExtra("approver_user_title",approver_user_title);
        }
        intent.putExtra("project_group_id", project_group_id);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the current values unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Only the manager name and id are refreshed. The titles and approver fields
                    // keep their launch values. Fragments that already exist keep the
                    // manager_user_id they were created with.
                    manager_name = data.getStringExtra("manager_name");
                    manager_user_id = data.getStringExtra("manager_user_id");
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);

        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        approver_name = intent.getStringExtra("approver_name");
        approver_user_id = intent.getStringExtra("approver_user_id");
        manager_name = intent.getStringExtra("manager_name");
        manager_user_id = intent.getStringExtra("manager_user_id");
        approver_user_title = intent.getStringExtra("approver_user_title");
        manager_user_title = intent.getStringExtra("manager_user_title");
    }


    private void bindViews() {
        tv_urgent = (TextView) findViewById(R.id.tv_urgent);
        tv_nourgent = (TextView) findViewById(R.id.tv_nourgent);
        vp_change_list = (MainViewPager) findViewById(R.id.vp_change_list);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);

    }


    //变更列表 页面适配器
    class UrgentAdapter extends FragmentPagerAdapter {

        public UrgentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
