package com.mellania.ejianli.ui.gxys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed view of acceptance notices. Unit types 2 and 3 get three tabs. Every other unit type gets
 * a single tab.
 */
public class GxysInformActivity extends BaseActivity {
    private RelativeLayout rl_back;
    private MainViewPager view_pager;
    private TabLayout tab_layout;
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    private int project_unit_type_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gxys_inform);
        fetchIntent();
        bindViews();
        initViewPager();
        setListener();
    }

    private void fetchIntent() {
        // unit_type is stored as a string and parsed here. It is read once, so a change takes
        // effect only when the screen is reopened.
        project_unit_type_id = Util.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));
    }

    private void initViewPager() {
        GxysInformChildrenFragment gxys0Fragment = new GxysInformChildrenFragment("1");
        GxysInformChildrenFragment gxys1Fragment = new GxysInformChildrenFragment("2");
        GxysInformChildrenFragment gxys2Fragment = new GxysInformChildrenFragment("3");
        // This fragment is always built but is added only for unit types other than 2 and 3.
        GxysInformChildrenTwoFragment gxys9Fragment = new GxysInformChildrenTwoFragment("3");

        // unit types 2 and 3 get the three-tab layout
        if (project_unit_type_id == 2 || project_unit_type_id == 3) {
            fragments.add(gxys0Fragment);
            fragments.add(gxys1Fragment);
            fragments.add(gxys2Fragment);
        } else {
            fragments.add(gxys9Fragment);
        }

        // The pager hands out these same fragment instances by position, so the tab order equals
        // the order they were added to fragments.
        InspectionAdapter adapter = new InspectionAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        // Tabs exist only after setupWithViewPager, so this loop must follow it. With one fragment
        // only case 0 runs, so the single tab reads "已验收".
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            tabAt.setCustomView(R.layout.tab_item_one_add);
            TextView tv_name = (TextView) tabAt.getCustomView().findViewById(R.id.tv_name);
            ImageView iv_change = (ImageView) tabAt.getCustomView().findViewById(R.id.iv_change);
            switch (i) {
                case 0:
                    tv_name.setText("已验收");
                    // Only the first tab is colored here, because it is selected at start. After
                    // that, the listener colors tabs on select and unselect.
                    tv_name.setTextColor(getResources().getColor(R.color.bg_blue));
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
            // imageViews index i matches tab i.
            imageViews.add(iv_change);
        }
    }


    private void bindViews() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
    }

    private void setListener() {
        rl_back.setOnClickListener(this);
        // Selecting a tab moves the pager and recolors the tab's label. Unselecting a tab resets
        // its label to gray.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                ImageView iv_change = (ImageView) tab.getCustomView().findViewById(R.id.iv_change);
                tv_name.setTextColor(getResources().getColor(R.color.blue_3aace9));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    /**
     * 巡检表适配器
     */
    class InspectionAdapter extends FragmentPagerAdapter {

        public InspectionAdapter(FragmentManager fm) {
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
