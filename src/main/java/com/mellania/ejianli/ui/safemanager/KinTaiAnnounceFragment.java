package com.mellania.ejianli.ui.safemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.AnnounceListBean;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.dailymanager.ProjectListActivity;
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
 * Paged announcement list, pageSize rows per request; condition and status are sent as query
 * parameters, and condition "1" also sends project_group_id.
 */
public class KinTaiAnnounceFragment extends BaseFragment implements
		XListView.IXListViewListener {

	View view;
	private XListView xListView;
	private RelativeLayout rl_project;
	private TextView tv_name;
	private AnnounceAdapter announceAdapter;
	private int pageIndex = 1;
	private int pageSize = 20;
	private String user_id;
	private int totalPage = 0;

	private List<AnnounceListBean.AnnounceBean> announceBeanList = new ArrayList<AnnounceListBean.AnnounceBean>();
	private String project_group_id;
	private InProjectGroups inProjectGroups;
	private static final int SELECT_PROJECT = 1;
	private String condition;
	private String status;

	public KinTaiAnnounceFragment() {
	}

	/**
	 * The values are kept in the arguments, so a list restored after recreation shows the same
	 * announcements.
	 */
	public KinTaiAnnounceFragment(String con, String sta) {
		Bundle bundle = new Bundle();
		bundle.putString("condition", con);
		bundle.putString("status", sta);
		setArguments(bundle);
	}

	@Override
	public View initView() {
		condition = getArguments().getString("condition");
		status = getArguments().getString("status");
		view = createViewLoad(R.layout.fragment_announce, R.id.rl_project,
				R.id.xlv_base);
		bindViews();
		bindListener();
		return view;
	}

	@Override
	public void initData() {
		super.initData();

		project_group_id = SpUtils.getInstance(context).getString(
				"project_group_id", "");
		String project_group_name = SpUtils.getInstance(context).getString(
				"project_group_name", "");
		tv_name.setText(project_group_name);
		// Condition "0" lists without a project filter, so the project picker is hidden.
		if ("0".equals(condition)) {
			rl_project.setVisibility(View.GONE);
		} else {
			rl_project.setVisibility(View.VISIBLE);
		}
	}

	private void bindViews() {
		xListView = (XListView) view.findViewById(R.id.xlv_base);
		rl_project = (RelativeLayout) view.findViewById(R.id.rl_project);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
	}

	private void bindListener() {
		user_id = SpUtils.getInstance(context).getString("user_id", "");
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is not an announcement row, so data index is position - 1 and clicks
				// on row 0 are ignored.
				if (position >= 1) {
					// Status "0" opens the announcement in NewAnnounceActivity; any other status
					// opens the read-only detail screen.
					if ("0".equals(announceBeanList.get(position - 1).status)) {
						Intent jtAnnounce = new Intent(context,
								NewAnnounceActivity.class);
						jtAnnounce
								.putExtra(
										"jt_announcement_id",
										announceBeanList
												.get(position - 1).jt_announcement_id);
						startActivity(jtAnnounce);
					} else {
						Intent detial = new Intent(context,
								KinTaiAnnounceDetailActivity.class);
						detial.putExtra(
								"jt_announcement_id",
								announceBeanList
										.get(position - 1).jt_announcement_id);
						startActivity(detial);
					}

				}
			}
		});

		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		rl_project.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.rl_project:
			Intent intent = new Intent(context, ProjectListActivity.class);
			startActivityForResult(intent, SELECT_PROJECT);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_PROJECT && resultCode == Activity.RESULT_OK) {
			inProjectGroups = (InProjectGroups) data
					.getSerializableExtra("projectInfo");
			setProjectInfo();
		}
	}

	private void setProjectInfo() {
		tv_name.setText(inProjectGroups.getName());
		// Switching project restarts paging from page 1 and re-enables loading more, since the old
		// group may have ended paging.
		project_group_id = "" + inProjectGroups.getProject_group_id();
		pageIndex = 1;
		xListView.setPullLoadEnable(true);
		getDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 on every resume, so the list reflects changes made in the screens opened
		// from it.
		pageIndex = 1;
		xListView.setPullLoadEnable(true);
		getDatas();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Load more is not re-enabled here, unlike onRefresh and refresh.
		pageIndex = 1;
		getDatas();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		xListView.setPullLoadEnable(true);
		getDatas();
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request; the failure paths step it back.
		pageIndex++;
		getDatas();
	}

	private void getDatas() {
		// Condition "1" filters by project group; with no group chosen there is nothing to
		// request.
		if ("1".equals(condition)) {
			if (TextUtils.isEmpty(project_group_id)) {
				loadNoData();
				return;
			}
		}
		if (pageIndex == 1) {
			loadStart();
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(
				context.getApplicationContext()).get("token", null));
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		params.addQueryStringParameter("condition", "" + condition);
		params.addQueryStringParameter("status", status);
		Log.e("TAG","status" +  status);
		if ("1".equals(condition)) {
			params.addQueryStringParameter("project_group_id", ""
					+ project_group_id);
		}

		httpUtils.send(HttpRequest.HttpMethod.GET,
				ConstantUtils.getAnnouncements, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// A first-page failure replaces the list with the no-network state; later
						// pages keep what is already shown.
						if (pageIndex == 1) {
							loadNonet();
							Toast.makeText(context, "请检查网络是否连接，然后重试",
									Toast.LENGTH_SHORT).show();
						} else {
							// Undo the increment made in onLoadMore so the next pull asks for the
							// same page again.
							pageIndex--;
							Toast.makeText(context, "加载更多失败",
									Toast.LENGTH_SHORT).show();
							xListView.stopLoadMore();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg") + "";
							UtilLog.e("tag", responseInfo.result);
							if (Integer.parseInt(errcode) == 200) {
								Gson gson = new Gson();
								// msg holds the payload as its own JSON string, parsed separately
								// into AnnounceListBean.
								AnnounceListBean announceListBean = gson
										.fromJson(msg, AnnounceListBean.class);
								totalPage = announceListBean.totalPage;
								// Page 1 replaces the list and installs a new adapter, which reads
								// the announceBeanList field on every call and so sees the new
								// list.
								if (pageIndex == 1) {// 第一页,每次获取新数据需要删除之前的老数据
									if (announceListBean.announcements != null
											&& announceListBean.announcements
													.size() > 0) {
										announceBeanList = announceListBean.announcements;
										announceAdapter = new AnnounceAdapter();
										xListView.setAdapter(announceAdapter);
										loadSuccess();
										xListView.stopRefresh();
									} else {// 数据为空
										loadNoData();
									}
								} else {// 不是第一页,直接加载更多
									if (announceListBean.announcements != null) {
										announceBeanList
												.addAll(announceListBean.announcements);// 集合数据的追加
									}
									announceAdapter.notifyDataSetChanged();
								}
								xListView.stopLoadMore();
								// Also true when totalPage is 0, so an empty result turns off
								// loading more straight away.
								if (pageIndex >= totalPage) {// 已到最后一页
									xListView.setPullLoadFinish();
									xListView.setPullLoadEnable(false);
								}
							} else {
								if (pageIndex == 1) {
									loadNonet();
								} else {
									// Undo the onLoadMore increment; the server's msg is shown as
									// the error text.
									pageIndex--;
									Toast.makeText(context, msg,
											Toast.LENGTH_SHORT).show();
									xListView.stopLoadMore();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void refresh() {
		pageIndex = 1;
		xListView.setPullLoadEnable(true);
		getDatas();
	}

	class AnnounceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return announceBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return announceBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_announce, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				viewHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			AnnounceListBean.AnnounceBean anType = announceBeanList.get(position);
			viewHolder.tv_title.setText(anType.title);
			if (!TextUtils.isEmpty(anType.insert_time)) {
				viewHolder.tv_time.setText("创建时间："
						+ TimeTools.parseTime(anType.insert_time,
								TimeTools.ZI_YMD));
			} else {
				viewHolder.tv_time.setText("创建时间：");
			}
			// Status "2" always shows out of date; otherwise only valid_period_type "2" has an end
			// time to check.
			if ("2".equals(anType.status)) {
				viewHolder.iv_icon.setImageResource(R.drawable.out_of_date);
			} else if ("2".equals(anType.valid_period_type)) {
				if (!TextUtils.isEmpty(anType.valid_period_end)) {
					long sysDate = System.currentTimeMillis();
					// Current millis has 13 digits, so the first 10 are whole seconds
					// (1700000000123 gives "1700000000"); valid_period_end is compared in the same
					// seconds unit.
					String sysDates = ("" + sysDate).substring(0, 10);
					if (Long.parseLong(sysDates) > Long
							.parseLong(anType.valid_period_end)) {
						viewHolder.iv_icon.setImageResource(R.drawable.out_of_date);
					} else {
						viewHolder.iv_icon.setImageResource(R.drawable.right);
					}
				} else {
					viewHolder.iv_icon.setImageResource(R.drawable.right);
				}
			} else {
				viewHolder.iv_icon.setImageResource(R.drawable.right);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView iv_icon;
			TextView tv_title;
			TextView tv_time;
		}
	}

}
