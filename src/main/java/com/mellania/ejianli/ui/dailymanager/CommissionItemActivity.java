package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.fragment.WuliaoMatManListFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionAQHBFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionAQJCManagerFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionAQYSManagerFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionAnsweringFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionChangeAgreementSignFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionFHCheckFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionHTManageFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionInformFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionInspectionFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionJFFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionJGCheckFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionJLParentInspectionFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionJianliQuarterReportFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionMeasureFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionMeetingFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionPlanManageFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionPreWorkFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionProcessCheckFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionWorkCommunicationFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionYDJJFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionYSJBFragment;
import com.mellania.ejianli.ui.dailymanager.commission.CommissionZLJCFragment;
import com.mellania.ejianli.ui.dailymanager.commission.RecheckTaskFragment;
import com.mellania.ejianli.ui.dailymanager.commission.SceneManageFragment;
import com.mellania.ejianli.ui.dailymanager.commission.TenderFragment;
import com.mellania.ejianli.ui.dailymanager.workloadmanage.CommissionWorkLoadManageFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.fragment.AQYHPDWaiteFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.fragment.DangerousCommissionTaskFragment;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：所有跳转条目所在页面
 */
public class CommissionItemActivity extends BaseActivity {

