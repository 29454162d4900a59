package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetBqqMainTaskUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设计变更中分解后的任务 详情 界面
 */
public class MainTaskExceptTaskDetailActivity extends BaseActivity {

	private RelativeLayout rl_head;

	private String token;

	private ImageView iv_back;

	private LinearLayout ll_content;

	private String bqq_main_task_user_id;

	private TextView tv_assign_time_desc, tv_except_time, tv_status, tv_title, tv_assign_name, tv_task_desc;

	private ImageButton ib_communicate;

	private TextView tv_complete;

	private EditText edt_audit_opinion;

	private ImageView iv_start_copy;

	private TextView tv_copy_num;

	private GetBqqMainTaskUser.MtUser mtUser;

	private LinearLayout ll_file;

	private String local_user_id;

	private LinearLayout ll_upload;

	private TextView tv_finish_time_desc, tv_finish_time, tv_executer_desc, tv_executer_name, tv_executer_title;

	private TextView tv_upload, tv_finish;

	private List<String> oldCopyFileIds = new ArrayList<>();

	private List<String> oldCopyNoFileIds = new ArrayList<>();

	private List<String> newCopyFileIds = new ArrayList<>();

	private List<String> newCopyNoFileIds = new ArrayList<>();

	private int start_copy = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_main_task_except_task_detail, R.id.rl_head, R.id.ll_content);
		// fetchIntent must run first: getData needs the task id and token it reads, and parseData
		// compares ids against local_user_id.
		fetchIntent();
		bindViews();
		binListener();
		// getData runs last so the views and listeners already exist when the response fills them.
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		loadStart();
		// The record is fetched by appending the intent's id as a path segment; a missing extra
		// puts the text "null" in the path.
		String url = ConstantUtils.getBqqMainTaskUser + "/" + bqq_main_task_user_id; // 接口地址
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// Any response that reaches here ends the loading state, even when the body
				// reports an error.
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// Only errcode "200" counts as success, and then msg holds the task as JSON.
					// If mtUser is absent the screen keeps its empty fields; a malformed body is
					// only logged.
					if (errcode.equals("200")) {
						GetBqqMainTaskUser getBqqMainTaskUser = JsonUtils
								.ToGson(msg, GetBqqMainTaskUser.class);
						if (getBqqMainTaskUser.mtUser != null) {
							mtUser = getBqqMainTaskUser.mtUser;
							parseData();
						}
					} else {
						loadNoData();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fills the screen from mtUser and decides which controls the current user sees. Runs after
	 * every successful load, including the reload after executeTask.
	 */
	protected void parseData() {
		// 设置截止时间
		if (mtUser.except_time != null) {
			// Keeps the first 11 characters of the formatted time; a shorter string would make
			// substring throw.
			tv_except_time.setText(TimeTools.parseTimeBar(mtUser.except_time).substring(0, 11));
		}
		// 设置任务名称
		tv_title.setText(mtUser.task_name);
		// 设置交办人
		tv_assign_name.setText(mtUser.assigner.user_name);
		// 设置交办描述
		tv_task_desc.setText(mtUser.content);
		// 设置意见
		edt_audit_opinion.setText(mtUser.assign_desc);
		// 添加文件
		addFiles(mtUser.files);
		// 判断是否显示抄送按钮
		if (local_user_id.equals(mtUser.assigner.user_id)) {
			// Only the assigner can start copying; the submit label stays hidden until copy mode
			// is turned on in onClick.
			iv_start_copy.setVisibility(View.VISIBLE);
			tv_copy_num.setVisibility(View.INVISIBLE);
		} else {
			iv_start_copy.setVisibility(View.INVISIBLE);
			tv_copy_num.setVisibility(View.INVISIBLE);
		}
		// 判断是否显示上传下发和完成按钮
		if (local_user_id.equals(mtUser.executor_id) && mtUser.is_finish.equals("0")) {
			// Upload and finish are offered only to the executor while the task is still in
			// progress ("0"); otherwise the opinion is read-only.
			ll_upload.setVisibility(View.VISIBLE);
			edt_audit_opinion.setEnabled(true);
		} else {
			ll_upload.setVisibility(View.GONE);
			edt_audit_opinion.setEnabled(false);
		}

		// 设置完成状态
		if (mtUser.is_finish.equals("0")) {
			// is_finish "0" is in progress, "1" done, "2" rejected; any other value hides the
			// label.
			tv_complete.setVisibility(View.VISIBLE);
			tv_complete.setTextColor(getResources().getColor(R.color.font_green));
			tv_complete.setText("进行中");
		} else if (mtUser.is_finish.equals("1")) {
			tv_complete.setVisibility(View.VISIBLE);
			tv_complete.setTextColor(getResources().getColor(R.color.font_blue));
			tv_complete.setText("已完成");
		} else if (mtUser.is_finish.equals("2")) {
			tv_complete.setVisibility(View.VISIBLE);
			tv_complete.setTextColor(getResources().getColor(R.color.font_red));
			tv_complete.setText("被驳回");
		} else {
			tv_complete.setVisibility(View.INVISIBLE);
		}

		// 设置是否显示沟通
		if (mtUser.assigner.user_id.equals(mtUser.executor_id)) {
			// A task assigned to oneself has nobody to talk to; otherwise the button shows only to
			// the assigner or the executor.
			ib_communicate.setVisibility(View.GONE);
		} else if (local_user_id.equals(mtUser.assigner.user_id)
				|| local_user_id.equals(mtUser.executor_id)) {
			ib_communicate.setVisibility(View.VISIBLE);
		} else {
			ib_communicate.setVisibility(View.GONE);
		}

	}


	/**
	 * @Description: 初始化文件列表
	 * @return void
	 */
	private void addFiles(List<GetBqqMainTaskUser.MtUser.File> files) {
		// Rebuilds the file rows. Each checkbox reads from and writes back to the same File
		// objects that copyFiles later reads through mtUser.files.
		ll_file.removeAllViews();
		oldCopyFileIds.clear();
		oldCopyNoFileIds.clear();
		for (int i = 0; i < files.size(); i++) {
			String checked = files.get(i).checked;
			if (checked.equals("0")) {   // 未抄送

				// The state as loaded or last copied is kept in the old lists so copyFiles can
				// send only what changed.
				oldCopyNoFileIds.add(files.get(i).bqq_main_task_mime_id);
			} else if (checked.equals("1")) {  // 抄送
				oldCopyFileIds.add(files.get(i).bqq_main_task_mime_id);
			}
			View view = View.inflate(context, R.layout.item_copy_photos, null);
			final ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
			ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
			final ImageView iv_is_checked = (ImageView) view.findViewById(R.id.iv_ischecked);
			TextView tv_upload_user = (TextView) view.findViewById(R.id.tv_upload_user);
			iv_is_upload_sign.setVisibility(View.INVISIBLE);
			// 根据文件类型加载图标
			if (files.get(i).type.equals("1")) {
				// Types not listed here keep the layout's default image.
				iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_jpg));
			} else if (files.get(i).type.equals("2")) {
				iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_wav));
			} else if (files.get(i).type.equals("3")) {
				iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_mp3));

			} else if (files.get(i).type.equals("4")) {
				iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_doc));
			} else if (files.get(i).type.equals("5")) {
				iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
			} else if (files.get(i).type.equals("6")) {
				iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_cad));
			} else if (files.get(i).type.equals("9")) {
				iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_xls));
			} else if (files.get(i).type.equals("0")) {
				iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
			}
			// Checkboxes show only if copy mode was already on when these rows were built.
			if (start_copy == 1) {
				iv_is_checked.setVisibility(View.VISIBLE);
			} else {
				iv_is_checked.setVisibility(View.GONE);
			}
			final int index  = i;
			iv_task_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the file's mime URL with whatever app handles ACTION_VIEW; if none
					// does, startActivity throws.
					String url = files.get(index).mime;
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
			});
			if (checked.equals("0")) {
				// Any value other than "0" shows as checked.
				iv_is_checked.setSelected(false);
			} else {
				iv_is_checked.setSelected(true);
			}
			final	int checkIndex = i;
			iv_is_checked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Toggling writes "0" or "1" straight into the File, so copyFiles sees the
					// change without other bookkeeping.
					if (files.get(checkIndex).checked.equals("0")) {
						iv_is_checked.setSelected(true);
						files.get(checkIndex).checked="1";
					} else {
						iv_is_checked.setSelected(false);
						files.get(checkIndex).checked="0";
					}
				}
			});
			ll_file.addView(view);
		}
	}

	private void binListener() {
		ib_communicate.setOnClickListener(this);
		iv_start_copy.setOnClickListener(this);
		tv_copy_num.setOnClickListener(this);
		tv_upload.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ib_communicate:  // 沟通
			// Messages go to the other party: the assigner writes to the executor, anyone else to
			// the assigner.
			if (local_user_id.equals(mtUser.assigner.user_id)) {
				SendMessageUtil.sendTaskTitle(context, mtUser.task_name, mtUser.executor_id);
			} else {
				SendMessageUtil.sendTaskTitle(context, mtUser.task_name, mtUser.assigner.user_id);
			}
			break;
		case R.id.iv_back:   // 返回按钮
			finish();
			break;
			case R.id.iv_start_copy:  // 抄送
				// Toggles copy mode; the start icon and the submit label swap so only one is
				// visible.
				if (start_copy == 0) {
					start_copy = 1;
					iv_start_copy.setVisibility(View.INVISIBLE);
					tv_copy_num.setVisibility(View.VISIBLE);
				} else {
					start_copy = 0;
					iv_start_copy.setVisibility(View.VISIBLE);
					tv_copy_num.setVisibility(View.INVISIBLE);
				}
				for (int i = 0; i < ll_file.getChildCount(); i++) {
					ll_file.getChildAt(i).findViewById(R.id.iv_ischecked).setVisibility(start_copy == 1 ? View.VISIBLE : View.GONE);
				}
				break;
			case R.id.tv_copy_num:
				copyFiles();
				break;
			case R.id.tv_finish:   // 完成
				// "1" completes the task, "0" only uploads; see executeTask.
				executeTask("1");
				break;
			case R.id.tv_upload:  // 上传下发
				executeTask("0");
				break;
		}
	}

	/**
	 * 上传下发或完成接口
	 * @param isFinish-- 0上传下发，1完成
	 */
	private void executeTask(String isFinish) {
		String url = ConstantUtils.executeBqqMainTaskUser;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addBodyParameter("bqq_main_task_user_id", bqq_main_task_user_id);
		// The check runs before the dialog and request, so an empty opinion sends nothing. It
		// tests the untrimmed text, so an all-space opinion passes and is sent as an empty string.
		if (edt_audit_opinion.getText().toString().isEmpty()) {
			ToastUtils.shortgmsg(context, "意见不能为空");
			return;
		}
		params.addBodyParameter("content", edt_audit_opinion.getText().toString().trim());
		params.addBodyParameter("is_finish", isFinish);
		HttpUtils utils = new HttpUtils();
		final Dialog dialog = Util.createProgressDialog(context, "正在上传");
		dialog.show();
		utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				ToastUtils.imgmsg(context, "上传失败", false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						ToastUtils.imgmsg(context, "上传成功", true);
						// Reloading refreshes the status and hides the upload area once the task
						// is no longer in progress.
						getData();
					} else {
						ToastUtils.imgmsg(context, msg, false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 文件抄送
	 */
	private void copyFiles() {
		// Collects the current checked and unchecked ids from the same File objects the checkboxes
		// edit.
		newCopyFileIds.clear();
		newCopyNoFileIds.clear();
		for (int i = 0; i < mtUser.files.size(); i++) {
			String checked = mtUser.files.get(i).checked;
			if (checked.equals("0")) {  // 未抄送
				newCopyNoFileIds.add(mtUser.files.get(i).bqq_main_task_mime_id);
			} else if (checked.equals("1")) {  // 抄送
				newCopyFileIds.add(mtUser.files.get(i).bqq_main_task_mime_id);
			}
		}
		// Ids whose state is unchanged are dropped, so only differences are sent. Example: loaded
		// checked [a], now checked [a, b] gives checkMimes [b]; remove(Object) takes out the first
		// match.
		for (int i = 0; i < oldCopyFileIds.size(); i++) {
			if (newCopyFileIds.contains(oldCopyFileIds.get(i))) {
				newCopyFileIds.remove(oldCopyFileIds.get(i));
			}
		}
		for (int i = 0; i < oldCopyNoFileIds.size(); i++) {
			if (newCopyNoFileIds.contains(oldCopyNoFileIds.get(i))) {
				newCopyNoFileIds.remove(oldCopyNoFileIds.get(i));
			}
		}
		String url = ConstantUtils.checkBqqMainTaskMimes;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// The body is raw JSON holding two id arrays, hence the JSON content type below instead of
		// form parameters.
		Map<String, Object> map = new HashMap<>();
		map.put("bqq_main_task_user_id", bqq_main_task_user_id);
		map.put("checkMimes", newCopyFileIds);
		map.put("uncheckMimes", newCopyNoFileIds);
		ObjectMapper mapper = new ObjectMapper();
		try {
			//转成json数据
			String json = mapper.writeValueAsString(map);
			params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		final Dialog dialog = Util.createProgressDialog(context, "正在上传");
		dialog.show();
		utils.send(HttpRequest.HttpMethod.PUT, url, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				Log.i("checkBqqTaskMimesF",e.toString());
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("checkBqqTaskMimesS",responseInfo.result.toString());
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					if (errcode.equals("200")) {
						ToastUtils.imgmsg(context, "拷贝成功", true);
						addFiles(mtUser.files);
					} else {
						ToastUtils.imgmsg(context, "拷贝失败", false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void fetchIntent() {
		bqq_main_task_user_id = getIntent().getStringExtra("bqq_main_task_user_id");
		token = SpUtils.getInstance(context).get("token", null);
		local_user_id = SpUtils.getInstance(context).get("user_id", null);

	}


	private void bindViews() {

		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		iv_back = (ImageView) findViewById(R.id.iv_back);

		ll_content = (LinearLayout) findViewById(R.id.ll_content);

		tv_assign_time_desc = (TextView) findViewById(R.id.tv_assign_time_desc);
		tv_except_time = (TextView) findViewById(R.id.tv_except_time);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_assign_name = (TextView) findViewById(R.id.tv_assign_name);
		tv_task_desc = (TextView) findViewById(R.id.tv_task_desc);

		ib_communicate = (ImageButton) findViewById(R.id.ib_communicate);
		tv_complete = (TextView) findViewById(R.id.tv_complete);

		edt_audit_opinion = (EditText) findViewById(R.id.edt_audit_opinion);

		iv_start_copy = (ImageView) findViewById(R.id.iv_start_copy);
		tv_copy_num = (TextView) findViewById(R.id.tv_copy_num);
		ll_file = (LinearLayout) findViewById(R.id.ll_file);

		tv_finish_time_desc = (TextView) findViewById(R.id.tv_finish_time_desc);
		tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
		tv_executer_desc = (TextView) findViewById(R.id.tv_executer_desc);
		tv_executer_name = (TextView) findViewById(R.id.tv_executer_name);
		tv_executer_title = (TextView) findViewById(R.id.tv_executer_title);

		ll_upload = (LinearLayout) findViewById(R.id.ll_upload);

		tv_upload = (TextView) findViewById(R.id.tv_upload);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
	}

}
