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
import com.mellania.ejianli.ui.safemanager.SafeQuestionTypeActivity;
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
 *  集团巡查问题项详情界面
 */
public class QualityQuestionDetailActivity extends BaseActivity {

    /**
     * 问题类型
     */
    private static final int QUESTION_TYPE = 1;
    /**
     * 选择相册
     */
    private static final int PICK_PHOTO = 2;
    /**
     * 录制视频
     */
    private static final int TO_SHIPIN = 3;

    private String token;
    private String model;
    private String operator;
    private String typeName;

    /**
     * 列表传过来的bean对象
     */
    private QualityInspectionDetailBean.PatrolDetailBean.QuestionBean questionBean;
    /**
     * 顶部横条
     */
    private RelativeLayout rl_top;
    /**
     * 总 的 linearLayout
     */
    private LinearLayout ll_all;
    /**
     * 返回键
     */
    private ImageView iv_back;
    /**
     * 提交人
     */
    private TextView tv_name;
    /**
     * 提交时间
     */
    private TextView tv_time;
    /**
     * 问题类型横条
     */
    private RelativeLayout rl_question_type;
    /**
     * 问题类型的文本
     */
    private TextView tv_question_type;
    /**
     * show 位置的textview
     */
    private TextView tv_locate;
    /**
     * show 问题描述的textview
     */
    private TextView tv_content;
    /**
     * 照片
     */
    private TextView tv_photo;
    private LinearLayout ll_photo;
    private LinearLayout ll_photo_list;
    /**
     * 语音
     */
    private TextView tv_voice;
    private LinearLayout ll_voice;
    private LinearLayout ll_voice_list;
    /**
     * 视频
     */
    private TextView tv_movie;
    private LinearLayout ll_movie;
    private LinearLayout ll_movie_list;
    /**
     * 附件
     */
    private TextView tv_attachment;
    private LinearLayout ll_attachment;

    /**
     * 编辑问题类型的条
     */
    private RelativeLayout rl_question_type_update;
    /**
     * 编辑问题类型的文本
     */
    private TextView tv_question_type_update;
    /**
     * 编辑位置的edittext
     */
    private EditText edit_locate;
    /**
     * 编辑内容的edittext
     */
    private EditText edit_content;
    /**
     * 加入照片 图标
     */
    private ImageView iv_take_photo;
    /**
     * 语音 图标
     */
    private ImageView iv_take_voice;
    /**
     * 录像 图标
     */
    private ImageView iv_take_movie;
    /**
     * 编辑 完毕后 点击
     */
    private TextView tv_update;

    //编辑时需要的参数
    private String question_type_id;
    /**
     * Comma-separated patrol_question_mime_id values of server media removed on this screen. An
     * empty value means nothing to delete.
     */
    private String delete_files = "";

