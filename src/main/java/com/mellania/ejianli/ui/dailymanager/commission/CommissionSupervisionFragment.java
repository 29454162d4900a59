package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.CommissionJLBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.ExecuteTaskActivity;
import com.mellania.ejianli.ui.jlhl.task.ExecuteTaskResultDetailsActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExecuteTaskActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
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
 * 质量监督管理Fragment
 */
public class CommissionSupervisionFragment extends BaseFragment implements XListView.IXListViewListener {
	View view;
	private XListView xListView;
	private MyAdapter adapter;
	/**
	 * Pages are 1-based, and page 1 drives the full-screen load states.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;
	private List<CommissionJLBean.TaskBean> taskList = new ArrayList<>();

	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
		bindViews();
		bindListener();
		return view;
	}

	private void bindViews() {
		xListView = (XListView) view.findViewById(R.id.xlv_base);
	}

	private void bindListener() {
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the list's header row, so only positions from 1 up are rows, and a
				// row's index in taskList is position - 1.
				if (position >= 1) {
					int allPosition = position - 1;
					Intent intent;
					// These branches follow the same status order as the label in getItemView.
					// Keep both in step so a row opens the screen that matches its label.
					if ("0".equals(taskList.get(allPosition).is_finish) && "0".equals(taskList.get(allPosition).manager_confirmed)) {
						if (Util.isCurrentUnitIsShigongfang(context)) {
							intent = new Intent(context, com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExecuteTaskActivity.class);
							intent.putExtra("from", "施工质量管理-待签字");
						} else {
							intent = new Intent(context, ExecuteTaskActivity.class);
							intent.putExtra("from", "监理质量管理-待签字");
						}
						intent.putExtra("userTaskId", taskList.get(allPosition).user_task_id);
						intent.putExtra("project_task_id", taskList.get(allPosition).project_task_id + "");
						intent.putExtra("codeName", taskList.get(allPosition).code_name);
						// Stored under "project_id" before launching, so the value is in place
						// when the next screen starts.
						SpUtils.getInstance(context).save("project_id", taskList.get(allPosition).project_id);
						startActivity(intent);

					} else if ("1".equals(taskList.get(allPosition).is_finish) && "0".equals(taskList.get(allPosition).manager_confirmed)) {
						//待负责人确认
						intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
						intent.putExtra("isConfirmTask", true);
						intent.putExtra("project_task_id", taskList.get(allPosition).project_task_id + "");
						startActivity(intent);
					} else if ("0".equals(taskList.get(allPosition).required_doc_status)) {
						//待审批 的资料确认
						intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
						intent.putExtra("isZiliaoConfirm", true);
						intent.putExtra("project_task_id", taskList.get(allPosition).project_task_id + "");
						startActivity(intent);
					} else if ("2".equals(taskList.get(allPosition).required_doc_status)) {
						//已退回  的资料确认
						intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
						intent.putExtra("isZiliaoConfirm", true);
						intent.putExtra("project_task_id", taskList.get(allPosition).project_task_id + "");
						startActivity(intent);
					}
				}

			}
		});
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the fragment. pageIndex is reset here, so the list is
		// reloaded from the first page.
		pageIndex = 1;
		xListView.setPullLoadEnable(true);
		getDatas();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		// Re-enables load-more, which the last page turns off.
		xListView.setPullLoadEnable(true);
		getDatas();

	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		getDatas();

	}

	private void getDatas() {

		// The full-screen loading state applies only to the first page. Later pages use the list
		// footer.
		if (pageIndex == 1) {
			loadStart();
		}
		HttpUtils utils = new HttpUtils();
		final RequestParams params = new RequestParams();
		SpUtils sp = SpUtils.getInstance(context.getApplicationContext());
		String token = sp.get("token", null);
		String userLevel = sp.get("userlevel", null);
		String project_group_id = sp.get("project_group_id", null);
		params.addHeader("Authorization", token);
		// && binds tighter than ||, so the current unit being Shigongfang passes on its own, while
		// the Jianli unit passes only with userlevel "2" or "3".
		if (("2".equals(userLevel) || "3".equals(userLevel))
				&& Util.isCurrentUnitIsJianli(activity) || Util.isCurrentUnitIsShigongfang(activity)) {
			String requestUrl = ConstantUtils.getBLJLTaskLists;
			params.addQueryStringParameter("project_group_id", project_group_id + "");
			params.addQueryStringParameter("pageIndex", pageIndex + "");
			params.addQueryStringParameter("pageSize", pageSize + "");
			utils.send(HttpRequest.HttpMethod.GET, requestUrl, params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFailure(HttpException exception, String msg) {
					if (pageIndex == 1) {
						loadNonet();
						Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
					} else {
						// Undoes the increment made in onLoadMore, so the next pull asks for the
						// same page again.
						pageIndex--;
						Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
						xListView.stopLoadMore();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
					JSONObject obj;
					try {
						obj = new JSONObject(result.result);
						String errcode = obj.getString("errcode");
						String msg = obj.getString("msg");
						UtilLog.e("tag", result.result);
						if (Integer.parseInt(errcode) == 200) {
							Gson gson = new Gson();
							CommissionJLBean jlBean = gson.fromJson(msg, CommissionJLBean.class);
							totalPage = jlBean.totalPage;
							// Page 1 replaces the list and adapter. Later pages append to taskList
							// and rely on the adapter built here.
							if (pageIndex == 1) {
								if (jlBean.tasks != null && jlBean.tasks.size() > 0) {
									taskList = jlBean.tasks;
									adapter = new MyAdapter(context, taskList);
									xListView.setAdapter(adapter);
									loadSuccess();
									xListView.stopRefresh();
								} else {
									loadNoData();
								}
							} else {
								if (jlBean.tasks != null) {
									taskList.addAll(jlBean.tasks);
								}
								adapter.notifyDataSetChanged();
							}
							xListView.stopLoadMore();
							// This also holds when totalPage is 0, so load-more stays off until
							// onRefresh turns it back on.
							if (pageIndex >= totalPage) {
								xListView.setPullLoadFinish();
								xListView.setPullLoadEnable(false);// 不在加载更多
							}

						} else {
							if (pageIndex == 1) {
								loadNonet();
							} else {
								// Same rollback as in onFailure: a failed later page leaves
								// pageIndex at the last page that loaded.
								pageIndex--;
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
								xListView.stopLoadMore();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		} else {
			loadNoData();
		}

	}

	/**
	 * Adapter for task rows. Each row shows a status label, an overdue mark, inspection, signature
	 * and seal progress, and the current operators.
	 */
	class MyAdapter extends BaseListAdapter<CommissionJLBean.TaskBean> {

