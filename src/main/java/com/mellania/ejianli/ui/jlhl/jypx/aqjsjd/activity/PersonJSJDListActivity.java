package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.jypx.JXPXNet;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter.AqjsjdMainAdapter;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.GetDisclosuresEntity;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the disclosures for one user in one project group, with pull-to-refresh and
 * load-more.
 */
public class PersonJSJDListActivity extends BaseActivity {

    private XListView xlv;

    private int curPage = 1;
    private int totalPage = 1;
    private int pageIndex = 1;
    private int pageSize = 10;
    private AqjsjdMainAdapter adapter;
    private MyCallBack<GetDisclosuresEntity> callBack;

    /**
     * 0 marks the first load, 1 a refresh and 2 a load-more. It decides which XListView indicator
     * to stop when data arrives.
     */
    private int loadState = 0;

    List<GetDisclosuresEntity.MsgBean.DisclosuresBean> disclosures = new ArrayList<>();
    private String project_group_id = "";
    private String user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.fragment_jsjd);
        setBaseTitle("安全技术交底列表");

        project_group_id = getIntent().getStringExtra("project_group_id");
        user_id = getIntent().getStringExtra("user_id");

        bindViews();
        setListener();

        netData();
    }

    private void netData() {
        loadStart();
        if (null == callBack) {
            callBack = new MyCallBack<GetDisclosuresEntity>() {
                @Override
                public void onMySucess(GetDisclosuresEntity bean) {
                    //收回下拉和加载
                    if (loadState == 1) {
                        xlv.stopRefresh();
                    } else if (loadState == 2) {
                        xlv.stopLoadMore();
                    }
                    // Load-more is turned off on the last page, and a refresh turns it back on.
                    if (bean.msg.curPage == bean.msg.totalPage) {
                        xlv.setPullLoadEnable(false);
                    }
                    loadSuccess();
                    // New pages are appended. An empty result shows the no-data state instead.
                    if (bean.msg.totalRecorder > 0) {
                        if (bean.msg.disclosures != null) {
                            disclosures.addAll(bean.msg.disclosures);
                        }
                        initData();
                    } else {
                        loadNoData();
                    }
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    ToastUtils.centermsg(context, msg);
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("user_id", user_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        // The request always asks for 15 rows per page.
        params.addQueryStringParameter("pageSize", "15");
        JXPXNet.INSTANCE.getAcceptDislosures(params, callBack, context);
    }

    /**
     * 功能描述: 加载数据初始化<br>
     */
    private void initData() {
        if (null == adapter) {
            adapter = new AqjsjdMainAdapter(context, disclosures);
            xlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void bindViews() {
        xlv = (XListView) findViewById(R.id.xlv);
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and clears the list first, so reloaded rows are not
                // duplicated.
                pageIndex = 1;
                loadState = 1;
                disclosures.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                xlv.setPullLoadEnable(true);
                netData();
            }

            @Override
            public void onLoadMore() {
                loadState = 2;
                // The page number goes up before the request. Results are added to the existing
                // list.
                pageIndex++;
                netData();
            }
        });
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is treated as the header row, so data row i maps to disclosures[i -
                // 1].
                if (i == 0) {
                    xlv.stopRefresh();
                } else {
                    Intent in = new Intent(context, JSJDItemDetails15Activity.class);
                    in.putExtra("safety_disclosure_id", "" + disclosures.get(i - 1).safety_disclosure_id);
                    startActivity(in);
                }
            }
        });
    }

    private void setListener() {
    }
}
