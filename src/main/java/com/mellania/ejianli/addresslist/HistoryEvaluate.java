package com.mellania.ejianli.addresslist;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.HistoryEvaluateInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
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
 * 类的功能描述: 历史评价
 */
public class HistoryEvaluate extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView super_recycler_view;
    private String otheruserid;
    private int pageIndex = 0;
    private int pageSize = 20;
    private HistoryEvaluateInfo historyEvaluateInfo;
    private List<HistoryEvaluateInfo.AppraisalsEntity> appraisalsEntities = new ArrayList<>();
    private boolean isFirst = true;
    private BaseRecyclerViewAdapter<HistoryEvaluateInfo.AppraisalsEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        // The intent is read before getData runs, so otheruserid is set before the query
        // parameters are built.
        fetchIntent();
        bindViews();
        bindListener();
        setBaseTitle("历史评价");
        getData();
    }


    private void fetchIntent() {
        otheruserid = getIntent().getStringExtra("otheruserid");
    }


    private void bindListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void getData() {
        // pageIndex is 1-based and is raised before the request, so the first call asks for page
        // 1. Every failure path lowers it again, so the next attempt asks for the same page.
        pageIndex++;
        if(isFirst){
            loadStart();
            isFirst=false;
        }
        String url = ConstantUtils.getHistoryEvaluate;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("user_id", otheruserid);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only a first-page failure replaces the screen with the no-network view. Later
                // pages keep what is already loaded and only show a toast.
                if(pageIndex==1){
                    loadNonet();
                    UtilLog.e("tag",s.toString());
                    Toast.makeText(context,"请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                }else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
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
                    UtilLog.e("tag",responseInfo.result);

                    if (Integer.parseInt(errcode) == 200) {
                        historyEvaluateInfo = JsonUtils.ToGson(msg, HistoryEvaluateInfo.class);
                        // When totalRecorder is 0 the held list is left unchanged. setData still
                        // runs, so the adapter is still created.
                        if (historyEvaluateInfo.totalRecorder > 0) {
                            if (pageIndex == 1) {
                                appraisalsEntities.clear();

                                // On page 1 the old list is emptied and then replaced by the
                                // response's list. Later pages are appended to the held list.
                                appraisalsEntities=historyEvaluateInfo.appraisals;
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (historyEvaluateInfo.appraisals != null) {
                                    appraisalsEntities.addAll(historyEvaluateInfo.appraisals);
                                }
                            }
                        }
                        setData();
                    } else {
                        // A server error on page 1 shows the no-network view with the server's
                        // message. On later pages only a toast is shown.
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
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
        addXUtilThread(httpHandler);

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();

        // isFirst is reset as well, so the reload shows the full-screen loading state again.
        pageIndex = 0;
        isFirst=true;
        getData();

    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes getData request page 1 and replace the list. isFirst stays false,
        // so the full-screen loading state is not shown during a pull-to-refresh.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // More pages are requested only while fewer entries are held than totalRecorder. For
        // example, with totalRecorder 45 and pageSize 20, pages 2 and 3 are fetched, and then
        // loading stops at 45. historyEvaluateInfo is only set by a successful response.
        if (appraisalsEntities.size() < historyEvaluateInfo.totalRecorder) {
            getData();
        }
    }

    private void setData() {
        // The adapter is created once, with the first list. Later calls pass it the current list,
        // which is needed because page 1 replaces the list reference.
        if (adapter == null) {
            adapter=new BaseRecyclerViewAdapter<HistoryEvaluateInfo.AppraisalsEntity>(context,appraisalsEntities,R.layout.item_history_evaluate) {
                @Override
                public void convert(ViewHolder holder, HistoryEvaluateInfo.AppraisalsEntity appraisalsEntity) {
                    //评价人姓名
                    holder.setText(R.id.tv_name,appraisalsEntity.appraiser_name);
                    //被评价单位名
                    holder.setText(R.id.tv_unit_name,appraisalsEntity.appraised_unit_name);
                    //职务
                    holder.setText(R.id.tv_title,appraisalsEntity.appraiser_title);
                    //评价星级图片
                    int appraise_star=appraisalsEntity.appraise_star;
                    // appraise_star is an int, so each range matches exactly one value. The number
                    // of employee_start2 images equals that value: 0 uses none, 3 uses three and 5
                    // uses all five. A value below 0 or above 5 matches no branch, and the row
                    // keeps the images from its previous binding.
                    if(appraise_star<1&&appraise_star>=0){
                        holder.setImageResource(R.id.iv_start1,R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start2,R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start3,R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start4,R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start5,R.drawable.employee_start1);
                    }else if(appraise_star<2&&appraise_star>=1){
                        holder.setImageResource(R.id.iv_start1,R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start2,R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start3,R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start4,R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start5,R.drawable.employee_start1);
                    }else if(appraise_star<3&&appraise_star>=2){
                        holder.setImageResource(R.id.iv_start1,R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start2,R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start3,R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start4,R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start5,R.drawable.employee_start1);
                    }else if(appraise_star<4&&appraise_star>=3){
                        holder.setImageResource(R.id.iv_start1,R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start2,R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start3,R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start4,R.drawable.employee_start1);
                        holder.setImageResource(R.id.iv_start5,R.drawable.employee_start1);
                    }else if(appraise_star<5&&appraise_star>=4){
                        holder.setImageResource(R.id.iv_start1,R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start2,R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start3,R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start4,R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start5,R.drawable.employee_start1);
                    }else if(appraise_star==5){
                        holder.setImageResource(R.id.iv_start1,R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start2,R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start3,R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start4,R.drawable.employee_start2);
                        holder.setImageResource(R.id.iv_start5,R.drawable.employee_start2);
                    }
                    //分数
                    holder.setText(R.id.tv_number,appraisalsEntity.appraise_star+"分");
                    //评论内容
                    holder.setText(R.id.tv_content,appraisalsEntity.appraise_content);
                    //时间
                    holder.setText(R.id.tv_time,TimeTools.parseTime(appraisalsEntity.appraise_time,TimeTools.BAR_YMD_HM));
                    //评价工程名
                    holder.setText(R.id.tv_project_name,appraisalsEntity.project_group_name);
                }
            };
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(appraisalsEntities);
        }

    }
}
