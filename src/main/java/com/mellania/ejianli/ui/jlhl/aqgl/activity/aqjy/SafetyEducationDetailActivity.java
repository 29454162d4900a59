package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy;

import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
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
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.SafetyEducationDetailBean;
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
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.VoiceRecordUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.utils.ScrollViewWebView;
import com.google.gson.Gson;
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
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全教育详情
 */
public class SafetyEducationDetailActivity extends BaseActivity {
    private LinearLayout ll_all;
    private LinearLayout ll_top;
    private View view_top;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout ll_content;
    private ScrollView scroll_view;
    private CircleImageView civ_user_pic;
    private TextView tv_name;
    private TextView tv_hint_name;
    private HorizontalScrollView hor_scroll;
    private LinearLayout ll_be_educate_person;
    private ScrollViewWebView wv_base_webview;
    private LinearLayout ll_safety_person;
    private CircleImageView civ_safety_user_pic;
    private TextView tv_safety_name;
    private TextView tv_file;
    private LinearLayout ll_file;
    private LinearLayout ll_file_list;
    private TextView tv_photo;
    private LinearLayout ll_photo;
    private LinearLayout ll_photo_list;
    private ImageView iv_take_photo;
    private TextView tv_voice;
    private LinearLayout ll_voice;
    private LinearLayout ll_voice_list;
    private ImageView iv_take_voice;
    private TextView tv_video;
    private LinearLayout ll_video;
    private LinearLayout ll_video_list;
    private ImageView iv_take_video;
    private RelativeLayout rl_be_educate;
    private ImageView iv_start_sign;
    private TextView tv_send;
    private LinearLayout ll_check;
    private TextView tv_person_hint;
    private TextView tv_person_hint_one;
    private GridView grid_view_one;
    private TextView tv_person_hint_two;
    private GridView grid_view_three;
    /**
     * personOneList holds signed recipients and personTwoList unsigned ones. Both are rebuilt by
     * setSignPerson on every load.
     */
    private ArrayList<SafetyEducationDetailBean.EducationDetailBean.AcceptBean> personOneList;
    private ArrayList<SafetyEducationDetailBean.EducationDetailBean.AcceptBean> personTwoList;
    private TextView tv_hint_sign;
    private TextView tv_reject_reason;
    private TextView tv_yuyin_time;
    private LinearLayout ll_educate;
    private CircleImageView civ_educate_user_pic;
    private TextView tv_educate_name;


    private SafetyEducationDetailBean safetyEducationDetailBean;
    private String safety_education_id;
    private String token;

    private boolean operate;//是否拥有接受人的操作权限
    private String user_id;
    private SafetyEducationDetailBean.EducationDetailBean educationDetailBean;

    private Dialog luyinDialog;
    private String luyinFileName;
    private VoiceRecordUtils voiceRecordUtils;
    private List<String> photoPaths = new ArrayList<>();//照片集合
    private List<String> voicePaths = new ArrayList<>();//音频集合
    private List<String> videoPaths = new ArrayList<>();//视频集合
    /**
     * Ids of server media removed on this screen. They are sent as delMimes with the next submit.
     */
    private List<String> deleteIdList = new ArrayList<>();//需要删除的id
    /**
     * 拍摄图片
     */
    private static final int PICK_PHOTO = 1;
    /**
     * 拍摄视频
     */
    private static final int TO_SHIPIN = 2;
    /**
     * 再次发起教育
     */
    private static final int AGAIN_SEND = 3;

    /**
     * Drives the recording timer on the main thread, so the label can be updated directly from
     * timeRunnable.
     */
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

