package com.mellania.ejianli.ui.personnel;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetAttendanceUnitManager;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the company manager of the unit stored in preferences, within the current project group.
 */
public class CheckUnitManagerDesActivity extends BaseActivity {
    private RelativeLayout rl_setting;
    private TextView tv_content;

    private TextView
            tv_name,
            tv_position,
            tv_company;

    private GetAttendanceUnitManager unitManagerResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_check_unit_manager_des);

        bindViews();
        initDatas();
        getDatas();
    }

    private void bindViews() {
        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        tv_content = (TextView) findViewById(R.id.tv_content);


        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_company = (TextView) findViewById(R.id.tv_company);
    }

    private void initDatas() {

        setBaseTitle("公司管理员");

    }


    /**
     * project_group_id is sent both as a query parameter and as a path segment. A missing unit_id
     * is concatenated as the text "null".
     */
    private void getDatas() {
        String token = SpUtils.getInstance(context).get("token", null);

        loadStart();
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization", token);
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        String unit_id = SpUtils.getInstance(context).get("unit_id", null);

        params.addQueryStringParameter("project_group_id", project_group_id);
        String url = ConstantUtils.getAttendanceUnitManager + "/" + project_group_id + "/" + unit_id;
        httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode)==200){
                        loadSuccess();
                        // This throws JSONException when msg is not a JSON object, so such a reply
                        // ends in the catch after the success state has already been shown.
                        new JSONObject(msg);
                        unitManagerResult = JsonUtils.ToGson(msg, GetAttendanceUnitManager.class);
                        // A null result and a result without unit_manager both show the same
                        // no-data prompt.
                        if (unitManagerResult != null){
                            if (unitManagerResult.unit_manager != null){
                                initPage();
                            }else{
                                setNoDataPrompt("暂无公司管理员信息");
                                loadNoData();
                            }
                        }else{
                            setNoDataPrompt("暂无公司管理员信息");
                            loadNoData();
                        }
                    }else{
                        // For a non-200 errcode, msg holds text for the user rather than data.
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requires unitManagerResult.unit_manager to be non-null. Only the null-checked branch in
     * getDatas calls it.
     */
    private void initPage() {
        tv_name.setText(unitManagerResult.unit_manager.manager_name);
        tv_position.setText(unitManagerResult.unit_manager.user_type_name);
        tv_company.setText(unitManagerResult.unit_manager.unit_name);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }
}
