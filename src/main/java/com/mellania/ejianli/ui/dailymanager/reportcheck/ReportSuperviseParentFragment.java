/*
 * Builds a tab bar and a pager holding two ReportSuperviseFragment pages for one type. initView
 * inflates the layout and finds the tab bar and pager. initData then fills the fragment and title
 * lists, attaches the pager adapter, links the tabs and adds a tab-selection listener, so initView
 * must have run first. The inner adapter reads both lists by position.
 */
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
 * Holds two ReportSuperviseFragment tabs for one type: status "1" (pending review, rows show the
 * initiator) and status "2" (reviewed, rows show the first reviewer).
 */
public class ReportSuperviseParentFragment extends BaseFragment {
    private String  type ;
    private View view;
    private TabLayout tab_layout;
    private MainViewPager view_pager;
    /**
     * Pages and titles are parallel lists: position i of one belongs with position i of the other.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    /**
     * type is passed unchanged to both child fragments.
     */
    public ReportSuperviseParentFragment(String type) {
        this.type = type;
    }

    @Override
    public View initView() {
        // Inflated with no parent; the caller attaches the returned view.
        view = View.inflate(context, R.layout.activity_tab_pager, null);
        bindViews();
        return view;
    }

    private void bindViews() {
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        view_pager = (MainViewPager) view.findViewById(R.id.view_pager);
    }

    private void bindListener() {
        // Selecting a tab moves the pager to the same position; reselecting or unselecting a tab
        // does nothing.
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

        // Index 0 is status "1" and index 1 is status "2". They must stay in the same order as
        // tabTitles, because the adapter reads both lists by position.
        ReportSuperviseFragment reportSuperviseFragment1 = new ReportSuperviseFragment(type, "1");

        ReportSuperviseFragment reportSuperviseFragment2 = new ReportSuperviseFragment(type, "2");

        fragments.add(reportSuperviseFragment1);
        fragments.add(reportSuperviseFragment2);

        tabTitles.add("待审核");
        tabTitles.add("已审核");

        // Uses the child fragment manager because the pages are nested inside this fragment.
        ReportStatusAdapter statusAdapter = new ReportStatusAdapter(getChildFragmentManager());
        view_pager.setAdapter(statusAdapter);
        view_pager.setCurrentItem(0);
        // A limit of 3 is more than the number of tabs, so both pages stay alive when switching
        // tabs.
        view_pager.setOffscreenPageLimit(3);
        // Builds the tabs from the adapter's getPageTitle values, so the adapter must be set
        // first.
        tab_layout.setupWithViewPager(view_pager);
        // Fixed mode splits the bar width evenly between the two tabs.
        tab_layout.setTabMode(TabLayout.MODE_FIXED);

    }

    /**
     * Backs the pager with the outer fragment's lists; getCount comes from fragments, so tabTitles
     * must be at least as long.
     */
    class ReportStatusAdapter extends FragmentPagerAdapter {

        public ReportStatusAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // and keeps created pages in the child fragment manager.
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
