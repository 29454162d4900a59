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
import com.mellania.ejianli.bean.GetInquirys;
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
 * 简化版招标立项
 */

public class SimpleTenderingFragment extends BaseFragment {

    /**
     * Lists tender inquiries for the "status" argument. Pages of pageSize items are requested from
     * page 1 upward.
     */
    private View view;
    private SuperRecyclerView srv_tendering;
    private InformAdapter informAdapter;
    private int status;//状态
    private boolean add;//是否添加
    private TextView tv_external_release;
    /**
     * 1-based. Page 1 means replace the list: a fresh adapter, and the no-data or no-network view
     * on empty or failed results. Later pages append and only toast.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private GetInquirys getInquirys;
    /**
     * Starts empty so getItemCount and onResume work before any response. A page-1 response swaps
     * in the response's own list, and later pages append into that list.
     */
    private List<GetInquirys.Tender> inquirys = new ArrayList<>();
    @Override
    public View initView() {
        // Order matters: views are bound before listeners and layout setup use srv_tendering, and
        // getData comes last because its callback touches the bound view.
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
        // Refetches only when nothing is loaded, e.g. after an empty or failed first page. A
        // loaded list is kept, so coming back from an opened inquiry does not reload it.
        if (inquirys.size() == 0){
            getData();
        }

    }

    private void fetchIntent(){
        // Arguments must be set. Absent keys read as 0 and false.
        status = getArguments().getInt("status");
        add = getArguments().getBoolean("add");
    }

