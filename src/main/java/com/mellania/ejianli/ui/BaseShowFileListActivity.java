package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示本地文件的父界面
 *
 */
public class BaseShowFileListActivity extends BaseActivity {

    private GridView gv;

    /**
     * Selects the screen title, the placeholder icon and how a tap opens a file. Values used: 0
     * image, 1 video, 2 audio, 3 Word, 4 PDF, 5 spreadsheet, 6 template, 7 CAD. A missing extra
     * gives -1, which leaves the title unset and sends taps to the generic VIEW intent.
     */
    private int type = -1; // 如果是0,代表展示图片;1,代表展示视频;2,代表展示音频3代表word文档
    private boolean isSign = false;
    private List<MyFile> fileList = new ArrayList<BaseShowFileListActivity.MyFile>();

    private ArrayList<String> urlList;
    private ProgressDialog progressDialog;
    private Dialog selectDialog;
    private String downPath;
    private final int TO_PDF = 0;
    /**
     * When this is 1, downloaded files go to the print dialog, and the PDF and web screens receive
     * extra type=1.
     */
    private int mPrint=0;// 判断是不是使用打印标签的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.base_img_show);
        fetchIntent();
        bindViews();
        initDatas();
    }

    private ArrayList<String> nameList;// 文件名称集合

    private void fetchIntent() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        urlList = intent.getStringArrayListExtra("urlList");
        nameList = intent.getStringArrayListExtra("nameList");
        isSign = intent.getBooleanExtra("isSign", false);
        mPrint = intent.getIntExtra("print", 0);

    }

    private void bindViews() {
        gv = (GridView) findViewById(R.id.gv_base_img_show);
    }

    private void initDatas() {
        WindowManager wm = this.getWindowManager();
        UtilVar.screenWidth = wm.getDefaultDisplay().getWidth();
        UtilVar.screenHeight = wm.getDefaultDisplay().getHeight();
        switch (type) {
            case 0:
                setBaseTitle("图片展示");
                break;
            case 1:
                setBaseTitle("视频展示");
                break;
            case 2:
                setBaseTitle("音频展示");
                break;
            case 3:
                setBaseTitle("word展示");
                break;
            case 4:
                setBaseTitle("pdf展示");
                break;
            case 5:
                setBaseTitle("电子表格展示");
                break;
            case 6:
                setBaseTitle("模板展示");
                break;
            case 7:
                setBaseTitle("Cad展示");
                break;

            default:
                break;
        }
        // urlList is required; a missing extra fails here. When nameList is non-empty it is read
        // by the same index as urlList, so it must be at least as long.
        int size = urlList.size();

        for (int i = 0; i < size; i++) {
            MyFile file = new MyFile();
            file.url = urlList.get(i);
            if (nameList != null && nameList.size() > 0) {
                file.name = nameList.get(i);
            }
            fileList.add(file);
        }

        gv.setAdapter(new MyAdapter(context, fileList));

        // This directory is created on every start. The Word, spreadsheet and CAD download below
        // writes under UtilVar.FILE_PARENT_PATH instead.
        downPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/dhyt/file/";
        File zipPathFile = new File(downPath);
        if (!zipPathFile.exists()) {
            zipPathFile.mkdirs();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在下载...");
    }

    /**
     * Every file downloaded successfully from this screen is recorded here and deleted in
     * onDestroy, so downloads exist only while the screen is alive.
     */
    private List<String> downPathList = new ArrayList<String>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With nothing downloaded there is nothing to delete.
        if (downPathList == null || downPathList.size() == 0) {
            return;
        }
        for (String path : downPathList) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Text-only adapter showing each string in one row, reusing rows through the holder.
     */
    class TypeAdapter extends BaseListAdapter<String> {

        public TypeAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(list.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }

    }

    /**
     * Grid adapter for MyFile. The placeholder set here only affects type 0, because the other
     * types set a fixed icon resource directly.
     */
    class MyAdapter extends BaseListAdapter<MyFile> {
        ViewHolder viewHolder = null;

        public MyAdapter(Context context, List<MyFile> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            scrrenWidth = wm.getDefaultDisplay().getWidth();
            switch (type) {
                case 0:
                    bitmapUtils.configDefaultLoadingImage(R.drawable.history_jpg);
                    bitmapUtils.configDefaultLoadFailedImage(R.drawable.notpivture);
                    break;
                case 1:
                    bitmapUtils.configDefaultLoadingImage(R.drawable.history_wav);
                    break;
                case 2:
                    bitmapUtils.configDefaultLoadingImage(R.drawable.history_mp3);
                    break;
                case 3:
                    bitmapUtils.configDefaultLoadingImage(R.drawable.history_doc);
                    break;
                case 4:
                    bitmapUtils.configDefaultLoadingImage(R.drawable.history_pdf);
                    break;
                case 5:
                    bitmapUtils.configDefaultLoadingImage(R.drawable.history_xls);
                    break;
                case 6:
                    bitmapUtils.configDefaultLoadingImage(R.drawable.history_html);
                    break;
                case 7:
                    bitmapUtils.configDefaultLoadingImage(R.drawable.history_cad);
                    break;
                default:

                    break;
            }

        }

        int scrrenWidth = 0;
        BitmapUtils bitmapUtils;

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_iv, null);
                // Cells are one quarter of the screen width minus Util.dip2px(context, 10). For
                // example, a 1080 px width with a 30 px result gives 1080 / 4 - 30 = 240 px. The
                // height wraps its content.
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(scrrenWidth / 4 - Util.dip2px(context,
                        10), ViewGroup.LayoutParams.WRAP_CONTENT);
                convertView.setLayoutParams(param);
                viewHolder = new ViewHolder();

                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_base);

                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.base_file_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MyFile file = list.get(position);

            viewHolder.iv.setTag(position);

            final String path = file.url;
            final String fileName = file.name;
            // A null or empty name hides the label so the cell shows only the icon.
            if (StringUtil.isNullOrEmpty(fileName)) {
                viewHolder.tv_name.setVisibility(View.GONE);
            } else {
                viewHolder.tv_name.setVisibility(View.VISIBLE);
                viewHolder.tv_name.setText(fileName);
            }
            switch (type) {
                case 0:
                    if (path.startsWith("http")) {
                        bitmapUtils.display(viewHolder.iv, path);
                    } else {
                        ImageLoader.getInstance().displayImage("file://" + path, viewHolder.iv);
                    }
                    break;
                case 1:
                    viewHolder.iv.setImageResource(R.drawable.history_wav);
                    break;
                case 2:
                    viewHolder.iv.setImageResource(R.drawable.history_mp3);
                    break;
                case 3:
                    viewHolder.iv.setImageResource(R.drawable.history_doc);
                    break;
                case 4:
                    viewHolder.iv.setImageResource(R.drawable.history_pdf);
                    break;
                case 5:
                    viewHolder.iv.setImageResource(R.drawable.history_xls);
                    break;
                case 6:
                    viewHolder.iv.setImageResource(R.drawable.history_html);
                    break;
                case 7:
                    viewHolder.iv.setImageResource(R.drawable.history_cad);
                    break;
                default:

                    break;
            }
            // The listener is set again on every bind so a recycled cell opens the file at its
            // current position, not the one it was created for.
            viewHolder.iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (type == 0) {

                        Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole url list is sent so the full-screen viewer can page through
                        // all images, starting at the tapped one.
                        bundle.putSerializable("imgPath", urlList);
                        bundle.putInt("startIndex", position);
                        UtilLog.e("tag", "点击的位置" + position);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else if (type == 1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(path);
                        intent.setDataAndType(uri, "video/*");
                        Util.openSanfangIntent(context, intent);
                    } else if (type == 2) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (!path.startsWith("http") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //7.0及以上使用此方法

                            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext()
                                    .getPackageName() + ".fileprovider", new File(path));
                            intent.setDataAndType(uri, "audio/MP3");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            //网络地址或小于7.0就是用这种方法
                            Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
                            intent.setDataAndType(uri, "audio/MP3");
                        }
                        Util.openSanfangIntent(context, intent);
                    } else if (type == 3 || type == 5 || type == 7) {
                        // 下载后关闭界面直接删除
                        HttpUtils httpUtils = new HttpUtils();
                        File parentPath = new File(UtilVar.FILE_PARENT_PATH);
                        if (!parentPath.exists()) {
                            parentPath.mkdirs();
                        }

                        // The local name comes from StringUtil.getHtmlName(path) under
                        // UtilVar.FILE_PARENT_PATH, not under the downPath field. An existing file
                        // with that name is deleted first so the new download does not mix with
                        // old content.
                        final String downPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName
                                (path);
                        File file = new File(downPath);
                        if (file.exists()) {
                            file.delete();
                        }

                        final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
                        dialog.show();

                        httpUtils.download(path, downPath, true, false, new RequestCallBack<File>() {

                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                // Only successful downloads are added, so only these are removed
                                // in onDestroy.
                                downPathList.add(downPath);
                                UtilLog.e("tag", "当前下载的path" + downPath);
                                dialog.dismiss();
                                // In print mode the print dialog replaces the viewer. The return
                                // skips opening any app.
                                if (mPrint==1){
                                    Util.showPrintDilog(BaseShowFileListActivity.this, type, downPath);
                                    return;
                                }
                                if (type == 3) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The MIME type tells the system which installed apps may
                                    // handle the file. The same FileProvider rule as for audio
                                    // applies from API 24.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext
                                                ().getPackageName() + ".fileprovider", new File(downPath));
                                        intent.setDataAndType(uri, "application/msword");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        intent.setDataAndType(Uri.fromFile(new File(downPath)), "application/msword");
                                    }
                                    Util.openSanfangIntent(context, intent);
                                } else if (type == 5) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext
                                                ().getPackageName() + ".fileprovider", new File(downPath));
                                        intent.setDataAndType(uri, "application/vnd.ms-excel");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        intent.setDataAndType(Uri.fromFile(new File(downPath)), "application/vnd.ms-excel");
                                    }

                                    Util.openSanfangIntent(context, intent);

                                } else if (type == 7) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext
                                                ().getPackageName() + ".fileprovider", new File(downPath));
                                        intent.setDataAndType(uri, "application/x-autocad");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        intent.setDataAndType(Uri.fromFile(new File(downPath)),
                                                "application/x-autocad");
                                    }
                                    Util.openSanfangIntent(context, intent);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                dialog.dismiss();
                                // On failure nothing is recorded for deletion; the dialog closes
                                // and a network error toast is shown.
                                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                            }
                        });

                    } else if (type == 4) {
                        // PDFs are not downloaded here. The url and display name go to
                        // BasePDFActivity, with print mode forwarded as extra type=1.
                        Intent intent = new Intent(context, BasePDFActivity.class);
                        intent.putExtra("url_path", path);
                        intent.putExtra("pdf_name", fileName);
                        if (mPrint==1){
                            intent.putExtra("type",1);
                        }
                        startActivity(intent);
                    } else if (type == 6) {
                        // Templates open in BaseShowWebViewActivity by url, with print mode
                        // forwarded the same way as for PDFs.
                        Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                        intent.putExtra("url", path);
                        intent.putExtra("title", "网页浏览");
                        if (mPrint==1){
                            intent.putExtra("type",1);
                        }
                        startActivity(intent);
                    } else {
                        // Any type not handled above, including -1, tries a generic VIEW intent on
                        // the raw path.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(path));
                        Util.openSanfangIntent(context, intent);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv_name;
        }

    }

    /**
     * One grid entry: url is always filled from urlList, while name stays null when no names were
     * passed.
     */
    class MyFile implements Serializable {
        // 文件名称
        String name;
        // 文件路径
        String url;
    }

}
