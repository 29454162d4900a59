/*
 * Activity that sends a username, password and organization code for the current project group to
 * ConstantUtils.unitBindZjwPg, either as a first submission or as a change to values passed in.
 * Intent extras supply the status and the prefilled values. initData uses them to pick the button
 * text and fill the fields, and onClick checks all three inputs before calling update. update
 * posts a JSON body with the stored token as the Authorization header. When the server answers
 * errcode "200" it returns RESULT_OK with the launching intent and closes; any other errcode shows
 * the server msg.
 */
package com.mellania.ejianli.ui.bjputonrecord;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.util.DesUtils;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class BJUpdateProjectCaseActivity extends BaseActivity {
    private TextView tv_submit;
    private EditText edit_user_name, edit_password, edit_code;
    /**
     * Filled from intent extras in fetchIntent; each stays null when its extra is absent, and a
     * null status is handled like "0".
     */
    private String status, username, organization_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_update_bj_project_case);
        // fetchIntent runs first because initData reads status, username and organization_code,
        // and bindViews must come before setListener and initData since both use the views.
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void bindViews() {
        edit_user_name = (EditText) findViewById(R.id.edit_user_name);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_code = (EditText) findViewById(R.id.edit_code);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    private void initData() {
        setBaseTitle("北京建委备案");
        // Only status "1" or "2" prefills username and code and labels the button as a change;
        // "0", any other value or null leaves the fields empty. The password is never prefilled,
        // so it must be typed again either way.
        if ("0".equals(status)) {
            tv_submit.setText("提交");
        } else if (("1".equals(status)) || "2".equals(status)) {
            edit_user_name.setText(username);
            edit_code.setText(organization_code);
            tv_submit.setText("修改");
        } else {
            tv_submit.setText("提交");
        }
        // Puts the cursor after any prefilled code; with empty text the length is 0 and the cursor
        // stays at the start.
        edit_code.setSelection(edit_code.getText().length());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_submit) {
            // Checks run in field order and stop at the first empty field with its own toast;
            // trimming makes whitespace-only input count as empty.
            if (TextUtils.isEmpty(edit_user_name.getText().toString().trim())) {
                ToastUtils.show("请输入用户名");
                return;
            }
            if (TextUtils.isEmpty(edit_password.getText().toString().trim())) {
                ToastUtils.show("请输入密码");
                return;
            }
            if (TextUtils.isEmpty(edit_code.getText().toString().trim())) {
                ToastUtils.show("请输入组织机构代码");
                return;
            }
            update();
        }
    }

    private void fetchIntent() {
        status = getIntent().getStringExtra("status");
        organization_code = getIntent().getStringExtra("organization_code");
        username = getIntent().getStringExtra("username");
    }

    private void setListener() {
        tv_submit.setOnClickListener(this);
    }


    private void update() {
        // The progress dialog stays up for the whole request and is dismissed first thing in both
        // callbacks.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        String url = ConstantUtils.unitBindZjwPg;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).getString("token", "");
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        map.put("username", edit_user_name.getText().toString().trim());
        // A fresh Util.getRandomCode(8) value is made on each submit; the password goes through
        // DesUtils.encryptDES with it, and the same value is sent in the body under "code".
        String code = Util.getRandomCode(8);
        map.put("userpassword", DesUtils.encryptDES(edit_password.getText().toString().trim(), code));
        map.put("code", code);
        map.put("zzjgdm", edit_code.getText().toString().trim());
        // If UTF-8 is rejected, the exception is only printed, no body is set, and the POST below
        // is still sent.
        StringEntity entity = null;
        try {
            entity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, url,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String result) {
                        UtilLog.e("cqLinkedProject", error + result.toString());
                        dialog.dismiss();
                        ToastUtils.show("网络请求失败，请重新请求");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("cqLinkedProject", responseInfo.result.toString());
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // getString throws when errcode or msg is missing or the result is not
                            // JSON; the catch below only prints it, and since the dialog is
                            // already gone the user sees no message.
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.show("设置成功！");
                                // The unchanged launching intent is passed back as result data, so
                                // the caller receives the same extras it sent.
                                setResult(RESULT_OK, getIntent());

                                finish();
                            } else {
                                ToastUtils.show("" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

}
