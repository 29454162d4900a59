package com.mellania.ejianli.ui.qualitymanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.InspectionTaskFlowBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务流程
 */
public class InspectionTaskFlowActivity extends BaseActivity {


    private ImageView iv_back;
    private TextView tv_person_step1;
    private TextView tv_person_step2;
    private TextView tv_person_step3;
    private TextView tv_person_step4;
    private TextView tv_person_step5;
    private TextView tv_person_step6;
    private TextView tv_person_step7;
    private String patrol_id;
    private String token;
    private InspectionTaskFlowBean inspectionTaskFlowBean;
    private ImageView iv_step2;
    private ImageView iv_step3;
    private ImageView iv_step4;
    private ImageView iv_step5;
    private ImageView iv_step6;
    private ImageView iv_step1;
    private ImageView iv_step7;
    private ImageView iv_step8;

    /**
     * Order matters: fetchIntent must run before getData, because the request reads patrol_id and
     * token. bindViews must run before setListener and before any response can reach setData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_inspection_task_flow, R.id.rl_top, R.id.scroll_view);
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }


    private void fetchIntent() {
        patrol_id = getIntent().getStringExtra("patrol_id");
        // Falls back to an empty string when no token is stored, and the request is still sent
        // with that empty Authorization header.
        token = SpUtils.getInstance(this).getString("token", "");
    }


    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_person_step1 = (TextView) findViewById(R.id.tv_person_step1);
        iv_step1 = (ImageView) findViewById(R.id.iv_step1);
        tv_person_step2 = (TextView) findViewById(R.id.tv_person_step2);
        iv_step2 = (ImageView) findViewById(R.id.iv_step2);
        tv_person_step3 = (TextView) findViewById(R.id.tv_person_step3);
        iv_step3 = (ImageView) findViewById(R.id.iv_step3);
        tv_person_step4 = (TextView) findViewById(R.id.tv_person_step4);
        iv_step4 = (ImageView) findViewById(R.id.iv_step4);
        tv_person_step5 = (TextView) findViewById(R.id.tv_person_step5);
        iv_step5 = (ImageView) findViewById(R.id.iv_step5);
        tv_person_step6 = (TextView) findViewById(R.id.tv_person_step6);
        iv_step6 = (ImageView) findViewById(R.id.iv_step6);
        tv_person_step7 = (TextView) findViewById(R.id.tv_person_step7);
        iv_step7 = (ImageView) findViewById(R.id.iv_step7);
        iv_step8 = (ImageView) findViewById(R.id.iv_step8);
    }


    private void setListener() {

        iv_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void onReloadClick() {

        // Repeats the same request. setData then runs again on views that may already hold names
        // and a visible marker.
        super.onReloadClick();

        // 重新加载数据
        getData();

    }


    private void getData() {

        loadStart();
        String url = ConstantUtils.getJtPatrolTaskProcess;

        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("patrol_id", patrol_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {


                UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                // The loaded state is shown before parsing. A non-200 errcode switches to the
                // no-network state so the reload path is offered. A malformed body only prints the
                // JSONException and leaves the loaded state over whatever the views held.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as a string. "msg" carries the payload as a JSON string
                    // that is mapped onto InspectionTaskFlowBean.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        inspectionTaskFlowBean = JsonUtils.ToGson(msg, InspectionTaskFlowBean.class);
                        setData();
                    } else {
                        loadNonet();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


    }

    /**
     * Marks the task's current step from status. Each branch fills the operator names of every
     * step up to the current one, then shows a single marker. Example: status "5" sets the names
     * for steps 2 to 5 and shows only iv_step5.
     */
    private void setData() {

        // All markers are hidden first because setData can run again after a reload. Without this,
        // a marker from an earlier status would stay visible next to the new one.
        iv_step1.setVisibility(View.GONE);
        iv_step2.setVisibility(View.GONE);
        iv_step3.setVisibility(View.GONE);
        iv_step4.setVisibility(View.GONE);
        iv_step5.setVisibility(View.GONE);
        iv_step6.setVisibility(View.GONE);
        iv_step7.setVisibility(View.GONE);
        iv_step8.setVisibility(View.GONE);

        // Status "3", or any value not listed, leaves every marker hidden and updates no name. The
        // step 1 name is never set here, and iv_step1 is never shown.
        if ("1".equals(inspectionTaskFlowBean.status)) {
            tv_person_step2.setText("操作人：" + inspectionTaskFlowBean.check_user_name);
            iv_step2.setVisibility(View.VISIBLE);
        } else if ("2".equals(inspectionTaskFlowBean.status)) {

            tv_person_step2.setText("操作人：" + inspectionTaskFlowBean.check_user_name);
            tv_person_step3.setText("操作人：" + inspectionTaskFlowBean.create_user_name);

            iv_step3.setVisibility(View.VISIBLE);
        } else if ("4".equals(inspectionTaskFlowBean.status)) {

            tv_person_step2.setText("操作人：" + inspectionTaskFlowBean.check_user_name);
            tv_person_step3.setText("操作人：" + inspectionTaskFlowBean.create_user_name);
            tv_person_step4.setText("操作人：" + inspectionTaskFlowBean.be_patrol_user_name);
            iv_step4.setVisibility(View.VISIBLE);
        } else if ("5".equals(inspectionTaskFlowBean.status)) {

            tv_person_step2.setText("操作人：" + inspectionTaskFlowBean.check_user_name);
            tv_person_step3.setText("操作人：" + inspectionTaskFlowBean.create_user_name);
            tv_person_step4.setText("操作人：" + inspectionTaskFlowBean.be_patrol_user_name);
            tv_person_step5.setText("操作人：" + inspectionTaskFlowBean.rectification_user_name);
            iv_step5.setVisibility(View.VISIBLE);
        } else if ("6".equals(inspectionTaskFlowBean.status)) {

            tv_person_step2.setText("操作人：" + inspectionTaskFlowBean.check_user_name);
            tv_person_step3.setText("操作人：" + inspectionTaskFlowBean.create_user_name);
            tv_person_step4.setText("操作人：" + inspectionTaskFlowBean.be_patrol_user_name);
            tv_person_step5.setText("操作人：" + inspectionTaskFlowBean.rectification_user_name);
            tv_person_step6.setText("操作人：" + inspectionTaskFlowBean.confirm_rectification_user_name);
            iv_step6.setVisibility(View.VISIBLE);

        } else if ("7".equals(inspectionTaskFlowBean.status)) {

            tv_person_step2.setText("操作人：" + inspectionTaskFlowBean.check_user_name);
            tv_person_step3.setText("操作人：" + inspectionTaskFlowBean.create_user_name);
            tv_person_step4.setText("操作人：" + inspectionTaskFlowBean.be_patrol_user_name);
            tv_person_step5.setText("操作人：" + inspectionTaskFlowBean.rectification_user_name);
            tv_person_step6.setText("操作人：" + inspectionTaskFlowBean.confirm_rectification_user_name);
            tv_person_step7.setText("操作人：" + inspectionTaskFlowBean.recheck_user_name);
            iv_step7.setVisibility(View.VISIBLE);
        } else if ("8".equals(inspectionTaskFlowBean.status)) {

            tv_person_step2.setText("操作人：" + inspectionTaskFlowBean.check_user_name);
            tv_person_step3.setText("操作人：" + inspectionTaskFlowBean.create_user_name);
            tv_person_step4.setText("操作人：" + inspectionTaskFlowBean.be_patrol_user_name);
            tv_person_step5.setText("操作人：" + inspectionTaskFlowBean.rectification_user_name);
            tv_person_step6.setText("操作人：" + inspectionTaskFlowBean.confirm_rectification_user_name);
            tv_person_step7.setText("操作人：" + inspectionTaskFlowBean.recheck_user_name);
            iv_step8.setVisibility(View.VISIBLE);
        }
    }


}
