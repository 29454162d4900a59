package com.mellania.ejianli.ui.qualitymanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.InspectionNumBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QualityJFInspectionFragment extends BaseFragment {
	private static final int NEW_INSPECTION = 1;
	private TabLayout tab_layout;
	private MainViewPager view_pager;
	private List<Fragment> fragments = new ArrayList<>();
	private List<String> tabTitles = new ArrayList<>();
	private String token;
	private String unit_type;
	private View view;
	private HttpHandler<String> handler;
	private String my_task_range;
	private String model;

	public QualityJFInspectionFragment() {
	}

	/**
	 * The values are kept in the arguments, so a page restored after recreation lists the same
	 * tasks.
	 */
	public QualityJFInspectionFragment(String my_task_range, String model) {
		Bundle bundle = new Bundle();
		bundle.putString("my_task_range", my_task_range);
		bundle.putString("model", model);
		setArguments(bundle);
	}

	@Override
	public View initView() {
		my_task_range = getArguments().getString("my_task_range");
		model = getArguments().getString("model");
		view = createViewLoad(R.layout.fragment_quality_jlsg_inspection, 0, 0);
		fetchIntent();
		bindView();
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		// initViewPager installs the custom tab views before setListener runs. The listener reads
		// tv_name from each tab's custom view, so this order must hold.
		initViewPager();
		setListener();
	}

	private void fetchIntent() {
		// Read once when the view is created. getTypeNum reads the token again on each call.
		token = SpUtils.getInstance(context).getString("token", "");
		unit_type = SpUtils.getInstance(context).getString("unit_type", "");
	}

	private void bindView() {
		tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
		view_pager = (MainViewPager) view.findViewById(R.id.view_pager);
	}

	private void setListener() {
		tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				view_pager.setCurrentItem(tab.getPosition());
				((TextView)tab.getCustomView().findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.bg_red));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				((TextView)tab.getCustomView().findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.font_gray));
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	private void initViewPager() {
		// The second argument is the status filter for each tab. These instances must be added to
		// fragments in the same order as tabTitles.
		QualityInspectionFragment fragmentAll = new QualityInspectionFragment("0","0", model, my_task_range, this); // 全部
		QualityInspectionFragment fragmentEditing = new QualityInspectionFragment("0","-1", model, my_task_range, this); // 编辑中
		QualityInspectionFragment fragmentPendingCheck = new QualityInspectionFragment("0","1", model, my_task_range, this); // 待检查
		QualityInspectionFragment fragmentCheckPendingConfirm = new QualityInspectionFragment("0","2", model, my_task_range, this); // 检查待确认
		QualityInspectionFragment fragmentPendingHandle = new QualityInspectionFragment("0","4", model, my_task_range, this); // 待处理
		QualityInspectionFragment fragmentPendingRectify = new QualityInspectionFragment("0","5", model, my_task_range, this); // 待整改
		QualityInspectionFragment fragmentRectifyPendingConfirm = new QualityInspectionFragment("0","6", model, my_task_range, this); // 整改待确认
		QualityInspectionFragment fragmentPendingRecheck = new QualityInspectionFragment("0","7", model, my_task_range, this); // 待复查
		QualityInspectionFragment fragmentClosed = new QualityInspectionFragment("0","8", model, my_task_range, this); // 已销项
		QualityInspectionFragment fragmentVoided = new QualityInspectionFragment("0","-2", model, my_task_range, this); // 已作废

		tabTitles.add("全部");
		tabTitles.add("编辑中");
		tabTitles.add("待检查");
		tabTitles.add("检查待确认");
		tabTitles.add("待处理");
		tabTitles.add("待整改");
		tabTitles.add("整改待确认");
		tabTitles.add("待复查");
		tabTitles.add("已销项");
		tabTitles.add("已作废");

		fragments.add(fragmentAll);
		fragments.add(fragmentEditing);
		fragments.add(fragmentPendingCheck);
		fragments.add(fragmentCheckPendingConfirm);
		fragments.add(fragmentPendingHandle);
		fragments.add(fragmentPendingRectify);
		fragments.add(fragmentRectifyPendingConfirm);
		fragments.add(fragmentPendingRecheck);
		fragments.add(fragmentClosed);
		fragments.add(fragmentVoided);

		InspectionAdapter adapter = new InspectionAdapter(getChildFragmentManager());
		view_pager.setAdapter(adapter);
		view_pager.setCurrentItem(0);
		// Keeps up to three pages on each side of the current page alive while swiping.
		view_pager.setOffscreenPageLimit(3);
		// setupWithViewPager rebuilds the tabs from the adapter. The adapter supplies no page
		// titles, so the custom views set afterwards carry the names. This call must come after
		// setAdapter.
		tab_layout.setupWithViewPager(view_pager);

		tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
		setLayoutStyle(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Counts are fetched again on every resume, so badges refresh after the user returns from
		// another screen.
		getTypeNum();
	}

	private void getTypeNum() {
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getJtPatrolBacklogCount;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("model", model);
		params.addQueryStringParameter("task_type", "0");
		params.addQueryStringParameter("my_task_range", my_task_range);
		HttpUtils utils = new HttpUtils();
		handler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				// The loading state ends before parsing, so it also ends if the response fails to
				// parse.
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// msg holds the counts JSON. Other errcodes and failed requests leave the
					// current badges unchanged.
					if (errcode.equals("200")) {
						InspectionNumBean data = JsonUtils.ToGson(msg, InspectionNumBean.class);
						if (data != null) {
							setLayoutStyle(data);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
			}
		});
	}

	/**
	 * Called once with null from initViewPager to install the custom tab views and titles, and
	 * again after each successful count request. Tab i, tabTitles i and fragments i must all
	 * describe the same status.
	 */
	private void setLayoutStyle(InspectionNumBean data) {
		for (int i = 0; i < fragments.size(); i++) {
			TabLayout.Tab tab1 = tab_layout.getTabAt(i);
			if (tab1.getCustomView() == null) {
				tab1.setCustomView(R.layout.tab_item_add);
			}
			TextView tv_name = (TextView) tab1.getCustomView().findViewById(R.id.tv_name);
			RelativeLayout rl_count = (RelativeLayout) tab1.getCustomView().findViewById(R.id.rl_count);
			TextView tv_count = (TextView) tab1.getCustomView().findViewById(R.id.tv_count);

			tv_name.setText(tabTitles.get(i));
			if (i == view_pager.getCurrentItem()) {
				tv_name.setTextColor(getResources().getColor(R.color.bg_red));
			}

			// With null data the badge visibility is left as the layout inflated it.
			if (data != null) {
				String value = getNumber(tabTitles.get(i), data);
				// Counts must be decimal integer strings, or parseInt throws.
				if (!TextUtils.isEmpty(value) && Integer.parseInt(value) > 0) {
					rl_count.setVisibility(View.VISIBLE);
					// For example, "150" shows "99+" and "7" shows "7".
					if (Integer.parseInt(value) > 99) {
						tv_count.setText("99+");
					} else {
						tv_count.setText(value);
					}
				} else {
					rl_count.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Finds a tab's count by its exact title, so a renamed tab stops showing a badge. 全部 and 已作废
	 * have no branch and always get "", which hides their badge. Counts that are empty, zero or
	 * negative also give "".
	 */
	private String getNumber(String name, InspectionNumBean data) {
		if ("编辑中".equals(name) && !TextUtils.isEmpty(data.status_) && Integer.parseInt(data.status_) > 0) {
			return data.status_;
		}else if ("待检查".equals(name) && !TextUtils.isEmpty(data.status_1) && Integer.parseInt(data.status_1) > 0) {
			return data.status_1;
		}else if ("检查待确认".equals(name) && !TextUtils.isEmpty(data.status_2) && Integer.parseInt(data.status_2) > 0) {
			return data.status_2;
		}else if ("待处理".equals(name) && !TextUtils.isEmpty(data.status_4) && Integer.parseInt(data.status_4) > 0) {
			return data.status_4;
		}else if ("待整改".equals(name) && !TextUtils.isEmpty(data.status_5) && Integer.parseInt(data.status_5) > 0) {
			return data.status_5;
		}else if ("整改待确认".equals(name) && !TextUtils.isEmpty(data.status_6) && Integer.parseInt(data.status_6) > 0) {
			return data.status_6;
		}else if ("待复查".equals(name) && !TextUtils.isEmpty(data.status_7) && Integer.parseInt(data.status_7) > 0) {
			return data.status_7;
		}else if ("已销项".equals(name) && !TextUtils.isEmpty(data.status_8) && Integer.parseInt(data.status_8) > 0) {
			return data.status_8;
		}
		return "";
	}

	class InspectionAdapter extends FragmentPagerAdapter{
		public InspectionAdapter(FragmentManager fm){
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The adapter returns the same instances created in initViewPager, indexed by tab
			// position.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.cancel();
	}
}
