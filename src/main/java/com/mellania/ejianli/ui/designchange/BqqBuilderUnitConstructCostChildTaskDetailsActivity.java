package com.mellania.ejianli.ui.designchange;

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
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 施工单位 费用 change子任务执行情况
 * 
 */
public class BqqBuilderUnitConstructCostChildTaskDetailsActivity extends BaseActivity {
	private Dialog dialog;

	private static final int TO_PICK_FUJIAN = 103;
	private LinearLayout ll_excuter_result;
	private TextView tv_title;
	private TextView tv_excuter_name;

	private TextView tv_excuter_leve;
	private EditText et_excuter_suggestion_result;

	private EditText et_task_des;
	private TextView tv_task_assign_time;
	private TextView tv_assign_state;

	private LinearLayout ll_excuter_input_content;

	private EditText et_suggestion;
	private LinearLayout ll_operate;
	private Button bt_save;
	private Button bt_submit;

	private TextView tv_assign_time;
	private TextView tv_assign_urgency_state;
	private TextView tv_assiner_name;
	private ImageButton ib_communicate;
	private Button bt_look_all;
	private FujianView fv;
	private AddFujianView mAddFujian;

	List<DefineFile> fujianFileListShow = new ArrayList<DefineFile>();
	private String bqq_task_user_id;
	private String applicant;
	private String bqq_task_name;
	private String bqq_main_task_id;
	private String project_group_id;
	private String userId;

	private BqqExcuteTaskDetails details;

