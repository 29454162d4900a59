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
 * Screen for creating an emergency entry with title, position, description and attached photos,
 * voice recordings and videos.
 */
public class NewContingencyActivity extends BaseActivity {

    private static final int PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;

    private View view_top;
    private ImageView iv_back;
    private TextView tv_title;
    private EditText edit_title;
    private EditText edit_locate;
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


    private String project_group_id;
    private String token;
    private List<String> photoPaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();
    private List<String> voicePaths = new ArrayList<>();
    private List<LocalMedia> selectMedia = new ArrayList<>();

    private VoiceRecordUtils voiceRecordUtils;
    private Dialog luyinDialog;
    private String luyinFileName;
    private Handler timeHandler = new Handler();
    private int luyinTime = 0;
    private TextView tv_yuyin_time; //录音的时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_contingency , R.id.ll_top ,  R.id.ll_content);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            StatusBarUtil.setImgTransparent(this);
        }

        // Views must be bound before listeners are set and before setData builds the recording
        // dialog.
        fetchIntent();
        bindViews();
        setListener();
        setData();
    }

    private void fetchIntent(){
        // Both values come from SpUtils, not from the Intent. A missing key becomes an empty
        // string.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id" , "");
        token = SpUtils.getInstance(this).getString("token" , "");
    }

    private void bindViews(){
        view_top = findViewById(R.id.view_top);
        // The spacer shows only from API 21, the same level at which onCreate makes the status bar
        // transparent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view_top.setVisibility(View.VISIBLE);
        }else{
            view_top.setVisibility(View.GONE);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        edit_title = (EditText) findViewById(R.id.edit_title);
        edit_locate = (EditText) findViewById(R.id.edit_locate);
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

    private void setListener(){
        iv_back.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        iv_take_voice.setOnClickListener(this);
        iv_take_video.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_take_photo:
                Intent it_pick = new Intent(this , PhotoPickerActivity.class);
                it_pick.putExtra("is_show_camera" , true);
                it_pick.putExtra("select_mode" , 1);
                // The limit of 9 applies to one pick only. Each result is appended to photoPaths,
                // so repeated picks can add more in total.
                it_pick.putExtra("max_num" , 9);
                startActivityForResult(it_pick , PICK_PHOTO);
                break;
            case R.id.iv_take_voice:
                // The recording dialog opens only when both permission checks return true.
                if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)
                        && PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    // luyinDialog is created in setData during onCreate, so it exists before any
                    // click can reach here.
                    luyinDialog.show();
                }
                break;
            case R.id.iv_take_video:
                Util.showDialog(context, "选择视频方式", "视频", "拍摄", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowVideoPicker();
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it2 = new Intent(context, BaseVideoRecordActivity.class);
                        startActivityForResult(it2, TO_SHIPIN);
                    }
                });
                break;
            case R.id.tv_add:
                // Fields are checked in title, position, description order after trimming. Only
                // the first empty one is reported, and nothing is submitted.
                if(TextUtils.isEmpty(edit_title.getText().toString().trim())){
                    ToastUtils.shortgmsg(context, "请输入标题！");
                    return;
                }
                if(TextUtils.isEmpty(edit_locate.getText().toString().trim())){
                    ToastUtils.shortgmsg(context , "请输入位置！");
                    return;
                }
                if(TextUtils.isEmpty(edit_content.getText().toString().trim())){
                    ToastUtils.shortgmsg(context , "请输入问题描述！");
                    return;
                }
                submit();
                break;
        }
    }

    /**
     * Sends title, position and description with all local photo, voice and video files as one
     * multipart request. It finishes the activity only on success.
     */
    private void submit(){
        HashMap<String, String> map = new HashMap<>();
        map.put("project_group_id" , project_group_id);
        map.put("title" , edit_title.getText().toString().trim());
        map.put("position" , edit_locate.getText().toString().trim());
        map.put("description" , edit_content.getText().toString().trim());

        List<File> allFiles = new ArrayList<>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // Paths starting with "http" already point at remote files and are left out of the
                // upload. Only local files go into the "files" multipart part.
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

        UtilLog.e("tag", allFiles.size() + "allFiles.size()");
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        RequestQueue queue= Volley.newRequestQueue(context);
        final String url =  ConstantUtils.addEmergency;
        MultipartRequest mMultipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                // The progress dialog is dismissed in both the error and the response callbacks,
                // so it never stays up after the request ends.
                dialog.dismiss();
                UtilLog.e("TAG", error + "");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果"+response);
                dialog.dismiss();
                try {
                    JSONObject json=new JSONObject(response.toString());

                    String errcode=json.getString("errcode");
                    String errmsg=json.getString("msg");
                    // Success is recognised only when errcode reads as "200". getString also turns
                    // a numeric 200 into that text, so either JSON form matches.
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "发送成功", true);
                        finish();
                    }else{
                        ToastUtils.imgmsg(context, errmsg + "", false);
                    }
                } catch (Exception e) {
                }
            }
        }, "files", allFiles, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // The token stored in SpUtils is sent as the Authorization header value unchanged.
                headers.put("Authorization", token);
                return headers;
            }
        };
        queue.add(mMultipartRequest);
        addVolleyThread(mMultipartRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and data is read only on RESULT_OK.
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case PICK_PHOTO:
                    // Every picked path goes both into photoPaths, for upload, and into the row as
                    // a thumbnail. The two are kept in step.
                    ArrayList<String> pics = data.getStringArrayListExtra("picker_result");
                    for(int i = 0; i < pics.size(); i++){
                        photoPaths.add(pics.get(i));
                        addPicToList(pics.get(i));
                    }
                    break;
                case TO_SHIPIN:
                    String filepath = data.getStringExtra("filePath");
                    videoPaths.add(filepath);
                    addVideoImageView(filepath);
                    break;
            }
        }
    }

    /**
     * Adds one 50dp square photo thumbnail with a 10dp right gap. Tap opens the full image. Long
     * press offers deletion from both the row and photoPaths.
     */
    private void addPicToList(String picPath){
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView ifvPic = (ImageView) itemView.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        llp.rightMargin = Util.dip2px(context, 10);
        itemView.setTag(ll_photo_list.getChildCount()-1);
        ifvPic.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(picPath).error(R.drawable.ic_placeholder).into(ifvPic);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it_big = new Intent(context, ShowBigImage.class);
                it_big.putExtra("url", picPath);
                startActivity(it_big);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < photoPaths.size(); j++) {
                            if (photoPaths.get(j).equals(picPath)) {
                                photoPaths.remove(j);
                            }
                        }
                        int index = (Integer) view.getTag();
                        ll_photo_list.removeViewAt(index);
                        // Removing a child shifts every later one left by one place, so the tags
                        // are rewritten to keep tag == index for the next delete.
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
        ll_photo_list.addView(itemView, llp);
        // Renumber every thumbnail after adding so each tag equals its position in the row. The
        // delete handler passes the tag to removeViewAt, so any other tag value would remove the
        // wrong thumbnail. The tag set before addView is always overwritten here.
        for(int i = 0; i < ll_photo_list.getChildCount(); i++){
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * Adds a voice thumbnail that opens the file in an outside player on tap and can be deleted on
     * long press.
     */
    private void addVoiceImageView(String voicePath) {
        View DBImageWidget = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        ImageView mImage = (ImageView) DBImageWidget.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams llP = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        llP.rightMargin = Util.dip2px(context, 10);
        DBImageWidget.setTag(ll_voice_list.getChildCount() - 1);
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mImage.setBackgroundResource(R.drawable.luyin_suoluetu);
        DBImageWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if(voicePath.startsWith("http")){
                    Uri url = Uri.parse(voicePath);
                    intent.setDataAndType(url, "audio/MP3");
                }else{
                // 设置intent的data和Type属性
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果 SDK 版本>= 24，即：Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        // 通过 FileProvider 将本地文件转化为可共享的 Uri
                        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().
                                getPackageName() + ".fileprovider", new File(voicePath));
                        // 文件类型
                        intent.setDataAndType(uri, "audio/MP3");
                        // 授予临时读取权限
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The read grant lets the receiving player open the content Uri.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    } else {
                        Uri uri = Uri.fromFile(new File(voicePath));
                        intent.setDataAndType(uri, "audio/MP3");
                    }
                }
                Util.openSanfangIntent(context, intent);
            }
        });

        DBImageWidget.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < voicePaths.size(); j++) {
                            if (voicePaths.get(j).equals(voicePath)) {
                                voicePaths.remove(j);
                            }
                        }
                        int index = (Integer) view.getTag();
                        ll_voice_list.removeViewAt(index);

                        // Same renumbering as the photo row, so the voice row's tags keep matching
                        // child positions after a removal.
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

        ll_voice_list.addView(DBImageWidget, llP);
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            ll_voice_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * Adds a video thumbnail that plays the file in an outside app on tap and can be deleted on
     * long press.
     */
    private void addVideoImageView(String videoPath) {
        View DBImageWidget = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        ImageView mImage = (ImageView) DBImageWidget.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams llP = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        llP.rightMargin = Util.dip2px(context, 10);
        DBImageWidget.setTag(ll_video_list.getChildCount() - 1);
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mImage.setBackgroundResource(R.drawable.luxiang_suoluetu);
        DBImageWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path gives a toast instead of an intent with no data.
                if (!StringUtil.isNullOrEmpty(videoPath)) {
                    Intent it_video = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    if(videoPath.startsWith("http")){
                        uri = Uri.parse(videoPath);
                        it_video.setDataAndType(uri, "video/*");
                    }else{
                        uri = Uri.parse("file://" + videoPath);
                        it_video.setDataAndType(uri, "video/*");
                    }
                    Util.openSanfangIntent(context, it_video);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }

            }
        });

        DBImageWidget.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < videoPaths.size(); j++) {
                            if (videoPaths.get(j).equals(videoPath)) {
                                videoPaths.remove(j);
                            }
                        }
                        int index = (Integer) view.getTag();
                        ll_video_list.removeViewAt(index);

                        // Same renumbering as the photo row, so the video row's tags keep matching
                        // child positions after a removal.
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

        ll_video_list.addView(DBImageWidget, llP);
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * Opens the gallery video picker with the camera option hidden. Chosen videos are appended
     * like recorded ones.
     */
    private void ShowVideoPicker() {
        FunctionOptions config = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();
        PictureConfig.getInstance().init(config).openPhoto(this, new PictureConfig.OnSelectResultCallback() {

            // Only the list callback adds videos, and this single-item callback does nothing.
            @Override
            public void onSelectSuccess(LocalMedia resultMedia) {

            }

            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                for (int j = 0; j < resultList.size(); j++) {
                    videoPaths.add(resultList.get(j).getPath());
                    addVideoImageView(resultList.get(j).getPath());

                }
            }
        });
    }

    private void setData(){
        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();
    }

    /**
     * Builds the recording dialog once. It starts with restart, finish and play hidden, and
     * restart and finish appear only in the states where they apply.
     */
    private void initLuyinDialog() {
        luyinDialog = new Dialog(context, R.style.dialog_full);
        View luyinView = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);
        luyinDialog.setContentView(luyinView);
        tv_yuyin_time = (TextView) luyinView.findViewById(R.id.tv_yuyin_time);
        final ImageView iv_yuyin_play = (ImageView) luyinView.findViewById(R.id.iv_yuyin_play);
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
            public void onClick(View view) {
                String luyin_state = tv_luyin_state.getText().toString();
                // The recording dialog's state is kept only in this label's text. The three
                // strings "开始录音", "暂停录音" and "继续录音" must match the setText calls exactly, or every
                // tap falls into the continue branch.
                if ("开始录音".equals(luyin_state)) {
                    long curTime = System.currentTimeMillis();
                    // Each new recording is named from the current millisecond count, e.g. 1234
                    // becomes "1234.mp3".
                    luyinFileName = curTime + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Remove any pending tick before posting, so only one timer chain runs. A
                    // second chain would advance luyinTime twice per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else if ("暂停录音".equals(luyin_state)) {
                    // Stopping the ticks while paused keeps paused time out of the displayed
                    // duration. luyinTime itself is kept for the resume.
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else {
                    // Resuming restarts the ticks from the current luyinTime instead of zero, so
                    // the time shown continues across pauses.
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
            public void onClick(View view) {
                // Restart ends the current recording, zeroes the counter and display, and prepares
                // a fresh file name. It then returns the dialog to its initial start state.
                voiceRecordUtils.endRecord();
                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);
                long curTime = System.currentTimeMillis();
                luyinFileName = curTime + ".mp3";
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
                // The dialog is closed before conversion starts, so its dismiss listener resets
                // the dialog state.
                luyinDialog.dismiss();

                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();
                // The stop-and-convert step runs off the main thread. The progress dialog stays up
                // until onPostExecute, which runs back on the main thread and may touch views.
                new AsyncTask<Void, Boolean, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        dialog.dismiss();
                        // The voice path is recorded and shown only when conversion reports
                        // success, so a failed recording never reaches the upload list.
                        if (result) {
                            voicePaths.add(voiceRecordUtils.getSaveAbsolutePath());
                            addVoiceImageView(voiceRecordUtils.getSaveAbsolutePath());
                        } else {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                }.execute();
            }
        });

        // Every dismissal returns the dialog to its start state and ends any recording. The next
        // show therefore always begins at "开始录音" with the timer at 00:00:00.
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
     * Updates the elapsed-time label once per second while recording.
     */
    private Runnable timeRunnable = new Runnable() {

        @Override
        public void run() {
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            // Reschedule before incrementing, so the label shows the count from before this tick.
            // The first run shows 0, and one second later it shows 1.
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };
}
