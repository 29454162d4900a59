package com.mellania.ejianli.ui.newhostory.jljb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.JinaLiJiBaoSysnSattusResonse;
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
 * Hosts two tabs for one module. Index 0 is the synced list (status "1") and index 1 is the
 * unsynced list (status "10"). It also shows the per-tab counts and the sync button.
 */
public class JianliJiBaoActivity extends BaseActivity {

    private View mSync;
    private TextView mSyncText;
    private MainViewPager mMainViewPager;
    private View mNoSync;
    private TextView mNoSyncText;
    private TextView mSyncTextNum;
    private TextView mNoSyncTextNum;
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private VpContentAdapter mVpContentAdapter;
    private int module_id;
    private String project_group_id;
    /**
     * Request code for SyncJianLiJiBaoActivity. Only a RESULT_OK reply triggers a reload.
     */
    private static final int SYNC_DATA_CODE = 100;
    /**
     * 0 means no sync is running and 1 means a sync is running. It stays 0 until getSyncStatus()
     * succeeds, so the sync button starts as "同步数据".
     */
    private int isSyncing;
    private String user_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_jianli_ji_bao);
        // initIntent must come first because initData passes module_id to the fragments. initView
        // must come before initData because initData uses mMainViewPager.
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
        mVpContentAdapter = new VpContentAdapter((getSupportFragmentManager()));

        JianLijIBaoFragment syncFragment = new JianLijIBaoFragment();
        Bundle syncFragmentBundle = new Bundle();
        syncFragmentBundle.putString("status", "1");
        syncFragment.setArguments(syncFragmentBundle);
        JianLijIBaoFragment noSyncFragment = new JianLijIBaoFragment();
        Bundle noSyncFragmentBunde = new Bundle();
        noSyncFragmentBunde.putString("status", "10");

        noSyncFragment.setArguments(noSyncFragmentBunde);

        // The fragments read mModuleId in their own initData(), so it has to be set before the
        // pager creates their views.
        syncFragment.setmodule(module_id);
        noSyncFragment.setmodule(module_id);

        // The add order fixes the tab indices used by setCurrentItem in onClick: 0 is synced and 1
        // is unsynced.
        fragments.add(syncFragment);
        fragments.add(noSyncFragment);

        // After recreation the pager shows the fragments the manager restored, so the list must hold those, with the module set as above.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mMainViewPager.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, (BaseFragment) restored);
                ((JianLijIBaoFragment) restored).setmodule(module_id);
            }
        }
        mMainViewPager.setAdapter(mVpContentAdapter);
        //去取未同步的数量
        getSyncStatus();
    }


    private void initIntent() {
        user_level = SpUtils.getInstance(context).get("userlevel", null);
        module_id = getIntent().getIntExtra("module_id", -1);
        // finish() does not return from onCreate, so the remaining init steps still run with
        // module_id -1.
        if (module_id == -1) {
            finish();
        }
        // Unlike the fragment, this defaults to "", so a missing id is sent as an empty parameter
        // rather than "null".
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
        // The sync button appears only for a supervision unit with user level "2". Otherwise no
        // right-side text is set.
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
                //已同步
                setSelect(mSync, mSyncText, mSyncTextNum);
                setunSelect(mNoSync, mNoSyncText, mNoSyncTextNum);
                mMainViewPager.setCurrentItem(0);
                break;
            case R.id.rl_no_synchronization:
                // 未同步
                setSelect(mNoSync, mNoSyncText, mNoSyncTextNum);
                setunSelect(mSync, mSyncText, mSyncTextNum);
                mMainViewPager.setCurrentItem(1);
                break;

        }


    }

    public void setSelect(View view, TextView stext, TextView tv_tab_num) {
        view.setBackgroundResource(R.drawable.layer_list_bottom_line);
        stext.setTextColor(getResources().getColor(R.color.font_red));
    }

    public void setunSelect(View unCheckView, TextView unTextView, TextView tv_tab_num) {
        unCheckView.setBackground(null);
        unTextView.setTextColor(getResources().getColor(R.color.font_black));
    }


    /**
     * //1同步数据，10不同步数据,isSyncing：0：没有同步，1：同步中
     */
    public void getSyncStatus() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = "";
        // Only modules 112 and 113 map to a URL. Any other module sends the request to an empty
        // URL.
        if (module_id == 112) {
            url = ConstantUtils.supervisionUrgentReportgetSyncStats;

        } else if (module_id == 113) {
            url = ConstantUtils.supervisionUrgentReportgetSyncStatsquarter;

        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", "" + project_group_id);
        HttpHandler<String> stringHttpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());


                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    loadSuccess();
                    if (errcode.equals("200")) {
                        JinaLiJiBaoSysnSattusResonse jsonBeanResonse = JsonUtils.ToGson(msg, JinaLiJiBaoSysnSattusResonse.class);

                        isSyncing = jsonBeanResonse.isSyncing;
                        int sync_success = jsonBeanResonse.stats.sync_success;
                        int sync_not_success = jsonBeanResonse.stats.sync_not_success;
                        // A count of 0 hides the badge and anything above 99 shows "99+". For
                        // example, 150 shows "99+" and 42 shows "42".
                        mSyncTextNum.setVisibility(View.VISIBLE);
                        if (sync_success == 0) {
                            mSyncTextNum.setVisibility(View.GONE);
                        } else if (sync_success > 99) {
                            mSyncTextNum.setText(99 + "+");

                        } else {
                            mSyncTextNum.setText(sync_success + "");
                        }


                        mNoSyncTextNum.setVisibility(View.VISIBLE);
                        if (sync_not_success == 0) {
                            mNoSyncTextNum.setVisibility(View.GONE);
                        } else if (sync_not_success > 99) {
                            mNoSyncTextNum.setText(99 + "+");
                        } else {
                            mNoSyncTextNum.setText(sync_not_success + "");
                        }


                        // Runs after isSyncing has been updated, so the button label matches the
                        // status just received.
                        setTitleRight();


                    } else {
                        ToastUtils.shortgmsg(context, msg + "");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(stringHttpHandler);
    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();

        // While a sync is running, the sync screen is not opened and only a toast is shown.
        if (isSyncing == 0) {
            //同步数据
            Intent intent = new Intent(JianliJiBaoActivity.this, SyncJianLiJiBaoActivity.class);
            intent.putExtra("module_id", module_id);
            startActivityForResult(intent, SYNC_DATA_CODE);
        } else {
            ToastUtils.centermsg(context, "同步数据中");
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A refresh follows only a successful sync screen. The counts and both lists are reloaded
        // from page 1.
        if (resultCode == Activity.RESULT_OK) {
            //去取未同步的数量
            getSyncStatus();

            if (fragments != null && fragments.size() != 0) {

                for (Fragment fragment : fragments) {
                    // Every entry in fragments is a JianLijIBaoFragment added in initData, which
                    // is what this cast relies on.
                    JianLijIBaoFragment mJianLijIBaoFragment = (JianLijIBaoFragment) fragment;
                    mJianLijIBaoFragment.startGetData();


                }
            }
        }
    }


    /**
     * Returns the fragment instances built in initData instead of creating new ones, so their
     * arguments and module id stay in place.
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
