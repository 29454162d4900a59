package com.mellania.ejianli.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetTaskProjects;
import com.mellania.ejianli.bean.GetTaskProjects.Project;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * Lets the user pick one project of the stored project group and returns it to the caller as a
 * result. With isExistProject the whole group is offered as an extra first row.
 */
public class GetEngineeringProjectsActivity extends BaseActivity {

	private ListView lv;
	private List<Project> projects;

	private GetTaskProjects getTaskProjects;

	private TextView tv_project_name;
	private TextView tv_count;
	private boolean isExistProject = false;

	private int pageType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewTitleAndLoad(R.layout.base_listview);
		// Must run before initDatas, which reads isExistProject to decide whether to add the group
		// header.
		fetchIntent();
		// lv has to be bound before the listener and the header view are attached to it.
		bindViews();
		bindListeners();
		initDatas();
		getData();

	}

	private void fetchIntent() {
		Intent intent = this.getIntent();
		isExistProject = intent.getBooleanExtra("isExistProject", false);
		pageType = intent.getIntExtra("pageType", pageType);
	}

	// 初始化数据
	private void initDatas() {
		String name = "选择楼";
		setBaseTitle(name);
		if (isExistProject) {
			View headview = LayoutInflater.from(context).inflate(R.layout.item_notice_project, null);
			tv_project_name = (TextView) headview.findViewById(R.id.tv_base_iv_and_tv);
			tv_count = (TextView) headview.findViewById(R.id.tv_count);
			ImageView iv_project = (ImageView) headview.findViewById(R.id.iv_base_iv_and_tv);
			iv_project.setBackgroundResource(R.drawable.lou_xm);
			lv.addHeaderView(headview);
		}
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);

	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isExistProject) {
					// The header view takes position 0, so the project rows below it are shifted
					// by one.
					if (position == 0) {

						// Returns the group itself; isProject tells the caller whether id holds a
						// group id or a project id.
						Intent intent = new Intent();
						intent.putExtra("id", getTaskProjects.pg.project_group_id);
						intent.putExtra("name", getTaskProjects.pg.name);
						intent.putExtra("isProject", true);
						setResult(RESULT_OK, intent);
						finish();

					} else {

						Project project = projects.get(position - 1);

						Intent intent = new Intent();
						intent.putExtra("name", project.name);
						intent.putExtra("id", project.project_id);
						intent.putExtra("isProject", false);
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					Project project = projects.get(position);

					// Only pageType 0 returns a choice; for any other value a tap on a row does
					// nothing.
					if (pageType == 0) {
						Intent intent = new Intent();
						intent.putExtra("name", project.name);
						intent.putExtra("id", project.project_id);
						intent.putExtra("isProject", false);
						setResult(RESULT_OK, intent);
						finish();
					}

				}

			}
		});
	}

	// 加载数据
	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils utils = new HttpUtils();
		// Here the group id is sent as a query parameter rather than as a path segment.
		params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getAcceptanceProjects, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode is compared as text; any other value is shown like a network failure
					// so the reload button can retry.
					if (errcode.equals("200")) {
						getTaskProjects = JsonUtils.ToGson(msg, GetTaskProjects.class);
						if (getTaskProjects.projects != null && getTaskProjects.projects.size() > 0) {
							projects = getTaskProjects.projects;

							// The header is filled only when the list is non-empty; otherwise it
							// stays blank behind the no-data state.
							if (isExistProject) {
								tv_project_name.setText(getTaskProjects.pg.name);
								// The group count arrives as a string, so it is parsed to compare;
								// for example "120" shows "99+" and "7" shows "7".
								if (Integer.parseInt(getTaskProjects.pg.count) >= 99) {
									tv_count.setText("99+");
								} else {
									tv_count.setText(getTaskProjects.pg.count);
								}
							}
							MyAdapter adapter = new MyAdapter(context, projects);
							lv.setAdapter(adapter);
						} else {
							loadNoData();
						}

					} else {
						ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
						loadNonet();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Only refetches; the header was added once in initDatas, and a new adapter replaces the
		// previous list.
		getData();
	}

	// listview 适配器
	private class MyAdapter extends BaseListAdapter<Project> {

		public MyAdapter(Context context, List<Project> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_notice_project, null);

				holder = new ViewHolder();

				holder.tv = (TextView) convertView.findViewById(R.id.tv_base_iv_and_tv);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_base_iv_and_tv);
				holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every field is set on each call because recycled rows still carry the previous
			// project's values.
			holder.iv.setBackgroundResource(R.drawable.lt2);
			Project project = list.get(position);
			holder.tv.setText(project.name);
			// For example 150 shows "99+", 5 shows "5", and 0 hides the badge entirely.
			if (project.count >= 99) {
				holder.tv_count.setText("99+");
				holder.tv_count.setVisibility(View.VISIBLE);
			} else if (project.count == 0) {// 隐藏
				holder.tv_count.setText("");
				holder.tv_count.setVisibility(View.GONE);
			} else {
				holder.tv_count.setText("" + project.count);
				holder.tv_count.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv;
			ImageView iv;
			TextView tv_count;
		}
	}

}
