package com.mellania.ejianli.ui.dailymanager.powermonitoring;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts two PowerMonitoringFragment tabs, running ("1") and frozen ("2"), plus entries to add a
 * device, the report screen and the alert record screen.
 */
public class PowerMonitoringActivity extends BaseActivity {

    private ImageView iv_back;
    private ImageView iv_add;
    private MainViewPager view_pager;
    private TabLayout tab_layout;
    private View view_top;
    private TextView tv_statistics;
    private TextView tv_record;

    /** 列表的fragment 运行中*/
    private PowerMonitoringFragment powerMonitoringFragmentOn;
    /** 列表的fragment 已冻结*/
    private PowerMonitoringFragment powerMonitoringFragmentOff;

    /** 进入权限标记*/
    private String user_Level;

    private String project_group_id;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    /** 新增设备请求码*/
    private static final int NEW_DEVICE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_power_monitoring, R.id.ll_top,R.id.view_pager);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // 透明状态栏
            StatusBarUtil.setImgTransparent(this);
        }

        /** 获取存放值*/
        fetchIntent();
        /** findViewById*/
        bindViews();
        /** 初始化ViewPager*/
        initViewPager();
        /** 设置监听事件*/
        setListener();

        // The add button is visible only for user level "1" or "2", and only when Util reports the
        // current unit as one of the two checked kinds.
        if (("1".equals(user_Level) || "2".equals(user_Level)) && (Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsJiafang(context))) {
            iv_add.setVisibility(View.VISIBLE);
        } else {
            iv_add.setVisibility(View.GONE);
        }

        /** 调取统计接口*/
        browseRecordAdd("82");
    }

    /**
     * Both values come from SpUtils storage, not from the Intent. A missing key gives an empty
     * string, which hides the add button.
     */
    private void fetchIntent(){
        /** 获取存放值*/
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        user_Level = SpUtils.getInstance(this).getString("userlevel", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_top = findViewById(R.id.view_top);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view_top.setVisibility(View.VISIBLE);
        }else{
            view_top.setVisibility(View.GONE);
        }
        tv_statistics = (TextView) findViewById(R.id.tv_statistics);
        tv_record = (TextView) findViewById(R.id.tv_record);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_statistics.setOnClickListener(this);
        tv_record.setOnClickListener(this);

        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                /** 切换不同的Tab时调用*/
                view_pager.setCurrentItem(tab.getPosition());
                // This relies on every tab already having a custom view with tv_name.
                // setLayoutStyle sets them before this listener is attached.
                TextView textView = tab.getCustomView().findViewById(R.id.tv_name);
                textView.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_name);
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
        switch(v.getId()){
            case R.id.iv_back:// 返回
                finish();
                break;

            case R.id.iv_add:// 新增
                startActivityForResult(new Intent(this, NewPowerMonitoringActivity.class), NEW_DEVICE);
                break;

            case R.id.tv_statistics:// 数据报表
                startActivity(new Intent(this, PowerReportStatisticsActivity.class));
                break;

            case R.id.tv_record:// 报警记录
                startActivity(new Intent(this, PowerAlertRecordActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == NEW_DEVICE && resultCode == RESULT_OK){
            // Both lists are reloaded, but only when the add screen returns RESULT_OK for this
            // request code.
            powerMonitoringFragmentOn.onRefresh();
            powerMonitoringFragmentOff.onRefresh();
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // The status argument follows tab order. fragments and tabTitles must stay index-aligned
        // because setLayoutStyle pairs them by position.
        powerMonitoringFragmentOn = findOrCreateFragment(0, "1");
        powerMonitoringFragmentOff = findOrCreateFragment(1, "2");

        tabTitles.add("运行中");
        tabTitles.add("已冻结");

        fragments.add(powerMonitoringFragmentOn);
        fragments.add(powerMonitoringFragmentOff);

        CommissionAdapter adapter = new CommissionAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        // TabLayout 关联 ViewPager
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);

        // 根据Tab的数量的不同，加载不同的Item布局
        setLayoutStyle(true);
    }

    private PowerMonitoringFragment findOrCreateFragment(int position, String status) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + view_pager.getId() + ":" + position);
        return fragment instanceof PowerMonitoringFragment ? (PowerMonitoringFragment) fragment : new PowerMonitoringFragment(status);
    }

    private void setLayoutStyle(boolean isBind) {
        // 循环遍历加载自定义布局
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            // 加载自定义布局
            if (isBind) {
                // With the current two titles, tab_item_add_two is always used. The other layout
                // is used only when there are more than four tabs.
                if (tabTitles.size() > 4)
                    tabAt.setCustomView(R.layout.tab_item_add);
                else
                    tabAt.setCustomView(R.layout.tab_item_add_two);
            }
            TextView tv_name = tabAt.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = tabAt.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = tabAt.getCustomView().findViewById(R.id.tv_count);
            // 设置布局数据
            tv_name.setText(tabTitles.get(i));

            // The selection listener is not attached yet, so the initially selected tab is colored
            // here. The other tabs keep the layout's own text color.
            if( i == view_pager.getCurrentItem())
            {// 设置选中颜色
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }


    /**
     * Returns the pre-built fragment instances, so the activity can call onRefresh on them
     * directly after adding a device.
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
