package com.mellania.ejianli.ui.jlhl.yjgl;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：应急处置管理首页
 */
public class ContingencyManageActivity extends BaseActivity {
	private TabLayout tab_layout;
	private MainViewPager view_pager;
	private ImageView iv_back, iv_more, iv_contingency_alert;
	private List<Fragment> fragments = new ArrayList<>();
	private List<String> tabTitles = new ArrayList<>();
	private View view_top;
	private String project_group_id;
	private ContingencyCountBean.CountBean countBean;
	private TextView tv_title;
	public String status_a, status_b, status_c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_contingency_manage, R.id.ll_top, R.id.view_pager);
		// Matches the API 21 check in bindViews, so view_top is shown only where the status bar
		// has been made transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		fetchIntent();
		bindViews();
		initViewPager();
		setListener();
		browseRecordAdd("77");
	}

	private void fetchIntent() {
		project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
	}

	private void bindViews() {
		view_pager = (MainViewPager) this.findViewById(R.id.view_pager);
		tab_layout = (TabLayout) this.findViewById(R.id.tab_layout);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_more = (ImageView) findViewById(R.id.iv_more);
		iv_contingency_alert = (ImageView) findViewById(R.id.iv_contingency_alert);
		view_top = findViewById(R.id.view_top);
		tv_title = (TextView) findViewById(R.id.tv_title);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		iv_more.setOnClickListener(this);
		iv_contingency_alert.setOnClickListener(this);
		// Color changes go through each tab's custom tv_name, so every tab must already have its
		// custom view set before selection changes fire.
		tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				view_pager.setCurrentItem(tab.getPosition());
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_more:
				showMorePW();
				break;
			case R.id.iv_contingency_alert:
				startActivity(new Intent(context, NewContingencyActivity.class));
				break;
		}
	}

	/**
	 * Builds a new popup on every tap; each item dismisses it before starting its activity.
	 */
	private void showMorePW() {
		final PopupWindow pw_order = new PopupWindow(context);
		View view = View.inflate(context, R.layout.pw_contingency_manage, null);
		TextView tv_handbook = (TextView) view.findViewById(R.id.tv_handbook);
		TextView tv_group = (TextView) view.findViewById(R.id.tv_group);
		tv_handbook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_order.dismiss();
				Intent intent = new Intent(context, ContingencyHandbookActivity.class);
				startActivity(intent);
			}
		});
		tv_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_order.dismiss();
				Intent intent = new Intent(context, ContingencyGroupActivity.class);
				startActivity(intent);
			}
		});
		pw_order.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_order.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_order.setContentView(view);
		// 必须设置背景才能触发外部点击事件
		pw_order.setBackgroundDrawable(new BitmapDrawable());
		pw_order.setFocusable(true);
		pw_order.setOutsideTouchable(true);
		pw_order.setAnimationStyle(R.style.AnimationPreview);
		// Below API 24 the popup drops down under iv_more; from 24 on it is placed at a fixed
		// offset of 16, 190 from the window's top-right instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			pw_order.showAsDropDown(iv_more, 0, 0);
		} else {
			pw_order.showAtLocation(iv_more, Gravity.TOP | Gravity.RIGHT, 16, 190);
		}
	}

	/**
	 * Titles and status codes are paired by position: "已开启" is status "1", "处理中" is "2", "已终止" is
	 * "3". getNumber matches counts by title text, so renaming a title also needs a change there.
	 */
	private void initViewPager() {
		tabTitles.add("已开启");
		tabTitles.add("处理中");
		tabTitles.add("已终止");
		fragments.add(new ContingencyManageFragment("1"));
		fragments.add(new ContingencyManageFragment("2"));
		fragments.add(new ContingencyManageFragment("3"));
		CommissionAdapter adapter = new CommissionAdapter(getSupportFragmentManager());
		view_pager.setAdapter(adapter);
		view_pager.setCurrentItem(0);
		tab_layout.setupWithViewPager(view_pager);
		//根据tab的个数设置TabLayout的模式
		if (tabTitles.size() > 4) {//如果tab个数多余4个，则设置模式为可滑动
			tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
		} else {//否则为不可滑动
			tab_layout.setTabMode(TabLayout.MODE_FIXED);
		}
		// Tabs exist only after setupWithViewPager, so custom views can be attached here and not
		// earlier.
		setLayoutStyle(true);
	}

	/**
	 * Pass true only once, to attach custom views; false reuses the existing ones and just
	 * refreshes title, selected color and badge.
	 */
	private void setLayoutStyle(boolean custom) {
		for (int i = 0; i < fragments.size(); i++) {
			TabLayout.Tab tab = tab_layout.getTabAt(i);
			if (custom) {
				//为tab设置自定义布局并初始化控件
				if (tabTitles.size() > 4) {//根据tab个数选择布局
					tab.setCustomView(R.layout.tab_item_add);
				} else {
					tab.setCustomView(R.layout.tab_item_add_two);
				}
			}

			TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
			RelativeLayout rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
			TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);
			//设置标题
			tv_name.setText(tabTitles.get(i));
			//对当前选中tab的颜色进行单独设置
			if (i == view_pager.getCurrentItem()) {
				tv_name.setTextColor(getResources().getColor(R.color.bg_red));
			}
			//设置数目角标
			if (countBean != null) {
				String result = getNumber(tabTitles.get(i), countBean);
				// An empty or non-positive count hides the badge; e.g. "0" hides it, "150" shows
				// "99+", "42" shows "42".
				if (TextUtils.isEmpty(result) || Integer.parseInt(result) <= 0) {//为空不显示
					rl_count.setVisibility(View.GONE);
				} else {//显示
					rl_count.setVisibility(View.VISIBLE);
					//数目超过99时显示99+
					if (Integer.parseInt(result) > 99) {
						tv_count.setText("99+");
					} else {
						tv_count.setText(result);
					}
				}
			}
		}
	}

	class CommissionAdapter extends FragmentPagerAdapter {
		public CommissionAdapter(FragmentManager fm) {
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
	protected void onResume() {
		super.onResume();
		// Counts are refetched on every resume, so badges update after returning from a child
		// screen.
		getNumber();
	}

	/**
	 * 获得数目
	 */
	private void getNumber() {
		String token = SpUtils.getInstance(getApplication()).get("token", null);
		String getEmergencyCount = ConstantUtils.getEmergencyCount;
		HttpUtils utils = new HttpUtils();
		// A zero cache expiry keeps the GET from being answered from the xUtils cache, so fresh
		// counts arrive each time.
		utils.configCurrentHttpCacheExpiry(0L);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);

		utils.send(HttpRequest.HttpMethod.GET, getEmergencyCount, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag", s.toString() + e.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					switch (errcode) {
						case "200":
							ContingencyCountBean bean = new Gson().fromJson(msg, ContingencyCountBean.class);
							countBean = bean.count;
							//设置头部
							setLayoutStyle(false);
						default:
							break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 根据title 获得相应的数目
	 *
	 * @param title
	 * @param countBean
	 * @return
	 */
	private String getNumber(String title, ContingencyManageActivity.ContingencyCountBean.CountBean countBean) {
		if ("已开启".equals(title) && !TextUtils.isEmpty(countBean.status_a) && Integer.parseInt(countBean.status_a) > 0) {
			return countBean.status_a;
		} else if ("处理中".equals(title) && !TextUtils.isEmpty(countBean.status_b) && !TextUtils.isEmpty(countBean.status_b)) {
			return countBean.status_b;
		} else if ("已终止".equals(title) && !TextUtils.isEmpty(countBean.status_c) && Integer.parseInt(countBean.status_c) > 0) {
			return countBean.status_c;
		}
		return "";
	}


	/**
	 * Gson target for the "msg" payload: {"count": {"status_a", "status_b", "status_c"}}, with
	 * counts held as strings.
	 */
	class ContingencyCountBean implements Serializable {
		public ContingencyCountBean.CountBean count;

		public class CountBean implements Serializable {
			public String status_a;
			public String status_b;
			public String status_c;
		}
	}
}
