package com.mellania.ejianli.ui.materialmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.fragment.WuliaoGongyingshagnManageFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host for the current unit's material delivery records. The owner side gets two tabs and the
 * supervision side gets three, one per delivery status.
 */
public class MaterialBuildingMainActivity extends BaseActivity {
    private LinearLayout ll_tab;
    private TabLayout tab_layout;
    private MainViewPager vp;

    private List<OnFragmentRefreshListener> freshListenerList = new ArrayList<>();

    private List<Fragment> fragmentList;
    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_tab);
        fetchIntent();
        bindViews();
        initDatas();
        bindListeners();
    }

    private void fetchIntent() {
    }

    private void bindViews() {
        tab_layout = (TabLayout) findViewById(R.id.tb);
        vp = (MainViewPager) findViewById(R.id.vp);
    }

    private void initDatas() {

        String[] statuses = null;
        //判断当前登录单位是甲方还是监理方
        if (Util.isCurrentUnitIsJiafang(activity)) {
            setBaseTitle("进场记录");
            statuses = new String[]{"3", "7"};
            tabTitles.add("已接收");
            tabTitles.add("已拒收");

        } else if (Util.isCurrentUnitIsJianli(activity)) {
            setBaseTitle("配送单");
            statuses = new String[]{"2", "3", "7"};
            tabTitles.add("待接收");
            tabTitles.add("已接收");
            tabTitles.add("已拒收");
        }

        fragmentList = new ArrayList<>();
        freshListenerList.clear();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        for (int i = 0; i < statuses.length; i++) {
            WuliaoGongyingshagnManageFragment fragment = new WuliaoGongyingshagnManageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("status", statuses[i]);
            bundle.putString("project_group_id", project_group_id);
            bundle.putString("module", "2");
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
            freshListenerList.add(fragment);
        }

        // After recreation the pager shows the fragments the manager restored, so the lists must hold those.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
            if (restored != null) {
                fragmentList.set(i, restored);
                freshListenerList.set(i, (OnFragmentRefreshListener) restored);
            }
        }
        vp.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // The offscreen limit equals the tab count, so every page stays alive and the refresh loop
        // in onResume reaches each fragment.
        vp.setOffscreenPageLimit(statuses.length);//给Fragment预加载
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views in
        // setLayoutStyle must be applied after this call.
        tab_layout.setupWithViewPager(vp);
        // Only more than four tabs scroll. With the two or three statuses set above, the fixed
        // mode is always used.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        setLayoutStyle(true);
    }

    /**
     * With true, this inflates a custom view into every tab before filling it. With false, it only
     * rewrites texts on views already inflated, so a call with true must come first or
     * getCustomView returns null.
     */
    private void setLayoutStyle(boolean isNeedInflateLayout) {
        //循环遍历所有的Tab，给每个Tab填充自定义布局
        for (int i = 0; i < fragmentList.size(); i++) {

            TabLayout.Tab tab = tab_layout.getTabAt(i);
            //是否需要填充布局
            if (isNeedInflateLayout) {
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }
            TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(tabTitles.get(i));
            // Only the page showing at setup is tinted here; later changes go through the tab
            // listener.
            if (i == vp.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
            rl_count.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
    }

    private void bindListeners() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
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
    protected void onResume() {
        super.onResume();
        for (int i = 0; i < freshListenerList.size(); i++) {
            // All tabs reload on every resume, including the first one right after onCreate.
            freshListenerList.get(i).onRefreshFragment(null);
        }
    }

}
