package com.mellania.ejianli.ui.jlhl.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.contract.entity.HtStatisticReportBean;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.tzzl.InitNoticeTaskNet;
import com.mellania.ejianli.ui.signaturechongqing.GetSignatureActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.UserSealsBean;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.util.LubanConpressCallback;
import com.mellania.xxpermissions.XXPermissions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MobanDetailActivity extends BaseActivity implements TbsReaderView.ReaderCallback {
    /**
     * Request codes for the pages started from here. TO_SIGN and TO_SIGNATURE share the value 1,
     * and 6666 and 8888 are the codes used by the ChongQingSign pages. The numbers later passed to
     * getLocation and upLoadData are not all request codes: 3 marks a photo upload and 4 a single
     * handwritten one.
     */
    private static final int TO_SIGN = 1;
    private static final int TO_SIGN2 = 2;
    private static  int TO_SIGNATURE = 1;
    private static final int TO_PICK_PHOTO = 3;
    private static final int TO_SINATURE = 9;
    private static final int TO_MARK_PIC = 4;
    private WebSettings setting;
    private String template_id;
    private String module_id;
    private String module_foreign_id;
    private boolean is_need_judge = true;
    private boolean toSign;
    private String url;
    private String title;
    private String project_task_id;
    private String car_group_id;
    private String task_mime_id;
    private String project_group_id;
    private ProgressBar pb;
    private WebView wv;
    public LayoutInflater inflater;
    private String htmlPath;
    private boolean isSaved = false;
    private FloatingActionButton fab_qianzi, fab_paizhao, fab_gaizhang, fab_save, fab_eidt;
    private boolean isEditable = true;
    private boolean isFromNewBaoyan = false;
    private List<SelectUnit.Sign> unit = new ArrayList<>();
    private String ca_mime;
    private String unit_type;
    private String unit_kind;
    private ImageView iv_cancel;
    private ListView lv_select_unit;
    private TextView tv_submit_add_custom;
    private PopupWindow pw_add_people;
    private SelectUnitAdapter selectUnitAdapter;
    private String task_instmp_sign_id;
    private boolean isbaocun = false;
    private MsgBean msgBean;
    LinearLayout linearLayout;
    private TbsReaderView TbReader;
    private boolean haveSign = false;
    private String token;
    private boolean fromList = false;
    private String fileType;
    private String docName;
    private int mType;
    MyTaskUploadResult.InspectFile inspectFile;
    private SelectUnit.Sign signUnit = new SelectUnit.Sign();
    private String need_result;
    private String need_suggestion;
    private String result;
    private String suggestion;
    private String picPath;
    private boolean isBack = false;
    private boolean toGaizhang;
    private String suggestion_content;
    private String result_content;
    private String seal_id = "";
    private List<SelectUnit.Sign> mSignList = new ArrayList<>();
    List<SelectUnit.Sign> mSignListBack = new ArrayList<>();
    /**
     * Starts at 2, the batch value, and is set to 4 before a single handwritten sign.
     */
    private int sign_type = 2;

    private MyCallBack<HtStatisticReportBean> callBack;
    private static final int TO_ICK_PHOTO2 = 88;
    private String prefix;
    private FloatingActionButton fab_ca,fab_ca_cq;
    private int inspection_status =2 ;
    private RelativeLayout rl_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_webview_selectsign_x5);
        fetchIntent();
        bindViews();
        bindListeners();
        // READ_WRITE_EXTERNAL is also used by printing and by PDF loading. If the permission has to
        // be asked for first, the same loading branch runs from onRequestPermissionsResult
        // instead.
        if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
            // With a task_mime_id, the signer list is fetched first and setUnitData then downloads
            // the page. Without one, the template is downloaded straight away.
            if (!StringUtil.isNullOrEmpty(task_mime_id)) {
                Log.e("tag", "有task_mime_id =" + task_mime_id);
                getCAmessage(task_mime_id);
                setUnitData();
            } else {
                getDatas();
            }
        }


    }

    private void getCAmessage(String task_mime_id) {
        String url = ConstantUtils.taskMimeInfo;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String string = SpUtils.getInstance(activity).getString("project_group_id", "");
        // car_group_id from the intent wins; the stored project_group_id is only the fallback.
        params.addQueryStringParameter("project_group_id", !StringUtil.isNullOrEmpty(car_group_id) ? car_group_id : string);
        params.addQueryStringParameter("task_mime_id", task_mime_id);
        utils.configCurrentHttpCacheExpiry(0);
        HttpHandler handler = utils.send(HttpRequest.HttpMethod.GET,
                url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("ca_mime", responseInfo.result.toString());
                        try {
                            loadSuccess();
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if (errcode.equals("200")) {
                                CAMessage ca = JsonUtils.ToGson(msg, CAMessage.class);
                                // The server's project_task_id is taken only when the intent
                                // supplied none.
                                if (ca.mime != null && !TextUtils.isEmpty(ca.mime.project_task_id) && TextUtils.isEmpty(project_task_id)) {
                                    project_task_id = ca.mime.project_task_id;
                                }
                                // The CA button is shown only when the record has a CA file, which
                                // fab_ca then opens from ca_mime.
                                if (ca.mime != null && !StringUtil.isNullOrEmpty(ca.mime.ca_mime)) {
                                    ca_mime = ca.mime.ca_mime;

                                    fab_ca.setMaxHeight(55);
                                    fab_ca.setMaxWidth(55);
                                    fab_ca.setVisibility(View.VISIBLE);
                                    fab_ca.show();
                                } else {
                                    fab_ca.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.shortgmsg(context, "" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, getString(R.string.net_error));
                    }
                });
        addXUtilThread(handler);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked, so the first requested permission alone decides between
        // loading and the settings prompt.
        if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!StringUtil.isNullOrEmpty(task_mime_id)) {
                Log.e("tag", "有task_mime_id =" + task_mime_id);
                getCAmessage(task_mime_id);
                setUnitData();
            } else {
                getDatas();
            }

        } else if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Util.showDialog(context, "提示", "被永久拒绝授权，是否手动授予读写权限?", "取消", "确定", null, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    // The requested permission names are handed to XXPermissions so the settings
                    // page it opens targets them.
                    ArrayList<String> arr = new ArrayList<>(permissions.length);
                    Collections.addAll(arr, permissions);
                    XXPermissions.startPermissionActivity(context, arr);
                }
            });
        }

    }

    private void bindViews() {
        pb = (ProgressBar) findViewById(R.id.pb_base_webview);
        wv = (WebView) findViewById(R.id.wv_base_webview);
        fab_qianzi = (FloatingActionButton) findViewById(R.id.fab_qianzi);
        fab_paizhao = (FloatingActionButton) findViewById(R.id.fab_paizhao);
        fab_gaizhang = (FloatingActionButton) findViewById(R.id.fab_gaizhang);
        fab_ca = (FloatingActionButton) findViewById(R.id.fab_ca);
        fab_ca_cq = (FloatingActionButton) findViewById(R.id.fab_ca_cq);
        fab_save = (FloatingActionButton) findViewById(R.id.fab_save);
        fab_eidt = (FloatingActionButton) findViewById(R.id.fab_edit);
        rl_content = findViewById(R.id.rl_content);
    }

    /**
     * For type 1, the page at url is downloaded as title.html and shared.
     */
    @Override
    public void onRight2Click() {
        super.onRight2Click();
        if (mType == 1) {
            showLoadingImage(url, 1);
        }
    }

    /**
     * Prints the current WebView page once storage permission is granted.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
            Util.createWebPrintJobX5(this, wv);
        }
    }

    /**
     * Fills every element carrying id="key" whose text up to the next '<' is empty; elements that
     * already have text are left as they are. It works on the raw string: it splits on the
     * attribute, then in each later piece takes the text between the first '>' and the first '<'
     * as the current value. Example: key "a" and value "X" turn <td id="a"></td> into <td
     * id="a">X</td>, while <td id="a">Y</td> keeps Y. With an empty value, empty elements stay
     * empty.
     */
    private String operateTempalteVale(String template, String key, String value) {

        String keys = "id=\"" + key + "\"";

        if (template.contains(keys)) {//判断有没有这个
            //有的话
            String[] temps = template.split(keys);//和key分割一下
            // Piece 0 is the text before the first match. Every later piece starts right after an
            // id="key" attribute, so the attribute is put back in front of it when joining.
            for (int j = 0; j < temps.length; j++) {//遍历分出来的数组
                if (j == 0) {//第一个是头位置的数据
                    template = temps[j];
                } else {//其他的position都包含了key的信息，拼起来
                    String tone = temps[j];
                    int index = tone.indexOf(">");
                    int indexEnd = tone.indexOf("<");
                    String valueNow = tone.substring(index + 1, indexEnd);
                    if (StringUtil.isNullOrEmpty(valueNow)) {
                        if (!StringUtil.isNullOrEmpty(value)) {
                            tone = tone.replaceFirst(">", ">" + value);
                            template += keys + tone;

                        } else {
                            template += keys + tone;
                        }
                    } else {
                        //已有值，原样拼接
                        template += keys + tone;
                    }
                }
            }
        }
        return template;
    }

    private void fetchIntent() {

        unit_type = SpUtils.getInstance(getApplicationContext()).get("unit_type", null);
        token = SpUtils.getInstance(getApplicationContext()).get(
                "token", null);
        Intent loginIntent = getIntent();
        this.url = loginIntent.getStringExtra("url");
        if (url == null) {
            this.url = "";
        }
        title = loginIntent.getStringExtra("title");
        template_id = loginIntent.getStringExtra("template_id");
        project_task_id = loginIntent.getStringExtra("project_task_id");
        // Concatenating with "" turns a missing extra into the text "null" rather than a null
        // reference.
        task_mime_id = "" + loginIntent.getStringExtra("task_mime_id");
        toSign = loginIntent.getBooleanExtra("toSign", false);
        toGaizhang = loginIntent.getBooleanExtra("toGaizhang", false);

        // prefix is never assigned before this point, so the local copy is always named "5_" +
        // template_id + "_" followed by the name StringUtil.getHtmlName takes from url. With
        // template_id "12" the file is TEMPLATE_PARENT_PATH/5_12_<name>.
        if (StringUtil.isNullOrEmpty(prefix)) {
            prefix = "5_" + template_id + "_";
        }
        this.htmlPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + prefix + StringUtil.getHtmlName(url);
        Log.e("tag", url + "!!!!!!    " + htmlPath);


        // Keeps the field's default of true when the caller passes no flag.
        this.is_need_judge = loginIntent.getBooleanExtra("is_need_judge", is_need_judge);
        mType = getIntent().getIntExtra("type", 0);
        car_group_id = loginIntent.getStringExtra("car_group_id");
        module_id = loginIntent.getStringExtra("module_id");
        module_foreign_id = loginIntent.getStringExtra("module_foreign_id");
        project_group_id = loginIntent.getStringExtra("project_group_id");
        // Defaults to 2 when the extra is absent.
        inspection_status = loginIntent.getIntExtra("inspection_status", 2);
        // For type 1, a title longer than six characters is cut to its first five. An
        // eight-character title becomes five characters; a six-character one stays whole.
        if (mType == 1 && !TextUtils.isEmpty(title)) {
            if (title.length() > 6) {
                title = title.substring(0, 5);
            }
        }
        setBaseTitle(title);

        inspectFile = (MyTaskUploadResult.InspectFile) getIntent().getSerializableExtra("InspectFile");

    }


    /**
     * Sets which action buttons are visible from the current signer list, then configures the
     * WebView. It runs again after every successful save. It loads the remote url directly when
     * the page is not editable; an editable page is loaded by initPage after its download.
     */
    private void initDatas() {

        fab_qianzi.setMaxHeight(55);
        fab_qianzi.setMaxWidth(55);
        fab_paizhao.setMaxHeight(55);
        fab_paizhao.setMaxWidth(55);
        fab_gaizhang.setMaxHeight(55);
        fab_gaizhang.setMaxWidth(55);

        if (toGaizhang) {
            fab_gaizhang.setVisibility(View.VISIBLE);
            fab_gaizhang.show();
        }

        // Entries that already have a user_id are collected apart from the unsigned ones.
        // sign_type 0 drives the signature button, 1 the photo button, and 2 to 4 the seal button.
        if (toSign) {

            if (unit != null && unit.size() > 0) {

                List<SelectUnit.Sign> type0 = new ArrayList<>();
                List<SelectUnit.Sign> type0Instead = new ArrayList<>();
                List<SelectUnit.Sign> type1 = new ArrayList<>();
                List<SelectUnit.Sign> type2 = new ArrayList<>();
                List<SelectUnit.Sign> type2Instead = new ArrayList<>();

                for (SelectUnit.Sign sign : unit
                ) {
                    if (sign.sign_type == 0 && !StringUtil.isNullOrEmpty(sign.user_id)) {
                        type0.add(sign);
                    }
                    if ((sign.sign_type == 2 || sign.sign_type == 3 || sign.sign_type == 4) && !StringUtil.isNullOrEmpty(sign.user_id)) {
                        type2.add(sign);
                    }
                    if (sign.sign_type == 0 && StringUtil.isNullOrEmpty(sign.user_id)) {
                        type0Instead.add(sign);
                    } else if (sign.sign_type == 1 && StringUtil.isNullOrEmpty(sign.user_id)) {
                        type1.add(sign);
                    } else if ((sign.sign_type == 2 || sign.sign_type == 3 || sign.sign_type == 4) && StringUtil.isNullOrEmpty(sign.user_id)) {
                        type2Instead.add(sign);
                    }
                }

                // The seal button appears only in the isOtherSign mode and only when some
                // seal-type signer exists.
                if (ChongQingSign.INSTANCE.isOtherSign(activity) && ( type2.size() > 0 || type2Instead.size() > 0)){
                    fab_gaizhang.setVisibility(View.VISIBLE);
                    fab_gaizhang.show();
                }

                // When type0 has entries, the photo button is hidden whatever type1 holds.
                if (type0.size() > 0) {
                    fab_paizhao.setVisibility(View.GONE);
                    fab_qianzi.setVisibility(View.VISIBLE);
                    fab_qianzi.show();
                } else {
                    if (type0Instead.size() > 0) {
                        fab_qianzi.setVisibility(View.VISIBLE);
                        fab_qianzi.show();
                    } else {
                        fab_qianzi.setVisibility(View.GONE);
                    }

                    if (type1.size() > 0) {
                        fab_paizhao.setVisibility(View.VISIBLE);
                        fab_paizhao.show();
                    } else {
                        fab_paizhao.setVisibility(View.GONE);
                    }

                }

            } else {
                fab_qianzi.setVisibility(View.GONE);
                fab_paizhao.setVisibility(View.GONE);
            }

        } else {
            fab_qianzi.setVisibility(View.GONE);
            fab_paizhao.setVisibility(View.GONE);
        }

        final MobanDetailActivity.MyJavaScript myJavaScript = new MobanDetailActivity.MyJavaScript();
        setting = wv.getSettings();
        // Scale 1 together with the wide viewport makes the page start fully zoomed out to its
        // whole width.
        wv.setInitialScale(1);
        setting.setJavaScriptEnabled(true);

        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        setting.setDomStorageEnabled(true);
        setting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        setting.setUseWideViewPort(true);

        // After each save the local copy is downloaded again under the same path, so caching is
        // turned off to always show the newest file.
        wv.clearCache(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The name "HTMLOUT" must match the window.HTMLOUT call injected in
        // shouldOverrideUrlLoading.
        wv.addJavascriptInterface(myJavaScript, "HTMLOUT");
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //页面下载完成
                LogUtils.e("aaaa", mType + "---");
                // The print and share icons are set only for type 1, matching the two right-button
                // handlers.
                if (mType == 1) {
                    setRight1ResouceId(R.drawable.img_print);
                    setRight2ResouceId(R.drawable.img_otheropen);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith("objc://")) {
                    wv.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // An SSL error cancels the request instead of proceeding.
                sslErrorHandler.cancel();
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        });
        /**
         * 设置进度条显示
         */
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if ("已保存".equals(message)) {
                    isSaved = true;
                }
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    pb.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.INVISIBLE == pb.getVisibility()) {
                        pb.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    pb.setProgress(progress);//设置进度值
                }
                super.onProgressChanged(view, progress);

            }
        });

        // A page that already has a signer is shown straight from the server; an editable one is
        // shown from the local copy by initPage.
        if (!isEditable) {
            wv.loadUrl(url);
            Log.e("tag", "!!!!!!!直接打开webview");
        }

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        if (!StringUtil.isNullOrEmpty(task_mime_id)) {
            Log.e("tag", "有task_mime_id =" + task_mime_id);
            setUnitData();
        } else {
            getDatas();
        }

    }

    /**
     * Editable pages are downloaded to htmlPath and shown from there, so that a save can write
     * back to that file. Otherwise only initDatas runs.
     */
    private void getDatas() {
        if (isEditable) {
            UtilLog.e("htmlPath", "" + htmlPath);
            File temp = new File(htmlPath);
            // With resume enabled, a leftover file could be taken as a partial download, so it is
            // removed first.
            if (temp.exists()) {//存在  先删除  然后再下载
                temp.delete();
            }
            HttpUtils http = new HttpUtils();
            loadStart();
            //下载网页文件
            http.download(url, //下载路径的参数
                    htmlPath,//文件路径
                    true, false,//断点续传、不重命名文件
                    new RequestCallBack<File>() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // initDatas must run first, because it attaches the clients and the
                            // HTMLOUT bridge before initPage loads the file.
                            initDatas();
                            initPage();
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            UtilLog.e("tag", error + "下载html错误" + msg);
                            loadNonet();
                        }
                    });
        } else {
            initDatas();
        }
    }


    /**
     * Shows the downloaded local copy once the loading state is cleared.
     */
    @JavascriptInterface
    private void initPage() {
        loadSuccess();
        wv.loadUrl("file://" + htmlPath);
    }


    private void bindListeners() {
        fab_qianzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isBack true makes a successful upload end the activity. The photo button sets it
                // to false so the signer list reloads instead.
                isBack = true;
                // When isOther2Sign returns false, the seal type is fetched and the unsigned
                // handwritten signers are listed. The 6666 result in onActivityResult builds the
                // same list, but with a tokenSign.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            List<SelectUnit.Sign> type0 = new ArrayList<>();
                            for (SelectUnit.Sign sign : unit
                            ) {
                                if (sign.sign_type == 0 && StringUtil.isNullOrEmpty(sign.user_id)) {
                                    // Missing reply flags default to "0", meaning no result or
                                    // suggestion is asked for.
                                    if (sign.need_result == null) {
                                        sign.need_result = "0";
                                    }
                                    if (sign.need_suggestion == null) {
                                        sign.need_suggestion = "0";
                                    }
                                    type0.add(sign);
                                }
                            }

                            showUnitList(type0, true, null);
                        }
                    }, 6666);
                }
            }
        });

        fab_gaizhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBack = true;
                // The 8888 result in onActivityResult lists the seal-type signers for this button.
                if (!ChongQingSign.INSTANCE.isOther2Signature(activity, 8888)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                        }
                    }, 6666);
                }

            }
        });


        fab_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isBack = false;
                List<SelectUnit.Sign> signImages = new ArrayList<>();
                for (SelectUnit.Sign sign : unit
                ) {
                    if (sign.sign_type == 1 && StringUtil.isNullOrEmpty(sign.user_id)) {
                        signImages.add(sign);
                    }
                }
                showUnitList(signImages, false, null);
            }
        });

        fab_ca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAllFile(context, ca_mime, "ca认证文件");
            }
        });

    }

    /**
     * Fetches the signers of task_mime_id and keeps the unsigned ones whose unit_kind is empty or
     * contains the user's unit_type, then downloads the page. Any signer that already has a
     * user_id switches the page to read-only; isEditable never goes back to true. The list is
     * replaced only when the server returns at least one signer, so an empty reply keeps the
     * previous entries.
     */
    private void setUnitData() {

        loadStart();
        String url = ConstantUtils.getInspectTemplateSigns + "/" + task_mime_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.configCurrentHttpCacheExpiry(0);
        Log.e("tag", url);
        HttpHandler handler = utils.send(HttpRequest.HttpMethod.GET,
                url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("tag", responseInfo.result.toString());

                        try {
                            loadSuccess();
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if (errcode.equals("200")) {
                                SelectUnit su = JsonUtils.ToGson(msg, SelectUnit.class);
                                if (su.signs != null && su.signs.size() > 0) {
                                    unit.clear();
                                    for (int i = 0; i < su.signs.size(); i++) {
                                        SelectUnit.Sign s = su.signs.get(i);
                                        // unit_kind ends up holding the last signer's value.
                                        unit_kind = s.unit_kind;
                                        if (!StringUtil.isNullOrEmpty(su.signs.get(i).user_id)) {
                                            isEditable = false;
                                        }
                                        if (StringUtil.isNullOrEmpty(unit_kind) || unit_kind.contains(unit_type)) {
                                            if (StringUtil.isNullOrEmpty(s.user_id)) {
                                                unit.add(s);
                                            }
                                        }
                                    }
                                }
                                // Runs even when no signers came back, so the page still loads.
                                getDatas();

                            } else {
                                ToastUtils.shortgmsg(context, "" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        ToastUtils.shortgmsg(context, getString(R.string.net_error));
                    }
                });
        addXUtilThread(handler);

    }

    /**
     * Bridge object whose postMessage shows a toast for the page's save outcome.
     */
    public class SumbitObject {
        @JavascriptInterface
        public void postMessage(boolean success) {
            if (success) {
                com.mellania.utils.ToastUtils.show("保存成功");
            } else {
                com.mellania.utils.ToastUtils.show("保存失败");
            }
        }
    }

    /**
     * Receives the page html from the injected script. When the "已保存" alert has armed a save, it
     * writes the html over htmlPath and starts the upload.
     */
    class MyJavaScript {
        @JavascriptInterface
        public void showHTML(String html) {
            //得到html
            try {
                Log.e("imm", html);
                Log.e("tag", "得到的字符串的个数" + html.length());
                if (isSaved) {
                    try {
                        BufferedWriter bufw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(htmlPath)));
                        // 2 << 10 gives 2048 characters per read.
                        char[] chara = new char[2 << 10];
                        int index = 0;
                        BufferedReader br = new BufferedReader(new StringReader(html));
                        while ((index = br.read(chara)) != -1) {
                            bufw.write(chara, 0, index);
                        }
                        // The file has to be flushed before the upload reads it from disk.
                        bufw.flush();
                        if (ChongQingSign.INSTANCE.isChongqing(activity)) {
                            getLocationOperate();

                        } else {
                            getLocationOperate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared even when writing failed, so another save needs a new "已保存" alert.
                    isSaved = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Chooses the save endpoint once a location fix arrives. With no module_id, or module 1, 29 or
     * 30, the page is saved as an inspection template by submitData; other modules go through
     * submitDataForModule. Module 32 without a module_foreign_id first creates a notice task and
     * uses its id; if that fails, nothing is saved.
     */
    private void getLocationOperate() {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lng) {
                if (!TextUtils.isEmpty(module_id) && !"1".equals(module_id) && !"29".equals(module_id) && !"30".equals(module_id)) {
                    if (module_id.equals("32") && TextUtils.isEmpty(module_foreign_id)) {
                        HttpHandler handler = new InitNoticeTaskNet(context) {
                            @Override
                            public void success(String task_id) {
                                module_foreign_id = task_id;
                                submitDataForModule();
                            }

                            @Override
                            public void fail() {
                            }
                        }.net(template_id);
                        addXUtilThread(handler);
                    } else {
                        submitDataForModule();
                    }
                } else {
                    submitData();
                }
            }
        });

    }

    /**
     * Uploads the saved html as a module record, sending task_mime_id "0" when there is none yet.
     * On success, the returned task_mime_id and file url replace the current ones and toSign is
     * set. The signer list is then fetched and the page downloaded again from the new url.
     */
    private void submitDataForModule() {
        String url = ConstantUtils.saveTemplateForModule;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String string = SpUtils.getInstance(activity).getString("project_group_id", "");
        params.addQueryStringParameter("project_group_id", !StringUtil.isNullOrEmpty(car_group_id) ? car_group_id : string);
        params.addQueryStringParameter("template_id", template_id);
        params.addQueryStringParameter("module_id", module_id);
        params.addQueryStringParameter("module_foreign_id", module_foreign_id);
        if (!StringUtil.isNullOrEmpty(task_mime_id)) {
            params.addQueryStringParameter("task_mime_id", task_mime_id);
        } else {
            params.addQueryStringParameter("task_mime_id", 0 + "");
        }
        // Sent as "lat,lng" from the last fix held by the base activity.
        params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
        params.addBodyParameter("file", new File(htmlPath));
        final Dialog dialog = Util.createProgressDialog(context, "正在保存...");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST,
                url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        Log.e("tag", responseInfo.result.toString());

                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.imgmsg(context, "上传成功", true);
                                isbaocun = true;
                                msgBean = new MsgBean();
                                msgBean = JsonUtils.ToGson(msg, MsgBean.class);
                                task_mime_id = msgBean.task_mime_id;
                                MobanDetailActivity.this.url = msgBean.mime;
                                toSign = true;
                                setUnitData();
                                initDatas();
                            } else {
                                ToastUtils.imgmsg(context, msg, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("tag", msg.toString());
                        dialog.dismiss();

                        ToastUtils.imgmsg(context, "保存失败", false);
                    }
                });

    }

    /**
     * Same upload flow as submitDataForModule, keyed by project_task_id instead of the project
     * group and module.
     */
    private void submitData() {
        String url = ConstantUtils.saveInspectTemplateV2;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_task_id", project_task_id);
        params.addQueryStringParameter("template_id", template_id);

        if (!StringUtil.isNullOrEmpty(task_mime_id)) {
            params.addQueryStringParameter("task_mime_id", task_mime_id);
        } else {
            params.addQueryStringParameter("task_mime_id", 0 + "");
        }
        params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
        params.addBodyParameter("file", new File(htmlPath));
        final Dialog dialog = Util.createProgressDialog(context, "正在保存...");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST,
                url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        dialog.dismiss();
                        Log.e("tag", responseInfo.result.toString());

                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.imgmsg(context, "上传成功", true);
                                isbaocun = true;
                                msgBean = new MsgBean();
                                msgBean = JsonUtils.ToGson(msg, MsgBean.class);
                                task_mime_id = msgBean.task_mime_id;
                                MobanDetailActivity.this.url = msgBean.mime;
                                toSign = true;
                                setUnitData();
                                initDatas();
                            } else {
                                ToastUtils.imgmsg(context, msg, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("tag", msg.toString());
                        dialog.dismiss();

                        ToastUtils.imgmsg(context, "保存失败", false);
                    }
                });

    }

    /**
     * Parsed from the save response's msg; mime is the url of the stored page.
     */
    public class MsgBean {
        public String task_mime_id;
        public String mime;
    }

    /**
     * Stops the reader view if a PDF was ever opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (TbReader != null) {
            TbReader.onStop();
        }
    }

    /**
     * Popup for picking signers. With isSign, several rows can be checked (adapter state 0) for
     * handwritten signatures. Otherwise only one row can be checked, and it becomes signUnit.
     * tokenSign is passed on to the signing pages of the isOtherSign mode.
     */
    private void showUnitList(final List<SelectUnit.Sign> units, final boolean isSign, final String tokenSign) {


        pw_add_people = new PopupWindow(getApplicationContext());
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Log.e("tag", height + "   " + width);
        pw_add_people.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 80% of the screen width; 1080 px gives 864 px.
        pw_add_people.setWidth((int) (width * 0.8));
        View root = View.inflate(context, R.layout.pw_select_sigin_unit, null);
        lv_select_unit = (ListView) root.findViewById(R.id.lv_select_unit);
        iv_cancel = (ImageView) root.findViewById(R.id.iv_cancel);
        tv_submit_add_custom = (TextView) root.findViewById(R.id.tv_submit_add_custom);
        selectUnitAdapter = new SelectUnitAdapter(context, units, isSign ? 0 : 1);
        lv_select_unit.setAdapter(selectUnitAdapter);
        // 设置背景颜色透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity is dimmed while the popup is open, and both dismiss paths restore alpha 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        pw_add_people.setContentView(root);
        pw_add_people.setBackgroundDrawable(new BitmapDrawable());
        // The popup takes no focus, but a touch outside dismisses it.
        pw_add_people.setFocusable(false);
        pw_add_people.setOutsideTouchable(true);// 设置点击外部区域消失
        pw_add_people.showAtLocation(wv, Gravity.CENTER, 0, 0);
        pw_add_people.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (signUnit != null) {
                    signUnit.isSelected = false;
                    signUnit = null;
                }
                Util.setScreenAlpha(MobanDetailActivity.this, 1f);
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signUnit != null) {
                    signUnit.isSelected = false;
                    signUnit = null;
                }
                pw_add_people.dismiss();

                Util.setScreenAlpha(MobanDetailActivity.this, 1f);
            }
        });
        tv_submit_add_custom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int mSignNums = 0;
                int mUnitNumNews = 0;
                int mUnitNums = 0;
                boolean isHaveSign = false;

                if (isSign) {//多个签名走批量签名，单个签名走单个接口
                    mSignList.clear();
                    mSignList.addAll(selectUnitAdapter.list);

                    for (int i = 0; i < mSignList.size(); i++) {
                        if (mSignList.get(i).isSelected) {//判断是否选中了签名
                            isHaveSign = true;
                            mSignNums += 1;//签字数量加1
                            // A row needs a reply unless both flags are "0". need_rule 1 marks a
                            // row with a flag of "2"; need_rule 2 marks the rest.
                            if (!"0".equals(mSignList.get(i).need_result) || !"0".equals(mSignList.get(i).need_suggestion)) {//需要回复的单位计数
                                if ("2".equals(mSignList.get(i).need_result) || "2".equals(mSignList.get(i).need_suggestion)) {
                                    mSignList.get(i).need_rule = 1;
                                } else {
                                    mSignList.get(i).need_rule = 2;
                                }
                                mUnitNumNews += 1;
                            }
                        } else {
                            // Unselected rows are removed, and i-- keeps the row that shifts into
                            // this slot from being skipped.
                            mSignList.remove(i);
                            i--;
                        }
                    }


                    // With exactly one selected row, the single-sign path below takes over through
                    // signUnit.
                    if (mSignNums == 1) {//只选中了一个，走单个签名
                        signUnit = mSignList.get(0);
                    } else if (isHaveSign && mUnitNumNews >= 1) {
                        //有需要回复的单位，进入批量回复页面
                        sign_type = 2;
                        Intent intent = new Intent(context, SignSuggestionListActivity.class);
                        intent.putExtra("datas", (Serializable) mSignList);
                        intent.putExtra("tokenSign", tokenSign);
                        startActivityForResult(intent, TO_SIGN2);
                        pw_add_people.dismiss();
                        return;
                    } else if (!isHaveSign) {
                        ToastUtils.shortgmsg(context, "请选择签名负责人");
                        return;
                    } else if (isHaveSign && mUnitNumNews == 1 && mSignNums > 1) {
                        Intent intent = new Intent(context, SignSuggestionListActivity.class);
                        intent.putExtra("datas", (Serializable) mSignList);
                        intent.putExtra("tokenSign", tokenSign);
                        startActivityForResult(intent, TO_SIGN2);
                        pw_add_people.dismiss();
                        return;
                    } else if (isHaveSign && mUnitNumNews == 0) {
                        //无需回复，批量上传签名
                        if (!ChongQingSign.INSTANCE.isOtherSign(activity)) {
                            // sign_type 2 makes a later TO_SIGN or TO_SIGN2 result take the batch
                            // path in onActivityResult and upLoadData.
                            sign_type = 2;
                            getSignature(TO_SIGN2);
                        } else {
                            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                                @Override
                                public void getSignString(@org.jetbrains.annotations.Nullable String path) {
                                    picPath = path;
                                    getLocation(picPath, TO_SIGN2);
                                }
                            });
                        }
                        pw_add_people.dismiss();
                        return;
                    }


                }

                // The selected row's fields are copied here, before the popup is dismissed below.
                // The dismiss listener unchecks signUnit and sets it to null.
                if (signUnit != null && signUnit.isSelected) {
                    task_instmp_sign_id = signUnit.task_instmp_sign_id;
                    need_result = signUnit.need_result;
                    need_suggestion = signUnit.need_suggestion;
                    result = signUnit.result;
                    suggestion = signUnit.suggestion;
                    isHaveSign = true;
                    mUnitNums = signUnit.getType();
                }

                // Blank flags count as "0", so a signer without flags signs without a reply page.
                if (need_result == null || need_result.isEmpty()) {
                    need_result = "0";
                }
                if (need_suggestion == null || need_suggestion.isEmpty()) {
                    need_suggestion = "0";
                }

                if (!isHaveSign) {//是否选择了负责人
                    ToastUtils.shortgmsg(context, "请选择签名负责人");
                    return;
                }

                // From here on signUnit may be null, so the branches below use only the copied
                // fields and mUnitNums.
                pw_add_people.dismiss();

                if (mUnitNums == 0) {//人工手签
                    // sign_type is set before any path that can come back through TO_SIGN or
                    // TO_SIGN2. onActivityResult reads it to choose the endpoint, and for TO_SIGN2
                    // also to decide between a batch list and a single suggestion. The value 4
                    // selects the single-sign endpoint in upLoadData.
                    sign_type = 4;

                    if ("0".equals(need_result) && "0".equals(need_suggestion)) {
                        if (!ChongQingSign.INSTANCE.isOtherSign(activity)) {
                            sign_type = 4;
                            getSignature(4);
                        } else {
                            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                                @Override
                                public void getSignString(@org.jetbrains.annotations.Nullable String path) {
                                    picPath = path;
                                    getLocation(picPath, 4);
                                }
                            });
                        }
                    } else {
                        // The reply page returns under TO_SIGN2 while sign_type is 4, so the
                        // single suggestion and result are read and the single-sign endpoint is
                        // used.
                        Intent intent = new Intent(context, SignSuggestionActivity.class);
                        if (!ChongQingSign.INSTANCE.isOtherSign(activity)) {
                            // "" + null passes the text "null" for missing values.
                            intent.putExtra("need_suggestion", need_suggestion + "");
                            intent.putExtra("suggestion", suggestion + "");
                            intent.putExtra("need_result", need_result + "");
                            intent.putExtra("result", result + "");
                            intent.putExtra("pageType", 0);
                        } else {
                            intent.putExtra("need_suggestion", need_suggestion + "");
                            intent.putExtra("suggestion", suggestion + "");
                            intent.putExtra("need_result", need_result + "");
                            intent.putExtra("result", result + "");
                            intent.putExtra("pageType", 0);
                            intent.putExtra("tokenSign", tokenSign);
                        }

                        startActivityForResult(intent, TO_SIGN2);
                    }

                } else if (mUnitNums == 1) {//手持照片
                    if ("0".equals(need_result) && "0".equals(need_suggestion)) {
                        // The single taken or picked photo comes back under TO_PICK_PHOTO.
                        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true, 1);
                    } else {
                        Intent intent = new Intent(context, SignSuggestionActivity.class);
                        intent.putExtra("need_suggestion", need_suggestion + "");
                        intent.putExtra("suggestion", suggestion + "");
                        intent.putExtra("need_result", need_result + "");
                        intent.putExtra("result", result + "");
                        intent.putExtra("pageType", 1);
                        startActivityForResult(intent, TO_ICK_PHOTO2);
                    }
                } else if (mUnitNums == 2 || mUnitNums == 3 || mUnitNums == 4) {//印章
                    // The chosen seal comes back under TO_SINATURE. It is then downloaded and
                    // uploaded with code 1, so seal_id is sent.
                    Intent signIntent = new Intent(activity, GetSignatureActivity.class);
                    signIntent.putExtra("signType", mUnitNums);
                    startActivityForResult(signIntent, TO_SINATURE);
                }
            }
        });

    }

    /**
     * Results from the signing, photo and seal pages end in getLocation, which uploads after a
     * location fix. The switch handles only OK results that carry data; the if-chain after it runs
     * independently of the switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // The signature drawn in BaseSignatureActivity is uploaded under the sign_type set
                // before getSignature was called.
                case TO_SIGN:
                    picPath = data.getStringExtra("path");
                    getLocation(picPath, sign_type);

                    break;
                case TO_SIGN2:
                    // sign_type 2 means the batch reply page returned the updated signer list; any
                    // other value means a single suggestion page returned.
                    if (sign_type == 2) {//批量签名返回的列表
                        mSignListBack = (List<SelectUnit.Sign>) data.getSerializableExtra("mSignList");
                    } else {
                        suggestion_content = data.getStringExtra("suggestion_content");
                        result_content = data.getStringExtra("result_content");
                    }
                    picPath = data.getStringExtra("path");
                    getLocation(picPath, sign_type);
                    break;

                case TO_ICK_PHOTO2:
                    picPath = data.getStringExtra("path");
                    suggestion_content = data.getStringExtra("suggestion_content");
                    result_content = data.getStringExtra("result_content");
                    getLocation(picPath, 3);
                    break;
                // Same list as the signature button builds, now carrying the tokenSign returned by
                // the 6666 page.
                case 6666: {
                    String tokenSign = data.getStringExtra("tokenSign");
                    List<SelectUnit.Sign> type0 = new ArrayList<>();
                    for (SelectUnit.Sign sign : unit
                    ) {
                        if (sign.sign_type == 0 && StringUtil.isNullOrEmpty(sign.user_id)) {
                            if (sign.need_result == null) {
                                sign.need_result = "0";
                            }
                            if (sign.need_suggestion == null) {
                                sign.need_suggestion = "0";
                            }
                            type0.add(sign);
                        }
                    }
                    showUnitList(type0, true, tokenSign);
                    break;
                }
            }
        }
        if (requestCode == TO_PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            final ArrayList<String> picPathList = data.getStringArrayListExtra("picker_result");


            // Only a single picked photo is handled.
            if (Util.isListNotNull(picPathList) && picPathList.size() == 1) {
                final String path = picPathList.get(0);
                // "否" compresses and uploads the photo at once; "是" opens the marking page first.
                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.lubanCompress(path, activity, new LubanConpressCallback() {
                            @Override
                            public void success(List<File> list) {
                                getLocation(list.get(0).getPath(), 3);
                            }

                            @Override
                            public void fail() {
                                getLocation(path, TO_SIGN2);
                            }
                        });


                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BasePicMarkActivity.class);
                        intent.putExtra("path", path);
                        startActivityForResult(intent, TO_MARK_PIC);
                    }
                });

            }

        } else if (requestCode == TO_MARK_PIC && resultCode == Activity.RESULT_OK) {
            // The marked image is compressed and uploaded as a single sign with code 3. If
            // compression fails, the uncompressed marked image is uploaded.
            List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
            final String pic_path = picPathList.get(0);

            Util.lubanCompress(pic_path, activity, new LubanConpressCallback() {
                @Override
                public void success(List<File> list) {
                    getLocation(list.get(0).getPath(), 3);
                }

                @Override
                public void fail() {
                    getLocation(pic_path, 3);
                }
            });


        } else if (requestCode == 8888 && resultCode == Activity.RESULT_OK) {
            // Unlike the signature list, seal-type signers are listed whether or not they have a
            // user_id.
            List<SelectUnit.Sign> type0 = new ArrayList<>();
            for (SelectUnit.Sign sign : unit
            ) {
                if (sign.sign_type == 2 || sign.sign_type == 3 || sign.sign_type == 4) {
                    type0.add(sign);
                }
            }
            if (type0.size() == 0) {
                ToastUtils.shortgmsg(context, "当前可盖章列表为空");
            } else {
                showUnitList(type0, false, null);
            }
        } else if (requestCode == TO_SINATURE && resultCode == RESULT_OK) {
            // Only the first chosen seal is used, and its seal_id is kept for the upload.
            UserSealsBean.MsgBean.SealsBean sealsBean = ((List<UserSealsBean.MsgBean.SealsBean>) data.getSerializableExtra("signature")).get(0);
            seal_id = sealsBean.seal_id;
            showLoadingImage(sealsBean.seal_mime, 2);
        }

    }

    /**
     * Uploads only after openLocation reports a fix, so the location sent by upLoadData is
     * current.
     */
    private void getLocation(final String fileUrl, final int requestCode) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lng) {
                upLoadData(fileUrl, requestCode);
            }
        });
    }

    /**
     * TO_SIGN2 uses the batch endpoint with task_mime_id and sign_infos. Any other code signs the
     * single task_instmp_sign_id with its suggestion and result. In this class, 3 is used for
     * photos, 4 for handwritten signs and 1 for seals.
     */
    private void upLoadData(final String fileUrl, final int requestCode) {
        String url = ConstantUtils.signInspectTemplate;
        if (requestCode == TO_SIGN2) {//批量签名接口
            url = ConstantUtils.batchSignInspectTemplate;
        }
        final Dialog dialog = Util.createProgressDialog(context, "...");
        dialog.show();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", token);
        if (requestCode != TO_SIGN2) {
            params.addQueryStringParameter("task_instmp_sign_id", task_instmp_sign_id);
            params.addQueryStringParameter("suggestion_content", suggestion_content);
            params.addQueryStringParameter("result_content", result_content);
        } else {
            //批量签字
            params.addQueryStringParameter("task_mime_id", task_mime_id);
            // When the reply page returned rows, the selected rows that needed a reply (need_rule
            // not 0) are replaced by the returned versions. Three selected rows with one needing a
            // reply give the two unchanged rows plus the returned one.
            if (Util.isListNotNull(mSignListBack)) {
                for (int i = 0; i < mSignList.size(); i++) {
                    if (mSignList.get(i).need_rule != 0) {
                        mSignList.remove(i);
                        i--;
                    }
                }
                mSignList.addAll(mSignListBack);
            }
            // Sent as the text produced by the list's toString.
            params.addQueryStringParameter("sign_infos", mSignList.toString());

        }
        params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
        if (ChongQingSign.INSTANCE.isChongqing(activity)) {
            // backSingType 2 picks the stored "face_ticket"; any other value uses
            // "face_ticket_cqjw".
            if (ChongQingSign.INSTANCE.backSingType(activity) == 2) {
                params.addQueryStringParameter("face_ticket", SpUtils.getInstance(activity).getString("face_ticket", ""));
            } else {
                params.addQueryStringParameter("face_ticket", SpUtils.getInstance(activity).getString("face_ticket_cqjw", ""));
            }
            // Only the seal upload from showLoadingImage passes code 1, so seal_id is sent with
            // seals alone.
            if (requestCode == 1) {
                params.addQueryStringParameter("seal_id", seal_id);
            }
        }


        params.addBodyParameter("file", new File(fileUrl));
        // 60000 ms for both the connect and the read timeout.
        utils.configTimeout(1000 * 60);
        utils.configSoTimeout(1000 * 60);
        // 设置文件上传的参数和路径，开始上传文件
        utils.send(
                HttpRequest.HttpMethod.POST,
                url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(final ResponseInfo<String> responseInfo) {
                        Log.e("tag", responseInfo.result.toString());

                        // The reply is handled 2000 ms later, and the progress dialog stays up
                        // until then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                try {
                                    JSONObject object = new JSONObject(responseInfo.result);
                                    String errcode = object.getString("errcode");
                                    String msg = object.getString("msg");
                                    if (errcode.equals("200")) {
                                        ToastUtils.longmsg(getApplicationContext(), "上传成功");
                                        // The local image is deleted only after the server
                                        // confirms the upload.
                                        Util.delelteFile(fileUrl);
                                        if (isBack) {
                                            // For batch and handwritten uploads, the signed rows
                                            // leave unit so that onBackPressed reports the right
                                            // status.
                                            if (requestCode == TO_SIGN2 || requestCode == 4) {
                                                unit.removeAll(mSignList);
                                                haveSign = true;
                                            }
                                            onBackPressed();
                                        } else {
                                            setUnitData();
                                        }

                                    } else {
                                        ToastUtils.longmsg(getApplicationContext(), "" + msg.toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 2000);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("tag", msg.toString());
                        dialog.dismiss();

                        ToastUtils.longmsg(getApplicationContext(), "上传失败" + error);
                        // Clears the single selection so the next popup starts unchecked.
                        if (signUnit != null) {
                            signUnit.isSelected = false;
                            signUnit = null;
                        }
                    }
                });
    }

    /**
     * Always returns RESULT_OK. template_sign_status is "2" when no unsigned handwritten signer
     * remains and "1" otherwise. After a save, the new url, task_mime_id and module_foreign_id are
     * returned as well. The local html copy is removed on leaving.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        List<SelectUnit.Sign> type0 = new ArrayList<>();
        for (SelectUnit.Sign sign : unit
        ) {
            if (sign.sign_type == 0 && StringUtil.isNullOrEmpty(sign.user_id)) {
                if (sign.need_result == null) {
                    sign.need_result = "0";
                }
                if (sign.need_suggestion == null) {
                    sign.need_suggestion = "0";
                }
                type0.add(sign);
            }
        }
        if (type0.size() == 0) {
            intent.putExtra("template_sign_status", "2");
        } else {
            intent.putExtra("template_sign_status", "1");
        }
        if (isbaocun) {
            intent.putExtra("isbaocun", isbaocun);
            intent.putExtra("url", "" + msgBean.mime);
            intent.putExtra("task_mime_id", "" + msgBean.task_mime_id);
            intent.putExtra("module_foreign_id", module_foreign_id);
            setResult(RESULT_OK, intent);
        } else {
            if (haveSign) {
                intent.putExtra("haveSign", haveSign);
            }
            setResult(RESULT_OK, intent);
        }

        File temp = new File(htmlPath);
        if (temp.exists()) {//存在则删除
            temp.delete();
        }
        finish();

    }

    /**
     * Uses the user's stored signature when there is one: it is downloaded to a timestamped png
     * and uploaded with requestCode. With no stored signature, or when the request or the download
     * fails, the user draws one in BaseSignatureActivity. That signature comes back under TO_SIGN
     * and is uploaded under sign_type, so callers set sign_type first.
     */
    private void getSignature(final int requestCode) {


        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        http.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getUserSignature,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        Log.i("getUserSignature", responseInfo.result.toString());

                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if (errcode.equals("200")) {
                                SignatureInfo info = JsonUtils.ToGson(msg,
                                        SignatureInfo.class);
                                // 默认签名地址

                                if (StringUtil.isNullOrEmpty(info.getSignature())) {
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                } else {
                                    HttpUtils http = new HttpUtils();
                                    picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                                    File temp = new File(picPath);
                                    if (temp.exists()) {//存在  先删除  然后再下载
                                        temp.delete();
                                    }
                                    http.download(
                                            info.getSignature(),//下载路径的参数
                                            picPath,//文件路径
                                            true,//断点续传
                                            false,//不重命名文件
                                            new RequestCallBack<File>() {

                                                @Override
                                                public void onStart() {
                                                }

                                                @Override
                                                public void onLoading(long total, long current,
                                                                      boolean isUploading) {
                                                }

                                                @Override
                                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                                    getLocation(picPath, requestCode);
                                                }

                                                @Override
                                                public void onFailure(HttpException error, String msg) {
                                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                                    startActivityForResult(intent, TO_SIGN);
                                                }
                                            });
                                }

                            } else {
                                ToastUtils.shortgmsg(context, "请求失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Intent intent = new Intent(context, BaseSignatureActivity.class);
                        startActivityForResult(intent, TO_SIGN);
                    }
                });
    }

    /**
     * Code 1 saves the page as title.html under FILE_PARENT_PATH and opens the share sheet. Any
     * other code stores a seal image as a timestamped png and uploads it with code 1, so seal_id
     * is sent. The download mode 1 and the upload code 1 mean different things.
     */
    public void showLoadingImage(String imgurl, final int requestCode) {
        //下载文件或签章图片
        HttpUtils http = new HttpUtils();
        String dir = UtilVar.TEMPLATE_SIGNATURE_CHONGQING;
        if (requestCode == 1) {
            dir = UtilVar.FILE_PARENT_PATH + "/" + title + ".html";
        } else {
            dir = UtilVar.TEMPLATE_SIGNATURE_CHONGQING + "/" + System.currentTimeMillis() + ".png";
        }
        final String path_zong = dir;
        File newFile = new File(path_zong);
        final File path = newFile.getParentFile();
        // The parent folder is created first so the download has somewhere to write.
        if (!path.exists()) {
            path.mkdirs();
        }
        if (newFile.exists()) {//存在  先删除  然后再下载
            newFile.delete();
        }
        http.download(
                imgurl,//下载路径的参数
                path_zong,//文件路径
                true,//断点续传
                false,//不重命名文件
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        if (requestCode == 1) {
                            Intent intent = Util.shareFille(path_zong);
                            startActivity(intent);
                        } else {
                            getLocation(path_zong, 1);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("TAG", "BaseSignatureManage下载失败==");
                        ToastUtils.shortgmsg(activity, "下载失败");
                    }
                });
    }


    @Override
    public void inputChar(String charSource) {
        String url;
        if (charSource.isEmpty()) {
            url = "javascript:deleFont()";
        } else {
            url = "javascript:fullFont('" + charSource + "');";
        }
        wv.loadUrl(url);
    }

    /**
     * Classifies by type rather than sign_type. The seal button is only ever shown here, never
     * hidden.
     */
    private void initFabShow() {
        fab_qianzi.show();
        fab_gaizhang.show();

        if (unit != null && unit.size() > 0) {

            List<SelectUnit.Sign> type0 = new ArrayList<>();
            List<SelectUnit.Sign> type1 = new ArrayList<>();
            List<SelectUnit.Sign> type2 = new ArrayList<>();

            for (SelectUnit.Sign sign : unit
            ) {
                if (sign.type == 0) {
                    type0.add(sign);
                } else if (sign.type == 1) {
                    type1.add(sign);
                } else if (sign.type == 2 || sign.type == 3 || sign.type == 4) {
                    type2.add(sign);
                }
            }

            if (type2.size() > 0) {
                fab_gaizhang.setVisibility(View.VISIBLE);
                fab_gaizhang.show();
            }

            if (type0.size() > 0) {
                fab_qianzi.setVisibility(View.VISIBLE);
                fab_qianzi.show();
            } else {
                fab_qianzi.setVisibility(View.GONE);
            }

            if (type1.size() > 0) {
                fab_paizhao.setVisibility(View.VISIBLE);
                fab_paizhao.show();
            } else {
                fab_paizhao.setVisibility(View.GONE);
            }

        } else {
            fab_qianzi.setVisibility(View.GONE);
            fab_paizhao.setVisibility(View.GONE);
        }

    }

    /**
     * The reader view is created once and added to ll_main. The file is downloaded again to
     * TEMPLATE_PARENT_PATH each time before it opens.
     */
    private void initPdfPage(String pdfurl) {

        if (TbReader == null) {

            TbReader = new TbsReaderView(this, this);
            linearLayout = (LinearLayout) findViewById(R.id.ll_main);
            linearLayout.addView(TbReader, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
            HttpUtils http = new HttpUtils();

            File tempFile = new File(UtilVar.TEMPLATE_PARENT_PATH);
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            final String docPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(pdfurl);

            File temp = new File(docPath);
            if (temp.exists()) {//存在  先删除  然后再下载
                temp.delete();
            }
            final Dialog dialog = Util.createProgressDialog(MobanDetailActivity.this, "加载文件中");
            dialog.show();
            http.download(
                    pdfurl,//下载路径的参数
                    docPath,//文件路径
                    true,//断点续传
                    false,//不重命名文件
                    new RequestCallBack<File>() {

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            PDFshow(docPath);
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            UtilLog.e("tag", error + "下载pdf错误" + msg);
                            dialog.dismiss();
                            ToastUtils.centermsg(activity, "下载失败");
                        }
                    });

        }

    }

    /**
     * tempPath is BASE_PATH with the day in yyyy-MM-dd form and ".pdf" appended, and it is created
     * as a directory. The reader opens the file only when preOpen("pdf", false) returns true.
     */
    private void PDFshow(String docPath) {
        // -----------获取当前系统时间----------------
        String timeString = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        timeString = format.format(new Date());
        BASE_PATH = BASE_PATH + timeString + ".pdf";

        File tempFile = new File(BASE_PATH);
        if (!tempFile.exists()) {
            Log.d("print", "准备创建/TbsReaderTemp！！");
            if (!tempFile.mkdir())
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", docPath);
        bundle.putString("tempPath", BASE_PATH);

        boolean bool = TbReader.preOpen("pdf", false);
        Log.d("print", "查看文档---" + bool);
        if (bool) {
            TbReader.openFile(bundle);
        }
    }


    private String BASE_PATH = Environment
            .getExternalStorageDirectory().toString()
            + "/00文件存储/";

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o2) {

    }

    private class TemplateInfor implements Serializable {
        public String fbdw_name;
        public String sgdw_name;
        public String jldw_name;
        public String pg_name;
        public String fs_name;
        public String year_name;
        public String moon_name;
        public String day_name;
    }


    static class ViewHolder {
        public TextView tv_send_to_user_name;
        public CheckBox iv_user_checked;

        public ImageView iv_state;
        public LinearLayout ll_send_user, ll_state;

        public ImageView iv_edit;
        public ImageView iv_time, iv_sign;
    }

    /**
     * With currentState 0, several rows can be checked. Any other state keeps a single checked row
     * and mirrors it in signUnit.
     */
    private class SelectUnitAdapter extends BaseListAdapter<SelectUnit.Sign> {

        boolean setChecked = false;
        int lastChecked = -1;//上一选中项

        public SelectUnitAdapter(Context context, List<SelectUnit.Sign> list, int state) {
            super(context, list, state);
        }


        @Override
        public View getItemView(final int position, View convertView, ViewGroup group) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_select_unit_sign, null);
                holder = new ViewHolder();
                holder.tv_send_to_user_name = (TextView) convertView.findViewById(R.id.tv_send_to_user_name);
                holder.ll_state = (LinearLayout) convertView.findViewById(R.id.ll_state);
                holder.ll_send_user = (LinearLayout) convertView.findViewById(R.id.ll_send_user);
                holder.iv_user_checked = (CheckBox) convertView.findViewById(R.id.cb_user_checked);
                holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
                holder.iv_time = (ImageView) convertView.findViewById(R.id.iv_time);
                holder.iv_sign = (ImageView) convertView.findViewById(R.id.iv_sign);
                holder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);

                // Selection uses only the CheckBox; the ImageView with the similar id is hidden.
                holder.iv_user_checked.setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.iv_user_checked).setVisibility(View.GONE);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_send_to_user_name.setText(list.get(position).getName());

            // setChecked mutes the listener while the box is set from the model. A recycled row
            // still carries its previous position's listener, which would otherwise write to that
            // row.
            setChecked = true;
            if (list.get(position).isSelected) {
                holder.iv_user_checked.setChecked(true);

            } else {
                holder.iv_user_checked.setChecked(false);
            }
            setChecked = false;

            holder.iv_user_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (setChecked) {
                        return;
                    }

                    if (currentState == 0) {//多选
                        if (isChecked) {
                            list.get(position).isSelected = true;
                        } else {
                            list.get(position).isSelected = false;
                        }
                    } else {
                        if (isChecked) {

                            // lastChecked -1 means nothing is checked yet. Otherwise the previous
                            // row is unchecked so only one stays selected, and
                            // notifyDataSetChanged redraws it.
                            if (lastChecked == -1) {
                                lastChecked = position;
                                list.get(position).isSelected = true;
                                signUnit = list.get(position);
                            } else {
                                list.get(lastChecked).isSelected = false;
                                lastChecked = position;
                                list.get(position).isSelected = true;
                                signUnit = list.get(position);
                            }
                        } else {
                            list.get(position).isSelected = false;
                            signUnit = null;
                        }

                        notifyDataSetChanged();

                    }


                }
            });


            if ("0".equals(list.get(position).need_rule)) {
                holder.ll_state.setVisibility(View.GONE);
            } else {
                holder.ll_state.setVisibility(View.VISIBLE);
                holder.iv_edit.setVisibility(View.VISIBLE);
            }

            return convertView;
        }


    }
}
