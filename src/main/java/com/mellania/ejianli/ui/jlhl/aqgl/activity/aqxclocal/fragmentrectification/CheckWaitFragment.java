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
 * Lists records requested with check_process "1" and status "2". Tapping a record opens
 * ProblemRectificationActivity.
 */
public class CheckWaitFragment extends Fragment {
    private RectificationListFragActivity activity;
    private View view;
    private XListView xlv;
    private RectificationAdapter adapter;
    private TextView tv_load_no_data;
    private int curPage = 1;
    private int totalPage = 1;
    //分页传1
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean loadMore = false;
    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen = new ArrayList<>();
    //整改过程（状态）1 待我处理 2 待审核 3 已完成
    private String check_process = "1";
    private String status = "2";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only works hosted in RectificationListFragActivity, otherwise this cast throws.
        activity = (RectificationListFragActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated and fetched once, and later calls hand back the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_rectification, container, false);
            bindView(view);
            netData();
        }

        return view;
    }

    private void netData() {
        if (loadMore) {
            // Pages count from 1. At pageSize 10 the second page holds rows 11 to 20.
            pageIndex += 1;
        } else {
            // A reset creates a new list, so the adapter is dropped and rebuilt on success rather
            // than left on the old list.
            adapter = null;
        }
        // Each request replaces the request object stored on the host activity.
        activity.loadStart();
        activity.netHttpIP = new NetUtill(new MyCallBack<SccListEntity>() {
            @Override
            public void onMySucess(SccListEntity Nowbean) {
                xlv.stopRefresh();
                activity.loadSuccess();
                int totalItem = Nowbean.getMsg().getTotalRecorder();
                if (totalItem == 0) {
                    tv_load_no_data.setVisibility(View.VISIBLE);
                } else {
                    tv_load_no_data.setVisibility(View.GONE);
                }
                // Rows already present mean this is a further page to append. After a reset the
                // list is empty and the server's list is taken as is.
                loadMore = sccListsBeen == null || sccListsBeen.size() <= 0 ? false : true;
                if (loadMore) {
                    sccListsBeen.addAll(Nowbean.getMsg().getSccLists());
                } else
                    sccListsBeen = Nowbean.getMsg().getSccLists();

                curPage = Nowbean.getMsg().getCurPage();
                totalPage = Nowbean.getMsg().getTotalPage();
                if (adapter == null) {
                    adapter = new RectificationAdapter(activity, sccListsBeen, status);
                    xlv.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();
                isShowMore();
            }

            @Override
            public void onMyFail(HttpException e, String s) {
                activity.loadSuccess();
                xlv.stopRefresh();
                xlv.stopLoadMore();
                if (loadMore) {
                    pageIndex--;
                } else {
                    adapter = new RectificationAdapter(activity, sccListsBeen, status);
                    xlv.setAdapter(adapter);
                }
                ToastUtils.shortgmsg(activity, "请求异常：" + s);
            }
        });
        RequestParams params = new RequestParams();
        String UserToken = SpUtils.getInstance(activity).get("token", null);
        String Token = SpUtils.getInstance(activity).get("project_group_id", null);
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        params.addQueryStringParameter("project_group_id", Token);
        params.addQueryStringParameter("check_process", check_process);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        activity.netHttpIP.request(params, ConstantUtils.getSccList, HttpRequest.HttpMethod.GET);

    }


    private void bindView(View Fragmentview) {
        xlv = (XListView) Fragmentview.findViewById(R.id.xlv);
        tv_load_no_data = (TextView) Fragmentview.findViewById(R.id.tv_load_no_data);
        tv_load_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty-state text restarts from page 1 with an empty list, so the
                // result replaces it.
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
                // The refresh header takes position 0 and the load-more footer size + 1, so
                // records are read at position - 1. With 10 rows, tapping 11 loads page 2.
                if (position == 0) {
                    xlv.stopRefresh();
                } else if (position == sccListsBeen.size() + 1) {
                    loadMore = true;
                    netData();
                } else {
                    // Started without a result, so returning here does not reload the list.
                    Intent intent = new Intent(activity, ProblemRectificationActivity.class);
                    intent.putExtra("safety_common_check_id", "" + sccListsBeen.get(position - 1).getSafety_common_check_id() + "");
                    intent.putExtra("check_process", check_process);
                    intent.putExtra("states", status);
                    startActivity(intent);
                }
            }
        });
    }

    private void isShowMore() {
        if (sccListsBeen.size() > 10) {
            xlv.setPullLoadEnable(false);
        } else
            xlv.setPullLoadEnable(true);
        // Whatever the row count set just above, this check decides last. Pull-to-load stays on
        // only while curPage differs from totalPage.
        if (curPage == totalPage) {
            xlv.setPullLoadEnable(false);
        } else
            xlv.setPullLoadEnable(true);
    }

    public void UpData() {
        // activity is null before onCreate, and such calls do nothing.
        if(activity==null)return;
        pageIndex = 1;
        loadMore = false;
        sccListsBeen = new ArrayList<>();
        netData();
    }
}
