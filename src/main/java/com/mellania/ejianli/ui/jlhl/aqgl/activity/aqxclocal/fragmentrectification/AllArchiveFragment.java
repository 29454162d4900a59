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
 * Lists checks for check_process "3" and status "4", fetched from the server in pages of pageSize
 * rows.
 */
public class AllArchiveFragment extends Fragment {

    private RectificationListFragActivity activity;
    private View view;
    private XListView xlv;
    private TextView tv_load_no_data;
    private RectificationAdapter adapter;
    private int curPage = 1;
    private int totalPage = 1;
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean loadMore = false;
    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen = new ArrayList<>();
    private String check_process = "3";
    private String status = "4";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (RectificationListFragActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so returning to this fragment reuses it and does not fetch
        // again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_rectification, container, false);
            bindView(view);
            netData();
        }
        return view;
    }

    private void netData() {
        // Loading more moves to the next page before the request. Otherwise the adapter is
        // dropped, because the reset paths replace sccListsBeen with a new list that an old
        // adapter would not see.
        if (loadMore) {
            pageIndex++;
        } else {
            adapter = null;
        }
        activity.loadStart();
        activity.netHttpIP = new NetUtill(new MyCallBack<SccListEntity>() {
            @Override
            public void onMySucess(SccListEntity sccListEntity) {
                activity.loadSuccess();
                xlv.stopRefresh();
                int totalRecorder = sccListEntity.getMsg().getTotalRecorder();
                if (totalRecorder == 0) {
                    tv_load_no_data.setVisibility(View.VISIBLE);
                } else {
                    tv_load_no_data.setVisibility(View.GONE);
                }
                // If the list already holds rows, this page is appended. If it is empty, as after
                // a reset, the response list replaces it.
                loadMore = sccListsBeen != null && sccListsBeen.size() > 0;
                if (loadMore) {
                    sccListsBeen.addAll(sccListEntity.getMsg().getSccLists());
                } else {
                    sccListsBeen = sccListEntity.getMsg().getSccLists();
                }
                curPage = sccListEntity.getMsg().getCurPage();
                totalPage = sccListEntity.getMsg().getTotalPage();
                // A new adapter is needed whenever the list object was replaced.
                if (adapter == null) {
                    adapter = new RectificationAdapter(activity, sccListsBeen, status);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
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
        String token = SpUtils.getInstance(activity).get("token", null);
        String project_group_id = SpUtils.getInstance(activity).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("check_process", check_process);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        activity.netHttpIP.request(params, ConstantUtils.getSccList, HttpRequest.HttpMethod.GET);
    }

    private void bindView(View view) {
        xlv = (XListView) view.findViewById(R.id.xlv);
        tv_load_no_data = (TextView) view.findViewById(R.id.tv_load_no_data);
        // Tapping the no-data label reloads from page 1.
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
                // curPage takes the last requested page, and netData then increments pageIndex.
                // For example, pageIndex 2 gives curPage 2 and a request for page 3.
                curPage = pageIndex;
                netData();
            }
        });
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are shifted by one. Position 0 is the header, rows start at 1, and
                // position size+1 is the row after the last item, which loads the next page.
                if (position == 0) {
                    xlv.stopRefresh();
                    return;
                }
                if (position == sccListsBeen.size() + 1) {
                    loadMore = true;
                    netData();
                    return;
                }
                Intent intent = new Intent(activity, ReviewRectificationActivity.class);
                intent.putExtra("safety_common_check_id", sccListsBeen.get(position - 1).getSafety_common_check_id() + "");
                intent.putExtra("check_process", check_process);
                intent.putExtra("states", status);
                startActivity(intent);
            }
        });

    }
    /**
     * The outcome is set by the last check: pull-to-load is off only when the server's current
     * page equals its total page count.
     */
    private void isShowMore() {
        int count = sccListsBeen.size();
        if (count > 10) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }

        if (curPage == totalPage) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
    }


    public void UpData() {
        // Returns if called before onCreate has set activity. Otherwise it reloads from page 1.
        if (null == activity) {
            return;
        }

        pageIndex = 1;
        loadMore = false;
        sccListsBeen = new ArrayList<>();
        netData();
    }
}
