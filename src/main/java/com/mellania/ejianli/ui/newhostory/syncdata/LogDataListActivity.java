package com.mellania.ejianli.ui.newhostory.syncdata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.SyncReportCQJWCountResponse;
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

public class LogDataListActivity extends BaseActivity {
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private VpContentAdapter mVpContentAdapter;
    private View mSync;
    private TextView mSyncText;
    private TextView mSyncTextNum;
    private View mNoSync;
    private TextView mNoSyncText;
    private TextView mNoSyncTextNum;
    private int mType;
    private MainViewPager mMainViewPager;
    private int isSyncing = 0;
    private String project_group_id;
    private static final int SYNC_DATA_CODE = 100;
    private String user_level;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_log_data_list);
        // initIntent runs first because initData reads mType. initView must precede initData and
        // initListener, which use the pager and tab views found there.
        initIntent();
        initView();//初始化控件
        initData();
        initListener();//初始化监听事件
    }


    private void initIntent() {
        // Defaults to -1 when the caller passes no type; the value goes out as the type query
        // parameter and to both fragments.
        mType = getIntent().getIntExtra("type", -1);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        user_level = SpUtils.getInstance(context).get("userlevel", null);
    }

    private void initListener() {
        mSync.setOnClickListener(this);
        mNoSync.setOnClickListener(this);
    }

    private void initData() {


        mVpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        // Tab order matters: index 0 is the synced list (status "2") and index 1 the unsynced list
        // (status "1"), matching setCurrentItem(0) and (1) in onClick and the tab selected in
        // initView.
        LogDataFragment dataTaskChangeSubFragment1 = new LogDataFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "2");
        dataTaskChangeSubFragment1.setArguments(bundle1);
        LogDataFragment dataTaskChangeSubFragment2 = new LogDataFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("status", "1");
        dataTaskChangeSubFragment2.setArguments(bundle2);
        // The type is set on the fragments before the pager attaches them, since their first
        // request and row labels read it.
        dataTaskChangeSubFragment1.setmodule(mType);
        dataTaskChangeSubFragment2.setmodule(mType);
        fragments.add(dataTaskChangeSubFragment1);
        fragments.add(dataTaskChangeSubFragment2);



        // After recreation the pager shows the fragments the manager restored, so the list must hold those, with the module set as above.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mMainViewPager.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, (BaseFragment) restored);
                ((LogDataFragment) restored).setmodule(mType);
            }
        }
        mMainViewPager.setAdapter(mVpContentAdapter);

        getSyncStatus();

    }
    /**
     * 获取同步状态 isSyncing	integer
        是否在同步：0否1是
     reportSyncCount	object
        reportSyncCount.syncCount	integer
                已同步条数
        reportSyncCount.unsyncCount	integer
     未同步条数
     */
    public void getSyncStatus() {
        String token = SpUtils.getInstance(context).get("token", null);
        String getSyncReportCQJWCount = ConstantUtils.getSyncReportCQJWCount;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", "" + project_group_id);
        requestParams.addQueryStringParameter("type", "" + mType);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, getSyncReportCQJWCount, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> json) {

                UtilLog.e("tag", json.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(json.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // loadSuccess runs before errcode is checked; non-200 replies switch to the
                    // no-network view. A failed request only shows a toast and leaves the badges
                    // as they were.
                    loadSuccess();
                    if (errcode.equals("200")) {
                        SyncReportCQJWCountResponse response = JsonUtils.ToGson(msg, SyncReportCQJWCountResponse.class);
                        // isSyncing is stored before setTitleRight, so the right button text and
                        // onRight1Click both follow the latest server state (0 idle, 1 syncing).
                        isSyncing = response.isSyncing;
                        int syncCount = response.reportSyncCount.syncCount;
                        int unsyncCount = response.reportSyncCount.unsyncCount;
                        // Badge rule: 0 hides it, above 99 shows "99+", otherwise the exact count;
                        // 150 becomes "99+", 7 stays "7".
                        mSyncTextNum.setVisibility(View.VISIBLE);
                        if (syncCount == 0) {
                            mSyncTextNum.setVisibility(View.GONE);
                        } else if (syncCount > 99) {
                            mSyncTextNum.setText("99+");
                        } else {
                            mSyncTextNum.setText(syncCount + "");
                        }

                        mNoSyncTextNum.setVisibility(View.VISIBLE);
                        if (unsyncCount == 0) {
                            mNoSyncTextNum.setVisibility(View.GONE);
                        } else if (unsyncCount > 99) {
                            mNoSyncTextNum.setText("99+");
                        } else {
                            mNoSyncTextNum.setText(unsyncCount + "");
                        }
                        setTitleRight();

                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    private void initView() {
        setBaseTitle("任务数据");
        // isSyncing is still 0 here, so an eligible user sees "同步数据" until getSyncStatus returns.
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

    public void setSelect(View v, TextView t, TextView t2) {

        v.setBackgroundResource(R.drawable.layer_list_bottom_line);
        t.setTextColor(getResources().getColor(R.color.font_red));

    }

    public void setunSelect(View v, TextView t, TextView t2) {

        v.setBackground(null);
        t.setTextColor(getResources().getColor(R.color.font_black));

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

    /**
     * Serves the fixed two-entry fragments list built in initData.
     */
    class VpContentAdapter extends FragmentPagerAdapter {
        public VpContentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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

    @Override
    public void onRight1Click() {
        super.onRight1Click();
     // The sync screen opens only while no sync is running; its RESULT_OK triggers a full refresh
     // in onActivityResult.
     if (isSyncing==0){
         //同步数据 只有监理级别的用户才能看到同步数据按钮
         Intent intent = new Intent(LogDataListActivity.this, SyncLogDataActivity.class);
         intent.putExtra("type",mType);
         startActivityForResult(intent,SYNC_DATA_CODE);
     }else {
         ToastUtils.centermsg(context, "同步数据中");
     }

    }

    private void setTitleRight() {
        // The right button gets its text only for a jianli unit with user level "2"; for other
        // users it is never set here.
        if (Util.isCurrentUnitIsJianli(context)){
            if ("2".equals(user_level)){

                if (isSyncing == 0) {
                    setRight1Text("同步数据");
                } else {
                    setRight1Text("同步中");
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == SYNC_DATA_CODE) {
            //刷新数据
            getSyncStatus();
            // After a successful sync, the counts are refetched and both lists restart from page
            // 1. The cast requires every pager item to be a LogDataFragment.
            if (fragments != null && fragments.size() != 0) {
                for (Fragment fragment : fragments) {
                    LogDataFragment fragment1 = (LogDataFragment) fragment;
                    fragment1.startGetData();
                }
            }

        }
    }
}
