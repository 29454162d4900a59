package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.ExecuteTaskActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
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
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 可抢取的任务列表
 */
public class ZizhixingTaskListFragment extends BaseFragment implements TextView.OnEditorActionListener {

	public String project_cur_code_id;
	public String section_id;
	public String code_name;
	private Dialog dialog;
	private ListView lv_zhiliang_task;
	private LinearLayout ll_epc_type;
	private EditText et_find;
	private ImageView iv_delete_find_key;
	private TextView tv_task_kine_one, tv_task_kine_two, tv_task_kine_three, tv_task_kine_four, tv_task_kine_five;
	private TextView tv_zhiliang_no_data;

	private View view;

	private List<ZizhixingTaskResult.Task> zhiliangList = new ArrayList<ZizhixingTaskResult.Task>();
	private String task_kind;
	private String token;
	private ZizhixingTaskResult zizhixingTaskResult;
	private static final int TO_EXCUTE_TASK = 1;

	public static ZizhixingTaskListFragment newInstance(String project_cur_code_id, String section_id, String code_name) {

		ZizhixingTaskListFragment fragment = new ZizhixingTaskListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("project_cur_code_id", project_cur_code_id);
		bundle.putString("section_id", section_id);
		bundle.putString("code_name", code_name);
		fragment.setArguments(bundle);

		return fragment;
	}

	private boolean isShigongfang = false;

	@Override
	public View initView() {

		view = createViewLoad(R.layout.fragment_zizhixing_task_list, 0, R.id.ll_main);

		// Views must be bound before bindListener attaches listeners to them.
		bindViews();
		bindListener();

		return view;
	}

