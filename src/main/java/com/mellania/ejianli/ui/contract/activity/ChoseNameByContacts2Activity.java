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
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择合同
 */
public class ChoseNameByContacts2Activity extends BaseActivity {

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
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.chose_name_by_contracts_activity);

        setBaseTitle("选择合同");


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
                // Load-more requests the next page and appends it to datas. Refresh instead resets
                // to page 1 and clears the list first.
                pageIndex++;
                net(isSearch);
            }
        });

        // 设置搜索框
        sv.setQueryHint("请输入查询的公司名");
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (TextUtils.isEmpty(query)) {
                    ToastUtils.shortgmsg(context, "请输入查询内容");
                } else {

                    // A new search clears the list and starts again at page 1. isSearch is never
                    // reset, so later refresh, load-more and reload all keep the search key.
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
                    // still hold the rows the adapter shows.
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

    private void net(boolean isSearch) {
        loadStart();
        // 获得所属工程项目下的合同

        if (callBack == null) {
            // Built once and reused for every page, so it reads paging state only through fields.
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
                    // back on.
                    if (htBaseInfoListEntity.getMsg().getCurPage() == htBaseInfoListEntity.getMsg().getTotalPage()) {
                        xlv.setPullLoadEnable(false);
                    } else {
                        xlv.setPullLoadEnable(true);
                    }
                    // Any empty result shows the no-data page, including an empty search or
                    // refresh, and the list already shown is left as is.
                    if (htBaseInfoListEntity.getMsg().getTotalRecorder() > 0) {
                        initData(htBaseInfoListEntity);
                    } else {
                        loadNoData();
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
        if (isSearch) {
            // The query goes out as search_key and is set only after a non-empty submit.
            params.addQueryStringParameter("search_key", name_number + "");
        }
        params.addQueryStringParameter("is_private", "0");
        // Paging is sent with each request. With pageSize 15, pageIndex 3 asks for the third block
        // of 15 contracts.
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        ContractNet.INSTANCE.getHtBaseInfoList2(params, callBack, context, 0);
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
        // Reload starts from page 1 with an empty list and keeps any active search.
        datas.clear();
        net(isSearch);
    }
}
