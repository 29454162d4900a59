package com.mellania.ejianli.ui.dailymanager.quotadesign;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a tab strip over a pager of QuotaDesignFragment pages. Only type "0" adds the "编辑中" tab,
 * which gives five tabs; any other value gives four.
 */
public class QuotaDesignParentFragment extends BaseFragment {
    private View view;
    private MainViewPager vp;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private TabLayout tb;
    private QuotaDesignFragment quotaDesignFragment1;
    private QuotaDesignFragment quotaDesignFragment2;
    private QuotaDesignFragment quotaDesignFragment3;
    private QuotaDesignFragment quotaDesignFragment4;
    private QuotaDesignFragment quotaDesignFragment5;
    private String type;

    public QuotaDesignParentFragment(String type) {
        this.type = type;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_tab, 0, R.id.super_recycler_view);
        bindViews();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Order matters here: initViewPager installs the tab custom views, and the listener reads
        // tv_name from getCustomView().
        initViewPager();
        setListener();
    }

    private void bindViews() {
        vp = (MainViewPager) view.findViewById(R.id.vp);
        tb = (TabLayout) view.findViewById(R.id.tb);
    }

    private void setListener() {
        tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            // Selecting a tab moves the pager and turns its title red. Unselecting turns it back
            // to gray, so only one title is red at a time.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());

                TextView textView = (TextView) tab
                        .getCustomView().findViewById(R.id.tv_name); // 获得标签的布局文件的内容部分
                textView
                        .setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab
                        .getCustomView().findViewById(R.id.tv_name);
                textView.setTextColor(getResources().getColor(
                        R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initViewPager() {


        // Each page gets its own first argument, in tab order: "0", then "-1" (type "0" only),
        // then "1", "2" and "3". All pages share the same type.
        quotaDesignFragment1 = new QuotaDesignFragment("0",type);
        if ("0".equals(type)) {
            quotaDesignFragment2 = new QuotaDesignFragment("-1", type);
        }
        quotaDesignFragment3 = new QuotaDesignFragment("1",type);
        quotaDesignFragment4 = new QuotaDesignFragment("2", type);
        quotaDesignFragment5 = new QuotaDesignFragment("3", type);


        // Titles must match the fragments list in count and order, because setLayoutStyle pairs
        // them by index. Keep both type checks in step.
        tabTitles.add("全部");
        if ("0".equals(type)) {
            tabTitles.add("编辑中");
        }
        tabTitles.add("待审批");
        tabTitles.add("被驳回");
        tabTitles.add("已审批");

        // The pager serves this list by position, so this order is the tab order.
        fragments.add(quotaDesignFragment1);
        if ("0".equals(type)) {
            fragments.add(quotaDesignFragment2);
        }

        fragments.add(quotaDesignFragment3);
        fragments.add(quotaDesignFragment4);
        fragments.add(quotaDesignFragment5);
        CommissionAdapter commissionAdapter = new CommissionAdapter(
                getChildFragmentManager());
        vp.setAdapter(commissionAdapter);
        vp.setCurrentItem(0);

        // setupWithViewPager rebuilds the tabs from the adapter, so custom tab views can only be
        // applied after this call.
        tb.setupWithViewPager(vp);
        tb.setTabMode(TabLayout.MODE_FIXED);

        setLayoutStyle(true); // 更新选项卡的自带样式

    }

    /**
     * flag true installs a custom layout on every tab. With false, the existing custom view is
     * reused, so false only works after a true pass. Five titles use tab_item_add; four use
     * tab_item_add_two.
     */
    private void setLayoutStyle(boolean flag) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tb.getTabAt(i);
            if (flag) {
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }

            TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name); // 获得标签的布局文件的内容部分
            RelativeLayout rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(tabTitles.get(i));

            // The tab listener is added only after this runs, so it never sees the initial
            // selection. The current page's title is colored here instead.
            if (i == vp.getCurrentItem()) {
                tv_name
                        .setTextColor(getResources().getColor(R.color.bg_red));
            }


        }
    }

    /**
     * getItem hands out the prebuilt instances from fragments rather than new ones. The page count
     * follows that list: 4 or 5.
     */
    class CommissionAdapter extends FragmentPagerAdapter {

        public CommissionAdapter(FragmentManager fm) {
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
