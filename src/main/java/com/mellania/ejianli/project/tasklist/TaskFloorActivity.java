package com.mellania.ejianli.project.tasklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.mellania.R;
import com.mellania.ejianli.adapter.FloorNoteAdapter;
import com.mellania.ejianli.bean.FloorNote;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * 任务一览楼层
 */
public class TaskFloorActivity extends BaseActivity implements XListView.IXListViewListener{
	private Context context;
	private XListView xlv_task_floor;
	private String project_id;
	private String code_tree_id;
	private String name;
	private List<FloorNote.MsgEntity.FloorsEntity> floors = new ArrayList<FloorNote.MsgEntity.FloorsEntity>();
	private List<FloorNote.MsgEntity.FloorsEntity> data = new ArrayList<FloorNote.MsgEntity.FloorsEntity>();


	private FloorNoteAdapter floorNoteAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_task_floor);
		ActivityCollector.addActivity(this);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}


	/**
	 * Loads the floors of one code-tree node and appends those with a non-zero status to data.
	 */
	private void getData() {
		String token = SpUtils.getInstance(getApplicationContext()).get(
				"token", null);

		HttpUtils utils = new HttpUtils();
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// The path is always project then code tree node, with no section segment.
		String url = ConstantUtils.getFloors + "/" + project_id + "/"
				+ code_tree_id;
		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						loadStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.i("taskfloor", result.result.toString());
						try {
							JSONObject object = new JSONObject(result.result);
							String errcode = object.getString("errcode");
							// Read only so that a missing msg key throws and skips the rest.
							object.getString("msg");
							if (errcode.equals("200")) {
								FloorNote floorNoteInfo = JsonUtils.ToGson(result.result, FloorNote.class);
								floors = floorNoteInfo.getMsg().getFloors();
								// loadSuccess runs before the emptiness check, so an empty list is
								// followed by loadNoData.
								loadSuccess();
								if(floors!=null&&floors.size()>0){
									for (int i = 0; i<floors.size();i++){
										// Floors with status 0 are left out, and earlier rows in
										// data are kept.
										if(floors.get(i).getStatus() != 0){
											data.add(floors.get(i));
										}
									}
									floorNoteAdapter.notifyDataSetChanged();
								}else {
									loadNoData();
								}
								// Reached only for errcode "200", whether or not any floor was
								// returned.
								xlv_task_floor.stopLoadMore();
							} else {
								loadNoData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	private void initData() {
		context = this;
		xlv_task_floor.setPullRefreshEnable(false);
		xlv_task_floor.setPullLoadEnable(false);
		xlv_task_floor.setPullLoadFinish();
		// The title is the incoming name with the saved "proname" appended.
		name = name+SpUtils.getInstance(context).get("proname",null);
		setBaseTitle(name);
		floorNoteAdapter = new FloorNoteAdapter(this,data);
		xlv_task_floor.setAdapter(floorNoteAdapter);
	}


	private void bindListener() {
		xlv_task_floor.setXListViewListener(this);
		xlv_task_floor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(TaskFloorActivity.this,TaskSectionActivity.class);
				// Each value is concatenated with "" so every extra is stored as a String.
				intent.putExtra("project_id",data.get(i-1).getProject_id()+"");
				intent.putExtra("code_tree_id",data.get(i-1).getCode_tree_id()+"");
				intent.putExtra("name",data.get(i-1).getName()+"");
				// floor_id is passed in addition to the keys this screen itself reads.
				intent.putExtra("floor_id",data.get(i-1).getFloor_id()+"");
				startActivity(intent);
			}
		});
	}


	private void bindViews() {
		xlv_task_floor = (XListView) findViewById(R.id.xlv_task_floor);
		this.setTitleLeftIcon(R.drawable.nine);
	}

	private void fetchIntent() {
		Intent intent = this.getIntent();
		project_id = intent.getStringExtra("project_id");
		code_tree_id = intent.getStringExtra("code_tree_id");
		name = intent.getStringExtra("name");
	}


	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void onLoadMore() {
	}
	@Override
	public void onTitleLeftClick() {
		super.onTitleLeftClick();
		// Closes every activity registered in ActivityCollector, not just this one.
		ActivityCollector.finishAll();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}
}
