package com.mellania.ejianli.ui.dailymanager.contentvalidation;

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

/**
 * 内容确认
 */
public class ContentValidationParentFragment extends BaseFragment {


    private TabLayout tb;
    private MainViewPager vp;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private ContentValidationFragment contentValidationFragment1;
    private ContentValidationFragment contentValidationFragment2;
    private ContentValidationFragment contentValidationFragment3;
    private ContentValidationFragment contentValidationFragment4;
    private ContentValidationFragment contentValidationFragment5;
    private String type;


    /**
     * Create this fragment through this method. onAttach reads "type" from the arguments and would
     * fail on a fragment created without them.
     */
    public static ContentValidationParentFragment newInstance(String type) {
        ContentValidationParentFragment contentValidationTabsFragment = new
                ContentValidationParentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        contentValidationTabsFragment.setArguments(bundle);
        return contentValidationTabsFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        type = arguments.getString("type");
    }

    private View view;


    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_tab, 0, R.id.super_recycler_view);
        bindViews();
        return view;
    }


    @Override
    public void initData() {
        super.initData();
        initViewPager();
        setListener();

    }

    private void bindViews() {
        vp = view.findViewById(R.id.vp);
        tb = view.findViewById(R.id.tb);
    }

    private void setListener() {
        // The listener reads each tab's custom view, so it relies on initViewPager having already
        // run setLayoutStyle(true). initData calls them in that order.
        tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
                TextView tvName = tab.getCustomView().findViewById(R.id.tv_name);
                tvName.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tvName = tab.getCustomView().findViewById(R.id.tv_name);
                tvName.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initViewPager() {

        // The first argument differs per tab, and each fragment pairs with the title added at the
        // same index below. Type "0" adds an extra second tab, giving five tabs instead of four.
        contentValidationFragment1 = ContentValidationFragment.newInstance("0", type);
        if ("0".equals(type)) {
            contentValidationFragment2 = ContentValidationFragment.newInstance("-1", type);
        }
        contentValidationFragment3 = ContentValidationFragment.newInstance("1", type);
        contentValidationFragment4 = ContentValidationFragment.newInstance("2", type);
        contentValidationFragment5 = ContentValidationFragment.newInstance("3", type);

        // Titles must be added in the same order and under the same condition as the fragments,
        // because setLayoutStyle looks up titles by fragment index.
        tabTitles.add("全部");
        if ("0".equals(type)) {
            tabTitles.add("编辑中");
        }
        tabTitles.add("待审批");
        tabTitles.add("被驳回");
        tabTitles.add("已审批");

        fragments.add(contentValidationFragment1);
        if ("0".equals(type)) {
            fragments.add(contentValidationFragment2);
        }
        fragments.add(contentValidationFragment3);
        fragments.add(contentValidationFragment4);
        fragments.add(contentValidationFragment5);


        BaseViewPagerAdapter baseViewPagerAdapter = new BaseViewPagerAdapter(getChildFragmentManager(),
                fragments);
        vp.setAdapter(baseViewPagerAdapter);
        vp.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views have to
        // be set after it. That is why setLayoutStyle runs last.
        tb.setupWithViewPager(vp);
        tb.setTabMode(TabLayout.MODE_FIXED);
        setLayoutStyle(true);

    }


    private void setLayoutStyle(boolean useCustomView) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tb.getTabAt(i);
            if (useCustomView) {
                // More than four titles happens only for type "0" (five tabs), which uses the
                // narrower tab layout. Four tabs use tab_item_add_two.
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }
            TextView tvName = tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = tab.getCustomView().findViewById(R.id.tv_count);
            tvName.setText(tabTitles.get(i));

            // Colors the initially selected tab here, because the selection listener is added
            // after this runs and is not called for it.
            if (i == vp.getCurrentItem()) {
                tvName.setTextColor(getResources().getColor(R.color.bg_red));
            }

        }
    }


}
