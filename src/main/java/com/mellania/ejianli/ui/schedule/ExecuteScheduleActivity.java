package com.mellania.ejianli.ui.schedule;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.GetSmTaskOfNode;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.VoiceRecordUtils;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行任务
 */
public class ExecuteScheduleActivity extends BaseActivity {

    private LinearLayout ll_node_name, ll_content, ll_execute, ll_pic, ll_audio, ll_video, ll_data;
    private TextView tv_note_name, tv_title_name, tv_plan_name, tv_task_name, tv_expect_time, tv_assigner_name, tv_executer_name, tv_task_notes, tv_execute, tv_pass, tv_not_pass;
    private EditText et_result;
    private ImageView iv_take_photo, iv_take_audio, iv_take_video;
    private HorizontalScrollView hsv_pic, hsv_audio, hsv_video, hsv_data;


    //语音控件
    private Dialog luyinDialog;//录音dialog
    private TextView tv_yuyin_time;
    private VoiceRecordUtils voiceRecordUtils;
    private int luyinTime = 0;
    private String luyinFileName;
    private Handler timeHandler = new Handler();
    /**
     * Updates the label first, then re-posts itself one second later and only then counts up. The
     * first tick shows 00:00:00 and each later tick shows one second more. Posting it starts the
     * clock and removeCallbacks stops it.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };

    @Override
    protected void onDestroy() {
        // Dismissing runs the dismiss listener, which ends the recorder and stops the timer.
        if (luyinDialog != null && luyinDialog.isShowing()) {
            luyinDialog.dismiss();
        }
        timeHandler.removeCallbacks(timeRunnable);
        super.onDestroy();
    }

    private Handler handler = new Handler();
    private GetSmTaskOfNode getSmTaskOfNode;
    private String sm_task_id, sm_task_user_id, token;
    private String mFileName;//文件名称
    private int rang, type, status, mFileModule;

    private List<String> picList = new ArrayList<>();
    private List<String> audioList = new ArrayList<>();
    private List<String> videoList = new ArrayList<>();
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private DbUtils dbUtils;
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private List<LocalMedia> shipinList = new ArrayList<>();

    private static final int TO_PICK_PHOTO = 1;//图片
    private static final int TO_SHIPIN = 2;//视频
    private static final int TO_YINPIN = 3;//音频
    private static final int SAVE_TASK = 2;//保存
    private static final int COMPLETE_TASK = 3;//执行完成
    private static final int TO_MARK_PIC = 4;//图片标记
    private static final int AFFIRMNODETASK_PASS = 0;//执行任务确认通过
    private static final int AFFIRMNODETASK_NOT_PASS = 1;//执行任务确认驳回

    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_execute_schedule);
        setBaseTitle("任务详情");
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Containers are emptied before reloading so parseData does not append the same
        // attachments a second time.
        ll_pic.removeAllViews();
        ll_audio.removeAllViews();
        ll_video.removeAllViews();
        ll_data.removeAllViews();
        getData();
    }

    /**
     * 链接网络获取数据
     */
    private void getData() {
        String url = ConstantUtils.getSmTaskOfNode + "/" + sm_task_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        // loadStart shows the loading state. Success, no data and no network each replace it
        // below.
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.i("getSmTaskOfNode", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode arrives as a string inside the body; "200" means msg holds the task
                    // JSON. Any other code, or msg parsing to null, shows the no-data state. A
                    // JSONException only prints, leaving the success state already set.
                    if (errcode.equals("200")) {
                        getSmTaskOfNode = JsonUtils.ToGson(msg, GetSmTaskOfNode.class);
                        if (getSmTaskOfNode != null) {
                            parseData();//解析数据
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("getSmTaskOfNode", s.toString());
                loadNonet();
            }
        });
    }

