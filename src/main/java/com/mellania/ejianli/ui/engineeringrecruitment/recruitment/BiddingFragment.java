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
import com.mellania.ejianli.bean.GetBids;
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

public class BiddingFragment extends BaseFragment {

    private View                  view;
    private TextView              tv_external_release;
    private SuperRecyclerView     srv_bid;
    private int                   status;
    private List<GetBids.Bidding> tenderings = new ArrayList<GetBids.Bidding>();
    private InformAdapter         informAdapter;
    private GetBids               getBids;
    private int                   pageIndex  = 1;
    private int                   pageSize   = 20;

    /**
     * 初始化View
     */
    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_bidding, 0, R.id.ll_content);

        fetchIntent();

        // Views are bound first because bindListener and initDatas both use srv_bid.
        bindViews();
        bindListener();
        initDatas();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        loadSuccess();
        // Data is fetched only when the list is empty. Coming back from the detail screen keeps
        // the pages already loaded.
        if (tenderings.size() == 0) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reloading starts again at page 1, so the response replaces the list instead of appending
        // to it.
        pageIndex = 1;
        getData();
    }

    /**
     * 获取传递到当前界面的数据
     */
    private void fetchIntent() {
        // A missing "status" argument gives 0. The value is sent unchanged as the status query
        // parameter.
        status = getArguments().getInt("status");
    }

    private void getData() {
        String url = ConstantUtils.getBids; // 招标列表的网址
        String token = SpUtils.getInstance(context).get("token", ""); // 获取token
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Pages start at 1, with pageSize rows per page. For example, pageIndex 3 asks for rows 41
        // to 60.
        params.addQueryStringParameter("pageIndex", "" + pageIndex); // 起始页
        params.addQueryStringParameter("pageSize", "" + pageSize); // 每页多少行
        params.addQueryStringParameter("status", "" + status);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                UtilLog.e("tag", response.result.toString());

                // 隐藏下拉刷新
                srv_bid.setRefreshing(false);
                // 隐藏加载更多
                srv_bid.setLoadingMore(false);
                // Both spinners are hidden before parsing, so they are also cleared when the JSON
                // cannot be parsed and only a stack trace is printed.
                srv_bid.getMoreProgressView().setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as the string "200". Any other code shows the no-network
                    // view, whichever page was asked for.
                    if ("200".equals(errcode)) {
                        getBids = JsonUtils.ToGson(msg, GetBids.class);
                        // An empty result on page 1 shows the no-data view. On a later page the
                        // rows already loaded stay and only a toast is shown.
                        if (getBids != null && getBids.tenderings.size() > 0) {
                            if (pageIndex == 1) {
                                // Page 1 swaps in the returned list and builds a new adapter. The
                                // adapter reads the tenderings field on each call, so it always
                                // shows this new list.
                                tenderings = getBids.tenderings;
                                informAdapter = new InformAdapter();
                                srv_bid.setAdapter(informAdapter);
                            } else {
                                // Later pages are appended to the list from page 1, and the
                                // existing adapter is told to redraw. This branch relies on page 1
                                // having already created informAdapter.
                                tenderings.addAll(getBids.tenderings);

                                informAdapter.notifyDataSetChanged();
                            }
                        } else {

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
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
                // 隐藏下拉刷新
                srv_bid.setRefreshing(false);
                // 隐藏加载更多
                srv_bid.setLoadingMore(false);
                srv_bid.getMoreProgressView().setVisibility(View.GONE);
                // A failure on the first page replaces the list with the no-network view. A
                // failure on a later page keeps the loaded rows, steps pageIndex back so the same
                // page is asked for again, and shows a toast.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    pageIndex = pageIndex - 1;
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }

            }
        });

    }

    private void initDatas() {
        srv_bid.setLayoutManager(new LinearLayoutManager(context));
        // 设置下拉刷新的颜色
        srv_bid.getSwipeToRefresh().setColorSchemeResources(R.color.bg_blue, R.color.bg_blue,
                R.color.bg_blue, R.color.bg_blue);
        srv_bid.addItemDecoration(new DividerItemDecoration(context, 1));

    }

    private void bindListener() {
        srv_bid.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                
                Intent intent = new Intent(context,RelationDetailActivity.class);
                // The position indexes the same tenderings list that the adapter shows.
                intent.putExtra("tendering_id", tenderings.get(position).tendering_id);
                startActivity(intent);
            }
        }));
        // 为控件绑定下拉刷新监听
        srv_bid.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 重新获取数据
                pageIndex = 1;

                getData();
            }
        });

        srv_bid.setOnMoreListener(new OnMoreListener() {

            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

                // More pages are requested only while the last response's curPage is below
                // totalPage. Otherwise the more-progress view is hidden so it does not stay on
                // screen.
                if (getBids.curPage < getBids.totalPage) {
                    // pageIndex moves on before the request is sent, so the response takes the
                    // append branch.
                    pageIndex = pageIndex + 1;
                    getData();
                } else {
                    srv_bid.getMoreProgressView().setVisibility(View.GONE);
                }
            }
        });
        
        
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        srv_bid = (SuperRecyclerView) view.findViewById(R.id.srv_bid);
        tv_external_release = (TextView) view.findViewById(R.id.tv_external_release);
    }

    /**
     * 为RecyclerView提供view容器
     */

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_bidding_time = (TextView) itemView.findViewById(R.id.tv_bidding_time);
            tv_bidding_name = (TextView) itemView.findViewById(R.id.tv_bidding_name);
            tv_bidding_type = (TextView) itemView.findViewById(R.id.tv_bidding_type);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }

        public TextView     tv_bidding_time;                                        // 时间
        public TextView     tv_bidding_name;                                       // 标讯
        public TextView     tv_bidding_type;                                       // 类型
        public LinearLayout ll_content;                                            // 内容
    }

    /**
     * RecyclerView的适配器
     */

    class InformAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        // 生成ViewHolder

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bidding_fragment, parent, false);
            return new LocalViewHolder(view);
        }

        // 绑定ViewHolder
        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            // The row status picks which timestamp is shown. Status 1 uses insert_time, 4, 5 and 7
            // use open_time, 6 uses auditor_time, and any other status uses zgtj_time.
            if ("1".equals(tenderings.get(position).status)) {
                // An empty time or "0" shows the label with no time after it.
                if (StringUtil.isNullOrEmpty(tenderings.get(position).insert_time) || "0".equals(tenderings.get(position).insert_time)) {
                    holder.tv_bidding_time.setText("创建时间:");
                } else {
                    holder.tv_bidding_time.setText("创建时间:" + TimeTools.parseTime(tenderings.get(position).insert_time, TimeTools.BAR_YMD_HMS));
                }

            } else if ("4".equals(tenderings.get(position).status) || "5".equals(tenderings.get(position).status) || "7".equals(tenderings.get(position).status)) {
                if (StringUtil.isNullOrEmpty(tenderings.get(position).open_time) || "0".equals(tenderings.get(position).open_time)) {
                    holder.tv_bidding_time.setText("开标时间:");
                } else {
                    holder.tv_bidding_time.setText("开标时间:" + TimeTools.parseTime(tenderings.get(position).open_time, TimeTools.BAR_YMD_HMS));
                }

            } else if ("6".equals(tenderings.get(position).status)) {
                if (StringUtil.isNullOrEmpty(tenderings.get(position).auditor_time) || "0".equals(tenderings.get(position).auditor_time)) {
                    holder.tv_bidding_time.setText("驳回时间:");
                } else {
                    holder.tv_bidding_time.setText("驳回时间:" + TimeTools.parseTime(tenderings.get(position).auditor_time, TimeTools.BAR_YMD_HMS));
                }

            } else {
                if (StringUtil.isNullOrEmpty(tenderings.get(position).zgtj_time) || "0".equals(tenderings.get(position).zgtj_time)) {
                    
                    // Type "1" labels the deadline as a prequalification deadline. Every other
                    // type labels it as the bid-document deadline.
                    if("1".equals(tenderings.get(position).type)){
                        holder.tv_bidding_time.setText("资格预审文件递交截止时间:");
                    }else{
                        holder.tv_bidding_time.setText("投标文件提交截止时间:");
                    }
                    
                } else {
                     
                    if("1".equals(tenderings.get(position).type)){
                        
                        holder.tv_bidding_time.setText("资格预审文件递交截止时间:" + TimeTools.parseTime(tenderings.get(position).zgtj_time, TimeTools.BAR_YMD_HMS));
                    }else{
                        holder.tv_bidding_time.setText("投标文件提交截止时间:" + TimeTools.parseTime(tenderings.get(position).zgtj_time, TimeTools.BAR_YMD_HMS));
                    }
                    
                }
            }

            holder.tv_bidding_name.setText(tenderings.get(position).title);
            if("1".equals(tenderings.get(position).type)){
                holder.tv_bidding_type.setText("资格预审");
                holder.tv_bidding_type.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the space of the type tag, so rows without it keep the same
                // layout.
                holder.tv_bidding_type.setVisibility(View.INVISIBLE);
                
            }

        }

        // 需要绑定几个ViewHolder
        @Override
        public int getItemCount() {
            return tenderings.size();

        }

    }

}
