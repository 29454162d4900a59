package com.mellania.ejianli.ui.qhj.routinginspection;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Hosts one child list per status tab, all sharing the same project group, condition and module.
 */
public class QhInspectionParentFragment extends BaseFragment {

    private View view;
    private ArrayList<QhInspectionChildrenFragment> fragments = new ArrayList<>();
    private MainViewPager view_pager;
    private TabLayout tab_layout;
    private Drawable drawable;
    private Resources resources;
    private String[] list = {"全部", "待处理", "已回复", "已驳回", "已销项"};
    private String project_group_id;
    private String condition;
    private String module;

    public QhInspectionParentFragment() {
    }

    /**
     * The values are kept in the arguments, so a page restored after recreation lists the same
     * patrols.
     */
    public QhInspectionParentFragment(String project_group_id, String condition, String module) {
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        bundle.putString("condition", condition);
        bundle.putString("project_group_id", project_group_id);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        module = getArguments().getString("module");
        condition = getArguments().getString("condition");
        project_group_id = getArguments().getString("project_group_id");

        bindViews();
        initDatas();
        initViewPager();
        setListener();

        return view;
    }

    private void initDatas() {

        String groupid = SpUtils.getInstance(context).get("user_id", null);
    }

    private void initViewPager() {
        // Seven children are created here. The child at position i gets the tab label from case i
        // of the switch below, so reordering this list means reordering that switch too.
        QhInspectionChildrenFragment fragment = new QhInspectionChildrenFragment(project_group_id, condition, "-1",module);
        QhInspectionChildrenFragment fragment1 = new QhInspectionChildrenFragment(project_group_id, condition, "0",module);
        QhInspectionChildrenFragment fragment2 = new QhInspectionChildrenFragment(project_group_id, condition, "1",module);
        QhInspectionChildrenFragment fragment3 = new QhInspectionChildrenFragment(project_group_id, condition, "5",module);
        QhInspectionChildrenFragment fragment4 = new QhInspectionChildrenFragment(project_group_id, condition, "2",module);
        QhInspectionChildrenFragment fragment5 = new QhInspectionChildrenFragment(project_group_id, condition, "3",module);
        QhInspectionChildrenFragment fragment6 = new QhInspectionChildrenFragment(project_group_id, condition, "4",module);
        Log.e("tag", project_group_id + "--" + condition + "--");
        fragments.add(fragment);

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        fragments.add(fragment5);
        fragments.add(fragment6);

        InspectionChildrenAdapter adapter = new InspectionChildrenAdapter(
                getChildFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        view_pager.setOffscreenPageLimit(0);

        // This creates one tab per adapter page, so it must come before getTabAt(i) in the loop.
        // The adapter gives no page titles, so the custom views below supply every label.
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            // Every tab gets this custom view with tv_name. The selection listener relies on that
            // to recolour the text.
            tab.setCustomView(R.layout.tab_item_add);
            TextView tv_item = (TextView) tab.getCustomView().findViewById(
                    R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tab.getCustomView()
                    .findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(
                    R.id.tv_count);

            switch (i) {
                case 0:
                    tv_item.setText("全 部");
                    // Tab 0 starts red by hand. It is selected before the listener in setListener
                    // is registered, so onTabSelected never colours it.
                    tv_item.setTextColor(getResources().getColor(R.color.bg_red));
                    break;
                case 1:
                    tv_item.setText("未处理");
                    break;
                case 2:
                    tv_item.setText("待整改");
                    break;
                case 3:
                    tv_item.setText("待确认");
                    break;
                case 4:
                    tv_item.setText("已回复");
                    break;
                case 5:
                    tv_item.setText("已驳回");
                    break;
                case 6:
                    tv_item.setText("已销项");
                    break;
            }
        }
    }

    private void setListener() {
        // Selection turns the label bg_red and deselection turns it font_gray. Only one tab is red
        // at a time.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_item = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_item.setTextColor(getResources().getColor(R.color.font_gray));

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This keeps the pager on the page of the tapped tab.
                view_pager.setCurrentItem(tab.getPosition());
                TextView tv_item = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_item.setTextColor(getResources().getColor(R.color.bg_red));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
    }

    private void bindViews() {
        // The view must be created before the findViewById calls below.
        view = createViewLoad(R.layout.fragment_qh_inspection_parent, R.id.tab_layout, R.id.view_pager);
        view_pager = (MainViewPager) view.findViewById(R.id.view_pager);
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);

    }

    /**
     * Hands out the prebuilt child instances by position. Its count is fragments.size(), which
     * must match the number of labelled tabs.
     */
    class InspectionChildrenAdapter extends FragmentPagerAdapter {

        public InspectionChildrenAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
