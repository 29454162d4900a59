package com.mellania.ejianli.base.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.DHYTHXSDKHelper;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.addresslist.CompanyUserDetail;
import com.mellania.ejianli.base.details.mypager.PersonInfo;
import com.mellania.ejianli.base.details.mypager.PersonInfoActivity;
import com.mellania.ejianli.base.project.DownDocument;
import com.mellania.ejianli.bean.GetMeInfo;
import com.mellania.ejianli.bean.PersonPutOnRecordBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BasePDFShowActivity;
import com.mellania.ejianli.ui.HistoricalEvaluation;
import com.mellania.ejianli.ui.Login;
import com.mellania.ejianli.ui.SetUpActivity;
import com.mellania.ejianli.ui.SwitchAccountActivity;
import com.mellania.ejianli.ui.appointmentapplication.InitiatingAppointmentActivity;
import com.mellania.ejianli.ui.cqcompanyrecord.RecordItemDetailActivity;
import com.mellania.ejianli.ui.cqsign.SignAreaListActivity;
import com.mellania.ejianli.ui.cqsign.SignatureManagerListActivity;
import com.mellania.ejianli.ui.mypager.MyRedPaperListActivity;
import com.mellania.ejianli.ui.mypager.score.ScoreMainActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.DataCleanManager;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.CircleImageView;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.hyphenate.EMCallBack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.videogo.openapi.EZOpenSDK;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：个人中心
 */
public class MyPager extends BaseFragment implements View.OnClickListener {

    private TextView tv_user_pdf_name;//说明书
    private TextView tv_user_title;//用户职位
    private TextView tv_appraise_score;//综合评分
    private TextView tv_info_desc;
    private ImageView iv_evaluate1;//评价一
    private ImageView iv_evaluate2;//评价二
    private ImageView iv_evaluate3;//评价三
    private ImageView iv_evaluate4;//评价四
    private ImageView iv_evaluate5;//评价五
    private ImageView iv_setting;//设置
    private TextView tv_user_name;//用户姓名
    private TextView tv_title;
    private CircleImageView civ_user_pic;//用户头像
    private TextView tv_qrcode;//二维码
    private TextView tv_sign;//签名、执业章管理
    private RelativeLayout rl_person_info_my;//个人信息
    private RelativeLayout rl_my_wallet;//我的钱包
    private RelativeLayout rl_appointment;//预约申请
    private Button btn_loginout;//退出登录
    private RelativeLayout rl_instruction_manual;//使用说明
    private RelativeLayout rl_autograph_mypager;//签名台
    View myPager;
    private TextView tv_score;
    private RelativeLayout rl_switch_account;//切换账号
    private RelativeLayout rl_evaluation;//历史评价
    private String unit_id;
    private RelativeLayout rl_signature_mypager;
    private RelativeLayout rl_jwba;// 进驻备案
    private RelativeLayout rl_evaluate;
    private String userid;
    /**
     * These are request codes for onActivityResult: 1 for personal info, 2 for account switch, 4
     * for settings. They must stay distinct.
     */
    private static final int EXIT = 4;
    private static final int IMAGE_HALFWIDTH = 30;
    private ScrollView scroll_view;
    private boolean isloading;
    private PopupWindow pw;
    private Dialog dialog;
    private final int TO_PERSONAL_INFO = 1;
    private static final int UPDATE_ACCOUNT = 2;//切换账号

