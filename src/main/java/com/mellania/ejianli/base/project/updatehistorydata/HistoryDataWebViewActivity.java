package com.mellania.ejianli.base.project.updatehistorydata;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.WorkCommunicateAdapter;
import com.artifex.mupdfdemo.WorkImagePagerView;
import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.AqgkDetailEditActivity;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.ui.jlhl.task.CAMessage;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wellevio.handwrite.HandWriteToPDF;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示网页或PDF的WebViewActivity
 */
public class HistoryDataWebViewActivity extends BaseActivity implements FilePicker.FilePickerSupport {
    private ProgressBar pb = null;
    private String url = null;
    private String title;
    private String task_mime_id;
    private WebView wv = null;
    private ImageView image_ca;
    private String ca_mime;
    private boolean fromGuiDang = false;
    private ImageView iv_back;
    private String module_foreign_id;
    private TextView tv_look_task;
    private ImageView img_operation_log;
    private String type;

    private int module;// 操作历史的操作数据表

    private String module_id;// 查看操作历史需要的参数
    private ImageView image_view;
    LinearLayout linearLayout;
    public MuPDFCore core;
    public String mFileName;
    private boolean showButtonsDisabled;
    public MuPDFReaderView mDocView;
    private final int TAP_PAGE_MARGIN = 5;
    private int writingPageNumble = -1;

    private WorkCommunicateAdapter imagePDfPagerAdapter;
    private int mPrint;
    private ImageView mImgPrint;
    private ImageView mImgShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setContentView(R.layout.history_data_base_webview);
        fetchIntent();

        bindViews();

        bindListeners();
        // When a task_mime_id is given, loading waits for the CA lookup, because that lookup may
        // replace url with the CA file before initDatas runs.
        if (!TextUtils.isEmpty(task_mime_id)) {
            getCAmessage(task_mime_id);
        } else {
            initDatas();
        }

        // The attachment button is hidden for type "-1" and for archived items.
        if ("-1".equals(type)) {
            image_view.setVisibility(View.GONE);
        }
        if (fromGuiDang) {
            image_view.setVisibility(View.GONE);
        }

