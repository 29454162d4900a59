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

/**
 * @desc 检查巡查
 */
public class QualityJLSGInspectionFragment extends BaseFragment {

	private View view;
	private TabLayout tab_layout;
	private MainViewPager view_pager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> tabTitles = new ArrayList<String>();
	private String token;
	private String unit_type;
	private HttpHandler<String> handler;
	private static final int NEW_INSPECTION = 1;
	private String task_type;
	private String model;

	public QualityJLSGInspectionFragment() {
	}

	/**
	 * task_type and model are passed unchanged to every child list and to the count request, so
	 * one instance serves one task type and module. They are kept in the arguments, so a page
	 * restored after recreation lists the same tasks.
	 */
	public QualityJLSGInspectionFragment(String task_type, String model) {
		super();
		Bundle bundle = new Bundle();
		bundle.putString("task_type", task_type);
		bundle.putString("model", model);
		setArguments(bundle);
	}

	@Override
	public View initView() {
		task_type = getArguments().getString("task_type");
		model = getArguments().getString("model");
		// The root view has to exist before bindView looks up the tab layout and pager inside it.
		view = createViewLoad(R.layout.fragment_quality_jlsg_inspection, 0, 0);
		fetchIntent();
		bindView();
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		// The pager must be set up before the listener is added. setupWithViewPager rebuilds the
		// tabs, and setLayoutStyle then gives each tab the custom view that the listener reads
		// tv_name from.
		initViewPager();
		setListener();
	}

	private void fetchIntent() {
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
				TextView name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
				name.setTextColor(getResources().getColor(R.color.bg_red));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
				name.setTextColor(getResources().getColor(R.color.font_gray));
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	private void initViewPager() {
		// The second argument is the status filter for each list. The fragments list and tabTitles
		// are matched by index, so both must be added in the same order.
		QualityInspectionFragment fragment_all = new QualityInspectionFragment(task_type, "0", model, "", this);
		QualityInspectionFragment fragment_editing = new QualityInspectionFragment(task_type, "-1", model, "", this);
		QualityInspectionFragment fragment_to_check = new QualityInspectionFragment(task_type, "1", model, "", this);
		QualityInspectionFragment fragment_to_confirm = new QualityInspectionFragment(task_type, "2", model, "", this);
		QualityInspectionFragment fragment_to_handle = new QualityInspectionFragment(task_type, "4", model, "", this);
		QualityInspectionFragment fragment_to_rectify = new QualityInspectionFragment(task_type, "5", model, "", this);
		QualityInspectionFragment fragment_to_rectify_ok = new QualityInspectionFragment(task_type, "6", model, "", this);
		QualityInspectionFragment fragment_to_re_examine = new QualityInspectionFragment(task_type, "7", model, "", this);
		QualityInspectionFragment fragment_to_cancel = new QualityInspectionFragment(task_type, "8", model, "", this);
		QualityInspectionFragment fragment_to_invalid = new QualityInspectionFragment(task_type, "-2", model, "", this);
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
		fragments.add(fragment_all);
		fragments.add(fragment_editing);
		fragments.add(fragment_to_check);
		fragments.add(fragment_to_confirm);
		fragments.add(fragment_to_handle);
		fragments.add(fragment_to_rectify);
		fragments.add(fragment_to_rectify_ok);
		fragments.add(fragment_to_re_examine);
		fragments.add(fragment_to_cancel);
		fragments.add(fragment_to_invalid);
		InspectionAdapter adapter = new InspectionAdapter(getChildFragmentManager());
		view_pager.setAdapter(adapter);
		view_pager.setCurrentItem(0);
		// This keeps three pages on each side of the current one alive instead of the default one.
		view_pager.setOffscreenPageLimit(3);
		// The tabs are built from the adapter count. Their visible titles come from the custom
		// views set in setLayoutStyle, because the adapter does not override getPageTitle.
		tab_layout.setupWithViewPager(view_pager);
		tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);

		// With a null bean, only titles and the selected colour are drawn and badge visibility is
		// left untouched. Counts arrive later from getTypeNum.
		setLayoutStyle(null);
	}

	class InspectionAdapter extends FragmentPagerAdapter {

