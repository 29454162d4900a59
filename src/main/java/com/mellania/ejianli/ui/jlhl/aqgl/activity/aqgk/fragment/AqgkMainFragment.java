package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.AqgkMainActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tab strip with one AqgkTaskListFragment per state filter, sharing state_fm from this
 * fragment's arguments.
 */
public class AqgkMainFragment extends Fragment {

    private TabLayout tabLayout;
    private MainViewPager vp;
    BaseFragmentPagerAdapter mPagerAdapter;

    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    private View view;

    private int state_fm = 0;

    private AqgkMainActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be AqgkMainActivity, or this cast throws ClassCastException.
        activity = (AqgkMainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view is cached and set up once. initData appends to tabTitles and fragmentList, so
        // running it again would double every tab.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_aqgk_list, container, false);
            fetchIntent();
            bindView(view);
        }
        return view;
    }

    private void fetchIntent() {
        // Arguments must be set before the view is made; getArguments() returning null would throw
        // here.
        state_fm = getArguments().getInt("state_fm", 0);
    }

    private void bindView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        vp = (MainViewPager) view.findViewById(R.id.vp);
        initData();
    }

    private void initData() {
        tabTitles.add("全部");

        // When both checks pass, the 编辑中 tab and state 1 are left out, giving four tabs.
        if (ChongQingSign.INSTANCE.isChongqingLocal(getActivity()) && Util.isCurrentUnitIsZhengFu(getContext())) {
            tabTitles.add("已转签");
            tabTitles.add("驳回");
            tabTitles.add("已完成");
            // states[i] pairs with tabTitles[i]: here tab 1 (已转签) gets state 2, tab 3 (已完成) gets
            // state 4.
            int[] states = new int[]{0, 2, 3, 4};
            // The loop bound must equal states.length and the title count.
            for (int i = 0; i < 4; i++) {
                AqgkTaskListFragment fm = new AqgkTaskListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("state_fm", state_fm);
                bundle.putInt("state", states[i]);
                fm.setArguments(bundle);
                fragmentList.add(fm);
            }
        } else {
            tabTitles.add("编辑中");
            tabTitles.add("已转签");
            tabTitles.add("驳回");
            tabTitles.add("已完成");
            int[] states = new int[]{0, 1, 2, 3, 4};
            for (int i = 0; i < 5; i++) {
                AqgkTaskListFragment fm = new AqgkTaskListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("state_fm", state_fm);
                bundle.putInt("state", states[i]);
                fm.setArguments(bundle);
                fragmentList.add(fm);
            }
        }

        mPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        vp.setAdapter(mPagerAdapter);
        vp.setCurrentItem(0);
        // Keeps every page alive: five pages give a limit of 4, so switching tabs never destroys a
        // list.
        vp.setOffscreenPageLimit(fragmentList.size() - 1);
        // This builds the tabs from the adapter. It must run before setLayoutStyle, which reads
        // getTabAt(i).
        tabLayout.setupWithViewPager(vp);// 不要漏掉这一句
        // At most five titles are added above, so the fixed mode and tab_item_add_two are the ones
        // in effect.
        if (tabTitles.size() > 5) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        setLayoutStyle(null);
        setNetListener();
    }

    private void setNetListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
                // Every tab gets a custom view in setLayoutStyle before this listener is added; a
                // tab without one would throw here.
                TextView title = (TextView) tab.getCustomView()
                        .findViewById(R.id.tv_name);
                title.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView title = (TextView) tab.getCustomView()
                        .findViewById(R.id.tv_name);
                title.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    // 初始化tab表头样式
    private void setLayoutStyle(Object data) {
        // Assumes the tab count equals fragmentList.size(); a missing tab makes getTabAt return
        // null.
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab.getCustomView() == null) { // 如果为空，加载自定义的内容
                if (tabTitles.size() > 5) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }
            TextView tv_name = (TextView) tab.getCustomView().findViewById(
                    R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tab.getCustomView().findViewById(
                    R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(
                    R.id.tv_count);
            tv_name.setText(tabTitles.get(i));
            // Only the current page starts red; the others keep the layout's own color until
            // selected.
            if (i == vp.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新指定页面数据
     */
    public void refresh(List<Integer> poss) {
        // Each entry is a page index into fragmentList and must be below its size. The same title
        // has different indices: 已完成 is 3 in the four-tab layout and 4 in the five-tab one.
        for (int i = 0; i < poss.size(); i++) {
            ((AqgkTaskListFragment) fragmentList
                    .get(poss.get(i))).refresh();
        }
    }
}
