package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AuthUserBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MD5Utils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for linking the user's account to a third-party account sent with third_key "rj". It
 * shows either the login form (ll_input) or the linked name with an unlink option (ll_remove),
 * depending on the auth record returned by getData().
 */
public class RuiJinRelevanceActivity extends BaseActivity {

	private LinearLayout ll_all;
	private RelativeLayout rl_top;
	private ImageView iv_back;
	private ImageView iv_logo;
	private ImageView iv_relevance;
	private LinearLayout ll_input;
	private EditText edit_id;
	private EditText edit_password;
	private TextView tv_validate;
	private LinearLayout ll_remove;
	private TextView tv_relevance_name;
	private TextView tv_remove;
	private TextView tv_title;
	private String token;
	private AuthUserBean.AuthBean authBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_rui_ji_relevance,R.id.rl_top,R.id.rl_content);
		// The token is cached here before any request. bind() and unbind() send this cached value.
		fetchIntent();
		bindView();
		setListener();
		// getData() is asynchronous and its callback toggles ll_input and ll_remove, so bindView()
		// must have run before it.
		getData();
		initData();
	}

	private void initData() {
		// Only the package "com.mellania" gets the 瑞金 title, hint and logo. Any other package name
		// gets the 重大工程指挥 set.
		if("com.mellania".equals(context.getPackageName())){
			tv_title.setText("瑞金马上办—账号关联");
			edit_id.setHint("瑞金马上办账号");
			iv_logo.setBackgroundResource(R.drawable.ruijin_logo);
		}else{
			tv_title.setText("重大工程指挥—账号关联");
			edit_id.setHint("重大工程指挥账号");
			iv_logo.setBackgroundResource(R.drawable.zdgc_logo);
		}
	}

	private void fetchIntent() {
		SpUtils spUtils=SpUtils.getInstance(RuiJinRelevanceActivity.this);
		token = spUtils.getString("token", "");
	}
    
    private void bindView() {
    	ll_all = (LinearLayout) findViewById(R.id.ll_all);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		iv_relevance = (ImageView) findViewById(R.id.iv_relevance);
		ll_input = (LinearLayout) findViewById(R.id.ll_input);
		edit_id = (EditText) findViewById(R.id.edit_id);
		edit_password = (EditText) findViewById(R.id.edit_password);
		tv_validate = (TextView) findViewById(R.id.tv_validate);
		ll_remove = (LinearLayout) findViewById(R.id.ll_remove);
		tv_relevance_name = (TextView) findViewById(R.id.tv_relevance_name);
		tv_remove = (TextView) findViewById(R.id.tv_remove);
        tv_title=(TextView)findViewById(R.id.tv_title);
	}
	
	private void setListener() {
		iv_back.setOnClickListener(this);
		tv_remove.setOnClickListener(this);
		tv_validate.setOnClickListener(this);
	}
	
	@Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_validate://验证
			// Both fields are checked after trimming, so whitespace-only input counts as empty.
			// bind() sends the same trimmed values.
			if(TextUtils.isEmpty(edit_id.getText().toString().trim())){
				ToastUtils.shortgmsg(context, "请输入账号！");
				return;
			}
			if(TextUtils.isEmpty(edit_password.getText().toString().trim())){
				ToastUtils.shortgmsg(context, "请输入密码！");
				return;
			}
			bind();
			break;
		case R.id.tv_remove://解除关联
			// The "否" listener is empty; only "是" triggers unbind().
			Util.showDialog(context, "是否解除绑定?", "否", "是", new DialogButtonOnClickListener() {
				@Override
				public void onClick(View v) {
				
				}
			},new DialogButtonOnClickListener() {
				@Override
				public void onClick(View v) {
					unbind();
				}
			});
			break;
		}
    }

	
	
	/**
	 * Sends loginid, the MD5 of the trimmed password and third_key "rj" by PUT. An errcode of
	 * "200" reloads the auth record so the screen switches to the linked panel. Any other errcode
	 * shows the server's msg.
	 */
	private void bind() {
		String url = ConstantUtils.bindYtUserAuth;
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);//用户token
		params.addBodyParameter("loginid", edit_id.getText().toString().trim());
		// If encoding throws, the request still goes out, but without a password field.
		try {
			params.addBodyParameter("password", MD5Utils.encode(edit_password.getText().toString().trim()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.addBodyParameter("third_key", "rj");//第三方应用key
        final Dialog dialog = Util.createProgressDialog(context, "正在绑定");
        dialog.show();
		httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("manager", responseInfo.result.toString());
				// The dialog is dismissed before parsing, so a body that is not JSON still closes
				// it.
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if ("200".equals(errcode)) {
						ToastUtils.imgmsg(context, "绑定成功", true);
						getData();
					} else {
						ToastUtils.imgmsg(context, "" + msg, false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Reads authBean, which is null until a getData() call has succeeded.
	 */
	private void unbind() {
		String url = ConstantUtils.unbindYtUserAuth;
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);//用户token
		params.addBodyParameter("third_user_id", authBean.rj_user_id);
		params.addBodyParameter("third_key", "rj");//第三方应用key
        final Dialog dialog = Util.createProgressDialog(context, "正在解除");
        dialog.show();
		httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("manager", responseInfo.result.toString());
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if ("200".equals(errcode)) {
						ToastUtils.imgmsg(context, "解除成功", true);
						// Reloading switches the screen back to the input form once rj_user_id
						// comes back empty.
						getData();
					} else {
						ToastUtils.imgmsg(context, "" + msg, false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The token is read from SpUtils on each call rather than from the cached field.
	 */
	private void getData() {
		loadStart();
		String url = ConstantUtils.getYtUserAuth;
		HttpUtils utils = new HttpUtils();
        SpUtils spUtils= SpUtils.getInstance(RuiJinRelevanceActivity.this);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",  spUtils.getString("token",""));
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("getYtUserAuth", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						// msg carries the auth record as a JSON string, which is parsed a second
						// time into AuthUserBean.
						AuthUserBean authUserBean = JsonUtils.ToGson(msg, AuthUserBean.class);
						authBean = authUserBean.auth;
						// An empty or null rj_user_id means no account is linked, so the input
						// form is shown. Otherwise the linked name and the unlink panel are shown.
						if(TextUtils.isEmpty(authBean.rj_user_id)){
							ll_input.setVisibility(View.VISIBLE);
							ll_remove.setVisibility(View.GONE);
						}else{
							ll_input.setVisibility(View.GONE);
							ll_remove.setVisibility(View.VISIBLE);
							tv_relevance_name.setText("已经关联账号："+authBean.rj_user_name);
						}
					}else {
						// Any errcode other than "200" is shown as the no-network state, whose
						// reload button calls onReloadClick().
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * neterror refresh,child reload data
	 */
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}
}
