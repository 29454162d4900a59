package com.mellania.ejianli.ui;

import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.bean.AgreementListBean;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.TextRoundProgress;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash screen. It fades the root layout in, then continues only from onAnimationEnd: straight on
 * if the privacy terms were accepted before, otherwise it shows a consent dialog that blocks until
 * the user chooses.
 */
public class Welcome extends BaseActivity implements Animation.AnimationListener {
    @ViewInject(R.id.rl_welcome)
    private RelativeLayout rl_welcome;
    private long ts;
    private String appName;
    /**
     * Set only by a successful getPrivacyProtocol response. It stays null until then, and the link
     * handlers check for that.
     */
    private String privacy_policy_mime;
    private String user_agreement_mime;
    private AlertDialog agreeDialog;
    private AlertDialog agreeTwoDialog;
    /**
     * Read once in fetchIntent. It becomes true and is saved only when the user presses the right
     * button of the first consent dialog.
     */
    private boolean agree_privacy_protocol;
    private TextRoundProgress text_round_progress;
    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_ai_one;
    private ImageView iv_ai_two;
    private AlertDialog alertDialog;

    private String[] mPermissions = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
            "android.permission.CAMERA"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        // Must run after setContentView so that @ViewInject fields such as rl_welcome can be found
        // in the inflated layout.
        ViewUtils.inject(this, this);

