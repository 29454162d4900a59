package com.mellania.ejianli.ui.qhj.locallight;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * 亮点
 */
public class LightParentFragment extends BaseFragment {

    private View view;
    //view
    private MainViewPager view_pager;
    private TabLayout tab_layout;
    private String[] typeList = {"全部", "待审核", "已发布", "未通过"};
    /**
     * Each value becomes the status filter of the page at the same index. Tab i shows
     * fragments[i], and "0" lists all items.
     */
    private String[] typeArr = {"0", "1", "2", "3",};
    private ArrayList<LightFragment> fragments = new ArrayList<>();
    private String kind;
    private String project_group_id;

    public LightParentFragment() {
    }

    public LightParentFragment(String project_group_id, String kind) {
        Bundle bundle = new Bundle();
        bundle.putString("project_group_id", project_group_id);
        bundle.putString("kind", kind);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        kind = getArguments().getString("kind");
        project_group_id = getArguments().getString("project_group_id");
        bindViews();
        initDatas();
        return view;
    }

    private void initDatas() {
        //0.全部 1.待审核 2.已发布 3.未通过
        for (int i = 0; i < typeArr.length; i++) {
            LightFragment lightFragment = new LightFragment(project_group_id, kind, typeArr[i]);
            fragments.add(lightFragment);
        }
        // Uses the child fragment manager so the pages belong to this fragment and not to the
        // activity.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        view_pager.setAdapter(pagerAdapter);
        view_pager.setCurrentItem(0);
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);//设置不可滑动的

        // Custom tab views are set after setupWithViewPager, because that call rebuilds the tabs
        // from the adapter. The switch covers exactly the four pages.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item_add);
            TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            switch (i) {
                case 0:
                    tv_name.setText("全 部");
                    // The first tab starts in the selected colour because the listener below
                    // reacts only to later changes.
                    tv_name.setTextColor(getResources().getColor(R.color.bg_red));
                    break;
                case 1:
                    tv_name.setText("待审核");
                    break;
                case 2:
                    tv_name.setText("已发布");
                    break;
                case 3:
                    tv_name.setText("未通过");
                    break;
            }
        }
        // The selected tab's label turns red and the one left behind turns gray. Tapping a tab
        // also moves the pager to it.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                TextView textView = tab.getCustomView().findViewById(R.id.tv_name);
                textView.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_name);
                textView.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void bindViews() {
        view = createViewLoad(R.layout.fragment_inspection_light_parent, 0, R.id.super_recycler_view);
        view_pager = view.findViewById(R.id.view_pager);
        tab_layout = view.findViewById(R.id.tab_layout);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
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
