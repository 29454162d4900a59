package com.mellania.ejianli.ui.newhostory.syncdata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.JiliRiZhiSyncInfoResponse;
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
 * Shows two tabs of log entries: page 0 for the "rl_synchronization" tab and page 1 for the
 * "rl_no_synchronization" tab. Each tab has a count badge, and the title action starts a sync.
 */
public class JianliRiZhiActivity extends BaseActivity {

	private TextView mSyncText, mSyncTextNum, mNoSyncText, mNoSyncTextNum;
	private MainViewPager mMainViewPager;
	private VpContentAdapter mVpContentAdapter;
	private View mNoSync, mSync;
	private List<BaseFragment> fragments = new ArrayList<>();
	private int module_id;
	private String user_level;
	private String project_group_id;
	/**
	 * 0代表没有同步数据 1代表正在同步数据
	 */
	private int isSyncing;
	/**
	 * Request code for SyncJianLiRiZhiActivity. Only a result carrying this code and RESULT_OK
	 * refreshes the screen.
	 */
	private static final int SYNC_DATA_CODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitle(R.layout.activity_jianli_ri_zhi);
		// Order matters. module_id and project_group_id must be read before initData builds the
		// fragments and sends the status request. initView must run before initData, which sets
		// the adapter on mMainViewPager.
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
		// This fragment gets status "2" and is added first, so it is page 0. The status "1"
		// fragment is page 1. onClick relies on these indices.
		JianLiRiZhiFragment jianLiRiZhiFragment2 = new JianLiRiZhiFragment();
		Bundle bundle = new Bundle();
		bundle.putString("status", "2");
		jianLiRiZhiFragment2.setArguments(bundle);
		JianLiRiZhiFragment jianLiRiZhiFragment = new JianLiRiZhiFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("status", "1");
		jianLiRiZhiFragment.setArguments(bundle2);
		jianLiRiZhiFragment2.setmodule(module_id);
		jianLiRiZhiFragment.setmodule(module_id);
		fragments.add(jianLiRiZhiFragment2);
		fragments.add(jianLiRiZhiFragment);
		// After recreation the pager shows the fragments the manager restored, so the list must hold those, with the module set as above.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mMainViewPager.getId() + ":" + i);
			if (restored != null) {
				fragments.set(i, (BaseFragment) restored);
				((JianLiRiZhiFragment) restored).setmodule(module_id);
			}
		}
		// The adapter reads fragments on demand, so both fragments are added before it is
		// attached.
		mMainViewPager.setAdapter(mVpContentAdapter);
		getSyncStatus();
	}

	private void initIntent() {
		user_level = SpUtils.getInstance(context).get("userlevel", null);
		module_id = getIntent().getIntExtra("module_id", -1);
		if (module_id == -1) {
			finish();
		}
		project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
	}

	private void initView() {
		setBaseTitle("任务数据");
		// isSyncing is still 0 here, so the first label is "同步数据". It is set again once the status
		// response arrives.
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
		// The right text is only set when Util.isCurrentUnitIsJianli(context) holds and the stored
		// user level is "2". Otherwise no right text is set here.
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
		// The tab highlight and the pager page change together so they stay in step. Other ids are
		// handled only by super.onClick.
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
	 * view 辅助
	 *
	 * @param v
	 * @param tv
	 * @param tabNum
	 */
	public void setSelect(View v, TextView tv, TextView tabNum) {
		v.setBackgroundResource(R.drawable.layer_list_bottom_line);
		tv.setTextColor(getResources().getColor(R.color.font_red));
	}

	/**
	 * view 辅助
	 *
	 * @param v
	 * @param tv
	 * @param tabNum
	 */
	public void setunSelect(View v, TextView tv, TextView tabNum) {
		v.setBackground(null);
		tv.setTextColor(getResources().getColor(R.color.font_black));
	}

	/**
	 * 获取同步次数
	 */
	public void getSyncStatus() {
		String token = SpUtils.getInstance(context).get("token", null);
		String requestUrl = ConstantUtils.getUserLogCQJWSyncInfo;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id + "");
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", msg.toString());
				ToastUtils.shortgmsg(context, "获取数据失败");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// Runs for any response that parses, before errcode is checked, so loading
					// always ends.
					loadSuccess();
					// errcode is compared as a string. On "200", msg holds the JSON payload;
					// otherwise msg is the text shown to the user.
					if (errcode.equals("200")) {
						JiliRiZhiSyncInfoResponse response = JsonUtils.ToGson(msg, JiliRiZhiSyncInfoResponse.class);
						isSyncing = response.isSyncing;
						int syncCount = response.logSyncCount.syncCount;
						int unsyncCount = response.logSyncCount.unsyncCount;
						// Badge rule: 0 hides the badge, and counts above 99 show "99+". For
						// example, 150 shows "99+" and 42 shows "42".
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
						ToastUtils.shortgmsg(context, msg + "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}));
	}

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

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// 同步数据
		if (isSyncing == 0) {
			Intent intent = new Intent(JianliRiZhiActivity.this, SyncJianLiRiZhiActivity.class);
			startActivityForResult(intent, SYNC_DATA_CODE);
		} else {
			ToastUtils.centermsg(context, "同步数据中");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == SYNC_DATA_CODE) {
			//提交数据成功 刷新界面
			getSyncStatus();
			if (fragments != null && fragments.size() != 0) {
				// The cast holds because initData only adds JianLiRiZhiFragment instances.
				for (Fragment fragment : fragments) {
					((JianLiRiZhiFragment) fragment).startGetData();
				}
			}
		}
	}

}
