package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignMyTaskListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * Paged list of the current user's tasks for one status. It is refreshed by swipe, by the reload
 * button, or after a detail screen returns OK, and it pages further when the list is scrolled to
 * the end.
 */
public class ChangeAgreementSignMyTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private View view;
    private SuperRecyclerView super_recycler_view;
    private String token;
    private BaseRecyclerViewAdapter<ChangeAgreeSignMyTaskListBean.CasTaskBean> adapter;
    private List<ChangeAgreeSignMyTaskListBean.CasTaskBean> casTaskBeanList;
    private final static int UPDATE_DATA = 1;
    private int pageIndex;
    private int pageSize = 20;
    private ChangeAgreeSignMyTaskListBean changeAgreeSignMyTaskListBean;
    private String status;

    /**
     * The status comes from the arguments, so it survives fragment recreation. Values follow the
     * note in getData: 1 pending, 3 passed, 4 rejected, 5 stopped.
     */
    public static ChangeAgreementSignMyTaskFragment newInstance(String status) {

        ChangeAgreementSignMyTaskFragment fragment = new ChangeAgreementSignMyTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here so that status is set before initData calls getData. The fragment must be
        // built through newInstance, or getArguments has no bundle.
        status = getArguments().getString("status");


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
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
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

    private void getData() {

        token = SpUtils.getInstance(context).get("token", null);

        String url = ConstantUtils.getBqqaMyTaskList;
        // pageIndex is advanced before the request goes out. Callers reset it to 0 to get page 1,
        // and both error paths step it back so the next attempt asks for the same page again.
        pageIndex++;

        RequestParams jsonParams = new RequestParams();
        jsonParams.addHeader("Authorization", token);
        jsonParams.addQueryStringParameter("projectGroupId", Util.getCurProjectGroupId(context));
        jsonParams.addQueryStringParameter("status", status);//状态：1.待处理 3.已通过 4.已驳回 5.已中止
        jsonParams.addQueryStringParameter("pageIndex", "" + pageIndex);
        jsonParams.addQueryStringParameter("pageSize", "" + pageSize);

        HttpUtils httpUtils = new HttpUtils();

        // The full-screen loading state appears only for the first request. Later loads show only
        // the swipe or load-more indicators.
        if (isFirst == true) {
            loadStart();
            isFirst = false;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, jsonParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("getQHPatrolThirdLists", s);
                // A failure on page 1 switches to the no-network view. A failure on a later page
                // only shows a toast, so rows already shown stay.
                if (pageIndex == 1) {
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
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    // On success, msg holds the JSON of the list bean. A missing key throws
                    // JSONException, which is caught and logged below.
                    String errocode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errocode.equals("200")) {

                        changeAgreeSignMyTaskListBean = JsonUtils.ToGson(msg, ChangeAgreeSignMyTaskListBean.class);

                        // A totalRecorder of 0 shows the no-data view instead of touching the list
                        // or adapter.
                        if (changeAgreeSignMyTaskListBean.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1 replaces the backing list and empties the adapter, so the
                            // addData in setData appends to an empty list instead of to stale
                            // rows.
                            if (pageIndex == 1) {
                                casTaskBeanList = changeAgreeSignMyTaskListBean.taskList;
                                super_recycler_view.setLoadingMore(false);
                                if (adapter != null) {
                                    adapter.setData(null);
                                }
                            } else {
                                // Later pages are appended here, because onMoreAsked compares this
                                // list's size with totalRecorder.
                                if (changeAgreeSignMyTaskListBean.taskList != null) {
                                    casTaskBeanList.addAll(changeAgreeSignMyTaskListBean.taskList);
                                }
                            }
                            // Only the new page is passed on; the adapter appends it, or is
                            // created from it on the first call.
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
     * The first call creates the adapter from the given list. Every later call appends to it.
     */
    private void setData(List<ChangeAgreeSignMyTaskListBean.CasTaskBean> list) {

        if (adapter == null) {

            (adapter = new BaseRecyclerViewAdapter<ChangeAgreeSignMyTaskListBean.CasTaskBean>(context, list, R.layout.item_cas_sign_my_task) {
                @Override
                public void convert(ViewHolder holder, ChangeAgreeSignMyTaskListBean.CasTaskBean changeAgreeSignThirdListBean) {
                    holder.setText(R.id.tv_name, changeAgreeSignThirdListBean.taskName + "");
                    holder.setText(R.id.tv_step_name, changeAgreeSignThirdListBean.taskStepName + "");
                    holder.setText(R.id.tv_project_name, "单位工程：" + changeAgreeSignThirdListBean.projectName);

                    // Only bqqaType 1, 2 and 3 set a label. Other values leave whatever text the
                    // recycled holder already had.
                    if ("1".equals(changeAgreeSignThirdListBean.bqqaType)) {
                        holder.setText(R.id.tv_status, "变更");
                    } else if ("2".equals(changeAgreeSignThirdListBean.bqqaType)) {
                        holder.setText(R.id.tv_status, "洽商");
                    } else if ("3".equals(changeAgreeSignThirdListBean.bqqaType)) {
                        holder.setText(R.id.tv_status, "签证");
                    }

                    // Both branches set visibility because holders are reused between rows.
                    if ("1".equals(changeAgreeSignThirdListBean.isSubtask)) {
                        holder.setVisible(R.id.tv_child, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.tv_child, View.GONE);
                    }

                    if ("2".equals(changeAgreeSignThirdListBean.type)) {
                        holder.setVisible(R.id.tv_type, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.tv_type, View.GONE);
                    }

                }
            })
                    .setOnItemClickListener(new OnItemClickListener<ChangeAgreeSignMyTaskListBean.CasTaskBean>() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, ChangeAgreeSignMyTaskListBean.CasTaskBean changeAgreeSignThirdListBean, int position) {

                            // bqqaItemId is (bqqaType - 1) * 2 + 1 when type is "1", else + 2. For
                            // example, bqqaType 2 with type 1 gives "3", and bqqaType 3 with type
                            // 2 gives "6". Any other bqqaType sends no bqqaItemId.
                            Intent intent=new Intent(context,ChangeAgreeSignTaskStepDetailActivity.class);
                            intent.putExtra("taskStepId",changeAgreeSignThirdListBean.taskStepId);
                            intent.putExtra("stepName",changeAgreeSignThirdListBean.taskStepName);
                            intent.putExtra("myTask",true);
                            if ("1".equals(changeAgreeSignThirdListBean.bqqaType)) {
                                if("1".equals(changeAgreeSignThirdListBean.type)){
                                    intent.putExtra("bqqaItemId",""+"1");
                                }else {
                                    intent.putExtra("bqqaItemId",""+"2");
                                }
                            } else if ("2".equals(changeAgreeSignThirdListBean.bqqaType)) {
                                if("1".equals(changeAgreeSignThirdListBean.type)){
                                    intent.putExtra("bqqaItemId",""+"3");
                                }else {
                                    intent.putExtra("bqqaItemId",""+"4");
                                }
                            } else if ("3".equals(changeAgreeSignThirdListBean.bqqaType)) {
                                if("1".equals(changeAgreeSignThirdListBean.type)){
                                    intent.putExtra("bqqaItemId",""+"5");
                                }else {
                                    intent.putExtra("bqqaItemId",""+"6");
                                }
                            }
                            startActivityForResult(intent,1);
                        }

                        @Override
                        public boolean onItemLongClick(ViewGroup parent, View view, ChangeAgreeSignMyTaskListBean.CasTaskBean changeAgreeSignThirdListBean, int position) {
                            return false;
                        }
                    });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the detail screen started from an item
        // click. The list reloads from page 1.
        if (requestCode==1&&resultCode==Activity.RESULT_OK){
            pageIndex=0;
            getData();
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The progress view is hidden at once because getData shows no load-more progress of its
        // own.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Example: with totalRecorder 45 and pageSize 20, pages 1 to 3 load 20 + 20 + 5 rows, and
        // then paging stops.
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

    public void refreshData() {
        // Setting pageIndex to 0 makes getData fetch page 1 and replace the list.
        pageIndex = 0;
        getData();
    }
}
