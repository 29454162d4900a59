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
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.ui.jlhl.task.MobanDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.WDMobanDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.net.GetTemplateWithLatestDataNet;
import com.mellania.ejianli.ui.jlhl.task.net.InitNayunTemplateForModuleNet;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.VoiceRecordUtils;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.utils.ToastUtils;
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
 * Creates or edits one notice directive. An empty notice_directive_id means a new record. The
 * screen holds a comment, photo, voice and video attachments, plus a template that can be opened,
 * signed and cleared. It can save, forward or close out the directive.
 */
public class NewNotificationDirectiveActivity extends BaseActivity {


    private String notice_directive_id, template_name, template_id;
    private RelativeLayout rl_top;
    private ImageView iv_back, iv_moban, mImgRecord;
    private ScrollView scroll_view;
    private EditText edit_content;
    private TextView tv_title, tv_name, tv_photo, tv_voice, tv_video,
            tv_reserve, tv_submit;
    private LinearLayout ll_name, ll_photo_list, ll_voice_list,
            ll_video_list, ll_file_list;
    private ImageView iv_take_photo, iv_take_voice, iv_take_video;
    /**
     * Request codes that onActivityResult uses to tell the returning screen apart.
     */
    private static final int PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;
    private static final int NEW_SEND = 3;
    private static final int HTML = 4;

    AddFileView afv;
    private Dialog confirmSelectDialog;
    private String send_user_id;

    /**
     * Longitude and latitude respectively. Both stay 0.0 until the location callback fires.
     */
    private double mLocx, mLocy;
    /**
     * Paths containing "http" are server attachments. The rest are local files to upload. Each
     * list's order mirrors the child views of its layout.
     */
    private List<String> photoPaths = new ArrayList<String>();
    private List<String> voicePaths = new ArrayList<String>();
    private List<String> videoPaths = new ArrayList<String>();

    private String token, user_id;
    private boolean update_url;
    private LinearLayout ll_all;
    private DirectiveDetailBean directiveDetailBean;
    private DirectiveDetailBean.DirectiveBean directiveBean;
    /**
     * Ids of removed server attachments, sent as delMimeIds on the next submit.
     */
    private List<String> deleteIdList = new ArrayList<>();
    private Dialog gzydSelectDialog;
    /**
     * Becomes true once a template has been saved, either from the server detail or from the
     * editor result. Submit requires it outside ytdocs mode.
     */
    private boolean haveMoBan = false;

    private LinearLayout ll_item;
    private TextView tv_moban_name;

