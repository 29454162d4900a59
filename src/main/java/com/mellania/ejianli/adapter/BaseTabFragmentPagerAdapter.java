package com.mellania.ejianli.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * Page i shows fragmentList[i] under tabTitleArr[i], so a non-null title array must be at least as
 * long as the fragment list.
 */
public class BaseTabFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private String[] tabTitleArr;

    public BaseTabFragmentPagerAdapter(FragmentManager fm, String[] tabTitleArr, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.tabTitleArr = tabTitleArr;

    }

    @Override
    public Fragment getItem(int position) {
        // When Util.isListNotNull rejects the list, no pages are reported and getItem yields null.
        if (Util.isListNotNull(fragmentList)) {
            return fragmentList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        if (Util.isListNotNull(fragmentList)) {
            return fragmentList.size();
        } else {
            return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabTitleArr != null) {
            return tabTitleArr[position];
        }
        return null;
    }
}
