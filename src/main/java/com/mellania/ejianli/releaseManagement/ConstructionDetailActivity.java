package com.mellania.ejianli.releaseManagement;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.artifex.mupdfdemo.QQGZPDFActivity;
import com.mellania.R;
import com.mellania.ejianli.bean.ConstructionDetailInfo;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.UploadConstructionTaskData;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.jlhl.TaskSelectGuidangFileListActivity2;
import com.mellania.ejianli.ui.jlhl.task.IntelligentArchiveActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianHorizontalView;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.utils.FileChooseUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工程报建任务
 */
public class ConstructionDetailActivity extends BaseActivity {


    private TextView tv_distribution_person;//分配人
    private TextView tv_main_responsibility_person;//主要负责人
    private TextView tv_expand_time;//扩展时间
    private EditText edt_task_result;//任务结果
    private EditText edt_note;//备注
    private Button btn_submit;//提交按钮
    private Button bt_select_guidang;
    private String appConstTaskId;//id
    private ConstructionDetailInfo.TaskEntity taskEntity;
    private Handler handler = new Handler();
    private TextView tv_time_desc;
    private RelativeLayout rl_submit;
    private LinearLayout ll_reject;
    private Button btn_reject;
    private Button btn_reject_agree;
    private PopupWindow pw_reject;
    private TextView tv_cancel;
    private TextView tv_ok;
    private EditText edt_reject_reason;
    private LinearLayout ll_all_view;
    private String token;
    private TextView tv_submit_cancel;
    private TextView tv_task_complete;
    private TextView tv_task_not_complete;
    private PopupWindow pw_submit;
    private EditText edt_reject_reason_main;
    private String rejectReason;
    private TextView tv_reject_reason_desc;
    private String confirmResult;
    private String taskType;
    private TextView tv_beizhu_desc;
    private Dialog afvSelectDialog;
    private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
    private ConstructionDetailInfo.TaskEntity.FileInfos mFileInfos;
    private List<String> guidangLocalFileMimeList1;
    private List<String> guidangLocalFileMimeList2;
    private List<String> guidangLocalFileMimeList3;
    private String branch_subitem_name;
    /**
     * Server ids (app_const_mime_id) of remote files removed on this page. They are sent as
     * delFiles on submit.
     */
    private List<Integer> delFiles = new ArrayList<>();
    private int iszizhixing;
    private ConstructionDetailInfo.TaskEntity upTaskEntity;
    private int initNetPictureSize = 0;
    private int initNetShipinSize = 0;
    private AddFujianHorizontalView afv_image;
    private AddFujianHorizontalView afv_video;
    private AddFujianView afv;
    private DbUtils dbUtils;
    private boolean isDatabaseAllreadyExsit = false;
    private boolean isZancun = false;
    /**
     * Request codes for onActivityResult. They must stay distinct.
     */
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;
    private static final int TO_MARK_PIC = 3;
    private static final int TO_PICK_FUJIAN = 4;
    private static final int TO_GUIDANG = 12;
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private List<LocalMedia> shipinList = new ArrayList<>();
    /**
     * Rebuilt on every submit, with one entry per uploaded local file.
     */
    private List<ConstructionDetailInfo.TaskEntity.FileInfos> fileInfos = new ArrayList<>();
    List<String> guidangLocalFileMimeList1Net = new ArrayList<>();
    List<String> guidangLocalFileMimeList2Net = new ArrayList<>();
    List<String> guidangLocalFileMimeList3Net = new ArrayList<>();
    private RedPaperUtil redPaperUtil;


    /**
     * The order matters. fetchIntent reads the id and token that getData uses, bindView creates
     * the popups that bindListener needs, and initData sets edit rights before any data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_construction_detail);
        fetchIntent();
        bindView();
        bindListener();
        initData();
        getData(false);
    }

    /**
     * Buttons in both popups are wired to this activity, so their ids are handled here together
     * with the page buttons.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit://提交
                showPerformTask();
                break;
            case R.id.tv_task_complete://任务完成
                performTask(1);
                break;
            case R.id.tv_task_not_complete:

                performTask(0);
                break;
            case R.id.tv_submit_cancel:
                if (pw_submit.isShowing()) {
                    pw_submit.dismiss();
                }
                break;

            case R.id.btn_reject://驳回
                showReject();
                break;
            case R.id.btn_reject_agree://确认
                // Confirming needs no reason, so it skips the popup.
                rejectTask(2);
                break;
            case R.id.tv_ok:

                rejectTask(1);
                break;
            default:
                break;
        }
    }

    /**
     * 显示提交任务
     */
    private void showPerformTask() {
        // The width is 80% of the screen, e.g. a 1080 px screen gives 864.
        int width = (int) (Util.getScreenWidth(context) * 0.8);
        pw_submit.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_submit.setWidth(width);

        // Inflated anew on each call. Its three buttons route back to onClick through this
        // activity.
        View view = View.inflate(context, R.layout.pw_submit, null);
        tv_task_complete = (TextView) view.findViewById(R.id.tv_task_complete);
        tv_task_not_complete = (TextView) view.findViewById(R.id.tv_task_not_complete);
        tv_submit_cancel = (TextView) view.findViewById(R.id.tv_submit_cancel);

        tv_task_complete.setOnClickListener(this);
        tv_task_not_complete.setOnClickListener(this);
        tv_submit_cancel.setOnClickListener(this);

        Util.setScreenAlpha(ConstructionDetailActivity.this, 0.7f);
        pw_submit.setContentView(view);
        pw_submit.setBackgroundDrawable(new BitmapDrawable());
        pw_submit.setFocusable(true);
        pw_submit.setOutsideTouchable(true);
        pw_submit.showAtLocation(ll_all_view, Gravity.CENTER, 0, 0);


    }

