/*
 * Logs a user in with a username and password and binds a third-party account, whose type and id
 * arrive as Intent extras, to that user. onCreate reads the extras, binds views and click routing,
 * then picks a header image from the package name. A login tap validates the input, adding a
 * four-character captcha when the last verify-code response asked for one, encodes the password
 * and posts a JSON body with the bind fields. On errcode 200 the profile is copied into SpUtils
 * and the user status decides the next step: a rejection popup, clearing the prefs, or a
 * friend-list sync plus chat login that ends on the advertisement or main screen. The userInfo,
 * verifyCodeBean and dialog fields carry state between these asynchronous callbacks.
 */
package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.bean.AddressListInfo;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.bean.VerifyCodeBean;
import com.mellania.ejianli.db.UserDao;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MD5Utils;
import com.mellania.ejianli.utils.RomUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.util.DesUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:绑定第三方登录
 */
public class LoginBindThirdActivity extends BaseActivity {

    private EditText et_username;
    private EditText et_password;
    /**
     * Trimmed password from the input box, set by login() before it is encoded for the request.
     */
    private String password;
    private String username;
    private TextView tv_miss_pwd;
    private Button btn_login;
    /**
     * Parsed on a successful login. saveSpData, loginChat and the retry dialog in loginChat's
     * onError read it afterwards, so it must be set before they run.
     */
    private UserInfo userInfo;
    private LinearLayout ll_login;
    private ImageView iv_back;
    private ImageView iv_login_top;
    /**
     * Progress dialog for the current login attempt. The request callbacks, the chat callbacks and
     * onDestroy all dismiss it.
     */
    private Dialog dialog = null;
    /**
     * These defaults are replaced in fetchIntent. getStringExtra returns null for a missing extra,
     * so they can end up null and are then sent as-is.
     */
    private String loginType = "1";
    private String third_type ="1";
    private String third_id ="";
    /**
     * Set in initData. login() compares it to choose between DES and MD5 for the password, so
     * initData must have run before any login tap.
     */
    private String packageName;
    private LinearLayout ll_dhyt_verify;
    private EditText et_dhyt_number;
    private ImageView iv_dhyt_show;
    /**
     * Null until updateVerify succeeds, and reset to null when that request fails. When
     * msg.needVerify is "1", login() demands a captcha and sends its codeId.
     */
    private VerifyCodeBean verifyCodeBean;
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, so it comes ahead of
        // super.onCreate and setViewLoad.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_login_bind_third, 0, R.id.ll_login);

