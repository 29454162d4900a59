package com.mellania.ejianli.ui.teamandgroup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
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
 * Shows one team member's profile, looked up by the user_id and project_group_id passed in, and
 * lets the viewer re-check that member's face against a new camera photo.
 */
public class TeamAndGroupPersonDetailsActivity extends BaseActivity {

	public String user_id;
	private LinearLayout ll_name;
	private TextView tv_name;
	private LinearLayout ll_age;
	private TextView tv_age;
	private LinearLayout ll_phone_number;
	private TextView tv_phone_number;
	private LinearLayout ll_banzu;
	private TextView tv_banzu;
	private LinearLayout ll_biyezhengshu;
	private LinearLayout ll_zhiyezhengshu;
	private String team_name;
	private RequstResult requstResult;

	private ImageView iv_back;
	private TextView tv_sex;
	private ImageView iv_name;
	private TextView tv_nation;
	private TextView tv_confirm;
	private String is_authentication;
	private LinearLayout ll_anquanjishu;
	private LinearLayout ll_sanjijiaoyu;

	private String user_level;
	private String project_group_id;
	private String tengxun_group_id;
	private String xiangce;
	private String sign;
	private int nonce;
	private long timestamp;
	private String url;
	private String path;
	private File newfile;
	private View view_top;
	private TextView tv_type_work;
	private View view_anquanjishu;
	private View view_sanjijiaoyu;
	private View view_type_work;
	private LinearLayout ll_type_work;
	private View view_banzu;
	private static final int TO_ZHAOXIANGJI = 1;
	private LinearLayout ll_sim;
	private ImageView iv_result;
	private String sim;
	public String smart_team_id ;
	private ImageView age_waring;
	private ImageView iv_waring_2;
	private TextView tv_waring_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_team_and_group_person_details, R.id.ll_top, R.id.sv);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		fetchIntent();
		bindViews();

		bindListeners();

		getDatas();

		// The re-check button appears only for members whose is_authentication is "1". Even then
		// it stays hidden when the current unit is a construction unit and the viewer's own level
		// is "5".
		if ("1".equals(is_authentication)) {
			// "1""对方已认证"
			// 已认证的班组的班长将不能更改对方的认证状态


			if (Util.isCurrentUnitIsShigongfang(this) && "5".equals(user_level)) {
				tv_confirm.setVisibility(View.GONE);
				
			} else {
				tv_confirm.setVisibility(View.VISIBLE);

			}

		} else {
			tv_confirm.setVisibility(View.GONE);
		}

		// A missing or empty "sim" extra hides the whole similarity row.
		if (!TextUtils.isEmpty(sim)) {
			ll_sim.setVisibility(View.VISIBLE);
			// The score is parsed as a float and truncated toward zero, so "69.9" becomes 69. That
			// shows the fail icon, because the pass mark is 70 or more.
			int sim_int = (int) Float.parseFloat(sim);
			if (sim_int >= 70) {
				iv_result.setBackgroundResource(R.drawable.confirm_success);

			} else {
				iv_result.setBackgroundResource(R.drawable.confirm_fail);
			}
			iv_result.setVisibility(View.VISIBLE);
			tv_semblance.setText("相似度：" + sim_int + "%");
		}else {
			ll_sim.setVisibility(View.GONE);
		}
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		smart_team_id = intent.getStringExtra("smart_team_id");
		user_id = intent.getStringExtra("user_id");
		team_name = intent.getStringExtra("team_name");
		is_authentication = intent.getStringExtra("is_authentication");
		sim = intent.getStringExtra("sim");

		// user_level is the viewer's own level from preferences. It is not the viewed member's
		// level, which comes back later in user.level.
		user_level = SpUtils.getInstance(this).getString("userlevel", "");
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		tengxun_group_id = SpUtils.getInstance(this).getString("tengxun_group_id", "");

	}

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
		ll_sanjijiaoyu = (LinearLayout) findViewById(R.id.ll_sanjijiaoyu);// 三级教育
		ll_anquanjishu = (LinearLayout) findViewById(R.id.ll_anquanjishu);// 安全技术交底
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_name = (ImageView) findViewById(R.id.iv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_nation = (TextView) findViewById(R.id.tv_nation);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		view_top = findViewById(R.id.view_top);

		tv_type_work = (TextView) findViewById(R.id.tv_type_work);// 工种
		view_anquanjishu = findViewById(R.id.view_anquanjishu);
		view_sanjijiaoyu = findViewById(R.id.view_sanjijiaoyu);
		view_type_work = findViewById(R.id.view_type_work);
		ll_type_work = (LinearLayout) findViewById(R.id.ll_type_work);
		view_banzu = findViewById(R.id.view_banzu);

		// view_top is shown only on API 21 and up, the same versions for which onCreate makes the
		// status bar transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}

		ll_sim = (LinearLayout) findViewById(R.id.ll_sim);
		tv_semblance = (TextView) findViewById(R.id.tv_semblance);
		iv_result = (ImageView) findViewById(R.id.iv_result);
		
		age_waring = (ImageView) findViewById(R.id.age_waring);
		iv_waring_2 = (ImageView) findViewById(R.id.iv_waring_2);
		tv_waring_show = (TextView) findViewById(R.id.tv_waring_show);
		

	}

	private void bindListeners() {
		iv_back.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		/** 毕业证书规则 **/
		ll_biyezhengshu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, BaseShowImgListActivity.class);

				List<String> urlPathList = new ArrayList<String>();
				// These listeners read requstResult, which is set only after getDatas gets errcode
				// 200. If both diploma fields are empty, the viewer still opens, with an empty
				// list.
				if (!StringUtil.isNullOrEmpty(requstResult.user.diploma1)) {
					urlPathList.add(requstResult.user.diploma1);
				}

				if (!StringUtil.isNullOrEmpty(requstResult.user.diploma2)) {
					urlPathList.add(requstResult.user.diploma2);
				}

				intent.putExtra("urlPathList", (Serializable) urlPathList);
				intent.putExtra("title", "毕业证书");
				startActivity(intent);
			}
		});

		/** 职业证书 规则 **/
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

		/** 安全技术交底 规则 **/
		ll_anquanjishu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonJSJDListActivity.class);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("user_id", user_id);
				startActivity(intent);
			}
		});

		/** 三级教育 规则 **/
		ll_sanjijiaoyu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BeThirdEducationActivity.class);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("user_id", user_id);
				// from_scan is always true from this screen.
				intent.putExtra("from_scan", true);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:// 点击退出
			finish();
			break;
		case R.id.tv_confirm:
			// If the camera permission is not granted
			// yet, this tap opens no camera.
			boolean success = PermissionUtils.applyCameraPermission(this, PermissionUtils.CAMERA_EXTERNAL);
			if (success) {
				String sdStatus = Environment.getExternalStorageState();
				// The camera is launched only while external storage is mounted. Otherwise a toast
				// asks for an SD card.
				if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intentCamera, TO_ZHAOXIANGJI);
				} else {
					Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	/** 开始核身 */
	private void startComparison() {
		// 网络获取数据
		Map<String, String> params = new HashMap<String, String>();
		params.put("project_group_id", project_group_id);
		params.put("user_id", requstResult.user.user_id);
		

		// A new Volley queue is created on every comparison.
		RequestQueue mRequestQueue = Volley.newRequestQueue(context);

		final Dialog dialog = Util.createProgressDialog(context, "正在识别...");
		dialog.show();
		// Post提交携带参数的其它类型字段
		MultipartRequest mMultipartRequest = new MultipartRequest(ConstantUtils.verifyFaceV3, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				dialog.dismiss();
				UtilLog.e("TAG",error+"");
			}
		}, new Response.Listener() {

			@Override
			public void onResponse(Object response) {
				Log.e("tag", "返回的结果"+response);
		
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(response.toString());
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						
						
						//解析数据
						VerifyFaceBean verifyFaceBean = JsonUtils.ToGson(msg, VerifyFaceBean.class);
						if (verifyFaceBean != null) {
							
							Intent intent = new Intent(context, ConfirmResultSingleActivity.class);
							intent.putExtra("verifyFaceBean", verifyFaceBean);
							intent.putExtra("path", xiangce);
							startActivity(intent);//跳转详情界面
							
						}else {
							ToastUtils.shortgmsg(getApplicationContext(), ""+msg);
						}

					}else {
						ToastUtils.shortgmsg(getApplicationContext(), ""+msg);
					}
				} catch (Exception e) {
				}
			

			}
		}, "file", new File(xiangce), params) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// 设置请求头
				HashMap<String, String> headers = new HashMap<String, String>();
				// The token saved in preferences is sent as the Authorization header, as it is in
				// getDatas.
				headers.put("Authorization", SpUtils.getInstance(context).get("token", null));
				return headers;
			}
		};
		mRequestQueue.add(mMultipartRequest);
		addVolleyThread(mMultipartRequest);
		
		
	}
	
	
	
	/**
	 * Returns null for an empty path, or when opening or reading the file throws. Base64.DEFAULT
	 * output contains line breaks.
	 */
	public static String imageToBase64(String path){
		if(TextUtils.isEmpty(path)){
			return null;
		}
		FileInputStream is = null;
		byte[] data = null;
		String result = null;
		try{
			is = new FileInputStream(path);
			//创建一个字符流大小的数组。
			data = new byte[is.available()];
			//写入数组
			is.read(data);
			//用默认的编码格式进行编码
			result = Base64.encodeToString(data,Base64.DEFAULT);
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(null !=is){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The comparison starts only for the camera request code with RESULT_OK. A cancelled
		// capture leaves xiangce unchanged and sends nothing.
		if (requestCode == TO_ZHAOXIANGJI && resultCode == Activity.RESULT_OK) {
			xiangce = AlbumUtils.getPhoto(data, context);
			
			startComparison();

			
		}

	}
	
	private AsyncTask<Void, Void, Void> compressPhoto() {
		return new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				String path = xiangce;

				BitmapFactory.Options options = new BitmapFactory.Options();

				options.inJustDecodeBounds = true;

				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				Bitmap bitmap = BitmapFactory.decodeFile(path, options);

				int w = bitmap.getWidth();
				int h = bitmap.getHeight();

				try {
					File newfile= new File(path);

					BufferedOutputStream bos=null;
					try {
						bos =new BufferedOutputStream(new FileOutputStream(newfile));
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						bos.flush();
						bos.close();
						bitmap.recycle();
					}catch (IOException e) {
						e.printStackTrace();
					}
					xiangce = newfile.getPath();

				} catch (Exception e) {
					e.printStackTrace();

				}
				return null;
			}

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void result) {
				startComparison();
			}
		}.execute();

	}

	/**
	 * 获取人员信息
	 */
	private void getDatas() {
		String token = SpUtils.getInstance(context)
				.get("token",null);
		loadStart();
		HttpUtils utils = new HttpUtils();
		// Cache expiry 0 makes every load, including a reload, go to the server instead of reusing
		// a cached GET response.
		utils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();

		params.addHeader("Authorization", token);
		params.addQueryStringParameter("user_id", user_id);
		params.addQueryStringParameter("project_group_id", project_group_id);
		addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.sweepCodeGetSmartTeamUser, params,
				new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {

					JSONObject jsonObject = new JSONObject(responseInfo.result);

					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// The loading state is cleared before errcode is checked. A non-200 reply then
					// switches to the no-network state, so onReloadClick can call getDatas again.
					loadSuccess();
					UtilLog.e("tag", msg);
					// errcode must be numeric here. The comparison reply compares it as a string
					// instead.
					if (Integer.parseInt(errcode) == 200) {

						// msg holds the member JSON, which Gson maps into RequstResult. initPage
						// runs only after this succeeds.
						requstResult = JsonUtils.ToGson(msg, RequstResult.class);
						initPage();

					} else {
						loadNonet();
						ToastUtils.shortgmsg(context,msg );
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}));
	}

	/**
	 * Gson target for the member lookup. Field names must match the JSON keys in msg.
	 */
	class RequstResult implements Serializable {
		public RequstResult.User user;

		class User implements Serializable {
			public String user_id;
			public String name;
			public String sex;
			public String age;
			public String loginid;
			public String team_name;
			public String user_img;
			public String speciaty;
			public String speciaty_desc;
			public String nation;
			public String diploma1;
			public String diploma2;
			public String user_license1;
			public String user_license2;
			public String identity_card1;
			public String identity_card2;
			public String identity_document1;
			public String identity_document2;
			public String title_certificate1;
			public String title_certificate2;
			public String user_pic;
			public String user_type_id;
			public String title;
			public String signature;
			public String birthdate;
			public String identity_code;
			public String unit_id;
			public String unit_name;
			public String unit_type;
			public String unit_type_name;
			public String personal_profile;
			public int level;
			/** 退休日期 */
			public String retire_date;
			/** 1 将到退休年龄 2 已到退休年龄 其他 不提示*/
			public String age_warning;
		}
	}

	private TextView tv_semblance;

	/**
	 * 页面初始化
	 */
	private void initPage() {
		RequstResult.User user = requstResult.user;
		tv_name.setText(user.name);
		tv_age.setText(user.age);
		tv_phone_number.setText(user.loginid);
		tv_banzu.setText(user.team_name);
		tv_type_work.setText(user.speciaty_desc);

		// "1" shows male. Any other value, including null, shows female.
		if ("1".equals(user.sex)) {
			tv_sex.setText("男");
		} else {
			tv_sex.setText("女");
		}
		tv_nation.setText(user.nation);

		// The four rows and their dividers are shown together only for members at level 5. For
		// every other level they are hidden together.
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

		// With no user_img, iv_name keeps whatever image the layout gives it. The default icon
		// also stands in while the image loads and when the load fails.
		if (!StringUtil.isNullOrEmpty(user.user_img)) {
			Glide.with(this).load(Uri.parse(user.user_img)).error(R.drawable.rect_person_icon_default).placeholder(R.drawable.rect_person_icon_default).into(iv_name);
		}


		// Cases "1" and "2" set all three warning views visible and embed retire_date in the text.
		// "3" and every other value hide all three.
		switch (user.age_warning == null ? "" : user.age_warning) {
			case "1":
				age_waring.setVisibility(View.VISIBLE);
				tv_waring_show.setVisibility(View.VISIBLE);
				iv_waring_2.setVisibility(View.VISIBLE);
				age_waring.setImageResource(R.drawable.icon_age_waring_orange);//设置成黄色
				iv_waring_2.setImageResource(R.drawable.icon_age_waring_orange2);//设置成黄色
				// Example: retire_date "2030-01-01" reads "该人员将于2030-01-01到法定退休年龄请及时调整工作安排".
				tv_waring_show.setText("该人员将于"+user.retire_date+"到法定退休年龄请及时调整工作安排");
				tv_waring_show.setTextColor(getResources().getColor(R.color.holo_orange_light_FFA800));
				
				
				break;
			case "2":
				age_waring.setVisibility(View.VISIBLE);
				tv_waring_show.setVisibility(View.VISIBLE);
				iv_waring_2.setVisibility(View.VISIBLE);
				
				age_waring.setImageResource(R.drawable.icon_age_waring_red);//设置成红色
				iv_waring_2.setImageResource(R.drawable.icon_age_waring_red2);//设置成红色
				tv_waring_show.setText("该人员已于"+user.retire_date+"到法定退休年龄请及时调整工作安排");
				tv_waring_show.setTextColor(getResources().getColor(R.color.holo_red_light_D10909));
				
				break;
			case "3":
			default:
				age_waring.setVisibility(View.GONE);
				tv_waring_show.setVisibility(View.GONE);
				iv_waring_2.setVisibility(View.GONE);
				break;
		}

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();

		getDatas();
	}
}
