package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.BqqExcuteTaskResult;
import com.mellania.ejianli.bean.BqqExcuteTaskResult.BqqExcuteTask;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleBackView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the executors of one task and lets the user assigned as post2 confirm the task while it is
 * still unfinished.
 */
public class BqqExcuteConditionListActivity extends BaseActivity {
	private String bqq_task_id;
	private String post2;
	private ListView lv;
	private String userId;
	private MyAdapter adapter;
	private List<BqqExcuteTask> list;
	private Button bt_confirm;
	private boolean isFinish = false;
	private String bqq_task_name;
	private String bqq_main_task_id;
	private final int TO_DETAILS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.bqq_urgency_excute_condition_list);
		// Keep this order. fetchIntent supplies bqq_task_id and initDatas supplies userId, and
		// both are read by the request that getDatas starts. bindViews must run before
		// bindListeners because the listeners attach to lv and bt_confirm.
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		bqq_task_id = intent.getStringExtra("bqq_task_id");
		post2 = intent.getStringExtra("post2");
		isFinish = intent.getBooleanExtra("isFinish", false);
		bqq_task_name = intent.getStringExtra("bqq_task_name");
		bqq_main_task_id = intent.getStringExtra("bqq_main_task_id");
	}

	private void initDatas() {
		setBaseTitle("任务列表");
		userId = SpUtils.getInstance(context).getString("user_id", "");

	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BqqExcuteTask bqqExcuteTask = list.get(position);
				Intent intent = new Intent(context,
						BqqExcuteConditionDetailsActivity.class);
				intent.putExtra("bqq_task_user_id", bqqExcuteTask.bqq_task_user_id);
				intent.putExtra("bqq_task_name", bqq_task_name);
				intent.putExtra("bqq_main_task_id", bqq_main_task_id);
				// TO_DETAILS lets onActivityResult reload the list when the details screen returns
				// RESULT_OK.
				startActivityForResult(intent, TO_DETAILS);
			}
		});
		
		bt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submit();
			}
		});
	}

	private void bindViews() {
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		lv = (ListView) findViewById(R.id.lv);
	}

	private void submit(){
		final Dialog dialog = Util.createProgressDialog(context,"正在提交...");
		dialog.show();
		final String token = SpUtils.getInstance(this).get("token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<>();
		map.put("bqq_task_id",bqq_task_id);
		// is_reject is fixed at "0", so this screen only sends confirmations.
		map.put("is_reject","0");
		// Both lists stay empty, so the multipart request carries form fields only and no files.
		List<String> paths = new ArrayList<>();
		List<String> names = new ArrayList<>();
		RequestQueue mQueue = Volley.newRequestQueue(context);
		mQueue.add(new MultipartRequest(ConstantUtils.postConfirmBqqTask, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortgmsg(context,"请检查网络连接是否异常");
				dialog.dismiss();
			}
		}, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				UtilLog.e("tag","返回的结果"+s);
				// The dialog is dismissed before parsing, so it closes even when the body is not
				// valid JSON.
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(s.toString());
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode arrives as a string. 200 returns RESULT_OK so the caller can
					// refresh, and any other code shows the server's msg.
					switch (Integer.parseInt(errcode)) {
						case 200:
							setResult(RESULT_OK);
							finish();
							break;

						default:
							Toast.makeText(context,msg,2000).show();
							break;
					}
				}catch (Exception e){

				}

			}
		}, paths, names, map){
			// The token travels in the Authorization header that Volley sends with this request.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				headers.put("Authorization", token);
				return headers;
			}
		});
	}
	private void getDatas() {
		final String token = SpUtils.getInstance(this).get("token", null);
		loadStart();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("bqq_task_id",bqq_task_id);
		params.addQueryStringParameter("executor_level","1");
		utils.send(HttpRequest.HttpMethod.GET,
				ConstantUtils.getBqqTaskUsers, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						Toast.makeText(context,
								"请检查网络是否连接，然后重试", 2000).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							JSONObject obj = new JSONObject(info.result);
							String errcode = obj.getString("errcode");
							String msg = obj.getString("msg");

							UtilLog.e("tag", info.result);

							if (Integer.parseInt(errcode) == 200) {
								String json = info.result;
								loadSuccess();
								// The task list arrives as JSON inside the "msg" field, not as the
								// whole response body.
								BqqExcuteTaskResult baseResult = JsonUtils.ToGson(msg,
										BqqExcuteTaskResult.class);
								list = baseResult.taskUsers;
								// A null or empty list shows the no-data state and installs no
								// adapter.
								if(list!=null&& list.size()!=0){
									adapter = new MyAdapter(context, list);
									lv.setAdapter(adapter);
									// The confirm button appears only for an unfinished task whose
									// post2 matches the signed-in user. userId defaults to "", so
									// it is never null. A missing post2 extra simply keeps the
									// button hidden.
									if(!isFinish&& userId.equals(post2)) {
										bt_confirm.setVisibility(View.VISIBLE);
									}else{
										bt_confirm.setVisibility(View.GONE);
									}
								}else{
									loadNoData();
								}


							} else {
								loadNonet();
								Toast.makeText(context,
										msg, 2000).show();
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
		// Re-runs the same request after a network or server error.
		getDatas();
	}

	/**
	 * Renders one row per executor with the name, the title, and a time that depends on the finish
	 * state.
	 */
	class MyAdapter extends BaseListAdapter<BqqExcuteTask> {

		public MyAdapter(Context context, List<BqqExcuteTask> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are recycled through the ViewHolder tag. Every branch below therefore sets cbv
			// visibility and the time label, so a reused row never keeps a previous row's state.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_bqq_list, null);

				viewHolder = new ViewHolder();

				viewHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.tv_assiner_name = (TextView) convertView
						.findViewById(R.id.tv_assiner_name);
				viewHolder.tv_leve = (TextView) convertView
						.findViewById(R.id.tv_leve);
				viewHolder.tv_finish_time = (TextView) convertView
						.findViewById(R.id.tv_finish_time);
				viewHolder.tv_state = (TextView) convertView
						.findViewById(R.id.tv_state);
				viewHolder.cbv = (CircleBackView) convertView
						.findViewById(R.id.cbv);
				viewHolder.tv_time_tag = (TextView) convertView
						.findViewById(R.id.tv_time_tag);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			BqqExcuteTaskResult.BqqExcuteTask bean = list.get(position);
			viewHolder.tv_assiner_name.setText(bean.executor_name);
			viewHolder.tv_leve.setText(bean.executor_title);

				viewHolder.tv_finish_time.setText(TimeTools
						.parseTimeYmd(bean.assign_time));

				// 未完成
				if (bean.is_finish == 0) {
					viewHolder.tv_state.setText("执行中");
					// The marker appears only on running tasks that belong to the signed-in user.
					if (userId.equals(bean.executor_id)) {
						viewHolder.cbv.setVisibility(View.VISIBLE);
					} else {
						viewHolder.cbv.setVisibility(View.GONE);
					}

					viewHolder.tv_time_tag.setText("分配时间:");
					viewHolder.tv_finish_time.setText(TimeTools
							.parseTimeYmd(bean.assign_time));

				} else if (bean.is_finish==1) {
					viewHolder.tv_state.setText("已完成");
					viewHolder.cbv.setVisibility(View.GONE);
					viewHolder.tv_time_tag.setText("完成时间:");
					viewHolder.tv_finish_time.setText(TimeTools
							.parseTimeYmd(bean.finish_time));
				} else {
					viewHolder.tv_state.setText("被驳回");
					viewHolder.cbv.setVisibility(View.GONE);
					viewHolder.tv_time_tag.setText("分配时间:");
					viewHolder.tv_finish_time.setText(TimeTools
							.parseTimeYmd(bean.assign_time));
				}

			return convertView;
		}

		class ViewHolder {
			public TextView tv_title, tv_assiner_name, tv_leve, tv_time_tag,
					tv_finish_time, tv_state;
			public CircleBackView cbv;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==TO_DETAILS&&resultCode==RESULT_OK){
			getDatas();
		}

	}

}
