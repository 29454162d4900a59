/*
 * Shows one tab per monitoring region fetched from the server, and a banner with the pending apply
 * count that opens MonitorApplyRecordActivity. onAttach reads the isUser argument and the saved
 * token. initData calls getData, which sends the apply-count request and the region request, both
 * carrying the token as Authorization and the saved project_group_id. A successful region response
 * with a non-empty list rebuilds the pager through initViewPager, where each tab holds a
 * MonitorListFragment built from the region's auth and smartCameraRegionId. An empty list shows
 * the no-data state, and a failed request or non-200 errcode shows the no-network state.
 */
package com.mellania.ejianli.ui.monitor;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.bean.MonitorApplyRegionListBean;
import com.mellania.ejianli.bean.MonitorRegionListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.BaseViewPagerTabAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MonitorParentFragment extends BaseFragment {

	private View view;
	private TabLayout tab_layout;
	private MainViewPager view_pager;
	private List<Fragment> fragments = new ArrayList<>();
	private List<String> tabTitles = new ArrayList<>();
	private String token;
	private String isUser;
	private MonitorRegionListBean monitorRegionListBean;
	private TextView tv_count;
	private RelativeLayout rl_apply;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Without arguments both isUser and token stay null, and getData then passes those nulls
		// into its RequestParams.
		if (null != getArguments()) {
			isUser = getArguments().getString("isUser");
			token = SpUtils.getInstance(context).get("token", "");
		}
	}

	@Override
	public View initView() {
		view = createViewLoad(R.layout.activity_tab_pager, 0, R.id.activity_quality_inspection);
		bindViews();
		return view;
	}

	/**
	 * Only looks views up; bindListener attaches their listeners once the pager has an adapter.
	 */
	private void bindViews() {
		tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
		view_pager = (MainViewPager) view.findViewById(R.id.view_pager);
		rl_apply = (RelativeLayout) view.findViewById(R.id.rl_apply);
		tv_count = (TextView) view.findViewById(R.id.tv_count);
		
	}
	/**
	 * Runs only from initViewPager, so clicks on rl_apply do nothing until a non-empty region list
	 * has loaded. Selecting a tab moves the pager here, while setupWithViewPager links the pager
	 * back to the tabs.
	 */
	private void bindListener(){
		rl_apply.setOnClickListener(this);
		tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				view_pager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_apply:
			Intent intent = new Intent(getActivity(), MonitorApplyRecordActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void initData() {
		super.initData();
		getData();
	}
	/**
	 * loadStart is called here, but loadSuccess and loadNonet come from the region callback in
	 * getData. A 200 errcode with applyNumber above zero shows the banner, any other reply hides
	 * it, and a network failure leaves it as it was.
	 */
	private void getApplyData() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		HttpUtils http = new HttpUtils();
		params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
		
		addXUtilThread(http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getApplyRegionUsers,params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception,
							String msg) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jobj = new JSONObject(responseInfo.result);
							String retcode = jobj.getString("errcode");
							String data = jobj.getString("msg");
							UtilLog.e("tag",responseInfo.result.toString());
							if(retcode.equals("200")){
								MonitorApplyRegionListBean bean = JsonUtils.ToGson(data, MonitorApplyRegionListBean.class);
								if(Util.parseInt(bean.applyNumber) > 0){
									rl_apply.setVisibility(View.VISIBLE);
									// The coloured span passed to Util runs from 1 to
									// applyNumber.length() + 1, so it grows with the digit count:
									// for "12" it ends at 3.
									SpannableStringBuilder notificationNum = Util.setTextColorPosition(1, bean.applyNumber.length() + 1, "新增" + bean.applyNumber + "条", "#B93D38");
									tv_count.setText(notificationNum);
								}else{
									rl_apply.setVisibility(View.GONE);
								}
							} else {
								rl_apply.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
	}
	/**
	 * Sends the apply-count request and then the region request without waiting for either, so
	 * their callbacks can arrive in either order.
	 */
	private void getData() {
		getApplyData();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		HttpUtils http = new HttpUtils();
		params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
		params.addQueryStringParameter("isUser", isUser);
		addXUtilThread(http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getRegions,params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception,
							String msg) {
						loadNonet();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// loadSuccess runs before parsing; if parsing throws, the exception is
						// only printed and no other load state is set.
						loadSuccess();
						try {
							JSONObject jobj = new JSONObject(responseInfo.result);
							String retcode = jobj.getString("errcode");
							String data = jobj.getString("msg");
							UtilLog.e("tag", isUser + "isUser" + responseInfo.result.toString());
							if(retcode.equals("200")){
								monitorRegionListBean = JsonUtils.ToGson(data, MonitorRegionListBean.class);
								if(Util.isListNotNull(monitorRegionListBean.regions)){
									initViewPager();
								}else{
									loadNoData();
								}
							} else {
								loadNonet();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}));
	}

	/**
	 * Clears both lists first, so a refresh replaces every tab instead of appending. A title is
	 * name(count): a region "East" with deviceNumber "7" gives "East(7)". A new adapter is built
	 * on every load. More than four tabs switches the strip to scrollable, so five regions scroll
	 * while four stay fixed.
	 */
	private void initViewPager() {
		fragments.clear();
		tabTitles.clear();
		for (int i = 0; i < monitorRegionListBean.regions.size(); i++) {
			MonitorListFragment fragment = MonitorListFragment.newInstance(isUser, monitorRegionListBean.regions.get(i).auth, monitorRegionListBean.regions.get(i).smartCameraRegionId);
			fragments.add(fragment);
			tabTitles.add(monitorRegionListBean.regions.get(i).name + "(" + Util.parseInt(monitorRegionListBean.regions.get(i).deviceNumber) + ")");
		}
		BaseViewPagerTabAdapter adapter = new BaseViewPagerTabAdapter(getChildFragmentManager(), fragments, tabTitles);
		view_pager.setAdapter(adapter);
		view_pager.setCurrentItem(0);
		view_pager.setOffscreenPageLimit(3);
		tab_layout.setupWithViewPager(view_pager);
		if(tabTitles.size() > 4){
			tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
		}else{
			tab_layout.setTabMode(TabLayout.MODE_FIXED);
		}
		bindListener();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	/**
	 * RealTimeMonitorListActivity calls this on every page after an edit screen returns RESULT_OK;
	 * it repeats both requests.
	 */
	public void onRefresh() {
		getData();
	}

}
