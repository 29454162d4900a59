/*
 * Builds the settings screen: it shows the app version, the cached special-character version, the
 * cache size, the ringer state and which QQ or WeChat accounts are linked, and it reacts to taps
 * on each row. onCreate calls things in a fixed order: fetchIntent reads saved ids from SpUtils,
 * initView finds the views and uses those ids for the link labels, initData and getCurrentVersion
 * fill in state, and initClick wires the listeners. Taps open other activities, a password popup
 * that sends a PUT, ShareSDK authorization whose onComplete feeds bindThirdID, or a two-step
 * character update (getISNotNewVersion, then getNewVersion, setCache and downData). Fields such as
 * third_type, third_id, packageName and versionCanch carry state from one step to the next.
 */
package com.mellania.ejianli.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.CharactersVersionCanch;
import com.mellania.ejianli.bean.entity.CharactersVersionEntity;
import com.mellania.ejianli.bean.entity.ISNotNewVersionEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.dailymanager.myset.BindPhoneNumberActivity;
import com.mellania.ejianli.ui.deleteaccount.CancelLoginUserActivity;
import com.mellania.ejianli.ui.feedback.FeedBackVersionActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.mypage.AgreementsPoliciesActivity;
import com.mellania.ejianli.ui.mypager.AliAccountActivity;
import com.mellania.ejianli.ui.topupaward.entity.OkEntity;
import com.mellania.ejianli.utils.ClearDataBase;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MD5Utils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.TextRoundProgress;
import com.mellania.util.DesUtils;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.prironor.photopicker.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the shared click listener for the rows handled in the onClick switch, and as the
 * ShareSDK PlatformActionListener, so authorization results come back to onComplete, onError or
 * onCancel.
 */
