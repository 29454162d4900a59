package com.mellania.ejianli.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.fragment.MeasureNodeFragment;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实测实量列表总页面
 */
public class MeasureNodeListActivity extends BaseActivity {

	private TextView tv_unexcute;
	private View v_unexcute_line;
	private TextView tv_unconfirm;
	private View v_unconfirm_line;
	private TextView tv_reject;
	private View v_reject_line;
	private TextView tv_finish;
	private View v_finish_line;
	private int authority;
	// 将所有的模块都设置成fragment
	private ViewPager vp;

	private List<BaseFragment> listFragment = new ArrayList<>();

	private BasePopWindow basePopWindow;
	// 二级列表统计数量
	private RelativeLayout rl_count0;
	private TextView tv_count0;
	private RelativeLayout rl_count1;
	private TextView tv_count1;
	private RelativeLayout rl_count2;
	private TextView tv_count2;
	private RelativeLayout rl_count3;
	private TextView tv_count3;
	private List<TextView> tabList = new ArrayList<>();
	private List<View> lineList = new ArrayList<>();

	private List<RelativeLayout> erjiCountRlList = new ArrayList<>();
	private List<TextView> erjiCountTvList = new ArrayList<>();
	/**
	 * 0：未执行、1：待确认、2：已驳回、3：已完成
	 */
	int[] currentConditionArr = new int[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.measure_task_list);
		fetchIntent();
		// Views are bound before initDatas because it puts them into the tab, line and count
		// lists; those fields are null until this runs.
		bindViews();
		initDatas();
		// Must run after initDatas, which fills tabList; called earlier, the click loop would find
		// an empty list and attach no listeners.
		bindListeners();
		browseRecordAdd("9");

	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {

		tv_unexcute = (TextView) findViewById(R.id.tv_unexcute_measure_task_list);
		v_unexcute_line = findViewById(R.id.v_unexcute_line_measure_task_list);
		tv_unconfirm = (TextView) findViewById(R.id.tv_unconfirm_measure_task_list);
		v_unconfirm_line = findViewById(R.id.v_unconfirm_line_measure_task_list);
		tv_reject = (TextView) findViewById(R.id.tv_reject_measure_task_list);
		v_reject_line = findViewById(R.id.v_reject_line_measure_task_list);
		tv_finish = (TextView) findViewById(R.id.tv_finish_measure_task_list);
		v_finish_line = findViewById(R.id.v_finish_line_measure_task_list);

		vp = (ViewPager) findViewById(R.id.vp_measure_task);

		// 二级列表统计数量
		rl_count0 = (RelativeLayout) findViewById(R.id.rl_count0);
		tv_count0 = (TextView) findViewById(R.id.tv_count0);
		rl_count1 = (RelativeLayout) findViewById(R.id.rl_count1);
		tv_count1 = (TextView) findViewById(R.id.tv_count1);
		rl_count2 = (RelativeLayout) findViewById(R.id.rl_count2);
		tv_count2 = (TextView) findViewById(R.id.tv_count2);
		rl_count3 = (RelativeLayout) findViewById(R.id.rl_count3);
		tv_count3 = (TextView) findViewById(R.id.tv_count3);

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		basePopWindow.showPopupWindow(findViewById(R.id.tv_base_right1));
	}

	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {
		// 点击事件
		for (int i = 0; i < tabList.size(); i++) {
			TextView textView = tabList.get(i);
			// The tag carries the tab index so the listener can read it back; it must equal the
			// pager position of the matching fragment.
			textView.setTag(i);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = (int) v.getTag();
					// The highlight is set here as well as in onPageSelected, because ViewPager
					// reports no selection when the tapped tab is already the current page.
					// Setting it twice is harmless.
					changeTab(i);
					vp.setCurrentItem(i);
				}
			});
		}

		// 滑动ViewPager事件监听
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				changeTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * 修改导航列表状态
	 * 
	 * @param position
	 *            点击或者滑动到的位置
	 */
	private void changeTab(int position) {
		// tabList, lineList, listFragment and the count lists are all indexed by tab position
		// 0..3, so lineList must be at least as long as tabList.
		for (int i = 0; i < tabList.size(); i++) {
			TextView textView = tabList.get(i);
			View v = lineList.get(i);

			if (position == i) {
				textView.setTextColor(getResources().getColor(R.color.bg_red));
				v.setVisibility(View.VISIBLE);
			} else {
				textView.setTextColor(getResources().getColor(R.color.font_black));
				v.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {

		// 二级列表统计数量
		erjiCountRlList.add(rl_count0);
		erjiCountRlList.add(rl_count1);
		erjiCountRlList.add(rl_count2);
		erjiCountRlList.add(rl_count3);
		erjiCountTvList.add(tv_count0);
		erjiCountTvList.add(tv_count1);
		erjiCountTvList.add(tv_count2);
		erjiCountTvList.add(tv_count3);
		setBaseTitle("实测实量");
		setRight1Text("更多");
		
		List<String> item_keys = new ArrayList<>();

		List<View.OnClickListener> urlClicks = new ArrayList<>();

		item_keys.add("统计报表");
		item_keys.add("成果趋势");
		item_keys.add("整改通知");
		item_keys.add("设计图纸");
		// Each listener pairs with the item_keys entry at the same index, so both lists must be
		// appended in the same order.
		urlClicks.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MeasureFilteStatisticalFormActivity.class);
				intent.putExtra("isTongjibaobiao", true);
				intent.putExtra("curentTabState",2);
				startActivity(intent);
			}
		});
		urlClicks.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MeasureFilteStatisticalFormActivity.class);
				intent.putExtra("curentTabState",2);
				startActivity(intent);
			}
		});
		urlClicks.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZGTZSearchActivity.TypeSearch mTypeSearch = new ZGTZSearchActivity.TypeSearch();
				mTypeSearch.typeList.add(1);
				Intent intent = new Intent(context, ZGTZSearchActivity.class);
				intent.putExtra("mTypeSearch", mTypeSearch);
				startActivity(intent);
			}
		});
		urlClicks.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DesignFileListActivity.class);
				intent.putExtra("from_measure", true);
				startActivity(intent);
			}
		});
		// This is appended after the four entries above, so it sits at index 4 in both lists.
		item_keys.add("使用帮助");
		urlClicks.add(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseModel.getIntroduce(MeasureNodeListActivity.this, 0, null, "9",
						Util.getVersionName(context), "android");
			}
		});

		basePopWindow = new BasePopWindow(context, item_keys, null, urlClicks, 3, 0, 0);
		basePopWindow.setTextColor(Color.WHITE);
		basePopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));

		// 未执行
		MeasureNodeFragment task0 = new MeasureNodeFragment();
		Bundle b0 = new Bundle();
		b0.putInt("tab", 2);// 2为实测实量
		// The state value equals this fragment's pager position; the other three pages follow the
		// same rule.
		b0.putInt("state", 0);
		b0.putBoolean("isOpenDrawSign",false);

		task0.setArguments(b0);
		listFragment.add(task0);

		// 待确认
		MeasureNodeFragment task1 = new MeasureNodeFragment();
		Bundle b1 = new Bundle();
		b1.putInt("tab", 2);// 2为实测实量
		b1.putInt("state", 1);
		b1.putBoolean("isOpenDrawSign",false);

		task1.setArguments(b1);
		listFragment.add(task1);

		// 已驳回
		MeasureNodeFragment task2 = new MeasureNodeFragment();
		Bundle b2 = new Bundle();
		b2.putInt("tab", 2);// 2为实测实量
		b2.putInt("state", 2);
		b2.putBoolean("isOpenDrawSign",false);
		task2.setArguments(b2);
		listFragment.add(task2);

		// 已完成
		MeasureNodeFragment task3 = new MeasureNodeFragment();
		Bundle b3 = new Bundle();
		b3.putInt("tab", 2);// 2为实测实量
		b3.putInt("state", 3);
		b3.putBoolean("isOpenDrawSign",false);

		task3.setArguments(b3);
		listFragment.add(task3);

		// The adapter keeps a reference to listFragment, so all four fragments must be added
		// before this line.
		vp.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), listFragment));
		vp.setCurrentItem(0);
		tabList.add(tv_unexcute);
		tabList.add(tv_unconfirm);
		tabList.add(tv_reject);
		tabList.add(tv_finish);
		lineList.add(v_unexcute_line);
		lineList.add(v_unconfirm_line);
		lineList.add(v_reject_line);
		lineList.add(v_finish_line);
	}

	/**
	 * 获取Intent内容
	 */
	private void fetchIntent() {
		authority = getIntent().getIntExtra("authority", 0);
	}

	@Override
	protected void onResume() {
		// Counts are fetched again on every resume, so they reflect changes made in screens opened
		// from here.
		super.onResume();
		getDatas();
	}

	/** 二级列表条数数据 */
	private void getDatas() {

		// 各标签页对应的服务端状态码
		currentConditionArr[0] = 16;
		// Entry i is the condition code looked up for tab i. For example, tab 0 shows the count
		// whose condition is 16.
		currentConditionArr[1] = 13;
		currentConditionArr[2] = 14;
		currentConditionArr[3] = 15;
		String token = SpUtils.getInstance(context).get("token", null);
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		String groupId = SpUtils.getInstance(context).getString("project_group_id", "");

		httpUtils.send(HttpRequest.HttpMethod.GET,
				ConstantUtils.getActualBacklogCount + "/" + groupId + "/1", params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg) {
						try {
							// The counts are not in the outer object; "msg" holds a second JSON
							// string that is parsed into the result below.
							JSONObject jo = new JSONObject(arg.result);
							String errcode = jo.getString("errcode");
							String msg = jo.getString("msg");
							UtilLog.e("tag", msg);
							// Loading ends before errcode is checked, and a non-200 code then
							// switches to the no-network state.
							loadSuccess();
							if (Integer.parseInt(errcode) == 200) {
								MeasureZuzhirenNodeListActivity.RequstResult mRequstResult = JsonUtils.ToGson(msg,
										MeasureZuzhirenNodeListActivity.RequstResult.class);
								for (int i = 0; i < erjiCountRlList.size(); i++) {
									int count = getCount(mRequstResult.counts, currentConditionArr[i]);
									// A zero count, or a condition absent from the reply, hides
									// that tab's badge instead of showing 0.
									if (count == 0) {
										erjiCountRlList.get(i).setVisibility(View.GONE);
									} else {
										erjiCountRlList.get(i).setVisibility(View.VISIBLE);
										erjiCountTvList.get(i).setText(count + "");
									}

								}

							} else {
								loadNonet();
								ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							// A missing errcode or msg key lands here, where only the stack trace
							// is printed and the badges keep their previous values.
							e.printStackTrace();
						}
					}

				});
	}
	class RequstResult implements Serializable {
		
		class Count implements Serializable{
			public int condition;
			public int count;
			
		}
		public List<MeasureZuzhirenNodeListActivity.RequstResult.Count> counts;
	}
	/**
	 * 获取对应状态的数量
	 * @param counts
	 * @param condition
	 */
	private int getCount(List<MeasureZuzhirenNodeListActivity.RequstResult.Count> counts, int condition) {
		// A null list and an unmatched condition both give 0. When a condition appears twice, the
		// first entry wins.
		if(counts!=null){
			
			for (Iterator iterator = counts.iterator(); iterator.hasNext();) {
				MeasureZuzhirenNodeListActivity.RequstResult.Count count = (MeasureZuzhirenNodeListActivity.RequstResult.Count) iterator.next();
				if(count.condition ==condition){
					return count.count;
				}
			}
		}
		return 0;
	}

	/**
	 * Viewpager与Fragment适配器
	 */
	class MyFragmentAdapter extends FragmentPagerAdapter {

		List<BaseFragment> list;

		public MyFragmentAdapter(FragmentManager fm, List<BaseFragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances held in listFragment rather than creating new ones, so page i
			// maps to the fragment built for state i.
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

}