	/**
	 * Hosts a single pager page, chosen by the id of the NineInfo passed in the launching intent.
	 */
	private View view_top;
	private ImageView iv_back;
	private MainViewPager view_pager;
	private List<Fragment> fragments = new ArrayList<>();
	private TextView tv_title;
	private NineInfo nineInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_commission_item, R.id.ll_top, R.id.view_pager);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}

		// Order matters. initViewPager reads nineInfo and the bound views, so fetchIntent and
		// bindViews must run first. setListener needs the iv_back that bindViews assigns.
		fetchIntent();

		bindViews();

		initViewPager();

		setListener();

	}

	private void setListener() {

		iv_back.setOnClickListener(this);

	}

	private void fetchIntent() {

		// Callers must put a NineInfo under "nineInfo". Without it nineInfo stays null and
		// initViewPager fails on nineInfo.name.
		nineInfo = (NineInfo) getIntent().getSerializableExtra("nineInfo");

	}

	private void initViewPager() {


		tv_title.setVisibility(View.VISIBLE);
		// The title defaults to the item name; the id 1 branch may replace it.
		tv_title.setText(nineInfo.name);

		// Each id adds exactly one fragment. Ids with no case, such as 29, 30, 34 or anything
		// above 42, add none and leave the pager empty.
		switch (nineInfo.id) {
			case 1:
				// Construction units, supervision units and units flagged by
				// ChongQingSign.isOtherSign all get the inspection list. Every other unit gets the
				// signing list under the title "待签字".
				if (Util.isCurrentUnitIsShigongfang(this)) {//施工方
					fragments.add(CommissionJLParentInspectionFragment.newInstance(nineInfo));
				} else if (Util.isCurrentUnitIsJianli(this)) {
					fragments.add(CommissionJLParentInspectionFragment.newInstance(nineInfo));
				} else if (ChongQingSign.INSTANCE.isOtherSign(activity)) {//除了重庆特殊标示之外查进度检查
					fragments.add(CommissionJLParentInspectionFragment.newInstance(nineInfo));
				} else {
					tv_title.setText("待签字");
					fragments.add(new CommissionSGInspectionSignFragment());
				}
				break;
			case 2:
				fragments.add(new CommissionMeetingFragment());
				break;
			case 3:
				fragments.add(new CommissionInformFragment(1));
				break;
			case 4:
				fragments.add(new CommissionWorkCommunicationFragment());
				break;
			case 5:
				fragments.add(new CommissionYSJBFragment());
				break;
			case 6:
				fragments.add(new CommissionPlanManageFragment());
				break;
			case 7:
				fragments.add(new CommissionProcessCheckFragment());
				break;
			case 8:
				fragments.add(new CommissionPreWorkFragment());
				break;
			case 9:
				fragments.add(new CommissionAQJCManagerFragment());
				break;
			case 10:
				fragments.add(new CommissionMeasureFragment());
				break;
			case 11:
				fragments.add(new CommissionAQYSManagerFragment());
				break;
			case 12:
				fragments.add(new CommissionFHCheckFragment());
				break;
			case 13:
				fragments.add(DangerousCommissionTaskFragment.newInstance());
				break;
			case 14:
				fragments.add(new CommissionJGCheckFragment());
				break;
			case 15:
				fragments.add(new CommissionJFFragment());
				break;
			case 16:
				fragments.add(CommissionChangeAgreementSignFragment.newInstance());
				break;
			case 17:
				fragments.add(new CommissionYDJJFragment());
				break;
			case 18:
				fragments.add(new CommissionAQHBFragment());
				break;
			case 19:
				// Ids 19 and 20 share one fragment type and differ only in the string passed to
				// it.
				fragments.add(new CommissionZLJCFragment("3"));
				break;
			case 20:
				fragments.add(new CommissionZLJCFragment("0"));
				break;
			case 21:
				fragments.add(new CommissionHTManageFragment());
				break;
			case 22:
				fragments.add(new TenderFragment());
				break;
			case 23:
				fragments.add(new CommissionAnsweringFragment());
				break;
			case 24:
				fragments.add(new SceneManageFragment());
				break;
			case 25:
				fragments.add(new RecheckTaskFragment("1", "", false));
				break;
			case 26:
			// Ids 26 and 36 show the same inspection list as the first branches of id 1.
			case 36:
				fragments.add(CommissionJLParentInspectionFragment.newInstance(nineInfo));
				break;
			case 27:
				fragments.add(new CommissionInformFragment(2));
				break;
			case 28:
				fragments.add(new CommissionInformFragment(3));
				break;
			case 33:
				// Empty when no project group has been stored.
				String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
				WuliaoMatManListFragment wuliaoMatManListFragment = new WuliaoMatManListFragment();
				Bundle bundle = new Bundle();
				bundle.putString("project_group_id", project_group_id);

				// Supplier units request status "4"; every other unit requests "2".
				if (Util.isCurrentUnitIsGongYingShang(context)) {
					bundle.putString("status", "4");
				} else {
					bundle.putString("status", "2");
				}
				wuliaoMatManListFragment.setArguments(bundle);
				fragments.add(wuliaoMatManListFragment);
				break;
			case 31:
				fragments.add(new CommissionInspectionFragment());
				break;
			case 32:
				fragments.add(new CommissionInformFragment(4));
				break;
			case 35:
				fragments.add(new CommissionJianliQuarterReportFragment());
				break;
			case 37:
				fragments.add(new AQYHPDWaiteFragment("", 6));
				break;
			case 38:
				fragments.add(new CommissionHTPayFragment());
				break;
			case 39:
				fragments.add(new CommissionHTInvoiceLIstFragment());
				break;
			case 40:
				fragments.add(CommissionWorkLoadManageFragment.newInstance());
				break;
			case 41:
				// An empty id makes CommissionOAFragment send no projectGroupId, so id 41 lists
				// approvals without a project filter.
				fragments.add(CommissionOAFragment.newInstance(""));
				break;
			case 42:
				String project_group_id42 = SpUtils.getInstance(context).getString("project_group_id", "");
				// When no group id is stored this falls back to "", which gives the same
				// unfiltered list as id 41.
				fragments.add(CommissionOAFragment.newInstance(project_group_id42));
				break;
		}

		BaseFragmentPagerAdapter baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments);

		view_pager.setAdapter(baseFragmentPagerAdapter);
		// Every branch adds at most one page, so item 0 is the only page.
		view_pager.setCurrentItem(0);
	}

	private void bindViews() {

		view_pager = (MainViewPager) findViewById(R.id.view_pager);
		view_top = findViewById(R.id.view_top);
		// The top spacer shows only on API 21+, the same condition under which onCreate makes the
		// status bar transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}

		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		switch (v.getId()) {

			// The back icon only finishes; no result is set for the caller.
			case R.id.iv_back:

				finish();

				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
