package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.RiskTaskAdapter;
import com.mellania.ejianli.bean.RiskInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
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

//风险管理:风险任务 风险评估
public class RiskAssessment extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{

    private FrameLayout fl_content;
    //标题栏内容
    private RelativeLayout ll_project_title;
    private ImageView iv_back_main;
    private TextView tv_title;
    private ImageView iv_title_project;
    private ImageView iv_share;
    private ImageView iv_addmeet;
    private XListView xlv_risk_task; //风险任务
    private XListView xlv_assessment_task; //风险评估
    private ImageView iv_back; //返回的箭头

    private String project_group_id;
    private String token;
    private String kind = "1";//风险列表类型1：任务 2：评估

    /**
     * Backing lists for the two kinds. Each adapter holds the list object it was built with, so
     * replacing data1 or data2 also needs a new adapter.
     */
    private List<RiskInfo.MsgEntity.RmsEntity> data1 = new ArrayList<>() ;
    private List<RiskInfo.MsgEntity.RmsEntity> data2 = new ArrayList<>() ;
    private RiskTaskAdapter riskTaskAdapter1 ;
    private RiskTaskAdapter riskTaskAdapter2 ;
    private int pageIndex ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so ActivityCollector.finishAll can close this
        // screen.
        ActivityCollector.addActivity(this);
        // fetchIntent supplies the project id and token that getData sends. bindViews must run
        // before initView, bindListener and initData touch the views.
        fetchIntent();
        bindViews();
        initView();
        bindListener();
        initData();
        getData();
    }

    private void initData() {
        xlv_risk_task.setPullRefreshEnable(false);
        xlv_risk_task.setPullLoadEnable(true);
        xlv_assessment_task.setPullRefreshEnable(false);
        xlv_assessment_task.setPullLoadEnable(true);
    }

    private void bindListener() {
        iv_back_main.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        xlv_risk_task.setXListViewListener(this);
        xlv_risk_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RiskAssessment.this, RiskTaskDetails.class);
                // XListView counts its header as position 0, so the data index is one less.
                String riskId = data1.get(position - 1).getRisk_management_id();
                intent.putExtra("riskId", riskId);
                startActivity(intent);
            }
        });
        xlv_assessment_task.setXListViewListener(this);
        xlv_assessment_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RiskAssessment.this, RiskTaskDetails.class);
                String riskId = data2.get(position - 1).getRisk_management_id();
                intent.putExtra("riskId", riskId);
                startActivity(intent);
            }
        });
    }

    private void bindViews() {
        // The layout must be set before any findViewById below.
        setViewLoad(R.layout.activity_risk_assessment,R.id.ll_project_title,R.id.fl_content);
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        ll_project_title = (RelativeLayout) findViewById(R.id.ll_project_title);
        iv_back_main = (ImageView) findViewById(R.id.iv_back_main);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_title_project = (ImageView) findViewById(R.id.iv_title_project);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_addmeet = (ImageView) findViewById(R.id.iv_addmeet);
        xlv_risk_task = (XListView) findViewById(R.id.xlv_risk_task);
        xlv_assessment_task = (XListView) findViewById(R.id.xlv_assessment_task);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        //设置适配器
        riskTaskAdapter1 = new RiskTaskAdapter(getApplicationContext(), data1);
        xlv_risk_task.setAdapter(riskTaskAdapter1);
        riskTaskAdapter2 = new RiskTaskAdapter(getApplicationContext(), data2);
        xlv_assessment_task.setAdapter(riskTaskAdapter2);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("projectId");
        token = SpUtils.getInstance(getApplicationContext()).get("token",null);
    }

    private void initView() {
        iv_back_main.setVisibility(View.GONE);
        tv_title.setText("风险任务");
        iv_title_project.setVisibility(View.VISIBLE);


    }
    /**
     * The page number comes from how many rows the current kind already holds, at 20 per page: 0
     * rows asks for page 1, 20 asks for page 2, 40 asks for page 3. Clearing the list therefore
     * restarts at page 1.
     */
    private void getData() {
        if (kind.equals("1")) {
            pageIndex = data1.size() / 20 + 1;
        } else {
            pageIndex = data2.size() / 20 + 1;
        }
        // Only the first page uses the full-screen loading state. Later pages load through the
        // list footer.
        if (pageIndex == 1) {
            loadStart();
        }

        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addQueryStringParameter("kind", kind);
        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
        requestParams.addQueryStringParameter("pageSize", "20");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getPhoneRMs, requestParams, new RequestCallBack<String>() {
            // The kind and page this request was sent for.
            private final String kind = RiskAssessment.this.kind;
            private final int pageIndex = RiskAssessment.this.pageIndex;

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", e.toString() + "失败");
                // A first-page failure swaps to the no-network view. Later failures stop both
                // footers and keep the rows already shown.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    xlv_risk_task.stopLoadMore();
                    xlv_risk_task.stopRefresh();
                    xlv_assessment_task.stopLoadMore();
                    xlv_assessment_task.stopRefresh();
                    ToastUtils.shortgmsg(context, "网络连接异常");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // Called before parsing, so the content view shows even when errcode is not 200 or
                // parsing fails.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The whole body, not just msg, is mapped onto RiskInfo.
                        RiskInfo riskInfo = JsonUtils.ToGson(responseInfo.result, RiskInfo.class);
                        // No rows: the first page shows no-data, and later pages just stop the
                        // footer of the current list.
                        if (riskInfo.getMsg().getRms() == null||riskInfo.getMsg().getRms().size() <= 0) {
                           if (pageIndex == 1) {
                                loadNoData();
                            }else {
                               if (kind.equals("1")) {
                                   xlv_risk_task.stopLoadMore();
                               } else if (kind.equals("2")){
                                   xlv_assessment_task.stopLoadMore();
                               }
                            }
                        } else {
                            if (kind.equals("1")) {
                                if (pageIndex == 1) {
                                    // The old list is cleared, then data1 points at the new one. A
                                    // new adapter is needed because riskTaskAdapter1 still holds
                                    // the old list.
                                    data1.clear();
                                    data1 = riskInfo.getMsg().getRms();
                                    riskTaskAdapter1 = new RiskTaskAdapter(context, data1);
                                    xlv_risk_task.setAdapter(riskTaskAdapter1);

                                } else {
                                    data1.addAll(riskInfo.getMsg().getRms());
                                    riskTaskAdapter1.notifyDataSetChanged();
                                }
                                // Load-more stays on until the list holds at least totalRecorder
                                // rows. For example, 40 of 45 keeps it on and 45 of 45 turns it
                                // off.
                                if (data1.size() >= riskInfo.getMsg().getTotalRecorder()) {
                                    xlv_risk_task.stopLoadMore();
                                    xlv_risk_task.setPullLoadEnable(false);
                                } else {
                                    xlv_risk_task.stopLoadMore();
                                    xlv_risk_task.setPullLoadEnable(true);
                                }
                            } else {
                                if (pageIndex == 1) {
                                    data2.clear();
                                    data2 = riskInfo.getMsg().getRms();
                                    riskTaskAdapter2 = new RiskTaskAdapter(context, data2);
                                    xlv_assessment_task.setAdapter(riskTaskAdapter2);

                                } else {
                                    data2.addAll(riskInfo.getMsg().getRms());
                                    riskTaskAdapter2.notifyDataSetChanged();
                                }
                                if (data2.size() >= riskInfo.getMsg().getTotalRecorder()) {
                                    xlv_assessment_task.stopLoadMore();
                                    xlv_assessment_task.setPullLoadEnable(false);
                                } else {
                                    xlv_assessment_task.stopLoadMore();
                                    xlv_assessment_task.setPullLoadEnable(true);
                                }
                            }
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            xlv_risk_task.stopLoadMore();
                            xlv_risk_task.stopRefresh();
                            xlv_assessment_task.stopLoadMore();
                            xlv_assessment_task.stopRefresh();
                        }
                    }
                    // Footers and refresh headers on both lists stop after every parsed response,
                    // whichever branch ran.
                    xlv_risk_task.stopLoadMore();
                    xlv_risk_task.stopRefresh();
                    xlv_assessment_task.stopLoadMore();
                    xlv_assessment_task.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_main:
               // iv_back_main closes every activity registered with ActivityCollector, while
               // iv_back closes only this one.
               ActivityCollector.finishAll();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
                // kind changes before getData because getData reads it for both the page number
                // and the request. The list for the new kind is cleared so it reloads from page 1.
                if (kind.equals("1")) {
                    kind = "2";
                    tv_title.setText("评估任务");
                    data2.clear();
                    riskTaskAdapter2.notifyDataSetChanged();
                    getData();
                    xlv_risk_task.setVisibility(View.INVISIBLE);
                    xlv_assessment_task.setVisibility(View.VISIBLE);
                } else {
                    kind = "1";
                    tv_title.setText("风险任务");
                    data1.clear();
                    riskTaskAdapter1.notifyDataSetChanged();
                    getData();
                    xlv_risk_task.setVisibility(View.VISIBLE);
                    xlv_assessment_task.setVisibility(View.INVISIBLE);
                }
                // Load-more is switched on for both lists after a switch. The response turns it
                // off again once all rows are loaded.
                xlv_risk_task.setPullLoadEnable(true);
                xlv_assessment_task.setPullLoadEnable(true);
                break;

        }

    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Both lists are cleared so the retry starts from page 1 for the current kind.
        data1.clear();
        data2.clear();
        riskTaskAdapter1.notifyDataSetChanged();
        riskTaskAdapter2.notifyDataSetChanged();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
