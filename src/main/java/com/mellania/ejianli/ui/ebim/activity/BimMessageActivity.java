package com.mellania.ejianli.ui.ebim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ebim.bean.SearchShowBean;
import com.mellania.ejianli.ui.ebim.fragment.ComponentFragment;
import com.mellania.ejianli.ui.ebim.fragment.MessagePlanFragment;
import com.mellania.ejianli.ui.ebim.fragment.MessageShowFragment;
import com.mellania.ejianli.ui.ebim.fragment.PatrolFragment;
import com.mellania.ejianli.ui.ebim.view.SearchModelView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * bim消息通知界面
 */
public class BimMessageActivity extends BaseActivity {
    /**
     * Each entry in list is shown as the page at the same index, and tabTitles must stay parallel
     * to it. getPageTitle and setLayoutStyle both read the two lists by the same position.
     */
    private TabLayout tab_layout;
    private ViewPager vp;
    private List<Fragment> list = new ArrayList<Fragment>();
    private FragmentPagerAdapter pagerAdapter;
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Set through setBimLocation. When true, onBackPressed returns SearchModelView.CALLBACK_FRESH
     * to the caller.
     */
    boolean showBimLocation = false;
    private SearchShowBean entityAttribute;
    private String bim_model_id;
    private String bim_component_id;
    private String bim_component_names;//构件名称
    private String bim_type;
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.bim_message_activity);
        // The extras must be read and the views bound before initData, which uses bim_type, the
        // ids, vp and tab_layout.
        bindIntent();
        bindView();
        initData();
        setListener();

        // Only bim_type "1" opens the component view. Any other value, including a missing extra,
        // gets the plan title.
        if ("1".equals(bim_type)) {
            setBaseTitle(bim_component_names + "构件信息");
        } else {
            setBaseTitle("计划列表");
        }

    }


    private void initData() {

        MessagePlanFragment planFragment = new MessagePlanFragment();//计划
        PatrolFragment patrolFragment = new PatrolFragment();//检查
        ComponentFragment componentFragment = new ComponentFragment();//整改
        // All fragments share one Bundle. entityAttribute is added only for bim_type "1".
        Bundle bundle = new Bundle();
        if ("1".equals(bim_type)) {
            bundle.putSerializable("entityAttribute", entityAttribute);
        }
        bundle.putSerializable("bim_model_id", bim_model_id);
        bundle.putSerializable("bim_component_id", bim_component_id);
        planFragment.setArguments(bundle);
        patrolFragment.setArguments(bundle);
        componentFragment.setArguments(bundle);
        // For bim_type "1" the attribute page is inserted first, shifting the pages to 0
        // attribute, 1 plan, 2 check, 3 rectify. The switch in onPageSelected depends on this
        // order.
        if ("1".equals(bim_type)) {
            MessageShowFragment messageShowFragment = new MessageShowFragment();
            messageShowFragment.setArguments(bundle);
            list.add(messageShowFragment);
            tabTitles.add("属性");
        }

        list.add(planFragment);
        list.add(patrolFragment);
        list.add(componentFragment);
        tabTitles.add("计划");
        tabTitles.add("检查");
        tabTitles.add("整改");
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
        // The limit is at least the page count minus one, so every page stays attached once
        // created.
        if ("1".equals(bim_type)) //加载属性计划检查整改四个界面
        {
            vp.setOffscreenPageLimit(4);
        } else //加载计划检查整改三个界面
        {
            vp.setOffscreenPageLimit(3);
        }
        // setupWithViewPager rebuilds the tabs from the adapter. Custom tab views therefore have
        // to be set after this call.
        tab_layout.setupWithViewPager(vp);
        // The pages built here give three or four tabs, so the fixed mode and tab_item_add_two are
        // what apply.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        // Must run before setListener, because the selection listener calls getCustomView() on
        // every tab.
        setLayoutStyle(true);
    }


    private void setListener() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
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
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // With bim_type "1", each title is prefixed with the component names. A missing
                // extra shows as "null" through string concatenation. Types other than "1" and "2"
                // leave the title as it is.
                if ("1".equals(bim_type)) {
                    switch (i) {
                        case 0:
                            setBaseTitle(bim_component_names + "构件信息");
                            break;
                        case 1:
                            setBaseTitle(bim_component_names + "计划列表");
                            break;
                        case 2:
                            setBaseTitle(bim_component_names + "检查列表");
                            break;
                        case 3:
                            setBaseTitle(bim_component_names + "整改列表");
                            break;
                    }
                } else if ("2".equals(bim_type)) {
                    switch (i) {
                        case 0:
                            setBaseTitle("计划列表");
                            break;
                        case 1:
                            setBaseTitle("检查列表");
                            break;
                        case 2:
                            setBaseTitle("整改列表");
                            break;
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * When needSetView is true, a custom view is inflated per tab. When false, the existing views
     * are only refilled. Only the current page's label is coloured red here.
     */
    private void setLayoutStyle(boolean needSetView) {
        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (needSetView) {
                if (tabTitles.size() > 4) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }
            TextView textView = tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout redLayout = tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = tab.getCustomView().findViewById(R.id.tv_count);

            textView.setText(tabTitles.get(i));

            //设置当前选中tab的样式
            if (i == vp.getCurrentItem()) {
                textView.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }

    private void bindView() {
        vp = findViewById(R.id.vp);
        tab_layout = findViewById(R.id.tab_layout);
    }

    /**
     * Any of these extras may be absent and then stays null.
     */
    private void bindIntent() {
        entityAttribute = (SearchShowBean) getIntent().getSerializableExtra("entityAttribute");
        bim_model_id = getIntent().getStringExtra("bim_model_id");
        bim_component_id = getIntent().getStringExtra("bim_component_id");
        bim_component_names = getIntent().getStringExtra("bim_component_names");
        bim_type = getIntent().getStringExtra("bim_type");
        uuid = getIntent().getStringExtra("uuid");
    }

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

    public void setBimLocation(boolean b) {
        showBimLocation = b;
    }

    /**
     * setResult has to come before super, which finishes the activity and delivers the result.
     */
    @Override
    public void onBackPressed() {
        if (showBimLocation)
            setResult(SearchModelView.CALLBACK_FRESH);
        super.onBackPressed();
    }
}
