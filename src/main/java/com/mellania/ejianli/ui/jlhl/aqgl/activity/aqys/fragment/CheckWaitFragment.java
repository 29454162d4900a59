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
 * Lists acceptance records requested with process_schedule "1" and status "2". Rows open
 * ShowACCActivity with the same two values, and further pages are appended to sccListsBeen.
 */
public class CheckWaitFragment extends Fragment{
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
     * The adapter keeps a reference to this list. Appending plus notifyDataSetChanged refreshes
     * the rows; a new list object needs a new adapter.
     */
    List<AccListEntity.MsgBean.SafetyAccListsBean> sccListsBeen = new ArrayList<>();
    private TextView tv_load_no_data;
    private String check_process = "1";
    private String status = "2";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires AcceptanceListFragActivity as host; anything else fails this cast.
        activity=(AcceptanceListFragActivity) getActivity();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so binding and the initial request happen once per fragment
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_rectification, container,false);
            bindView(view);
            netData();

        }

        return view;
    }

    private void netData() {
        // Cleared for each request and shown again only when the reply reports no records.
        tv_load_no_data.setVisibility(View.GONE);
        // Load-more requests the following page, e.g. 1 then 2. Any other load drops the adapter
        // so the reply rebuilds it around the new list.
        if (loadMore) {
            pageIndex++;
        } else {
            adapter = null;
        }
        // Every request opens with loadStart and ends with loadSuccess in either callback.
        activity.loadStart();
        activity.netHttpIP = new NetUtill<AccListEntity>(new MyCallBack<AccListEntity>() {
            @Override
            public void onMySucess(AccListEntity o) {
                xlv.stopRefresh();
                activity.loadSuccess();
                int totalRecorder = o.getMsg().getTotalRecorder();
                if (totalRecorder == 0) {
                    tv_load_no_data.setVisibility(View.VISIBLE);
                }
                // This assigns loadMore. When the list already had rows the page is appended; when
                // it was empty the reply's list replaces it.
                if (loadMore = (sccListsBeen != null && (sccListsBeen.size() > 0))) {
                    sccListsBeen.addAll(o.getMsg().getSafetyAccLists());
                } else {
                    sccListsBeen = o.getMsg().getSafetyAccLists();
                }
                curPage = o.getMsg().getCurPage();
                totalPage = o.getMsg().getTotalPage();
                // A null adapter marks a fresh load; a new adapter is bound to the current list.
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
        // process_schedule and status pick the server's record set; both are also forwarded to the
        // detail screen.
        params.addQueryStringParameter("process_schedule", check_process);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        activity.netHttpIP.request(params, ConstantUtils.getSafetyAccLists, HttpRequest.HttpMethod.GET);

    }

    private void bindView(View view) {
        xlv = (XListView) view.findViewById(R.id.xlv);
        tv_load_no_data = (TextView) view.findViewById(R.id.tv_load_no_data);
        // Tapping the empty-state text repeats a full reload from page 1.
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
                // Position 0 is the header and size + 1 is the footer, so row i is sccListsBeen
                // index i - 1. With 2 rows the footer is position 3.
                if (i == 0) {//下拉刷新
                    xlv.stopRefresh();
                    return;
                } else if (i == adapterView.getCount() - 1) {//加载更多
                    loadMore = true;
                    netData();
                    return;
                }
                if (i - 1 >= sccListsBeen.size()) {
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

        // Only this check decides the final load-more state: enabled while curPage differs from
        // totalPage.
        if (curPage == totalPage) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
    }
    public void UpData() {
        // Returns before onCreate has set activity, since netData uses it.
        if (activity == null) {
            return;
        }
        //网络数据
        pageIndex = 1;
        // Page 1 with a fresh list, matching pull-to-refresh.
        loadMore = false;
        sccListsBeen = new ArrayList<>();
        netData();
    }
}
