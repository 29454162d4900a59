package com.mellania.ejianli.ui.dailymanager.powermonitoring;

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
 * Alert records for power monitoring, split into an unprocessed tab and a processed tab. When
 * smart_electric_box_id is given, both tabs show only that box.
 */
public class PowerAlertRecordActivity extends BaseActivity {

    private ImageView iv_back;
    private ImageView iv_calendar;

    private View view_top;


    private MainViewPager view_pager;
    private TabLayout tab_layout;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList();
    private String smart_electric_box_id;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_alert_record, R.id.ll_top, R.id.view_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        initViewPager();
        setListener();

        // The calendar entry is offered only for the unfiltered list.
        if(!TextUtils.isEmpty(smart_electric_box_id)){
            iv_calendar.setVisibility(View.GONE);
        }else{
            iv_calendar.setVisibility(View.VISIBLE);
        }
    }


    private void fetchIntent() {
        smart_electric_box_id=getIntent().getStringExtra("smart_electric_box_id");
    }

    private void bindViews() {
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_calendar = (ImageView) findViewById(R.id.iv_calendar);
        view_top = findViewById(R.id.view_top);
        tv_title=findViewById(R.id.tv_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 高于Android5.0
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }


    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);

        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                // Depends on the custom tab view set in setLayoutStyle. Selected tabs turn red and
                // unselected ones turn gray.
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv.setTextColor(getResources().getColor(R.color.font_gray));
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
            case R.id.iv_calendar:
                Intent intent = new Intent(PowerAlertRecordActivity.this, PowerCalendarAlertRecordActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        tabTitles.add("未处理");
        tabTitles.add("已处理");
        // Fragment order must match tabTitles: index 0 gets type "1", index 1 gets type "2".
        fragments.add(new PowerAlertRecordFragment("1",smart_electric_box_id));
        fragments.add(new PowerAlertRecordFragment("2",smart_electric_box_id));

        CommissionAdapter adapter = new CommissionAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter. Custom tab views therefore have
        // to be applied afterwards, in setLayoutStyle.
        tab_layout.setupWithViewPager(view_pager);
        // More than four tabs scroll; with two tabs they stay fixed.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        setLayoutStyle(true);
    }

    class CommissionAdapter extends FragmentPagerAdapter {

        public CommissionAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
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

    /**
     * When isChange is true, a custom view is inflated for every tab before the titles are set.
     * When false, only the existing views are refreshed. Only the current tab is colored red; the
     * others keep the layout's color.
     */
    private void setLayoutStyle(boolean isChange) {


        // Assumes there is one tab per fragment. getTabAt would return null otherwise.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            //设置自定义布局的时候只需要初始化一次即可
            if (isChange) {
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

            if (i == view_pager.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }

    /**
     * Builds the badge text for a tab. Unprocessed gives clock_count when it is above zero.
     * Processed gives total minus clock_count, for example total 10 and clock_count 3 give "7".
     * All other cases give "". Non-numeric values throw NumberFormatException.
     */
    private String getNumber(String type, AttendanceMapBean.StatisticBean statisticBean) {
        if ("未处理".equals(type)) {
            if (!TextUtils.isEmpty(statisticBean.clock_count)) {
                if (Integer.parseInt(statisticBean.clock_count) > 0) {
                    return statisticBean.clock_count;
                }
            }
        } else if ("已处理".equals(type)) {
            if (!TextUtils.isEmpty(statisticBean.total)) {
                if (!TextUtils.isEmpty(statisticBean.clock_count)) {
                    return (Integer.parseInt(statisticBean.total) - Integer.parseInt(statisticBean.clock_count)) + "";
                }
            }
        }
        return "";
    }
}
