package com.mellania.ejianli.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.schedule.ScheduleTaskListFragment;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts four plan tabs. Each page is a LeaderScheduleTaskListFragment that loads the plan list for
 * one type code.
 */
public class LeaderScheduleListFragment extends BaseFragment {

    private TabLayout tb_jihua;
    private MainViewPager mvp_internal;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> types = new ArrayList<>();
    public List<String> tabTitles = new ArrayList<>();
    private LinearLayout ll_title;
    private TextView tv_year;
    private TextView tv_month;
    private TextView tv_week;
    private View view;


    private String is_private;
    private TextView tv_season;
    private TextView tv_other;
    private TextView tv_year_half;
    private String type;

    @Override
    public View initView() {
        // fetchIntent has to run before initViewPager, because every child bundle copies
        // is_private. bindViews has to run first too, or mvp_internal and tb_jihua are still null.
        view = createViewLoad(R.layout.fragment_leader_schedule_new, R.id.tb_jihua, R.id.mvp_internal);
        fetchIntent();
        bindViews();
        initViewPager();

        return view;
    }

    /**
     * 刷新
     */
    public void refresh() {
        for (int i = 0; i < fragments.size(); i++) {
            if (!(fragments.get(i) instanceof ScheduleTaskListFragment)) {
                continue;
            }
            ScheduleTaskListFragment scheduleTaskListFragment = (ScheduleTaskListFragment) fragments.get(i);
            scheduleTaskListFragment.refresh();
        }
    }

    private void fetchIntent() {
        // Requires arguments on this fragment; a missing "is_private" passes null through to each
        // child.
        is_private = getArguments().getString("is_private");
    }

    private void initViewPager() {
        tabTitles.add("总控计划");
        tabTitles.add("关键工序计划");
        tabTitles.add("合约招采计划");
        tabTitles.add("其他计划");

        // Index-aligned with tabTitles: tab i requests type types.get(i), so both lists need the
        // same length and order.
        types.add("8");
        types.add("9");
        types.add("10");
        types.add("6");


        for (int i = 0; i < tabTitles.size(); i++) {
            LeaderScheduleTaskListFragment fragment = new LeaderScheduleTaskListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", types.get(i));
            bundle.putString("is_private",is_private);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        mvp_internal.setAdapter(new VpContentAdapter(getChildFragmentManager()));
        // Tabs are built from the adapter's page titles, so this must follow setAdapter.
        tb_jihua.setupWithViewPager(mvp_internal);
        // Opens on the second tab (index 1); getTabAt(1) needs at least two tabs.
        mvp_internal.setCurrentItem(1);
        tb_jihua.getTabAt(1).select();
        // The limit equals the page count, so every list page stays alive while the user swipes.
        mvp_internal.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Reads the shared fragments and tabTitles lists directly. Neither list should change after
     * the adapter is set.
     */
    private class VpContentAdapter extends FragmentPagerAdapter {

        public VpContentAdapter(FragmentManager fm) {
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
            UtilLog.e("tag", tabTitles.get(position));
            return tabTitles.get(position);
        }
    }

    private void bindViews() {
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        tv_year = (TextView) view.findViewById(R.id.tv_year);
        tv_season = (TextView) view.findViewById(R.id.tv_season);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        tv_week = (TextView) view.findViewById(R.id.tv_week);
        tv_other = (TextView) view.findViewById(R.id.tv_other);
        mvp_internal = (MainViewPager) view.findViewById(R.id.mvp_internal);
        tb_jihua = (TabLayout) view.findViewById(R.id.tb_jihua);
    }


}
