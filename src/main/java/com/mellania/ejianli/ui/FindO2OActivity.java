package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.adapter.FindO2OActivityPageAdapter;
import com.mellania.ejianli.fragment.FindO2OFragment2;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UserTypeConstants;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;

/**
 * A single-page pager holding FindO2OFragment2, plus an entry to NewTenderActivity.
 */
public class FindO2OActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private RadioButton rbs[] = new RadioButton[2];
	private RelativeLayout finish_back;
	private ViewPager vp;
	private ArrayList<Fragment> list;
	private RadioGroup rg;
	private RelativeLayout layout1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_o2o_activity);
		layout1 = (RelativeLayout) findViewById(R.id.find_o2o_add_layout1);
		Util.parseInt(SpUtils.getInstance(getApplicationContext()).get("unit_type", null));
		// The stored userlevel must be numeric, since Integer.parseInt throws when it is absent or
		// not a number. The entry shows only for LEVEL_DEVELOPER_COMPANY users when
		// isCurrentUnitIsJiafang is also true.
		if (Integer.parseInt(SpUtils.getInstance(getApplicationContext()).get("userlevel",null)) == UserTypeConstants.LEVEL_DEVELOPER_COMPANY
				&& Util.isCurrentUnitIsJiafang(this)) {
			layout1.setVisibility(View.VISIBLE);
		}else{
			layout1.setVisibility(View.GONE);
		}

		layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindO2OActivity.this,
						NewTenderActivity.class);
				startActivity(intent);
			}
		});
		// The pager must exist before setSelect calls vp.setCurrentItem.
		InitViewPage();
		InitTextView();
		setSelect(0);
	}
	/**
	 * 初始化viewpage
	 */
	@SuppressWarnings("deprecation")
	private void InitViewPage() {
		vp = (ViewPager) findViewById(R.id.find_o2o_activity_vp);
		list = new ArrayList<Fragment>();
		Fragment allFragment = new FindO2OFragment2();
		list.add(allFragment);
		vp.setAdapter(new FindO2OActivityPageAdapter(getSupportFragmentManager(), list));
		vp.setCurrentItem(0);
	}

	/**
	 * 初始化按钮
	 */
	private void InitTextView() {

		finish_back = (RelativeLayout) findViewById(R.id.find_o2o_finish_layout);
		finish_back.setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		int currentItem = vp.getCurrentItem() ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_o2o_finish_layout:
			finish();
			break;
		}
	}



	private void setSelect(int i) {
		vp.setCurrentItem(i);
	}
}
