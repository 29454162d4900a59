package com.mellania.ejianli.ui.dailymanager.watermonitoring;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用水监测
 */
public class WaterMonitoringActivity extends BaseActivity {

	/**
	 * Request code for the add screen. A RESULT_OK under this code reloads both tabs.
	 */
	private static final int NEW_DEVICE = 1;

	private ImageView iv_back, iv_add;
	private TextView tv_statistics;//用水报表
	private MainViewPager view_pager;
	private TabLayout tab_layout;
	private View view_top;

	private List<Fragment> fragments = new ArrayList<>();
	private List<String> tabTitles = new ArrayList<>();
	private WaterMonitoringFragment waterMonitoringFragmentOn;
	private WaterMonitoringFragment waterMonitoringFragmentOff;
	private String user_Level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_water_monitoring, R.id.ll_top,R.id.view_pager);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}

		fetchIntent();
		bindViews();
		initViewPager();
		setListener();
		// The add button shows only for user level "1" or "2", and only when the current unit
		// passes either unit check.
		if (("1".equals(user_Level) || "2".equals(user_Level))
				&& (Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsJiafang(context))) {
			//有新增权限时显示新增按钮
			iv_add.setVisibility(View.VISIBLE);
		} else {
			iv_add.setVisibility(View.GONE);
		}
		//浏览记录
		browseRecordAdd("83");
	}

	private void fetchIntent() {
		user_Level = SpUtils.getInstance(this).getString("userlevel", "");
	}

	private void bindViews() {
		//返回
		iv_back = (ImageView) findViewById(R.id.iv_back);
		//新增
		iv_add = (ImageView) findViewById(R.id.iv_add);
		view_pager = (MainViewPager) findViewById(R.id.view_pager);
		tab_layout = (TabLayout) findViewById(R.id.tab_layout);
		view_top = findViewById(R.id.view_top);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}
		//用水报表
		tv_statistics = (TextView) findViewById(R.id.tv_statistics);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tv_statistics.setOnClickListener(this);
		// Every tab must already have a custom view with tv_name, set by setLayoutStyle. Otherwise
		// the color changes fail.
		tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				view_pager.setCurrentItem(tab.getPosition());
				TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
				textView.setTextColor(getResources().getColor(R.color.bg_red));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
				textView.setTextColor(getResources().getColor(R.color.font_gray));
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
			case R.id.tv_statistics:
				startActivity(new Intent(this,WaterReportStatisticsActivity.class));
				break;
			case R.id.iv_add:
				startActivityForResult(new Intent(this, NewWaterMonitoringActivity.class), NEW_DEVICE);
				break;
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new device reloads both tabs, so each list queries its own is_use filter again.
		if (requestCode == NEW_DEVICE && resultCode == RESULT_OK) {
			//新增设备成功
			waterMonitoringFragmentOn.onRefresh();
			waterMonitoringFragmentOff.onRefresh();
		}
	}

	/**
	 * Fragments and tabTitles must be added in the same order, because setLayoutStyle pairs them
	 * by index: 0 is "运行中" with is_use "1", 1 is "已冻结" with is_use "0".
	 */
	private void initViewPager() {
		waterMonitoringFragmentOn = new WaterMonitoringFragment("1");
		waterMonitoringFragmentOff = new WaterMonitoringFragment("0");
		tabTitles.add("运行中");
		tabTitles.add("已冻结");

		fragments.add(waterMonitoringFragmentOn);
		fragments.add(waterMonitoringFragmentOff);

		CommissionAdapter fragmentPagerAdapter = new CommissionAdapter(getSupportFragmentManager());
		view_pager.setAdapter(fragmentPagerAdapter);
		view_pager.setCurrentItem(0);
		// setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views are set
		// after it.
		tab_layout.setupWithViewPager(view_pager);
		tab_layout.setTabMode(TabLayout.MODE_FIXED);
		setLayoutStyle(true);

	}

	//定义viewpaegr的adapter
	class CommissionAdapter extends FragmentPagerAdapter {
		public CommissionAdapter(FragmentManager fm) {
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

	//设置tab的样式
	private void setLayoutStyle(boolean resetTabName) {
		// More than 4 titles uses tab_item_add. With the two titles here it is always
		// tab_item_add_two. Only the current tab is colored red here; the others keep the layout's
		// color.
		for (int i = 0; i < fragments.size(); i++) {
			TabLayout.Tab table = tab_layout.getTabAt(i);
			if (resetTabName) {
				if (tabTitles.size() > 4) {
					table.setCustomView(R.layout.tab_item_add);
				} else {
					table.setCustomView(R.layout.tab_item_add_two);
				}
			}
			TextView textView = (TextView) table.getCustomView().findViewById(R.id.tv_name);
			RelativeLayout rl_count = (RelativeLayout) table.getCustomView().findViewById(R.id.rl_count);
			TextView tv_count = (TextView) table.getCustomView().findViewById(R.id.tv_count);
			textView.setText(tabTitles.get(i));

			if (i == view_pager.getCurrentItem()) {
				textView.setTextColor(getResources().getColor(R.color.bg_red));
			}
		}
	}
}
