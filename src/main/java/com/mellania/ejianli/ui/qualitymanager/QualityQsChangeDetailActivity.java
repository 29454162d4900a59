package com.mellania.ejianli.ui.qualitymanager;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.QualityInspectionDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.VoiceRecordUtils;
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

import org.json.JSONObject;

/**
 * 整改地方：
 * 1.如果被整改人为空，显示添加整改页面
 * 1.1 如果有整改权限，可以输入整改内容并提交
 * 1.2 如果没有整改权限，不能编辑
 * 2. 如果被整改人不为空，不显示添加整改页面，而是显示整改信息, 如果是整改人本人且状态为5，可修改整改内容
 * <p>
 * 安全隐患多了一个模块判断
 */
public class QualityQsChangeDetailActivity extends BaseActivity {

    private static final int PICK_PHOTO = 1; // 选择图片
    private static final int TO_SHIPIN = 2; // 录制视频

    private LinearLayout ll_all;
    private RelativeLayout rl_top, rl_question_type;
    private ImageView iv_back;
    private TextView tv_name, tv_time, tv_question_type, tv_locate, tv_content, tv_photo, tv_voice, tv_movie, tv_attachment, tv_change;
    private LinearLayout ll_photo, ll_photo_list, ll_voice, ll_voice_list, ll_movie, ll_movie_list, ll_attachment, ll_input, ll_reason, ll_reason_item;
    private EditText edit_change_content;
    private LinearLayout ll_change_photo_add, ll_change_voice_add, ll_change_movie_add;
    private ImageView iv_take_photo, iv_take_voice, iv_take_movie;

    private LinearLayout ll_show, ll_show_reason, ll_show_reason_item;
    private TextView tv_change_content, tv_change_photo, tv_change_voice, tv_change_movie, tv_change_attachment;
    private LinearLayout ll_change_photo, ll_change_photo_list, ll_change_voice, ll_change_voice_list, ll_change_movie, ll_change_movie_list, ll_change_attachment;


    private QualityInspectionDetailBean.PatrolDetailBean.QuestionBean questionBean;
    private String operator;
    private String model;
    private String status;
    private String user_id;
    private String token;

    /**
     * Holds both local file paths and server URLs. change() tells them apart by whether the string
     * contains "http".
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> videoList = new ArrayList<>();
    private ArrayList<String> voiceList = new ArrayList<>(); // 音频的

    /**
     * Ids of server-side rectification files the user long-pressed and deleted. They are sent with
     * the next submit.
     */
    private List<String> delete_files = new ArrayList<>(); // 要删除的文件id列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewLoad(R.layout.activity_qs_change_question_detail, R.id.rl_top, R.id.scroll_view);

        // fetchIntent must run before setData, which reads questionBean, operator, model and
        // status. bindViews must run before setListener and setData, which use the views.
        fetchIntent();
        bindViews();
        setListener();
        setData();

