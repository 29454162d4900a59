package com.mellania.ejianli.ui.house;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a two-page ViewPager with tv_query and tv_statistical_table acting as tabs. Page 0 is
 * StatisticalReportFragment and page 1 is StatisticalTableFragment.
 */
public class StatisticalReportActivity extends BaseActivity {


    private View v_base_infobar;
    private RelativeLayout rl_title;
    private LinearLayout ll_back;
    private LinearLayout ll_title_type;
    private TextView tv_query;
    private TextView tv_statistical_table;
    private ViewPager vp_content;
    private int type;
    private List<Fragment> fragmentList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_statistical_report,R.id.rl_title,R.id.vp_content);
        // fetchIntent and bindViews must run before initData, because initData branches on type
        // and writes to the bound views.
        fetchIntent();
        bindViews();
        initData();
        bindListener();
        initViewPager();
    }

    private void fetchIntent() {
       // When the "type" extra is absent, type defaults to 1.
       type = getIntent().getIntExtra("type",1);
    }

    private void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v_base_infobar.setVisibility(View.VISIBLE);
        } else {
            v_base_infobar.setVisibility(View.GONE);
        }

        // Type 1 only relabels the tabs. Type 2 hides the second tab and makes tv_query
        // unclickable, so neither tab can switch pages by tapping.
        if (type == 1){
            tv_query.setText("交房进度");
            tv_statistical_table.setText("整改通知");
        }else if (type == 2){
            tv_query.setText("查询");
            tv_query.setTextColor(getResources().getColor(R.color.white));
            tv_statistical_table.setText("统计表");
            tv_statistical_table.setVisibility(View.GONE);
            tv_query.setBackground(getResources().getDrawable(R.color.bg_red));
            tv_query.setClickable(false);
            tv_query.setSelected(false);
            // The pager has no adapter yet at this point. initViewPager selects page 0 again once
            // the adapter is set.
            vp_content.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // The two tabs' selected states are kept mutually exclusive. Each setCurrentItem index
            // must match the add order in fragmentList.
            case R.id.tv_statistical_table:
                tv_statistical_table.setSelected(true);
                tv_query.setSelected(false);
                vp_content.setCurrentItem(1);
                break;
            case R.id.tv_query:
                tv_query.setSelected(true);
                tv_statistical_table.setSelected(false);
                vp_content.setCurrentItem(0);
                break;
        }
    }

    private void bindListener() {
        ll_back.setOnClickListener(this);
        tv_query.setOnClickListener(this);
        tv_statistical_table.setOnClickListener(this);
    }

    private void initViewPager() {
        StatisticalReportFragment statisticalReportFragment = new StatisticalReportFragment();
        StatisticalTableFragment statisticalTableFragment = new StatisticalTableFragment();
        Bundle bundle =new Bundle();
        // StatisticalTableFragment reads "type" with getString, so it is stored as the String "2",
        // not as an int.
        bundle.putString("type","2");
        statisticalTableFragment.setArguments(bundle);
        // This add order fixes the page indices used in onClick: 0 is the report and 1 is the
        // table.
        fragmentList.add(statisticalReportFragment);
        if (type != 2) {
            fragmentList.add(statisticalTableFragment);
        }
        RecAdapter adapter = new RecAdapter(getSupportFragmentManager());
        vp_content.setAdapter(adapter);
        vp_content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_query.setSelected(position == 0);
                tv_statistical_table.setSelected(position == 1);
            }
        });
        tv_query.setSelected(true);
        tv_statistical_table.setSelected(false);
        vp_content.setCurrentItem(0);
    }

    private void bindViews() {
        v_base_infobar = findViewById(R.id.v_base_infobar);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_title_type = (LinearLayout) findViewById(R.id.ll_title_type);
        tv_query = (TextView) findViewById(R.id.tv_query);
        tv_statistical_table = (TextView) findViewById(R.id.tv_statistical_table);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
    }

    /**
     * Pages are read directly from fragmentList, which must be fully filled before setAdapter. No
     * change notification is sent afterwards.
     */
    class RecAdapter extends FragmentPagerAdapter {

        public RecAdapter(FragmentManager fm) {
            super(fm);
        }



        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
