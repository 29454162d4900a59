package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.SearchTenderings;
import com.mellania.ejianli.ui.BaseActivity;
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
 * Shows search results for the criteria passed in the intent, 20 per page. Page 1 replaces the
 * list and adapter, and later pages append to it.
 */
public class SearchBiddingListActivity extends BaseActivity {
    private SuperRecyclerView srv_bid;
    private String type;
    private String title;
    private String content;
    private String pretrial_title;
    private String tender_announcement_title;
    private String start_time;
    private String end_time;
    /**
     * Starts at 1. Pull-to-refresh resets it to 1 and load-more adds 1, so its value decides
     * whether a response replaces or appends.
     */
    private int pageIndex = 1;//显示第几页
    private int pageSize = 20;//每页显示的条数
    private SearchTenderings searchTenderings;
    //搜索结果
    private List<SearchTenderings.Tendering> tenderings = new ArrayList<>();
    private InformAdapter informAdapter;
    private String tendering_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_search_biddinglist);
        fetchIntent();
        bindViews();
        initData();
        bindListener();
        getDatas();
    }

    private void bindListener() {
        srv_bid.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Status "1" opens the edit screen and every other status opens the detail screen.
                // Both receive only the tendering_id.
                if ("1".equals(tenderings.get(position).status)) {
                    Intent intent = new Intent(context, AddBiddingActivity.class);
                    intent.putExtra("tendering_id", tenderings.get(position).tendering_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, RelationDetailActivity.class);
                    intent.putExtra("tendering_id", tenderings.get(position).tendering_id);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        srv_bid.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 before fetching makes the response rebuild the list and adapter
                // instead of appending a duplicate first page.
                pageIndex = 1;
                getDatas();
            }
        });
        srv_bid.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // curPage and totalPage come from the last successful response. On the final page
                // the footer spinner is hidden so it does not keep spinning.
                if (searchTenderings.curPage < searchTenderings.totalPage) {
                    pageIndex += 1;
                    getDatas();
                } else {
                    srv_bid.getMoreProgressView().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends a GET with the stored token, the paging values and only the filters that are non-null.
     * A missing extra is left out of the query, while an empty one is still sent.
     */
    private void getDatas() {
        String url = ConstantUtils.searchTenderings;

        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", pageIndex+"");
        params.addQueryStringParameter("pageSize", pageSize+"");
        if (tendering_type != null)
            params.addQueryStringParameter("tendering_type", tendering_type+"");
        if (type != null)
            params.addQueryStringParameter("type", type+"");
        if (title != null)
            params.addQueryStringParameter("title", title+"");
        if (content != null)
            params.addQueryStringParameter("content", content+"");
        if (pretrial_title != null)
            params.addQueryStringParameter("pretrial_title", pretrial_title+"");
        if (tender_announcement_title != null)
            params.addQueryStringParameter("tender_announcement_title", tender_announcement_title+"");
        if (start_time != null)
            params.addQueryStringParameter("start_time", start_time+"");
        if (end_time != null)
            params.addQueryStringParameter("end_time", end_time+"");
        UtilLog.e("tag", pageIndex + "--" + tendering_type + "--" + type + "--" + title + "--" + content + "--" + tender_announcement_title + "--" + pretrial_title + "--" + start_time + "--" + end_time);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
                // Both the refresh and load-more indicators are reset on every outcome, so neither
                // stays on after a failed request.
                srv_bid.setRefreshing(false);
                srv_bid.setLoadingMore(false);
                srv_bid.getMoreProgressView().setVisibility(View.GONE);
                // A failure on page 1 replaces the screen with the no-network state. A failure on
                // a later page keeps the rows already shown and only shows a toast.
                if (pageIndex == 1)
                    loadNonet();
                else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    pageIndex -= 1;
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                UtilLog.e("tag", result.result.toString());
                srv_bid.setRefreshing(false);
                srv_bid.setLoadingMore(false);
                srv_bid.getMoreProgressView().setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. On "200" the msg field carries the result
                    // JSON, not a message.
                    if ("200".equals(errcode)) {
                        searchTenderings = JsonUtils.ToGson(msg, SearchTenderings.class);
                        if (searchTenderings != null && searchTenderings.tenderings.size() > 0) {
                            if (pageIndex == 1) {
                                // The field now points at the response's own list, so later pages
                                // are appended into it. The new adapter reads this field.
                                tenderings = searchTenderings.tenderings;
                                informAdapter = new InformAdapter();
                                srv_bid.setAdapter(informAdapter);
                            } else {
                                tenderings.addAll(searchTenderings.tenderings);
                                informAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page 1 shows the no-data state. An empty later page leaves
                            // the list as is and only reports that nothing more exists.
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                ToastUtils.shortgmsg(context, "没有更多数据");
                            }
                        }
                    } else {
                        // Any non-200 errcode shows the no-network state, even when earlier pages
                        // are already displayed.
                        if (pageIndex > 1)
                            pageIndex -= 1;
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        setBaseTitle("搜索结果");
        srv_bid.setLayoutManager(new LinearLayoutManager(context));
        // The same colour is given four times so the refresh spinner keeps a single colour through
        // its cycle.
        srv_bid.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        srv_bid.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    private void bindViews() {
        srv_bid = (SuperRecyclerView) findViewById(R.id.srv_bid);
    }

    /**
     * Each extra may be absent and stay null. Null filters are not sent by getDatas.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        tendering_type = intent.getStringExtra("tendering_type");
        type = intent.getStringExtra("type");
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        pretrial_title = intent.getStringExtra("pretrial_title");
        tender_announcement_title = intent.getStringExtra("tender_announcement_title");
        start_time = intent.getStringExtra("start_time");
        end_time = intent.getStringExtra("end_time");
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

    /**
     * Reads the tenderings field at bind time. After the field is reassigned, a new adapter or a
     * notify is needed to show the change.
     */
    class InformAdapter extends RecyclerView.Adapter<BiddingFragment.LocalViewHolder> {

        @Override
        public BiddingFragment.LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bidding_fragment, viewGroup, false);
            return new BiddingFragment.LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BiddingFragment.LocalViewHolder localViewHolder, int i) {
            // The date label depends on status. "1" shows creation time. "4", "5" and "7" show
            // opening time. "6" shows rejection time. Anything else shows the registration
            // deadline. A null, empty or "0" time shows the label with no date.
            if ("1".equals(tenderings.get(i).status)) {
                if (StringUtil.isNullOrEmpty(tenderings.get(i).insert_time) || "0".equals(tenderings.get(i).insert_time)) {
                    localViewHolder.tv_bidding_time.setText("创建时间:");
                } else {
                    localViewHolder.tv_bidding_time.setText("创建时间:" + TimeTools.parseTime(tenderings.get(i).insert_time, TimeTools.BAR_YMD));
                }
            } else if ("4".equals(tenderings.get(i).status) || "5".equals(tenderings.get(i).status) || "7".equals(tenderings.get(i).status)) {
                if (StringUtil.isNullOrEmpty(tenderings.get(i).open_time) || "0".equals(tenderings.get(i).open_time)) {
                    localViewHolder.tv_bidding_time.setText("开标时间:");
                } else {
                    localViewHolder.tv_bidding_time.setText("开标时间:" + TimeTools.parseTime(tenderings.get(i).open_time, TimeTools.BAR_YMD));
                }
            } else if ("6".equals(tenderings.get(i).status)) {
                if (StringUtil.isNullOrEmpty(tenderings.get(i).auditor_time) || "0".equals(tenderings.get(i).auditor_time)) {
                    localViewHolder.tv_bidding_time.setText("驳回时间:");
                } else {
                    localViewHolder.tv_bidding_time.setText("驳回时间:" + TimeTools.parseTime(tenderings.get(i).auditor_time, TimeTools.BAR_YMD));
                }
            } else {
                if (StringUtil.isNullOrEmpty(tenderings.get(i).zgtj_time) || "0".equals(tenderings.get(i).zgtj_time)) {
                    localViewHolder.tv_bidding_time.setText("报名截止时间:");
                } else {
                    localViewHolder.tv_bidding_time.setText("报名截止时间:" + TimeTools.parseTime(tenderings.get(i).zgtj_time, TimeTools.BAR_YMD));
                }
            }
            localViewHolder.tv_bidding_name.setText(tenderings.get(i).title);
            // Type "1" shows the prequalification tag. INVISIBLE rather than GONE keeps the tag's
            // space, so rows line up.
            if ("1".equals(tenderings.get(i).type)) {
                localViewHolder.tv_bidding_type.setText("资格预审");
                localViewHolder.tv_bidding_type.setVisibility(View.VISIBLE);
            } else {
                localViewHolder.tv_bidding_type.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return tenderings.size();
        }
    }

}
