package com.mellania.ejianli.ui.dailymanager.workloadmanage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

public class CommissionWorkLoadManageFragment extends BaseFragment  implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener{


    private View view;
    private SuperRecyclerView super_recycler_view;
    private String project_group_id;
    private int pageIndex = 0;
    private int pageSize = 20;
    private List<WorkLoadListBean.WorkAmountBean> workeAmountList = new ArrayList<>();
    private BaseRecyclerViewAdapter<WorkLoadListBean.WorkAmountBean> adapter;
    private WorkLoadListBean workLoadListBean;
    private static final int DETAIL_UPDATE = 0X1;

    public static CommissionWorkLoadManageFragment newInstance() {
        return new CommissionWorkLoadManageFragment();
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_process_children,0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initDatas() {
        // The project group is read once when the view is built, with "" as the default when it is
        // unset.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id","");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        //下拉刷新
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,
                R.color.bg_red, R.color.bg_red,R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context,1));
        super_recycler_view.setRefreshListener(this);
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
        if (requestCode == DETAIL_UPDATE && resultCode == Activity.RESULT_OK ){
            getDatas();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so changes made in the screens opened from an item
        // appear on return.
        pageIndex = 0;
        getDatas();
    }

    private void getDatas() {
        // Pages are 1-based. Callers reset pageIndex to 0 so this increment requests page 1, and
        // any other value moves on to the next page.
        pageIndex++;
        // The full-page loading state is shown only while isFirst is set. It is cleared here, so
        // later loads skip it.
        if (isFirst){
        loadStart();
          isFirst = false;

        }

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        SpUtils instance = SpUtils.getInstance(context.getApplicationContext());
        String token = instance.get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBLWorkeAmountList, params, new RequestCallBack<String>() {
        @Override
        public void onStart() {
            super.onStart();

        }


        @Override
        public void onFailure(HttpException e, String s) {
            // A failure on page 1 switches to the full-page no-network state. A failure on a later
            // page only shows a toast and keeps the rows already loaded.
            if (pageIndex == 1) {
                loadNonet();
                UtilLog.e("tag", e + s.toString());
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            } else {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
            // Roll back so that the next attempt asks for the same page again instead of skipping
            // it.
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
                if (Integer.parseInt(errcode) == 200) {
                    workLoadListBean = JsonUtils.ToGson(msg, WorkLoadListBean.class);
                    // A response with totalRecorder 0 on page 1 empties the list, and setData still
                    // runs.
                    if (workLoadListBean.totalRecorder > 0){
                        // Page 1 replaces the list with the response's own list, and later pages
                        // append to it. The adapter receives the new list reference through
                        // setData.
                        if (pageIndex == 1) {
                            workeAmountList.clear();
                            workeAmountList = workLoadListBean.workeAmountList;
                            super_recycler_view.setLoadingMore(false);
                        }else {
                            if (workLoadListBean.workeAmountList != null) {
                                workeAmountList.addAll(workLoadListBean.workeAmountList);
                            }
                        }
                    } else if (pageIndex == 1) {
                        workeAmountList.clear();
                    }

                    setData();
                } else {
                    if (pageIndex == 1) {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }else {
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                    // A non-200 errcode is treated like a failed request, with the same page-1
                    // handling and the same rollback.
                    pageIndex--;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }));
    }



    private void setData() {
        // The adapter and its click listener are built once. Later calls only hand over the
        // current list.
        if (adapter == null){
            adapter = new BaseRecyclerViewAdapter<WorkLoadListBean.WorkAmountBean>(context,workeAmountList, R.layout.item_work_load) {
                @Override
                public void convert(ViewHolder holder, WorkLoadListBean.WorkAmountBean itemBean) {
                    // A type of "1" is an odd-job entry, and every other value is a workload
                    // entry.
                    if ("1".equals(itemBean.type)){
                        holder.setText(R.id.tv_type,"零工");
                    }else {
                        holder.setText(R.id.tv_type,"工作量");
                    }
                    holder.setVisible(R.id.tv_status,View.VISIBLE);
                    // Status 0 means editing, 1 or 2 means pending approval, and 4 means rejected.
                    if ("0".equals(itemBean.status)){
                        holder.setText(R.id.tv_status,"编辑中");
                        holder.setBackgroundColor(R.id.tv_status, Color.parseColor("#18B6BC"));
                    }else if ("1".equals(itemBean.status) || "2".equals(itemBean.status)){
                        holder.setText(R.id.tv_status,"待审批");
                        holder.setBackgroundColor(R.id.tv_status,Color.parseColor("#3887D4"));
                    }else if ("4".equals(itemBean.status)){
                        holder.setText(R.id.tv_status,"被驳回");
                        holder.setBackgroundColor(R.id.tv_status,Color.parseColor("#B93D38"));
                    }
                    holder.setText(R.id.tv_name,"申报人："+itemBean.applyUserName);
                    holder.setText(R.id.tv_time,"开始时间-结束时间："+ TimeTools.parseTime(itemBean.startTime,TimeTools.BAR_YMD) + "-"+TimeTools.parseTime(itemBean.endTime,TimeTools.BAR_YMD));
                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<WorkLoadListBean.WorkAmountBean>() {
                @Override
                public void onItemClick(ViewGroup parent, View itemView, WorkLoadListBean.WorkAmountBean itemBean, int position) {
                    Intent intent;
                    // Entries in editing always open the editor. Rejected entries open the editor
                    // only for the user who inserted or applied for them, and everything else
                    // opens the read-only detail.
                    if ("0".equals(itemBean.status)){
                        intent = new Intent(context, OddJobDeclarationActivity.class);
                    }else if ("4".equals(itemBean.status)){
                        if (Util.getLocalUserId(context).equals(itemBean.insertUserId) || Util.getLocalUserId(context).equals(itemBean.applyUserId)){
                             intent = new Intent(context,OddJobDeclarationActivity.class);
                        }else {
                             intent = new Intent(context,OddJobDeclarationDetailActivity.class);
                        }
                    }else {
                        intent = new Intent(context,OddJobDeclarationDetailActivity.class);
                    }
                    // Both screens receive the same workeAmountId and type extras.
                    intent.putExtra("workeAmountId",itemBean.workeAmountId);
                    intent.putExtra("type",itemBean.type);
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View itemView, WorkLoadListBean.WorkAmountBean itemBean, int position) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        }else {
            adapter.setData(workeAmountList);
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 0;
        getDatas();
    }


    @Override
    public void onRefresh() {
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // Hide the footer spinner up front, since no request is made once every row is loaded.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Load more only while fewer rows are held than the server total. For example, with
        // totalRecorder 45 and pageSize 20, pages 1 and 2 give 40 rows, so page 3 is requested,
        // and at 45 rows loading stops.
        if (workeAmountList.size() < workLoadListBean.totalRecorder){
            getDatas();
        }

    }
}