    /**
     * Shows the current second count, then schedules itself again one second later. It keeps
     * running until removeCallbacks is called, so every path that stops or resets recording must
     * remove it. The first run happens immediately, so the label reads zero before the count
     * starts rising.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };
    /**
     * Holds the last video picker result. Only its paths are used, copied into videoPaths.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view ids passed here must exist in this layout, because the loading and no-data
        // states used by getData are drawn into them.
        setViewLoad(R.layout.activity_safety_education_detail, R.id.ll_top, R.id.rl_content);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(SafetyEducationDetailActivity.this);
        }
        // Order matters here. The intent values and views must exist before listeners and the
        // dialog are set up, and getData runs last because its callback fills the bound views.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        initLuyinDialog();
        getData();
    }

    private void fetchIntent() {
        safety_education_id = getIntent().getStringExtra("safety_education_id");
        token = SpUtils.getInstance(SafetyEducationDetailActivity.this).get("token", "");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
        // operate defaults to true when the caller passes no extra, so an unmarked launch shows
        // the operator controls.
        operate = getIntent().getBooleanExtra("operate", true);

    }

    private void bindViews() {
        ll_all = ((LinearLayout) findViewById(R.id.ll_all));
        ll_top = ((LinearLayout) findViewById(R.id.ll_top));
        view_top = findViewById(R.id.view_top);
        rl_top = ((RelativeLayout) findViewById(R.id.rl_top));
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        tv_title = ((TextView) findViewById(R.id.tv_title));
        ll_content = ((LinearLayout) findViewById(R.id.ll_content));
        scroll_view = ((ScrollView) findViewById(R.id.scroll_view));
        wv_base_webview = ((ScrollViewWebView) findViewById(R.id.wv_base_webview));
        civ_user_pic = ((CircleImageView) findViewById(R.id.civ_user_pic));
        tv_name = ((TextView) findViewById(R.id.tv_name));
        tv_hint_name = ((TextView) findViewById(R.id.tv_hint_name));
        hor_scroll = ((HorizontalScrollView) findViewById(R.id.hor_scroll));
        ll_be_educate_person = ((LinearLayout) findViewById(R.id.ll_be_educate_person));
        tv_file = ((TextView) findViewById(R.id.tv_file));
        ll_file = ((LinearLayout) findViewById(R.id.ll_file));
        ll_file_list = ((LinearLayout) findViewById(R.id.ll_file_list));
        tv_reject_reason = ((TextView) findViewById(R.id.tv_reject_reason));
        tv_send = ((TextView) findViewById(R.id.tv_send));
        tv_photo = ((TextView) findViewById(R.id.tv_photo));
        ll_photo_list = ((LinearLayout) findViewById(R.id.ll_photo_list));
        iv_take_photo = ((ImageView) findViewById(R.id.iv_take_photo));
        tv_voice = ((TextView) findViewById(R.id.tv_voice));
        ll_voice_list = ((LinearLayout) findViewById(R.id.ll_voice_list));
        iv_take_voice = ((ImageView) findViewById(R.id.iv_take_voice));
        tv_video = ((TextView) findViewById(R.id.tv_video));
        ll_video_list = ((LinearLayout) findViewById(R.id.ll_video_list));
        iv_take_video = ((ImageView) findViewById(R.id.iv_take_video));
        iv_start_sign = ((ImageView) findViewById(R.id.iv_start_sign));
        ll_photo = ((LinearLayout) findViewById(R.id.ll_photo));
        ll_voice = ((LinearLayout) findViewById(R.id.ll_voice));
        ll_video = ((LinearLayout) findViewById(R.id.ll_video));
        tv_person_hint = ((TextView) findViewById(R.id.tv_person_hint));
        tv_person_hint_one = ((TextView) findViewById(R.id.tv_person_hint_one));
        grid_view_one = ((GridView) findViewById(R.id.grid_view_one));
        tv_person_hint_two = ((TextView) findViewById(R.id.tv_person_hint_two));
        grid_view_three = ((GridView) findViewById(R.id.grid_view_three));
        tv_hint_sign = ((TextView) findViewById(R.id.tv_hint_sign));
        ll_safety_person = ((LinearLayout) findViewById(R.id.ll_safety_person));
        civ_safety_user_pic = ((CircleImageView) findViewById(R.id.civ_safety_user_pic));
        tv_safety_name = ((TextView) findViewById(R.id.tv_safety_name));
        ll_check = ((LinearLayout) findViewById(R.id.ll_check));
        rl_be_educate = ((RelativeLayout) findViewById(R.id.rl_be_educate));
        // The top spacer is shown only on API 21+, matching the transparent status bar set in
        // onCreate for the same versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        ll_educate = ((LinearLayout) findViewById(R.id.ll_educate));
        civ_educate_user_pic = ((CircleImageView) findViewById(R.id.civ_educate_user_pic));
        tv_educate_name = ((TextView) findViewById(R.id.tv_educate_name));

        WebSettings webSettings = wv_base_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webSettings.setUseWideViewPort(true);
        // Caching is off so the preview page is always fetched fresh. Wide viewport and zoom let
        // full-width documents be scaled inside the scroll view.
        wv_base_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        iv_take_voice.setOnClickListener(this);
        iv_take_video.setOnClickListener(this);
        iv_start_sign.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_start_sign://发起签字
                startSign();
                break;
            case R.id.iv_take_photo://选择照片
                Intent intent = new Intent(SafetyEducationDetailActivity.this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // Each pick is limited to 9 photos. Repeated picks keep adding to photoPaths, with
                // no overall cap.
                intent.putExtra("max_num", 9);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.iv_take_video://拍摄视频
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
            case R.id.iv_take_voice://语音文件上传
                //判断录音权限和读写内存卡权限
                if (PermissionUtils.applyRecordAudioPermission(SafetyEducationDetailActivity.this, PermissionUtils.RECORD_AUDIO) &&
                        PermissionUtils.applyReadWritePermission(SafetyEducationDetailActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    luyinDialog.show();
                }
                break;
            case R.id.tv_send://提交资料
                // Status "1" means rejected. This reopens the creation screen for the same id, and
                // a successful result under AGAIN_SEND closes this screen. Status "7" (archived)
                // does nothing. Every other status uploads the pending media.
                if ("1".equals(educationDetailBean.status)) {//被驳回，再次发起教育
                    Intent sendAgain = new Intent(context, NewSafetyEducationActivity.class);
                    sendAgain.putExtra("safety_education_id", safety_education_id);
                    startActivityForResult(sendAgain, AGAIN_SEND);
                } else if ("7".equals(educationDetailBean.status)) {//已归档
                } else {
                    //走上传功能
                    submit();
                }
                break;
        }
    }

    /**
     * Uploads only local files, meaning paths without "http". Entries that came from the server
     * are already stored and are skipped. Removed server items are sent as delMimes in
     * List.toString form: ids "12" and "15" become "[12, 15]".
     */
    private void submit() {
        Map<String, String> params = new HashMap<>();
        params.put("safety_education_id", safety_education_id);
        List<File> files = new ArrayList<>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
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
            // Ids of items deleted before upload are only sent here. Until submit succeeds, the
            // server still holds those items.
            params.put("delMimes", deleteIdList.toString());
        }
        UtilLog.e("tag", files.size() + "---" + deleteIdList.toString());
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest request = new MultipartRequest(
                ConstantUtils.uploadEducationFiles,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        dialog.dismiss();
                        UtilLog.e("TAG", "" + volleyError);
                    }
                },
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        Log.e("tag", "返回的结果" + o);
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if ("200".equals(errcode)) {
                                ToastUtils.imgmsg(context, "成功", true);
                                // The path lists are emptied before reloading because setData
                                // clears them only when the server returns at least one mime.
                                photoPaths.clear();
                                voicePaths.clear();
                                videoPaths.clear();
                                getData();
                            } else {
                                ToastUtils.imgmsg(context, "" + msg, false);
                            }
                        } catch (Exception e) {

                        }
                    }
                }, "files", files, params) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The stored token is sent as the raw Authorization value, with no scheme prefix.
                // The GET and PUT requests on this screen do the same.
                headers.put("Authorization", token);
                return headers;
            }
        };
        mQueue.add(request);
        addVolleyThread(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker or recorder adds nothing.
        // AGAIN_SEND closes this screen only after the re-created education was confirmed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO://照片
                    // The picker returns its selection under "picker_result". Each path is
                    // recorded for upload and also shown as a thumbnail.
                    ArrayList<String> pathss = data.getStringArrayListExtra("picker_result");
                    photoPaths.addAll(pathss);
                    for (int i = 0; i < pathss.size(); i++) {
                        addPicToList(pathss.get(i), "");
                    }
                    break;
                case TO_SHIPIN://视频
                    String filePath = data.getStringExtra("filePath");
                    videoPaths.add(filePath);
                    addVideoImageView(filePath, "");
                    break;
                case AGAIN_SEND:
                    finish();
                    break;
            }
        }
    }

    /**
     * 获取网络数据
     */
    private void getData() {
        String url = ConstantUtils.education;
        HttpUtils utils = new HttpUtils();
        String token = SpUtils.getInstance(this).getString("token", "");
        // This limits cached GET responses to 1000 ms. The reload after a submit or sign therefore
        // fetches the new status instead of a cached one.
        utils.configDefaultHttpCacheExpiry(1000L);
        utils.configDefaultHttpCacheExpiry(1000L);
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("safety_education_id", safety_education_id);
        loadStart();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                //解析json
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject response_json = new JSONObject(responseInfo.result);
                    final String errcode = response_json.getString("errcode");
                    final String msg = response_json.getString("msg");
                    // On errcode "200" the "msg" field itself holds the JSON for the detail bean.
                    // A missing bean or a missing education object shows the empty state instead
                    // of calling setData.
                    if (errcode.equals("200")) {
                        safetyEducationDetailBean = JsonUtils.ToGson(msg, SafetyEducationDetailBean.class);
                        if (safetyEducationDetailBean == null || safetyEducationDetailBean.education == null) {
                            loadNoData();
                            return;
                        }
                        educationDetailBean = safetyEducationDetailBean.education;
                        setData();
                    } else {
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
        }));
    }

    /**
     * Fills the screen from educationDetailBean. It is only called after getData has set that
     * field to a non-null value. Action controls are hidden first, and each status branch then
     * re-enables only what that status allows.
     */
    private void setData() {
        wv_base_webview.loadUrl(educationDetailBean.preview);
        tv_title.setText(educationDetailBean.education_name);
        // With operate true the viewer is the operator, so the educator row is hidden. Other
        // viewers see who gave the education.
        if (operate) {
            ll_educate.setVisibility(View.GONE);
        } else {
            ll_educate.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(educationDetailBean.education_user_pic == null ? null : Uri.parse(educationDetailBean.education_user_pic))
                    .placeholder(R.drawable.pepple)
                    .error(R.drawable.pepple)
                    .into(civ_educate_user_pic);
            tv_educate_name.setText(educationDetailBean.education_user_name);
        }
        if (!TextUtils.isEmpty(educationDetailBean.auditor)) {
            ll_check.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(educationDetailBean.auditor_pic == null ? null : Uri.parse(educationDetailBean.auditor_pic))
                    .placeholder(R.drawable.pepple)
                    .error(R.drawable.pepple)
                    .into(civ_user_pic);
            tv_name.setText(educationDetailBean.auditor_name);
        } else {
            ll_check.setVisibility(View.GONE);
        }
        // Every action control starts hidden. A status that matches no branch below therefore
        // shows no actions at all.
        tv_send.setVisibility(View.GONE);
        iv_start_sign.setVisibility(View.GONE);
        iv_take_photo.setVisibility(View.GONE);
        iv_take_voice.setVisibility(View.GONE);
        iv_take_video.setVisibility(View.GONE);
        rl_be_educate.setVisibility(View.GONE);

        // Status codes used here, per the branch comments: 0 unreviewed, 1 rejected, 2 and 3
        // effective or started, 4 and 5 awaiting or partly signed, 6 all signed, 7 archived.
        // Statuses 0 to 3 show the plain recipient row. Statuses 4 and above show the signed and
        // unsigned grids instead.
        if ("0".equals(educationDetailBean.status)) {//未审核
            setPerson();
        } else if ("1".equals(educationDetailBean.status)) {//驳回
            setPerson();
            tv_reject_reason.setVisibility(View.VISIBLE);
            tv_reject_reason.setText("驳回原因：" + educationDetailBean.audit_reject_cause);
            if (operate) {//是否拥有操作权
                tv_send.setVisibility(View.VISIBLE);
                tv_send.setText("再次发起教育");
            }
        } else if ("2".equals(educationDetailBean.status) || "3".equals(educationDetailBean.status)) {//已生效/已开始//展示开始按钮/提交资料按钮
            setPerson();
            if (operate) {
                // The start-sign button appears only while start_sign is "0". Once signing has
                // started, the server value changes and the button stays hidden after the reload.
                if ("0".equals(educationDetailBean.start_sign)) {
                    iv_start_sign.setVisibility(View.VISIBLE);
                } else {
                    iv_start_sign.setVisibility(View.GONE);
                }
                tv_send.setVisibility(View.VISIBLE);
                tv_photo.setVisibility(View.VISIBLE);
                ll_photo.setVisibility(View.VISIBLE);
                tv_voice.setVisibility(View.VISIBLE);
                ll_voice.setVisibility(View.VISIBLE);
                tv_video.setVisibility(View.VISIBLE);
                ll_video.setVisibility(View.VISIBLE);
                iv_take_photo.setVisibility(View.VISIBLE);
                iv_take_voice.setVisibility(View.VISIBLE);
                iv_take_video.setVisibility(View.VISIBLE);
            } else {
                iv_start_sign.setVisibility(View.GONE);
            }
        } else if ("4".equals(educationDetailBean.status) || "5".equals(educationDetailBean.status)) {//待签字/部分已签字
            setSignPerson();
            if (operate) {
                tv_send.setVisibility(View.VISIBLE);
                tv_photo.setVisibility(View.VISIBLE);
                ll_photo.setVisibility(View.VISIBLE);
                tv_voice.setVisibility(View.VISIBLE);
                ll_voice.setVisibility(View.VISIBLE);
                tv_video.setVisibility(View.VISIBLE);
                ll_video.setVisibility(View.VISIBLE);
                iv_take_photo.setVisibility(View.VISIBLE);
                iv_take_voice.setVisibility(View.VISIBLE);
                iv_take_video.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(educationDetailBean.security_officer)) {  //安全员审核后安全员才有东西显示
                ll_safety_person.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(educationDetailBean.security_officer_pic == null ? null : Uri.parse(educationDetailBean.security_officer_pic))
                        .placeholder(R.drawable.pepple)
                        .error(R.drawable.pepple)
                        .into(civ_safety_user_pic);
                tv_safety_name.setText(educationDetailBean.security_officer_name);
            } else {
                ll_safety_person.setVisibility(View.GONE);
            }
        } else if ("6".equals(educationDetailBean.status)) {  //全部签字  显示被教育人列表,安全员
            setSignPerson();
            if (!TextUtils.isEmpty(educationDetailBean.security_officer)) {
                ll_safety_person.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(educationDetailBean.security_officer_pic == null ? null : Uri.parse(educationDetailBean.security_officer_pic))
                        .placeholder(R.drawable.pepple)
                        .error(R.drawable.pepple)
                        .into(civ_safety_user_pic);
                tv_safety_name.setText(educationDetailBean.security_officer_name);
            } else {
                ll_safety_person.setVisibility(View.GONE);
            }
            if (operate) {
                tv_send.setVisibility(View.VISIBLE);
                iv_take_photo.setVisibility(View.VISIBLE);
                iv_take_voice.setVisibility(View.VISIBLE);
                iv_take_video.setVisibility(View.VISIBLE);
            }
        } else if ("7".equals(educationDetailBean.status)) {//已归档  按钮不显示，
            setSignPerson();
            if (!TextUtils.isEmpty(educationDetailBean.security_officer)) {
                ll_safety_person.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(educationDetailBean.security_officer_pic == null ? null : Uri.parse(educationDetailBean.security_officer_pic))
                        .placeholder(R.drawable.pepple)
                        .error(R.drawable.pepple)
                        .into(civ_safety_user_pic);
                tv_safety_name.setText(educationDetailBean.security_officer_name);
            } else {
                ll_safety_person.setVisibility(View.GONE);
            }
            tv_send.setVisibility(View.GONE);
            iv_take_photo.setVisibility(View.GONE);
            iv_take_voice.setVisibility(View.GONE);
            iv_take_video.setVisibility(View.GONE);
        }

        // The lists are cleared only when the server returns at least one mime. With an empty
        // mimes list, views added earlier stay on screen. Type "1" is a photo, "3" a voice clip,
        // "2" a video, and any other type is a file attachment.
        if (educationDetailBean.mimes != null && educationDetailBean.mimes.size() > 0) {
            ll_photo_list.removeAllViews();
            ll_voice_list.removeAllViews();
            ll_video_list.removeAllViews();
            ll_file_list.removeAllViews();
            photoPaths.clear();
            voicePaths.clear();
            videoPaths.clear();
            for (int i = 0; i < educationDetailBean.mimes.size(); i++) {
                if ("1".equals(educationDetailBean.mimes.get(i).type)) {
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);
                    // Server mimes go into the same path lists as local picks. Their "http" prefix
                    // is what keeps submit from uploading them again.
                    photoPaths.add(educationDetailBean.mimes.get(i).mime);
                    addPicToList(educationDetailBean.mimes.get(i).mime, educationDetailBean.mimes.get(i).safety_education_mime_id);
                } else if ("3".equals(educationDetailBean.mimes.get(i).type)) {
                    tv_voice.setVisibility(View.VISIBLE);
                    ll_voice.setVisibility(View.VISIBLE);
                    voicePaths.add(educationDetailBean.mimes.get(i).mime);
                    addVoiceImageView(educationDetailBean.mimes.get(i).mime, educationDetailBean.mimes.get(i).safety_education_mime_id);
                } else if ("2".equals(educationDetailBean.mimes.get(i).type)) {
                    tv_video.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.VISIBLE);
                    videoPaths.add(educationDetailBean.mimes.get(i).mime);
                    addVideoImageView(educationDetailBean.mimes.get(i).mime, educationDetailBean.mimes.get(i).safety_education_mime_id);
                } else {
                    tv_file.setVisibility(View.VISIBLE);
                    ll_file.setVisibility(View.VISIBLE);
                    // Attachments are not added to any path list, so submit never uploads them.
                    // Deleting one only records its id.
                    addFujianView(educationDetailBean.mimes.get(i));

                }
            }
        }
    }

    /**
     * 初始化被教育人
     */
    private void setPerson() {
        // The recipient row is rebuilt only when accepts is non-empty. Otherwise any earlier
        // content stays in place.
        rl_be_educate.setVisibility(View.VISIBLE);
        if (educationDetailBean.accepts != null && educationDetailBean.accepts.size() > 0) {
            ll_be_educate_person.removeAllViews();
            for (int i = 0; i < educationDetailBean.accepts.size(); i++) {
                View view = View.inflate(this, R.layout.item_person_icon, null);
                CircleImageView civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                Glide.with(this)
                        .load(educationDetailBean.accepts.get(i).user_pic == null ? null : Uri.parse(educationDetailBean.accepts.get(i).user_pic))
                        .placeholder(R.drawable.pepple)
                        .error(R.drawable.pepple)
                        .into(civ_user_pic);  //用于加载指定路径下的图片的方法
                tv_name.setText(educationDetailBean.accepts.get(i).name);
                ll_be_educate_person.addView(view);
            }
        }
    }

    /**
     * 设置被教育人签字数据
     */
    private void setSignPerson() {
        // Recipients with sign_status "0" have not signed and go to the second grid,
        // grid_view_three. Every other value counts as signed and goes to grid_view_one.
        if (educationDetailBean.accepts != null && educationDetailBean.accepts.size() > 0) {
            personOneList = new ArrayList<>();
            personTwoList = new ArrayList<>();
            for (int i = 0; i < educationDetailBean.accepts.size(); i++) {
                if ("0".equals(educationDetailBean.accepts.get(i).sign_status)) {
                    personTwoList.add(educationDetailBean.accepts.get(i));
                } else {
                    personOneList.add(educationDetailBean.accepts.get(i));
                }
            }
            tv_person_hint.setVisibility(View.VISIBLE);
            tv_person_hint_one.setVisibility(View.VISIBLE);
            grid_view_one.setVisibility(View.VISIBLE);
            // An empty group gets one blank AcceptBean so its grid still takes up space.
            // PersonAdapter hides the icon and name when the name is empty, so the placeholder
            // shows as an empty cell.
            if (personOneList.size() <= 0) {
                SafetyEducationDetailBean.EducationDetailBean.AcceptBean acceptBean = new SafetyEducationDetailBean.EducationDetailBean.AcceptBean();
                personOneList.add(acceptBean);
            }
            PersonAdapter pAdapter = new PersonAdapter(context, personOneList);
            grid_view_one.setAdapter(pAdapter);
            tv_person_hint_two.setVisibility(View.VISIBLE);
            grid_view_three.setVisibility(View.VISIBLE);
            if (personTwoList.size() <= 0) {
                SafetyEducationDetailBean.EducationDetailBean.AcceptBean acceptBean = new SafetyEducationDetailBean.EducationDetailBean.AcceptBean();
                personTwoList.add(acceptBean);
            }
            PersonAdapter pAdapter2 = new PersonAdapter(context, personTwoList);
            grid_view_three.setAdapter(pAdapter2);
        }
    }

    /**
     * 添加图片
     */
    private void addPicToList(final String mime, final String safety_education_mime_id) {
        // Thumbnails are 50 x 68 dp with a 10 dp right gap. The tag set before addView is
        // overwritten by the renumbering loop at the end. After that, each child's tag equals its
        // index in ll_photo_list, which the delete dialog relies on.
        View item_file = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) item_file.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context,
                50), Util.dip2px(context, 68));
        params.rightMargin = Util.dip2px(context, 10);
        item_file.setTag(ll_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        if (mime.contains("http")) {
            Glide.with(this)
                    .load(Uri.parse(mime))
                    .placeholder(R.drawable.ic_photo_loading)
                    .error(R.drawable.ic_photo_loading)
                    .into(iv_task_content);
        } else {
            ImageLoader.getInstance().displayImage("file://" + mime, iv_task_content);
        }
        item_file.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });
        // Items can be deleted only while status is 2 through 6. Rejected, unreviewed and archived
        // educations show their media read-only. The same rule applies to voice, video and
        // attachments.
        if ("2".equals(educationDetailBean.status) || "3".equals(educationDetailBean.status) || "4".equals(educationDetailBean.status) || "5".equals(educationDetailBean.status) || "6".equals(educationDetailBean.status)) {
            item_file.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DialogButtonOnClickListener clickListener = new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removing the path keeps submit from uploading it. The id is queued
                            // for delMimes, and for a local pick it is the empty string passed at
                            // creation.
                            for (int i = 0; i < photoPaths.size(); i++) {
                                if (photoPaths.get(i).equals(mime)) {
                                    photoPaths.remove(i);
                                    deleteIdList.add(safety_education_mime_id);
                                }
                            }
                            // v is the long-pressed item, not the dialog button. Its tag must
                            // still match its position, which is why every removal renumbers the
                            // remaining children.
                            int index = (int) v.getTag();
                            ll_photo_list.removeViewAt(index);
                            for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                                View childAt = ll_photo_list.getChildAt(i);
                                childAt.setTag(i);
                            }
                        }
                    };
                    Util.showDialog(context, "是否删除?", "是", "否", clickListener, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    return true;
                }
            });
        }
        ll_photo_list.addView(item_file, params);
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            View childAt = ll_photo_list.getChildAt(i);
            childAt.setTag(i);
        }
    }

    /**
     * 添加录音
     */
    private void addVoiceImageView(final String mime, final String safety_education_mime_id) {
        View item_voice = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) item_voice.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context,
                50), Util.dip2px(context, 68));
        params.rightMargin = Util.dip2px(context, 10);
        // Same layout and tag rule as the photo list. The tag becomes the child index once the
        // loop after addView runs.
        item_voice.setTag(ll_voice_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luyin_suoluetu);
        item_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isNullOrEmpty(mime)) {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);

                if (mime.startsWith("http")) {

                    intent.setDataAndType(Uri.parse(mime), "audio/MP3");
                } else {
                    //有些型号手机 使用Uri.fromFile 或者 Uri.parse时候可能程序崩溃，所以做了安卓7.0 版本适配～
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(mime));
                        intent.setDataAndType(contentUri, "audio/MP3");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(mime)), "audio/MP3");
                    }
                }
                Util.openSanfangIntent(context, intent);
            }
        });

        if ("2".equals(educationDetailBean.status) || "3".equals(educationDetailBean.status) || "4".equals(educationDetailBean.status) || "5".equals(educationDetailBean.status) || "6".equals(educationDetailBean.status)) {
            item_voice.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DialogButtonOnClickListener clickListener = new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            for (int i = 0; i < voicePaths.size(); i++) {
                                if (voicePaths.get(i).equals(mime)) {
                                    voicePaths.remove(i);
                                    deleteIdList.add(safety_education_mime_id);
                                }
                            }
                            int index = (int) v.getTag();
                            ll_voice_list.removeViewAt(index);
                            for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
                                View childAt = ll_voice_list.getChildAt(i);
                                childAt.setTag(i);
                            }
                        }
                    };
                    Util.showDialog(context, "是否删除?", "是", "否", clickListener, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    return true;
                }
            });
        }

        ll_voice_list.addView(item_voice, params);
        for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
            View childAt = ll_voice_list.getChildAt(i);
            childAt.setTag(i);
        }
    }

    /**
     * 添加视频
     */
    private void addVideoImageView(final String mime, final String safety_education_mime_id) {
        View item_video = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) item_video.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context,
                50), Util.dip2px(context, 68));
        params.rightMargin = Util.dip2px(context, 10);
        item_video.setTag(ll_video_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_task_content.setBackgroundResource(R.drawable.luxiang_suoluetu);
        item_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
        if ("2".equals(educationDetailBean.status) || "3".equals(educationDetailBean.status) || "4".equals(educationDetailBean.status) || "5".equals(educationDetailBean.status) || "6".equals(educationDetailBean.status)) {
            item_video.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DialogButtonOnClickListener clickListener = new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            for (int i = 0; i < videoPaths.size(); i++) {
                                if (videoPaths.get(i).equals(mime)) {
                                    videoPaths.remove(i);
                                    deleteIdList.add(safety_education_mime_id);
                                }
                            }
                            int index = (int) v.getTag();
                            ll_video_list.removeViewAt(index);
                            for (int i = 0; i < ll_video_list.getChildCount(); i++) {
                                View childAt = ll_video_list.getChildAt(i);
                                childAt.setTag(i);
                            }
                        }
                    };
                    Util.showDialog(context, "是否删除?", "是", "否", clickListener, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    return true;
                }
            });
        }
        ll_video_list.addView(item_video, params);
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            View childAt = ll_video_list.getChildAt(i);
            childAt.setTag(i);
        }
    }

    /**
     * 添加附件
     */
    private void addFujianView(final SafetyEducationDetailBean.EducationDetailBean.MimeBean mimeBean) {
        View ll_base_item_file_des = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView iv_base_item_file_des = ll_base_item_file_des.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = ll_base_item_file_des.findViewById(R.id.tv_name);

        // Attachment icons by type: "5" pdf, "4" doc, "9" xls. Every other type falls back to the
        // html icon.
        if ("5".equals(mimeBean.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(mimeBean.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(mimeBean.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_xls);
        } else {
            iv_base_item_file_des.setImageResource(R.drawable.history_html);
        }
        tv_name.setText(mimeBean.name + "");
        // Here the view is added before the tags are numbered, so the loop at the end gives every
        // attachment its current index.
        ll_file_list.addView(ll_base_item_file_des);
        ll_base_item_file_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(mimeBean.mime);
                intent.setData(content_url);
                Util.openSanfangIntent(context, intent);
            }
        });
        if ("2".equals(educationDetailBean.status) || "3".equals(educationDetailBean.status) || "4".equals(educationDetailBean.status) || "5".equals(educationDetailBean.status) || "6".equals(educationDetailBean.status)) {
            ll_base_item_file_des.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DialogButtonOnClickListener clickListener = new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only server attachments have an id worth deleting. A local
                            // attachment is just removed from the list.
                            if (mimeBean.mime.startsWith("http")) {
                                deleteIdList.add(mimeBean.safety_education_mime_id);
                            }
                            int index = (int) v.getTag();
                            ll_file_list.removeViewAt(index);
                            for (int i = 0; i < ll_file_list.getChildCount(); i++) {
                                View childAt = ll_file_list.getChildAt(i);
                                childAt.setTag(i);
                            }

                        }
                    };
                    Util.showDialog(context, "是否删除?", "是", "否", clickListener, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    return true;
                }
            });
        }
        for (int i = 0; i < ll_file_list.getChildCount(); i++) {
            View childAt = ll_file_list.getChildAt(i);
            childAt.setTag(i);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();
    }

    /**
     * Opens the media picker for videos (type 2) with select mode 1 and no camera entry. The
     * recorder is reached through the other dialog button instead. Every returned path is queued
     * for upload and shown as a video thumbnail.
     */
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
                for (int i = 0; i < selectMedia.size(); i++) {
                    if (selectMedia != null) {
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

    /**
     * 初始化录音Dialog
     */
    private void initLuyinDialog() {
        // Builds the full-screen recording dialog. tv_yuyin_time is kept as a field because
        // timeRunnable updates it from outside this method.
        luyinDialog = new Dialog(context, R.style.dialog_full);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);
        luyinDialog.setContentView(view);//将布局设置给Dialog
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
                // The recording dialog keeps its state only in this label's text. The three
                // branches are chosen by comparing against the exact strings "开始录音" and "暂停录音",
                // and anything else counts as "continue". Changing the wording in any setText here
                // without changing these comparisons breaks the state machine.
                String luyinState = tv_luyin_state.getText().toString();
                if ("开始录音".equals(luyinState)) {
                    //开始录音
                    long recordTime = System.currentTimeMillis();
                    // Each new recording is named from the current millisecond time plus ".mp3",
                    // for example 1700000000000.mp3. Starting twice within the same millisecond
                    // would reuse the name.
                    luyinFileName = recordTime + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // The runnable is removed before it is posted, so repeated taps never leave
                    // two timers running. Two timers would advance the count by two each second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else if ("暂停录音".equals(luyinState)) {
                    //暂停录音
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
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
                //重录
                voiceRecordUtils.endRecord();
                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);
                long recordTime = System.currentTimeMillis();
                luyinFileName = recordTime + ".mp3";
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
                //完成录音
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
                        // The voice entry is added only when the conversion reports success. On
                        // failure nothing is added to voicePaths, so a failed recording is never
                        // uploaded.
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
        // Leaving the dialog by back or outside tap also ends the recorder. An unfinished
        // recording is then discarded rather than added.
        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //关闭Dialog就结束录音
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

    /**
     * 发起签字
     */
    private void startSign() {
        // Sends a PUT with the JSON body {"safety_education_id": id} encoded as UTF-8. On errcode
        // "200" the detail is reloaded so the new status hides the start button.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        HttpUtils mhttpUtils = new HttpUtils();
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addHeader("Authorization", token);
        Map<String, String> mMap = new HashMap<>();
        mMap.put("safety_education_id", safety_education_id);
        Gson gson = new Gson();
        try {
            // StringEntity only throws for an unknown charset. UTF-8 is always available, so the
            // body is always set.
            mRequestParams.setBodyEntity(new StringEntity(gson.toJson(mMap), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        mhttpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.startEducationSign, mRequestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "成功", true);
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 被教育人列表适配器
     */
    private class PersonAdapter extends BaseListAdapter<SafetyEducationDetailBean.EducationDetailBean.AcceptBean> {

        public PersonAdapter(Context context, List<SafetyEducationDetailBean.EducationDetailBean.AcceptBean> list) {
            super(context, list);
        }

        /**
         * Reuses convertView through a ViewHolder stored in its tag. tv_status is always hidden
         * here. Cells whose name is empty are the placeholders from setSignPerson. They are made
         * INVISIBLE rather than GONE so the grid cell keeps its size.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_education_person, null);
                holder = new ViewHolder();
                holder.civ_icon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SafetyEducationDetailBean.EducationDetailBean.AcceptBean mAcceptBean = list.get(position);
            holder.tv_status.setVisibility(View.GONE);
            if (StringUtil.isNullOrEmpty(mAcceptBean.name)) {
                holder.civ_icon.setVisibility(View.INVISIBLE);
                holder.tv_name.setVisibility(View.INVISIBLE);
            } else {
                holder.civ_icon.setVisibility(View.VISIBLE);
                holder.tv_name.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(mAcceptBean.user_pic == null ? null : Uri.parse(mAcceptBean.user_pic))
                        .placeholder(R.drawable.employee_avatar1)
                        .error(R.drawable.employee_avatar1)
                        .into(holder.civ_icon);
                holder.tv_name.setText(mAcceptBean.name);
            }

            return convertView;
        }

        class ViewHolder {
            CircleImageView civ_icon;
            LinearLayout ll_item;
            TextView tv_name;
            TextView tv_status;
        }
    }
}