    /**
     * Each list mixes server URLs and local file paths. A path counts as remote when it contains
     * "http", and only the other paths are uploaded.
     */
    private ArrayList<String> photoPaths = new ArrayList<String>();
    private ArrayList<String> videoList = new ArrayList<String>();
    private ArrayList<String> voiceList = new ArrayList<String>();
    private ArrayList<String> fileList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_question_detail);

        // fetchIntent must run first because setData reads questionBean. bindViews must come
        // before setListener and setData, which both use the views. A missing questionBean extra
        // makes setData throw.
        fetchIntent();
        bindViews();
        setListener();
        setData();

        // The recorder dialog is built once here. It is only shown later from the voice icon.
        initLuyinDialog();
    }

    /**
     * 接受从上个界面传过来的intent
     */
    private void fetchIntent() {
        // model selects the question type screen and operator selects edit or read-only mode. Both
        // may be null, which gives the default type screen and the read-only view.
        model = getIntent().getStringExtra("model");
        operator = getIntent().getStringExtra("operator");
        questionBean = (QualityInspectionDetailBean.PatrolDetailBean.QuestionBean) getIntent().getSerializableExtra("questionBean");
        // An empty token is used when none is stored.
        token = SpUtils.getInstance(this).getString("token", "");
    }

    /**
     * 绑定控件
     */
    private void bindViews() {

        ll_all = (LinearLayout) this.findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) this.findViewById(R.id.rl_top);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);

        tv_name = (TextView) this.findViewById(R.id.tv_name);
        tv_time = (TextView) this.findViewById(R.id.tv_time);

        rl_question_type = (RelativeLayout) this.findViewById(R.id.rl_question_type);
        tv_question_type = (TextView) this.findViewById(R.id.tv_question_type);

        tv_locate = (TextView) this.findViewById(R.id.tv_locate);
        tv_content = (TextView) this.findViewById(R.id.tv_content);

        tv_photo = (TextView) this.findViewById(R.id.tv_photo);
        ll_photo = (LinearLayout) this.findViewById(R.id.ll_photo);
        ll_photo_list = (LinearLayout) this.findViewById(R.id.ll_photo_list);

        tv_voice = (TextView) this.findViewById(R.id.tv_voice);
        ll_voice = (LinearLayout) this.findViewById(R.id.ll_voice);
        ll_voice_list = (LinearLayout) this.findViewById(R.id.ll_voice_list);

        tv_movie = (TextView) this.findViewById(R.id.tv_movie);
        ll_movie = (LinearLayout) this.findViewById(R.id.ll_movie);
        ll_movie_list = (LinearLayout) this.findViewById(R.id.ll_movie_list);

        tv_attachment = (TextView) this.findViewById(R.id.tv_attachment);
        ll_attachment = (LinearLayout) this.findViewById(R.id.ll_attachment);


        //第二种需要修改的布局中的控件
        rl_question_type_update = (RelativeLayout) this.findViewById(R.id.rl_question_type_update);
        tv_question_type_update = (TextView) this.findViewById(R.id.tv_question_type_update);

        edit_locate = (EditText) this.findViewById(R.id.edit_locate);
        edit_content = (EditText) this.findViewById(R.id.edit_content);
        iv_take_photo = (ImageView) this.findViewById(R.id.iv_take_photo);
        iv_take_voice = (ImageView) this.findViewById(R.id.iv_take_voice);
        iv_take_movie = (ImageView) this.findViewById(R.id.iv_take_movie);
        tv_update = (TextView) this.findViewById(R.id.tv_update);
    }


    private void setListener() {

        iv_back.setOnClickListener(this);
        rl_question_type_update.setOnClickListener(this);

        iv_take_photo.setOnClickListener(this);
        iv_take_voice.setOnClickListener(this);
        iv_take_movie.setOnClickListener(this);
        tv_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back://关闭
                finish();
                break;
            case R.id.rl_question_type_update://问题类型
                // The model value chooses the type picker: "1" SafeQuestionTypeActivity, "3"
                // HiddenTroubleQuestionTypeActivity, and "2" or any other value
                // QualityQuestionTypeActivity. All three use QUESTION_TYPE, so their results must
                // carry question_type_id and typeName.
                if ("1".equals(model)) {
                    startActivityForResult(new Intent(this, SafeQuestionTypeActivity.class), QUESTION_TYPE);
                } else if ("2".equals(model)) {
                    startActivityForResult(new Intent(this, QualityQuestionTypeActivity.class), QUESTION_TYPE);
                } else if ("3".equals(model)) {
                    startActivityForResult(new Intent(this, HiddenTroubleQuestionTypeActivity.class), QUESTION_TYPE);
                } else {
                    startActivityForResult(new Intent(this, QualityQuestionTypeActivity.class), QUESTION_TYPE);
                }


                break;
            case R.id.iv_take_photo:
                //选择照片
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // At most 9 photos per launch of the picker. Each launch appends to photoPaths, so
                // the total across launches is not capped here.
                intent.putExtra("max_num", 9);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.iv_take_voice://录音
                // The recorder dialog opens only when both permission checks return true at tap
                // time.
                if (!PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)) {
                    return;
                }
                if (!PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL))
                    return;
                luyinDialog.show();
                break;
            case R.id.iv_take_movie:
                Util.showDialog(context, "选择视频方式？", "拍摄", "视频", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentVideo = new Intent(context, BaseVideoRecordActivity.class);
                        startActivityForResult(intentVideo, TO_SHIPIN);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showVideoPicker();
                    }

                });
                break;
            case R.id.tv_update:
                // Both location and description are required after trimming, so whitespace-only
                // input is rejected before submit.
                if (TextUtils.isEmpty(edit_locate.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入检查位置！");
                    return;
                }
                if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入问题描述！");
                    return;
                }
