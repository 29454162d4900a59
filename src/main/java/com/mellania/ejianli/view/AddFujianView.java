package com.mellania.ejianli.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import com.artifex.mupdfdemo.FormCommunicatePDFActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.ConstructionDetailInfo;
import com.mellania.ejianli.bean.ConstructionDetailInfo.TaskEntity.FilesEntity;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.listener.OnAddFileChangedListener;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BasePDFShowActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.SpUtils;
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

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A titled section that lists DefineFile attachments and opens, downloads, selects or deletes
 * them. A remote item keeps its URL in mime, and a local item keeps its file path there.
 */
public class AddFujianView extends LinearLayout {

    private TextView tv_title;
    private ListView lv;
    private ImageView iv_add;
    private Activity activity;
    private Context context;
    private TextView tv_hint_content;//最下边的文言文字
    private LinearLayout ll_content;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private Drawable drawableRight;
    /**
     * Local copies downloaded by this view; all of them are deleted in onDetachedFromWindow.
     */
    private List<String> downPathList = new ArrayList<>();
    //区分pdf不同请求码的请求码
    private int pdfRequestCode = -5;
    private boolean isPdfCanSign;

    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    private Fragment fragment;
    /**
     * Long-press deletion is on by default and can be turned off through setDelFuJiian.
     */
    private boolean mDelFuJian = true;
    public List<DefineFile> fileList = new ArrayList<DefineFile>();

    AdapterView.OnItemLongClickListener mOnItemLongClickListener;
    AdapterView.OnItemClickListener mOnItemClickListener;
    private MyAdapter mAdapter;
    private OnAddFileChangedListener fileChangeListener;
    private OnAddFileChangedListener2 localfileChangeListener;
    /**
     * Set once a downLoadPdf download succeeds; from then on downLoadPdf reuses mDoanPdfPath.
     */
    private boolean isDoanSuccess = false;
    private String mDoanPdfPath;
    /**
     * Remote attachments cannot be deleted until setNetCanDelete(true) is called.
     */
    private boolean isNetCanDelete;
    /**
     * A value of 1 switches PDF and downloaded files to the print/share flows; every other value
     * uses plain viewing.
     */
    private int mType;

    public void setPdfRequestCode(int pdfRequestCode) {
        this.pdfRequestCode = pdfRequestCode;
    }

    public void setPdfCanSign(boolean pdfCanSign) {
        isPdfCanSign = pdfCanSign;
    }

