package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.CacheTaskData;
import com.mellania.ejianli.bean.MyTaskResult;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExecuteTaskActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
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

//我的任务
public class MyTaskActivity extends BaseActivity implements XListView.IXListViewListener {

	private String projectId="";
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;
	private List<MyTaskResult.Task> list = new ArrayList<>();
	private Context context;
	private XListView mxLv_my_task;
	private RelativeLayout rl_floor_name;
	private TextView tv_floor_name;
	Dialog dialog;
	private MyAdapter adapter;
	private TextView tv_no_data;
	private ImageView iv_back;
	private View view_top;
	private ImageView iv_find;
	private EditText et_find;
	private ImageView iv_delete_find_key;
	private TextView tv_finished_tab;
	private TextView tv_unfinished_tab;
	private boolean isShigongUnit =false;
	private String loupanName;
	private String is_from;
	private String key = "";
	private boolean isSelectUnfinished = true;//完成状态标记
	private String moduleId;
	private LinearLayout ll_content;
	private final int TO_EXECUTE = 10;
	/**
	 * `context` is still null when this field is initialised. That is why the red-packet listener
	 * sets redPaperUtil.context before showing the popup.
	 */
	private RedPaperUtil redPaperUtil = new RedPaperUtil(context);
	private int jumpPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_my_task, R.id.ll_top, R.id.ll_content);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			StatusBarUtil.setImgTransparent(this);
		}
		setBaseTitle("我的任务");

		// Order matters here. fetchIntent fills projectId and loupanName before initData may
		// overwrite them. Views must be bound before listeners attach to them. initData assigns
		// `context`, which the click handlers and getData read.
		fetchIntent();
		bindViews();
		bindListeners();
		initData();
	}

	@Override
	public void onLoadMore() {
		// The page counter is advanced before the request. The failure and error callbacks step it
		// back.
		pageIndex++;
		getData();
		Log.e("tag","加载更多正在进行");
	}

	@Override
	public void onRefresh() {

	}

	private void initData() {
		context = this;

		// Pull-to-refresh is disabled, which is why onRefresh has no body.
		mxLv_my_task.setPullRefreshEnable(false);
		mxLv_my_task.setPullLoadEnable(true);

		String userId = SpUtils.getInstance(context).getString("user_id", "");
		String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
		// Unless opened from "MyReceiver", the project id and name from the intent are replaced by
		// the values saved per user and group. Keys are userId + projectGroupId + suffix, e.g.
		// user "7" and group "3" read "73project_id". The values are then copied to the plain
		// keys.
		if(!("MyReceiver".equals(is_from)) && !StringUtil.isNullOrEmpty(userId) && !StringUtil.isNullOrEmpty(projectGroupId)){
			projectId = SpUtils.getInstance(context).getString(userId + projectGroupId + "project_id",null);
			loupanName = SpUtils.getInstance(context).getString(userId + projectGroupId + "project_name",null);
			String project_or_group =SpUtils.getInstance(context).getString(userId+projectGroupId+"project_or_group","");

			SpUtils.getInstance(context).save("project_id",projectId);
			SpUtils.getInstance(context).save("project_name",loupanName);
			SpUtils.getInstance(context).save("project_or_group",project_or_group);

		}

		tv_floor_name.setText(loupanName);

		iv_delete_find_key.setVisibility(View.INVISIBLE);
		// unit_type must be stored as a number. The empty default cannot be parsed and makes
		// parseInt throw. Types 2 and 3 count as construction units for the overdue and
		// signed-count display.
		int unitType = Integer.parseInt(SpUtils.getInstance(context).get(
				"unit_type", ""));
		if(unitType == 2 || unitType == 3){
			isShigongUnit = true;
		}else{
			isShigongUnit = false;
		}

		pageIndex = 1;
		mxLv_my_task.setPullLoadEnable(true);
		getData();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		projectId = intent.getStringExtra("projectId");
		loupanName = intent.getStringExtra("loupanName");
		is_from = intent.getStringExtra("is_from");
		moduleId = intent.getStringExtra("moduleId");

	}

	private void bindViews() {
		mxLv_my_task = (XListView) findViewById(R.id.xlv_my_task);
		rl_floor_name = (RelativeLayout) findViewById(R.id.rl_floor_name);
		tv_floor_name =(TextView) findViewById(R.id.tv_floor_name);
		tv_no_data =(TextView) findViewById(R.id.tv_no_data_my_task);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		view_top =findViewById(R.id.view_top);
		//大于版本5.0
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			view_top.setVisibility(View.VISIBLE);
		}else{
			view_top.setVisibility(View.GONE);
		}

		iv_find = (ImageView) findViewById(R.id.iv_find);
		et_find = (EditText) findViewById(R.id.et_find);
		iv_delete_find_key =(ImageView) findViewById(R.id.iv_delete_find_key);

		tv_finished_tab = (TextView) findViewById(R.id.tv_finished_tab);
		tv_unfinished_tab = (TextView) findViewById(R.id.tv_unfinished_tab);

		ll_content = (LinearLayout) findViewById(R.id.ll_content);
	}

	private void bindListeners() {
		tv_unfinished_tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 未完成状态下的处理逻辑
				 */
				isSelectUnfinished = true;
				tv_unfinished_tab.setTextColor(context.getResources().getColor(R.color.bg_red));
				tv_finished_tab.setTextColor(context.getResources().getColor(R.color.font_black));
				// Switching tabs restarts at page 1 and re-enables load-more, because the previous
				// tab may have reached its last page and switched it off.
				pageIndex = 1;
				mxLv_my_task.setPullLoadEnable(true);
				getData();
			}
		});

		tv_finished_tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelectUnfinished = false;
				tv_unfinished_tab.setTextColor(context.getResources().getColor(R.color.font_black));
				tv_finished_tab.setTextColor(context.getResources().getColor(R.color.bg_red));
				pageIndex = 1;
				mxLv_my_task.setPullLoadEnable(true);
				getData();
			}
		});

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		et_find.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					key = et_find.getText().toString().trim();
					// A search restarts from page 1 with the trimmed key. An empty key is left out
					// of the query entirely.
					pageIndex = 1;
					mxLv_my_task.setPullLoadEnable(true);
					getData();
					//隐藏软键盘
					InputMethodManager imm = (InputMethodManager) et_find.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
				return false;
			}
		});

		et_find.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(StringUtil.isNullOrEmpty(et_find.getText().toString())){
					iv_delete_find_key.setVisibility(View.INVISIBLE);
				}else{
					iv_delete_find_key.setVisibility(View.VISIBLE);
				}
			}
		});

		iv_delete_find_key.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_find.setText("");
				pageIndex = 1;
				key ="";
				mxLv_my_task.setPullLoadEnable(true);
				getData();
			}
		});

		mxLv_my_task.setXListViewListener(this);

		rl_floor_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ProjectFloorSelectActivity.class);
				intent.putExtra("moduleId",moduleId);
				intent.putExtra("moduleStatus","1");
				startActivityForResult(intent, 1);

			}
		});

		mxLv_my_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list view's positions run one ahead of `list`, so the row is looked up at
				// position - 1. jumpPosition is stored in `list` terms so the later adapter.remove
				// hits the same task.
				MyTaskResult.Task task = list.get(position - 1);
				jumpPosition = position - 1;
				Intent intent;
				if(Util.isCurrentUnitIsShigongfang(context)){
					intent = new Intent(context,ShigongbaoyanExecuteTaskActivity.class);
				}else{
					intent= new Intent(context,ExecuteTaskActivity.class);
					intent.putExtra("from", "监理质量管理-未完成");
				}
				if(task.is_subtask == 1){
					intent.putExtra("pageType",2);//子任务
				}else{
					intent.putExtra("pageType",0);//主任务
				}
				intent.putExtra("userTaskId", task.user_task_id);
				intent.putExtra("project_task_id",""+ task.project_task_id );
				intent.putExtra("codeName", task.code_name);
				intent.putExtra("canDel",true);
				UtilLog.e("tag","当前的task是不是子任务"+task.is_subtask);
				startActivityForResult(intent,TO_EXECUTE);
			}
		});

		redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
			@Override
			public void onIsCreateRewordOrder(String status,String projectTaskId) {
				//是否可以创建红包，1 表示可以创建
				UtilLog.e("tag","走过创建");
				if(1 == Integer.parseInt(status)){
					UtilLog.e("tag","可以创建");
					redPaperUtil.context = context;
					redPaperUtil.showRedPaperPW(context,ll_content);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from the project picker. A new project restarts paging at page 1
		// with load-more enabled again.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			loupanName = data.getStringExtra("name");
			projectId = data.getStringExtra("id");
			tv_floor_name.setText(loupanName);
			Util.saveProjectInfor(context,projectId,loupanName);//存起来当前的projectID

			pageIndex = 1;
			mxLv_my_task.setPullLoadEnable(true);
			getData();
		}else if(resultCode == RESULT_OK && requestCode == TO_EXECUTE){
			if(data != null){
				UtilLog.e("tag","进入红包流程");
				//如果需要刷新任务列表的话进入
				if(data.getBooleanExtra("canRefresh",false)){
					if(jumpPosition != -1){
						adapter.remove(jumpPosition);
						jumpPosition = -1;
					}
				}

				if(data != null && data.getStringExtra("project_task_id") != null){
					String groupId = SpUtils.getInstance(context).get("project_group_id", null);
					String project_task_id = null;
					if(data != null && data.getStringExtra("project_task_id") != null){
						project_task_id =data.getStringExtra("project_task_id");
					}
					if(project_task_id != null) {
						// When the execute screen returns a project_task_id, the server is asked
						// whether a red packet can be created for it, with type "2" and the
						// current project group.
						redPaperUtil.isCreateRewordOrder(context,groupId,"2",project_task_id);
					}
				}
			}
		}
	}

	private void getData() {
		final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
		// The progress dialog is shown only for the first page. Load-more relies on the list
		// footer, and the failure and error paths dismiss the dialog only when pageIndex is 1.
		if (pageIndex == 1) {
			dialog.show();
		}
		tv_no_data.setVisibility(View.GONE);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		HashMap<String,String> hashMap = new HashMap<String, String>();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		Gson gson = new Gson();
		try {
			// The GET still carries a JSON body built from an empty map, which serialises to "{}".
			params.setBodyEntity(new StringEntity(gson.toJson(hashMap),"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String requestUrl = "";
		// Users at userlevel 4 use a different endpoint with a different condition code. Here
		// unfinished sends 2 and finished sends 1. The other branch sends 1 for unfinished and 6
		// for finished.
		if(Util.parseInt(SpUtils.getInstance(context).getString("userlevel",""))==4){
			UtilLog.e("tag","施工方的时候");
			requestUrl = ConstantUtils.getEngineerTaskView;
			params.addQueryStringParameter("project_id", "" + projectId);
			params.addQueryStringParameter("condition",""+(isSelectUnfinished == true?2:1));
			params.addQueryStringParameter("pageIndex", "" + pageIndex);
			params.addQueryStringParameter("pageSize", "" + pageSize);
			if(Util.isCurrentUnitIsShigongfang(context)){//如果是施工方
				params.addQueryStringParameter("task_belong",""+1);
			}else{
				params.addQueryStringParameter("task_belong",""+0);
			}
			if(!StringUtil.isNullOrEmpty(key)){
				params.addQueryStringParameter("key",""+key);
			}
		}else{
			requestUrl = ConstantUtils.getEngineerSelfTaskList;
			if(Util.isCurrentUnitIsShigongfang(context)){//如果是施工方
				params.addQueryStringParameter("task_belong",""+1);
			}else{
				params.addQueryStringParameter("task_belong",""+0);
			}
			int condition = isSelectUnfinished == true?1:6;
			params.addQueryStringParameter("project_id", "" + projectId);
			params.addQueryStringParameter("condition",""+condition);
			params.addQueryStringParameter("pageIndex", "" + pageIndex);
			params.addQueryStringParameter("pageSize", "" + pageSize);

			if(!StringUtil.isNullOrEmpty(key)){
				params.addQueryStringParameter("key",""+key);
			}

		}


		// 设置当前请求的缓存时间
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, requestUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						if (pageIndex == 1) {
							dialog.dismiss();
							loadNonet();
						} else {
							// On a failed load-more, the counter is stepped back so the next pull
							// asks for the same page again. For example, pageIndex 3 fails and
							// returns to 2, and the next onLoadMore requests 3 again.
							pageIndex--;
							ToastUtils.shortgmsg(context, "加载更多失败！");
							mxLv_my_task.stopLoadMore();
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.e("tag",responseInfo.result.toString());

						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (errcode.equals("200")) {
								MyTaskResult results = JsonUtils.ToGson(msg,
										MyTaskResult.class);
								totalPage = results.totalPage;

								// Page 1 replaces `list` and builds a new adapter around it. Later
								// pages append to that same list instance and only notify the
								// adapter, so `list` must not be reassigned between pages.
								if (pageIndex == 1) {
									dialog.dismiss();
									list = results.tasks;
									adapter =new MyAdapter(MyTaskActivity.this, list);
									mxLv_my_task.setAdapter(adapter);
									if(list == null || list.size() == 0)
										tv_no_data.setVisibility(View.VISIBLE);
								} else {
									if (results.tasks != null) {
										list.addAll(results.tasks);
									}
									adapter.notifyDataSetChanged();
								}
								// 刷新后停止刷新动画
								mxLv_my_task.stopLoadMore();

								// Once the last page is reached, load-more is switched off. Every
								// path that restarts at page 1 must call setPullLoadEnable(true)
								// again to reopen it. With totalPage 3, it stays on for pages 1
								// and 2 and goes off after page 3.
								if (pageIndex >= totalPage) {
									// 显示没有更多了
									mxLv_my_task.setPullLoadFinish();
									// 不可以运行加载更多数据
									mxLv_my_task.setPullLoadEnable(false);
								}
							} else {
								if (pageIndex == 1) {
									dialog.dismiss();
									loadNonet();
									ToastUtils.shortgmsg(context, msg);
								} else {
									pageIndex--;
									ToastUtils.shortgmsg(context, msg);
									mxLv_my_task.stopLoadMore();
								}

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
		getData();
	}

	class MyAdapter extends BaseListAdapter<MyTaskResult.Task>{

		public MyAdapter(Context context, List<MyTaskResult.Task> list) {
			super(context, list);
		}
		@Override
		public View getItemView(final int position, View view,
								ViewGroup parent) {
			ViewHolder holder;
			if(view == null){
				view = inflater.inflate(R.layout.item_my_task, null);
				holder = new ViewHolder();
				holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
				holder.tv_code_name = (TextView) view.findViewById(R.id.tv_code_name);
				holder.tv_finish_time = (TextView) view.findViewById(R.id.tv_finish_time);
				holder.tv_sign = (TextView) view.findViewById(R.id.tv_sign);
				holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
				holder.iv_yuqi_sign = (ImageView) view.findViewById(R.id.iv_yuqi_sign);
				holder.iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
				holder.iv_important = (ImageView) view.findViewById(R.id.iv_important);
				holder.tv_state_right = (TextView) view.findViewById(R.id.tv_state_right);
				holder.tv_sign_count = (TextView) view.findViewById(R.id.tv_sign_count);
				holder.tv_operate_name = (TextView) view.findViewById(R.id.tv_operate_name);
				holder.tv_sign_seal = (TextView) view.findViewById(R.id.tv_sign_seal);
				holder.tv_bim = (TextView) view.findViewById(R.id.tv_bim);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}

			MyTaskResult.Task bean = list.get(position);
			holder.tv_content.setText(bean.name);
			holder.tv_code_name.setText(bean.code_name);

			/*** 预计完成时间逻辑
			 *     1.如果任务的完成状态是否的情况，判断是否逾期的条件
			 *        如果当前时间点（设备时间）大于task中的预计完成时间戳的情况，显示逾期标记
			 *        小于task中的预计完成时间戳的情况，不显示逾期元素
			 *     2.如果任务的完成状态是完成的情况，判断是否逾期的条件
			 *        如果task中的计算完成时间（施工方优先取真实完成时间、其他优先取完成时间）戳大于task中的预计完成时间戳的情况，显示逾期标记
			 *        如果task中的计算完成时间戳小于等于task中的预计完成时间戳的情况，不显示逾期标记
			 */
			if( bean.is_finish == 0){
				holder.tv_finish_time.setText("预计完成时间:"
						+ TimeTools.parseTimeYmd(bean.expected_end_time));
				long currentTime = System.currentTimeMillis();
				// expected_end_time is in seconds while currentTimeMillis is in milliseconds,
				// hence the division by 1000. For example, 1700000000500 ms becomes 1700000000 s
				// before the comparison.
				if ((currentTime / 1000) > Integer
						.parseInt(bean.expected_end_time)) {
					holder.iv_yuqi_sign.setVisibility(View.VISIBLE);
				} else {
					holder.iv_yuqi_sign.setVisibility(View.INVISIBLE);
				}
			}else{//完成状态的任务
				// Finished tasks are marked overdue when their completion time is later than the
				// expected end time. Construction units prefer real_finish_time and fall back to
				// finish_time. Other units prefer finish_time and fall back to real_finish_time.
				if(isShigongUnit){
					int lastTime = 0;
					if(StringUtil.isNullOrEmpty(bean.real_finish_time)){
						lastTime =Integer.parseInt(bean.finish_time);
					}else{
						lastTime =Integer.parseInt(bean.real_finish_time);
					}
					if (lastTime > Integer
							.parseInt(bean.expected_end_time)) {
						holder.iv_yuqi_sign.setVisibility(View.VISIBLE);
					} else {
						holder.iv_yuqi_sign.setVisibility(View.GONE);
					}
					holder.tv_finish_time.setText("完成时间:" + TimeTools.parseTimeYmd(bean.finish_time));
				}else{
					holder.tv_finish_time.setText("完成时间:" + TimeTools.parseTimeYmd(bean.finish_time));
					int countFinishTime = Integer.parseInt(StringUtil.isNullOrEmpty(bean.finish_time)? bean.real_finish_time : bean.finish_time);
					if(countFinishTime > Integer.parseInt(bean.expected_end_time)){
						holder.iv_yuqi_sign.setVisibility(View.VISIBLE);
					}else{
						holder.iv_yuqi_sign.setVisibility(View.GONE);
					}
				}
			}



			if(isShigongUnit){
				if( bean.sgf_signed_count > 0){
					holder.tv_sign.setVisibility(View.VISIBLE);
				}else{
					holder.tv_sign.setVisibility(View.GONE);
				}
			}else{
				holder.tv_sign.setVisibility(View.GONE);
			}

			if(bean.canCancelAssign) {
				holder.iv_cancel.setVisibility(View.VISIBLE);
			}else{
				holder.iv_cancel.setVisibility(View.GONE);
			}

			if("1".equals("" + bean.important)){
				holder.iv_important.setVisibility(View.VISIBLE);
			}else{
				holder.iv_important.setVisibility(View.INVISIBLE);
			}

			holder.iv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The shared `dialog` field is assigned before the location request because
					// cancelTask's callbacks dismiss this field, not a local.
					dialog = Util.createProgressDialog(context,"正在撤销...");
					dialog.show();
					// The cancel request needs the current location in its body, so the location
					// is fetched first. cancelTask only runs from the location callback.
					getLocationOperate("1",bean.project_task_id+"",position,bean);//首先拿定位，再撤销任务
				}
			});

			// Inspection status 1 or 3 shows "报验中", 2 shows "已报验", and any other value hides the
			// label.
			if(0 != bean.inspection_status && 1 == bean.inspection_status || 3 == bean.inspection_status){
				holder.tv_state_right.setVisibility(View.VISIBLE);
				holder.tv_state_right.setText("报验中");
				holder.tv_state_right.setBackgroundResource(R.drawable.state_sgby_byz);
			}else if( 2 == bean.inspection_status ){
				holder.tv_state_right.setVisibility(View.VISIBLE);
				holder.tv_state_right.setText("已报验");
				holder.tv_state_right.setBackgroundResource(R.drawable.state_sgby_yby);
			}else{
				holder.tv_state_right.setVisibility(View.GONE);
			}

			if( 0 == bean.is_finish && "0".equals(bean.manager_confirmed)){
				holder.tv_state.setText("待执行");
				holder.tv_state.setBackgroundColor(Color.parseColor("#2CBBAC"));
			}else if(1 == bean.is_finish && "0".equals(bean.manager_confirmed)){
				holder.tv_state.setText("待确认");
				holder.tv_state.setBackgroundColor(Color.parseColor("#86B383"));
			}else if("0".equals(bean.required_doc_status)){
				holder.tv_state.setBackgroundColor(Color.parseColor("#86B383"));
				holder.tv_state.setText("资料更改待确认");
			}else if("2".equals(bean.required_doc_status)){
				holder.tv_state.setBackgroundColor(Color.parseColor("#DC7A1B"));
				holder.tv_state.setText("资料欠缺");
			}

			if(bean.signInfo != null && bean.signInfo.signTotal != 0){
				holder.tv_sign_count.setVisibility(View.VISIBLE);
				// Partial signing shows a count such as "签字:2/5". When signFinish equals
				// signTotal, the completed label and red border are shown instead. A signTotal of
				// 0 hides the view.
				if(bean.signInfo.signFinish != bean.signInfo.signTotal){
					String content = "签字:" + bean.signInfo.signFinish + "/" + bean.signInfo.signTotal;
					holder.tv_sign_count.setText(Util.setTextColorPosition(2,content));
				}else{
					holder.tv_sign_count.setText(Util.setTextColorAll("签字完成","#B93D38"));
					holder.tv_sign_count.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
				}
			}else{
				holder.tv_sign_count.setVisibility(View.GONE);
			}


			if(bean.signInfo != null && bean.signInfo.sealTotal != 0) {
				holder.tv_sign_seal.setVisibility(View.VISIBLE);
				// Seals follow the same rule as signatures, e.g. "签章:1/3" until sealFinish equals
				// sealTotal.
				if (bean.signInfo.sealFinish != bean.signInfo.sealTotal) {
					String content = "签章:" + bean.signInfo.sealFinish + "/" + bean.signInfo.sealTotal;
					holder.tv_sign_seal.setText(Util.setTextColorPosition(2,content));
				}else{
					holder.tv_sign_seal.setText(Util.setTextColorAll("签章完成","#B93D38"));
					holder.tv_sign_seal.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
				}
			}else {
				holder.tv_sign_seal.setVisibility(View.GONE);
			}



			if(Util.isListNotNull(bean.curOperators)){
				holder.tv_operate_name.setVisibility(View.VISIBLE);
				String operateDwName = bean.curOperators.toString();
				// The operator list's toString is wrapped in brackets. Cutting the first and last
				// character turns "[A, B]" into "A, B". This relies on curOperators being
				// non-empty, which isListNotNull checked above.
				operateDwName = operateDwName.substring(1,operateDwName.length() -1);
				// A positive user_id on the first operator labels the text as a person handling
				// the task. Otherwise it is labelled as the operating party.
				if(bean.curOperators.get(0).user_id>0){
					holder.tv_operate_name.setText("当前操作人: "+ operateDwName+"处理中");
				}else{
					holder.tv_operate_name.setText("当前操作方: "+ operateDwName);
				}
			}else{
				holder.tv_operate_name.setVisibility(View.GONE);
			}

			if(bean.designModelCount != null){
				if(bean.designModelCount.bim > 0){
					holder.tv_bim.setVisibility(View.VISIBLE);
				}else{
					holder.tv_bim.setVisibility(View.GONE);
				}
			}else{
				holder.tv_bim.setVisibility(View.GONE);
			}

			return view;
		}


		class ViewHolder{
			TextView tv_content;
			TextView tv_code_name;
			TextView tv_finish_time;
			TextView tv_sign;
			TextView tv_state;
			public ImageView iv_yuqi_sign;
			public ImageView iv_cancel;
			public ImageView iv_important;
			public TextView tv_state_right;
			public TextView tv_sign_count;
			public TextView tv_operate_name;
			public TextView tv_sign_seal;
			public TextView tv_bim;

		}

		//移除某一项
		public void remove(int position){
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	// 撤销主任务
	private void cancelTask(final String project_task_id,final int position,MyTaskResult.Task task) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Gson gson = new Gson();
		Map<String, String> map = new HashMap<>();
		map.put("project_task_id", project_task_id);
		// The location is sent as "lat,lon" in one string, read from what openLocation last
		// stored.
		map.put("location", getLocLat() + "," + getLocLon());
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.cancelAssignTask, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag",responseInfo.result);
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context,"撤销成功");
						// The cached task data is removed before the row leaves the adapter. Both
						// use the task that was clicked, and `position` is in `list` terms.
						deleteCaher(project_task_id,task.user_task_id);
						adapter.remove(position);
					}else{
						ToastUtils.shortgmsg(context,msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 删除数据表中的缓存
	 * @param project_task_id 任务id，为空时按user_task_id删除
	 * @param user_task_id 用户任务id
	 * @throws DbException
	 */
	private void deleteCaher(String project_task_id,String user_task_id) throws DbException {
		// The cache key is the user id plus either "project_task_id" and that id, or "userTaskId"
		// and the user task id when project_task_id is empty. For example, user "7" and task "42"
		// give "7project_task_id42".
		String cache_sign = SpUtils.getInstance(context).get("user_id","");
		if(!StringUtil.isNullOrEmpty(project_task_id)){
			cache_sign += "project_task_id" + project_task_id;
		}else{
			cache_sign += "userTaskId" + user_task_id;
		}
		DataBaseUtil.deleteCache(context, CacheTaskData.class,cache_sign);
	}


	private void getLocationOperate(final String type,final String project_task_id,final int position,final MyTaskResult.Task task ) {
		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double lat, double lon) {
				if("1".equals(type)){//撤销
					cancelTask(""+project_task_id,position,task);
				}else if("2".equals(type)){//完成
				}
			}
		});
	}


}