//                提交表单
                submit();

                break;
        }
    }

    /**
     * 提交表单
     */
    private void submit() {
        // Sends the edited question as one multipart request. Only local paths are uploaded.
        // Entries whose path contains "http" are already on the server and are left out. Server
        // items the user removed travel as delete_files. Attachments in fileList are never
        // uploaded from here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("patrol_id", questionBean.patrol_id);
        params.put("patrol_question_id", questionBean.patrol_question_id);
        params.put("location", edit_locate.getText().toString().trim());
        params.put("question_describe", edit_content.getText().toString().trim());
        // question_type_id is omitted when empty, so the request does not carry a blank type.
        if (!TextUtils.isEmpty(question_type_id)) {
            params.put("question_type_id", question_type_id);
        }


        List<File> files = new ArrayList<File>();
//        图片
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                if (!photoPaths.get(i).contains("http")) {
                    files.add(new File(photoPaths.get(i)));
                }
            }
        }
//        语音
        if (voiceList != null && voiceList.size() > 0) {
            for (int i = 0; i < voiceList.size(); i++) {
                if (!voiceList.get(i).contains("http")) {
                    files.add(new File(voiceList.get(i)));
                }
            }
        }
//        视频
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                if (!videoList.get(i).contains("http")) {
                    files.add(new File(videoList.get(i)));
                }
            }
        }
        // Sent only when something was removed, for example "12,15" after deleting two server
        // items with ids 12 and 15.
        if (!TextUtils.isEmpty(delete_files)) {
            params.put("delete_files", delete_files);
        }
        UtilLog.e("tag", files.size() + "");
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        Volley.newRequestQueue(context).add(new MultipartRequest(ConstantUtils.addJtPatrolQuestion, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the progress dialog is closed and all edits stay in place, so
                // the user can submit again.
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", volleyError + "");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object s) {

                Log.e("tag", "返回的结果" + s);
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(s.toString());
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // Success is only the string "200" in errcode. The screen then returns
                    // RESULT_OK with the incoming intent and closes. Any other code shows the
                    // server msg and keeps the screen open for another try.
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg + "", false);
                    }

                } catch (Exception e) {

                }
            }
        }, "files", files, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The stored token is sent unchanged as the Authorization header. It is an empty
                // string when none was saved.
                headers.put("Authorization", token);
                return headers;
            }
        });
    }

    /**
     * 选择视频
     */
    private void showVideoPicker() {
        // Opens the library picker for a single video without the camera button.
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)//图片or视频
                .setSelectMode(1)//单选or多选
                .setShowCamera(false)//是否显示拍照按钮
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                Log.e("tag", resultList.size() + "");
                // Every selected video is added as a local entry with an empty id. The single-item
                // callback below does nothing.
                for (int i = 0; i < resultList.size(); i++) {
                    String path = resultList.get(i).getPath();
                    addShipin(path, "");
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
        // Only RESULT_OK is handled, so a cancelled picker leaves all state unchanged. Each case
        // reads its extras from data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case QUESTION_TYPE://问题类型
                    question_type_id = data.getStringExtra("question_type_id");
                    typeName = data.getStringExtra("typeName");
                    tv_question_type_update.setText(typeName);
                    break;
                case PICK_PHOTO://选择图片
                    ArrayList<String> photos = data.getStringArrayListExtra("picker_result");
                    // Every picked path is added as a local photo with an empty id.
                    for (int i = 0; i <photos.size(); i++) {
                        addPicToList(photos.get(i), "");
                    }
                    break;
                case TO_SHIPIN://视频录像

                    String filePath = data.getStringExtra("filePath");
                    addShipin(filePath, "");
                    break;
            }
        }
    }


    /**
     * 设置选中的数据
     */
    private void setData() {
        tv_name.setText(questionBean.insert_user_name);
//        添加时间
        if (!TextUtils.isEmpty(questionBean.insert_time)) {
            tv_time.setText(TimeTools.parseTime(questionBean.insert_time, TimeTools.ZI_YMD));
        }


        // Both type bars and both location and description pairs start hidden. The operator branch
        // then shows either the editable set or the read-only set.
        rl_question_type.setVisibility(View.GONE);
        rl_question_type_update.setVisibility(View.GONE);

        edit_locate.setVisibility(View.GONE);
        edit_content.setVisibility(View.GONE);
        tv_locate.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);

