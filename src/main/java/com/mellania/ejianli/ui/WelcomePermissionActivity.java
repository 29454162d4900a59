package com.mellania.ejianli.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.bean.PrivacyProtocolBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.prironor.photopicker.utils.xxpermissions.OnPermission;
import com.mellania.xxpermissions.XXPermissions;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Consent screen. "Agree" makes sure the location and storage permissions are granted and then
 * routes on. "Think" just closes the screen.
 */
public class WelcomePermissionActivity extends BaseActivity {

    private static final int RECEIVE_ALL = 1000;
    private TextView tv_title;
    private TextView tv_content;
    private ImageView iv_agree;
    private ImageView iv_think;
    /**
     * Null until the protocol request succeeds. Both links check this and refetch while it is
     * null.
     */
    private PrivacyProtocolBean.ProtocolBean privacy_protocol;

    /**
     * Only location and storage are requested here. Audio and camera are not.
     */
    private String[] mPermissions = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_permission);

        bindViews();
        setListener();
        initData();
        // Runs after initData. The spans read privacy_protocol only when clicked, so a late
        // response is still picked up.
        getPrivacyProtocol();
    }

    private void bindViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_agree = (ImageView) findViewById(R.id.iv_agree);
        iv_think = (ImageView) findViewById(R.id.iv_think);
    }

    private void setListener() {
        iv_agree.setOnClickListener(this);
        iv_think.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_agree:
                // If everything is already granted, the request is skipped and the user goes
                // straight on.
                if (XXPermissions.hasPermission(context, mPermissions)) {
                    toMain();
                } else {
                    XXPermissions.with(this)
                            .permission(mPermissions)
                            .request(new OnPermission() {
                                         @Override
                                         public void hasPermission(List<String> granted, boolean all) {
                                             // Continues only when every permission was granted. A
                                             // partial grant leaves the user on this screen with
                                             // no message.
                                             if (all) {
                                                 toMain();
                                             }

                                         }

                                         @Override
                                         public void noPermission(List<String> denied, boolean quick) {

                                             if (quick) {
                                                 ToastUtils.show("被永久拒绝授权，请手动授予存储权限");
                                                 // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                                 XXPermissions.startPermissionActivity(WelcomePermissionActivity.this, denied);
                                             } else {
                                                 ToastUtils.show("获取存储权限失败");
                                             }
                                         }
                                     }

                            );
                }

                break;
            case R.id.iv_think:
                finish();
                break;
        }
    }

    /**
     * Same routing as Welcome.toMain, except that the stored user id and password are also passed
     * as chatUserName and chatPassword extras.
     */
    private void toMain() {

        String isstartmain = SpUtils.getInstance(getApplicationContext()).get(
                "isstartmain", null);
        if (isstartmain != null && isstartmain.equals("true")) {
            String mLocalUserId = SpUtils.getInstance(getApplicationContext()).get("localuserid", null);
            String mLoginPwd = SpUtils.getInstance(getApplicationContext()).get("loginpwd", null);

            if (mLocalUserId != null && mLoginPwd != null) {
                if (StringUtil.isNullOrEmpty(SpUtils.getInstance(context).getString("unit_ad", ""))) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("chatUserName", mLocalUserId);
                intent.putExtra("chatPassword", mLoginPwd);
                startActivity(intent);
            } else {
                    Intent intent = new Intent(this, AdvertisementActivity.class);
                    intent.putExtra("chatUserName", "" + mLocalUserId);
                    intent.putExtra("chatPassword", "" + mLoginPwd);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, Login.class);
                startActivity(intent);
            }

        } else {
            Intent intent = new Intent(this, Guide.class);
            startActivity(intent);

        }
        finish();
    }

    private void initData() {
        // Stays empty if the meta-data lookup throws NameNotFoundException, so the title then
        // reads just the greeting.
        String appName = "";
        try {
            ActivityInfo info = this.getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
            appName = info.metaData.getString("app_name");
        } catch (PackageManager.NameNotFoundException e) {

        }
        tv_title.setText("欢迎使用" + appName);
        tv_content.setText("如果关闭授权，可能会影响部分功能的使用，请在使用前查看并同意完整的");
        SpannableString spannableAgree = new SpannableString("隐私政策");
        spannableAgree.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Only the bean is checked here. Its URL field is passed on as it is.
                if (privacy_protocol != null) {
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", privacy_protocol.privacy_policy_mime);
                    intent.putExtra("title", "隐私政策");
                    startActivity(intent);
                } else {
                    ToastUtils.show("网络请求失败，请重新获取！");
                    getPrivacyProtocol();
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
            }
        }, 0, spannableAgree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        tv_content.append(spannableAgree);
        SpannableString space = new SpannableString("和");
        tv_content.append(space);

        SpannableString spannableString = new SpannableString("用户协议");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (privacy_protocol != null) {
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", privacy_protocol.user_agreement_mime);
                    intent.putExtra("title", "用户协议");
                    startActivity(intent);
                } else {
                    ToastUtils.show("网络请求失败，请重新获取！");
                    getPrivacyProtocol();
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.append(spannableString);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());// 这句是必须的，并且是文本可点击的核心方法。
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void getPrivacyProtocol() {
        // Plain GET with no parameters. The body is JSON in which "msg" holds a nested JSON string
        // for PrivacyProtocolBean.
        String url = ConstantUtils.openPrivacyProtocolInfo;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failures are only logged. privacy_protocol keeps its previous value and
                        // the links retry on tap.
                        UtilLog.e("tag", "" + msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            // getString throws JSONException when a key is missing. The catch
                            // below then leaves privacy_protocol unchanged.
                            String errcode = jsonObject.getString("errcode");
                            String data = jsonObject.getString("msg");
                            // Only errcode "200" is accepted, and a null privacy_protocol in the
                            // reply does not overwrite an earlier value.
                            if (errcode.equals("200")) {
                                PrivacyProtocolBean privacyProtocolBean = JsonUtils.ToGson(data, PrivacyProtocolBean.class);
                                if (privacyProtocolBean.privacy_protocol != null) {
                                    privacy_protocol = privacyProtocolBean.privacy_protocol;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }));

    }


}
