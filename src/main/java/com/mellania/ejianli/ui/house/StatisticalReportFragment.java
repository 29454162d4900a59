package com.mellania.ejianli.ui.house;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user choose between a single unit project (project_or_group true) and the stored
 * project group. It then requests a statistics report and opens the returned report URL in
 * BaseShowWebViewActivity.
 */
public class StatisticalReportFragment extends BaseFragment {
    private TextView tv_choose_project;
    private TextView tv_look;
    private TextView tv_project_group_name;
    private ImageView iv_choose_unit;
    private boolean project_or_group;
    private ImageView iv_chose_project_group;
    private LinearLayout ll_choose_unit;
    private LinearLayout ll_project_group;
    private String token;
    private String unit_id;
    private String project_id;
    private String project_name;
    private String project_group_name;
    private String project_group_id;
    private View view;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_statistical_report, 0, R.id.ll_content);
        // Stored values are read and views bound before initData, because initData writes
        // project_group_name into tv_project_group_name.
        fetchyIntent();
        bindViews();
        bindListener();
        initData();
        return view;
    }

    private void fetchyIntent() {
        // unit_id and token fall back to null when not stored. The group name and id fall back to
        // "", so an unset group id produces a URL ending in "/".
        unit_id = SpUtils.getInstance(context).get("unit_id", null);
        token = SpUtils.getInstance(context).get("token", null);
        project_group_name = SpUtils.getInstance(context).get("project_group_name", "");
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
    }

    @Override
    public void initData() {
        setBaseTitle("统计报表");
        tv_project_group_name.setText(project_group_name);

        // project_or_group starts false, so on first display group mode is active. The project
        // picker is dimmed to 0.5 alpha and cannot be clicked.
        if (project_or_group) {
            tv_choose_project.setAlpha(1);
            tv_choose_project.setClickable(true);
        } else {
            tv_choose_project.setAlpha(0.5f);
            tv_choose_project.setClickable(false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 matches the startActivityForResult call in onClick. The result must
            // carry "id" and "name" extras. project_id stays null until a pick returns, and
            // getData checks for that.
            if (requestCode == 1) {// 选择项目工程
                project_id = data.getStringExtra("id");
                project_name = data.getStringExtra("name");
                tv_choose_project.setText(project_name);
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
                // The flag is set just before the shared enable/dim branch, so this case always
                // takes the enabled path.
                project_or_group = true;
                if (project_or_group) {
                    tv_choose_project.setAlpha(1);
                    tv_choose_project.setClickable(true);
                } else {
                    tv_choose_project.setAlpha(0.5f);
                    tv_choose_project.setClickable(false);
                }
                break;

            case R.id.ll_project_group:
                iv_choose_unit.setSelected(false);
                iv_chose_project_group.setSelected(true);
                // Switching to group mode dims the picker but keeps any project_id chosen earlier.
                project_or_group = false;
                if (project_or_group) {
                    tv_choose_project.setAlpha(1);
                    tv_choose_project.setClickable(true);
                } else {
                    tv_choose_project.setAlpha(0.5f);
                    tv_choose_project.setClickable(false);
                }
                break;

            case R.id.tv_choose_project:
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_look:
                getData();
                break;
        }
    }

    private void getData() {
        String getUrl;
        if (project_or_group) {
            // Only unit mode requires a chosen project. Group mode uses the stored
            // project_group_id without any check.
            if (project_id == null) {
                ToastUtils.shortgmsg(context, "请先选择单位工程");
                return;
            }
            getUrl = ConstantUtils.getHouseDeliveryProjectStatistics + "/" + project_id;
        } else {
            getUrl = ConstantUtils.getHouseDeliveryStatistics + "/" + project_group_id;
        }
        RequestParams requestParams = new RequestParams();
        // The token is sent unchanged as the Authorization header and is null if it was never
        // stored.
        requestParams.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, getUrl, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                UtilLog.e("tag", error.toString());
                ToastUtils.shortgmsg(context, "网络异常,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed before parsing. A JSONException is only printed, so no
                // toast is shown in that case.
                dialog.dismiss();
                UtilLog.e("tag", responseInfo.result.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200". msg is itself a JSON string that is
                    // mapped onto GetHouseDeliveryStatistics.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetHouseDeliveryStatistics getHouseDeliveryStatistics = JsonUtils.ToGson(msg, GetHouseDeliveryStatistics.class);
                        // A count of 0 means no report was generated. Otherwise report is passed
                        // as the page URL.
                        if (getHouseDeliveryStatistics.count == 0) {
                            ToastUtils.shortgmsg(context, "没有生成报表");
                        } else {
                            Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                            intent.putExtra("url", getHouseDeliveryStatistics.report);
                            intent.putExtra("title", "统计报表");
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "网络异常,请检查网络");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    private void bindViews() {

        iv_choose_unit = (ImageView) view.findViewById(R.id.iv_choose_unit);
        tv_choose_project = (TextView) view.findViewById(R.id.tv_choose_project);
        iv_chose_project_group = (ImageView) view.findViewById(R.id.iv_chose_project_group);
        tv_project_group_name = (TextView) view.findViewById(R.id.tv_project_group_name);
        tv_look = (TextView) view.findViewById(R.id.tv_look);
        ll_choose_unit = (LinearLayout) view.findViewById(R.id.ll_choose_unit);
        ll_project_group = (LinearLayout) view.findViewById(R.id.ll_project_group);
    }

    /**
     * Gson target for msg. The field names count and report must match the response keys.
     */
    public class GetHouseDeliveryStatistics implements Serializable {
        public int count;
        public String report;


    }
}