public class SetUpActivity extends BaseActivity implements OnClickListener,
        PlatformActionListener {

    private TextView tv_check_version;// 检查新版本
    private TextView tv_current_version;// 当前版本
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private RelativeLayout layout4;
    private RelativeLayout layout6;
    private RelativeLayout layout7;
    private ImageView img1;
    private ImageView img2;

    private RelativeLayout rl_ruijin;
    private RelativeLayout clear_data_app;
    private TextView data_values;

    private RelativeLayout rl_char; // 特殊字符版本

    private RelativeLayout rl_ali;

    private RelativeLayout rl_wx;
    private RelativeLayout rl_qq;
    private RelativeLayout rl_sever; // 服务协议和隐私政策
    private RelativeLayout rl_delete_account;   // 账号注销
    private TextView tv_qq;
    private TextView tv_wx;
    private TextView tv_third_id;
    private TextView tv_phone;
    private AudioManager mAudioManager;
    /**
     * Set to this activity so that anonymous listeners and network callbacks can use a Context
     * without writing SetUpActivity.this.
     */
    private Context context = this;
    private Vibrator vibrator;
    /**
     * These equal AudioManager's own RINGER_MODE values (silent 0, vibrate 1, normal 2), so they
     * can be passed straight to setRingerMode and compared with getRingerMode.
     */
    public static final int RINGER_MODE_SILENT = 0;
    public static final int RINGER_MODE_VIBRATE = 1;
    public static final int RINGER_MODE_NORMAL = 2;


    /**
     * Read from the "loginid" preference. A non-empty value switches the phone row to the modify
     * path, and an empty one to the bind path.
     */
    private String login_id;// 登陆id
    /**
     * An empty string means no linked account. bindThirdID writes these same preference keys, so
     * the next time the screen opens it shows the latest state.
     */
    private String third_id_qq;// qq账号id
    private String third_id_wx;// wx账号id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.set_up_activity);
        // 音频管理
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);
        // Must run before initView, because initView calls isEmpty on third_id_qq and third_id_wx,
        // and they stay null until this assigns them.
        fetchIntent();
        initView();
        // Needs img1, img2 and tv_phone from initView. getCurrentVersion also sets packageName,
        // which the layout6 case in onClick reads later.
        initData();
        getCurrentVersion();
        initClick();
        setBaseTitle("设置");
        // Shows the current cache size. If computing it fails, the stack trace is printed and the
        // label keeps its layout text.
        try {
            data_values.setText(ClearDataBase.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // bindThirdID shows and dismisses this progress dialog. It is built at the end of
        // onCreate, and only later taps use it.
        dialog = Util.createProgressDialog(context, "请求数据中");
    }

    /**
     * 获取传递的数据
     */
    private void fetchIntent() {
        // Each key defaults to "", so later isEmpty checks never receive null.
        login_id = SpUtils.getInstance(this).getString("loginid", "");
        third_id_qq = SpUtils.getInstance(this).getString("project_qq_id", "");
        third_id_wx = SpUtils.getInstance(this).getString("project_wx_id", "");

    }

    private void initData() {

        // Maps the system ringer mode onto two toggles: normal selects img1 (sound), vibrate
        // selects img2, and silent selects neither. The two are never both selected.
        int value = mAudioManager.getRingerMode();

        if (value == RINGER_MODE_NORMAL) {
            img1.setSelected(true);
            img2.setSelected(false);
        } else if (value == RINGER_MODE_SILENT) {
            img1.setSelected(false);
            img2.setSelected(false);
        } else if (value == RINGER_MODE_VIBRATE) {
            img2.setSelected(true);
            img1.setSelected(false);
        }

        if (!TextUtils.isEmpty(login_id)) {
            tv_phone.setText("修改手机号");
        } else {
            tv_phone.setText("绑定手机号");
        }

    }

    /**
     * 获取当前版本
     */
    private void getCurrentVersion() {
        // Puts versionName from the package info into the version label. A NameNotFoundException
        // is ignored and leaves the label as the layout defines it.
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            tv_current_version.setText(version);

        } catch (NameNotFoundException e) {
        }

        // Stored in a field for the layout6 case in onClick. Each known package name picks the
        // text of the about row and, in most branches, hides rl_ruijin. An unknown package name
        // leaves the layout defaults.
        packageName = context.getPackageName();
        if ("com.mellania".equals(packageName)) {
            tv_third_id.setText("瑞金马上办—账号关联");
            tv_check_version.setText("关于地厚云图");
        } else if ("com.mellania.ceshi".equals(packageName)) {
            tv_third_id.setText("重大工程指挥—账号关联");
            tv_check_version.setText("关于地厚云图外网测试");
        } else if ("com.mellania.txy".equals(packageName)) {
            tv_check_version.setText("关于微瓴智能建造");
            rl_ruijin.setVisibility(View.GONE);
        } else if ("com.mellania.znjz".equals(packageName)) {
            tv_check_version.setText("关于AI智能建造");
            rl_ruijin.setVisibility(View.GONE);
        } else if ("com.dhytepc.ceshi".equals(packageName) || "com.dhytepc".equals(packageName)) {
            tv_check_version.setText("关于地厚云图EPC");
            rl_ruijin.setVisibility(View.GONE);
        } else if ("com.yygc.test".equals(packageName)||"com.yygc.formal".equals(packageName)) {
            tv_check_version.setText("关于AI项目审计");
            rl_ruijin.setVisibility(View.GONE);
        } else if ("com.mellania.chongqing".equals(packageName) || "com.mellania.chongqing.ceshi".equals(packageName)) {
            tv_check_version.setText("关于重庆地厚云图");
            rl_ruijin.setVisibility(View.GONE);
        }
        // A customer unit hides rl_ruijin whatever the package branch above decided.
        if (Util.isCurrentUnitIsCustomer(context)) {
            rl_ruijin.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        // Views registered here go to onClick, and ids that have no case there only reach
        // super.onClick. clear_data_app gets its own listener further down, which replaces this
        // registration.
        tv_check_version.setOnClickListener(this);
        tv_current_version.setOnClickListener(this);
        rl_delete_account.setOnClickListener(this);
        layout6.setOnClickListener(this);
        rl_char.setOnClickListener(this);
        clear_data_app.setOnClickListener(this);
        rl_ruijin.setOnClickListener(this);
        rl_ali.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_sever.setOnClickListener(this);

        img1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 请求通知策略访问权限
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // From Android N on, setRingerMode can throw a SecurityException when it switches
                // silent mode without notification policy access. So without that access the tap
                // opens the settings page and changes nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !nm.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    startActivity(intent);
                    return;
                }

                // When sound is on, the tap switches to silent and deselects img1 (img2 is already
                // off). Otherwise it switches to normal, selects img1 and clears img2 to keep the
                // two toggles exclusive.
                if (img1.isSelected()) {
                    mAudioManager.setRingerMode(RINGER_MODE_SILENT);
                    img1.setSelected(false);
                } else {
                    mAudioManager.setRingerMode(RINGER_MODE_NORMAL);
                    img1.setSelected(true);
                    img2.setSelected(false);
                }
            }
        });
        img2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 请求通知策略访问权限
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !nm.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    startActivity(intent);
                    return;
                }

                // When vibrate is on, the tap returns to normal sound and selects img1. Otherwise
                // it switches to vibrate, selects img2 and clears img1.
                if (img2.isSelected()) {
                    img1.setSelected(true);
                    img2.setSelected(false);
                    mAudioManager.setRingerMode(RINGER_MODE_NORMAL);
                } else {
                    img2.setSelected(true);
                    img1.setSelected(false);
                    mAudioManager.setRingerMode(RINGER_MODE_VIBRATE);
                }
            }

        });
        layout7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetUpActivity.this, FeedBackVersionActivity.class);
                intent.putExtra("feedbackType", "2");
                startActivity(intent);
            }
        });

        layout1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopuWindow(SetUpActivity.this);
            }
        });
        /**
         * 修改手机号码
         */
        layout2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses startActivityForResult with EXIST so that onActivityResult can close this
                // screen once the phone number has been changed. The bind path expects no result.
                if (!TextUtils.isEmpty(login_id)) {
                    Intent intent = new Intent(SetUpActivity.this, ModifyPhoneNumberActivity.class);
                    startActivityForResult(intent, EXIST);
                } else {
                    Intent intent = new Intent(SetUpActivity.this, BindPhoneNumberActivity.class);
                    startActivity(intent);
                }

            }
        });
        /**
         * 清除数据
         */
        clear_data_app.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears first and then measures again, so the label shows whatever remains after
                // the clear.
                ClearDataBase.clearAllCache(context);
                try {
                    data_values.setText(ClearDataBase.getTotalCacheSize(getApplicationContext()));
                    Log.i("Data_values", ClearDataBase.getTotalCacheSize(getApplicationContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, "清除缓存完成", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLeftClick() {

        // Runs the same permission check as the toggles before restoring normal ringer mode on a
        // title back tap. Without access on N and later, the mode is left as it is.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //判断请求访问权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || nm.isNotificationPolicyAccessGranted()) {
            mAudioManager.setRingerMode(RINGER_MODE_NORMAL);
        }
        super.onLeftClick();
    }

    /**
     * The request code shared by the modify-phone launch and onActivityResult.
     */
    private static final int EXIST = 4;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes an OK result back to this screen's caller, using the original intent, and closes.
        // Other request codes or results are ignored.
        if (requestCode == EXIST && resultCode == RESULT_OK) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    /**
     * The cached special-character version. It is null until one has been saved, and setCache
     * replaces it after a download.
     */
    CharactersVersionCanch versionCanch;
    private TextView tv_current_char_version;

    private void initView() {
        tv_check_version = (TextView) findViewById(R.id.tv_check_version);
        tv_current_version = (TextView) findViewById(R.id.tv_current_version);
        rl_char = (RelativeLayout) findViewById(R.id.rl_char);
        layout1 = (RelativeLayout) findViewById(R.id.set_up_activity_layout1);
        layout2 = (RelativeLayout) findViewById(R.id.set_up_activity_layout2);
        layout3 = (RelativeLayout) findViewById(R.id.set_up_activity_layout3);
        layout4 = (RelativeLayout) findViewById(R.id.set_up_activity_layout4);
        layout6 = (RelativeLayout) findViewById(R.id.set_up_activity_layout6);
        layout7 = (RelativeLayout) findViewById(R.id.set_up_activity_layout7);
        clear_data_app = (RelativeLayout) findViewById(R.id.set_up_clear_data);
        data_values = (TextView) findViewById(R.id.set_up_vlues);
        img1 = (ImageView) findViewById(R.id.set_up_activity_imageView1);
        img2 = (ImageView) findViewById(R.id.set_up_activity_imageView2);
        rl_ruijin = (RelativeLayout) findViewById(R.id.rl_ruijin);
        rl_wx = (RelativeLayout) findViewById(R.id.rl_wx);
        rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_wx = (TextView) findViewById(R.id.tv_wx);
        tv_third_id = (TextView) findViewById(R.id.tv_third_id);
        rl_ali = (RelativeLayout) findViewById(R.id.rl_ali);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_current_char_version = (TextView) findViewById(R.id.tv_current_char_version);
        // These checks rely on fetchIntent having assigned "" or a saved id, never null.
        if (!third_id_qq.isEmpty()) {
            tv_qq.setText("已绑定");
        }
        if (!third_id_wx.isEmpty()) {
            tv_wx.setText("已绑定");
        }
        rl_sever = (RelativeLayout) findViewById(R.id.rl_sever);
        // Loads the cache under the same literal key that setCache writes into findKey. When
        // nothing is found, rl_char is hidden, which is why the rl_char case in onClick only runs
        // with versionCanch non-null.
        versionCanch = DataBaseUtil.getCache(activity, CharactersVersionCanch.class, "9527");
        rl_delete_account = (RelativeLayout) findViewById(R.id.rl_delete_account);

        if (versionCanch != null) {
            rl_char.setVisibility(View.VISIBLE);
            tv_current_char_version.setText(versionCanch.idShow);
        } else {
            rl_char.setVisibility(View.GONE);
        }

    }


    public void showAlertDialog(View view) {

        // Both buttons only dismiss the dialog; unlike showPopuWindow, nothing here reads or sends
        // a password.
        final PasswordDialog.Builder builder = new PasswordDialog.Builder(this);
        builder.setTitle("修改密码");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shows a password form at full screen width in the centre and dims the activity window to
     * alpha 0.7 while it is open. The dismiss listener restores alpha 1.0, so every way of closing
     * (cancel, submit, touching outside) must go through dismiss.
     */
    public void showPopuWindow(Context context) {
        View view = View.inflate(context, R.layout.password_dialog, null);

        final EditText editText1 = (EditText) view
                .findViewById(R.id.password_dialog_editText1);
        final EditText editText2 = (EditText) view
                .findViewById(R.id.password_dialog_editText2);
        TextView textView1 = (TextView) view
                .findViewById(R.id.password_dialog_textView1);
        TextView textView2 = (TextView) view
                .findViewById(R.id.password_dialog_textView2);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        final PopupWindow popWindow = new PopupWindow(view, width,
                LayoutParams.WRAP_CONTENT);

        popWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        // Focusable so the EditTexts get keyboard input. With outside touch enabled, a tap outside
        // the popup dismisses it.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);

        popWindow.showAtLocation((View) findViewById(android.R.id.content),
                Gravity.CENTER, 0, 0);

        // 设置popuwindow弹出窗体的背景
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7F;
        getWindow().setAttributes(params);
        // popuwindow隐藏时恢复之前的颜色
        popWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1.0F;
                getWindow().setAttributes(params);

            }
        });

        textView1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();

            }
        });
        textView2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SpUtils sn = SpUtils.getInstance(getApplicationContext());
                // The token defaults to null when none is saved and is sent as the Authorization
                // header.
                String token = sn.get("token", null);
                String oldPassword = editText1.getText().toString();
                String newPassword = editText2.getText().toString();
                /** 修改密码 */
                HttpUtils httputils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                Map<String, String> hashmap = new HashMap<String, String>();
                try {
                    // Two package names encrypt both passwords with DesUtils, and all others send
                    // MD5Utils hashes. If encoding throws, the map lacks those keys but the
                    // request below is still built and sent.
                    if ("com.yygc.test".equals(context.getPackageName())
                            || "com.yygc.formal".equals(context.getPackageName())) {
                        hashmap.put("oldPassword", DesUtils.encryptDES(oldPassword, "CHANGEME"));
                        hashmap.put("newPassword", DesUtils.encryptDES(newPassword, "CHANGEME"));
                    } else {
                        hashmap.put("oldPassword", MD5Utils.encode(oldPassword));
                        hashmap.put("newPassword", MD5Utils.encode(newPassword));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                Gson gson = new Gson();
                try {
                    // The body is Gson JSON of the map, for example
                    // {"oldPassword":"<encoded>","newPassword":"<encoded>"}, in UTF-8.
                    params.setBodyEntity(new StringEntity(gson.toJson(hashmap), "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // An asynchronous PUT. The popup is dismissed right after sending, without waiting
                // for the response.
                httputils.send(HttpMethod.PUT, ConstantUtils.updatePassword,
                        params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Toast.makeText(getApplicationContext(),
                                        "连接不成功", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {

                                try {

                                    JSONObject jsonobject = new JSONObject(responseInfo.result);
                                    String errcode = jsonobject.getString("errcode");
                                    Log.i("SETup_result", responseInfo.result);
                                    // An errcode of 200 sets the "ischangepw" preference, returns
                                    // RESULT_OK to the caller and finishes the activity. Any other
                                    // code only shows a failure toast and keeps the screen open.
                                    if (Integer.parseInt(errcode) == 200) {
                                        ToastUtils.show("修改密码成功,请重新登录");
                                        SpUtils.getInstance(context).save("ischangepw", true);

                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "修改不成功", Toast.LENGTH_SHORT).show();
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                popWindow.dismiss();

            }
        });
    }

    /**
     * Set by updata to the progress view inside the download dialog.
     */
    TextRoundProgress text_round_progress;
    private AlertDialog alertDialog;
    /**
     * Set in getCurrentVersion and read by the layout6 case in onClick.
     */
    private String packageName;

    private void updata() {
        // Shows the dialog before calling window.setContentView, because an AlertDialog installs
        // its own content when shown. Then it keeps the TextRoundProgress reference and dismisses
        // the dialog at once.
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();

        alertDialog.setCanceledOnTouchOutside(false);
        Display d = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        int width = d.getWidth();

        alertDialog.getWindow().setGravity(Gravity.CENTER);

        Window window = alertDialog.getWindow();

        window.setContentView(R.layout.base_load_down);
        text_round_progress = (TextRoundProgress) window
                .findViewById(R.id.text_round_progress);

        alertDialog.dismiss();
    }

    /**
     * 用于切换不同的触发事件
     */
    @Override
    public void onClick(View v) {
        // Calls super first so the base class's own click handling runs for every view before this
        // switch.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.rl_delete_account:    // 注销账号
                startActivity(new Intent(this, CancelLoginUserActivity.class));
                break;
            case R.id.set_up_activity_layout6:
                // Opens a download page in an external viewer, chosen by packageName. Package
                // names without a branch here start nothing.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");

                if ("com.mellania".equals(packageName)) {
                    intent.setData(Uri.parse("https://www.pgyer.com/dhyt"));
                    startActivity(intent);
                } else if ("com.mellania.ceshi".equals(packageName)) {
                    intent.setData(Uri.parse("https://www.pgyer.com/dhytCeShiAndroid"));
                    startActivity(intent);
                } else if ("com.mellania.txy".equals(packageName)) {
                    intent.setData(Uri.parse("https://www.pgyer.com/dhytxy"));
                    startActivity(intent);
                } else if ("com.mellania.znjz".equals(packageName)) {
                    intent.setData(Uri.parse("https://www.pgyer.com/dhytznjz"));
                    startActivity(intent);
                } else if ("com.dhytepc.ceshi".equals(packageName) || "com.dhytepc".equals(packageName)) {
                    intent.setData(Uri.parse("https://www.pgyer.com/epcceshi"));
                    startActivity(intent);
                } else if ("com.yygc.test".equals(packageName) || "com.yygc.formal".equals(packageName)) {
                    intent.setData(Uri.parse("https://www.pgyer.com/yongyou"));
                    startActivity(intent);
                }

                break;
            case R.id.rl_char:// 特殊字符更新
                // versionCanch is non-null here because initView hides rl_char when no cache
                // exists. The stored id is sent to ask whether it is current.
                getISNotNewVersion(versionCanch.special_characters_version_id);
                break;
            case R.id.rl_qq:
                // The label text decides the action: "未绑定" starts QQ authorization, and any other
                // text offers to unlink. Confirming sets third_type "1" (QQ) and calls
                // bindThirdID(2), which unlinks without sending third_id.
                if (!Util.isQQClientAvailable(context)) {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请先安装QQ");
                    return;
                }
                if (tv_qq.getText().toString().equals("未绑定")) {
                    bindQQ();
                } else {
                    Util.showDialog(context, "确定要解除账号和QQ的关联吗?解除后将无法使用QQ登录此账号", "关闭", "解除", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View view) {

                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View view) {
                            third_type = "1";
                            bindThirdID(2);
                        }
                    });
                }
                break;
            case R.id.rl_wx:
                // Same flow as QQ but for WeChat: third_type "2" is set before unlinking, and
                // bindWX sets it before authorizing.
                if (!Util.isWeixinAvilible(context)) {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请先安装微信");
                    return;
                }
                if (tv_wx.getText().toString().equals("未绑定")) {
                    bindWX();
                } else {
                    Util.showDialog(context, "确定要解除账号和微信的关联吗?解除后将无法使用微信登录此账号", "关闭", "解除", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View view) {

                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View view) {
                            third_type = "2";
                            bindThirdID(2);
                        }
                    });
                }
                break;
            case R.id.rl_ruijin:
                Intent intent2 = new Intent(this, RuiJinRelevanceActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_ali:
                startActivity(new Intent(context, AliAccountActivity.class));
                break;
            case R.id.rl_sever: // 服务协议和隐私政策
                startActivity(new Intent(activity, AgreementsPoliciesActivity.class));
                break;

        }
    }

    /**
     * "1" means QQ and "2" means WeChat. It is written by bindQQ, bindWX or the unlink dialogs,
     * and read by bindThirdID and its callback.
     */
    private String third_type;
    /**
     * The account id taken from the ShareSDK platform database in onComplete. It is sent only for
     * linking.
     */
    private String third_id;
    /**
     * The progress dialog created in onCreate and used by bindThirdID.
     */
    private Dialog dialog;

    /**
     * 绑定微信
     */
    private void bindWX() {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        third_type = "2";
        authorize(platform);
    }

    /**
     * 绑定QQ
     */
    private void bindQQ() {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        third_type = "1";
        authorize(platform);
    }

    /**
     * 第三方授权登录
     */
    private void authorize(Platform plat) {
        // Stops quietly when ShareSDK has no such platform.
        if (plat == null) {
            return;
        }
        // Removes the cached authorization so showUser always asks again and returns the account
        // currently signed in. The listener must be set before showUser so results reach this
        // activity.
        plat.removeAccount(true);
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
        ShareSDK.setActivity(this);
        plat.showUser(null);
    }

    /**
     * Cancelling does nothing. The progress dialog has not been shown at that point, so nothing
     * needs to be dismissed.
     */
    @Override
    public void onCancel(Platform platform, int action) {

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Exports the platform data and takes the user id as third_id, then links it with type 1.
        // third_type was already set by bindQQ or bindWX.
        platform.getDb().exportData();
        third_id = platform.getDb().getUserId();
        bindThirdID(1);
    }

    /**
     * Errors are ignored, and the labels keep their previous state.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

    }

    /**
     * 绑定第三方账号
     */
    private void bindThirdID(final int type) {
        // Shows the dialog through runOnUiThread so this method works whichever thread calls it,
        // including the ShareSDK completion callback.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dialog.show();

            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        Map<String, String> mapParams = new HashMap<String, String>();
        // Type 1 links and sends third_id; type 2 unlinks and sends only third_type. For example,
        // linking QQ sends {"third_id":"<id>","third_type":"1"}, and unlinking WeChat sends
        // {"third_type":"2"}.
        if (type == 1) {
            mapParams.put("third_id", third_id);
        }
        mapParams.put("third_type", third_type);

        try {
            params.setBodyEntity(new StringEntity(
                    JsonUtils.toJSonStr(mapParams), HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        netHttpIP = new NetUtill(new MyCallBack<OkEntity>() {

            @Override
            public void onMySucess(OkEntity t) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();

                    }
                });
                // Linking with errcode 200 saves third_id under project_qq_id or project_wx_id and
                // marks the label as linked. Unlinking with 200 saves "" and resets the label. Any
                // other errcode only dismisses the dialog.
                if (t.errcode == 200 && type == 1) {
                    if (third_type.equals("1")) {
                        SpUtils.getInstance(context).save("project_qq_id",
                                third_id);
                        tv_qq.setText("已绑定");
                    } else {
                        SpUtils.getInstance(context).save("project_wx_id",
                                third_id);
                        tv_wx.setText("已绑定");
                    }
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "绑定成功");
                } else if (t.errcode == 200 && type == 2) {
                    if (third_type.equals("1")) {
                        SpUtils.getInstance(context).save("project_qq_id",
                                "");
                        tv_qq.setText("未绑定");
                    } else {
                        SpUtils.getInstance(context).save("project_wx_id",
                                "");
                        tv_wx.setText("未绑定");
                    }
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "解绑成功");
                }
            }

            @Override
            public void onMyFail(HttpException exception, String msg) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();

                    }
                });
                // The failure toast names the attempted action and appends the message from the
                // network layer.
                if (type == 1) {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "绑定失败：" + msg);
                } else {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "解绑失败：" + msg);
                }
            }
        });
        // Type 1 goes to the bind endpoint and any other type goes to the unbind endpoint, both
        // with PUT.
        if (type == 1) {
            netHttpIP.request(params, ConstantUtils.bindThirdID, HttpMethod.PUT);
        } else {
            netHttpIP.request(params, ConstantUtils.unbindThirdID, HttpMethod.PUT);
        }
    }

    /**
     * 获取特殊字符是不是最新版本
     */
    private void getISNotNewVersion(String version) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        // Sends the cached version id as the specialCharactersVersionId query parameter. The
        // request handle is passed to addXUtilThread, and a failed request shows nothing.
        params.addQueryStringParameter("specialCharactersVersionId", version);
        LogUtils.e("msg1", "msg1；" + version);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getISNotNewVersion, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("msg1", "msg1；" + responseInfo.result);
                LogUtils.e("msg1", "msg1；" + responseInfo.result);
                try {
                    JSONObject root = new JSONObject(responseInfo.result);
                    String errcode = root.getString("errcode");
                    String msg = root.getString("msg");

                    // Only when errcode is the string "200" is the body parsed into
                    // ISNotNewVersionEntity. msg.booleanX true means the cache is current. Any
                    // other parsed result asks whether to update, and confirming calls
                    // getNewVersion.
                    if (errcode.equals("200")) {
                        ISNotNewVersionEntity entity = JsonUtils.ToGson(responseInfo.result, ISNotNewVersionEntity.class);
                        if (entity.errcode == 200 && entity.msg.booleanX) {
                            ToastUtils.show("当前版本是最新版本");
                        } else {
                            Util.showDialog(activity, "有最新版本的内容,是否进行特殊字符版本更新?", "取消", "确定", null, new DialogButtonOnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    getNewVersion();
                                }
                            });
                        }
                    } else {
                        // When errcode is not 200, the server's msg text is shown as a centred
                        // toast.
                        com.mellania.ejianli.utils.ToastUtils.centermsg(activity, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 获取最新版本
     */
    private void getNewVersion() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getNewVersion, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("msg1", "接口信息获取失败2；" + msg + error);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("msg1", "接口信息获取失败" + responseInfo.result);
                try {
                    JSONObject root = new JSONObject(responseInfo.result);
                    String errcode = root.getString("errcode");
                    String msg = root.getString("msg");

                    if (errcode.equals("200")) {
                        CharactersVersionEntity entity = JsonUtils.ToGson(responseInfo.result, CharactersVersionEntity.class);
                        // Only a response that includes a version is used. setCache runs first,
                        // updating the label and saving the cache, and then downData fetches each
                        // typeface. A response without a version changes nothing.
                        if (entity.msg.version != null) {
                            setCache(entity);
                            downData(entity.msg.version.versionTypeFaces);
                        }
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.centermsg(activity, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void setCache(CharactersVersionEntity entity) {

        // Builds a new cache record that replaces the in-memory one, under the same literal key
        // that initView loads. The whole entity is kept as JSON in contentShow.
        versionCanch = new CharactersVersionCanch();
        versionCanch.findKey = "9527";
        versionCanch.special_characters_version_id = entity.msg.version.specialCharactersVersionId;
        tv_current_char_version.setText(entity.msg.version.versionName);
        versionCanch.idShow = entity.msg.version.versionName;

        versionCanch.contentShow = JsonUtils.toJSonStr(entity);

        HashMap<String, String> typefaceFileMap = new HashMap<String, String>();
        // Maps each typeface id to a local path: the characters folder, "/", the id, then whatever
        // Util.getFileEx returns for the typeface URL. For example, id t1 becomes <folder>/t1 plus
        // that extension.
        for (int i = 0; i < entity.msg.version.versionTypeFaces.size(); i++) {
            typefaceFileMap.put(entity.msg.version.versionTypeFaces.get(i).specialCharactersTypefaceId,
                    UtilVar.FILE_PARENT_PATH_CHARACTERS + "/" +
                            entity.msg.version.versionTypeFaces.get(i).specialCharactersTypefaceId +
                            Util.getFileEx(entity.msg.version.versionTypeFaces.get(i).typefaceUrl));   // 存储为   字体文件  ID + 文件后缀名
        }
        HashMap<String, String> characterTypefaceMap = new HashMap<String, String>();
        List<CharactersVersionEntity.MsgBean.VersionBean.VersionTypesBean> versionTypes = entity.msg.version.versionTypes;
        // Maps each character to its typeface id, skipping characters whose id is empty. When a
        // character appears in several types, the last one read wins.
        for (int i = 0; i < versionTypes.size(); i++) {
            List<CharactersVersionEntity.MsgBean.VersionBean.VersionTypesBean.VersionCharacterssBean> versionCharacterss = versionTypes.get(i).versionCharacterss;
            for (int j = 0; j < versionCharacterss.size(); j++) {
                CharactersVersionEntity.MsgBean.VersionBean.VersionTypesBean.VersionCharacterssBean entity1 = versionCharacterss.get(j);
                if (!TextUtils.isEmpty(entity1.specialCharactersTypefaceId)) {
                    characterTypefaceMap.put(entity1.characters, entity1.specialCharactersTypefaceId);
                }
            }
        }
        // Both maps are stored as JSON strings through JsonUtils.getString, and the record is
        // saved with DataBaseUtil.
        versionCanch.mapCharacters = JsonUtils.getString(typefaceFileMap);
        versionCanch.mapCharactersShow = JsonUtils.getString(characterTypefaceMap);

        DataBaseUtil.save(activity, versionCanch);
    }

    /**
     * 下载文件
     */
    private void downData(List<CharactersVersionEntity.MsgBean.VersionBean.VersionTypeFacesBean> list) {
        // Calls Util.downFile once per typeface, passing the same id used as a key in setCache.
        // The "更新完成" toast appears right after the loop.
        for (int i = 0; i < list.size(); i++) {
            Util.downFile(activity, 1, list.get(i).typefaceUrl, list.get(i).specialCharactersTypefaceId);
        }
        ToastUtils.show("更新完成");
    }
}
