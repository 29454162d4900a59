package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.GetInquiryBids;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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

public class SimpleBiddingFragment extends BaseFragment {

	private View view;
	private SuperRecyclerView srv_bid;
	private int pageIndex = 1;
	private int pageSize = 20;
	private GetInquiryBids getInquiryBids;
	private InformAdapter informAdapter;
	private List<GetInquiryBids.Bidding> inquirys = new ArrayList<>();
	private TextView tv_external_release;//对外发布
	private int status;
    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_simple_bidding,0,R.id.ll_content);
        // The argument is read and views are bound before listeners and layout setup, since those
        // steps use srv_bid.
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

	@Override
	public void onResume() {
		super.onResume();
		loadSuccess();
		// Data is fetched only while the list is empty, so returning from the detail screen keeps
		// the pages already loaded.
		if (inquirys.size() == 0){
			getData();
		}
	}

	/**
	 * 重新加载
	 */
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Resetting to page 1 makes the response replace the list instead of appending to it.
		pageIndex = 1;
		getData();
	}

	/**
	 * 获取参数
	 */
	private void fetchIntent() {
		// The host must supply arguments; a missing "status" key reads as 0 and is sent as is.
		status = getArguments().getInt("status");
	}

	/**
	 * 请求数据
	 */
	private void getData() {
		String url = ConstantUtils.getInquiryBids;
		String token = SpUtils.getInstance(context).get("token", "");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The stored token goes out unchanged as the Authorization header, or as an empty string
		// when none is stored.
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		params.addQueryStringParameter("status", status + "");//状态
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", responseInfo.result.toString());
						// Both the refresh and load-more indicators are stopped on every response,
						// whatever its content.
						srv_bid.setRefreshing(false);
						srv_bid.setLoadingMore(false);
						srv_bid.getMoreProgressView().setVisibility(View.GONE);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String s = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if ("200".equals(s)) {
								getInquiryBids = JsonUtils.ToGson(msg,
										GetInquiryBids.class);
								if ( getInquiryBids != null && getInquiryBids.inquirys.size() > 0){
									if(pageIndex == 1){
										// Page 1 replaces the list and builds a fresh adapter that
										// reads this field; later pages append to the same list
										// and only notify the adapter already attached.
										inquirys = getInquiryBids.inquirys;
										informAdapter = new InformAdapter();
										srv_bid.setAdapter(informAdapter);
									}else {
										inquirys.addAll(getInquiryBids.inquirys);
										informAdapter.notifyDataSetChanged();
									}
								}else {
									// An empty first page shows the no-data state; an empty later
									// page only shows a toast and keeps the existing rows.
									if (pageIndex == 1){
										loadNoData();
									}else {
										ToastUtils.shortgmsg(context,"没有更多数据");
									}
								}
							} else {
								// Any errcode other than "200" shows the no-network state, even
								// when earlier pages are already shown.
								loadNonet();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag", msg.toString());
						srv_bid.setRefreshing(false);
						srv_bid.setLoadingMore(false);
						srv_bid.getMoreProgressView().setVisibility(View.GONE);
						// A failed first page replaces the content with the no-network state; a
						// failed later page keeps the rows and only shows a toast.
						if(pageIndex == 1){
							loadNonet();
						}
						else {
							pageIndex--;
							ToastUtils.shortgmsg(context,"请求失败,请检查网络");
						}
					}
				});

	}

	/**
	 * 初始化布局
	 */
	private void initDatas() {
		srv_bid.setLayoutManager(new LinearLayoutManager(context));
		srv_bid.getSwipeToRefresh().setColorSchemeResources(R.color.bg_blue,
				R.color.bg_blue, R.color.bg_blue, R.color.bg_blue);
		srv_bid.addItemDecoration(new DividerItemDecoration(context,
				1));
	}

	/**
	 * 绑定监听事件
	 */
	private void bindListener() {
		srv_bid.addOnItemTouchListener(new RecyclerItemClickListener(context,
				new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, final int position) {
						Intent intent = new Intent(context,
								SimpleRelationDetailActivity.class);
						// The position indexes the same list the adapter displays.
						intent.putExtra("tendering_inquiry_id",
								inquirys.get(position).tendering_inquiry_id);
						startActivity(intent);
					}

					@Override
					public void onLongClick(View view, int position) {
					}
				}));
		srv_bid.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts from page 1 so the new result replaces the current
				// list.
				pageIndex = 1;
				getData();
			}
		});
		srv_bid.setOnMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int numberOfItems, int numberBeforeMore,
					int currentItemPos) {
				// Paging relies on curPage and totalPage from the most recent response, so another
				// page is requested only while the server reports more pages than the one just
				// loaded.
				if (getInquiryBids.curPage < getInquiryBids.totalPage) {
					pageIndex++;
					getData();
				} else {
					srv_bid.getMoreProgressView().setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 找到控件
	 */
	private void bindViews() {
		srv_bid = (SuperRecyclerView) view.findViewById(R.id.srv_bid);
		tv_external_release = (TextView) view.findViewById(R.id.tv_external_release);
	}


	class InformAdapter extends
			RecyclerView.Adapter<LocalViewHolder> {

		@Override
		public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_simple_bidding_fragment, parent, false);
			return new LocalViewHolder(view);
		}

		@Override
		public void onBindViewHolder(LocalViewHolder holder, int position) {

			//创建时间
			if ("1".equals(inquirys.get(position).status)){
				if(StringUtil.isNullOrEmpty(inquirys.get(position).insert_time) 
						|| "0".equals(inquirys.get(position).insert_time)){
					holder.tv_bidding_time.setText("创建时间:");
				}else {
					holder.tv_bidding_time.setText("创建时间:"+TimeTools.parseTime(inquirys.get(position).insert_time,TimeTools.BAR_YMD_HMS));
				}
			}else if ("4".equals(inquirys.get(position).status)||"5".equals(inquirys.get(position).status)
					||"7".equals(inquirys.get(position).status)){//已开标
				if(StringUtil.isNullOrEmpty(inquirys.get(position).open_time) 
						|| "0".equals(inquirys.get(position).open_time)){
					holder.tv_bidding_time.setText("开标时间:");
				}else {
					holder.tv_bidding_time.setText("开标时间:"+TimeTools.parseTime(inquirys.get(position).open_time,TimeTools.BAR_YMD_HMS));
				}
			}else if ("6".equals(inquirys.get(position).status)){//已驳回

				if(StringUtil.isNullOrEmpty(inquirys.get(position).auditor_time) 
						|| "0".equals(inquirys.get(position).auditor_time)){
					holder.tv_bidding_time.setText("驳回时间:");
				}else {
					holder.tv_bidding_time.setText("驳回时间:"+TimeTools.parseTime(inquirys.get(position).auditor_time,TimeTools.BAR_YMD_HMS));
				}
			}else {
				if(StringUtil.isNullOrEmpty(inquirys.get(position).zgtj_time) 
						|| "0".equals(inquirys.get(position).zgtj_time)){
					holder.tv_bidding_time.setText("报名截止时间:");
				}else {
					holder.tv_bidding_time.setText("报名截止时间:"+TimeTools.parseTime(inquirys.get(position).zgtj_time,TimeTools.BAR_YMD_HMS));
				}
			}


			//订单支付状态
			if ("4".equals(inquirys.get(position).is_release_1688)){
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.tv_status.setText("待支付");
			}else if ("5".equals(inquirys.get(position).is_release_1688)){
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.tv_status.setText("待收货");
			} else {
				holder.tv_status.setVisibility(View.GONE);
			}

			holder.tv_bidding_name.setText(inquirys.get(position).title);//标题
			if( "1".equals(inquirys.get(position).type)){//资格预审
				holder.tv_bidding_type.setText("资格预审");
				holder.tv_bidding_type.setVisibility(View.VISIBLE);
			}else {
				holder.tv_bidding_type.setVisibility(View.INVISIBLE);
			}
			// This check runs after the type check and sets the final text and visibility of the
			// same view: hidden when is_release_1688 is "0", otherwise "1688".
			if( "0".equals(inquirys.get(position).is_release_1688)){//1688标识
				holder.tv_bidding_type.setVisibility(View.INVISIBLE);
			}else {
				holder.tv_bidding_type.setText("1688");
				holder.tv_bidding_type.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public int getItemCount() {
			return inquirys.size();
		}

	}

	static class LocalViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_bidding_time;
		public TextView tv_bidding_name;
		public LinearLayout ll_content;
		public TextView tv_bidding_type;
		public TextView tv_status;
		public LocalViewHolder(View itemView) {
			super(itemView);
			tv_status = (TextView) itemView.findViewById(R.id.tv_status);
			tv_bidding_time = (TextView) itemView.findViewById(R.id.tv_bidding_time);
			tv_bidding_name = (TextView) itemView.findViewById(R.id.tv_bidding_name);
			tv_bidding_type = (TextView) itemView.findViewById(R.id.tv_bidding_type);
			ll_content	= (LinearLayout) itemView.findViewById(R.id.ll_content);
		}
	}

}
