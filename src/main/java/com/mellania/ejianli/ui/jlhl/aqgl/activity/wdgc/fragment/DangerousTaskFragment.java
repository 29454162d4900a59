package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.DangerousTaskBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.DangerousTaskDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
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
import org.json.JSONObject;

/**
 * Lists the dangerous tasks of one status. A tap opens the task detail, and a long press asks to
 * close or restore the task.
 */
public class DangerousTaskFragment extends BaseFragment {

	View view;
	private String status;
	private String dangerous_task_node_id;
	private String unit_id;
	private String project_group_id;
	private boolean operate;
	private String dangerous_manage;
	private ListView list_view;
	private MyAdapter adapter;
	private List<DangerousTaskBean.TaskBean> taskBeanList=new ArrayList<>();

	/**
	 * Arguments go in the Bundle so the fragment can rebuild them after recreation. The keys must
	 * match those read in onCreate.
	 */
	public static DangerousTaskFragment newInstance( String key,String dangerous_task_node_id,String unit_id,String project_group_id,boolean operate) {
		DangerousTaskFragment fragment = new DangerousTaskFragment();
		Bundle args = new Bundle();
		args.putString("status", key);
		args.putString("dangerous_task_node_id", dangerous_task_node_id);
		args.putString("unit_id", unit_id);
		args.putString("project_group_id", project_group_id);
		args.putBoolean("operate",operate);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * This only stores the new unit. The list is refetched on the next onResume, on reload, or
	 * after a close or restore.
	 */
	public void refresh(String unit_id){
		this.unit_id=unit_id;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			status = getArguments().getString("status");
			dangerous_task_node_id = getArguments().getString("dangerous_task_node_id");
			unit_id = getArguments().getString("unit_id");
			project_group_id = getArguments().getString("project_group_id");
			operate=getArguments().getBoolean("operate");
			// An empty default means the user has no manage right, so tasks of status "1" and "3"
			// cannot be closed.
			dangerous_manage=SpUtils.getInstance(context).getString("dangerous_manage","");
		}
	}


	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_listview, 0, R.id.rl_content);
		bindViews();
		bindListener();
		return view;
	}

	private void bindViews() {
		list_view = (ListView) view.findViewById(R.id.lv_base_listview);
	}

	private void bindListener() {
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opening a task needs the saved unit_id to equal this list's unit_id and operate
				// to be true. Tasks with status "4" never open. The position indexes taskBeanList,
				// which holds the last non-empty load.
				if (SpUtils.getInstance(context).getString("unit_id", "").equals(unit_id) &&operate&&!"4".equals(status)) {//是自己单位才能操作
					Intent intent = new Intent(context, DangerousTaskDetailActivity.class);
					intent.putExtra("dangerous_task_id",taskBeanList.get(position).dangerous_task_id);
					startActivity(intent);
				}
			}
		});
		list_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				// Status "0" can always be closed. Statuses "1" and "3" can be closed only when
				// dangerous_manage is "1" or "2". Status "4" is restored. Any other status does
				// nothing. Returning true consumes the long press, so no click follows it.
				if (SpUtils.getInstance(context).getString("unit_id", "").equals(unit_id) && operate ) {//是自己单位才能操作
					if ("0".equals(status)) {
						closeReceiveTaskDialog("1",taskBeanList.get(position).dangerous_task_id);
					} else if ("1".equals(status) || "3".equals(status)) {
						if ("1".equals(dangerous_manage) || "2".equals(dangerous_manage)) {
							closeReceiveTaskDialog("1",taskBeanList.get(position).dangerous_task_id);
						}
					} else if ("4".equals(status)) {
						closeReceiveTaskDialog("2", taskBeanList.get(position).dangerous_task_id);
					}
				}

				return true;
			}
		});
	}
	/**
	 * 关闭或恢复任务的确认对话框
	 */
	private void closeReceiveTaskDialog(final String isClose, final String dangerous_task_id) {
		String content;
		String positivebtname;
		// "2" means restore. Any other value is treated as close.
		if ("2".equals(isClose)) {
			positivebtname = "恢复";
			content = "是否恢复该任务?";
		} else {
			positivebtname = "关闭";
			content = "是否关闭该任务?";
		}
		Util.showDialog(getActivity(), content, "取消", positivebtname, null, new DialogButtonOnClickListener() {
			@Override
			public void onClick(View v) {

				closeReceiveTask(isClose, dangerous_task_id);
			}
		});
	}

	private void closeReceiveTask(final String isClose, final String dangerous_task_id) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));



		// The body uses camelCase keys, unlike the snake_case query keys in getDatas.
		Map<String, String> map = new HashMap<>();
		map.put("projectGroupId", project_group_id);
		map.put("dangerousTaskId", dangerous_task_id + "");
		map.put("isClose", isClose);

		try {
			params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Both callbacks dismiss the dialog. On success this happens before parsing, so a bad
		// response does not leave it showing.
		final Dialog progressDialog = Util.createProgressDialog(context, "正在加载");
		progressDialog.show();

		HttpHandler<String> sends = utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.closeTask, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String errorMsg) {


				Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();


				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressDialog.dismiss();
				UtilLog.e("tag", responseInfo.result);
				try {

					JSONObject jsonObject = new JSONObject(responseInfo.result);

					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");

					// errcode is compared as a string. After a close or restore the list is
					// refetched, so the task drops out of this status.
					if (errcode.equals("200")) {

						ToastUtils.show("成功");
						getDatas();
					} else {//失败

						//后台返回提示信息
						ToastUtils.show(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		addXUtilThread(sends);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume shows changes made in the detail screen.
		getDatas();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	private void getDatas() {
		loadStart();

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));



		// Concatenating with "" sends a null field as the text "null". unit_id is passed as is.
		params.addQueryStringParameter("project_group_id", project_group_id+"");
		params.addQueryStringParameter("dangerous_task_node_id", dangerous_task_node_id+"");
		params.addQueryStringParameter("status", status+"");
		params.addQueryStringParameter("unit_id", unit_id);
		UtilLog.e("TAG", unit_id + "unit_id");
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDangerousTasks, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String errorMsg) {


				loadNonet();
				Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();


			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				UtilLog.e("tag", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						// msg holds the bean as a JSON string. Only a non-empty list replaces
						// taskBeanList and sets a new adapter. An empty or null list shows the
						// no-data state and leaves taskBeanList unchanged.
						DangerousTaskBean taskBean = JsonUtils.ToGson(msg, DangerousTaskBean.class);
					if (taskBean.tasks!=null&&taskBean.tasks.size()>0){
						taskBeanList=taskBean.tasks;
						MyAdapter adapter =new MyAdapter(context,taskBean.tasks);
						list_view.setAdapter(adapter);
					}else {
						loadNoData();
					}

					} else {
						// Any errcode other than "200" is shown as the no-network state.
						loadNonet();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Each row shows only task_name. A null name displays as "null".
	 */
	class MyAdapter extends BaseListAdapter<DangerousTaskBean.TaskBean> {

		public MyAdapter(Context context, List<DangerousTaskBean.TaskBean> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				view = inflater.inflate(R.layout.item_danger_task, null);
				holder = new ViewHolder();
				holder.tv_content = (TextView) view.findViewById(R.id.tv_content);


				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			DangerousTaskBean.TaskBean bean = list.get(position);
			holder.tv_content.setText(bean.task_name + "");

			return view;
		}

		class ViewHolder {
			TextView tv_content;



		}
	}
}
