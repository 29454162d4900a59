package com.mellania.ejianli.ui.dailymanager.designreview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mellania.R;
import com.mellania.ejianli.bean.ReviewResponseEntity;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.dailymanager.designreview.adapter.DesignReviewListAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设计图审批列表
 */

public class DesignReviewListFragment extends BaseFragment {
    private View view;
    private XListView slv_schedule_task;
    /**
     * Status code "1" to "4" from the parent tab. It is sent as the "status" query and passed to
     * the adapter and detail page.
     */
    private String mStatus;
    /**
     * Overwritten in initView from the "all" argument, so the initial 0 applies only before that.
     */
    private int mPageType = 0;// 0：我的， 1：全部
    private int mTotalPage;
    /**
     * Pages start at 1; refresh resets to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private boolean loadMore = false;
    private String token;
    private String project_group_id;
    private List<ReviewResponseEntity.CostsBean> mCosts;

    @Override
    public View initView() {
        Bundle bundle = getArguments();
        mStatus = bundle.getString("type");
        String ALL = bundle.getString("all");
        // Throws if "all" is missing or not numeric.
        mPageType = Integer.valueOf(ALL);
        view = createViewLoad(R.layout.fragment_design_reviewlist, 0,
                R.id.slv_schedule_task);
        bindView();

        bindListener();

        iniData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches on every resume, so returning from the create or detail page reloads the list.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void iniData() {
        token = SpUtils.getInstance(context).get("token", "");
        project_group_id = SpUtils.getInstance(getActivity()).getString("project_group_id", "");

    }

    private void getData() {

        String url = ConstantUtils.getDesignReviews;
        HttpUtils httpUtils = new HttpUtils();
        // A very short cache expiry keeps repeated loads from reusing a stale GET response.
        httpUtils.configDefaultHttpCacheExpiry(5L);
        httpUtils.configCurrentHttpCacheExpiry(5L);
        RequestParams requestParams = new RequestParams();

        requestParams.addHeader("Authorization", token);

        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addQueryStringParameter("type", mPageType + "");
        requestParams.addQueryStringParameter("status", mStatus);
        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                String result = responseInfo.result;
                UtilLog.e("tag", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {

                        // On success, msg holds the JSON payload rather than display text.
                        ReviewResponseEntity reviewresponseentity = JsonUtils.ToGson(msg, ReviewResponseEntity.class);
                        // The first page replaces mCosts; later pages are appended to it.
                        List<ReviewResponseEntity.CostsBean> costs = reviewresponseentity.costs;
                        if (pageIndex > 1 && mCosts != null && costs != null) {
                            mCosts.addAll(costs);
                        } else {
                            mCosts = costs;
                        }
                        mTotalPage = reviewresponseentity.totalPage;

                        if (mCosts != null && mCosts.size() > 0) {

                            // 1. 创建适配器
                            DesignReviewListAdapter adapter = new DesignReviewListAdapter(getActivity());
                            adapter.setData(mCosts);
                            adapter.setType(mStatus);

                            // 2. 给listview设置适配器
                            int firstVisible = slv_schedule_task.getFirstVisiblePosition();
                            slv_schedule_task.setAdapter(adapter);
                            slv_schedule_task.stopRefresh();
                            if (pageIndex > 1) {
                                slv_schedule_task.stopLoadMore();
                                slv_schedule_task.setSelection(firstVisible);
                            }
                        } else {
                            loadNoData();// 数据为空
                        }
                    } else {
                        loadNonet();// 网络错误
                    }

                    // Runs after both success and error codes, but not after a JSON parse failure.
                    isShowMore();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();// 网络错误
            }
        });
    }

    private void bindListener() {
        slv_schedule_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView puts a header at position 0, so data rows start at 1 (hence position -
                // 1). Position size + 1 is the footer row.
                if (position == 0) {
                    slv_schedule_task.stopRefresh();

                } else if (position == mCosts.size() + 1) {
                    loadMore = true;
                    getData();
                } else {
                    // Guards against clicks before any data has loaded.
                    if (mCosts != null && mCosts.size() != 0) {
                        String reviewid = mCosts.get(position - 1).plan_design_design_review_id;
                        Intent intent = new Intent(getActivity(), ExamineAndApproveDetailActivity.class);
                        intent.putExtra("type", mStatus);
                        intent.putExtra("reviewid", reviewid);
                        startActivity(intent);
                    }
                }



            }
        });
        slv_schedule_task.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // mCosts is null until the first successful load with data.
                if (mCosts != null && pageIndex < mTotalPage) {
                    pageIndex = pageIndex + 1;

                    getData();
                } else {
                    slv_schedule_task.stopLoadMore();
                    slv_schedule_task.setPullLoadFinish();
                }


            }
        });
    }

    private void bindView() {
        slv_schedule_task = (XListView) view.findViewById(R.id.slv_schedule_task);

    }
    /**
     * Only stores the value; it takes effect on the next getData.
     */
    public void setType(int type) {

        mPageType = type;
    }

    /**
     * Changes the scope and fetches again immediately.
     */
    public void setPageType(int pageType) {

        mPageType = pageType;
        getData();
    }


    private void isShowMore(){

        // Load-more is turned off only when the current page equals totalPage. For example,
        // pageIndex 3 with totalPage 3 turns it off; pageIndex 2 with totalPage 3 leaves it on.
        if (pageIndex == mTotalPage) {
            slv_schedule_task.setPullLoadEnable(false);
        } else {
            slv_schedule_task.setPullLoadEnable(true);
        }
    }
}