    private List<LocalMedia> selectMedia = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_notification_directive,
                R.id.rl_top, R.id.scroll_view);
        // fetchIntent must run first, because bindViews reads notice_directive_id to hide the
        // operation log.
        fetchIntent();
        bindViews();
        setListener();
        tv_title.setText(template_name);
        initData();
        initLuyinDialog();
        getData();
    }

    // 获取上个页面的intent数据
    private void fetchIntent() {
        notice_directive_id = getIntent().getStringExtra("notice_directive_id");
        template_name = getIntent().getStringExtra("template_name");
        template_id = getIntent().getStringExtra("template_id");
        update_url = getIntent().getBooleanExtra("update_url", false);
        token = SpUtils.getInstance(NewNotificationDirectiveActivity.this).get("token", "");
        user_id = SpUtils.getInstance(this).get("user_id", "");
    }

    private void bindViews() {
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        tv_moban_name = (TextView) findViewById(R.id.tv_moban_name);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        edit_content = (EditText) findViewById(R.id.edit_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);

        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);

        tv_voice = (TextView) findViewById(R.id.tv_voice);
        ll_voice_list = (LinearLayout) findViewById(R.id.ll_voice_list);
        iv_take_voice = (ImageView) findViewById(R.id.iv_take_voice);

        tv_video = (TextView) findViewById(R.id.tv_video);
        ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);
        ll_file_list = (LinearLayout) findViewById(R.id.ll_file_list);
        iv_take_video = (ImageView) findViewById(R.id.iv_take_video);

        tv_reserve = (TextView) findViewById(R.id.tv_reserve);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        iv_moban = (ImageView) findViewById(R.id.iv_moban);
        mImgRecord = (ImageView) findViewById(R.id.img_operation_log);
        // A new directive has no operation history yet.
        if (TextUtils.isEmpty(notice_directive_id)) {
            mImgRecord.setVisibility(View.GONE);
        }

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        ll_name.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        iv_take_voice.setOnClickListener(this);
        iv_take_video.setOnClickListener(this);
        tv_reserve.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        mImgRecord.setOnClickListener(this);
        ll_item.setOnClickListener(this);
        ll_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press needs an initialised template with a taskMimeId. Otherwise it shows
                // a toast and consumes the event.
                if (directiveBean == null || TextUtils.isEmpty(directiveBean.taskMimeId)) {
                    ToastUtils.show("模板未初始化");
                    return true;
                }
                final DefineFile defineFile = new DefineFile();
                if (directiveBean != null) {
                    // When templates[0] has a mime, its ids are used for clearing. Otherwise the
                    // directive's own taskMimeId is used.
                    if (Util.isListNotNull(directiveBean.templates) && !TextUtils.isEmpty(directiveBean.templates.get(0).mime)) {//依图+模板
                        DirectiveDetailBean.DirectiveBean.TemplatesBean temp = directiveBean.templates.get(0);
                        defineFile.template_type_name = temp.templateTypeName;
                        defineFile.template_type_id = temp.templateTypeId;
                        defineFile.branch_subitem_name = temp.branchSubitemName;
                        defineFile.fileId = temp.taskMimeId;
                    } else {//依图一对一
                        defineFile.fileId = directiveBean.taskMimeId;
                    }
                }
                List<String> signList = new ArrayList<>();
                signList.add("清除签名");
                if (signList.size() == 0) {
                    return true;
                }

                gzydSelectDialog = Util.createSelectDialog(context, "请选择",
                        signList, defineFile,
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {

                                gzydSelectDialog.dismiss();
                                // Any item in the list clears the signature for defineFile.fileId.
                                requstClearSign(defineFile.fileId);
                            }
                        });
                Util.showDialog(gzydSelectDialog, context);

                return true;
            }
        });
    }

    /**
     * 清除签字（依图）
     */
    private void requstClearSign(String taskMimeId) {
        String token = SpUtils.getInstance(context).get("token", null);

        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        // xUtils takes the connection timeout in milliseconds: 100 * 1000 is 100 seconds.
        HttpUtils httpUtils = new HttpUtils(100 * 1000);
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", token);
        String project_group_id = SpUtils.getInstance(this).get("project_group_id", "");
        Map<String, String> param = new HashMap<>();
        param.put("projectGroupId", project_group_id);
        param.put("taskMimeId", taskMimeId);
        param.put("location", getLocLat() + "," + getLocLon());
        Gson gson = new Gson();
        try {
            // The body is JSON with projectGroupId, taskMimeId and location. UTF-8 is always
            // supported in Java, so the catch is not reached in practice.
            StringEntity stringEntity = new StringEntity(gson.toJson(param), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        httpUtils.send(HttpRequest.HttpMethod.PUT,
                ConstantUtils.clearSign, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject result;
                        try {
                            // The dialog is dismissed before parsing, so a JSONException still
                            // closes it.
                            dialog.dismiss();
                            result = new JSONObject(responseInfo.result);
                            String errcode = result.getString("errcode");
                            final String msg = result.getString("msg");


                            UtilLog.e("tag", msg);

                            final InitNayunTemplateForModuleNet.TemplateWithLatestDataBean.MsgBean msgBean =
                                    JsonUtils.ToGson(msg, InitNayunTemplateForModuleNet.TemplateWithLatestDataBean.MsgBean.class);
                            // errcode must be numeric. Integer.parseInt throws
                            // NumberFormatException on anything else, and that is not caught here.
                            if (Integer.parseInt(errcode) == 200) {
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "清除签字成功");
                                if(ChongQingSign.INSTANCE.useYtdocs(activity)) {//依图清除签字
                                    // After clearing in ytdocs mode, the new editor URL is taken
                                    // and the table is marked unsigned (caStatus "0"), which shows
                                    // the HTML icon.
                                    directiveDetailBean.directive.tableEditorUrl = msgBean.tableEditorUrl;
                                    directiveBean.caStatus = "0";
                                    iv_moban.setImageResource(R.drawable.history_html);
                                }
                            } else {
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_operation_log: {
                Intent intent = new Intent(this, BaoYanOperationHistoryActivity.class);
                // module is an Integer extra here, while the editors below receive module_id as a
                // String. getStringExtra returns null for an Integer extra, so the receiver must
                // read the matching type.
                intent.putExtra("module", Integer.valueOf("32"));
                intent.putExtra("module_id", notice_directive_id);
                intent.putExtra("showall", false);
                startActivity(intent);
                break;
            }
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_item:
                if (directiveBean != null) {
                    if (Util.isListNotNull(directiveBean.templates) && !TextUtils.isEmpty(directiveBean.templates.get(0).mime)) {//依图+模板
                        DirectiveDetailBean.DirectiveBean.TemplatesBean temp = directiveBean.templates.get(0);
                            Intent intent1 = new Intent(context, MobanDetailActivity.class);
                            if(StringUtil.isNullOrEmpty(temp.name)){
                                intent1.putExtra("title", "模板");
                            }else{
                                intent1.putExtra("title", temp.name);
                            }
                            // When ytdocsTableFileId is present, WDMobanDetailActivity is used and
                            // receives the editor URL and CA status through InspectFile.
                            if (!TextUtils.isEmpty(directiveBean.ytdocsTableFileId)) {//ytdocs文件Id不为空时打开WDMobanDetailActivity
                            intent1 = new Intent(context, WDMobanDetailActivity.class);
                            MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();

                            inspectFile.tableEditorUrl = directiveBean.tableEditorUrl;
                            inspectFile.ca_status = directiveBean.caStatus;
                            intent1.putExtra("InspectFile", inspectFile);
                        }
                        intent1.putExtra("project_group_id", directiveBean.project_group_id);
                        intent1.putExtra("module_id", "32");
                        intent1.putExtra("module_foreign_id", directiveBean.notice_directive_id);
                        intent1.putExtra("url", temp.mime);
                        intent1.putExtra("template_id", temp.templateId);
                        intent1.putExtra("task_mime_id", temp.taskMimeId);
                        intent1.putExtra("toSign", true);
                        intent1.putExtra("type", 1);
                        intent1.putExtra("inspection_status", temp.inspetSignStatus);

                        startActivityForResult(intent1, HTML);
                    } else {//依图一对一
                        // directiveBean.status must be non-null. Statuses "0" and "1" open the
                        // editable template. Any other status opens DirectiveMobanActivity.
                        if ((directiveBean.status.equals("0") || directiveBean.status.equals("1"))) {
                            // With no id yet, the record is created from template_id first. The
                            // editor is opened only after success, with the new id as
                            // module_foreign_id. On failure nothing opens.
                            if (TextUtils.isEmpty(notice_directive_id)) {
                                addXUtilThread(new InitNoticeTaskNet(context) {
                                    @Override
                                    public void success(String notice_directive_id) {
                                        NewNotificationDirectiveActivity.this.notice_directive_id = notice_directive_id;
                                        directiveBean.notice_directive_id = notice_directive_id;

                                        Intent intent = new Intent(context, MobanDetailActivity.class);
                                        if(ChongQingSign.INSTANCE.useYtdocs(context)){
                                            intent = new Intent(context, WDMobanDetailActivity.class);
                                        }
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

                                    }

                                    @Override
                                    public void fail() {
                                    }
                                }.net(template_id));
                            } else {
                                Intent intent = new Intent(context, MobanDetailActivity.class);
                                // In ytdocs mode an existing record opens WDMobanDetailActivity
                                // with its editor URL and CA status. The new-record branch above
                                // attaches no InspectFile.
                                if(ChongQingSign.INSTANCE.useYtdocs(context)){
                                    intent = new Intent(context, WDMobanDetailActivity.class);
                                    MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
                                    inspectFile.tableEditorUrl = directiveBean.tableEditorUrl;
                                    inspectFile.ca_status = directiveBean.caStatus;

                                    intent.putExtra("InspectFile", inspectFile);
                                }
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
                            }
                        } else {
                            Intent intent = new Intent(context, DirectiveMobanActivity.class);
                            intent.putExtra("url", directiveBean.template_mime);
                            intent.putExtra("template_id", directiveBean.template_id);
                            intent.putExtra("notice_directive_id", directiveBean.notice_directive_id);
                            intent.putExtra("title", directiveBean.template_name);
                            intent.putExtra("toSign", true);
                            startActivityForResult(intent, HTML);
                        }
                    }
                }
                break;
            case R.id.iv_take_photo://拍照

                Intent intent3 = new Intent(this, PhotoPickerActivity.class);
                intent3.putExtra("is_show_camera", true);
                intent3.putExtra("select_mode", 1);
                // max_num caps a single pick at 9. Repeated picks are appended, so the total is
                // not capped here.
                intent3.putExtra("max_num", 9);
                startActivityForResult(intent3, PICK_PHOTO);
                break;
            case R.id.iv_take_voice:
                // Both helpers must return true before the dialog opens. With &&, the read/write
                // check runs only when the audio check returns true.
                if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO) && PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    luyinDialog.show();
                }
                break;
            case R.id.iv_take_video:
                // The first listener opens the gallery picker. The second records a new video,
                // which comes back through TO_SHIPIN.
                Util.showDialog(context, "选择视频方式", "视频", "拍摄", new DialogButtonOnClickListener() {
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

            case R.id.tv_reserve:
                submit("0");
                break;
            case R.id.tv_submit:
                // A comment is required only on this path. tv_reserve saves without one.
                if (StringUtil.isNullOrEmpty(edit_content.getText().toString().trim())) {
                    com.mellania.ejianli.utils.ToastUtils
                            .shortgmsg(this, "请输入备注！");
                } else {
                    List<String> list = new ArrayList<>();
                    list.add("保存并转签");
                    list.add("销项");
                    confirmSelectDialog = Util.createSelectDialog(context, "请选择", list, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            confirmSelectDialog.dismiss();
                            // Position 0 picks receivers and continues in onActivityResult with
                            // submit("1"). Position 1 closes the task out.
                            if (position == 0) {
                                Intent intent = new Intent(activity, DirectivePeopleActivity.class);
                                List<String> list = new ArrayList<>();
                                list.add(user_id);
                                intent.putExtra("userList", (Serializable) list);
                                startActivityForResult(intent, NEW_SEND);
                            } else if (position == 1) {
                                finishTask();
                            }
                        }
                    });
                    Util.showDialog(confirmSelectDialog, context);

                }
                break;
            default:
                break;
        }
    }

    private void finishTask() {

        // inspet_sign_status is set from the server detail or from the editor result. "2" goes
        // straight to the archive confirmation, and any other value, null too, asks first whether
        // to close out a partly signed table.
        if (directiveBean != null && "2".equals(directiveBean.inspet_sign_status)) {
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
    }

    private void outPut() {
        // This is a second confirmation. Only its second button sends is_send "3".
        Util.showDialog(context, "销项后会归档到重庆建委，是否确认？", "取消", "归档", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                submit("3");
            }
        });


    }

    private void submit(final String is_send) {
        // On the first save with no notice_directive_id (outside ytdocs mode), the record is
        // created first. The new id is stored and submit is called again, and the second pass
        // takes the else branch because the id is now set.
        if (TextUtils.isEmpty(notice_directive_id) && is_send.equals("0") && !ChongQingSign.INSTANCE.useYtdocs(activity)) {
            // 没有点击模板触发创建交底卡的 第一次提交
            if (is_send.equals("0")) {
                addXUtilThread(new InitNoticeTaskNet(context) {
                    @Override
                    public void success(String notice_directive_id) {
                        NewNotificationDirectiveActivity.this.notice_directive_id = notice_directive_id;
                        if (directiveBean != null) {
                            directiveBean.notice_directive_id = notice_directive_id;
                        }

                        submit(is_send);
                    }

                    @Override
                    public void fail() {
                    }
                }.net(template_id));

            }


            return;
        } else {
            // Once an id exists, a saved template is required. Outside ytdocs mode that means
            // haveMoBan must be true. In ytdocs mode it means directiveBean.taskMimeId must be
            // non-empty.
            if (!haveMoBan && !ChongQingSign.INSTANCE.useYtdocs(activity)) {
                if (is_send.equals("1")) {

                    ToastUtils.show("请保存模板后再执行");

                } else {
                    ToastUtils.show("请保存模板后再执行");
                }

                return;
            } else if (ChongQingSign.INSTANCE.useYtdocs(activity) && TextUtils.isEmpty(directiveBean.taskMimeId)) {
                ToastUtils.show("请保存模板后再执行");
                return;
            }

        }

        Map<String, String> param = new HashMap<String, String>();

        param.put("notice_directive_id", notice_directive_id);
        // mLocx holds longitude and mLocy holds latitude, so this sends "longitude,latitude".
        // Before the location callback fires, both are 0.0 and "0.0,0.0" is sent.
        param.put("location", mLocx + "," + mLocy);
        // is_send is "0" when tv_reserve saves, "1" after receivers are picked through NEW_SEND,
        // and "3" after the close-out confirmation in outPut.
        param.put("is_send", is_send);
        if ("1".equals(is_send)) {
            // receive_user is sent only when forwarding. It comes from the user_id returned by
            // DirectivePeopleActivity.
            param.put("receive_user", send_user_id);
        }
        param.put("comment", edit_content.getText().toString().trim());
        List<File> files = new ArrayList<File>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // Paths containing "http" came from the server and are already stored there, so
                // only local files are uploaded. Server items that were removed are reported
                // through delMimeIds instead.
                if (!photoPaths.get(i).contains("http")) {
                    files.add(new File(photoPaths.get(i)));
                }
            }
        }
        if (voicePaths != null && voicePaths.size() > 0) {
            for (int i = 0; i < voicePaths.size(); i++) {
                if (!voicePaths.get(i).contains("http")) {
                    files.add(new File(voicePaths.get(i)));
                }
            }
        }
        if (videoPaths != null && videoPaths.size() > 0) {
            for (int i = 0; i < videoPaths.size(); i++) {
                if (!videoPaths.get(i).contains("http")) {
                    files.add(new File(videoPaths.get(i)));
                }
            }
        }
        if (deleteIdList != null && deleteIdList.size() > 0) {
            // List.toString is sent as is. For example, ids 11 and 12 become "[11, 12]".
            param.put("delMimeIds", deleteIdList.toString());
        }
        UtilLog.e("tag", "" + files.size());
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(
                ConstantUtils.updateNoticeDirective, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", "" + error);
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                dialog.dismiss();
                JSONObject result;
                try {
                    result = new JSONObject(response.toString());
                    // getString throws when a key is missing, so errcode, msg and errorMsg must
                    // all be present. Otherwise the empty catch below ends the handler with no
                    // message, after the dialog has already been dismissed.
                    String errcode = result.getString("errcode");
                    String msg = result.getString("msg");
                    String errorMsg = result.getString("errorMsg");
                    // On "200" the result is RESULT_OK and the screen closes. On "270010003" the
                    // whole response is parsed as MsgJWpeopleListEntity and shown in the people
                    // dialog. Any other code shows errorMsg.
                    if ("200".equals(errcode)) {
                        com.mellania.ejianli.utils.ToastUtils.imgmsg(context, "添加成功", true);
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                    } else if ("270010003".equals(errcode)) {
                        MsgJWpeopleListEntity msgJWpeopleListEntity = JsonUtils.ToGson(response.toString(), MsgJWpeopleListEntity.class);
                        Util.showDialogJWBAPeople(activity, msgJWpeopleListEntity);
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.imgmsg(context, "" + errorMsg, false);
                    }
                } catch (Exception e) {
                }
            }
        }, "files", files, param) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        requestQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled picker or editor leaves the lists and
        // state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO: // 选中的图片
                    // Paths are appended to photoPaths before the views are added, in the same
                    // order, so view index and list index stay aligned.
                    ArrayList<String> pathList = data.getStringArrayListExtra("picker_result");
                    photoPaths.addAll(pathList);

                    for (int i = 0; i < pathList.size(); i++) {
                        addPicToList(pathList.get(i), "");
                    }
                    break;
                case TO_SHIPIN: // 选中的视频
                    // The recorder returns the local file path in "filePath". It is added to
                    // videoPaths and uploaded on submit.
                    String filePath = data.getStringExtra("filePath");
                    videoPaths.add(filePath);
                    addVideoImageView(filePath, "");
                    break;
                case NEW_SEND://转发
                    // Once a receiver is chosen, the save is sent as a forward.
                    send_user_id = data.getStringExtra("user_id");
                    submit("1");
                    break;
                case HTML: {
                    // Only the editor result is checked for null data. The other cases read extras
                    // directly.
                    if (data == null) {
                        return;
                    }
                    String url = data.getStringExtra("url");
                    boolean isbaocun = data.getBooleanExtra("isbaocun", false);
                    String task_mime_id = data.getStringExtra("task_mime_id");
                    String module_foreign_id = data.getStringExtra("module_foreign_id");
                    String intent_signStatus = data.getStringExtra("template_sign_status");
                    // First save returned from the template editor. The URL and task id go into
                    // templates[0] when the directive has templates, otherwise onto the directive
                    // itself. module_foreign_id is adopted as notice_directive_id, so later saves
                    // skip record creation, and the operation log button appears.
                    if (!haveMoBan && isbaocun) {


                        if (Util.isListNotNull(directiveBean.templates)) {
                            directiveBean.templates.get(0).mime = url;
                            directiveBean.templates.get(0).taskMimeId = task_mime_id;
                        } else {
                            directiveBean.template_mime = url;
                            directiveBean.taskMimeId = task_mime_id;
                        }
                        directiveBean.inspet_sign_status = intent_signStatus;

                        if (!haveMoBan) {
                            notice_directive_id = module_foreign_id;
                            haveMoBan = true;
                            directiveBean.notice_directive_id = module_foreign_id;
                            mImgRecord.setVisibility(View.VISIBLE);
                        }
                    }

                    if (ChongQingSign.INSTANCE.useYtdocs(activity)) {//依图
                        directiveBean.taskMimeId = task_mime_id;
                        directiveBean.tableEditorUrl = url;
                        // A switch on a null String throws NullPointerException, so in ytdocs mode
                        // the editor must return template_sign_status. "0" shows the HTML icon.
                        // "1" and "2" set caStatus to "1" and show the PDF icon. Other values
                        // change neither.
                        switch (intent_signStatus) {
                            case "0":
                                directiveBean.caStatus = "0";
                                iv_moban.setImageResource(R.drawable.history_html);
                                break;
                            case "1":
                            case "2":
                                directiveBean.caStatus = "1";
                                iv_moban.setImageResource(R.drawable.history_pdf);

                                break;
                            default:
                                break;
                        }

                    }
                    // This is overwritten on every editor result, saved or not. finishTask reads
                    // it, and only "2" skips the unsigned warning.
                    directiveBean.inspet_sign_status = intent_signStatus;
                }
                break;
            }
        }
    }

    // 调取数据
    private void getData() {
        // No id means a new directive. With update_url outside ytdocs mode, directiveBean stays
        // null until the latest template arrives. In ytdocs mode a local bean is built at once,
        // without template_mime. When neither applies, directiveBean stays null and tapping the
        // template does nothing.
        if (TextUtils.isEmpty(notice_directive_id)) {

            tv_name.setText(template_name);
            tv_moban_name.setText(template_name);

            if (update_url && !ChongQingSign.INSTANCE.useYtdocs(context)) {
                new GetTemplateWithLatestDataNet(context) {
                    @Override
                    public void success(String template_mime) {
                        // The bean is built only on the first callback. Later callbacks replace
                        // only template_mime.
                        if (directiveDetailBean == null) {
                            directiveDetailBean = new DirectiveDetailBean();
                            directiveDetailBean.directive = new DirectiveDetailBean.DirectiveBean();

                            directiveDetailBean.directive.taskMimeId = "";
                            // Status "0" makes a tap on ll_item open the editor rather than
                            // DirectiveMobanActivity.
                            directiveDetailBean.directive.status = "0";
                            String project_group_id = SpUtils
                                    .getInstance(context).get("project_group_id", null);
                            directiveDetailBean.directive.project_group_id = project_group_id;
                            directiveDetailBean.directive.template_id = template_id;
                            directiveDetailBean.directive.template_name = template_name;
                            directiveDetailBean.directive.notice_directive_id = notice_directive_id;
                        }
                        directiveDetailBean.directive.template_mime = template_mime;
                        directiveBean = directiveDetailBean.directive;
                    }


                    @Override
                    public void fail() {
                    }
                }.net(template_id, "", "", "1", "32");
            } else if (ChongQingSign.INSTANCE.useYtdocs(context)) {
                directiveDetailBean = new DirectiveDetailBean();
                directiveDetailBean.directive = new DirectiveDetailBean.DirectiveBean();

                directiveDetailBean.directive.taskMimeId = "";
                directiveDetailBean.directive.status = "0";
                String project_group_id = SpUtils
                        .getInstance(context).get("project_group_id", null);
                directiveDetailBean.directive.project_group_id = project_group_id;
                directiveDetailBean.directive.template_id = template_id;
                directiveDetailBean.directive.template_name = template_name;
                directiveDetailBean.directive.notice_directive_id = notice_directive_id;

                directiveBean = directiveDetailBean.directive;
            }
        } else {
            String path = ConstantUtils.noticeDirectiveDetail;
            HttpUtils utils = new HttpUtils();
            String token = SpUtils.getInstance(NewNotificationDirectiveActivity.this).getString("token", "");
            // The xUtils cache expiry is in milliseconds: 1000 keeps a cached GET for at most one
            // second.
            utils.configDefaultHttpCacheExpiry(1000);
            utils.configDefaultHttpCacheExpiry(1000);
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);
            params.addQueryStringParameter("notice_directive_id", notice_directive_id);
            loadStart();
            addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, path, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    loadSuccess();
                    UtilLog.e("tag", responseInfo.result.toString());

                    JSONObject result;
                    try {
                        result = new JSONObject(responseInfo.result);
                        String errcode = result.getString("errcode");
                        String msg = result.getString("msg");
                        if (errcode.equals("200")) {
                            directiveDetailBean = JsonUtils.ToGson(msg, DirectiveDetailBean.class);
                            if (directiveDetailBean != null && directiveDetailBean.directive != null) {
                                directiveBean = directiveDetailBean.directive;
                                // When the directive has templates, the first template's sign, CA,
                                // editor URL, ytdocs file id and task id are copied onto the
                                // directive, and other code reads them from there. haveMoBan
                                // becomes true only when that template already has a taskMimeId.
                                if (Util.isListNotNull(directiveBean.templates)) {
                                    if (!TextUtils.isEmpty(directiveBean.templates.get(0).taskMimeId)) {
                                        haveMoBan = true;
                                    }
                                    directiveBean.inspet_sign_status = directiveBean.templates.get(0).inspetSignStatus;
                                    directiveBean.caStatus = directiveBean.templates.get(0).caStatus;
                                    directiveBean.tableEditorUrl = directiveBean.templates.get(0).tableEditorUrl;
                                    directiveBean.ytdocsTableFileId = directiveBean.templates.get(0).ytdocsTableFileId;
                                    directiveBean.taskMimeId = directiveBean.templates.get(0).taskMimeId;
                                } else {
                                    // Without templates, the sign status comes from
                                    // template_sign_status and haveMoBan stays false.
                                    directiveBean.inspet_sign_status = directiveBean.template_sign_status;
                                }
                                setData();
                            } else {
                                loadNoData();
                            }


                        } else {
                            loadNonet();
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onFailure(HttpException error, String msg) {
                    loadNonet();
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
            }));
        }
    }

    private void setData() {
        tv_name.setText(directiveBean.template_name);
        tv_moban_name.setText(directiveBean.template_name);

        // Only caStatus "1" shows the PDF icon. Any other value, including null, shows HTML.
        if ("1".equals(directiveBean.caStatus)) {
            iv_moban.setImageResource(R.drawable.history_pdf);
        } else {
            iv_moban.setImageResource(R.drawable.history_html);
        }

        if (!StringUtil.isNullOrEmpty(directiveBean.comment)) {
            edit_content.setText(directiveBean.comment);
        }
        // The layouts are cleared only when the server sent attachments. Server items keep their
        // http URL in the path lists, so submit does not re-upload them, and they keep their
        // notice_directive_mime_id, so a delete can report it.
        if (directiveBean.sendMimes != null && directiveBean.sendMimes.size() > 0) {
            ll_photo_list.removeAllViews();
            ll_voice_list.removeAllViews();
            ll_video_list.removeAllViews();
            ll_file_list.removeAllViews();
            for (int i = 0; i < directiveBean.sendMimes.size(); i++) {
                if ("1".equals(directiveBean.sendMimes.get(i).type)) {//图片
                    photoPaths.add(directiveBean.sendMimes.get(i).mime);
                    addPicToList(directiveBean.sendMimes.get(i).mime, directiveBean.sendMimes.get(i).notice_directive_mime_id);

                } else if ("3".equals(directiveBean.sendMimes.get(i).type)) {//录音
                    voicePaths.add(directiveBean.sendMimes.get(i).mime);
                    addVoiceImageView(directiveBean.sendMimes.get(i).mime, directiveBean.sendMimes.get(i).notice_directive_mime_id);
                } else if ("2".equals(directiveBean.sendMimes.get(i).type)) {//视频
                    videoPaths.add(directiveBean.sendMimes.get(i).mime);
                    addVideoImageView(directiveBean.sendMimes.get(i).mime, directiveBean.sendMimes.get(i).notice_directive_mime_id);
                } else {
                    addFujianView(directiveBean.sendMimes.get(i));
                }
            }
        }
    }

    private void addPicToList(final String mime, final String smart_environment_task_mime_id) {
        final View itemView = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) itemView
                .findViewById(R.id.iv_task_content);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // This tag is only provisional. The renumber loop after addView overwrites it, so each
        // child's tag ends up equal to its index in ll_photo_list. The click handler passes that
        // tag to the full-screen viewer as an index into photoPaths, and delete passes it to
        // removeViewAt. Both depend on photoPaths and the child views staying in the same order.
        itemView.setTag(ll_photo_list.getChildCount() - 1);

        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        if (mime.contains("http")) {
            Glide.with(this).load(Uri.parse(mime)).
                    placeholder(R.drawable.ic_photo_loading).error(R.drawable.ic_photo_loading)
                    .into(iv_task_content);
        } else {
            ImageLoader.getInstance().displayImage(
                    "file://" + mime, iv_task_content);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("imgPath", (Serializable) photoPaths);
                bundle.putInt("startIndex", (int) itemView.getTag());
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drop the path that matches this item and record its server id for
                        // deletion. Items added from the phone carry an empty id.
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(mime)) {
                                photoPaths.remove(i);
                                deleteIdList.add(smart_environment_task_mime_id);
                            }
                        }
                        // Remove the view at the tapped position, then renumber the rest. Without
                        // the renumbering, a later tap or delete would use an index that is off by
                        // one.
                        int curIndex = (int) itemView.getTag();
                        ll_photo_list.removeViewAt(curIndex);
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            ll_photo_list.getChildAt(i).setTag(i);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return true;
            }
        });
        ll_photo_list.addView(itemView, params);
        // Renumber every child after adding, so each tag always equals its position. For example,
        // adding a third photo gives the tags 0, 1 and 2.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);

        }
    }

    private void addVoiceImageView(final String mime, final String smart_environment_task_mime_id) {
        final View itemView = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) itemView
                .findViewById(R.id.iv_task_content);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        itemView.setTag(ll_voice_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luyin_suoluetu);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(mime)) {
                    com.mellania.ejianli.utils.ToastUtils
                            .shortgmsg(context, "当前路径为空");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (mime.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(mime), "audio/MP3");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(mime));
                        intent.setDataAndType(apkUri, "audio/MP3");
                        // This flag lets the receiving player read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(mime)), "audio/MP3");
                    }

                }
                Util.openSanfangIntent(context, intent);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < voicePaths.size(); i++) {
                            if (voicePaths.get(i).equals(mime)) {
                                voicePaths.remove(i);
                                deleteIdList.add(smart_environment_task_mime_id);
                            }
                        }
                        int curIndex = (int) itemView.getTag();
                        ll_voice_list.removeViewAt(curIndex);
                        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
                            ll_voice_list.getChildAt(i).setTag(i);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return true;
            }
        });
        ll_voice_list.addView(itemView, params);
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            ll_voice_list.getChildAt(i).setTag(i);
        }
    }

    private void addVideoImageView(final String mime, final String smart_environment_task_mime_id) {
        final View itemView = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) itemView
                .findViewById(R.id.iv_task_content);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);

        itemView.setTag(ll_video_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path shows a toast instead of starting a viewer.
                if (!StringUtil.isNullOrEmpty(mime)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (mime.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(mime), "video/*");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + mime),
                                "video/*");
                    }
                    Util.openSanfangIntent(context, intent);
                } else {
                    com.mellania.ejianli.utils.ToastUtils
                            .shortgmsg(context, "当前路径为空");
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < videoPaths.size(); i++) {
                            if (videoPaths.get(i).equals(mime)) {
                                videoPaths.remove(i);
                                deleteIdList.add(smart_environment_task_mime_id);
                            }
                        }
                        int curIndex = (int) itemView.getTag();
                        ll_video_list.removeViewAt(curIndex);
                        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
                            ll_video_list.getChildAt(i).setTag(i);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return true;
            }
        });
        ll_video_list.addView(itemView, params);
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }
    }

    private void addFujianView(
            final DirectiveDetailBean.DirectiveBean.SendMimeBean mimeBean) {
        final View itemView = LayoutInflater.from(this).inflate(
                R.layout.base_item_file, null);
        ImageView iv_base_item_file_des = (ImageView) itemView
                .findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        // Only types 5, 4 and 9 get their own icon. Anything else shows the HTML icon.
        if ("5".equals(mimeBean.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(mimeBean.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(mimeBean.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_xls);
        } else {
            iv_base_item_file_des.setImageResource(R.drawable.history_html);
        }
        tv_name.setText("" + mimeBean.name);
        ll_file_list.addView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mimeBean.mime));
                Util.openSanfangIntent(context, intent);
            }
        });
        // Files can be deleted only while the directive status is "1".
        if ("1".equals(directiveBean.status)) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only server files record an id. File attachments are not in the path
                            // lists, so removing the view is all that is needed locally.
                            if (mimeBean.mime.startsWith("http")) {
                                deleteIdList
                                        .add(mimeBean.notice_directive_mime_id);
                            }
                            int curIndex = (int) itemView.getTag();
                            ll_file_list.removeViewAt(curIndex);
                            for (int i = 0; i < ll_file_list.getChildCount(); i++) {
                                ll_file_list.getChildAt(i).setTag(i);
                            }
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    return true;
                }
            });
        }
        // Renumber the file rows so each tag matches its position for removeViewAt.
        for (int i = 0; i < ll_file_list.getChildCount(); i++) {
            ll_file_list.getChildAt(i).setTag(i);

        }
    }

    private void initData() {
        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();
        // The location callback fills mLocx with longitude and mLocy with latitude for submit.
        openLocation(new OnReturnLocation() {

            @Override
            public void returnLocation(double longitude, double latitude) {
                mLocx = longitude;
                mLocy = latitude;
            }
        });
        if (!TextUtils.isEmpty(notice_directive_id)) {
            mImgRecord.setVisibility(View.VISIBLE);
        } else {
            mImgRecord.setVisibility(View.GONE);
        }

    }

    private void ShowVideoPicker() {
        // The camera is off in this picker. Recording is offered by the other button of the video
        // dialog.
        FunctionOptions options = new FunctionOptions.Builder().setType(2).
                setSelectMode(1).setShowCamera(false).setCompleteColor(Color.parseColor("#c00c0d")).create();
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                // Each selected path is appended to videoPaths and shown. These are local paths,
                // so submit uploads them.
                selectMedia = resultList;
                for (int i = 0; i < selectMedia.size(); i++) {
                    if (selectMedia != null) {
                        videoPaths.add(resultList.get(i).getPath());
                        addVideoImageView(resultList.get(i).getPath(), "");
                    }
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia media) {

            }
        });
    }

    // 以下是录音功能用到的属性声明
    private Dialog luyinDialog;
    private Handler timeHandler = new Handler();
    private TextView tv_yuyin_time;
    private VoiceRecordUtils voiceRecordUtils;
    private String luyinFileName;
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
     * Shows luyinTime, reschedules itself after 1000 ms, then increments. Posted at t=0 it shows
     * 0, and at about 3 seconds it shows 3.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };

    private void initLuyinDialog() {
        luyinDialog = new Dialog(context, R.style.dialog_full);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);
        luyinDialog.setContentView(inflate);
        // 录音时长
        tv_yuyin_time = (TextView) inflate.findViewById(R.id.tv_yuyin_time);
        // 录音播放
        final ImageView iv_yuyin_play = (ImageView) inflate.findViewById(R.id.iv_yuyin_play);
        // 录音状态
        final TextView tv_luyin_state = (TextView) inflate.findViewById(R.id.tv_luyin_state);
        // 录音操作区与圆点
        LinearLayout ll_luyin_operate = (LinearLayout) inflate.findViewById(R.id.ll_luyin_operate);
        final ImageView iv_luyin_point = (ImageView) inflate.findViewById(R.id.iv_luyin_point);
        // 重录
        final TextView tv_luyin_restart = (TextView) inflate.findViewById(R.id.tv_luyin_restart);
        // 完成
        final TextView tv_luyin_finish = (TextView) inflate.findViewById(R.id.tv_luyin_finish);
        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");
        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the state machine. "开始录音" starts a new file, "暂停录音" pauses,
                // and any other text resumes. Changing these strings breaks the dispatch.
                String state = tv_luyin_state.getText().toString();
                if ("开始录音".equals(state)) {
                    // 以当前时间生成文件名称
                    long curTimeMillis = System.currentTimeMillis();
                    // The file is named after the current time, for example 1700000000000.mp3, so
                    // each recording gets a new name.
                    luyinFileName = curTimeMillis + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Remove before posting, so only one timer chain runs. Two chains would each
                    // add 1 per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else if ("暂停录音".equals(state)) {
                    // Pausing stops the timer but keeps luyinTime, so resuming continues the
                    // count.
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    // Finish is offered only while paused.
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else {
                    timeHandler.removeCallbacks(timeRunnable);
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
        tv_luyin_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart ends the current recording, resets the counter and label, and prepares a
                // new file name. The user must press start again.
                voiceRecordUtils.endRecord();
                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);
                long curTimeMillis = System.currentTimeMillis();
                luyinFileName = curTimeMillis + ".mp3";
                voiceRecordUtils.initvoiceRecord(luyinFileName);
                tv_luyin_finish.setVisibility(View.INVISIBLE);
                tv_luyin_restart.setVisibility(View.INVISIBLE);
                iv_yuyin_play.setVisibility(View.INVISIBLE);
                iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
                tv_luyin_state.setText("开始录音");
            }
        });
        tv_luyin_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also fires the dismiss listener below, which calls endRecord and
                // resets the dialog.
                luyinDialog.dismiss();
                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();
                new AsyncTask<Void, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // Stopping and converting run off the UI thread. On false, a toast is
                        // shown and nothing is added.
                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        dialog.dismiss();
                        if (result) {
                            // The saved path is local, so submit uploads it with the other files.
                            voicePaths.add(voiceRecordUtils.getSaveAbsolutePath());
                            addVoiceImageView(voiceRecordUtils.getSaveAbsolutePath(), "");
                        } else {
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                }.execute();
            }
        });
        // Every dismissal, whether by back, an outside tap or finishing, ends the recording and
        // returns the dialog to its start state, so reopening begins fresh.
        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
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
}
