package com.mellania.ejianli.ui.teamandgroup;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.VerifyFaceBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowImgListActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.PersonJSJDListActivity;
import com.mellania.ejianli.ui.jlhl.jypx.sjjy.BeThirdEducationActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : TODO 小班组的人员信息详情
 */
public class ConfirmResultPersonDetailActivity extends BaseActivity {

	private ImageView iv_back;
	private ImageView iv_name;
	private TextView tv_name;
	private TextView tv_sex;

	private TextView tv_nation;
	private TextView tv_confirm;
	private View view_top;
	private LinearLayout ll_biyezhengshu;
	private LinearLayout ll_zhiyezhengshu;
	private LinearLayout ll_anquanjishu;
	private LinearLayout ll_name;
	private LinearLayout ll_age;
	private LinearLayout ll_phone_number;
	private LinearLayout ll_banzu;
	private TextView tv_age;
	private TextView tv_phone_number;
	private TextView tv_banzu;
	private LinearLayout ll_sanjijiaoyu;
	private TextView tv_type_work;
	private View view_anquanjishu;
	private View view_sanjijiaoyu;
	private View view_type_work;
	private LinearLayout ll_type_work;
	private View view_banzu;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_team_and_group_person_details, R.id.ll_top, R.id.sv);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		// fetchIntent must run before getDatas, because the query uses user_id and
		// project_group_id. bindViews must run before bindListeners, since the listeners attach to
		// the bound views.
		fetchIntent();
		bindViews();
		bindListeners();

		getDatas();
		// The confirm button is hidden on this screen, but its click listener is still bound, so
		// the camera branch in onClick runs only if the button is shown again.
		tv_confirm.setVisibility(View.GONE);
	};

	public String user_id;

	/**
	 * @desc : TODO 获取Intent传递过来的数据
	 */
	private void fetchIntent() {
		user_id = getIntent().getStringExtra("user_id");
		// project_group_id comes from shared preferences rather than the Intent, and defaults to
		// an empty string.
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
	}

	/**
	 * @desc : TODO 绑定布局中的View id
	 */
	private void bindViews() {
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		ll_age = (LinearLayout) findViewById(R.id.ll_age);
		tv_age = (TextView) findViewById(R.id.tv_age);
		ll_phone_number = (LinearLayout) findViewById(R.id.ll_phone_number);
		tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
		ll_banzu = (LinearLayout) findViewById(R.id.ll_banzu);
		tv_banzu = (TextView) findViewById(R.id.tv_banzu);

		ll_biyezhengshu = (LinearLayout) findViewById(R.id.ll_biyezhengshu);
		ll_zhiyezhengshu = (LinearLayout) findViewById(R.id.ll_zhiyezhengshu);
		ll_sanjijiaoyu = (LinearLayout) findViewById(R.id.ll_sanjijiaoyu);
		ll_anquanjishu = (LinearLayout) findViewById(R.id.ll_anquanjishu);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_name = (ImageView) findViewById(R.id.iv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);

		tv_nation = (TextView) findViewById(R.id.tv_nation);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);

		view_top = findViewById(R.id.view_top);

		tv_type_work = (TextView) findViewById(R.id.tv_type_work);
		view_anquanjishu = findViewById(R.id.view_anquanjishu);
		view_sanjijiaoyu = findViewById(R.id.view_sanjijiaoyu);
		view_type_work = findViewById(R.id.view_type_work);
		ll_type_work = (LinearLayout) findViewById(R.id.ll_type_work);
		view_banzu = findViewById(R.id.view_banzu);

		// view_top is shown only on API 21 and above, matching the transparent status bar set in
		// onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}

	}

	/**
	 * @desc : TODO 为相关控件绑定相关监听事件
	 */
	private void bindListeners() {
		iv_back.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		ll_biyezhengshu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BaseShowImgListActivity.class);
				List<String> urlPathList = new ArrayList<String>();
				// requstResult is assigned only when getDatas gets errcode 200, so these handlers
				// rely on that load having succeeded.
				if (!StringUtil.isNullOrEmpty(requstResult.user.diploma1)) {
					urlPathList.add(requstResult.user.diploma1);
				}
				if (!StringUtil.isNullOrEmpty(requstResult.user.diploma2)) {
					urlPathList.add(requstResult.user.diploma2);
				}
				// The list may be empty when both fields are blank. The cast is valid because
				// ArrayList is Serializable.
				intent.putExtra("urlPathList", (Serializable) urlPathList);
				intent.putExtra("title", "毕业证书");
				startActivity(intent);
			}
		});
		ll_zhiyezhengshu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BaseShowImgListActivity.class);
				List<String> urlPathList = new ArrayList<String>();
				if (!StringUtil.isNullOrEmpty(requstResult.user.user_license1)) {
					urlPathList.add(requstResult.user.user_license1);
				}
				if (!StringUtil.isNullOrEmpty(requstResult.user.user_license2)) {
					urlPathList.add(requstResult.user.user_license2);
				}
				intent.putExtra("urlPathList", (Serializable) urlPathList);
				intent.putExtra("title", "职业证书");
				startActivity(intent);
			}
		});

		ll_anquanjishu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonJSJDListActivity.class);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("user_id", user_id);
				startActivity(intent);

			}
		});

		ll_sanjijiaoyu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BeThirdEducationActivity.class);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("user_id", user_id);
				intent.putExtra("from_scan", true);
				startActivity(intent);
			}
		});

	}

	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_confirm:
			// 实现点击发起照相功能
			if (PermissionUtils.applyCameraPermission(ConfirmResultPersonDetailActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
				String state = Environment.getExternalStorageState();
				// External storage must be mounted before the camera intent is started; otherwise
				// only a toast is shown.
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					// The captured photo returns through onActivityResult under TO_ZHAOXIANGJI.
					startActivityForResult(intent, TO_ZHAOXIANGJI);
				} else {
					Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
				}
			}

			break;

		default:
			break;
		}
	}

	private void startComparison() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("project_group_id", project_group_id);
		// This uses the user_id from the loaded record, not the one passed in the Intent.
		params.put("user_id", requstResult.user.user_id);// 人员的id
		RequestQueue mQueue = Volley.newRequestQueue(context);
		final Dialog dialog = Util.createProgressDialog(context, "正在识别...");
		dialog.show();
		MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.verifyFaceV3, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				dialog.dismiss();
				UtilLog.e("TAG", error + "");

			}
		}, new Response.Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				Log.e("tag", "返回的结果" + response);
				dialog.dismiss();
				try {
					JSONObject object = new JSONObject(response.toString());
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					// errcode is compared as text here, while getDatas parses it to an int.
					if (errcode.equals("200")) {
						// On success, msg holds the result as JSON text, which is turned into a
						// VerifyFaceBean.
						VerifyFaceBean verifyFaceBean = JsonUtils.ToGson(msg, VerifyFaceBean.class);
						if (verifyFaceBean != null) {
							Intent intent = new Intent(context, ConfirmResultSingleActivity.class);
							intent.putExtra("verifyFaceBean", verifyFaceBean);
							// The local photo path goes to the result screen along with the match
							// result.
							intent.putExtra("path", xiangce);
							startActivity(intent);
						} else {
							ToastUtils.shortgmsg(getApplicationContext(), msg);
						}
					} else {
						ToastUtils.shortgmsg(getApplicationContext(), msg);
					}

				} catch (Exception e) {

				}

			}
		}, "file", new File(xiangce), params) {
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// The token is read from preferences on every request.
				String token = SpUtils.getInstance(context).get("token", null);
				headers.put("Authorization", token);
				return headers;
			};

		};
		mQueue.add(multipartRequest);
		addVolleyThread(multipartRequest);

	}

	private String xiangce;
	/**
	 * This request code is matched in onActivityResult to pick out the camera result.
	 */
	private static final int TO_ZHAOXIANGJI = 1;
	private String project_group_id;
	private RequstResult requstResult;
	private String user_level;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_ZHAOXIANGJI) {
			if (resultCode == RESULT_OK) {
				// Only RESULT_OK triggers an upload; a cancelled capture does nothing.
				xiangce = AlbumUtils.getPhoto(data, context);
				startComparison();
			}
		}
	}

	/**
	 * Compression decodes with RGB_565 at 2 bytes per pixel instead of 4. For example, a 4000x3000
	 * photo takes 24 MB rather than 48 MB. It re-encodes the image as JPEG at quality 80 over the
	 * same file, then starts the comparison on the UI thread.
	 */
	private AsyncTask<Void, Void, Void> compressPhoto() {
		// 先将图片压缩后上传,而不是上传原图
		return new AsyncTask<Void, Void, Void>() {
			// 该方法运行在后台线程中,因此不能在该线程中更新UI,UI线程为主线程
			protected Void doInBackground(Void... params) {
				String path = xiangce;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.RGB_565;

				Bitmap bitmap = BitmapFactory.decodeFile(path, options); // 在内存中创建
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// 压缩后的图片覆盖写回原图文件
				try {
					String fileName = path;
					File file = new File(fileName);
					BufferedOutputStream bos;
					try {
						bos = new BufferedOutputStream(new FileOutputStream(file));
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos); // 把处理过的图片存放到缓冲流中
						bos.flush();
						bos.close();
						bitmap.recycle();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The path is unchanged, because the compressed image overwrites the original
					// file.
					xiangce = file.getPath();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			};

			// 运行在UI线程中，可以更新UI
			protected void onPostExecute(Void result) {
				startComparison();
			};

			// 可以在后台线程执行之前,给出一个提示
			protected void onPreExecute() {

			};
		}.execute();
	}

	/**
	 * @desc : TODO 联网获取数据
	 */
	private void getDatas() {

		String token = SpUtils.getInstance(context).get("token", null);
		loadStart();
		HttpUtils utils = new HttpUtils();
		// A cache expiry of 0 makes every load, including a reload, go to the server.
		utils.configCurrentHttpCacheExpiry(0);
		RequestParams rp = new RequestParams();
		rp.addHeader("Authorization", token);
		rp.addQueryStringParameter("project_group_id", project_group_id);
		rp.addQueryStringParameter("user_id", user_id);

		HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.sweepCodeGetSmartTeamUser, rp, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// 当前网络不可用
				loadNonet();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					// 成功加载
					loadSuccess();
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errcode) == 200) {
						// msg holds the payload as JSON text, which is parsed into RequstResult.
						requstResult = JsonUtils.ToGson(msg, RequstResult.class);
						initPage();
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		addXUtilThread(httpHandler);

	}

	private void initPage() {
		RequstResult.User user = requstResult.user;
		tv_name.setText(user.name);
		// age is declared as a String. An int passed to setText would be read as a string resource
		// id.
		tv_age.setText(user.age);
		tv_phone_number.setText(user.loginid);
		tv_banzu.setText(user.team_name);
		tv_type_work.setText(user.speciaty_desc);

		// Any value other than "1", including null or empty, shows 女.
		if ("1".equals(user.sex)) {
			tv_sex.setText("男");
		} else {
			tv_sex.setText("女");
		}
		// 级别为5时显示安全技术交底、三级教育、工种和班组
		if (user.level == 5) {
			ll_anquanjishu.setVisibility(View.VISIBLE);
			ll_sanjijiaoyu.setVisibility(View.VISIBLE);
			ll_type_work.setVisibility(View.VISIBLE);
			ll_banzu.setVisibility(View.VISIBLE);

			view_anquanjishu.setVisibility(View.VISIBLE);
			view_sanjijiaoyu.setVisibility(View.VISIBLE);
			view_type_work.setVisibility(View.VISIBLE);
			view_banzu.setVisibility(View.VISIBLE);
		} else {
			ll_anquanjishu.setVisibility(View.GONE);
			ll_sanjijiaoyu.setVisibility(View.GONE);
			ll_type_work.setVisibility(View.GONE);
			ll_banzu.setVisibility(View.GONE);

			view_anquanjishu.setVisibility(View.GONE);
			view_sanjijiaoyu.setVisibility(View.GONE);
			view_type_work.setVisibility(View.GONE);
			view_banzu.setVisibility(View.GONE);
		}

		tv_nation.setText(user.nation);

		// The avatar is requested only for a non-empty URL. Otherwise iv_name keeps its layout
		// image.
		if (!StringUtil.isNullOrEmpty(user.user_img)) {
			Glide.with(this).load(Uri.parse(user.user_img)).error(R.drawable.rect_person_icon_default).placeholder(R.drawable.rect_person_icon_default).into(iv_name);
		}

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	/**
	 * This is filled by JsonUtils.ToGson from the msg text. The field names are expected to match
	 * the keys of that JSON.
	 */
	class RequstResult implements Serializable {

		public User user;

		class User implements Serializable {
			public String name;
			public int level;
			public String age;
			public String speciaty_desc;
			public String team_name;
			public String loginid;
			public String identity_code;
			public String user_id;
			public String diploma1;
			public String diploma2;
			public String unit_type;
			public String speciaty;
			public String title;
			public String title_certificate1;
			public String title_certificate2;
			public String signature;
			public String personal_profile;
			public String identity_card1;
			public String identity_card2;
			public String identity_document1;
			public String identity_document2;
			public String user_license1;
			public String user_license2;
			public String unit_type_name;
			public String nation;
			public String user_pic;
			public String user_img;
			public String birthdate;
			public String user_type_id;
			public String unit_id;
			public String sex;
			public String unit_name;
		}

	}

}
