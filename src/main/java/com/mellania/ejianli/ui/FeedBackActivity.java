package com.mellania.ejianli.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mellania.R;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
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
 * Submits one block of free text. The optional "title" extra renames the screen and the prompts,
 * and defaults to "反馈".
 */
public class FeedBackActivity extends BaseActivity implements android.view.View.OnClickListener{
	private EditText editText;
	private Button btn_submit;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.feedback_activity);
		title = getIntent().getStringExtra("title");
		bindViews();
		setBaseTitle(TextUtils.isEmpty(title)?"反馈":title);
		btn_submit.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upLoadContent();
				
			}
		});
	}
	
	private void bindViews() {
		editText=(EditText)findViewById(R.id.feedback_activity_edittext1);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
	}

	private void upLoadContent() {
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		// Input that is empty or only whitespace is rejected before any request is made.
		if(TextUtils.isEmpty(editText.getText().toString().trim())){
			ToastUtils.show("请输入"+(TextUtils.isEmpty(title)?"反馈":title)+"内容");
			return;
		}
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addHeader("Authorization",token);
		Map<String, Object> map=new HashMap<String, Object>();
		// The trimmed text is sent as the "content" field of a JSON body.
		map.put("content", editText.getText().toString().trim());
		
		try {
			// UTF-8 keeps non-ASCII input intact. If the entity cannot be built, the request still
			// goes out without a body.
			StringEntity entity=new StringEntity(JsonUtils.toJSonStr(map),"UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addFeedback, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed connection is only logged, and the screen stays open with the text in
				// place.
				UtilLog.e("addFeedback",msg+"连接不成功");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("addFeedback",responseInfo.result);
				JSONObject object;
				try {
					object = new JSONObject(responseInfo.result);
					String errCode = object.getString("errcode");
					// Only errcode "200" closes the screen. Any other code toasts a failure and
					// keeps the text for another try.
					if ("200".equals(errCode)) {
						ToastUtils.show((TextUtils.isEmpty(title)?"反馈":title)+"成功");
						FeedBackActivity.this.finish();
					} else {
						ToastUtils.show((TextUtils.isEmpty(title)?"反馈":title)+"失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}));
	}

}
