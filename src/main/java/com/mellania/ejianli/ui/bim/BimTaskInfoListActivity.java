package com.mellania.ejianli.ui.bim;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ebim.fragment.ComponentFragment;
import com.mellania.ejianli.ui.ebim.fragment.MessagePlanFragment;
import com.mellania.ejianli.ui.ebim.fragment.PatrolFragment;
import com.mellania.ejianli.ui.ebim.view.SearchModelView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one BIM component's details as tabbed pages. Every page gets the same argument Bundle
 * built from this activity's intent extras.
 */
public class BimTaskInfoListActivity extends BaseActivity {
    private List<Fragment> list = new ArrayList<Fragment>();
    private List<String> tabTitles = new ArrayList<>();
    private ViewPager vp;
    private TabLayout tab_layout;
    private FragmentPagerAdapter pagerAdapter;
    private BimComponentShowBean bimComponentShowBean;
    private String bim_model_id;
    private String bim_component_id;
    private String bim_component_names;
    private String bim_type;
    private String uuid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.bim_message_activity);

        // The order matters: initData reads the intent fields and the bound views, so bindIntent
        // and bindView must run before it.
        bindIntent();
        bindView();
        initData();
        setListener();
        setBaseTitle(bim_component_names+"构件信息");
    }

    private void initData() {

        MessagePlanFragment messagePlanFragment = new MessagePlanFragment();
        PatrolFragment patrolFragment = new PatrolFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("bimComponentShowBean", bimComponentShowBean);
        arguments.putSerializable("bim_model_id", bim_model_id);
        arguments.putSerializable("bim_component_id", bim_component_id);
        messagePlanFragment.setArguments(arguments);
        patrolFragment.setArguments(arguments);

        BimComponentInfoFragment bimComponentInfoFragment = new BimComponentInfoFragment();
        bimComponentInfoFragment.setArguments(arguments);
        list.add(bimComponentInfoFragment);
        tabTitles.add("属性");

        ComponentFragment componentFragment =new ComponentFragment();
        componentFragment.setArguments(arguments);
        list.add(componentFragment);
        tabTitles.add("整改通知");


        // The list of pages and tabTitles are indexed by the same position, so both lists must be
        // added to in the same order and stay the same length.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        };
        vp.setAdapter(pagerAdapter);
        // Only two pages are added, so either limit keeps both pages alive while the other one is
        // shown.
        if ("1".equals(bim_type)) {
            vp.setOffscreenPageLimit(4);
        } else {
            vp.setOffscreenPageLimit(3);
        }
        // This call rebuilds the tabs from the adapter's page titles, so it has to come before
        // setLayoutStyle, which reads getTabAt(i).
        tab_layout.setupWithViewPager(vp);//此方法就是让tablayout和ViewPager联动


        // This uses the same threshold as the custom view choice in setLayoutStyle: more than 4
        // tabs scroll, and fewer are spread to fill the width.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }

        // This installs the custom tab views that the tab listener's findViewById calls rely on.
        setLayoutStyle(true);

    }

    private void setListener() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab turns red and an unselected tab turns gray, through the tv_name
                // view inside its custom view.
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

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * When isSelect is true, a custom view is inflated for every tab first. When it is false, the
     * custom views from an earlier true call are reused. The loop assumes there is one tab per
     * page.
     */
    private void setLayoutStyle(boolean isSelect) {
        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);

            if (isSelect) {
                if (tabTitles.size() > 4){
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }

            }

            TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);

            tv_name.setText(tabTitles.get(i));

            // Only the current page is colored here. The other tabs keep their layout's default
            // color.
            if (i == vp.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }

    }

    private void bindView() {
        vp = (ViewPager) findViewById(R.id.vp);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);

    }

    private void bindIntent() {
        bimComponentShowBean = (BimComponentShowBean) getIntent().getSerializableExtra("bimComponentShowBean");
        bim_model_id = getIntent().getStringExtra("bim_model_id");
        bim_component_id = getIntent().getStringExtra("bim_component_id");
        bim_component_names = getIntent().getStringExtra("bim_component_names");
        bim_type = getIntent().getStringExtra("bim_type");
        uuid = getIntent().getStringExtra("uuid");

    }

    /**
     * These return the intent extras read in bindIntent. Each is null when the caller did not pass
     * that extra.
     */
    public String getBim_model_id() {
        return bim_model_id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getBim_component_id() {
        return bim_component_id;
    }

    public String getBim_type() {
        return bim_type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * When this is set, pressing back returns SearchModelView.CALLBACK_FRESH as the result code.
     */
    boolean showBimLocation = false;

    public void setBimLocation(boolean showBimLocation) {
        this.showBimLocation = showBimLocation;
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed, which finishes the activity and sends
        // the result.
        if (showBimLocation) {
            setResult(SearchModelView.CALLBACK_FRESH);
        }
        super.onBackPressed();
    }
}
