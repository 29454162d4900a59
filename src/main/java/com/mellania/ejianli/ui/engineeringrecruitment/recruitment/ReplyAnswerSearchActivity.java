package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetTendering;
import com.mellania.ejianli.bean.GetTendering.Unit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

import java.util.ArrayList;
import java.util.List;

public class ReplyAnswerSearchActivity extends BaseActivity {

	private LinearLayout ll_all;
	private PopupWindow pwProperty;
	private LinearLayout ll_one;
	private LinearLayout ll_two;
	private RelativeLayout rl_top;
	private ImageView iv_back;
	private TextView tv_submit_start_time;
	private TextView tv_submit_end_time;
	private TextView tv_publish_start_time;
	private TextView tv_publish_end_time;
	private RelativeLayout rl_property;
	private TextView tv_property;
	private TextView tv_search;
	private EditText edit_key;
	private String property;
	private List<Unit> unitList = new ArrayList<GetTendering.Unit>();

	private String insert_start;
	private String insert_end;
	private String auditor_start;
	private String auditor_end;
	private String search_unit_id;
	private String tendering_id;
	private String unit_id;
	private String unit_name;
	private String dytjjz_time;
	private String dyjz_time;
	private String local_unit_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_reply_answer_search, R.id.rl_top, R.id.ll_content);
		fetchIntent();
		bindViews();
		setListener();
		// The unit passed in is compared with the unit id saved for the signed-in user. Only on a
		// match is ll_one shown and the user's own unit added to the dropdown list.
		if (unit_id.equals(local_unit_id)) {
			ll_one.setVisibility(View.VISIBLE);
			ll_two.setVisibility(View.VISIBLE);
			initData();
		} else {
			ll_one.setVisibility(View.GONE);
			ll_two.setVisibility(View.VISIBLE);
		}
	}

	private void fetchIntent() {
		tendering_id = getIntent().getStringExtra("tendering_id");
		unit_id = getIntent().getStringExtra("unit_id");
		unitList = (List<Unit>) getIntent().getSerializableExtra("units");
		unit_name = SpUtils.getInstance(this).getString("unit_name", "");
		local_unit_id = SpUtils.getInstance(context).get("unit_id", "");
		dytjjz_time = getIntent().getStringExtra("dytjjz_time");
		dyjz_time = getIntent().getStringExtra("dyjz_time");
	}

	private void bindViews() {
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ll_one = (LinearLayout) findViewById(R.id.ll_one);
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		tv_submit_start_time = (TextView) findViewById(R.id.tv_submit_start_time);
		tv_submit_end_time = (TextView) findViewById(R.id.tv_submit_end_time);
		tv_publish_start_time = (TextView) findViewById(R.id.tv_publish_start_time);
		tv_publish_end_time = (TextView) findViewById(R.id.tv_publish_end_time);
		rl_property = (RelativeLayout) findViewById(R.id.rl_property);
		tv_property = (TextView) findViewById(R.id.tv_property);
		tv_search = (TextView) findViewById(R.id.tv_search);
		edit_key = (EditText) findViewById(R.id.edit_key);
	}

	private void setListener() {
		// The activity itself receives every click and dispatches on the view id in onClick.
		iv_back.setOnClickListener(this);
		rl_property.setOnClickListener(this);
		tv_submit_start_time.setOnClickListener(this);
		tv_submit_end_time.setOnClickListener(this);
		tv_publish_start_time.setOnClickListener(this);
		tv_publish_end_time.setOnClickListener(this);
		tv_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// BaseActivity handles the click first, then the ids below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_property: // 代理单位
			// property acts as a toggle. "1" means the dropdown is open, and tapping the row again
			// closes it.
			if ("1".equals(property)) {
				property = "0";
				pwProperty.dismiss();
			} else {
				property = "1";
				rl_property.setBackgroundResource(R.drawable.edit_red_single_line);
				showPropertyPW();
			}
			break;
		case R.id.tv_submit_start_time: // 申请提交开始时间
			showMonthTimePicker("1", 1);
			break;
		case R.id.tv_submit_end_time: // 申请提交结束时间
			showMonthTimePicker("1", 2);
			break;
		case R.id.tv_publish_start_time: // 审批发布开始时间
			showMonthTimePicker("2", 1);
			break;
		case R.id.tv_publish_end_time: // 审批发布结束时间
			showMonthTimePicker("2", 2);
			break;
		case R.id.tv_search: // 搜索
			Intent intent = new Intent(this, ReplyAnswerSearchDataActivity.class);
			// When the unit is the signed-in user's own, the chosen unit id is forwarded only if
			// one was picked from the dropdown. In every case the keyword is trimmed, and a blank
			// keyword is not sent at all.
			if (unit_id.equals(local_unit_id)) { // 代理单位=自己，需要返回所选代理单位的id
				if (!TextUtils.isEmpty(search_unit_id))
					intent.putExtra("search_unit_id", search_unit_id);
				if (!TextUtils.isEmpty(edit_key.getText().toString().trim()))
					intent.putExtra("content", edit_key.getText().toString().trim());
			} else {
				if (!TextUtils.isEmpty(edit_key.getText().toString().trim()))
					intent.putExtra("content", edit_key.getText().toString().trim());
			}
			intent.putExtra("tendering_id", tendering_id);
			intent.putExtra("unit_id", unit_id);
			intent.putExtra("dytjjz_time", dytjjz_time);
			intent.putExtra("dyjz_time", dyjz_time);
			if (!TextUtils.isEmpty(insert_start))
				intent.putExtra("insert_start", insert_start);
			if (!TextUtils.isEmpty(insert_end))
				intent.putExtra("insert_end", insert_end);
			if (!TextUtils.isEmpty(auditor_start))
				intent.putExtra("auditor_start", auditor_start);
			if (!TextUtils.isEmpty(auditor_end))
				intent.putExtra("auditor_end", auditor_end);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 给代理单位赋值
	private void initData() {
		Unit unit = new GetTendering().new Unit();
		unit.unit_id = unit_id;
		unit.name = unit_name;
		// Inserting at index 0 puts the user's own unit first in the dropdown. This writes into
		// the list taken from the intent extra "units".
		unitList.add(0, unit);
	}

	// 显示代理单位pw
	private void showPropertyPW() {
		pwProperty = new PopupWindow();
		final ListView lv = new ListView(context);
		lv.setBackgroundResource(R.drawable.listview_background);
		PropertyAdapter adapter = new PropertyAdapter(unitList);
		lv.setAdapter(adapter);
		lv.setVerticalScrollBarEnabled(false);
		pwProperty.setWidth(rl_property.getWidth());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int h = dm.heightPixels;
		// The dropdown is a quarter of the screen height; for example, a 1920-pixel-high screen
		// gives a 480-pixel list.
		pwProperty.setHeight(h / 4);
		pwProperty.setContentView(lv);
		// Android needs a background drawable before a PopupWindow will dismiss on an outside
		// touch.
		pwProperty.setBackgroundDrawable(new BitmapDrawable());
		// A non-focusable popup lets taps on rl_property still reach this activity's click
		// handler, so the same row can close the dropdown.
		pwProperty.setFocusable(false);
		pwProperty.setOutsideTouchable(true);
		// Shown 2 pixels below the row, matching its width as measured after layout.
		pwProperty.showAsDropDown(rl_property, 0, 2);
		pwProperty.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (pwProperty.isShowing()) {
					property = "0";
				}
				// This runs however the dropdown closes and restores the row's normal underline.
				rl_property.setBackgroundResource(R.drawable.edit_single_line);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions line up with unitList because the adapter wraps this same list.
				tv_property.setText(unitList.get(position).name);
				search_unit_id = unitList.get(position).unit_id;
				property = "0";
				if (pwProperty != null && pwProperty.isShowing()) {
					pwProperty.dismiss();
				}
			}
		});
	}

	static class ViewHolder {
		public TextView tv_name;
	}

	// 代理单位适配器
	private class PropertyAdapter extends BaseAdapter {

		List<Unit> units = new ArrayList<GetTendering.Unit>();

		public PropertyAdapter(List<Unit> units) {
			this.units = units;

		}

		@Override
		public int getCount() {
			return units.size();
		}

		@Override
		public Object getItem(int position) {
			return units.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the tag, so the text view is looked up once per inflated
			// row.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_search, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_msg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setTextSize(14);
			holder.tv_name.setText(units.get(position).name);
			return convertView;
		}
	}

	// 选择时间pw
	private void showMonthTimePicker(final String status, final int type) {

		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		View view = View.inflate(context, R.layout.pw_show_time_picker, null);
		TimePickerView timePickerView = (TimePickerView) view.findViewById(R.id.tpv_base);
		timePickerView.setPickerType(2);
		TextView cancel = (TextView) view.findViewById(R.id.tv_cancle);
		TextView submit = (TextView) view.findViewById(R.id.tv_submit);
		TextView clear = (TextView) view.findViewById(R.id.tv_clear);
		clear.setVisibility(View.VISIBLE);

		final String[] pickedTime = new String[1];
		timePickerView.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String str) {
				// str starts with a "yyyy年MM月dd日" date, which is 11 characters (4 + 1 + 2
				// + 1 + 2 + 1). Only that part is parsed, so the kept timestamp is for
				// the start of the picked day; submit stores it.
				pickedTime[0] = TimeTools.date2TimeStamp(str.substring(0, 11), "yyyy年MM月dd日") + "";
			}
		});
		// 清空
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(status)) {
					if (type == 1) {
						// An empty string marks the bound as cleared. Submit treats an empty value
						// the same as an unset one.
						insert_start = "";
						tv_submit_start_time.setText("");
					} else {
						insert_end = "";
						tv_submit_end_time.setText("");
					}
				} else {
					if (type == 1) {
						auditor_start = "";
						tv_publish_start_time.setText("");
					} else {
						auditor_end = "";
						tv_publish_end_time.setText("");
					}
				}
				pw_timepicker.dismiss();
			}
		});
		// 提交
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(status)) {
					if (type == 1) {
						if (pickedTime[0] != null) insert_start = pickedTime[0];
						if (!TextUtils.isEmpty(insert_start)) {
							tv_submit_start_time.setText(TimeTools.parseTime(insert_start, TimeTools.ZI_YMD));
						} else {
							// If the picker was never moved, today's date is used, so pressing
							// submit always fills both the field and its timestamp.
							insert_start = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日")
									+ "";
							tv_submit_start_time.setText(TimeTools.getCurTime().substring(0, 11));
						}
					} else {
						if (pickedTime[0] != null) insert_end = pickedTime[0];
						if (!TextUtils.isEmpty(insert_end)) {
							tv_submit_end_time.setText(TimeTools.parseTime(insert_end, TimeTools.ZI_YMD));
						} else {
							insert_end = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日")
									+ "";
							tv_submit_end_time.setText(TimeTools.getCurTime().substring(0, 11));
						}
					}
				} else {
					if (type == 1) {
						if (pickedTime[0] != null) auditor_start = pickedTime[0];
						if (!TextUtils.isEmpty(auditor_start)) {
							tv_publish_start_time.setText(TimeTools.parseTime(auditor_start, TimeTools.ZI_YMD));
						} else {
							auditor_start = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日")
									+ "";
							tv_publish_start_time.setText(TimeTools.getCurTime().substring(0, 11));
						}
					} else {
						if (pickedTime[0] != null) auditor_end = pickedTime[0];
						if (!TextUtils.isEmpty(auditor_end)) {
							tv_publish_end_time.setText(TimeTools.parseTime(auditor_end, TimeTools.ZI_YMD));
						} else {
							auditor_end = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日")
									+ "";
							tv_publish_end_time.setText(TimeTools.getCurTime().substring(0, 11));
						}
					}
				}
				pw_timepicker.dismiss();
			}
		});
		// 点击取消
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();

			}
		});

		// The screen is dimmed while the picker is open. The dismiss listener below restores full
		// opacity on every path: clear, submit, cancel or an outside touch.
		Util.setScreenAlpha(this, 0.7f);
		pw_timepicker.setContentView(view);
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(ReplyAnswerSearchActivity.this, 1.0f);
			}
		});

	}

}
