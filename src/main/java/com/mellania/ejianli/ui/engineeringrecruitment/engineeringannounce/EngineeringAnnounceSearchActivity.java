package com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnitTypes;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CoustomFlowLayout;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EngineeringAnnounceSearchActivity extends BaseActivity {

	private ImageView iv_back;
	private TextView tv_public_announce, tv_bidding_announce;
	private CoustomFlowLayout cfl_unit;
	private TextView tv_all, tv_have, tv_lose;
	private LinearLayout ll_all, ll_time;
	private TextView tv_start_time, tv_end_time;
	private EditText edit_title, edit_content, et_start_money, et_end_money;
	private TextView tv_search;
	private GetUnitTypes getUnitTypes;
	private String status = "4";//招标状态（4默认所有）
	private String type;//公告类型（1公开公告、2投标邀请函）
	private String need_unit_type;
	private String announcement_period_start;
	private String announcement_period_end;
	private RelativeLayout rl_top;
	private View view_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_engineering_announce_search, R.id.rl_top, R.id.scroll_view);
		// Transparent status bar from Lollipop on. view_top is shown only on those versions to
		// take up the status bar space.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		bindViews();
		setListener();
		// Sets the announcement type default to "1". The next line highlights tv_all to match the
		// status default of "4".
		initData();
		setSelectStatus(tv_all);
		getUnitData();
	}

	/**
	 * 绑定控件id
	 */
	private void bindViews() {
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_public_announce = (TextView) findViewById(R.id.tv_public_announce);
		tv_bidding_announce = (TextView) findViewById(R.id.tv_bidding_announce);
		cfl_unit = (CoustomFlowLayout) findViewById(R.id.cfl_unit);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_have = (TextView) findViewById(R.id.tv_have);
		tv_lose = (TextView) findViewById(R.id.tv_lose);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		edit_title = (EditText) findViewById(R.id.edit_title);
		edit_content = (EditText) findViewById(R.id.edit_content);
		et_start_money = (EditText) findViewById(R.id.et_start_money);
		et_end_money = (EditText) findViewById(R.id.et_end_money);
		tv_search = (TextView) findViewById(R.id.tv_search);
		view_top = findViewById(R.id.view_top);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		iv_back.setOnClickListener(this);
		tv_public_announce.setOnClickListener(this);
		tv_bidding_announce.setOnClickListener(this);
		tv_all.setOnClickListener(this);
		tv_have.setOnClickListener(this);
		tv_lose.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		tv_search.setOnClickListener(this);
	}

	/**
	 * 处理点击事件
	 */

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_public_announce:
				type = "1";
				tv_public_announce.setSelected(true);
				tv_bidding_announce.setSelected(false);
				break;
			case R.id.tv_bidding_announce:
				type = "2";
				tv_public_announce.setSelected(false);
				tv_bidding_announce.setSelected(true);
				break;
			case R.id.tv_all:
				status = "4";
				setSelectStatus(tv_all);
				break;
			case R.id.tv_have:
				status = "2";
				setSelectStatus(tv_have);
				break;
			case R.id.tv_lose:
				status = "3";
				setSelectStatus(tv_lose);
				break;
			case R.id.tv_start_time:
				showMonthTimePicker(1);
				break;
			case R.id.tv_end_time:
				showMonthTimePicker(2);
				break;
			case R.id.tv_search:
				Intent intent = new Intent(EngineeringAnnounceSearchActivity.this, EngineeringAnnounceSearchDataActivity.class);
				// Empty text fields and dates are left out of the extras. type, need_unit_type and
				// status are always sent, and need_unit_type is null if the unit types never
				// loaded.
				if (!TextUtils.isEmpty(edit_title.getText().toString().trim())) {
					intent.putExtra("title", edit_title.getText().toString().trim());
				}
				if (!TextUtils.isEmpty(edit_content.getText().toString().trim())) {
					intent.putExtra("content", edit_content.getText().toString().trim());
				}
				if (!TextUtils.isEmpty(et_start_money.getText().toString().trim())) {
					intent.putExtra("register_money_start", et_start_money.getText().toString().trim());
				}
				if (!TextUtils.isEmpty(et_end_money.getText().toString().trim())) {
					intent.putExtra("register_money_end", et_end_money.getText().toString().trim());
				}
				if (!TextUtils.isEmpty(announcement_period_start)) {
					intent.putExtra("announcement_period_start", announcement_period_start);
				}
				if (!TextUtils.isEmpty(announcement_period_end)) {
					intent.putExtra("announcement_period_end", announcement_period_end);
				}
				intent.putExtra("type", type);
				intent.putExtra("need_unit_type", need_unit_type);
				intent.putExtra("status", status);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * 时间选择器
	 */
	private void showMonthTimePicker(final int type) {
		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		View view = View.inflate(context, R.layout.pw_show_time_picker, null);
		TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
		tpv_base.setPickerType(3);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
		TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
		tv_clear.setVisibility(View.VISIBLE);

		final String[] pickedTime = new String[1];
		tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String time) {
				// The timestamp is kept while the wheel moves and stored only on submit. substring(0,
				// 11) keeps the 11-character "yyyy年MM月dd日" prefix (4 + 1 + 2 + 1 + 2 + 1).
				pickedTime[0] = (TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日") + "");
			}
		});

		tv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1) {
					// Clearing sets the field to an empty string, so the search leaves this bound
					// out.
					announcement_period_start = "";
					tv_start_time.setText("");
				} else {
					announcement_period_end = "";
					tv_end_time.setText("");
				}

				pw_timepicker.dismiss();
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1) {
					// A non-empty value means the wheel was moved or a date was set earlier.
					// Otherwise submit falls back to today's date.
					if (pickedTime[0] != null) announcement_period_start = pickedTime[0];
					if (!TextUtils.isEmpty(announcement_period_start)) {
						tv_start_time.setText(TimeTools.parseTime(announcement_period_start, TimeTools.ZI_YMD));
					} else {
						announcement_period_start = (TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "");
						tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
					}
				} else {
					if (pickedTime[0] != null) announcement_period_end = pickedTime[0];
					if (!TextUtils.isEmpty(announcement_period_end)) {
						tv_end_time.setText(TimeTools.parseTime(announcement_period_end, TimeTools.ZI_YMD));
					} else {
						announcement_period_end = (TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "");
						tv_end_time.setText(TimeTools.getCurTime().substring(0, 11));
					}
				}
				pw_timepicker.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; the field and its label keep the last submitted value.
				pw_timepicker.dismiss();
			}
		});
		// The window is dimmed to 0.7 here and set back to 1.0 in onDismiss. Cancel, clear, submit
		// and an outside touch all dismiss, so every path restores it.
		Util.setScreenAlpha(this, 0.7f);
		pw_timepicker.setContentView(view);
		// A background drawable is needed so that outside touches and the back key dismiss the
		// popup.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(EngineeringAnnounceSearchActivity.this, 1.0f);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		tv_public_announce.setSelected(true);
		tv_bidding_announce.setSelected(false);
		type = "1";
	}

	/**
	 * 设置招标状态选中项
	 */
	public void setSelectStatus(TextView tv_status) {
		// Clears all three first so that exactly one status option stays selected.
		tv_all.setSelected(false);
		tv_have.setSelected(false);
		tv_lose.setSelected(false);
		tv_status.setSelected(true);
	}

	/**
	 * 获得单位类型数据
	 */
	private void getUnitData() {
		loadStart();
		String url = ConstantUtils.getUnitTypes;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Loading ends before parsing. A non-200 errcode or an empty list shows the
				// no-network state, while a JSONException is only printed.
				loadSuccess();
				UtilLog.e("getUnitTypes", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						getUnitTypes = JsonUtils.ToGson(msg, GetUnitTypes.class);
						if (getUnitTypes.unitTypes != null && getUnitTypes.unitTypes.size() > 0) {
							setUnitData();
						} else {
							loadNonet();
						}
					} else {
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();
			}
		});
	}

	/**
	 * 设置单位类型数据
	 */
	private void setUnitData() {
		// Walks backwards so that removing an entry does not shift the ones still to be visited.
		// At i == 0 the first remaining type becomes the default selection, so need_unit_type
		// starts as the first type left after filtering.
		for (int i = getUnitTypes.unitTypes.size() - 1; i >= 0; i--) {
			if ("1".equals(getUnitTypes.unitTypes.get(i).unit_type_id) || "7".equals(getUnitTypes.unitTypes.get(i).unit_type_id) || "8".equals(getUnitTypes.unitTypes.get(i).unit_type_id) || "17".equals(getUnitTypes.unitTypes.get(i).unit_type_id)) {
				getUnitTypes.unitTypes.remove(i);
			}
			if (i == 0) {
				need_unit_type = getUnitTypes.unitTypes.get(i).unit_type_id;
			}
		}
		// A placeholder with only a label is put at index 0. It has no unit_type_id, and update()
		// hides its chip.
		GetUnitTypes.UnitType unitType = new GetUnitTypes().new UnitType();
		unitType.unit_type_name = "单位类型";
		this.getUnitTypes.unitTypes.add(0, unitType);
		update(need_unit_type);
	}

	/**
	 * 更新界面
	 * @param unit_type_id 选中的单位类型id
	 */
	private void update(String unit_type_id) {
		cfl_unit.setHorizontalSpacingNew(10);
		cfl_unit.setVisibility(View.VISIBLE);
		cfl_unit.removeAllViews();
		for (int i = 0; i < getUnitTypes.unitTypes.size(); i++) {
			View view = View.inflate(context, R.layout.item_unit_type, null);
			TextView tv_company = (TextView) view.findViewById(R.id.tv_part);
			tv_company.setText(getUnitTypes.unitTypes.get(i).unit_type_name);
			tv_company.setText(getUnitTypes.unitTypes.get(i).unit_type_name);

			// Whichever chip matches the id becomes selected, and its id is written back to
			// need_unit_type for the search.
			if (unit_type_id.equals(getUnitTypes.unitTypes.get(i).unit_type_id)) {
				need_unit_type = getUnitTypes.unitTypes.get(i).unit_type_id;
				tv_company.setSelected(true);
			} else {
				tv_company.setSelected(false);
			}
			final int index = i;
			tv_company.setTag(index);
			tv_company.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds this chip's list index. The comparison uses the id captured
					// when the chips were last built, so tapping the chip that is already selected
					// does nothing.
					int i = (int) v.getTag();
					if (!unit_type_id.equals(getUnitTypes.unitTypes.get(i).unit_type_id)) {
						update(getUnitTypes.unitTypes.get(i).unit_type_id);
					}
				}
			});

			cfl_unit.setHorizontalSpacing(10);
			cfl_unit.setVerticalSpacing(10);
			cfl_unit.addView(view);// 创建所有的子view,展示在界面上
		}
		// 第一项是"单位类型"标签，占位但不显示
		cfl_unit.getChildAt(0).setVisibility(View.INVISIBLE);
	}

}
