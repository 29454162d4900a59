package com.mellania.ejianli.releaseManagement;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mellania.R;
import com.mellania.ejianli.base.callback.CallBackOneValue;
import com.mellania.ejianli.bean.ProjectConstructionCountBean;
import com.mellania.ejianli.bean.ProjectConstructionInfo;
import com.mellania.ejianli.listener.CallBackString;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.TextProgressBar;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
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
 * Grid of level-1 items of a project group, each with actual and planned progress. Tapping an item
 * opens its children one level deeper.
 */
public class ProjectConstructionActivity extends BaseActivity {
	private PullToRefreshGridView gv_project_construction;
	private List<ProjectConstructionInfo.MsgEntity.AppConstsEntity> appConsts = new ArrayList<>();
	private ProjectConstructionAdapter projectConstructionAdapter;
	private LinearLayout ll_title;
	private ImageView iv_back,iv_nine,iv_more;
	private TextView tv_title,tv_count;
	private String token;
	private String project_group_id;
	private int level = 1;
	private View view_top;
	private int totalCount = 0;
	private ProjectConstructionInfo projectConstructionInfo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_project_construction, R.id.ll_title, R.id.gv_project_construction);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		// Registered so that iv_nine's finishAll closes this screen too; removed again in
		// onDestroy.
		ActivityCollector.addActivity(this);
		setBaseTitle("前期工作");
		fetchIntent();
		bindView();
		bindListener();
		initData();
		browseRecordAdd("87");
	}

	private void initData() {
		// These unit types get the pop-up menu; all others get only the statistics shortcut.
		if(Util.isCurrentUnitIsJiafang(context)||Util.isCurrentUnitIsShenJi(context)||Util.isCurrentUnitIsJianli(context)||Util.isCurrentUnitIsShigongfang(context)||Util.isCurrentUnitIsSheJiYuan(context)){
			iv_more.setVisibility(View.VISIBLE);
			tv_count.setVisibility(View.GONE);
		}else{
			iv_more.setVisibility(View.GONE);
			tv_count.setVisibility(View.VISIBLE);
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes counts after returning from child screens. This also
		// performs the first load.
		getData();
	}

	private void bindListener() {
		iv_back.setOnClickListener(this);
		iv_nine.setOnClickListener(this);
		iv_more.setOnClickListener(this);
		tv_count.setOnClickListener(this);
		gv_project_construction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context,ConstructionChildTaskActivity.class);
				intent.putExtra("project_group_id",project_group_id);
				// The id and is_custom are passed as strings, the level as an int one deeper than
				// this screen.
				intent.putExtra("appConstItemId",appConsts.get(position).app_const_item_id+"");
				intent.putExtra("parent_is_custom",appConsts.get(position).is_custom+"");
				intent.putExtra("level",level+1);
				intent.putExtra("name",appConsts.get(position).name);
				startActivity(intent);
			}
		});
		gv_project_construction.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				getData();
			}
		});


	}


	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_more:
				showMorePW();
				break;
			case R.id.tv_count:
				Intent intentCount = new Intent(context, QianqiTongjiActivity.class);
				intentCount.putExtra("project_group_id",project_group_id);
				startActivity(intentCount);
				break;
			case R.id.iv_nine:
				ActivityCollector.finishAll();
				break;
		}
	}


	private void showMorePW() {
		List<String> names = new ArrayList<>();
		List<Integer> icons = new ArrayList<>();
		List<View.OnClickListener> listeners = new ArrayList<>();
		// The count appears in the label only when positive, using whatever the latest getCount
		// response left in totalCount.
		if(totalCount>0){
			names.add("我的任务("+totalCount+")");
		}else{
			names.add("我的任务");
		}

		// names, icons and listeners are matched by index, so the three lists must be added in the
		// same order.
		names.add("统计列表");
		names.add("自定义目录");
		names.add("档案资料");
		icons.add(R.drawable.qianqigongzuo_mytask);
		icons.add(R.drawable.qiqigongzuo_tongji);
		icons.add(R.drawable.add_change_task);
		icons.add(R.drawable.icon_menu_doc);
		listeners.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MyConstructionActivity.class);
				intent.putExtra("project_group_id",project_group_id);
				startActivity(intent);
			}
		});
		listeners.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,QianqiTongjiActivity.class);
				intent.putExtra("project_group_id",project_group_id);
				startActivity(intent);
			}
		});
		listeners.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.showBaseEditDialog(context, "添加自定义目录", "请输入自定义目录名称", "取消",
						"确定", new CallBackOneValue<String>() {
							@Override
							public void backValue(final String value) {
								// The directory is created only after a location fix, because
								// addTask sends the current coordinates.
								openLocation(new OnReturnLocation() {

									@Override
									public void returnLocation(double laLocation, double lonLocation) {
										addTask(value);
									}
								});
							}
						},30);
			}
		});
		listeners.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,QianqiTongDocActivity.class);
				intent.putExtra("project_group_id",project_group_id);
				intent.putExtra("title","档案资料");
				startActivity(intent);
			}
		});

		BasePopWindow window = new BasePopWindow(context,names, icons, listeners, 3, 0,0);
		window.setTextColor(ContextCompat.getColor(context,R.color.white));
		window.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_change_pw));
		// Anchored to iv_more, shifted 20dp horizontally and -10dp vertically.
		window.showPopupWindow(iv_more, Util.dip2px(context,20),-Util.dip2px(context,10));
	}

	private void addTask(String value) {
		RequestParams params = new RequestParams();
		// The token is read again from SpUtils here, while getData uses the one cached in
		// fetchIntent.
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		params.addHeader("Content-Type", "application/json");
		Map<String, String> map = new HashMap<>();
		map.put("project_group_id", project_group_id);
		map.put("name", value);
		// Location is sent as "lat,lon".
		map.put("location", getLocLat()+","+getLocLon());
		map.put("is_task", "0");
		map.put("parent_is_custom", "1");
		Gson gson = new Gson();
		try {
			// UTF-8 is always supported, so this catch is not expected to run.
			StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Util.appConstCustomItem(params, new CallBackString() {
			@Override
			public void backSting(String value) {
				// Reloads the list so the new directory appears.
				getData();
			}
		});
	}




	/**
	 * Loads the top-level items. Called from onResume, pull-to-refresh, reload and after adding a
	 * directory, and every call also fires getCount.
	 */
	private void getData(){
		String  getAppConsts = ConstantUtils.getAppConsts;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		loadStart();
		final HttpHandler handler =  httpUtils.send(HttpRequest.HttpMethod.GET, getAppConsts, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();
				UtilLog.e("tag",e.toString());
				gv_project_construction.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					if(errcode.equals("200")){
						projectConstructionInfo = new ProjectConstructionInfo();
						projectConstructionInfo = JsonUtils.ToGson(responseInfo.result,ProjectConstructionInfo.class);
						if(projectConstructionInfo.msg.appConsts!=null&&projectConstructionInfo.msg.appConsts.size()>0){
							loadSuccess();
							// The adapter reads the appConsts field on every call, so the list
							// stored here is what the grid shows.
							appConsts = projectConstructionInfo.msg.appConsts;
							projectConstructionAdapter = new ProjectConstructionAdapter ();
							gv_project_construction.setAdapter(projectConstructionAdapter);
						}else{
							loadNoData();
						}
					}else{
						loadNoData();
					}
					gv_project_construction.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		addXUtilThread(handler);
		// Both requests run in parallel, so the count may arrive before or after the list.
		getCount();
	}

	private void getCount() {
		String  getAppConstTaskCount = ConstantUtils.getAppConstTaskCount;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		final HttpHandler handler =  httpUtils.send(HttpRequest.HttpMethod.GET, getAppConstTaskCount, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag",e.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					// msg is taken as a string and parsed again by Gson into the count bean.
					String msg = jsonObject.getString("msg");
					if(errcode.equals("200")){
						ProjectConstructionCountBean projectConstructionCountBean = JsonUtils.ToGson(msg, ProjectConstructionCountBean.class);
						if(projectConstructionCountBean.count!=null){
							// The total is reset only when a count object arrives, so without one
							// the previous value stays. condition_23 counts only for users of
							// level 1. Example: 23="2", 12="3", 11="", 14="1" gives 6 at level 1
							// and 4 at any other level.
							totalCount = 0 ;
							if(UserTools.getUser(context).getLevel() == 1){
								if(!TextUtils.isEmpty(projectConstructionCountBean.count.condition_23)){
									totalCount = totalCount + Integer.parseInt(projectConstructionCountBean.count.condition_23);
								}
							}
							if(!TextUtils.isEmpty(projectConstructionCountBean.count.condition_12)){
								totalCount = totalCount + Integer.parseInt(projectConstructionCountBean.count.condition_12);
							}
							if(!TextUtils.isEmpty(projectConstructionCountBean.count.condition_11)){
								totalCount = totalCount + Integer.parseInt(projectConstructionCountBean.count.condition_11);
							}
							if(!TextUtils.isEmpty(projectConstructionCountBean.count.condition_14)){
								totalCount = totalCount + Integer.parseInt(projectConstructionCountBean.count.condition_14);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		addXUtilThread(handler);
	}

	private void fetchIntent(){
		token = SpUtils.getInstance(context).getString("token", null);
		// The id arrives as "projectId" but is sent to the server as project_group_id.
		project_group_id = getIntent().getStringExtra("projectId");
	}

	private void bindView(){
		gv_project_construction = (PullToRefreshGridView) findViewById(R.id.gv_project_construction);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_nine = (ImageView) findViewById(R.id.iv_nine);
		iv_more = (ImageView) findViewById(R.id.iv_more);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// An adapter over the empty list is set so the grid is valid before the first response.
		projectConstructionAdapter = new ProjectConstructionAdapter();
		gv_project_construction.setAdapter(projectConstructionAdapter);
		view_top = findViewById(R.id.view_top);

		// The top spacer is shown only where the status bar was made transparent in onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}
		tv_count = (TextView) findViewById(R.id.tv_count);

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);

	}

	/**
	 * Reads the outer appConsts field directly rather than holding its own copy.
	 */
	class ProjectConstructionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return appConsts.size();
		}

		@Override
		public Object getItem(int position) {
			return appConsts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView==null){
				convertView = View.inflate(context, R.layout.item_project_construction,null);
				viewHolder = new ViewHolder();
				viewHolder.tv_name = (TextView) convertView .findViewById(R.id.tv_name);
				viewHolder.pb = (TextProgressBar) convertView .findViewById(R.id.pb_project_construction);
				viewHolder.pb_plan = (TextProgressBar) convertView .findViewById(R.id.pb_construction_plan);
				viewHolder.tv_status = (TextView) convertView .findViewById(R.id.tv_status);
				viewHolder.tv_plan_start_time = (TextView) convertView .findViewById(R.id.tv_plan_start_time);
				viewHolder.tv_plan_end_time = (TextView) convertView .findViewById(R.id.tv_plan_end_time);
				viewHolder.ll_plan_time = (LinearLayout) convertView.findViewById(R.id.ll_plan_time);
				viewHolder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_name.setText(appConsts.get(position).name);
			int childCount = appConsts.get(position).child_count;
			int assignCount = appConsts.get(position).assign_count;
			int confirmCount = appConsts.get(position).confirm_count;
            //设置背景颜色
            if(assignCount==0){
                viewHolder.rl_content.setBackgroundResource(R.drawable.bg_project_construction0);
            }else if(confirmCount<childCount){
                viewHolder.rl_content.setBackgroundResource(R.drawable.bg_project_construction1);
            }else if(confirmCount==childCount){
                viewHolder.rl_content.setBackgroundResource(R.drawable.bg_project_construction2);
            }
			// A zero max is avoided by showing an empty 0/1 bar. Example: 5 children, 2 confirmed,
			// 3 assigned gives primary 2/5 and secondary 3/5.
			if(childCount==0){
				viewHolder.pb.setMax(1);
				viewHolder.pb.setProgress(0);
				viewHolder.pb.setSecondaryProgress(0);
			}else{
				viewHolder.pb.setMax(childCount);
				viewHolder.pb.setProgress(confirmCount);
				viewHolder.pb.setSecondaryProgress(assignCount);
			}
			viewHolder.pb.setText("实际");

			int timeEnd;
			int timeBegin;
			int timeNow;
			// Either time missing or "0" hides the plan row. INVISIBLE keeps its space so grid
			// cells keep the same height.
			if(appConsts.get(position).plan_end_time==null||appConsts.get(position).plan_start_time==null||"0".equals(appConsts.get(position).plan_end_time)||"0".equals(appConsts.get(position).plan_start_time)){
				viewHolder.ll_plan_time.setVisibility(View.INVISIBLE);
				viewHolder.pb_plan.setVisibility(View.INVISIBLE);
                viewHolder.tv_status.setVisibility(View.INVISIBLE);
			}else{
				// Plan times and curTime are compared as plain ints, so they must share a unit.
				// Example: begin 1000, end 1100, now 1025 gives max 100 and progress 25.
				timeEnd = Integer.parseInt(appConsts.get(position).plan_end_time);
				timeBegin = Integer.parseInt(appConsts.get(position).plan_start_time);
				timeNow = Integer.parseInt(projectConstructionInfo.msg.curTime);
				int timeShow = timeEnd - timeBegin;//计划时间
				int timeNowShow = timeNow - timeBegin;//已经进行的时间
				//设置进度条
				if(timeNow>=timeBegin&&timeNow<timeEnd){
					// A zero-length plan is shown as a full bar instead of using a zero max.
					if (timeShow!=0){
						viewHolder.pb_plan.setMax(timeShow);
						viewHolder.pb_plan.setProgress(timeNowShow);
						viewHolder.pb_plan.setProgressDrawable(getResources().getDrawable(
								R.drawable.progressbar_color));
					}else if (timeShow==0){
						viewHolder.pb_plan.setMax(1);
						viewHolder.pb_plan.setProgress(1);
						viewHolder.pb_plan.setProgressDrawable(getResources().getDrawable(
								R.drawable.progressbar_color));
					}
				}else if(timeNow>=timeEnd){
					viewHolder.pb_plan.setMax(1);
					viewHolder.pb_plan.setProgress(1);
					viewHolder.pb_plan.setProgressDrawable(getResources().getDrawable(
							R.drawable.progressbar_color));
				}else{
					viewHolder.pb_plan.setMax(1);
					viewHolder.pb_plan.setProgress(0);
					viewHolder.pb_plan.setProgressDrawable(getResources().getDrawable(
							R.drawable.progressbar_color));
				}
                //支持判断是否滞后
                if(timeNow<timeBegin){
                    viewHolder.tv_status.setVisibility(View.INVISIBLE);
                }else if(timeNow>timeBegin&&timeNow<timeEnd){
                    //判断委派进度，如果不为0，不显示滞后
                    if(assignCount==0){
                        viewHolder.tv_status.setVisibility(View.VISIBLE);
                        viewHolder.tv_status.setText("滞后");
						viewHolder.tv_status.setBackgroundResource(R.color.bg_red);
                    }else{
                        viewHolder.tv_status.setVisibility(View.INVISIBLE);
                    }
                }else if(timeNow>timeEnd){
                	if(confirmCount==childCount){
                		viewHolder.tv_status.setVisibility(View.VISIBLE);
						viewHolder.tv_status.setText("滞后");
						viewHolder.tv_status.setBackgroundResource(R.color.bg_detail);
					}else{
						viewHolder.tv_status.setVisibility(View.VISIBLE);
						viewHolder.tv_status.setText("滞后");
						viewHolder.tv_status.setBackgroundResource(R.color.bg_red);
					}
                }

				if(TextUtils.isEmpty(appConsts.get(position).plan_end_time)||"0".equals(appConsts.get(position).plan_end_time)){
					viewHolder.tv_plan_end_time.setVisibility(View.INVISIBLE);
				}else {
					viewHolder.tv_plan_end_time.setVisibility(View.VISIBLE);
					// Only the first 10 characters of the formatted time are shown.
					String startDate = TimeTools.parseTimeSlash(appConsts.get(position).plan_end_time).substring(0, 10);
					viewHolder.tv_plan_end_time.setText(startDate);
				}
				if(TextUtils.isEmpty(appConsts.get(position).plan_start_time)||"0".equals(appConsts.get(position).plan_start_time)){
					viewHolder.tv_plan_start_time.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.tv_plan_start_time.setVisibility(View.VISIBLE);
					String startDate = TimeTools.parseTimeSlash(appConsts.get(position).plan_start_time).substring(0, 10);
					viewHolder.tv_plan_start_time.setText(startDate);
				}
				viewHolder.pb_plan.setText("计划");
				viewHolder.ll_plan_time.setVisibility(View.VISIBLE);
				viewHolder.pb_plan.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * Cached in the item view's tag so recycled cells skip findViewById.
	 */
	static class ViewHolder {
		public TextView tv_name;
		public TextProgressBar pb;
		public TextProgressBar pb_plan;
		public LinearLayout ll_plan_time;
		public TextView tv_plan_start_time;
		public TextView tv_plan_end_time;
        public RelativeLayout rl_content;
        public TextView tv_status;//状态

    }


}
