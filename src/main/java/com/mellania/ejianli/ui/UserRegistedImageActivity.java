/*
 * Collects up to ten certificate and ID images and submits them, with profile fields passed in by
 * the launching screen, as a multipart POST to one of four endpoints. onCreate runs bindViews,
 * fetchIntent, bindListener and initData in that order, then loads stored images in the
 * sub-account modes and fetches the agreement links. The addAccount extra picks the mode: "1" adds
 * a sub-account, "2" re-applies for one, and anything else fills in the user's own profile, where
 * status "2" means edit rather than register. Tapping an image stores its slot number in
 * chooseImage before the photo picker opens, and onActivityResult reads that shared field to
 * decide which path field and view get the result. The submit button checks the agreement toggle,
 * then builds the request from whichever path fields are set.
 */
package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.GetMeInfo;
import com.mellania.ejianli.bean.PrivacyProtocolBean;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MD5Utils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.util.DesUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.PhotoPickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册图片上传界面
 *
 */
public class UserRegistedImageActivity extends BaseActivity {

    /**
     * Request code for the photo picker. onActivityResult only handles results that carry this
     * code together with RESULT_OK.
     */
    private static final int PICK_PHOTO = 1;
    /**
     * Mode selector read from the intent: "1" adds a sub-account, "2" re-applies for an existing
     * one, and null or any other value means the user's own registration or edit. onClick,
     * bindListener, initPage and the submit dispatch all branch on it.
     */
    private String addAccount;
    private LinearLayout ll_all;
    private Button btn_submit;
    /**
     * Path of the last image returned by the picker. It is copied into the slot field chosen by
     * chooseImage.
     */
    private String picturePath;
    private Uri selectedImage;
    /**
     * Image slots and their chooseImage numbers: user_license 1 and 2, identity_card 3 and 4,
     * identity_document 5 and 6, title_certificate 7 and 8, diploma 9 and 10.
     */
    private ImageView iv_identity_card1, iv_identity_card2,
            iv_identity_document1, iv_identity_document2, iv_user_license1,
            iv_user_license2, iv_diploma1, iv_diploma2, iv_title_certificate1,
            iv_title_certificate2;
    // 当前选择的是哪一张图片
    private int chooseImage;
    // 各图片的本地路径或网络地址
    private String identity_card1, identity_card2, identity_document1, identity_document2,
            user_license1, user_license2, title_certificate1, title_certificate2, diploma1, diploma2;
    // 为了编辑用户资料
    private String status;
    private String companytype;
    /**
     * Comes from shared preferences in mode "1" and from the intent in mode "2". It is sent as a
     * query parameter to getMe and as a body field in addAccountIDAgain.
     */
    private String user_id;
    /**
     * Parsed getMe response. It is set only in getData's success callback, immediately before
     * initPage reads it.
     */
    private GetMeInfo info;

