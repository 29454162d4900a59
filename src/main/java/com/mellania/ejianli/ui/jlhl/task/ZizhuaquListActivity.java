package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TaskChildCodeResult;
import com.mellania.ejianli.bean.TopCodeResult;
import com.mellania.ejianli.bean.ZizhixingTaskResult;
import com.mellania.ejianli.bean.ZizhixingTaskResult.Task;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ExecuteTaskActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 自抓取列表界面
 */
public class ZizhuaquListActivity extends BaseActivity {

	private TextView tv_code_name;
	private LinearLayout ll_zhiliang_top;
	private TextView tv_zhiliang;
	private ImageView iv_zhiliang_arrow;
	private LinearLayout ll_anquan_top;
	private TextView tv_anquan;
	private ImageView iv_anquan_arrow;
	private LinearLayout ll_zhiliang_bottom;
	private ListView lv_zhiliang_task;
	private TextView tv_zhiliang_no_data;
	private LinearLayout ll_anquan_bottom;
	private ListView lv_anquan_task;
	private TextView tv_anquan_no_data;

	private ZizhixingTaskResult zizhixingTaskResult;

	// 选择位置
	private final int TO_SELECT_NODE = 0;
	private final int TO_EXCUTE_TASK = 1;
	private final int TO_ASSIGN = 2;
	public String code_name;
	// 质量
	private List<ZizhixingTaskResult.Task> zhiliangList = new ArrayList<ZizhixingTaskResult.Task>();
	// 安全
	private List<ZizhixingTaskResult.Task> anquanList = new ArrayList<ZizhixingTaskResult.Task>();
	private ImageView iv_piliang;
	// 取消
	private ImageView iv_cancel;
	private ImageView iv_confirm;
	// 最后选中的编码
	public String project_cur_code_id;
	public String section_id;
	private String code_tree_id;

