package com.mellania.ejianli.ui.jintai;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.GetEquipment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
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

public class SpecialEquipmentDetailActivity extends BaseActivity {
	// 名称
	private TextView tv_name;
	// 设备编号
	private TextView tv_number;
	// 地址
	private TextView tv_adress;
	// 有效期
	private TextView tv_validity_period;
	// 重新设置有效期
	private TextView tv_reset;
	// 历史记录
	private ListView lv_history;

	private List<GetEquipment.Equipment.History> histories = new ArrayList<GetEquipment.Equipment.History>();
	private String special_equipment_id;
	private GetEquipment getEquipment;
	private String unit_id;
	private LinearLayout ll_content;
	private ImageView iv_is_alarm;
	private boolean isguiji = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewTitleAndLoad(R.layout.activity_special_equipment_detail);

		// fetchIntent must run before getData, which builds the request URL from
		// special_equipment_id. bindViews must precede bindListener and any data binding.
		fetchIntent();

		bindViews();
		bindListener();
		initData();
		getData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_reset:
			showTimePicker();
			break;

		}
	}

	private String newtime;

	/**
	 * @category 显示选择时间的popupwindow
	 */
	private void showTimePicker() {
		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		View view = View.inflate(context, R.layout.pw_show_time_picker, null);
		TimePickerView tpv_base = (TimePickerView) view
				.findViewById(R.id.tpv_base);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
		final TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
		// This is seeded with the current time, so submitting without touching the picker sends
		// now. The listener below overwrites it on every change.
		newtime = TimeTools.getCurTime();
		tpv_base.setPickerType(2);
		tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			public void getTime(String newTime) {
				newtime = newTime;
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				pw_timepicker.dismiss();
				updateEquipmentValidityPeriod(TimeTools.createTime(newtime));
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				pw_timepicker.dismiss();
			}
		});
		Util.setScreenAlpha(SpecialEquipmentDetailActivity.this, 0.7f);
		pw_timepicker.setContentView(view);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup. Older platform versions ignore setOutsideTouchable without one.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);

		pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// Every way the popup closes (submit, cancel, outside touch) ends here, which undoes the
		// 0.7 dimming applied before showing it.
		pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {
				Util.setScreenAlpha(SpecialEquipmentDetailActivity.this, 1);
			}
		});

	}

	/**
	 * This sends a PUT with the chosen date, then on success records a track entry and reloads the
	 * detail. Failures only show a toast.
	 */
	private void updateEquipmentValidityPeriod(String validity_period) {
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.updateEquipmentValidityPeriod;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// 设备
		params.addBodyParameter("special_equipment_id", special_equipment_id);
		// 有效期
		params.addBodyParameter("validity_period", validity_period);

		loadStart();
		utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					// errcode arrives as a string and only "200" counts as success. Otherwise msg
					// carries the text shown to the user.
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "更新成功");
						// This marks the change for the list screen, which reloads page 1 on
						// return either way.
						setResult(RESULT_OK);

						String project_group_id = SpUtils.getInstance(context)
								.get("project_group_id", null);
						// The track result is ignored, and the reload below runs without waiting
						// for it.
						AddTrackUtils.INSTANCE.addTrack(context, true,
								project_group_id, "25", special_equipment_id,
								"", new AddTrackCallBack() {
									@Override
									public void finishNow(boolean isSuccess) {

									}
								});

						// The detail reloads so the displayed validity period and history reflect
						// the update.
						getData();
					} else {
						ToastUtils.shortgmsg(context, msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadSuccess();
				ToastUtils.shortgmsg(context, "更新失败,请检查网络");
				UtilLog.e("tag", error.toString());
			}
		});
	}

	private void bindListener() {
		tv_validity_period.setOnClickListener(this);
		tv_reset.setOnClickListener(this);
	}

	private void getData() {
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getEquipment + "/"
				+ special_equipment_id;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						// On success, msg holds the equipment JSON rather than a message. A
						// missing equipment object shows the empty state.
						getEquipment = JsonUtils.ToGson(msg,
								GetEquipment.class);
						if (getEquipment.equipment != null) {
							parseData();
						} else {
							loadNoData();
						}
					} else {
						loadNoData();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				UtilLog.e("tag", error.toString());
			}
		});
	}

	private void parseData() {
		tv_number.setText(getEquipment.equipment.number);
		tv_name.setText(getEquipment.equipment.name);
		tv_adress.setText(getEquipment.equipment.address);

		tv_validity_period.setText(TimeTools.parseTime(
				getEquipment.equipment.validity_period, TimeTools.ZI_YMD));

		// Only "0" hides the alarm icon; any other value, null included, shows it.
		if ("0".equals(getEquipment.equipment.is_alarm)) {
			iv_is_alarm.setVisibility(View.GONE);
		} else {
			iv_is_alarm.setVisibility(View.VISIBLE);
		}

		// The reset link shows only when the signed-in unit_id matches the equipment's insert_unit
		// and the screen was not opened with "isguiji" set. unit_id falls back to "" in
		// fetchIntent, so it is never null here.
		if (unit_id.equals(getEquipment.equipment.insert_unit) && !isguiji) {
			tv_reset.setVisibility(View.VISIBLE);
		} else {
			tv_reset.setVisibility(View.GONE);
		}

		// The adapter reads the histories field on every call, so the field is assigned before a
		// fresh adapter is set.
		histories = getEquipment.equipment.histories;

		HistoryAdapter adapter = new HistoryAdapter();
		lv_history.setAdapter(adapter);
	}

	private void initData() {
		setBaseTitle("特种设备详情");
		String unit_type = SpUtils.getInstance(context).get("unit_type", null);
	}

	private void bindViews() {
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_adress = (TextView) findViewById(R.id.tv_adress);
		tv_validity_period = (TextView) findViewById(R.id.tv_validity_period);
		lv_history = (ListView) findViewById(R.id.lv_history);

		tv_reset = (TextView) findViewById(R.id.tv_reset);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		iv_is_alarm = (ImageView) findViewById(R.id.iv_is_alarm);
	}

	// 获取意图和数据
	private void fetchIntent() {
		special_equipment_id = getIntent().getStringExtra(
				"special_equipment_id");
		unit_id = SpUtils.getInstance(this).get("unit_id", "");

		isguiji = getIntent().getBooleanExtra("isguiji", false);
	}

	private class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return histories.size();
		}

		@Override
		public Object getItem(int position) {
			return histories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// The holder type comes from SpecialPersonDetailActivity and matches the shared
			// item_specialperson_history row. A recycled row's tag must be that type.
			SpecialPersonDetailActivity.ViewHolder holder = null;
			if (convertView == null) {
				holder = new SpecialPersonDetailActivity.ViewHolder();
				view = View.inflate(context, R.layout.item_specialperson_history,
						null);
				holder.tv_insert_time = (TextView) view
						.findViewById(R.id.tv_insert_time);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_certificate_validity_period = (TextView) view
						.findViewById(R.id.tv_certificate_validity_period);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (SpecialPersonDetailActivity.ViewHolder) view.getTag();
			}
			holder.tv_insert_time.setText(TimeTools.parseTime(
					histories.get(position).update_time, TimeTools.ZI_YMD));
			holder.tv_name.setText(histories.get(position).update_user_name);
			holder.tv_certificate_validity_period.setText("有效期:"
					+ TimeTools.parseTime(
							histories.get(position).validity_period,
							TimeTools.ZI_YMD));
			return view;
		}
	}

	static class ViewHolder {
		// 更新时间
		public TextView tv_insert_time;
		// 更新人
		public TextView tv_name;
		// 有效期
		public TextView tv_certificate_validity_period;

	}
}
