package com.mellania.ejianli.ui.safemanager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.SafeHazardListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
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
 * Paged list of records filtered by hazards_type and be_view_unit_id, 20 per page. Pull down
 * reloads page 1 and pull up loads the next page.
 */
public class EnvironmentManageFragment extends BaseFragment implements XListView.IXListViewListener {

	View view;
	private TextView tv_name;
	private XListView xlist_view;
	/**
	 * pageIndex is 1-based. totalPage is 0 until the first successful response sets it.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;
	private SafeHazardAdapter safeHazardAdapter;
	private RelativeLayout rl_project;
	private List<SafeHazardListBean.ManagerBean> manageList = new ArrayList<SafeHazardListBean.ManagerBean>();

	private String hazards_type;
	private String be_view_unit_id;

	/**
	 * Both values are sent as query parameters on every request. be_view_unit_id can later be
	 * replaced through refresh.
	 */
	public EnvironmentManageFragment(String hazards_type, String be_view_unit_id) {
		this.hazards_type = hazards_type;
		this.be_view_unit_id = be_view_unit_id;
	}

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_announce, R.id.rl_project, R.id.xlv_base);

		bindViews();
		bindListener();
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		rl_project.setVisibility(View.GONE);
		getData();
	}

	private void bindViews() {
		xlist_view = (XListView) view.findViewById(R.id.xlv_base);
		rl_project = (RelativeLayout) view.findViewById(R.id.rl_project);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
	}

	private void bindListener() {
		xlist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list reports data rows from position 1 onward, so row n maps to manageList
				// index n - 1. Position 0 is ignored.
				if (position >= 1) {
					Intent intent = new Intent(context, EnvironmentDetailActivity.class);
					intent.putExtra("hazards_manage_id", manageList.get(position - 1).hazards_manage_id);
					startActivity(intent);
				}
			}
		});

		xlist_view.setXListViewListener(this);
		xlist_view.setPullRefreshEnable(true);
		xlist_view.setPullLoadEnable(true);
	}

	private void getData() {

		// Only the first page-1 load shows the full loading state. Later refreshes show only the
		// pull header.
		if (pageIndex == 1 && isFirst) {
			isFirst = false;
			loadStart();
		}

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();

		String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);

		params.addHeader("Authorization", token);
		params.addQueryStringParameter("hazards_type", hazards_type);
		// String concatenation sends a null id as the text "null".
		params.addQueryStringParameter("be_view_unit_id", be_view_unit_id + "");
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");

		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getEnhazardsManageLists, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String s) {
						// A failed first page shows the no-network state. A failed later page
						// steps pageIndex back, so the next pull-up asks for the same page again.
						if (pageIndex == 1) {
							loadNonet();
							Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
						} else {
							pageIndex--;
							Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
							xlist_view.stopLoadMore();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							UtilLog.e("tag", responseInfo.result);
							if (Integer.parseInt(errcode) == 200) {// 拿到集合
								// msg carries the JSON payload as a string, which is parsed a
								// second time into the bean.
								SafeHazardListBean modelData = new Gson().fromJson(msg, SafeHazardListBean.class);
								totalPage = modelData.totalPage;
								// Page 1 replaces manageList and builds a new adapter. An empty
								// page 1 shows the no-data state instead.
								if (pageIndex == 1) {
									if (modelData.manageLists != null && modelData.manageLists.size() > 0) {

										manageList = modelData.manageLists;
										safeHazardAdapter = new SafeHazardAdapter();
										xlist_view.setAdapter(safeHazardAdapter);

										loadSuccess();
										xlist_view.stopRefresh();
									} else {
										loadNoData();
									}

								} else {

									// Later pages append to the list that page 1 installed, so
									// safeHazardAdapter must already exist.
									if (modelData.manageLists != null) {
										manageList.addAll(modelData.manageLists);
									}
									safeHazardAdapter.notifyDataSetChanged();

								}
								xlist_view.stopLoadMore();
								// Load-more is disabled once the last page arrives. For example,
								// with totalPage 3 it stops after page 3. onRefresh and refresh
								// turn it back on.
								if (pageIndex >= totalPage) {
									xlist_view.setPullLoadFinish();
									xlist_view.setPullLoadEnable(false);
								}
							} else {
								// A non-200 errcode is handled like a network failure. A later
								// page again steps pageIndex back.
								if (pageIndex == 1) {
									loadNonet();
								} else {
									pageIndex--;
									Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
									xlist_view.stopLoadMore();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		xlist_view.setPullLoadEnable(true);
		getData();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		getData();
	}

	/**
	 * Switches the unit and reloads from page 1. It needs initView to have run, because xlist_view
	 * is used directly.
	 */
	public void refresh(String be_view_unit_id) {
		pageIndex = 1;
		this.be_view_unit_id = be_view_unit_id;
		xlist_view.setPullLoadEnable(true);
		getData();
	}

	/**
	 * 安全隐患适配器
	 */
	class SafeHazardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return manageList.size();
		}

		@Override
		public Object getItem(int position) {
			return manageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0. Item clicks use the position, never the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_safe_hazard, null);
				holder = new ViewHolder();
				holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
				holder.tv_comment_status = (TextView) convertView.findViewById(R.id.tv_comment_status);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SafeHazardListBean.ManagerBean managerBean = manageList.get(position);

			// Type "1" gets the identification icon. Any other value, including null, gets the
			// evaluate icon.
			if ("1".equals(managerBean.hazards_type)) {
				holder.iv_status.setBackgroundResource(R.drawable.identification_icon);
			} else {
				holder.iv_status.setBackgroundResource(R.drawable.evaluate_icon);
			}

			// Recycled rows keep old text, so an empty insert_time must clear the field.
			if (!TextUtils.isEmpty(managerBean.insert_time)) {// pattern，要转成的时间格式
				holder.tv_time.setText(TimeTools.parseTime(managerBean.insert_time, TimeTools.ZI_YMD));
			} else {
				holder.tv_time.setText("");
			}

			return convertView;
		}

		class ViewHolder {

			ImageView iv_status;
			TextView tv_comment_status;
			TextView tv_time;
		}
	}
}
