package com.mellania.ejianli.ui.safemanager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts two EnvironmentManageFragment pages, hazards_type "1" and "2", in a ViewPager. btn_left
 * and btn_right switch between them, and the unit picker is shown only when
 * Util.isCurrentUnitIsJiafang is true.
 */
public class EnvironmentManageActivity extends BaseActivity {

	/**
	 * Request codes that tell onActivityResult which screen returned.
	 */
	private final static int NEW_HAZARD = 1;
	private final static int SELECT_UNIT = 2;

	private ImageView iv_back;
	private ImageView iv_add;
	private ImageView iv_party;
	private View view_top;
	private Button btn_left;
	private Button btn_right;
	private ViewPager view_pager;
	private RelativeLayout rl_unit;
	private TextView tv_unit_name;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private VpContentAdapter vpContentAdapter;
	private EnvironmentManageFragment environmentManageFragment1, environmentManageFragment2;

	private String unit_id, unit_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_enviroment_manage, R.id.ll_top, R.id.xlv_base);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		// fetchIntent must run before initViewPager because both fragments are built with unit_id.
		// bindView must run before setListener and initDatas, which use the bound views.
		fetchIntent();
		bindView();
		setListener();
		initDatas();
		initViewPager();
		tv_unit_name.setText(unit_name);
		if (Util.isCurrentUnitIsJiafang(this)) {
			rl_unit.setVisibility(View.VISIBLE);
		} else {
			rl_unit.setVisibility(View.GONE);
		}
	}

	private void fetchIntent() {
		// Both values come from SpUtils, not the Intent. A missing key yields "".
		unit_id = SpUtils.getInstance(this).getString("unit_id", "");
		unit_name = SpUtils.getInstance(this).getString("unit_name", "");
	}

	private void bindView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_party = (ImageView) findViewById(R.id.iv_party);
		view_top = findViewById(R.id.view_top);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		rl_unit = (RelativeLayout) findViewById(R.id.rl_unit);
		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}
	}

	private void initDatas() {
		btn_left.setSelected(true);
		btn_left.setTextColor(getResources().getColor(R.color.font_red));
		btn_right.setSelected(false);
		btn_right.setTextColor(getResources().getColor(R.color.white));
	}

	private void initViewPager() {
		// Page 0 lists type "1" and page 1 lists type "2". The order must match btn_left and
		// btn_right and the setCurrentItem indexes in onClick.
		environmentManageFragment1 = new EnvironmentManageFragment("1", unit_id);
		environmentManageFragment2 = new EnvironmentManageFragment("2", unit_id);
		fragments.add(environmentManageFragment1);
		fragments.add(environmentManageFragment2);

		vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
		view_pager.setAdapter(vpContentAdapter);
		view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				btn_left.setSelected(position == 0);
				btn_left.setTextColor(getResources().getColor(position == 0 ? R.color.font_red : R.color.white));
				btn_right.setSelected(position == 1);
				btn_right.setTextColor(getResources().getColor(position == 1 ? R.color.font_red : R.color.white));
			}
		});
		view_pager.setCurrentItem(0);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		iv_party.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		rl_unit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_add:
				// The first button starts AddEnvironmentActivity with hazards_type "1" and the
				// second with "2". Both use NEW_HAZARD, so either return refreshes both pages.
				Util.showDialog(context, "选择类型", "识别评价", "识别评价审核", new DialogButtonOnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, AddEnvironmentActivity.class);
						intent.putExtra("hazards_type", "1");
						startActivityForResult(intent, NEW_HAZARD);
					}
				}, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, AddEnvironmentActivity.class);
						intent.putExtra("hazards_type", "2");
						startActivityForResult(intent, NEW_HAZARD);
					}
				});
				break;
			case R.id.iv_party:
				Intent intent = new Intent(this, HazardPollingListActivity.class);
				intent.putExtra("type", "2");
				startActivity(intent);
				break;
			// The selected state, text colour and pager position are set together here and in
			// initDatas. Change them in both places.
			case R.id.btn_left:
				btn_left.setSelected(true);
				btn_left.setTextColor(getResources().getColor(R.color.font_red));
				btn_right.setSelected(false);
				btn_right.setTextColor(getResources().getColor(R.color.white));
				view_pager.setCurrentItem(0);
				break;
			case R.id.btn_right:
				btn_right.setSelected(true);
				btn_right.setTextColor(getResources().getColor(R.color.font_red));
				btn_left.setSelected(false);
				btn_left.setTextColor(getResources().getColor(R.color.white));
				view_pager.setCurrentItem(1);
				break;
			case R.id.rl_unit:
				Intent intent2 = new Intent(this, HazardUnitActivity.class);
				startActivityForResult(intent2, SELECT_UNIT);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A new record may belong to either type, so both pages reload from page 1 for the current
		// unit_id.
		if (requestCode == NEW_HAZARD && resultCode == RESULT_OK) {
			environmentManageFragment1.refresh(unit_id);
			environmentManageFragment2.refresh(unit_id);
		}

		// The picked unit replaces unit_id for every later refresh, including after NEW_HAZARD. It
		// is not written back to SpUtils, so it lasts only for this activity instance.
		if (requestCode == SELECT_UNIT && resultCode == RESULT_OK) {
			unit_id = data.getStringExtra("unit_id");
			String name = data.getStringExtra("name");
			tv_unit_name.setText(name);

			environmentManageFragment1.refresh(unit_id);
			environmentManageFragment2.refresh(unit_id);
		}
	}

	/**
	 * Serves the fragments list in insertion order, so position equals index in fragments.
	 */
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

}
