package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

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
import com.mellania.ejianli.bean.SearchInquirys;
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
 * 功  能：搜索结果
 */

public class SimpleSearchBiddingListActivity extends BaseActivity {


    private SuperRecyclerView srv_bid;
    private String tendering_inquiry_type;
    private String title;
    private String content;
    private String pretrial_title;
    private String tender_announcement_title;
    private String start_time;
    private String end_time;
    private String number;

    private int pageIndex = 1;
    private int pageSize = 20;
    private SearchInquirys searchInquirys;
    private List<SearchInquirys.Tendering> tenderings = new ArrayList<>();
    private InformAdapter informAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_simple_search_bidding_list);
        // The filters must be read before getDatas builds the query. bindViews must run before
        // initData and bindListener, which both use srv_bid.
        fetchIntent();
        bindViews();
        initData();
        bindListener();
        getDatas();
    }

    private void bindListener() {
        srv_bid.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows with status "1" open SimpleAddBiddingActivity. Every other status opens
                // SimpleRelationDetailActivity. Both screens get only the row's
                // tendering_inquiry_id.
                if ("1".equals(tenderings.get(position).status)) {
                    Intent intent = new Intent(context, SimpleAddBiddingActivity.class);
                    intent.putExtra("tendering_inquiry_id", tenderings.get(position).tendering_inquiry_id);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(context, SimpleRelationDetailActivity.class);
                    intent.putExtra("tendering_inquiry_id", tenderings.get(position).tendering_inquiry_id);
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
                // Resetting to 1 makes the next response replace the list instead of appending to
                // it.
                pageIndex = 1;
                getDatas();

            }
        });

        srv_bid.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // searchInquirys holds only the paging info of the last successful 200 response.
                // More pages are asked for only while its curPage is below totalPage. Otherwise
                // the footer spinner is hidden and no request is sent.
                if (searchInquirys.curPage < searchInquirys.totalPage) {
                    // pageIndex is 1-based and moves one step per load-more. After two load-more
                    // calls, a request asks for pageIndex 3 with pageSize 20.
                    pageIndex += 1;
                    getDatas();
                } else {
                    srv_bid.getMoreProgressView().setVisibility(View.GONE);


                }
            }
        });


    }

    private void getDatas() {
        String url = ConstantUtils.searchInquirys;
        SpUtils spUtils = SpUtils.getInstance(context);
        String token = spUtils.get("token", "");
        final HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        // A filter that the Intent did not carry (null) is left out of the query. An empty string
        // is still sent.
        if (tendering_inquiry_type != null) {

            params.addQueryStringParameter("tendering_inquiry_type", tendering_inquiry_type + "");
        }
        if (title != null) {
            params.addQueryStringParameter("title", title + "");
        }

        if (number != null) {
            params.addQueryStringParameter("number", number + "");
        }
        if (content != null) {
            params.addQueryStringParameter("content", content + "");
        }
        if (pretrial_title != null) {
            params.addQueryStringParameter("pretrial_title", pretrial_title + "");
        }
        if (tender_announcement_title != null) {
            params.addQueryStringParameter("tender_announcement_title", tender_announcement_title + "");
        }
        if (start_time != null) {
            params.addQueryStringParameter("start_time", start_time + "");
        }
        if (end_time != null) {
            params.addQueryStringParameter("end_time", end_time + "");
        }
        UtilLog.e("tag", pageIndex + "--" + tendering_inquiry_type+"----"+title+"--"+content+"--"+tender_announcement_title+"--"+pretrial_title+"--"+start_time+"--"+end_time);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The refresh and load-more indicators are stopped before parsing, so they stop
                // even when the body is not valid JSON.
                srv_bid.setRefreshing(false);
                srv_bid.setLoadingMore(false);
                srv_bid.getMoreProgressView().setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        searchInquirys = JsonUtils.ToGson(msg, SearchInquirys.class);
                        if (searchInquirys != null && searchInquirys.inquirys.size() > 0) {
                            // Page 1, whether first load or pull-to-refresh, replaces the list
                            // with the response's own list and attaches a fresh adapter. Later
                            // pages append to that same list, so the adapter's item count grows by
                            // the page's size.
                            if (pageIndex == 1) {
                                tenderings = searchInquirys.inquirys;
                                informAdapter = new InformAdapter();
                                srv_bid.setAdapter(informAdapter);
                            } else {
                                tenderings.addAll(searchInquirys.inquirys);
                                informAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // An empty or missing result on page 1 shows the no-data view. On a
                            // later page, the rows already shown stay and only a toast appears.
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                //没有更多数据
                                ToastUtils.shortgmsg(context, "没有更多数据");
                            }
                        }
                    } else {
                        // Any errcode other than "200" shows the no-network view, on every page.
                        loadNonet();
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                srv_bid.setRefreshing(false);
                srv_bid.setLoadingMore(false);
                srv_bid.getMoreProgressView().setVisibility(View.GONE);
                // A failed first page swaps in the no-network view. A failed later page keeps the
                // loaded rows and only shows a toast.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    pageIndex -= 1;
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }

            }
        });


    }

    private void initData() {
        setBaseTitle("搜索结果");
        srv_bid.setLayoutManager(new LinearLayoutManager(context));
        // The same colour is given four times, so the refresh spinner never changes colour while
        // it turns.
        srv_bid.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        srv_bid.addItemDecoration(new DividerItemDecoration(context, 1));

    }

    private void bindViews() {
        srv_bid = (SuperRecyclerView) findViewById(R.id.srv_bid);

    }

    /**
     * Every filter extra is optional. A missing one stays null and is left out of the request.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        tendering_inquiry_type = intent.getStringExtra("tendering_inquiry_type");
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        pretrial_title = intent.getStringExtra("pretrial_title");
        tender_announcement_title = intent.getStringExtra("tender_announcement_title");
        start_time = intent.getStringExtra("start_time");
        end_time = intent.getStringExtra("end_time");
        number = intent.getStringExtra("number");

    }

    /**
     * The adapter reads the activity's tenderings field on every bind and count. Reassigning that
     * field on page 1 is why a new adapter is set at that point.
     */
    class InformAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_bidding_fragment, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, final int position) {
            // status 1: creation time; 6: rejection time; 4, 5, 7: bid opening time; others: registration deadline
            if ("1".equals(tenderings.get(position).status)) {
                // An empty time or the string "0" shows the label with no date, and "0" is never
                // parsed. Every branch sets the text, so a recycled row never keeps an older row's
                // time.
                if (!StringUtil.isNullOrEmpty(tenderings.get(position).insert_time) && !"0".equals(tenderings.get(position).insert_time)) {
                    holder.tv_bidding_time.setText("创建时间:" + TimeTools.parseTime(tenderings.get(position).insert_time, TimeTools.BAR_YMD));
                } else {
                    holder.tv_bidding_time.setText("创建时间:");
                }
            } else if (!"4".equals(tenderings.get(position).status) && !"5".equals(tenderings.get(position).status) && !"7".equals(tenderings.get(position).status)) {
                if ("6".equals(tenderings.get(position).status)) {
                    if (!StringUtil.isNullOrEmpty(tenderings.get(position).auditor_time) && !"0".equals(tenderings.get(position).auditor_time)) {
                        holder.tv_bidding_time.setText("驳回时间:" + TimeTools.parseTime(tenderings.get(position).auditor_time, TimeTools.BAR_YMD));
                    } else {
                        holder.tv_bidding_time.setText("驳回时间:");
                    }

                } else {
                    if (!StringUtil.isNullOrEmpty(tenderings.get(position).zgtj_time) && !"0".equals(tenderings.get(position).zgtj_time)) {
                        holder.tv_bidding_time.setText("报名截止时间:" + TimeTools.parseTime(tenderings.get(position).zgtj_time, TimeTools.BAR_YMD));
                    } else {
                        holder.tv_bidding_time.setText("报名截止时间:");
                    }


                }

            } else {
                if (!StringUtil.isNullOrEmpty(tenderings.get(position).open_time) && !"0".equals(tenderings.get(position).open_time)) {
                    holder.tv_bidding_time.setText("开标时间:" + TimeTools.parseTime(tenderings.get(position).open_time, TimeTools.BAR_YMD));
                } else {
                    holder.tv_bidding_time.setText("开标时间:");
                }

            }
            //is_release_1688  4待支付5待收货
            if ("4".equals(tenderings.get(position).is_release_1688)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("待支付");
            } else if ("5".equals(tenderings.get(position).is_release_1688)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("待收货");
            } else {
                // Any value other than "4" or "5" hides the badge. Without this, a recycled holder
                // would keep showing the last badge.
                holder.tv_status.setVisibility(View.GONE);
            }
            holder.tv_bidding_name.setText(tenderings.get(position).title);

            //type 1 资格预审
            if ("1".equals(tenderings.get(position).type)) {
                holder.tv_bidding_type.setText("资格预审");
                holder.tv_bidding_type.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tag's space, so row layout stays the same
                // whether or not the tag is shown.
                holder.tv_bidding_type.setVisibility(View.INVISIBLE);
            }
        }


        @Override
        public int getItemCount() {
            return tenderings.size();
        }
    }

    /**
     * ll_content is looked up here but not used by the adapter's binding.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_status;
        public TextView tv_bidding_time;
        public TextView tv_bidding_name;
        public TextView tv_bidding_type;
        public LinearLayout ll_content;

        public LocalViewHolder(View itemView) {
            super(itemView);

            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_bidding_time = (TextView) itemView.findViewById(R.id.tv_bidding_time);
            tv_bidding_name = (TextView) itemView.findViewById(R.id.tv_bidding_name);
            tv_bidding_type = (TextView) itemView.findViewById(R.id.tv_bidding_type);

            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);

        }
    }
}
