package com.mellania.ejianli.ui.jintai.hiddentrouble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfUnit;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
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
 * Lists the users of one unit page by page. Tapping a row returns a one-element list of ReturnUser
 * under "users" with RESULT_OK, tagged with the unit passed in.
 */
public class JitUserActivity extends BaseActivity {

	private String unit_id, unit_name;
	private XListView xlv;
	private List<GetUsersOfUnit.UserInfo> users = new ArrayList<GetUsersOfUnit.UserInfo>();
	private UserAdapter adapter;
	/**
	 * 1-based page number. The value 1 means a first load or a refresh: that page replaces the
	 * list and drives the full-screen loading, empty and no-network states.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private GetUsersOfUnit getUsersOfUnit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_xlistview);
		fetchIntent();
		bindViews();
		bindListener();
		initDatas();
		getDatas();
	}

	private void bindListener() {
		xlv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				getDatas();
			}

			@Override
			public void onLoadMore() {
				// The next page comes from the server's curPage, not a local counter. Paging stops
				// once curPage reaches totalPage.
				if (getUsersOfUnit != null && getUsersOfUnit.curPage < getUsersOfUnit.totalPage) {
					pageIndex = getUsersOfUnit.curPage + 1;
					getDatas();
				}else{
					xlv.stopLoadMore();
				}

			}

		});
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<ReturnUser> users = new ArrayList<ReturnUser>();
				ReturnUser returnUser = new ReturnUser();
				// List positions are one ahead of the users list, so row 1 maps to users[0].
				returnUser.user_name = JitUserActivity.this.users.get(position - 1).name;
				returnUser.user_id = JitUserActivity.this.users.get(position - 1).user_id;
				returnUser.unit_id = unit_id;
				returnUser.unit_name = unit_name;
				users.add(returnUser);
				// Reuses the launching intent, so the caller gets back its own extras plus
				// "users".
				Intent intent = getIntent();
				intent.putExtra("users", (Serializable) users);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	private void bindViews() {
		xlv = (XListView) findViewById(R.id.xlv_base);
	}

	private void fetchIntent() {
		unit_id = getIntent().getStringExtra("unit_id");
		unit_name = getIntent().getStringExtra("unit_name");

	}

	private void initDatas() {
		setBaseTitle("选择人员");
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		pageIndex = 1;
		getDatas();
	}

	private void getDatas() {
		// Only the first page shows the full-screen loading state. Load-more keeps the current
		// rows visible.
		if (pageIndex == 1)
			loadStart();
		String getUsersOfUnit = ConstantUtils.getUsersOfUnit;
		String token = SpUtils.getInstance(context).get("token", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("unit_id", unit_id);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		httpUtils.send(HttpRequest.HttpMethod.GET, getUsersOfUnit, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				if (pageIndex == 1)
					loadNonet();
				else {
					// Rolls back the page that just failed, so the next load-more asks for it
					// again.
					pageIndex--;
					ToastUtils.shortgmsg(context, "加载更多失败");
				}
				xlv.stopLoadMore();
				xlv.stopRefresh();


			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				UtilLog.e("tag", info.result.toString());
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					xlv.stopLoadMore();// 停止加载更多
					xlv.stopRefresh();// 停止刷新
					if (errcode.equals("200")) {
						JitUserActivity.this.getUsersOfUnit = JsonUtils.ToGson(msg, GetUsersOfUnit.class);
						if (JitUserActivity.this.getUsersOfUnit.users != null && JitUserActivity.this.getUsersOfUnit.users.size() > 0) {
							// Page 1 swaps in the parsed list and a new adapter. Later pages
							// append to that same list.
							if (pageIndex == 1) {
								users = JitUserActivity.this.getUsersOfUnit.users;
								adapter = new UserAdapter();
								xlv.setAdapter(adapter);

							} else {
								users.addAll(JitUserActivity.this.getUsersOfUnit.users);
								adapter.notifyDataSetChanged();

							}

							// Stops pull-load once every record is loaded. For example, 45 records
							// at pageSize 20 finish on page 3 (20 + 20 + 5).
							if (users.size() == JitUserActivity.this.getUsersOfUnit.totalRecorder) {
								xlv.setPullLoadFinish();
							}

						} else {
							// An empty first page shows the no-data state. An empty later page
							// only shows a toast, so the loaded rows stay.
							if (pageIndex == 1)
								loadNoData();
							else
								ToastUtils.shortgmsg(context, "没有更多数据");
						}

					} else {
						// A non-200 errcode on the first page is shown as the no-network state.
						if (pageIndex == 1)
							loadNonet();
						else
							ToastUtils.shortgmsg(context, "没有更多数据");
					}
					xlv.stopRefresh();// 停止刷新
					xlv.stopLoadMore();// 停止加载更多

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		});

	}

	public class UserAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return users != null ? users.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_jt_user, null);
				holder = new ViewHolder();
				holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_user_name.setText(users.get(position).name + "      " + users.get(position).title);

			return convertView;
		}

		class ViewHolder {
			public TextView tv_user_name;
		}

	}
}
