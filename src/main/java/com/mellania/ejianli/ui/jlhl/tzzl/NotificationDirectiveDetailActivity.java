package com.mellania.ejianli.ui.jlhl.tzzl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.DirectiveDetailBean;
import com.mellania.ejianli.bean.DirectiveRecordListBean;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.ui.jlhl.task.MobanDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.WDMobanDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.VoiceRecordUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.PhotoPickerActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one notice directive. It shows the initiator's template and attachments, lets
 * the first receiver reply with text, photos, voice and video and then transfer or close the item,
 * and lets the initiator open situation records and clear signatures.
 */
public class NotificationDirectiveDetailActivity extends BaseActivity {

    private String notice_directive_id;
    private String send_user_id;
    private String template_name;
    /**
     * photoPaths, voicePaths and videoPaths hold both server URLs and local paths of reply
     * attachments. A path containing "http" counts as already uploaded.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * The initiator's image URLs, used as the list for the viewer opened from ll_photo_list.
     */
    private List<String> photoPathsSend = new ArrayList<>();
    private List<String> voicePaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();
    /**
     * Mime ids of removed server attachments, sent as delMimeIds with the next submit.
     */
    private List<String> deleteIdList = new ArrayList<>();
    private EditText edit_receive_content;
    private DirectiveDetailBean directiveDetailBean;
    private DirectiveDetailBean.DirectiveBean directiveBean;
    /**
     * is_receive is set when the user appears in receiveUsers. canDo is set only for the receiver
     * at index 0.
     */
    private boolean is_receive = false;
    private boolean canDo = false;
    private String luyinFileName;
    private VoiceRecordUtils voiceRecordUtils;
    private DirectiveRecordListBean directiveRecordListBean;

    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_content;
    private TextView tv_photo;
    private TextView tv_voice;
    private TextView tv_video;
    private TextView tv_file;
    private TextView tv_receive_voice;
    private TextView tv_receive_video;
    private TextView tv_receive_hint;
    private TextView tv_receive_file;
    private TextView tv_transfer;
    private TextView tv_finish;
    private TextView tv_receive_photo;
    private TextView tv_yuyin_time;
    private TextView tv_moban_name;


    private RelativeLayout rl_situation_record;
    private RelativeLayout rl_top;

    private LinearLayout ll_photo_list;
    private LinearLayout ll_voice_list;
    private LinearLayout ll_video_list;
    private LinearLayout ll_file_list;
    private LinearLayout ll_receive_title;
    private LinearLayout ll_receive_photo;
    private LinearLayout ll_receive_photo_list;
    private LinearLayout ll_receive_voice;
    private LinearLayout ll_receive_voice_list;
    private LinearLayout ll_receive_video;
    private LinearLayout ll_receive_video_list;
    private LinearLayout ll_receive_file;
    private LinearLayout ll_receive_file_list;
    private LinearLayout ll_bottom;
    private LinearLayout ll_photo;
    private LinearLayout ll_voice;
    private LinearLayout ll_video;
    private LinearLayout ll_name;
    private LinearLayout ll_all;
    private ImageView mIngRecord;
    private ScrollView scroll_view;
    private ImageView iv_receive_take_photo;
    private ImageView iv_receive_take_voice;
    private ImageView iv_receive_take_video;
    private ImageView iv_back;
    private ImageView iv_moban;

    private LinearLayout ll_item;

    private Dialog luyinDialog;
    private Dialog gzydSelectDialog;
    private List<LocalMedia> selectMedia = new ArrayList<>();
    /**
     * mLocx is the longitude and mLocy the latitude, both 0.0 until located.
     */
    private double mLocx;
    private double mLocy;

