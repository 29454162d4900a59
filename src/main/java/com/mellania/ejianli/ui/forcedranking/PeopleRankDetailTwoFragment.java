package com.mellania.ejianli.ui.forcedranking;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.BrowseRecordListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of one user's browse records within the stored project group. Rows are appended page
 * by page.
 */
public class PeopleRankDetailTwoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private String user_id;
    private SuperRecyclerView super_recycler_view;
    /**
     * Holds the page last requested. It starts at 0 so the first getDatas asks for page 1, and it
     * steps back when a request fails.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    private BaseRecyclerViewAdapter<BrowseRecordListBean.BrowseRecordBean> adapter;

    private BrowseRecordListBean browseRecordListBean;

    public static PeopleRankDetailTwoFragment newInstance(String user_id) {
        PeopleRankDetailTwoFragment fragment = new PeopleRankDetailTwoFragment();
        Bundle args = new Bundle();
        args.putString("user_id", user_id);
        fragment.setArguments(args);
        return fragment;
    }

    private void getIntent() {
        if (getArguments() != null) {
            user_id = getArguments().getString("user_id");
        }
    }

    View view;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        getIntent();
        initDatas();
        return view;
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        getDatas();
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }


    private void bindListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Starts again from page 1, and the next successful page builds a new adapter.
        pageIndex = 0;
        adapter = null;
        getDatas();
    }


    /**
     * 获取网络数据
     */
    public void getDatas() {
        // Incremented before the request is built; each failure path below must decrement it so a
        // retry asks for the same page.
        pageIndex++;

        String url = ConstantUtils.getBrowseRecord;

        String token = SpUtils.getInstance(context).get("token", null);

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);

        // Sent as the raw stored string, empty when unset. This differs from the integral list,
        // which sends a JSON list under project_group_ids.
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).get("project_group_id",""));
        // Both null and empty values leave out the user filter.
        if(!TextUtils.isEmpty(user_id)){
            params.addQueryStringParameter("user_id", user_id);
        }

        HttpUtils httpUtils = new HttpUtils();
        // isFirst is cleared so the full-screen loading state appears only for the first request.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("getQHPatrolThirdLists", s);
                // A failed first page shows the no-network view, and pageIndex returns to 0 so
                // onReloadClick asks for page 1. Later pages keep the list and only toast.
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
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        browseRecordListBean = JsonUtils.ToGson(msg, BrowseRecordListBean.class);
                        // A zero total shows the empty state without stepping pageIndex back.
                        if (browseRecordListBean.totalRecorder > 0) {
                            loadSuccess();
                            if (pageIndex == 1) {
                                super_recycler_view.setLoadingMore(false);
                            }
                            setData(browseRecordListBean.browseRecords);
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

    private void setData(List<BrowseRecordListBean.BrowseRecordBean> dataList) {
        // The first page creates the adapter around the received list. Later pages are added to
        // it.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<BrowseRecordListBean.BrowseRecordBean>(context, dataList, R.layout.item_textview_16sp) {
                @Override
                public void convert(ViewHolder holder, BrowseRecordListBean.BrowseRecordBean bean) {
                    // Each row shows the formatted insert time, three spaces, then 浏览 + module
                    // name + 模块. A null module_name prints as "null".
                    holder.setText(R.id.tv_text_name,""+ TimeTools.parseTimeYMDHM(bean.insert_time) +"   浏览"+bean.module_name+"模块");
                }
            };
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.addData(dataList);
            adapter.notifyDataSetChanged();
        }
    }
}
