package com.mellania.ejianli.ui.gxys;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.ProcessTaskBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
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
 * 通知单
 */

public class GxysInformChildrenTwoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView super_recycler_view;
    private View view;
    /**
     * Number of the page most recently requested. 0 means nothing has been requested yet, so the
     * next getData asks for page 1. getData raises it before sending and the failure paths lower
     * it again, so a retry asks for the same page.
     */
    private int pageIndex;
    private int pageSize = 20;
    private InformAdapter informAdapter;
    private String status;
    private String userId;
    private String token;
    private ProcessTaskBean processTaskBean;
    /**
     * Each response's notices, not its tasks, are collected here.
     */
    private List<ProcessTaskBean.NoticeBean> noticeBeanList = new ArrayList<>();
    private String project_name;
    private String project_group_id;

    public GxysInformChildrenTwoFragment() {
    }

    public GxysInformChildrenTwoFragment(String status) {
        this.status = status;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_inform_children, 0, R.id.super_recycler_view);
        // bindViews must run first because bindListener and initDatas both use
        // super_recycler_view.
        bindViews();
        bindListener();
        //视图加载完成
        initDatas();
        return view;
    }

    private void initDatas() {
        project_name = SpUtils.getInstance(context).getString("proname", "");
        // This is read once when the view is built, and every later request filters by this value.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_blue, R.color.bg_blue, R.color.bg_blue, R.color.bg_blue);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        userId = SpUtils.getInstance(context).get("user_id", null);
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    private void getData() {
        // The token is read on each request, so one saved after the view was built is still sent.
        token = SpUtils.getInstance(context).get("token", null);
        String BASE_URL = ConstantUtils.getProcessNotices;

        // pageIndex is raised before the request so the callbacks see the page that was asked for,
        // for example 0 → 1 on refresh.
        pageIndex++;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // This request sends only the project group and paging, with no status or type filter.
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        Log.e("tag",project_group_id + "----" + status);

        HttpUtils httpUtils = new HttpUtils();
        // The full loading state is shown only for the first request. Later refreshes and pages
        // keep the current list on screen.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, BASE_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("getBqqMainTasks", msg);
                        // A failed first page replaces the screen with the no-network state. A
                        // failed later page keeps the loaded rows and only shows a toast.
                        if (pageIndex == 1) {//为第1页
                            //  重新设置无网络状态并且监听
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                        pageIndex--;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("tag", responseInfo.result.toString());
                        try {
                            // msg holds the payload when errcode is "200" and the error text
                            // otherwise. getString returns a nested object as its JSON text for
                            // ToGson.
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                processTaskBean = JsonUtils.ToGson(msg, ProcessTaskBean.class);
                                if (processTaskBean.totalRecorder > 0) {
                                    loadSuccess();
                                    // Page 1 replaces the list and installs a fresh adapter. Later
                                    // pages append to the list and notify the existing adapter.
                                    if (pageIndex == 1) {
                                        noticeBeanList.clear();
                                        noticeBeanList.addAll(processTaskBean.notices);
                                        // 设置适配器
                                        informAdapter = new InformAdapter();
                                        super_recycler_view.setAdapter(informAdapter);
                                    } else {
                                        if (processTaskBean.notices != null) {
                                            noticeBeanList.addAll(processTaskBean.notices);
                                        }
                                        informAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    //  重新设置无数据状态并且监听
                                    loadNoData();
                                }
                            } else {
                                // A server-side error on page 1 shows the no-network state. Later
                                // pages toast the message.
                                if (pageIndex == 1) {
                                    //  重新设置无网络状态并且监听
                                    loadNonet();
                                } else {
                                    ToastUtils.shortgmsg(context, "请求失败" + msg);
                                }
                                pageIndex--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }


    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onRefresh() {
        // Restart from page 1. The list is cleared when that page arrives.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The bottom progress view is hidden at once. Paging stops when the loaded rows reach
        // totalRecorder: with 20 of 30 loaded it asks for page 2, and with 30 of 30 it asks for
        // nothing.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (noticeBeanList.size() < processTaskBean.totalRecorder) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // The failure paths leave pageIndex at the last page that loaded, so after a first-page
        // failure this asks for page 1 again.
        noticeBeanList.clear();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1 and replaces the rows shown.
        pageIndex = 0;
        getData();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Shows noticeBeanList with the same row layout as the task list. It fills the second line
     * from sg_name and sg_time.
     */
    class InformAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_process_task, null);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, final int position) {
            ProcessTaskBean.NoticeBean noticeBean = noticeBeanList.get(position);
            holder.tv_locate.setText(noticeBean.project_name + "—" + noticeBean.floor_name);

            // process_type "1", "2" and "3" select the label text and its colour.
            if ("1".equals(noticeBean.process_type)) {
                holder.tv_status.setText("【关键】");
                holder.tv_status.setTextColor(getResources().getColor(R.color.bg_red));
            } else if ("2".equals(noticeBean.process_type)) {
                holder.tv_status.setText("【一般】");
                holder.tv_status.setTextColor(getResources().getColor(R.color.bg_blue));
            } else if ("3".equals(noticeBean.process_type)) {
                holder.tv_status.setText("【形象】");
                holder.tv_status.setTextColor(getResources().getColor(R.color.bg_orange));
            }
            holder.tv_name.setText("工序名：" + noticeBean.p4_name);

            // A null or empty sg_name or sg_time shows the label alone instead of "null".
            if (!TextUtils.isEmpty(noticeBean.sg_name)) {
                holder.tv_left_two.setText("报验人：" + noticeBean.sg_name);
            } else {
                holder.tv_left_two.setText("报验人：");
            }

            if (!TextUtils.isEmpty(noticeBean.sg_time)) {
                holder.tv_right_two.setText("报验时间：" + TimeTools.parseTime(noticeBean.sg_time).substring(0, 11));
            } else {
                holder.tv_right_two.setText("报验时间：");
            }

        }

        @Override
        public int getItemCount() {
            return noticeBeanList.size();
        }
    }


    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_locate;
        public TextView tv_name;
        public TextView tv_status;
        public TextView tv_left_one;
        public TextView tv_right_one;
        public TextView tv_left_two;
        public TextView tv_right_two;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_locate = (TextView) itemView.findViewById(R.id.tv_locate);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_left_one = (TextView) itemView.findViewById(R.id.tv_left_one);
            tv_right_one = (TextView) itemView.findViewById(R.id.tv_right_one);
            tv_left_two = (TextView) itemView.findViewById(R.id.tv_left_two);
            tv_right_two = (TextView) itemView.findViewById(R.id.tv_right_two);
        }
    }

}
