package com.mellania.ejianli.ui.dailymanager.powermonitoring;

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

/**
 * @Description: 告警处理记录
 */
public class PowerAlertRecordDealActivity extends BaseActivity {

    /**
     * These request codes tell onActivityResult whether a result came from the photo picker or the
     * video recorder.
     */
    private static final int PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;

    private String smart_electric_box_task_id;
    private String project_group_id;
    private String token;
    // 处理情况图片
    private List<String> photoPaths = new ArrayList<>();
    // 处理情况视频
    private List<String> videoPaths = new ArrayList<>();
    // 处理情况音频
    private List<String> voicePaths = new ArrayList<>();

    private List<LocalMedia> selectMedia = new ArrayList<>();

    private Dialog luyinDialog;
    private TextView tv_yuyin_time;
    private String luyinFileName;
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
            // The runnable shows the current count first, then reschedules itself and increments.
            // The first tick therefore shows 00:00:00 and each later tick adds one second.
            // luyinTime is kept across pause and resume, and it is reset only on start, restart
            // and dismiss.
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };

    private VoiceRecordUtils voiceRecordUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_alert_record_deal, R.id.ll_top, R.id.ll_content);
        // The status bar is made transparent only on Lollipop and later. bindViews shows view_top
        // under the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        setData();
    }

    private void fetchIntent() {
        // The task id comes from the launching intent and is sent unchanged as
        // smart_electric_box_task_id on submit.
        smart_electric_box_task_id = getIntent().getStringExtra("smart_electric_box_task_id");
        // project_group_id and token come from shared storage and default to an empty string when
        // missing.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
    }

    private View view_top;
    private ImageView iv_back;
    private TextView tv_title;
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


    private void bindViews() {

        view_top = findViewById(R.id.view_top);
        // view_top is shown only on the versions where onCreate made the status bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        edit_content = (EditText) findViewById(R.id.edit_content);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        ll_voice_list = (LinearLayout) findViewById(R.id.ll_voice_list);
        iv_take_voice = (ImageView) findViewById(R.id.iv_take_voice);
        tv_video = (TextView) findViewById(R.id.tv_video);
        ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);
        iv_take_video = (ImageView) findViewById(R.id.iv_take_video);
        tv_add = (TextView) findViewById(R.id.tv_add);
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
                // The photo row holds at most 4 images. The count of child views is what is
                // checked, not photoPaths.
                if (ll_photo_list.getChildCount() == 4) {
                    ToastUtils.shortgmsg(context, "最多添加4张图片！");
                    return;
                }

                Intent intent = new Intent(PowerAlertRecordDealActivity.this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // The picker may return only the remaining slots. For example, with 1 photo
                // already added, 4 - 1 = 3 more can be picked.
                intent.putExtra("max_num", 4 - ll_photo_list.getChildCount());
                startActivityForResult(intent, PICK_PHOTO);

                break;
            case R.id.iv_take_voice:
                // Only one audio attachment is allowed, so any child in the voice row blocks
                // recording.
                if (ll_voice_list.getChildCount() > 0) {
                    ToastUtils.shortgmsg(context, "最多添加1个音频！");
                    return;
                }
                // The recording dialog opens only when both the audio check and the storage
                // permission check return true.
                if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)) {
                    if(PermissionUtils.applyReadWritePermission(this,PermissionUtils.READ_WRITE_EXTERNAL)){
                        luyinDialog.show();
                    }
                }
                break;
            case R.id.iv_take_video:
                // Only one video attachment is allowed, whether it is picked or recorded.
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
                        Intent i = new Intent(context, BaseVideoRecordActivity.class);
                        startActivityForResult(i, TO_SHIPIN);

                    }
                });
                break;
            case R.id.tv_add:
                // The trimmed text must be non-empty. submit sends the same trimmed text as
                // remark.
                String content = edit_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.shortgmsg(context, "请输入处理情况！");
                    return;
                }
                submit();
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        Map<String, String> params = new HashMap<>();
        params.put("smart_electric_box_task_id", smart_electric_box_task_id);
        params.put("remark", edit_content.getText().toString().trim());

        List<File> photoFiles = new ArrayList<>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // Paths beginning with "http" are already on the server and are not uploaded
                // again. Only local paths become files.
                if (!photoPaths.get(i).startsWith("http")) {
                    photoFiles.add(new File(photoPaths.get(i)));
                }
            }
        }
        if (voicePaths != null && voicePaths.size() > 0) {
            for (int i = 0; i < voicePaths.size(); i++) {
                if (!voicePaths.get(i).startsWith("http")) {
                    // Audio and video files go into the same list as photos, so the server
                    // receives every attachment under the single "addFiles" part.
                    photoFiles.add(new File(voicePaths.get(i)));
                }
            }
        }
        if (videoPaths != null && videoPaths.size() > 0) {
            for (int i = 0; i < videoPaths.size(); i++) {
                if (!videoPaths.get(i).startsWith("http")) {
                    photoFiles.add(new File(videoPaths.get(i)));
                }
            }
        }
        UtilLog.e("tag", photoFiles.size() + "allFiles.size()");

        // The progress dialog is closed on both the error path and the success path.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        // A new request queue is created on every submit.
        RequestQueue queue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest =
                new MultipartRequest(ConstantUtils.electricBoxTaskHandle,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                                dialog.dismiss();
                                UtilLog.e("TAG", volleyError + "");
                            }
                        },
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object o) {
                                Log.e("tag", "返回的结果" + o);
                                dialog.dismiss();
                                // If the body is not JSON or lacks errcode or msg, the exception
                                // is caught and nothing is shown. The progress dialog is already
                                // closed by then.
                                try {
                                    JSONObject jsonObject = new JSONObject(o.toString());
                                    String errcode = jsonObject.getString("errcode");
                                    String msg = jsonObject.getString("msg");
                                    // errcode is compared as a string, so a JSON errcode of 200
                                    // counts as success whether it is sent as a number or as text.
                                    // Any other value shows the server msg and keeps the page
                                    // open.
                                    if (("200".equals(errcode))) {
                                        ToastUtils.imgmsg(context, "发送成功", true);
                                        finish();
                                    } else {
                                        ToastUtils.imgmsg(context, msg + "", false);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        },
                        "addFiles",
                        photoFiles,
                        params) {


                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> header = new HashMap<>();
                        // The stored token is sent as the Authorization value as is, with no
                        // scheme prefix.
                        header.put("Authorization", token);
                        return header;
                    }
                };
        queue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled picker or recorder adds nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case PICK_PHOTO:// 图库
                    // Each picked photo is stored in photoPaths and also gets a thumbnail, which
                    // keeps the list and the row in step.
                    List<String> photos = data.getStringArrayListExtra("picker_result");
                    for (int i = 0; i < photos.size(); i++) {
                        photoPaths.add(photos.get(i));
                        addPicToList(photos.get(i));
                    }
                    break;
                case TO_SHIPIN: //拍摄完视频
                    // The recorder returns its output path in the "filePath" extra.
                    String videoPath = data.getStringExtra("filePath");
                    videoPaths.add(videoPath);
                    addVideoImageView(videoPath);

                    break;
                default:
                    break;
            }
        }
    }

    private void addPicToList(final String absolutePath) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) inflate.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // The tag is the view's position in ll_photo_list, and the delete handler passes it to
        // removeViewAt. The value set here is overwritten by the renumbering loop after addView,
        // so every add and every removal must be followed by renumbering or the tags stop matching
        // positions.
        inflate.setTag(ll_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(absolutePath).error(R.drawable.ic_placeholder).into(iv_task_content);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent to_big_image = new Intent(context, ShowBigImage.class);
                to_big_image.putExtra("url", absolutePath);
                startActivity(to_big_image);
            }
        });

        inflate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(absolutePath)) {
                                photoPaths.remove(i);
                            }
                        }
                        // The tag read here is the index from the last renumbering. After
                        // removeViewAt the remaining views shift left, so the loop below reassigns
                        // 0..n-1 to keep later deletions pointing at the right view.
                        int index = (int) inflate.getTag();
                        ll_photo_list.removeViewAt(index);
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
        ll_photo_list.addView(inflate, layoutParams);

        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }

    }

    private void addVoiceImageView(final String absolutePath) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) inflate.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // Same index-tag scheme as the photo row. The tag becomes the view's position once the
        // loop after addView runs, and the delete handler removes by that position.
        inflate.setTag(ll_voice_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luyin_suoluetu);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (absolutePath.startsWith("http")) { // 网络路径
                    intent.setDataAndType(Uri.parse(absolutePath), "audio/MP3");
                } else { //  本地路径
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(absolutePath)), "audio/MP3");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(absolutePath)), "audio/MP3");
                    }
                }
                Util.openSanfangIntent(context, intent);
            }
        });
        inflate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < voicePaths.size(); i++) {
                            if (voicePaths.get(i).equals(absolutePath)) {
                                voicePaths.remove(i);
                            }
                        }
                        int index = (int) inflate.getTag();
                        ll_voice_list.removeViewAt(index);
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
        ll_voice_list.addView(inflate, layoutParams);
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            ll_voice_list.getChildAt(i).setTag(i);
        }

    }

    /**
     * 添加视频
     */
    private void addVideoImageView(final String absolutePath) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) inflate.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // Same index-tag scheme as the photo row. The tag is corrected by the renumbering loop
        // after addView.
        inflate.setTag(ll_video_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path shows a toast instead of launching a viewer.
                if (!StringUtil.isNullOrEmpty(absolutePath)) {

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    if (absolutePath.startsWith("http")) {
                        i.setDataAndType(Uri.parse(absolutePath), "video/*");
                    } else {
                        i.setDataAndType(Uri.parse("file://" + absolutePath), "video/*");
                    }
                    Util.openSanfangIntent(context, i);

                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });

        inflate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < videoPaths.size(); i++) {
                            if (videoPaths.get(i).equals(absolutePath)) {
                                videoPaths.remove(i);
                            }
                        }
                        int index = (int) inflate.getTag();
                        ll_video_list.removeViewAt(index);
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
        ll_video_list.addView(inflate, layoutParams);
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }


    }


    private void ShowVideoPicker() {
        FunctionOptions options = new FunctionOptions
                .Builder()
                .setType(2)
                .setSelectMode(1)
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();

        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                // Every selected item is added as a video attachment and thumbnail. The
                // single-item callback below does nothing.
                for (int i = 0; i < resultList.size(); i++) {
                    videoPaths.add(resultList.get(i).getPath());
                    addVideoImageView(resultList.get(i).getPath());
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia localMedia) {

            }
        });
    }


    private void setData() {
        // voiceRecordUtils must exist before initLuyinDialog, because the dialog's listeners call
        // it. luyinDialog must exist before the voice button can be tapped.
        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();
    }

    private void initLuyinDialog() {
        luyinDialog = new Dialog(context, R.style.dialog_full);

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);

        luyinDialog.setContentView(inflate);

        tv_yuyin_time = inflate.findViewById(R.id.tv_yuyin_time);
        ImageView iv_yuyin_play = inflate.findViewById(R.id.iv_yuyin_play);
        TextView tv_luyin_state = inflate.findViewById(R.id.tv_luyin_state);
        LinearLayout ll_luyin_operate = inflate.findViewById(R.id.ll_luyin_operate);
        ImageView iv_luyin_point = inflate.findViewById(R.id.iv_luyin_point);
        TextView tv_luyin_restart = inflate.findViewById(R.id.tv_luyin_restart);
        TextView tv_luyin_finish = inflate.findViewById(R.id.tv_luyin_finish);

        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);

        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");

        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = tv_luyin_state.getText().toString();
                // The recorder state is read back from this label. "开始录音" means idle, "暂停录音" means
                // recording, and any other text means paused. Changing these texts here, in the
                // restart handler or in the dismiss listener changes the state logic.
                if ("开始录音".equals(content)) {
                    // 开始录音
                    long currentTimeMillis = System.currentTimeMillis();
                    // The file name is the current time in milliseconds plus ".mp3", so each take
                    // gets its own name.
                    luyinFileName = currentTimeMillis + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Removing pending callbacks before posting keeps exactly one timer chain
                    // alive. Two chains would each increment luyinTime, so the display would
                    // advance two counts per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else if ("暂停录音".equals(content)) {
                    // 暂停录音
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
                // 录音重做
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
                // 完成录音
                luyinDialog.dismiss();
                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();

                new AsyncTask<Void, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // This runs off the main thread. On true the saved path becomes the single
                        // audio attachment. On false a toast is shown and nothing is added.
                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        dialog.dismiss();
                        if (aBoolean) {
                            voicePaths.add(voiceRecordUtils.getSaveAbsolutePath());
                            addVoiceImageView(voiceRecordUtils.getSaveAbsolutePath());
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
