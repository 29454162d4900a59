/*
 * Resets an account password using an SMS code. Tapping the code button sends the phone number to
 * SMSSDK with zone "86" and starts a 60-second countdown that locks the button. SMSSDK reports its
 * result on a worker thread; afterEvent wraps it in a Message for the handler, which updates the
 * button or, on failure, cancels the countdown. Submitting validates the fields, hashes or
 * encrypts the password, and POSTs a JSON body. A server errcode of 200 opens Login, and any other
 * code shows the server's msg. initSMSSDK must run before any click because it creates the timer,
 * and onDestroy unregisters the SMS handlers.
 */
package com.mellania.ejianli.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mellania.R;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MD5Utils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends BaseActivity implements View.OnClickListener {
    private EditText et_phone_forget;
    private ImageView iv_phone_forget;
    private EditText et_check__forget;
    private Button btn_check_forget;
    private EditText et_password_forget;
    private ImageView iv_password_forget;
    private EditText et_password2_forget;
    private ImageView iv_password2_forget;
    /**
     * Created in initSMSSDK; onClick and the handler assume it is already set.
     */
    private TimeCount time;
    private EditText et_login_id;
    private LinearLayout ll_registed_title;
    private TextView tv_registered;
    private Button btn_next;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_forgot_password);
        fetchIntent();//获取上一个页面的intent值
        initSMSSDK();//短信框架
        bindViews();
        bindListener();
        initData();

    }

    private void bindListener() {
        btn_check_forget.setOnClickListener(this);
        btn_next.setOnClickListener(this);

    }

    private void initData() {
        setBaseTitle("找回密码");
        btn_next.setText("确认修改");
    }

    /**
     * 创建handler(短信开放平台)
     */
    Handler handler = new Handler()
    {
        // arg1 carries the SMSSDK event, arg2 its result and obj its data, exactly as packed in
        // afterEvent.
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);

            Log.e("event", "msg=" + msg);
            // Any result other than RESULT_COMPLETE is treated as a send failure, whatever the
            // event.
            if (result == SMSSDK.RESULT_COMPLETE)
            {
                // Completed events other than a code request are ignored.
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE)
                {
                    // 获取验证码成功
                    ToastUtils.show("验证码已经发送");

                    // The Handler was built without a Looper during activity construction, so it
                    // is bound to the main thread and this already runs there.
                    ForgotPassword.this.runOnUiThread(new  Runnable() {

                        @Override
                        public void run() {
                            btn_check_forget.setText("已发送");
                        }
                    });

                }
            } else
            {
                // 发送失败，给toast提示
                ToastUtils.show("发送失败，请重新发送");
                // cancel stops the ticks but does not call onFinish. onFinish is called by hand so
                // the button becomes clickable again and reads "重新验证".
                time.cancel();
                time.onFinish();
            }
        };
    };


    /**
     * Registers the SMS callback and creates a 60000 ms timer that ticks every 1000 ms. The
     * handler field is assigned before onCreate runs, so afterEvent can always reach it.
     */
    private void initSMSSDK() {
        // 初始化短信SDK
        SMSSDK.registerEventHandler( new EventHandler()
        {
            @Override
            public void afterEvent(int event, int result, Object data)
            {
                // afterEvent会在子线程被调用，因此如果后续有UI相关操作，需要将数据发送到UI线程

                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                // sendMessage queues the message onto the handler's main-thread looper, moving the
                // result off the SDK's worker thread.
                handler.sendMessage(msg);
            }

        });
        // 执行倒计时
        time = new TimeCount(60000, 1000);
    }

    private void bindViews() {
        et_phone_forget = (EditText) findViewById(R.id.et_phone_forget);
        iv_phone_forget = (ImageView) findViewById(R.id.iv_phone_forget);
        et_check__forget = (EditText) findViewById(R.id.et_check__forget);
        btn_check_forget = (Button) findViewById(R.id.btn_check_forget);
        et_password_forget = (EditText) findViewById(R.id.et_password_forget);
        iv_password_forget = (ImageView) findViewById(R.id.iv_password_forget);
        et_password2_forget = (EditText) findViewById(R.id.et_password2_forget);
        iv_password2_forget = (ImageView) findViewById(R.id.iv_password2_forget);
        et_login_id = (EditText) findViewById(R.id.et_login_id);
        ll_registed_title = (LinearLayout) findViewById(R.id.ll_registed_title);
        tv_registered = (TextView) findViewById(R.id.tv_registered);
        btn_next = (Button) findViewById(R.id.btn_next);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_check_forget://验证码
                //短信获取
                if (TextUtils.isEmpty(et_phone_forget.getText().toString())) {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "电话不能为空!");
                } else {
                    // The format check runs on the trimmed number.
                    if (Util.isMobileNO(et_phone_forget.getText().toString().trim())) {
                        //用户请求服务器发送验证码
                        SMSSDK.getVerificationCode("86", et_phone_forget.getText().toString());
                        // The countdown starts at once, without waiting for the SDK's answer. A
                        // failure reported later cancels it in the handler.
                        time.start();
                    } else {
                        ToastUtils.show("手机号码格式错误，请重新输入");
                    }
                }
                break;
            case R.id.btn_next://提交
                submit();
                break;
        }
    }

    private void submit() {
        // validate
        String phone = et_phone_forget.getText().toString().trim();
        String phone_code = et_check__forget.getText().toString().trim();
        String pwd = et_password_forget.getText().toString().trim();
        String pwd2 = et_password2_forget.getText().toString().trim();
        String loginId = et_login_id.getText().toString().trim();

        // Equality is checked first, so two empty passwords pass here and are then rejected by the
        // completeness check below.
        if (!pwd.equals(pwd2)) {
            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "两次密码不一致");
            return;
        }
        // The confirmation field is not checked on its own because it already equals pwd. The
        // login id is optional.
        if (phone.isEmpty() || phone_code.isEmpty() || pwd.isEmpty()) {
            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "资料不完整");
            return;
        }

        //提交网络上传
        final ProgressDialog dialog = ProgressDialog.show(this, "提示", "正在提交信息中");

        HttpUtils httpUtils = new HttpUtils();
        Map<String, Object> map = new HashMap<>();
        RequestParams requestParams = new RequestParams();


        map.put("phone", phone);
        map.put("zone", "86");
        map.put("phone_code", phone_code);
        String url = ConstantUtils.forgotPassword;

        //填写了登录账号时按账号找回
        if(!StringUtil.isNullOrEmpty(loginId)) {
            url = ConstantUtils.forgotPasswordbyLoginid;
            map.put("loginid", loginId);
        }
        // 按包名选择密码加密方式
        try {
            // Two specific package names get DES encryption of the password; every other build
            // sends an MD5 hash. If either call throws, the password key is never added and the
            // request is still sent without it.
            if ("com.yygc.test".equals(context.getPackageName()) || "com.yygc.formal".equals(context.getPackageName())) {
                String pwdd = DesUtils.encryptDES(pwd, "YOUR_KEY");
                map.put("password", pwdd);
            } else {
                String ss = MD5Utils.encode(pwd);
                map.put("password", ss);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The map is serialized to a JSON string and sent as a UTF-8 request body rather than
            // as form fields.
            requestParams.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                // Shows the library's failure message together with the exception text.
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg.toString().trim() + "---" + error);
                Log.e("TAG", error.toString() + "-----" + msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    Log.e("tag","忘记密码"+responseInfo.result);
                    JSONObject mainJsonObject = new JSONObject(
                            responseInfo.result);
                    String errcode = mainJsonObject.getString("errcode");
                    final String string = mainJsonObject
                            .getString("msg");
                    if(Integer.parseInt(errcode) == 200){//成功
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "修改成功");

                        // Login is started without finishing this activity, so this screen stays
                        // on the back stack.
                        startActivity(new Intent(ForgotPassword.this, Login.class));
                    }else{
                        com.mellania.ejianli.utils.ToastUtils.longmsg(context, string);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every SMSSDK event handler, including the one registered in initSMSSDK, so no
        // callback reaches this destroyed activity.
        SMSSDK.unregisterAllEventHandler();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish()
        {// 计时完毕时触发
            // Restores the button when the countdown ends or the send fails.
            btn_check_forget.setText("重新验证");
            btn_check_forget.setClickable(true);
            btn_check_forget.setBackgroundResource(R.color.bg_red);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {// 计时过程显示
            // Integer division drops the fraction; for example, 45500 ms left shows "45秒". The
            // button stays unclickable for the whole countdown.
            btn_check_forget.setClickable(false);
            btn_check_forget.setText(millisUntilFinished / 1000 + "秒");
            btn_check_forget.setBackgroundResource(R.color.bg_gray_dark);

        }
    }

    private void fetchIntent() {

    }
}
