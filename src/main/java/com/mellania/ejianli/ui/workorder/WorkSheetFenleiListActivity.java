package com.mellania.ejianli.ui.workorder;

import android.content.Context;
import android.content.Intent;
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
 * 工单分类列表
 */
public class WorkSheetFenleiListActivity extends BaseActivity implements XListView.IXListViewListener
{
	private XListView xlv;
	private String mileage_start;
	private String sgffid;
	private String sgbwid;
	private String sfgj;
	private MyAdapter adapter;
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;
	private List<RequstResult.Order> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_xlistview);
		// Extras must be read before getDatas, which sends them as query parameters.
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
	}

	private void fetchIntent()
	{
		Intent intent = getIntent();
		mileage_start = intent.getStringExtra("mileage_start");
		sgffid = intent.getStringExtra("sgffid");
		sgbwid = intent.getStringExtra("sgbwid");
		sfgj = intent.getStringExtra("sfgj");

	}

	private void bindViews()
	{
		xlv = (XListView) findViewById(R.id.xlv_base);
	}

	private void initDatas()
	{
		setBaseTitle("工单");
		xlv.setPullRefreshEnable(false);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
	}

	private void getDatas()
	{
		String token = SpUtils.getInstance(context).getString("token", "");
		if (pageIndex == 1)
		{
			loadStart();
		}

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// "" + value sends a missing extra as the literal text "null".
		params.addQueryStringParameter("mileage_start", "" + mileage_start);
		params.addQueryStringParameter("sgffid", "" + sgffid);
		params.addQueryStringParameter("sgbwid", "" + sgbwid);
		params.addQueryStringParameter("sfgj", "" + sfgj);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		params.addQueryStringParameter("project_group_id", "" + SpUtils.getInstance(context).getString("project_group_id", ""));
		params.addQueryStringParameter("project_id", SpUtils.getInstance(context).getString("tunnel_id", ""));//隧道id
		UtilLog.e("im", "fhys----getData");
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getOrderLists, params, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException error, String msg)
			{
				xlv.stopLoadMore();
				xlv.stopRefresh();
				// Only page 1 drives the full-screen load states. Later pages report by toast and
				// step pageIndex back, so the next load-more retries the same page.
				if (pageIndex == 1)
				{
					loadNonet();
					ToastUtils.shortgmsg(context, getString(R.string.net_error));
				}
				else
				{
					pageIndex--;
					ToastUtils.shortgmsg(context, "加载更多失败");
				}

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				xlv.stopLoadMore();
				xlv.stopRefresh();
				try
				{
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200"))
					{
						String json = responseInfo.result;
						RequstResult result = new Gson().fromJson(msg, RequstResult.class);

						totalPage = result.totalPage;

						// Page 1 replaces the list and builds a new adapter. Later pages append to
						// that same list object, which the adapter holds, so notifyDataSetChanged
						// shows them.
						if (pageIndex == 1)
						{
							list = result.orderLists;
							if (list == null || list.size() <= 0)
							{
								loadNoData();
							}
							else
							{
								loadSuccess();

								adapter = new MyAdapter(context, list);
								xlv.setAdapter(adapter);
							}

						}
						else
						{
							if (result.orderLists != null) {
								list.addAll(result.orderLists);
							}
							adapter.notifyDataSetChanged();
						}

						// Load-more is turned off once the last page arrives, e.g. totalPage 3
						// after page 3. With totalPage 0, page 1 already ends it.
						if (pageIndex >= totalPage)
						{
							xlv.setPullLoadFinish();
							xlv.setPullLoadEnable(false);
						}

					}
					else
					{
						if (pageIndex == 1)
						{
							loadNonet();

						}
						else
						{
							pageIndex--;
							ToastUtils.shortgmsg(context, msg);
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onReloadClick()
	{
		super.onReloadClick();
		// Resets paging and re-enables load-more, which may have been turned off by the last-page
		// check.
		pageIndex = 1;
		xlv.setPullLoadEnable(true);
		getDatas();
	}

	/**
	 * Pull-to-refresh is disabled in initDatas, so the list is not expected to call this.
	 */
	@Override
	public void onRefresh()
	{

	}

	@Override
	public void onLoadMore()
	{
		// The page is advanced before the request. Failure handlers undo it.
		pageIndex++;
		getDatas();
	}

	private void bindListeners()
	{
	}

	/**
	 * 请求结果
	 */
	class RequstResult implements Serializable
	{
		public int curPage;
		public int totalPage;
		public int totalRecorder;
		public List<Order> orderLists;

		class Order implements Serializable
		{
			public String num;
			public String gxxhmc;
			public String order_name;
			public String work_order_id;
			public int order_type;//工单类型（1工单，其余为临时工单）
			public String expect_start_time;

		}
	}

	/**
	 * 适配
	 */
	class MyAdapter extends BaseListAdapter<RequstResult.Order>
	{
		public MyAdapter(Context context, List<RequstResult.Order> list)
		{
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View view, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (view == null)
			{
				view = inflater.inflate(R.layout.item_work_sheet_fenlei, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}
			final RequstResult.Order order = list.get(position);
			holder.tv_name.setText(order.order_name);
			// Rows are recycled, so the time view is hidden explicitly when a row has no start
			// time. The stored value is parsed as a long and formatted as year-month-day
			// hour:minute.
			if (!StringUtil.isNullOrEmpty(order.expect_start_time))
			{
				String start_time = TimeTools.parseTimeYMDHM(Util.parseLong(order.expect_start_time) + "");
				holder.tv_start_time.setVisibility(View.VISIBLE);
				holder.tv_start_time.setText(start_time + "  开始");
			}
			else
			{
				holder.tv_start_time.setVisibility(View.GONE);
			}
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// order_type 1 opens the template detail; every other type opens the temporary
					// order detail.
					if (order.order_type == 1)
					{
						Intent intent = new Intent(context, WorkSheetTemplateDetailActivity.class);
						intent.putExtra("order_type", order.order_type);
						intent.putExtra("work_order_id", order.work_order_id);
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(context, TempWordOrderDetailActivity.class);
						intent.putExtra("work_order_id", order.work_order_id);
						startActivity(intent);
					}
				}
			});
			return view;
		}

		class ViewHolder
		{
			private TextView tv_name;
			private TextView tv_start_time;
		}
	}

}
