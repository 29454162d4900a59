package com.mellania.ejianli.ui.jlhl.tzzl;

import android.app.Dialog;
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
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen for adding a record to a notice directive: a required comment plus photos, voice clips
 * and videos, sent with the current location as one multipart request.
 */
public class NewDirectiveRecordActivity extends BaseActivity {

    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;

    private ScrollView scroll_view;

    private EditText edit_content;
    private TextView tv_title;

    private TextView tv_photo;
    private LinearLayout ll_photo_list;
    private ImageView iv_take_photo;

    private TextView tv_voice;
    private LinearLayout ll_voice_list;
    private ImageView iv_take_voice;

    private TextView tv_video;
    private LinearLayout ll_video_list;
    private ImageView iv_take_video;

    private TextView tv_submit;


    //    存储图片地址的列表
    private List<String> photoPaths = new ArrayList<>();
    //    存储语音地址的列表
    private List<String> voicePaths = new ArrayList<>();
    //    存储视频地址的列表
    private List<String> videoPaths = new ArrayList<>();

    private static final int PICK_PHOTO = 1;  //图库选择图片

    private VoiceRecordUtils voiceRecordUtils;
    private Handler timeHandler = new Handler();
    private int luyinTime = 0;
    private String luyinFileName;

    private String notice_directive_id;


    private Dialog luyinDialog;
    private TextView tv_yuyin_time;

