package com.mellania.ejianli.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.NoticeFragmentAdapter1;
import com.mellania.ejianli.bean.NoticeInfo;
import com.mellania.ejianli.bean.NoticeInfoNotice;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.jlhl.ZonjianInformDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged notice list, pageSize notices per request, loaded on the first resume and again after
 * notifyData.
 */
public class ZongjianNoticefragment extends BaseFragment implements XListView.IXListViewListener, OnFragmentRefreshListener {


    private Context context;
    private XListView xlistView;
    private NoticeFragmentAdapter1 adapter;


    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private List<NoticeInfoNotice> data;
    private String notice_type;
    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);
    private final int TO_DETAIL = 1;//跳转详情请求码
    private String project_id;
    private boolean isNeedLoadData = true;
    private String isProject = "0";//0：标段   1: 整个项目

    @Override
    public View initView() {
        View view = createViewLoad(R.layout.notice_fragment1, 0, R.id.notice_fragment_listView1);
        xlistView = (XListView) view.findViewById(R.id.notice_fragment_listView1);

        // context is only available from here on. Toasts, SpUtils and the red-paper flow all use
        // it afterwards.
        context = getActivity();

        // Pull-down refresh is off. Load-more is turned back on whenever page 1 is reloaded from
        // onResume.
        xlistView.setPullRefreshEnable(false);// 是否可以下拉
        xlistView.setPullLoadEnable(true);// 是否可以上拉
        xlistView.setXListViewListener(this);
        Bundle arguments = this.getArguments();// 获得bundle 包裹、 >数据载体
        // Missing arguments fall back to "" for ids and "0" (标段) for isProject.
        project_id = arguments.getString("project_id", "");
        isProject = arguments.getString("isProject", "0");
        notice_type = arguments.getString("notice_type", "");
        bindListener();

        return view;
    }


    /**
     * 跳转到方法回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the detail screen with RESULT_OK are handled here.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_DETAIL) {
            //判断状态和是否改变
            if (data.getBooleanExtra("stateHavaChange", false)) {
                // Missing extras pass -1 through to the adapter unchanged.
                int state = data.getIntExtra("state", -1);
                int position = data.getIntExtra("position", -1);
                adapter.upPosition(position, state);
            }


            UtilLog.e("tag", "进入红包流程");
            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
            String noticeId = null;
            // The red-paper check runs only when the detail screen returned a notice_id.
            if (data.getStringExtra("notice_id") != null) {
                noticeId = data.getStringExtra("notice_id");
            }
            if (noticeId != null) {
                redPaperUtil.isCreateRewordOrder(context, project_group_id, "6", noticeId);
            }
        }
    }

    private void bindListener() {
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ZonjianInformDetailsActivity.class);
                //将通知noticeid 传递过去
                data.get(position - 1).getNotice_id();
                // List positions run one ahead of data, so position 1 is data.get(0).
                intent.putExtra("notice_id", Integer.toString(data.get(position - 1).getNotice_id()));
                intent.putExtra("position", position - 1);
                //将详情界面的通知id保存sp
                SpUtils.getInstance(context).save("details_notice_id", Integer.toString(data.get(position - 1).getNotice_id()));
                startActivityForResult(intent, TO_DETAIL);

            }
        });
        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String isCreate, String operation_id) {
                UtilLog.e("tag", "走过创建");
                // isCreate must be numeric text, since parseInt throws otherwise.
                if (1 == Integer.parseInt(isCreate)) {
                    UtilLog.e("tag", "可以创建");
                    // redPaperUtil was built during field initialization, before context was
                    // assigned, so its context is set here before showing the popup.
                    redPaperUtil.context = context;
                    redPaperUtil.showRedPaperPW(context, xlistView);
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes keep the current list unless notifyData was called in between.
        if (isNeedLoadData) {
            pageIndex = 1;
            xlistView.setPullLoadEnable(true);
            getData();
        }
        isNeedLoadData = false;

    }

    private void getData() {

        // The full-screen loading state is used only for the first page.
        if (pageIndex == 1) {

            loadStart();
        }


        String token = SpUtils.getInstance(getActivity()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        // Cache expiry 0, so repeated GETs of the same URL are not answered from the HTTP cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("notice_type", notice_type);

        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // For the whole project, project_id is sent as project_group_id with project_or_group "2".
        if ("1".equals(isProject)) {
            params.addQueryStringParameter("project_or_group", "2");//1-项目/标段   2-整个项目
            params.addQueryStringParameter("project_group_id", project_id);
        } else {
            params.addQueryStringParameter("project_or_group", "1");//1-项目/标段   2-整个项目
            params.addQueryStringParameter("project_id", project_id);
        }
        Log.i("notice",project_id);

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getPhoneNoticesV2, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed later page rolls pageIndex back. If page 3 fails, pageIndex returns to
                // 2 and the next load-more asks for 3 again.
                if (pageIndex == 1) {
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xlistView.stopLoadMore();
                }
                UtilLog.e("tag", msg.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                UtilLog.e("tag", response.result);
                String errcode;
                String errMsg;
                try {
                    JSONObject object = new JSONObject(response.result);
                    errcode = object.getString("errcode");
                    errMsg = object.getString("msg");
                    if (errcode.equals("200")) {
                        Gson gson = new Gson();
                        NoticeInfo noticeInfo = gson.fromJson(response.result, NoticeInfo.class);
                        totalPage = noticeInfo.getMsg().getTotalPage();
                        if (pageIndex == 1) {
                            // Page 1 replaces the list. The adapter is only built while the
                            // fragment is attached, since getActivity is needed for it.
                            data = (noticeInfo.getMsg().getNotices());
                            if (data != null && data.size() > 0) {
                                if (isAdded()) {
                                    adapter = new NoticeFragmentAdapter1(getActivity(), data, notice_type);
                                    xlistView.setAdapter(adapter);
                                }
                                loadSuccess();
                            } else {
                                loadNoData();
                            }

                        } else {
                            // Later pages append into the same list the adapter holds, so
                            // notifyDataSetChanged is enough.
                            data.addAll(noticeInfo.getMsg().getNotices());

                            adapter.notifyDataSetChanged();// 更新ui
                        }
                        xlistView.stopLoadMore();// 停止刷新

                        // 根据 总页数和当前页号判断是否还有更多
                        if (pageIndex >= totalPage) {
                            // With totalPage 3, loading stops after page 3. A totalPage of 0 stops
                            // it after the first page.
                            xlistView.setPullLoadFinish();
                            xlistView.setPullLoadEnable(false);
                        }

                    } else {
                        // A server error on page 1 shows the no-network state and returns without
                        // a toast.
                        if (pageIndex == 1) {
                            loadNonet();
                            return;
                        } else {
                            pageIndex--;
                        }
                        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                        xlistView.stopLoadMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        getData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getData();

    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. The failure paths undo it.
        pageIndex = pageIndex + 1;// 调到下一页
        getData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    //监听列表
    @Override
    public void onRefreshFragment(List<Object> objectList) {
        // The list is expected to hold [isProject, project_id, isCurrent] as Strings. Only the
        // current page reloads, starting again from page 1.
        isProject = (String) objectList.get(0);
        project_id = (String) objectList.get(1);
        String isCurrent = (String) objectList.get(2);
        if ("1".equals(isCurrent)) {
            pageIndex = 1;
            xlistView.setPullLoadEnable(true);
            getData();
        }
    }

    /**
     * 下次显示时重新加载数据
     */
    public void notifyData() {
        // Takes effect on the next onResume.
        isNeedLoadData = true;
    }
}
