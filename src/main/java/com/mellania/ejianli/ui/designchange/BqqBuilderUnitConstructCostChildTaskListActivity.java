package com.mellania.ejianli.ui.designchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.BqqExcuteTaskResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleBackView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班前前--->施工方--->班前前任务列表详情--->点击子任务--->子任务列表activity
 */
public class BqqBuilderUnitConstructCostChildTaskListActivity extends BaseActivity {
	private String bqq_task_id;// 班前计划id
	private String applicant;// 班前计划申请人/发布人
	private String applicant_unit_id;// 班前计划申请单位/发布单位
	private String userId;
	private String bqq_task_name;
	private ListView lv;
	private MyAdapter adapter;
	private List<BqqExcuteTaskResult.BqqExcuteTask> list;
	private List<String> userIdList = new ArrayList<String>();

	// 子页面请求码
	private final int TO_DETAILS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);

		// Order matters: the ids from the intent and userId must be set before getDatas builds the
		// query and compares users, and lv must exist before listeners attach.
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();

		getDatas();

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		bqq_task_id = intent.getStringExtra("bqq_task_id");
		applicant_unit_id = intent.getStringExtra("applicant_unit_id");
		applicant = intent.getStringExtra("applicant");
		bqq_task_name = intent.getStringExtra("bqq_task_name");
	}

	private void initDatas() {
		setBaseTitle("执行列表");
		// Defaults to "" so the later userId.equals(...) checks compare against an empty id
		// instead of calling a method on null.
		userId = SpUtils.getInstance(context).getString("user_id", "");
	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes list directly, which getDatas replaces on each successful load.
				BqqExcuteTaskResult.BqqExcuteTask task = list.get(position);
				
				Intent intent = new Intent(context, BqqBuilderUnitConstructCostChildTaskDetailsActivity.class);
				intent.putExtra("bqq_task_user_id", task.bqq_task_user_id);
				intent.putExtra("applicant", applicant);
				intent.putExtra("bqq_task_name", bqq_task_name);
				
				startActivityForResult(intent, TO_DETAILS);
			}
		});
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent = new Intent(BqqBuilderUnitConstructCostChildTaskListActivity.this,
				BqqBuilderUnitConstructCostChildTaskAssignActivity.class);
		intent.putExtra("bqq_task_id", bqq_task_id);
		intent.putExtra("applicant_unit_id", applicant_unit_id);
		// The current executor ids go to the assign screen. The ArrayList field passes as a
		// Serializable extra.
		intent.putExtra("userIdList", (Serializable) userIdList);
		startActivityForResult(intent, 0);
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	class MyAdapter extends BaseListAdapter<BqqExcuteTaskResult.BqqExcuteTask> {

		public MyAdapter(Context context, List<BqqExcuteTaskResult.BqqExcuteTask> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_bqq_list, null);
				holder = new ViewHolder();
				holder.tv_assiner_name = (TextView) convertView.findViewById(R.id.tv_assiner_name);
				holder.tv_leve = (TextView) convertView.findViewById(R.id.tv_leve);
				holder.tv_time_tag = (TextView) convertView.findViewById(R.id.tv_time_tag);
				holder.tv_finish_time = (TextView) convertView.findViewById(R.id.tv_finish_time);
				holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
				holder.cbv = (CircleBackView) convertView.findViewById(R.id.cbv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BqqExcuteTaskResult.BqqExcuteTask task = list.get(position);
			holder.tv_assiner_name.setText(task.executor_name);
			holder.tv_leve.setText(task.executor_title);
			// is_finish 0 means running, 1 means finished, and any other value is shown as
			// rejected. Rejected rows show the assign time, as running rows do.
			if (task.is_finish == 0) {
				holder.tv_state.setText("执行中");
				// The circle marker appears only on a running task whose executor is the logged-in
				// user.
				if (userId.equals(task.executor_id)) {
					holder.cbv.setVisibility(View.VISIBLE);
				} else {
					holder.cbv.setVisibility(View.GONE);
				}

				holder.tv_time_tag.setText("分配时间:");
				holder.tv_finish_time.setText(TimeTools.parseTimeYmd(task.assign_time));
			} else if (task.is_finish == 1) {
				holder.tv_state.setText("已完成");
				holder.cbv.setVisibility(View.GONE);

				holder.tv_time_tag.setText("完成时间:");
				holder.tv_finish_time.setText(TimeTools.parseTimeYmd(task.finish_time));
			} else {
				holder.tv_state.setText("被驳回");
				holder.cbv.setVisibility(View.GONE);

				holder.tv_time_tag.setText("分配时间:");
				holder.tv_finish_time.setText(TimeTools.parseTimeYmd(task.assign_time));
			}
			return convertView;
		}

		class ViewHolder {
			public TextView tv_assiner_name;
			public TextView tv_leve;
			public TextView tv_time_tag;
			public TextView tv_finish_time;
			public TextView tv_state;
			public CircleBackView cbv;
		}

	}

	private void getDatas() {
		String token = SpUtils.getInstance(this).get("token", null);// 用户认证
		loadStart();

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("bqq_task_id", bqq_task_id);
		// 施工单位一级执行人
		params.addQueryStringParameter("executor_level", "0");

		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBqqTaskUsers, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				Toast.makeText(context, "请检查网络是否连接，然后重试", 2000).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (Integer.parseInt(errcode) == 200) {
						String result = responseInfo.result;
						loadSuccess();
						// The payload is the "msg" field parsed as its own JSON string, not the
						// whole response.
						BqqExcuteTaskResult bqqTask = JsonUtils.ToGson(msg, BqqExcuteTaskResult.class);
						list = bqqTask.taskUsers;

						// An empty or missing list shows the no-data view and leaves the adapter
						// unset.
						if (list != null && list.size() > 0) {
							adapter = new MyAdapter(context, list);
							lv.setAdapter(adapter);
							for (BqqExcuteTaskResult.BqqExcuteTask taskUser : list) {
								userIdList.add(taskUser.executor_id);
							}
						} else {
							loadNoData();
						}

						// Only the applicant of the plan gets the add button, which opens the
						// assign screen through onRight1Click.
						if (userId.equals(applicant)) {
							setRight1ResouceId(R.drawable.addtitlebar);
						}
					} else {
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
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens are started with request code 0, so this matches a return from
		// either. The list reloads only when the child reports RESULT_OK.
		if (requestCode == TO_DETAILS && resultCode == RESULT_OK) {
			getDatas();
			return;
		}
	}

}
