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
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.NewPatrolActivity;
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
 * Paged list from getSccList with check_process "3" and status "5"; rows open NewPatrolActivity.
 * The host must be RectificationListFragActivity, because onCreate casts it to that type.
 */
public class AllSignatureFragment extends Fragment {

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
    private String check_process = "3";
    private String status = "5";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (RectificationListFragActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is kept, so binding and the first fetch run once per fragment instance. A view
        // that comes back is reused without a new request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_rectification, container, false);
            bindView(view);
            netData();
        }


        return view;
    }

    private void netData() {
        // Loading more asks for the following page, e.g. pageIndex 2 becomes 3. Any other fetch
        // drops the adapter so that a new one is built over the fresh list.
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

                // Appending depends on the list, not on the caller's flag. The reset paths leave a
                // new empty list, which the response list replaces; a non-empty list gets the page
                // appended.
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
                ToastUtils.shortgmsg(activity,"请求异常："+s);
            }
        });

        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(activity).get("token", null);
        String projectId = SpUtils.getInstance(activity).get("project_group_id", null);

        // Both values are null if they were never saved. The token is sent as stored, with no
        // prefix.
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

        tv_load_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the empty-state text retries with the same reset as pull-to-refresh.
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
                // Position 0 is the header and the footer follows the last row, so rows are offset
                // by one. With 10 rows, positions 1 to 10 map to indices 0 to 9, and position 11
                // loads the next page.
                if (position == 0) {
                    xlv.stopRefresh();
                    return;
                }
                if (position == sccListsBeen.size() + 1) {
                    loadMore = true;
                    netData();
                    return;
                }
                String safetyId = sccListsBeen.get(position - 1).getSafety_common_check_id()+"";
                Intent intent = new Intent(activity, NewPatrolActivity.class);
                intent.putExtra("safety_common_check_id",safetyId);
                intent.putExtra("sign_state",4);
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
        // Pull-up loading stays on only while this is not the last page; e.g. curPage 2 of
        // totalPage 2 turns it off.
        if (curPage == totalPage) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }

    }

    /**
     * Lets the host reload from page 1. It does nothing until onCreate has set the activity.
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
