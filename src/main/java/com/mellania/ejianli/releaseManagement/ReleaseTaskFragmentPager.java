/*
 * Feeds a ViewPager from a fragment list the caller owns; page i shows element i, and the page
 * count follows the list's current size.
 */
package com.mellania.ejianli.releaseManagement;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 任务列表的ViewPager适配器：页面就是传入列表中的fragment，按列表顺序
 */
public class ReleaseTaskFragmentPager extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public ReleaseTaskFragmentPager(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is stored as passed, not copied; after changing it, call notifyDataSetChanged
        // so the pager reads getCount again.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for positions that have no attached fragment yet,
        // so replacing a list element later may not change a page already created.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
