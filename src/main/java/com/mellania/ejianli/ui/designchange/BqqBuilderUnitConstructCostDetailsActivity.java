package com.mellania.ejianli.ui.designchange;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.BqqExcuteTaskDetails;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseEditActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.utils.FileChooseUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one cost-approval task assignment, lets its executor save or submit an opinion with
 * attachments, and lets viewers message the other party.
 */
public class BqqBuilderUnitConstructCostDetailsActivity extends BaseActivity {

	private String bqq_task_user_id;
	private LinearLayout ll_operate;
	private Button bt_save;
	private Button bt_submit;
	private TextView tv_declarerfang;
	private TextView tv_cost_name;
	private TextView tv_declare_cost;
	private TextView tv_remark;
	private LinearLayout ll_excuter_result;
	private TextView tv_title;
	private EditText et_excuter_suggestion_result;
	private TextView tv_finish_time;
	private TextView tv_excuter_name;
	private TextView tv_excuter_leve;
	private LinearLayout ll_excuter_input_content;
	private EditText et_suggestion;
	private ImageButton ib_communicate;
	private TextView tv_time;
	private TextView tv_excute_time_tag;
	private FujianView fv;
	private FujianView fv_task;
	private String bqq_task_name;
	private Dialog dialog;
	private String userId;
	List<DefineFile> fujianFileListShow = new ArrayList<>();
	private BqqExcuteTaskDetails details;
	private AddFujianView mAddFujian;
	private static final int TO_PICK_FUJIAN = 103;
	private List<TaskUploadFile> fujianFileListLoacl = new ArrayList<>();
	private List<DefineFile> showFileList = new ArrayList<DefineFile>();
	/**
	 * IDs of existing attachments removed by long-press, sent with the next save or submit.
	 */
	private ArrayList<Integer> delFilss = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// fetchIntent has to run before getDatas, which builds its URL from bqq_task_user_id.
		// bindViews has to run before bindListeners and initDatas, which use the views.
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.bqq_builder_unit_consturct_cost_details);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		bqq_task_user_id = intent.getStringExtra("bqq_task_user_id");
		bqq_task_name = intent.getStringExtra("bqq_task_name");
	}

	private void initDatas() {
		setBaseTitle("执行详情");
		userId = SpUtils.getInstance(context).getString("user_id", "");
		mAddFujian.setData(BqqBuilderUnitConstructCostDetailsActivity.this,
				fujianFileListShow, true, false, 0);
	}

	private void bindListeners() {
		bt_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isNullOrEmpty(et_suggestion.getText()
						.toString())) {
					ToastUtils.shortgmsg(context, "审核意见不能为空");
					return;
				}
				submit(false);
			}
		});
		bt_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isNullOrEmpty(et_suggestion.getText()
						.toString())) {
					ToastUtils.shortgmsg(context, "跟踪备注不能为空");
					return;
				}
				submit(true);
			}
		});
		ib_communicate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the current user is the assigner, the message goes to the executor. Otherwise
				// it goes to the assigner.
				if (details.assigner.user_id.equals("" + userId)) {
					SendMessageUtil.sendTaskTitle(context,
							bqq_task_name, details.executor_id);
				} else {
					SendMessageUtil.sendTaskTitle(context,
							bqq_task_name, details.assigner.user_id);
				}
			}
		});
		mAddFujian.setOnAddListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();

				intent.setType("*/*");// 任意文件格式
				/* 使用Intent.ACTION_GET_CONTENT这个Action */
				intent.setAction(Intent.ACTION_GET_CONTENT);

				// Only openable content is offered, so the result can be resolved to a file path
				// in onActivityResult.
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				BqqBuilderUnitConstructCostDetailsActivity.this
						.startActivityForResult(intent, TO_PICK_FUJIAN);
			}
		});
		fv_task.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Util.showDialog(BqqBuilderUnitConstructCostDetailsActivity.this
						.context, "确认删除", "是", "否",
						new DialogButtonOnClickListener() {

							@Override
							public void onClick(View view) {
								// Guards against a dialog confirmed after the list was already
								// emptied.
								if (showFileList == null
										|| showFileList.size() == 0) {
									return;
								}
								// position indexes showFileList, which mirrors the list shown in
								// fv_task. Re-feeding fv_task after each removal keeps the two
								// aligned.
								String fileId = showFileList.get(position).fileId;
								// fileId must be a decimal integer string, or parseInt throws.
								delFilss.add(Integer.parseInt(fileId));
								showFileList.remove(position);
								fv_task.setData(
										BqqBuilderUnitConstructCostDetailsActivity.this,
										showFileList, false, false, 0);
							}
						}, new DialogButtonOnClickListener() {

							@Override
							public void onClick(View view) {

							}
						});
				return true;
			}

		});
	}

	private void submit(boolean isBtSave) {
		if (isBtSave) {
			dialog = Util.createProgressDialog(context, "正在保存...");
		} else {
			dialog = Util.createProgressDialog(context, "正在提交...");
		}
		dialog.show();
		final String token = SpUtils.getInstance(this).get("token", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("bqq_task_user_id", bqq_task_user_id);
		map.put("content", et_suggestion.getText().toString());
		if (isBtSave) {
			// "0" keeps the task open as a tracked draft. "1" marks it finished.
			map.put("is_finish", "0");
		} else {
			map.put("is_finish", "1");
		}
		List<List<File>> filesList = new ArrayList<>();
		List<String> keys = new ArrayList<String>();
		// Single multipart key; its file list is the one element of filesList.
		keys.add("files");
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < mAddFujian.fileList.size(); i++) {
			// Each picked attachment's mime holds a local filesystem path, set in
			// onActivityResult.
			File file = new File(mAddFujian.fileList.get(i).mime);
			files.add(file);
		}
		filesList.add(files);
		// 删除的附件id
		if (delFilss != null && delFilss.size() != 0) {
			// List.toString gives a bracketed, comma-separated form, e.g. IDs 12 and 34 become
			// "[12, 34]".
			map.put("delFileIds", delFilss.toString());
		}
		RequestQueue mQueue = Volley.newRequestQueue(context);
		MultipartRequest multipartRequest = new MultipartRequest(
				ConstantUtils.executeBqqTaskUser, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The progress dialog is always dismissed here and on success, so it never
						// outlives the request.
						loadSuccess();
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
					}
				}, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						UtilLog.e("tag", "返回的结果" + response.toString());
						loadSuccess();
						dialog.dismiss();
						JSONObject json;
						try {
							// Any parse failure is swallowed, leaving the page open with no
							// message.
							json = new JSONObject(response.toString());
							String errcode = json.getString("errcode");
							String msg = json.getString("msg");

							// Only errcode 200 closes the page, returning RESULT_OK so the caller
							// can refresh.
							if (Integer.parseInt(errcode) == 200) {// 提交成功
								setResult(Activity.RESULT_OK);
								finish();
							} else {
								Toast.makeText(context, msg, 2000).show();
							}
						} catch (Exception e) {
						}
					}
				}, keys, filesList, map) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// The token travels as a request header rather than a form field.
				headers.put("Authorization", token);
				return headers;
			}
		};
		mQueue.add(multipartRequest);

	}

	private void bindViews() {
		ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
		bt_save = (Button) findViewById(R.id.bt_save);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		tv_declarerfang = (TextView) findViewById(R.id.tv_declarerfang);
		tv_cost_name = (TextView) findViewById(R.id.tv_cost_name);
		tv_declare_cost = (TextView) findViewById(R.id.tv_declare_cost);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		ll_excuter_result = (LinearLayout) findViewById(R.id.ll_excuter_result);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_excuter_suggestion_result = (EditText) findViewById(R.id.et_excuter_suggestion_result);
		tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
		tv_excuter_name = (TextView) findViewById(R.id.tv_excuter_name);
		tv_excuter_leve = (TextView) findViewById(R.id.tv_excuter_leve);
		ll_excuter_input_content = (LinearLayout) findViewById(R.id.ll_excuter_input_content);
		et_suggestion = (EditText) findViewById(R.id.et_suggestion);
		ib_communicate = (ImageButton) findViewById(R.id.ib_communicate);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_excute_time_tag = (TextView) findViewById(R.id.tv_excute_time_tag);
		fv = (FujianView) findViewById(R.id.fv);
		fv_task = (FujianView) findViewById(R.id.fv_task);
		mAddFujian = (AddFujianView) findViewById(R.id.add_fujian);
	}

	@SuppressWarnings("deprecation")
	private void getDatas() {
		final String token = SpUtils.getInstance(this).get("token", null);
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// Fetches the assignment by id appended as a path segment.
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBqqTaskUser
				+ "/" + bqq_task_user_id, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				loadNonet();
				Toast.makeText(context, "请检查网络是否连接，然后重试", 2000).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// On success, msg is itself a JSON string whose "taskUser" member holds the
					// details.
					if (Integer.parseInt(errcode) == 200) {// 获取成功
						String result = responseInfo.result;
						// loadSuccess runs before parsing, so a malformed taskUser leaves the page
						// shown without data.
						loadSuccess();
						JSONObject jsonObject = new JSONObject(msg);
						details = JsonUtils.ToGson(
								jsonObject.getString("taskUser"),
								BqqExcuteTaskDetails.class);
						initPage();
					} else {
						// Non-200 shows the no-network page, whose reload calls getDatas again.
						loadNonet();
						Toast.makeText(context, msg, 2000).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent = new Intent(context, BaseEditActivity.class);
		intent.putExtra("title", "驳回的原因");
		// Only reachable after initPage set the right button, which requires a non-empty
		// reject_reason.
		intent.putExtra("content", details.reject_reason);
		startActivity(intent);
	}

	private void initPage() {
		if (!StringUtil.isNullOrEmpty(details.reject_reason)) {
			setRight1Text("驳回原因");
		}
		tv_declarerfang.setText(details.applicant_unit_name);
		tv_cost_name.setText(details.apply_cost_name);
		// When the string form uses exponent notation, it is rewritten in full, e.g. "1.2345678E7"
		// becomes "12345678".
		String money = details.apply_money+"";
		// 科学计数法转为普通数字显示
		if(money.contains("E")){
			BigDecimal  d = new BigDecimal(money); 
			money = d.toPlainString();
		}
		tv_declare_cost.setText(money+"元");
		tv_remark.setText(details.apply_comment);
		tv_excuter_name.setText(details.executor_name);
		tv_excuter_leve.setText(details.executor_title);
		tv_time.setText(TimeTools.parseTimeYmd(details.apply_time));
		// A finished task shows its finish time. Otherwise it shows when it was assigned.
		if (details.is_finish == 1) {
			tv_excute_time_tag.setText("完成时间:");
			tv_finish_time.setText(TimeTools.parseTimeYmd(details.finish_time));
		} else {
			tv_excute_time_tag.setText("分配时间:");
			tv_finish_time.setText(TimeTools.parseTimeYmd(details.assign_time));
		}
		// The executor's own attachments carry a fileId so they can be deleted via long-press.
		ArrayList<DefineFile> fujianFileList = new ArrayList<>();
		if (Util.isListNotNull(details.files)) {
			for (BqqExcuteTaskDetails.File file : details.files) {
				DefineFile defineFile = new DefineFile();
				defineFile.mime = file.mime;
				defineFile.name = file.name;
				defineFile.fileId = file.bqq_task_mime_id;
				fujianFileList.add(defineFile);
			}
		}
		fv_task.setData(this, fujianFileList, false, false, 0);
		if (showFileList != null && showFileList.size() != 0) {
			// Cleared before refilling so a reload does not duplicate entries.
			showFileList.clear();
		}
		showFileList.addAll(fujianFileList);
		// 显示分配单的附件
		ArrayList<DefineFile> fujianFileList1 = new ArrayList<>();
		if (Util.isListNotNull(details.taskFiles)) {
			for (BqqExcuteTaskDetails.TaskFile file : details.taskFiles) {
				DefineFile defineFile = new DefineFile();
				defineFile.mime = file.mime;
				defineFile.name = file.name;
				fujianFileList1.add(defineFile);
			}
		}
		fv.setData(this, fujianFileList1, false, false, 0);
		// Prefilled so a previously saved draft can be continued.
		et_suggestion.setText(details.content);
		if (!StringUtil.isNullOrEmpty(details.content)) {
			et_excuter_suggestion_result.setText(details.content);
		} else {
			et_excuter_suggestion_result.setText("执行人没有提交意见");
		}
		// Executor with the task neither ended nor finished: edit area, buttons and attachment
		// adder shown. Any other case is read-only.
		if (userId.equals(details.executor_id)) {// 自己是执行者
			if (details.is_end == 0 && details.is_finish == 0) {// 既不是结束，也不是已经完成
				ll_excuter_result.setVisibility(View.GONE);
				ll_excuter_input_content.setVisibility(View.VISIBLE);
				ll_operate.setVisibility(View.VISIBLE);
				mAddFujian.setVisibility(View.VISIBLE);
			} else {// 已结束或已完成
				ll_excuter_result.setVisibility(View.VISIBLE);
				ll_excuter_input_content.setVisibility(View.GONE);
				ll_operate.setVisibility(View.GONE);
				et_excuter_suggestion_result.setGravity(Gravity.TOP);
				et_excuter_suggestion_result.setEnabled(false);
			}

		} else {// 不是执行者
			if (details.is_end == 0 && details.is_finish == 0) {// 进行中
				ll_excuter_result.setVisibility(View.VISIBLE);
				ll_excuter_input_content.setVisibility(View.GONE);
				ll_operate.setVisibility(View.GONE);
				et_excuter_suggestion_result.setGravity(Gravity.CENTER);
				et_excuter_suggestion_result.setEnabled(false);
				// Overrides the executor's content so others see no draft text while the task is
				// open.
				et_excuter_suggestion_result.setText("执行中...");
			} else {// 结束或者完成
				ll_excuter_result.setVisibility(View.VISIBLE);
				ll_excuter_input_content.setVisibility(View.GONE);
				ll_operate.setVisibility(View.GONE);
				et_excuter_suggestion_result.setGravity(Gravity.TOP);
				et_excuter_suggestion_result.setEnabled(false);
			}
		}
		// Hidden when there is no other party to message, or the user is not a party. It is never
		// made visible again here.
		if (details.assigner.user_id.equals(details.executor_id)) {
			// 分配人跟执行人是同一个人的时候不用发短信
			ib_communicate.setVisibility(View.GONE);
		} else if (!details.assigner.user_id.equals(userId)
				&& !details.executor_id.equals(userId)) {
			// 自己既不是分配人也不是执行人的时候不能发短信
			ib_communicate.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case TO_PICK_FUJIAN:
				Uri uri = data.getData();
				FileChooseUtil fileChooseUtil = FileChooseUtil
						.getInstance(BqqBuilderUnitConstructCostDetailsActivity.this);
				String path = null;

				path = fileChooseUtil.getChooseFileResultPath(uri);

				TaskUploadFile taskUploadFile = new TaskUploadFile();
				// The resolved path is stored in mime because submit turns mime into a File.
				taskUploadFile.mime = path;
				UtilLog.e("tag", "当前附件地址" + path);
				taskUploadFile.type = Util.getFileShowType(path);
				taskUploadFile.typeList = 2;

				DefineFile defineFile = new DefineFile();
				defineFile.name = Util.splitFileName(path);

				defineFile.isCanSelect = false;
				defineFile.mime = path;
				defineFile.type = 1;
				defineFile.iconResId = Util.getFileFujianType(path);
				fujianFileListLoacl.add(taskUploadFile);
				// Only entries added to mAddFujian are uploaded by submit.
				mAddFujian.addData(defineFile);

			}
		}
	}

}
