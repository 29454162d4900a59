package com.mellania.ejianli.ui.dailymanager.workloadmanage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.OddJobSearchDataBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows paged workload statistics for one person, one unit or the whole project group. The type
 * and time range come from the launching intent, and an export action is offered.
 */
public class OddJobSearchDataActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		OnMoreListener {

	private TextView tv_time;
	/**
	 * Last page requested, counted from 1; 0 means no page has been requested yet.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;

	private String startTime, endTime, searchUserId, searchUnitId, unitName, userName, type;
	private TextView tv_title;
	private SuperRecyclerView super_recycler_view;
	private static final int UPDATE_DATA = 1;
	private BaseRecyclerViewAdapter<OddJobSearchDataBean.OddJobSearchStatisticsBean> adapter;
	private OddJobSearchDataBean oddJobSearchDataBean;
	private boolean isFirst = true;
	private List<OddJobSearchDataBean.OddJobSearchStatisticsBean> searchStatisticsBeanList = new ArrayList<>();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_odd_job_search_data);
		fetchIntent();
		bindViews();
		setListener();
		// The extras must be read before getData, which builds its query from them.
		getData();
		setBaseTitle("工作量统计");
	}

	private void fetchIntent() {
		type = getIntent().getStringExtra("type");
		startTime = getIntent().getStringExtra("startTime");
		endTime = getIntent().getStringExtra("endTime");
		searchUserId = getIntent().getStringExtra("searchUserId");
		searchUnitId = getIntent().getStringExtra("searchUnitId");
		unitName = getIntent().getStringExtra("unitName");
		userName = getIntent().getStringExtra("userName");
	}

	private void bindViews() {
		super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
	}

	private void setListener() {
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
		super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
				R.color.bg_red, R.color.bg_red);
		super_recycler_view.setRefreshListener(this);
		super_recycler_view.setOnMoreListener(this);
	}

	@Override public void onRight1Click() {
		super.onRight1Click();
		downLoadFile();
	}

	private void downLoadFile() {
		HttpUtils send = new HttpUtils();
		// 发送请求
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", ""));
		params.addQueryStringParameter("projectGroupId",
				SpUtils.getInstance(context).get("project_group_id", ""));
		params.addQueryStringParameter("type", type);
		if (!StringUtil.isNullOrEmpty(searchUserId)) {
			params.addQueryStringParameter("searchUserId", searchUserId);
		}
		if (!StringUtil.isNullOrEmpty(searchUnitId)) {
			params.addQueryStringParameter("searchUnitId", searchUnitId);
		}
		if (!StringUtil.isNullOrEmpty(startTime)) {
			params.addQueryStringParameter("startTime", startTime);
		}
		// The export sends endTime exactly as received, without the end-of-day conversion that
		// getData applies.
		if (!StringUtil.isNullOrEmpty(endTime)) {
			params.addQueryStringParameter("endTime", endTime);
		}
		HttpHandler handler = send.send(HttpRequest.HttpMethod.GET, ConstantUtils.downlodStatisticsWorkeAmountOfFilePath, params, new RequestCallBack<String>() {
			@Override public void onFailure(HttpException e, String s) {
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
			}

			@Override public void onSuccess(ResponseInfo<String> result) {
				JSONObject obj;
				try {
					obj = new JSONObject(result.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");

					UtilLog.e("tag", result.result);
					if (Integer.parseInt(errcode) == 200) {
						//导出成功
						JSONObject object = new JSONObject(msg);
						String mime = object.getString("mime");
						if (!StringUtil.isNullOrEmpty(mime)) {

							Intent intent = new Intent();
							// 指定打开的类型
							intent.setAction(Intent.ACTION_VIEW);
							Uri contentUrl = Uri.parse(mime);
							intent.setData(contentUrl);
							Util.openSanfangIntent(context, intent);
						}

					} else {
						com.mellania.utils.ToastUtils.show(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					com.mellania.utils.ToastUtils.show("失败");
				}


			}
		});
		addXUtilThread(handler);
	}

	private void getData() {
		// The counter moves ahead before the request is sent. onRefresh resets it to 0, so the
		// next call asks for page 1.
		pageIndex++;
		// The full-screen loading state shows only for the first load; refresh and load-more rely
		// on the list's own indicators.
		if (isFirst) {
			loadStart();
			isFirst = false;
		}
		HttpUtils send = new HttpUtils();
		// 发送请求
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", ""));
		params.addQueryStringParameter("projectGroupId",
				SpUtils.getInstance(context).get("project_group_id", ""));
		params.addQueryStringParameter("type", type);
		if (!StringUtil.isNullOrEmpty(searchUserId)) {
			params.addQueryStringParameter("searchUserId", searchUserId);
		}
		if (!StringUtil.isNullOrEmpty(searchUnitId)) {
			params.addQueryStringParameter("searchUnitId", searchUnitId);
		}
		if (!StringUtil.isNullOrEmpty(startTime)) {
			params.addQueryStringParameter("startTime", startTime);
		}
		if (!StringUtil.isNullOrEmpty(endTime)) {
			// The end date is pushed to 23:59:59 of that day and sent as a timestamp, so records
			// on the end date itself are included.
			String endTimeStamp = TimeTools.parseTime(endTime, TimeTools.BAR_YMD) + " 23:59:59";
			params.addQueryStringParameter("endTime", TimeTools.date2TimeStamp(endTimeStamp, TimeTools.BAR_YMD_HMS) + "");
		}
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		HttpHandler handler = send.send(HttpRequest.HttpMethod.GET, ConstantUtils.statisticsWorkeAmount, params, new RequestCallBack<String>() {
			@Override public void onFailure(HttpException e, String s) {
				if (pageIndex == 1) {
					loadNonet();
					UtilLog.e("tag", s.toString());
					Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
				} else {
					ToastUtils.shortgmsg(context, "请求失败,请检查网络");
				}
				// The page counter is rolled back so the next refresh or load-more asks for the
				// same page again.
				pageIndex--;
			}

			@Override public void onSuccess(ResponseInfo<String> result) {
				JSONObject obj;
				try {
					loadSuccess();
					obj = new JSONObject(result.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");

					UtilLog.e("tag", result.result);
					if (Integer.parseInt(errcode) == 200) {
						oddJobSearchDataBean = JsonUtils.ToGson(msg, OddJobSearchDataBean.class);
						if (Util.isListNotNull(oddJobSearchDataBean.statisticsList)) {
							// The export button appears only after a non-empty page arrives.
							setRight1Text("导出");
							// Page 1 replaces the list with the one parsed from the response, so a
							// refresh drops earlier pages; later pages are appended to it.
							if (pageIndex == 1) {
								searchStatisticsBeanList.clear();
								searchStatisticsBeanList = oddJobSearchDataBean.statisticsList;
								super_recycler_view.setLoadingMore(false);
							} else {
								searchStatisticsBeanList.addAll(oddJobSearchDataBean.statisticsList);
							}
							setData();
						} else {
							// An empty later page leaves pageIndex advanced and changes nothing on
							// screen; only an empty first page shows the no-data view.
							if (pageIndex == 1) {
								loadNoData();
							}
						}
					} else {
						if (pageIndex == 1) {
							loadNonet();
						}
						com.mellania.utils.ToastUtils.show(msg);
						// This is the same roll-back as on failure: a response whose errcode is
						// not 200 leaves the page unconsumed.
						pageIndex--;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		addXUtilThread(handler);
	}

	private void setData() {
		int resId;
		String startDate;
		String endDate;
		// A person filter wins over a unit filter, and a unit filter over the project. The choice
		// sets both the title and the row layout.
		if (!StringUtil.isNullOrEmpty(searchUserId)) {
			resId = R.layout.item_odd_job_search_data_person;
			tv_title.setText(userName + "工作量统计");
		} else if (!StringUtil.isNullOrEmpty(searchUnitId)) {
			tv_title.setText(unitName + "工作量统计");
			resId = R.layout.item_odd_job_search_data_unit;
		} else {
			String projectName = SpUtils.getInstance(context).get("project_group_name", "");
			tv_title.setText(projectName + "工作量统计");
			resId = R.layout.item_odd_job_search_data_project;
		}
		//判断是否有时间显示
		if (!StringUtil.isNullOrEmpty(startTime) && !StringUtil.isNullOrEmpty(endTime)) {
			startDate = TimeTools.parseTime(startTime, TimeTools.DOT_YMD);
			endDate = TimeTools.parseTime(endTime, TimeTools.DOT_YMD);
			tv_time.setText(startDate + "-" + endDate);
		} else if (!StringUtil.isNullOrEmpty(startTime) && StringUtil.isNullOrEmpty(endTime)) {
			startDate = TimeTools.parseTime(startTime, TimeTools.DOT_YMD);
			tv_time.setText(startDate + "至今");
		} else if (StringUtil.isNullOrEmpty(startTime) && !StringUtil.isNullOrEmpty(endTime)) {
			endDate = TimeTools.parseTime(endTime, TimeTools.DOT_YMD);
			tv_time.setText("截至" + endDate);
		} else {
			tv_time.setVisibility(View.GONE);
		}
		// The layout chosen above is used only when the adapter is first built; later calls just
		// hand it the current list.
		if (adapter == null) {
			adapter = new BaseRecyclerViewAdapter<OddJobSearchDataBean.OddJobSearchStatisticsBean>(context,
					searchStatisticsBeanList, resId) {
				@Override public void convert(ViewHolder holder, OddJobSearchDataBean.OddJobSearchStatisticsBean statistics) {

					int index = getPosition(holder);
					// The hint appears only above the first item.
					if (index == 0) {
						holder.setVisible(R.id.tv_hint, View.VISIBLE);
					} else {
						holder.setVisible(R.id.tv_hint, View.GONE);
					}
					if (!StringUtil.isNullOrEmpty(searchUserId)) {
						String startTime = statistics.startTime;
						String endTime = statistics.endTime;

						String startTimeStr = TimeTools.parseTime(startTime, TimeTools.DOT_YMD_HM);
						String startDate = TimeTools.parseTime(startTime, TimeTools.DOT_YMD);
						String endTimeStr = TimeTools.parseTime(endTime, TimeTools.DOT_YMD_HM);
						// In person mode rows are grouped by the date of startTime. The divider
						// shows on the last row and on any row followed by one with the same date.
						if (index == searchStatisticsBeanList.size() - 1) {
							holder.setVisible(R.id.view_line, View.VISIBLE);
						} else {
							String nextStartTime = searchStatisticsBeanList.get(index + 1).startTime;
							String nextStartDate = TimeTools.parseTime(nextStartTime, TimeTools.DOT_YMD);
							if (startDate.equals(nextStartDate)) {
								holder.setVisible(R.id.view_line, View.VISIBLE);
							} else {
								holder.setVisible(R.id.view_line, View.GONE);
							}
						}
						// The date header shows on the first row of each run of equal dates, so
						// rows group only when their dates are adjacent in the list.
						if (index == 0) {
							holder.setVisible(R.id.ll_header, View.VISIBLE);
						} else {
							String lastStartDate = TimeTools.parseTime(searchStatisticsBeanList.get(index - 1).startTime, TimeTools.DOT_YMD);
							if (startDate.equals(lastStartDate)) {
								holder.setVisible(R.id.ll_header, View.GONE);
							} else {
								holder.setVisible(R.id.ll_header, View.VISIBLE);
							}
						}
						holder.setText(R.id.tv_date, startDate);
						if (!StringUtil.isNullOrEmpty(startTimeStr) && !StringUtil.isNullOrEmpty(endTimeStr)) {
							// Only the text after the first 11 characters is shown, since the date
							// already appears in tv_date. Each formatted time must be at least 11
							// characters long.
							holder.setText(R.id.tv_time, startTimeStr.substring(11) + "-" + endTimeStr.substring(11));
						} else if (StringUtil.isNullOrEmpty(startTimeStr) && !StringUtil.isNullOrEmpty(endTimeStr)) {
							holder.setText(R.id.tv_time, "-" + endTimeStr.substring(11));
						} else if (!StringUtil.isNullOrEmpty(startTimeStr) && StringUtil.isNullOrEmpty(endTimeStr)) {
							holder.setText(R.id.tv_time, startTimeStr.substring(11) + "-");
						} else {
							holder.setText(R.id.tv_time, "-");
						}
						holder.setText(R.id.tv_type, statistics.typeName);
						holder.setText(R.id.tv_count, statistics.workeTime);
					} else if (!StringUtil.isNullOrEmpty(searchUnitId)) {
						holder.setText(R.id.tv_name, statistics.name);
						holder.setText(R.id.tv_type, statistics.typeName);
						holder.setText(R.id.tv_count, statistics.workeTime);
					} else {
						// Project rows are numbered from 1 by adapter position.
						holder.setText(R.id.tv_company, getPosition(holder) + 1 + "." + statistics.name);
						holder.setText(R.id.tv_type, statistics.typeName);
						holder.setText(R.id.tv_count, statistics.workeTime);
					}
				}
			};
			adapter.setOnItemClickListener(new OnItemClickListener<OddJobSearchDataBean.OddJobSearchStatisticsBean>() {
				@Override public void onItemClick(ViewGroup viewGroup, View view, OddJobSearchDataBean.OddJobSearchStatisticsBean statistics, int i) {

				}

				@Override public boolean onItemLongClick(ViewGroup viewGroup, View view, OddJobSearchDataBean.OddJobSearchStatisticsBean statistics, int i) {
					return false;
				}
			});
			super_recycler_view.setAdapter(adapter);
		} else {
			adapter.setData(searchStatisticsBeanList);
		}

	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override public void onRefresh() {
		pageIndex = 0;
		getData();
	}

	@Override public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
		super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
		// totalRecorder from the latest successful page caps paging: once the list holds that many
		// rows, no further request is made.
		if (searchStatisticsBeanList.size() < oddJobSearchDataBean.totalRecorder) {
			getData();
		}
	}
}
