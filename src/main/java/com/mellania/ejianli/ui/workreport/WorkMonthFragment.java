package com.mellania.ejianli.ui.workreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.base.project.NumConstant;
import com.mellania.ejianli.bean.MonthWeekDayListInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按月报的fragment
 */
public class WorkMonthFragment extends BaseFragment {
	private View view;
	private ListView lv_month;
	public List<MonthWeekDayListInfo.ReportList> reports = new ArrayList<>();
	private String token;
	private MonthAdapter monthAdapter;

	private String year;
	private String project_group_id;
	private int month;
	private String projectowner_unit_id;

	public WorkMonthFragment(String project_group_id, String year, int month, String projectowner_unit_id) {
		super();
		this.project_group_id = project_group_id;
		this.year = year;
		this.month = month;
		this.projectowner_unit_id = projectowner_unit_id;
	}

	private BroadcastReceiver mItemViewListClickReceiver;
	private LocalBroadcastManager broadcastManager;

	@Override
	public View initView() {
		fetchIntent();
		bindViews();
		bindListener();
		registerBoardcast();
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		// Each load starts from an empty list, so rows from an earlier year or unit are not mixed
		// with the new response.
		reports.clear();
		getData();
	}

	private void registerBoardcast() {
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		// The quarter fragment registers the same action, so one local broadcast refreshes both
		// lists.
		intentFilter.addAction("android.intent.action.CART_BROADCAST");
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				/* 接收更新 */

				String year2 = intent.getStringExtra("year");
				unit_id = intent.getStringExtra("projectowner_unit_id");
				// Only a non-empty extra replaces the stored unit id or year. A missing or empty
				// extra keeps the current value, and the list is reloaded either way.
				if (!projectowner_unit_id.equals(unit_id) && !TextUtils.isEmpty(unit_id)) {
					projectowner_unit_id = unit_id;
				}
				if (!year.equals(year2) && !TextUtils.isEmpty(year2)) {
					year = year2;
				}
				reports.clear();
				monthAdapter.notifyDataSetChanged();
				getData();
			}
		};
		broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		if (broadcastManager != null && mItemViewListClickReceiver != null) {
			broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
		}
		super.onDestroy();
	}

	private String unit_id;

	private void bindListener() {
		lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, WorkMonthReportDetailActivity.class);

				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("type", NumConstant.MONTH + "");
				intent.putExtra("year", year);
				intent.putExtra("projectowner_unit_id", projectowner_unit_id);
				// Month and verification state come from the tapped row. Year and unit id are the
				// fragment's current values, which a broadcast may have changed.
				intent.putExtra("month", reports.get(position).month);

				intent.putExtra("is_verified", reports.get(position).is_verified);
				startActivity(intent);
			}
		});
	}

	private void fetchIntent() {
		SpUtils sUtils = SpUtils.getInstance(context);
		// The token is read once here. Every later request sends it as the Authorization header.
		token = sUtils.get("token", null);
	}

	private void getData() {

		String getReport_projectowners_url = ConstantUtils.getReport_projectowners;
		HttpUtils h = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("type", NumConstant.MONTH + "");
		params.addQueryStringParameter("year", year + "");
		// The unit filter is added only when it is non-empty; otherwise the query leaves it out.
		if (!TextUtils.isEmpty(projectowner_unit_id)) {
			params.addQueryStringParameter("projectowner_unit_id", projectowner_unit_id);
			Log.e("tag", projectowner_unit_id + "month" + "!!!!!!");
		}
		loadStart();
		h.send(HttpRequest.HttpMethod.GET, getReport_projectowners_url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				Log.i("", msg.toString());
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("month", responseInfo.result.toString());
				// The loaded state is set before parsing, so a body that is not valid JSON is only
				// logged and no error state is shown.
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// Only errcode "200" replaces the list. Any other code shows the no-data state
					// and leaves reports as they were.
					if (errcode.equals("200")) {
						MonthWeekDayListInfo monthWeekDayListInfo = JsonUtils.ToGson(msg, MonthWeekDayListInfo.class);
						reports.clear();
						// An empty reports array still passes through here. The list is cleared
						// and getCount returns 0.
						reports.addAll(monthWeekDayListInfo.reports);
						monthAdapter.notifyDataSetChanged();

					} else {
						loadNoData();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		reports.clear();
		getData();
	}

	private void bindViews() {
		view = createViewLoad(R.layout.fragment_month, 0, R.id.lv_month);
		lv_month = (ListView) view.findViewById(R.id.lv_month);
		monthAdapter = new MonthAdapter();
		lv_month.setAdapter(monthAdapter);

	}

	class MonthAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Calendar.MONTH is zero-based, so in May cur is 4 and the current year shows five
			// rows, January to May.
			int cur = Calendar.getInstance().get(Calendar.MONTH);
			int curyear = Calendar.getInstance().get(Calendar.YEAR);

			// A null or empty year leaves realyear at 0. That never equals the current year, so
			// every returned report is counted.
			int realyear = 0;
			if (year != null && year.length() > 0) {

				realyear = Integer.parseInt(year);
			}
			if (reports.size() > 0) {
				// 当年只显示到当前月份
				if (curyear == realyear) {
					return Math.min(cur + 1, reports.size());
				} else {
					return reports.size();
				}

			} else {
				return 0;
			}

		}

		@Override
		public Object getItem(int position) {
			return reports.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_month_fragment, null);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_month);
				viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status_month);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}
			viewHolder.tv_time.setText(reports.get(position).year + "年" + reports.get(position).month + "月");

			// "-1" hides the status marker, "0" shows yellow and "1" shows blue. Any other value
			// keeps whatever a recycled row last set.
			if (reports.get(position).is_verified.equals("-1")) {
				viewHolder.iv_status.setVisibility(View.INVISIBLE);
			} else if (reports.get(position).is_verified.equals("0")) {
				viewHolder.iv_status.setBackgroundResource(R.drawable.yellow);
				viewHolder.iv_status.setVisibility(View.VISIBLE);

			} else if (reports.get(position).is_verified.equals("1")) {
				viewHolder.iv_status.setBackgroundResource(R.drawable.blue);
				viewHolder.iv_status.setVisibility(View.VISIBLE);

			}

			return convertView;
		}

	}

	static class ViewHolder {

		public TextView tv_time;
		public ImageView iv_status;
		public ImageView iv_arrow;

	}
}
