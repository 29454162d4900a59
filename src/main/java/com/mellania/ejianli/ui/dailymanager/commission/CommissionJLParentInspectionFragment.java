package com.mellania.ejianli.ui.dailymanager.commission;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.fragment.ShigongbaoyanSignHuizongListFragment;
import com.mellania.ejianli.ui.dailymanager.CommissionSGInspectionSignFragment;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 父界面，分页展示子界面
 */
public class CommissionJLParentInspectionFragment extends BaseFragment {
    /**
     * Parallel to tabTitles: the fragment at index i is the page for the title at index i.
     * setLayoutStyle walks fragments and reads tabTitles.get(i), so every fragments.add needs a
     * matching tabTitles.add, in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private String unit_type;
    private String token;
    private View view;
    private TabLayout tab_layout;
    private MainViewPager view_pager;
    private NineInfo nineInfo;

    public static CommissionJLParentInspectionFragment newInstance(NineInfo nineInfo) {
        CommissionJLParentInspectionFragment fragment = new CommissionJLParentInspectionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("nineInfo", nineInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments exist only when the fragment is built through newInstance. Any other
        // construction makes getArguments() null here.
        nineInfo = (NineInfo) getArguments().getSerializable("nineInfo");
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_tab, 0, 0);
        fetchIntent();
        bindView();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Order matters. The listener below reads each tab's custom view, and initViewPager is
        // what installs those views.
        initViewPager();
        setListener();
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).getString("token", "");
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
    }

    private void bindView() {
        tab_layout = (TabLayout) view.findViewById(R.id.tb);
        view_pager = (MainViewPager) view.findViewById(R.id.vp);
    }

    private void setListener() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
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

    private void initViewPager() {
        // Ids 26 and 36 build the task tabs, and id 1 builds the inspection tabs. Any other id
        // adds no pages, which leaves an empty adapter and no tabs.
        switch (nineInfo.id) {
            case 26:
            case 36:
                initRenwu();
                break;
            case 1:
                initBaoyan();
                break;
        }
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getChildFragmentManager(), fragments);
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        // At most four pages are ever added, so a limit of 3 keeps every page alive while the user
        // switches tabs.
        view_pager.setOffscreenPageLimit(3);
        // This rebuilds the tabs from the adapter. setLayoutStyle must run after it, or the custom
        // views it sets would be replaced.
        tab_layout.setupWithViewPager(view_pager);
        // Only the construction-side and other-unit branches can give four tabs, with the seal tab
        // added. Four tabs scroll, and three or fewer share the width.
        if (tabTitles.size() > 3) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        setLayoutStyle(nineInfo);
    }

    /**
     * 任务，交办单
     */
    private void initRenwu() {
        tabTitles.add("任务");
        tabTitles.add("待签字");
        fragments.add(new CommissionSupervisionFragment());

        Fragment shigongbaoyanSignHuizongListFragment = new ShigongbaoyanSignHuizongListFragment();
        Bundle b2 = new Bundle();
        b2.putInt("share_status", 0);
        b2.putInt("fromId", nineInfo.id);
        // Only id 36 carries task_belong. For id 26 the key is absent.
        if (nineInfo.id == 36) {
            b2.putInt("task_belong", 1);
        }
        b2.putBoolean("no_project_id", true);
        shigongbaoyanSignHuizongListFragment.setArguments(b2);
        fragments.add(shigongbaoyanSignHuizongListFragment);
    }

