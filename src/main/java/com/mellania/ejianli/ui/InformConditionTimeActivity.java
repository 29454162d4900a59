package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.NoticeCompanyBean;
import com.mellania.ejianli.ui.personnel.DoorWebDepartmentActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.NewJournalPickerView;
import com.mellania.ejianli.view.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *
 *通知情况统计报表
 */
public class InformConditionTimeActivity extends BaseActivity {

	private TextView tv_send_company;
	private TextView tv_week_time;
	private TextView tv_month_time;
	private TextView tvStartTime,tv_compare_statistics;
	private TextView tvEndTime;
	private LinearLayout llStartTime;
	private Button btnOk;
	private LinearLayout ll_inform_zhuanye;
	private LinearLayout ll_inform_status;
	private RadioButton rb_month;
	private RadioButton rb_week;
	private RadioButton rb_time_interval;

	/**
	 * These match the type argument, which the picker popups check as 1 and 2.
	 */
	private final int START_TIME = 1;
	private final int END_TIME = 2;

	private RadioButton rb_send_comp;
	private RadioButton rb_receive_comp;
	private int companyShow;
	private String newTime;
	private NoticeCompanyBean.MsgBean.UnitsBean unitBean;
	private String unit_id; //公司id
	private String reciveUnit; //公司id

