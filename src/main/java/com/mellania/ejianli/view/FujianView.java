package com.mellania.ejianli.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BasePDFShowActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Attachment list block. It shows a list of DefineFile entries, opens each one by its file type,
 * and offers an optional copy button with per-item selection. Files downloaded for viewing are
 * deleted when the view is detached.
 */
public class FujianView extends LinearLayout {

    private TextView tv_copy;
    private LinearLayout ll_content;
    private ListView lv;
    private List<DefineFile> fileList;
    private boolean isCanCopy;
    private Fragment fragment;
    private Activity activity;
    private TextView tv_title;
    private boolean isPdfCanSign;
    private int pdfRequestCode;
    private Context context;
    private List<String> downPathList = new ArrayList<>();
    private int mType;

    /**
     * Only the XML constructor exists. bindViews has to run after inflate, because the ids it
     * looks up live in base_fujian_view.
     */
    public FujianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.base_fujian_view, this);
        bindViews();
    }

    private void bindViews() {
        tv_copy = (TextView) findViewById(R.id.tv_copy_base_fujian);
        ll_content = (LinearLayout) findViewById(R.id.ll_content_base_fujian);
        lv = (ListView) findViewById(R.id.lv_base_fujian);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * Activity-based setup. The list is stored by reference, so removeIndextof and the selection
     * toggles change the caller's list.
     */
    public void setData(final Activity activity, final List<DefineFile> fileList, boolean isCanCopy, final boolean isPdfCanSign, final int pdfRequestCode) {
        this.isCanCopy = isCanCopy;
        this.activity = activity;
        this.fileList = fileList;
        this.isPdfCanSign = isPdfCanSign;
        this.pdfRequestCode = pdfRequestCode;
        if (isCanCopy) {
            tv_copy.setVisibility(View.VISIBLE);
        } else {
            tv_copy.setVisibility(View.GONE);
        }
        // A null or empty list only hides the content block; any adapter and listener set by an
        // earlier call stay on the ListView.
        if (fileList != null && fileList.size() > 0) {
            ll_content.setVisibility(View.VISIBLE);
            lv.setAdapter(new MyAdapter(context, fileList));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final DefineFile defineFile = fileList.get(position);
                    int fileType = Util.getFileType(defineFile.mime);
                    String mime = defineFile.mime;
                    // Type 1 is shown full screen as a single-entry gallery starting at index 0.
                    if (fileType == 1) {
                        Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                        Bundle bundle = new Bundle();
                        List<String> imgPath = new ArrayList<>();
                        imgPath.add(defineFile.mime);
                        // The cast holds because ArrayList implements Serializable.
                        bundle.putSerializable("imgPath", (Serializable) imgPath);
                        bundle.putInt("startIndex", 0);
                        UtilLog.e("tag", "点击的位置" + 0);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if (fileType == 5) {
                        // When signing is allowed, print mode uses this view's own PDF dialog and
                        // any other mode uses Util.showSlectOpenPdfDialog. showPdfPrintDialog
                        // builds its dialog from the activity field.
                        if (isPdfCanSign) {
                            if (activity != null) {
                                if (mType == 1) {
                                    showPdfPrintDialog(defineFile, defineFile.mime, defineFile.name, defineFile.fileId, pdfRequestCode);
                                } else {
                                    Util.showSlectOpenPdfDialog(activity, defineFile.name, defineFile.mime, defineFile.fileId, pdfRequestCode);
                                }
                            } else {
                                if (mType == 1) {
                                    showPdfPrintDialog(defineFile, defineFile.mime, defineFile.name, defineFile.fileId, pdfRequestCode);
                                } else {
                                    Util.showSlectOpenPdfDialog(activity, defineFile.name, defineFile.mime, defineFile.fileId, pdfRequestCode);
                                }
                            }

                        } else {
                            // Remote PDFs go to BasePDFActivity with an empty fileId; local paths
                            // go to BasePDFShowActivity.
                            if (defineFile.mime.startsWith("http")) {
                                Intent intent = new Intent(context, BasePDFActivity.class);
                                intent.putExtra("url_path", defineFile.mime);
                                intent.putExtra("pdf_name", defineFile.name);
                                intent.putExtra("fileId", "");
                                if (mType == 1) {
                                    intent.putExtra("type", mType);
                                }
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, BasePDFShowActivity.class);
                                intent.putExtra("url_path", mime);
                                intent.putExtra("pdf_name", defineFile.name);
                                context.startActivity(intent);
                            }
                        }
                    } else if (fileType == 7) {
                        Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                        intent.putExtra("url", mime);
                        if (!StringUtil.isNullOrEmpty(defineFile.name)) {
                            intent.putExtra("title", defineFile.name);
                        } else {
                            intent.putExtra("title", StringUtil.getHtmlName(defineFile.mime));
                        }
                        // Only this variant passes the file id to the web view, and in print mode
                        // it also passes type 1.
                        intent.putExtra("individual_acceptan_task_mime_id", defineFile.fileId);
                        if (mType == 1) {
                            intent.putExtra("type", 1);
                        }
                        context.startActivity(intent);
                    } else if (fileType == 2) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (defineFile.mime.startsWith("http")) {
                            intent.setDataAndType(Uri.parse(defineFile.mime), "video/*");
                        } else {
                            intent.setDataAndType(Uri.parse("file://" + defineFile.mime), "video/*");
                        }
                        Util.openSanfangIntent(context, intent);
                    } else if (fileType == 3) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(mime), "audio/MP3");
                        Util.openSanfangIntent(context, intent);
                    } else {
                        // In this variant only http sources are downloaded. Local paths go
                        // straight to jump.
                        if (mime.startsWith("http")) {
                            HttpUtils httpUtils = new HttpUtils();
                            File file = new File(UtilVar.FILE_PARENT_PATH);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // The file name comes from StringUtil.getHtmlName(mime), so two
                            // attachments whose names come out the same share one path, and the
                            // later download replaces the earlier file.
                            final String downPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(mime);
                            File file2 = new File(downPath);
                            // Any earlier copy is deleted because the download below is started
                            // with resume on; a leftover file of the same name would be treated as
                            // a partial download and appended to.
                            if (file2.exists()) {
                                file2.delete();
                            }
                            // The progress dialog is dismissed in both onFailure and onSuccess,
                            // and the callbacks are the only place it is closed.
                            final Dialog dialog = Util.createProgressDialog(FujianView.this.context, "正在下载...");
                            dialog.show();
                            httpUtils.download(mime, downPath,
                                    true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                                    false, // 不按返回信息中的文件名重命名，文件留在请求的路径。
                                    new RequestCallBack<File>() {

                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onLoading(long total, long current, boolean isUploading) {

                                        }

                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            dialog.dismiss();
                                            ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                            // Only successful downloads are recorded here, so
                                            // onDetachedFromWindow deletes them. A failed download
                                            // leaves its partial file in place.
                                            downPathList.add(downPath);
                                            UtilLog.e("tag", "当前下载的path" + downPath);
                                            dialog.dismiss();
                                            // In print mode (mType 1) the user first picks between
                                            // viewing and sharing; otherwise the file opens
                                            // straight away.
                                            if (mType == 1) {
                                                showPrintDilog(fileType, downPath, defineFile);
                                            } else {
                                                openFile(fileType, downPath, defineFile);
                                            }

                                        }
                                    });
                        } else {
                            // The local path serves as both the file to open and the Uri checked
                            // for an http prefix, so unknown local types end in the "not
                            // supported" toast.
                            FujianView.this.jump(fileType, mime, mime);
                        }

                    }
                }
            });
        } else {
            ll_content.setVisibility(GONE);
        }
    }

    /**
     * Opens a local file by type code: 4 doc, 9 excel, 6 cad. Any other type is opened as a Uri
     * only when it starts with http, and local files of those types show a toast instead.
     */
    private void jump(int type, String path, String fujianUri) {
        if (type == 4) {// doc|docx
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setDataAndType(
                        FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".fileprovider",
                                new File(path)),
                        "application/msword");

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/msword");
            }

            Util.openSanfangIntent(context, intent);
        } else if (type == 9) {// excel
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setDataAndType(
                        FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".fileprovider",
                                new File(path)),
                        "application/vnd.ms-excel");

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.ms-excel");
            }

            Util.openSanfangIntent(context, intent);
        } else if (type == 6) {// cad
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setDataAndType(
                        FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".fileprovider",
                                new File(path)),
                        "application/x-autocad");

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/x-autocad");
            }
            Util.openSanfangIntent(context, intent);
        } else {
            // Local files of an unknown type cannot be handed to a viewer here, so the user gets a
            // toast.
            if (fujianUri.startsWith("http")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(fujianUri);
                intent.setData(content_url);
                Util.openSanfangIntent(context, intent);
            } else {
                ToastUtils.centermsg(context, "暂不支持该文件本地浏览");
            }
        }
    }

    /**
     * Row adapter for the attachment list. It reads isCanCopy from the enclosing view at bind
     * time.
     */
    class MyAdapter extends BaseListAdapter<DefineFile> {

        BitmapUtils bitmapUtils;

        public MyAdapter(Context context, List<DefineFile> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_fujian, null);
                holder = new ViewHolder();
                holder.iv_icon_item_fujian = convertView.findViewById(R.id.iv_icon_item_fujian);
                holder.tv_name_item_fujian = convertView.findViewById(R.id.tv_name_item_fujian);
                holder.iv_select_item_fujian = convertView.findViewById(R.id.iv_select_item_fujian);
                holder.iv_left_bottom_item_fujian = convertView.findViewById(R.id.iv_left_bottom_item_fujian);
                holder.iv_play = convertView.findViewById(R.id.iv_play);
                holder.ll_iv_select = convertView.findViewById(R.id.ll_iv_select);
                holder.iv_isupload = convertView.findViewById(R.id.iv_isupload);
                holder.tv_sign = convertView.findViewById(R.id.tv_sign);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final DefineFile file = list.get(position);
            // Both branches set visibility because rows are recycled; a row reused from a file
            // that had a badge would otherwise keep it.
            if (file.leftBottomResId != 0) {
                holder.iv_left_bottom_item_fujian.setVisibility(View.VISIBLE);
                holder.iv_left_bottom_item_fujian.setImageResource(file.leftBottomResId);
            } else {
                holder.iv_left_bottom_item_fujian.setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(file.name)) {
                holder.tv_name_item_fujian.setText(file.name);
            } else {
                holder.tv_name_item_fujian.setText(StringUtil.getHtmlName(file.mime));
            }
            int fileType = Util.getFileType(file.mime);
            final String mime = file.mime;
            int resId = Util.getFileFujianTypeByType(fileType);
            // The upload icon marks remote (http) sources.
            if (mime.startsWith("http")) {
                holder.iv_isupload.setVisibility(View.VISIBLE);
            } else {
                holder.iv_isupload.setVisibility(View.GONE);
            }
            if (fileType == 1) {
                holder.iv_play.setVisibility(View.GONE);
                if (mime.startsWith("http")) {
                    // Memory and disk caching are both off, so each bind loads the image again.
                    Glide.with(context).load(mime).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(holder.iv_icon_item_fujian);
                } else {
                    Glide.with(context).load(Uri.fromFile(new File(mime))).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(holder.iv_icon_item_fujian);
                }
            } else if (fileType == 2) {
                holder.iv_play.setVisibility(View.VISIBLE);
                // Remote videos use the thumbnail field when one is present. error(resId) falls
                // back to the type icon if loading fails.
                if (mime.startsWith("http") && !TextUtils.isEmpty(file.thumbnail)) {
                    Glide.with(context).load(file.thumbnail).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(resId)
                            .into(holder.iv_icon_item_fujian);
                } else {
                    Glide.with(context).load(Uri.fromFile(new File(mime))).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(resId)
                            .into(holder.iv_icon_item_fujian);
                }
            } else {
                holder.iv_play.setVisibility(View.GONE);
                Glide.with(context).load(resId).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iv_icon_item_fujian);
            }
            if (file.isSelect) {
                holder.iv_select_item_fujian.setImageResource(R.drawable.checked);
            } else {
                holder.iv_select_item_fujian.setImageResource(R.drawable.uncheck);
            }
            // The selection box shows only when copying is enabled for the view and this item is
            // selectable.
            if (!isCanCopy || !file.isCanSelect) {
                holder.ll_iv_select.setVisibility(View.GONE);
            } else {
                holder.ll_iv_select.setVisibility(View.VISIBLE);
                // The listener is set on every bind because the row may be recycled for another
                // file; it toggles isSelect and redraws the list.
                holder.ll_iv_select.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        file.isSelect = !file.isSelect;
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            private ImageView iv_icon_item_fujian;
            private TextView tv_name_item_fujian;
            private ImageView iv_select_item_fujian;
            private ImageView iv_left_bottom_item_fujian;
            private ImageView iv_play;
            private LinearLayout ll_iv_select;
            private ImageView iv_isupload;
            private TextView tv_sign;
        }
    }

    public void setData(final Fragment fragment,
                        final List<DefineFile> fileList, boolean isCanCopy, final boolean isPdfCanSign, final int pdfRequestCode) {
        this.isCanCopy = isCanCopy;
        this.fragment = fragment;
        this.fileList = fileList;
        this.isPdfCanSign = isPdfCanSign;
        this.pdfRequestCode = pdfRequestCode;
        if (isCanCopy) {
            tv_copy.setVisibility(View.VISIBLE);
        } else {
            tv_copy.setVisibility(View.GONE);
        }
        if (fileList != null && fileList.size() > 0) {
            ll_content.setVisibility(View.VISIBLE);
            lv.setAdapter(new MyAdapter(context, fileList));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    final DefineFile defineFile = fileList.get(position);
                    int fileType = Util.getFileType(defineFile.mime);
                    String mime = defineFile.mime;
                    if (fileType == 1) {
                        Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                        Bundle bundle = new Bundle();
                        List<String> imgPath = new ArrayList<>();
                        imgPath.add(defineFile.mime);
                        bundle.putSerializable("imgPath", (Serializable) imgPath);
                        bundle.putInt("startIndex", 0);
                        UtilLog.e("tag", "点击的位置" + 0);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if (fileType == 5) {
                        if (isPdfCanSign) {
                            // The activity field may still hold the value from an earlier
                            // Activity-variant setData call; if so, it is used instead of the
                            // fragment.
                            if (activity != null) {
                                Util.showSlectOpenPdfDialog(activity, defineFile.name, defineFile.mime, defineFile.fileId, pdfRequestCode);
                            } else {
                                Util.showSlectOpenPdfDialog(fragment, context, defineFile.name, defineFile.mime, defineFile.fileId, pdfRequestCode);
                            }
                        } else {
                            Intent intent = new Intent(context, BasePDFActivity.class);
                            intent.putExtra("url_path", defineFile.mime);
                            intent.putExtra("pdf_name", defineFile.name);
                            intent.putExtra("fileId", "");
                            context.startActivity(intent);
                        }

                    } else if (fileType == 7) {
                        Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                        intent.putExtra("url", mime);
                        if (!StringUtil.isNullOrEmpty(defineFile.name)) {
                            intent.putExtra("title", defineFile.name);
                        } else {
                            intent.putExtra("title", StringUtil.getHtmlName(defineFile.mime));
                        }
                        context.startActivity(intent);
                    } else if (fileType == 2) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(mime), "video/*");
                        Util.openSanfangIntent(context, intent);
                    } else if (fileType == 3) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(mime), "audio/MP3");
                        Util.openSanfangIntent(context, intent);
                    } else {
                        // As in the Activity variant, only http sources are downloaded; local
                        // paths go straight to jump. mType is not consulted anywhere in this
                        // variant.
                        if (!mime.startsWith("http")) {
                            FujianView.this.jump(fileType, mime, mime);
                            return;
                        }
                        HttpUtils httpUtils = new HttpUtils();
                        File file = new File(UtilVar.FILE_PARENT_PATH);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        final String downPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(mime);
                        File file2 = new File(downPath);
                        // Any earlier copy is deleted because the download below is started with
                        // resume on; a leftover file of the same name would be treated as a
                        // partial download and appended to.
                        if (file2.exists()) {
                            file2.delete();
                        }
                        final Dialog dialog = Util.createProgressDialog(FujianView.this.context, "正在下载...");
                        dialog.show();
                        httpUtils.download(mime, downPath,
                                true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                                false, // 不按返回信息中的文件名重命名，文件留在请求的路径。
                                new RequestCallBack<File>() {

                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onLoading(long total, long current, boolean isUploading) {

                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        dialog.dismiss();
                                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        downPathList.add(downPath);
                                        UtilLog.e("tag", "当前下载的path" + downPath);
                                        dialog.dismiss();
                                        // Same type ladder as openFile: 4 doc, 9 excel, 6 cad,
                                        // anything else as a plain VIEW of the original Uri.
                                        if (fileType == 4) {// doc|docx
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            intent.addCategory("android.intent.category.DEFAULT");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                intent.setDataAndType(
                                                        FileProvider.getUriForFile(FujianView.this.context,
                                                                context.getApplicationContext().getPackageName() + ".fileprovider",
                                                                new File(downPath)),
                                                        "application/msword");

                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                            } else {
                                                intent.setDataAndType(Uri.fromFile(new File(downPath)), "application/msword");
                                            }

                                            Util.openSanfangIntent(FujianView.this.context, intent);
                                        } else if (fileType == 9) {// excel
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            intent.addCategory("android.intent.category.DEFAULT");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                intent.setDataAndType(
                                                        FileProvider.getUriForFile(FujianView.this.context,
                                                                context.getApplicationContext().getPackageName() + ".fileprovider",
                                                                new File(downPath)),
                                                        "application/vnd.ms-excel");

                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                            } else {
                                                intent.setDataAndType(Uri.fromFile(new File(downPath)), "application/vnd.ms-excel");
                                            }

                                            Util.openSanfangIntent(FujianView.this.context, intent);
                                        } else if (fileType == 6) {// cad
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            intent.addCategory("android.intent.category.DEFAULT");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                intent.setDataAndType(
                                                        FileProvider.getUriForFile(FujianView.this.context,
                                                                context.getApplicationContext().getPackageName() + ".fileprovider",
                                                                new File(downPath)),
                                                        "application/x-autocad");

                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                            } else {
                                                intent.setDataAndType(Uri.fromFile(new File(downPath)), "application/x-autocad");
                                            }
                                            Util.openSanfangIntent(FujianView.this.context, intent);
                                        } else {
                                            // The remaining types open the original source Uri
                                            // rather than the downloaded copy.
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse(defineFile.mime);
                                            intent.setData(content_url);
                                            Util.openSanfangIntent(FujianView.this.context, intent);
                                        }
                                    }
                                });
                    }
                }
            });
        } else {
            ll_content.setVisibility(GONE);
        }
    }

    public void setData(Fragment fragment,
                        boolean isCanCopy, final boolean isPdfCanSign, final int pdfRequestCode,BaseAdapter baseAdapter) {
        this.isCanCopy = isCanCopy;
        this.fragment = fragment;

        this.isPdfCanSign = isPdfCanSign;
        this.pdfRequestCode = pdfRequestCode;
        if (isCanCopy) {
            tv_copy.setVisibility(View.VISIBLE);
        } else {
            tv_copy.setVisibility(View.GONE);
        }
        lv.setAdapter(baseAdapter);
        if (baseAdapter != null && baseAdapter.getCount() > 0) {
            ll_content.setVisibility(View.VISIBLE);
        } else {
            ll_content.setVisibility(GONE);
        }
    }


    public void setData(Activity activity,
                        boolean isCanCopy, final boolean isPdfCanSign, final int pdfRequestCode,BaseAdapter baseAdapter) {
        this.isCanCopy = isCanCopy;
        this.activity = activity;
        this.isPdfCanSign = isPdfCanSign;
        this.pdfRequestCode = pdfRequestCode;
        if (isCanCopy) {
            tv_copy.setVisibility(View.VISIBLE);
        } else {
            tv_copy.setVisibility(View.GONE);
        }
        // Visibility is decided from the caller's adapter: with null or no rows the content block
        // is hidden.
        if (baseAdapter != null && baseAdapter.getCount() > 0) {
            ll_content.setVisibility(View.VISIBLE);
        } else {
            ll_content.setVisibility(GONE);
        }
        lv.setAdapter(baseAdapter);
    }

    /**
     * Null or empty text hides the title instead of showing an empty line.
     */
    public void setText(String msg) {
        if (!StringUtil.isNullOrEmpty(msg)) {
            tv_title.setText(msg);
        } else {
            tv_title.setVisibility(GONE);
        }
    }

    /**
     * 赋值代表功能类型，其余为查看，1代表打印
     * */
    public void setType(int type){
      // mType is read when an item is clicked, so this can be called before or after setData.
      this.mType=type;
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UtilLog.e("tag", "onDetachedFromWindow-----");
        // Removes every file downloaded through the item click paths once the view leaves the
        // window, including files already handed to another app. mDoanPdfPath is never added to
        // this list, so it is not removed here.
        if (downPathList != null && downPathList.size() > 0) {
            for (String path : downPathList) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 设置是否可见
     */
    public void setCopyButtonVisivble(int visivble) {
        tv_copy.setVisibility(visivble);
    }

    /**
     * 设置拷贝按钮的监听
     */
    public void setCopyListener(OnClickListener onClickListener) {
        tv_copy.setOnClickListener(onClickListener);
    }

    /**
     * Returns a new list in fileList order. It is empty when nothing is selected or when
     * Util.isListNotNull rejects fileList.
     */
    public List<DefineFile> getSelectFileList() {
        List<DefineFile> selectList = new ArrayList<>();
        if (Util.isListNotNull(fileList)) {
            for (DefineFile defineFile : fileList) {
                if (defineFile.isSelect) {

                    selectList.add(defineFile);
                }
            }
        }
        return selectList;
    }

    /**
     * Positions of selected items in fileList. With items 0 and 2 of three selected, this yields
     * [0, 2].
     */
    public List<Integer> getSelectFileListIndex() {
        List<Integer> selectList = new ArrayList<>();
        if (Util.isListNotNull(fileList)) {
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i).isSelect) {
                    selectList.add(i);
                }
            }
        }
        return selectList;
    }

    /**
     * Null is ignored, so an already set listener cannot be cleared through this method.
     */
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        if (onItemLongClickListener != null) {
            lv.setOnItemLongClickListener(onItemLongClickListener);
        }
    }

    /**
     * Null is ignored. A non-null listener replaces the one set by a list-based setData, and a
     * later setData call replaces it in turn.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            lv.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * An out-of-range index is ignored. For a list of 3, index 3 or -1 leaves everything
     * unchanged. A valid index removes the item from the caller's list and rebuilds the adapter.
     */
    public void removeIndextof(int index) {
        if (index >= 0 && index < fileList.size()) {
            fileList.remove(index);
            lv.setAdapter(new MyAdapter(context, fileList));
        }
    }

    /**
     * Removes the dividers and makes the content background fully transparent while keeping the
     * drawable.
     */
    public void setDividerHeight() {
        lv.setDivider(null);
        ll_content.getBackground().setAlpha(0);
    }
    /**
     * 点击item之后跳转到相应的程序，进行文件浏览
     * */
    public void openFile(int fileType,final String downPath,final DefineFile defineFile) {
        if (fileType == 4) {// doc|docx
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setDataAndType(
                        FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".fileprovider",
                                new File(downPath)),
                        "application/msword");

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                intent.setDataAndType(Uri.fromFile(new File(downPath)), "application/msword");
            }

            Util.openSanfangIntent(context, intent);
        } else if (fileType == 9) {// excel
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setDataAndType(
                        FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".fileprovider",
                                new File(downPath)),
                        "application/vnd.ms-excel");

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {

                intent.setDataAndType(Uri.fromFile(new File(downPath)), "application/vnd.ms-excel");
            }

            Util.openSanfangIntent(context, intent);
        } else if (fileType == 6) {// cad
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setDataAndType(
                        FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".fileprovider",
                                new File(downPath)),
                        "application/x-autocad");

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                intent.setDataAndType(Uri.fromFile(new File(downPath)), "application/x-autocad");
            }
            Util.openSanfangIntent(context, intent);
        } else {
            // The remaining types open the original source Uri rather than the downloaded copy at
            // downPath.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(defineFile.mime);
            intent.setData(content_url);
            Util.openSanfangIntent(context, intent);
        }
    }
    /**非pdf文件点击后的弹出dialog
     * @param downPath 附件下载地址
     * @param fileType 附件类型
     * @param defineFile 附件bean 对象
     * */
    public void showPrintDilog(final int fileType, final String downPath, final DefineFile defineFile) {
        final List<String> printList = new ArrayList<>();
        printList.add("查看打印");
        printList.add("转发分享");
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        Util.showDialog(alertDialog, context);
        alertDialog.setCanceledOnTouchOutside(false);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width is the display width minus 30dp. If Util.dip2px returns 90 px for 30dp, a 1080 px
        // display gives a 990 px dialog.
        p.width = d.getWidth() - Util.dip2px(context, 30);
        alertDialog.getWindow().setAttributes(p);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The content view is set after Util.showDialog. An AlertDialog installs its own layout
        // when it is first shown, so a content view set before that would be replaced.
        window.setContentView(R.layout.base_dialog_select);
        TextView tv_title_base_dialog_select = (TextView) window.findViewById(R.id.tv_title_base_dialog_select);
        ListView lv_base_dialog_select = (ListView) window.findViewById(R.id.lv_base_dialog_select);
        LinearLayout ll_up = (LinearLayout) window.findViewById(R.id.ll_up);
        Button bt_cancel_base_dialog_select = (Button) window.findViewById(R.id.bt_cancel_base_dialog_select);
        // The uploader block shows only when an uploader name is present.
        if (!TextUtils.isEmpty(defineFile.up_person_name)) {
            ll_up.setVisibility(View.VISIBLE);
            TextView tv_name = ll_up.findViewById(R.id.tv_name);
            TextView tv_job = ll_up.findViewById(R.id.tv_job);
            TextView tv_unit_name = ll_up.findViewById(R.id.tv_unit_name);
            TextView tv_up_time = ll_up.findViewById(R.id.tv_up_time);
            tv_name.setText("上传人:" + defineFile.up_person_name);
            tv_job.setText("岗位:" + defineFile.up_person_post);
            tv_unit_name.setText("公司:" + defineFile.up_person_unit);
            tv_up_time.setText("上传时间:" + TimeTools.parseTime(defineFile.up_time, TimeTools.ZI_YMD));
        } else {
            ll_up.setVisibility(View.GONE);
        }

        lv_base_dialog_select.setAdapter(new SelectDialogAdapter(context, printList));
        bt_cancel_base_dialog_select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_title_base_dialog_select.setVisibility(View.GONE);
        lv_base_dialog_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                alertDialog.dismiss();
                // Position 0 opens the file and any other position shares it.
                if (position == 0) {
                    openFile(fileType, downPath, defineFile);
                } else {
                    Intent intent =Util.shareFille(downPath);
                    context.startActivity(intent);
                }

            }
        });
    }

    /**
     * pdf 文件点击后的弹出dialog
     */
    public void showPdfPrintDialog(final DefineFile defineFile, final String pdfUrl, final String pdfName, final String fileId, final int requestCode) {
        final List<String> printList = new ArrayList<>();
        printList.add("下载后浏览");
        printList.add("下载后签名");
        printList.add("查看打印");
        printList.add("转发分享");
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        Util.showDialog(alertDialog, activity);
        alertDialog.setCanceledOnTouchOutside(false);
        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The margin here is 60dp. If Util.dip2px returns 180 px for it, a 1080 px display gives a
        // 900 px dialog.
        p.width = d.getWidth() - Util.dip2px(activity, 60);
        alertDialog.getWindow().setAttributes(p);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.base_dialog_select);
        TextView tv_title_base_dialog_select = (TextView) window.findViewById(R.id.tv_title_base_dialog_select);
        ListView lv_base_dialog_select = (ListView) window.findViewById(R.id.lv_base_dialog_select);
        Button bt_cancel_base_dialog_select = (Button) window.findViewById(R.id.bt_cancel_base_dialog_select);
        LinearLayout ll_up = (LinearLayout) window.findViewById(R.id.ll_up);
        if (!TextUtils.isEmpty(defineFile.up_person_name)) {
            ll_up.setVisibility(View.VISIBLE);
            TextView tv_name = ll_up.findViewById(R.id.tv_name);
            TextView tv_job = ll_up.findViewById(R.id.tv_job);
            TextView tv_unit_name = ll_up.findViewById(R.id.tv_unit_name);
            TextView tv_up_time = ll_up.findViewById(R.id.tv_up_time);
            tv_name.setText("上传人:" + defineFile.up_person_name);
            tv_job.setText("岗位:" + defineFile.up_person_post);
            tv_unit_name.setText("公司:" + defineFile.up_person_unit);
            tv_up_time.setText("上传时间:" + TimeTools.parseTime(defineFile.up_time, TimeTools.ZI_YMD));
        } else {
            ll_up.setVisibility(View.GONE);
        }

        lv_base_dialog_select.setAdapter(new SelectDialogAdapter(activity, printList));
        bt_cancel_base_dialog_select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_title_base_dialog_select.setVisibility(View.GONE);
        lv_base_dialog_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                alertDialog.dismiss();
                // Positions follow printList: 0 browse, 1 sign, 2 download and open, 3 download
                // and share.
                if (position == 0) {
                    Intent intent = new Intent(activity, BasePDFActivity.class);
                    intent.putExtra("url_path", pdfUrl);
                    intent.putExtra("pdf_name", pdfName);
                    intent.putExtra("fileId", fileId);
                    activity.startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(activity, BasePDFActivity.class);
                    intent.putExtra("url_path", pdfUrl);
                    intent.putExtra("pdf_name", pdfName);
                    intent.putExtra("isCanSign", true);
                    intent.putExtra("fileId", fileId);
                    // Only signing is started for a result, so the caller's activity receives
                    // requestCode when the signing screen returns.
                    activity.startActivityForResult(intent, requestCode);
                } else if (position == 2) {
                    downLoadPdf(pdfUrl, 0);
                } else if (position == 3) {
                    downLoadPdf(pdfUrl, 1);
                }

            }
        });
    }

    private boolean isDoanSuccess = false;// 是否下载成功
    private String mDoanPdfPath;// 拼接得到path
    private String mDoanPdfUrl;

    /**
     * Downloads a PDF to TEMPLATE_PARENT_PATH, then opens it (type 0) or shares it (any other
     * type).
     */
    public void downLoadPdf(final String filePath, final int type) {
        // The flag is kept on this view, so after one successful download a later call for the
        // same source skips the network and reuses mDoanPdfPath as it was set by that download.
        if (!isDoanSuccess || !TextUtils.equals(filePath, mDoanPdfUrl)) {
            mDoanPdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(filePath);
            isDoanSuccess = false;
            HttpUtils httpUtils = new HttpUtils();
            File file = new File(UtilVar.TEMPLATE_PARENT_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file1 = new File(mDoanPdfPath);
            // Any earlier copy is deleted because the download below is started with resume on, so
            // a leftover file would be taken as a partial download.
            if (file1.exists()) {
                file1.delete();
            }
            // An empty source shows a toast and returns before any progress dialog is shown. The
            // path is still computed and its old file deleted first.
            if (StringUtil.isNullOrEmpty(filePath)) {
                ToastUtils.shortgmsg(context, "当前文件不存在");
                return;
            }
            final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
            dialog.show();
            httpUtils.download(filePath, mDoanPdfPath,
                    true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                    false, // 不按返回信息中的文件名重命名，文件留在请求的路径。
                    new RequestCallBack<File>() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            dialog.dismiss();
                            ToastUtils.centermsg(context, "下载失败");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // The flag is set before the dialog closes, so any later request for
                            // the same source skips the download.
                            isDoanSuccess = true;
                            mDoanPdfUrl = filePath;
                            dialog.dismiss();
                            if (type == 0) {
                                openPdf();
                            } else {
                                Intent intent =Util.shareFille(mDoanPdfPath);
                                context.startActivity(intent);
                            }
                        }
                    });
        } else {
            if (type == 0) {
                openPdf();
            } else {
                Intent intent = Util.shareFille(mDoanPdfPath);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Depends on mDoanPdfPath, which only downLoadPdf sets.
     */
    public void openPdf() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces every flag, so it has to come before the addFlags calls; moved after
        // them, it would drop FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The authority must match the provider declared in the manifest, or getUriForFile throws.
        String authority = context.getPackageName() + ".fileprovider";
        Uri uri = FileProvider.getUriForFile(context, authority, new File(mDoanPdfPath));
        intent.setDataAndType(uri, "application/pdf");
        context.startActivity(intent);
    }

    /**
     * Static, so the adapter holds no reference to the enclosing view and can be built from any
     * context.
     */
    static class SelectDialogAdapter extends BaseListAdapter<String> {

        public SelectDialogAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String printStr = list.get(position);
            holder.tv_name.setText(printStr);
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;

        }

    }
}
