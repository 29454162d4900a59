package com.mellania.ejianli.ui.checkwork;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.CheckWorkPersonListPhotoBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen for the current user's face photo. It shows the saved face record on open, lets the user
 * take a new photo, and uploads that photo as the new face image.
 */
public class CheckOnWorkPersonPhotoActivity extends BaseActivity {

	private static final int TO_ZHAOXIANGJI = 1;
	/**
	 * 查看权限
	 */
	private String personManageAuth;
	private String project_group_id;
	private ImageView iv_icon;
	private TextView tv_cancel, tv_commit, tv_photo;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_check_on_work_photo);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 只有5.0版本以上才有这个效果
			StatusBarUtil.setImgTransparent(this);
		}
		fetchIntent();
		bindViews();
		bindListeners();
		initPage();
		setBaseTitle("人脸信息");
		// Only "1" and "2" show the 查询记录 entry. Any other value, including a missing extra (null),
		// leaves it hidden.
		if ("1".equals(personManageAuth) || "2".equals(personManageAuth)) {
			setRight1Text("查询记录");
		}
		getDataPeople();

	}

	private void fetchIntent() {
		personManageAuth = getIntent().getStringExtra("personManageAuth");
		// Falls back to "" when nothing is stored. This value is sent as projectGroupId by
		// submit().
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
	}

	private void initPage() {

	}

	private void bindViews() {
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_photo = (TextView) findViewById(R.id.tv_photo);

	}

	private void bindListeners() {
		tv_cancel.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		tv_photo.setOnClickListener(this);
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent = new Intent(CheckOnWorkPersonPhotoActivity.this, CheckOnWorkPersonListPhotoActivity.class);
		intent.putExtra("personManageAuth", personManageAuth);
		startActivity(intent);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_cancel:
				finish();
				break;
			case R.id.tv_commit:
				submit();
				break;
			case R.id.tv_photo:
				// The capture intent starts only after applyCameraPermission returns true.
				if (PermissionUtils.applyCameraPermission(this, PermissionUtils.CAMERA_EXTERNAL)){
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						// No output location is put on the intent, so the photo is read back from
						// the returned Intent in onActivityResult.
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						startActivityForResult(intent, TO_ZHAOXIANGJI);
					} else {
						// 设备没有SD卡
						Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
					}
				}

				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {
			//处理返回结果
			path = AlbumUtils.getPhoto(data, context);
			Glide.with(this)
					.load(Uri.fromFile(new File(path)))
					.error(R.drawable.default_iv)
					.placeholder(R.drawable.default_iv)
					.into(iv_icon);
			// After a capture, the take-photo button is hidden and cancel and commit are shown.
			tv_photo.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.VISIBLE);
			tv_commit.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 上传图片到服务器，更新人脸头像
	 */
	private void submit() {
		//拿到本地存储空间的TOKEN令牌
		String token = SpUtils.getInstance(context).get("token", null);
		Map<String, String> params = new HashMap<>();
		params.put("projectGroupId", project_group_id);
		// Both the error and response listeners dismiss the dialog first. A JSON parse failure
		// still closes it.
		final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
		dialog.show();
		//创建请求队列
		RequestQueue queue = Volley.newRequestQueue(context);
		//设置错误回调、结果回调、上传的文件和参数，以及提交的路径
		MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.updateFaceTx, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				UtilLog.e("tag", error.toString());
				dialog.dismiss();
				Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
			}
		}, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				UtilLog.e("tag", "返回的结果" + response);
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(response.toString());
					String return_code = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode is compared as the string "200". Any other code shows the server's
					// msg and keeps the screen open. Only success finishes the activity.
					if ("200".equals(return_code)) {
						ToastUtils.show("上传成功");
						finish();
					} else {
						ToastUtils.show(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "file", new File(path), params){
			//重写getHeaders，里面存放TOKEN令牌
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String,String> headers = new HashMap<>();
				// The stored token is sent as-is in the Authorization header, with no scheme
				// prefix added.
				headers.put("Authorization",token);
				return headers;
			}
		};
		//对象加入队列
		queue.add(multipartRequest);
		//挨个管理
		addVolleyThread(multipartRequest);
	}

	/**
	 * 查询人脸记录头像  自己的
	 */
	private void getDataPeople() {
		loadStart();
		RequestParams requestParams = new RequestParams();
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		String unitId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
		requestParams.addHeader("Authorization", token);
		HttpUtils utils = new HttpUtils();
		requestParams.addQueryStringParameter("projectGroupId", unitId);
		// isMe is fixed to "1", matching the method's description of fetching the user's own
		// record.
		requestParams.addQueryStringParameter("isMe", "1");
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getFaceRecordTx, requestParams, new RequestCallBack<String>() {
			@Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--;r" + s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag1", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String return_code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (return_code.equals("200")) {
						loadSuccess();
                        // msg holds a nested JSON string, which is parsed a second time into the
                        // bean. Only the first user's first face is displayed.
                        CheckWorkPersonListPhotoBean checkWorkPhotoBean = JsonUtils.ToGson(msg, CheckWorkPersonListPhotoBean.class);
						if (checkWorkPhotoBean.users != null && checkWorkPhotoBean.users.size() > 0) {
							List<CheckWorkPersonListPhotoBean.PersonListPhotoBean> users = checkWorkPhotoBean.users;
							if (Util.isListNotNull(users.get(0).faces)) {
								Glide.with(context)
										.load(Uri.parse(users.get(0).faces.get(0).userImg))
										.error(R.drawable.default_iv)
										.placeholder(R.drawable.default_iv)
										.into(iv_icon);
								// When a face already exists, the button reads as an update
								// instead of a first photo.
								tv_photo.setText("更新照片");
							}
						}
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
