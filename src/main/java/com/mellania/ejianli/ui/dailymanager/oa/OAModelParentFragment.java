package com.mellania.ejianli.ui.dailymanager.oa;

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
 * Tab pager inside one page of OAModelListActivity. Type "1" gives three child lists (codes 11,
 * 12, 13); any other type gives two (21, 22).
 */
public class OAModelParentFragment extends BaseFragment {

    private View view;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();//用于存放Fragment集合
    private List<String> tabTitles = new ArrayList<String>();
    private MainViewPager view_pager;
    private TabLayout tab_layout;
    private String oaApprovePreId, type;

    public static OAModelParentFragment newInstance(String oaApprovePreId, String type) {
        OAModelParentFragment fragment = new OAModelParentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("oaApprovePreId", oaApprovePreId);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Depends on the bundle written by newInstance; a fragment built any other way has no
     * arguments to read.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        oaApprovePreId = bundle.getString("oaApprovePreId");
        type = bundle.getString("type");
    }

    @Override
    public View initView() {
        // Order matters: the pager and tabs are bound first, tabs exist only after initViewPager,
        // and the listener reads the custom tab views that initViewPager installs.
        bindViews();
        initDatas();
        initViewPager();
        setListener();
        return view;
    }

    private void initDatas() {
        String user_id = SpUtils.getInstance(context).get("user_id", null);//获取用户id
    }

    private void initViewPager() {
        OAModelChildFragment oaModelChildFragment1;
        OAModelChildFragment oaModelChildFragment2 ;
        OAModelChildFragment oaModelChildFragment3;
        if ("1".equals(type)) {
             oaModelChildFragment1 = OAModelChildFragment.newInstance(oaApprovePreId, "11");
             oaModelChildFragment2 = OAModelChildFragment.newInstance(oaApprovePreId, "12");
             oaModelChildFragment3 = OAModelChildFragment.newInstance(oaApprovePreId, "13");
            tabTitles.add("审批中");
            tabTitles.add("被驳回");
            tabTitles.add("已通过");
            fragments.add(oaModelChildFragment1);
            fragments.add(oaModelChildFragment2);
            fragments.add(oaModelChildFragment3);
        } else {
             oaModelChildFragment1 = OAModelChildFragment.newInstance(oaApprovePreId, "21");
             oaModelChildFragment2 = OAModelChildFragment.newInstance(oaApprovePreId, "22");
            tabTitles.add("待审批");
            tabTitles.add("已处理");
            fragments.add(oaModelChildFragment1);
            fragments.add(oaModelChildFragment2);

        }
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getChildFragmentManager(),
                fragments);

        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        view_pager.setOffscreenPageLimit(0);
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setupWithViewPager(view_pager);
        // More than 4 tabs scroll, otherwise they share the width. With 2 or 3 tabs here the mode
        // is always fixed.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }


        // Must follow setupWithViewPager, which creates one tab per adapter page.
        setLayoutStyle(true);
    }

    /**
     * With isAdd false the custom views must already be set, since getCustomView is used directly.
     * Only the current tab is turned red; the others keep the layout colour.
     */
    private void setLayoutStyle(boolean isAdd) {
        for (int i = 0; i < fragments.size(); i++) {
            // The tab count equals fragments.size() because the adapter was built from that list.
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (isAdd) {
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }
            TextView tv_name = (TextView) tab.getCustomView().findViewById(
                    R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(tabTitles.get(i));
            if (i == view_pager
                    .getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }

    private void setListener() {
        // Tab colours are switched through the custom view's tv_name, so every tab needs a custom
        // view before this runs.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                TextView tv_name = (TextView) tab.getCustomView().findViewById(
                        R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_name = (TextView) tab.getCustomView().findViewById(
                        R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void bindViews() {
        view = createViewLoad(R.layout.base_tab, R.id.tb, R.id.vp);
        view_pager = (MainViewPager) view.findViewById(R.id.vp);
        tab_layout = (TabLayout) view.findViewById(R.id.tb);
    }

}
