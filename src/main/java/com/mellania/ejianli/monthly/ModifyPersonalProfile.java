package com.mellania.ejianli.monthly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.google.gson.Gson;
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

public class ModifyPersonalProfile extends Activity {

	private RelativeLayout layout_left;
	private RelativeLayout layout_right;
	private EditText editText;
	private Context context=this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_personal_profile);

		layout_left = (RelativeLayout) findViewById(R.id.modify_personal_left_layout);
		layout_right = (RelativeLayout) findViewById(R.id.modify_personal_right_layout);
		editText = (EditText) findViewById(R.id.modify_personal_edittext);

		final String string = getIntent().getStringExtra("personinfo");
		editText.setText(string);
		layout_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ModifyPersonalProfile.this.finish();
			}
		});
		layout_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String token = SpUtils.getInstance(getApplicationContext())
						.getString("token", null);
				String mModif_k = editText.getText()
						.toString();
				String Mofig_personal = SpUtils.getInstance(getApplicationContext()).getString("user_id", null);
				Log.i("Mofig_personal", Mofig_personal);
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				Map<String, String> info = new HashMap<String, String>();
				info.put("user_id", Mofig_personal);
				info.put("personal_profile", mModif_k);
				Log.i("mModif_k", info.toString());
				Gson gson = new Gson();
				try {
					params.addHeader("Authorization", token);
					// The body is JSON such as {"user_id":"7","personal_profile":"text"}. A
					// HashMap gives no fixed key order.
					params.setBodyEntity(new StringEntity(gson.toJson(info),
							"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				httpUtils.send(HttpRequest.HttpMethod.POST,
						ConstantUtils.updatePersonalProfile, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
		                          Toast.makeText(context, "连接不成功",Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									JSONObject _jsonObject = new JSONObject(responseInfo.result);
									// This throws JSONException when the reply has no "errcode"
									// key, which skips both toasts.
									String errcode = _jsonObject.getString("errcode");
									Log.i("Mofit_result", responseInfo.result);
									if ("200".equals(errcode)) {
										Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				// This runs right after the request is queued, not after the reply arrives. The
				// activity finishes before either callback fires, and the toasts then use this
				// finished activity as their context.
				Intent _intent = getIntent();
				 String text=editText.getText().toString();
				_intent.putExtra("text", text);
				// The caller receives the edited text under the key
				// "text" whether or not the server accepts the change.
				setResult(RESULT_OK, _intent);
				ModifyPersonalProfile.this.finish();
			}
		});
	}
}
