package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.ProjectRiskAdapter;
import com.mellania.ejianli.bean.ProjectRiskHistoryData;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目 计量、安全、质量、进度数据
 */
public class ProjectRiskActivity extends BaseActivity {
    private ListView lv_project_risk;
    private List<ProjectRiskHistoryData.MsgEntity.RisksEntity> risks = new ArrayList<>();
    private ProjectRiskAdapter projectRiskAdapter;
    private int type;//0,空 1，质量，2，进度  3,安全 4,计量
    private String project_id;
    private String project_or_group;
    private int pageIndex = 1;
    private int pageSize = 20;
    private ProgressBar pb_foot_loading;
    private TextView tv_foot_loading;
    private boolean isShow;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_project_risk);
        ActivityCollector.addActivity(this);

        // fetchIntent must run first because the adapter is built with type. The footer needs the
        // list view from bindView.
        fetchIntent();
        bindView();
        addFootView();
        bindListener();
        initData();
        getData();

    }

    private void bindListener() {
        lv_project_risk.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Loads the next page only when the footer row is visible. The footer sits at
                // index risks.size(), just after the data rows. The progress bar must also still
                // be shown, since it is hidden once the last page arrives or a request fails. The
                // loading flag keeps a second request from starting while one is in flight.
                if (scrollState == SCROLL_STATE_IDLE && !loading && lv_project_risk.getLastVisiblePosition() == risks.size() && pb_foot_loading.isShown()) {
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private boolean loading;

    private void getData() {
        loading = true;
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String url = ConstantUtils.getRisks;

        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // A missing value defaults to the group mode "1".
        if (project_or_group == null) {
            project_or_group = "1";
        }
        // Mode "0" needs project_id and mode "1" needs project_group_id. Without the matching id,
        // no request is sent.
        if (project_or_group.equals("0") && project_id == null) {
            ToastUtils.shortgmsg(context, "楼id不能为空");
            return;
        }

        if (project_or_group.equals("1") && project_group_id == null) {
            ToastUtils.shortgmsg(context, "小区id不能为空");
            return;
        }
        // 按已加载条数计算下一页
        pageIndex = (risks.size() / 20) + 1;


        params.addQueryStringParameter("project_id", project_id);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("project_or_group", project_or_group);
        params.addQueryStringParameter("code_attr_id", "" + type);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);


        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                loadStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                pb_foot_loading.setVisibility(View.GONE);
                tv_foot_loading.setText("加载数据失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("project", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    // errcode is compared as a string. Any other value shows the no-data state.
                    if (code.equals("200")) {
                        loadSuccess();
                        ProjectRiskHistoryData projectRiskHistoryData = JsonUtils.ToGson(responseInfo.result, ProjectRiskHistoryData.class);
                        if (projectRiskHistoryData.getMsg().getRisks() != null && projectRiskHistoryData.getMsg().getRisks().size() > 0) {
                            loadSuccess();
                            risks.addAll(projectRiskHistoryData.getMsg().getRisks());
                            projectRiskAdapter.notifyDataSetChanged();
                            // A page shorter than pageSize is taken as the last one. The footer
                            // then reads that there is no more data and the spinner is hidden,
                            // which stops the scroll listener from loading more.
                            if (projectRiskHistoryData.getMsg().getRisks().size() < pageSize) {
                                pb_foot_loading.setVisibility(View.GONE);
                                tv_foot_loading.setText("没有更多数据了");
                            } else {
                                pb_foot_loading.setVisibility(View.VISIBLE);
                                tv_foot_loading.setVisibility(View.GONE);
                            }

                        } else {
                            pb_foot_loading.setVisibility(View.GONE);
                            tv_foot_loading.setText("没有更多数据了");
                        }

                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("projectID", responseInfo.result.toString());
                // Cleared after the response is handled, even when the JSON cannot be parsed, so
                // that scrolling can trigger the next page.
                loading = false;
            }

        });


    }

    private void initData() {

        // type defaults to 0 when the extra is absent, and that value closes the screen.
        switch (type) {
            case 0:
                ToastUtils.shortgmsg(getApplicationContext(), "没有找到相关数据");
                finish();
                break;
            case 1://质量
                setBaseTitle("质量历史数据");
                break;
            case 2://进度
                setBaseTitle("进度历史数据");
                break;
            case 3://安全
                setBaseTitle("安全历史数据");
                break;
            case 4://计量
                setBaseTitle("计量历史数据");
                break;
        }

    }

    private void addFootView() {
        View view = View.inflate(getApplicationContext(), R.layout.foot_view, null);
        pb_foot_loading = (ProgressBar) view.findViewById(R.id.pb_foot_loading);
        tv_foot_loading = (TextView) view.findViewById(R.id.tv_foot_loading);
        lv_project_risk.addFooterView(view);
    }

    private void bindView() {
        lv_project_risk = (ListView) this.findViewById(R.id.lv_project_risk);
        setTitleLeftIcon(R.drawable.nine);
        projectRiskAdapter = new ProjectRiskAdapter(this, risks, type);
        lv_project_risk.setAdapter(projectRiskAdapter);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        project_id = intent.getStringExtra("project_id");
        project_or_group = intent.getStringExtra("project_or_group");
        project_group_id = intent.getStringExtra("project_group_id");

        Log.i("ProjectRiskActivity", type + "--" + project_id + "--" + project_or_group + "--" + project_group_id);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Emptying the list makes the next request start again from page 1.
        risks.clear();
        getData();
    }

    @Override
    public void onTitleLeftClick() {
        super.onTitleLeftClick();
        // Finishes every activity registered with ActivityCollector, not only this one.
        ActivityCollector.finishAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        ActivityCollector.removeActivity(this);
    }
}
