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

/**
 * 签名详情
 */
public class GeneralSignDetailActivity extends BaseActivity{
    /**
     * Carries no reason, rule or example worth a comment; left as it stands.
     */
    private static final int UPDATE_DATA = 1;
    private TabLayout tab_layout;
    private MainViewPager view_pager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_tab);
        fetchIntent();
        initView();
        setBaseTitle("CA签名（加密）");
        setData();

    }

    private void fetchIntent() {
    }

    private void initView() {
        tab_layout = (TabLayout) findViewById(R.id.tb);
        view_pager = (MainViewPager) findViewById(R.id.vp);
    }

    /**
     * tabTitles and fragments must stay the same length and in the same order, because
     * setLayoutStyle looks up the title by the fragment's position.
     */
    private void setData() {
        tabTitles.add("签名");
        tabTitles.add("印章");

        fragments.add(GeneralSignFragment.newInstance());
        fragments.add(GeneralSignSealFragment.newInstance());

        BaseViewPagerAdapter baseViewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(baseViewPagerAdapter);
        view_pager.setCurrentItem(0);

        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views must be
        // set after this call. That is why setLayoutStyle runs below it.
        tab_layout.setupWithViewPager(view_pager);
        // 调整 tablaout 排列模式为 fixed 还是 scroll
        if (tabTitles.size() > 4) {
            // More than four tabs scroll, four or fewer share the width. With the two tabs here
            // the tabs are fixed.
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        // 修改 布局
        setLayoutStyle(true);
        // Both callbacks use tab.getCustomView(), so this listener only works once
        // setLayoutStyle(true) has given every tab a custom view.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(GeneralSignDetailActivity.this.getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(GeneralSignDetailActivity.this.getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * With isCustom true, each tab inflates a layout that has tv_name, rl_count and tv_count. Only
     * the current page's tab is turned red here; the others keep the layout's own color.
     */
    private void setLayoutStyle(boolean isCustom) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (isCustom) {
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }
            TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(tabTitles.get(i));
            // No selection callback is attached yet, so the tab that starts selected gets its red
            // color here.
            if (i == view_pager.getCurrentItem()) {
                tv_name.setTextColor(this.getResources().getColor(R.color.bg_red));
            }
        }
    }


}
