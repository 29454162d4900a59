package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.LacoutForceAdminBean;
import com.mellania.ejianli.bean.TeamAndGroupUserResult;
import com.mellania.ejianli.listener.CallBackString;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.TeamAndGroupModel;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.dailymanager.contract.ContractSelectShigongUnitListActivity;
import com.mellania.ejianli.ui.dailymanager.contract.ShigongfangContractLaowuUserSelectActivity;
import com.mellania.ejianli.ui.dailymanager.contract.ShigongfangContractListActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.IdentityRecordActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.LabourManageActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.WorkSalaryActivity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.AqjsjdLWMainActivity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.AqjsjdMainActivity;
import com.mellania.ejianli.ui.jlhl.jypx.sjjy.BeThirdEducationActivity;
import com.mellania.ejianli.ui.jlhl.jypx.sjjy.ThirdEducationActivity;
import com.mellania.ejianli.ui.teamandgroup.ConfirmResultSearchActivity;
import com.mellania.ejianli.ui.teamandgroup.TeamAndGroupBanzuUserListActivity;
import com.mellania.ejianli.ui.teamandgroup.TeamAndGroupJiafangGroupListActivity;
import com.mellania.ejianli.ui.teamandgroup.TeamAndGroupManageActivity;
import com.mellania.ejianli.ui.teamandgroup.TeamandgroupJiafangSelectShigongUnitListActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 劳务实名制列表
 */
