package com.mellania.ejianli.ui.safemanager;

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
 * Hosts five announcement lists that share one condition and differ only in the status code passed
 * to each KinTaiAnnounceFragment, shown as fixed tabs.
 */
public class KinTaiStatusAnnounceFragment extends BaseFragment
{

	View view;
	private TabLayout tab_layout;
	private MainViewPager view_pager;

	private List<Fragment> fragments = new ArrayList<>();
	private List<String> tabTitles = new ArrayList();

	private String condition;

	public KinTaiStatusAnnounceFragment()
	{
	}

	/**
	 * The condition is kept in the arguments, so a page restored after recreation lists the same announcements.
	 */
	public KinTaiStatusAnnounceFragment(String condition)
	{
		Bundle bundle = new Bundle();
		bundle.putString("condition", condition);
		setArguments(bundle);
	}

	@Override
	public View initView()
	{
		condition = getArguments().getString("condition");
		view = View.inflate(context, R.layout.fragment_status_announce, null);
		bindViews();
		bindListener();
		return view;
	}

	@Override
	public void initData()
	{
		super.initData();
		initViewPager();
	}

	private void bindViews()
	{
		tab_layout = view.findViewById(R.id.tab_layout);
		view_pager = view.findViewById(R.id.view_pager);
	}

	private void bindListener()
	{
		tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				view_pager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab)
			{

			}
		});
	}

	private void initViewPager()
	{
		KinTaiAnnounceFragment allFragment = new KinTaiAnnounceFragment(condition, "0");
		KinTaiAnnounceFragment beforeFragment = new KinTaiAnnounceFragment(condition, "4");
		KinTaiAnnounceFragment intoFragment = new KinTaiAnnounceFragment(condition, "1");
		KinTaiAnnounceFragment outFragment = new KinTaiAnnounceFragment(condition, "2");
		KinTaiAnnounceFragment againFragment = new KinTaiAnnounceFragment(condition, "3");

		// Titles and fragments are paired by index in the adapter, so both lists must be appended
		// in the same order. Each call appends five more of each, because neither list is cleared.
		tabTitles.add("全部");
		tabTitles.add("编辑中");
		tabTitles.add("有效");
		tabTitles.add("已失效");
		tabTitles.add("未开始");

		fragments.add(allFragment);
		fragments.add(beforeFragment);
		fragments.add(intoFragment);
		fragments.add(outFragment);
		fragments.add(againFragment);
		// After recreation the pager shows the lists the manager restored, so refresh must reach those.
		for (int i = 0; i < fragments.size(); i++)
		{
			Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + view_pager.getId() + ":" + i);
			if (restored != null)
			{
				fragments.set(i, restored);
			}
		}

		AnnounceStatusAdapter adapter = new AnnounceStatusAdapter(getChildFragmentManager());
		view_pager.setAdapter(adapter);
		// Opens on the third tab (index 2). With an offscreen limit of 3, pages 2-3 through 2+3
		// are kept, which covers all five pages 0 to 4, so none is destroyed when swiping.
		view_pager.setCurrentItem(2);
		view_pager.setOffscreenPageLimit(3);
		// This must run after setAdapter, so the tabs are built from getPageTitle.
		tab_layout.setupWithViewPager(view_pager);
		tab_layout.setTabMode(TabLayout.MODE_FIXED);
	}

	/**
	 * The cast holds because initViewPager only ever adds KinTaiAnnounceFragment instances.
	 */
	public void refresh()
	{
		for (int i = 0; i < fragments.size(); i++)
		{
			((KinTaiAnnounceFragment) fragments.get(i)).refresh();
		}

	}

	class AnnounceStatusAdapter extends FragmentPagerAdapter
	{

		public AnnounceStatusAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int i)
		{
			return fragments.get(i);
		}

		@Override
		public int getCount()
		{
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return tabTitles.get(position);
		}
	}

}
