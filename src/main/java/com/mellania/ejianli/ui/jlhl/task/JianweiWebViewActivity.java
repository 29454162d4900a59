/*
 * Shows a supervision document as a web page in a WebView and runs its signing, photo and seal
 * steps. onCreate reads the intent extras, sets up the WebView, then waits for a location fix.
 * With a document id it calls upSignState, which reads the sign state and leads through
 * getSignList to getTime. Without an id it goes to getTime directly, and getTime then calls
 * initPage to build the signed page URL. Page JavaScript calls back through TimeObject and
 * SavedObject, which post to handler. The icons set signType and open showSelectDialog, whose
 * choice (selectSign, element_type) onActivityResult uploads through
 * JianweiModel.requestUploadSign before it calls upSignState again.
 */
package com.mellania.ejianli.ui.jlhl.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.historydata.TaskDetail;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.JianweiModel;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.jlhl.BJSignSuggestionActivity;
import com.mellania.ejianli.ui.signaturechongqing.GetSignatureActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.UserSealsBean;
import com.mellania.ejianli.utils.BeiJingSign;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.util.LubanConpressCallback;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办公-监理单据-展示页
 */
public class JianweiWebViewActivity extends BaseActivity {

    /**
     * Message codes for handler: toggle the date dialog, refresh after the page saved a new
     * document, and start the sign selection after the page saved before a signature.
     */
    private static final int MESSAGE_TIME = 0;
    private static final int MESSAGE_SAVED = 1;
    private static final int MESSAGE_QIANMING = 2;

    /**
     * Id of the page field that last asked for a date through TimeObject; the save button sends it
     * back to Receive_parameter so the page knows which field gets the chosen time.
     */
    String currentTimeId = "";
    private TextView tv_submit_add_custom;

    /*
     * 0 添加单据 1 修改单据(待签字、待盖章) 2 归档单据(全部签字盖章完成)
     */
    private WebView wv;
    private String bj_template_id;
    private String title;
    private ProgressBar pb;
    /**
     * Starts as the intent extra and is replaced with the URL returned by checkbjMimeInfoNet in
     * upSignState; initPage builds the page address from it and onRight2Click opens it.
     */
    private String url;

    /**
     * 是否是添加
     */
    private boolean isAdd = false;
    private ImageView iv_sign;
    private Dialog selectDialog;
    private String template_name;
    private String bj_mime_id;
    /**
     * Latest pending-sign list from getSignList; it stays null until the first successful
     * response, and both judgeSignVisibity and showSelectDialog read it.
     */
    private SignResult signResult;
    /**
     * Rebuilt on every showSelectDialog call in the same order as the menu texts, so the clicked
     * position indexes straight into it.
     */
    private List<SignResult.Sign> unSignList;
    /**
     * Server timestamp fetched by getTime; initPage sends it as ts and also mixes it into the
     * SHA-1 signature.
     */
    private long serverTime;
    private ImageView iv_photo;
    /**
     * The JavaScript interface methods run off the main thread, so they only post codes here and
     * this handler does the view and dialog work. It is built without a Looper argument, so it
     * binds to the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each MESSAGE_TIME flips the dialog: it shows when hidden and dismisses when already
            // showing.
            if (msg.what == MESSAGE_TIME) {
                if (selectTimeDialog.isShowing()) {
                    selectTimeDialog.dismiss();
                } else {
                    selectTimeDialog.show();
                }
            } else if (msg.what == MESSAGE_SAVED) {
                upSignState(bj_mime_id);
                isModify = true;
            } else if (msg.what == MESSAGE_QIANMING) {
                // Sign (1) and photo (3) continue only when isOther2Sign returns false; when it
                // returns true the flow ends here without opening the list.
                if(signType == 1 || signType == 3){
                    // sealType only feeds the isOther2Sign check: 6666 for signType 1, 5555 for
                    // signType 3.
                    int sealType;
                    if(signType == 1){sealType = 6666;}
                    else {
                        sealType = 5555;
                    }
                    if(ChongQingSign.INSTANCE.isOther2Sign(activity,sealType)){
                        return;
                    }
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            showSelectDialog(signType);
                        }
                    },6666);
                }else if(signType == 2){
                    if(ChongQingSign.INSTANCE.isOther2Signature(activity,8888)){
                        return;
                    }
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                        }
                    }, 8888);
                }

            }
        }
    };
    private ImageView iv_gaizhang;
    /**
     * 查看CA证据
     */
    private ImageView iv_ca;
    private String ca_mime = "";
    private ImageView iv_task;
    private ImageView iv_fujian;
    /**
     * Together with module_code "T" and a non-empty module_fk_id, this decides in initDatas
     * whether the task-detail icon is shown.
     */
    private boolean isShowFujian = false;

    /**
     * 附件状态控制。
     * 规则为：在未修改的时候，1待签字 2待盖章这两种状态，是无法添加附件的。
     * 只有完成了必须修改动作才可以添加。
     */
    private boolean isModify = false;
    /**
     * Seal id taken from the first record that GetSignatureActivity returns, then sent with the
     * seal upload instead of an image file.
     */
    private String seal_id = "";
    /**
     * Sent as project_task_id when adding, as module_fk_id on every page load, and as riskId to
     * TaskDetail.
     */
    public String module_fk_id;
    public String module_code;