        //设置状态栏透明
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The status bar is made transparent only on API 21 and up, the same condition
            // initView uses to show view_top.
            StatusBarUtil.setImgTransparent(this);
            RomUtils.setActionBar(this, true);
        }

        // fetchIntent runs first so the bind fields are ready. initView must come before
        // initOnClick and initData because both dereference the views it finds.
        fetchIntent();

        initView();

        initOnClick();

        initData();
    }

    /**
     * 根据包名设置登录界面顶部图片
     */
    private void initData() {
        // Some package names map straight to a header drawable. In the fallback branch,
        // Util.isAiManage is tested before the remaining names. If nothing matches, iv_login_top
        // keeps whatever the layout gives it.
        packageName = context.getPackageName();

        if ("com.mellania".equals(packageName) || "com.mellania.ceshi".equals(packageName)) {
            iv_login_top.setBackgroundResource(R.drawable.login_third_top);
        }else if ("com.dhytepc.ceshi".equals(packageName) || "com.dhytepc".equals(packageName)) {
            //epc的login_top
            iv_login_top.setBackgroundResource(R.drawable.login_third_epc_top);
        } else if ("com.yygc.test".equals(packageName) || "com.yygc.formal".equals(packageName)){
            //yygc的login_top
            iv_login_top.setBackgroundResource(R.drawable.login_yongyou_third_top);
        } else {
            if (Util.isAiManage(context)) {
                iv_login_top.setBackgroundResource(R.drawable.login_txy_third_top);
            } else if ("com.mellania.znjz".equals(packageName)) {
                iv_login_top.setBackgroundResource(R.drawable.login_znjz_third_top);
            } else if ("com.mellania.chongqing".equals(packageName) || "com.mellania.chongqing.ceshi".equals(packageName)) {
                iv_login_top.setBackgroundResource(R.drawable.login_third_top);
            }
        }
    }

    private void fetchIntent() {
        // These values reach the server unchanged as bind_third_type and bind_third_id.
        third_type = getIntent().getStringExtra("third_type");
        third_id = getIntent().getStringExtra("third_id");
        loginType = getIntent().getStringExtra("loginType");
    }

    private void initView() {
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_miss_pwd = (TextView) findViewById(R.id.tv_miss_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_login_top = (ImageView) findViewById(R.id.iv_login_top);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shown only on the same API levels where onCreate makes the status bar transparent.
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        //登录验证码
        ll_dhyt_verify = (LinearLayout) findViewById(R.id.ll_dhyt_verify);
        et_dhyt_number = (EditText) findViewById(R.id.et_dhyt_number);
        iv_dhyt_show = (ImageView) findViewById(R.id.iv_dhyt_show);

    }

    private void initOnClick() {
        // All four listeners point at this activity, so every tap lands in the onClick switch
        // below.
        iv_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_miss_pwd.setOnClickListener(this);
        iv_dhyt_show.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back closes this screen without binding anything.
                LoginBindThirdActivity.this.finish();
                break;
            case R.id.tv_miss_pwd:
                //忘记密码
                Intent intentforgot = new Intent(LoginBindThirdActivity.this, ForgotPassword.class);
                startActivity(intentforgot);
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.iv_dhyt_show:
                //验证码
                updateVerify(true);
                break;
        }
    }

    /**
     * 登录事件
     */
    private void login() {
        // Disabled so repeated taps cannot send parallel login requests. Every early return below,
        // and both request callbacks, make it clickable again.
        btn_login.setClickable(false);
        username = et_username.getText().toString().trim();
        password = et_password.getText().toString().trim();

        // Both fields are trimmed first, so input made only of spaces counts as empty.
        if (username.isEmpty() || password.isEmpty()) {
            ToastUtils.shortgmsg(context.getApplicationContext(), "用户名密码不能为空");
            btn_login.setClickable(true);
            return;
        }

        //验证码是否隐藏
        if (verifyCodeBean != null && verifyCodeBean.msg != null && "1".equals(verifyCodeBean.msg.needVerify)) { //显示验证码

            // The captcha is required only when the last verify-code response set needVerify to
            // "1". When verifyCodeBean is null, the request goes out without captcha fields.
            if (TextUtils.isEmpty(et_dhyt_number.getText().toString().trim())) {//如果为空
                //提示该输入验证码
                ToastUtils.shortgmsg(context.getApplicationContext(), "请输入验证码");
                btn_login.setClickable(true);
                return;
            } else if (et_dhyt_number.getText().toString().length() != 4) {//长度不为四
                //提示四位验证码
                ToastUtils.shortgmsg(context.getApplicationContext(), "验证码不是四位，请检查");
                btn_login.setClickable(true);
                return;
            }
        }

        // The progress dialog goes into the field so the HTTP callbacks, the chat callbacks and
        // onDestroy can all dismiss it.
        dialog = Util.createProgressDialog(context, "正在登录...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<>();

        try {
            // For two package names the password is DES-encrypted with a fixed key; everywhere
            // else it is MD5-encoded. If encoding throws, the exception is only printed and the
            // request goes out with no "password" entry.
            if ("com.yygc.test".equals(packageName) || "com.yygc.formal".equals(packageName)) {
                map.put("password", DesUtils.encryptDES(password, "CHANGEME"));
            } else {
                map.put("password", MD5Utils.encode(password));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("loginid", username);
        // These bind fields carry the third-party account from the Intent, which is what ties this
        // login to that account.
        map.put("bind_third_type",third_type);
        map.put("bind_third_id",third_id);

        // Same condition as the validation above, so codeId and checkcode are sent exactly when
        // they were checked.
        if (verifyCodeBean != null && verifyCodeBean.msg != null && "1".equals(verifyCodeBean.msg.needVerify)) { //显示验证码
            map.put("codeId", verifyCodeBean.msg.codeId);//验证码id
            map.put("checkcode", et_dhyt_number.getText().toString());//验证码
        }

        try {
            //解决中文乱码问题
            StringEntity entity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Posts to ConstantUtils.login. Everything after this point happens in the callbacks.
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.login, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String error) {
                // Any transport failure gets the same timeout toast. The dialog is closed and the
                // button re-enabled so the user can retry.
                ToastUtils.shortgmsg(context, "连接超时，请检查网络");
                UtilLog.e("tag", "" + error.toString());
                dialog.dismiss();
                btn_login.setClickable(true);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Re-enabled at once, so the button is usable again whatever the outcome below.
                btn_login.setClickable(true);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The raw response text is stored under "userinfo" before errcode is checked,
                    // so an error response also replaces the earlier value. On success, saveSpData
                    // writes this key again.
                    SpUtils.getInstance(getApplicationContext()).save("userinfo", responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Only errcode 200 counts as a successful login. Any other code goes to the
                    // else branch, which shows the server's msg.
                    if (Integer.parseInt(errcode) == 200) {
                        userInfo = JsonUtils.ToGson(responseInfo.result, UserInfo.class);
                        // saveSpData reads the userInfo field, so it has to follow the ToGson
                        // assignment.
                        saveSpData();
                        int status = userInfo.getMsg().getUser().getStatus();
                        int user_id = userInfo.getMsg().getUser().getUser_id();
                        String user_password = password;
                        String wechat = userInfo.getMsg().getUser().wechat;
                        String qq = userInfo.getMsg().getUser().qq;

                        SpUtils.getInstance(getApplicationContext()).save("loginid", userInfo.getMsg().getUser().getLoginid());

                        // These are the chat credentials; loginChat reads the same values from
                        // userInfo.
                        SpUtils.getInstance(getApplicationContext()).save("login_chat_id", userInfo.getMsg().chatInfo.username);
                        SpUtils.getInstance(getApplicationContext()).save("loginpwd", userInfo.getMsg().chatInfo.password);
                        SpUtils.getInstance(getApplicationContext()).save("is_jintai", userInfo.getMsg().getIsJintai());
                        SpUtils.getInstance(getApplicationContext()).save("autologin", "YES");
                        SpUtils.getInstance(getApplicationContext()).save("localuserid", "" + user_id);
                        // Concatenating with "" turns a null qq or wechat into the text "null" in
                        // prefs.
                        SpUtils.getInstance(getApplicationContext()).save("project_qq_id", "" + qq);
                        SpUtils.getInstance(getApplicationContext()).save("project_wx_id", "" + wechat);
                        // Status 2 shows the rejection popup, and 1 continues to the friend sync
                        // and chat login. Statuses 0 and 3 clear every pref, including those just
                        // saved. For status 1 the dialog stays up until loginChat routes away.
                        if (status == 2) { //status=2代表审核拒绝
                            showRejectDialog("" + userInfo.getMsg().getUser().getReject_reason());
                            dialog.dismiss();
                        } else if (status == 1) { // status=1代表审核通过
                            //获取好友列表
                            getFriends();
                            //聊天的登陆
                             loginChat();
                        } else if (status == 0) {
                            dialog.dismiss();
                            ToastUtils.shortgmsg(context, "用户未审核");
                            // clear() wipes the whole SpUtils store, so the autologin flag and
                            // token written above do not outlive an unapproved login.
                            SpUtils.getInstance(getApplicationContext()).clear();
                            return;
                        } else if (status == 3) {
                            dialog.dismiss();
                            ToastUtils.shortgmsg(context, "非法用户");
                            SpUtils.getInstance(getApplicationContext()).clear();
                            return;
                        }
                    } else {
                        //登录失败，刷新验证码
                        updateVerify(false);
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, msg);
                        return;
                    }
                } catch (JSONException e) {
                    // A malformed response body gets the same toast as a network timeout.
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "连接超时，请检查网络");
                }
            }
        });
    }

    //更新验证码
    private void updateVerify(boolean isShowLoading) {
        // This local dialog hides the dialog field. It is always created but shown only when
        // isShowLoading is true, and both callbacks dismiss it either way.
        final Dialog dialog = Util.createProgressDialog(context, "正在请求验证码");
        if (isShowLoading) {
            dialog.show();
        }

        AddRecodNet transRequest = new AddRecodNet(new MyCallBack<VerifyCodeBean>() {

            @Override
            public void onMySucess(VerifyCodeBean verifyCodeBean) {

                dialog.dismiss();

                // Stored on the activity so the next login() call can check needVerify and send
                // codeId.
                LoginBindThirdActivity.this.verifyCodeBean = verifyCodeBean;

                if (LoginBindThirdActivity.this.verifyCodeBean.msg != null && "1".equals(LoginBindThirdActivity.this.verifyCodeBean.msg.needVerify)) { //显示验证码
                    // Clears the previous entry, because an old code no longer matches the new
                    // image.
                    et_dhyt_number.setText("");

                    // Each captcha is decoded from base64 into the same file path. The parent
                    // directory is created if missing, and an old image is deleted first.
                    String fileName = UtilVar.TEMPLATE_SIGNATURE_VERIFY + "/" + "yanzhengma.png";
                    File file = new File(fileName);
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    if (file.exists()) {
                        file.delete();
                        file = new File(fileName);
                    }
                    try {
                        Util.decoderBase64File(LoginBindThirdActivity.this.verifyCodeBean.msg.verifycodeImage, fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both Glide caches are skipped because every captcha is written to the same
                    // path. Cached bytes from an earlier captcha would otherwise be shown.
                    Glide.with(context)
                            .load(fileName)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)   //禁用磁盘缓存
                            .error(R.drawable.ic_placeholder)
                            .into(iv_dhyt_show);

                    ll_dhyt_verify.setVisibility(View.VISIBLE);

                } else {
                    // The server did not ask for a captcha, so the row is hidden and login() skips
                    // the check.
                    ll_dhyt_verify.setVisibility(View.GONE);
                }

            }

            @Override
            public void onMyFail(HttpException e, String error) {
                dialog.dismiss();
                // With verifyCodeBean null, login() stops requiring a captcha until a later fetch
                // succeeds.
                verifyCodeBean = null;
                iv_dhyt_show.setBackgroundResource(R.drawable.ic_placeholder);
            }

        });
        RequestParams params = new RequestParams();
        // A GET to ConstantUtils.verifycode with no parameters. The request object is handed to
        // addXUtilThread.
        addXUtilThread(transRequest.request(params, ConstantUtils.verifycode,
                HttpRequest.HttpMethod.GET));

    }

    /**
     * Logs into the chat server (EMClient) with the credentials returned by the login response. On
     * success it routes to the next screen; on failure it offers to continue without chat or to
     * retry.
     */
    private void loginChat() {
        try {
            EMClient.getInstance().login(userInfo.getMsg().chatInfo.username, userInfo.getMsg().chatInfo.password, new EMCallBack() {//回调

                @Override
                public void onSuccess() {
                    // 登录到EMServer成功
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();

					// The project ad image (upc) is checked before the unit ad. Either one leads
					// to AdvertisementActivity; with neither, toMain opens the main screen.
					if(userInfo.getMsg().getUpc()!=null&&!StringUtil.isNullOrEmpty(userInfo.getMsg().getUpc().getPersonality_ad_img())){
						//项目广告
						LoginBindThirdActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Dismissing the dialog is posted to the UI thread, and the null
								// and isShowing checks tolerate a dialog that is already gone.
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						});
						Intent intent = new Intent(LoginBindThirdActivity.this, AdvertisementActivity.class);
						LoginBindThirdActivity.this.startActivity(intent);
						// finish() takes the login screen off the back stack once the user is
						// routed onward.
						LoginBindThirdActivity.this.finish();

					} else if (!StringUtil.isNullOrEmpty(userInfo.getMsg().getUser().unit_ad)) {
						//企业广告
						LoginBindThirdActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						});
						Intent intent = new Intent(LoginBindThirdActivity.this, AdvertisementActivity.class);
						LoginBindThirdActivity.this.startActivity(intent);
						LoginBindThirdActivity.this.finish();

					} else {
						LoginBindThirdActivity.this.runOnUiThread(new Runnable() {

							public void run() {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						});
						toMain();
					}
				}

                @Override
                public void onError(int code, final String message) {
                    LoginBindThirdActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Log.i("EMLogin", "环信登录失败" + message);
                            LoginBindThirdActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ToastUtils.shortgmsg(getApplicationContext(), "登录失败");
                                    // The "继续" listener continues without chat and the "重试"
                                    // listener calls loginChat again.
                                    Util.showDialog(LoginBindThirdActivity.this, "聊天服务器登录失败,是否重试", "继续", "重试", new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The continue path looks only at unit_ad; unlike the
                                            // success path, it does not check the project ad.
                                            if (StringUtil.isNullOrEmpty(userInfo.getMsg().getUser().unit_ad)) {
                                                //企业广告为null
                                                LoginBindThirdActivity.this.runOnUiThread(new Runnable() {

                                                    public void run() {
                                                        if (dialog != null
                                                                && dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                });

                                                toMain();
                                            } else {
                                                //企业广告不为null
                                                LoginBindThirdActivity.this.runOnUiThread(new Runnable() {

                                                    public void run() {
                                                        if (dialog != null
                                                                && dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                });

                                                Intent intent = new Intent(LoginBindThirdActivity.this, AdvertisementActivity.class);
                                                LoginBindThirdActivity.this.startActivity(intent);
                                                LoginBindThirdActivity.this.finish();
                                            }
                                        }
                                    }, new DialogButtonOnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Retry re-runs the whole chat login, so every further
                                            // failure shows this dialog again.
                                            loginChat();
                                        }
                                    });
                                }
                            });
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        } catch (Exception e) {
            // Exceptions thrown synchronously by the login call are only printed, and the progress
            // dialog stays open.
            e.printStackTrace();
        }
    }

    /**
     * 审核拒绝提示框
     */
    protected void showRejectDialog(String reason) {

        // Popup with the server's rejection reason, sized to 80% of the screen width. For example,
        // on a 1080 px wide screen it is (int)(1080 × 0.8) = 864 px wide.
        PopupWindow pw_reject_reason = new PopupWindow(context);
        View view = View.inflate(context, R.layout.pw_prompt_information, null);

        TextView tv_reason = (TextView) view.findViewById(R.id.tv_reason);
        TextView tv_allpy_again = (TextView) view.findViewById(R.id.tv_allpy_again);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        tv_reason.setText(reason);

        // The screen is dimmed to 0.8 alpha while the popup is shown, and the dismiss listener
        // below restores 1.0.
        Util.setScreenAlpha(this, 0.8f);
        pw_reject_reason.setWidth((int) (Util.getScreenWidth(context) * 0.8));
        pw_reject_reason.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_reject_reason.setContentView(view);
        // The popup gets a background drawable and is made focusable and outside-touchable, so a
        // tap outside it closes it.
        pw_reject_reason.setBackgroundDrawable(new BitmapDrawable());
        pw_reject_reason.setFocusable(true);
        pw_reject_reason.setOutsideTouchable(true);
        pw_reject_reason.showAtLocation(ll_login, Gravity.CENTER, 0, 0);
        pw_reject_reason.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(LoginBindThirdActivity.this, 1.0f);
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check allows for the popup already being closed by an outside tap.
                if (pw_reject_reason != null && pw_reject_reason.isShowing()) {
                    pw_reject_reason.dismiss();
                }

            }
        });

        tv_allpy_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Apply again" closes the popup and opens the registration screen. This activity
                // stays on the back stack.
                pw_reject_reason.dismiss();
                Intent intent = new Intent(LoginBindThirdActivity.this, Registered.class);
                LoginBindThirdActivity.this.startActivity(intent);
            }
        });

    }

    /**
     * Copies the parsed profile into SpUtils under fixed keys that the rest of the app can read.
     * Values joined with "" store a null field as the text "null", while the others are passed
     * through unchanged.
     */
    protected void saveSpData() {
        int unit_id = userInfo.getMsg().getUser().getUnit_id();
        int unit_type = userInfo.getMsg().getUser().getUnit_type();
        userInfo.getMsg().getAuthorization();
        SpUtils.getInstance(getApplicationContext()).save("leader", "" + userInfo.getMsg().getUser().leader);
        SpUtils.getInstance(getApplicationContext()).save("unit_personality_content", "" + userInfo.getMsg().getUser().unit_personality_content);
        SpUtils.getInstance(getApplicationContext()).save("unit_personality_logo", "" + userInfo.getMsg().getUser().unit_personality_logo);
        //用户广告图片
        SpUtils.getInstance(getApplicationContext()).save("unit_ad", userInfo.getMsg().getUser().unit_ad);
        //用户广告图片文字描述
        SpUtils.getInstance(getApplicationContext()).save("unit_ad_logo", userInfo.getMsg().getUser().unit_ad_logo);
        SpUtils.getInstance(getApplicationContext()).save("user_name", userInfo.getMsg().getUser().getName());
        SpUtils.getInstance(getApplicationContext()).save("user_id", Integer.toString(userInfo.getMsg().getUser().getUser_id()));
        SpUtils.getInstance(getApplicationContext()).save("companyId", Integer.toString(userInfo.getMsg().getUser().getUnit_id()));
        // The token is saved here along with the time it was saved. getFriends reads this token,
        // so it must not run before saveSpData.
        SpUtils.getInstance(getApplicationContext()).save("token", userInfo.getMsg().getToken());
        SpUtils.getInstance(getApplicationContext()).save("token_update_time", TimeTools.getCurTimeStamp());
        SpUtils.getInstance(getApplicationContext()).save("user_pic", userInfo.getMsg().getUser().getUser_pic());
        SpUtils.getInstance(getApplicationContext()).save("identity_code", userInfo.getMsg().getUser().getIdentity_code());
        SpUtils.getInstance(getApplicationContext()).save("is_consumer", userInfo.getMsg().getUser().is_consumer);
        SpUtils.getInstance(getApplicationContext()).save("user_type_id", Integer.toString(userInfo.getMsg().getUser().getUser_type_id()));
        SpUtils.getInstance(getApplicationContext()).save("user_type_name", userInfo.getMsg().getUser().getTitle());
        SpUtils.getInstance(getApplicationContext()).save("unit_id", Integer.toString(unit_id));
        SpUtils.getInstance(getApplicationContext()).save("unit_type", Integer.toString(unit_type));
        SpUtils.getInstance(getApplicationContext()).save("userlevel", userInfo.getMsg().getUser().getLevel() + "");
        SpUtils.getInstance(getApplicationContext()).save("project_company_id", Integer.toString(userInfo.getMsg().getUser().getUnit_id()));
        // Overwrites the "userinfo" key, which login() first filled with the raw response text.
        SpUtils.getInstance(getApplicationContext()).save("userinfo", userInfo);
        SpUtils.getInstance(getApplicationContext()).save("status", Integer.toString(userInfo.getMsg().getUser().getStatus()));
        SpUtils.getInstance(getApplicationContext()).save("unit_name", userInfo.getMsg().getUser().getUnit_name());
        SpUtils.getInstance(getApplicationContext()).save("level", Integer.toString(userInfo.getMsg().getUser().getLevel()));
        SpUtils.getInstance(getApplicationContext()).save(SpUtils.SIGNATURE, userInfo.getMsg().getUser().getSignature());

        SpUtils.getInstance(getApplicationContext()).save("punit_id", userInfo.getMsg().getUser().getPunit_id());
        SpUtils.getInstance(getApplicationContext()).save("punit_name", userInfo.getMsg().getUser().getPunit_name());

        SpUtils.getInstance(getApplicationContext()).save("gunit_id", userInfo.getMsg().getUser().getGunit_id());
        SpUtils.getInstance(getApplicationContext()).save("gunit_name", userInfo.getMsg().getUser().getGunit_name());


        SpUtils.getInstance(getApplicationContext()).save("unit_right_up_show", userInfo.getMsg().getUser().unit_right_up_show);


        // Project-level fields are written only when the response includes a upc object. Otherwise
        // any earlier values under these keys are left as they were.
        if (userInfo.getMsg().getUpc() != null) {
            //项目广告图片
            SpUtils.getInstance(getApplicationContext()).save("project_unit_ad", userInfo.getMsg().getUpc().getPersonality_ad_img());
            //个性化图片描述
            SpUtils.getInstance(getApplicationContext()).save("project_personality_content", "" + userInfo.getMsg().getUpc().getPersonality_content());
            //项目个性化
            SpUtils.getInstance(getApplicationContext()).save("project_personality_logo", "" + userInfo.getMsg().getUpc().getPersonality_logo());
            //默认项目id
            SpUtils.getInstance(getApplicationContext()).save("default_project_id", "" + userInfo.getMsg().getUpc().getProject_group_id());
        }
        //添加标签
        List<String> taglist = userInfo.getMsg().getUser().tags;
        if (taglist != null && taglist.size() > 0) {
            // List.toString gives "[a, b]", and the substring removes the brackets, so "a, b" is
            // stored. A null or empty list leaves any earlier "tags" value untouched.
            String fsxx = taglist.toString();
            String substring = fsxx.substring(1, fsxx.length() - 1);
            SpUtils.getInstance(context).save("tags", substring);
        }
    }

    /**
     * 获取联系人列表
     */
    protected void getFriends() {
        // Uses the token that saveSpData just stored and sends it as the Authorization header.
        String token = SpUtils.getInstance(getApplicationContext()).get(
                "token", null);

        String url = ConstantUtils.getFriends;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            // Here errcode is compared as text, and msg is parsed again as JSON
                            // for the friend list.
                            if (errcode.equals("200")) {
                                final AddressListInfo friend = JsonUtils.ToGson(msg,
                                        AddressListInfo.class);
                                // An empty list stores nothing, and the user's own entry is then
                                // not written either.
                                if (friend != null && friend.friends.size() > 0) {
                                    // Building the users and writing the database runs on a new
                                    // thread, off the thread that delivered the response.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            List<AddressListInfo.FriendsEntity> friends = friend.friends;
                                            Map<String, EaseUser> users = new HashMap<String, EaseUser>();

                                            for (int i = 0; i < friends.size(); i++) {

                                                EaseUser easeUser = new EaseUser("" + friends.get(i).getUser_id());
                                                easeUser.setAvatar(friends.get(i).getUser_pic());
                                                easeUser.setNickname(friends.get(i).getName());
                                                // Keyed by user id, so duplicate friends collapse
                                                // into one entry, with the last one winning.
                                                users.put(friends.get(i).getUser_id() + "", easeUser);
                                            }
                                            UserDao userDao = new UserDao(context.getApplicationContext());
                                            List<EaseUser> easeUsers = new ArrayList<>(users.values());

                                            // The user's own contact entry comes from the
                                            // "userinfo" pref, so saveSpData must already have
                                            // stored it.
                                            UserInfo myUserInfo = JsonUtils.ToGson(SpUtils.getInstance(getApplicationContext()).get("userinfo", null), UserInfo.class);
                                            EaseUser myEaseUser = new EaseUser(myUserInfo.getMsg().getUser().getUser_id() + "");
                                            myEaseUser.setAvatar(myUserInfo.getMsg().getUser().getUser_pic());
                                            myEaseUser.setNickname(myUserInfo.getMsg().getUser().getName());
                                            easeUsers.add(myEaseUser);
                                            // Friends and the user are written to the local
                                            // contact database in a single add call.
                                            userDao.add(easeUsers);

                                        }
                                    }).start();


                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed friend fetch is only logged; the login flow carries on.
                        UtilLog.e("tag", msg.toString());
                    }

                });
    }

    private void toMain() {
        // Posted to the UI thread because it is called from chat callbacks. finish() keeps the
        // user from going back to the login screen.
        LoginBindThirdActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(LoginBindThirdActivity.this, MainActivity.class);
                startActivity(intent);
                LoginBindThirdActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the login progress dialog if it is still around when the activity is
        // destroyed, so it does not outlive its window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
