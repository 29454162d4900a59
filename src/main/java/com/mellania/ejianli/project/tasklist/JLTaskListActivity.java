package com.mellania.ejianli.project.tasklist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.base.project.SearchHistoryActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Task list screen with four tabs over the same search API, one JLTaskFragment per condition.
 * Picking another project reloads all of them.
 */
public class JLTaskListActivity extends BaseActivity {


    private static final int REQUEST_CODE = 1;
    private LinearLayout ll_all;
    private LinearLayout ll_choose_project;
    private TextView tv_project_name;
    private TabLayout tab_layout;
    private MainViewPager view_pager;
    private String projectId;
    private String project_group_name;
    private String floor_name;
    private Boolean isProject;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private int task_belong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fetchIntent must run before initViewPager, because the fragments capture projectId and
        // task_belong when they are constructed.
        setViewTitle(R.layout.activity_jltask_list);
        fetchIntent();
        bindViews();
        setListener();
        initViewPager();
        setBaseTitle("任务列表");
        setRight2ResouceId(R.drawable.search);
        // The label starts with the "name" extra and is replaced by the name returned from the
        // project picker.
        tv_project_name.setText(floor_name);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        project_group_name = intent.getStringExtra("project_name");
        floor_name = intent.getStringExtra("name");
        isProject = intent.getBooleanExtra("isProject", false);
        task_belong = intent.getIntExtra("task_belong", -1);

    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
    }

    private void setListener() {
        ll_choose_project.setOnClickListener(this);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                view_pager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        Intent intent = new Intent(this, SearchHistoryActivity.class);
        // The search screen receives the same task_belong as the tabs. It defaults to -1 when the
        // intent did not carry one.
        intent.putExtra("task_belong", task_belong);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_choose_project:
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Only the id and name of the picked project are used here.
            floor_name = data.getStringExtra("name");
            projectId = data.getStringExtra("id");
            tv_project_name.setText(floor_name);
            data.getBooleanExtra("isProject", false);
            for (int i = 0; i < fragments.size(); i++) {
                // The cast holds because initViewPager fills fragments only with JLTaskFragment
                // instances.
                JLTaskFragment fragment = (JLTaskFragment) fragments.get(i);
                fragment.refresh(projectId);
            }

        }

    }


    private void initViewPager() {


        // The condition strings are the server filter values for each tab. "-1" is all, "1"
        // unfinished, "2" awaiting confirmation and "3" closed.
        JLTaskFragment totalTaskFragment = new JLTaskFragment("-1", projectId, task_belong);
        JLTaskFragment notFinishTaskFragment = new JLTaskFragment("1", projectId, task_belong);
        JLTaskFragment supervisor_unconfirmedTaskFragment = new JLTaskFragment("2", projectId, task_belong);
        JLTaskFragment finishTaskFragment = new JLTaskFragment("3", projectId, task_belong);

        // Titles and fragments must be added in the same order. The adapter pairs them by index.
        tabTitles.add("全部");
        tabTitles.add("未完成");
        tabTitles.add("待确认");
        tabTitles.add("已销项");
        fragments.add(totalTaskFragment);
        fragments.add(notFinishTaskFragment);
        fragments.add(supervisor_unconfirmedTaskFragment);
        fragments.add(finishTaskFragment);

        TaskAdapter adapter = new TaskAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        // Tab labels come from getPageTitle, so they follow tabTitles.
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
    }


    class TaskAdapter extends FragmentPagerAdapter {

        public TaskAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the kept instances, so refresh() in onActivityResult reaches the same
            // fragments the pager shows.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the pager reuses the restored fragments, so keep the list pointing at them.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return tabTitles.get(position);
        }
    }
}
