package com.mellania.ejianli.ui.newhostory.syncdata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.ChongQingSyncStatusResponse;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步数据
 */
public class TaskDataActivity extends BaseActivity {
    /**
     * Index 0 is the synced tab ("1") and index 1 the not-synced tab ("10"); onClick and
     * onActivityResult rely on that order.
     */
    private List<BaseFragment> fragments =
            new ArrayList<BaseFragment>();
    private VpContentAdapter mVpContentAdapter;
    private MainViewPager mMainViewPager;
    private View mSync, mNoSync;
    private TextView mSyncText;
    private TextView mSyncTextNum;
    private TextView mNoSyncText;
    private TextView mNoSyncTextNum;
    private String user_level;
    private int module_id;
    private static final int SYNC_DATA_CODE = 100;
    private String project_group_id;
    //  getSyncStatus
    private int isSyncing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set up because setTitleRight reads user_level. finish() does
        // not end onCreate, so the remaining setup still runs.
        initIntent();
        setViewTitle(R.layout.activity_task_data);
        initView();
        initData();
        initListener();
    }

    private void initIntent() {
        user_level = (String) SpUtils.getInstance(context).get("userlevel", null);
        module_id = getIntent().getIntExtra("module_id", -1);
        if (module_id == -1) {
            finish();
        }

        // Defaults to "" rather than null.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");


    }

    private void initListener() {

        mSync.setOnClickListener(this);
        mNoSync.setOnClickListener(this);
    }

    private void initData() {
        mVpContentAdapter = new VpContentAdapter(getSupportFragmentManager());

        TaskDataFragment fragments1 = new TaskDataFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "1");
        fragments1.setArguments(bundle1);

        TaskDataFragment fragments2 = new TaskDataFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("status", "10");
        fragments2.setArguments(bundle2);
        fragments1.setmodule(module_id);
        fragments2.setmodule(module_id);
        fragments.add(fragments1);
        fragments.add(fragments2);
        // After recreation the pager shows the fragments the manager restored, so the list must hold those, with the module set as above.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mMainViewPager.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, (BaseFragment) restored);
                ((TaskDataFragment) restored).setmodule(module_id);
            }
        }
        // Set after both fragments are added because getItem and getCount read the list.
        mMainViewPager.setAdapter(mVpContentAdapter);
        getSyncStatus();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setBaseTitle("任务数据");
        // At this point isSyncing is still 0, so the button first reads "同步数据"; getSyncStatus
        // updates it later.
        setTitleRight();

        mMainViewPager = (MainViewPager) findViewById(R.id.mvp_data_task_list);
        mSync = findViewById(R.id.rl_synchronization);
        mSyncText = (TextView) findViewById(R.id.tv_synchronization);
        mSyncTextNum = (TextView) findViewById(R.id.tv_tab_synchronization_num);
        mNoSync = findViewById(R.id.rl_no_synchronization);
        mNoSyncText = (TextView) findViewById(R.id.tv_no_synchronization);
        mNoSyncTextNum = (TextView) findViewById(R.id.tv_tab_no_synchronization_num);
        // Tab 0 starts selected, matching the pager's initial page.
        setSelect(mSync, mSyncText, mSyncTextNum);
        setunSelect(mNoSync, mNoSyncText, mNoSyncTextNum);
    }

    /**
     * 设置titleRight
     */
    private void setTitleRight() {
        // 只有监理才能进来
        if (Util.isCurrentUnitIsJianli(context) && "2".equals(user_level)) {
            // Reached only for a supervising unit with user level "2"; other users get no
            // right-hand button.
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
            default:
                break;
        }
    }

    public void setSelect(View synchronization, TextView synchronization1, TextView synchronization2) {
        synchronization.setBackgroundResource(R.drawable.layer_list_bottom_line);
        synchronization1.setTextColor(getResources().getColor(R.color.font_red));
    }

    public void setunSelect(View synchronization, TextView synchronization1, TextView synchronization2) {
        synchronization.setBackground(null);
        synchronization1.setTextColor(getResources().getColor(R.color.font_black));
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (isSyncing == 0) {
            Intent intent = new Intent(this, SyncDataActivity.class);
            intent.putExtra("module_id", module_id);
            startActivityForResult(intent, SYNC_DATA_CODE);
        } else {
            ToastUtils.centermsg(context, "同步数据中");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every entry is cast to TaskDataFragment; after a successful sync, both tabs reload from
        // page 1 and the status is fetched again.
        if (resultCode == RESULT_OK && requestCode == SYNC_DATA_CODE) {
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    TaskDataFragment mTaskDataFragment = (TaskDataFragment) fragments.get(i);
                    mTaskDataFragment.startGetData();
                }
            }
            // 获取同步状态
            getSyncStatus();
        }
    }

    /**
     * 获取同步状态
     */
    public void getSyncStatus() {
        String token = (String) SpUtils.getInstance(context).get("token", null);
        String url = "";
        // Module ids 15, 1, 2 and 31 each select a stats URL; any other id leaves url empty.
        if (String.valueOf(module_id).equals("15")) {
            url = ConstantUtils.getSyncMeetingStats;
        } else if (String.valueOf(module_id).equals("1")) {
            url = ConstantUtils.getSyncTaskStats;
        } else if (String.valueOf(module_id).equals("2")) {
            url = ConstantUtils.getSyncNoticeStats;
        } else if (String.valueOf(module_id).equals("31")) {
            url = ConstantUtils.getSyncDocumentStats;
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", "" + project_group_id);
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                UtilLog.e("tag", errorMsg.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    loadSuccess();
                    if (errcode.equals("200")) {
                        ChongQingSyncStatusResponse response = JsonUtils.ToGson(msg, ChongQingSyncStatusResponse.class);
                        isSyncing = response.isSyncing;
                        // 未同步
                        int noSyncNum = response.stats.sync_not_success;
                        // 已同步
                        int syncNum = response.stats.sync_success;
                        // Zero hides the badge, 120 shows "99+", and 7 shows "7"; a nonzero count
                        // makes the badge visible again.
                        mSyncTextNum.setVisibility(View.VISIBLE);
                        if (syncNum == 0) {
                            mSyncTextNum
                                    .setVisibility(View.GONE);
                        } else if (syncNum > 99) {
                            mSyncTextNum.setText("99+");
                        } else {
                            mSyncTextNum.setText("" + syncNum);
                        }

                        mNoSyncTextNum.setVisibility(View.VISIBLE);
                        if (noSyncNum == 0) {
                            mNoSyncTextNum
                                    .setVisibility(View.GONE);
                        } else if (noSyncNum > 99) {
                            mNoSyncTextNum.setText("99+");
                        } else {
                            mNoSyncTextNum.setText("" + noSyncNum);
                        }
                        // Called after isSyncing has been updated, so the button text reflects the
                        // server state.
                        setTitleRight();
                    } else {
                        ToastUtils.shortgmsg(context, "" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    /**
     * 同步数据fragment 适配器
     */
    class VpContentAdapter extends FragmentPagerAdapter {
        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
