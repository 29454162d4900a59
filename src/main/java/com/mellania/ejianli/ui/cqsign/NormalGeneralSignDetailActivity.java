package com.mellania.ejianli.ui.cqsign;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts two tabs: the stored signature image and the list of seals.
 */
public class NormalGeneralSignDetailActivity extends BaseActivity {
    private static final int UPDATE_DATA =1;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> tabTitles = new ArrayList<String>();
    private MainViewPager view_pager;
    private TabLayout tab_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_tab);
        fetchIntent();
        initView();
        setBaseTitle("通用签名");
        setData();
    }

    private void initView() {
        tab_layout = (TabLayout) findViewById(R.id.tb);
        view_pager = (MainViewPager) findViewById(R.id.vp);
    }

    /**
     * Titles and fragments must be added in the same order and count, since setLayoutStyle reads
     * titles by fragment position.
     */
    private void setData() {
        tabTitles.add("签名");
        tabTitles.add("印章");

        fragments.add(NormalGeneralSignFragment.newInstance());
        fragments.add(NormalGeneralSignSealFragment.newInstance());

        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(this.getSupportFragmentManager(), fragments);
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        tab_layout.setupWithViewPager(view_pager);
        // More than four tabs scroll. The two added here stay fixed.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        // This must come after setupWithViewPager, because the tabs exist only from then on. The
        // tab listener also relies on the custom views set here.
        setLayoutStyle(true);

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                view_pager.setCurrentItem(tab.getPosition());
                TextView tv_name = ((TextView) tab.getCustomView().findViewById(R.id.tv_name));
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_name = ((TextView) tab.getCustomView().findViewById(R.id.tv_name));
                tv_name.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 设置布局样式，只在初始化的时候进行
     */
    private void setLayoutStyle(boolean i) {

        // When i is false, every tab must already have a custom view, or getCustomView returns
        // null.
        for (int j = 0; j < fragments.size(); j++) {
            TabLayout.Tab tab = tab_layout.getTabAt(j);
            if (i) {
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }
            TextView tv_name = ((TextView) tab.getCustomView().findViewById(R.id.tv_name));
            RelativeLayout rl_count = ((RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count));
            TextView tv_count = ((TextView) tab.getCustomView().findViewById(R.id.tv_count));

            tv_name.setText(tabTitles.get(j));
            // Only the current tab is coloured red. The others keep the colour from the item
            // layout.
            if (j == view_pager.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }

    private void fetchIntent() {

    }
}
