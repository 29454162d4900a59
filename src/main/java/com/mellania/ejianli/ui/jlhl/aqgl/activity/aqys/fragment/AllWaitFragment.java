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
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.ShowACCActivity;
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
 * Lists acceptance records requested with process_schedule "3" and status "2". Rows open
 * ShowACCActivity, and each further page is appended to sccListsBeen.
 */
public class AllWaitFragment extends Fragment {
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
     * The adapter holds this list by reference. Appending and calling notifyDataSetChanged updates
     * the rows, but replacing the list object needs a new adapter.
     */
    List<AccListEntity.MsgBean.SafetyAccListsBean> sccListsBeen = new ArrayList<>();
    private TextView tv_load_no_data;
    private String check_process = "3";
    private String status = "2";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be AcceptanceListFragActivity; any other host throws ClassCastException
        // here.
        activity = (AcceptanceListFragActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the view is re-created, so binding and the first request
        // run only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_rectification, container, false);
            bindView(view);
            netData();

        }

        return view;
    }

    private void netData() {
        // The empty-state text is hidden for every request and shown again only when the reply
        // reports zero records.
        tv_load_no_data.setVisibility(View.GONE);
        // Load-more asks for the next page, e.g. pageIndex 1 becomes 2. Any other load drops the
        // adapter so the reply builds one around the new list.
        if (loadMore) {
            pageIndex++;
        } else {
            adapter = null;
        }
        // loadStart is paired with loadSuccess in both the success and the failure callback.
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
                // This assigns loadMore. It becomes true when the list already held rows, so the
                // reply is appended; an empty list is replaced by the reply's list.
                if (loadMore = (sccListsBeen != null && (sccListsBeen.size() > 0))) {
                    sccListsBeen.addAll(o.getMsg().getSafetyAccLists());
                } else {
                    sccListsBeen = o.getMsg().getSafetyAccLists();
                }
                curPage = o.getMsg().getCurPage();
                totalPage = o.getMsg().getTotalPage();
                // A null adapter means a fresh load, so a new adapter is bound to the current list
                // object.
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
        // process_schedule and status select which records the server lists; status is also passed
        // to the adapter and the detail screen.
        params.addQueryStringParameter("process_schedule", check_process);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        activity.netHttpIP.request(params, ConstantUtils.getSafetyAccLists, HttpRequest.HttpMethod.GET);

    }

    private void bindView(View view) {
        xlv = (XListView) view.findViewById(R.id.xlv);
        tv_load_no_data = (TextView) view.findViewById(R.id.tv_load_no_data);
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
                // Position 0 is the header and size + 1 is the footer, so row i maps to index i -
                // 1. With 3 rows, positions 1-3 are rows and 4 is the footer.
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
                Intent intent = new Intent(activity, ShowACCActivity.class);
                intent.putExtra("safety_common_check_id", sccListsBeen.get(i - 1).getSafety_acceptance_id() + "");
                intent.putExtra("check_process", check_process);
                intent.putExtra("states", status);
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

        // Load-more stays enabled only while curPage differs from totalPage; this check sets the
        // final state.
        if (curPage == totalPage) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
    }

    public void UpData() {
        // Skips the reload until onCreate has set activity, which netData needs.
        if (activity == null) {
            return;
        }
        //网络数据
        pageIndex = 1;
        // Same reset as pull-to-refresh: page 1 with a fresh list.
        loadMore = false;
        sccListsBeen = new ArrayList<>();
        netData();
    }
}
