package com.mellania.ejianli.base.project.updatehistorydata;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.FileAboutFileBean;
import com.mellania.ejianli.bean.MeetingMimeBean;
import com.mellania.ejianli.bean.NoticeMimeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相关附件列表
 *
 */
public class FileAboutFileActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * This screen lists the attachments related to one item, in one of four modes chosen by the
     * "type" extra. Each mode has its own list, adapter and request.
     */
    private XListView xListView;
    private String type;
    private String task_mime_id;
    private FileAboutFileBean fileAboutFileBean;
    private MyAdapter adapter;
    private MeetingAdapter meetingAdapter;
    private NoticeAdapter noticeAdapter;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    /**
     * These are the local copies written by downloads on this screen. All of them are deleted in
     * onDestroy.
     */
    private List<String> downPathList = new ArrayList<>();
    /**
     * These are the rows for mode "3": the mimes from the response plus the converted map rows,
     * minus the attachment the screen was opened for.
     */
    private List<FileAboutFileBean.File> fileList = new ArrayList<>();
    private List<MeetingMimeBean.File> meetingList = new ArrayList<>();
    private List<NoticeMimeBean.File> noticeList = new ArrayList<>();

    /**
     * These are the rows for mode "4". setLietener reads them with a one-row offset.
     */
    private List<com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean.ManConTaskMimeListBean.FileListBean> mListBeans = new ArrayList<>();
    private AqgkMyAdapter mAqgkMyAdapter;

    private String taskId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        setBaseTitle("相关附件");
        // This must run before bindListener and the loads below. The click handler and the loads
        // read type, and the loads also read task_mime_id or taskId.
        fetchIntent();
        // The list view is looked up before bindListener registers listeners on it.
        bindView();
        bindListener();

        // type selects the data source. "1" is meeting attachments, "2" is notice attachments, "3"
        // is task attachments and "4" is safety-check attachments. Any other value, including a
        // missing extra, starts no request.
        if("1".equals(type)){
            getMeetingData();
        }else if("2".equals(type)){
            getNoticeData();
        }else if("3".equals(type)){
            getDatas();
        }else if ("4".equals(type)) {
            getAQGKData();
        }
    }

    private void bindView() {
        xListView = (XListView) findViewById(R.id.xlv_base);
    }

    private void fetchIntent() {
        type = getIntent().getStringExtra("type");
        task_mime_id = getIntent().getStringExtra("task_mime_id");
        taskId = getIntent().getStringExtra("taskId");
    }

    private void bindListener() {

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Data rows start at position 1. Row i reads index i - 1 of the list for the
                // current mode, so position 1 is element 0. Position 0 does nothing.
                if(i>=1){
                    if("1".equals(type)){
                        MeetingMimeBean.File file = meetingList.get(i - 1);
                        String file_path = file.file;
                        String attachType = file.type;

                        if ("1".equals(attachType)) {
                            ArrayList<String> imgPath = new ArrayList<String>();
                            imgPath.add(file_path);
                            Intent intent = new Intent(FileAboutFileActivity.this.context, PicFullScreenShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("imgPath", imgPath);
                            bundle.putInt("startIndex", 0);
                            UtilLog.e("tag", "点击的位置" + i);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if ("2".equals(attachType)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(file_path);
                            intent.setDataAndType(uri, "video/*");
                            Util.openSanfangIntent(context, intent);
                        } else if ("3".equals(attachType)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri url = Uri.parse(file_path);
                            intent.setData(url);
                            Util.openSanfangIntent(context, intent);
                        } else if ("6".equals(attachType)) {
                            Intent intent = new Intent(FileAboutFileActivity.this.context, BaseShowWebViewActivity.class);
                            intent.putExtra("url", file_path);
                            intent.putExtra("title", "网页浏览");
                            startActivity(intent);
                        } else if ("5".equals(attachType) || Util.getFileType(file_path) == 5) {
                            Intent intent = new Intent(FileAboutFileActivity.this.context, BasePDFActivity.class);
                            intent.putExtra("url_path", file_path);
                            intent.putExtra("pdf_name", file.name);
                            startActivity(intent);

                        } else if ("4".equals(attachType)) {
                            HttpUtils httpUtils = new HttpUtils();
                            // The download directory is created on demand before the target path
                            // is built inside it.
                            File fileParent = new File(UtilVar.FILE_PARENT_PATH);
                            if (!fileParent.exists()) {
                                fileParent.mkdirs();
                            }
                            // The local file name is derived from the URL. A file already at that
                            // path, for example from an earlier click, is deleted so the download
                            // below starts from nothing.
                            final String path = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(file_path);
                            File file2 = new File(path);
                            if (file2.exists()) {
                                file2.delete();
                            }
                            final Dialog dialog = Util.createProgressDialog(FileAboutFileActivity.this.context, "正在下载...");
                            dialog.show();
                            // The dialog is dismissed in both onSuccess and onFailure. onStart and
                            // onLoading are empty, so the dialog is the only progress shown.
                            httpUtils.download(file_path, path, true, false, new RequestCallBack<File>() {


                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    // The path is recorded only after a successful download.
                                    // onDestroy deletes every recorded path, so the local copy
                                    // exists only as long as this activity does.
                                    downPathList.add(path);
                                    UtilLog.e("tag", "当前下载的path" + path);
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri url = Uri.fromFile(new File(path));
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        url = FileProvider.getUriForFile(context, (context.getApplicationContext().getPackageName() + ".fileprovider"), new File(path));
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    // The MIME type is fixed to application/msword for every file
                                    // in this branch, so the chooser offers the apps that register
                                    // for Word documents.
                                    intent.setDataAndType(url, "application/msword");
                                    Util.openSanfangIntent(FileAboutFileActivity.this.context, intent);
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    dialog.dismiss();
                                    ToastUtils.shortgmsg(FileAboutFileActivity.this.context, FileAboutFileActivity.this.context.getResources().getString(R.string.net_error));
                                }
                            });
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri url = Uri.parse(file_path);
                            intent.setData(url);
                            Util.openSanfangIntent(context, intent);
                        }
                    }else if("2".equals(type)){

                        NoticeMimeBean.File file = noticeList.get(i - 1);
                        String file_path = file.mime;
                        String file_type = file.file_type;

                        // 图片
                        if ("1".equals(file_type) || "11".equals(file_type)) {
                            ArrayList<String> imgPath = new ArrayList<String>();
                            imgPath.add(file_path);
                            Intent intent = new Intent(FileAboutFileActivity.this.context, PicFullScreenShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("imgPath", imgPath);
                            bundle.putInt("startIndex", 0);
                            UtilLog.e("tag", "点击的位置" + i);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if ("2".equals(file_type) || "3".equals(file_type)) {
                            Intent intent = new Intent(FileAboutFileActivity.this.context, BaseShowWebViewActivity.class);
                            intent.putExtra("url", file_path);
                            intent.putExtra("title", "网页浏览");
                            startActivity(intent);
                        } else if ("7".equals(file_type) || "8".equals(file_type)) {
                            Intent intent = new Intent(FileAboutFileActivity.this.context, BaseShowWebViewActivity.class);
                            intent.putExtra("url", file_path);
                            // The title falls back to the name derived from the URL when the row
                            // has no name.
                            if (!StringUtil.isNullOrEmpty(file.name)) {
                                intent.putExtra("title", file.name);
                            } else {
                                intent.putExtra("title", StringUtil.getHtmlName(file_path));
                            }

                            startActivity(intent);
                        } else if ("13".equals(file_type)) {
                            HttpUtils httpUtils = new HttpUtils();
                            File fileParent = new File(UtilVar.FILE_PARENT_PATH);
                            if (!fileParent.exists()) {
                                fileParent.mkdirs();
                            }
                            final String path = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(file_path);
                            File file2 = new File(path);
                            if (file2.exists()) {
                                file2.delete();
                            }
                            final Dialog dialog = Util.createProgressDialog(FileAboutFileActivity.this.context, "正在下载...");
                            dialog.show();
                            httpUtils.download(file_path, path, true, false, new RequestCallBack<File>() {


                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    downPathList.add(path);
                                    UtilLog.e("tag", "当前下载的path" + path);
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri url = Uri.fromFile(new File(path));
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        url = FileProvider.getUriForFile(context, (context.getApplicationContext().getPackageName() + ".fileprovider"), new File(path));
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    // This branch also uses the fixed Word MIME type and the same
                                    // Uri choice, as in the meeting branch.
                                    intent.setDataAndType(url, "application/msword");

                                    Util.openSanfangIntent(FileAboutFileActivity.this.context, intent);
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    dialog.dismiss();
                                    ToastUtils.shortgmsg(FileAboutFileActivity.this.context, FileAboutFileActivity.this.context.getResources().getString(R.string.net_error));
                                }
                            });

                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri url = Uri.parse(file_path);
                            intent.setData(url);
                            Util.openSanfangIntent(context, intent);
                        }
                    }else if("3".equals(type)){
                        // Inside this branch the locals type and task_mime_id shadow the fields
                        // with the same names. Here type is the clicked row's attachment type, not
                        // the screen mode, and the field task_mime_id cannot be reached by its
                        // plain name until the branch ends.
                        final FileAboutFileBean.File file = fileList.get(i - 1);
                        final String file_path = file.mime;
                        String type = file.type;
                        String task_mime_id = file.task_mime_id;
                        if ("1".equals(type)) {
                            ArrayList<String> imgPath = new ArrayList<String>();
                            imgPath.add(file_path);
                            Intent intent = new Intent(FileAboutFileActivity.this.context, PicFullScreenShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("imgPath", imgPath);
                            bundle.putInt("startIndex", 0);
                            UtilLog.e("tag", "点击的位置" + i);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if ("2".equals(type)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(file_path);
                            intent.setDataAndType(uri, "video/*");
                            Util.openSanfangIntent(context, intent);
                        } else if ("3".equals(type)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri url = Uri.parse(file_path);
                            intent.setData(url);
                            Util.openSanfangIntent(context, intent);
                        } else if ("5".equals(type) || "15".equals(type)) {
                            //PDF
                            if (Util.getFileType(file_path) == 5) {
                                Intent intent = new Intent(FileAboutFileActivity.this.context, BasePDFActivity.class);
                                intent.putExtra("url_path", file_path);
                                intent.putExtra("pdf_name", file.name);
                                startActivity(intent);
                                //非pdf
                            } else {
                                Intent intent = new Intent(FileAboutFileActivity.this.context, BaseShowWebViewActivity.class);
                                intent.putExtra("url", file_path);
                                intent.putExtra("title", "网页浏览");
                                startActivity(intent);
                            }
                        } else if ("7".equals(type) || "8".equals(type)) {
                            Intent intent = new Intent(FileAboutFileActivity.this.context, BaseShowWebViewActivity.class);
                            intent.putExtra("url", file_path);
                            if (!StringUtil.isNullOrEmpty(file.name)) {
                                intent.putExtra("title", file.name);
                            } else {
                                intent.putExtra("title", StringUtil.getHtmlName(file_path));
                            }

                            startActivity(intent);


                        } else if ("11".equals(type)) {
                            Intent intent = new Intent(FileAboutFileActivity.this.context, BasePDFActivity.class);
                            intent.putExtra("url_path", file_path);
                            intent.putExtra("pdf_name", file.name);
                            startActivity(intent);
                        } else if ("12".equals(type)) {
                            HttpUtils httpUtils = new HttpUtils();
                            File fileParent = new File(UtilVar.FILE_PARENT_PATH);
                            if (!fileParent.exists()) {
                                fileParent.mkdirs();
                            }
                            final String path = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(file_path);
                            File file2 = new File(path);
                            if (file2.exists()) {
                                file2.delete();
                            }
                            final Dialog dialog = Util.createProgressDialog(FileAboutFileActivity.this.context, "正在下载...");
                            dialog.show();
                            httpUtils.download(file_path, path, true, false, new RequestCallBack<File>() {

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    downPathList.add(path);
                                    UtilLog.e("tag", "当前下载的path" + path);
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri url = Uri.fromFile(new File(path));
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        url = FileProvider.getUriForFile(context, (context.getApplicationContext().getPackageName() + ".fileprovider"), new File(path));
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    // This is the same open step as the other download branches: a
                                    // fixed Word MIME type on a FileProvider Uri from N on, and a
                                    // plain file Uri below N.
                                    intent.setDataAndType(url, "application/msword");
                                    Util.openSanfangIntent(FileAboutFileActivity.this.context, intent);
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    dialog.dismiss();
                                    ToastUtils.shortgmsg(FileAboutFileActivity.this.context, FileAboutFileActivity.this.context.getResources().getString(R.string.net_error));
                                }
                            });

                        } else if ("0".equals(type)) {
                            // Type "0" rows are the converted map entries from getDatas. Their
                            // handling depends on mime_type, not type. Any mime_type other than
                            // "1" and "5" is opened by URL.
                            if ("1".equals(file.mime_type)) {
                                ArrayList<String> imgPath = new ArrayList<String>();
                                imgPath.add(file_path);
                                Intent intent = new Intent(FileAboutFileActivity.this.context, PicFullScreenShowActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("imgPath", imgPath);
                                bundle.putInt("startIndex", 0);
                                UtilLog.e("tag", "点击的位置" + i);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if ("4".equals(file.mime_type)) {

                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri url = Uri.parse(file_path);
                                intent.setData(url);
                                Util.openSanfangIntent(FileAboutFileActivity.this.context, intent);

                            } else if ("5".equals(file.mime_type)) {
                                // Map rows with mime_type "5" open in WorkCommunicatePDFActivity
                                // in view-only form. is_only_look is true, the guajie flags are
                                // false, and module_type is "1".
                                Intent intent = new Intent(FileAboutFileActivity.this.context, WorkCommunicatePDFActivity.class);
                                intent.putExtra("url_path", file.mime);
                                intent.putExtra("pdf_name", file.name);
                                // project_task_id comes from the bean stored by getDatas. This
                                // branch runs only in mode "3", which is the mode that fills that
                                // bean.
                                intent.putExtra("module_id", fileAboutFileBean.project_task_id);
                                if(!StringUtil.isNullOrEmpty(""+file.file_type)) {
                                    intent.putExtra("file_type", "" + file.file_type);
                                }
                                if(!StringUtil.isNullOrEmpty(""+file.task_mime_id)) {
                                    intent.putExtra("file_id", file.task_mime_id);
                                }
                                intent.putExtra("assign_guajie", false);
                                intent.putExtra("from_measure", false);
                                intent.putExtra("showguajie", false);
                                intent.putExtra("module_type", "" + 1);
                                intent.putExtra("is_only_look",true);
                                Log.e("TAG",""+file.toString());
                                startActivity(intent);
                            } else if ("6".equals(file.mime_type)) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri url = Uri.parse(file_path);
                                intent.setData(url);
                                Util.openSanfangIntent(FileAboutFileActivity.this.context, intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri url = Uri.parse(file_path);
                                intent.setData(url);
                                Util.openSanfangIntent(FileAboutFileActivity.this.context, intent);
                            }

                        }else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri url = Uri.parse(file_path);
                            intent.setData(url);
                            Util.openSanfangIntent(FileAboutFileActivity.this.context, intent);
                        }

                    }

                }
            }
        });
        xListView.setXListViewListener(this);
        // The whole list arrives in one response, and both pull gestures are switched off here.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // This repeats the initial request for modes "1" to "4".
        if("1".equals(type)){
            getMeetingData();
        }else if("2".equals(type)){
            getNoticeData();
        }else if("3".equals(type)){
            getDatas();
        }else if ("4".equals(type)) {
            getAQGKData();
        }
    }

    private void getMeetingData() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token is read with a null default and sent unchanged as the Authorization header.
        final String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);

        params.addHeader("Authorization", token);
        params.addQueryStringParameter("meeting_mime_id", "" + task_mime_id);

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMeetingMimesByFile, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                Toast.makeText(FileAboutFileActivity.this.context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The body carries errcode and msg, and msg is itself a JSON string that Gson
                    // maps to the bean. getString throws JSONException if either key is missing.
                    // The catch below only prints the trace and calls no load-state method.
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    UtilLog.e("getMeetingMimesByFile", responseInfo.result);
                    // Any errcode other than 200 is shown through loadNonet, the same way as a
                    // failed connection.
                    if (Integer.parseInt(errcode) == 200) {
                        MeetingMimeBean meetingMimeBean = JsonUtils.ToGson(msg, MeetingMimeBean.class);
                        // 过滤当前附件
                        if (meetingMimeBean.mimes != null && meetingMimeBean.mimes.size() > 0) {
                            for (int i = 0; i < meetingMimeBean.mimes.size(); i++) {
                                // Only the first match is removed before the loop stops. The
                                // removal runs before the emptiness check below, so a response
                                // holding just the current attachment ends in loadNoData.
                                if (task_mime_id.equals(meetingMimeBean.mimes.get(i).meeting_mime_id)) {
                                    meetingMimeBean.mimes.remove(i);
                                    break;
                                }
                            }
                        }

                        if (meetingMimeBean.mimes != null && meetingMimeBean.mimes.size() > 0) {
                            meetingList = meetingMimeBean.mimes;
                            meetingAdapter = new MeetingAdapter(context, meetingList);
                            xListView.setAdapter(meetingAdapter);
                            loadSuccess();
                            xListView.stopRefresh();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getNoticeData() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);

        params.addHeader("Authorization", token);
        params.addQueryStringParameter("notice_mime_id", "" + task_mime_id);

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getNoticeMimesByFile, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                Toast.makeText(FileAboutFileActivity.this.context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    UtilLog.e("getBLConBYTaskLists", responseInfo.result);
                    // This follows the same protocol as the meeting request: errcode 200 means msg
                    // holds the notice bean, and anything else ends in loadNonet.
                    if (Integer.parseInt(errcode) == 200) {
                        NoticeMimeBean noticeMimeBean = JsonUtils.ToGson(msg, NoticeMimeBean.class);

                        // 过滤当前附件
                        if (noticeMimeBean.mimes != null && noticeMimeBean.mimes.size() > 0) {
                            for (int i = 0; i < noticeMimeBean.mimes.size(); i++) {
                                // This follows the same rule as the meeting list: the first entry
                                // whose notice_mime_id equals the opening id is dropped before the
                                // emptiness check. A list holding only that entry ends in
                                // loadNoData.
                                if (task_mime_id.equals(noticeMimeBean.mimes.get(i).notice_mime_id)) {
                                    noticeMimeBean.mimes.remove(i);
                                    break;
                                }
                            }
                        }


                        if (noticeMimeBean.mimes != null && noticeMimeBean.mimes.size() > 0) {
                            noticeList = noticeMimeBean.mimes;
                            noticeAdapter = new NoticeAdapter(context, noticeList);
                            xListView.setAdapter(noticeAdapter);
                            loadSuccess();
                            xListView.stopRefresh();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 获取安全检测相关附件
     */
    private void getAQGKData() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);

        params.addHeader("Authorization", token);
        // This mode is keyed by taskId from the intent, not by task_mime_id, so nothing is
        // filtered out of its list.
        params.addQueryStringParameter("taskId", taskId);

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSafManConTaskMimeList, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                Toast.makeText(FileAboutFileActivity.this.context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    UtilLog.e("getBLConBYTaskLists", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        // loadSuccess is called before the list is checked, and an empty fileList
                        // then moves on to loadNoData. Here a non-200 errcode also ends in
                        // loadNoData, not loadNonet.
                        loadSuccess();
                        com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean.ManConTaskMimeListBean manConTaskMimeListBean = JsonUtils.ToGson(msg, com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean.ManConTaskMimeListBean.class);
                        if (manConTaskMimeListBean.fileList != null && manConTaskMimeListBean.fileList.size() > 0) {
                            mListBeans = manConTaskMimeListBean.fileList;
                            mAqgkMyAdapter = new AqgkMyAdapter(context, mListBeans);
                            xListView.setAdapter(mAqgkMyAdapter);
                            // A ListView keeps only one OnItemClickListener, so this call replaces
                            // the one set in bindListener. For mode "4", clicks are handled only
                            // by setLietener, and the handler from bindListener has no branch for
                            // that mode anyway.
                            setLietener();
                            xListView.stopRefresh();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 设置监听
     */
    private void setLietener() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This uses the same one-row offset as the main handler. Position p reads
                // mListBeans index p - 1, so the first data row is at position 1.
                final com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean.ManConTaskMimeListBean.FileListBean fileListBean = mListBeans.get(position - 1);
                int fileType = Util.getFileType(fileListBean.mime);
                final String file_path = fileListBean.mime;

                // 图片
                if (fileType == 1) {
                    Intent intent = new Intent(FileAboutFileActivity.this.context, PicFullScreenShowActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<String> imgPath = new ArrayList<String>();
                    imgPath.add(fileListBean.mime);
                    bundle.putSerializable("imgPath", imgPath);
                    bundle.putInt("startIndex", 0);
                    UtilLog.e("tag", "点击的位置" + 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    // pdf
                } else if (fileType == 5 || Util.getFileType(file_path) == 5) {
                    Intent intent = new Intent(FileAboutFileActivity.this.context, BasePDFActivity.class);
                    intent.putExtra("url_path", fileListBean.mime);
                    intent.putExtra("pdf_name", fileListBean.mimeName);
                    intent.putExtra("fileId", "");
                    context.startActivity(intent);
                } else if (fileType == 7) {
                    Intent intent = new Intent(FileAboutFileActivity.this.context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", file_path);
                    if (!StringUtil.isNullOrEmpty(fileListBean.mimeName)) {
                        intent.putExtra("title", fileListBean.mimeName);
                    } else {
                        intent.putExtra("title", StringUtil.getHtmlName(fileListBean.mime));
                    }
                    context.startActivity(intent);
                    // 视频
                } else if (fileType == 2) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(file_path);
                    intent.setDataAndType(uri, "video/*");
                    Util.openSanfangIntent(FileAboutFileActivity.this.context, intent);
                    // 音频
                } else if (fileType == 3) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(file_path);
                    intent.setDataAndType(uri, "audio/MP3");
                    Util.openSanfangIntent(FileAboutFileActivity.this.context, intent);
                    // 下载后打开
                } else {
                    // This branch covers every type not handled above, including 4, 6 and 9. The
                    // file is fetched first, and the viewer is chosen in onSuccess from the
                    // fileType computed at click time.
                    HttpUtils httpUtils = new HttpUtils();
                    File fileParent = new File(UtilVar.FILE_PARENT_PATH);
                    if (!fileParent.exists()) {
                        fileParent.mkdirs();
                    }
                    // The local name comes from StringUtil.getHtmlName of the URL, so two
                    // attachments with the same derived name share one path. Any existing file at
                    // that path is deleted first, so the download always writes a fresh copy.
                    final String path = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(file_path);
                    File file2 = new File(path);
                    if (file2.exists()) {
                        file2.delete();
                    }
                    final Dialog dialog = Util.createProgressDialog(FileAboutFileActivity.this.context, "正在下载...");
                    dialog.show();
                    httpUtils.download(file_path, path, true, false, new RequestCallBack<File>() {


                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            downPathList.add(path);
                            UtilLog.e("tag", "当前下载的path" + path);
                            dialog.dismiss();

                            // 去系统已匹配的打开应用
                            if (fileType == 4) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Uri uri = FileProvider.getUriForFile(context, (context.getApplicationContext().getPackageName() + ".fileprovider"), new File(path));
                                    intent.setDataAndType(uri, "application/msword");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    Uri url = Uri.fromFile(new File(path));
                                    intent.setDataAndType(url, "application/msword");
                                }
                                Util.openSanfangIntent(FileAboutFileActivity.this.context, intent);
                            } else if (fileType == 9) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // This has the same N-and-above split as the Word branch: a
                                    // FileProvider Uri with a read grant on newer systems, and a
                                    // plain file Uri below N.
                                    Uri uri = FileProvider.getUriForFile(context, (context.getApplicationContext().getPackageName() + ".fileprovider"), new File(path));
                                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    Uri url = Uri.fromFile(new File(path));
                                    intent.setDataAndType(url, "application/vnd.ms-excel");
                                }
                                Util.openSanfangIntent(FileAboutFileActivity.this.context, intent);
                            } else if (fileType == 6) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // This has the same N-and-above split again, with the CAD MIME
                                    // type. The authority must stay in step with the other two
                                    // branches.
                                    Uri uri = FileProvider.getUriForFile(context, (context.getApplicationContext().getPackageName() + ".fileprovider"), new File(path));
                                    intent.setDataAndType(uri, "application/x-autocad");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    Uri url = Uri.fromFile(new File(path));
                                    intent.setDataAndType(url, "application/x-autocad");
                                }
                                Util.openSanfangIntent(FileAboutFileActivity.this.context, intent);
                            } else {
                                // Types with no mapped MIME type are handed to a viewer by their
                                // remote URL. The downloaded copy is then used only as an entry in
                                // downPathList, to be deleted in onDestroy.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri url = Uri.parse(fileListBean.mime);
                                intent.setData(url);
                                Util.openSanfangIntent(FileAboutFileActivity.this.context, intent);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            dialog.dismiss();
                            ToastUtils.shortgmsg(FileAboutFileActivity.this.context, FileAboutFileActivity.this.context.getResources().getString(R.string.net_error));
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取工单附件列表
     */
    private void getDatas() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);

        params.addHeader("Authorization", token);
        params.addQueryStringParameter("task_mime_id", task_mime_id + "");

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTaskMimesByFile, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                Toast.makeText(FileAboutFileActivity.this.context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    UtilLog.e("getTaskMimesByFile", responseInfo.result);
                    // With errcode 200 the bean is kept in fileAboutFileBean, because the click
                    // handler later reads project_task_id from it.
                    if (Integer.parseInt(errcode) == 200) {
                        fileAboutFileBean = JsonUtils.ToGson(msg, FileAboutFileBean.class);

                        // When mimes has entries, fileList becomes that very list, so the map rows
                        // below are appended to the bean's own list. When mimes is null or empty,
                        // fileList keeps whatever list it already held, and the map rows are
                        // appended to that.
                        if (fileAboutFileBean.mimes != null && fileAboutFileBean.mimes.size() > 0) {
                            fileList = fileAboutFileBean.mimes;
                        }
                        if (fileAboutFileBean.maps != null && fileAboutFileBean.maps.size() > 0) {
                            for (int i = 0; i < fileAboutFileBean.maps.size(); i++) {
                                // Each map entry is reshaped into a File row with type "0". That
                                // routes it to the mime_type-keyed branches in the click handler
                                // and in MyAdapter instead of the type-keyed ones.
                                FileAboutFileBean.File file = new FileAboutFileBean.File();
                                file.task_mime_id = fileAboutFileBean.maps.get(i).file_id;
                                file.name = fileAboutFileBean.maps.get(i).mime_name;
                                file.type = "0";
                                file.mime = fileAboutFileBean.maps.get(i).mime;
                                file.mime_type = fileAboutFileBean.maps.get(i).mime_type;
                                file.file_type = fileAboutFileBean.maps.get(i).file_type;
                                fileList.add(file);
                            }

                        }
                        // The size check runs before the current attachment is filtered out. If
                        // that attachment was the only entry, the adapter is set with an empty
                        // list and loadSuccess is still called.
                        if (fileList != null && fileList.size() > 0) {

                            // 过滤当前附件
                            for (int i = 0; i < fileList.size(); i++) {
                                // Only the first row whose task_mime_id equals the one this screen
                                // was opened for is removed, and the loop stops there. Later
                                // duplicates stay. Map rows take part because their file_id was
                                // copied into task_mime_id above.
                                if (task_mime_id.equals(fileList.get(i).task_mime_id)) {
                                    fileList.remove(i);
                                    break;
                                }
                            }

                            adapter = new MyAdapter(context, fileList);
                            xListView.setAdapter(adapter);
                            loadSuccess();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    class MeetingAdapter extends BaseListAdapter<MeetingMimeBean.File> {

        public MeetingAdapter(Context context, List<MeetingMimeBean.File> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_history_data, null);
                holder = new ViewHolder();
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);

                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // meetingList is the same list object passed to this adapter in getMeetingData, so
            // position indexes both alike.
            MeetingMimeBean.File file = meetingList.get(position);
            // These are the same type codes as the meeting click handler: "1" opens as an image,
            // "2" as video, "4" is downloaded, "5" opens as PDF and "6" as a web page.
            if (("1").equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_jpg);
            } else if (("2").equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_wav);
            } else if (("3").equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_mp3);
            } else if (("4").equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_doc);
            } else if (("5").equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_pdf);
            } else if (("6").equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_html);
            } else {

                holder.iv_type.setBackgroundResource(R.drawable.history_other);
            }
            holder.tv_num.setText("文件编号：" + file.num);
            holder.tv_name.setText("文件名：" + file.name);
            if (!TextUtils.isEmpty(file.code_name)) {
                holder.tv_code_name.setVisibility(View.VISIBLE);
                holder.tv_code_name.setText("" + file.code_name);
            } else {
                holder.tv_code_name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(file.user_name)) {
                holder.tv_user_name.setText("上传人：" + file.user_name);
            } else {
                holder.tv_user_name.setText("");
            }

            if (!TextUtils.isEmpty(file.insert_time)) {
                holder.tv_time.setText("上传时间：" + TimeTools.parseTimeYMDHM(file.insert_time));
            } else {
                holder.tv_time.setText("上传时间：");
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_num;
            TextView tv_name;
            TextView tv_time;
            TextView tv_user_name;
            TextView tv_code_name;
            ImageView iv_type;
            TextView tv_position;

        }
    }

    class NoticeAdapter extends BaseListAdapter<NoticeMimeBean.File> {

        public NoticeAdapter(Context context, List<NoticeMimeBean.File> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_history_data, null);
                holder = new ViewHolder();
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // noticeList is the same list object given to this adapter in getNoticeData.
            NoticeMimeBean.File file = noticeList.get(position);

            // These file_type codes follow the notice click branch: "1" and "11" open as images,
            // "2", "3", "7" and "8" as web pages, and "13" is downloaded.
            if (("1").equals(file.file_type) || ("11").equals(file.file_type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_jpg);
            } else if (("2").equals(file.file_type) || ("3").equals(file.file_type) || ("7").equals(file.file_type) || ("8").equals(file.file_type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_html);
            } else if (("13").equals(file.file_type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_doc);
            } else if (("12").equals(file.file_type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_pdf);
            } else {
                holder.iv_type.setBackgroundResource(R.drawable.history_other);
            }


            holder.tv_num.setText("文件编号：" + file.num);
            holder.tv_name.setText("文件名：" + file.name);

            if (!TextUtils.isEmpty(file.code_name)) {
                holder.tv_code_name.setVisibility(View.VISIBLE);
                holder.tv_code_name.setText("" + file.code_name);
            } else {
                holder.tv_code_name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(file.user_name)) {
                holder.tv_user_name.setText("上传人：" + file.user_name);
            } else {
                holder.tv_user_name.setText("");
            }

            if (!TextUtils.isEmpty(file.insert_time)) {
                holder.tv_time.setText("上传时间：" + TimeTools.parseTimeYMDHM(file.insert_time));
            } else {
                holder.tv_time.setText("上传时间：");
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_num;
            TextView tv_name;
            TextView tv_time;
            TextView tv_user_name;
            TextView tv_code_name;
            ImageView iv_type;

        }
    }


    class MyAdapter extends BaseListAdapter<FileAboutFileBean.File> {

        public MyAdapter(Context context, List<FileAboutFileBean.File> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_history_data, null);
                holder = new ViewHolder();
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // This reads the adapter's own list. The other two adapters read the activity fields
            // instead, which are the same lists passed to their constructors.
            FileAboutFileBean.File file = list.get(position);
            // This shows a three-digit row number. Position 0 shows "001", 8 shows "009", 9 shows
            // "010", 98 shows "099" and 99 shows "100". From position 999 the number grows past
            // three digits, for example "1000".
            if (position < 9) {
                holder.tv_position.setText("00" + (position + 1));
            } else if (position < 99) {
                holder.tv_position.setText("0" + (position + 1));
            } else {
                holder.tv_position.setText("" + (position + 1));
            }
            if (("1").equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_jpg);
            } else if (("2").equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_wav);
            } else if (("3").equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_mp3);
            } else if (("5").equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_html);
            } else if (("11").equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_pdf);
            } else if (("12").equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_doc);
            } else if (("15").equals(file.type)) {
                // Type "15" gets the PDF icon only when getFileType reports 5 for its path. This
                // matches how the click handler picks the PDF viewer or the web view.
                int fileType = Util.getFileType(file.mime);
                // PDF
                if (fileType == 5) {
                    holder.iv_type.setBackgroundResource(R.drawable.history_pdf);
                } else {
                    holder.iv_type.setBackgroundResource(R.drawable.history_html);

                }
            } else if (("9").equals(file.type)) {
                holder.iv_type.setBackgroundResource(R.drawable.history_xls);
            } else if (("0").equals(file.type)) {
                // Type "0" rows are the map entries built in getDatas, and their icon is chosen by
                // mime_type.
                if ("1".equals(file.mime_type)) {
                    holder.iv_type.setBackgroundResource(R.drawable.history_jpg);
                } else if ("4".equals(file.mime_type)) {
                    holder.iv_type.setBackgroundResource(R.drawable.history_doc);
                } else if ("5".equals(file.mime_type)) {
                    holder.iv_type.setBackgroundResource(R.drawable.history_pdf);
                } else if ("6".equals(file.mime_type)) {
                    holder.iv_type.setBackgroundResource(R.drawable.history_cad);
                } else if ("9".equals(file.mime_type)) {
                    holder.iv_type.setBackgroundResource(R.drawable.history_doc);
                }
            } else {

                holder.iv_type.setBackgroundResource(R.drawable.history_other);
            }
            holder.tv_num.setVisibility(View.GONE);
            holder.tv_name.setText("文件名：" + file.name);

            holder.tv_code_name.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(file.user_name)) {
                holder.tv_user_name.setText(file.user_name + "  于");
            } else {
                holder.tv_user_name.setText("");
            }

            if (!TextUtils.isEmpty(file.insert_time)) {
                holder.tv_time.setText("上传时间：" + TimeTools.parseTimeYMDHM(file.insert_time));
            } else {
                holder.tv_time.setText("");
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_num;
            TextView tv_name;
            TextView tv_time;
            TextView tv_position;
            TextView tv_user_name;
            TextView tv_code_name;
            ImageView iv_type;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This deletes every file downloaded on this screen. Only successful downloads were
        // recorded, and paths whose file is already gone are skipped.
        if (downPathList != null && downPathList.size() > 0) {
            for (String item : downPathList) {
                File file = new File(item);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    class AqgkMyAdapter extends BaseListAdapter<com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean.ManConTaskMimeListBean.FileListBean> {
        BitmapUtils bitmapUtils;

        public AqgkMyAdapter(Context context, List<com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean.ManConTaskMimeListBean.FileListBean> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_fujian_aggk, null);
                holder = new ViewHolder();
                holder.iv_icon_item_fujian = (ImageView) convertView.findViewById(R.id.iv_icon_item_fujian);
                holder.tv_name_item_fujian = (TextView) convertView.findViewById(R.id.tv_name_item_fujian);
                holder.iv_select_item_fujian = (ImageView) convertView.findViewById(R.id.iv_select_item_fujian);
                holder.iv_left_bottom_item_fujian = (ImageView) convertView.findViewById(R.id.iv_left_bottom_item_fujian);
                holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
                holder.ll_iv_select = (LinearLayout) convertView.findViewById(R.id.ll_iv_select);
                holder.iv_isupload = (ImageView) convertView.findViewById(R.id.iv_isupload);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean.ManConTaskMimeListBean.FileListBean fileListBean = list.get(position);

            holder.iv_left_bottom_item_fujian.setVisibility(View.GONE);

            if (!StringUtil.isNullOrEmpty(fileListBean.mimeName)) {
                holder.tv_name_item_fujian.setText(fileListBean.mimeName);
            } else {
                holder.tv_name_item_fujian.setText(StringUtil.getHtmlName(fileListBean.mime));
            }
            // The same getFileType call classifies the row in setLietener, so the icon shown here
            // and the action taken on click agree.
            final int fileType = Util.getFileType(fileListBean.mime);
            String file_path = fileListBean.mime;
            int fileFujianTypeByType = Util.getFileFujianTypeByType(fileType);
            // A path starting with "http" is treated as remote and shows the upload marker. Any
            // other path is treated as a local file.
            if (file_path.startsWith("http")) {
                holder.iv_isupload.setVisibility(View.VISIBLE);
            } else {
                holder.iv_isupload.setVisibility(View.GONE);
            }
            // 如果类型为图片就显示图片
            if (fileType == 1) {
                holder.iv_play.setVisibility(View.GONE);
                if (file_path.startsWith("http")) {
                    // Both the memory cache and the disk cache are bypassed, so the image is
                    // fetched again on every bind.
                    Glide.with(context).load(file_path).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_icon_item_fujian);
                } else {
                    Glide.with(context).load("file://" + file_path).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_icon_item_fujian);
                }
            } else if (fileType == 2) {
                holder.iv_play.setVisibility(View.VISIBLE);
                // A remote video uses the server thumbnail when one is given. Otherwise the path
                // is loaded as a local file, and on error the type icon from
                // getFileFujianTypeByType is shown.
                if (file_path.startsWith("http") && !TextUtils.isEmpty(fileListBean.thumbnail)) {
                    Glide.with(context).load(fileListBean.thumbnail).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(fileFujianTypeByType).into(holder.iv_icon_item_fujian);
                } else {
                    Glide.with(context).load(Uri.fromFile(new File(file_path))).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(fileFujianTypeByType).into(holder.iv_icon_item_fujian);
                }
            } else {// 其他类型显示本地类型图标
                holder.iv_play.setVisibility(View.GONE);
                // For all other types, fileFujianTypeByType is loaded as a drawable resource id.
                Glide.with(context).load(fileFujianTypeByType).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_icon_item_fujian);
            }

            holder.ll_iv_select.setVisibility(View.GONE);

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
        }
    }
}
