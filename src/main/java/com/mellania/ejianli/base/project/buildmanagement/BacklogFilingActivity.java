package com.mellania.ejianli.base.project.buildmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.base.project.buildmanagement.Adapter.RecordOfBuildingaterialsAdapter;
import com.mellania.ejianli.bean.entity.MatManFilingListEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through the filings of the stored project group, 20 at a time. Tapping a row opens
 * AddBuildingMaterialActivity for that filing.
 */
public class BacklogFilingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {


    private SuperRecyclerView super_recycler_view;
    private RecordOfBuildingaterialsAdapter mAdapter;
    private String mProjectgroupId;
    private String token;
    /**
     * Starts at 0. getData increments before each request, so pages sent are 1-based.
     */
    private int pageIndex;
    private int pageSize = 20;
    private int totalRecorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.base_recyeclerview);
        intiView();
        initData();
        initListener();
    }

    private void initListener() {
        //下拉刷新
        super_recycler_view.setRefreshListener(this);
        //上拉加载
        super_recycler_view.setOnMoreListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(BacklogFilingActivity.this, AddBuildingMaterialActivity.class);
                // position indexes the adapter's own list. The row's status is passed on as the
                // "type" extra.
                intent.putExtra("filing_id", mAdapter.getmData().get(position).filing_id);
                intent.putExtra("type", mAdapter.getmData().get(position).status);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    private void initData() {
        mProjectgroupId = SpUtils.getInstance(context).get("project_group_id", null);
        token = SpUtils.getInstance(context).get("token", null);

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new RecordOfBuildingaterialsAdapter();
        mAdapter.setType(1);
        super_recycler_view.setAdapter(mAdapter);
        getData();
    }

    private void intiView() {
        setBaseTitle("建材备案");
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);

    }

    @Override
    public void onRefresh() {
        LogUtils.e("eeeee", "onRefresh");
        // Reset to 0 so that getData's increment requests page 1 again.
        pageIndex = 0;
        getData();
    }


    private void getData() {
        // Each call moves to the next page before the request is sent.
        pageIndex++;
        loadStart();
        String getBLMatManFilingList = ConstantUtils.getBLMatManFilingList;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams("UTF-8");
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", mProjectgroupId);
        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, getBLMatManFilingList, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        loadSuccess();
                        MatManFilingListEntity matManFilingListEntity = JsonUtils.ToGson(msg, MatManFilingListEntity.class);
                        // The server's total count. onMoreAsked uses it to stop asking for pages.
                        totalRecorder = matManFilingListEntity.totalRecorder;
                        List<MatManFilingListEntity.FilingListBean> content = matManFilingListEntity.filingList;
                        mAdapter.setData(content);
                    } else {
                        // Any errcode other than "200" shows the no-data state.
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadNoData();
                }
            }
        });
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        List<MatManFilingListEntity.FilingListBean> data = mAdapter.getmData();
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Ask for more only while fewer rows are held than the total. For example, 40 held of 45
        // requests page 3.
        if (data.size() < totalRecorder) {
            getData();
        }
    }
}
