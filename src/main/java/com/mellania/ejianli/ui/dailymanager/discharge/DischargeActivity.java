package com.mellania.ejianli.ui.dailymanager.discharge;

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
 * Two tabs, each a DischargeFragment: one built with "1" and one with "0". This screen also links
 * to statistics, alert records and adding a new entry.
 */
public class DischargeActivity extends BaseActivity {

    private ImageView iv_back;
    private ImageView iv_add;
    private View view_top;
    private MainViewPager view_pager;
    private TabLayout tab_layout;
    private DischargeFragment dischargeFragmentOn;
    private DischargeFragment dischargeFragmentOff;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private TextView tv_statistics;
    private TextView tv_record;
    private String user_Level;
    private static final int NEW_DEVICE = 1;
    private static final int DETAIL_UPDATE = 2;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_discharge, R.id.ll_top, R.id.view_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        initViewPager();
        setListener();

        // The add button shows only for user level "1" or "2" whose current unit passes
        // isCurrentUnitIsShigongfang or isCurrentUnitIsJiafang. Other users cannot open
        // NewDischargeActivity from here.
        if (("1".equals(user_Level) || "2".equals(user_Level)) && (Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsJiafang(context))) {
            iv_add.setVisibility(View.VISIBLE);
        } else {
            iv_add.setVisibility(View.GONE);
        }

        browseRecordAdd("81");
    }

    private void fetchIntent() {
        // Both values come from SpUtils, not from the launching intent. Missing keys give "".
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        user_Level = SpUtils.getInstance(this).getString("userlevel", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        view_top = findViewById(R.id.view_top);
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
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
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add:
                Intent intent = new Intent(this, NewDischargeActivity.class);
                startActivityForResult(intent, NEW_DEVICE);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_statistics:
                startActivity(new Intent(this, ReportStatisticsActivity.class));
                break;
            case R.id.tv_record:
                startActivity(new Intent(this, AlertRecordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both tabs are refreshed because the new entry may belong to either list.
        if (requestCode == NEW_DEVICE && resultCode == RESULT_OK) {
            dischargeFragmentOn.onRefresh();
            dischargeFragmentOff.onRefresh();
        }
    }

    /**
     * 获把fragment添加入集合
     */
    private void initViewPager() {

        // The status argument and the tab title at the same index belong together. fragments and
        // tabTitles are read by a shared index in setLayoutStyle, so they must keep the same size
        // and order.
        dischargeFragmentOn = new DischargeFragment("1");
        dischargeFragmentOff = new DischargeFragment("0");

        //添加tab标题集合
        tabTitles.add("运行中");
        tabTitles.add("已冻结");

        //将fragment添加到集合中
        fragments.add(dischargeFragmentOn);
        fragments.add(dischargeFragmentOff);
        CommissionAdapter adapter = new CommissionAdapter(getSupportFragmentManager());
        // 绑定视图传呼器
        view_pager.setAdapter(adapter);
        // 设置当前item为第一条
        view_pager.setCurrentItem(0);
        // 将tablayout与viewpager联合使用
        tab_layout.setupWithViewPager(view_pager);
        // 设置TabLayout的mode
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        // Must run after setupWithViewPager, which creates the tabs that getTabAt returns. Called
        // earlier, getTabAt would give null.
        setLayoutStyle(true);
    }

    /**
     * 设置tablayout 视图样式
     *
     * @param isFirst
     */
    private void setLayoutStyle(boolean isFirst) {
        RelativeLayout mRlCount = null;
        TextView mTvName;
        TextView mTvCount;
        // With isFirst the custom tab layout is installed, using tab_item_add for more than 4
        // titles and tab_item_add_two otherwise. With false, each tab must already have a custom
        // view, or getCustomView returns null.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (isFirst) {
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }

            }
            mTvName = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            mRlCount = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            mTvCount = (TextView) tab.getCustomView().findViewById(R.id.tv_count);


            mTvName.setText(tabTitles.get(i));
            //为了更改tabitem就拿代码更改item字体颜色
            if (i == view_pager.getCurrentItem()) {
                mTvName.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }

    //创建viewPager的适配器
    class CommissionAdapter extends FragmentPagerAdapter {

        public CommissionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            // Returns the fragments built in initViewPager, in tab order.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
