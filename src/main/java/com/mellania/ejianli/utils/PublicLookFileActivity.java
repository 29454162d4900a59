package com.mellania.ejianli.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PublicLookFileActivity extends BaseActivity implements TbsReaderView.ReaderCallback {

    private TbsReaderView TbReader;

    LinearLayout linearLayout;

    private String name;
    private String pdfPath;

    private String url;

    private String BASE_PATH = Environment.getExternalStorageDirectory().toString() + "/00文件存储/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.activity_summary_sheet);

        // bindViews must run before initData, because the download started there opens the result
        // in TbReader on success.
        fetchIntent();
        bindViews();
        initData();
    }

    private void bindViews() {
        TbReader = new TbsReaderView(this, this);

        linearLayout = findViewById(R.id.ll_main);

        linearLayout.addView(TbReader, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private void fetchIntent() {
        url = PublicLookFileActivity.this.getIntent().getStringExtra("url");
        name = PublicLookFileActivity.this.getIntent().getStringExtra("name");

    }

    private void initData() {
        setBaseTitle(name);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = sdf.format(new Date());
        String fileType = getFileType(url);
        // The date and extension are appended to the field itself, so this runs once per activity;
        // a url ending "a.docx" gives a folder named yyyy-MM-dd.docx.
        BASE_PATH = BASE_PATH + nowDate + "." + fileType;


        downFile(url);
    }


    private void downFile(String url) {
        HttpUtils utils = new HttpUtils();
        File file = new File(UtilVar.TEMPLATE_PARENT_PATH);

        if (!file.exists()) {
            file.mkdirs();
        }
        // 根据url格式化出下载文件的名字
        pdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(url);
        // 下载前先删除已存在的同名文件
        File file1 = new File(pdfPath);
        if (file1.exists()) {
            file1.delete();
        }
        final Dialog dialog = Util.createProgressDialog(context, "加载表格中");
        dialog.show();
        utils.download(url,
                pdfPath,
                true,
                false,
                new RequestCallBack<File>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", error + "下载合同汇总表错误" + msg);
                        dialog.dismiss();
                        ToastUtils.centermsg(context, "加载失败");
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // The file is opened from pdfPath, the same path the download wrote to.
                        dialog.dismiss();
                        displayFile(pdfPath, name);
                    }

                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        TbReader.onStop();
    }

    private void displayFile(String filePath, String fileName) {
        // mkdir creates only the last directory, so the parent of BASE_PATH must already exist; a
        // failure is only logged, and opening still proceeds.
        String tbsReaderTemp = BASE_PATH;
        File bsReaderTemp = new File(tbsReaderTemp);

        if (!bsReaderTemp.exists()) {
            UtilLog.d("print", "准备创建/TbsReaderTemp！！");
            boolean mkdir = bsReaderTemp.mkdir();
            if (!mkdir) {
                UtilLog.d("print", "创建/TbsReaderTemp失败！！！！！");
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("tempPath", BASE_PATH);
        // The reader type comes from the extension of the display name, or of the url when the name
        // has none. If preOpen returns false, nothing is opened and the user sees no message.
        String fileType = getFileType(fileName);
        if (TextUtils.isEmpty(fileType)) {
            fileType = getFileType(url);
        }
        boolean result = TbReader.preOpen(fileType, false);
        UtilLog.d("print", "查看文档---" + result);
        if (result) {
            TbReader.openFile(bundle);
        }
    }

    private String getFileType(String paramString) {
        String str = "";

        // An empty string is returned for null, empty or dot-free input; "a.b.pdf" gives "pdf",
        // and a trailing dot gives an empty string.
        if (TextUtils.isEmpty(paramString)) {
            return str;
        }

        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }

        str = paramString.substring(i + 1);
        return str;
    }


    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }
}
