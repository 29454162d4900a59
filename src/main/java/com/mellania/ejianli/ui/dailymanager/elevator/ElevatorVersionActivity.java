package com.mellania.ejianli.ui.dailymanager.elevator;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
 * 智慧电梯
 */
public class ElevatorVersionActivity extends BaseActivity {
    private ImageView iv_back, iv_add;
    private MainViewPager view_pager;
    private View view_top;
    private TextView tv_statistic;
    private TabLayout tab_layout;
    private static final int NEW_DEVICE = 1;
    private static final int DETAIL_UPDATE = 2;
    private ElevatorFragment elevatorFragmentOn, elevatorFragmentOff;
    private String project_group_id, user_Level;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_elevator_version, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        // initViewPager must run before setListener. The tab listener reads each tab's custom
        // view, and those views are only attached inside initViewPager.
        initViewPager();
        setListener();

        // The add button appears only when the stored user level is "1" or "2" and one of the two
        // Util unit checks passes. A missing level defaults to "", which hides it.
        if (("1".equals(user_Level) || "2".equals(user_Level)) && (Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsJiafang(context))) {
            iv_add.setVisibility(View.VISIBLE);
        } else {
            iv_add.setVisibility(View.GONE);
        }

        browseRecordAdd("84");
    }


    /**
     * Despite the name, both values come from SpUtils, not from the launching intent. Either one
     * is "" when it was never stored.
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        user_Level = SpUtils.getInstance(this).getString("userlevel", "");

    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_top = findViewById(R.id.view_top);
        // The spacer view is shown only on the same API levels where onCreate makes the status bar
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        tv_statistic = (TextView) findViewById(R.id.tv_statistic);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_statistic.setOnClickListener(this);
        // Tab titles are recoloured by hand because each tab uses a custom layout. The selected
        // tab is red and the others are gray.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                TextView tv_name = view.findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView tv_name = view.findViewById(R.id.tv_name);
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
                Intent intent = new Intent(this, NewElevatorActivity.class);
                startActivityForResult(intent, NEW_DEVICE);

                break;
            case R.id.tv_statistic:
                startActivity(new Intent(this, ElevatorReportStatisticsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A newly created device can belong to either list, so both fragments reload after a
        // successful create.
        if (requestCode == NEW_DEVICE && resultCode == RESULT_OK) {
            elevatorFragmentOn.onRefresh();
            elevatorFragmentOff.onRefresh();
        }
    }

    private void initViewPager() {
        elevatorFragmentOn = new ElevatorFragment("1");
        elevatorFragmentOff = new ElevatorFragment("0");

        tabTitles.add("运行中");
        tabTitles.add("已冻结");

        fragments.add(elevatorFragmentOn);
        fragments.add(elevatorFragmentOff);
        CommissionAdapter adapter = new CommissionAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter. Custom views therefore have to be
        // applied afterwards, which setLayoutStyle does.
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        setLayoutStyle(true);
    }

    /**
     * With isAddView true, each tab gets a fresh custom view. More than four titles use
     * tab_item_add, otherwise tab_item_add_two is used; the current two titles pick
     * tab_item_add_two. With false, only the existing views are relabelled.
     */
    private void setLayoutStyle(boolean isAddView) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (isAddView) {
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);

                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);

                }
            }

            View view = tab.getCustomView();
            TextView tv_name = view.findViewById(R.id.tv_name);
            RelativeLayout rl_count = view.findViewById(R.id.rl_count);
            TextView tv_count = view.findViewById(R.id.tv_count);
            tv_name.setText(tabTitles.get(i));

            // The listener is attached after this runs, so the first page's red title must be set
            // here; nothing else colours it.
            if (i == view_pager.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }

    /**
     * Returns the same fragment instances held in the fragments list, so the refresh calls in
     * onActivityResult reach the fragments that are actually shown.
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
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            if (position == 0) {
                elevatorFragmentOn = (ElevatorFragment) fragment;
            } else if (position == 1) {
                elevatorFragmentOff = (ElevatorFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
