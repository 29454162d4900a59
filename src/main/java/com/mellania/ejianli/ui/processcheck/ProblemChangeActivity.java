package com.mellania.ejianli.ui.processcheck;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题整改
 *
 */
public class ProblemChangeActivity extends BaseActivity {
	private String unit_type;
	private String project_group_id;
	private RelativeLayout rl_back;
	private Button btn_all;
	private Button btn_distribute;
	private Button btn_execute;
	private MainViewPager view_pager;
	private View view_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_process_check, R.id.rl_head_month, R.id.view_pager);
		fetchIntent();
		bindViews();
		setListener();
		initViewPager();
	}

	/**
	 * Must be filled before the adapter is set, because getCount and getItem read it directly.
	 */
	private List<ProcessParentFragment> fragments = new ArrayList<>();

	private void initViewPager() {

		ProcessParentFragment fragment1, fragment2, fragment3;

		fragment1 = new ProcessParentFragment(project_group_id, "-1");
		fragment2 = new ProcessParentFragment(project_group_id, "1");
		fragment3 = new ProcessParentFragment(project_group_id, "2");
		// Page order is "1", "2", "-1". onClick maps distribute, execute and all to indexes 0, 1
		// and 2, so the two must change together.
		fragments.add(fragment2);
		fragments.add(fragment3);
		fragments.add(fragment1);
		InspectionAdapter adapter = new InspectionAdapter(getSupportFragmentManager());
		view_pager.setAdapter(adapter);
		// Page 0 is paired with highlighting the distribute button, so the opening state matches a
		// distribute click.
		view_pager.setCurrentItem(0);
		selectedButton(btn_distribute);
	}

	private void bindViews() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		btn_all = (Button) findViewById(R.id.btn_all);
		btn_distribute = (Button) findViewById(R.id.btn_distribute);
		btn_execute = (Button) findViewById(R.id.btn_execute);
		view_pager = (MainViewPager) findViewById(R.id.view_pager);
	}

	private void setListener() {
		rl_back.setOnClickListener(ProblemChangeActivity.this);
		btn_all.setOnClickListener(ProblemChangeActivity.this);
		btn_distribute.setOnClickListener(ProblemChangeActivity.this);
		btn_execute.setOnClickListener(ProblemChangeActivity.this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.btn_distribute:
				selectedButton(btn_distribute);
				view_pager.setCurrentItem(0);
				break;
			case R.id.btn_execute:
				selectedButton(btn_execute);
				view_pager.setCurrentItem(1);
				break;
			case R.id.btn_all:
				selectedButton(btn_all);
				view_pager.setCurrentItem(2);
				break;
		}
	}

	class InspectionAdapter extends FragmentPagerAdapter {

		public InspectionAdapter(FragmentManager fm) {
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


	private void fetchIntent() {
		getIntent();
		unit_type = SpUtils.getInstance(this).getString("unit_type", "-1");
		// Falls back to "-1" when nothing is stored; this value goes to every fragment.
		project_group_id = SpUtils.getInstance(this).getString("project_group_id", "-1");
	}

	/**
	 * All three buttons are cleared first, so exactly one stays selected and coloured.
	 */
	private void selectedButton(Button btn) {
		btn_all.setSelected(false);
		btn_distribute.setSelected(false);
		btn_execute.setSelected(false);
		btn_all.setTextColor(getResources().getColor(R.color.white));
		btn_distribute.setTextColor(getResources().getColor(R.color.white));
		btn_execute.setTextColor(getResources().getColor(R.color.white));
		btn.setSelected(true);
		btn.setTextColor(getResources().getColor(R.color.bg_red));
	}


}