    @Override
    public View initView() {
        myPager = createViewLoad(R.layout.my_pager, R.id.rl_title, R.id.scroll_view);
        bindViews();
        bindListener();
        return myPager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pager pages resume together, so only the visible page refreshes. The isloading guard
        // absorbs any overlap with initData.
        if (context != null && getUserVisibleHint()) {
            UtilLog.e("tag", "onResume可见");
            getDatas();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // This is posted so it runs after layout. Before layout the scroll view has no content
        // height and fullScroll has nothing to move.
        scroll_view.post(new Runnable() {

            @Override
            public void run() {
                scroll_view.fullScroll(ScrollView.FOCUS_UP);

            }
        });
        initDatas();
        getDatas();
    }

    private void initDatas() {
        // Unit accounts label the info row as company information and hide tv_title.
        if (Util.isCurrentUserIsUnit(context)) {
            tv_info_desc.setText("公司信息");
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
        }
        tv_user_pdf_name.setText("使用说明书");
    }

    private void bindListener() {
        rl_my_wallet.setOnClickListener(this);
        rl_person_info_my.setOnClickListener(this);
        rl_appointment.setOnClickListener(this);
        rl_evaluation.setOnClickListener(this);
        tv_qrcode.setOnClickListener(this);
        btn_loginout.setOnClickListener(this);
        rl_instruction_manual.setOnClickListener(this);
        rl_autograph_mypager.setOnClickListener(this);
        tv_score.setOnClickListener(this);
        rl_switch_account.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        rl_signature_mypager.setOnClickListener(this);
        rl_jwba.setOnClickListener(this);
    }

    private void bindViews() {
        rl_person_info_my = (RelativeLayout) myPager.findViewById(R.id.rl_person_info_my);
        scroll_view = (ScrollView) myPager.findViewById(R.id.scroll_view);

        tv_info_desc = (TextView) myPager.findViewById(R.id.tv_info_desc);
        tv_user_name = (TextView) myPager.findViewById(R.id.tv_user_name);
        tv_user_title = (TextView) myPager.findViewById(R.id.tv_user_title);
        tv_appraise_score = (TextView) myPager.findViewById(R.id.tv_appraise_score);

        civ_user_pic = (CircleImageView) myPager.findViewById(R.id.civ_user_pic);
        iv_evaluate1 = (ImageView) myPager.findViewById(R.id.iv_evaluate1);
        iv_evaluate2 = (ImageView) myPager.findViewById(R.id.iv_evaluate2);
        iv_evaluate3 = (ImageView) myPager.findViewById(R.id.iv_evaluate3);
        iv_evaluate4 = (ImageView) myPager.findViewById(R.id.iv_evaluate4);
        iv_evaluate5 = (ImageView) myPager.findViewById(R.id.iv_evaluate5);
        iv_setting = (ImageView) myPager.findViewById(R.id.iv_setting);

        tv_title = (TextView) myPager.findViewById(R.id.tv_title);
        tv_sign = (TextView) myPager.findViewById(R.id.tv_sign);
        rl_autograph_mypager = (RelativeLayout) myPager.findViewById(R.id.rl_autograph_mypager);
        rl_my_wallet = (RelativeLayout) myPager.findViewById(R.id.rl_my_wallet);
        tv_qrcode = (TextView) myPager.findViewById(R.id.tv_qrcode);
        rl_instruction_manual = (RelativeLayout) myPager.findViewById(R.id.rl_instruction_manual);
        btn_loginout = (Button) myPager.findViewById(R.id.btn_loginout);

        rl_evaluation = (RelativeLayout) myPager.findViewById(R.id.rl_evaluation);
        rl_appointment = (RelativeLayout) myPager.findViewById(R.id.rl_appointment);
        tv_user_pdf_name = (TextView) myPager.findViewById(R.id.tv_user_pdf_name);
        tv_score = (TextView) myPager.findViewById(R.id.tv_score);
        rl_switch_account = (RelativeLayout) myPager.findViewById(R.id.rl_switch_account);
        rl_signature_mypager = (RelativeLayout) myPager.findViewById(R.id.rl_signature_mypager);
        rl_jwba = (RelativeLayout) myPager.findViewById(R.id.rl_jwba);
        rl_evaluate = (RelativeLayout) myPager.findViewById(R.id.rl_evaluate);
    }

    /**
     * 获取个人信息
     */
    private void getDatas() {
        // This is called from initData, onResume, the reload button and activity results. The flag
        // drops any call made while a request is in flight, and both callbacks clear it.
        if (isloading) {
            return;
        }
        isloading = true;
        loadStart();
        String token = SpUtils.getInstance(context).getString("token", null);
        String userId = SpUtils.getInstance(context).getString("user_id", null);
        HttpUtils httpUtils = new HttpUtils();
        // Cached GET responses expire almost at once. A reload after editing the profile or
        // switching account therefore reads the server, not a cached copy.
        httpUtils.configDefaultHttpCacheExpiry(5);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("user_id", userId);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMe, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                        loadNonet();
                        isloading = false;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        UtilLog.e("tag", "连接成功");
                        // The flag is cleared before parsing, so a malformed body still lets the
                        // next call go out.
                        isloading = false;

                        String errcode;
                        try {
                            JSONObject jsonObject = new JSONObject(info.result);
                            errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            String reslut = info.result;
                            if (Integer.parseInt(errcode) == 200) {
                                loadSuccess();
                                Gson gson = new Gson();
                                GetMeInfo userInfoBean = gson.fromJson(reslut, GetMeInfo.class);
                                // unit_id and userid are null until the first successful load. The
                                // personal-info click and the QR popup read them from here.
                                unit_id = Integer.toString(userInfoBean.getMsg().getUser().getUnit_id());
                                userid = userInfoBean.getMsg().getUser().getUser_id() + "";
                                tv_user_name.setText(userInfoBean.getMsg().getUser().getName());
                                tv_user_title.setText(userInfoBean.getMsg().getUser().getTitle());
                                // 保存用户的角色名称
                                SpUtils.getInstance(context).save("user_type_name",
                                        userInfoBean.getMsg().getUser().getTitle());
                                tv_appraise_score.setText("综合评分:" + userInfoBean.getMsg().getUser().getAppraise_score() + "");
                                // A null or empty integral shows as 0 instead of a blank.
                                if (StringUtil.isNullOrEmpty(userInfoBean.getMsg().getUser().getIntegral())) {
                                    tv_score.setText("积分:" + 0);
                                } else {
                                    tv_score.setText("积分:" + userInfoBean.getMsg().getUser().getIntegral());
                                }
                                float appraise_score = userInfoBean.getMsg().getUser().getAppraise_score();

                                // This maps the score to five stars. Any score above 0 lights at
                                // least one star, and each later star starts at .5: 0.3 gives one,
                                // 1.5 gives two, 2.5 gives three, 4.7 gives five, and exactly 5
                                // gives five. Below 0 or above 5 no branch matches, and the stars
                                // keep their previous images.
                                if (appraise_score == 0) {
                                    iv_evaluate1.setImageResource(R.drawable.employee_start1);
                                    iv_evaluate2.setImageResource(R.drawable.employee_start1);
                                    iv_evaluate3.setImageResource(R.drawable.employee_start1);
                                    iv_evaluate4.setImageResource(R.drawable.employee_start1);
                                    iv_evaluate5.setImageResource(R.drawable.employee_start1);

                                } else if (appraise_score < 1.5 && appraise_score > 0) {
                                    iv_evaluate1.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate2.setImageResource(R.drawable.employee_start1);
                                    iv_evaluate3.setImageResource(R.drawable.employee_start1);
                                    iv_evaluate4.setImageResource(R.drawable.employee_start1);
                                    iv_evaluate5.setImageResource(R.drawable.employee_start1);
                                } else if (appraise_score < 2.5 && appraise_score >= 1.5) {
                                    iv_evaluate1.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate2.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate3.setImageResource(R.drawable.employee_start1);
                                    iv_evaluate4.setImageResource(R.drawable.employee_start1);
                                    iv_evaluate5.setImageResource(R.drawable.employee_start1);
                                } else if (appraise_score < 3.5 && appraise_score >= 2.5) {
                                    iv_evaluate1.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate2.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate3.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate4.setImageResource(R.drawable.employee_start1);
                                    iv_evaluate5.setImageResource(R.drawable.employee_start1);
                                } else if (appraise_score < 4.5 && appraise_score >= 3.5) {
                                    iv_evaluate1.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate2.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate3.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate4.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate5.setImageResource(R.drawable.employee_start1);
                                } else if (appraise_score < 5 && appraise_score >= 4.5) {
                                    iv_evaluate1.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate2.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate3.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate4.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate5.setImageResource(R.drawable.employee_start2);
                                } else if (appraise_score == 5) {
                                    iv_evaluate1.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate2.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate3.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate4.setImageResource(R.drawable.employee_start2);
                                    iv_evaluate5.setImageResource(R.drawable.employee_start2);
                                }

                                // 设置头像
                                Glide.with(context).load(userInfoBean.getMsg().getUser().getUser_pic() == null ? null : Uri.parse(userInfoBean.getMsg().getUser().getUser_pic()))
                                        .placeholder(R.drawable.employee_avatar1).error(R.drawable.employee_avatar1)
                                        .into(civ_user_pic);
                            } else {
                                // A non-200 errcode shows the server message and switches to the
                                // no-network state. That state offers reload, which calls getDatas
                                // again.
                                com.mellania.utils.ToastUtils.show(msg);
                                loadNonet();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved profile edit and a switched account both change what getMe returns, so either
        // one reloads. A RESULT_OK from settings is taken as a sign-out request.
        if (TO_PERSONAL_INFO == requestCode && resultCode == Activity.RESULT_OK) {
            getDatas();
        } else if (UPDATE_ACCOUNT == requestCode && resultCode == Activity.RESULT_OK) {
            getDatas();
        } else if (EXIT == requestCode && resultCode == Activity.RESULT_OK) {
            exit();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 个人信息
            case R.id.rl_person_info_my:
                // There are three targets. Customer units edit through PersonInfoActivity. User
                // level "10" opens the company detail by unit_id with no result expected. Everyone
                // else edits through PersonInfo and reloads on return.
                if (Util.isCurrentUnitIsCustomer(context)) {
                    Intent intent = new Intent(context, PersonInfoActivity.class);
                    startActivityForResult(intent, TO_PERSONAL_INFO);
                } else {
                    String userlevel = SpUtils.getInstance(context).getString("userlevel", null);
                    if ("10".equals(userlevel)) {
                        Intent intent = new Intent(activity, CompanyUserDetail.class);
                        intent.putExtra("display", "1");
                        intent.putExtra("unit_id", unit_id);
                        intent.putExtra("clickable", "1");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PersonInfo.class);
                        startActivityForResult(intent, TO_PERSONAL_INFO);
                    }
                }
                break;
            case R.id.rl_my_wallet:
                startActivity(new Intent(context, MyRedPaperListActivity.class));
                break;
            case R.id.rl_appointment:
                startActivity(new Intent(context, InitiatingAppointmentActivity.class));
                break;
            case R.id.btn_loginout:
                Util.showDialog(getActivity(), "是否退出登录?", "取消", "确定", null, new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        exit();
                    }
                });
                break;
            case R.id.tv_qrcode:
                showPopupWindow();
                break;
            case R.id.rl_instruction_manual:
                // For customer units the click ends here with a notice.
                if (Util.isCurrentUnitIsCustomer(context)) {
                    com.mellania.utils.ToastUtils.show("敬请期待");
                    return;
                }
                String packageName = context.getPackageName();
                String name = "使用说明书";
                // The manual's file name depends on the package name. Any other package keeps the
                // generic name.
                if ("com.mellania".equals(packageName) || "com.mellania.ceshi".equals(packageName)) {
                    name = "地厚云图使用说明书";
                } else if ("com.mellania.txy".equals(packageName)) {
                    name = "使用说明书";
                } else if ("com.dhytepc.ceshi".equals(packageName) || "com.dhytepc".equals(packageName)) {
                    name = "地厚云图EPC使用说明书";
                }
                // A copy already stored under FILE_PARENT_PATH with this name opens directly.
                // Otherwise DownDocument is asked to fetch it under the same name.
                File file = new File(UtilVar.FILE_PARENT_PATH + "/" + name + ".pdf");
                if (file.exists()) {
                    Intent intent = new Intent(context, BasePDFShowActivity.class);
                    intent.putExtra("url_path", UtilVar.FILE_PARENT_PATH + "/" + name + ".pdf");
                    intent.putExtra("pdf_name", Util.splitFileName(UtilVar.FILE_PARENT_PATH + "/" + name + ".pdf"));
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, DownDocument.class);
                    intent.putExtra("url", Util.getInstructionManual(context));
                    intent.putExtra("type", "pdf");
                    intent.putExtra("name", name);
                    startActivity(intent);
                }
                break;
            case R.id.rl_autograph_mypager:
                // Only a non-unit user with a Chongqing or Beijing project goes to the area list.
                // Everyone else goes straight to signing.
                if (Util.haveChongQingProject(context) || Util.haveBeiJingProject(context)) {
                    if (Util.isCurrentUserIsUnit(context)) {
                        Util.intentToSign(context);
                    } else {
                        startActivity(new Intent(getActivity(), SignAreaListActivity.class));
                    }
                } else {
                    Util.intentToSign(context);
                }
                break;
            case R.id.tv_score:
                startActivity(new Intent(context, ScoreMainActivity.class));
                break;
            case R.id.rl_switch_account:
                Intent intent = new Intent(activity, SwitchAccountActivity.class);
                startActivityForResult(intent, UPDATE_ACCOUNT);
                break;
            case R.id.iv_setting:
                startActivityForResult(new Intent(activity, SetUpActivity.class), EXIT);
                break;
            case R.id.rl_evaluation:
                Intent evaluation = new Intent(context, HistoricalEvaluation.class);
                // History always shows the signed-in user, read from preferences rather than from
                // the loaded profile.
                evaluation.putExtra("otheruserid", SpUtils.getInstance(context).getString("user_id", null));
                startActivity(evaluation);
                break;
            case R.id.rl_signature_mypager:
                startActivity(new Intent(context, SignatureManagerListActivity.class));
                break;
            case R.id.rl_jwba:
                startActivity(new Intent(activity, RecordItemDetailActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Sign-out runs in this order: web cookies and storage, the saved session keys and caches,
     * stopping push, and then telling the server to drop the push binding. Local state is cleared
     * before the server call, so it is gone whether that call succeeds or not.
     */
    private void exit() {
        // 清除cookie
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            // From Lollipop on, flush() writes the cookie removal to storage. Older versions sync
            // through CookieSyncManager instead.
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }

        WebStorage.getInstance().deleteAllData();
        // 清除sp
        SpUtils.getInstance(activity).save("autologin", "NO");
        SpUtils.getInstance(activity).remove("token");
        SpUtils.getInstance(activity).save("islogin", "NO");
        SpUtils.getInstance(activity).remove("loginid");
        SpUtils.getInstance(activity).remove("loginpwd");
        DataCleanManager.cleanExternalCache(activity);
        DataCleanManager.cleanInternalCache(activity);
        // 关闭jpush
        JPushInterface.stopPush(activity.getApplicationContext());
        // 解除服务器和jpush的绑定关系
        updatePush(true);

    }

    /**
     * 退出登录
     */
    private void updatePush(boolean jpush) {
        // 指定进等框样式
        dialog = Util.createProgressDialog(getActivity(), "正在退出");
        // Outside touches do not close the progress dialog; the request callbacks dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> parms = new HashMap<>();
        int app_type = 0;
        try {
            // JPUSH_TYPE is read from the manifest meta-data. If that key or the whole meta-data
            // bundle is missing, the exception is swallowed and app_type stays 0.
            app_type = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("JPUSH_TYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        UtilLog.e("tag", "哈哈" + app_type);
        parms.put("app_type", app_type + "");
        String jiguang_id = JPushInterface.getRegistrationID(context);
        // On the sign-out path (true), the "[clear]" marker is sent in place of the registration
        // ID. With false, this device's JPush ID is sent instead.
        if (jpush) {
            parms.put("registration_id", "[clear]");
        } else {
            parms.put("registration_id", jiguang_id);
        }
        Util.printMap(parms);
        Gson gson = new Gson();
        try {
            // The body is the map as JSON, for example
            // {"app_type":"1","registration_id":"[clear]"}. Every value is a string because
            // app_type was concatenated with "".
            StringEntity entity = new StringEntity(gson.toJson(parms), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.updateUserJPushId, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure only the dialog closes and a toast shows. The local
                // sign-out in exit() has already happened, but logout() is not reached.
                dialog.dismiss();
                ToastUtils.shortgmsg(context, getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    UtilLog.e("tag", responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Any errcode that parses leads to logout(). A non-200 errcode only adds the
                    // server message.
                    if (Integer.parseInt(errcode) == 200) {
                        logout();
                    } else {
                        logout();
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 关闭环信
     */
    void logout() {
        // This clears the EZ Open SDK access token and then logs out of the chat SDK. Both
        // callbacks post to the UI thread before touching the dialog or the activities.
        EZOpenSDK.getInstance().setAccessToken(null);//取消萤石的联系
        DHYTHXSDKHelper.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // show login screen
                        dialog.dismiss();
                        ((MainActivity) getActivity()).finish();
                        // MainActivity is finished before Login starts, so Back does not lead to
                        // the signed-out main screen.
                        startActivity(new Intent(getActivity(), Login.class));
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void showPopupWindow() {
        // A new window is built only when none is showing, so repeated taps do not stack popups.
        if (pw == null || !pw.isShowing()) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.qr_popupwindow, null);
            Bitmap bitmap = null;
            String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
            // The QR encodes a link built from userid and the saved project group id, which is ""
            // when none is saved.
            String url = Util.createUserQRLink(userid, project_group_id);
            try {
                // If encoding throws, bitmap stays null and the popup shows an empty image.
                bitmap = Util.createCode(context, url, R.drawable.dhytlogo, BarcodeFormat.QR_CODE);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
            imageview.setImageBitmap(bitmap);
            pw = new PopupWindow(activity);
            // The fixed 400 by 400 pixel size is replaced by the wrap-content layout mode set
            // below.
            pw.setWidth(400);
            pw.setHeight(400);
            pw.setContentView(view);//设置内容
            pw.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background is what lets outside touches and Back dismiss this focusable
            // popup on older platform versions.
            pw.setBackgroundDrawable(new BitmapDrawable());
            pw.setFocusable(true);
            pw.setOutsideTouchable(true);
            pw.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            // This dims the host window to 0.2 while the popup shows. The dismiss listener
            // restores alpha 1, so every way of closing undims it.
            backgroundAlpha(0.2f);
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });
        }
    }

    /**
     * 修改Activity所在窗口的屏幕透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // This changes the alpha of the whole activity window, not just this fragment: 0 is
        // transparent and 1 is opaque.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);

    }


    /**
     * 初始化显示数据
     */
    public void initShow() {
        // Every row is made visible first, because this runs each time the page becomes visible
        // and an earlier role may have hidden rows. The role checks below then hide what does not
        // apply.
        rl_evaluate.setVisibility(View.VISIBLE);
        tv_score.setVisibility(View.VISIBLE);
        rl_evaluation.setVisibility(View.VISIBLE);
        rl_my_wallet.setVisibility(View.VISIBLE);
        rl_signature_mypager.setVisibility(View.VISIBLE);
        rl_autograph_mypager.setVisibility(View.VISIBLE);
        // 单位公司 隐藏
        if (Util.isCurrentUserIsUnit(context)) {
            rl_autograph_mypager.setVisibility(View.GONE);
            rl_switch_account.setVisibility(View.GONE);
            rl_signature_mypager.setVisibility(View.GONE);
        }

        if (Util.isCurrentUnitIsCustomer(context)) {
            rl_evaluate.setVisibility(View.GONE);
            tv_score.setVisibility(View.GONE);
            rl_evaluation.setVisibility(View.GONE);
            rl_my_wallet.setVisibility(View.GONE);
            rl_autograph_mypager.setVisibility(View.GONE);
            rl_signature_mypager.setVisibility(View.GONE);
            rl_jwba.setVisibility(View.GONE);
        } else {
            // The signature and jwba rows are finally decided only inside this request's success
            // callback. On timeout or error, the signature row keeps the state set above and
            // rl_jwba keeps whatever it had before.
            addXUtilThread(PersonPagerModel.getAccessZjwsOfUser(context, new OnRequestListener<PersonPutOnRecordBean>() {

                @Override
                public void onTimeOut(String msg) {
                }

                @Override
                public void onSuccess(PersonPutOnRecordBean t) {
                    // The label is the same in both branches. Only visibility depends on having a
                    // Chongqing or Beijing project.
                    if (Util.haveChongQingProject(context) || Util.haveBeiJingProject(context)) {
                        tv_sign.setText("签名、执业章管理");
                        rl_signature_mypager.setVisibility(View.VISIBLE);
                    } else {
                        tv_sign.setText("签名、执业章管理");
                        rl_signature_mypager.setVisibility(View.GONE);
                    }
                    // rl_jwba is shown only to unit accounts that have a Chongqing project.
                    if (Util.haveChongQingProject(context)) {
                        // 人员进驻备案
                        if (Util.isCurrentUserIsUnit(context)) {
                            rl_jwba.setVisibility(View.VISIBLE);
                        } else {
                            rl_jwba.setVisibility(View.GONE);
                        }
                    } else {
                        rl_jwba.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(String msg) {
                }
            }));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This re-evaluates row visibility every time the page is shown, since the account or its
        // role may have changed while it was hidden.
        if (isVisibleToUser) {
            UtilLog.e("tag", "MyPager--setUserVisibleHint");
            initShow();
        }
    }
}
