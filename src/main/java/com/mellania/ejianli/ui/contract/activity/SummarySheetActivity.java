package com.mellania.ejianli.ui.contract.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.HtStatisticReportBean;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

/**
 * Shows the contract summary report for the project group stored in SpUtils. The page is rendered
 * in an X5 WebView through an online viewer. The file is also downloaded so the right button can
 * open it in another app. ReaderCallback is needed because TbsReaderView takes this activity as
 * its callback.
 */
public class SummarySheetActivity extends BaseActivity implements TbsReaderView.ReaderCallback {

    private WebView web_view;
    /**
     * Only displayFile uses this, as the temp directory passed to TbsReaderView.
     */
    private String BASE_PATH = Environment.getExternalStorageDirectory().toString() + "/00文件存储/";
    private TbsReaderView TbReader;
    LinearLayout linearLayout;
    private String fileType;
    private String pdfPath;
    private String docName;
    private boolean isLoadUrl;
    private MyCallBack<HtStatisticReportBean> callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_summary_sheet);
        setBaseTitle("汇总表");
        web_view = (WebView) findViewById(R.id.web_view);
        SpUtils.getInstance(activity).get("init_x5_web_state", false);
        TbReader = new TbsReaderView(this, this);
        linearLayout = (LinearLayout) findViewById(R.id.ll_main);
        linearLayout.addView(TbReader, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        net();
    }

    private void net() {
        loadStart();
        // The callback is built once and reused by every later request.
        if (callBack == null) {
            callBack = new MyCallBack<HtStatisticReportBean>() {
                @Override
                public void onMySucess(HtStatisticReportBean htStatisticReportBean) {
                    loadSuccess();
                    initData(htStatisticReportBean);
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    ToastUtils.centermsg(context, msg);
                    loadNonet();
                }
            };
        }
        // A missing group id is sent as an empty string.
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", project_group_id);
        ContractNet.INSTANCE.getHtStatisticReport(params, callBack, context);
    }

    private void initData(HtStatisticReportBean bean) {
        final Dialog dialog = Util.createProgressDialog(context, "正在加载表格");
        dialog.show();
        setBaseTitle(bean.msg.name);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setUseWideViewPort(true);
        web_view.getSettings().setAllowFileAccessFromFileURLs(true);
        // Resetting the flag lets the onPageStarted handler reload exactly once for each initData
        // call.
        isLoadUrl = false;
        // From API 21 the request-based override is used, and the string-based one before it. Both
        // keep navigation inside this WebView by loading the URL and returning true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web_view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // loadUrl fires onPageStarted again; the flag stops that from repeating
                    // without end.
                    if (!isLoadUrl) {
                        isLoadUrl = true;
                        view.loadUrl(url);
                    }
                    super.onPageStarted(view, url, favicon);
                }
            });
        } else {
            web_view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

            });
        }

        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The dialog closes only when progress reaches 100.
                if (newProgress == 100) {
                    dialog.dismiss();
                }
            }
        });
        // The report URL is appended to src as received, without encoding. The data passed is
        // empty, so what the page shows comes from the onPageStarted reload above.
        String dataUrl = "https://view.officeapps.live.com/op/view.aspx?src=" + bean.msg.mime;
        web_view.loadDataWithBaseURL(dataUrl, "", "text/html", "utf-8", null);
        initDoc(bean.msg.mime);
    }

    private void initDoc(String mime) {
        mime.lastIndexOf("/");
        Log.d("print", "---substring---" + docName);
        downFile(mime);
    }

    /**
     * Downloads the report into UtilVar.TEMPLATE_PARENT_PATH, named by StringUtil.getHtmlName. Any
     * older copy is deleted first, so resume never continues a previous file.
     */
    private void downFile(String mime) {
        final HttpUtils http = new HttpUtils();
        File file = new File(UtilVar.TEMPLATE_PARENT_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        pdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(mime);
        File file1 = new File(pdfPath);
        if (file1.exists()) {
            file1.delete();
        }
        final Dialog dialog = Util.createProgressDialog(context, "加载表格中");
        dialog.show();
        http.download(mime, pdfPath, true, false, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", e + "下载合同汇总表错误" + s);
                dialog.dismiss();
                ToastUtils.centermsg(context, "加载失败");
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                dialog.dismiss();
                // The open button appears only after a successful download, so onRight1Click runs
                // only once pdfPath has been written.
                setRight1ResouceId(R.drawable.schedule_plan_list);
            }
        });
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The file is handed to an external viewer as a file URI. The spreadsheet MIME type is
        // fixed, whatever the file's extension.
        Intent in = new Intent(Intent.ACTION_VIEW);
        in.addCategory(Intent.CATEGORY_DEFAULT);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(pdfPath);
        in.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
        Util.openSanfangIntent(context, in);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void displayFile(String file, String filePath) {
        String str = BASE_PATH;
        File file1 = new File(str);
        // mkdir creates only the last path segment, so the parent directory must already exist.
        if (!file1.exists()) {// 临时目录不存在时先创建
            Log.d("print", "准备创建/TbsReaderTemp！！");
            if (!file1.mkdir()) {
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
            }
        }

        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", file);
        localBundle.putString("tempPath", BASE_PATH);
        // If preOpen rejects the type, X5 caches are cleared and preOpen is tried once more. The
        // file is then opened without checking the second result.
        boolean bool = TbReader.preOpen(getFileType(filePath), false);
        Log.d("print", "查看文档---" + bool);
        if (bool) {
            TbReader.openFile(localBundle);
        } else {
            QbSdk.clearAllWebViewCache(this, true);
            TbReader.preOpen(getFileType(filePath), false);
            TbReader.openFile(localBundle);
        }
    }

    /**
     * Returns the text after the last dot: "a/b.xls" gives "xls". Null, empty or dot-free input
     * gives "", and "name." also gives "".
     */
    private String getFileType(String paramString) {
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            Log.d("print", "paramString---->null");
            return str;
        }
        Log.d("print", "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            Log.d("print", "i <= -1");
            return str;
        }
        str = paramString.substring(i + 1);
        Log.d("print", "paramString.substring(i + 1)------>" + str);
        return str;
    }

}
