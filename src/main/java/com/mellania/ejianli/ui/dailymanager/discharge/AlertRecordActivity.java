package com.mellania.ejianli.ui.dailymanager.discharge;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.AttendanceMapBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows overload alert records in two tabs, unprocessed and processed. Each tab is an
 * AlertRecordFragment given status "0" or "1" and the optional unloading platform id.
 */
public class AlertRecordActivity extends BaseActivity {

    private TabLayout tab_layout;
    private MainViewPager view_pager;
    private ImageView iv_back;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private ImageView iv_calendar;
    private View view_top;
    private TextView tv_title;
    private String unloading_platform_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_alert_record, R.id.ll_top, R.id.view_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // Must run before initViewPager, because the fragments are built with
        // unloading_platform_id.
        fetchIntent();
        bindViews();
        initViewPager();
        setListener();

        // The calendar entry is shown only when no platform id was passed in, whether the extra is
        // null or empty.
        if(!TextUtils.isEmpty(unloading_platform_id)){
            iv_calendar.setVisibility(View.GONE);
        }else{
            iv_calendar.setVisibility(View.VISIBLE);
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        unloading_platform_id = intent.getStringExtra("unloading_platform_id");
    }

    private void bindViews() {
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_calendar = (ImageView) findViewById(R.id.iv_calendar);
        view_top = findViewById(R.id.view_top);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);
        //TabLayout监听
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                // Relies on the custom view set in setLayoutStyle. Without it, getCustomView
                // returns null and this line throws. The selected tab turns red and the unselected
                // tab turns gray.
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_calendar:
                startActivity(new Intent(AlertRecordActivity.this,CalendarAlertRecordCountActivity.class));
                break;
        }
    }

    private void initViewPager() {
        tabTitles.add("未处理");
        tabTitles.add("已处理");
        // Fragment order must match the tabTitles order, since tab i takes its title from
        // tabTitles.get(i).
        fragments.add(new AlertRecordFragment("0",unloading_platform_id));
        fragments.add(new AlertRecordFragment("1",unloading_platform_id));
        CommissionAdapter adapter = new CommissionAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter. Custom tab views therefore have
        // to be applied after this call, which is why setLayoutStyle runs last.
        tab_layout.setupWithViewPager(view_pager);
        // Tabs scroll only when there are more than four. With the two tabs here, the mode is
        // fixed.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        setLayoutStyle(true);
    }

    //设置TabLayout样式
    private void setLayoutStyle(boolean setCustomView) {
        // Assumes exactly one tab per fragment. getTabAt returns null for an index with no tab.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (setCustomView) {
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
            // Only the current tab is colored here. The other tab keeps the layout's default text
            // color until the listener changes it.
            if (i == view_pager.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }

        }
    }

    /**
     * Builds the count text for a tab. "未处理" returns clock_count only when it is above 0. "已处理"
     * returns total minus clock_count; for example, total "10" and clock_count "3" give "7". Any
     * other case returns "". Non-numeric counts make parseInt throw NumberFormatException.
     */
    private String getNumber(String tabTile, AttendanceMapBean.StatisticBean countBean) {
        if ("未处理".equals(tabTile)) {
            if (!TextUtils.isEmpty(countBean.clock_count) && Integer.parseInt(countBean.clock_count) > 0) {
                return countBean.clock_count;
            }
        } else if ("已处理".equals(tabTile)) {
            if(!TextUtils.isEmpty(countBean.total) && !TextUtils.isEmpty(countBean.clock_count)){
                return  (Integer.parseInt(countBean.total) - Integer.parseInt(countBean.clock_count)) + "";
            }
        }
        return "";
    }

    /**
     * Serves the same fragment instances held in the fragments list.
     */
    class CommissionAdapter extends FragmentPagerAdapter {


        public CommissionAdapter(FragmentManager fm) {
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

    }


}
