package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetBqqTaskUserInfo;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.utils.FileChooseUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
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

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 设变任务 修改详情
 */
public class ChangeTaskDetailActivity extends BaseActivity {
	private static final int TO_PICK_FUJIAN = 103;
	/**
	 * 0 until startCopy sets it to 1. addFiles reads it to decide whether checkboxes are shown.
	 */
	private int start_copy;
	private RelativeLayout rl_head;
	private ImageView iv_back;
	private String token;
	private TextView tv_child_task;
	private LinearLayout ll_content;
	private TextView tv_assign_time_desc;
	private TextView tv_assign_time;
	private TextView tv_status;
	private TextView tv_title;
	private TextView tv_assign_name;
	private TextView tv_task_desc;
	private TextView tv_complete;
	private EditText edt_audit_opinion;
	private LinearLayout ll_file;
	private TextView tv_executer_desc;
	private TextView tv_executer_name;
	private TextView tv_executer_title;
	private Button btn_submit;
	private TextView tv_finish_time_desc;
	private TextView tv_upload;
	private TextView tv_finish;
	private LinearLayout ll_upload;
	private TextView tv_look_all;
	private ImageButton ib_communicate;
	private ImageView iv_start_copy;
	private String user_id;
	private TextView tv_copy_num;
	private LinearLayout ll_executor;
	private LinearLayout ll_time;
	private boolean look_all_task;
	private List<GetBqqTaskUserInfo.TaskUser.File> files = new ArrayList<GetBqqTaskUserInfo.TaskUser.File>();
	/**
	 * Copy state as last drawn (loaded or last copied), filled by addFiles. The new lists hold the
	 * state read back in submitCopyFiles.
	 */
	private List<String> oldCopyFileIds = new ArrayList<String>();
	private List<String> oldCopyNoFileIds = new ArrayList<String>();
	private List<String> newCopyFileIds = new ArrayList<String>();
	private List<String> newCopyNoFileIds = new ArrayList<String>();

	private List<String> changeAddFileIds = new ArrayList<String>();
	private List<String> changeDeleteFileIds = new ArrayList<String>();
	private TextView tv_finish_time;
	// 任务Id
	private String bqq_task_user_id;
	private String project_group_id;
	private GetBqqTaskUserInfo.TaskUser taskUser;
	private String executor_level;
	private String bqq_main_task_id;

	private String bqq_task_name;

	private AddFujianView mAddFujian;// 选择附件

	List<DefineFile> fujianFileListShow = new ArrayList<DefineFile>();// 附件文件列表
																		// 展示用

	private List<TaskUploadFile> fujianFileList = new ArrayList<TaskUploadFile>();// 附件文件列表

	/**
	 * Server ids of attached files the user long-pressed to delete. upload sends them as
	 * delFileIds.
	 */
	private ArrayList<Integer> delFilss = new ArrayList<Integer>();

