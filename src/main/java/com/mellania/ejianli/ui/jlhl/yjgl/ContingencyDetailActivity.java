package com.mellania.ejianli.ui.jlhl.yjgl;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.ContingencyDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.VoiceRecordUtils;
import com.prironor.photopicker.PhotoPickerActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one emergency record and, depending on its status, lets the user write a handling plan,
 * then a handling description with photos, voice and video, or view the finished record.
 */
public class ContingencyDetailActivity extends BaseActivity {

    private LinearLayout ll_all;
    private LinearLayout ll_top;
    private View view_top;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private ScrollView scroll_view;
    private TextView tv_title;
    private TextView tv_locate;
    private TextView tv_content;
    private TextView tv_alert_time;
    private TextView tv_alert_user_name;
    private TextView tv_photo;
    private LinearLayout ll_photo;
    private LinearLayout ll_photo_list;
    private TextView tv_voice;
    private LinearLayout ll_voice;
    private LinearLayout ll_voice_list;
    private TextView tv_video;
    private LinearLayout ll_video;
    private LinearLayout ll_video_list;
    private TextView tv_file;
    private LinearLayout ll_file;
    private LinearLayout ll_file_list;
    private TextView tv_deal_plan;
    private EditText edit_deal_plan;
    private TextView tv_deal_content;
    private EditText edit_deal_content;
    private TextView tv_deal_photo;
    private LinearLayout ll_deal_photo;
    private LinearLayout ll_deal_photo_list;
    private ImageView iv_take_photo;
    private TextView tv_deal_voice;
    private LinearLayout ll_deal_voice;
    private LinearLayout ll_deal_voice_list;
    private ImageView iv_take_voice;
    private TextView tv_deal_video;
    private LinearLayout ll_deal_video;
    private LinearLayout ll_deal_video_list;
    private ImageView iv_take_video;
    private TextView tv_deal_file;
    private LinearLayout ll_deal_file;
    private LinearLayout ll_deal_file_list;
    private LinearLayout ll_bottom;
    private TextView tv_reserve;
    private TextView tv_submit;
    private TextView tv_feedback;
    private ImageView iv_record;

    private static final int PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;
    /**
     * Each list can hold remote URLs (prefilled from finishMimes) and local file paths (added on
     * this screen). submit tells them apart by the "http" prefix.
     */
    private List<String> photoPaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();
    private List<String> voicePaths = new ArrayList<>();
    /**
     * Server ids of loaded handling attachments the user removed. They are sent with submit so the
     * server can drop them. Entries are only appended; nothing here removes duplicates.
     */
    private List<Integer> delete_files = new ArrayList<>();


