package com.mellania.ejianli.ui.partypolicy;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts four tab fragments. The children of the bottom bar are matched to baseFragmentList by
 * index.
 */
public class PartyPolicyMainActivity extends BaseActivity {

	private RelativeLayout rl_fragment_container;
	private RelativeLayout rl_first_page;
	private RelativeLayout rl_notice;
	private RelativeLayout rl_party;
	private RelativeLayout rl_study;
	private Button btn_first_page;
	private Button btn_notice;
	private Button btn_party;
	private Button btn_study;

	private List<Fragment> baseFragmentList = new ArrayList<>();
	private FisrtPageFragment fisrtPageFragment;
	private NoticeFragment noticeFragment;
	private PartyFragemnt partyFragemnt;
	private StudyFragment studyFragment;
	private LinearLayout ll_bottom_party_policy;
	private String is_auth;
	private String group_is_auth;
	private RelativeLayout rl_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData builds and adds the tab fragments anew, so the saved ones are not restored: they
		// would lie under the new ones, and they take their flags only through their constructors.
		super.onCreate(null);
		// The transparent status bar is applied only on Lollipop and up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(PartyPolicyMainActivity.this);
		}
		setContentView(R.layout.activity_party_policy_main);
		fetchIntent();
		bindViews();
		initData();
		bindListener();

		// 添加浏览记录
		browseRecordAdd("40");
	}

	private void bindListener() {
		// Each child of the bottom bar must be a RelativeLayout whose first child is a Button.
		// There must be no more children than the four fragments, or a cast or list lookup throws.
		for (int i = 0; i < ll_bottom_party_policy.getChildCount(); i++) {
			final int finalI = i;
			((Button) ((RelativeLayout) ll_bottom_party_policy.getChildAt(i)).getChildAt(0)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int j = 0; j < ll_bottom_party_policy.getChildCount(); j++) {
						// Uses one transaction per tab. The tapped tab's fragment is shown, and
						// the others are hidden.
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						if (finalI == j) {
							((Button) ((RelativeLayout) ll_bottom_party_policy.getChildAt(j)).getChildAt(0))
									.setTextColor(getResources().getColor(R.color.font_red));
							((Button) ((RelativeLayout) ll_bottom_party_policy.getChildAt(j)).getChildAt(0)).setSelected(true);
							// Party and study are not added at start, so they are added on their
							// first tap. Adding an already-added fragment throws.
							if (!baseFragmentList.get(j).isAdded()) {
								ft.add(R.id.rl_fragment_container, baseFragmentList.get(j));
							}
							ft.show(baseFragmentList.get(j)).commit();
						} else {
							ft.hide(baseFragmentList.get(j)).commit();
							((Button) ((RelativeLayout) ll_bottom_party_policy.getChildAt(j)).getChildAt(0))
									.setTextColor(getResources().getColor(R.color.font_black));
							((Button) ((RelativeLayout) ll_bottom_party_policy.getChildAt(j)).getChildAt(0)).setSelected(false);
						}
					}

				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	private void initData() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			rl_top.setVisibility(View.VISIBLE);
		}else {
			rl_top.setVisibility(View.GONE);
		}
		// A stored value of "0" relabels the first tab as a study tab with its own icon. Any other
		// value, including a missing one, keeps the "新时代" label and icon.
		if ("0".equals(SpUtils.getInstance(context).getString("unit_right_up_show", ""))) {
			if (Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context)) {
				btn_first_page.setText("小组学习");
			} else {
				btn_first_page.setText("项目部学习");
			}
			Drawable drawableLeft_first = getResources().getDrawable(R.drawable.selector_project_learning_icon);
			btn_first_page.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft_first, null, null);
		}else {
			btn_first_page.setText("新时代");
			Drawable drawableLeft_first = getResources().getDrawable(R.drawable.selector_first_page_icon);
			btn_first_page.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft_first, null, null);
		}
		rl_top.setVisibility(View.GONE);
		// Every fragment gets the same two flags from the intent. Either flag is null if the extra
		// is absent.
		fisrtPageFragment = new FisrtPageFragment(is_auth, group_is_auth);
		noticeFragment = new NoticeFragment(is_auth, group_is_auth);
		partyFragemnt = new PartyFragemnt(is_auth, group_is_auth);
		studyFragment = new StudyFragment(is_auth, group_is_auth);
		baseFragmentList.add(fisrtPageFragment);
		baseFragmentList.add(noticeFragment);
		baseFragmentList.add(partyFragemnt);
		baseFragmentList.add(studyFragment);
		((Button) ((RelativeLayout) ll_bottom_party_policy.getChildAt(0)).getChildAt(0))
				.setTextColor(getResources().getColor(R.color.font_red));
		((Button) ((RelativeLayout) ll_bottom_party_policy.getChildAt(0)).getChildAt(0)).setSelected(true);
		// Starts on the first tab. Only the first two fragments are added here.
		getSupportFragmentManager().beginTransaction().add(R.id.rl_fragment_container, baseFragmentList.get(0))
				.add(R.id.rl_fragment_container, baseFragmentList.get(1)).hide(baseFragmentList.get(1)).hide(baseFragmentList.get(2))
				.hide(baseFragmentList.get(3)).show(baseFragmentList.get(0)).commit();

	}

	private void bindViews() {
		rl_fragment_container = (RelativeLayout) findViewById(R.id.rl_fragment_container);
		rl_first_page = (RelativeLayout) findViewById(R.id.rl_first_page);
		rl_notice = (RelativeLayout) findViewById(R.id.rl_notice);
		rl_party = (RelativeLayout) findViewById(R.id.rl_party);
		rl_study = (RelativeLayout) findViewById(R.id.rl_study);

		btn_first_page = (Button) findViewById(R.id.btn_first_page);
		btn_notice = (Button) findViewById(R.id.btn_notice);
		btn_party = (Button) findViewById(R.id.btn_party);
		btn_study = (Button) findViewById(R.id.btn_study);
		ll_bottom_party_policy = (LinearLayout) findViewById(R.id.ll_bottom_party_policy);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
	}

	private void fetchIntent() {
		is_auth = getIntent().getStringExtra("is_auth");
		group_is_auth = getIntent().getStringExtra("group_is_auth");
	}

	/**
	 * Passes did to all four fragments. This works only after initData, because the fragment
	 * fields are null until then.
	 */
	public void update(String did) {
		fisrtPageFragment.updateType(did);
		noticeFragment.updateType(did);
		partyFragemnt.updateType(did);
		studyFragment.updateType(did);
	}
}
