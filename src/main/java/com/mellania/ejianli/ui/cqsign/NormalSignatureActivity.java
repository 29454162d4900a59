package com.mellania.ejianli.ui.cqsign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of type-1 seals with pull to refresh and load more. A tap opens a seal for editing,
 * and the right button adds one when none exist.
 */
public class NormalSignatureActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    /**
     * Last page requested. getData increments it before sending, so 0 means the next request
     * fetches page 1.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private GetSealsBean.MsgBean sealBean;
    private List<GetSealsBean.MsgBean.SealsBean> sealBeanList = new ArrayList<>();
    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<GetSealsBean.MsgBean.SealsBean> adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        setBaseTitle("个人执业章");
        bindViews();
        getData();
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color
                .bg_red, R.color.bg_red);
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private boolean isFirst = true;

    private void getData() {
        // Example: after a refresh resets this to 0, the request goes out with pageIndex=1.
        pageIndex = pageIndex + 1;
        // The full loading view is shown only for the first request. Refreshes and later pages use
        // their own indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils mHttpUtils = new HttpUtils();
        RequestParams params2 = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params2.addHeader("Authorization", token);
        params2.addQueryStringParameter("pageIndex", "" + pageIndex);
        params2.addQueryStringParameter("pageSize", "" + pageSize);
        params2.addQueryStringParameter("seal_type", "1");
        addXUtilThread(mHttpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.normalGetSeals, params2, new
                RequestCallBack<String>() {
                    @Override public void onStart() {
                        super.onStart();
                    }

                    @Override public void onFailure(HttpException error, String msg) {
                        // A failed first page replaces the screen with the no-network view. Later
                        // pages keep the shown items and only toast.
                        if (pageIndex == 1) {
                            loadNonet();
                            UtilLog.e("tag", msg.toString());
                            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                        // Undoing the increment makes the next retry or load-more ask for the same
                        // page. Example: a failed page 3 leaves pageIndex at 2.
                        pageIndex = pageIndex - 1;
                    }

                    @Override public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            if (Integer.parseInt(errcode) == 200) {
                                sealBean = JsonUtils.ToGson(msg, GetSealsBean.MsgBean.class);
                                if (sealBean.totalRecorder > 0) {
                                    // Page 1 takes the server's list object as the new list
                                    // instead of copying into it. Later pages append to that
                                    // object, and setData hands the new reference to the adapter.
                                    if (pageIndex == 1) {
                                        sealBeanList.clear();
                                        sealBeanList = sealBean.seals;
                                        // Stops the load-more indicator once a fresh first page
                                        // has arrived.
                                        super_recycler_view.setLoadingMore(false);
                                    } else {
                                        if (sealBean.seals != null) {
                                            sealBeanList.addAll(sealBean.seals);
                                        }
                                    }
                                } else if (pageIndex == 1) {
                                    sealBeanList.clear();
                                }
                                setData();
                            } else if (pageIndex == 1) {
                                loadNonet();
                                ToastUtils.shortgmsg(context, msg);
                                // Same rollback as on failure, so a reload asks for page 1 again.
                                pageIndex = pageIndex - 1;
                            } else {
                                ToastUtils.shortgmsg(context, "请求失败" + msg);
                                pageIndex = pageIndex - 1;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override public void onReloadClick() {
        super.onReloadClick();
        // Resetting to 0 makes getData fetch page 1.
        pageIndex = 0;
        getData();
    }

    @Override public void onRefresh() {
        // Pull to refresh restarts at page 1. The list is replaced by that page, or emptied when
        // it reports no records.
        pageIndex = 0;
        getData();
    }

    @Override public void onBackPressed() {
        // Setting RESULT_OK before finishing means the caller always receives an OK result when
        // leaving via back.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The library's own more-progress view is hidden, since this screen shows no footer
        // spinner.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // More pages are requested only while fewer seals are held than the total from the last
        // successful response.
        if (sealBeanList.size() < sealBean.totalRecorder) {
            getData();
        }
    }


    private void setData() {
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<GetSealsBean.MsgBean.SealsBean>(context, sealBeanList, R.layout
                    .sign_cq_seal) {
                @Override public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, GetSealsBean.MsgBean.SealsBean item) {
                    holder.setText(R.id.tv_name, "印章名称：" + item.seal_name);
                    // insert_time is turned into a string and formatted with the BAR_YMD pattern.
                    holder.setText(R.id.tv_time, "上传时间：" + TimeTools.parseTime(item.insert_time + "", TimeTools
                            .BAR_YMD));
                    holder.setImageUrl(NormalSignatureActivity.this.context, R.id.iv_icon, R.drawable.isloading, item.seal_mime);
                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override public void onItemClick(ViewGroup vg, View v, Object item, int pos) {
                    Intent intent = new Intent(activity,NormalAddSignatureActivity.class);
                    // The seal at the tapped position is passed for editing. The cast requires
                    // SealsBean to be Serializable, or it throws.
                    intent.putExtra("seal",(Serializable)sealBeanList.get(pos));
                    startActivityForResult(intent,UPDATE_DATA);
                }

                @Override public boolean onItemLongClick(ViewGroup vg, View v, Object item, int pos) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(sealBeanList);
        }
        // The add icon shows only while no seal is loaded, so adding is offered only on an empty
        // list.
        if (Util.isListNotNull(sealBeanList)) {
            setRight1ResouceId(0);
        } else {
            setRight1ResouceId(R.drawable.add_change_task);
        }

    }

    /**
     * Request code shared by the edit-on-tap and add-button launches, so both trigger the reload
     * below.
     */
    private static final int UPDATE_DATA = 1;

    @Override public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(activity, NormalAddSignatureActivity.class);
        startActivityForResult(intent, UPDATE_DATA);
    }


    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the add or edit screen restarts paging at page 1 so changes show up.
        if (requestCode == UPDATE_DATA) {
            if (resultCode == RESULT_OK) {
                pageIndex = 0;
                getData();
            }
        }
    }
}