    /**
     * 解析json
     */
    private void parseData() {
        //设置节点对比分析
        if (!StringUtil.isNullOrEmpty(getSmTaskOfNode.node_name)) {
            // node_name wins over analyze_name. With both empty the name row is hidden.
            tv_title_name.setText("节点名称");
            tv_note_name.setText(getSmTaskOfNode.node_name);
        } else if (!StringUtil.isNullOrEmpty(getSmTaskOfNode.analyze_name)) {
            tv_title_name.setText("对比分析名称");
            tv_note_name.setText(getSmTaskOfNode.analyze_name);
        } else {
            ll_node_name.setVisibility(View.GONE);
        }
        //计划名称
        if (TextUtils.isEmpty(getSmTaskOfNode.file_name)) {
            // Falls back to the file_name passed in the intent when the task has none.
            tv_plan_name.setText(mFileName);
        } else {
            tv_plan_name.setText(getSmTaskOfNode.file_name);
        }
        //任务名称
        tv_task_name.setText(getSmTaskOfNode.task_name);
        //期望时间
        if (getSmTaskOfNode.expect_end_time != null) {
            tv_expect_time.setText(TimeTools.parseTime(getSmTaskOfNode.expect_end_time, TimeTools.BAR_YMD));
        }
        //分派人
        tv_assigner_name.setText(getSmTaskOfNode.assign_user_name);
        //执行人
        tv_executer_name.setText(getSmTaskOfNode.excute_user_name);

        tv_task_notes.setText(getSmTaskOfNode.notes);
        et_result.setText(getSmTaskOfNode.result);

        // MobileMimes type "1" goes to pictures, "2" to videos and "3" to audio; other types are
        // skipped. Each add also appends to the matching list. Server items therefore share lists
        // with local ones and are told apart by the "http" prefix.
        if (getSmTaskOfNode.MobileMimes != null && getSmTaskOfNode.MobileMimes.size() > 0) {
            for (int i = 0; i < getSmTaskOfNode.MobileMimes.size(); i++) {
                if (getSmTaskOfNode.MobileMimes.get(i).type.equals("1")) {//图片
                    addPicView(getSmTaskOfNode.MobileMimes.get(i).mime);
                } else if (getSmTaskOfNode.MobileMimes.get(i).type.equals("2")) {//视频
                    addVideoView(getSmTaskOfNode.MobileMimes.get(i).mime);
                } else if (getSmTaskOfNode.MobileMimes.get(i).type.equals("3")) {//音频
                    addAudioView(getSmTaskOfNode.MobileMimes.get(i).mime);
                }
            }
        }

        // Every PCMimes entry goes to the data row with its own numeric type code.
        if (getSmTaskOfNode.PCMimes != null && getSmTaskOfNode.PCMimes.size() > 0) {
            for (int i = 0; i < getSmTaskOfNode.PCMimes.size(); i++) {
                addDataView(getSmTaskOfNode.PCMimes.get(i).mime, getSmTaskOfNode.PCMimes.get(i).type, getSmTaskOfNode.PCMimes.get(i).mime_name);
            }
        }
        // The response arrives asynchronously, so this always runs after initData. A finished task
        // (is_end "1") therefore hides execute, pass and reject and locks the result field,
        // whatever state the intent gave.
        if (getSmTaskOfNode.is_end != null && getSmTaskOfNode.is_end.equals("1")) {
            ll_execute.setVisibility(View.VISIBLE);
            et_result.setEnabled(false);
            tv_execute.setVisibility(View.GONE);
            tv_pass.setVisibility(View.GONE);
            tv_not_pass.setVisibility(View.GONE);
        }

    }

    /**
     * 添加文件view
     *
     * @param mime     路径
     * @param type     文件类型
     * @param fileName 文件名称
     */
    private void addDataView(final String mime, String type, String fileName) {
        View taskView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        final ImageView iv_task_content = (ImageView) taskView.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) taskView.findViewById(R.id.iv_is_upload_sign);

        // Each tile is 60dp square with a 10dp gap on its right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        //设置图片缩放类型为fix_xy
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_is_upload_sign.setVisibility(View.GONE);

