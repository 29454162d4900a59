/*
 * Lets the user enter a new company secret key and binds it on the server. The submit click
 * rejects an empty trimmed entry with a toast. Otherwise submit DES-encrypts the text, wraps it as
 * {"secretKey": ...} JSON and POSTs it to ConstantUtils.bindSecretKey, with the saved token as the
 * Authorization header. A success errcode returns RESULT_OK with the original Intent and closes
 * the screen, while any other outcome keeps the screen open.
 */
package com.mellania.ejianli.ui.cqcompanyrecord;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class RecordSetUpdateKeyActivity extends BaseActivity {


    private String title;
    private LinearLayout ll_all;
    private EditText et_new_key;
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_record_set_update_key);
        setBaseTitle("公司信息填写");
        bindView();

        setListener();
    }
    private void bindView(){
        et_new_key = (EditText) findViewById(R.id.et_new_key);
        tv_submit=(TextView)findViewById(R.id.tv_submit);
        ll_all=(LinearLayout)findViewById(R.id.ll_all);
    }
    private void setListener(){
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_submit:
                // Trimming means a key of only spaces counts as empty. submit trims again, so the
                // text that is validated is the same text that is sent.
                if (TextUtils.isEmpty(et_new_key.getText().toString().trim())){
                    ToastUtils.show("请填写新公司密钥");
                    return;
                }
                submit();
                break;
        }
    }

    private void submit() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token is read from the application-context SpUtils store under "token", with null as
        // the default when none was saved.
        SpUtils spu = SpUtils.getInstance(context.getApplicationContext());
        String token = spu.get("token", null);
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        map.put("secretKey", DesUtils.encryptDES(et_new_key.getText().toString().trim(),"YOUR_KEY"));
        // StringEntity declares UnsupportedEncodingException for the charset name. Any exception
        // here is only printed, and the send below still follows.
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is dismissed in both callbacks, so it closes whether the request fails or
        // returns.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        HttpHandler send = httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.bindSecretKey, params, new RequestCallBack<String>() {
            // A network failure only closes the dialog; no message appears, and the user can tap
            // submit again.
            @Override
            public void onFailure(HttpException e, String s) {

                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200". A missing errcode or msg key, or a
                    // body that is not JSON, throws inside the try and is only printed.
                    String errcode = jsonObject.getString("errcode");
                    if (errcode.equals("200")) {
                        ToastUtils.show("更新成功！");
                        // Returning getIntent() hands the caller back its own extras along with
                        // RESULT_OK.
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                    }else{
                        ToastUtils.show( ""+jsonObject.getString("msg") );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The handler is passed to BaseActivity's addXUtilThread, as the other requests in these
        // screens are.
        addXUtilThread(send);

    }

}
