package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.ProblemRectificationActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.RectificationListFragActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccListEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list from getSccList with check_process "3" and status "2"; rows open
 * ProblemRectificationActivity. The host must be RectificationListFragActivity, because onCreate
 * casts it to that type.
 */
public class AllWaitFragment extends Fragment {

    private View view;
    private XListView xlv;
    private TextView tv_load_no_data;

    private RectificationListFragActivity activity;

    private RectificationAdapter adapter;

    private int curPage = 1;
    private int totalPage = 1;
    private int pageIndex = 1;
    private int pageSize = 10;

    private boolean loadMore = false;
    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen = new ArrayList<>();
    private String check_process = "3";
    private String status = "2";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (RectificationListFragActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is cached, so binding and the first fetch happen once per fragment
        // instance rather than on every onCreateView.
        if(view==null){
            view=inflater.inflate(R.layout.fragmentment_rectification,container,false);

            bindView(view);

            netData();
        }

        return view;
    }

    private void netData() {
        // A load-more fetch moves to the next page, e.g. pageIndex 1 becomes 2. Any other fetch
        // clears the adapter so that the success path builds a new one over the replaced list.
        if (loadMore) {
            pageIndex = pageIndex + 1;
        }else {
            adapter=null;
        }

        activity.loadStart();
        activity.netHttpIP = new NetUtill(new MyCallBack<SccListEntity>() {
            @Override
            public void onMySucess(SccListEntity sccListEntity) {

                activity.loadSuccess();
                xlv.stopRefresh();
                int totalRecorder = sccListEntity.getMsg().getTotalRecorder();
                if (totalRecorder == 0) {//返回没有数据
                    tv_load_no_data.setVisibility(View.VISIBLE);
                } else {
                    tv_load_no_data.setVisibility(View.GONE);
                }

                // The append-or-replace choice is taken from the list's size. Every reset path
                // assigns a new empty list, so the first page replaces it and later pages are
                // appended.
                loadMore = sccListsBeen != null && sccListsBeen.size() > 0 ? true : false;
                if (loadMore) {//其他页面添加数据
                    sccListsBeen.addAll(sccListEntity.getMsg().getSccLists());
                } else {//第一页数据
                    sccListsBeen = sccListEntity.getMsg().getSccLists();
                }

                curPage = sccListEntity.getMsg().getCurPage();
                totalPage = sccListEntity.getMsg().getTotalPage();

                if (adapter == null) {
                    adapter = new RectificationAdapter(activity, sccListsBeen,status);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                isShowMore();

            }

            @Override
            public void onMyFail(HttpException httpException, String s) {
                activity.loadSuccess();
                xlv.stopRefresh();
                xlv.stopLoadMore();
                if (loadMore) {
                    pageIndex--;
                } else {
                    adapter = new RectificationAdapter(activity, sccListsBeen,status);
                    xlv.setAdapter(adapter);
                }
                ToastUtils.shortgmsg(activity ,"请求异常："+s);
            }
        });

        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(activity).get("token", null);
        String projectId = SpUtils.getInstance(activity).get("project_group_id", null);
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        // The project id comes from stored preferences and is null if never saved. check_process
        // and status are fixed per fragment and select which records come back.
        params.addQueryStringParameter("project_group_id", projectId);
        params.addQueryStringParameter("check_process", check_process);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        activity.netHttpIP.request(params, ConstantUtils.getSccList, HttpRequest.HttpMethod.GET);

    }


    private void bindView(View view) {
        xlv = view.findViewById(R.id.xlv);
        tv_load_no_data = view.findViewById(R.id.tv_load_no_data);

        // The empty-state text doubles as a retry button and performs the same reset as
        // pull-to-refresh.
        tv_load_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pageIndex = 1;
                loadMore = false;
                sccListsBeen = new ArrayList<>();
                netData();
            }
        });


        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                pageIndex = 1;
                loadMore = false;
                sccListsBeen = new ArrayList<>();
                netData();

            }

            @Override
            public void onLoadMore() {
                loadMore = true;
                netData();
            }
        });


        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and position size + 1 is the footer, so row i sits at
                // position i + 1. With 10 rows, position 11 fetches the next page.
                if (position == 0) {
                    xlv.stopRefresh();
                    return;
                }
                if (position == sccListsBeen.size() + 1) {
                    loadMore = true;
                    netData();
                    return;
                }
                          Intent intent = new Intent(activity, ProblemRectificationActivity.class);
                intent.putExtra("safety_common_check_id",sccListsBeen.get(position-1).getSafety_common_check_id()+"");
                intent.putExtra("check_process",check_process);
                intent.putExtra("states",status);
                startActivity(intent);
            }
        });


    }

    private void isShowMore() {

        if (sccListsBeen.size() > 10) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
        // Pull-up loading is enabled only while pages remain; e.g. curPage 3 of totalPage 3
        // disables it.
        if (curPage == totalPage) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }

    }

    /**
     * Public reload from page 1 for the host. It returns early until onCreate has set the
     * activity.
     */
    public void UpData() {
        if(activity==null){
            return;
        }
        pageIndex = 1;
        loadMore = false;
        sccListsBeen = new ArrayList<>();
        netData();
    }

}
