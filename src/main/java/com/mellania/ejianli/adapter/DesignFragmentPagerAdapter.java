/*
 * A tab pager adapter that serves fragments straight from the supplied list by position; a null
 * list yields zero tabs.
 */
package com.mellania.ejianli.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 设计文件页面的标签页适配器
 */
public class DesignFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public DesignFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for this position is already
        // attached, so each list item is normally requested once.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
