package com.mellania.ejianli.ui.monthlypricing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts five status tabs over a pager. Each page is a MonthFragment for the same project group and
 * type, with a status code from "1" to "5". Each tab has a count badge.
 */
public class MonthlyPricingFragment extends BaseFragment implements OnFragmentRefreshListener {
    private String type;
    private LinearLayout ll_head_design;
    private TextView tv_in_editing;
    private RelativeLayout rl_count0;
    private TextView tv_count0;
    private TextView tv_in_approval;
    private RelativeLayout rl_count1;
    private TextView tv_count1;
    private TextView tv_ongoing;
    private RelativeLayout rl_count2;
    private TextView tv_count2;
    private TextView tv_passed;
    private RelativeLayout rl_count3;
    private TextView tv_count3;
    private TextView tv_end;
    private RelativeLayout rl_count4;
    private TextView tv_count4;
    private MainViewPager vp_content;
    private String project_group_id;
    private View view;

    private String approver_user_id;

    private String approver_name;
    private BroadcastReceiver broadcastReceiver;
    private ArrayList<MonthFragment> fragments = new ArrayList<>();
    private List<RelativeLayout> rlCountList = new ArrayList<>();
    private List<TextView> tvCountList = new ArrayList<>();
    private List<Object> counts;


    public MonthlyPricingFragment() {
    }

    /**
     * The values are kept in the arguments, so a fragment restored after recreation shows the same
     * lists.
     */
    public MonthlyPricingFragment(String project_group_id, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("project_group_id", project_group_id);
        bundle.putString("type", type);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        project_group_id = getArguments().getString("project_group_id");
        type = getArguments().getString("type");
        // Order matters: initDatas, initViewPager and binistener all use views that bindViews
        // looks up first.
        bindViews();
        initDatas();
        // Counts that came before this page was built are shown now.
        onRefreshFragment(counts);
        initViewPager();
        binistener();
        return view;
    }

