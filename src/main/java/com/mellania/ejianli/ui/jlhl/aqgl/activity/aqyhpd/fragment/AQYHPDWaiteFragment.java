package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.dailymanager.CommissionItemActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.AQYHPDNewAddActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.AQYHPDTreatmentActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.adapter.AqyhpaAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.EvaluatesEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Pending-items list for one dangerous task node. The status passed in decides which array of the
 * response fills the list. The whole list arrives in one request, so there is no paging.
 */
public class AQYHPDWaiteFragment extends BaseFragment {
    private CommissionItemActivity activity;
    private View view;
    private MyCallBack<EvaluatesEntity> callBack;
    private AddRecodNet addRecodNet;

    private int totalPage = 0;
    private int pageSize = 15;
    private int pageIndex = 1;

    private XListView xlv;
    private boolean isRefresh = false;
    private boolean isLoadmore = false;
    AqyhpaAdapter mAdapter;
    private TextView tv_load_no_data;

    // 状态为 5 时列表取自 nodes，否则取自 evaluates
    private int status = -1;


    private static int jumpDone = 9527;

    /**
     * Loads at once only if the fragment is visible. Otherwise the flag waits for
     * setUserVisibleHint to trigger the load.
     */
    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;

        if (isVisible()) {
            netData();
        }

    }

    private String dangerousTaskNodeId = "";
    public AQYHPDWaiteFragment() {
    }

    /**
     * A status of 5 makes the list read msg.nodes instead of msg.evaluates. The values are kept in
     * the arguments, so a list restored after recreation shows the same items.
     */
    public AQYHPDWaiteFragment(String dangerousTaskNodeId, int status) {
        Bundle bundle = new Bundle();
        bundle.putString("dangerousTaskNodeId", dangerousTaskNodeId);
        bundle.putInt("status", status);
        setArguments(bundle);

    }

    @Override

    public View initView() {
        dangerousTaskNodeId = getArguments().getString("dangerousTaskNodeId");
        status = getArguments().getInt("status");
        // The view is built and fetched only once. Later calls return the cached view without a
        // new request.
        if (view == null) {

            view = createViewLoad(R.layout.fragmentment_base_xlv, 0, R.id.sv_content);
            activity = (CommissionItemActivity) getActivity();
            bindView();
            netData();
            bindListener();

        }
        return view;
    }

    private void bindListener() {
        xlv.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                isRefresh = true;
                netData();

            }

            @Override
            public void onLoadMore() {
            }
        });

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one higher than taskList indexes, so position - 1 picks the
                // row. parseInt throws if the row's status is null or not numeric.
                int statusTemp = Integer.parseInt(taskList.get(position - 1).status);

                // A draft with an evaluate id opens the editor under request 9528.
                // onActivityResult reloads the list for that code.
                if (statusTemp == 1 && !TextUtils.isEmpty(taskList.get(position - 1).safetyDangerEvaluateId)) {// 草稿状态的任务跳转到编辑
                    isRefresh = true;
                    Intent intent = new Intent(activity, AQYHPDNewAddActivity.class);
                    intent.putExtra("id", taskList.get(position - 1).safetyDangerEvaluateId);
                    startActivityForResult(intent, 9528);
                    return;
                } else if (Util.isCurrentUnitIsJiafang(activity) || Util.isCurrentUnitIsJianli(activity) || Util
                        .isCurrentUnitIsShigongfang(activity)) {// 是否是甲方或者监理单位或是施工单位
                    Intent intent = new Intent(activity, AQYHPDTreatmentActivity.class);
                    // Status 5 rows are opened by their overdue id, not the evaluate id.
                    if (statusTemp == 5) {
                        intent.putExtra("id", taskList.get(position - 1).safetyDangerEvaluateDeOverdueId);
                    } else {
                        intent.putExtra("id", taskList.get(position - 1).safetyDangerEvaluateId);
                    }


                    // An empty node id gives stateFrom 1 here. The audit branch below uses the
                    // reverse mapping.
                    if(TextUtils.isEmpty(taskList.get(position - 1).dangerousTaskNodeId)){
                        intent.putExtra("stateFrom",1);
                    }else{
                        intent.putExtra("stateFrom",2);
                    }
                    startActivityForResult(intent, 9527);
                } else if (statusTemp == 2 || statusTemp == 3 || statusTemp == 4) {

                    // For statuses 2 to 4, only an audit unit may open the item. Every other unit
                    // gets the no-permission toast.
                    if (Util.isCurrentUnitIsShenJi(activity)) {// 审计单位可以处理
                        Intent intent = new Intent(activity, AQYHPDTreatmentActivity.class);
                        if (statusTemp == 5) {
                            intent.putExtra("id", taskList.get(position - 1).safetyDangerEvaluateDeOverdueId);
                        } else {
                            intent.putExtra("id", taskList.get(position - 1).safetyDangerEvaluateId);
                        }
                        if (TextUtils.isEmpty(taskList.get(position - 1).dangerousTaskNodeId)) {
                            intent.putExtra("stateFrom", 2);
                        } else {
                            intent.putExtra("stateFrom", 1);
                        }
                        startActivityForResult(intent, 9527);
                    } else {
                        ToastUtils.show("无权限");
                    }

                } else {
                    ToastUtils.show("无权限");
                }
            }
        });
    }

    public List<EvaluatesEntity.Msg.Evaluates> taskList = new ArrayList<EvaluatesEntity.Msg.Evaluates>();

    private void bindView() {

        xlv = (XListView) view.findViewById(R.id.xlv);
    }


    private void netData() {
        loadStart();

        String projectGroupId = SpUtils.getInstance(activity).getString("project_group_id", "");

        callBack = new MyCallBack<EvaluatesEntity>() {

            @Override
            public void onMySucess(EvaluatesEntity entity) {
                loadSuccess();

                if (isRefresh) {
                    xlv.stopRefresh();
                } else if (isLoadmore) {
                    xlv.stopLoadMore();
                }

                // A refresh clears old rows before adding the new ones. isRefresh is reset only
                // when rows were cleared, so after an empty result it stays true and the next
                // visibility reloads. Without a refresh, results are appended to the existing
                // rows.
                if (isRefresh && taskList.size() > 0) {
                    taskList.clear();
                    isRefresh = false;
                }

                if (status == 5) {
                    if (entity.msg.nodes != null && entity.msg.nodes.size() > 0) {
                        taskList.addAll(entity.msg.nodes);
                        setData();
                    } else {
                        loadNoData();
                    }
                }else{
                    if (entity.msg.evaluates != null && entity.msg.evaluates.size() > 0) {
                        taskList.addAll(entity.msg.evaluates);
                        setData();
                    } else {
                        loadNoData();
                    }
                }


                // Load-more stays off because each request returns the full list.
                isShowMore();

            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                if (isRefresh) {
                    xlv.stopRefresh();
                } else if (isLoadmore) {
                    xlv.stopLoadMore();
                }
                loadNonet();
                com.mellania.ejianli.utils.ToastUtils.centermsg(activity, msg);

            }
        };

        addRecodNet = new AddRecodNet(callBack);

        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        params.addQueryStringParameter("projectGroupId", projectGroupId);
        addXUtilThread(addRecodNet.request(params, ConstantUtils.getEvaluatePending, HttpRequest.HttpMethod.GET));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        isRefresh = true;
        netData();
    }

    private void setData() {
        // The adapter is built once over taskList. Later updates only notify it, so taskList must
        // be changed in place and never reassigned.
        if (mAdapter == null) {
            mAdapter = new AqyhpaAdapter(activity, taskList);
            mAdapter.setStates(6);
            xlv.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void isShowMore() {
        xlv.setPullLoadEnable(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on becoming visible only when a refresh was requested, for example after opening
        // a draft.
        if (isVisibleToUser) {
            if (isRefresh) {
                netData();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the draft-edit return (9528) reloads here. Results from 9527 do not.
        if (requestCode == 9528) {
            netData();
        }
    }
}
