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
 * 应急管理-记录
 */
public class NewContingencyRecordActivity extends BaseActivity {
    private String project_group_id;
    private String token;
    private String emergency_id;

    private View view_top;
    private TextView tv_title;
    private EditText edit_title;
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
    private List<String> photoPaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();
    private List<String> voicePaths = new ArrayList<>();
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_contingency_record, R.id.ll_top, R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        // setData builds luyinDialog, which the voice button shows; the dialog exists before any
        // click can reach onClick.
        setData();
    }

    private void fetchIntent() {
        // Both values come from shared preferences with "" as the fallback; emergency_id comes
        // from the launching intent and may be null if the extra is absent.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
        emergency_id = getIntent().getStringExtra("emergency_id");
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        // Kept in step with the same version check in onCreate that makes the status bar
        // transparent, so this top view is shown only where that applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        edit_title = findViewById(R.id.edit_title);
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
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // At most nine photos per pick. Results from each pick are appended to photoPaths,
                // so repeated picks add up beyond nine.
                intent.putExtra("max_num", 9);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.iv_take_video:
                Util.showDialog(context, "选择视频方式", "视频", "拍摄", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowVideoPicker();
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BaseVideoRecordActivity.class);
                        startActivityForResult(intent, TO_SHIPIN);
                    }
                });
                break;
            case R.id.iv_take_voice: {
                // The dialog only opens when both checks return true; otherwise this tap does
                // nothing more, and the user has to tap again after granting.
                if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)
                        && PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    luyinDialog.show();
                }
            }
            break;
            case R.id.tv_add:
                // Title and description are both required after trimming; whitespace-only input is
                // rejected and nothing is sent.
                if (TextUtils.isEmpty(edit_title.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入标题！");
                    return;
                }
                if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入问题描述！");
                    return;
                }
                submit();
                break;
        }
    }

    private void submit() {
        Map<String, String> params = new HashMap<>();
        params.put("emergency_id", emergency_id);
        params.put("record_title", edit_title.getText().toString().trim());
        params.put("record_content", edit_content.getText().toString().trim());

        // Photos, voices and videos all go into one list under the single multipart field "files",
        // in the order photos, voices, videos. An empty list still submits, with only the text
        // fields.
        List<File> allFiles = new ArrayList<>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                //对于是网络路径的文件不上传
                if (photoPaths.get(i).startsWith("http")) {
                    continue;
                }
                allFiles.add(new File(photoPaths.get(i)));
            }
        }
        if (voicePaths != null && voicePaths.size() > 0) {
            for (int i = 0; i < voicePaths.size(); i++) {
                //对于是网络路径的文件不上传
                if (voicePaths.get(i).startsWith("http")) {
                    continue;
                }
                allFiles.add(new File(voicePaths.get(i)));
            }
        }
        if (videoPaths != null && videoPaths.size() > 0) {
            for (int i = 0; i < videoPaths.size(); i++) {
                //对于是网络路径的文件不上传
                if (videoPaths.get(i).startsWith("http")) {
                    continue;
                }
                allFiles.add(new File(videoPaths.get(i)));
            }
        }

        UtilLog.e("tag", allFiles.size() + "allFiles.size()");
        Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addEmergencyReord, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                // On a network error the progress dialog is closed and the form is kept, so the
                // record can be submitted again.
                dialog.dismiss();
                UtilLog.e("TAG", "" + volleyError);
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                Log.e("tag", "返回的结果" + o);
                dialog.dismiss();
                try {
                    // A body that is not JSON, or lacks errcode or msg, is swallowed by the catch
                    // below; the progress dialog is already dismissed, so the user simply stays on
                    // the form.
                    JSONObject object = new JSONObject(o.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // Success is the string "200" in errcode; only then is the screen closed. Any
                    // other code shows the server's msg and keeps the form so the user can retry.
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "发送成功", true);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (Exception e) {
                }
            }
        }, "files", allFiles, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<String, String>();
                // The stored token is sent as the Authorization header as it is, with no prefix.
                headerMap.put("Authorization", token);
                return headerMap;
            }
        };
        mQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }


    /**
     * Request codes used to tell the photo picker result from the video recorder result in
     * onActivityResult.
     */
    private static final int PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;

    /**
     * 拍照选择界面或视频拍摄界面回来
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    // Every returned path is both stored and shown, so photoPaths and the photo
                    // row strip grow together.
                    ArrayList<String> paths = data.getStringArrayListExtra("picker_result");
                    for (int i = 0; i < paths.size(); i++) {
                        photoPaths.add(paths.get(i));
                        addPicToList(paths.get(i));
                    }
                    break;
                case TO_SHIPIN:
                    String path = data.getStringExtra("filePath");
                    // A recorded video adds one path and one row; chosen videos arrive through
                    // resultCallback instead of this method.
                    videoPaths.add(path);
                    addVideoImageView(path);
                    break;
            }
        }
    }

    private void addPicToList(final String path) {
        View taskPicView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) taskPicView.findViewById(R.id.iv_task_content);

        LinearLayout.LayoutParams twoSize_two_3Para = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        twoSize_two_3Para.rightMargin = Util.dip2px(context, 10);
        // This provisional tag is overwritten by the renumbering loop after addView, so its value
        // is never used.
        taskPicView.setTag(ll_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(path).error(R.drawable.ic_placeholder).into(iv_task_content);
        taskPicView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });
        taskPicView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path is matched by value in photoPaths, while the row is removed by
                        // its tag index; both must be removed so the list and the row strip stay
                        // in step.
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(path)) {
                                photoPaths.remove(i);
                            }
                        }

                        int clickWhoIndex = (int) view.getTag();
                        ll_photo_list.removeViewAt(clickWhoIndex);

                        // 删除完后，应当对启动tag进行重新设置
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            View photoItem = ll_photo_list.getChildAt(i);
                            photoItem.setTag(i);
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
        ll_photo_list.addView(taskPicView, twoSize_two_3Para);
        // Tags are renumbered after every insert so each child's tag equals its index in
        // ll_photo_list; the delete handler relies on that to call removeViewAt.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            View taskPic = ll_photo_list.getChildAt(i);
            //将序号打上TAG号
            taskPic.setTag(i);
        }
    }

    private void addVoiceImageView(final String path) {
        View taskPicView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) taskPicView.findViewById(R.id.iv_task_content);

        LinearLayout.LayoutParams twoSize_two_3Para = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        twoSize_two_3Para.rightMargin = Util.dip2px(context, 10);
        taskPicView.setTag(ll_voice_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luyin_suoluetu);
        taskPicView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Paths starting with "http" are server files and are passed to the player as
                // plain URIs.
                if (path.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(path), "audio/MP3");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setDataAndType(FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".fileprovider", new File(path)), "audio/MP3");
                        // The read grant lets the receiving player open the content URI; without
                        // it the other app cannot read the file.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(path)), "audio/MP3");
                    }
                }
                Util.openSanfangIntent(context, intent);
            }
        });
        taskPicView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < voicePaths.size(); i++) {
                            if (voicePaths.get(i).equals(path)) {
                                voicePaths.remove(i);
                            }
                        }

                        int clickWhoIndex = (int) view.getTag();
                        ll_voice_list.removeViewAt(clickWhoIndex);

                        // 删除完后，应当对启动tag进行重新设置
                        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
                            View photoItem = ll_voice_list.getChildAt(i);
                            photoItem.setTag(i);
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
        ll_voice_list.addView(taskPicView, twoSize_two_3Para);
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            View taskPic = ll_voice_list.getChildAt(i);
            //将序号打上TAG号
            taskPic.setTag(i);
        }
    }



    private void addVideoImageView(final String path) {
        View taskPicView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) taskPicView.findViewById(R.id.iv_task_content);

        LinearLayout.LayoutParams twoSize_two_3Para = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        twoSize_two_3Para.rightMargin = Util.dip2px(context, 10);
        taskPicView.setTag(ll_video_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);
        taskPicView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty or null paths only show a toast, so a video row with no path never opens a
                // player.
                if (!StringUtil.isNullOrEmpty(path)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (path.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(path), "video/*");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + path), "video/*");
                    }
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        taskPicView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < videoPaths.size(); i++) {
                            if (videoPaths.get(i).equals(path)) {
                                videoPaths.remove(i);
                            }
                        }

                        int clickWhoIndex = (int) view.getTag();
                        ll_video_list.removeViewAt(clickWhoIndex);

                        // 删除完后，应当对启动tag进行重新设置
                        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
                            View photoItem = ll_video_list.getChildAt(i);
                            photoItem.setTag(i);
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
        ll_video_list.addView(taskPicView, twoSize_two_3Para);
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            View taskPic = ll_video_list.getChildAt(i);
            //将序号打上TAG号
            taskPic.setTag(i);
        }
    }

    /**
     * 视频类型的选择器
     */
    private void ShowVideoPicker() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();
        PictureConfig.getInstance().init(options).openPhoto(this, resultCallback);
    }

    /**
     * 回调
     */
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            // Only the list overload adds videos; the single-item overload below leaves the
            // selection unused.
            for (int i = 0; i < resultList.size(); i++) {
                videoPaths.add(resultList.get(i).getPath());
                addVideoImageView(resultList.get(i).getPath());
            }
        }

        @Override
        public void onSelectSuccess(LocalMedia localMedia) {

        }
    };

    //录音
    private VoiceRecordUtils voiceRecordUtils;
    private Dialog luyinDialog;
    /**
     * Created on the main thread, so the timer's UI updates run on the main thread.
     */
    private Handler timeHandler = new Handler();
    //录音时长
    private int luyinTime = 0;
    private TextView tv_yuyin_time;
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

    // 实时更新的Runnable
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // The current value is shown before it is incremented, so the first tick shows
            // 00:00:00 and the display then moves forward once per second until the callbacks are
            // removed.
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };

    /**
     * 初始化录音数据
     */
    private void setData() {
        //录音
        voiceRecordUtils = new VoiceRecordUtils();
        //初始化录音对话框
        initLuyinDialog();
    }

    /**
     * 初始化录音对话框
     */
    private void initLuyinDialog() {
        luyinDialog = new Dialog(context, R.style.dialog_full);
        View luyinView = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);
        luyinDialog.setContentView(luyinView);
        tv_yuyin_time = (TextView) luyinView.findViewById(R.id.tv_yuyin_time);
        ImageView iv_yuyin_play = (ImageView) luyinView.findViewById(R.id.iv_yuyin_play);
        final TextView tv_luyin_state = (TextView) luyinView.findViewById(R.id.tv_luyin_state);
        LinearLayout ll_luyin_operate = (LinearLayout) luyinView.findViewById(R.id.ll_luyin_operate);
        final ImageView iv_luyin_point = (ImageView) luyinView.findViewById(R.id.iv_luyin_point);
        final TextView tv_luyin_restart = (TextView) luyinView.findViewById(R.id.tv_luyin_restart);
        final TextView tv_luyin_finish = (TextView) luyinView.findViewById(R.id.tv_luyin_finish);

        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");

        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String state = tv_luyin_state.getText().toString();
                // The recorder's state lives only in the label text, so the three strings "开始录音",
                // "暂停录音" and "继续录音" used here, in the restart handler and in the dismiss listener
                // must stay identical; changing one label breaks the state switch, and any other
                // text falls into the resume branch.
                if ("开始录音".equals(state)) {
                    //当前是开始，点击后开始录音
                    long timeMillis = System.currentTimeMillis();
                    // The file name is the current time in milliseconds plus ".mp3". Two starts in
                    // the same millisecond would get the same name.
                    luyinFileName = timeMillis + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    //重新设置时间
                    luyinTime = 0;
                    // Any pending tick is removed before posting so that only one timer chain
                    // runs; posting twice would make the counter advance twice per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    //开始录音
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else if ("暂停录音".equals(state)) {
                    //当前状态是录音，点击后需要暂停
                    timeHandler.removeCallbacks(timeRunnable);
                    //暂停录音
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else {
                    //当前是继续录音，点击后继续录音
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    //继续录音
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
                //结束录音
                voiceRecordUtils.endRecord();
                //重新设置时间
                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);
                //重新初始化名字
                long timeMillis = System.currentTimeMillis();
                luyinFileName = timeMillis + ".mp3";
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
                // Dismissing first runs the dismiss listener, which calls endRecord, stops the
                // timer and resets the dialog to its start state before the background conversion
                // begins.
                luyinDialog.dismiss();
                final Dialog progressDialog = Util.createProgressDialog(context,"添加中..");
                progressDialog.show();
                new AsyncTask<Void, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // Runs off the main thread. Only a true result adds the saved path to
                        // voicePaths and adds a row; false shows a failure toast and adds nothing.
                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        progressDialog.dismiss();
                        if(aBoolean){
                            // The path is read from the recorder after conversion, so it points at
                            // the converted file, not at luyinFileName as typed.
                            voicePaths.add(voiceRecordUtils.getSaveAbsolutePath());
                            addVoiceImageView(voiceRecordUtils.getSaveAbsolutePath());
                        }else{
                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                }.execute();
            }
        });
        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //结束录音
                voiceRecordUtils.endRecord();
                //重新设置时间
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
