package com.mellania.ejianli.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseTabFragmentPagerAdapter;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host that builds one MaterialApplyAndReceiveOrderFragment per title and forwards refresh
 * requests to all of them.
 */
public class MaterialApplyAndReceiveFragment extends BaseFragment implements
		OnFragmentRefreshListener {
	private View view;
	private LinearLayout ll_content;
	// tab栏
	private TabLayout tb;
	// 子页面vp
	private MainViewPager vp;

	private String[] statusArr;
	private String[] tabTitleArr;
	private int[] pageTypeArr;

	private String type;
	private int type_distribution = 0;

	// 所有子fragment集合
	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	// 刷新列表的监听器集合
	private List<OnFragmentRefreshListener> freshListenerList = new ArrayList<OnFragmentRefreshListener>();

	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_tab, 0, R.id.ll_content);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
		return view;

	}

	/**
	 * statusArr and pageTypeArr are indexed by tab, so each must be at least as long as
	 * tabTitleArr.
	 */
	private void fetchIntent() {
		Bundle bundle = getArguments();
		statusArr = bundle.getStringArray("statusArr");
		tabTitleArr = bundle.getStringArray("tabTitleArr");
		type = bundle.getString("type");
		pageTypeArr = bundle.getIntArray("pageTypeArr");
		// Defaults to 0 when the caller does not set it.
		type_distribution = bundle.getInt("type_distribution", 0);

	}

	private void bindListeners() {

	}

	private void bindViews() {
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		tb = (TabLayout) view.findViewById(R.id.tb);
		vp = (MainViewPager) view.findViewById(R.id.vp);

	}

	private void initDatas() {
		tb.setTabMode(TabLayout.MODE_FIXED);
		// Both lists are cleared first, so rebuilding does not duplicate pages or listeners.
		fragmentList.clear();
		freshListenerList.clear();

		// 设置初始的fragment
		for (int i = 0; i < tabTitleArr.length; i++) {
			MaterialApplyAndReceiveOrderFragment myFragment = new MaterialApplyAndReceiveOrderFragment();

			Bundle bundle = new Bundle();
			bundle.putInt("type_distribution", type_distribution);
			bundle.putString("type", type);
			bundle.putString("status", statusArr[i]);
			bundle.putInt("pageType", pageTypeArr[i]);
			myFragment.setArguments(bundle);

			fragmentList.add(myFragment);
			// Each child is both a page and a refresh listener, so the two lists stay
			// index-aligned.
			freshListenerList.add(myFragment);

		}

		// After recreation the pager shows the fragments the manager restored, so the lists must hold those.
		for (int i = 0; i < fragmentList.size(); i++) {
			Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
			if (restored != null) {
				fragmentList.set(i, restored);
				freshListenerList.set(i, (OnFragmentRefreshListener) restored);
			}
		}
		vp.setAdapter(new BaseTabFragmentPagerAdapter(getChildFragmentManager(),
				tabTitleArr, fragmentList));
		tb.setupWithViewPager(vp);
		// Keeps every tab alive, so each one can be refreshed even when off screen.
		vp.setOffscreenPageLimit(tabTitleArr.length);
	}

	private void getDatas() {
	}

	@Override
	public void onRefreshFragment(List<Object> names) {
		for (int i = 0; i < freshListenerList.size(); i++) {
			freshListenerList.get(i).onRefreshFragment(null);
		}
	}

}
