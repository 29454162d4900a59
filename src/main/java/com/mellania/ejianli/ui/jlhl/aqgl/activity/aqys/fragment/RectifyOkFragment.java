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
 * Lists records with process "2" and status "3". The host must be AcceptanceListFragActivity,
 * whose loading calls and netHttpIP slot this fragment uses.
 */
public class RectifyOkFragment extends Fragment {

    private TextView tv_load_no_data;
    private View view;
    private XListView xlv;
    private AcceptanceListFragActivity activity;
    private RectificationAdapter adapter;
    private int curPage = 1;
    private int totalPage = 1;
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean loadMore = false;
    List<AccListEntity.MsgBean.SafetyAccListsBean> sccListsBeen = new ArrayList<>();
    private String check_process = "2";
    private String status = "3";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        activity = (AcceptanceListFragActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so the list is bound and loaded
        // only the first time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_rectification, container, false);
            bindView(view);
            netData();
        }
        return view;
    }


    private void netData() {
        tv_load_no_data.setVisibility(View.GONE);
        if (loadMore) {
            pageIndex++;
        } else {
            adapter = null;
        }
        activity.loadStart();
        // The request object is stored on the host activity, and each call replaces the previous
        // one.
        activity.netHttpIP = new NetUtill(new MyCallBack<AccListEntity>() {

            @Override
            public void onMySucess(AccListEntity accListEntity) {
                activity.loadSuccess();
                xlv.stopRefresh();
                int totalRecorder = accListEntity.getMsg().getTotalRecorder();
                if (totalRecorder == 0) {
                    tv_load_no_data.setVisibility(View.VISIBLE);
                }

                // This assigns loadMore. After it, loadMore is true exactly when the list already
                // held rows, and that value carries into the next netData call, where a true value
                // advances pageIndex.
                if (loadMore = sccListsBeen != null && sccListsBeen.size() > 0) {
                    sccListsBeen.addAll(accListEntity.getMsg().getSafetyAccLists());
                } else
                    sccListsBeen = accListEntity.getMsg().getSafetyAccLists();

                curPage = accListEntity.getMsg().getCurPage();
                totalPage = accListEntity.getMsg().getTotalPage();

                if (adapter == null) {
                    adapter = new RectificationAdapter(activity, sccListsBeen, status);
                    xlv.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();

                isShowMore();
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                activity.loadSuccess();
                xlv.stopRefresh();
                xlv.stopLoadMore();
                if (loadMore) {
                    pageIndex--;
                }
                ToastUtils.shortgmsg(activity, "请求异常：" + msg);
            }
        });
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(activity).get("token", null);
        String project_group_id = SpUtils.getInstance(activity).get("project_group_id", null);
        // Sends the same stored token that was read into the token variable above.
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("process_schedule", check_process);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        activity.netHttpIP.request(params, ConstantUtils.getSafetyAccLists, HttpRequest.HttpMethod.GET);
    }

    private void bindView(View v) {
        tv_load_no_data = (TextView) v.findViewById(R.id.tv_load_no_data);
        tv_load_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                loadMore = false;
                sccListsBeen = new ArrayList<>();
                netData();
            }
        });
        xlv = (XListView) v.findViewById(R.id.xlv);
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
                // Position 0 and position size() + 1 are handled as the header and footer rows, so
                // data rows use position - 1.
                if (position == 0) {
                    xlv.stopRefresh();
                } else if (sccListsBeen.isEmpty()) {
                    return;
                } else if (position == sccListsBeen.size() + 1) {
                    loadMore = true;
                    netData();
                } else {
                    Intent intent = new Intent(activity, ShowACCActivity.class);
                    intent.putExtra("safety_common_check_id",
                            sccListsBeen.get(position - 1).getSafety_acceptance_id() + "");
                    intent.putExtra("check_process", check_process);
                    intent.putExtra("states", status);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Pull-to-load ends up disabled exactly when curPage equals totalPage.
     */
    private void isShowMore() {
        if (sccListsBeen.size() > 10) {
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

    /**
     * Public reload from page one. It does nothing until onCreate has set activity, and the view
     * must already exist because netData touches tv_load_no_data.
     */
    public void UpData() {

        if (activity == null) {
            return;
        }
        pageIndex = 1;
        loadMore = false;
        sccListsBeen = new ArrayList<>();
        netData();

    }
}
