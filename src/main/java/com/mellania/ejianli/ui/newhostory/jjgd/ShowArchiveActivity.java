package com.mellania.ejianli.ui.newhostory.jjgd;

import android.os.Bundle;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.adapter.ShowArchiveAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.SearchBean;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.SearchDigDataListsEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.net.SearchDigDataListsNet;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows paged results for a SearchBean. "isForm" "1" runs the plain search; "2" also filters by
 * directory, file_name and gd_unit.
 */
public class ShowArchiveActivity extends BaseActivity {

    private XListView listView;
    private SearchBean searchBean;
    private SearchDigDataListsEntity data;
    private List<SearchDigDataListsEntity.MsgBean.DigDataListsBean> digDataListsBeans = new ArrayList<>();
    private int pageIndex = 1;
    private ShowArchiveAdapter adapter;
    private SearchDigDataListsNet dataListsNet;
    /**
     * bindIntent replaces this with the "isForm" extra. Callers must supply it, because
     * isFrom.equals is called on it.
     */
    private String isFrom="1";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.show_archive_activity);
        setBaseTitle("搜索结果");

        // The intent must be read before net(), which uses searchBean and isFrom. Views must be
        // bound before the listener and the request.
        bindIntent();
        bindViews();
        setLinstener();
        net();


    }

    private void net() {
        // One request object is created here and reused by refresh and load-more.
        if (dataListsNet == null) {
            dataListsNet = new SearchDigDataListsNet(context) {
                @Override
                public void getEntity(SearchDigDataListsEntity digDataListsEntity) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    // A zero total shows the empty state; rows already listed are left as they
                    // are.
                    if (digDataListsEntity.getMsg().getTotalRecorder()>0) {
                        initData(digDataListsEntity);
                    }else{
                        loadNoData();
                    }
                }

                @Override
                public void fail() {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
            };
        }
        // Any other isFrom value sends no request.
        if (isFrom.equals("1")) {
            dataListsNet.net(searchBean.getIs_sign_finish(), searchBean.getReport_start_time(), searchBean.getReport_end_time(),
                    searchBean.getInsert_start_time(), searchBean.getInsert_end_time(), searchBean.getName(), pageIndex,
                    searchBean.getProject_id(), "-1", "-1", "-1",isFrom);
        }else  if (isFrom.equals("2")){
            dataListsNet.net(searchBean.getIs_sign_finish(), searchBean.getReport_start_time(), searchBean.getReport_end_time(),
                    searchBean.getInsert_start_time(), searchBean.getInsert_end_time(), searchBean.getName(), pageIndex,
                    searchBean.getProject_id(), searchBean.directory, searchBean.file_name, searchBean.gd_unit, isFrom);
        }
    }

    private void initData(SearchDigDataListsEntity digDataListsEntity) {
        // On the last page (e.g. curPage 3 of totalPage 3) pull-up loading is turned off.
        if (digDataListsEntity.getMsg().getCurPage()==digDataListsEntity.getMsg().getTotalPage()) {
            listView.setPullLoadEnable(false);
        }else{
            listView.setPullLoadEnable(true);
        }
        // Both branches append. onRefresh clears the list first, so page 1 replaces the old rows.
        if (digDataListsBeans.size()==0) {
            digDataListsBeans.addAll(digDataListsEntity.getMsg().getDigDataLists());
        }else{
            digDataListsBeans.addAll(digDataListsEntity.getMsg().getDigDataLists());
        }


        if (adapter == null) {
            // The adapter holds this same list, so later pages show after notifyDataSetChanged.
            // The template API is taken from the first response only.
            adapter = new ShowArchiveAdapter(digDataListsBeans, context,digDataListsEntity.getMsg().getTemplate_detail_api());
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    private void bindIntent() {
        searchBean = (SearchBean) getIntent().getSerializableExtra("searchBean");
        isFrom=getIntent().getStringExtra("isForm");
    }

    private void setLinstener() {
        // The adapter is still null here; initData sets the real one.
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Page and rows are reset before the request, so the new page 1 is not appended to
                // old results.
                pageIndex = 1;
                digDataListsBeans.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (isFrom.equals("1")) {
                    dataListsNet.net(searchBean.getIs_sign_finish(), searchBean.getReport_start_time(), searchBean.getReport_end_time(),
                            searchBean.getInsert_start_time(), searchBean.getInsert_end_time(), searchBean.getName(), pageIndex,
                            searchBean.getProject_id(), "-1", "-1", "-1",isFrom);
                }else if(isFrom.equals("2")){
                    dataListsNet.net(searchBean.getIs_sign_finish(), searchBean.getReport_start_time(), searchBean.getReport_end_time(),
                            searchBean.getInsert_start_time(), searchBean.getInsert_end_time(), searchBean.getName(), pageIndex,
                            searchBean.getProject_id(), searchBean.directory, searchBean.file_name, searchBean.gd_unit, isFrom);
                }
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request goes out.
                pageIndex++;
                if (isFrom.equals("1")) {
                    dataListsNet.net(searchBean.getIs_sign_finish(), searchBean.getReport_start_time(), searchBean.getReport_end_time(),
                            searchBean.getInsert_start_time(), searchBean.getInsert_end_time(), searchBean.getName(), pageIndex,
                            searchBean.getProject_id(), "-1", "-1", "-1",isFrom);
                }else if(isFrom.equals("2")){
                    dataListsNet.net(searchBean.getIs_sign_finish(), searchBean.getReport_start_time(), searchBean.getReport_end_time(),
                            searchBean.getInsert_start_time(), searchBean.getInsert_end_time(), searchBean.getName(), pageIndex,
                            searchBean.getProject_id(), searchBean.directory, searchBean.file_name, searchBean.gd_unit, isFrom);
                }

            }
        });

    }

    private void bindViews() {
        listView = (XListView) findViewById(R.id.xlv);
    }
}