		public MyAdapter(Context context, List<CommissionJLBean.TaskBean> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_commission_supervision, null);
				holder = new ViewHolder();
				holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
				holder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
				holder.iv_cancel_assign = (ImageView) convertView.findViewById(R.id.iv_cancel_assign);
				holder.tv_state_right = (TextView) convertView.findViewById(R.id.tv_state_right);
				holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
				holder.tv_sign_count = (TextView) convertView.findViewById(R.id.tv_sign_count);
				holder.tv_sign_seal = (TextView) convertView.findViewById(R.id.tv_sign_seal);
				holder.tv_operate_name = (TextView) convertView.findViewById(R.id.tv_operate_name);
				holder.iv_yuqi_sign = (ImageView) convertView.findViewById(R.id.iv_yuqi_sign);
				holder.iv_important = (ImageView) convertView.findViewById(R.id.iv_important);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final CommissionJLBean.TaskBean taskBean = list.get(position);
			holder.tv_code.setText("节点：" + taskBean.code_name);
			holder.tv_project_name.setText("单位工程：" + taskBean.project_name);
			holder.tv_name.setText(taskBean.name + "");
			holder.tv_user_name.setText("主责人：" + taskBean.user_name);

			// Rows are recycled, so each branch sets both visibility and listener state.
			if (taskBean.canCancelAssign) {
				//需要进行撤销分派
				holder.iv_cancel_assign.setVisibility(View.VISIBLE);
				holder.iv_cancel_assign.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is the adapter index captured when this row was bound. It is
						// passed through unchanged so the removal after a successful cancel
						// matches this row.
						CommissionSupervisionFragment.this.getLocationOperate("1",taskBean.project_task_id+"",position);
					}
				});
			}else{
				holder.iv_cancel_assign.setVisibility(View.GONE);
			}


			if ("0".equals(taskBean.is_finish) && "0".equals(taskBean.manager_confirmed)) {
				holder.tv_status.setText("待执行");
				holder.tv_status.setBackgroundColor(Color.parseColor("#2CBBAC"));
			} else if ("1".equals(taskBean.is_finish) && "0".equals(taskBean.manager_confirmed)) {
				//待负责人确认
				holder.tv_status.setText("待确认");
				holder.tv_status.setBackgroundColor(Color.parseColor("#86B383"));
			} else if ("0".equals(taskBean.required_doc_status)) {
				//待审批 的资料确认
				holder.tv_status.setBackgroundColor(Color.parseColor("#86B383"));
				holder.tv_status.setText("资料更改待确认");
			} else if ("2".equals(taskBean.required_doc_status)) {
				//已退回  的资料确认
				holder.tv_status.setBackgroundColor(Color.parseColor("#DC7A1B"));
				holder.tv_status.setText("资料欠缺");
			} else {
				holder.tv_status.setText("");
				holder.tv_status.setBackgroundColor(Color.TRANSPARENT);
			}

			// expected_end_time and the finish times are epoch seconds held as decimal strings.
			// Integer.parseInt throws on null, empty or non-numeric values. The overdue mark shows
			// when the current time in seconds has passed the expected end.
			if (taskBean.is_finish.equals("0")) {
				//该任务没有完成，显示预期完成时间
				holder.tv_time.setText("预计完成时间:" + TimeTools.parseTimeYmd(taskBean.expected_end_time));
				if (System.currentTimeMillis() / 1000 > Integer.parseInt(taskBean.expected_end_time)) {
					holder.iv_yuqi_sign.setVisibility(View.VISIBLE);
				} else {
					holder.iv_yuqi_sign.setVisibility(View.INVISIBLE);

				}

			} else {

				//已完成显示实际完成时间
				if (Util.isCurrentUnitIsShigongfang(activity)) {
					// The Shigongfang unit prefers real_finish_time and falls back to finish_time.
					// Other units use the reverse order below. The shown date always comes from
					// real_finish_time.
					String time = !StringUtil.isNullOrEmpty(taskBean.real_finish_time) ? taskBean.real_finish_time : taskBean.finish_time;
					int realTime = Integer.parseInt(time);
					int expectTime = Integer.parseInt(taskBean.expected_end_time);
					if (realTime > expectTime) {
						holder.iv_yuqi_sign.setVisibility(View.VISIBLE);
					} else {
						holder.iv_yuqi_sign.setVisibility(View.GONE);
					}
					holder.tv_time.setText("完成时间:" + TimeTools.parseTimeYmd(taskBean.real_finish_time));

				} else {

					String time = !StringUtil.isNullOrEmpty(taskBean.finish_time) ? taskBean.finish_time : taskBean.real_finish_time;
					int realTime = Integer.parseInt(time);
					int expectTime = Integer.parseInt(taskBean.expected_end_time);
					if (realTime > expectTime) {
						//超出预计完成时间
						holder.iv_yuqi_sign.setVisibility(View.VISIBLE);
					} else {
						holder.iv_yuqi_sign.setVisibility(View.GONE);
					}
					holder.tv_time.setText("完成时间:" + TimeTools.parseTimeYmd(taskBean.real_finish_time));


				}
			}



			// Statuses 1 and 3 share the same "报验中" label and style. Any other value besides 2
			// hides the badge.
			if (taskBean.inspection_status == 1 || taskBean.inspection_status == 3) {
				holder.tv_state_right.setVisibility(View.VISIBLE);
				holder.tv_state_right.setText("报验中");
				holder.tv_state_right.setBackgroundResource(R.drawable.state_sgby_byz);
			} else if (taskBean.inspection_status == 2) {
				holder.tv_state_right.setVisibility(View.VISIBLE);
				holder.tv_state_right.setText("已报验");
				holder.tv_state_right.setBackgroundResource(R.drawable.state_sgby_yby);
			} else {
				holder.tv_state_right.setVisibility(View.GONE);
			}

			if (taskBean.signInfo != null && taskBean.signInfo.signTotal != 0) {
				//该任务需要签字
				holder.tv_sign_count.setVisibility(View.VISIBLE);
				// A partial count such as 2/5 is shown as a fraction, and a full count is shown as
				// "签字完成". A total of 0 hides the view.
				if (taskBean.signInfo.signFinish != taskBean.signInfo.signTotal) {
					String tip = "签字:" + taskBean.signInfo.signFinish + "/" + taskBean.signInfo.signTotal;
					holder.tv_sign_count.setText(Util.setTextColorPosition(2, tip));
				} else {
					holder.tv_sign_count.setText(Util.setTextColorAll("签字完成", "#B93D38"));
					holder.tv_sign_count.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
				}
			} else {
				holder.tv_sign_count.setVisibility(View.GONE);
			}


			if (taskBean.signInfo != null && taskBean.signInfo.sealTotal != 0) {
				//该任务需要签章
				holder.tv_sign_seal.setVisibility(View.VISIBLE);
				if (taskBean.signInfo.sealFinish != taskBean.signInfo.sealTotal) {
					String tip = "签章:" + taskBean.signInfo.sealFinish + "/" + taskBean.signInfo.sealTotal;
					holder.tv_sign_seal.setText(Util.setTextColorPosition(2, tip));
				} else {
					holder.tv_sign_seal.setText(Util.setTextColorAll("签章完成", "#B93D38"));
					holder.tv_sign_seal.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
				}
			} else {
				holder.tv_sign_seal.setVisibility(View.GONE);
			}
			if (Util.isListNotNull(taskBean.curOperators)) {
				holder.tv_operate_name.setVisibility(View.VISIBLE);
				// The list's toString gives "[a, b]". Cutting the first and last characters leaves
				// "a, b".
				String name = taskBean.curOperators.toString();
				name = name.substring(1, (name.length() - 1));
				// Only the first operator is checked. A user_id above 0 labels the text as a
				// person, otherwise as a party.
				if (taskBean.curOperators.get(0).user_id > 0) {
					holder.tv_operate_name.setText("当前操作人: " + name + "处理中");
				} else {
					holder.tv_operate_name.setText("当前操作方: " + name);

				}
			} else {
				holder.tv_operate_name.setVisibility(View.GONE);
			}

			return convertView;
		}


		/**
		 * Removes from the adapter's list and redraws. position must be a valid index in that
		 * list.
		 */
		public void remove(int position) {
			list.remove(position);
			//adapter 刷新数据源
			notifyDataSetChanged();
		}

		class ViewHolder {
			TextView tv_code;
			TextView tv_project_name;
			TextView tv_name;
			TextView tv_status;
			TextView tv_time;
			TextView tv_user_name;
			ImageView iv_cancel_assign;
			TextView tv_state_right;
			TextView tv_sign;
			TextView tv_sign_count;
			TextView tv_sign_seal;  //签章
			TextView tv_operate_name; //当前操作人
			ImageView iv_yuqi_sign;
			ImageView iv_important;
		}
	}

	/**
	 * Location is obtained first, and the operation runs only once returnLocation is called. Type
	 * "1" cancels the assignment.
	 */
	private void getLocationOperate(final String type, final String project_task_id, final int position) {
		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double latitude, double longitude) {
				if ("1".equals(type)) {
					//分派撤回
					cancelTask(project_task_id + "", position);
				} else if ("2".equals(type)) {

				}

			}
		});

	}

	//分派撤回
	private void cancelTask(String project_task_id, final int position) {
		// Sends a PUT with a JSON body holding project_task_id and "lat,lon". On errcode "200" it
		// drops the row at position from the adapter.
		final Dialog dialog = Util.createProgressDialog(context, "正在撤销...");
		dialog.show();
		RequestParams params = new RequestParams();
		SpUtils sp = SpUtils.getInstance(context);
		String token = sp.get("token", null);
		params.addHeader("Authorization", token);
		Gson gson = new Gson();
		Map<String, String> map = new HashMap<>();
		map.put("project_task_id", project_task_id);
		// Sent as "latitude,longitude" joined by a comma, e.g. "30.5,114.3".
		map.put("location", getLocLat() + "," + getLocLon());
		try {
			StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String path = ConstantUtils.cancelAssignTask;
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.PUT, path, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();
				loadNonet();

			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				dialog.dismiss();
				loadSuccess();
				try {
					JSONObject obj = new JSONObject(result.result);
					String code = obj.getString("errcode");
					String msg = obj.getString("msg");
					UtilLog.e("tag", result.result);
					if (code.equals("200")) {
						ToastUtils.shortgmsg(context, "撤销成功");
						//更新移除集合
						adapter.remove(position);
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
