package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.RectificationListFragActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.ReviewRectificationActivity;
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
 * 已经处理
 */
public class RectifyOkFragment extends Fragment {
    /**
     * Host activity, cast in onCreate. netData uses it for the loading indicator and the shared
     * netHttpIP, so this fragment must be attached to RectificationListFragActivity.
     */
    private RectificationListFragActivity activity;
    private View view;
    private XListView xlv;
    /**
     * 当前页面
     */
    private int curPage = 1;
    /**
     * 总页数
     */
    private int totalPage = 1;
    /**
     * 请求下一页
     */
    private int pageIndex = 1;
    /**
     * 每页的条数
     */
    private int pageSize = 10;
    /**
     * 是否加载下一页
     */
    private boolean loadMore = false;
    private RectificationAdapter adapter;
    /**
     * List backing the adapter. Refresh paths swap in a new empty list, and that is what makes the
     * next response replace the list instead of appending to it.
     */
    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen = new ArrayList<>();
    /**
     * check_process and status are sent as query filters on every fetch and forwarded to the
     * detail screen. status also goes to the adapter.
     */
    private String check_process = "2";
    private String status = "3";
    private TextView tv_load_no_data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (RectificationListFragActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and page 1 fetched only once. Later onCreateView calls reuse the
        // cached view and do not refetch.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_rectification, container, false);
            bindView(view);
            netData();
        }
        return view;
    }

    private void netData() {
        // Load-more advances the page before the request is built, e.g. after page 1 the next call
        // sends pageIndex 2. Otherwise the adapter is dropped so the response binds a fresh one.
        if (loadMore) {
            pageIndex++;
        } else {
            adapter = null;
        }
        activity.loadStart();
        activity.netHttpIP = new NetUtill(new MyCallBack<SccListEntity>() {
            @Override
            public void onMySucess(SccListEntity result) {
                activity.loadSuccess();
                xlv.stopRefresh();
                if (result.getMsg().getTotalRecorder() == 0) {
                    tv_load_no_data.setVisibility(View.VISIBLE);
                } else {
                    tv_load_no_data.setVisibility(View.GONE);
                }
                // Append or replace is decided only by whether the list already holds items, not
                // by the loadMore value the caller set.
                loadMore = (sccListsBeen != null && sccListsBeen.size() > 0) ? true : false;
                if (loadMore) {
                    sccListsBeen.addAll(result.getMsg().getSccLists());
                } else {
                    sccListsBeen = result.getMsg().getSccLists();
                }
                curPage = result.getMsg().getCurPage();
                totalPage = result.getMsg().getTotalPage();
                // A new adapter wraps the current list. An existing adapter shares that same list,
                // so appended rows appear after notify.
                if (adapter == null) {
                    adapter = new RectificationAdapter(activity, sccListsBeen, status);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                isShowMore();
            }

            @Override
            public void onMyFail(HttpException ex, String msg) {
                // A failure also ends the loading state so the indicator does not keep running.
                activity.loadSuccess();
                xlv.stopRefresh();
                xlv.stopLoadMore();
                if (loadMore) {
                    pageIndex--;
                } else {
                    adapter = new RectificationAdapter(activity, sccListsBeen, status);
                    xlv.setAdapter(adapter);
                }
                ToastUtils.shortgmsg(activity, "请求异常：" + msg);
            }
        });
        RequestParams rp = new RequestParams();
        String urlStr = ConstantUtils.getSccList;
        String token = SpUtils.getInstance(activity).get("token", null);
        String project_group_id = SpUtils.getInstance(activity).get("project_group_id", null);
        rp.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        rp.addQueryStringParameter("project_group_id", project_group_id);
        rp.addQueryStringParameter("check_process", check_process);
        rp.addQueryStringParameter("status", status);
        rp.addQueryStringParameter("pageIndex", pageIndex + "");
        rp.addQueryStringParameter("pageSize", pageSize + "");
        activity.netHttpIP.request(rp, urlStr, HttpRequest.HttpMethod.GET);
    }

    private void bindView(View view) {
        tv_load_no_data = (TextView) view.findViewById(R.id.tv_load_no_data);
        // Tapping the empty-state text retries from page 1.
        tv_load_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                loadMore = false;
                sccListsBeen = new ArrayList<>();
                netData();
            }
        });
        xlv = (XListView) view.findViewById(R.id.xlv);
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
                // Positions include the XListView header. 0 is the header, 1..size map to items at
                // position - 1, and size + 1 is the footer. With 10 items, position 11 loads more.
                if (position == 0) {
                    xlv.stopRefresh();
                } else if (position == sccListsBeen.size() + 1) {
                    loadMore = true;
                    netData();
                } else {
                    Intent intent = new Intent(activity, ReviewRectificationActivity.class);
                    intent.putExtra("safety_common_check_id", sccListsBeen.get(position - 1).getSafety_common_check_id() + "");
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
        } else {
            xlv.setPullLoadEnable(true);
        }
        // This check runs last, so it decides the final state. Pull-to-load is off exactly when
        // the server reports the last page, e.g. curPage 3 of totalPage 3.
        if (curPage == totalPage) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
    }

    public void UpData() {
        // Before onCreate has set activity this does nothing. Afterwards it reloads from page 1,
        // the same as a pull refresh.
        if (activity == null) {

        } else {
            pageIndex = 1;
            loadMore = false;
            sccListsBeen = new ArrayList<>();
            netData();
        }

    }
}
