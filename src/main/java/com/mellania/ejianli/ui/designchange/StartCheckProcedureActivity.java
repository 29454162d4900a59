package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.BqqTaskTwoInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one task's four-step sign-off and its files. The units are marked done in this order:
 * data, design, construction, supervisor. The current user can sign PDFs and finish their own
 * step.
 */
public class StartCheckProcedureActivity extends BaseActivity {

	private TextView tv_design_unit;
	private ImageView iv_design_finish;
	private View v_design;
	private TextView tv_construction_unit;
	private ImageView iv_construction_finish;
	private View v_construction;
	private TextView tv_supervisor_unit;
	private ImageView iv_supervisor_finish;
	private ListView lv_files;
	private TextView tv_submit;
	private TextView tv_data_unit;
	private ImageView iv_data_finish;
	private View v_data;
	private String token;
	private String bqq_task_id;
	private BqqTaskTwoInfo bqqTaskTwoInfo;
	private FilesAdapter filesAdapter;
	public List<BqqTaskTwoInfo.Task.MyFile> files = new ArrayList<BqqTaskTwoInfo.Task.MyFile>();// 文件列表
	private String bqq_task_mime_id;
	private String path;
	private int which;
	private String user_id;
	private String is_executer = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_start_check_procedure);
		fetchIntent();
		bindViews();
		bindListener();
		initData();

	}

	private void bindListener() {
		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				completeTask();
			}
		});

		lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * 完成
	 */
	protected void completeTask() {

		String url = ConstantUtils.signBqqTaskFinish;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("bqq_task_id", bqq_task_id);
		map.put("which", which + "");
		Util.printMap(map);
		Gson gson = new Gson();
		try {
			// The body is JSON with both values as strings; step 2, for example, is sent as
			// "which":"2".
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils httpUtil = new HttpUtils();
		final Dialog dialog = Util.createProgressDialog(context, "正在完成");
		dialog.show();
		httpUtil.send(HttpRequest.HttpMethod.PUT, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("signBqqTaskFinish", msg.toString());
						dialog.dismiss();
						ToastUtils.imgmsg(context, "上传失败:" + msg, false);

					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.i("signBqqTaskFinish", result.result.toString());
						dialog.dismiss();
						String response = result.result;
						try {
							JSONObject jsonObject = new JSONObject(response);
							// getString coerces, so a numeric 200 and the text "200" both pass the
							// check.
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (errcode.equals("200")) {
								ToastUtils.imgmsg(context, "上传成功", true);
								tv_submit.setVisibility(View.GONE);
								// Refetching lets finish_post advance, so the colours, buttons and
								// ticks follow the new step.
								getData();
							} else {
								ToastUtils.imgmsg(context, "上传失败:" + msg, false);
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}

					}
				});
	}

	private void bindViews() {
		tv_design_unit = (TextView) findViewById(R.id.tv_design_unit);
		iv_design_finish = (ImageView) findViewById(R.id.iv_design_finish);
		v_design = findViewById(R.id.v_design);
		tv_construction_unit = (TextView) findViewById(R.id.tv_construction_unit);
		iv_construction_finish = (ImageView) findViewById(R.id.iv_construction_finish);
		v_construction = findViewById(R.id.v_construction);
		tv_supervisor_unit = (TextView) findViewById(R.id.tv_supervisor_unit);
		iv_supervisor_finish = (ImageView) findViewById(R.id.iv_supervisor_finish);
		lv_files = (ListView) findViewById(R.id.lv_files);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_data_unit = (TextView) findViewById(R.id.tv_data_unit);
		iv_data_finish = (ImageView) findViewById(R.id.iv_data_finish);
		v_data = findViewById(R.id.v_data);

		filesAdapter = new FilesAdapter();
		lv_files.setAdapter(filesAdapter);
	}

	private void initData() {
		setBaseTitle("签认");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading happens here rather than in onCreate, so the screen also refreshes when
		// returning from the PDF viewer.
		getData();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private void getData() {
		loadStart();
		String url = ConstantUtils.getBqqTask + "/" + bqq_task_id;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				UtilLog.e("tag", msg.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				UtilLog.e("tag", result.result.toString());
				loadSuccess();
				String response = result.result;
				try {
					JSONObject jsonObject = new JSONObject(response);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						// On success, msg carries the task itself as JSON rather than message
						// text.
						bqqTaskTwoInfo = JsonUtils.ToGson(msg, BqqTaskTwoInfo.class);
						if (bqqTaskTwoInfo != null) {
							parseData();
						} else {
							loadNoData();
						}
					} else {
						loadNonet();
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 解析数据
	 */
	protected void parseData() {
		// A null file list leaves the previous rows on screen. A non-null list replaces them
		// completely.
		if (bqqTaskTwoInfo.task.files != null) {
			files.clear();
			files.addAll(bqqTaskTwoInfo.task.files);
			filesAdapter.notifyDataSetChanged();
		}
		// 当前进行到了第几步
		which = bqqTaskTwoInfo.task.finish_post;
		Log.i("which", which + "");
		Log.i("user_id", user_id + "");
		// The step checks compare against the user_id stored in preferences, not the field filled
		// from UserTools. The field is used only to build local file paths.
		String user_id = SpUtils.getInstance(context).get("user_id", null);
		// Steps 0 to 3 follow one rule. The submit button shows only when this user holds the
		// current step's post (task_post1 to task_post4) and status is "1". Signing is allowed
		// only if is_upload_finish is also "1". Each later step marks one more finished unit red;
		// at 2, for example, the data and design units. Any value above 4 hides the button and
		// colours nothing.
		if (bqqTaskTwoInfo.task.finish_post == 0) {
			if (user_id.equals(bqqTaskTwoInfo.task.task_post1) && bqqTaskTwoInfo.task.status.equals("1")) {
				tv_submit.setVisibility(View.VISIBLE);
				if (bqqTaskTwoInfo.task.is_upload_finish.equals("1")) {
					is_executer = "1";
				} else {
					is_executer = "0";
				}
			} else {
				is_executer = "0";
				tv_submit.setVisibility(View.GONE);
			}
		} else if (bqqTaskTwoInfo.task.finish_post == 1) {
			if (user_id.equals(bqqTaskTwoInfo.task.task_post2) && bqqTaskTwoInfo.task.status.equals("1")) {
				tv_submit.setVisibility(View.VISIBLE);
				if (bqqTaskTwoInfo.task.is_upload_finish.equals("1")) {
					is_executer = "1";
				} else {
					is_executer = "0";
				}
			} else {
				is_executer = "0";
				tv_submit.setVisibility(View.GONE);
			}
			tv_data_unit.setTextColor(getResources().getColor(R.color.font_red));
			iv_data_finish.setVisibility(View.VISIBLE);
			v_data.setBackgroundColor(getResources().getColor(R.color.bg_red));
		} else if (bqqTaskTwoInfo.task.finish_post == 2) {
			if (user_id.equals(bqqTaskTwoInfo.task.task_post3) && bqqTaskTwoInfo.task.status.equals("1")) {
				tv_submit.setVisibility(View.VISIBLE);
				if (bqqTaskTwoInfo.task.is_upload_finish.equals("1")) {
					is_executer = "1";
				} else {
					is_executer = "0";
				}
			} else {
				is_executer = "0";
				tv_submit.setVisibility(View.GONE);
			}
			tv_data_unit.setTextColor(getResources().getColor(R.color.font_red));
			iv_data_finish.setVisibility(View.VISIBLE);
			v_data.setBackgroundColor(getResources().getColor(R.color.bg_red));
			tv_design_unit.setTextColor(getResources().getColor(R.color.font_red));
			iv_design_finish.setVisibility(View.VISIBLE);
			v_design.setBackgroundColor(getResources().getColor(R.color.bg_red));
		} else if (bqqTaskTwoInfo.task.finish_post == 3) {
			if (user_id.equals(bqqTaskTwoInfo.task.task_post4) && bqqTaskTwoInfo.task.status.equals("1")) {
				tv_submit.setVisibility(View.VISIBLE);
				if (bqqTaskTwoInfo.task.is_upload_finish.equals("1")) {
					is_executer = "1";
				} else {
					is_executer = "0";
				}
			} else {
				is_executer = "0";
				tv_submit.setVisibility(View.GONE);
			}
			tv_data_unit.setTextColor(getResources().getColor(R.color.font_red));
			iv_data_finish.setVisibility(View.VISIBLE);
			v_data.setBackgroundColor(getResources().getColor(R.color.bg_red));
			tv_design_unit.setTextColor(getResources().getColor(R.color.font_red));
			iv_design_finish.setVisibility(View.VISIBLE);
			v_design.setBackgroundColor(getResources().getColor(R.color.bg_red));
			tv_construction_unit.setTextColor(getResources().getColor(R.color.font_red));
			iv_construction_finish.setVisibility(View.VISIBLE);
			v_construction.setBackgroundColor(getResources().getColor(R.color.bg_red));
		} else if (bqqTaskTwoInfo.task.finish_post == 4) {
			// 已经终审完毕
			tv_data_unit.setTextColor(getResources().getColor(R.color.font_red));
			iv_data_finish.setVisibility(View.VISIBLE);
			v_data.setBackgroundColor(getResources().getColor(R.color.bg_red));
			tv_design_unit.setTextColor(getResources().getColor(R.color.font_red));
			iv_design_finish.setVisibility(View.VISIBLE);
			v_design.setBackgroundColor(getResources().getColor(R.color.bg_red));
			tv_construction_unit.setTextColor(getResources().getColor(R.color.font_red));
			iv_construction_finish.setVisibility(View.VISIBLE);
			v_construction.setBackgroundColor(getResources().getColor(R.color.bg_red));
			// The supervisor unit has no connector view, so only its text and tick change.
			tv_supervisor_unit.setTextColor(getResources().getColor(R.color.font_red));
			iv_supervisor_finish.setVisibility(View.VISIBLE);
		} else {
			tv_submit.setVisibility(View.GONE);
		}
	}

	private void fetchIntent() {
		bqq_task_id = getIntent().getStringExtra("bqq_task_id");
		token = SpUtils.getInstance(context).get("token", null);
		// This is the logged-in user's id, used only in local file paths.
		user_id = UserTools.getUser(context).getUser_id() + "";
	}

	private class FilesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// files stays empty until parseData fills it, so getView runs only after
			// bqqTaskTwoInfo is set.
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_files, null);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.tv_has_complete = (TextView) view.findViewById(R.id.tv_has_complete);
				holder.iv_can_qianzi = (ImageView) view.findViewById(R.id.iv_can_qianzi);
				holder.iv_file_type = (ImageView) view.findViewById(R.id.iv_file_type);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Type codes also decide how tv_look opens the file. Codes other than 1 to 5 and 9 get
			// the generic icon.
			if (1 == files.get(position).type) { // 图片
				holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.history_jpg));
			} else if (2 == files.get(position).type) {
				holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.history_wav));
			} else if (3 == files.get(position).type) { // 音频
				holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.history_mp3));
			} else if (4 == files.get(position).type) { // 记录
				holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.history_doc));
			} else if (5 == files.get(position).type) { // pdf
				holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
			} else if (9 == files.get(position).type) { // xls
				holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.history_xls));
			} else {
				holder.iv_file_type.setImageDrawable(getResources().getDrawable(R.drawable.history_other));
			}

			// is_executer is set in parseData and is also passed to the PDF viewer.
			if (is_executer != null && is_executer.equals("1")) {
				holder.iv_can_qianzi.setVisibility(View.VISIBLE);
			} else {
				holder.iv_can_qianzi.setVisibility(View.INVISIBLE);
			}
			// 对应文件过程
			final TextView tv_download = (TextView) view.findViewById(R.id.tv_down);
			final TextView tv_look = (TextView) view.findViewById(R.id.tv_look);

			holder.tv_name.setText(files.get(position).name);
			holder.tv_time.setText(TimeTools.parseTimeBar(files.get(position).insert_time));
			if (isFileExist(
					"/storage/emulated/0/" + user_id + files.get(position).bqq_task_mime_id + files.get(position).name)) {
				tv_look.setVisibility(View.VISIBLE);
				tv_download.setVisibility(View.INVISIBLE);
			} else {
				tv_look.setVisibility(View.INVISIBLE);
				tv_download.setVisibility(View.VISIBLE);
			}

			// The tick shows when the file has a signature for the current step (sign0 to sign3).
			// At step 4 it is always hidden.
			if (bqqTaskTwoInfo.task.finish_post == 0 && files.get(position).sign0 != null) {
				holder.tv_has_complete.setVisibility(View.VISIBLE);
			} else if (bqqTaskTwoInfo.task.finish_post == 1 && files.get(position).sign1 != null) {
				holder.tv_has_complete.setVisibility(View.VISIBLE);
			} else if (bqqTaskTwoInfo.task.finish_post == 2 && files.get(position).sign2 != null) {
				holder.tv_has_complete.setVisibility(View.VISIBLE);
			} else if (bqqTaskTwoInfo.task.finish_post == 3 && files.get(position).sign3 != null) {
				holder.tv_has_complete.setVisibility(View.VISIBLE);
			} else {
				holder.tv_has_complete.setVisibility(View.GONE);
			}

			tv_download.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A name that resolves outside the storage root is refused before any request
					// is made.
					if (!isInStorageRoot("/storage/emulated/0/" + user_id + files.get(position).bqq_task_mime_id
							+ files.get(position).name)) {
						ToastUtils.imgmsg(context, "路径失效", false);
						return;
					}
					HttpUtils httpUtils = new HttpUtils();
					final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
					dialog.show();
					Log.i("url", files.get(position).mime);
					httpUtils.download(files.get(position).mime,
							"/storage/emulated/0/" + user_id + files.get(position).bqq_task_mime_id
									+ files.get(position).name,

							new RequestCallBack<File>() {

								@Override
								public void onSuccess(ResponseInfo<File> responseInfo) {
									dialog.dismiss();
									ToastUtils.imgmsg(context, "下载成功", true);
									tv_look.setVisibility(View.VISIBLE);
									tv_download.setVisibility(View.INVISIBLE);
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									Log.i("arg1", msg.toString());
									dialog.dismiss();
									ToastUtils.imgmsg(context, "路径失效", false);
								}

								@Override
								public void onLoading(long total, long current, boolean isUploading) {
									super.onLoading(total, current, isUploading);
								};
							});

				}
			});

			tv_look.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// These values are kept in fields because onActivityResult reads them later
					// for the upload. path is set only for PDFs, the only type opened with request
					// code 1.
					bqq_task_mime_id = files.get(position).bqq_task_mime_id;
					if (files.get(position).type == 5) { // pdf
						path = "/storage/emulated/0/" + user_id + bqq_task_mime_id + files.get(position).name;
						if (isFileExist("/storage/emulated/0/" + user_id + bqq_task_mime_id + files.get(position).name)) {
							Intent toDrawingNumberPDF = new Intent(getApplicationContext(), MuPDFActivity.class);
							toDrawingNumberPDF.putExtra("path",
									"/storage/emulated/0/" + user_id + bqq_task_mime_id + files.get(position).name);
							toDrawingNumberPDF.putExtra("is_executer", is_executer);
							startActivityForResult(toDrawingNumberPDF, 1);
						} else {
							ToastUtils.shortgmsg(context, "文件不存在请重新下载");
							tv_download.setVisibility(View.VISIBLE);
							tv_look.setVisibility(View.INVISIBLE);
						}
					} else if (files.get(position).type == 1) { // 图片
						// Images are shown from the remote URL, not from the downloaded copy.
						Intent intent = new Intent(context, ShowBigImage.class);
						intent.putExtra("url", files.get(position).mime);
						startActivity(intent);
					} else if (files.get(position).type == 4) { // 打开其他记录
						String url = files.get(position).mime;
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri puri = Uri.parse(url);
						intent.setData(puri);
						startActivity(intent);
					} else if (files.get(position).type == 2 || files.get(position).type == 3) { // 音频
						String url = files.get(position).mime;
						Intent i = new Intent();
						i.setAction(android.content.Intent.ACTION_VIEW);
						i.setDataAndType(Uri.parse(url), "video/*");
						Util.openSanfangIntent(context, i);
					} else if (files.get(position).type == 9) { // xls
						// Like type 4, xls files open the remote URL with a plain VIEW intent; no
						// local copy is used.
						String url = files.get(position).mime;
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri puri = Uri.parse(url);
						intent.setData(puri);
						startActivity(intent);
					} else {
						ToastUtils.shortgmsg(context, "无法识别类型无法打开");
					}
				}
			});

			return view;
		}

	}

	static class ViewHolder {
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_has_complete;
		public ImageView iv_can_qianzi;
		public ImageView iv_file_type;
		public ImageView iv_icon;
		public TextView tv_download;
		public TextView tv_look;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("arg0", requestCode + "--" + resultCode);
		// Only the PDF viewer is started with request code 1. RESULT_OK from it uploads the file
		// at path for the current step.
		if (resultCode == RESULT_OK && requestCode == 1) {
			upLoadData();
		}

	}

	/**
	 * Posts the local file at path, with task id, step and mime id as query parameters. path and
	 * bqq_task_mime_id belong to the PDF opened last.
	 */
	private void upLoadData() {
		String url = ConstantUtils.signBqqTaskFile;
		HttpUtils httpUtil = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("bqq_task_id", bqq_task_id);
		params.addQueryStringParameter("which", which + "");
		params.addQueryStringParameter("bqq_task_mime_id", bqq_task_mime_id);
		params.addBodyParameter("file", new File(path));
		final Dialog dialog = Util.createProgressDialog(context, "正在上传");
		dialog.show();
		httpUtil.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("signBqqTaskFile", msg.toString());
				dialog.dismiss();
				ToastUtils.imgmsg(context, "上传失败", false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				Log.i("signBqqTaskFile", result.result.toString());
				dialog.dismiss();
				String response = result.result;
				try {
					JSONObject jsonObject = new JSONObject(response);
					String errcode = jsonObject.getString("errcode");
					if (errcode.equals("200")) {
						ToastUtils.imgmsg(context, "上传成功", true);
					} else {
						ToastUtils.imgmsg(context, "上传失败", false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Both paths are made canonical, which resolves ".." and symbolic links, before the prefix
	 * test. The trailing separator stops a sibling such as "/storage/emulated/0x" from passing. An
	 * IOException counts as outside the root.
	 */
	private boolean isInStorageRoot(String path) {
		try {
			String base = new File("/storage/emulated/0/").getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	// 判断文件是否存在
	private boolean isFileExist(String path) {
		try {
			if (!isInStorageRoot(path)) {
				return false;
			}

			File file = new File(path);

			boolean exists = file.exists();
			if (!exists) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

}