	private String start_time, end_time, month_time;
	private LinearLayout ll_time_week;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.informreport);
		setBaseTitle("通知情况统计报表");
		bindViews();
		// Runs after the default title so the notice-type title replaces it. Any notice_type other
		// than 0 or 2 keeps the generic title.
		fetchIntent();
		bindListeners();
		// timeYear must be set before setYearData, which selects it in the year list and builds
		// that year's weeks. substring(0, 4) relies on getCurTime starting with the year.
		timeYear = TimeTools.getCurTime().substring(0, 4);
		setYearData();
	}

	private void fetchIntent() {
		notice_type = getIntent().getIntExtra("notice_type", 0);
		if (notice_type == 0) {
			setBaseTitle("整改通知情况统计报表");
		} else if (notice_type == 2) { //联系函
			setBaseTitle("联系函情况统计报表");
		}

	}

	private void bindViews() {
		llStartTime = (LinearLayout) findViewById(R.id.ll_start_time);
		tvStartTime = (TextView) findViewById(R.id.tv_start_time);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		btnOk = (Button) findViewById(R.id.btn_ok);


		ll_inform_zhuanye = (LinearLayout) findViewById(R.id.ll_inform_zhuanye_zongjian_new_inform);
		ll_inform_status = (LinearLayout) findViewById(R.id.ll_inform_status);

		rb_month = (RadioButton) findViewById(R.id.rb_month);  //各种时间
		rb_week = (RadioButton) findViewById(R.id.rb_week);
		rb_time_interval = (RadioButton) findViewById(R.id.rb_time_interval);

		rb_send_comp = (RadioButton) findViewById(R.id.rb_send_comp); //发起单位
		rb_receive_comp = (RadioButton) findViewById(R.id.rb_receive_comp); //接收单位

		tv_month_time = (TextView) findViewById(R.id.tv_month_time);  //选月份
		tv_week_time = (TextView) findViewById(R.id.tv_week_time); //选周
		tv_send_company = (TextView) findViewById(R.id.tv_send_company);  //选发送公司
		tv_compare_statistics = (TextView) findViewById(R.id.tv_compare_statistics);

		ll_time_week = (LinearLayout) findViewById(R.id.ll_time_week);
		weekYear = (NewJournalPickerView) findViewById(R.id.week_year);    //年
		weekMonth = (NewJournalPickerView) findViewById(R.id.week_month);  //周

		((TextView) ll_inform_zhuanye.getChildAt(1)).setTextColor(getResources().getColor(R.color.base_title_bg));
		((TextView) ll_inform_status.getChildAt(1)).setTextColor(getResources().getColor(R.color.base_title_bg));
		// time
		rb_month.setChecked(true);
		rb_week.setChecked(false);
		rb_time_interval.setChecked(false);

		tv_month_time.setEnabled(true);
		tv_week_time.setEnabled(false);
		tvStartTime.setEnabled(false);
		tvEndTime.setEnabled(false);

		rb_send_comp.setChecked(true);
		rb_receive_comp.setChecked(false);

		tv_send_company.setEnabled(true);
		tv_compare_statistics.setEnabled(false);
	}
	private void bindListeners() {  //月、时间段、指定时间
		tvStartTime.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);

		tv_month_time.setOnClickListener(this);
		tv_week_time.setOnClickListener(this);

		tv_send_company.setOnClickListener(this);
		tv_compare_statistics.setOnClickListener(this);
		btnOk.setOnClickListener(this);

		rb_month.setOnClickListener(this);
		rb_week.setOnClickListener(this);
		rb_time_interval.setOnClickListener(this);

		rb_send_comp.setOnClickListener(this);
		rb_receive_comp.setOnClickListener(this);

		for (int i = 1; i < ll_inform_zhuanye.getChildCount(); i++) {  //专业选择
			final TextView tv = (TextView) ll_inform_zhuanye.getChildAt(i);
			tv.setTag(i);
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Child 0 is skipped, so tags start at 1. Tag 1 maps to -1, the initial
					// zhuanyeType highlighted in bindViews, and a tag k above 1 maps to k - 1,
					// e.g. tag 3 gives 2.
					int index = (Integer) v.getTag();
					Log.e("TAG", "index=" + index);
					if (index > 1) {
						zhuanyeType = index - 1;
					} else {
						zhuanyeType = index - 2;
					}
					Log.e("TAG", "专业Type=" + zhuanyeType);
					for (int j = 1; j < ll_inform_zhuanye.getChildCount(); j++) {
						TextView tv = (TextView) ll_inform_zhuanye.getChildAt(j);
						if (j == index) {
							tv.setTextColor(getResources().getColor(R.color.base_title_bg));
						} else {
							tv.setTextColor(getResources().getColor(R.color.font_gray));
						}
					}
				}
			});

		}
		for (int i = 1; i < ll_inform_status.getChildCount(); i++) { //状态
			final TextView tv = (TextView) ll_inform_status.getChildAt(i);
			tv.setTag(i);
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tag 1 maps to -3, the initial all-status value, and a tag k above 1 maps to
					// k - 2, e.g. tag 2 gives 0.
					int index = (Integer) v.getTag();
					Log.e("TAG", "index=" + "Status=" + index);
					if (index > 1) {
						statusType = index - 2;
					} else {
						statusType = index - 4;
					}
					Log.e("TAG", "状态Type=" + statusType);
					for (int j = 1; j < ll_inform_status.getChildCount(); j++) {
						TextView tv = (TextView) ll_inform_status.getChildAt(j);
						if (j == index) {
							tv.setTextColor(getResources().getColor(R.color.base_title_bg));
						} else {
							tv.setTextColor(getResources().getColor(R.color.font_gray));
						}
					}
				}
			});

		}

		//周
		weekYear.setOnSelectListener(new NewJournalPickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				timeYear = text;
				setWeekData();
			}
		});

		weekMonth.setOnSelectListener(new NewJournalPickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				timeWeek = text;
				tv_week_time.setText(timeYear + "年" + timeWeek);
			}
		});

	}

	//周
	private void setWeekData() {
		weekList.clear();
		String firstDay = getDay(timeYear);
		int selected = 0;

		// 第二周的起始日期
		Date startTime = new Date(Integer.parseInt(timeYear) - 1900, 0, Integer.parseInt(firstDay) + 1);

		for (int i = 2; i < 54; i++) {
			// 144 is 6 × 24 and the next start adds 24 more. Read as hours, this gives a seven-day
			// week ending six days after its start, the same span as the week-1 labels.
			Date endTime = TimeTools.addDateTime(startTime, 144);
			// substring(5, 11) below assumes the formatted date starts with a four-digit year and
			// one separator, leaving the six characters of month and day.
			String startStr = TimeTools.formatDateTime(startTime, TimeTools.ZI_YMD);
			String endStr = TimeTools.formatDateTime(endTime, TimeTools.ZI_YMD);
			if (i < 10) {
				// Week numbers are zero-padded to two digits because btn_ok reads them back with
				// timeWeek.substring(1, 3). Example: "第05周(...)" gives "05".
				weekList.add("第0" + i + "周(" + startStr.substring(5, 11) + "-" + endStr.substring(5, 11) + ")");
			} else {
				// From week 10 on, a week ending in January belongs to the next year and stops the
				// list. The bound of 54 allows at most week 53.
				int monEnd = Integer.parseInt(endStr.substring(5, 7));
				if (monEnd == 1) {
					// 超下一年
					break;
				}
				weekList.add("第" + i + "周(" + startStr.substring(5, 11) + "-" + endStr.substring(5, 11) + ")");
			}
			startTime = TimeTools.addDateTime(endTime, 24);
			// weekList index 0 holds week 1 from getDay, so week i sits at index i - 1. getDay has
			// just reset timeWeek to week 1, which this loop never reaches, so selected stays 0
			// and a year change always lands on week 1.
			if (timeWeek.equals(weekList.get(i - 1))) {
				selected = i - 1;
			}
		}

		weekMonth.setData(weekList);
		weekMonth.setSelected(selected);
		tv_week_time.setText(timeYear + "年" + timeWeek);
	}
	/**
	 * Returns the January day on which week 1 ends, with weeks running Monday to Sunday. It also
	 * sets timeWeek to the week-1 label and appends that label to weekList, so it must run after
	 * weekList.clear() and before the week-2 loop. Example: 1 January on a Sunday gives week 1 as
	 * 26 December to 1 January and returns "1".
	 */
	private String getDay(String text) {
		String day = "";
		String year = text;
		String month = "01";
		String date = "01";
		String str = year + "-" + month + "-" + date;

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(df.parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY: //星期日
				timeWeek = "第01周(12月26日-01月01日)";
				weekList.add("第01周(12月26日-01月01日)");
				day = "1";
				break;
			case Calendar.MONDAY:
				timeWeek = "第01周(01月01日-01月07日)";
				weekList.add("第01周(01月01日-01月07日)");
				day = "7";
				break;
			case Calendar.TUESDAY:
				timeWeek = "第01周(12月31日-01月06日)";
				weekList.add("第01周(12月31日-01月06日)");
				day = "6";
				break;
			case Calendar.WEDNESDAY:
				timeWeek = "第01周(12月30日-01月05日)";
				weekList.add("第01周(12月30日-01月05日)");
				day = "5";
				break;
			case Calendar.THURSDAY:
				timeWeek = "第01周(12月29日-01月04日)";
				weekList.add("第01周(12月29日-01月04日)");
				day = "4";
				break;
			case Calendar.FRIDAY:
				timeWeek = "第01周(12月28日-01月03日)";
				weekList.add("第01周(12月28日-01月03日)");
				day = "3";
				break;
			case Calendar.SATURDAY:
				timeWeek = "第01周(12月27日-01月02日)";
				weekList.add("第01周(12月27日-01月02日)");
				day = "2";
				break;
		}
		return day;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 5 matches the company picker started from tv_send_company.
		if (requestCode == 5) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					unitBean = (NoticeCompanyBean.MsgBean.UnitsBean) data.getSerializableExtra("company_info");
					// A null company means all companies, sent as unit_id "0".
					if (unitBean == null) {
						if (companyShow == 1) {
							tv_send_company.setText("全部公司");
							unit_id = "" + 0;
						} else if (companyShow == 2) {
							tv_send_company.setText("全部公司");
							unit_id = "" + 0;
						}
					} else {
						if (companyShow == 1) {

							tv_send_company.setText(unitBean.name);
							unit_id = "" + unitBean.unit_id;
						} else if (companyShow == 2) {
							tv_compare_statistics.setText(unitBean.name);
							reciveUnit = "" + unitBean.unit_id;
						}
					}

				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Every click except btn_ok shows the status row again, unless the receiving unit is
		// selected, since that mode hides it.
		if(view.getId()!=R.id.btn_ok){
			if(!rb_receive_comp.isChecked()){
				ll_inform_status.setVisibility(View.VISIBLE);
			}
		}

		switch (view.getId()) {
			case R.id.rb_month: //月
				ll_time_week.setVisibility(View.GONE);

				// These RadioButtons are kept mutually exclusive by hand, with each branch
				// unchecking the other two.
				rb_week.setChecked(false);
				rb_time_interval.setChecked(false);

				tv_month_time.setEnabled(true);
				tv_week_time.setEnabled(false);
				tvStartTime.setEnabled(false);
				tvEndTime.setEnabled(false);
				break;
			case R.id.rb_week:    //周
				ll_time_week.setVisibility(View.GONE);
				rb_month.setChecked(false);
				rb_time_interval.setChecked(false);

				tv_month_time.setEnabled(false);
				tv_week_time.setEnabled(true);
				tvStartTime.setEnabled(false);
				tvEndTime.setEnabled(false);
				break;
			case R.id.rb_time_interval:    // 时间段
				ll_time_week.setVisibility(View.GONE);
				rb_month.setChecked(false);
				rb_week.setChecked(false);

				tv_month_time.setEnabled(false);
				tv_week_time.setEnabled(false);
				tvStartTime.setEnabled(true);
				tvEndTime.setEnabled(true);
				break;
			case R.id.rb_send_comp:  //是否是发送公司
				ll_time_week.setVisibility(View.GONE);
				rb_receive_comp.setChecked(false);

				tv_send_company.setEnabled(true);
				tv_compare_statistics.setEnabled(false);
				break;
			case R.id.rb_receive_comp:    //是否为接收公司
				ll_time_week.setVisibility(View.GONE);
				rb_send_comp.setChecked(false);

				tv_send_company.setEnabled(false);
				tv_compare_statistics.setEnabled(true);
				ll_inform_status.setVisibility(View.GONE); //接收公司时隐藏状态选择
				break;
			case R.id.tv_week_time: //周次
				ll_time_week.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_month_time://月份
				ll_time_week.setVisibility(View.GONE);
				showTimePickerMonth(tv_month_time, START_TIME);
				break;
			case R.id.tv_start_time: //开始时间
				ll_time_week.setVisibility(View.GONE);
				showTimePicker(tvStartTime, START_TIME);
				break;
			case R.id.tv_end_time: //截止时间
				ll_time_week.setVisibility(View.GONE);
				showTimePicker(tvEndTime, END_TIME);
				break;
			case R.id.tv_compare_statistics:  //比较公司
				ll_time_week.setVisibility(View.GONE);
				ll_inform_status.setVisibility(View.GONE); //接收公司时隐藏状态选择
				break;
			case R.id.tv_send_company://发送公司
				ll_time_week.setVisibility(View.GONE);
				Intent intent = new Intent(InformConditionTimeActivity.this, InformSelectCompanyListActivity.class);
				intent.putExtra("notice_type", notice_type);
				startActivityForResult(intent, 5);
				// Setting this after the launch still works because the result only arrives later
				// in onActivityResult. It tells that method which label and id to fill.
				companyShow = 1;
				break;
			case R.id.btn_ok: //生成预览
				ll_time_week.setVisibility(View.GONE);
				// dateType is 1 for month, 2 for week and 0 otherwise. A time interval also gives
				// 0 and is carried by startDate and endDate instead.
				if (rb_month.isChecked()) { //月
					if (!StringUtil.isNullOrEmpty(tv_month_time.getText().toString().trim())) {
						dateType = 1;
						// month_time is a seconds string. Characters 0–4 and 5–7 of its formatted
						// form are taken as the year and the month.
						year = TimeTools.parseTime(month_time).substring(0, 4);
						monthOrWeek = TimeTools.parseTime(month_time).substring(5, 7);
					} else {
						dateType = 0;
					}
					Log.e("TAG", "rb_month==" + "year=" + year + "=" + "monthOrWeek=" + monthOrWeek);
				}
				if (rb_week.isChecked()) { //周
					if (!StringUtil.isNullOrEmpty(tv_week_time.getText().toString().trim())) {
						dateType = 2;
						year = timeYear;
						monthOrWeek = timeWeek.substring(1, 3);
					} else {
						dateType = 0;
					}
					Log.e("TAG", "rb_week==" + "year=" + year + "=" + "monthOrWeek=" + monthOrWeek);
				}
				if (rb_time_interval.isChecked()) { //时间段
					if (!StringUtil.isNullOrEmpty(tvStartTime.getText().toString().trim()) && !StringUtil.isNullOrEmpty(tvEndTime.getText().toString().trim())) {
						dateType = 0;
					} else {
						dateType = 0;
					}
				}
				if (rb_send_comp.isChecked()) { //发起单位
					reportType = 1;
				} else if (rb_receive_comp.isChecked()) { //接收单位
					reportType = 2;
				}

				Intent intent_zg = new Intent(InformConditionTimeActivity.this, DoorWebDepartmentActivity.class);
				intent_zg.putExtra("from", "from_inform_report");
				intent_zg.putExtra("project_group_id", SpUtils.getInstance(InformConditionTimeActivity.this).getString("project_group_id",""));
				intent_zg.putExtra("dateType", dateType);
				intent_zg.putExtra("startDate", start_time);
				intent_zg.putExtra("endDate", end_time);
				intent_zg.putExtra("year", year);
				intent_zg.putExtra("monthOrWeek", monthOrWeek);
				intent_zg.putExtra("specialty", zhuanyeType);
				// Status and unit_id are only sent for the sending-unit report. reportType 2 sends
				// neither.
				if (reportType == 1) { //发起公司
					intent_zg.putExtra("status", statusType);
					intent_zg.putExtra("unit_id", unit_id);
					Log.e("TAG", "dateType=" + dateType + "==" + "startDate=" + start_time + "endDate=" + end_time + "==" + "year=" + year + "monthOrWeek=" + monthOrWeek + "==" + "specialty=" + zhuanyeType + "status=" + statusType
							+ "==" + "unit_id=" + unit_id + "==reciveUnit==" + reciveUnit + "==reportType==" + reportType);
				}
				intent_zg.putExtra("reportType", reportType);
				intent_zg.putExtra("notice_type", notice_type);
				startActivity(intent_zg);
				break;

		}
	}

	/**
	 * Offers the years 2010 to 2059. When timeYear is outside that range, the picker shows 2010
	 * while the weeks are still built for timeYear.
	 */
	private void setYearData() {
		int year = 0;
		for (int i = 0; i < 50; i++) {
			yearList.add((2010 + i) + "");
			if (timeYear.equals((2010 + i) + "")) {
				year = i;
			}
		}
		weekYear.setData(yearList);
		weekYear.setSelected(year);
		setWeekData();
	}
	private int zhuanyeType = -1;//专业类型
	private List<String> yearList = new ArrayList<>();
	private List<String> weekList = new ArrayList<>();
	private String timeDay = "";
	private String timeWeek = "";
	private String timeMonth = "";
	private String timeYear = "";
	private NewJournalPickerView weekYear;
	private NewJournalPickerView weekMonth;


	private String year;
	private String monthOrWeek;
	private int dateType =0;
	private int statusType = -3; //整改通知状态 -3：所有状态
	private int reportType = 2; //统计方式 1：发单位  2：接收单位
	private int notice_type = 0;//0 整改通知 2 联系函

	/**
	 * 月份时间筛选器
	 *
	 * @param textView
	 * @param type     标识时间开始还是截止
	 */
	private void showTimePickerMonth(final TextView textView, final int type) {
		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置为全屏
		pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
		View view = View.inflate(context, R.layout.pw_show_time_picker_month, null);
		TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
		TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

		tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String time) {
				newTime = TimeTools.createTime(time);
			}
		});
		newTime = TimeTools.createTime(tpv_base.getTime());
		tv_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// type 1 stores month_time and type 2 stores end_time. Each holds either the
				// newTime string or the current time in seconds.
				if (type == 1) {
					if (newTime != null) {
						textView.setText(TimeTools.parseTime(newTime).substring(0, 8));
						month_time = newTime;
					} else {
						month_time = System.currentTimeMillis() / 1000 + "";// 转为秒
						textView.setText(TimeTools.getCurTime().substring(0, 8));
					}
				} else if (type == 2) {
					if (newTime != null) {
						textView.setText(TimeTools.parseTime(newTime).substring(0, 8));
						end_time = newTime;

					} else {
						end_time = System.currentTimeMillis() / 1000 + "";// 转为秒
						textView.setText(TimeTools.getCurTime().substring(0, 8));
					}
				}
				pw_timepicker.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();
			}
		});
		tv_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();
			}
		});

		// The screen is dimmed while the popup is open. The dismiss listener restores full alpha
		// for submit, cancel, clear and outside touches alike.
		Util.setScreenAlpha(InformConditionTimeActivity.this, 0.7f);
		pw_timepicker.setContentView(view);
		// PopupWindow needs a background drawable for outside touches and back presses to dismiss
		// it on older Android versions.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pw_timepicker.showAtLocation(llStartTime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		InputMethodManager imm = (InputMethodManager) InformConditionTimeActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		pw_timepicker.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(InformConditionTimeActivity.this, 1.0f);
			}
		});
	}

	/**
	 * @param textView
	 * @param type     标识时间开始还是截止
	 */
	private void showTimePicker(final TextView textView, final int type) {
		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置为全屏
		pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
		View view = View.inflate(context, R.layout.pw_show_time_picker, null);
		TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
		TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

		tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String time) {
				newTime = TimeTools.createTime(time);
			}
		});
		// Seeds newTime from the picker's initial value, so submitting without scrolling does not
		// reuse a value left by another picker.
		newTime = TimeTools.createTime(tpv_base.getTime());
		tv_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 1) {
					if (newTime != null) {
						textView.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
						start_time = newTime;
					} else {
						// In this fallback only the label changes. start_time and end_time keep
						// their earlier values.
						textView.setText(TimeTools.getCurTime().substring(0, 11));

					}
				} else if (type == 2) {
					if (newTime != null) {
						textView.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
						end_time = newTime;
					} else {
						textView.setText(TimeTools.getCurTime().substring(0, 11));
					}
				}
				pw_timepicker.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();
			}
		});
		tv_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();
			}
		});

		Util.setScreenAlpha(InformConditionTimeActivity.this, 0.7f);
		pw_timepicker.setContentView(view);
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pw_timepicker.showAtLocation(llStartTime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		InputMethodManager imm = (InputMethodManager) InformConditionTimeActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		pw_timepicker.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(InformConditionTimeActivity.this, 1.0f);
			}
		});
	}
}
