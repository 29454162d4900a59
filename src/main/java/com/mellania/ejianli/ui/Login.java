/*
 * Runs the sign-in screen. It refills or auto-submits saved credentials, and it accepts a
 * password, an SMS code, QQ or WeChat. A password login first goes through updateVerify, which
 * asks the server whether a slider captcha is needed and either shows showCaptchaViewDialog or
 * calls login() directly; platform logins go authorize → onComplete → thirdLogin. Both response
 * handlers share saveSpData, getFriends and loginChat, and loginChat or EmCallBack then picks
 * AdvertisementActivity or MainActivity. SMS code results travel from MyEventHandler through
 * MyHandler to the TimeCount countdown, and the agreeAll flag gates every login button.
 */
package com.mellania.ejianli.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mellania.R;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.bean.AddressListInfo;
import com.mellania.ejianli.bean.AgreementListBean;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.bean.VerifyCodeBean;
import com.mellania.ejianli.db.UserDao;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.appointmentapplication.InitiatingAppointmentActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.DataCleanManager;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MD5Utils;
import com.mellania.ejianli.utils.RomUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.util.DesUtils;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mob.MobSDK;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every control on both layouts and as the PlatformActionListener
 * for QQ and WeChat authorization; the Handler.Callback method itself does nothing, because SMS
 * events are delivered through the separate MyHandler.
 */
