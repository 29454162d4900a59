package com.mellania.ejianli.ui.personnel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.DoorUnitDataListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * 人员动态详情
 */
public class DoorUnitDataFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    View view;
    private SuperRecyclerView super_recycler_view;
    private CheckAdapter checkAdapter;
    private String date;
    private String contractorId;
    private TextView tv_user_count;
    private TextView tv_time;

    public static DoorUnitDataFragment newInstance(String contractorId, String date) {
        DoorUnitDataFragment fragment = new DoorUnitDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contractorId", contractorId);
        bundle.putString("date", date);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        date = bundle.getString("date");
        contractorId = bundle.getString("contractorId");
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_door_unit_data, 0, R.id.ll_all);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        super_recycler_view = view.findViewById(R.id.super_recycler_view);
        tv_user_count = view.findViewById(R.id.tv_user_count);
        tv_time = view.findViewById(R.id.tv_time);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);

        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));

        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    /**
     * 绑定事件
     */
    private void bindListener() {

        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, DoorUnitPersonDetailActivity.class);
                // The position indexes workBeanList directly, so it must follow the adapter's
                // order. The date is passed on so the detail screen shows the same day.
                intent.putExtra("workerId", workBeanList.get(position).workerId);
                intent.putExtra("name", workBeanList.get(position).name);
                intent.putExtra("genderName", workBeanList.get(position).genderName);
                intent.putExtra("workerTypeName", workBeanList.get(position).workerTypeName);
                intent.putExtra("teamName", workBeanList.get(position).teamName);
                intent.putExtra("date", date);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counter is reset to 0 because getSignData increments it before sending. The first
        // request is therefore always page 1.
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        isFirst = true;
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getSignData();
    }

    /**
     * pageIndex is 1-based and holds the last page requested. For example, after two loaded pages
     * it is 2, and the next load asks for page 3. Every call that resets it is followed by
     * getSignData.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The library's own load-more spinner is hidden here.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // This asks for more only while fewer rows are held than the server total. With a total of
        // 45 and pageSize 20, pages 1, 2 and 3 bring 20, 40 and 45 rows, then loading stops. It
        // assumes an earlier successful response has set doorUnitDataListBean.
        if (workBeanList.size() < doorUnitDataListBean.totalRecorder) {
            getSignData();
        }
    }

    private DoorUnitDataListBean doorUnitDataListBean;
    private List<DoorUnitDataListBean.WorkBean> workBeanList = new ArrayList<DoorUnitDataListBean.WorkBean>();

    private void getSignData() {
        // The page is incremented before sending. Both failure paths decrement it again, so a
        // retry asks for the same page.
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("date", date);
        params.addQueryStringParameter("contractorId", contractorId);
        params.addQueryStringParameter("getAttendances", "1");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.attendanceWorkersOfDay, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // If the first page fails, the whole screen switches to the no-network state. A
                // failure on a later page only shows a toast, so rows already loaded stay visible.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", s.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
                super_recycler_view.setLoadingMore(false);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                JSONObject object = null;
                try {
                    object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        doorUnitDataListBean = JsonUtils.ToGson(msg, DoorUnitDataListBean.class);
                        // The header shows the server's total, not the number of rows loaded so
                        // far.
                        tv_user_count.setText("" + doorUnitDataListBean.totalRecorder);
                        tv_time.setText(TimeTools.parseTime(date, TimeTools.ZI_YMD));
                        // A total of zero shows the no-data state, whichever page was requested.
                        if (doorUnitDataListBean.totalRecorder > 0) {
                            // Page 1 replaces the list and the adapter and clears the loading-more
                            // flag. Later pages append to the same list and notify the existing
                            // adapter, which exists only once page 1 has succeeded.
                            if (pageIndex == 1) {
                                workBeanList.clear();
                                workBeanList = doorUnitDataListBean.workers;
                                checkAdapter = new CheckAdapter();
                                super_recycler_view.setAdapter(checkAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (doorUnitDataListBean.workers != null) {
                                    workBeanList.addAll(doorUnitDataListBean.workers);
                                }
                                checkAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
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

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name, tv_count, tv_group;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_group = itemView.findViewById(R.id.tv_group);

        }
    }


    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_door_unit_data, parent, false);
            return new LocalViewHolder(v);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            DoorUnitDataListBean.WorkBean workBean = workBeanList.get(position);
            holder.tv_name.setText(workBean.name);
            holder.tv_group.setText(workBean.teamName);
            // A null or empty attendances list shows "0". Otherwise the count is the number of
            // attendance entries for that worker.
            if (Util.isListNotNull(workBean.attendances)) {
                holder.tv_count.setText("" + workBean.attendances.size());
            } else {
                holder.tv_count.setText("0");
            }

        }

        @Override
        public int getItemCount() {
            return workBeanList.size();
        }
    }

}
