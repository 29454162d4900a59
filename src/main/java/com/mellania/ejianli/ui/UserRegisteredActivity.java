package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mellania.R;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.bean.entity.LabourForceAgeLimitEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.IDCardUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserRegisteredActivity extends BaseActivity {
    private EditText et_name_regist, et_born_number_regist, et_phone_number, et_check_number, et_password, et_password2;
    private TextView btn_check_number, btn_next, tv_sex, tv_red_warn;
    private String isChecked = "0";
    private Dialog pdialog;
    private String phone, name, identity_code, password, phone_code, sex;//传到下一个activity
    private TimeCount time;
    private String status;
    private String user_type_id, unit_id;
    private String speciaty, user_type_name, leader, kind;
    private String zone;
    private LinearLayout rl_phone_number, rl_check_phone, rl_password, rl_check_password, ll_sex;
    private String unit_department_id;
    private IDCardUtils idCardUtils;
    private int type = 1;
    LabourForceAgeLimitEntity mLimitEntity;
    /**
     * SMSSDK reports on its own thread through afterEvent; results are posted here so the toasts,
     * the dialog and next() run on the thread that created the activity. arg1 carries the event
     * and arg2 the result.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            // The progress dialog is closed for every callback, success or failure, since it is
            // only shown while a code is being submitted.
            if (pdialog != null && pdialog.isShowing()) {
                pdialog.dismiss();
            }
            UtilLog.e("tag", "result" + result);
            UtilLog.e("tag", "event" + event);
            UtilLog.e("tag", "data" + data);
            // Only a completed submit event moves on to the next screen; a completed request for a
            // code just tells the user to wait.
            if (result == SMSSDK.RESULT_COMPLETE) {
                // 回调完成
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    // 获取验证码成功
                    ToastUtils.longmsg(context, "验证码已经发送,请耐心等待");
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // 提交验证码成功
                    next();
                } else {
                    ToastUtils.shortgmsg(context, "验证失败");
                }
            } else {
                ToastUtils.shortgmsg(context, "验证失败");
                // On failure the countdown is stopped and its finish step is run by hand, so the
                // send button is re-enabled at once instead of after up to 60 seconds.
                time.cancel();
                time.onFinish();
            }
        }
    };
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: fetchIntent sets status and type before initData reads them, initSMSSDK
        // creates the timer before the listeners use it, and bindViews creates pdialog and the
        // rows that initData hides.
        setViewTitleAndLoad(R.layout.activity_user_registered);
        ActivityCollector.addActivity(this);
        setBaseTitle("个人信息填写");
        fetchIntent();
        initSMSSDK();
        bindViews();
        bindListener();
        initData();
        // The field starts at 1, but fetchIntent overwrites it with the intent extra, which
        // defaults to 0. Age limits are loaded only when the caller passes type 1.
        if (type == 1) {
            getUseLimit();//获取年龄限制的值
        }

    }

    /**
     * Asynchronous. The limits land in mLimitEntity later, and a failure leaves it null. Both age
     * checks re-request when it is still null and stop, so the user must act again once it
     * arrives.
     */
    private void getUseLimit() {
        netHttpIP = new NetUtill(new MyCallBack<LabourForceAgeLimitEntity>() {
            @Override
            public void onMySucess(LabourForceAgeLimitEntity labourForceAgeLimitEntity) {
                mLimitEntity = labourForceAgeLimitEntity;
            }

            @Override
            public void onMyFail(HttpException ex, String error) {
            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("speciatyCode", speciaty);
        netHttpIP.request(params, ConstantUtils.getLabourForceAgeLimit, HttpRequest.HttpMethod.GET);
    }

    /**
     * Extras that may be null are added only when set. Request code 1 must match onActivityResult,
     * which stores the returned isChecked.
     */
    private void next() {
        Intent intent = new Intent(UserRegisteredActivity.this, UserRegistedImageActivity.class);
        intent.putExtra("unit_department_id", unit_department_id);
        if (user_type_name != null) {
            intent.putExtra("user_type_name", user_type_name);
        }
        if (leader != null) {
            intent.putExtra("leader", leader);
        }
        if (kind != null) {
            intent.putExtra("kind", kind);
        }
        if (user_type_id != null) {
            intent.putExtra("user_type_id", user_type_id);
        }
        intent.putExtra("phone", phone);
        intent.putExtra("zone", zone);
        intent.putExtra("phone_code", phone_code);
        intent.putExtra("speciaty", speciaty);
        intent.putExtra("name", name);
        intent.putExtra("identity_code", identity_code);
        intent.putExtra("password", password);
        intent.putExtra("sex", sex);
        if (unit_id != null) {
            intent.putExtra("unit_id", unit_id);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Re-upload mode needs a stored userlevel other than "10" and status "2". It hides the phone,
     * code and password rows and pre-fills name, ID and sex from the stored user.
     */
    private void initData() {
        String userlevel = SpUtils.getInstance(getApplicationContext()).get("userlevel", null);
        if (userlevel != null) {
            if (!userlevel.equals("10")) {
                if (status != null) {
                    if (status.equals("2")) {
                        rl_phone_number.setVisibility(View.GONE);
                        rl_check_phone.setVisibility(View.GONE);
                        rl_password.setVisibility(View.GONE);
                        rl_check_password.setVisibility(View.GONE);
                        btn_next.setText("确认修改");
                        getUserInfo();

                    }
                }
            }
        }

    }

    private void initSMSSDK() {
        // 60000 ms in 1000 ms steps gives about 60 ticks, one per second, while the send button
        // stays disabled.
        time = new TimeCount(this, 60000, 1000);
        // 注册事件处理器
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


    private void bindListener() {
        idCardUtils = new IDCardUtils();
        ll_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    final List<String> list = new ArrayList<String>();
                    // The list position is the stored code: position 0 gives sex "1" (男), any
                    // other gives "2" (女).
                    list.add("男");
                    list.add("女");
                    dialog = Util.createSelectDialog(activity, "请选择性别", list, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position == 0) {
                                sex = "1";
                            } else {
                                sex = "2";
                            }
                            tv_sex.setText(list.get(position));
                            dialog.dismiss();
                        }
                    });
                } else {
                    dialog.show();
                }
            }
        });

        btn_check_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected first and format second. The country zone is always
                // "+86", here and on submit.
                if (!TextUtils.isEmpty(et_phone_number.getText().toString())) {
                    if (Util.isMobileNO(et_phone_number.getText().toString().trim())) {
                        SMSSDK.getVerificationCode("+86", et_phone_number.getText().toString());
                        time.start();
                        // The button is disabled right away, and each tick of the timer keeps it
                        // disabled until onFinish.
                        btn_check_number.setClickable(false);
                        btn_check_number.setBackgroundResource(R.color.bg_gray_dark);
                    } else {
                        com.mellania.utils.ToastUtils.show("手机号码格式错误，请重新输入");
                    }
                } else {
                    ToastUtils.shortgmsg(context, "电话不能为空");
                }

            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (status == null) {//注册时
                    // Registration needs all six fields and a chosen sex. Sex can also be filled
                    // in by the ID watcher.
                    if (!et_name_regist.getText().toString().isEmpty() && !et_born_number_regist.getText().toString().isEmpty() && !et_phone_number.getText().toString().isEmpty() && !et_check_number.getText().toString().isEmpty() && !et_password.getText().toString().isEmpty() && !et_password2.getText().toString().isEmpty() && sex != null) {
                        phone = et_phone_number.getText().toString();
                        zone = "+86";
                        phone_code = et_check_number.getText().toString();
                        name = et_name_regist.getText().toString();
                        identity_code = et_born_number_regist.getText().toString();
                        // The ID is lowercased before validation, so an upper-case trailing letter
                        // is accepted.
                        if (!"YES".equals(idCardUtils.IDCardValidate(et_born_number_regist.getText().toString().toLowerCase()))) {
                            ToastUtils.shortgmsg(context, "请输入正确的身份证号！");
                            return;
                        }
                        // Age limits apply only to type 1. The bounds are inclusive: with min 18
                        // and max 60, age 60 passes and 61 is blocked.
                        if (type == 1) {
                            int age = idCardUtils.getAge(identity_code);
                            if (mLimitEntity == null) {
                                getUseLimit();
                                return;
                            }
                            int maxAge;
                            int minAge;
                            // Sex "1" uses the men's limits. Any other value uses the general
                            // minAge/maxAge fields.
                            if (sex.equals("1")) {//男
                                maxAge = mLimitEntity.msg.ageLimit.manMaxAge;
                                minAge = mLimitEntity.msg.ageLimit.manMinAge;
                            } else {
                                maxAge = mLimitEntity.msg.ageLimit.maxAge;
                                minAge = mLimitEntity.msg.ageLimit.minAge;
                            }
                            if (minAge > age) {
                                ToastUtils.shortgmsg(context, "年龄低于国家要求的的该工种最小年龄！");
                                return;
                            }
                            if (maxAge < age) {
                                tv_red_warn.setVisibility(View.VISIBLE);
                                ToastUtils.shortgmsg(context, "年龄高于国家要求的该工种最大年龄！");
                                return;
                            } else {
                                tv_red_warn.setVisibility(View.GONE);//年龄合理
                            }

                        }

                        if (et_password.getText().toString().equals(et_password2.getText().toString())) {
                            password = et_password.getText().toString();

                            // "0" means the code has not yet been confirmed, so it is submitted
                            // and the handler calls next() on success. "1" comes back from the
                            // next screen and skips a second submit. Any other value does nothing.
                            if (isChecked.equals("0")) {// 向服务器申请验证
                                pdialog.show();
                                SMSSDK.submitVerificationCode("+86", et_phone_number.getText().toString().trim(), et_check_number.getText().toString().trim());
                                Log.i("isChecked", isChecked);

                            } else if (isChecked.equals("1")) {
                                next();
                                Log.i("isChecked", isChecked);

                            }

                        } else {
                            ToastUtils.shortgmsg(context, "两次密码输入不一致");
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "资料不完整,请认真填写");
                    }
                } else {
                    // Re-upload checks only name, ID and sex, and it has no age check. status is
                    // passed on, and the next screen is started without expecting a result.
                    if (status.equals("2")) {//重新上传时
                        if (!et_name_regist.getText().toString().isEmpty() && !et_born_number_regist.getText().toString().isEmpty() && sex != null) {
                            name = et_name_regist.getText().toString();
                            identity_code = et_born_number_regist.getText().toString();
                            if (!"YES".equals(idCardUtils.IDCardValidate(et_born_number_regist.getText().toString().toLowerCase()))) {
                                ToastUtils.shortgmsg(context, "请输入正确的身份证号！");
                                return;
                            }
                            Intent intent = new Intent(UserRegisteredActivity.this, UserRegistedImageActivity.class);
                            intent.putExtra("unit_department_id", unit_department_id);
                            intent.putExtra("name", name);
                            intent.putExtra("identity_code", identity_code);
                            intent.putExtra("sex", sex);
                            intent.putExtra("status", status);
                            if (unit_id != null) {
                                intent.putExtra("unit_id", unit_id);
                            }
                            if (user_type_name != null) {
                                intent.putExtra("user_type_name", user_type_name);
                            }
                            if (leader != null) {
                                intent.putExtra("leader", leader);
                            }
                            if (kind != null) {
                                intent.putExtra("kind", kind);
                            }
                            if (user_type_id != null) {
                                intent.putExtra("user_type_id", user_type_id);
                            }
                            UtilLog.e("tag", "详细资料" + user_type_name + "--" + leader + "--" + kind + "--" + user_type_id);

                            startActivity(intent);
                        } else {
                            ToastUtils.shortgmsg(context, "资料不完整,请认真填写");
                        }
                    }
                }
            }


        });
        et_born_number_regist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (type == 1) {
                    if (editable != null) {
                        // Only full-length IDs of 15 or 18 characters are checked, so partial
                        // typing produces no warning.
                        if (editable.length() == 15 || editable.length() == 18) {
                            boolean validate = false;
                            validate = "YES".equals(idCardUtils.IDCardValidate(editable.toString()));
                            if (validate) {
                                int age = idCardUtils.getAge(editable.toString());
                                if (mLimitEntity == null) {
                                    getUseLimit();
                                    return;
                                }
                                // Sex is taken from the ID number and replaces any earlier choice
                                // in the dialog.
                                sex = idCardUtils.getSex(editable.toString());
                                int maxAge;
                                int minAge;
                                if (sex.equals("1")) {//男
                                    tv_sex.setText("男");
                                    maxAge = mLimitEntity.msg.ageLimit.manMaxAge;
                                    minAge = mLimitEntity.msg.ageLimit.manMinAge;
                                } else {
                                    tv_sex.setText("女");
                                    maxAge = mLimitEntity.msg.ageLimit.maxAge;
                                    minAge = mLimitEntity.msg.ageLimit.minAge;
                                }
                                // Here the warning is only shown. Blocking happens when the next
                                // button is tapped.
                                if (minAge > age) {
                                    tv_red_warn.setVisibility(View.VISIBLE);
                                    tv_red_warn.setText("未到规定年龄");
                                } else if (maxAge < age) {
                                    tv_red_warn.setVisibility(View.VISIBLE);
                                } else {
                                    tv_red_warn.setVisibility(View.GONE);//年龄合理
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void fetchIntent() {
        // status comes from shared preferences, not from the intent. A null status means a new
        // registration.
        status = SpUtils.getInstance(getApplicationContext()).get("status", null);
        Intent intent = getIntent();
        user_type_id = intent.getStringExtra("user_type_id");
        unit_id = intent.getStringExtra("unit_id");
        speciaty = intent.getStringExtra("speciaty");
        user_type_name = intent.getStringExtra("user_type_name");
        leader = intent.getStringExtra("leader");
        kind = intent.getStringExtra("kind");
        unit_department_id = intent.getStringExtra("unit_department_id");
        // A missing extra yields 0, which turns off the age-limit fetch and checks.
        type = intent.getIntExtra("type", 0);

    }

    private void getUserInfo() {
        UserInfo.MsgEntity.UserEntity userInfo = UserTools.getUser(context);
        et_name_regist.setText(userInfo.getName());
        et_born_number_regist.setText(userInfo.getIdentity_code());
        // A null sex leaves the label unchanged. Any value other than "1" is shown as 女.
        sex = userInfo.getSex();
        if (sex != null) {
            if (sex.equals("1")) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }
        }

    }

    private void bindViews() {
        et_name_regist = (EditText) findViewById(R.id.et_name_regist);// 姓名
        et_born_number_regist = (EditText) findViewById(R.id.et_born_number_regist);// 身份证号
        rl_phone_number = (LinearLayout) findViewById(R.id.rl_phone_number);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);// 电话号码
        rl_check_phone = (LinearLayout) findViewById(R.id.rl_check_phone);
        et_check_number = (EditText) findViewById(R.id.et_check_number);// 验证码
        btn_check_number = (TextView) findViewById(R.id.btn_check_number);// 发送验证
        rl_password = (LinearLayout) findViewById(R.id.rl_password);
        et_password = (EditText) findViewById(R.id.et_password);// 输入密码
        rl_check_password = (LinearLayout) findViewById(R.id.rl_check_password);
        et_password2 = (EditText) findViewById(R.id.et_password2);// 再次输入密码
        btn_next = (TextView) findViewById(R.id.btn_next);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_red_warn = (TextView) findViewById(R.id.tv_red_warn);
        // Created here so that the submit path and the SMS handler can show and dismiss it.
        pdialog = Util.createProgressDialog(context, "正在验证");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer, clearing queued messages and unregistering the SMS handlers keeps
        // late callbacks from touching this screen after it is destroyed.
        // unregisterAllEventHandler removes every registered SMSSDK handler, not only this one.
        time.cancel();
        handler.removeCallbacksAndMessages(null);
        SMSSDK.unregisterAllEventHandler();
        ActivityCollector.removeActivity(this);

    }

    /**
     * Drives the send button's 60-second lockout and holds the activity weakly, so the pending
     * countdown does not keep it reachable.
     */
    private class TimeCount extends CountDownTimer {
        private WeakReference<UserRegisteredActivity> weakReference;

        public TimeCount(UserRegisteredActivity context, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            weakReference = new WeakReference<UserRegisteredActivity>(context);
        }

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            weakReference.get().btn_check_number.setTextColor(getResources().getColor(R.color.white));
            weakReference.get().btn_check_number.setText("重新验证");
            weakReference.get().btn_check_number.setClickable(true);
            weakReference.get().btn_check_number.setBackgroundResource(R.color.bg_red);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            weakReference.get().btn_check_number.setClickable(false);
            // Whole seconds, truncated: 59400 ms left shows "59秒".
            weakReference.get().btn_check_number.setText(millisUntilFinished / 1000 + "秒");
            weakReference.get().btn_check_number.setBackgroundResource(R.color.bg_gray_dark);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 1 updates isChecked. Cancelled returns keep the
        // previous value.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                isChecked = data.getStringExtra("isChecked");
            }
        }

    }

}
