package com.mellania.ejianli.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.materialmanage.MaterialAddGongyingshanActivity;
import com.mellania.ejianli.ui.materialmanage.MaterialOrderDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料管理Fragment
 */
public class WuliaoMatManListFragment extends BaseFragment implements XListView.IXListViewListener, OnFragmentRefreshListener
{

	private String status;
	private XListView xlv;

	private View view;

	private int pageIndex = 1;
	private int pageSize = 20;
	private String project_group_id;
	private List<RequstResult.Wuliao> list;
	private MyAdapter adapter;
	private int totalPage = 0;
	private boolean isInitView = false;

	@Override
	public View initView()
	{
		view = createViewLoad(R.layout.base_xlistview, 0, R.id.rl_content);

		fetchIntent();
		bindViews();

		bindListeners();
		initDatas();

		getData();

		isInitView = true;

		return view;
	}

	private void fetchIntent()
	{
		Bundle bundle = getArguments();
		status = bundle.getString("status");
		project_group_id = bundle.getString("project_group_id");

	}

	private void initDatas()
	{
		// Pull-to-refresh is off, so reloads come only from onRefreshFragment, the reload button
		// or a returning screen.
		xlv.setPullRefreshEnable(false);
		xlv.setPullLoadEnable(true);
	}

	private void bindListeners()
	{
		xlv.setXListViewListener(this);
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The click position is taken as one past the index in list.
				RequstResult.Wuliao wuliao = list.get(position - 1);

				// Each row's own status decides between the edit and detail screens and is passed
				// on to the details screen.
				if (wuliao.status.equals("1"))//修改跳转到添加界面
				{
					Intent intent = new Intent(context, MaterialAddGongyingshanActivity.class);
					intent.putExtra("isAdd", false);
					intent.putExtra("distribution_id", wuliao.distribution_id);
					// Request code 111 lets onActivityResult reload the list after the edit screen
					// returns.
					startActivityForResult(intent, 111);
				} else
				//跳转到详情界面
				{
					Intent intent = new Intent(context, MaterialOrderDetailsActivity.class);

					intent.putExtra("status", wuliao.status);
					intent.putExtra("return_id", wuliao.return_id);
					intent.putExtra("distribution_id", wuliao.distribution_id);

					startActivityForResult(intent, 111);
				}

			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}


	private void bindViews()
	{
		xlv = (XListView) view.findViewById(R.id.xlv_base);
	}

	@Override
	public void onReloadClick()
	{
		super.onReloadClick();
		getData();
	}

