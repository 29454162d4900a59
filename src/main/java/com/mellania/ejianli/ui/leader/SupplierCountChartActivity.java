package com.mellania.ejianli.ui.leader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class SupplierCountChartActivity extends BaseActivity {
	private ImageView iv_back;
	private Button btn_inform;
	private Button btn_meeting;

	private ViewPager view_pager;
	private VpContentAdapter vpContentAdapter;

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private SupplierCountInformFragment supplierCountInformFragment;
	private SupplierCountMeetingFragment supplierCountMeetingFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_supplier_count_chart, R.id.rl_top, R.id.xlv_base);
		// Views must be bound before listeners and button states are set, because both read these
		// fields.
		bindView();
		setListener();
		// Starts with the inform button selected and red, to match page 0 shown by initViewPager.
		initDatas();
		initViewPager();
	}

	private void bindView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_inform = (Button) findViewById(R.id.btn_inform);
		btn_meeting = (Button) findViewById(R.id.btn_meeting);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
	}

	private void initDatas() {
		btn_inform.setSelected(true);
		btn_inform.setTextColor(getResources()
				.getColor(R.color.font_red));
		btn_meeting.setSelected(false);
		btn_meeting.setTextColor(getResources().getColor(R.color.white));
	}

	private void initViewPager() {
		supplierCountInformFragment = new SupplierCountInformFragment();
		// The stored unit_type must be a numeric string. An empty default or non-numeric value
		// makes parseInt throw, and onCreate then fails.
		int type = Integer.parseInt(SpUtils.getInstance(context).get("unit_type", ""));
		// unit types 2 and 3 get -1, all others 0
		if (type==3||type==2){
			supplierCountMeetingFragment=new SupplierCountMeetingFragment(-1);
		}else {
			supplierCountMeetingFragment=new SupplierCountMeetingFragment(0);
		}
		// List order defines page indexes: 0 is the inform page and 1 the meeting page. The
		// setCurrentItem calls in onClick rely on this order.
		fragments.add(supplierCountInformFragment);
		fragments.add(supplierCountMeetingFragment);
		vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
		view_pager.setAdapter(vpContentAdapter);
		view_pager.setCurrentItem(0);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		btn_inform.setOnClickListener(this);
		btn_meeting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_inform:
			//告知功能
			btn_inform.setSelected(true);
			btn_inform.setTextColor(getResources().getColor(
					R.color.font_red));
			btn_meeting.setSelected(false);
			btn_meeting.setTextColor(getResources().getColor(
					R.color.white));
			view_pager.setCurrentItem(0);
			break;
		case R.id.btn_meeting:
			// Exactly one button is selected and red at a time, and the other turns white.
			btn_meeting.setSelected(true);
			btn_meeting.setTextColor(getResources().getColor(
					R.color.font_red));
			btn_inform.setSelected(false);
			btn_inform.setTextColor(getResources().getColor(
					R.color.white));
			view_pager.setCurrentItem(1);
			break;
		default:
			break;
		}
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
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
