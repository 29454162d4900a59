package com.mellania.ejianli.ui.house;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.ImplementTaskInfo;
import com.mellania.ejianli.bean.ImplementTaskInfoMimes;
import com.mellania.ejianli.bean.ImplementTaskInfoReplyMinmes;
import com.mellania.ejianli.bean.ImplementTaskInfoUsers;
import com.mellania.ejianli.bean.PersonalTaskInfo;
import com.mellania.ejianli.bean.PersonalTaskInfoMimes;
import com.mellania.ejianli.bean.PersonalTaskInfoTask;
import com.mellania.ejianli.bean.PersonalTaskInfoUsers;
import com.mellania.ejianli.bean.TaskImageInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.OtherUtils;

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
 * Screen for one house-delivery task. It loads the task either by member id or by task id, shows
 * its fields and attachments, lets the main responsible person pick up to four photos and a
 * remark, and posts them to executeHouseDeliveryTask. It also listens for location fixes so the
 * latest address can be stamped onto camera photos.
 */
public class NewTaskActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    private ImageView iv_select_photo;
    private LinearLayout ll_video;
    private LinearLayout ll_voice;
    private LinearLayout ll_excel;
    private LinearLayout ll_pdf;
    private LinearLayout ll_word;
    private LinearLayout ll_cad;
    private TextView tv_title;
    private LinearLayout ll_photo;
    private TextView tv_new_task_preservation;
    private TextView tv_new_task_finish;
    private TextView tv_task_name;
    private TextView tv_task_type;
    private TextView tv_finish_time;
    private TextView tv_assist_people;
    private RelativeLayout rv_back;
    private TextView tv_implement_object;
    private TextView tv_task_describe_content;
    private TextView tv_remarks;
    private String token;
    private String house_delivery_task_member_id;
    private List<ImplementTaskInfoUsers> users;
    private EditText et_remarks_content;
    private GridView gv_personnel;
    private ImageView iv_select_photo_two, iv_select_photo_Three, iv_select_photo_Four;
    private Uri selectedImage;
    private List<TaskImageInfo> image_data;
    private String picturePath;
    private PersonalTaskInfoTask personal_task;
    String picturePath1, picturePath2, picturePath3, picturePath4;
    /**
     * Holds 1 to 4, the slot that opened the picker. Before any tap it is 0, which matches no
     * slot.
     */
    private int chooseImage;
    private String house_delivery_task_id;
    private String executor_comment;
    private String condition;
    private TextView tv_main_personal_name;
    String user_id;
    private LinearLayout ll_caozuo;
    /** 拍照成功后的图片文件 */
    private File mTmpFile;
    /**
     * The order here matters. fetchIntent starts the detail request and reads the passed-in file
     * list before bindViews runs. The response callback only runs on the main thread after
     * onCreate returns, so the views it touches are bound by then. initMap starts location before
     * any photo can be taken, which gives address a chance to be filled before a watermark is
     * needed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
            mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
            chooseImage = savedInstanceState.getInt("chooseImage");
        }
        setViewLoad(R.layout.activity_new_task, 0, 0);
        fetchIntent();
        bindViews();
        bindListeners();
        initMap();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTmpFile != null) {
            outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
            outState.putInt("chooseImage", chooseImage);
        }
    }

    /**
     * show_view must be stored as a numeric string, because Integer.parseInt throws
     * NumberFormatException on null or non-digits and that would end onCreate. A value of 1
     * retitles the screen. The same value also switches branches in both detail callbacks.
     */
    private void initData() {
        String show_view = SpUtils.getInstance(getApplicationContext()).get(
                "show_view", null);
        int i = Integer.parseInt(show_view);
        if (i == 1) {
            tv_title.setText("我的分配");
        }
    }

    private TextView tv_attention;

    private void bindViews() {
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        tv_task_type = (TextView) findViewById(R.id.tv_task_type);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        tv_assist_people = (TextView) findViewById(R.id.tv_assist_people);
        tv_implement_object = (TextView) findViewById(R.id.tv_implement_object);
        tv_task_describe_content = (TextView) findViewById(R.id.tv_task_describe_content);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_pdf = (LinearLayout) findViewById(R.id.ll_pdf);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        ll_word = (LinearLayout) findViewById(R.id.ll_word);
        ll_cad = (LinearLayout) findViewById(R.id.ll_cad);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        ll_excel = (LinearLayout) findViewById(R.id.ll_excel);
        iv_select_photo = (ImageView) findViewById(R.id.iv_select_photo);
        tv_new_task_preservation = (TextView) findViewById(R.id.tv_new_task_preservation);
        tv_new_task_finish = (TextView) findViewById(R.id.tv_new_task_finish);
        ll_show_view = (LinearLayout) findViewById(R.id.ll_show_view);
        tv_btn_reject = (TextView) findViewById(R.id.tv_btn_reject);
        tv_btn_pass = (TextView) findViewById(R.id.tv_btn_pass);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_remarks_content = (EditText) findViewById(R.id.et_remarks_content);
        gv_personnel = (GridView) findViewById(R.id.gv_personnel);
        iv_select_photo_two = (ImageView) findViewById(R.id.iv_select_photo_two);
        iv_select_photo_Three = (ImageView) findViewById(R.id.iv_select_photo_Three);
        iv_select_photo_Four = (ImageView) findViewById(R.id.iv_select_photo_Four);
        rv_back = (RelativeLayout) findViewById(R.id.rv_back);
        tv_main_personal_name = (TextView) findViewById(R.id.tv_main_personal_name);
        tv_reject_reason = (TextView) findViewById(R.id.tv_reject_reason);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        ll_caozuo = (LinearLayout) findViewById(R.id.ll_caozuo);
    }

    private String user_name;
    private String show_view;
    private String task_status;
    private String reject_reason;

    /**
     * The presence of task_member_id picks the endpoint. A non-empty value loads the member's view
     * through getData; otherwise the whole task is loaded by task_delivery_id through
     * getTaskgetData. Only one of the two runs per launch.
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(getApplicationContext()).getString("token", null);
        show_view = SpUtils.getInstance(getApplicationContext()).getString("show_view", null);
        Intent intent = getIntent();
        house_delivery_task_member_id = intent.getStringExtra("task_member_id");
        house_delivery_task_id = intent.getStringExtra("task_delivery_id");
        condition = intent.getStringExtra("condition");
        if (house_delivery_task_member_id != null && !house_delivery_task_member_id.equals("")) {
            getData();
        } else {
            getTaskgetData();
        }
        // getExtras() must be non-null here, so every caller has to put at least one extra. The
        // mime ids of the passed-in files go into pic_id, which becomes the addFiles array in
        // NewUpload and Newfinishload. Both detail callbacks read user_pic later, so assigning it
        // after the request has started still takes effect.
        user_pic = (List<TaskImageInfo>) intent.getExtras().getSerializable("list");
        if (user_pic != null && user_pic.size() > 0) {
            for (int i = 0; i < user_pic.size(); i++) {
                pic_id.add(user_pic.get(i).getHouse_delivery_task_mime_id());
            }
        }
        // user_id is compared with main_personal_id as a string in getData and as a parsed int in
        // showCompleteDialog, so it must be numeric.
        user_id = SpUtils.getInstance(getApplicationContext()).get(
                "user_id", null);
    }

    private String risktaskinfo;
    private String main_personal_id;

    /**
     * Loads the task as seen by one member. The raw response is kept in risktaskinfo because the
     * attachment screens opened from onClick receive it unparsed. Only errcode 200 fills the
     * screen; any other code shows msg as a toast. Only JSONException is caught, so task_status,
     * executor_finish, is_keyperson and each mime type must be present and numeric.
     */
    private void getData() {
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("house_delivery_task_member_id", house_delivery_task_member_id);
        String url = ConstantUtils.getHouseDeliveryMemberTask + house_delivery_task_member_id;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("NewTask_id", "连接不成功");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("NewTask_id", "连接成功");
                try {
                    String result_value = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result_value);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    risktaskinfo = responseInfo.result;
                    if (Integer.parseInt(errcode) == 200) {
                        String result = responseInfo.result;
                        Log.i("Newtask_result", result);
                        ImplementTaskInfo implementTaskInfo = new Gson().fromJson(result, ImplementTaskInfo.class);
                        task_status = implementTaskInfo.getMsg().getTask().getTask_status();
                        String show_view = SpUtils.getInstance(getApplicationContext()).get(
                                "show_view", null);
                        users = implementTaskInfo.getMsg().getTask().getUsers();
                        tv_task_name.setText(implementTaskInfo.getMsg().getTask().getTask_name());
                        if (Integer.parseInt(implementTaskInfo.getMsg().getTask().getTask_status()) == 4) {//驳回  状态
                            if (Integer.parseInt(show_view) != 1) {
                                tv_reject_reason.setVisibility(View.VISIBLE);
                                tv_attention.setVisibility(View.VISIBLE);
                            }

                        }
                        reject_reason = implementTaskInfo.getMsg().getTask().getReject_reason();
                        if (Integer.parseInt(show_view) != 1) {
                            if (Integer.parseInt(implementTaskInfo.getMsg().getTask().getTask_status()) == 4) {//驳回  状态
                                tv_reject_reason.setVisibility(View.VISIBLE);
                            }
                        }
                        String parseTime = null;
                        String time_start = implementTaskInfo.getMsg().getTask().getExpected_dt();
                        parseTime = TimeTools.parseTimeBar(time_start);
                        tv_finish_time.setText(parseTime);

                        if (implementTaskInfo.getMsg().getTask().getApplied_to() != null && !implementTaskInfo.getMsg().getTask().getApplied_to().equals("")) {
                            if (implementTaskInfo.getMsg().getTask().getApplied_to().equals("1")) {
                                tv_task_type.setText("工程级别");
                            } else if (implementTaskInfo.getMsg().getTask().getApplied_to().equals("2")) {
                                tv_task_type.setText("楼级别");
                            } else if (implementTaskInfo.getMsg().getTask().getApplied_to().equals("3")) {
                                tv_task_type.setText("户级别");
                            }
                        } else {
                            tv_task_type.setText("");
                        }
                        tv_task_describe_content.setText(implementTaskInfo.getMsg().getTask().getComments());
                        et_remarks_content.setText(implementTaskInfo.getMsg().getTask().getExecutor_comment());
                        executor_comment = implementTaskInfo.getMsg().getTask().getExecutor_comment();
                        // Any member whose is_keyperson is not "1" is listed as an assistant. The
                        // member with "1" becomes main_personal_id, which later gates remark
                        // editing, the ll_caozuo bar, the grid of task mimes and the copy row.
                        // Each member also adds one map to data, the list handed to
                        // AssistPersonlList. Entries are appended to these field lists, and
                        // nothing here clears them first.
                        if (users != null && users.size() > 0) {
                            for (int i = 0; i < users.size(); i++) {
                                Map<String, String> map = new HashMap<String, String>();
                                String is_keyperson = users.get(i).getIs_keyperson();
                                if (!is_keyperson.equals("1")) {
                                    String name = users.get(i).getName();
                                    String user_id = users.get(i).getUser_id();
                                    Assist_user_name.add(name);
                                }

                                String house_delivery_task_id = users.get(i).getHouse_delivery_task_id();
                                String is_finish = users.get(i).getIs_finish();
                                String members_task_id = users.get(i).getHouse_delivery_task_member_id();
                                if (Integer.parseInt(users.get(i).getIs_keyperson()) == 1) {//1是主要负责人 0是协助人员
                                    main_personal_id = users.get(i).getUser_id();
                                    tv_main_personal_name.setText(users.get(i).getName());
                                }
                                map.put("user_name", user_name);
                                map.put("is_finish", users.get(i).getIs_finish());
                                map.put("house_delivery_task_member_id", users.get(i).getHouse_delivery_task_member_id());
                                data.add(map);
                            }
                        }
                        Object[] objects_value = Assist_user_name.toArray();
                        if (objects_value.length != 0 && objects_value != null) {
                            // List.toString wraps the names in brackets and separates them with
                            // comma and space. For example, assistants A and B display as "[A,
                            // B]".
                            String value = Assist_user_name.toString();
                            tv_assist_people.setText(value);
                        } else {
                            tv_assist_people.setText(" ");
                        }
                        String user_id_value = SpUtils.getInstance(getApplicationContext()).getString(
                                "user_id", null);
                        // ll_caozuo appears only when all three conditions hold: task_status is
                        // "1" or "2", executor_finish is "0", and the logged-in user is the main
                        // person. user_id_value must be non-null for the equals call.
                        if (implementTaskInfo.getMsg().getTask().getTask_status().equals("1") || implementTaskInfo.getMsg().getTask().getTask_status().equals("2")) {
                            if (implementTaskInfo.getMsg().getTask().getExecutor_finish().equals("0") && user_id_value.equals(main_personal_id)) {//任务完成提示1 完成 0未完成
                                ll_caozuo.setVisibility(View.VISIBLE);
                            }
                        }
                        // The four photo slots hide once the task is in status 5 or the executor
                        // has finished, so no more local photos can be picked.
                        if (Integer.parseInt(implementTaskInfo.getMsg().getTask().getTask_status()) == 5 || Integer.parseInt(implementTaskInfo.getMsg().getTask().getExecutor_finish()) == 1) {
                            iv_select_photo.setVisibility(View.GONE);
                            iv_select_photo_two.setVisibility(View.GONE);
                            iv_select_photo_Three.setVisibility(View.GONE);
                            iv_select_photo_Four.setVisibility(View.GONE);
                        }
                        // Remarks stay editable only for the main person while executor_finish is
                        // not 1. Everyone else sees the saved executor_comment read-only.
                        if (Integer.parseInt(implementTaskInfo.getMsg().getTask().getExecutor_finish()) == 1 || !user_id_value.equals(main_personal_id)) {//1完成 0未完成
                            et_remarks_content.setFocusable(false);
                            et_remarks_content.setEnabled(false);
                            et_remarks_content.setText(implementTaskInfo.getMsg().getTask().getExecutor_comment());
                        } else {
                            et_remarks_content.setEnabled(true);
                        }

                        String project_name = SpUtils.getInstance(getApplicationContext()).get("project_name", null);
                        // This shows four space-separated parts: the project name stored in
                        // preferences, then the task's project, unit and room code, e.g. "P1 T2 U3
                        // 1201".
                        tv_implement_object.setText(project_name + " " + implementTaskInfo.getMsg().getTask().getProject_name() + " " + implementTaskInfo.getMsg().getTask().getUnit_name()
                                + " " + implementTaskInfo.getMsg().getTask().getRoom_code());
                        replyMimes = implementTaskInfo.getMsg().getTask().getReplyMimes();
                        implement_mine = implementTaskInfo.getMsg().getTask().getMimes();
                        // The main person sees the task's own mimes in the grid in place of the
                        // four picker slots. If user_pic is also non-empty, the adapter set
                        // further down replaces this one, because the last setAdapter call wins.
                        if (implement_mine != null && implement_mine.size() > 0 && main_personal_id.equals(user_id_value)) {
                            gv_personnel.setVisibility(View.VISIBLE);
                            iv_select_photo.setVisibility(View.GONE);
                            iv_select_photo_two.setVisibility(View.GONE);
                            iv_select_photo_Three.setVisibility(View.GONE);
                            iv_select_photo_Four.setVisibility(View.GONE);
                            ImplementImageAdapter implementImageAdapter = new ImplementImageAdapter(getApplicationContext(), implement_mine);
                            gv_personnel.setAdapter(implementImageAdapter);
                        }
                        // Type codes not handled below, including 6 to 8, reveal no row. Several
                        // mimes of the same type just set the same row visible again.
                        if (replyMimes != null && replyMimes.size() > 0) {
                            for (int i = 0; i < replyMimes.size(); i++) {
                                int type = Integer.parseInt(replyMimes.get(i).getType());
                                switch (type) {
                                    case 1:  //图片
                                        ll_photo.setVisibility(View.VISIBLE);
                                        break;

                                    case 2:  //视频
                                        ll_video.setVisibility(View.VISIBLE);
                                        break;
                                    case 3:  //语音
                                        ll_voice.setVisibility(View.VISIBLE);
                                        break;
                                    case 4:  //word

                                        ll_word.setVisibility(View.VISIBLE);


                                        break;
                                    case 5:  //pdf
                                        ll_pdf.setVisibility(View.VISIBLE);

                                        break;
                                    case 9:  //excel

                                        ll_excel.setVisibility(View.VISIBLE);
                                        break;

                                }
                            }
                        }
                        if (user_pic != null && user_pic.size() > 0) {
                            gv_personnel.setVisibility(View.VISIBLE);
                            iv_select_photo.setVisibility(View.GONE);
                            iv_select_photo_two.setVisibility(View.GONE);
                            iv_select_photo_Three.setVisibility(View.GONE);
                            iv_select_photo_Four.setVisibility(View.GONE);
                            AssistTaskDetailsAdapter assistTaskDetailsAdapter = new AssistTaskDetailsAdapter(getApplicationContext(), user_pic);
                            gv_personnel.setAdapter(assistTaskDetailsAdapter);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Names of members whose is_keyperson is not "1", shown together in tv_assist_people.
     */
    private List<String> Assist_user_name = new ArrayList<>();//协助人员的名字
    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
    private List<ImplementTaskInfoReplyMinmes> replyMimes;
    private List<TaskImageInfo> user_pic = new ArrayList<>();

    private void bindListeners() {
        ll_video.setOnClickListener(this);
        ll_voice.setOnClickListener(this);
        ll_excel.setOnClickListener(this);
        ll_pdf.setOnClickListener(this);
        ll_word.setOnClickListener(this);
        ll_photo.setOnClickListener(this);
        iv_select_photo.setOnClickListener(this);
        tv_new_task_preservation.setOnClickListener(this);
        tv_new_task_finish.setOnClickListener(this);
        tv_btn_reject.setOnClickListener(this);
        tv_btn_pass.setOnClickListener(this);
        iv_select_photo_two.setOnClickListener(this);
        iv_select_photo_Three.setOnClickListener(this);
        iv_select_photo_Four.setOnClickListener(this);
        rv_back.setOnClickListener(this);
        tv_reject_reason.setOnClickListener(this);
        tv_attention.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        // Grid taps index replyMimes_info by position, whichever adapter the grid currently holds,
        // and are ignored when that list has no entry at the position.
        // Only getTaskgetData fills that list.
        gv_personnel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (replyMimes_info == null || position >= replyMimes_info.size()) {
                    return;
                }
                Intent intent = new Intent(NewTaskActivity.this, ShowBigImage.class);
                intent.putExtra("url", replyMimes_info.get(position).getMime());
                startActivity(intent);
            }
        });
    }

    /**
     * Files for the multipart "addFiles" parts, added in slot order.
     */
    List<File> result_value = new ArrayList<>();
    /**
     * Mime ids of the caller-supplied files, sent as the addFiles JSON array.
     */
    private List<String> pic_id = new ArrayList<>();

    /**
     * The two save buttons behave identically, and so do the two finish buttons. When the caller
     * passed files in user_pic, the JSON path sends their ids. Otherwise the local path uploads
     * the picked slot photos, or posts the remark alone if no slot has one.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rv_back:///关闭页面
                finish();
                break;
            case R.id.ll_excel:
                // The detail screens receive the raw response JSON in "info"; risktaskinfo stays
                // null until a detail response arrives. "type" is always "mine" from this screen.
                Intent intent_excel = new Intent(NewTaskActivity.this, TaskDetailsExcel.class);
                intent_excel.putExtra("info", risktaskinfo);
                intent_excel.putExtra("type", "mine");
                startActivity(intent_excel);
                break;
            case R.id.ll_pdf:
                Intent intent_pdf = new Intent(NewTaskActivity.this, TaskDetailsPdf.class);
                intent_pdf.putExtra("info", risktaskinfo);
                intent_pdf.putExtra("type", "mine");
                startActivity(intent_pdf);
                break;
            case R.id.ll_word:
                Intent intent = new Intent(NewTaskActivity.this, TaskDetailsWord.class);
                intent.putExtra("info", risktaskinfo);
                intent.putExtra("type", "mine");
                startActivity(intent);
                break;
            case R.id.ll_voice:
                Intent intent_voice = new Intent(NewTaskActivity.this, TaskDetailsVoice.class);
                intent_voice.putExtra("info", risktaskinfo);
                intent_voice.putExtra("type", "mine");
                startActivity(intent_voice);
                break;
            case R.id.tv_save:///保存

                if (user_pic != null && user_pic.size() > 0) {
                    NewUpload();
                } else {
                    upLoadData();
                }


                break;
            case R.id.tv_new_task_preservation:///保存
                if (user_pic != null && user_pic.size() > 0) {
                    NewUpload();
                } else {
                    upLoadData();
                }
                break;
            case R.id.tv_complete:///完成
                if (user_pic != null && user_pic.size() > 0) {
                    Newfinishload();
                } else {
                    finishLoadData();
                }

                break;
            case R.id.tv_new_task_finish:///完成
                if (user_pic != null && user_pic.size() > 0) {
                    Newfinishload();
                } else {
                    finishLoadData();
                }
                break;
            case R.id.ll_video:
                Intent intent_video = new Intent(NewTaskActivity.this, TaskDetailsVideo.class);
                intent_video.putExtra("info", risktaskinfo);
                intent_video.putExtra("type", "mine");
                startActivity(intent_video);
                break;
            case R.id.ll_photo:
                Intent intent_photo = new Intent(NewTaskActivity.this, TaskDetailsPhoto.class);
                intent_photo.putExtra("info", risktaskinfo);
                intent_photo.putExtra("type", "mine");
                startActivity(intent_photo);
                break;
            case R.id.iv_select_photo:///第一个选择图片

                // chooseImage remembers which of the four slots opened the sheet, so
                // onActivityResult writes the path and preview back to that slot. A new pick for
                // the same slot overwrites its path.
                chooseImage = 1;
                showCompleteDialog(1, NewTaskActivity.this);

                break;
            case R.id.iv_select_photo_two:///第二个选择图片
                chooseImage = 2;
                showCompleteDialog(2, NewTaskActivity.this);
                break;
            case R.id.iv_select_photo_Three:/// 第三个选择图片
                chooseImage = 3;
                showCompleteDialog(3, NewTaskActivity.this);
                break;
            case R.id.iv_select_photo_Four:///第四个选择图片
                chooseImage = 4;
                showCompleteDialog(4, NewTaskActivity.this);
                break;
            case R.id.tv_btn_reject: //驳回
                // Rejecting goes through a separate screen with confirm_result "1", while
                // approving in getPass sends "2" directly.
                Intent reject_intent = new Intent(NewTaskActivity.this, RejectContentActivity.class);
                reject_intent.putExtra("house_delivery_task_id", house_delivery_task_id);
                reject_intent.putExtra("confirm_result", "1");
                startActivity(reject_intent);
                break;
            case R.id.tv_btn_pass:
                getPass();
                break;
            case R.id.tv_attention:
                showPopwindow(NewTaskActivity.this);
                break;
            case R.id.tv_reject_reason:
                Intent intent_reject_reason = new Intent(NewTaskActivity.this, RejectReasonActivity.class);
                intent_reject_reason.putExtra("reject_reason", reject_reason);
                startActivity(intent_reject_reason);
                break;
        }
    }

    /**
     * Approves the task with a PUT whose JSON body carries house_delivery_task_id and
     * confirm_result "2". UTF-8 is a charset every Java runtime must support, so the encoding
     * catch does not fire. The activity closes only on errcode 200; any other code shows msg.
     */
    private void getPass() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        Map<String, String> map = new HashMap<String, String>();
        map.put("house_delivery_task_id", house_delivery_task_id);
        map.put("confirm_result", "2");
        Gson gson = new Gson();
        try {
            requestParams.addHeader("Authorization", token);
            requestParams.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.confirmHouseDeliveryTask, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "网络连接不成功");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    String result_value = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result_value);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    String result = responseInfo.result;
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "通过确认成功");
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return;
    }

    /**
     * Marks the task finished (finish "1") with a JSON POST. It refers to the caller-supplied
     * files by id through addFiles instead of uploading them. Map<String, Object> with Jackson is
     * used because addFiles is a list and must serialize as a JSON array, e.g.
     * "addFiles":["7","9"]. HashMap gives no fixed key order in the body.
     */
    private void Newfinishload() {
        Map<String, Object> map = new HashMap<>();
        String edit_content = et_remarks_content.getText().toString();
        if (edit_content != null && !edit_content.equals("")) {
            executor_comment = et_remarks_content.getText().toString();
        } else {
            Toast.makeText(getApplicationContext(), "必须填写备注", Toast.LENGTH_SHORT).show();
            return;
        }
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        if (house_delivery_task_id != null) {
            map.put("house_delivery_task_id", house_delivery_task_id);
        }
        map.put("finish", "1");
        if (user_pic != null && user_pic.size() > 0) {
            map.put("addFiles", pic_id);
        }
        map.put("executor_comment", executor_comment);
        ObjectMapper objectMapper= new ObjectMapper();
        try {
            String value=objectMapper.writeValueAsString(map);
            requestParams.setBodyEntity(new StringEntity(value, "UTF-8"));
            requestParams.setHeader("Accept", "application/json");
            requestParams.setHeader("Content-Type", "application/json");
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.executeHouseDeliveryTask, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "网络连接错误");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result_value = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result_value);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, msg);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return;
    }


    //上传图片文件
    private void NewUpload() {
        // This builds the same request as Newfinishload except that finish is "0". The task stays
        // open, and only the remark and the file ids are saved.
        Map<String, Object> map = new HashMap<>();
        String edit_content = et_remarks_content.getText().toString();
        if (edit_content != null && !edit_content.equals("")) {
            executor_comment = et_remarks_content.getText().toString();
        } else {
            ToastUtils.shortgmsg(context, "必须写备注");
            return;
        }
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        if (house_delivery_task_id != null) {
            map.put("house_delivery_task_id", house_delivery_task_id);
        }
        map.put("finish", "0");
        if (user_pic != null && user_pic.size() > 0) {
            map.put("addFiles", pic_id);
        }
        map.put("executor_comment", executor_comment);
        ObjectMapper objectMapper= new ObjectMapper();
        try {
            String value=objectMapper.writeValueAsString(map);
            requestParams.setBodyEntity(new StringEntity(value, "UTF-8"));
            requestParams.setHeader("Accept", "application/json");
            requestParams.setHeader("Content-Type", "application/json");
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.executeHouseDeliveryTask, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "网络连接错误");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result_value = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result_value);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, msg);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 完成任务
     */
    private void finishLoadData() {
        // A non-empty remark is required; otherwise nothing is sent and a toast asks for one.
        // Picked slots become files in slot order 1 to 4. With at least one file, the multipart
        // request carries Keep_map as form fields. With none, the same three values go as query
        // parameters on a plain POST.
        String edit_content = et_remarks_content.getText().toString();
        if (edit_content != null && !edit_content.equals("")) {

            executor_comment = et_remarks_content.getText().toString();
            String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
            if (house_delivery_task_id != null) {
                Keep_map.put("house_delivery_task_id", house_delivery_task_id);
            }
            Keep_map.put("finish", "1");
            Keep_map.put("executor_comment", executor_comment);
            // Null or empty slot paths are skipped, so photos in slots 1 and 3 upload as two
            // files. result_value is replaced with a new list here, so files added on an earlier
            // tap are not sent again.
            result_value = new ArrayList<>();
            if (picturePath1 != null && !picturePath1.equals("")) {
                File file1 = new File(picturePath1);
                result_value.add(file1);
            }
            if (picturePath2 != null && !picturePath2.equals("")) {
                File file2 = new File(picturePath2);
                result_value.add(file2);
            }
            if (picturePath3 != null && !picturePath3.equals("")) {
                File file3 = new File(picturePath3);
                result_value.add(file3);
            }
            if (picturePath4 != null && !picturePath4.equals("")) {
                File file4 = new File(picturePath4);
                result_value.add(file4);
            }
            if (result_value.size() > 0) {
                havePhotoSend();
            } else {
                HttpUtils httpUtils = new HttpUtils();
                RequestParams requestParams = new RequestParams();
                requestParams.addHeader("Authorization", token);
                requestParams.addQueryStringParameter("house_delivery_task_id", house_delivery_task_id);
                requestParams.addQueryStringParameter("finish", "1");
                requestParams.addQueryStringParameter("executor_comment", executor_comment);
                httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.executeHouseDeliveryTask, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.shortgmsg(NewTaskActivity.this.context,"网络连接不成功能");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag",responseInfo.result);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            // Only errcode 200 closes the screen. Any other code is shown as the
                            // bare code text.
                            if (Integer.parseInt(errcode) == 200) {
                                ToastUtils.shortgmsg(NewTaskActivity.this.context,"任务执行成功");
                                finish();
                                return;
                            }
                            ToastUtils.shortgmsg(NewTaskActivity.this.context,errcode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            ToastUtils.shortgmsg(context, "必须填写备注");
        }
    }

    /**
     * 仅仅是保存
     */
    private void upLoadData() {
        // This works the same way as finishLoadData but sends finish "0", so the task is saved
        // without being completed.
        String edit_content = et_remarks_content.getText().toString();
        Log.i("FFF_new_task",edit_content);
        if (edit_content != null && !edit_content.equals("")) {
            executor_comment = et_remarks_content.getText().toString();
            if (house_delivery_task_id != null) {
                Keep_map.put("house_delivery_task_id", house_delivery_task_id);
            }
            Keep_map.put("finish", "0");
            result_value = new ArrayList<>();
            Keep_map.put("executor_comment", executor_comment);
            if (picturePath1 != null && !picturePath1.equals("")) {
                File file1 = new File(picturePath1);
                result_value.add(file1);
            }
            if (picturePath2 != null && !picturePath2.equals("")) {
                File file2 = new File(picturePath2);
                result_value.add(file2);
            }
            if (picturePath3 != null && !picturePath3.equals("")) {
                File file3 = new File(picturePath3);
                result_value.add(file3);
            }
            if (picturePath4 != null && !picturePath4.equals("")) {
                File file4 = new File(picturePath4);
                result_value.add(file4);
            }
            if (result_value.size() > 0) {
                havePhotoSend();
            } else {
                HttpUtils httpUtils = new HttpUtils();
                RequestParams requestParams = new RequestParams();
                requestParams.addHeader("Authorization", token);
                requestParams.addQueryStringParameter("house_delivery_task_id", house_delivery_task_id);
                requestParams.addQueryStringParameter("finish", "0");
                requestParams.addQueryStringParameter("executor_comment", executor_comment);
                httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.executeHouseDeliveryTask, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.shortgmsg(context,"网络连接不成功能");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag",responseInfo.result);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            if (Integer.parseInt(errcode) == 200) {
                                ToastUtils.shortgmsg(context,errcode);
                                finish();
                                return;
                            }
                            ToastUtils.shortgmsg(context,errcode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            ToastUtils.shortgmsg(context, "必须填写备注");
        }
    }

    /**
     * 保存数据的 请求
     */
    private void havePhotoSend() {
        // Builds a multipart POST. Each file in result_value goes as a part named "addFiles", and
        // each Keep_map entry goes as a text field. A new Volley queue is created on every call.
        // Volley takes headers only from getHeaders, so Authorization is added there and not
        // through the xUtils RequestParams used elsewhere.
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequests = new MultipartRequest(ConstantUtils.executeHouseDeliveryTask, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                UtilLog.e("tag", "返回的结果" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string here, so it must be exactly "200". A body
                    // that is not JSON is swallowed by the catch below and shows no message.
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context,"上传成功");
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context,msg);
                    }
                } catch (Exception e) {

                }
            }
        }, "addFiles", result_value, Keep_map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);

                return headers;
            }
        };
        mQueue.add(multipartRequests);
    }

    /**
     * 显示底部对话框拍照或从相册选择
     */
    private void showCompleteDialog(int i, Context context) {
        // Bottom sheet for one photo slot, offering album, camera, copy, or cancel. The copy row
        // is offered only to the main person, and is hidden while main_personal_id is not yet set
        // by a detail response. Both ids are parsed as ints.
        View contentView = View.inflate(context, R.layout.activity_task_complete_dialog, null);
        RelativeLayout rlPhoto = (RelativeLayout) contentView.findViewById(R.id.rl_dialog_photo);
        RelativeLayout rlCamera = (RelativeLayout) contentView.findViewById(R.id.rl_dialog_camera);
        RelativeLayout rl_dialog_copy = (RelativeLayout) contentView.findViewById(R.id.rl_dialog_copy);
        RelativeLayout rlCancel = (RelativeLayout) contentView.findViewById(R.id.rl_dialog_cancel);
        if (main_personal_id == null || Integer.parseInt(user_id) != Integer.parseInt(main_personal_id)) {
            rl_dialog_copy.setVisibility(View.GONE);
        }


        // 设置宽高
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // The sheet spans the full screen width and wraps its content in height.
        final PopupWindow popWindow = new PopupWindow(contentView,
                widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popWindow.setFocusable(true); // 使其聚集
        popWindow.setOutsideTouchable(false);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_dialog_photo:
                        // Request code 1 marks an album pick and 2 marks a camera shot;
                        // onActivityResult switches on these codes.
                        // When the permission check returns false, no picker starts
                        // from this tap.
                        if (PermissionUtils.applyReadWritePermission(NewTaskActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                            Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                            getAlbum.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*");
                            startActivityForResult(getAlbum, 1);
                        }
                        break;

                    case R.id.rl_dialog_camera:
                        if (PermissionUtils.applyCameraPermission(NewTaskActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                            String status = Environment.getExternalStorageState();
                            if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
                                Intent getImageByCamera = new Intent(
                                        "android.media.action.IMAGE_CAPTURE");
                                // 拍照结果存到临时文件
                                mTmpFile = OtherUtils.createFile(getApplicationContext());
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    //私有目录被限制访问,采用FileProvider的方式处理
                                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                            FileProvider.getUriForFile(context,
                                                    context.getApplicationContext().getPackageName() + ".fileprovider", mTmpFile));
                                } else {
                                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(mTmpFile));
                                }
                                startActivityForResult(getImageByCamera, 2);
                            } else {
                                ToastUtils.shortgmsg(context, "SD卡不可用！");
                                // Returning here skips the dismiss below, so the sheet stays open
                                // after the toast.
                                return;
                            }
                        }
                        break;

                    case R.id.rl_dialog_copy://抄送
                        Intent intent =new Intent(NewTaskActivity.this,AssistPersonlList.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", (Serializable) data);
                        intent.putExtras(bundle);
                        if(house_delivery_task_member_id!=null){
                            intent.putExtra("house_delivery_task_member_id",house_delivery_task_member_id);
                        }
                        if(house_delivery_task_id!=null){
                            intent.putExtra("house_delivery_task_id",house_delivery_task_id);
                        }
                        startActivity(intent);
                        break;
                }
                // Every row ends by closing the sheet, including cancel, which has no case of its
                // own. The dismiss listener then restores the window alpha.
                popWindow.dismiss();
            }
        };
        rlPhoto.setOnClickListener(listener);
        rlCamera.setOnClickListener(listener);
        rl_dialog_copy.setOnClickListener(listener);
        rlCancel.setOnClickListener(listener);
        // 设置背景渐变效果
        popWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popWindow.showAtLocation(
                (View) findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);
        // Dimming works by lowering the whole window's alpha to 0.7. Only the dismiss listener
        // sets it back to 1, so that listener must stay attached.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp); // 设置背景颜色变暗
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                NewTaskActivity.this.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Only RESULT_OK is handled in the switch, so a cancelled pick leaves the slot unchanged. For
     * an album pick, the file path is read from the DATA column of the returned content Uri. The
     * query must return a row, because the result of moveToFirst is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves each dimension of the preview. For example, a
                    // 4000x3000 photo decodes as 2000x1500, a quarter of the pixels. The path
                    // stored for upload still points at the full-size file.
                    options.inSampleSize = 2;
                    Log.i("path", picturePath);
                    if (chooseImage == 1) {
                        picturePath1 = picturePath;
                        iv_select_photo.setImageBitmap(BitmapFactory.decodeFile(
                                picturePath1, options));
                    } else if (chooseImage == 2) {
                        picturePath2 = picturePath;
                        iv_select_photo_two.setImageBitmap(BitmapFactory.decodeFile(
                                picturePath2, options));
                    } else if (chooseImage == 3) {
                        picturePath3 = picturePath;
                        iv_select_photo_Three.setImageBitmap(BitmapFactory.decodeFile(
                                picturePath3, options));

                    } else if (chooseImage == 4) {
                        picturePath4 = picturePath;
                        iv_select_photo_Four.setImageBitmap(BitmapFactory.decodeFile(
                                picturePath4, options));
                    }
                    break;
                // Camera photos pass through WaterStainUtills with the latest address before they
                // are shown. address keeps its initial value until the first successful location
                // fix. mTmpFile must still hold the file created when the camera was launched.
                case 2:
                    Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();
                    final Dialog dialog = Util.createProgressDialog(context,
                            "正在为照片添加水印...");
                    dialog.show();
                    WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                        @Override
                        public void success(final String path) {//成功
                            dialog.dismiss();
                            // The path and preview are updated inside runOnUiThread, so they land
                            // on the main thread whichever thread calls success.
                            NewTaskActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    picturePath = path;
                                    Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                                    if (chooseImage == 1) {
                                        picturePath1 = picturePath;
                                        iv_select_photo.setImageBitmap(bitmap);
                                    } else if (chooseImage == 2) {
                                        picturePath2 = picturePath;
                                        iv_select_photo_two.setImageBitmap(bitmap);
                                    } else if (chooseImage == 3) {
                                        picturePath3 = picturePath;
                                        iv_select_photo_Three.setImageBitmap(bitmap);

                                    } else if (chooseImage == 4) {
                                        picturePath4 = picturePath;
                                        iv_select_photo_Four.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    }, mTmpFile.getAbsolutePath(), context, address);

                    break;
                default:
                    break;
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                final Dialog dialog = Util.createProgressDialog(context,
                        "正在为照片添加水印...");
                dialog.show();
                WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                    @Override
                    public void success(final String path) {//成功
                        dialog.dismiss();
                        NewTaskActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                picturePath = path;
                                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                                if (chooseImage == 1) {
                                    picturePath1 = picturePath;
                                    iv_select_photo.setImageBitmap(bitmap);
                                } else if (chooseImage == 2) {
                                    picturePath2 = picturePath;
                                    iv_select_photo_two.setImageBitmap(bitmap);
                                } else if (chooseImage == 3) {
                                    picturePath3 = picturePath;
                                    iv_select_photo_Three.setImageBitmap(bitmap);

                                } else if (chooseImage == 4) {
                                    picturePath4 = picturePath;
                                    iv_select_photo_Four.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                }, mTmpFile.getAbsolutePath(), context, address);
            }
        }
    }

    private List<ImplementTaskInfoMimes> implement_mine = new ArrayList<>();
    private List<PersonalTaskInfoUsers> Presonal_users;
    private List<PersonalTaskInfoUsers> personal_users;
    private TextView tv_complete, tv_save;// 保存 ，完成

    /**
     * Loads the whole task by id. The show_view branches differ from getData. With show_view 1,
     * status 3 reveals ll_show_view with the approve and reject buttons, status 4 reveals the
     * reject reason, and the photo slots and remarks are locked. Applied_to is parsed as an int on
     * this path, so it must be numeric when present.
     */
    private void getTaskgetData() { //查询单个任务详细信息
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("house_delivery_task_id", house_delivery_task_id);
        String url = ConstantUtils.getHouseDeliveryTaskById + house_delivery_task_id;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    String result_value = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result_value);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    risktaskinfo = responseInfo.result;
                    if (Integer.parseInt(errcode) == 200) {
                        String result = responseInfo.result;
                        PersonalTaskInfo personalTaskInfo = new Gson().fromJson(result, PersonalTaskInfo.class);
                        task_status = personalTaskInfo.getMsg().getTask().getTask_status();
                        String show_view = SpUtils.getInstance(getApplicationContext()).get(
                                "show_view", null);
                        if (Integer.parseInt(show_view) == 1 && Integer.parseInt(task_status) == 3) {
                            ll_show_view.setVisibility(View.VISIBLE);
                        }
                        reject_reason = personalTaskInfo.getMsg().getTask().getReject_reason();
                        if (Integer.parseInt(show_view) == 1) {
                            if (Integer.parseInt(task_status) == 4) {//驳回  状态
                                tv_reject_reason.setVisibility(View.VISIBLE);
                            }
                        }
                        if (Integer.parseInt(show_view) == 1) {
                            iv_select_photo.setVisibility(View.GONE);
                            iv_select_photo_two.setVisibility(View.GONE);
                            iv_select_photo_Three.setVisibility(View.GONE);
                            iv_select_photo_Four.setVisibility(View.GONE);
                        }
                        personal_users = personalTaskInfo.getMsg().getTask().getUsers();
                        tv_task_name.setText(personalTaskInfo.getMsg().getTask().getTask_name());
                        String parseTime = null;
                        String time_start = personalTaskInfo.getMsg().getTask().getExpected_dt();
                        // Expected_dt may be absent on this path. The finish time is then left as
                        // laid out.
                        if (time_start != null) {
                            parseTime = TimeTools.parseTimeBar(time_start);
                            tv_finish_time.setText(parseTime);
                        }

                        if (personalTaskInfo.getMsg().getTask().getApplied_to() != null && !personalTaskInfo.getMsg().getTask().getApplied_to().equals("")) {
                            if (Integer.parseInt(personalTaskInfo.getMsg().getTask().getApplied_to()) == 1) {
                                tv_task_type.setText("工程级别");
                            }
                            if (Integer.parseInt(personalTaskInfo.getMsg().getTask().getApplied_to()) == 2) {
                                tv_task_type.setText("楼级别");
                            }
                            if (Integer.parseInt(personalTaskInfo.getMsg().getTask().getApplied_to()) == 3) {
                                tv_task_type.setText("户级别");
                            }
                        } else {
                            tv_task_type.setText("");
                        }
                        tv_task_describe_content.setText(personalTaskInfo.getMsg().getTask().getComments());
                        if (Integer.parseInt(NewTaskActivity.this.show_view) == 1) {
                            et_remarks_content.setFocusable(false);
                            et_remarks_content.setEnabled(false);

                        } else {
                            et_remarks_content.setEnabled(true);
                        }
                        // This splits members the same way as getData. Here the remark field is
                        // filled from the main person's own executor_comment rather than from the
                        // task.
                        if (personal_users != null && personal_users.size() > 0) {
                            for (int i = 0; i < personal_users.size(); i++) {
                                Map<String, String> map = new HashMap<String, String>();
                                int is_keyperson = Integer.parseInt(personal_users.get(i).getIs_keyperson());
                                if (is_keyperson != 1) {
                                    String name = personal_users.get(i).getName();
                                    Assist_user_name.add(name);
                                }
                                if (personal_users.get(i).getIs_keyperson().equals("1")) {
                                    main_personal_id = personal_users.get(i).getUser_id();
                                    tv_main_personal_name.setText(personal_users.get(i).getName());
                                    et_remarks_content.setText(personal_users.get(i).getExecutor_comment());
                                }
                                map.put("user_name", user_name);
                                map.put("is_finish", personal_users.get(i).getIs_finish());
                                map.put("house_delivery_task_member_id", personal_users.get(i).getHouse_delivery_task_member_id());
                                data.add(map);
                            }
                        }
                        int length = Assist_user_name.toArray().length;
                        if (length >= 0 && Assist_user_name.size() != 0) {
                            String value = Assist_user_name.toString();
                            tv_assist_people.setText(value);
                        } else {
                            tv_assist_people.setText(" ");
                        }

                        String project_name = SpUtils.getInstance(getApplicationContext()).get("project_name", null);
                        tv_implement_object.setText(project_name + " " + personalTaskInfo.getMsg().getTask().getProject_name() + " " + personalTaskInfo.getMsg().getTask().getUnit_name()
                                + " " + personalTaskInfo.getMsg().getTask().getRoom_code());

                        if (user_pic != null && user_pic.size() > 0) {
                            gv_personnel.setVisibility(View.VISIBLE);
                            iv_select_photo.setVisibility(View.GONE);
                            iv_select_photo_two.setVisibility(View.GONE);
                            iv_select_photo_Three.setVisibility(View.GONE);
                            iv_select_photo_Four.setVisibility(View.GONE);
                            AssistTaskDetailsAdapter assistTaskDetailsAdapter = new AssistTaskDetailsAdapter(getApplicationContext(), user_pic);
                            gv_personnel.setAdapter(assistTaskDetailsAdapter);
                        }
                        // This adapter is set last. When both user_pic and the task's mimes are
                        // non-empty, the grid shows the mimes, which matches the list that item
                        // taps read.
                        replyMimes_info = personalTaskInfo.getMsg().getTask().getMimes();
                        if (replyMimes_info != null && replyMimes_info.size() > 0) {
                            gv_personnel.setVisibility(View.VISIBLE);
                            iv_select_photo.setVisibility(View.GONE);
                            iv_select_photo_two.setVisibility(View.GONE);
                            iv_select_photo_Three.setVisibility(View.GONE);
                            iv_select_photo_Four.setVisibility(View.GONE);
                            ReplyImageAdapter replyImageAdapter = new ReplyImageAdapter(getApplicationContext(), replyMimes_info);
                            gv_personnel.setAdapter(replyImageAdapter);
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures on this path produce no message, and the screen keeps its layout
            // defaults.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });

    }


    private List<PersonalTaskInfoMimes> replyMimes_info = new ArrayList<>();
    /**
     * Keep_map holds the text fields of the multipart upload. upLoadData and finishLoadData
     * overwrite its keys on each call, and havePhotoSend reads it.
     */
    private Map<String, String> Keep_map = new HashMap<>();
    private Map<String, String> Keep_as_map = new HashMap<>();
    private TextView tv_reject_reason, tv_btn_reject, tv_btn_pass;
    private LinearLayout ll_show_view;
    private String address = "";
    /**
     * Centered prompt offering save or finish. Either choice runs the local path (upLoadData or
     * finishLoadData) whatever user_pic holds, then closes the prompt.
     */
    private void showPopwindow(Context context) {//设置弹出菜单

        View contentView = View.inflate(context, R.layout.popuwindow_prompt_layout, null);
        TextView tv_popuwindow_preservation = (TextView) contentView.findViewById(R.id.tv_popuwindow_preservation);
        TextView tv_popuwindow_complete = (TextView) contentView.findViewById(R.id.tv_popuwindow_complete);
        final PopupWindow popWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popWindow.setFocusable(true); // 使其聚集
        popWindow.setOutsideTouchable(false);

        tv_popuwindow_preservation.setOnClickListener(new View.OnClickListener() {// 保存
            @Override
            public void onClick(View v) {
                upLoadData();
                popWindow.dismiss();
            }
        });

        tv_popuwindow_complete.setOnClickListener(new View.OnClickListener() {// 完成
            @Override
            public void onClick(View v) {
                finishLoadData();
                popWindow.dismiss();
            }
        });
        popWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp); // 设置背景颜色变暗
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() { // 恢复颜色
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                NewTaskActivity.this.getWindow().setAttributes(lp);
            }
        });

    }


    /**
     * Starts continuous high-accuracy location every 2000 ms, roughly 30 fixes a minute while the
     * screen lives. Each fix overwrites address. The listener and options are set before
     * startLocation, so the first fix already uses them.
     */
    private void initMap() {
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 每隔固定时间发起一次定位请求
        mlocationClient.startLocation();
    }

    public AMapLocationClientOption mLocationOption = null;
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient = null;

    /**
     * The listener is detached and the location client is stopped and destroyed here. Exceptions
     * from the location client are caught so that
     * teardown continues.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (null != mlocationClient) {
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An error code of 0 means a successful fix, and only then is address replaced. A failed fix
     * keeps the last good address for the watermark.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                aMapLocation.getLocationType();//获取当前定位结果来源
                aMapLocation.getAccuracy();//获取精度信息
                address = aMapLocation.getAddress();// 地址
            } else {
                //错误信息;位置错误码
                UtilLog.e("tag","location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }
}
