package com.mellania.ejianli.ui.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.ContractsDetailMainActivity;
import com.mellania.ejianli.ui.contract.entity.HtBaseInfoListEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the contracts of the unit passed in as "be_viewed_unit_id", fifteen per page, with
 * pull-to-refresh and load-more.
 */
public class OtherContractsActivity extends BaseActivity {


    private XListView xlv;
    /**
     * Tells the shared callback which gesture to finish: 0 for the first load, 1 for refresh, 2
     * for load more.
     */
    private int net_state = 0;
    private int pageIndex =  1;
    private int pageSize = 15;
    private MyCallBack callBack;
    /**
     * Accumulates every page loaded so far. A refresh empties it and load more appends to it.
     */
    List<HtBaseInfoListEntity.MsgBean.ContractListsBean> datas = new ArrayList<>();

    private Adapter adapter;
    private String project_group_id;
    private String be_viewed_unit_id;
    private String unit_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.contracts_activity);
        setBaseTitle("合同管理");

        // Defaults to null when no project group has been stored.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        be_viewed_unit_id = getIntent().getStringExtra("be_viewed_unit_id");
        unit_name = getIntent().getStringExtra("unit_name");
        bindView();
        setListener();
        net();

    }

    private void setListener() {
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                net_state = 1;
                pageIndex = 1;
                net();
            }

            @Override
            public void onLoadMore() {
                net_state = 2;
                // Advanced before the request, so the request asks for the next page.
                pageIndex++;
                net();
            }
        });
    }

    private void bindView() {
        xlv = (XListView) findViewById(R.id.xlv);
    }

    private void net() {
        loadStart();
        // Built once and reused for every page. It reads net_state when the response arrives, not
        // when the request is sent.
        if (callBack == null)
            callBack = new MyCallBack<HtBaseInfoListEntity>() {
                @Override
                public void onMySucess(HtBaseInfoListEntity result) {
                    loadSuccess();
                    if (net_state == 1) {
                        xlv.stopRefresh();
                        // Cleared once page 1 arrives, so it replaces the old rows instead of
                        // being appended to them.
                        datas.clear();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                    else if (net_state == 2) {
                        xlv.stopLoadMore();
                    }
                    // With zero records the no-data state is shown and load more is turned off.
                    if (result.getMsg().getTotalRecorder() > 0) {
                        initData(result);
                    }
                    else {
                        loadNoData();
                        xlv.setPullLoadEnable(false);
                    }

                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    if (net_state == 1)
                        xlv.stopRefresh();
                    else {
                        xlv.stopLoadMore();
                    }
                    loadNonet();
                }
            };
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("be_viewed_unit_id",be_viewed_unit_id);
        ContractNet.INSTANCE.getHtBaseInfoList(params, callBack, context,false);
    }

    private void initData(HtBaseInfoListEntity result) {
        // Load more stays enabled until the last page has arrived. For example, on page 3 of 3 it
        // is turned off.
        if (result.getMsg().getCurPage() == result.getMsg().getTotalPage()) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }

        datas.addAll(result.getMsg().getContractLists());
        // The adapter is only created once the first non-empty page arrives. Later pages only need
        // a refresh of the view.
        if (adapter == null) {
            adapter = new Adapter();
            xlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    class Adapter extends MyBaseAdapter {

        @Override
        public View getContenView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so the views are looked up only once
            // per row.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_contracts_activity, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_id.setText("编号："+ datas.get(i).getContract_number());
            holder.tv_name.setText(datas.get(i).getContract_name());
            holder.tv_state.setText(datas.get(i).getItem_name());
            // When StringUtil.isHideData accepts the value, it is shown unformatted. Otherwise it
            // is formatted with TimeTools.ZI_YMD.
            if (StringUtil.isHideData(datas.get(i).getConfirm_time()))
            holder.tv_time.setText("签订合同时间："+datas.get(i).getConfirm_time());
            else
            holder.tv_time.setText("签订合同时间："+ TimeTools.parseTime(String.valueOf(datas.get(i).getConfirm_time()),TimeTools.ZI_YMD));



            // Set again on every bind, because a recycled row must open the contract at its
            // current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int contract_id = datas.get(i).getContract_id();
                    int base_info_id =datas.get(i).getBase_info_id();
                    Intent intent = new Intent(context, ContractsDetailMainActivity.class);
                    intent.putExtra("contract_id", contract_id);
                    intent.putExtra("base_info_id",base_info_id);
                    intent.putExtra("hideShare", true);
                    startActivity(intent);

                }
            });
            return view;
        }

        @Override
        public int getNum() {
            return datas.size();
        }

        class ViewHolder {
            private android.widget.TextView tv_name, tv_state,tv_id,tv_time;

            public ViewHolder(View view) {
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_state = (TextView) view.findViewById(R.id.tv_state);
                tv_id = (TextView)view.findViewById(R.id.tv_id);
                tv_time = (TextView)view.findViewById(R.id.tv_time);
            }
        }
    }
}
