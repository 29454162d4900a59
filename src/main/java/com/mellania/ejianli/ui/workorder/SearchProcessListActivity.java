package com.mellania.ejianli.ui.workorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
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
 * Paged search results for processes, filtered by the intent's start_time, end_time and status
 * plus the stored project_group_id. Pull-to-refresh is off. Further pages load only through
 * onLoadMore.
 */
public class SearchProcessListActivity extends BaseActivity implements XListView.IXListViewListener {

	private String start_time;
	private String end_time;
	private String status;
	private XListView xlv;
	private List<RequstResult.Process> list = new ArrayList<RequstResult.Process>();
	private MyAdapter adapter;
	/**
	 * pageIndex is 1-based. It is raised before each load-more request and lowered again if that
	 * request fails. totalPage is taken from the most recent response.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_xlistview);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		start_time = intent.getStringExtra("start_time");
		end_time = intent.getStringExtra("end_time");
		status = intent.getStringExtra("status");
	}

	private void bindListeners() {

	}

	private void bindViews() {
		xlv = (XListView) findViewById(R.id.xlv_base);
	}

	private void initDatas() {
		setBaseTitle("搜索结果");
		xlv.setPullRefreshEnable(false);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
	}

	private void getDatas() {
		String token = SpUtils.getInstance(context).getString("token", "");
		// Only the first page puts the whole screen into its loading state. Later pages rely on
		// the list footer.
		if (pageIndex == 1) {
			loadStart();
		}

		HttpUtils hu = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// Missing extras are sent as the text "null", because "" + null gives "null".
		params.addQueryStringParameter("start_time", "" + start_time);
		params.addQueryStringParameter("end_time", "" + end_time);
		params.addQueryStringParameter("status", "" + status);
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		params.addQueryStringParameter("project_group_id", "" + SpUtils.getInstance(context).getString("project_group_id", ""));
		UtilLog.e("im", "fhys----getData");
		hu.send(HttpRequest.HttpMethod.GET, ConstantUtils.searchProcessLists, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				xlv.stopLoadMore();
				xlv.stopRefresh();
				// When the first page fails, the no-network screen is shown. When a later page
				// fails, pageIndex is stepped back so the next load-more requests that same page
				// again.
				if (pageIndex == 1) {
					loadNonet();
					ToastUtils.shortgmsg(context, getString(R.string.net_error));
				} else {
					pageIndex--;
					ToastUtils.shortgmsg(context, "加载更多失败");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				xlv.stopLoadMore();
				xlv.stopRefresh();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						// The page data, including totalPage and the rows, is parsed from the msg
						// field.
						RequstResult rr = gson.fromJson(msg, RequstResult.class);
						totalPage = rr.totalPage;
						// Page 1 replaces the list and builds a new adapter. Later pages are
						// appended to the list and the existing adapter is notified.
						if (pageIndex == 1) {
							list = rr.proccessLists;
							if (list != null && list.size() > 0) {
								loadSuccess();
								adapter = new MyAdapter(context, list);
								xlv.setAdapter(adapter);
							} else {
								loadNoData();
							}

						} else {
							if (rr.proccessLists != null) {
								list.addAll(rr.proccessLists);
							}
							adapter.notifyDataSetChanged();
						}

						// Load-more is switched off once the current page reaches totalPage. For
						// example, with totalPage 3 it stops after page 3. With totalPage 0 it
						// stops after page 1.
						if (pageIndex >= totalPage) {
							xlv.setPullLoadFinish();
							xlv.setPullLoadEnable(false);
						}
					} else {
						if (pageIndex == 1) {
							loadNonet();
							ToastUtils.shortgmsg(context, msg);
						} else {
							pageIndex--;
							ToastUtils.shortgmsg(context, msg);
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

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// A reload restarts at page 1 and turns load-more back on, since it may have been switched
		// off at the last page.
		pageIndex = 1;
		xlv.setPullLoadEnable(true);
		getDatas();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		getDatas();
	}

	class MyAdapter extends BaseListAdapter<RequstResult.Process> {

		public MyAdapter(Context context, List<RequstResult.Process> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Rows are recycled. Views are looked up once and kept in the tag as a ViewHolder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_circulation_process_gongban, null);
				vh = new ViewHolder();
				vh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
				vh.tv_state_name = (TextView) convertView.findViewById(R.id.tv_state_name);
				vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				vh.tv_start_licheng = (TextView) convertView.findViewById(R.id.tv_start_licheng);
				vh.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();

			}
			RequstResult.Process p1 = list.get(position);
			vh.tv_des.setText(p1.order_name);
			vh.tv_name.setText(p1.gxmc);
			// An empty mileage clears the text so a recycled row does not keep the previous row's
			// value.
			if (!StringUtil.isNullOrEmpty(p1.mileage_start)) {
				vh.tv_start_licheng.setText(Util.subMileage(p1.mileage_start));
			} else {
				vh.tv_start_licheng.setText("");
			}
			// 按工序状态和验收状态显示状态标签及对应时间
			if (p1.process_status == 1) {
				vh.tv_state_name.setText("未开始");
				vh.tv_state_name.setBackgroundColor(Color.parseColor("#757575"));
				vh.tv_start_time.setText("计划开始时间: " + TimeTools.parseTimeYMDHM(Util.parseLong(p1.expect_start_time) + ""));
			} else if (p1.process_status == 2) {
				vh.tv_state_name.setText("执行中");
				vh.tv_state_name.setBackgroundColor(Color.parseColor("#77a479"));
				vh.tv_start_time.setText("开始时间: " + TimeTools.parseTimeYMDHM(Util.parseLong(p1.start_time) + ""));
			} else if (p1.process_status == 3 && p1.accept_status == -1) {
				vh.tv_state_name.setText("待验收");
				vh.tv_state_name.setBackgroundColor(Color.parseColor("#5891cb"));
				vh.tv_start_time.setText("完成时间: " + TimeTools.parseTimeYMDHM(Util.parseLong(p1.end_time) + ""));
			} else if (p1.accept_status == 0) {
				vh.tv_state_name.setText("整改中");
				vh.tv_state_name.setBackgroundColor(Color.parseColor("#cb4f4f"));
				vh.tv_start_time.setText("驳回时间: " + TimeTools.parseTimeYMDHM(Util.parseLong(p1.accpet_time) + ""));
			} else if (p1.accept_status == 1) {
				vh.tv_state_name.setText("已验收");
				vh.tv_state_name.setBackgroundColor(Color.parseColor("#ef7726"));
				vh.tv_start_time.setText("验收时间: " + TimeTools.parseTimeYMDHM(Util.parseLong(p1.accpet_time) + ""));
			} else if (p1.accept_status == 2) {
				vh.tv_state_name.setText("已复检");
				vh.tv_state_name.setBackgroundColor(Color.parseColor("#58b0e7"));
				vh.tv_start_time.setText("复检时间: " + TimeTools.parseTimeYMDHM(Util.parseLong(p1.review_time) + ""));
			}

			return convertView;
		}

		class ViewHolder {
			private TextView tv_des;
			private TextView tv_state_name;
			private TextView tv_name;
			private TextView tv_start_licheng;
			private TextView tv_start_time;
		}
	}

	/**
	 * Gson fills these fields by name, so each name must match the server's JSON key exactly as
	 * written here, including proccessLists and accpet_time.
	 */
	class RequstResult implements Serializable {
		public int totalRecorder;
		public int totalPage;
		public int curPage;
		public List<Process> proccessLists;

		class Process implements Serializable {
			public String accpet_time;
			public String mileage_start;
			public String num;
			public String order_name;
			public String work_order_id;
			public String work_order_process_id;
			public String expect_start_time;
			public String review_time;
			public String gxmc;
			public int accept_status;
			public String start_time;
			public int process_status;
			public String end_time;
			public String expect_time;
			public int sfgj;
		}
	}
}
