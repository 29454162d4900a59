package com.mellania.ejianli.ui.dailymanager.uavvideo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class UavVideoListActivity extends BaseActivity {

    private XListView xlv;
    private SearchView sv;
    private TextView tv_empty;


    private int pageIndex = 1;
    /**
     * 0 means the first load, 1 means pull-to-refresh or a new search, and 2 means load more. It
     * tells the reply handler which indicator to stop.
     */
    private int state_refresh = 0;
    private UavListAdapter adapter;
    /**
     * This list is shared with the adapter, so adding items and calling notifyDataSetChanged
     * updates the list without a new adapter.
     */
    List<GetUAVMimesEntity.MsgBean.MimesBean> mimes = new ArrayList<>();

    /**
     * An empty keyword means no name filter. After a search, the keyword stays in use for refresh
     * and load more.
     */
    String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.uav_video_list_activity);
        setBaseTitle("无人机视频");
        xlv = (XListView) findViewById(R.id.xlv);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        sv = (SearchView) findViewById(R.id.sv);
        sv.setVisibility(View.VISIBLE);
        // This keeps the search field from taking focus and raising the keyboard when the screen
        // opens.
        sv.setFocusable(false);

        setListener();

        initData();
        browseRecordAdd("86");
        setRight1ResouceId(R.drawable.function_introduction_icon_two);

    }

    GetUAVMimesNet getUAVMimesNet;

    //网络请求数据
    private void initData() {
        loadStart();
        if (getUAVMimesNet == null) {
            getUAVMimesNet = new GetUAVMimesNet(context) {
                @Override
                public void fail() {
                    loadNonet();
                }

                @Override
                public void getEntity(GetUAVMimesEntity getUAVMimesEntity) {
                    loadSuccess();
                    if (state_refresh == 1) {
                        xlv.stopRefresh();
                    } else if (state_refresh == 2) {
                        xlv.stopLoadMore();
                    }
                    showData(getUAVMimesEntity);
                }
            };
        }
        getUAVMimesNet.net(pageIndex, name);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        BaseModel.getIntroduce(this, 0, null, "86", Util.getVersionName(context),
                "android");
    }

    /**
     * 显示数据
     *
     * @param getUAVMimesEntity
     */
    private void showData(GetUAVMimesEntity getUAVMimesEntity) {
        // Load more is turned off once the current page is the last one.
        if (getUAVMimesEntity.getMsg().getCurPage() == getUAVMimesEntity.getMsg()
                .getTotalPage()) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
        // With no records, the held list is left untouched and only the empty hint is shown.
        if(getUAVMimesEntity.getMsg().getTotalRecorder()>0)
        {
            tv_empty.setVisibility(View.GONE);
            mimes.addAll(getUAVMimesEntity.getMsg().getMimes());
            if(adapter==null)
            {
                adapter = new UavListAdapter(context,mimes);
                xlv.setAdapter(adapter);
            }else
            {
                adapter.notifyDataSetChanged();
            }
        }else
        {
            //提示暂无数据
            tv_empty.setVisibility(View.VISIBLE);

        }

    }

    private void setListener() {
        //滑动监听
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // The list is cleared before the request, so the reply's first page replaces the
                // items instead of being appended.
                mimes.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                state_refresh = 1;
                xlv.setPullLoadEnable(true);
                getUAVMimesNet.net(pageIndex, name);

            }

            @Override
            public void onLoadMore() {
                state_refresh = 2;
                // The page number advances before the request is sent.
                pageIndex = pageIndex + 1;
                //网络请求
                getUAVMimesNet.net(pageIndex, name);
            }
        });
        //SVSearchBar搜索
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String searchName) {
                // An empty submit keeps the previous keyword and sends nothing.
                if (TextUtils.isEmpty(searchName)) {
                    ToastUtils.shortgmsg(context, "请输入查询内容");
                } else {
                    //进行输入标名查询
                    name = searchName;
                    pageIndex = 1;
                    mimes.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    state_refresh = 1;
                    xlv.setPullLoadEnable(true);
                    getUAVMimesNet.net(pageIndex, name);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // Shows the search field already expanded rather than as an icon.
        sv.onActionViewExpanded();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void onResume() {

        // Focus is cleared on every return to the screen so the keyboard does not pop up.
        sv.clearFocus();
        super.onResume();
    }

    @Override
    public void onReloadClick() {
        initData();
    }
}
