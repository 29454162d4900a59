package com.mellania.ejianli.ui.jlhl.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.ZongjianConfirmTaskListFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab screen: index 0 is the finished list, index 1 the pending-acceptance list. It also
 * listens for refresh callbacks so it can keep the filter icon in step.
 */
public class ZongjianTaskConfirmActivity extends BaseActivity implements
        OnFragmentRefreshListener {
    private RelativeLayout rl_back;
    private LinearLayout ll_head;

    private Button btn_finished, btn_running;

    private ImageView iv_cancel_assign; // 撤销指派

    private View btn_negotiate;

    private LinearLayout ll_content;

    private MainViewPager vp;

    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private List<OnFragmentRefreshListener> freshListenersList = new ArrayList<OnFragmentRefreshListener>();
    private String projectId;
    private ImageView iv_shaixuan;
    /**
     * Request code for the revocation list. Only a RESULT_OK under this code is passed on to the
     * finished list.
     */
    private final int TO_DETAIL = 1;
    /**
     * Filter state, flipped both by the filter icon and by onRefreshFragment. Both paths must keep
     * the icon matching it.
     */
    private boolean isOpenShaixun = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bindViews, because findViewById needs the layout in place. bindViews
        // must run before the other two, which dereference the bound views.
        setViewLoad(R.layout.activity_zongjian_task_confirm, R.id.ll_head,
                R.id.ll_content);
        bindViews();
        bindListeners();
        initDatas();
    }

    private void bindViews() {
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        btn_finished = (Button) findViewById(R.id.btn_finished);
        btn_negotiate = findViewById(R.id.btn_negotiate);
        btn_running = (Button) findViewById(R.id.btn_running);
        iv_cancel_assign = (ImageView) findViewById(R.id.iv_cancel_assign);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        vp = (MainViewPager) findViewById(R.id.vp);
        iv_shaixuan = (ImageView) findViewById(R.id.iv_shaixuan);
    }

    private void initDatas() {
        // Falls back to an empty project id when none is stored.
        projectId = SpUtils.getInstance(context).getString("project_id", "");
        // Matches setCurrentItem(0) below. The text colours are left to the layout until changeTab
        // runs.
        btn_finished.setSelected(true);// 初始化化时需要默认选择 已完成 tab

        //已完成 frag
        ZongjianConfirmTaskListFragment fragment = new ZongjianConfirmTaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("projectId", projectId);
        bundle.putBoolean("isFinished", true);// 是否是 已完成 列表页面
        fragment.setArguments(bundle);
        fragmentList.add(fragment);
        // Only the finished fragment is registered, so freshListenersList.get(0) is always that
        // fragment.
        freshListenersList.add(fragment);


        // 待验收 frag
        ZongjianConfirmTaskListFragment fragmentXiecha = new ZongjianConfirmTaskListFragment();
        Bundle bundlexc = new Bundle();
        bundlexc.putString("projectId", projectId);
        bundlexc.putBoolean("isFinished", false);

        fragmentXiecha.setArguments(bundlexc);
        // Insertion order fixes the tab indexes that changeTab and onActivityResult rely on.
        fragmentList.add(fragmentXiecha);

        // After recreation the pager shows the fragments the manager restored, so the lists must hold those.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
            if (restored != null) {
                fragmentList.set(i, restored);
                if (i == 0) {
                    freshListenersList.set(0, (OnFragmentRefreshListener) restored);
                }
            }
        }

        vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
                fragmentList));
        vp.setCurrentItem(0);

    }

    private void bindListeners() {
        btn_finished.setOnClickListener(new View.OnClickListener() { //【已完成】

            @Override
            public void onClick(View v) {
                changeTab(0);

            }
        });

        btn_running.setOnClickListener(new View.OnClickListener() {//【待验收】

            @Override
            public void onClick(View v) {
                changeTab(1);

            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        iv_cancel_assign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,CanRevocationTaskListActitivity.class);
                startActivityForResult(intent, TO_DETAIL);
            }
        });

        iv_shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpenShaixun= !isOpenShaixun;
                // Only the finished list gets the filter toggle, and it is given null data.
                freshListenersList.get(0).onRefreshFragment(null);
                if(isOpenShaixun)
                {
                    iv_shaixuan.setImageResource(R.drawable.shaixuan_red);
                }else {
                    iv_shaixuan.setImageResource(R.drawable.shaixuan_gray);
                }
            }
        });

    }


    /**
     * 切换已完成和待验收按钮的选中状态
     */
    private void changeTab(int position) {
        // 0 selects the finished tab; any other value selects the pending tab.
        vp.setCurrentItem(position);
        if (position == 0) {//已完成
            // The filter icon is shown only on the finished tab, because the filter reaches only
            // fragment 0.
            iv_shaixuan.setVisibility(View.VISIBLE);
            btn_finished.setSelected(true);
            btn_finished.setTextColor(getResources().getColor(R.color.white));
            btn_running.setSelected(false);
            btn_running.setTextColor(getResources().getColor(R.color.font_black));

        } else {// 待验收
            iv_shaixuan.setVisibility(View.GONE);
            btn_running.setSelected(true);
            btn_running.setTextColor(getResources().getColor(R.color.white));
            btn_finished.setSelected(false);
            btn_finished.setTextColor(getResources().getColor(
                    R.color.font_black));


        }

    }


    /**
     * Hands out the prebuilt fragments in list order; the page count is the list size.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm,
                                      List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }


    @Override
    public void onRefreshFragment(List<Object> data) {
        //刷新ui
        isOpenShaixun=!isOpenShaixun;
        if (isOpenShaixun){
            iv_shaixuan.setImageResource(R.drawable.shaixuan_red);
        }else {
            iv_shaixuan.setImageResource(R.drawable.shaixuan_gray);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == TO_DETAIL&&resultCode==RESULT_OK){
            // The cast holds because index 0 was filled with a ZongjianConfirmTaskListFragment in
            // initDatas.
            ZongjianConfirmTaskListFragment zongjianConfirmTaskListFragment = (ZongjianConfirmTaskListFragment) fragmentList.get(0);
            zongjianConfirmTaskListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


}
