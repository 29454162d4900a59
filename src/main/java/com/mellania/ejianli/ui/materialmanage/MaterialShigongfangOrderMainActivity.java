package com.mellania.ejianli.ui.materialmanage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.fragment.WuliaoGongyingshagnManageFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.inteface.ChoseCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialShigongfangOrderMainActivity extends BaseActivity {

    private TabLayout tab_layout;
    private MainViewPager vp;

    private List<Fragment> fragmentList;
    private List<OnFragmentRefreshListener> freshListenerList = new ArrayList<>();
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


    private void bindViews() {
        tab_layout = (TabLayout) findViewById(R.id.tb);
        vp = (MainViewPager) findViewById(R.id.vp);
    }

    private void initDatas() {
        setBaseTitle("配送单");
        // Statuses and tabTitles are paired by index. Both must keep five entries in the same
        // order, and each fragment gets its own status.
        String[] arrStatus = new String[]{"2","3", "4", "5", "7"};
        tabTitles.add("待接收");
        tabTitles.add("已接收");
        tabTitles.add("待退货");
        tabTitles.add("已退货");
        tabTitles.add("已拒收");
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        fragmentList = new ArrayList<>();
        freshListenerList.clear();
        for (int i = 0; i < arrStatus.length; i++) {
            WuliaoGongyingshagnManageFragment fragment = new WuliaoGongyingshagnManageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("project_group_id", project_group_id);
            bundle.putString("status", arrStatus[i]);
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
        // Five pages with a limit of 5 keeps every tab's fragment alive. That way the onResume
        // refresh reaches all of them.
        vp.setOffscreenPageLimit(5);
        // The tabs are created from the pager here. setLayoutStyle must run afterwards, or
        // getTabAt returns nothing to style.
        tab_layout.setupWithViewPager(vp);
        // Five titles are more than four, so the scrollable mode is the one used here.
        if (tabTitles.size()>4){
            //模式为可以滚动
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }else {
            //不可滚动
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        // Passing true installs the custom tab views. Calling with false before that would find no
        // custom view to read from.
        setLayoutStyle(true);
        // This value was saved by MaterialShigongfangManageActivity. Only "1" shows the 申请退货
        // action.
        shigongfang_material_kuguanyuan = SpUtils.getInstance(context).getString("shigongfang_material_kuguanyuan", "");
        if ("1".equals(shigongfang_material_kuguanyuan)) {
            // 添加右上角菜单
            setRight1Text("申请退货");
        }

    }

    /**
     * 设置tablayout的样式：
     * 需要刷新样式时，按item个数选择tab布局，
     * 然后设置标题、选中项颜色并隐藏数量角标
     */
    private void setLayoutStyle(boolean isFresh) {
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            //需要刷新时填充样式
            if (isFresh) {
                if (tabTitles.size()>4){
                    //超过四个item
                    tab.setCustomView(R.layout.tab_item_add);
                }else {
                    //不超过四个item
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }

            TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);

                tv_name.setText(tabTitles.get(i));
                // The selection listener is only added later in bindListeners, so the first
                // selected tab is coloured red here.
                if (i==vp.getCurrentItem()){
                    tv_name.setTextColor(getResources().getColor(R.color.bg_red));
                }

            rl_count.setVisibility(View.GONE);

        }
    }

    private String shigongfang_material_kuguanyuan;
    /**
     * 申请退货
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, MaterialShigongfangStartSalesReturnActivity.class);
        startActivity(intent);
    }

    private void bindListeners() {
        // The custom tab views replace the default text colouring, so selected and unselected
        // colours are set by hand: red for selected, gray for unselected.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MaterialShigongfangOrderMainActivity.this.vp.setCurrentItem(tab.getPosition());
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

        // Each fragment was added once in initDatas after clearing the list, so every tab reloads
        // once per resume.
        for (int i = 0; i < freshListenerList.size(); i++) {
            freshListenerList.get(i).onRefreshFragment(null);
        }
    }

    private void fetchIntent() {

    }

    /**
     * 更多菜单弹窗：申请退货，库管员设置
     */
    public abstract class MaterialMenuPop extends PopupWindow implements ChoseCallBack {
        private Activity context;
        private LayoutInflater mInflater;
        private View mContentView;

        private TextView tv_warning_processing, tv_location_set;

        public MaterialMenuPop(Activity context) {
            super(context);
            this.context = context;
            mInflater = LayoutInflater.from(context);
            mContentView = mInflater.inflate(R.layout.materia_menu_more_chose_pop, null);
            setContentView(mContentView);
            tv_warning_processing = (TextView) mContentView.findViewById(R.id.tv_warning_processing);
            tv_location_set = (TextView) mContentView.findViewById(R.id.tv_location_set);
            mContentView.findViewById(R.id.iv_2).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.iv_1).setVisibility(View.VISIBLE);
            tv_location_set.setText("申请退货");
            tv_warning_processing.setText("库管员设置");
            setWidth(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            setHeight(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            setAnimationStyle(R.style.MyPopupWindow);
            setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A zero ColorDrawable gives a transparent background. Together with
            // setFocusable(true), this lets the popup take focus and input.
            setBackgroundDrawable(new ColorDrawable(0));
            setListener();
            setFocusable(true);
            setOutsideTouchable(false);
        }

        private void setListener() {
            tv_location_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 申请退货
                    choseSucceed(0);
                }
            });
            tv_warning_processing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //库管员
                    choseSucceed(1);
                }
            });
        }
    }
}
