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
 *  已完成
 */
public class CheckOkFragment extends Fragment {

    /**
     * Shows records requested with check_process "1" and status "3"; status is also handed to the
     * adapter and to the review screen as "states".
     */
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
    private String status = "3";
    private static final int END_PATROL = 666;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any host other than RectificationListFragActivity fails at this cast.
        activity = (RectificationListFragActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept, so a later onCreateView returns it without fetching
        // again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_rectification, container, false);
            bindView(view);
            netData();
        }
        return view;
    }


    private void netData() {
        if (loadMore) {
            // Paging starts at 1. With pageSize 10 the first load-more asks for page 2, rows 11 to
            // 20.
            pageIndex += 1;
        } else {
            // Resets swap in a new list, and the old adapter would still hold the discarded one.
            // Clearing it makes the success path build and attach a fresh adapter.
            adapter = null;
        }
        // Each call replaces the request object kept on the host activity.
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
                // A non-empty list means this response is a further page and is appended. An empty
                // list, as left by every reset, is replaced by the server's page.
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
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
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
                // Tapping the empty-state text reloads page 1. Clearing the list makes the
                // response replace rather than append.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view puts its refresh header at position 0 and its load-more footer at
                // size + 1, so data rows sit one slot later. With 10 rows, positions 1 to 10 open
                // a record and 11 loads the next page.
                if (position == 0) {
                    xlv.stopRefresh();
                } else if (position == sccListsBeen.size() + 1) {
                    loadMore = true;
                    netData();
                } else {
                    Intent intent = new Intent(activity, ReviewRectificationActivity.class);
                    intent.putExtra("safety_common_check_id", "" + sccListsBeen.get(position - 1).getSafety_common_check_id() + "");
                    intent.putExtra("check_process", check_process);
                    intent.putExtra("states", status);
                    startActivityForResult(intent, END_PATROL);
                }
            }
        });
    }

    private void isShowMore() {
        if (sccListsBeen.size() > 10) {
            xlv.setPullLoadEnable(false);
        } else
            xlv.setPullLoadEnable(true);
        // This check runs last and sets the flag either way, so pull-to-load ends up enabled only
        // while curPage differs from totalPage.
        if (curPage == totalPage) {
            xlv.setPullLoadEnable(false);
        } else
            xlv.setPullLoadEnable(true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the review screen reloads from page 1, whatever the result code.
        if (requestCode == END_PATROL) {
            pageIndex = 1;
            loadMore = false;
            sccListsBeen = new ArrayList<>();
            netData();
        }
    }

    public void UpData() {
        // activity is only set in onCreate, so calls made before that are ignored.
        if(activity==null)return;
        pageIndex = 1;
        loadMore = false;
        sccListsBeen = new ArrayList<>();
        netData();
    }
}
