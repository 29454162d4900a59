package com.mellania.ejianli.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 联建
 *
 */
public class DesignFragment2 extends BaseFragment {
	private View view;
	private MainViewPager view_pager;
	private TextView tv_task, tv_depend;
	private ArrayList<Fragment> list;

	@Override
	public View initView() {
		view = View.inflate(context, R.layout.design_fragment2, null);
		bindViews();
		return view;
	}


	private void bindViews() {
		view_pager = (MainViewPager) view.findViewById(R.id.view_pager);
		tv_task = (TextView) view.findViewById(R.id.tv_task);
		tv_depend = (TextView) view.findViewById(R.id.tv_depend);
	}

	@Override
	public void initData() {
		super.initData();
		// Page order fixes the tab indices. Position 0 is the task list and position 1 is the
		// depend list, as onClick expects.
		list = new ArrayList<Fragment>();
		DesignJointTaskFragment designJointTaskFragment = new DesignJointTaskFragment(
				context);
		DesignJointDependFragment designJointDependFragment = new DesignJointDependFragment(
				context);
		list.add(designJointTaskFragment);
		list.add(designJointDependFragment);
		JointFragmentPagerAdapter jointFragmentPagerAdapter = new JointFragmentPagerAdapter(
				getChildFragmentManager(), list);
		view_pager.setAdapter(jointFragmentPagerAdapter);
		view_pager.setOffscreenPageLimit(0);
		view_pager.setCurrentItem(0);
		// The task tab starts highlighted to match the first page shown.
		selectedButton(tv_task);
		tv_task.setOnClickListener(this);
		tv_depend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_task:
			selectedButton(tv_task);
			view_pager.setCurrentItem(0);
			break;
		case R.id.tv_depend:
			selectedButton(tv_depend);
			view_pager.setCurrentItem(1);
			break;
		}
	}

	class JointFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> list;

		public JointFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public JointFragmentPagerAdapter(FragmentManager fm,
				List<Fragment> list) {
			super(fm);
			// The list passed in must be an ArrayList, since it is cast rather than copied.
			this.list = (ArrayList<Fragment>) list;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
	/**
	 * Both tabs are reset to black first, so only the tab passed in is drawn red.
	 */
	private void selectedButton(TextView textView){
		tv_task.setTextColor(getResources().getColor(R.color.font_black));
		tv_depend.setTextColor(getResources().getColor(R.color.font_black));
		textView.setSelected(true);
		textView.setTextColor(getResources().getColor(R.color.font_red));
	}
}
