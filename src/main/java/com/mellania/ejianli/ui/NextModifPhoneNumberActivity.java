package com.mellania.ejianli.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mellania.R;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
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
import org.json.JSONException;
import org.json.JSONObject;

public class NextModifPhoneNumberActivity extends Activity implements View.OnClickListener {

    private RelativeLayout layout1;
    private TextView tv_submit;
    private EditText editText2;
    private EditText editText1;
    private Button btn1;
    private TextView textView1;
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.next_modify_phone_number);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        // Each SDK callback is repackaged as a Message (arg1 event, arg2 result, obj data) and
        // passed to handler, which does all the reacting. onDestroy removes the registration
        // again.
        SMSSDK.registerEventHandler(new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);

            }
        });
        initOnClick();
    }

    private void bindViews() {
        layout1 = (RelativeLayout) findViewById(R.id.next_modify_phone_bumber_layout1);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        editText2 = (EditText) findViewById(R.id.next_modify_phone_bumber_editText2);
        editText1 = (EditText) findViewById(R.id.next_modify_phone_bumber_editText1);
        btn1 = (Button) findViewById(R.id.next_modify_phone_bumber_btn1);
        textView1 = (TextView) findViewById(R.id.next_modify_phone_bumber_textView1);
        view_top = findViewById(R.id.view_top);
        // The top view is shown only from Lollipop on, the same versions for which onCreate makes
        // the status bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void fetchIntent() {
    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);
            // 短信事件完成
            if (result == -1) {
                // 获取验证码成功
                if (event == 2) {
                    Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT).show();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            btn1.setText("已发送");
                        }
                    });

                }
            }
        }
    };

    private void initOnClick() {
        btn1.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        layout1.setOnClickListener(this);
    }

    protected void onDestroy() {
        super.onDestroy();

        // Stops SMS callbacks from reaching this activity's handler after it is destroyed.
        SMSSDK.unregisterAllEventHandler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_modify_phone_bumber_btn1:
                if (!TextUtils.isEmpty(editText1.getText().toString())) {

                    // The empty check uses the raw text and the format check uses the trimmed
                    // text. The request sends the text as typed.
                    if (Util.isMobileNO(editText1.getText().toString().trim())) {
                        // The code is requested with the zone fixed at "86". The submit step
                        // instead sends the text of textView1 as the zone.
                        SMSSDK.getVerificationCode("86", editText1.getText().toString());

                    } else {
                        com.mellania.utils.ToastUtils.show("手机号码格式错误，请重新输入");
                    }

                } else {
                    Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_modify_phone_bumber_layout1://返回
                finish();
                break;
            case R.id.tv_submit://提交
                // Submit does no local checks. Phone, zone and code go to the server as typed, and
                // the server's errcode decides the outcome.
                String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
                String phone = editText1.getText().toString();
                String zoom = textView1.getText().toString();
                String phone_code = editText2.getText().toString();
                HttpUtils httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                Map<String, Object> map = new HashMap<String, Object>();
                try {
                    map.put("phone", phone);
                    map.put("zone", zoom);
                    map.put("phone_code", phone_code);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                try {
                    params.addHeader("Authorization", token);
                    params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.verifyNewPhone, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            // errcode arrives as a string and is parsed to an int. Only 200 counts
                            // as success. It returns RESULT_OK with the original intent so
                            // the caller can react.
                            int errorCode = Integer.parseInt(errcode);
                            if (errorCode == 200) {
                                ToastUtils.shortgmsg(getApplicationContext(), "修改成功！");
                                setResult(RESULT_OK, getIntent());
                                finish();
                            } else {
                                // Every other errcode shows this same prompt, whatever the
                                // server's reason.
                                ToastUtils.shortgmsg(getApplicationContext(), "请输入验证码或手机号！");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure only shows a toast. The screen stays open so the
                        // user can submit again.
                        android.widget.Toast.makeText(getApplicationContext(), "修改不成功", android.widget.Toast.LENGTH_SHORT).show();

                    }
                });
                break;
            default:
                break;
        }
    }
}
