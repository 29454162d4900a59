package com.mellania.ejianli.ui.newhostory.syncdata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab screen of task data, one tab per status. Selected users can open
 * SyncNotifyInStructDataActivity from the title button. After a successful sync, both tabs reload.
 */
public class SyncNotifyInstructActivity extends BaseActivity {
    private int module_id;
    private String project_group_id;
    private String user_level;
    private MainViewPager mMainViewPager;
    private View mSync;
    private TextView mSyncText;
    private TextView mSyncTextNum;
    private View mNoSync;
    private TextView mNoSyncText;
    private TextView mNoSyncTextNum;
    private List<BaseFragment> fragments = new ArrayList<>();
    private VpContentAdapter mVpContentAdapter;
    /**
     * Request code that onActivityResult matches to reload the tabs.
     */
    private final static int SYNC_DATA_CODE = 100;
    /**
     * 0 means no sync is running. It sets the title text and whether the title button opens the
     * sync screen.
     */
    private int isSyncing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_sync_notify_instruct);
        initIntent();
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mSync.setOnClickListener(this);
        mNoSync.setOnClickListener(this);
    }

    private void initData() {
        mVpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        SyncNotifyInstructFragment fr1 = new SyncNotifyInstructFragment();
        Bundle bd1 = new Bundle();
        // Tab order matters: index 0 is status "1" and index 1 is status "10", matching the pager
        // indices used in onClick.
        bd1.putString("status", "1");
        fr1.setArguments(bd1);
        SyncNotifyInstructFragment fr2 = new SyncNotifyInstructFragment();
        Bundle bd2 = new Bundle();
        bd2.putString("status", "10");
        fr2.setArguments(bd2);
        fragments.add(fr1);
        fragments.add(fr2);
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mMainViewPager.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, (BaseFragment) restored);
            }
        }
        // The adapter reads the fragments list directly, so both fragments must be added before it
        // is attached.
        mMainViewPager.setAdapter(mVpContentAdapter);
    }

    private void initIntent() {
        user_level = SpUtils.getInstance(context).get("userlevel", null);
        module_id = getIntent().getIntExtra("module_id", -1);
        // finish() does not stop onCreate, so the remaining init steps still run.
        if (module_id == -1) {
            finish();
        }
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
    }

    private void initView() {
        setBaseTitle("任务数据");
        setTitleRight();
        mMainViewPager = (MainViewPager) findViewById(R.id.mvp_data_task_list);
        mSync = findViewById(R.id.rl_synchronization);
        mSyncText = (TextView) findViewById(R.id.tv_synchronization);
        mSyncTextNum = (TextView) findViewById(R.id.tv_tab_synchronization_num);
        mNoSync = findViewById(R.id.rl_no_synchronization);
        mNoSyncText = (TextView) findViewById(R.id.tv_no_synchronization);
        mNoSyncTextNum = (TextView) findViewById(R.id.tv_tab_no_synchronization_num);

        setSelect(mSync, mSyncText, mSyncTextNum);
        setunSelect(mNoSync, mNoSyncText, mNoSyncTextNum);
    }

    private void setTitleRight() {
        // The title button is set only when the current unit is a jianli unit and user_level is
        // "2".
        if (Util.isCurrentUnitIsJianli(context) && "2".equals(user_level)) {
            if (isSyncing == 0) {
                setRight1Text("同步数据");
            } else {
                setRight1Text("同步中");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_synchronization:
                setSelect(mSync, mSyncText, mSyncTextNum);
                setunSelect(mNoSync, mNoSyncText, mNoSyncTextNum);
                mMainViewPager.setCurrentItem(0);
                break;
            case R.id.rl_no_synchronization:
                setSelect(mNoSync, mNoSyncText, mNoSyncTextNum);
                setunSelect(mSync, mSyncText, mSyncTextNum);
                mMainViewPager.setCurrentItem(1);
                break;
        }
    }


    public void setSelect(View view, TextView txt, TextView txtNum) {
        view.setBackgroundResource(R.drawable.layer_list_bottom_line);
        txt.setTextColor(getResources().getColor(R.color.font_red));
    }

    public void setunSelect(View view, TextView txt, TextView txtNum) {
        view.setBackground(null);
        txt.setTextColor(getResources().getColor(R.color.font_black));
    }

    /**
     * Pages come straight from the fragments list, in list order.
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

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The result comes back to onActivityResult under SYNC_DATA_CODE.
        if (isSyncing == 0) {
            startActivityForResult(new Intent(SyncNotifyInstructActivity.this, SyncNotifyInStructDataActivity.class), SYNC_DATA_CODE);
        } else {
            ToastUtils.centermsg(context, "同步数据中");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reload only after a submit that succeeded. A cancelled or failed sync leaves both tabs
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == SYNC_DATA_CODE) {
                if (fragments != null && fragments.size() != 0) {
                    for (Fragment fragment : fragments) {
                        // This cast holds because initData adds only SyncNotifyInstructFragment
                        // instances.
                        SyncNotifyInstructFragment instructFragment = (SyncNotifyInstructFragment) fragment;
                        instructFragment.startGetData();
                    }
                }
            }
        }
    }
}
