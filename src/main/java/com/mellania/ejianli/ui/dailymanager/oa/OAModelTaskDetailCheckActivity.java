package com.mellania.ejianli.ui.dailymanager.oa;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.OnAddFileChangedListener2;
import com.mellania.utils.FileChooseUtil;
import com.mellania.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Approval screen: sends the comment, any picked attachments and the incoming status to
 * checkOaApprove as one multipart request.
 */
public class OAModelTaskDetailCheckActivity extends BaseActivity {
	private RelativeLayout ll_all;
	private EditText edit_content;
	private TextView tv_yes, tv_no, tv_hint;
	private String status; // 状态
	private String oaApproveId;// 流程Id
	private ScrollView sv;
	private LinearLayout ll_bottom;
	private AddFujianView fujain_view;
	private List<DefineFile> fujianFileList = new ArrayList<DefineFile>();

	private static final int TO_PICK_FUJIAN = 2;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_oa_model_task_check);
		fetchIntent();
		bindViews();
		setListener();
		initData();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		// Sent back to the server unchanged; "3" also makes the comment mandatory.
		status = intent.getStringExtra("status");
		oaApproveId = intent.getStringExtra("oaApproveId");
	}

	private void bindViews() {
		ll_all = (RelativeLayout) findViewById(R.id.ll_all);
		edit_content = (EditText) findViewById(R.id.edit_content);
		tv_yes = (TextView) findViewById(R.id.tv_yes);
		tv_no = (TextView) findViewById(R.id.tv_no);
		sv = (ScrollView) findViewById(R.id.sv);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		fujain_view = (AddFujianView) findViewById(R.id.fujain_view);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		fujain_view.setActivity(activity);
	}

	private void setListener() {
		tv_no.setOnClickListener(this);
		tv_yes.setOnClickListener(this);
	}

	private void initData() {
		setBaseTitle("审批");
		Drawable drawable = getResources().getDrawable(R.drawable.bitian);
		// setCompoundDrawables uses the drawable's own bounds, so without setBounds the marker has
		// zero size and does not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		if ("3".equals(status)) {
			// 必填标记
			tv_hint.setCompoundDrawables(null, null, drawable, null);
		}
		fujain_view.setOnAddListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("*/*"); // 任意类型文件
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(intent, TO_PICK_FUJIAN);
			}
		});
		// Removes by index, so fujianFileList must stay in the same order as the view's items;
		// onActivityResult appends to both together.
		fujain_view.setLocalFileChangeListener( new OnAddFileChangedListener2() {
			@Override
			public void onChange(int index) {
				fujianFileList.remove(index);
			}
		}  );
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the attachment list unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == TO_PICK_FUJIAN) {
				Uri uri = data.getData();
				String path = FileChooseUtil.getInstance(OAModelTaskDetailCheckActivity.this).getChooseFileResultPath(uri);

				DefineFile defineFile = new DefineFile();
				defineFile.name = Util.splitFileName(path);
				defineFile.isCanSelect = false;
				// The mime field holds the local file path; submit reads it back to build each
				// File.
				defineFile.mime = path;
				defineFile.type = 1;
				defineFile.iconResId = Util.getFileFujianType(path);
				fujianFileList.add(defineFile);
				fujain_view.addData(defineFile);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_no: // 返回
			finish();
			break;
		case R.id.tv_yes:
			// 状态为3时批注必填
			if ("3".equals(status)) {
				if (StringUtil.isNullOrEmpty(edit_content.getText().toString())) {
					ToastUtils.show("请输入批注！");
					return;
				}
			}
			submit();
			break;
		}
	}

	private void submit() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("oaApproveId", oaApproveId);
		// approveResult is left out entirely when the comment is empty.
		if (!StringUtil.isNullOrEmpty(edit_content.getText().toString())) {
			params.put("approveResult", edit_content.getText().toString());
		}
		params.put("status", status);
		RequestQueue mQueue = Volley.newRequestQueue(context);

		// Stays null when nothing is attached and is passed to the request as null.
		List<File> fujianList = null;
		if (Util.isListNotNull(fujianFileList)) {
			fujianList = new ArrayList<File>();
			for (int i = 0; i < fujianFileList.size(); i++) {
				fujianList.add(new File(fujianFileList.get(i).mime));
			}
		}

		// Dismissed in both the error and response callbacks, before the body is parsed.
		dialog = Util.createProgressDialog(context, "正在加载");
		dialog.show();
		MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.checkOaApprove, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				dialog.dismiss();
				UtilLog.e("TAG", "" + volleyError);
			}
		}, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				Log.e("tag", "返回的结果" + response);
				dialog.dismiss();
				try {
					JSONObject responseObject = new JSONObject(response.toString());
					String errcode = responseObject.getString("errcode");
					String msg = responseObject.getString("msg");
					// Only errcode "200" closes the screen; otherwise the server's msg is shown
					// and the user can retry.
					if ("200".equals(errcode)) {
						ToastUtils.show("成功");

						// Returns the original intent with RESULT_OK so the caller gets the same
						// extras back.
						setResult(RESULT_OK, getIntent());
						finish();

					} else {
						ToastUtils.show(msg);
					}
				} catch (Exception e) {

				}
			}
		}, "files", fujianList,params) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Authorization", SpUtils.getInstance(context).get("token", ""));
				return params;
			}
		};
		mQueue.add(multipartRequest);
		addVolleyThread(multipartRequest);
	}



}
