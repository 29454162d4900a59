package com.mellania.ejianli.base.project;

import android.annotation.SuppressLint;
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
 * 月报
 */
@SuppressLint("ValidFragment")
public class MonthFragment extends BaseFragment {


	private ListView lv_month;
	private View view;
	private String token;
	private MonthAdapter monthAdapter;
	public List<MonthWeekDayListInfo.ReportList> reports = new ArrayList<>();
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver mItemViewListClickReceiver;

	private String project_group_id;
	private String year;
	private boolean isHistory;

	/**
	 * Arguments are kept in fields rather than a Bundle, which is why the class suppresses the
	 * lint warning about a non-default constructor.
	 */
	public MonthFragment(String project_group_id, String year, boolean isHistory) {
		this.project_group_id = project_group_id;
		this.year = year;
		this.isHistory = isHistory;
	}


	@Override
	public View initView() {
		fetchIntent();
		bindViews();
		bindListener();
		registerBoardcast();
		return view;
	}

	/**
	 * Reloads every time the fragment resumes, so returning from MonthReportActivity shows an
	 * updated verification state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		reports.clear();
		getData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (broadcastManager != null && mItemViewListClickReceiver != null) {
			broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
		}
	}

	private void registerBoardcast() {
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		// 动态注册广播
		IntentFilter intentFilter = new IntentFilter();
		// This action must match the one sent by the year picker in MonthWeekDayReportActivity.
		intentFilter.addAction("android.intent.action.CART_BROADCAST");
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String year = intent.getStringExtra("year");
				if (!TextUtils.equals(year, MonthFragment.this.year)) {
					MonthFragment.this.year = year;
					reports.clear();
					getData();
				}
			}
		};
		// 注册广播
		broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
	}


	private void bindListener() {
		lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the year currently shown, which may have changed since construction
				// through the broadcast, along with the tapped report's month and status.
				Intent intent = new Intent(context, MonthReportActivity.class);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("type", NumConstant.MONTH + "");
				intent.putExtra("year", year);
				intent.putExtra("isHistory", isHistory);
				intent.putExtra("month", reports.get(position).month);
				intent.putExtra("is_verified", reports.get(position).is_verified);
				startActivity(intent);
			}
		});
	}


	/**
	 * The token is read once, when the view is built, and then sent as the Authorization header on
	 * every request.
	 */
	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", null);
	}

	private void getData() {
		String url = ConstantUtils.getReportsYearMonthDay;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("type", NumConstant.MONTH + "");
		params.addQueryStringParameter("year", year + "");
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();
				Log.i("", s.toString());
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("month", responseInfo.result.toString());
				// The loading state ends before parsing. A malformed body is only logged and
				// leaves the list empty.
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						MonthWeekDayListInfo monthWeekDayListInfo = JsonUtils.ToGson(msg, MonthWeekDayListInfo.class);
						// Cleared again just before filling, so if two requests overlap (resume
						// plus year change) the list holds only the last response, not both.
						reports.clear();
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

	/* 月报适配器 */

	class MonthAdapter extends BaseAdapter {

		/**
		 * In the current year the row count is the current month number, because Calendar.MONTH
		 * starts at 0; in June that is 5 + 1 = 6 rows, but never more than the reports returned. For any other year it is every report
		 * returned. With no reports it is 0. The year string must parse as an integer.
		 */
		@Override
		public int getCount() {
			//判断当前年与需要获取数据的年份，如果两年相同只加载到当前月，如果不相同加载全部月份
			int curYearDate = Calendar.getInstance().get(Calendar.YEAR);
			int yearDate = Integer.parseInt(year);
			return (reports.size() > 0) ? ((curYearDate == yearDate) ? Math.min(Calendar.getInstance().get(Calendar.MONTH) + 1, reports.size())
					: reports.size()) : 0;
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
			View view2 = null;
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view2 = View.inflate(context, R.layout.item_month_fragment, null);
				viewHolder.tv_time = (TextView) view2.findViewById(R.id.tv_time_month);
				viewHolder.iv_status = (ImageView) view2.findViewById(R.id.iv_status_month);
				view2.setTag(viewHolder);
			} else {
				view2 = convertView;
				viewHolder = (ViewHolder) view2.getTag();
			}
			viewHolder.tv_time.setText(reports.get(position).year + "年" + reports.get(position).month + "月");
			// Status "-1" hides the icon, "0" shows yellow and "1" shows blue. Visibility is set
			// each time because rows are recycled.
			if (reports.get(position).is_verified.equals("-1")) {
				viewHolder.iv_status.setVisibility(View.INVISIBLE);
			} else if (reports.get(position).is_verified.equals("0")) {
				viewHolder.iv_status.setBackgroundResource(R.drawable.yellow);
				viewHolder.iv_status.setVisibility(View.VISIBLE);
			} else if (reports.get(position).is_verified.equals("1")) {
				viewHolder.iv_status.setBackgroundResource(R.drawable.blue);
				viewHolder.iv_status.setVisibility(View.VISIBLE);
			}


			return view2;
		}
	}

	static class ViewHolder {
		public TextView tv_time;// 年-月
		public ImageView iv_status;//上报状态
		public ImageView iv_arrow;
	}
}
