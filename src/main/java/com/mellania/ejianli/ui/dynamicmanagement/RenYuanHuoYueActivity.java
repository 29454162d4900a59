package com.mellania.ejianli.ui.dynamicmanagement;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetStUserActiveLists;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.personnel.Calendar.CalendarView;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RenYuanHuoYueActivity extends BaseActivity {

	private TextView tv_active_count;
	private TextView tv_this_month_active;
	private TextView tv_all_active_count;
	private TextView tv_all_reject_count;
	private ScrollView sv_content;

	private XListView xlv_renyuanhuoyue;
	private LinearLayout ll_riqi;
	private TextView tv_selected_day;
	private TextView tv_show_calendar;
	private CalendarView cv_huoyue;
	private RenyuanHuoYueAdapter renyuanHuoYueAdapter;
	/**
	 * Pages are 1-based. order_type "1" to "4" selects the column to sort by, and order_sequence
	 * "0" or "1" selects the direction.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalRecorder;

	private String order_type = "1";
	private String order_sequence = "0";

	private List<GetStUserActiveLists.Active> activeLists = new ArrayList<>();
	private String paramsdate;// 格式为：年月日

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindViews must run before bindListener and initData, which dereference the views.
		// getData runs last, because it reads paramsdate and order_type as set in initData.
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_renyuan_huoyue);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}

	private void initData() {
		setBaseTitle("人员活跃度");
		xlv_renyuanhuoyue.setPullLoadEnable(true);
		xlv_renyuanhuoyue.setPullRefreshEnable(true);
		String curTime = TimeTools.getCurTime();
		// Keeps characters 0-3, 5-6 and 8-9 of the current time and drops the separators, giving
		// the yyyyMMdd form that paramsdate holds. The string must be at least 11 characters, or
		// substring throws.
		paramsdate = curTime.substring(0, 4) + curTime.substring(5, 7) + curTime.substring(8, 10);
		tv_selected_day.setText(curTime.substring(0, 11));
		
		selectedView(tv_active_count);// 默认 选中 活跃数
		order_type = "1";
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Tapping the column that is already sorted flips order_sequence between "0" and "1" and
		// swaps its arrow. Tapping another column selects it through selectedView, which resets
		// the sequence to "0". Every path then requests the data again.
		case R.id.tv_active_count:// 活跃数排序
			if("1".equals(order_type)){
				Drawable drawable =null;
				if ("0".equals(order_sequence)) {
					order_sequence = "1";
					drawable = getResources().getDrawable(R.drawable.huoyue_selected_gaodi);
				} else {
					order_sequence = "0";
					drawable = getResources().getDrawable(R.drawable.huoyue_selected_digao);
				}
				// setCompoundDrawables draws a drawable only within its bounds, so the bounds must
				// be set before it is attached.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_active_count.setCompoundDrawables(null, null, drawable, null);
			}else{
				order_type = "1";
				selectedView(tv_active_count);
			}
			pageIndex = 1;
			getData();
			break;
		case R.id.tv_this_month_active:// 本月活跃数排序
			if ("2".equals(order_type)) {
				Drawable drawable =null;
				if ("0".equals(order_sequence)) {
					order_sequence = "1";
					drawable = getResources().getDrawable(R.drawable.huoyue_selected_gaodi);
				} else {
					order_sequence = "0";
					drawable = getResources().getDrawable(R.drawable.huoyue_selected_digao);
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_this_month_active.setCompoundDrawables(null, null, drawable, null);
			}else{
				order_type = "2";
				selectedView(tv_this_month_active);
			}
			pageIndex = 1;
			getData();
			break;
		case R.id.tv_all_active_count:// 活跃总数排序
			if ("3".equals(order_type)) {
				Drawable drawable =null;
				if ("0".equals(order_sequence)) {
					order_sequence = "1";
					drawable = getResources().getDrawable( R.drawable.huoyue_selected_gaodi);
				} else {
					order_sequence = "0";
					drawable = getResources().getDrawable(R.drawable.huoyue_selected_digao);
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_all_active_count.setCompoundDrawables(null, null, drawable, null);
			}else{
				order_type = "3";
				selectedView(tv_all_active_count);
			}
			pageIndex = 1;
			getData();
			break;
		case R.id.tv_all_reject_count:// 驳回数
			if ("4".equals(order_type)) {
				Drawable drawable =null;
				if ("0".equals(order_sequence)) {
					order_sequence = "1";
					drawable = getResources().getDrawable(R.drawable.huoyue_selected_gaodi);
				} else {
					order_sequence = "0";
					drawable = getResources().getDrawable(R.drawable.huoyue_selected_digao);
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_all_reject_count.setCompoundDrawables(null, null, drawable, null);
			}else{
				order_type = "4";
				selectedView(tv_all_reject_count);
			}
			pageIndex = 1;
			getData();
			break;
		case R.id.tv_show_calendar:
			if (cv_huoyue.getVisibility() != View.VISIBLE) {
				animateOpen(cv_huoyue);
				tv_show_calendar.setText("点击收起日历");
			} else {
				animateClose(cv_huoyue);
				tv_show_calendar.setText("点击展开日历");
			}
			break;
		}
	}

	/**
	 * Resets order_sequence to "0", clears all four headers to the neutral arrow and black text,
	 * and then marks only the chosen one red with the digao arrow. This arrow matches sequence
	 * "0", so the order of these steps matters.
	 */
	private void selectedView(TextView selectedView){
		order_sequence = "0";
		// One drawable instance is shared by all four headers. This works because every header
		// uses the same bounds.
		Drawable drawable = getResources().getDrawable(R.drawable.huoyue_selected_no);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_active_count.setCompoundDrawables(null, null, drawable, null);
		tv_this_month_active.setCompoundDrawables(null, null, drawable, null);
		tv_all_active_count.setCompoundDrawables(null, null, drawable, null);
		tv_all_reject_count.setCompoundDrawables(null, null, drawable, null);
		tv_active_count.setTextColor(getResources().getColor(R.color.font_black));
		tv_this_month_active.setTextColor(getResources().getColor(R.color.font_black));
		tv_all_active_count.setTextColor(getResources().getColor(R.color.font_black));
		tv_all_reject_count.setTextColor(getResources().getColor(R.color.font_black));
		Drawable drawable2 = getResources().getDrawable(R.drawable.huoyue_selected_digao);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
		selectedView.setCompoundDrawables(null, null, drawable2, null);
		selectedView.setTextColor(getResources().getColor(R.color.font_red));
	}
	private void bindListener() {
		tv_active_count.setOnClickListener(this);
		tv_this_month_active.setOnClickListener(this);
		tv_all_active_count.setOnClickListener(this);
		tv_all_reject_count.setOnClickListener(this);
		xlv_renyuanhuoyue.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				xlv_renyuanhuoyue.setPullLoadEnable(true);
				getData();

			}

			@Override
			public void onLoadMore() {

				// totalRecorder comes from the last successful response. Once every row is held,
				// load-more is switched off but pull-to-refresh stays on.
				if (activeLists.size() < totalRecorder) {
					// Derives the next 1-based page from how many rows are held. For example, 40
					// rows with pageSize 20 gives 40 / 20 + 1 = 3.
					pageIndex = activeLists.size() / pageSize + 1;
					xlv_renyuanhuoyue.setPullLoadEnable(true);
					xlv_renyuanhuoyue.setPullRefreshEnable(true);
					getData();
				} else {
					xlv_renyuanhuoyue.setPullLoadFinish();
					xlv_renyuanhuoyue.setPullLoadEnable(false);
					xlv_renyuanhuoyue.setPullRefreshEnable(true);
				}

			}
		});

		tv_show_calendar.setOnClickListener(this);
		cv_huoyue.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date date) {

				UtilLog.e("tag", date.getTime() + "");
				// The date arrives in milliseconds and is divided by 1000, so parseTime receives
				// whole seconds as a string. Its output is cut at the same positions as in
				// initData.
				String parseTime = TimeTools.parseTime(date.getTime() / 1000 + "");

				paramsdate = parseTime.substring(0, 4) + parseTime.substring(5, 7) + parseTime.substring(8, 10);
				tv_selected_day.setText(TimeTools.parseTime(date.getTime() / 1000 + "").substring(0, 11));
				pageIndex = 1;
				getData();
			}

			@Override
			public void onDateUnselected(Date date) {
			}
		});
		cv_huoyue.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {

			@Override
			public void onChangedToPreMonth(Date monthOfPreData) {
				new GetCalendarsOfMonthTask(monthOfPreData).execute();
			}

			@Override
			public void onChangedToNextMonth(Date monthOfNextData) {
				new GetCalendarsOfMonthTask(monthOfNextData).execute();
			}
		});
		// Loads the current month once at start. After that, the month listeners load each month
		// the user moves to.
		new GetCalendarsOfMonthTask(Calendar.getInstance().getTime()).execute();
	}

	/**
	 * 根据 页码 请求 数据
	 */
	private void getData() {

		String token = SpUtils.getInstance(context).get("token", null);
		String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

		String url = ConstantUtils.getStUserActiveLists;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("date", paramsdate);
		params.addQueryStringParameter("order_type", order_type);
		params.addQueryStringParameter("order_sequence", order_sequence);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		UtilLog.e("tag",project_group_id + "--" + paramsdate + "--" + order_type + "--" + order_sequence);
		if (pageIndex == 1) {
			xlv_renyuanhuoyue.setPullLoadEnable(true);
		}
		final Dialog dialog = Util.createProgressDialog(context, "正在请求");
		Util.showDialog(dialog, context);

		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Both callbacks dismiss the dialog and stop the refresh and load-more indicators,
				// so neither spinner is left running after a failure.
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
				xlv_renyuanhuoyue.stopRefresh();
				xlv_renyuanhuoyue.stopLoadMore();
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
				xlv_renyuanhuoyue.stopRefresh();
				xlv_renyuanhuoyue.stopLoadMore();

				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// With errcode "200", msg is parsed as the GetStUserActiveLists payload. For
					// any other errcode it is only shown as text.
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						GetStUserActiveLists ToGson = JsonUtils.ToGson(msg, GetStUserActiveLists.class);
						totalRecorder = ToGson.totalRecorder;
						if (null != ToGson.activeLists && ToGson.activeLists.size() > 0) {
							// Page 1 replaces the list reference and gets a new adapter. Later
							// pages append to the list held so far.
							if (pageIndex == 1) {
								activeLists = ToGson.activeLists;
								renyuanHuoYueAdapter = new RenyuanHuoYueAdapter();
								xlv_renyuanhuoyue.setAdapter(renyuanHuoYueAdapter);
							} else {
								activeLists.addAll(ToGson.activeLists);
								renyuanHuoYueAdapter.notifyDataSetChanged();
							}

						} else {
							// An empty first page still clears the list, so rows from an earlier
							// date or sort order do not stay on screen. An empty later page only
							// shows msg.
							if (pageIndex == 1) {// 第一页没有，则清空列表
								activeLists.clear();
								renyuanHuoYueAdapter = new RenyuanHuoYueAdapter();
								xlv_renyuanhuoyue.setAdapter(renyuanHuoYueAdapter);
							} else {
								ToastUtils.shortgmsg(context, msg);
							}

						}

					} else {
						if (pageIndex == 1) {// 第一页没有，则清空列表
							activeLists.clear();
							renyuanHuoYueAdapter = new RenyuanHuoYueAdapter();
							xlv_renyuanhuoyue.setAdapter(renyuanHuoYueAdapter);
						} else {
							ToastUtils.shortgmsg(context, msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * 绑定初始化控件的id
	 */
	private void bindViews() {
		tv_active_count = (TextView) findViewById(R.id.tv_active_count);
		tv_this_month_active = (TextView) findViewById(R.id.tv_this_month_active);
		tv_all_active_count = (TextView) findViewById(R.id.tv_all_active_count);
		tv_all_reject_count = (TextView) findViewById(R.id.tv_all_reject_count);
		sv_content = (ScrollView) findViewById(R.id.sv_content);
		xlv_renyuanhuoyue = (XListView) findViewById(R.id.xlv_renyuanhuoyue);

		ll_riqi = (LinearLayout) findViewById(R.id.ll_riqi);
		tv_selected_day = (TextView) findViewById(R.id.tv_selected_day);
		tv_show_calendar = (TextView) findViewById(R.id.tv_show_calendar);
		cv_huoyue = (CalendarView) findViewById(R.id.cv_huoyue);
		cv_huoyue.setScrollView(sv_content);
	}

	/**
	 * 人员活跃度 适配器
	 */
	private class RenyuanHuoYueAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return activeLists.size();
		}

		@Override
		public Object getItem(int position) {
			return activeLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_renyuan_huoyue, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_active_count = (TextView) convertView.findViewById(R.id.tv_active_count);
				holder.tv_this_month_active = (TextView) convertView.findViewById(R.id.tv_this_month_active);
				holder.tv_all_active_count = (TextView) convertView.findViewById(R.id.tv_all_active_count);
				holder.tv_all_reject_count = (TextView) convertView.findViewById(R.id.tv_all_reject_count);
				holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(activeLists.get(position).name);
			holder.tv_active_count.setText(activeLists.get(position).active_count);
			holder.tv_this_month_active.setText(activeLists.get(position).this_month_active);
			holder.tv_all_active_count.setText(activeLists.get(position).all_active_count);
			holder.tv_all_reject_count.setText(activeLists.get(position).all_reject_count);
			// Even rows are white and odd rows are gray, which gives alternating stripes.
			if (position % 2 == 0) {
				holder.ll_content.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				holder.ll_content.setBackgroundColor(getResources().getColor(R.color.bg_gray_week));
			}
			return convertView;
		}
	}

	boolean isAnimating = false;

	static class ViewHolder {
		public TextView tv_name;
		public TextView tv_active_count;
		public TextView tv_this_month_active;
		public TextView tv_all_active_count;
		public TextView tv_all_reject_count;
		public LinearLayout ll_content;
	}

	/**
	 * Builds two lists of 15 and 21 Calendars at midnight in the given month. Each day is drawn
	 * from 1 to 30, so days may repeat. In shorter months a day past the end rolls into the next
	 * month, because Calendar is lenient by default.
	 */
	private List<List<Calendar>> getCalendarsOfMonth(String year, String month) {
		List<List<Calendar>> calsList = new ArrayList<List<Calendar>>();
		List<Calendar> cals = new ArrayList<Calendar>();
		for (int i = 0; i < 15; i++) {
			int day = new Random().nextInt(30) + 1;
			Calendar cal = Calendar.getInstance();
			cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, day, 0, 0, 0);
			cals.add(cal);
		}
		calsList.add(cals);
		cals = new ArrayList<Calendar>();
		for (int i = 0; i < 21; i++) {
			int day = new Random().nextInt(30) + 1;
			Calendar cal = Calendar.getInstance();
			cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, day, 0, 0, 0);
			cals.add(cal);
		}
		calsList.add(cals);
		return calsList;
	}

	class GetCalendarsOfMonthTask extends AsyncTask<Object, Object, String> {

		List<List<Calendar>> calsList;
		Date dateOfMonth;

		public GetCalendarsOfMonthTask(Date dateOfMonth) {
			this.dateOfMonth = dateOfMonth;
		}

		@Override
		protected String doInBackground(Object... params) {
			Calendar todayCal = Calendar.getInstance();
			todayCal.setTime(dateOfMonth);
			int year = todayCal.get(Calendar.YEAR);
			// Calendar.MONTH is 0-based, so 1 is added here. getCalendarsOfMonth subtracts it
			// again. For example, 0 becomes "1", which is set back as 0.
			int month = todayCal.get(Calendar.MONTH) + 1;

			calsList = getCalendarsOfMonth(year + "", month + "");
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs only when both lists were built.
			if (null != calsList && calsList.size() > 1) {
				Calendar todayCal = Calendar.getInstance();
				todayCal.setTime(dateOfMonth);
			}
		}

	}

	private void fetchIntent() {
	}

	private int oldheight = 0;

	/**
	 * Slides a view down from one full own-height above its position into place, over 500 ms.
	 */
	public static TranslateAnimation moveToViewLocation() {

		TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}

	/**
	 * The view is made visible first so the growth from 0 can be seen. Until a close has run,
	 * oldheight is 0, so opening animates from 0 to 0.
	 */
	private void animateOpen(final LinearLayout view) {
		view.setVisibility(View.VISIBLE);
		ValueAnimator animator = createDropAnimator(view, 0, oldheight);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				isAnimating = false;
			}
		});
		animator.start();
	}

	/**
	 * Stores the current height before shrinking, so the next animateOpen can grow back to it. The
	 * view is set to GONE only after it reaches 0, so it stops taking space at the end.
	 */
	private void animateClose(final LinearLayout view) {
		int origHeight = view.getHeight();
		oldheight = origHeight;
		ValueAnimator animator = createDropAnimator(view, origHeight, 0);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
				isAnimating = false;
			}
		});
		animator.start();
	}

	/**
	 * Sets the view's layout height to each animated value. The animator runs for the default
	 * ValueAnimator duration.
	 */
	private ValueAnimator createDropAnimator(final View view, int start, int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.height = value;
				view.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}
}