    /**
     * Request codes for startActivityForResult. They must stay distinct, since onActivityResult
     * dispatches on them.
     */
    private static final int PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;
    private static final int TO_RECORD = 3;
    private static final int TO_SUSPEND = 4;
    private static final int NEW_TRANSFER = 5;
    private static final int HTML = 6;
    private String token;
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_notification_directive_detail, R.id.rl_top, R.id.scroll_view);
        // fetchIntent must run before getData, which sends notice_directive_id as its query value.
        // bindViews must run before setListener, which attaches listeners to the bound views.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        // initData has already called initLuyinDialog. This call builds a second dialog and
        // rebinds tv_yuyin_time, so luyinDialog and the timer label refer to this latest one.
        initLuyinDialog();
        getData();
    }

    private void fetchIntent() {
        notice_directive_id = getIntent().getStringExtra("notice_directive_id");
        template_name = getIntent().getStringExtra("template_name");
        token = SpUtils.getInstance(this).get("token", "");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
    }

    private void bindViews() {
        iv_moban = (ImageView) findViewById(R.id.iv_moban);
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        tv_moban_name = (TextView) findViewById(R.id.tv_moban_name);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        ll_voice_list = (LinearLayout) findViewById(R.id.ll_voice_list);
        tv_video = (TextView) findViewById(R.id.tv_video);
        ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);
        rl_situation_record = (RelativeLayout) findViewById(R.id.rl_situation_record);
        ll_receive_title = (LinearLayout) findViewById(R.id.ll_receive_title);
        tv_receive_hint = (TextView) findViewById(R.id.tv_receive_hint);
        edit_receive_content = (EditText) findViewById(R.id.edit_receive_content);
        tv_receive_photo = (TextView) findViewById(R.id.tv_receive_photo);
        ll_receive_photo = (LinearLayout) findViewById(R.id.ll_receive_photo);
        ll_receive_photo_list = (LinearLayout) findViewById(R.id.ll_receive_photo_list);
        iv_receive_take_photo = (ImageView) findViewById(R.id.iv_receive_take_photo);
        tv_receive_voice = (TextView) findViewById(R.id.tv_receive_voice);
        ll_receive_voice = (LinearLayout) findViewById(R.id.ll_receive_voice);
        ll_receive_voice_list = (LinearLayout) findViewById(R.id.ll_receive_voice_list);
        iv_receive_take_voice = (ImageView) findViewById(R.id.iv_receive_take_voice);
        tv_receive_video = (TextView) findViewById(R.id.tv_receive_video);
        ll_receive_video = (LinearLayout) findViewById(R.id.ll_receive_video);
        ll_receive_video_list = (LinearLayout) findViewById(R.id.ll_receive_video_list);
        tv_file = (TextView) findViewById(R.id.tv_file);
        ll_file_list = (LinearLayout) findViewById(R.id.ll_file_list);
        tv_receive_file = (TextView) findViewById(R.id.tv_receive_file);
        ll_receive_file = (LinearLayout) findViewById(R.id.ll_receive_file);
        ll_receive_file_list = (LinearLayout) findViewById(R.id.ll_receive_file_list);
        iv_receive_take_video = (ImageView) findViewById(R.id.iv_receive_take_video);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        tv_transfer = (TextView) findViewById(R.id.tv_transfer);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        mIngRecord = findViewById(R.id.img_operation_log);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        ll_name.setOnClickListener(this);
        rl_situation_record.setOnClickListener(this);
        iv_receive_take_photo.setOnClickListener(this);
        iv_receive_take_voice.setOnClickListener(this);
        iv_receive_take_video.setOnClickListener(this);
        tv_transfer.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        mIngRecord.setOnClickListener(this);
        ll_item.setOnClickListener(this);
    }


    /**
     * 清除签名
     */
    private void requstClearSign(String taskMimeId) {
        // Sends a PUT with a JSON body of projectGroupId, taskMimeId and location to clear the
        // signature on one template file. On errcode 200 the detail is reloaded so the sign state
        // and the long-press menu reflect the change.
        String tokenStr = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        // The timeout is 100 * 1000 = 100000 ms, that is 100 seconds.
        HttpUtils http = new HttpUtils(100 * 1000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", tokenStr);
        String mProject_group_id = SpUtils.getInstance(this).get("project_group_id", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("projectGroupId", mProject_group_id);
        map.put("taskMimeId", taskMimeId);
        map.put("location", getLocLat() + "," + getLocLon());
        // Gson writes the map as a JSON object. Key order follows HashMap iteration and is not
        // fixed.
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        http.send(HttpRequest.HttpMethod.PUT, ConstantUtils.clearSign, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context,
                                context.getResources().getString(
                                        R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg_return = jsonObject.getString("msg");
                            UtilLog.e("tag", msg_return);
                            // errcode arrives as text and is compared as a number here. The other
                            // requests compare it as the string "200".
                            if (Integer.parseInt(errcode) == 200) {
                                ToastUtils.shortgmsg(context, "清除签字成功");
                                getData();
                            } else {
                                ToastUtils.shortgmsg(context, msg_return);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 点击响应事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_operation_log:
                // The log opens only when a directive id exists.
                if (!TextUtils.isEmpty(notice_directive_id)) {
                    Intent intent = new Intent(this, BaoYanOperationHistoryActivity.class);
                    // The module goes as an Integer here but as the String "32" in the template
                    // intents. Intent's typed getters do not convert between the two.
                    intent.putExtra("module", Integer.valueOf("32"));
                    intent.putExtra("module_id", notice_directive_id);
                    intent.putExtra("showall", false);
                    startActivity(intent);
                }
                break;
            case R.id.iv_receive_take_photo:
                Intent photoPickerIntent = new Intent(NotificationDirectiveDetailActivity.this, PhotoPickerActivity.class);
                photoPickerIntent.putExtra("is_show_camera", true);
                photoPickerIntent.putExtra("select_mode", 1);
                photoPickerIntent.putExtra("max_num", 9);
                startActivityForResult(photoPickerIntent, PICK_PHOTO);
                break;
            case R.id.iv_receive_take_video:
                Util.showDialog(context, "选择视频方式", "视频", "拍摄",
                        new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowVideoPicker();
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, BaseVideoRecordActivity.class);
                                startActivityForResult(intent, TO_SHIPIN);
                            }
                        });
                break;
            case R.id.iv_receive_take_voice:
                // Both the recording and the storage permission must already be granted. If either
                // is missing, the dialog stays closed on this tap.
                if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO) && PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    luyinDialog.show();
                }
                break;
            case R.id.ll_item:
                // A first template with a mime URL opens that template. Otherwise the directive's
                // own template_mime is used.
                if (Util.isListNotNull(directiveBean.templates) && !TextUtils.isEmpty(directiveBean.templates.get(0).mime)) {
                    DirectiveDetailBean.DirectiveBean.TemplatesBean templatesBean = directiveBean.templates.get(0);
                    Intent MobanDetailIntent = new Intent(context, MobanDetailActivity.class);
                    if (StringUtil.isNullOrEmpty(templatesBean.name)) {
                        MobanDetailIntent.putExtra("title", "模板");
                    } else {
                        MobanDetailIntent.putExtra("title", templatesBean.name);
                    }
                    // A non-empty ytdocsTableFileId switches to WDMobanDetailActivity, with an
                    // InspectFile carrying the editor URL and CA status.
                    if (!TextUtils.isEmpty(directiveBean.ytdocsTableFileId)) {
                        MobanDetailIntent = new Intent(context, WDMobanDetailActivity.class);
                        MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
                        inspectFile.tableEditorUrl = directiveBean.tableEditorUrl;
                        inspectFile.ca_status = directiveBean.caStatus;
                        // For the initiator at status "2", the InspectFile sign fields are left as
                        // constructed. A receiver may sign but not clear. Everyone else may do
                        // neither.
                        if ("2".equals(directiveBean.status) && user_id.equals(directiveBean.user_id)) {
                        } else if ("2".equals(directiveBean.status) && is_receive) {
                            inspectFile.canSign = 1;
                            inspectFile.canClearSign = 0;
                        } else {
                            inspectFile.canSign = 0;
                            inspectFile.canClearSign = 0;
                        }
                        MobanDetailIntent.putExtra("InspectFile", inspectFile);
                    }
                    MobanDetailIntent.putExtra("project_group_id", directiveBean.project_group_id);
                    MobanDetailIntent.putExtra("module_id", "32");
                    MobanDetailIntent.putExtra("module_foreign_id", directiveBean.notice_directive_id);
                    // 获取要显示的模板Url地址
                    MobanDetailIntent.putExtra("url", templatesBean.mime);
                    MobanDetailIntent.putExtra("template_id", templatesBean.templateId);
                    MobanDetailIntent.putExtra("task_mime_id", templatesBean.taskMimeId);
                    // 接收者可以签字
                    if ("2".equals(directiveBean.status) && (is_receive || user_id.equals(directiveBean.user_id))) {
                        MobanDetailIntent.putExtra("toSign", true);
                    } else {
                        MobanDetailIntent.putExtra("toSign", false);
                    }
                    MobanDetailIntent.putExtra("type", 1);
                    MobanDetailIntent.putExtra("inspection_status", templatesBean.inspetSignStatus);
                    // 打开模板
                    startActivityForResult(MobanDetailIntent, HTML);
                } else {
                    // With no usable template, status "0" opens the template screen with signing
                    // on. Other statuses use DirectiveMobanActivity with the same sign rule as
                    // above.
                    if (directiveBean.status.equals("0")) {
                        Intent intent = new Intent(context, MobanDetailActivity.class);
                        if (!TextUtils.isEmpty(directiveBean.ytdocsTableFileId)) {
                            intent = new Intent(context, WDMobanDetailActivity.class);
                            MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
                            inspectFile.tableEditorUrl = directiveBean.tableEditorUrl;
                            inspectFile.ca_status = directiveBean.caStatus;

                            intent.putExtra("InspectFile", inspectFile);
                        }
                        // 获取要显示的模板Url地址
                        intent.putExtra("url", directiveBean.template_mime);
                        intent.putExtra("project_group_id", directiveBean.project_group_id);
                        intent.putExtra("module_id", "32");
                        intent.putExtra("module_foreign_id", directiveBean.notice_directive_id);
                        intent.putExtra("template_id", directiveBean.template_id);
                        intent.putExtra("title", directiveBean.template_name);
                        if (!TextUtils.isEmpty(directiveBean.taskMimeId)) {
                            intent.putExtra("task_mime_id", directiveBean.taskMimeId);
                        }
                        intent.putExtra("toSign", true);
                        startActivityForResult(intent, HTML);
                    } else {
                        Intent intent = new Intent(this, DirectiveMobanActivity.class);
                        intent.putExtra("url", directiveBean.template_mime);
                        intent.putExtra("template_id", directiveBean.template_id);
                        intent.putExtra("notice_directive_id", directiveBean.notice_directive_id);
                        intent.putExtra("title", directiveBean.template_name);
                        if ("2".equals(directiveBean.status) && (is_receive || user_id.equals(directiveBean.user_id))) {
                            intent.putExtra("toSign", true);
                        } else {
                            intent.putExtra("toSign", false);
                        }
                        startActivityForResult(intent, HTML);
                    }
                }
                break;
            case R.id.rl_situation_record:
                // At status "2" the records are fetched first, to choose between the list and a
                // new record. Other statuses open the list directly.
                if ("2".equals(directiveBean.status)) {
                    getSituationRecord();
                } else {
                    Intent situationRecordIntent = new Intent(context, DirectiveRecordActivity.class);
                    situationRecordIntent.putExtra("notice_directive_id", notice_directive_id);
                    situationRecordIntent.putExtra("status", directiveBean.status);
                    startActivityForResult(situationRecordIntent, TO_SUSPEND);
                }
                break;
            case R.id.tv_finish:
                // inspet_sign_status "2" skips the unsigned-table warning. Otherwise the user
                // confirms twice, once here and once in outPut.
                if ("2".equals(directiveBean.inspet_sign_status)) {
                    outPut();
                } else {
                    Util.showDialog(context, "表格未全部签字，是否确认销项？", "取消", "确认", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            outPut();
                        }
                    });
                }
                break;
            case R.id.tv_transfer:
                // The initiator and every current receiver are passed as userList to the people
                // picker. The chosen user_id comes back through NEW_TRANSFER.
                Intent intent = new Intent(this, DirectivePeopleActivity.class);
                List<String> user_ids = new ArrayList<>();
                user_ids.add(directiveBean.user_id);
                if (directiveBean != null && directiveBean.receiveUsers != null && directiveBean.receiveUsers.size() > 0) {
                    for (int i = 0; i < directiveBean.receiveUsers.size(); i++) {
                        user_ids.add(directiveBean.receiveUsers.get(i).receive_user);
                    }
                }
                intent.putExtra("userList", (Serializable) user_ids);
                startActivityForResult(intent, NEW_TRANSFER);
                break;
            default:
        }
    }

    private void outPut() {
        // This is the final confirmation. Only the second button, "归档", goes on to finishTask.
        Util.showDialog(context, "销项后会归档到重庆建委，是否确认？", "取消", "归档", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                finishTask();
            }
        });
    }

    /**
     * 销项
     */

    private void finishTask() {
        // A remark is required to close the item. Text of only whitespace counts as empty.
        if (StringUtil.isNullOrEmpty(edit_receive_content.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "请输入备注！");
        } else {
            submit("1");
        }
    }

    /**
     * 提交
     *
     * @param is_output 0转签 1销项
     */

    private void submit(final String is_output) {
        // Sends the receiver's reply as one multipart request: text fields in params and every
        // local attachment under "files". is_output "0" hands the directive to send_user_id, and
        // "1" closes it.
        Map<String, String> params = new HashMap();
        params.put("notice_directive_id", notice_directive_id);
        params.put("is_output", is_output);
        // mLocx holds the longitude and mLocy the latitude from returnLocation, so this reads
        // "longitude,latitude". Until the first location callback arrives, both are 0.0 and the
        // value is "0.0,0.0".
        params.put("location", mLocx + "," + mLocy);
        // receive_user goes only with a transfer. send_user_id has to be set from the NEW_TRANSFER
        // result before this call.
        if ("0".equals(is_output)) {
            params.put("receive_user", send_user_id);
        }
        params.put("receive_comment", edit_receive_content.getText().toString().trim());
        List<File> listFile = new ArrayList();
        // A path containing "http" is a file already on the server and is not uploaded again. Only
        // local paths become files in the "files" part.
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                if (!photoPaths.get(i).contains("http")) {
                    listFile.add(new File(photoPaths.get(i)));
                }
            }
        }
        if (voicePaths != null && voicePaths.size() > 0) {
            for (int i = 0; i < voicePaths.size(); i++) {
                if (!voicePaths.get(i).contains("http")) {
                    listFile.add(new File(voicePaths.get(i)));
                }
            }
        }
        if (videoPaths != null && videoPaths.size() > 0) {
            for (int i = 0; i < videoPaths.size(); i++) {
                if (!videoPaths.get(i).contains("http")) {
                    listFile.add(new File(videoPaths.get(i)));
                }
            }
        }

        if (deleteIdList != null && deleteIdList.size() > 0) {
            // List.toString gives a bracketed list separated by a comma and a space. For example,
            // ids 12 and 15 become "[12, 15]". The key is left out when nothing was deleted.
            params.put("delMimeIds", deleteIdList.toString());
        }
        UtilLog.e("tag", listFile.size() + "");
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        // A new Volley queue is created for each submit.
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.receiveHandel, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", error + "");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object obj) {
                Log.e("tag", "返回的结果" + obj);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg_return = jsonObject.getString("msg");
                    // errcode is compared as the text "200". Any other value shows the server's
                    // msg and leaves the screen unchanged.
                    if ("200".equals(errcode)) {
                        // After a transfer the detail is reloaded to show the new state. After
                        // closing the item the activity finishes.
                        if (is_output.equals("0")) {
                            ToastUtils.imgmsg(context, "转签成功", true);
                            getData();
                        } else {
                            ToastUtils.imgmsg(context, "销项成功", true);
                            finish();
                        }

                    } else {
                        ToastUtils.imgmsg(context, "" + msg_return, false);
                    }
                } catch (Exception e) {

                }
            }

        }, "files", listFile, params) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // token was read from SpUtils once in fetchIntent. A token stored later while this
                // screen is open is not used here.
                headers.put("Authorization", token);
                return headers;
            }
        };

        mQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }


    /**
     * 获取回调结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled picker, recorder or template screen changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    List<String> mSelectPath = data.getStringArrayListExtra("picker_result");
                    // Picked paths are appended to the existing ones. max_num 9 limits a single
                    // pick, so repeated picks can exceed nine in total.
                    photoPaths.addAll(mSelectPath);
                    for (int i = 0; i < mSelectPath.size(); i++) {
                        addPicToList(mSelectPath.get(i), "", "", "");
                    }
                    break;
                case TO_SHIPIN:
                    String filePath = data.getStringExtra("filePath");
                    videoPaths.add(filePath);
                    addVideoImageView(filePath, "", "", "");
                    break;
                case TO_RECORD:
                    // After the first record has been created, the record list opens.
                    Intent newDirectiveIntent = new Intent(context, DirectiveRecordActivity.class);
                    newDirectiveIntent.putExtra("notice_directive_id", notice_directive_id);
                    startActivity(newDirectiveIntent);
                    break;
                case TO_SUSPEND:
                    getData();
                    break;
                case NEW_TRANSFER:
                    // send_user_id has to be set before submit("0") reads it as receive_user.
                    send_user_id = data.getStringExtra("user_id");
                    submit("0");
                    break;
                case HTML:
                    // A template screen that returns no data does not trigger a reload.
                    if (data != null) {
                        getData();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 请求数据
     */
    private void getData() {
        // canDo is cleared before each load. setData sets it again only for the receiver at index
        // 0.
        canDo = false;
        String url = ConstantUtils.noticeDirectiveDetail;
        HttpUtils http = new HttpUtils();
        String token = SpUtils.getInstance(this).getString("token", "");
        // xUtils counts cache expiry in milliseconds. A GET repeated within one second may be
        // answered from the cache.
        http.configDefaultHttpCacheExpiry(1000);
        http.configDefaultHttpCacheExpiry(1000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("notice_directive_id", notice_directive_id);
        loadStart();
        addXUtilThread(http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        directiveDetailBean = JsonUtils.ToGson(msg, DirectiveDetailBean.class);
                        if (directiveDetailBean != null && directiveDetailBean.directive != null) {
                            directiveBean = directiveDetailBean.directive;
                            // Without templates the sign status comes from the directive itself.
                            // With templates, the first template's sign status, CA status, editor
                            // URL, file id and user id are copied onto directiveBean, and the rest
                            // of the screen reads them only from there.
                            if (!Util.isListNotNull(directiveBean.templates)) {
                                directiveBean.inspet_sign_status = directiveBean.template_sign_status;
                            } else {
                                directiveBean.inspet_sign_status = directiveBean.templates.get(0).inspetSignStatus;
                                directiveBean.caStatus = directiveBean.templates.get(0).caStatus;
                                directiveBean.tableEditorUrl = directiveBean.templates.get(0).tableEditorUrl;
                                directiveBean.ytdocsTableFileId = directiveBean.templates.get(0).ytdocsTableFileId;
                                directiveBean.userId = directiveBean.templates.get(0).userId;
                            }
                            setData();
                        } else {
                            // A 200 reply whose msg holds no directive shows the empty state.
                            loadNoData();
                        }
                    } else {
                        // A non-200 errcode shows the no-network state together with the server's
                        // message.
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        }));
    }

    /**
     * 设置数据
     */

    private void setData() {
        // Fills the screen from directiveBean. Status "2" and "5" share one branch where the
        // initiator gets the record entry and receivers get the reply section. "3" shows the reply
        // read-only. "4" shows only the record entry.
        tv_name.setText(directiveBean.template_name);
        tv_title.setText(directiveBean.template_name);
        tv_moban_name.setText(directiveBean.template_name);
        // caStatus "1" shows the PDF icon for the template. Any other value shows the HTML icon.
        if ("1".equals(directiveBean.caStatus)) {
            iv_moban.setImageResource(R.drawable.history_pdf);
        } else {
            iv_moban.setImageResource(R.drawable.history_html);
        }

        if (!StringUtil.isNullOrEmpty(directiveBean.comment)) {
            tv_content.setText(directiveBean.comment);
        }
        if (directiveBean.sendMimes != null && directiveBean.sendMimes.size() > 0) {
            // The initiator's lists are cleared only when there are attachments to show.
            ll_photo_list.removeAllViews();
            ll_voice_list.removeAllViews();
            ll_video_list.removeAllViews();
            ll_file_list.removeAllViews();
            photoPathsSend.clear();
            for (int i = 0; i < directiveBean.sendMimes.size(); i++) {
                // Attachment type "1" is a photo, "3" a voice recording and "2" a video. Any other
                // type is listed as a file.
                if ("1".equals(directiveBean.sendMimes.get(i).type)) {
                    photoPathsSend.add(directiveBean.sendMimes.get(i).mime);
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);
                    addSendPicToList(directiveBean.sendMimes.get(i).mime, directiveBean.sendMimes.get(i).notice_directive_mime_id);
                } else if ("3".equals(directiveBean.sendMimes.get(i).type)) {
                    tv_voice.setVisibility(View.VISIBLE);
                    ll_voice.setVisibility(View.VISIBLE);
                    addSendVoiceImageView(directiveBean.sendMimes.get(i).mime, directiveBean.sendMimes.get(i).notice_directive_mime_id);
                } else if ("2".equals(directiveBean.sendMimes.get(i).type)) {
                    tv_video.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.VISIBLE);
                    addSendVideoImageView(directiveBean.sendMimes.get(i).mime, directiveBean.sendMimes.get(i).notice_directive_mime_id);
                } else {
                    tv_file.setVisibility(View.VISIBLE);
                    ll_file_list.setVisibility(View.VISIBLE);
                    addSendFujianView(directiveBean.sendMimes.get(i));
                }
            }
        }

        if ("2".equals(directiveBean.status) || "5".equals(directiveBean.status)) {
            // The initiator, whose user_id equals directiveBean.user_id, gets the situation record
            // entry and no reply section.
            if (user_id.equals(directiveBean.user_id)) {//发起人
                rl_situation_record.setVisibility(View.VISIBLE);
            } else {
                rl_situation_record.setVisibility(View.GONE);
                if (directiveBean.receiveUsers != null && directiveBean.receiveUsers.size() > 0) {
                    for (int i = 0; i < directiveBean.receiveUsers.size(); i++) {
                        // A match sets is_receive. Only the receiver at index 0 also gets canDo,
                        // which unlocks editing, adding attachments and the bottom buttons.
                        if (user_id.equals(directiveBean.receiveUsers.get(i).receive_user)) {
                            is_receive = true;
                            if (i == 0) {
                                canDo = true;
                            }
                            break;
                        }
                    }
                }
                // This is the editable reply. Each server attachment path is also put into
                // photoPaths, voicePaths or videoPaths, so the viewer, submit and the delete
                // handlers see it alongside newly added items.
                if (is_receive && canDo) {//接收人
                    ll_receive_title.setVisibility(View.VISIBLE);
                    tv_receive_hint.setVisibility(View.VISIBLE);
                    edit_receive_content.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(directiveBean.receive_comment)) {
                        edit_receive_content.setText(directiveBean.receive_comment);
                    }

                    tv_receive_photo.setVisibility(View.VISIBLE);
                    ll_receive_photo.setVisibility(View.VISIBLE);
                    tv_receive_voice.setVisibility(View.VISIBLE);
                    ll_receive_voice.setVisibility(View.VISIBLE);
                    tv_receive_video.setVisibility(View.VISIBLE);
                    ll_receive_video.setVisibility(View.VISIBLE);

                    ll_bottom.setVisibility(View.VISIBLE);
                    if (directiveBean.receiveMimes != null && directiveBean.receiveMimes.size() > 0) {
                        ll_receive_photo_list.removeAllViews();
                        ll_receive_voice_list.removeAllViews();
                        ll_receive_video_list.removeAllViews();
                        ll_receive_file_list.removeAllViews();
                        photoPaths.clear();
                        voicePaths.clear();
                        videoPaths.clear();
                        for (int i = 0; i < directiveBean.receiveMimes.size(); i++) {
                            if ("1".equals(directiveBean.receiveMimes.get(i).type)) {
                                tv_receive_photo.setVisibility(View.VISIBLE);
                                ll_receive_photo.setVisibility(View.VISIBLE);
                                photoPaths.add(directiveBean.receiveMimes.get(i).mime);
                                addPicToList(directiveBean.receiveMimes.get(i).mime, directiveBean.receiveMimes.get(i).notice_directive_mime_id, directiveBean.receiveMimes.get(i).user_id, directiveBean.receiveMimes.get(i).user_name);
                            } else if ("3".equals(directiveBean.receiveMimes.get(i).type)) {
                                tv_receive_voice.setVisibility(View.VISIBLE);
                                ll_receive_voice.setVisibility(View.VISIBLE);
                                voicePaths.add(directiveBean.receiveMimes.get(i).mime);
                                addVoiceImageView(directiveBean.receiveMimes.get(i).mime, directiveBean.receiveMimes.get(i).notice_directive_mime_id, directiveBean.receiveMimes.get(i).user_id, directiveBean.receiveMimes.get(i).user_name);
                            } else if ("2".equals(directiveBean.receiveMimes.get(i).type)) {
                                tv_receive_video.setVisibility(View.VISIBLE);
                                ll_receive_video.setVisibility(View.VISIBLE);
                                videoPaths.add(directiveBean.receiveMimes.get(i).mime);
                                addVideoImageView(directiveBean.receiveMimes.get(i).mime, directiveBean.receiveMimes.get(i).notice_directive_mime_id, directiveBean.receiveMimes.get(i).user_id, directiveBean.receiveMimes.get(i).user_name);
                            } else {
                                tv_receive_file.setVisibility(View.VISIBLE);
                                ll_receive_file.setVisibility(View.VISIBLE);
                                addFujianView(directiveBean.receiveMimes.get(i), directiveBean.receiveMimes.get(i).user_id, directiveBean.receiveMimes.get(i).user_name);
                            }
                        }
                    }

                } else if (is_receive) {//接收人，但不是可销项人员
                    ll_receive_title.setVisibility(View.VISIBLE);
                    tv_receive_hint.setVisibility(View.VISIBLE);
                    edit_receive_content.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(directiveBean.receive_comment)) {
                        edit_receive_content.setText(directiveBean.receive_comment);
                    }
                    edit_receive_content.setFocusable(false);
                    edit_receive_content.setEnabled(false);

                    tv_receive_photo.setVisibility(View.GONE);
                    ll_receive_photo.setVisibility(View.GONE);
                    tv_receive_voice.setVisibility(View.GONE);
                    ll_receive_voice.setVisibility(View.GONE);
                    tv_receive_video.setVisibility(View.GONE);
                    ll_receive_video.setVisibility(View.GONE);
                    tv_receive_file.setVisibility(View.GONE);
                    ll_receive_file.setVisibility(View.GONE);

                    ll_bottom.setVisibility(View.GONE);
                    iv_receive_take_photo.setVisibility(View.GONE);
                    iv_receive_take_voice.setVisibility(View.GONE);
                    iv_receive_take_video.setVisibility(View.GONE);
                    if (directiveBean.receiveMimes != null && directiveBean.receiveMimes.size() > 0) {
                        ll_receive_photo_list.removeAllViews();
                        photoPaths.clear();
                        ll_receive_voice_list.removeAllViews();
                        ll_receive_video_list.removeAllViews();
                        ll_receive_file_list.removeAllViews();
                        for (int i = 0; i < directiveBean.receiveMimes.size(); i++) {
                            if ("1".equals(directiveBean.receiveMimes.get(i).type)) {
                                tv_receive_photo.setVisibility(View.VISIBLE);
                                ll_receive_photo.setVisibility(View.VISIBLE);
                                photoPaths.add(directiveBean.receiveMimes.get(i).mime);
                                addPicToList(directiveBean.receiveMimes.get(i).mime, directiveBean.receiveMimes.get(i).notice_directive_mime_id, directiveBean.receiveMimes.get(i).user_id, directiveBean.receiveMimes.get(i).user_name);
                            } else if ("3".equals(directiveBean.receiveMimes.get(i).type)) {
                                tv_receive_voice.setVisibility(View.VISIBLE);
                                ll_receive_voice.setVisibility(View.VISIBLE);
                                addVoiceImageView(directiveBean.receiveMimes.get(i).mime, directiveBean.receiveMimes.get(i).notice_directive_mime_id, directiveBean.receiveMimes.get(i).user_id, directiveBean.receiveMimes.get(i).user_name);
                            } else if ("2".equals(directiveBean.receiveMimes.get(i).type)) {
                                tv_receive_video.setVisibility(View.VISIBLE);
                                ll_receive_video.setVisibility(View.VISIBLE);
                                addVideoImageView(directiveBean.receiveMimes.get(i).mime, directiveBean.receiveMimes.get(i).notice_directive_mime_id, directiveBean.receiveMimes.get(i).user_id, directiveBean.receiveMimes.get(i).user_name);
                            } else {
                                tv_receive_file.setVisibility(View.VISIBLE);
                                ll_receive_file.setVisibility(View.VISIBLE);
                                addFujianView(directiveBean.receiveMimes.get(i), directiveBean.receiveMimes.get(i).user_id, directiveBean.receiveMimes.get(i).user_name);
                            }

                        }
                    }
                }
            }
            // The long press on the template row is set only in the "2"/"5" branch. It offers the
            // single "清除签名" option to the initiator at status "2", or when status is "0".
            ll_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    DefineFile defineFile = new DefineFile();
                    // With a template file, that template's taskMimeId names the file to clear.
                    // Otherwise the directive's own taskMimeId is used.
                    if (directiveBean != null && Util.isListNotNull(directiveBean.templates) && !TextUtils.isEmpty(directiveBean.templates.get(0).mime)) {
                        DirectiveDetailBean.DirectiveBean.TemplatesBean templatesBean = directiveBean.templates.get(0);
                        defineFile.template_type_name = templatesBean.templateTypeName;
                        defineFile.branch_subitem_name = templatesBean.branchSubitemName;
                        defineFile.fileId = templatesBean.taskMimeId;
                    } else {
                        defineFile.fileId = directiveBean.taskMimeId;
                    }
                    List<String> textArrays = new ArrayList();
                    if ("2".equals(directiveBean.status) && user_id.equals(directiveBean.user_id)) {
                        textArrays.add("清除签名");
                    } else if ("0".equals(directiveBean.status)) {
                        textArrays.add("清除签名");
                    }
                    // With no option there is no dialog, but returning true still consumes the
                    // long press.
                    if (textArrays.size() == 0) return true;
                    gzydSelectDialog = Util.createSelectDialog(context, "请选择", textArrays, defineFile, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            gzydSelectDialog.dismiss();
                            // 只有一个选项
                            requstClearSign(defineFile.fileId);
                        }
                    });
                    Util.showDialog(gzydSelectDialog, context);
                    return true;
                }
            });
        } else {
            if ("3".equals(directiveBean.status)) {
                // Status "3" shows the reply read-only, the same way as for a receiver who is not
                // first. Sections reappear only for attachment types that are present.
                ll_receive_title.setVisibility(View.VISIBLE);
                tv_receive_hint.setVisibility(View.VISIBLE);
                edit_receive_content.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(directiveBean.receive_comment)) {
                    edit_receive_content.setText(directiveBean.receive_comment);
                }
                edit_receive_content.setFocusable(false);
                edit_receive_content.setEnabled(false);

                tv_receive_photo.setVisibility(View.GONE);
                ll_receive_photo.setVisibility(View.GONE);
                tv_receive_voice.setVisibility(View.GONE);
                ll_receive_voice.setVisibility(View.GONE);
                tv_receive_video.setVisibility(View.GONE);
                ll_receive_video.setVisibility(View.GONE);
                tv_receive_file.setVisibility(View.GONE);
                ll_receive_file.setVisibility(View.GONE);

                ll_bottom.setVisibility(View.GONE);
                iv_receive_take_photo.setVisibility(View.GONE);
                iv_receive_take_voice.setVisibility(View.GONE);
                iv_receive_take_video.setVisibility(View.GONE);
                if (directiveBean.receiveMimes != null && directiveBean.receiveMimes.size() > 0) {
                    ll_receive_photo_list.removeAllViews();
                    photoPaths.clear();
                    ll_receive_voice_list.removeAllViews();
                    ll_receive_video_list.removeAllViews();
                    ll_receive_file_list.removeAllViews();
                    for (int i = 0; i < directiveBean.receiveMimes.size(); i++) {
                        if ("1".equals(directiveBean.receiveMimes.get(i).type)) {
                            tv_receive_photo.setVisibility(View.VISIBLE);
                            ll_receive_photo.setVisibility(View.VISIBLE);
                            photoPaths.add(directiveBean.receiveMimes.get(i).mime);
                            addPicToList(directiveBean.receiveMimes.get(i).mime, directiveBean.receiveMimes.get(i).notice_directive_mime_id, directiveBean.receiveMimes.get(i).user_id, directiveBean.receiveMimes.get(i).user_name);
                        } else if ("3".equals(directiveBean.receiveMimes.get(i).type)) {
                            tv_receive_voice.setVisibility(View.VISIBLE);
                            ll_receive_voice.setVisibility(View.VISIBLE);
                            addVoiceImageView(directiveBean.receiveMimes.get(i).mime, directiveBean.receiveMimes.get(i).notice_directive_mime_id, directiveBean.receiveMimes.get(i).user_id, directiveBean.receiveMimes.get(i).user_name);
                        } else if ("2".equals(directiveBean.receiveMimes.get(i).type)) {
                            tv_receive_video.setVisibility(View.VISIBLE);
                            ll_receive_video.setVisibility(View.VISIBLE);
                            addVideoImageView(directiveBean.receiveMimes.get(i).mime, directiveBean.receiveMimes.get(i).notice_directive_mime_id, directiveBean.receiveMimes.get(i).user_id, directiveBean.receiveMimes.get(i).user_name);
                        } else {
                            tv_receive_file.setVisibility(View.VISIBLE);
                            ll_receive_file.setVisibility(View.VISIBLE);
                            addFujianView(directiveBean.receiveMimes.get(i), directiveBean.receiveMimes.get(i).user_id, directiveBean.receiveMimes.get(i).user_name);
                        }
                    }
                }
            } else if ("4".equals(directiveBean.status)) {
                // Status "4" shows only the situation record entry.
                rl_situation_record.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 添加图片
     *
     * @param filePath
     * @param notice_directive_mime_id
     */
    private void addSendPicToList(String filePath, String notice_directive_mime_id) {
        // Adds one of the initiator's images to ll_photo_list. A tap opens the viewer on
        // photoPathsSend at this view's position, so photoPathsSend and this list grow together.
        // There is no long press, so sent attachments cannot be deleted here.
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutparams.rightMargin = Util.dip2px(context, 10);

        view.setTag(ll_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        if (filePath.contains("http")) {
            Glide.with(this).load(Uri.parse(filePath)).placeholder(R.drawable.ic_photo_loading).error(R.drawable.ic_photo_loading).into(iv_task_content);
        } else {
            ImageLoader.getInstance().displayImage("file://" + filePath, iv_task_content);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("imgPath", (Serializable) photoPathsSend);//传递一个 imgs 的数组列表
                int index = (int) view.getTag();
                b.putInt("startIndex", index);//设置查看多图下，点击的图在imgs里的位置 startIndex
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        ll_photo_list.addView(view, layoutparams);
        // Every child's tag is reset to its index after the add, keeping tag and position equal.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 添加录音
     *
     * @param filePath
     * @param notice_directive_mime_id
     */
    private void addSendVoiceImageView(String filePath, String notice_directive_mime_id) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutparams.rightMargin = Util.dip2px(context, 10);

        view.setTag(ll_voice_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luyin_suoluetu);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isNullOrEmpty(filePath)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (filePath.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(filePath), "audio/MP3");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setDataAndType(FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".fileprovider", new File(filePath)), "audio/MP3");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(filePath)), "audio/MP3");
                    }
                }

                Util.openSanfangIntent(context, intent);
            }
        });
        ll_voice_list.addView(view, layoutparams);
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            ll_voice_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 添加视频
     *
     * @param filePath
     * @param notice_directive_mime_id
     */
    private void addSendVideoImageView(String filePath, String notice_directive_mime_id) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutparams.rightMargin = Util.dip2px(context, 10);

        view.setTag(ll_video_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty path shows a toast instead of starting a player.
                if (!StringUtil.isNullOrEmpty(filePath)) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (filePath.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(filePath), "video/*");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + filePath), "video/*");
                    }
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        ll_video_list.addView(view, layoutparams);
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }
    }


    /**
     * 添加附件
     *
     * @param entity
     */
    private void addSendFujianView(final DirectiveDetailBean.DirectiveBean.SendMimeBean entity) {
        // Adds an initiator file row. The icon follows entity.type, and a tap opens entity.mime
        // with ACTION_VIEW. The "" + prefix turns a missing name into the text "null".
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView iv_base_item_file_des = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        if ("5".equals(entity.type)) {//PDF
            iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(entity.type)) {//doc
            iv_base_item_file_des.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(entity.type)) {//XLS
            iv_base_item_file_des.setImageResource(R.drawable.history_xls);
        } else {
            iv_base_item_file_des.setImageResource(R.drawable.history_html);
        }
        tv_name.setText("" + entity.name);
        ll_file_list.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(entity.mime));
                Util.openSanfangIntent(context, intent);
            }
        });
        for (int i = 0; i < ll_file_list.getChildCount(); i++) {
            ll_file_list.getChildAt(i).setTag(i);
        }
    }


    /**
     * 添加图片
     *
     * @param filePath
     * @param notice_directive_mime_id
     * @param up_user_id
     * @param userName
     */
    private void addPicToList(String filePath, final String notice_directive_mime_id, final String up_user_id, String userName) {

        // Adds a reply image. Server images carry their mime id and uploader. Newly picked ones
        // pass empty strings, which marks them as local and deletable by the current user.
        View view = LayoutInflater.from(this).inflate(R.layout.item_file_about_name, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 68));
        layoutparams.rightMargin = Util.dip2px(context, 10);

        // The reindex loop at the end overwrites this tag. After every add or removal each child's
        // tag is reset to its current position, and the long-press delete and the viewer both
        // depend on that.
        view.setTag(ll_receive_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        if (filePath.contains("http")) {
            Glide.with(this).load(Uri.parse(filePath)).placeholder(R.drawable.ic_photo_loading).error(R.drawable.ic_photo_loading).into(iv_task_content);
        } else {
            ImageLoader.getInstance().displayImage("file://" + filePath, iv_task_content);
        }

        if (!TextUtils.isEmpty(userName)) {
            // The uploader label is shown only when a name is known.
            tv_name.setText("来自:" + userName);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle b = new Bundle();
                // The viewer opens photoPaths at the tapped view's index. So photoPaths and the
                // children of ll_receive_photo_list have to be appended in the same order, or a
                // tap shows a different picture than the one touched.
                b.putSerializable("imgPath", (Serializable) photoPaths);//传递一个 imgs 的数组列表
                int index = (int) view.getTag();
                b.putInt("startIndex", index);//设置查看多图下，点击的图在imgs里的位置 startIndex
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        // Deletion is offered only when status is "2" at the moment the view is built. Views built
        // under another status never get a long-press handler.
        if ("2".equals(directiveBean.status)) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // An empty uploader id marks an item added on this device in this session. Any
                    // other item may be deleted only by the user who uploaded it.
                    if (TextUtils.isEmpty(up_user_id) || user_id.equals(up_user_id)) {

                        // The first button, "是", runs the delete. The second, "否", does nothing.
                        Util.showDialog(context, "是否删除?", "是", "否",
                                new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Deleting drops the path from photoPaths, so submit no
                                        // longer uploads it, and queues the mime id in
                                        // deleteIdList for delMimeIds. Nothing is removed on the
                                        // server until the next submit.
                                        for (int i = 0; i < photoPaths.size(); i++) {
                                            if (photoPaths.get(i).equals(filePath)) {
                                                photoPaths.remove(i);
                                                deleteIdList.add(notice_directive_mime_id);
                                            }
                                        }
                                        // The tag is read when the user confirms, not when the
                                        // dialog opens, so it gives the view's position as it is
                                        // now. The loop below renumbers the remaining children so
                                        // the next delete still finds the right view.
                                        int index = (int) view.getTag();
                                        ll_receive_photo_list.removeViewAt(index);
                                        for (int j = 0; j < ll_receive_photo_list.getChildCount(); j++) {
                                            ll_receive_photo_list.getChildAt(j).setTag(j);
                                        }
                                    }
                                }, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                    } else {
                        ToastUtils.shortgmsg(context, "此图片不是自己上传，无法删除！");
                    }
                    // Returning true consumes the long press, so lifting the finger after it
                    // does not also deliver the ordinary click to this view.
                    return true;
                }
            });
        }
        ll_receive_photo_list.addView(view, layoutparams);
        for (int i = 0; i < ll_receive_photo_list.getChildCount(); i++) {
            ll_receive_photo_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 添加录音
     *
     * @param filePath
     * @param notice_directive_mime_id
     * @param up_user_id
     * @param userName
     */
    private void addVoiceImageView(String filePath, final String notice_directive_mime_id, final String up_user_id, String userName) {
        // Adds a reply recording. It follows the same rules as addPicToList: empty ids mark local
        // items, deletion only at status "2", and tags kept equal to positions.
        View view = LayoutInflater.from(this).inflate(R.layout.item_file_about_name, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 68));
        layoutparams.rightMargin = Util.dip2px(context, 10);

        view.setTag(ll_receive_voice_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luyin_suoluetu);
        if (!TextUtils.isEmpty(userName)) {
            tv_name.setText("来自:" + userName);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isNullOrEmpty(filePath)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Same rule as for the initiator's recordings: play URLs directly, and wrap local
                // files with FileProvider on API 24 and above so the receiving app is allowed to
                // read them.
                if (filePath.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(filePath), "audio/MP3");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setDataAndType(FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".fileprovider", new File(filePath)), "audio/MP3");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(filePath)), "audio/MP3");
                    }
                }
                Util.openSanfangIntent(context, intent);
            }
        });
        if ("2".equals(directiveBean.status)) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (TextUtils.isEmpty(up_user_id) || user_id.equals(up_user_id)) {

                        Util.showDialog(context, "是否删除?", "是", "否",
                                new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Drops the path so submit does not upload it, and queues
                                        // the mime id for delMimeIds.
                                        for (int i = 0; i < voicePaths.size(); i++) {
                                            if (voicePaths.get(i).equals(filePath)) {
                                                voicePaths.remove(i);
                                                deleteIdList.add(notice_directive_mime_id);
                                            }
                                        }
                                        int index = (int) view.getTag();
                                        ll_receive_voice_list.removeViewAt(index);
                                        for (int j = 0; j < ll_receive_voice_list.getChildCount(); j++) {
                                            ll_receive_voice_list.getChildAt(j).setTag(j);
                                        }
                                    }
                                }, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                    } else {
                        ToastUtils.shortgmsg(context, "此音频不是自己上传，无法删除！");
                    }
                    return true;
                }
            });
        }
        ll_receive_voice_list.addView(view, layoutparams);
        for (int i = 0; i < ll_receive_voice_list.getChildCount(); i++) {
            ll_receive_voice_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 添加视频
     *
     * @param filePath
     * @param notice_directive_mime_id
     * @param up_user_id
     * @param userName
     */
    private void addVideoImageView(String filePath, final String notice_directive_mime_id, final String up_user_id, String userName) {
        // Adds a reply video. It follows the same rules as addPicToList for ids, deletion and
        // tags.
        View view = LayoutInflater.from(this).inflate(R.layout.item_file_about_name, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 68));
        layoutparams.rightMargin = Util.dip2px(context, 10);

        view.setTag(ll_receive_video_list.getChildCount() - 1);

        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);
        if (!TextUtils.isEmpty(userName)) {
            tv_name.setText("来自:" + userName);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtil.isNullOrEmpty(filePath)) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (filePath.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(filePath), "video/*");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + filePath), "video/*");
                    }
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        if ("2".equals(directiveBean.status)) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (TextUtils.isEmpty(up_user_id) || user_id.equals(up_user_id)) {
                        Util.showDialog(context, "是否删除?", "是", "否",
                                new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Drops the path so submit does not upload it, and queues
                                        // the mime id for delMimeIds.
                                        for (int i = 0; i < videoPaths.size(); i++) {
                                            if (videoPaths.get(i).equals(filePath)) {
                                                videoPaths.remove(i);
                                                deleteIdList.add(notice_directive_mime_id);
                                            }
                                        }
                                        int index = (int) view.getTag();
                                        ll_receive_video_list.removeViewAt(index);
                                        for (int j = 0; j < ll_receive_video_list.getChildCount(); j++) {
                                            ll_receive_video_list.getChildAt(j).setTag(j);
                                        }
                                    }
                                }, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                    } else {
                        ToastUtils.shortgmsg(context, "此视频不是自己上传，无法删除！");
                    }
                    return true;
                }
            });
        }
        ll_receive_video_list.addView(view, layoutparams);
        for (int i = 0; i < ll_receive_video_list.getChildCount(); i++) {
            ll_receive_video_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 添加附件
     *  @param entity
     * @param up_user_id
     * @param userName
     */
    private void addFujianView(final DirectiveDetailBean.DirectiveBean.ReceiveMimeBean entity, final String up_user_id, String userName) {
        // Adds a reply file row. Unlike the media views, no path list is kept for files, so only
        // the row and its tag track it.
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView iv_base_item_file_des = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        if ("5".equals(entity.type)) {//PDF
            iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(entity.type)) {//doc
            iv_base_item_file_des.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(entity.type)) {//XLS
            iv_base_item_file_des.setImageResource(R.drawable.history_xls);
        } else {
            iv_base_item_file_des.setImageResource(R.drawable.history_html);
        }
        tv_name.setText("" + entity.name);
        ll_receive_file_list.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(entity.mime));
                Util.openSanfangIntent(context, intent);
            }
        });

        if ("2".equals(directiveBean.status)) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View view) {
                    if (TextUtils.isEmpty(up_user_id) || user_id.equals(up_user_id)) {

                        Util.showDialog(context, "是否删除?", "是", "否",
                                new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only server files, whose mime starts with "http", have
                                        // an id to send in delMimeIds. The row is removed either
                                        // way.
                                        if (entity.mime.startsWith("http")) {
                                            deleteIdList.add(entity.notice_directive_mime_id);
                                        }
                                        int index = (int) view.getTag();
                                        ll_receive_file_list.removeViewAt(index);
                                        for (int j = 0; j < ll_receive_file_list.getChildCount(); j++) {
                                            ll_receive_file_list.getChildAt(j).setTag(j);
                                        }
                                    }
                                }, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                    } else {
                        ToastUtils.shortgmsg(context, "此文件不是自己上传，无法删除！");
                    }
                    return true;
                }
            });
        }
        for (int i = 0; i < ll_receive_file_list.getChildCount(); i++) {
            ll_receive_file_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 初始化
     */

    private void initData() {
        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();
        // The location callback stores the longitude in mLocx and the latitude in mLocy. Until it
        // fires, submit sends 0.0 for both.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double Longitude, double Latitude) {
                mLocx = Longitude;
                mLocy = Latitude;
            }
        });

    }

    /**
     * 选择视频
     */
    private void ShowVideoPicker() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();

        PictureConfig.getInstance().init(options).openPhoto(NotificationDirectiveDetailActivity.this,
                new PictureConfig.OnSelectResultCallback() {
                    @Override
                    public void onSelectSuccess(List<LocalMedia> resultList) {
                        // Each chosen video is appended to videoPaths and shown as a local,
                        // deletable item. The single-media callback is left empty.
                        selectMedia = resultList;
                        for (int i = 0; i < selectMedia.size(); i++) {
                            if (selectMedia != null) {
                                videoPaths.add(resultList.get(i).getPath());
                                addVideoImageView(resultList.get(i).getPath(), "", "", "");
                            }
                        }
                    }

                    @Override
                    public void onSelectSuccess(LocalMedia media) {

                    }
                });
    }

    /**
     * 录音计时
     */
    private Handler timeHandler = new Handler();
    /**
     * Seconds counted for the current take. It is reset to zero on start, restart and dismiss.
     */
    private int luyinTime = 0;

    @Override
    protected void onDestroy() {
        // Dismissing runs the dismiss listener, which ends the recorder and stops the timer.
        if (luyinDialog != null && luyinDialog.isShowing()) {
            luyinDialog.dismiss();
        }
        timeHandler.removeCallbacks(timeRunnable);
        super.onDestroy();
    }

    /**
     * Each tick shows luyinTime and then adds one, so the first tick shows zero seconds. After 65
     * ticks the label shows one minute five seconds. It reposts itself every 1000 ms until
     * removeCallbacks stops it.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };

    /**
     * 录音dialog及功能
     */
    private void initLuyinDialog() {
        luyinDialog = new Dialog(context, R.style.dialog_full);
        View luyinView = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);
        luyinDialog.setContentView(luyinView);
        tv_yuyin_time = (TextView) luyinView.findViewById(R.id.tv_yuyin_time);
        ImageView iv_yuyin_play = (ImageView) luyinView.findViewById(R.id.iv_yuyin_play); //播放
        final TextView tv_luyin_state = (TextView) luyinView.findViewById(R.id.tv_luyin_state); //录音状态
        LinearLayout ll_luyin_operate = (LinearLayout) luyinView.findViewById(R.id.ll_luyin_operate);//录音操作
        final ImageView iv_luyin_point = (ImageView) luyinView.findViewById(R.id.iv_luyin_point);    //录音提示灯
        final TextView tv_luyin_restart = (TextView) luyinView.findViewById(R.id.tv_luyin_restart); //重新录音
        final TextView tv_luyin_finish = (TextView) luyinView.findViewById(R.id.tv_luyin_finish); //完成录音
        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");

        //录音键
        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder's state is kept only in this label's text. "开始录音" starts, "暂停录音"
                // pauses, and any other text resumes. Changing these strings here or in the reset
                // code changes what the button does.
                String state = tv_luyin_state.getText().toString();
                if ("开始录音".equals(state)) {//录音
                    long currentTimeMillis = System.currentTimeMillis();
                    // Each take gets a new file name from the current milliseconds, so a new
                    // recording does not write to the previous take's name.
                    luyinFileName = currentTimeMillis + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Removing before posting keeps at most one copy of timeRunnable queued. Two
                    // copies would each add one per second, and the clock would run at double
                    // speed.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else if ("暂停录音".equals(state)) {//暂停录音
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    // Finishing is offered only while paused. Restart stays available in both the
                    // recording and the paused state.
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else {//继续录音
                    timeHandler.removeCallbacks(timeRunnable);
                    // Resuming keeps luyinTime, so the clock carries on from the paused value
                    // instead of going back to zero.
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.continueRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                }
            }
        });

        //重新录音
        tv_luyin_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current take is ended and a new file name is prepared, but recording does
                // not begin until the user presses start again.
                voiceRecordUtils.endRecord();
                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);
                long currentTimeMillis = System.currentTimeMillis();
                luyinFileName = currentTimeMillis + ".mp3";
                voiceRecordUtils.initvoiceRecord(luyinFileName);
                tv_luyin_finish.setVisibility(View.INVISIBLE);
                tv_luyin_restart.setVisibility(View.INVISIBLE);
                iv_yuyin_play.setVisibility(View.INVISIBLE);
                iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
                tv_luyin_state.setText("开始录音");
            }
        });

        //完成录音
        tv_luyin_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also fires the dismiss listener below, which resets the dialog to its
                // start state for the next recording.
                luyinDialog.dismiss();
                final Dialog mdialog = Util.createProgressDialog(context, "添加中..");
                mdialog.show();
                // Stopping and converting runs off the main thread. The progress dialog stays up
                // until onPostExecute reports the result.
                new AsyncTask<Void, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {

                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        mdialog.dismiss();
                        if (aBoolean) {
                            // The new recording gets an empty mime id and uploader. That makes it
                            // deletable by the current user, and submit uploads it because its
                            // path has no "http".
                            voicePaths.add(voiceRecordUtils.getSaveAbsolutePath());
                            addVoiceImageView(voiceRecordUtils.getSaveAbsolutePath(), "", "", "");
                        } else {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                }.execute();
            }
        });

        //关闭dialog
        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Every way of closing the dialog ends the recorder, stops the clock and restores the
            // start state, so the next open begins at "开始录音" with 00:00:00.
            @Override
            public void onDismiss(DialogInterface dialog) {
                voiceRecordUtils.endRecord();
                luyinTime = 0;
                timeHandler.removeCallbacks(timeRunnable);
                tv_yuyin_time.setText("00:00:00");
                tv_luyin_finish.setVisibility(View.INVISIBLE);
                tv_luyin_restart.setVisibility(View.INVISIBLE);
                iv_yuyin_play.setVisibility(View.INVISIBLE);
                iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
                tv_luyin_state.setText("开始录音");
            }
        });
    }

    /**
     * 获取情况记录
     */
    private void getSituationRecord() {
        // If records exist, the list opens with TO_SUSPEND, which reloads on return. If there are
        // none, the new-record screen opens with TO_RECORD, which then leads to the list.
        String url = ConstantUtils.records;
        HttpUtils http = new HttpUtils();
        String token = SpUtils.getInstance(this).getString("token", "");
        http.configDefaultHttpCacheExpiry(1000);
        http.configDefaultHttpCacheExpiry(1000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("notice_directive_id", notice_directive_id);
        final Dialog dialog = Util.createProgressDialog(context, "正在加载");
        dialog.show();
        addXUtilThread(http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        directiveRecordListBean = JsonUtils.ToGson(msg, DirectiveRecordListBean.class);
                        if (directiveRecordListBean != null && directiveRecordListBean.records != null && directiveRecordListBean.records.size() > 0) {
                            Intent newDirectiveIntent = new Intent(context, DirectiveRecordActivity.class);
                            newDirectiveIntent.putExtra("notice_directive_id", notice_directive_id);
                            newDirectiveIntent.putExtra("status", directiveBean.status);
                            startActivityForResult(newDirectiveIntent, TO_SUSPEND);
                        } else {
                            Intent newDirectiveIntent = new Intent(context, NewDirectiveRecordActivity.class);
                            newDirectiveIntent.putExtra("notice_directive_id", notice_directive_id);
                            startActivityForResult(newDirectiveIntent, TO_RECORD);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        }));
    }
}
