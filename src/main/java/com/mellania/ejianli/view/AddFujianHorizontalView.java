package com.mellania.ejianli.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.ConstructionDetailInfo;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.listener.OnAddFileChangedListener;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BasePDFShowActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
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
 * 添加附件view
 */

public class AddFujianHorizontalView extends LinearLayout {

    private Context context;
    private LinearLayout ll_content;
    private HorizontalListView lv;
    private TextView tv_title;
    private ImageView iv_add;
    public List<DefineFile> fileList = new ArrayList<DefineFile>();
    private Fragment fragment;
    private Activity activity;
    private MyAdapter mAdapter;
    /**
     * A value of 1 switches clicks to the print/share dialogs and passes a "type" extra to the
     * viewer screens.
     */
    private int mType;

    /**
     * Files downloaded for viewing; all of them are deleted in onDetachedFromWindow.
     */
    private List<String> downPathList = new ArrayList<>();
    private boolean isCanCopy = false;
    private boolean isCheck = false;

    private boolean isCanDelete = true;
    private OnAddFileChangedListener fileChangeListener;
    private OnAddFileChangedListener2 localfileChangeListener;

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    private boolean isPdfCanSign;
    private int pdfRequestCode;

    public AddFujianHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated into this view itself, so bindViews can find its children. This
        // must run before bindViews.
        LayoutInflater.from(context).inflate(R.layout.base_add_template_horizontal, this);
        bindViews();
    }

    private void bindViews() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content_base_fujian);
        lv = (HorizontalListView) findViewById(R.id.lv_base_fujian);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add = (ImageView) findViewById(R.id.iv_add);


        // 长按事件
        mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning true consumes the long press, so no item click follows it even when
                // deletion is disabled.
                if (!isCanDelete) {
                    return true;
                }
                // Both the file and the position are fixed when the dialog opens. The confirm
                // handler removes by this index, so the list must not be reordered while the
                // dialog is up.
                final DefineFile file = fileList.get(position);
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A mime starting with "http" marks an attachment already on the server.
                        // Removing it needs setNetCanDelete(true) and a fileChangeListener, which
                        // is told the fileId before the row is dropped.
                        if (file.mime.startsWith("http")) {
                            if (!isNetCanDelete) {
                                ToastUtils.shortgmsg(context, "不能删除网络附件");
                                return;
                            }
                            if (fileChangeListener != null) {
                                fileChangeListener.onChange(file.fileId);
                                fileList.remove(position);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.shortgmsg(context, "不支持删除网络附件");
                            }
                        } else {
                            // The local listener gets the position before removal, so the index
                            // still points at the file being deleted. Local rows are removed even
                            // when no listener is set.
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
                return true;
            }
        };

        // 单条点击条目事件
        mOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a row's select box sets isCheck, and that same tap can also reach the
                // list as an item click. The first item click after a toggle is therefore
                // swallowed here and the flag is cleared, so selecting a file does not also open
                // it.
                if (isCheck) {
                    isCheck = false;
                    return;
                }
                DefineFile mFileInfo = fileList.get(position);
                // Type codes used below: 1 image, 5 pdf, 7 web page, 2 video, 3 audio. Everything
                // else goes through download or jump.
                int type = Util.getFileType(mFileInfo.mime);
                final String path = mFileInfo.mime;
                // 判断文件类型
                if (type == 1) {// 图片
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    Bundle mBundle = new Bundle();
                    List<String> mList = new ArrayList<String>();
                    mList.add(mFileInfo.mime);
                    // The image screen gets a one-item list, so the start index is always 0.
                    mBundle.putSerializable("imgPath", (Serializable) mList);
                    mBundle.putInt("startIndex", 0);
                    UtilLog.e("tag", "点击的位置" + 0);
                    intent.putExtras(mBundle);
                    context.startActivity(intent);
                } else if (type == 5) {// pdf
                    if (isPdfCanSign) {
                        if (activity != null) {
                            if (mType == 1) {
                                showPdfPrintDialog(mFileInfo.mime, mFileInfo.name, mFileInfo.fileId, pdfRequestCode);
                            } else {
                                Util.showSlectOpenPdfDialog(activity, mFileInfo.name, mFileInfo.mime, mFileInfo.fileId, pdfRequestCode);// 选择预览还是直接签名
                            }
                        } else {
                            if (mType == 1) {
                                showPdfPrintDialog(mFileInfo.mime, mFileInfo.name, mFileInfo.fileId, pdfRequestCode);
                            } else {
                                Util.showSlectOpenPdfDialog(activity, mFileInfo.name, mFileInfo.mime, mFileInfo.fileId, pdfRequestCode);// 选择预览还是直接签名
                            }
                        }
                    } else {

                        if (mFileInfo.mime.startsWith("http")) {
                            Intent intent = new Intent(context, BasePDFActivity.class);
                            intent.putExtra("url_path", mFileInfo.mime);
                            intent.putExtra("pdf_name", mFileInfo.name);
                            // An empty fileId is passed when the PDF is only previewed, not
                            // signed.
                            intent.putExtra("fileId", "");
                            if(mType==1){
                                intent.putExtra("type",mType);
                            }
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, BasePDFShowActivity.class);
                            intent.putExtra("url_path", path);
                            intent.putExtra("pdf_name", mFileInfo.name);
                            context.startActivity(intent);
                        }


                    }

                } else if (type == 7) {// 网页

                    // 跳转
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);// 跳转到浏览网页
                    // 网页链接
                    intent.putExtra("url", path);
                    // 标题
                    if (!StringUtil.isNullOrEmpty(mFileInfo.name)) {
                        intent.putExtra("title", mFileInfo.name);
                    } else {
                        intent.putExtra("title", StringUtil.getHtmlName(mFileInfo.mime));
                    }
                    if (mType == 1) {
                        intent.putExtra("type", 1);
                    }
                    context.startActivity(intent);
                } else if (type == 2) {// 视频
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (mFileInfo.mime.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(mFileInfo.mime), "video/*");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + mFileInfo.mime), "video/*");
                    }
                    Util.openSanfangIntent(context, intent);

                } else if (type == 3) {// 音频

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(path.startsWith("http") ? path : "file://" + path), "audio/MP3");
                    Util.openSanfangIntent(context, intent);
                } else {// 不需要跳转的类型
                    // 判断是否是网络路径
                    if (path.startsWith("http")) {// 下载打开
                        HttpUtils mHttpUtils = new HttpUtils();
                        // 确保下载目录存在
                        File mFile = new File(UtilVar.FILE_PARENT_PATH);
                        if (!mFile.exists()) {
                            mFile.mkdirs();
                        }
                        String mPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(path);
                        // 删除本地的文件

                        File tmpFile = new File(mPath);
                        // A file of the same name left from an earlier view is removed before
                        // downloading again into that name.
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }

                        // The progress dialog is dismissed on both success and failure.
                        final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
                        dialog.show();

                        mHttpUtils.download(path, mPath, true, false, new RequestCallBack<File>() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {

                            }

                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                // Downloaded files are listed so they are deleted when the view
                                // leaves the window.
                                downPathList.add(mPath);

                                UtilLog.e("tag", "当前下载的path" + mPath);
                                dialog.dismiss();
                                // With mType 1 the user first picks view/print or share; otherwise
                                // the file opens at once.
                                if (mType == 1) {
                                    showPrintDilog(type, mPath, mFileInfo);
                                } else {
                                    // jump gets the downloaded local path plus the original URL.
                                    // The URL is the fallback for types it cannot open from a
                                    // local file.
                                    jump(type, mPath, path);
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                            }
                        });
                    } else {
                        // For local files the same path serves as both the file and the fallback.
                        jump(type, path, path);
                    }
                }
            }
        };
    }

    /**
     * Types 4, 9 and 6 open the local file with a fixed MIME type. Any other type opens the
     * network path in a browser-style ACTION_VIEW if it is a URL, otherwise a toast is shown.
     */
    private void jump(int type, String path, String netPath) {
        if (type == 4) {// doc
            Intent lookdoc = new Intent("android.intent.action.VIEW");// doc
            lookdoc.addCategory("android.intent.category.DEFAULT");
            lookdoc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 在AndroidManifest中的android:authorities值
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(path));
                lookdoc.setDataAndType(uri, "application/msword");
                lookdoc.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                lookdoc.setDataAndType(Uri.fromFile(new File(path)), "application/msword");
            }
            Util.openSanfangIntent(context, lookdoc);
        } else if (type == 9) {// xls
            Intent lookdoc = new Intent("android.intent.action.VIEW");
            lookdoc.addCategory("android.intent.category.DEFAULT");
            lookdoc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 在AndroidManifest中的android:authorities值
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(path));
                lookdoc.setDataAndType(uri, "application/vnd.ms-excel");
                lookdoc.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                lookdoc.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.ms-excel");
            }
            Util.openSanfangIntent(context, lookdoc);
        } else if (type == 6) {// dwg
            Intent lookdoc = new Intent("android.intent.action.VIEW");
            lookdoc.addCategory("android.intent.category.DEFAULT");
            lookdoc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 在AndroidManifest中的android:authorities值
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(path));
                lookdoc.setDataAndType(uri, "application/x-autocad");
                lookdoc.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                lookdoc.setDataAndType(Uri.fromFile(new File(path)), "application/x-autocad");
            }
            Util.openSanfangIntent(context, lookdoc);
        } else if (netPath.startsWith("http")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(netPath);

            intent.setData(content_url);
            Util.openSanfangIntent(context, intent);
        } else {
            ToastUtils.centermsg(context, "暂不支持该文件本地浏览");
        }
    }


    public List<DefineFile> getFileList() {
        return this.fileList;
    }

    /**
     * The caller's list is kept by reference, so removals and clearData change that same list. A
     * null or empty list only hides the content; no adapter or listeners are attached then.
     */
    public void setData(Activity activity, List<DefineFile> list) {
        this.activity = activity;
        this.fileList = list;
        if (list != null && list.size() > 0) {
            ll_content.setVisibility(View.VISIBLE);
            mAdapter = new MyAdapter(context, list);
            lv.setAdapter(mAdapter);
            // 单条点击条目事件
            lv.setOnItemClickListener(mOnItemClickListener);
            lv.setOnItemLongClickListener(mOnItemLongClickListener);
        } else {
            ll_content.setVisibility(View.GONE);
        }
    }

    /**
     * Same as above, but also sets whether rows can be selected for copying and whether PDFs open
     * the sign menu. pdfRequestCode is the code the signing screen reports back with.
     */
    public void setData(Activity activity, List<DefineFile> list, boolean isCanCopy, boolean isCanSign, int pdfRequestCode) {
        this.isCanCopy = isCanCopy;
        this.activity = activity;
        this.fileList = list;
        this.isPdfCanSign = isCanSign;
        this.pdfRequestCode = pdfRequestCode;
        if (list != null && list.size() > 0) {
            ll_content.setVisibility(View.VISIBLE);
            mAdapter = new MyAdapter(context, list);
            lv.setAdapter(mAdapter);
            // 单条点击条目事件
            lv.setOnItemClickListener(mOnItemClickListener);
            lv.setOnItemLongClickListener(mOnItemLongClickListener);
        } else {
            ll_content.setVisibility(View.GONE);
        }
    }

    /**
     * Only the list's adapter is swapped. fileList, mAdapter and the click listeners are left as
     * they were.
     */
    public void setData(Fragment fragment, BaseAdapter mAdapter) {
        this.fragment = fragment;
        lv.setAdapter(mAdapter);
    }

    public void setData(Activity activity, BaseAdapter mAdapter) {
        this.activity = activity;
        lv.setAdapter(mAdapter);
    }

    public void setText(String text) {
        if (!StringUtil.isNullOrEmpty(text)) {
            tv_title.setText(text);
        }

    }

    /**
     * Each fileId that is not null must be a decimal integer, otherwise parseInt throws. Template
     * ids are copied both onto the entity and into its mFileInfos.
     */
    public List<ConstructionDetailInfo.TaskEntity.FilesEntity> getFilesEntity() {
        List<ConstructionDetailInfo.TaskEntity.FilesEntity> fList = new ArrayList<>();
        ConstructionDetailInfo.TaskEntity.FilesEntity tmpFile;
        for (int i = 0; i < fileList.size(); i++) {
            tmpFile = new ConstructionDetailInfo.TaskEntity.FilesEntity();
            tmpFile.mime = fileList.get(i).mime;
            tmpFile.isGuidang = fileList.get(i).isGuidang;
            tmpFile.type = fileList.get(i).mimeType;
            tmpFile.name = fileList.get(i).name;
            tmpFile.app_const_task_id = fileList.get(i).project_task_id;
            if (fileList.get(i).fileId != null)
                tmpFile.app_const_mime_id = Integer.parseInt(fileList.get(i).fileId);

            tmpFile.template_type_name = fileList.get(i).template_type_name;
            tmpFile.mFileInfos.fileName = fileList.get(i).name;
            tmpFile.mFileInfos.template_type_id = fileList.get(i).template_type_id;
            tmpFile.mFileInfos.branch_subitem_id = fileList.get(i).branch_subitem_id;
            tmpFile.mFileInfos.template_type_custom_id = fileList.get(i).template_type_custom_id;
            tmpFile.template_type_id = fileList.get(i).template_type_id;
            tmpFile.branch_subitem_id = fileList.get(i).branch_subitem_id;
            tmpFile.template_type_custom_id = fileList.get(i).template_type_custom_id;
            tmpFile.branch_subitem_name = fileList.get(i).branch_subitem_name;

            tmpFile.isGuidang = fileList.get(i).isGuidang;
            fList.add(tmpFile);
        }
        return fList;
    }

    // 删除本地的文件
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UtilLog.e("tag", "onDetachedFromWindow-----");

        if (downPathList != null && downPathList.size() > 0) {
            for (String str : downPathList) {
                File file = new File(str);
                if (file.exists()) {
                    file.delete();
                }
            }
        }

    }

    /**
     * Returns only entries with isSelect set, and an empty list when fileList holds nothing.
     */
    public List<DefineFile> getSelectFileList() {
        List<DefineFile> selectFileList = new ArrayList<DefineFile>();
        if (Util.isListNotNull(fileList)) {
            for (DefineFile mFileInfo : fileList) {
                if (mFileInfo.isSelect) {
                    selectFileList.add(mFileInfo);
                }
            }
        }
        return selectFileList;
    }

    AdapterView.OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Null is ignored. The listener is stored as well, so setData and addData keep reattaching it
     * instead of the built-in delete handler.
     */
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener mOnItemLongClickListener) {
        if (mOnItemLongClickListener != null) {
            this.mOnItemLongClickListener = mOnItemLongClickListener;
            lv.setOnItemLongClickListener(this.mOnItemLongClickListener);
        }

    }

    AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * The listener is passed straight to the list and not stored. A later setData or an addData on
     * an empty list reattaches the built-in mOnItemClickListener and replaces it.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
        if (mOnItemClickListener != null) {
            lv.setOnItemClickListener(mOnItemClickListener);
        }
    }


    /**
     * 删除条目
     *
     * @param index
     */
    public void removeIndextof(int index) {
        if (index >= 0 && index < fileList.size()) {
            if (fileList.size() > 1) {
                fileList.remove(index);
                lv.setAdapter(mAdapter = new MyAdapter(context, fileList));
            } else {
                fileList.remove(index);
                lv.setAdapter(mAdapter = new MyAdapter(context, fileList));
            }
        } else {
            fileList.remove(index);
            lv.setAdapter(mAdapter = new MyAdapter(context, fileList));
        }
    }

    public void setDividerHeight() {
        this.ll_content.getBackground().setAlpha(0);
    }

    public void setOnAddListener(OnClickListener mOnClickListener) {
        if (mOnClickListener != null) {
            iv_add.setOnClickListener(mOnClickListener);
        }
    }

    public void setAddVisible(int visibate) {
        iv_add.setVisibility(visibate);
    }

    public int getAddVisible() {
        return iv_add.getVisibility();
    }

    /**
     * 添加一条数据到集合中
     *
     * @param mFileInfo
     */
    public void addData(DefineFile mFileInfo) {
        // A null or empty list is replaced by a new one, so an empty list passed to setData stops
        // being shared. Listeners are attached only here, because a non-empty list already got
        // them in setData.
        if (fileList == null || fileList.isEmpty()) {
            ll_content.setVisibility(View.VISIBLE);
            fileList = new ArrayList<DefineFile>();
            fileList.add(mFileInfo);
            mAdapter = new MyAdapter(context, fileList);
            lv.setAdapter(mAdapter);
            // 单条点击条目事件
            lv.setOnItemClickListener(mOnItemClickListener);
            lv.setOnItemLongClickListener(mOnItemLongClickListener);
        } else {
            fileList.add(mFileInfo);
            mAdapter = new MyAdapter(context, fileList);
            lv.setAdapter(mAdapter);
        }
    }


    /**
     * 清空列表数据并且隐藏
     */
    public void clearData() {
        // Does nothing when already empty. Otherwise the list is cleared in place, so a list
        // handed to setData is emptied too.
        if (fileList != null && !fileList.isEmpty()) {
            ll_content.setVisibility(View.GONE);
            fileList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void refreshData(List<Integer> listindex) {
        if (listindex.isEmpty()) {
            return;
        }
        // Each index must lie inside fileList. The badge is drawn by the adapter wherever
        // leftBottomResId is non-zero.
        for (int i = 0; i < listindex.size(); i++) {
            fileList.get(listindex.get(i)).leftBottomResId = R.drawable.pic_guidang_icon;
        }
        mAdapter.notifyDataSetChanged();
    }

    public void refreshData(int index) {

        fileList.get(index).leftBottomResId = R.drawable.pic_guidang_icon;

        mAdapter.notifyDataSetChanged();

    }

    /**
     * The lookup depends on DefineFile.equals matching against an instance built from the path.
     * The path must be in the list, otherwise indexOf gives -1 and get throws.
     */
    public void refreshData(String path) {

        DefineFile mFileInfo = new DefineFile(path);
        int index = fileList.indexOf(mFileInfo);
        fileList.get(index).leftBottomResId = R.drawable.pic_guidang_icon;
        mAdapter.notifyDataSetChanged();

    }

    public void refreshDataByPaths(List<String> path) {
        if (path.isEmpty()) {
            return;
        }
        List<Integer> listIndex = new ArrayList<>();

        // Every path must match an entry, for the same reason as in refreshData(String).
        for (int i = 0; i < path.size(); i++) {
            DefineFile mFileInfo = new DefineFile(path.get(i));
            int index = fileList.indexOf(mFileInfo);
            listIndex.add(index);
        }
        refreshData(listIndex);
    }


    public void setFileChangeListener(OnAddFileChangedListener fileChangeListener) {
        this.fileChangeListener = fileChangeListener;
    }

    private boolean isNetCanDelete;

    public void setLocalFileChangeListener(OnAddFileChangedListener2 localfileChangeListener) {
        this.localfileChangeListener = localfileChangeListener;
    }

    public void setNetCanDelete(boolean isCanDelete) {
        this.isNetCanDelete = isCanDelete;
    }


    public static class SelectDialogAdapter extends BaseListAdapter<String> {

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

            String str = list.get(position);
            holder.tv_name.setText(str);
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
        }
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
            ViewHolder holder = null;
            if (convertView == null) {
                // 把布局文件，转换为view
                convertView = inflater.inflate(R.layout.item_horizontal_add_template_view, null);
                holder = new ViewHolder();
                holder.iv_isupload = (ImageView) convertView.findViewById(R.id.iv_isupload);
                holder.iv_icon_item_fujian = (ImageView) convertView.findViewById(R.id.iv_icon_item_fujian);
                holder.iv_left_bottom_item_fujian = (ImageView) convertView.findViewById(R.id.iv_left_bottom_item_fujian);
                holder.ll_iv_select = (LinearLayout) convertView.findViewById(R.id.ll_iv_select);
                holder.iv_select_item_fujian = (ImageView) convertView.findViewById(R.id.iv_select_item_fujian);
                holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
                // 把包含控件的容器，记录在holder，便于复用
                convertView.setTag(holder);
            } else {
                // 利用旧的结构，来显示新的数据
                holder = (ViewHolder) convertView.getTag();
            }

            final DefineFile file = list.get(position);// 初始化值
            int type = Util.getFileType(file.mime);
            String path = file.mime;

            int imageId = Util.getFileFujianTypeByType(type);


            // Every Glide load skips memory and disk caches. Each bind reloads from the source, so
            // a file replaced at the same path shows its new content.
            if (type == 1) {// 图片
                holder.iv_play.setVisibility(View.GONE);
                if (path.startsWith("http")) {
                    Glide.with(context).load(path).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_icon_item_fujian);
                } else {
                    Glide.with(context).load("file://" + path).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_icon_item_fujian);
                }

            } else if (type == 2) {// 视频
                // Remote videos show their thumbnail without the play mark; local videos take a
                // frame from the file itself.
                holder.iv_play.setVisibility(View.VISIBLE);
                if (path.startsWith("http")) {
                    holder.iv_play.setVisibility(View.GONE);
                    Glide.with(context).load(file.thumbnail).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_icon_item_fujian);

                } else {
                    Glide.with(context).load(Uri.fromFile(new File(path))).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_icon_item_fujian);

                }

            } else {
                holder.iv_play.setVisibility(View.GONE);
                Glide.with(context).load(imageId).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_icon_item_fujian);
            }

            // The upload mark is shown only for entries whose mime is a URL, i.e. already on the
            // server.
            if (file.mime.startsWith("http")) {// 上传
                holder.iv_isupload.setVisibility(View.VISIBLE);
            } else {
                holder.iv_isupload.setVisibility(View.GONE);
            }

            // A leftBottomResId of 0 means no badge. Visibility is set in both branches because
            // rows are recycled.
            if (file.leftBottomResId != 0) {
                holder.iv_left_bottom_item_fujian.setVisibility(View.VISIBLE);
                holder.iv_left_bottom_item_fujian.setImageResource(file.leftBottomResId);
            } else {
                holder.iv_left_bottom_item_fujian.setVisibility(View.GONE);
            }

            if (file.isSelect) {
                holder.iv_select_item_fujian.setImageResource(R.drawable.checked);
            } else {
                holder.iv_select_item_fujian.setImageResource(R.drawable.uncheck);
            }

            if (isCanCopy && file.isCanSelect) {// 该条目是否能被选中
                holder.ll_iv_select.setVisibility(View.VISIBLE);
                // The listener is set again on every bind because rows are recycled. It must
                // toggle the file of the current position, not the file the recycled view showed
                // first.
                holder.ll_iv_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before toggling so the item click that may follow this tap is
                        // skipped once by the list's click handler.
                        isCheck = true;
                        file.isSelect = !file.isSelect;
                        notifyDataSetChanged();
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the select area's space, so rows keep the same
                // layout whether or not they can be selected.
                holder.ll_iv_select.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        class ViewHolder {

            private ImageView iv_isupload;
            private ImageView iv_icon_item_fujian;
            private ImageView iv_select_item_fujian;
            private ImageView iv_left_bottom_item_fujian;
            private LinearLayout ll_iv_select;
            private ImageView iv_play;

        }
    }


    public void setType(int mType) {
        this.mType = mType;
    }


    /**
     * Menu positions are tied to the order of item: 0 view, 1 sign, 2 view for printing, 3 share.
     * Remote files get the "download first" labels. activity must have been set through setData.
     */
    public void showPdfPrintDialog(final String path, final String name, final String fileId, final int requestCode) {
        final List<String> item = new ArrayList<>();
        if (path.startsWith("http")) {
            item.add("下载后浏览");
            item.add("下载后签名");
        } else {
            item.add("浏览");
            item.add("签名");
        }

        item.add("查看打印");
        item.add("转发分享");

        final AlertDialog loadingDialog = new AlertDialog.Builder(activity).create();
        Util.showDialog(loadingDialog, activity);
        loadingDialog.setCanceledOnTouchOutside(false);

        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int mWindowWidth = manager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
        // The dialog is the screen width minus a 60 dp margin. For example, on a 1080 px wide
        // screen where 60 dp is 180 px it is 900 px wide.
        params.width = mWindowWidth - Util.dip2px(activity, 60);

        loadingDialog.getWindow().setAttributes(params);
        Window mWindow = loadingDialog.getWindow();
        mWindow.setContentView(R.layout.base_dialog_select);

        TextView tv_title = (TextView) mWindow.findViewById(R.id.tv_title_base_dialog_select);
        ListView lv = (ListView) mWindow.findViewById(R.id.lv_base_dialog_select);
        Button bt_cancel = (Button) mWindow.findViewById(R.id.bt_cancel_base_dialog_select);
        lv.setAdapter(new SelectDialogAdapter(activity, item));
        bt_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
            }
        });
        tv_title.setVisibility(View.GONE);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadingDialog.dismiss();
                if (position == 0) {
                    Intent mIntent;
                    if (path.startsWith("http")) {
                        mIntent = new Intent(activity, BasePDFActivity.class);
                        mIntent.putExtra("url_path", path);
                        mIntent.putExtra("pdf_name", name);
                        mIntent.putExtra("fileId", fileId);
                    } else {
                        mIntent = new Intent(activity, BasePDFShowActivity.class);
                        mIntent.putExtra("url_path", path);
                        mIntent.putExtra("pdf_name", name);
                    }
                    activity.startActivity(mIntent);
                } else if (position == 1) {// 签名
                    Intent mIntent = new Intent(activity, BasePDFActivity.class);
                    mIntent.putExtra("url_path", path);
                    mIntent.putExtra("pdf_name", name);
                    mIntent.putExtra("isCanSign", true);
                    mIntent.putExtra("fileId", fileId);

                    // Only remote PDFs start the signing screen; its result comes back to activity
                    // under requestCode.
                    if (path.startsWith("http")) {
                        mIntent.putExtra("local", false);
                        activity.startActivityForResult(mIntent, requestCode);
                    } else {
                        mIntent.putExtra("local", true);

                        ToastUtils.centermsg(activity, "暂不支持本地pdf签名");
                    }

                } else if (position == 2) {
                    if (path.startsWith("http")) {
                        //先下载下来
                        downLoadPdf(path, 0);
                    } else {

                        // Local PDFs need no download, so the shared path is set directly before
                        // opening or sharing.
                        mDoanPdfPath = path;
                        openPdf();
                    }

                } else if (position == 3) {
                    if (path.startsWith("http")) {
                        //先下载下来
                        downLoadPdf(path, 1);
                    } else {

                        mDoanPdfPath = path;
                        Intent intent = Util.shareFille(mDoanPdfPath);
                        context.startActivity(intent);
                    }
                }
            }
        });

    }

    private String mDoanPdfPath;
    private String mDoanPdfUrl;
    private boolean isDoanSuccess = false;

    /**
     * After the first successful download isDoanSuccess stays true. Later calls with the same url
     * then reuse the downloaded copy without downloading. type 0 opens the file; any other
     * value shares it.
     */
    public void downLoadPdf(String url, int type) {
        if (!isDoanSuccess || !url.equals(mDoanPdfUrl)) {
            mDoanPdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(url);

            HttpUtils mHttpUtils = new HttpUtils();
            // 确保下载目录存在
            File mFile = new File(UtilVar.TEMPLATE_PARENT_PATH);
            if (!mFile.exists()) {
                mFile.mkdirs();
            }
            // 删除已存在的旧文件
            File mTemplateFile = new File(mDoanPdfPath);
            if (mTemplateFile.exists()) {
                mTemplateFile.delete();
            }

            if (StringUtil.isNullOrEmpty(url)) {
                ToastUtils.shortgmsg(context, "当前文件不存在");
                return;
            }

            final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
            dialog.show();


            mHttpUtils.download(url, mDoanPdfPath, true, false, new RequestCallBack<File>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Recorded so onDetachedFromWindow deletes the downloaded copy.
                    downPathList.add(mDoanPdfPath);
                    mDoanPdfUrl = url;
                    isDoanSuccess = true;
                    dialog.dismiss();
                    if (type == 0) {
                        openPdf();
                    } else {
                        Intent intent = Util.shareFille(mDoanPdfPath);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    dialog.dismiss();
                    ToastUtils.centermsg(context, "下载失败");
                }
            });
        } else {
            mDoanPdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(url);
            if (type == 0) {
                openPdf();
            } else {
                Intent intent = Util.shareFille(mDoanPdfPath);
                context.startActivity(intent);
            }
        }
    }

    public void openPdf() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all flags, so it must come before addFlags or FLAG_ACTIVITY_NEW_TASK
        // would be lost.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        // The authority must match the manifest's FileProvider. mDoanPdfPath must already be set
        // by downLoadPdf or the menu handler.
        String authority = context.getPackageName() + ".fileprovider";
        Uri contentUri = FileProvider.getUriForFile(context, authority, new File(mDoanPdfPath));
        intent.setDataAndType(contentUri, "application/pdf");
        context.startActivity(intent);
    }

    /**
     * Shown after a download when mType is 1. Position 0 hands the local copy and the original URL
     * to jump; position 1 shares the local copy.
     */
    public void showPrintDilog(final int type, final String path, final DefineFile mFileInfo) {
        final List<String> item = new ArrayList<>();

        item.add("查看打印");
        item.add("转发分享");

        final AlertDialog loadingDialog = new AlertDialog.Builder(context).create();
        Util.showDialog(loadingDialog, context);
        loadingDialog.setCanceledOnTouchOutside(false);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int mWindowWidth = manager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
        params.width = mWindowWidth - Util.dip2px(context, 60);

        loadingDialog.getWindow().setAttributes(params);
        Window mWindow = loadingDialog.getWindow();
        mWindow.setContentView(R.layout.base_dialog_select);

        TextView tv_title = (TextView) mWindow.findViewById(R.id.tv_title_base_dialog_select);
        ListView lv = (ListView) mWindow.findViewById(R.id.lv_base_dialog_select);
        Button bt_cancel = (Button) mWindow.findViewById(R.id.bt_cancel_base_dialog_select);
        lv.setAdapter(new FujianView.SelectDialogAdapter(context, item));
        bt_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
            }
        });
        tv_title.setVisibility(View.GONE);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadingDialog.dismiss();
                if (position == 0) {
                    jump(type, path, mFileInfo.mime);
                } else {
                    Intent intent = Util.shareFille(path);
                    context.startActivity(intent);
                }
            }
        });

    }


}
