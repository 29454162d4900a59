package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.AcceptanceListFragActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.CheckAccActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.AccListEntity;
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
 * Lists acceptance records requested with process_schedule "1" and status "3". Rows open
 * CheckAccActivity with only the record id, and further pages are appended to sccListsBeen.
 */
public class CheckOkFragment extends Fragment {
    private View view;
    private AcceptanceListFragActivity activity;
    private XListView xlv;
    private int curPage = 1;
    private int totalPage = 1;
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean loadMore = false;
    private RectificationAdapter adapter;
    /**
     * The adapter holds this list by reference. Appends show after notifyDataSetChanged, but a
     * replaced list object needs a new adapter.
     */
    List<AccListEntity.MsgBean.SafetyAccListsBean> sccListsBeen = new ArrayList<>();
    private TextView tv_load_no_data;
    private String check_process = "1";
    private String status = "3";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be AcceptanceListFragActivity, or this cast throws ClassCastException.
        activity = (AcceptanceListFragActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so re-creating the view reuses it without binding or requesting
        // again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_rectification, container, false);
            bindView(view);
            netData();

        }

        return view;
    }

    private void netData() {
        // Hidden for every request and shown only when the reply has zero records.
        tv_load_no_data.setVisibility(View.GONE);
        // Load-more moves to the next page, e.g. from 2 to 3. A fresh load clears the adapter so a
        // new one wraps the replaced list.
        if (loadMore) {
            pageIndex++;
        } else {
            adapter = null;
        }
        // loadStart is always closed by loadSuccess, on success and on failure alike.
        activity.loadStart();
        activity.netHttpIP = new NetUtill<AccListEntity>(new MyCallBack<AccListEntity>() {
            @Override
            public void onMySucess(AccListEntity o) {
                activity.loadSuccess();
                xlv.stopRefresh();
                int totalRecorder = o.getMsg().getTotalRecorder();
                if (totalRecorder == 0) {
                    tv_load_no_data.setVisibility(View.VISIBLE);
                }
                // This assigns loadMore: it is true when rows were already present, so the page is
                // appended. Otherwise the reply's list becomes sccListsBeen.
                if (loadMore = (sccListsBeen != null && (sccListsBeen.size() > 0))) {
                    sccListsBeen.addAll(o.getMsg().getSafetyAccLists());
                } else {
                    sccListsBeen = o.getMsg().getSafetyAccLists();
                }
                curPage = o.getMsg().getCurPage();
                totalPage = o.getMsg().getTotalPage();
                // No adapter means a fresh load; bind a new one to the current list.
                if (adapter == null) {
                    adapter = new RectificationAdapter(activity, sccListsBeen, status);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                isShowMore();

            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                activity.loadSuccess();
                xlv.stopRefresh();
                if (loadMore) {
                    pageIndex--;
                }
                ToastUtils.shortgmsg(activity, "请求异常：" + msg);

            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(activity).get("token", null);
        String project_group_id = SpUtils.getInstance(activity).get("project_group_id", null);
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        // These two values select the records the server returns; status is also handed to the
        // adapter.
        params.addQueryStringParameter("process_schedule", check_process);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        activity.netHttpIP.request(params, ConstantUtils.getSafetyAccLists, HttpRequest.HttpMethod.GET);

    }

    private void bindView(View view) {
        xlv = (XListView) view.findViewById(R.id.xlv);
        tv_load_no_data = (TextView) view.findViewById(R.id.tv_load_no_data);
        // Tapping the empty-state text reloads from page 1 with a new list, the same as
        // pull-to-refresh.
        tv_load_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header and size + 1 is the footer; data row i is sccListsBeen
                // index i - 1. For 5 rows the footer is position 6.
                if (i == 0) {//下拉刷新
                    xlv.stopRefresh();
                    return;
                } else if (sccListsBeen.isEmpty()) {
                    return;
                } else if (i == sccListsBeen.size() + 1) {//加载更多
                    loadMore = true;
                    netData();
                    return;
                }
                Intent intent = new Intent(activity, CheckAccActivity.class);
                intent.putExtra("safety_common_check_id", sccListsBeen.get(i - 1).getSafety_acceptance_id() + "");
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

        // Load-more is enabled only while curPage differs from totalPage; this check decides the
        // final state.
        if (curPage == totalPage) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
    }

    public void UpData() {
        // Does nothing until onCreate has set activity, because netData depends on it.
        if (activity == null) {
            return;
        }
        //网络数据
        pageIndex = 1;
        // Reset to page 1 with a fresh list before reloading.
        loadMore = false;
        sccListsBeen = new ArrayList<>();
        netData();
    }
}
