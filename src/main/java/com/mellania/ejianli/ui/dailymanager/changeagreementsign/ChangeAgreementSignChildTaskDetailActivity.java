package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.BaseMimeBean;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignChildTaskDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one child task, found by the taskId intent extra. A listed executor of a
 * status "1" task can submit a remark with files; in every other case the recorded result is shown
 * read-only.
 */
public class ChangeAgreementSignChildTaskDetailActivity extends BaseActivity {

	private Drawable drawableRight;

	private EditText edit_task_name;

	private EditText edit_content;

	private RelativeLayout rl_all;

	private EditText edit_info;

	private TextView tv_time;

	private TextView tv_submit;

	private AddFileView afv_view;

	private Dialog dialog;

	private String taskId;

	private ChangeAgreeSignChildTaskDetailBean changeAgreeSignChildTaskDetailBean;

	private ChangeAgreeSignChildTaskDetailBean.TaskDetailBean taskDetailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: fetchIntent must run before initData, because getData sends taskId,
		// and bindViews must run before setListener.
		setViewTitleAndLoad(R.layout.activity_cas_child_task_detail);
		fetchIntent();
		bindViews();
		setListener();
		initData();
	}

	private void fetchIntent() {
		taskId = getIntent().getStringExtra("taskId");
	}

	private void bindViews() {
		edit_task_name = (EditText) findViewById(R.id.edit_task_name);
		edit_content = (EditText) findViewById(R.id.edit_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		afv_view = (AddFileView) findViewById(R.id.afv_view);
		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		edit_info = (EditText) findViewById(R.id.edit_info);
	}

	private void setListener() {
		tv_time.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}

	private void initData() {
		setBaseTitle("任务详情");
		drawableRight = getResources().getDrawable(R.drawable.bitian);
		// Bounds are set to the minimum size because a drawable without bounds draws nothing.
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		getData();
	}

	private void getData() {
		// With no stored token this is null, while the submit header falls back to an empty
		// string.
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getBqqaTaskChildDetails;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("taskId", taskId);
		HttpUtils http = new HttpUtils();
		loadStart();
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String errorMsg) {
				UtilLog.e("getBqqaStepDetails", errorMsg);
				loadNonet();
				ToastUtils.show("请求失败,请检查网络");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				UtilLog.e("getBqqaStepDetails", responseInfo.result.toString());
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					// Only errcode "200" means success. In that case msg carries the bean's JSON;
					// any other code shows msg as a toast.
					if (errcode.equals("200")) {
						changeAgreeSignChildTaskDetailBean = JsonUtils.ToGson(msg, ChangeAgreeSignChildTaskDetailBean.class);
						// A response without taskDetails shows the empty state instead of filling
						// the fields.
						if (changeAgreeSignChildTaskDetailBean.taskDetails != null) {
							setData();
						} else {
							loadNoData();
						}

					} else {
						loadNonet();
						ToastUtils.show(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setData() {
		taskDetailBean = changeAgreeSignChildTaskDetailBean.taskDetails;
		// Each field is set to an empty string when the value is null or empty, so no earlier text
		// stays behind.
		if (!StringUtil.isNullOrEmpty(taskDetailBean.name)) {
			edit_task_name.setText(taskDetailBean.name);
		} else {
			edit_task_name.setText("");
		}
		if (!StringUtil.isNullOrEmpty(taskDetailBean.description)) {
			edit_content.setText(taskDetailBean.description);
		} else {
			edit_content.setText("");
		}
		if (!StringUtil.isNullOrEmpty(taskDetailBean.expectFinishTime)) {
			tv_time.setText(TimeTools.parseTime(taskDetailBean.expectFinishTime, TimeTools.BAR_YMD_HM));
		} else {
			tv_time.setText("");
		}

		// Only status "1" is actionable, and only for a user whose id appears in executeUserList.
		// A null or empty list leaves flag false.
		if ("1".equals(taskDetailBean.status)) {
			boolean flag = false;
			if (Util.isListNotNull(taskDetailBean.executeUserList)) {
				for (int i = 0; i < taskDetailBean.executeUserList.size(); i++) {
					if (Util.getLocalUserId(context).equals(taskDetailBean.executeUserList.get(i).userId)) {
						flag = true;
						break;
					}
				}
			}
			// 可操作
			if (flag) {
				tv_submit.setVisibility(View.VISIBLE);
				afv_view.setPicType(true, true, false, false);
				afv_view.setShipinType(true, true, false, false);
				afv_view.setYinpinType(true, true, false, false);
				afv_view.setVisibility(View.VISIBLE);
				afv_view.setShowFujian(true);
				afv_view.setDellDetFujian(true);
				// Both branches give afv_view a fresh empty list; they differ only in whether
				// files can be added and the submit button is shown.
				afv_view.setDataType(this, new ArrayList<DefineFile>(), true, true, false);
			} else {
				tv_submit.setVisibility(View.GONE);
				afv_view.setPicType(false, true, false, false);
				afv_view.setShipinType(false, true, false, false);
				afv_view.setYinpinType(false, true, false, false);
				afv_view.setVisibility(View.VISIBLE);
				afv_view.setShowFujian(false);
				afv_view.setDellDetFujian(true);
				afv_view.setDataType(this, new ArrayList<DefineFile>(), true, true, false);
			}
		} else {
			// 不可操作
			tv_submit.setVisibility(View.GONE);
			edit_info.setEnabled(false);
			edit_info.setFocusable(false);

			// The result and files come from the first executor with status "3", and the break
			// stops there. If none matches, edit_info is not set and fileList stays empty.
			List<DefineFile> fileList = new ArrayList<>();
			if (Util.isListNotNull(taskDetailBean.executeUserList)) {
				for (int i = 0; i < taskDetailBean.executeUserList.size(); i++) {
					if ("3".equals(taskDetailBean.executeUserList.get(i).status)) {
						if (!StringUtil.isNullOrEmpty(taskDetailBean.executeUserList.get(i).executeResult)) {
							edit_info.setText(taskDetailBean.executeUserList.get(i).executeResult);
						} else {
							edit_info.setText("");
						}
						if (Util.isListNotNull(taskDetailBean.executeUserList.get(i).mimeList)) {
							afv_view.setVisibility(View.VISIBLE);
							for (int j = 0; j < taskDetailBean.executeUserList.get(i).mimeList.size(); j++) {
								BaseMimeBean baseMimeBean = taskDetailBean.executeUserList.get(i).mimeList.get(j);
								DefineFile file = new DefineFile();
								file.mime = baseMimeBean.mime;
								file.name = baseMimeBean.name;
								// Files from mimeList are tagged upload_type "1" and files from
								// multiMimeList "2". Both go into the same list, mimeList entries
								// first.
								file.upload_type = "1";
								int iconResId = Util.getFileFujianType(baseMimeBean.mime);
								file.fileId = baseMimeBean.mimeId;
								file.iconResId = iconResId;
								fileList.add(file);
							}
						}
						if (Util.isListNotNull(taskDetailBean.executeUserList.get(i).multiMimeList)) {
							afv_view.setVisibility(View.VISIBLE);
							afv_view.setShowFujian(true);
							afv_view.setVisibility(View.VISIBLE);
							for (int j = 0; j < taskDetailBean.executeUserList.get(i).multiMimeList.size(); j++) {
								BaseMimeBean baseMimeBean = taskDetailBean.executeUserList.get(i).multiMimeList.get(j);
								DefineFile file = new DefineFile();
								file.mime = baseMimeBean.mime;
								file.name = baseMimeBean.name;
								file.upload_type = "2";
								int iconResId = Util.getFileFujianType(baseMimeBean.mime);
								file.fileId = baseMimeBean.mimeId;
								file.iconResId = iconResId;
								fileList.add(file);
							}
						}
						break;
					}
				}
			}
			afv_view.setPicType(false, true, false, false);
			afv_view.setShipinType(false, true, false, false);
			afv_view.setYinpinType(false, true, false, false);
			afv_view.setDellDetFujian(false);
			afv_view.setDataType(this, fileList, true, true, false);
			afv_view.setShowFujianAdd(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_submit) {
			// The remark is trimmed, so input of only whitespace is rejected.
			if (StringUtil.isNullOrEmpty(edit_info.getText().toString().trim())) {
				ToastUtils.show("请输入备注");
				return;
			}
			submit();
		}
	}

	private void submit() {
		// Part names pair with partFileList by index: "multiFiles" gets the local videos and
		// pictures, and "files" gets the other local files. Reordering one list without the other
		// swaps them.
		List<String> partNameList = new ArrayList<>();
		partNameList.add("multiFiles");
		partNameList.add("files");
		List<List<File>> partFileList = new ArrayList<>();
		List<File> multiFiles = new ArrayList<>();
		List<File> files_two = new ArrayList<>();
		List<DefineFile> dataList_shipin = afv_view.getShipinLocalList();
		List<DefineFile> dataList_pic = afv_view.getPicLocalList();
		List<DefineFile> fujiLocalList = afv_view.getFujianLocalList();
		for (int i = 0; i < dataList_shipin.size(); i++) {
			// Here mime holds a local path. Videos are added before pictures.
			multiFiles.add(new File(dataList_shipin.get(i).mime));
		}
		for (int i = 0; i < dataList_pic.size(); i++) {
			multiFiles.add(new File(dataList_pic.get(i).mime));
		}

		for (int i = 0; i < fujiLocalList.size(); i++) {
			files_two.add(new File(fujiLocalList.get(i).mime));
		}
		partFileList.add(multiFiles);
		partFileList.add(files_two);
		Map<String, String> params = new HashMap<>();
		params.put("taskId", taskId);
		String url = ConstantUtils.executeBqqaTaskChild;
		// After the check in onClick this is always true, so executeResult is always sent from
		// that path.
		if (!StringUtil.isNullOrEmpty(edit_info.getText().toString().trim())) {
			params.put("executeResult", edit_info.getText().toString().trim());
		}
		dialog = Util.createProgressDialog(context, "正在加载");
		dialog.show();
		RequestQueue mQueue = Volley.newRequestQueue(context);
		MultipartRequest request = new MultipartRequest(url, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				dialog.dismiss();
				UtilLog.e("TAG", error + "");

			}
		}, new Response.Listener() {

			@Override
			public void onResponse(Object response) {
				UtilLog.e("tag", "返回的结果" + response);
				// The dialog is dismissed before parsing, so a parse error cannot leave it open.
				dialog.dismiss();
				try {
					JSONObject jb = new JSONObject(response.toString());
					String errcode = jb.getString("errcode");
					String msg = jb.getString("msg");
					if ("200".equals(errcode)) {
						ToastUtils.show("成功");
						// RESULT_OK returns the launching intent, so the caller gets its own
						// extras back, including taskId.
						setResult(RESULT_OK, getIntent());
						finish();
					} else {
						ToastUtils.show(msg);
					}
				} catch (Exception e) {
				}

			}
		}, partNameList, partFileList, params) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				// An empty string is sent when no token is stored.
				headers.put("Authorization", SpUtils.getInstance(context).get("token", ""));
				return headers;
			}
		};
		mQueue.add(request);
		addVolleyThread(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to afv_view with its requestCode unfiltered.
		afv_view.onActivityResult(requestCode, resultCode, data);
	}
}
