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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按季度报的fragment
 */
public class WorkQuarterFragment extends BaseFragment {
	private View view;
	private ListView lv_month;
	public List<MonthWeekDayListInfo.ReportList> reports = new ArrayList<>();
	private String token;
	private QuarterAdapter quarterAdapter;

	private String year;
	private String project_group_id;
	private int month;
	public String projectowner_unit_id;
	private int curyear;


	public WorkQuarterFragment(String project_group_id, String year, int month, String projectowner_unit_id) {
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
		reports.clear();
		getData();
	}
	private void registerBoardcast(){
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		// The month fragment listens for the same action, so one local broadcast refreshes both
		// lists.
		intentFilter.addAction("android.intent.action.CART_BROADCAST");
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				/**接收更新*/

				String year2=intent.getStringExtra("year");
				unit_id=intent.getStringExtra("projectowner_unit_id");
				// Only a non-empty extra replaces the stored unit id or year. A missing or empty
				// extra keeps the current value, and the list is reloaded either way.
				if(!projectowner_unit_id.equals(unit_id)&&!TextUtils.isEmpty(unit_id)){
					projectowner_unit_id=unit_id;
				}
				if(!year.equals(year2)&&!TextUtils.isEmpty(year2)){
					year=year2;
				}
				reports.clear();
				quarterAdapter.notifyDataSetChanged();
				getData();
			}
		};
		broadcastManager.registerReceiver(mItemViewListClickReceiver,  intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (broadcastManager != null && mItemViewListClickReceiver != null) {
			broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
		}
	}

	private String unit_id;
	private void bindListener() {
		lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, WorkMonthReportDetailActivity.class);

				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("type", NumConstant.QUARTER + "");
				intent.putExtra("year", year);
				// Year and unit id are the fragment's current values, which a broadcast may have
				// changed since the list was drawn.
				intent.putExtra("projectowner_unit_id", projectowner_unit_id);



				// The quarter sent is the row position plus one, so the third row sends "3". It is
				// not derived from that row's month.
				intent.putExtra("quarter",(position+1)+"");
				intent.putExtra("month", reports.get(position).month);

				intent.putExtra("is_verified", reports.get(position).is_verified);
				startActivity(intent);
			}
		});
	}

	private void fetchIntent() {
		SpUtils sUtils = SpUtils.getInstance(context);
		token = sUtils.get("token", null);
	}
	public void getData() {

		String getReport_projectowners_url = ConstantUtils.getReport_projectowners;
		HttpUtils h = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("type", NumConstant.QUARTER + "");
		params.addQueryStringParameter("year", year + "");
		// The unit filter is added only when it is non-empty; otherwise the query leaves it out.
		if(!TextUtils.isEmpty(projectowner_unit_id)){
			params.addQueryStringParameter("projectowner_unit_id", projectowner_unit_id);
		}
		loadStart();
		h.send(HttpRequest.HttpMethod.GET, getReport_projectowners_url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				Log.i("quarter",msg.toString());
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("quarter",responseInfo.result.toString());
				// The loaded state is set before parsing, so a body that is not valid JSON is only
				// logged and the view stays in the loaded state.
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						MonthWeekDayListInfo monthWeekDayListInfo = JsonUtils.ToGson(msg, MonthWeekDayListInfo.class);
						// An empty reports array shows the no-data state and leaves the list
						// untouched. A non-200 errcode shows the network-error state instead.
						if (monthWeekDayListInfo.reports.size()>0){
							reports.clear();
							reports.addAll(monthWeekDayListInfo.reports);
							quarterAdapter.notifyDataSetChanged();
						}else {
							loadNoData();
						}

					} else {
						loadNonet();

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
		// The list is emptied before reloading, so rows from the failed or earlier request are not
		// kept alongside the new response.
		reports.clear();
		quarterAdapter.notifyDataSetChanged();
		getData();
	}

	private void bindViews() {
		view =createViewLoad(R.layout.fragment_month, 0, R.id.lv_month);
		lv_month = (ListView) view.findViewById(R.id.lv_month);
		quarterAdapter = new QuarterAdapter();
		lv_month.setAdapter(quarterAdapter);

	}

	class QuarterAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Unlike the month list, every returned report is shown, with no cut-off at the
			// current date.
			return reports.size();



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
				convertView = View.inflate(context, R.layout.item_quarter_fragment, null);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_month);
				viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status_month);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}
			if (reports.size()>0){
				// 按月份换算季度
				switch (Integer.parseInt(reports.get(position).month)){
					case 1:
					case 2:
					case 3:
						quarter="一";
						break;
					case 4:
					case 5:
					case 6:
						quarter="二";
						break;
					case 7:
					case 8:
					case 9:
						quarter="三";
						break;
					case 10:
					case 11:
					case 12:
						quarter="四";
						break;

				}

				viewHolder.tv_time.setText(reports.get(position).year + "年第" + quarter+ "季度");

				// "-1" hides the status marker, "0" shows yellow and "1" shows blue. Any other
				// value keeps whatever a recycled row last set.
				if (reports.get(position).is_verified.equals("-1")) {
					viewHolder.iv_status.setVisibility(View.INVISIBLE);
				} else if (reports.get(position).is_verified.equals("0")) {
					viewHolder.iv_status.setBackgroundResource(R.drawable.yellow);
					viewHolder.iv_status.setVisibility(View.VISIBLE);

				} else if (reports.get(position).is_verified.equals("1")) {
					viewHolder.iv_status.setBackgroundResource(R.drawable.blue);
					viewHolder.iv_status.setVisibility(View.VISIBLE);

				}
			}

			return convertView;
		}

	}
	/**
	 * This is shared by all rows and rewritten in getView before each use when the month is 1–12.
	 */
	private String quarter="";
	static class ViewHolder {

		public TextView tv_time;
		public ImageView iv_status;
		public ImageView iv_arrow;

	}

}
