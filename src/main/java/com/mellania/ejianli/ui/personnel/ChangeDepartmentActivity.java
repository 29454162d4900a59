/*
 * Lets the user rename a department. onCreate reads the department id from the intent and binds
 * the name field, and the right title button checks the trimmed name. rename then sends a PUT with
 * a JSON body to the rename endpoint while a progress dialog is shown, and registers the request
 * through addXUtilThread. When errcode is "200" the activity returns RESULT_OK and closes; for any
 * other errcode it shows the server's msg and stays open.
 */
package com.mellania.ejianli.ui.personnel;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改部门名称："department_id" 为部门id，保存后以 RESULT_OK 返回
 */
public class ChangeDepartmentActivity extends BaseActivity {

    private EditText et_department_name;
    private String department_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_change_department);
        setBaseTitle("修改部门名称");
        setRight1Text("保存");
        // This is null when the extra is absent, and it is put into the request body as is.
        department_id = getIntent().getStringExtra("department_id");
        et_department_name = (EditText) findViewById(R.id.et_department_name);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        String name = et_department_name.getText().toString().trim();
        // Blank or whitespace-only input stops here, because the name was trimmed above.
        if (StringUtil.isNullOrEmpty(name)) {
            ToastUtils.shortgmsg(context, "请输入部门名称");
            return;
        }
        rename(name);
    }

    private void rename(String name) {
        RequestParams params = new RequestParams();
        // The token comes from shared preferences and defaults to an empty string when none is
        // stored.
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        Map<String, String> param = new HashMap<>();
        // The project group id is also read from preferences, with an empty-string default.
        param.put("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
        param.put("departmentId", department_id);
        param.put("departmentName", name);
        try {
            // JsonUtils turns the map into the body, encoded as UTF-8. If building the entity
            // throws UnsupportedEncodingException, it is only logged and the request below is sent
            // either way.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(param), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both callbacks dismiss the dialog before doing anything else, so it closes whatever the
        // outcome.
        final Dialog dialog = Util.createProgressDialog(context, "正在保存");
        dialog.show();
        addXUtilThread(new HttpUtils().send(HttpRequest.HttpMethod.PUT, ConstantUtils.departmentRename, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // errcode is compared as a string; a JSON number 200 also matches,
                            // because getString converts it to "200".
                            if ("200".equals(jsonObject.getString("errcode"))) {
                                ToastUtils.shortgmsg(context, "修改成功");
                                // The launching intent goes back unchanged as the result data, so
                                // the caller receives its own extras.
                                setResult(RESULT_OK, getIntent());
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A response that is not JSON, or that lacks errcode or msg, is only
                            // logged. The dialog is already gone and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
