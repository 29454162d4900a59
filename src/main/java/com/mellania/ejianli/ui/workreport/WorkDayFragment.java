package com.mellania.ejianli.ui.workreport;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.base.project.NumConstant;
import com.mellania.ejianli.bean.MonthWeekDayListInfo;
import com.mellania.ejianli.bean.MonthWeekDayListInfo.ReportList;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.GridViewHeightAndWidthUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkDayFragment extends BaseFragment {
	private View view;
	private ExpandableListView elv_day_report;
	private List<Integer> monthes = new ArrayList<Integer>();
	private List<List<ReportList>> days = new ArrayList<List<ReportList>>();
	private ElvAdapter elvAdapter;
	private String project_group_id;
	private String year;
	private int months;
	private int DAYDETAIL = 1;
	private int parentPosition = -2;
	private int choosePosition = -2;
	private String token;
	private String projectowner_unit_id;
	private String unit_id;
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver mItemViewListClickReceiver;

	public WorkDayFragment(String project_group_id, String year, int months,
			String projectowner_unit_id) {
		super();
		this.project_group_id = project_group_id;
		this.year = year;
		this.months = months;
		this.projectowner_unit_id = projectowner_unit_id;

	}

	@Override
	public View initView() {
		fetchIntent();
		bindViews();
		bindListener();
		registerBoardcast();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// parentPosition stays -2 until a month has been opened. After that, the open month is
		// reloaded on return, so statuses changed in the detail screen show up.
		if (parentPosition >= 0) {
			getData(parentPosition + 1 + "");
		}
	}

	private void registerBoardcast() {
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.CART_BROADCAST");
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String year_unit = intent.getStringExtra("year");
				unit_id = intent.getStringExtra("projectowner_unit_id");

				// An empty or unchanged unit id keeps the current one. A new year clears both
				// lists, rebuilds them for that year, and sets a fresh adapter.
				if (!projectowner_unit_id.equals(unit_id)
						&& !TextUtils.isEmpty(unit_id)) {
					projectowner_unit_id = unit_id;
				}
				if (!year.equals(year_unit) && !TextUtils.isEmpty(year_unit)) {
					year = year_unit;
					monthes.clear();
					days.clear();
					fetchIntent();
					Log.i("month.size", monthes.size() + "");
					elvAdapter = new ElvAdapter();
					elv_day_report.setAdapter(elvAdapter);
				}

			}
		};
		// 注册接收
		broadcastManager.registerReceiver(mItemViewListClickReceiver,
				intentFilter);
	}

	@Override
	public void onDestroy() {
		broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
		super.onDestroy();
	}

	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", null);
		// Calendar.MONTH is 0-based. In the current year only months up to now are listed: in May
		// MONTH is 4, so the loop adds 1 to 5. Other years get all 12.
		int nowMonth = Calendar.getInstance().get(Calendar.MONTH);
		if (String.valueOf(
				Calendar.getInstance().get(Calendar.YEAR)).equals(year)) {
			for (int i = 1; i < nowMonth + 2; i++) {
				monthes.add(i);
				List<ReportList> list = new ArrayList<ReportList>();
				// days is kept parallel to monthes with one list per month, so month m's reports
				// are always at days.get(m - 1).
				days.add(list);
			}
		} else {
			for (int i = 1; i < 13; i++) {
				monthes.add(i);
				List<ReportList> list = new ArrayList<ReportList>();
				days.add(list);
			}
		}
	}

	/**
	 * month is the 1-based month as text. It picks the list days.get(month - 1), which is replaced
	 * as a whole on success.
	 */
	private void getData(final String month) {
		final Dialog dialog = Util.createProgressDialog(context, "正在请求数据...");
		String getDay_report = ConstantUtils.getReport_projectowners;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("type", NumConstant.DAY+"");
		params.addQueryStringParameter("year", year + "");
		params.addQueryStringParameter("month", month);
		if (!TextUtils.isEmpty(projectowner_unit_id)) {
			params.addQueryStringParameter("projectowner_unit_id",
					projectowner_unit_id);
		}
		dialog.show();
		utils.send(HttpRequest.HttpMethod.GET, getDay_report, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("day", msg.toString());
						ToastUtils.shortgmsg(context, "请求失败,请检查网络");
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("day", responseInfo.result.toString());
						dialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// Only errcode "200" carries reports, and these are parsed from the
							// msg string. The dialog is closed on failure and on success alike.
							if (errcode.equals("200")) {
								MonthWeekDayListInfo info = JsonUtils.ToGson(
										msg, MonthWeekDayListInfo.class);

								days.get(Integer.parseInt(month) - 1).clear();
								days.get(Integer.parseInt(month) - 1).addAll(
										info.reports);
								elvAdapter.notifyDataSetChanged();
							} else {
								loadNoData();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	private void bindListener() {
		// Data is loaded only when a closed group is opened. Returning false lets the list do its
		// own expand or collapse.
		elv_day_report.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if (!parent.isGroupExpanded(groupPosition)) {
					getData(groupPosition + 1 + "");
					parentPosition = groupPosition;
					// A new month clears the day selection carried back from the detail screen.
					choosePosition = -2;
				}
				return false;
			}
		});

		elv_day_report.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Only one month stays open at a time, so parentPosition names the one visible
				// group.
				for (int i = 0; i < elvAdapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						elv_day_report.collapseGroup(i);
					}
				}
			}
		});

	}

	private void bindViews() {
		view = createViewLoad(R.layout.fragment_day, 0,
				R.id.elv_day_report);
		elv_day_report = (ExpandableListView) view
				.findViewById(R.id.elv_day_report);
		elvAdapter = new ElvAdapter();
		elv_day_report.setAdapter(elvAdapter);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// childPosition comes back as text, holding the report index chosen in the detail
			// screen. getView marks it as checked on the next draw.
			if (requestCode == DAYDETAIL) {
				if (data.getStringExtra("childPosition") != null) {
					choosePosition = Integer.parseInt(data
							.getStringExtra("childPosition"));
				}
			}

		}
	}

	class ElvAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return monthes.size();
		}

		/**
		 * Each month has a single child that holds its whole day grid. getChild returns that
		 * month's report list.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return monthes.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return days.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder groupHolder = null;
			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_monthly_report, null);
				groupHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				groupHolder.iv_arrow = (ImageView) convertView
						.findViewById(R.id.iv_time);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			groupHolder.tv_time.setText(year + "年"
					+ String.valueOf(monthes.get(groupPosition)) + "月");
			if (isExpanded) {
				groupHolder.iv_arrow.setBackgroundResource(R.drawable.close);
			} else {
				groupHolder.iv_arrow.setBackgroundResource(R.drawable.open);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder childHolder = null;
			if (convertView == null) {
				childHolder = new ChildHolder();
				convertView = View.inflate(context, R.layout.item_day_fragment,
						null);

				childHolder.gv_day = (MyGridView) convertView
						.findViewById(R.id.gv_day);

				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}
			// Each bind makes a new ChildAdapter, so oldPosition starts at -2 again. The height is
			// then set so that all grid rows show inside the list row.
			ChildAdapter childAdapter = new ChildAdapter(year, groupPosition);
			childHolder.gv_day.setAdapter(childAdapter);
			GridViewHeightAndWidthUtils
					.setListViewHeightBasedOnChildren(childHolder.gv_day);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	static class GroupHolder {
		public TextView tv_time;
		public ImageView iv_arrow;
	}

	static class ChildHolder {
		public MyGridView gv_day;
	}

	class ChildAdapter extends BaseAdapter {
		private String year;
		private int groupPosition;
		private int void_day;
		private int oldPosition = -2;

		public ChildAdapter(String year, int groupPosition) {
			super();
			this.year = year;
			this.groupPosition = groupPosition;
		}

		/**
		 * Leading blank cells put day 1 under its weekday. Calendar months are 0-based, so
		 * groupPosition works as the month index only because monthes always runs 1, 2, 3… from
		 * index 0. DAY_OF_WEEK is 1 for Sunday to 7 for Saturday. If the 1st is a Wednesday, that
		 * gives 4, so 3 blank cells; with 30 reports the count is 33.
		 */
		@Override
		public int getCount() {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Integer.parseInt(year), groupPosition, 1);
			// getView reads void_day, so it holds a value only after getCount has run for this
			// adapter.
			void_day = calendar.get(Calendar.DAY_OF_WEEK);
			return days.get(groupPosition).size() + void_day - 1;
		}

		@Override
		public Object getItem(int position) {
			return days.get(groupPosition).get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			String is_verified = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_day, null);
				holder.iv_status = (ImageView) convertView
						.findViewById(R.id.iv_status);
				holder.ll_item = (LinearLayout) convertView
						.findViewById(R.id.ll_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			LinearLayout ll_item = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			if (choosePosition >= 0) {
				days.get(groupPosition).get(choosePosition).isChecked = true;
			}
			// Cells before void_day - 1 are the blank lead-in and get no text or click. Report
			// index = position - void_day + 1; for example, with void_day 4, cell 3 is report 0.
			if (position >= void_day - 1) {
				tv_num.setText(days.get(groupPosition)
						.get(position - void_day + 1).day);
				is_verified = days.get(groupPosition)
						.get(position - void_day + 1).is_verified;
				if (days.get(groupPosition).get(position - void_day + 1).isChecked) {
					tv_num.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.day_blue));
					tv_num.setTextColor(getResources().getColor(R.color.white));
				} else {
					tv_num.setBackgroundColor(getResources().getColor(
							R.color.bg_gray_day));
					// With rows starting on Sunday, column 0 is Sunday and column 6 is Saturday,
					// as long as each row holds seven cells.
					int position_m = position % 7;
					if (position_m == 6 || position_m == 0) {
						tv_num.setTextColor(getResources().getColor(
								R.color.font_gray));
					} else {
						tv_num.setTextColor(getResources().getColor(
								R.color.font_black));
					}
				}
				int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
				int year = Calendar.getInstance().get(Calendar.YEAR);
				int day = Calendar.getInstance().get(Calendar.DATE);
				// The day number is the report index plus one, which assumes the reports start on
				// the 1st and have no gaps.
				String date = ChildAdapter.this.year + "年" + (groupPosition + 1)
						+ "月" + (position - void_day + 2) + "日";

				String datep = year + "年" + month + "月" + day + "日";
				// today's cell is highlighted in red
				if (date.equals(datep)) {
					tv_num.setTextColor(getResources().getColor(
							R.color.font_red));
				}
				ll_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only one day across all months stays checked. Clicking the same cell
						// twice in this adapter unchecks it.
						for (int i = 0; i < days.size(); i++) {
							for (int j = 0; j < days.get(i).size(); j++) {
								days.get(i).get(j).isChecked = false;
							}
						}
						if (oldPosition != position) {
							days.get(groupPosition).get(
									position - void_day + 1).isChecked = true;
							oldPosition = position;
						} else {
							days.get(groupPosition)
									.get(position - void_day + 1).isChecked = false;
							oldPosition = -2;
						}
						notifyDataSetChanged();
						Intent intent = new Intent(context,
								WorkMonthReportDetailActivity.class);
						intent.putExtra("project_group_id", project_group_id);
						intent.putExtra("type", NumConstant.DAY + "");
						intent.putExtra("year", ChildAdapter.this.year);
						intent.putExtra("projectowner_unit_id",
								projectowner_unit_id);
						intent.putExtra("month", groupPosition + 1 + "");
						intent.putExtra(
								"day",
								days.get(groupPosition)
										.get(position - void_day + 1).day);
						intent.putExtra(
								"is_verified",
								days.get(groupPosition)
										.get(position - void_day + 1).is_verified);
						Bundle bundle = new Bundle();
						bundle.putSerializable("reports", (Serializable) days
								.get(groupPosition));
						intent.putExtras(bundle);
						startActivityForResult(intent, DAYDETAIL);
						// This is recorded after the launch so that the checked day is restored on
						// return.
						choosePosition = position - void_day + 1;
					}
				});
			}
			// "-1" and null hide the status icon, "0" shows yellow and "1" shows blue. Any other
			// value leaves the icon as the reused view last had it.
			if (is_verified != null) {
				if (is_verified.equals("-1")) {
					holder.iv_status.setVisibility(View.INVISIBLE);
				} else if (is_verified.equals("0")) {
					holder.iv_status.setVisibility(View.VISIBLE);
					holder.iv_status.setImageResource(R.drawable.yellow);
				} else if (is_verified.equals("1")) {
					holder.iv_status.setVisibility(View.VISIBLE);
					holder.iv_status.setImageResource(R.drawable.blue);
				}
			} else {
				holder.iv_status.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}

	 static class ViewHolder {
		public ImageView iv_status;
		public LinearLayout ll_item;
	 }

}
