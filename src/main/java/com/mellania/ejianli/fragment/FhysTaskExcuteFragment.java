package com.mellania.ejianli.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.view.Content_NoSccrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Three pagers share one tab strip, and only one is visible at a time. iv_change cycles unfenceng
 * → fenceng → fenhu → unfenceng.
 */
public class FhysTaskExcuteFragment extends BaseFragment {
    /**
     * Values of pageType, which decide which pager changeTab() drives.
     */
    private static final int PAGE_UNFENCENG = 0;
    private static final int PAGE_FENCENG = 1;
    private static final int PAGE_FENHU = 2;
    private View view;
    private LinearLayout ll_tab;
    private LinearLayout ll_back;
    private Content_NoSccrollViewPager vp_unfenceng;
    private Content_NoSccrollViewPager vp_fenceng;

    private Content_NoSccrollViewPager vp_fenhu;
    private ImageView iv_change;
    private List<BaseFragment> unfencengFragmentList = new ArrayList<BaseFragment>();
    private List<BaseFragment> fencengFragmentList = new ArrayList<BaseFragment>();
    private List<BaseFragment> fenhuFragmentList = new ArrayList<BaseFragment>();
    private int[] typeArr = new int[]{0, 1, 2, 3, 4};
    private int pageType = 0;
    /**
     * Remembered tab per pager. The fenhu pager also reads and writes currentUnfencengIndex, so
     * moving between those two keeps one shared tab.
     */
    private int currentUnfencengIndex = 0;
    private int currentFencengIndex = 0;
    /**
     * Server condition codes for the fenhu pages, in tab order. For example, the third tab (index
     * 2) loads type 11.
     */
    private int[] typeArrfnghu = new int[]{10, 12, 11, 14, 15};

    @Override
    public View initView() {
        view = View.inflate(activity, R.layout.fhys_mytask_assign, null);
        bindViews();
        bindListeners();
        initDatas();
        return view;
    }

    private void initDatas() {
        for (int i = 0; i < typeArr.length; i++) {
            FhysTaskFragment f = new FhysTaskFragment();
            Bundle b = new Bundle();
            // tab_type 1 marks these lists as the executing side. FhysMyAssignFragment uses 0.
            b.putInt("tab_type", 1);
            b.putInt("type", typeArr[i]);
            f.setArguments(b);
            unfencengFragmentList.add(f);
        }
        // All three adapters share the child fragment manager. Each adapter keeps its own fragment
        // list.
        MyFragpagerAdapter adapter = new MyFragpagerAdapter(getChildFragmentManager(), unfencengFragmentList);
        vp_unfenceng.setAdapter(adapter);
        vp_unfenceng.setCurrentItem(0);

        for (int i = 0; i < typeArr.length; i++) {
            FhysFencengExcuteTaskFragment fencengFragment = new FhysFencengExcuteTaskFragment();
            Bundle b = new Bundle();
            b.putInt("type", typeArr[i]);
            fencengFragment.setArguments(b);
            fencengFragmentList.add(fencengFragment);
        }
        MyFragpagerAdapter adapter1 = new MyFragpagerAdapter(getChildFragmentManager(), fencengFragmentList);
        vp_fenceng.setAdapter(adapter1);
        vp_fenceng.setCurrentItem(0);


        // Each FhysFenfengTaskFragment receives its code as "type" and sends it to the server as
        // "condition".
        for (int i = 0; i < typeArrfnghu.length; i++) {
            FhysFenfengTaskFragment fencengFragment = new FhysFenfengTaskFragment();
            Bundle b = new Bundle();
            b.putInt("type", typeArrfnghu[i]);
            fencengFragment.setArguments(b);
            fenhuFragmentList.add(fencengFragment);
        }
        MyFragpagerAdapter adapter2 = new MyFragpagerAdapter(getChildFragmentManager(), fenhuFragmentList);
        vp_fenhu.setAdapter(adapter2);
        vp_fenhu.setCurrentItem(0);
    }

    private void bindViews() {
        ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);
        vp_unfenceng = (Content_NoSccrollViewPager) view.findViewById(R.id.vp_unfenceng);
        vp_fenceng = (Content_NoSccrollViewPager) view.findViewById(R.id.vp_fenceng);

        vp_fenhu = (Content_NoSccrollViewPager) view.findViewById(R.id.vp_fenhu);
        iv_change = (ImageView) view.findViewById(R.id.iv_change);
        ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
    }

    private void bindListeners() {
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            final int index = i;
            LinearLayout tabitem = (LinearLayout) ll_tab.getChildAt(i);
            tabitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTab(index);
                }
            });
        }

        // Hides the other two pagers, restores the tab remembered for the newly shown one, and
        // sets the icon for the new mode.
        iv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (pageType) {
                    case PAGE_UNFENCENG:
                        pageType = PAGE_FENCENG;
                        vp_unfenceng.setVisibility(View.GONE);
                        vp_fenceng.setVisibility(View.VISIBLE);
                        vp_fenhu.setVisibility(View.GONE);
                        // pageType is already updated at this point, so changeTab() moves the
                        // newly visible pager.
                        changeTab(currentFencengIndex);
                        iv_change.setImageResource(R.drawable.fhys_fengcheng_icon);
                        break;
                    case PAGE_FENCENG:
                        pageType = PAGE_FENHU;
                        vp_unfenceng.setVisibility(View.GONE);
                        vp_fenceng.setVisibility(View.GONE);
                        vp_fenhu.setVisibility(View.VISIBLE);
                        changeTab(currentUnfencengIndex);
                        iv_change.setImageResource(R.drawable.fhys_fenhu_icon);
                        break;
                    case PAGE_FENHU:
                        pageType = PAGE_UNFENCENG;
                        vp_unfenceng.setVisibility(View.VISIBLE);
                        vp_fenceng.setVisibility(View.GONE);
                        vp_fenhu.setVisibility(View.GONE);
                        changeTab(currentUnfencengIndex);
                        iv_change.setImageResource(R.drawable.fhys_unfengceng_icon);
                        break;
                }
            }
        });

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Highlights tab index and moves the pager selected by pageType to the same page, storing the
     * index for that pager.
     */
    private void changeTab(int index) {
        for (int j = 0; j < ll_tab.getChildCount(); j++) {
            LinearLayout tabitem = (LinearLayout) ll_tab.getChildAt(j);
            TextView tv = (TextView) tabitem.getChildAt(0);
            View view = tabitem.getChildAt(1);
            if (j == index) {
                tv.setTextColor(context.getResources().getColor(R.color.bg_red));
                view.setVisibility(View.VISIBLE);
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.font_black));
                view.setVisibility(View.INVISIBLE);
            }

            // This runs on every loop pass with the same index, so later passes only repeat the
            // same assignment.
            switch (pageType) {
                case PAGE_UNFENCENG:
                    currentUnfencengIndex = index;
                    vp_unfenceng.setCurrentItem(index);
                    break;
                case PAGE_FENCENG:
                    currentFencengIndex = index;
                    vp_fenceng.setCurrentItem(index);
                    break;
                case PAGE_FENHU:
                    currentUnfencengIndex = index;
                    vp_fenhu.setCurrentItem(index);
                    break;
            }
        }
    }


    /**
     * Unlike the adapter in FhysMyAssignFragment, this one takes its list, so one class serves all
     * three pagers.
     */
    class MyFragpagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragmentList;

        public MyFragpagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

}