	private void bindListener() {
		tv_task_kine_one.setOnClickListener(this);
		tv_task_kine_two.setOnClickListener(this);
		tv_task_kine_three.setOnClickListener(this);
		tv_task_kine_four.setOnClickListener(this);
		tv_task_kine_five.setOnClickListener(this);

		et_find.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// INVISIBLE keeps the clear button's space in the layout so the text field does not
			// shift.
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isNullOrEmpty(et_find.getText().toString())) {
					iv_delete_find_key.setVisibility(View.INVISIBLE);
				} else {
					iv_delete_find_key.setVisibility(View.VISIBLE);
				}
			}
		});

		iv_delete_find_key.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_find.setText("");
			}
		});

		// 设置搜索监听
		et_find.setOnEditorActionListener(this);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		fetchIntent();
	}

	/**
	 * Keys must match those written in newInstance. This also runs from initData, so arguments are
	 * read again there.
	 */
	private void fetchIntent() {
		if (getArguments() != null) {
			project_cur_code_id = getArguments().getString("project_cur_code_id");
			section_id = getArguments().getString("section_id");
			code_name = getArguments().getString("code_name");

			token = SpUtils.getInstance(context).getString("token", null);
		}

	}

	@Override
	public void initData() {
		super.initData();
		fetchIntent();
		// Every load resets to kind "1" and clears the search text, so the first request carries
		// no task_name.
		task_kind = "1";
		et_find.setText("");

		getTask();
	}

	private void bindViews() {
		lv_zhiliang_task = (ListView) view.findViewById(R.id.lv_zhiliang_task);
		ll_epc_type = (LinearLayout) view.findViewById(R.id.ll_epc_type);
		tv_task_kine_one = (TextView) view.findViewById(R.id.tv_task_kine_one);
		tv_task_kine_two = (TextView) view.findViewById(R.id.tv_task_kine_two);
		tv_task_kine_three = (TextView) view.findViewById(R.id.tv_task_kine_three);
		tv_task_kine_four = (TextView) view.findViewById(R.id.tv_task_kine_four);
		tv_task_kine_five = (TextView) view.findViewById(R.id.tv_task_kine_five);

		tv_zhiliang_no_data = (TextView) view.findViewById(R.id.tv_zhiliang_no_data);
		et_find = (EditText) view.findViewById(R.id.et_find);
		iv_delete_find_key = (ImageView) view.findViewById(R.id.iv_delete_find_key);
	}

	private void getTask() {

		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		HttpUtils utils = new HttpUtils();
		// Expiry 0 makes every call go to the network instead of returning a cached GET.
		utils.configCurrentHttpCacheExpiry(0);// 设置缓存时间0秒
		String projectId = SpUtils.getInstance(context).getString("project_id", "");

		// Path is base/projectId/codeId, e.g. projectId "12" and code id "5" give ".../12/5".
		String url = ConstantUtils.getCanGrabTasks + "/" + projectId + "/" + project_cur_code_id;

		params.addQueryStringParameter("section_id", section_id);
		// task_name is sent only when the trimmed search text is non-empty, so blank input fetches
		// all tasks.
		if (!StringUtil.isNullOrEmpty(et_find.getText().toString().trim())) {
			params.addQueryStringParameter("task_name", et_find.getText().toString().trim());
		}

		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String error) {

				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				loadNonet();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// The loading state ends before parsing, so a malformed body only prints a stack
				// trace and leaves the previous list on screen.
				loadSuccess();
				try {
					JSONObject result = new JSONObject(responseInfo.result);
					String errcode = result.getString("errcode");
					String msg = result.getString("msg");
					UtilLog.e("tag", responseInfo.result);

					// errcode is compared as the string "200", not as a number.
					if (errcode.equals("200")) {
						zizhixingTaskResult = JsonUtils.ToGson(msg, ZizhixingTaskResult.class);
						initPage();
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result carrying data reloads the list; a result without data leaves it unchanged.
		if (TO_EXCUTE_TASK == requestCode && data != null) {
			UtilLog.e("tag", "进入红包");
			String role_type = SpUtils.getInstance(context).get("project_group_id", null);
			String project_task_id = null;
			if (data.getStringExtra("project_task_id") != null) {
				project_task_id = data.getStringExtra("project_task_id");
			}
			getTask();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.tv_task_kine_five:

			task_kind = "5";
			selectTvTaskType(tv_task_kine_five);

			break;
		case R.id.tv_task_kine_four:
			task_kind = "4";
			selectTvTaskType(tv_task_kine_four);

			break;
		case R.id.tv_task_kine_one:
			task_kind = "1";
			selectTvTaskType(tv_task_kine_one);

			break;
		case R.id.tv_task_kine_three:
			task_kind = "3";
			selectTvTaskType(tv_task_kine_three);

			break;
		case R.id.tv_task_kine_two:
			task_kind = "2";
			selectTvTaskType(tv_task_kine_two);
			break;
		}

	}

	private void selectTvTaskType(TextView view) {
		tv_task_kine_one.setTextColor(getResources().getColor(R.color.font_black));
		tv_task_kine_two.setTextColor(getResources().getColor(R.color.font_black));
		tv_task_kine_three.setTextColor(getResources().getColor(R.color.font_black));
		tv_task_kine_four.setTextColor(getResources().getColor(R.color.font_black));
		tv_task_kine_five.setTextColor(getResources().getColor(R.color.font_black));
		// All five tabs are reset first, so only the chosen one stays highlighted.
		view.setTextColor(getResources().getColor(R.color.bg_red));

		// Switching tabs only filters the cached result locally; it does not fetch again.
		initPage();
	}

	/**
	 * Rebuilds the visible list from the last response without a new request. Precondition:
	 * zizhixingTaskResult must already be set by a successful getTask response.
	 */
	private void initPage() {
		zhiliangList.clear();

		// 如果epc，显示选项卡
		if (Util.getEpcShowSpiner(context, code_name)) {
			ll_epc_type.setVisibility(View.VISIBLE);

		} else {
			ll_epc_type.setVisibility(View.GONE);
		}

		if (zizhixingTaskResult.tasks != null && zizhixingTaskResult.tasks.size() > 0) {
			for (ZizhixingTaskResult.Task task : zizhixingTaskResult.tasks) {
				// 不显示验收的
				if (task.task_code_attr_id == 3) {
					continue;
				}
				if (task.task_code_attr_id == 1) {
					if (Util.getEpcShowSpiner(context, code_name)) {
						if (task_kind.equals(task.task_kind)) {
							zhiliangList.add(task);
						} else if ("1".equals(task_kind) && 0 == Util.stringParseInt(task.task_kind)) {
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

		// The same zhiliangList instance is cleared and refilled, and a fresh adapter is bound to
		// it each time.
		lv_zhiliang_task.setAdapter(new TaskAdapter(context, zhiliangList));
	}

	/**
	 * Gson fills these fields by name, so they must match the response keys.
	 */
	public class ZizhixingTaskResult implements Serializable {
		public List<Task> tasks;

		public class Task implements Serializable {
			// 是否在抢单范围内 int(1标示能抢,0标示不能抢) can_enginner_grab
			public int can_enginner_grab;
			// "task_code_attr_id": 栏目名（1.质量2.安全3.验收）
			public int task_code_attr_id;
			public int has_subtask;
			// 自定义任务：1是，0不是 manager_added
			public int manager_added;
			public String name;
			public String project_task_id;
			public int speciaty_code_id;
			public String task_kind;
			public int important;

			// 0为一次性，1为重复任务 isrepeated
			public int isrepeated;
		}

	}

	private class TaskAdapter extends BaseListAdapter<ZizhixingTaskResult.Task> {
		private BitmapUtils bitmapUtils = null;

		public TaskAdapter(Context context, List<ZizhixingTaskResult.Task> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);

		}

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				holder = new ViewHolder();

				View leftContent = inflater.inflate(R.layout.item_zongjian_assigned_task_left, null);
				View rightMenu = inflater.inflate(R.layout.item_zongjian_assigned_task_right, null);
				// The swipe layout holds both the left content and the right menu, so the
				// findViewById calls below search both.
				convertView = new SwipeItemLayout(leftContent, rightMenu, null, null);

				holder.tv_custom_task = (TextView) convertView.findViewById(R.id.tv_custom_task);// 自定义任务
				holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);// 任务名称
				holder.tv_repeat_task = (TextView) convertView.findViewById(R.id.tv_repeat_task);// 是否重复
				holder.tv_can_zhuaqu = (TextView) convertView.findViewById(R.id.tv_can_zhuaqu);// 能否抢取
				holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
				holder.tv_guanlian = (TextView) convertView.findViewById(R.id.tv_guanlian);
				holder.ll_left_parent = (LinearLayout) convertView.findViewById(R.id.ll_left_parent);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ZizhixingTaskResult.Task item = list.get(position);

			// 自定义任务
			if (item.manager_added == 1) {
				holder.tv_custom_task.setVisibility(View.VISIBLE);
			} else {
				holder.tv_custom_task.setVisibility(View.GONE);
			}

			holder.tv_task_name.setText(item.name);

			// 能否抢取
			if (item.can_enginner_grab == 1) {
				holder.tv_can_zhuaqu.setVisibility(View.VISIBLE);
			} else {
				holder.tv_can_zhuaqu.setVisibility(View.GONE);
			}

			// 是否重复
			if (item.isrepeated == 1) {
				holder.tv_repeat_task.setText("重复任务");
			} else {
				holder.tv_repeat_task.setText("单次任务");
			}

			holder.ll_left_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The task is looked up again when clicked, because convertView and its
					// listener are reused across positions.
					final ZizhixingTaskResult.Task task = list.get(position);
					Util.showDialog(context, "开始执行此任务?", "取消", "执行", null, new DialogButtonOnClickListener() {

						@Override
						public void onClick(View v) {
							getLocationOperate(task.project_task_id);
						}
					});
				}
			});

			return convertView;
		}

		class ViewHolder {

			private TextView tv_custom_task;// 自定义任务
			private TextView tv_task_name;// 任务名称
			private TextView tv_repeat_task;// 是否重复
			private TextView tv_can_zhuaqu;// 能否抢取

			private TextView tv_delete;// 删除
			private TextView tv_guanlian;// 关联
			private LinearLayout ll_left_parent;

		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search key is consumed; other editor actions fall through to the default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// isFirst is set before the request is sent.
			isFirst = true;
			getTask();

			((InputMethodManager) et_find.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			return true;
		} else {
			return false;
		}
	}

	private void getLocationOperate(final String project_task_id) {
		// assignTask runs only after a location is returned. It reads getLocLat and getLocLon
		// rather than the lat and lon passed in.
		openLocation(new OnReturnLocation() {

			@Override
			public void returnLocation(double lat, double lon) {
				// 定位成功开始分配任务
				assignTask(project_task_id);

			}
		});

	}

	// 抢单
	private void assignTask(final String project_task_id) {

		// The dialog field is replaced on every call, and both callbacks dismiss the latest
		// instance.
		dialog = Util.createProgressDialog(context, "加载中...");
		dialog.show();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		HttpUtils utils = new HttpUtils();
		String projectTeamId = SpUtils.getInstance(context).getString("project_id", "");

		Map<String, String> map = new HashMap<String, String>();

		map.put("project_task_id", project_task_id);
		// location is sent as "lat,lon", e.g. "31.2,121.5". The body is JSON of the form
		// {"project_task_id": ..., "location": ...}.
		map.put("location", getLocLat() + "," + getLocLon());
		Gson gson = new Gson();
		try {
			// UTF-8 is always supported, so this catch is not reached in practice.
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = ConstantUtils.assignSelfTask;

		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String error) {

				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				loadSuccess();
				try {
					JSONObject result = new JSONObject(responseInfo.result);
					String errcode = result.getString("errcode");
					String msg = result.getString("msg");
					UtilLog.e("tag", responseInfo.result);

					if (errcode.equals("200")) {

						JSONObject ob = new JSONObject(msg);
						// user_task_id is read from the msg string, which is parsed again as a
						// JSON object.
						String userTaskId = ob.getString("user_task_id");

						ToastUtils.shortgmsg(context, "分配成功");
						// The list is reloaded before the execute screen opens, so the claimed
						// task is already refreshed on return.
						getTask();
						if (Util.isCurrentUnitIsShigongfang(context)) {
							// This branch does not pass canDel, unlike the branch below.
							Intent intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
							intent.putExtra("pageType", 0);
							intent.putExtra("isEiditable", true);
							intent.putExtra("userTaskId", userTaskId);
							intent.putExtra("project_task_id", project_task_id);
							// TO_EXCUTE_TASK routes the result to onActivityResult, which reloads
							// the list.
							startActivityForResult(intent, TO_EXCUTE_TASK);
						} else {

							Intent intent = new Intent(context, ExecuteTaskActivity.class);
							intent.putExtra("pageType", 0);
							intent.putExtra("isEiditable", true);
							intent.putExtra("userTaskId", userTaskId);
							intent.putExtra("canDel", true);
							intent.putExtra("project_task_id", project_task_id);
							startActivityForResult(intent, TO_EXCUTE_TASK);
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

}
