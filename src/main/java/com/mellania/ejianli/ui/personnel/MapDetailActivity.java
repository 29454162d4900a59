package com.mellania.ejianli.ui.personnel;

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
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one day's detail as two tabs, done and not done. Type "1" is clock-in and type "2" is
 * sign-in; any other type builds no tabs and no pages.
 */
public class MapDetailActivity extends BaseActivity {

    private TabLayout tab_layout;
    private ImageView iv_back;
    private View view_top;
    private MainViewPager view_pager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private String clickYear;
    private String clickMonth;
    private String clickDay;
    private String token;
    private String project_group_id;
    private TextView tv_title;
    private String type;
    private AttendanceMapBean.StatisticBean statistics;
    private String unit_id;
    private String smart_team_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置加载
        setViewLoad(R.layout.activity_map_detail, R.id.ll_top, R.id.view_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run before initViewPager, because the fragments are built from the
        // extras. bindViews must also run first, because initViewPager writes to tv_title and
        // tab_layout.
        fetchIntent();
        bindViews();
        initViewPager();
        setListener();
    }

    private void bindViews() {
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_top = findViewById(R.id.view_top);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The spacer is shown only where onCreate made the status bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void fetchIntent() {
        clickYear = getIntent().getStringExtra("clickYear");
        clickMonth = getIntent().getStringExtra("clickMonth");
        clickDay = getIntent().getStringExtra("clickDay");
        type = getIntent().getStringExtra("type");
        statistics = (AttendanceMapBean.StatisticBean) getIntent().getSerializableExtra("statistics");
        unit_id = getIntent().getStringExtra("unit_id");
        smart_team_id = getIntent().getStringExtra("smart_team_id");
        token = SpUtils.getInstance(this).getString("token", "");
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                view_pager.setCurrentItem(tab.getPosition());
                // Every tab has a custom view here, because initViewPager calls
                // setLayoutStyle(true) before this listener is attached.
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initViewPager() {
        MapDetailFragment map_detail1 = null;
        MapDetailFragment map_detail2 = null;
        // The second fragment argument, "1" or "0", is the done or not-done filter. Only sign-in
        // passes smart_team_id; clock-in passes an empty string.
        if ("1".equals(type)) {
            tv_title.setText("打卡明细");
            tabTitles.add("已打卡");
            tabTitles.add("未打卡");

            map_detail1 = new MapDetailFragment(type, "1", clickYear, clickMonth, clickDay, unit_id, "");
            map_detail2 = new MapDetailFragment(type, "0", clickYear, clickMonth, clickDay, unit_id, "");
            fragments.add(map_detail1);
            fragments.add(map_detail2);

        } else if ("2".equals(type)) {
            tv_title.setText("签到明细");
            tabTitles.add("已签到");
            tabTitles.add("未签到");
            map_detail1 = new MapDetailFragment(type, "1", clickYear, clickMonth, clickDay, unit_id, smart_team_id);
            map_detail2 = new MapDetailFragment(type, "0", clickYear, clickMonth, clickDay, unit_id, smart_team_id);
            fragments.add(map_detail1);
            fragments.add(map_detail2);
        }

        CommissionAdapter adapter = new CommissionAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom views must be applied
        // after it. The adapter has no page titles, so the tab text comes only from tv_name in
        // setLayoutStyle.
        tab_layout.setupWithViewPager(view_pager);
        // More than four tabs scroll. With the two tabs built here the mode is always fixed.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        setLayoutStyle(true);

    }

    private void setLayoutStyle(boolean isAll) {
        // Tab i pairs with fragments i and tabTitles i, so both lists must stay the same length.
        // With isAll false the existing custom views are reused and only text, colour and badges
        // are refreshed.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (isAll) {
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

            // Only the current page starts red. The tab listener recolours tabs after that.
            if (i == view_pager.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
            // Without a statistics extra, the badges keep the visibility set in the tab layout.
            if (statistics != null) {
                String numdata = getNumber(tabTitles.get(i), statistics);

                // The badge shows only for a positive count and is capped, e.g. 150 shows "99+". A
                // non-numeric count makes parseInt throw.
                if (!TextUtils.isEmpty(numdata) && Integer.parseInt(numdata) > 0) {
                    rl_count.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(numdata) > 99) {
                        tv_count.setText("99+");
                    } else {
                        tv_count.setText(numdata);
                    }

                } else {
                    rl_count.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Maps a tab title to its badge count, so the titles must match the ones added in
     * initViewPager exactly. A done count is returned only when above zero. Not done is total
     * minus done, e.g. total 30 and clock_count 12 give "18". The empty string is returned when
     * fields are missing, and the caller then hides the badge.
     */
    private String getNumber(String name, AttendanceMapBean.StatisticBean statistic) {
        //打卡
        if ("已打卡".equals(name) && !TextUtils.isEmpty(statistic.clock_count) && Integer.parseInt(statistic.clock_count) > 0) {
            return statistic.clock_count;
        } else if ("未打卡".equals(name) && !TextUtils.isEmpty(statistic.total) && !TextUtils.isEmpty(statistic.clock_count)) {
            return (Integer.parseInt(statistic.total) - Integer.parseInt(statistic.clock_count)) + "";
            //签到
        } else if ("已签到".equals(name) && !TextUtils.isEmpty(statistic.signin_count) && Integer.parseInt(statistic.signin_count) > 0) {
            return statistic.signin_count;
        } else if ("未签到".equals(name) && !TextUtils.isEmpty(statistic.total) && !TextUtils.isEmpty(statistic.signin_count)) {
            return (Integer.parseInt(statistic.total) - Integer.parseInt(statistic.signin_count)) + "";
        }

        return "";
    }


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
