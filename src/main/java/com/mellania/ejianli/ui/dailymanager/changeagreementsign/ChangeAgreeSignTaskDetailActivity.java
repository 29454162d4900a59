package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignStepListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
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
 * Shows one task's header and its ordered step list. Swipe-to-refresh and reload both fetch the
 * list again, and a step updated in the detail screen is passed back to this screen's caller as
 * RESULT_OK.
 */
public class ChangeAgreeSignTaskDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SuperRecyclerView super_recycler_view;
    private String token;
    private BaseRecyclerViewAdapter<ChangeAgreeSignStepListBean.StepItemBean> adapter;
    private ChangeAgreeSignStepListBean changeAgreeSignStepListBean;
    private List<ChangeAgreeSignStepListBean.StepItemBean> stepItemBeanList = new ArrayList<>();
    private TextView tv_name, tv_type, tv_company, tv_time;
    private String bqqaTaskId;
    private TextView tv_status;
    private TextView tv_update;
    private static final int  UPDATE_STEP = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.activity_cas_task_detail);
        fetchIntent();
        bindViews();
        initDatas();
        // The first load runs after views are bound and the recycler is set up, because the
        // callbacks write into both.
        getData(true);
    }

    private void fetchIntent() {
        bqqaTaskId = getIntent().getStringExtra("bqqaTaskId");
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.setRefreshListener(this);
        tv_update.setOnClickListener(this);
        setBaseTitle("任务详情");
        tv_update.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setResult comes before the reload, so the caller still sees RESULT_OK if the user leaves
        // before the new data arrives.
        if (requestCode == UPDATE_STEP && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            //刷新整个界面
            getData(true);
        }
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_update = (TextView) findViewById(R.id.tv_update);
    }

    private void getData(boolean isShowDialog) {
        // The token is read on every request, so a newly stored token is used on the next refresh.
        token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getBqqaStepList;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", Util.getCurProjectGroupId(context));
        params.addQueryStringParameter("bqqaTaskId", bqqaTaskId);
        final HttpUtils utils = new HttpUtils();
        // The blocking dialog is shown only for the first load and reloads. Swipe refresh has its
        // own spinner.
        if (isShowDialog) {
            loadStart();
        }

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("getBqqaStepItem", msg);
                loadNonet();
                ToastUtils.show("请求失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getBqqaStepItem", responseInfo.result.toString());
                JSONObject jo = null;
                try {
                    jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    // errcode is compared as the string "200". On success msg carries the JSON
                    // payload, and otherwise it carries the error text shown to the user.
                    if (errcode.equals("200")) {
                        changeAgreeSignStepListBean = JsonUtils.ToGson(msg, ChangeAgreeSignStepListBean.class);
                        // An empty or null step list shows the no-data view and leaves the header
                        // and adapter as they were.
                        if (Util.isListNotNull(changeAgreeSignStepListBean.stepList)) {
                            loadSuccess();
                            stepItemBeanList = changeAgreeSignStepListBean.stepList;
                            setData(changeAgreeSignStepListBean.stepList);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData(List<ChangeAgreeSignStepListBean.StepItemBean> stepItemBeanList) {
        tv_company.setText("发起公司：" + changeAgreeSignStepListBean.insertUnitName);
        tv_name.setText(changeAgreeSignStepListBean.name);
        tv_time.setText("预计完成时间：" + TimeTools.parseTime(changeAgreeSignStepListBean.expectFinishTime, TimeTools.DOT_YMD));
        String bqqaItemId = changeAgreeSignStepListBean.bqqaItemId;
        // Ids come in pairs sharing a type label: 1/2, 3/4 and 5/6. The odd id hides tv_status and
        // the even id shows it. Any other id leaves the labels from the last load unchanged.
        switch (bqqaItemId) {
            case "1":
                //变更
                tv_type.setText("变更");
                tv_status.setVisibility(View.GONE);
                break;
            case "2":
                //变更
                tv_type.setText("变更");
                tv_status.setVisibility(View.VISIBLE);
                break;
            case "3":
                //洽商
                tv_type.setText("洽商");
                tv_status.setVisibility(View.GONE);
                break;
            case "4":
                //洽商
                tv_type.setText("洽商");
                tv_status.setVisibility(View.VISIBLE);
                break;
            case "5":
                //签证
                tv_type.setText("签证");
                tv_status.setVisibility(View.GONE);
                break;
            case "6":
                //签证
                tv_type.setText("签证");
                tv_status.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The adapter is created once. Later loads swap its data and redraw instead of building a
        // new adapter.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<ChangeAgreeSignStepListBean.StepItemBean>(context, stepItemBeanList, R.layout.item_change_agreement_sign_group_step_detail) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder viewHolder, final ChangeAgreeSignStepListBean.StepItemBean stepItemBean) {
                    // The number shown is 1-based, so position 0 displays "1".
                    viewHolder.setText(R.id.tv_num_urgent_list, "" + (getPosition(viewHolder) + 1));
                    viewHolder.setText(R.id.tv_name_urgent_list, stepItemBean.stepName);

                    // Both markers are reset first because recycled holders keep their old
                    // visibility. Position 0 gets the head marker and the last row gets the foot
                    // marker, so a one-row list shows only the head.
                    viewHolder.setVisible(R.id.iv_head_urgent_list, View.GONE);
                    viewHolder.setVisible(R.id.iv_foot_urgent_list, View.GONE);
                    if (getPosition(viewHolder) == 0) {
                        viewHolder.setVisible(R.id.iv_head_urgent_list, View.VISIBLE);
                    } else if (getPosition(viewHolder) == getItemCount() - 1) {
                        viewHolder.setVisible(R.id.iv_foot_urgent_list, View.VISIBLE);
                    }
                    // Hidden by default, and shown again only for green steps that have executors,
                    // so a recycled row never keeps another step's names.
                    viewHolder.setVisible(R.id.tv_user, View.GONE);
                    // Status 1 or 2 is green and may list pending users, 3 is blue, and 4 or 5 is
                    // red. Anything else, null included, is gray.
                    if ("1".equals(stepItemBean.status) || "2".equals(stepItemBean.status)) {
                        viewHolder.setBackgroundColor(R.id.tv_num_urgent_list, getResources().getColor(R.color.cas_green));
                        viewHolder.setBackgroundRes(R.id.ll_urgent_list, R.drawable.shape_no_dotted_green_line);
                        viewHolder.setTextColor(R.id.tv_name_urgent_list, getResources().getColor(R.color.cas_green));
                        if (Util.isListNotNull(stepItemBean.executorList)) {
                            StringBuffer users = new StringBuffer();
                            users.append("待处理：");
                            // Names are joined with commas, and a blank name becomes "-". For
                            // example, "A", "" and "B" give "待处理：A,-,B".
                            for (int i = 0; i < stepItemBean.executorList.size(); i++) {
                                if (i == 0) {
                                    users.append(StringUtil.isNullOrEmpty(stepItemBean.executorList.get(i).userName) ? "-" : stepItemBean.executorList.get(i).userName);
                                } else {
                                    users.append("," + (StringUtil.isNullOrEmpty(stepItemBean.executorList.get(i).userName) ? "-" : stepItemBean.executorList.get(i).userName));
                                }
                            }
                            viewHolder.setText(R.id.tv_user, users);
                            viewHolder.setVisible(R.id.tv_user, View.VISIBLE);
                        }
                    } else if ("3".equals(stepItemBean.status)) {
                        viewHolder.setBackgroundColor(R.id.tv_num_urgent_list, getResources().getColor(R.color.cas_blue));
                        viewHolder.setBackgroundRes(R.id.ll_urgent_list, R.drawable.shape_no_dotted_blue_line);
                        viewHolder.setTextColor(R.id.tv_name_urgent_list, getResources().getColor(R.color.cas_blue));
                    } else if ("4".equals(stepItemBean.status) || "5".equals(stepItemBean.status)) {

                        viewHolder.setBackgroundColor(R.id.tv_num_urgent_list, getResources().getColor(R.color.bg_red));
                        viewHolder.setBackgroundRes(R.id.ll_urgent_list, R.drawable.shape_no_dotted_red_line);
                        viewHolder.setTextColor(R.id.tv_name_urgent_list, getResources().getColor(R.color.bg_red));
                    } else {
                        viewHolder.setBackgroundColor(R.id.tv_num_urgent_list, getResources().getColor(R.color.bg_gray_change));
                        viewHolder.setBackgroundRes(R.id.ll_urgent_list, R.drawable.shape_no_dotted_line);
                        viewHolder.setTextColor(R.id.tv_name_urgent_list, getResources().getColor(R.color.font_gray));
                    }


                    viewHolder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only steps with status 1 to 5 open the step detail, so gray steps
                            // ignore taps.
                            if ("1".equals(stepItemBean.status) || "2".equals(stepItemBean.status) || "3".equals(stepItemBean.status) || "4".equals(stepItemBean.status) || "5".equals(stepItemBean.status)) {
                                Intent intent = new Intent(context, ChangeAgreeSignTaskStepDetailActivity.class);
                                intent.putExtra("taskStepId", stepItemBean.taskStepId);
                                intent.putExtra("stepName", stepItemBean.stepName);
                                intent.putExtra("position", getPosition(viewHolder));
                                intent.putExtra("bqqaItemId", changeAgreeSignStepListBean.bqqaItemId);
                                // A RESULT_OK coming back under UPDATE_STEP reloads the whole
                                // screen in onActivityResult.
                                startActivityForResult(intent,UPDATE_STEP);
                            }

                        }
                    });

                }


            };
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(stepItemBeanList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // No dialog here because the swipe spinner is already showing.
        getData(false);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData(true);
    }
}
