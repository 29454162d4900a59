package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.fragment.DangerousSignTaskFragment;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three DangerousSignTaskFragment pages behind tabs.
 */
public class DangerousSignTaskActivity extends BaseActivity {

	private TabLayout tab_layout;
	private MainViewPager view_pager;
	private ImageView iv_back;
	private List<Fragment> fragments = new ArrayList<>();
	private List<String> tabTitles = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewLoad(R.layout.activity_dangerous_sign_task, R.id.rl_top, R.id.view_pager);

		fetchIntent();
		bindViews();
		setListener();
		initData();

	}

	private void bindViews() {
		view_pager = (MainViewPager) findViewById(R.id.view_pager);
		tab_layout = (TabLayout) findViewById(R.id.tab_layout);
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
		case R.id.iv_back:
			finish();
			break;
		}
	}

	private void initData() {

		// The string passed to each fragment belongs with the tab title added at the same index.
		// Reorder both lists together.
		DangerousSignTaskFragment dangerousSignTaskFragment1 = new DangerousSignTaskFragment("0");

		DangerousSignTaskFragment dangerousSignTaskFragment2 = new DangerousSignTaskFragment("3");

		DangerousSignTaskFragment dangerousSignTaskFragment3 = new DangerousSignTaskFragment("1");

		tabTitles.add("待签字");
		tabTitles.add("被驳回");
		tabTitles.add("已处理");

		fragments.add(dangerousSignTaskFragment1);
		fragments.add(dangerousSignTaskFragment2);
		fragments.add(dangerousSignTaskFragment3);

		DangerousTaskAdapter mainMenuAdapter = new DangerousTaskAdapter(getSupportFragmentManager());
		view_pager.setAdapter(mainMenuAdapter);
		view_pager.setCurrentItem(0);
		// Tabs are built after the adapter is set, so they take their titles from getPageTitle.
		tab_layout.setupWithViewPager(view_pager);
		// Tabs scroll only when there are more than four titles; with the three here the mode is
		// always fixed.
		if (tabTitles.size() > 4) {
			tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
		} else {
			tab_layout.setTabMode(TabLayout.MODE_FIXED);
		}

	}

	/**
	 * Pages come straight from the fragments and tabTitles lists, so both lists must have the same
	 * length.
	 */
	class DangerousTaskAdapter extends FragmentPagerAdapter {

		public DangerousTaskAdapter(FragmentManager fm) {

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

	private void fetchIntent() {

	}

}
