package com.mellania.ejianli.ui.newhostory.jljb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.JianLiJibaoSyncListResponse;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.dailymanager.jianlireport.AddJianliQuarterlyReportActivity;
import com.mellania.ejianli.ui.jianlijibao.AddJianLiJibaoActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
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
 * Shows one page-by-page list of report sync records for module 112 or 113, filtered by the
 * "status" argument ("1" or "10").
 */
public class JianLijIBaoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private SuperRecyclerView mSuperRecyclerView;
    private String mStatus;
    private View view;
    private String project_group_id;
    BaseRecyclerViewAdapter<JianLiJibaoSyncListResponse.ListBean> adapter = null;

    private List<JianLiJibaoSyncListResponse.ListBean> mData = new ArrayList<>();
    private int totalRecorder;
    /**
     * This is 0 only between startGetData() and getData(). getData() increments it before sending,
     * so the first request asks for page 1.
     */
    private int pageIndex;
    /**
     * Must be set through setmodule() before initData() runs. The adapter, the click handler and
     * the request URL all branch on 112 or 113 only.
     */
    private int mModuleId;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        findView();
        initListener();
        return view;
    }

    private void findView() {
        mSuperRecyclerView = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);

    }

    @Override
    public void initData() {
        super.initData();
        // The hosting code must supply arguments, or getArguments() returns null and this line
        // throws.
        mStatus = getArguments().getString("status");
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mSuperRecyclerView.setLayoutManager(layoutManager);
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));

        adapter = new BaseRecyclerViewAdapter<JianLiJibaoSyncListResponse.ListBean>(context, mData, R.layout.item_sync_jianlijibao) {
            @Override
            public void convert(ViewHolder holder, JianLiJibaoSyncListResponse.ListBean bean) {
                String finishTime = bean.finishTime;
                String fail_cause = bean.failCause;
                if (!TextUtils.isEmpty(finishTime)) {
                    String time = TimeTools.parseTimeYMDHM(String.valueOf(finishTime));
                    time = time != null ? "发送时间：" + time : "发送时间：";
                    holder.setText(R.id.tv_item_time, time);

                }
                String typeName = bean.typeName;
                String title = bean.title;
                // Module 112 fills the type and name fields. Module 113 reuses them for the
                // creator and unit name and puts the title in tv_item_content.
                if (mModuleId == 112) {
                    typeName = typeName != null ? "类型:" + typeName : "类型:";
                    holder.setText(R.id.tv_item_type, typeName);
                    title = title != null ? title + "" : " ";
                    holder.setText(R.id.tv_item_name, title);
                } else if (mModuleId == 113) {
                    TextView view = holder.getView(R.id.tv_item_content);
                    view.setVisibility(View.VISIBLE);
                    view.setText(title == null ? "" : title);
                    JianLiJibaoSyncListResponse.UserBean insertUserInfo = bean.insertUserInfo;
                    holder.setText(R.id.tv_item_name, insertUserInfo != null ? insertUserInfo.unitName + "" : " ");

                    holder.setText(R.id.tv_item_type, insertUserInfo != null ? "创建人:" + insertUserInfo.userName : "创建人:");
                }
                holder.setVisible(R.id.img_check, View.GONE);

                // This is true only when mStatus is "10", because the "2" check can never change
                // the result. So only the unsynced list shows status badges.
                if (!TextUtils.equals(mStatus, "2") && TextUtils.equals(mStatus, "10")) {

                    setStatus(bean, holder);
                }


                // The listener is attached again on every bind, so a recycled row shows the fail
                // cause of the item it currently holds.
                holder.setOnClickListener(R.id.ll_status, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.showTextDialog(JianLijIBaoFragment.this.context, "未同步原因", fail_cause == null ? "" : fail_cause);


                    }
                });


            }
        };
        mSuperRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                Intent intent = null;
                if (mModuleId == 112) {
                    intent = new Intent(getActivity(), AddJianLiJibaoActivity.class);
                    // The position indexes mData, which is the same list the adapter was built on.
                    intent.putExtra("reportId", mData.get(position).supervisionUrgentReportId);

                } else if (mModuleId == 113) {
                    //季报
                    intent = new Intent(getActivity(), AddJianliQuarterlyReportActivity.class);
                    intent.putExtra("reportId", mData.get(position).supervisionQuarterReportId);
                    intent.putExtra("projectGroupId", project_group_id);
                    intent.putExtra("editable", false);
                }
                // Neither module branch runs for a module id other than 112 or 113, so intent is
                // still null here.
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        startGetData();
    }

    private void setStatus(JianLiJibaoSyncListResponse.ListBean bean, ViewHolder holder) {
        TextView viewById = holder.getView(R.id.tv_status);
        // Status 2 is failed, 0 is not synced and 3 is syncing. Only a failure shows img_status.
        // Any other value leaves the badge as it was, so a recycled row keeps the previous text
        // and colour.
        if (bean.status == 2) {
            {
                viewById.setText("同步失败");
                viewById.setBackgroundColor(Color.parseColor("#e13f2c"));
                holder.setVisible(R.id.img_status, View.VISIBLE);

            }
        } else if (bean.status == 0) {
            viewById.setText("未同步");
            viewById.setBackgroundColor(Color.parseColor("#909090"));
            holder.setVisible(R.id.img_status, View.GONE);

        } else if (bean.status == 3) {
            viewById.setText("同步中");
            viewById.setBackgroundColor(Color.parseColor("#00aeef"));
            holder.setVisible(R.id.img_status, View.GONE);

        }
    }


    public void getData() {
        pageIndex++;
        // The full-screen loading state is shown only for the fragment's first request. Later
        // refreshes rely on the list's own spinners.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        String token = SpUtils.getInstance(context).get("token", null);
        //1进入同步列表，10进入未同步列表
        String url = "";

        if (mModuleId == 112) {
            url = ConstantUtils.supervisionUrgentReportssynclist;

        } else if (mModuleId == 113) {
            url = ConstantUtils.supervisionUrgentReportgetSyncSqrs;

        }

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // If no group id was stored, the "" + concatenation sends the literal text "null".
        params.addQueryStringParameter("projectGroupId", "" + project_group_id);
        params.addQueryStringParameter("status", mStatus);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        // Pages are 20 rows. onMoreAsked stops paging by comparing mData.size() with
        // totalRecorder, not by counting pages.
        params.addQueryStringParameter("pageSize", "20");
        String finalUrl = url;
        HttpHandler<String> send = httpUtils.send(HttpRequest.HttpMethod.GET, finalUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");
                loadNonet();
                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    loadSuccess();
                    // errcode is compared as a string. getString returns a string even when the
                    // JSON value is a number.
                    if (errcode.equals("200")) {
                        JianLiJibaoSyncListResponse jianLiJibaoSyncListResponse = JsonUtils.ToGson(msg, JianLiJibaoSyncListResponse.class);

                        totalRecorder = jianLiJibaoSyncListResponse.totalRecorder;
                        List<JianLiJibaoSyncListResponse.ListBean> list = jianLiJibaoSyncListResponse.list;
                        // A refresh that returns no rows clears the rows already shown.
                        // Page 1 replaces the list and later pages append to it. This is why
                        // startGetData() resets pageIndex.
                        if (pageIndex == 1) {
                            mData.clear();

                        }
                        if (list != null && list.size() > 0) {
                            mData.addAll(list);
                        }
                        adapter.notifyDataSetChanged();


                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg + "");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(send);

    }

    private void initListener() {

        mSuperRecyclerView.setRefreshListener(this);
        mSuperRecyclerView.setOnMoreListener(this);


        mSuperRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


            }

            @Override
            public void onLongClick(View view, int position) {


            }
        }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        startGetData();
    }

    public void setmodule(int modudle_id) {
        mModuleId = modudle_id;
    }

    @Override
    public void onRefresh() {
        // This also refreshes the tab counts in the host. The cast assumes the host is always
        // JianliJiBaoActivity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            JianliJiBaoActivity jianliJiBaoActivity = (JianliJiBaoActivity) getActivity();
            jianliJiBaoActivity.getSyncStatus();

        }
        startGetData();
    }

    /**
     * Resets paging so the next response is page 1, which clears mData before adding the new rows.
     */
    public void startGetData() {
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Hides the built-in "more" spinner before deciding whether to load, so it never stays
        // visible when nothing is left to fetch.
        mSuperRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        // When totalRecorder is 0, or every row is loaded, no further request is made.
        if (mData.size() < totalRecorder) {
            getData();
        }
    }
}
