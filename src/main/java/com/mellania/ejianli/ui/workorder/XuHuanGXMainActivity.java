package com.mellania.ejianli.ui.workorder;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.UtilLog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a tab strip over a ViewPager. The tab labels come from the adapter, not from the TabLayout
 * itself.
 */
public class XuHuanGXMainActivity extends BaseActivity {

    private TabLayout tb_title;
    private ViewPager vp_content;
    private List<Fragment> fragments = new ArrayList<>();
    public List<String> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_xu_huan_gx_main);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    private void initData() {
        setBaseTitle("循环工序");
        tabTitles.add("工班");
        tabTitles.add("里程");
        XuHuanAdapter xuHuanAdapter = new XuHuanAdapter(getSupportFragmentManager());
        vp_content.setAdapter(xuHuanAdapter);
        // setupWithViewPager builds one tab per adapter page and reads each label through
        // getPageTitle, so the adapter has to be attached first.
        tb_title.setupWithViewPager(vp_content);
        // The limit equals the page count, so fragments stay alive and switching tabs does not
        // rebuild their views.
        vp_content.setOffscreenPageLimit(fragments.size());
    }

    private class XuHuanAdapter extends FragmentPagerAdapter {

        public XuHuanAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * The position indexes tabTitles directly. tabTitles must have at least as many entries as
         * fragments, or this throws.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            UtilLog.e("tag", tabTitles.get(position));
            return tabTitles.get(position);
        }
    }

    private void bindViews() {
        tb_title = (TabLayout) findViewById(R.id.tb_title);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
    }

    private void bindListener() {

    }

    private void fetchIntent() {

    }
}