    private static final int TO_SHIPIN = 2;
    private String token;
    private String user_id;
    private List<LocalMedia> selectMedia = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_directive_record);
        fetchIntent();
        bindViews();
        setListener();
        initData();
        initLuyinDialog();
    }

    private void fetchIntent() {
        notice_directive_id = getIntent().getStringExtra("notice_directive_id");

        // Missing preferences give empty strings rather than null.
        token = SpUtils.getInstance(this).get("token", "");
        user_id = SpUtils.getInstance(this).get("user_id", "");

    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);

        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);

        edit_content = (EditText) findViewById(R.id.edit_content);
        tv_title = (TextView) findViewById(R.id.tv_title);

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

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        iv_take_voice.setOnClickListener(this);
        iv_take_video.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_take_photo:
                Intent intent = new Intent(NewDirectiveRecordActivity.this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // The limit of 9 applies to each pick. photoPaths is appended to, so this code
                // does not cap the total across picks.
                intent.putExtra("max_num", 9);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.iv_take_video:
                Util.showDialog(context, "选择视频方式", "视频", "拍摄", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                      NewDirectiveRecordActivity.this.ShowVideoPicker();
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, BaseVideoRecordActivity.class);
                        startActivityForResult(intent, TO_SHIPIN);
                    }
                });


                break;
            case R.id.iv_take_voice:
                // Both checks must pass before the dialog opens. Because && short-circuits,
                // read/write permission is only requested once audio permission is granted.
                if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO) && PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    luyinDialog.show();
                }
                break;
            case R.id.tv_submit:
                // The comment is required, and trim makes a whitespace-only comment count as
                // empty.
                if (StringUtil.isNullOrEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(NewDirectiveRecordActivity.this, "请输入备注！");
                } else {
                    // submit runs only from this callback, so nothing is sent until openLocation
                    // reports back. The callback's own lon and lat are ignored; submit reads
                    // getLocLat and getLocLon instead.
                    openLocation(new OnReturnLocation() {
                        @Override
                        public void returnLocation(double lon, double lat) {
                            submit();
                        }
                    });
                }


                break;
        }
    }


    private void submit() {
        Map<String, String> params = new HashMap<>();
        params.put("notice_directive_id", notice_directive_id);
        params.put("comment", edit_content.getText().toString().trim());
        // The server receives latitude first, then longitude, joined by a comma, e.g.
        // "31.2,121.5".
        params.put("location", getLocLat() + "," + getLocLon());

        List<File> files = new ArrayList<>();

        // Only local files are uploaded. Any path containing "http" is treated as already on the
        // server and skipped, and the same rule applies to voice and video below.
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                //非网络地址
                if (!photoPaths.get(i).contains("http")) {
                    files.add(new File(photoPaths.get(i)));
                }
            }
        }
        if(voicePaths!=null&&voicePaths.size()>0){
            for (int i = 0; i < voicePaths.size(); i++) {
                //非网络地址
                if (!voicePaths.get(i).contains("http")) {
                    files.add(new File(voicePaths.get(i)));
                }
            }
        }
        if(videoPaths!=null&&videoPaths.size()>0){
            for (int i = 0; i < videoPaths.size(); i++) {
                //非网络地址
                if (!videoPaths.get(i).contains("http")) {
                    files.add(new File(videoPaths.get(i)));
                }
            }
        }

        UtilLog.e("tag", files.size() + "");

        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(context);


        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addRecord, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(NewDirectiveRecordActivity.this.context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", "" + volleyError);

            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                Log.e("tag","返回的结果"+o);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. Any value other than "200" shows the
                    // server's msg and keeps the screen open.
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(NewDirectiveRecordActivity.this.context, "添加成功", true);
                        // The caller receives RESULT_OK together with the intent that launched
                        // this screen.
                        NewDirectiveRecordActivity.this.setResult(RESULT_OK, getIntent());
                        NewDirectiveRecordActivity.this.finish();
                    } else {
                        ToastUtils.imgmsg(NewDirectiveRecordActivity.this.context, "" + msg, false);
                    }
                } catch (Exception e) {
                }

            }
        }, "files", files, params){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The stored token is sent as-is. When none is saved, an empty Authorization value
                // is sent.
                headers.put("Authorization", token);

                return headers;
            }
        };

        requestQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker or recorder adds nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode != PICK_PHOTO) {
                if (requestCode == TO_SHIPIN) {
                    // The recorder returns its file under "filePath".
                    String filePath = data.getStringExtra("filePath");
                    videoPaths.add(filePath);
                    addVideoImageView(filePath, "");
                }


            } else {//照片选择完成后
                // The picker returns paths under "picker_result". They are appended, so repeated
                // picks accumulate.
                ArrayList<String> photos = data.getStringArrayListExtra("picker_result");
                photoPaths.addAll(photos);
                for (int i = 0; i < photos.size(); i++) {
                    addPicToList(photos.get(i), "");
                }
            }
        }
    }

    /**
     * 将选择的图片加入到图片列表中
     */
    private void addPicToList(final String path, String photoName) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);

        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // The tag is meant to equal the view's index in ll_photo_list. The value set here is only
        // provisional, because the loop after addView rewrites every tag to its child index. With
        // two photos shown, this sets 1, and the new view ends up tagged 2.
        view.setTag(ll_photo_list.getChildCount()-1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        if (path.contains("http")) {  //加载网络地址
            Glide.with(this).load(Uri.parse(path)).placeholder(R.drawable.ic_photo_loading).error(R.drawable.ic_photo_loading)
                    .into(iv_task_content);
        } else {
            ImageLoader.getInstance().displayImage("file://" + path, iv_task_content);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent showintent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("imgPath", (Serializable) photoPaths);
                // The tag doubles as the index into photoPaths, so full-screen viewing opens the
                // right image only while photoPaths and ll_photo_list stay in the same order.
                int startIndex = (int) view.getTag();
                b.putInt("startIndex", startIndex);
                showintent.putExtras(b);
                startActivity(showintent);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // "是" removes the item from both the path list and the view list; "否" does
                // nothing.
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(path)) {
                                photoPaths.remove(i);
                            }

                        }

                        // Tags are rewritten after every add and remove, so this tag is the view's
                        // current position and removeViewAt takes out this very item.
                        int tag = (int) view.getTag();
                        ll_photo_list.removeViewAt(tag);
                        // Removing a child shifts later children left by one. Retagging keeps tag
                        // equal to index: deleting index 1 of three moves the old index 2 to tag
                        // 1.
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
        // Every child is retagged, not just the new one, so tags always match child indexes.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }
    /**
     * 将录制的语音加入到语音列表中
     */
    private void addVoiceImageView(final String path, String photoName) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);

        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_voice_list.getChildCount()-1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luyin_suoluetu);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Remote recordings are handed to the player by URL directly.
                if (path.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(path),
                            "audio/MP3");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(path)),
                                "audio/MP3");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(path)),
                                "audio/MP3");
                    }

                }
                Util.openSanfangIntent(context, intent);

            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < voicePaths.size(); i++) {
                            if (voicePaths.get(i).equals(path)) {
                                voicePaths.remove(i);
                            }
                        }
                        // The tag is the current child index because tags are rewritten after
                        // every add and remove.
                        int tag = (int) view.getTag();
                        ll_voice_list.removeViewAt(tag);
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
        // Retag all children so each tag equals its index, which the delete handler relies on.
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            ll_voice_list.getChildAt(i).setTag(i);
        }
    }


    /**
     * 将拍摄的视频加入到视频列表中
     */
    private void addVideoImageView(final String path, String photoName) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);

        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_video_list.getChildCount()-1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path shows a toast instead of launching a viewer.
                if(!StringUtil.isNullOrEmpty(path)){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + path), "video/*");
                    Util.openSanfangIntent(context, intent);
                }else {
                    ToastUtils.shortgmsg(context,"当前路径为空");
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
                            if (videoPaths.get(i).equals(path)) {
                                videoPaths.remove(i);
                            }
                        }
                        // The tag is the current child index because tags are rewritten after
                        // every add and remove.
                        int tag = (int) view.getTag();
                        ll_video_list.removeViewAt(tag);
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
        // Retag all children so each tag equals its index, which the delete handler relies on.
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }
    }


    private void initData() {
        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();
    }

    /**
     * 视频选择
     */
    private void ShowVideoPicker() {
        // The camera is off in this picker; shooting goes through BaseVideoRecordActivity via the
        // other dialog choice.
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(LocalMedia resultMedia) {

            }

            @Override
            public void onSelectSuccess(List<LocalMedia> resultMedia) {
                // selectMedia holds only the latest pick, while videoPaths keeps every pick.
                selectMedia=resultMedia;
                for (int i = 0; i < selectMedia.size(); i++) {
                    if (selectMedia != null) {

                        videoPaths.add(resultMedia.get(i).getPath());
                        addVideoImageView(resultMedia.get(i).getPath(), "");
                    }
                }

            }
        });
    }

    private void initLuyinDialog() {
        // Each call builds a new dialog and listeners, and tv_yuyin_time is re-pointed at the
        // newest dialog's text view.
        luyinDialog = new Dialog(context, R.style.dialog_full);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);
        luyinDialog.setContentView(view);

        tv_yuyin_time = (TextView) view.findViewById(R.id.tv_yuyin_time);
        ImageView iv_yuyin_play = (ImageView) view.findViewById(R.id.iv_yuyin_play);
        final TextView tv_luyin_state = (TextView) view.findViewById(R.id.tv_luyin_state);
        LinearLayout ll_luyin_operate = (LinearLayout) view.findViewById(R.id.ll_luyin_operate);
        ImageView iv_luyin_point = (ImageView) view.findViewById(R.id.iv_luyin_point);
        final TextView tv_luyin_restart = (TextView) view.findViewById(R.id.tv_luyin_restart);
        final TextView tv_luyin_finish = (TextView) view.findViewById(R.id.tv_luyin_finish);

        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");


        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String state = tv_luyin_state.getText().toString();
                // The recorder state is read back from this label, so the strings set here, in the
                // restart listener and in the dismiss listener must stay identical. The cycle runs
                // start, then pause, then continue; any label other than the first two means the
                // recording is paused.
                if ("开始录音".equals(state)) {
                    //开始录音
                    long curTime = System.currentTimeMillis();
                    // The file name is the current time in milliseconds, so each new take gets a
                    // new name.
                    luyinFileName = curTime + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Removing before posting keeps only one timeRunnable pending. Two pending
                    // copies would advance the counter twice per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();

                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);

                } else if ("暂停录音".equals(state)) {
                    //暂停录音
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    // Finish is shown only in the paused state; every other state hides it.
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else {
                    //继续录音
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
                //重新录音
                voiceRecordUtils.endRecord();
                // Restart discards the current take, prepares a fresh file name and returns the
                // dialog to its initial state.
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
            public void onClick(View v) {

                // Dismissing also fires the reset listener below, which calls endRecord and clears
                // the timer.
                luyinDialog.dismiss();
                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();
                new AsyncTask<Void, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // Stopping and converting run off the UI thread. A false result leaves
                        // voicePaths unchanged and shows a failure toast.
                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        dialog.dismiss();
                        if (aBoolean) {
                            voicePaths.add(voiceRecordUtils.getSaveAbsolutePath());
                            addVoiceImageView(voiceRecordUtils.getSaveAbsolutePath(), "");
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
                //重置录音
                voiceRecordUtils.endRecord();
                // Every dismissal resets the timer, labels and buttons, so the next open starts at
                // "开始录音".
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

    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the count, schedules the next tick one second later, then
            // increments. The first tick shows 0, so the display trails elapsed time by up to a
            // second.
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);//每秒执行一次runnable
            luyinTime++;
        }
    };


}
