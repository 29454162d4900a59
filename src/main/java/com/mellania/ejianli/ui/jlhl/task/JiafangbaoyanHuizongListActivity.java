package com.mellania.ejianli.ui.jlhl.task;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.RequestResultBean;
import com.mellania.ejianli.fragment.ShigongBaoyanTaskFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter.ConstructionInspectionPresenter;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class JiafangbaoyanHuizongListActivity extends BaseActivity {

	private ImageView iv_back;
	private TextView tv_title;
	private ImageView iv_add;
	private View view_top;
	private TabLayout tab_layout;
	private TextView tv_floor_name;
	private MainViewPager vp;
	private ImageView iv_daiqianzi;
	private RelativeLayout rl_floor_name;
	private ImageView iv_gaizhang;
	private TextView tv_sign_count;
	private RelativeLayout rl_gaizhang;
	private TextView tv_gaizhang_count;

	private String projectId;
	private String projectName;

	private RequestResultBean requestResultBean;
	private int selectStateIndex = 0;
	private int selectShaixuanIndex = 0;
	private int constructor_visible = -1;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private List<OnFragmentRefreshListener> freshList = new ArrayList<OnFragmentRefreshListener>();

	private final int TO_SELECT_FLOOR = 0;
	private final int TO_ADD = 1;
	private List<String> tabTitles = new ArrayList<String>();
	/**
	 * Query condition for each tab, matched by index to tabTitles in initDatas and to freshList in
	 * refreshData. Reordering either list without the other sends a tab the wrong condition.
	 */
	int[] conditionArr = new int[]{6, 1, 2, 7, 3, 8};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.jiafang_shigongbaoyan_huizong_list, R.id.ll_top, R.id.rl_content);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 透明状态栏
			StatusBarUtil.setImgTransparent(this);
		}

		fetchIntent();
		bindViews();
		initDatas();
		bindListeners();
		iv_add.setVisibility(View.VISIBLE);
		browseRecordAdd("29");
		iv_add.setImageResource(R.drawable.new_more);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start too, because onResume follows onCreate. The counts are therefore
		// refetched each time the screen returns to the foreground.
		getData();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private void getData() {
		loadStart();
		addXUtilThread(ConstructionInspectionPresenter.getInspectBacklogCount(context, projectId, new OnRequestListener<RequestResultBean>() {
			@Override
			public void onSuccess(RequestResultBean resultData) {
				loadSuccess();
				requestResultBean = resultData;
				// Tab badges and the two header counters are all refreshed from the same response.
				setLayoutStyle(requestResultBean);
				if (!TextUtils.isEmpty(requestResultBean.toSign + "") && requestResultBean.toSign > 0) {
					// Same 99+ cap as the tab badges. A zero or negative count hides the counter.
					tv_sign_count.setText(((requestResultBean.toSign > 99) ? "99+" : requestResultBean.toSign) + "");
					tv_sign_count.setVisibility(View.VISIBLE);
				} else {
					tv_sign_count.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(requestResultBean.toSeal + "") && requestResultBean.toSeal > 0) {
					tv_gaizhang_count.setText(((requestResultBean.toSeal > 99) ? "99+" : requestResultBean.toSeal) + "");
					tv_gaizhang_count.setVisibility(View.VISIBLE);
				} else {
					tv_gaizhang_count.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(String msg) {
				// Replaces the content area with the no-network state. onReloadClick then retries
				// through getData.
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				loadNonet();
			}

			@Override
			public void onTimeOut(String jsonResult) {

			}
		}));
	}

	private void bindViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		view_top = findViewById(R.id.view_top);
		// Matches the transparent status bar set in onCreate on the same API level, so the top
		// spacer only takes room when content draws under the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);

		} else {
			view_top.setVisibility(View.GONE);
		}
		tab_layout = (TabLayout) findViewById(R.id.tab_layout);
		tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
		vp = (MainViewPager) findViewById(R.id.vp);
		iv_daiqianzi = (ImageView) findViewById(R.id.iv_daiqianzi);
		rl_floor_name = (RelativeLayout) findViewById(R.id.rl_floor_name);
		iv_gaizhang = (ImageView) findViewById(R.id.iv_gaizhang);
		tv_sign_count = (TextView) findViewById(R.id.tv_sign_count);
		rl_gaizhang = (RelativeLayout) findViewById(R.id.rl_gaizhang);
		tv_gaizhang_count = (TextView) findViewById(R.id.tv_gaizhang_count);

		if (ChongQingSign.INSTANCE.isOtherSign(activity)) {
			rl_gaizhang.setVisibility(View.VISIBLE);
		}
	}

	private void initDatas() {
		projectId = SpUtils.getInstance(context).getString("project_id", "");
		projectName = SpUtils.getInstance(context).getString("project_name", "");
		tv_floor_name.setText(SpUtils.getInstance(context).getString("project_name", ""));
		String proname = SpUtils.getInstance(context).getString("proname", "");
		tv_title.setText(proname);

		tabTitles.add("待报验");
		tabTitles.add("报验中");
		tabTitles.add("待验收");
		tabTitles.add("驳回");
		tabTitles.add("验收中");
		tabTitles.add("已验收");
		// fragmentList and freshList are filled in the same loop, so index i refers to the same
		// fragment in both lists.
		for (int i = 0; i < tabTitles.size(); i++) {
			ShigongBaoyanTaskFragment fragment = new ShigongBaoyanTaskFragment();
			Bundle bundle = new Bundle();
			bundle.putString("projectId", projectId);
			bundle.putInt("constructor_visible", constructor_visible);
			bundle.putInt("condition", conditionArr[i]);
			bundle.putString("all", "1");
			fragment.setArguments(bundle);
			fragmentList.add(fragment);
			freshList.add(fragment);
		}
		// After recreation the pager shows the fragments the manager restored, so the lists must hold those.
		for (int i = 0; i < fragmentList.size(); i++) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
			if (restored != null) {
				fragmentList.set(i, restored);
				freshList.set(i, (OnFragmentRefreshListener) restored);
			}
		}

		vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		vp.setCurrentItem(0);
		// Keeps all six pages alive (limit 5), so every fragment exists when refreshData calls
		// back into it by index.
		vp.setOffscreenPageLimit(fragmentList.size() - 1);
		tab_layout.setupWithViewPager(vp);
		// With six titles this always takes the scrollable branch. The layout chosen in
		// setLayoutStyle uses the same threshold.
		if (tabTitles.size() > 4) {
			tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
		} else {
			tab_layout.setTabMode(TabLayout.MODE_FIXED);
		}
		// Must run after setupWithViewPager, because tabs exist only from then on and getTabAt
		// would return null before that. Passing null builds titles and custom views without
		// touching any count badge.
		setLayoutStyle(null);
	}

	private void setLayoutStyle(RequestResultBean resultData) {
		for (int i = 0; i < fragmentList.size(); i++) {
			TabLayout.Tab tab = tab_layout.getTabAt(i);
			// The custom view is inflated once and reused on later calls, so repeated refreshes
			// only update text and badges.
			if (tab.getCustomView() == null) {
				if (tabTitles.size() > 4) {
					tab.setCustomView(R.layout.tab_item_add);
				} else {
					tab.setCustomView(R.layout.tab_item_add_two);
				}
			}
			TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
			RelativeLayout rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
			TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);
			tv_name.setText(tabTitles.get(i));
			// The selection listener does not fire for the initial page, so the starting tab is
			// coloured here instead.
			if (i == vp.getCurrentItem()) {
				tv_name.setTextColor(getResources().getColor(R.color.bg_red));
			}
			// Tabs for which getNumber returns an empty string (验收中, 已验收) have their badge hidden
			// once data arrives.
			if (resultData != null) {
				String number = getNumber(tabTitles.get(i), resultData);
				if (!TextUtils.isEmpty(number) && Integer.parseInt(number) > 0) {
					rl_count.setVisibility(View.VISIBLE);
					// Counts above 99 are capped for display, for example 150 shows as "99+".
					if (Integer.parseInt(number)>99){
						tv_count.setText("99+");
					}else {
						tv_count.setText(number);
					}
				} else {
					rl_count.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Matches by tab title text, so renaming a title in initDatas without renaming it here
	 * silently drops its badge.
	 */
	private String getNumber(String title, RequestResultBean resultData) {
		if ("待报验".equals(title) && !TextUtils.isEmpty(resultData.cond7 + "") && resultData.cond7 > 0) {
			return resultData.cond7 + "";
		} else if ("待验收".equals(title) && !TextUtils.isEmpty(resultData.cond2 + "") && resultData.cond2 > 0) {
			return resultData.cond2 + "";
		} else if ("驳回".equals(title) && !TextUtils.isEmpty(resultData.cond8 + "") && resultData.cond8 > 0) {
			return resultData.cond8 + "";
		} else if ("报验中".equals(title) && !TextUtils.isEmpty(resultData.cond3 + "") && resultData.cond1 > 0) {
			return resultData.cond1 + "";
		} else {
			return "";
		}
	}

	private void bindListeners() {
		rl_gaizhang.setOnClickListener(this);
		iv_daiqianzi.setOnClickListener(this);
		rl_floor_name.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				int index = tab.getPosition();
				vp.setCurrentItem(index);
				TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
				tv_name.setTextColor(getResources().getColor(R.color.bg_red));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
				tv_name.setTextColor(getResources().getColor(R.color.font_gray));
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	/**
	 * Hands out the prebuilt fragments from fragmentList rather than creating new ones per
	 * position.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		List<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_add:
				showPop();
				break;
			case R.id.iv_daiqianzi:
				startActivity(new Intent(context, ShigongbaoyanSignHuizongListActivity.class));
				break;
			case R.id.rl_gaizhang:
				startActivity(new Intent(context, ShigongbaoyanSign2HuizongListActivity.class));
				break;
			case R.id.rl_floor_name:
				Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
				intent.putExtra("moduleId", "29");
				startActivityForResult(intent, TO_SELECT_FLOOR);
				break;
			default:
				break;
		}
	}

	private void showPop() {
		List<String> titleList = new ArrayList<String>();
		List<Integer> resourceList = new ArrayList<Integer>();
		List<View.OnClickListener> actionList = new ArrayList<View.OnClickListener>();
		titleList.add("搜      索");
		titleList.add("使用帮助");

		resourceList.add(R.drawable.search);
		resourceList.add(R.drawable.function_introduction_icon);

		View.OnClickListener searchListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SgbySearchActivity.class);
				startActivity(intent);
			}
		};
		View.OnClickListener instructionListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseModel.getIntroduce(JiafangbaoyanHuizongListActivity.this, 0, null, "29", Util.getVersionName(context), "android");
			}
		};
		actionList.add(searchListener);
		actionList.add(instructionListener);
		BasePopWindow pop = new BasePopWindow(context, titleList, resourceList, actionList, 3, 0, 0);
		pop.setTextColor(ContextCompat.getColor(context, R.color.white));
		pop.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
		pop.showPopupWindow(iv_add);
	}

	private void fetchIntent() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_SELECT_FLOOR && resultCode == RESULT_OK && data != null) {
			// The chosen project is saved through Util.saveProjectInfor, which presumably persists
			// it for other screens, and it is pushed to every page without rebuilding the adapter.
			projectId = data.getStringExtra("id");
			projectName = data.getStringExtra("name");
			Util.saveProjectInfor(context, projectId, projectName);
			tv_floor_name.setText(projectName);
			refreshData();
		} else if (requestCode == TO_ADD && resultCode == RESULT_OK && data != null) {
			selectShaixuanIndex = data.getIntExtra("selectShaixuanIndex", selectShaixuanIndex) + 1;
			refreshData();
		}
	}

	private void refreshData() {
		// Passes the same three values as the initDatas bundle, as a positional list, using the
		// condition at the same index.
		for (int i = 0; i < freshList.size(); i++) {
			OnFragmentRefreshListener listener = freshList.get(i);
			List<Object> list = new ArrayList<Object>();
			list.add(projectId);
			list.add(constructor_visible);
			list.add(conditionArr[i]);
			listener.onRefreshFragment(list);
		}
	}
}
