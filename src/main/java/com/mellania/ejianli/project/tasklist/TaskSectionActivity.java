package com.mellania.ejianli.project.tasklist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.mellania.R;
import com.mellania.ejianli.adapter.ChildNoteHistoryListAdapter;
import com.mellania.ejianli.adapter.SectionNoteAdapter;
import com.mellania.ejianli.base.project.historydata.TaskAll;
import com.mellania.ejianli.bean.ChildNoteInfo;
import com.mellania.ejianli.bean.ChildNoteInfo.MsgEntity.ChildNote;
import com.mellania.ejianli.bean.SectionNoteInfo;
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
 * 施工段
 */
public class TaskSectionActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private TaskSectionActivity context;
	private XListView xlv_task_section;
	private SectionNoteAdapter sectionNoteAdapter;
	private String project_id;
	private String code_tree_id;
	private String section_id;
	private String name;// 节点名称
	private String floor_id;// 楼层id
	/**
	 * Raw server list. Rows shown by sectionNoteAdapter come from data, which holds only entries
	 * with non-zero status.
	 */
	private List<SectionNoteInfo.MsgEntity.SectionsEntity> sections = new ArrayList<SectionNoteInfo.MsgEntity.SectionsEntity>();
	private List<SectionNoteInfo.MsgEntity.SectionsEntity> data = new ArrayList<SectionNoteInfo.MsgEntity.SectionsEntity>();
	private ChildNoteInfo childnoteinfo;
	private List<ChildNote> childnotes = new ArrayList<ChildNote>();
	private ChildNoteHistoryListAdapter childNoteHistoryListAdapter;
	/**
	 * Filtered child nodes. The click handler installed in getChileNote indexes this list.
	 */
	private List<ChildNote> dataNote = new ArrayList<ChildNote>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_tasklist_section);
		ActivityCollector.addActivity(this);
		fetchIntent();
		bindViews();
		bindListener();
		// Must run after bindViews, which sets xlv_task_section, and before getData, whose
		// callback calls notifyDataSetChanged on the adapter created here.
		initData();
		getData();
	}

	private void getData() {
		String authorId = SpUtils.getInstance(
				TaskSectionActivity.this.getApplicationContext()).get("token",
				null);
		// Sections are looked up by the floor id passed in the intent.
		String strUrl = ConstantUtils.getSections + "/" + floor_id;

		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", authorId);

		httpUtils.send(HttpRequest.HttpMethod.GET, strUrl, params,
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("taskSection", responseInfo.result.toString());
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							jsonObject.getString("msg");
							if (errcode.equals("200")) {
								SectionNoteInfo sectionNoteInfo = JsonUtils
										.ToGson(responseInfo.result,SectionNoteInfo.class);
								sections = sectionNoteInfo.getMsg()
										.getSections();
								int is_section = sectionNoteInfo.getMsg().getIs_section();
								// is_section 0 means no sections. The first entry's id is used, so
								// the response must still contain at least one section.
								if(is_section == 0){
									// 不分施工段时直接取第一个施工段的子节点
									section_id = sections.get(0).getSection_id() + "";
									// On success, getChileNote replaces both the adapter and the
									// item click listener on the same list view.
									getChileNote();
								}else{
									if(sections!=null&&sections.size()>0){
										loadSuccess();
										// 过滤掉status为0的施工段
										for(int i = 0;i<sectionNoteInfo.getMsg().getSections().size();i++){
											int status = sections.get(i).getStatus();
											if(status != 0){
												data.add(sections.get(i));
											}
										}
										// data is never cleared before this. The adapter holds the
										// same list, so rows are appended in place, and each call
										// adds to what is already shown.
										sectionNoteAdapter.notifyDataSetChanged();
									}else{
										loadNoData();
									}
								}
							}else{
								loadNoData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * 获取子节点信息
	 */
	protected void getChileNote() {
		String authorId = SpUtils.getInstance(
				TaskSectionActivity.this.getApplicationContext()).get("token",
				null);
		final String url = ConstantUtils.getchildcodes_url+"/"
				+ project_id+"/"+code_tree_id+"/"+section_id;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", authorId);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,params,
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("Success", responseInfo.result.toString());
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							jsonObject.getString("msg");
							if (errcode.equals("200")) {
								childnoteinfo = JsonUtils.ToGson(responseInfo.result, ChildNoteInfo.class);
								childnotes = childnoteinfo.getMsg().getCodes();
								if(childnotes!=null&&childnotes.size()>0){
									loadSuccess();
									for(int i=0;i<childnotes.size();i++){
										int status = childnotes.get(i).getStatus();
										if(status != 0){
											dataNote.add(childnotes.get(i));
										}
									}
									childNoteHistoryListAdapter = new ChildNoteHistoryListAdapter(TaskSectionActivity.this, dataNote);
									xlv_task_section.setAdapter(childNoteHistoryListAdapter);
									xlv_task_section.setOnItemClickListener(new AdapterView.OnItemClickListener(){

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											// Positions from this list view are offset by one:
											// position 1 maps to dataNote index 0.
											String isNode = dataNote.get(position-1)
													.getIs_node() + "";
											if(isNode.equals("1")){
												String childCodeId = dataNote.get(position-1)
														.getProject_cur_code_id()
														+ "";
												String childNoteName = dataNote.get(position-1)
														.getName();
												String secId = dataNote.get(position-1)
														.getSection_id();
												Intent intent = new Intent(
														TaskSectionActivity.this,
														TaskAll.class);
												// Title path is the stored proname, then "/", then
												// the node name.
												intent.putExtra("parentNodeName",
														SpUtils.getInstance(context).get("proname", null)+"/"+childNoteName);
												intent.putExtra("code_tree_id",
														childCodeId);
												intent.putExtra("sectionid", secId);
												intent.putExtra("name",
														childNoteName);
												startActivity(intent);
											}else if(isNode.equals("0")){
												// Leaf codes open TaskChildNoteActivity. The section
												// id is converted to a string with + "".
												Intent intent = new Intent(
														TaskSectionActivity.this,
														TaskChildNoteActivity.class);
												intent.putExtra("project_id", project_id);
												intent.putExtra("code_tree_id", dataNote.get(position-1).getCode_tree_id());
												intent.putExtra("section_id", dataNote.get(position-1).getSection_id() + "");
												intent.putExtra("name", dataNote.get(position-1).getName());
												startActivity(intent);
											}
										}
										
									});
								}else{
									loadNoData();
								}
							}else{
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
		// Pull refresh and load more are both off, so onRefresh and onLoadMore are not triggered
		// by gestures.
		xlv_task_section.setPullRefreshEnable(false);
		xlv_task_section.setPullLoadEnable(false);
		xlv_task_section.setPullLoadFinish();
		// Stored proname is appended directly with no separator. For example, "3F" and "Tower"
		// give "3FTower".
		name += SpUtils.getInstance(context).get("proname", null);
		setBaseTitle(name);
		sectionNoteAdapter = new SectionNoteAdapter(this, data);
		xlv_task_section.setAdapter(sectionNoteAdapter);
	}

	private void bindListener() {
		xlv_task_section.setXListViewListener(this);
		// Used only while section rows are shown. Once getChileNote succeeds, its own listener
		// replaces this one.
		xlv_task_section.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TaskSectionActivity.this,
						TaskChildNoteActivity.class);
				intent.putExtra("project_id", project_id);
				intent.putExtra("code_tree_id", code_tree_id);
				// The next screen keeps this code_tree_id, uses the tapped section's id, and uses
				// its section number as the title.
				intent.putExtra("section_id", data.get(position-1).getSection_id() + "");
				intent.putExtra("name", data.get(position-1).getSection_num() + "");
				startActivity(intent);
			}
		});
	}

	private void bindViews() {
		setTitleLeftIcon(R.drawable.nine);
		xlv_task_section = (XListView) findViewById(R.id.xlv_task_section);
	}

	/**
	 * 取出上个activity传递过来的参数
	 */
	private void fetchIntent() {
		Intent intent = getIntent();
		project_id = intent.getStringExtra("project_id");
		code_tree_id = intent.getStringExtra("code_tree_id");
		name = intent.getStringExtra("name");
		floor_id = intent.getStringExtra("floor_id");
	}

	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 点击左边的返回键
	 */
	@Override
	public void onTitleLeftClick() {
		super.onTitleLeftClick();
		// Closes every activity registered with ActivityCollector, not just this one.
		ActivityCollector.finishAll();
	}

	/**
	 * 从活动管理器中移除当前界面
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}

}
