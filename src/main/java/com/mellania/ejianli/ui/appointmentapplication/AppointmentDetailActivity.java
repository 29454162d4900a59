package com.mellania.ejianli.ui.appointmentapplication;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.AppointmentDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.ExampleUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约详情
 */

public class AppointmentDetailActivity extends BaseActivity {

	private ScrollView scroll_view;
	private RelativeLayout rl_project_name;
	private TextView tv_project_name;
	private TextView tv_type;
	private TextView tv_status;
	private RelativeLayout rl_appointment_time;
	private TextView tv_time;
	private TextView tv_contacts_name;
	private RelativeLayout rl_contacts_phone;
	private TextView tv_contacts_phone;
	private RelativeLayout rl_location;
	private TextView tv_location;
	private TextView tv_hint_content;
	private TextView tv_content;
	private TextView tv_photo;
	private LinearLayout ll_photo;
	private LinearLayout ll_photo_list;
	private LinearLayout ll_bottom;
	private TextView tv_cancel;
	private TextView tv_update;
	private String make_an_appointment_id;
	private String token;
	private AppointmentDetailBean appointmentDetailBean;
	private static final int UPDATE = 1;
	private LinearLayout ll_all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_appointment_detail);
		fetchIntent();
		bindViews();
		setListener();
		setBaseTitle("预约详情");
		//请求网络
		getData();
	}

	private void fetchIntent() {
		// This id forms the detail URL path, goes in the cancel body and is forwarded to the edit
		// screen.
		make_an_appointment_id = getIntent().getStringExtra("make_an_appointment_id");
		SpUtils sp = SpUtils.getInstance(this);
		// An empty default means no token. Requests then go out without an Authorization header.
		token = sp.getString("token","");
	}

	private void bindViews() {
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		rl_project_name = (RelativeLayout) findViewById(R.id.rl_project_name);
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_status = (TextView) findViewById(R.id.tv_status);
		rl_appointment_time = (RelativeLayout) findViewById(R.id.rl_appointment_time);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_contacts_name = (TextView) findViewById(R.id.tv_contacts_name);
		rl_contacts_phone = (RelativeLayout) findViewById(R.id.rl_contacts_phone);
		tv_contacts_phone = (TextView) findViewById(R.id.tv_contacts_phone);
		rl_location = (RelativeLayout) findViewById(R.id.rl_location);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_hint_content = (TextView) findViewById(R.id.tv_hint_content);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
		ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_update = (TextView) findViewById(R.id.tv_update);
	}

	private void setListener() {
		tv_cancel.setOnClickListener(this);
		tv_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

			case R.id.tv_cancel:
				cancelAppointment();
				break;
			case R.id.tv_update:
				Intent intent = new Intent(AppointmentDetailActivity.this,InitiatingAppointmentActivity.class);
				intent.putExtra("make_an_appointment_id",make_an_appointment_id);
				startActivityForResult(intent,UPDATE);
				break;

		}
	}

	/**
	 * 取消预约
	 */
	private void cancelAppointment() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// A logged-in user is identified by the Authorization header. Without a token the device's
		// machine code is sent instead.
		Map map = new HashMap();
		if(!TextUtils.isEmpty(token)) {
			params.addHeader("Authorization",token);
		}else{
			map.put("machine_code", ExampleUtil.getMachineCode(this));
		}
		map.put("make_an_appointment_id",make_an_appointment_id);
		try {
			StringEntity entity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = ConstantUtils.cancelMakeAnAppointment;
		// The progress dialog is dismissed in both callbacks, whether the request succeeds or
		// fails.
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		dialog.show();
		httpUtils.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag", "连接不成功" + s.toString());
				dialog.dismiss();
				ToastUtils.shortgmsg(context,"取消失败！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", "连接成功" + responseInfo.result);
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// getString returns the code as text, so this matches whether the server sends
					// 200 as a number or as a string.
					if("200".equals(code))
					{
						ToastUtils.shortgmsg(context,"取消成功！");
						// Reloads so the new status shows and the bottom bar hides. RESULT_OK
						// tells the opening screen that its data changed.
						getData();
						setResult(RESULT_OK, getIntent());
					}else{
						ToastUtils.shortgmsg(context,"取消失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the edit screen triggers a reload and passes RESULT_OK
		// back to the caller.
		if (requestCode == UPDATE && resultCode == RESULT_OK) {
			//修改成功 刷新当前页面
			getData();
			setResult(RESULT_OK, getIntent());
		}
	}

	/**
	 * 获取预约详情
	 */
	private void getData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		loadStart();
		if(!TextUtils.isEmpty(token)) {
			params.addHeader("Authorization",token);
		}

		// 缓存超时为0
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		String url = ConstantUtils.getMakeAnAppointment + "/" + make_an_appointment_id;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", "连接不成功" + msg.toString());
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", "连接成功" + responseInfo.result);
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if("200".equals(code))
					{
						// The msg field carries the detail JSON. A null parse result is treated
						// like a network failure.
						appointmentDetailBean = JsonUtils.ToGson(msg,AppointmentDetailBean.class);
						if (appointmentDetailBean != null) {
							setData();
						} else {
							loadNonet();
						}
					}else{
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fills the screen from appointmentDetailBean, so it must only run after a non-null bean
	 * arrives. The cancel/update bar ends up visible only for status "1"; it is shown, hidden,
	 * then shown again by the status checks below.
	 */
	private void setData() {
		if ("1".equals(appointmentDetailBean.status)) {
			ll_bottom.setVisibility(View.VISIBLE);
		} else {
			ll_bottom.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(appointmentDetailBean.group_name)) {
			rl_project_name.setVisibility(View.VISIBLE);
			tv_project_name.setText("项        目：" + appointmentDetailBean.group_name);
		} else {
			rl_project_name.setVisibility(View.GONE);
		}

		tv_type.setText("预约类型：" + appointmentDetailBean.type_name);
		String status = appointmentDetailBean.status;
		// An empty time leaves just the label, so an empty string is never parsed.
		if (!TextUtils.isEmpty(appointmentDetailBean.make_an_appointment_time)) {
			tv_time.setText("预约时间：" + TimeTools.parseTime(appointmentDetailBean.make_an_appointment_time, TimeTools.BAR_YMD_HM));
		} else {
			tv_time.setText("预约时间：");
		}
		tv_contacts_name.setText("联  系  人：" + appointmentDetailBean.contact_user);
		tv_contacts_phone.setText("联系电话：" + appointmentDetailBean.contact_phone);
		tv_location.setText("地        点：" + appointmentDetailBean.contact_place);
		if (!TextUtils.isEmpty(appointmentDetailBean.remarks)) {
			tv_hint_content.setVisibility(View.VISIBLE);
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(appointmentDetailBean.remarks);
		} else {
			tv_hint_content.setVisibility(View.GONE);
			tv_content.setVisibility(View.GONE);
		}
		// Photo area starts hidden and is shown only when the list is non-empty, so a reload
		// without photos leaves no stale thumbnails visible.
		tv_photo.setVisibility(View.GONE);
		ll_photo.setVisibility(View.GONE);
		if (appointmentDetailBean.mimes != null && appointmentDetailBean.mimes.size() > 0) {
			// Cleared before refilling so that reloading after a cancel or edit does not duplicate
			// thumbnails.
			ll_photo_list.removeAllViews();
			tv_photo.setVisibility(View.VISIBLE);
			ll_photo.setVisibility(View.VISIBLE);
			for (int i = 0; i < appointmentDetailBean.mimes.size(); i++) {
				String url = appointmentDetailBean.mimes.get(i).mime;
				addPicToList(url);
			}
		}
		// Hidden again here so that the status chain below is the one place that decides whether
		// the bar shows.
		ll_bottom.setVisibility(View.GONE);
		// Status codes map to a label and colour: "1" under review, "2" confirmed, "3" cancelled,
		// "4" ended. Any other value clears the label.
		if ("1".equals(status)) {
			tv_status.setText("审核中");
			tv_status.setTextColor(Color.parseColor("#e87d14"));
			ll_bottom.setVisibility(View.VISIBLE);
		} else if ("2".equals(status)) {
			tv_status.setText("预约成功");
			tv_status.setTextColor(Color.parseColor("#26a408"));
		} else if ("3".equals(status)) {
			tv_status.setText("已取消");
			tv_status.setTextColor(Color.parseColor("#c93030"));
		} else if ("4".equals(status)) {
			tv_status.setText("已结束");
			tv_status.setTextColor(Color.parseColor("#157fe2"));
		} else {
			tv_status.setText("");
		}

	}

	/**
	 * 添加图片到列表
	 */
	private void addPicToList(final String mime) {
		View view = LayoutInflater.from(AppointmentDetailActivity.this).inflate(R.layout.item_file, null);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.iv_task_content);
		// Each thumbnail is a 50dp square with a 10dp gap on its right. FIT_XY below stretches the
		// image to fill that square.
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
				Util.dip2px(context, 50), Util.dip2px(context, 50));
		lp4.rightMargin = Util.dip2px(context, 10);

		view.setTag(ll_photo_list.getChildCount() - 1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(context)
				.load(Uri.parse(mime))
				.error(R.drawable.ic_photo_loading).into(imageView);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a thumbnail opens the full-size view with the same image URI.
				Intent intent = new Intent(context,ShowBigImage.class);
				intent.putExtra("url", mime);
				startActivity(intent);
			}
		});
		ll_photo_list.addView(view, lp4);
		// Re-numbers every child's tag to its current index after each add, so tags always match
		// positions 0..n-1.
		for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
			View view2 = ll_photo_list.getChildAt(i);
			view2.setTag(i);
		}

	}

}
