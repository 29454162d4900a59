package com.mellania.ejianli.ui.qualitymanager;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class QualityJLSGInspectionActivity extends BaseActivity {
	private static final int NEW_INSPECTION = 1;
	private ImageView iv_back, iv_more;
	private Button btn_left, btn_right;
	private ViewPager view_pager;
	private QualityJLSGInspectionFragment receiveFragment, sendFragment;
	private VpContentAdapter vpContentAdapter;
	private List<Fragment> fragments = new ArrayList<>();
	private String model;
	private String project_group_id;
	private String leader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_safe_jlsginspection, R.id.rl_top,
				R.id.view_pager);
		fetchIntent();
		bindView();
		setListener();
		initData();
		initViewPager();
	}

	private void fetchIntent() {
		leader = SpUtils.getInstance(this).getString("leader","");
		project_group_id = SpUtils.getInstance(this).getString("project_group_id","");
		// getStringExtra gives null when the extra is absent, and that null is passed on to both
		// fragments and every popup intent.
		model = getIntent().getStringExtra("model");
	}

	private void bindView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_more = (ImageView) findViewById(R.id.iv_more);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
	}

	/**
	 * Page 0 is shown first, so the left button starts selected.
	 */
	private void initData() {
		btn_left.setSelected(true);
		btn_left.setTextColor(getResources().getColor(R.color.font_red));
		btn_right.setSelected(false);
		btn_right.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// Page 0 gets my_task_range "1" and page 1 gets "2". The positions match btn_left and
		// btn_right in onClick.
		receiveFragment = new QualityJLSGInspectionFragment("1", model);
		sendFragment = new QualityJLSGInspectionFragment("2", model);

		fragments.add(receiveFragment);
		fragments.add(sendFragment);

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
		iv_more.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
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
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_more:
			showPop();
			break;
		default:
			break;
		}
	}

	public void showPop() {
		final PopupWindow pw_order = new PopupWindow(context);
		View popView = View.inflate(context, R.layout.pw_company_inspection, null);

		TextView tv_add = (TextView) popView.findViewById(R.id.tv_add);
		TextView tv_search = (TextView) popView.findViewById(R.id.tv_search);
		TextView tv_count = (TextView) popView.findViewById(R.id.tv_count);
		View view_one = popView.findViewById(R.id.view_one);

		// Only model "3" changes the add label; otherwise the layout text is kept.
		if ("3".equals(model)) {
			tv_add.setText("新增排查");
		}

		//为甲方或者项目经理显示
		if (!Util.isCurrentUnitIsJiafang(QualityJLSGInspectionActivity.this) && TextUtils.isEmpty(project_group_id)){
			tv_add.setVisibility(View.GONE);
			view_one.setVisibility(View.GONE);
		}

		tv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_order.dismiss();
				Intent intent = new Intent(context, NewQualityInspectionActivity.class);
				intent.putExtra("internallyPiloting", "1");
				intent.putExtra("model", model);
				// The result comes back to onActivityResult with request code NEW_INSPECTION.
				startActivityForResult(intent,NEW_INSPECTION);
			}
		});
		tv_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_order.dismiss();
				Intent intent = new Intent(context, InspectionYearFileActivity.class);
				intent.putExtra("model", model);
				startActivity(intent);
			}
		});
		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_order.dismiss();
				Intent intent = new Intent(context, InspectionSearchActivity.class);
				intent.putExtra("model", model);
				startActivity(intent);
			}
		});

		pw_order.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_order.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_order.setContentView(popView);
		// PopupWindow needs a background drawable for outside touches to dismiss it on older
		// Android releases.
		pw_order.setBackgroundDrawable(new BitmapDrawable());
		pw_order.setFocusable(true);
		pw_order.setOutsideTouchable(true);
		pw_order.setAnimationStyle(R.style.AnimationPreview);

		// Below API 24 the popup drops down from iv_more. From API 24 on it is placed at a fixed
		// offset of 16, 190 pixels from the window's top-right.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			pw_order.showAsDropDown(iv_more, 0, 0);
		} else {
			pw_order.showAtLocation(iv_more, Gravity.RIGHT | Gravity.TOP, 16, 190);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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

}
