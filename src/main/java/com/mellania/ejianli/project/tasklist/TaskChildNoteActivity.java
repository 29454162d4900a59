package com.mellania.ejianli.project.tasklist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.mellania.R;
import com.mellania.ejianli.adapter.ChildNoteHistoryListAdapter;
import com.mellania.ejianli.base.project.historydata.TaskAll;
import com.mellania.ejianli.bean.ChildNoteInfo;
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
 * Lists the child codes under one code-tree node for a project and section. Entries with status 0
 * are hidden. Tapping an entry with is_node 1 opens TaskAll, and one with is_node 0 opens another
 * instance of this screen one level deeper.
 */
public class TaskChildNoteActivity extends BaseActivity implements XListView.IXListViewListener{
	private TaskChildNoteActivity context;
	private XListView xlv_task_childnote;
	private ChildNoteInfo childnoteinfo;
	private List<ChildNoteInfo.MsgEntity.ChildNote> childnotes = new ArrayList<ChildNoteInfo.MsgEntity.ChildNote>();
	private List<ChildNoteInfo.MsgEntity.ChildNote> data = new ArrayList<ChildNoteInfo.MsgEntity.ChildNote>();
	private String project_id;
	private String code_tree_id;
	private String name;
	private ChildNoteHistoryListAdapter childNoteHistoryListAdapter;
	private String section_id;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_task_childnote);
		// Registered so that ActivityCollector.finishAll from the title bar also closes this
		// screen. onDestroy removes it again.
		ActivityCollector.addActivity(this);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}


	private void bindViews() {
		xlv_task_childnote = (XListView) findViewById(R.id.xlv_task_childnote);
		this.setTitleLeftIcon(R.drawable.nine);
	}


	private void bindListener() {
		xlv_task_childnote.setXListViewListener(this);
		xlv_task_childnote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The clicked entry is read at i - 1, so list positions run one ahead of indices
				// in data.
				String is_node = data.get(i-1).getIs_node()+"";
				// is_node is compared as text. Values other than "1" and "0" do nothing on click.
				if(is_node.equals("1")){
					String code_tree_id = Integer.toString(data.get(i-1).getProject_cur_code_id());
					String name = data.get(i-1).getName();
					String sectionid = data.get(i-1).getSection_id();
					Intent intent = new Intent(TaskChildNoteActivity.this, TaskAll.class);
					// The path label is the saved "proname" followed by "/" and the entry name.
					intent.putExtra("parentNodeName",SpUtils.getInstance(context).get("proname",null)+"/"+name);
					intent.putExtra("code_tree_id",code_tree_id);
					intent.putExtra("sectionid",sectionid);
					intent.putExtra("name",name);
					startActivity(intent);
				}else if(is_node.equals("0")) {
					Intent intent = new Intent(TaskChildNoteActivity.this, TaskChildNoteActivity.class);
					intent.putExtra("project_id", project_id);
					// Only project_id is carried over unchanged. The code tree id, section and
					// name come from the clicked entry.
					intent.putExtra("code_tree_id", data.get(i - 1).getCode_tree_id());
					intent.putExtra("section_id", data.get(i - 1).getSection_id() + "");
					intent.putExtra("name", data.get(i - 1).getName());
					startActivity(intent);
				}
			}
		});
	}


	private void initData() {
		context = this;
		xlv_task_childnote.setPullRefreshEnable(false);
		xlv_task_childnote.setPullLoadEnable(false);
		xlv_task_childnote.setPullLoadFinish();
		// The saved "proname" is appended after the incoming name to form the title.
		name = name+SpUtils.getInstance(context).get("proname",null);
		setBaseTitle(name);
		childNoteHistoryListAdapter = new ChildNoteHistoryListAdapter(this,data);
		xlv_task_childnote.setAdapter(childNoteHistoryListAdapter);
	}


	private void getData() {
		String token = SpUtils.getInstance(getApplicationContext()).get(
				"token", null);

		// Path segments are always in this order: project, code tree node, section.
		String url = ConstantUtils.getchildcodes_url+ "/" + project_id + "/" + code_tree_id+ "/" + section_id ;
		HttpUtils utils = new HttpUtils();
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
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
						Log.i("Success", result.result.toString());
						try {
							JSONObject object = new JSONObject(result.result);
							// A response without errcode or msg throws JSONException, which is
							// only logged. No load-state method runs in that case.
							String errcode = object.getString("errcode");
							object.getString("msg");
							if (errcode.equals("200")) {
								childnoteinfo = JsonUtils.ToGson(result.result,
										ChildNoteInfo.class);
								childnotes = childnoteinfo.getMsg().
										getCodes();
								// loadSuccess runs before the emptiness check, so an empty list is
								// followed by loadNoData.
								loadSuccess();
								if(childnotes!=null&&childnotes.size()>0){
									for(int i = 0 ;i<childnotes.size();i++){
										// Rows are only ever appended to data, and rows with
										// status 0 are skipped.
										if(childnotes.get(i).getStatus() != 0){
											data.add(childnotes.get(i));
										}

									}
									// The adapter was built on this same data list, so a notify is
									// enough to show the new rows.
									childNoteHistoryListAdapter.notifyDataSetChanged();
								}else{

									loadNoData();
								}
							} else {

								loadNoData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}


				});

	}


	@Override
	public void onRefresh() {
		getData();
	}


	@Override
	public void onLoadMore() {
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		project_id = intent.getStringExtra("project_id");
		code_tree_id = intent.getStringExtra("code_tree_id");
		name = intent.getStringExtra("name");
		section_id = intent.getStringExtra("section_id");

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
