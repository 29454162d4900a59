package com.mellania.ejianli.ui.partypolicy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.bean.PartyInfoType;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the party tabs: a fixed first tab, then one tab per type the server returns. Each tab is
 * backed by a FirstPageChildFragment inside the ViewPager.
 */
public class FisrtPageFragment extends BaseFragment {
	private View view = null;
	private LinearLayout ll_title;
	private ImageView iv_back;
	private TabLayout tl_first_page;
	private ViewPager vp_first_page;
	private FirstPageAdapter firstPageAdapter;
	private List<BaseFragment> newsPageFragment = new ArrayList<BaseFragment>();
	private List<PartyInfoType.Type> types = new ArrayList<PartyInfoType.Type>();
	private String token;
	private String type;
	private String project_group_id;
	private ImageView iv_exchange;
	private String is_auth;
	private String group_is_auth;

	public FisrtPageFragment(String is_auth, String group_is_auth) {
		this.is_auth = is_auth;
		this.group_is_auth = group_is_auth;
	}

	private TextView tv_title;

	@Override
	public View initView() { 

		view = createViewLoad(R.layout.fragment_fisrt_page, R.id.ll_title,
				R.id.vp_first_page);
		fetchIntent();
		bindViews();
		bindlistener();
		initDatas();
		partyInfoType();
		return view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The flag is added to the host activity's window, so it stays set for that activity after
		// this fragment is gone.
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void bindlistener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			getActivity().finish();
			break;

		case R.id.iv_exchange:
			// Toggles between "1" and "2". Any other value, including null, switches to "1". The
			// choice is saved under "type" and the tabs are fetched again.
			if ("1".equals(type)) {
				type = "2";
				iv_exchange.setImageResource(R.drawable.exchange_project_icon);
			} else {
				type = "1";
				iv_exchange.setImageResource(R.drawable.exchange_unit_icon);
			}
			SpUtils.getInstance(getActivity()).save("type", type);
			partyInfoType();
			break;

		default:
			break;
		}
	}

	private void initDatas() {

		// The exchange icon only gets a click listener when both flags are non-empty. If neither
		// flag is set, type stays null and is sent to the server that way.
		if (!TextUtils.isEmpty(is_auth)) {
			iv_exchange.setImageResource(R.drawable.exchange_unit_icon);
			if (!TextUtils.isEmpty(group_is_auth)) {
				iv_exchange.setOnClickListener(this);
				type = "1";
			} else {
				type = "1";
			}
		} else {
			if (!TextUtils.isEmpty(group_is_auth)) {
				iv_exchange.setImageResource(R.drawable.exchange_project_icon);
				type = "2";
			}
		}
		// "0" in unit_right_up_show picks a study title by unit kind. Any other value, including a
		// missing one, shows "新时代". The first tab label follows the same rule.
		if ("0".equals(
				SpUtils.getInstance(context).getString("unit_right_up_show", ""))) {
			if(Util.isCurrentUnitIsZhiJianZhan(context)||Util.isCurrentUnitIsJianShe(context)){
				tv_title.setText("小组学习");				
			}else{
				tv_title.setText("项目部学习");	
			}
			
		} else {
			tv_title.setText("新时代");
		}
	}

	private void bindViews() {
		ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		tl_first_page = (TabLayout) view.findViewById(R.id.tl_first_page);
		vp_first_page = (ViewPager) view.findViewById(R.id.vp_first_page);
		// The adapter is attached before any fragments exist. getCount returns 0 until
		// setFragments is called.
		firstPageAdapter = new FirstPageAdapter(getChildFragmentManager());
		vp_first_page.setAdapter(firstPageAdapter);
		tl_first_page.setupWithViewPager(vp_first_page);
		tl_first_page.setTabMode(TabLayout.MODE_SCROLLABLE);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		iv_exchange = (ImageView) view.findViewById(R.id.iv_exchange);

	}

	/**
	 * Both values come from shared preferences and may be null. They are sent as they are with
	 * every tab request.
	 */
	private void fetchIntent() {
		token = (String) SpUtils.getInstance(context).get("token",
				null);
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", null);

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		partyInfoType();
	}

	/**
	 * 党建tabLayout的标签页
	 */
	private void partyInfoType() {
		final String url = ConstantUtils.partyInfoType;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("project_group_id", project_group_id);
		loadStart();
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag",responseInfo.result.toString());
						loadSuccess();
						JSONObject object;
						try {
							object = new JSONObject(responseInfo.result);
							String msg = object.getString("msg");
							String errcode = object.getString("errcode");
							if (errcode.equals("200")) {
								PartyInfoType partyInfoType = JsonUtils
										.ToGson(msg, PartyInfoType.class);
								if (partyInfoType.type != null
										&& partyInfoType.type.size() > 0) {
									types = partyInfoType.type;
									if(newsPageFragment != null || newsPageFragment.size() != 0){
										newsPageFragment.clear();
									}
									initFragment();
									// There are types.size() + 1 tabs, and tab i > 0 shows
									// types.get(i - 1). For example, 3 types give 4 tabs, and tab
									// 2 shows the second type.
									for (int i = 0; i < firstPageAdapter
											.getCount(); i++) {
										TabLayout.Tab tabAt = tl_first_page.getTabAt(i);
										// The custom view replaces the default tab label, so the
										// text is set again below. Only the first tab starts
										// selected.
										tabAt.setCustomView(R.layout.item_party_first_news);
										if (i == 0) {
											tabAt.getCustomView().findViewById(
													R.id.tv_tab_name)
													.setSelected(true);
											vp_first_page.setCurrentItem(0);
										} else {
											tabAt.getCustomView().findViewById(
													R.id.tv_tab_name)
													.setSelected(false);
										}
										TextView tv = (TextView) tabAt
												.getCustomView().findViewById(
														R.id.tv_tab_name);
										if (i == 0) { 
											if ("0".equals(
													SpUtils.getInstance(context).getString("unit_right_up_show", ""))) {
													tv.setText("首页");
												} else {
													tv.setText("新时代");
												}
										}else {
											tv.setText(types.get(i - 1).name);
										}
										
									}

								} else {
									// A successful reply with an empty or missing type list shows
									// the no-data state and leaves the previous tabs in place.
									loadNoData();
								}

							} else {
								// An errcode other than "200" is shown as a network failure. A
								// JSON error only prints the stack trace, after loadSuccess has
								// already run.
								loadNonet();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						UtilLog.e("tag", error.toString());
					}
				}));
	}

	private void initFragment() { 
		newsPageFragment = new ArrayList<>();
		for (int i = 0; i < types.size() + 1; i++) {
			if (i == 0) {
				TabLayout.Tab tab = null;
				if ("0".equals(
						SpUtils.getInstance(context).getString("unit_right_up_show", ""))) {
					tab = tl_first_page.newTab().setText("首页");
				} else {
					tab = tl_first_page.newTab().setText("新时代");
				} 
				// The labels that end up showing come from getPageTitle. The TabLayout is set up
				// with the ViewPager, so it rebuilds its tabs from the adapter when setFragments
				// notifies it.
				tl_first_page.addTab(tab);
				FirstPageChildFragment fristPageChildFragment = new FirstPageChildFragment(
						"0", type);
				newsPageFragment.add(fristPageChildFragment);
			} else {
				TabLayout.Tab tab = tl_first_page.newTab().setText(
						types.get(i - 1).name);
				tl_first_page.addTab(tab);
				FirstPageChildFragment fristPageChildFragment = new FirstPageChildFragment(
						types.get(i - 1).party_info_type_id, type);
				newsPageFragment.add(fristPageChildFragment);
			}
		}

		firstPageAdapter.setFragments(newsPageFragment);

	}

	private void update() {//更新各标签页的参数
		FirstPageChildFragment fristPageChildFragment;
		for (int i = 0; i < newsPageFragment.size(); i++) {
			fristPageChildFragment = (FirstPageChildFragment) newsPageFragment
					.get(i);
			if (i == 0) {
				Bundle bundle = new Bundle();
				bundle.putString("party_info_type_id", "0");
				bundle.putString("type", type);
				fristPageChildFragment.setArguments(bundle);
				firstPageAdapter.notifyDataSetChanged();
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("party_info_type_id",
						types.get(i - 1).party_info_type_id);
				bundle.putString("type", type);
				fristPageChildFragment.setArguments(bundle);
				newsPageFragment.add(fristPageChildFragment);
			}
		}
	}

	/**
	 * Stores the type even before the view exists. Once the view is there, "1" shows the unit
	 * icon, any other value shows the project icon, and every child gets the new type.
	 */
	public void updateType(String type) {
		this.type = type;
		if (view == null) {

		} else {
			if ("1".equals(this.type)) {
				iv_exchange.setImageResource(R.drawable.exchange_unit_icon);
			} else {
				iv_exchange.setImageResource(R.drawable.exchange_project_icon);
			}
			for (int i = 0; i < newsPageFragment.size(); i++) {
				LogUtils.e("typeN  updateType", "-------" + this.type);
				((FirstPageChildFragment) newsPageFragment.get(i))
						.setData(this.type);
			}
		}
	}

	private class FirstPageAdapter extends FragmentPagerAdapter {
		private FragmentManager fm;
		private FragmentTransaction mCurTransaction;
		private List<BaseFragment> mFragmentList;

		public FirstPageAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList == null ? 0 : mFragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Must follow the same index mapping as initFragment: position 0 is the fixed tab, and
			// position p is types.get(p - 1).
			if (position == 0) {
				if ("0".equals(
						SpUtils.getInstance(context).getString("unit_right_up_show", ""))) {
					return "首页";
				}
				return "新时代";
			} else {
				return types.get(position - 1).name;
			}
		}

		/**
		 * Old child fragments are removed, and the removal is executed at once, before the list is
		 * swapped. FragmentPagerAdapter finds existing fragments by a tag built from the position.
		 * Without the removal, page 0 would reuse the old fragment instead of the new one.
		 */
		public void setFragments(List<BaseFragment> fragments) {
			if (mFragmentList != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : mFragmentList) {
					ft.remove(f);
				} 
				ft.commitAllowingStateLoss();
				fm.executePendingTransactions();
			}
			mFragmentList = fragments;
			notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages. A
			// rebuilt tab set is needed after the type is switched.
			return POSITION_NONE;
		}

	}

}
