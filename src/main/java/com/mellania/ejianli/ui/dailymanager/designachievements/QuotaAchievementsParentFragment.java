package com.mellania.ejianli.ui.dailymanager.designachievements;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class QuotaAchievementsParentFragment extends BaseFragment {

    private MainViewPager vp;
    private TabLayout tb;
    private QuotaAchievementsFragment quotaDesignFragment1;
    private QuotaAchievementsFragment quotaDesignFragment2;
    private QuotaAchievementsFragment quotaDesignFragment3;
    private QuotaAchievementsFragment quotaDesignFragment4;
    private QuotaAchievementsFragment quotaDesignFragment5;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    private View view;
    private String type;


    /**
     * A type of "0" adds the extra 编辑中 tab, giving five tabs. Any other type gives four.
     */
    public static QuotaAchievementsParentFragment newInstance(String type) {
        QuotaAchievementsParentFragment fragment = new QuotaAchievementsParentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        type = bundle.getString("type");
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_tab, 0, R.id.super_recycler_view);
        // 绑定视图
        bindViews();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // initViewPager must run before setListener. Tab 0 is selected before the listener exists,
        // which is why its colour is set in setLayoutStyle instead.
        initViewPager();
        setListener();
    }


    private void bindViews() {
        vp = (MainViewPager) view.findViewById(R.id.vp);
        tb = (TabLayout) view.findViewById(R.id.tb);
    }

    private void setListener() {

        tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
                // This cast assumes every tab has a custom view containing tv_name. setLayoutStyle
                // installs those views.
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                textView.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                textView.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * fragments and tabTitles are appended to and never cleared, so this runs once per instance.
     * They must stay in the same order, because setLayoutStyle labels tab i with tabTitles.get(i).
     * For type "0" the order is 全部, 编辑中, 待审批, 被驳回, 已审批, matching statuses "0", "-1", "1", "2",
     * "3".
     */
    private void initViewPager() {
        quotaDesignFragment1 = QuotaAchievementsFragment.newInstance("0", type);
        if ("0".equals(type)) {
            quotaDesignFragment2 = QuotaAchievementsFragment.newInstance("-1", type);
        }

        quotaDesignFragment3 = QuotaAchievementsFragment.newInstance("1", type);
        quotaDesignFragment4 = QuotaAchievementsFragment.newInstance("2", type);
        quotaDesignFragment5 = QuotaAchievementsFragment.newInstance("3", type);

        tabTitles.add("全部");

        if ("0".equals(type)) {
            tabTitles.add("编辑中");
        }
        tabTitles.add("待审批");
        tabTitles.add("被驳回");
        tabTitles.add("已审批");

        fragments.add(quotaDesignFragment1);

        if ("0".equals(type)) {
            fragments.add(quotaDesignFragment2);
        }
        fragments.add(quotaDesignFragment3);
        fragments.add(quotaDesignFragment4);
        fragments.add(quotaDesignFragment5);

        BaseViewPagerAdapter myAdapter = new BaseViewPagerAdapter(getChildFragmentManager(), fragments);
        vp.setAdapter(myAdapter);
        vp.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom views have to be set
        // after this call.
        tb.setupWithViewPager(vp);
        tb.setTabMode(TabLayout.MODE_FIXED);


        setLayoutStyle(true);
    }


    private void setLayoutStyle(boolean isDot) {
        //设置tab的自定义View
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tb.getTabAt(i);//获得每个tab
            if (isDot) {
                // Five tabs (type "0") use tab_item_add, and four tabs use tab_item_add_two.
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);  //为每个tab设置View样式
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }
            // getCustomView is non-null here only because the single caller passes isDot true. A
            // false value would need the custom views set elsewhere first.
            TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(tabTitles.get(i));

            if (i == vp.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }


}
