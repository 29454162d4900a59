package com.mellania.ejianli.ui.yanshou;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AcceptanceProject;
import com.mellania.ejianli.bean.AcceptanceProject.Project;
import com.mellania.ejianli.bean.StProjectIsFinish;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
 * 验收单位工程列表页面
 */
public class YanshouProjectListActivity extends BaseActivity {

	private XListView xlv_project;
	private List<Project> projects = new ArrayList<Project>();
	private ProjectAdatper projectAdatper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_xlistview);
		fetchIntent();
		// bindViews must run before initData and binListener, which both use xlv_project; getData
		// comes last so the listeners are in place when results arrive.
		bindViews();
		initData();
		binListener();
		getData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从详情页返回后刷新列表
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TO_DETAIL:
				getData();
				break;
			}
		}
	}

	private void binListener() {
		xlv_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// XListView positions are offset by one from the adapter index, so only 1..size
				// maps to a project; position 0 and anything beyond the last project are ignored.
				if (1 <= position && position <= projects.size()) {
					String st_unitproject_status = projects.get(position - 1).status;
					// Status "0" (not yet accepted) must pass the server check before the detail
					// page opens; every other status opens it directly.
					if("0".equals(st_unitproject_status)){
						//调用接口判断是否可以验收：1.进度百分比必须是100%，2.必须关闭所有不符合项。
						getStProjectIsFinish(projects.get(position - 1));
					}else{
						//1为待审核  2为已完成  3为已驳回
						Intent intent = new Intent(context, YanShouAddProActivity.class);
						intent.putExtra("acceptance_id", projects.get(position - 1).acceptance_id);
						intent.putExtra("name", projects.get(position - 1).name);
						intent.putExtra("project_id", projects.get(position - 1).project_id);
						intent.putExtra("status", projects.get(position - 1).status);
						startActivityForResult(intent, TO_DETAIL);
					}
				}
			}
		});
		xlv_project.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getData();
			}

			// Load-more is turned off in initData, so this callback is left empty.
			@Override
			public void onLoadMore() {
			}
		});
	}

	private void initData() {
		setBaseTitle("单位工程列表");
		// The whole list comes back in one response, so only pull-to-refresh is offered.
		xlv_project.setPullLoadEnable(false); // 禁止加载更多
		xlv_project.setPullRefreshEnable(true); // 启用刷新
	}

	private void bindViews() {
		xlv_project = (XListView) findViewById(R.id.xlv_base);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private void getData() {

		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		// The project group id saved in preferences becomes the last path segment of the list URL.
		String url = ConstantUtils.acceptanceProject + "/" + project_group_id;
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", "连接成功" + responseInfo.result.toString());
				loadSuccess();
				JSONObject jo_responseInfo;
				try {
					jo_responseInfo = new JSONObject(responseInfo.result);
					String errcode = jo_responseInfo.getString("errcode");
					String msg = jo_responseInfo.getString("msg"); // 获取到msg的值
					// 从网络上获取到的标示(正常是200)
					int mErrcode = Integer.parseInt(errcode);
					UtilLog.e("tag", "unJiaodi onSuccess" + mErrcode);

					if (mErrcode == 200) {

						UtilLog.e("tag", responseInfo.result);
						// The list and adapter are replaced only when the response has at least
						// one project; an empty result shows the no-data view instead.
						AcceptanceProject parseResultBean = JsonUtils.ToGson(msg, AcceptanceProject.class);
						if (parseResultBean.projects != null && parseResultBean.projects.size() > 0) {
							projects = parseResultBean.projects;
							projectAdatper = new ProjectAdatper();
							xlv_project.setAdapter(projectAdatper);
						}else {
							loadNoData();
						}
					}else {
						loadNoData();
						ToastUtils.shortgmsg(context, msg);
					}
					// The pull indicator is stopped after every parsed reply, success or error
					// code, so the header does not stay in the refreshing state.
					xlv_project.stopLoadMore();
					xlv_project.stopRefresh();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", "onFailue");
				error.printStackTrace();
				// A failed request shows the no-network view and still ends the refresh indicator.
				loadNonet();
				xlv_project.stopLoadMore();
				xlv_project.stopRefresh();
			}
		});
	}

	private class ProjectAdatper extends BaseAdapter {

		@Override
		public int getCount() {
			return projects.size();
		}

		@Override
		public Object getItem(int position) {
			return projects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_project_jiaodi, null);
				holder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
				holder.tv_project_status = (TextView) convertView.findViewById(R.id.tv_project_status); // 验收状态
				holder.v_todo = convertView.findViewById(R.id.v_todo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_project_name.setText(projects.get(position).name);
				// Each recognised status sets the label, its colour and the to-do marker together,
				// because rows are recycled through the ViewHolder.
				if("0".equals(projects.get(position).status)){ //未验收，不显示待办标记
					holder.tv_project_status.setText("未验收");
					holder.tv_project_status.setTextColor(getResources().getColor(R.color.weiyanshou));
					holder.v_todo.setVisibility(View.INVISIBLE);
				}else if("1".equals(projects.get(position).status)){ //待审核：如果是监理而且本地用户权限为2，显示待办标记
					holder.tv_project_status.setText("待审核");
					holder.tv_project_status.setTextColor(getResources().getColor(R.color.daishenhe));
					// For "pending review" the to-do marker shows only when the current unit is a
					// supervisor unit and the local user level is "2".
					if(Util.isCurrentUnitIsJianli(context) && "2".equals(Util.getLocalUserLevel(context))){
						holder.v_todo.setVisibility(View.VISIBLE);
					}else{
						holder.v_todo.setVisibility(View.INVISIBLE);
					}
				}else if("2".equals(projects.get(position).status)){//已完成
					holder.tv_project_status.setText("已完成");
					holder.tv_project_status.setTextColor(getResources().getColor(R.color.yiwancheng));
					holder.v_todo.setVisibility(View.INVISIBLE);
				}else if("3".equals(projects.get(position).status)){//已驳回：如果是监理，显示待办标记
					holder.tv_project_status.setText("已驳回");
					holder.tv_project_status.setTextColor(getResources().getColor(R.color.yibohui));
					// For "rejected" the to-do marker depends only on the current unit being a
					// supervisor unit.
					if(Util.isCurrentUnitIsJianli(context)){
						holder.v_todo.setVisibility(View.VISIBLE);
					}else{
						holder.v_todo.setVisibility(View.INVISIBLE);
					}
				}else{
					holder.tv_project_status.setText("");
				}
			
			return convertView;
		}

	}

	/**
	 * 调用接口判断是否可以验收：
	 * 1.进度百分比必须是100%
	 * 2.必须关闭所有不符合项。
	 * @param data
	 */
	private void getStProjectIsFinish(final Project data) {
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		params.addHeader("Authorization", token);
		HttpUtils httpUtils = new HttpUtils();
		String url = ConstantUtils.getStProjectIsFinish;
		params.addQueryStringParameter("project_id", data.project_id);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, "网络连接异常，请检查网络连接");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				try {
					JSONObject jo_responseInfo = new JSONObject(responseInfo.result);
					String errcode = jo_responseInfo.getString("errcode");
					String msg = jo_responseInfo.getString("msg"); // 获取到msg的值
					Log.e("tag", "" + responseInfo.result.toString());
					if (errcode.equals("200")) {
						StProjectIsFinish parseResultBean = JsonUtils.ToGson(msg, StProjectIsFinish.class);
						// Both flags must be "1" (progress complete and all nonconforming items
						// closed); the extras match those sent from the list click so the detail
						// page sees the same fields either way.
						if("1".equals(parseResultBean.projectStatus.percentProjectFlag) && "1".equals(parseResultBean.projectStatus.recheckedProjectFlag)){
							Intent intent = new Intent(context, YanShouAddProActivity.class);
							intent.putExtra("acceptance_id", data.acceptance_id);
							intent.putExtra("name", data.name);
							intent.putExtra("project_id", data.project_id);
							intent.putExtra("status", data.status);
							startActivityForResult(intent, TO_DETAIL);
						}else{
							showToast(parseResultBean.projectStatus.percentProjectFlag, parseResultBean.projectStatus.recheckedProjectFlag);
						}
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private final int TO_DETAIL = 100;

	private void showToast(String flag1, String flag2){
		String msg = null;
		// The caller only gets here when at least one flag is not "1", so exactly one of these
		// three branches sets msg.
		if(!"1".equals(flag1) && "1".equals(flag2)){
			msg = "该单位工程的进度完成率<100%";
		}
		if("1".equals(flag1) && !"1".equals(flag2)){
			msg = "请先关闭该单位工程的所有不符合项";
		}
		if(!"1".equals(flag1) && !"1".equals(flag2)){
			msg = "该单位工程的进度完成率<100%,请先关闭该单位工程的所有不符合项";
		}
		ToastUtils.shortgmsg(context, msg);

	}
	private void fetchIntent() {
	}

	static class ViewHolder {
		public TextView tv_project_name;
		public TextView tv_project_status;
		public View v_todo;
	}
}
