package com.mellania.ejianli.ui.dailymanager.projectwork;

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
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.TowerAlertDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
 * Screen for entering how a tower alert was handled: a required text, plus photos, voice
 * recordings and videos, sent as one multipart request. When a warning_id comes in, the saved
 * record is loaded first so it can be edited.
 */
public class NewTowerAlertDealActivity extends BaseActivity {

    private static final int PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;
    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private ScrollView scroll_view;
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
    private TextView tv_reserve;
    private TextView tv_submit;

    private String warning_id;
    private String smart_device_id;
    private String type;
    private TowerAlertDetailBean towerAlertDetailBean;

    /**
     * The three path lists mix server URLs (containing "http") with local file paths. That
     * substring check is how submit() decides what to upload and how the rows pick a loader.
     */
    private List<String> photoPaths = new ArrayList<>();
    private List<String> voicePaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();
    /**
     * Holds mime_id values of attachments removed by long-press, sent as delete_files on submit.
     */
    private List<String> deleteIdList = new ArrayList<>();
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_tower_alert_deal, R.id.rl_top, R.id.scroll_view);
        fetchIntent();
        bindViews();
        setListener();
        initData();
        // Without a warning_id this is a new entry, so there is nothing to fetch.
        if (!StringUtil.isNullOrEmpty(warning_id)) {
            getData();
        }


    }

    private void fetchIntent() {
        warning_id = getIntent().getStringExtra("warning_id");
        smart_device_id = getIntent().getStringExtra("smart_device_id");
        type = getIntent().getStringExtra("type");
        token = SpUtils.getInstance(this).get("token", "");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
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
        tv_reserve = (TextView) findViewById(R.id.tv_reserve);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        iv_take_voice.setOnClickListener(this);
        iv_take_video.setOnClickListener(this);
        tv_reserve.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_take_photo:
                // 跳到选择图片的界面
                Intent picIntent = new Intent(this, PhotoPickerActivity.class);
                picIntent.putExtra("is_show_camera", true);
                picIntent.putExtra("select_mode", 1);// 设置多选
                picIntent.putExtra("max_num", 9);// 最多选择几个
                startActivityForResult(picIntent, PICK_PHOTO);
                break;
            case R.id.iv_take_video:
                Util.showDialog(context, "选择视频方式", "视频", "拍摄",
                        new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 选择视频
                                ShowVideoPicker();
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, BaseVideoRecordActivity.class);
                                // 拍摄的视频存放在手机上
                                startActivityForResult(intent, TO_SHIPIN);
                            }
                        });
                break;
            case R.id.iv_take_voice:
                if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)) {
                    if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                        luyinDialog.show();
                    }
                }
                break;
            case R.id.tv_reserve:
                submit("1");
                break;
            case R.id.tv_submit:
                submit("2");
                break;
        }
    }

    /**
     * status is "1" from the reserve button and "2" from the submit button. Empty or
     * whitespace-only text stops here with a toast and sends nothing.
     */
    private void submit(String status) {
        if (StringUtil.isNullOrEmpty(edit_content.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "请输入处理情况！");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // warning_id is sent only when editing; leaving it out makes the request a new record.
        if (!StringUtil.isNullOrEmpty(warning_id)) {
            map.put("warning_id", warning_id);
        }
        map.put("status", status);
        map.put("smart_device_id", smart_device_id);
        map.put("process_result", edit_content.getText().toString().trim());

        List<File> fileList = new ArrayList<>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // Entries containing "http" already exist on the server, so only local files go
                // into the upload. Editing a record with 3 server photos plus 2 new picks uploads
                // 2 files.
                if(!photoPaths.get(i).contains("http")) {
                    fileList.add(new File(photoPaths.get(i)));
                }
            }
        }
        if (voicePaths != null && voicePaths.size() > 0) {
            for (int i = 0; i < voicePaths.size(); i++) {
                if(!voicePaths.get(i).contains("http")) {
                    fileList.add(new File(voicePaths.get(i)));
                }
            }
        }
        if (videoPaths != null && videoPaths.size() > 0) {
            for (int i = 0; i < videoPaths.size(); i++) {
                if(!videoPaths.get(i).contains("http")){
                    fileList.add(new File(videoPaths.get(i)));
                }
            }
        }
        // List.toString() yields the bracketed, comma-separated form, e.g. ids 5 and 8 become "[5,
        // 8]".
        if (deleteIdList != null && deleteIdList.size() > 0) {
            map.put("delete_files", deleteIdList.toString());
        }
        UtilLog.e("tag", "" + fileList.size());
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // Every file goes under the single part name "files"; the server tells the kinds apart by
        // the file itself, since no type field is sent.
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addCranePreWarning,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        dialog.dismiss();
                        UtilLog.e("TAG", "" + error);
                    }
                }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("tag", "返回的结果" + response);
                // The progress dialog closes before parsing, so it never stays up on a malformed
                // reply; parse errors are caught and ignored without a toast.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        // Hands the original intent back with RESULT_OK so the caller can refresh.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (Exception e) {
                }
            }
        }, "files", fileList, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The stored token is sent as the raw Authorization value, with no scheme prefix.
                headers.put("Authorization", token);
                return headers;
            }
        };
        requestQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Cancelled pickers change nothing; on RESULT_OK the data intent is dereferenced directly.
        if (RESULT_OK == resultCode) {
            switch (reqCode) {
                case PICK_PHOTO:
                    ArrayList<String> list = data
                            .getStringArrayListExtra("picker_result");
                    // The picker caps each pick at 9, but picks accumulate, so repeated picks can
                    // exceed 9 in total.
                    photoPaths.addAll(list);
                    for (int i = 0; i < list.size(); i++) {
                        addPicToList(list.get(i),"");
                    }
                    break;
                case TO_SHIPIN:
                    String filePath = data.getStringExtra("filePath");
                    videoPaths.add(filePath);
                    addVideoImageView(filePath,"");
                    break;
            }

        }

    }
    /**
     * Loads the saved record; msg holds the detail JSON that feeds setData(). A non-200 errcode
     * shows the no-network state together with the server message.
     */
    private void getData() {
        String url = ConstantUtils.getCranePreWarningDetails;
        HttpUtils httpUtils = new HttpUtils();
        SpUtils instance = SpUtils.getInstance(this);
        String string = instance.getString("token", "");

        //数据缓存
        httpUtils.configDefaultHttpCacheExpiry(1000);
        // Responses are cached for 1000 ms, so reopening within a second may reuse the previous
        // reply.
        httpUtils.configDefaultHttpCacheExpiry(1000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", string);
        params.addQueryStringParameter("warning_id", warning_id);
        loadStart();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET,
                url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                towerAlertDetailBean = JsonUtils.ToGson(msg, TowerAlertDetailBean.class);
                                if(towerAlertDetailBean != null) {
                                    setData();
                                }else{
                                    loadNoData();
                                }
                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, "请求失败"+msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }

                }));
    }

    /**
     * Fills the form from the loaded record. Mime type "1" goes to photos, "2" to videos and "3"
     * to voice; other types are skipped. Server items keep their mime_id so that deleting them can
     * be reported.
     */
    private void setData() {
        if(!StringUtil.isNullOrEmpty(towerAlertDetailBean.process_result)) {
            edit_content.setText(towerAlertDetailBean.process_result);
        }
        // Rows are cleared only when the record has attachments; an empty list leaves existing
        // rows as they are.
        if(towerAlertDetailBean.mimes != null && towerAlertDetailBean.mimes.size() > 0){
            ll_photo_list.removeAllViews();
            ll_voice_list.removeAllViews();
            ll_video_list.removeAllViews();
            for (int i = 0; i < towerAlertDetailBean.mimes.size(); i++) {
                if ("1".equals(towerAlertDetailBean.mimes.get(i).type)) {
                    photoPaths.add(towerAlertDetailBean.mimes.get(i).mime);
                    addPicToList(towerAlertDetailBean.mimes.get(i).mime,
                            towerAlertDetailBean.mimes.get(i).mime_id);
                } else if ("3".equals(towerAlertDetailBean.mimes.get(i).type)) {
                    voicePaths.add(towerAlertDetailBean.mimes.get(i).mime);
                    addVoiceImageView(towerAlertDetailBean.mimes.get(i).mime,
                            towerAlertDetailBean.mimes.get(i).mime_id);
                } else if ("2".equals(towerAlertDetailBean.mimes.get(i).type)) {
                    videoPaths.add(towerAlertDetailBean.mimes.get(i).mime);
                    addVideoImageView(towerAlertDetailBean.mimes.get(i).mime,
                            towerAlertDetailBean.mimes.get(i).mime_id);
                }
            }
        }
    }

    /**
     * Adds one thumbnail to the photo row. smart_environment_task_mime_id is the server id, or ""
     * for a newly picked local file. Tap opens the full image; long-press asks before deleting.
     */
    private void addPicToList(final String mime, final String smart_environment_task_mime_id) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        final ImageView image = (ImageView) view
                .findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // This tag is provisional; every tag is rewritten to its real child index right after
        // addView below.
        view.setTag(ll_photo_list.getChildCount() - 1);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        if(mime.contains("http")) {
            Glide.with(this)
                    .load(Uri.parse(mime))
                    .placeholder(R.drawable.ic_photo_loading)
                    .error(R.drawable.ic_photo_loading)
                    .into(image);
        }else {
            ImageLoader.getInstance().displayImage(
                    "file://" + mime, image);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否",
                        new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes every path equal to mime and records the id once per
                                // removed entry.
                                for (int i = 0; i < photoPaths.size(); i++) {
                                    if (photoPaths.get(i).equals(mime)) {
                                        photoPaths.remove(i);
                                        deleteIdList.add(smart_environment_task_mime_id);
                                    }
                                }
                                // The tag must equal the child index here, which is why tags are
                                // renumbered after every add and remove. Without that, deleting
                                // the first of three views would leave the others pointing one
                                // position too far.
                                int index = Integer.valueOf(view.getTag().toString());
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
                // Returning true consumes the long press so the click does not also fire.
                return true;
            }
        });
        // Renumber after adding so tags stay 0..n-1 in layout order.
        ll_photo_list.addView(view, layoutParams);
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * Voice counterpart of addPicToList: same tag and delete rules, a fixed thumbnail, and a tap
     * hands the audio to an outside player.
     */
    private void addVoiceImageView(final String mime, final String smart_environment_task_mime_id) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        final ImageView image = (ImageView) view
                .findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_voice_list.getChildCount() - 1);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // 录音的缩略图
        image.setBackgroundResource(R.drawable.luyin_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(mime)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                    return;
                }
                Intent mp3intent = new Intent(Intent.ACTION_VIEW);
                // Remote audio is opened by its URL. Local files on API 24+ must go through the
                // FileProvider with the package name + ".fileprovider" authority and a read grant,
                // because plain file URIs cannot be shared there.
                if(mime.startsWith("http")) {
                    Uri cpath = Uri.parse(mime);
                    mp3intent.setDataAndType(cpath, "audio/MP3");
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri videoUri = FileProvider.getUriForFile(context, context
                                .getApplicationContext().getPackageName() + ".fileprovider", new File(
                                mime));
                        mp3intent.setDataAndType(videoUri, "audio/MP3");
                        mp3intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mp3intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        Uri cpath = Uri.fromFile(new File(mime));
                        mp3intent.setDataAndType(cpath, "audio/MP3");
                    }
                }
                Util.openSanfangIntent(context, mp3intent);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否",
                        new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = 0; i < voicePaths.size(); i++) {
                                    if (voicePaths.get(i).equals(mime)) {
                                        voicePaths.remove(i);
                                        deleteIdList.add(smart_environment_task_mime_id);
                                    }
                                }
                                int index = Integer.valueOf(view.getTag().toString());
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
        ll_voice_list.addView(view, layoutParams);
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            ll_voice_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * Video counterpart of addPicToList: same tag and delete rules, with a fixed thumbnail.
     */
    private void addVideoImageView(final String mime, final String smart_environment_task_mime_id) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        final ImageView image = (ImageView) view
                .findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_video_list.getChildCount() - 1);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // 视频的缩略图
        image.setBackgroundResource(R.drawable.luxiang_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(mime)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(mime.contains("http") ? mime : "file://" + mime), "video/*");
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否",
                        new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = 0; i < videoPaths.size(); i++) {
                                    if (videoPaths.get(i).equals(mime)) {
                                        videoPaths.remove(i);
                                        deleteIdList.add(smart_environment_task_mime_id);
                                    }
                                }
                                int index = Integer.valueOf(view.getTag().toString());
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
        ll_video_list.addView(view, layoutParams);
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }
    }
    private Dialog luyinDialog;
    private VoiceRecordUtils voiceRecordUtils;
    private TextView tv_yuyin_time;
    private Handler timeHandler = new Handler();
    private int luyinTime = 0;
    private String luyinFileName;

    /**
     * Builds the recorder and its dialog once per activity, so every recording reuses the same
     * VoiceRecordUtils instance.
     */
    private void initData() {
        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();
    }

    private List<LocalMedia> selectMedia = new ArrayList<>();

    /**
     * 选择视频
     */
    private void ShowVideoPicker() {
        // Opens the gallery picker limited to videos (type 2) with the camera entry hidden. Only
        // the list callback adds rows; the single-item callback does nothing.
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2) //只查看视频
                .setSelectMode(1)
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))//已完成 按钮文字的颜色值
                .create();
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(LocalMedia localMedia) {

            }

            @Override
            public void onSelectSuccess(List<LocalMedia> list) {
                // Each selected video becomes both a path entry and a thumbnail with an empty id,
                // marking it as local.
                selectMedia = list;
                for (int i = 0; i < selectMedia.size(); i++) {

                    if (selectMedia != null) {
                        videoPaths.add(list.get(i).getPath());
                        addVideoImageView(list.get(i).getPath(),"");
                    }
                }

            }
        });
    }

    /**
     * Recording dialog. The state label doubles as the state machine: "开始录音" starts, "暂停录音"
     * pauses, and anything else resumes. Changing those strings changes behaviour.
     */
    private void initLuyinDialog() {
        luyinDialog = new Dialog(context, R.style.dialog_full);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);
        luyinDialog.setContentView(view);
        tv_yuyin_time = (TextView) view.findViewById(R.id.tv_yuyin_time);
        final ImageView iv_yuyin_play = (ImageView) view.findViewById(R.id.iv_yuyin_play);
        final TextView tv_luyin_state = (TextView) view.findViewById(R.id.tv_luyin_state);
        LinearLayout ll_luyin_operate = (LinearLayout) view.findViewById(R.id.ll_luyin_operate);
        final ImageView iv_luyin_point = (ImageView) view.findViewById(R.id.iv_luyin_point);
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
                // Transitions run start → pause → continue → pause …; finish is shown only while
                // paused.
                String currentState = tv_luyin_state.getText().toString();
                if ("开始录音".equals(currentState)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Each recording gets a new millisecond-timestamp name, so successive
                    // recordings do not overwrite each other.
                    luyinFileName = currentTimeMillis + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Removing before posting keeps exactly one timer chain running; a second
                    // chain would add 2 per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else if ("暂停录音".equals(currentState)) {
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else {
                    // Resume keeps luyinTime, so the elapsed time carries on from where the pause
                    // stopped it.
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
        // Restart throws away the current take and prepares a new file, putting the dialog back in
        // its start state without closing it.
        tv_luyin_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Finish closes the dialog, which triggers the dismiss listener's reset, then stops and
        // converts the file off the main thread.
        tv_luyin_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luyinDialog.dismiss();
                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();

                new AsyncTask<Void, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // The conversion result decides whether the file is added; on false
                        // nothing is added and a toast is shown.
                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        dialog.dismiss();
                        if (result) {
                            // The saved absolute path is a local file, so submit() will upload it;
                            // the empty id marks it as not yet on the server.
                            voicePaths.add(voiceRecordUtils.getSaveAbsolutePath());
                            addVoiceImageView(voiceRecordUtils.getSaveAbsolutePath(),"");
                        } else {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                }.execute();
            }
        });

        // Any dismissal, including back or an outside tap, ends the recorder and resets the timer
        // and controls, so the next open always starts clean.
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
     * Shows the elapsed seconds, then schedules itself a second later. The shown value is read
     * before the increment: the first run shows 0, the next shows 1 one second later.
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
