package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a reject reason read-only when one is passed in; otherwise the user types a reason and
 * sends it as a rejection of the measure task.
 */
public class MeasureRejectActivity extends BaseActivity {
	private ProgressBar pb;
	private EditText et;
	private boolean isEditable = false;//当前页面EditText是否可编辑，如填写原因进行提交时可编辑，查看时不可编辑
	private String reject_reason;
	private String actual_measure_task_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitle(R.layout.base_edittext);

		fetchIntent();

		bindViews();


		initDatas();

	}

	private void fetchIntent(){
		Intent intent = getIntent();
		reject_reason = intent.getStringExtra("reject_reason");
		actual_measure_task_id = intent.getStringExtra("actual_measure_task_id");
	}

	private void bindViews(){
		pb = (ProgressBar) findViewById(R.id.pb_base_edittext);
		et = (EditText) findViewById(R.id.et_base_edittext);
	}

	private void initDatas(){
		setBaseTitle("反馈");
		ActivityCollector.addActivity(this);
		// A null or empty "reject_reason" extra means entry mode. Any text means view-only mode,
		// where no confirm button is set up.
		if (StringUtil.isNullOrEmpty(reject_reason)){
			isEditable = true;
		}else{
			isEditable = false;
		}
		if (isEditable){
			setRight1Text("确定");
			et.setEnabled(true);
		}else{
			et.setEnabled(false);
			et.setText(reject_reason);
		}
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// The input is trimmed, so text made only of spaces counts as empty and is not sent.
		if (StringUtil.isNullOrEmpty(et.getText().toString().trim())){
			Toast.makeText(context,"你当前反驳原因为空",Toast.LENGTH_SHORT).show();

		}else{
			update();
		}
	}

	private void update(){
		final Dialog dialog = Util.createProgressDialog(context,"驳回中...");
		dialog.show();
		String token = SpUtils.getInstance(this).get("token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("actual_measure_task_id", actual_measure_task_id);
		// Every request from this screen sends confirm_result "1" together with the reason.
		map.put("confirm_result", "1");
		map.put("reject_reason",et.getText().toString().trim());
		Gson gson = new Gson();
		try {
			StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(entity);
		} catch (Exception e) {
		}
		utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.confirmActualMeasureTask, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String errorMsg) {
				dialog.dismiss();
				Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject jsonobject = new JSONObject(responseInfo.result);
					String errcode = jsonobject.getString("errcode");
					String msg = jsonobject.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// errcode arrives as a string and is compared as a number; 200 is the only
					// success value.
					if (Integer.parseInt(errcode) == 200) {
						Toast.makeText(context, "驳回成功", Toast.LENGTH_SHORT).show();
						String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
						AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "9", actual_measure_task_id, "", new AddTrackCallBack() {
							@Override
							public void finishNow(boolean isNotNull) {
								// This closes every activity registered with ActivityCollector,
								// including this one, which registered itself in initDatas.
								ActivityCollector.finishAll();
							}
						});
					}else {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
