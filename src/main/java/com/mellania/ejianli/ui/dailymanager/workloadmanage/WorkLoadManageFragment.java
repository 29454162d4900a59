package com.mellania.ejianli.ui.dailymanager.workloadmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.WorkLoadListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance lists the declarations of one status, which newInstance supplies.
 */
public class WorkLoadManageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private static final int DETAIL_UPDATE = 1;
    private String project_group_id;
    private View view;
    private SuperRecyclerView super_recycler_view;
    /**
     * This holds the last page requested. getDatas adds 1 before sending, so resetting to 0 makes
     * the next request page 1.
     */
    private int pageIndex = 0;//第几页
    private int pageSize = 20;//一页显示多少条
    private List<WorkLoadListBean.WorkAmountBean> workeAmountList = new ArrayList<>();
    private BaseRecyclerViewAdapter<WorkLoadListBean.WorkAmountBean> adapter;
    private WorkLoadListBean workLoadListBean;
    private String status;

    public WorkLoadManageFragment() {
    }

    public static WorkLoadManageFragment newInstance(String status) {
        WorkLoadManageFragment fragment = new WorkLoadManageFragment();
        Bundle args = new Bundle();
        // The status travels in the arguments and is read back in onCreate, so it is available
        // again when the fragment is recreated.
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {
        this.view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();
        return this.view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            status = arguments.getString("status");
        }
    }

    private void initDatas() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);

        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        //上下拉的监听
        super_recycler_view.setRefreshListener(this);

        //上滑加载更多的监听
        super_recycler_view.setOnMoreListener(this);
    }


    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }


    private void bindListener() {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DETAIL_UPDATE && resultCode == Activity.RESULT_OK) {
            getDatas();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1.
        pageIndex = 0;
        getDatas();
    }

    private void getDatas() {
        pageIndex += 1;
        // isFirst makes loadStart run only on the very first request, not on refreshes or paging.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils utils = new HttpUtils();
        String url = ConstantUtils.getWorkeAmountList;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("projectGroupId", project_group_id);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("status", status);


        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A first-page failure shows the no-network state. Later pages only show a toast.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", error + msg.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Rolling back means the next attempt retries the same page. For example, if page
                // 3 fails the index returns to 2, so the next request asks for 3 again.
                pageIndex -= 1;
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(info.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", info.result);
                    if (Integer.parseInt(errcode) == 200) {

                        WorkLoadManageFragment.this.workLoadListBean = JsonUtils.ToGson(msg, WorkLoadListBean.class);
                        // A totalRecorder of 0 empties the list whichever page was asked for.
                        if (workLoadListBean.totalRecorder > 0) {
                            if (pageIndex == 1) {
                                workeAmountList.clear();
                                // Page 1 replaces the list object with the server's list, while
                                // later pages append to the current one.
                                workeAmountList = workLoadListBean.workeAmountList;
                                // Loading-more is switched off on page 1 so paging can start over.
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (workLoadListBean.workeAmountList != null) {
                                    workeAmountList.addAll(workLoadListBean.workeAmountList);
                                }
                            }
                        } else {
                            workeAmountList.clear();
                        }
                        setData();

                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        // The page is rolled back on a non-200 code, the same as on a network
                        // failure.
                        pageIndex -= 1;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    /**
     * 展示数据
     */
    private void setData() {
        // The adapter is built once. After that it is given the current list reference, which
        // matters because page 1 swaps in a new list object.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<WorkLoadListBean.WorkAmountBean>(context, workeAmountList, R.layout.item_work_load) {
                @Override
                public void convert(ViewHolder holder, WorkLoadListBean.WorkAmountBean m) {
                    // Type "1" shows as 零工. Every other value, including null, shows as 工作量.
                    if ("1".equals(m.type))
                        holder.setText(R.id.tv_type, "零工");
                    else
                        holder.setText(R.id.tv_type, "工作量");
                    holder.setText(R.id.tv_name, "申报人：" + m.applyUserName);
                    holder.setText(R.id.tv_time, "开始时间-结束时间：" + TimeTools.parseTime(m.startTime, TimeTools.BAR_YMD) + "-" + TimeTools.parseTime(m.endTime, TimeTools.BAR_YMD));
                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<WorkLoadListBean.WorkAmountBean>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, WorkLoadListBean.WorkAmountBean m, int position) {
                    Intent intent;
                    // Status "0" (editing) always opens the editable form. Status "4" (rejected)
                    // opens it only for the creator or the applicant. Everyone else sees the
                    // read-only detail.
                    if ("0".equals(m.status)) {
                        intent = new Intent(context, OddJobDeclarationActivity.class);
                    } else if ("4".equals(m.status)) {
                        if (Util.getLocalUserId(context).equals(m.insertUserId) || Util.getLocalUserId(context).equals(m.applyUserId)) {
                            intent = new Intent(context, OddJobDeclarationActivity.class);
                        } else {
                            intent = new Intent(context, OddJobDeclarationDetailActivity.class);

                        }
                    } else {
                        intent = new Intent(context, OddJobDeclarationDetailActivity.class);
                    }
                    intent.putExtra("workeAmountId", m.workeAmountId);
                    // The type is passed through so the opened screen knows which kind of
                    // declaration it is.
                    intent.putExtra("type", m.type);
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, WorkLoadListBean.WorkAmountBean o, int position) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);

        } else {
            adapter.setData(workeAmountList);
        }


    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Resetting to 0 makes getDatas request page 1.
        this.pageIndex = 0;
        getDatas();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh restarts at page 1.
        this.pageIndex = 0;
        getDatas();
    }


    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // The next page is requested only while fewer rows are loaded than totalRecorder. For
        // example, 40 of 45 requests another page, while 45 of 45 requests nothing.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (workeAmountList.size() < workLoadListBean.totalRecorder) {
            getDatas();
        }
    }


}
