package com.mellania.ejianli.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.HistoryEvaluateInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.ViewHolder;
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

public class HistoricalEvaluationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnMoreListener {
    private String otheruserid;//用户id
    private String type;
    private View view;
    private HistoryEvaluateInfo historyEvaluateInfo;
    private SuperRecyclerView super_recycler_view;
    private int pageIndex = 0;
    private int pageSize = 20;
    private BaseRecyclerViewAdapter<HistoryEvaluateInfo.AppraisalsEntity> adapter;
    private List<HistoryEvaluateInfo.AppraisalsEntity> appraisalsEntities = new ArrayList<>();

    public static HistoricalEvaluationFragment newInstance(String otheruserid, String type) {
        HistoricalEvaluationFragment fragment = new HistoricalEvaluationFragment();
        Bundle args = new Bundle();
        args.putString("otheruserid", otheruserid);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // These keys must match the ones written in newInstance.
            otheruserid = getArguments().getString("otheruserid");
            type = getArguments().getString("type");
        }
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        // Must run after view is assigned, because the recycler view is looked up inside it.
        bindViews();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        getData();
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,
                R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }


    private void getData() {
        // Pages are 1-based. The counter is advanced before the request, so a reset to 0 makes the
        // next call ask for page 1. Every other branch treats pageIndex == 1 as "first page or
        // refresh".
        pageIndex++;
        // The full-screen loading state is shown only for the very first request. Refreshes and
        // later pages rely on the list's own indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        final String url;
        // "1" lists appraisals the user received; any other value lists the ones the user gave.
        // convert tests type the same way to pick appraiser or appraised fields.
        if ("1".equals(type)) {
            url = ConstantUtils.getAppraisalsOfUser;
        } else {
            url = ConstantUtils.getAppraisalsOfUserGive;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The stored token is sent as the Authorization header, or null if none has been saved.
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("user_id", otheruserid);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (pageIndex == 1) {
                            loadNonet();
                            UtilLog.e("tag", msg.toString());
                            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                        // Step the counter back so that the next attempt asks for the same page
                        // again rather than skipping it.
                        pageIndex--;
                        super_recycler_view.setLoadingMore(false);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loading screen is cleared before the body is parsed. A non-200 code
                        // on page 1 then switches it to the no-network state.
                        loadSuccess();
                        try {
                            JSONObject jo = new JSONObject(responseInfo.result);
                            String errcode = jo.getString("errcode");
                            String msg = jo.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            if (Integer.parseInt(errcode) == 200) {
                                historyEvaluateInfo = JsonUtils.ToGson(msg, HistoryEvaluateInfo.class);
                                // When totalRecorder is 0 the list is left as it is, but setData
                                // still runs.
                                if (historyEvaluateInfo.totalRecorder > 0) {   //有记录
                                    if (pageIndex == 1) {
                                        appraisalsEntities.clear();
                                        // The first page replaces the list object rather than
                                        // filling the old one. Later pages append to this new
                                        // list, and setData hands the new reference to the
                                        // adapter.
                                        appraisalsEntities = historyEvaluateInfo.appraisals;
                                        // Ends any load-more state left from before the refresh,
                                        // so scrolling can ask for more again.
                                        super_recycler_view.setLoadingMore(false);
                                    } else {
                                        if (historyEvaluateInfo.appraisals != null) {
                                            appraisalsEntities.addAll(historyEvaluateInfo.appraisals);
                                        }
                                    }

                                }
                                setData();
                            } else {
                                if (pageIndex == 1) {
                                    loadNonet();
                                    ToastUtils.shortgmsg(context, msg);
                                } else {
                                    ToastUtils.shortgmsg(context, "请求失败" + msg);//滚动加载更多时
                                }
                                // The server answered with an error code, so this page is not
                                // counted and is requested again next time.
                                pageIndex--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Resetting to 0 makes getData request page 1, which replaces the list.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, the same as the reload button.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The extra progress view is hidden at once and never shown for load-more.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Fetch only while fewer rows are loaded than the server reports. With 45 records and
        // pageSize 20, pages 1, 2 and 3 bring 20, 20 and 5 rows. At 45 the condition fails and
        // loading stops.
        if (appraisalsEntities.size() < historyEvaluateInfo.totalRecorder) {
            getData();
        }
    }

    private void setData() {
        // The adapter is built once. Later calls only pass in the current list, which may be a
        // different object after a page-1 load.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<HistoryEvaluateInfo.AppraisalsEntity>(context,
                    appraisalsEntities, R.layout.item_history_evaluate) {
                @Override
                public void convert(ViewHolder holder, HistoryEvaluateInfo.AppraisalsEntity entity) {
                    if ("1".equals(type)) {//别人对我
                        holder.setText(R.id.tv_name, entity.appraiser_name);
                        holder.setText(R.id.tv_unit_name, entity.appraised_unit_name);
                        holder.setText(R.id.tv_title, entity.appraiser_title);
                    } else {//我对别人
                        holder.setText(R.id.tv_name, entity.appraised_name);
                        holder.setText(R.id.tv_unit_name, entity.appraised_unit_name);
                        holder.setText(R.id.tv_title, entity.appraised_title);
                    }
                    int appraise_star = entity.appraise_star;
                    // appraise_star is an int, so each range holds one value. For n from 0 to 5,
                    // the first n icons get employee_start2 and the rest get employee_start1. For
                    // example, 3 gives three of the first and two of the second.
                    if (appraise_star < 1 && appraise_star >= 0) {
                        holder.setImageResource(R.id.iv_start1, R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start2, R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start3, R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start4, R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start5, R.drawable.employee_start1);
                    } else if (appraise_star < 2 && appraise_star >= 1) {
                        holder.setImageResource(R.id.iv_start1, R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start2, R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start3, R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start4, R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start5, R.drawable.employee_start1);
                    } else if (appraise_star < 3 && appraise_star >= 2) {
                        holder.setImageResource(R.id.iv_start1, R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start2, R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start3, R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start4, R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start5, R.drawable.employee_start1);
                    } else if (appraise_star < 4 && appraise_star >= 3) {
                        holder.setImageResource(R.id.iv_start1, R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start2, R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start3, R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start4, R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start5, R.drawable.employee_start1);
                    } else if (appraise_star < 5 && appraise_star >= 4) {
                        holder.setImageResource(R.id.iv_start1, R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start2, R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start3, R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start4, R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start5, R.drawable.employee_start1);
                    } else if (appraise_star == 5) {
                        holder.setImageResource(R.id.iv_start1, R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start2, R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start3, R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start4, R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start5, R.drawable.employee_start2);
                    }
                    holder.setText(R.id.tv_number, entity.appraise_star + "分");
                    holder.setText(R.id.tv_content, entity.appraise_content);
                    holder.setText(R.id.tv_time, TimeTools.parseTime(entity.appraise_time, TimeTools.BAR_YMD_HM));
                    holder.setText(R.id.tv_project_name, entity.project_group_name);
                }
            };
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(appraisalsEntities);
        }
    }
}
