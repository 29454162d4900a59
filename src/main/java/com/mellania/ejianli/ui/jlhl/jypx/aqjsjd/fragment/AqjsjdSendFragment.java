package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.FragAdapter;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我发送的
 */
public class AqjsjdSendFragment extends BaseFragment {

    private View view;

    @Override
    public View initView() {
        // Built only once, because initViewPager appends to fragments and tabTitles, and a second
        // call would duplicate every tab.
        if (view == null) {
            int layoutId = R.layout.fragment_jsjd_waiter;
            view = createViewLoad(layoutId, 0, 0);
            bindView(view);
            initViewPager();
        }
        return view;
    }

    private MainViewPager view_pager;
    private TabLayout tab_layout;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private FragAdapter fragAdapter;


    private void bindView(View view) {
        view_pager = (MainViewPager) view.findViewById(R.id.view_pager);
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
    }

    private void initViewPager() {
        // The title order must match the fragment order below: tab i shows taltitles[i] over the
        // list with the i-th status. "2,3" is passed as a single filter string.
        String[] taltitles = new String[]{"待审核", "被驳回", "待签字", "待转发", "待证明", "已完成"};
        fragments.add(new AqjsjdMainFragment1("1", "0"));
        fragments.add(new AqjsjdMainFragment1("1", "1"));
        fragments.add(new AqjsjdMainFragment1("1", "2,3"));
        fragments.add(new AqjsjdMainFragment1("1", "5"));
        fragments.add(new AqjsjdMainFragment1("1", "6"));
        fragments.add(new AqjsjdMainFragment1("1", "7"));
        // The child fragment manager is used because the pages are nested inside this fragment.
        fragAdapter = new FragAdapter(getChildFragmentManager(), fragments);
        view_pager.setAdapter(fragAdapter);
        view_pager.setCurrentItem(0);

        tabTitles.addAll(Arrays.asList(taltitles));
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views are
        // installed after it.
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Installs the custom tab views. With six titles, more than four, tab_item_add is used.
        setLayoutStyle(true);

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This assumes every tab already has the custom view from setLayoutStyle;
                // otherwise rl_tab is null.
                View rl_tab = tab.getCustomView();
                TextView t_name = (TextView) rl_tab.findViewById(R.id.tv_name);
                t_name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View rl_tab = tab.getCustomView();
                TextView t_name = (TextView) rl_tab.findViewById(R.id.tv_name);
                t_name.setTextColor(getResources().getColor(R.color.font_gray));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }


    private void setLayoutStyle(boolean isChangeSize) {
        // The loop runs over fragments but indexes tabTitles, so both lists must be the same
        // length. Only the current tab is colored red here; the others keep the layout's color.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (isChangeSize) {
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }

            View mTabView = tab.getCustomView();
            TextView tvName = (TextView) mTabView.findViewById(R.id.tv_name);

            tvName.setTextSize(14);

            RelativeLayout rlCount = (RelativeLayout) mTabView.findViewById(R.id.rl_count);
            TextView tvCount = (TextView) mTabView.findViewById(R.id.tv_count);
            tvName.setText(tabTitles.get(i));

            if (i == view_pager.getCurrentItem()) {
                tvName.setTextColor(getResources().getColor(R.color.bg_red));
            }

        }
    }

}