		public InspectionAdapter(FragmentManager fm) {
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
	public void onResume() {
		super.onResume();
		// Badge counts are requested again every time the fragment resumes.
		getTypeNum();
	}

	private void getTypeNum() {
		// This reads the token again with a null default. If it was never stored, the
		// Authorization header is sent with a null value.
		String token = SpUtils.getInstance(context).get("token", null);
		String myJianLiNumString = ConstantUtils.getJtPatrolBacklogCount;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("model", model);
		params.addQueryStringParameter("task_type", task_type);
		handler = new HttpUtils().send(HttpRequest.HttpMethod.GET, myJianLiNumString, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				UtilLog.e("tag", info.result.toString());
				// The loading state is cleared before the body is parsed, whatever errcode says.
				loadSuccess();
				JSONObject object;
				try {
					object = new JSONObject(info.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					// errcode is compared as a string. msg holds the JSON for the counts bean. On
					// any other code, a parse error or onFailure, the badges keep whatever they
					// showed before.
					if (errcode.equals("200")) {
						InspectionNumBean numBean = JsonUtils.ToGson(msg, InspectionNumBean.class);
						if (numBean != null) {
							setLayoutStyle(numBean);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
			}
		});

	}

	/**
	 * Each tab's custom view is inflated only on the first call and reused on every refresh. Only
	 * the current tab is coloured here. The tab listener resets the others to gray.
	 */
	private void setLayoutStyle(InspectionNumBean numBean) {

		TextView name;
		TextView tv_count;
		RelativeLayout rl_count;
		for (int i = 0; i < fragments.size(); i++) {
			TabLayout.Tab tab = tab_layout.getTabAt(i);
			if (tab.getCustomView() == null) {
				tab.setCustomView(R.layout.tab_item_add);
			}
			name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
			rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
			tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);
			name.setText(tabTitles.get(i));
			if (i == view_pager.getCurrentItem()) {
				name.setTextColor(getResources().getColor(R.color.bg_red));
			}
			if (numBean != null) {
				String count = getNumber(tabTitles.get(i), numBean);
				// A count must be a decimal integer string, because parseInt throws otherwise. For
				// example, "150" shows "99+", "42" shows "42", and "" or "0" hides the badge.
				if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
					rl_count.setVisibility(View.VISIBLE);
					if (Integer.parseInt(count) > 99) {
						tv_count.setText("99+");
					} else {
						tv_count.setText(count);
					}
				} else {
					rl_count.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * The lookup is keyed by the displayed tab title, so renaming a title in initViewPager
	 * silently drops its badge. "全部" and "已作废" have no branch and always return "", as does any
	 * count of zero or less.
	 */
	private String getNumber(String s, InspectionNumBean numBean) {
		if ("编辑中".equals(s)) {
			if (!TextUtils.isEmpty(numBean.status_) && Integer.parseInt(numBean.status_) > 0) {
				return numBean.status_;
			}
		} else if ("待检查".equals(s)) {
			if (!TextUtils.isEmpty(numBean.status_1) && Integer.parseInt(numBean.status_1) > 0) {
				return numBean.status_1;
			}
		} else if ("检查待确认".equals(s)) {
			if (!TextUtils.isEmpty(numBean.status_2) && Integer.parseInt(numBean.status_2) > 0) {
				return numBean.status_2;
			}
		} else if ("待处理".equals(s)) {
			if (!TextUtils.isEmpty(numBean.status_4) && Integer.parseInt(numBean.status_4) > 0) {
				return numBean.status_4;
			}
		} else if ("待整改".equals(s)) {
			if (!TextUtils.isEmpty(numBean.status_5) && Integer.parseInt(numBean.status_5) > 0) {
				return numBean.status_5;
			}
		} else if ("整改待确认".equals(s)) {
			if (!TextUtils.isEmpty(numBean.status_6) && Integer.parseInt(numBean.status_6) > 0) {
				return numBean.status_6;
			}
		} else if ("待复查".equals(s)) {
			if (!TextUtils.isEmpty(numBean.status_7) && Integer.parseInt(numBean.status_7) > 0) {
				return numBean.status_7;
			}
		} else if ("已销项".equals(s)) {
			if (!TextUtils.isEmpty(numBean.status_8) && Integer.parseInt(numBean.status_8) > 0) {
				return numBean.status_8;
			}
		}
		return "";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This stops a pending count request from calling back into a destroyed fragment.
		handler.cancel();
	}

}
