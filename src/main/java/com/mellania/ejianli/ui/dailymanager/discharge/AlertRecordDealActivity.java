package com.mellania.ejianli.ui.dailymanager.discharge;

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
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.VoiceRecordUtils;
import com.prironor.photopicker.PhotoPickerActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AlertRecordDealActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private View view_top;
    private EditText edit_content;
    private TextView tv_photo;
    private LinearLayout ll_photo_list;
    private ImageView iv_take_photo;
    private TextView tv_voice;
    private LinearLayout ll_voice_list;
    private ImageView iv_take_voice;
    private TextView tv_video;
    private LinearLayout ll_video_list;
    private ImageView iv_take_video;
    private TextView tv_add;
    private List<String> photoPaths = new ArrayList<>();//图片集合
    private List<String> videoPaths = new ArrayList<>();//视频集合
    private List<String> voicePaths = new ArrayList<>();//语音集合
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private String token;
    private String project_group_id;
    private String record_id;
    private Dialog luyinDialog;
    private VoiceRecordUtils voiceRecordUtils;
    private TextView tv_yuyin_time;
    private Handler timeHandler = new Handler();
    private int luyinTime = 0;
    private String luyinFileName;

    private static final int PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two ids passed here tell the base activity which parts form the top bar and which
        // form the content area.
        setViewLoad(R.layout.activity_alert_record_deal, R.id.ll_top, R.id.ll_content);
        // The status bar is made transparent only from Lollipop on. bindViews() uses the same
        // version check to show view_top.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            StatusBarUtil.setImgTransparent(this);
        }
        // Order matters. The ids and token must be read first. setData() must run here because the
        // voice button calls luyinDialog.show(), and luyinDialog only exists after
        // initLuyinDialog().
        fetchIntent();
        bindViews();
        setListener();
        setData();
    }



    private void fetchIntent() {
        record_id = getIntent().getStringExtra("record_id");
        // Both values come from saved preferences and fall back to an empty string when nothing is
        // stored.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        // view_top is shown only when onCreate has made the status bar transparent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        edit_content = findViewById(R.id.edit_content);
        tv_photo = findViewById(R.id.tv_photo);
        ll_photo_list = findViewById(R.id.ll_photo_list);
        iv_take_photo = findViewById(R.id.iv_take_photo);
        tv_voice = findViewById(R.id.tv_voice);
        ll_voice_list = findViewById(R.id.ll_voice_list);
        iv_take_voice = findViewById(R.id.iv_take_voice);
        tv_video = findViewById(R.id.tv_video);
        ll_video_list = findViewById(R.id.ll_video_list);
        iv_take_video = findViewById(R.id.iv_take_video);
        tv_add = findViewById(R.id.tv_add);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        iv_take_voice.setOnClickListener(this);
        iv_take_video.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_take_photo:
                //添加照片
                if (ll_photo_list.getChildCount() == 4) {
                    ToastUtils.shortgmsg(context, "最多添加4张图片！");
                    return;
                }
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // The picker may return only the free slots. For example, with 1 photo shown it
                // allows 3 more.
                intent.putExtra("max_num", 4 - ll_photo_list.getChildCount());
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.iv_take_voice:
                //添加语音
                if (ll_voice_list.getChildCount() > 0) {
                    ToastUtils.shortgmsg(context, "最多添加1个音频！");
                    return;
                }
                // The recorder dialog opens only when both permission calls return true, meaning
                // audio recording and storage access are both granted.
                if (PermissionUtils.applyRecordAudioPermission(AlertRecordDealActivity.this, PermissionUtils.RECORD_AUDIO) &&
                        PermissionUtils.applyReadWritePermission(AlertRecordDealActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    luyinDialog.show();
                }
                break;
            case R.id.iv_take_video:
                //添加视频
                if (ll_video_list.getChildCount() > 0) {
                    ToastUtils.shortgmsg(context, "最多添加1个视频！");
                    return;
                }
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
            case R.id.tv_add:
                // Blank or whitespace-only text is rejected. submit() sends the same trimmed text
                // as process_result.
                if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入处理情况！");
                    return;
                }
                submit();
                break;
        }
    }

    private void submit() {
        Map<String, String> params = new HashMap<>();
        params.put("record_id", record_id);
        params.put("process_result", edit_content.getText().toString().trim());
        List<File> allFiles = new ArrayList<>();
        // Only local paths are uploaded. Entries starting with "http" already live on the server
        // and are skipped. Photos, voice and video all go into one list sent under the single
        // "files" part.
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                if (!photoPaths.get(i).startsWith("http")) {
                    allFiles.add(new File(photoPaths.get(i)));
                }
            }
        }
        if (voicePaths != null && voicePaths.size() > 0) {
            for (int i = 0; i < voicePaths.size(); i++) {
                if (!voicePaths.get(i).startsWith("http")) {
                    allFiles.add(new File(voicePaths.get(i)));
                }
            }
        }
        if (videoPaths != null && videoPaths.size() > 0) {
            for (int i = 0; i < videoPaths.size(); i++) {
                if (!videoPaths.get(i).startsWith("http")) {
                    allFiles.add(new File(videoPaths.get(i)));
                }
            }
        }
        UtilLog.e("tag",allFiles.size()+"allFiles.size()");
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        // A new Volley queue is created for each submission.
        RequestQueue mQueue = Volley.newRequestQueue(context);
        // Success and server errors are decided by the response body, not the HTTP status. Only
        // errcode "200" counts as sent and closes the screen. Any other errcode shows the server's
        // msg and keeps the input so it can be sent again.
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.processUnloadPlaRecord,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        dialog.dismiss();
                        UtilLog.e("TAG", error + "");
                    }
                }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                // The progress dialog is closed before parsing, so it goes away even if the body
                // is not the expected JSON.
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response.toString());
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "发送成功", true);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg + "", false);
                    }
                } catch (Exception e) {

                }
            }
        }, "files", allFiles, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headMap = new HashMap<String, String>();
                // The token read in fetchIntent() is sent as the Authorization header as stored,
                // with an empty string when none was saved.
                headMap.put("Authorization", token);
                return headMap;
            }
        };
        mQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and recorders return other result codes and change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_SHIPIN:
                    // The recorder screen returns a single local path in the "filePath" extra.
                    // That path is stored for upload and shown as a thumbnail.
                    String filePath = data.getStringExtra("filePath");
                    videoPaths.add(filePath);
                    addVideoImageView(filePath);
                    break;
                case PICK_PHOTO:
                    // The photo picker returns its selection under "picker_result". Each path is
                    // added both to photoPaths for upload and to the strip for display.
                    ArrayList<String> selectPics = data.getStringArrayListExtra("picker_result");
                    for (int i = 0; i < selectPics.size(); i++) {
                        photoPaths.add(selectPics.get(i));
                        addPicToList(selectPics.get(i));
                    }
                    break;
            }
        }
    }

    /**
     * 添加图片到表
     *
     * @param mime 本地路径
     */
    private void addPicToList(String mime) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);

        ImageView iv_task_content = view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        //在列表中的位置
        int index = ll_photo_list.getChildCount() - 1;
        view.setTag(index);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this)
                .load(mime)
                .error(R.drawable.ic_placeholder)
                .into(iv_task_content);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the path entries equal to this item's path, so the file is no
                        // longer uploaded by submit().
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(mime)) {
                                photoPaths.remove(i);
                            }
                        }
                        // The tag must equal the child index, because it selects which view
                        // removeViewAt drops. The loop below keeps that true after the removal
                        // shifts later children left.
                        int index = (int) view.getTag();
                        ll_photo_list.removeViewAt(index);
                        //重新给View设置新的Tag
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
        ll_photo_list.addView(view, params);
        // Renumbering after the add makes the new view's tag its real position, which is the last
        // index.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }

    //添加音频到列表
    private void addVoiceImageView(final String mime) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);

        ImageView iv_task_content = view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        //在列表中的位置
        int index = ll_voice_list.getChildCount() - 1;
        view.setTag(index);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luyin_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Remote recordings are opened by URL directly, so no file permission grant is
                // needed.
                if (mime.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(mime), "audio/MP3");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uriForFile = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider",
                                new File(mime));
                        intent.setDataAndType(uriForFile, "audio/MP3");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(mime)), "audio/MP3");
                    }
                }
                com.mellania.ejianli.utils.Util.openSanfangIntent(context, intent);
            }
        });


        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < voicePaths.size(); i++) {
                            if (voicePaths.get(i).equals(mime)) {
                                voicePaths.remove(i);
                            }
                        }
                        int index = (int) view.getTag();
                        ll_voice_list.removeViewAt(index);
                        //重新给View设置新的Tag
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
        ll_voice_list.addView(view, params);
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            ll_voice_list.getChildAt(i).setTag(i);
        }
    }

    //添加视频到列表
    private void addVideoImageView(final String mime) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);

        ImageView iv_task_content = view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        //在列表中的位置
        int index = ll_video_list.getChildCount() - 1;
        view.setTag(index);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty path cannot be opened, so the user is told instead of being sent to an
                // empty viewer.
                if (!StringUtil.isNullOrEmpty(mime)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (mime.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(mime), "video/*");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + mime), "video/*");
                    }
                    com.mellania.ejianli.utils.Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < videoPaths.size(); i++) {
                            if (videoPaths.get(i).equals(mime)) {
                                videoPaths.remove(i);
                            }
                        }
                        int index = (int) view.getTag();
                        ll_video_list.removeViewAt(index);
                        //重新给View设置新的Tag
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
        ll_video_list.addView(view, params);
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 选择视频
     */
    private void ShowVideoPicker() {
        // 进入相册
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setShowCamera(false)  // 是否显示拍照按钮
                .setCompleteColor(Color.parseColor("#c00c0d"))// 完成按钮颜色
                .create();
        PictureConfig.getInstance().init(options).openPhoto(AlertRecordDealActivity.this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                // Each selected video is recorded in videoPaths and given its own thumbnail in the
                // strip.
                for (int i = 0; i < resultList.size(); i++) {
                    videoPaths.add(resultList.get(i).getPath());
                    addVideoImageView(resultList.get(i).getPath());
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia media) {
            }
        });
    }

    private void setData() {
        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();
    }

    private void initLuyinDialog() {
        luyinDialog = new Dialog(context, R.style.dialog_full);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);
        luyinDialog.setContentView(view);
        tv_yuyin_time = view.findViewById(R.id.tv_yuyin_time);
        final ImageView iv_yuyin_play = view.findViewById(R.id.iv_yuyin_play);
        final TextView tv_luyin_state = view.findViewById(R.id.tv_luyin_state);
        final LinearLayout layout = view.findViewById(R.id.ll_luyin_operate);
        final ImageView iv_luyin_point = view.findViewById(R.id.iv_luyin_point);
        final TextView tv_luyin_restart = view.findViewById(R.id.tv_luyin_restart);
        final TextView tv_luyin_finish = view.findViewById(R.id.tv_luyin_finish);
        // The dialog starts in the "开始录音" state, with restart, finish and play all hidden.
        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");

        // The label text of tv_luyin_state is the recorder's only state. "开始录音" starts a new file,
        // "暂停录音" (shown while recording) pauses, and any other text ("继续录音") resumes. Changing
        // these strings here or in the branches below changes which branch runs.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String currentState = tv_luyin_state.getText().toString();
                if ("开始录音".equals(currentState)) {
                    long s = System.currentTimeMillis();
                    // Each new recording gets its file name from the current time in milliseconds.
                    luyinFileName = s + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);

                    luyinTime = 0;
                    // Remove before posting so that only one timeRunnable is queued. Two queued
                    // copies would each repost themselves and advance luyinTime twice per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);

                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else if ("暂停录音".equals(currentState)) {
                    // Removing the callback freezes luyinTime, so the shown time stays at the
                    // paused value until recording continues.
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    // Finish becomes visible only while paused, so a file is only converted after
                    // recording has stopped advancing.
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else {
                    // Posting at once shows the frozen value again without adding to it, and
                    // counting resumes one second later.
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

        // Restart drops the current recording and prepares a new file named by the current
        // milliseconds, for example "1700000000000.mp3". It leaves the dialog waiting for a new
        // start.
        tv_luyin_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voiceRecordUtils.endRecord();

                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);

                long s = System.currentTimeMillis();
                luyinFileName = s + ".mp3";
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
            public void onClick(View view) {
                // Dismissing runs the dismiss listener below, which calls endRecord(), resets the
                // timer and puts the dialog back to "开始录音" before the background conversion
                // starts.
                luyinDialog.dismiss();
                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();
                // The stop and convert step runs off the main thread. The path is added to
                // voicePaths and the strip only when it returns true, so a failed conversion
                // leaves both unchanged.
                new AsyncTask<Void, Boolean, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        dialog.dismiss();
                        if (result) {
                            // The absolute save path is what gets uploaded and played back. The
                            // strip only ever holds this one recording.
                            voicePaths.add(voiceRecordUtils.getSaveAbsolutePath());
                            addVoiceImageView(voiceRecordUtils.getSaveAbsolutePath());
                        } else {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                }.execute();
            }
        });

        // Every dismissal, whether by back, by finish or from outside, ends the recording and
        // resets the labels and buttons. The next show() therefore always starts at "开始录音".
        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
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
     * Each tick shows the current count, then schedules the next tick and adds one. So the first
     * tick shows 0 seconds, and after 65 ticks the label shows secondToHMS(64) while luyinTime is
     * 65.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };

}