    /**
     * 显示驳回弹窗
     */
    private void showReject() {

        // Builds a fresh content view on every call, so edt_reject_reason, tv_ok and tv_cancel
        // always refer to the popup currently showing.
        pw_reject.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_reject.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = View.inflate(context, R.layout.pw_reject_reason, null);
        edt_reject_reason = (EditText) view.findViewById(R.id.edt_reject_reason);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("啦啦", "背点到了");
                if (pw_reject.isShowing()) {
                    pw_reject.dismiss();
                }
            }
        });

        // Dims the window to 0.7. The dismiss listener set in bindListener restores it to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        pw_reject.setContentView(view);
        // The background drawable works together with setOutsideTouchable so that a touch outside
        // dismisses the popup.
        pw_reject.setBackgroundDrawable(new BitmapDrawable());
        pw_reject.setFocusable(true);
        pw_reject.setOutsideTouchable(true);

        pw_reject.showAtLocation(ll_all_view, Gravity.CENTER, 0, 0);

    }

    /**
     * 驳回或确认任务，confirm_result: 1：驳回； 2：确认；
     */
    private void rejectTask(int confirm_result) {
        // confirm_result 1 rejects with the reason typed in the popup, and 2 confirms. Only tv_ok
        // in the reject popup calls this with 1, so edt_reject_reason has already been inflated by
        // showReject when it is read.
        String confirmAppConstTask = ConstantUtils.confirmAppConstTask;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HashMap<String, Object> map = new HashMap<>();
        map.put("app_const_task_id", appConstTaskId);
        map.put("confirm_result", confirm_result);
        if (confirm_result == 1) {//驳回时才传输原因字段
            if (edt_reject_reason.getText() != null) {
                map.put("reject_reason", edt_reject_reason.getText().toString().trim());
            }
        }
        Gson gson = new Gson();
        ObjectMapper mapper = new ObjectMapper();
        try {
            String json = mapper.writeValueAsString(map);
            // The Accept and Content-Type headers are set only if serialization succeeds. If it
            // fails, the PUT goes out with no body.
            StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
            params.setBodyEntity(stringEntity);
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Dialog progress = Util.createProgressDialog(context, "正在提交数据");

        httpUtils.send(HttpRequest.HttpMethod.PUT, confirmAppConstTask, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                progress.show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progress.dismiss();
                ToastUtils.shortgmsg(context, "没有网络");
                Log.i("confirmAppConstTaskF", e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progress.dismiss();
                Log.i("confirmAppConstTaskS", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Only errcode "200" counts as success. Any other code shows a failure toast
                    // and keeps the page open.
                    if (errcode.equals("200")) {
                        if (pw_reject.isShowing()) {
                            pw_reject.dismiss();
                        }
                        if (confirm_result == 1) {
                            ToastUtils.shortgmsg(context, "驳回成功");
                            finish();
                        } else if (confirm_result == 2) {
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            // redPaperUtil and its listeners are created once per activity and
                            // then reused. Whichever of rejectTask and performTask creates it
                            // first decides which listeners it carries for the rest of the page's
                            // life.
                            if (redPaperUtil == null) {
                                redPaperUtil = new RedPaperUtil(context);
                                redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
                                    @Override
                                    public void OnRedPaperDataChange(String result) {
                                        ToastUtils.shortgmsg(context, "确认成功");
                                        // Only item "000_003" asks about date tracking before
                                        // closing. Every other item closes straight away.
                                        if (taskEntity.app_const_item_id.equals("000_003")) {
                                            showIsAppConstNeedPlan();
                                        } else {
                                            //关闭此页面
                                            finish();
                                        }
                                    }
                                });
                                redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                                    @Override
                                    public void onIsCreateRewordOrder(String isCreateRewordOrder, String nullPacketId) {
                                        // isCreateRewordOrder must be numeric text, because
                                        // Integer.parseInt throws NumberFormatException otherwise.
                                        // Only 1 shows the red-paper popup over ll_all_view.
                                        if (1 == Integer.parseInt(isCreateRewordOrder)) {
                                            redPaperUtil.context = context;
                                            redPaperUtil.showRedPaperPW(context, ll_all_view);
                                        }
                                    }
                                });
                            }
                            // The confirm toast and closing come from OnRedPaperDataChange, not
                            // from this call.
                            redPaperUtil.isCreateRewordOrder(context, project_group_id, "32", appConstTaskId);
                        }
                    } else {
                        if (confirm_result == 1) {
                            ToastUtils.shortgmsg(context, "驳回失败");
                        } else if (confirm_result == 2) {
                            ToastUtils.shortgmsg(context, "确认失败");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showIsAppConstNeedPlan() {
        Util.showDialog(context, "提示", "任务已完成,是否要按日期跟踪工作计划", "否", "是", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                isAppConstNeedPlan(0);
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                isAppConstNeedPlan(1);
            }
        });
    }

    /**
     * 是否需要设置日期跟踪计划
     */
    private void isAppConstNeedPlan(int is_need) {
        // Sends is_need 0 ("否") or 1 ("是") for the task's project group. The page closes after any
        // server answer, and only a network failure keeps it open.
        final Dialog progressDialog = Util.createProgressDialog(context, "正在提交");
        String isAppConstNeedPlan = ConstantUtils.isAppConstNeedPlan;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HashMap<String, Object> map = new HashMap<>();
        map.put("project_group_id", taskEntity.project_group_id);
        map.put("is_need", is_need);
        ObjectMapper mapper = new ObjectMapper();
        try {
            String json = mapper.writeValueAsString(map);
            StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
            params.setBodyEntity(stringEntity);
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, isAppConstNeedPlan, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                Log.i("isAppConstNeedPlan", s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                Log.i("isAppConstNeedPlan", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    if (errcode.equals("200")) {
                        finish();
                        ToastUtils.shortgmsg(context, "设置成功");
                    } else {
                        finish();
                        ToastUtils.shortgmsg(context, "设置失败");
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_PICK_FUJIAN: {
                    Uri uri = data.getData();
                    // The chooser returns a Uri, which is resolved to a file path before it
                    // becomes a DefineFile.
                    String mime = FileChooseUtil.getInstance(activity).getChooseFileResultPath(uri);
                    DefineFile defineFile = new DefineFile(mime);
                    afv.addData(defineFile);
                    break;
                }
                case TO_PICK_PHOTO:
                    ArrayList<String> filePaths = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(filePaths)) {
                        // A single photo can be marked first, and the marked copy comes back under
                        // TO_MARK_PIC. Several photos are added exactly as picked.
                        if (filePaths.size() == 1) {
                            final String path = filePaths.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DefineFile defineFile = new DefineFile(path);
                                    afv_image.addData(defineFile);
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent moveIntent = new Intent(context, BasePicMarkActivity.class);
                                    moveIntent.putExtra("path", path);
                                    startActivityForResult(moveIntent, TO_MARK_PIC);
                                }
                            });


                        } else {
                            for (String path : filePaths) {
                                DefineFile defineFile = new DefineFile(path);
                                afv_image.addData(defineFile);
                            }
                        }

                    }
                    break;
                case TO_MARK_PIC: {
                    // Only the first path of picPathList is used, so an empty list would throw.
                    List<String> pathList = (List<String>) data.getSerializableExtra("picPathList");
                    String path = pathList.get(0);
                    DefineFile defineFile = new DefineFile(path);
                    afv_image.addData(defineFile);
                    break;
                }
                case TO_GUIDANG:
                    // Archive results come back as extras. The local lists hold device paths and
                    // the *Net lists hold server files, split into images (1), attachments (2) and
                    // videos (3).
                    mFileInfos = (ConstructionDetailInfo.TaskEntity.FileInfos) data.getSerializableExtra("mFileInfos");
                    guidang_template_type_name = data.getStringExtra("guidang_template_type_name");
                    boolean is_need_request = data.getBooleanExtra("is_need_requst", false);
                    guidangLocalFileMimeList1 = (List<String>) data.getSerializableExtra("guidangLocalFileMimeList1");//图片
                    guidangLocalFileMimeList2 = (List<String>) data.getSerializableExtra("guidangLocalFileMimeList2");//附件
                    guidangLocalFileMimeList3 = (List<String>) data.getSerializableExtra("guidangLocalFileMimeList3");//视频
                    //网络文件
                    guidangLocalFileMimeList1Net = (List<String>) data.getSerializableExtra("guidangLocalFileMimeList1Net");
                    guidangLocalFileMimeList2Net = (List<String>) data.getSerializableExtra("guidangLocalFileMimeList2Net");
                    guidangLocalFileMimeList3Net = (List<String>) data.getSerializableExtra("guidangLocalFileMimeList3Net");
                    mIntelligentArchiveEntity = (IntelligentArchiveActivity.IntelligentArchiveEntity) data.getSerializableExtra("mIntelligentArchiveEntity");

                    // Missing ids are sent as "0" rather than null.
                    if (mFileInfos.template_type_custom_id == null) {
                        mFileInfos.template_type_custom_id = "0";
                    }
                    if (mFileInfos.branch_subitem_id == null) {
                        mFileInfos.branch_subitem_id = "0";
                    }


                    // When is_need_requst is set, server files alone are enough to apply the
                    // result. Otherwise, local files or a single-item result
                    // (mIntelligentArchiveEntity) are needed.
                    if (is_need_request) {
                        if (Util.isListNotNull(guidangLocalFileMimeList1) || Util.isListNotNull(guidangLocalFileMimeList2) || Util.isListNotNull(guidangLocalFileMimeList3) || Util.isListNotNull(guidangLocalFileMimeList1Net) || Util.isListNotNull(guidangLocalFileMimeList2Net) || Util.isListNotNull(guidangLocalFileMimeList3Net)) {
                            zhengliGuidangWenjian();
                        }
                    } else {
                        if (Util.isListNotNull(guidangLocalFileMimeList1) || Util.isListNotNull(guidangLocalFileMimeList2) || Util.isListNotNull(guidangLocalFileMimeList3)) {
                            zhengliGuidangWenjian();
                        } else if (mIntelligentArchiveEntity != null) {
                            zhengliGuidangWenjian();
                        }
                    }


                    break;
            }
        }
    }

    private String guidang_template_type_name;

    /**
     * 整理归档文件
     */
    private void zhengliGuidangWenjian() {
        // Nothing is written back unless the picker returned a template_type_id. branch_subitem_id
        // and template_type_custom_id were already defaulted to "0" in onActivityResult, so the
        // values copied below are never null.
        if (!StringUtil.isNullOrEmpty(mFileInfos.template_type_id)) {
            //先操作单文件
            //单独处理单文件的归档
            if (mIntelligentArchiveEntity != null) {
                // This handles a single item chosen from a long-press menu.
                // mIntelligentArchiveEntity.index is its position in the view that opened the
                // picker, and fileType says which view that was. Both that view's DefineFile and
                // the entry of taskEntity are given the picked archive info, and then only that
                // position is redrawn.
                if (mIntelligentArchiveEntity.fileType == IntelligentArchiveActivity.IntelligentArchiveEntity.QQGZ_FUJIAN) {
                    afv.fileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
                    afv.fileList.get(mIntelligentArchiveEntity.index).template_type_id = mFileInfos.template_type_id;
                    afv.fileList.get(mIntelligentArchiveEntity.index).branch_subitem_id = mFileInfos.branch_subitem_id;
                    afv.fileList.get(mIntelligentArchiveEntity.index).template_type_custom_id = mFileInfos.template_type_custom_id;
                    //重构数据结构
                    taskEntity.files.get(mIntelligentArchiveEntity.index).mFileInfos = mFileInfos;
                    taskEntity.files.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
                    taskEntity.files.get(mIntelligentArchiveEntity.index).template_type_id = mFileInfos.template_type_id;
                    taskEntity.files.get(mIntelligentArchiveEntity.index).branch_subitem_id = mFileInfos.branch_subitem_id;
                    taskEntity.files.get(mIntelligentArchiveEntity.index).template_type_custom_id = mFileInfos.template_type_custom_id;
                    afv.refreshData(mIntelligentArchiveEntity.index);//单独更新这个角标
                } else if (mIntelligentArchiveEntity.fileType == IntelligentArchiveActivity.IntelligentArchiveEntity.QQGZ_IMGAND) {
                    taskEntity.multiFiles.get(mIntelligentArchiveEntity.index).mFileInfos = mFileInfos;
                    taskEntity.multiFiles.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
                    taskEntity.multiFiles.get(mIntelligentArchiveEntity.index).template_type_id = mFileInfos.template_type_id;
                    taskEntity.multiFiles.get(mIntelligentArchiveEntity.index).branch_subitem_id = mFileInfos.branch_subitem_id;
                    taskEntity.multiFiles.get(mIntelligentArchiveEntity.index).template_type_custom_id = mFileInfos.template_type_custom_id;
                    afv_image.fileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
                    afv_image.fileList.get(mIntelligentArchiveEntity.index).template_type_id = mFileInfos.template_type_id;
                    afv_image.fileList.get(mIntelligentArchiveEntity.index).branch_subitem_id = mFileInfos.branch_subitem_id;
                    afv_image.fileList.get(mIntelligentArchiveEntity.index).template_type_custom_id = mFileInfos.template_type_custom_id;

                    afv_image.refreshData(mIntelligentArchiveEntity.index);//单独更新这个角标
                } else if (mIntelligentArchiveEntity.fileType == IntelligentArchiveActivity.IntelligentArchiveEntity.QQGZ_VIDEO) {
                    int multiIndex = afv_image.getFilesEntity().size() + mIntelligentArchiveEntity.index;
                    taskEntity.multiFiles.get(multiIndex).mFileInfos = mFileInfos;
                    taskEntity.multiFiles.get(multiIndex).template_type_name = guidang_template_type_name;
                    taskEntity.multiFiles.get(multiIndex).template_type_id = mFileInfos.template_type_id;
                    taskEntity.multiFiles.get(multiIndex).branch_subitem_id = mFileInfos.branch_subitem_id;
                    taskEntity.multiFiles.get(multiIndex).template_type_custom_id = mFileInfos.template_type_custom_id;

                    afv_video.fileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
                    afv_video.fileList.get(mIntelligentArchiveEntity.index).template_type_id = mFileInfos.template_type_id;
                    afv_video.fileList.get(mIntelligentArchiveEntity.index).branch_subitem_id = mFileInfos.branch_subitem_id;
                    afv_video.fileList.get(mIntelligentArchiveEntity.index).template_type_custom_id = mFileInfos.template_type_custom_id;
                    afv_video.refreshData(mIntelligentArchiveEntity.index);//单独更新这个角标
                }
            }
            //图片
            if (Util.isListNotNull(guidangLocalFileMimeList1)) {
                for (int i = 0; i < guidangLocalFileMimeList1.size(); i++) {//取到了图片路径
                    ConstructionDetailInfo.TaskEntity.FilesEntity filesEntity = new ConstructionDetailInfo.TaskEntity.FilesEntity();
                    filesEntity.mime = guidangLocalFileMimeList1.get(i);
                    int indexof = taskEntity.multiFiles.indexOf(filesEntity);//该文件中对应的索引
                    afv_image.fileList.get(indexof).template_type_name = guidang_template_type_name;
                    afv_image.fileList.get(indexof).template_type_id = mFileInfos.template_type_id;
                    afv_image.fileList.get(indexof).branch_subitem_id = mFileInfos.branch_subitem_id;
                    afv_image.fileList.get(indexof).template_type_custom_id = mFileInfos.template_type_custom_id;
                    //重构数据结构
                    taskEntity.multiFiles.get(indexof).mFileInfos = mFileInfos;
                    taskEntity.multiFiles.get(indexof).template_type_name = guidang_template_type_name;
                    taskEntity.multiFiles.get(indexof).template_type_id = mFileInfos.template_type_id;
                    taskEntity.multiFiles.get(indexof).branch_subitem_id = mFileInfos.branch_subitem_id;
                    taskEntity.multiFiles.get(indexof).template_type_custom_id = mFileInfos.template_type_custom_id;
                }
                afv_image.refreshDataByPaths(guidangLocalFileMimeList1);
            }
            //视频
            if (Util.isListNotNull(guidangLocalFileMimeList3)) {
                for (int i = 0; i < guidangLocalFileMimeList3.size(); i++) {
                    ConstructionDetailInfo.TaskEntity.FilesEntity filesEntity = new ConstructionDetailInfo.TaskEntity.FilesEntity();
                    filesEntity.mime = guidangLocalFileMimeList3.get(i);
                    int indexof = taskEntity.multiFiles.indexOf(filesEntity);//该文件中对应的索引
                    int videoIndex = indexof - afv_image.getFilesEntity().size();
                    afv_video.fileList.get(videoIndex).template_type_name = guidang_template_type_name;
                    afv_video.fileList.get(videoIndex).template_type_id = mFileInfos.template_type_id;
                    afv_video.fileList.get(videoIndex).branch_subitem_id = mFileInfos.branch_subitem_id;
                    afv_video.fileList.get(videoIndex).template_type_custom_id = mFileInfos.template_type_custom_id;
                    //重构数据结构
                    taskEntity.multiFiles.get(indexof).mFileInfos = mFileInfos;
                    taskEntity.multiFiles.get(indexof).template_type_name = guidang_template_type_name;
                    taskEntity.multiFiles.get(indexof).template_type_id = mFileInfos.template_type_id;
                    taskEntity.multiFiles.get(indexof).branch_subitem_id = mFileInfos.branch_subitem_id;
                    taskEntity.multiFiles.get(indexof).template_type_custom_id = mFileInfos.template_type_custom_id;
                }
                afv_video.refreshDataByPaths(guidangLocalFileMimeList3);
            }
            //网络图片
            if (Util.isListNotNull(guidangLocalFileMimeList1Net)) {
                // The *Net lists name files that are already on the server. They get the same
                // archive fields as local files, but nothing is uploaded for them.
                for (int i = 0; i < guidangLocalFileMimeList1Net.size(); i++) {//取到了图片路径
                    ConstructionDetailInfo.TaskEntity.FilesEntity filesEntity = new ConstructionDetailInfo.TaskEntity.FilesEntity();
                    filesEntity.mime = guidangLocalFileMimeList1Net.get(i);
                    int indexof = taskEntity.multiFiles.indexOf(filesEntity);//该文件中对应的索引
                    //重构数据结构
                    taskEntity.multiFiles.get(indexof).mFileInfos = mFileInfos;
                    taskEntity.multiFiles.get(indexof).template_type_name = guidang_template_type_name;
                    taskEntity.multiFiles.get(indexof).template_type_id = mFileInfos.template_type_id;
                    taskEntity.multiFiles.get(indexof).branch_subitem_id = mFileInfos.branch_subitem_id;
                    taskEntity.multiFiles.get(indexof).template_type_custom_id = mFileInfos.template_type_custom_id;

                    afv_image.fileList.get(indexof).template_type_name = guidang_template_type_name;
                    afv_image.fileList.get(indexof).template_type_id = mFileInfos.template_type_id;
                    afv_image.fileList.get(indexof).branch_subitem_id = mFileInfos.branch_subitem_id;
                    afv_image.fileList.get(indexof).template_type_custom_id = mFileInfos.template_type_custom_id;
                }
                afv_image.refreshDataByPaths(guidangLocalFileMimeList1Net);
            }
            //网络视频
            if (Util.isListNotNull(guidangLocalFileMimeList3Net)) {
                for (int i = 0; i < guidangLocalFileMimeList3Net.size(); i++) {
                    ConstructionDetailInfo.TaskEntity.FilesEntity filesEntity = new ConstructionDetailInfo.TaskEntity.FilesEntity();
                    filesEntity.mime = guidangLocalFileMimeList3Net.get(i);
                    int indexof = taskEntity.multiFiles.indexOf(filesEntity);//该文件中对应的索引
                    //重构数据结构
                    taskEntity.multiFiles.get(indexof).mFileInfos = mFileInfos;
                    taskEntity.multiFiles.get(indexof).template_type_name = guidang_template_type_name;
                    taskEntity.multiFiles.get(indexof).template_type_id = mFileInfos.template_type_id;
                    taskEntity.multiFiles.get(indexof).branch_subitem_id = mFileInfos.branch_subitem_id;
                    taskEntity.multiFiles.get(indexof).template_type_custom_id = mFileInfos.template_type_custom_id;

                    int videoIndex = indexof - afv_image.getFilesEntity().size();
                    afv_video.fileList.get(videoIndex).template_type_name = guidang_template_type_name;
                    afv_video.fileList.get(videoIndex).template_type_id = mFileInfos.template_type_id;
                    afv_video.fileList.get(videoIndex).branch_subitem_id = mFileInfos.branch_subitem_id;
                    afv_video.fileList.get(videoIndex).template_type_custom_id = mFileInfos.template_type_custom_id;
                }
                afv_video.refreshDataByPaths(guidangLocalFileMimeList3Net);
            }
            //附件
            if (Util.isListNotNull(guidangLocalFileMimeList2)) {
                List<Integer> indexofIndexs = new ArrayList<>();
                for (int i = 0; i < guidangLocalFileMimeList2.size(); i++) {
                    ConstructionDetailInfo.TaskEntity.FilesEntity filesEntity = new ConstructionDetailInfo.TaskEntity.FilesEntity();
                    filesEntity.mime = guidangLocalFileMimeList2.get(i);
                    // The attachment is found in taskEntity.files by equality with a probe entity
                    // that carries only its path. The index also holds for afv.fileList because
                    // files was copied from afv. A path with no match gives -1, and the get calls
                    // below then throw IndexOutOfBoundsException.
                    int indexof = taskEntity.files.indexOf(filesEntity);//该文件中对应的索引
                    indexofIndexs.add(indexof);
                    //重构数据结构
                    taskEntity.files.get(indexof).mFileInfos = mFileInfos;
                    taskEntity.files.get(indexof).template_type_name = guidang_template_type_name;
                    taskEntity.files.get(indexof).template_type_id = mFileInfos.template_type_id;
                    taskEntity.files.get(indexof).branch_subitem_id = mFileInfos.branch_subitem_id;
                    taskEntity.files.get(indexof).template_type_custom_id = mFileInfos.template_type_custom_id;

                    afv.fileList.get(indexof).template_type_name = guidang_template_type_name;
                    afv.fileList.get(indexof).template_type_id = mFileInfos.template_type_id;
                    afv.fileList.get(indexof).branch_subitem_id = mFileInfos.branch_subitem_id;
                    afv.fileList.get(indexof).template_type_custom_id = mFileInfos.template_type_custom_id;
                    afv.refreshData(indexof);
                }
                afv.refreshData(indexofIndexs);
            }
            //网络附件
            if (Util.isListNotNull(guidangLocalFileMimeList2Net)) {
                List<Integer> indexofIndexs = new ArrayList<>();
                for (int i = 0; i < guidangLocalFileMimeList2Net.size(); i++) {
                    ConstructionDetailInfo.TaskEntity.FilesEntity filesEntity = new ConstructionDetailInfo.TaskEntity.FilesEntity();
                    filesEntity.mime = guidangLocalFileMimeList2Net.get(i);
                    int indexof = taskEntity.files.indexOf(filesEntity);//该文件中对应的索引
                    indexofIndexs.add(indexof);
                    //重构数据结构
                    taskEntity.files.get(indexof).mFileInfos = mFileInfos;
                    taskEntity.files.get(indexof).template_type_name = guidang_template_type_name;
                    taskEntity.files.get(indexof).template_type_id = mFileInfos.template_type_id;
                    taskEntity.files.get(indexof).branch_subitem_id = mFileInfos.branch_subitem_id;
                    taskEntity.files.get(indexof).template_type_custom_id = mFileInfos.template_type_custom_id;

                    afv.fileList.get(indexof).template_type_name = guidang_template_type_name;
                    afv.fileList.get(indexof).template_type_id = mFileInfos.template_type_id;
                    afv.fileList.get(indexof).branch_subitem_id = mFileInfos.branch_subitem_id;
                    afv.fileList.get(indexof).template_type_custom_id = mFileInfos.template_type_custom_id;
                    afv.refreshData(indexof);
                }
                afv.refreshData(indexofIndexs);
            }
        }
    }

    /**
     * 执行任务 isFinish: 0 :未完成  1:完成
     */
    private void performTask(final int isFinish){
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        // This local is read fresh here and used by getHeaders below. It shadows the field read in
        // fetchIntent.
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.put("app_const_task_id", appConstTaskId);
        // is_finish travels as text, so 1 becomes "1" and 0 becomes "0".
        params.put("is_finish", isFinish + "");
        if (edt_task_result.getText() != null){
            params.put("result", edt_task_result.getText().toString().trim());
        }
        // These are the server ids of removed remote files, as a JSON array, e.g. [101,102]. An
        // empty list is still sent, as [].
        params.put("delFiles", new Gson().toJson(delFiles));
        List<File> addImgAndVideos = new ArrayList<>();//照片和视频都放在一起
        List<File> addFiles = new ArrayList<>();//附件
        List<String> keyList = new ArrayList<>();
        fileInfos.clear();
        // Only local files are uploaded. Entries whose mime starts with "http" are already on the
        // server, so they are either kept as they are or removed through delFiles.
        for (int i = 0; i < afv_image.getFilesEntity().size(); i++) {
            ConstructionDetailInfo.TaskEntity.FilesEntity imgFile = afv_image.getFilesEntity().get(i);
            if (!imgFile.mime.startsWith("http")) {
                addImgAndVideos.add(new File(imgFile.mime));
                // fileInfos gets exactly one entry per uploaded file, in the order images, videos,
                // attachments. Its n-th item therefore describes the n-th local file collected by
                // these loops.
                fileInfos.add(imgFile.mFileInfos);
            }
        }
        for (int i = 0; i < afv_video.getFilesEntity().size(); i++) {
            ConstructionDetailInfo.TaskEntity.FilesEntity videoFile = afv_video.getFilesEntity().get(i);
            if (!videoFile.mime.startsWith("http")) {
                addImgAndVideos.add(new File(videoFile.mime));
                fileInfos.add(videoFile.mFileInfos);
            }
        }
        for (int i = 0; i < afv.getFilesEntity().size(); i++) {
            ConstructionDetailInfo.TaskEntity.FilesEntity file = afv.getFilesEntity().get(i);
            if (!file.mime.startsWith("http")) {
                addFiles.add(new File(file.mime));
                fileInfos.add(file.mFileInfos);
            }
        }
        // keyList and fileList are paired by position: "addFiles" goes with the attachment list
        // and "multiFiles" with images plus videos. Reordering one means reordering the other.
        keyList.add("addFiles");
        keyList.add("multiFiles");
        List<List<File>> fileList = new ArrayList<>();
        fileList.add(addFiles);//附件
        fileList.add(addImgAndVideos);//照片和视频
        //把归档信息返回给后台服务器
        params.put("fileInfos", fileInfos.toString());
        for (File file : addImgAndVideos) {
            UtilLog.e("tag", "上传文件图片和视频的路径" + file.getAbsolutePath());
        }
        for (File file : addFiles) {
            UtilLog.e("tag", "上传附件的路径" + file.getAbsolutePath());
        }
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.executeAppConstTask, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the popup closes but the page stays open with its files and
                // text intact.
                loadSuccess();
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                pw_submit.dismiss();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(response.toString());
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if ("200".equals(errcode)) {
                        dialog.dismiss();
                        // Completing (1) goes through the reward check. The success toast and
                        // finish for this path come only from OnRedPaperDataChange, not from here.
                        if (isFinish == 1) {
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            if (redPaperUtil == null) {
                                redPaperUtil = new RedPaperUtil(context);
                                redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
                                    @Override
                                    public void OnRedPaperDataChange(String result) {
                                        ToastUtils.shortgmsg(context, "上传成功");
                                        finish();
                                    }
                                });
                                redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                                    @Override
                                    public void onIsCreateRewordOrder(String isCreateRewordOrder, String nullPacketId) {
                                        UtilLog.e("tag", "创建，前期任务执行完成红包创建RED_AC2");

                                        if (1 == Integer.parseInt(isCreateRewordOrder)) {
                                            redPaperUtil.context = context;
                                            redPaperUtil.showRedPaperPW(context, ll_all_view);
                                        }
                                    }
                                });
                            }
                            // The result is reported asynchronously through the listeners
                            // registered above.
                            redPaperUtil.isCreateRewordOrder(context, project_group_id, "31", appConstTaskId);
                        } else {
                            //需要把本地的数据删除
                            List<UploadConstructionTaskData> uploadList = dbUtils.findAll(Selector.from(UploadConstructionTaskData.class).where("userTaskId", "=", appConstTaskId));
                            if (Util.isListNotNull(uploadList)) {
                                dbUtils.deleteAll(uploadList);
                            }
                            ToastUtils.shortgmsg(context, "保存到服务器成功");
                            finish();
                        }
                    } else {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, msg);
                    }
                    // This runs after either server answer, so the submit popup closes on success
                    // and on an error code alike.
                    pw_submit.dismiss();
                } catch (Exception e) {

                }
            }

        }, keyList, fileList, params) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        mQueue.add(multipartRequest);
    }

    /**
     * 获取详情
     */
    private void getData(final boolean isUpdate) {
        // Loads the task by id. onCreate passes false: the result becomes taskEntity, the views
        // are filled, and a local draft is laid over it. Passing true instead stores the result in
        // upTaskEntity and calls upData.
        String getAppConstTask = ConstantUtils.getAppConstTask + "/" + appConstTaskId;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getAppConstTask, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getAppConstTask", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Any errcode other than "200", or a response without a task, shows the
                    // no-data state.
                    if (errcode.equals("200")) {
                        ConstructionDetailInfo parseJsonData = JsonUtils.ToGson(msg, ConstructionDetailInfo.class);
                        if (parseJsonData.task != null) {
                            if (!TextUtils.isEmpty(parseJsonData.task.name)) {
                                setBaseTitle(parseJsonData.task.name);
                            }
                            loadSuccess();
                            if (isUpdate) {//修改
                                upTaskEntity = parseJsonData.task;
                                upData();
                            } else {//查询
                                taskEntity = parseJsonData.task;
                                parseData();
                                addsaveDB();//添加保存数据到数据库
                            }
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
     * 添加保存数据到数据库
     */
    protected void addsaveDB() {
        // This must run after parseData. Draft files are appended after the server files, and the
        // draft result replaces the server result.
        try {
            List<UploadConstructionTaskData> hisTaskList = dbUtils.findAll(Selector.from(UploadConstructionTaskData.class).where("userTaskId", "=", appConstTaskId));
            if (Util.isListNotNull(hisTaskList)) {
                // A draft is restored only for task types other than 21 to 25. For those types, or
                // a null type, the server result is shown even when a draft exists.
                if (taskType != null && !taskType.equals("21") && !taskType.equals("22") && !taskType.equals("23") && !taskType.equals("24") && !taskType.equals("25")) {
                    // Every row carries the same taskResult, so the first row stands for the whole
                    // draft.
                    edt_task_result.setText(hisTaskList.get(0).getTaskResult());
                    isDatabaseAllreadyExsit = true;
                    UtilLog.e("tag", "saveTask--" + JsonUtils.toJSonStr(hisTaskList));
                    if (Util.isListNotNull(hisTaskList)) {
                        for (UploadConstructionTaskData data : hisTaskList) {//保存到本地的图片路径
                            // Type 1 rows hold images and videos together. Util.getFileType of 1
                            // sends a path back to afv_image, and anything else goes to afv_video.
                            // Type 2 rows are attachments.
                            if (data.type == 1) {
                                DefineFile defineFile = new DefineFile(data.filePath);
                                defineFile.template_type_id = data.template_type_id;
                                if (!TextUtils.isEmpty(defineFile.template_type_id) && !defineFile.template_type_id.equals("0")) {//添加归档
                                    defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
                                }
                                defineFile.template_type_custom_id = data.template_type_custom_id;
                                defineFile.branch_subitem_id = data.branch_subitem_id;
                                if (Util.getFileType(data.filePath) == 1) {
                                    afv_image.addData(defineFile);
                                } else {
                                    afv_video.addData(defineFile);
                                }

                            } else if (data.type == 2) {
                                DefineFile defineFile = new DefineFile(data.filePath);
                                defineFile.template_type_id = data.template_type_id;
                                defineFile.template_type_custom_id = data.template_type_custom_id;
                                defineFile.branch_subitem_id = data.branch_subitem_id;
                                afv.addData(defineFile);
                            }
                        }
                    }
                } else {
                    edt_task_result.setText(taskEntity.result);
                    UtilLog.e("tag", taskEntity.result);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 作用：修改数据
     */
    private void upData() {

    }

    /**
     * This needs the views from bindView and taskType from fetchIntent. When present, taskType
     * must be numeric text, since Integer.parseInt throws otherwise.
     */
    private void initData() {
        setBaseTitle("工程报建任务详情");
        dbUtils = DbUtils.create(this);
        if (taskType != null) {
            int initIntTaskType = Integer.parseInt(taskType);
            switch (initIntTaskType) {
                // Only types 14 and 24 show the reject reason.
                case 14:
                case 24:
                    tv_reject_reason_desc.setVisibility(View.VISIBLE);
                    edt_reject_reason_main.setVisibility(View.VISIBLE);
                    break;
                default:
                    tv_reject_reason_desc.setVisibility(View.GONE);
                    edt_reject_reason_main.setVisibility(View.GONE);
                    break;


            }
            switch (initIntTaskType) {
                // Types 11, 12 and 14 can edit and submit. Type 23 shows reject/confirm instead of
                // submit. Every other type is read only.
                case 11:
                case 12:
                case 14://执行任务的信息
                    ll_reject.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.VISIBLE);
                    btn_submit.setClickable(true);
                    edt_task_result.setEnabled(true);
                    break;
                case 23://已提交的信息
                    ll_reject.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE, so the button keeps its place in the layout.
                    btn_submit.setVisibility(View.INVISIBLE);
                    edt_task_result.setEnabled(false);
                    afv_image.setAddVisible(View.GONE);
                    afv_video.setAddVisible(View.GONE);
                    bt_select_guidang.setVisibility(View.GONE);
                    afv.setAddVisible(View.GONE);

                    break;
                default:
                    edt_task_result.setEnabled(false);
                    afv_image.setAddVisible(View.GONE);
                    afv_video.setAddVisible(View.GONE);
                    afv.setAddVisible(View.GONE);
                    bt_select_guidang.setVisibility(View.GONE);
                    btn_submit.setBackgroundResource(R.color.bg_gray_not_clickable);
                    btn_submit.setClickable(false);
                    ll_reject.setVisibility(View.GONE);

                    break;
            }
        } else {
            // A missing taskType is treated as read only, the same as the default case.
            edt_task_result.setEnabled(false);
            afv_image.setAddVisible(View.GONE);
            afv_video.setAddVisible(View.GONE);
            bt_select_guidang.setVisibility(View.GONE);
            afv.setAddVisible(View.GONE);
            ll_reject.setVisibility(View.GONE);
            btn_submit.setBackgroundResource(R.color.bg_gray_not_clickable);
            btn_submit.setClickable(false);
        }
    }

    /**
     * This needs pw_reject and pw_submit, which bindView creates.
     */
    private void bindListener() {
        //绑定提交按钮
        btn_submit.setOnClickListener(this);
        //绑定驳回按钮
        btn_reject.setOnClickListener(this);
        btn_reject_agree.setOnClickListener(this);
        //驳回消失监听,设置背景透明
        pw_reject.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dim applied when the popup was shown.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        pw_submit.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        afv.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择文件
                Util.startPickFujianActivity(activity, TO_PICK_FUJIAN);
            }
        });
        afv_image.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
            }
        });

        afv_video.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.startPickVideoActivity(activity, new CallBackVideoList() {
                    @Override
                    public void success(List<LocalMedia> mselectList) {
                        // Each picked video becomes a DefineFile with type 1 and an icon chosen
                        // from its path.
                        selectMedia = mselectList;
                        for (int i = 0; i < selectMedia.size(); i++) {
                            if (selectMedia != null) {
                                String path = mselectList.get(i).getPath();
                                DefineFile defineFile = new DefineFile();
                                defineFile.mime = path;
                                defineFile.type = 1;
                                defineFile.iconResId = Util.getFileFujianType(path);
                                afv_video.addData(defineFile);
                            }
                        }
                    }
                });
            }
        });


        bt_select_guidang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TaskSelectGuidangFileListActivity2.class);
                // taskEntity.files and multiFiles are rebuilt from the three views just before the
                // archive picker opens. files mirrors afv, and multiFiles holds all images
                // followed by all videos. zhengliGuidangWenjian later uses positions in these
                // lists together with the view lists, so this rebuild has to stay ahead of
                // startActivityForResult. With no file in any view the picker is not opened at
                // all.
                if (afv_image.getFilesEntity().size() > 0 || afv_video.getFilesEntity().size() > 0 || afv.getFilesEntity().size() > 0) {
                    taskEntity.files.clear();
                    taskEntity.files = afv.getFilesEntity();
                    taskEntity.multiFiles.clear();
                    taskEntity.multiFiles.addAll(afv_image.getFilesEntity());
                    taskEntity.multiFiles.addAll(afv_video.getFilesEntity());

                    intent.putExtra("TaskEntity", taskEntity);
                    startActivityForResult(intent, TO_GUIDANG);
                } else {
                    ToastUtils.centermsg(context, "无文件可以进行归档");
                }
            }
        });
    }


    /**
     * 解析数据并绑定
     */
    protected void parseData() {
        tv_distribution_person.setText(taskEntity.assigner_name);//分配人
        tv_main_responsibility_person.setText(taskEntity.executor_name);//主要负责人

        String showTime = null;
        int task_status = taskEntity.task_status;
        // Statuses 0 to 2 show assign_time when the assigner also executes the task, and
        // expect_time otherwise. Statuses 3, 4 and 5 show finish, reject and confirm time. Any
        // other status leaves the time empty.
        switch (task_status) {
            case 0:
                if(taskEntity.assigner == taskEntity.executor){
                    showTime = taskEntity.assign_time;
                    tv_time_desc.setText("分配时间");
                }else {
                    showTime = taskEntity.expect_time;
                    tv_time_desc.setText("预计完成时间");
                }
                break;
            case 1:

                if(taskEntity.assigner == taskEntity.executor){
                    showTime = taskEntity.assign_time;
                    tv_time_desc.setText("分配时间");
                }else {
                    showTime = taskEntity.expect_time;
                    tv_time_desc.setText("预计完成时间");
                }
                break;
            case 2:
                if(taskEntity.assigner == taskEntity.executor){
                    showTime = taskEntity.assign_time;
                    tv_time_desc.setText("分配时间");
                }else {
                    showTime = taskEntity.expect_time;
                    tv_time_desc.setText("预计完成时间");
                }
                break;
            case 3:
                showTime = taskEntity.finish_time;
                tv_time_desc.setText("完成时间");
                break;
            case 4:
                showTime = taskEntity.reject_time;
                tv_time_desc.setText("驳回时间");
                break;
            case 5:
                showTime = taskEntity.confirm_time;
                tv_time_desc.setText("确认时间");
                break;
        }
        if (showTime != null) {
            tv_expand_time.setText(TimeTools.parseTime(showTime));//扩展时间
        }
        edt_task_result.setText(taskEntity.result);//任务结果
        // The note is hidden for self-executed tasks (iszizhixing 1) or when there is no assign
        // comment. Its text is still set below.
        if (1 == iszizhixing || TextUtils.isEmpty(taskEntity.assign_comment)) {
            tv_beizhu_desc.setVisibility(View.GONE);
            edt_note.setVisibility(View.GONE);
        }

        //备注内容
        edt_note.setText(taskEntity.assign_comment);
        //驳回原因
        if (taskEntity.reject_reason != null) {
            edt_reject_reason_main.setText(taskEntity.reject_reason);
        }
        //设置右上角暂存按钮,如果时执行人才有这个功能的话
        String user_id = (String) SpUtils.getInstance(context).get("user_id", null);
        // 暂存 appears only for the executor of a task of type 11, 12 or 14. user_id is compared
        // with executor as text.
        if (user_id.equals(taskEntity.executor + "")) {

            if (taskType != null && ("11".equals(taskType) || "12".equals(taskType) || "14".equals(taskType))) {
                setRight1Text("暂存");
            }
        }

        // Server multiFiles are split by Util.getFileType: 1 goes to images, and anything else
        // goes to videos.
        for (int i = 0; i < taskEntity.multiFiles.size(); i++) {
            DefineFile defineFile = new DefineFile(taskEntity.multiFiles.get(i).mime, taskEntity.multiFiles.get(i).app_const_task_id, taskEntity.multiFiles.get(i).app_const_mime_id + "");
            defineFile.template_type_name = taskEntity.multiFiles.get(i).template_type_name;
            defineFile.template_type_id = taskEntity.multiFiles.get(i).template_type_id;
            if (!TextUtils.isEmpty(defineFile.template_type_id) && !defineFile.template_type_id.equals("0")) {//添加归档
                defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
            }
            defineFile.template_type_name = taskEntity.multiFiles.get(i).template_type_name;
            defineFile.branch_subitem_id = taskEntity.multiFiles.get(i).branch_subitem_id;
            defineFile.branch_subitem_name = taskEntity.multiFiles.get(i).branch_subitem_name;
            defineFile.fileId = taskEntity.multiFiles.get(i).app_const_mime_id + "";
            defineFile.thumbnail = taskEntity.multiFiles.get(i).thumbnail;
            if (Util.getFileType(taskEntity.multiFiles.get(i).mime) == 1) {
                afv_image.addData(defineFile);
            } else {
                afv_video.addData(defineFile);
            }
        }


        for (int i = 0; i < taskEntity.files.size(); i++) {
            DefineFile defineFile = new DefineFile(taskEntity.files.get(i).mime, taskEntity.files.get(i).app_const_task_id, taskEntity.files.get(i).app_const_mime_id + "");//进行构造
            defineFile.template_type_id = taskEntity.files.get(i).template_type_id;
            if (!TextUtils.isEmpty(defineFile.template_type_id) && !defineFile.template_type_id.equals("0")) {//添加归档
                defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
            }
            defineFile.template_type_name = taskEntity.files.get(i).template_type_name;
            defineFile.branch_subitem_id = taskEntity.files.get(i).branch_subitem_id;
            defineFile.branch_subitem_name = taskEntity.files.get(i).branch_subitem_name;
            defineFile.fileId = taskEntity.files.get(i).app_const_mime_id + "";
            defineFile.thumbnail = taskEntity.files.get(i).thumbnail;
            afv.addData(defineFile);
        }
        // The handlers read taskEntity.executor, so they are installed only once the task has
        // loaded.
        setLongClick();
    }

    private void setLongClick() {
        afv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConstructionDetailInfo.TaskEntity.FilesEntity file = afv.getFilesEntity().get(position);
                // Type 5 files open in QQGZPDFActivity with module_type "5". Signing is offered
                // only to the executor on types 11, 12 and 14. Every other type opens through
                // Util.openFile.
                if (Util.getFileType(file.mime) == 5) {
                    Intent intent = new Intent(context, QQGZPDFActivity.class);
                    intent.putExtra("url_path", file.mime);
                    intent.putExtra("pdf_name", file.name);// 文件名字
                    intent.putExtra("module_id", file.app_const_task_id + "");
                    intent.putExtra("task_mime_id", file.app_const_mime_id + "");// 文件的id
                    intent.putExtra("module_type", "5");// 关联模块
                    intent.putExtra("type", 1);// 附件点击跳转标志位
                    String user_id = (String) SpUtils.getInstance(context).get("user_id", null);
                    if (user_id.equals(taskEntity.executor + "") && taskType != null && ("11".equals(taskType) || "12".equals(taskType) || "14".equals(taskType))) {//执行人和驳回时才会显示签名的功能
                        intent.putExtra("toSign", true);
                    } else {
                        intent.putExtra("toSign", false);
                    }
                    startActivity(intent);
                } else {
                    Util.openFile(activity, file.type, file.mime);
                }
            }
        });

        //照片的长摁事件
        afv_image.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final ConstructionDetailInfo.TaskEntity.FilesEntity file = afv_image.getFilesEntity().get(position);//拿到了对应的文件实体类
                List<String> values = new ArrayList<>();
                // A file whose template_type_id is empty or "0" is unarchived and can be deleted
                // directly. An archived file gets a menu instead.
                if (StringUtil.isNullOrEmpty(file.template_type_id) || file.template_type_id.equals("0")) {//进行删除
                    Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The entity is read again by position when the user confirms.
                            ConstructionDetailInfo.TaskEntity.FilesEntity entity = afv_image.getFilesEntity().get(position);
                            if (entity.mime.startsWith("http")) {
                                // Only files already on the server need their id in delFiles.
                                // Local files are simply dropped from the view.
                                delFiles.add(entity.app_const_mime_id);
                            }
                            afv_image.removeIndextof(position);
                        }
                    });
                } else {
                    values.add("归档信息");
                    //设置归档的
                    String user_id = (String) SpUtils.getInstance(context).get("user_id", null);
                    if (user_id.equals(taskEntity.executor + "") && taskType != null && ("11".equals(taskType) || "12".equals(taskType) || "14".equals(taskType))) {//执行人和驳回时才会显示修改归档的信息
                        values.add("修改归档信息");
                        values.add("删除文件");
                    }
                    afvSelectDialog = Util.createSelectDialog(context, "请选择", values, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            afvSelectDialog.dismiss();
                            // Choice 0 shows the archive info. Choices 1 and 2 exist only when the
                            // executor check above added them.
                            if (position1 == 0) {
                                if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
                                    Util.showTextDialog(context, "归档信息", file.template_type_name + "/" + file.branch_subitem_name);
                                } else {
                                    Util.showTextDialog(context, "归档信息", file.template_type_name);
                                }
                            } else if (position1 == 1) {
                                Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                intent.putExtra("project_task_id", file.app_const_task_id);
                                intent.putExtra("file_id", file.app_const_mime_id + "");
                                DefineFile defineFile = new DefineFile(file.mime);
                                defineFile.project_task_id = file.app_const_task_id;
                                defineFile.name = file.name;
                                intent.putExtra("defineFile", defineFile);
                                // Records which image was picked, so the TO_GUIDANG result updates
                                // only that position.
                                mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.QQGZ_IMGAND);
                                intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                activity.startActivityForResult(intent, TO_GUIDANG);

                            } else if (position1 == 2) {
                                if (file.mime.startsWith("http")) {
                                    delFiles.add(file.app_const_mime_id);
                                }
                                afv_image.removeIndextof(position);
                            }
                        }
                    });
                    Util.showDialog(afvSelectDialog, context);
                }
                return true;
            }
        });


        //视频长摁事件
        afv_video.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final ConstructionDetailInfo.TaskEntity.FilesEntity file = afv_video.getFilesEntity().get(position);//拿到了对应的文件实体类
                List<String> values = new ArrayList<>();
                if (StringUtil.isNullOrEmpty(file.template_type_id) || file.template_type_id.equals("0")) {//进行删除
                    Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConstructionDetailInfo.TaskEntity.FilesEntity entity = afv_video.getFilesEntity().get(position);
                            if (entity.mime.startsWith("http")) {
                                delFiles.add(entity.app_const_mime_id);
                            }
                            afv_video.removeIndextof(position);
                        }
                    });
                } else {
                    values.add("归档信息");
                    //设置归档的
                    String user_id = (String) SpUtils.getInstance(context).get("user_id", null);
                    if (user_id.equals(taskEntity.executor + "") && taskType != null && ("11".equals(taskType) || "12".equals(taskType) || "14".equals(taskType))) {//执行人和驳回时才会显示修改归档的信息
                        values.add("修改归档信息");
                        values.add("删除文件");
                    }
                    afvSelectDialog = Util.createSelectDialog(context, "请选择", values, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            afvSelectDialog.dismiss();
                            if (position1 == 0) {
                                if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
                                    Util.showTextDialog(context, "归档信息", file.template_type_name + "/" + file.branch_subitem_name);
                                } else {
                                    Util.showTextDialog(context, "归档信息", file.template_type_name);
                                }
                            } else if (position1 == 1) {
                                Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                intent.putExtra("project_task_id", file.app_const_task_id);
                                intent.putExtra("file_id", file.app_const_mime_id + "");
                                DefineFile defineFile = new DefineFile(file.mime);
                                defineFile.project_task_id = file.app_const_task_id;
                                defineFile.name = file.name;
                                intent.putExtra("defineFile", defineFile);
                                // Same as for images, but the result is routed to afv_video.
                                mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.QQGZ_VIDEO);
                                intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                activity.startActivityForResult(intent, TO_GUIDANG);

                            } else if (position1 == 2) {
                                if (file.mime.startsWith("http")) {
                                    delFiles.add(file.app_const_mime_id);
                                }
                                afv_video.removeIndextof(position);
                            }
                        }
                    });
                    Util.showDialog(afvSelectDialog, context);
                }
                return true;
            }
        });

        //附件的长摁事件
        afv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final ConstructionDetailInfo.TaskEntity.FilesEntity file = afv.getFilesEntity().get(position);//拿到了对应的文件实体类
                List<String> values = new ArrayList<>();
                if (StringUtil.isNullOrEmpty(file.template_type_id) || file.template_type_id.equals("0")) {//进行删除
                    Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConstructionDetailInfo.TaskEntity.FilesEntity entity = afv.getFilesEntity().get(position);
                            if (entity.mime.startsWith("http")) {
                                delFiles.add(entity.app_const_mime_id);
                            }
                            afv.removeIndextof(position);
                        }
                    });
                } else {
                    values.add("归档信息");
                    //设置归档的
                    String user_id = (String) SpUtils.getInstance(context).get("user_id", null);
                    if (user_id.equals(taskEntity.executor + "") && taskType != null && ("11".equals(taskType) || "12".equals(taskType) || "14".equals(taskType))) {//执行人和驳回时才会显示修改归档的信息
                        values.add("修改归档信息");
                        values.add("删除文件");
                    }
                    afvSelectDialog = Util.createSelectDialog(context, "请选择", values, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            afvSelectDialog.dismiss();
                            if (position1 == 0) {
                                if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
                                    Util.showTextDialog(context, "归档信息", file.template_type_name + "/" + file.branch_subitem_name);
                                } else {
                                    Util.showTextDialog(context, "归档信息", file.template_type_name);
                                }
                            } else if (position1 == 1) {
                                Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                intent.putExtra("project_task_id", file.app_const_task_id);
                                intent.putExtra("file_id", file.app_const_mime_id + "");
                                DefineFile defineFile = new DefineFile(file.mime);
                                defineFile.project_task_id = file.app_const_task_id;
                                defineFile.name = file.name;
                                intent.putExtra("defineFile", defineFile);
                                // Same as for images, but the result is routed to afv and
                                // taskEntity.files.
                                mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.QQGZ_FUJIAN);
                                intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                activity.startActivityForResult(intent, TO_GUIDANG);

                            } else if (position1 == 2) {
                                if (file.mime.startsWith("http")) {
                                    delFiles.add(file.app_const_mime_id);
                                }
                                afv.removeIndextof(position);
                            }
                        }
                    });
                    Util.showDialog(afvSelectDialog, context);
                }
                return true;
            }
        });
    }

    /**
     * This must run first, because getData and initData depend on the id, type and token read
     * here. iszizhixing defaults to 0 when the extra is absent.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        appConstTaskId = intent.getStringExtra("app_const_task_id");
        taskType = intent.getStringExtra("taskType");//接受任务类型
        iszizhixing = intent.getIntExtra("iszizhixing", 0);//是不是自执行
        token = (String) SpUtils.getInstance(context).get("token", null);
    }

    private void bindView() {
        tv_distribution_person = (TextView) findViewById(R.id.tv_distribution_person);//分配人
        tv_main_responsibility_person = (TextView) findViewById(R.id.tv_main_responsibility_person);//主要负责人
        tv_expand_time = (TextView) findViewById(R.id.tv_expand_time);//扩展时间
        edt_task_result = (EditText) findViewById(R.id.edt_task_result);//任务结果
        edt_note = (EditText) findViewById(R.id.edt_note);//备注
        btn_submit = (Button) findViewById(R.id.btn_submit);//提交按钮
        tv_time_desc = (TextView) findViewById(R.id.tv_time_desc);//时间描述
        rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);//提交按钮所在的布局
        ll_reject = (LinearLayout) findViewById(R.id.ll_reject);//已提交时这个添加
        btn_reject = (Button) findViewById(R.id.btn_reject);//驳回按钮
        btn_reject_agree = (Button) findViewById(R.id.btn_reject_agree);//确认按钮
        ll_all_view = (LinearLayout) findViewById(R.id.ll_all_view);//用于生成弹窗
        // The popups are created empty here, and their content views are inflated each time they
        // are shown.
        pw_reject = new PopupWindow(context);
        pw_submit = new PopupWindow(context);
        tv_reject_reason_desc = (TextView) findViewById(R.id.tv_reject_reason_desc);//驳回原因
        edt_reject_reason_main = (EditText) findViewById(R.id.edt_reject_reason_main);//驳回原因内容
        tv_beizhu_desc = (TextView) findViewById(R.id.tv_beizhu_desc);//备注描述


        afv_image = (AddFujianHorizontalView) findViewById(R.id.afv_image);
        afv_video = (AddFujianHorizontalView) findViewById(R.id.afv_video);
        afv_image.setText("照片");
        afv_video.setText("视频");

        afv = (AddFujianView) findViewById(R.id.afv);
        afv.setText("附件资料");


        bt_select_guidang = (Button) findViewById(R.id.bt_select_guidang);
        afv.setActivity(activity);
    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        //做点击操作,这里点击了暂存
        if (edt_task_result.getText().toString() == taskEntity.result) {
            ToastUtils.shortgmsg(context, "当前没有暂存的内容");
        } else {
            //把数据添加到数据库中
            saveDataToDatabase();
            ToastUtils.shortgmsg(context, "暂存成功");
            isZancun = true;
        }
    }

    /**
     * Builds one row per local file. Files whose mime starts with "http" are on the server and are
     * not stored. Type 2 marks attachments, and type 1 marks images and videos.
     */
    private void saveDataToDatabase() {
        List<UploadConstructionTaskData> uploadPlanListDataList = new ArrayList<UploadConstructionTaskData>();//总共的数据
        for (DefineFile file2 : afv.getFileList()) {
            final UploadConstructionTaskData toAddData = new UploadConstructionTaskData();
            String mime = file2.mime;
            if (!mime.startsWith("http")) {
                toAddData.userTaskId = appConstTaskId;//文件本身
                toAddData.filePath = mime;
                toAddData.branch_subitem_id = file2.branch_subitem_id;
                toAddData.template_type_custom_id = file2.template_type_custom_id;
                toAddData.template_type_id = file2.template_type_id;
                toAddData.fileName = file2.name;
                toAddData.type = 2;//附件资料
                // An empty result leaves taskResult unset on the row.
                if (!edt_task_result.getText().toString().isEmpty()) {
                    toAddData.taskResult = edt_task_result.getText().toString();
                }
                uploadPlanListDataList.add(toAddData);
            }
        }
        //图片列表
        for (DefineFile file : afv_image.getFileList()) {
            final UploadConstructionTaskData toAddData = new UploadConstructionTaskData();
            String mime = file.mime;
            if (!mime.startsWith("http")) {
                toAddData.userTaskId = appConstTaskId;//文件本身
                toAddData.filePath = mime;
                toAddData.branch_subitem_id = file.branch_subitem_id;
                toAddData.template_type_custom_id = file.template_type_custom_id;
                toAddData.template_type_id = file.template_type_id;
                toAddData.fileName = file.name;
                toAddData.type = 1;//图片资料
                if (!edt_task_result.getText().toString().isEmpty()) {
                    toAddData.taskResult = edt_task_result.getText().toString();
                }
                uploadPlanListDataList.add(toAddData);
            }
        }
        //视频列表
        for (DefineFile file : afv_video.getFileList()) {
            final UploadConstructionTaskData toAddData = new UploadConstructionTaskData();
            String mime = file.mime;
            if (!mime.startsWith("http")) {
                toAddData.userTaskId = appConstTaskId;//文件本身
                toAddData.filePath = mime;
                toAddData.branch_subitem_id = file.branch_subitem_id;
                toAddData.template_type_custom_id = file.template_type_custom_id;
                toAddData.template_type_id = file.template_type_id;
                toAddData.fileName = file.name;
                toAddData.type = 1;//与图片同为照片视频资料
                if (!edt_task_result.getText().toString().isEmpty()) {
                    toAddData.taskResult = edt_task_result.getText().toString();
                }
                uploadPlanListDataList.add(toAddData);
            }
        }
        try {
            // This replaces the task's rows instead of adding to them, so the draft always matches
            // the screen at the last save. With no local files, nothing is saved after the delete.
            List<UploadConstructionTaskData> hisTaskList = dbUtils.findAll(Selector.from(UploadConstructionTaskData.class).where("userTaskId", "=", appConstTaskId));
            if (Util.isListNotNull(hisTaskList)) {
                dbUtils.deleteAll(hisTaskList);
            }
            dbUtils.saveAll(uploadPlanListDataList);
        } catch (DbException e) {
            e.printStackTrace();
            UtilLog.e("tag", "---数据库操作失败" + e.toString());
        }
    }
}
