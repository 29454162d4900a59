/*
 * Resets the level-two password after SMS verification of the phone number stored under "loginid".
 * On creation it masks that number for display, registers an SMSSDK event handler and at once
 * requests a code, while a 60-second TimeCount locks the resend button. SMSSDK callbacks are
 * passed as Messages to the handler field, which reports a sent code. Submitting checks that all
 * three fields are filled; update() then requires matching passwords, MD5-encodes the new one and
 * POSTs it as JSON with the stored token. An errcode of "200" finishes the activity with
 * RESULT_OK.
 */
package com.mellania.ejianli.ui.cqsign;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MD5Utils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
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

public class ForgetSignSetPasswordActivity extends BaseActivity {


    private EditText edit_one;
    private EditText edit_two;
    private TextView tv_submit;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_count;
    private TextView tv_phone;
    private EditText edit_code;
    /**
     * Created in initSMSSDK(), so send() can only start it once initData() has run.
     */
    private TimeCount time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_forget_sign_set_password);
        fetchIntent();
        bindViews();
        setListener();
        initData();
        // Must stay after initData(), which fills tv_phone (read by send()) and creates time
        // through initSMSSDK().
        send();
    }


    /**
     * @核心功能 绑定视图
     */
    private void bindViews() {
        edit_one = (EditText) findViewById(R.id.edit_one);
        edit_two = (EditText) findViewById(R.id.edit_two);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        edit_code = (EditText) findViewById(R.id.edit_code);
    }

    private void initData() {
        setBaseTitle("忘记密码");
        tv_submit.setText("提交");
        tv_phone.setText(SpUtils.getInstance(context).getString("loginid", ""));
        String s = tv_phone.getText().toString().trim();
        // Only an 11-character value is masked, so "12345678901" becomes "123****8901" (the first
        // three and last four characters are kept). Any other length is shown unchanged.
        if (tv_phone.getText().toString().trim().length() == 11) {
            // 隐藏第4到第7位
            String replace = s.substring(0, 3) + "****" + s.substring(7);
            tv_phone.setText(replace + "");
        }
        initSMSSDK();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
    }

    private void setListener() {
        tv_submit.setOnClickListener(this);
        tv_count.setOnClickListener(this);
    }

    private void initSMSSDK() {
        EventHandler eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // The SDK event is copied into a Message and handed to the handler field, which
                // was created with the activity and so runs its work on the main thread.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eventHandler); //注册短信回调
        // Sixty seconds in one-second ticks, so the label counts down from about "59秒" before
        // onFinish re-enables it.
        time = new TimeCount(60000, 1000);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every SMSSDK event handler, not only the one registered in initSMSSDK().
        SMSSDK.unregisterAllEventHandler();

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);
            // -1：回调完成，2：获取验证码事件
            if (result == -1 && event == 2) {
                //获取验证码成功
                Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_count.setText("已发送");
                    }
                });
            }
        }
    };


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_count:
                send();

                break;
            case R.id.tv_submit:
                // Only emptiness of the trimmed text is checked here. Whether the two passwords
                // match is left to update().
                if (StringUtil.isNullOrEmpty(edit_code.getText().toString().trim())) {
                    ToastUtils.show("请输入校验码");
                    return;
                }
                if (StringUtil.isNullOrEmpty(edit_one.getText().toString().trim())) {
                    ToastUtils.show("请输入新密码");
                    return;
                }
                if (StringUtil.isNullOrEmpty(edit_two.getText().toString().trim())) {
                    ToastUtils.show("请确认新密码");
                    return;
                }
                update();


                break;
        }
    }

    private void send() {
        // The check is on the shown (possibly masked) text, but the format check and the SMS
        // request both use the unmasked stored loginid. The "86" zone matches the zone sent in
        // update().
        if (!TextUtils.isEmpty(tv_phone.getText().toString())) {
            if (Util.isMobileNO(SpUtils.getInstance(context).getString("loginid", ""))) {
                SMSSDK.getVerificationCode("86", SpUtils.getInstance(context).getString("loginid", ""));
                // Restarting the timer locks tv_count again. This is reached only when the number
                // passes Util.isMobileNO.
                time.start();
            } else {
                ToastUtils.show("手机号码格式错误，请重新输入");
            }
        } else {
            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "电话不能为空!请修改个人信息");
        }
    }


    /**
     * Drives the resend label: every tick keeps tv_count disabled and shows the remaining seconds,
     * and it becomes clickable again only when the countdown ends.
     */
    class TimeCount extends CountDownTimer {
        /**
         * 第一个参数毫秒,第二个参数为间隔(每间隔一秒做什么事情)
         *
         * @param millisInFuture
         * @param countDownInterval
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_count.setText("重新验证");
            tv_count.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_count.setClickable(false);
            // Integer division drops the fraction, so 42500 ms left shows "42秒". Each tick also
            // overwrites the "已发送" text set by the handler.
            tv_count.setText(millisUntilFinished / 1000 + "秒");//显示倒计时
        }
    }


    /**
     * 更改二级密码
     */
    private void update() {
        // Both values are trimmed before comparison, and the same trimmed text is what gets
        // MD5-encoded below.
        if (!edit_one.getText().toString().trim().equals(edit_two.getText().toString().trim())) {
            ToastUtils.show("密码不一致，请重新输入");
            return;
        }


        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        // 1. 请求哪一个接口
        String url = ConstantUtils.ResetLevelTwoPassword;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        //请求头
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("phone_code", edit_code.getText().toString().trim());
        bodyMap.put("zone", "86");
        bodyMap.put("smsType", "mob");
        try {
            bodyMap.put("newPassword", MD5Utils.encode(edit_one.getText().toString().trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 将参数以JSON字符串的方式放在请求体中发送出去
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(bodyMap), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Runs asynchronously; the progress dialog is dismissed in both callbacks before any
        // result handling.
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                UtilLog.e("cqLinkedProject", exception + msg.toString());
                dialog.dismiss();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "网络请求失败，请重新请求");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // 解析数据
                UtilLog.e("cqLinkedProject", responseInfo.result.toString());
                dialog.dismiss();

                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // errcode is read as a string and compared with "200"; any other value shows
                    // the server's msg. A parse failure lands in the catch block with no toast
                    // shown.
                    String errCode = obj.getString("errcode");
                    if (errCode.equals("200")) {
                        ToastUtils.show("修改成功");
                        // Hands the activity's own starting Intent back to the caller along with
                        // RESULT_OK.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.show(obj.getString("msg") + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Passes the request handle to BaseActivity's addXUtilThread.
        addXUtilThread(httpHandler);

    }

    private void fetchIntent() {

    }

}
