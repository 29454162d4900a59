package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignStepDetailBean;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignStepListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工程管理-变更签证-组版块-步骤
 *
 */
public class ChangeAgreementSignGroupChildrenFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private String bqqaItemId;//模板id
    private SuperRecyclerView super_recycler_view;
    private TextView tv_bottom;
    private View view;
    private String token;
    private BaseRecyclerViewAdapter<ChangeAgreeSignStepListBean.StepItemBean> adapter;
    private List<ChangeAgreeSignStepListBean.StepItemBean> stepItemBeanList=new ArrayList<>();
    private static final int UPDATE_STEP = 1;
    private static final int UPDATE_DATA = 2;
    private ChangeAgreeSignStepListBean changeAgreeSignStepListBean;
    private boolean manager;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private List<BottomSelectBean> bottomSelectBeans;
    public static ChangeAgreementSignGroupChildrenFragment newInstance(String bqqaItemId) {
        ChangeAgreementSignGroupChildrenFragment fragment = new ChangeAgreementSignGroupChildrenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bqqaItemId", bqqaItemId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach so the id is set before initView. getArguments is non-null only when
        // the fragment is built through newInstance.
        bqqaItemId = getArguments().getString("bqqaItemId");
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        bindViews();
        initDatas();
        return view;
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.setRefreshListener(this);
        // The click is routed to onClick below through the id tv_bottom.
        tv_bottom.setOnClickListener(this);
        tv_bottom.setText("修改步骤");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bottom:
                Intent intent=new Intent(context,ChangeAgreeSignAllStepOperateActivity.class);
                intent.putExtra("bqqaItemId",bqqaItemId);
                startActivityForResult(intent,UPDATE_STEP);
                break;

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when the step editor returns RESULT_OK for UPDATE_STEP.
        if(requestCode==UPDATE_STEP&&resultCode==Activity.RESULT_OK){
            getData();
        }
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
        tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
    }

    private void getData() {
        // The token is read again on every request, so a changed login takes effect on the next
        // load.
        token = SpUtils.getInstance(context).get("token", null);
        String apiUrl = ConstantUtils.getBqqaStepList;
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId",Util.getCurProjectGroupId(context));
        params.addQueryStringParameter("bqqaItemId",bqqaItemId);
        HttpUtils http = new HttpUtils();
        // Only the first request shows the full loading state. Later refreshes keep the current
        // content on screen.
        if (isFirst) {
            loadStart();
            isFirst=false;
        }
        http.send(HttpRequest.HttpMethod.GET, apiUrl, params, new
                RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        UtilLog.e("getBqqaStepItem", s);
                        loadNonet();
                        ToastUtils.show("请求失败,请检查网络");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        UtilLog.e("getBqqaStepItem", info.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(info.result);
                            // errcode is compared as the string "200". On success msg holds the
                            // payload JSON; otherwise it holds the text shown in the toast.
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                changeAgreeSignStepListBean = JsonUtils.ToGson(msg, ChangeAgreeSignStepListBean.class);
                                // A null or empty step list shows the no-data state, and the
                                // adapter is left as it was.
                                if (Util.isListNotNull(changeAgreeSignStepListBean.stepList)) {
                                    loadSuccess();
                                    setData(changeAgreeSignStepListBean.stepList);
                                }else {
                                    loadNoData();
                                }
                            } else {
                                // A server-side error reuses the no-network state so that
                                // onReloadClick can retry through getData.
                                loadNonet();
                                ToastUtils.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * The adapter is created once with the first list. Later calls only replace its data and
     * refresh.
     */
    private void setData(List<ChangeAgreeSignStepListBean.StepItemBean> stepBeans) {
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<ChangeAgreeSignStepListBean.StepItemBean>(context, stepBeans, R.layout.item_change_agreement_sign_group_step) {
                @Override
                public void convert(ViewHolder holder, final ChangeAgreeSignStepListBean.StepItemBean stepItemBean) {
                    // Step numbers are 1-based: position 0 shows "1".
                    holder.setText(R.id.tv_num_urgent_list, (getPosition(holder) + 1) + "");
                    // Rows are recycled, so all three icons are hidden first and only the ones
                    // this row needs are shown again.
                    holder.setText(R.id.tv_name_urgent_list, stepItemBean.stepName);
                    holder.setVisible(R.id.iv_head_urgent_list, View.GONE);
                    holder.setVisible(R.id.iv_foot_urgent_list, View.GONE);
                    holder.setVisible(R.id.iv_more, View.GONE);
                    // The head icon goes only on the first row and the foot icon only on the last.
                    // With a single step, position 0 is also the last row, and the else-if means
                    // only the head icon is shown.
                    if (getPosition(holder) == 0) {
                        holder.setVisible(R.id.iv_head_urgent_list, View.VISIBLE);
                    } else if (getPosition(holder) == getItemCount() - 1) {
                        holder.setVisible(R.id.iv_foot_urgent_list, View.VISIBLE);
                    }
                    holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,ChangeAgreeSignGroupManageStepActivity.class);
                            // bqqaId is read from the latest list response when the row is
                            // clicked, not when it was bound.
                            intent.putExtra("bqqaId", changeAgreeSignStepListBean.bqqaId);
                            intent.putExtra("look", true);
                            intent.putExtra("name", stepItemBean.stepName);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("stepItemBean",stepItemBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
            };
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(stepBeans);
            adapter.notifyDataSetChanged();
        }

    }
    private void getOnlyStepData(final ChangeAgreeSignStepListBean.StepItemBean stepItemBean){
        String token = SpUtils.getInstance(context).get("token", null);
        String apiUrl = ConstantUtils.getBqqaStepDetails;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId",Util.getCurProjectGroupId(context));
        // A non-empty stepId takes priority. Only when stepId is null or empty is the request made
        // by stepItemId.
        if (!StringUtil.isNullOrEmpty(stepItemBean.stepId)){
            params.addQueryStringParameter("stepId",stepItemBean.stepId);
        }else {
            params.addQueryStringParameter("stepItemId",stepItemBean.stepItemId);
        }
        params.addQueryStringParameter("isAll","1");
        HttpUtils http2 = new HttpUtils();
        http2.send(HttpRequest.HttpMethod.GET, apiUrl, params, new
                RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failure here is only logged. No toast or state change follows.
                        UtilLog.e("getBqqaStepDetails", s);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        UtilLog.e("getBqqaStepDetails", info.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(info.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                ChangeAgreeSignStepDetailBean changeAgreeSignStepDetailBean = JsonUtils.ToGson(msg, ChangeAgreeSignStepDetailBean.class);
                                // The detail screen opens read-only, with the approve type passed
                                // separately from the serialized bean.
                                Intent intent=new Intent(context, ChangeAgreeSignStepLookModelActivity.class);
                                intent.putExtra("approveType",changeAgreeSignStepDetailBean.approveType);
                                intent.putExtra("look",true);
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("changeAgreeSignStepDetailBean",changeAgreeSignStepDetailBean);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                ToastUtils.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bottom button is reapplied from the manager flag on every resume. The list is also
        // reloaded here, including after returning from the step pages.
        if(manager) {
            tv_bottom.setVisibility(View.VISIBLE);
        }else {
            tv_bottom.setVisibility(View.GONE);
        }
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Called by the parent fragment. It touches tv_bottom, so it must only run after initView has
     * bound the views. onResume applies the same flag again.
     */
    public void update(boolean isManager) {
        manager=isManager;
        if(manager) {
            tv_bottom.setVisibility(View.VISIBLE);
        }else {
            tv_bottom.setVisibility(View.GONE);
        }
    }
}
