package com.mellania.ejianli.ui.safemanager;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.SafeInspectionDetailBean;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

 /**
  * Shows one safety inspection question and, depending on its status and the current user, lets
  * that user reply. Status "1" awaits rectification: the rectifying unit (is_rectification "1")
  * edits the change panel. Status "2" awaits recheck: the change panel is read-only, and the user
  * whose user_id equals head_user edits the review panel. Status "3" is closed and every panel is
  * read-only. A reply carries text, local photos, voice, video and a signature, all uploaded in
  * one multipart request.
  */
 public class SafeQuestionDetailActivity extends BaseActivity {
    /**
     * Request codes for onActivityResult. They must stay distinct from each other and from 6666,
     * which the seal flow uses.
     */
    private static final int PICK_PHOTO = 2;
    private static final int TO_SHIPIN =3;
    private static final int TO_SIGN =1 ;
    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_name;
    private TextView tv_time;
    private RelativeLayout rl_question_type;
    private TextView tv_question_type;
    private TextView tv_locate;
    private TextView tv_content;
    private TextView tv_photo;
    private LinearLayout ll_photo;
    private LinearLayout ll_photo_list;
    private TextView tv_voice;
    private LinearLayout ll_voice;
    private LinearLayout ll_voice_list;
    private TextView tv_video;
    private LinearLayout ll_video;
    private LinearLayout ll_video_list;
    private TextView tv_attachment;
    private LinearLayout ll_attachment;
    private LinearLayout ll_change;
    private EditText edit_change_content;
    private TextView tv_change_content;
    private TextView tv_change_photo;
    private LinearLayout ll_change_photo;
    private LinearLayout ll_change_photo_list;
    private ImageView iv_add_change_photo;
    private TextView tv_change_voice;
    private LinearLayout ll_change_voice;
    private LinearLayout ll_change_voice_list;
    private ImageView iv_add_change_voice;
    private TextView tv_change_video;
    private LinearLayout ll_change_video;
    private LinearLayout ll_change_video_list;
    private ImageView iv_add_change_video;
    private TextView tv_change_company;
    private ImageView iv_change_sign_photo;
    private ImageView iv_change_sign;
    private TextView tv_change_attachment;
    private LinearLayout ll_change_attachment;
    private LinearLayout ll_review;
    private EditText edit_review_content;
    private TextView tv_review_content;
    private TextView tv_review_photo;
    private LinearLayout ll_review_photo;
    private LinearLayout ll_review_photo_list;
    private ImageView iv_add_review_photo;
    private TextView tv_review_voice;
    private LinearLayout ll_review_voice;
    private LinearLayout ll_review_voice_list;
    private ImageView iv_add_review_voice;
    private TextView tv_review_video;
    private LinearLayout ll_review_video;
    private LinearLayout ll_review_video_list;
    private ImageView iv_add_review_video;
    private TextView tv_review_company;
    private ImageView iv_review_sign_photo;
    private ImageView iv_review_sign;
    private TextView tv_review_attachment;
    private LinearLayout ll_review_attachment;
    private TextView tv_submit;
    private SafeInspectionDetailBean.CheckDetailBean.QuestionBean questionBean;
    private String is_rectification;
    private String head_user;
    private String unit_name;
    private String user_id;
    private String token;
    /**
     * Local paths picked or recorded on this screen; only these are uploaded. Media already on the
     * server are shown but never added here.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> voicePaths = new ArrayList<>();
    private ArrayList<String> videoPaths = new ArrayList<>();
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private VoiceRecordUtils voiceRecordUtils;
    private Dialog luyinDialog;
    private TextView tv_yuyin_time;
    private Handler timeHandler =new Handler();
    private int luyinTime = 0;
    private String luyinFileName;
    /**
     * Local file path of the signature image. submit refuses to send while it is empty.
     */
    private String signPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_safe_question_detail, R.id.rl_top, R.id.scroll_view);
        // Must run before setData, which reads questionBean right away. Every later step also
        // dereferences it, so the caller has to pass the "questionBean" extra.
        fetchIntent();
        bindViews();
        setListener();
        setData();
       // Builds the recording dialog. setData already wires the voice buttons, but no click can
       // arrive before onCreate returns.
       initData();
    }

    private void fetchIntent() {
        is_rectification = this.getIntent().getStringExtra("is_rectification");
        head_user = this.getIntent().getStringExtra("head_user");
        // Missing preferences default to "".
        unit_name = SpUtils.getInstance(this).getString("unit_name", "");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
        questionBean = (SafeInspectionDetailBean.CheckDetailBean.QuestionBean) getIntent().getSerializableExtra("questionBean");
    }
