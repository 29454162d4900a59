package com.mellania.ejianli.ui.house;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mellania.ejianli.fragment.BaseFragment;

import java.util.List;

/**
 * Pages come from the caller's list, and getItem returns those same instances.
 */
public class AllFragmentPagerAdapter extends FragmentStatePagerAdapter {

    List<BaseFragment> contentFragments;

    /**
     * This constructor leaves contentFragments null, so the list must be set before the pager is
     * used.
     */
    public AllFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public AllFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> contentFragments) {
        super(fm);
        this.contentFragments = contentFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return contentFragments.get(position);
    }

    @Override
    public int getCount() {
        return contentFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the default POSITION_UNCHANGED, so notifyDataSetChanged does not recreate existing
        // pages.
        return super.getItemPosition(object);
    }
}