	// -----页面状态
	private final int PAGE_UNEDIT = 0;
	private final int PAGE_EDITING = 1;
	/**
	 * Read by every row bind, which decides whether the select box is shown.
	 */
	private int pageType = PAGE_UNEDIT;
	private TaskAdapter anquanAdapter;
	private TaskAdapter zhiliangAdapter;
	/**
	 * Ordered path of selected code nodes, with the top-level code first. It is handed to the
	 * picker and replaced by the path the picker returns.
	 */
	private List historyList = new ArrayList<>();
	private Dialog dialog;
	private LinearLayout ll_epc_type;
	private TextView tv_task_kine_one;
	private TextView tv_task_kine_two;
	private TextView tv_task_kine_three;
	private TextView tv_task_kine_four;
	private TextView tv_task_kine_five;
	private String task_kind;
	private boolean isShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.zongjian_zizhuaqu_list);
		// Views must be bound before listeners are set. initDatas must create the dialog before
		// any request can call getTask.
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getLastCheckedCode();
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
	}

	private void initDatas() {
		dialog = Util.createProgressDialog(context, "加载中...");
		setBaseTitle("自抓取");
	    // Kind "1" matches tv_task_kine_one, the default filter before any kind is tapped.
	    task_kind = "1";
	}

	private void bindListeners() {

		iv_piliang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Batch mode starts only when the quality list has tasks. A page with only safety
				// tasks stays in normal mode.
				if (Util.isListNotNull(zhiliangList)) {
					initState(PAGE_EDITING);
				} else {
					return;
				}

			}
		});

		iv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initState(PAGE_UNEDIT);

			}
		});

		iv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ZizhuquAssignAcitivity.class);
				// A path of exactly two nodes sends isExsitCengduan as false. Any other length,
				// including zero, sends true.
				if (historyList != null && historyList.size() == 2) {
					intent.putExtra("isExsitCengduan", false);
				} else {
					intent.putExtra("isExsitCengduan", true);
				}
				// Selection is collected from every fetched task, not just the visible ones. Tasks
				// hidden by the current kind filter still go along if they were marked.
				List<Task> selectTaskList = new ArrayList<ZizhixingTaskResult.Task>();
				if (zizhixingTaskResult.tasks != null && zizhixingTaskResult.tasks.size() > 0) {
					for (Task task : zizhixingTaskResult.tasks) {
						if (task.isSelect == true) {
							selectTaskList.add(task);
						}
					}
				}
				intent.putExtra("selectTaskList", (Serializable) selectTaskList);
				startActivityForResult(intent, TO_ASSIGN);

			}
		});

		tv_code_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, ZizhuaquSwitchCodeActivity.class);
				intent.putExtra("historyList", (Serializable) historyList);
				startActivityForResult(intent, TO_SELECT_NODE);

			}
		});

		ll_anquan_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_anquan_bottom.setVisibility(View.VISIBLE);
				ll_zhiliang_bottom.setVisibility(View.GONE);
				tv_anquan.setTextColor(context.getResources().getColor(R.color.font_red));
				tv_zhiliang.setTextColor(context.getResources().getColor(R.color.font_black));

			}
		});

		ll_zhiliang_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_anquan_bottom.setVisibility(View.GONE);
				ll_zhiliang_bottom.setVisibility(View.VISIBLE);	
				tv_anquan.setTextColor(context.getResources().getColor(R.color.font_black));
				tv_zhiliang.setTextColor(context.getResources().getColor(R.color.font_red));		
			}
		});
		tv_task_kine_one.setOnClickListener(this);
		tv_task_kine_two.setOnClickListener(this);
		tv_task_kine_three.setOnClickListener(this);
		tv_task_kine_four.setOnClickListener(this);
		tv_task_kine_five.setOnClickListener(this);
	   
	}

	private void bindViews() {
		tv_code_name = (TextView) findViewById(R.id.tv_code_name);
		ll_zhiliang_top = (LinearLayout) findViewById(R.id.ll_zhiliang_top);
		tv_zhiliang = (TextView) findViewById(R.id.tv_zhiliang);
		iv_zhiliang_arrow = (ImageView) findViewById(R.id.iv_zhiliang_arrow);

		ll_anquan_top = (LinearLayout) findViewById(R.id.ll_anquan_top);
		tv_anquan = (TextView) findViewById(R.id.tv_anquan);
		iv_anquan_arrow = (ImageView) findViewById(R.id.iv_anquan_arrow);

		ll_zhiliang_bottom = (LinearLayout) findViewById(R.id.ll_zhiliang_bottom);
		lv_zhiliang_task = (ListView) findViewById(R.id.lv_zhiliang_task);
		tv_zhiliang_no_data = (TextView) findViewById(R.id.tv_zhiliang_no_data);

		ll_anquan_bottom = (LinearLayout) findViewById(R.id.ll_anquan_bottom);
		lv_anquan_task = (ListView) findViewById(R.id.lv_anquan_task);
		tv_anquan_no_data = (TextView) findViewById(R.id.tv_anquan_no_data);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		iv_confirm = (ImageView) findViewById(R.id.iv_confirm);
		iv_piliang = (ImageView) findViewById(R.id.iv_piliang);
		ll_epc_type = (LinearLayout) findViewById(R.id.ll_epc_type);
		tv_task_kine_one = (TextView) findViewById(R.id.tv_task_kine_one);
		tv_task_kine_two = (TextView) findViewById(R.id.tv_task_kine_two);
		tv_task_kine_three = (TextView) findViewById(R.id.tv_task_kine_three);
		tv_task_kine_four = (TextView) findViewById(R.id.tv_task_kine_four);
		tv_task_kine_five = (TextView) findViewById(R.id.tv_task_kine_five);
	}

	/**
	 * 改变页面状态
	 */
	private void initState(int pageType) {
		this.pageType = pageType;
		zhiliangAdapter.notifyDataSetChanged();
		anquanAdapter.notifyDataSetChanged();
		if (pageType == PAGE_UNEDIT) {
			iv_piliang.setVisibility(View.VISIBLE);
			iv_cancel.setVisibility(View.GONE);
			iv_confirm.setVisibility(View.GONE);
		} else {
			iv_piliang.setVisibility(View.GONE);
			iv_cancel.setVisibility(View.VISIBLE);
			iv_confirm.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		if (StringUtil.isNullOrEmpty(project_cur_code_id) && StringUtil.isNullOrEmpty(code_tree_id)) {
			getLastCheckedCode();
		} else {
			getTask();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A node picked in the code picker replaces the current node, the name and the path. Then
		// the task list is fetched again.
		if (requestCode == TO_SELECT_NODE && resultCode == RESULT_OK) {
			// 选择编码节点回调
			project_cur_code_id = data.getStringExtra("project_cur_code_id");
			code_name = data.getStringExtra("code_name");
			section_id = data.getStringExtra("section_id");
			code_tree_id = data.getStringExtra("code_tree_id");
			tv_code_name.setText(code_name);
		    historyList =(List) data.getSerializableExtra("historyList");
			getTask();
		} else if (TO_EXCUTE_TASK == requestCode) {// 处理完指挥/待查看
			getTask();
		} else if (TO_ASSIGN == requestCode && resultCode == RESULT_OK) {
			// 分配成功
			if (data != null) {
				List<Task> selectTaskList = (List<Task>) data.getSerializableExtra("selectTaskList");
				if (zizhixingTaskResult.tasks != null && zizhixingTaskResult.tasks.size() > 0) {
					for (Task task : zizhixingTaskResult.tasks) {
						if (isExitTask(task, selectTaskList)) {
							task.isSelect = true;
						} else {
							task.isSelect = false;
						}

					}

				}
				initState(PAGE_EDITING);
			} else {
				getTask();
			}

		}
	}

	/**
	 * 判断列表里面是否存在
	 */
	private boolean isExitTask(Task agTask, List<Task> selectTaskList) {
		// A null or empty selection list means no task matches.
		if (selectTaskList != null && selectTaskList.size() > 0) {
			for (Task task : selectTaskList) {
				// Matching compares project_task_id, so every task on the page must carry a
				// non-null id.
				if (agTask.project_task_id.equals(task.project_task_id)) {
					return true;
				}

			}

		}
		return false;

	}

	private void getLastCheckedCode() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		HttpUtils httpUtils = new HttpUtils();
		String project_id = SpUtils.getInstance(context).getString("project_id", "");
		String getLastCheckedCode = ConstantUtils.getLastCheckedCode + "/" + project_id;
		httpUtils.send(HttpRequest.HttpMethod.GET, getLastCheckedCode, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				loadNonet();


			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				try {
					loadSuccess();
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", responseInfo.result);

					// errcode is compared as text, so the server must send "200" for success.
					if (errcode.equals("200")) {
						// historyList is rebuilt from the server's saved path, so it is emptied
						// first. Otherwise an earlier path would remain in front of the new
						// entries.
						historyList.clear();
						JSONObject jsonObject = new JSONObject(msg);
						String last = jsonObject.getString("last");
						if (!StringUtil.isNullOrEmpty(last) && last.startsWith("{")) {
							JSONObject lastObj = new JSONObject(last);

							String self_grap_checked = lastObj.getString("self_grap_checked");
							// When the server returns no saved path, the code picker opens.
							// Loading then continues from its TO_SELECT_NODE result.
							if (StringUtil.isNullOrEmpty(self_grap_checked)) {
								Intent intent = new Intent(context, ZizhuaquSwitchCodeActivity.class);
								startActivityForResult(intent, TO_SELECT_NODE);
							} else {
								// The saved path is a JSON array kept as text. Stripping the outer
								// brackets and splitting on "}," cuts the "}" off every entry but
								// the last, so it is re-added below. For example "[{a},{b}]"
								// becomes "{a},{b}", then "{a" and "{b}", then "{a}" and "{b}".
								self_grap_checked = self_grap_checked.substring(1, self_grap_checked.length() - 1);
								String[] codeds = self_grap_checked.split("\\},");
								String codeName = "";
								if (codeds != null && codeds.length > 0) {
									for (int i = 0; i < codeds.length; i++) {
										if (!codeds[i].endsWith("}")) {
											codeds[i] = codeds[i] + "}";

										}
										// Only the first four entries are read; any further ones
										// are skipped. Entry 0 is parsed as a top-level code and
										// the rest as child codes. Each step overwrites
										// project_cur_code_id and code_tree_id, so the deepest
										// entry read wins.
										if (i == 0) {
											TopCodeResult.Code reslut_first = JsonUtils.ToGson(codeds[i], TopCodeResult.Code.class);
											project_cur_code_id = reslut_first.project_cur_code_id;
											code_tree_id = reslut_first.code_tree_id;
											codeName = reslut_first.name + "/";
											historyList.add(reslut_first);
										} else if (i == 1) {
											TaskChildCodeResult.Code reslut_second = JsonUtils.ToGson(codeds[i], TaskChildCodeResult.Code.class);
											codeName = codeName + reslut_second.name + "/";
											project_cur_code_id = reslut_second.project_cur_code_id;
											code_tree_id = reslut_second.code_tree_id;
											historyList.add(reslut_second);

										} else if (i == 2) {
											TaskChildCodeResult.Code reslut_three = JsonUtils.ToGson(codeds[i], TaskChildCodeResult.Code.class);
											codeName = codeName + reslut_three.name + "/";
											project_cur_code_id = reslut_three.project_cur_code_id;
											code_tree_id = reslut_three.code_tree_id;
											historyList.add(reslut_three);

										} else if (i == 3) {
											TaskChildCodeResult.Code reslut_four = JsonUtils.ToGson(codeds[i], TaskChildCodeResult.Code.class);
											project_cur_code_id = reslut_four.project_cur_code_id;
											codeName = codeName + reslut_four.name + "/";
											code_tree_id = reslut_four.code_tree_id;
											historyList.add(reslut_four);
										}

									}
									// Names are joined with a trailing "/", which is trimmed here.
									// For example "A/" plus "B/" gives "A/B/", shown as "A/B".
									if (codeName.endsWith("/")) {
										codeName = codeName.substring(0, codeName.length() - 1);
									}
									code_name = codeName;
									tv_code_name.setText(code_name);

									getTask();

								} else {
									Intent intent = new Intent(context, ZizhuaquSwitchCodeActivity.class);
									startActivityForResult(intent, TO_SELECT_NODE);

								}

							}
						} else {
							Intent intent = new Intent(context, ZizhuaquSwitchCodeActivity.class);
							startActivityForResult(intent, TO_SELECT_NODE);
						}

					} else {
						ToastUtils.shortgmsg(context, msg);
						loadNonet();

					}

				} catch (Exception e) {
					e.printStackTrace();

				}

			}

		});

	}

	/**
	 * 获得该编码节点下的质量、安全任务列表
	 */
	private void getTask() {
		// The dialog is dismissed in both callbacks, so it never stays up after a reply or a
		// failure.
		dialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		HttpUtils httpUtils = new HttpUtils();
		String project_id = SpUtils.getInstance(context).getString("project_id", "");
		String getTask;
		// A selected node id makes the request use the online-grab list, filtered by section_id.
		// Without one, the request falls back to the self-grab list for code_tree_id.
		if (!StringUtil.isNullOrEmpty(project_cur_code_id)) {
			getTask = ConstantUtils.getCanGrabTasks + "/" + project_id + "/" + project_cur_code_id;// 在线抓取
			params.addQueryStringParameter("section_id", section_id);
		} else {
			getTask = ConstantUtils.getSelfGrabTasks + "/" + project_id + "/" + code_tree_id;
		}
		httpUtils.send(HttpRequest.HttpMethod.GET, getTask, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", responseInfo.result);

					if (errcode.equals("200")) {
						zizhixingTaskResult = JsonUtils.ToGson(msg, ZizhixingTaskResult.class);
						initPage();

					} else {
						ToastUtils.shortgmsg(context, msg);
						loadNonet();

					}

				} catch (Exception e) {
					e.printStackTrace();

				}

			}

		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_task_kine_five:
			task_kind = "5";
			selectTvTaskType(tv_task_kine_five);
			initPage();
			break;

		case R.id.tv_task_kine_four:
			task_kind = "4";
			selectTvTaskType(tv_task_kine_four);
			initPage();
			break;

		case R.id.tv_task_kine_one:
			task_kind = "1";
			selectTvTaskType(tv_task_kine_one);
			initPage();
			break;

		case R.id.tv_task_kine_three:
			task_kind = "3";
			selectTvTaskType(tv_task_kine_three);
			initPage();
			break;

		case R.id.tv_task_kine_two:
			task_kind = "2";
			selectTvTaskType(tv_task_kine_two);
			initPage();
			break;
		}

	}
	private void selectTvTaskType(TextView view){
		tv_task_kine_one.setTextColor(getResources().getColor(R.color.font_black));
		tv_task_kine_two.setTextColor(getResources().getColor(R.color.font_black));
		tv_task_kine_three.setTextColor(getResources().getColor(R.color.font_black));
		tv_task_kine_four.setTextColor(getResources().getColor(R.color.font_black));
		tv_task_kine_five.setTextColor(getResources().getColor(R.color.font_black));
		// The chosen kind is drawn in red and all others go back to black.
		view.setTextColor(getResources().getColor(R.color.bg_red));
	}

	/**
	 * 初始化页面
	 */
	private void initPage() {
		zhiliangList.clear();
		anquanList.clear();
		// The kind bar and the kind filter below both depend on the same check against code_name.
		// Changing the kind therefore only changes which quality tasks are listed.
		if (Util.getEpcShowSpiner(context, code_name)) {
			ll_epc_type.setVisibility(View.VISIBLE);
		} else {
			ll_epc_type.setVisibility(View.GONE);
		}
		if (zizhixingTaskResult.tasks != null && zizhixingTaskResult.tasks.size() > 0) {
			for (Task task : zizhixingTaskResult.tasks) {
				// Tasks with attribute 3 go to the safety tab and tasks with attribute 1 to the
				// quality tab. Tasks with any other attribute are not listed.
				if (task.task_code_attr_id == 3) {
					anquanList.add(task);
				} else if (task.task_code_attr_id == 1) {
					if (Util.getEpcShowSpiner(context, code_name)) {
						// Kind "1" also takes tasks whose task_kind parses to 0. With kind "1"
						// selected, both "1" and "0" tasks are listed.
						if (task_kind.equals(task.task_kind) || ("1".equals(task_kind) && Util.stringParseInt(task.task_kind)==0)) {
							zhiliangList.add(task);
						}

					} else {
						zhiliangList.add(task);
					}

				}
			}

		}
		if (zhiliangList.size() == 0) {
			tv_zhiliang_no_data.setVisibility(View.VISIBLE);
		} else {
			tv_zhiliang_no_data.setVisibility(View.GONE);
		}
		// Both adapters are created anew on every refresh. initState calls notifyDataSetChanged on
		// them, so it may run only after initPage has run at least once.
		zhiliangAdapter = new TaskAdapter(context, zhiliangList);
		lv_zhiliang_task.setAdapter(zhiliangAdapter);

		if (anquanList.size() == 0) {
			tv_anquan_no_data.setVisibility(View.VISIBLE);
		} else {
			tv_anquan_no_data.setVisibility(View.GONE);
		}
		anquanAdapter = new TaskAdapter(context, anquanList);
		lv_anquan_task.setAdapter(anquanAdapter);

	}

	/**
	 * 分配任务
	 */
	private void assignTask(String agTaskId) {
		dialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		HttpUtils httpUtils = new HttpUtils();
		String project_id = SpUtils.getInstance(context).getString("project_id", "");
		Map map = new HashMap<>();
		map.put("project_task_id", agTaskId);
		// The location is sent as "latitude,longitude" in one string.
		map.put("location", getLocLat() + "," + getLocLon());

		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String getTask = ConstantUtils.assignSelfTask;
		httpUtils.send(HttpRequest.HttpMethod.POST, getTask, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "分配成功");
						// On success msg is itself a JSON object that must contain user_task_id.
						// The execute screen opens with TO_EXCUTE_TASK, so the list reloads when
						// it closes.
						JSONObject assignObj = new JSONObject(msg);
						String user_task_id = assignObj.getString("user_task_id");
						Intent intent = new Intent(context, ExecuteTaskActivity.class);
						intent.putExtra("pageType", 0);
						intent.putExtra("isEiditable", true);
						intent.putExtra("userTaskId", user_task_id);
						intent.putExtra("isZizhuaqu", true);
						intent.putExtra("canDel", true);
						startActivityForResult(intent, TO_EXCUTE_TASK);

					} else {
						ToastUtils.shortgmsg(context, msg);
						loadNonet();

					}

				} catch (Exception e) {
					e.printStackTrace();

				}

			}

		});

	}

	private class TaskAdapter extends BaseListAdapter<ZizhixingTaskResult.Task> {

		private BitmapUtils bitmapUtils = null;

		public TaskAdapter(Context context, List<Task> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View swipeItemLayout = null;
			if (convertView == null) {
				holder = new ViewHolder();
				View left_view = inflater.inflate(R.layout.item_zongjian_assigned_task_left, null);
				View right_view = inflater.inflate(R.layout.item_zongjian_assigned_task_right, null);
				swipeItemLayout = new SwipeItemLayout(left_view, right_view, null, null);
				holder.tv_custom_task = (TextView) swipeItemLayout.findViewById(R.id.tv_custom_task);
				holder.tv_task_name = (TextView) swipeItemLayout.findViewById(R.id.tv_task_name);
				holder.tv_repeat_task = (TextView) swipeItemLayout.findViewById(R.id.tv_repeat_task);
				holder.tv_can_zhuaqu = (TextView) swipeItemLayout.findViewById(R.id.tv_can_zhuaqu);
				holder.tv_delete = (TextView) swipeItemLayout.findViewById(R.id.tv_delete);
				holder.tv_guanlian = (TextView) swipeItemLayout.findViewById(R.id.tv_guanlian);
				holder.iv_select = (ImageView) swipeItemLayout.findViewById(R.id.iv_select);
				holder.ll_left_parent = (LinearLayout) swipeItemLayout.findViewById(R.id.ll_left_parent);
				swipeItemLayout.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				swipeItemLayout = convertView;
			}
			// Listeners are set again on every bind, so a reused row acts on the task now in this
			// position.
			final Task task = list.get(position);

			// Only manager_added 1 shows the custom-task label.
			if (task.manager_added == 1) {// 管理人员自抓取的
				holder.tv_custom_task.setVisibility(View.VISIBLE);
			} else {
				holder.tv_custom_task.setVisibility(View.GONE);

			}
			holder.tv_task_name.setText(task.name);
			// -1 申请驳回 0 自抓取 1 在线抓取
			if (task.can_enginner_grab == 1) {// 1 在线抓取
				holder.tv_can_zhuaqu.setVisibility(View.VISIBLE);
			} else {// 0 自抓取
				holder.tv_can_zhuaqu.setVisibility(View.GONE);
			}

			// isrepeated 1 is shown as a repeated task; any other value shows a one-off task.
			if (task.isrepeated == 1) {
				holder.tv_repeat_task.setText("重复任务");
			} else {
				holder.tv_repeat_task.setText("单次任务");
			}

			holder.tv_guanlian.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only attributes 2, 3 and 4 can be linked. All others show a notice instead.
					if (task.task_code_attr_id == 2 || task.task_code_attr_id == 3 || task.task_code_attr_id == 4) {
						Intent intent = new Intent(context, LinkTaskActivity.class);
						intent.putExtra("code_attr_id", "" + task.task_code_attr_id);
						intent.putExtra("task_name", "" + task.name);
						startActivity(intent);
					} else {
						ToastUtils.shortgmsg(context, "仅进度、安全、计量任务可以关联");
					}

				}

			});

			if (pageType == PAGE_UNEDIT) {
				holder.iv_select.setVisibility(View.GONE);
			} else {
				holder.iv_select.setVisibility(View.VISIBLE);
				if (task.isSelect) {
					holder.iv_select.setImageResource(R.drawable.rect_red_select);
				} else {
					holder.iv_select.setImageResource(R.drawable.rect_unselect);
				}
			}
			holder.ll_left_parent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In normal mode a tap opens assignment for this one task. In batch mode it
					// toggles the mark and redraws the rows.
					if (pageType == PAGE_UNEDIT) {
						Intent intent = new Intent(context, ZizhuquAssignAcitivity.class);
						// Same path-length rule as the batch confirm button.
						if (historyList != null && historyList.size() == 2) {
							intent.putExtra("isExsitCengduan", false);
						} else {
							intent.putExtra("isExsitCengduan", true);
						}
						List<Task> selectTaskList = new ArrayList<ZizhixingTaskResult.Task>();
						selectTaskList.add(task);
						intent.putExtra("selectTaskList", (Serializable) selectTaskList);
						startActivityForResult(intent, TO_ASSIGN);
					} else {
						if (!task.isSelect) {
							task.isSelect = true;
						} else {
							task.isSelect = false;
						}
						notifyDataSetChanged();

					}

				}
			});

			return swipeItemLayout;
		}

		class ViewHolder {
			private LinearLayout ll_left_parent;
			private TextView tv_custom_task;// 自定义任务
			private TextView tv_task_name;
			private TextView tv_can_zhuaqu;
			private TextView tv_repeat_task;
			private TextView tv_guanlian;
			private TextView tv_delete;
			private ImageView iv_select;

		}

	}

	private void fetchIntent() {

	}

	class ZhiliangKind implements Serializable {
		String name;
		boolean isSelect;
		int task_kind;
	}

	class KindAdapter extends BaseListAdapter<ZhiliangKind> {

		public KindAdapter(Context context, List<ZhiliangKind> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv_and_select, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ZhiliangKind kind = list.get(position);
			holder.tv_name.setText(kind.name);
			if (kind.isSelect) {
				holder.tv_name.setTextColor(context.getResources().getColor(R.color.font_red));
			} else {
				holder.tv_name.setTextColor(context.getResources().getColor(R.color.font_black));
			}
			// Only kind 2 rows get the red star.
			if (kind.task_kind == 2) {
				holder.iv_select.setVisibility(View.VISIBLE);
				holder.iv_select.setImageResource(R.drawable.star_red);
			} else {
				holder.iv_select.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			private TextView tv_name;
			private ImageView iv_select;
		}

	}

}
