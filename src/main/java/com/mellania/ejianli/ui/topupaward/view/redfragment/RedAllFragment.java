package com.mellania.ejianli.ui.topupaward.view.redfragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.topupaward.entity.GetRewordWalletTransactionsNetEntity;
import com.mellania.ejianli.ui.topupaward.net.GetRewordWalletTransactionsNet;
import com.mellania.ejianli.ui.topupaward.view.adapter.RedListAdapter;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;

/**
 * 全部交易记录fragment
 */

public class RedAllFragment extends BaseFragment {
    /**
     * List of all wallet transactions, paged by pull-to-refresh and load-more.
     */
    private XListView xlv_base;
    private TextView tv_no_data_base_xlistview;
    /**
     * The page number starts at 1 and is overwritten with the server's curPage after each
     * response.
     */
    private int pageIndex = 1;
    private String types = "0"; //类型（0全部）
    private int totalPage = 0, totalRecorder = 0;
    /**
     * This decides whether a response stops the refresh or the load-more. It is also passed to
     * dataChandges, where 1 replaces the rows and 2 appends them.
     */
    private int type_update = 2; //刷新或加载（1刷新，2加载）
    private View view;
    private RedListAdapter adapter;
    private GetRewordWalletTransactionsNet transactionsNet;
    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        bindViews();
        bindListener();
        getDatas();
        return view;
    }

    private void getDatas(){
        // Created once and reused by refresh, load-more and the empty-view retry. Those listeners
        // depend on initView having run getDatas first.
        if(transactionsNet == null){
            transactionsNet = new GetRewordWalletTransactionsNet(context) {
                @Override
                public void getEntity(GetRewordWalletTransactionsNetEntity getRewordWalletTransactionsNetEntity) {
                    if(type_update == 1){
                        xlv_base.stopRefresh();
                    }else{
                        xlv_base.stopLoadMore();
                    }
                    datasChanges(getRewordWalletTransactionsNetEntity);
                }

                @Override
                public void fail() {
                    xlv_base.stopRefresh();
                    xlv_base.stopLoadMore();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
            };
        }
        transactionsNet.net(pageIndex,types,null,null);
    }

    private void datasChanges(GetRewordWalletTransactionsNetEntity getRewordWalletTransactionsNetEntity) {
        totalRecorder = getRewordWalletTransactionsNetEntity.getMsg().getTotalRecorder();
        totalPage = getRewordWalletTransactionsNetEntity.getMsg().getTotalPage();
        pageIndex = getRewordWalletTransactionsNetEntity.getMsg().getCurPage();

        if(totalRecorder > 0){
            tv_no_data_base_xlistview.setVisibility(View.GONE);
            // The first non-empty response creates the adapter. Later responses go through
            // dataChandges.
            if(adapter == null){
                adapter = new RedListAdapter(getRewordWalletTransactionsNetEntity.getMsg().getTransactions(),context);
                xlv_base.setAdapter(adapter);
            }else{
                adapter.dataChandges(getRewordWalletTransactionsNetEntity.getMsg().getTransactions(),type_update);
            }
            // A page with fewer than 10 rows is taken as the last one, so pull-up loading is
            // turned off.
            if(getRewordWalletTransactionsNetEntity.getMsg().getTransactions().size() < 10){
                xlv_base.setPullLoadEnable(false);
                xlv_base.setPullLoadFinish();
            }else {
                xlv_base.setPullRefreshEnable(true);
            }
        }else{
            // With no records, the adapter is left as it was and only the empty view is shown.
            tv_no_data_base_xlistview.setVisibility(View.VISIBLE);
        }

    }

    private void bindViews() {
        xlv_base = (XListView) view.findViewById(R.id.xlv_base);
        tv_no_data_base_xlistview = (TextView) view.findViewById(R.id.tv_no_data_base_xlistview);
    }

    private void bindListener() {
        xlv_base.setPullLoadEnable(true);
        xlv_base.setPullRefreshEnable(true);
        xlv_base.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                type_update = 1;
                pageIndex = 1;
                // A refresh turns load-more back on after the last page switched it off.
                xlv_base.setPullLoadEnable(true);
                transactionsNet.net(pageIndex,types,null,null);
            }

            @Override
            public void onLoadMore() {
                type_update = 2;
                // The page is advanced before the check. With totalPage 3 and pageIndex 3, it
                // becomes 4 > 3, so no request is sent and pageIndex stays 4.
                pageIndex = pageIndex + 1;
                if(pageIndex <= totalPage){
                    transactionsNet.net(pageIndex,types,null,null);
                }else{
                    ToastUtils.centermsg(context,"无更多数据");
                    xlv_base.setPullLoadEnable(false);
                }
            }
        });

        xlv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        tv_no_data_base_xlistview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view reloads page 1 as a refresh.
                tv_no_data_base_xlistview.setVisibility(View.GONE);
                type_update = 1;
                pageIndex = 1;
                transactionsNet.net(pageIndex,types,null,null);
            }
        });
    }
}
