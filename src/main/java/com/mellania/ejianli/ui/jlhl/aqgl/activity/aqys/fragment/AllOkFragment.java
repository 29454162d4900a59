package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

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
 * 整改完成
 */
public class AllOkFragment extends Fragment {
    /**
     * Hosts this fragment's view; only the first onCreateView inflates it, so returning to the
     * fragment reuses the view, its list and its adapter without a new request.
     */
    private View view;
    private XListView xlv;
    private int curPage = 1;
    private int totalPage = 1;
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean loadMore = false;
    private AcceptanceListFragActivity activity;
    List<AccListEntity.MsgBean.SafetyAccListsBean> sccListsBeen = new ArrayList<AccListEntity.MsgBean.SafetyAccListsBean>();
    private TextView tv_load_no_data;
    private RectificationAdapter adapter;
    /**
     * Sent as the process_schedule filter and passed on to ShowACCActivity as check_process.
     */
    private String check_process = "3";
    /**
     * Sent as the status filter, handed to RectificationAdapter, and passed on to ShowACCActivity
     * as states.
     */
    private String status = "3";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AcceptanceListFragActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and load only once; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_rectification, container, false);
            bindView(view);
            netData();
        }

        return view;
    }

    private void netData() {
        tv_load_no_data.setVisibility(View.GONE);
        // A load-more requests the next page (pageIndex 1 becomes 2). Any other load drops the
        // adapter so the response builds a new one around the new list.
        if (loadMore) {
            pageIndex++;
        } else {
            adapter = null;
        }

        final boolean more = loadMore;
        activity.loadStart();
        activity.netHttpIP = new NetUtill(new MyCallBack<AccListEntity>() {

            @Override
            public void onMySucess(AccListEntity result) {
                activity.loadSuccess();

                xlv.stopRefresh();
                int totalRecorder = result.getMsg().getTotalRecorder();
                if (totalRecorder == 0) {
                    tv_load_no_data.setVisibility(View.VISIBLE);
                }
                // Append if rows are already shown, otherwise replace. The refresh paths reset the
                // list to empty first, so a refresh always replaces.
                loadMore = sccListsBeen != null && sccListsBeen.size() > 0;
                if (loadMore) {
                    sccListsBeen.addAll(result.getMsg().getSafetyAccLists());
                } else {
                    // The adapter is built on this same list object, so later addAll calls reach
                    // it through notifyDataSetChanged.
                    sccListsBeen = result.getMsg().getSafetyAccLists();
                }
                curPage = result.getMsg().getCurPage();
                totalPage = result.getMsg().getTotalPage();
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
                if (more) {
                    pageIndex--;
                }
                ToastUtils.shortgmsg(activity, "请求异常：" + msg);
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(activity).get("token", null);
        String project_group_id = SpUtils.getInstance(activity).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("process_schedule", check_process);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        activity.netHttpIP.request(params, ConstantUtils.getSafetyAccLists, HttpRequest.HttpMethod.GET);
    }

    private void bindView(View view) {
        xlv = (XListView) view.findViewById(R.id.xlv);
        tv_load_no_data = (TextView) view.findViewById(R.id.tv_load_no_data);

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
                // curPage takes the page number before netData increments pageIndex.
                curPage = pageIndex;
                netData();
            }
        });

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list header, so item i sits at position i + 1. Position size +
                // 1 is the row after the last item and triggers the next page.
                if (position == 0) {
                    xlv.stopRefresh();
                } else if (!sccListsBeen.isEmpty()) {
                    if (position == sccListsBeen.size() + 1) {
                        loadMore = true;
                        netData();
                    } else if (position - 1 < sccListsBeen.size()) {
                        Intent intent = new Intent(activity, ShowACCActivity.class);
                        intent.putExtra("safety_common_check_id", sccListsBeen.get(position - 1).getSafety_acceptance_id() + "");
                        intent.putExtra("check_process", check_process);
                        intent.putExtra("states", status);
                        startActivity(intent);
                    }
                }

            }
        });
    }

    private void isShowMore() {
        if (sccListsBeen.size() > pageSize) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
        // Pull-to-load stays enabled until the server's current page equals its total, e.g. off at
        // curPage 3 of 3.
        if (curPage == totalPage) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
    }

    /**
     * 更新数据
     */
    public void UpData() {
        // Ignored until onCreate has set the activity.
        if (activity == null) {
            return;

        }
        pageIndex = 1;
        loadMore = false;
        sccListsBeen = new ArrayList<>();
        netData();
    }
}
