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
 * 功能：合同选择
 */
public class ChoseNameByContactsActivity extends BaseActivity {

    private SearchView sv;
    private XListView xlv;
    private TextView tv_submit;


    /**
     * net_state records which request is running: 0 for first load, search or reload, 1 for
     * pull-to-refresh, 2 for load-more. The callback reads it to stop the matching XListView
     * animation.
     */
    private int net_state = 0;
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * This list is shared with the adapter. It is cleared before page 1 is requested and appended
     * to for each later page, so the adapter's chosen position is an index into it.
     */
    List<HtBaseInfoListEntity.MsgBean.ContractListsBean> datas = new ArrayList<>();
    private ChoseNameByContactsAdapter adapter;
    private MyCallBack callBack;
    private MenuContractsPop menu;
    private String project_group_id;
    private String name_number;
    private boolean isSearch = false;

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
                // A refresh restarts from page 1 with an empty list, because initData only
                // appends.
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
                // Load-more asks for the next page, and its rows are appended after the ones
                // already shown.
                pageIndex++;
                net(isSearch);
            }
        });
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.shortgmsg(context, "请输入查询内容");
                } else {
                    // A new query restarts from page 1 with an empty list. isSearch stays true
                    // afterwards, so refresh, load-more and reload keep sending search_key.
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
        // Expands the search box at once, so it shows open without a tap.
        sv.onActionViewExpanded();
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChose_id is -1 when nothing is chosen. Any other value is a position in
                // datas.
                if (adapter != null && adapter.getChose_id() != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("contract_name", datas.get(adapter.getChose_id()).getContract_name());
                    intent.putExtra("contract_id", datas.get(adapter.getChose_id()).getContract_id());
                    intent.putExtra("insert_unit_id", datas.get(adapter.getChose_id()).insert_unit_id);
                    setResult(RESULT_OK, intent);
                    finish();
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

    /**
     * 合同列表
     */
    private void net(final boolean isSearch) {
        loadStart();
        // The callback is built on the first request and reused by every later one.
        if (callBack == null) {
            callBack = new MyCallBack<HtBaseInfoListEntity>() {
                @Override
                public void onMySucess(HtBaseInfoListEntity data) {
                    loadSuccess();
                    if (net_state == 1) {
                        xlv.stopRefresh();
                    } else if (net_state == 2) {
                        xlv.stopLoadMore();
                    }
                    // When the current page equals the total pages, load-more is turned off. For
                    // example, page 3 of 3 hides it and page 2 of 3 shows it.
                    if (data.getMsg().getCurPage() == data.getMsg().getTotalPage()) {//当前显示页数等于总页数
                        xlv.setPullLoadEnable(false);
                    } else {
                        xlv.setPullLoadEnable(true);
                    }

                    // With no records, the no-data page shows only for a plain first load before
                    // any adapter exists. Otherwise the list is emptied in place.
                    if (data.getMsg().getTotalRecorder() > 0) {
                        initData(data);
                    } else {
                        if (isSearch == false && adapter == null) {
                            loadNoData();
                        } else {
                            datas.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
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
        // This is read again on every request and is an empty string when nothing is stored.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (isSearch) {
            params.addQueryStringParameter("search_key", "" + name_number);
        }
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("is_private", "1");
        ContractNet.INSTANCE.getHtBaseInfoList2(params, callBack, context, 0);
    }

    /**
     * 填充数据
     *
     * @param data
     */
    private void initData(HtBaseInfoListEntity data) {
        datas.addAll(data.getMsg().getContractLists());

        if (adapter == null) {
            adapter = new ChoseNameByContactsAdapter(context, datas);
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
        // Reload restarts from page 1 and keeps the current search mode.
        pageIndex = 1;
        net_state = 0;
        datas.clear();
        net(isSearch);
    }
}
