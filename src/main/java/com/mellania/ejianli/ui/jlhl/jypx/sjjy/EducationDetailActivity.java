package com.mellania.ejianli.ui.jlhl.jypx.sjjy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.EducationDetailBean;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.utils.VoiceRecordUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.CoustomFlowLayout;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情
 */
public class EducationDetailActivity extends BaseActivity {
    private RelativeLayout rl_top;
    private ScrollView scroll_view;
    private LinearLayout ll_all;
    private ImageView iv_back;
    private String token;
    private String three_level_education_id;
    private boolean history;
    private TextView tv_holding_time;
    private TextView tv_hint_sign;
    private TextView tv_meeting_location;
    private TextView tv_meeting_room;
    private TextView tv_educate_name;
    private TextView tv_be_educate_name;
    private TextView tv_content;
    private TextView tv_photo;
    private ImageView iv_add_photo;
    private LinearLayout ll_photo;
    private LinearLayout ll_photo_list;
    private TextView tv_voice;
    private ImageView iv_add_voice;
    private LinearLayout ll_voice_list;
    private LinearLayout ll_voice;
    private TextView tv_video;
    private ImageView iv_add_video;
    private LinearLayout ll_video_list;
    private LinearLayout ll_video;
    private TextView tv_person_hint_one;
    private MyGridView grid_view_one;
    private TextView tv_person_hint_two;
    private MyGridView grid_view_two;
    private TextView tv_person_hint_three;
    private MyGridView grid_view_three;
    private ImageView iv_sign_photo;
    private ImageView iv_sign;
    private TextView tv_hint_content;
    private EditText edit_content;
    private LinearLayout ll_bottom;
    private TextView tv_reserve;
    private TextView tv_add;
    private TextView tv_sign_hint;
    private RelativeLayout rl_sign;
    private View view_line;
    private CoustomFlowLayout cfl_sign;
    private ImageView iv_start_sign;
    private String user_id;
    private String project_group_id;
    private TextView tv_file;
    private LinearLayout ll_file;
    /**
     * This holds remote URLs and local paths together. submit uploads only the entries without
     * "http".
     */
    private ArrayList<String> photoPaths = new ArrayList<>();    //照片地址
    private ArrayList<String> videoList = new ArrayList<>();     //视频的地址
    private ArrayList<String> voiceList = new ArrayList<>();     //音频的地址
    /**
     * Server ids of remote attachments removed by long press. They are sent with the next submit.
     */
    private List<String> mime_ids = new ArrayList<>();       //要删除的附件id
    /**
     * The signature images shown in cfl_sign. They are either server URLs or the local signPath.
     */
    private List<String> signList = new ArrayList<>();      //签名地址
    private LinearLayout ll_sign_me;
    private ImageView iv_sign_me_photo;
    /**
     * The current user's new signature as a local path or seal address. It is uploaded as the
     * "file" part when non-empty.
     */
    private String signPath;
    private EducationDetailBean educationDetailBean;
    private EducationDetailBean.EducationBean educationBean;
    /**
     * These four lists are built only in setData. Empty groups hold one blank bean as a
     * placeholder.
     */
    private List<EducationDetailBean.EducationBean.EducationReceiveUserBean> personOneList;
    private List<EducationDetailBean.EducationBean.EducationReceiveUserBean> personFourList;
    private List<EducationDetailBean.EducationBean.EducationReceiveUserBean> personTwoList;
    private List<EducationDetailBean.EducationBean.EducationReceiveUserBean> personThreeList;
    private VoiceRecordUtils voiceRecordUtils;
    private Handler timeHandler = new Handler();
    private Dialog luyinDialog;
    private int luyinTime = 0;
    private TextView tv_yuyin_time;
    private String luyinFileName;
    /**
     * Request codes for onActivityResult. The seal flow uses its own code, 6666.
     */
    private static final int PICK_PHOTO = 0x001;
    private static final int TO_SHIPIN = 0x002;
    private static final int TO_SIGN = 0x003;
    private static final int UDPATE_DATA = 0x004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_education_detail, R.id.rl_top, R.id.scroll_view);
        fetchIntent();
        bindViews();
        setListener();
        // getData only starts the request, so initLuyinDialog runs before any result arrives.
        // luyinDialog and voiceRecordUtils exist once onCreate returns.
        getData();
        initLuyinDialog();
    }

    private void fetchIntent() {
        // The id comes only from the launching intent and is sent unchanged with every request.
        three_level_education_id = getIntent().getStringExtra("three_level_education_id");
        history = getIntent().getBooleanExtra("history", false);
        // The stored token is sent unchanged as the Authorization header on every request. An
        // empty string is used when none is stored.
        token = SpUtils.getInstance(this).get("token", "");
        user_id = SpUtils.getInstance(this).get("user_id", "");
        project_group_id = SpUtils.getInstance(this).get("project_group_id", "");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tv_holding_time = (TextView) findViewById(R.id.tv_holding_time);
        tv_hint_sign = (TextView) findViewById(R.id.tv_hint_sign);
        tv_meeting_location = (TextView) findViewById(R.id.tv_meeting_location);
        tv_meeting_room = (TextView) findViewById(R.id.tv_meeting_room);
        tv_educate_name = (TextView) findViewById(R.id.tv_educate_name);
        tv_be_educate_name = (TextView) findViewById(R.id.tv_be_educate_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        ll_voice_list = (LinearLayout) findViewById(R.id.ll_voice_list);
        iv_add_voice = (ImageView) findViewById(R.id.iv_add_voice);
        tv_video = (TextView) findViewById(R.id.tv_video);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);
        iv_add_video = (ImageView) findViewById(R.id.iv_add_video);
        tv_person_hint_one = (TextView) findViewById(R.id.tv_person_hint_one);
        grid_view_one = (MyGridView) findViewById(R.id.grid_view_one);
        tv_person_hint_two = (TextView) findViewById(R.id.tv_person_hint_two);
        grid_view_two = (MyGridView) findViewById(R.id.grid_view_two);
        tv_person_hint_three = (TextView) findViewById(R.id.tv_person_hint_three);
        grid_view_three = (MyGridView) findViewById(R.id.grid_view_three);
        iv_sign_photo = (ImageView) findViewById(R.id.iv_sign_photo);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        tv_hint_content = (TextView) findViewById(R.id.tv_hint_content);
        edit_content = (EditText) findViewById(R.id.edit_content);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_reserve = (TextView) findViewById(R.id.tv_reserve);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_sign_hint = (TextView) findViewById(R.id.tv_sign_hint);
        rl_sign = (RelativeLayout) findViewById(R.id.rl_sign);
        view_line = findViewById(R.id.view_line);
        cfl_sign = (CoustomFlowLayout) findViewById(R.id.cfl_sign);
        iv_start_sign = (ImageView) findViewById(R.id.iv_start_sign);
        ll_sign_me = (LinearLayout) findViewById(R.id.ll_sign_me);
        iv_sign_me_photo = (ImageView) findViewById(R.id.iv_sign_me_photo);
        tv_file = (TextView) findViewById(R.id.tv_file);
        ll_file = (LinearLayout) findViewById(R.id.ll_file);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_sign.setOnClickListener(this);
        tv_reserve.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        iv_add_photo.setOnClickListener(this);
        iv_add_video.setOnClickListener(this);
        iv_add_voice.setOnClickListener(this);
        iv_start_sign.setOnClickListener(this);
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_sign://签名
                // Only when isOther2Sign returns false does this path go on to getSignature. The
                // position passed back is not used.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity,
                            new CallBackNum() {
                                @Override
                                public void backNum(int position) {
                                    getSignature();
                                }
                            },
                            6666);
                }
                break;
            case R.id.iv_add_photo://跳转添加照片
                Intent intent = null;
                intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                // Each pick is capped at 9 photos, but every pick is appended, so the total across
                // several picks can exceed 9.
                intent.putExtra("select_mode", 1);
                intent.putExtra("max_num", 9);
                intent.putExtra("water_show", true);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.iv_add_video://添加视频
                Util.showDialog(context, "选择视频方式？", "拍摄", "视频", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //拍视频
                        Intent intentpai = new Intent(context, BaseVideoRecordActivity.class);
                        startActivityForResult(intentpai, TO_SHIPIN);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //选视频
                        showVideoPicker();
                    }
                });
                break;
            case R.id.iv_add_voice://添加音频
                // Audio permission is checked before storage permission. If either call returns
                // false, the recorder dialog stays closed for this tap.
                if (!PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)) {
                    break;
                }
                if (!PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    break;
                }
                luyinDialog.show();
                break;
            case R.id.iv_start_sign://开始签字
                startSign();
                break;
            case R.id.tv_add://保存或完成
                // Status "1" saves with "0". Every other status must pass the signature, record
                // and receiver checks before submitting "3". In status "3" the bottom bar is
                // hidden, so this branch is not reached from there.
                if ("1".equals(educationBean.status)) {//保存
                    submit("0");
                } else {
                    // At least one signature must be in signList, whether it came from the server
                    // or from a fresh local signature.
                    if (signList == null || !(signList.size() > 0)) {
                        ToastUtils.shortgmsg(this, "请签字！");
                        break;
                    }
                    if (StringUtil.isNullOrEmpty(edit_content.getText().toString().trim())) {
                        ToastUtils.shortgmsg(this, "请输入教育记录！");
                        break;
                    }
                    // personOneList holds the receivers whose status is not "0". setData pads an
                    // empty list with one blank bean, so size 1 with an empty user_id means nobody
                    // has signed. The list is null when setData never built it, which happens when
                    // the status is not "2" or there are no receivers.
                    if (personOneList == null || !(personOneList.size() > 1 || (personOneList.size() == 1 && !StringUtil.isNullOrEmpty(personOneList.get(0).user_id)))) {
                        ToastUtils.shortgmsg(this, "“暂时无法完成，受教育人还未签字。");
                        break;
                    }
                    // personFourList holds the receivers still at status "0", padded the same way.
                    // When real unsigned receivers exist, their names are joined with "、" into the
                    // prompt, for example "A、B还未签字…". Only "是" goes on to submit "3".
                    if (personFourList != null && (personFourList.size() > 1 || (personFourList.size() == 1 && !StringUtil.isNullOrEmpty(personFourList.get(0).user_id)))) {
                        String name = "";
                        for (int i = 0; i < personFourList.size(); i++) {
                            if (i == 0) {
                                name += personFourList.get(i).name;
                            } else {
                                name += "、" + personFourList.get(i).name;
                            }
                        }
                        Util.showDialog(context, name + "还未签字，是否要完成本次教育吗？", "否", "是", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submit("3");
                            }
                        });
                    } else {
                        submit("3");
                    }
                }
                break;
            case R.id.tv_reserve://保存
                // Saving from the bottom bar always sends status "2".
                submit("2");
                break;
            default:
                break;
        }
    }

    /**
     * 提交信息
     */
    private void submit(String status) {
        // file_names and files_parts are parallel lists, and entry k of file_names names the
        // multipart part built from files_parts[k]. For example, a new signature plus two new
        // photos gives ["file", "addFiles"] and [[sign], [p1, p2]].
        Map<String, String> map = new HashMap<>();
        List<List<File>> files_parts = new ArrayList<>();
        List<String> file_names = new ArrayList<>();
        // A blank record is left out of the form rather than sent as an empty value.
        if (!StringUtil.isNullOrEmpty(edit_content.getText().toString().trim())) {
            map.put("education_record", edit_content.getText().toString().trim());
        }
        map.put("project_group_id", project_group_id);
        map.put("status", status);
        map.put("three_level_education_id", three_level_education_id);
        if (mime_ids != null && mime_ids.size() > 0) {
            // The removed ids go out as List.toString(): ids "12" and "15" become "[12, 15]".
            map.put("mime_ids", mime_ids.toString());
        }
        List<File> files_id = new ArrayList<>();
        // The signature part is sent only when signPath is non-empty. A failed signature download
        // resets signPath to "", so no signature part is sent in that case.
        if (!StringUtil.isNullOrEmpty(signPath)) {
            files_id.add(new File(signPath));
            files_parts.add(files_id);
            file_names.add("file");
        }
        List<File> files = new ArrayList<>();
        // Any path containing "http" anywhere is treated as already on the server and is skipped.
        // Only local photo, voice and video paths are uploaded.
        for (int i = 0; i < photoPaths.size(); i++) {
            if (!photoPaths.get(i).contains("http")) {
                files.add(new File(photoPaths.get(i)));
            }
        }
        for (int i = 0; i < voiceList.size(); i++) {
            if (!voiceList.get(i).contains("http")) {
                files.add(new File(voiceList.get(i)));
            }
        }
        for (int i = 0; i < videoList.size(); i++) {
            if (!videoList.get(i).contains("http")) {
                files.add(new File(videoList.get(i)));
            }
        }
        // Photos, voices and videos all share the single "addFiles" part. The part is left out
        // entirely when there is nothing new to upload.
        if (files.size() > 0) {//有附件
            files_parts.add(files);
            file_names.add("addFiles");
        }
        Dialog dialog;
        if ("3".equals(status)) {//提交
            dialog = Util.createProgressDialog(context, "正在提交...");
        } else {//保存
            dialog = Util.createProgressDialog(context, "正在保存...");
        }
        dialog.show();
        String url = ConstantUtils.threeLevelEducationComplete;
        // A new request queue is created for every submit.
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);// 创建请求队列
        MultipartRequest request = new MultipartRequest(
                url,
                new Response.ErrorListener() {// 失败返回值的回调
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        dialog.dismiss();
                        Log.e("TAG", "" + volleyError);
                    }
                }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                Log.e("tag", "返回的结果" + o);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "成功", true);
                        // The three path lists are cleared before reloading because setFile
                        // re-adds every server attachment into them. Reloading without clearing
                        // would list each attachment twice and upload nothing new. mime_ids and
                        // signPath are not touched here.
                        photoPaths.clear();
                        voiceList.clear();
                        videoList.clear();
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, msg + "", false);
                    }
                } catch (Exception e) {
                }
            }
        }, file_names, files_parts, map) {
            /**
             * 添加请求头
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", token);
                return map;
            }
        };
        mRequestQueue.add(request);//进行POST上传,
        addVolleyThread(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled picker, recorder or signature screen leaves the
        // state unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case PICK_PHOTO://选择照片
                        // Picked photos are added with an empty mime id, which marks them as
                        // local. There is no server id to report if they are deleted before
                        // upload.
                        ArrayList<String> imagePath = data.getStringArrayListExtra("picker_result");
                        for (int i = 0; i < imagePath.size(); i++) {
                            addPicToList(imagePath.get(i), "");
                        }
                        break;
                    case TO_SHIPIN://添加视频
                        String paizhaofilePath = data.getStringExtra("filePath");
                        addShipin(paizhaofilePath, "");
                        break;
                    case TO_SIGN://签名
                        // signList is rebuilt from the server's educator signatures. The current
                        // user's old signature is dropped and the new one is appended last, and
                        // only if the current user is among educationUsers. For example, [A with
                        // a.png, me with old.png, B with none] becomes [a.png, signPath].
                        signPath = data.getStringExtra("path");
                        if (educationBean.educationUsers != null && educationBean.educationUsers.size() > 0) {
                            signList.clear();
                            boolean hasMe = false;
                            for (int i = 0; i < educationBean.educationUsers.size(); i++) {
                                if (!user_id.equals(educationBean.educationUsers.get(i).user_id)) {
                                    if (!StringUtil.isNullOrEmpty(educationBean.educationUsers.get(i).sign)) {
                                        signList.add(educationBean.educationUsers.get(i).sign);
                                    }
                                } else {
                                    hasMe = true;
                                }
                            }
                            if (hasMe) {
                                signList.add(signPath);
                            }
                        } else {
                            // With no educators listed, the new signature is the only one shown.
                            signList.add(signPath);
                        }
                        update();
                        break;
                    // The receiver check screen returns here with RESULT_OK, and the whole record
                    // is reloaded to pick up the new receiver status.
                    case UDPATE_DATA:
                        getData();
                        break;
                    // 6666 matches the request code passed to the seal helper in onClick. The
                    // returned tokenSign is exchanged for an address, which becomes signPath and
                    // goes through the same signList rebuild as TO_SIGN.
                    case 6666://印章签名
                        String tokenSign = data.getStringExtra("tokenSign");
                        ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                            @Override
                            public void getSignString(String address) {
                                signPath = address;
                                if (educationBean.educationUsers != null && educationBean.educationUsers.size() > 0) {
                                    signList.clear();
                                    boolean hasMe = false;
                                    for (int i = 0; i < educationBean.educationUsers.size(); i++) {
                                        if (!user_id.equals(educationBean.educationUsers.get(i).user_id)) {
                                            if (!StringUtil.isNullOrEmpty(educationBean.educationUsers.get(i).sign)) {
                                                signList.add(educationBean.educationUsers.get(i).sign);
                                            }
                                        } else {
                                            hasMe = true;
                                        }
                                    }
                                    if (hasMe) {
                                        signList.add(signPath);
                                    }
                                } else {
                                    signList.add(signPath);
                                }
                                update();
                            }
                        });
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    /**
     * 开始签字
     */
    private void startSign() {
        // The body is JSON with project_group_id and three_level_education_id, for example
        // {"project_group_id":"7","three_level_education_id":"42"}, in whatever key order the
        // HashMap gives.
        String url = ConstantUtils.threeLevelEducationStartSign;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("project_group_id", project_group_id);
        paramMap.put("three_level_education_id", three_level_education_id);
        ObjectMapper om = new ObjectMapper();
        try {
            String result = om.writeValueAsString(paramMap);
            params.setBodyEntity(new StringEntity(result.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        HttpHandler<String> send = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("manager", responseInfo.result.toString());
                dialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "提交成功", true);
                        // The reload moves the page to the state the server now reports, which
                        // swaps the visible controls.
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, msg + "", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(send);
    }

    /**
     * 获取布置详情
     */
    private void getData() {
        String url = ConstantUtils.getThreeLevelEducation;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils http = new HttpUtils();
        params.addQueryStringParameter("three_level_education_id", three_level_education_id);
        loadStart();
        HttpHandler<String> send = http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The "msg" field carries the payload as a JSON string and is parsed again
                        // into the bean. A null bean or a null education shows the no-data page.
                        educationDetailBean = JsonUtils.ToGson(msg, EducationDetailBean.class);
                        if (educationDetailBean == null || educationDetailBean.education == null) {
                            loadNoData();
                        } else {
                            educationBean = educationDetailBean.education;
                            setData();
                        }

                    } else {
                        // A non-200 code also shows the no-net page, so the reload button can
                        // retry.
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                Log.e("TAG", "" + msg.toString());
                loadNonet();
            }
        });
        addXUtilThread(send);
    }

    /**
     * 设置当前信息
     */
    private void setData() {
        if (!StringUtil.isNullOrEmpty(educationBean.education_time)) {
            tv_holding_time.setText("召开时间：" + TimeTools.parseTime(educationBean.education_time, TimeTools.ZI_YMD_HM));
        } else {
            tv_holding_time.setText("召开时间：");
        }
        tv_meeting_location.setText("教育地点：" + educationBean.room_address);
        if (!StringUtil.isNullOrEmpty(educationBean.meeting_room_name)) {
            tv_meeting_room.setVisibility(View.VISIBLE);
            tv_meeting_room.setText("会议室：" + educationBean.meeting_room_name);
        } else {
            tv_meeting_room.setVisibility(View.GONE);
        }
        // signList is rebuilt from the server on every load and keeps only non-empty signs.
        // Educator names are joined with "、".
        if (educationBean.educationUsers != null && educationBean.educationUsers.size() > 0) {
            signList.clear();
            String name = "";
            for (int i = 0; i < educationBean.educationUsers.size(); i++) {
                if (i == 0) {
                    name += educationBean.educationUsers.get(i).name;
                } else {
                    name += "、" + educationBean.educationUsers.get(i).name;
                }
                if (!StringUtil.isNullOrEmpty(educationBean.educationUsers.get(i).sign)) {
                    signList.add(educationBean.educationUsers.get(i).sign);
                }
            }
            tv_educate_name.setText(name);
        } else {
            tv_educate_name.setText("");
        }
        if (educationBean.educationReceiveUsers != null && educationBean.educationReceiveUsers.size() > 0) {
            String name = "";
            for (int i = 0; i < educationBean.educationReceiveUsers.size(); i++) {
                if (i == 0) {
                    name += educationBean.educationReceiveUsers.get(i).name;
                } else {
                    name += "、" + educationBean.educationReceiveUsers.get(i).name;
                }
            }
            tv_be_educate_name.setText(name);
        } else {
            tv_be_educate_name.setText("");
        }
        tv_content.setText(educationBean.content);
        // Status "1" shows the attachment sections and the start-sign button and hides tv_reserve.
        // tv_add is labelled "保  存" and sends status "0".
        if ("1".equals(educationBean.status)) {//待布置
            tv_photo.setVisibility(View.VISIBLE);
            ll_photo.setVisibility(View.VISIBLE);
            tv_voice.setVisibility(View.VISIBLE);
            ll_voice.setVisibility(View.VISIBLE);
            tv_video.setVisibility(View.VISIBLE);
            ll_video.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            tv_reserve.setVisibility(View.GONE);
            iv_start_sign.setVisibility(View.VISIBLE);
            tv_add.setText("保  存");
        } else if ("2".equals(educationBean.status)) {//过程中
            tv_add.setText("完  成");
            tv_photo.setVisibility(View.VISIBLE);
            ll_photo.setVisibility(View.VISIBLE);
            tv_voice.setVisibility(View.VISIBLE);
            ll_voice.setVisibility(View.VISIBLE);
            tv_video.setVisibility(View.VISIBLE);
            ll_video.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            tv_reserve.setVisibility(View.VISIBLE);
            iv_start_sign.setVisibility(View.GONE);
            // Receivers at status "0" go to personFourList, and everyone else goes to
            // personOneList. Each empty list gets one blank bean so its grid still shows a
            // placeholder cell. grid_view_two is not filled in this status.
            if (educationBean.educationReceiveUsers != null && educationBean.educationReceiveUsers.size() > 0) {
                personOneList = new ArrayList<>();
                personFourList = new ArrayList<>();
                for (int i = 0; i < educationBean.educationReceiveUsers.size(); i++) {
                    if ("0".equals(educationBean.educationReceiveUsers.get(i).status)) {
                        personFourList.add(educationBean.educationReceiveUsers.get(i));
                    } else {
                        personOneList.add(educationBean.educationReceiveUsers.get(i));
                    }
                }
                tv_person_hint_one.setVisibility(View.VISIBLE);
                grid_view_one.setVisibility(View.VISIBLE);
                if (personOneList.size() <= 0) {
                    EducationDetailBean.EducationBean.EducationReceiveUserBean educationReceiveUserBean = new EducationDetailBean.EducationBean.EducationReceiveUserBean();
                    personOneList.add(educationReceiveUserBean);
                }
                PersonAdapter personAdapter = new PersonAdapter(context, personOneList);
                grid_view_one.setAdapter(personAdapter);
                tv_person_hint_three.setVisibility(View.VISIBLE);
                grid_view_three.setVisibility(View.VISIBLE);
                if (personFourList.size() <= 0) {
                    EducationDetailBean.EducationBean.EducationReceiveUserBean educationReceiveUserBean = new EducationDetailBean.EducationBean.EducationReceiveUserBean();
                    personFourList.add(educationReceiveUserBean);
                }
                PersonAdapter personAdapter4 = new PersonAdapter(context, personFourList);
                grid_view_three.setAdapter(personAdapter4);
            }
            rl_sign.setVisibility(View.VISIBLE);
            tv_hint_content.setVisibility(View.VISIBLE);
            edit_content.setVisibility(View.VISIBLE);
            edit_content.setText(educationBean.education_record);
            tv_hint_sign.setVisibility(View.VISIBLE);
            // The signature row is redrawn only when signatures exist. With none, cfl_sign keeps
            // whatever it showed before.
            if (signList.size() > 0) {
                update();
            }
        } else if ("3".equals(educationBean.status)) {//完成
            iv_add_photo.setVisibility(View.GONE);
            iv_add_voice.setVisibility(View.GONE);
            iv_add_video.setVisibility(View.GONE);
            tv_photo.setVisibility(View.GONE);
            ll_photo.setVisibility(View.GONE);
            tv_voice.setVisibility(View.GONE);
            ll_voice.setVisibility(View.GONE);
            tv_video.setVisibility(View.GONE);
            ll_video.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            tv_reserve.setVisibility(View.VISIBLE);
            // In the finished state only receiver statuses "0", "2" and "3" are placed. A receiver
            // still at "1" appears in none of the three grids.
            if (educationBean.educationReceiveUsers != null && educationBean.educationReceiveUsers.size() > 0) {
                personTwoList = new ArrayList<>();
                personThreeList = new ArrayList<>();
                personFourList = new ArrayList<>();
                for (int i = 0; i < educationBean.educationReceiveUsers.size(); i++) {
                    if ("0".equals(educationBean.educationReceiveUsers.get(i).status)) {
                        personFourList.add(educationBean.educationReceiveUsers.get(i));
                    } else if ("2".equals(educationBean.educationReceiveUsers.get(i).status)) {
                        personTwoList.add(educationBean.educationReceiveUsers.get(i));
                    } else if ("3".equals(educationBean.educationReceiveUsers.get(i).status)) {
                        personThreeList.add(educationBean.educationReceiveUsers.get(i));
                    }
                }
                tv_person_hint_one.setVisibility(View.VISIBLE);
                tv_person_hint_one.setText("合格");
                grid_view_one.setVisibility(View.VISIBLE);
                if (personTwoList.size() <= 0) {
                    EducationDetailBean.EducationBean.EducationReceiveUserBean educationReceiveUserBean = new EducationDetailBean.EducationBean.EducationReceiveUserBean();
                    personTwoList.add(educationReceiveUserBean);
                }
                PersonAdapter personAdapter = new PersonAdapter(context, personTwoList);
                grid_view_one.setAdapter(personAdapter);
                tv_person_hint_two.setVisibility(View.VISIBLE);
                grid_view_two.setVisibility(View.VISIBLE);
                if (personThreeList.size() <= 0) {
                    EducationDetailBean.EducationBean.EducationReceiveUserBean educationReceiveUserBean = new EducationDetailBean.EducationBean.EducationReceiveUserBean();
                    personThreeList.add(educationReceiveUserBean);
                }
                PersonAdapter personAdapter3 = new PersonAdapter(context, personThreeList);
                grid_view_two.setAdapter(personAdapter3);
                tv_person_hint_three.setVisibility(View.VISIBLE);
                grid_view_three.setVisibility(View.VISIBLE);
                if (personFourList.size() <= 0) {
                    EducationDetailBean.EducationBean.EducationReceiveUserBean educationReceiveUserBean = new EducationDetailBean.EducationBean.EducationReceiveUserBean();
                    personFourList.add(educationReceiveUserBean);
                }
                PersonAdapter personAdapter2 = new PersonAdapter(context, personFourList);
                grid_view_three.setAdapter(personAdapter2);
            }
            rl_sign.setVisibility(View.VISIBLE);
            iv_sign.setVisibility(View.GONE);
            tv_hint_content.setVisibility(View.VISIBLE);
            edit_content.setVisibility(View.VISIBLE);
            edit_content.setText(educationBean.education_record);
            edit_content.setBackgroundColor(Color.parseColor("#EEEEEE"));//灰色
            edit_content.setEnabled(false);
            edit_content.setFocusable(false);
            tv_hint_sign.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            // update() runs even with an empty signList, which makes cfl_sign visible and clears
            // any earlier signature views.
            update();
            // The bean's own sign is shown only when opened with the "history" extra. Otherwise
            // ll_sign_me keeps its layout state.
            if (history) {//历史教育中的签名
                if (!StringUtil.isNullOrEmpty(educationBean.sign)) {
                    ll_sign_me.setVisibility(View.VISIBLE);
                    Glide.with(context).load(Uri.parse(educationBean.sign)).error(R.drawable.ic_photo_loading).into(iv_sign_me_photo);
                } else {
                    ll_sign_me.setVisibility(View.GONE);
                }
            }
        }
        setFile();
    }

    /**
     * 根据type，设置文件
     */
    private void setFile() {
        // Views are cleared only when the server returns attachments. With an empty or null list,
        // the views from an earlier load stay on screen. Types "1", "2" and "3" go to photos,
        // videos and voices, and any other type is shown as a file.
        if (educationBean.educationMimes != null && educationBean.educationMimes.size() > 0) {
            ll_photo_list.removeAllViews();
            ll_voice_list.removeAllViews();
            ll_video_list.removeAllViews();
            ll_file.removeAllViews();
            photoPaths.clear();
            voiceList.clear();
            videoList.clear();
            for (int i = 0; i < educationBean.educationMimes.size(); i++) {
                if ("1".equals(educationBean.educationMimes.get(i).type)) {
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    addPicToList(educationBean.educationMimes.get(i).mime, educationBean.educationMimes.get(i).three_level_education_mime_id);
                } else if ("2".equals(educationBean.educationMimes.get(i).type)) {
                    tv_video.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    addShipin(educationBean.educationMimes.get(i).mime, educationBean.educationMimes.get(i).three_level_education_mime_id);
                } else if ("3".equals(educationBean.educationMimes.get(i).type)) {
                    tv_voice.setVisibility(View.VISIBLE);
                    ll_voice.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    addYinpinImageView(educationBean.educationMimes.get(i).mime, educationBean.educationMimes.get(i).three_level_education_mime_id);
                } else {
                    tv_file.setVisibility(View.VISIBLE);
                    ll_file.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    addFujianView(educationBean.educationMimes.get(i));
                }
            }
        }
    }

    private void addFujianView(EducationDetailBean.EducationBean.EducationMimeBean educationMimeBean) {
        // Only server attachments reach this list. Tags are renumbered after each add, so a
        // long-press delete can use the tag as the child index.
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView iv_base_item_file_des = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // The type decides the icon: "5" pdf, "4" doc, "9" xls, and anything else the html icon.
        if ("5".equals(educationMimeBean.type)) {//pdf
            iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(educationMimeBean.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(educationMimeBean.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_xls);
        } else {
            iv_base_item_file_des.setImageResource(R.drawable.history_html);
        }
        tv_name.setText("" + educationMimeBean.name);
        ll_file.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(educationMimeBean.mime);
                intent.setData(uri);
                Util.openSanfangIntent(context, intent);
            }
        });
        if (!"3".equals(educationBean.status)) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View button) {
                            // Only an attachment whose mime starts with "http" is reported for
                            // deletion.
                            if (educationMimeBean.mime.startsWith("http")) {
                                mime_ids.add(educationMimeBean.three_level_education_mime_id);
                            }
                            int position = (int) view.getTag();
                            ll_file.removeViewAt(position);
                            for (int i = 0; i < ll_file.getChildCount(); i++) {
                                View childAt = ll_file.getChildAt(i);
                                childAt.setTag(i);
                            }
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View button) {

                        }
                    });
                    return true;
                }
            });
        }
      /*  加减图片上tag */
        for (int i = 0; i < ll_file.getChildCount(); i++) {
            View childAt = ll_file.getChildAt(i);
            childAt.setTag(i);
        }
    }

    /**
     * 设置签名
     */
    private void getSignature() {
        // An empty stored signature opens the drawing screen. Otherwise the image is downloaded to
        // a new local png and shown as the current user's signature. A failed request or download
        // also falls back to the drawing screen.
        HttpUtils http = new HttpUtils();
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        http.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getUserSignature,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("getUserSignature", responseInfo.result.toString());
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                                HttpUtils httpUtils = new HttpUtils();
                                if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                } else {
                                    // Each call writes a new file named by the current millis, for
                                    // example "<millis>.png" under UtilVar.TEMPLATE_SIGNATURE.
                                    // This path is what submit later uploads as "file".
                                    signPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                                    File fileSV = new File(signPath);
                                    if (fileSV.exists()) {
                                        fileSV.delete();
                                    }
                                    httpUtils.download(signatureInfo.getSignature(), signPath, true, false, new RequestCallBack<File>() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onLoading(long total, long current, boolean isUploading) {

                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<File> response) {
                                            if (educationBean.educationUsers != null && educationBean.educationUsers.size() > 0) {
                                                signList.clear();
                                                boolean hasMe = false;
                                                for (int i = 0; i < educationBean.educationUsers.size(); i++) {
                                                    if (!user_id.equals(educationBean.educationUsers.get(i).user_id)) {
                                                        if (!StringUtil.isNullOrEmpty(educationBean.educationUsers.get(i).sign)) {
                                                            signList.add(educationBean.educationUsers.get(i).sign);
                                                        }
                                                    } else {
                                                        hasMe = true;
                                                    }
                                                }
                                                if (hasMe) {
                                                    signList.add(signPath);
                                                }
                                            } else {
                                                signList.add(signPath);
                                            }
                                            update();
                                        }

                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            Log.e("TAG", "BaseSignatureManage下载失败==");
                                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                                            startActivityForResult(intent, TO_SIGN);
                                            // Clearing signPath keeps a failed download from being
                                            // uploaded if the drawing screen is left without a
                                            // result.
                                            signPath = "";
                                        }
                                    });
                                }
                            } else {
                                ToastUtils.shortgmsg(context, "请求失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Intent intent = new Intent(context, BaseSignatureActivity.class);
                        startActivityForResult(intent, TO_SIGN);
                    }
                });
    }


    /**
     * 更新签字
     */
    private void update() {
        cfl_sign.setHorizontalSpacingNew(10);
        cfl_sign.setVisibility(View.VISIBLE);
        cfl_sign.removeAllViews();
        for (int i = 0; i < signList.size(); i++) {
            View view = View.inflate(context, R.layout.item_sign, null);
            ImageView iv_sign_icon = (ImageView) view.findViewById(R.id.iv_sign_icon);
            if (signList.get(i).startsWith("http")) {
                Glide.with(context).load(Uri.parse(signList.get(i))).error(R.drawable.ic_photo_loading).into(iv_sign_icon);
            } else {
                ImageLoader.getInstance().displayImage("file://" + signList.get(i), iv_sign_icon);
            }
            cfl_sign.setHorizontalSpacing(10);
            cfl_sign.setVerticalSpacing(10);
            cfl_sign.addView(view);
        }
    }

    /**
     * 添加图片
     */
    private void addPicToList(final String path, final String three_level_education_mime_id) {
        // The path is recorded before the view is built, with an empty mime id for local files.
        // The tag set here is overwritten by the re-tag loop after addView, and that loop keeps
        // each child's tag equal to its index. removeViewAt(tag) depends on this.
        photoPaths.add(path);
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        dp.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        if (path.startsWith("http")) {
            Glide.with(context).load(Uri.parse(path)).error(R.drawable.ic_photo_loading).into(iv_task_content);
        } else {
            ImageLoader.getInstance().displayImage("file://" + path, iv_task_content);
        }
        view.setOnClickListener(new View.OnClickListener() {//查看大图
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });
        // In status "3" attachments can be opened but not deleted.
        if (!"3".equals(educationBean.status)) {//未完成
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View button) {
                            for (int i = 0; i < photoPaths.size(); i++) {
                                if (photoPaths.get(i).equals(path)) {
                                    // Only remote items report their server id through mime_ids.
                                    // Local items are simply dropped from the upload list.
                                    if (path.contains("http")) {
                                        mime_ids.add(three_level_education_mime_id);
                                    }
                                    photoPaths.remove(i);
                                }
                            }
                            int position = (int) view.getTag();
                            ll_photo_list.removeViewAt(position);
                            for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                                View childAt = ll_photo_list.getChildAt(i);
                                childAt.setTag(i);
                            }
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View button) {

                        }
                    });
                    return true;
                }
            });
        }
        // Each thumbnail is a 50 dp square with a 10 dp right margin, converted to pixels for the
        // current density.
        ll_photo_list.addView(view, dp);
      /*  加减图片上tag */
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            View childAt = ll_photo_list.getChildAt(i);
            childAt.setTag(i);
        }
    }

    /**
     * 添加音频
     */
    private void addYinpinImageView(final String path, final String three_level_education_mime_id) {
        voiceList.add(path);
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        dp.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luyin_suoluetu);
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(path)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    if (path.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(path), "audio/*");
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(path)), "audio/MP3");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intent.setDataAndType(Uri.fromFile(new File(path)), "audio/MP3");
                        }
                    }
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        if (!"3".equals(educationBean.status)) {//未完成
            view.setOnLongClickListener(new android.view.View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View button) {
                            for (int i = 0; i < voiceList.size(); i++) {
                                if (voiceList.get(i).equals(path)) {
                                    if (path.contains("http")) {
                                        mime_ids.add(three_level_education_mime_id);
                                    }
                                    voiceList.remove(i);
                                }
                            }
                            int position = (int) view.getTag();
                            ll_voice_list.removeViewAt(position);
                            for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
                                View childAt = ll_voice_list.getChildAt(i);
                                childAt.setTag(i);
                            }
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View button) {

                        }
                    });
                    return true;
                }
            });
        }
        ll_voice_list.addView(view, dp);
      /*  加减图片上tag */
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            View childAt = ll_voice_list.getChildAt(i);
            childAt.setTag(i);
        }
    }

    /**
     * This works the same way as addPicToList. Both local and remote video paths are opened by
     * parsing the raw path, with no FileProvider.
     */
    private void addShipin(final String path, final String three_level_education_mime_id) {
        videoList.add(path);
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        dp.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(path)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse(path), "video/*");
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        if (!"3".equals(educationBean.status)) {//未完成
            view.setOnLongClickListener(new android.view.View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View button) {
                            for (int i = 0; i < videoList.size(); i++) {
                                if (videoList.get(i).equals(path)) {
                                    if (path.contains("http")) {
                                        mime_ids.add(three_level_education_mime_id);
                                    }
                                    videoList.remove(i);
                                }
                            }
                            int position = (int) view.getTag();
                            ll_video_list.removeViewAt(position);
                            //遍历，从0开始
                            for (int i = 0; i < ll_video_list.getChildCount(); i++) {
                                View childAt = ll_video_list.getChildAt(i);
                                childAt.setTag(i);
                            }
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View button) {

                        }
                    });
                    return true;
                }
            });
        }
        ll_video_list.addView(view, dp);
        //遍历
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            View childAt = ll_video_list.getChildAt(i);
            childAt.setTag(i);
        }
    }

    /**
     * 选择视频
     */
    private void showVideoPicker() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)// 视频
                .setSelectMode(1)// 选择模式
                .setShowCamera(false)//    是否显示相机按钮
                .setCompleteColor(Color.parseColor("#c00c0d"))//设置图片选择完成后的字体、边框颜色
                .create();
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {

            @Override
            public void onSelectSuccess(LocalMedia resultMedias) {

            }

            @Override
            public void onSelectSuccess(List<LocalMedia> resultMedias) {
                Log.e("tag", "" + resultMedias.size());
                for (int i = 0; i < resultMedias.size(); i++) {
                    addShipin(resultMedias.get(i).getPath(), "");
                }
            }
        });
    }

    /**
     * 录音
     */
    private void initLuyinDialog() {
        // The dialog is shown once before its content is set because an AlertDialog installs its
        // own layout when first shown, which would overwrite a content view set earlier. It is
        // dismissed again at the end, so it is ready with dialog_luyin inside and stays hidden
        // until the voice button opens it.
        voiceRecordUtils = new VoiceRecordUtils();
        luyinDialog = new AlertDialog.Builder(context).create();
        luyinDialog.setCanceledOnTouchOutside(false);
        luyinDialog.show();
        Window dialogWindow = luyinDialog.getWindow();
        WindowManager m = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)); // 获取屏幕宽、高用
        int width = m.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams p = luyinDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The dialog is made 60 dp narrower than the screen. For example, a 1080 px wide screen at
        // density 3 gives 1080 - 180 = 900 px.
        p.width = width - Util.dip2px(context, 60);
        luyinDialog.getWindow().setAttributes(p);
        dialogWindow.setContentView(R.layout.dialog_luyin);
        tv_yuyin_time = (TextView) dialogWindow.findViewById(R.id.tv_yuyin_time);
        ImageView iv_yuyin_play = (ImageView) dialogWindow.findViewById(R.id.iv_yuyin_play);
        final TextView tv_luyin_state = (TextView) dialogWindow.findViewById(R.id.tv_luyin_state);
        LinearLayout ll_luyin_operate = (LinearLayout) dialogWindow.findViewById(R.id.ll_luyin_operate);
        final ImageView iv_luyin_point = (ImageView) dialogWindow.findViewById(R.id.iv_luyin_point);
        final TextView tv_luyin_restart = (TextView) dialogWindow.findViewById(R.id.tv_luyin_restart);
        final TextView tv_luyin_finish = (TextView) dialogWindow.findViewById(R.id.tv_luyin_finish);
        //初始化状态前的状态
        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");
        luyinDialog.dismiss();
        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = tv_luyin_state.getText().toString();
                // The recorder state machine is keyed on the button's label text. "开始录音" starts,
                // "暂停录音" pauses, and any other label (the "继续录音" state) continues. Changing one of
                // these strings without changing the matching setText breaks the transitions.
                if ("开始录音".equals(text)) {//开始
                    long time = System.currentTimeMillis();
                    // A fresh file name is built on each start, for example "3_" plus the current
                    // millis plus ".mp3". The restart path below uses the millis plus ".mp3"
                    // without the prefix.
                    luyinFileName = "3_" + time + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Existing callbacks are removed before posting so that only one tick chain
                    // ever runs. Posting twice would make the counter advance twice per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else if ("暂停录音".equals(text)) {//暂停
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else {//继续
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
        tv_luyin_restart.setOnClickListener(new View.OnClickListener() {//重录
            @Override
            public void onClick(View v) {
                voiceRecordUtils.endRecord();
                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);
                long time = System.currentTimeMillis();
                luyinFileName = time + ".mp3";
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
                // dismiss() fires the dismiss listener synchronously, so endRecord() and the UI
                // reset run before the background conversion starts.
                luyinDialog.dismiss();
                final Dialog dialog1 = Util.createProgressDialog(context, "添加中..");
                dialog1.show();
                new AsyncTask<Void, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // Stopping and converting runs off the main thread. The saved path is read
                        // only when this returns true, and is then added as a local voice
                        // attachment with an empty mime id.
                        boolean convert = voiceRecordUtils.stopRecordingAndConvertFile();
                        return convert;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        dialog1.dismiss();
                        if (aBoolean) {
                            String saveAbsolutePath = voiceRecordUtils.getSaveAbsolutePath();
                            addYinpinImageView(saveAbsolutePath, "");
                        } else {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                }.execute();
            }
        });
        // This listener is registered only after the setup dismiss above, so the reset does not
        // run during initialisation. From then on, every dismissal ends the recorder, stops the
        // timer and returns the dialog to its start state, including the dismissal that finish
        // triggers.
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
     * Each tick shows the current count, then increments it and reschedules itself one second
     * later. The label therefore shows the count from before the increment: after 65 ticks it
     * displays 64 seconds. Pause only removes the callback, so continuing keeps adding to the same
     * count, while start, restart and dismiss reset it to 0.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);//设置1秒以后重新调用
            luyinTime = luyinTime + 1;
        }
    };

    /**
     * A blank bean (empty name) renders an invisible cell that still keeps its space in the grid.
     * Status badges appear only while the education is at "2".
     */
    private class PersonAdapter extends BaseListAdapter<EducationDetailBean.EducationBean.EducationReceiveUserBean> {

        public PersonAdapter(Context context, List<EducationDetailBean.EducationBean.EducationReceiveUserBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are reused through the ViewHolder stored in the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_education_person, null);
                holder = new ViewHolder();
                holder.civ_icon = (CircleImageView) view.findViewById(R.id.civ_icon);
                holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final EducationDetailBean.EducationBean.EducationReceiveUserBean educationReceiveUserBean = list.get(position);
            if (StringUtil.isNullOrEmpty(educationReceiveUserBean.name)) {
                holder.civ_icon.setVisibility(View.INVISIBLE);
                holder.tv_name.setVisibility(View.INVISIBLE);
                holder.tv_status.setVisibility(View.GONE);
            } else {
                holder.civ_icon.setVisibility(View.VISIBLE);
                holder.tv_name.setVisibility(View.VISIBLE);
                Glide.with(context).load(educationReceiveUserBean.user_pic == null ? null : Uri.parse(educationReceiveUserBean.user_pic)).placeholder(R.drawable.employee_avatar1)
                        .error(R.drawable.employee_avatar1).into(holder.civ_icon);
                holder.tv_name.setText(educationReceiveUserBean.name);
                // The badge reflects the receiver's status: "0" none, "1" 未考核, "2" 合格, "3" 不合格.
                if ("2".equals(educationBean.status)) {//过程中
                    if ("0".equals(educationReceiveUserBean.status)) {//未签字
                        holder.tv_status.setVisibility(View.GONE);
                    } else if ("1".equals(educationReceiveUserBean.status)) {//未考核
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("未考核");
                        holder.tv_status.setTextColor(getResources().getColor(R.color.white));
                        holder.tv_status.setBackgroundResource(R.drawable.bg_black_border);
                    } else if ("2".equals(educationReceiveUserBean.status)) {//合格
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("  合格  ");
                        holder.tv_status.setTextColor(Color.parseColor("#46a2db"));
                        holder.tv_status.setBackgroundResource(R.drawable.bg_blue_border);
                    } else if ("3".equals(educationReceiveUserBean.status)) {//不合格
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("不合格");
                        holder.tv_status.setTextColor(Color.parseColor("#c00c0d"));
                        holder.tv_status.setBackgroundResource(R.drawable.bg_red_border);
                    }
                } else {//布置中 完成
                    holder.tv_status.setVisibility(View.GONE);
                }
                holder.ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A receiver at "1" opens the check screen for a result so the page can
                        // reload afterwards. Receivers at "2" or "3" only view their mimes.
                        if ("2".equals(educationBean.status)) {//过程中
                            if ("1".equals(educationReceiveUserBean.status)) {//未考核
                                Intent intent = new Intent(context, CheckBeEducationActivity.class);
                                intent.putExtra("three_level_education_id", three_level_education_id);
                                intent.putExtra("three_level_education_receive_user_id", educationReceiveUserBean.three_level_education_receive_user_id);
                                startActivityForResult(intent, UDPATE_DATA);
                            } else if ("2".equals(educationReceiveUserBean.status) || "3".equals(educationReceiveUserBean.status)) {//已考核
                                Intent intent = new Intent(context, CheckBeEducationActivity.class);
                                Bundle bundle = new Bundle();
                                // The receiver's mimes go in the bundle under "mimes". No ids are
                                // passed in this case.
                                bundle.putSerializable("mimes", (Serializable) educationReceiveUserBean.mimes);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else if ("3".equals(educationBean.status)) {//完成
                            if ("2".equals(educationReceiveUserBean.status) || "3".equals(educationReceiveUserBean.status)) {//已考核
                                Intent intent = new Intent(context, CheckBeEducationActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("mimes", (Serializable) educationReceiveUserBean.mimes);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
            return view;
        }

        class ViewHolder {
            CircleImageView civ_icon;
            LinearLayout ll_item;
            TextView tv_name;
            TextView tv_status;
        }
    }
}
