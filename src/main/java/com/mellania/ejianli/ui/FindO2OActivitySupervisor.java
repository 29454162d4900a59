package com.mellania.ejianli.ui;

import android.graphics.Color;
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
import com.mellania.ejianli.fragment.FindO2OFragment1;
import com.mellania.ejianli.fragment.FindO2OFragment2;

import java.util.ArrayList;

/**
 * Two pages switched by two radio buttons: rb1 selects index 0 and rb2 selects index 1.
 */
public class FindO2OActivitySupervisor extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private RadioButton  rb1, rb2;
	private RadioButton rbs[] = new RadioButton[2];
	private ViewPager vp;
	private ArrayList<Fragment> list;
	private RadioGroup rg;
	private RelativeLayout layout1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_o2o_activity_supervisor);
		layout1 = (RelativeLayout) findViewById(R.id.find_o2o_Supervisor_layout1);
		// Tapping this layout closes the screen.
		layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		InitViewPage();
		InitTextView();
		setSelect(0);
	}

	/**
	 * 初始化viewpage
	 */
	@SuppressWarnings("deprecation")
	private void InitViewPage() {
		vp = (ViewPager) findViewById(R.id.find_o2o_activity_Supervisor_vp);
		list = new ArrayList<Fragment>();
		Fragment selfFragment = new FindO2OFragment1();
		Fragment allFragment = new FindO2OFragment2();
		// Add order fixes the indexes: 0 is FindO2OFragment2 and 1 is FindO2OFragment1, which must
		// match the rb1/rb2 mapping in onClick.
		list.add(allFragment);
		list.add(selfFragment);
		vp.setAdapter(new FindO2OActivityPageAdapter(getSupportFragmentManager(), list));
		vp.setCurrentItem(0);
		vp.addOnPageChangeListener(this);
	}

	/**
	 * 初始化按钮
	 */
	private void InitTextView() {

		rb1 = (RadioButton) findViewById(R.id.find_o2o_activity_Supervisor_rb1);
		rb2 = (RadioButton) findViewById(R.id.find_o2o_activity_Supervisor_rb2);

		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Restyles the buttons to match the pager's current page.
	 */
	@Override
	public void onPageSelected(int position) {

		int currentItem = vp.getCurrentItem() ;

		setTab(currentItem);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.find_o2o_activity_Supervisor_rb1:
			setSelect(0);
			break;
		case R.id.find_o2o_activity_Supervisor_rb2:
			setSelect(1);
			break;
		}
	}

	/**
	 * Styles the buttons and moves the pager with the same index, so the highlighted button and
	 * the shown page agree.
	 */
	private void setSelect(int i) {
		setTab(i);
		vp.setCurrentItem(i);
	}

	/**
	 * 重置字体颜色
	 */
	private void reSetTextColor() {
		rb1.setTextColor(Color.GRAY);
		rb2.setTextColor(Color.GRAY);

	}

	/**
	 * 重置图片显示
	 */
	private void resetImg() {
		rb1.setBackgroundResource(R.drawable.com_tab_normal);
		rb2.setBackgroundResource(R.drawable.com_tab_normal);
	}

	/**
	 * Both buttons are reset to gray and normal first, then only the one at index i is
	 * highlighted. An index other than 0 or 1 leaves both in the normal style.
	 */
	private void setTab(int i) {
		reSetTextColor();
		resetImg();
		switch (i) {
		case 0:
			rb1.setTextColor(Color.RED);
			rb1.setBackgroundResource(R.drawable.com_tab);
			break;
		case 1:
			rb2.setTextColor(Color.RED);
			rb2.setBackgroundResource(R.drawable.com_tab);
			break;
		}

	}

}
