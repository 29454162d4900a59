package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.SafetyEducationDetailBean;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.utils.ScrollViewWebView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one safety education record, named by the safety_education_id extra. It loads
 * the record and shows the step that fits the record's status and the current user's role. It
 * collects rectification, educated-person, educator and safety-officer signatures from a stored
 * signature, a drawn one or a ChongQingSign seal.
 */
public class SafetyEducationDealDetailActivity extends BaseActivity {

	private static final int TO_SHIPIN = 2;
	private ArrayList<SafetyEducationDetailBean.EducationDetailBean.AcceptBean> personOneList;
	private ArrayList<SafetyEducationDetailBean.EducationDetailBean.AcceptBean> personTwoList;
	private GridView grid_view_one;
	private TextView tv_person_hint_one;
	private GridView grid_view_three;
	private TextView tv_person_hint_two;
	private LinearLayout ll_check_person;
	private CircleImageView civ_check_user_pic;
	private TextView tv_check_name;
	private LinearLayout ll_safety_person;
	private CircleImageView civ_safety_user_pic;
	private TextView tv_safety_name;
	private TextView tv_reject_reason;
	private TextView tv_person_hint;
	private TextView tv_hint_name;
	private LinearLayout ll_be_educate_person;
	private RelativeLayout rl_be_educate;
	private LinearLayout ll_be_educate_sign;
	private LinearLayout ll_photo;
	private ImageView iv_be_educate_sign;
	private ImageView iv_check_sign;
	private TextView tv_hint_sign;
	private String type_tem;
	private String signPath;
	private List<String> voicePaths = new ArrayList<String>();
	private List<String> videoPaths = new ArrayList<String>();
	private LinearLayout ll_top;
	private LinearLayout ll_all;
	private ScrollViewWebView wv_base_webview;
	private ImageView iv_back;
	private TextView tv_title;
	private CircleImageView civ_user_pic;
	private TextView tv_name;
	private LinearLayout ll_bottom;
	private TextView tv_send;
	private TextView tv_reserve;
	private LinearLayout ll_educate;
	private String safety_education_id;
	private SafetyEducationDetailBean safetyEducationDetailBean;
	private ScrollView scroll_view;
	private LinearLayout ll_photo_list;
	private LinearLayout ll_voice_list;
	private LinearLayout ll_video_list;
	private AlertDialog alertDialog;
	private Window window;
	private LinearLayout ll_check_sign;
	private String sign;
	private LinearLayout ll_content;
	private LinearLayout ll_video;
	private LinearLayout ll_voice;
	private TextView tv_photo;
	private TextView tv_voice;
	private TextView tv_video;
	private RelativeLayout rl_top;
	private View view_top;
	private String token;
	private String security_officer;
	private String user_id;
	private List<String> photoPaths = new ArrayList<String>();
	private List<String> deleteIdList = new ArrayList<String>();
	private SafetyEducationDetailBean.EducationDetailBean educationDetailBean;
	private HorizontalScrollView hor_scroll;
	private ImageView iv_sign_photo;
	private ImageView iv_sign_photo_chongqing;
	private ImageView iv_sign_normal_photo;
	private LinearLayout ll_file;
	private TextView tv_file;
	private LinearLayout ll_file_list;
	private static final int TO_CHECK_SIGN = 3;
	private static final int TO_BE_EDUCATION_SIGN = 4;
	private static final int TO_EDUCATION_SIGN = 5;
	private static final int SELECT_SAFETY_PERSON = 6;
	private static final int TO_SAFETY_SIGN = 7;
	// 重庆签章的请求码
	private static final int TO_PG_SIGN = 6666;

