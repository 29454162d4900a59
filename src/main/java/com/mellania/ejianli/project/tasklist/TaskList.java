package com.mellania.ejianli.project.tasklist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the top-level codes of one unit in a project. Tapping a code saves its id as "topnoteid"
 * and opens TaskListChildNote for it.
 */
public class TaskList extends BaseActivity {

	private ListView lv_task_list;
	private String projectid;
	private String unitid;
	private List<TopCodesOfUnit.Code> codes = new ArrayList<TaskList.TopCodesOfUnit.Code>();

	private NoteHistoryListAdapter noteHistoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_task_list);

		fetchIntent();
		bindViews();
		initDatas();
		bindListener();
		getData();
	}

	private void bindViews() {
		lv_task_list = (ListView) findViewById(R.id.lv_task_list);
	}

	private void bindListener() {
		lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The preference is written before the child screen starts, so "topnoteid" already
				// holds the tapped code when it opens.
				SpUtils.getInstance(getApplicationContext()).save("topnoteid",
						codes.get(position).code_tree_id);
				Intent intent = new Intent(TaskList.this, TaskListChildNote.class);
				// A plain ListView is used here, so position indexes codes directly with no offset.
				intent.putExtra("code_tree_id", codes.get(position).code_tree_id);
				intent.putExtra("name", codes.get(position).name);
				startActivity(intent);

			}
		});
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		projectid = intent.getStringExtra("projectId");
		unitid = intent.getStringExtra("unit_id");

	}

	private void initDatas() {
		setBaseTitle("任务一览");
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private void getData() {
		// loadStart is called here directly, before the request is sent.
		loadStart();
		String token = SpUtils.getInstance(getApplicationContext()).get(
				"token", null);
		String url = ConstantUtils.getTopCodesOfUnit + "/" + projectid + "/"
				+ unitid;

		HttpUtils uti = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		uti.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", responseInfo.result.toString());
						// loadSuccess runs before parsing. loadNoData or loadNonet may then
						// replace that state.
						loadSuccess();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String errcode = json.getString("errcode");
							String msg = json.getString("msg");
							if (errcode.equals("200")) {
								// Only the msg value, taken as text, is parsed into
								// TopCodesOfUnit, not the whole response.
								TopCodesOfUnit topCodesInfo = JsonUtils.ToGson(
										msg, TopCodesOfUnit.class);
								if (topCodesInfo.codes != null&&topCodesInfo.codes.size()>0) {
									codes = topCodesInfo.codes;
									// The loop walks backwards so that removing index i never
									// shifts an entry that is still to be checked.
									for (int i = codes.size() - 1; i >= 0; i--) {
										// status is a String here. "0".equals also keeps entries
										// whose status is null.
										if ("0".equals(codes.get(i).status)) {
											codes.remove(i);
										}
									}
									// The adapter reads the codes field on every call, so codes
									// must be reassigned before this line.
									noteHistoryAdapter = new NoteHistoryListAdapter();
									lv_task_list.setAdapter(noteHistoryAdapter);
								}else{
									loadNoData();
								}
							} else {
								// Any errcode other than "200" is shown as a network failure.
								loadNonet();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public class NoteHistoryListAdapter extends BaseAdapter {
		private String baseurl = "http://203.0.113.1/dhyt/imgs/code";

		@Override
		public int getCount() {
			return codes.size();
		}

		@Override
		public Object getItem(int position) {
			return codes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_note_history, null);
				holder.tv_title = (TextView) view
						.findViewById(R.id.tv_title_note_history);
				holder.iv_note_icon = (ImageView) view
						.findViewById(R.id.iv_note_icon);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			String title = codes.get(position).name;
			// For example, code_tree_id "12" gives baseurl followed by "/12.png".
			String imgurl = baseurl + "/"
					+ codes.get(position).code_tree_id + ".png";
			holder.tv_title.setText(title);
			// A new BitmapUtils is created on each getView call, with the placeholder set before
			// display.
			BitmapUtils bitmap = new BitmapUtils(
					context);
			bitmap.configDefaultLoadingImage(R.drawable.notpivture);
			bitmap.display(holder.iv_note_icon, imgurl);
			return view;
		}

	}

	static class ViewHolder {
		public ImageView iv_note_icon;
		public TextView tv_title;
	}


	/**
	 * Fields are named after the keys inside msg. Every Code field is a String, so status is
	 * compared as text.
	 */
	public class TopCodesOfUnit implements Serializable {

		public List<Code> codes;

		public class Code implements Serializable {
			public String code_tree_id;
			public String project_id;
			public String name;
			public String floor_or_area;
			public String init_floor;
			public String section_id;
			public String building_type;
			public String start_time;
			public String end_time;
			public String status;
			public String project_cur_code_id;
		}
	}
}
