package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
 * 变更洽商签证父页面，按状态分为进行中、已通过、已中止
 */
public class ChangeAgreementSignParentFragment extends BaseFragment {

    private View view;
    private List<Fragment> fragments = new ArrayList<>();
    private MainViewPager view_pager;
    private List<String> tabTitles = new ArrayList<>();
    private TabLayout tab_layout;
    private Drawable drawable;
    private Resources resources;
    private String project_group_id;
    private String module;
    private String condition;
    private String bqqaType;

    /**
     * bqqaType is handed unchanged to each child page.
     */
    public static ChangeAgreementSignParentFragment newInstance(String bqqaType) {

        ChangeAgreementSignParentFragment fragment = new ChangeAgreementSignParentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bqqaType", bqqaType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bqqaType = getArguments().getString("bqqaType");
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

        String spUserId = SpUtils.getInstance(context).get("user_id", null);

    }

    private void initViewPager() {

        // The child statuses 2, 3 and 5 map in order to the tabTitles entries in progress, passed
        // and stopped.
        ChangeAgreementSignChildrenFragment progressFragment = ChangeAgreementSignChildrenFragment.newInstance(bqqaType, "2");
        ChangeAgreementSignChildrenFragment finishFragment = ChangeAgreementSignChildrenFragment.newInstance(bqqaType,"3");
        ChangeAgreementSignChildrenFragment stopFragment = ChangeAgreementSignChildrenFragment.newInstance(bqqaType,"5");
        fragments.add(progressFragment);
        fragments.add(finishFragment);
        fragments.add(stopFragment);
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + view_pager.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }

        tabTitles.clear();
        tabTitles.add("进行中");
        tabTitles.add("已通过");
        tabTitles.add("已中止");

        BaseViewPagerAdapter mAdapter = new BaseViewPagerAdapter(getChildFragmentManager(), fragments);
        view_pager.setAdapter(mAdapter);
        view_pager.setCurrentItem(0);
        tab_layout.setupWithViewPager(view_pager);
        // A limit of 3 keeps all three child pages alive, so switching tabs does not rebuild them.
        view_pager.setOffscreenPageLimit(3);
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        // This must run after setupWithViewPager, which creates the tabs that setLayoutStyle
        // customises.
        setLayoutStyle(true);
    }

    /**
     * When isReload is true, the custom tab views are installed. When it is false, only labels and
     * colour are set, which needs the custom views to exist already. Only the current tab starts
     * out red.
     */
    private void setLayoutStyle(boolean isReload) {
        for (int i = 0; i < fragments.size(); i++) {
            RelativeLayout rl_count;
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (isReload) {
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }

            TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);

            tv_name.setText(tabTitles.get(i));
            if (i == view_pager.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }

    private void setListener() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                TextView textView = ((TextView) tab.getCustomView().findViewById(R.id.tv_name));
                textView.setTextColor(getResources().getColor(R.color.bg_red));//选中后字体颜色
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = ((TextView) tab.getCustomView().findViewById(R.id.tv_name));
                textView.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void bindViews() {
        // This must run first: it builds the root view that both views are looked up in and that
        // initView returns.
        view = createViewLoad(R.layout.base_tab, R.id.tb,R.id.vp);
        view_pager = (MainViewPager) view.findViewById(R.id.vp);
        tab_layout = (TabLayout) view.findViewById(R.id.tb);   }

    /**
     * Reloads every child page. The cast needs every page to be a
     * ChangeAgreementSignChildrenFragment.
     */
    public void refreshData() {

        for (int i = 0; i < fragments.size(); i++) {
            ChangeAgreementSignChildrenFragment ChangeAgreementSignChildrenFragment = (com.mellania.ejianli.ui.dailymanager.changeagreementsign.ChangeAgreementSignChildrenFragment) fragments.get(i);
            ChangeAgreementSignChildrenFragment.refreshData();
        }
    }
}
