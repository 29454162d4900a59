package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Task list screen with four tabs, each a ChangeAgreementSignMyTaskFragment for one status.
 */
public class ChangeAgreementSignMyTaskListActivity extends BaseActivity {

    private List<Fragment> fragments = new ArrayList<>();
    private MainViewPager view_pager;
    private TabLayout tab_layout;
    private List<String> tabTitles = new ArrayList<>();
    private final static int UPDATE_DATA = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_tab);
        fetchIntent();
        bindViews();
        initViewPager();
        setListener();
    }

    private void initViewPager() {

        setBaseTitle("我的任务");

        // Fragment order must match tabTitles, because tab labels come from tabTitles by index.
        // The statuses 1, 4, 3 and 5 map to pending, rejected, passed and stopped.
        ChangeAgreementSignMyTaskFragment pendingFragment = ChangeAgreementSignMyTaskFragment.newInstance("1");
        ChangeAgreementSignMyTaskFragment findFragment = ChangeAgreementSignMyTaskFragment.newInstance("4");
        ChangeAgreementSignMyTaskFragment finishFragment = ChangeAgreementSignMyTaskFragment.newInstance("3");
        ChangeAgreementSignMyTaskFragment stopFragment = ChangeAgreementSignMyTaskFragment.newInstance("5");
        fragments.add(pendingFragment);
        fragments.add(findFragment);
        fragments.add(finishFragment);
        fragments.add(stopFragment);
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + view_pager.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }

        tabTitles.clear();
        tabTitles.add("待处理");
        tabTitles.add("已驳回");
        tabTitles.add("已通过");
        tabTitles.add("已中止");

        BaseViewPagerAdapter mAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(mAdapter);
        tab_layout.setupWithViewPager(view_pager);
        view_pager.setCurrentItem(0);

        // Up to four tabs stay fixed width; more than four become scrollable.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        // This must run after setupWithViewPager, since getTabAt returns the tabs that call
        // created.
        setLayoutStyle(true);

    }

    /**
     * When isReload is true, the custom tab views are installed. When it is false, only labels and
     * colour are set, which needs the custom views to be present already. Only the current tab is
     * coloured red.
     */
    private void setLayoutStyle(boolean isReload) {

        for (int i = 0; i < fragments.size(); i++) {

            RelativeLayout rl_count;
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (isReload) {
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }
            TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);

            tv_name.setText(tabTitles.get(i));

            if (i == view_pager.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }

    private void bindViews() {
        view_pager = (MainViewPager) findViewById(R.id.vp);
        tab_layout = (TabLayout) findViewById(R.id.tb);
    }

    private void setListener() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                TextView textView = ((TextView) tab.getCustomView().findViewById(R.id.tv_name));
                textView.setTextColor(getResources().getColor(R.color.bg_red));//选中后字体颜色
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = ((TextView) tab.getCustomView().findViewById(R.id.tv_name));
                textView.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A detail screen returned OK, so every status tab reloads, because the task may have
        // moved between statuses. The cast needs every page to be a
        // ChangeAgreementSignMyTaskFragment.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            for (int i = 0; i < fragments.size(); i++) {
                ChangeAgreementSignMyTaskFragment changeAgreementSignMyTaskFragment = (ChangeAgreementSignMyTaskFragment) fragments.get(i);
                changeAgreementSignMyTaskFragment.refreshData();
            }
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
    }
}
