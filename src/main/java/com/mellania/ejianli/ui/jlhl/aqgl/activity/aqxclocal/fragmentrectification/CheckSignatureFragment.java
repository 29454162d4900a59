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
 *  待我签字
 */
public class CheckSignatureFragment extends Fragment {
    private RectificationListFragActivity activity;
    private View view;
    private XListView xlv;
    private RectificationAdapter adapter;
    private TextView tv_load_no_data;
    private int curPage = 1;
    private int totalPage = 1;
    //分页传1
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean loadMore = false;
    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen = new ArrayList<>();
    //整改过程（状态）1 待我处理 2 待审核 3 已完成
    private String check_process = "1";
    private String status = "5";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs RectificationListFragActivity as host, or this cast throws.
        activity = (RectificationListFragActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The kept view is reused on later calls without another request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_rectification, container, false);
            bindView(view);
            netData();
        }

        return view;
    }

    private void netData() {
        if (loadMore) {
            // pageIndex starts at 1 and grows by one per load-more, e.g. page 3 requests rows 21
            // to 30 at pageSize 10.
            pageIndex += 1;
        } else {
            // A reset brings a new list object. Dropping the adapter makes the success path bind a
            // new one to that list instead of notifying the old one.
            adapter = null;
        }
        // The shared request object on the activity is replaced by each call.
        activity.loadStart();
        activity.netHttpIP = new NetUtill(new MyCallBack<SccListEntity>() {
            @Override
            public void onMySucess(SccListEntity Nowbean) {
                activity.loadSuccess();
                xlv.stopRefresh();
                int totalItem = Nowbean.getMsg().getTotalRecorder();
                if (totalItem == 0) {
                    tv_load_no_data.setVisibility(View.VISIBLE);
                } else {
                    tv_load_no_data.setVisibility(View.GONE);
                }
                // Append only when rows are already held. Every reset leaves an empty list, so the
                // response replaces it instead.
                loadMore = sccListsBeen == null || sccListsBeen.size() <= 0 ? false : true;
                if (loadMore) {
                    sccListsBeen.addAll(Nowbean.getMsg().getSccLists());
                } else
                    sccListsBeen = Nowbean.getMsg().getSccLists();

                curPage = Nowbean.getMsg().getCurPage();
                totalPage = Nowbean.getMsg().getTotalPage();
                if (adapter == null) {
                    adapter = new RectificationAdapter(activity, sccListsBeen, status);
                    xlv.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();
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
        String UserToken = SpUtils.getInstance(activity).get("token", null);
        String Token = SpUtils.getInstance(activity).get("project_group_id", null);
        // The token and project_group_id come from SpUtils with null as the default.
        params.addHeader("Authorization", UserToken);
        params.addQueryStringParameter("project_group_id", Token);
        params.addQueryStringParameter("check_process", check_process);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        activity.netHttpIP.request(params, ConstantUtils.getSccList, HttpRequest.HttpMethod.GET);


    }

    private void bindView(View Fragmentview) {
        xlv = (XListView) Fragmentview.findViewById(R.id.xlv);
        tv_load_no_data = (TextView) Fragmentview.findViewById(R.id.tv_load_no_data);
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
                // curPage is overwritten with the server's value once the page arrives.
                curPage = pageIndex;
                netData();
            }
        });
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the refresh header and size + 1 the load-more footer, so a tapped
                // record is sccListsBeen.get(position - 1). With 10 rows, position 11 fetches the
                // next page.
                if (position == 0) {
                    xlv.stopRefresh();
                } else if (position == sccListsBeen.size() + 1) {
                    loadMore = true;
                    netData();
                } else {
                    String s1 = sccListsBeen.get(position - 1).getSafety_common_check_id() + "";
                    Intent intent = new Intent(activity, NewPatrolActivity.class);
                    intent.putExtra("safety_common_check_id", s1);
                    // Started without a result, so returning from the signature screen does not
                    // reload. Only pull-down, a tap on the empty text or UpData do.
                    intent.putExtra("sign_state",3);
                    startActivity(intent);
                }
            }
        });
    }

    private void isShowMore() {
        if (sccListsBeen.size() > 10) {
            xlv.setPullLoadEnable(false);
        } else
            xlv.setPullLoadEnable(true);
        // The final check decides the flag, so pull-to-load stays on only while curPage is not
        // totalPage.
        if (curPage == totalPage) {
            xlv.setPullLoadEnable(false);
        } else
            xlv.setPullLoadEnable(true);
    }

    public void UpData() {
        // Ignored until onCreate has set activity.
        if(activity==null)return;
        pageIndex = 1;
        loadMore = false;
        sccListsBeen = new ArrayList<>();
        netData();
    }
}
