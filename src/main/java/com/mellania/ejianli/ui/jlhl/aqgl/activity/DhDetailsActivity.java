package com.mellania.ejianli.ui.jlhl.aqgl.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.DhDetailsResult;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleBackView;
import com.mellania.ejianli.view.FujianView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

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
 * 动火作业详情页面
 */
public class DhDetailsActivity extends BaseActivity {

	private ImageView iv_step_first;
	private ImageView iv_step_second;
	private ImageView iv_step_third;
	private View v_line_first_right;
	private CircleBackView cbv_first;
	private View v_line_second_left;
	private View v_line_second_right;
	private CircleBackView cbv_second;
	private View v_line_third_left;
	private CircleBackView cbv_third;
	private TextView tv_first_name;
	private TextView tv_first_time;
	private TextView tv_second_name;
	private TextView tv_second_time;
	private TextView tv_third_name;
	private TextView tv_third_time;
	private Button bt;
	private TextView tv_add_pic;
	private FujianView fv;

	private static final int TO_XIANGCE = 0;
	private static final int TO_ZHAOXIANGJI = 1;
	private static final int TO_MARK_PIC = 2;
	private String curentZhaoxianjiPicPath;
	private String hot_work_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters here. fetchIntent must run before getDatas because the request URL
		// ends with hot_work_id, and bindViews must run before bindListeners, which attaches to
		// those views.
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			curentZhaoxianjiPicPath = savedInstanceState.getString("curentZhaoxianjiPicPath");
		}
		setViewTitleAndLoad(R.layout.activity_dh_details);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("curentZhaoxianjiPicPath", curentZhaoxianjiPicPath);
	}

	private void fetchIntent() {
		hot_work_id = getIntent().getStringExtra("hot_work_id");
	}

	private void bindViews() {
		bt = (Button) findViewById(R.id.bt);

		iv_step_first = (ImageView) findViewById(R.id.iv_step_first);
		iv_step_second = (ImageView) findViewById(R.id.iv_step_second);
		iv_step_third = (ImageView) findViewById(R.id.iv_step_third);

		v_line_first_right = findViewById(R.id.v_line_first_right);
		cbv_first = (CircleBackView) findViewById(R.id.cbv_first);

		v_line_second_left = findViewById(R.id.v_line_second_left);
		v_line_second_right = findViewById(R.id.v_line_second_right);
		cbv_second = (CircleBackView) findViewById(R.id.cbv_second);

		v_line_third_left = findViewById(R.id.v_line_third_left);
		cbv_third = (CircleBackView) findViewById(R.id.cbv_third);

		tv_first_name = (TextView) findViewById(R.id.tv_first_name);
		tv_first_time = (TextView) findViewById(R.id.tv_first_time);
		tv_second_name = (TextView) findViewById(R.id.tv_second_name);
		tv_second_time = (TextView) findViewById(R.id.tv_second_time);
		tv_third_name = (TextView) findViewById(R.id.tv_third_name);
		tv_third_time = (TextView) findViewById(R.id.tv_third_time);
		tv_add_pic = (TextView) findViewById(R.id.tv_add_pic);

		fv = (FujianView) findViewById(R.id.fv);

	}

	/**
	 * Holds the record from the last successful fetch and is replaced on every reload. It stays
	 * null until the first response arrives, and the click handlers below read it directly.
	 */
	private DhDetailsResult.Work work;

	private void bindListeners() {
		tv_add_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowImagePicker();
			}
		});

		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks the server to move the work one step forward, from status n to n + 1. The
				// button is hidden at status 4, so only 2, 3 or 4 are sent from here. On success
				// the page closes rather than reloading.
				requstUpdateState(work.status + 1);
			}
		});

		cbv_first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first step opens its detail view (look_status "1") only after the work has
				// moved past step 1. At status 1 the tap does nothing.
				if(work.status>1){
					Intent intent = new Intent(context, DhPreDetailsActivity.class);
					intent.putExtra("work", work);
					intent.putExtra("look_status", "1");
					startActivity(intent);
				}
				
			}
		});
		cbv_second.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status 3 or 4 opens the second step's details (look_status "2"), and status 1
				// shows "no data". At exactly status 2 the tap does nothing.
				if(work.status>2){
					Intent intent = new Intent(context, DhPreDetailsActivity.class);
					intent.putExtra("work", work);
					intent.putExtra("look_status", "2");
					startActivity(intent);
				}else if(work.status<2){
					ToastUtils.shortgmsg(context, "暂无数据");
				}
			}
		});
		cbv_third.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The third step never opens a detail view. It only shows "no data" while the
				// status is below 3.
				if(work.status<3){
					ToastUtils.shortgmsg(context, "暂无数据");
				}
			}
		});
	}

	private void initDatas() {
	}

	private void getDatas() {
		String token = SpUtils.getInstance(context).get("token", null);
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// A cache expiry of 0 makes every call hit the server. Without it, the reload after an
		// upload could show a cached response without the new file.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getHotWork + "/" + hot_work_id, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						loadNonet();
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", msg);
							// errcode comes back as a string and is parsed to an int, with 200
							// meaning success. On success msg carries the nested JSON for the
							// record; otherwise it carries the error text shown to the user.
							if (Integer.parseInt(errcode) == 200) {
								DhDetailsResult dhDetailsResult = JsonUtils.ToGson(msg, DhDetailsResult.class);
								work = dhDetailsResult.work;
								loadSuccess();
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

	}

	/**
	 * 初始化页面数据
	 */
	private void initPage() {

		setBaseTitle("动火作业详情");

		// Status runs from 1 to 4. Statuses 3 and 4 both animate the third step, since 4 means the
		// third step is finished. Any other value leaves the three icons as the layout set them.
		if (work.status == 1) {
			iv_step_first.setVisibility(View.VISIBLE);
			iv_step_second.setVisibility(View.GONE);
			iv_step_third.setVisibility(View.GONE);

			Glide.with(context).load(R.drawable.dh_state).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(iv_step_first);

		} else if (work.status == 2) {
			iv_step_first.setVisibility(View.GONE);
			iv_step_second.setVisibility(View.VISIBLE);
			iv_step_third.setVisibility(View.GONE);

			Glide.with(context).load(R.drawable.dh_state).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(iv_step_second);
		} else if (work.status == 3) {
			iv_step_first.setVisibility(View.GONE);
			iv_step_second.setVisibility(View.GONE);
			iv_step_third.setVisibility(View.VISIBLE);

			Glide.with(context).load(R.drawable.dh_state).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(iv_step_third);
		} else if (work.status == 4) {
			iv_step_first.setVisibility(View.GONE);
			iv_step_second.setVisibility(View.GONE);
			iv_step_third.setVisibility(View.VISIBLE);

			Glide.with(context).load(R.drawable.dh_state).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(iv_step_third);
		}

		// 流程界面颜色
		if (work.status == 1) {
			// The colour scheme is red for step 1, green for step 2, blue for step 3 and grey for
			// steps not yet reached. At status 1, cbv_first keeps its layout colour.
			v_line_first_right.setBackgroundColor(Color.parseColor("#c00c0d"));
			v_line_second_left.setBackgroundColor(Color.parseColor("#e6e6e6"));
			cbv_second.setColor("#e6e6e6");
			v_line_second_right.setBackgroundColor(Color.parseColor("#e6e6e6"));
			v_line_third_left.setBackgroundColor(Color.parseColor("#e6e6e6"));
			cbv_third.setColor("#e6e6e6");
		} else if (work.status == 2) {
			cbv_first.setColor("#c00c0d");
			v_line_first_right.setBackgroundColor(Color.parseColor("#c00c0d"));
			v_line_second_left.setBackgroundColor(Color.parseColor("#16c96e"));
			cbv_second.setColor("#16c96e");
			v_line_second_right.setBackgroundColor(Color.parseColor("#16c96e"));
			v_line_third_left.setBackgroundColor(Color.parseColor("#e6e6e6"));
			cbv_third.setColor("#e6e6e6");
		} else if (work.status == 3) {
			cbv_first.setColor("#c00c0d");
			v_line_first_right.setBackgroundColor(Color.parseColor("#c00c0d"));
			v_line_second_left.setBackgroundColor(Color.parseColor("#16c96e"));
			cbv_second.setColor("#16c96e");
			v_line_second_right.setBackgroundColor(Color.parseColor("#16c96e"));
			v_line_third_left.setBackgroundColor(Color.parseColor("#3e8bda"));
			cbv_third.setColor("#3e8bda");
		} else if (work.status == 4) {
			cbv_first.setColor("#c00c0d");
			v_line_first_right.setBackgroundColor(Color.parseColor("#c00c0d"));
			v_line_second_left.setBackgroundColor(Color.parseColor("#16c96e"));
			cbv_second.setColor("#16c96e");
			v_line_second_right.setBackgroundColor(Color.parseColor("#16c96e"));
			v_line_third_left.setBackgroundColor(Color.parseColor("#3e8bda"));
			cbv_third.setColor("#3e8bda");
		}
		// 文字颜色
		if (work.status == 1) {
			tv_first_name.setTextColor(Color.parseColor("#c00c0d"));
			tv_second_name.setTextColor(Color.parseColor("#e6e6e6"));
			tv_third_name.setTextColor(Color.parseColor("#e6e6e6"));

			tv_first_time.setVisibility(View.GONE);
			tv_second_time.setVisibility(View.GONE);
			tv_third_time.setVisibility(View.GONE);
		} else if (work.status == 2) {
			tv_first_name.setTextColor(Color.parseColor("#c00c0d"));
			tv_second_name.setTextColor(Color.parseColor("#16c96e"));
			tv_third_name.setTextColor(Color.parseColor("#e6e6e6"));

			tv_first_time.setVisibility(View.VISIBLE);
			tv_first_time.setTextColor(Color.parseColor("#c00c0d"));

			tv_second_time.setVisibility(View.GONE);
			tv_third_time.setVisibility(View.GONE);
		} else if (work.status == 3) {
			// At status 3 the third line and circle turn blue, but the third name stays grey. Only
			// status 4 colours that name.
			tv_first_name.setTextColor(Color.parseColor("#c00c0d"));
			tv_second_name.setTextColor(Color.parseColor("#16c96e"));
			tv_third_name.setTextColor(Color.parseColor("#e6e6e6"));

			tv_first_time.setVisibility(View.VISIBLE);
			tv_first_time.setTextColor(Color.parseColor("#c00c0d"));

			tv_second_time.setVisibility(View.VISIBLE);
			tv_second_time.setTextColor(Color.parseColor("#16c96e"));

			tv_third_time.setVisibility(View.GONE);
		} else if (work.status == 4) {
			tv_first_name.setTextColor(Color.parseColor("#c00c0d"));
			tv_second_name.setTextColor(Color.parseColor("#16c96e"));
			tv_third_name.setTextColor(Color.parseColor("#3e8bda"));

			tv_first_time.setVisibility(View.VISIBLE);
			tv_first_time.setTextColor(Color.parseColor("#c00c0d"));

			tv_second_time.setVisibility(View.VISIBLE);
			tv_second_time.setTextColor(Color.parseColor("#16c96e"));

			tv_third_time.setVisibility(View.VISIBLE);
			tv_third_time.setTextColor(Color.parseColor("#3e8bda"));
		}
		// 时间显示
		if (!StringUtil.isNullOrEmpty(work.informant_time)) {
			tv_first_time.setText(TimeTools.parseTimeYmd(work.informant_time));
		}
		if (!StringUtil.isNullOrEmpty(work.check_time)) {
			tv_second_time.setText(TimeTools.parseTimeYmd(work.check_time));
		}
		if (!StringUtil.isNullOrEmpty(work.close_time)) {
			tv_third_time.setText(TimeTools.parseTimeYmd(work.close_time));
		}
		// 添加按钮的显示
		if (work.status == 1) {
			tv_add_pic.setVisibility(View.VISIBLE);
			bt.setVisibility(View.VISIBLE);
			bt.setText("填报完毕");
		} else if (work.status == 2) {
			tv_add_pic.setVisibility(View.VISIBLE);
			bt.setVisibility(View.VISIBLE);
			bt.setText("检查完毕");
		} else if (work.status == 3) {
			tv_add_pic.setVisibility(View.VISIBLE);
			bt.setVisibility(View.VISIBLE);
			bt.setText("关闭");
		} else if (work.status == 4) {
			tv_add_pic.setVisibility(View.GONE);
			bt.setVisibility(View.GONE);
		}

		List<DefineFile> files = new ArrayList<DefineFile>();
		if (Util.isListNotNull(work.files)) {
			for (DhDetailsResult.Work.File file : work.files) {
				// Only files tagged with the current step are listed. For example, status 2 shows
				// files whose status is 2. A closed work (status 4) shows the files of step 3,
				// because the list is never filtered by status 4.
				if (work.status == 4) {
					if (file.status == 3) {
						DefineFile df = new DefineFile();
						df.mime = file.mime;
						df.name = file.name;
						df.timeStr = "上传时间: " + TimeTools.parseTimeYMDHM(file.insert_time);
						files.add(df);
					}
				} else {
					if (file.status == work.status) {
						DefineFile df = new DefineFile();
						df.mime = file.mime;
						df.name = file.name;
						df.timeStr = "上传时间: " + TimeTools.parseTimeYMDHM(file.insert_time);
						files.add(df);
					}
				}
			}
		}

		fv.setData(this, files, false, false, 0);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// 如果失败点击重新加载
		getDatas();// 重新请求网络加载数据
	}

	// 弹出选择图片的方式
	private void ShowImagePicker() {
		// 显示相机相册的dialog
		Util.showDialog(context, "选择图片方式？", "相册", "拍照", new DialogButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				// 去相册
				if (PermissionUtils.applyReadWritePermission(DhDetailsActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
					photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(photoPickerIntent, TO_XIANGCE);
				}
			}
		}, new DialogButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				// 去照相
				if (PermissionUtils.applyCameraPermission(DhDetailsActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						// The camera writes to the path passed in EXTRA_OUTPUT, so the DCIM folder
						// must exist before the intent starts.
						File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM"); // 在sd卡根目录创建DCIM目录
						if (!file.exists()) {
							file.mkdirs();
						}
						// The name follows the pattern DCIM/1_<current millis>.jpg. The path is
						// kept in a field because the camera's result intent does not return it.
						curentZhaoxianjiPicPath = Environment.getExternalStorageDirectory().getAbsolutePath()
								+ "/DCIM/1_" + System.currentTimeMillis() + ".jpg";
						File picFile = new File(curentZhaoxianjiPicPath);
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									FileProvider.getUriForFile(context,
											context.getApplicationContext().getPackageName() + ".fileprovider",
											picFile));
						} else {
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
						}
						startActivityForResult(intent, TO_ZHAOXIANGJI);
					} else {
						Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picked image is resolved to a file path first. A path that does not exist stops here
		// with a toast and nothing is uploaded.
		if (requestCode == TO_XIANGCE && resultCode == RESULT_OK) {// 相册返回结果
			if (data != null) {
				String xiangceFilePath = AlbumUtils.getAlbumPath(data, context);
				File file = new File(xiangceFilePath);
				if (!file.exists()) {
					ToastUtils.shortgmsg(context, "当前文件不存在或者无效");
					return;
				}
				// 显示是否标记对话框
				Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						requstAddFile(xiangceFilePath);
					}
				}, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转到图片标记的页面
						Intent intent = new Intent(context, BasePicMarkActivity.class);
						intent.putExtra("path", xiangceFilePath);
						startActivityForResult(intent, TO_MARK_PIC);
					}
				});
				UtilLog.e("tag", "相册调用是否成功" + xiangceFilePath);
			}

		} else if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {// 照相机返回的结果

			// A missing file means the camera did not write the picture, so the result is ignored
			// without any message.
			File file = new File(curentZhaoxianjiPicPath);
			if (!file.exists()) {
				return;
			}
			ToastUtils.shortgmsg(context, "拍摄成功");

			// 显示是否标记对话框
			try {
				Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						requstAddFile(curentZhaoxianjiPicPath);
					}
				}, new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						// 跳转到图片标记的界面
						Intent intent = new Intent(context, BasePicMarkActivity.class);
						intent.putExtra("path", curentZhaoxianjiPicPath);
						startActivityForResult(intent, TO_MARK_PIC);
					}
				});
			} catch (Exception e) {
			}
		}
		// This is a separate if, not an else-if, so it is checked after the branches above. Only
		// the first path in the returned picPathList is uploaded.
		if (TO_MARK_PIC == requestCode && resultCode == RESULT_OK) {
			List<String> filesPath = (List<String>) data.getSerializableExtra("picPathList");
			requstAddFile(filesPath.get(0));
		}

	}

	private void requstAddFile(String filePath) {
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		Util.showDialog(dialog, context);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		// hot_work_id goes in the query string, while the picture goes in the multipart body under
		// the field name "file".
		params.addQueryStringParameter("hot_work_id", hot_work_id);
		// 上传附件
		params.addBodyParameter("file", new File(filePath));

		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.uploadHotWorkMimes, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							dialog.dismiss();
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", msg);
							if (Integer.parseInt(errcode) == 200) {
								ToastUtils.shortgmsg(context, "添加成功");
								// Reloads the record so the new file shows up under the current
								// step.
								getDatas();
							} else {

								ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void requstUpdateState(int status) {
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		Util.showDialog(dialog, context);
		// The xUtils constructor argument is the connection timeout in milliseconds; 1000000 ms is
		// about 16.7 minutes.
		HttpUtils httpUtils = new HttpUtils(1000000);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		Map<String, String> map = new HashMap<String, String>();
		map.put("hot_work_id", hot_work_id);
		// The body is JSON with both values as strings, for example
		// {"hot_work_id":"<id>","status":"3"}.
		map.put("status", "" + status);
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.updateHotWorkStatus, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							dialog.dismiss();
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", msg);
							if (Integer.parseInt(errcode) == 200) {
								ToastUtils.shortgmsg(context, "更改状态成功");
								// RESULT_OK tells the opening screen the status changed. This page
								// finishes instead of redrawing itself.
								setResult(RESULT_OK);
								finish();
							} else {
								ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
