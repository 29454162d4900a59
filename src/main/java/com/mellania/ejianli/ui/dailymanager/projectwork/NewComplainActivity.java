package com.mellania.ejianli.ui.dailymanager.projectwork;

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
import com.mellania.R;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.AddViewToLinearLayout;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//新增投诉
public class NewComplainActivity extends BaseActivity {

    private String project_group_id, token;
    private View view_top;
    private ImageView iv_back;
    private EditText edit_content;
    private TextView tv_photo, tv_voice, tv_video, tv_submit, tv_record;
    private LinearLayout ll_photo_list, ll_voice_list, ll_video_list;
    private ImageView iv_take_photo, iv_take_voice, iv_take_video;
    private static final int PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;
    /**
     * Each path list is kept in the same order as the children of its LinearLayout, and each
     * child's tag holds its index.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> voicePaths = new ArrayList<>();
    private ArrayList<String> videoPaths = new ArrayList<>();
    private Dialog luyinDialog;//录音弹出框
    private String luyinFileName;
    private TextView tv_yuyin_time;//dialog中的时间戳
    private Handler timeHandler = new Handler();
    private int luyinTime = 0;//录音时 实时用的自增变量
    private VoiceRecordUtils voiceRecordUtils;
    private List<LocalMedia> selectMedia = new ArrayList<>();//拍摄的视频

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_complain, R.id.ll_top, R.id.ll_content);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        // A missing value becomes an empty string, and submit sends it unchanged.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);

        // The visibility of view_top follows the same API 21 check that makes the status bar
        // transparent in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        iv_back = (ImageView) findViewById(R.id.iv_back);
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

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_record = (TextView) findViewById(R.id.tv_record);
    }

    private void setListener() {
        iv_take_photo.setOnClickListener(this);
        iv_take_voice.setOnClickListener(this);
        iv_take_video.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_record.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_take_photo:
                Intent intent = new Intent(NewComplainActivity.this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // max_num applies to one pick. photoPaths grows with every pick, so nothing here
                // limits the total.
                intent.putExtra("max_num", 9);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.iv_take_video:

                // The first listener ("视频") opens the library picker, and the second ("拍摄") opens
                // the recorder for TO_SHIPIN.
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
            case R.id.iv_take_voice:
                // The && short-circuits, so the storage check runs only after the audio check
                // returns true. The dialog opens only when both return true.
                if (PermissionUtils.applyRecordAudioPermission(NewComplainActivity.this, PermissionUtils.RECORD_AUDIO)
                        && PermissionUtils.applyReadWritePermission(NewComplainActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    // luyinDialog is built in initData during onCreate, so it exists before any
                    // click.
                    luyinDialog.show();
                }
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_record:
                Intent itempl=new Intent(this,ComplainMyHistoryActivity.class);
                startActivity(itempl);
                break;
        }
    }

    /**
     * Builds a multipart request from the typed content, project_group_id and all local attachment
     * files. It closes the screen only when the server reports errcode 200.
     */
    private void submit() {
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        // Trimmed content must be non-empty. Otherwise a toast is shown and no request is made,
        // however many attachments are listed.
        if (!TextUtils.isEmpty(edit_content.getText().toString().trim())) {
            map.put("content", edit_content.getText().toString().trim());
            List<File> allFiles = new ArrayList<>();

            if (photoPaths != null && photoPaths.size() > 0) {
                for (int i = 0; i < photoPaths.size(); i++) {
                    // Paths starting with "http" count as already online and are left out of the
                    // upload. Only local files go into the multipart body.
                    if (!photoPaths.get(i).startsWith("http")) {
                        File file = new File(photoPaths.get(i));
                        allFiles.add(file);
                    }
                }
            }

            if (voicePaths != null && voicePaths.size() > 0) {
                for (int i = 0; i < voicePaths.size(); i++) {
                    if (!voicePaths.get(i).startsWith("http")) {
                        File file = new File(voicePaths.get(i));
                        allFiles.add(file);
                    }
                }
            }

            if (videoPaths != null && videoPaths.size() > 0) {
                for (int i = 0; i < videoPaths.size(); i++) {
                    if (!videoPaths.get(i).startsWith("http")) {
                        File file = new File(videoPaths.get(i));
                        allFiles.add(file);
                    }
                }
            }
            UtilLog.e("tag", allFiles.size() + "allFiles.size()");
            final Dialog dialog = Util.createProgressDialog(context, "正在提交");
            dialog.show();
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            MultipartRequest upload = new MultipartRequest(ConstantUtils.complaint, new Response.ErrorListener() {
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
                    // The progress dialog is dismissed before parsing, so a response that fails to
                    // parse still closes it. Such a failure leaves the screen open with no
                    // message.
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        // getString turns a numeric errcode into text as well, so 200 and "200"
                        // both count as success. Any other code shows the server msg.
                        if ("200".equals(errcode)) {
                            ToastUtils.imgmsg(context, "提交成功", true);
                            finish();
                        } else {
                            ToastUtils.imgmsg(context, msg + "", false);
                        }
                    } catch (Exception e) {

                    }
                }
            }, "files", allFiles, map) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // The token read in fetchIntent is sent as is, and is an empty string if none
                    // was stored.
                    headers.put("Authorization", token);
                    return headers;
                }
            };
            requestQueue.add(upload);
            addVolleyThread(upload);
        } else {
            ToastUtils.shortgmsg(context, "请输入投诉内容！");
        }
    }

    /**
     * Only RESULT_OK is handled. A cancelled pick or recording leaves every list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                    for (int i = 0; i < result.size(); i++) {
                        String picPath = result.get(i);
                        addPicView(picPath, "");
                    }
                    break;
                case TO_SHIPIN:
                    String result1 = data.getStringExtra("filePath");
                    // addVideoView does not touch videoPaths, so the path is added here first.
                    videoPaths.add(result1);
                    addVideoView(result1, "");
                    break;
            }
        }
    }

    private void addPicView(final String picPath, String online) {
        // addPicView adds the path to photoPaths itself. For voices and videos the callers add to
        // the path list before building the view.
        photoPaths.add(picPath);
        View view = AddViewToLinearLayout.addView(context, 1, picPath);
        // The tag is set before addView, so the child count here equals the position the view is
        // about to take. For example, with two photos already shown the new view gets tag 2.
        view.setTag(ll_photo_list.getChildCount());
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is this view's current index in ll_photo_list, which matches its
                        // index in photoPaths because addPicView appends to both in the same
                        // order. Removing by that index keeps the two in step only while every tag
                        // is renumbered after each removal, which the loop below does.
                        int tag = (int) view.getTag();
                        photoPaths.remove(tag);
                        ll_photo_list.removeView(view);
                        //重绘
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            View view1 = ll_photo_list.getChildAt(i);
                            view1.setTag(i);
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
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle bundle = new Bundle();
                List<String> imgPath = new ArrayList<String>();
                int currentIndex = 0;
                // The start index is the last position whose path equals the tapped one, so a path
                // added twice opens at its later copy.
                for (int i = 0; i < NewComplainActivity.this.photoPaths.size(); i++) {
                    if (picPath.equals(NewComplainActivity.this.photoPaths.get(i))) {
                        currentIndex = i;
                    }
                    imgPath.add(NewComplainActivity.this.photoPaths.get(i));
                }
                bundle.putSerializable("imgPath", (Serializable) imgPath);
                bundle.putInt("startIndex", currentIndex);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        ll_photo_list.addView(view);
    }

    /**
     * 添加录音列表
     */
    private void addVoiceToList(final String mime, String online_url) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
                Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // This provisional tag is overwritten by the renumbering loop after addView, so the final
        // tag is the view's position in ll_voice_list.
        view.setTag(ll_voice_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luyin_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {// 打开系统录音文件
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (mime.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(mime), "audio/*");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上
                        Uri uriForFile = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(mime));
                        intent.setDataAndType(uriForFile, "audio/MP3");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {//7.0以下
                        intent.setDataAndType(Uri.fromFile(new File(mime)), "audio/MP3");
                    }
                }
                Util.openSanfangIntent(context, intent);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View z) {
                        //从数据中删除
                        for (int i = 0; i < voicePaths.size(); i++) {
                            if (voicePaths.get(i).equals(mime)) {
                                voicePaths.remove(i);
                            }
                        }
                        //从界面中删除
                        int index = (int) v.getTag();
                        ll_voice_list.removeViewAt(index);
                        //重绘所有对象的 tag 这样方便对比
                        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
                            View childAt = ll_voice_list.getChildAt(i);
                            childAt.setTag(i);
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
        ll_voice_list.addView(view, layoutParams);
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            View childAt = ll_voice_list.getChildAt(i);
            childAt.setTag(i);
        }
    }

    /**
     * Adds one video thumbnail. A click opens the video, and a long press offers removal from both
     * videoPaths and the list.
     */
    private void addVideoView(final String mime, String online_url) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50),
                Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_video_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {// 打开视频文件
            @Override
            public void onClick(View v) {
                // An empty path shows a toast instead of launching a viewer.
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
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View z) {
                        //从数据中删除
                        for (int i = 0; i < videoPaths.size(); i++) {
                            if (videoPaths.get(i).equals(mime)) {
                                videoPaths.remove(i);
                            }
                        }
                        //从界面中删除
                        int index = (int) v.getTag();
                        ll_video_list.removeViewAt(index);
                        //重绘所有对象的 tag 这样方便对比
                        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
                            View childAt = ll_video_list.getChildAt(i);
                            childAt.setTag(i);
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
        ll_video_list.addView(view, layoutParams);
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            View childAt = ll_video_list.getChildAt(i);
            childAt.setTag(i);
        }
    }

    /**
     * 选择视频
     */
    private void ShowVideoPicker() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();
        // resultCallback is a field initialised with the activity, so it is set before any picker
        // opens.
        PictureConfig.getInstance().init(options).openPhoto(this, resultCallback);
    }

    /**
     * 选择视频回调函数
     */
    PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            // selectMedia keeps only the latest picker result, while videoPaths accumulates across
            // picks.
            selectMedia = resultList;
            for (int i = 0; i < selectMedia.size(); i++) {
                if (selectMedia != null) {
                    LocalMedia media = resultList.get(i);
                    String mime = media.getPath();
                    videoPaths.add(mime);
                    addVideoView(mime, "");
                }
            }
        }

        @Override
        public void onSelectSuccess(LocalMedia media) {
        }
    };

    private void initData() {
        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();
    }

    /**
     * Builds the recording dialog once. Its buttons form a start, pause, resume cycle, with
     * restart and finish shown only when they apply.
     */
    private void initLuyinDialog() {
        luyinDialog = new Dialog(context, R.style.dialog_full);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);
        luyinDialog.setContentView(dialogView);

        tv_yuyin_time = (TextView) dialogView.findViewById(R.id.tv_yuyin_time);//显示计时状态
        final ImageView iv_yuyin_play = (ImageView) dialogView.findViewById(R.id.iv_yuyin_play);//播放音频按钮
        final TextView tv_luyin_state = (TextView) dialogView.findViewById(R.id.tv_luyin_state);//录音操作按钮
        LinearLayout ll_luyin_operate = (LinearLayout) dialogView.findViewById(R.id.ll_luyin_operate);//录音操作
        final ImageView iv_luyin_point = (ImageView) dialogView.findViewById(R.id.iv_luyin_point);//图标
        final TextView tv_luyin_restart = (TextView) dialogView.findViewById(R.id.tv_luyin_restart);//重录
        final TextView tv_luyin_finish = (TextView) dialogView.findViewById(R.id.tv_luyin_finish);//添加

        tv_luyin_finish.setVisibility(View.INVISIBLE);//录音完成按钮
        tv_luyin_restart.setVisibility(View.INVISIBLE);//重新录制按钮
        iv_yuyin_play.setVisibility(View.INVISIBLE);//播放按钮
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");

        //开始录音
        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String luyinOperate = tv_luyin_state.getText().toString();
                // The button label doubles as the recorder state. The three labels "开始录音", "暂停录音"
                // and "继续录音" select the branch, so changing any of these strings changes the
                // behaviour.
                if ("开始录音".equals(luyinOperate)) {//需要开始录音 ----> 同时变为暂停录音
                    long time = System.currentTimeMillis();
                    // The file name comes from the current milliseconds, so a value of 123456
                    // gives "123456.mp3". Two starts within the same millisecond would share a
                    // name.
                    luyinFileName = time + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Removing before posting keeps only one timer runnable queued. Two would
                    // advance luyinTime twice per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    //重录按钮可见，录制完成按钮不可见
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    //播放记录
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else if ("暂停录音".equals(luyinOperate)) {
                    // Pausing stops the ticks but keeps luyinTime, so resuming continues the count
                    // instead of restarting at zero.
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    //录制完成按钮可见的了，重录按钮也可见了
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    //播放记录
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else {
                    //开始计时
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.continueRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    //重录按钮可见，录制完成按钮不可见
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    //播放记录
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                }
            }
        });


        //重录
        tv_luyin_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current recording is ended and a fresh file name prepared. The discarded
                // recording is never added to voicePaths.
                voiceRecordUtils.endRecord();
                //重置当前计时 并停止计时
                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);
                //开启新的文件 录制文件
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


        //添加完成
        tv_luyin_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果当前状态是 未暂停 等待继续录制   这时候 要不要把录制的添加到list中去
                //还是要处理 否则 用户会以为没录制
                //完成按钮会停掉计时器的 如果表针走着 完成按钮是不会显示的

                luyinDialog.dismiss();//最后点击了在关闭 否则关了之后 表针会继续走
                final Dialog tianjiazhongDialog = Util.createProgressDialog(context, "添加中..");
                tianjiazhongDialog.show();
                AsyncTask<Void, Boolean, Boolean> asyncTask = new AsyncTask<Void, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {

                        // The recording is finished on a background thread. Its result alone
                        // decides whether the file is listed.
                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        tianjiazhongDialog.dismiss();
                        if (aBoolean) {
                            //可以去上传了
                            voicePaths.add(voiceRecordUtils.getSaveAbsolutePath());
                            addVoiceToList(voiceRecordUtils.getSaveAbsolutePath(), "");
                        } else {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                };
                asyncTask.execute();
            }
        });

        //dialog消失的监听
        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //当前是录音状态 停止
                //录音当前时间 置零，去掉录音时间回调函数
                //可见的明显的录音状态 变开始录音
                //录制完成按钮和重新录制按钮 以及 播放按钮 不可见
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

    // 每秒刷新录音计时
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // The value is shown before it is incremented. The first tick shows secondToHMS(0) at
            // once, and each later tick shows one more about 1000 ms after the previous one.
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };

}
