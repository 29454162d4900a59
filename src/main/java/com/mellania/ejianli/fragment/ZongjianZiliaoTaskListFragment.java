package com.mellania.ejianli.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 总监资料任务 分标签页列表
 */
public class ZongjianZiliaoTaskListFragment extends BaseFragment implements OnFragmentRefreshListener {

	private View view;
	private LinearLayout ll_tab;
	private ViewPager vp;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private String projectId;
	private boolean isZiliaoQianque = false;
	private final int PAGE_FINISHED = 0;
	private final int PAGE_RUNNING = 1;
	private int pageType = PAGE_RUNNING;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_zongjian_ziliao_list, R.id.ll_tab,
				R.id.vp);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		return view;
	}

	private void fetchIntent() {
		Bundle arguments = getArguments();
		projectId = arguments.getString("projectId");
		isZiliaoQianque = arguments.getBoolean("isZiliaoQianque");
	}

	private void initDatas() {
		if(isZiliaoQianque){
			// One page per tab view in ll_tab, so the tab count in the layout decides the page
			// count; the first tab gets code_attr_id "1" and every later tab "3".
			for (int i = 0; i < ll_tab.getChildCount(); i++) {
				ZongjianZiliaoTaskFragment zongjianZiliaoTaskFragment = new ZongjianZiliaoTaskFragment();
				Bundle arguments = new Bundle();
				if (i == 0) {
					arguments.putString("code_attr_id", "1");
				} else {
					arguments.putString("code_attr_id", "3");
				}
				arguments.putString("projectId", projectId);
				arguments.putBoolean("isZiliaoQianque", isZiliaoQianque);
				zongjianZiliaoTaskFragment.setArguments(arguments);
				fragmentList.add(zongjianZiliaoTaskFragment);
			}
		}else{
			for (int i = 0; i < ll_tab.getChildCount(); i++) {
				ZongjianZiliaoTaskFragment zongjianZiliaoTaskFragment = new ZongjianZiliaoTaskFragment();
				Bundle arguments = new Bundle();
				if (i == 0) {
					arguments.putString("code_attr_id", "1");
				} else {
					arguments.putString("code_attr_id", "3");
				}
				arguments.putString("projectId", projectId);
				arguments.putBoolean("isZiliaoQianque", isZiliaoQianque);
				zongjianZiliaoTaskFragment.setArguments(arguments);
				fragmentList.add(zongjianZiliaoTaskFragment);
			}
		}
		// 设置适配器
		vp.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
				fragmentList));
		vp.setCurrentItem(0);
	}

	private void bindListeners() {
		// index is copied into a final local so each click listener keeps its own tab number.
		for (int i = 0; i < ll_tab.getChildCount(); i++) {
			final int index = i;
			LinearLayout ll_tab_item = (LinearLayout) ll_tab.getChildAt(i);
			ll_tab_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 设置ViewPager当前显示的位置
					vp.setCurrentItem(index);
					// 重新设置标签文字颜色和下划线的显示
					for (int j = 0; j < ll_tab.getChildCount(); j++) {

						// Each tab must be a LinearLayout with its label TextView at child 0 and
						// the underline view at child 1, or these casts fail.
						LinearLayout tab = (LinearLayout) ll_tab.getChildAt(j);
						TextView tab_tv = (TextView) tab.getChildAt(0);
						View view = tab.getChildAt(1);

						if (j == index) {
							tab_tv.setTextColor(context.getResources().getColor(R.color.bg_red));
							view.setVisibility(View.VISIBLE);
						} else {
							tab_tv.setTextColor(context.getResources().getColor(R.color.font_black));
							view.setVisibility(View.INVISIBLE);
						}

					}
				}
			});
		}
	}

	private void bindViews() {
		ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);
		vp = (ViewPager) view.findViewById(R.id.vp);
	}

	/**
	 * Hands out the prebuilt fragments, so getItem returns the same instance each time for a given
	 * position.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		List<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
									  List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int i) {
			return list.get(i);
		}
	}

	@Override
	public void onRefreshFragment(List<Object> list) {

	}
}