    private void initBaoyan() {
        // Checks run in this order, so a unit matching the construction side never reaches the
        // supervision branch. Every branch adds the seal tab, with sign_type 2, only when
        // isOtherSign holds.
        if (Util.isCurrentUnitIsShigongfang(context)) {
            tabTitles.add("任务");
            tabTitles.add("待签字");
            fragments.add(new CommissionSGInspectionFragment());
            fragments.add(new CommissionSGInspectionSignFragment());
            if (ChongQingSign.INSTANCE.isOtherSign(activity)) {
                tabTitles.add("待签章");
                Fragment shigongbaoyanSignHuizongListFragment = new ShigongbaoyanSignHuizongListFragment();
                Bundle b2 = new Bundle();
                b2.putInt("share_status", 0);
                b2.putInt("sign_type", 2);
                b2.putBoolean("no_project_id", true);
                shigongbaoyanSignHuizongListFragment.setArguments(b2);
                fragments.add(shigongbaoyanSignHuizongListFragment);
            }
        } else if (Util.isCurrentUnitIsJianli(context)) {
            tabTitles.add("待执行");
            tabTitles.add("待验收");
            tabTitles.add("待签字");
            fragments.add(CommissionJLInspectionFragment.newInstance("2"));
            fragments.add(CommissionJLInspectionFragment.newInstance("9"));
            fragments.add(new CommissionSGInspectionSignFragment());
            if (ChongQingSign.INSTANCE.isOtherSign(activity)) {
                tabTitles.add("待签章");
                Fragment shigongbaoyanSignHuizongListFragment = new ShigongbaoyanSignHuizongListFragment();
                Bundle b2 = new Bundle();
                b2.putInt("share_status", 0);
                b2.putInt("sign_type", 2);
                b2.putBoolean("no_project_id", true);
                shigongbaoyanSignHuizongListFragment.setArguments(b2);
                fragments.add(shigongbaoyanSignHuizongListFragment);
            }
        } else if (ChongQingSign.INSTANCE.isOtherSign(activity)) {
            tabTitles.add("待签字");
            tabTitles.add("待签章");
            fragments.add(new CommissionSGInspectionSignFragment());
            Fragment shigongbaoyanSignHuizongListFragment = new ShigongbaoyanSignHuizongListFragment();
            Bundle b2 = new Bundle();
            b2.putInt("share_status", 0);
            b2.putInt("sign_type", 2);
            b2.putBoolean("no_project_id", true);
            shigongbaoyanSignHuizongListFragment.setArguments(b2);
            fragments.add(shigongbaoyanSignHuizongListFragment);
        } else {
            tabTitles.add("待签字");
            fragments.add(new CommissionSGInspectionSignFragment());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setLayoutStyle(NineInfo info) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            if (tabAt.getCustomView() == null) {
                tabAt.setCustomView(R.layout.tab_item_add);
            }
            TextView tv_name = (TextView) tabAt.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tabAt.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tabAt.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(tabTitles.get(i));
            // The current item is 0 at this point, so only the first tab starts in the selected
            // colour.
            if (i == view_pager.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
            // Without counts, the badge keeps the visibility it has in the layout.
            if (info == null || info.countBean == null) {
                continue;
            }
            String strnumber = getNumber(tabTitles.get(i), info.countBean);
            // getNumber returns a non-empty string only for a count above 0. Counts above 99 are
            // capped, for example 150 shows "99+".
            if (!TextUtils.isEmpty(strnumber) && Integer.parseInt(strnumber) > 0) {
                rl_count.setVisibility(View.VISIBLE);
                if (Integer.parseInt(strnumber) > 99) {
                    tv_count.setText("99+");
                } else {
                    tv_count.setText(strnumber);
                }
            } else {
                rl_count.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The count is chosen by tab title text, so titles here must equal those added in initRenwu
     * and initBaoyan. An empty string means no badge.
     */
    private String getNumber(String tabname, CommissionCountBean.CountBean count) {
        if (nineInfo.id == 1) {
            if ("待执行".equals(tabname) && Util.parseInt(count.by_unexecute_count) > 0) {
                return count.by_unexecute_count;
            } else if ("待验收".equals(tabname) && Util.parseInt(count.by_uncheck_count) > 0) {
                return count.by_uncheck_count;
            } else if ("待签字".equals(tabname) && Util.parseInt(count.by_unsign_count) > 0) {
                return count.by_unsign_count;
            } else if ("待签章".equals(tabname) && Util.parseInt(count.by_unseal_count) > 0) {
                return count.by_unseal_count;
            } else if ("任务".equals(tabname) && Util.parseInt(count.by_unexecute_count) + Util.parseInt(count.by_uncheck_count) > 0) {
                int renwu = Util.parseInt(count.by_unexecute_count) + Util.parseInt(count.by_uncheck_count);
                return renwu + "";
            }
        } else {
            if ("待签字".equals(tabname) && Util.parseInt(count.jl_unsign_count) > 0) {
                return count.jl_unsign_count;
            } else if ("任务".equals(tabname) && Util.parseInt(count.jl_exe_confirm_count) > 0) {
                return "" + count.jl_exe_confirm_count;
            }
        }
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only tab == 1 has an effect. It lowers by_unexecute_count by one and rewrites the first
     * tab's badge text, for example "5" becomes "4". It needs countBean set and setLayoutStyle
     * already run.
     */
    public void delnum1(int tab) {
        if (tab == 1) {
            int rwjlbdshu = Util.parseInt(nineInfo.countBean.by_unexecute_count);
            int current = rwjlbdshu;
            current -= 1;
            nineInfo.countBean.by_unexecute_count = current + "";
            TextView tv_count = (TextView) tab_layout.getTabAt(0).getCustomView().findViewById(R.id.tv_count);
            if (current > 99) {
                tv_count.setText("99+");
            } else {
                tv_count.setText("" + current);
            }
        }
    }
}
