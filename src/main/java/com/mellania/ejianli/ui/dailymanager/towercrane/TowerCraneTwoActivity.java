package com.mellania.ejianli.ui.dailymanager.towercrane;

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
 * 塔吊管理的二级页面
 */
public class TowerCraneTwoActivity extends BaseActivity {

    private View view_top;
    private ImageView iv_back, iv_add;//返回 ，新增塔吊
    private TextView tv_statistics;//报表统计
    private MainViewPager view_pager; //tab 的viewpager
    private TabLayout tab_layout;


    private List<String> tabTitles = new ArrayList<String>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private TowerCraneFragment towerCraneFragmentOn, towerCraneFragmentOff;


    private String project_group_id;
    private String user_Level;

    private static final int NEW_DEVICE = 1;
    private static final int DETAIL_UPDATE = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_tower_crane_two, R.id.ll_top, R.id.view_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        initViewPager();
        setListener();

        // The add button appears only for user level "1" or "2" when Util reports the current unit
        // as shigongfang or jiafang. All other cases hide it.
        if ("1".equals(user_Level) || "2".equals(user_Level)) {
            if (Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsJiafang(context)) {
                iv_add.setVisibility(View.VISIBLE);
            } else {
                iv_add.setVisibility(View.GONE);
            }
        } else {
            iv_add.setVisibility(View.GONE);
        }

        browseRecordAdd("72");


    }


    private void fetchIntent() {
        // Both values default to "", so a missing user level fails the check in onCreate and hides
        // the add button.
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
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_statistics.setOnClickListener(this);
        // The handlers recolour tv_name inside the custom tab view. They depend on setLayoutStyle
        // having set that view, which initViewPager does before this runs.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                view_pager.setCurrentItem(position);
                View view = tab.getCustomView();
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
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
            case R.id.iv_add:
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(new Intent(this, NewTowerCraneActivity.class), NEW_DEVICE);
                break;
            case R.id.tv_statistics:
                //跳转到 塔吊报表统计
                startActivity(new Intent(this,TowerReportStatisticsActivity.class));
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NEW_DEVICE&&resultCode==RESULT_OK) {
            //新增后刷新两个列表
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TowerCraneFragment) {
                    ((TowerCraneFragment) fragment).onRefresh();
                }
            }
        }
    }


    /**
     * 初始化tab 和viewpager
     */
    private void initViewPager() {

        // "1" feeds the running tab and "0" the frozen tab. The order here must match the order of
        // tabTitles.
        towerCraneFragmentOn = new TowerCraneFragment("1");
        towerCraneFragmentOff = new TowerCraneFragment("0");
        tabTitles.add("运行中");
        tabTitles.add("已冻结");

        fragments.add(towerCraneFragmentOn);
        fragments.add(towerCraneFragmentOff);

        CommissionAdapter commissionAdapter = new CommissionAdapter(getSupportFragmentManager());
        view_pager.setAdapter(commissionAdapter);
        view_pager.setCurrentItem(0);
        // Creates the tabs from the adapter, so they must exist before setLayoutStyle calls
        // getTabAt.
        tab_layout.setupWithViewPager(view_pager);

        tab_layout.setTabMode(TabLayout.MODE_FIXED);

        //设置新的布局
        setLayoutStyle(true);
    }

    /**
     * 设置tablayout 的布局，默认是文字居中的布局，也可以自定义的view
     *
     * @param isCustom 是否自定义了布局
     */
    private void setLayoutStyle(boolean isCustom) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (isCustom) {
                //自定义tab的布局
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }
            // Both custom layouts must contain tv_name, rl_count and tv_count.
            TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);

            tv_name.setText(tabTitles.get(i));
            int currentItem = view_pager.getCurrentItem();
            // Only the current tab is coloured red at start. The others keep their layout colour
            // until the listener changes it.
            if (i == currentItem) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }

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
            // The tab count follows fragments, so tabTitles must hold at least as many entries,
            // since setLayoutStyle indexes both.
            return fragments.size();
        }

    }
}
