package com.mellania.ejianli.ui.gxys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent fragment that pages GxysInformChildrenFragment instances under a TabLayout. The number of
 * tabs depends on the unit type stored in SpUtils.
 */
public class GxysInformParentFragment extends BaseFragment {
    private ArrayList<GxysInformChildrenFragment> fragments = new ArrayList<GxysInformChildrenFragment>();
    private View view;
    private MainViewPager view_pager;
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private TabLayout tab_layout;
    private String condition;
    private int project_unit_type_id;

    public GxysInformParentFragment() {
    }

    public GxysInformParentFragment(String condition) {
        this.condition = condition;
    }

    @Override
    public View initView() {
        // Order matters. bindViews sets view_pager and tab_layout, and initDatas sets
        // project_unit_type_id. initViewPager needs both.
        bindViews();
        initDatas();
        initViewPager();
        setListener();
        return view;
    }

    private void initDatas() {
        String user_id = SpUtils.getInstance(context).get("user_id", null);
        project_unit_type_id = Util.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));
    }

    private void initViewPager() {

        GxysInformChildrenFragment fragment2 = new GxysInformChildrenFragment("2"); // 已验收
        GxysInformChildrenFragment fragment1 = new GxysInformChildrenFragment("1"); // 被驳回
        GxysInformChildrenFragment fragment3 = new GxysInformChildrenFragment("3"); // 需整改
        int unitType = project_unit_type_id;
        // Unit types 2 and 3 get three pages in the order "2", "1", "3". Every other type gets
        // only "2". The label switch below assumes this order (0 已验收, 1 被驳回, 2 需整改), so a reorder
        // here must be matched there.
        if (unitType == 2 || unitType == 3) {
            fragments.add(fragment2);
            fragments.add(fragment1);
            fragments.add(fragment3);
        } else {
            fragments.add(fragment2);
        }
        ChildrenAdapter adapter = new ChildrenAdapter(getChildFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        // 关联viewPager
        tab_layout.setupWithViewPager(view_pager);
        // 是否所有都要在一屏显示
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        // 创建并指定TAB的布局

        for (int i = 0; i < fragments.size(); i++) {
            // Tabs exist only after setupWithViewPager has run, one per fragment, so index i lines
            // up with fragments.get(i).
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            tabAt.setCustomView(R.layout.tab_item_one_add);
            TextView tv_name = (TextView) tabAt.getCustomView().findViewById(R.id.tv_name);
            ImageView iv_change = (ImageView) tabAt.getCustomView().findViewById(R.id.iv_change);
            switch (i) {
                case 0:
                    tv_name.setText("已验收");
                    // The first tab is coloured by hand because the selection listener is attached
                    // only later in setListener.
                    tv_name.setTextColor(this.getResources().getColor(R.color.bg_blue));
                    iv_change.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_name.setText("被驳回");
                    iv_change.setVisibility(View.GONE);
                    break;
                case 2:
                    tv_name.setText("需整改");
                    iv_change.setVisibility(View.GONE);
                    break;
            }
            // imageViews holds each tab's iv_change in tab order.
            imageViews.add(iv_change);
        }
    }

    private void setListener() {
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 选中item
                view_pager.setCurrentItem(tab.getPosition());
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                ImageView iv_change = (ImageView) tab.getCustomView().findViewById(R.id.iv_change);
                tv_name.setTextColor(getResources().getColor(R.color.blue_3aace9));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 未选中item,
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 再次选中item
            }
        });
    }

    private void bindViews() {
        view = createViewLoad(R.layout.fragment_process_parent, R.id.tab_layout, R.id.view_pager);
        view_pager = (MainViewPager) view.findViewById(R.id.view_pager);
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
    }

    class ChildrenAdapter extends FragmentPagerAdapter {
        public ChildrenAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initViewPager. FragmentPagerAdapter asks for a
            // position only when the child manager has no fragment for it yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
