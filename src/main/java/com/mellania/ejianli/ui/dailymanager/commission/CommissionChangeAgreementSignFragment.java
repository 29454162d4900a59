package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignMyTaskListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.dailymanager.changeagreementsign.ChangeAgreeSignTaskStepDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows this user's change, negotiation and visa sign tasks in pages. The fragment is its own
 * refresh and load-more listener.
 */
public class CommissionChangeAgreementSignFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private static final int UPDATE_DATA = 1;
    /**
     * Starts at 0 because getData increments it before each request. Callers reset it to 0 to
     * reload from page 1.
     */
    private int pageIndex;
    private View view;
    private SuperRecyclerView super_recycler_view;
    private String token;
    private BaseRecyclerViewAdapter<ChangeAgreeSignMyTaskListBean.CasTaskBean> adapter;

    public static CommissionChangeAgreementSignFragment newInstance() {
        return new CommissionChangeAgreementSignFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getArguments();
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        bindViews();
        initDatas();

        return view;
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(
                R.color.bg_red,
                R.color.bg_red,
                R.color.bg_red,
                R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    @Override
    public void initData() {
        super.initData();
        getData();
    }

    private int pageSize = 20;
    private ChangeAgreeSignMyTaskListBean changeAgreeSignMyTaskListBean;
    private List<ChangeAgreeSignMyTaskListBean.CasTaskBean> casTaskBeanList;

    private void getData() {
        token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getBLBqqaList;
        // The increment comes before the request. Failure and non-200 responses decrement it
        // again, so the next attempt asks for the same page.
        pageIndex++;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", Util.getCurProjectGroupId(context));
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        HttpUtils httpUtils = new HttpUtils();

        // The full-screen loading view is shown only for the first request. Later loads rely on
        // the list's own indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                // 请求失败
                UtilLog.e("getQHPatrolThirdLists", msg);
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        changeAgreeSignMyTaskListBean = JsonUtils.ToGson(msg, ChangeAgreeSignMyTaskListBean.class);
                        // A totalRecorder of 0 shows the empty state, whichever page was
                        // requested.
                        if (changeAgreeSignMyTaskListBean.totalRecorder > 0) {
                            loadSuccess();
                            if (pageIndex == 1) {
                                // On page 1 the existing adapter is emptied first. The setData
                                // call below then appends only the new page's rows.
                                casTaskBeanList = changeAgreeSignMyTaskListBean.taskList;
                                super_recycler_view.setLoadingMore(false);
                                if (adapter != null) {
                                    adapter.setData(null);
                                }
                            } else {
                                // casTaskBeanList only tracks how many tasks are loaded, for
                                // onMoreAsked. The adapter gets the same page separately through
                                // setData.
                                if (changeAgreeSignMyTaskListBean.taskList != null) {
                                    casTaskBeanList.addAll(changeAgreeSignMyTaskListBean.taskList);
                                }
                            }
                            setData(changeAgreeSignMyTaskListBean.taskList);
                        } else {
                            loadNoData();
                        }
                    } else {
                        if (pageIndex == 1) {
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

    /**
     * The first call creates the adapter with data. Every later call appends data to it.
     */
    private void setData(List<ChangeAgreeSignMyTaskListBean.CasTaskBean> data) {
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<ChangeAgreeSignMyTaskListBean.CasTaskBean>(context, data, R.layout.item_cas_sign_my_task) {
                @Override
                public void convert(ViewHolder holder, ChangeAgreeSignMyTaskListBean.CasTaskBean item) {
                    holder.setText(R.id.tv_name, item.taskName + "");
                    holder.setText(R.id.tv_step_name, item.taskStepName + "");
                    holder.setText(R.id.tv_project_name,"单位工程：" + item.projectName);
                    if ("1".equals(item.bqqaType)) {
                        holder.setText(R.id.tv_status,"变更");
                    } else if ("2".equals(item.bqqaType)) {
                        holder.setText(R.id.tv_status,"洽商");
                    } else if ("3".equals(item.bqqaType)) {
                        holder.setText(R.id.tv_status,"签证");
                    }
                    if ("1".equals(item.isSubtask)) {
                        holder.setVisible(R.id.tv_child, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.tv_child, View.GONE);
                    }
                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<ChangeAgreeSignMyTaskListBean.CasTaskBean>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, ChangeAgreeSignMyTaskListBean.CasTaskBean item, int position) {
                    Intent intent = new Intent(context, ChangeAgreeSignTaskStepDetailActivity.class);
                    intent.putExtra("taskStepId", item.taskStepId);
                    intent.putExtra("stepName", item.taskStepName);
                    intent.putExtra("myTask", true);
                    // bqqaItemId is "1".."6": two per bqqaType, odd when type is "1" and even
                    // otherwise. For example, bqqaType "2" with type "3" gives "4". Any other
                    // bqqaType puts no bqqaItemId extra.
                    if ("1".equals(item.bqqaType)) {
                        if ("1".equals(item.type)) {
                            intent.putExtra("bqqaItemId", "1");
                        } else {
                            intent.putExtra("bqqaItemId", "2");
                        }
                    } else if ("2".equals(item.bqqaType)) {
                        if ("1".equals(item.type)) {
                            intent.putExtra("bqqaItemId", "3");
                        } else {
                            intent.putExtra("bqqaItemId", "4");
                        }
                    } else if ("3".equals(item.bqqaType)) {
                        if ("1".equals(item.type)) {
                            intent.putExtra("bqqaItemId", "5");
                        } else {
                            intent.putExtra("bqqaItemId", "6");
                        }
                    }
                    // UPDATE_DATA lets onActivityResult reload the list when the detail screen
                    // reports RESULT_OK.
                    startActivityForResult(intent, UPDATE_DATA);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, ChangeAgreeSignMyTaskListBean.CasTaskBean item, int position) {
                    return false;
                }
            });

            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.addData(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves the list as it is.
        if (requestCode == UPDATE_DATA && resultCode == Activity.RESULT_OK) {
            // 刷新列表
            pageIndex = 0;
            getData();
        }
    }

    @Override
    public void onRefresh() {
        // 刷新列表
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // The progress view is hidden before the check, so it does not stay visible when no more
        // pages exist.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);//隐藏刷新控件
        // More pages load only while fewer tasks are held than totalRecorder. For example, 20
        // loaded of 45 requests page 2, and at 45 of 45 nothing is requested.
        if (casTaskBeanList.size() < changeAgreeSignMyTaskListBean.totalRecorder) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 0;
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Public entry point for reloading from page 1, following the same reset-then-fetch order as
     * onRefresh.
     */
    public void refreshData() {
        pageIndex = 0;
        getData();
    }
}
