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
import com.mellania.ejianli.ui.ZGTZSearchActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Two pages: a query list and a statistics table, switched by two title tabs.
 */
public class RectificationNoticeActivity extends BaseActivity {

    private LinearLayout ll_back;
    private LinearLayout ll_title_type;
    private TextView tv_query;
    private TextView tv_statistical_table;
    private ViewPager vp_content;
    private List<Fragment> fragmentList = new ArrayList<>();
    private ZGTZSearchActivity.TypeSearch mTypeSearch;
    private View v_base_infobar;//自定义状态栏
    private RelativeLayout rl_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_rectification_notice, R.id.rl_title, R.id.vp_content);
        bindViews();
        // bindViews must precede initData, which touches v_base_infobar. initData must precede
        // initViewPager so mTypeSearch is set before it goes into the arguments.
        initData();
        bindListener();
        initViewPager();
    }

    private void initData() {
        // mTypeSearch is null when the extra is absent, and it is passed on as is.
        mTypeSearch = (ZGTZSearchActivity.TypeSearch) getIntent().getSerializableExtra("mTypeSearch");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // The custom bar view is shown only on API 21 and above, where the status bar is made
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v_base_infobar.setVisibility(View.VISIBLE);
        } else {
            v_base_infobar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_query://查询
                tv_query.setSelected(true);
                tv_statistical_table.setSelected(false);
                vp_content.setCurrentItem(0);
                break;
            case R.id.tv_statistical_table://统计表
                tv_statistical_table.setSelected(true);
                tv_query.setSelected(false);
                vp_content.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private void bindListener() {
        ll_back.setOnClickListener(this);
        tv_query.setOnClickListener(this);
        tv_statistical_table.setOnClickListener(this);
    }

    private void initViewPager() {
        RectificationNoticeFragment noticeFragment = new RectificationNoticeFragment();
        StatisticalTableFragment statisticalTableFragment = new StatisticalTableFragment();
        // Both fragments are given this one Bundle, so the notice fragment also receives type "2".
        Bundle bundle = new Bundle();
        bundle.putString("type", "2");
        statisticalTableFragment.setArguments(bundle);
        bundle.putSerializable("mTypeSearch", mTypeSearch);
        noticeFragment.setArguments(bundle);
        fragmentList.add(noticeFragment);
        fragmentList.add(statisticalTableFragment);
        RecAdapter safetryAdapter = new RecAdapter(getSupportFragmentManager());
        vp_content.setAdapter(safetryAdapter);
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
     * Serves pages straight from fragmentList. The index order 0 query, 1 statistics must match
     * onClick.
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
