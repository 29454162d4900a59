package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.TenderingPretrials;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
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
 * 类描述：预审关联
 */
public class PrequalificationActivity extends BaseActivity {

    private SuperRecyclerView srv_prequalification;
    /**
     * Holds every page loaded so far. Page 1 replaces it and later pages append to it. The current
     * choice lives in each Tender's is_selected flag.
     */
    private List<TenderingPretrials.Tender> tenderings = new ArrayList<>();


    /**
     * The most recent page response. Its totalPage and curPage decide whether onMoreAsked fetches
     * another page.
     */
    private TenderingPretrials tenderingPretrials;
    private InformAdapter informAdapter;


    /**
     * Pages are numbered from 1. A refresh resets this to 1, and loading more increments it before
     * the request.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_prequalification);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        // Clicks allow only one selection, so at most one tender is returned. It is still sent as
        // a list under "tenders", with RESULT_OK on the starting intent. With nothing selected, a
        // toast is shown and the screen stays open.
        List<TenderingPretrials.Tender>tenders=new ArrayList<>();
        for (TenderingPretrials.Tender tender:tenderings){
            if (tender.is_selected){
                tenders.add(tender);
            }
        }
        if (tenders.size()>0){
            Intent intent = getIntent();
            intent.putExtra("tenders", (Serializable) tenders);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            ToastUtils.shortgmsg(context, "请选择预审关联类型");
        }


    }

    /**
     * GET request with the stored token as the Authorization header and pageIndex/pageSize as
     * query parameters. The response's "msg" field is itself JSON, parsed into TenderingPretrials.
     */
    private void getData() {
        String getTenderingPretrials= ConstantUtils.getTenderingPretrials;
        HttpUtils httpUtils =new HttpUtils();

        RequestParams requestParams =new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", ""));
        requestParams.addQueryStringParameter("pageIndex","" + pageIndex);
        requestParams.addQueryStringParameter("pageSize","" + pageSize);
        httpUtils.send(HttpRequest.HttpMethod.GET, getTenderingPretrials,requestParams,new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // Refresh and load-more indicators are stopped before parsing, so they clear even
                // when parsing throws.
                srv_prequalification.setRefreshing(false);
                srv_prequalification.setLoadingMore(false);
                srv_prequalification.getMoreProgressView().setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)){

                        tenderingPretrials =JsonUtils.ToGson(msg,TenderingPretrials.class);
                        // An empty page shows the no-data state on page 1. On later pages it only
                        // shows a toast and keeps the rows already loaded.
                        if (tenderingPretrials !=null&&tenderingPretrials.tenderings.size()>0){
                            if (pageIndex == 1) {

                                // Page 1 takes the response list and a new adapter is set,
                                // dropping any earlier pages and selections.
                                tenderings=tenderingPretrials.tenderings;

                                informAdapter=new InformAdapter();
                                srv_prequalification.setAdapter(informAdapter);
                            }else {
                                tenderings.addAll(tenderingPretrials.tenderings);
                                informAdapter.notifyDataSetChanged();
                            }
                        }else{
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                ToastUtils.shortgmsg(context, "没有更多数据");
                            }
                        }
                    }else {
                        // Any errcode other than "200" shows the no-network state, whatever the
                        // page.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        loadNonet();
                    }

                } catch (JSONException e) {
                    // A malformed response is only logged, and the list keeps its current
                    // contents.
                    e.printStackTrace();
                }


            }
            @Override
            public void onFailure(HttpException e, String s) {
                srv_prequalification.setRefreshing(false);
                srv_prequalification.setLoadingMore(false);
                srv_prequalification.getMoreProgressView().setVisibility(View.GONE);
                // A failure on page 1 shows the no-network state. On later pages it only shows a
                // toast and keeps loaded rows.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    pageIndex--;
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
            }

        });

    }

    private void initData() {
        setBaseTitle("预审关联");
        setRight1Text("确定");

        srv_prequalification.setLayoutManager(new LinearLayoutManager(context));
        srv_prequalification.getSwipeToRefresh().setColorSchemeResources(
                R.color.bg_blue, R.color.bg_blue, R.color.bg_blue,
                R.color.bg_blue);

        // RecyclerView的切割
        srv_prequalification.addItemDecoration(
                new DividerItemDecoration(
                        context,
                        1));
    }

    private void bindListener() {
        srv_prequalification.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {

                // Single selection: the clicked row becomes selected and every other row is
                // cleared.
                for (int j = 0; j < tenderings.size(); j++) {
                    if (j == i) {
                        tenderings.get(j).is_selected = true;
                    } else {

                        tenderings.get(j).is_selected = false;
                    }

                }
                // The adapter is null until the first non-empty page arrives.
                if (informAdapter != null) {
                    informAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onLongClick(View view, int i) {

            }
        }));

        srv_prequalification.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }
        });
        srv_prequalification.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int i, int i1, int i2) {

                // Another page is requested only while the last response reports more pages.
                // Otherwise the load-more progress is hidden.
                if (tenderingPretrials != null && tenderingPretrials.totalPage > tenderingPretrials.curPage) {
                    pageIndex++;
                    getData();
                } else {

                    srv_prequalification.setRefreshing(false);
                    srv_prequalification.setLoadingMore(false);
                    srv_prequalification.getMoreProgressView().setVisibility(View.GONE);
                }

            }
        });
    }

    private void bindViews() {
        srv_prequalification = (SuperRecyclerView) findViewById(R.id.srv_prequalification);
    }

    private void fetchIntent() {

    }
    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_content;

        public TextView tv_unit_name;

        public ImageView iv_unit_selected;

        public LocalViewHolder(View itemView) {
            super(itemView);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            tv_unit_name = (TextView) itemView.findViewById(R.id.tv_unit_name);
            iv_unit_selected = (ImageView) itemView
                    .findViewById(R.id.iv_unit_selected);
        }

    }
    class InformAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View root = layoutInflater.inflate(R.layout.item_winning_bid_unit,
                    parent, false);
            return new LocalViewHolder(root);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            if (tenderings.get(position).is_selected) {
                holder.iv_unit_selected.setSelected(true);
            } else {
                holder.iv_unit_selected.setSelected(false);
            }
            holder.tv_unit_name.setText(tenderings.get(position).title);

        }

        @Override
        public int getItemCount() {
            return tenderings.size();
        }
    }

}
