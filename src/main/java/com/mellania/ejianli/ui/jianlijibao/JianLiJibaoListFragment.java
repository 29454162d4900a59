package com.mellania.ejianli.ui.jianlijibao;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.JianliJIBaoListResponse;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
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
 * Lists urgent reports for the status passed in the "status" argument. Pages come from the server,
 * and the list can be pulled to refresh or loaded further on scroll.
 */
public class JianLiJibaoListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private static final int ADD_REPORT_CODE = 100;
    private View mView;

    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<JianliJIBaoListResponse.ReportsBean> mAdapter;
    private int pageSize = 20;
    private ArrayList<JianliJIBaoListResponse.ReportsBean> mData = new ArrayList<>();
    private int pageIndex;//当前页码
    private int totalRecorder;
    private String mProjectgroupId;
    private String token;
    private String mType;
    private String mCurrentUserId;

    @Override
    public View initView() {
        mView = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        bindView();
        bindlistener();
        intiData();

        return mView;
    }

    private void intiData() {
        // These are read once when the view is built. A missing key gives null, and that null is
        // sent as it is.
        mProjectgroupId = SpUtils.getInstance(context).get("project_group_id", null);
        token = SpUtils.getInstance(context).get("token", null);
        mCurrentUserId = SpUtils.getInstance(context).get("user_id", null);
        Bundle arguments = getArguments();
        // The argument is sent unchanged as the status query parameter. getArguments must not be
        // null here.
        mType = arguments.getString("status");
        getData();
    }

    private void bindView() {
        super_recycler_view = (SuperRecyclerView) mView.findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BaseRecyclerViewAdapter<JianliJIBaoListResponse.ReportsBean>(context, mData, R.layout.item_jianlijibao) {
            @Override
            public void convert(ViewHolder holder, JianliJIBaoListResponse.ReportsBean bean) {
                String title = bean.title;
                holder.setText(R.id.tv_title,title == null?"":title);
                int status = bean.status;
                // Status 2 shows finishTime as the send time and status 1 shows insertTime as the
                // creation time. Any other status sets no time text.
                if (status==2){
                    holder.setText(R.id.tv_time,"发送时间："+TimeTools.parseTimeYMDHMS(bean.finishTime));
                }else if (status==1){
                    holder.setText(R.id.tv_time,"创建时间："+TimeTools.parseTimeYMDHMS(bean.insertTime));
                }
                String typeName = bean.typeName;

                holder.setText(R.id.tv_type_name,typeName != null?"类型："+typeName:"类型：");

                TextView view = (TextView) holder.getView(R.id.tv_status);
                // syncStatus is compared as a string, and only "2" shows the red sync-failed
                // badge. The else branch hides the badge again on a reused row.
                if (TextUtils.equals(bean.syncStatus,"2")){
                    view.setText("同步失败");
                    view.setBackgroundColor(Color.parseColor("#e13f2c"));
                    view.setVisibility(View.VISIBLE);
                }else{
                    view.setVisibility(View.GONE);
                }

            }
        };
        super_recycler_view.setAdapter(mAdapter);
    }

    private void bindlistener() {
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        super_recycler_view.addOnItemTouchListener(
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Opens the report editor with its id and status; the result comes back
                        // under ADD_REPORT_CODE.
                        String supervisionUrgentReportId = mData.get(position).supervisionUrgentReportId;
                        int status = mData.get(position).status;
                        Intent intent = new Intent(context, AddJianLiJibaoActivity.class);
                        intent.putExtra("reportId",supervisionUrgentReportId);
                        intent.putExtra("status",status);
                        startActivityForResult(intent,ADD_REPORT_CODE);
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                        String insertUser = mData.get(position).insertUser;
                        //只有当前用户是创建者并且状态为1时才能删除
                        int status = mData.get(position).status;
                        if (TextUtils.equals(insertUser,mCurrentUserId)&&status==1){
                            Util.showDialog(getActivity(), "是否删除急报?", "取消", "确定", null,
                                    new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The position taken at long-press is used again when
                                            // the dialog is confirmed and when the delete
                                            // succeeds; the row is not looked up by id.
                                            String supervisionUrgentReportId = mData.get(position).supervisionUrgentReportId;
                                            delReport(supervisionUrgentReportId,position);
                                        }
                                    });
                        }
                    }
                })
        );
    }

    private void delReport(String supervisionUrgentReportId, final int position) {
        HttpUtils xUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");

        String url = ConstantUtils.supervisionUrgentReportdelete;
        // The report id travels as a query string parameter of the DELETE request, not in a body.
        params.addQueryStringParameter("supervisionUrgentReportId",supervisionUrgentReportId);
        final Dialog dialog = Util.createProgressDialog(context,"正在提交");
        dialog.show();

        addXUtilThread(xUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The row is removed by that position, and then the host activity is asked
                        // to refresh its tab counts. The cast requires the host to be
                        // JianLiJibaoListActivity.
                        mData.remove(position);
                        mAdapter.notifyDataSetChanged();
                        if (getActivity()!=null){
                            ((JianLiJibaoListActivity)getActivity()).getTabNum();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Set to 0 rather than 1 because getData adds one first. The request goes out as page 1,
        // which also clears mData when it succeeds.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // The library's own load-more spinner is hidden at once; loadStart in getData shows the
        // loading state instead.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Paging stops once the rows held reach the server total. With totalRecorder 45 and
        // pageSize 20, pages 1 to 3 load, and then 45 < 45 is false.
        if (mData.size() < totalRecorder) {
            getData();
        }
    }

    public void getData(){
        // getData raises pageIndex before it sends, so pageIndex holds the page last asked for.
        // After two pages it is 2, and the next call asks for page 3.
        pageIndex++;
        loadStart();
        String supervisionUrgentReportlist = ConstantUtils.supervisionUrgentReportlist;
        HttpUtils xutils = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId",mProjectgroupId);
        params.addQueryStringParameter("status",""+mType);
        params.addQueryStringParameter("pageIndex",""+pageIndex);
        params.addQueryStringParameter("pageSize",""+pageSize);
        xutils.send(HttpRequest.HttpMethod.GET,supervisionUrgentReportlist,params,new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode is compared as the string "200". Any other code, or a JSON
                            // error, shows the no-data state and leaves the rows already in mData
                            // as they are.
                            if (errcode.equals("200")){
                                loadSuccess();
                                // The msg field holds the payload as a string that is parsed again
                                // into the response type. Its totalRecorder bounds further paging
                                // in onMoreAsked.
                                JianliJIBaoListResponse jianliJIBaoListResponse = JsonUtils.ToGson(msg, JianliJIBaoListResponse.class);
                                totalRecorder = jianliJIBaoListResponse.totalRecorder;
                                List<JianliJIBaoListResponse.ReportsBean> reports = jianliJIBaoListResponse.reports;

                                //先清空数据源
                                if (pageIndex==1){
                                    mData.clear();
                                }
                                //然后加载数据
                                mData.addAll(reports);
                                mAdapter.notifyDataSetChanged();
                            }else{
                                loadNoData();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadNoData();
                        }
                    }
                }
        );
    }

    /**
     * Public reload, the same as pull-to-refresh: it restarts at page 1 and clears the list on
     * success.
     */
    public void updata(){
        pageIndex=0;
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        updata();
    }
}
