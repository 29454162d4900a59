package com.mellania.ejianli.ui.house;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.CustomerInfoBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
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
 * Shows the customer bound to a room and lets the user release the binding by posting
 * relevance_status "0" to the endpoint used for binding.
 */
public class CustomerInfoActivity extends BaseActivity implements View.OnClickListener {
	private static final int TO_XIANGCE = 11;
	private static final int TO_ZHAOXIANGJI = 13;
	String token;
	private CircleImageView civ_user_pic;
	private RelativeLayout rl_user_pic;
	private TextView tv_user_name;
	private TextView tv_sex;
	private TextView tv_phone;
	private TextView tv_cancel;
	private CustomerInfoBean customerInfoBean;
	private String room_id;

	/**
	 * onCreate reads room_id before the views and token are set up. getData runs last because it
	 * needs both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_customer_info);
		fetchIntent();
		initView();
		initDatas();
		bindListener();
		getData();
	}

	private void fetchIntent() {
		// There is no stored fallback here. The room comes only from the intent extra.
		room_id = getIntent().getStringExtra("room_id");
	}

	private void initDatas() {
		token = SpUtils.getInstance(context).getString("token", null);
		setBaseTitle("消费者信息");
	}

	private void bindListener() {
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelRoom();
			}
		});
	}

	/**
	 * The dialog is dismissed on both outcomes. Only errcode 200 returns RESULT_OK and closes the
	 * screen.
	 */
	private void cancelRoom() {
		// 真正的提交
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map map = new HashMap();
		map.put("room_id", room_id);
		map.put("relevance_status", "0");
		StringEntity entity = null;
		try {
			entity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateHouseDeliveryRelevance,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show("网络访问失败，请检查网络连接");
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						UtilLog.e("tag", "连接成功" + response.result.toString());
						dialog.dismiss();
						try {
							JSONObject jObject = new JSONObject(
									response.result.toString());
							String errcode = jObject.getString("errcode");
							String msg = jObject.getString("msg");
							if (Integer.parseInt(errcode) == 200) {
								ToastUtils.show("解除成功！");
								setResult(Activity.RESULT_OK, getIntent());
								finish();
							} else {
								ToastUtils.show(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initView() {
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		rl_user_pic = (RelativeLayout) findViewById(R.id.rl_user_pic);
		civ_user_pic = (CircleImageView) findViewById(R.id.civ_user_pic);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
	}

	/*
	 * 获取数据
	 */
	private void getData() {
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("room_id", room_id);
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getHouseDeliveryUserInfoByRoom,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context,
								"网络访问失败，请检查网络连接");
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						UtilLog.e("tag", "连接成功" + response.result.toString());
						loadSuccess();
						try {
							JSONObject jObject = new JSONObject(
									response.result.toString());
							String errcode = jObject.getString("errcode");
							String msg = jObject.getString("msg");
							// A non-200 code shows the generic network toast, not the server's
							// msg, and switches to the reload view.
							if (Integer.parseInt(errcode) == 200) {
								customerInfoBean = JsonUtils.ToGson(msg,
										CustomerInfoBean.class);
								// With a 200 reply but no userInfo, the page stays loaded with
								// empty fields.
								if (customerInfoBean.userInfo != null) {
									initPage();
								}
							} else {
								com.mellania.ejianli.utils.ToastUtils.shortgmsg(
										context, "网络访问失败，请检查网络连接");
								loadNonet();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private void initPage() {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils
				.configDefaultLoadingImage(R.drawable.employee_avatar1);
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
		if (customerInfoBean.userInfo.user_pic != null) {
			bitmapUtils.display(civ_user_pic,customerInfoBean.userInfo.user_pic);
		}
		// loginid is what appears in the phone field.
		tv_phone.setText(customerInfoBean.userInfo.loginid);
		tv_user_name.setText(customerInfoBean.userInfo.user_name);
		// Only "1" reads as 男. Any other value, including null, shows 女.
		if ("1".equals(customerInfoBean.userInfo.sex)) {
			tv_sex.setText("男");
		} else {
			tv_sex.setText("女");
		}
	}
}