    /**
     * The call order matters. bindViews must come before fetchIntent because the edit branch of
     * fetchIntent draws into the image views. bindListener needs addAccount and addCustomerInfo
     * from fetchIntent. initData's defaults for unit_id and speciaty must run after the intent has
     * been read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_user_registed_image);

        // Registers this screen with ActivityCollector. onDestroy removes it again.
        ActivityCollector.addActivity(this);
        bindViews();
        fetchIntent();
        bindListener(); // 绑定监听
        initData();
        // Only the two sub-account modes load the images already on the server and hide the
        // identity hint.
        if ("1".equals(addAccount) || "2".equals(addAccount)) {
            // 获取已经认证的图片
            getData();
            tv_identity_hint.setVisibility(View.GONE);
        }

        // Fetched on every creation so the two agreement links have URLs. If this fails, tapping a
        // link shows a toast and retries.
        getPrivacyProtocol();

    }


    /**
     * The picker result carries only a path, so every image case sets chooseImage first. In modes
     * "1" and "2", slots 1, 2, 5, 6, 7 and 8 that already hold a value open showPop (view, replace
     * or clear) instead of the picker. For example, in mode "2" with user_license1 holding a URL
     * from getMe, this calls showPop(1, url).
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Identity card and diploma slots always go straight to the picker. Whether their taps
            // reach here depends on which listeners bindListener attached.
            case R.id.iv_identity_card1: // 身份证正面照
                chooseImage = 3;
                ShowImagePicker(chooseImage);
                break;
            case R.id.iv_identity_card2: // 身份证的反面
                chooseImage = 4;
                ShowImagePicker(chooseImage);
                break;
            case R.id.iv_identity_document1:
                chooseImage = 5;
                if ("1".equals(addAccount) || "2".equals(addAccount)) {
                    if (!TextUtils.isEmpty(identity_document1)) {
                        showPop(chooseImage, identity_document1);
                    } else {
                        ShowImagePicker(chooseImage);
                    }
                } else {
                    ShowImagePicker(chooseImage);
                }

                break;
            case R.id.iv_identity_document2:
                chooseImage = 6;
                if ("1".equals(addAccount) || "2".equals(addAccount)) {
                    if (!TextUtils.isEmpty(identity_document2)) {
                        showPop(chooseImage, identity_document2);
                    } else {
                        ShowImagePicker(chooseImage);
                    }
                } else {
                    ShowImagePicker(chooseImage);
                }
                break;
            case R.id.iv_user_license1: // 上传执业证书正面照
                chooseImage = 1; // 有个赋值操作, 用来判断是哪个iv进入的相册
                if ("1".equals(addAccount) || "2".equals(addAccount)) {
                    if (!TextUtils.isEmpty(user_license1)) {
                        showPop(chooseImage, user_license1);
                    } else {
                        ShowImagePicker(chooseImage);
                    }
                } else {
                    ShowImagePicker(chooseImage);
                }

                break;
            case R.id.iv_user_license2: // 上传执业证书的反面
                chooseImage = 2; // 有个赋值操作, 用来判断是哪个iv进入的相册
                if ("1".equals(addAccount) || "2".equals(addAccount)) {
                    if (!TextUtils.isEmpty(user_license2)) {
                        showPop(chooseImage, user_license2);
                    } else {
                        ShowImagePicker(chooseImage);
                    }
                } else {
                    ShowImagePicker(chooseImage);
                }

                break;
            case R.id.iv_diploma1:
                chooseImage = 9;
                ShowImagePicker(chooseImage);
                break;
            case R.id.iv_diploma2:
                chooseImage = 10;
                ShowImagePicker(chooseImage);
                break;
            case R.id.iv_title_certificate1: // 上传证书_正面
                chooseImage = 7;
                if ("1".equals(addAccount) || "2".equals(addAccount)) {
                    if (!TextUtils.isEmpty(title_certificate1)) {
                        showPop(chooseImage, title_certificate1);
                    } else {
                        ShowImagePicker(chooseImage);
                    }
                } else {
                    ShowImagePicker(chooseImage);
                }
                break;
            case R.id.iv_title_certificate2: // 上传证书_反面
                chooseImage = 8;
                if ("1".equals(addAccount) || "2".equals(addAccount)) {
                    if (!TextUtils.isEmpty(title_certificate2)) {
                        showPop(chooseImage, title_certificate2);
                    } else {
                        ShowImagePicker(chooseImage);
                    }
                } else {
                    ShowImagePicker(chooseImage);
                }
                break;
            // Flips the agreement flag and swaps the checkbox drawable. Submit is refused while
            // the flag is false.
            case R.id.iv_agree:
                isAgree = !isAgree;
                if (isAgree) {
                    iv_agree.setBackgroundResource(R.drawable.chedked_agree);

                } else {
                    iv_agree.setBackgroundResource(R.drawable.notchecked);
                }
                break;
            // Submit dispatch. The agreement must be accepted first. Mode "1" calls addAccountID
            // and mode "2" calls addAccountIDAgain. Otherwise status "2" edits through changedUser
            // and every other case registers through registered.
            case R.id.btn_submit: // 提交
                if (isAgree) {
                    if ("1".equals(addAccount)) {
                        addAccountID();
                    } else if ("2".equals(addAccount)) {
                        addAccountIDAgain();
                    } else { // 用户资料完善
                        if (status != null && status.equals("2")) {
                            changedUser(); // 走edit接口
                        } else {
                            registered();  // 走register接口
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请阅读并同意相关服务条款和隐私政策", Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }

    /**
     * Bottom sheet for a slot that already holds a value, where mime is that slot's current path
     * or URL. Clearing sets the field to "" rather than null. This matters downstream:
     * addAccountIDAgain reports empty slots in delImgs, addAccountID's TextUtils.isEmpty checks
     * skip them, and onClick stops offering the popup for them.
     */
    private void showPop(int chooseImage, String mime) {

        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_apply, null);
        TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
        TextView tv_three = (TextView) view.findViewById(R.id.tv_three);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the full-size viewer with the slot's stored path or URL as the "url"
                // extra.
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);

                startActivity(intent);
                pw_timepicker.dismiss();
            }

        });

        tv_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replace reopens the picker. onClick already set the chooseImage field to this
                // slot, so the result is routed back here.
                ShowImagePicker(chooseImage);
                pw_timepicker.dismiss();
            }

        });

        tv_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the six slots that onClick can open this popup for are handled. Slots 3, 4,
                // 9 and 10 never reach it.
                if (chooseImage == 1) {
                    user_license1 = "";
                    iv_user_license1.setImageResource(R.drawable.image_default);
                } else if (chooseImage == 2) {
                    user_license2 = "";
                    iv_user_license2.setImageResource(R.drawable.image_default);
                } else if (chooseImage == 5) {
                    identity_document1 = "";
                    iv_identity_document1.setImageResource(R.drawable.image_default);
                } else if (chooseImage == 6) {
                    identity_document2 = "";
                    iv_identity_document2.setImageResource(R.drawable.image_default);
                } else if (chooseImage == 7) {
                    title_certificate1 = "";
                    iv_title_certificate1.setImageResource(R.drawable.image_default);
                } else if (chooseImage == 8) {
                    title_certificate2 = "";
                    iv_title_certificate2.setImageResource(R.drawable.image_default);
                }

                pw_timepicker.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // Dims the window while the sheet is shown. The onDismiss listener below restores full
        // alpha, which is why every action ends in dismiss.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platform versions. Together with focusable and outsideTouchable, tapping outside closes
        // the sheet.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // Anchored to the root layout at the bottom, centred horizontally, with an x offset of
        // -20.
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(UserRegistedImageActivity.this, 1f);
            }
        });
    }

    /**
     * Fetches the user's stored record with the saved token and user_id. Only an errcode of 200
     * parses the full body into GetMeInfo and fills the views. A network failure does nothing, and
     * a JSONException is only printed.
     */
    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("user_id", user_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMe,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", "连接成功" + responseInfo.result.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errorCode = jsonObject.getString("errcode");

                            if (Integer.parseInt(errorCode) == 200) {
                                String json = responseInfo.result;
                                UtilLog.e("tag", json);
                                Gson gson = new Gson();
                                info = gson.fromJson(json, GetMeInfo.class);
                                initPage();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Identity card and diploma images are only displayed, never copied into the path fields, so
     * they are not re-uploaded. Empty URLs fall back to image_default, and the loading and failure
     * placeholders are both isloading.
     */
    private void initPage() {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
        // 拿到身份证正面和反面
        if (!TextUtils.isEmpty(info.getMsg().getUser().getIdentity_card1())) {
            bitmapUtils.display(iv_identity_card1, info.getMsg().getUser().getIdentity_card1());
        } else {
            iv_identity_card1.setImageResource(R.drawable.image_default);
        }
        if (!TextUtils.isEmpty(info.getMsg().getUser().getIdentity_card2())) {
            bitmapUtils.display(iv_identity_card2, info.getMsg().getUser().getIdentity_card2());
        } else {
            iv_identity_card2.setImageResource(R.drawable.image_default);
        }
        if (!TextUtils.isEmpty(info.getMsg().getUser().getDiploma1())) {
            bitmapUtils.display(iv_diploma1, info.getMsg().getUser().getDiploma1());
        } else {
            iv_diploma1.setImageResource(R.drawable.image_default);
        }
        if (!TextUtils.isEmpty(info.getMsg().getUser().getDiploma2())) {
            bitmapUtils.display(iv_diploma2, info.getMsg().getUser().getDiploma2());
        } else {
            iv_diploma2.setImageResource(R.drawable.image_default);
        }
        // Only in re-apply mode are the six editable URLs copied into the path fields. That makes
        // onClick offer the popup for them and lets addAccountIDAgain recognise the http prefix
        // and skip re-uploading. In mode "1" these fields stay null and the views keep the
        // layout's images.
        if ("2".equals(addAccount)) {

            user_license1 = info.getMsg().getUser().getUser_license1();
            user_license2 = info.getMsg().getUser().getUser_license2();
            identity_document1 = info.getMsg().getUser().getIdentity_document1();
            identity_document2 = info.getMsg().getUser().getIdentity_document2();
            title_certificate1 = info.getMsg().getUser().getTitle_certificate1();
            title_certificate2 = info.getMsg().getUser().getTitle_certificate2();

            if (!TextUtils.isEmpty(info.getMsg().getUser().getUser_license1())) {
                bitmapUtils.display(iv_user_license1, info.getMsg().getUser().getUser_license1());
            } else {
                iv_user_license1.setImageResource(R.drawable.image_default);
            }
            if (!TextUtils.isEmpty(info.getMsg().getUser().getUser_license2())) {
                bitmapUtils.display(iv_user_license2, info.getMsg().getUser().getUser_license2());
            } else {
                iv_user_license2.setImageResource(R.drawable.image_default);
            }
            if (!TextUtils.isEmpty(info.getMsg().getUser().getIdentity_document1())) {
                bitmapUtils.display(iv_identity_document1, info.getMsg().getUser().getIdentity_document1());
            } else {
                iv_identity_document1.setImageResource(R.drawable.image_default);
            }
            if (!TextUtils.isEmpty(info.getMsg().getUser().getIdentity_document2())) {
                bitmapUtils.display(iv_identity_document2, info.getMsg().getUser().getIdentity_document2());
            } else {
                iv_identity_document2.setImageResource(R.drawable.image_default);
            }
            if (!TextUtils.isEmpty(info.getMsg().getUser().getTitle_certificate1())) {
                bitmapUtils.display(iv_title_certificate1, info.getMsg().getUser().getTitle_certificate1());
            } else {
                iv_title_certificate1.setImageResource(R.drawable.image_default);
            }
            if (!TextUtils.isEmpty(info.getMsg().getUser().getTitle_certificate2())) {
                bitmapUtils.display(iv_title_certificate2, info.getMsg().getUser().getTitle_certificate2());
            } else {
                iv_title_certificate2.setImageResource(R.drawable.image_default);
            }
        }

    }


    /**
     * Edit path for status "2", sent as a POST to applyUserAgain with the saved token. fetchIntent
     * only displays the cached user's images and never fills the path fields, so only images
     * picked in this session are uploaded. A slot left untouched is simply omitted.
     */
    private void changedUser() {
        String path = ConstantUtils.applyUserAgain;
        String token = SpUtils.getInstance(getApplicationContext()).getString("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        UtilLog.e("tag", user_type_id + "--"
                + user_type_name + "--" + leader + "--" + kind);
        if (!StringUtil.isNullOrEmpty(unit_department_id)) {
            params.addBodyParameter("unit_department_id", unit_department_id);
        }

        // 没有 user_type_id 时传 "0"，并附带 user_type_name、leader、kind
        if (StringUtil.isNullOrEmpty(user_type_id)) {
            params.addBodyParameter("user_type_id", "0");
            params.addBodyParameter("user_type_name", user_type_name);
            params.addBodyParameter("leader", leader);
            params.addBodyParameter("kind", kind);
        } else {
            params.addBodyParameter("user_type_id", user_type_id);
            // With a real type id, leader and kind are optional and are sent only when non-empty.
            if (!StringUtil.isNullOrEmpty(leader)) {
                params.addBodyParameter("leader", leader);
            }
            if (!StringUtil.isNullOrEmpty(kind)) {
                params.addBodyParameter("kind", kind);
            }
        }

        // speciaty is not read from the intent in edit mode, so initData's default makes it "0"
        // here.
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("identity_code", identity_code);
        params.addBodyParameter("name", name);
        params.addBodyParameter("speciaty", speciaty);
        // initData defaults unit_id to "0" whenever the intent lacks it, so this check always
        // passes.
        if (unit_id != null) {
            params.addBodyParameter("unit_id", unit_id);
        }

        // A null path means the slot was never picked in this session. A slot cleared in the popup
        // holds "", which this null check still lets through.
        if (identity_card1 != null) {
            params.addBodyParameter("identity_card1", new File(identity_card1));
        }
        if (identity_card2 != null) {
            params.addBodyParameter("identity_card2", new File(identity_card2));
        }

        if (identity_document1 != null) {
            params.addBodyParameter("identity_document1", new File(
                    identity_document1));
        }
        if (identity_document2 != null) {
            params.addBodyParameter("identity_document2", new File(
                    identity_document2));
        }

        if (user_license1 != null) {
            params.addBodyParameter("user_license1", new File(user_license1));
        }
        if (user_license2 != null) {
            params.addBodyParameter("user_license2", new File(user_license2));
        }

        if (diploma1 != null) {
            params.addBodyParameter("diploma1", new File(diploma1));
        }
        if (diploma2 != null) {
            params.addBodyParameter("diploma2", new File(diploma2));
        }

        if (title_certificate1 != null) {
            params.addBodyParameter("title_certificate1", new File(
                    title_certificate1));
        }
        if (title_certificate2 != null) {
            params.addBodyParameter("title_certificate2", new File(
                    title_certificate2));
        }

        HttpUtils httpUtils = new HttpUtils();
        // The dialog is shown from onStart, when the request actually begins, and dismissed in
        // both callbacks.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        HttpHandler send = httpUtils.send(HttpRequest.HttpMethod.POST, path, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog.show();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "提交失败,请检查网络");
                        Log.i("changeData", error.toString());

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);

                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            // On success Login is opened, but this activity stays on the back
                            // stack. Any other errcode shows the server's msg.
                            if (errcode.equals("200")) {
                                ToastUtils.shortgmsg(context, "提交成功");
                                Intent intent = new Intent(UserRegistedImageActivity.this, Login.class);
                                startActivity(intent);
                                Log.e("TAG", responseInfo.result.toString());
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Passes the request handle to the inherited addXUtilThread, as every request in this
        // screen does.
        addXUtilThread(send);
    }

    /**
     * 从上一个activity传过来的数据有: user_type_id, phone, zone, phone_code, speciaty, name,
     * identity_code, sex
     */
    private void registered() {
        // Registration of a new user. It sends no Authorization header. Phone, zone, phone_code
        // and password come from the previous screen through fetchIntent's non-edit branch.
        String path = ConstantUtils.registerUser;

        RequestParams params = new RequestParams();
        // 部门id
        if (!StringUtil.isNullOrEmpty(unit_department_id)) {
            params.addBodyParameter("unit_department_id", unit_department_id);
        }
        // 电话 手机号
        params.addBodyParameter("phone", phone);
        // 区域编码
        params.addBodyParameter("zone", zone);
        // 验证码 手机验证码
        params.addBodyParameter("phone_code", phone_code);
        // 曾做工种
        params.addBodyParameter("speciaty", speciaty);
        // 真实姓名
        params.addBodyParameter("name", name);
        // 身份证
        params.addBodyParameter("identity_code", identity_code);

        // 没有 user_type_id 时传 "0"，并附带 user_type_name、leader、kind
        if (StringUtil.isNullOrEmpty(user_type_id)) {
            params.addBodyParameter("user_type_id", "0");
            params.addBodyParameter("user_type_name", user_type_name);
            params.addBodyParameter("leader", leader);
            params.addBodyParameter("kind", kind);
        } else {
            params.addBodyParameter("user_type_id", user_type_id);
            if (!StringUtil.isNullOrEmpty(leader)) {
                params.addBodyParameter("leader", leader);
            }
            if (!StringUtil.isNullOrEmpty(kind)) {
                params.addBodyParameter("kind", kind);
            }
        }
        // How the password is encoded depends on the application package name. Two specific
        // package names use DesUtils.encryptDES and every other build uses MD5Utils.encode. If
        // encoding throws, the exception is printed and the request is still sent, without a
        // password field.
        try {
            if ("com.yygc.test".equals(context.getPackageName()) || "com.yygc.formal".equals(context.getPackageName())) {
                //   des加密
                params.addBodyParameter("password", DesUtils.encryptDES(password, "CHANGEME"));
            } else {
                // 密码
                params.addBodyParameter("password", MD5Utils.encode(password));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // 性别
        params.addBodyParameter("sex", sex);
        // Always true in practice, because initData replaces a missing unit_id with "0".
        if (unit_id != null) {
            // 公司id
            params.addBodyParameter("unit_id", unit_id);
        }

        if (identity_card1 != null) {
            // 上传身份证正面
            params.addBodyParameter("identity_card1", new File(identity_card1));
        }

        if (identity_card2 != null) {
            // 上传身份证反面
            params.addBodyParameter("identity_card2", new File(identity_card2));
        }

        if (identity_document1 != null) {
            params.addBodyParameter("identity_document1", new File(
                    identity_document1));
        }

        if (identity_document2 != null) {
            params.addBodyParameter("identity_document2", new File(
                    identity_document2));
        }

        if (user_license1 != null) {
            // 执照1
            params.addBodyParameter("user_license1", new File(user_license1));
        }

        if (user_license2 != null) {
            // 执照2
            params.addBodyParameter("user_license2", new File(user_license2));
        }

        if (title_certificate1 != null) {
            // 上传证书_正面
            params.addBodyParameter("title_certificate1", new File(
                    title_certificate1));
        }

        if (title_certificate2 != null) {
            // 上传证书_反面
            params.addBodyParameter("title_certificate2", new File(
                    title_certificate2));
        }

        if (diploma1 != null) {
            params.addBodyParameter("diploma1", new File(
                    diploma1));
        }

        if (diploma2 != null) {
            params.addBodyParameter("diploma2", new File(
                    diploma2));
        }


        HttpUtils httpUtils = new HttpUtils();

        // Unlike changedUser, the dialog is shown here before send rather than in onStart.
        final Dialog dialog = Util.createProgressDialog(this, "正在注册");
        dialog.show();
        HttpHandler send = httpUtils.send(HttpRequest.HttpMethod.POST, path, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        // The library's failure message is shown as the toast text.
                        ToastUtils.shortgmsg(context, msg.toString());
                        Log.e("TAG", msg.toString() + "-----" + error.toString());

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("TAG", responseInfo.result.toString());
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);

                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            // Only the string "200" counts as success. Success opens Login and any
                            // other code shows the server's msg for a long toast.
                            if (errcode.equals("200")) {
                                ToastUtils.longmsg(context, "注册成功");
                                Intent intent = new Intent(
                                        UserRegistedImageActivity.this, Login.class);
                                startActivity(intent);
                            } else {
                                ToastUtils.longmsg(context, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        addXUtilThread(send);
    }


    /**
     * Adds a sub-account under the logged-in user, authorised by the saved token. name,
     * identity_code and sex are sent only when addCustomerInfo is true. That is also the only
     * sub-account case where bindListener makes the identity card and diploma slots tappable.
     */
    private void addAccountID() {

        String path = ConstantUtils.addSubUser;

        RequestParams params = new RequestParams();

        params.addHeader("Authorization", SpUtils.getInstance(UserRegistedImageActivity.this).getString("token", ""));

        // speciaty is "0" when the intent lacked it, because of initData.
        params.addBodyParameter("speciaty", speciaty);

        if (addCustomerInfo) {
            params.addBodyParameter("name", name);
            params.addBodyParameter("identity_code", identity_code);

            // 性别
            params.addBodyParameter("sex", sex);
        }

        // 部门id
        if (!StringUtil.isNullOrEmpty(unit_department_id)) {
            params.addBodyParameter("unit_department_id", unit_department_id);
        }

        // 没有 user_type_id 时传 "0"，并附带 user_type_name、leader、kind
        if (StringUtil.isNullOrEmpty(user_type_id)) {
            params.addBodyParameter("user_type_id", "0");
            params.addBodyParameter("user_type_name", user_type_name);
            params.addBodyParameter("leader", leader);
            params.addBodyParameter("kind", kind);
        } else {
            params.addBodyParameter("user_type_id", user_type_id);
            if (!StringUtil.isNullOrEmpty(leader)) {
                params.addBodyParameter("leader", leader);
            }
            if (!StringUtil.isNullOrEmpty(kind)) {
                params.addBodyParameter("kind", kind);
            }
        }

        if (unit_id != null) {
            // 公司id
            params.addBodyParameter("unit_id", unit_id);
        }

        // 一张图片都没有选择时，把身份证正面控件截图保存后作为图片上传
        if (identity_card1 == null && identity_card2 == null && identity_document1 == null && identity_document2 == null
                && user_license1 == null && user_license2 == null && title_certificate1 == null && title_certificate2 == null
                && diploma1 == null && diploma2 == null
        ) {
            // When every slot is null, iv_identity_card1 is rendered into a bitmap at its current
            // size, written to identity_card1.png, and the returned path becomes identity_card1
            // and is uploaded below. The path stays in the field, so a second submit skips this
            // step. Slots cleared in the popup hold "" rather than null, so clearing everything
            // does not trigger this.
            identity_card1 = savebitmap("identity_card1", createBitmap(iv_identity_card1));
        }
        // TextUtils.isEmpty skips both never-picked (null) and cleared ("") slots.
        if (!TextUtils.isEmpty(identity_card1)) {

            //上传身份证正面
            params.addBodyParameter("identity_card1", new File(identity_card1));
        }

        if (!TextUtils.isEmpty(identity_card2)) {

            //上传身份证反面
            params.addBodyParameter("identity_card2", new File(identity_card2));
        }

        if (!TextUtils.isEmpty(identity_document1)) {

            params.addBodyParameter("identity_document1", new File(identity_document1));
        }

        if (!TextUtils.isEmpty(identity_document2)) {

            params.addBodyParameter("identity_document2", new File(identity_document2));
        }

        if (!TextUtils.isEmpty(user_license1)) {

            // 执照1
            params.addBodyParameter("user_license1", new File(user_license1));
        }

        if (!TextUtils.isEmpty(user_license2)) {

            // 执照2
            params.addBodyParameter("user_license2", new File(user_license2));
        }

        if (!TextUtils.isEmpty(title_certificate1)) {

            // 上传证书_正面
            params.addBodyParameter("title_certificate1", new File(title_certificate1));
        }

        if (!TextUtils.isEmpty(title_certificate2)) {

            //上传证书_反面
            params.addBodyParameter("title_certificate2", new File(title_certificate2));
        }

        if (!TextUtils.isEmpty(diploma1)) {

            params.addBodyParameter("diploma1", new File(diploma1));
        }

        if (!TextUtils.isEmpty(diploma2)) {

            params.addBodyParameter("diploma2", new File(diploma2));
        }

        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(this, "正在注册");
        dialog.show();
        // Same success and failure handling as registered, except that success leads to
        // SwitchAccountActivity.
        HttpHandler send = httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, s.toString());
                Log.e("TAG", s.toString() + "-----" + e.toString());
            }

            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                Log.e("TAG", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    // On success the account switcher opens with addAccount "1". This activity is
                    // not finished.
                    if (errcode.equals("200")) {
                        Intent intent = new Intent(UserRegistedImageActivity.this, SwitchAccountActivity.class);
                        intent.putExtra("addAccount", "1");
                        startActivity(intent);
                    } else {
                        ToastUtils.longmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        addXUtilThread(send);
    }

    /**
     * Re-applies for sub-account user_id, considering only the six editable slots. Identity cards
     * and diplomas are never sent. Each slot is in one of three states: empty means its name is
     * added to delImgs, an http prefix means the server copy is kept and nothing is uploaded, and
     * anything else is a local path that is uploaded as a file.
     */
    private void addAccountIDAgain() {
        UtilLog.e("tag", "addAccountIDAgain");

        String path = ConstantUtils.applySubUserAgain;
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", SpUtils.getInstance(UserRegistedImageActivity.this).getString("token", ""));

        // The user_id comes from the intent in mode "2" and is the sub-account being re-applied
        // for.
        params.addBodyParameter("user_id", user_id); // 用户id

        // 被清空的图片
        List<String> delImgs = new ArrayList<String>();

        // A slot the server never had is null after initPage, so it is also reported in delImgs
        // unless a new image was picked.
        if (!TextUtils.isEmpty(identity_document1)) {
            if (!identity_document1.startsWith("http")) {
                params.addBodyParameter("identity_document1", new File(identity_document1));
            }
        } else {
            delImgs.add("identity_document1");
        }

        if (!TextUtils.isEmpty(identity_document2)) {
            if (!identity_document2.startsWith("http")) {
                params.addBodyParameter("identity_document2", new File(identity_document2));
            }
        } else {
            delImgs.add("identity_document2");
        }

        if (!TextUtils.isEmpty(user_license1)) {
            if (!user_license1.startsWith("http")) {
                params.addBodyParameter("user_license1", new File(user_license1));
            }
        } else {
            delImgs.add("user_license1");
        }

        if (!TextUtils.isEmpty(user_license2)) {
            if (!user_license2.startsWith("http")) {
                params.addBodyParameter("user_license2", new File(user_license2));
            }
        } else {
            delImgs.add("user_license2");
        }

        if (!TextUtils.isEmpty(title_certificate1)) {
            if (!title_certificate1.startsWith("http")) {
                params.addBodyParameter("title_certificate1", new File(title_certificate1));
            }
        } else {
            delImgs.add("title_certificate1");
        }

        if (!TextUtils.isEmpty(title_certificate2)) {
            if (!title_certificate2.startsWith("http")) {
                params.addBodyParameter("title_certificate2", new File(title_certificate2));
            }
        } else {
            delImgs.add("title_certificate2");
        }

        // Joins the cleared slot names with commas. For example, if only user_license2 was cleared
        // and the other five still hold URLs, no files are sent and delImgs is "user_license2".
        // With nothing cleared, the join yields "" and the field is still sent.
        String[] str = new String[delImgs.size()];
        delImgs.toArray(str);
        params.addBodyParameter("delImgs", TextUtils.join(",", str));

        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(this, "正在注册");
        dialog.show();
        HttpHandler send = httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, s.toString());
                Log.e("TAG", s.toString() + "-----" + e.toString());
            }

            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                Log.e("TAG", responseInfo.result.toString());
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    // On success the account switcher opens with addAccount "2". Otherwise the
                    // server's msg is shown.
                    if (errcode.equals("200")) {
                        Intent intent = new Intent(context, SwitchAccountActivity.class);
                        intent.putExtra("addAccount", "2");
                        startActivity(intent);
                    } else {
                        ToastUtils.longmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        addXUtilThread(send);
    }

    /**
     * The picker is launched with max_num 1, so the first entry in picker_result is the chosen
     * image. Cancelled results and other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == PICK_PHOTO) {
            ArrayList<String> photos = intent.getStringArrayListExtra("picker_result");

            picturePath = photos.get(0);
            Log.i("path", picturePath);

            // Routes the path to the slot recorded by onClick or showPop. Glide shows
            // image_default if the file cannot be loaded.
            switch (chooseImage) {
                case 1: // 上传执照的正面
                    user_license1 = picturePath;
                    Glide.with(UserRegistedImageActivity.this).load(picturePath).error(R.drawable.image_default).into(iv_user_license1);
                    break;
                case 2: // 上传执照的反面
                    user_license2 = picturePath;
                    Glide.with(UserRegistedImageActivity.this).load(picturePath).error(R.drawable.image_default).into(iv_user_license2);
                    break;
                case 3: // 上传身份证的正面
                    identity_card1 = picturePath;
                    Glide.with(UserRegistedImageActivity.this).load(picturePath).error(R.drawable.image_default).into(iv_identity_card1);
                    break;
                case 4: // 上传身份证的反面
                    identity_card2 = picturePath;
                    Glide.with(UserRegistedImageActivity.this).load(picturePath).error(R.drawable.image_default).into(iv_identity_card2);
                    break;
                case 5:
                    identity_document1 = picturePath;
                    Glide.with(UserRegistedImageActivity.this).load(picturePath).error(R.drawable.image_default).into(iv_identity_document1);
                    break;
                case 6:
                    identity_document2 = picturePath;
                    Glide.with(UserRegistedImageActivity.this).load(picturePath).error(R.drawable.image_default).into(iv_identity_document2);
                    break;
                case 7: // 上传证书_正面
                    title_certificate1 = picturePath;
                    Glide.with(UserRegistedImageActivity.this).load(picturePath).error(R.drawable.image_default).into(iv_title_certificate1);
                    break;
                case 8: // 上传证书_反面
                    title_certificate2 = picturePath;
                    Glide.with(UserRegistedImageActivity.this).load(picturePath).error(R.drawable.image_default).into(iv_title_certificate2);
                    break;
                case 9:
                    diploma1 = picturePath;
                    Glide.with(UserRegistedImageActivity.this).load(picturePath).error(R.drawable.image_default).into(iv_diploma1);
                    break;
                case 10:
                    diploma2 = picturePath;
                    Glide.with(UserRegistedImageActivity.this).load(picturePath).error(R.drawable.image_default).into(iv_diploma2);
                    break;
                // chooseImage starts at 0, so a result arriving before any slot was tapped stores
                // nothing.
                default:
                    break;
            }


        }
    }

    /**
     * Identity card and diploma taps are enabled in own-profile modes, and in mode "1" only when
     * addCustomerInfo is true. In mode "2" they stay display-only. The six editable slots, submit
     * and the agreement controls are always wired.
     */
    private void bindListener() {
        if (!"1".equals(addAccount) && !"2".equals(addAccount)) {
            iv_identity_card1.setOnClickListener(this);
            iv_identity_card2.setOnClickListener(this);
            iv_diploma1.setOnClickListener(this);
            iv_diploma2.setOnClickListener(this);
        }
        if ("1".equals(addAccount) && addCustomerInfo) {
            iv_identity_card1.setOnClickListener(this);
            iv_identity_card2.setOnClickListener(this);
            iv_diploma1.setOnClickListener(this);
            iv_diploma2.setOnClickListener(this);
        }
        iv_identity_document1.setOnClickListener(this);
        iv_identity_document2.setOnClickListener(this);
        iv_user_license1.setOnClickListener(this);
        iv_user_license2.setOnClickListener(this);
        iv_title_certificate1.setOnClickListener(this);
        iv_title_certificate2.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        iv_down_agree_content.setOnClickListener(this);
        iv_agree.setOnClickListener(this);
    }

    /**
     * Read from the intent only in mode "1" and false otherwise. It decides whether addAccountID
     * sends name, identity_code and sex.
     */
    private boolean addCustomerInfo;
    /**
     * When empty, the requests send "0" instead, together with user_type_name, leader and kind.
     */
    private String user_type_id;
    private String user_type_name;
    private String leader;
    private String kind;
    private String phone;
    private String zone;
    private String phone_code;
    private String name;
    private String identity_code;
    /**
     * Set only by fetchIntent's non-edit branch and used only by registered.
     */
    private String password;
    /**
     * Sent as a body field by every submit path except addAccountIDAgain. initData defaults it to
     * "0".
     */
    private String unit_id;
    private String speciaty;// 曾做工种
    private int type = 0;

    private String sex;
    private String unit_department_id;
    /**
     * Starts false, so submit is blocked until the checkbox is tapped.
     */
    private boolean isAgree = false;
    /**
     * Stays null until getPrivacyProtocol succeeds. Both agreement links check it before opening.
     */
    private PrivacyProtocolBean.ProtocolBean privacy_protocol;

    /**
     * Sets RESULT_OK with isChecked "1" on the launching intent as soon as the screen opens. The
     * caller therefore receives that result whether or not anything is submitted.
     */
    private void fetchIntent() {
        type = getIntent().getIntExtra("type", 0);
        Intent intent = getIntent();
        intent.putExtra("isChecked", "1");
        setResult(RESULT_OK, intent);
        addAccount = intent.getStringExtra("addAccount");
        // Mode "1" takes the logged-in user's id from shared preferences, and mode "2" takes the
        // id from the intent.
        if (addAccount != null && addAccount.equals("1")) {
            user_id = SpUtils.getInstance(context).getString("user_id", null);
            // 判断用户是不是添加客户了
            addCustomerInfo = getIntent().getBooleanExtra("addCustomerInfo", false);
        } else if (addAccount != null && addAccount.equals("2")) {
            user_id = intent.getStringExtra("user_id");
        }

        // Edit mode (status "2") reads only the profile fields that changedUser sends. phone,
        // zone, phone_code, password and speciaty are left unset, so speciaty later defaults to
        // "0".
        status = intent.getStringExtra("status");
        if (status != null && status.equals("2")) {
            name = intent.getStringExtra("name");
            identity_code = intent.getStringExtra("identity_code");
            sex = intent.getStringExtra("sex");
            user_type_id = intent.getStringExtra("user_type_id");
            unit_id = intent.getStringExtra("unit_id");
            user_type_name = intent.getStringExtra("user_type_name");
            leader = intent.getStringExtra("leader");
            kind = intent.getStringExtra("kind");


            // Shows the cached user's images without assigning them to the path fields, which
            // keeps changedUser from re-uploading them. Only null values are skipped; an empty
            // string is still passed to display.
            UserInfo.MsgEntity.UserEntity user = UserTools.getUser(context);
            BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_default);// 加载失败的图片
            if (user.getDiploma1() != null)
                bitmapUtils.display(iv_diploma1, user.getDiploma1());
            if (user.getDiploma2() != null)
                bitmapUtils.display(iv_diploma2, user.getDiploma2());
            if (user.getUser_license1() != null)
                bitmapUtils.display(iv_user_license1, user.getUser_license1());
            if (user.getUser_license2() != null)
                bitmapUtils.display(iv_user_license2, user.getUser_license2());
            if (user.getIdentity_card1() != null)
                bitmapUtils.display(iv_identity_card1, user.getIdentity_card1());
            if (user.getIdentity_card2() != null)
                bitmapUtils.display(iv_identity_card2, user.getIdentity_card2());
            if (user.getTitle_certificate1() != null)
                bitmapUtils.display(iv_title_certificate1, user.getTitle_certificate1());
            if (user.getTitle_certificate2() != null)
                bitmapUtils.display(iv_title_certificate2, user.getTitle_certificate2());

        } else {
            user_type_id = intent.getStringExtra("user_type_id");
            phone = intent.getStringExtra("phone");
            zone = intent.getStringExtra("zone");
            phone_code = intent.getStringExtra("phone_code");
            speciaty = intent.getStringExtra("speciaty");
            name = intent.getStringExtra("name");
            identity_code = intent.getStringExtra("identity_code");
            password = intent.getStringExtra("password");
            sex = intent.getStringExtra("sex");
            unit_id = intent.getStringExtra("unit_id");
            user_type_name = intent.getStringExtra("user_type_name");
            leader = intent.getStringExtra("leader");
            kind = intent.getStringExtra("kind");
        }

        // 部门id
        unit_department_id = intent.getStringExtra("unit_department_id");
        UtilLog.e("tag", "当前的部门id"  + unit_department_id);
        Log.i("unit_id", unit_id + "");
    }

    /**
     * Defaults unit_id and speciaty to "0" so the requests never carry null for them. It then
     * builds the agreement line as a plain prefix followed by two red clickable spans joined by
     * plain text.
     */
    private void initData() {
        setBaseTitle("个人信息填写");

        if (unit_id == null) {
            unit_id = "0";
        }
        if (speciaty == null) {
            speciaty = "0";
        }

        //设置用户协议 隐私策略
        tv_content.setText("我已阅读并同意相关");
        SpannableString IntercalateTypeText = new SpannableString("隐私政策");
        IntercalateTypeText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // If the protocol has not loaded yet, a toast is shown and the fetch is retried.
                // The user has to tap again after it arrives.
                if (privacy_protocol != null) {
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", privacy_protocol.privacy_policy_mime);
                    intent.putExtra("title", "隐私政策");
                    startActivity(intent);
                } else {
                    ToastUtils.shortgmsg(context, "网络请求失败，请重新获取！");
                    getPrivacyProtocol();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super sets the usual link underline and colour, and the colour is then
                // overridden to red.
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
            }
        }, 0, IntercalateTypeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.append(IntercalateTypeText);
        tv_content.append(new SpannableString("和"));
        SpannableString CreateDiaryTypeText = new SpannableString("用户协议");
        CreateDiaryTypeText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (privacy_protocol != null) {
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", privacy_protocol.user_agreement_mime);
                    intent.putExtra("title", "用户协议");
                    startActivity(intent);
                } else {
                    ToastUtils.shortgmsg(context, "网络请求失败，请重新获取！");
                    getPrivacyProtocol();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
            }
        }, 0, CreateDiaryTypeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.append(CreateDiaryTypeText);

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        // Returning true consumes long presses on the agreement text, so no further long-click
        // handling runs.
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });

    }

    private LinearLayout ll_user_license, ll_agreement;

    private TextView tv_identity_hint, tv_content;

    private ImageView iv_agree, iv_down_agree_content;

    /**
     * Must run before fetchIntent and bindListener touch the views. ll_all is the anchor that
     * showPop uses.
     */
    private void bindViews() {
        iv_identity_card1 = (ImageView) findViewById(R.id.iv_identity_card1);
        iv_identity_card2 = (ImageView) findViewById(R.id.iv_identity_card2);
        iv_identity_document1 = (ImageView) findViewById(R.id.iv_identity_document1);
        iv_identity_document2 = (ImageView) findViewById(R.id.iv_identity_document2);
        // Bound but not read elsewhere in this screen.
        ll_user_license = (LinearLayout) findViewById(R.id.ll_user_license); // 执照父控件
        iv_user_license1 = (ImageView) findViewById(R.id.iv_user_license1); // 执照
        iv_user_license2 = (ImageView) findViewById(R.id.iv_user_license2);
        iv_diploma1 = (ImageView) findViewById(R.id.iv_diploma1);
        iv_diploma2 = (ImageView) findViewById(R.id.iv_diploma2);
        iv_title_certificate1 = (ImageView) findViewById(R.id.iv_title_certificate1);
        iv_title_certificate2 = (ImageView) findViewById(R.id.iv_title_certificate2);

        ll_agreement = (LinearLayout) findViewById(R.id.ll_agreement);
        iv_agree = (ImageView) findViewById(R.id.iv_agree);
        iv_down_agree_content = (ImageView) findViewById(R.id.iv_down_agree_content);



        btn_submit = (Button) findViewById(R.id.btn_submit); // 提交

        tv_identity_hint = (TextView) findViewById(R.id.tv_identity_hint);

        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }


    /**
     * The slot number is not put into the intent. onActivityResult relies on the chooseImage field
     * set before this call. The picker offers the camera and returns at most one image.
     */
    private void ShowImagePicker(int chooseImage) {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("is_show_camera", true);
        // 选择模式
        intent.putExtra("select_mode", 0);
        // 最大可选择图片数量
        intent.putExtra("max_num", 1);
        startActivityForResult(intent, PICK_PHOTO);

    }

    // 隐私协议获取
    private void getPrivacyProtocol() {
        // Sent as an unauthenticated GET. The response's msg field is itself JSON and is parsed
        // into PrivacyProtocolBean. privacy_protocol is replaced only when the parsed value is
        // non-null, so a value loaded earlier survives. Failures are only logged.
        String path = ConstantUtils.openPrivacyProtocolInfo;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        HttpHandler send = httpUtils.send(HttpRequest.HttpMethod.GET, path, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", "" + msg.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                PrivacyProtocolBean result = JsonUtils.ToGson(msg, PrivacyProtocolBean.class);
                                if (result.privacy_protocol != null) {
                                    privacy_protocol = result.privacy_protocol;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        addXUtilThread(send);

    }

    /**
     * Paired with the addActivity call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    //截图参数
    private Bitmap createBitmap(View v) {
        // Uses the view's current laid-out size, so the view must already have been measured. Zero
        // width or height makes Bitmap.createBitmap throw. The capture includes whatever image the
        // view currently shows.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    //保存bitmap
    private String savebitmap(String name, Bitmap bitmap) {
        // Writes name + ".png" under /sdcard. An existing file is truncated by FileOutputStream
        // because createNewFile only returns false in that case. The quality value is ignored for
        // PNG.
        File f = new File("/sdcard/" + name + ".png");
        try {
            f.createNewFile();
            FileOutputStream fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even if writing failed, because the IOException is only printed.
        // The caller then uploads whatever the file contains.
        return f.getPath();
    }

    private void newRegistered() {

    }



}
