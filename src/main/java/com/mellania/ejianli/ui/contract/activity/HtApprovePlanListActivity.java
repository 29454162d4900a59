package com.mellania.ejianli.ui.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.listener.CallBackString;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.adapter.HtApprovePlanAdapter;
import com.mellania.ejianli.ui.contract.entity.HtApprovePlanListEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.contract.view.MenuContractsPop;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：合同中各个关联时间节点选择
 */
public class HtApprovePlanListActivity extends BaseActivity {

    private SearchView sv;
    private XListView xlv;
    private TextView tv_submit;
    /**
     * Read from the intent, defaulting to 0. Values 0 to 3 pick the title, and only 3 shows the
     * search box.
     */
    private int pay_type = 0;
    private String contract_id = "";
    private String approve_id;
    private TextView tv_money;


    private int net_state = 0;
    private int pageIndex = 1;
    private int pageSize = 15;
    List<HtApprovePlanListEntity.Msg.PlanList> datas = new ArrayList<>();
    private HtApprovePlanAdapter adapter;
    private MyCallBack callBack;
    private MenuContractsPop menu;
    private String name_number;
    private boolean isSearch = false;
    private String project_group_id;
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.chose_plan_by_contracts_activity);
        bindIntent();
        bindViews();

        // For any other value no title is set, and the search box stays as bindViews left it.
        switch (pay_type) {
            case 0:
                sv.setVisibility(View.GONE);
                setBaseTitle("选择其他关联");
                break;
            case 1:
                sv.setVisibility(View.GONE);
                setBaseTitle("选择时间节点关联");
                break;
            case 2:
                sv.setVisibility(View.GONE);
                setBaseTitle("选择形象进度关联");
                break;
            case 3:
                sv.setVisibility(View.VISIBLE);
                setBaseTitle("月度计价关联");
                break;
        }

        bindListener();
        net(isSearch);
    }

    private void bindIntent() {
        pay_type = getIntent().getIntExtra("pay_type", this.pay_type);
        // getStringExtra gives null when the extra is missing, and that value is sent as
        // contract_id.
        contract_id = getIntent().getStringExtra("contract_id");
        approve_id = getIntent().getStringExtra("approve_id");
    }

    private void bindListener() {
        // The plan list is fetched in one request. pageIndex and pageSize are never sent, so
        // pull-to-refresh and load-more are off.
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(false);
        sv.setQueryHint("请输入关键词或者编号进行查询");
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.shortgmsg(context, "请输入查询内容");
                } else {
                    // A search restarts with an empty list. isSearch stays true afterwards, so
                    // reload repeats the search.
                    name_number = s;
                    pageIndex = 1;
                    net_state = 0;
                    datas.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    isSearch = true;
                    net(isSearch);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                return false;
            }
        });
        sv.onActionViewExpanded();
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getChecked().size() > 0) {
                    Intent intent = new Intent();
                    // The checked plans go back as one Serializable extra, so getChecked must
                    // return a serializable list.
                    intent.putExtra("datas", (Serializable) adapter.getChecked());
                    // money is the last total reported by the adapter callback. It is still null
                    // if none was reported.
                    intent.putExtra("money", money);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    com.mellania.utils.ToastUtils.show("无数据选择");
                }
            }
        });
    }

    private void bindViews() {
        sv = (SearchView) findViewById(R.id.sv);
        xlv = (XListView) findViewById(R.id.xlv);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_money = (TextView) findViewById(R.id.tv_money);
        // Any pay_type other than 3 hides the search box. onCreate sets it again for 0 to 3.
        if (pay_type == 3) {
            sv.setVisibility(View.VISIBLE);
        } else {
            sv.setVisibility(View.GONE);
        }
    }

    /**
     * 关联计划列表
     */
    private void net(final boolean isSearch) {
        loadStart();
        if (callBack == null) {
            callBack = new MyCallBack<HtApprovePlanListEntity>() {
                @Override
                public void onMySucess(HtApprovePlanListEntity data) {
                    loadSuccess();
                    // Only the refresh animation needs stopping, because load-more is never
                    // enabled on this screen.
                    if (net_state == 1) {
                        xlv.stopRefresh();
                    }

                    // A null or empty plan list shows the no-data page.
                    if (Util.isListNotNull(data.msg.planList)) {
                        initData(data);
                    } else {
                        loadNoData();
                    }
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    if (net_state == 1) {
                        xlv.stopRefresh();
                    }
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("contract_id", contract_id);
        if (isSearch) {
            params.addQueryStringParameter("search_key", "" + name_number);
        }
        // approve_id is sent only when the caller passed a non-empty one.
        if (!TextUtils.isEmpty(approve_id)) {
            params.addQueryStringParameter("approve_id", approve_id);
        }
        params.addQueryStringParameter("pay_type", "" + pay_type);
        params.addQueryStringParameter("status", "1");
        ContractNet.INSTANCE.getHtApprovePlanList(params, callBack, context);
    }

    /**
     * 填充数据
     *
     * @param data
     */
    private void initData(HtApprovePlanListEntity data) {
        datas.addAll(data.msg.planList);
        if (adapter == null) {
            // The adapter reports a running total as a string. It is kept for the result and shown
            // as "累计: X元".
            adapter = new HtApprovePlanAdapter(context, datas, new CallBackString() {
                @Override
                public void backSting(String result) {
                    money = result;
                    tv_money.setText("累计: " + result + "元");
                }
            });
            adapter.setPattype(pay_type);
            xlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 页面自定义加载失败中，点击重新加载按钮事件
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload empties the list and fetches again with the current search mode.
        pageIndex = 1;
        net_state = 0;
        datas.clear();
        net(isSearch);
    }
}
