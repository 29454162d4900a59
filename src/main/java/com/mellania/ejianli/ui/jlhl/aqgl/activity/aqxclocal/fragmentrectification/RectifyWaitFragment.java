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
 * 待整改
 */
public class RectifyWaitFragment extends Fragment {
    /**
     * Host activity, cast in onCreate. Fetching needs its loading callbacks and its netHttpIP
     * field, so the host must be RectificationListFragActivity.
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
     * The adapter holds this list. Resetting it to a new empty list before netData makes the
     * response replace the contents rather than append.
     */
    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen = new ArrayList<>();
    private String check_process = "2";
    /**
     * Sent as the status filter and passed on as "states". This fragment shares check_process "2"
     * with RectifyOkFragment.
     */
    private String status = "2";
    private TextView tv_load_no_data;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (RectificationListFragActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view means inflation and the first fetch happen once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_rectification, container, false);
            bindView(view);
            netData();
        }
        return view;
    }

    private void netData() {
        // With load-more the page number is bumped first, so page 2 follows page 1. A fresh load
        // clears the adapter so the result creates a new one.
        if (loadMore) {
            pageIndex++;
        } else {
            adapter=null;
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
                // Whether results append depends on the list already having items. An empty list,
                // as left by every refresh path, is replaced by the server list.
                loadMore=(sccListsBeen!=null&&sccListsBeen.size()>0)?true:false;
                if (loadMore) {
                    sccListsBeen.addAll(result.getMsg().getSccLists());
                }else{
                    sccListsBeen = result.getMsg().getSccLists();
                }
                curPage = result.getMsg().getCurPage();
                totalPage = result.getMsg().getTotalPage();
                // A new adapter is created only after a fresh load. Otherwise the shared list was
                // appended to, so notify is enough.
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
                // loadSuccess is also called on failure to end the loading state.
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
        rp.addQueryStringParameter("check_process",check_process);
        rp.addQueryStringParameter("status", status);
        rp.addQueryStringParameter("pageIndex", pageIndex+"");
        rp.addQueryStringParameter("pageSize", pageSize+"");
        activity.netHttpIP.request(rp, urlStr, HttpRequest.HttpMethod.GET);
    }
    private void bindView(View view) {
        tv_load_no_data= (TextView) view.findViewById(R.id.tv_load_no_data);
        // The empty-state text doubles as a retry that restarts at page 1.
        tv_load_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex=1;
                loadMore=false;
                sccListsBeen= new ArrayList<>();
                netData();
            }
        });
        xlv = (XListView) view.findViewById(R.id.xlv);
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex=1;
                loadMore=false;
                sccListsBeen= new ArrayList<>();
                netData();
            }

            @Override
            public void onLoadMore() {
                loadMore=true;
                netData();
            }
        });

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list header and size + 1 the footer. Items sit at position -
                // 1, e.g. position 1 opens the first item.
                if(position==0){
                    xlv.stopRefresh();
                }else if(position==sccListsBeen.size()+1){
                    loadMore=true;
                    netData();
                }else{
                    Intent intent=new Intent(activity,ProblemRectificationActivity.class);
                    intent.putExtra("safety_common_check_id",sccListsBeen.get(position-1).getSafety_common_check_id()+"");
                    intent.putExtra("check_process",check_process);
                    intent.putExtra("states",status);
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
        // The final pull-to-load state comes from this comparison: on when curPage differs from
        // totalPage, e.g. 1 of 4, and off on the last page.
        if (curPage == totalPage) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
    }

    public void UpData() {
        // A no-op until onCreate has set activity. After that it restarts paging at page 1.
        if (activity == null) {

        } else {
            pageIndex=1;
            loadMore=false;
            sccListsBeen= new ArrayList<>();
            netData();
        }

    }
}
