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
 * Lists seals requested with seal_type 1, 20 per page, with pull-to-refresh and load-more. A
 * change saved in GeneralAddSignatureActivity reloads the list from page 1.
 */
public class GeneralSignatureActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private static final int UPDATE_DATA = 1;
    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<GetSealsBean.MsgBean.SealsBean> adapter;
    private int pageIndex = 0;
    private int pageSize = 20;
    private GetSealsBean.MsgBean sealBean;
    private List<GetSealsBean.MsgBean.SealsBean> sealBeanList = new ArrayList<GetSealsBean.MsgBean.SealsBean>();
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    /**
     * pageIndex is advanced before the request, so it always names the page being fetched. Callers
     * that want page 1 reset it to 0 first.
     */
    private void getData() {
        pageIndex = pageIndex + 1;
        // The full-screen loading state is shown only for the very first request. Refreshes and
        // load-more rely on the list's own indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        SpUtils spUtils = SpUtils.getInstance(context.getApplicationContext());
        params.addHeader("Authorization", spUtils.get("token", null));
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("seal_type", "1");
        addXUtilThread(http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getGeneralSeals, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        if (pageIndex == 1) {
                            loadNonet();
                            UtilLog.e("tag", msg.toString());
                            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                        // Undo the advance so the next retry or load-more asks for the same page
                        // again.
                        pageIndex = pageIndex - 1;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                    	loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            if (Integer.parseInt(errcode) == 200) {
                                sealBean = JsonUtils.ToGson(msg,
                                        GetSealsBean.MsgBean.class);
                                if (sealBean.totalRecorder > 0) {
                                    // Page 1 replaces the list object. The adapter sees the new
                                    // list because setData always hands it over afterwards.
                                    if (pageIndex == 1) {
                                        sealBeanList.clear();
                                        sealBeanList = sealBean.seals;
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
                            } else {
                                if (pageIndex == 1) {
                                    loadNonet();
                                    ToastUtils.shortgmsg(context, msg);
                                } else {
                                    ToastUtils.shortgmsg(context, "请求失败" + msg);
                                }
                                // Same rollback as in onFailure, here for a response whose errcode
                                // is not 200.
                                pageIndex = pageIndex - 1;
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
        pageIndex = 0;
        getData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getData();
    }

    /**
     * RESULT_OK is always returned, so the caller can refresh whenever this screen closes.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    /**
     * Ask for another page only while fewer items are held than the server's total. For example,
     * with totalRecorder 45 and two pages of 20 loaded, page 3 is requested; at 45 items nothing
     * more is fetched.
     */
    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (sealBeanList.size() < sealBean.totalRecorder) {
            getData();
        }
    }

    /**
     * The adapter is built once; later loads only swap its data.
     */
    private void setData() {
        if (adapter == null) {
            (adapter = new BaseRecyclerViewAdapter<GetSealsBean.MsgBean.SealsBean>(context, sealBeanList, R.layout.sign_cq_seal) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, GetSealsBean.MsgBean.SealsBean item) {
                    holder.setText(R.id.tv_name, "印章名称：" + item.seal_name);
                    holder.setText(R.id.tv_time, "上传时间：" + TimeTools.parseTime(item.insert_time + "", TimeTools.BAR_YMD));
                    holder.setImageUrl(context, R.id.iv_icon, R.drawable.isloading, item.seal_mime);
                }
            }).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                    Intent intent = new Intent(activity, GeneralAddSignatureActivity.class);
                    // The clicked seal is passed on for editing. position indexes sealBeanList,
                    // which is the list the adapter was given.
                    intent.putExtra("seal", (Serializable) sealBeanList.get(position));
                    startActivityForResult(intent, UPDATE_DATA);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object o, int id) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(sealBeanList);
        }

        // The add action is offered only while no seal is listed; resource 0 is passed when items
        // exist.
        if (Util.isListNotNull(sealBeanList)) {
            setRight1ResouceId(0);
        } else {
            setRight1ResouceId(R.drawable.add_change_task);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        startActivityForResult(new Intent(activity, GeneralAddSignatureActivity.class), UPDATE_DATA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any change saved on the add/edit screen reloads the list from page 1.
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            pageIndex = 0;
            getData();
        }
    }
}
