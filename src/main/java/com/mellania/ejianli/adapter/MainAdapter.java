/*
 * Serves the tabs of a FragmentPagerAdapter from a fixed list: page i is the list's i-th fragment,
 * and a null list gives no pages.
 */
package com.mellania.ejianli.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页底部各个标签页的适配器
 */
public class MainAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public MainAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