	private boolean pickingFujian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_change_task_detail, R.id.rl_head,
				R.id.ll_content);
		fetchIntent();
		bindViews();
		bindListener();
		// Must run after bindViews, which assigns mAddFujian.
		mAddFujian.setData(this, fujianFileListShow, true, false, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Data is fetched on resume, so changes made in the assign or child screens show on
		// return. Returning from the attachment picker keeps the current edits.
		if (pickingFujian) {
			pickingFujian = false;
		} else {
			getData();
		}
	}

	private void bindListener() {
		iv_back.setOnClickListener(this);
		tv_upload.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
		tv_child_task.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_look_all.setOnClickListener(this);
		ib_communicate.setOnClickListener(this);
		iv_start_copy.setOnClickListener(this);
		tv_copy_num.setOnClickListener(this);
		mAddFujian.setOnAddListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any openable file type may be picked. The result returns under TO_PICK_FUJIAN.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("*/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				pickingFujian = true;
				startActivityForResult(intent, TO_PICK_FUJIAN);
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_copy_num:
			submitCopyFiles();

			break;
		case R.id.iv_start_copy:
			startCopy();
			break;
		case R.id.iv_back:

			finish();
			break;
		// 沟通
		case R.id.ib_communicate:
			// Ids are compared as strings. A null user_id becomes "null" through concatenation.
			if (taskUser.assigner.user_id.equals("" + user_id) && taskUser.executor_id.equals("" + user_id)) {
				ToastUtils.shortgmsg(context, "分配人和执行人是是同一人无需沟通");
			} else if (taskUser.assigner.user_id.equals("" + user_id)) {
				SendMessageUtil.sendTaskTitle(context, bqq_task_name, taskUser.executor_id);

			} else {
				SendMessageUtil.sendTaskTitle(context, bqq_task_name, taskUser.assigner.user_id);

			}

			break;
		// 查看全部任务
		case R.id.tv_look_all:
			Intent intent2 = new Intent(this, ChangeDetailsActivity.class);
			intent2.putExtra("bqq_main_task_id", bqq_main_task_id);
			intent2.putExtra("project_group_id", project_group_id);
			intent2.putExtra("bqq_task_name", bqq_task_name);
			startActivity(intent2);
			break;
		// 实施 子任务
		case R.id.tv_child_task:
			if (taskUser.has_child.equals("0")) {
				Intent intent = new Intent(this, AssignChangeTaskActivity.class);
				intent.putExtra("executor_level", taskUser.executor_level);
				intent.putExtra("parent_task_user_id", taskUser.parent_task_user_id);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("bqq_task_id", taskUser.bqq_task_id);
				intent.putExtra("unit_id", taskUser.executor_unit_id);
				intent.putExtra("bqq_task_user_id", taskUser.bqq_task_user_id);
				// Child screens get the next level down, so "2" becomes "3". parseInt throws if
				// executor_level is null or not numeric. This second put replaces the
				// executor_level extra put above.
				intent.putExtra("executor_level", "" + (Integer.parseInt(executor_level) + 1));
				intent.putExtra("unitKind", "1,7,8,16");

				startActivity(intent);// 跳转到分配
			} else {
				Intent intent = new Intent(this, ImplementationDetailsActivity.class);
				intent.putExtra("project_group_id", project_group_id);
				intent.putExtra("bqq_task_id", taskUser.bqq_task_id);
				intent.putExtra("executor_level", "" + (Integer.parseInt(executor_level) + 1));
				intent.putExtra("parent_task_user_id", taskUser.bqq_task_user_id);// 当前进来详情的父任务
				intent.putExtra("bqq_task_name", bqq_task_name);
				intent.putExtra("bqq_main_task_id", bqq_main_task_id);
				startActivity(intent);// 跳转子详情
			}

			break;
		case R.id.tv_upload:
			upload(0);
			break;
		case R.id.tv_finish:
			upload(1);
			break;

		default:
			break;
		}
	}

	private void submitCopyFiles() {

		newCopyFileIds.clear();
		newCopyNoFileIds.clear();
		int size = taskUser.files.size();
		String checkString = null;
		for (int i = 0; i < size; i++) {
			if (executor_level.equals("1"))
				checkString = taskUser.files.get(i).checked;
			else if (executor_level.equals("2"))
				checkString = taskUser.files.get(i).checked1;
			else if (executor_level.equals("3"))
				checkString = taskUser.files.get(i).checked2;

			// The flag is read from the field for the viewer's level: "1" uses checked, "2" uses
			// checked1, "3" uses checked2. Ids come from files at the same index, so files and
			// taskUser.files must stay in the same order. For any other level, checkString stays
			// null and equals() throws.
			if (checkString.equals("0")) {// 未被拷贝文件
				newCopyNoFileIds.add(files.get(i).bqq_task_mime_id);

			} else if (checkString.equals("1")) {// 被拷贝文件
				newCopyFileIds.add(files.get(i).bqq_task_mime_id);

			}
		}
		// Ids that were already copied when the list was drawn are dropped, so only changes are
		// sent. With old copied {5, 7} and now copied {5, 8}, checkMimes becomes [8].
		for (int i = 0; i < oldCopyFileIds.size(); i++) {
			if (newCopyFileIds.contains(oldCopyFileIds.get(i))) {
				newCopyFileIds.remove(oldCopyFileIds.get(i));
			}
		}
		// Same subtraction for unchecked ids, so only files switched from copied to not copied are
		// sent as uncheckMimes.
		for (int i = 0; i < oldCopyNoFileIds.size(); i++) {
			if (newCopyNoFileIds.contains(oldCopyNoFileIds.get(i))) {
				newCopyNoFileIds.remove(oldCopyNoFileIds.get(i));
			}
		}
		// The copy state goes as a JSON body in a PUT, with the token in the Authorization header.
		// Only errcode "200" counts as success.
		String checkBqqTaskMimes = ConstantUtils.checkBqqTaskMimes;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bqq_task_user_id", bqq_task_user_id);
		map.put("checkMimes", newCopyFileIds);
		map.put("uncheckMimes", newCopyNoFileIds);
		Log.i("haha", map.toString());
		ObjectMapper mapper = new ObjectMapper();
		try {
			String jsonString = mapper.writeValueAsString(map);
			params.setBodyEntity(new StringEntity(jsonString.toString(), "UTF-8"));
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		final Dialog dialog = Util.createProgressDialog(context, "正在上传");
		dialog.show();
		utils.send(HttpRequest.HttpMethod.PUT, checkBqqTaskMimes, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("checkBqqTaskMimesF", error.toString());
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("checkBqqTaskMimesS", responseInfo.result.toString());
				dialog.dismiss();
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					if (errcode.equals("200")) {
						ToastUtils.imgmsg(context, "拷贝成功", true);
						addFiles(files);
					} else {
						ToastUtils.imgmsg(context, "拷贝失败", false);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}

	/**
	 * Sets copy mode, then redraws the rows so their checkboxes appear. The copy icon is swapped
	 * for the submit count.
	 */
	private void startCopy() {
		tv_copy_num.setVisibility(View.VISIBLE);
		iv_start_copy.setVisibility(View.INVISIBLE);
		start_copy = 1;
		addFiles(files);

	}

	/**
	 * 
	 * @param is_finish
	 *            0执行中 1完成上报
	 */
	private void upload(int is_finish) {// 上报
		// is_finish 0 reports progress and 1 reports completion. The opinion text is required
		// before anything is sent.
		String execute_bqq_task_url = ConstantUtils.executeBqqTaskUser;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bqq_task_user_id", taskUser.bqq_task_user_id);// 当前执行的任务id
		if (edt_audit_opinion.getText().toString().isEmpty()) {
			ToastUtils.shortgmsg(context, "意见不能为空");
			return;
		}
		map.put("content", edt_audit_opinion.getText().toString().trim());
		map.put("is_finish", "" + is_finish);

		List<String> valueNames = new ArrayList<String>();
		List<Object> valueObjs = new ArrayList<Object>();

		valueNames.add("files");

		// New attachments are sent as local files built from the paths onActivityResult gave to
		// mAddFujian.
		List<File> list = new ArrayList<File>();
		for (int i = 0; i < mAddFujian.fileList.size(); i++) {
			File file = new File(mAddFujian.fileList.get(i).mime);
			list.add(file);
		}

		valueObjs.add(list);

		if (delFilss != null && delFilss.size() != 0) {
			// ArrayList.toString() gives a bracketed list. Ids 12 and 15 are sent as "[12, 15]".
			// The field is sent only when at least one file was marked for deletion.
			map.put("delFileIds", delFilss.toString());
		}
		final HttpUtils httpUtils = new HttpUtils();

		final Dialog dialog = Util.createProgressDialog(context, "正在上传");
		dialog.show();
		MultipartRequest multipartRequest = new MultipartRequest(execute_bqq_task_url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadSuccess();
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
			}
		}, new Response.Listener() {
			// 获取返回的结果
			@Override
			public void onResponse(Object response) {
				UtilLog.e("tag", "返回的结果" + response.toString());
				loadSuccess();
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(response.toString());
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");

					if (errcode.equals("200")) {
						ToastUtils.imgmsg(context, "上传成功", true);
						// On success the caller gets RESULT_OK with the launching intent, and this
						// screen closes.
						Intent intent = getIntent();
						setResult(RESULT_OK, intent);
						finish();
					} else {
						ToastUtils.imgmsg(context, msg, false);
					}

				} catch (Exception e) {
				}
			}
		}, valueNames, valueObjs, map) {
			// The token has to be added in getHeaders, because the Volley request does not use the
			// xUtils params.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", token);

				return headers;
			}
		};
		Volley.newRequestQueue(context).add(multipartRequest);

	}

	private void getData() {
		String url = ConstantUtils.getBqqTaskUser;
		// Example: base URL plus "/" plus the id, such as ".../37" for task-user 37.
		url += "/" + bqq_task_user_id;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		HttpUtils utils = new HttpUtils();
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				Log.i("", msg.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				loadSuccess();

				Log.i("getBqqTaskUser", responseInfo.result.toString());

				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");

					if (errcode.equals("200")) {
						// On success, msg holds the task JSON as a string, which is parsed a
						// second time.
						GetBqqTaskUserInfo bqqTaskUserInfo = JsonUtils.ToGson(msg, GetBqqTaskUserInfo.class);
						taskUser = bqqTaskUserInfo.taskUser;

						// 数据填充
						parseData();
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
	 * Fills the screen from taskUser and decides which actions the current user gets.
	 */
	protected void parseData() {
		if (taskUser.assign_time != null)
			tv_assign_time.setText(TimeTools.parseTimeBar(taskUser.assign_time).substring(0, 16));
		if (taskUser.critical.equals("0")) {
			tv_status.setVisibility(View.INVISIBLE);
		} else {
			tv_status.setVisibility(View.VISIBLE);
		}
		tv_title.setText(taskUser.task_name);
		tv_assign_name.setText(taskUser.assigner.user_name);
		tv_task_desc.setText(taskUser.assign_desc);

		if (taskUser.is_finish.equals("0")) {
			tv_complete.setText("执行中");
			tv_complete.setTextColor(getResources().getColor(R.color.font_green));
			tv_complete.setVisibility(View.VISIBLE);
			tv_finish_time_desc.setVisibility(View.INVISIBLE);
		} else if (taskUser.is_finish.equals("1")) {
			tv_complete.setText("已完成");
			tv_complete.setTextColor(getResources().getColor(R.color.font_blue));
			tv_complete.setVisibility(View.VISIBLE);
			tv_finish_time_desc.setText("完成时间:");
			if (taskUser.finish_time != null)
				tv_finish_time.setText(TimeTools.parseTimeBar(taskUser.finish_time).substring(0, 16));

		} else if (taskUser.is_finish.equals("2")) {
			tv_complete.setText("被驳回");
			tv_complete.setTextColor(getResources().getColor(R.color.font_red));
			tv_complete.setVisibility(View.VISIBLE);
			tv_finish_time_desc.setText("驳回时间:");
			if (taskUser.reject_time != null)
				tv_finish_time.setText(TimeTools.parseTimeBar(taskUser.reject_time).substring(0, 16));
		}
		edt_audit_opinion.setText(taskUser.content);
		files.clear();
		if (taskUser.files != null && taskUser.files.size() > 0) {
			files.addAll(taskUser.files);
			addFiles(files);
		}

		tv_executer_name.setText(taskUser.executor_name);
		tv_executer_title.setText(taskUser.executor_title);

		int user_id2 = UserTools.getUser(context).getUser_id();
		int unit_id = UserTools.getUser(context).getUnit_id();

		// Opinion editing, reporting and attaching are allowed only for the task's executor while
		// status is "1".
		if (taskUser.executor_id.equals("" + user_id2) && taskUser.status.equals("1")) {
			ll_upload.setVisibility(View.VISIBLE);
			edt_audit_opinion.setEnabled(true);
			mAddFujian.setVisibility(View.VISIBLE);

		} else {
			edt_audit_opinion.setEnabled(false);
			ll_upload.setVisibility(View.GONE);
			mAddFujian.setVisibility(View.GONE);
		}
		if (taskUser.assigner.user_id.equals("" + user_id2)) {
			ib_communicate.setVisibility(View.VISIBLE);
		}

		// 分配人显示拷贝
		if (taskUser.assigner.user_id.equals("" + user_id2)) {

			// Copying is offered only to the assigner, and only for tasks at executor level 2 or
			// 3.
			if (taskUser.executor_level.equals("2") || taskUser.executor_level.equals("3")) {
				iv_start_copy.setVisibility(View.VISIBLE);

			} else {
				iv_start_copy.setVisibility(View.INVISIBLE);
			}
			Log.i("parestr", taskUser.assigner.user_id + "--" + user_id2 + "--" + taskUser.executor_level);
		} else {
			iv_start_copy.setVisibility(View.INVISIBLE);

		}

		// 实施分配
		if (Integer.parseInt(taskUser.executor_level) < 3) {
			if (taskUser.has_child.equals("0")) {
				if (taskUser.executor_id.equals("" + user_id2) && taskUser.status.equals("1")) {
					tv_child_task.setText("分配");
					tv_child_task.setVisibility(View.VISIBLE);
				} else {
					tv_child_task.setVisibility(View.INVISIBLE);
				}
			} else {
				tv_child_task.setText("子任务");
				tv_child_task.setVisibility(View.VISIBLE);
			}

		} else {

			tv_child_task.setVisibility(View.INVISIBLE);
		}
		// 查看全部任务
		if (look_all_task) {
			tv_look_all.setVisibility(View.VISIBLE);
			ll_executor.setVisibility(View.VISIBLE);
			ll_time.setVisibility(View.VISIBLE);
		} else {
			tv_look_all.setVisibility(View.GONE);
			ll_executor.setVisibility(View.GONE);
			ll_time.setVisibility(View.GONE);
		}
		// This decides the communicate button last, replacing the earlier setting. It is hidden
		// when the user is both assigner and executor, or neither.
		if (taskUser.assigner.user_id.equals("" + user_id2) && taskUser.executor_id.equals("" + user_id2)) {
			ib_communicate.setVisibility(View.GONE);
		} else if (taskUser.assigner.user_id.equals("" + user_id2) || taskUser.executor_id.equals("" + user_id2)) {
			ib_communicate.setVisibility(View.VISIBLE);
		} else {
			ib_communicate.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the file rows from taskUser.files. It also records each file's current copy state
	 * for the viewer's level, which submitCopyFiles compares against.
	 */
	private void addFiles(List<GetBqqTaskUserInfo.TaskUser.File> files) {

		ll_file.removeAllViews();
		oldCopyFileIds.clear();
		oldCopyNoFileIds.clear();
		String checkString = null;
		for (int i = 0; i < taskUser.files.size(); i++) {

			if (executor_level != null && executor_level.equals("1"))
				checkString = taskUser.files.get(i).checked;
			else if (executor_level.equals("2"))
				checkString = taskUser.files.get(i).checked1;
			else if (executor_level.equals("3"))
				checkString = taskUser.files.get(i).checked2;
			// checkString is null when executor_level is not "1" to "3" or the flag is missing.
			// Such a file goes into neither old list.
			if (checkString != null) {
				if (checkString.equals("0")) {// 未被拷贝文件
					oldCopyNoFileIds.add(files.get(i).bqq_task_mime_id);

				} else if (checkString.equals("1")) {// 被拷贝文件
					oldCopyFileIds.add(files.get(i).bqq_task_mime_id);

				}
			}

			final View itemView = View.inflate(context, R.layout.item_copy_photos, null);

			ImageView iv_content = (ImageView) itemView.findViewById(R.id.iv_task_content);// 图片
			ImageView isUploadImage = (ImageView) itemView.findViewById(R.id.iv_is_upload_sign);// 是否上传标记
			ImageView iv_is_checked = (ImageView) itemView.findViewById(R.id.iv_ischecked);// 是否选中复选框
			TextView tv_upload_user = (TextView) itemView.findViewById(R.id.tv_upload_user);// 上传用户
			TextView tv_file_name = (TextView) itemView.findViewById(R.id.tv_file_name);// 文件名
			isUploadImage.setVisibility(View.INVISIBLE);
			tv_file_name.setText(taskUser.files.get(i).name);
			// 附件文件类型(1JPG,2wav,3mp3,4word,5pdf,6cad,9excel,0形转换文件,10其他)
			final int index = i;

			if (taskUser.files.get(i).type.equals("1")) {
				iv_content.setImageDrawable(getResources().getDrawable(R.drawable.history_jpg));
			} else if (taskUser.files.get(i).type.equals("2")) {
				iv_content.setImageDrawable(getResources().getDrawable(R.drawable.history_wav));
			} else if (taskUser.files.get(i).type.equals("3")) {
				iv_content.setImageDrawable(getResources().getDrawable(R.drawable.history_mp3));
			} else if (taskUser.files.get(i).type.equals("4")) {
				iv_content.setImageDrawable(getResources().getDrawable(R.drawable.history_doc));
			} else if (taskUser.files.get(i).type.equals("5")) {
				iv_content.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
			} else if (taskUser.files.get(i).type.equals("6")) {
				iv_content.setImageDrawable(getResources().getDrawable(R.drawable.history_cad));
			} else if (taskUser.files.get(i).type.equals("9")) {
				iv_content.setImageDrawable(getResources().getDrawable(R.drawable.history_xls));
			} else if (taskUser.files.get(i).type.equals("0")) {
				iv_content.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
			} else if (files.get(i).type.equals("10")) {
				iv_content.setImageDrawable(getResources().getDrawable(R.drawable.history_other));
			}

			// Checkboxes show only after startCopy set start_copy to 1, and only for executor
			// level "2" or "3".
			if (start_copy == 1) {// 拷贝
				if (taskUser.executor_level.equals("2") || taskUser.executor_level.equals("3")) {
					iv_is_checked.setVisibility(View.VISIBLE);

				} else {
					iv_is_checked.setVisibility(View.GONE);
					iv_is_checked.setImageResource(R.drawable.check_false);
				}

			}

			iv_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = taskUser.files.get(index).mime;
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				}
			});
			iv_content.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {

					Util.showDialog(context, "确认删除", "是", "否", new DialogButtonOnClickListener() {
						@Override
						public void onClick(View v) {
							String bqq_task_mime_id = taskUser.files.get(index).bqq_task_mime_id;

							// Deletion is only recorded here and removed from the screen. The
							// server learns of it only when upload sends delFileIds.
							delFilss.add(Integer.parseInt(bqq_task_mime_id));
							ll_file.removeView(itemView);

						}
					}, new DialogButtonOnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
					return true;
				}
			});
			// A check value of "0" shows the box unselected. Any other value, including null,
			// shows it selected.
			if (checkString != null && checkString.equals("0")) {
				iv_is_checked.setSelected(false);
			} else {
				iv_is_checked.setSelected(true);
			}

			iv_is_checked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A tap only flips the in-memory flag for this level between "0" and "1".
					// Nothing is sent until tv_copy_num is tapped.
					if (executor_level != null && executor_level.equals("1")) {

						// 0未被拷贝 1被拷贝
						if (taskUser.files.get(index).checked.equals("0")) {
							iv_is_checked.setSelected(true);
							taskUser.files.get(index).checked = "1";
						} else {
							iv_is_checked.setSelected(false);
							taskUser.files.get(index).checked = "0";
						}

					} else if (executor_level.equals("2")) {
						if (taskUser.files.get(index).checked1.equals("0")) {
							iv_is_checked.setSelected(true);
							taskUser.files.get(index).checked1 = "1";
						} else {
							iv_is_checked.setSelected(false);
							taskUser.files.get(index).checked1 = "0";
						}

					} else if (executor_level.equals("3")) {
						if (taskUser.files.get(index).checked2.equals("0")) {
							iv_is_checked.setSelected(true);
							taskUser.files.get(index).checked2 = "1";
						} else {
							iv_is_checked.setSelected(false);
							taskUser.files.get(index).checked2 = "0";
						}

					}

				}
			});

			ll_file.addView(itemView);

		}

	}

	/**
	 * The token and user id come from stored preferences. executor_level from the intent selects
	 * which copy flag is used throughout.
	 */
	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", null);
		user_id = SpUtils.getInstance(context).get("user_id", null);
		Intent intent = getIntent();
		bqq_task_user_id = intent.getStringExtra("bqq_task_user_id");
		project_group_id = intent.getStringExtra("project_group_id");
		bqq_main_task_id = intent.getStringExtra("bqq_main_task_id");
		executor_level = intent.getStringExtra("executor_level");
		bqq_task_name = intent.getStringExtra("bqq_task_name");
		look_all_task = intent.getBooleanExtra("look_all_task", false);
	}

	private void bindViews() {
		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_child_task = (TextView) findViewById(R.id.tv_child_task);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_assign_time_desc = (TextView) findViewById(R.id.tv_assign_time_desc);
		tv_assign_time = (TextView) findViewById(R.id.tv_assign_time);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_assign_name = (TextView) findViewById(R.id.tv_assign_name);
		tv_task_desc = (TextView) findViewById(R.id.tv_task_desc);
		// 是否完成的TextView 执行中 已完成
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		edt_audit_opinion = (EditText) findViewById(R.id.edt_audit_opinion);
		ll_file = (LinearLayout) findViewById(R.id.ll_file);
		tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
		tv_executer_desc = (TextView) findViewById(R.id.tv_executer_desc);
		tv_executer_name = (TextView) findViewById(R.id.tv_executer_name);
		tv_executer_title = (TextView) findViewById(R.id.tv_executer_title);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_finish_time_desc = (TextView) findViewById(R.id.tv_finish_time_desc);
		tv_upload = (TextView) findViewById(R.id.tv_upload);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		ll_upload = (LinearLayout) findViewById(R.id.ll_upload);
		tv_look_all = (TextView) findViewById(R.id.tv_look_all);
		ib_communicate = (ImageButton) findViewById(R.id.ib_communicate);
		iv_start_copy = (ImageView) findViewById(R.id.iv_start_copy);
		tv_copy_num = (TextView) findViewById(R.id.tv_copy_num);
		ll_executor = (LinearLayout) findViewById(R.id.ll_executor);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);

		mAddFujian = (AddFujianView) findViewById(R.id.add_fujian);
		mAddFujian.setActivity(activity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The picked URI is resolved to a file path. It is handed to mAddFujian, whose fileList
		// upload reads.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case TO_PICK_FUJIAN:
				Uri uri = data.getData();
				String currentMime = FileChooseUtil.getInstance(this).getChooseFileResultPath(uri);

				TaskUploadFile uploadFile = new TaskUploadFile();
				uploadFile.mime = currentMime;
				UtilLog.e("tag", "当前附件地址" + currentMime);
				uploadFile.type = Util.getFileShowType(uploadFile.mime);
				uploadFile.typeList = 2;

				DefineFile wfile = new DefineFile();
				wfile.name = Util.splitFileName(uploadFile.mime);
				wfile.isCanSelect = false;
				wfile.mime = uploadFile.mime;
				wfile.type = 1;
				wfile.iconResId = Util.getFileFujianType(uploadFile.mime);
				fujianFileList.add(uploadFile);
				mAddFujian.addData(wfile);
				break;
			}

		}
	}

}