        // Only type "4" offers the task link, which opens the task in read state 3.
        if ("4".equals(type)) {
            tv_look_task.setVisibility(View.VISIBLE);
            tv_look_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 查看任务
                    Intent intent = new Intent(activity, AqgkDetailEditActivity.class);
                    intent.putExtra("taskId", module_foreign_id);
                    intent.putExtra("state_fm", 3);
                    startActivity(intent);
                }
            });
        }
    }

    private void bindViews() {
        pb = (ProgressBar) findViewById(R.id.pb_base_webview);
        wv = (WebView) findViewById(R.id.wv_base_webview);
        image_view = (ImageView) findViewById(R.id.image_view);
        image_ca = (ImageView) findViewById(R.id.image_ca);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        image_ca.setVisibility(View.GONE);


        mImgPrint = findViewById(R.id.img_print);
        mImgShare = findViewById(R.id.img_share);

        tv_look_task = (TextView) findViewById(R.id.tv_look_task);
        img_operation_log = (ImageView) findViewById(R.id.img_operation_log);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        task_mime_id = intent.getStringExtra("task_mime_id");
        module_foreign_id = intent.getStringExtra("module_foreign_id");
        type = intent.getStringExtra("type");
        fromGuiDang = intent.getBooleanExtra("fromGuiDang", false);
        mPrint = intent.getIntExtra("print", 0);
        module = intent.getIntExtra("module", -1);// 判断记录操作日志从哪个模块来
        module_id = intent.getStringExtra("module_id");// 查看操作日志所需要的Id
    }

    private void initDatas() {

        // INVISIBLE keeps the icon's space in the layout. module -1 is the default when the intent
        // has no "module" extra.
        if (module != -1) {
            img_operation_log.setVisibility(View.VISIBLE);
        } else {
            img_operation_log.setVisibility(View.INVISIBLE);
        }

        // PDFs are downloaded and rendered with MuPDF instead of the WebView, which stays
        // unconfigured in that case.
        if (Util.getFileType(url) == 5) {//pdf
            initPdfPage(url);
            return;
        }
        WebSettings settings = wv.getSettings();
        // Scale 1 starts fully zoomed out. Together with the wide viewport, this fits the page to
        // the screen width.
        wv.setInitialScale(1);// 最小缩放等级
        settings.setJavaScriptEnabled(true);// 支持js
        settings.setBuiltInZoomControls(true);// 支持显示缩放按钮
        settings.setSupportZoom(true);// 支持缩放
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        //设置加载进来的页面自适应手机屏幕
        settings.setUseWideViewPort(true);
        wv.loadUrl(url);// 载入网页
    }

    private void initPdfPage(String pdfUrl) {
        if (null == linearLayout) {
            linearLayout = (LinearLayout) findViewById(R.id.ll_main);
            linearLayout.setVisibility(View.VISIBLE);

        }
        // Returns without downloading when the read/write permission is not already granted.
        boolean applyReadWritePermission = PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL);
        if (!applyReadWritePermission) {
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        // 下载完成后会自动在这个路径生成文件
        File fileParent = new File(UtilVar.TEMPLATE_PARENT_PATH);
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }
        // The local name comes from the URL, so URLs with the same name share one file. Any old
        // copy is deleted so the download writes a fresh file.
        final String pdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(pdfUrl);
        File file = new File(pdfPath);
        if (file.exists()) {
            file.delete();
        }
        final Dialog dialog = Util.createProgressDialog(this, "加载文件中");
        dialog.show();
        httpUtils.download(pdfUrl, pdfPath, true, false, new RequestCallBack<File>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", error + "下载pdf错误" + msg);
                dialog.dismiss();
                ToastUtils.centermsg(activity, "下载失败");
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The document is shown before the progress dialog is dismissed.
                PDFshow(pdfPath);
                dialog.dismiss();
            }
        });
    }

    private void PDFshow(String pdfPath) {
        // Reuses a core retained across a configuration change, if there is one, before opening
        // the file again.
        if (core == null) {
            core = (MuPDFCore) getLastNonConfigurationInstance();
        }

        if (core == null) {
            core = openFile(pdfPath);
            // A password-protected document stops here, and no view is built or added.
            if (core != null && core.needsPassword()) {
                return;
            }
        }

        createUI();
        if (mDocView != null) {
            linearLayout.addView(mDocView);
        }
    }

    /**
     * Sets core as a side effect and returns null if MuPDF cannot open the path. mFileName is the
     * last path segment, e.g. "/x/y/a.pdf" gives "a.pdf". It keys the saved page.
     */
    private MuPDFCore openFile(String path) {
        int lastSlashPos = path.lastIndexOf('/');
        mFileName = new String(lastSlashPos == -1
                ? path
                : path.substring(lastSlashPos + 1));
        System.out.println("Trying to open " + path);
        try {
            core = new MuPDFCore(context, path);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    public void createUI() {
        if (core == null)
            return;
        // First create the document view
        imagePDfPagerAdapter = new WorkCommunicateAdapter(this, this, core);
        mDocView = new MuPDFReaderView(this) {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap in the left fifth of the width goes to the previous page and a tap in the
                // right fifth goes to the next page. With a width of 1000, x < 200 moves back and
                // x > 800 moves forward. The tap is still passed to super afterwards.
                if (e.getX() < super.getWidth() / TAP_PAGE_MARGIN) {
                    super.moveToPrevious();
                } else if (e.getX() > super.getWidth() * (TAP_PAGE_MARGIN - 1) / TAP_PAGE_MARGIN) {
                    super.moveToNext();
                } else if (showButtonsDisabled) {

                }
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                // The flag is set while a pinch is in progress and cleared on the next
                // ACTION_DOWN.
                showButtonsDisabled = true;
                return super.onScaleBegin(d);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                    showButtonsDisabled = false;
                return super.onTouchEvent(event);
            }

            @Override
            protected void onMoveToChild(int i) {

                if (core == null)
                    return;

                // Stores the page number 1-based, so child index 0 is page 1.
                HandWriteToPDF.writePageNumble = i + 1;
            }

            @Override
            protected void onChildSetup(int i, View v) {
            }

            @Override
            protected void onSettle(View v) {
                // When the layout has settled ask the page to render
                // in HQ
                UtilLog.e("onSettle", "onSettle");
                ((WorkImagePagerView) v).updateHq(false);
            }

            @Override
            protected void onUnsettle(View v) {
                // When something changes making the previous settled view
                // no longer appropriate, tell the page to remove HQ
                ((WorkImagePagerView) v).removeHq();
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                WorkImagePagerView currentView = (WorkImagePagerView) mDocView.getDisplayedView();
                // Passes the reader's current zoom to the displayed page on every scale step.
                currentView.setScal(mDocView.getmScale());
                return super.onScale(detector);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Returning false never steals touches, so page views receive events first.
                return false;
            }
        };
        mDocView.setAdapter(imagePDfPagerAdapter);
        if (writingPageNumble == -1) {
            // 未保存过，按照原样显示
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            // The start page is restored from preferences under "page" + file name. It defaults to
            // 0 when nothing was saved.
            mDocView.setDisplayedViewIndex(prefs.getInt("page" + mFileName, 0));
        } else {
            mDocView.setDisplayedViewIndex(writingPageNumble);
        }

        context = this;
    }


    private void bindListeners() {
        wv.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    // Only an INVISIBLE bar is shown again. Once the bar is set GONE at 100, later
                    // loads keep it hidden while its progress still updates.
                    if (View.INVISIBLE == pb.getVisibility())
                        pb.setVisibility(View.VISIBLE);

                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Print and share appear only when the "print" extra is 1. They are wired after
                // the page finishes so they act on loaded content. Each finished load sets the
                // listeners again.
                if (mPrint == 1) {
                    mImgPrint.setVisibility(View.VISIBLE);
                    mImgShare.setVisibility(View.VISIBLE);
                    mImgPrint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean applyReadWritePermission1 = PermissionUtils.applyReadWritePermission(HistoryDataWebViewActivity.this, PermissionUtils.READ_WRITE_EXTERNAL);
                            if (applyReadWritePermission1) {
                                Util.createWebPrintJob(HistoryDataWebViewActivity.this, wv);
                            }
                        }
                    });
                    mImgShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sharing downloads the finished page's URL again instead of reusing
                            // the WebView content.
                            showLoadingImage(url);
                        }
                    });
                }
            }

            public void onScaleChanged(WebView view, float oldScale,
                                       float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }

            // 证书错误时拒绝加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

        });

        image_view.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        img_operation_log.setOnClickListener(this);


        image_ca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAllFile(context, ca_mime, Util.splitFileName(ca_mime));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.image_view:
                // 查看附件
                Intent intent = new Intent(this, FileAboutFileActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("task_mime_id", task_mime_id);
                intent.putExtra("taskId", module_foreign_id);
                startActivity(intent);
                break;

            case R.id.img_operation_log:
                Intent intentHistory = new Intent(context, BaoYanOperationHistoryActivity.class);
                if (this.module == 0) {// module为0时显示全部操作历史
                    intentHistory.putExtra("showall", true);
                } else {
                    intentHistory.putExtra("module", module);
                }
                intentHistory.putExtra("module_id", module_id);
                UtilLog.e("tag", module + "--" + module_id);
                startActivity(intentHistory);
                break;

        }
    }


    //下载网页文件并分享
    public void showLoadingImage(final String pdfUrl) {
        HttpUtils httpUtils = new HttpUtils();
        final String pdfParentPath = UtilVar.FILE_PARENT_PATH;
        // The file is named after the title from the intent, so a missing title gives "null.html".
        // An existing file with that name is deleted first.
        final String pdfFilePath = pdfParentPath + "/" + title + ".html";

        File file = new File(pdfFilePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }
        //下载完成后会自动在这个路径生成文件
        httpUtils.download(pdfUrl, pdfFilePath, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("TAG", "BaseSignatureManage下载失败==");
                ToastUtils.shortgmsg(HistoryDataWebViewActivity.this.activity, "下载失败");
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                Intent intent = Util.shareFille(pdfFilePath);
                startActivity(intent);
            }
        });
    }

    private void getCAmessage(String mimeId) {
        final String taskMimeInfo = ConstantUtils.taskMimeInfo;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String string = SpUtils.getInstance(activity).getString("token", "");
        String string1 = SpUtils.getInstance(activity).getString("project_group_id", "");
        params.addHeader("Authorization", string);
        params.addQueryStringParameter("project_group_id", string1);
        params.addQueryStringParameter("task_mime_id", mimeId);
        // A cache expiry of 0 makes the lookup hit the server each time instead of the xUtils
        // cache.
        utils.configCurrentHttpCacheExpiry(0);
        HttpHandler<String> send = utils.send(HttpRequest.HttpMethod.GET, taskMimeInfo, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("ca_mime", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The server reports success as the string "200". Any other code still loads
                    // the url from the intent. A JSONException loads nothing, and neither does a
                    // network failure.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        CAMessage caMessage = JsonUtils.ToGson(msg, CAMessage.class);
                        // If a CA file is present, it becomes the url that is shown. image_ca
                        // stays GONE in every branch.
                        if (caMessage.mime != null && !StringUtil.isNullOrEmpty(caMessage.mime.ca_mime)) {
                            ca_mime = caMessage.mime.ca_mime;
                            image_ca.setVisibility(View.GONE);
                            url = ca_mime;
                            initDatas();
                        } else {
                            initDatas();
                            image_ca.setVisibility(View.GONE);
                        }
                    } else {
                        initDatas();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(send);
    }

    @Override
    public void performPickFor(FilePicker picker) {

    }
}
