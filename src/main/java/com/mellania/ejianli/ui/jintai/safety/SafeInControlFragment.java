package com.mellania.ejianli.ui.jintai.safety;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentType;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeInControlFragment extends BaseFragment {

	/**
	 * fragments and titles are parallel lists: tab i shows titles[i] and hosts fragments[i]. Both
	 * check isCurrentUnitIsShenJi, and the two checks must agree or every tab after the first is
	 * shifted by one.
	 */
	private List<SafetyFragment> fragments = new ArrayList<>();
	private TabLayout tl_type;
	private ViewPager vp_content;
	private LinearLayout ll_content;
	private List<String> titles = new ArrayList<>();
	private View view;
	private int internal_control;
	private int myall = 0;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_safe_incontrol, 0, R.id.ll_content);
		fetchIntent();
		bindViews();
		initViewPager();
		bindListener();
		getjtSafetyEnvironmentInspectionTypes();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the badge counts refresh when the user returns to this page.
		getTypeNum();
	}

	/**
	 * Passing null leaves the badges as they are and only refreshes the tab names. The custom tab
	 * view is inflated once and reused on later calls.
	 */
	private void setLayoutStyle(SafetyEnvir safetyEnvir) {
		for (int i = 0; i < fragments.size(); i++) {
			TabLayout.Tab tabAt = tl_type.getTabAt(i);
			// Tab listeners read tv_name from the custom view, so each tab needs one before it can
			// be selected.
			if (tabAt.getCustomView() == null) {
				tabAt.setCustomView(R.layout.item_hidden_trouble_num);
			}

			TextView tv_name = (TextView) tabAt.getCustomView().findViewById(R.id.tv_name);
			RelativeLayout rl_count = (RelativeLayout) tabAt.getCustomView().findViewById(R.id.rl_count);
			TextView tv_count = (TextView) tabAt.getCustomView().findViewById(R.id.tv_count);

			tv_name.setText(titles.get(i));
			// The name is only ever set as selected here; clearing it is left to onTabUnselected.
			if (i == vp_content.getCurrentItem()) {
				tv_name.setSelected(true);
			}

			if (safetyEnvir != null) {
				int num = getNumber(titles.get(i), safetyEnvir);
				if (num > 0) {
					rl_count.setVisibility(View.VISIBLE);
					// The badge is capped: a count of 150 shows "99+", while 0 or less hides it.
					if (num > 99) {
						tv_count.setText("99+");
					} else {
						tv_count.setText(num + "");
					}
				} else {
					rl_count.setVisibility(View.GONE);
				}
			}
		}
	}

	private void initViewPager() {
		if (!Util.isCurrentUnitIsShenJi(context)) {
			titles.add("编辑中");
		}
		titles.add("未处理");
		titles.add("已发送");
		titles.add("已回复");
		titles.add("已复查");
		titles.add("已销项");
		titles.add("已作废");

		UtilLog.e("tag", internal_control + "infragment");

		// The status argument pairs each page with a title: "-1" is 编辑中, "1" to "5" run from 未处理
		// to 已销项, and 已作废 uses status "0" with is_delete "1".
		SafetyFragment safetyFragment1 = null;
		SafetyFragment safetyFragment2 = new SafetyFragment(this);
		Bundle bundle2 = new Bundle();
		bundle2.putString("status", "1");
		bundle2.putInt("internal_control", internal_control);
		bundle2.putInt("myall", myall);
		safetyFragment2.setArguments(bundle2);

		SafetyFragment safetyFragment3 = new SafetyFragment(this);
		Bundle bundle3 = new Bundle();
		bundle3.putString("status", "2");
		bundle3.putInt("internal_control", internal_control);
		bundle3.putInt("myall", myall);
		safetyFragment3.setArguments(bundle3);

		SafetyFragment safetyFragment4 = new SafetyFragment(this);
		Bundle bundle4 = new Bundle();
		bundle4.putString("status", "3");
		bundle4.putInt("internal_control", internal_control);
		bundle4.putInt("myall", myall);
		safetyFragment4.setArguments(bundle4);

		SafetyFragment safetyFragment5 = new SafetyFragment(this);
		Bundle bundle5 = new Bundle();
		bundle5.putString("status", "4");
		bundle5.putInt("internal_control", internal_control);
		bundle5.putInt("myall", myall);
		safetyFragment5.setArguments(bundle5);

		SafetyFragment safetyFragment6 = new SafetyFragment(this);
		Bundle bundle6 = new Bundle();
		bundle6.putString("status", "5");
		bundle6.putInt("internal_control", internal_control);
		bundle6.putInt("myall", myall);
		safetyFragment6.setArguments(bundle6);

		SafetyFragment safetyFragment7 = new SafetyFragment(this);
		Bundle bundle7 = new Bundle();
		bundle7.putString("status", "0");
		bundle7.putString("is_delete", "1");
		bundle7.putInt("internal_control", internal_control);
		bundle7.putInt("myall", myall);
		safetyFragment7.setArguments(bundle7);

		// The editing page must be added first to sit under the 编辑中 title, which is also added
		// first.
		if (!Util.isCurrentUnitIsShenJi(context)) {
			safetyFragment1 = new SafetyFragment(this);
			Bundle bundle1 = new Bundle();
			bundle1.putString("status", "-1");
			bundle1.putInt("internal_control", internal_control);
			bundle1.putInt("myall", myall);
			safetyFragment1.setArguments(bundle1);
			fragments.add(safetyFragment1);
		}
		fragments.add(safetyFragment2);
		fragments.add(safetyFragment3);
		fragments.add(safetyFragment4);
		fragments.add(safetyFragment5);
		fragments.add(safetyFragment6);
		fragments.add(safetyFragment7);
		SafetyAdapter adapter = new SafetyAdapter(getChildFragmentManager());
		vp_content.setAdapter(adapter);
		// Six offscreen pages plus the current one keeps all seven pages alive. Every
		// SafetyFragment therefore stays attached and receives setTypes.
		vp_content.setOffscreenPageLimit(6);
		tl_type.setupWithViewPager(vp_content);
		// Must run after setupWithViewPager, because the tabs exist only from that call on.
		setLayoutStyle(null);
		tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
		vp_content.setCurrentItem(0);
	}

	private void bindListener() {
		tl_type.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				vp_content.setCurrentItem(tab.getPosition());
				TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
				tv_name.setSelected(true);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
				tv_name.setSelected(false);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	class SafetyAdapter extends FragmentPagerAdapter {

		public SafetyAdapter(FragmentManager fm) {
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

	private void bindViews() {
		tl_type = (TabLayout) view.findViewById(R.id.tl_type);
		vp_content = (ViewPager) view.findViewById(R.id.vp_content);
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
	}

	private void fetchIntent() {
		// getArguments() must be non-null here; missing keys default to 0.
		internal_control = getArguments().getInt("internal_control", 0);
		myall = getArguments().getInt("myall", 0);
	}

	/**
	 * Matches on the exact title strings used in initViewPager. 已作废 and any unknown title give 0,
	 * which hides the badge.
	 */
	private int getNumber(String s, SafetyEnvir safetyEnvir) {
		if ("未处理".equals(s)) {
			return safetyEnvir.backlog;
		} else if ("已发送".equals(s)) {
			return safetyEnvir.send;
		} else if ("已回复".equals(s)) {
			return safetyEnvir.reply;
		} else if ("已复查".equals(s)) {
			return safetyEnvir.review;
		} else if ("已销项".equals(s)) {
			return safetyEnvir.output;
		} else if ("编辑中".equals(s)) {
			return safetyEnvir.editors;
		}
		return 0;
	}

	/**
	 * Filled by Gson from the msg JSON, so the field names must match the response keys.
	 */
	public class SafetyEnvir {
		public int backlog;
		public int output;
		public int reply;
		public int review;
		public int send;
		public int editors;
	}

	/**
	 * The same list instance is handed to every page.
	 */
	private void setTypeFragment(List<GetjtSafetyEnvironmentType.TypeInfo> types) {
		if (fragments.size() > 0) {
			for (int i = 0; i < fragments.size(); i++) {
				fragments.get(i).setTypes(types);
			}
		}
	}
	
	private void getTypeNum() {
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getjtSafetyEnvironmentInspectionBacklogNumber;
		// 请求参数
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("internal_control", internal_control+"");
		// myall is sent under the name is_all.
		params.addQueryStringParameter("is_all", myall+"");
		// 发送请求
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						SafetyEnvir safetyEnvir = JsonUtils.ToGson(msg, SafetyEnvir.class);

						// On a missing body, an errcode other than 200, or a network failure, only
						// the names are refreshed and the old badges stay.
						if (safetyEnvir != null) {
							setLayoutStyle(safetyEnvir);
						} else {
							setLayoutStyle(null);
						}
					} else {
						setLayoutStyle(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				setLayoutStyle(null);
			}
		});
	}
	
	private void getjtSafetyEnvironmentInspectionTypes() {
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getjtSafetyEnvironmentInspectionTypes;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// Type "1" is fixed here, so all pages share one type list, which is pushed to them
		// through setTypeFragment.
		params.addQueryStringParameter("type", "1");
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> results) {
				UtilLog.e("tag", results.result.toString());
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(results.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						GetjtSafetyEnvironmentType getDangerTypes = JsonUtils.ToGson(msg,
								GetjtSafetyEnvironmentType.class);
						if (getDangerTypes != null && getDangerTypes.types != null && getDangerTypes.types.size() > 0) {
							setTypeFragment(getDangerTypes.types);
						} else {
							loadNoData();
						}
					} else {
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();
				UtilLog.e("tag", e.toString());
			}
		});
	}

}
