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
import com.mellania.ejianli.bean.GetInquirySignUps;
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
 * 简约招采-招标报名fragment
 */
public class SimpleEnrolmentFragment extends BaseFragment {
    private SuperRecyclerView srv_tendering;
    private InformAdapter informAdapter;
    private View view;
    private int status;
    private int pageIndex = 1;
    private int pageSize = 20;
    private GetInquirySignUps getInquirySignUps;
    private List<GetInquirySignUps.Tendering> inquirys = new ArrayList<>();
    private boolean add;
    private TextView tv_external_release;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_simple_tendering, 0, R.id.ll_content);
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
        // Data is reloaded only when nothing is held yet, so pages already appended survive a
        // return from the detail screens.
        if (inquirys.size() == 0) {
            getData();
        }
    }

    private void fetchIntent() {
        // Missing keys read as 0 and false. status is sent as the request filter, and add is only
        // forwarded to the detail screen.
        status = getArguments().getInt("status");
        add = getArguments().getBoolean("add");
    }

    /**
     * 获取数据
     */
    private void getData() {
        String url = ConstantUtils.getInquirySignUps;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("status", status + "");
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag", info.result.toString());
                // The refresh and load-more indicators are stopped before parsing, so they also
                // stop when parsing fails or the page is empty.
                loadSuccess();
                srv_tendering.setRefreshing(false);
                srv_tendering.setLoadingMore(false);
                srv_tendering.getMoreProgressView().setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(info.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as a string, and msg carries the payload JSON. Any other
                    // code shows the no-network state whatever the page.
                    if ("200".equals(errcode)) {
                        getInquirySignUps = JsonUtils.ToGson(msg, GetInquirySignUps.class);
                        if (getInquirySignUps != null && getInquirySignUps.inquirys.size() > 0) {
                            // Page 1 replaces the list with the response's list and attaches a new
                            // adapter, which resets the view after pull-to-refresh. Later pages
                            // append to the same list and only notify.
                            if (pageIndex == 1) {
                                inquirys = getInquirySignUps.inquirys;
                                informAdapter = new InformAdapter();
                                srv_tendering.setAdapter(informAdapter);
                            } else {
                                inquirys.addAll(getInquirySignUps.inquirys);
                                informAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page shows the no-data state. An empty later page
                            // only shows a toast and keeps the rows already loaded.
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
                // Only a first-page failure replaces the content with the no-network state. A
                // failed later page keeps the current rows.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    pageIndex -= 1;
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
            }
        });
    }

    private void initDatas() {
        srv_tendering.setLayoutManager(new LinearLayoutManager(context));
        srv_tendering.getSwipeToRefresh().setColorSchemeResources(R.color.bg_blue, R.color.bg_blue, R.color.bg_blue, R.color.bg_blue);
        srv_tendering.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    private void bindListener() {
        srv_tendering.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes inquirys directly. Status "1" opens the edit screen. Every
                // other status opens the detail screen with pagefrom 1 and the add flag from the
                // arguments.
                if ("1".equals(inquirys.get(position).status)) {
                    Intent intent = new Intent(context, SimpleAddBiddingActivity.class);
                    intent.putExtra("tendering_inquiry_id", inquirys.get(position).tendering_inquiry_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SimpleRelationDetailActivity.class);
                    intent.putExtra("tendering_inquiry_id", inquirys.get(position).tendering_inquiry_id);
                    intent.putExtra("pagefrom", 1);
                    intent.putExtra("add", add);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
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
                // getInquirySignUps holds the last response that came back with errcode "200".
                // More is asked for only while curPage < totalPage. For example, with curPage 2
                // and totalPage 3, page 3 is requested and appended.
                if (getInquirySignUps.curPage < getInquirySignUps.totalPage) {
                    pageIndex += 1;
                    getData();
                } else {
                    srv_tendering.getMoreProgressView().setVisibility(View.GONE);
                }
            }
        });
    }

    private void bindViews() {
        srv_tendering = (SuperRecyclerView) view.findViewById(R.id.srv_tendering);
        tv_external_release = (TextView) view.findViewById(R.id.tv_external_release);
    }

    /**
     * Reads the fragment's inquirys field at bind time, so the count and rows follow whatever list
     * that field currently holds.
     */
    class InformAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bidding_fragment, viewGroup, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int i) {
            // The status picks which timestamp to show: "1" shows creation, "4"/"5"/"7" show
            // opening, "6" shows rejection, and any other status shows the sign-up deadline from
            // zgtj_time. A null, empty or "0" time shows the label alone.
            if ("1".equals(inquirys.get(i).status)) {
                if (!StringUtil.isNullOrEmpty(inquirys.get(i).insert_time) && !"0".equals(inquirys.get(i).insert_time)) {
                    holder.tv_bidding_time.setText("创建时间:" + TimeTools.parseTime(inquirys.get(i).insert_time, TimeTools.BAR_YMD_HMS));
                } else {
                    holder.tv_bidding_time.setText("创建时间:");
                }
            } else if ("4".equals(inquirys.get(i).status) || "5".equals(inquirys.get(i).status) || "7".equals(inquirys.get(i).status)) {
                if (!StringUtil.isNullOrEmpty(inquirys.get(i).open_time) && !"0".equals(inquirys.get(i).open_time)) {
                    holder.tv_bidding_time.setText("开标时间:" + TimeTools.parseTime(inquirys.get(i).open_time, TimeTools.BAR_YMD_HMS));
                } else {
                    holder.tv_bidding_time.setText("开标时间:");
                }
            } else if ("6".equals(inquirys.get(i).status)) {//驳回
                if (!StringUtil.isNullOrEmpty(inquirys.get(i).auditor_time) && !"0".equals(inquirys.get(i).auditor_time)) {
                    holder.tv_bidding_time.setText("驳回时间:" + TimeTools.parseTime(inquirys.get(i).auditor_time, TimeTools.BAR_YMD_HMS));
                } else {
                    holder.tv_bidding_time.setText("驳回时间:");
                }
            } else {
                if (!StringUtil.isNullOrEmpty(inquirys.get(i).zgtj_time) && !"0".equals(inquirys.get(i).zgtj_time)) {
                    holder.tv_bidding_time.setText("报名截止时间:" + TimeTools.parseTime(inquirys.get(i).zgtj_time, TimeTools.BAR_YMD_HMS));
                } else {
                    holder.tv_bidding_time.setText("报名截止时间:");
                }
            }
            // is_release_1688 "4" and "5" show a payment or receipt badge. Any other value hides
            // it.
            if ("4".equals(inquirys.get(i).is_release_1688)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("待支付");
            } else if ("5".equals(inquirys.get(i).is_release_1688)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("待收货");
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }
            holder.tv_bidding_name.setText(inquirys.get(i).title);
            if ("1".equals(inquirys.get(i).type)) {//1.资格预审
                holder.tv_bidding_type.setText("资格预审");
                holder.tv_bidding_type.setVisibility(View.VISIBLE);
            } else {
                holder.tv_bidding_type.setVisibility(View.INVISIBLE);
            }
            // This check runs after the type check and decides the badge's final state. It shows
            // "1688" whenever is_release_1688 is not "0", and otherwise hides the badge, so the
            // 资格预审 text set above only lasts until here.
            if (!"0".equals(inquirys.get(i).is_release_1688)) {
                holder.tv_bidding_type.setText("1688");
                holder.tv_bidding_type.setVisibility(View.VISIBLE);
            } else {
                holder.tv_bidding_type.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return inquirys.size();
        }
    }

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
