package com.mellania.ejianli.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.bean.RequestResultBean;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter.ConstructionInspectionPresenter;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.CallBackValue;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts six ShigongBaoyanTaskFragment pages in a tabbed pager, one per condition code. It shows
 * per-tab badge counts only when the "all" argument is "0".
 */
public class ShigongfangSgbyHuizongTaskFragment extends BaseFragment implements OnFragmentRefreshListener {

    private int selectStateIndex = 0, selectShaixuanIndex = 0;
    private RelativeLayout rl_floor_name;
    private TextView tv_floor_name;
    BaseFragmentPagerAdapter mPagerAdapter;
    private MainViewPager vp;
    private View view;
    private TabLayout tab_layout;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<OnFragmentRefreshListener> freshList = new ArrayList<>();
    private String projectId, projectName;

    private final int TO_SELECT_FLOOR = 0, TO_ADD = 1;
    private String all;
    private RequestResultBean requestResultBean;
    private List<String> tabTitles = new ArrayList<>();
    private int constructor_visible = -1;
    /**
     * Position i here, in tabTitles and in fragmentList/freshList all refer to the same tab.
     * refreshData pairs freshList[i] with conditionArr[i], so reorder all of them together.
     */
    int[] conditionArr = new int[]{6, 1, 2, 7, 3, 8};

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_shigongfang_shigongbaoyan_huizong, 0, R.id.ll_content);

        // Order matters: initDatas copies `all` into every child bundle and uses the views found
        // by bindViews. bindListeners needs the tabs created by setupWithViewPager.
        fetchIntent();
        bindViews();
        initDatas();
        bindListeners();
        return view;
    }

    @Override
    public void onRefreshFragment(List<Object> objects) {
        if (objects != null && objects.size() > 0) {
            selectStateIndex = (int) objects.get(0);
            selectShaixuanIndex = (int) objects.get(1);

            projectId = (String) objects.get(2);
            projectName = (String) objects.get(3);
            tv_floor_name.setText(projectName);
            refreshData();
        }
    }

    private void fetchIntent() {
        // Arguments must be set by the creator. A missing "all" becomes "", which leaves badge
        // counts off.
        all = getArguments().getString("all", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are requested on every resume, so the badges and the activity's sign/seal numbers
        // follow the current projectId.
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void getData() {
        loadStart();
        // The hosting activity must implement CallBackValue, or the success callback and
        // sendToParent throw ClassCastException.
        addXUtilThread(ConstructionInspectionPresenter.getInspectBacklogCount(context, projectId, new OnRequestListener<RequestResultBean>() {
            @Override
            public void onSuccess(RequestResultBean requestResultBean) {
                loadSuccess();
                ShigongfangSgbyHuizongTaskFragment.this.requestResultBean = requestResultBean;
                setLayoutStyle(ShigongfangSgbyHuizongTaskFragment.this.requestResultBean);
                //获取待签字流程的数量
                List<Object> numbers = new ArrayList<Object>();
                // The activity always receives [toSign, toSeal] in that order. Zero or negative
                // values are sent as 0.
                if (!TextUtils.isEmpty(requestResultBean.toSign + "") && requestResultBean.toSign > 0) {
                    numbers.add(requestResultBean.toSign);
                } else {
                    numbers.add(0);
                }
                if (!TextUtils.isEmpty(requestResultBean.toSeal + "") && requestResultBean.toSeal > 0) {
                    numbers.add(requestResultBean.toSeal);
                } else {
                    numbers.add(0);
                }
                ((CallBackValue) activity).SendMessageValue(numbers);
            }

            @Override
            public void onError(String error) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                loadNonet();
            }

            @Override
            public void onTimeOut(String timeOut) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                loadNonet();

            }
        }));
    }

    private void bindViews() {
        rl_floor_name = (RelativeLayout) view.findViewById(R.id.rl_floor_name);
        tv_floor_name = (TextView) view.findViewById(R.id.tv_floor_name);
        vp = (MainViewPager) view.findViewById(R.id.vp);
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
    }

    private void initDatas() {

        // Read before the children are built, because each child bundle carries this projectId.
        projectId = SpUtils.getInstance(context).getString("project_id", "");
        projectName = SpUtils.getInstance(context).getString("project_name", "");
        tv_floor_name.setText(projectName);
        setBaseTitle(SpUtils.getInstance(context).getString("proname", ""));
        for (int i = 0; i < conditionArr.length; i++) {
            ShigongBaoyanTaskFragment fragment = new ShigongBaoyanTaskFragment();
            Bundle bundle = new Bundle();
            bundle.putString("all", all);
            bundle.putString("projectId", projectId);
            // constructor_visible is never reassigned here, so every child gets -1.
            bundle.putInt("constructor_visible", constructor_visible);
            bundle.putInt("condition", conditionArr[i]);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
            freshList.add(fragment);
        }
        // After recreation the pager shows the fragments the manager restored, so the lists must hold those.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
            if (restored != null) {
                fragmentList.set(i, restored);
                freshList.set(i, (OnFragmentRefreshListener) restored);
            }
        }
        tabTitles.add("待报验");
        tabTitles.add("报验中");
        tabTitles.add("待验收");
        tabTitles.add("驳回");
        tabTitles.add("验收中");
        tabTitles.add("已验收");
        mPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        vp.setAdapter(mPagerAdapter);
        vp.setCurrentItem(0);
        // With six pages the limit is 5, so every page stays created once the pager builds it.
        vp.setOffscreenPageLimit(fragmentList.size() - 1);
        tab_layout.setupWithViewPager(vp);
        // With the six fixed titles this is always scrollable. The same >4 test picks the tab
        // layout in setLayoutStyle.
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        // Installs the custom tab views and titles. A null bean skips the badge part.
        setLayoutStyle(null);
    }

    // 设置布局样式 和新增数量的显示
    private void setLayoutStyle(RequestResultBean resultBean) {
        // Custom tab views are inflated only on the first call and reused afterwards. The layouts
        // must contain tv_name, rl_count and tv_count. Only the current tab is recoloured here;
        // the tab listener handles the rest.
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab.getCustomView() == null) {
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
            if (i == vp.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
            // When this test fails, badge visibility is left as it was.
            if ("0".equals(all) && resultBean != null) {
                String number = getNumber(tabTitles.get(i), resultBean);
                // An empty number hides the badge, as for 验收中 and 已验收, which have no counter.
                // Above 99 it shows "99+", e.g. 150 → "99+".
                if (!TextUtils.isEmpty(number) && Integer.parseInt(number) > 0) {
                    rl_count.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(number) > 99) {
                        tv_count.setText("99+");
                    } else {
                        tv_count.setText(number);
                    }
                } else {
                    rl_count.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Matches by tab title: 待报验→cond7, 报验中→cond1, 待验收→cond2, 驳回→cond8. Renaming a title in
     * tabTitles drops its badge. A zero or negative counter returns "".
     */
    private String getNumber(String title, RequestResultBean resultBean) {
        if ("待报验".equals(title) && !TextUtils.isEmpty(resultBean.cond7 + "") && resultBean.cond7 > 0) {
            return resultBean.cond7 + "";
        } else if ("报验中".equals(title) && !TextUtils.isEmpty(resultBean.cond1 + "") && resultBean.cond1 > 0) {
            return resultBean.cond1 + "";
        } else if ("待验收".equals(title) && !TextUtils.isEmpty(resultBean.cond2 + "") && resultBean.cond2 > 0) {
            return resultBean.cond2 + "";
        } else if ("驳回".equals(title) && !TextUtils.isEmpty(resultBean.cond8 + "") && resultBean.cond8 > 0) {
            return resultBean.cond8 + "";
        }
        return "";
    }

    private void bindListeners() {
        rl_floor_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("moduleId", "29");
                // Started from the fragment so the result arrives in this fragment's
                // onActivityResult.
                ShigongfangSgbyHuizongTaskFragment.this.startActivityForResult(intent, TO_SELECT_FLOOR);
            }
        });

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TO_SELECT_FLOOR:
                // A cancelled pick or null data leaves the project unchanged.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    projectId = data.getStringExtra("id");
                    projectName = data.getStringExtra("name");
                    Util.saveProjectInfor(context, projectId, projectName);
                    tv_floor_name.setText(projectName);
                    // Children are not refreshed here; refreshData runs only from
                    // onRefreshFragment.
                    sendToParent();
                }
                break;

            default:
                break;
        }
    }

    private void refreshData() {
        // Each child gets [projectId, constructor_visible, condition], where the condition is
        // taken from the same index.
        for (int i = 0; i < freshList.size(); i++) {
            OnFragmentRefreshListener refreshListener = freshList.get(i);
            List<Object> params = new ArrayList<>();
            params.add(projectId);
            params.add(constructor_visible);
            params.add(conditionArr[i]);
            refreshListener.onRefreshFragment(params);
        }
    }

    private void sendToParent() {
        List<Object> params = new ArrayList<>();
        params.add(selectStateIndex);
        params.add(selectShaixuanIndex);
        params.add(projectId);
        params.add(projectName);
        ((CallBackValue) activity).SendMessageValue(params);
    }

}