//        1问题类型，检查位置，检查内容，语音录制，照片拍摄，视频录制，可编辑
        if ("1".equals(operator)) {

            // The editable type bar appears only when the question already has a type name. A
            // question without one cannot be given a type on this screen.
            if (!TextUtils.isEmpty(questionBean.question_type_name)) {
                rl_question_type_update.setVisibility(View.VISIBLE);

                tv_question_type_update.setText(questionBean.question_type_name);
            } else {
                rl_question_type_update.setVisibility(View.GONE);
            }

            edit_locate.setVisibility(View.VISIBLE);
            edit_content.setVisibility(View.VISIBLE);
            edit_locate.setText(questionBean.location);
            edit_content.setText(questionBean.question_describe);
            // Preloading the current type id means submit resends it even when the user picks no
            // new type.
            question_type_id = questionBean.question_type_id;


//            照片
            tv_photo.setVisibility(View.VISIBLE);
            ll_photo.setVisibility(View.VISIBLE);
            iv_take_photo.setVisibility(View.VISIBLE);

            tv_movie.setVisibility(View.VISIBLE);
            ll_movie.setVisibility(View.VISIBLE);
            iv_take_voice.setVisibility(View.VISIBLE);

            tv_voice.setVisibility(View.VISIBLE);
            ll_voice.setVisibility(View.VISIBLE);
            iv_take_movie.setVisibility(View.VISIBLE);
            tv_update.setVisibility(View.VISIBLE);


        } else {
            if (!TextUtils.isEmpty(questionBean.question_type_name)) {
                rl_question_type.setVisibility(View.VISIBLE);
                tv_question_type.setText(questionBean.question_type_name);
            } else {
                rl_question_type.setVisibility(View.GONE);
            }


            tv_locate.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
            tv_locate.setText(questionBean.location);
            tv_content.setText(questionBean.question_describe);


//            照片
            tv_photo.setVisibility(View.GONE);
            ll_photo.setVisibility(View.GONE);
            iv_take_photo.setVisibility(View.GONE);

            tv_movie.setVisibility(View.GONE);
            ll_movie.setVisibility(View.GONE);
            iv_take_voice.setVisibility(View.GONE);

            tv_voice.setVisibility(View.GONE);
            ll_voice.setVisibility(View.GONE);
            iv_take_movie.setVisibility(View.GONE);
            tv_update.setVisibility(View.GONE);

        }

        // This must run after the operator branch. In read-only mode that branch hides the photo,
        // video and voice sections, and this loop shows again only the sections that have existing
        // media. Type "1" is photo, "2" is video, "3" is voice, and anything else is an
        // attachment. Server items pass their patrol_question_mime_id so that removing them can be
        // reported on submit.
        if (questionBean.checkMimes != null && questionBean.checkMimes.size() > 0) {
            for (int i = 0; i < questionBean.checkMimes.size(); i++) {
                if ("1".equals(questionBean.checkMimes.get(i).type)) {//照片1
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);

                    addPicToList(questionBean.checkMimes.get(i).mime, questionBean.checkMimes.get(i).patrol_question_mime_id);
                } else if ("2".equals(questionBean.checkMimes.get(i).type)) {//视频
                    tv_movie.setVisibility(View.VISIBLE);
                    ll_movie.setVisibility(View.VISIBLE);

                    addShipin(questionBean.checkMimes.get(i).mime, questionBean.checkMimes.get(i).patrol_question_mime_id);
                } else if ("3".equals(questionBean.checkMimes.get(i).type)) {//语音
                    tv_voice.setVisibility(View.VISIBLE);
                    ll_voice.setVisibility(View.VISIBLE);

                    addYinpinImageView(questionBean.checkMimes.get(i).mime, questionBean.checkMimes.get(i).patrol_question_mime_id);

                } else {
                    tv_attachment.setVisibility(View.VISIBLE);
                    ll_attachment.setVisibility(View.VISIBLE);
                    addInspectionFujianView(questionBean.checkMimes.get(i));
                }
            }

        }

    }

    /**
     * 把视频显示到界面上
     *
     * @param patrol_question_mime_id
     */
    private void addShipin(final String path, final String patrol_question_mime_id) {
        // The path is recorded before the row is built, so videoList and the row are added
        // together. An empty patrol_question_mime_id marks a local file.
        videoList.add(path);
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView view = (ImageView) itemView.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        llp.rightMargin = Util.dip2px(context, 10);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setBackgroundResource(R.drawable.luxiang_suoluetu);
        //点击播放视频
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path shows a toast instead of launching an external player.
                if (!StringUtil.isNullOrEmpty(path)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(path), "video/*");
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        //长按删除
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //该界面绑定了长按删除需提示
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //网络地址记录删除id，本地文件直接移除
                        for (int i = 0; i < videoList.size(); i++) {
                            if (videoList.get(i).equals(path)) {
                                // Only remote entries record their id for deletion. Local entries
                                // are simply dropped from the list. The comma goes only between
                                // ids, so the string never starts with one.
                                if (path.contains("http")) {
                                    if (!TextUtils.isEmpty(delete_files)) {
                                        delete_files = delete_files + "," + patrol_question_mime_id;
                                    } else {
                                        delete_files = delete_files + patrol_question_mime_id;
                                    }
                                }
                                videoList.remove(i);

                            }
                        }
                        // The tag is used as the child index. This holds only because every add
                        // and remove renumbers the tags to positions 0 to n-1.
                        int index = (int) itemView.getTag();
                        ll_movie_list.removeViewAt(index);

                        for (int i = 0; i < ll_movie_list.getChildCount(); i++) {
                            View childAti = ll_movie_list.getChildAt(i);
                            childAti.setTag(i);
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
        ll_movie_list.addView(itemView, llp);

        // Renumbers after each add, so the third video row gets tag 2.
        for (int i = 0; i < ll_movie_list.getChildCount(); i++) {
            View childAti = ll_movie_list.getChildAt(i);
            childAti.setTag(i);
        }
    }

    /**
     * Adds one photo row and records its path. mime is either a server URL or a local path.
     * patrol_question_mime_id is empty for local files.
     */
    private void addPicToList(final String mime, final String patrol_question_mime_id) {

        photoPaths.add(mime);

        View itemView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView view = (ImageView) itemView.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        llp.rightMargin = Util.dip2px(context, 10);
        // This provisional tag is replaced by the renumbering loop after addView.
        itemView.setTag(ll_photo_list.getChildCount() - 1);
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        if (mime.startsWith("http")) {
            Glide.with(context).load(Uri.parse(mime))
                    .error(R.drawable.ic_photo_loading).into(view);
        } else {
            ImageLoader.getInstance().displayImage("file://" + mime, view);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                // The big-image screen receives the URL or the local path unchanged.
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                //该界面绑定了长按删除需提示
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //网络地址记录删除id，本地文件直接移除
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(mime)) {
                                if (mime.contains("http")) {
                                    if (!TextUtils.isEmpty(delete_files)) {
                                        delete_files = delete_files + "," + patrol_question_mime_id;
                                    } else {
                                        delete_files = delete_files + patrol_question_mime_id;
                                    }
                                }
                                photoPaths.remove(i);

                            }
                        }
                        int index = (int) itemView.getTag();
                        ll_photo_list.removeViewAt(index);

                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            View childAti = ll_photo_list.getChildAt(i);
                            childAti.setTag(i);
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
        ll_photo_list.addView(itemView, llp);

        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            View childAti = ll_photo_list.getChildAt(i);
            childAti.setTag(i);
        }
    }

    /**
     * 把音频显示到界面上
     *
     * @param patrol_question_mime_id
     */
    private void addYinpinImageView(final String path, final String patrol_question_mime_id) {

        // Adds one voice row. Server recordings keep their id, and new recordings pass an empty
        // one.
        voiceList.add(path);

        View itemView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView view = (ImageView) itemView.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        llp.rightMargin = Util.dip2px(context, 10);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setBackgroundResource(R.drawable.luyin_suoluetu);
        //点击播放音频
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(path)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Server recordings are handed over as plain URLs, so they need no grant.
                    if (path.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(path), "audio/*");
                    } else {
                        // From API 24 a file URI handed to another app throws
                        // FileUriExposedException. Local recordings therefore go through
                        // FileProvider with a read grant. The authority packageName +
                        // ".fileprovider" must match the provider declared for the app.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setDataAndType(FileProvider.getUriForFile(context,
                                    context.getApplicationContext().getPackageName() + ".fileprovider", new File(path)), "audio/MP3");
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
        //长按删除
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //该界面绑定了长按删除需提示
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //网络地址记录删除id，本地文件直接移除
                        for (int i = 0; i < voiceList.size(); i++) {
                            if (voiceList.get(i).equals(path)) {
                                if (path.contains("http")) {
                                    if (!TextUtils.isEmpty(delete_files)) {
                                        delete_files = delete_files + "," + patrol_question_mime_id;
                                    } else {
                                        delete_files = delete_files + patrol_question_mime_id;
                                    }
                                }
                                voiceList.remove(i);

                            }
                        }
                        int index = (int) itemView.getTag();
                        ll_voice_list.removeViewAt(index);

                        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
                            View childAti = ll_voice_list.getChildAt(i);
                            childAti.setTag(i);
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
        ll_voice_list.addView(itemView, llp);

        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            View childAti = ll_voice_list.getChildAt(i);
            childAti.setTag(i);
        }
    }

    /**
     * 录制音频的弹出框
     */
    private Dialog luyinDialog;
    /**
     * 音频录制的工具类
     */
    private VoiceRecordUtils voiceRecordUtils;
    /**
     * 初始化界面用的时间计时器
     */
    private TextView tv_yuyin_time;
    /**
     * Created with the activity on the main thread, so timeRunnable updates tv_yuyin_time on that
     * thread.
     */
    private Handler timeHandler = new Handler();
    /**
     * 音频有关变量
     */
    private int luyinTime = 0;
    private String luyinFileName;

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
     * 音频录制的计时 runnable
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the count before incrementing it, so the text trails luyinTime by one. After
            // three runs the text shows 2 seconds while luyinTime is 3. Reposting every 1000 ms
            // keeps the chain going until removeCallbacks stops it.
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));//设置
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };

    /**
     * 初始化录音的dialog
     */
    private void initLuyinDialog() {
        voiceRecordUtils = new VoiceRecordUtils();

        luyinDialog = new AlertDialog.Builder(context).create();
        luyinDialog.setCanceledOnTouchOutside(false);
        luyinDialog.show();
        Window window = luyinDialog.getWindow();
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int windowWidth = defaultDisplay.getWidth();
        WindowManager.LayoutParams attributes = luyinDialog.getWindow().getAttributes();
        // The dialog width is the screen width less Util.dip2px(context, 60), leaving a margin on
        // both sides.
        attributes.width = windowWidth - Util.dip2px(context, 60);
        luyinDialog.getWindow().setAttributes(attributes);
        // 设置窗口的内容页面
        window.setContentView(R.layout.dialog_luyin);
        tv_yuyin_time = (TextView) window.findViewById(R.id.tv_yuyin_time);
        final ImageView iv_yuyin_play = (ImageView) window.findViewById(R.id.iv_yuyin_play);//暂时无用
        final TextView tv_luyin_state = (TextView) window.findViewById(R.id.tv_luyin_state);
        LinearLayout ll_operate = (LinearLayout) window.findViewById(R.id.ll_luyin_operate);
        final ImageView iv_point = (ImageView) window.findViewById(R.id.iv_luyin_point);

        final TextView tv_chongzhi = (TextView) window.findViewById(R.id.tv_luyin_restart);
        final TextView tv_finish = (TextView) window.findViewById(R.id.tv_luyin_finish);

        tv_finish.setVisibility(View.INVISIBLE);
        tv_chongzhi.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");

        // The dialog is shown and then hidden here while its layout and width are set up. The
        // dismiss listener is registered only further down, so this first dismiss does not run
        // endRecord or reset the views.
        luyinDialog.dismiss();

        ll_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder state lives only in this label. "开始录音" starts a new file, "暂停录音"
                // pauses, and any other text resumes. Every branch writes the next label, so
                // changing one of these strings in only one place breaks the cycle.
                String luyin_state = tv_luyin_state.getText().toString();
                if ("开始录音".equals(luyin_state)) {//开始录音
                    long time = System.currentTimeMillis();
                    luyinFileName = "3_" + time + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);

                    luyinTime = 0;
                    // Removing before posting keeps a single timer chain alive. Two chains would
                    // advance luyinTime twice per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);

                    voiceRecordUtils.startRecord();

                    tv_luyin_state.setText("暂停录音");
                    iv_point.setBackgroundResource(R.drawable.luyin_pause_point);

                    tv_chongzhi.setVisibility(View.VISIBLE);
                    tv_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);

                } else if ("暂停录音".equals(luyin_state)) {//正在录音，暂停
                    // Pausing only stops the timer. luyinTime keeps its value, so resuming
                    // continues the count from there.
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();

                    tv_luyin_state.setText("继续录音");
                    iv_point.setBackgroundResource(R.drawable.luyin_continue_point);

                    tv_chongzhi.setVisibility(View.VISIBLE);
                    tv_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);

                } else {//继续录音

                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);

                    voiceRecordUtils.continueRecord();

                    tv_luyin_state.setText("暂停录音");
                    iv_point.setBackgroundResource(R.drawable.luyin_pause_point);

                    tv_chongzhi.setVisibility(View.VISIBLE);
                    tv_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                }
            }
        });

        tv_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the current recording, zeroes the counter and display, and prepares a fresh
                // file name. The dialog then goes back to the start state. This name has no "3_"
                // prefix, unlike the one made on a first start.
                voiceRecordUtils.endRecord();

                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);

                long time = System.currentTimeMillis();
                luyinFileName = time + ".mp3";
                voiceRecordUtils.initvoiceRecord(luyinFileName);
                tv_finish.setVisibility(View.INVISIBLE);
                tv_chongzhi.setVisibility(View.INVISIBLE);
                iv_yuyin_play.setVisibility(View.INVISIBLE);

                iv_point.setBackgroundResource(R.drawable.luyin_start_point);
                tv_luyin_state.setText("开始录音");
            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs the dismiss listener, which resets the dialog to its start state
                // before the conversion below begins.
                luyinDialog.dismiss();

                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();

                new AsyncTask<Void, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {

                        // Stopping and converting runs off the main thread. Its boolean result
                        // decides whether a voice entry is added.
                        final boolean suc = voiceRecordUtils.stopRecordingAndConvertFile();
                        return suc;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        dialog.dismiss();
                        if (result) {
                            String path = voiceRecordUtils.getSaveAbsolutePath();
                            // A new recording is added with an empty id, so deleting it later adds
                            // nothing to delete_files.
                            addYinpinImageView(path, "");
                        } else {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                }.execute();

            }
        });

        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs however the dialog closes, whether by finish or by back, so the next show
                // always starts from "开始录音" with the timer at zero.
                voiceRecordUtils.endRecord();

                luyinTime = 0;
                timeHandler.removeCallbacks(timeRunnable);
                tv_yuyin_time.setText("00:00:00");
                tv_finish.setVisibility(View.INVISIBLE);
                tv_chongzhi.setVisibility(View.INVISIBLE);
                iv_yuyin_play.setVisibility(View.INVISIBLE);
                iv_point.setBackgroundResource(R.drawable.luyin_start_point);
                tv_luyin_state.setText("开始录音");
            }
        });
    }

    /**
     * 把附件显示到界面上
     *
     * @param file
     */
    private void addInspectionFujianView(final QualityInspectionDetailBean.PatrolDetailBean.QuestionBean.CheckMimeBean file) {

        // Attachments only come from the server list in setData, so each one has a URL and an id.
        fileList.add(file.mime);

        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

        // Type "5" shows the pdf icon, "4" word and "9" excel. Any other code gets the html icon.
        if ("5".equals(file.type)) {//pdf
            iv_icon.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(file.type)) {//word
            iv_icon.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(file.type)) {//excel
            iv_icon.setImageResource(R.drawable.history_xls);
        } else {
            iv_icon.setImageResource(R.drawable.history_html);
        }


        tv_name.setText(file.name + "");

        // The row is added before its listeners are set. Its tag comes from the renumbering loop
        // at the end, which the long-press delete relies on.
        ll_attachment.addView(view);
        //点击预览
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Opens the attachment URL in an external app through Util.openSanfangIntent.
                intent.setData(Uri.parse(file.mime));
                Util.openSanfangIntent(context, intent);
            }
        });

        //长按删除
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //该界面绑定了长按删除需提示
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //网络地址记录删除id，本地文件直接移除
                        for (int i = 0; i < fileList.size(); i++) {
                            if (fileList.get(i).equals(file.mime)) {
                                // Only entries containing "http" add their id to delete_files. The
                                // separator rule is the same as for photos, videos and voice.
                                if (file.mime.contains("http")) {

                                    if (!TextUtils.isEmpty(delete_files)) {
                                        delete_files = delete_files + "," + file.patrol_question_mime_id;
                                    } else {
                                        delete_files = delete_files + file.patrol_question_mime_id;
                                    }
                                }
                                fileList.remove(i);

                            }
                        }
                        int index = (int) view.getTag();
                        ll_attachment.removeViewAt(index);

                        for (int i = 0; i < ll_attachment.getChildCount(); i++) {
                            View childAti = ll_attachment.getChildAt(i);
                            childAti.setTag(i);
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

        for (int i = 0; i < ll_attachment.getChildCount(); i++) {
            View childAti = ll_attachment.getChildAt(i);
            childAti.setTag(i);
        }
    }
}
