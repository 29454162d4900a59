package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DoorUnitDataListBean;
import com.mellania.ejianli.bean.SignMonthBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.personnel.Calendar.CalendarView;
import com.mellania.ejianli.ui.personnel.Calendar.MyCalendar;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门禁-个人详情
 */
public class DoorUnitPersonDetailActivity extends BaseActivity {

	private RelativeLayout rl_time;
	private TextView tv_time;
	private MyListView listview;
	private PopupWindow popupWindow;
	private boolean hide = false;
	private String dateTime;
	private CalendarView calendar;
	private TextView tv_close;
	private ImageView iv_arrow;
	private TextView tv_name;
	private TextView tv_sex;
	private TextView tv_type;
	private TextView tv_team;
	private String name;
	private String workerId;
	private String genderName;
	private String workerTypeName;
	private String teamName;
	private String project_group_id;
	private DoorAdapter doorAdapter;
	private int daysOfMonth;

	private List<DoorUnitDataListBean.WorkBean.AttendanceBean> attendanceBeanList = new ArrayList<DoorUnitDataListBean.WorkBean.AttendanceBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_door_unit_person_detail);
		bindViews();
		fetchIntent();
		bindListener();
		// Must run after fetchIntent, otherwise the title and labels read fields that are still
		// null.
		setBaseTitle(name);
		tv_name.setText("姓名：" + name);
		tv_sex.setText("性别：" + genderName);
		tv_type.setText("工种：" + workerTypeName);
		tv_team.setText("班组：" + teamName);

		initPW();
		getData();
	}


	private void bindViews() {
		calendar = (CalendarView) findViewById(R.id.calendar);
		listview = (MyListView) findViewById(R.id.listview);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_team = (TextView) findViewById(R.id.tv_team);
		tv_close = (TextView) findViewById(R.id.tv_close);
		rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		workerId = intent.getStringExtra("workerId");
		dateTime = intent.getStringExtra("date");
		genderName = intent.getStringExtra("genderName");
		workerTypeName = intent.getStringExtra("workerTypeName");
		teamName = intent.getStringExtra("teamName");
		// An empty string is sent as projectGroupId when nothing is stored.
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

	}

	private void bindListener() {
		rl_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Year and month are cut from fixed character positions of the TimeTools.ZI_YMD
				// text, so any change to that format changes what is sent and parsed here.
				getData(true, TimeTools.parseTime(dateTime, TimeTools.ZI_YMD).substring(0, 4), Integer.parseInt(TimeTools.parseTime(dateTime, TimeTools.ZI_YMD).substring(5, 7)) + "");
			}
		});
		tv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}

	private void getData(final boolean setShow, final String year, final String month) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//小写的mm表示的是分钟
		//获取当前月的天数
		try {
			// If parsing fails, daysOfMonth keeps its previous value, which is 0 before the first
			// successful parse, and then no day cells are built.
			daysOfMonth = Util.getDaysOfMonth(dateFormat.parse(year + "-" + month + "-1"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		UtilLog.e("tag", "year" + year + "month" + month + "--daysOfMonth" + daysOfMonth);
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.workerDaysOfMonth;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("projectGroupId", project_group_id);
		params.addQueryStringParameter("year", year);
		params.addQueryStringParameter("workerId", workerId);
		params.addQueryStringParameter("month", month);

		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The popup is opened on failure too, so the calendar still shows, just without
				// marks for that month.
				if (setShow) {
					// dateTime is read as epoch seconds, else as "yyyy-MM-dd HH:mm:ss"; text in
					// any other shape selects the current time.
					calendar.selectDate(viewedDate());
					popupWindow.showAsDropDown(rl_time, 0, 0);
					tv_close.setVisibility(View.VISIBLE);
					iv_arrow.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", "当前的天数" + responseInfo.result.toString());
				if (setShow) {
					calendar.selectDate(viewedDate());
					popupWindow.showAsDropDown(rl_time, 0, 0);
					tv_close.setVisibility(View.VISIBLE);
					iv_arrow.setVisibility(View.GONE);
				}
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						SignMonthBean signMonthBean = JsonUtils.ToGson(msg, SignMonthBean.class);
						List<MyCalendar> cals2 = new ArrayList<MyCalendar>();
						boolean flag = true;
						if (Util.isListNotNull(signMonthBean.days)) {
							// Builds exactly one MyCalendar per day of the month; days the server
							// reports with a count above 0 get markStates 6, the rest stay
							// unmarked.
							for (int j = 0; j < daysOfMonth; j++) {
								flag = true;
								for (int i = 0; i < signMonthBean.days.size(); i++) {
									// Day numbers are matched as text without leading zeros, so j
									// = 4 matches "5" but not "05"; only the first matching entry
									// with a positive count is used.
									if ((j + 1 + "").equals(signMonthBean.days.get(i).day)
											&& Util.parseInt(signMonthBean.days.get(i).count) > 0) {
										flag = false;
										MyCalendar item = new MyCalendar();
										// java.util.Calendar months are zero-based, hence month -
										// 1.
										item.calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(signMonthBean.days.get(i).day), 0, 0, 0);
										item.markStates = 6;
										cals2.add(item);
										break;
									}
								}
								if (flag) {
									MyCalendar item = new MyCalendar();
									item.calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, j + 1, 0, 0, 0);
									cals2.add(item);
								}
							}
						} else {
							for (int j = 0; j < daysOfMonth; j++) {
								MyCalendar item = new MyCalendar();
								item.calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, j + 1, 0, 0, 0);
								cals2.add(item);
							}
						}
						// Month is passed zero-based here as well.
						calendar.markDatesOfMonth(Integer.parseInt(year), Integer.parseInt(month) - 1, true, false, cals2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initPW() {
		popupWindow = new PopupWindow(context);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		View contentView = View.inflate(context, R.layout.pw_show_calender, null);
		// Replaces the calendar found in bindViews with the one inside the popup; every later
		// calendar call goes to the popup's view.
		calendar = (CalendarView) contentView.findViewById(R.id.calendar);
		calendar.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date selectedDate) {
				// dateTime becomes whole seconds since the epoch as text, e.g. 86,400,000 ms gives
				// "86400"; both requests then send it in that form.
				dateTime = (selectedDate.getTime() / 1000) + "";
				popupWindow.dismiss();
				getData();
			}

			@Override
			public void onDateUnselected(Date unSelectedDate) {

			}
		});
		calendar.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {
			@Override
			public void onChangedToPreMonth(Date dateFormWhichMonth) {
				new GetCalendarsOfMonthTask(dateFormWhichMonth).execute();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//小写的mm表示的是分钟
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dateFormWhichMonth);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DATE);
				//获取当前月的天数
				getData(false, year + "", month + "");
			}

			@Override
			public void onChangedToNextMonth(Date dateFormWhichMonth) {
				new GetCalendarsOfMonthTask(dateFormWhichMonth).execute();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//小写的mm表示的是分钟
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dateFormWhichMonth);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DATE);
				getData(false, year + "", month + "");
			}
		});
		new GetCalendarsOfMonthTask(Calendar.getInstance().getTime()).execute();

		popupWindow.setContentView(contentView);
		// The popup is focusable so the back key dismisses it, but touches outside do not.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores full screen brightness and swaps the close text back to the arrow
				// whenever the popup closes, whatever closed it.
				Util.setScreenAlpha(DoorUnitPersonDetailActivity.this, 1.0f);
				tv_close.setVisibility(View.GONE);
				iv_arrow.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Returns two lists of 15 and 21 Calendars on random days 1 to 30 of the given month; days may
	 * repeat.
	 */
	private List<List<Calendar>> getCalendarsOfMonth(String year, String month) {
		List<List<Calendar>> lcl = new ArrayList<List<Calendar>>();
		int cy = Integer.parseInt(year);
		int cm = Integer.parseInt(month) - 1;

		List<Calendar> lc1 = new ArrayList<Calendar>();
		for (int i = 0; i < 15; i++) {
			int dart = 1 + new Random().nextInt(30);
			Calendar item = Calendar.getInstance();
			item.set(cy, cm, dart, 0, 0, 0);
			lc1.add(item);
		}
		lcl.add(lc1);

		List<Calendar> lc2 = new ArrayList<Calendar>();
		for (int i = 0; i < 21; i++) {
			int dart = 1 + new Random().nextInt(30);
			Calendar item = Calendar.getInstance();
			item.set(cy, cm, dart, 0, 0, 0);
			lc2.add(item);
		}
		lcl.add(lc2);
		return lcl;
	}

	public static class ViewHolders {
		public TextView tv_position;
		public TextView tv_status;
		public TextView tv_time;
		public TextView tv_number;
	}


	class GetCalendarsOfMonthTask extends AsyncTask<Object, Object, String> {
		List<List<Calendar>> calsList;

		Date dateOfMonth;

		public GetCalendarsOfMonthTask(Date dateOfMonth) {
			this.dateOfMonth = dateOfMonth;
		}

		@Override
		protected String doInBackground(Object... params) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateOfMonth);
			calsList = getCalendarsOfMonth(calendar.get(Calendar.YEAR) + "", (calendar.get(Calendar.MONTH) + 1) + "");
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (calsList != null && calsList.size() > 1) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dateOfMonth);
			}
		}
	}


	/**
	 * Never returns null: a failed parse gives the current time. An empty or null pattern means
	 * "yyyy-MM-dd HH:mm:ss".
	 */
	public static Date parseServerTime(String timeStr, String pattern) {
		if (pattern == null || pattern.isEmpty()) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat formatter = new SimpleDateFormat(pattern,
				Locale.CHINESE);
		// Parses in GMT+8 whatever the device time zone is.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		Date d;
		try {
			d = formatter.parse(timeStr);
		} catch (Exception e) {
			d = new Date();
		}
		return d;
	}

	private Date viewedDate() {
		try {
			return new Date(Long.parseLong(dateTime) * 1000);
		} catch (NumberFormatException e) {
			return parseServerTime(dateTime, "");
		}
	}

	/**
	 * Loads the swipe records for the single day in dateTime and shows that day in tv_time.
	 */
	private void getData() {
		loadStart();
		tv_time.setText(TimeTools.parseTime(dateTime, TimeTools.ZI_YMD));

		String token = SpUtils.getInstance(this).get("token", null);
		String url = ConstantUtils.workerAttendancesOfDay;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("projectGroupId", project_group_id);
		params.addQueryStringParameter("workerId", workerId);
		params.addQueryStringParameter("date", dateTime);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				ToastUtils.shortgmsg(context, "请检查网络后重新请求");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.i("assigntask", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						DoorUnitDataListBean.WorkBean workBean = JsonUtils.ToGson(msg, DoorUnitDataListBean.WorkBean.class);
						// An empty list only hides the ListView; attendanceBeanList keeps the
						// previous day's records.
						if (Util.isListNotNull(workBean.attendances)) {
							attendanceBeanList = workBean.attendances;
							listview.setVisibility(View.VISIBLE);
							// A new adapter is set on every successful load, so the list always
							// shows the current attendanceBeanList.
							doorAdapter = new DoorAdapter();
							listview.setAdapter(doorAdapter);
						} else {
							listview.setVisibility(View.GONE);
						}
					} else {
						listview.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	private class DoorAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return attendanceBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return attendanceBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolders holders = null;

			if (convertView == null) {
				holders = new ViewHolders();
				convertView = View.inflate(context, R.layout.item_door_person_list, null);
				holders.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
				holders.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				holders.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holders.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				convertView.setTag(holders);
			} else {
				holders = (ViewHolders) convertView.getTag();
			}
			DoorUnitDataListBean.WorkBean.AttendanceBean bean = attendanceBeanList.get(position);
			// Row numbers start at 1.
			holders.tv_position.setText((position + 1) + "、");
			holders.tv_status.setText("进出门：" + bean.typeName);
			// Keeps only what follows the first 10 characters of the TimeTools.BAR_YMD_HMS text,
			// so it relies on that format's length.
			holders.tv_time.setText("刷卡时间：" + TimeTools.parseTime(bean.time, TimeTools.BAR_YMD_HMS).substring(10));
			holders.tv_number.setText("设备序列号：" + bean.sn);

			return convertView;
		}
	}

}
