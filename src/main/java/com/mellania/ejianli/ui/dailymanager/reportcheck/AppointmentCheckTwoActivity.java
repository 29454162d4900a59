package com.mellania.ejianli.ui.dailymanager.reportcheck;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with pending and confirmed appointments for type "2", one AppointmentCheckFragment per
 * status.
 */
public class AppointmentCheckTwoActivity extends BaseActivity {
    private TabLayout tab_layout;
    private View view_top;
    private MainViewPager view_pager;
    private List<AppointmentCheckFragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_tab_pager);
        bindViews();
        initViewPager();
        setListener();
    }

    private void initViewPager() {
        setBaseTitle("预约验收");

        // The type is fixed at "2" here. Status "0" is the first tab and status "1" is the second.
        AppointmentCheckFragment recordCheckFragment1 = new AppointmentCheckFragment("2", "0");

        AppointmentCheckFragment recordCheckFragment2 = new AppointmentCheckFragment("2", "1");

        fragments.add(recordCheckFragment1);
        fragments.add(recordCheckFragment2);

        // Titles are matched to fragments by position, so both lists must keep the same order and
        // the same length.
        tabTitles.add("未确认");
        tabTitles.add("已确认");

        InspectionAdapter inspectionAdapter = new InspectionAdapter(getSupportFragmentManager());
        view_pager.setAdapter(inspectionAdapter);
        view_pager.setCurrentItem(0);
        view_pager.setOffscreenPageLimit(0);
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void bindViews() {
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
    }

    private void setListener() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    class InspectionAdapter extends FragmentPagerAdapter {

        public InspectionAdapter(FragmentManager fm) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