    private Dialog luyinDialog;//录音
    private TextView tv_yuyin_time;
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

    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };
    private String luyinFileName;
    private VoiceRecordUtils voiceRecordUtils;

    private ContingencyDetailBean.EmergencyDetail emergencyDetailBean;
    private String emergency_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_contingency_detail,R.id.ll_top,R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // emergency_id must be read before getData, which sends it. luyinDialog is created only in
        // initData, after the request has been started.
        fetchIntent();
        bindViews();
        setListener();
        getData();
        initData();
    }

    /**
     * If the extra is missing, emergency_id is null and that null is what every request and
     * follow-up screen receives.
     */
    private void fetchIntent() {
        emergency_id = getIntent().getStringExtra("emergency_id");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_top =  findViewById(R.id.ll_top);
        view_top =  findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        }else {
            view_top.setVisibility(View.GONE);
        }
        rl_top =  findViewById(R.id.rl_top);
        iv_back =  findViewById(R.id.iv_back);
        scroll_view =  findViewById(R.id.scroll_view);
        tv_title =  findViewById(R.id.tv_title);
        tv_locate =  findViewById(R.id.tv_locate);
        tv_content =  findViewById(R.id.tv_content);
        tv_alert_time =  findViewById(R.id.tv_alert_time);
        tv_alert_user_name =  findViewById(R.id.tv_alert_user_name);
        tv_photo =  findViewById(R.id.tv_photo);
        ll_photo =  findViewById(R.id.ll_photo);
        ll_photo_list =  findViewById(R.id.ll_photo_list);
        tv_voice =  findViewById(R.id.tv_voice);
        ll_voice =  findViewById(R.id.ll_voice);
        ll_voice_list =  findViewById(R.id.ll_voice_list);
        tv_video =  findViewById(R.id.tv_video);
        ll_video =  findViewById(R.id.ll_video);
        ll_video_list =  findViewById(R.id.ll_video_list);
        tv_file =  findViewById(R.id.tv_file);
        ll_file =  findViewById(R.id.ll_file);
        ll_file_list =  findViewById(R.id.ll_file_list);
        tv_deal_plan =  findViewById(R.id.tv_deal_plan);
        edit_deal_plan =  findViewById(R.id.edit_deal_plan);
        tv_deal_content =  findViewById(R.id.tv_deal_content);
        edit_deal_content =  findViewById(R.id.edit_deal_content);
        tv_deal_photo =  findViewById(R.id.tv_deal_photo);
        ll_deal_photo =  findViewById(R.id.ll_deal_photo);
        ll_deal_photo_list =  findViewById(R.id.ll_deal_photo_list);
        iv_take_photo =  findViewById(R.id.iv_take_photo);
        tv_deal_voice =  findViewById(R.id.tv_deal_voice);
        ll_deal_voice =  findViewById(R.id.ll_deal_voice);
        ll_deal_voice_list =  findViewById(R.id.ll_deal_voice_list);
        iv_take_voice =  findViewById(R.id.iv_take_voice);
        tv_deal_video =  findViewById(R.id.tv_deal_video);
        ll_deal_video =  findViewById(R.id.ll_deal_video);
        ll_deal_video_list =  findViewById(R.id.ll_deal_video_list);
        iv_take_video =  findViewById(R.id.iv_take_video);
        tv_deal_file =  findViewById(R.id.tv_deal_file);
        ll_deal_file =  findViewById(R.id.ll_deal_file);
        ll_deal_file_list =  findViewById(R.id.ll_deal_file_list);
        ll_bottom =  findViewById(R.id.ll_bottom);
        tv_reserve =  findViewById(R.id.tv_reserve);
        tv_submit =  findViewById(R.id.tv_submit);
        tv_feedback =  findViewById(R.id.tv_feedback);
        iv_record =  findViewById(R.id.iv_record);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        iv_take_voice.setOnClickListener(this);
        iv_take_video.setOnClickListener(this);
        tv_reserve.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        iv_record.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_record://反馈记录
                Intent intent = new Intent(this, ContingencyRecordActivity.class);
                intent.putExtra("emergency_id",emergency_id);
                startActivity(intent);
                break;
            case R.id.iv_take_photo://拍照
                Intent intentPhoto = new Intent(ContingencyDetailActivity.this, PhotoPickerActivity.class);
                intentPhoto.putExtra("is_show_camera", true);
                intentPhoto.putExtra("select_mode", 1);
                intentPhoto.putExtra("max_num", 9); // 默认选择个数limit设置为9
                startActivityForResult(intentPhoto, PICK_PHOTO);
                break;
            case R.id.iv_take_video://拍摄或选择视频
                Util.showDialog(context, "选择视频方式", "视频", "拍摄", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //从视频库选择
                        ShowVideoPicker();
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //从摄像头拍摄
                        Intent intent = new Intent(context, BaseVideoRecordActivity.class);
                        startActivityForResult(intent, TO_SHIPIN);
                    }
                });
                break;
            case R.id.iv_take_voice://录音
                // Because of &&, the read/write check runs only after the audio check returns
                // true. The dialog opens only when both return true.
                if (PermissionUtils.applyRecordAudioPermission(ContingencyDetailActivity.this, PermissionUtils.RECORD_AUDIO)&&PermissionUtils.applyReadWritePermission(ContingencyDetailActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    luyinDialog.show();
                }
                break;
            case R.id.tv_feedback:
                Intent intent1 = new Intent(this, ContingencyFeedbackActivity.class);
                intent1.putExtra("emergency_id",emergency_id);
                startActivity(intent1);
                break;
            case R.id.tv_reserve:
                // tv_reserve and tv_submit check the same field for the same status and differ
                // only in the flag they pass: "1" here, "2" for tv_submit. Which field is required
                // depends on status: the plan for "1", the description for "2".
                if ("1".equals(emergencyDetailBean.status)) {//待处理
                    if (TextUtils.isEmpty(edit_deal_plan.getText().toString().trim())) {
                        ToastUtils.shortgmsg(context,"请输入事故处理方案！");
                        return;
                    }
                    submit("1", edit_deal_plan.getText().toString().trim());
                }else if ("2".equals(emergencyDetailBean.status)) {//处理中
                    if (TextUtils.isEmpty(edit_deal_content.getText().toString().trim())) {
                        ToastUtils.shortgmsg(context,"请输入事故处理描述！");
                        return;
                    }
                    submit("1", edit_deal_content.getText().toString().trim());
                }
                break;
            case R.id.tv_submit:
                // Same validation as tv_reserve, but with flag "2". In status "3" this button
                // instead opens the new record screen, matching the label set in setData.
                if ("1".equals(emergencyDetailBean.status)) {//待处理
                    if (TextUtils.isEmpty(edit_deal_plan.getText().toString().trim())) {
                        ToastUtils.shortgmsg(context,"请输入事故处理方案！");
                        return;
                    }
                    submit("2", edit_deal_plan.getText().toString().trim());
                }else if ("2".equals(emergencyDetailBean.status)) {//处理中
                    if (TextUtils.isEmpty(edit_deal_content.getText().toString().trim())) {
                        ToastUtils.shortgmsg(context,"请输入事故处理描述！");
                        return;
                    }
                    submit("2", edit_deal_content.getText().toString().trim());
                }else if ("3".equals(emergencyDetailBean.status)) {//已处理
                    //跳转新的应急记录界面
                    Intent intent2 = new Intent(this, NewContingencyRecordActivity.class);
                    // The new screen receives only emergency_id. Nothing from this screen's edits
                    // is passed along.
                    intent2.putExtra("emergency_id",emergency_id);
                    startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored and leave the
        // lists untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    //选择图片
                    ArrayList<String> photos = data.getStringArrayListExtra("picker_result");
                    // Each picked photo goes to photoPaths and to the handling photo list
                    // together, with an empty mime_id. It is uploaded as a local file on submit.
                    for (int i = 0; i < photos.size(); i++) {
                        photoPaths.add(photos.get(i));
                        addPicToList(photos.get(i),"2","");
                    }
                    break;

                case TO_SHIPIN:
                    //拍摄视频
                    String filePath = data.getStringExtra("filePath");
                    // A recorded video is treated like a picked one: it is a local path with no
                    // server id.
                    videoPaths.add(filePath);
                    addVideoToList(filePath,"2","");
                    break;
            }
        }
    }


    /**
     * Gathers local photo, voice and video files, in that order, and sends them together with the
     * text and the removed server ids. The progress dialog is dismissed on success or error.
     */
    private void submit(String flag, String content) {
        List<File> list = new ArrayList<>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // Only local paths are uploaded as files. Entries starting with "http" are already
                // on the server, so they are skipped and kept unless listed in delete_files.
                if (!photoPaths.get(i).startsWith("http")) {
                    list.add(new File(photoPaths.get(i)));
                }
            }
        }
        if (voicePaths != null && voicePaths.size() > 0) {
            for (int i = 0; i < voicePaths.size(); i++) {
                if (!voicePaths.get(i).startsWith("http")) {
                    list.add(new File(voicePaths.get(i)));
                }
            }
        }
        if (videoPaths != null && videoPaths.size() > 0) {
            for (int i = 0; i < videoPaths.size(); i++) {
                if (!videoPaths.get(i).startsWith("http")) {
                    list.add(new File(videoPaths.get(i)));
                }
            }
        }
        Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        // The current status, the flag and the text are sent together. The server side therefore
        // sees which stage the text belongs to: the plan for status "1", the description for
        // status "2".
        addVolleyThread(ContingencyModel.resolveEmergency(context, emergencyDetailBean.status,emergency_id,flag,content,list,delete_files, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                // On success the screen closes, so local state such as the path lists and
                // delete_files is discarded with it.
                ToastUtils.imgmsg(context,"成功",true);
                finish();
            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context,"请检查网络连接是否异常");
            }

            @Override
            public void onTimeOut(String msg) {

            }
        }));
    }


    /**
     * Loads the detail for emergency_id and fills the screen. Until this returns,
     * emergencyDetailBean is null.
     */
    private void getData() {
        loadStart();
        addXUtilThread(ContingencyModel.getEmergencyDetails(context, emergency_id, new OnRequestListener<ContingencyDetailBean>() {
            @Override
            public void onSuccess(ContingencyDetailBean bean) {
                loadSuccess();
                // An empty reply, or one without emergencyDetails, shows the no-data state.
                // emergencyDetailBean then stays null and setData is not called.
                if (bean != null && bean.emergencyDetails != null) {
                    emergencyDetailBean = bean.emergencyDetails;
                    setData();
                }else {
                    loadNoData();
                }
            }

            @Override
            public void onError(String msg) {
                loadNonet();
            }

            @Override
            public void onTimeOut(String msg) {

            }
        }));
    }

    /**
     * Fills the alert section from the loaded detail, then shows only the handling controls that
     * fit the current status and authority.
     */
    private void setData() {
        tv_title.setText("标题："+emergencyDetailBean.title);
        tv_locate.setText("位置："+emergencyDetailBean.position);
        tv_content.setText(emergencyDetailBean.description);
        if (!TextUtils.isEmpty(emergencyDetailBean.insert_time)) {
            tv_alert_time.setText("报警时间："+TimeTools.parseTime(emergencyDetailBean.insert_time,TimeTools.BAR_YMD_HM));
        }else {
            tv_alert_time.setText("报警时间：");
        }
        tv_alert_user_name.setText("报警人："+emergencyDetailBean.insert_user_name);
        if (emergencyDetailBean.startMimes != null && emergencyDetailBean.startMimes.size() > 0) {
            ll_photo_list.removeAllViews();
            ll_voice_list.removeAllViews();
            ll_video_list.removeAllViews();
            ll_file_list.removeAllViews();
            for (int i = 0; i < emergencyDetailBean.startMimes.size(); i++) {
                // startMimes types "1", "3" and "2" go to the photo, voice and video lists. Any
                // other type is shown as a file. A section's header and list become visible only
                // when at least one item of that type exists.
                if ("1".equals(emergencyDetailBean.startMimes.get(i).type)) {
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);
                    addPicToList(emergencyDetailBean.startMimes.get(i).mime,"1",emergencyDetailBean.startMimes.get(i).mime_id);
                }else if ("3".equals(emergencyDetailBean.startMimes.get(i).type)) {
                    tv_voice.setVisibility(View.VISIBLE);
                    ll_voice.setVisibility(View.VISIBLE);
                    addVoiceToList(emergencyDetailBean.startMimes.get(i).mime,"1",emergencyDetailBean.startMimes.get(i).mime_id);
                }else if ("2".equals(emergencyDetailBean.startMimes.get(i).type)) {
                    tv_video.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.VISIBLE);
                    addVideoToList(emergencyDetailBean.startMimes.get(i).mime,"1",emergencyDetailBean.startMimes.get(i).mime_id);
                }else {
                    tv_file.setVisibility(View.VISIBLE);
                    ll_file.setVisibility(View.VISIBLE);
                    addInspectionFujianView(emergencyDetailBean.startMimes.get(i),"1");
                }
            }
        }

        // Everything in the handling section is hidden first, so each status branch below only
        // needs to turn on its own views. A status other than "1", "2" or "3" leaves the whole
        // section and the bottom bar hidden.
        tv_deal_plan.setVisibility(View.GONE);
        edit_deal_plan.setVisibility(View.GONE);
        tv_deal_content.setVisibility(View.GONE);
        edit_deal_content.setVisibility(View.GONE);
        tv_deal_photo.setVisibility(View.GONE);
        ll_deal_photo.setVisibility(View.GONE);
        tv_deal_voice.setVisibility(View.GONE);
        ll_deal_voice.setVisibility(View.GONE);
        tv_deal_video.setVisibility(View.GONE);
        ll_deal_video.setVisibility(View.GONE);
        tv_deal_file.setVisibility(View.GONE);
        ll_deal_file.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        if ("1".equals(emergencyDetailBean.status)) {//待处理
            // With authority "3", status "1" shows neither the plan editor nor the bottom bar.
            // Only the feedback button is shown.
            if (!"3".equals(emergencyDetailBean.authority)) {
                tv_deal_plan.setVisibility(View.VISIBLE);
                edit_deal_plan.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                // With status_type "1", the plan already saved on the server is prefilled so it
                // can be edited further.
                if ("1".equals(emergencyDetailBean.status_type)) {
                    edit_deal_plan.setText(emergencyDetailBean.resolve_plan);
                }
            }
            tv_feedback.setVisibility(View.VISIBLE);
        }else if ("2".equals(emergencyDetailBean.status)) {//处理中
            tv_deal_plan.setVisibility(View.VISIBLE);
            edit_deal_plan.setVisibility(View.VISIBLE);
            // In status "2" the plan is fixed: it is shown read-only on a grey background, and
            // only the description and attachments are edited.
            edit_deal_plan.setFocusable(false);
            edit_deal_plan.setEnabled(false);
            edit_deal_plan.setBackgroundColor(Color.parseColor("#EEEEEE"));
            edit_deal_plan.setText(emergencyDetailBean.resolve_plan);
            tv_deal_content.setVisibility(View.VISIBLE);
            edit_deal_content.setVisibility(View.VISIBLE);
            tv_deal_photo.setVisibility(View.VISIBLE);
            ll_deal_photo.setVisibility(View.VISIBLE);
            tv_deal_voice.setVisibility(View.VISIBLE);
            ll_deal_voice.setVisibility(View.VISIBLE);
            tv_deal_video.setVisibility(View.VISIBLE);
            ll_deal_video.setVisibility(View.VISIBLE);
            tv_deal_file.setVisibility(View.VISIBLE);
            ll_deal_file.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            // With status_type "1", the saved description and attachments are loaded. Each
            // attachment is added to its path list and its view in the same order, which the
            // delete logic depends on.
            if ("1".equals(emergencyDetailBean.status_type)) {
                edit_deal_content.setText(emergencyDetailBean.resolve_decription);
                if (emergencyDetailBean.finishMimes != null && emergencyDetailBean.finishMimes.size() > 0) {
                    ll_deal_photo_list.removeAllViews();
                    ll_deal_voice_list.removeAllViews();
                    ll_deal_video_list.removeAllViews();
                    ll_deal_file_list.removeAllViews();
                    for (int i = 0; i < emergencyDetailBean.finishMimes.size(); i++) {
                        if ("1".equals(emergencyDetailBean.finishMimes.get(i).type)) {
                            photoPaths.add(emergencyDetailBean.finishMimes.get(i).mime);
                            addPicToList(emergencyDetailBean.finishMimes.get(i).mime,"2",emergencyDetailBean.finishMimes.get(i).mime_id);
                        }else if ("3".equals(emergencyDetailBean.finishMimes.get(i).type)) {
                            voicePaths.add(emergencyDetailBean.finishMimes.get(i).mime);
                            addVoiceToList(emergencyDetailBean.finishMimes.get(i).mime,"2",emergencyDetailBean.finishMimes.get(i).mime_id);
                        }else if ("2".equals(emergencyDetailBean.finishMimes.get(i).type)) {
                            videoPaths.add(emergencyDetailBean.finishMimes.get(i).mime);
                            addVideoToList(emergencyDetailBean.finishMimes.get(i).mime,"2",emergencyDetailBean.finishMimes.get(i).mime_id);
                        }else {
                            addInspectionFujianView(emergencyDetailBean.finishMimes.get(i),"2",emergencyDetailBean.finishMimes.get(i).mime_id);
                        }
                    }
                }
            }
            tv_feedback.setVisibility(View.VISIBLE);
        }else if ("3".equals(emergencyDetailBean.status)) {//已处理
            tv_deal_plan.setVisibility(View.VISIBLE);
            edit_deal_plan.setVisibility(View.VISIBLE);
            edit_deal_plan.setFocusable(false);
            edit_deal_plan.setEnabled(false);
            edit_deal_plan.setBackgroundColor(Color.parseColor("#EEEEEE"));
            edit_deal_plan.setText(emergencyDetailBean.resolve_plan);
            tv_deal_content.setVisibility(View.VISIBLE);
            edit_deal_content.setVisibility(View.VISIBLE);
            tv_deal_photo.setVisibility(View.VISIBLE);
            ll_deal_photo.setVisibility(View.VISIBLE);
            tv_deal_voice.setVisibility(View.VISIBLE);
            ll_deal_voice.setVisibility(View.VISIBLE);
            tv_deal_video.setVisibility(View.VISIBLE);
            ll_deal_video.setVisibility(View.VISIBLE);
            tv_deal_file.setVisibility(View.VISIBLE);
            ll_deal_file.setVisibility(View.VISIBLE);
            // In status "3" no new attachments can be added and both text fields are read-only.
            // Loaded items get no delete option, since long-press is wired only for status "2".
            iv_take_photo.setVisibility(View.GONE);
            iv_take_voice.setVisibility(View.GONE);
            iv_take_video.setVisibility(View.GONE);

            edit_deal_content.setText(emergencyDetailBean.resolve_decription);
            edit_deal_content.setBackgroundColor(Color.parseColor("#EEEEEE"));
            edit_deal_content.setFocusable(false);
            edit_deal_content.setEnabled(false);
            if (emergencyDetailBean.finishMimes != null && emergencyDetailBean.finishMimes.size() > 0) {
                ll_deal_photo_list.removeAllViews();
                ll_deal_voice_list.removeAllViews();
                ll_deal_video_list.removeAllViews();
                ll_deal_file_list.removeAllViews();
                for (int i = 0; i < emergencyDetailBean.finishMimes.size(); i++) {
                    if ("1".equals(emergencyDetailBean.finishMimes.get(i).type)) {
                        photoPaths.add(emergencyDetailBean.finishMimes.get(i).mime);
                        addPicToList(emergencyDetailBean.finishMimes.get(i).mime,"2",emergencyDetailBean.finishMimes.get(i).mime_id);
                    }else if ("3".equals(emergencyDetailBean.finishMimes.get(i).type)) {
                        voicePaths.add(emergencyDetailBean.finishMimes.get(i).mime);
                        addVoiceToList(emergencyDetailBean.finishMimes.get(i).mime,"2",emergencyDetailBean.finishMimes.get(i).mime_id);
                    }else if ("2".equals(emergencyDetailBean.finishMimes.get(i).type)) {
                        videoPaths.add(emergencyDetailBean.finishMimes.get(i).mime);
                        addVideoToList(emergencyDetailBean.finishMimes.get(i).mime,"2",emergencyDetailBean.finishMimes.get(i).mime_id);
                    }else {
                        addInspectionFujianView(emergencyDetailBean.finishMimes.get(i),"2",emergencyDetailBean.finishMimes.get(i).mime_id);
                    }
                }
            }
            // Unless authority is "3", the bottom bar shows a single relabelled button. Its click
            // falls into the status "3" branch of onClick and opens the new record screen.
            if (!"3".equals(emergencyDetailBean.authority)) {
                ll_bottom.setVisibility(View.VISIBLE);
                tv_reserve.setVisibility(View.GONE);
                tv_submit.setText("应急记录");
                tv_feedback.setVisibility(View.GONE);
            }
            iv_record.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加图片到列表
     *
     * @param mime
     */
    private void addPicToList(final String mime,String flag,final String mime_id) {
        // flag "1" puts the photo in the alert section (ll_photo_list). flag "2" puts it in the
        // handling section (ll_deal_photo_list). Any other flag creates the view but adds it
        // nowhere.
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) itemView.findViewById(R.id.iv_task_content);

        // 添加到父View
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        // Each thumbnail is a 50 dp square with a 10 dp gap on the right. At density 2.0 that is
        // 100 px by 100 px with a 20 px margin.
        lp.rightMargin = Util.dip2px(context, 10);

        if ("1".equals(flag)) {
            itemView.setTag(ll_photo_list.getChildCount());
        }else if ("2".equals(flag)) {
            itemView.setTag(ll_deal_photo_list.getChildCount());
        }
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        // A path starting with "http" is loaded as a remote URL. Anything else is treated as a
        // local file path.
        if (mime.startsWith("http")) {
            Glide.with(context).load(Uri.parse(mime)).error(R.drawable.ic_photo_loading).into(iv_task_content);

        } else {
            Glide.with(this).load(mime).error(R.drawable.ic_placeholder).into(iv_task_content);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 查看大图
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });

        // Long-press delete is wired only for items in the handling section (flag "2"), and only
        // while status is "2". Alert attachments and finished records cannot be removed here.
        if ("2".equals(flag) && "2".equals(emergencyDetailBean.status)) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Items added on this screen carry an empty mime_id, so removing one
                            // only drops it locally. Items loaded from finishMimes carry a server
                            // id, which is queued in delete_files so submit can report it. The id
                            // must parse as an int.
                            if (!TextUtils.isEmpty(mime_id)) {
                                delete_files.add(Integer.parseInt(mime_id));
                            }
                            for (int i = 0; i < photoPaths.size(); i++) {
                                if (photoPaths.get(i).equals(mime)) {

                                }
                            }
                            // The tag is this item's position among the children of
                            // ll_deal_photo_list. It is also used as the index into photoPaths.
                            // That only holds while every view added with flag "2" has a matching
                            // photoPaths entry, added at the same moment and in the same order.
                            // Keep each addPicToList(..., "2", ...) call paired with a
                            // photoPaths.add(...) call.
                            int index = (int) itemView.getTag();
                            photoPaths.remove(index);
                            // The view is removed by the same index as the list entry, so the two
                            // stay aligned. The loop below renumbers the remaining tags so later
                            // deletes still point at the right item.
                            ll_deal_photo_list.removeViewAt(index);

                            // 遍历集合, 重新设置tag
                            for (int i = 0; i < ll_deal_photo_list.getChildCount(); i++) {
                                ll_deal_photo_list.getChildAt(i).setTag(i);
                            }
                        }

                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 否取消

                        }

                    });
                    return true;
                }
            });
        }

        if ("1".equals(flag)) {
            // After adding, every child is renumbered, so the tags always equal the child
            // positions from 0 up.
            ll_photo_list.addView(itemView, lp);
            // 遍历集合, 重新设置tag
            for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                ll_photo_list.getChildAt(i).setTag(i);
            }
        }else if ("2".equals(flag)) {
            ll_deal_photo_list.addView(itemView, lp);
            // 遍历集合, 重新设置tag
            for (int i = 0; i < ll_deal_photo_list.getChildCount(); i++) {
                ll_deal_photo_list.getChildAt(i).setTag(i);
            }
        }

    }

    /**
     * 添加语音到列表
     *
     * @param mime
     */
    private void addVoiceToList(final String mime,String flag,final String mime_id) {
        // Same layout, tagging and flag rules as addPicToList, but for voice items, which show a
        // fixed thumbnail instead of the content.
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) itemView.findViewById(R.id.iv_task_content);

        // 添加到父View
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        lp.rightMargin = Util.dip2px(context, 10);

        if ("1".equals(flag)) {
            itemView.setTag(ll_voice_list.getChildCount());
        }else if ("2".equals(flag)) {
            itemView.setTag(ll_deal_voice_list.getChildCount());
        }
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luyin_suoluetu);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(mime)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                    return;
                }
                // 点击打开语音文件
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Remote recordings are passed to the viewer as a URL with a generic audio type.
                // Local ones go through the branch below.
                if (mime.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(mime), "audio/*");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".fileprovider",
                                new File(mime));
                        intent.setDataAndType(photoURI, "audio/MP3");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(mime)), "audio/MP3");
                    }
                }
                Util.openSanfangIntent(context, intent);
            }
        });

        if ("2".equals(flag) && "2".equals(emergencyDetailBean.status)) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(mime_id)) {
                                delete_files.add(Integer.parseInt(mime_id));
                            }
                            for (int i = 0; i < voicePaths.size(); i++) {
                                if (voicePaths.get(i).equals(mime)) {

                                }
                            }
                            // The same index invariant applies here, between voicePaths and
                            // ll_deal_voice_list. Every flag "2" voice view must have a voicePaths
                            // entry in the same order.
                            int index = (int) itemView.getTag();
                            voicePaths.remove(index);
                            ll_deal_voice_list.removeViewAt(index);

                            // 遍历集合, 重新设置tag
                            for (int i = 0; i < ll_deal_voice_list.getChildCount(); i++) {
                                ll_deal_voice_list.getChildAt(i).setTag(i);
                            }
                        }

                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 否取消

                        }

                    });
                    return true;
                }
            });
        }

        if ("1".equals(flag)) {
            ll_voice_list.addView(itemView, lp);
            // 遍历集合, 重新设置tag
            for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
                ll_voice_list.getChildAt(i).setTag(i);
            }
        }else if ("2".equals(flag)) {
            ll_deal_voice_list.addView(itemView, lp);
            // 遍历集合, 重新设置tag
            for (int i = 0; i < ll_deal_voice_list.getChildCount(); i++) {
                ll_deal_voice_list.getChildAt(i).setTag(i);
            }
        }

    }

    /**
     * 添加视频到列表
     *
     * @param mime
     */
    private void addVideoToList(final String mime,String flag,final String mime_id) {
        // Same layout, tagging and flag rules as addPicToList, but for video items, which show a
        // fixed thumbnail instead of the content.
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) itemView.findViewById(R.id.iv_task_content);

        // 添加到父View
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        lp.rightMargin = Util.dip2px(context, 10);

        if ("1".equals(flag)) {
            itemView.setTag(ll_video_list.getChildCount());
        }else if ("2".equals(flag)) {
            itemView.setTag(ll_deal_video_list.getChildCount());
        }
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击播放视频
                if (!StringUtil.isNullOrEmpty(mime)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (mime.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(mime), "video/*");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + mime), "video/*");

                    }
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });

        if ("2".equals(flag) && "2".equals(emergencyDetailBean.status)) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(mime_id)) {
                                delete_files.add(Integer.parseInt(mime_id));
                            }
                            for (int i = 0; i < videoPaths.size(); i++) {
                                if (videoPaths.get(i).equals(mime)) {

                                }
                            }
                            // The same index invariant applies here, between videoPaths and
                            // ll_deal_video_list. Every flag "2" video view must have a videoPaths
                            // entry in the same order.
                            int index = (int) itemView.getTag();
                            videoPaths.remove(index);
                            ll_deal_video_list.removeViewAt(index);

                            // 遍历集合, 重新设置tag
                            for (int i = 0; i < ll_deal_video_list.getChildCount(); i++) {
                                ll_deal_video_list.getChildAt(i).setTag(i);
                            }
                        }

                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 否取消

                        }

                    });
                    return true;
                }
            });
        }
        if ("1".equals(flag)) {
            ll_video_list.addView(itemView, lp);
            // 遍历集合, 重新设置tag
            for (int i = 0; i < ll_video_list.getChildCount(); i++) {
                ll_video_list.getChildAt(i).setTag(i);
            }
        }else if ("2".equals(flag)) {
            ll_deal_video_list.addView(itemView, lp);
            // 遍历集合, 重新设置tag
            for (int i = 0; i < ll_deal_video_list.getChildCount(); i++) {
                ll_deal_video_list.getChildAt(i).setTag(i);
            }
        }
    }
    /**
     * 添加附件View 到列表
     */
    private void addInspectionFujianView(final ContingencyDetailBean.EmergencyDetail.StartMimeBean startMimeBean,String flag) {
        // The item is opened by passing its mime string as a URI to an outside viewer. Unlike
        // photos, voice and video, no path list entry is kept for it, so it cannot be deleted
        // here.
        final View itemView = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);

        ImageView iv_base_item_file_des = (ImageView) itemView.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);

        // Type "5", "4" or "9" selects its own icon. Any other type falls back to the html icon.
        if ("5".equals(startMimeBean.type)) {
            // PDF
            iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(startMimeBean.type)) {
            // word
            iv_base_item_file_des.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(startMimeBean.type)) {
            // excel
            iv_base_item_file_des.setImageResource(R.drawable.history_xls);
        } else {
            // html 默认
            iv_base_item_file_des.setImageResource(R.drawable.history_html);
        }
        tv_name.setText("" + startMimeBean.name);

        // flag "1" adds the item to the alert file list. Any other value adds it to the handling
        // file list.
        if ("1".equals(flag)) {
            ll_file_list.addView(itemView);
        }else {
            ll_deal_file_list.addView(itemView);
        }

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(startMimeBean.mime));
                Util.openSanfangIntent(context, intent);
            }
        });
    }
    /**
     * 添加附件View 到列表
     */
    private void addInspectionFujianView(final ContingencyDetailBean.EmergencyDetail.FinishMimeBean finishMime,String flag,final String mime_id) {
        // Same as the startMimes overload, but for finishMimes items. In status "2" and "3" these go to
        // the handling list with flag "2".
        final View itemView = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);

        ImageView iv_base_item_file_des = (ImageView) itemView.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);

        if ("5".equals(finishMime.type)) {
            // PDF
            iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(finishMime.type)) {
            // word
            iv_base_item_file_des.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(finishMime.type)) {
            // excel
            iv_base_item_file_des.setImageResource(R.drawable.history_xls);
        } else {
            // html 默认
            iv_base_item_file_des.setImageResource(R.drawable.history_html);
        }
        tv_name.setText("" + finishMime.name);

        if ("1".equals(flag)) {
            ll_file_list.addView(itemView);
        }else {
            ll_deal_file_list.addView(itemView);
        }

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(finishMime.mime));
                Util.openSanfangIntent(context, intent);
            }
        });
    }

    /**
     * VoiceRecordUtils must exist before the dialog's listeners run, since every listener calls
     * into it.
     */
    private void initData() {
        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();
    }

    /**
     * Builds the recording dialog once. Its views start in the "开始录音" state, and each action below
     * moves between the start, pause and continue states.
     */
    private void initLuyinDialog() {
        luyinDialog = new Dialog(context, R.style.dialog_full);
        View view2 = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);

        luyinDialog.setContentView(view2);

        tv_yuyin_time = (TextView) view2.findViewById(R.id.tv_yuyin_time);
        final ImageView iv_yuyin_play = (ImageView) view2.findViewById(R.id.iv_yuyin_play);
        final TextView tv_luyin_state = (TextView) view2.findViewById(R.id.tv_luyin_state);
        LinearLayout ll_luyin_operate = (LinearLayout) view2.findViewById(R.id.ll_luyin_operate);
        final ImageView iv_luyin_point = (ImageView) view2.findViewById(R.id.iv_luyin_point);
        final TextView tv_luyin_restart = (TextView) view2.findViewById(R.id.tv_luyin_restart);
        final TextView tv_luyin_finish = (TextView) view2.findViewById(R.id.tv_luyin_finish);
        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");
        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own label is the recorder's state. "开始录音" starts, "暂停录音" pauses,
                // and any other text is treated as continue. Changing these strings, here or in
                // the other listeners, changes the behaviour.
                String txt = tv_luyin_state.getText().toString();
                if ("开始录音".equals(txt)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The file name is the current epoch milliseconds plus ".mp3". A start at 1000
                    // ms yields "1000.mp3". Two starts within the same millisecond would share a
                    // name.
                    luyinFileName = currentTimeMillis + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Pending callbacks are removed before posting, so only one self-reposting
                    // chain ever runs. Two chains would advance the counter twice per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else if ("暂停录音".equals(txt)) {
                    // Removing the callback stops the counter without resetting luyinTime.
                    // Continue then resumes from the paused value.
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else {
                    // 继续录音
                    timeHandler.removeCallbacks(timeRunnable);
                    // Continue does not reset luyinTime, so the time shown keeps counting from
                    // where the pause left it.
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
        // 重新开始
        tv_luyin_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restart ends the current recording and prepares a new file name. The UI returns
                // to the "开始录音" state so the next tap starts fresh.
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
        tv_luyin_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener below. The stop and conversion then
                // run off the main thread while a progress dialog blocks input.
                luyinDialog.dismiss();

                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();
                new AsyncTask<Void, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {

                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        dialog.dismiss();
                        // Only on a successful conversion is the saved path added, to voicePaths
                        // and to the handling voice list together, with an empty mime_id. The path
                        // stays local until submit uploads it.
                        if (aBoolean) {
                            // 文件转码为mp3成功了
                            voicePaths.add(voiceRecordUtils.getSaveAbsolutePath());
                            addVoiceToList(voiceRecordUtils.getSaveAbsolutePath(),"2","");
                        } else {

                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                }.execute();

            }
        });
        // 监听窗口消失
        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismiss resets the recorder and the UI to the start state, whether by back
                // or by finish. This way the next luyinDialog.show() always begins at "开始录音" with
                // a zero timer.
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

    private List<LocalMedia> selectMedia = new ArrayList<>();
    /**
     * Selections go straight into videoPaths and the handling list. selectMedia is not touched by
     * this picker.
     */
    private void ShowVideoPicker() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();

        PictureConfig.getInstance().init(options).openPhoto(ContingencyDetailActivity.this, new PictureConfig.OnSelectResultCallback() {

            @Override
            public void onSelectSuccess(LocalMedia localMedia) {

            }

            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                // Each selected video is added to videoPaths and to the handling list as a pair,
                // keeping the index invariant used by delete.
                for (int i = 0; i < resultList.size(); i++) {
                    videoPaths.add(resultList.get(i).getPath());
                    addVideoToList(resultList.get(i).getPath(),"2","");
                }
            }
        });
    }
}
