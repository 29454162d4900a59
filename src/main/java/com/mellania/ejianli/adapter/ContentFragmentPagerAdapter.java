package com.mellania.ejianli.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mellania.ejianli.fragment.BaseFragment;

import java.util.List;

/**
 * State-saving pager over a list of BaseFragment pages.
 */
public class ContentFragmentPagerAdapter extends FragmentStatePagerAdapter {

    List<BaseFragment> contentFragments;

    /**
     * Leaves contentFragments null, and getCount and getItem use it directly, so the field must be
     * set before the pager queries it.
     */
    public ContentFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    public ContentFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> contentFragments) {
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
        // The default reports every fragment as unchanged, so notifyDataSetChanged does not
        // recreate existing pages.
        return super.getItemPosition(object);
    }


}