    private void initDatas() {
        // Cleared first so a repeated initView does not append a second set. Index i in both lists
        // is tab i and pager page i.
        rlCountList.clear();
        rlCountList.add(rl_count0);
        rlCountList.add(rl_count1);
        rlCountList.add(rl_count2);
        rlCountList.add(rl_count3);
        rlCountList.add(rl_count4);
        tvCountList.clear();
        tvCountList.add(tv_count0);
        tvCountList.add(tv_count1);
        tvCountList.add(tv_count2);
        tvCountList.add(tv_count3);
        tvCountList.add(tv_count4);
        // Badges stay hidden until onRefreshFragment delivers counts.
        rl_count0.setVisibility(View.GONE);
        rl_count1.setVisibility(View.GONE);
        rl_count2.setVisibility(View.GONE);
        rl_count3.setVisibility(View.GONE);
        rl_count4.setVisibility(View.GONE);
        //监听返回详情刷新界面
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String type1 = intent.getStringExtra("type");
                if (type.equals(type1)) {
                    vp_content.setCurrentItem(2);
                    selected(tv_ongoing);
                }
            }
        };
        //注册
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mellania.ydjj");
        // This registration is paired with the unregister in onDestroyView. Unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViewPager() {
        // Page order must match the tab indices used in onClick and in the count lists: editing 0,
        // approval 1, ongoing 2, passed 3, end 4.
        MonthFragment editingFragment = new MonthFragment(project_group_id, type, "1");
        MonthFragment checkedFragment = new MonthFragment(project_group_id, type, "2");
        MonthFragment underwayFragment = new MonthFragment(project_group_id, type, "3");
        MonthFragment passFragment = new MonthFragment(project_group_id, type, "4");
        MonthFragment endFragment = new MonthFragment(project_group_id, type, "5");
        Log.i("getBqqMainTasks", project_group_id + "--" + type + "--");
        fragments.add(editingFragment);
        fragments.add(checkedFragment);
        fragments.add(underwayFragment);
        fragments.add(passFragment);
        fragments.add(endFragment);
        VpContentAdapter vpContentAdapter = new VpContentAdapter(getChildFragmentManager());
        // The offscreen limit equals the page count, so all five pages stay alive and keep their
        // state when tabs switch.
        vp_content.setOffscreenPageLimit(fragments.size());
        vp_content.setAdapter(vpContentAdapter);
        // Opens on the ongoing tab, index 2, which is the same index the broadcast receiver jumps
        // to.
        vp_content.setCurrentItem(2);
        selected(tv_ongoing);
    }

    private void binistener() {
        tv_in_editing.setOnClickListener(this);
        tv_in_approval.setOnClickListener(this);
        tv_ongoing.setOnClickListener(this);
        tv_passed.setOnClickListener(this);
        tv_end.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_in_editing:
                selected(tv_in_editing);
                vp_content.setCurrentItem(0);
                break;
            case R.id.tv_in_approval:
                selected(tv_in_approval);
                vp_content.setCurrentItem(1);
                break;
            case R.id.tv_ongoing:
                selected(tv_ongoing);
                vp_content.setCurrentItem(2);
                break;
            case R.id.tv_passed:
                selected(tv_passed);
                vp_content.setCurrentItem(3);
                break;
            case R.id.tv_end:
                selected(tv_end);
                vp_content.setCurrentItem(4);
                break;
        }
    }

    /**
     * Resets all five tabs to unselected black, then marks only the given one as selected and red,
     * so exactly one tab is highlighted.
     */
    private void selected(TextView view) {
//         全部都不选中
        tv_in_editing.setSelected(false);
        tv_in_approval.setSelected(false);
        tv_ongoing.setSelected(false);
        tv_passed.setSelected(false);
        tv_end.setSelected(false);
        tv_in_editing.setTextColor(getResources().getColor(R.color.font_black));
        tv_in_approval.setTextColor(getResources().getColor(R.color.font_black));
        tv_ongoing.setTextColor(getResources().getColor(R.color.font_black));
        tv_passed.setTextColor(getResources().getColor(R.color.font_black));
        tv_end.setTextColor(getResources().getColor(R.color.font_black));
//      选中的当前
        view.setSelected(true);
        view.setTextColor(getResources().getColor(R.color.font_red));
    }

    private void bindViews() {
        view = createViewLoad(R.layout.fragment_month_pricing_design, R.id.ll_head_design, R.id.vp_content);
//        头部
        ll_head_design = view.findViewById(R.id.ll_head_design);
//        待编辑审批
        tv_in_editing = view.findViewById(R.id.tv_in_editing);
        rl_count0 = view.findViewById(R.id.rl_count0);
        tv_count0 = view.findViewById(R.id.tv_count0);
//        审批中
        tv_in_approval = view.findViewById(R.id.tv_in_approval);
        rl_count1 = view.findViewById(R.id.rl_count1);
        tv_count1 = view.findViewById(R.id.tv_count1);
//        进行中
        tv_ongoing = view.findViewById(R.id.tv_ongoing);
        rl_count2 = view.findViewById(R.id.rl_count2);
        tv_count2 = view.findViewById(R.id.tv_count2);
//        已通过
        tv_passed = view.findViewById(R.id.tv_passed);
        rl_count3 = view.findViewById(R.id.rl_count3);
        tv_count3 = view.findViewById(R.id.tv_count3);
//        已结束
        tv_end = view.findViewById(R.id.tv_end);
        rl_count4 = view.findViewById(R.id.rl_count4);
        tv_count4 = view.findViewById(R.id.tv_count4);
//        中间内容区域
        vp_content = view.findViewById(R.id.vp_content);
    }

    /**
     * 接受传来的count赋值
     */
    @Override
    public void onRefreshFragment(List<Object> mObject) {
        // A null list leaves the badges as they are.
        if (mObject == null) {
            return;
        }
        // The activity may deliver counts before the pager has built this page; they are kept
        // and shown once initView has made the badges.
        counts = mObject;
        if (rlCountList.isEmpty()) {
            return;
        }
        // Entry i sets the badge of tab i, so the list may hold at most five entries.
        for (int i = 0; i < mObject.size(); i++) {
            // Each entry must be an Integer; any other type throws ClassCastException on this
            // cast.
            int count = (int) mObject.get(i);
            // For example, 0 hides the badge, 42 shows "42" and 150 shows "99+". Negative values
            // fall into the second branch and are shown as written.
            if (count == 0) {
                rlCountList.get(i).setVisibility(View.GONE);
            } else if (count <= 99) {
                rlCountList.get(i).setVisibility(View.VISIBLE);
                tvCountList.get(i).setText(count + "");
            } else if (count > 99) {
                rlCountList.get(i).setVisibility(View.VISIBLE);
                tvCountList.get(i).setText("99+");
            }
        }
    }

    /**
     * Pages come straight from the prebuilt fragments list. FragmentPagerAdapter asks getItem only
     * for pages whose fragment is not already in the child FragmentManager.
     */
    class VpContentAdapter extends FragmentPagerAdapter {
        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


}
