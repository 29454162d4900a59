package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 重新设置备案
 */
public class UpdateProjectCaseActivity extends BaseActivity {
    private EditText edit_code;
    private TextView tv_submit;
    private String access_code_status;
    private String access_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_update_project_case);
        // Intent extras are read before initData(), which branches on access_code_status and fills
        // the field from access_code.
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void bindViews() {
        edit_code = (EditText) findViewById(R.id.edit_code);
        tv_submit=(TextView) findViewById(R.id.tv_submit);
    }

    private void initData() {
        setBaseTitle("重庆建委备案");
        // Status "0", null or any unknown value gives an empty form with "提交". "1" shows the code
        // read-only and hides the button. "2" shows the code editable with "修改".
        if ("0".equals(access_code_status)){
            tv_submit.setText("提交");
        }else if("1".equals(access_code_status)){
            tv_submit.setVisibility(View.GONE);
            edit_code.setText(access_code);
            edit_code.setFocusable(false);
            edit_code.setEnabled(false);
        }else if("2".equals(access_code_status)){
            tv_submit.setText("修改");
            edit_code.setText(access_code);
        }else {
            tv_submit.setText("提交");
        }
        // Puts the cursor after any prefilled code. With an empty field the length is 0, so it
        // sits at the start.
        edit_code.setSelection(edit_code.getText().length());
    }

    private void fetchIntent() {
        access_code_status = getIntent().getStringExtra("access_code_status");
        access_code=getIntent().getStringExtra("access_code");
    }

    private void setListener() {
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_submit:
                // The trimmed text is sent as it is. An empty field is still submitted.
                update(edit_code.getText().toString().trim());
                break;
        }
    }

    private void update(String s) {
        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        String url = ConstantUtils.joinProject;
        HttpUtils util = new HttpUtils();
        RequestParams params = new RequestParams();
        // An absent token is sent as an empty Authorization header.
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("project_group_id", SpUtils.getInstance(context).getString("project_group_id",""));
        mMap.put("access_code",s);
        try {
            String strJson = JsonUtils.toJSonStr(mMap);
            // UTF-8 is always supported by the platform, so this catch is not expected to run.
            StringEntity entity = new StringEntity(strJson, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpHandler mHandler = util.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("cqLinkedProject", error + msg.toString());
                dialog.dismiss();
                ToastUtils.shortgmsg(context,"网络请求失败，请重新请求");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("cqLinkedProject", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // Only the exact string "200" counts as success. A missing "errcode" or "msg"
                    // throws JSONException, which is caught below with no message to the user.
                    if (obj.getString("errcode").equals("200")) {
                        ToastUtils.shortgmsg(context,"设置成功！");
                        // Hands back the launching intent with RESULT_OK so the caller can tell
                        // the code was saved.
                        setResult(RESULT_OK,getIntent());
                        finish();
                    }else{
                        com.mellania.utils.ToastUtils.show(""+obj.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(mHandler);
    }

}
