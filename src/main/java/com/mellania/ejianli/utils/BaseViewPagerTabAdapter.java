/*
 * Maps page position i to entry i of both lists. The page count comes from fragmentList alone, and
 * a null fragmentList gives zero pages.
 */
package com.mellania.ejianli.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标签标题的 ViewPager 适配器，第 i 页显示 fragmentList 的第 i 个，标题为 titleList 的第 i 个
 */
public class BaseViewPagerTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> titleList;

    public BaseViewPagerTabAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titleList is read at every page index, so it must hold at least as many entries as
        // fragmentList and must not be null.
        return titleList.get(position);
    }
}
