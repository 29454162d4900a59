package com.mellania.ejianli.ui.jlhl.jypx.sjjy;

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
 * Hosts two ThirdEducationChildFragment tabs for one level: status "0" (未完成) and status "1" (已完成).
 */
public class ThirdEducationParentFragment extends BaseFragment {


    private TabLayout tab_layout;
    private MainViewPager view_pager;
    private ThirdEducationChildFragment mAllKinTaiAnnounceFragment;
    private View view;
    /**
     * 存放fragment的集合
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * 存放TabLayout的title的集合
     */
    private List<String> tabTitles = new ArrayList<>();

    private String level;

    public ThirdEducationParentFragment(String level) {
        this.level = level;
    }

    @Override
    public View initView() {
        view = View.inflate(context, R.layout.fragment_status_announce, null);
        bindViews();
        bindListener();
        initViewPager();
        return view;
    }

    @Override
    public void initData() {
        super.initData();

    }

    private void bindViews() {
        tab_layout = view.findViewById(R.id.tab_layout);
        view_pager = view.findViewById(R.id.view_pager);

    }

    private void bindListener() {
        // Selecting a tab moves the pager to the same index.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {

        // fragments and tabTitles must be filled in the same order and to the same length. The
        // adapter indexes both by one position.
        mAllKinTaiAnnounceFragment = new ThirdEducationChildFragment(level,"0");
        ThirdEducationChildFragment processChildrenFragment_two = new ThirdEducationChildFragment(level,"1");
        tabTitles.add("未完成");
        tabTitles.add("已完成");
        fragments.add(mAllKinTaiAnnounceFragment);
        fragments.add(processChildrenFragment_two);
        // The child fragment manager is used because the pages are nested inside this fragment.
        ThirdEducationParentFragment.ThirdEducationAdapter processAdapter = new ThirdEducationParentFragment.ThirdEducationAdapter(getChildFragmentManager());
        view_pager.setAdapter(processAdapter);
        // Must come after setAdapter, because the tabs are built from the adapter's page titles.
        tab_layout.setupWithViewPager(view_pager);
        // The two tabs share the width equally.
        tab_layout.setTabMode(TabLayout.MODE_FIXED);

    }


    class ThirdEducationAdapter extends FragmentPagerAdapter {

        public ThirdEducationAdapter(FragmentManager fm) {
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
