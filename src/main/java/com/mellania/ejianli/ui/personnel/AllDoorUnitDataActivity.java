package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Three tabs of attendance data for one contractor on one date: default, team and work type.
 */
public class AllDoorUnitDataActivity extends BaseActivity {
    private MainViewPager view_pager;
    private TabLayout tab_layout;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private String project_group_id;
    private String date;
    private String  contractorId;
    private String contractorName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_tab);
        // Intent extras are read first because the fragments and the title need contractorId, date
        // and contractorName.
        fetchIntent();
        bindViews();
        initViewPager();
        setListener();
        setBaseTitle(contractorName);
        setRight1ResouceId(R.drawable.search);


    }
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        date = getIntent().getStringExtra("date");
        contractorId = getIntent().getStringExtra("contractorId");
        contractorName =getIntent().getStringExtra("contractorName");
    }

    private void bindViews() {

        view_pager = (MainViewPager) findViewById(R.id.vp);
        tab_layout = (TabLayout) findViewById(R.id.tb);
    }
    private void setListener(){
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                // Every tab has a custom view because setLayoutStyle sets one. A selected tab is
                // red and an unselected one gray.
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
    public void onRight1Click() {
        super.onRight1Click();
        // The search screen gets the contractor id and date but not the name.
        Intent intent = new Intent(AllDoorUnitDataActivity.this,DoorUnitPersonSearchActivity.class);
        intent.putExtra("contractorId",contractorId);
        intent.putExtra("date",date);
        startActivity(intent);
    }

    private void initViewPager(){
        tabTitles.add("默认考勤");
        tabTitles.add("班组考勤");
        tabTitles.add("工种考勤");

        // The order must match tabTitles, because setLayoutStyle labels tab i with
        // tabTitles.get(i).
        fragments.add(DoorUnitDataFragment.newInstance(contractorId,date));
        fragments.add(DoorTeamDataFragment.newInstance(contractorId,date));
        fragments.add(DoorTypeDataFragment.newInstance(contractorId,date));

        BaseViewPagerAdapter baseViewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(),fragments);
        view_pager.setAdapter(baseViewPagerAdapter);
        view_pager.setCurrentItem(0);
        // setupWithViewPager builds the tabs from the adapter, so custom views can only be added
        // after this call.
        tab_layout.setupWithViewPager(view_pager);

        // More than four tabs scroll. With three, tabs are fixed and use tab_item_add_two.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);

        }
        setLayoutStyle(true);
    }
    /**
     * With isFirst true each tab's custom view is inflated. With false only text and colour are
     * refreshed on the existing views.
     */
    private void setLayoutStyle(boolean isFirst) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (isFirst) {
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
            // Only the current tab is coloured here; the others keep their layout's colour. The
            // current tab starts at 0.
            if (i == view_pager.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
}
