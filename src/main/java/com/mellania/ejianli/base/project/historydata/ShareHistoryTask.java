package com.mellania.ejianli.base.project.historydata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.hyphenate.easeui.widget.chatrow.ShareMessage;
import com.mellania.ejianli.bean.TaskDetailInfo;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one task's result, opened from a shared message. The "car_rtf" extra carries the message
 * JSON, and the task itself is fetched again from the server.
 */
public class ShareHistoryTask extends BaseActivity implements View.OnClickListener{
    private TaskDetailInfo taskDetailInfo;
    private TaskDetailInfo.MsgEntity.TaskEntity taskEntity;
    private String car_group_id;
    private String car_id;
    private String car_title;
    private String car_type;
    private String car_navBar_title;
    private List<TaskDetailInfo.MsgEntity.TaskEntity.FilesEntity> files;
    private List<TaskDetailInfo.MsgEntity.TaskEntity.ReplyFilesEntity> replyFiles;
    private ShareMessage sharemessage;
    private String token;
    private String url;
    private HttpUtils httpUtils;
    private Context context;
    @ViewInject(R.id.tv_title_task_detail)
    private TextView tv_title_task_detail;
    @ViewInject(R.id.iv_title_project)
    private ImageView iv_title_project;
    @ViewInject(R.id.tv_people_task_detail)
    private TextView tv_people_task_detail;
    @ViewInject(R.id.tv_time_task_detail_history)
    private TextView tv_time_task_detail_history;
    @ViewInject(R.id.tv_content_task_detail)
    private TextView tv_content_task_detail;
    @ViewInject(R.id.tv_phote_task)//图片
    private TextView tv_phote_task;
    @ViewInject(R.id.tv_video_task)//视频
    private TextView tv_video_task;
    @ViewInject(R.id.tv_voice_task)//语音
    private TextView tv_voice_task;
    @ViewInject(R.id.tv_word_reply_task)//附件word
    private TextView tv_word_reply_task;
    @ViewInject(R.id.tv_pdf_task)//pdf
    private TextView tv_pdf_task;
    @ViewInject(R.id.tv_document_task)//文档
    private TextView tv_document_task;
    @ViewInject(R.id.tv_phote_reply_task)//回复图片
    private TextView tv_phote_reply_task;
    @ViewInject(R.id.tv_video_reply_task)//回复视频
    private TextView tv_video_reply_task;
    @ViewInject(R.id.tv_voice_reply_task)//回复语音
    private TextView tv_voice_reply_task;
    private String jsoninfo;
    @ViewInject(R.id.tv_pdf_reply_task)
    private TextView tv_pdf_reply_task;
    @ViewInject(R.id.iv_share)//分享
    private ImageView iv_share;
    @ViewInject(R.id.iv_back_main)
    private ImageView iv_back_main;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_history_task);
        // Injection must run before any @ViewInject field is touched. Every view used below is
        // null until this call.
        ViewUtils.inject(this,this);
        context=this;
        iv_back_main.setVisibility(View.VISIBLE);
        // The request starts before the listeners are attached. Taps that arrive before the
        // response see a null taskEntity, so each click case opens an empty list.
        initData();
        initClick();
    }

    private void initClick() {
        tv_phote_task.setOnClickListener(this);
        tv_video_task.setOnClickListener(this);
        tv_voice_task.setOnClickListener(this);
        tv_document_task.setOnClickListener(this);
        tv_pdf_task.setOnClickListener(this);

        tv_phote_reply_task.setOnClickListener(this);
        tv_pdf_reply_task.setOnClickListener(this);
        tv_word_reply_task.setOnClickListener(this);
        tv_video_reply_task.setOnClickListener(this);
        tv_voice_reply_task.setOnClickListener(this);

        iv_share.setOnClickListener(this);
        iv_back_main.setOnClickListener(this);

    }

    private void initData() {
        Intent intent=getIntent();
        String car_rtf = intent.getStringExtra("car_rtf");
        sharemessage = JsonUtils.ToGson(car_rtf, ShareMessage.class);
        // Concatenating with "" turns a null getter result into the text "null" rather than null.
        // car_navBar_title is kept without this and can stay null.
        car_group_id = "" + sharemessage.getCar_group_id();
        car_id = "" + sharemessage.getCar_id();
        car_title = "" + sharemessage.getCar_title();
        car_type = "" + sharemessage.getCar_type();
        car_navBar_title = sharemessage.getCar_navBar_title();

        // The token is null when nothing is stored under "token". It is sent as the Authorization
        // header just as it is.
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        getDataFromNet();
    }

    private void getDataFromNet() {
        url = ConstantUtils.getTaskResult;
        httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // car_id from the shared message is sent as project_task_id. If the message had no id, the
        // literal "null" is sent.
        params.addQueryStringParameter("project_task_id", car_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The raw body is kept before the errcode check, so it is stored even when the
                    // server reports an error.
                    jsoninfo = responseInfo.result;
                    // getString throws JSONException when "errcode" or "msg" is missing. That
                    // lands in the catch below and leaves the screen unfilled.
                    String errcode = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    // Only errcode "200" fills the screen. Any other code leaves taskEntity null,
                    // which the click handlers check for.
                    if (errcode.equals("200")) {
                        taskDetailInfo = JsonUtils.ToGson(responseInfo.result, TaskDetailInfo.class);
                        taskEntity = taskDetailInfo.getMsg().getTask();
                        String task_name = taskEntity.task_name;

                        String real_finish_time = taskEntity.real_finish_time;
                        // With no finish time, the date view keeps its layout text.
                        if (real_finish_time != null) {
                            tv_time_task_detail_history.setText(TimeTools.parseTime(real_finish_time,TimeTools.ZI_YMD));
                        }
                        List<TaskDetailInfo.MsgEntity.TaskEntity.UsersEntity> users = taskEntity.getUsers();
                        StringBuilder sbd = new StringBuilder("");
                        // Names are joined with a trailing space after each one, e.g. "Li Wang ".
                        for (int i = 0; i < users.size(); i++) {
                            sbd.append(users.get(i).name + " ");
                        }
                        tv_title_task_detail.setText(task_name);
                        tv_people_task_detail.setText(sbd);
                        tv_content_task_detail.setText(taskEntity.result);
                        files = taskEntity.files;
                        // This local hides the replyFiles field, so the field is never assigned.
                        // The click handlers read taskEntity.replyFiles instead.
                        List<TaskDetailInfo.MsgEntity.TaskEntity.ReplyFilesEntity> replyFiles = taskEntity.replyFiles;
                        // File type decides which button appears: 1 photo, 2 video, 3 voice, 11
                        // pdf, 12 document. Any other type shows nothing. Buttons are only ever
                        // made visible here, never hidden again.
                        for (int i = 0; i < files.size(); i++) {
                            int type = files.get(i).type;
                            switch (type) {
                                case 1:
                                    tv_phote_task.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    tv_video_task.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    tv_voice_task.setVisibility(View.VISIBLE);
                                    break;
                                case 11:
                                    tv_pdf_task.setVisibility(View.VISIBLE);
                                    break;
                                case 12:
                                    tv_document_task.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                        // Replies use the same type codes. Type 12 shows the reply word button.
                        for (int i = 0; i < replyFiles.size(); i++) {
                            int type = replyFiles.get(i).type;
                            switch (type) {
                                case 1:
                                    tv_phote_reply_task.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    tv_video_reply_task.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    tv_voice_reply_task.setVisibility(View.VISIBLE);
                                    break;
                                case 11:
                                    tv_pdf_reply_task.setVisibility(View.VISIBLE);
                                    break;
                                case 12:
                                    tv_word_reply_task.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each case rebuilds its list from taskEntity at tap time, keeping only the entries whose
        // type matches that button's code.
        switch (v.getId()) {
            case R.id.tv_phote_task:
                ArrayList<String> list = new ArrayList<>();
                if (taskEntity != null) {
                    if (taskEntity.files != null && taskEntity.files.size() > 0) {

                        for (int i = 0; i < taskEntity.files.size(); i++) {
                            if (1 == taskEntity.files.get(i).type) {
                                list.add(taskEntity.files.get(i).mime);
                            }
                        }

                    }
                }
                // Photos open in the picture viewer starting at index 0. The list may be empty if
                // the data has not loaded.
                Util.openBigPicActivity(context, list, 0);
                break;
            case R.id.tv_video_task:
                ArrayList<String> videolist = new ArrayList<>();
                ArrayList<String> videolistTitle = new ArrayList<>();
                if (taskEntity != null) {
                    if (taskEntity.files != null && taskEntity.files.size() > 0) {

                        for (int i = 0; i < taskEntity.files.size(); i++) {
                            if (2 == taskEntity.files.get(i).type) {
                                videolist.add(taskEntity.files.get(i).mime);
                                // One empty title is added per URL so the title list always has
                                // the same length as the URL list.
                                videolistTitle.add("");
                            }
                        }

                    }
                }
                // The second argument goes with the media kind: 1 for video, 2 for audio, 3 for
                // word/document and 4 for pdf, in both the task and reply cases.
                Util.openFileListActivity(context, 1, videolist, videolistTitle);
                break;
            case R.id.tv_voice_task:
                ArrayList<String> audiolist = new ArrayList<>();
                ArrayList<String> audiolistTitle = new ArrayList<>();
                if (taskEntity != null) {
                    if (taskEntity.files != null && taskEntity.files.size() > 0) {

                        for (int i = 0; i < taskEntity.files.size(); i++) {
                            if (3 == taskEntity.files.get(i).type) {
                                audiolist.add(taskEntity.files.get(i).mime);
                                audiolistTitle.add("");
                            }
                        }

                    }
                }
                Util.openFileListActivity(context, 2, audiolist, audiolistTitle);
                break;
            case R.id.tv_document_task://文档
                ArrayList<String> wordlist = new ArrayList<>();
                ArrayList<String> wordlistTitle = new ArrayList<>();
                if (taskEntity != null && taskEntity.files != null && taskEntity.files.size() > 0) {


                    for (int i = 0; i < taskEntity.files.size(); i++) {
                        if (12 == taskEntity.files.get(i).type) {
                            wordlist.add(taskEntity.files.get(i).mime);
                            wordlistTitle.add("");
                        }
                    }

                }

                Util.openFileListActivity(context, 3, wordlist, wordlistTitle);
                break;
            // Reply documents use type 12, the same as task documents, and open with kind 3.
            case R.id.tv_word_reply_task:
                ArrayList<String> pptlist = new ArrayList<>();
                ArrayList<String> pptlistTitle = new ArrayList<>();
                if (taskEntity != null) {
                    if (taskEntity.replyFiles != null && taskEntity.replyFiles.size() > 0) {

                        for (int i = 0; i < taskEntity.replyFiles.size(); i++) {
                            if (12 == taskEntity.replyFiles.get(i).type) {
                                pptlist.add(taskEntity.replyFiles.get(i).mime);
                                pptlistTitle.add("");
                            }
                        }

                    }
                }
                Util.openFileListActivity(context, 3, pptlist, pptlistTitle);
                break;
            case R.id.tv_pdf_task:
                ArrayList<String> pdflist = new ArrayList<>();
                ArrayList<String> pdflistTitle = new ArrayList<>();
                if (taskEntity != null) {
                    if (taskEntity.files != null && taskEntity.files.size() > 0) {

                        for (int i = 0; i < taskEntity.files.size(); i++) {
                            if (11 == taskEntity.files.get(i).type) {
                                pdflist.add(taskEntity.files.get(i).mime);
                                pdflistTitle.add("");
                            }
                        }

                    }
                }
                Util.openFileListActivity(context, 4, pdflist, pdflistTitle);
                break;

            case R.id.tv_pdf_reply_task:
                ArrayList<String> listrpdf = new ArrayList<>();
                ArrayList<String> listTitlerpdf = new ArrayList<>();
                if (taskEntity != null) {
                    if (taskEntity.replyFiles != null && taskEntity.replyFiles.size() > 0) {

                        for (int i = 0; i < taskEntity.replyFiles.size(); i++) {
                            if (11 == taskEntity.replyFiles.get(i).type) {
                                listrpdf.add(taskEntity.replyFiles.get(i).mime);
                                listTitlerpdf.add("");
                            }
                        }

                    }
                }
                Util.openFileListActivity(context, 4, listrpdf, listTitlerpdf);
                break;
            case R.id.tv_phote_reply_task:
                ArrayList<String> listr = new ArrayList<>();
                if (taskEntity != null) {
                    if (taskEntity.replyFiles != null && taskEntity.replyFiles.size() > 0) {

                        for (int i = 0; i < taskEntity.replyFiles.size(); i++) {
                            if (1 == taskEntity.replyFiles.get(i).type) {
                                listr.add(taskEntity.replyFiles.get(i).mime);
                            }
                        }

                    }
                }
                Util.openBigPicActivity(context, listr, 0);
                break;
            case R.id.tv_video_reply_task:
                ArrayList<String> listrv = new ArrayList<>();
                ArrayList<String> listTitlerv = new ArrayList<>();
                if (taskEntity != null) {
                    if (taskEntity.replyFiles != null && taskEntity.replyFiles.size() > 0) {

                        for (int i = 0; i < taskEntity.replyFiles.size(); i++) {
                            if (2 == taskEntity.replyFiles.get(i).type) {
                                listrv.add(taskEntity.replyFiles.get(i).mime);
                                listTitlerv.add("");
                            }
                        }

                    }
                }
                Util.openFileListActivity(context, 1, listrv, listTitlerv);
                break;
            case R.id.tv_voice_reply_task:
                ArrayList<String> listrvSound = new ArrayList<>();
                ArrayList<String> listTitlervSound = new ArrayList<>();
                if (taskEntity != null) {
                    if (taskEntity.replyFiles != null && taskEntity.replyFiles.size() > 0) {

                        for (int i = 0; i < taskEntity.replyFiles.size(); i++) {
                            if (3 == taskEntity.replyFiles.get(i).type) {
                                listrvSound.add(taskEntity.replyFiles.get(i).mime);
                                listTitlervSound.add("");
                            }
                        }

                    }
                }
                Util.openFileListActivity(context, 2, listrvSound, listTitlervSound);
                break;

            case R.id.iv_share:
                // The group id comes from the stored "project_group_id", not from the car_group_id
                // read out of the incoming message.
                String projectID= SpUtils.getInstance(getApplicationContext()).get("project_group_id",null);
                Intent intent = new Intent(context, ShareUserListActivity.class);
                // This case needs the loaded task, so it does nothing while taskEntity is null.
                if (taskEntity == null) {
                    break;
                }
                intent.putExtra("car_title",taskEntity.task_name);
                // The shared card type is always "2" here, whatever car_type the incoming message
                // carried.
                intent.putExtra("car_type", "2");
                intent.putExtra("car_id", taskEntity.project_task_id+"");
                intent.putExtra("car_group_id",projectID);
                startActivity(intent);
                break;
            case R.id.iv_back_main:
                // Back calls ActivityCollector.finishAll() rather than finish() on this activity
                // alone.
                ActivityCollector.finishAll();
                break;
        }
    }

}