	/**
	 * 获取物料列表
	 */
	private void getData()
	{
		// Only the first page shows the full loading state, so later pages keep the current rows
		// visible.
		if (pageIndex == 1)
		{
			loadStart();
		}


		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		HashMap<String, Object> map = new HashMap<String, Object>();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

		httpUtils.configCurrentHttpCacheExpiry(0);

		String url = ConstantUtils.getBLMatManList;
		// project_group_id comes only from the arguments and is sent for every unit type.
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		HttpHandler<String> send = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onStart()
			{
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				xlv.stopLoadMore();
				xlv.stopRefresh();
				if (pageIndex == 1)
				{
					loadNonet();
				} else
				{
					// Undoes the increment from onLoadMore so the failed page is asked for again.
					// For example, a failed page 2 returns pageIndex to 1.
					pageIndex--;
					ToastUtils.shortgmsg(context, "加载更多失败");
					xlv.stopLoadMore();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> info)
			{
				Log.i("tag", info.result.toString());
				xlv.stopLoadMore();
				xlv.stopRefresh();
				try
				{
					JSONObject object = new JSONObject(info.result);

					String errcode = object.getString("errcode");
					String msg = object.getString("msg");

					if (errcode.equals("200"))
					{
						// The page data is JSON text inside msg and is parsed only when errcode is
						// "200".
						RequstResult result = JsonUtils.ToGson(msg, RequstResult.class);

						totalPage = result.totalPage;

						if (pageIndex == 1)//第一页
						{
							loadSuccess();
							// The first page replaces list and adapter. Later pages append to this
							// list, which getItemView reads directly.
							list = result.distributionList;
							adapter = new MyAdapter(context, list);
							xlv.setAdapter(adapter);

							if (!Util.isListNotNull(list))
							{
								loadNoData();
							}


						} else
						{
							if (result.distributionList != null) {
								list.addAll(result.distributionList);
							}
							adapter.notifyDataSetChanged();
						}

						// Stops paging after the last page. A totalPage of 0 also ends it at once,
						// because pageIndex is at least 1.
						if (pageIndex >= totalPage)
						{
							xlv.setPullLoadFinish();
							xlv.setPullLoadEnable(false);
						}

					} else
					{
						if (pageIndex == 1)
						{
							loadNonet();
							ToastUtils.shortgmsg(context, msg);
						} else
						{
							// Rolls back as on a network failure, so the rejected page is
							// requested again.
							pageIndex--;
							ToastUtils.shortgmsg(context, msg);
							xlv.stopLoadMore();
						}

					}
				} catch (JSONException e)
				{
					// A malformed body is only logged, and the view keeps its current state.
					e.printStackTrace();
				}
			}
		});
		addXUtilThread(send);
	}

	@Override
	public void onRefresh()
	{
		pageIndex = 1;
		getData();
	}

	@Override
	public void onLoadMore()
	{
		pageIndex++;
		getData();

		Log.e("tag", "加载更多正在进行");
	}

	/**
	 * 刷新订单列表
	 */
	@Override
	public void onRefreshFragment(List<Object> objects)
	{//只有是加载过数据的Fragment才刷新界面
		// Skips refreshes that arrive before initView has bound xlv and sent the first request.
		if (isInitView)
		{
			pageIndex = 1;
			xlv.setPullLoadEnable(true);
			getData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK from a screen opened with code 111 reloads from page 1. Any other result
		// leaves the list unchanged.
		if (requestCode == 111 && resultCode == Activity.RESULT_OK)
		{
			onRefreshFragment(null);
		}
	}

	private class MyAdapter extends BaseListAdapter<RequstResult.Wuliao>
	{


		public MyAdapter(Context context, List<RequstResult.Wuliao> listDatas)
		{
			super(context, listDatas);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_wuliao_manage_gongyingshang, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);//接收单位
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			RequstResult.Wuliao item_wuliao = list.get(position);
			holder.tv_name.setText(item_wuliao.received_unit_name);

			// The row's own status picks the timestamp. Status "3" always uses the received time,
			// with no fallback.
			if ("1".equals(item_wuliao.status))
			{
				holder.tv_time.setText("创建时间: " + TimeTools.parseTimeYmd(item_wuliao.insert_time));
			} else if ("2".equals(item_wuliao.status))
			{
				holder.tv_time.setText("发送时间: " + TimeTools.parseTimeYmd(item_wuliao.send_time));
			} else if ("3".equals(item_wuliao.status))
			{
				holder.tv_time.setText("交接时间: " + TimeTools.parseTimeYmd(item_wuliao.received_time));
			} else if ("4".equals(item_wuliao.status))
			{
				holder.tv_time.setText("申请时间: " + TimeTools.parseTimeYmd(item_wuliao.return_time));
			} else if ("5".equals(item_wuliao.status))
			{
				holder.tv_time.setText("退货完成时间: " + TimeTools.parseTimeYmd(item_wuliao.return_finish_time));
			}


			// For supplier units, the model takes the user-name row and the type row is hidden.
			if (Util.isCurrentUnitIsGongYingShang(context))
			{
				holder.tv_user_name.setText("型号: " + item_wuliao.material_name);
				holder.tv_type.setVisibility(View.GONE);
			} else
			{
				holder.tv_user_name.setText("配送人: " + item_wuliao.insert_user_name);
				holder.tv_type.setText("型号: " + item_wuliao.material_name);
			}

			return convertView;
		}

		class ViewHolder
		{
			private TextView tv_name;
			private TextView tv_time;
			private TextView tv_user_name;
			private TextView tv_type;
		}

	}


	private class RequstResult implements Serializable
	{
		private int curPage;
		private int totalPage;
		private int totalRecorder;
		private List<Wuliao> distributionList;


		private class Wuliao implements Serializable
		{
			private String distribution_id;
			private String project_group_name;
			private String insert_unit_name;
			private String insert_time;
			public String received_unit_name;
			private String insert_user_name;
			private String refuse_time;
			public String return_id;
			public String send_time;
			public String material_name;
			public String status;
			public String return_time;
			public String return_finish_time;
			private String received_time;
		}

	}
}
