package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs showing the evaluations received and sent for the user passed in as otheruserid.
 */
public class HistoricalEvaluation extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private MainViewPager vp;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> tabTitles = new ArrayList<String>();
    private String otheruserid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_tab);
        // fetchIntent must come first, because initData and InitViewPage both read otheruserid.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        InitViewPage();
    }

    private void initData() {
        String current_userId = SpUtils.getInstance(context).get("user_id", "");
        // Compares against the logged-in user_id. A missing otheruserid never matches, so the
        // title falls back to the generic one.
        if (current_userId.equals(otheruserid)) {
            setBaseTitle("我的评价");
        } else {
            setBaseTitle("评价");
        }
    }

    private void bindListener() {

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.tb);
        vp = (MainViewPager) findViewById(R.id.vp);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        otheruserid = intent.getStringExtra("otheruserid");
    }

    private void InitViewPage() {
        // "1" goes with the received tab and "2" with the sent tab. fragments and tabTitles are
        // matched by index, so both must be added in the same order.
        Fragment fragment1 = HistoricalEvaluationFragment.newInstance(otheruserid, "1");
        Fragment fragment2 = HistoricalEvaluationFragment.newInstance(otheruserid, "2");

        tabTitles.add("已收到的评价");
        tabTitles.add("已发出的评价");

        fragments.add(fragment1);
        fragments.add(fragment2);

        PhoneDocumentAdapter phoneDocumentAdapter = new PhoneDocumentAdapter(getSupportFragmentManager());
        vp.setAdapter(phoneDocumentAdapter);
        vp.setCurrentItem(0);
        // The tabs are built from the adapter's page titles, so this call must follow setAdapter.
        tabLayout.setupWithViewPager(vp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    class PhoneDocumentAdapter extends FragmentPagerAdapter {

        public PhoneDocumentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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
            return tabTitles.get(position);
        }
    }
}
