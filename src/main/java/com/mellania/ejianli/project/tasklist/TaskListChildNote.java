package com.mellania.ejianli.project.tasklist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.adapter.ChildNoteHistoryListAdapter;
import com.mellania.ejianli.base.project.historydata.TaskAll;
import com.mellania.ejianli.bean.ChildNoteInfo;
import com.mellania.ejianli.bean.ChildNoteInfo.MsgEntity.ChildNote;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the child codes of one code tree node within a section. Entries with status 0 are dropped,
 * and tapping an entry opens a screen chosen by its is_node value.
 */
public class TaskListChildNote extends BaseActivity {
	private ListView lv_task_list;
	private ChildNoteInfo childnoteinfo;
	private List<ChildNote> childnotes;
	private ChildNoteHistoryListAdapter childNoteHistoryListAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setViewTitleAndLoad(R.layout.activity_task_list_child_note);
		ActivityCollector.addActivity(this);
		fecthIntent();// 获取界面之间传来的值
		bindViews(); // 绑定控件
		initData(); // 初始化数据
	}

	private void fecthIntent() {
	}
	/**
	 * 绑定控件
	 */
	private void bindViews() {
	     lv_task_list = (ListView) findViewById(R.id.lv_task_list);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		Intent intent = getIntent();
		String sectionid = intent.getStringExtra("sectionid");
		// Read here, outside the callback, because the click listener captures it for the is_node
		// 0 branch.
		String project_id = SpUtils.getInstance(getApplicationContext()).get(
				"project_id", null);

		// A missing section id becomes "0", so the request path still has all four segments.
		if(sectionid == null){
			sectionid = "0";
		}
		String name = intent.getStringExtra("name");
		String code_tree_id = intent.getStringExtra("code_tree_id");
		setBaseTitle(name);
		setTitleLeftIcon(R.drawable.nine);
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		String project = SpUtils.getInstance(getApplicationContext()).get("project_id", null);
		// Path is base/project/code_tree_id/sectionid. For example, project 12 and code tree 5
		// with no section give base/12/5/0.
		final String url = ConstantUtils.getchildcodes_url+"/" + project +"/"+code_tree_id+"/"+sectionid;
		Log.i("顶级节点下的准备实施验收", url);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag", msg.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", responseInfo.result.toString());
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							// The value is unused, but getString throws if "msg" is absent, so
							// such a response goes to the catch and no list is built.
							jsonObject.getString("msg");
							if (errcode.equals("200")) {
								childnoteinfo = JsonUtils.ToGson(responseInfo.result, ChildNoteInfo.class);
								childnotes = childnoteinfo.getMsg().getCodes();
								// Removes in place. The i-- re-checks the element that slides into
								// slot i, so for statuses [0,0,1] both zeros are removed, not just
								// the first.
								for(int i=0;i<childnotes.size();i++){
									int status = childnotes.get(i).getStatus();
									if(status == 0){
										childnotes.remove(i);
										i--;
									}
								}
								// The adapter gets the filtered list itself, so click positions
								// index straight into childnotes.
								childNoteHistoryListAdapter = new ChildNoteHistoryListAdapter(TaskListChildNote.this, childnotes);
								lv_task_list.setAdapter(childNoteHistoryListAdapter);
								lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										// is_node 1 opens TaskAll with the project cur code id as
										// code_tree_id. 0 opens FixedNodeActivity with the code
										// tree id. Any other value does nothing.
										String isNode = Integer.toString(childnotes.get(position).getIs_node());
										if(isNode.equals("1")){
											String childCodeId = Integer.toString(childnotes.get(position).getProject_cur_code_id());
											String childNoteName = childnotes.get(position).getName();
											String secId = childnotes.get(position).getSection_id();
											Intent intent = new Intent(TaskListChildNote.this,TaskAll.class);
											intent.putExtra("parentNodeName", childNoteName);
											intent.putExtra("code_tree_id", childCodeId);
											intent.putExtra("sectionid", secId);
											intent.putExtra("name", childNoteName);
											startActivity(intent);
										}else if(isNode.equals("0")){
									        String nodeName = childnotes.get(position).getName();
									        String codeid = childnotes.get(position).getCode_tree_id();
											Intent intent = new Intent(TaskListChildNote.this,FixedNodeActivity.class);
										     intent.putExtra("project_id", project_id);
										     intent.putExtra("code_tree_id", codeid);
										     intent.putExtra("section_id", childnotes.get(position).getSection_id());
									         intent.putExtra("name", nodeName);
											startActivity(intent);
										}
									}
									
								});
								
							}
							

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}
	/**
	 * 点击左边的返回键
	 */
	@Override
	public void onTitleLeftClick() {
		super.onTitleLeftClick();
		// Closes every activity registered with ActivityCollector, not just this one.
		ActivityCollector.finishAll();
	};

	/**
	 * 从活动管理器中移除当前界面
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}
	
}