        // type must be a numeric string. Integer.parseInt throws NumberFormatException for null or
        // non-digits.
        int mType = Integer.parseInt(type);
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        switch (mType) {
            case 0:
                //未知
                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.isloading));
                break;
            case 1:
                //图片
                bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
                bitmapUtils.display(iv_task_content, mime);
                iv_task_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ShowBigImage.class);
                        intent.putExtra("url", mime);
                        startActivity(intent);
                    }
                });
                break;
            case 2:
                //视频
                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_wav));
                iv_task_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(mime);
                        intent.setDataAndType(uri, "video/*");
                        Util.openSanfangIntent(context, intent);
                    }
                });
                break;
            case 3:
                //音频
                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_mp3));
                iv_task_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(mime);
                        intent.setDataAndType(uri, "video/*");
                        Util.openSanfangIntent(context, intent);
                    }
                });
                break;
            case 4:
                //word文档
                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_doc));
                iv_task_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(mime);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                break;
            case 5:
                //pdf文件
                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
                iv_task_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(mime);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                break;
            case 6:
                //cad文件
                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_cad));
                iv_task_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(mime);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                break;
            case 7:
                //HTML文档
                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
                iv_task_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(mime);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                break;
            case 8:
                //HTML文档
                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
                iv_task_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(mime);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                break;
            case 9:
                //excel
                iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.history_xls));
                iv_task_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(mime);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                break;
            default:
                //未知
                break;
        }

        ll_data.addView(taskView, layoutParams);
    }


    /**
     * 初始化操作
     */
    private void initData() {
        setBaseTitle("任务详情");
        dbUtils = DbUtils.create(this);
        voiceRecordUtils = new VoiceRecordUtils();
        // Must run before any tap on iv_take_audio, since that tap shows luyinDialog.
        initLuyinDialog();
        // The mode comes from the intent. type 1 is executing; anything else, including the
        // default 0, is the read-only task list.
        if (type == 1) {//执行
            // In execute mode, status 1 or 6 allows editing the result and adding media. Status 2
            // shows only pass and reject; every other status is read-only.
            if (status == 1 || status == 6) {//未执行  被驳回
                ll_execute.setVisibility(View.VISIBLE);
                et_result.setEnabled(true);
                iv_take_photo.setVisibility(View.VISIBLE);
                iv_take_audio.setVisibility(View.VISIBLE);
                iv_take_video.setVisibility(View.VISIBLE);
                tv_execute.setVisibility(View.VISIBLE);
                tv_pass.setVisibility(View.GONE);
                tv_not_pass.setVisibility(View.GONE);
            } else if (status == 2) {//执行
                ll_execute.setVisibility(View.VISIBLE);
                et_result.setEnabled(false);
                iv_take_photo.setVisibility(View.GONE);
                iv_take_audio.setVisibility(View.GONE);
                iv_take_video.setVisibility(View.GONE);
                tv_execute.setVisibility(View.GONE);
                tv_pass.setVisibility(View.VISIBLE);
                tv_not_pass.setVisibility(View.VISIBLE);
            } else {//其他状态
                ll_execute.setVisibility(View.VISIBLE);
                et_result.setEnabled(false);
                iv_take_photo.setVisibility(View.GONE);
                iv_take_audio.setVisibility(View.GONE);
                iv_take_video.setVisibility(View.GONE);
                tv_execute.setVisibility(View.GONE);
                tv_pass.setVisibility(View.GONE);
                tv_not_pass.setVisibility(View.GONE);
            }
        } else {//任务列表
            ll_execute.setVisibility(View.VISIBLE);
            et_result.setEnabled(false);
            tv_execute.setVisibility(View.GONE);
            tv_pass.setVisibility(View.GONE);
            tv_not_pass.setVisibility(View.GONE);
            iv_take_photo.setVisibility(View.GONE);
            iv_take_audio.setVisibility(View.GONE);
            iv_take_video.setVisibility(View.GONE);
        }
    }

    private void bindListener() {
        iv_take_photo.setOnClickListener(this);
        iv_take_audio.setOnClickListener(this);
        iv_take_video.setOnClickListener(this);
        tv_execute.setOnClickListener(this);
        tv_pass.setOnClickListener(this);
        tv_not_pass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_take_photo:
                //拍照
                ShowImagePicker();
                break;
            case R.id.iv_take_audio:
                //录音
                if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)) {
                    if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                        luyinDialog.show();
                    }
                }
                break;
            case R.id.iv_take_video:
                //摄像
                ShowVideoPicker();
                break;
            case R.id.tv_execute://执行打开弹框
                showExcuteTaskPw();
                break;
            case R.id.tv_not_pass://驳回
                affirmNodeTask(AFFIRMNODETASK_NOT_PASS);
                break;
            case R.id.tv_pass://通过
                affirmNodeTask(AFFIRMNODETASK_PASS);
                break;
        }
    }

    private void addShipin(final LocalMedia file) {
        shipinList.add(file);
        View itemView = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
        ImageView iv_thum = (ImageView) itemView.findViewById(R.id.iv_base_item_file_des);
        ImageView iv_isupload = (ImageView) itemView.findViewById(R.id.iv_isupload_base_item_file_des);
        TextView tv_des = (TextView) itemView.findViewById(R.id.tv_des_base_item_file_des);
        ImageView iv_select = (ImageView) itemView.findViewById(R.id.iv_select_base_item_file_des);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = Util.dip2px(context, 10);
        iv_thum.setImageResource(R.drawable.luxiang_suoluetu);
        iv_isupload.setVisibility(View.GONE);
        ll_video.addView(itemView, layoutParams);
        iv_select.setVisibility(View.GONE);
        tv_des.setVisibility(View.GONE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(file.getPath())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + file.getPath()), "video/*");
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }

            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Listeners follow the button labels in order. The first ("否") has none, so only
                // "是" deletes.
                Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ll_video also holds server video tiles, so the entry is found by its
                        // LocalMedia in shipinList and the tile itself is removed from ll_video.
                        // Every remaining child is then renumbered 0..n-1.
                        int index = shipinList.indexOf(file);
                        LocalMedia fileDesBean = shipinList.get(index);
                        ll_video.removeView(itemView);
                        shipinList.remove(index);
                        for (int i = 0; i < ll_video.getChildCount(); i++) {
                            ll_video.getChildAt(i).setTag(i);
                        }
                    }
                });
                return true;
            }
        });

        // Posted so the scroll runs after the new child is laid out. Scrolling at once would
        // measure the old width and stop short of it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_video.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        // The tag is set after the list append, so it equals the new item's index; the first video
        // gets 0.
        itemView.setTag(shipinList.size() - 1);

    }


    /**
     * Only the list callback is used. selectMedia is replaced by the latest result and each picked
     * item goes to addShipin.
     */
    private void ShowVideoPicker() {
        FunctionOptions options =
                new FunctionOptions
                        .Builder()
                        .setType(2)
                        .setSelectMode(1)
                        .setCompleteColor(Color.parseColor("#c00c0d"))
                        .create();

        PictureConfig.getInstance().init(options).openPhoto(ExecuteScheduleActivity.this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(LocalMedia file) {

            }

            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                selectMedia = resultList;
                //设置视频照片
                Log.e("tag", selectMedia.size() + "");
                for (int i = 0; i < selectMedia.size(); i++) {
                    if (selectMedia != null) {
                        addShipin(resultList.get(i));
                    }
                }
            }
        });

    }

    /**
     * 执行任务确认通过或者驳回
     *
     * @param type
     */
    private void affirmNodeTask(int type) {
        // Posts a JSON body with sm_task_user_id, the pass/reject type, the task's excute_type as
        // confirm_type, and file_module. On errcode "200" the screen returns RESULT_OK to its
        // caller and closes; otherwise the server msg is shown.
        String url = ConstantUtils.SmAffirmNodeTask;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map map = new HashMap();
        // sm_task_user_id is taken from the loaded task, not the intent, so getData must have
        // succeeded first.
        map.put("sm_task_user_id", getSmTaskOfNode.sm_task_user_id);
        // This is the parameter (0 pass, 1 reject), which shadows the type field read from the
        // intent.
        map.put("type", type + "");
        map.put("confirm_type", getSmTaskOfNode.excute_type);
        map.put("file_module", mFileModule + "");
        ObjectMapper mapper = new ObjectMapper();
        try {
            String mValue = mapper.writeValueAsString(map);
            StringEntity stringEntity = new StringEntity(mValue.toString(), "UTF-8");
            params.setBodyEntity(stringEntity);
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.i("affirmNodeTask", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "请求成功", true);
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("affirmNodeTask", s.toString());
                dialog.dismiss();
                ToastUtils.imgmsg(context, "请求失败,请检查网络", false);
            }
        });
    }

    /**
     * 显示执行任务提示框
     */
    private void showExcuteTaskPw() {
        // Cleared first so each tap builds exactly two options instead of appending to the
        // previous ones.
        bottomSelectBeans.clear();
        BottomSelectBean bean1 = new BottomSelectBean();
        bean1.name = "执行任务但不完成";
        bean1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "2" executes without completing and "3" executes and completes; these are the
                // status values sent to the server.
                excuteTask("2");
            }
        };

        BottomSelectBean bean2 = new BottomSelectBean();
        bean2.name = "执行并完成任务";
        bean2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                excuteTask("3");
            }
        };

        bottomSelectBeans.add(bean1);
        bottomSelectBeans.add(bean2);
        baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择", bottomSelectBeans);
        baseBottomSelectDialog.show();
    }

    /**
     * 提交
     *
     * @param status 执行任务的状态 执行/执行任务完成
     */
    private void excuteTask(String status) {
        HashMap<String, String> params = new HashMap<>();
        // This local token shadows the field and is re-read from SpUtils. It is the one getHeaders
        // captures below.
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.put("sm_task_user_id", getSmTaskOfNode.sm_task_user_id);//计划任务id
        params.put("status", status);//3执行并完成, 2执行但不完成
        params.put("file_module", mFileModule + "");
        // The result text is required. This return happens before any list is read or any dialog
        // is shown.
        if (StringUtil.isNullOrEmpty(et_result.getText().toString())) {
            ToastUtils.shortgmsg(context, "结果不能为空");
            return;
        }
        params.put("result", et_result.getText().toString());//输入执行的结果
        List<File> files = new ArrayList<File>();
        Log.i("picList", picList.size() + "");
        for (int i = 0; i < picList.size(); i++) {
            // Only local paths go into the upload; entries starting with "http" are already on the
            // server. Pictures, then audio, then shipinList videos are all sent under the "files"
            // part name.
            if (!picList.get(i).startsWith("http")) {
                files.add(new File(picList.get(i)));
            }
        }

        for (int i = 0; i < audioList.size(); i++) {
            if (!audioList.get(i).startsWith("http")) {
                files.add(new File(audioList.get(i)));
            }
        }

        // Videos come from shipinList only; videoList is not read here.
        for (int i = 0; i < shipinList.size(); i++) {
            LocalMedia localMedia = shipinList.get(i);
            if (!localMedia.getPath().startsWith("http")) {
                files.add(new File(localMedia.getPath()));
            }
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        // A new Volley queue is created for every submission.
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.SmExcuteTask, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                dialog.dismiss();
                // Any exception while reading the response falls into the empty catch below. The
                // progress dialog is already closed by then.
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "上传成功");
                        //刷新界面
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                }
            }
        }, "files", files, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        // 10000 ms timeout, zero retries and backoff multiplier 1.0. A timed-out upload is
        // reported as an error rather than sent again.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        mRequestQueue.add(multipartRequest);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode == RESULT_OK && data != null) {

            switch (requestCode) {
                case TO_PICK_PHOTO://拍照
                    ArrayList<String> stringExtra = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(stringExtra)) {
                        // A single photo offers marking first; several photos are added straight
                        // away.
                        if (stringExtra.size() == 1) {
                            final String path = stringExtra.get(0);
                            // The first listener ("否") adds the photo as is. The second ("是")
                            // opens BasePicMarkActivity, whose result comes back under
                            // TO_MARK_PIC.
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addPicView(path);
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, BasePicMarkActivity.class);
                                    intent.putExtra("path", path);
                                    startActivityForResult(intent, TO_MARK_PIC);
                                }
                            });
                        } else {
                            for (String path : stringExtra) {
                                addPicView(path);
                            }
                        }
                    }
                    break;
                case TO_SHIPIN:
                    String[] mediaColumns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE};
                    // Queries the whole external video table with no sort order and takes its last
                    // row. The path read from that row is added as a video if it is not null.
                    Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);
                    cursor.moveToLast();
                    //更新列表数据
                    String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    if (videoPath != null) {
                        addVideoView(videoPath);
                    }
                    break;
                case TO_YINPIN://音频
                    addAudioView(getAudioFilePathFromUri(data.getData()));
                    break;
                case TO_MARK_PIC://标记图片
                    List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
                    // Only the first marked path is used.
                    addPicView(picPathList.get(0));

                    break;
            }
        }
    }

    private String getAudioFilePathFromUri(Uri selectedAudio) {
        String[] filePathColumn = {MediaStore.Audio.Media.DATA};
        // Reads the DATA column of the first row, so the result depends on the provider exposing
        // that column.
        Cursor cursor = getContentResolver().query(selectedAudio, null, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        return cursor.getString(columnIndex);
    }

    /**
     * Same list and tag scheme as pictures. The tag equals the index in audioList, and remote
     * entries show the cloud sign and refuse deletion.
     */
    private void addAudioView(final String yinpinFilePath) {
        audioList.add(yinpinFilePath);
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        final ImageView iv_task_content = (ImageView) itemView.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) itemView.findViewById(R.id.iv_is_upload_sign);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        //设置图片缩放类型为fix_xy
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.luyin_suoluetu));
        itemView.setTag(audioList.size() - 1);

        if (yinpinFilePath.startsWith("http")) {
            //是网络资源显示上传云图标
            iv_is_upload_sign.setVisibility(View.VISIBLE);

        } else {
            iv_is_upload_sign.setVisibility(View.GONE);
        }
        ll_audio.addView(itemView, layoutParams);

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (yinpinFilePath.startsWith("http")) {
                    ToastUtils.shortgmsg(context, "不能删除云端资料");
                } else {
                    // Here "是" comes first and carries the delete; "否" does nothing.
                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int indexList = (int) itemView.getTag();
                            audioList.remove(indexList);
                            ll_audio.removeView(itemView);
                            for (int i = 0; i < ll_audio.getChildCount(); i++) {
                                ll_audio.getChildAt(i).setTag(i);
                            }
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                }
                return true;
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Both branches below replace this data and type.
                intent.setDataAndType(Uri.parse(yinpinFilePath), "audio/mp3");
                if (!yinpinFilePath.startsWith("http") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(yinpinFilePath)), "audio/MP3");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.setDataAndType(yinpinFilePath.startsWith("http") ? Uri.parse(yinpinFilePath) : Uri.fromFile(new File(yinpinFilePath)), "audio/MP3");
                }
                Util.openSanfangIntent(context, intent);

            }
        });
    }

    private void addPicView(String path) {
        picList.add(path);

        View itemView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        final ImageView iv = (ImageView) itemView.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) itemView.findViewById(R.id.iv_is_upload_sign);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        //设置图片缩放类型为fix_xy
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!StringUtil.isNullOrEmpty(path)) {
            if (path.startsWith("http")) {
                //是网络资源显示上传云图标
                iv_is_upload_sign.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        iv.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        iv.setImageResource(R.drawable.picture_suoluetu);
                    }
                });
            } else {
                iv_is_upload_sign.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + path, iv);

            }
        } else {
            iv_is_upload_sign.setVisibility(View.GONE);

        }
        itemView.setTag(picList.size() - 1);
        ll_pic.addView(itemView, layoutParams);

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (path.startsWith("http")) {
                    ToastUtils.shortgmsg(context, "不能删除云端资料");
                } else {
                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int indexList = (int) itemView.getTag();
                            picList.remove(indexList);
                            ll_pic.removeView(itemView);
                            for (int i = 0; i < ll_pic.getChildCount(); i++) {
                                ll_pic.getChildAt(i).setTag(i);
                            }
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                }
                return true;
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a copy of picList and the tapped tile's tag as startIndex, so the viewer
                // opens on that picture.
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle bundle = new Bundle();
                List<String> showPics = new ArrayList<>();
                for (int i = 0; i < picList.size(); i++) {
                    showPics.add(picList.get(i));
                }
                bundle.putSerializable("imgPath", (Serializable) showPics);
                bundle.putInt("startIndex", (Integer) v.getTag());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Same scheme with videoList. ll_video also holds tiles from addShipin, and renumbering after
     * a delete uses positions in ll_video.
     */
    private void addVideoView(final String videoPath) {
        videoList.add(videoPath);
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        final ImageView iv_task_content = (ImageView) itemView.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) itemView.findViewById(R.id.iv_is_upload_sign);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        //设置图片缩放类型为fix_xy
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        itemView.setTag(videoList.size() - 1);
        //设置缩略图
        iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.luxiang_suoluetu));

        if (videoPath.startsWith("http")) {
            //是网络资源显示上传云图标
            iv_is_upload_sign.setVisibility(View.VISIBLE);

        } else {
            iv_is_upload_sign.setVisibility(View.GONE);
        }
        ll_video.addView(itemView, layoutParams);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (videoPath.startsWith("http")) {
                    ToastUtils.shortgmsg(context, "不能删除云端资料");
                } else {
                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int indexList = (int) itemView.getTag();
                            videoList.remove(indexList);
                            ll_video.removeView(itemView);
                            for (int i = 0; i < ll_video.getChildCount(); i++) {
                                ll_video.getChildAt(i).setTag(i);
                            }
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                }
                return true;
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(videoPath);
                intent.setDataAndType(uri, "video/*");
                Util.openSanfangIntent(context, intent);

            }
        });

    }

    /**
     * 照相获取图片
     */
    private void ShowImagePicker() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }

    private void bindViews() {
        tv_note_name = (TextView) findViewById(R.id.tv_note_name);
        tv_plan_name = (TextView) findViewById(R.id.tv_plan_name);
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        tv_expect_time = (TextView) findViewById(R.id.tv_expect_time);
        tv_assigner_name = (TextView) findViewById(R.id.tv_assigner_name);
        tv_executer_name = (TextView) findViewById(R.id.tv_executer_name);
        tv_task_notes = (TextView) findViewById(R.id.tv_task_notes);
        et_result = (EditText) findViewById(R.id.et_result);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
        ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        iv_take_audio = (ImageView) findViewById(R.id.iv_take_audio);
        hsv_audio = (HorizontalScrollView) findViewById(R.id.hsv_audio);
        ll_audio = (LinearLayout) findViewById(R.id.ll_audio);
        iv_take_video = (ImageView) findViewById(R.id.iv_take_video);
        hsv_video = (HorizontalScrollView) findViewById(R.id.hsv_video);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        hsv_data = (HorizontalScrollView) findViewById(R.id.hsv_data);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        tv_execute = (TextView) findViewById(R.id.tv_execute);
        tv_pass = (TextView) findViewById(R.id.tv_pass);
        tv_not_pass = (TextView) findViewById(R.id.tv_not_pass);
        ll_execute = (LinearLayout) findViewById(R.id.ll_execute);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        ll_node_name = (LinearLayout) findViewById(R.id.ll_node_name);

    }

    /**
     * 接收bundle
     */
    private void fetchIntent() {
        //获得意图
        Intent intent = getIntent();
        // Missing int extras default to 0, which initData treats as list mode. token is read once
        // here from SpUtils.
        sm_task_id = intent.getStringExtra("sm_task_id");
        sm_task_user_id = intent.getStringExtra("sm_task_user_id");
        rang = intent.getIntExtra("rang", 0);
        type = intent.getIntExtra("type", 0);
        status = intent.getIntExtra("status", 0);
        token = (String) SpUtils.getInstance(context).get("token", null);
        mFileModule = intent.getIntExtra("file_module", 0);
        mFileName = intent.getStringExtra("file_name");
        Log.i("status", status + "--" + sm_task_id + "--" + type);
        Log.i("status", sm_task_user_id + "--" + sm_task_user_id);

    }

    /**
     * Builds the recording dialog once. Finish and restart stay hidden until recording starts.
     * Restart then shows while recording and paused; finish shows only while paused.
     */
    private void initLuyinDialog() {
        luyinDialog = new Dialog(context, R.style.dialog_full);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);
        luyinDialog.setContentView(inflate);
        tv_yuyin_time = (TextView) inflate.findViewById(R.id.tv_yuyin_time);
        final ImageView iv_yuyin_play = (ImageView) inflate.findViewById(R.id.iv_yuyin_play);
        final TextView tv_luyin_state = (TextView) inflate.findViewById(R.id.tv_luyin_state);
        LinearLayout ll_luyin_operate = (LinearLayout) inflate.findViewById(R.id.ll_luyin_operate);
        final ImageView iv_luyin_point = (ImageView) inflate.findViewById(R.id.iv_luyin_point);
        final TextView tv_luyin_restart = (TextView) inflate.findViewById(R.id.tv_luyin_restart);
        final TextView tv_luyin_finish = (TextView) inflate.findViewById(R.id.tv_luyin_finish);

        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");

        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = tv_luyin_state.getText().toString();
                // The label text is the state. "开始录音" starts a new file and "暂停录音" pauses. Any
                // other label (the "继续录音" set on pause) resumes. Changing one of these strings
                // here but not in the matching setText breaks the cycle.
                if ("开始录音".equals(string)) {
                    long perfix = System.currentTimeMillis();
                    // The file name is the current time in milliseconds plus ".mp3", so every
                    // start and restart gets a fresh name.
                    luyinFileName = perfix + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Removing any pending tick before posting keeps a single runnable in the
                    // queue. Two copies would advance luyinTime twice per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);

                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);

                } else if ("暂停录音".equals(string)) {
                    // Pausing stops the clock but keeps luyinTime, so resuming carries on from the
                    // same count.
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);

                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);

                } else {
                    // Resuming re-posts the tick without resetting luyinTime.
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
                // Ends the current recording and prepares a new file name. Then it returns the
                // dialog to its start state with the clock at 00:00:00.
                voiceRecordUtils.endRecord();
                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);
                long perfix = System.currentTimeMillis();
                luyinFileName = perfix + ".mp3";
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
                // Dismissing here also runs the dismiss listener below, which resets the dialog
                // for the next recording.
                luyinDialog.dismiss();
                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();
                // Stopping and converting run off the main thread. On true the converted file's
                // absolute path is added as a local audio tile; on false only a toast appears.
                new AsyncTask<Void, Boolean, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        dialog.dismiss();
                        if (aBoolean) {
                            addAudioView(voiceRecordUtils.getSaveAbsolutePath());
                        } else {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                }.execute();
            }
        });
        // Runs on every close, including the one made by the finish button. It ends the recorder,
        // stops the clock and puts the dialog back in its start state before it is shown again.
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
