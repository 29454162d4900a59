package com.mellania.ejianli.ui.dynamicmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetProjects;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.imagedata.ProjectListActivity;
import com.mellania.ejianli.utils.UtilLog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class JianChaTongJiActivity extends BaseActivity {

    private LinearLayout               ll_project;
    private TextView                   tv_project_name;
    private TabLayout                  tl_tongji;
    private ViewPager                  vp_tongji;
    private JianChaAdapter             jianChaAdapter;
    private List<String>               tab_names = new ArrayList<>();
    /**
     * Request code for the project picker. It is matched in onActivityResult.
     */
    private final int TO_CHOOSE_PROJECT = 1;
    private       List<JianChaTongjiFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_jiancha_tongji);
        fetchIntent();
        bindViews();
        bindListener();
        // Runs after bindViews because it attaches the adapter to vp_tongji.
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current project and the fragment data unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_CHOOSE_PROJECT:
                    if (data != null) {
                        // Only the first chosen project is used. The picker is opened with
                        // is_danxuan=true.
                        List<GetProjects.ProjectInfo> projectInfos = (List<GetProjects.ProjectInfo>) data.getSerializableExtra("projects");
                        if (projectInfos != null && projectInfos.size() > 0) {
                            tv_project_name.setText(projectInfos.get(0).name);
                            changeChildData(projectInfos.get(0).project_id);
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Sends the same project to every tab so both tabs stay in step.
     */
    private void changeChildData(String project_id) {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).changeData(project_id);
        }
    }

    private void bindListener() {
        ll_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectListActivity.class);
                intent.putExtra("is_danxuan",true);
                startActivityForResult(intent, TO_CHOOSE_PROJECT);
            }
        });

    }

    private void initData() {
        setBaseTitle("检查统计项");

        // Tab order must match the fragments list. getCount uses tab_names while getItem indexes
        // fragments, so both lists must have the same length.
        tab_names.add("室内");
        tab_names.add("室外");

        JianChaTongjiFragment fragment1 = new JianChaTongjiFragment();
        JianChaTongjiFragment fragment2 = new JianChaTongjiFragment();

        Bundle bundle1 = new Bundle();
        // Each tab differs only by template_id: "1" for the first tab, "2" for the second.
        bundle1.putString("template_id", "1");
        fragment1.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putString("template_id", "2");
        fragment2.setArguments(bundle2);

        fragments.add(fragment1);
        fragments.add(fragment2);
        // After recreation the pager reuses the restored fragments, so keep those in the list.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof JianChaTongjiFragment && f.getArguments() != null) {
                int index = "2".equals(f.getArguments().getString("template_id")) ? 1 : 0;
                fragments.set(index, (JianChaTongjiFragment) f);
            }
        }

        jianChaAdapter = new JianChaAdapter(getSupportFragmentManager());
        vp_tongji.setAdapter(jianChaAdapter);
        tl_tongji.setupWithViewPager(vp_tongji);
    }

    private void bindViews() {
        ll_project = (LinearLayout) findViewById(R.id.ll_project);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tl_tongji = (TabLayout) findViewById(R.id.tl_tongji);
        vp_tongji = (ViewPager) findViewById(R.id.vp_tongji);
    }

    private void fetchIntent() {
    }

    private class JianChaAdapter extends FragmentPagerAdapter {

        public JianChaAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragments, so changeChildData reaches the same instances the
            // pager shows.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return tab_names.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            UtilLog.e("tag",tab_names.get(position));
            return tab_names.get(position);
        }
    }
}
