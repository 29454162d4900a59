package com.mellania.ejianli.ui.finalacceptance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.CompletionTasksInfo;
import com.mellania.ejianli.ui.BaseActivity;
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

/**
 * @Description:选择任务
 * */
public class ChooseTaskListActivity extends BaseActivity {
	private List<CompletionTasksInfo.Tasks> taskLists = new ArrayList<>();
	private ExpandableListView elv;
	private ProgressBar pb;
	private String project_group_id;
	private String com_acceptance_plan_id;
	private String com_acceptance_id;
	private String token;
	private CompletionTasksInfo completionTasksInfo;
	ArrayList<String> tasksName = new ArrayList<>();
	ArrayList<Integer> tasks = new ArrayList<>();
	List<CompletionTasksInfo.Tasks.ChildTasks> childTasks = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_expandable_listview);
		setBaseTitle("选择任务");
		// The intent must be read before getData, because the request URL is built from
		// com_acceptance_plan_id.
		fetchIntent();
		// Views must be bound before initData and getData, which both use elv.
		bindViews();
		initData();
		getData();
	}

	private void initData() {
		setRight1Text("确定");
		elv.setGroupIndicator(null);
	}

	private void getData() {
		token = SpUtils.getInstance(context).get("token", null);

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		// If the extra com_acceptance_plan_id is absent, string concatenation turns the path
		// segment into "null".
		String url = ConstantUtils.getComAccTasksByNode + "/" + com_acceptance_plan_id;
		Log.i("url", url);

		loadStart();

		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("1111222", msg);
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					Log.i("11111", responseInfo.result);
					// errcode arrives as a string, so it is compared with "200" as text. Any other
					// code shows the no-network state.
					if (errcode.equals("200")) {
						setRight1Text("确定");
						loadSuccess();
						completionTasksInfo = new CompletionTasksInfo();
						// The task tree is carried inside the msg field and parsed from there.
						completionTasksInfo = JsonUtils.ToGson(msg, CompletionTasksInfo.class);
						// The adapter is only attached when at least one group exists. An empty or
						// null list shows the no-data state instead.
						if (completionTasksInfo.tasks != null && completionTasksInfo.tasks.size() > 0) {
							MyExpandableAdapter myExpandableAdapter = new MyExpandableAdapter(context);
							elv.setAdapter(myExpandableAdapter);
						} else {
							loadNoData();
						}

					} else {
						loadNonet();
					}
				} catch (JSONException e) {
					// A malformed body is only logged, so the loading state stays as it was.
					e.printStackTrace();
				}

			}
		});
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		project_group_id = intent.getStringExtra("project_group_id");
		com_acceptance_plan_id = intent.getStringExtra("com_acceptance_plan_id");

		com_acceptance_id = intent.getStringExtra("com_acceptance_id");
	}

	private void bindViews() {
		elv = (ExpandableListView) findViewById(R.id.elv_base_expandable_listview);
		pb = (ProgressBar) findViewById(R.id.pb_base_expandable_listview);
	}

	/**
	 * Collects every ticked group and child, groups first and each one's children after it. tasks
	 * and tasksName stay index-aligned, so tasks[i] is the id of the name tasksName[i].
	 */
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		if (completionTasksInfo != null && completionTasksInfo.tasks != null && completionTasksInfo.tasks.size() > 0) {
			for (CompletionTasksInfo.Tasks tasks : completionTasksInfo.tasks) {
				if (tasks.isSelect) {
					this.tasks.add(Integer.valueOf(tasks.com_acceptance_task_id));
					tasksName.add(tasks.name);
				}
				if (tasks.childTasks != null && tasks.childTasks.size() > 0) {
					for (CompletionTasksInfo.Tasks.ChildTasks childTasks : tasks.childTasks) {
						if (childTasks.isSelect) {
							this.tasks.add(Integer.valueOf(childTasks.com_acceptance_task_id));
							tasksName.add(childTasks.name);
						}
					}
				}
			}
		}
		if (this.tasks.size() > 0) {
			// The result travels back on this activity's own launch intent. The caller reads the
			// keys "taskNames" and "tasks".
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("taskNames", tasksName);
			bundle.putIntegerArrayList("tasks", this.tasks);
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);
			this.finish();
		} else {
			Toast.makeText(context, "当前没有选中任务", Toast.LENGTH_LONG).show();
		}

	}

	class MyExpandableAdapter extends BaseExpandableListAdapter {
		private Context context;
		private LayoutInflater inflater;

		public MyExpandableAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {
			if (completionTasksInfo.tasks != null && completionTasksInfo.tasks.size() > 0) {
				return completionTasksInfo.tasks.size();
			} else {
				return 0;
			}
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// A group with a null child list counts as having no children.
			List<CompletionTasksInfo.Tasks.ChildTasks> peopleLists = completionTasksInfo.tasks.get(groupPosition).childTasks;
			if (peopleLists != null && peopleLists.size() > 0) {
				return peopleLists.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getGroup(int groupPosition) {

			if (completionTasksInfo.tasks != null && completionTasksInfo.tasks.size() > 0) {
				return completionTasksInfo.tasks.get(groupPosition);
			} else {
				return null;
			}
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// This reassigns the activity-level childTasks field on every call.
			childTasks = completionTasksInfo.tasks.get(groupPosition).childTasks;
			if (childTasks != null && childTasks.size() > 0){
				return childTasks.get(childPosition);
			} else {
				return null;
			}
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolderParent holder = null;
			if (convertView == null) {
				holder = new ViewHolderParent();
				convertView = View.inflate(context, R.layout.item_choose_task_more, null);
				holder.tv_floor_name = (TextView) convertView.findViewById(R.id.tv_floor_name);
				holder.iv_floor_checked = (ImageView) convertView.findViewById(R.id.iv_floor_checked);
				holder.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark);
				holder.tv_note_or_task = (TextView) convertView.findViewById(R.id.tv_note_or_task);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderParent) convertView.getTag();
			}
			final CompletionTasksInfo.Tasks partasks = completionTasksInfo.tasks.get(groupPosition);
			holder.tv_floor_name.setText(partasks.name);
			// Node groups hide their checkbox, so they cannot be toggled here. Only their children
			// can be picked.
			if ("1".equals(partasks.is_node)) {
				holder.iv_mark.setVisibility(View.VISIBLE);
				holder.tv_note_or_task.setTextColor(getResources().getColor(R.color.bg_blue_light));
				holder.iv_floor_checked.setVisibility(View.GONE);
			} else {
				holder.tv_note_or_task.setVisibility(View.GONE);
				holder.iv_mark.setVisibility(View.GONE);
				holder.iv_floor_checked.setVisibility(View.VISIBLE);
			}

			if (partasks.isSelect) {
				holder.iv_floor_checked.setBackgroundResource(R.drawable.check_true);
			} else {
				holder.iv_floor_checked.setBackgroundResource(R.drawable.check_false);
			}
			// The arrow reflects the expanded state only for groups that have children. Childless
			// groups always show the collapsed arrow.
			if (partasks.childTasks != null && partasks.childTasks.size() > 0) {
				if (isExpanded) {
					holder.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_zhankai);
				} else {
					holder.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
				}
			} else {
				holder.iv_mark.setBackgroundResource(R.drawable.sanjiao_gray_shouqi);
			}
			// Recycled rows are rebound, so the listener is set on every bind. It captures this
			// position's task, so it toggles the right item.
			holder.iv_floor_checked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					partasks.isSelect = !partasks.isSelect;
					// Redraws all rows so the check image follows the new isSelect value.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderChild holder = null;
			if (convertView == null) {
				holder = new ViewHolderChild();
				convertView = inflater.inflate(R.layout.item_choose_task_more, null);
				holder.tv_floor_name = (TextView) convertView.findViewById(R.id.tv_floor_name);
				holder.tv_note_or_task = (TextView) convertView.findViewById(R.id.tv_note_or_task);
				holder.iv_floor_checked = (ImageView) convertView.findViewById(R.id.iv_floor_checked);
				holder.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolderChild) convertView.getTag();
			}

			final CompletionTasksInfo.Tasks.ChildTasks child = completionTasksInfo.tasks.get(groupPosition).childTasks.get(childPosition);
			holder.tv_floor_name.setText(completionTasksInfo.tasks.get(groupPosition).childTasks.get(childPosition).name);
			// Child rows never show the mark. tv_note_or_task stays INVISIBLE so it keeps its
			// space in the layout.
			holder.iv_mark.setVisibility(View.GONE);
			holder.tv_note_or_task.setVisibility(View.INVISIBLE);
			holder.iv_floor_checked.setVisibility(View.VISIBLE);
			if (child.isSelect) {
				holder.iv_floor_checked.setBackgroundResource(R.drawable.check_true);
			} else {
				holder.iv_floor_checked.setBackgroundResource(R.drawable.check_false);
			}
			holder.iv_floor_checked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					child.isSelect = !child.isSelect;
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class ViewHolderParent {
			private TextView tv_floor_name, tv_note_or_task;
			private ImageView iv_floor_checked, iv_mark;
		}

		class ViewHolderChild {
			private TextView tv_floor_name, tv_note_or_task;
			private ImageView iv_floor_checked, iv_mark;
		}
	}
}