    /**
     * The listeners are only built here. They reach the ListView when setData or addData first
     * supplies items.
     */
    private void bindViews() {

        ll_content = (LinearLayout) findViewById(R.id.ll_content_base_fujian);
        lv = (ListView) findViewById(R.id.lv_base_fujian);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_hint_content = (TextView) findViewById(R.id.tv_hint_content);


        //长按删除附件
        mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {

                // Returning false leaves the long press unconsumed, so the list may still deliver
                // a normal click for the same row.
                if (!mDelFuJian) {
                    return false;
                }
                // The position is captured when the row is pressed, and the confirm handler later
                // removes by that same index.
                final DefineFile file = fileList.get(position);

                bottomSelectBeans.clear();
                BottomSelectBean bottomSelectBean = new BottomSelectBean();
                bottomSelectBean.name = "删除文件";
                bottomSelectBean.onClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Util.showDialog(context, "是否删除?", "是", "否",
                                new DialogButtonOnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        // A mime value starting with "http" marks a remote
                                        // attachment; anything else is treated as a local path.
                                        // This prefix test decides deletion, viewing, downloading
                                        // and the upload marker.
                                        if (file.mime.startsWith("http")) {
                                            if (!isNetCanDelete) {
                                                ToastUtils.shortgmsg(context, "不能删除网络附件");
                                                return;
                                            }
                                            // A remote item is only dropped from the list when
                                            // fileChangeListener is set. The listener receives the
                                            // fileId before the local removal happens.
                                            if (fileChangeListener != null) {
                                                fileChangeListener.onChange(file.fileId);
                                                fileList.remove(position);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                ToastUtils.shortgmsg(context, "不支持删除网络附件");
                                            }
                                        } else {
                                            // The local listener receives the index before
                                            // removal, so the index still refers to the file being
                                            // deleted.
                                            if (localfileChangeListener != null) {
                                                localfileChangeListener.onChange(position);
                                            }
                                            fileList.remove(position);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }, new DialogButtonOnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                    }
                };
                bottomSelectBeans.add(bottomSelectBean);

                baseBottomSelectDialog = new BaseBottomSelectDialog(context,
                        "请选择", bottomSelectBeans);
                baseBottomSelectDialog.show();

                // This is applied after show(), once the dialog is on screen.
                if (!TextUtils.isEmpty(file.template_type_name)) {
                    baseBottomSelectDialog.setHintTwo(file.template_type_name);
                }


                return true;
            }
        };

        //点击的条目
        mOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                DefineFile file = fileList.get(position);
                // Util.getFileType maps the mime string to an int code. The branches below
                // dispatch on that code, and every unmatched code falls to the download-or-jump
                // branch.
                int fileType = Util.getFileType(file.mime);
                String path = file.mime;
                //图片
                if (fileType == 1) {
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    Bundle bundle = new Bundle();
                    List<String> picPaths = new ArrayList<>();
                    picPaths.add(file.mime);
                    bundle.putSerializable("imgPath", (Serializable) picPaths);
                    bundle.putInt("startIndex", 0);
                    UtilLog.e("tag", "点击的位置" + 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (fileType == 5) {//pdf
                    // A signable PDF goes to the print dialog when mType is 1, and otherwise to
                    // the shared open dialog. That dialog gets the activity when one was given,
                    // and the fragment plus context when it was not.
                    if (isPdfCanSign) {
                        if (activity != null) {
                            if (mType == 1) {
                                showPdfPrintDialog(file.mime, file.name, file.ca_status, file.fileId,pdfRequestCode);
                            } else {
                                Util.showSlectOpenPdfDialog(activity, file.name, file.mime, file.fileId, pdfRequestCode);
                            }
                        } else {
                            if (mType == 1) {
                                showPdfPrintDialog(file.mime, file.name, file.ca_status, file.fileId,pdfRequestCode);
                            } else {
                                Util.showSlectOpenPdfDialog(fragment, context, file.name, file.mime, file.fileId, pdfRequestCode);
                            }
                        }
                    } else {
                        if (file.mime.startsWith("http")) {
                            Intent intent2 = new Intent(context, BasePDFActivity.class);
                            intent2.putExtra("url_path", file.mime);
                            intent2.putExtra("pdf_name", file.name);
                            // An empty fileId is passed for a PDF that is only viewed.
                            intent2.putExtra("fileId", "");
                            if (mType == 1) {
                                intent2.putExtra("type", mType);
                            }
                            context.startActivity(intent2);
                        } else {
                            Intent intent = new Intent(context, BasePDFShowActivity.class);
                            intent.putExtra("url_path", path);
                            intent.putExtra("pdf_name", file.name);
                            context.startActivity(intent);
                        }
                    }
                } else if (fileType == 7) {//网页

                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", path);
                    if (!StringUtil.isNullOrEmpty(file.name)) {

                        intent.putExtra("title", file.name);
                    } else {
                        intent.putExtra("title",StringUtil.getHtmlName(file.mime));
                    }
                    if (mType == 1) {
                        intent.putExtra("type", 1);
                    }
                    context.startActivity(intent);
                } else if (fileType == 2) {//视频

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (file.mime.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(file.mime), "video/*");
                    } else {
                        // A local video path is a bare file path, so the file scheme is prefixed
                        // here, as for audio below.
                        intent.setDataAndType(Uri.parse("file://" + file.mime), "video/*");
                    }
                    Util.openSanfangIntent(context, intent);

                } else if (fileType == 3) {//音频
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(path.startsWith("http") ? path : "file://" + path), "audio/MP3");
                    Util.openSanfangIntent(context, intent);

                } else {
                    // A remote file of any other type is first downloaded into FILE_PARENT_PATH,
                    // under a name taken from its URL. An older file with that name is deleted
                    // first, so two attachments whose URLs end in the same name share one local
                    // copy.
                    if (path.startsWith("http")) {

                        HttpUtils httpUtils = new HttpUtils();

                        File parentPath = new File(UtilVar.FILE_PARENT_PATH);
                        if (!parentPath.exists()) {
                            parentPath.mkdirs();
                        }

                        String downPath = UtilVar.FILE_PARENT_PATH + "/"
                                + StringUtil.getHtmlName(path);
                        final File downFile = new File(downPath);
                        if (downFile.exists()) {
                            downFile.delete();
                        }

                        final Dialog dialog = Util.createProgressDialog(context,
                                "正在下载...");
                        dialog.show();
                        httpUtils.download(path, downPath, true, false, new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                // The copy is recorded here so that onDetachedFromWindow deletes
                                // it when the view goes away.
                                downPathList.add(downPath);
                                UtilLog.e("tag", "当前下载的path"+downPath);
                                dialog.dismiss();
                                // When mType is 1, the user picks between viewing/printing and
                                // sharing the downloaded copy. Otherwise the copy is opened
                                // directly.
                                if (mType == 1) {
                                    showPrintDilog(fileType, downPath, file);
                                } else {
                                    jump(fileType, downPath, path);
                                }
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onLoading(long total, long current,
                                                  boolean isUploading) {
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, context.getResources()
                                        .getString(R.string.net_error));
                            }
                        });
                    } else {
                        // A local file passes its path as both arguments. For types jump does not
                        // handle, it then hits the local branch and shows the "not supported"
                        // toast.
                        jump(fileType, path, path);
                    }
                }
            }
        };
    }


    /**
     * 设置底部文言文字 设置他的布局属性
     *
     * @param textViewText
     * @param visible
     */
    public void setVisibleHintText(String textViewText, int visible) {
        tv_hint_content.setText(textViewText);
        tv_hint_content.setVisibility(visible);
    }


    /**
     * The layout must be inflated before bindViews runs, because bindViews looks its views up
     * among the children this inflate adds.
     */
    public AddFujianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.base_add_template, this);
        // Bounds are set here because setCompoundDrawables draws nothing for a drawable without
        // bounds; setMustDrawable relies on this.
        drawableRight = getResources().getDrawable(R.drawable.bitian);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());

        bindViews();
    }

    /**
     * Opens a local file with an external app. Types 4, 9 and 6 are sent as the saved file with a
     * fixed MIME type. Any other type is opened by its original address when url is remote, and
     * refused when it is local.
     */
    private void jump(int fileType, String path, String url) {

        if (fileType == 4) {//word

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(path));
                intent.setDataAndType(uri, "application/msword");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Uri uri = Uri.fromFile(new File(path));
                intent.setDataAndType(uri, "application/msword");
            }
            Util.openSanfangIntent(context, intent);
        } else if (fileType == 9) {//xls文件


            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(path));
                intent.setDataAndType(uri, "application/vnd.ms-excel");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Uri uri = Uri.fromFile(new File(path));
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            }

            Util.openSanfangIntent(context, intent);

        } else if (fileType == 6) {//dwg文件

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(path));
                intent.setDataAndType(uri, "application/x-autocad");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Uri uri = Uri.fromFile(new File(path));
                intent.setDataAndType(uri, "application/x-autocad");
            }
            Util.openSanfangIntent(context, intent);
        } else {
            // url is the original address, not the downloaded path. This lets unhandled remote
            // types fall back to whatever app views that URL.
            if (url.startsWith("http")) {

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                Util.openSanfangIntent(context, intent);
            } else {
                ToastUtils.centermsg(context, "暂不支持该文件本地浏览");
            }
        }
    }

    public List<DefineFile> getFileList() {
        return fileList;
    }

    /**
     * A null or empty list hides the section and leaves the previous adapter and listeners in
     * place. A non-empty list is kept by reference, so deletions in this view also change the
     * caller's list.
     */
    public void setData(Activity activity, List<DefineFile> fileList) {
        this.activity = activity;
        this.fileList = fileList;
        if (fileList != null && fileList.size() > 0) {
            ll_content.setVisibility(VISIBLE);
            mAdapter = new MyAdapter(context, fileList);
            lv.setAdapter(mAdapter);
            lv.setOnItemClickListener(mOnItemClickListener);
            lv.setOnItemLongClickListener(mOnItemLongClickListener);
        } else {
            ll_content.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the two-argument form, but it also replaces isPdfCanSign and pdfRequestCode.
     */
    public void setData(Activity activity, List<DefineFile> fileList, boolean isCanDelete, boolean isPdfCanSign, int pdfRequestCode) {
        this.activity = activity;
        this.fileList = fileList;
        this.isPdfCanSign = isPdfCanSign;
        this.pdfRequestCode = pdfRequestCode;
        if (fileList != null && fileList.size() > 0) {
            ll_content.setVisibility(VISIBLE);
            mAdapter = new MyAdapter(context, fileList);
            lv.setAdapter(mAdapter);
            lv.setOnItemClickListener(mOnItemClickListener);
            lv.setOnItemLongClickListener(mOnItemLongClickListener);
        } else {
            ll_content.setVisibility(View.GONE);
        }
    }

    /**
     * Only the ListView adapter changes here. fileList and the built-in click handlers are left as
     * they were, so getFileList and the delete logic still see the earlier data.
     */
    public void setData(Fragment fragment, BaseAdapter adapter) {
        this.fragment = fragment;
        lv.setAdapter(adapter);
    }

    public void setData(Activity activity, BaseAdapter adapter) {
        this.activity = activity;
        lv.setAdapter(adapter);
    }

    /**
     * A null or empty text keeps the current title.
     */
    public void setText(String text) {
        if (!StringUtil.isNullOrEmpty(text)) {
            tv_title.setText(text);
        }
    }

    public void setMustDrawable(boolean isMust) {
        if (isMust) {
            tv_title.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_title.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setDelFuJiian(boolean isCan) {
        mDelFuJian = isCan;
    }


    /**
     * The activity also replaces context, which is used for dialogs, toasts and launching screens.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Every file downloaded by this view is deleted when it leaves the window, including the PDF
     * from downLoadPdf. A file still open in another app loses its copy at that point.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        UtilLog.e("tag", "onDetachedFromWindow-----");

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
     * Returns a new list holding the selected items, or an empty list when there are none.
     */
    public List<DefineFile> getSelectFileList() {
        List<DefineFile> list = new ArrayList<>();

        if (Util.isListNotNull(fileList)) {
            for (DefineFile file : fileList) {
                if (file.isSelect) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    /**
     * Builds one FilesEntity per attachment, in list order. A non-null fileId must be an integer
     * string, or parseInt throws NumberFormatException. A null fileId leaves app_const_mime_id at
     * its default.
     */
    public List<FilesEntity> getFilesEntity() {
        List<FilesEntity> filesEntityList = new ArrayList<ConstructionDetailInfo.TaskEntity.FilesEntity>();
        for (int i = 0; i < fileList.size(); i++) {
            FilesEntity filesEntity = new FilesEntity();
            filesEntity.mime = fileList.get(i).mime;
            filesEntity.type = fileList.get(i).mimeType;
            filesEntity.name = fileList.get(i).name;
            filesEntity.app_const_task_id = fileList.get(i).project_task_id;
            if(fileList.get(i).fileId!=null){
                filesEntity.app_const_mime_id = Integer.parseInt(fileList.get(i).fileId);
            }
            filesEntity.mFileInfos.fileName = fileList.get(i).name;
            filesEntity.mFileInfos.branch_subitem_id = fileList.get(i).branch_subitem_id;
            filesEntity.mFileInfos.template_type_custom_id = fileList.get(i).template_type_custom_id;
            filesEntity.mFileInfos.template_type_id = fileList.get(i).template_type_id;
            filesEntity.branch_subitem_id = fileList.get(i).branch_subitem_id;
            filesEntity.template_type_custom_id = fileList.get(i).template_type_custom_id;
            filesEntity.template_type_id = fileList.get(i).template_type_id;
            filesEntity.template_type_name = fileList.get(i).template_type_name;
            filesEntity.branch_subitem_name = fileList.get(i).branch_subitem_name;
            filesEntity.isGuidang = fileList.get(i).isGuidang;

            filesEntityList.add(filesEntity);
        }
        return filesEntityList;
    }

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

            ViewHolder vh = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_add_template_view,
                        null);

                vh = new ViewHolder();
                vh.iv_isupload = (ImageView) convertView.findViewById(R.id.iv_isupload);
                vh.iv_un_sign = (ImageView) convertView.findViewById(R.id.iv_un_sign);
                vh.iv_icon_item_fujian = (ImageView) convertView
                        .findViewById(R.id.iv_icon_item_fujian);
                vh.tv_name_item_fujian = (TextView) convertView
                        .findViewById(R.id.tv_name_item_fujian);
                vh.iv_select_item_fujian = (ImageView) convertView
                        .findViewById(R.id.iv_select_item_fujian);
                vh.iv_left_bottom_item_fujian = (ImageView) convertView.findViewById(R.id.iv_left_bottom_item_fujian);
                vh.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Rows are recycled, so the checkbox is hidden first and only shown again for items
            // with isDangerCanSelect.
            vh.iv_select_item_fujian.setVisibility(GONE);
            final DefineFile file = list.get(position);

            // An iconResId of 0 means no specific icon, and the generic one is shown.
            if (file.iconResId == 0) {
                vh.iv_play.setVisibility(GONE);
                vh.iv_icon_item_fujian.setImageResource(R.drawable.history_other);
            } else {
                vh.iv_play.setVisibility(GONE);
                // Images are recognised by their icon resource, while videos are recognised by
                // getFileType on the mime.
                if (file.iconResId == R.drawable.history_jpg) {
                    // 图片
                    if (file.mime.startsWith("http")) {
                        Glide.with(context).load(file.mime).fitCenter().into(vh.iv_icon_item_fujian);
                    } else {
                        Glide.with(context).load(file.mime).fitCenter().into(vh.iv_icon_item_fujian);
                    }
                    // 视频
                } else if (Util.getFileType(file.mime) == 2) {
                    vh.iv_play.setVisibility(View.VISIBLE);
                    if (file.mime.startsWith("http")) {
                        // Video thumbnails skip Glide's memory and disk caches, so they are loaded
                        // fresh on every bind.
                        Glide.with(context).load(file.thumbnail).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(vh.iv_icon_item_fujian);
                    } else {
                        Glide.with(context).load(Uri.fromFile(new File(file.mime))).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(vh.iv_icon_item_fujian);
                    }
                } else {// 其他类型
                    Glide.with(context).load(file.iconResId).fitCenter().into(vh.iv_icon_item_fujian);
                }
            }

            if (file.mime.startsWith("http")) {
                vh.iv_isupload.setVisibility(View.VISIBLE);
            } else {
                vh.iv_isupload.setVisibility(View.GONE);
            }

            //归档
            if (file.leftBottomResId != 0) {
                vh.iv_left_bottom_item_fujian.setVisibility(View.VISIBLE);
                vh.iv_left_bottom_item_fujian.setImageResource(file.leftBottomResId);
            } else {
                vh.iv_left_bottom_item_fujian.setVisibility(View.GONE);
            }

            // 名称
            if (!StringUtil.isNullOrEmpty(file.name)) {
                vh.tv_name_item_fujian.setText(file.name);

            } else {
                if (!StringUtil.isNullOrEmpty(file.mime)) {
                    vh.tv_name_item_fujian.setText(StringUtil.getHtmlName(file.mime));
                } else {
                    vh.tv_name_item_fujian.setText("");
                }
            }

            Util.getFileType(file.mime);
            String mime = file.mime;
            // Drawing a selectable row also writes leftBottomResId. Selected items with
            // leftBottomResIdShow get the archive badge, and unselected items lose any badge. This
            // includes badges set through refreshData.
            if (file.isDangerCanSelect) {

                if (file.isSelect) {
                    if (file.leftBottomResIdShow) {
                        file.leftBottomResId = R.drawable.pic_guidang_icon;
                    }
                    vh.iv_select_item_fujian.setImageResource(R.drawable.checked);
                } else {
                    file.leftBottomResId = 0;
                    vh.iv_select_item_fujian.setImageResource(R.drawable.uncheck);
                }
                vh.iv_select_item_fujian.setVisibility(VISIBLE);
                vh.iv_select_item_fujian.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The selection lives on the DefineFile itself, so getSelectFileList sees
                        // it without any other bookkeeping.
                        file.isSelect = !file.isSelect;
                        notifyDataSetChanged();
                    }
                });
            } else {
                vh.iv_select_item_fujian.setVisibility(GONE);
            }
            // Only the exact string "1" shows the unsigned marker; null or any other value hides
            // it.
            if ("1".equals(file.un_sign)) {
                vh.iv_un_sign.setVisibility(VISIBLE);
            } else {
                vh.iv_un_sign.setVisibility(GONE);
            }

            return convertView;
        }

        class ViewHolder {
            private ImageView iv_icon_item_fujian;
            private TextView tv_name_item_fujian;
            private ImageView iv_select_item_fujian;
            private ImageView iv_left_bottom_item_fujian;
            private ImageView iv_play;
            private ImageView iv_isupload;
            private ImageView iv_un_sign;
        }
    }

    /**
     * The custom listener is also stored, so later setData or addData calls attach it instead of
     * the built-in delete handler. A null listener is ignored.
     */
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        if (onItemLongClickListener != null) {
            mOnItemLongClickListener = onItemLongClickListener;
            lv.setOnItemLongClickListener(mOnItemLongClickListener);
        }
    }

    /**
     * This listener is not stored. A later setData, or an addData on an empty list, puts the
     * built-in click handler back.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            lv.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * 移除一条附件
     */
    public void removeIndextof(int index) {
        // With a valid index and more than one item, the item is removed and the list redrawn.
        // Otherwise the section is also hidden. The index must still be in range, or remove throws
        // IndexOutOfBoundsException.
        if (index >= 0 && index < fileList.size() && fileList.size() > 1) {
            fileList.remove(index);
            lv.setAdapter(mAdapter = new MyAdapter(context, fileList));
        } else {
            fileList.remove(index);
            lv.setAdapter(mAdapter = new MyAdapter(context, fileList));
            ll_content.setVisibility(GONE);
        }
    }

    /**
     * 设置listview分割高度
     */
    public void setDividerHeight() {
        // Requires ll_content to have a background drawable; its alpha is set to 0 rather than
        // removing it.
        lv.setDivider(null);
        ll_content.getBackground().setAlpha(0);
    }

    public void setOnAddListener(View.OnClickListener onAddListener) {
        if (onAddListener != null) {
            iv_add.setOnClickListener(onAddListener);
        }
    }

    public void setAddVisible(int visible) {
        iv_add.setVisibility(visible);
    }

    public int getAddVisible() {
        return iv_add.getVisibility();
    }

    /**
     * 往外加入一条数据(DefineFile)
     */
    public void addData(DefineFile del) {
        // When the list is null or empty, a new list replaces it. From then on this view no longer
        // shares the list passed to setData, and the built-in listeners are attached.
        if (fileList == null || fileList.isEmpty()) {
            ll_content.setVisibility(VISIBLE);
            fileList = new ArrayList<DefineFile>();
            fileList.add(del);
            mAdapter = new MyAdapter(context, fileList);
            lv.setAdapter(mAdapter);
            lv.setOnItemClickListener(mOnItemClickListener);
            lv.setOnItemLongClickListener(mOnItemLongClickListener);
        } else {
            fileList.add(del);
            mAdapter = new MyAdapter(context, fileList);
            lv.setAdapter(mAdapter);
        }

    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Clears the list in place, so a list passed in through setData is emptied as well.
        // Nothing happens when the list is already empty.
        if (fileList != null && !fileList.isEmpty()) {
            ll_content.setVisibility(View.GONE);
            fileList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 外部归档recourreid
     *
     * @param clickScusseed
     */
    public void refreshData(List<Integer> clickScusseed) {
        // Each value is an index into fileList and must be in range. An empty list of indices
        // skips the redraw.
        if (clickScusseed.isEmpty()) {
            return;
        }
        for (int i = 0; i < clickScusseed.size(); i++) {
            fileList.get(clickScusseed.get(i)).leftBottomResId = R.drawable.pic_guidang_icon;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 归档recourreid
     *
     * @param clickScusseed
     */
    public void refreshData(int clickScusseed) {
        // The index must be in range for fileList.
        fileList.get(clickScusseed).leftBottomResId = R.drawable.pic_guidang_icon;
        mAdapter.notifyDataSetChanged();
    }

    public void setFileChangeListener(OnAddFileChangedListener fileChangeListener) {
        this.fileChangeListener = fileChangeListener;
    }

    public void setLocalFileChangeListener(OnAddFileChangedListener2 fileChangeListener) {
        this.localfileChangeListener = fileChangeListener;
    }


    public void setNetCanDelete(boolean isCan) {
        this.isNetCanDelete = isCan;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public static class SelectDialogAdapter extends
            BaseListAdapter<String> {

        public SelectDialogAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                vh = new ViewHolder();
                vh.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_base_item_tv);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            String del = list.get(position);
            vh.tv_name.setText(del);

            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
        }

    }

    /**
     * pdf点击后打开签署/打印页面
     */
    public void showPdfPrintDialog(String path, String taskName, String caStatus, String fileId, int pdfRequestCode) {
        if (path.startsWith("http")) {
            SpUtils.getInstance(activity).save("isNeedRefresh",true);
            Intent intent = new Intent(activity, FormCommunicatePDFActivity.class);
            intent.putExtra("url_path", path);
            intent.putExtra("pdf_name", taskName);
            intent.putExtra("task_mime_id", fileId);
            intent.putExtra("toSign", true);
            intent.putExtra("type", 1);
            intent.putExtra("ca_status", caStatus);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, BasePDFShowActivity.class);
            intent.putExtra("url_path", path);
            intent.putExtra("pdf_name", taskName);
            intent.putExtra("type", 1);
            activity.startActivity(intent);
        }
    }

    /**
     * 下载Pdf
     *
     * @param url  文件路径
     * @param type 0 代表查看打印， 1 代表转发分享
     */
    public void downLoadPdf(String url, int type) {

        // After the first successful download, later calls skip the network and reuse
        // mDoanPdfPath, whatever url they are given.
        if (!isDoanSuccess) {
            // The target file name comes from the URL, and any existing file at that path is
            // deleted before downloading.
            mDoanPdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(url);
            HttpUtils httpUtils = new HttpUtils();
            File storageParentPath = new File(UtilVar.TEMPLATE_PARENT_PATH);
            if (!storageParentPath.exists()) {
                storageParentPath.mkdirs();
            }
            File downPath = new File(mDoanPdfPath);
            if (downPath.exists()) {
                downPath.delete();
            }

            if (StringUtil.isNullOrEmpty(url)) {
                ToastUtils.shortgmsg(context, "当前文件不存在");
                return;
            }
            final Dialog dialog = Util.createProgressDialog(context,
                    "正在下载...");
            dialog.show();
            httpUtils.download(url, mDoanPdfPath, true, false, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    downPathList.add(mDoanPdfPath);
                    isDoanSuccess = true;
                    dialog.dismiss();
                    // type 0 opens the saved file; any other value shares it.
                    if (type == 0) {
                        openPdf();
                    } else {
                        Intent intent = Util.shareFille(mDoanPdfPath);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current,
                                      boolean isUploading) {
                }

                // 下载失败
                @Override
                public void onFailure(HttpException error, String msg) {
                    dialog.dismiss();
                    ToastUtils.centermsg(context, "下载失败");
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

    //打开已下载的文件
    public void openPdf() {
        // Requires mDoanPdfPath to have been set by downLoadPdf. A FileProvider content URI is
        // used on every SDK level, with read permission granted to the receiving app.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        String auth = context.getPackageName() + ".fileprovider";
        Uri uri = FileProvider.getUriForFile(context, auth, new File(mDoanPdfPath));
        intent.setDataAndType(uri, "application/pdf");
        context.startActivity(intent);
    }

    /**
     * Offers view/print or share for a file already downloaded to path. path is the local copy;
     * file.mime is the original remote address.
     */
    public void showPrintDilog(final int fileType, final String path, final DefineFile file) {
        List<String> strings = new ArrayList<>();
        strings.add("查看打印");
        strings.add("转发分享");
        final AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(context).create();
        Util.showDialog(alertDialog, context);
        alertDialog.setCanceledOnTouchOutside(false);

        WindowManager manage = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = manage.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        // The dialog is the screen width minus the pixel size Util.dip2px returns for 60dp, which
        // leaves a margin on each side.
        lp.width = width - Util.dip2px(context, 60);
        alertDialog.getWindow().setAttributes(lp);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.base_dialog_select);
        TextView tv_title = (TextView) window
                .findViewById(R.id.tv_title_base_dialog_select);
        ListView lv = (ListView) window.findViewById(R.id.lv_base_dialog_select);
        Button bt_cancel = (Button) window
                .findViewById(R.id.bt_cancel_base_dialog_select);
        lv.setAdapter(new FujianView.SelectDialogAdapter(context, strings));

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        tv_title.setVisibility(GONE);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                alertDialog.dismiss();
                if (position == 0) {
                    // The original address is passed as well, so types jump cannot open locally
                    // still fall back to the remote URL.
                    jump(fileType, path, file.mime);
                } else {
                    Intent intent1 = Util.shareFille(path);
                    context.startActivity(intent1);
                }
            }
        });
    }

    /**
     * Scans the whole list and returns true if any attachment has the given mimeType. An empty
     * list gives false.
     */
    public boolean isHaveMimeType(int type) {
        boolean isHave = false;
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).mimeType == type) {
                isHave = true;
            }
        }
        return isHave;
    }
}
