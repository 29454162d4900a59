package com.mellania.ejianli.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host with one ShigongBaoyanTaskFragment page for each child of ll_tab. Each page gets
 * constructorArr at its own index.
 */
public class SgbyZiliaoqianqueFragment extends BaseFragment implements OnFragmentRefreshListener {

    private View view;
    private LinearLayout ll_tab;
    /**
     * Must hold at least as many entries as ll_tab has children, because tab i reads index i; for
     * example, the third tab gets 2.
     */
    private int[] constructorArr = new int[]{-1, 1,
            2, 4, 5};


    private int condition;
    private int selectTabIndex = 0;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<OnFragmentRefreshListener> freshList = new ArrayList<>();
    private MainViewPager vp;
    private TextView tv_floor_name;
    private final int TO_SELECT_FLOOR = 0;
    private final int TO_ADD = 1;
    // 项目id
    private String projectId;
    // 项目名称
    private String projectName;
    private String all;


    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_sgby_ziliaoqianque, 0, R.id.ll_content);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        return view;
    }

    private void fetchIntent() {

        Bundle bundle = getArguments();
        // all defaults to "", and condition defaults to 0 when the argument is missing.
        all = bundle.getString("all", "");
        condition = bundle.getInt("condition");

    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();

    }


    private void bindViews() {
        tv_floor_name = (TextView) view.findViewById(R.id.tv_floor_name);
        ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);
        vp = (MainViewPager) view.findViewById(R.id.vp);

    }

    private void initDatas() {
        setBaseTitle(SpUtils.getInstance(context).getString("proname", ""));
        // 用户id
        String userId = SpUtils.getInstance(context).getString("user_id", "");
        // 项目组id
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        // Per-user project values are stored under userId + groupId + suffix; user "7" in group
        // "3" reads "73project_id". They are copied to the unscoped keys. If either id is empty,
        // projectId and projectName stay null and the pages receive a null projectId.
        if (!StringUtil.isNullOrEmpty(userId) && !StringUtil.isNullOrEmpty
                (project_group_id)) {
            projectId = SpUtils.getInstance(context).getString(userId + project_group_id +
                    "project_id", null);
            projectName = SpUtils.getInstance(context).getString(userId + project_group_id +
                    "project_name", null);
            String resKey = SpUtils.getInstance(context).getString(userId + project_group_id
                    + "project_or_group", "");

            // 把刷新后的projectName和projectId保存起来
            SpUtils.getInstance(context).save("project_id", projectId);
            SpUtils.getInstance(context).save("project_name", projectName);
            SpUtils.getInstance(context).save("project_or_group", resKey);
        }
        tv_floor_name.setText(projectName);


        // Builds freshList in the same order as fragmentList and the tabs, so index i lines up
        // with constructorArr[i] in refreshData.
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            ShigongBaoyanTaskFragment tempFragment = new ShigongBaoyanTaskFragment();
            Bundle bundle = new Bundle();
            bundle.putString("all", all);
            bundle.putString("projectId", projectId);
            bundle.putInt("constructor_visible", constructorArr[i]);
            bundle.putInt("condition", condition
            );
            tempFragment.setArguments(bundle);
            fragmentList.add(tempFragment);
            freshList.add(tempFragment);
        }

        vp.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        // A limit of size - 1 keeps every page alive, so refreshData reaches pages the user has
        // not opened yet.
        vp.setOffscreenPageLimit(fragmentList.size() - 1);
        initTabState(0);
    }

    private void bindListeners() {
        tv_floor_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择楼层
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                // Started through the host activity, so the result goes to the activity's
                // onActivityResult rather than this fragment's.
                activity.startActivityForResult(intent, TO_SELECT_FLOOR);
            }
        });

        // 顶部Tab点击切换
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            final int index = i;
            LinearLayout child = (LinearLayout) ll_tab.getChildAt(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initTabState(index);
                }
            });
        }
    }

    /**
     * 刷新各子页面
     */
    private void refreshData() {
        // Payload order is projectId, constructor value, condition, the same values the pages
        // received as arguments.
        for (int i = 0; i < freshList.size(); i++) {
            OnFragmentRefreshListener tempFragment = freshList.get(i);
            List<Object> list = new ArrayList<>();
            list.add(projectId);
            list.add(constructorArr[i]);
            list.add(condition);
            tempFragment.onRefreshFragment(list);
        }

    }

    /**
     * Re-reads the stored project the same way initDatas does, then pushes it to every page. The
     * incoming list is ignored.
     */
    @Override
    public void onRefreshFragment(List<Object> list) {

        setBaseTitle(SpUtils.getInstance(context).getString("proname", ""));
        // 用户id
        String userId = SpUtils.getInstance(context).getString("user_id", "");
        // 项目组id
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        if (!StringUtil.isNullOrEmpty(userId) && !StringUtil.isNullOrEmpty
                (project_group_id)) {
            projectId = SpUtils.getInstance(context).getString(userId + project_group_id +
                    "project_id", null);
            projectName = SpUtils.getInstance(context).getString(userId + project_group_id +
                    "project_name", null);
            String resKey = SpUtils.getInstance(context).getString(userId + project_group_id
                    + "project_or_group", "");

            // 把刷新后的projectName和projectId保存起来
            SpUtils.getInstance(context).save("project_id", projectId);
            SpUtils.getInstance(context).save("project_name", projectName);
            SpUtils.getInstance(context).save("project_or_group", resKey);
        }
        tv_floor_name.setText(projectName);
        refreshData();
    }


    /**
     * 根据是否选中来显示状态
     *
     * @param i 选中的tab下标
     */
    private void initTabState(int i) {
        // Each tab child must be a LinearLayout with the title TextView at index 0 and the
        // indicator view at index 1.
        vp.setCurrentItem(i);
        selectTabIndex = i;
        for (int j = 0; j < ll_tab.getChildCount(); j++) {
            LinearLayout child = (LinearLayout) ll_tab.getChildAt(j);
            TextView tv_title = (TextView) child.getChildAt(0);
            View view = child.getChildAt(1);
            if (selectTabIndex == j) {
                tv_title.setTextColor(getResources().getColor(R.color.font_red));
                view.setVisibility(View.VISIBLE);
            } else {
                tv_title.setTextColor(getResources().getColor(R.color.font_black));
                view.setVisibility(View.INVISIBLE);
            }
        }
    }


}
