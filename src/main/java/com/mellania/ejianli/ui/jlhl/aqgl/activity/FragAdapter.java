/*
 * Pager adapter that serves pages from the fragment list given at construction. It holds the
 * caller's list itself rather than a copy, so later changes to that list show up after
 * notifyDataSetChanged.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器，getItem(i) 返回第 i 个 Fragment
 */
public class FragAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public FragAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager has no position to ask getItem for.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