public class LaowuShimingzhiListActivity extends BaseActivity  {
    private View view_top;
    private ImageView iv_back;
    private ImageView iv_more;
    private ImageView iv_sanjijiaoyu;
    private ImageView iv_jishujiaodi;
    private ImageView iv_banzuguanli;
    private ImageView iv_nongmingbinggongzi;
    private ImageView iv_qiandinghetong;
    private Handler handler = new Handler();
    private ScrollView sv;
    private String userId;
    private String project_group_id;
    private String token;
    private String tengxun_group_id;
    private static final int TO_ZHAOXIANGJI = 1;
    private int level;
    private boolean isManage;
    private ImageView iv_record;
    private String xiangce;
    private ImageView age_waring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_laowu_shimingzhi_list, R.id.ll_top,R.id.sv);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        browseRecordAdd("79");

        iniAgeWaring();
    }

    /**
     * 初始化年龄预警
     */
    private void iniAgeWaring() {
        addXUtilThread(Util.getAgeWaring(activity, new CallBackString() {
            @Override
            public void backSting(String result) {
                // "1" shows the icon with the orange image. "2" shows it with the image the layout
                // already has. "3" leaves the current visibility unchanged. Any other result hides
                // it.
                switch (result) {
                    case "1":
                        age_waring.setVisibility(View.VISIBLE);
                        age_waring.setImageResource(R.drawable.icon_age_waring_orange);
                        break;
                    case "2":
                        age_waring.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        break;
                    default:
                        age_waring.setVisibility(View.GONE);
                        break;
                }
            }
        }));
    }

    private void fetchIntent() {
        userId = SpUtils.getInstance(context).getString("user_id", "");
        project_group_id = SpUtils.getInstance(context).getString(
                "project_group_id", "");
        token = SpUtils.getInstance(context).getString("token", "");
        // The rest of the screen compares level against 1, 2, 5 and 10.
        level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
        tengxun_group_id = SpUtils.getInstance(this).getString("tengxun_group_id","");
    }

    private void bindViews() {
        sv = (ScrollView) findViewById(R.id.sv);
        iv_sanjijiaoyu = (ImageView) findViewById(R.id.iv_sanjijiaoyu);
        iv_jishujiaodi = (ImageView) findViewById(R.id.iv_jishujiaodi);
        iv_banzuguanli = (ImageView) findViewById(R.id.iv_banzuguanli);
        iv_nongmingbinggongzi = (ImageView) findViewById(R.id.iv_nongmingbinggongzi);
        iv_qiandinghetong = (ImageView) findViewById(R.id.iv_qiandinghetong);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        view_top = findViewById(R.id.view_top);

        iv_record = (ImageView) findViewById(R.id.iv_record);
        age_waring = (ImageView) findViewById(R.id.age_waring);


        // The top spacer is shown only from Lollipop on, matching the transparent status bar set
        // in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void initDatas() {
        if (Util.isCurrentUnitIsShigongfang(context)) {
            iv_sanjijiaoyu.setVisibility(View.VISIBLE);
            iv_jishujiaodi.setVisibility(View.VISIBLE);
            // Level 5 never gets the more button. Level 10 gets the menu icon without a network
            // call. Any other level asks the server whether the user is a labour admin, and
            // isManage is set from that answer.
            if (level == 5) {
                iv_more.setVisibility(View.GONE);
            } else if (level == 10) {
                iv_more.setVisibility(View.VISIBLE);
                iv_more.setImageResource(R.drawable.more_white);
            } else {
                getData();
            }
        } else {
            iv_sanjijiaoyu.setVisibility(View.GONE);
            iv_jishujiaodi.setVisibility(View.GONE);
            iv_more.setVisibility(View.VISIBLE);
        }

        if (isExsitNonmingong()) {
            iv_nongmingbinggongzi.setVisibility(View.VISIBLE);
        } else {
            iv_nongmingbinggongzi.setVisibility(View.GONE);
        }

        if (isExsitBanzu()){
            iv_banzuguanli.setVisibility(View.VISIBLE);
        }else {
            iv_banzuguanli.setVisibility(View.GONE);
        }

        if (isExsitQianhetong()) {
            iv_qiandinghetong.setVisibility(View.VISIBLE);
        } else {
            iv_qiandinghetong.setVisibility(View.GONE);
        }

        Util.resizeImageHeight(context,iv_banzuguanli,R.drawable.laowushimingzhi_banzuguanli);
        Util.resizeImageHeight(context,iv_jishujiaodi,R.drawable.laowushimingzhi_jishujiaodi);

        if (Util.isEpc(this)) {
            iv_nongmingbinggongzi.setImageResource(R.drawable.epc_salary_icon);
            Util.resizeImageHeight(context,iv_nongmingbinggongzi,R.drawable.epc_salary_icon);
        }else {
            iv_nongmingbinggongzi.setImageResource(R.drawable.laowushimingzhi_nongmingonggongzi);
            Util.resizeImageHeight(context,iv_nongmingbinggongzi,R.drawable.laowushimingzhi_nongmingonggongzi);
        }
        Util.resizeImageHeight(context,iv_sanjijiaoyu,R.drawable.laowushimingzhi_sanjijiaoyu);
        Util.resizeImageHeight(context,iv_qiandinghetong,R.drawable.laowushimingzhi_qiandinghetong);
        // Queued on the handler rather than called directly, so the scroll to the top is meant to
        // run after the image heights set above have taken effect. onDestroy clears this queue.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Construction units see wages at levels 1, 2, 5 and 10. The other five unit types see it only
     * at levels 1, 2 and 10.
     */
    private boolean isExsitNonmingong() {
        boolean isExsit = false;
        if (Util.isCurrentUnitIsShigongfang(context)) {
            if (level == 1 || level == 2 || level == 5||level == 10){
                isExsit = true;
            }
        }

        if ((level == 1 || level == 2 || level == 10) &&
                (Util.isCurrentUnitIsJiafang(context)
                        || Util.isCurrentUnitIsJianli(context)
                        || Util.isCurrentUnitIsZhiJianZhan(context)
                        || Util.isCurrentUnitIsJianShe(context)
                        || Util.isCurrentUnitIsShenJi(context))) {
            isExsit = true;
        }
        return isExsit;
    }

    /**
     * Team management depends only on unit type, not on level.
     */
    private boolean isExsitBanzu() {
        boolean isExsit = false;
        if (Util.isCurrentUnitIsShigongfang(context)||
                Util.isCurrentUnitIsJiafang(context)||
                Util.isCurrentUnitIsShenJi(context)||
                Util.isCurrentUnitIsJianli(context)||
                Util.isCurrentUnitIsZhiJianZhan(context)||
                Util.isCurrentUnitIsJianShe(context)){
            isExsit = true;
        }
        return isExsit;
    }

    /**
     * Construction units need level 1, 2, 5 or 10. The other five unit types see contracts at any
     * level.
     */
    private boolean isExsitQianhetong() {
        boolean isExsit = false;
        if (Util.isCurrentUnitIsShigongfang(context)) {
            if (1 == level || 2 == level || 5 == level || 10 == level){
                isExsit = true;
            }
        }

        if (Util.isCurrentUnitIsJiafang(context)
                ||Util.isCurrentUnitIsShenJi(context)
                ||Util.isCurrentUnitIsJianli(context)
                ||Util.isCurrentUnitIsZhiJianZhan(context)
                ||Util.isCurrentUnitIsJianShe(context)){
            isExsit = true;
        }
        return isExsit;
    }

    private void bindListeners() {
        iv_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Level 10 always gets the menu. Other levels get it only after getData has set
                // isManage. Until then, or if that request fails, and always on non-construction
                // units, where getData is never called, the tap opens the camera instead.
                if (level == 10) {//这里写是否是管理员
                    showMorePW();
                } else if (isManage) {
                    showMorePW();
                } else {
                    //判断照相页面权限
                    if (PermissionUtils.applyCameraPermission(LaowuShimingzhiListActivity.this, PermissionUtils.CAMERA_EXTERNAL)){
                        // 判断是否存在sd卡
                        String status = Environment.getExternalStorageState();
                        // The camera is launched only when external storage is mounted. If the
                        // permission request is not yet granted, this tap launches
                        // nothing.
                        if (status.equals(Environment.MEDIA_MOUNTED)) {
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, TO_ZHAOXIANGJI);
                        } else {
                            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }
        });


        iv_nongmingbinggongzi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到农民工工资
                Intent intent1 = new Intent(context, WorkSalaryActivity.class);
                startActivity(intent1);
            }
        });
        iv_banzuguanli.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Level 5 on the construction side must first be found in the team user list by
                // requestUserList. Every other level opens team management directly.
                if (Util.isCurrentUnitIsShigongfang(context)) {//参建单位是施工方的情况
                    if (level != 5) {
                        Intent intent = new Intent(context,
                                TeamAndGroupManageActivity.class);
                        startActivity(intent);
                    } else {
                        requestUserList();
                    }
                } else{//参建单位是非施工方的的情况

                    // A construction unit chosen earlier is remembered, so later taps skip the
                    // unit picker and go straight to its groups.
                    String unitId = Util.getBanzuSelectShigongUnitId(context);
                    String unitName = Util.getBanzuSelectShigongUnitName(context);

                    if (!StringUtil.isNullOrEmpty(unitId)){
                        Intent intent = new Intent(context,
                                TeamAndGroupJiafangGroupListActivity.class);
                        intent.putExtra("unit_id", unitId + "");
                        intent.putExtra("unit_name", unitName);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context,
                                TeamandgroupJiafangSelectShigongUnitListActivity.class);
                        startActivity(intent);
                    }

                }
            }
        });

        iv_jishujiaodi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level 5 users get the labour-side version of the safety briefing screen.
                if (level == 5) {
                    startActivity(new Intent(context, AqjsjdLWMainActivity.class));
                } else {
                    startActivity(new Intent(context, AqjsjdMainActivity.class));
                }
            }
        });
        iv_sanjijiaoyu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (level == 5) {
                    Intent intent = new Intent(context, BeThirdEducationActivity.class);
                    // Read again from preferences here; this local shadows the field of the same
                    // name.
                    String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
                    intent.putExtra("project_group_id", project_group_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ThirdEducationActivity.class);
                    startActivity(intent);
                }

            }
        });
        iv_qiandinghetong.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Util.isCurrentUnitIsShigongfang(context)) {//参见单位是施工方
                    // Levels 1, 2 and 10 pick labour users. Every other level, including 5, sees
                    // the contract list for its own user id.
                    if (1 == level || 2 == level || 10 == level) {
                        Intent intent = new Intent(context, ShigongfangContractLaowuUserSelectActivity.class);
                        startActivity(intent);
                    } else { //签订合同的标段 列表
                        Intent intent1 = new Intent(context,
                                ShigongfangContractListActivity.class);
                        intent1.putExtra("user_id", userId);
                        startActivity(intent1);
                    }
                } else{//参建单位是非施工方
                    // Same remembered-unit rule as team management, with its own stored selection.
                    String unitId = Util.getContractSelectShigongUnitId(context);
                    String unitName = Util.getContractSelectShigongUnitName(context);

                    if (!StringUtil.isNullOrEmpty(unitId)){
                        Intent intent1 = new Intent(context,
                                ShigongfangContractLaowuUserSelectActivity.class);
                        intent1.putExtra("unit_id", unitId + "");
                        intent1.putExtra("unit_name", unitName);
                        startActivity(intent1);
                    }else{
                        Intent intent1 = new Intent(context,
                                ContractSelectShigongUnitListActivity.class);
                        startActivity(intent1);
                    }


                }

            }
        });

        // Handled by this activity's onClick override, which calls super first so the base
        // handling still runs.
        iv_record.setOnClickListener(this);//劳务识别记录点击事件

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_record://劳务识别记录
                startActivity(new Intent(this, IdentityRecordActivity.class));
                break;
        }
    }

    // 显示更多菜单
    private void showMorePW() {
        // A new popup is built on every tap, so listeners always dismiss the instance they belong
        // to.
        final PopupWindow pw_order = new PopupWindow(context);

        View popupView = View.inflate(context, R.layout.pw_two_item, null);
        TextView tv_identity = (TextView) popupView.findViewById(R.id.tv_identity);
        TextView tv_permission = (TextView) popupView.findViewById(R.id.tv_permission);

        tv_identity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed before any launch so the menu is not left over the camera or the next
                // screen.
                pw_order.dismiss();
                //判断照相页面权限
                if (PermissionUtils.applyCameraPermission(LaowuShimingzhiListActivity.this, PermissionUtils.CAMERA_EXTERNAL)){
                    // 判断是否存在sd卡
                    String status = Environment.getExternalStorageState();
                    if (status.equals(Environment.MEDIA_MOUNTED)) {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // Same request code as the direct camera path, so both routes end in
                        // onActivityResult.
                        startActivityForResult(intent, TO_ZHAOXIANGJI);
                    } else {
                        Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
                                Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        tv_permission.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_order.dismiss();
                Intent intent = new Intent(context,
                        LabourManageActivity.class);
                startActivity(intent);
            }
        });

        pw_order.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_order.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_order.setContentView(popupView);
        // 设置空的背景
        pw_order.setBackgroundDrawable(new BitmapDrawable());
        pw_order.setFocusable(true);
        pw_order.setOutsideTouchable(true);
        pw_order.setAnimationStyle(R.style.AnimationPreview);
        // Below API 24 the menu drops down under iv_more. From 24 on it is placed at a fixed
        // offset of 16, 190 from the top-right of the window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            pw_order.showAsDropDown(iv_more, 0, 0);
        } else {
            pw_order.showAtLocation(iv_more, Gravity.RIGHT | Gravity.TOP, 16, 190);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed capture from either camera path continues. A cancelled capture does
        // nothing.
        if (requestCode == TO_ZHAOXIANGJI && resultCode == Activity.RESULT_OK) {
            // The photo path is whatever AlbumUtils extracts from the result intent, and it is
            // passed on unchanged.
            xiangce = AlbumUtils.getPhoto(data, context);

            // 跳转到确认照片页面
            Intent intent = new Intent(context, ConfirmResultSearchActivity.class);
            intent.putExtra("path", xiangce);// path为图片的路径
            startActivity(intent);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending scroll-to-top so it cannot touch the ScrollView after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 请求劳务实名制班组责任人
     */
    private void requestUserList() {
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        addXUtilThread(TeamAndGroupModel.getTeamUserList(context, project_group_id, "", new OnRequestListener<TeamAndGroupUserResult>() {
            @Override
            public void onSuccess(TeamAndGroupUserResult result) {
                dialog.dismiss();
                boolean isPower = false;
                // A null result or an empty user list is treated the same as not being in the
                // list. Matching is by equality of the stored user_id string.
                if (result != null && Util.isListNotNull(result.users)) {
                    for (TeamAndGroupUserResult.User user : result.users) {
                        if (userId.equals(user.user_id)) {
                            isPower = true;
                            break;
                        }
                    }
                    if (isPower) {
                        Intent intent = new Intent(context, TeamAndGroupBanzuUserListActivity.class);
                        // Passes the unit_id from preferences, not a value from the response.
                        intent.putExtra("unit_id", SpUtils.getInstance(context).getString("unit_id", ""));
                        startActivity(intent);
                    } else {
                        ToastUtils.shortgmsg(context, "无权限进入");
                    }
                } else {
                    ToastUtils.shortgmsg(context, "无权限进入");
                }
            }

            @Override
            public void onError(String result) {
                // Errors and timeouts only close the dialog; no message is shown and no screen
                // opens.
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String result) {
                dialog.dismiss();
            }
        }));
    }


    // 请求网络，查询当前用户是否为劳务管理员
    public void getData() {

        String url = ConstantUtils.getLacoutForceAdmin;
        HttpUtils httpUtils = new HttpUtils();
        // Cache expiry of 1000 ms, so a repeat visit a second later asks the server again instead
        // of reusing the cached admin answer.
        httpUtils.configDefaultHttpCacheExpiry(1000 * 1); // 设置默认的过期时间
        httpUtils.configDefaultHttpCacheExpiry(1000 * 1); // 设置默认的过期时间

        RequestParams params = new RequestParams();
        // The stored token goes as the raw Authorization header value.
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            // errcode is compared as a string. On "200", msg holds the JSON body
                            // for the bean; otherwise it holds the error text shown in the toast.
                            // A missing key throws JSONException, which is only logged, so iv_more
                            // keeps the state initDatas gave it.
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {

                                LacoutForceAdminBean labourBean = JsonUtils
                                        .ToGson(msg,
                                                LacoutForceAdminBean.class);
                                // Both branches show the more button. Only a non-empty
                                // labour_force_admin_id marks the user as admin and switches to
                                // the white menu icon.
                                if (labourBean == null || labourBean.admin == null || StringUtil.isNullOrEmpty(labourBean.admin.labour_force_admin_id)) {
                                    iv_more.setVisibility(View.VISIBLE);
                                } else {
                                    iv_more.setVisibility(View.VISIBLE);
                                    iv_more.setImageResource(R.drawable.more_white);
                                    isManage = true;
                                }
                            } else {
                                ToastUtils.shortgmsg(context, "请求失败" + msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On network failure isManage stays false, so the more button keeps
                        // opening the camera.
                        UtilLog.e("tag", msg.toString());
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }
                }));
    }

}
