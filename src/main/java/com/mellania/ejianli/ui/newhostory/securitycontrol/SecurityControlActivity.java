package com.mellania.ejianli.ui.newhostory.securitycontrol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.SecurityControlSyncStatusEntity;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全管控
 */
public class SecurityControlActivity extends BaseActivity {

    /**
     * Nonzero while the server reports a sync in progress. It is set by getSyncStatus and read by
     * the title button and onRight1Click. It starts at 0, so the button reads "同步数据" until the
     * first response arrives.
     */
    private int isSyncing;
    /**
     * Request code for the sync screen. onActivityResult reloads only for this code with
     * RESULT_OK.
     */
    private static final int SYNC_DATA_CODE = 100;

    private MainViewPager mMainViewPager;

    private View mSync;
    private TextView mSyncText;
    private TextView mSyncTextNum;

    private View mNoSync;
    private TextView mNoSyncText;
    private TextView mNoSyncTextNum;

    private VpContentAdapter mVpContentAdapter;
    /**
     * List order is the tab order: index 0 is the synced list and index 1 the unsynced list,
     * matching setCurrentItem in onClick.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private int module_id;
    private String user_level;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_security_control);
        // initIntent must run before initData, which passes module_id to both fragments. initView
        // must also come first, because initData sets the adapter on mMainViewPager.
        initIntent();
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mSync.setOnClickListener(this);
        mNoSync.setOnClickListener(this);
    }

    /**
     * Serves fragments by position straight from the fragments list, so the list must be filled
     * before setAdapter.
     */
    class VpContentAdapter extends FragmentPagerAdapter {

        public VpContentAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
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


    private void initData() {
        mVpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        SecurityControlFragment mSynFragment = new SecurityControlFragment();
        Bundle ss = new Bundle();
        // "1" makes this fragment request and show synced records; "0" below selects unsynced
        // ones.
        ss.putString("status", "1");
        mSynFragment.setArguments(ss);

        SecurityControlFragment mNoSynFragment = new SecurityControlFragment();
        Bundle nn = new Bundle();
        nn.putString("status", "0");
        mNoSynFragment.setArguments(nn);

        mSynFragment.setmodule(module_id);
        mNoSynFragment.setmodule(module_id);

        fragments.add(mSynFragment);
        fragments.add(mNoSynFragment);

        // After recreation the pager shows the fragments the manager restored, so the list must hold those, with the module set as above.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mMainViewPager.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, (BaseFragment) restored);
                ((SecurityControlFragment) restored).setmodule(module_id);
            }
        }
        // Set only after both fragments are added, so getCount returns 2 from the start.
        mMainViewPager.setAdapter(mVpContentAdapter);

        getSyncStatus();
    }

    private void initIntent() {
        user_level = SpUtils.getInstance(this).get("userlevel", null);
        // -1 marks a missing extra.
        module_id = getIntent().getIntExtra("module_id", -1);
        if (module_id == -1) {
            finish();
        }

        project_group_id = SpUtils.getInstance(this).get("project_group_id", "");

    }

    private void initView() {
        setBaseTitle("任务数据");
        setTitleRight();

        mMainViewPager = findViewById(R.id.mvp_data_task_list);
        mSync = findViewById(R.id.rl_synchronization);
        mSyncText = findViewById(R.id.tv_synchronization);
        mSyncTextNum = findViewById(R.id.tv_tab_synchronization_num);
        mNoSync = findViewById(R.id.rl_no_synchronization);
        mNoSyncText = findViewById(R.id.tv_no_synchronization);
        mNoSyncTextNum = findViewById(R.id.tv_tab_no_synchronization_num);
        // The synced tab starts selected, matching the pager's default item 0.
        setSelect(mSync, mSyncText, mSyncTextNum);
        setunSelect(mNoSync, mNoSyncText, mNoSyncTextNum);

    }

    private void setTitleRight() {
        // The right title button is labelled only when isCurrentUnitIsJianli holds and the stored
        // user level is "2".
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

    public void setSelect(View view, TextView text, TextView text1) {
        view.setBackgroundResource(R.drawable.layer_list_bottom_line);
        text.setTextColor(getResources().getColor(R.color.font_red));
    }

    public void setunSelect(View view, TextView text, TextView text1) {
        view.setBackground(null);
        text.setTextColor(getResources().getColor(R.color.font_black));
    }

    /**
     * Fetches the synced and unsynced totals for the tab badges, plus the isSyncing flag.
     * SecurityControlFragment also calls this on pull-to-refresh.
     */
    public void getSyncStatus() {
        String token = SpUtils.getInstance(context).get("token",
                null);
        String result = ConstantUtils.getSafManConSynCount;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", "" + project_group_id);

        HttpHandler handler = utils.send(HttpRequest.HttpMethod.GET, result, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, "获取数据失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);

                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // Runs before errcode is checked, so the loading state ends for error
                            // responses too.
                            loadSuccess();
                            if (errcode.equals("200")) {
                                SecurityControlSyncStatusEntity bean = JsonUtils.ToGson(msg, SecurityControlSyncStatusEntity.class);
                                isSyncing = bean.isSyncing;

                                int notSuccess = bean.stats.sync_not_success;
                                int success = bean.stats.sync_success;
                                // Badge rule: 0 hides the badge, 1 to 99 shows the number, and
                                // above 99 shows "99+". For example, 150 shows "99+" and 42 shows
                                // "42".
                                mSyncTextNum.setVisibility(View.VISIBLE);
                                if (success == 0) {
                                    mSyncTextNum.setVisibility(View.GONE);
                                } else if (success > 99) {
                                    mSyncTextNum.setText("99+");
                                } else {
                                    mSyncTextNum.setText("" + success);
                                }
                                mNoSyncTextNum.setVisibility(View.VISIBLE);
                                if (notSuccess == 0) {
                                    mNoSyncTextNum.setVisibility(View.GONE);
                                } else if (notSuccess > 99) {
                                    mNoSyncTextNum.setText("99+");
                                } else {
                                    mNoSyncTextNum.setText("" + notSuccess);
                                }
                                // Relabels the title button now that isSyncing is known.
                                setTitleRight();
                            } else {
                                ToastUtils.shortgmsg(context, "" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        addXUtilThread(handler);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // While a sync is running the sync screen is not opened, and a toast is shown instead.
        if (isSyncing == 0) {
            Intent intent = new Intent(this, SyncSecurityControlActivity.class);
            startActivityForResult(intent, SYNC_DATA_CODE);
        } else {
            ToastUtils.centermsg(context, "同步数据中");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SYNC_DATA_CODE:
                    //重新请求数据列表
                    getSyncStatus();
                    // initData added every entry as a SecurityControlFragment, so the cast holds.
                    // Each fragment reloads from page 1.
                    if (fragments != null && fragments.size() != 0) {
                        for (Fragment fragment : fragments) {
                            SecurityControlFragment uncheckNewsMsgHostoryFragment = (SecurityControlFragment) fragment;
                            uncheckNewsMsgHostoryFragment.startGetData();
                        }
                    }

                    break;
            }
        }
    }
}
