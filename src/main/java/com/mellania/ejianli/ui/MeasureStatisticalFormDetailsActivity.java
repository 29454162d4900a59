package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.bean.MeasureStatisticalNodeResult;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.fragment.MeasureStatisticalDetailsFragment;
import com.mellania.ejianli.fragment.MeasureStatisticalQushituFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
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
 * 节点合计统计详情
 */
public class MeasureStatisticalFormDetailsActivity extends BaseActivity {
	private TextView tv_tongjixiangqing, tv_qushitu;
	private View v_tongjixiangqing_line, v_qushitu_line;
	private ViewPager vp;
	private String project_id;
	private int unitKind;
	private String startTime;
	private String endTime;
	private String actual_measure_item_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setViewTitleAndLoad(R.layout.measure_statistical_form_details);
		fetchIntent();
		bindViews();
		// The ViewPager gets no adapter here. Pages are built only after getData succeeds, so the
		// tab clicks bound below do nothing until then.
		initDatas();
		bindListeners();
		getData();
	}

	private void bindViews() {
		tv_tongjixiangqing = (TextView) findViewById(R.id.tv_tongjixiangqing_measure_statistical_form_details);
		v_tongjixiangqing_line = findViewById(R.id.v_tongjixiangqing_line_measure_statistical_form_details);
		tv_qushitu = (TextView) findViewById(R.id.tv_qushitu_measure_statistical_form_details);
		v_qushitu_line = findViewById(R.id.v_qushitu_line_measure_statistical_form_details);
		vp = (ViewPager) findViewById(R.id.vp_measure_statistical_form_details);
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		project_id = intent.getStringExtra("project_id");
		actual_measure_item_id = intent.getStringExtra("actual_measure_item_id");
		startTime = intent.getStringExtra("startTime");
		endTime = intent.getStringExtra("endTime");
		// Missing ints default to -1, and unitKind is then sent to the server as the string "-1".
		unitKind = intent.getIntExtra("unitKind", -1);
		floorName = intent.getStringExtra("floorName");
		celiangfang = intent.getStringExtra("celiangfang");
		curentTabState = intent.getIntExtra("curentTabState", -1);
	}

	private void bindListeners() {
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Page 0 is the statistics details tab and any other page is the trend chart. This
				// only updates the tab highlight and underline to match the page.
				if (position == 0) {
					tv_tongjixiangqing.setTextColor(getResources().getColor(R.color.bg_red));
					tv_qushitu.setTextColor(getResources().getColor(R.color.font_black));
					v_tongjixiangqing_line.setVisibility(View.VISIBLE);
					v_qushitu_line.setVisibility(View.INVISIBLE);
				} else {
					tv_tongjixiangqing.setTextColor(getResources().getColor(R.color.font_black));
					tv_qushitu.setTextColor(getResources().getColor(R.color.bg_red));
					v_tongjixiangqing_line.setVisibility(View.INVISIBLE);
					v_qushitu_line.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		tv_tongjixiangqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vp.setCurrentItem(0);
			}
		});
		tv_qushitu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vp.setCurrentItem(1);
			}
		});
	}

	private void initDatas() {
		setBaseTitle("成果趋势");
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private void getData() {
		String token = SpUtils.getInstance(this).get("token", null);
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		requestParams.addQueryStringParameter("project_id", project_id);
		requestParams.addQueryStringParameter("actual_measure_item_id", actual_measure_item_id);
		requestParams.addQueryStringParameter("startTime", startTime);
		requestParams.addQueryStringParameter("endTime", endTime);
		requestParams.addQueryStringParameter("unitKind", "" + unitKind);
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getActualMeasureConfirmedNodes, requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				Toast.makeText(context, "请检查网络是否连接，然后重试", 2000).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// errcode arrives as a string and is compared as a number. Only the 200 branch
					// hides the loading state with success.
					if (Integer.parseInt(errcode) == 200) {
						loadSuccess();
						MeasureStatisticalNodeResult measureStatisticalNodeResult = JsonUtils.ToGson(msg, MeasureStatisticalNodeResult.class);
						// This assigns the field. In initPage a local list of fragments with the
						// same name shadows it, which is why that method reads this.list.
						list = measureStatisticalNodeResult.nodes;
						initPage();
					} else {
						loadNonet();
						Toast.makeText(context, msg, 2000).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private List<MeasureStatisticalNodeResult.Node> list;
	private String floorName;
	private String celiangfang;
	private int curentTabState;

	/**
	 * 设置页面
	 */
	private void initPage() {
		//添加Fragment
		ArrayList<BaseFragment> list = new ArrayList<>();
		//1.统计详情
		MeasureStatisticalDetailsFragment fragment1 = new MeasureStatisticalDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) this.list);
		bundle.putString("floorName", floorName);
		bundle.putString("celiangfang", celiangfang);
		// startTime and endTime must be numeric strings here; Long.parseLong throws on null or
		// non-numeric text. The same values were sent to the server as strings.
		bundle.putLong("startTime", Long.parseLong(startTime));
		bundle.putLong("endTime", Long.parseLong(endTime));
		bundle.putInt("curentTabState", curentTabState);
		fragment1.setArguments(bundle);
		list.add(fragment1);
		//2.趋势图
		MeasureStatisticalQushituFragment fragment2 = new MeasureStatisticalQushituFragment();
		// Both fragments receive the same Bundle instance, so they see the same node list, times
		// and tab state.
		fragment2.setArguments(bundle);
		list.add(fragment2);
		// Each successful load replaces the pager adapter with newly built fragments.
		vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list));
		vp.setCurrentItem(0);
	}

	/**
	 * FragmentPagerAdapter
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The adapter keeps the prebuilt fragments, and getItem returns those instances rather
		 * than creating new ones.
		 */
		ArrayList<BaseFragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Fragment getItem(int i) {
			return list.get(i);
		}
	}
}
