package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.entity.DesignModelCount;
import com.mellania.ejianli.bean.entity.OperatorEntity;
import com.mellania.ejianli.bean.entity.SignInfoEntity;
import com.mellania.ejianli.ui.ExecuteTaskActivity;
import com.mellania.ejianli.ui.jlhl.task.JianliBaoyanExcuteActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExcutedRunningActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExecuteTaskActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanRejectActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanSignedDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExecuteTaskActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务列表
 */
public class ShigongbaoyanSignHuizongListFragment extends BaseFragment {

	private View view;
	private List<RequestResult.Task> list;
	private PullToRefreshListView ptr_lv;
	private MyAdapter adapter;
	private int pageIndex = 1;
	private int pageSize = 10;
	private int totalPage = 0;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_ptrlistview, 0, R.id.rl_content);

		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();

		return view;
	}

	private int task_belong = 0; 
	private int fromId = 0;
	private int share_status;

	private int sign_type = 1;

	@Override
	public void onResume() {
		super.onResume();
		// Every return to this screen resets to page 1 and reloads, which replaces the list and
		// adapter instead of appending.
		pageIndex = 1;
		getDatas();
	}

	// 不传项目id
	private boolean no_project_id;

	private void fetchIntent() {
		Bundle bundle = getArguments();
		task_belong = bundle.getInt("task_belong", 0);
		fromId = bundle.getInt("fromId", 0);
		// With no "share_status" argument this is 0, which routes taps by inspection status
		// instead of to the handover detail page.
		share_status = bundle.getInt("share_status");
		sign_type = bundle.getInt("sign_type", 1);
		no_project_id = bundle.getBoolean("no_project_id", false);
	}

	private void bindViews() {
		ptr_lv = (PullToRefreshListView) view.findViewById(R.id.ptr_lv);
	}

	private void initDatas() {
		ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	private void bindListeners() {
		ptr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list counts its header row as position 0, so the tapped task
				// is at position - 1 in the data list.
				final RequestResult.Task task = list.get(position - 1);

				// fromId 26 and 36 open the pending-signing execute page, chosen by whether the
				// current unit is the construction side; all other sources route by share_status.
				if (fromId == 26 || fromId == 36) {// 直接待签收任务列表

					// 适配施工方和监理方
					boolean currentUnitIsShigongfang = Util.isCurrentUnitIsShigongfang(context);
					Intent intent;
					if (currentUnitIsShigongfang) {
						intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
						intent.putExtra("from", "施工质量管理-待签字");
					}else {
						intent = new Intent(context, ExecuteTaskActivity.class);
						intent.putExtra("from", "监理质量管理-待签字");
					}
					intent.putExtra("pageType", 0);
					intent.putExtra("project_task_id", "" + task.project_task_id);
					intent.putExtra("codeName", task.code_name);
					intent.putExtra("canDel", false);
					startActivity(intent);

				}

				else {
					if (share_status == 0) {

						// inspection_status 1 opens the running page; 2 splits on assign_status; 3
						// opens the reject page; any other value falls through to the signed
						// detail page.
						if (task.inspection_status == 1) {
							Intent intent = new Intent(context, ShigongbaoyanExcutedRunningActivity.class);
							intent.putExtra("project_task_id", task.project_task_id);
							intent.putExtra("pageType", 2);
							intent.putExtra("canAddBYBForChat", true);
							startActivity(intent);
						} else if (task.inspection_status == 2 && task.assign_status == 1) {
							
							Intent intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
							intent.putExtra("project_task_id", task.project_task_id);
							intent.putExtra("pageType", 1);
							startActivity(intent);

						} else if (task.inspection_status == 2 && task.assign_status == 0) {
							
							// For status 2 with assign_status 0, the supervision unit gets its own
							// execute page and every other unit sees the signed detail page.
							boolean currentUnitIsJianli = Util.isCurrentUnitIsJianli(activity);
							if (currentUnitIsJianli) {
								Intent intent = new Intent(context, JianliBaoyanExcuteActivity.class);
								intent.putExtra("project_task_id", task.project_task_id);
								startActivity(intent);
							}else {
								Intent intent = new Intent(context, ShigongbaoyanSignedDetailActivity.class);
								intent.putExtra("project_task_id", "" + task.project_task_id);
								startActivity(intent);
							}
							
							
						}  else if(task.inspection_status == 3){

							Intent intent = new Intent(context, ShigongbaoyanRejectActivity.class);
							intent.putExtra("project_task_id", task.project_task_id);
							intent.putExtra("pageType", 2);
							startActivity(intent);
							
						
						} else {
						

							Intent intent = new Intent(context, ShigongbaoyanSignedDetailActivity.class);
							intent.putExtra("project_task_id", "" + task.project_task_id);
							startActivity(intent);
						}

					} else {// 已交接进入交接详情页 且额外传入进行状态
						Intent intent = new Intent(context, ShigongbaoyanSignedDetailActivity.class);
						intent.putExtra("project_task_id", "" + task.project_task_id);

						intent.putExtra("inspection_status", task.inspection_status);
						startActivity(intent);

					}

				}
			}

		});
		ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number is raised before the request; both failure paths lower it again
				// so the next pull retries the same page.
				pageIndex++;
				getDatas();
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	/**
	 * Parsed from the "msg" field of the response once errcode is "200"; tasks and totalPage drive
	 * paging.
	 */
	private class RequestResult implements Serializable {
		public int totalPage;
		public int totalRecorder;
		public int curPage;
		public List<Task> tasks;

		public class Task implements Serializable {

			public String project_task_id;
			public int speciaty_code_id;
			public String name;
			public String expected_end_time;
			public int is_finish;
			public int condition;
			public String insert_time;
			public int inspection_status;
			public int assign_status;
			public String code_name;
			public SignInfoEntity signInfo = new SignInfoEntity();// 签字，盖章详情统计
			public List<Integer> taskShareUnitTypes;
			public DesignModelCount designModelCount;
			public List<OperatorEntity> curOperators;
			/** 任务交接id */
			public String task_share_id;
			public String share_finish_time;
		}
	}

	private void getDatas() {
		// Only a first-page load shows the loading state and turns pull-up back on, since an
		// earlier load may have disabled it after the last page.
		if (pageIndex == 1) {
			loadStart();
			ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}

		// 请求网络
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();

		// 设置参数主体
		HashMap<String, String> map = new HashMap<String, String>();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		String baseUrl = ConstantUtils.getTaskShares;
		// A cache expiry of 0 makes each call go to the network, so refreshes are never served
		// from the xUtils cache.
		http.configCurrentHttpCacheExpiry(0);
		params.addQueryStringParameter("project_group_id", project_group_id + "");

		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		params.addQueryStringParameter("task_belong", task_belong + "");
		params.addQueryStringParameter("share_status", share_status + "");

		String projectId = SpUtils.getInstance(context).getString("project_id", "");
		// Only the plain task list, entered with fromId 0, asks for inspection tasks.
		if (fromId == 0) {
			params.addQueryStringParameter("inspect", "1");
		}
		// Callers set no_project_id to get tasks across projects; otherwise the stored project_id
		// narrows the list.
		if (!no_project_id) {
			params.addQueryStringParameter("project_id", projectId + "");
		}
		/** 区分任务列表和模块任务列表的交接任务类型参数 */
		if (sign_type == 2) {
			params.addQueryStringParameter("share_type", "2");
		} else {
			params.addQueryStringParameter("share_type", "1");
		}
		http.send(HttpRequest.HttpMethod.GET, baseUrl, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			// 网络请求失败 -> 联网失败界面
			@Override
			public void onFailure(HttpException error, String msg) {
				if (pageIndex == 1) {
					ToastUtils.shortgmsg(context, getString(R.string.net_error));
					loadNonet();
				} else {
					// Undo the increment from pull-up so the failed page is requested again next
					// time.
					pageIndex--;
					ToastUtils.shortgmsg(context, "加载更多失败");
					ptr_lv.onRefreshComplete();
				}

			}

			// 网络连接成功 -> 成功、请求无数据、请求失败、服务器返回失败、服务器返回数据异常
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				JSONObject jb;
				try {
					jb = new JSONObject(responseInfo.result);
					String errcode = jb.getString("errcode");
					String msg = jb.getString("msg");
					if (errcode.equals("200")) {
						RequestResult result = JsonUtils.ToGson(msg, RequestResult.class);
						totalPage = result.totalPage;
						if (pageIndex == 1) {
							loadSuccess();
							list = result.tasks;
							// The adapter is rebuilt only on page 1; later pages reuse it through
							// the shared list.
							adapter = new MyAdapter(context, list);
							ptr_lv.setAdapter(adapter);

							// An empty or null first page still sets the adapter, then switches to
							// the no-data view.
							if (!Util.isListNotNull(list)) {
								loadNoData();
							}
						} else { // 滚动下加载更多情况
							// Appends to the same list instance the adapter was built with, which
							// is why notifyDataSetChanged is enough to show the new rows.
							if (result.tasks != null) {
								list.addAll(result.tasks);
							}
							adapter.notifyDataSetChanged();
						}
						ptr_lv.onRefreshComplete();
						// Once the current page reaches the server's totalPage, pull-up is turned
						// off; with totalPage 3 the third successful load disables it.
						if (pageIndex >= totalPage) {
							ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);
						}
					} else {
						if (pageIndex == 1) {
							loadNonet();
							ToastUtils.shortgmsg(context, msg);
						} else {
							// Same rollback as a network failure, so a server error on a later
							// page does not skip that page.
							pageIndex--;// 加载更多失败之后自减 并展示失败信息
							ToastUtils.shortgmsg(context, msg);
						}
						ptr_lv.onRefreshComplete();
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
		// The reload view is only reached from a first-page failure, so pageIndex is 1 here and a
		// full first-page load runs.
		getDatas();
	}

	class MyAdapter extends BaseListAdapter<RequestResult.Task> {

		public MyAdapter(Context context, List<RequestResult.Task> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			View itemView = null;
			ViewHolder holder = null;
			// Row views are recycled, so every field that varies by task must be set on each call,
			// not just when the row is first inflated.
			if (convertView == null) {
				itemView = inflater.inflate(R.layout.item_shigongbaoyan_signhuizong_list, null);
				holder = new ViewHolder();
				holder.tv_code_name = (TextView) itemView.findViewById(R.id.tv_code_name);
				holder.tv_task_name = (TextView) itemView.findViewById(R.id.tv_task_name);
				holder.tv_zhuanye = (TextView) itemView.findViewById(R.id.tv_zhuanye);// 专业
				holder.tv_sign = (TextView) itemView.findViewById(R.id.tv_sign);
				holder.tv_sign_seal = (TextView) itemView.findViewById(R.id.tv_sign_seal);
				holder.tv_operate_name = (TextView) itemView.findViewById(R.id.tv_operate_name);
				holder.tv_state = (TextView) itemView.findViewById(R.id.tv_state);
				holder.tv_sign_js = (TextView) itemView.findViewById(R.id.tv_sign_js);
				holder.iv_yuqi_sign = (ImageView) itemView.findViewById(R.id.iv_yuqi_sign);
				holder.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
				holder.tv_bim = (TextView) itemView.findViewById(R.id.tv_bim);
				itemView.setTag(holder);
			} else {
				itemView = convertView;
				holder = (ViewHolder) itemView.getTag();
			}

			RequestResult.Task task = list.get(position);
			holder.tv_code_name.setText(task.code_name);
			holder.tv_task_name.setText(task.name);

			// 专业
			if (task.speciaty_code_id == 1) {
				holder.tv_zhuanye.setVisibility(View.VISIBLE);
				holder.tv_zhuanye.setText("专业:  土建");
			} else if (task.speciaty_code_id == 2) {
				holder.tv_zhuanye.setVisibility(View.VISIBLE);
				holder.tv_zhuanye.setText("专业:  水暖");
			} else if (task.speciaty_code_id == 3) {
				holder.tv_zhuanye.setVisibility(View.VISIBLE);
				holder.tv_zhuanye.setText("专业:  电气");
			} else if (task.speciaty_code_id == 4) {
				holder.tv_zhuanye.setVisibility(View.VISIBLE);
				holder.tv_zhuanye.setText("专业:  安全");
			} else if (task.speciaty_code_id == 5) {
				holder.tv_zhuanye.setVisibility(View.VISIBLE);
				holder.tv_zhuanye.setText("专业:  计量");
			} else {
				holder.tv_zhuanye.setVisibility(View.GONE);
			}

			// Sign counts show only when the task needs at least one signature; e.g. 2 of 5 done
			// reads "签字:2/5", and 5 of 5 switches to the completed badge.
			if (task.signInfo != null && task.signInfo.signTotal != 0) {

				holder.tv_sign.setVisibility(View.VISIBLE);

				if (task.signInfo.signFinish != task.signInfo.signTotal) {// 签字
					String text = "签字:" + task.signInfo.signFinish + "/" + task.signInfo.signTotal;
					holder.tv_sign.setText(Util.setTextColorPosition(2, text));
				} else {
					holder.tv_sign.setText(Util.setTextColorAll("签字完成", "#B93D38"));
					holder.tv_sign.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
				}

			} else {
				holder.tv_sign.setVisibility(View.GONE);
			}

			// Seal counts follow the same rule as signatures, using sealFinish and sealTotal.
			if (task.signInfo != null && task.signInfo.sealTotal != 0) {

				holder.tv_sign_seal.setVisibility(View.VISIBLE);
				if (task.signInfo.sealFinish != task.signInfo.sealTotal) {// 签章
					String text = "签章:" + task.signInfo.sealFinish + "/" + task.signInfo.sealTotal;
					holder.tv_sign_seal.setText(Util.setTextColorPosition(2, text));
				} else {
					holder.tv_sign_seal.setText(Util.setTextColorAll("签章完成", "#B93D38"));
					holder.tv_sign_seal.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
				}

			} else {
				holder.tv_sign_seal.setVisibility(View.GONE);
			}

			if (Util.isListNotNull(task.curOperators)) {// 当前操作人
				holder.tv_operate_name.setVisibility(View.VISIBLE);
				// 去掉toString()首尾的中括号
				String s = task.curOperators.toString();
				// Strips the brackets that List.toString adds, so "[A, B]" becomes "A, B", with
				// each entry rendered by OperatorEntity's toString.
				String names = s.substring(1, s.length() - 1);
				// Only the first operator's user_id picks the label: above 0 means named users,
				// otherwise the entry is treated as a party rather than a person.
				if (task.curOperators.get(0).user_id > 0) { // 判断是否有user_id
					holder.tv_operate_name.setText("当前操作人: " + names + "处理中");
				} else {
					holder.tv_operate_name.setText("当前操作方: " + names);
				}
			} else {
				holder.tv_operate_name.setVisibility(View.GONE);
			}
			// ////////////////////////////////监理才有抄送填写/////////////////////////////
			//
			if (fromId != 0) {
		
				// 非任务列表进入时隐藏状态和抄送填写按钮
				holder.tv_sign_js.setVisibility(View.GONE);
				holder.tv_state.setVisibility(View.GONE);
				
			} else {

				// The same condition value can read differently by unit, e.g. condition 2 shows
				// "执行中" for supervision and "待验收" for others.
				holder.tv_state.setText("");
				holder.tv_state.setBackgroundColor(Color.TRANSPARENT);
				switch (task.condition) {
				case 0:
					if (Util.isCurrentUnitIsJianli(activity)) {
						holder.tv_state.setText("待报验");
						holder.tv_state.setBackgroundColor(Color.parseColor("#626262"));
					}
					break;
				case 1:
					if (Util.isCurrentUnitIsJianli(activity)) {
						holder.tv_state.setText("已报验");
						holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
					} else {
						holder.tv_state.setText("报验中");
						holder.tv_state.setBackgroundColor(Color.parseColor("#686EB8"));
					}
					break;
				case 2:

					if (Util.isCurrentUnitIsJianli(activity)) {
						holder.tv_state.setText("执行中");
						holder.tv_state.setBackgroundColor(Color.parseColor("#3887D4"));
					} else {
						holder.tv_state.setText("待验收");
						holder.tv_state.setBackgroundColor(Color.parseColor("#818181"));

					}
					break;
				case 3:
					if (Util.isCurrentUnitIsJianli(activity)) {
						holder.tv_state.setText("执行中");
						holder.tv_state.setBackgroundColor(Color.parseColor("#3887D4"));
					} else {
						holder.tv_state.setText("验收中");
						holder.tv_state.setBackgroundColor(Color.parseColor("#3887D4"));
					}
					break;
				
				case 6:
					if (Util.isCurrentUnitIsJianli(activity)) {
						holder.tv_state.setText("待报验");
						holder.tv_state.setBackgroundColor(Color.parseColor("#626262"));
					} else {
						holder.tv_state.setText("待报验");
						holder.tv_state.setBackgroundColor(Color.parseColor("#626262"));
					}
					break;
				case 7:
					if (Util.isCurrentUnitIsJianli(activity)) {
						holder.tv_state.setText("驳回");
						holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
					} else {
						holder.tv_state.setText("驳回");
						holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
					}
					break;
				case 8:
					if (Util.isCurrentUnitIsJianli(activity)) {
						holder.tv_state.setText("已完成");
						holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
					} else {
						holder.tv_state.setText("已验收");
						holder.tv_state.setBackgroundColor(Color.parseColor("#B93D38"));
					}
					break;
			
				default:
					break;
				}

				if (Util.isCurrentUnitIsJianli(activity)) {
					
					// 执行中时按单位显示抄送填写按钮
					if ((task.condition == 2 || task.condition == 3)) {
						// The copy-fill button appears only for supervision, only while condition
						// is 2 or 3, and only if the shared unit types include 1, 7 or 8.
						if (Util.isListNotNull(task.taskShareUnitTypes) && (task.taskShareUnitTypes.contains(1)
								|| task.taskShareUnitTypes.contains(7) || task.taskShareUnitTypes.contains(8))) {
							holder.tv_sign_js.setVisibility(View.VISIBLE);
						} else {
							holder.tv_sign_js.setVisibility(View.GONE);
						}

					} else {
						holder.tv_sign_js.setVisibility(View.GONE);
					}
				} else {
					holder.tv_sign_js.setVisibility(View.GONE);
				}
			}

			// 无论哪种都显示预计完成时间
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_time.setText("预计完成时间:" + TimeTools.parseTimeYmd(task.expected_end_time));

			// 判断未完成任务是否超时 显示报警图标
			if (task.is_finish == 0) {
				// expected_end_time is compared as epoch seconds, so the current time is divided
				// by 1000; 1,700,000,000,000 ms becomes 1,700,000,000 s.
				if (System.currentTimeMillis() / 1000 > Util.parseLong(task.expected_end_time)) {
					holder.iv_yuqi_sign.setVisibility(View.VISIBLE);
				} else {
					holder.iv_yuqi_sign.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.iv_yuqi_sign.setVisibility(View.INVISIBLE);
			}

			// The BIM tag shows only when a model count exists and its bim value is above 0.
			if (task.designModelCount != null) {
				if (task.designModelCount.bim > 0) {
					holder.tv_bim.setVisibility(View.VISIBLE);
				} else {
					holder.tv_bim.setVisibility(View.GONE);
				}
			} else {
				holder.tv_bim.setVisibility(View.GONE);
			}

			return itemView;
		}

		class ViewHolder {
			private TextView tv_code_name;
			private TextView tv_task_name;
			private TextView tv_zhuanye;
			private TextView tv_sign;// 签字
			private TextView tv_sign_seal;// 签章
			private TextView tv_state;// 任务状态
			private ImageView iv_yuqi_sign;// 超时标记
			private TextView tv_operate_name;// 当前操作人
			private TextView tv_time;// 预计完成时间
			private TextView tv_sign_js;// 抄送填写
			private TextView tv_bim;// BIM模型

		}

	}

}
