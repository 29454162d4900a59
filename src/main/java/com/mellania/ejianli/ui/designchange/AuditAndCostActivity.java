package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetBqqSeq1Task;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核和预算的界面
 * 
 * 
 */
public class AuditAndCostActivity extends BaseActivity {

	private final int ASSIGN_TASK = 1;// 分配任务
	private final int TASK_LIST = 2;
	private ImageView iv_communicate;
	private EditText et_content;
	private TextView tv_time;
	private MyListView mlv_history;
	private TextView tv_submit;
	private TextView tv_stop;
	private TextView tv_confirm;
	private TextView tv_text_num;
	private RelativeLayout rl_caozuo;
	private LinearLayout ll_post2;
	private LinearLayout ll_post3;
	private TextView tv_reject;
	private TextView tv_agree;
	private LinearLayout ll_communicate;
	private String bqq_task_id;
	private String token;
	private String localUserId;
	private String finish_post;
	private String pager_name;
	private GetBqqSeq1Task.Task task;
	private String project_group_id;
	private RelativeLayout rl_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_audit_and_cost);
		setBaseTitle("变更详情");
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();

	}

	/**
	 * 网络获取数据
	 */
	private void getData() {
		// The task id goes in the URL path, so fetchIntent must have run before this request is
		// sent.
		String getBqqSeq1TaskUrl = ConstantUtils.getBqqSeq1Task + "/" + bqq_task_id;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		HttpUtils utils = new HttpUtils();
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, getBqqSeq1TaskUrl, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("getBqqSeq1Task", responseInfo.result.toString());
				loadSuccess();
				try {
					// On errcode "200", "msg" holds the task JSON itself. Any other errcode shows
					// the no-network state. A body that fails to parse is only logged, after
					// loadSuccess has already run.
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						GetBqqSeq1Task getBqqSeq1Task = JsonUtils.ToGson(msg, GetBqqSeq1Task.class);
						// A response without a task shows the empty state, and parseData never
						// runs with task null.
						if (getBqqSeq1Task.task != null) {
							task = getBqqSeq1Task.task;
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

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("getBqqSeq1Task", msg);
				loadNonet();
			}
		});
	}

	/**
	 * 解析GetBqqSeq1Task数据
	 */
	private void parseData() {
		HistoryAdapter adapter = new HistoryAdapter();
		mlv_history.setAdapter(adapter);
		// Focus moves onto the communicate icon so the text field does not take focus when the
		// data loads.
		iv_communicate.setFocusable(true);
		iv_communicate.setFocusableInTouchMode(true);
		iv_communicate.requestFocus();
		Log.i("task", task.post1 + "--" + task.post2 + "--" + task.post3 + "--" + finish_post + "--" + localUserId);
		// 设置按钮显示隐藏
		if (task.post1 != null && task.post1.equals(localUserId) && finish_post.equals("0")) {
			rl_caozuo.setVisibility(View.VISIBLE);
			ll_post2.setVisibility(View.GONE);
			ll_post3.setVisibility(View.GONE);
			tv_submit.setVisibility(View.GONE);
			et_content.setEnabled(true);
		} else if (task.post2 != null && task.post2.equals(localUserId) && finish_post.equals("1")) {
			rl_caozuo.setVisibility(View.VISIBLE);
			ll_post2.setVisibility(View.VISIBLE);
			ll_post3.setVisibility(View.GONE);
			tv_submit.setVisibility(View.GONE);
			et_content.setEnabled(true);
		} else if (task.post3 != null && task.post3.equals(localUserId) && finish_post.equals("2")) {
			rl_caozuo.setVisibility(View.VISIBLE);
			ll_post2.setVisibility(View.GONE);
			ll_post3.setVisibility(View.VISIBLE);
			tv_submit.setVisibility(View.GONE);
			et_content.setEnabled(true);
		} else if (finish_post.equals("3") && task.post3_status != null && task.post3_status.equals("2")) {
			rl_caozuo.setVisibility(View.VISIBLE);
			ll_post2.setVisibility(View.GONE);
			ll_post3.setVisibility(View.GONE);
			tv_submit.setVisibility(View.VISIBLE);
			et_content.setEnabled(true);
		} else {
			et_content.setEnabled(false);
			rl_caozuo.setVisibility(View.GONE);
		}

		// This label must match the branches in onRight2Click: task_assign "1" leads to sub-tasks,
		// and post1 leads to assignment. Here post3 never gets the sub-task label, and "分配" needs
		// finish_post "0".
		if (task.task_assign != null && task.task_assign.equals("1") && !localUserId.equals(task.post3)) {
			setRight2Text("子任务");
		} else if (localUserId.equals(task.post1) && finish_post.equals("0")) {
			setRight2Text("分配");
		}
		// Status "2" or "3" hides the text area. Any other status shows it.
		if (task.status.equals("2") || task.status.equals("3")) {
			rl_text.setVisibility(View.GONE);
		} else {
			rl_text.setVisibility(View.VISIBLE);
		}

	}

	private void bindListener() {
		iv_communicate.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		tv_stop.setOnClickListener(this);
		et_content.addTextChangedListener(textWatcher);
		tv_reject.setOnClickListener(this);
		tv_agree.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_communicate:
			// names and ids are parallel lists in post1, post2, post3 order. heads is sent empty.
			List<String> heads = new ArrayList<String>();
			List<String> names = new ArrayList<String>();
			List<String> ids = new ArrayList<String>();
			names.add(task.post1_name);
			names.add(task.post2_name);
			names.add(task.post3_name);
			ids.add(task.post1);
			ids.add(task.post2);
			ids.add(task.post3);
			Intent intent = new Intent(context, CommunicateListActivity.class);
			intent.putExtra("heads", (ArrayList<String>) heads);
			intent.putExtra("names", (ArrayList<String>) names);
			intent.putExtra("ids", (ArrayList<String>) ids);
			intent.putExtra("pager_name", "变洽签" + pager_name);
			startActivity(intent);
			break;
		case R.id.tv_confirm:
			// A critical task ("1") confirms with opt 2 straight away. Otherwise a dialog lets the
			// user choose opt 2 or opt 1.
			if (null != task && "1".equals(task.critical)) {// 确认
				suspension(et_content.getText().toString(), 2);
			} else {
				showConFirmPW();
			}
			break;
		case R.id.tv_submit:
			suspension(et_content.getText().toString(), 1);
			break;
		// Stop and reject both send opt 3. Submit and agree both send opt 1.
		case R.id.tv_stop:
			suspension(et_content.getText().toString(), 3);
			break;
		case R.id.tv_reject:
			suspension(et_content.getText().toString(), 3);
			break;
		case R.id.tv_agree:
			suspension(et_content.getText().toString(), 1);
			break;
		}

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();

	}

	@Override
	public void onRight2Click() {
		super.onRight2Click();
		// task_assign "1" opens the sub-task details. Otherwise only post1 can open the assignment
		// screen.
		if (task.task_assign != null && task.task_assign.equals("1")) {
			Intent intent = new Intent(context, ImplementationDetailsActivity.class);
			intent.putExtra("bqq_task_id", task.bqq_task_id);
			intent.putExtra("project_group_id", project_group_id);
			intent.putExtra("bqq_main_task_id", task.bqq_main_task_id);
			intent.putExtra("status", task.status + "");
			intent.putExtra("finish_post", finish_post + "");
			intent.putExtra("post2", task.post2 + "");
			intent.putExtra("bqq_task_name", task.main_name + "--" + task.name);
			intent.putExtra("critical", task.critical);
			intent.putExtra("post1", task.post1);
			startActivityForResult(intent, TASK_LIST);// 查看详细
		} else if (localUserId.equals(task.post1)) {
			Intent intent = new Intent(context, AssignChangeTaskActivity.class);
			intent.putExtra("bqq_task_id", task.bqq_task_id);
			intent.putExtra("project_group_id", project_group_id);
			// critical is added only when it is "0". For any other value the extra is missing
			// altogether.
			if (task.critical.equals("0")) {// 仅非关键任务传 critical
				intent.putExtra("critical", task.critical);
			}
			intent.putExtra("unitKind", "1,7,8,16");
			startActivityForResult(intent, ASSIGN_TASK);// 分配部门
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens trigger a full reload, and only when they return RESULT_OK.
		if (resultCode == RESULT_OK) {
			if (requestCode == ASSIGN_TASK) {
				getData();
			} else if (requestCode == TASK_LIST) {
				getData();
			}
		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	/**
	 * 是否通知弹出框
	 */
	private void showConFirmPW() {
		// The first listener sends opt 2 and the second sends opt 1.
		Util.showDialog(context, "是否通知施工方", "否", "是", new DialogButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				suspension(et_content.getText().toString(), 2);
			}
		}, new DialogButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				suspension(et_content.getText().toString(), 1);
			}
		});
	}

	/**
	 * opt is 1 or 2 to confirm and 3 to stop or reject. The content is required in every case.
	 */
	private void suspension(String content, int opt) {
		String executeBqqSeq1TaskUrl = ConstantUtils.executeBqqSeq1Task;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("bqq_task_id", bqq_task_id);
		map.put("opt", opt + "");
		// Empty content is rejected before the progress dialog opens, so no request is sent.
		if (StringUtil.isNullOrEmpty(content)) {
			ToastUtils.shortgmsg(context, "原因不能为空");
			return;
		}
		map.put("content", content);
		Util.printMap(map);
		Gson gson = new Gson();
		try {
			// The body is JSON: bqq_task_id, opt as a string, and content.
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		final Dialog dialog = Util.createProgressDialog(context, "正在操作...");
		dialog.show();
		utils.send(HttpRequest.HttpMethod.PUT, executeBqqSeq1TaskUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.imgmsg(context, msg, false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("", responseInfo.result.toString());
				dialog.dismiss();
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						String string;
						// The success text depends on opt: 1 or 2 gives "确认成功", anything else
						// "中止成功". Both close the screen.
						if (opt == 1 || opt == 2) {
							string = "确认成功";
						} else {
							string = "中止成功";
						}
						ToastUtils.imgmsg(context, string, true);
						finish();
					} else {
						ToastUtils.imgmsg(context, msg, false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	private void bindViews() {
		iv_communicate = (ImageView) findViewById(R.id.iv_communicate);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		mlv_history = (MyListView) findViewById(R.id.mlv_history);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_stop = (TextView) findViewById(R.id.tv_stop);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_text_num = (TextView) findViewById(R.id.tv_text_num);
		rl_caozuo = (RelativeLayout) findViewById(R.id.rl_caozuo);
		ll_post2 = (LinearLayout) findViewById(R.id.ll_post2);
		ll_post3 = (LinearLayout) findViewById(R.id.ll_post3);
		tv_reject = (TextView) findViewById(R.id.tv_reject);
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		ll_communicate = (LinearLayout) findViewById(R.id.ll_communicate);
		rl_text = (RelativeLayout) findViewById(R.id.rl_text);
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		bqq_task_id = intent.getStringExtra("bqq_task_id");
		finish_post = intent.getStringExtra("finish_post");
		pager_name = intent.getStringExtra("pager_name");
		// token, user_id and project_group_id come from stored preferences and default to null.
		token = SpUtils.getInstance(context).get("token", null);
		localUserId = SpUtils.getInstance(context).get("user_id", null);
		project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
	}

	private void initData() {

	}

	/**
	 * 历史变更签记录适配器
	 * 
	 */
	private class HistoryAdapter extends BaseAdapter {

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Even rows use the left layout and odd rows the right. The type count of 2 keeps
			// recycled views on the matching layout.
			return position % 2;
		}

		@Override
		public int getCount() {
			// Only set after parseData, so task and its replys are non-null by then.
			return task.replys.size();
		}

		@Override
		public Object getItem(int position) {
			return task.replys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			int type = getItemViewType(position);
			if (convertView == null) {
				holder = new ViewHolder();
				if (type == 0) {
					view = View.inflate(context, R.layout.item_audit_cost_left, null);
				} else {
					view = View.inflate(context, R.layout.item_audit_cost_right, null);
				}
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
				holder.iv_reason = (ImageView) view.findViewById(R.id.iv_reason);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_name.setText(task.replys.get(position).name);
			holder.tv_time.setText(TimeTools.parseTimeBar(task.replys.get(position).time));
			holder.tv_content.setText(task.replys.get(position).content);
			Log.i("opt", task.task_post3 + "--" + task.replys.get(position).opt + "--" + task.replys.get(position).user_id);
			// The reason icon shows only on opt "3" replies written by the user in task_post3.
			if (task.replys.get(position).opt != null && task.replys.get(position).opt.equals("3") && task.task_post3 != null
					&& task.replys.get(position).user_id.equals(task.task_post3)) {
				holder.iv_reason.setVisibility(View.VISIBLE);
			} else {
				holder.iv_reason.setVisibility(View.GONE);
			}
			return view;
		}

	}

	static class ViewHolder {
		public ImageView iv_reason;
		public TextView tv_content;
		public TextView tv_time;
		public TextView tv_name;
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			int tempSelection = et_content.getText().length();
			// Shows the characters remaining out of 100, e.g. 30 typed gives "70".
			tv_text_num.setText(100 - tempSelection + "");
		}
	};
}
