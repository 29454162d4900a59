package com.mellania.ejianli.ui.dailymanager.environmentalmonitoring;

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
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.PMDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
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

public class PmTwoFiveDealActivity extends BaseActivity {

    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private ScrollView scroll_view;
    private RelativeLayout rl_question_type;
    private TextView tv_question_type;
    private TextView tv_title;
    private TextView tv_alert_time;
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
    private ImageView iv_icon;
    private View view_top;
    private TextView tv_top_title;
    private TextView tv_look_count;
    private TextView tv_share;

    private String smart_environment_task_id;
    private String token;
    private PMDetailBean pmDetailBean;
    /**
     * Request codes for onActivityResult. They must stay distinct from each other and from
     * TO_SHARE and TO_SHARE_SUCCESS.
     */
    private static final int PICK_PHOTO = 1;
    private static final int TO_SHIPIN = 2;
    /**
     * These lists mix server URLs and local file paths. A path's "http" substring is what
     * separates the two in submit and in the thumbnail loaders.
     */
    private List<String> photoPaths = new ArrayList<>();
    private List<String> voicePaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();
    /**
     * Holds the server mime ids of attachments the user long-press deleted. They are sent as
     * "mime_ids" with the next save or submit.
     */
    private List<String> deleteIdList = new ArrayList<>();
    private VoiceRecordUtils voiceRecordUtils;
    private String luyinFileName;
    private TextView tv_yuyin_time;
    private Dialog luyinDialog;
    private Handler timeHandler = new Handler();
    private int luyinTime = 0;
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private static final int TO_SHARE = 3;
    private static final int TO_SHARE_SUCCESS = 4;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_pm_two_five_deal, R.id.rl_top, R.id.scroll_view);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // The intent and the token must be read before the views are filled and getData builds its
        // request.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getData();
    }

    private void fetchIntent() {
        smart_environment_task_id = getIntent().getStringExtra("smart_environment_task_id");
        type = getIntent().getStringExtra("type");
        token = SpUtils.getInstance(this).get("token", "");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        rl_question_type = (RelativeLayout) findViewById(R.id.rl_question_type);
        tv_question_type = (TextView) findViewById(R.id.tv_question_type);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_alert_time = (TextView) findViewById(R.id.tv_alert_time);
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
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        view_top = findViewById(R.id.view_top);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_look_count = (TextView) findViewById(R.id.tv_look_count);
        // view_top is shown only from API 21, the same level at which onCreate makes the status
        // bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        tv_share = (TextView) findViewById(R.id.tv_share);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        iv_take_voice.setOnClickListener(this);
        iv_take_video.setOnClickListener(this);
        tv_reserve.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_look_count.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_take_photo://拍照
                Intent pick_intent = new Intent(this, PhotoPickerActivity.class);
                pick_intent.putExtra("is_show_camera", true);
                pick_intent.putExtra("select_mode", 1);
                // One pick is capped at 9 images. Results from repeated picks are appended, so the
                // total can exceed 9.
                pick_intent.putExtra("max_num", 9);
                startActivityForResult(pick_intent, PICK_PHOTO);
                break;
            case R.id.iv_take_video://拍视频
                // The first button opens the existing-video picker. The second records a new
                // video, and its result arrives as TO_SHIPIN.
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
            case R.id.iv_take_voice:
                // The recording dialog opens only when both permission calls return true.
                if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)) {
                    if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                        luyinDialog.show();
                    }
                }
                break;
            case R.id.tv_look_count://浏览人员
                Intent intent = new Intent(this, EnvironmentTaskLookThroughActivity.class);
                intent.putExtra("smart_environment_task_id", smart_environment_task_id);
                startActivity(intent);
                break;
            case R.id.tv_reserve://保存
                submit("1");
                break;
            case R.id.tv_share:
                // The picked user comes back in onActivityResult under TO_SHARE and is forwarded
                // to ShareDetail.
                startActivityForResult(new Intent(context, PMPeopleActivity.class), TO_SHARE);
                break;
            case R.id.tv_submit://提交
                submit("2");
                break;
        }
    }

    private void submit(final String status) {
        // An empty or whitespace-only handling text blocks both save and submit before any request
        // is built.
        if (StringUtil.isNullOrEmpty(edit_content.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "请输入处理情况！");
            return;
        }
        Map<String, String> contentMap = new HashMap<String, String>();
        if (!StringUtil.isNullOrEmpty(smart_environment_task_id)) {
            contentMap.put("smart_environment_task_id", smart_environment_task_id);
        }
        contentMap.put("status", status);
        contentMap.put("handle", edit_content.getText().toString().trim());
        List<File> files = new ArrayList<File>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // Entries containing "http" came from the server in setData and are already
                // uploaded. Only local paths are sent as files.
                if (!photoPaths.get(i).contains("http")) {
                    files.add(new File(photoPaths.get(i)));
                }
            }
        }
        if (voicePaths != null && voicePaths.size() > 0) {
            for (int i = 0; i < voicePaths.size(); i++) {
                if (!voicePaths.get(i).contains("http")) {
                    files.add(new File(voicePaths.get(i)));
                }
            }
        }
        if (videoPaths != null && videoPaths.size() > 0) {
            for (int i = 0; i < videoPaths.size(); i++) {
                if (!videoPaths.get(i).contains("http")) {
                    files.add(new File(videoPaths.get(i)));
                }
            }
        }
        if (deleteIdList != null && deleteIdList.size() > 0) {
            // List.toString gives the bracketed, comma-separated form, e.g. "[12, 15]". This is
            // the value sent as mime_ids.
            contentMap.put("mime_ids", deleteIdList.toString());
        }
        UtilLog.e("tag", files.size() + "");
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // Local files go in the multipart part named "addFiles". The text fields in contentMap go
        // alongside them.
        MultipartRequest request = new MultipartRequest(ConstantUtils.environmentTaskSave, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", volleyError + "");
            }
        }, new Response.Listener<Object>() {

            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response.toString());
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // Only errcode "200" counts as success. Any other code shows the server's msg
                    // text.
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        // The lists are cleared before a possible reload. setData refills them
                        // from the server mimes, and the files just uploaded are not sent again on
                        // the next save.
                        photoPaths.clear();
                        voicePaths.clear();
                        videoPaths.clear();
                        // RESULT_OK is set on both save and submit so the calling screen can
                        // refresh.
                        setResult(RESULT_OK, getIntent());
                        // Status "2" (submit) closes the page. Status "1" (save) stays and reloads
                        // the task to show the saved state.
                        if ("2".equals(status)) {//提交
                            finish();
                        } else {
                            getData();
                        }
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (Exception e) {

                }

            }

        }, "addFiles", files, contentMap) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("Authorization", token);
                return headerMap;
            }
        };

        requestQueue.add(request);
        addVolleyThread(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    // The picker returns local paths. Each one gets a thumbnail with an empty mime
                    // id because it is not on the server yet.
                    List<String> images = data.getStringArrayListExtra("picker_result");
                    photoPaths.addAll(images);
                    for (int i = 0; i < images.size(); i++) {
                        addPicToList(images.get(i), "");
                    }
                    break;
                case TO_SHIPIN:
                    String path = data.getStringExtra("filePath");
                    // A recorded video's local path is attached like a picked one, with no server
                    // id.
                    videoPaths.add(path);
                    addVideoImageView(path, "");
                    break;
                case TO_SHARE:
                    if (pmDetailBean == null) {
                        break;
                    }
                    final String user_id = data.getStringExtra("user_id");
                    List<Integer> list = new ArrayList<Integer>();
                    // ShareDetail expects an integer list of recipients. Here it is a single user
                    // parsed from the picker result.
                    list.add(Util.parseInt(user_id));
                    Intent intent = new Intent(context, ShareDetail.class);
                    intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) list);
                    // The share title is the type name plus the warning or alarm word. For
                    // example, type "2" with task_type "2" gives "pm10报警".
                    if ("1".equals(pmDetailBean.task_type)) {
                        intent.putExtra("car_title", getTypeName() + "预警");
                    } else {
                        intent.putExtra("car_title", getTypeName() + "报警");
                    }
                    intent.putExtra("car_id", smart_environment_task_id);
                    intent.putExtra("car_type", "25");
                    // The share content is built from the detail and the shown value, e.g.
                    // "[remarks]当前值35μg/m³[remark]" when tv_title shows 35μg/m³.
                    intent.putExtra("car_content", "[" + pmDetailBean.remarks + "]" + "当前值" + tv_title.getText().toString() + "[" + pmDetailBean.remark + "]");
                    intent.putExtra("car_mime", pmDetailBean.status);
                    intent.putExtra("car_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
                    startActivityForResult(intent, TO_SHARE_SUCCESS);
                    break;
            }
        }
    }

    /**
     * Maps the measurement type code to its display name. An unknown code yields an empty name, so
     * the share title becomes just "预警" or "报警".
     */
    private String getTypeName() {
        String name = pmDetailBean.type;
        switch (name) {
            case "1":
                name = "pm2.5";
                break;
            case "2":
                name = "pm10";
                break;
            case "3":
                name = "温度";
                break;
            case "4":
                name = "湿度";
                break;
            case "5":
                name = "风速";
                break;
            case "6":
                name = "噪音";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

    private void getData() {
        String url = ConstantUtils.getEnvironmentTask;
        HttpUtils utils = new HttpUtils();
        SpUtils spUtils = SpUtils.getInstance(this);
        String token = spUtils.getString("token", "");
        utils.configDefaultHttpCacheExpiry(1000);
        utils.configDefaultHttpCacheExpiry(1000);

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("smart_environment_task_id", smart_environment_task_id);

        loadStart();

        HttpHandler handler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // On success msg carries the task detail as JSON. Otherwise it carries the
                    // error text shown in the toast.
                    if (errcode.equals("200")) {

                        pmDetailBean = JsonUtils.ToGson(msg, PMDetailBean.class);

                        // A detail that parses to null shows the no-data state instead of filling
                        // the views.
                        if (pmDetailBean != null) {
                            setData();
                        } else {
                            loadNoData();
                        }

                    } else {
                        // A non-200 code shows the no-network state together with the server's
                        // message.
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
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
        });
        addXUtilThread(handler);
    }

    /**
     * The unit depends on the measurement type. For example, type "3" with value 25 shows "25°C".
     * An unknown type leaves tv_title unchanged.
     */
    private void setData() {
        if ("1".equals(pmDetailBean.type)) {
            tv_title.setText(pmDetailBean.value + "μg/m³");
        } else if ("2".equals(pmDetailBean.type)) {
            tv_title.setText(pmDetailBean.value + "μg/m³");
        } else if ("3".equals(pmDetailBean.type)) {
            tv_title.setText(pmDetailBean.value + "°C");
        } else if ("4".equals(pmDetailBean.type)) {
            tv_title.setText(pmDetailBean.value + "%RH");
        } else if ("5".equals(pmDetailBean.type)) {
            tv_title.setText(pmDetailBean.value + "m/s");
        } else if ("6".equals(pmDetailBean.type)) {
            tv_title.setText(pmDetailBean.value + "dB");
        }
        // Task type "1" is shown as a warning (预警) and "2" as an alarm (报警). Each type has its own
        // title, icon and time label.
        if ("1".equals(pmDetailBean.task_type)) {
            tv_top_title.setText("预警处理");
            iv_icon.setBackgroundResource(R.drawable.pm_hint);
            // Without a record time only the label is shown, so parseTime is never called on an
            // empty value.
            if (!StringUtil.isNullOrEmpty(pmDetailBean.record_time))
                tv_alert_time.setText("预警时间：" + TimeTools.parseTime(pmDetailBean.record_time, TimeTools.BAR_YMD_HM));
            else
                tv_alert_time.setText("预警时间：");
        } else if ("2".equals(pmDetailBean.task_type)) {
            tv_top_title.setText("报警处理");
            iv_icon.setBackgroundResource(R.drawable.pm_out);
            if (!StringUtil.isNullOrEmpty(pmDetailBean.record_time))
                tv_alert_time.setText("报警时间：" + TimeTools.parseTime(pmDetailBean.record_time, TimeTools.BAR_YMD_HM));
            else
                tv_alert_time.setText("报警时间：");
        }
        tv_look_count.setText("浏览：" + pmDetailBean.userNumber);

        // The edit box is only overwritten when the server has handling text. Otherwise whatever
        // is already typed is kept.
        if (!StringUtil.isNullOrEmpty(pmDetailBean.handle)) {
            edit_content.setText(pmDetailBean.handle);
        }

        // Server mime types are "1" for photo, "2" for video and "3" for voice. Each is appended
        // to its path list and given a thumbnail carrying its server id, so it can be deleted
        // later.
        if (pmDetailBean.mimes != null && pmDetailBean.mimes.size() > 0) {
            // The three lists are emptied before server attachments are re-added, so a reload
            // after saving does not duplicate thumbnails.
            ll_photo_list.removeAllViews();
            ll_voice_list.removeAllViews();
            ll_video_list.removeAllViews();
            for (int i = 0; i < pmDetailBean.mimes.size(); i++) {
                if ("1".equals(pmDetailBean.mimes.get(i).type)) {
                    photoPaths.add(pmDetailBean.mimes.get(i).mime);
                    addPicToList(pmDetailBean.mimes.get(i).mime, pmDetailBean.mimes.get(i).smart_environment_task_mime_id);
                } else if ("3".equals(pmDetailBean.mimes.get(i).type)) {
                    voicePaths.add(pmDetailBean.mimes.get(i).mime);
                    addVoiceImageView(pmDetailBean.mimes.get(i).mime, pmDetailBean.mimes.get(i).smart_environment_task_mime_id);
                } else if ("2".equals(pmDetailBean.mimes.get(i).type)) {
                    videoPaths.add(pmDetailBean.mimes.get(i).mime);
                    addVideoImageView(pmDetailBean.mimes.get(i).mime, pmDetailBean.mimes.get(i).smart_environment_task_mime_id);
                }
            }
        }
    }

    private void addPicToList(final String mime, final String smart_environment_task_mime_id) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView ivContent = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_photo_list.getChildCount() - 1);
        ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
        if (mime.contains("http")) {

            Glide.with(this).load(Uri.parse(mime)).placeholder(R.drawable.ic_photo_loading).error(R.drawable.ic_photo_loading).into(ivContent);
        } else {
            ImageLoader.getInstance().displayImage("file://" + mime, ivContent);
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
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Attachments are matched by their path or URL string. The server id goes
                        // to deleteIdList so the next save can remove it.
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(mime)) {
                                photoPaths.remove(i);
                                deleteIdList.add(smart_environment_task_mime_id);
                            }
                        }

                        // The tag holds the view's current index, which the re-tagging loops keep
                        // in sync.
                        int index = (int) view.getTag();
                        ll_photo_list.removeViewAt(index);

                        // Removing a view shifts every later sibling left by one, so the tags are
                        // rewritten. For example, deleting index 1 of [0,1,2] leaves two views
                        // that must be tagged 0 and 1.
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
        ll_photo_list.addView(view, layoutParams);
        // Every child is re-tagged with its current index after the add. The long-press delete
        // reads the tag as the position to pass to removeViewAt, so the tag must always equal the
        // view's index in ll_photo_list.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }

    private void addVoiceImageView(final String mime, final String smart_environment_task_mime_id) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView ivContent = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_voice_list.getChildCount() - 1);
        ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
        ivContent.setBackgroundResource(R.drawable.luyin_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(mime)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (mime.startsWith("http")) {
                    intent.setDataAndType(Uri.parse(mime), "audio/MP3");
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        // The authority is the package name plus ".fileprovider". It must match
                        // the provider declared for this app, or getUriForFile throws.
                        intent.setDataAndType(FileProvider.getUriForFile(PmTwoFiveDealActivity.this.context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(mime)), "audio/MP3");
                        // The read grant lets the receiving player open the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(mime)), "audio/MP3");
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
                            if (voicePaths.get(i).equals(mime)) {
                                voicePaths.remove(i);
                                deleteIdList.add(smart_environment_task_mime_id);
                            }
                        }
                        int index = (int) view.getTag();
                        ll_voice_list.removeViewAt(index);
                        // The views after the removed one moved down a slot, so they are re-tagged
                        // to keep the tag equal to the index.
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
        // Every voice thumbnail is re-tagged so its tag matches its index, which the delete
        // handler relies on.
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            ll_voice_list.getChildAt(i).setTag(i);
        }
    }

    private void addVideoImageView(final String mime, final String smart_environment_task_mime_id) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView ivContent = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_video_list.getChildCount() - 1);
        ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
        ivContent.setBackgroundResource(R.drawable.luxiang_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path shows a toast instead of starting a player.
                if (!StringUtil.isNullOrEmpty(mime)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(mime.startsWith("http") ? mime : "file://" + mime), "video/*");
                    Util.openSanfangIntent(context, intent);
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
                                deleteIdList.add(smart_environment_task_mime_id);
                            }
                        }
                        int index = (int) view.getTag();
                        ll_video_list.removeViewAt(index);
                        // Later thumbnails shifted left after the removal, so their tags are reset
                        // to their new positions.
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
        // The video thumbnails are re-tagged the same way, so each delete removes the right view.
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }
    }

    private void initData() {
        // The recorder must exist before the dialog's listeners call into it.
        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();
    }

    private void ShowVideoPicker() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                selectMedia = resultList;
                int listSize = selectMedia.size();
                for (int i = 0; i < listSize; i++) {
                    if (null != selectMedia) {
                        // Each selected video is added to videoPaths and given a thumbnail with an
                        // empty id, like a recorded video.
                        videoPaths.add(resultList.get(i).getPath());
                        addVideoImageView(resultList.get(i).getPath(), "");
                    }
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia media) {
            }
        });
    }

    private void initLuyinDialog() {
        luyinDialog = new Dialog(context, R.style.dialog_full);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);
        luyinDialog.setContentView(view);

        tv_yuyin_time = (TextView) view.findViewById(R.id.tv_yuyin_time);
        final ImageView iv_yuyin_play = (ImageView) view.findViewById(R.id.iv_yuyin_play);
        final TextView tv_luyin_state = (TextView) view.findViewById(R.id.tv_luyin_state);

        final LinearLayout ll_luyin_operate = (LinearLayout) view.findViewById(R.id.ll_luyin_operate);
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
                String state = tv_luyin_state.getText().toString();
                // The label text is the recorder's state. "开始录音" means idle, "暂停录音" means
                // recording and "继续录音" means paused. Changing any of these strings without
                // changing the comparisons breaks the transitions.
                if ("开始录音".equals(state)) {//开始录音
                    long currentTimeMillis = System.currentTimeMillis();
                    // The file name is the current time in milliseconds, e.g. 1234567890123.mp3.
                    // Each start gets its own file.
                    luyinFileName = currentTimeMillis + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);

                    luyinTime = 0;
                    // Any pending tick is removed before posting, so only one timer chain runs.
                    // Two chains would advance luyinTime twice per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();

                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else if ("暂停录音".equals(state)) {
                    // The timer stops with the recording, so a pause does not count towards the
                    // shown duration.
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else {
                    // This branch is reached from the paused state. The timer resumes from the
                    // current luyinTime rather than from zero.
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

        // Re-record ends the current take and zeroes the timer. It also prepares a new file name
        // from the current time and returns the controls to the idle state.
        tv_luyin_restart.setOnClickListener(new View.OnClickListener() {//重录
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
        tv_luyin_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also fires the dismiss listener below, which resets the dialog for
                // the next recording.
                luyinDialog.dismiss();
                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();
                new AsyncTask<Void, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // Stopping and converting the file runs off the main thread. The result
                        // decides whether the recording is attached.
                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        super.onPostExecute(success);
                        dialog.dismiss();
                        if (success) {
                            // A voice path is only added after the conversion reports success. On
                            // failure nothing is attached and a toast is shown.
                            voicePaths.add(voiceRecordUtils.getSaveAbsolutePath());
                            addVoiceImageView(voiceRecordUtils.getSaveAbsolutePath(), "");
                        } else {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                }.execute();
            }
        });
        // Any dismissal (finish button, back, outside touch) ends the recorder, stops the timer
        // and resets the controls. The next show then starts from the idle state.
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
     * Each tick shows the current count, then schedules itself again in 1000 ms and increments.
     * The first tick therefore shows 0 seconds and the next shows 1.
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