	private List<TaskUploadFile> fujianFileList = new ArrayList<TaskUploadFile>();
	private ArrayList<Integer> delFilss = new ArrayList<Integer>();
	private List<DefineFile> showFileList = new ArrayList<DefineFile>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the intent extras must be read before initDatas checks bqq_main_task_id,
		// and the views must be bound before the listeners and initDatas use them.
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.bqq_urgency_task_excute_details);

		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();

		getDatas();
	}

	/**
	 * 取得上个界面传递的值
	 */
	private void fetchIntent() {
		Intent intent = getIntent();
		bqq_task_user_id = intent.getStringExtra("bqq_task_user_id");
		applicant = intent.getStringExtra("applicant");
		bqq_task_name = intent.getStringExtra("bqq_task_name");
		bqq_main_task_id = intent.getStringExtra("bqq_main_task_id");
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		setBaseTitle("执行详情");
		// An unset user id becomes "", so the equals checks in initPage match no real executor,
		// assigner or applicant.
		userId = SpUtils.getInstance(context).getString("user_id", "");
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		// The "look all" entry is offered only when this subtask carries a main task id, which
		// ChangeDetailsActivity receives.
		if (!StringUtil.isNullOrEmpty(bqq_main_task_id)) {
			bt_look_all.setVisibility(View.VISIBLE);
		} else {
			bt_look_all.setVisibility(View.GONE);
		}
		// 添加显示文件
		mAddFujian.setData(this, fujianFileListShow, true, false, 0);
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		bt_look_all.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, ChangeDetailsActivity.class);
				intent.putExtra("bqq_main_task_id", bqq_main_task_id);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("bqq_task_name", bqq_task_name);
				startActivity(intent);
			}
		});

		// 提交
		bt_submit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Save and submit share this rule: an empty description never reaches the server.
				if (StringUtil.isNullOrEmpty(et_suggestion.getText().toString())) {
					ToastUtils.shortgmsg(context, "详情描述不能为空");
				} else {
					submit(false);
				}

			}
		});

		// 保存
		bt_save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (StringUtil.isNullOrEmpty(et_suggestion.getText().toString())) {
					ToastUtils.shortgmsg(context, "详情描述不能为空");
				} else {
					submit(true);
				}

			}
		});

		fv.setCopyListener(new OnClickListener() {

			public void onClick(View v) {
				List<String> fileIdsList = new ArrayList<String>();
				if (Util.isListNotNull(fv.getSelectFileList())) {
					for (DefineFile defineFile : fv.getSelectFileList()) {
						fileIdsList.add(defineFile.fileId);
					}
				}
				confirmCopy(fileIdsList);
			}
		});

		ib_communicate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Messages go to the other party: the assigner writes to the executor, anyone else
				// writes to the assigner. details is set only after the load succeeds, so this
				// needs the page loaded.
				if (details.assigner.user_id.equals(userId + "")) {
					SendMessageUtil.sendTaskTitle(context, bqq_task_name, details.executor_id);
				} else {
					SendMessageUtil.sendTaskTitle(context, bqq_task_name, details.assigner.user_id);
				}
			}
		});

		// 添加附件
		mAddFujian.setOnAddListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("*/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(intent, TO_PICK_FUJIAN);

			}
		});

		fv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				Util.showDialog(context, "确认删除", "是", "否", new DialogButtonOnClickListener() {

					public void onClick(View v) {

						// 点击了确认删除
						if (showFileList != null && showFileList.size() != 0) {
							// position indexes showFileList, which initPage fills with the same
							// entries shown in fv, so both lists must stay in the same order.
							DefineFile deleteDefineFile = showFileList.get(position);
							String delfileId = deleteDefineFile.fileId;

							// The deletion is only recorded here. The id goes to the server as
							// delFileIds on the next save or submit, and it must be a numeric
							// string or parseInt throws.
							delFilss.add(Integer.parseInt(delfileId));

							showFileList.remove(position);
							// From here on fv shows showFileList rather than the list initPage
							// passed in, so later deletions index the shortened list.
							fv.setData(BqqBuilderUnitConstructCostChildTaskDetailsActivity.this, showFileList, false, false, 0);
						}
					}
				}, new DialogButtonOnClickListener() {

					public void onClick(View v) {

						// 点击了取消删除

					}
				});
				return true;
			}
		});

	}

	/**
	 * 确认拷贝
	 * 
	 * @param fileIdsList
	 *            选中附件的id
	 */
	private void confirmCopy(List<String> fileIdsList) {
		dialog = Util.createProgressDialog(context, "正在拷贝...");
		dialog.show();

		SpUtils spUtils = SpUtils.getInstance(this);
		String token = spUtils.get("token", null);

		HttpUtils util = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addHeader("Authorization", token);
		Map<String, Object> parames = new HashMap<String, Object>();
		parames.put("bqq_task_user_id", bqq_task_user_id);

		List<String> currentfileIdsList = new ArrayList<String>();
		// Reads details.files, so this runs only after getDatas has loaded details.
		for (BqqExcuteTaskDetails.File file : details.files) {
			if (file.checked == 1) {
				currentfileIdsList.add(file.bqq_task_mime_id);
			}
		}

		List<Integer> checkMimesList = new ArrayList<Integer>();
		List<Integer> uncheckMimesList = new ArrayList<Integer>();

		for (Iterator it = details.files.iterator(); it.hasNext();) {
			BqqExcuteTaskDetails.File file = (BqqExcuteTaskDetails.File) it.next();
			if (fileIdsList.contains(file.bqq_task_mime_id)) {
				if (!currentfileIdsList.contains(file.bqq_task_mime_id)) {
					// Mime ids are sent as integers, so each must parse as one.
					checkMimesList.add(Integer.parseInt(file.bqq_task_mime_id));
				}
			} else {
				if (currentfileIdsList.contains(file.bqq_task_mime_id)) {
					uncheckMimesList.add(Integer.parseInt(file.bqq_task_mime_id));
				}
			}

		}

		UtilLog.e("tag", checkMimesList.toString() + "--" + uncheckMimesList);

		parames.put("checkMimes", checkMimesList);
		parames.put("uncheckMimes", uncheckMimesList);

		Gson gson = new Gson();
		try {
			// The body is the JSON of parames, for example
			// {"bqq_task_user_id":"..","checkMimes":[3],"uncheckMimes":[1]}, sent as UTF-8 with
			// PUT.
			StringEntity stringEntity = new StringEntity(gson.toJson(parames), "UTF-8");
			rp.setBodyEntity(stringEntity);
		} catch (Exception e) {
		}
		util.send(HttpRequest.HttpMethod.PUT, ConstantUtils.checkBqqCostApplyMimes, rp, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// Only errcode 200 counts as success. The screen then closes with RESULT_OK so
					// the caller can refresh.
					if (Integer.parseInt(errcode) == 200) {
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

	/**
	 * 提交
	 */
	private void submit(boolean isSave) {

		if (isSave) {
			dialog = Util.createProgressDialog(context, "正在保存...");

		} else {
			dialog = Util.createProgressDialog(context, "正在提交...");

		}
		dialog.show();

		SpUtils spUtils = SpUtils.getInstance(this);
		String token = spUtils.get("token", null);

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("bqq_task_user_id", bqq_task_user_id);
		paraMap.put("content", et_suggestion.getText().toString());
		if (isSave) {
			paraMap.put("is_finish", "0");
		} else {
			paraMap.put("is_finish", "1");
		}

		// keys and allFileListAll are paired by index: the single key "files" carries every file
		// picked in mAddFujian.
		List<List<File>> allFileListAll = new ArrayList<List<File>>();
		List<String> keys = new ArrayList<String>();
		keys.add("files");

		List<File> allFileList = new ArrayList<File>();
		for (int i = 0; i < mAddFujian.fileList.size(); i++) {
			File file = new File(mAddFujian.fileList.get(i).mime);
			allFileList.add(file);
		}
		allFileListAll.add(allFileList);
		if (delFilss != null && delFilss.size() != 0) {
			// delFileIds is sent as the list's text form, for example "[12, 15]", and only when at
			// least one attachment was deleted.
			paraMap.put("delFileIds", delFilss.toString());
		}
		RequestQueue mQueue = Volley.newRequestQueue(context);
		MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.executeBqqTaskUser, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Both the error and the response path end the loading state and close the
				// progress dialog before anything else.
				loadSuccess();
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");

			}
		}, new Response.Listener() {

			@Override
			public void onResponse(Object response) {

				UtilLog.e("tag", "返回的结果" + response.toString());
				loadSuccess();
				dialog.dismiss();
				try {
					JSONObject obj = new JSONObject(response.toString());
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");

					if (Integer.parseInt(errcode) == 200) {
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
				}

			}
		}, keys, allFileListAll, paraMap) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", token);
				return headers;
			}
		};

		mQueue.add(multipartRequest);
	}

	/**
	 * 绑定控件id
	 */
	private void bindViews() {
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_save = (Button) findViewById(R.id.bt_save);

		ll_excuter_result = (LinearLayout) findViewById(R.id.ll_excuter_result);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_excuter_name = (TextView) findViewById(R.id.tv_excuter_name);
		tv_excuter_leve = (TextView) findViewById(R.id.tv_excuter_leve);
		et_excuter_suggestion_result = (EditText) findViewById(R.id.et_excuter_suggestion_result);

		tv_task_assign_time = (TextView) findViewById(R.id.tv_task_assign_time);
		tv_assign_state = (TextView) findViewById(R.id.tv_assign_state);

		ll_excuter_input_content = (LinearLayout) findViewById(R.id.ll_excuter_input_content);

		et_suggestion = (EditText) findViewById(R.id.et_suggestion);
		ll_operate = (LinearLayout) findViewById(R.id.ll_operate);

		tv_assign_time = (TextView) findViewById(R.id.tv_assign_time);
		tv_assign_urgency_state = (TextView) findViewById(R.id.tv_assign_urgency_state);
		tv_assiner_name = (TextView) findViewById(R.id.tv_assiner_name);
		et_task_des = (EditText) findViewById(R.id.et_task_des);
		ib_communicate = (ImageButton) findViewById(R.id.ib_communicate);
		bt_look_all = (Button) findViewById(R.id.bt_look_all);
		fv = (FujianView) findViewById(R.id.fv);
		mAddFujian = (AddFujianView) findViewById(R.id.add_fujian);
		mAddFujian.setActivity(activity);

	}

	/**
	 * 获取数据
	 */
	private void getDatas() {
		SpUtils spUtils = SpUtils.getInstance(this);
		String token = spUtils.get("token", null);
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams para = new RequestParams();
		para.addHeader("Authorization", token);
		// The task is fetched by appending bqq_task_user_id to the endpoint path.
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBqqTaskUser + "/" + bqq_task_user_id, para,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							String errcode = obj.getString("errcode");
							String msg = obj.getString("msg");
							UtilLog.e("tag", responseInfo.result);
							if (Integer.parseInt(errcode) == 200) {
								String orgData = responseInfo.result;
								loadSuccess();

								// On success the msg field is itself a JSON string, and its
								// taskUser member holds the task details.
								JSONObject jsonObject = new JSONObject(msg);
								details = JsonUtils.ToGson(jsonObject.getString("taskUser"), BqqExcuteTaskDetails.class);
								initPage();
							} else {
								// A non-200 answer shows the no-network state, and onReloadClick
								// then runs getDatas again.
								loadNonet();
								ToastUtils.shortgmsg(context, msg);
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
		// Reached only through the right-hand title text, which initPage sets only when a reject
		// reason exists.
		intent.putExtra("content", details.reject_reason);
		startActivity(intent);
	}

	/**
	 * 数据返回显示
	 */
	private void initPage() {

		if (!StringUtil.isNullOrEmpty(details.reject_reason)) {
			setRight1Text("驳回原因");
		}

		if (details.critical == 1) {
			tv_assign_urgency_state.setVisibility(View.VISIBLE);
		} else {
			tv_assign_urgency_state.setVisibility(View.GONE);
		}
		tv_assiner_name.setText(details.assigner.user_name);
		et_task_des.setText("任务描述:" + details.assign_desc);
		tv_excuter_name.setText(details.executor_name);
		tv_excuter_leve.setText(details.executor_title);
		if (!StringUtil.isNullOrEmpty(details.assign_time)) {
			tv_task_assign_time.setText(TimeTools.parseTimeYmd(details.assign_time));
			tv_assign_time.setText(TimeTools.parseTimeYmd(details.assign_time));
		}
		// is_finish 0 is in progress and 1 is finished. Any other value is shown as rejected.
		if (details.is_finish == 0) {
			tv_assign_state.setText("执行中");
		} else if (details.is_finish == 1) {
			tv_assign_state.setText("已完成");
		} else {
			tv_assign_state.setText("驳回");
		}

		// 填充fv控件
		List<DefineFile> fileList = new ArrayList<DefineFile>();

		if (Util.isListNotNull(details.files)) {
			for (BqqExcuteTaskDetails.File file : details.files) {
				DefineFile defineFile = new DefineFile();
				defineFile.mime = file.mime;
				defineFile.name = file.name;
				defineFile.fileId = file.bqq_task_mime_id;
				if (file.checked == 1) {
					defineFile.isSelect = true;
				} else {
					defineFile.isSelect = false;
				}
				fileList.add(defineFile);
			}

		}

		// Clearing before refilling keeps a reload from duplicating entries in the list the delete
		// handler indexes.
		if (showFileList != null && showFileList.size() != 0) {
			showFileList.clear();
		}

		showFileList.addAll(fileList);

		// Only the applicant gets selectable files, and only when there is at least one file.
		if (userId.equals(applicant) && Util.isListNotNull(fileList)) {
			fv.setData(this, fileList, true, false, 0);
		} else {
			fv.setData(this, fileList, false, false, 0);
		}

		et_suggestion.setText(details.content);
		if (!StringUtil.isNullOrEmpty(details.content)) {
			et_excuter_suggestion_result.setText(details.content);
		} else {
			et_excuter_suggestion_result.setText("执行人没有提交意见");
		}
		// The executor sees the editable input and save/submit buttons. Everyone else sees the
		// read-only result, which shows "执行中..." while is_finish is 0.
		if (userId.equals(details.executor_id)) {
			// 当前用户是执行人
			ll_excuter_result.setVisibility(View.GONE);
			ll_excuter_input_content.setVisibility(View.VISIBLE);
			ll_operate.setVisibility(View.VISIBLE);
			mAddFujian.setVisibility(View.VISIBLE);
		} else {
			// 当前用户不是执行人
			if (details.is_finish == 0) {
				// 执行中
				ll_excuter_result.setVisibility(View.VISIBLE);
				ll_excuter_input_content.setVisibility(View.GONE);
				ll_operate.setVisibility(View.GONE);
				// The two gravity constants have no bits in common, so adding them gives the same
				// value as combining them with |.
				et_excuter_suggestion_result.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
				et_excuter_suggestion_result.setEnabled(false);
				et_excuter_suggestion_result.setText("执行中...");
			} else {
				ll_excuter_result.setVisibility(View.VISIBLE);
				ll_excuter_input_content.setVisibility(View.GONE);
				ll_operate.setVisibility(View.GONE);
				et_excuter_suggestion_result.setGravity(Gravity.TOP);
				et_excuter_suggestion_result.setEnabled(false);
			}
		}

		// The communicate button is hidden when the assigner is also the executor, or when the
		// current user is neither of them. In all other cases it keeps its layout visibility.
		if (details.assigner.user_id.equals(details.executor_id)) {
			// 指派人是自己
			ib_communicate.setVisibility(View.GONE);
		} else if (!details.assigner.user_id.equals(userId) && !details.executor_id.equals(userId)) {
			// 当前用户既不是指派人也不是执行人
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
		// Only a RESULT_OK from the picker is handled, so a cancelled pick adds nothing.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case TO_PICK_FUJIAN:
				Uri uri = data.getData();
				// The picked content Uri is turned into a file path, because submit builds the
				// upload Files from mAddFujian.fileList paths.
				String currentFilePath = FileChooseUtil.getInstance(this).getChooseFileResultPath(uri);

				TaskUploadFile file = new TaskUploadFile();
				file.mime = currentFilePath;
				UtilLog.e("tag", "当前附件地址" + currentFilePath);
				file.type = Util.getFileShowType(currentFilePath);
				file.typeList = 2;

				DefineFile defineFile = new DefineFile();
				defineFile.name = Util.splitFileName(currentFilePath);
				// Newly picked attachments cannot be selected for copying. Only files already on
				// the server take part in the check/uncheck copy.
				defineFile.isCanSelect = false;
				defineFile.mime = currentFilePath;
				defineFile.type = 1;
				defineFile.iconResId = Util.getFileFujianType(currentFilePath);
				fujianFileList.add(file);

				mAddFujian.addData(defineFile);

				break;

			}
		}
	}
}
