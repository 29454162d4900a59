package com.mellania.ejianli.ui.schedule;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史删除计划管理
 */
public class ShareDeleteHistoryFragment extends BaseFragment {
	private View view;
	private MainViewPager mvp_internal;
	private TabLayout tb_jihua;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> types = new ArrayList<String>();
	public List<String> tabTitles = new ArrayList<>();
	private String is_private;
	private String authority;
	private int mFileModule;
    private String mCurrentuserauthority;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_share_delete_history, R.id.ll_title, R.id.mvp_internal);
		// fetchIntent must run before initViewPager, which branches on mFileModule.
		fetchIntent();
		bindViews();
		initViewPager();
		bindListner();
		initDatas();
		return view;

	}

	private void fetchIntent() {
		Bundle bundle = getArguments();
		// Arguments are required; getArguments returns null when none were set.
		is_private = bundle.getString("is_private");
		authority = bundle.getString("authority");
		mFileModule = bundle.getInt("file_module");
		mCurrentuserauthority=bundle.getString("currentuserauthority");
	}

	private void initViewPager() {
		// tabTitles and types are parallel lists: tab i is built with types.get(i), so both must
		// be added in the same order and count.
		if (mFileModule == 2) {
			tabTitles.add("周计划");
			tabTitles.add("月计划");
			tabTitles.add("季计划");
			tabTitles.add("总控计划");
			types.add("5");
			types.add("4");
			types.add("3");
			types.add("8");
		} else {
			types.add("8");
			types.add("9");
			types.add("4");
			tabTitles.add("总控计划");
			tabTitles.add("关键工序计划");
			tabTitles.add("其他");
		}

		for (int i = 0; i < tabTitles.size(); i++) {
			DeleteHistoryFragment deleteFragment = new DeleteHistoryFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", types.get(i));
			bundle.putString("is_private", is_private);
			bundle.putString("authority", authority);
			// Only file module 2 forwards file_module and the user authority; other children read
			// their defaults.
			if (mFileModule == 2) {
				bundle.putInt("file_module", mFileModule);
				bundle.putString("currentuserauthority",mCurrentuserauthority);
			}
			deleteFragment.setArguments(bundle);
			fragments.add(deleteFragment);
		}

		// Child fragment manager is used because these pages are nested inside this fragment.
		mvp_internal.setAdapter(new VpContentAdapter(getChildFragmentManager()));
		mvp_internal.setCurrentItem(0);
		// Tabs take their labels from getPageTitle, so this must follow setAdapter.
		tb_jihua.setupWithViewPager(mvp_internal);
		tb_jihua.setTabMode(TabLayout.MODE_FIXED);
		// A limit of 3 keeps all pages alive: with 4 tabs, the current page plus 3 neighbours
		// covers every tab.
		mvp_internal.setOffscreenPageLimit(3);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		}
	}

	private void bindViews() {
		mvp_internal = (MainViewPager) view.findViewById(R.id.mvp_internal);
		tb_jihua = (TabLayout) view.findViewById(R.id.tb_jihua);
	}

	private void bindListner() {
	}

	private void initDatas() {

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

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles.get(position);
		}

	}
}