    private static final int PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_safety_education_deal_detail,R.id.ll_top,R.id.ll_content);
		// 设置托状态栏沉浸状态
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		// Order matters: the id and token must be read before getData sends them, and the views
		// bound before setListener and setData use them.
		fetchIntent();
		bindViews();
		setListener();
		getData();
	}

	private void fetchIntent() {
		safety_education_id = getIntent().getStringExtra("safety_education_id");
		token = SpUtils.getInstance(this).get("token", "");
		user_id = SpUtils.getInstance(this).getString("user_id", "");
	}

	private void bindViews() {
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		view_top = findViewById(R.id.view_top);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		wv_base_webview = (ScrollViewWebView) findViewById(R.id.wv_base_webview);
		civ_user_pic = (CircleImageView) findViewById(R.id.civ_user_pic);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_hint_name = (TextView) findViewById(R.id.tv_hint_name);
		hor_scroll = (HorizontalScrollView) findViewById(R.id.hor_scroll);//受教育人
		ll_be_educate_person = (LinearLayout) findViewById(R.id.ll_be_educate_person);
		tv_file=(TextView) findViewById(R.id.tv_file);
		ll_file=(LinearLayout) findViewById(R.id.ll_file);
		ll_file_list=(LinearLayout)findViewById(R.id.ll_file_list);
		tv_reject_reason = (TextView) findViewById(R.id.tv_reject_reason);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
		tv_voice = (TextView) findViewById(R.id.tv_voice);
		ll_voice_list = (LinearLayout) findViewById(R.id.ll_voice_list);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_reserve = (TextView) findViewById(R.id.tv_reserve);
		ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_check_sign = (LinearLayout) findViewById(R.id.ll_check_sign);
		iv_sign_photo = (ImageView) findViewById(R.id.iv_sign_photo);
		iv_sign_photo_chongqing = (ImageView) findViewById(R.id.iv_sign_photo_chongqing);
		iv_check_sign = (ImageView) findViewById(R.id.iv_check_sign);
		ll_educate = (LinearLayout) findViewById(R.id.ll_educate);
		rl_be_educate = (RelativeLayout) findViewById(R.id.rl_be_educate);
		ll_be_educate_sign = (LinearLayout) findViewById(R.id.ll_be_educate_sign);
		ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
		ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
		ll_video = (LinearLayout) findViewById(R.id.ll_video);
		iv_be_educate_sign = (ImageView) findViewById(R.id.iv_be_educate_sign);
		tv_person_hint = (TextView) findViewById(R.id.tv_person_hint);
		tv_person_hint_one = (TextView) findViewById(R.id.tv_person_hint_one);
		grid_view_one = (GridView) findViewById(R.id.grid_view_one);
		tv_person_hint_two = (TextView) findViewById(R.id.tv_person_hint_two);
		grid_view_three = (GridView) findViewById(R.id.grid_view_three);
		tv_hint_sign = (TextView) findViewById(R.id.tv_hint_sign);
		iv_sign_normal_photo = (ImageView) findViewById(R.id.iv_sign_normal_photo);
		ll_safety_person = (LinearLayout) findViewById(R.id.ll_safety_person);//安全员
		civ_safety_user_pic = (CircleImageView) findViewById(R.id.civ_safety_user_pic);
		tv_safety_name = (TextView) findViewById(R.id.tv_safety_name);
		ll_check_person = (LinearLayout) findViewById(R.id.ll_check_person);//整改人
		civ_check_user_pic = (CircleImageView) findViewById(R.id.civ_check_user_pic);
		tv_check_name = (TextView) findViewById(R.id.tv_check_name);


		// The spacer under the status bar is shown only from Lollipop on, matching the transparent
		// status bar set in onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		}else {
			view_top.setVisibility(View.GONE);
		}
		WebSettings webSettings = wv_base_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);//支持javascript
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true); //支持缩放，默认为true。
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		tv_name.setOnClickListener(this);
		iv_check_sign.setOnClickListener(this);
		iv_be_educate_sign.setOnClickListener(this);
		tv_reserve.setOnClickListener(this);
		tv_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_check_sign:
				// 整改签字
				type_tem = "1";
				// type_tem is read when the seal result comes back under TO_PG_SIGN, so it has to
				// be set before this call. The flow goes on to fetch the seal type and then the
				// user's signature only when isOther2Sign returns false.
				if(!ChongQingSign.INSTANCE.isOther2Sign(activity,TO_PG_SIGN)){
					ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
						@Override
						public void backNum(int num){
							getSignature("1");
						}
					},TO_PG_SIGN);
				}
				break;
			case R.id.iv_be_educate_sign:
				// 受教育人签字
				type_tem = sign;
				// Here type_tem copies sign, which setData sets to "2", "3" or "4" from the status
				// and the user's role. While sign is still null, neither the TO_PG_SIGN branch nor
				// getSignature has a matching case.
				if(!ChongQingSign.INSTANCE.isOther2Sign(activity,TO_PG_SIGN)){
					ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
						@Override
						public void backNum(int num){
							getSignature(sign);
						}
					},TO_PG_SIGN);
				}
				break;
			case R.id.tv_reserve:
				// 驳回原因
				showRejectReason("1"); // 审核驳回
				break;
			case R.id.tv_send:
				// 提交
				if (TextUtils.isEmpty(signPath)) {
					ToastUtils.shortgmsg(context, "请签字！");
					return;
				}
				auditEducation("0", "");
				break;
		}
	}

	private void initTotal() {
		alertDialog = new AlertDialog.Builder(context).create();
		// Setting an EditText as the view before show lets the dialog take soft-keyboard input for
		// the EditText that showRejectReason puts in with setContentView.
		EditText et = new EditText(context);
		alertDialog.setView(et);
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// Width is the screen width minus 60dp. For example, 1080px at density 3 gives 1080 - 180
		// = 900px.
		params.width = display.getWidth() - Util.dip2px(context, 60); // 宽度为屏幕宽度减去边距
		alertDialog.getWindow().setAttributes(params);
		window = alertDialog.getWindow();
	}

	private void showRejectReason(final String xiaoguo) {
		initTotal();
		window.setContentView(R.layout.pw_new_reject_reason);

		ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);
		TextView tv_submit = (TextView) window.findViewById(R.id.tv_submit);
		final EditText edit_content = (EditText) window.findViewById(R.id.edit_content);

		if ("1".equals(xiaoguo)) {
			edit_content.setHint("请输入驳回原因");
		} else if ("2".equals(xiaoguo)) {
			edit_content.setHint("请输入驳回原因");
		}

		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason is trimmed, so input that is only whitespace is refused. A non-blank
				// reason rejects with is_reject "1".
				if (!TextUtils.isEmpty(edit_content.getText().toString().trim())) {
					auditEducation("1", edit_content.getText().toString().trim());
				} else {
					ToastUtils.shortgmsg(context, "请输入驳回原因!");
				}
			}
		});
	}

	/**
	 * 提交
	 */
	private void auditEducation(String is_reject, String rejectCause) {
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		dialog.show();

		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		requestParams.addBodyParameter("safety_education_id", safety_education_id);
		requestParams.addBodyParameter("is_reject", is_reject);
		// 1 审核驳回
		if ("0".equals(is_reject)) {
			// Approval ("0") uploads the signature file, and rejection sends only the cause.
			// tv_send checks signPath before calling with "0", so the path here is never empty.
			requestParams.addBodyParameter("sign", new File(signPath));
		} else {
			requestParams.addBodyParameter("reject_cause", rejectCause);
		}

		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.auditEducation, requestParams, new
				RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
						dialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// On success the caller receives RESULT_OK with the original intent.
							// Any other errcode keeps the screen open and shows msg.
							if ("200".equals(errcode)) {
								ToastUtils.imgmsg(context, "成功", true);
								setResult(RESULT_OK, getIntent());
								finish();
							} else {
								ToastUtils.imgmsg(context, msg + "", false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored, so signPath keeps its previous value.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case TO_CHECK_SIGN:// iv_check_sign (整改人)
					// The rectification signature is only previewed here. It is submitted by the
					// submit button.
					signPath = data.getStringExtra("path");
					ImageLoader.getInstance().displayImage("file://" + signPath, iv_sign_photo);
					break;
				case TO_BE_EDUCATION_SIGN:
					signPath = data.getStringExtra("path");
					signPerson("1");
					break;
				case SELECT_SAFETY_PERSON: // 安全员
					// The picker returns the chosen user's id. The educator signature from
					// TO_EDUCATION_SIGN is still in signPath and is sent with it.
					security_officer = data.getStringExtra("user_id");
					signPerson("2");
					break;
				case TO_EDUCATION_SIGN:
					// 教育人签字后选择安全员
					signPath = data.getStringExtra("path");
					// Educator signing does not submit yet. The safety officer question comes
					// first, and both answers end in signPerson("2").
					showPopSelectPerson();
					break;
				case TO_SAFETY_SIGN:
					// 安全员签字后提交
					signPath = data.getStringExtra("path");
					signPerson("3");

					break;
				case TO_PG_SIGN:
					String tokenSign = data.getStringExtra("tokenSign");
					ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
						@Override
						public void getSignString(String signPath_pg) {
							// The seal flow stores the returned path first. type_tem was set when
							// a sign button was tapped, and it picks the same next step as the
							// drawn-signature path: "1" only previews the rectification signature,
							// "2" submits as an educated person, "3" asks whether to pick a safety
							// officer and "4" submits as the safety officer. Any other value keeps
							// the path and does nothing more.
							SafetyEducationDealDetailActivity.this.signPath = signPath_pg;
							if("1".equals(type_tem)){
								iv_sign_photo_chongqing.setVisibility(View.VISIBLE);
								iv_sign_photo.setVisibility(View.GONE);
								ImageLoader.getInstance().displayImage("file://" + signPath, iv_sign_photo_chongqing);
							}else if("2".equals(type_tem)){
								signPerson("1");
							}else if("3".equals(type_tem)){
								showPopSelectPerson();
							}else if("4".equals(type_tem)){
								// 安全员签字后提交
								signPerson("3");

							}
						}
					});
					break;
			}
		}
	}

	/**
	 * 提交签字
	 */
	private void signPerson(String type) {

		final Dialog dialog1 = Util.createProgressDialog(context, "正在提交");

		Map<String, String> stringMap = new HashMap<>();
		stringMap.put("safety_education_id", safety_education_id);
		Log.e("TAG", signPath + "--" + security_officer);
		// signPath must already point at the signature file, which is uploaded as the multipart
		// part named "sign".
		File sign1 = new File(signPath);
		String URL = "";
		// type picks the endpoint: "1" educated person, "2" educator with an optional safety
		// officer, "3" safety officer. Any other value leaves URL empty.
		if ("1".equals(type)) {
			// 受教育人签字
			URL = ConstantUtils.accpetSignEducation;
		} else if ("2".equals(type)) {
			// 教育人签字 关联 安全员签字
			URL = ConstantUtils.educationUserSignEducation;
			// is_finish is "2" when a safety officer was chosen and is sent along, and "1" when
			// the educator skipped choosing one.
			if (!TextUtils.isEmpty(security_officer)) {
				stringMap.put("security_officer", security_officer);
				stringMap.put("is_finish", "2");
			} else {
				stringMap.put("is_finish", "1");
			}
		} else if ("3".equals(type)) {
			// 安全员签字
			URL = ConstantUtils.securityOfficerSignEducation;
		}

		dialog1.show();

		RequestQueue mrequestQueue_signone = Volley.newRequestQueue(context);
		MultipartRequest multipartRequest_signone = new MultipartRequest(URL, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				dialog1.dismiss();
				// The chosen officer is cleared on any failure. A retry that skips the picker then
				// does not resend the old choice with is_finish "2".
				security_officer = "";
				Log.e("TAG", "" + error);
			}
		}, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				Log.e("tag", "返回的结果" + response);
				dialog1.dismiss();
				try {
					JSONObject jsonObject1 = new JSONObject(response.toString());
					String errcode = jsonObject1.getString("errcode");
					String msg = jsonObject1.getString("msg");
					if ("200".equals(errcode)) {
						ToastUtils.imgmsg(context, "签字成功", true);
						// A successful signature closes the screen without setResult, unlike
						// auditEducation, which returns RESULT_OK.
						finish();
					} else {
						security_officer = "";
						ToastUtils.imgmsg(context, msg + "", false);
					}
				} catch (Exception e) {

				}
			}
		}, "sign", sign1, stringMap) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", token);
				return headers;
			}
		};
		mrequestQueue_signone.add(multipartRequest_signone);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		String url = ConstantUtils.education;
		HttpUtils httpUtils = new HttpUtils();
		String token = SpUtils.getInstance(this).getString("token", "");

		// Cached GET responses expire after 1000 ms, so reopening the screen fetches the current
		// status.
		httpUtils.configDefaultHttpCacheExpiry(1000);
		httpUtils.configDefaultHttpCacheExpiry(1000);
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		requestParams.addQueryStringParameter("safety_education_id", safety_education_id);
		requestParams.addQueryStringParameter("getMyAccpetSignStatus", "1");

		loadStart();
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();

				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// Only a 200 errcode with a parsed education object renders. A 200 without one
					// shows the empty state, and any other errcode shows the network-error state.
					if (errcode.equals("200")) {
						// 解析
						safetyEducationDetailBean = JsonUtils.ToGson(msg, SafetyEducationDetailBean.class);
						if (safetyEducationDetailBean != null && safetyEducationDetailBean.education != null) {
							educationDetailBean = safetyEducationDetailBean.education;
							setData();
						} else {
							loadNoData();
						}
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, "请求失败" + msg + "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
			}
		}));
	}

	/**
	 * 设置数据 ll_bottom ll_be_educate_sign ll_check_sign
	 */
	private void setData() {
		wv_base_webview.loadUrl(educationDetailBean.preview);
		tv_title.setText(educationDetailBean.education_name);
		// Every section starts hidden, so each status branch below turns on only its own.
		ll_bottom.setVisibility(View.GONE);
		ll_educate.setVisibility(View.GONE);
		rl_be_educate.setVisibility(View.GONE);
		ll_check_sign.setVisibility(View.GONE);
		// status drives the layout. "0" is the rectification signature with the submit bar and "1"
		// is rejected, with its cause. "2"/"3" is the educated-person signature and "4"/"5" is the
		// educated person or the educator. "6" is the safety officer, and any other value is
		// read-only and shows the auditor and the safety officer.
		if ("0".equals(educationDetailBean.status)) {
			// 整改人签字
			setTypeOnePerson();
			ll_educate.setVisibility(View.VISIBLE);
			rl_be_educate.setVisibility(View.VISIBLE);
			ll_check_sign.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
		} else if ("1".equals(educationDetailBean.status)) {
			// 整改人签字 驳回
			setTypeOnePerson();
			ll_educate.setVisibility(View.VISIBLE);
			rl_be_educate.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(educationDetailBean.audit_reject_cause)) {
				tv_reject_reason.setVisibility(View.VISIBLE);
				tv_reject_reason.setText("驳回原因：" + educationDetailBean.audit_reject_cause);
			} else {
				tv_reject_reason.setVisibility(View.GONE);
			}
		} else if ("2".equals(educationDetailBean.status) || "3".equals(educationDetailBean.status)) {
			// 受教育人签字
			if ("0".equals(safetyEducationDetailBean.accpet_sign_status)) {
				// The sign area appears only while this user's own accpet_sign_status is "0".
				ll_be_educate_sign.setVisibility(View.VISIBLE);
				tv_hint_sign.setText("受教育人（签字）：");
				sign = "2";
			} else {
				ll_be_educate_sign.setVisibility(View.GONE);
			}

		} else if ("4".equals(educationDetailBean.status) || "5".equals(educationDetailBean.status)) {
			// 受教育人或教育人签字
			if ("0".equals(safetyEducationDetailBean.accpet_sign_status)) {
				ll_be_educate_sign.setVisibility(View.VISIBLE);
				tv_hint_sign.setText("受教育人（签字）：");
				sign = "2";
			} else {
				ll_be_educate_sign.setVisibility(View.GONE);
			}
			// When the current user is the educator, this overrides the educated-person setup
			// above and reuses the same sign area with sign "3". user_id defaults to "", so equals
			// is never called on null.
			if (user_id.equals(educationDetailBean.education_user)) {
				iv_sign_normal_photo.setVisibility(View.VISIBLE);
				ll_be_educate_sign.setVisibility(View.VISIBLE);
				tv_hint_sign.setText("教育人（签字）：");
				sign = "3";
				setSignPerson();
			}

		} else if ("6".equals(educationDetailBean.status)) {
			// 安全员签字
			if (!TextUtils.isEmpty(educationDetailBean.auditor)) {
				ll_check_person.setVisibility(View.VISIBLE);
				Glide.with(this).load(educationDetailBean.auditor_pic == null ? null : Uri.parse(educationDetailBean.auditor_pic)).placeholder(R.drawable.pepple).error(R
						.drawable.pepple).into(civ_check_user_pic);
				tv_check_name.setText(educationDetailBean.auditor_name);
			} else {
				ll_check_person.setVisibility(View.GONE);
			}

			// Only the assigned safety officer gets the sign area, while the signer lists are
			// shown to everyone.
			if (user_id.equals(educationDetailBean.security_officer)) {
				ll_be_educate_sign.setVisibility(View.VISIBLE);
				tv_hint_sign.setText("安全员（签字）：");
				sign = "4";
			}
			setSignPerson();

		} else {
			if (!TextUtils.isEmpty(educationDetailBean.auditor)) {
				ll_check_person.setVisibility(View.VISIBLE);
				Glide.with(this).load(educationDetailBean.auditor_pic == null ? null : Uri.parse(educationDetailBean.auditor_pic)).placeholder(R.drawable.pepple).error(R.drawable.pepple).into(civ_check_user_pic);
				tv_check_name.setText(educationDetailBean.auditor_name);
			} else {
				ll_check_person.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(educationDetailBean.security_officer)) {
				ll_safety_person.setVisibility(View.VISIBLE);
				Glide.with(this).load(educationDetailBean.security_officer_pic == null ? null : Uri.parse(educationDetailBean.security_officer_pic)).placeholder
						(R.drawable.pepple)
						.error(R.drawable.pepple).into(civ_safety_user_pic);
				tv_safety_name.setText(educationDetailBean.security_officer_name);
			} else {
				ll_safety_person.setVisibility(View.GONE);
			}
			setSignPerson();

		}
		// Attachments are grouped by type: "1" photo, "2" video, "3" voice, and any other type is
		// a file. The four containers are emptied only when the list is non-empty.
		if (educationDetailBean.mimes != null && educationDetailBean.mimes.size() > 0) {
			ll_photo_list.removeAllViews();
			ll_voice_list.removeAllViews();
			ll_video_list.removeAllViews();
			ll_file_list.removeAllViews();
			for (int i = 0; i < educationDetailBean.mimes.size(); i++) {
				if ("1".equals(educationDetailBean.mimes.get(i).type)) {
					tv_photo.setVisibility(View.VISIBLE);
					ll_photo.setVisibility(View.VISIBLE);
					photoPaths.add(educationDetailBean.mimes.get(i).mime);
					addPicToList(educationDetailBean.mimes.get(i).mime, educationDetailBean.mimes.get(i)
							.safety_education_mime_id);
				} else if ("3".equals(educationDetailBean.mimes.get(i).type)) {

					tv_voice.setVisibility(View.VISIBLE);
					ll_voice.setVisibility(View.VISIBLE);
					voicePaths.add(educationDetailBean.mimes.get(i).mime);
					addVoiceImageView(educationDetailBean.mimes.get(i).mime, educationDetailBean.mimes.get(i)
							.safety_education_mime_id);
				} else if ("2".equals(educationDetailBean.mimes.get(i).type)) {

					tv_video.setVisibility(View.VISIBLE);
					ll_video.setVisibility(View.VISIBLE);
					videoPaths.add(educationDetailBean.mimes.get(i).mime);
					addVideoImageView(educationDetailBean.mimes.get(i).mime, educationDetailBean.mimes.get(i)
							.safety_education_mime_id);
				}  else {

					tv_file.setVisibility(View.VISIBLE);
					ll_file.setVisibility(View.VISIBLE);
					addFujianView(educationDetailBean.mimes.get(i));
				}
			}
		}
	}

	private void setSignPerson() {
		// Splits accepts into signed and unsigned. sign_status "0" means not yet signed, and any
		// other value counts as signed. With no accepts, neither grid is set up.
		if (educationDetailBean.accepts != null && educationDetailBean.accepts.size() > 0) {
			personOneList = new ArrayList<>();
			personTwoList = new ArrayList<>();
			for (int i = 0; i < educationDetailBean.accepts.size(); i++) {
				if ("0".equals(educationDetailBean.accepts.get(i).sign_status)) {
					personTwoList.add(educationDetailBean.accepts.get(i));
				} else {
					personOneList.add(educationDetailBean.accepts.get(i));
				}
			}
			// 已签字
			tv_person_hint.setVisibility(View.VISIBLE);//已签字
			tv_person_hint_one.setVisibility(View.VISIBLE);
			grid_view_one.setVisibility(View.VISIBLE);//已签字
			// An empty group gets one blank AcceptBean so its grid still has a cell. The adapter
			// hides the icon and name of a bean whose name is empty.
			if (personOneList.size() <= 0) {
				personOneList.add(new SafetyEducationDetailBean.EducationDetailBean.AcceptBean());
			}
			PersonAdapter personAdapter = new PersonAdapter(context, personOneList);
			grid_view_one.setAdapter(personAdapter);
			// 未签字
			tv_person_hint_two.setVisibility(View.VISIBLE);//未签字
			grid_view_three.setVisibility(View.VISIBLE);
			if (personTwoList.size() <= 0) {
				personTwoList.add(new SafetyEducationDetailBean.EducationDetailBean.AcceptBean());
			}
			PersonAdapter personTwoAdapter = new PersonAdapter(context, personTwoList);
			grid_view_three.setAdapter(personTwoAdapter);
		}
	}

	private void setTypeOnePerson() {
		// 头像
		Glide.with(this).load(educationDetailBean.education_user_pic == null ? null : Uri.parse(educationDetailBean.education_user_pic)).placeholder(R.drawable
				.pepple).error(R.drawable.pepple).into(civ_user_pic);
		tv_name.setText(educationDetailBean.education_user_name);

		if (educationDetailBean.accepts != null && educationDetailBean.accepts.size() > 0) {
			// Cleared first so a repeated setData does not append the accepts twice.
			ll_be_educate_person.removeAllViews();
			for (int i = 0; i < educationDetailBean.accepts.size(); i++) {
				View item = View.inflate(this, R.layout.item_person_icon, null);
				CircleImageView civ_user_pic = (CircleImageView) item.findViewById(R.id.civ_user_pic);
				TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
				Glide.with(this).load(educationDetailBean.accepts.get(i).user_pic == null ? null : Uri.parse(educationDetailBean.accepts.get(i).user_pic)).placeholder(R.drawable
						.pepple).error(R.drawable.pepple).into(civ_user_pic);
				tv_name.setText(educationDetailBean.accepts.get(i).name);
				ll_be_educate_person.addView(item);
			}
		}
	}


	private void addPicToList(final String photoItem, final String mime_id) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_task_content);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
				Util.dip2px(context, 68));
		params.rightMargin = Util.dip2px(context, 10);

		// This tag is overwritten by the loop below, which renumbers every child from 0 to n-1
		// after the add. For example, the third photo ends with tag 2.
		view.setTag(ll_photo_list.getChildCount() - 1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Paths containing "http" load remotely through Glide. Anything else is treated as a local
		// file path for ImageLoader.
		if (photoItem.contains("http")) {
			Glide.with(this).load(Uri.parse(photoItem)).placeholder(R.drawable.ic_photo_loading).error(R.drawable
					.ic_photo_loading).into(imageView);
		} else {
			ImageLoader.getInstance().displayImage("file://" + photoItem, imageView);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowBigImage.class);
				intent.putExtra("url", photoItem);
				startActivity(intent);
			}
		});

		ll_photo_list.addView(view, params);

		for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
			ll_photo_list.getChildAt(i).setTag(i);
		}
	}

	private void addVoiceImageView(final String voiceItem, final String id) {

		View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_task_content);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
				Util.dip2px(context, 68));
		params.rightMargin = Util.dip2px(context, 10);

		view.setTag(ll_voice_list.getChildCount() - 1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundResource(R.drawable.luyin_suoluetu);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isNullOrEmpty(voiceItem)) {
					ToastUtils.shortgmsg(context, "当前路径为空");
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				if (voiceItem.startsWith("http")) {
					intent.setDataAndType(Uri.parse(voiceItem), "audio/MP3");
				} else {
					intent.setDataAndType(Uri.parse("file://" + voiceItem), "audio/MP3");
				}
				Util.openSanfangIntent(context, intent);
			}
		});

		ll_voice_list.addView(view, params);

		for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
			ll_voice_list.getChildAt(i).setTag(i);
		}
	}

	private void addVideoImageView(final String videoItem, final String mime_id) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_task_content);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
				Util.dip2px(context, 68));
		params.rightMargin = Util.dip2px(context, 10);

		view.setTag(ll_video_list.getChildCount() - 1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundResource(R.drawable.luxiang_suoluetu);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(videoItem)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if (videoItem.startsWith("http")) {
						intent.setDataAndType(Uri.parse(videoItem), "video/*");
					} else {
						intent.setDataAndType(Uri.parse("file://" + videoItem), "video/*");
					}
					Util.openSanfangIntent(context, intent);
				} else {
					ToastUtils.shortgmsg(context, "当前路径为空");
				}

			}
		});

		ll_video_list.addView(view, params);

		for (int i = 0; i < ll_video_list.getChildCount(); i++) {
			ll_video_list.getChildAt(i).setTag(i);
		}
	}
	/**
	 * 附件
	 *
	 * @param mimesBean
	 */
	private void addFujianView(final SafetyEducationDetailBean.EducationDetailBean.MimeBean mimesBean){
		View view = LayoutInflater.from(SafetyEducationDealDetailActivity.this).inflate(R.layout.base_item_file, null);
		ImageView iv_base_item_file_des=(ImageView)view.findViewById(R.id.iv_base_item_file_des);
		TextView tv_name=(TextView)view.findViewById(R.id.tv_name);
		// Icon by file type: "5" pdf, "4" doc, "9" xls, and any other type gets the html icon.
		if ("5".equals(mimesBean.type)) {
			iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
		}else if ("4".equals(mimesBean.type)) {
			iv_base_item_file_des.setImageResource(R.drawable.history_doc);
		}else if ("9".equals(mimesBean.type)) {
			iv_base_item_file_des.setImageResource(R.drawable.history_xls);
		} else {
			iv_base_item_file_des.setImageResource(R.drawable.history_html);
		}
		tv_name.setText(""+mimesBean.name);

		ll_file_list.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(mimesBean.mime));
				Util.openSanfangIntent(context, intent);
			}
		});
		for (int i = 0; i < ll_file_list.getChildCount(); i++) {
			ll_file_list.getChildAt(i).setTag(i);
		}
	}

	/**
	 * 获取用户签名
	 */
	private void getSignature(final String type) {
		// A network failure, a blank stored signature or a failed download all fall back to
		// drawing a signature in BaseSignatureActivity. The request code is chosen by type: "1"
		// rectification, "2" educated person, "3" educator, "4" safety officer. onActivityResult
		// then carries on the same way as for a downloaded signature. A non-200 errcode only shows
		// a toast and opens nothing.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, requestParams, new
				RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Intent intent = new Intent(context, BaseSignatureActivity.class);
						if ("1".equals(type)) { // 整改人
							startActivityForResult(intent, TO_CHECK_SIGN);
						} else if ("2".equals(type)) { // 受教育人签字
							startActivityForResult(intent, TO_BE_EDUCATION_SIGN);
						} else if ("3".equals(type)) { // 教育人签字
							startActivityForResult(intent, TO_EDUCATION_SIGN);
						} else if ("4".equals(type)) { // 安全员签字
							startActivityForResult(intent, TO_SAFETY_SIGN);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("getUserSignature", responseInfo.result.toString());
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (errcode.equals("200")) {
								// 解析
								SignatureInfo info = JsonUtils.ToGson(msg, SignatureInfo.class);
								HttpUtils httpUtils = new HttpUtils();
								if (StringUtil.isNullOrEmpty(info.getSignature())) {

									Intent intent = new Intent(context, BaseSignatureActivity.class);
									if ("1".equals(type)) {
										startActivityForResult(intent, TO_CHECK_SIGN);
									} else if ("2".equals(type)) {
										startActivityForResult(intent, TO_BE_EDUCATION_SIGN);
									} else if ("3".equals(type)) {
										startActivityForResult(intent, TO_EDUCATION_SIGN);
									} else if ("4".equals(type)) { // 安全员签字
										startActivityForResult(intent, TO_SAFETY_SIGN);
									}

								} else {
									// Each download goes to a new file named by the current
									// millisecond time, for example TEMPLATE_SIGNATURE +
									// "/1234567890123.png". The success callback below reads this
									// same signPath.
									signPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
									File file = new File(signPath);
									if (file.exists()) {
										file.delete();
									}

									httpUtils.download(info.getSignature(), signPath, true, false, new
											RequestCallBack<File>() {

												@Override
												public void onStart() {
												}

												@Override
												public void onLoading(long total, long current, boolean
														isUploading) {
												}

												@Override
												public void onSuccess(ResponseInfo<File> responseInfo) {
													// Type "1" only previews. The rectification
													// signature is submitted later by tv_send through
													// auditEducation.
													if ("1".equals(type)) {

														ImageLoader.getInstance().displayImage("file://" + signPath, iv_sign_photo);
													} else if ("2".equals(type)) {
														signPerson("1");
													} else if ("3".equals(type)) {
														showPopSelectPerson();
													} else if ("4".equals(type)) { // 安全员签字
														signPerson("3");
													}
												}

												@Override
												public void onFailure(HttpException error, String msg) {
													Log.e("TAG", "BaseSignatureManage下载失败==");
													Intent intent = new Intent(context, BaseSignatureActivity.class);
													if ("1".equals(type)) {
														startActivityForResult(intent, TO_CHECK_SIGN);
													} else if ("2".equals(type)) {
														startActivityForResult(intent, TO_BE_EDUCATION_SIGN);
													} else if ("3".equals(type)) {
														startActivityForResult(intent, TO_EDUCATION_SIGN);
													} else if ("4".equals(type)) { // 安全员签字
														startActivityForResult(intent, TO_SAFETY_SIGN);
													}
													// Clearing the path makes the submit button refuse
													// to go on until the drawn signature comes back.
													signPath = "";
												}
											});
								}
							} else {
								ToastUtils.shortgmsg(context, "请求失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 展示选择安全员
	 */
	private void showPopSelectPerson() {
		// The negative "不选择" submits without a safety officer (is_finish "1"). The positive "选择"
		// opens a single-select picker limited to the education unit.
		Util.showDialog(context, "是否选择安全员?", "不选择", "选择", new DialogButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				signPerson("2");
			}
		}, new DialogButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
				// 剔除受教育人和审核人
				ArrayList<String> list = new ArrayList<>();
				if (educationDetailBean.accepts != null && educationDetailBean.accepts.size() > 0) {
					for (int i = 0; i < educationDetailBean.accepts.size(); i++) {
						list.add(educationDetailBean.accepts.get(i).accept_user);
					}
				}
				if (!TextUtils.isEmpty(educationDetailBean.auditor)) {
					list.add(educationDetailBean.auditor);
				}

				intent.putExtra("userList", list);
				intent.putExtra("single_select", true);
				intent.putExtra("unit_id", educationDetailBean.education_unit);
				intent.putExtra("title_name", "选择安全员");
				startActivityForResult(intent, SELECT_SAFETY_PERSON);
			}
		});
	}

	/**
	 * 签字item
	 */
	private class PersonAdapter extends BaseListAdapter<SafetyEducationDetailBean
			.EducationDetailBean.AcceptBean> {

		/**
		 * Grid adapter for the signed and unsigned lists built in setSignPerson.
		 */
		public PersonAdapter(Context context, List<SafetyEducationDetailBean
				.EducationDetailBean.AcceptBean> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_education_person, null);
				viewHolder = new ViewHolder();
				viewHolder.civ_icon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
				viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			SafetyEducationDetailBean.EducationDetailBean.AcceptBean bean = list.get(position);
			viewHolder.tv_status.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the blank placeholder cell the same size as a real
			// one. Both views are reset on every bind because convertView is reused.
			if (StringUtil.isNullOrEmpty(bean.name)) {
				viewHolder.civ_icon.setVisibility(View.INVISIBLE);
				viewHolder.tv_name.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.civ_icon.setVisibility(View.VISIBLE);
				viewHolder.tv_name.setVisibility(View.VISIBLE);
				Glide.with(context).load(bean.user_pic == null ? null : Uri.parse(bean.user_pic)).placeholder(R.drawable.employee_avatar1)
						.error(R.drawable.employee_avatar1).into(viewHolder.civ_icon);
				viewHolder.tv_name.setText(bean.name);
			}
			return convertView;
		}

		class ViewHolder {
			LinearLayout ll_item;
			CircleImageView civ_icon;
			TextView tv_name;
			TextView tv_status;
		}
	}

}
