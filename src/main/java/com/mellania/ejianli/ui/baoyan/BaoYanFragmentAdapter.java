package com.mellania.ejianli.ui.baoyan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages come from a fixed fragment list, and each position indexes that list directly.
 */
public class BaoYanFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFMList;

    public BaoYanFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFMList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFMList.get(position);
    }

    @Override
    public int getCount() {
        return mFMList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The default return is POSITION_UNCHANGED, so existing pages are kept when data changes.
        return super.getItemPosition(object);
    }
}
