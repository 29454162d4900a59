package com.mellania.ejianli.ui.dailymanager.reportcheck;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.ReportInspectTaskDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.qhj.routinginspection.QhPatrolDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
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

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportSuperviseDetailActivity extends BaseActivity {

    private String report_inspect_task_id;
    private LinearLayout ll_progress_more;
    private TextView tv_one_folder;
    private ExpandableListView elv_report;
    private LinearLayout ll_bottom;
    private TextView tv_reject, tv_through;
    private LinearLayout ll_check1, ll_check2, ll_check3, ll_check4;
    private ImageView iv_icon1, iv_icon2, iv_icon3, iv_icon4;
    private TextView tv_result1, tv_result2, tv_result3, tv_result4;
    private View view1, view2, view3, view4;
    private TextView tv_reject_two;
    private LinearLayout ll_reject_content;
    private TextView tv_content;
    private String user_level;
    private boolean noNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_report_supervise_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run before getData, which sends report_inspect_task_id, and bindViews
        // must run before setListener.
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        report_inspect_task_id = getIntent().getStringExtra("report_inspect_task_id");
        user_level = SpUtils.getInstance(context).getString("userlevel", "");
        // noNext defaults to false. user_level falls back to "" when nothing is stored, which
        // matches none of the level checks.
        noNext = getIntent().getBooleanExtra("noNext", false);
    }

    private void bindViews() {
        ll_progress_more = (LinearLayout) findViewById(R.id.ll_progress_more);
        tv_one_folder = (TextView) findViewById(R.id.tv_one_folder);
        elv_report = (ExpandableListView) findViewById(R.id.elv_report);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        tv_through = (TextView) findViewById(R.id.tv_through);
        ll_check1 = (LinearLayout) findViewById(R.id.ll_check1);
        iv_icon1 = (ImageView) findViewById(R.id.iv_icon1);
        tv_result1 = (TextView) findViewById(R.id.tv_result1);
        view1 = findViewById(R.id.view1);
        ll_check2 = (LinearLayout) findViewById(R.id.ll_check2);
        tv_result2 = (TextView) findViewById(R.id.tv_result2);
        iv_icon2 = (ImageView) findViewById(R.id.iv_icon2);
        view2 = findViewById(R.id.view2);
        ll_check3 = (LinearLayout) findViewById(R.id.ll_check3);
        iv_icon3 = (ImageView) findViewById(R.id.iv_icon3);
        tv_result3 = (TextView) findViewById(R.id.tv_result3);
        view3 = findViewById(R.id.view3);
        ll_check4 = (LinearLayout) findViewById(R.id.ll_check4);
        iv_icon4 = (ImageView) findViewById(R.id.iv_icon4);
        tv_result4 = (TextView) findViewById(R.id.tv_result4);
        tv_through = (TextView) findViewById(R.id.tv_through);
        ll_reject_content = (LinearLayout) findViewById(R.id.ll_reject_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_one_folder = (LinearLayout) findViewById(R.id.ll_one_folder);
        iv_one_folder = (ImageView) findViewById(R.id.iv_one_folder);
        tv_result1_time = (TextView) findViewById(R.id.tv_result1_time);
        tv_result2_time = (TextView) findViewById(R.id.tv_result2_time);
        tv_result3_time = (TextView) findViewById(R.id.tv_result3_time);
        tv_result4_time = (TextView) findViewById(R.id.tv_result4_time);
        tv_result5_time = (TextView) findViewById(R.id.tv_result5_time);
        ll_check5 = (LinearLayout) findViewById(R.id.ll_check5);
        tv_result5 = (TextView) findViewById(R.id.tv_result5);
        view4 = findViewById(R.id.view4);
        tv_reject_two = (TextView) findViewById(R.id.tv_reject_two);
    }

    private void setListener() {
        tv_reject.setOnClickListener(this);
        tv_through.setOnClickListener(this);
        tv_reject_two.setOnClickListener(this);
        elv_report.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // The click reads the same list the adapter shows. A null or empty mime_type
                // falls back to 0, as in the adapter. Returning true marks the click
                // as handled.
                ReportInspectTaskDetailBean.TaskBean.TaskSonBean.FileBean bean = taskSonBeanList.get(groupPosition).files.get(childPosition);
                final String mime_type = bean.mime_type;
                String name = bean.name;
                String mime = bean.mime;
                // 直接打开附件
                int file_type = StringUtil.isNullOrEmpty(mime_type) ? 0 : Integer.parseInt(mime_type);
                openFile(name, mime, file_type);
                return true;
            }
        });
    }

    /**
     * file_type decides how an attachment opens. 1 is a full-screen image, 5 the PDF viewer, and 7
     * or 8 the web view. 2 and 3 hand the URL to an outside player, and every other value is
     * downloaded first. The same numbers pick the icons in setData and getChildView, so the three
     * places must agree.
     */
    private void openFile(String name, final String url, final int file_type) {

        if (file_type == 1) {
            Intent intent = new Intent(context, PicFullScreenShowActivity.class);
            Bundle bundle = new Bundle();
            ArrayList<String> imgList = new ArrayList<String>();
            imgList.add(url);
            bundle.putSerializable("imgPath", imgList);
            bundle.putInt("startIndex", 0);
            UtilLog.e("tag", "点击的位置" + 0);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (file_type == 5) {
            Intent intent = new Intent(context, BasePDFActivity.class);
            intent.putExtra("url_path", url);
            intent.putExtra("pdf_name", name);
            intent.putExtra("fileId", "");
            context.startActivity(intent);
        } else if (file_type == 7 || file_type == 8) {
            Intent intent = new Intent(context, BaseShowWebViewActivity.class);
            intent.putExtra("url", url);
            if (!StringUtil.isNullOrEmpty(name)) {
                intent.putExtra("title", name);
            } else {
                intent.putExtra("title", StringUtil.getHtmlName(url));//从地址中取文件名称
            }
            context.startActivity(intent);
        } else if (file_type == 2) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setDataAndType(uri, "video/*");
            Util.openSanfangIntent(context, intent);

        } else if (file_type == 3) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setDataAndType(uri, "audio/MP3");
            Util.openSanfangIntent(context, intent);

        } else {
            //判断或者新建工程文件夹
            HttpUtils httpUtils = new HttpUtils();
            // Downloads land in FILE_PARENT_PATH under the name taken from the URL, so two URLs
            // ending in the same name share one file.
            File file = new File(UtilVar.FILE_PARENT_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            final String path = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(url);
            File newFile = new File(path);
            // Resume is turned on in the download call below, so an older copy is deleted first.
            // The transfer then starts from the first byte instead of continuing a stale file.
            if (newFile.exists()) {
                newFile.delete();
            }
            final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
            dialog.show();
            httpUtils.download(url, path, true, false, new RequestCallBack<File>() {

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    UtilLog.e("tag", "当前下载的path" + path);
                    dialog.dismiss();
                    //判断文件类型
                    if (file_type == 4) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
                            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(path));
                            intent.setDataAndType(uri, "application/msword");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            Uri uri = Uri.fromFile(new File(path));
                            intent.setDataAndType(uri, "application/msword");
                        }
                        Util.openSanfangIntent(context, intent);
                    } else if (file_type == 9) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
                            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(path));
                            intent.setDataAndType(uri, "application/vnd.ms-excel");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            Uri uri = Uri.fromFile(new File(path));
                            intent.setDataAndType(uri, "application/vnd.ms-excel");
                        }
                        Util.openSanfangIntent(context, intent);
                    } else if (file_type == 6) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
                            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(path));
                            intent.setDataAndType(uri, "application/x-autocad");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            Uri uri = Uri.fromFile(new File(path));
                            intent.setDataAndType(uri, "application/x-autocad");
                        }
                        Util.openSanfangIntent(context, intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        Util.openSanfangIntent(context, intent);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_reject://驳回
                showReject("2");
                break;
            case R.id.tv_through://通过
                submit("1", "");
                break;
            case R.id.tv_reject_two://政府通过后再次驳回
                showReject("3");
                break;
        }
        // This second switch handles the report thumbnail in addition to the buttons above. It
        // only gets a listener in setData when files is non-empty, so files.get(0) exists here.
        // A null or empty mime_type falls back to 0, as in setData.
        switch (v.getId()) {
            case R.id.iv_one_folder:
                final String mime_type = taskBean.files.get(0).mime_type;
                openFile(taskBean.files.get(0).name, taskBean.files.get(0).mime, StringUtil.isNullOrEmpty(mime_type) ? 0 : Integer.parseInt(mime_type));
                break;
        }
    }

    /**
     * Holds the most recent reason dialog so that submit can close it after a successful answer.
     */
    private AlertDialog alertDialog;

    private void showReject(final String type) {
        View view = View.inflate(context, R.layout.dialog_report_reason, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or blank reason is refused before any request is sent.
                if (StringUtil.isNullOrEmpty(et_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入驳回原因！");
                    return;
                } else {
                    submit(type, et_content.getText().toString().trim());
                }
            }
        });
        // The listeners above read alertDialog only when clicked, so it is assigned here before
        // any click can reach them.
        alertDialog = Util.showDialogView(this, R.style.dialogstyle, 1, view);
    }

    private void submit(final String status, String reason) {
        String token = SpUtils.getInstance(context).get("token", null);
        String url;
        // Status "3", the rejection after a government pass, goes to a separate endpoint and sends
        // no status field. "1" (pass) and "2" (reject) go to the examine endpoint, and a pass
        // sends an empty reason.
        if ("3".equals(status)) {
            url = ConstantUtils.reportInspectTaskReject;
        } else {
            url = ConstantUtils.reportInspectTaskExamine;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map map = new HashMap();
        if (!"3".equals(status)) {
            map.put("status", status);
        }
        map.put("report_inspect_task_id", report_inspect_task_id);
        map.put("reason", reason);
        try {
            // The body is the map as a JSON string in UTF-8. The token is read with null as the
            // default.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tagF", s.toString() + e.toString());
                ToastUtils.shortgmsg(context, "网络请求失败，请检查网络是否连接");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    dialog.dismiss();
                    // The reason dialog is closed only once the server has answered. A failed
                    // request therefore leaves it open. On a pass the field may be null or still
                    // hold the dialog of an earlier rejection.
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "成功");
                        //政府待审核且本次为通过时，询问是否发起预约验收
                        if ("1".equals(taskBean.government_examine_status) && "1".equals(status)) {
                            Util.showDialog(context, "是否发起预约验收?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getData();
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent tent = new Intent(context, AppointmentNewCheckActivity.class);
                                    tent.putExtra("module", "reportInspect");
                                    tent.putExtra("resource_id", report_inspect_task_id);
                                    tent.putExtra("node_name", taskBean.node_name);
                                    startActivityForResult(tent, UPDATE_DATA);
                                    getData();
                                }
                            });
                        } else {
                            getData();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(httpHandler);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private List<ReportInspectTaskDetailBean.TaskBean.TaskSonBean> taskSonBeanList;
    private LinearLayout ll_check5;
    private TextView tv_result5;
    private LinearLayout ll_one_folder;
    private ImageView iv_one_folder;
    private ReportInspectTaskDetailBean.TaskBean taskBean;
    private ReportInspectTaskDetailBean reportInspectTaskDetailBean;
    private TextView tv_result1_time;
    private TextView tv_result2_time;
    private TextView tv_result3_time;
    private TextView tv_result4_time;
    private TextView tv_result5_time;
    private static final int UPDATE_DATA = 1;


    /**
     * Reloads the whole task and redraws it through setData. Runs on start, after every submit, on
     * a reload click and when an appointment screen returns.
     */
    private void getData() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getReportInspectTask;
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("report_inspect_task_id", report_inspect_task_id);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tagF", s.toString() + e.toString());
                ToastUtils.shortgmsg(context, "网络请求失败，请检查网络是否连接");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // loadSuccess is called before the body is parsed, and a JSONException is only
                    // logged.
                    loadSuccess();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if ("200".equals(errcode)) {
                        // The task payload arrives as a JSON string inside msg and is parsed again
                        // into the bean. A missing task shows the empty state.
                        reportInspectTaskDetailBean = JsonUtils.ToGson(msg, ReportInspectTaskDetailBean.class);
                        if (reportInspectTaskDetailBean.task != null) {

                            setData();

                        } else {
                            loadNoData();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(httpHandler);
    }


    private void setData() {
        // These three start hidden on every call because setData reruns after each refresh and the
        // later steps only ever make them visible. Without this reset, a bar or row shown for an
        // earlier status would stay.
        view4.setVisibility(View.GONE);
        ll_check5.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        taskBean = reportInspectTaskDetailBean.task;
        String node_name = taskBean.node_name;
        setBaseTitle(node_name);
        // Row 1 and its connector are shown only when insert_level is "1".
        if ("1".equals(taskBean.insert_level)) {
            ll_check1.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            if ("0".equals(taskBean.construction_examine_status)) {
                iv_icon1.setBackgroundResource(R.drawable.report_no_start);
                tv_result1.setText("本公司未审核");
                view1.setBackgroundColor(getResources().getColor(R.color.grey3));
            } else if ("1".equals(taskBean.construction_examine_status)) {
                iv_icon1.setBackgroundResource(R.drawable.report_no_start);
                tv_result1.setText("本公司待审核");
                view1.setBackgroundColor(getResources().getColor(R.color.grey3));
                // While row 1 is pending, only the construction unit with user level "1", "2" or
                // "10" gets the bottom bar.
                if (Util.isCurrentUnitIsShigongfang(context) && ("1".equals(user_level) || "2".equals(user_level) || "10".equals(user_level))) {
                    ll_bottom.setVisibility(View.VISIBLE);
                }
            } else if ("2".equals(taskBean.construction_examine_status)) {
                iv_icon1.setBackgroundResource(R.drawable.report_reject);
                tv_result1.setText("本公司" + getUserName("1") + "驳回");
                view1.setBackgroundColor(getResources().getColor(R.color.grey3));
            } else if ("3".equals(taskBean.construction_examine_status)) {
                iv_icon1.setBackgroundResource(R.drawable.report_finish);
                tv_result1.setText("本公司" + getUserName("1") + "通过");
                view1.setBackgroundColor(getResources().getColor(R.color.bg_red));
            }
        } else {
            ll_check1.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        }
        //第1确定之后，确定第2个，时间上第1，2确定之后，第3个时间再定。
        setBuildStatus(iv_icon2, tv_result2, view2);
        setSupervisorStatus(iv_icon3, tv_result3, view3);
        //如果第3个大于第2个，再换文案，再改图标,（用时间比较）
        //不管是驳回，还是通过，都显示人员，时间
        if (Util.isListNotNull(taskBean.examines)) {
            ReportInspectTaskDetailBean.TaskBean.ExamineBean examineBean3 = null;//甲方的审核记录
            ReportInspectTaskDetailBean.TaskBean.ExamineBean examineBean2 = null;//监理的审核记录
            for (int i = 0; i < taskBean.examines.size(); i++) {
                if ("3".equals(taskBean.examines.get(i).type)) {
                    examineBean3 = taskBean.examines.get(i);
                } else if ("2".equals(taskBean.examines.get(i).type)) {
                    examineBean2 = taskBean.examines.get(i);
                } else if ("1".equals(taskBean.examines.get(i).type)) {
                    tv_result1_time.setText(TimeTools.parseTime(taskBean.examines.get(i).create_time, TimeTools.BAR_YMD_HM));
                } else if ("4".equals(taskBean.examines.get(i).type)) {
                    // With government status "4", the type "4" record at index 0 dates the fifth
                    // row and any other type "4" record dates the fourth row. When there are
                    // several such records, the last one in the list wins row 4.
                    if ("4".equals(taskBean.government_examine_status)) {
                        if (i == 0) {
                            tv_result5_time.setText(TimeTools.parseTime(taskBean.examines.get(i).create_time, TimeTools.BAR_YMD_HM));
                        } else {
                            tv_result4_time.setText(TimeTools.parseTime(taskBean.examines.get(i).create_time, TimeTools.BAR_YMD_HM));
                        }
                    } else {
                        tv_result4_time.setText(TimeTools.parseTime(taskBean.examines.get(i).create_time, TimeTools.BAR_YMD_HM));
                    }
                }
            }
            // Rows 2 and 3 follow the order in which the two reviews happened. The type "3" record
            // is the build side and type "2" is the supervisor, as in getUserName, and the later
            // one goes into row 3. For example, create_time 200 for type "3" and 150 for type "2"
            // puts the supervisor in row 2 and the build side in row 3.
            if (examineBean3 != null && examineBean2 != null) {
                // If either record has no time, nothing is redrawn here. The default order from
                // the first pair of calls stays, and rows 2 and 3 get no time.
                if (!StringUtil.isNullOrEmpty(examineBean3.create_time) && !StringUtil.isNullOrEmpty(examineBean2.create_time)) {
                    //都有时间，根据时间先后决定节点顺序
                    if (Long.parseLong(examineBean3.create_time) > Long.parseLong(examineBean2.create_time)) {//甲方审核在后，监理排在第2个节点
                        setBuildStatus(iv_icon3, tv_result3, view3);
                        tv_result2_time.setText(TimeTools.parseTime(examineBean2.create_time, TimeTools.BAR_YMD_HM));
                        tv_result3_time.setText(TimeTools.parseTime(examineBean3.create_time, TimeTools.BAR_YMD_HM));
                        setSupervisorStatus(iv_icon2, tv_result2, view2);
                    } else {
                        tv_result3_time.setText(TimeTools.parseTime(examineBean2.create_time, TimeTools.BAR_YMD_HM));
                        tv_result2_time.setText(TimeTools.parseTime(examineBean3.create_time, TimeTools.BAR_YMD_HM));
                        setBuildStatus(iv_icon2, tv_result2, view2);
                        setSupervisorStatus(iv_icon3, tv_result3, view3);
                    }
                }
            } else if (examineBean3 != null && examineBean2 == null) {
                setBuildStatus(iv_icon2, tv_result2, view2);
                setSupervisorStatus(iv_icon3, tv_result3, view3);
                tv_result2_time.setText(TimeTools.parseTime(examineBean3.create_time, TimeTools.BAR_YMD_HM));
            } else if (examineBean3 == null && examineBean2 != null) {
                setBuildStatus(iv_icon3, tv_result3, view3);
                setSupervisorStatus(iv_icon2, tv_result2, view2);
                tv_result2_time.setText(TimeTools.parseTime(examineBean2.create_time, TimeTools.BAR_YMD_HM));
            }
        }
        // 政府主管部门的审核状态
        if ("0".equals(taskBean.government_examine_status)) {
            iv_icon4.setBackgroundResource(R.drawable.report_no_start);
            tv_result4.setText("政府主管部门未审核");
        } else if ("1".equals(taskBean.government_examine_status)) {
            iv_icon4.setBackgroundResource(R.drawable.report_no_start);
            tv_result4.setText("政府主管部门待审核");
            if (Util.isCurrentUnitIsZhengFu(context)) {
                ll_bottom.setVisibility(View.VISIBLE);
            }
        } else if ("2".equals(taskBean.government_examine_status)) {
            iv_icon4.setBackgroundResource(R.drawable.report_reject);
            tv_result4.setText("政府主管部门" + getUserName("5") + "驳回");
        } else if ("3".equals(taskBean.government_examine_status)) {
            iv_icon4.setBackgroundResource(R.drawable.report_finish);
            tv_result4.setText("政府主管部门" + getUserName("5") + "通过");
            if (Util.isCurrentUnitIsZhengFu(context)) {
                tv_reject_two.setVisibility(View.VISIBLE);
            }
        } else if ("4".equals(taskBean.government_examine_status)) {
            iv_icon4.setBackgroundResource(R.drawable.report_finish);
            tv_result4.setText("政府主管部门" + getUserName("5") + "通过");
            view4.setVisibility(View.VISIBLE);
            ll_check5.setVisibility(View.VISIBLE);
            // Row 5 takes its name from the first type "4" record and row 4 from the last one,
            // because getUserName("5") scans backwards. For example, with type "4" records at
            // index 0 and 3, row 5 names the user at 0 and row 4 the user at 3.
            tv_result5.setText("政府主管部门" + getUserName("4") + "驳回");
        }

        tv_one_folder.setText(taskBean.node_name + "报告");
        //点击这里可以预览或者说下载并且查看附件
        if (Util.isListNotNull(taskBean.files)) {
            // Only the first file of the task is shown. An empty mime_type stays 0 and gets the
            // generic icon.
            int mime_type = 0;
            if (!StringUtil.isNullOrEmpty(taskBean.files.get(0).mime_type)) {
                mime_type = Integer.parseInt(taskBean.files.get(0).mime_type);
            }
            // 图片类型加载缩略图
            if (mime_type == 1) {
                String path = taskBean.files.get(0).mime;
                // For images the URL in mime is loaded as a thumbnail, with a placeholder when
                // loading fails.
                Glide.with(context).load(Uri.parse(path)).error(R.drawable.picture_suoluetu).into(iv_one_folder);
            } else if (mime_type == 2) {
                iv_one_folder.setImageResource(R.drawable.history_wav);
            } else if (mime_type == 3) {
                iv_one_folder.setImageResource(R.drawable.history_mp3);
            } else if (mime_type == 4) {
                iv_one_folder.setImageResource(R.drawable.history_doc);
            } else if (mime_type == 5) {
                iv_one_folder.setImageResource(R.drawable.history_pdf);
            } else if (mime_type == 9) {

                iv_one_folder.setImageResource(R.drawable.history_xls);
            } else if (mime_type == 7 || mime_type == 8) {//超链接
                iv_one_folder.setImageResource(R.drawable.history_html);
            } else if (mime_type == 6) {
                iv_one_folder.setImageResource(R.drawable.history_cad);
            } else {
                iv_one_folder.setImageResource(R.drawable.history_other);
            }
            iv_one_folder.setOnClickListener(this);

        }
        // The adapter reads taskSonBeanList on every call. Replacing it with an empty list
        // therefore also empties an adapter set by an earlier refresh once that adapter redraws,
        // and the list is never null after setData.
        if (Util.isListNotNull(taskBean.taskSons)) {
            taskSonBeanList = taskBean.taskSons;
            NodeAdapter adapter = new NodeAdapter();
            elv_report.setAdapter(adapter);
        } else {
            taskSonBeanList = new ArrayList<>();
        }
        //驳回状态下显示驳回理由
        if ("2".equals(taskBean.status) && Util.isListNotNull(taskBean.examines)) {
            ll_reject_content.setVisibility(View.VISIBLE);
            String reason = taskBean.examines.get(0).reason;
            tv_content.setText(reason);
        } else {
            ll_reject_content.setVisibility(View.GONE);
        }
        // With noNext the top-right action is left unset. These branches must stay in step with
        // onRight1Click, which picks its target from the same conditions.
        if (!noNext) {
            if ("patrolThird".equals(taskBean.module)) {
                setRight1ResouceId(R.drawable.new_more);
            } else {
                //有预约验收信息,文字叫预约详情
                if (Util.isListNotNull(taskBean.appointmentUsers)) {
                    setRight1Text("预约详情");
                } else {
                    if ("3".equals(taskBean.government_examine_status) && (Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context))) {
                        setRight1Text("预约验收");
                    } else {
                        setRight1Text("");
                    }
                }
            }
        }
    }

    /**
     * When build and supervisor are both "0" or both "1", row 2 is hidden and the merged text
     * always goes into the field tv_result3, whichever views were passed in. Otherwise row 2 is
     * made visible again, which matters because setData reruns after every refresh.
     */
    private void setSupervisorStatus(ImageView iv_icon3, TextView tv_result3, View view3) {
        //审核状态：0 未审核，1 待审核，2 驳回，3 通过
        if ("0".equals(taskBean.supervisor_examine_status)) {
            if ("0".equals(taskBean.build_examine_status)) {//甲方、监理都未审核时合并为一个节点显示
                ll_check2.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                this.tv_result3.setText("甲方、监理未审核");
            } else {
                ll_check2.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                tv_result3.setText("监理未审核");
            }
            iv_icon3.setBackgroundResource(R.drawable.report_no_start);
            view3.setBackgroundColor(getResources().getColor(R.color.grey3));
        } else if ("1".equals(taskBean.supervisor_examine_status)) {
            if ("1".equals(taskBean.build_examine_status)) {//甲方待审核
                ll_check2.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                this.tv_result3.setText("甲方、监理待审核");
            } else {
                ll_check2.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                tv_result3.setText("监理待审核");
            }
            iv_icon3.setBackgroundResource(R.drawable.report_no_start);
            view3.setBackgroundColor(getResources().getColor(R.color.grey3));
            // The supervisor unit gets the bottom bar only while the task status is not "2";
            // setBuildStatus applies the same rule to the build unit.
            if (Util.isCurrentUnitIsJianli(context) && !"2".equals(taskBean.status)) {
                ll_bottom.setVisibility(View.VISIBLE);
            }
        } else if ("2".equals(taskBean.supervisor_examine_status)) {
            ll_check2.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            iv_icon3.setBackgroundResource(R.drawable.report_reject);
            tv_result3.setText("监理" + getUserName("2") + "驳回");
            view3.setBackgroundColor(getResources().getColor(R.color.grey3));
        } else if ("3".equals(taskBean.supervisor_examine_status)) {
            ll_check2.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            tv_result3.setText("监理" + getUserName("2") + "通过");
            iv_icon3.setBackgroundResource(R.drawable.report_finish);
            view3.setBackgroundColor(getResources().getColor(R.color.bg_red));
        }
    }

    //设置甲方审核节点的图标、文字和连线
    private void setBuildStatus(ImageView iv_icon2, TextView tv_result2, View view2) {
        if ("0".equals(taskBean.build_examine_status)) {
            iv_icon2.setBackgroundResource(R.drawable.report_no_start);
            tv_result2.setText("甲方未审核");
            view2.setBackgroundColor(getResources().getColor(R.color.grey3));
        } else if ("1".equals(taskBean.build_examine_status)) {
            iv_icon2.setBackgroundResource(R.drawable.report_no_start);
            tv_result2.setText("甲方待审核");
            view2.setBackgroundColor(getResources().getColor(R.color.grey3));
            if (Util.isCurrentUnitIsJiafang(context) && !"2".equals(taskBean.status)) {
                ll_bottom.setVisibility(View.VISIBLE);
            }
        } else if ("2".equals(taskBean.build_examine_status)) {
            iv_icon2.setBackgroundResource(R.drawable.report_reject);
            tv_result2.setText("甲方" + getUserName("3") + "驳回");
            view2.setBackgroundColor(getResources().getColor(R.color.grey3));
        } else if ("3".equals(taskBean.build_examine_status)) {
            iv_icon2.setBackgroundResource(R.drawable.report_finish);
            tv_result2.setText("甲方" + getUserName("3") + "通过");
            view2.setBackgroundColor(getResources().getColor(R.color.bg_red));
        }
    }

    //type-status 1-施工单位 2-监理单位 3-建设单位 4-政府主管部门 5-政府主管部门
    public String getUserName(String type) {
        // Returns "" when examines is empty or nothing matches, so the label then carries no name,
        // e.g. "监理通过". Type "5" looks for type "4" records but from the end of the list; every
        // other type returns the first match from the start.
        if (Util.isListNotNull(taskBean.examines)) {
            if ("5".equals(type)) {//取最后一条政府主管部门的审核记录
                for (int i = taskBean.examines.size() - 1; i >= 0; i--) {
                    if ("4".equals(taskBean.examines.get(i).type)) {
                        return taskBean.examines.get(i).user_name;
                    }
                }
            } else {
                for (int i = 0; i < taskBean.examines.size(); i++) {
                    if (type.equals(taskBean.examines.get(i).type)) {
                        return taskBean.examines.get(i).user_name;
                    }
                }
            }
        }
        return "";
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // These are the same conditions as at the end of setData. patrolThird gets a menu, a
        // non-empty appointmentUsers opens the appointment details, and government status "3" with
        // a qualifying unit starts a new appointment. Otherwise a click does nothing.
        if ("patrolThird".equals(taskBean.module) && !noNext){//巡检模块，弹出菜单
            final PopupWindow pw_order = new PopupWindow(context);
            View contentView = View.inflate(context, R.layout.pw_report_supervise, null);
            final TextView tv_one = (TextView) contentView.findViewById(R.id.tv_one);
            final TextView tv_two = (TextView) contentView.findViewById(R.id.tv_two);
            tv_one.setText("预约详情");
            tv_two.setText("验收详情");

            tv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw_order.dismiss();
                    Intent intent = new Intent(context, AppointmentCheckDetailActivity.class);
                    intent.putExtra("report_inspect_task_id", report_inspect_task_id);
                    intent.putExtra("noNext", true);
                    startActivity(intent);
                }
            });
            tv_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw_order.dismiss();
                    Intent intent = new Intent(context,QhPatrolDetailActivity.class);
                    intent.putExtra("patrol_third_id",taskBean.resource_id);
                    intent.putExtra("project_group_name", SpUtils.getInstance(context).getString("project_group_name", ""));
                    startActivity(intent);
                }
            });
            pw_order.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            pw_order.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pw_order.setContentView(contentView);
            // 需要设置一下此参数，点击外边可消失
            pw_order.setBackgroundDrawable(new BitmapDrawable());
            // 设置此参数获得焦点，否则无法点击
            pw_order.setFocusable(true);
            // 设置点击窗口外边窗口消失
            pw_order.setOutsideTouchable(true);
            // 设置动画
            pw_order.setAnimationStyle(R.style.AnimationPreview);

            // Below Android 7.0 the menu drops down under the button. From 7.0 on, it is placed at
            // fixed offsets of 16 and 190 pixels from the window's top-right corner.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                pw_order.showAsDropDown(getRight1ImageView(), 0, 0);
            } else {
                pw_order.showAtLocation(getRight1ImageView(), Gravity.RIGHT | Gravity.TOP, 16, 190);
            }
        }else {
            if (Util.isListNotNull(taskBean.appointmentUsers)) {
                Intent intent = new Intent(this, AppointmentCheckDetailActivity.class);
                intent.putExtra("report_inspect_task_id", report_inspect_task_id);
                intent.putExtra("noNext", true);
                startActivity(intent);
            } else
            if ("3".equals(taskBean.government_examine_status) && (Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context))) {
                Intent tent = new Intent(this, AppointmentNewCheckActivity.class);
                tent.putExtra("module", "reportInspect");
                tent.putExtra("resource_id", report_inspect_task_id);
                tent.putExtra("node_name", taskBean.node_name);
                startActivityForResult(tent, UPDATE_DATA);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both places that open AppointmentNewCheckActivity. The page
        // refreshes only when that screen returns RESULT_OK.
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            getData();
        }
    }

    /**
     * Groups are the task sons and children are their files. All ids are 0 and declared unstable.
     */
    private class NodeAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return taskSonBeanList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A son with null files counts as having no children, so getChildView is never asked
            // for its files.
            return taskSonBeanList.get(groupPosition).files != null ? taskSonBeanList.get(groupPosition).files.size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return taskSonBeanList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return taskSonBeanList.get(groupPosition).files != null ? taskSonBeanList.get(groupPosition).files.get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_report_supervise_group, null);
                holder.tv_parent_name = (TextView) convertView.findViewById(R.id.tv_parent_name);
                holder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_parent_name.setText(taskSonBeanList.get(groupPosition).node_name);
            if (isExpanded) {
                holder.iv_expand.setBackgroundResource(R.drawable.danger_up);
            } else {
                holder.iv_expand.setBackgroundResource(R.drawable.danger_down);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_report_supervise_child, null);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ReportInspectTaskDetailBean.TaskBean.TaskSonBean.FileBean bean = taskSonBeanList.get(groupPosition).files.get(childPosition);
            holder.tv_name.setText(bean.name);
            // An empty mime_type falls back to 0 and shows the generic icon.
            int mime_type = 0;
            if(!StringUtil.isNullOrEmpty(bean.mime_type)){
                mime_type = Integer.parseInt(bean.mime_type);
            }
            // 图片类型加载缩略图
            if (mime_type == 1) {
                String path = bean.mime;
                Glide.with(context).load(Uri.parse(path)).error(R.drawable.picture_suoluetu).into(holder.iv_icon);
            } else if (mime_type == 2) {
                holder.iv_icon.setImageResource(R.drawable.history_wav);
            } else if (mime_type == 3) {
                holder.iv_icon.setImageResource(R.drawable.history_mp3);
            } else if (mime_type == 4) {
                holder.iv_icon.setImageResource(R.drawable.history_doc);
            } else if (mime_type == 5) {
                holder.iv_icon.setImageResource(R.drawable.history_pdf);
            } else if (mime_type == 9) {

                holder.iv_icon.setImageResource(R.drawable.history_xls);
            } else if (mime_type == 7 || mime_type == 8) {//超链接
                holder.iv_icon.setImageResource(R.drawable.history_html);
            } else if (mime_type == 6) {
                holder.iv_icon.setImageResource(R.drawable.history_cad);
            } else {
                holder.iv_icon.setImageResource(R.drawable.history_other);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        /**
         * One holder class serves both kinds of row. ExpandableListView recycles group and child
         * rows separately, so a holder only ever has the fields of its own layout filled.
         */
        class ViewHolder {
            public TextView tv_parent_name;
            public ImageView iv_expand;

            public ImageView iv_icon;
            public TextView tv_name;
        }
    }
}
