package com.mellania.ejianli.ui.cqsign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aos.isignsdk.ISign;
import com.aos.isignsdk.ISignConfig;
import com.aos.isignsdk.ISignFactory;
import com.mellania.R;
import com.mellania.ejianli.bean.GeneralSignBean;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.utils.BeiJingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.IDCardUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详请界面
 */
public class GeneralSignSetDetailActivity extends BaseActivity {

	private static final int SET_PASSWORD = 1;
	private SuperRecyclerView super_recycler_view;

	private BaseRecyclerViewAdapter<SelectEntity> adapter;
	private List<SelectEntity> selectEntityList = new ArrayList<>();
	private GetSealsBean.MsgBean sealBean;

	//签名状态：1已有签名，2无签名需采集，3获取签名失败
	private int jumpSign =1;
	private boolean showSign =false;
	private boolean havePassWord = false;

	private Dialog dialog;

	ISign sign;
	private AlertDialog alertDialog;

	private IDCardUtils idCardUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_recyeclerview);

		initView();
		setBaseTitle("个人设置");
		// The password check drives the rest: it either loads the signature (which builds the
		// menu) or opens the ID dialog.
		getPassword();
	}

	//查询是否需要验证身份和设置二级密码
	private void getPassword (){
		HttpUtils httpUtils = new HttpUtils();
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get(
				"token", null));
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserCheck, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						UtilLog.e("getPersonInfo", e.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("getPersonInfo", responseInfo.result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (errcode.equals("200")) {
								GeneralSignBean generalSignBean = JsonUtils.ToGson(msg, GeneralSignBean.class);
								// The password counts as set only if some check entry has
								// check_type "1". An empty or null check list is treated as no
								// password and opens the ID dialog.
								if (Util.isListNotNull(generalSignBean.check)) {
									String check_type = "0";
									for (int i = 0; i < generalSignBean.check.size(); i++) {
										if ("1".equals(generalSignBean.check.get(i).check_type)){
											check_type = "1";
											break;
										}
									}
									if ("1".equals(check_type)){
										havePassWord = true;
										getSignData();
									}else {
										setPassword();
									}
								}else {
									setPassword();
								}
							} else {
								ToastUtils.show(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
	}

	private void setPassword() {
		if (idCardUtils==null){
			idCardUtils = new IDCardUtils();
		}
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = m.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// Dialog width is the screen width less 80dp, e.g. 1080px at density 3 gives 1080 - 240 =
		// 840px.
		p.width = (width-Util.dip2px(context,80));
		alertDialog.getWindow().setAttributes(p); // 设置生效
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_view_identify_check);

		ImageView ivClose = (ImageView) window.findViewById(R.id.iv_close);
		final EditText edit_id = (EditText) window.findViewById(R.id.edit_id);
		final TextView tv_warning = (TextView) window.findViewById(R.id.tv_warning);
		tv_warning.setVisibility(View.GONE);
		TextView tvSubmit = (TextView) window.findViewById(R.id.tv_submit);
		edit_id.setText(SpUtils.getInstance(context).getString("identity_code",""));
		
		//自动弹出键盘
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		//校验相应身份证，校验通过不可更改，点击直接跳转二级密码设置
		String identityCode = SpUtils.getInstance(context).getString("identity_code", "");
		// A saved ID that validates locks the field. Values are lowercased before validation, so a
		// trailing "X" is checked as "x".
		if ("YES".equals(idCardUtils.IDCardValidate(identityCode.toLowerCase()))){
			edit_id.setFocusable(false);
			edit_id.setEnabled(false);
		}

		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(edit_id.getText().toString().trim())) {
					ToastUtils.show("请输入身份证号");
					return;
				}
				//校验相应身份证并跳转二级密码设置
				String identityCode = SpUtils.getInstance(context).getString("identity_code", "");
				if ("YES".equals(idCardUtils.IDCardValidate(identityCode.toLowerCase()))){
					alertDialog.dismiss();
					Intent intent = new Intent(context, GeneralSignSetPasswordActivity.class);
					startActivityForResult(intent,SET_PASSWORD);
				} else if ("YES".equals(idCardUtils.IDCardValidate(edit_id.getText().toString().toLowerCase()))) {
					alertDialog.dismiss();
					confirmInfo(edit_id.getText().toString().toLowerCase());
				}else {
					tv_warning.setVisibility(View.VISIBLE);
				}
			}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	private void confirmInfo(final String s) {
		final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
		dialog.show();
		String urlPath = ConstantUtils.setUserIdCode;

		HttpUtils httpUtils = new HttpUtils();
		final RequestParams params = new RequestParams();
		
		String token = SpUtils.getInstance(context).getString("token", "");
		params.addHeader("Authorization", token);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("id_code", s);

		try {
			StringEntity entity = new StringEntity(JsonUtils.toJSonStr(map),
					"UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, urlPath, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String error) {
						UtilLog.e("cqLinkedProject", e + error.toString());
						dialog.dismiss();
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "网络请求失败，请重新请求");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("cqLinkedProject", responseInfo.result.toString());
						dialog.dismiss();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							if (errcode.equals("200")) {
								// The ID is stored only after the server accepts it. From then on
								// the ID dialog is locked and skips this request.
								SpUtils.getInstance(context).save("identity_code",s);
								Intent intent = new Intent(context, GeneralSignSetPasswordActivity.class);
								startActivityForResult(intent,SET_PASSWORD);

							} else {
								ToastUtils.show("" + jsonObject.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
	}

	private void initView() {
		super_recycler_view = (SuperRecyclerView) this.findViewById(R.id.super_recycler_view);
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
		DividerItemDecoration divider = new DividerItemDecoration(context,1);
		super_recycler_view.addItemDecoration(divider);
	}

	/**
	 * Rebuilds the whole menu on each call. The adapter is created once and later only given the
	 * new list, so the click listener is never attached twice.
	 */
	private void setData (){
		selectEntityList.clear();
		SelectEntity entity3 = new SelectEntity();
		entity3.setObject("录入签名");
		entity3.setType(1);
		selectEntityList.add(entity3);
		SelectEntity entity4 = new SelectEntity();
		entity4.setObject("录入个人执业章");
		entity4.setType(2);
		selectEntityList.add(entity4);
		if (havePassWord){
			SelectEntity entity5 = new SelectEntity();
			entity5.setObject("更新二级密码");
			entity5.setType(3);
			selectEntityList.add(entity5);
		}
		// The view entry appears when a signature exists (jumpSign 1) or the seal query found at
		// least one seal. showSign is only ever set to true, never back to false.
		if (jumpSign ==1 || showSign){
			SelectEntity entity6 = new SelectEntity();
			entity6.setObject("查看签名/签章");
			entity6.setType(4);
			selectEntityList.add(entity6);
		}

		if (adapter == null) {
			adapter = new BaseRecyclerViewAdapter<SelectEntity>(context, selectEntityList,R.layout.item_record_textview) {
				@Override
				public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, SelectEntity s) {
					holder.setText(R.id.tv_location, (CharSequence) s.getObject());
					holder.setVisible(R.id.tv_status, View.GONE);
				}
			};
			adapter.setOnItemClickListener(new OnItemClickListener<SelectEntity>() {
				@Override
				public void onItemClick(ViewGroup viewGroup, View view, SelectEntity cqBzlbbean, int position) {
					// Every item is blocked until a level-two password is known. A tap re-runs the
					// server check, which may open the ID dialog again.
					if (!havePassWord){
						getPassword();
						return;
					}
					if (cqBzlbbean.getType() == 1) {
						// jumpSign decides what "录入签名" does: 1 asks for the level-two password
						// first and collects only if it returns state 1, 2 collects directly, and
						// 3 refetches the signature, which then opens collection if none exists.
						switch (jumpSign){
							case 1:
								BeiJingSign.INSTANCE.checkLevelTwoPassword(activity, new BeiJingSign.CheckLevelTwoPasswordBack() {
									@Override
									public void backState(int state) {
										if (state == 1){
											jumpSign();
										}
									}
								});
								break;
							case 2:
								jumpSign();
								break;
							case 3:
								getSignData();
								break;
						}
					} else if (cqBzlbbean.getType() == 2) {
						Intent intent = new Intent(context, GeneralSignatureActivity.class);
						startActivity(intent);

					} else if (cqBzlbbean.getType() == 3) {
						Intent intent = new Intent(context, GeneralSignSetPasswordActivity.class);
						intent.putExtra("update",true);
						startActivity(intent);

					} else if (cqBzlbbean.getType() == 4) {
						Intent intent = new Intent(context, GeneralSignDetailActivity.class);
						startActivity(intent);
					}
				}

				@Override
				public boolean onItemLongClick(ViewGroup viewGroup, View view, SelectEntity t, int position) {
					return false;
				}
			});
			super_recycler_view.setAdapter(adapter);
		} else {
			adapter.setData(selectEntityList);
		}
	}

	private void getSignData (){
		// One progress dialog is created and reused by every signature fetch.
		if (dialog == null){
			dialog = Util.createProgressDialog(context, "获取个人签名，请稍候");
		}
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get(
                "token", null));
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSign, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
						dialog.dismiss();
                        UtilLog.e("getPersonInfo", e.toString());
						//获取失败时标记为3，点击录入签名会重新获取
						jumpSign = 3;
						getData();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("getPersonInfo", responseInfo.result);
						dialog.dismiss();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
								JSONObject jsonObject1 = new JSONObject(msg);
								String signImg = jsonObject1.getString("sign");
								if (TextUtils.isEmpty(signImg)){
									// Empty signature after a failed fetch (3) means the user
									// tapped "录入签名", so collection opens now. Otherwise the state
									// becomes 2 and the list is built through getData().
									if (jumpSign ==3){
										jumpSign = 2;
										jumpSign();
									}else {
										jumpSign = 2;
										getData();
									}
								}else {
									jumpSign = 1;
									setData();
								}
                            } else {
								//获取失败时标记为3，点击录入签名会重新获取
								jumpSign = 3;
                    			ToastUtils.show(msg);
                    			getData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
	}

	private void jumpSign() {
		//配置盖章服务器地址
		ISignConfig.getInstance().setBaseURL(SpUtils.getInstance(activity).getString("bjAosBaseUrl", ""));
		sign = ISignFactory.createISign(activity, "27", "", "", "");
		String userCode = SpUtils.getInstance(context).getString("identity_code","");

		sign.makeSign(userCode, "", new ISign.Callback<Map<String, Object>>() {
			@Override
			public void onResponse(Map<String, Object> stringObjectMap, Throwable throwable) {
				// A null map ends the flow silently. The throwable is not reported.
				if (stringObjectMap != null) {
					Gson gson = new Gson();
					// The SDK map is round-tripped through Gson so its keys fill BackBean's
					// fields.
					String json = gson.toJson(stringObjectMap);
					BackBean backBean = gson.fromJson(json, BackBean.class);
					if (backBean.success) {
						List<String> data = backBean.data;
						// The first entry of data is taken as the base64 signature image.
						String base64 =data.get(0);
						// Upload runs on the UI thread because it shows a progress dialog.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								upSign(base64);
							}
						});
					} else {
						ToastUtils.show(backBean.msg);
					}

				}
			}
		});
	}

	private void upSign(String value) {
		String token = SpUtils.getInstance(context).get("token", null);
		String filePath = UtilVar.TEMPLATE_SIGNATURE_CHONGQING+"/jianWeiSign.png";
		File f = new File(filePath);
		File dir = f.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Any earlier file is removed before decoding, so a failed decode cannot leave an old
		// image to upload.
		if (f.exists()){
			f.delete();
		}

		if (Util.decoderBase64File(value,filePath)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addHeader("Authorization", token);

			params.addBodyParameter("file", new File(filePath));
			final Dialog dialog = Util.createProgressDialog(context, "正在上传CA签名...");
			dialog.show();
			addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addUserSignBJ, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException e, String s) {
					Log.i("updateUserSignature", s.toString());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					});
					ToastUtils.show("上传失败：" + s.toString());
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("updateUserSignature", responseInfo.result.toString());
					dialog.dismiss();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(responseInfo.result);
						String errcode = jsonObject.getString("errcode");
						jsonObject.getString("msg");
						if (errcode.equals("200")) {
							// The local image is deleted only after a 200 reply. On failure it
							// stays on disk until the next upSign replaces it.
							Util.delelteFile(filePath);
							ToastUtils.show("上传成功");
						} else {
							ToastUtils.show("上传失败,重新签名并上传");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}


				}
			}));
		}else {
			ToastUtils.show("base64文件签名转化失败");
		}
	}

	private void getData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context.getApplicationContext()).get(
                "token", null);
		params.addHeader("Authorization", token);

					// Only the first page of 20 type-1 seals is requested. The result is used just
					// for totalRecorder > 0.
					params.addQueryStringParameter("pageIndex","1");
					params.addQueryStringParameter("pageSize","20");
					params.addQueryStringParameter("seal_type","1");
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getGeneralSeals, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject jsonObject;
						try {
							loadSuccess();
							jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", responseInfo.result);
							if (Integer.parseInt(errcode) == 200) {
								sealBean = JsonUtils.ToGson(msg, GetSealsBean.MsgBean.class);
								if (sealBean.totalRecorder>0){
									showSign = true;
								}
							}

							// The menu is built for any parsed reply, 200 or not.
							setData();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						loadSuccess();
						setData();
					}
				}));
	}

	/**
	 * Field names must match the keys in the map returned by makeSign.
	 */
	static class BackBean{
		public List<String> data;
		public int code;
		public String msg;
		public boolean success;
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the first-time password setup is started for a result. The "update" entry uses
		// startActivity, so updating never reaches this branch.
		if (resultCode==RESULT_OK && requestCode ==SET_PASSWORD){
			havePassWord = true;
			getSignData();
		}
	}
}
