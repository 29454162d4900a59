package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.PreLogResultFile;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.FujianView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JournalDetailsActivity extends BaseActivity {

    public String userId;
    private LogDetails logDetails;
    private TextView tv_time;
    private EditText et_weather;
    private EditText et_log_content;
    private LinearLayout ll_parent_pic;
    private HorizontalScrollView hsv_pic;
    private LinearLayout ll_pic_list;
    private LinearLayout ll_movie_list;
    private ImageView iv_add_picture;
    private ImageView iv_add_movie;
    private TextView tv_base_right1;
    private FujianView fujianview;
    private int year;
    private int month;
    private int day;
    private LinearLayout ll_operate;
    private TextView tv_save;
    private TextView tv_finish;
    private Button bt_precreate;
    private static LinearLayout ll_audit_opinion_parent;
    private static EditText et_audit_opinion;
    private String shenyuerenSignFilePath;
    private String createSignFilePath;
    //如果是部门日志，则进入的isFromBmrz为true，然后要根据其他条件判断接下来的操作;
    private boolean isFromBmrz = false;
    private ImageView iv_creater_sign_image;
    private TextView tv_shengyueren_sign_tag;
    private ImageView iv_create_sign;
    private ImageView iv_shenyueren_image;
    private ImageView iv_shenyueren_sign;
    private int user_log_id;
    private RedPaperUtil redPaperUtil;
    private LinearLayout ll_shenyueren_parent;
    private boolean isFromJianlifang = true;
    /**
     * Uploaded files the user removed; sent as delFiles on update.
     */
    private List<DeleteFile> deleteNetFileList = new ArrayList<>();
    /**
     * Every picture and video shown in the two rows, whether uploaded (http path) or local.
     */
    private List<LogDetails.File> pictureFileList = new ArrayList<>();
    private String timeStr = "";
    private BitmapUtils bitmapUtils;
    private String lookUserName;
    private String lookUserId;
    private int pageType = -1;
    /**
     * Weather text as first filled from the server or the loaded log.
     */
    private String initWeatherStr = "";

    private int module = -1;
    private int userTypeId;
    private List<PreLogResultFile.Mime> preTaskFileList = new ArrayList<>();
    private FujianView fujianview_new;
    private List<LogDetails.File> preFileList = new ArrayList<>();
    private List<String> downPathList = new ArrayList<>();
    private int lookUserTypeId;
    private Weather log_weather;
    private Weather weather;
    private String curentZhaoxianjiPicPath;
    private String unitType;
    /**
     * Request codes for onActivityResult. The sign buttons also use 6666 and 7778 directly, so new
     * codes must avoid those too.
     */
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_GONGCHENGSHI = 2;
    private static int TO_CREATER_SIGNATURE = 3;
    private static int TO_SHENYUEREN_SIGNATURE = 4;
    private static final int TO_MARK_PIC = 5;

    private static final int TO_SHIPIN = 12;
    private String findKey = "";
    //创建
    private static final int PAGE_BMRZ_NEW = 0;
    //修改
    private static final int PAGE_BMRZ_MODIFY = 1;
    //审阅
    private static final int PAGE_BMRZ_SHENYUE = 2;
    //查看
    private static final int PAGE_BMRZ_LOOK = 3;
    //只需要审阅
    private static final int PAGE_BMRZ_ONLY_SHENYUE = 4;

    /**
     * Work log pages, matching the department ones above.
     */
    private static final int PAGE_OTHER_NEW = 5;

    private static final int PAGE_OTHER_MODIFY = 6;

    private static final int PAGE_OTHER_SHENYUE = 7;

    private static final int PAGE_OTHER_LOOK = 8;

    /**
     * Pages for reviewing another person's work log. UNSHENHE still awaits review: opinion and
     * signature are editable and the right button reviews. SHENHE is read-only and the right
     * button shares.
     */
    private static final int PAGE_ZONGJIAN_UNSHENHE_GONGCHENGSHI = 9;

    private static final int PAGE_ZONGJIAN_SHENHE_GONGCHENGSHI = 10;
    private String initStr;
    private boolean isNewLog;
    private Handler handler = new Handler();
    private PreLogResult preLogResult;

    /**
     * Order matters: extras are read before views and listeners, and initDatas runs last because
     * it reads both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.journal_jianlin_details);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }


    /**
     * Reads the launch extras. A missing year, month or day defaults to 0. The date is also packed
     * into timeStr for the preCreate and weather requests.
     */
    private void fetchIntent() {
        unitType = SpUtils.getInstance(context).get("unit_type", null);
        Intent intent = getIntent();
        lookUserName = intent.getStringExtra("lookUserName");
        lookUserId = intent.getStringExtra("lookUserId");
        // user_log_id stays 0 when absent. A value of 0 means the log is not on the server yet, so
        // finish and save go to addLog instead of updateLog.
        user_log_id = intent.getIntExtra("user_log_id", user_log_id);
        isFromBmrz = intent.getBooleanExtra("isFromBmrz", isFromBmrz);
        isNewLog = intent.getBooleanExtra("isNewLog", false);
        lookUserTypeId = intent.getIntExtra("lookUserTypeId", -1);
        year = intent.getIntExtra("year", 0);
        month = intent.getIntExtra("month", 0);
        day = intent.getIntExtra("day", day);
        // timeStr is the year followed by a two-digit month and day: month 3 becomes "03", month
        // 11 stays "11". With no date extras it is "0" + "00" + "00" = "00000". timeStr starts as
        // "" and is only appended to, so fetchIntent must run once.
        timeStr += year;
        if (month < 10) {
            timeStr += ("0" + month);
        } else {
            timeStr += month;
        }
        if (day < 10) {
            timeStr += ("0" + day);
        } else {
            timeStr += day;
        }
        isFromJianlifang = intent.getBooleanExtra("isFromJianlifang", isFromJianlifang);
        module = intent.getIntExtra("module", -1);
    }

    private void bindViews() {
        tv_time = ((TextView) findViewById(R.id.tv_time_journal_jianli_details));
        et_weather = ((EditText) findViewById(R.id.et_weather_journal_jianli_details));
        et_log_content = ((EditText) findViewById(R.id.et_log_content_journal_jianli_details));
        ll_parent_pic = ((LinearLayout) findViewById(R.id.ll_parent_pic_journal_jianli_details));
        hsv_pic = ((HorizontalScrollView) findViewById(R.id.hsv_pic_journal_jianli_details));
        ll_pic_list = ((LinearLayout) findViewById(R.id.ll_pic_list_journal_jianli_details));
        ll_movie_list = ((LinearLayout) findViewById(R.id.ll_movie_list_journal_jianli_details));
        iv_add_picture = ((ImageView) findViewById(R.id.iv_add_picture_journal_jianli_details));
        iv_add_movie = ((ImageView) findViewById(R.id.iv_add_movie_journal_jianli_details));
        tv_base_right1 = ((TextView) findViewById(R.id.tv_base_right1));
        bt_precreate = ((Button) findViewById(R.id.bt_precreate_journal_jianli_details));
        fujianview = ((FujianView) findViewById(R.id.fujianview));
        fujianview_new = ((FujianView) findViewById(R.id.fujianview_new));
        iv_creater_sign_image = ((ImageView) findViewById(R.id.iv_creater_sign_image));
        iv_create_sign = ((ImageView) findViewById(R.id.iv_create_sign));
        ll_shenyueren_parent = ((LinearLayout) findViewById(R.id.ll_shenyueren_parent));
        iv_shenyueren_image = ((ImageView) findViewById(R.id.iv_shenyueren_image));
        iv_shenyueren_sign = ((ImageView) findViewById(R.id.iv_shenyueren_sign));
        ll_operate = ((LinearLayout) findViewById(R.id.ll_operate));
        tv_save = ((TextView) findViewById(R.id.tv_save));
        tv_finish = ((TextView) findViewById(R.id.tv_finish));
        tv_shengyueren_sign_tag = ((TextView) findViewById(R.id.tv_shengyueren_sign_tag));
        ll_audit_opinion_parent = ((LinearLayout) findViewById(R.id.ll_audit_opinion_parent));
        et_audit_opinion = ((EditText) findViewById(R.id.et_audit_opinion));
    }

    /**
     * Wires the buttons. The precreate button's label chooses between opening the generated form
     * and generating content. Finish and save both go through getLocationCheck so the request
     * carries a location.
     */
    private void bindListeners() {
        bt_precreate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断是预览文件还是生成文字
                if ("日志预览".equals(bt_precreate.getText().toString())) {
                    openWord(logDetails.log_form);
                } else {
                    // Confirmation is asked only when there is content to overwrite. Department
                    // logs first pick engineers; that result returns as TO_GONGCHENGSHI and calls
                    // preCreate with their user ids.
                    if (!StringUtil.isNullOrEmpty(et_log_content.getText().toString().trim())) {
                        Util.showDialog(context, "是否覆盖日志内容?", "否", "是", null, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isFromBmrz) {
                                    Intent intent = new Intent(context, JournalNewSelectEngineerListActivity.class);
                                    startActivityForResult(intent, TO_GONGCHENGSHI);
                                } else {
                                    preCreate(null);
                                }
                            }
                        });
                    } else {
                        if (isFromBmrz) {
                            Intent intent = new Intent(context, JournalNewSelectEngineerListActivity.class);
                            startActivityForResult(intent, TO_GONGCHENGSHI);
                        } else {
                            preCreate(null);
                        }
                    }
                }
            }
        });

        iv_add_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowImagePicker();
            }
        });

        iv_add_movie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first button ("视频") picks an existing video. The second ("拍摄") records one,
                // which returns through TO_SHIPIN.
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
            }
        });
        iv_create_sign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 6666 is this button's request code for ChongQingSign. onActivityResult handles
                // the same code by getting the signature from the returned tokenSign. When
                // isOther2Sign is false, the seal type is chosen first and the stored or
                // handwritten signature is used.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {

                        @Override
                        public void backNum(int num) {
                            getCreaterSignature();
                        }
                    }, 6666);
                }
            }
        });
        iv_shenyueren_sign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow for the reviewer, with request code 7778.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 7778)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {

                        @Override
                        public void backNum(int num) {
                            getShenyuerenSignature();
                        }
                    }, 7778);
                }
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On modify pages the label is "修改", and the update with status "0" is sent
                // without the content check. Otherwise empty content is refused. Then user_log_id
                // 0 means add, and anything else means update.
                if ("修改".equals(tv_finish.getText().toString().trim())) {
                    getLocationCheck("3", "0");
                } else {
                    if (StringUtil.isNullOrEmpty(et_log_content.getText().toString())) {
                        ToastUtils.shortgmsg(context, "日志的内容不能为空");
                    } else {
                        //判断是添加还是修改
                        if (user_log_id == 0) {
                            getLocationCheck("2", "0");
                        } else {
                            getLocationCheck("3", "0");
                        }
                    }
                }

            }
        });
        // Save sends status "2", which initPages treats as a draft and reopens on the NEW page.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(et_log_content.getText().toString())) {
                    ToastUtils.shortgmsg(context, "日志的内容不能为空");
                } else {
                    //判断是添加还是修改
                    if (user_log_id == 0) {
                        getLocationCheck("2", "2");
                    } else {
                        getLocationCheck("3", "2");
                    }
                }
            }
        });
    }

    /**
     * Each selected path is added to the video row as a local, not yet uploaded file. The
     * single-item callback is empty, so only the list callback adds anything.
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
                for (int i = 0; i < resultList.size(); i++) {
                    LogDetails.File pf = new LogDetails.File();
                    pf.mime = resultList.get(i).getPath();
                    addMovieImageView(pf);
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia localMedia) {

            }
        });
    }

    /**
     * Asks the server to pre-generate log content and related files for timeStr. type is "1" for
     * department logs and "0" otherwise. user_ids is sent only when engineers were picked. On
     * success it replaces the content box and rebuilds both attachment lists.
     */
    private void preCreate(final String userIds) {
        final Dialog dialog = Util.createProgressDialog(context, "正在预生成...");
        dialog.show();
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("date", timeStr);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        if (isFromBmrz) {
            params.addQueryStringParameter("type", "1");
        } else {
            params.addQueryStringParameter("type", "0");
        }
        if (!StringUtil.isNullOrEmpty(userIds)) {
            params.addQueryStringParameter("user_ids", userIds);
        }
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getPreUserLog, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObj = null;
                    jsonObj = new JSONObject(responseInfo.result);
                    String err_code = jsonObj.getString("errcode");
                    String msg = jsonObj.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(err_code) == 200) {
                        UtilLog.e("tag", responseInfo.result);
                        // msg is itself a JSON string whose "logs" field is another JSON string,
                        // so each level is parsed separately.
                        JSONObject jsonObject = new JSONObject(msg);
                        String log = jsonObject.getString("logs");
                        // Kept in preLogResult; addLog and updateLog send its task files, pruned
                        // to those still listed.
                        preLogResult = com.mellania.ejianli.utils.JsonUtils.ToGson(log, PreLogResult.class);
                        if (!StringUtil.isNullOrEmpty(preLogResult.log)) {
                            et_log_content.setText(preLogResult.log);
                        } else {
                            ToastUtils.shortgmsg(context, "暂无日志内容");
                        }
                        // Cleared even when the new result has no files, so files from an earlier
                        // generation do not carry over.
                        preTaskFileList.clear();
                        preFileList.clear();
                        //维护一个集合，用来存放文件和附件
                        if (preLogResult.log_task_files != null && preLogResult.log_task_files.size() > 0) {
                            for (PreLogResultFile preLogResultFile : preLogResult.log_task_files) {
                                if (preLogResultFile.mimes != null && preLogResultFile.mimes.size() > 0) {
                                    for (PreLogResultFile.Mime mime : preLogResultFile.mimes) {
                                        preTaskFileList.add(mime);
                                    }
                                }
                            }
                            if (preTaskFileList.size() > 0) {
                                fujianview_new.setText("相关附件:");
                                fujianview_new.setVisibility(View.VISIBLE);
                            } else {
                                fujianview_new.setVisibility(View.GONE);
                            }
                            fujianview_new.setData(JournalDetailsActivity.this, false, false, 0, new MyAdapter(context, preTaskFileList));
                        } else {
                            // An adapter over the empty list is still set before the view is
                            // hidden.
                            fujianview_new.setData(JournalDetailsActivity.this, false, false, 0, new MyAdapter(context, preTaskFileList));
                            fujianview_new.setVisibility(View.GONE);
                        }
                        if (Util.isListNotNull(preLogResult.files)) {
                            fujianview.setVisibility(View.VISIBLE);
                            for (LogDetails.File file : preLogResult.files) {
                                preFileList.add(file);
                            }
                            fujianview.setData(JournalDetailsActivity.this, false, false, 0, new MyFileAdapter(context, preFileList));
                        } else {
                            fujianview.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    /**
     * Sets the title, the page type and the first request. pageType is fixed here only for new
     * logs. Otherwise it stays -1 until initPages sets it from the loaded log.
     */
    private void initDatas() {

        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        if (isFromJianlifang) {
            tv_shengyueren_sign_tag.setText("审核人(签字):");
        } else {
            tv_shengyueren_sign_tag.setText("审核人(签字):");
        }
        userTypeId = Util.parseInt(SpUtils.getInstance(context).getString("user_type_id", ""));

        userId = SpUtils.getInstance(context).getString("user_id", "");
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        if (isFromBmrz) {
            findKey = "0_" + userId + "_" + projectGroupId + "_" + year + "_" + month + "_" + day;
        } else {
            findKey = "1_" + userId + "_" + projectGroupId + "_" + year + "_" + month + "_" + day;
        }
        if (isFromBmrz) {
            if (isNewLog) {
                pageType = PAGE_BMRZ_NEW;
            }
        } else {
            if (isNewLog) {
                pageType = PAGE_OTHER_NEW;
            }
        }
        if (isFromBmrz) {
            setBaseTitle("部门日志");
        } else {
            if (module == 3) {
                if (userId.equals(lookUserId)) {
                    setBaseTitle("工作日志");
                } else {
                    setBaseTitle(lookUserName + "的工作日志");
                }
            } else {
                if (userId.equals(lookUserId)) {
                    setBaseTitle("我的日记");
                } else {
                    setBaseTitle(lookUserName + "的日记");
                }
            }
        }
        fujianview_new.setVisibility(View.GONE);
        fujianview.setVisibility(View.GONE);
        // A new log that already has an id is loaded from the server, and initPages may then move
        // it to another page type. A brand-new one only needs the day's weather.
        if (pageType == PAGE_BMRZ_NEW) {
            ll_operate.setVisibility(View.VISIBLE);
            tv_finish.setText("完成");
            et_weather.setEnabled(true);
            bt_precreate.setVisibility(View.VISIBLE);
            ll_shenyueren_parent.setVisibility(View.GONE);
            iv_create_sign.setVisibility(View.VISIBLE);
            logDetails = new LogDetails();
            logDetails.files = new ArrayList<>();
            if (user_log_id != 0) {
                getDatas();
            } else {
                getWeathers();
            }
            ll_audit_opinion_parent.setVisibility(View.GONE);

        } else if (pageType == PAGE_OTHER_NEW) {
            ll_operate.setVisibility(View.VISIBLE);
            tv_finish.setText("完成");
            et_weather.setEnabled(true);
            bt_precreate.setVisibility(View.VISIBLE);
            ll_shenyueren_parent.setVisibility(View.GONE);
            iv_create_sign.setVisibility(View.VISIBLE);
            logDetails = new LogDetails();
            logDetails.files = new ArrayList<>();
            getWeathers();
            if (user_log_id != 0) {
                getDatas();
            } else {
                getWeathers();
            }
            ll_audit_opinion_parent.setVisibility(View.GONE);
        } else {
            // Non-new pages hide the action bar until initPages decides otherwise.
            ll_operate.setVisibility(View.GONE);
            getDatas();
        }
        tv_time.setText("日记日期:  " + year + "年" + month + "月" + day + "日");
        if (module == 3 && !"日志预览".equals(bt_precreate.getText().toString())) {
            bt_precreate.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the project's weather for timeStr into the weather box. On failure the box is left as
     * it was. Add and update refuse an empty weather, so the user must then type it.
     */
    private void getWeathers() {
        loadStart();
        String projectGroupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        final String getUrl = ConstantUtils.getWeatherOfDay + "/" + projectGroupId + "/" + timeStr;
        final HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, getUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

                loadSuccess();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                String result = "";
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String err_code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    result = responseInfo.result;
                    if (Integer.parseInt(err_code) == 200) {
                        Gson gson = new Gson();
                        JSONObject jsonObject1 = new JSONObject(msg);
                        // The payload nests JSON strings: msg, weather, content, result, today.
                        // Each is a string that is parsed again. An empty weather string leaves
                        // the box unchanged.
                        String weatherStr = jsonObject1.getString("weather");
                        if (!StringUtil.isNullOrEmpty(weatherStr)) {
                            JSONObject jsonObject11 = new JSONObject(weatherStr);
                            String weatherStr2 = jsonObject11.getString("content");
                            JSONObject jsonObject12 = new JSONObject(weatherStr2);
                            String weatherStr3 = jsonObject12.getString("result");
                            JSONObject jsonObject13 = new JSONObject(weatherStr3);
                            String weatherStr4 = jsonObject13.getString("today");
                            weather = gson.fromJson(weatherStr4, Weather.class);

                            // Parts are joined without separators in the order wind, weather,
                            // temperature, and empty parts are skipped. If only the weather field
                            // is set, the box holds just that text.
                            String wind = "";
                            if (!StringUtil.isNullOrEmpty(weather.wind)) {
                                wind += weather.wind;
                            }
                            if (!StringUtil.isNullOrEmpty(weather.weather)) {
                                wind += weather.weather;
                            }
                            if (!StringUtil.isNullOrEmpty(weather.temperature)) {
                                wind += weather.temperature;
                            }
                            et_weather.setText(wind);
                            // Remembers the filled value as the page's starting weather.
                            initWeatherStr = wind;
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the stored log by user_log_id. type is "1" for department logs and "2" otherwise.
     * Cache expiry 0 makes each call go to the server. A non-200 reply shows the reload page, and
     * onReloadClick calls this again.
     */
    private void getDatas() {
        loadStart();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        final String getUrl = ConstantUtils.getUserLogDetail;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        utils.configCurrentHttpCacheExpiry(0);
        params.addQueryStringParameter("user_log_id", user_log_id + "");
        if (isFromBmrz) {
            params.addQueryStringParameter("type", "1");
        } else {
            params.addQueryStringParameter("type", "2");
        }
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, getUrl, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", error + msg);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //解析
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String err_code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    int code = Integer.parseInt(err_code);
                    if (code == 200) {
                        loadSuccess();
                        Gson gson = new Gson();
                        JSONObject jsonObject1 = new JSONObject(msg);
                        String logStr = jsonObject1.getString("log");
                        logDetails = gson.fromJson(logStr, LogDetails.class);
                        // log_weather is a JSON string inside the log, so it is parsed a second
                        // time into Weather. Only its weather text is shown.
                        String logStr2 = new JSONObject(jsonObject1.getString("log")).getString("log_weather");
                        if (!StringUtil.isNullOrEmpty(logStr2)) {
                            log_weather = gson.fromJson(logStr2, Weather.class);
                        }
                        // Must run after logDetails and log_weather are set, because the page is
                        // decided from them.
                        initPages();
                        //填充页面
                    } else {
                        //失败状态修改，显示重新加载页面
                        loadNonet();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });


    }

    /**
     * Works out pageType from the loaded logDetails and sets every control for that page. It runs
     * after each successful getDatas, reloads included, so it first clears both attachment lists.
     * Without that, a second call would show every task file and attachment twice.
     */
    private void initPages() {
        preTaskFileList.clear();
        preFileList.clear();

        if (!StringUtil.isNullOrEmpty(logDetails.check_idea)) {
            et_audit_opinion.setText(logDetails.check_idea);
        }
        if (!StringUtil.isNullOrEmpty(logDetails.create_sign)) {
            bitmapUtils.display(iv_creater_sign_image, logDetails.create_sign);
        }
        if (!StringUtil.isNullOrEmpty(logDetails.check_sign)) {
            bitmapUtils.display(iv_shenyueren_image, logDetails.check_sign);
        }
        tv_time.setText("日记日期:  " + logDetails.year + "年" + logDetails.month + "月" + logDetails.day + "日");
        if (log_weather != null) {
            String string = "";
            if (!StringUtil.isNullOrEmpty(log_weather.weather)) {
                string += log_weather.weather;
            }

            et_weather.setText(string);
            initWeatherStr = string;
        }
        et_log_content.setText(logDetails.log_content);
        // Ownership picks the page: the log's user_id is compared with the logged-in userId. For
        // your own log, log_status "0" gives the MODIFY page. Status "2", which the save button
        // sends, gives the NEW page again. Any other status gives the read-only SHENYUE page.
        if (userId.equals(logDetails.user_id)) {//自己的日记，根据日志状态，也就是下面属性log_status的值 修改日志
            if (isFromBmrz) {//部门日志进入
                if ("0".equals(logDetails.log_status)) {
                    pageType = PAGE_BMRZ_MODIFY;
                } else if ("2".equals(logDetails.log_status)) {
                    pageType = PAGE_BMRZ_NEW;
                } else {
                    pageType = PAGE_BMRZ_SHENYUE;
                }
            } else {//工作日志进入
                if ("0".equals(logDetails.log_status)) {
                    pageType = PAGE_OTHER_MODIFY;
                } else if ("2".equals(logDetails.log_status)) {
                    pageType = PAGE_OTHER_NEW;
                } else {
                    pageType = PAGE_OTHER_SHENYUE;
                }
            }

        } else {//不是自己的日记，根据审核和查看的显示不同的界面
            // For someone else's log, level is read from the stored "level" string through
            // Util.parseInt. In the work log branches below, status "0" opens the page with the
            // opinion box and the reviewer signature. Status "2" only allows viewing. Any other
            // status gives the page whose right button shares.
            int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
            // Department logs can be reviewed only in status "0". The reviewer must be a level-1
            // user of a Shigongfang unit, a level-2 user, or a level-1 Jianli user. Everyone else
            // gets the look page.
            if (isFromBmrz) {
                if ("0".equals(logDetails.log_status) && level == 1 && Util.isCurrentUnitIsShigongfang(context)) {
                    pageType = PAGE_BMRZ_ONLY_SHENYUE;
                } else if ("0".equals(logDetails.log_status) && (level == 2 || isJianlifangOneLever())) {
                    pageType = PAGE_BMRZ_ONLY_SHENYUE;
                } else {
                    pageType = PAGE_BMRZ_LOOK;
                }
            } else {
                // With module 3 only level 1 gets the status-based pages. Every other level always
                // gets the look page.
                if (module == 3) {
                    if (level == 1) {
                        if ("0".equals(logDetails.log_status)) {
                            pageType = PAGE_ZONGJIAN_UNSHENHE_GONGCHENGSHI;
                        } else if ("2".equals(logDetails.log_status)) {
                            pageType = PAGE_OTHER_LOOK;
                        } else {
                            pageType = PAGE_ZONGJIAN_SHENHE_GONGCHENGSHI;
                        }
                    } else {
                        pageType = PAGE_OTHER_LOOK;
                    }
                } else {
                    if (Util.isCurrentUnitIsShigongfang(context) && level == 1) {
                        if ("0".equals(logDetails.log_status)) {
                            pageType = PAGE_ZONGJIAN_UNSHENHE_GONGCHENGSHI;
                        } else if ("2".equals(logDetails.log_status)) {
                            pageType = PAGE_OTHER_LOOK;
                        } else {
                            pageType = PAGE_ZONGJIAN_SHENHE_GONGCHENGSHI;
                        }
                    } else {
                        // Here the reviewer must have a different user type from the author
                        // (lookUserTypeId from the intent) and level 2, 3 or 4. A level-1 Jianli
                        // user also qualifies, whatever the user type.
                        if (lookUserTypeId != userTypeId && (level == 3 || level == 4 || level == 2 || isJianlifangOneLever())) {
                            if ("0".equals(logDetails.log_status)) {
                                pageType = PAGE_ZONGJIAN_UNSHENHE_GONGCHENGSHI;
                            } else if ("2".equals(logDetails.log_status)) {
                                pageType = PAGE_OTHER_LOOK;
                            } else {
                                pageType = PAGE_ZONGJIAN_SHENHE_GONGCHENGSHI;
                            }
                        } else {
                            pageType = PAGE_OTHER_LOOK;
                        }
                    }
                }
            }
        }
        // Defaults before the per-page branches: creator signing is off and the reviewer section
        // is shown. Each branch overrides only what differs.
        iv_create_sign.setVisibility(View.GONE);
        ll_shenyueren_parent.setVisibility(View.VISIBLE);
        // A log reopened in draft status is treated like a new one, so both signature areas stay
        // hidden.
        if (PAGE_OTHER_NEW == pageType || PAGE_BMRZ_NEW == pageType) {
            iv_create_sign.setVisibility(View.GONE);
            ll_shenyueren_parent.setVisibility(View.GONE);
        } else if (PAGE_BMRZ_MODIFY == pageType || PAGE_OTHER_MODIFY == pageType) {
            // Own log in status "0": the finish button becomes "修改", which always updates with
            // status "0". The save button is hidden, so this page offers no draft save.
            ll_operate.setVisibility(View.VISIBLE);
            tv_finish.setText("修改");
            tv_save.setVisibility(View.GONE);
            int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
            // With module 3 a level-1 author can review here through the second right button. Only
            // the non-module-3 path below re-enables the editors and the add buttons.
            if (module == 3) {
                if (level == 1) {
                    ll_audit_opinion_parent.setVisibility(View.VISIBLE);
                    et_audit_opinion.setEnabled(true);
                    setRight2Text("审阅");
                    iv_shenyueren_sign.setVisibility(View.VISIBLE);
                } else {
                    et_audit_opinion.setEnabled(true);
                    ll_audit_opinion_parent.setVisibility(View.GONE);
                    ll_shenyueren_parent.setVisibility(View.GONE);
                }
            } else {
                if (Util.isCurrentUnitIsShigongfang(context) && level == 1) {
                    ll_audit_opinion_parent.setVisibility(View.VISIBLE);
                    et_audit_opinion.setEnabled(true);
                    setRight2Text("审阅");
                    iv_shenyueren_sign.setVisibility(View.VISIBLE);
                } else if ((level == 2 || level == 1) && Util.isCurrentUnitIsJianli(context)) {
                    et_audit_opinion.setEnabled(true);
                    ll_audit_opinion_parent.setVisibility(View.VISIBLE);
                    setRight2Text("审阅");
                    iv_shenyueren_sign.setVisibility(View.VISIBLE);
                } else {
                    et_audit_opinion.setEnabled(false);
                    if (!StringUtil.isNullOrEmpty(logDetails.check_idea)) {
                        ll_audit_opinion_parent.setVisibility(View.VISIBLE);
                    } else {
                        ll_audit_opinion_parent.setVisibility(View.GONE);
                    }
                    iv_shenyueren_sign.setVisibility(View.GONE);
                }
                iv_add_picture.setVisibility(View.VISIBLE);
                iv_add_movie.setVisibility(View.VISIBLE);
                // Picks and recordings are appended to logDetails.files, so the list must exist on
                // an editable page.
                if (logDetails.files == null) {
                    logDetails.files = new ArrayList<>();
                }
                initStr = logDetails.toString();
                et_log_content.setEnabled(true);
                et_weather.setEnabled(true);


            }
        } else if (PAGE_BMRZ_SHENYUE == pageType || PAGE_OTHER_SHENYUE == pageType) {
            et_audit_opinion.setEnabled(false);
            if (!StringUtil.isNullOrEmpty(logDetails.check_idea)) {
                ll_audit_opinion_parent.setVisibility(View.VISIBLE);
            } else {
                ll_audit_opinion_parent.setVisibility(View.GONE);
            }
            setRight1Text("分享");
            iv_shenyueren_sign.setVisibility(View.GONE);
            iv_add_picture.setVisibility(View.GONE);
            iv_add_movie.setVisibility(View.GONE);
            et_log_content.setEnabled(false);
            et_weather.setEnabled(false);
        } else if (PAGE_ZONGJIAN_UNSHENHE_GONGCHENGSHI == pageType) {
            et_audit_opinion.setEnabled(true);
            ll_audit_opinion_parent.setVisibility(View.VISIBLE);
            setRight1Text("审阅");
            iv_shenyueren_sign.setVisibility(View.VISIBLE);
            iv_add_picture.setVisibility(View.GONE);
            iv_add_movie.setVisibility(View.GONE);
            et_log_content.setEnabled(false);
            et_weather.setEnabled(false);
        } else if (PAGE_ZONGJIAN_SHENHE_GONGCHENGSHI == pageType) {
            et_audit_opinion.setEnabled(false);
            if (!StringUtil.isNullOrEmpty(logDetails.check_idea)) {
                ll_audit_opinion_parent.setVisibility(View.VISIBLE);
            } else {
                ll_audit_opinion_parent.setVisibility(View.GONE);
            }
            setRight1Text("分享");
            iv_shenyueren_sign.setVisibility(View.GONE);
            iv_add_picture.setVisibility(View.GONE);
            iv_add_movie.setVisibility(View.GONE);
            et_log_content.setEnabled(false);
            et_weather.setEnabled(false);
        } else if (PAGE_BMRZ_ONLY_SHENYUE == pageType) {
            et_audit_opinion.setEnabled(true);
            ll_audit_opinion_parent.setVisibility(View.VISIBLE);
            setRight1Text("审阅");
            iv_shenyueren_sign.setVisibility(View.VISIBLE);
            iv_add_picture.setVisibility(View.GONE);
            iv_add_movie.setVisibility(View.GONE);
            et_log_content.setEnabled(false);
            et_weather.setEnabled(false);
        } else {
            // Look page. For a log in status "2" the action bar and the reviewer section are
            // hidden as well.
            if ("2".equals(logDetails.log_status)) {
                ll_operate.setVisibility(View.GONE);
                ll_shenyueren_parent.setVisibility(View.GONE);
            }
            et_audit_opinion.setEnabled(false);
            if (!StringUtil.isNullOrEmpty(logDetails.check_idea)) {
                ll_audit_opinion_parent.setVisibility(View.VISIBLE);
            } else {
                ll_audit_opinion_parent.setVisibility(View.GONE);
            }
            iv_shenyueren_sign.setVisibility(View.GONE);
            iv_add_picture.setVisibility(View.GONE);
            iv_add_movie.setVisibility(View.GONE);
            et_log_content.setEnabled(false);
            et_weather.setEnabled(false);
        }
        // On modify pages the button keeps its generate role. Elsewhere it becomes "日志预览" when the
        // server holds a generated log form, and is hidden otherwise. The click handler tests this
        // label to decide what to do.
        if (PAGE_OTHER_MODIFY == pageType || PAGE_BMRZ_MODIFY == pageType) {
            bt_precreate.setVisibility(View.VISIBLE);
        } else {
            if (!StringUtil.isNullOrEmpty(logDetails.log_form)) {
                bt_precreate.setVisibility(View.VISIBLE);
                bt_precreate.setText("日志预览");
            } else {
                bt_precreate.setVisibility(View.GONE);
            }
        }
        // Task files arrive grouped. They are flattened into preTaskFileList, which updateLog
        // later reads to decide which task files to keep. Only modify pages show the delete icon
        // on these rows.
        if (logDetails.log_task_files != null && logDetails.log_task_files.size() > 0) {
            for (PreLogResultFile preLogResultFile : logDetails.log_task_files) {
                if (preLogResultFile.mimes != null && preLogResultFile.mimes.size() > 0) {
                    for (PreLogResultFile.Mime mime : preLogResultFile.mimes) {
                        preTaskFileList.add(mime);
                    }
                }
            }
            if (preTaskFileList.size() > 0) {
                fujianview_new.setText("相关附件:");
                fujianview_new.setVisibility(View.VISIBLE);
            } else {
                fujianview_new.setVisibility(View.GONE);
            }
            if (PAGE_BMRZ_MODIFY == pageType || PAGE_OTHER_MODIFY == pageType) {
                fujianview_new.setData(JournalDetailsActivity.this, false, false, 0, new MyAdapter(context, preTaskFileList));
            } else {
                fujianview_new.setData(JournalDetailsActivity.this, false, false, 0, new MyAdapter(context, preTaskFileList, false));
            }
        } else {
            fujianview_new.setData(JournalDetailsActivity.this, false, false, 0, new MyAdapter(context, preTaskFileList));
            fujianview_new.setVisibility(View.GONE);
        }
        // File type 1 goes to the picture row, 2 to the video row, and anything else to the
        // attachment list. This must run after the add buttons' visibility is set above.
        // addPictureImageView and addMovieImageView attach the long-press delete only while the
        // add button is visible.
        if (logDetails.files != null && logDetails.files.size() > 0) {
            for (LogDetails.File mFile : logDetails.files) {
                if (mFile.type == 1) {
                    addPictureImageView(mFile);
                } else if (mFile.type == 2) {
                    addMovieImageView(mFile);
                } else {
                    preFileList.add(mFile);
                }
            }
        }
        if (Util.isListNotNull(preFileList)) {
            fujianview.setVisibility(View.VISIBLE);
            if (PAGE_BMRZ_MODIFY == pageType || PAGE_OTHER_MODIFY == pageType) {
                fujianview.setData(JournalDetailsActivity.this, false, false, 0, new MyFileAdapter(context, preFileList));
            } else {
                fujianview.setData(JournalDetailsActivity.this, false, false, 0, new MyFileAdapter(context, preFileList, false));
            }
        } else {
            fujianview.setVisibility(View.GONE);
        }
        // This must come last because the preview label is set above. In module 3 the button is
        // shown only in preview mode. The same check ends initDatas.
        if (module == 3 && !"日志预览".equals(bt_precreate.getText().toString())) {
            bt_precreate.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the generated form to FILE_PARENT_PATH under the name taken from the URL and opens
     * it in another app as a Word document. An earlier copy is deleted first so the viewer gets
     * the current form. The path is recorded so onDestroy removes it.
     */
    private void openWord(String logForm) {
        final HttpUtils utils = new HttpUtils();
        java.io.File file1 = new java.io.File(UtilVar.FILE_PARENT_PATH);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        final String downLoadPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(logForm);
        java.io.File file2 = new java.io.File(downLoadPath);
        if (file2.exists()) {//如果有就删掉，
            file2.delete();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
        dialog.show();
        utils.download(logForm, downLoadPath, true, false, new RequestCallBack<java.io.File>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<java.io.File> responseInfo) {
                downPathList.add(downLoadPath);
                UtilLog.e("tag", "当前下载的path" + downLoadPath);
                dialog.dismiss();
                Intent intent;
                intent = new Intent("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(new java.io.File(downLoadPath));
                intent.setDataAndType(uri, "application/msword");
                Util.openSanfangIntent(context, intent);
            }
        });
    }

    /**
     * New pages without a stored log only had a weather request to retry; every other page
     * reloads the log.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        if ((pageType == PAGE_BMRZ_NEW || pageType == PAGE_OTHER_NEW) && user_log_id == 0) {
            getWeathers();

        } else {
            getDatas();
        }
    }

    /**
     * The right button follows pageType: it shares on reviewed pages and reviews on pages awaiting
     * review. car_type is "16" for department logs and "6" for others. The reviewed engineer page
     * always sends "6".
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (pageType == PAGE_BMRZ_SHENYUE || pageType == PAGE_OTHER_SHENYUE) {
            String projectGroupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
            Intent intent = new Intent(context, ShareUserListActivity.class);
            intent.putExtra("car_title", "分享日记");
            intent.putExtra("car_id", logDetails.user_log_id + "");
            intent.putExtra("car_group_id", projectGroupId);
            intent.putExtra("car_content", et_log_content.getText().toString());
            if (isFromBmrz) {
                intent.putExtra("car_type", "16");
            } else {
                intent.putExtra("car_type", "6");
            }
            startActivity(intent);
        } else if (pageType == PAGE_ZONGJIAN_UNSHENHE_GONGCHENGSHI || pageType == PAGE_BMRZ_ONLY_SHENYUE) {
            getLocationCheck("1", "");
        } else if (pageType == PAGE_ZONGJIAN_SHENHE_GONGCHENGSHI) {
            String projectGroupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
            Intent intent = new Intent(context, ShareUserListActivity.class);
            intent.putExtra("car_title", "分享日记");
            intent.putExtra("car_type", "6");
            intent.putExtra("car_id", logDetails.user_log_id + "");
            intent.putExtra("car_group_id", projectGroupId);
            intent.putExtra("car_content", et_log_content.getText().toString());
            startActivity(intent);
        }
    }


    /**
     * This button gets its "审阅" label only on modify pages for reviewers, and it always starts a
     * review.
     */
    @Override
    public void onRight2Click() {
        super.onRight2Click();
        getLocationCheck("1", "");

    }

    /**
     * Every submit waits for a location fix because the requests send "lat,lon". type "1" reviews,
     * "2" adds and "3" updates; any other type does nothing. log_status is passed through to add
     * and update ("0" from finish, "2" from save) and is ignored by the review.
     */
    private void getLocationCheck(final String type, final String log_status) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lon) {

                if ("1".equals(type)) {
                    shenyue();
                } else if ("2".equals(type)) {
                    addLog(log_status);
                } else if ("3".equals(type)) {
                    updateLog(log_status);
                }
            }
        });
    }


    private void ShowImagePicker() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }


    /**
     * Sends the review: opinion, log id, log type and location, plus the reviewer's signature
     * image when there is one. A missing signature blocks only when Util.getNeedSign says signing
     * is required.
     */
    private void shenyue() {
        //判断签名
        if (StringUtil.isNullOrEmpty(shenyuerenSignFilePath) && Util.getNeedSign(context)) {
            ToastUtils.shortgmsg(context, "签名文件不能为空");
            return;
        }
        final Dialog dialog = Util.createProgressDialog(context, "...");
        dialog.show();

        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

        List<String> paramsFileKeys = new ArrayList<String>();
        List<List<java.io.File>> files = new ArrayList<>();
        List<java.io.File> list = new ArrayList<java.io.File>();
        //添加签字文件
        if (!StringUtil.isNullOrEmpty(shenyuerenSignFilePath)) {
            // The "sign" key and its file list are added together, so keys and file lists stay
            // paired by position. With no signature both lists stay empty.
            paramsFileKeys.add("sign");
            java.io.File file2 = new java.io.File(shenyuerenSignFilePath);
            list.add(file2);
            files.add(list);
        }

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("check_idea", et_audit_opinion.getText().toString().trim());
        map1.put("project_group_id", SpUtils.getInstance(context).get("project_group_id", ""));
        map1.put("user_log_id", user_log_id + "");
        if (isFromBmrz) {
            map1.put("log_type", "1");
        } else {
            map1.put("log_type", "2");
        }
        map1.put("location", getLocLat() + "," + getLocLon());
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.CheckUserLog, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        UtilLog.e("tag", error.toString());
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                    }
                },
                new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        dialog.dismiss();
                        UtilLog.e("tag", "返回的结果" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String err_code = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            //判断是否审阅成功
                            if ("200".equals(err_code)) {
                                ToastUtils.shortgmsg(context, "审阅成功");
                                finish();

                            } else {
                                // For this code the response also carries a people list, which is
                                // shown in a dialog. The message toast follows either way.
                                if ("270010003".equals(err_code)) {
                                    MsgJWpeopleListEntity msgJWpeopleListEntity = com.mellania.ejianli.utils.JsonUtils.ToGson(response.toString(), MsgJWpeopleListEntity.class);
                                    Util.showDialogJWBAPeople(activity, msgJWpeopleListEntity);
                                }
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }, paramsFileKeys, files, map1) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        Volley.newRequestQueue(context).add(multipartRequest);

    }


    /**
     * Updates an existing log. New local pictures and videos go as the multipart "addFiles".
     * Already uploaded ones (http paths) go back in log_files. Uploaded files the user removed go
     * in delFiles.
     */
    private void updateLog(final String log_status) {
        String weatherStr = et_weather.getText().toString();
        if (StringUtil.isNullOrEmpty(weatherStr)) {
            ToastUtils.shortgmsg(context, "天气不能为空");
            return;
        }
        final Dialog dialog = Util.createProgressDialog(context, "修改...");
        dialog.show();

        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

        List<String> paramsFileKeys = new ArrayList<String>();
        // "addFiles" is always sent, with an empty file list when nothing local was added.
        paramsFileKeys.add("addFiles");
        List<List<java.io.File>> files = new ArrayList<>();
        List<java.io.File> list = new ArrayList<java.io.File>();

        if (pictureFileList != null && pictureFileList.size() > 0) {
            for (LogDetails.File file : pictureFileList) {
                if (!file.mime.startsWith("http")) {
                    java.io.File file2 = new java.io.File(file.mime);
                    list.add(file2);
                }
            }
        }
        files.add(list);
        Map<String, Object> map1 = new HashMap<String, Object>();

        map1.put("user_log_id", user_log_id);
        map1.put("log_content", et_log_content.getText().toString());
        map1.put("delFiles", deleteNetFileList);

        if (isFromBmrz) {
            map1.put("type", "1");
        } else {
            map1.put("type", "2");
        }
        // Ids of the task files still listed. Any task file whose id is missing here is dropped
        // from what is sent.
        List<String> list_prefile = new ArrayList<>();
        if (preTaskFileList != null && preTaskFileList.size() > 0) {
            for (PreLogResultFile.Mime mime : preTaskFileList) {
                list_prefile.add(mime.task_mime_id);
            }
        }
        // A result generated this session takes priority over the one loaded with the log. Removal
        // edits those lists in place, and j-- re-checks the element that shifts into the freed
        // slot. Example: ids a, b, c with a and c still listed; b is removed at j=1, then j
        // returns to 1 and tests c.
        if (preLogResult != null && preLogResult.log_task_files != null && preLogResult.log_task_files.size() > 0) {
            for (PreLogResultFile preLogResultFile : preLogResult.log_task_files) {
                if (preLogResultFile.mimes != null && preLogResultFile.mimes.size() > 0) {
                    for (int j = 0; j < preLogResultFile.mimes.size(); j++) {
                        if (!list_prefile.contains(preLogResultFile.mimes.get(j).task_mime_id)) {
                            preLogResultFile.mimes.remove(j);
                            j--;
                        }
                    }
                }
            }
            map1.put("log_task_files", com.mellania.ejianli.utils.JsonUtils.toJSonStr(preLogResult.log_task_files));
        } else {
            // Without a generated result, the loaded log's task files are pruned the same way. If
            // the log has none, log_task_files is left out.
            if (logDetails.log_task_files != null && logDetails.log_task_files.size() > 0) {
                for (PreLogResultFile preLogResultFile : logDetails.log_task_files) {
                    if (preLogResultFile.mimes != null && preLogResultFile.mimes.size() > 0) {
                        for (int j = 0; j < preLogResultFile.mimes.size(); j++) {
                            if (!list_prefile.contains(preLogResultFile.mimes.get(j).task_mime_id)) {
                                preLogResultFile.mimes.remove(j);
                                j--;
                            }
                        }
                    }
                }
                map1.put("log_task_files", com.mellania.ejianli.utils.JsonUtils.toJSonStr(logDetails.log_task_files));
            }
        }

        // log_files carries the non-media attachments plus every picture or video already on the
        // server.
        List<LogDetails.File> list_file = new ArrayList<>();
        if (Util.isListNotNull(preFileList)) {
            list_file.addAll(preFileList);
        }
        if (Util.isListNotNull(pictureFileList)) {
            for (LogDetails.File innerFile : pictureFileList) {
                if (innerFile.mime.startsWith("http")) {
                    list_file.add(innerFile);
                }
            }
        }
        if (Util.isListNotNull(list_file)) {
            map1.put("log_files", com.mellania.ejianli.utils.JsonUtils.toJSonStr(list_file));
        }

        map1.put("log_status", log_status);
        Weather wea = new Weather();
        wea.weather = et_weather.getText().toString();
        // Only the weather text is sent; the other Weather fields are left unset.
        map1.put("log_weather", com.mellania.ejianli.utils.JsonUtils.toJSonStr(wea));
        map1.put("location", getLocLat() + "," + getLocLon());
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.updateUserOrSupervosionLog, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        UtilLog.e("tag", error.toString());
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                    }
                },
                new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        dialog.dismiss();
                        UtilLog.e("tag", "返回的结果" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String err_code = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if ("200".equals(err_code)) {
                                ToastUtils.shortgmsg(context, "修改成功");
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }, paramsFileKeys, files, map1) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        Volley.newRequestQueue(context).add(multipartRequest);

    }

    //新建日志
    private void addLog(final String log_status) {
        // Weather is always required. The creator signature is required only when Util.getNeedSign
        // says so.
        String weatherStr = et_weather.getText().toString();
        if (StringUtil.isNullOrEmpty(weatherStr)) {
            ToastUtils.shortgmsg(context, "天气不能为空");
            return;
        }
        //判断签名
        if (StringUtil.isNullOrEmpty(createSignFilePath) && Util.getNeedSign(context)) {
            ToastUtils.shortgmsg(context, "创建人的签字不能为空");
            return;
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.show();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

        List<String> paramsFileKeys = new ArrayList<String>();
        // "files" holds the new local media at position 0. "sign" follows at position 1 only when
        // there is a signature, keeping keys and file lists paired.
        paramsFileKeys.add("files");
        List<List<java.io.File>> files = new ArrayList<>();
        List<java.io.File> list = new ArrayList<java.io.File>();
        if (pictureFileList != null && pictureFileList.size() > 0) {
            for (LogDetails.File file : pictureFileList) {
                if (!file.mime.startsWith("http")) {
                    java.io.File file2 = new java.io.File(file.mime);
                    list.add(file2);
                }
            }
        }
        // Added even when empty, so "files" always has its list.
        files.add(list);

        //添加创建人的签字文件
        List list2 = new ArrayList<java.io.File>();
        if (!StringUtil.isNullOrEmpty(createSignFilePath)) {
            paramsFileKeys.add("sign");
            java.io.File file2 = new java.io.File(createSignFilePath);
            list2.add(file2);
            files.add(list2);
        }
        Map<String, Object> map1 = new HashMap<String, Object>();

        map1.put("project_group_id", SpUtils.getInstance(context).get("project_group_id", ""));
        map1.put("log_content", et_log_content.getText().toString());
        Weather wea = new Weather();
        wea.weather = et_weather.getText().toString();
        map1.put("log_weather", com.mellania.ejianli.utils.JsonUtils.toJSonStr(wea));
        map1.put("year", year + "");
        map1.put("month", month + "");
        map1.put("day", day + "");
        map1.put("log_status", log_status);
        if (isFromBmrz) {
            map1.put("log_type", "1");
        } else {
            map1.put("log_type", "2");
        }
        List<String> list_pre = new ArrayList<>();
        if (preTaskFileList != null && preTaskFileList.size() > 0) {
            for (PreLogResultFile.Mime mime : preTaskFileList) {
                list_pre.add(mime.task_mime_id);
            }
        }
        // Only a result from preCreate this session supplies task files here. They are pruned as
        // in updateLog.
        if (preLogResult != null && preLogResult.log_task_files != null && preLogResult.log_task_files.size() > 0) {
            for (PreLogResultFile preLogResultFile : preLogResult.log_task_files) {
                if (preLogResultFile.mimes != null && preLogResultFile.mimes.size() > 0) {
                    for (int k = 0; k < preLogResultFile.mimes.size(); k++) {
                        if (!list_pre.contains(preLogResultFile.mimes.get(k).task_mime_id)) {
                            preLogResultFile.mimes.remove(k);
                            k--;
                        }
                    }
                }
            }

            map1.put("log_task_files", com.mellania.ejianli.utils.JsonUtils.toJSonStr(preLogResult.log_task_files));
        }
        if (Util.isListNotNull(preFileList)) {
            map1.put("log_files", com.mellania.ejianli.utils.JsonUtils.toJSonStr(preFileList));
        }
        // module is sent as "3" when the page was opened with module 3. Otherwise it is "2" for a
        // Shigongfang unit and "1" for everything else.
        if (module == 3) {
            map1.put("module", module + "");
        } else {
            if (Util.isCurrentUnitIsShigongfang(context)) {
                map1.put("module", "2");
            } else {
                map1.put("module", "1");
            }
        }
        map1.put("location", getLocLat() + "," + getLocLon());
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addNewUserLog, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        UtilLog.e("tag", error.toString());
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                    }
                },
                new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        dialog.dismiss();
                        UtilLog.e("tag", "返回的结果" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String err_code = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            UtilLog.e("tag", "红包请求信息msg：监理方项目部各级人员每次上传完成日志均可获得红包奖励（积分权重为1）--》:" + msg);
                            if ("200".equals(err_code)) {
                                JSONObject jsonObject1 = new JSONObject(msg);
                                final String  log_id = jsonObject1.getString("log_id");
                                ToastUtils.shortgmsg(context, "添加成功");
                                //将log_id传递回去
                                if(!isFromBmrz){
                                    // Only non-department callers get the new log_id back as the
                                    // activity result.
                                    Intent intent = new Intent();
                                    intent.putExtra("log_id",log_id);
                                    setResult(RESULT_OK,intent);
                                }
                                finish();
                                // The signature file list is passed to Util.delelteFileList once
                                // the log is stored.
                                Util.delelteFileList(list2);

                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }, paramsFileKeys, files, map1) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        Volley.newRequestQueue(context).add(multipartRequest);

    }

    /**
     * Adds one picture to the picture row and to pictureFileList. An http path is shown with the
     * uploaded mark and loaded through BitmapUtils. A local path is loaded through Glide. An empty
     * path shows no image.
     */
    private void addPictureImageView(final LogDetails.File file) {
        pictureFileList.add(file);
        final View view = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        ImageView iv_isupload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
        TextView tv_des = (TextView) view.findViewById(R.id.tv_des_base_item_file_des);
        ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        UtilLog.e("tag", "pic的高度" + view.getHeight());
        params.rightMargin = Util.dip2px(context, 10.0f);
        tv_des.setVisibility(View.GONE);
        iv_select.setVisibility(View.GONE);
        if (!StringUtil.isNullOrEmpty(file.mime)) {
            if (file.mime.startsWith("http")) {//已上传的网络图片
                iv_isupload.setVisibility(View.VISIBLE);
                bitmapUtils.display(iv_pic, file.mime);
            } else {
                iv_isupload.setVisibility(View.GONE);
                Glide.with(context).load(new java.io.File(file.mime)).into(iv_pic);
            }
        } else {
            iv_isupload.setVisibility(View.GONE);
        }
        ll_pic_list.addView(view, params);
        // Posted so the scroll runs after the new child has been laid out. Scrolling at once would
        // use the old row width.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_pic.fullScroll(View.FOCUS_RIGHT);
            }
        });
        // The tag is the view's position in ll_pic_list. The delete handler uses it as an index
        // into the row and removes the file itself from pictureFileList and logDetails.files.
        // Tags are renumbered after each removal.
        view.setTag(ll_pic_list.getChildCount() - 1);
        iv_select.setTag(ll_pic_list.getChildCount() - 1);
        if (iv_add_picture.getVisibility() == View.VISIBLE) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) view.getTag();
                            LogDetails.File deleteFile = file;
                            // Only files already on the server are queued for deletion there; a
                            // local one is just dropped.
                            if (deleteFile.mime.startsWith("http")) {
                                deleteNetFileList.add(new DeleteFile("" + deleteFile.user_log_mime_id, deleteFile.mime));
                            }
                            ll_pic_list.removeViewAt(index);
                            pictureFileList.remove(deleteFile);
                            //重新设置索引
                            for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                ll_pic_list.getChildAt(i).setTag(i);
                            }
                            logDetails.files.remove(deleteFile);
                        }
                    });
                    return true;
                }
            });
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle data = new Bundle();
                List<String> list = new ArrayList<>();
                // Passes every path in pictureFileList to the full-screen viewer, starting at this
                // view's file.
                for (int i = 0; i < pictureFileList.size(); i++) {
                    list.add(pictureFileList.get(i).mime);
                }
                data.putSerializable("imgPath", (Serializable) list);
                data.putInt("startIndex", pictureFileList.indexOf(file));
                intent.putExtras(data);
                startActivity(intent);
            }
        });
    }

    /**
     * Video version of addPictureImageView. It uses a fixed thumbnail, and a tap opens the file
     * through Util.openFile with its type. It also appends to pictureFileList, so pictures and
     * videos share that list in the order they were added.
     */
    private void addMovieImageView(final LogDetails.File file) {
        pictureFileList.add(file);
        final View view = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        ImageView iv_isupload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
        TextView tv_des = (TextView) view.findViewById(R.id.tv_des_base_item_file_des);
        ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        UtilLog.e("tag", "pic的高度" + view.getHeight());
        params.rightMargin = Util.dip2px(context, 10.0f);
        tv_des.setVisibility(View.GONE);
        iv_select.setVisibility(View.GONE);
        iv_pic.setImageResource(R.drawable.luxiang_suoluetu);
        if (!StringUtil.isNullOrEmpty(file.mime)) {
            if (file.mime.startsWith("http")) {
                iv_isupload.setVisibility(View.VISIBLE);
            } else {
                iv_isupload.setVisibility(View.GONE);
            }
        } else {
            iv_isupload.setVisibility(View.GONE);
        }
        ll_movie_list.addView(view, params);
        // The tag is the position in ll_movie_list and is used as an index the same way as in the
        // picture row.
        view.setTag(ll_movie_list.getChildCount() - 1);
        iv_select.setTag(ll_movie_list.getChildCount() - 1);
        if (iv_add_movie.getVisibility() == View.VISIBLE) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) view.getTag();
                            LogDetails.File deleteFile = file;
                            if (deleteFile.mime.startsWith("http")) {
                                deleteNetFileList.add(new DeleteFile("" + deleteFile.user_log_mime_id, deleteFile.mime));
                            }
                            ll_movie_list.removeViewAt(index);
                            pictureFileList.remove(deleteFile);
                            //重新设置索引
                            for (int i = 0; i < ll_movie_list.getChildCount(); i++) {
                                ll_movie_list.getChildAt(i).setTag(i);
                            }
                            logDetails.files.remove(deleteFile);
                        }
                    });
                    return true;
                }
            });
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.openFile(context, file.type, file.mime);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == TO_PICK_PHOTO) {
                ArrayList<String> pathList = data.getStringArrayListExtra("picker_result");
                if (Util.isListNotNull(pathList)) {
                    // A single pick offers marking. "否" adds the picture as it is. "是" opens
                    // BasePicMarkActivity, and the marked copy returns through TO_MARK_PIC.
                    // Several picks are added without asking.
                    if (pathList.size() == 1) {
                        final String path = pathList.get(0);
                        Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogDetails.File pf = new LogDetails.File();
                                pf.mime = path;
                                addPictureImageView(pf);
                                logDetails.files.add(pf);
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
                        for (String path : pathList) {
                            LogDetails.File pf = new LogDetails.File();
                            pf.mime = path;
                            addPictureImageView(pf);
                            logDetails.files.add(pf);
                        }
                    }
                }
            } else if (requestCode == TO_MARK_PIC) {
                // Only the first path of the returned list is used.
                String path = (String) ((List) data.getSerializableExtra("picPathList")).get(0);
                LogDetails.File pf = new LogDetails.File();
                pf.mime = path;
                addPictureImageView(pf);
                logDetails.files.add(pf);
            } else if (requestCode == TO_SHIPIN) {
                String filePath = data.getStringExtra("filePath");
                LogDetails.File pf = new LogDetails.File();
                pf.mime = filePath;
                addMovieImageView(pf);
                logDetails.files.add(pf);
            }
        }
        if (resultCode == RESULT_OK && TO_GONGCHENGSHI == requestCode) {
            preCreate(data.getStringExtra("user_ids"));
        } else if (resultCode == RESULT_OK && TO_CREATER_SIGNATURE == requestCode) {
            createSignFilePath = data.getStringExtra("path");
            if (Util.isFilePathExist(createSignFilePath)) {
                ImageLoader.getInstance().displayImage("file://" + createSignFilePath, iv_creater_sign_image);
            }
        } else if (resultCode == RESULT_OK && TO_SHENYUEREN_SIGNATURE == requestCode) {
            shenyuerenSignFilePath = data.getStringExtra("path");
            if (Util.isFilePathExist(shenyuerenSignFilePath)) {
                // On modify pages, getting a reviewer signature clears the right button text.
                if (pageType == PAGE_BMRZ_MODIFY || pageType == PAGE_OTHER_MODIFY) {
                    setRight1Text("");
                }
                ImageLoader.getInstance().displayImage("file://" + shenyuerenSignFilePath, iv_shenyueren_image);
            }
        } else if (resultCode == RESULT_OK && 6666 == requestCode) {
            // Same request code as the creator sign button. The returned tokenSign is exchanged
            // for a local signature path.
            String tokenSign = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String signPath) {
                    createSignFilePath = signPath;
                    if (Util.isFilePathExist(createSignFilePath)) {
                        ImageLoader.getInstance().displayImage("file://" + createSignFilePath, iv_creater_sign_image);
                    }
                }
            });
        } else if (resultCode == RESULT_OK && 7778 == requestCode) {
            // Reviewer version of the branch above, with code 7778.
            String tokenSign = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String signPath) {
                    shenyuerenSignFilePath = signPath;
                    if (Util.isFilePathExist(shenyuerenSignFilePath)) {
                        ImageLoader.getInstance().displayImage("file://" + shenyuerenSignFilePath, iv_shenyueren_image);
                    }
                    if (pageType == PAGE_BMRZ_MODIFY || pageType == PAGE_OTHER_MODIFY) {
                        setRight1Text("");
                    }
                }
            });
        }
    }

    //获取创建人的签名，没有则去手写签名
    private void getCreaterSignature() {
        // If the request fails or the stored signature is empty, BaseSignatureActivity opens for
        // handwriting and its result returns as TO_CREATER_SIGNATURE. A non-200 reply only shows a
        // toast.
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_CREATER_SIGNATURE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String err_code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (err_code.equals("200")) {
                        SignatureInfo signatureInfo = com.mellania.ejianli.utils.JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils downloadUtils = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_CREATER_SIGNATURE);
                        } else {
                            // The stored signature is downloaded to a fixed file, which is
                            // replaced each time. The reviewer flow uses the same file.
                            createSignFilePath = UtilVar.TEMPLATE_SIGNATURE + "/signatureImg.png";
                            java.io.File signFile = new java.io.File(createSignFilePath);
                            if (signFile.exists()) {
                                signFile.delete();
                            }
                            downloadUtils.download(signatureInfo.getSignature(), createSignFilePath, true, false, new RequestCallBack<java.io.File>() {
                                @Override
                                public void onFailure(HttpException error, String errorMsg) {
                                    // Cleared so addLog's signature check sees no signature, then
                                    // handwriting is offered.
                                    createSignFilePath = "";
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_CREATER_SIGNATURE);
                                }

                                @Override
                                public void onSuccess(ResponseInfo<java.io.File> fileInfo) {
                                    try {
                                        if (Util.isFilePathExist(createSignFilePath)) {
                                            ImageLoader.getInstance().displayImage("file://" + createSignFilePath, iv_creater_sign_image);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onStart() {
                                }
                            });
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    //获取审阅人的签名，没有则去手写签名
    private void getShenyuerenSignature() {
        // Reviewer version of getCreaterSignature; a handwritten result returns as
        // TO_SHENYUEREN_SIGNATURE.
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).getString("token", ""));
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SHENYUEREN_SIGNATURE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String err_code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (err_code.equals("200")) {
                        SignatureInfo signatureInfo = com.mellania.ejianli.utils.JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils downloadUtils = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SHENYUEREN_SIGNATURE);
                        } else {
                            // Same fixed path as the creator signature, so whichever flow ran last
                            // owns the file.
                            shenyuerenSignFilePath = UtilVar.TEMPLATE_SIGNATURE + "/signatureImg.png";
                            java.io.File signFile = new java.io.File(shenyuerenSignFilePath);
                            if (signFile.exists()) {
                                signFile.delete();
                            }
                            downloadUtils.download(signatureInfo.getSignature(), shenyuerenSignFilePath, true, false, new RequestCallBack<java.io.File>() {
                                @Override
                                public void onFailure(HttpException error, String errorMsg) {
                                    // Cleared so shenyue's signature check sees no signature, then
                                    // handwriting is offered.
                                    shenyuerenSignFilePath = "";
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SHENYUEREN_SIGNATURE);
                                }

                                @Override
                                public void onSuccess(ResponseInfo<java.io.File> fileInfo) {
                                    try {
                                        if (Util.isFilePathExist(shenyuerenSignFilePath)) {
                                            ImageLoader.getInstance().displayImage("file://" + shenyuerenSignFilePath, iv_shenyueren_image);
                                        }
                                        if (pageType == PAGE_BMRZ_MODIFY || pageType == PAGE_OTHER_MODIFY) {
                                            setRight1Text("");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onStart() {
                                }
                            });
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除下载过的文件
        if (downPathList != null) {
            // Only files downloaded for viewing, the form and the attachments, are in
            // downPathList. Signature files and picked media are left in place.
            for (String path : downPathList) {
                if (Util.isFilePathExist(path)) {
                    new java.io.File(path).delete();
                }
            }
        }
    }

    private boolean isPageEmpty() {
        List<String> localPathList = new ArrayList<>();
        if (pictureFileList != null && pictureFileList.size() > 0) {
            for (LogDetails.File file : pictureFileList) {
                if (!file.mime.startsWith("http")) {
                    localPathList.add(file.mime);
                }
            }
        }
        return StringUtil.isNullOrEmpty(et_weather.getText().toString())
                && StringUtil.isNullOrEmpty(et_log_content.getText().toString())
                && StringUtil.isNullOrEmpty(createSignFilePath) && !Util.isListNotNull(localPathList);
    }

    private boolean isPageChanged() {
        List<String> localPathList = new ArrayList<>();
        if (pictureFileList != null && pictureFileList.size() > 0) {
            for (LogDetails.File file : pictureFileList) {
                if (!file.mime.startsWith("http")) {
                    localPathList.add(file.mime);
                }
            }
        }
        return !StringUtil.isNullOrEmpty(et_log_content.getText().toString())
                || !StringUtil.isNullOrEmpty(createSignFilePath) || Util.isListNotNull(localPathList)
                || !et_weather.getText().toString().equals(initWeatherStr);
    }

    /**
     * True for a level-1 user whose current unit is Jianli. Used in both the department and work
     * log review rules.
     */
    public boolean isJianlifangOneLever() {
        int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
        return Util.isCurrentUnitIsJianli(context) && level == 1;
    }

    /**
     * Gson model of the "log" object from getUserLogDetail. initPages reads log_status as "0", "2"
     * or anything else. files holds pictures (type 1), videos (type 2) and other attachments.
     */
    static class LogDetails implements Serializable {
        public String log_dt;
        public String user_id;
        public String log_content;
        public String user_log_id;
        public String update_time;
        public String log_status;
        public String log_form;
        public String create_sign;
        public String check_sign;
        public List<PreLogResultFile> log_task_files;
        public String check_idea;

        /**
         * Covers id, content, times, status, date and files; signatures, opinion and task files
         * are not in it.
         */
        @Override
        public String toString() {
            return "LogDetails [user_log_id=" + user_log_id + ", log_content=" + log_content + ", log_dt="
                    + log_dt + ", update_time=" + update_time + ", log_status=" + log_status + ", year="
                    + year + ", month=" + month + ", day=" + day + ", files=" + files + "]";
        }

        public String year;
        public String month;
        public String day;
        public List<File> files;

        /**
         * One file of a log. mime is a URL once uploaded and a local path before that; the code
         * tells them apart by the "http" prefix.
         */
        static class File implements Serializable {
            @Override
            public String toString() {
                return "File [user_log_mime_id=" + user_log_mime_id + ", time=" + time + ", name=" + name + ", mime=" + mime
                        + ", type=" + type + "]";
            }

            public String user_log_mime_id;
            public String time;
            public String name;
            public String mime;//可以网络地址，也可以是本地地址。
            public int type;//类型。
            public int from;
            public String user_log_id;
            public String user_log_supervision_id;
            public String user_id;
        }
    }

    /**
     * Gson model of the "today" weather object and of log_weather. Only wind, weather and
     * temperature are read, and only weather is sent back.
     */
    class Weather implements Serializable {
        public String city;
        public String date_y;
        public String week;
        public String temperature;
        public String weather;
        public String wind;
        public String dressing_index;
        public String dressing_advice;
        public String uv_index;
        public String comfort_index;
        public String wash_index;
        public String travel_index;
        public String exercise_index;
        public String drying_index;


    }

    /**
     * An uploaded file removed on a modify page; the list goes to the server as delFiles.
     */
    class DeleteFile implements Serializable {

        public DeleteFile(String user_log_mime_id, String mime) {
            super();
            this.user_log_mime_id = user_log_mime_id;
            this.mime = mime;
        }

        public String user_log_mime_id;
        public String mime;//可以网络地址，也可以是本地地址。
    }

    /**
     * Gson model of the "logs" object returned by preCreate.
     */
    private class PreLogResult implements Serializable {
        public List<LogDetails.File> files;
        public String log;
        public List<PreLogResultFile> log_task_files;
    }

    /**
     * Lists non-media attachments in fujianview. isExistDelte shows the delete icon; initPages
     * passes false except on modify pages.
     */
    class MyFileAdapter extends BaseListAdapter<LogDetails.File> {
        BitmapUtils bitmapUtils;
        private boolean isExistDelte = true;

        public MyFileAdapter(Context context, List<LogDetails.File> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        }

        public MyFileAdapter(Context context, List<LogDetails.File> list, boolean isExistDelte) {
            super(context, list);
            this.isExistDelte = isExistDelte;
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_fujian, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon_item_fujian = (ImageView) convertView.findViewById(R.id.iv_icon_item_fujian);
                viewHolder.tv_name_item_fujian = (TextView) convertView.findViewById(R.id.tv_name_item_fujian);
                viewHolder.iv_select_item_fujian = (ImageView) convertView.findViewById(R.id.iv_select_item_fujian);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //添加有个删除标志
            if (isExistDelte) {
                viewHolder.iv_select_item_fujian.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_select_item_fujian.setVisibility(View.GONE);
            }
            viewHolder.iv_select_item_fujian.setImageResource(R.drawable.delete_person);
            viewHolder.iv_select_item_fujian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.showDialog(context, "是否删除当前附件?", "否", "是", null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the row from the list the adapter was built with and
                            // redraws.
                            list.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            final LogDetails.File file = list.get(position);
            if (!StringUtil.isNullOrEmpty(file.name)) {
                viewHolder.tv_name_item_fujian.setText(file.name);
            } else {
                viewHolder.tv_name_item_fujian.setText(StringUtil.getHtmlName(file.mime));
            }
            // The icon and the tap action follow Util.getFileType of the path, not file.type.
            final int fileType = Util.getFileType(file.mime);
            final String path = file.mime;
            if (fileType == 1) {
                if (path.startsWith("http")) {//如果是网络图片
                    bitmapUtils.display(viewHolder.iv_icon_item_fujian, path);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path, viewHolder.iv_icon_item_fujian);
                }
            } else if (fileType == 2) {//如果视频
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_wav);
            } else if (fileType == 3) {//如果是音频
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_mp3);
            } else if (fileType == 4) {//如果是doc
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_doc);
            } else if (fileType == 5) {//如果是pdf
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_pdf);
            } else if (fileType == 9) {//如果是xls
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_xls);
            } else if (fileType == 7) {//如果是html
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_html);
            } else if (fileType == 6) {//如果是cad
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_cad);
            } else {
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_other);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fileType == 1) {
                        Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                        Bundle data = new Bundle();
                        List<String> list = new ArrayList<>();
                        list.add(file.mime);
                        data.putSerializable("imgPath", (Serializable) list);
                        data.putInt("startIndex", 0);
                        UtilLog.e("tag", "点击的位置" + 0);
                        intent.putExtras(data);
                        context.startActivity(intent);
                    } else if (fileType == 5) {
                        Intent intent = new Intent(context, BasePDFActivity.class);
                        intent.putExtra("url_path", file.mime);
                        intent.putExtra("pdf_name", file.name);
                        intent.putExtra("fileId", "");
                        JournalDetailsActivity.this.startActivity(intent);
                    } else if (fileType == 7) {
                        Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                        intent.putExtra("url", path);
                        if (!StringUtil.isNullOrEmpty(file.name)) {
                            intent.putExtra("title", file.name);
                        } else {
                            intent.putExtra("title", StringUtil.getHtmlName(file.mime));
                        }
                        context.startActivity(intent);
                    } else if (fileType == 2) {
                        Intent intent = new Intent(
                                "android.intent.action.VIEW");
                        intent.setDataAndType(
                                Uri.parse(path),
                                "video/*");
                        Util.openSanfangIntent(context, intent);
                    } else if (fileType == 3) {
                        Intent intent = new Intent(
                                "android.intent.action.VIEW");
                        intent.setDataAndType(
                                Uri.parse(path),
                                "audio/MP3");
                        Util.openSanfangIntent(context, intent);
                    } else {
                        // Other types (doc, xls, cad and unknown) are downloaded first. The file
                        // name comes from the URL, so an earlier download with the same name is
                        // replaced. The path is recorded for deletion in onDestroy.
                        final HttpUtils utils = new HttpUtils();
                        java.io.File file1 = new java.io.File(UtilVar.FILE_PARENT_PATH);
                        if (!file1.exists()) {
                            file1.mkdirs();
                        }
                        final String downLoadPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(path);
                        java.io.File file2 = new java.io.File(downLoadPath);
                        if (file2.exists()) {//如果有就删掉，
                            file2.delete();
                        }
                        final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
                        dialog.show();
                        utils.download(path, downLoadPath, true, false, new RequestCallBack<java.io.File>() {

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(ResponseInfo<java.io.File> responseInfo) {
                                downPathList.add(downLoadPath);
                                UtilLog.e("tag", "当前下载的path" + downLoadPath);
                                dialog.dismiss();
                                Intent intent = null;
                                if (fileType == 4) {
                                    intent = new Intent("android.intent.action.VIEW");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.fromFile(new java.io.File(downLoadPath));
                                    intent.setDataAndType(uri, "application/msword");
                                    Util.openSanfangIntent(context, intent);
                                } else if (fileType == 9) {
                                    intent = new Intent("android.intent.action.VIEW");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.fromFile(new java.io.File(downLoadPath));
                                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                                    Util.openSanfangIntent(context, intent);
                                } else if (fileType == 6) {
                                    intent = new Intent("android.intent.action.VIEW");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.fromFile(new java.io.File(downLoadPath));
                                    intent.setDataAndType(uri, "application/x-autocad");
                                    Util.openSanfangIntent(context, intent);
                                } else {
                                    // For unknown types the downloaded copy is not used; the
                                    // original URL is passed to a viewer.
                                    Intent intent2 = new Intent();
                                    intent2.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(file.mime);
                                    intent2.setData(content_url);
                                    Util.openSanfangIntent(context, intent2);
                                }
                            }
                        });
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            private ImageView iv_icon_item_fujian;
            private TextView tv_name_item_fujian;
            private ImageView iv_select_item_fujian;
        }

    }

    /**
     * Same as MyFileAdapter, for task files in fujianview_new.
     */
    class MyAdapter extends BaseListAdapter<PreLogResultFile.Mime> {
        BitmapUtils bitmapUtils;
        private boolean isExistDelte = true;

        public MyAdapter(Context context, List<PreLogResultFile.Mime> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        }

        public MyAdapter(Context context, List<PreLogResultFile.Mime> list, boolean isExistDelte) {
            super(context, list);
            this.isExistDelte = isExistDelte;
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_fujian, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon_item_fujian = (ImageView) convertView.findViewById(R.id.iv_icon_item_fujian);
                viewHolder.tv_name_item_fujian = (TextView) convertView.findViewById(R.id.tv_name_item_fujian);
                viewHolder.iv_select_item_fujian = (ImageView) convertView.findViewById(R.id.iv_select_item_fujian);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //添加有个删除标志
            if (isExistDelte) {
                viewHolder.iv_select_item_fujian.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_select_item_fujian.setVisibility(View.GONE);
            }
            viewHolder.iv_select_item_fujian.setImageResource(R.drawable.delete_person);
            viewHolder.iv_select_item_fujian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.showDialog(context, "是否删除当前附件?", "否", "是", null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the row from the list the adapter was built with and
                            // redraws.
                            list.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            final PreLogResultFile.Mime file = list.get(position);
            if (!StringUtil.isNullOrEmpty(file.name)) {
                viewHolder.tv_name_item_fujian.setText(file.name);
            } else {
                viewHolder.tv_name_item_fujian.setText(StringUtil.getHtmlName(file.mime));
            }
            final int fileType = Util.getFileType(file.mime);
            final String path = file.mime;
            if (fileType == 1) {
                if (path.startsWith("http")) {//如果是网络图片
                    bitmapUtils.display(viewHolder.iv_icon_item_fujian, path);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + path, viewHolder.iv_icon_item_fujian);
                }
            } else if (fileType == 2) {//如果视频
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_wav);
            } else if (fileType == 3) {//如果是音频
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_mp3);
            } else if (fileType == 4) {//如果是doc
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_doc);
            } else if (fileType == 5) {//如果是pdf
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_pdf);
            } else if (fileType == 9) {//如果是xls
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_xls);
            } else if (fileType == 7) {//如果是html
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_html);
            } else if (fileType == 6) {//如果是cad
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_cad);
            } else {
                viewHolder.iv_icon_item_fujian.setImageResource(R.drawable.history_other);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fileType == 1) {
                        Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                        Bundle data = new Bundle();
                        List<String> list = new ArrayList<>();
                        list.add(file.mime);
                        data.putSerializable("imgPath", (Serializable) list);
                        data.putInt("startIndex", 0);
                        UtilLog.e("tag", "点击的位置" + 0);
                        intent.putExtras(data);
                        context.startActivity(intent);
                    } else if (fileType == 5) {
                        Intent intent = new Intent(context, BasePDFActivity.class);
                        intent.putExtra("url_path", file.mime);
                        intent.putExtra("pdf_name", file.name);
                        intent.putExtra("fileId", "");
                        JournalDetailsActivity.this.startActivity(intent);
                    } else if (fileType == 7) {
                        Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                        intent.putExtra("url", path);
                        if (!StringUtil.isNullOrEmpty(file.name)) {
                            intent.putExtra("title", file.name);
                        } else {
                            intent.putExtra("title", StringUtil.getHtmlName(file.mime));
                        }
                        context.startActivity(intent);
                    } else if (fileType == 2) {
                        Intent intent = new Intent(
                                "android.intent.action.VIEW");
                        intent.setDataAndType(
                                Uri.parse(path),
                                "video/*");
                        Util.openSanfangIntent(context, intent);
                    } else if (fileType == 3) {
                        Intent intent = new Intent(
                                "android.intent.action.VIEW");
                        intent.setDataAndType(
                                Uri.parse(path),
                                "audio/MP3");
                        Util.openSanfangIntent(context, intent);
                    } else {
                        final HttpUtils utils = new HttpUtils();
                        java.io.File file1 = new java.io.File(UtilVar.FILE_PARENT_PATH);
                        if (!file1.exists()) {
                            file1.mkdirs();
                        }
                        final String downLoadPath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(path);
                        java.io.File file2 = new java.io.File(downLoadPath);
                        if (file2.exists()) {//如果有就删掉，
                            file2.delete();
                        }
                        final Dialog dialog = Util.createProgressDialog(context, "正在下载...");
                        dialog.show();
                        utils.download(path, downLoadPath, true, false, new RequestCallBack<java.io.File>() {

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(ResponseInfo<java.io.File> responseInfo) {
                                downPathList.add(downLoadPath);
                                UtilLog.e("tag", "当前下载的path" + downLoadPath);
                                dialog.dismiss();
                                Intent intent = null;
                                if (fileType == 4) {
                                    intent = new Intent("android.intent.action.VIEW");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.fromFile(new java.io.File(downLoadPath));
                                    intent.setDataAndType(uri, "application/msword");
                                    Util.openSanfangIntent(context, intent);
                                } else if (fileType == 9) {
                                    intent = new Intent("android.intent.action.VIEW");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.fromFile(new java.io.File(downLoadPath));
                                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                                    Util.openSanfangIntent(context, intent);
                                } else if (fileType == 6) {
                                    intent = new Intent("android.intent.action.VIEW");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.fromFile(new java.io.File(downLoadPath));
                                    intent.setDataAndType(uri, "application/x-autocad");
                                    Util.openSanfangIntent(context, intent);
                                } else {
                                    Intent intent2 = new Intent();
                                    intent2.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(file.mime);
                                    intent2.setData(content_url);
                                    Util.openSanfangIntent(context, intent2);
                                }
                            }
                        });
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            private ImageView iv_icon_item_fujian;
            private TextView tv_name_item_fujian;
            private ImageView iv_select_item_fujian;
        }

    }
}