        // Keep this order. The flag must be loaded and the views bound before initData starts the
        // fade, whose end reads the flag and whose setup touches iv_one and iv_two.
        fetchIntent();
        bindViews();
        initData();

    }

    private void fetchIntent() {

        agree_privacy_protocol = SpUtils.getInstance(context).getBoolean("agree_privacy_protocol", false);
    }

    private void initData() {
        // The package name picks the splash artwork. An unlisted package keeps whatever the layout
        // defines.
        String packageName = context.getPackageName();//依此来设置应用的启动页
        if ("com.mellania".equals(packageName) || "com.mellania.ceshi".equals(packageName)) {
            iv_one.setBackgroundResource(R.drawable.welcome_one);
            iv_two.setBackgroundResource(R.drawable.new_welcome);
        } else if ("com.dhytepc.ceshi".equals(packageName) || "com.dhytepc".equals(packageName)) {
            iv_one.setBackgroundResource(R.drawable.epc_welcome_one);
            iv_two.setBackgroundResource(R.drawable.new_welcome);
        } else if ("com.mellania.txy".equals(packageName)) {
            iv_one.setVisibility(View.GONE);
            iv_two.setVisibility(View.GONE);
            iv_ai_one.setVisibility(View.VISIBLE);
            iv_ai_two.setVisibility(View.VISIBLE);
            rl_welcome.setBackgroundResource(R.drawable.ai_welcome_bg);
        } else if ("com.mellania.znjz".equals(packageName)) {
            iv_one.setBackgroundResource(R.drawable.znjz_welcome_one);
            iv_two.setBackgroundResource(R.drawable.znjz_welcome_two);
        } else if ("com.yygc.test".equals(packageName) || "com.yygc.formal".equals(packageName)) {
            iv_one.setBackgroundResource(R.drawable.yongyou_welcome_one);
            iv_two.setBackgroundResource(R.drawable.yongyou_welcome_two);
        } else if ("com.mellania.chongqing".equals(packageName) || "com.mellania.chongqing.ceshi".equals(packageName)) {
            iv_one.setBackgroundResource(R.drawable.chongqing_128_log);
            iv_two.setBackgroundResource(R.drawable.new_welcome);
        }
        // Raw display size in pixels, stored in the shared UtilVar for other screens to read.
        WindowManager wm = this.getWindowManager();
        UtilVar.screenWidth = wm.getDefaultDisplay().getWidth();
        UtilVar.screenHeight = wm.getDefaultDisplay().getHeight();
        // 渐强命令
        AlphaAnimation anima = new AlphaAnimation(0.4f, 1.0f);
        anima.setDuration(2000);// 设置动画显示时间
        anima.setFillAfter(true);
        // onAnimationEnd decides what happens next, so nothing navigates before the fade is over.
        anima.setAnimationListener(this);
        rl_welcome.startAnimation(anima);

        // The agreement links are fetched during the fade so they are more likely to be ready when
        // the dialog appears.
        getPrivacyProtocol();
    }

    private void bindViews() {
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_ai_one = (ImageView) findViewById(R.id.iv_ai_one);
        iv_ai_two = (ImageView) findViewById(R.id.iv_ai_two);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (agree_privacy_protocol) {
            next();
        } else {
            showAgreeDialog();
        }
    }

    /**
     * Both paths go through here: the stored flag and a fresh acceptance. App-wide initialisation
     * therefore happens only after consent.
     */
    private void next() {
        MyApplication.getInstance().agreeInitData();
        toMain();
    }

    /**
     * First consent dialog. The left button stacks a second confirmation on top without closing
     * this one. The right button records consent and moves on.
     */
    private void showAgreeDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.welcome_agree_hint, null);
        TextView tv_left = view.findViewById(R.id.tv_left);
        TextView tv_right = view.findViewById(R.id.tv_right);
        TextView tv_message = view.findViewById(R.id.tv_message);

        // Comes from this activity's "app_name" meta-data. It stays empty if the lookup throws
        // NameNotFoundException.
        appName = "";
        try {
            ActivityInfo info = this.getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
            appName = info.metaData.getString("app_name");
        } catch (PackageManager.NameNotFoundException e) {

        }
        tv_message.setText("欢迎使用" + appName + "！\n        我们将收集设备的IMEI、MAC等信息，用于数据统计、登录保护等。示例公司非常重视您的个人信息及隐私保护。在您使用" + appName + "App服务前，请认真阅读");

        SpannableString spannableAgree = new SpannableString("隐私政策");
        spannableAgree.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The URL is still null if the fetch has not finished or has failed. In that case
                // the fetch is retried and the user has to tap again.
                if (!StringUtil.isNullOrEmpty(privacy_policy_mime)) {
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", privacy_policy_mime);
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


        tv_message.append(spannableAgree);
        SpannableString space = new SpannableString("和");
        tv_message.append(space);

        SpannableString spannableString = new SpannableString("用户协议");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!StringUtil.isNullOrEmpty(user_agreement_mime)) {
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", user_agreement_mime);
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
        tv_message.append(spannableString);
        tv_message.append("，在您同意全部条款后，我们将为您提供服务。");
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());// 这句是必须的，并且是文本可点击的核心方法。
        // Returning true consumes long presses on the message so they go no further.
        tv_message.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        agreeDialog = Util.showDialogView(this, R.style.dialog, 1, view);
        Window dialogWindow = agreeDialog.getWindow();
        // The dialog is 70% of the screen width, e.g. 1080 px gives 756 px. Its height wraps the
        // content.
        dialogWindow.setLayout((int) (Util.getScreenWidth(context) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreeDialogTwo();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeDialog.dismiss();
                // Saved so that later launches skip the dialog and go straight to next().
                agree_privacy_protocol = true;
                SpUtils.getInstance(context).save("agree_privacy_protocol", agree_privacy_protocol);
                next();
            }
        });

    }

    /**
     * Second confirmation. Rejecting closes both dialogs and finishes the activity. The right
     * button closes only this one, which leaves the first dialog showing.
     */
    private void showAgreeDialogTwo() {
        View view = LayoutInflater.from(context).inflate(R.layout.welcome_agree_hint, null);
        TextView tv_left = view.findViewById(R.id.tv_left);
        TextView tv_right = view.findViewById(R.id.tv_right);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(appName + "仅会将您的信息用于提供服务和改善体验，我们将全力保障您的信息安全");

        agreeTwoDialog = Util.showDialogView(this, R.style.dialog, 1, view);
        Window dialogWindow = agreeTwoDialog.getWindow();
        dialogWindow.setLayout((int) (Util.getScreenWidth(context) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);

        tv_left.setText("拒绝并退出");
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeTwoDialog.dismiss();
                agreeDialog.dismiss();
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeTwoDialog.dismiss();
            }
        });
    }


    /**
     * Only the exact string "true" under isstartmain skips Guide. A stored user id and password
     * lead to MainActivity, or to AdvertisementActivity when unit_ad is non-empty. Otherwise the
     * user goes to Login. The activity always finishes, so Back does not return to the splash.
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
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, AdvertisementActivity.class);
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

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }


    /**
     * Requests both agreement types in one call. list.toString() sends "[userAgreement,
     * privacyPolicy]". Errors and timeouts are ignored, so the URLs stay null until a link tap
     * retries.
     */
    private void getPrivacyProtocol() {
        List<String> list = new ArrayList<>();
        list.add("userAgreement");
        list.add("privacyPolicy");
        addXUtilThreadList(BaseModel.getAgreementTypes(context, new OnRequestListener<AgreementListBean>() {
            @Override
            public void onSuccess(AgreementListBean protocolBean) {
                // Entries with other codes are skipped. If a code appears twice, the later URL
                // wins.
                if (Util.isListNotNull(protocolBean.types)) {
                    for (int i = 0; i < protocolBean.types.size(); i++) {
                        if ("userAgreement".equals(protocolBean.types.get(i).code)) {
                            user_agreement_mime = protocolBean.types.get(i).url;
                        } else if ("privacyPolicy".equals(protocolBean.types.get(i).code)) {
                            privacy_policy_mime = protocolBean.types.get(i).url;
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onTimeOut(String msg) {

            }
        }, list.toString(), ""));
    }

}