    /**
     * 获取数据
     */
    private void getData() {
        String url = ConstantUtils.getInquirys;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("status","" + status);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // Spinners are stopped before parsing so they also stop when errcode is not "200"
                // or the JSON is malformed.
                loadSuccess();
                srv_tendering.setRefreshing(false);
                srv_tendering.setLoadingMore(false);
                srv_tendering.getMoreProgressView().setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as a string. Only "200" is success, and any other code
                    // shows the no-network view whatever the page. msg carries the JSON payload
                    // that is parsed into GetInquirys.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        getInquirys = JsonUtils.ToGson(msg, GetInquirys.class);
                        // An empty page ends paging. Page 1 shows the no-data view and a later
                        // page only toasts, while the items already shown stay.
                        if (getInquirys != null && getInquirys.inquirys.size() > 0) {
                            // Page 1 (first load or pull to refresh) drops earlier pages by
                            // replacing list and adapter. Later pages notify the existing adapter.
                            if (pageIndex == 1) {
                                inquirys = getInquirys.inquirys;
                                informAdapter = new InformAdapter();
                                srv_tendering.setAdapter(informAdapter);
                            } else {
                                inquirys.addAll(getInquirys.inquirys);
                                informAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (pageIndex == 1) {
                                loadNoData();
                            }else {
                                ToastUtils.shortgmsg(context, "没有更多数据");
                            }
                        }
                    } else {
                        if (pageIndex > 1) {
                            pageIndex = pageIndex - 1;
                        }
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
                // A failed first page replaces the content with the no-network view. A failed
                // later page keeps loaded items and only toasts.
                if (pageIndex == 1) {
                    loadNonet();
                }else {
                    pageIndex = pageIndex - 1;
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
            }
        });
    }

    private void initDatas() {
        srv_tendering.setLayoutManager(new LinearLayoutManager(context));
        srv_tendering.getSwipeToRefresh().setColorSchemeResources(R.color.bg_blue, R.color.bg_blue, R.color.bg_blue, R.color.bg_blue);
        srv_tendering.addItemDecoration(new DividerItemDecoration(
                context, 1));
    }

    private void bindListener() {

        srv_tendering.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Status "1" opens the edit screen. Every other status opens the detail screen,
                // which also receives the add flag.
                if ("1".equals(inquirys.get(position).status)){
                    Intent intent = new Intent(context,SimpleAddBiddingActivity.class);
                    intent.putExtra("tendering_inquiry_id",inquirys.get(position).tendering_inquiry_id);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, SimpleRelationDetailActivity.class);
                    intent.putExtra("tendering_inquiry_id", inquirys.get(position).tendering_inquiry_id);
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
                // Reset so the response replaces the list instead of appending.
                pageIndex = 1;
                getData();
            }
        });

        srv_tendering.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int i, int i1, int i2) {
                // getInquirys is the most recent response. E.g. curPage 2 with totalPage 2
                // requests nothing and only hides the spinner.
                if (getInquirys.curPage < getInquirys.totalPage) {
                    pageIndex = pageIndex + 1;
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

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_status;
        public TextView tv_bidding_time;
        public TextView tv_bidding_name;
        public TextView tv_bidding_type;
        public LinearLayout ll_content;

        public LocalViewHolder(View view) {
            super(view);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_bidding_time = (TextView) view.findViewById(R.id.tv_bidding_time);
            tv_bidding_name = (TextView) view.findViewById(R.id.tv_bidding_name);
            tv_bidding_type = (TextView) view.findViewById(R.id.tv_bidding_type);
            ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        }
    }

    @SuppressWarnings("all")
    class InformAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        //填充布局 创建显示
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bidding_fragment, parent, false);
            return new LocalViewHolder(view);
        }

        //展示列表每一项
        @Override
        public void onBindViewHolder(LocalViewHolder myHolder, int position) {
            // The time label follows status: "1" insert_time, "4"/"5"/"7" open_time, "6"
            // auditor_time, anything else bmjz_time. An empty or "0" time shows the bare label
            // without parsing.
            if ("1".equals(inquirys.get(position).status)) {
                if (StringUtil.isNullOrEmpty(inquirys.get(position).insert_time) || "0".equals(inquirys.get(position).insert_time)) {
                    myHolder.tv_bidding_time.setText("创建时间:");
                } else {
                    myHolder.tv_bidding_time.setText("创建时间:" + TimeTools.parseTime(inquirys.get(position).insert_time, TimeTools.BAR_YMD_HMS));
                }
            } else if ("4".equals(inquirys.get(position).status) || "5".equals(inquirys.get(position).status) ||
                    "7".equals(inquirys.get(position).status)) {
                if (StringUtil.isNullOrEmpty(inquirys.get(position).open_time) || "0".equals(inquirys.get(position).open_time)) {
                    myHolder.tv_bidding_time.setText("开标时间:");
                } else {
                    myHolder.tv_bidding_time.setText("开标时间:" + TimeTools.parseTime(inquirys.get(position).open_time, TimeTools.BAR_YMD_HMS));
                }
            } else if ("6".equals(inquirys.get(position).status)) {
                if (StringUtil.isNullOrEmpty(inquirys.get(position).auditor_time) || "0".equals(inquirys.get(position).auditor_time)) {
                    myHolder.tv_bidding_time.setText("驳回时间:");
                } else {
                    myHolder.tv_bidding_time.setText("驳回时间:" + TimeTools.parseTime(inquirys.get(position).auditor_time, TimeTools.BAR_YMD_HMS));
                }
            } else {
                if (StringUtil.isNullOrEmpty(inquirys.get(position).bmjz_time) || "0".equals(inquirys.get(position).bmjz_time)) {
                    myHolder.tv_bidding_time.setText("报名截止时间:");
                } else {
                    myHolder.tv_bidding_time.setText("报名截止时间:" + TimeTools.parseTime(inquirys.get(position).bmjz_time, TimeTools.BAR_YMD_HMS));
                }
            }

            // Both branches set visibility because row views are recycled between items.
            if ("4".equals(inquirys.get(position).is_release_1688)){
                myHolder.tv_status.setVisibility(View.VISIBLE);
                myHolder.tv_status.setText("待支付");
            }else if ("5".equals(inquirys.get(position).is_release_1688)){
                myHolder.tv_status.setVisibility(View.VISIBLE);
                myHolder.tv_status.setText("待收货");
            }else {
                myHolder.tv_status.setVisibility(View.GONE);
            }

            myHolder.tv_bidding_name.setText(inquirys.get(position).title);
            if ("1".equals(inquirys.get(position).type)) {
                myHolder.tv_bidding_type.setText("资格预审");
                myHolder.tv_bidding_type.setVisibility(View.VISIBLE);
            } else {
                myHolder.tv_bidding_type.setVisibility(View.INVISIBLE);
            }
            // This runs after the type check and sets text and visibility of tv_bidding_type
            // again, so this result is what stays shown.
            if (!"0".equals(inquirys.get(position).is_release_1688)) {
                myHolder.tv_bidding_type.setText("1688");
                myHolder.tv_bidding_type.setVisibility(View.VISIBLE);
            } else {
                myHolder.tv_bidding_type.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return inquirys.size();
        }
    }
}
