package com.mellania.ejianli.ui.dailymanager.reportcheck;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two AppointmentCheckFragment tabs for one type, split by status "0" and status "1".
 */
public class AppointmentCheckParentFragment extends BaseFragment {
    private String  type ;
    private View view;
    private TabLayout tab_layout;
    private MainViewPager view_pager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    /**
     * type is passed unchanged to both child fragments.
     */
    public AppointmentCheckParentFragment(String type) {
        this.type = type;
    }

    @Override
    public View initView() {
        view = View.inflate(context, R.layout.activity_tab_pager, null);
        bindViews();
        return view;
    }

    private void bindViews() {
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        view_pager = (MainViewPager) view.findViewById(R.id.view_pager);
    }

    private void bindListener() {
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

    @Override
    public void initData() {
        super.initData();
        // The pager and its tabs must exist before bindListener adds the tab listener.
        initViewPager();
        bindListener();

    }

    private void initViewPager() {

        // Index 0 is status "0" and index 1 is status "1". They must stay in the same order as
        // tabTitles, because the adapter reads both lists by position.
        AppointmentCheckFragment recordCheckFragment1 = new AppointmentCheckFragment(type, "0");

        AppointmentCheckFragment recordCheckFragment2 = new AppointmentCheckFragment(type, "1");

        fragments.add(recordCheckFragment1);
        fragments.add(recordCheckFragment2);

        tabTitles.add("未确认");
        tabTitles.add("已确认");

        // Uses the child fragment manager because the pages are nested inside this fragment.
        AnnounceStatusAdapter statusAdapter = new AnnounceStatusAdapter(getChildFragmentManager());
        view_pager.setAdapter(statusAdapter);
        view_pager.setCurrentItem(0);
        // A limit of 3 is more than the number of tabs, so both pages stay alive when switching
        // tabs.
        view_pager.setOffscreenPageLimit(3);
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);

    }

    class AnnounceStatusAdapter extends FragmentPagerAdapter {

        public AnnounceStatusAdapter(FragmentManager fm) {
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
