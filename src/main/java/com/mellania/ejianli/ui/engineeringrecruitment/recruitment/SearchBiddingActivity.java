package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

/**
 * Collects search filters and passes only the filled ones to SearchBiddingListActivity as String
 * extras.
 */
public class SearchBiddingActivity extends BaseActivity {

	private TextView tv_tendering_type;
	private TextView tv_tendering;
	private TextView tv_bidding;
	private EditText et_title;
	private EditText et_content;
	private TextView tv_all_type;
	private TextView tv_notice;
	private TextView tv_bid_ten;
	private EditText et_notice;
	private EditText et_pre;
	private TextView tv_start_time;
	private TextView tv_end_time;
	private TextView tv_search;
	private String tendering_type;
	private String type;
	private String start_time;
	private String end_time;
	/**
	 * These only tell showTimePicker and its submit handler which field to set.
	 */
	private final int STARTTIME = 0x01;
	private final int ENDTIME = 0x02;
	private String newTime;
	private LinearLayout ll_content;
	private LinearLayout ll_pre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_search_bidding);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
	}

	/*
	 * 初始化数据
	 */
	private void initData() {
		setBaseTitle("搜索");
		// The defaults match tapping the first button of each group. Type "0" shows the pretrial
		// row, as the click handler does.
		tendering_type = "0";
		selectedTenderingType(tv_tendering_type);
		type = "0";
		selectedType(tv_all_type);
		ll_pre.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_tendering_type:
			// tendering_type is "0" for tv_tendering_type, "1" for tv_tendering and "2" for
			// tv_bidding.
			tendering_type = "0";
			selectedTenderingType(tv_tendering_type);
			break;
		case R.id.tv_tendering:
			tendering_type = "1";
			selectedTenderingType(tv_tendering);
			break;
		case R.id.tv_bidding:
			tendering_type = "2";
			selectedTenderingType(tv_bidding);
			break;
		case R.id.tv_all_type:
			type = "0";
			selectedType(tv_all_type);
			ll_pre.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_notice:
			type = "1";
			selectedType(tv_notice);
			ll_pre.setVisibility(View.GONE);
			// The hidden pretrial text is cleared so it does not reappear if the user switches
			// back to type "0" or "2".
			et_pre.setText("");
			break;
		case R.id.tv_bid_ten:
			type = "2";
			selectedType(tv_bid_ten);
			ll_pre.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_search:
			Intent intent = new Intent(context, SearchBiddingListActivity.class);
			// Extras are added only for chosen or non-empty fields. The list screen sees a missing
			// key rather than an empty string.
			if (tendering_type != null) {
				intent.putExtra("tendering_type", tendering_type);
			}

			if (type != null) {
				intent.putExtra("type", type);
			}

			if (!TextUtils.isEmpty(et_title.getText())) {
				intent.putExtra("title", et_title.getText().toString());
			}
			if (!TextUtils.isEmpty(et_content.getText())) {
				intent.putExtra("content", et_content.getText().toString());
			}

			if (!TextUtils.isEmpty(et_notice.getText())) {
				intent.putExtra("tender_announcement_title", et_notice.getText()
						.toString());
			}

			// pretrial_title is sent only for types "0" and "2". This matches the cases where
			// ll_pre is visible.
			if ("0".equals(type) || "2".equals(type)) {
				if (!TextUtils.isEmpty(et_pre.getText())) {
					intent.putExtra("pretrial_title", et_pre.getText()
							.toString());
				}
			}

			// start_time and end_time stay null until the picker is submitted. Until then, no date
			// filter is sent.
			if (start_time != null) {
				intent.putExtra("start_time", start_time);
			}
			if (end_time != null) {
				intent.putExtra("end_time", end_time);
			}

			startActivity(intent);
			break;
		case R.id.tv_start_time:
			showTimePicker(STARTTIME);
			break;
		case R.id.tv_end_time:
			showTimePicker(ENDTIME);
			break;
		default:
			break;
		}
	}

	/*
	 * 选中招标类型
	 */
	private void selectedTenderingType(TextView view) {
		tv_tendering_type.setSelected(false);
		tv_tendering.setSelected(false);
		tv_bidding.setSelected(false);
		view.setSelected(true);
	}

	/*
	 * 选中类型
	 */
	private void selectedType(TextView view) {
		tv_all_type.setSelected(false);
		tv_notice.setSelected(false);
		tv_bid_ten.setSelected(false);
		view.setSelected(true);
	}

	private void bindListener() {
		tv_tendering_type.setOnClickListener(this);
		tv_tendering.setOnClickListener(this);
		tv_bidding.setOnClickListener(this);
		tv_all_type.setOnClickListener(this);
		tv_notice.setOnClickListener(this);
		tv_bid_ten.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
	}

	private void fetchIntent() {
	}

	private void bindViews() {
		tv_tendering_type = (TextView) findViewById(R.id.tv_tendering_type);
		tv_tendering = (TextView) findViewById(R.id.tv_tendering);
		tv_bidding = (TextView) findViewById(R.id.tv_bidding);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_all_type = (TextView) findViewById(R.id.tv_all_type);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		tv_bid_ten = (TextView) findViewById(R.id.tv_bid_ten);
		et_notice = (EditText) findViewById(R.id.et_notice);
		et_pre = (EditText) findViewById(R.id.et_pre);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_search = (TextView) findViewById(R.id.tv_search);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_pre = (LinearLayout) findViewById(R.id.ll_pre);
	}

	/**
	 * The parameter type hides the search-type field type, so inside this method type means
	 * STARTTIME or ENDTIME.
	 */
	private void showTimePicker(final int type) {
		// The picker opens on the stored value for that field, or on the current time if none has
		// been chosen.
		if (type == STARTTIME) {
			if (start_time != null) {
				newTime = start_time;
			} else {
				newTime = TimeTools.createTime(TimeTools.getCurTime());
			}
		} else if (type == ENDTIME) {
			if (end_time != null) {
				newTime = end_time;
			} else {
				newTime = TimeTools.createTime(TimeTools.getCurTime());
			}
		} else {
			newTime = TimeTools.createTime(TimeTools.getCurTime());
		}
		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		View view = View.inflate(context, R.layout.pw_show_time_picker, null);
		TimePickerView timePicker = (TimePickerView) view
				.findViewById(R.id.tpv_base);
		TextView cancelView = (TextView) view.findViewById(R.id.tv_cancle);
		final TextView submitView = (TextView) view.findViewById(R.id.tv_submit);
		if (newTime == null) {
			TimeTools.createTime(TimeTools.getCurTime());
		} else {
			timePicker.setTime(TimeTools.parseTime(newTime));
		}
		timePicker.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String time) {
				// newTime is shared by both pickers. It is reseeded each time the picker opens, so
				// a cancelled edit never reaches start_time or end_time.
				newTime = TimeTools.createTime(time);
			}
		});
		submitView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only submit writes the field. The label shows the date in BAR_YMD while the
				// field keeps the full time string.
				if (type == STARTTIME) {
					if (newTime != null) {
						start_time = newTime;
						tv_start_time.setText(TimeTools.parseTime(newTime,
								TimeTools.BAR_YMD));
					} else {
						start_time = TimeTools.createTime(TimeTools
								.getCurTime());
						tv_start_time.setText(TimeTools.parseTime(start_time,
								TimeTools.BAR_YMD));
					}
				} else if (type == ENDTIME) {
					if (newTime != null) {
						end_time = newTime;
						tv_end_time.setText(TimeTools.parseTime(newTime,
								TimeTools.BAR_YMD));
					} else {
						end_time = TimeTools.createTime(TimeTools.getCurTime());
						tv_end_time.setText(TimeTools.parseTime(end_time,
								TimeTools.BAR_YMD));
					}
				}

				pw_timepicker.dismiss();
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();
			}
		});
		// The screen is dimmed while the popup shows. The dismiss listener below restores alpha 1
		// on every way of closing it.
		Util.setScreenAlpha(this, 0.7f);
		pw_timepicker.setContentView(view);
		// A background drawable is set so that outside touches can dismiss the popup on older
		// platform versions.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		// focusable
		pw_timepicker.setFocusable(true);
		// 点击空白处时，隐藏掉pop窗口
		pw_timepicker.setOutsideTouchable(true);
		// 动画
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		// 在底部居中显示
		pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// This is registered after showAtLocation, but dismissal only happens later, so submit,
		// cancel and outside touches all reach it.
		pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(SearchBiddingActivity.this, 1f);
			}
		});
	}

}
