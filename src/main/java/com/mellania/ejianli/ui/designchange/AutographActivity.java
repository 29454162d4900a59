package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TuYaView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名界面
 * 
 * 
 */
public class AutographActivity extends BaseActivity {

	private TextView tv_save;
	private TextView tv_redo;
	private TuYaView tyv_canvas;
	private String bqq_task_id;
	private String token;
	private String which;
	private String signatureImg;
	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The task id, which and token must be read before any save is possible.
		fetchIntent();
		bindViews();
		// onCreate sets no content view itself. bindViews must call setViewLoad before
		// findViewById.
		bindListener();
	}

	private void bindListener() {
		iv_back.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_redo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:
			saveAutograph();
			break;
		case R.id.tv_redo:
			tyv_canvas.redo();
			break;
		}
	}
	/**
	 * 保存签名
	 */
	private void saveAutograph() {
		final Dialog dialog = Util.createProgressDialog(context, "正在保存");
		dialog.show();
		String signBqqTaskUrl = ConstantUtils.signBqqTask;
		// The drawing is written to a local file, and the returned path is uploaded as
		// signatureImg.
		signatureImg = tyv_canvas.saveToSDCard("autograph");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// bqq_task_id and which go in the query string. The image goes in the body.
		params.addQueryStringParameter("bqq_task_id", bqq_task_id);
		// which is passed through from the intent unchanged.
		params.addQueryStringParameter("which", which);
		params.addBodyParameter("signatureImg", new File(signatureImg));
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, signBqqTaskUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("", msg.toString());
				dialog.dismiss();
				ToastUtils.imgmsg(context, "上传失败", false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					// Only errcode "200" closes the screen. Any other errcode leaves the signature
					// in place so it can be retried.
					if (errcode.equals("200")) {
						ToastUtils.imgmsg(context, "上传成功", true);
						finish();
					} else {
						Log.i("signBqqTask", responseInfo.result.toString());
						ToastUtils.imgmsg(context, "上传失败", false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void bindViews() {
		// This sets the layout, so it must come before the findViewById calls below.
		setViewLoad(R.layout.activity_autograph, R.id.rl_head_group_settings, R.id.tyv_canvas);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_redo = (TextView) findViewById(R.id.tv_redo);
		tyv_canvas = (TuYaView) findViewById(R.id.tyv_canvas);
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		bqq_task_id = intent.getStringExtra("bqq_task_id");
		which = intent.getStringExtra("which");
		token = SpUtils.getInstance(context).get("token", null);
	}

}
