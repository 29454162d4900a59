package com.mellania.ejianli.project.tasklist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.ChildNoteHistoryListAdapter;
import com.mellania.ejianli.bean.ChildNoteInfo;
import com.mellania.ejianli.bean.ChildNoteInfo.MsgEntity.ChildNote;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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

public class FixedNodeActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv_fixed_note;
	private ChildNoteHistoryListAdapter childNoteHistoryListAdapter;

	private String name;
	private String project_id;
	private String code_tree_id;
	private String section_id;
	private ChildNoteInfo childnoteinfo;
	private List<ChildNote> childnotes = new ArrayList<>();
	private List<ChildNote> data = new ArrayList<>();
	private ProgressBar pb_foot_loading;
	private TextView tv_foot_loading;
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_fixed_note);
		ActivityCollector.addActivity(this);
		initIntent();
		initView();
		initListener();
		// Runs last because the request callbacks use the footer views and adapter that initView
		// creates, and the URL uses the ids read by initIntent.
		initData();
	}

	private void initData() {
		loading = false;
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		String url = ConstantUtils.getchildcodes_url + "/" + project_id + "/" + code_tree_id + "/" + section_id;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("子节点列表", error.toString());
				Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
				pb_foot_loading.setVisibility(View.GONE);
				tv_foot_loading.setText("加载数据失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("子节点列表", responseInfo.result.toString());
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					// Both "errcode" and "msg" must be present; if either is missing, a
					// JSONException is thrown and the footer keeps showing loading.
					object.getString("msg");
					// errcode is compared as a string, so a response code of 200 must read "200"
					// exactly.
					if (errcode.equals("200")) {

						childnoteinfo = JsonUtils.ToGson(responseInfo.result, ChildNoteInfo.class);
						childnotes = childnoteinfo.getMsg().getCodes();
						for (int i = 0; i < childnotes.size(); i++) {
							if (!(childnotes.get(i).getStatus() == 0)) {
								// Only entries whose status is not 0 are listed. Entries are added
								// to the list the adapter holds, so it must be changed in place,
								// not replaced. Nothing clears it first, so a second load would
								// add duplicates.
								data.add(childnotes.get(i));
							}
						}
						childNoteHistoryListAdapter.notifyDataSetChanged();
						pb_foot_loading.setVisibility(View.GONE);
						tv_foot_loading.setText("没有更多数据");
					} else {
						pb_foot_loading.setVisibility(View.GONE);
						tv_foot_loading.setText("加载数据失败");
					}
					loading = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	private void initListener() {
		// 点条目
		lv_fixed_note.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the footer view has no data entry behind it
				if (position >= data.size()) {
					return;
				}
				Intent intent = new Intent(FixedNodeActivity.this, TaskFloorActivity.class);
				intent.putExtra("name", data.get(position).getName());
				// Appending "" turns the project id into a String extra.
				intent.putExtra("project_id", data.get(position).getProject_id() + "");
				intent.putExtra("code_tree_id", data.get(position).getCode_tree_id());
				startActivity(intent);
			}
		});
	}

	private void initIntent() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		project_id = intent.getStringExtra("project_id");
		code_tree_id = intent.getStringExtra("code_tree_id");
		section_id = intent.getStringExtra("section_id");
		// A missing section id becomes "0", so the request URL always has all four path segments.
		if (section_id == null) {
			section_id = 0 + "";
		}
		setBaseTitle(name);
		setTitleLeftIcon(R.drawable.nine);
	}

	private void initView() {
		lv_fixed_note = (ListView) findViewById(R.id.lv_fixed_note);

		// 设置加载更多布局
		View view = View.inflate(this, R.layout.foot_view, null);
		pb_foot_loading = (ProgressBar) view.findViewById(R.id.pb_foot_loading);
		tv_foot_loading = (TextView) view.findViewById(R.id.tv_foot_loading);
		lv_fixed_note.addFooterView(view);

		childNoteHistoryListAdapter = new ChildNoteHistoryListAdapter(this, data);
		lv_fixed_note.setAdapter(childNoteHistoryListAdapter);
	}

	@Override
	public void onTitleLeftClick() {
		super.onTitleLeftClick();
		// Finishes every collected activity, not just this one.
		ActivityCollector.finishAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		ActivityCollector.removeActivity(this);
	}
}
