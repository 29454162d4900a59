package com.mellania.ejianli.ui.cqsign;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SignCqDetailActivity extends BaseActivity {
    private TabLayout tab_layout;
    private MainViewPager view_pager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private static final int UPDATE_DATA = 1;
    private String signature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_tab);
        fetchIntent();
        initView();
        setBaseTitle("重庆签名");
        setData();
    }

    private void fetchIntent() {
        signature = getIntent().getStringExtra("signature");
    }


    private void initView() {
        tab_layout = findViewById(R.id.tb);
        view_pager = findViewById(R.id.vp);
    }

    /**
     * Titles and fragments are added in the same order. Index i pairs tab title i with page i.
     */
    private void setData() {
        tabTitles.add("签名");
        tabTitles.add("印章");
        fragments.add(SignCqFragment.newInstance(signature));
        fragments.add(SignCqSealFragment.newInstance());

        BaseViewPagerAdapter viewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(viewPagerAdapter);
        view_pager.setCurrentItem(0);
        tab_layout.setupWithViewPager(view_pager);
        // More than four tabs switch to scrollable mode. The two tabs here always get fixed mode.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        // This must run after setupWithViewPager, because that call creates the tabs that getTabAt
        // returns.
        setLayoutStyle(true);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());

                // Every tab received a custom view in setLayoutStyle(true), so getCustomView is
                // non-null here.
                TextView tv_name = tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_name = tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * With first=true, each tab gets a custom view before its text is set. With false, only the
     * title and the selected color are refreshed.
     */
    private void setLayoutStyle(boolean first) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (first) {
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }
            TextView tv_name = tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = tab.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(tabTitles.get(i));
            // Only the selected tab is colored red. The others keep the layout's default color
            // until the listener recolors them.
            if (i == view_pager.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }

        }
    }

}
