package com.mellania.ejianli.ui.jlhl.yjgl;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
 * Shows feedback for one emergency in two tabs, unread and read. Each tab is a
 * ContingencyFeedbackFragment.
 */
public class ContingencyFeedbackActivity extends BaseActivity {
    private MainViewPager view_pager;
    private TabLayout tab_layout;
    private ImageView iv_back;

    private String emergency_id;

    private View view_top;
    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setViewLoad(R.layout.activity_contingency_feedback, R.id.ll_top, R.id.view_pager);
        // The transparent status bar is applied only on API 21 and above. bindViews uses the same
        // check to show view_top as the spacer under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        initViewPager();
        // setListener runs after initViewPager. By then every tab already has the custom view that
        // the select and unselect callbacks look up.
        setListener();
    }

    private void fetchIntent() {
        // May be null if the extra is absent. It is passed on unchanged to both fragments.
        emergency_id = getIntent().getStringExtra("emergency_id");
    }


    private void bindViews() {
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        tab_layout = findViewById(R.id.tab_layout);
        iv_back = findViewById(R.id.iv_back);
        view_top=findViewById(R.id.view_top);
        tv_title=findViewById(R.id.tv_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        }else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                //修改标签文字颜色
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //恢复标签文字颜色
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
        }
    }

    private void initViewPager() {
        tabTitles.add("未读");
        tabTitles.add("已读");

        // Fragment order must match the order of tabTitles. The unread tab gets type "2" and the
        // read tab gets type "1".
        fragments.add(new ContingencyFeedbackFragment("2",emergency_id));
        fragments.add(new ContingencyFeedbackFragment("1",emergency_id));

        CommissionAdapter adapter = new CommissionAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);


        //关联上下
        tab_layout.setupWithViewPager(view_pager);

        // With the two titles added above, this always takes the fixed mode.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }


        setLayoutStyle(true);

    }

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> tabTitles = new ArrayList<String>();

    class CommissionAdapter extends FragmentPagerAdapter {

        public CommissionAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }



    //添加布局
    private void setLayoutStyle(boolean isAdd) {
        // With isAdd true, each tab first inflates its custom view. With false, only the text of
        // views already set is updated. Only the current page's title is recolored here; the
        // others keep the layout's color.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (isAdd) {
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

    private String getNumber(String string, AttendanceMapBean.StatisticBean statistic) {
        if ("已开启".equals(string) && !TextUtils.isEmpty(statistic.clock_count) && Integer.parseInt(statistic.clock_count) > 0) {
            return statistic.clock_count;
        } else if ("处理中".equals(string) && !TextUtils.isEmpty(statistic.total) && !TextUtils.isEmpty(statistic.clock_count)) {
            return (Integer.parseInt(statistic.total) - Integer.parseInt(statistic.clock_count)) + "";
        } else if ("已终止".equals(string) && !TextUtils.isEmpty(statistic.signin_count) && Integer.parseInt(statistic.signin_count) > 0) {
            return statistic.signin_count;
        } else {
            return "";
        }
    }
}