        // luyinDialog stays null until here, so the voice button relies on this running during
        // onCreate.
        initLuyinDialog();
    }

    private void fetchIntent() {
        questionBean = (QualityInspectionDetailBean.PatrolDetailBean.QuestionBean) getIntent().getSerializableExtra("questionBean");
        operator = getIntent().getStringExtra("operator");
        model = getIntent().getStringExtra("model");
        status = getIntent().getStringExtra("status");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
    }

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

        tv_movie = (TextView) findViewById(R.id.tv_movie);
        ll_movie = (LinearLayout) findViewById(R.id.ll_movie);
        ll_movie_list = (LinearLayout) findViewById(R.id.ll_movie_list);

        tv_attachment = (TextView) findViewById(R.id.tv_attachment);
        ll_attachment = (LinearLayout) findViewById(R.id.ll_attachment);

        ll_input = (LinearLayout) findViewById(R.id.ll_input);

        edit_change_content = (EditText) findViewById(R.id.edit_change_content);
        ll_change_photo_add = (LinearLayout) findViewById(R.id.ll_change_photo_add);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        ll_show = (LinearLayout) findViewById(R.id.ll_show);

        tv_change_content = (TextView) findViewById(R.id.tv_change_content);

        tv_change_photo = (TextView) findViewById(R.id.tv_change_photo);
        ll_change_photo = (LinearLayout) findViewById(R.id.ll_change_photo);
        ll_change_photo_list = (LinearLayout) findViewById(R.id.ll_change_photo_list);

        tv_change_attachment = (TextView) findViewById(R.id.tv_change_attachment);
        ll_change_attachment = (LinearLayout) findViewById(R.id.ll_change_attachment);

        tv_change = (TextView) findViewById(R.id.tv_change);

        ll_change_voice_add = (LinearLayout) findViewById(R.id.ll_change_voice_add);
        iv_take_voice = (ImageView) findViewById(R.id.iv_take_voice);
        ll_change_movie_add = (LinearLayout) findViewById(R.id.ll_change_movie_add);
        iv_take_movie = (ImageView) findViewById(R.id.iv_take_movie);

        tv_change_voice = (TextView) findViewById(R.id.tv_change_voice);
        ll_change_voice = (LinearLayout) findViewById(R.id.ll_change_voice);
        ll_change_voice_list = (LinearLayout) findViewById(R.id.ll_change_voice_list);

        tv_change_movie = (TextView) findViewById(R.id.tv_change_movie);
        ll_change_movie = (LinearLayout) findViewById(R.id.ll_change_movie);
        ll_change_movie_list = (LinearLayout) findViewById(R.id.ll_change_movie_list);

        ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
        ll_reason_item = (LinearLayout) findViewById(R.id.ll_reason_item);

        ll_show_reason = (LinearLayout) findViewById(R.id.ll_show_reason);
        ll_show_reason_item = (LinearLayout) findViewById(R.id.ll_show_reason_item);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        iv_take_voice.setOnClickListener(this);
        iv_take_movie.setOnClickListener(this);
        tv_change.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_take_movie:
                Util.showDialog(context, "选择视频方式？",
                        "拍摄", "视频",
                        new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, BaseVideoRecordActivity.class);
                                startActivityForResult(intent, TO_SHIPIN);
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showVideoPicker();
                            }
                        });
                break;
            case R.id.iv_take_photo:
                Intent intent = new Intent(QualityQsChangeDetailActivity.this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // The limit of 9 applies to one pick only. Paths from earlier picks stay in
                // photoPaths, so the total can grow past 9.
                intent.putExtra("max_num", 9);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.iv_take_voice:
                // The dialog opens only when both permission checks pass on this click. Otherwise
                // the user must tap again after granting.
                if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO) && PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    // 录音
                    luyinDialog.show();
                }
                break;
            case R.id.tv_change:
                // A blank or whitespace-only description blocks submission before any files or
                // reasons are checked.
                if (TextUtils.isEmpty(edit_change_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入整改描述！");
                    return;
                }
                change();
                break;
        }
    }

    private void showVideoPicker() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();

        // Each selected video goes through addShipinLocal, which records its path and adds an
        // editable thumbnail.
        PictureConfig.getInstance().init(options).openPhoto(QualityQsChangeDetailActivity.this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                Log.e("tag", resultList.size() + "");
                for (int i = 0; i < resultList.size(); i++) {
                    addShipinLocal(resultList.get(i).getPath());
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia media) {

            }
        });
    }

    /**
     * 整改
     */
    private void change() {
        // The token is read at submit time, and getHeaders sends it as the Authorization header.
        token = SpUtils.getInstance(this).getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("patrol_question_id", questionBean.patrol_question_id);
        params.put("rectification_describe", edit_change_content.getText().toString().trim());

        // 照片 , 语音 , 视频
        List<File> files = new ArrayList<>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // Server files put into these lists by the addUrl* methods hold "http" URLs and
                // are skipped, so only local files are uploaded. Server files the user removed are
                // sent as ids in delete_files instead.
                if (!photoPaths.get(i).contains("http")) {
                    files.add(new File(photoPaths.get(i)));
                }
            }
        }
        if (voiceList != null && voiceList.size() > 0) {
            for (int i = 0; i < voiceList.size(); i++) {
                if (!voiceList.get(i).contains("http")) {
                    files.add(new File(voiceList.get(i)));
                }
            }
        }

        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                if (!videoList.get(i).contains("http")) {
                    files.add(new File(videoList.get(i)));
                }
            }
        }

        // Model "3" must send at least one chosen reason. Selections are read from the is_choose
        // flags on questionBean.dangerReason, which addReason toggles in place, so the bean is the
        // only record of what was picked. With ids ["4", "7"], List.toString() sends "[4, 7]".
        if ("3".equals(model)) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < questionBean.dangerReason.size(); i++) {
                if ("1".equals(questionBean.dangerReason.get(i).is_choose)) {
                    ids.add(questionBean.dangerReason.get(i).safety_danger_type_id);
                }
            }
            // Nothing is sent and the dialog is not shown when no reason is chosen.
            if (ids.size() <= 0) {
                ToastUtils.shortgmsg(context, "请选择原因！");
                return;
            }
            params.put("danger_reason_ids", ids.toString()); // 安全隐患的隐患原因
        }
        // The key is sent only when at least one server file was removed. The format is like "[12,
        // 15]".
        if (delete_files != null && delete_files.size() > 0) {
            params.put("delete_files", delete_files.toString());
        }

        UtilLog.e("tag", files.size() + "");

        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();

        MultipartRequest request = new MultipartRequest(ConstantUtils.addRectQuestion, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", volleyError + "");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                Log.e("tag", "返回的结果" + o);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String errcode = jsonObject.getString("errcode");
                    String errmsg = jsonObject.getString("msg");
                    // Only errcode "200" counts as success. The activity then returns RESULT_OK
                    // with its launching intent so the caller can refresh.
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "" + errmsg, false);
                    }
                } catch (Exception e) {
                }
            }
        }, "files", files, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("Authorization", token);
                return headerMap;
            }
        };
        Volley.newRequestQueue(context).add(request);
    }


    /**
     * 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    //获取选择器返回的数据
                    ArrayList<String> paths = data.getStringArrayListExtra("picker_result");
                    // Picked photo paths are added to photoPaths here, not in addPicLocal. Video
                    // and voice paths are added inside addShipinLocal and addYinpinLocal, so don't
                    // add them again at the call site.
                    photoPaths.addAll(paths);
                    for (int i = 0; i < paths.size(); i++) {
                        addPicLocal(paths.get(i));
                    }
                    break;
                case TO_SHIPIN:
                    String filePath = data.getStringExtra("filePath");
                    addShipinLocal(filePath);
                    break;
            }
        }

    }

    /**
     * 设置数据
     */
    private void setData() {
        tv_name.setText(questionBean.insert_user_name); // 隐患所属人

        if (!TextUtils.isEmpty(questionBean.insert_time)) {
            String time = TimeTools.parseTime(questionBean.insert_time, TimeTools.ZI_YMD);
            tv_time.setText(time);
        }

        if (!TextUtils.isEmpty(questionBean.question_type_name)) {
            rl_question_type.setVisibility(View.VISIBLE);
            tv_question_type.setText(questionBean.question_type_name);

        } else {
            rl_question_type.setVisibility(View.GONE);
        }

        tv_locate.setText(questionBean.location);
        tv_content.setText(questionBean.question_describe);

        // The lists are cleared once before filling, so calling setData again does not duplicate
        // the question's media.
        if (questionBean.checkMimes != null && questionBean.checkMimes.size() > 0) {
            ll_photo_list.removeAllViews();
            ll_movie_list.removeAllViews();
            ll_voice_list.removeAllViews();
            ll_attachment.removeAllViews();
            for (int i = 0; i < questionBean.checkMimes.size(); i++) {
                // Type "1" is a photo, "2" a video and "3" a voice. Every other type is treated as
                // an attachment.
                if ("1".equals(questionBean.checkMimes.get(i).type)) {
                    // 照片
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);
                    final String mime = questionBean.checkMimes.get(i).mime;
                    addPicToList(mime, ll_photo_list);

                } else if ("2".equals(questionBean.checkMimes.get(i).type)) {
                    // 视频
                    tv_movie.setVisibility(View.VISIBLE);
                    ll_movie.setVisibility(View.VISIBLE);
                    final String mime = questionBean.checkMimes.get(i).mime;
                    addShipin(mime, ll_movie_list);

                } else if ("3".equals(questionBean.checkMimes.get(i).type)) {
                    // 语音
                    tv_voice.setVisibility(View.VISIBLE);
                    ll_voice.setVisibility(View.VISIBLE);
                    final String mime = questionBean.checkMimes.get(i).mime;
                    addYinpinImageView(mime, ll_voice_list);

                } else {
                    tv_attachment.setVisibility(View.VISIBLE);
                    ll_attachment.setVisibility(View.VISIBLE);
                    addInspectionFujianView(questionBean.checkMimes.get(i), ll_attachment);
                }
            }
        }


        // 尚未整改
        if (TextUtils.isEmpty(questionBean.rectification_user)) {
            ll_show.setVisibility(View.GONE);

            // Operators "1" and "2" may add a rectification. Everyone else sees neither the input
            // area nor existing rectification details in this branch.
            if ("1".equals(operator) || "2".equals(operator)) {
                ll_input.setVisibility(View.VISIBLE); // 添加整改信息
                tv_change.setVisibility(View.VISIBLE); // 作为编辑和整改都需要操作此按钮
                if ("3".equals(model)) {
                    ll_reason.setVisibility(View.VISIBLE);
                    for (int i = 0; i < questionBean.dangerReason.size(); i++) {
                        addReason(i, ll_reason_item);
                    }
                }
            } else {
                ll_input.setVisibility(View.GONE); // 添加整改信息
            }


        } else {
            // 已经整改，整改人本人在状态为5时可以修改
            if (user_id.equals(questionBean.rectification_user) && "5".equals(status)) {
                // The rectifier may edit while status is "5". Existing rectification media load
                // into the editable add-lists, not the read-only show lists.
                ll_show.setVisibility(View.GONE);
                ll_input.setVisibility(View.VISIBLE); // 编辑词条
                tv_change.setVisibility(View.VISIBLE);

                edit_change_content.setText(questionBean.rectification_describe);

                // 原因
                if ("3".equals(model)) {
                    ll_reason.setVisibility(View.VISIBLE);
                    for (int i = 0; i < questionBean.dangerReason.size(); i++) {
                        addReason(i, ll_reason_item);
                    }
                }

                if (questionBean.rectificationMimes != null && questionBean.rectificationMimes.size() > 0) {
                    ll_change_photo_add.removeAllViews();
                    ll_change_voice_add.removeAllViews();
                    ll_change_movie_add.removeAllViews();
                    ll_change_attachment.removeAllViews();
                    for (int i = 0; i < questionBean.rectificationMimes.size(); i++) {
                        // Photos, videos and voices go into the input area with long-press delete.
                        // Other types are shown as read-only attachments.
                        if ("1".equals(questionBean.rectificationMimes.get(i).type)) {
                            // 照片，视频，语音要显示在输入框里面
                            addUrlPicToList(questionBean.rectificationMimes.get(i));

                        } else if ("2".equals(questionBean.rectificationMimes.get(i).type)) {
                            // 照片，视频，语音要显示在输入框里面
                            addUrlShipin(questionBean.rectificationMimes.get(i));

                        } else if ("3".equals(questionBean.rectificationMimes.get(i).type)) {
                            addUrlYinpinImageView(questionBean.rectificationMimes.get(i));

                        } else {
                            tv_change_attachment.setVisibility(View.VISIBLE); // 把整改中的附件显示出来
                            ll_change_attachment.setVisibility(View.VISIBLE);
                            addInspectionFujianView(questionBean.rectificationMimes.get(i), ll_change_attachment);
                        }
                    }
                }

            } else {
                // 显示
                ll_input.setVisibility(View.GONE); // 添加整改信息
                ll_show.setVisibility(View.VISIBLE);
                tv_change_content.setText(questionBean.rectification_describe);
                // In read-only mode the header name and time switch from the question's creator to
                // the rectifier.
                tv_name.setText(questionBean.rectification_user_name); // 整改人

                if (!TextUtils.isEmpty(questionBean.rectification_time)) {
                    String time = TimeTools.parseTime(questionBean.rectification_time, TimeTools.ZI_YMD);
                    tv_time.setText(time);
                }

                // In read-only mode only the chosen reasons are listed, and addReason gives them
                // no click handler.
                if ("3".equals(model)) {
                    ll_reason.setVisibility(View.VISIBLE);
                    for (int i = 0; i < questionBean.dangerReason.size(); i++) {
                        if ("1".equals(questionBean.dangerReason.get(i).is_choose)) {
                            addReason(i, ll_reason_item);
                        }
                    }
                }

                if (questionBean.rectificationMimes != null && questionBean.rectificationMimes.size() > 0) {
                    ll_change_photo_list.removeAllViews();
                    ll_change_voice_list.removeAllViews();
                    ll_change_movie_list.removeAllViews();
                    ll_change_attachment.removeAllViews();
                    for (int i = 0; i < questionBean.rectificationMimes.size(); i++) {
                        if ("1".equals(questionBean.rectificationMimes.get(i).type)) {
                            // 照片
                            tv_change_photo.setVisibility(View.VISIBLE);
                            ll_change_photo.setVisibility(View.VISIBLE);
                            final String mime = questionBean.rectificationMimes.get(i).mime;
                            addPicToList(mime, ll_change_photo_list);

                        } else if ("2".equals(questionBean.rectificationMimes.get(i).type)) {
                            // 视频
                            tv_change_movie.setVisibility(View.VISIBLE);
                            ll_change_movie.setVisibility(View.VISIBLE);
                            final String mime = questionBean.rectificationMimes.get(i).mime;
                            addShipin(mime, ll_change_movie_list);

                        } else if ("3".equals(questionBean.rectificationMimes.get(i).type)) {
                            // 语音
                            tv_change_voice.setVisibility(View.VISIBLE);
                            ll_change_voice.setVisibility(View.VISIBLE);
                            final String mime = questionBean.rectificationMimes.get(i).mime;
                            addYinpinImageView(mime, ll_change_voice_list);

                        } else {
                            tv_change_attachment.setVisibility(View.VISIBLE);
                            ll_change_attachment.setVisibility(View.VISIBLE);
                            addInspectionFujianView(questionBean.rectificationMimes.get(i), ll_change_attachment);
                        }
                    }
                }

            }


        }


    }

    private void addReason(final int position, LinearLayout layout) {
        TextView textView = new TextView(this);
        textView.setText(questionBean.dangerReason.get(position).type_name);
        textView.setPadding(6, 6, 6, 6);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 0, 0, 0);
        textView.setLayoutParams(layoutParams);

        if ("1".equals(questionBean.dangerReason.get(position).is_choose)) {
            textView.setBackgroundResource(R.drawable.bg_text_border);
        } else {
            textView.setBackground(null);
        }
        // Reasons are clickable only under the same conditions that show the editable input in
        // setData: not yet rectified with operator "1" or "2", or the rectifier with status "5".
        if (TextUtils.isEmpty(questionBean.rectification_user) && ("1".equals(operator) || "2".equals(operator))
                || user_id.equals(questionBean.rectification_user) && "5".equals(status)) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag on the shared bean flips on each tap. change() reads these flags at
                    // submit time.
                    if ("1".equals(questionBean.dangerReason.get(position).is_choose)) {
                        questionBean.dangerReason.get(position).is_choose = "0";
                        v.setBackground(null);
                    } else {
                        questionBean.dangerReason.get(position).is_choose = "1";
                        v.setBackgroundResource(R.drawable.bg_text_border);
                    }
                }
            });
        }
        layout.addView(textView);
    }

    /**
     * 添加视频放到视频列表
     */
    private void addShipin(final String path, LinearLayout container) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context,
                50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setBackgroundResource(R.drawable.luxiang_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //调用系统自带的播放器
                if (!StringUtil.isNullOrEmpty(path)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(path), "video/*");
                    Util.openSanfangIntent(context, intent);

                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        container.addView(view, layoutParams);
        // Children are renumbered 0..n-1 after every add, so each tag equals the child's position.
        // The long-press delete handlers call removeViewAt with that tag.
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setTag(i);
        }
    }


    /**
     * 添加图片放到图片列表
     */
    private void addPicToList(final String path, LinearLayout container) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context,
                50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // This value is overwritten by the renumbering loop after addView.
        int index = container.getChildCount() - 1; // 用来移除
        view.setTag(index);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(Uri.parse(path)).error(R.drawable.ic_photo_loading).into(imgView);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });
        container.addView(view, layoutParams);
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setTag(i);
        }
    }

    /**
     * 添加音频放到音频列表
     */
    private void addYinpinImageView(final String path, LinearLayout container) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context,
                50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setBackgroundResource(R.drawable.luyin_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //调用系统自带的播放器
                if (!StringUtil.isNullOrEmpty(path)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse(path), "audio/MP3");
                    Util.openSanfangIntent(context, intent);

                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        container.addView(view, layoutParams);
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setTag(i);
        }
    }

    /**
     * 把网络视频添加到列表中
     */
    private void addUrlShipin(final QualityInspectionDetailBean.PatrolDetailBean.QuestionBean.RectificationMimeBean rectificationMimeBean) {
        videoList.add(rectificationMimeBean.mime);
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context,
                50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);

        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setBackgroundResource(R.drawable.luxiang_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //调用系统自带的播放器
                if (!StringUtil.isNullOrEmpty(rectificationMimeBean.mime)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(rectificationMimeBean.mime), "video/*");
                    Util.openSanfangIntent(context, intent);

                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View position) {
                Util.showDialog(context, "是否删除?",
                        "是", "否",
                        new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View viewq) {
                                for (int i = 0; i < voiceList.size(); i++) {
                                    if (voiceList.get(i).equals(rectificationMimeBean.mime)) {
                                        voiceList.remove(i);
                                    }
                                }

                                // The server id goes into delete_files so the submit tells the
                                // server to drop this file. Removing it from the list only affects
                                // the UI.
                                delete_files.add(rectificationMimeBean.patrol_question_mime_id);
                                // The tag is the current position, kept in step by the renumbering
                                // below and in the add methods. Removing a view shifts later
                                // children left, so tags are rewritten right after.
                                int index = (int) view.getTag(); // 通过标签获取删除的位置
                                ll_change_movie_add.removeViewAt(index);

                                for (int i = 0; i < ll_change_movie_add.getChildCount(); i++) {
                                    ll_change_movie_add.getChildAt(i).setTag(i);
                                }
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                return true;
            }
        });
        ll_change_movie_add.addView(view, layoutParams);
        for (int i = 0; i < ll_change_movie_add.getChildCount(); i++) {
            ll_change_movie_add.getChildAt(i).setTag(i);
        }
    }


    /**
     * 把网络音频添加到列表中
     */
    private void addUrlYinpinImageView(final QualityInspectionDetailBean.PatrolDetailBean.QuestionBean.RectificationMimeBean rectificationMimeBean) {
        voiceList.add(rectificationMimeBean.mime);
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context,
                50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setBackgroundResource(R.drawable.luyin_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //调用系统自带的播放器
                if (!StringUtil.isNullOrEmpty(rectificationMimeBean.mime)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse(rectificationMimeBean.mime), "audio/MP3");
                    Util.openSanfangIntent(context, intent);

                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View position) {
                Util.showDialog(context, "是否删除?",
                        "是", "否",
                        new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View viewq) {
                                for (int i = 0; i < voiceList.size(); i++) {
                                    if (voiceList.get(i).equals(rectificationMimeBean.mime)) {
                                        voiceList.remove(i);
                                    }
                                }

                                delete_files.add(rectificationMimeBean.patrol_question_mime_id);
                                int index = (int) view.getTag(); // 通过标签获取删除的位置
                                ll_change_voice_add.removeViewAt(index);

                                for (int i = 0; i < ll_change_voice_add.getChildCount(); i++) {
                                    ll_change_voice_add.getChildAt(i).setTag(i);
                                }
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                return true;
            }
        });
        ll_change_voice_add.addView(view, layoutParams);
        for (int i = 0; i < ll_change_voice_add.getChildCount(); i++) {
            ll_change_voice_add.getChildAt(i).setTag(i);
        }
    }


    /**
     * 把网络图片添加到图片列表
     */
    private void addUrlPicToList(final QualityInspectionDetailBean.PatrolDetailBean.QuestionBean.RectificationMimeBean rectificationMimeBean) {
        // The URL joins photoPaths so that a delete can find and drop it. change() then skips it
        // because it contains "http".
        photoPaths.add(rectificationMimeBean.mime);
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context,
                50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        int index = ll_change_photo_add.getChildCount() - 1; // 用来移除
        view.setTag(index);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);

        Glide.with(context).load(Uri.parse(rectificationMimeBean.mime)).error(R.drawable.ic_photo_loading).into(imgView);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", rectificationMimeBean.mime);
                startActivity(intent);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View position) {
                Util.showDialog(context, "是否删除?",
                        "是", "否",
                        new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View viewq) {
                                for (int i = 0; i < photoPaths.size(); i++) {
                                    if (photoPaths.get(i).equals(rectificationMimeBean.mime)) {
                                        photoPaths.remove(i);
                                    }
                                }

                                // Only server files record an id for deletion. Local files just
                                // leave photoPaths, since they were never uploaded.
                                delete_files.add(rectificationMimeBean.patrol_question_mime_id);
                                int index = (int) view.getTag(); // 通过标签获取删除的位置
                                ll_change_photo_add.removeViewAt(index);

                                for (int i = 0; i < ll_change_photo_add.getChildCount(); i++) {
                                    ll_change_photo_add.getChildAt(i).setTag(i);
                                }
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                return true;
            }
        });
        ll_change_photo_add.addView(view, layoutParams);
        for (int i = 0; i < ll_change_photo_add.getChildCount(); i++) {
            ll_change_photo_add.getChildAt(i).setTag(i);
        }
    }



    /**
     * 文件
     */
    private void addInspectionFujianView(QualityInspectionDetailBean.PatrolDetailBean.QuestionBean.CheckMimeBean file, LinearLayout container) {
        // 加载附件布局
        View childView = LayoutInflater.from(this).inflate(
                R.layout.base_item_file, null);
        ImageView mImageView = (ImageView) childView
                .findViewById(R.id.iv_base_item_file_des);
        TextView mTextView = (TextView) childView.findViewById(R.id.tv_name);
        // Type codes "5", "4" and "9" pick specific icons. Any other type falls back to the
        // generic icon but can still be opened.
        if ("5".equals(file.type)) {
            // pdf
            mImageView.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(file.type)) {
            // word
            mImageView.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(file.type)) {
            // excel
            mImageView.setImageResource(R.drawable.history_xls);
        } else {
            mImageView.setImageResource(R.drawable.history_html);
        }

        mTextView.setText("" + file.name);


        // 把附件渲染到容器
        container.addView(childView);

        // The Uri is opened as given with ACTION_VIEW. The outcome depends on an installed app
        // handling it.
        childView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse(file.mime));

                Util.openSanfangIntent(context, intent);
            }
        });

    }

    /**
     * 文件
     */
    private void addInspectionFujianView(QualityInspectionDetailBean.PatrolDetailBean.QuestionBean.RectificationMimeBean file, LinearLayout container) {
        // 加载附件布局
        View childView = LayoutInflater.from(this).inflate(
                R.layout.base_item_file, null);
        ImageView mImageView = (ImageView) childView
                .findViewById(R.id.iv_base_item_file_des);
        TextView mTextView = (TextView) childView.findViewById(R.id.tv_name);
        if ("5".equals(file.type)) {
            // pdf
            mImageView.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(file.type)) {
            // word
            mImageView.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(file.type)) {
            // excel
            mImageView.setImageResource(R.drawable.history_xls);
        } else {
            mImageView.setImageResource(R.drawable.history_html);
        }

        mTextView.setText("" + file.name);


        // 把附件渲染到容器
        container.addView(childView);

        childView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse(file.mime));

                Util.openSanfangIntent(context, intent);
            }
        });

    }



    // =================================== 录音 ======================================
    private VoiceRecordUtils voiceRecordUtils;
    private Dialog luyinDialog;
    private TextView tv_yuyin_time;
    private String luyinFileName;

    private void initLuyinDialog() {
        voiceRecordUtils = new VoiceRecordUtils();
        luyinDialog = new AlertDialog.Builder(context).create();
        luyinDialog.setCanceledOnTouchOutside(false);
        luyinDialog.show();
        final Window window = luyinDialog.getWindow();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = luyinDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The existing comment gives the rule. On a 1080 px wide screen at density 3, 60 dp is 180
        // px, leaving a 900 px wide dialog.
        p.width = d.getWidth() - Util.dip2px(context, 60); //宽度为屏幕宽度减去60dp
        luyinDialog.getWindow().setAttributes(p);
        window.setContentView(R.layout.dialog_luyin);
        tv_yuyin_time = (TextView) window.findViewById(R.id.tv_yuyin_time);
        final ImageView iv_yuyin_play = (ImageView) window.findViewById(R.id.iv_yuyin_play);
        final TextView tv_luyin_state = (TextView) window.findViewById(R.id.tv_luyin_state);
        final LinearLayout ll_luyin_operate = (LinearLayout) window.findViewById(R.id.ll_luyin_operate);
        final ImageView iv_luyin_point = (ImageView) window.findViewById(R.id.iv_luyin_point);
        final TextView tv_luyin_restart = (TextView) window.findViewById(R.id.tv_luyin_restart);
        final TextView tv_luyin_finish = (TextView) window.findViewById(R.id.tv_luyin_finish);
        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");

        // The dialog is shown once above and dismissed here. For an AlertDialog, show() builds the
        // window content, so setContentView must follow that first show or it would be replaced.
        // Later show() calls keep this layout. The dismiss listener is registered only after this
        // point, so this priming dismiss does not call endRecord.
        luyinDialog.dismiss();

        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder state is kept only in the label text. "开始录音" starts, "暂停录音" pauses,
                // and any other text resumes. Changing these strings changes the state machine.
                String state = tv_luyin_state.getText().toString();
                if ("开始录音".equals(state)) {
                    // 开始录音
                    long time = System.currentTimeMillis();
                    luyinFileName = "3_" + time + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Old callbacks are removed before posting, so a second start never runs two
                    // tickers that would count twice per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);

                } else if ("暂停录音".equals(state)) {
                    // Stopping the ticker freezes the displayed time while paused. Resume posts it
                    // again, and the count continues from luyinTime.
                    timeHandler.removeCallbacks(timeRunnable);
                    //暂停录音
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    // Finish is only made visible in the paused state, so conversion always starts
                    // from a paused recording.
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
                // Restart ends the current recording and prepares a new file name. The dialog
                // returns to the start state without reopening.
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
                luyinDialog.dismiss();
                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();
                // 转换
                new AsyncTask<Void, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // This runs off the main thread. The result decides whether the saved file
                        // is added to the voice list.
                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        super.onPostExecute(success);
                        dialog.dismiss();
                        // On failure nothing is added to voiceList, so no local voice file is
                        // uploaded.
                        if (success) {
                            String path = voiceRecordUtils.getSaveAbsolutePath();
                            addYinpinLocal(path);
                        } else {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                }.execute();

            }
        });
        // Closing the dialog by any means ends the recording and resets the timer and buttons. The
        // next show() then starts from "开始录音".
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

    private Handler timeHandler = new Handler();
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
     * The ticker shares timeHandler with the start, pause, restart and dismiss handlers. Each of
     * them removes pending callbacks first.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the count, then increments it, so the first tick displays 0 seconds. Reposting
            // every 1000 ms makes luyinTime count seconds while recording.
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }

    };


    private void addPicLocal(final String path) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context,
                50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // This value is overwritten by the renumbering loop after addView, so the tag always ends
        // up as the real position in ll_change_photo_add.
        int index = ll_change_photo_add.getChildCount() - 1; // 用来移除
        view.setTag(index);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("file://" + path, imgView);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View position) {
                Util.showDialog(context, "是否删除?",
                        "是", "否",
                        new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View viewq) {
                                // The list and the view are both updated on delete, so a removed
                                // photo is not uploaded.
                                for (int i = 0; i < photoPaths.size(); i++) {
                                    if (photoPaths.get(i).equals(path)) {
                                        photoPaths.remove(i);
                                    }
                                }

                                int index = (int) view.getTag(); // 通过标签获取删除的位置
                                ll_change_photo_add.removeViewAt(index);

                                for (int i = 0; i < ll_change_photo_add.getChildCount(); i++) {
                                    ll_change_photo_add.getChildAt(i).setTag(i);
                                }
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                return true;
            }
        });
        ll_change_photo_add.addView(view, layoutParams);
        for (int i = 0; i < ll_change_photo_add.getChildCount(); i++) {
            ll_change_photo_add.getChildAt(i).setTag(i);
        }
    }

    private void addYinpinLocal(final String path) {
        // Voice paths are added to voiceList here. Callers must not add them again.
        voiceList.add(path);
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context,
                50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // The tag is computed from ll_change_photo_add, but the view goes into
        // ll_change_voice_add. The loop after addView replaces it with the position in that
        // container.
        int index = ll_change_photo_add.getChildCount() - 1; // 用来移除
        view.setTag(index);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setBackgroundResource(R.drawable.luyin_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //调用系统自带的播放器
                if (!StringUtil.isNullOrEmpty(path)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setDataAndType(FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".fileprovider", new File(path)), "audio/MP3");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(path)), "audio/MP3");

                    }
                    Util.openSanfangIntent(context, intent);

                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View position) {
                Util.showDialog(context, "是否删除?",
                        "是", "否",
                        new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View viewq) {
                                for (int i = 0; i < voiceList.size(); i++) {
                                    if (voiceList.get(i).equals(path)) {
                                        voiceList.remove(i);
                                    }
                                }

                                int index = (int) view.getTag(); // 通过标签获取删除的位置
                                ll_change_voice_add.removeViewAt(index);

                                for (int i = 0; i < ll_change_voice_add.getChildCount(); i++) {
                                    ll_change_voice_add.getChildAt(i).setTag(i);
                                }
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                return true;
            }
        });
        ll_change_voice_add.addView(view, layoutParams);
        for (int i = 0; i < ll_change_voice_add.getChildCount(); i++) {
            ll_change_voice_add.getChildAt(i).setTag(i);
        }
    }


    private void addShipinLocal(final String path) {
        // Video paths, from recording or picking, are added to videoList here. Callers must not
        // add them again.
        videoList.add(path);
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context,
                50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // The tag is computed from ll_change_photo_add, but the view goes into
        // ll_change_movie_add. The loop after addView replaces it with the position in that
        // container.
        int index = ll_change_photo_add.getChildCount() - 1; // 用来移除
        view.setTag(index);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setBackgroundResource(R.drawable.luxiang_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //调用系统自带的播放器
                if (!StringUtil.isNullOrEmpty(path)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(path), "video/*");
                    Util.openSanfangIntent(context, intent);

                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View position) {
                Util.showDialog(context, "是否删除?",
                        "是", "否",
                        new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View viewq) {
                                for (int i = 0; i < videoList.size(); i++) {
                                    if (videoList.get(i).equals(path)) {
                                        videoList.remove(i);
                                    }
                                }

                                int index = (int) view.getTag(); // 通过标签获取删除的位置
                                ll_change_movie_add.removeViewAt(index);

                                for (int i = 0; i < ll_change_movie_add.getChildCount(); i++) {
                                    ll_change_movie_add.getChildAt(i).setTag(i);
                                }
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                return true;
            }
        });
        ll_change_movie_add.addView(view, layoutParams);
        for (int i = 0; i < ll_change_movie_add.getChildCount(); i++) {
            ll_change_movie_add.getChildAt(i).setTag(i);
        }
    }

}