/**
 * 绑定控件
 */
    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        rl_question_type = (RelativeLayout) findViewById(R.id.rl_question_type);
        tv_question_type = (TextView) findViewById(R.id.tv_question_type);
        tv_locate = (TextView) findViewById(R.id.tv_locate);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        ll_voice_list = (LinearLayout) findViewById(R.id.ll_voice_list);
        tv_video = (TextView) findViewById(R.id.tv_video);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);
        tv_attachment = (TextView) findViewById(R.id.tv_attachment);
        ll_attachment = (LinearLayout) findViewById(R.id.ll_attachment);
        ll_change = (LinearLayout) findViewById(R.id.ll_change);
        edit_change_content = (EditText) findViewById(R.id.edit_change_content);
        tv_change_content = (TextView) findViewById(R.id.tv_change_content);
        tv_change_photo = (TextView) findViewById(R.id.tv_change_photo);
        ll_change_photo = (LinearLayout) findViewById(R.id.ll_change_photo);
        ll_change_photo_list = (LinearLayout) findViewById(R.id.ll_change_photo_list);
        iv_add_change_photo = (ImageView) findViewById(R.id.iv_add_change_photo);
        tv_change_voice = (TextView) findViewById(R.id.tv_change_voice);
        ll_change_voice = (LinearLayout) findViewById(R.id.ll_change_voice);
        ll_change_voice_list = (LinearLayout) findViewById(R.id.ll_change_voice_list);
        iv_add_change_voice = (ImageView) findViewById(R.id.iv_add_change_voice);
        tv_change_video = (TextView) findViewById(R.id.tv_change_video);
        ll_change_video = (LinearLayout) findViewById(R.id.ll_change_video);
        ll_change_video_list = (LinearLayout) findViewById(R.id.ll_change_video_list);
        iv_add_change_video = (ImageView) findViewById(R.id.iv_add_change_video);
        tv_change_company = (TextView) findViewById(R.id.tv_change_company);
        iv_change_sign_photo = (ImageView) findViewById(R.id.iv_change_sign_photo);
        iv_change_sign = (ImageView) findViewById(R.id.iv_change_sign);
        tv_change_attachment = (TextView) findViewById(R.id.tv_change_attachment);
        ll_change_attachment = (LinearLayout) findViewById(R.id.ll_change_attachment);
        ll_review = (LinearLayout) findViewById(R.id.ll_review);
        edit_review_content = (EditText) findViewById(R.id.edit_review_content);
        tv_review_content = (TextView) findViewById(R.id.tv_review_content);
        tv_review_photo = (TextView) findViewById(R.id.tv_review_photo);
        ll_review_photo = (LinearLayout) findViewById(R.id.ll_review_photo);
        ll_review_photo_list = (LinearLayout) findViewById(R.id.ll_review_photo_list);
        iv_add_review_photo = (ImageView) findViewById(R.id.iv_add_review_photo);
        tv_review_voice = (TextView) findViewById(R.id.tv_review_voice);
        ll_review_voice = (LinearLayout) findViewById(R.id.ll_review_voice);
        ll_review_voice_list = (LinearLayout) findViewById(R.id.ll_review_voice_list);
        iv_add_review_voice = (ImageView) findViewById(R.id.iv_add_review_voice);
        tv_review_video = (TextView) findViewById(R.id.tv_review_video);
        ll_review_video = (LinearLayout) findViewById(R.id.ll_review_video);
        ll_review_video_list = (LinearLayout) findViewById(R.id.ll_review_video_list);
        iv_add_review_video = (ImageView) findViewById(R.id.iv_add_review_video);
        tv_review_company = (TextView) findViewById(R.id.tv_review_company);
        iv_review_sign_photo = (ImageView) findViewById(R.id.iv_review_sign_photo);
        iv_review_sign = (ImageView) findViewById(R.id.iv_review_sign);
        tv_review_attachment = (TextView) findViewById(R.id.tv_review_attachment);
        ll_review_attachment = (LinearLayout) findViewById(R.id.ll_review_attachment);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit://提交按钮
                submit();
                break;
            case R.id.iv_change_sign://状态为1时，整改回复
            case R.id.iv_review_sign://状态为2时  复查回复
                // Both sign buttons share one flow. When isOther2Sign returns false, the seal type
                // is fetched first and the stored signature is requested in its callback. Results
                // for request code 6666 are handled in onActivityResult.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            getSignature();
                        }
                    }, 6666);
                }
                break;
            case R.id.iv_add_change_photo://整改回复照片
            case R.id.iv_add_review_photo:
                Intent pintent = new Intent(this, PhotoPickerActivity.class);
                pintent.putExtra("is_show_camera", true);
                pintent.putExtra("select_mode", 1);
                pintent.putExtra("max_num", 9);
                startActivityForResult(pintent, PICK_PHOTO);
                break;
            case R.id.iv_add_change_video://整改回复视频
            case R.id.iv_add_review_video://复查回复视频
                Util.showDialog(context, "选择视频方式", "视频", "拍摄", new DialogButtonOnClickListener() {//选择视频按钮监听
                    @Override
                    public void onClick(View v) {
                        ShowVideoPicker();
                    }
                }, new DialogButtonOnClickListener() {//拍摄按钮监听
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BaseVideoRecordActivity.class);
                        startActivityForResult(intent, TO_SHIPIN);
                    }
                });
                break;
            case R.id.iv_add_change_voice://添加整改回复语音
            case R.id.iv_add_review_voice://添加复查回复语音
                // && short-circuits, so storage permission is only asked for once audio permission
                // is held. The dialog opens only when both checks return true at tap time.
                if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)
                        && PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL))
                    luyinDialog.show();
                break;

        }
    }

    /**
     * 打开视频选择器，添加选中的视频
     */
    private void ShowVideoPicker() {
        // Each chosen path is appended and shown, so a new pick adds to earlier videos instead of
        // replacing them.
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {

            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                // selectMedia holds only the latest pick, while videoPaths keeps every video added
                // so far.
                selectMedia = resultList;
                for (int i = 0; i < selectMedia.size(); i++) {
                    if (selectMedia != null) {
                        String path = resultList.get(i).getPath();
                        videoPaths.add(path);
                        addLocalVideoView(path);
                    }
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia media) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled picker, recorder or signature screen
        // leaves the paths and views unchanged.
        if (resultCode == RESULT_OK) {//RESULT_OK=-1
            switch (requestCode) {//判断请求码
                // Result of the 6666 sign flow. Its "tokenSign" extra is turned into a local
                // signature file. That file goes to the rectification panel for status "1" and the
                // recheck panel for status "2".
                case 6666:                                 //获取印章
                    String tokenSign = data.getStringExtra("tokenSign");
                    ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {

                        @Override
                        public void getSignString(String signString) {
                            signPath = signString;
                            if ("1".equals(questionBean.status)) {
                                ImageLoader.getInstance().displayImage("file://" + signPath, iv_change_sign_photo);
                            } else if ("2".equals(questionBean.status)) {
                                ImageLoader.getInstance().displayImage("file://" + signPath, iv_review_sign_photo);
                            }
                        }
                    });
                    break;
                case TO_SHIPIN:
                    // A clip recorded on BaseVideoRecordActivity joins the same upload list as
                    // picked videos.
                    String filePath = data.getStringExtra("filePath");//拿到视频路径
                    videoPaths.add(filePath);//添加到路径集合里面
                    addLocalVideoView(filePath);//显示视频控件
                    break;
                case TO_SIGN:       //签字返回,拿到签字的路径
                    // A hand-drawn signature replaces any path set earlier by download or the seal
                    // flow.
                    signPath = data.getStringExtra("path");
                    if ("1".equals(questionBean.status)) {
                        ImageLoader.getInstance().displayImage("file://" + signPath, iv_change_sign_photo);
                    } else if ("2".equals(questionBean.status)) {
                        ImageLoader.getInstance().displayImage("file://" + signPath, iv_review_sign_photo);
                    }
                    break;
                case PICK_PHOTO: //【显示添加图片】
                    ArrayList<String> photoList = data.getStringArrayListExtra("picker_result");
                    // max_num caps a single pick at 9, but picks accumulate here. Repeated picks
                    // can add more than 9 photos in total.
                    photoPaths.addAll(photoList);
                    for (int i = 0; i < photoList.size(); i++) {
                        addLocalPicToList(photoList.get(i));
                    }
                    break;
            }
        }
    }
    /**
     * 提交
     */
    private void submit() {
        Map<String, String> params = new HashMap<>();

        // Status "1" sends the rectification text and status "2" the recheck text, both under
        // "rectification_result". Submit is only wired up for these two statuses.
        if ("1".equals(questionBean.status)) {
            if(TextUtils.isEmpty(edit_change_content.getText().toString().trim())){
                ToastUtils.shortgmsg(context,"请输入整改情况！");

                return;
            }
            params.put("rectification_result", edit_change_content.getText().toString().trim());
        } else if ("2".equals(questionBean.status)) {
            if(TextUtils.isEmpty(edit_review_content.getText().toString().trim())){
                ToastUtils.shortgmsg(context,"请输入复查描述！");
                return;
            }
            params.put("rectification_result", edit_review_content.getText().toString().trim());
        }

        // A signature is required for both statuses. signPath comes from the stored-signature
        // download, the signature screen or the 6666 flow. A failed download resets it to "".
        if(TextUtils.isEmpty(signPath)){
            ToastUtils.shortgmsg(context,"请签字！");
            return;
        }
        params.put("check_question_id", questionBean.check_question_id);


        // keyList and listList are parallel: entry i of keyList names the part for file list i.
        // Photos, then voices, then videos all go under "files". The signature goes alone under
        // "sign".
        List<List<File>> listList = new ArrayList<>();
        List<String> keyList = new ArrayList<>();
        List<File> fileLists = new ArrayList<>();
        for (int i = 0; i < photoPaths.size(); i++) {
            fileLists.add(new File(photoPaths.get(i)));
        }
        for (int i = 0; i < voicePaths.size(); i++) {
            fileLists.add(new File(voicePaths.get(i)));
        }
        for (int i = 0; i < videoPaths.size(); i++) {
            fileLists.add(new File(videoPaths.get(i)));
        }
        listList.add(fileLists);
        keyList.add("files");
        List<File> imgList = new ArrayList<>();
        imgList.add(new File(signPath));
        listList.add(imgList);
        keyList.add("sign");
        final Dialog dialog = Util.createProgressDialog(context,"正在提交");
        dialog.show();
        // Each submit creates its own request queue.
        RequestQueue mQueue = Volley.newRequestQueue(context);
        mQueue.add(new MultipartRequest(ConstantUtils.addJtCheckRectification, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                Log.e("TAG", error + "");

            }
        }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                // Dismissed before parsing, so the progress dialog closes even when the body is
                // not the expected JSON.
                dialog.dismiss();
                try {

                    JSONObject obj = new JSONObject(response.toString());
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    // errcode is compared as a string. Only "200" counts as success: it returns
                    // RESULT_OK with the launching intent and closes the screen. Any other code
                    // shows the server's msg and keeps the entered data for another try.
                    if ("200".equals(errcode)) {
                        //提交成功
                        ToastUtils.imgmsg(context, "添加成功", true);

                        setResult(RESULT_OK,getIntent());
                        finish();
                    } else {
                        //添加失败
                        ToastUtils.imgmsg(context, "" + msg, false);


                    }

                } catch (Exception e) {
                }

            }

        }, keyList, listList, params) {

            // 上传文件
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                // The stored token is sent unchanged as the Authorization header, the same way as
                // in getSignature.
                map.put("Authorization", token);
                return map;
            }

        });

    }

    /**
     * 设置数据
     */
    private void setData() {
        tv_name.setText(questionBean.insert_user_name);
        if(!TextUtils.isEmpty(questionBean.insert_time)){
            tv_time.setText(TimeTools.parseTime(questionBean.insert_time, TimeTools.ZI_YMD));
        }

        if (!TextUtils.isEmpty(questionBean.check_question_type_name)) {
            rl_question_type.setVisibility(View.VISIBLE);
            tv_question_type.setText(questionBean.check_question_type_name);
        } else {
            rl_question_type.setVisibility(View.GONE);
        }

        tv_locate.setText(questionBean.question_location);
        tv_content.setText(questionBean.question_describe);

        if (questionBean.checkMimes != null && questionBean.checkMimes.size() > 0) {

            for (int i = 0; i < questionBean.checkMimes.size(); i++) {
                // Media type codes decide the section. Any code other than "1", "3" or "2" is
                // listed as an attachment, which then picks its icon from the same type field.
                if ("1".equals(questionBean.checkMimes.get(i).type)) {//图片
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);
                    addPicToList(questionBean.checkMimes.get(i).mime, "1");
                } else if ("3".equals(questionBean.checkMimes.get(i).type)) {//录音
                    tv_voice.setVisibility(View.VISIBLE);
                    ll_voice.setVisibility(View.VISIBLE);
                    addVoiceToList(questionBean.checkMimes.get(i).mime, "1");
                } else if ("2".equals(questionBean.checkMimes.get(i).type)) {//视频
                    tv_video.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.VISIBLE);
                    addVideoToList(questionBean.checkMimes.get(i).mime, "1");
                } else {//附件
                    tv_attachment.setVisibility(View.VISIBLE);
                    ll_attachment.setVisibility(View.VISIBLE);
                    addInspectionFujianView(questionBean.checkMimes.get(i));
                }
            }
        }

        // Only the rectifying unit at status "1" gets the add buttons, the sign button and a wired
        // submit. Everyone else sees the question details only.
        if ("1".equals(questionBean.status)) {//待整改
            if ("1".equals(is_rectification)) {//是被整改单位
                ll_change.setVisibility(View.VISIBLE);
                tv_change_content.setVisibility(View.GONE);
                tv_change_attachment.setVisibility(View.GONE);
                ll_change_attachment.setVisibility(View.GONE);

                tv_change_company.setText("整改单位名称：" + unit_name);

                tv_change_photo.setVisibility(View.VISIBLE);
                ll_change_photo.setVisibility(View.VISIBLE);
                iv_add_change_photo.setVisibility(View.VISIBLE);
                iv_add_change_photo.setOnClickListener(this);

                tv_change_voice.setVisibility(View.VISIBLE);
                ll_change_voice.setVisibility(View.VISIBLE);
                iv_add_change_voice.setVisibility(View.VISIBLE);
                iv_add_change_voice.setOnClickListener(this);

                tv_change_video.setVisibility(View.VISIBLE);
                ll_change_video.setVisibility(View.VISIBLE);
                iv_add_change_video.setVisibility(View.VISIBLE);
                iv_add_change_video.setOnClickListener(this);

                iv_change_sign.setVisibility(View.VISIBLE);
                iv_change_sign.setOnClickListener(this);

                tv_submit.setOnClickListener(SafeQuestionDetailActivity.this);
                tv_submit.setVisibility(View.VISIBLE);
            } else {//不是被整改单位
                // Not the rectifying unit: the change panel and submit stay hidden until the
                // question moves on to status "2".
                ll_change.setVisibility(View.GONE);
                tv_submit.setVisibility(View.GONE);
            }
        } else if ("2".equals(questionBean.status)) {//待复查
            ll_change.setVisibility(View.VISIBLE);


            edit_change_content.setVisibility(View.GONE);
            tv_change_content.setVisibility(View.VISIBLE);
            tv_change_content.setText(questionBean.rectification_result);

            tv_change_company.setText("整改单位名称：" + questionBean.rectification_unit_name);

            Glide.with(context).load(Uri.parse(questionBean.rectification_sign)).error(R.drawable.ic_photo_loading).into(iv_change_sign_photo);
            iv_change_sign.setVisibility(View.GONE);
            // Sections are hidden first and shown again only when rectificationMimes holds that
            // type, so empty sections stay hidden.
            tv_change_photo.setVisibility(View.GONE);
            ll_change_photo.setVisibility(View.GONE);
            iv_add_change_photo.setVisibility(View.GONE);

            tv_change_voice.setVisibility(View.GONE);
            ll_change_voice.setVisibility(View.GONE);
            iv_add_change_voice.setVisibility(View.GONE);

            tv_change_video.setVisibility(View.GONE);
            ll_change_video.setVisibility(View.GONE);
            iv_add_change_video.setVisibility(View.GONE);

            if (questionBean.rectificationMimes != null && questionBean.rectificationMimes.size() > 0) {
                for (int i = 0; i < questionBean.rectificationMimes.size(); i++) {
                    if ("1".equals(questionBean.rectificationMimes.get(i).type)) {//图片
                        tv_change_photo.setVisibility(View.VISIBLE);
                        ll_change_photo.setVisibility(View.VISIBLE);
                        addPicToList(questionBean.rectificationMimes.get(i).mime, "2");
                    } else if ("3".equals(questionBean.rectificationMimes.get(i).type)) {//录音
                        tv_change_voice.setVisibility(View.VISIBLE);
                        ll_change_voice.setVisibility(View.VISIBLE);
                        addVoiceToList(questionBean.rectificationMimes.get(i).mime, "2");
                    } else if ("2".equals(questionBean.rectificationMimes.get(i).type)) {//视频
                        tv_change_video.setVisibility(View.VISIBLE);
                        ll_change_video.setVisibility(View.VISIBLE);
                        addVideoToList(questionBean.rectificationMimes.get(i).mime, "2");
                    } else {//附件
                        tv_change_attachment.setVisibility(View.VISIBLE);
                        ll_change_attachment.setVisibility(View.VISIBLE);
                        addInspectionFujianView(questionBean.rectificationMimes.get(i));
                    }
                }
            }



            // If the head_user extra is missing, equals(null) is false and the review panel stays
            // hidden.
            if (user_id.equals(head_user)) {//是抄送人
                ll_review.setVisibility(View.VISIBLE);
                tv_review_content.setVisibility(View.GONE);
                tv_review_attachment.setVisibility(View.GONE);
                ll_review_attachment.setVisibility(View.GONE);

                tv_review_company.setText("复查单位名称：" + questionBean.recheck_unit_name);

                tv_review_photo.setVisibility(View.VISIBLE);
                ll_review_photo.setVisibility(View.VISIBLE);
                iv_add_review_photo.setVisibility(View.VISIBLE);
                iv_add_review_photo.setOnClickListener(this);

                tv_review_voice.setVisibility(View.VISIBLE);
                ll_review_voice.setVisibility(View.VISIBLE);
                iv_add_review_voice.setVisibility(View.VISIBLE);
                iv_add_review_voice.setOnClickListener(this);

                tv_review_video.setVisibility(View.VISIBLE);
                ll_review_video.setVisibility(View.VISIBLE);
                iv_add_review_video.setVisibility(View.VISIBLE);
                iv_add_review_video.setOnClickListener(this);

                iv_review_sign.setVisibility(View.VISIBLE);
                iv_review_sign.setOnClickListener(this);

                tv_submit.setOnClickListener(this);
                tv_submit.setVisibility(View.VISIBLE);
            } else {//不是抄送人
                ll_review.setVisibility(View.GONE);
                tv_submit.setVisibility(View.GONE);
            }
        } else if ("3".equals(questionBean.status)) {//闭环
            // Closed question: no submit and no click listeners on either panel, so nothing can be
            // edited.
            tv_submit.setVisibility(View.GONE);
            ll_change.setVisibility(View.VISIBLE);


            edit_change_content.setVisibility(View.GONE);
            tv_change_content.setVisibility(View.VISIBLE);
            tv_change_content.setText(questionBean.rectification_result);

            tv_change_company.setText("整改单位名称：" + questionBean.rectification_unit_name);

            Glide.with(context).load(Uri.parse(questionBean.rectification_sign)).error(R.drawable.ic_photo_loading).into(iv_change_sign_photo);
            iv_add_change_photo.setVisibility(View.GONE);
            iv_change_sign.setVisibility(View.GONE);
            tv_change_photo.setVisibility(View.GONE);
            ll_change_photo.setVisibility(View.GONE);

            tv_change_voice.setVisibility(View.GONE);
            ll_change_voice.setVisibility(View.GONE);
            iv_add_change_voice.setVisibility(View.GONE);

            tv_change_video.setVisibility(View.GONE);
            ll_change_video.setVisibility(View.GONE);
            iv_add_change_video.setVisibility(View.GONE);

            if (questionBean.rectificationMimes != null && questionBean.rectificationMimes.size() > 0) {
                for (int i = 0; i < questionBean.rectificationMimes.size(); i++) {
                    if ("1".equals(questionBean.rectificationMimes.get(i).type)) {//图片
                        tv_change_photo.setVisibility(View.VISIBLE);
                        ll_change_photo.setVisibility(View.VISIBLE);
                        addPicToList(questionBean.rectificationMimes.get(i).mime, "2");
                    } else if ("3".equals(questionBean.rectificationMimes.get(i).type)) {//录音
                        tv_change_voice.setVisibility(View.VISIBLE);
                        ll_change_voice.setVisibility(View.VISIBLE);
                        addVoiceToList(questionBean.rectificationMimes.get(i).mime, "2");
                    } else if ("2".equals(questionBean.rectificationMimes.get(i).type)) {//视频
                        tv_change_video.setVisibility(View.VISIBLE);
                        ll_change_video.setVisibility(View.VISIBLE);
                        addVideoToList(questionBean.rectificationMimes.get(i).mime, "2");
                    } else {//附件
                        tv_change_attachment.setVisibility(View.VISIBLE);
                        ll_change_attachment.setVisibility(View.VISIBLE);
                        addInspectionFujianView(questionBean.rectificationMimes.get(i));
                    }
                }
            }


            // Both the change and review panels are read-only here, with media shown only from the
            // server lists.
            ll_review.setVisibility(View.VISIBLE);
            edit_review_content.setVisibility(View.GONE);
            tv_review_content.setVisibility(View.VISIBLE);
            tv_review_content.setText(questionBean.recheck_result);

            tv_review_company.setText("复查单位名称：" + questionBean.recheck_unit_name);

            Glide.with(context).load(Uri.parse(questionBean.recheck_sign)).error(R.drawable.ic_photo_loading).into(iv_review_sign_photo);
            iv_review_sign.setVisibility(View.GONE);
            iv_add_review_photo.setVisibility(View.GONE);
            tv_review_photo.setVisibility(View.GONE);
            ll_review_photo.setVisibility(View.GONE);

            iv_add_review_voice.setVisibility(View.GONE);
            tv_review_voice.setVisibility(View.GONE);
            ll_review_voice.setVisibility(View.GONE);

            iv_add_review_video.setVisibility(View.GONE);
            tv_review_video.setVisibility(View.GONE);
            ll_review_video.setVisibility(View.GONE);

            if (questionBean.recheckMimes != null && questionBean.recheckMimes.size() > 0) {
                for (int i = 0; i < questionBean.recheckMimes.size(); i++) {
                    if ("1".equals(questionBean.recheckMimes.get(i).type)) {//图片
                        tv_review_photo.setVisibility(View.VISIBLE);
                        ll_review_photo.setVisibility(View.VISIBLE);
                        addPicToList(questionBean.recheckMimes.get(i).mime, "3");
                    } else if ("3".equals(questionBean.recheckMimes.get(i).type)) {//录音
                        tv_review_voice.setVisibility(View.VISIBLE);
                        ll_review_voice.setVisibility(View.VISIBLE);
                        addVoiceToList(questionBean.recheckMimes.get(i).mime, "3");
                    } else if ("2".equals(questionBean.recheckMimes.get(i).type)) {//视频
                        tv_review_video.setVisibility(View.VISIBLE);
                        ll_review_video.setVisibility(View.VISIBLE);
                        addVideoToList(questionBean.recheckMimes.get(i).mime, "3");
                    } else {//附件
                        tv_review_attachment.setVisibility(View.VISIBLE);
                        ll_review_attachment.setVisibility(View.VISIBLE);
                        addInspectionFujianView(questionBean.recheckMimes.get(i));
                    }
                }
            }
        }
    }

    /**
     * 添加图片-- 显示网络图片，点击放大显示
     *
     * @param status 图片所在页面 1：基本信息。2：整改。 3:复查
     */
    private void addPicToList(final String path, String status) {


        View pic = LayoutInflater.from(SafeQuestionDetailActivity.this).inflate(R.layout.item_file, null);


        ImageView iv = (ImageView) pic.findViewById(R.id.iv_task_content);
        // A 50 dp square thumbnail with a 10 dp right gap. dip2px converts these to pixels for the
        // screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);


        // Here status chooses the target section, not the question's status. Any value other than
        // "1", "2" or "3" builds the view but adds it nowhere.
        if ("1".equals(status)) {
            pic.setTag(ll_photo_list.getChildCount() - 1);
        } else if ("2".equals(status)) {
            pic.setTag(ll_change_photo_list.getChildCount() - 1);
        } else if ("3".equals(status)) {
            pic.setTag(ll_review_photo_list.getChildCount() - 1);
        }


        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(Uri.parse(path)).error(R.drawable.ic_photo_loading).into(iv);


        pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);


            }
        });


        if ("1".equals(status)) {
            ll_photo_list.addView(pic, layoutParams);
            // Renumber every child so each tag equals its index. This replaces the tag set before
            // addView.
            for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                ll_photo_list.getChildAt(i).setTag(i);
            }
        } else if ("2".equals(status)) {
            ll_change_photo_list.addView(pic, layoutParams);
            for (int i = 0; i < ll_change_photo_list.getChildCount(); i++) {
                ll_change_photo_list.getChildAt(i).setTag(i);
            }
        } else if ("3".equals(status)) {
            ll_review_photo_list.addView(pic, layoutParams);
            for (int i = 0; i < ll_review_photo_list.getChildCount(); i++) {
                ll_review_photo_list.getChildAt(i).setTag(i);
            }
        }


    }

    /**
     * 添加语音--networkData
     *
     * @param voicePath
     * @param status    图片所在页面 1：基本信息。2：整改。 3:复查
     */
    private void addVoiceToList(final String voicePath, String status) {
        View pic = LayoutInflater.from(SafeQuestionDetailActivity.this).inflate(R.layout.item_file, null);
        ImageView iv = (ImageView) pic.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);

        if ("1".equals(status)) {
            pic.setTag(ll_voice_list.getChildCount() - 1);
        } else if ("2".equals(status)) {
            pic.setTag(ll_change_voice_list.getChildCount() - 1);
        } else if ("3".equals(status)) {
            pic.setTag(ll_review_voice_list.getChildCount() - 1);
        }

        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setBackgroundResource(R.drawable.luyin_suoluetu);

        pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(voicePath)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);

                // Remote voice files go to the player unchanged.
                if (voicePath.startsWith("http")) {//网络路径
                    intent.setDataAndType(Uri.parse(voicePath), "audio/*");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//本地路径Android7.0以上兼容
                    String packageName = context.getApplicationContext().getPackageName();
                    File file = new File(voicePath);

                    Uri uriForFile = FileProvider.getUriForFile(context, packageName + ".fileprovider", file);
                    intent.setDataAndType(uriForFile, "audio/MP3");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.setDataAndType(Uri.parse(voicePath), "audio/MP3");
                }

                Util.openSanfangIntent(context, intent);
            }
        });

        if ("1".equals(status)) {
            ll_voice_list.addView(pic, layoutParams);
            for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
                ll_voice_list.getChildAt(i).setTag(i);
            }
        } else if ("2".equals(status)) {
            ll_change_voice_list.addView(pic, layoutParams);
            for (int i = 0; i < ll_change_voice_list.getChildCount(); i++) {
                ll_change_voice_list.getChildAt(i).setTag(i);
            }
        } else if ("3".equals(status)) {
            ll_review_voice_list.addView(pic, layoutParams);
            for (int i = 0; i < ll_review_voice_list.getChildCount(); i++) {
                ll_review_voice_list.getChildAt(i).setTag(i);
            }
        }
    }

    /**
     * 添加视频 networkData
     *
     * @param videoPath
     */
    private void addVideoToList(final String videoPath, String status) {


        View pic = LayoutInflater.from(SafeQuestionDetailActivity.this).inflate(R.layout.item_file, null);


        ImageView iv = (ImageView) pic.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);


        if ("1".equals(status)) {
            pic.setTag(ll_video_list.getChildCount() - 1);
        } else if ("2".equals(status)) {
            pic.setTag(ll_change_video_list.getChildCount() - 1);
        } else if ("3".equals(status)) {
            pic.setTag(ll_review_video_list.getChildCount() - 1);
        }

        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setBackgroundResource(R.drawable.luxiang_suoluetu);

        pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty path shows a toast instead of starting the player.
                if (!StringUtil.isNullOrEmpty(videoPath)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (videoPath.startsWith("http")) {//线上视频路径
                        intent.setDataAndType(Uri.parse(videoPath), "video/*");
                    } else {//本地视频路径
                        intent.setDataAndType(Uri.parse("file://" + videoPath), "video/*");
                    }
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });

        if ("1".equals(status)) {
            ll_video_list.addView(pic, layoutParams);
            for (int i = 0; i < ll_video_list.getChildCount(); i++) {
                ll_video_list.getChildAt(i).setTag(i);
            }
        } else if ("2".equals(status)) {
            ll_change_video_list.addView(pic, layoutParams);
            for (int i = 0; i < ll_change_video_list.getChildCount(); i++) {
                ll_change_video_list.getChildAt(i).setTag(i);
            }
        } else if ("3".equals(status)) {
            ll_review_video_list.addView(pic, layoutParams);
            for (int i = 0; i < ll_review_video_list.getChildCount(); i++) {
                ll_review_video_list.getChildAt(i).setTag(i);
            }
        }
    }

    /**
     * 添加图片-- 显示本地图片，长按可删除
     */
    private void addLocalPicToList(final String path) {

        View pic = LayoutInflater.from(SafeQuestionDetailActivity.this).inflate(R.layout.item_file, null);


        ImageView iv = (ImageView) pic.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);

        // Local items go by the question's own status: status "1" to the rectification list,
        // status "2" to the recheck list. For any other status the view is built but not added.
        if ("1".equals(questionBean.status)) {
            pic.setTag(ll_change_photo_list.getChildCount() - 1);
        } else if ("2".equals(questionBean.status)) {
            pic.setTag(ll_review_photo_list.getChildCount() - 1);
        }

        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("file://" + path, iv);
        pic.setOnClickListener(new View.OnClickListener() {//图片点击监听，放大显示图片

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });

        pic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {//确定按钮监听
                    @Override
                    public void onClick(View v) {
                        // Removing the path keeps a deleted photo out of the upload. The view is
                        // removed by its tag below.
                        for (int i = 0; i < photoPaths.size(); i++) {//根据路径分别图片路径数组里面删除图片
                            if (photoPaths.get(i).equals(path)) {
                                photoPaths.remove(i);
                            }
                        }
                        // The tag must equal this view's current child index, because removeViewAt
                        // uses it. The renumbering loops after every add and remove keep that
                        // true. For example, with children tagged 0, 1 and 2, deleting tag 1
                        // leaves two children, which are renumbered 0 and 1.
                        int tag = (int) pic.getTag();//图片在列表中的位置
                        if ("1".equals(questionBean.status)) {
                            ll_change_photo_list.removeViewAt(tag);//移除该图片
                            // Renumber the children left after removal so later deletes still find
                            // the right index.
                            for (int i = 0; i < ll_change_photo_list.getChildCount(); i++) {//重新设置位置标记
                                ll_change_photo_list.getChildAt(i).setTag(i);
                            }
                        } else if ("2".equals(questionBean.status)) {
                            ll_review_photo_list.removeViewAt(tag);
                            for (int i = 0; i < ll_review_photo_list.getChildCount(); i++) {
                                ll_review_photo_list.getChildAt(i).setTag(i);
                            }
                        }
                    }
                }, new DialogButtonOnClickListener() {//取消按钮监听
                    @Override
                    public void onClick(View v) {

                    }
                });
                return true;
            }
        });

        if ("1".equals(questionBean.status)) {
            ll_change_photo_list.addView(pic, layoutParams);
            // Renumber after adding so the long-press delete removes the right child.
            for (int i = 0; i < ll_change_photo_list.getChildCount(); i++) {
                ll_change_photo_list.getChildAt(i).setTag(i);
            }
        } else if ("2".equals(questionBean.status)) {
            ll_review_photo_list.addView(pic, layoutParams);
            for (int i = 0; i < ll_review_photo_list.getChildCount(); i++) {
                ll_review_photo_list.getChildAt(i).setTag(i);
            }
        }

    }

    /**
     * 添加语音--本地
     *
     * @param localVoicePath
     */
    private void addLocalVoiceView(final String localVoicePath) {
        View pic = LayoutInflater.from(SafeQuestionDetailActivity.this).inflate(R.layout.item_file, null);
        ImageView iv = (ImageView) pic.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);

        // Local recordings go to the rectification list for status "1" and the recheck list for
        // status "2".
        if ("1".equals(questionBean.status)) {
            pic.setTag(ll_change_voice_list.getChildCount() - 1);
        } else if ("2".equals(questionBean.status)) {
            pic.setTag(ll_review_voice_list.getChildCount() - 1);
        }

        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setBackgroundResource(R.drawable.luyin_suoluetu);

        pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                // Same rule as in addVoiceToList. From API 24, local files need a content URI from
                // the FileProvider and a read grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !localVoicePath.startsWith("http")) {//网络路径不需要，本地路径Android7.0以兼容
                    String packageName = context.getApplicationContext().getPackageName();
                    File file = new File(localVoicePath);

                    Uri uriForFile = FileProvider.getUriForFile(context, packageName + ".fileprovider", file);
                    intent.setDataAndType(uriForFile, "audio/MP3");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.setDataAndType(Uri.fromFile(new File(localVoicePath)), "audio/MP3");
                }

                Util.openSanfangIntent(context, intent);
            }
        });
        pic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {//确定按钮监听
                    @Override
                    public void onClick(View v) {
                        // Keeps voicePaths in step with the views so a deleted recording is not
                        // uploaded.
                        for (int i = 0; i < voicePaths.size(); i++) {
                            if (voicePaths.get(i).equals(localVoicePath)) {
                                voicePaths.remove(i);
                            }
                        }


                        int tag = (int) pic.getTag();
                        if ("1".equals(questionBean.status)) {
                            ll_change_voice_list.removeViewAt(tag);
                            for (int i = 0; i < ll_change_voice_list.getChildCount(); i++) {
                                ll_change_voice_list.getChildAt(i).setTag(i);
                            }
                        } else if ("2".equals(questionBean.status)) {
                            ll_review_voice_list.removeViewAt(tag);
                            for (int i = 0; i < ll_review_voice_list.getChildCount(); i++) {
                                ll_review_voice_list.getChildAt(i).setTag(i);
                            }
                        }
                    }
                }, new DialogButtonOnClickListener() {//取消按钮监听
                    @Override
                    public void onClick(View v) {

                    }
                });
                return true;
            }
        });
        if ("1".equals(questionBean.status)) {
            ll_change_voice_list.addView(pic, layoutParams);
            for (int i = 0; i < ll_change_voice_list.getChildCount(); i++) {
                ll_change_voice_list.getChildAt(i).setTag(i);
            }
        } else if ("2".equals(questionBean.status)) {
            ll_review_voice_list.addView(pic, layoutParams);
            for (int i = 0; i < ll_review_voice_list.getChildCount(); i++) {
                ll_review_voice_list.getChildAt(i).setTag(i);
            }
        }


    }

    /**
     * 添加视频--本地
     *
     * @param videoPath
     */
    private void addLocalVideoView(final String videoPath) {


        View pic = LayoutInflater.from(SafeQuestionDetailActivity.this).inflate(R.layout.item_file, null); //填充item_file布局

        ImageView iv = (ImageView) pic.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);//设置右边距

        // Local videos go to the rectification list for status "1" and the recheck list for status
        // "2".
        if ("1".equals(questionBean.status)) {
            pic.setTag(ll_change_video_list.getChildCount() - 1);


        } else if ("2".equals(questionBean.status)) {
            pic.setTag(ll_review_video_list.getChildCount() - 1);

        }


        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setBackgroundResource(R.drawable.luxiang_suoluetu);//设置视频的背景图片

        pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!StringUtil.isNullOrEmpty(videoPath)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + videoPath), "video/*");
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });

        pic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {//确定按钮监听
                    @Override
                    public void onClick(View v) {
                        // Keeps videoPaths in step with the views so a deleted video is not
                        // uploaded.
                        for (int i = 0; i < videoPaths.size(); i++) {
                            if (videoPaths.get(i).equals(videoPath)) {
                                videoPaths.remove(i);
                            }
                        }


                        int tag = (int) pic.getTag();
                        if ("1".equals(questionBean.status)) {
                            ll_change_video_list.removeViewAt(tag);
                            for (int i = 0; i < ll_change_video_list.getChildCount(); i++) {
                                ll_change_video_list.getChildAt(i).setTag(i);
                            }
                        } else if ("2".equals(questionBean.status)) {
                            ll_review_video_list.removeViewAt(tag);
                            for (int i = 0; i < ll_review_video_list.getChildCount(); i++) {
                                ll_review_video_list.getChildAt(i).setTag(i);
                            }
                        }
                    }
                }, new DialogButtonOnClickListener() {//取消按钮监听
                    @Override
                    public void onClick(View v) {

                    }
                });
                return true;
            }
        });
        if ("1".equals(questionBean.status)) {
            ll_change_video_list.addView(pic, layoutParams);
            for (int i = 0; i < ll_change_video_list.getChildCount(); i++) {
                ll_change_video_list.getChildAt(i).setTag(i);
            }
        } else if ("2".equals(questionBean.status)) {
            ll_review_video_list.addView(pic, layoutParams);
            for (int i = 0; i < ll_review_video_list.getChildCount(); i++) {
                ll_review_video_list.getChildAt(i).setTag(i);
            }
        }
    }


    /**
     * Attachments of the question itself go into ll_attachment. Types "5", "4" and "9" choose
     * their icons and every other type gets the generic one. Tapping opens mime as a URI in an
     * outside app through ACTION_VIEW.
     */
    private void addInspectionFujianView(final SafeInspectionDetailBean.CheckDetailBean.QuestionBean.CheckMimeBean file) {
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView iv_base_item_file_des = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tv_fujian_name = (TextView) view.findViewById(R.id.tv_name);

        if ("5".equals(file.type)) {//pdf
            iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(file.type)) {//word
            iv_base_item_file_des.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(file.type)) {//excel
            iv_base_item_file_des.setImageResource(R.drawable.history_xls);
        } else {//网页和其他
            iv_base_item_file_des.setImageResource(R.drawable.history_html);
        }
        // Appending "" makes a null name show as the text "null" rather than passing null to
        // setText.
        tv_fujian_name.setText(file.name + "");
        ll_attachment.addView(view);
        view.setOnClickListener(new View.OnClickListener() {//附件点击监听，用外部应用打开
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(file.mime);
                intent.setData(content_url);
                Util.openSanfangIntent(context, intent);
            }
        });
    }

    /**
     * Rectification attachments go into ll_change_attachment, with the same icon and open rules as
     * the question's attachments.
     */
    private void addInspectionFujianView(final SafeInspectionDetailBean.CheckDetailBean.QuestionBean.RectificationMimeBean file) {
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView iv_base_item_file_des = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tv_fujian_name = (TextView) view.findViewById(R.id.tv_name);

        if ("5".equals(file.type)) {//pdf
            iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(file.type)) {//word
            iv_base_item_file_des.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(file.type)) {//excel
            iv_base_item_file_des.setImageResource(R.drawable.history_xls);
        } else {//网页和其他
            iv_base_item_file_des.setImageResource(R.drawable.history_html);
        }
        tv_fujian_name.setText(file.name + "");
        ll_change_attachment.addView(view);
        view.setOnClickListener(new View.OnClickListener() {//附件点击监听，用外部应用打开
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(file.mime);
                intent.setData(content_url);
                Util.openSanfangIntent(context, intent);
            }
        });
    }

    /**
     * Recheck attachments go into ll_review_attachment, with the same icon and open rules as the
     * question's attachments.
     */
    private void addInspectionFujianView(final SafeInspectionDetailBean.CheckDetailBean.QuestionBean.RechecknMimeBean file) {
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView iv_base_item_file_des = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tv_fujian_name = (TextView) view.findViewById(R.id.tv_name);

        if ("5".equals(file.type)) {//pdf
            iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(file.type)) {//word
            iv_base_item_file_des.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(file.type)) {//excel
            iv_base_item_file_des.setImageResource(R.drawable.history_xls);
        } else {//网页和其他
            iv_base_item_file_des.setImageResource(R.drawable.history_html);
        }
        tv_fujian_name.setText(file.name + "");
        ll_review_attachment.addView(view);
        view.setOnClickListener(new View.OnClickListener() {//附件点击监听，用外部应用打开
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(file.mime);
                intent.setData(content_url);
                Util.openSanfangIntent(context, intent);
            }
        });
    }


    /**
     * 获取用户签名
     */
    private void getSignature() {
        // Tries to use the user's stored signature first. Every failure path leads to the
        // hand-drawn signature screen, except a non-"200" errcode.
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // If the request fails, the user draws a signature by hand instead.
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);//需要签字
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                //解析数据。拿到签名URL
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");

                    if (errcode.equals("200")) {
                        // On success, "msg" carries the signature info as a JSON string that is
                        // parsed separately. An empty signature URL also leads to the hand-drawn
                        // signature screen.
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        //初始化下载器
                        HttpUtils httpUtils = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {
                            //防止重复下载覆盖,使用时间戳
                            signPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            //下载之前, 判断文件是否已经存在, 存在, 则删除
                            File sig = new File(signPath);
                            if (sig.exists()) {
                                sig.delete();
                            }
                            //下载签名
                            httpUtils.download(signatureInfo.getSignature(), signPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    // The downloaded file goes to the rectification panel for
                                    // status "1" and the recheck panel for status "2". Other
                                    // statuses show it nowhere.
                                    if ("1".equals(questionBean.status)) {
                                        ImageLoader.getInstance().displayImage("file://" + signPath, iv_change_sign_photo);
                                    } else if ("2".equals(questionBean.status)) {
                                        ImageLoader.getInstance().displayImage("file://" + signPath, iv_review_sign_photo);
                                    }

                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                    // Clearing the path makes submit ask for a signature again
                                    // until the signature screen returns one.
                                    signPath = "";
                                }
                            });
                        }
                    } else {
                        // A non-"200" errcode only shows a toast; no signature screen is opened.
                        ToastUtils.shortgmsg(context, "请求失败");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 录音
     */
    private void initData() {
        voiceRecordUtils = new VoiceRecordUtils();

        initLuyinDialog();
    }

    /**
     * 录音Dialog
     */
    private void initLuyinDialog() {
        // Built once in onCreate and reused for every recording. Its dismiss listener resets it
        // each time.
        luyinDialog = new Dialog(context, R.style.dialog_full);
        View luyinView = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);
        luyinDialog.setContentView(luyinView);
        tv_yuyin_time = (TextView) luyinView.findViewById(R.id.tv_yuyin_time);
        ImageView iv_yuyin_play = (ImageView) luyinView.findViewById(R.id.iv_yuyin_play);
        TextView tv_luyin_state = (TextView) luyinView.findViewById(R.id.tv_luyin_state);
        LinearLayout ll_luyin_operate = (LinearLayout) luyinView.findViewById(R.id.ll_luyin_operate);
        ImageView iv_luyin_point = (ImageView) luyinView.findViewById(R.id.iv_luyin_point);
        TextView tv_luyin_restart = (TextView) luyinView.findViewById(R.id.tv_luyin_restart);
        TextView tv_luyin_finish = (TextView) luyinView.findViewById(R.id.tv_luyin_finish);

        // Start state. Only the main button is usable. Restart appears once recording begins, and
        // finish appears only while paused.
        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");

        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String state = tv_luyin_state.getText().toString();

                // The recording state is stored only in the label text. "开始录音" starts, "暂停录音"
                // pauses, and any other label continues. The label strings set in the listeners,
                // the restart handler and the dismiss handler must match these exactly, or the
                // switching breaks.
                if ("开始录音".equals(state)) {
                    long l = System.currentTimeMillis();
                    // The millisecond timestamp gives each recording its own file name.
                    luyinFileName = l + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Remove before posting so only one tick chain runs. Two chains would advance
                    // luyinTime twice per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);

                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else if ("暂停录音".equals(state)) {
                    timeHandler.removeCallbacks(timeRunnable);

                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    // Finish is offered only in the paused state, so conversion never starts while
                    // recording is running.
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else {
                    // This branch runs for the "继续录音" label. luyinTime is not reset here, so the
                    // count resumes from where it paused. For example, if 5 was shown at pause,
                    // the immediate repost shows 6.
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
                voiceRecordUtils.endRecord();//停止录音

                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);

                // Restart discards the current take and prepares a fresh file name before
                // returning to the start state.
                long l = System.currentTimeMillis();
                luyinFileName = l + ".mp3";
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
                // Dismissing first runs the dismiss listener. It calls endRecord and resets the
                // timer and labels before stopRecordingAndConvertFile runs in the background.
                luyinDialog.dismiss();

                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();

                new AsyncTask<Void, Boolean, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // Runs off the main thread. The returned flag alone decides whether the
                        // recording is added.
                        return voiceRecordUtils.stopRecordingAndConvertFile();//停止录音:true:转换成功
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        dialog.dismiss();
                        if (aBoolean) {//转换成功
                            // voicePaths and the new item get the same path, so the long-press
                            // delete can match and remove it again.
                            voicePaths.add(voiceRecordUtils.getSaveAbsolutePath());
                            addLocalVoiceView(voiceRecordUtils.getSaveAbsolutePath());//添加一个item进入控件
                        } else {//转换失败，加载失败
                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                }.execute();
            }
        });

        //Dialog消失时结束录音
        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every close, including back and finish, ends the recording and resets the
                // dialog. It always reopens in the start state with a zero count.
                voiceRecordUtils.endRecord();//停止录音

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
     * 语音录制，时间显示变化
     */
    private Runnable timeRunnable = new Runnable() {

        @Override
        public void run() {
            // Shows the count before incrementing it. The first tick runs at once and shows 0, the
            // next shows 1 after 1000 ms, so after 65 s the display shows 65.
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            // Reposts itself every 1000 ms until removeCallbacks. Start, pause, continue, restart
            // and dismiss all remove it first.
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };
}
