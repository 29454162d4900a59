package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignTaskListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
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
 * Shows one page-by-page list of tasks for a single bqqaType and status, 20 rows per request. It
 * supports pull-to-refresh, load-more, and opening a task's detail screen.
 */
public class ChangeAgreementSignChildrenFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private static final int UPDATE_DATA = 1;
    private View view;
    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<ChangeAgreeSignTaskListBean.CasTaskBean> adapter;
    private String token;
    private String bqqaType;
    private String status;
    private int pageIndex;
    private int pageSize = 20;
    private List<ChangeAgreeSignTaskListBean.CasTaskBean> casTaskBeanList;
    private ChangeAgreeSignTaskListBean changeAgreeSignTaskListBean;

    /**
     * Both values are read back in onAttach, so the fragment has to be built here rather than with
     * a bare constructor.
     */
    public static ChangeAgreementSignChildrenFragment newInstance(String bqqaType, String status) {
        ChangeAgreementSignChildrenFragment fragment = new ChangeAgreementSignChildrenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putString("bqqaType", bqqaType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are only present when created through newInstance.
        Bundle arguments = getArguments();
        bqqaType = arguments.getString("bqqaType");
        status = arguments.getString("status");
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
    }

    /**
     * Every caller that wants the first page sets pageIndex to 0 first, because it is incremented
     * before the request. On failure it is decremented again, so the same page is asked for next
     * time. For example, if page 3 fails, pageIndex returns to 2 and the next load-more requests 3
     * again.
     */
    private void getData() {
        token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getBqqaTaskList;
        pageIndex++;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", Util.getCurProjectGroupId(context));
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("bqqaType", bqqaType);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        HttpUtils httpUtils = new HttpUtils();

        // The full-screen loading state is shown only for the first request of this fragment.
        // Later refreshes rely on the list's own indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String content) {
                Log.e("getQHPatrolThirdLists", content);
                // A failed first page swaps in the no-network view. A failed later page only shows
                // a toast, so rows already on screen stay.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.e("tag", result.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        changeAgreeSignTaskListBean = JsonUtils.ToGson(msg, ChangeAgreeSignTaskListBean.class);
                        // A totalRecorder of 0 shows the empty view, and neither the list nor the
                        // adapter is touched.
                        if (changeAgreeSignTaskListBean.totalRecorder > 0) {
                            loadSuccess();

                            // Page 1 replaces the tracked list and empties the adapter before
                            // setData appends to it. Without this, a refresh would stack the new
                            // first page under the old rows.
                            if (pageIndex == 1) {
                                casTaskBeanList = changeAgreeSignTaskListBean.taskList;
                                // Clears any pending load-more state left from a previous scroll.
                                super_recycler_view.setLoadingMore(false);
                                if (adapter != null) {
                                    adapter.setData(null);
                                }
                            } else {
                                if (changeAgreeSignTaskListBean.taskList != null) {
                                    casTaskBeanList.addAll(changeAgreeSignTaskListBean.taskList);
                                }
                            }

                            setData(changeAgreeSignTaskListBean.taskList);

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
     * The first call builds the adapter around this page and attaches it. Every later call appends
     * to the existing adapter.
     */
    private void setData(List<ChangeAgreeSignTaskListBean.CasTaskBean> data) {
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<ChangeAgreeSignTaskListBean.CasTaskBean>(context, data, R.layout.item_cas_sign_task) {
                @Override
                public void convert(ViewHolder holder, final ChangeAgreeSignTaskListBean.CasTaskBean bean) {

                    holder.setText(R.id.tv_company, "发起公司：" + bean.insertUnitName);
                    holder.setText(R.id.tv_name, bean.name + "");
                    holder.setText(R.id.tv_time, "预计完成时间：" + TimeTools.parseTime(bean.expectFinishTime, TimeTools.DOT_YMD));

                    // Type "1" hides the status label. Any other value, including null, shows it.
                    if ("1".equals(bean.type)) {
                        holder.setVisible(R.id.tv_status, View.GONE);
                    } else {
                        holder.setVisible(R.id.tv_status, View.VISIBLE);
                    }

                }

            };

            adapter.setOnItemClickListener(new OnItemClickListener<ChangeAgreeSignTaskListBean.CasTaskBean>() {

                @Override
                public void onItemClick(ViewGroup parent, View view,
                                        ChangeAgreeSignTaskListBean.CasTaskBean t, int position) {
                    Intent intent = new Intent(context, ChangeAgreeSignTaskDetailActivity.class);
                    intent.putExtra("bqqaTaskId", t.bqqaTaskId);
                    intent.putExtra("insertUnitName", t.insertUnitName);
                    intent.putExtra("name", t.name);
                    intent.putExtra("expectFinishTime", t.expectFinishTime);
                    // Request code 1 is matched in onActivityResult, which reloads from page 1
                    // when the detail screen returns RESULT_OK.
                    startActivityForResult(intent, UPDATE_DATA);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view,
                                               final ChangeAgreeSignTaskListBean.CasTaskBean t, int position) {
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
        if (requestCode == UPDATE_DATA && resultCode == Activity.RESULT_OK) {
            pageIndex = 0;
            getData();
        }
    }


    private void delete(int id) {
        String url = ConstantUtils.deletePatrolThird;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        HttpUtils httpUtils = new HttpUtils();

        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String content) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.e("tag", result.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "删除成功", true);
                    } else {
                        ToastUtils.imgmsg(context, "删除失败", false);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public void onRefresh() {
        pageIndex = 0;
        getData();
    }

    /**
     * Reads casTaskBeanList and changeAgreeSignTaskListBean, so it depends on a first page having
     * loaded. A next page is requested only while fewer rows are held than the server's total. For
     * example, with a total of 45 and 40 loaded, page 3 is fetched; at 45 nothing more is asked.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Hidden here so the load-more spinner does not stay up when no further request is made.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (casTaskBeanList.size() < changeAgreeSignTaskListBean.totalRecorder) {
            getData();
        }

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 0;
        getData();
    }


    /**
     * Reloads from page 1 every time the fragment resumes, so the list reflects changes made on
     * other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 0;
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Lets the owner force a reload from the first page.
     */
    public void refreshData() {
        pageIndex = 0;
        getData();
    }

}
