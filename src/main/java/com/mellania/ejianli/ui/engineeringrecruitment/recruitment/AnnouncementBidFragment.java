package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.AnnouncementBidBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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

public class AnnouncementBidFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private View view;
    private SuperRecyclerView super_recycler_view;
    private int pageSize = 20;
    private int pageIndex;
    private String token;

    private AnnouncementBidBean announcementBidBean;
    private List<AnnouncementBidBean.BidBean> bidBeanList = new ArrayList<>();
    private BidAdapter bidAdapter;
    private String status;

    public AnnouncementBidFragment() {
    }

    /**
     * status is sent unchanged as the "status" query parameter on every page request. It is kept
     * in the arguments, so a page restored after recreation lists the same publicities.
     */
    public AnnouncementBidFragment(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        status = getArguments().getString("status");
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();

        return view;
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        /** 添加刷新动画颜色 **/
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        //设置分割线
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        pageIndex = 0;
        getData();
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    /**
     * Each call fetches the next page. pageIndex goes up before the request, so callers reset it
     * to 0 to load page 1. On failure it goes back down, so a retry asks for the same page again.
     */
    private void getData() {
        // The token is read again on every request, so a token saved after the fragment was
        // created is still used.
        token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getTenderingPublicitys;
        pageIndex++;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("status", status + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        HttpUtils utils = new HttpUtils();
        // The full-screen loading view shows only for the very first request. Refreshes and paging
        // use their own indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("getQHPatrolThirdLists", msg);
                // Page 1 has nothing on screen yet, so it gets the full no-network view. Later
                // pages keep their rows and only show a toast.
                if (pageIndex == 1)
                    loadNonet();
                else
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                // Roll back the increment made before the request so the failed page is requested
                // again.
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.e("tag", info.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String errmsg = jsonObject.getString("msg");
                    // The status code is compared as a string. On success the "msg" field holds
                    // the payload JSON, not a message.
                    if (errcode.equals("200")) {
                        announcementBidBean = JsonUtils.ToGson(errmsg, AnnouncementBidBean.class);
                        // A total of zero shows the empty view. Rows already in the list are kept.
                        if (announcementBidBean.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1 (first load, refresh or reload) replaces the list and sets a
                            // new adapter. Later pages are added to the end.
                            if (pageIndex == 1) {
                                bidBeanList.clear();
                                bidBeanList.addAll(announcementBidBean.publicitys);
                                bidAdapter = new BidAdapter();
                                super_recycler_view.setAdapter(bidAdapter);
                                // Clear the load-more state that was left over from before the
                                // refresh.
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (announcementBidBean.publicitys != null) {
                                    bidBeanList.addAll(announcementBidBean.publicitys);
                                }
                                bidAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        if (pageIndex == 1)
                            loadNonet();
                        else
                            ToastUtils.shortgmsg(context, "请求失败" + errmsg);
                        // Same rollback as in onFailure for a non-200 server reply.
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pageIndex == 1) {
                        loadNonet();
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                    pageIndex--;
                }
            }
        });
    }

    /**
     * 绑定监听
     */
    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The row's mime value is opened as a URI with a VIEW intent.
                Uri content_url = Uri.parse(bidBeanList.get(position).mime);
                intent.setData(content_url);
                Util.openSanfangIntent(context, intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        getData();
    }

    /**
     * 加载更多
     *
     * @param itemsCount
     * @param maxLastVisiblePosition
     */
    @Override
    public void onMoreAsked(int itemsCount, int maxLastVisiblePosition, int position) {
        // The footer spinner is hidden here because a finished request never hides it.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // More pages are asked for only while fewer rows are loaded than the server's total. With
        // pageSize 20 and totalRecorder 45, pages 1 to 3 give 20 + 20 + 5 rows. At 45 rows loading
        // stops. This relies on announcementBidBean from an earlier successful response.
        if (bidBeanList.size() < announcementBidBean.totalRecorder) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload starts from an empty list and page 1.
        bidBeanList.clear();
        pageIndex = 0;
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * 描述：适配器
     */
    class BidAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_bid, null);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            AnnouncementBidBean.BidBean bid = bidBeanList.get(position);
            holder.tv_unit_name.setText("招标单位：" + bid.name);
            holder.tv_title.setText(bid.title);
            // When there is no start time the field is cleared, so a recycled row does not show
            // the previous row's date.
            if (!TextUtils.isEmpty(bid.start_time)) {
                holder.tv_time.setText(TimeTools.parseTime(bid.start_time, TimeTools.ZI_YMD) + "");
            } else {
                holder.tv_time.setText("");
            }
        }


        @Override
        public int getItemCount() {
            return bidBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_unit_name;
        public TextView tv_time;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_unit_name = (TextView) itemView.findViewById(R.id.tv_unit_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
