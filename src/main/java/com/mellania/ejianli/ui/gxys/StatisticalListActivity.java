package com.mellania.ejianli.ui.gxys;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Three statistics tabs, each hosting a StatisticalListFragment that receives its level as the
 * string "1", "2" or "3".
 */
public class StatisticalListActivity extends BaseActivity {
    private TabLayout tl_statistical;
    private ViewPager vp_statistical;
    /**
     * tabs and fragments are parallel lists: tabs[i] is the title of fragments[i], so both must be
     * filled in the same order.
     */
    private List<String> tabs = new ArrayList<>();
    private List<StatisticalListFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_statistical_list);
        fetchIntent();
        bindViews();
        initData();
        initViewPager();
        bindListener();

    }

    /**
     * Runs after initData because setupWithViewPager reads the page titles, which come from tabs.
     */
    private void initViewPager() {
        //Fragment1  集团层级
        StatisticalListFragment group_level = new StatisticalListFragment();
        Bundle bundle = new Bundle();//该类用于保存信息
        bundle.putString("level", "1");
        group_level.setArguments(bundle);

        //Fragment2 地区层级
        StatisticalListFragment area_level = new StatisticalListFragment();
        Bundle bundle_area_level = new Bundle();//该类用于保存信息
        bundle_area_level.putString("level", "2");
        area_level.setArguments(bundle_area_level);

        //Fragment3 项目层级
        StatisticalListFragment project_level = new StatisticalListFragment();
        Bundle bundle_project_level = new Bundle();//该类用于保存信息
        bundle_project_level.putString("level", "3");
        project_level.setArguments(bundle_project_level);

        fragments.add(group_level);
        fragments.add(area_level);
        fragments.add(project_level);
        StatisticalAdapter statisticalAdapter = new StatisticalAdapter(getSupportFragmentManager());
        vp_statistical.setAdapter(statisticalAdapter);
        vp_statistical.setCurrentItem(0);

        //关联ViewPager,在setAdapter()之后调用
        tl_statistical.setupWithViewPager(vp_statistical);
        // TabLayout.MODE_FIXED：固定模式
        // TabLayout.MODE_SCROLLABLE：滚动模式
        tl_statistical.setTabMode(TabLayout.MODE_FIXED);

    }

    private void initData() {
        setBaseTitle("统计");
        tabs.add("集团层级");
        tabs.add("地区层级");
        tabs.add("项目层级");


    }


    private void bindViews() {
        tl_statistical = (TabLayout) findViewById(R.id.tl_statistical);
        vp_statistical = (ViewPager) findViewById(R.id.vp_statistical);
    }

    private void fetchIntent() {


    }

    private void bindListener() {


    }


    /**
     * Returns the fragment instances held in fragments instead of creating new ones. getCount
     * follows fragments, and getPageTitle indexes tabs.
     */
    private class StatisticalAdapter extends FragmentPagerAdapter {

        public StatisticalAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }

    }
}
