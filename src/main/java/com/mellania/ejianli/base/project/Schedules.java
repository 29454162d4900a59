package com.mellania.ejianli.base.project;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.SchedulesAdapter;
import com.mellania.ejianli.bean.SchedulesInfo;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进度报告
 * 
 *
 */
public class Schedules extends com.mellania.ejianli.ui.BaseActivity implements XListView.IXListViewListener{
	private XListView xlv_schedules;
	private SchedulesAdapter schedulesadapter;
	private List<SchedulesInfo.MsgEntity.SchedulesEntity> schedules = new ArrayList<SchedulesInfo.MsgEntity.SchedulesEntity>();
	private String token;
	private String floorId;
	private TextView tv_project_name;
	private LinearLayout ll_choose_project;
	private SchedulesInfo schedulesInfo;
	private String url;
	private String project_group_id;
	/**
	 * 1-based page number, recomputed in getData from how many rows are already loaded.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	boolean isHistory = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_schedules);
		ActivityCollector.addActivity(this);
		setBaseTitle("进度任务");
		fetchIntent();
		bindViews();
		bindListener();
		getData();
	}

	private void bindListener() {
		xlv_schedules.setXListViewListener(this);
		xlv_schedules.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(Schedules.this,SchedulesDetail.class);
				List<SchedulesInfo.MsgEntity.SchedulesEntity> list = schedules;
				// Positions are shifted by one to skip the list's header row.
				intent.putExtra("car_id", list.get(position-1).getSchedule_id()+"");
				intent.putExtra("car_title", list.get(position-1).getName());
				startActivity(intent);
				
			}
		});
		
		ll_choose_project.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1314 is the request code that onActivityResult checks.
				Util.startToChoseProject(activity, 1314, !Util.isEpc(activity),1);
			}
		});
	}

	private void getData() {
		// Next page follows from the loaded count, e.g. 40 rows with pageSize 20 gives page 3, and
		// an empty list gives page 1.
		pageIndex = schedules.size()/pageSize+1;
		url = ConstantUtils.getPhoneSchedules;
		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		// With a floor id, the query covers that single project (project_or_group 1); without one,
		// it covers the whole group (2).
		if (!TextUtils.isEmpty(floorId)) {
			params.addQueryStringParameter("project_id", floorId);
			params.addQueryStringParameter("project_or_group", "1");
		} else {
			params.addQueryStringParameter("project_or_group", "2");
		}
		params.addQueryStringParameter("pageIndex", pageIndex+"");
		params.addQueryStringParameter("pageSize", pageSize+"");
		params.addQueryStringParameter("project_group_id", project_group_id);
		Log.i("params", floorId+"--"+project_group_id);
		final Dialog dialog = Util.createProgressDialog(context, "正在加载");
		
		// The first page uses the full-screen loading states; later pages show only a progress
		// dialog.
		if(pageIndex == 1){
			loadStart();
		}else{
			dialog.show();
		}
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("schedule", msg.toString());
						xlv_schedules.stopLoadMore();
						xlv_schedules.stopRefresh();
						if(pageIndex == 1){
							loadNonet();
						}else{
							dialog.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> scheduel) {
						Log.i("schedule", scheduel.result.toString());
						if(pageIndex == 1){
							loadSuccess();
						}else{
							dialog.dismiss();
						}
						try {
							JSONObject object = new JSONObject(scheduel.result);
							String errcode = object.getString("errcode");
							
							if(errcode.equals("200")){
								schedulesInfo = JsonUtils.ToGson(scheduel.result, SchedulesInfo.class);
								// A non-empty first page replaces the list and installs a new
								// adapter; later pages are appended to the existing one.
								if(schedulesInfo.getMsg().getSchedules()!=null&&schedulesInfo.getMsg().getSchedules().size()>0){
									if(pageIndex==1){
										schedules.clear();
										schedules.addAll(schedulesInfo.getMsg().getSchedules());
										schedulesadapter = new SchedulesAdapter(Schedules.this, schedules);
										xlv_schedules.setAdapter(schedulesadapter);
									}else{
										schedules.addAll(schedulesInfo.getMsg().getSchedules());
										schedulesadapter.notifyDataSetChanged();
									}
									
									xlv_schedules.stopLoadMore();
									xlv_schedules.stopRefresh();
								}else{
									// An empty first page shows the no-data view; an empty later
									// page only stops the list's spinners.
									if(pageIndex==1){
										schedules.clear();
										loadNoData();
									}else{
										xlv_schedules.stopLoadMore();
										xlv_schedules.stopRefresh();
									}
								}
								// Once the loaded rows reach the server's total, load-more is
								// switched off.
								if(schedules.size()>=schedulesInfo.getMsg().getTotalRecorder()){
									xlv_schedules.stopLoadMore();
									xlv_schedules.stopRefresh();
									xlv_schedules.setPullLoadEnable(false);
								}else{
									xlv_schedules.setPullLoadEnable(true);
								}
							}else{
								if(pageIndex == 1){
									schedules.clear();
									loadNonet();
								}else{
									xlv_schedules.stopLoadMore();
									xlv_schedules.stopRefresh();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	private void bindViews() {
		xlv_schedules = (XListView) findViewById(R.id.xlv_schedules);
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
		if(isHistory){
			ll_choose_project.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(floorId)){
				tv_project_name.setText(SpUtils.getInstance(context).getString("project_group_name", ""));
			}else{
				tv_project_name.setText(SpUtils.getInstance(context).getString("project_name_jgys", ""));
			}
		}
	}

	private void fetchIntent() {
		floorId = getIntent().getStringExtra("floorId");//楼层id
		project_group_id = getIntent().getStringExtra("project_group_id");//项目组id
		token = SpUtils.getInstance(getApplicationContext()).get("token", null);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Choosing a whole project group clears floorId so the next request is group-wide.
		// Choosing a single project stores its id and name under the _jgys keys that bindViews
		// reads.
		if(requestCode== 1314&&resultCode==Activity.RESULT_OK){
			boolean isProject  =data.getBooleanExtra("isProject", false);
			String name = data.getStringExtra("name");
			if(isProject){
				floorId = "";
			}else{
				floorId = data.getStringExtra("id");
				SpUtils.getInstance(getApplicationContext()).save("project_id_jgys", floorId);
				SpUtils.getInstance(getApplicationContext()).save("project_name_jgys", name);
			}
			tv_project_name.setText(name);
			schedules.clear();
			getData();
		}
	}

	@Override
	public void onRefresh() {
		// Clearing the rows makes getData compute page 1 again.
		pageIndex = 1;
		schedules.clear();
		if (schedulesadapter != null) {
			schedulesadapter.notifyDataSetChanged();
		}
		getData();
	}

	@Override
	public void onLoadMore() {
		// getData works out the next page from the number of rows already loaded.
		getData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}
}
