package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程管理-变更签证-组管理
 *
 */
public class ChangeAgreementSignGroupParentFragment extends BaseFragment {

    private ArrayList<String> tabTitles = new ArrayList<String>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private String project_group_id;
    private TabLayout tab_layout;
    private MainViewPager view_pager;
    private View view;
    private String parentType;

    public static ChangeAgreementSignGroupParentFragment newInstance(String type) {
        ChangeAgreementSignGroupParentFragment fragment = new ChangeAgreementSignGroupParentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("parentType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach so parentType is set before initViewPager runs.
        parentType = getArguments().getString("parentType");
    }

    @Override
    public View initView() {
        bindViews();
        initDatas();
        initViewPager();
        setListener();
        return view;
    }

    private void initDatas() {
        String user_id = SpUtils.getInstance(context).get("user_id", null);
    }


    private void initViewPager() {
        ChangeAgreementSignGroupChildrenFragment unstartChangeAgreementSignGroupFragment;
        ChangeAgreementSignGroupChildrenFragment startChangeAgreementSignGroupFragment;
        // Each parent type maps to two consecutive item ids, normal then urgent: type n gives 2n-1
        // and 2n, e.g. "2" gives "3" and "4". Any other value falls back to "1" and "2".
        if ("1".equals(parentType)) {
            unstartChangeAgreementSignGroupFragment = ChangeAgreementSignGroupChildrenFragment.newInstance("1");
            startChangeAgreementSignGroupFragment = ChangeAgreementSignGroupChildrenFragment.newInstance("2");
        } else if ("2".equals(parentType)) {
            unstartChangeAgreementSignGroupFragment = ChangeAgreementSignGroupChildrenFragment.newInstance("3");
            startChangeAgreementSignGroupFragment = ChangeAgreementSignGroupChildrenFragment.newInstance("4");
        } else if ("3".equals(parentType)) {
            unstartChangeAgreementSignGroupFragment = ChangeAgreementSignGroupChildrenFragment.newInstance("5");
            startChangeAgreementSignGroupFragment = ChangeAgreementSignGroupChildrenFragment.newInstance("6");
        } else {
            unstartChangeAgreementSignGroupFragment = ChangeAgreementSignGroupChildrenFragment.newInstance("1");
            startChangeAgreementSignGroupFragment = ChangeAgreementSignGroupChildrenFragment.newInstance("2");
        }
        fragments.add(unstartChangeAgreementSignGroupFragment);
        fragments.add(startChangeAgreementSignGroupFragment);
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + view_pager.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
        // Titles must keep the same order as fragments: index 0 is normal, index 1 is urgent.
        tabTitles.clear();
        tabTitles.add("正常状态");
        tabTitles.add("紧急状态");


        // 设置viewpager
        BaseViewPagerAdapter adapterViewPager = new BaseViewPagerAdapter(getChildFragmentManager(), fragments);
        view_pager.setAdapter(adapterViewPager);
        view_pager.setCurrentItem(0);
        // With only two pages, this limit keeps both children created, so update reaches a bound
        // view in each.
        view_pager.setOffscreenPageLimit(3);
        // 让TabLayout关联ViewPager
        tab_layout.setupWithViewPager(view_pager);
        // More than four tabs switch to scrolling mode. With the two tabs built here the mode is
        // always fixed.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        // This must run after setupWithViewPager, because the tabs only exist once the pager is
        // attached.
        setLayoutStyle(true);

    }

    /**
     * With isInit true, custom tab views are installed. With false, they must already exist, since
     * getCustomView is used directly.
     */
    private void setLayoutStyle(boolean isInit) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            if (isInit) {
                if (tabTitles.size() > 4) {
                    tabAt.setCustomView(R.layout.tab_item_add);
                } else {
                    tabAt.setCustomView(R.layout.tab_item_add_two);
                }

            }
            TextView tv_name = (TextView) tabAt.getCustomView().findViewById(R.id.tv_name);
            final RelativeLayout rl_count = (RelativeLayout) tabAt.getCustomView().findViewById(R.id.rl_count);
            final TextView tv_count = (TextView) tabAt.getCustomView().findViewById(R.id.tv_count);

            tv_name.setText(tabTitles.get(i));
            // Only the current tab is coloured here. The listener handles the colour on later
            // selection changes.
            if (i == view_pager.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }

        }
    }

    private void setListener() {
        // This listener is added after the initial selection, so the first tab's colour comes from
        // setLayoutStyle, not from onTabSelected.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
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

    private void bindViews() {
        // The tab and pager ids passed here must match the ids looked up below.
        view = createViewLoad(R.layout.base_tab, R.id.tb, R.id.vp);
        view_pager = (MainViewPager) view.findViewById(R.id.vp);
        tab_layout = (TabLayout) view.findViewById(R.id.tb);
    }

    public void update(boolean isManager) {
        // The cast holds because initViewPager only adds ChangeAgreementSignGroupChildrenFragment
        // pages. Each child's update needs its view already bound.
        for (int i = 0; i < fragments.size(); i++) {
            ((ChangeAgreementSignGroupChildrenFragment) fragments.get(i)).update(isManager);
        }
    }
}
