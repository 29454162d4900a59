package com.mellania.ejianli.ui.dailymanager.commission;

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
import com.mellania.ejianli.ui.engineeringrecruitment.recruitment.AddBiddingActivity;
import com.mellania.ejianli.ui.engineeringrecruitment.recruitment.RelationDetailActivity;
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
 * 招投标fragment
 */

public class TenderFragment extends BaseFragment {

    private SuperRecyclerView srv_tendering;
    private int pageIndex = 1, pageSize = 20;
    private GetTenderings getTenderings;
    private List<GetTenderings.Tender> tenderings = new ArrayList<>();
    private InformAdapter informAdapter;
    private View view;
    private TextView tv_external_release;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_tendering, 0, R.id.ll_content);
        // The views must be bound before the listeners and the list setup, because both of those
        // use srv_tendering.
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first page has loaded the list is non-empty, so returning to this screen does
        // not refetch and reset paging.
        if (tenderings.size() == 0) {
            getData();
        }
    }

    private void getData() {
        final String getTenderingBacklogs = ConstantUtils.getTenderingBacklogs;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The saved token goes into the Authorization header as it is, and is an empty string if
        // none has been stored.
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        utils.send(HttpRequest.HttpMethod.GET, getTenderingBacklogs, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        loadSuccess(); // 加载成功
                        // Both the refresh and load-more indicators are cleared before parsing, so
                        // they stop even when the body turns out not to be valid JSON.
                        srv_tendering.setRefreshing(false);
                        srv_tendering.setLoadingMore(false);
                        srv_tendering.getMoreProgressView().setVisibility(View.GONE);
                        // 解析json
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");
                            // errcode is compared as a string, and the payload itself is a JSON
                            // string carried in msg.
                            if ("200".equals(errcode)) {
                                getTenderings = JsonUtils.ToGson(msg, GetTenderings.class);
                                if (getTenderings != null && getTenderings.tenderings.size() > 0) {
                                    // The adapter reads the outer tenderings field, so on page one
                                    // the list reference is swapped first and a fresh adapter is
                                    // then attached; a pull-to-refresh therefore replaces the old
                                    // rows rather than appending to them.
                                    if (pageIndex == 1) {// 第一页数据
                                        tenderings = getTenderings.tenderings;
                                        informAdapter = new InformAdapter();
                                        srv_tendering.setAdapter(informAdapter);
                                    } else { // 下页数据
                                        // Later pages append into the same list the adapter
                                        // already reads, so notifying is enough and scroll
                                        // position is kept.
                                        tenderings.addAll(getTenderings.tenderings);
                                        informAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty first page shows the no-data state; an empty later
                                    // page keeps the rows already shown and only shows a toast.
                                    if (pageIndex == 1) {// 第一页无数据
                                        loadNoData();
                                    } else {
                                        ToastUtils.shortgmsg(context, "没有更多数据");
                                    }
                                }
                            } else { // 加载失败
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        srv_tendering.setRefreshing(false);
                        srv_tendering.setLoadingMore(false);
                        srv_tendering.getMoreProgressView().setVisibility(View.GONE);
                        // A failed first page swaps to the no-network state, while a failed later
                        // page leaves the loaded rows in place.
                        if (pageIndex == 1) { // 第一页时，加载失败
                            loadNonet();
                        } else {
                            pageIndex--;
                            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                    }
                });
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        srv_tendering.setLayoutManager(new LinearLayoutManager(context));
        srv_tendering.getSwipeToRefresh().setColorSchemeResources(R.color.bg_blue,
                R.color.bg_blue, R.color.bg_blue, R.color.bg_blue);
        srv_tendering.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    /**
     * 绑定各种各样的监听
     */
    private void bindListener() {
        srv_tendering.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onLongClick(View view, int position) {

                    }

                    @Override
                    public void onItemClick(View view, int position) {

                        // Status "1" opens the editing screen and every other status opens the
                        // detail screen; both receive the same tendering_id extra.
                        if ("1".equals(tenderings.get(position).status)){
                            Intent intent = new Intent(context, AddBiddingActivity.class);
                            intent.putExtra("tendering_id" , tenderings.get(position).tendering_id) ;
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, RelationDetailActivity.class);
                            intent.putExtra("tendering_id" , tenderings.get(position).tendering_id) ;
                            startActivity(intent);
                        }
                    }
                }
        ));
        // 刷新
        srv_tendering.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting to page one makes the next successful response replace the list
                // instead of extending it.
                pageIndex = 1;
                getData();
            }
        });
        // 加载更多
        srv_tendering.setOnMoreListener(new OnMoreListener() {

            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // curPage and totalPage come from the most recent response, so this check only
                // reflects what the last successful request reported.
                if (getTenderings.curPage < getTenderings.totalPage) { // 还有下页数据
                    // getData reads pageIndex when it builds the query, so the increment must come
                    // before the call.
                    pageIndex++;
                    getData();
                } else { // 没有更多数据，去掉进度条
                    srv_tendering.getMoreProgressView().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        srv_tendering = (SuperRecyclerView) view.findViewById(R.id.srv_tendering);
        tv_external_release = (TextView) view.findViewById(R.id.tv_external_release);
    }

    // 布局的转换加载
    class InformAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_bidding_fragment, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {

            // The status picks which timestamp the row shows: 1 shows insert_time, 4, 5 and 7 show
            // open_time, 6 shows auditor_time, and any other status shows zgtj_time.
            if ("1".equals(tenderings.get(position).status)){
                // An empty value or "0" counts as no time, so only the label is shown and the
                // parser is never handed it.
                if (!StringUtil.isNullOrEmpty(tenderings.get(position).insert_time) && !"0".equals(tenderings.get(position).insert_time)) {
                    holder.tv_bidding_time.setText("创建时间:" + TimeTools.parseTime(tenderings.get(position).insert_time, TimeTools.BAR_YMD));
                } else {
                    holder.tv_bidding_time.setText("创建时间:");
                }

            } else if ("4".equals(tenderings.get(position).status) || "5".equals(tenderings.get(position).status) || "7".equals(tenderings.get(position).status)){
                if (!StringUtil.isNullOrEmpty(tenderings.get(position).open_time) && !"0".equals(tenderings.get(position).open_time)) {
                    holder.tv_bidding_time.setText("开标时间:" + TimeTools.parseTime(tenderings.get(position).open_time, TimeTools.BAR_YMD));
                } else {
                    holder.tv_bidding_time.setText("开标时间:");
                }
            } else if ("6".equals(tenderings.get(position).status)){//驳回
                if (!StringUtil.isNullOrEmpty(tenderings.get(position).auditor_time) && !"0".equals(tenderings.get(position).auditor_time)) {
                    holder.tv_bidding_time.setText("驳回时间:" + TimeTools.parseTime(tenderings.get(position).auditor_time, TimeTools.BAR_YMD));
                } else {
                    holder.tv_bidding_time.setText("驳回时间:");
                }
            } else{
                if (!StringUtil.isNullOrEmpty(tenderings.get(position).zgtj_time) && !"0".equals(tenderings.get(position).zgtj_time)) {
                    holder.tv_bidding_time.setText("报名截止时间:" + TimeTools.parseTime(tenderings.get(position).zgtj_time, TimeTools.BAR_YMD));
                } else {
                    holder.tv_bidding_time.setText("报名截止时间:");
                }
            }
            holder.tv_bidding_name.setText(tenderings.get(position).title);

            // Only type "1" shows the tag. The else branch is needed because holders are recycled,
            // and INVISIBLE keeps the tag's space so titles stay aligned.
            if ("1".equals(tenderings.get(position).type)){
                holder.tv_bidding_type.setText("资格预审");
                holder.tv_bidding_type.setVisibility(View.VISIBLE);
            } else{
                holder.tv_bidding_type.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return tenderings.size();
        }
    }

    /**
     * This holder is static, so it keeps no reference to the fragment.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_bidding_time, tv_bidding_name, tv_bidding_type;
        public LinearLayout ll_content;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_bidding_time = (TextView) itemView
                    .findViewById(R.id.tv_bidding_time);
            tv_bidding_name = (TextView) itemView
                    .findViewById(R.id.tv_bidding_name);
            tv_bidding_type = (TextView) itemView
                    .findViewById(R.id.tv_bidding_type);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }
}
