package com.mellania.ejianli.ui.fhys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

// 分户验收 - 统计报表
public class HouseAcceptanceReportActivity extends BaseActivity {

    private ImageView iv_choose_unit;
    private ImageView iv_chose_project_group;
    private TextView tv_project_group_name;
    private TextView tv_look;
    private String unit_id;
    private String token;
    private TextView tv_choose_project;
    /**
     * Starts false, so the screen opens in project-group mode with the project picker dimmed and
     * disabled.
     */
    private boolean project_or_group;//选中项目或者工程群，true:单位工程,false:工程群
    private String project_id;//单位工程id
    private String project_name;//单位工程名称
    private String project_group_id;//工程群id
    private String project_group_name;//工程群名称
    private LinearLayout ll_choose_unit;
    private LinearLayout ll_project_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_house_acceptance_report);
        fetchyIntent();
        bindViews();
        // bindListener must run before initData. setOnClickListener makes a view clickable, so
        // initData's setClickable(false) has to come after it for the picker to start disabled.
        bindListener();
        initData();
    }

    private void fetchyIntent() {
        unit_id = SpUtils.getInstance(context).get("unit_id", null);
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        project_group_name = intent.getStringExtra("project_group_name");
        project_group_id = intent.getStringExtra("project_group_id");
    }

    private void initData() {
        setBaseTitle("统计报表");
        tv_project_group_name.setText(project_group_name);
        if (project_or_group) {
            tv_choose_project.setAlpha(1.0f);
            tv_choose_project.setClickable(true);
        } else {
            tv_choose_project.setAlpha(0.5f);
            tv_choose_project.setClickable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Request code 1 is the project picker started from tv_choose_project. Its result
            // carries "id" and "name".
            if (requestCode == 1) {
                //选择单位工程
                project_id = data.getStringExtra("id");
                project_name = data.getStringExtra("name");
                tv_choose_project.setText(project_name);
                return;
            }

        }
    }

    private void bindListener() {
        ll_choose_unit.setOnClickListener(this);
        tv_choose_project.setOnClickListener(this);
        ll_project_group.setOnClickListener(this);
        tv_look.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_choose_unit:
                iv_choose_unit.setSelected(true);
                iv_chose_project_group.setSelected(false);
                // Unit-project mode lights the unit icon and enables the picker; the project id
                // stays empty until one is picked.
                project_or_group = true;
                if (project_or_group) {
                    tv_choose_project.setAlpha(1.0f);
                    tv_choose_project.setClickable(true);
                } else {
                    tv_choose_project.setAlpha(0.5f);
                    tv_choose_project.setClickable(false);
                }
                break;
            case R.id.tv_choose_project:
                startActivityForResult(new Intent(context, ProjectFloorSelectActivity.class), 1);
                break;
            case R.id.ll_project_group:
                iv_choose_unit.setSelected(false);
                iv_chose_project_group.setSelected(true);
                // Group mode dims and disables the picker. A project picked earlier is kept but
                // not used by getData in this mode.
                project_or_group = false;
                if (project_or_group) {
                    tv_choose_project.setAlpha(1.0f);
                    tv_choose_project.setClickable(true);
                } else {
                    tv_choose_project.setAlpha(0.5f);
                    tv_choose_project.setClickable(false);
                }
                break;

            case R.id.tv_look:
                getData();
                break;
            default:
                break;
        }
    }

    private void getData() {
        String urlString;
        if (project_or_group) {
            // Project mode needs a picked project before anything is requested.
            if (project_id == null) {
                ToastUtils.shortgmsg(context, "请先选择单位工程");
                return;
            }
            // The id is appended as a path segment, e.g. base URL + "/" + "12".
            urlString = ConstantUtils.getIndividualProjectStatistics + "/" +project_id;
        }else {
            urlString = ConstantUtils.getIndividualStatistics +"/"+project_group_id;
        }

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        // The dialog is dismissed on both the failure and the success path.
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, urlString, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                Log.i("getHouseDelivery", e.toString());
                ToastUtils.shortgmsg(context,"网络异常,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.i("getHouseDelivery", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")){
                        GetHouseDeliveryStatistics getHouseDeliveryStatistics = JsonUtils.ToGson(msg, GetHouseDeliveryStatistics.class);
                        // A count of 0 means no report exists. Otherwise report is opened as the
                        // URL of a web view page.
                        if (getHouseDeliveryStatistics.count == 0){
                            ToastUtils.shortgmsg(context,"没有生成报表");
                            return;
                        }
                        Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                        intent.putExtra("url",getHouseDeliveryStatistics.report);
                        intent.putExtra("title","统计报表");
                        startActivity(intent);
                    }else {
                        // Any errcode other than "200" shows the same message as a network
                        // failure.
                        ToastUtils.shortgmsg(context,"网络异常,请检查网络");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindViews() {
        iv_choose_unit = (ImageView) findViewById(R.id.iv_choose_unit);
        tv_choose_project = (TextView) findViewById(R.id.tv_choose_project);
        iv_chose_project_group = (ImageView) findViewById(R.id.iv_chose_project_group);
        tv_project_group_name = (TextView) findViewById(R.id.tv_project_group_name);
        tv_look = (TextView) findViewById(R.id.tv_look);
        ll_choose_unit = (LinearLayout) findViewById(R.id.ll_choose_unit);
        ll_project_group = (LinearLayout) findViewById(R.id.ll_project_group);
    }

    /**
     * count and report are read from the msg payload of the statistics response.
     */
    public class GetHouseDeliveryStatistics implements Serializable {
        public int count;
        public String report;
    }
}