    private TimePickerView tpv;
    private AlertDialog selectTimeDialog;
    private String selectTime;
    /**
     * Entry chosen in the selection dialog; every upload in onActivityResult and getSignature
     * sends its bj_template_head_data_id. Only the dialog click sets it.
     */
    private SignResult.Sign selectSign;
    /**
     * String form of the state returned by upSignState. While it is "0" the icons first ask the
     * page to submit; the first successful upload changes it locally to "1".
     */
    private String head_data_sign_status = "0";
    /**
     * 0 添加
     * 1 修改
     * 2 归档
     */
    private int state_keep = 0;
    private SelectUnitAdapter selectUnitAdapter;
    private ListView lv_select_unit;
    private ImageView iv_cancel;
    private PopupWindow pw_add_people;
    /**
     * Element type of the chosen entry, kept here because the activity results that upload it come
     * back later.
     */
    private String element_type;
    /**
     * Page HTML passed in by SavedObject during the sign flow, sent unchanged with each upload.
     */
    private String html_template;
    private String unit_type;
    private String custom_id;
    public String project_id;
    private int isProjectMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: fetchIntent fills the extras that initDatas uses, and bindViews must
        // run before bindListeners and initDatas touch the views.
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        isShowSpecharsString = true;
        setViewTitleAndLoad(R.layout.activity_jianwei_webview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        // The page loads only after a location fix, because initPage puts getLocLat and getLocLon
        // into the URL.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lng) {
                // The first two branches do the same thing: any known document id starts with a
                // state check; only a brand-new document goes straight to getTime.
                if (isAdd && !StringUtil.isNullOrEmpty(bj_mime_id)) {//如果是添加状态，并且已存在部份数据
                    upSignState(bj_mime_id);
                } else if (!StringUtil.isNullOrEmpty(bj_mime_id)) {//不是添加状态，但是已经获取到id
                    upSignState(bj_mime_id);
                } else {//还没有单据id
                    iv_sign.setVisibility(View.GONE);
                    iv_photo.setVisibility(View.GONE);
                    iv_gaizhang.setVisibility(View.GONE);
                    //先隐藏所有动态图标
                    getTime();
                }
            }
        });
    }

    /**
     * Gets the sign state of a document. A state of 0 or 1 means still editable: state_keep
     * becomes 1, the icons show, and getSignList(false) loads the pending list and then the page.
     * A state of 2 means archived: the icons hide and getTime reloads the page read-only. Any
     * other state changes neither the icons nor the page. Every branch then recomputes the
     * attachment icon.
     */
    private void upSignState(String bj_mime_id) {
        BeiJingSign.INSTANCE.checkbjMimeInfoNet(activity, bj_mime_id, new BeiJingSign.CheckSignBack() {
            @Override
            public void backState(int state, String url, String ca_mime_id) {
                JianweiWebViewActivity.this.ca_mime = ca_mime_id;
                JianweiWebViewActivity.this.url = url;
                head_data_sign_status = state + "";
                if (state == 0 || state == 1) {
                    state_keep = 1;
                    iv_sign.setVisibility(View.VISIBLE);
                    iv_photo.setVisibility(View.VISIBLE);
                    iv_gaizhang.setVisibility(View.VISIBLE);
                    //对应待签字 0
                    getSignList(false);
                } else if (state == 2) {
                    state_keep = 2;
                    iv_sign.setVisibility(View.GONE);
                    iv_photo.setVisibility(View.GONE);
                    iv_gaizhang.setVisibility(View.GONE);
                    //先隐藏所有动态图标
                    getTime();
                    //对应归档 2
                }
                shouFujian();
            }
        });
    }

    private void bindViews() {
        pb = findViewById(R.id.pb_base_webview);
        wv = findViewById(R.id.wv_base_webview);
        iv_sign = findViewById(R.id.iv_sign);
        iv_photo = findViewById(R.id.iv_photo);
        iv_task = (ImageView) findViewById(R.id.iv_task);
        iv_gaizhang = findViewById(R.id.iv_gaizhang);
        iv_ca = findViewById(R.id.iv_ca);
        iv_fujian = findViewById(R.id.iv_fujian);
    }

    /**
     * 接受跳转传递来的数值
     */
    private void fetchIntent() {
        // Each missing extra keeps the field's current value: isAdd, isShowFujian and isModify
        // stay false, isProjectMore becomes 0, and the strings become null.
        Intent intent = getIntent();
        isProjectMore = intent.getIntExtra("isProjectMore",0);
        bj_template_id = intent.getStringExtra("bj_template_id");
        template_name = intent.getStringExtra("template_name");
        bj_mime_id = intent.getStringExtra("bj_mime_id");
        custom_id = intent.getStringExtra("custom_id");
        isAdd = intent.getBooleanExtra("isAdd", isAdd);
        url = intent.getStringExtra("url");
        project_id = intent.getStringExtra("project_id");
        module_code = intent.getStringExtra("module_code");
        module_fk_id = intent.getStringExtra("module_fk_id");
        isShowFujian = intent.getBooleanExtra("isShowFujian", isShowFujian);
        isModify = intent.getBooleanExtra("isModify", isModify);
        unit_type = SpUtils.getInstance(context).get("unit_type", "");
    }


    /***
     * 加载WEBVIEW以及传值
     *
     */
    private void initDatas() {
        // Sets up the WebView and registers the JavaScript bridges, which must happen before
        // initPage calls loadUrl.
        setBaseTitle(template_name);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        // 开启DOM storage API 功能
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setUseWideViewPort(true);
        // No cache, so every reload after an upload shows the server's current sign state.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Runs before any state is known, with state_keep still 0; upSignState runs it again once
        // the real state arrives.
        shouFujian();
        // The page calls showDatePicker.postMessage(fieldId) to open the native date dialog.
        wv.addJavascriptInterface(new TimeObject(), "showDatePicker");
        // SavedObject is registered only in add mode. Without it the page's save callback never
        // reaches the activity, so MESSAGE_SAVED and MESSAGE_QIANMING are posted only for added
        // documents.
        if (isAdd) {//添加状态才回调继续执行
            //回调
            wv.addJavascriptInterface(new SavedObject(), "addedSuccessfullyComplete");
        }
        // Builds the date dialog once; MESSAGE_TIME later only shows or hides it.
        initSelectTimeDialog();
        // Example: isShowFujian true, module_code "T" and module_fk_id "42" show the task icon;
        // any other combination hides it.
        if (isShowFujian && "T".equals(module_code) && !StringUtil.isNullOrEmpty(module_fk_id)) {
            iv_task.setVisibility(View.VISIBLE);
        } else {
            iv_task.setVisibility(View.GONE);
        }

    }

    /**
     * In add mode attachments appear only after a modification (isModify) or after archiving
     * (state_keep 2); documents opened from elsewhere always show the icon.
     */
    private void shouFujian() {
        //0 添加 1 修改 2 归档
        if (isAdd) {
            if (isModify || state_keep == 2) {//已修改或已归档时显示
                iv_fujian.setVisibility(View.VISIBLE);
            } else {
                iv_fujian.setVisibility(View.GONE);
            }
        } else {
            iv_fujian.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bridge object the page sees as showDatePicker.
     */
    public class TimeObject {

        @JavascriptInterface
        public void postMessage(String json) {
            UtilLog.e("tag", "当前的id" + json);
            currentTimeId = json;
            // An uptime of 0 lies in the past, so the message is delivered as soon as the main
            // thread is free.
            handler.sendEmptyMessageAtTime(MESSAGE_TIME, 0);
        }
    }

    /**
     * Bridge the page calls after it saves; one entry point handles both the first save and the
     * save made before a signature.
     */
    public class SavedObject {

        @JavascriptInterface
        public void postMessage(String json, String template_html) {
            // With a known id and signing set by an icon tap, this save belongs to a sign flow:
            // the HTML is kept, the one-shot flag is cleared and MESSAGE_QIANMING opens the
            // selection. Any other call treats json as the document id, so a new document gets its
            // bj_mime_id here.
            if (!StringUtil.isNullOrEmpty(bj_mime_id) && signing) {//不是第一次添加并且签字中才进行弹出选择
                html_template = template_html;
                signing = false;
                handler.sendEmptyMessageAtTime(MESSAGE_QIANMING, 1);
            } else {
                bj_mime_id = json;
                //存储bj_mime_id，以便可以添加附件
                isSaved = true;
                handler.sendEmptyMessageAtTime(MESSAGE_SAVED, 1);
            }
        }
    }

    /**
     * Set when the page returns a document id; onBackPressed then reports RESULT_OK, and
     * onReloadClick fetches only the sign list.
     */
    private boolean isSaved = false;
    /**
     * One-shot flag set by the icons just before they call submit_methos; SavedObject clears it on
     * the save that follows.
     */
    private boolean signing = false;
    /**
     * Kind of action in progress: 1 signature, 2 seal, 3 photo, matching the filters and messages
     * in showSelectDialog.
     */
    private int signType = 1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a late bridge call cannot touch the dialog or views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows and dismisses the dialog once before its window content is replaced; the later show
     * calls from MESSAGE_TIME display the custom bottom-aligned, full-width layout set below.
     */
    private void initSelectTimeDialog() {
        selectTimeDialog = new AlertDialog.Builder(context).create();
        selectTimeDialog.setCanceledOnTouchOutside(false);
        selectTimeDialog.show();
        selectTimeDialog.dismiss();
        Window window = selectTimeDialog.getWindow();
        window.setContentView(R.layout.base_dialog_select_time_ymd);
        window.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = selectTimeDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        window.setAttributes(p);
        //初始化点击事件
        Button cancle = (Button) window.findViewById(R.id.btn_cancle);
        Button save = (Button) window.findViewById(R.id.btn_save);
        tpv = ((TimePickerView) window.findViewById(R.id.tpv));
        tpv.setPickerType(2);
        // Starts with the picker's initial value, so saving without scrolling still sends a valid
        // time.
        selectTime = tpv.getParseTime();
        tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String s) {
                selectTime = TimeTools.createTime(s);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
                // Passes the field id received by TimeObject and the chosen time to the page's
                // Receive_parameter function.
                String pro = "javascript:Receive_parameter('" + currentTimeId + "','" + selectTime + "')";
                UtilLog.e("tag", "js " + pro);
                wv.loadUrl(pro);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
            }
        });
    }

    /**
     * Retries after a failed load. An added document with an id refreshes only the sign list if it
     * was just saved, otherwise it reloads the list and then the page; everything else reloads
     * just the page through getTime.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        if (isAdd && !StringUtil.isNullOrEmpty(bj_mime_id)) {//添加出来的，因为签字不能添加附件。先添加，再做签字的操作
            if (isSaved) {// 已经添加成功出现bj_mime_id
                getSignList(true);
            } else {
                getSignList(false);
            }
        } else {//直接执行
            getTime();
        }

    }

    /**
     * Fetches the signs that the user's unit still has pending (onlyMyUnitType=1, signStatus=0).
     * On errcode 200 the msg text is parsed into signResult and the icons are updated; with
     * isOnlyGetSign false it also chains into getTime to reload the page.
     */
    private void getSignList(final boolean isOnlyGetSign) {//显示所有图标
        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("bj_mime_id", bj_mime_id + "");
        rp.addQueryStringParameter("onlyMyUnitType", "1");
        rp.addQueryStringParameter("signStatus", "0");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBjMimeSigns, rp, new RequestCallBack<String>(
        ) {
            @Override
            public void onStart() {
                super.onStart();


            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString
                        (R.string.net_error));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    UtilLog.e("tag", msg);
                    // errcode arrives as a string and is compared numerically, so "200" and a
                    // numeric 200 both count as success.
                    if (Integer.parseInt(errcode) == 200) {
                        signResult = JsonUtils.ToGson(msg, SignResult.class);
                        loadSuccess();
                        judgeSignVisibity();
                        if (!isOnlyGetSign) {
                            getTime();
                        }


                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Sorts the unsigned entries into signature, seal and photo buckets and shows each icon only
     * when its bucket is non-empty and isModify is true. Example: an unsigned signature plus an
     * already signed photo, with isModify true, shows only iv_sign. For photos, when isOtherSign
     * is true the icon also needs head_data_sign_status "0".
     */
    private void judgeSignVisibity() {
        List<SignResult.Sign> photoSign = new ArrayList<>();
        List<SignResult.Sign> signatureList = new ArrayList<>();
        List<SignResult.Sign> signList = new ArrayList<>();
        List<String> menu_descs = new ArrayList<>();
        if (signResult != null && Util.isListNotNull(signResult.head_data_signs)) {
            for (SignResult.Sign sign : signResult.head_data_signs) {
                if (BjComment.SIGNATURE.type.equals(sign.element_type)) {
                    if (sign.sing_status == 0) {
                        signatureList.add(sign);
                        menu_descs.add(sign.element_desc);
                    }
                } else if (BjComment.COMPANY_SEAL.type.equals(sign.element_type) || BjComment.PROJECT_SEAL.type.equals
                        (sign.element_type) || BjComment.PRACTICE_SEAL.type.equals(sign.element_type)) {//印章
                    if (sign.sing_status == 0) {
                        signList.add(sign);
                        menu_descs.add(sign.element_desc);
                    }
                } else if (BjComment.PHOTO.type.equals(sign.element_type)) {//拍照
                    if (sign.sing_status == 0) {//0是未签字 1是已签字
                        photoSign.add(sign);
                        menu_descs.add(sign.element_desc);
                    }
                }
            }
        }
        if (Util.isListNotNull(signatureList) && isModify) {
            iv_sign.setVisibility(View.VISIBLE);
        } else {
            iv_sign.setVisibility(View.GONE);
        }
        if (Util.isListNotNull(photoSign) && isModify) {
            if(ChongQingSign.INSTANCE.isOtherSign(this)){
                if("0".equals(head_data_sign_status)){
                    iv_photo.setVisibility(View.VISIBLE);
                }else{
                    iv_photo.setVisibility(View.GONE);
                }
            }else {
                iv_photo.setVisibility(View.VISIBLE);
            }
        } else {
            iv_photo.setVisibility(View.GONE);
        }
        if (Util.isListNotNull(signList) && isModify) {
            iv_gaizhang.setVisibility(View.VISIBLE);
        } else {
            iv_gaizhang.setVisibility(View.GONE);
        }
    }

    /**
     * Gets the server time with the stored token; only a 200 response goes on to initPage, so the
     * page never loads without a fresh ts.
     */
    private void getTime() {//显示所有图标
        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTime, rp, new RequestCallBack<String>(
        ) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString
                        (R.string.net_error));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject root = new JSONObject(msg);
                        loadSuccess();
                        serverTime = root.getLong("time");
                        initPage();

                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Builds and loads the page URL. The CA icon shows only when upSignState supplied a CA file.
     */
    private void initPage() {
        if (StringUtil.isNullOrEmpty(ca_mime)) {
            iv_ca.setVisibility(View.GONE);
        } else {
            iv_ca.setVisibility(View.VISIBLE);
        }
        String token = SpUtils.getInstance(context).getString("token", "");
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        // The ten-character random code is placed in the URL as rCode, together with ts and the
        // SHA-1 of rCode_ts_loginid as signature.
        String randomCode = getRandomCode(10);
        String loginid = SpUtils.getInstance(context).getString("loginid", "");
        // Values are appended as they are, without URL-encoding.
        String urlM = url +
                "?head_data_sign_status=" + head_data_sign_status +
                "&bj_template_id=" + bj_template_id +
                "&project_group_id=" + project_group_id +
                "&keyId=" + token +
                "&ts=" + serverTime +
                "&rCode=" + randomCode +
                "&signature=" + getSignature(randomCode, serverTime, loginid) +
                "&location=" + getLocLat() + "," + getLocLon();
        if(!StringUtil.isNullOrEmpty(project_id)){
            urlM= urlM +
                    "&project_id=" + project_id;
        }

        // Example: state_keep 0, module_code "T", module_fk_id "42" and isProjectMore 0 append
        // "&type=add&project_task_id=42&isProjectMore=0&module_code=T&taskRelevant=1&module_fk_id=42".
        // Modify and view both send type=modify.
        if (state_keep == 0) {//专项添加
            urlM += "&type=add";
            urlM += "&project_task_id=" + module_fk_id;
            urlM += "&isProjectMore=" + isProjectMore;
        } else if (state_keep == 1) {//修改
            urlM += "&type=modify";
        } else {//查看
            urlM += "&type=modify";
        }
        if (!StringUtil.isNullOrEmpty(module_code)) {
            urlM += "&module_code=" + module_code;
            //需要单据列表加相应的module_code
            urlM += "&taskRelevant=1";
        }
        if (!StringUtil.isNullOrEmpty(module_fk_id)) {
            urlM += "&module_fk_id=" + module_fk_id;
        }
        if (!StringUtil.isNullOrEmpty(bj_mime_id)) {//不为空，则为修改;为空则是添加
            urlM += "&bj_mime_id=" + bj_mime_id;
        }
        // A null custom_id or "0" leaves the parameter out.
        if (custom_id != null && !custom_id.equals("0")) {//自定义表格
            urlM += "&custom_id=" + custom_id;
        }
        wv.loadUrl(urlM);
    }

    /**
     * Percent-encodes the string as UTF-8; if the encoding is rejected, the input is returned
     * unchanged.
     */
    public static String toUtf8(String url) {
        String str_new = "";
        try {
            str_new = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            str_new = url;
        }
        return str_new;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes through onBackPressed so a saved document still reports its result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加了单据后需要返回值，让单据列表进行刷新
     */
    @Override
    public void onBackPressed() {
        // Upload callbacks may already have called setResult(RESULT_OK); finish() in the else
        // branch keeps whatever result was set last.
        if (isSaved) {
            Intent intent = getIntent();
            intent.putExtra("module_code", module_code);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }


    private void bindListeners() {
        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden with GONE at 100, and the else branch brings it back only from
                // INVISIBLE.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == pb.getVisibility()) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // The print and open icons appear after each page load, so their handlers act on a
                // rendered page.
                setRight1ResouceId(R.drawable.img_print);
                setRight2ResouceId(R.drawable.img_otheropen);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });

        iv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the state is "0" the page must save first: after the user confirms the
                // warning that signing blocks attachments, the page's save triggers SavedObject
                // and then MESSAGE_QIANMING. Otherwise the selection opens directly once the
                // getPgSealType callback returns.
                if (head_data_sign_status.equals("0")) {
                    Util.showDialog(context, "签字后不能上传附件，是否继续?", "取消", "继续", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            /*
                            则不能上传附件
                             */
                            signType = 1;
                            signing = true;
                            wv.loadUrl("javascript:submit_methos('1')");
                        }
                    });
                } else {
                    signType = 1;
                    if(ChongQingSign.INSTANCE.isOther2Sign(activity,6666)){
                        return;
                    }
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            showSelectDialog(1);
                        }
                    },6666);
                }

            }
        });
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Photo follows the same path as signing but asks for no confirmation.
                if (head_data_sign_status.equals("0")) {
                    signType = 3;
                    signing = true;
                    wv.loadUrl("javascript:submit_methos('1')");

                } else {
                    signType = 3;
                    if(ChongQingSign.INSTANCE.isOther2Sign(activity,5555)){
                        return;
                    }
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            showSelectDialog(3);
                        }
                    },6666);
                }
            }
        });

        iv_gaizhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (head_data_sign_status.equals("0")) {
                    // Here the first listener, "是", carries on, unlike the signature dialog where
                    // the first button cancels.
                    Util.showDialog(context, "盖章后不能上传附件，是否继续?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            signType = 2;
                            signing = true;
                            wv.loadUrl("javascript:submit_methos('1')");
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                } else {
                    signType = 2;
                    // Seal selection continues in onActivityResult (8888), because this callback
                    // is empty.
                    if(ChongQingSign.INSTANCE.isOther2Signature(activity,8888)){
                        return;
                    }
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                        }
                    }, 8888);
                }
            }
        });

        iv_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JianweiWebViewActivity.this, TaskDetail.class);
                intent.putExtra("riskId", module_fk_id);
                startActivity(intent);
            }
        });
        iv_ca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the CA evidence file that upSignState returned, using its file name taken
                // from the path.
                openAllFile(context, ca_mime, Util.splitFileName(ca_mime));
            }
        });
        iv_fujian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(context, jianwenTemplateFileListActivity.class);
                it.putExtra("bj_mime_id", bj_mime_id);
                // Attachments stay editable unless the document is archived.
                if (state_keep != 2) {
                    it.putExtra("isModify", true);
                } else {
                    it.putExtra("isModify", false);
                }
                it.putExtra("bj_template_id", bj_template_id);
                startActivity(it);
            }
        });

    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        // Opens the current url, which after upSignState is the server address rather than the
        // intent extra.
        Util.showLoadingImage(url, this, title);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Prints only once read/write permission is granted; otherwise the tap only requests it.
        if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
            Util.createWebPrintJob(this, wv);
        }
    }


    /**
     * Alphabet of 62 characters for getRandomCode.
     */
    private static String CHARS = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Request codes that onActivityResult matches for each external step.
     */
    private static final int TO_SIGN = 0;
    private static final int TO_PHOTO = 2;
    private static final int TO_MARK_PIC = 3;
    private static final int TO_SIGN2 = 4;
    private static final int TO_SINATURE = 9;
    /**
     * 生成随机字符串
     *
     * @param len 随机字符串需要的长度
     * @return 随机字符串
     */
    private String getRandomCode(int len) {
        StringBuffer randomCode = new StringBuffer();
        int size = CHARS.length();
        for (int i = 0; i < len; i++) {
            randomCode.append(CHARS.charAt(RANDOM.nextInt(size)));
        }
        return randomCode.toString();
    }

    /**
     * 生成签名
     *
     * @return 签名
     */
    public String getSignature(String randomCode, long tstampCode, String userId) {
        StringBuffer tempSignature = new StringBuffer();
        tempSignature.append(randomCode).append("_")
                .append(tstampCode).append("_")
                .append(userId);
        return encryptToSHA(tempSignature.toString());
    }

    /**
     * 进行SHA加密
     *
     * @param decript 需要加密的内容
     * @return 加密后的内容
     */
    public String encryptToSHA(String decript) {
        MessageDigest digest = null;
        byte[] digessts = null;
        try {
            digest = MessageDigest.getInstance("SHA-1");
            digest.update(decript.getBytes());
            digessts = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return byte2hex(digessts);
    }

    // byte转换成16进制
    public static String byte2hex(byte[] b) {
        String strRtn = "";
        for (int n = 0; n < b.length; n++) {
            String tem = Integer.toHexString(b[n] & 0xFF);
            if (tem.length() == 1)
                strRtn += "0" + tem;
            else
                strRtn += tem;
        }
        return strRtn;
    }

    /**
     * Collects the unsigned entries of the requested kind. An empty list shows a message and
     * returns; otherwise the descriptions fill a picker.
     */
    private void showSelectDialog(int signType) {
        unSignList = new ArrayList<>();
        List<String> menu_descs = new ArrayList<>();
        if (signResult != null && Util.isListNotNull(signResult.head_data_signs)) {
            for (SignResult.Sign sign : signResult.head_data_signs) {
                if (BjComment.SIGNATURE.type.equals(sign.element_type) && signType == 1) {
                    if (sign.sing_status == 0) {
                        unSignList.add(sign);
                        menu_descs.add(sign.element_desc);
                    }
                } else if (BjComment.PHOTO.type.equals(sign.element_type) && signType == 3) {
                    if (sign.sing_status == 0) {
                        unSignList.add(sign);
                        menu_descs.add(sign.element_desc);
                    }
                } else if (BjComment.COMPANY_SEAL.type.equals(sign.element_type) || BjComment.PROJECT_SEAL.type.equals
                        (sign.element_type) || BjComment.PRACTICE_SEAL.type.equals(sign.element_type)) {//印章

                    if (signType == 2) {
                        if (sign.sing_status == 0) {
                            unSignList.add(sign);
                            menu_descs.add(sign.element_desc);
                        }
                    }
                }
            }
            // Runs only when signResult has a list; with a null signResult the dialog opens with
            // no items.
            if (!Util.isListNotNull(unSignList)) {
                if (signType == 1) {
                    ToastUtils.shortgmsg(context, "当前不需要签字");
                } else if (signType == 2) {
                    ToastUtils.shortgmsg(context, "当前不需要盖章");
                } else if (signType == 3) {
                    ToastUtils.shortgmsg(context, "当前不需要拍照");
                }
                return;
            }
        }
        // The clicked position indexes unSignList; the entry's element_type decides the next step,
        // and the result handler finishes the upload.
        selectDialog = Util.createSelectDialog(context, "请选择", menu_descs, new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDialog.dismiss();
                selectSign = unSignList.get(position);
                element_type = unSignList.get(position).element_type;
                // 0
                //普通文本（输入）
                //1 日期（日期选择器）
                //2 手绘（手写板）
                //3 认证签字（认证签字）
                //4 拍照（调用照相机）
                //5 公司公章（认证盖章）
                //6 项目公章（认证盖章）
                if ("4".equals(element_type)) {
                    //直接拍照签名
                    Util.startPickPhotoActivity(context, true, TO_PHOTO, true, true, 1);
                } else if ("2".equals(element_type)) {//纯手写

                    // Handwritten entries with linked data may need the suggestion screen first;
                    // without linked data the signature is fetched and uploaded directly.
                    if (Util.isListNotNull(unSignList.get(position).linkDatas)) {
                        judgeLinkDatas(unSignList.get(position).linkDatas);
                    } else {
                        getSignature(element_type);
                    }

                } else if ("3".equals(element_type) || "5"
                        .equals(element_type) || "6".equals(element_type)) {
                    //进入认证签名界面填写Pin码
                    Intent toGetSignature = new Intent(activity, GetSignatureActivity.class);
                    int singType;
                    // Maps element type to the signature screen's mode: "3" to 2, "5" to 3, "6" to
                    // 4. The result comes back as TO_SINATURE.
                    switch (unSignList.get(position).element_type) {
                        case "3":
                            singType = 2;
                            break;
                        case "5":
                            singType = 3;
                            break;
                        case "6":
                            singType = 4;
                            break;
                        default:
                            singType = 2;
                    }
                    toGetSignature.putExtra("signType",singType);
                    startActivityForResult(toGetSignature,TO_SINATURE);
                }
            }
        });
        Util.showDialog(selectDialog, context);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below fetches a fresh location, uploads using the selectSign and
        // element_type stored at selection, sets RESULT_OK with module_code so the list can
        // refresh, and then calls upSignState again.
        if (requestCode == TO_SIGN && resultCode == RESULT_OK) {//签了字
            //签名拍照的回调做处理
            String path = data.getStringExtra("path");
            openLocation(new OnReturnLocation() {
                @Override
                public void returnLocation(double lat, double lng) {
                    Request request = JianweiModel.requestUploadSign(context, lat + "", lng + "", element_type, html_template,
                            bj_mime_id, selectSign.bj_template_head_data_id, new File(path), "", "", new OnRequestSuccessListener<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    //开始上传签字
                                    if (head_data_sign_status.equals("0")) {
                                        head_data_sign_status = "1";
                                    }
                                    // Marks the cached entry as signed so a reopened list leaves
                                    // it out before getSignList runs again.
                                    selectSign.sing_status = 1;
                                    Intent intent = getIntent();
                                    intent.putExtra("module_code", module_code);
                                    setResult(RESULT_OK, intent);
                                    upSignState(bj_mime_id);
                                }
                            });
                    addVolleyThread(request);
                }

            });
        } else if (requestCode == TO_PHOTO && resultCode == RESULT_OK) {//拍了照
            List<String> pathList = data.getStringArrayListExtra("picker_result");
            // Exactly one picked path is needed; no selection or several selections end the flow
            // without upload.
            if (Util.isListNotNull(pathList) && pathList.size() == 1) {
                final String path = pathList.get(0);
                // The first button ("否") uploads without marking; the second opens the marker and
                // continues at TO_MARK_PIC.
                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After a successful compression the first compressed file is uploaded; on
                        // failure the original file at path is uploaded.
                        Util.lubanCompress(path, activity, new LubanConpressCallback() {
                            @Override
                            public void success(final List<File> fileList) {
                                openLocation(new OnReturnLocation() {
                                    @Override
                                    public void returnLocation(double lat, double lng) {
                                        Request request = JianweiModel.requestUploadSign(context, lat + "", lng + "", element_type, html_template,
                                                bj_mime_id, selectSign.bj_template_head_data_id, fileList.get(0), "", "", new OnRequestSuccessListener<String>() {
                                                    @Override
                                                    public void onSuccess(String data) {
                                                        Intent intent = getIntent();
                                                        intent.putExtra("module_code", module_code);
                                                        setResult(RESULT_OK, intent);
                                                        upSignState(bj_mime_id);
                                                    }
                                                });
                                        addVolleyThread(request);
                                    }
                                });

                            }

                            @Override
                            public void fail() {
                                openLocation(new OnReturnLocation() {
                                    @Override
                                    public void returnLocation(double lat, double lng) {
                                        Request request = JianweiModel.requestUploadSign(context, lat + "", lng + "", element_type, html_template,
                                                bj_mime_id, selectSign.bj_template_head_data_id, new File(path), "", "", new OnRequestSuccessListener<String>() {
                                                    @Override
                                                    public void onSuccess(String data) {
                                                        Intent intent = getIntent();
                                                        intent.putExtra("module_code", module_code);
                                                        setResult(RESULT_OK, intent);
                                                        upSignState(bj_mime_id);
                                                    }
                                                });
                                        addVolleyThread(request);
                                    }
                                });

                            }
                        });


                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent toPhotoMark = new Intent(context, BasePicMarkActivity.class);
                        toPhotoMark.putExtra("path", path);
                        startActivityForResult(toPhotoMark, TO_MARK_PIC);
                    }
                });


            }

        } else if (requestCode == TO_MARK_PIC && resultCode == RESULT_OK) {//标记了图片
            // Uses the first marked image, compressed with the same fallback to the original file
            // on failure.
            List<String> selectedPathList = (List<String>) data.getSerializableExtra("picPathList");
            final String path = selectedPathList.get(0);
            Util.lubanCompress(path, activity, new LubanConpressCallback() {
                @Override
                public void success(final List<File> fileList) {
                    openLocation(new OnReturnLocation() {
                        @Override
                        public void returnLocation(double lat, double lng) {
                            Request request = JianweiModel.requestUploadSign(context, lat + "", lng + "", element_type, html_template,
                                    bj_mime_id, selectSign.bj_template_head_data_id, fileList.get(0), "", "", new OnRequestSuccessListener<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            Intent intent = getIntent();
                                            intent.putExtra("module_code", module_code);
                                            setResult(RESULT_OK, intent);
                                            upSignState(bj_mime_id);
                                        }
                                    });
                            addVolleyThread(request);
                        }
                    });
                }

                @Override
                public void fail() {
                    openLocation(new OnReturnLocation() {
                        @Override
                        public void returnLocation(double lat, double lng) {
                            Request request = JianweiModel.requestUploadSign(context, lat + "", lng + "", element_type, html_template,
                                    bj_mime_id, selectSign.bj_template_head_data_id, new File(path), "", "", new OnRequestSuccessListener<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            Intent intent = getIntent();
                                            intent.putExtra("module_code", module_code);
                                            setResult(RESULT_OK, intent);
                                            upSignState(bj_mime_id);
                                        }
                                    });
                            addVolleyThread(request);
                        }
                    });

                }
            });


        } else if(requestCode == 6666 &&resultCode == RESULT_OK){
            // After the external step succeeds, the list for the current signType opens again.
            data.getStringExtra("tokenSign");
            showSelectDialog(signType);
        }else if(requestCode == 5555 &&resultCode == RESULT_OK){
            data.getStringExtra("tokenSign");
            showSelectDialog(signType);
        }else if(requestCode == 8888 &&resultCode == RESULT_OK){
            // Seal step finished: the seal list opens.
            showSelectDialog(2);
        }else if (requestCode == TO_SINATURE && resultCode == Activity.RESULT_OK) {
           //公共签章
            List<UserSealsBean.MsgBean.SealsBean> selectedSignatureRecords = (List<UserSealsBean.MsgBean.SealsBean>) data.getSerializableExtra("signature");
            seal_id = selectedSignatureRecords.get(0).seal_id;
            openLocation(new OnReturnLocation() {
                @Override
                public void returnLocation(double lat, double lng) {
                    Request request = JianweiModel.requestUploadSign(context, lat + "", lng + "", element_type, html_template,
                            bj_mime_id, selectSign.bj_template_head_data_id, null, "", seal_id, new OnRequestSuccessListener<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    //开始上传签字
                                    if (head_data_sign_status.equals("0")) {
                                        head_data_sign_status = "1";
                                    }
                                    Intent intent = getIntent();
                                    intent.putExtra("module_code", module_code);
                                    setResult(RESULT_OK, intent);
                                    upSignState(bj_mime_id);
                                }
                            });
                    addVolleyThread(request);
                }

            });

        } else if (requestCode == TO_SIGN2 && resultCode == RESULT_OK) {//签了字
            //签名拍照的回调做处理
            String path = data.getStringExtra("path");
            final String datas = data.getStringExtra("linkDatas");
            openLocation(new OnReturnLocation() {
                @Override
                public void returnLocation(double lat, double lng) {
                    Request request = JianweiModel.requestUploadSign(context, lat + "", lng + "", element_type, html_template,
                            bj_mime_id, selectSign.bj_template_head_data_id, new File(path), datas, "", new OnRequestSuccessListener<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    //开始上传签字
                                    if (head_data_sign_status.equals("0")) {
                                        head_data_sign_status = "1";
                                    }
                                    Intent intent = getIntent();
                                    intent.putExtra("module_code", module_code);
                                    setResult(RESULT_OK, intent);
                                    upSignState(bj_mime_id);
                                }
                            });
                    addVolleyThread(request);
                }

            });
        }
    }

    /**
     * Checkbox list of signs, shown by showUnitList. The setChecked flag stops code-driven check
     * changes from being taken as user choices.
     */
    private class SelectUnitAdapter extends BaseListAdapter<SignResult.Sign> {

        boolean setChecked = false;
        int lastChecked = -1;

        public SelectUnitAdapter(Context context, List<SignResult.Sign> list, int currentState) {
            super(context, list, currentState);

        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            MobanDetailActivity.ViewHolder holder;
            if (convertView == null) {
                holder = new MobanDetailActivity.ViewHolder();
                convertView = View.inflate(context, R.layout.item_select_unit_sign, null);

                holder.tv_send_to_user_name = (TextView) convertView.findViewById(R
                        .id.tv_send_to_user_name);
                holder.ll_send_user = (LinearLayout) convertView.findViewById(R.id.ll_send_user);
                holder.iv_user_checked = (CheckBox) convertView.findViewById(R.id
                        .cb_user_checked);
                holder.iv_user_checked.setVisibility(View.VISIBLE);
                (convertView.findViewById(R.id.iv_user_checked)).setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (MobanDetailActivity.ViewHolder) convertView.getTag();
            }
            holder.tv_send_to_user_name.setText(list.get(position).element_desc);
            // A recycled row still carries the previous row's listener; while the flag is set,
            // that listener returns early, so setting the box here cannot write into another row's
            // isSelected.
            setChecked = true;
            if (list.get(position).isSelected) {
                holder.iv_user_checked.setChecked(true);
            } else {
                holder.iv_user_checked.setChecked(false);
            }
            setChecked = false;
            holder.iv_user_checked.setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (setChecked) return;
                    // In state 0 the box writes straight into isSelected; in any other state the
                    // list refreshes and the check is redrawn from isSelected.
                    if (currentState == 0) {
                        if (isChecked) {
                            list.get(position).isSelected = true;
                        } else {
                            list.get(position).isSelected = false;
                        }
                    } else {
                        notifyDataSetChanged();
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Opens the sign list in a centred popup at 80% of the screen width (1080 px gives 864) and
     * dims the window to alpha 0.7; closing the popup or tapping cancel restores alpha 1.0.
     */
    private void showUnitList(List<SignResult.Sign> datas) {
        pw_add_people = new PopupWindow(getApplicationContext());
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        Log.e("tag", manager.getDefaultDisplay().getHeight() + "   " + manager.getDefaultDisplay
                ().getWidth());
        pw_add_people.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_add_people.setWidth((int) (width * 0.8));
        View pm_view = View.inflate(context, R.layout.pw_select_sigin_unit, null);

        lv_select_unit = (ListView) pm_view.findViewById(R.id.lv_select_unit);
        iv_cancel = (ImageView) pm_view.findViewById(R.id.iv_cancel);
        tv_submit_add_custom = (TextView) pm_view.findViewById(R.id.tv_submit_add_custom);
        selectUnitAdapter = new SelectUnitAdapter(context, datas, 0);
        lv_select_unit.setAdapter(selectUnitAdapter);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //背景的透明度  1 - 0 不透明-》透明
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        pw_add_people.setContentView(pm_view);
        pw_add_people.setBackgroundDrawable(new BitmapDrawable());

        pw_add_people.setFocusable(false);
        pw_add_people.setOutsideTouchable(true);
        pw_add_people.showAtLocation(wv, Gravity.CENTER, 0, 0);
        pw_add_people.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(activity, 1.0f);
            }
        });


        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_add_people.dismiss();
                Util.setScreenAlpha(activity, 1.0f);
            }
        });
        tv_submit_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }


    /**
     * Gson model of the msg payload from getSignList.
     */
    public class SignResult implements Serializable {

        public List<Sign> head_data_signs;

        /**
         * One sign slot on the document; sing_status 0 means pending, and element_type chooses how
         * the slot is filled.
         */
        public class Sign implements Serializable {
            //用户id
            public String user_id;
            //签字id
            public String bj_template_head_data_id;
            //图片地址
            public String mime;
            //签字描述
            public String element_desc;
            //签字状态0待签字，1已签字
            public int sing_status;
            //手写内容
            public String content;

            //      0普通文本（输入）
//1 日期（日期选择器）
//2 手绘（手写板）
//3 认证签字（认证签字）
//4 拍照（调用照相机）
//5 公司公章（认证盖章）
//6 项目公章（认证盖章）
            public String element_type;
            public String element;
            public String bj_mime_head_data_id;

            private String sign_unit_types;
            private List<String> sign_unit;

            public boolean isSelected = false;

            /**
             * Linked fields that judgeLinkDatas checks for handwritten entries.
             */
            private List<linkData> linkDatas;

            /**
             * Splits the comma list, e.g. "1,3" gives ["1","3"]; for an empty text it returns
             * whatever sign_unit already holds.
             */
            private List<String> getSign_unit() {
                if (!TextUtils.isEmpty(sign_unit_types)) {
                    sign_unit = Arrays.asList(sign_unit_types.split(","));
                }

                return sign_unit;
            }

        }

        /**
         * Linked field attached to a sign; link_sign_type decides whether it needs the suggestion
         * screen.
         */
        public class linkData implements Serializable {

            public String content;

            public String comment;

            // 以###分隔的选项
            public String check_options;

            public String[] datas;

            /**
             * Splits check_options once and caches the result, e.g. "A###B###C" gives three
             * options; later calls return the cached array.
             */
            public String[] getDatas() {
                if (datas == null) {
                    datas = check_options.split("###");
                }
                return datas;
            }

            public int check_options_length = -1;

            public String is_check;

            public String link_sign_type;
            public String link_sign_id;
            public String bj_template_id;
            public String level;
            public String element2;
            public String parent_id;
            public String element;
            public String is_must;
            public String bj_template_head_data_id;
            public String element_desc;
            public String element_type;
            public String has_child;

            /**
             * Recomputes the count on every call rather than using the cached datas.
             */
            public int getCheck_options_length() {
                check_options_length = check_options.split("###").length;
                return check_options_length;
            }

        }
    }


    /**
     * Downloads url to a new timestamped .jpg under the signature folder, creating the folder
     * first; only a failure gives feedback.
     */
    public void showLoadingImage(String url, int signType) {
        HttpUtils httpUtils = new HttpUtils();
        String savePath = UtilVar.TEMPLATE_SIGNATURE_BEIJING + "/" + System.currentTimeMillis() + ".jpg";

        File file = new File(savePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        httpUtils.download(url, savePath, true, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {


            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("TAG", "BaseSignatureManage下载失败==");
                ToastUtils.shortgmsg(activity, "下载失败");
            }
        });
    }

    /**
     * Removes type-"2" entries in place, and the i-- keeps the next element from being skipped.
     * Example: ["2","1","2"] removes index 0, checks "1" at index 0 (hasFree), then removes the
     * "2" now at index 1, leaving ["1"]. This list belongs to the selected Sign, so the removal
     * persists. Any type "1" opens the suggestion screen; otherwise a plain signature is fetched.
     */
    private void judgeLinkDatas(List<SignResult.linkData> datas) {
        if (Util.isListNotNull(datas)) {
            boolean hasFree = false;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).link_sign_type.equals("1")) {
                    hasFree = true;
                } else if (datas.get(i).link_sign_type.equals("2")) {//手写备注
                    datas.remove(i);
                    i--;
                }

            }
            if (hasFree) {
                Intent toSignature = new Intent(context, BJSignSuggestionActivity.class);
                toSignature.putExtra("linkDatas", (Serializable) datas);
                startActivityForResult(toSignature, TO_SIGN2);
            } else {
                getSignature(element_type);
            }
        } else {
            getSignature(element_type);
        }

    }

    /**
     * Receives text from the base activity's input handling and sends it to the page; empty
     * content deletes a character instead of inserting one.
     */
    @Override
    public void inputChar(String content) {
        /*
        fullFont("3333")//插入文字
        deleFont()//删除
        */
        // 转义反斜杠和单引号，避免破坏 js 字符串
        String escaped = content.replace("\\", "\\\\").replace("'", "\\'");
        String str0 = "javascript:fullFont('" + escaped + "');";
        if (content.isEmpty()) {
            str0 = "javascript:deleFont()";
        }
        wv.loadUrl(str0);
    }

    /**
     * Gets a handwritten signature image, from ChongQingSign when isOtherSign is true and from
     * BaseModel.getSignature otherwise. Both paths then upload the file for selectSign the same
     * way as the activity results. The element_type parameter shadows the field, and the callers
     * pass the field's value.
     */
    private void getSignature(String element_type) {
        if(ChongQingSign.INSTANCE.isOtherSign(activity)){
            ChongQingSign.INSTANCE.getSignature(activity, "", new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String url) {
                    openLocation(new OnReturnLocation() {
                        @Override
                        public void returnLocation(double lat, double lng) {
                            Request request = JianweiModel.requestUploadSign(context, lat + "", lng + "", element_type, html_template, bj_mime_id
                                    , selectSign.bj_template_head_data_id,
                                    new File(url), "", "", new OnRequestSuccessListener<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            //开始上传签字
                                            if (head_data_sign_status.equals("0")) {
                                                head_data_sign_status = "1";
                                            }
                                            selectSign.sing_status = 1;
                                            Intent intent = getIntent();
                                            intent.putExtra("module_code", module_code);
                                            setResult(RESULT_OK, intent);
                                            upSignState(bj_mime_id);
                                        }
                                    });
                            addVolleyThread(request);
                        }

                    });
                }
            });
        }else {
            addXUtilThreadList(BaseModel.getSignature(this, 0, new OnRequestSuccessListener<String>() {
                @Override
                public void onSuccess(final String data) {
                    openLocation(new OnReturnLocation() {
                        @Override
                        public void returnLocation(double lat, double lng) {
                            Request request = JianweiModel.requestUploadSign(context, lat + "", lng + "", element_type, html_template, bj_mime_id
                                    , selectSign.bj_template_head_data_id,
                                    new File(data), "", "", new OnRequestSuccessListener<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            //开始上传签字
                                            if (head_data_sign_status.equals("0")) {
                                                head_data_sign_status = "1";
                                            }
                                            selectSign.sing_status = 1;
                                            Intent intent = getIntent();
                                            intent.putExtra("module_code", module_code);
                                            setResult(RESULT_OK, intent);
                                            upSignState(bj_mime_id);
                                        }
                                    });
                            addVolleyThread(request);
                        }

                    });

                }
            }));
        }

    }
}
