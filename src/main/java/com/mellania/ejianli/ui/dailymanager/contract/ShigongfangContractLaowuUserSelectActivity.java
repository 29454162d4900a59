package com.mellania.ejianli.ui.dailymanager.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.fragment.ShigongfangContractLaowuUserSelectFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工方合同劳务人员选择
 */
public class ShigongfangContractLaowuUserSelectActivity extends BaseActivity {

	private String unit_id;
	private String unit_name;

	/** 选择公司 */
	private final int TO_SELECT_SHIGONG_UNIT = 0;

	private LinearLayout ll_tab;
	private MainViewPager vp;
	private LinearLayout ll_unit_name;
	private TextView tv_unit_name;

	/**
	 * Holds one entry per page, in the same order as the pages and the contractStatus array.
	 */
	private List<OnFragmentRefreshListener> freshListenerList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_shigongfang_contract_select_user_list);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		unit_id = intent.getStringExtra("unit_id");
		unit_name = intent.getStringExtra("unit_name");
	}

	private void bindViews() {
		ll_unit_name = (LinearLayout) findViewById(R.id.ll_unit_name);
		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
		ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
		vp = (MainViewPager) findViewById(R.id.vp);

	}

	private void initDatas() {
		setBaseTitle("劳务人员");

		// 设置 公司和 可点击
		if (!StringUtil.isNullOrEmpty(unit_id)) {

			tv_unit_name.setText(unit_name);
			ll_unit_name.setVisibility(View.VISIBLE);

		} else {
			ll_unit_name.setVisibility(View.GONE);
		}

		// Four pages, one per status code. The array order is the page order and the tab order in
		// ll_tab, and the loop bound 4 must match its length.
		String contractStatus[] = { "4", "1", "2", "3" };

		List<Fragment> fragments = new ArrayList<>();
		freshListenerList.clear();
		for (int i = 0; i < 4; i++) {
			ShigongfangContractLaowuUserSelectFragment fragment = new ShigongfangContractLaowuUserSelectFragment();
			Bundle b = new Bundle();
			b.putString("unit_id", unit_id);
			b.putString("unit_name", unit_name);
			b.putString("status", contractStatus[i]);
			fragment.setArguments(b);
			fragments.add(fragment);
			freshListenerList.add(fragment);
		}
		// After recreation the pager shows the fragments the manager restored, so the lists must hold those.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
			if (restored != null) {
				fragments.set(i, restored);
				freshListenerList.set(i, (OnFragmentRefreshListener) restored);
			}
		}
		vp.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		// A limit of 4 keeps every page alive, so the refresh in onResume reaches all of them.
		vp.setOffscreenPageLimit(4);
		initTab(0);
	}

	/**
	 * Each ll_tab child must be a LinearLayout whose child 0 is a TextView and child 1 the
	 * underline view. The casts below rely on this.
	 */
	private void initTab(int index) {
		vp.setCurrentItem(index);
		int count = ll_tab.getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout childAt = (LinearLayout) ll_tab.getChildAt(i);
			TextView tv = (TextView) childAt.getChildAt(0);
			View view = childAt.getChildAt(1);

			if (index == i) {
				tv.setTextColor(getResources().getColor(R.color.bg_red));
				view.setVisibility(View.VISIBLE);
			} else {
				tv.setTextColor(getResources().getColor(R.color.font_black));
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void bindListeners() {
		ll_unit_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ContractSelectShigongUnitListActivity.class);
				intent.putExtra("isBack", true);
				// isBack makes the picker return the unit as a result instead of opening another
				// instance of this page.
				startActivityForResult(intent, TO_SELECT_SHIGONG_UNIT);

			}
		});
		int count = ll_tab.getChildCount();
		// Tab i selects page i.
		for (int i = 0; i < count; i++) {
			final int index = i;
			LinearLayout child = (LinearLayout) ll_tab.getChildAt(i);
			child.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					initTab(index);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This array must match the one in initDatas, because index i pairs each listener with its
		// page's status. onActivityResult runs before onResume, so a newly picked unit_id reaches
		// the pages here.
		String contractStatus[] = { "4", "1", "2", "3" };
		for (int i = 0; i < freshListenerList.size(); i++) {
			// 传入的数据类型由 各个fragment_list type决定
			List<Object> o = new ArrayList<>();
			o.add(unit_id);// 施工方
			o.add(contractStatus[i]);
			freshListenerList.get(i).onRefreshFragment(o);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == TO_SELECT_SHIGONG_UNIT && resultCode == RESULT_OK) {
			// Only the fields and the label change here. The pages get the new unit on the
			// following onResume.
			unit_id = data.getStringExtra("unit_id");
			unit_name = data.getStringExtra("unit_name");
			tv_unit_name.setText(unit_name);

		}
	}

}