public class Login extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    private EditText et_username;
    private EditText et_password;
    private TextView tv_miss_pwd;
    private Button btn_login;
    private TextView tv_regist;
    private LinearLayout ll_login;
    private TextView tv_fuwuqiaddress;
    private TextView tv_initiating_appointment;
    private ImageView iv_login_top;
    private LinearLayout ll_info;
    private LinearLayout ll_qq;
    private LinearLayout ll_wx;
    private ImageView mImgRemberPwd;
    private View view_top;
    private LinearLayout ll_dhyt;
    private String packageName;
    private LinearLayout ll_ai_txy;
    private ImageView iv_username_icon;
    private EditText et_ai_username;
    private ImageView iv_password_icon;
    private EditText et_ai_password;
    private ImageView iv_show_password;
    private TextView tv_send_code;
    private LinearLayout ll_remember_pwd;
    private ImageView iv_remember_pwd;
    private TextView tv_ai_miss_pwd;
    private Button btn_ai_login;
    private TextView tv_login_style;
    private TextView tv_register;
    private ImageView iv_qq;
    private ImageView iv_we_chat;
    /**
     * Countdown for the send-code label, created in initData, started by MyHandler once SMSSDK
     * confirms a code was sent, and cancelled in onDestroy.
     */
    private TimeCount timeCount;
    private RelativeLayout rl_about_password;
    private LinearLayout ll_verify;
    private EditText et_number;
    private ImageView iv_show;
    private LinearLayout ll_dhyt_verify;
    private EditText et_dhyt_number;
    private ImageView iv_dhyt_show;
    private TextView tv_content;
    private ImageView iv_agree;
    private TextView tv_user_agreement;
    private TextView tv_privacy_policy;
    private ImageView iv_agree_two;
    private TextView tv_user_agreement_two;
    private TextView tv_privacy_policy_two;


    //用户保存用户的账号密码，是否是自动登录，登录状态
    private String username;//账号
    /**
     * Holds the trimmed text of whichever password field login() read; saveSpData later writes it
     * under "login_pwd" whether or not remember-password is on.
     */
    private String password;//密码
    private UserInfo userInfo;//服务器返回的user情况
    /**
     * Read from "autologin", which both login handlers set to "YES" after a 200 response; defaults
     * to "NO" when the key is absent.
     */
    private String isAutoLogin;//判断是否是自动登录
    /**
     * These four values and rj_user_id arrive as launch Intent extras in getThirdData and are
     * passed on to MainActivity; thirdLogin also sends dhyt_user_key and rj_user_id when loginType
     * is not "4".
     */
    private String dhyt_user_id;
    private String dhyt_user_key;
    private String yt_project_id;
    private String yt_project_key;
    private String rj_user_id;
    private String chatPassword;//环信聊天密码
    private String chatUserId;//环信聊天userid
    /**
     * Shared by both agreement checkboxes (iv_agree and iv_agree_two); every login entry in
     * onClick checks it and opens showAgreeDialog when it is false.
     */
    private boolean agreeAll;//全部同意
    /**
     * This URL and the three fields below are filled asynchronously by getPrivacyProtocol and stay
     * null until that request succeeds; agreeNetData sends the two ids after a login.
     */
    private String user_agreement_mime;//用户协议url
    private String privacy_policy_mime;//隐私政策url
    private String user_agreement_mime_id;//用户协议id
    private String privacy_policy_mime_id;//隐私政策id
    /**
     * 服务端地址数组
     */
    private String[] addressName = {"开发者甲", "内网测试", "外网测试", "示例平台正式", "示例品牌智能建造", "AI智能建造", "开发者乙", "开发者丙", "开发者丁", "示例平台EPC", "AI项目审计"};
    /**
     * Parallel to addressName: index i of this array is labelled by addressName[i]. initData and
     * the server popup both look values up by index, so the two arrays must keep the same length
     * and order.
     */
    private String[] addressUrl = {"https://dev.app-one.example:8233/app/api", "https://dev.app-one.example:441/app/api", "https://www.app-two.example:8443/app_test/api", "https://www.app-two.example/app/api", "https://www.app-one.example/app/api", "https://build.app-two.example/build/api", "http://192.168.1.236:8080/app/api", "http://192.168.1.242:8081/app/api", "http://192.168.1.118:8080/app/api", "https://www.app-two.example:9433/app_epc/api", "https://www.app-two.example:8433/partner/api"};

    /**
     * Slider position as a whole percent of the background width, set when the slider is released
     * and sent DES-encrypted by login().
     */
    private float checkcode;//滑动验证码的值
    /**
     * Progress dialog shared by login(), thirdLogin(), EmCallBack and onDestroy; each login
     * attempt replaces it with a new instance.
     */
    private Dialog dialog = null;
    /**
     * 默认是登录的类型
     */
    private String loginType = "1";
    /**
     * 第三方平台的类型
     */
    private String third_type = "1";
    /**
     * 第三方平台唯一id
     */
    private String third_id = "";

    /**
     * Current state of the remember-password toggles and the value saveSpData stores; mRemberPwd
     * below is what was read from preferences at startup.
     */
    private Boolean mIsRemberPwd = false;//记住密码
    private String mLoginPwd;
    private String mloginAccountNum;
    private boolean mRemberPwd;//是否记住密码
    private boolean showPassword = true;
    /**
     * "1" means password mode and "0" means SMS-code mode; only the tv_login_style toggle changes
     * it, and login() and onClick branch on it.
     */
    private String aiLoginStatus = "1";
    /**
     * Written to "project_url_ip_chongqing" after a successful password login.
     */
    String IP;
    private EventHandler eventHandler;
    /**
     * Built in onCreate on the main thread, so the SMS events forwarded to it are handled on that
     * thread.
     */
    private MyHandler handler;

    private static final int LOGIN = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before
        // super.onCreate and setViewLoad.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_login, 0, R.id.ll_login);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
            //状态栏和底部虚拟按钮不遮挡内容
            RomUtils.setActionBar(this, true);
        }
        // Created before initData registers MyEventHandler, because that handler posts its SMS
        // results into this one.
        handler = new MyHandler(this);
        fetchIntent();
        initView();
        // initOnClick must run before initAutoLogin: it loads mRemberPwd, mLoginPwd and
        // mloginAccountNum, which initAutoLogin then uses.
        initOnClick();
        initAutoLogin(); // 自动登录
        initData();
        // Runs after the views exist because it may open a confirmation dialog.
        getThirdData();//获取三方平台传入的id
        MobSDK.submitPolicyGrantResult(true, null);
        // Until this request returns, agreement links show a toast and re-request, and
        // agreeNetData has no ids to send.
        getPrivacyProtocol();//获取隐私协议，用户协议
    }

    /**
     * 获取三方平台的数据
     */
    private void getThirdData() {
        rj_user_id = getIntent().getStringExtra("rj_user_id");
        dhyt_user_id = getIntent().getStringExtra("dhyt_user_id");
        dhyt_user_key = getIntent().getStringExtra("dhyt_user_key");
        yt_project_id = getIntent().getStringExtra("yt_project_id");
        yt_project_key = getIntent().getStringExtra("yt_project_key");
        UtilLog.e("TAG", dhyt_user_id + "----" + yt_project_id);

        // Only the presence of dhyt_user_id triggers the prompt. "是" calls thirdLogin while
        // loginType is still "1", so the body carries dhyt_user_key, rj_user_id and third_key
        // "rj"; "否" leaves the normal form in place.
        if (!TextUtils.isEmpty(dhyt_user_id)) {
            Util.showDialog(context, "是否重新登录?", "否", "是", new DialogButtonOnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View view) {//重新登录用户信息
                    thirdLogin();
                }
            });
        }
    }

    private void initData() {
        // Labels the server label with the entry whose URL equals ConstantUtils.base_url_host. For
        // example, a host equal to addressUrl[3] shows addressName[3]; when no URL matches, the
        // label falls back to index 1.
        int chooseAddressId = 1;//默认测试环境
        for (int i = 0; i < addressUrl.length; i++) {
            if (ConstantUtils.base_url_host.equals(addressUrl[i])) {
                chooseAddressId = i;
                break;
            }
        }
        tv_fuwuqiaddress.setText(addressName[chooseAddressId]);
        packageName = context.getPackageName();
        // The label starts hidden, and only one package name below makes it visible again.
        tv_fuwuqiaddress.setVisibility(View.GONE);//隐藏服务器地址的popwindow
        // Util.isAiManage picks one of two layouts; login() and updateVerify read the username and
        // password fields from the same layout that is chosen here.
        if (Util.isAiManage(context)) {
            ll_ai_txy.setVisibility(View.VISIBLE);
            ll_dhyt.setVisibility(View.GONE);
        } else {
            ll_ai_txy.setVisibility(View.GONE);
            ll_dhyt.setVisibility(View.VISIBLE);
            // Each package name gets its own header image and shows the register link; a package
            // not listed keeps the layout defaults.
            if ("com.mellania".equals(packageName)) {
                tv_regist.setVisibility(View.VISIBLE);
                iv_login_top.setBackgroundResource(R.drawable.login_top);
            } else if ("com.mellania.ceshi".equals(packageName)) {
                tv_fuwuqiaddress.setVisibility(View.VISIBLE);
                tv_regist.setVisibility(View.VISIBLE);
                iv_login_top.setBackgroundResource(R.drawable.login_top);
            } else if ("com.dhytepc.ceshi".equals(packageName) || "com.dhytepc".equals(packageName)) {
                tv_regist.setVisibility(View.VISIBLE);
                iv_login_top.setBackgroundResource(R.drawable.epc_login_top);
            } else if ("com.yygc.test".equals(packageName) || "com.yygc.formal".equals(packageName)) {
                tv_regist.setVisibility(View.VISIBLE);
                iv_login_top.setBackgroundResource(R.drawable.yongyou_login_top);
            } else if ("com.mellania.txy".equals(packageName)) {
                tv_regist.setVisibility(View.VISIBLE);
                iv_login_top.setBackgroundResource(R.drawable.ai_login_top);
            } else if ("com.mellania.znjz".equals(packageName)) {
                tv_regist.setVisibility(View.VISIBLE);
                iv_login_top.setBackgroundResource(R.drawable.jz_login_top);
            } else if ("com.mellania.chongqing".equals(packageName) || "com.mellania.chongqing.ceshi".equals(packageName)) {
                tv_regist.setVisibility(View.VISIBLE);
                iv_login_top.setBackgroundResource(R.drawable.icon_login_chongqing);
            }
        }
        // Counts down 60000 ms in 1000 ms ticks; onTick writes the remaining whole seconds on
        // tv_send_code.
        timeCount = new TimeCount(this, 60000, 1000);//构造CountDownTimer对象
        eventHandler = new MyEventHandler(this);
        // Registered here and removed in onDestroy through unregisterAllEventHandler.
        SMSSDK.registerEventHandler(eventHandler);
        tv_content.setText("已阅读并同意");
    }


    private void fetchIntent() {
        boolean ischangepw = getIntent().getBooleanExtra("ischangepw", false);
        boolean isLogout = getIntent().getBooleanExtra("isLogout", false);//判断是不是多次登录
        // The "logged in elsewhere" toast appears only when isLogout is true and ischangepw is
        // false, so a logout caused by a password change stays silent.
        if (isLogout && !ischangepw) {
            ToastUtils.imgmsg(context, "您的账号已经在别的地方登录", false);
        }
    }

    private void initView() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_miss_pwd = (TextView) findViewById(R.id.tv_miss_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_regist = (TextView) findViewById(R.id.tv_regist);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        tv_fuwuqiaddress = (TextView) findViewById(R.id.tv_fuwuqiaddress);
        tv_initiating_appointment = (TextView) findViewById(R.id.tv_initiating_appointment);
        iv_login_top = (ImageView) findViewById(R.id.iv_login_top);
        iv_login_top = (ImageView) findViewById(R.id.iv_login_top);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
        mImgRemberPwd = (ImageView) findViewById(R.id.img_rember_pwd);
        view_top = findViewById(R.id.view_top);
        ll_dhyt = (LinearLayout) findViewById(R.id.ll_dhyt);
        // The top spacer is shown only from Lollipop on, matching the transparent status bar set
        // in onCreate for the same versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        ll_ai_txy = (LinearLayout) findViewById(R.id.ll_ai_txy);
        iv_username_icon = (ImageView) findViewById(R.id.iv_username_icon);
        et_ai_username = (EditText) findViewById(R.id.et_ai_username);
        iv_password_icon = (ImageView) findViewById(R.id.iv_password_icon);
        et_ai_password = (EditText) findViewById(R.id.et_ai_password);
        iv_show_password = (ImageView) findViewById(R.id.iv_show_password);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        ll_remember_pwd = (LinearLayout) findViewById(R.id.ll_remember_pwd);
        iv_remember_pwd = (ImageView) findViewById(R.id.iv_remember_pwd);
        tv_ai_miss_pwd = (TextView) findViewById(R.id.tv_ai_miss_pwd);
        btn_ai_login = (Button) findViewById(R.id.btn_ai_login);
        tv_login_style = (TextView) findViewById(R.id.tv_login_style);
        tv_register = (TextView) findViewById(R.id.tv_register);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        iv_we_chat = (ImageView) findViewById(R.id.iv_we_chat);


        rl_about_password = (RelativeLayout) findViewById(R.id.rl_about_password);
        ll_verify = (LinearLayout) findViewById(R.id.ll_verify);
        et_number = (EditText) findViewById(R.id.et_number);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        ll_dhyt_verify = (LinearLayout) findViewById(R.id.ll_dhyt_verify);
        et_dhyt_number = (EditText) findViewById(R.id.et_dhyt_number);
        iv_dhyt_show = (ImageView) findViewById(R.id.iv_dhyt_show);

        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_agree = (ImageView) findViewById(R.id.iv_agree);
        tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);
        tv_privacy_policy = (TextView) findViewById(R.id.tv_privacy_policy);
        iv_agree_two = (ImageView) findViewById(R.id.iv_agree_two);
        tv_user_agreement_two = (TextView) findViewById(R.id.tv_user_agreement_two);
        tv_privacy_policy_two = (TextView) findViewById(R.id.tv_privacy_policy_two);
    }

    private void initAutoLogin() {
        // Auto-login needs both "autologin" == "YES" and "status" == "1"; saveSpData writes
        // "status", and "1" is the approved state in the login handlers.
        isAutoLogin = SpUtils.getInstance(getApplicationContext()).get("autologin", "NO");
        String userStatus = SpUtils.getInstance(getApplicationContext()).get("status", null);
        if (isAutoLogin.equals("YES") && userStatus.equals("1")) {
            String username = SpUtils.getInstance(getApplicationContext()).get("loginid", null);
            String password = SpUtils.getInstance(getApplicationContext()).get("login_pwd", null);
            et_username.setText(username);
            et_password.setText(password);
            et_ai_username.setText(username);
            et_ai_password.setText(password);
            // This path calls login() directly, skipping the agreement check and the captcha query
            // in updateVerify; verifyCodeBean is still null, so no checkcode is sent.
            login();//直接登录
        } else {
            // mRemberPwd, mLoginPwd and mloginAccountNum were filled by initOnClick earlier in
            // onCreate.
            if (mRemberPwd) {
                mIsRemberPwd = true;
                et_password.setText(mLoginPwd);
                mImgRemberPwd.setImageResource(R.drawable.square_check);
                et_ai_password.setText(mLoginPwd);
            }
            // Setting the account text fires the TextWatchers added in initOnClick, which put the
            // remembered password back only when the account matches.
            et_username.setText(mloginAccountNum);
            et_ai_username.setText(mloginAccountNum);

            // Read before clear() below so the user's agreement choice survives the wipe.
            boolean agree_privacy_protocol = SpUtils.getInstance(context).getBoolean("agree_privacy_protocol", false);

            // Wipes every preference, then writes back only the remember flag, account, password
            // and agreement flag; tokens and profile data from the last session are gone after
            // this.
            SpUtils.getInstance(getApplicationContext()).clear();
            DataCleanManager.cleanInternalCache(getApplicationContext());
            SpUtils.getInstance(getApplicationContext()).save("rember_password", mRemberPwd);
            SpUtils.getInstance(getApplicationContext()).save("login_account", mloginAccountNum);
            SpUtils.getInstance(getApplicationContext()).save("login_pwd", mLoginPwd);
            SpUtils.getInstance(context).save("agree_privacy_protocol", agree_privacy_protocol);
        }
    }

    private void initOnClick() {
        btn_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        tv_miss_pwd.setOnClickListener(this);
        tv_fuwuqiaddress.setOnClickListener(this);
        tv_initiating_appointment.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_we_chat.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_ai_miss_pwd.setOnClickListener(this);
        ll_remember_pwd.setOnClickListener(this);
        btn_ai_login.setOnClickListener(this);
        iv_show_password.setOnClickListener(this);
        tv_login_style.setOnClickListener(this);
        tv_send_code.setOnClickListener(this);
        iv_show.setOnClickListener(this);
        iv_dhyt_show.setOnClickListener(this);
        iv_agree.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        tv_privacy_policy.setOnClickListener(this);
        iv_agree_two.setOnClickListener(this);
        tv_user_agreement_two.setOnClickListener(this);
        tv_privacy_policy_two.setOnClickListener(this);

        // The remember-password row of the first layout is wired by id here and not kept in a
        // field.
        findViewById(R.id.ll_rember_pwd).setOnClickListener(this);

        final SpUtils spUtils = SpUtils.getInstance(getApplicationContext());
        // "rember_password", "login_account" and "login_pwd" are written by saveSpData and
        // restored by initAutoLogin after it clears preferences; the saved password is loaded only
        // when the flag is true.
        mRemberPwd = spUtils.getBoolean("rember_password", false);//判断是否需要记住密码
        mloginAccountNum = spUtils.get("login_account", "");
        if (mRemberPwd) {
            String savedPwd = spUtils.get("login_pwd", "");
            mLoginPwd = savedPwd;
            mImgRemberPwd.setImageResource(R.drawable.square_check);
            iv_remember_pwd.setSelected(true);
        } else {
            iv_remember_pwd.setSelected(false);
        }

        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only when both the typed text and the remembered account are non-empty.
                // Typing exactly the remembered account (say "user01") fills the remembered
                // password; any other account empties the password field.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(mloginAccountNum)) {
                    if (mloginAccountNum.equals(s.toString())) {
                        et_password.setText(mLoginPwd);
                    } else {
                        et_password.setText("");
                    }
                }
            }
        });
        // Same account-to-password rule for the fields of the other layout.
        et_ai_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(mloginAccountNum)) {
                    if (mloginAccountNum.equals(s.toString())) {
                        et_ai_password.setText(mLoginPwd);
                    } else {
                        et_ai_password.setText("");
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fuwuqiaddress: {
                // Builds one popup entry per server, each listener capturing its own index so the
                // label and URL come from the same position.
                List<String> addressData = new ArrayList<>();
                List<View.OnClickListener> listeners = new ArrayList<>();
                for (int i = 0; i < addressName.length; i++) {
                    addressData.add(addressName[i]);
                    final int id = i;
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Hands Util the current ConstantUtils.base_url_host and the chosen
                            // URL, then shows the chosen name.
                            Util.decompileClassFieldVale(new ConstantUtils(), ConstantUtils.base_url_host, addressUrl[id]);
                            tv_fuwuqiaddress.setText(addressName[id]);
                        }
                    });
                }
                new BasePopWindow(context, addressData, null, listeners).showPopupWindow(ll_login);
                break;
            }
            case R.id.btn_login:
            case R.id.btn_ai_login:
                // Without agreement the dialog opens with type "1"; accepting it ticks the boxes
                // and continues with updateVerify(false).
                if (!agreeAll) {
                    showAgreeDialog("1");
                    return;
                }

                // Passing false keeps the progress dialog hidden while the server is asked whether
                // a captcha is needed; that response leads to either the captcha dialog or
                // login().
                updateVerify(false);//请求是否需要滑动验证码
                break;
            case R.id.tv_miss_pwd:
            case R.id.tv_ai_miss_pwd:
                Intent intent = new Intent(this, ForgotPassword.class);
                startActivity(intent);
                break;
            case R.id.tv_regist:
            case R.id.tv_register:
                Intent intent1 = new Intent(this, Registered.class);
                // All stored login data is cleared before the registration screen opens.
                SpUtils.getInstance(getApplicationContext()).clear();//清空原来的登录信息
                startActivity(intent1);
                break;
            case R.id.tv_initiating_appointment://发起预约
                startActivity(new Intent(this, InitiatingAppointmentActivity.class));
                break;
            case R.id.ll_qq:
            case R.id.iv_qq:
                // Accepting in the dialog goes on to loginQQ for type "3" and loginWX for type
                // "2", but in those cases agreeAll stays false.
                if (!agreeAll) {
                    showAgreeDialog("3");
                    return;
                }
                loginQQ();
                break;
            case R.id.ll_wx:
            case R.id.iv_we_chat:
                if (!agreeAll) {
                    showAgreeDialog("2");
                    return;
                }
                loginWX();
                break;
            // The two layouts have separate remember toggles that share mIsRemberPwd; each updates
            // only its own icon, one by image resource and the other by selected state.
            case R.id.ll_rember_pwd://是否需要记住密码
                if (mIsRemberPwd) {
                    mImgRemberPwd.setImageResource(R.drawable.square_uncheck);
                    mIsRemberPwd = false;
                } else {
                    mImgRemberPwd.setImageResource(R.drawable.square_check);
                    mIsRemberPwd = true;
                }
                break;
            case R.id.ll_remember_pwd://是否需要记住密码
                if (mIsRemberPwd) {
                    iv_remember_pwd.setSelected(false);
                    mIsRemberPwd = false;
                } else {
                    iv_remember_pwd.setSelected(true);
                    mIsRemberPwd = true;
                }
                break;
            case R.id.tv_login_style:
                // Both fields are emptied and the input type is reset before the mode switch, so
                // text typed for one mode is not reused in the other.
                et_ai_username.setText("");
                et_ai_password.setText("");
                et_ai_password.setInputType(InputType.TYPE_CLASS_TEXT);
                // From password mode to SMS mode: phone and key icons, the send-code label
                // replaces the eye icon, remember-password is turned off, and the captcha rows are
                // hidden. verifyCodeBean is cleared so login() will not attach a stale checkcode.
                if ("1".equals(aiLoginStatus)) {
                    iv_username_icon.setBackgroundResource(R.drawable.input_icon_phone);
                    iv_password_icon.setBackgroundResource(R.drawable.input_icon_key);
                    aiLoginStatus = "0";
                    iv_show_password.setVisibility(View.GONE);
                    tv_send_code.setVisibility(View.VISIBLE);
                    tv_login_style.setText("密码登录");
                    iv_remember_pwd.setSelected(false);
                    mIsRemberPwd = false;
                    et_username.setHint("请输入手机号");
                    et_password.setHint("请输入手机验证码");
                    ll_verify.setVisibility(View.GONE);
                    ll_dhyt_verify.setVisibility(View.GONE);
                    verifyCodeBean = null;
                    rl_about_password.setVisibility(View.GONE);
                    et_ai_username.setInputType(InputType.TYPE_CLASS_PHONE);
                    et_ai_password.setInputType(InputType.TYPE_CLASS_PHONE);
                    showPassword = true;
                } else {
                    // Back to password mode: the password field is masked and showPassword is
                    // false, matching the eye icon's unselected state.
                    iv_username_icon.setBackgroundResource(R.drawable.input_icon_people);
                    iv_password_icon.setBackgroundResource(R.drawable.input_icon_lock);
                    aiLoginStatus = "1";
                    iv_show_password.setVisibility(View.VISIBLE);
                    rl_about_password.setVisibility(View.VISIBLE);
                    tv_send_code.setVisibility(View.GONE);
                    tv_login_style.setText("短信验证登录");
                    et_username.setHint("请输入手机号/身份证号");
                    et_password.setHint("请输入密码");
                    et_ai_username.setInputType(InputType.TYPE_CLASS_TEXT);
                    et_ai_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPassword = false;
                }

                break;
            case R.id.iv_show_password:
                // showPassword tracks whether et_ai_password is currently unmasked; the icon's
                // selected state mirrors it.
                if (showPassword) {
                    showPassword = false;
                    iv_show_password.setSelected(false);
                    et_ai_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    showPassword = true;
                    iv_show_password.setSelected(true);
                    et_ai_password.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.tv_send_code:
                // Checks first for an empty number, then Util.isMobileNO, and requests the code
                // with the fixed zone "+86". The label stays unclickable until MyHandler either
                // starts the countdown or resets it.
                if (StringUtil.isNullOrEmpty(et_ai_username.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入手机号码");
                } else {
                    if (Util.isMobileNO(et_ai_username.getText().toString().trim())) {
                        SMSSDK.getVerificationCode("+86", et_ai_username.getText().toString().trim());
                        tv_send_code.setClickable(false);
                    } else {
                        ToastUtils.shortgmsg(context, "手机号码格式错误，请重新输入");
                    }
                }
                break;
            case R.id.iv_dhyt_show:
            // Manual captcha refresh, with the progress dialog visible.
            case R.id.iv_show:
                updateVerify(true);
                break;
            case R.id.iv_agree://用户协议选中框
                // Toggles agreeAll with image resources; iv_agree_two is not updated here, just as
                // this box is not updated by its counterpart below.
                if (agreeAll) {
                    iv_agree.setImageResource(R.drawable.square_uncheck);
                    agreeAll = false;
                } else {
                    iv_agree.setImageResource(R.drawable.square_check);
                    agreeAll = true;
                }
                break;
            case R.id.tv_user_agreement://用户协议
            case R.id.tv_user_agreement_two: {//用户协议
                // When the URL has not loaded yet, the tap shows a toast and fires
                // getPrivacyProtocol again instead of opening a page.
                if (!StringUtil.isNullOrEmpty(user_agreement_mime)) {
                    Intent intent2 = new Intent(context, BaseShowWebViewActivity.class);
                    intent2.putExtra("url", user_agreement_mime);
                    intent2.putExtra("title", "用户协议");
                    startActivity(intent2);
                } else {
                    com.mellania.utils.ToastUtils.show("网络请求失败，请重新获取！");
                    getPrivacyProtocol();
                }

                break;
            }
            case R.id.tv_privacy_policy://隐私政策
            case R.id.tv_privacy_policy_two: {//隐私政策
                if (!StringUtil.isNullOrEmpty(privacy_policy_mime)) {
                    Intent intent2 = new Intent(context, BaseShowWebViewActivity.class);
                    intent2.putExtra("url", privacy_policy_mime);
                    intent2.putExtra("title", "隐私政策");
                    startActivity(intent2);
                } else {
                    com.mellania.utils.ToastUtils.show("网络请求失败，请重新获取！");
                    getPrivacyProtocol();
                }
                break;
            }
            case R.id.iv_agree_two://用户协议选中框
                if (agreeAll) {
                    iv_agree_two.setSelected(false);
                    agreeAll = false;
                } else {
                    iv_agree_two.setSelected(true);
                    agreeAll = true;
                }
                break;
        }
    }

    //提示用户同意协议，同意后按type继续对应的登录方式
    private void showAgreeDialog(String type) {
        // Builds the agreement prompt from welcome_agree_hint. Only type "1" sets agreeAll and
        // ticks both boxes; types "2" and "3" start WeChat or QQ authorization without changing
        // agreeAll, so the prompt appears again on the next platform tap.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.welcome_agree_hint, null);
        TextView tv_base_dialog_title = (TextView) dialogView.findViewById(R.id.tv_base_dialog_title);
        TextView tv_left = (TextView) dialogView.findViewById(R.id.tv_left);
        TextView tv_right = (TextView) dialogView.findViewById(R.id.tv_right);
        TextView tv_message = (TextView) dialogView.findViewById(R.id.tv_message);
        tv_left.setText("不同意");
        tv_right.setText("同意并登陆");
        tv_right.setTextColor(getResources().getColor(R.color.bg_red));
        tv_base_dialog_title.setText("用户协议及隐私政策");
        tv_message.setText("为保障您的合法权益，请您先阅读并同意");

        // Each span covers the whole string (0 to length), so the separator "、" is clickable along
        // with the title.
        SpannableString spannableString = new SpannableString("《用户协议》、");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!StringUtil.isNullOrEmpty(user_agreement_mime)) {
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", user_agreement_mime);
                    intent.putExtra("title", "用户协议");
                    startActivity(intent);
                } else {
                    com.mellania.utils.ToastUtils.show("网络请求失败，请重新获取！");

                    getPrivacyProtocol();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_message.append(spannableString);

        spannableString = new SpannableString("《隐私政策》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!StringUtil.isNullOrEmpty(privacy_policy_mime)) {
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", privacy_policy_mime);
                    intent.putExtra("title", "隐私政策");
                    startActivity(intent);
                } else {
                    com.mellania.utils.ToastUtils.show("网络请求失败，请重新获取！");
                    getPrivacyProtocol();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_message.append(spannableString);

        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());

        // Returning true consumes long presses on the message, so only short taps reach the links.
        tv_message.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // The dialog is 70% of the screen width; for example, 1080 px gives 756 px, and the height
        // wraps the content.
        int screenWidth = (int) (Util.getScreenWidth(context) * 0.7);
        agreeDialog = Util.showDialogView(this, R.style.dialog, 1, dialogView);
        Window window = agreeDialog.getWindow();
        window.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeDialog.dismiss();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeDialog.dismiss();
                // The dialog is dismissed first, then the login path for the given type continues;
                // unknown types only close it.
                if ("1".equals(type)) {
                    iv_agree.setImageResource(R.drawable.square_check);
                    agreeAll = true;
                    iv_agree_two.setSelected(true);
                    updateVerify(false);
                } else if ("2".equals(type)) {
                    loginWX();
                } else if ("3".equals(type)) {
                    loginQQ();
                }
            }
        });

    }

    // 验证码背景图
    private ImageView iv_bg;
    // 滑块
    private ImageView iv_captcha;
    private SeekBar mSeekBar;
    private ImageView iv_close;
    private int mProgress;
    private AlertDialog captchaAlertDialog;
    private AlertDialog agreeDialog;
    private VerifyCodeBean verifyCodeBean;//滑动验证码的bean类
    private int xDeflection;//x坐标的偏移量

    /**
     * curBitmap is the sliding piece, srcBitmap the background, and yPencent the piece's top edge
     * as a percentage of the background height, passed as a string. The dialog and its views are
     * built once and reused on later calls.
     */
    private void showCaptchaViewDialog(final Bitmap curBitmap, final Bitmap srcBitmap, final String yPencent) {

        // The first call creates the dialog and looks up its views; later calls only show it again
        // and rebind the new bitmaps and listeners.
        if (captchaAlertDialog == null) {
            captchaAlertDialog = new AlertDialog.Builder(context).create();
            Util.showDialog(captchaAlertDialog, context);
            captchaAlertDialog.setCanceledOnTouchOutside(false);
            Util.getScreenWidth(context);
            Window window = captchaAlertDialog.getWindow();
            window.setContentView(R.layout.base_captcha_dialog);
            iv_bg = (ImageView) window.findViewById(R.id.iv_bg);

            iv_captcha = (ImageView) window.findViewById(R.id.iv_captcha);
            mSeekBar = (SeekBar) window.findViewById(R.id.dragBar);
            iv_close = (ImageView) window.findViewById(R.id.iv_close);
        } else {
            Util.showDialog(captchaAlertDialog, context);
        }

        // Each show starts the piece at the left edge.
        mProgress = 0;
        float dp = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The background is scaled by screen density; for example, a 300×150 bitmap at density 2
        // becomes 600×300 px.
        layoutParams.height = (int) (srcBitmap.getHeight() * dp);
        layoutParams.width = (int) (srcBitmap.getWidth() * dp);
        iv_bg.setLayoutParams(layoutParams);
        // Pixels moved per 1% of progress = (background width − piece width) × density / 100. With
        // 300, 60 and density 2 that is 4.8 px, so progress 100 puts the piece 480 px from the
        // left, flush with the right edge.
        final float fDensity = ((srcBitmap.getWidth() - curBitmap.getWidth()) * dp / 100);//每1%进度需要在x轴位移的距离

        mSeekBar.setProgress(0);
        // A maximum of 100 makes progress a direct percentage for fDensity.
        mSeekBar.setMax(100);// 为了计算每百分之一拖动距离
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                iv_captcha.setImageBitmap(curBitmap);

                Login.this.mProgress = progress;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Progress 50 with fDensity 4.8 gives a left margin of 240 px. The top margin is
                // yPencent percent of iv_bg's current height; for example, "40" on 300 px gives
                // 120.
                xDeflection = (int) (progress * fDensity);
                params.leftMargin = xDeflection;
                params.topMargin = (int) (Float.parseFloat(yPencent) * iv_bg.getHeight() / 100);
                params.height = (int) (dp * curBitmap.getHeight());
                params.width = (int) (dp * curBitmap.getWidth());

                iv_captcha.setLayoutParams(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("zxt", "onStopTrackingTouch() called with: seekBar = [" + seekBar + "]");
                Log.e("TAG", iv_bg.getWidth() + "---" + xDeflection);
                // Integer arithmetic, truncated before it is stored in the float: 240 × 100 / 600
                // = 40. Releasing the slider submits straight to login().
                checkcode = xDeflection * 100 / iv_bg.getWidth();
                login();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captchaAlertDialog.dismiss();
            }
        });

        // The listener is replaced on every show, so it recycles the current pair of bitmaps;
        // updateVerify decodes a fresh pair for each new captcha.
        captchaAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                srcBitmap.recycle();
                curBitmap.recycle();
            }
        });

        iv_bg.setImageBitmap(srcBitmap);
        iv_captcha.setImageBitmap(curBitmap);
        // The first placement uses the computed layoutParams.height instead of iv_bg.getHeight(),
        // because the view only reports its new size after the next layout pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_captcha.getLayoutParams();
        params.height = (int) (curBitmap.getHeight() * dp);
        params.width = (int) (dp * curBitmap.getWidth());
        params.leftMargin = (int) (mProgress * fDensity);
        params.topMargin = (int) (Float.parseFloat(yPencent) * layoutParams.height / 100);
        iv_captcha.setLayoutParams(params);
    }

    /**
     * Reads the credentials from the active layout, builds the JSON body (with a checkcode when
     * the last captcha query requires it) and posts it to ConstantUtils.login. The response
     * decides between finishing the login, refreshing the captcha or showing the server message.
     */
    private void login() {
        // Only btn_login is disabled; it is re-enabled on every validation failure and as soon as
        // any response arrives.
        btn_login.setClickable(false);
        if (Util.isAiManage(context)) {
            username = et_ai_username.getText().toString().trim();
            password = et_ai_password.getText().toString().trim();
            // In SMS mode the password field holds the SMS code, so the two fields get separate
            // messages.
            if ("0".equals(aiLoginStatus)) {
                if (username.isEmpty()) {
                    ToastUtils.shortgmsg(context.getApplicationContext(), "请输入手机号");
                    btn_login.setClickable(true);
                    return;
                }
                if (password.isEmpty()) {
                    ToastUtils.shortgmsg(context.getApplicationContext(), "请输入验证码");
                    btn_login.setClickable(true);
                    return;
                }
            } else {
                if (username.isEmpty() || password.isEmpty()) {
                    ToastUtils.shortgmsg(context.getApplicationContext(), "用户名密码不能为空");
                    btn_login.setClickable(true);
                    return;
                }
            }
        } else {
            username = et_username.getText().toString().trim();
            password = et_password.getText().toString().trim();
            if (username.isEmpty() || password.isEmpty()) {
                ToastUtils.shortgmsg(context.getApplicationContext(), "用户名密码不能为空");
                btn_login.setClickable(true);
                return;
            }
        }

        // 登录的数据
        dialog = Util.createProgressDialog(context, "正在登录...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        Map<String, Object> targetMap = new HashMap<>();
        // SMS mode sends loginType "5", zone "+86" and the code as phone_code. Password mode sends
        // no loginType key, only the encoded password.
        if ("0".equals(aiLoginStatus)) {
            targetMap.put("loginType", "5");
            targetMap.put("zone", "+86");
            targetMap.put("phone_code", password);
        } else {
            try {
                // Two package names encrypt the password with DesUtils and all others send the
                // MD5Utils encoding. If encoding throws, the password key is left out and the
                // request still goes out.
                if ("com.yygc.test".equals(packageName) || "com.yygc.formal".equals(packageName)) {
                    targetMap.put("password", DesUtils.encryptDES(password, "changeme"));
                } else {
                    targetMap.put("password", MD5Utils.encode(password));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The key and second argument are characters 3–10 and 7–14 of codeId, so codeId must be at
        // least 15 characters long or substring throws.
        if (verifyCodeBean != null && verifyCodeBean.msg != null && "1".equals(verifyCodeBean.msg.needVerify)) {
            targetMap.put("checkcode", DesUtils.encryptDES(String.valueOf(checkcode), verifyCodeBean.msg.codeId.substring(3, 11), verifyCodeBean.msg.codeId.substring(7, 15)));
            targetMap.put("codeId", verifyCodeBean.msg.codeId);
        }
        targetMap.put("loginid", username);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(targetMap), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.login, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "连接超时，请检查网络");
                UtilLog.e("tag", "" + msg.toString());
                dialog.dismiss();
                btn_login.setClickable(true);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                btn_login.setClickable(true);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The raw response is stored under "userinfo" before errcode is checked, so
                    // even a failed login replaces it; on success saveSpData then overwrites the
                    // same key with the parsed object.
                    SpUtils.getInstance(getApplicationContext()).save("userinfo", responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", "" + errcode);
                    if (Integer.parseInt(errcode) == 200) {
                        if (captchaAlertDialog != null) {
                            captchaAlertDialog.dismiss();
                        }
                        userInfo = JsonUtils.ToGson(responseInfo.result, UserInfo.class);
                        // saveSpData runs before the status branch, so token and profile keys are
                        // written for every status; statuses 0 and 3 then wipe them with clear().
                        saveSpData();// 保存相关的信息
                        int userStatus = userInfo.getMsg().getUser().getStatus();
                        int userId = userInfo.getMsg().getUser().getUser_id();
                        String wechatId = userInfo.getMsg().getUser().wechat;
                        String qqId = userInfo.getMsg().getUser().qq;
                        SpUtils.getInstance(getApplicationContext()).save("loginid",
                                userInfo.getMsg().getUser().getLoginid());

                        SpUtils.getInstance(getApplicationContext()).save("login_chat_id",
                                userInfo.getMsg().chatInfo.username);//环信聊天userId
                        SpUtils.getInstance(getApplicationContext()).save("loginpwd",
                                userInfo.getMsg().chatInfo.password);//环信聊天密码
                        SpUtils.getInstance(getApplicationContext()).save("is_jintai",
                                userInfo.getMsg().getIsJintai());
                        // Auto-login is switched on here for every 200 response; initAutoLogin
                        // still requires the stored status to be "1" before using it.
                        SpUtils.getInstance(getApplicationContext()).save("autologin", "YES");//设置为默认自动登录
                        SpUtils.getInstance(getApplicationContext()).save("localuserid", "" + userId); // 保存本地用户信息
                        SpUtils.getInstance(getApplicationContext()).save("project_qq_id", "" + qqId);
                        SpUtils.getInstance(getApplicationContext()).save("project_wx_id", "" + wechatId);
                        SpUtils.getInstance(getApplicationContext()).save("project_url_ip_chongqing", IP);

                        // Status 2 shows the rejection reason, 1 loads contacts and logs in to
                        // chat, and 0 or 3 clear the stored data. On status 1 the progress dialog
                        // stays up until EmCallBack or onDestroy dismisses it.
                        if (userStatus == 2) {//审核未通过
                            showRejectDialog("" + userInfo.getMsg().getUser().getReject_reason());
                            dialog.dismiss();
                        } else if (userStatus == 1) {//已审核
                            getFriends();
                            loginChat();//需要判断是否已经登陆
                        } else if (userStatus == 0) {//未审核
                            dialog.dismiss();
                            ToastUtils.shortgmsg(context, "用户未审核");
                            SpUtils.getInstance(getApplicationContext()).clear();
                        } else if (userStatus == 3) {//非法用户
                            dialog.dismiss();
                            ToastUtils.shortgmsg(context, "非法用户");
                            SpUtils.getInstance(getApplicationContext()).clear();
                        }

                    } else if (Integer.parseInt(errcode) == 10021) {//验证码失败
                        verifyCodeBean = null;
                        dialog.dismiss();
                        updateVerify(false);
                        ToastUtils.imgMsgShow(context, "", R.drawable.captcha_error_icon, 0);
                    } else {
                        // Any other error closes the captcha and drops verifyCodeBean, so the next
                        // attempt queries the captcha requirement again.
                        if (captchaAlertDialog != null) {
                            captchaAlertDialog.dismiss();
                        }
                        verifyCodeBean = null;

                        dialog.dismiss();
                        com.mellania.utils.ToastUtils.show(msg);
                    }

                } catch (JSONException e) {
                    // An unparseable body is reported with the same network message as a request
                    // failure.
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "连接超时，请检查网络");
                }
            }
        });
    }

    private void updateVerify(boolean isShow) {
        // This local dialog shadows the field and is shown only when isShow is true; both
        // callbacks dismiss it.
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        if (isShow) {
            dialog.show();
        }
        AddRecodNet tAddRecodNet = new AddRecodNet(new MyCallBack<VerifyCodeBean>() {
            @Override
            public void onMySucess(VerifyCodeBean verifyCodeBean) {
                dialog.dismiss();
                Login.this.verifyCodeBean = verifyCodeBean;
                // needVerify "1" means a captcha is required: the number fields are cleared, the
                // two Base64 images are decoded and the slider dialog opens. Any other value logs
                // in without one.
                if (Login.this.verifyCodeBean.msg != null && "1".equals(Login.this.verifyCodeBean.msg.needVerify)) {
                    et_number.setText("");
                    et_dhyt_number.setText("");
                    // Despite the buffer names, cutBitmap ends up holding the decoded cutImg (the
                    // slider piece) and imgBitmap the decoded srcImg (the background).
                    byte[] cutBuffer = Base64.decode(Login.this.verifyCodeBean.msg.srcImg, Base64.DEFAULT);
                    byte[] imgBuffer = Base64.decode(Login.this.verifyCodeBean.msg.cutImg, Base64.DEFAULT);
                    Bitmap cutBitmap = BitmapFactory.decodeByteArray(imgBuffer, 0, imgBuffer.length);
                    Bitmap imgBitmap = BitmapFactory.decodeByteArray(cutBuffer, 0, cutBuffer.length);
                    showCaptchaViewDialog(cutBitmap, imgBitmap, Login.this.verifyCodeBean.msg.yPencent);
                } else {
                    login();
                    // The captcha dialog is closed after a direct login when it was left over from
                    // an earlier attempt.
                    if (captchaAlertDialog != null) {
                        captchaAlertDialog.dismiss();
                    }
                }

            }

            @Override
            public void onMyFail(HttpException e, String s) {
                // If the captcha query fails, the login goes ahead with verifyCodeBean cleared, so
                // no checkcode is sent.
                dialog.dismiss();
                verifyCodeBean = null;
                login();
            }
        });
        RequestParams params = new RequestParams();
        // The stored token, type "2" and the username typed in the active layout are sent as the
        // query.
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("type", "2");
        if (Util.isAiManage(context)) {
            params.addQueryStringParameter("loginid", et_ai_username.getText().toString().trim());
        } else {
            params.addQueryStringParameter("loginid", et_username.getText().toString().trim());
        }
        tAddRecodNet.request(params, ConstantUtils.verifycode, HttpRequest.HttpMethod.GET);
    }

    private void loginChat() {

        // When EMClient already holds a session, chat login is skipped and the user is routed at
        // once: to the advertisement screen if a project ad image or unit ad exists, otherwise to
        // MainActivity with the third-party extras.
        boolean isLoggedIn = EMClient.getInstance().isLoggedInBefore();
        if (isLoggedIn) {
            UtilLog.e("tag", "login");
            if (userInfo.getMsg().getUpc() != null && !StringUtil.isNullOrEmpty(userInfo.getMsg().getUpc().getPersonality_ad_img())) {
                Intent intent = new Intent(this, AdvertisementActivity.class);
                startActivity(intent);
                finish();
            } else if (!StringUtil.isNullOrEmpty(userInfo.getMsg().getUser().unit_ad)) {
                Intent intent = new Intent(this, AdvertisementActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("rj_user_id", rj_user_id);
                intent.putExtra("dhyt_user_id", dhyt_user_id);
                intent.putExtra("dhyt_user_key", dhyt_user_key);
                intent.putExtra("yt_project_id", yt_project_id);
                intent.putExtra("yt_project_key", yt_project_key);
                startActivity(intent);
                finish();
            }

        } else {
            UtilLog.e("tag", "loginOut");
            // Otherwise the chat server login uses the credentials from this response, and
            // EmCallBack continues the routing once it finishes.
            EMClient.getInstance().login(userInfo.getMsg().chatInfo.username, userInfo.getMsg().chatInfo.password, new EmCallBack(this));
        }

    }

    /**
     * Posts the platform or third-party identity to the same endpoint as login() and handles the
     * response the same way, except for the unbound-account branch below.
     */
    private void thirdLogin() {//第三方,账号的登录
        btn_login.setClickable(false);
        // The progress dialog is built through runOnUiThread because this method is also reached
        // from the platform callback onComplete.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = Util.createProgressDialog(context, "正在登录...");
                dialog.show();
            }
        });

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        Map<String, Object> targetMap = new HashMap<>();
        targetMap.put("loginType", loginType);
        // loginType "4" sends the QQ/WeChat type and id; any other value sends the third-party
        // user key, user id and the fixed third_key "rj".
        if ("4".equals(loginType)) {
            targetMap.put("third_type", third_type);
            targetMap.put("third_id", third_id);
        } else {
            targetMap.put("yt_user_key", dhyt_user_key);
            targetMap.put("third_user_id", rj_user_id);
            targetMap.put("third_key", "rj");
        }
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(targetMap), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.login, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "连接超时，请检查网络");
                dialog.dismiss();
                btn_login.setClickable(true);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                btn_login.setClickable(true);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    SpUtils.getInstance(getApplicationContext()).save("userinfo", responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", "login" + errcode);
                    // Stores the same keys as login() does, except the server address; a status
                    // outside 0–3 is reported as 用户已注销.
                    if (Integer.parseInt(errcode) == 200) {
                        userInfo = JsonUtils.ToGson(responseInfo.result, UserInfo.class);
                        saveSpData();// 保存相关的信息
                        int userStatus = userInfo.getMsg().getUser().getStatus();
                        int userId = userInfo.getMsg().getUser().getUser_id();
                        SpUtils.getInstance(getApplicationContext()).save("loginid",
                                userInfo.getMsg().getUser().getLoginid());
                        SpUtils.getInstance(getApplicationContext()).save("login_chat_id",
                                userInfo.getMsg().chatInfo.username);//环信聊天userId
                        SpUtils.getInstance(getApplicationContext()).save("loginpwd",
                                userInfo.getMsg().chatInfo.password);//环信聊天密码
                        SpUtils.getInstance(getApplicationContext()).save("is_jintai",
                                userInfo.getMsg().getIsJintai());
                        SpUtils.getInstance(getApplicationContext()).save("autologin", "YES");//设置为默认自动登录
                        SpUtils.getInstance(getApplicationContext()).save("localuserid", "" + userId); // 保存本地用户信息
                        SpUtils.getInstance(getApplicationContext()).save("project_wx_id", userInfo.getMsg().getUser().wechat);
                        SpUtils.getInstance(getApplicationContext()).save("project_qq_id", userInfo.getMsg().getUser().qq);
                        if (userStatus == 2) {//审核未通过
                            showRejectDialog("" + userInfo.getMsg().getUser().getReject_reason());
                            dialog.dismiss();
                        } else if (userStatus == 1) {//已审核
                            getFriends();
                            // Unlike login(), the progress dialog is dismissed here before
                            // routing.
                            dialog.dismiss();
                            loginChat();//需要判断是否已经登陆
                        } else if (userStatus == 0) {//未审核
                            dialog.dismiss();
                            ToastUtils.shortgmsg(context, "用户未审核");
                            SpUtils.getInstance(getApplicationContext()).clear();
                        } else if (userStatus == 3) {//非法用户
                            dialog.dismiss();
                            ToastUtils.shortgmsg(context, "非法用户");
                            SpUtils.getInstance(getApplicationContext()).clear();
                        } else {
                            dialog.dismiss();//用户已注销
                            ToastUtils.shortgmsg(context, "用户已注销");
                            SpUtils.getInstance(getApplicationContext()).clear();
                        }
                    } else {
                        dialog.dismiss();
                        // For a platform login, any non-200 answer opens LoginBindThirdActivity
                        // with request code 1; onActivityResult closes this screen when that
                        // activity returns RESULT_OK.
                        if ("4".equals(loginType)) {
                            Intent intent = new Intent(context, LoginBindThirdActivity.class);
                            intent.putExtra("third_type", third_type);
                            intent.putExtra("third_id", third_id);
                            intent.putExtra("loginType", loginType);
                            startActivityForResult(intent, 1);
                        } else {
                            ToastUtils.shortgmsg(context, msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "连接超时，请检查网络");
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the binding screen started in thirdLogin.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Shows the rejection reason in a popup 80% of the screen wide and dims the activity to 0.8
     * alpha until the popup is dismissed.
     */
    protected void showRejectDialog(String reason) {
        PopupWindow pw_reject_reason = new PopupWindow(context);
        View inflate = View.inflate(context, R.layout.pw_prompt_information, null);
        TextView tv_reason = (TextView) inflate.findViewById(R.id.tv_reason);
        TextView tv_allpy_again = (TextView) inflate.findViewById(R.id.tv_allpy_again);
        TextView tv_cancle = (TextView) inflate.findViewById(R.id.tv_cancle);
        tv_reason.setText(reason);
        Util.setScreenAlpha(this, 0.8f);
        pw_reject_reason.setWidth((int) (Util.getScreenWidth(context) * 0.8));
        pw_reject_reason.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_reject_reason.setContentView(inflate);
        // A background drawable is set so that, with focusable and outside-touchable, a tap
        // outside closes the popup and the dismiss listener restores full alpha.
        pw_reject_reason.setBackgroundDrawable(new BitmapDrawable());
        pw_reject_reason.setFocusable(true);
        pw_reject_reason.setOutsideTouchable(true);
        pw_reject_reason.showAtLocation(ll_login, Gravity.CENTER, 0, 0);
        pw_reject_reason.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(Login.this, 1.0f);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw_reject_reason != null && pw_reject_reason.isShowing()) {
                    pw_reject_reason.dismiss();
                }
            }
        });

        tv_allpy_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "apply again" link closes the popup and reopens registration.
                pw_reject_reason.dismiss();
                Intent intent = new Intent(Login.this, Registered.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Copies profile, unit, token and project fields from userInfo into SpUtils; userInfo must
     * already be parsed. It also saves the remember-password state with the account and password,
     * then reports agreement acceptance.
     */
    protected void saveSpData() {
        int unitId = userInfo.getMsg().getUser().getUnit_id();
        int unitType = userInfo.getMsg().getUser().getUnit_type();
        userInfo.getMsg().getAuthorization();
        SpUtils.getInstance(getApplicationContext()).save("leader", "" + userInfo.getMsg().getUser().leader); // 保存leader
        SpUtils.getInstance(getApplicationContext()).save("unit_personality_content", "" + userInfo.getMsg().getUser().unit_personality_content); // 保存单位简介
        SpUtils.getInstance(getApplicationContext()).save("unit_personality_logo", "" + userInfo.getMsg().getUser().unit_personality_logo); // 保存单位图标
        SpUtils.getInstance(getApplicationContext()).save("unit_ad", userInfo.getMsg().getUser().unit_ad); // 保存公司广告
        SpUtils.getInstance(getApplicationContext()).save("unit_ad_logo", userInfo.getMsg().getUser().unit_ad_logo); // 保存公司广告图标
        SpUtils.getInstance(getApplicationContext()).save("user_name", userInfo.getMsg().getUser().getName()); // 保存用户名
        SpUtils.getInstance(getApplicationContext()).save("user_id", Integer.toString(userInfo.getMsg().getUser().getUser_id()));// 保存用户id
        SpUtils.getInstance(getApplicationContext()).save("companyId", Integer.toString(userInfo.getMsg().getUser().getUnit_id())); // 保存单位id
        SpUtils.getInstance(getApplicationContext()).save("token", userInfo.getMsg().getToken());
        // The token's save time is stored beside the token itself.
        SpUtils.getInstance(getApplicationContext()).save("token_update_time", TimeTools.getCurTimeStamp());
        SpUtils.getInstance(getApplicationContext()).save("user_pic", userInfo.getMsg().getUser().getUser_pic()); // 保存用户头像
        SpUtils.getInstance(getApplicationContext()).save("identity_code", userInfo.getMsg().getUser().getIdentity_code()); // 保存用户身份证
        SpUtils.getInstance(getApplicationContext()).save("is_consumer", userInfo.getMsg().getUser().is_consumer);
        SpUtils.getInstance(getApplicationContext()).save("user_type_id", Integer.toString(userInfo.getMsg().getUser().getUser_type_id())); // 人员岗位id
        SpUtils.getInstance(getApplicationContext()).save("user_type_name", userInfo.getMsg().getUser().getTitle()); // 人员岗位名字
        SpUtils.getInstance(getApplicationContext()).save("unit_id", Integer.toString(unitId)); // 保存用户单位id
        SpUtils.getInstance(getApplicationContext()).save("unit_type", Integer.toString(unitType)); // 保存单位类型
        SpUtils.getInstance(getApplicationContext()).save("userlevel", "" + userInfo.getMsg().getUser().getLevel());//用户级别
        SpUtils.getInstance(getApplicationContext()).save("project_company_id", Integer.toString(userInfo.getMsg().getUser().getUnit_id())); // 保存单位id
        // Overwrites the raw JSON string the response handler saved under the same key; getFriends
        // later reads this entry back.
        SpUtils.getInstance(getApplicationContext()).save("userinfo", userInfo); // 保存用户
        SpUtils.getInstance(getApplicationContext()).save("status", Integer.toString(userInfo.getMsg().getUser().getStatus())); //  用户的状态
        SpUtils.getInstance(getApplicationContext()).save("unit_name", userInfo.getMsg().getUser().getUnit_name()); //  公司名字添加
        SpUtils.getInstance(getApplicationContext()).save("level", Integer.toString(userInfo.getMsg().getUser().getLevel())); //  用户级别定义
        SpUtils.getInstance(getApplicationContext()).save(SpUtils.SIGNATURE, userInfo.getMsg().getUser().getSignature());
        SpUtils.getInstance(getApplicationContext()).save("punit_id", userInfo.getMsg().getUser().getPunit_id());
        SpUtils.getInstance(getApplicationContext()).save("punit_name", userInfo.getMsg().getUser().getPunit_name());
        SpUtils.getInstance(getApplicationContext()).save("gunit_id", userInfo.getMsg().getUser().getGunit_id());
        SpUtils.getInstance(getApplicationContext()).save("gunit_name", userInfo.getMsg().getUser().getGunit_name());
        SpUtils.getInstance(getApplicationContext()).save("unit_right_up_show", userInfo.getMsg().getUser().unit_right_up_show);
        // Project keys are written only when the response has an upc block; otherwise the older
        // values stay in preferences.
        if (userInfo.getMsg().getUpc() != null) {
            SpUtils.getInstance(getApplicationContext()).save("project_unit_ad", userInfo.getMsg().getUpc().getPersonality_ad_img()); // 保存项目广告
            SpUtils.getInstance(getApplicationContext()).save("project_personality_content", "" + userInfo.getMsg().getUpc().getPersonality_content()); // 保存项目简介
            SpUtils.getInstance(getApplicationContext()).save("project_personality_logo", "" + userInfo.getMsg().getUpc().getPersonality_logo()); // 保存项目图标
            SpUtils.getInstance(getApplicationContext()).save("default_project_id", "" + userInfo.getMsg().getUpc().getProject_group_id()); // 保存默认选择的项目
            // The room id is stored only when Util.isCurrentUnitIsCustomer is true for the current
            // unit.
            if (Util.isCurrentUnitIsCustomer(context)) {//建设单位，保存一个room_id
                SpUtils.getInstance(context).save("project_room_id", userInfo.getMsg().getUpc().getRoom_id());
            }

            int is_pg_unit_responsible_person = userInfo.getMsg().getUpc().is_pg_unit_responsible_person;
            SpUtils.getInstance(context).save("is_pg_unit_responsible_person", is_pg_unit_responsible_person);

        }
        // 保存标签ids 列表
        List<String> tags = userInfo.getMsg().getUser().tags;
        if (tags != null && tags.size() > 0) {
            // List.toString gives "[3, 7]", and cutting the first and last characters stores "3,
            // 7"; an empty or null list writes nothing.
            String string = tags.toString();
            String substring = string.substring(1, string.length() - 1);//去掉方括号
            SpUtils.getInstance(context).save("tags", substring);
        }

        //是否需要记住密码
        SpUtils.getInstance(getApplicationContext()).save("rember_password", mIsRemberPwd);
        SpUtils.getInstance(getApplicationContext()).save("login_account", username);
        SpUtils.getInstance(getApplicationContext()).save("login_pwd", password);

        SpUtils.getInstance(getApplicationContext()).save("age_warning", userInfo.getMsg().getUser().age_warning);
        SpUtils.getInstance(getApplicationContext()).save("close_age_popup", userInfo.getMsg().getUser().close_age_popup);
        SpUtils.getInstance(getApplicationContext()).save("retire_date", userInfo.getMsg().getUser().retire_date);


        // Every successful login reports the agreement ids; the login flow does not wait for the
        // result.
        agreeNetData();
    }

    /**
     * 同意用户隐私协议，用户协议
     */
    private void agreeNetData() {
        // The ids come from getPrivacyProtocol and are sent with the local user id and "1";
        // success and error are only logged.
        Long agreeId1 = Util.parseLong(user_agreement_mime_id);
        Long agreeId2 = Util.parseLong(privacy_policy_mime_id);
        Long[] agreeIds = {agreeId1, agreeId2};
        BaseModel.userReadAgreement(context, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                UtilLog.e("userReadAgreement", "" + data);
            }

            @Override
            public void onError(String error) {
                UtilLog.e("tag", "" + error);
            }

            @Override
            public void onTimeOut(String error) {

            }
        }, agreeIds, Util.getLocalUserId(context), "1");
    }

    /**
     * 获取通讯录信息
     */
    protected void getFriends() {
        // 请求通讯录接口
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        // Requires the token that saveSpData has just stored, which is why both login handlers
        // call this after it.
        String url = ConstantUtils.getFriends;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "" + msg.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // msg holds the nested payload, parsed into AddressListInfo; an empty friend
                    // list writes nothing to the database.
                    if (errcode.equals("200")) {
                        final AddressListInfo addressListInfo = JsonUtils.ToGson(msg, AddressListInfo.class);
                        if (addressListInfo != null && addressListInfo.friends.size() > 0) {

                            // The database write runs on its own thread so the response callback
                            // returns at once.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    List<AddressListInfo.FriendsEntity> friends = addressListInfo.friends;
                                    // Keyed by user id string, so a friend listed twice is stored
                                    // once, with the last entry kept.
                                    Map contacts = new HashMap();
                                    for (int i = 0; i < friends.size(); i++) {
                                        EaseUser user = new EaseUser("" + friends.get(i).getUser_id());
                                        user.setAvatar(friends.get(i).getUser_pic());
                                        user.setNickname(friends.get(i).getName());
                                        contacts.put("" + friends.get(i).getUser_id(), user);
                                    }
                                    UserDao userDao = new UserDao(context.getApplicationContext());
                                    List<EaseUser> easeUsers = new ArrayList<>(contacts.values());
                                    // The logged-in user is rebuilt from the stored "userinfo" and
                                    // added so the chat list can show them.
                                    UserInfo tuserInfo = JsonUtils.ToGson(SpUtils.getInstance(Login.this.getApplicationContext()).get("userinfo", null), UserInfo.class);
                                    EaseUser loginUser = new EaseUser("" + tuserInfo.getMsg().getUser().getUser_id());
                                    loginUser.setAvatar(tuserInfo.getMsg().getUser().getUser_pic());
                                    loginUser.setNickname(tuserInfo.getMsg().getUser().getName());
                                    easeUsers.add(loginUser);// 添加当前登录用户到数据库，用于聊天列表展示
                                    userDao.add(easeUsers);
                                }
                            }).start();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    /**
     * The Intent and finish are posted to the main thread because EmCallBack, which calls this,
     * runs outside the UI thread code.
     */
    private void toMain(final String chatUserName, final String chatPassword) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Login.this, MainActivity.class);
                intent.putExtra("chatUserName", "" + chatUserName);
                intent.putExtra("chatPassword", "" + chatPassword);
                intent.putExtra("rj_user_id", rj_user_id);
                intent.putExtra("dhyt_user_id", dhyt_user_id);
                intent.putExtra("dhyt_user_key", dhyt_user_key);
                intent.putExtra("yt_project_id", yt_project_id);
                intent.putExtra("yt_project_key", yt_project_key);
                startActivity(intent);
                finish();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog can still be showing when an approved login finishes this activity,
        // so it is dismissed here.
        if (dialog != null) {
            dialog.dismiss();
        }
        timeCount.cancel();
        // Pending SMS messages are dropped so MyHandler does not act on this activity after it is
        // gone.
        handler.removeCallbacksAndMessages(null);
        SMSSDK.unregisterAllEventHandler();
    }

    /**
     * 倒计时类
     */
    private class TimeCount extends CountDownTimer {
        /**
         * Holds the activity weakly and drives the send-code label: it blocks the label while
         * running and restores it when finished.
         */
        private WeakReference<Login> weakReference;

        public TimeCount(Login login, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            weakReference = new WeakReference<>(login);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label text and makes it clickable again, both at the natural end and
            // when MyHandler calls it by hand.
            weakReference.get().tv_send_code.setText("获取验证码");
            weakReference.get().tv_send_code.setClickable(true);//获取验证码变成可以点击

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            weakReference.get().tv_send_code.setClickable(false);
            // Shows whole seconds left; for example, 45300 ms remaining shows "45秒".
            weakReference.get().tv_send_code.setText(millisUntilFinished / 1000 + "秒");
        }

    }

    /**
     * Static with a weak reference so queued messages do not keep the activity alive. It reads the
     * SMSSDK event from arg1 and the result from arg2.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Login> weakReference;

        public MyHandler(Login login) {
            this.weakReference = new WeakReference<>(login);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null && weakReference.get() != null) {
                final Login activity = weakReference.get();

                int event = msg.arg1;
                int result = msg.arg2;
                UtilLog.e("tag", "result" + result);
                // A completed get-code event starts the countdown. Every other outcome cancels it
                // and calls onFinish directly, because cancel alone does not reset the label.
                if (result == SMSSDK.RESULT_COMPLETE) {

                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        //验证码已经发送
                        activity.timeCount.start();
                        ToastUtils.shortgmsg(activity.getApplicationContext(), "已发验证码，验证码5分钟内有效");
                    } else {
                        ToastUtils.shortgmsg(activity.getApplicationContext(), "发送失败，请重新发送");
                        activity.timeCount.cancel();
                        activity.timeCount.onFinish();
                    }
                } else {
                    ToastUtils.shortgmsg(activity.getApplicationContext(), "发送失败，请重新发送");
                    activity.timeCount.cancel();
                    activity.timeCount.onFinish();
                }
            }
        }
    }

    /**
     * Continues routing after the chat server login. It holds the activity weakly and returns
     * early once the activity is collected.
     */
    private static class EmCallBack implements EMCallBack {
        private WeakReference<Login> weakReference;

        public EmCallBack(Login login) {
            this.weakReference = new WeakReference<>(login);
        }

        @Override
        public void onSuccess() {
            if (weakReference == null || weakReference.get() == null) return;
            // Groups and conversations are loaded into memory before the next screen opens.
            EMClient.getInstance().groupManager().loadAllGroups();
            EMClient.getInstance().chatManager().loadAllConversations();

            // Same routing as loginChat: the project ad image, then the unit ad, then
            // MainActivity; each branch dismisses the progress dialog on the main thread.
            if (weakReference.get().userInfo.getMsg().getUpc() != null
                    && !StringUtil.isNullOrEmpty(weakReference.get().userInfo.getMsg().getUpc().getPersonality_ad_img())) {
                weakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (weakReference.get().dialog != null && weakReference.get().dialog.isShowing()) {
                            weakReference.get().dialog.dismiss();
                        }
                    }
                });
                Intent intent = new Intent(weakReference.get(), AdvertisementActivity.class);
                intent.putExtra("chatUserName", "" + weakReference.get().chatUserId);
                intent.putExtra("chatPassword", "" + weakReference.get().chatPassword);
                weakReference.get().startActivity(intent);
                weakReference.get().finish();
            } else if (!StringUtil.isNullOrEmpty(weakReference.get().userInfo.getMsg().getUser().unit_ad)) {
                weakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (weakReference.get().dialog != null && weakReference.get().dialog.isShowing()) {
                            weakReference.get().dialog.dismiss();
                        }
                    }
                });
                Intent intent = new Intent(weakReference.get(), AdvertisementActivity.class);
                intent.putExtra("chatUserName", "" + weakReference.get().chatUserId);
                intent.putExtra("chatPassword", "" + weakReference.get().chatPassword);
                weakReference.get().startActivity(intent);
                weakReference.get().finish();
            } else {
                weakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (weakReference.get().dialog != null && weakReference.get().dialog.isShowing()) {
                            weakReference.get().dialog.dismiss();
                        }
                    }
                });
                weakReference.get().toMain("" + weakReference.get().chatUserId, weakReference.get().chatPassword);
            }
        }

        @Override
        public void onError(int code, String message) {
            UtilLog.e("tag", "" + message.toString());
            com.mellania.utils.ToastUtils.show("" + message);
            if (weakReference == null || weakReference.get() == null) return;
            weakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Util.showDialog(weakReference.get(), "聊天服务器登录失败,是否重试", "继续", "重试", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (StringUtil.isNullOrEmpty(weakReference.get().userInfo.getMsg().getUser().unit_ad)) {
                                        weakReference.get().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (weakReference.get().dialog != null && weakReference.get().dialog.isShowing()) {
                                                    weakReference.get().dialog.dismiss();
                                                }
                                            }
                                        });
                                        weakReference.get().toMain("" + weakReference.get().chatUserId, weakReference.get().chatPassword);
                                    } else {
                                        weakReference.get().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (weakReference.get().dialog != null && weakReference.get().dialog.isShowing()) {
                                                    weakReference.get().dialog.dismiss();
                                                }
                                            }
                                        });
                                        Intent intent = new Intent(weakReference.get(), AdvertisementActivity.class);
                                        intent.putExtra("chatUserName", "" + weakReference.get().chatUserId);
                                        intent.putExtra("chatPassword", "" + weakReference.get().chatPassword);
                                        weakReference.get().startActivity(intent);
                                        weakReference.get().finish();
                                    }

                                }
                            },
                            new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    weakReference.get().loginChat();
                                }
                            }
                    );
                }
            });

        }

        @Override
        public void onProgress(int progress, String status) {

        }
    }

    /**
     * Copies event, result and data into a Message and hands it to MyHandler, so the reaction to
     * SMSSDK callbacks runs on the main thread.
     */
    private static class MyEventHandler extends EventHandler {
        private WeakReference<Login> weakReference;

        public MyEventHandler(Login login) {
            this.weakReference = new WeakReference<>(login);
        }

        @Override
        public void afterEvent(int event, int result, Object data) {
            super.afterEvent(event, result, data);
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            // If the activity has already been collected, the message is dropped.
            if (weakReference == null || weakReference.get() == null) return;
            weakReference.get().handler.sendMessage(msg);
        }
    }


    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * 微信登录
     */
    private void loginWX() {
        // Exits with a toast when WeChat is not installed; otherwise third_type becomes "2" before
        // authorization.
        if (!Util.isWeixinAvilible(context)) {
            ToastUtils.shortgmsg(context, "检测到您未安装微信，请先下载安装微信");
            return;
        }
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.getDb().get("unionid");
        third_type = "2";// 2表示微信
        authorize(wechat);// 微信授权登录

    }

    /**
     * qq登录
     */
    private void loginQQ() {//qq登录
        // Exits with a toast when QQ is not installed; otherwise third_type becomes "1" before
        // authorization.
        if (!Util.isQQClientAvailable(context)) {
            ToastUtils.shortgmsg(context, "检测到您未安装QQ，请先下载安装QQ");
            return;
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        third_type = "1";// 1表示qq

        qq.getDb().exportData();
        authorize(qq);// QQ授权登录
    }

    /**
     * 授权
     *
     * @param plat 微信和qq平台
     */
    private void authorize(Platform plat) {
        // Removing the cached account makes each tap go through platform authorization again.
        plat.removeAccount(true);

        if (plat == null) {
            return;
        }

        ShareSDK.setActivity(this);
        // Results come back to onComplete, onError and onCancel in this activity.
        plat.setPlatformActionListener(this);

        plat.SSOSetting(false);
        // showUser(null) requests the authorized user's profile, and a success arrives in
        // onComplete.
        plat.showUser(null);//执行登录，登录后在回调里面获取用户资料
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {


        // The platform user id becomes third_id and loginType switches to "4", so thirdLogin sends
        // the platform identity.
        third_id = platform.getDb().getUserId();
        loginType = "4";//第三方登录
        thirdLogin();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

        // Logs the error and shows a network hint on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilLog.e("tag", (throwable.getLocalizedMessage() + "__" + throwable.getMessage()));
                com.mellania.utils.ToastUtils.show("请检查网络");
                MyApplication.getInstance().getTime();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancelled authorization is only logged, and the login form stays as it was.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilLog.e("tag", (platform.getName() + "__"));
            }
        });
    }

    /**
     * 获取用户的隐私协议类型
     */
    private void getPrivacyProtocol() {
        // The list's toString, "[userAgreement, privacyPolicy]", is what gets sent as the type
        // parameter.
        List<String> typeCodes = new ArrayList<>();
        typeCodes.add("userAgreement");//用户协议
        typeCodes.add("privacyPolicy");//隐私政策
        addXUtilThreadList(BaseModel.getAgreementTypes(context, new OnRequestListener<AgreementListBean>() {
            @Override
            public void onSuccess(AgreementListBean data) {
                // Entries are matched by code and any other code is ignored; the id is taken only
                // when an agreement object is present. Errors and timeouts leave the fields
                // unchanged.
                if (Util.isListNotNull(data.types)) {
                    for (int i = 0; i < data.types.size(); i++) {
                        if ("userAgreement".equals(data.types.get(i).code)) {
                            user_agreement_mime = data.types.get(i).url;
                            if (data.types.get(i).agreement != null) {
                                user_agreement_mime_id = data.types.get(i).agreement.id;
                            }
                        } else if ("privacyPolicy".equals(data.types.get(i).code)) {
                            privacy_policy_mime = data.types.get(i).url;
                            if (data.types.get(i).agreement != null) {
                                privacy_policy_mime_id = data.types.get(i).agreement.id;
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onTimeOut(String error) {

            }
        }, typeCodes.toString(), ""));
    }


}
