package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.jypx.JXPXNet;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter.TvLeftShowAdapter;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.DisclosureItemsEntity;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * Lists disclosure items. Tapping one opens EditJDDetailsActivity for that item and closes this
 * list.
 */
public class StartJDListActivity extends BaseActivity {

    private int curPage = 1;
    private int totalPage = 1;
    private int pageIndex = 1;
    private int pageSize = 10;
    private int loadState = 0;
    private XListView xlv;
    private TvLeftShowAdapter showAdapter;
    List<DisclosureItemsEntity.MsgBean.ItemsBean> items;
    private MyCallBack<DisclosureItemsEntity> callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_start_jd);
        setBaseTitle("发起交底");
        bindViews();
        setListener();
        netData();
    }

    private void netData() {
        loadStart();
        // The callback is built once and reused by later calls.
        if (null == callBack) {
            callBack = new MyCallBack<DisclosureItemsEntity>() {
                @Override
                public void onMySucess(DisclosureItemsEntity disclosureItemsEntity) {
                    loadSuccess();
                    // An empty item list shows the no-data state instead of the list.
                    if (disclosureItemsEntity.msg.items.size() > 0) {
                        initData(disclosureItemsEntity.msg.items);
                    } else {
                        loadNoData();
                    }
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        JXPXNet.INSTANCE.getDisclosureItems(params, callBack, context);
    }

    private void initData(List<DisclosureItemsEntity.MsgBean.ItemsBean> items) {
        this.items = items;
        // The adapter is created once with the first list. Later calls only notify it.
        if (null == showAdapter) {
            showAdapter = new TvLeftShowAdapter(context, items);
            xlv.setAdapter(showAdapter);
        } else {
            showAdapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the XListView header, so item rows start at 1. The item for a row
                // is at position - 1.
                if (position == 0) {
                    xlv.stopRefresh();
                    return;
                }

                Intent intent = new Intent(context, EditJDDetailsActivity.class);
                intent.putExtra("safety_disclosure_item_id", items.get(position - 1).safety_disclosure_item_id + "");
                intent.putExtra("item_name", items.get(position - 1).item_name + "");
                startActivity(intent);
                // Closes this list, so going back from the detail screen does not return here.
                finish();
            }
        });
    }

    private void bindViews() {
        xlv = (XListView) findViewById(R.id.xlv);
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);
    }
}
