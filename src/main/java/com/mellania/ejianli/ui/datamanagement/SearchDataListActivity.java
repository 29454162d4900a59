package com.mellania.ejianli.ui.datamanagement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetDenerateDocuments;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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

// 搜索的结果页
public class SearchDataListActivity extends BaseActivity implements XListView.IXListViewListener {

	private int pageIndex = 0;
	private int pageSize = 20;
	private XListView xlv_data_search;
	private String token;
	private GetDenerateDocuments getDenerateDocuments;
	private List<GetDenerateDocuments.Document> tasks = new ArrayList<GetDenerateDocuments.Document>();
	private String project_group_id;
	private DataSearchListAdapter dataSearchListAdapter;
	
	
	private String template_type_id;
	private String user_id;
	/**
	 * 起始时间
	 */
	private String startTime;
	/**
	 * 结束时间
	 */
	private String endTime; 
	/**
	 * 参建单位id
	 */
	private String project_id;
	/**
	 * 二级类型id
	 */
	private String subtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the request reads the token and filters loaded here, and the listeners
		// and list settings below need the list view that bindViews finds.
		fetchIntent();
		bindViews();// 绑定控件
		bindListener();// 绑定监听器
		initData();// 初始化数据
		getData();// 获取数据
	}

	private void initData() {
		xlv_data_search.setPullLoadEnable(true);
		xlv_data_search.setPullRefreshEnable(true);
		xlv_data_search.setPullLoadFinish();
		setBaseTitle("搜索结果");
	}

	private void getData() {
		String url = ConstantUtils.getDenerateDocuments;
		// pageIndex is raised before it is sent, so it holds the last requested page (a failed
		// request lowers it again): 0 before any request, and the first request sends pageIndex=1.
		pageIndex++;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("user_id", user_id);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		// The project and subtype filters are left out only when absent, while the time filters
		// below are also left out when empty.
		if (project_id != null) {
			params.addQueryStringParameter("project_id", project_id);
		}
		if (subtype != null) {
			params.addQueryStringParameter("subtype", subtype);
		}
		if (!TextUtils.isEmpty(startTime)) {
			params.addQueryStringParameter("startTime", startTime);
		}
		if (!TextUtils.isEmpty(endTime)) {
			params.addQueryStringParameter("endTime", endTime);
		}

		HttpUtils httpUtils = new HttpUtils();
		// The full-page loading state is shown only for the first page; later pages show only the
		// progress dialog.
		if (pageIndex == 1) {
			loadStart();
		}
		final Dialog dialog = Util.createProgressDialog(context, "正在请求");
		dialog.show();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				pageIndex--;
				loadNonet();
				dialog.dismiss();
				Log.e("tag", "" + msg);
				ToastUtils.shortgmsg(context, "没有数据,请检查网络");
				xlv_data_search.stopLoadMore();
				xlv_data_search.stopRefresh();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", "" + responseInfo.result.toString());
				loadSuccess();
				dialog.dismiss();
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					// errcode is compared as a string; on "200", msg holds the JSON payload,
					// otherwise its text is appended to the failure toast.
					if (errcode.equals("200")) {
						getDenerateDocuments = JsonUtils.ToGson(msg, GetDenerateDocuments.class);
						if (getDenerateDocuments.documents != null) {
							if (getDenerateDocuments.documents.size() == 0) {
								if (pageIndex == 1) {
									loadNoData();
								} else {
									xlv_data_search.setPullLoadEnable(false);
									xlv_data_search.setPullRefreshEnable(false);
									xlv_data_search.setPullLoadFinish();
								}
							} else {
								// Page 1 replaces the list and builds a new adapter, so a refresh
								// drops earlier rows; later pages append and only notify.
								if (pageIndex == 1) {
									tasks = getDenerateDocuments.documents;
									dataSearchListAdapter = new DataSearchListAdapter();
									xlv_data_search.setAdapter(dataSearchListAdapter);
								} else {
									tasks.addAll(getDenerateDocuments.documents);
									dataSearchListAdapter.notifyDataSetChanged();
								}
							}
						} else {
							loadNoData();
							ToastUtils.shortgmsg(context, "无数据");
						}
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, "请求失败" + msg);
					}
					// Both list indicators are reset whether or not errcode was "200", but a
					// JSONException skips this reset.
					xlv_data_search.stopLoadMore();
					xlv_data_search.stopRefresh();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void bindListener() {
		xlv_data_search.setXListViewListener(this);
		xlv_data_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 列表有头部,位置减一
				int index = position - 1;
				// Only mime_type "9", "7" and "5" open something; a tap on any other type does
				// nothing.
				if ("9".equals(tasks.get(index).mime_type)) {
					ArrayList<String> pathUrls = new ArrayList<String>();
					ArrayList<String> fileNames = new ArrayList<String>();
					pathUrls.add(tasks.get(index).mime);
					fileNames.add(tasks.get(index).name);
					Util.openFileListActivity(context, 5, pathUrls, fileNames);
				} else if ("7".equals(tasks.get(index).mime_type)) {
					// 打开网页
					Intent intent1 = new Intent(SearchDataListActivity.this, BaseShowWebViewActivity.class);
					intent1.putExtra("url", tasks.get(index).mime);
					intent1.putExtra("title", tasks.get(index).name);
					startActivity(intent1);
				} else if ("5".equals(tasks.get(index).mime_type)) {
					// 直接打开pdf文件
					Intent intent1 = new Intent(context, BasePDFActivity.class);
					intent1.putExtra("url_path", tasks.get(index).mime);
					intent1.putExtra("pdf_name", tasks.get(index).name);
					startActivity(intent1);
				}
			}
		});

		xlv_data_search.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 下拉刷新
				pageIndex = 0;
				getData();
				xlv_data_search.stopRefresh();
				xlv_data_search.stopLoadMore();
			}

			@Override
			public void onLoadMore() {
				// 上拉加载,getData 自己递增页码
				if (getDenerateDocuments != null) {
					// This compares the count of loaded rows with totalRecorder from the latest
					// response; when it reaches the total, no request is
					// sent.
					if (getDenerateDocuments.documents != null
							&& tasks.size() >= getDenerateDocuments.totalRecorder) {

					} else {
						getData();
					}
				} else {
					getData();
				}

				xlv_data_search.stopRefresh();
				xlv_data_search.stopLoadMore();
			}
		});
	}

	private void bindViews() {
		setViewTitleAndLoad(R.layout.activity_data_search_list);
		xlv_data_search = (XListView) this.findViewById(R.id.xlv_data_search);
	}

	private void fetchIntent() {
		// Token and project_group_id come from stored preferences and default to null; the other
		// filters are intent extras and are null when not passed.
		token = SpUtils.getInstance(context).get("token", null);
		project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

		Intent intent = getIntent();
		user_id = intent.getStringExtra("user_id");
		startTime = intent.getStringExtra("startTime");
		endTime = intent.getStringExtra("endTime");
		project_id = intent.getStringExtra("project_id");
		subtype = intent.getStringExtra("subtype");
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		getData();
	}

	private class DataSearchListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The adapter reads the tasks field on each call, so it follows the list reassigned
			// for page 1.
			return tasks.size();
		}

		@Override
		public Object getItem(int position) {
			return tasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows reuse the holder type from DataManagementFragment, so the holder cached in a
			// recycled view's tag must be that type.
			DataManagementFragment.ViewHolder holder;
			View view;
			if (convertView == null) {
				holder = new DataManagementFragment.ViewHolder();
				view = View.inflate(context, R.layout.item_data_management_list, null);

				holder.tv_location = (TextView) view.findViewById(R.id.tv_location);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_people = (TextView) view.findViewById(R.id.tv_people);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				view.setTag(holder);
			} else {
				holder = ((DataManagementFragment.ViewHolder) convertView.getTag());
				view = convertView;
			}

			if (StringUtil.isNullOrEmpty(tasks.get(position).project_name)) {
				holder.tv_location.setText(tasks.get(position).project_name + tasks.get(position).location);
			} else {
				holder.tv_location.setText("" + tasks.get(position).project_name);
			}
			holder.tv_name.setText("" + tasks.get(position).name);
			holder.tv_people.setText("" + tasks.get(position).user_name);
			holder.tv_time.setText(tasks.get(position).date);
			return view;
		}

	}

	static class ViewHolder {
		public ImageView iv_yuqi_sign;
		public TextView tv_task_name;
	}
	
	static class DataHolder{
		//地点
		public TextView tv_location;
		// 名字
				public TextView tv_name;
				// 人
				public TextView tv_people;
				// 时间
				public TextView tv_time;
	}

}
