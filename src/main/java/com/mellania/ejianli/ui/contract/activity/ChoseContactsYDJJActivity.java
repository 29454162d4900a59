package com.mellania.ejianli.ui.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.adapter.ChoseNameByContactsAdapter;
import com.mellania.ejianli.ui.contract.entity.HtBaseInfoListEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.contract.view.MenuContractsPop;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择合同（月度计价）
 */
public class ChoseContactsYDJJActivity extends BaseActivity {

    private XListView xlv;
    private SearchView sv;
    private String project_group_id;
    private ChoseNameByContactsAdapter adapter;
    private MyCallBack callBack;
    /**
     * 0 is for the first load, a search or a reload, 1 for pull-to-refresh and 2 for load-more.
     * The callback uses it to stop the matching XListView indicator.
     */
    private int net_state = 0;
    private int pageIndex = 1;
    private int pageSize = 15;
    List<HtBaseInfoListEntity.MsgBean.ContractListsBean> datas = new ArrayList<>();
    private MenuContractsPop menu;
    private String name_number;
    private boolean isSearch = false;
    private String type = "";
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.chose_name_by_contracts_activity);

        setBaseTitle("选择合同");

        type = this.getIntent().getStringExtra("type");


        bindViews();

        bindListener();

        net(isSearch);
    }

    private void bindListener() {
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                net_state = 1;
                pageIndex = 1;
                datas.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                net(isSearch);
            }

            @Override
            public void onLoadMore() {
                net_state = 2;
                pageIndex++;
                net(isSearch);
            }
        });

        // 设置搜索框
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (TextUtils.isEmpty(query)) {
                    ToastUtils.shortgmsg(context, "请输入查询内容");
                } else {

                    // A new search clears the list and starts paging over. isSearch is never reset
                    // afterwards, so every later refresh and reload keeps sending this query.
                    name_number = query;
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
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        sv.onActionViewExpanded();


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    // getChose_id is a position in datas, or -1 when nothing is picked. datas must
                    // still hold the rows the adapter shows, or the lookup reads the wrong
                    // contract.
                    if (adapter.getChose_id() != -1) {
                        Intent intent = new Intent();
                        intent.putExtra("contract_name", datas.get(adapter.getChose_id()).getContract_name());
                        intent.putExtra("contract_id", datas.get(adapter.getChose_id()).getContract_id());
                        intent.putExtra("insert_unit_id", datas.get(adapter.getChose_id()).insert_unit_id);

                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, "无选择数据");
                    }
                } else {
                    ToastUtils.shortgmsg(context, "无选择数据");

                }
            }
        });


    }

    private void bindViews() {
        sv = (SearchView) findViewById(R.id.sv);
        xlv = (XListView) findViewById(R.id.xlv);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    private void net(final boolean isSearch) {
        loadStart();
        // 获得所属工程项目下的合同

        if (callBack == null) {
            // Built once and reused for every later request, so it only reads state through
            // fields, except for isSearch below.
            callBack = new MyCallBack<HtBaseInfoListEntity>() {
                @Override
                public void onMySucess(HtBaseInfoListEntity htBaseInfoListEntity) {
                    loadSuccess();
                    if (net_state == 1) {
                        xlv.stopRefresh();
                    } else if (net_state == 2) {
                        xlv.stopLoadMore();
                    }
                    // Reaching the last page turns load-more off, and any earlier page turns it
                    // back on. Equal values such as 1 and 1 mean there is a single page.
                    if (htBaseInfoListEntity.getMsg().getCurPage() == htBaseInfoListEntity.getMsg().getTotalPage()) {
                        xlv.setPullLoadEnable(false);
                    } else {
                        xlv.setPullLoadEnable(true);
                    }
                    if (htBaseInfoListEntity.getMsg().getTotalRecorder() > 0) {
                        initData(htBaseInfoListEntity);
                    } else {
                        // This isSearch is the parameter captured when the callback was first
                        // built on the initial, non-search load, not the field. The reused
                        // callback keeps that value. With no adapter yet the no-data page is
                        // shown; otherwise the list is emptied so earlier results do not stay
                        // visible.
                        if (!isSearch && adapter == null) {
                            loadNoData();
                        } else {
                            datas.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onMyFail(HttpException e, String s) {

                    if (net_state == 1) {
                        xlv.stopRefresh();
                    } else if (net_state == 2) {
                        xlv.stopLoadMore();
                    }
                    loadNonet();

                }
            };
        }
        RequestParams params = new RequestParams();
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        if (isSearch) {
            // name_number is set just before isSearch becomes true, and only from a non-empty
            // query, so it is not null here.
            params.addQueryStringParameter("name_number", name_number + "");
        }

        // 按传入的类型筛选录入单位类型
        List<Integer> list = new ArrayList<>();
        int categories = -1;
        // The intent must carry a "type" extra, because switching on a null String throws
        // NullPointerException. Values other than "1", "2" and "3" leave categories at -1.
        switch (type) {
            case "1":
                categories = 0;
                break;
            case "2":
                categories = 1;
                break;
            case "3":
                categories = 2;
                break;
        }
        // Types "1" and "2" both filter by insert unit types 1, 7 and 8, and type "3" by 2. Any
        // other type leaves the list empty, so the filter parameter is left out below and no type
        // filter applies.
        switch (categories) {
            case 0:
            case 1:
                list.add(1);
                list.add(7);
                list.add(8);
                break;
            case 2:
                list.add(2);
                break;

        }

        if (Util.isListNotNull(list)) {
            // Sent as List.toString text, for example "[1, 7, 8]".
            params.addQueryStringParameter("insert_unit_type_ids", list.toString());
        }

        ContractNet.INSTANCE.getHtBaseInfoListForRelationMonthlyPrice(params, callBack, context,
                0);


    }

    private void initData(HtBaseInfoListEntity htBaseInfoListEntity) {
        datas.addAll(htBaseInfoListEntity.getMsg().getContractLists());
        if (adapter == null) {
            adapter = new ChoseNameByContactsAdapter(context, datas);
            xlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        net_state = 0;
        datas.clear();
        net(isSearch);
    }
}
