package com.mellania.ejianli.ui.jlhl.task.view;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.artifex.mupdfdemo.FormCommunicatePDFActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BasePDFShowActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.task.IntelligentArchiveActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的功能描述:添加附件列表
 */
public class AddFileRecycleView extends RecyclerView {

    public Activity activity;
    public Context context;
    private LayoutInflater layoutInflater;
    private MyAdapter mMyAdapter;
    private List<DefineFile> fileList = new ArrayList<DefineFile>();
    private OnAddFileChangedListener fileChangeListener;
    private OnDelFileIdChangedListener fileDelIdCallBack;

    private boolean isNetCanDelete = true;
    private int mType = 0;
    private AdapterView.OnItemLongClickListener mItemLongClickListener;
    private List<String> downPathList = new ArrayList<String>();
    private String mDoanPdfPath;
    private int pdfRequestCode;
    private boolean isPdfCanSign;
    private List<String> upLocalPathList = new ArrayList<String>();
    private boolean isDoanSuccess = false;
    private int itemDecoration = 0;
    private boolean isCanCheck = false;
    public AddFileRecycleView(Context context) {
        super(context);

    }

    public AddFileRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AddFileRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }
    RecyclerItemClickListener mRecyclerItemClickListener;

    public void setmRecyclerItemClickListener(RecyclerItemClickListener mRecyclerItemClickListener) {
        this.mRecyclerItemClickListener = mRecyclerItemClickListener;
    }

    private boolean canDelete = true;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an AT_MOST height so every row is measured and the list takes its full content
        // height, for example inside a scrolling parent. A MeasureSpec keeps the mode in its top
        // two bits, so the largest size that fits is Integer.MAX_VALUE >> 2 = 536870911.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Must run before any setData or addData, since the inflater and the listeners use it. context
     * must be an Activity, or the cast throws ClassCastException.
     */
    public void setContext(Context context) {
        this.context = context;
        this.activity = (Activity) context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setCanCheck(boolean canCheck) {
        isCanCheck = canCheck;
    }

    public void setData(List<DefineFile> beans, int uploadType,boolean canSign) {
        // On the first call the caller's list itself becomes the backing list, not a copy. Later
        // adds and deletes here also change the caller's list.
        if (fileList.isEmpty()) {
            this.fileList = beans;
        } else {
            for (int i = 0; i < fileList.size(); i++) {
                // Remote entries, whose mime starts with "http", are dropped before the new beans
                // are appended, while local entries are kept. The i-- re-checks the same index
                // after a removal. For [http a, http b, local c], without it b would shift to
                // index 0 after a is removed and be skipped.
                if (fileList.get(i).mime.startsWith("http")) {
                    fileList.remove(i);
                    i--;
                }
            }
            this.fileList.addAll(beans);
        }
        // This overload always uses the vertical layout and adapter type 3, whatever uploadType
        // is. Here uploadType only becomes the PDF request code.
        initSet(1);
        mMyAdapter = new MyAdapter(3);
        setAdapter(mMyAdapter);
        this.isPdfCanSign=canSign;
        this.pdfRequestCode=uploadType;
    }

    public void setData(List<DefineFile> beans, int uploadType) {
        if (fileList.isEmpty()) {
            this.fileList = beans;
        } else {
            for (int i = 0; i < fileList.size(); i++) {
                // Same filtering as the three-argument setData: remote entries are removed, local
                // ones kept, and i-- re-checks the index that a later element shifted into.
                if (fileList.get(i).mime.startsWith("http")) {
                    fileList.remove(i);
                    i--;
                }
            }
            this.fileList.addAll(beans);
        }
        initSet(uploadType);
        mMyAdapter = new MyAdapter(uploadType);
        setAdapter(mMyAdapter);
    }



    public void addData(DefineFile bean) {
        if (mMyAdapter == null) {
            // The first added file decides the layout and the adapter type. upload_type must be a
            // decimal integer string, or parseInt throws NumberFormatException.
            initSet(Integer.parseInt(bean.upload_type));
            mMyAdapter = new MyAdapter(bean.mimeType);
            setAdapter(mMyAdapter);
        }
        fileList.add(bean);
        mMyAdapter.notifyItemInserted(mMyAdapter.getItemCount());
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    private void initSet(int uploadType) {
        setListener();
        setItemClickListener(mItemClickListener);
        setItemLongClickListener(mItemLongClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // For both LinearLayoutManager and DividerItemDecoration, 1 is vertical and 0 is
        // horizontal. Nothing sets itemDecoration back to 0, so once a vertical type has been
        // used, later calls stay vertical.
        if (uploadType == 1||uploadType ==3) {
            itemDecoration = 1;
        }
        layoutManager.setOrientation(itemDecoration);
        addItemDecoration(new DividerItemDecoration(context, itemDecoration));
        setItemAnimator(new DefaultItemAnimator());
        setLayoutManager(layoutManager);
    }


    public void removeDataPostion(int position) {
        // Needs an adapter, which exists only after a setData or addData.
        fileList.remove(position);
        mMyAdapter.notifyItemRemoved(position);
    }

    private boolean setItemClick = false;

    private void setListener() {
        // initSet runs on every setData, so this guard keeps a single item touch listener. A
        // listener passed to setmRecyclerItemClickListener only takes effect if it is set before
        // the first setData or addData.
        if (setItemClick) {
            return;
        }
        if (mRecyclerItemClickListener == null) {
            mRecyclerItemClickListener = new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    onItemClickJump(position);
                }

                @Override
                public void onLongClick(View view, final int position) {
                    // In selection mode a long press does nothing, so no action menu appears.
                    if (isCanCheck) {

                        return;
                    }
                    onItemLongClickJump(position);
                }
            });
            this.addOnItemTouchListener(mRecyclerItemClickListener);
        } else {//使用外部设置的监听
            this.addOnItemTouchListener(mRecyclerItemClickListener);

        }

        setItemClick = true;
    }

    private void onItemLongClickJump(final int position) {

        final DefineFile bean = fileList.get(position);
        List<String> strings = new ArrayList<String>();
        if (!StringUtil.isNullOrEmpty(bean.template_type_id)) {
            strings.add("修改归档信息");
            if (canDelete) {
                strings.add("删除文件");
            }
            guidangSelectDialog = Util.createSelectDialog(context, "请选择操作", strings, bean, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    final int uploadType;
                    // pos 0 is "修改归档信息" and pos 1 is "删除文件", which is only offered when canDelete
                    // is true.
                    if (pos == 1) {
                        guidangSelectDialog.dismiss();
                        Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (bean.mime.startsWith("http")) {
                                    if (!isNetCanDelete) {
                                        ToastUtils.shortgmsg(context, "不能删除网络附件");
                                        return;
                                    }
                                    // For remote files with a listener set, the id is queued in
                                    // selectDelFileList (see getAllDelFileList) and the row is
                                    // removed locally only. The server delete runs only when
                                    // neither listener is set. fileChangeListener takes precedence
                                    // over fileDelIdCallBack. The callback runs before the
                                    // removal, so it still sees the file at position.
                                    if (fileChangeListener != null) {
                                        selectDelFileList.add(bean.fileId);
                                        fileChangeListener.onChangePosition(position);
                                        fileList.remove(position);
                                        mMyAdapter.notifyItemRemoved(position);
                                    } else if (fileDelIdCallBack != null) {
                                        selectDelFileList.add(bean.fileId);
                                        fileDelIdCallBack.onChangePosition(bean.fileId);
                                        fileList.remove(position);
                                        mMyAdapter.notifyItemRemoved(position);
                                    } else {
                                        List<String> fileIds = new ArrayList<String>();
                                        fileIds.add(bean.fileId);
                                        requstDeleteFile(fileIds, position);
                                    }
                                } else {
                                    // Local files are never sent to the server; they only leave
                                    // the list.
                                    if (fileChangeListener != null) {
                                        fileChangeListener.onChangePosition(position);
                                    }
                                    fileList.remove(position);
                                    mMyAdapter.notifyItemRemoved(position);
                                }

                            }
                        });
                    } else if(pos==0){
                        Intent mIntent = new Intent(activity, IntelligentArchiveActivity.class);
                        mIntent.putExtra("project_task_id", bean.project_task_id);
                        mIntent.putExtra("file_id", bean.fileId);
                        mIntent.putExtra("defineFile", bean);
                        // upload_type "2" selects the image archive type. Every other value, null
                        // included, selects the other type.
                        if("2".equals(bean.upload_type)){
                            uploadType= IntelligentArchiveActivity.IntelligentArchiveEntity.IMG_BYZL;
                        }else {
                            uploadType= IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_BYZL;
                        }
                        mIntent.putExtra("mIntelligentArchiveEntity",
                                new IntelligentArchiveActivity.IntelligentArchiveEntity(position, uploadType));
                        // The result comes back to the hosting activity with request code 12, not
                        // to this view.
                        activity.startActivityForResult(mIntent, 12);
                        guidangSelectDialog.dismiss();
                    }
                }
            });
            guidangSelectDialog.show();
        } else {
            if (canDelete) {
                strings.add("删除文件");

            }
            guidangSelectDialog = Util.createSelectDialog(context, "请选择操作", strings, bean, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    guidangSelectDialog.dismiss();
                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (bean.mime.startsWith("http")) {
                                if (!isNetCanDelete) {
                                    ToastUtils.shortgmsg(context, "不能删除网络附件");
                                    return;
                                }
                                // Same rules as the archive menu: a listener receives the remote
                                // id and the row goes locally, and only without a listener is the
                                // server asked to delete.
                                if (fileChangeListener != null) {
                                    selectDelFileList.add(bean.fileId);
                                    fileChangeListener.onChangePosition(position);
                                    fileList.remove(position);
                                    mMyAdapter.notifyItemRemoved(position);
                                } else if (fileDelIdCallBack != null) {
                                    selectDelFileList.add(bean.fileId);
                                    fileDelIdCallBack.onChangePosition(bean.fileId);
                                    fileList.remove(position);
                                    mMyAdapter.notifyItemRemoved(position);
                                } else {
                                    List<String> fileIds = new ArrayList<String>();
                                    fileIds.add(bean.fileId);
                                    requstDeleteFile(fileIds, position);
                                }
                            } else {
                                if (fileChangeListener != null) {
                                    fileChangeListener.onChangePosition(position);
                                }
                                fileList.remove(position);
                                mMyAdapter.notifyItemRemoved(position);
                            }

                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            });
            guidangSelectDialog.show();
        }
    }

    private void onItemClickJump(final int position) {

        // Set by the selection box touch in onBindViewHolder. The first click after a tick is
        // consumed here and the flag is cleared.
        if (isCheck) {
            isCheck = false;
            return;
        }

        final DefineFile bean = fileList.get(position);
        // Codes used below and in jump: 1 image, 2 video, 3 audio, 4 Word, 5 PDF, 6 CAD, 7 web
        // page, 9 Excel, matching the MIME type each branch sends.
        int type = Util.getFileType(bean.mime);//判断要打开什么类型的文件
        String path = bean.mime;
        if (type == 1) {//图片
            Intent intent = new Intent(context, PicFullScreenShowActivity.class);
            Bundle bundle = new Bundle();
            ArrayList<String> mDatas = new ArrayList<String>();
            // With type_show 1 the viewer gets every entry's mime and opens at the tapped
            // position. Otherwise it gets only this file at index 0.
            if (type_show == 1) {
                for (int i = 0; i < fileList.size(); i++) {
                    mDatas.add(fileList.get(i).mime);
                }
                bundle.putInt("startIndex", position);
            } else {
                mDatas.add(bean.mime);
                bundle.putInt("startIndex", 0);
            }
            bundle.putSerializable("imgPath", mDatas);
            UtilLog.e("tag", "点击的位置0");
            intent.putExtras(bundle);
            context.startActivity(intent);

        } else if (type == 5) {//5为pdf

            // With signing enabled, print mode (mType 1) goes to the print dialog and view mode to
            // the open-PDF chooser. pdfRequestCode is the uploadType from the three-argument
            // setData.
            if(isPdfCanSign){
                if(activity!=null){
                    if(mType==1){
                        showPdfPrintDialog(bean.mime,bean.name,bean.fileId,bean.ca_status,pdfRequestCode,bean.project_task_id);

                    }else {
                        Util.showSlectOpenPdfDialog(activity,bean.name,bean.mime,bean.fileId,pdfRequestCode);

                    }
                }else {
                    if(mType==1){
                        showPdfPrintDialog(bean.mime,bean.name,bean.fileId,bean.ca_status,pdfRequestCode,bean.project_task_id);

                    }else {
                        Util.showSlectOpenPdfDialog(activity,bean.name,bean.mime,bean.fileId,pdfRequestCode);

                    }
                }
            }else {
                if (bean.mime.startsWith("http")) {
                    Intent mIntent = new Intent(context, BasePDFActivity.class);
                    mIntent.putExtra("url_path", bean.mime);
                    mIntent.putExtra("pdf_name", bean.name);
                    mIntent.putExtra("fileId", "");
                    if(mType==1){
                        mIntent.putExtra("type", mType);
                    }
                    context.startActivity(mIntent);
                } else {
                    Intent intent = new Intent(context, BasePDFShowActivity.class);
                    intent.putExtra("url_path", path);
                    intent.putExtra("pdf_name", bean.name);
                    context.startActivity(intent);
                }
            }


        } else if (type == 7) {//网页用WebView打开
            Intent intent = new Intent(context, BaseShowWebViewActivity.class);
            intent.putExtra("url", path);
            if (!StringUtil.isNullOrEmpty(bean.name)) {
                intent.putExtra("title", bean.name);
            } else {
                intent.putExtra("title", StringUtil.getHtmlName(bean.mime));
            }

            if(mType==1){
                intent.putExtra("type", 1);
            }
            context.startActivity(intent);
        } else if (type == 2) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (bean.mime.startsWith("http")) {
                intent.setDataAndType(Uri.parse(bean.mime), "video/*");
            } else {
                // Local entries hold a bare file path, so the file scheme is added to form a URI.
                intent.setDataAndType(Uri.parse("file://" + bean.mime), "video/*");
            }
            Util.openSanfangIntent(context, intent);

        } else if (type == 3) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(path), "audio/MP3");
            Util.openSanfangIntent(context, intent);
        } else {
            if (path.startsWith("http")) {
                final HttpUtils httpUtils = new HttpUtils();
                File f = new File(UtilVar.FILE_PARENT_PATH);
                if (!f.exists()) {
                    f.mkdirs();
                }
                // Remote files are saved under FILE_PARENT_PATH using their URL file name, and an
                // old file with that name is deleted first. Every downloaded path is recorded so
                // onDetachedFromWindow can delete it.
                final String downPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(path);
                File file = new File(downPath);
                if (file.exists()) {
                    file.delete();
                }
                final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
                dialog.show();
                httpUtils.download(path, downPath, true, false, new RequestCallBack<File>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        downPathList.add(downPath);
                        UtilLog.e("tag", "当前下载的path" + downPath);
                        dialog.dismiss();
                        if(mType==1){
                            showPrintDilog(type,downPath,bean);
                        }else {
                            // jump receives the original URL as path. A type it cannot open
                            // locally therefore falls back to opening the URL.
                            jump(type, downPath, path);
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }
                });
            } else {
                jump(type, path, path);
            }
        }

    }

    private void requstDeleteFile(final List<String> fileIds, final int position) {
        // A one-shot location fix is taken before every server delete, and the request is sent
        // from inside the location callback.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double loc_x, double loc_y) {
                String token = SpUtils.getInstance(context).get("token", null);
                final Dialog dialog = Util.createProgressDialog(context, "正在...");
                Util.showDialog(dialog, context);
                // 100 * 1000 ms gives this request a 100-second timeout.
                HttpUtils httpUtils = new HttpUtils(100 * 1000);
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                // List.toString gives bracketed, comma-separated ids, so ["12","15"] is sent as
                // "[12, 15]". location is sent as "latitude,longitude", and as "0.0,0.0" when no
                // fix was obtained.
                params.addQueryStringParameter("task_mime_ids", fileIds.toString());
                params.addQueryStringParameter("location", loc_x + "," + loc_y);
                httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteInspectFiles, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String errmsg = jsonObject.getString("msg");
                            UtilLog.e("tag", errmsg);
                            // The row is removed only when errcode is 200. Any other code shows
                            // the server msg and keeps the row. position is the one captured when
                            // the menu was opened.
                            if (Integer.parseInt(errcode) == 200) {
                                fileList.remove(position);
                                mMyAdapter.notifyItemRemoved(position);
                                ToastUtils.shortgmsg(context, "删除成功");
                            } else {
                                ToastUtils.shortgmsg(context, errmsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }


    //设置长按监听
    public void setItemLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener;
    }

    private AdapterView.OnItemClickListener mItemClickListener;

    public interface OnDelFileIdChangedListener {
        public void onChangePosition(String id);
    }

    public interface OnAddFileChangedListener {
        public void onChangePosition(int addSize);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void addOnAddFileChangedListener(OnAddFileChangedListener fileChangeListener) {
        this.fileChangeListener = fileChangeListener;
    }

    public void addOnAddFileChangedListener(OnDelFileIdChangedListener fileChangeListener) {
        this.fileDelIdCallBack = fileChangeListener;
    }

    /**
     * @param type 0为查看,1为打印
     */
    public void setType(int type) {
        this.mType = type;
    }

    public void showPdfPrintDialog(final String path,final String name,final String mime_id,final String caStatus,final int requestCode,String project_task_id) {
        if(path.contains("http")){
            Intent intent=new Intent(activity, FormCommunicatePDFActivity.class);
            intent.putExtra("url_path",path);
            intent.putExtra("pdf_name",name);
            intent.putExtra("module_id",project_task_id);
            intent.putExtra("task_mime_id",mime_id);
            intent.putExtra("toSign", true);
            intent.putExtra("type", 1);
            intent.putExtra("ca_status",caStatus);
            activity.startActivity(intent);
        }else {
            Intent mIntent = new Intent(activity, BasePDFShowActivity.class);
            mIntent.putExtra("url_path", path);
            mIntent.putExtra("pdf_name", name);
            mIntent.putExtra("type", 1);
            activity.startActivity(mIntent);
        }
    }

    /**
     * 下载PDF
     */
    public void downLoadPdf(final String path, int type, final int position) {
        // The per-file isDoanSuccess flag skips a second download and reuses the file at
        // mDoanPdfPath.
        mDoanPdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(path);
        if (!fileList.get(position).isDoanSuccess) {
            final HttpUtils httpUtils = new HttpUtils();
            File f = new File(UtilVar.TEMPLATE_PARENT_PATH);
            if (!f.exists()) {
                f.mkdirs();
            }
            final File file = new File(mDoanPdfPath);
            if (file.exists()) {
                file.delete();
            }
            if (StringUtil.isNullOrEmpty(path)) {
                ToastUtils.shortgmsg(context, "当前文件不存在");
                return;
            }
            final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
            dialog.show();
            httpUtils.download(path, mDoanPdfPath, true, false, new RequestCallBack<File>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    downPathList.add(mDoanPdfPath);
                    fileList.get(position).isDoanSuccess = true;
                    dialog.dismiss();
                    // type 0 opens the PDF; any other value shares it.
                    if (type == 0) {
                        openPdf();
                    } else {
                        Intent intent = Util.shareFille(mDoanPdfPath);
                        context.startActivity(intent);
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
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

    /**
     * 打开下载的PDF
     */
    public void openPdf() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all flags, so it must come before the addFlags calls. The read grant
        // lets the receiving app open the content URI, and NEW_TASK allows starting from a
        // non-Activity context.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(intent.CATEGORY_DEFAULT);

        // Same authority rule as in jump: the package name plus ".fileprovider" must match the
        // declared FileProvider.
        String authority = context.getPackageName() + ".fileprovider";
        Uri uri = FileProvider.getUriForFile(context, authority, new File(mDoanPdfPath));
        intent.setDataAndType(uri, "application/pdf");

        context.startActivity(intent);
    }

    private Dialog guidangSelectDialog;
    public void showPrintDilog(final int type, final String downLoadPath, final DefineFile bean) {
        List<String> mList = new ArrayList<String>();
        mList.add("查看打印");
        mList.add("转发分享");
        final AlertDialog selectDilog = new AlertDialog.Builder(context).create();
        Util.showDialog(selectDilog, context);
        selectDilog.setCanceledOnTouchOutside(false);
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        WindowManager.LayoutParams lp = selectDilog.getWindow().getAttributes();
        // The dialog is 60dp narrower than the screen. On a 1080-pixel screen where 60dp comes to
        // 180 pixels, it is 900 pixels wide.
        lp.width = width - Util.dip2px(context, 60);
        selectDilog.getWindow().setAttributes(lp);
        Window window = selectDilog.getWindow();
        window.setContentView(R.layout.base_dialog_select);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title_base_dialog_select);
        ListView lv_select = (ListView) window.findViewById(R.id.lv_base_dialog_select);
        Button bt_cancel = (Button) window.findViewById(R.id.bt_cancel_base_dialog_select);
        lv_select.setAdapter(new AddFujianView.SelectDialogAdapter(context, mList));
        bt_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDilog.dismiss();

            }
        });
        tv_title.setVisibility(View.GONE);
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDilog.dismiss();
                // Item 0 "查看打印" opens the downloaded file; item 1 "转发分享" shares it.
                if (position == 0) {
                    jump(type, downLoadPath, bean.mime);
                } else {
                    Intent intent = Util.shareFille(downLoadPath);
                    context.startActivity(intent);
                }
            }
        });
    }

    private void jump(int type, String downPath, String path) {
        if (type == 4) {
            Intent it = new Intent("android.intent.action.VIEW");
            it.addCategory(Intent.CATEGORY_DEFAULT);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                // The authority must match the FileProvider declared in the manifest, which is the
                // package name plus ".fileprovider".
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(downPath));
                it.setDataAndType(uri, "application/msword");
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {

                Uri uri = Uri.fromFile(new File(downPath));
                it.setDataAndType(uri, "application/msword");
            }
            Util.openSanfangIntent(context, it);
        } else if (type == 9) {
            Intent it = new Intent("android.intent.action.VIEW");
            it.addCategory(Intent.CATEGORY_DEFAULT);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(downPath));

                it.setDataAndType(uri, "application/vnd.ms-excel");
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Uri uri = Uri.fromFile(new File(downPath));
                it.setDataAndType(uri, "application/vnd.ms-excel");
            }
            Util.openSanfangIntent(context, it);
        } else if (type == 6) {
            Intent it = new Intent("android.intent.action.VIEW");
            it.addCategory(Intent.CATEGORY_DEFAULT);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(downPath));
                it.setDataAndType(uri, "application/x-autocad");
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {

                Uri uri = Uri.fromFile(new File(downPath));
                it.setDataAndType(uri, "application/x-autocad");
            }
            Util.openSanfangIntent(context, it);
        } else {
            // For unknown types, remote URLs are handed to whatever app can view them. Local files
            // of such types are not opened.
            if (path.startsWith("http")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(path);
                intent.setData(content_url);
                Util.openSanfangIntent(context, intent);
            } else {
                ToastUtils.centermsg(context, "暂不支持该文件本地浏览");
                return;
            }
        }

    }

    public void updataBymime(String mime_id, String name, String template_type_id, String template_type_custom_id, String
            branch_subitem_id, String template_name) {
        // The lookup relies on DefineFile equality for an instance built from mime_id alone. If no
        // entry matches, indexOf returns -1 and get throws IndexOutOfBoundsException.
        DefineFile temp = new DefineFile(mime_id);
        int position = fileList.indexOf(temp);
        fileList.get(position).name = Util.splitFileName(name);
        // name carries the file path. The display name is split from it, and the same value
        // replaces mime.
        fileList.get(position).mime = name;
        fileList.get(position).template_type_name = template_name;
        fileList.get(position).branch_subitem_id = branch_subitem_id;
        fileList.get(position).template_type_id = template_type_id;
        fileList.get(position).template_type_custom_id = template_type_custom_id;
        fileList.get(position).isGuidang = true;
        fileList.get(position).leftBottomResId = R.drawable.pic_guidang_icon;
        mMyAdapter.notifyItemChanged(position);
    }

    public void updataBymime(int position, String name, String template_type_id, String template_type_custom_id,
                             String
                                     branch_subitem_id, String template_name) {
        // position must be a valid index into fileList. The same fields are updated as in the
        // mime_id overload.
        fileList.get(position).name = Util.splitFileName(name);
        fileList.get(position).mime = name;
        fileList.get(position).template_type_name = template_name;
        fileList.get(position).branch_subitem_id = branch_subitem_id;
        fileList.get(position).template_type_id = template_type_id;
        fileList.get(position).template_type_custom_id = template_type_custom_id;
        fileList.get(position).isGuidang = true;
        fileList.get(position).leftBottomResId = R.drawable.pic_guidang_icon;
        mMyAdapter.notifyItemChanged(position);
    }

    private int type_show = 0;

    public void setType_show(int type_show) {
        this.type_show = type_show;
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private int mimeType = 1;

        public MyAdapter(int mimeType) {
            this.mimeType = mimeType;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view ;
            // With a null root, the row's XML layout params are ignored and RecyclerView supplies
            // its own defaults. The vertical list inflates against parent so the row's declared
            // size applies.
            if(itemDecoration==0){
                 view = layoutInflater.inflate(R.layout.add_file_item, null);
            }else {
                 view = layoutInflater.inflate(R.layout.add_file_item, parent,false);
            }
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.ivSelectItemFujian.setVisibility(View.GONE);
            final DefineFile bean = fileList.get(position);

            // Remote files get the uploaded marker.
            if (bean.mime.startsWith("http")) {
                holder.ivIsupload.setVisibility(View.VISIBLE);

            } else {
                holder.ivIsupload.setVisibility(View.GONE);
            }

            int resourceTypeLocal = Util.getFileType(bean.mime);
            final int resourceType = Util.getFileFujianTypeByType(Util.getFileType(bean.mime));
            if(TextUtils.isEmpty(bean.designType)){
                if (resourceTypeLocal == 1) {
                    holder.iv_play.setVisibility(View.GONE);
                    if (bean.mime.startsWith("http")) {
                        Glide.with(context).load(bean.mime).fitCenter().into(holder.ivIconItemFujian);
                    } else {
                        Glide.with(context).load(bean.mime).fitCenter().into(holder.ivIconItemFujian);
                    }
                } else if(resourceTypeLocal==2) {
                    holder.iv_play.setVisibility(View.VISIBLE);
                    if(bean.mime.startsWith("http")){
                        // Remote videos show their server thumbnail and local videos a frame from
                        // the file. Both bypass Glide's memory and disk caches.
                        Glide.with(context).load(bean.thumbnail).fitCenter().skipMemoryCache(true) //不缓存到内存
                                .diskCacheStrategy(DiskCacheStrategy.NONE)  //不缓存到SD卡
                                .into(holder.ivIconItemFujian);
                    }else {
                        Glide.with(context).load(Uri.fromFile(new File(bean.mime))).fitCenter().skipMemoryCache(true) //不缓存到内存
                                .diskCacheStrategy(DiskCacheStrategy.NONE)  //不缓存到SD卡
                                .into(holder.ivIconItemFujian);;
                    }

                } else {
                    holder.iv_play.setVisibility(View.GONE);
                    // Other types show a type icon resource chosen from the file type.
                    Glide.with(context).load(resourceType).fitCenter().into(holder.ivIconItemFujian);
                }
            }else {
                holder.iv_play.setVisibility(View.GONE);
                switch (bean.designType){
                    case "bim":
                        // BIM entries always show the uploaded marker and a fixed BIM icon.
                        holder.ivIsupload.setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.drawable.history_bim).fitCenter().into(holder.ivIconItemFujian);
                        break;
                    case "drawing":
                        if (resourceTypeLocal == 1) {
                            if (bean.mime.startsWith("http")) {
                                Glide.with(context).load(bean.mime).fitCenter().into(holder.ivIconItemFujian);
                            } else {
                                Glide.with(context).load(bean.mime).fitCenter().into(holder.ivIconItemFujian);
                            }
                        } else if (resourceTypeLocal == 5) {
                            Glide.with(context).load(R.drawable.history_pdf).fitCenter().skipMemoryCache(true) //不缓存到内存
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)  //不缓存到SD卡
                                    .into(holder.ivIconItemFujian);;

                        } else if (resourceTypeLocal == 4) {
                            Glide.with(context).load(R.drawable.history_doc).fitCenter().skipMemoryCache(true) //不缓存到内存
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)  //不缓存到SD卡
                                    .into(holder.ivIconItemFujian);

                        } else if (resourceTypeLocal == 9) {
                            Glide.with(context).load(R.drawable.history_xls).fitCenter().skipMemoryCache(true) //不缓存到内存
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)  //不缓存到SD卡
                                    .into(holder.ivIconItemFujian);

                        } else {
                            Glide.with(context).load(R.drawable.history_draw).fitCenter().skipMemoryCache(true) //不缓存到内存
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)  //不缓存到SD卡
                                    .into(holder.ivIconItemFujian);

                        }
                        break;
                }
            }



            if (bean.leftBottomResId != 0) {
                holder.ivLeftBottomItemFujian.setVisibility(View.VISIBLE);
                holder.ivLeftBottomItemFujian.setImageResource(bean.leftBottomResId);
            } else {
                holder.ivLeftBottomItemFujian.setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(bean.name)) {
                holder.tvNameItemFujian.setText(bean.name);
            } else {
                if (!StringUtil.isNullOrEmpty(bean.mime)) {
                    holder.tvNameItemFujian.setText(StringUtil.getHtmlName(bean.mime));
                } else {
                    holder.tvNameItemFujian.setText("");
                }
            }
            if ("1".equals(bean.un_sign)) {
                holder.ivUnSign.setVisibility(View.VISIBLE);
            } else {
                holder.ivUnSign.setVisibility(View.GONE);
            }
            if (isCanCheck && bean.isCanSelect) {//可选
                if (bean.isSelect) {
                    holder.iv_select.setImageResource(R.drawable.checked);
                } else {

                    holder.iv_select.setImageResource(R.drawable.uncheck);
                }

                holder.ll_iv_select.setVisibility(View.VISIBLE);
                holder.ll_iv_select.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The touch returns false, so the same touch also reaches the item touch
                        // listener and fires onItemClick. isCheck makes onItemClickJump swallow
                        // that one click, so ticking a box does not open the file.
                        isCheck = true;
                        bean.isSelect = !bean.isSelect;
                        notifyItemChanged(position);
                        return false;
                    }
                });

            } else {
                holder.ll_iv_select.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivIconItemFujian;
            private ImageView ivLeftBottomItemFujian;
            private ImageView ivIsupload;
            private TextView tvNameItemFujian;
            private ImageView ivSelectItemFujian;
            private ImageView ivUnSign;
            private ImageView iv_play;
            private RelativeLayout al;
            private ImageView iv_select;
            private LinearLayout ll_iv_select;

            public ViewHolder(View convertView) {
                super(convertView);
                ivIconItemFujian = (ImageView) convertView.findViewById(R.id.iv_icon_item_fujian);
                ivLeftBottomItemFujian = (ImageView) convertView.findViewById(R.id.iv_left_bottom_item_fujian);
                ivIsupload = (ImageView) convertView.findViewById(R.id.iv_isupload);
                tvNameItemFujian = (TextView) convertView.findViewById(R.id.tv_name_item_fujian);
                ivSelectItemFujian = (ImageView) convertView.findViewById(R.id.iv_select_item_fujian);
                ivUnSign = (ImageView) convertView.findViewById(R.id.iv_un_sign);
                iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
                al = (RelativeLayout) convertView.findViewById(R.id.al);
                iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                ll_iv_select = (LinearLayout) convertView.findViewById(R.id.ll_iv_select);
                // Adapter types 1 and 2 hide the al section, while type 3 from the signing setData
                // keeps it.
                if (mimeType == 1 || mimeType == 2) {
                    al.setVisibility(View.GONE);
                }
                if(isCanCheck){
                    ll_iv_select.setVisibility(View.VISIBLE);
                }else {
                    ll_iv_select.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 当前添加的文件信息
     */
    public List<MyTaskUploadResult.InspectFile> getInspectFiles() {
        List<MyTaskUploadResult.InspectFile> files = new ArrayList<MyTaskUploadResult.InspectFile>();
        if (!fileList.isEmpty()) {
            for (int i = 0; i < fileList.size(); i++) {
                MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
                inspectFile.mime = fileList.get(i).mime;
                inspectFile.type = fileList.get(i).mimeType;
                inspectFile.name = fileList.get(i).name;
                inspectFile.upload_type = fileList.get(i).upload_type;
                inspectFile.thumbnail = fileList.get(i).thumbnail;
                // fileId maps to task_mime_id, and the up_person fields map to the insert_user
                // fields.
                inspectFile.task_mime_id = fileList.get(i).fileId;
                inspectFile.template_type_name = fileList.get(i).template_type_name;
                inspectFile.template_type_id = fileList.get(i).template_type_id;
                inspectFile.isGuidang = fileList.get(i).isGuidang;
                inspectFile.insert_user_name = fileList.get(i).up_person_name;
                inspectFile.insert_user_post = fileList.get(i).up_person_post;
                inspectFile.insert_user_unit = fileList.get(i).up_person_unit;
                inspectFile.insert_time = fileList.get(i).up_time;
                files.add(inspectFile);
            }

        }
        return files;
    }

    public List<String> getLocalMimeList() {
        // The same list instance is cleared and refilled on every call, so a list returned earlier
        // changes too.
        upLocalPathList.clear();
        if (!fileList.isEmpty()) {
            for (int i = 0; i < fileList.size(); i++) {
                // getLocalMimeList and getfileInfos filter fileList the same way and in the same
                // order, so index i in both lists refers to the same local file.
                if (!fileList.get(i).mime.startsWith("http")) {
                    upLocalPathList.add(fileList.get(i).mime);
                }
            }
        }
        return upLocalPathList;
    }




    /**
     * 本地文件的归档信息
     */
    public List<Map> getfileInfos() {
        List<Map> maps = new ArrayList<Map>();
        if (!fileList.isEmpty()) {
            for (int i = 0; i < fileList.size(); i++) {
                if (!fileList.get(i).mime.startsWith("http")) {
                    Map map = new HashMap<>();
                    map.put("fileName", fileList.get(i).name);
                    map.put("template_type_id", fileList.get(i).template_type_id);
                    map.put("template_type_custom_id", fileList.get(i).template_type_custom_id);
                    map.put("branch_subitem_id", fileList.get(i).branch_subitem_id);
                    maps.add(map);
                }

            }
        }
        return maps;

    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UtilLog.e("tag", "onDetachedFromWindow-----");
        // Only the downloads recorded in downPathList are deleted; local attachments picked by the
        // user are left alone.
        if (downPathList != null && downPathList.size() > 0) {
            for (String path : downPathList) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }

    }

    public void clearAll() {
        if (fileList.size() == 0) {
            return;
        }
        // Must run before clear, because getItemCount reads fileList.size(), which would be 0
        // afterwards. The empty check also returns before mMyAdapter is touched when no data has
        // been set.
        mMyAdapter.notifyItemRangeRemoved(0, mMyAdapter.getItemCount());
        fileList.clear();

    }

    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient = null;
    private double loc_x, loc_y;

    public void openLocation(final OnReturnLocation onReturnLocation) {
        mlocationClient = MyApplication.initAMapLocationClient();
        mLocationOption = MyApplication.initAMapLocationClientOption();
        mlocationClient.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation loc) {

                // A null location or a non-zero error code yields 0,0. The callback is still
                // called, so a delete goes ahead even without a fix.
                if (loc != null) {
                    if (loc.getErrorCode() == 0) {
                        loc_x = loc.getLatitude();
                        loc_y = loc.getLongitude();
                    } else {
                        loc_x = 0;
                        loc_y = 0;
                    }
                } else {
                    loc_x = 0;
                    loc_y = 0;
                }
                onReturnLocation.returnLocation(loc_x, loc_y);
                mlocationClient.stopLocation();
                mlocationClient.unRegisterLocationListener(this);
                // After the first callback the listener unregisters itself and the client is
                // dropped, so each openLocation call builds a fresh client.
                mlocationClient = null;
                mLocationOption = null;

            }
        });

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度
        // Once mode: the client reports a single fix and then stops.
        mLocationOption.setOnceLocation(true);
        // 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

        mlocationClient.startLocation();

    }

    List<String> selectDelFileList = new ArrayList<String>();

    public List<DefineFile> getSelectFileList() {
        // Returns a new list holding the same DefineFile objects. Changing its membership does not
        // affect the view, but changing an object does.
        List<DefineFile> result = new ArrayList<DefineFile>();
        if (Util.isListNotNull(fileList)) {
            for (DefineFile defineFile : fileList) {
                if (defineFile.isSelect) {
                    result.add(defineFile);
                }
            }
        }
        return result;
    }

    public List<DefineFile> getAllFileList() {
        // A new list with the same DefineFile objects, in display order.
        List<DefineFile> result = new ArrayList<DefineFile>();
        if (Util.isListNotNull(fileList)) {
            for (DefineFile defineFile : fileList) {

                result.add(defineFile);

            }
        }
        return result;
    }

    public int getAllFileListNum() {
        int result = 0;
        if (fileList.size() > 0) {
            result = fileList.size();
        }

        return result;
    }

    public List<String> getAllDelFileList() {
        // Returns the live list, which grows with each remote deletion handed to a listener.
        return selectDelFileList;
    }

    private boolean isCheck = false;

}
