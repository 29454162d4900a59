package com.mellania.ejianli.ui.dailymanager.reportcheck;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：预约新验收
 * 
 */
public class AppointmentNewCheckActivity extends BaseActivity {
	private TextView tv_content, tv_time, tv_send;
	private GridView grid_view;
	private String resource_id, module, node_name;
	private LinearLayout ll_all;
	private List<ReturnUser> beUserList;
	private ImageView iv_add;
	private ArrayList<Integer> thirdUsers; // 参与人集合
	private String appointment_time;
	/**
	 * Request code that ties onActivityResult to the participant picker.
	 */
	private static final int PERSON = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_appointment_new_check);

		fetchIntent();
		bindViews();
		setListener();
		initData();

	}

	private void fetchIntent() {
		module = getIntent().getStringExtra("module");
		resource_id = getIntent().getStringExtra("resource_id");
		node_name = getIntent().getStringExtra("node_name");
	}

	private void initData() {
		this.setBaseTitle("预约验收");
		tv_content.setText("验收内容：" + node_name);

	}

	private void setListener() {
		tv_time.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tv_send.setOnClickListener(this);

	}

	private void bindViews() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_send = (TextView) findViewById(R.id.tv_send);
		grid_view = (GridView) findViewById(R.id.grid_view);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_time:// 预约时间
			showMonthTimePicker();
			break;
		case R.id.iv_add:// 添加参与人
			Intent intent = new Intent(this,
					AppointmentSelectPersonActivity.class);
			ArrayList<String> userListChecked = new ArrayList<String>();
			ArrayList<String> userSelect = new ArrayList<String>();
			String userId = SpUtils.getInstance(context).getString("user_id",
					"");
			userSelect.add(userId);

			// The current participants are passed as strings so the picker can pre-mark them. On
			// the first open thirdUsers is still null, and the picker gets an empty list.
			if (Util.isListNotNull(thirdUsers)) {
				for (int i = 0; i < thirdUsers.size(); i++) {
					userListChecked.add("" + thirdUsers.get(i));
				}
			}
			intent.putExtra("userListChecked", userListChecked);
			intent.putExtra("title", "选择参与人");
			this.startActivityForResult(intent, PERSON);
			break;
		case R.id.tv_send:// 提交
			// appointment_time is only filled by the picker's confirm button. A picker closed by
			// cancel after scrolling leaves the earlier value in place.
			if (StringUtil.isNullOrEmpty(appointment_time)) {
				ToastUtils.shortgmsg(context, "请选择预约时间");
				return;
			}
			if (!Util.isListNotNull(thirdUsers)) {
				ToastUtils.shortgmsg(context, "请选择参与人");
				return;
			}
			send();
			break;

		}

	}

	private void send() {
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.reportInspectAppointmentAdd;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("appointment_time", appointment_time);
		map.put("report_inspect_task_id", resource_id);
		// user_ids goes out as the list's toString form, e.g. "[12, 34]", a bracketed string
		// rather than a JSON array. The ids keep the order the picker returned them in.
		map.put("user_ids", thirdUsers.toString());
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map),
					"UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		dialog.show();
		HttpHandler handler = utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tagF", msg.toString() + error.toString());
						ToastUtils.shortgmsg(context, "网络请求失败，请检查网络是否连接");
						dialog.dismiss();

					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							// The dialog is dismissed before parsing so it closes even when the
							// body is not valid JSON. A JSONException is only printed.
							dialog.dismiss();
							JSONObject jsonObject = new JSONObject(result.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", result.result);
							// Only errcode "200" counts as success. The activity then returns
							// RESULT_OK with its launching intent and closes. Any other code shows
							// the server msg and keeps the form open.
							if ("200".equals(errcode)) {
								AppointmentNewCheckActivity.this.setResult(
										RESULT_OK, getIntent());
								AppointmentNewCheckActivity.this.finish();
							} else {
								ToastUtils.shortgmsg(context, msg);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
		addXUtilThread(handler);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker result replaces the whole participant list and grid. A cancelled picker (result
		// not OK) leaves the earlier selection untouched.
		if (PERSON == requestCode && RESULT_OK == resultCode) {
			thirdUsers = new ArrayList<Integer>();
			beUserList = (List<ReturnUser>) data
					.getSerializableExtra("userList");
			String userNames = "";
			for (int i = 0; i < beUserList.size(); i++) {
				// Each user_id arrives as a string and must parse as an int. A non-numeric id
				// throws NumberFormatException here.
				thirdUsers.add(Integer.parseInt(beUserList.get(i).user_id));
				if (TextUtils.isEmpty(userNames))
					userNames += beUserList.get(i).user_name;
				else
					userNames += "," + beUserList.get(i).user_name;
			}

			grid_view.setAdapter(new GridViewItemAdapter());
		}
	}

	/**
	 * This adapter reads beUserList directly. It is only created after onActivityResult has filled
	 * that list.
	 */
	private class GridViewItemAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GridViewItemAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return beUserList.size();
		}

		@Override
		public Object getItem(int position) {
			return beUserList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_person_icon, null);
				holder = new ViewHolder();
				holder.civ_user_pic = (CircleImageView) convertView
						.findViewById(R.id.civ_user_pic);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(beUserList.get(position).user_name);
			Glide.with(context)
					.load(beUserList.get(position).user_pic == null ? null : Uri.parse(beUserList.get(position).user_pic))
					.placeholder(R.drawable.headicon).error(R.drawable.headicon)
					.into(holder.civ_user_pic);

			return convertView;
		}

		class ViewHolder {
			public TextView tv_name;
			public CircleImageView civ_user_pic;
		}

	}

	/**
	 * pw 年月日时分选择器
	 */
	@SuppressLint("InflateParams")
	private void showMonthTimePicker() {
		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		View inflate_timepicker = View.inflate(context,
				R.layout.pw_show_time_picker, null);

		TimePickerView tpv_base = (TimePickerView) inflate_timepicker
				.findViewById(R.id.tpv_base);
		tpv_base.setPickerType(3);

		TextView tv_cancle = (TextView) inflate_timepicker
				.findViewById(R.id.tv_cancle);

		TextView tv_submit = (TextView) inflate_timepicker
				.findViewById(R.id.tv_submit);

		TextView tv_clear = (TextView) inflate_timepicker
				.findViewById(R.id.tv_clear);

		final String[] pickedTime = new String[1];
		tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String time) {
				// Keeps the picked time as a timestamp string parsed from ZI_YMD_HM text. The
				// confirm button copies it into appointment_time.
				pickedTime[0] = "" + TimeTools.date2TimeStamp(time, TimeTools.ZI_YMD_HM);

			}
		});

		

		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the wheel was never moved, no change event fired, so confirm falls back to
				// the current time.
				if (pickedTime[0] != null) {
					appointment_time = pickedTime[0];
				}
				if (!TextUtils.isEmpty(appointment_time)) {
					tv_time.setText(TimeTools.parseTime(appointment_time,TimeTools.ZI_YMD_HM));
				} else {
					appointment_time = ""
							+ TimeTools.date2TimeStamp(TimeTools.getCurTime(), TimeTools.ZI_YMD_HM);
					tv_time.setText(TimeTools.parseTime(appointment_time,TimeTools.ZI_YMD_HM));

				}
				pw_timepicker.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();
			}
		});

		// The screen is dimmed to 0.7 while the popup is shown. The dismiss listener restores 1,
		// which covers confirm, cancel and outside taps alike.
		Util.setScreenAlpha(this, 0.7f);
		pw_timepicker.setContentView(inflate_timepicker);
		// A background drawable is set so that outside touches can dismiss the popup.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(AppointmentNewCheckActivity.this, 1f);
			}
		});
	}
}
