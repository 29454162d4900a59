package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

//工单管理界面
public class WorkOrderManagementActivity extends BaseActivity {

    private TabLayout tab_layout;
    private MainViewPager view_pager;

    private RelativeLayout rl_top;
    private String work_order_auth;
    private String user_level;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_tab);
        fetchIntent();
        bindViews();
        initViewPager();
        setListener();
        browseRecordAdd("108");
        setBaseTitle("工单管理");
    }

    private void fetchIntent() {
        work_order_auth = SpUtils.getInstance(context).getString("work_order_auth", "");
        user_level = SpUtils.getInstance(context).getString("userlevel", "");

    }

    private void bindViews() {
        tab_layout = (TabLayout) findViewById(R.id.tb);
        view_pager = (MainViewPager) findViewById(R.id.vp);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
    }

    private void setListener() {
        // 监听
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());

                View tabViewShow = tab.getCustomView();
                TextView tv_name = tabViewShow.findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabViewHide = tab.getCustomView();
                TextView tv_name = tabViewHide.findViewById(R.id.tv_name);
                tv_name.setTextColor(getResources().getColor(R.color.font_gray));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Auth "0" opens the two-item popup for level-"10" users of a Jiafang unit and otherwise
        // goes straight to a new order. Auth "4" always goes straight there. Any other value,
        // including empty, opens the full popup. This must agree with the icon chosen in
        // initViewPager.
        if ("0".equals(work_order_auth)) {
            if (Util.isCurrentUnitIsJiafang(context) && user_level.equals("10")) {
                showMorePW(2);
            } else {
                //普通新增
                Intent intent = new Intent(this, NewWorkOrderActivity.class);
                startActivity(intent);
            }

        } else if ("4".equals(work_order_auth)) {
            Intent intent = new Intent(this, NewWorkOrderActivity.class);
            startActivity(intent);
        } else {
            showMorePW(1);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                // This path uses the same unit and level test as auth "0" but does not check the
                // auth value.
                if (Util.isCurrentUnitIsJiafang(context) && user_level.equals("10")) {
                    showMorePW(2);
                } else {
                    //普通新增
                    Intent intent = new Intent(this, NewWorkOrderActivity.class);
                    startActivity(intent);
                }

                break;

        }
    }

    /**
     * Type 2 inflates the short layout, which has no follow or group-management handlers. Both
     * layouts must contain tv_add and tv_analysis, because those are looked up for every type.
     */
    private void showMorePW(int type) {

        final PopupWindow pw_order = new PopupWindow(context);
        View contentView;
        if (type == 2) {
            contentView = View.inflate(context, R.layout.pw_work_order_type_two, null);
        } else {
            contentView = View.inflate(context, R.layout.pw_work_order, null);
            TextView tv_follow = contentView.findViewById(R.id.tv_follow);
            TextView tv_group_management = contentView.findViewById(R.id.tv_group_management);

            tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw_order.dismiss();
                    //我的跟进
                    Intent intent = new Intent(context, WorkOrderFollowActivity.class);
                    startActivity(intent);
                }
            });

            tv_group_management.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw_order.dismiss();
                    //工单分组管理
                    Intent intent = new Intent(context, WorkOrderGroupManageActivity.class);
                    startActivity(intent);
                }
            });

        }

        TextView tv_add = contentView.findViewById(R.id.tv_add);
        TextView tv_analysis = contentView.findViewById(R.id.tv_analysis);

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_order.dismiss();
                //新增
                Intent intent = new Intent(context, NewWorkOrderActivity.class);
                startActivity(intent);
            }
        });

        tv_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_order.dismiss();
                //工单分析
                Intent intent = new Intent(context, OrderAnalysisSearchActivity.class);
                startActivity(intent);
            }
        });


        pw_order.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_order.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_order.setContentView(contentView);
        // The background drawable lets outside touches and the back key dismiss the popup.
        pw_order.setBackgroundDrawable(new BitmapDrawable());
        pw_order.setFocusable(true);
        pw_order.setOutsideTouchable(true);

        pw_order.setAnimationStyle(R.style.AnimationPreview);
        // Below API 24 the popup drops down under the right icon. From 24 on it is placed at a
        // fixed offset of 16, 190 from the top-right corner instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            pw_order.showAsDropDown(getRight1ImageView(), 0, 0);
        } else {
            pw_order.showAtLocation(getRight1ImageView(), Gravity.TOP|Gravity.RIGHT, 16, 190);

        }
    }

    private void initViewPager() {
        //按工单权限创建对应的页面和标题

        if ("0".equals(work_order_auth)) {
            // The fragments and tabTitles are filled in the same order, because setLayoutStyle
            // pairs them by index.
            WorkOrderPublishFragment sendFragment = new WorkOrderPublishFragment("1");  //新工单
            WorkOrderPublishFragment sendNO = new WorkOrderPublishFragment("2");     //未完成
            WorkOrderPublishFragment Completion = new WorkOrderPublishFragment("3");     //已完成

            tabTitles.add("新工单");
            tabTitles.add("未完成");
            tabTitles.add("已完成");

            fragments.add(sendFragment);
            fragments.add(sendNO);
            fragments.add(Completion);


            if (Util.isCurrentUnitIsJiafang(context) && user_level.equals("10")) {
                setRight1ResouceId(R.drawable.more);
            } else {
                setRight1ResouceId(R.drawable.new_add);
            }

        } else if ("4".equals(work_order_auth)) {
            WorkOrderPublishFragment sendNO = new WorkOrderPublishFragment("2");     //进行中
            WorkOrderPublishFragment Completion = new WorkOrderPublishFragment("3");     //已关闭

            tabTitles.add("进行中");
            tabTitles.add("已关闭");

            fragments.add(sendNO);
            fragments.add(Completion);

            setRight1ResouceId(R.drawable.new_add);

        } else {
            WorkOrderAssignReceiveFragment receiveFragment = new WorkOrderAssignReceiveFragment("4");   //待接单,即接收工单
            WorkOrderExecuteFragment executeFragment = new WorkOrderExecuteFragment("5");   //待处理
            WorkOrderFinishFragment Completion = new WorkOrderFinishFragment("3");     //已完成

            tabTitles.add("待接单");
            tabTitles.add("待处理");
            tabTitles.add("已完成");

            fragments.add(receiveFragment);
            fragments.add(executeFragment);
            fragments.add(Completion);

            setRight1ResouceId(R.drawable.more);
        }

        OrderAdapter adapter = new OrderAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        // There are never more than three pages, so a limit of 3 keeps every page alive and
        // switching tabs does not rebuild them.
        view_pager.setOffscreenPageLimit(3);
        // 将TabLayout和ViewPager关联起来
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);


        setLayoutStyle();

    }

    /**
     * 设置tabLayout样式
     */
    private void setLayoutStyle() {
        // The tab count equals fragments.size() because the tabs come from the adapter's getCount.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            // Every tab needs this custom view, because the selection listener calls
            // getCustomView() without a null check.
            if (tab.getCustomView() == null) {
                tab.setCustomView(R.layout.tab_item_add);
            }

            TextView tv_name = tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = tab.getCustomView().findViewById(R.id.tv_count);

            tv_name.setText(tabTitles.get(i));
            // Only the initially selected tab is coloured here. The others keep the layout's
            // colour until the listener changes them.
            if (i == view_pager.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
            // The count badge is always hidden on this screen.
            rl_count.setVisibility(View.GONE);
        }
    }


    class OrderAdapter extends FragmentPagerAdapter {


        public OrderAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // The prebuilt instances are returned. FragmentPagerAdapter calls getItem only when
            // the fragment is not already held by the manager.
            return fragments.get(position);
        }

        @Override
        public int getCount() {

            return fragments.size();
        }
    }
}
