package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's stored signature image. A locally saved signature URL is used first, and the
 * server is asked only when none is saved. "修改" and tv_change both open AutographNetActivity with
 * request code 1234.
 */
public class LookAutographNetActivity extends BaseActivity {
	
	private TextView tv_change;
	private String token;
	private String tokenSign;
	/**
	 * Nothing in this class reassigns this, so onRight1Click always opens the editor directly and
	 * the re-review dialog branch is not reached.
	 */
	private int type_sign = 1;

	private ImageView iv_auth;
	private ImageView iv_auth_chongqing;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_look_autograph_net);
		setBaseTitle("我的签名");
		setRight1Text("修改");
		fetchIntent();
		bindViews();
		bindListener();		
	}
	
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		if(type_sign==1){
			startActivityForResult(new Intent(context,AutographNetActivity.class), 1234);
		}else {
			 Util.showDialog(activity, "修改签名后需要重新审核，是否继续?注:审核通过前可以使用原签名", "取消", "修改", new DialogButtonOnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			}, new DialogButtonOnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, AutographNetActivity.class);
					startActivityForResult(intent, 1234);
				}
			});
		}


	};

	

	private void bindListener() {
		tv_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, AutographNetActivity.class);
				startActivityForResult(intent, 1234);
				
			}
		});
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes a signature changed in AutographNetActivity appear as
		// soon as the user returns.
		getData();
	}

	private void getData() {
		// A null or empty saved value falls through to the network request. Any non-empty value is
		// treated as a URL and shown as is.
		String signature = SpUtils.getInstance(activity).get(SpUtils.SIGNATURE, null);
		if(!StringUtil.isNullOrEmpty(signature)){
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);// 加载失败图片
			bitmapUtils.display(iv_auth, signature);
			int heightPixels = Util.getScreenWidth(context);
			// Despite its name, heightPixels holds the screen width. The integer division runs
			// first, so a width of 1080 gives 360*2 = 720, and 1000 gives 333*2 = 666.
			int scaleHeight=heightPixels/3*2;//按照屏幕三分之二比例
			// This cast requires iv_auth's parent in the layout to be a RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_auth.getLayoutParams();
			params.width=heightPixels;
			params.height=scaleHeight;
			iv_auth.setLayoutParams(params);
		}else{

			HttpUtils httpUtils = new HttpUtils();
			// An expiry of 0 stops xUtils from serving a cached reply, so each resume reads the
			// current signature.
			httpUtils.configCurrentHttpCacheExpiry(0);//不缓存
			RequestParams requestParams = new RequestParams();
			requestParams.addHeader("Authorization", token);

			loadStart();
			httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature,requestParams, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("getUserSignature", responseInfo.result.toString());
					// This is called before parsing, so the loading state also clears when errcode
					// is not "200" or the JSON is malformed.
					loadSuccess();
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						String errcode = jsonObject.getString("errcode");
						String msg = jsonObject.getString("msg");
						// errcode arrives as a string. On success, msg holds a JSON object whose
						// "signature" key maps onto SignatureInfo.
						if(errcode.equals("200")){
							SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
							BitmapUtils bitmapUtils = new BitmapUtils(context);
							bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
							bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);// 加载失败图片
							bitmapUtils.display(iv_auth, signatureInfo.getSignature());
							int heightPixels = Util.getScreenWidth(context);
							int scaleHeight=heightPixels/3*2;//按照屏幕三分之二比例
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_auth.getLayoutParams();
							params.width=heightPixels;
							params.height=scaleHeight;
							iv_auth.setLayoutParams(params);
						} else {
							ToastUtils.shortgmsg(context, "请求失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					loadSuccess();
					ToastUtils.shortgmsg(context, "请求失败");

				}
			});
			
		}
		
	
	}


	private void bindViews() {
		iv_auth = (ImageView) findViewById(R.id.iv_auth);
		iv_auth_chongqing = (ImageView) findViewById(R.id.iv_auth_chongqing);
		// The second image view in the layout is always hidden on this screen.
		iv_auth_chongqing.setVisibility(View.GONE);

		tv_change = (TextView) findViewById(R.id.tv_change);// 修改
	}

	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", null);
		tokenSign = getIntent().getStringExtra("imageToken");
	}

    private class SignatureInfo{

        private String signature;

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
	
}
