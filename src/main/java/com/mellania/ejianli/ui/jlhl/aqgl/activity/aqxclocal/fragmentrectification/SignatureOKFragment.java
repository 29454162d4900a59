/*
 * Shows a paged, pull-to-refresh list of task entries, fetched from
 * ConstantUtils.getSccUnsignedTaskList with status "2", inside a WaterSignatureListActivity host.
 * Every load goes through netData, which builds a GET request from the stored token, project group
 * id and current page and hands it to an AddRecodNet kept on the activity. On reply, unsignedList
 * is replaced for page 1 and appended to for later pages. The XListView listeners set pageIndex
 * and the isRefresh/isLoadmore flags before calling netData, and the callbacks read those flags to
 * stop the right animation and undo a failed load-more.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.WaterSignatureListActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccUnsignedTaskListEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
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
 * 已签收的检查
 */
public class SignatureOKFragment extends Fragment {


    /**
     * Inflated once and kept, so a second onCreateView returns the same view and list without
     * another first load.
     */
    private View view;
    /**
     * Set in onCreate, before onCreateView runs netData; the cast throws ClassCastException if the
     * host is any other activity type.
     */
    private WaterSignatureListActivity activity;
    private XListView xlv;
    private SignatureAdapter mAdapter;
    private int totalPage = 0;
    private int pageSize = 15;
    /**
     * 1-based page sent to the server; advanced by load-more, reset by refresh and
     * onActivityResult.
     */
    private int pageIndex = 1;
    private TextView tv_load_no_data;
    /**
     * Record which gesture started the current request; both are false on the very first load, so
     * neither animation is stopped then.
     */
    private boolean isRefresh = false;
    private boolean isLoadmore = false;
    /**
     * Backing list of the adapter, which is built on this same object, so it is cleared and
     * appended in place and never replaced.
     */
    List<SccUnsignedTaskListEntity.MsgBean.UnsignedListBean> unsignedList = new ArrayList<>();
    /**
     * Paging state reported by the last successful reply; -1 until one arrives.
     */
    private int curPage = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (WaterSignatureListActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The null check keeps inflation and the first fetch to once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_base_xlv, container, false);
            bindView(view);

            netData();///获取网（第一次）
        }

        return view;
    }

    private void bindView(View view) {
        xlv = (XListView) view.findViewById(R.id.xlv);
        tv_load_no_data = (TextView) view.findViewById(R.id.tv_load_no_data);
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Restart at page 1 and re-enable load-more, which isShowMore turns off on the
                // last page.
                pageIndex = 1;
                xlv.setPullLoadEnable(true);
                isRefresh = true;
                isLoadmore = false;
                netData();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request is sent; onMyFail steps it back if the load fails.
                pageIndex++;
                isLoadmore = true;
                isRefresh = false;
                netData();
            }
        });

        tv_load_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries whatever pageIndex currently holds, with the flags left as the last
                // gesture set them.
                netData();
            }
        });

    }

    private void netData() {
        // Hidden while loading; shown again by an empty reply or a failure.
        tv_load_no_data.setVisibility(View.GONE);
        activity.loadStart();
        activity.netHttpIP = new AddRecodNet<SccUnsignedTaskListEntity>(new MyCallBack<SccUnsignedTaskListEntity>() {
            @Override
            public void onMySucess(SccUnsignedTaskListEntity data) {
                if (isRefresh) {
                    xlv.stopRefresh();
                } else if (isLoadmore) {
                    xlv.stopLoadMore();
                }

                activity.loadSuccess();

                // A page-1 reply replaces the list; for example, after pages 1 and 2 (30 rows), a
                // refresh clears them and adds the fresh 15.
                if ((pageIndex == 1) && unsignedList.size() > 0) {
                    unsignedList.clear();
                }


                if (data.msg.unsignedList != null && data.msg.unsignedList.size() > 0) {
                    unsignedList.addAll(data.msg.unsignedList);
                    setData();
                } else {
                    tv_load_no_data.setVisibility(View.VISIBLE);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                curPage = data.msg.curPage;
                totalPage = data.msg.totalPage;
                isShowMore();

            }


            @Override
            public void onMyFail(HttpException error, String msg) {
                if (isRefresh) {
                    xlv.stopRefresh();
                } else if (isLoadmore) {
                    xlv.stopLoadMore();
                    // Undo the onLoadMore increment so the next pull asks for the same page again;
                    // a failed refresh leaves pageIndex at 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
                activity.loadSuccess();
                tv_load_no_data.setVisibility(View.VISIBLE);
                ToastUtils.centermsg(activity, msg);

            }
        });


        RequestParams requestParams = new RequestParams();
        // Token and project group id are read from SpUtils with a null default.
        requestParams.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        String projectGroupId = SpUtils.getInstance(activity).get("project_group_id", null);

        // The sibling fragment sends status "1" to the same endpoint; otherwise the queries match.
        requestParams.addQueryStringParameter("status", "2");
        requestParams.addQueryStringParameter("project_group_id", projectGroupId);
        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");

        // Stored on the activity, so each request replaces the previous reference held there.
        activity.netHttpIP.request(requestParams, ConstantUtils.getSccUnsignedTaskList, HttpRequest.HttpMethod.GET);
    }

    private void isShowMore() {
        if (unsignedList.size() > 15) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }

        // Load-more stays on until the server's current page equals its total, e.g. curPage 2 of 3
        // keeps it on, 3 of 3 turns it off.
        if (curPage == totalPage) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
    }

    private void setData() {
        // The adapter is created on the first non-empty reply, in mode 2 and bound to
        // unsignedList; later pages only notify it.
        if (mAdapter == null) {
            mAdapter = new SignatureAdapter(activity, unsignedList, 2);
            xlv.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request or result code and reloads page 1 as a refresh, replacing the list.
        pageIndex = 1;
        xlv.setPullLoadEnable(true);
        isRefresh = true;
        netData();
    }
}
