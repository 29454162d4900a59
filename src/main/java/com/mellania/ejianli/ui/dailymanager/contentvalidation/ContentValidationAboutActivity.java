package com.mellania.ejianli.ui.dailymanager.contentvalidation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.addresslist.AddMeet;
import com.mellania.ejianli.bean.ContentValidationListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.mellania.utils.ToastUtils;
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
 * Lists content validations for the project group saved in SpUtils and lets the user tick several
 * rows. The ticked ids go to AddMeet, and if AddMeet returns RESULT_OK this screen also finishes
 * with RESULT_OK.
 */
public class ContentValidationAboutActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private SuperRecyclerView super_recycler_view;
    /**
     * Holds the last page requested. getDatas increments it before sending, so 0 means nothing is
     * loaded yet and the first request asks for page 1. Failure paths decrement it so the same
     * page is asked for again.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Only the first load and a reload show the full-screen loading state. Refresh and load-more
     * do not.
     */
    private boolean isFirst = true;

    private static final int UPDATE_DATA = 1;
    private ContentValidationListBean contentValidationListBean;
    private List<ContentValidationListBean.ContentValidationBean> contentValidationBeanList = new ArrayList<>();
    private DeviceAdapter deviceAdapter;
    private String project_group_id;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();
        setBaseTitle("设计内容验证");
        setRight1Text("确定");
        // Data is loaded once here. Returning to this screen does not reload it.
        getDatas();
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // This is a multi-select toggle that redraws only the tapped row. The
                        // position indexes contentValidationBeanList directly, so the adapter must
                        // always read that same list.
                        contentValidationBeanList.get(position).isSelect = !contentValidationBeanList.get(position).isSelect;
                        deviceAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                })
        );
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // If the list is empty, the button does nothing and shows no toast.
        if (Util.isListNotNull(contentValidationBeanList)){
            // ArrayList implements Serializable, which the cast in putExtra relies on. Ids keep
            // the list's order.
            List ids = new ArrayList<>();
            for (int i = 0; i < contentValidationBeanList.size(); i++) {
                if (contentValidationBeanList.get(i).isSelect){
                    ids.add(contentValidationBeanList.get(i).plan_design_content_validation_id);
                }
            }
            if (Util.isListNotNull(ids)){
                Intent intent = new Intent(context, AddMeet.class);
                intent.putExtra("projectid", project_group_id);
                intent.putExtra("meeting_belong", "0");
                intent.putExtra("from", "design");
                intent.putExtra("ids", (Serializable) ids);
                // Request code 1 is the one checked in onActivityResult.
                startActivityForResult(intent, UPDATE_DATA);
            }else {
                ToastUtils.show("请选择设计内容");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled AddMeet leaves this screen open with its ticks kept.
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK){
            setResult(RESULT_OK,getIntent());
            finish();
        }
    }

    private void getDatas() {
        // The page number is bumped before the request is sent. Every failure path below undoes
        // it.
        pageIndex = pageIndex + 1;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // A missing token or group id is sent as null. The project_group_id field, which defaults
        // to "", is used only for the AddMeet extra.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroup_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", projectGroup_id);
        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        requestParams.addQueryStringParameter("type","1");
        requestParams.addQueryStringParameter("status","0");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getContentValidations,
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // If page 1 fails, the whole screen shows the no-network state. A later
                        // page only shows a toast, so rows already loaded stay visible.
                        if (pageIndex == 1) {
                            loadNonet();
                            UtilLog.e("tag", s.toString());
                            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                        pageIndex--;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            // errcode arrives as a string. A non-numeric value throws
                            // NumberFormatException, which the JSONException handler does not
                            // catch.
                            if (Integer.parseInt(errcode) == 200) {
                                contentValidationListBean = JsonUtils.ToGson(msg, ContentValidationListBean.class);
                                // totalRecorder is the server's total across all pages. When it is
                                // zero, the empty state is shown and the list is left as it was.
                                if (contentValidationListBean.totalRecorder > 0) {//数据有内容
                                    if (pageIndex == 1) {
                                        // Page 1 replaces the list with the response's list and a
                                        // new adapter. Pulling to refresh therefore drops every
                                        // tick.
                                        contentValidationBeanList.clear();
                                        contentValidationBeanList = contentValidationListBean.contentValidations;
                                        deviceAdapter = new DeviceAdapter();
                                        super_recycler_view.setAdapter(deviceAdapter);
                                        super_recycler_view.setLoadingMore(false);// 设置可以加载更多
                                    } else {
                                        // Later pages are appended, and pageIndex keeps its
                                        // increment.
                                        if (contentValidationListBean.contentValidations != null) {
                                            contentValidationBeanList.addAll(contentValidationListBean.contentValidations);
                                        }
                                        deviceAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    loadNoData();
                                }
                            } else {
                                if (pageIndex == 1) {
                                    loadNonet();
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
                                } else {
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败" + msg);
                                }
                                pageIndex--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Shows the loading state again and restarts from page 1.
        isFirst = true;
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 without the loading overlay.
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        //界面总item小于服务器总item,获取数据
        if (contentValidationBeanList.size() < contentValidationListBean.totalRecorder) {
            // Example: with pageSize 20 and totalRecorder 45, pages 2 and 3 are fetched at 20 and
            // 40 rows. At 45 rows nothing more is asked for.
            getDatas();
        }
    }

    /**
     * In this list tv_price holds the design-stage label, not a price.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_price;
        public TextView tv_title;
        public TextView tv_time;
        public ImageView iv_select;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_content_validation, parent, false);
            return new LocalViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            ContentValidationListBean.ContentValidationBean contentValidationBean = contentValidationBeanList.get(position);
            // Only types "1", "2" and "3" set a label. Any other value leaves the text a recycled
            // holder last showed.
            if ("1".equals(contentValidationBean.type)){
                holder.tv_price.setText("【方案设计】");
            }else if ("2".equals(contentValidationBean.type)){
                holder.tv_price.setText("【初步设计】");
            }else if ("3".equals(contentValidationBean.type)){
                holder.tv_price.setText("【施工图设计】");
            }
            holder.iv_select.setVisibility(View.VISIBLE);
            // The tick is read from the bean, so it survives scrolling and view recycling.
            if (contentValidationBean.isSelect){
                holder.iv_select.setSelected(true);
            }else {
                holder.iv_select.setSelected(false);
            }
            holder.tv_title.setText(contentValidationBean.title);
            // The timestamp shown depends on status: -1 uses insert_time, 1 uses create_time, and
            // 2 or 3 use examine_time. Other statuses set no time.
            if ("-1".equals(contentValidationBean.status)){
                holder.tv_time.setText(TimeTools.parseTime(contentValidationBean.insert_time,TimeTools.ZI_YMD_HM));
            }else if ("1".equals(contentValidationBean.status)){
                holder.tv_time.setText(TimeTools.parseTime(contentValidationBean.create_time,TimeTools.ZI_YMD_HM));
            }else if ("2".equals(contentValidationBean.status) || "3".equals(contentValidationBean.status)){
                holder.tv_time.setText(TimeTools.parseTime(contentValidationBean.examine_time,TimeTools.ZI_YMD_HM));
            }
        }

        @Override
        public int getItemCount() {
            return contentValidationBeanList.size();
        }
    }
}
