package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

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
import com.mellania.ejianli.bean.GetTenderings;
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

/**
 * Lists tenderings for the "status" argument, 20 per page, starting at page 1. Later pages are
 * appended as the user scrolls, and a pull-to-refresh reloads from page 1.
 */
public class TenderingFragment extends BaseFragment {
	private View view;
	private int pageIndex = 1;
	private int pageSize = 20;
	private int status;
	private SuperRecyclerView srv_tendering;
	private InformAdapter informAdapter;
	private GetTenderings getTenderings;
	private List<GetTenderings.Tender> tenderings = new ArrayList<>();
	private TextView tv_external_release;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_tendering, 0, R.id.ll_content);
		fetchIntent();
		bindViews();
		bindListener();
		initDatas();
		getData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches again only if nothing has loaded yet, so coming back to this screen keeps the
		// pages already shown.
		if (tenderings.size() == 0) {
			getData();
		}
	}

	private void fetchIntent() {
		// Needs an arguments bundle. A missing "status" key reads as 0 and is sent to the server
		// as "0".
		status = getArguments().getInt("status");

	}

	private void getData() {
		String url = ConstantUtils.getTenderings;
		String token = SpUtils.getInstance(context).get("token", "");
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		params.addQueryStringParameter("status", status + "");
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				loadSuccess();
				// Both spinners and the load-more footer are cleared before parsing, so they stop
				// even when the JSON is malformed.
				srv_tendering.setRefreshing(false);
				srv_tendering.setLoadingMore(false);
				srv_tendering.getMoreProgressView().setVisibility(View.GONE);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode is compared as a string. Any value other than "200" shows the
					// no-network state, whatever the page.
					if ("200".equals(errcode)) {
						getTenderings = JsonUtils.ToGson(msg, GetTenderings.class);
						if (getTenderings != null && getTenderings.tenderings.size() > 0) {
							// The first page swaps in the new list and a fresh adapter. Later
							// pages append to the same list, which the existing adapter reads
							// through the field.
							if (pageIndex == 1) {
								tenderings = getTenderings.tenderings;
								informAdapter = new InformAdapter();
								srv_tendering.setAdapter(informAdapter);
							} else {
								tenderings.addAll(getTenderings.tenderings);
								informAdapter.notifyDataSetChanged();
							}
						} else {
							// An empty result means "no data" on page 1, but only "no more data"
							// on later pages.
							if (pageIndex == 1) {
								loadNoData();
							} else {
								ToastUtils.shortgmsg(context, "没有更多数据");
							}
						}
					} else {
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				srv_tendering.setRefreshing(false);
				srv_tendering.setLoadingMore(false);
				srv_tendering.getMoreProgressView().setVisibility(View.GONE);
				// A failure on the first page replaces the content. On later pages it shows a toast
				// and steps back a page, so loaded rows stay visible and the page is asked again.
				if (pageIndex == 1) {
					loadNonet();
				} else {
					pageIndex--;
					ToastUtils.shortgmsg(context, "请求失败,请检查网络");
				}
			}
		});

	}

	private void initDatas() {
		srv_tendering.setLayoutManager(new LinearLayoutManager(context));
		srv_tendering.getSwipeToRefresh().setColorSchemeResources(R.color.bg_blue, R.color.bg_blue, R.color.bg_blue,
				R.color.bg_blue);
		srv_tendering.addItemDecoration(new DividerItemDecoration(context, 1));
	}

	private void bindListener() {
		srv_tendering.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int i) {
				// Status "1" opens AddBiddingActivity and every other status opens
				// RelationDetailActivity. Both get tendering_id.
				if ("1".equals(tenderings.get(i).status)) {
					Intent intent = new Intent(context, AddBiddingActivity.class);
					intent.putExtra("tendering_id", tenderings.get(i).tendering_id);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, RelationDetailActivity.class);
					intent.putExtra("tendering_id", tenderings.get(i).tendering_id);
					startActivity(intent);
				}
			}

			@Override
			public void onLongClick(View view, int i) {

			}
		}));
		srv_tendering.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the response replace the list instead of appending to
				// it.
				pageIndex = 1;
				getData();
			}
		});
		srv_tendering.setOnMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int i, int i1, int i2) {
                    // getTenderings holds the last successful response. Another page is requested
                    // only while curPage is below totalPage; otherwise just the footer is hidden.
                    if (getTenderings.curPage<getTenderings.totalPage){
                    	pageIndex++;
                    	getData();
                    }else {
                    	srv_tendering.getMoreProgressView().setVisibility(View.GONE);
                    }
			}
		});
	}

	private void bindViews() {
		srv_tendering = (SuperRecyclerView) view.findViewById(R.id.srv_tendering);
		tv_external_release = (TextView) view.findViewById(R.id.tv_external_release);
	}

	class InformAdapter extends RecyclerView.Adapter<LocalViewHolder> {

		@Override
		public LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_bidding_fragment, viewGroup, false);
			return new LocalViewHolder(view);
		}

		@Override
		public void onBindViewHolder(LocalViewHolder localViewHolder, int i) {
			// Label and time field follow status: "1" uses insert_time, "4"/"5"/"7" use open_time,
			// "6" uses auditor_time, and any other status uses zgtj_time, labelled by type. A
			// null, empty or "0" time shows the label alone.
			if ("1".equals(tenderings.get(i).status)){
				if (!StringUtil.isNullOrEmpty(tenderings.get(i).insert_time)&&!"0".equals(tenderings.get(i).insert_time)){
					localViewHolder.tv_bidding_time.setText("创建时间:"+ TimeTools.parseTime(tenderings.get(i).insert_time,TimeTools.BAR_YMD_HMS));
				}else {
					localViewHolder.tv_bidding_time.setText("创建时间:");
				}
			}else if ("4".equals(tenderings.get(i).status)||"5".equals(tenderings.get(i).status)||"7".equals(tenderings.get(i).status)){
				if (!StringUtil.isNullOrEmpty(tenderings.get(i).open_time)&&!"0".equals(tenderings.get(i).open_time)){
					localViewHolder.tv_bidding_time.setText("开标时间:"+ TimeTools.parseTime(tenderings.get(i).open_time,TimeTools.BAR_YMD_HMS));
				}else {
					localViewHolder.tv_bidding_time.setText("开标时间:");
				}
			}else if (("6".equals(tenderings.get(i).status))) {
				if (!StringUtil.isNullOrEmpty(tenderings.get(i).auditor_time)&&!"0".equals(tenderings.get(i).auditor_time)){
					localViewHolder.tv_bidding_time.setText("驳回时间:"+ TimeTools.parseTime(tenderings.get(i).auditor_time,TimeTools.BAR_YMD_HMS));
				}else {
					localViewHolder.tv_bidding_time.setText("驳回时间:");
				}
			}else {
				if (!StringUtil.isNullOrEmpty(tenderings.get(i).zgtj_time)&&!"0".equals(tenderings.get(i).zgtj_time)){
					if ("1".equals(tenderings.get(i).type)) {
						localViewHolder.tv_bidding_time.setText("资格提交时间:"+ TimeTools.parseTime(tenderings.get(i).zgtj_time,TimeTools.BAR_YMD_HMS));
					} else {
						localViewHolder.tv_bidding_time.setText("投标文件提交截止时间:"+ TimeTools.parseTime(tenderings.get(i).zgtj_time,TimeTools.BAR_YMD_HMS));
					}
				}else {
					if ("1".equals(tenderings.get(i).type)) {
						localViewHolder.tv_bidding_time.setText("资格提交时间:");
					} else {
						localViewHolder.tv_bidding_time.setText("投标文件提交截止时间:");
					}
				}
			}

			localViewHolder.tv_bidding_name.setText(tenderings.get(i).title);
			if ("1".equals(tenderings.get(i).type)) {
				localViewHolder.tv_bidding_type.setText("资格预审");
				localViewHolder.tv_bidding_type.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the badge's space, so titles line up across
				// rows.
				localViewHolder.tv_bidding_type.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public int getItemCount() {
			return tenderings.size();
		}
	}

	static class LocalViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_bidding_time;
		public TextView tv_bidding_name;
		public TextView tv_bidding_type;
		public LinearLayout ll_content;

		public LocalViewHolder(View itemView) {
			super(itemView);
			tv_bidding_time = (TextView) itemView.findViewById(R.id.tv_bidding_time);
			tv_bidding_name = (TextView) itemView.findViewById(R.id.tv_bidding_name);
			tv_bidding_type = (TextView) itemView.findViewById(R.id.tv_bidding_type);
			ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
		}
	}


}
