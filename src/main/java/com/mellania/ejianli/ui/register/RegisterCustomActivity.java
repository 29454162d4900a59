/*
 * Registers an account by phone number. The user asks for an SMS code through SMSSDK, a 60-second
 * countdown locks the send button, and on register the filled fields are checked. The password is
 * then hashed and POSTed as JSON to ConstantUtils.register. SMSSDK results reach the UI through an
 * EventHandler that wraps each event in a Message for MyHandler, which starts or cancels
 * TimeCount. A successful server reply returns RESULT_OK to the caller and closes the screen. The
 * SDK handler is registered in onCreate via initSMSSDK and removed in onDestroy.
 */
package com.mellania.ejianli.ui.register;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.IDCardUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MD5Utils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class RegisterCustomActivity extends BaseActivity implements TextWatcher {
    private EditText et_phone;
    private EditText et_phone_code;
    private TextView tv_register;
    private TextView tv_send_code;
    /**
     * Created in initSMSSDK; afterEvent depends on it being set before any SMS request is made.
     */
    private MyHandler handler;
    private TimeCount timeCount;
    private TextView et_input_password;
    private TextView et_confirm_password;
    private EditText et_name;
    private EditText et_id_card;
    private LinearLayout ll_sex;
    private TextView tv_sex;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    private Dialog dialog;
    private static final int REGISTER = 1;
    private IDCardUtils idCardUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_register_custom);
        fetchIntent();
        bindViews();
        setListener();
        // Besides the SMS hook, this also creates idCardUtils, sets the title and builds the timer
        // and handler, so it must run before any click can arrive.
        initSMSSDK();
    }

    private void bindViews() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone_code = (EditText) findViewById(R.id.et_phone_code);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        et_input_password = (TextView) findViewById(R.id.et_input_password);
        tv_register = (TextView) findViewById(R.id.tv_register);
        et_confirm_password = (TextView) findViewById(R.id.et_confirm_password);
        et_name = (EditText) findViewById(R.id.et_name);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
    }

    private void setListener() {
        tv_send_code.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        et_phone.addTextChangedListener(this);
        ll_sex.setOnClickListener(this);
        et_phone_code.addTextChangedListener(this);
        et_input_password.addTextChangedListener(this);
        et_confirm_password.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_send_code) {//获取验证码
            if (!StringUtil.isNullOrEmpty(et_phone.getText().toString().trim())) {
                if (Util.isMobileNO(et_phone.getText().toString().trim())) {//手机号码正确
                    // The zone is fixed to "+86". The button is disabled immediately so repeated
                    // taps cannot fire more requests. Only TimeCount.onFinish enables it again,
                    // either when the countdown ends or when MyHandler reports a failure.
                    SMSSDK.getVerificationCode("+86", et_phone.getText().toString().trim());
                    tv_send_code.setClickable(false);
                } else {
                    ToastUtils.show("手机号码格式错误，请重新输入");
                }
            } else {
                ToastUtils.show("请输入手机号码");
            }
        } else if (v.getId() == R.id.ll_sex) {//性别
            showOperateDialog();
        } else if (v.getId() == R.id.tv_register) {//注册
            // Only phone, code and both passwords are checked here. The first empty one shows its
            // toast, and a mismatch between the two passwords is caught in the else branch below.
            if (StringUtil.isNullOrEmpty(et_phone.getText().toString().trim())) {
                ToastUtils.show("请输入手机号码");
            } else if (StringUtil.isNullOrEmpty(et_phone_code.getText().toString().trim())) {
                ToastUtils.show("请输入验证码");
            } else if (StringUtil.isNullOrEmpty(et_input_password.getText().toString().trim())) {
                ToastUtils.show("请输入密码");
            } else if (StringUtil.isNullOrEmpty(et_confirm_password.getText().toString().trim())) {
                ToastUtils.show("请确认密码");
            } else {
                if (et_input_password.getText().toString().trim().equals(et_confirm_password.getText().toString().trim())) {//密码一致
                    // The dialog field must be assigned before submit, because both network
                    // callbacks dismiss it.
                    dialog = Util.createProgressDialog(context, "正在加载...");
                    Map<String, String> map = new HashMap<>();
                    String encode = "";
                    try {
                        // The same hash is sent twice, as password and as confirmedPassword; the
                        // two inputs were already compared in plain text above.
                        encode = MD5Utils.encode(et_input_password.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    map.put("smsType", "mob");
                    map.put("phone", et_phone.getText().toString().trim());
                    map.put("zone", "+86");
                    map.put("phoneCode", et_phone_code.getText().toString().trim());
                    map.put("password", encode);
                    map.put("confirmedPassword", encode);
                    submit(map);
                    dialog.show();
                } else {
                    ToastUtils.show("两次密码不一致，请重新输入");
                }
            }
        }
    }

    private void submit(Map<String, String> map) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The stored "token" preference is sent as the Authorization header, falling back to the
        // default when none is saved.
        params.addHeader("Authorization", SpUtils.getInstance(this).getString("token", ""));
        try {
            // The map is turned into a JSON string by JsonUtils and sent as a UTF-8 body. For
            // example, {"phone":"…","zone":"+86",…}.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request handle is passed to addXUtilThread from BaseActivity; the callbacks below
        // run when the POST completes.
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.register, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure only closes the progress dialog. No message is shown and the
                // form stays filled.
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString throws if either key is missing, which lands in the catch below;
                    // the dialog has already been dismissed by then.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Success is the string "200", not a number. Any other code shows the server's
                    // msg, and appending "" turns a null msg into text.
                    if (errcode.equals("200")) {//注册成功
                        ToastUtils.show("注册成功");
                        // Hands the original intent back with RESULT_OK so the caller can react to
                        // a new account.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }else {
                        ToastUtils.show(msg+"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void showOperateDialog() {
        // Same pattern as the other register screen, except that each item here only sets the
        // label text.
        bottomSelectBeans.clear();
        BottomSelectBean item1 = new BottomSelectBean();
        item1.name = "男";
        item1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("男");
            }
        };
        BottomSelectBean item2 = new BottomSelectBean();
        item2.name = "女";
        item2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("女");
            }
        };
        bottomSelectBeans.add(item1);
        bottomSelectBeans.add(item2);
        if (baseBottomSelectDialog == null) {
            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择", bottomSelectBeans);
        } else {
            baseBottomSelectDialog.setData(bottomSelectBeans);
        }
        baseBottomSelectDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the EventHandler registered in initSMSSDK so SDK callbacks stop reaching this
        // destroyed activity.
        SMSSDK.unregisterAllEventHandler();
    }

    private void initSMSSDK() {
        idCardUtils = new IDCardUtils();
        setBaseTitle("个人信息填写");
        // The timer runs for 60000 ms with 1000 ms ticks, so the button counts down about sixty
        // times. With 42999 ms left, 42999 / 1000 shows "42秒".
        timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        handler = new MyHandler(RegisterCustomActivity.this);
        // The SDK result is copied into a Message: event in arg1, result in arg2, payload in obj.
        // It is then posted to the handler, which was built on the main thread, so all UI changes
        // happen there.
        EventHandler eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * Static with a WeakReference, so messages still queued after the screen closes do not keep
     * the activity in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<RegisterCustomActivity> weakReference;

        public MyHandler(RegisterCustomActivity registerActivity) {
            weakReference = new WeakReference<RegisterCustomActivity>(registerActivity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has been collected, the message is dropped.
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            RegisterCustomActivity registerActivity = weakReference.get();
            int event = msg.arg1;
            int result = msg.arg2;
            UtilLog.e("tag", "result" + msg);
            // Only a completed EVENT_GET_VERIFICATION_CODE starts the countdown. Any other event,
            // or any non-complete result, is treated as a send failure.
            if (result == SMSSDK.RESULT_COMPLETE) {// 回调完成
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功
                    registerActivity.timeCount.start();
                    ToastUtils.show("已发验证码，验证码5分钟内有效");
                } else {//失败
                    ToastUtils.show("发送失败，请重新发送");
                    // CountDownTimer.cancel does not call onFinish, so it is called directly
                    // afterwards to restore the button text and make it clickable again.
                    registerActivity.timeCount.cancel();
                    registerActivity.timeCount.onFinish();
                }
            } else {
                ToastUtils.show("发送失败，请重新发送");
                registerActivity.timeCount.cancel();
                registerActivity.timeCount.onFinish();
            }
        }


    }

    /**
     * An inner, non-static class so its callbacks can reach tv_send_code directly.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_send_code.setText("获取验证码");
            tv_send_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Kept disabled on every tick while the remaining seconds are shown in place of the
            // label.
            tv_send_code.setClickable(false);
            tv_send_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Empty body, like the other two watcher callbacks, so edits in the watched fields run no code
     * here.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void fetchIntent() {
    }
}
