/*
 * initView builds the list once and fires the first request. netData then sends a GET with the
 * project, the status and optional filters, and its callback refills taskList in place and creates
 * or updates the adapter. The isRefresh flag ties together pull-to-refresh, reload, setRefresh and
 * page visibility. It is raised whenever data should be fetched again and cleared only after a
 * successful load, so a failed load is retried when the page next becomes visible.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.AQYHPDMainActivity;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * AQYHPDMainActivity的一页：一种状态（1待评判 2待处理 3已处理 4无隐患 5已过期）的隐患排查任务。
 * 按当前项目、所选单位（宿主的getUnitId）和危险源节点请求整张列表，状态5的列表取自nodes。
 * 点一项打开处理页面，结果回到宿主（请求码9527），宿主再让各页刷新。
 */
public class AQYHPDFragment extends BaseFragment {

    private static final int TO_TREATMENT = 9527;
    /**
     * Used with this fragment's own startActivityForResult, so the editor's result reaches
     * onActivityResult below and triggers a reload.
     */
    private static final int TO_EDIT = 9528;

    /**
     * Set by casting the host in initView. netData and the click handler read the unit id and the
     * state from it, so they must not run before initView.
     */
    private AQYHPDMainActivity activity;
    private View view;
    private XListView xlv;
    private AqyhpaAdapter mAdapter;
    private boolean isRefresh = false;
    private final String dangerousTaskNodeId;
    private final int status;
    /**
     * The adapter holds this same list object. netData clears and refills it rather than replacing
     * it, so it must not be reassigned.
     */
    public List<EvaluatesEntity.Msg.Evaluates> taskList = new ArrayList<EvaluatesEntity.Msg.Evaluates>();

    /**
     * status chooses the server list (5 reads msg.nodes) and the id used on click. An empty
     * dangerousTaskNodeId leaves that filter out of the query.
     */
    public AQYHPDFragment(String dangerousTaskNodeId, int status) {
        this.dangerousTaskNodeId = dangerousTaskNodeId;
        this.status = status;
    }

    /**
     * 设置需要刷新：可见时立即重新请求，否则在变为可见时请求
     */
    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (isVisible()) {
            netData();
        }
    }

    @Override
    public View initView() {
        // Only the first call inflates the view and loads data. Later calls return the cached view
        // without a new request.
        if (view == null) {
            view = createViewLoad(R.layout.fragmentment_base_xlv, 0, R.id.sv_content);
            activity = (AQYHPDMainActivity) getActivity();
            xlv = (XListView) view.findViewById(R.id.xlv);
            bindListener();
            netData();
        }
        return view;
    }

    private void bindListener() {
        xlv.setPullLoadEnable(false);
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
                // the list's header row takes position 0
                if (position < 1 || position > taskList.size()) {
                    return;
                }
                // Subtracting one maps the first data row, at position 1, to taskList index 0. The
                // guard above also drops positions past the end of the list.
                EvaluatesEntity.Msg.Evaluates task = taskList.get(position - 1);
                // a draft opens in the editor
                if ("1".equals(task.status) && !TextUtils.isEmpty(task.safetyDangerEvaluateId)) {
                    // Raised so that a later visibility change reloads the list if the reload from
                    // onActivityResult has not yet succeeded.
                    isRefresh = true;
                    Intent intent = new Intent(activity, AQYHPDNewAddActivity.class);
                    intent.putExtra("id", task.safetyDangerEvaluateId);
                    startActivityForResult(intent, TO_EDIT);
                    return;
                }
                Intent intent = new Intent(activity, AQYHPDTreatmentActivity.class);
                // For example, on the status 5 page a row opens with its
                // safetyDangerEvaluateDeOverdueId, while on the status 2 page it opens with
                // safetyDangerEvaluateId.
                intent.putExtra("id", status == 5 ? task.safetyDangerEvaluateDeOverdueId : task.safetyDangerEvaluateId);
                intent.putExtra("stateFrom", activity.getStateFrom());
                activity.startActivityForResult(intent, TO_TREATMENT);
            }
        });
    }

    private void netData() {
        loadStart();
        AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<EvaluatesEntity>() {
            @Override
            public void onMySucess(EvaluatesEntity entity) {
                loadSuccess();
                xlv.stopRefresh();
                // Cleared before filling so that rows from the previous request never remain. The
                // adapter picks up the change through notifyDataSetChanged in setData.
                taskList.clear();
                isRefresh = false;
                List<EvaluatesEntity.Msg.Evaluates> rows = status == 5 ? entity.msg.nodes : entity.msg.evaluates;
                if (rows != null && rows.size() > 0) {
                    taskList.addAll(rows);
                    setData();
                } else {
                    // setData runs even when the result is empty, so the adapter drops the rows it
                    // showed before the empty state appears.
                    setData();
                    loadNoData();
                }
            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                // taskList is left untouched on failure, so the adapter still holds the previous
                // rows.
                xlv.stopRefresh();
                loadNonet();
                com.mellania.ejianli.utils.ToastUtils.centermsg(activity, msg);
            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(activity).getString("project_group_id", ""));
        // status is always sent. The two filters below are added only when they are non-empty, so
        // an empty value omits the parameter instead of sending it blank.
        params.addQueryStringParameter("status", String.valueOf(status));
        if (!TextUtils.isEmpty(activity.getUnitId())) {
            params.addQueryStringParameter("unitId", activity.getUnitId());
        }
        if (!TextUtils.isEmpty(dangerousTaskNodeId)) {
            params.addQueryStringParameter("dangerousTaskNodeId", dangerousTaskNodeId);
        }
        // every unit except the audit unit sees only its own tasks
        if (!Util.isCurrentUnitIsShenJi(activity)) {
            params.addQueryStringParameter("isUser", "1");
        }
        addXUtilThread(addRecodNet.request(params, ConstantUtils.getEvaluates, HttpRequest.HttpMethod.GET));
    }

    /**
     * Creates the adapter once around taskList and gives it the page's status. Later calls only
     * notify it, because it already holds the same list.
     */
    private void setData() {
        if (mAdapter == null) {
            mAdapter = new AqyhpaAdapter(activity, taskList);
            mAdapter.setStates(status);
            xlv.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        isRefresh = true;
        netData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // view != null keeps the request from running before initView. The hint can arrive before
        // the view exists, and netData needs xlv and activity.
        if (isVisibleToUser && isRefresh && view != null) {
            netData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's result reloads the list here. TO_TREATMENT results go to the host,
        // because the host activity started that request.
        if (requestCode == TO_EDIT) {
            netData();
        }
    }
}
