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
 * Paged list from getSccList with check_process "1" and status "4"; rows open
 * ReviewRectificationActivity. The host must be RectificationListFragActivity, because onCreate
 * casts it to that type.
 */
public class CheckArchiveFragment extends Fragment {
    private View view;
    private XListView xlv;
    private TextView tv_load_no_data;

    private RectificationListFragActivity activity;

    private RectificationAdapter adapter;

    private int curPage = 1;
    private int totalPage = 1;
    private int pageIndex = 1;
    private int pageSize = 10;

    private boolean loadMore = false;
    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen = new ArrayList<>();
    private String check_process = "1";
    private String status = "4";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (RectificationListFragActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once, so bindView and the first request run once for this
        // fragment instance; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_rectification, container, false);
            bindView(view);
            netData();
        }

        return view;
    }

    private void netData() {
        // When loading more, the next page is requested, e.g. pageIndex 4 becomes 5. Otherwise the
        // adapter is dropped so that a new one wraps the list the response leaves behind.
        if (loadMore) {
            pageIndex = pageIndex + 1;
        }else {
            adapter=null;
        }

        activity.loadStart();
        activity.netHttpIP = new NetUtill(new MyCallBack<SccListEntity>() {
            @Override
            public void onMySucess(SccListEntity sccListEntity) {

                activity.loadSuccess();
                xlv.stopRefresh();
                int totalRecorder = sccListEntity.getMsg().getTotalRecorder();
                if (totalRecorder == 0) {//返回没有数据
                    tv_load_no_data.setVisibility(View.VISIBLE);
                } else {
                    tv_load_no_data.setVisibility(View.GONE);
                }

                // The list decides append or replace. Reset paths store a new empty list, so the
                // response list replaces it; a non-empty list gets the new page appended.
                loadMore = sccListsBeen != null && sccListsBeen.size() > 0 ? true : false;
                if (loadMore) {//其他页面添加数据
                    sccListsBeen.addAll(sccListEntity.getMsg().getSccLists());
                } else {//第一页数据
                    sccListsBeen = sccListEntity.getMsg().getSccLists();
                }

                curPage = sccListEntity.getMsg().getCurPage();
                totalPage = sccListEntity.getMsg().getTotalPage();

                if (adapter == null) {
                    adapter = new RectificationAdapter(activity, sccListsBeen,status);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                isShowMore();

            }

            @Override
            public void onMyFail(HttpException httpException, String s) {
                activity.loadSuccess();
                xlv.stopRefresh();
                xlv.stopLoadMore();
                if (loadMore) {
                    pageIndex--;
                } else {
                    adapter = new RectificationAdapter(activity, sccListsBeen,status);
                    xlv.setAdapter(adapter);
                }
                ToastUtils.shortgmsg(activity ,"请求异常："+s);
            }
        });

        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(activity).get("token", null);
        String projectId = SpUtils.getInstance(activity).get("project_group_id", null);
        // The stored token is sent unchanged as the Authorization header. Both it and the project
        // id are null if never saved.
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", projectId);
        params.addQueryStringParameter("check_process", check_process);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        activity.netHttpIP.request(params, ConstantUtils.getSccList, HttpRequest.HttpMethod.GET);
    }


    private void bindView(View view) {
        xlv = view.findViewById(R.id.xlv);
        tv_load_no_data = view.findViewById(R.id.tv_load_no_data);

        // The empty-state text is clickable and retries from page 1 with an empty list, like
        // pull-to-refresh.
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
                curPage = pageIndex;
                netData();
            }
        });


        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and the footer follows the last row, so rows are
                // shifted by one. With 10 rows, positions 1 to 10 are indices 0 to 9, and 11 loads
                // more.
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
                intent.putExtra("safety_common_check_id",sccListsBeen.get(position-1).getSafety_common_check_id()+"");
                intent.putExtra("check_process",check_process);
                intent.putExtra("states",status);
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
        // Pull-up loading stays enabled only while the current page is not the last; e.g. curPage
        // 1 of totalPage 1 turns it off.
        if (curPage == totalPage) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }

    }

    /**
     * Lets the host reload from page 1. It is a no-op until onCreate has set the activity.
     */
    public void UpData() {
        if(activity==null){
            return;
        }
        pageIndex = 1;
        loadMore = false;
        sccListsBeen = new ArrayList<>();
        netData();
    }
}
