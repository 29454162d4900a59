package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignChildTaskListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.DividerItemDecoration;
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
 * 子任务列表
 */
public class ChangeAgreeSignChildTaskListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SuperRecyclerView super_recycler_view;
    private String token;
    private static final int UPDATE_STEP = 1;
    private ChangeAgreeSignChildTaskListBean changeAgreeSignChildTaskListBean;
    private List<ChangeAgreeSignChildTaskListBean.TaskBean> taskBeanList = new ArrayList<>();
    private boolean isCreateTask;
    private String taskStepId;
    private BaseRecyclerViewAdapter<ChangeAgreeSignChildTaskListBean.TaskBean> adapter;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private List<BottomSelectBean> bottomSelectBeans;
    private LinearLayout ll_bottom;
    private RelativeLayout rl_name;
    private TextView tv_left;
    private TextView tv_name;
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        initDatas();
        // The first load passes true so the full-screen loading state is shown; pull-to-refresh
        // passes false and relies on the swipe spinner instead.
        getData(true);
    }

    private void fetchIntent() {
        taskStepId = getIntent().getStringExtra("taskStepId");
        isCreateTask = getIntent().getBooleanExtra("isCreateTask", false);
    }


    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,
                R.color.bg_red,
                R.color.bg_red,
                R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(
                context, 1));
        super_recycler_view.setRefreshListener(this);


        setBaseTitle("子任务");
        // The add button exists only when the caller passed isCreateTask; without it onRight1Click
        // has no visible trigger.
        if(isCreateTask){
            setRight1ResouceId(R.drawable.new_add);
        }

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(this, NewChangeAgreementSignChildTaskActivity.class);
        intent.putExtra("taskStepId",taskStepId);
        // Both the create screen and the detail screen use UPDATE_STEP, so a RESULT_OK from either
        // one reloads the list.
        startActivityForResult(intent, UPDATE_STEP);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled child screen, leaves the current list as it is.
        if (requestCode == UPDATE_STEP && resultCode == RESULT_OK) {
            getData(true);
        }
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);

    }

    /**
     * 获取子任务列表
     */
    private void getData(boolean toCleanData) {
        token = SpUtils.getInstance(context).get("token", null);
        String getBqqaTaskChildList = ConstantUtils.getBqqaTaskChildList;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("taskStepId", taskStepId);
        final HttpUtils httpUtils = new HttpUtils();
        // toCleanData only decides whether the loading overlay is shown; the list is replaced on
        // every successful response either way.
        if (toCleanData) {
            loadStart();
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, getBqqaTaskChildList, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("getBqqaStepItem", msg);
                loadNonet();
                ToastUtils.show("请求失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getBqqaStepItem", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as the string "200". On success msg carries the JSON
                    // payload; otherwise it carries the text shown in the toast.
                    if (errcode.equals("200")) {
                        changeAgreeSignChildTaskListBean = JsonUtils.ToGson(msg, ChangeAgreeSignChildTaskListBean.class);

                        // A null or empty taskList switches to the no-data state and does not
                        // touch the adapter.
                        if (Util.isListNotNull(changeAgreeSignChildTaskListBean.taskList)) {
                            loadSuccess();
                            taskBeanList = changeAgreeSignChildTaskListBean.taskList;
                            setData(changeAgreeSignChildTaskListBean.taskList);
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

    private void setData(List<ChangeAgreeSignChildTaskListBean.TaskBean> taskList) {
        // The adapter is built once and attached. Later loads swap its data and notify, so the
        // RecyclerView keeps the same adapter instance.
        if(adapter == null){
            adapter = new BaseRecyclerViewAdapter<ChangeAgreeSignChildTaskListBean.TaskBean>(context, taskList,
                    R.layout.item_change_agreement_sign_child_task) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, final ChangeAgreeSignChildTaskListBean.TaskBean taskBean) {
                    holder.setText(R.id.tv_name,taskBean.name);

                    // Only status "1" is shown as unfinished. Any other value, including null, is
                    // shown as finished.
                    if("1".equals(taskBean.status)){
                        holder.setText(R.id.tv_status,"未完成");
                        holder.setBackgroundColor(R.id.tv_status,getResources().getColor(R.color.bg_gray_808080));
                    }else{
                        holder.setText(R.id.tv_status,"已完成");
                        holder.setBackgroundColor(R.id.tv_status,getResources().getColor(R.color.bg_blue));
                    }

                    if(Util.isListNotNull(taskBean.executeUserList)){
                        StringBuffer stringBuffer = new StringBuffer();
                        // User names are joined with commas and no trailing separator, e.g. two
                        // users give "A,B".
                        for (int i = 0; i < taskBean.executeUserList.size(); i++) {
                            if(i>0){
                                stringBuffer.append(","+taskBean.executeUserList.get(i).userName);
                            }else{
                                stringBuffer.append(taskBean.executeUserList.get(i).userName);
                            }
                        }
                        holder.setText(R.id.tv_user,"分配给："+stringBuffer);
                    }else{
                        holder.setText(R.id.tv_user,"分配给：");
                    }



                    // Opening the detail screen with UPDATE_STEP means changes made there refresh
                    // this list on return.
                    holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChangeAgreeSignChildTaskListActivity.this.context, ChangeAgreementSignChildTaskDetailActivity.class);
                            intent.putExtra("taskId",taskBean.taskId);
                            startActivityForResult(intent, UPDATE_STEP);
                        }
                    });
                }
            };
            super_recycler_view.setAdapter(adapter);
        }else{
            adapter.setData(taskList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        getData(false);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData(true);
    }
}
