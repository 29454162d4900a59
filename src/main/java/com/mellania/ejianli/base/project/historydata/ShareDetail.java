package com.mellania.ejianli.base.project.historydata;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.model.InformModel;
import com.mellania.ejianli.model.InformOutputModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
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
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen shares one item, described by the car_* extras, with the chat users in list. Some
 * item types first call a server endpoint and send the chat messages only after it succeeds. The
 * screen closes once every recipient has reported success or failure.
 */
public class ShareDetail extends BaseActivity implements View.OnClickListener {

    private Context context;

    private TextView tv_share;
    private TextView tv_title_share;
    private TextView tv_content_share;
    private ImageView iv_type;

    private ImageView iv_back_main;
    private ImageView iv_back;

    private EditText et_describe_share;
    private String textMessage;

    private LinearLayout ll_share;
    private LinearLayout ll_main;

    private EMConversation conversation;
    private List<Integer> list;

    /**
     * messageSum counts recipients that have finished, succeeded or failed. It is compared with
     * list.size() to decide when to close the screen.
     */
    private int messageSum = 0;
    private int messageFiled = 0;
    private int messageSucess = 0;

    private String car_id;
    private String car_title;
    private String car_type;
    private String car_navBarTitle;
    private String car_content;
    private String car_group_id;
    private String car_mime;

    private String from_name;
    private String user_pic;
    private UserInfo userinfo;
    private String userid;
    private RedPaperUtil redPaperUtil;
    private String car_navBar_title;
    private String project_task_id;

    private int notice_type = -1;
    private int share_state = -1;
    private int sign_type = 1;
    private String informReplyWork;
    private String informDelMimeIds;
    private List<String> informUpLoadFilePathList;
    private String informSignPicPath;
    private String informXiaoxiangSignPicPath;
    private InformOutputModel informOutputModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must run before initData and initClick because both use the
        // view fields.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_share_detail);
        ActivityCollector.addActivity(this);
        ViewUtils.inject(this, this);
        initUserData();
        initView();
        initData();
        initClick();
    }

    private void initUserData() {
        // The stored user info must exist, because its user name, picture and id are read without
        // checks.
        String userinfoStr = SpUtils.getInstance(getApplicationContext()).getString("userinfo", null);
        userinfo = JsonUtils.ToGson(userinfoStr, UserInfo.class);
        from_name = userinfo.getMsg().getUser().getName();
        user_pic = userinfo.getMsg().getUser().getUser_pic();
        userid = Integer.toString(userinfo.getMsg().getUser().getUser_id());

        project_task_id = getIntent().getStringExtra("project_task_id");
        notice_type = getIntent().getIntExtra("notice_type", -1);
        share_state = getIntent().getIntExtra("share_state", -1);
        // The default of -1 replaces the field's initial value of 1 when the extra is absent.
        sign_type = getIntent().getIntExtra("sign_type", -1);
    }

    private void initClick() {
        tv_share.setOnClickListener(this);
        iv_back_main.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initView() {
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_title_share = (TextView) findViewById(R.id.tv_title_share);
        tv_content_share = (TextView) findViewById(R.id.tv_content_share);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        et_describe_share = (EditText) findViewById(R.id.et_describe_share);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        iv_back_main = (ImageView) findViewById(R.id.iv_back_main);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    private void initData() {
        Intent intent = getIntent();
        list = intent.getIntegerArrayListExtra("list");
        // The intent must carry "list". A missing extra leaves list null and this loop throws. An
        // empty list means nothing is ever sent.
        for (int i = 0; i < list.size(); i++) {
            Log.i("list i", "" + String.valueOf(list.get(i)));
        }

        car_id = intent.getStringExtra("car_id");

        car_title = intent.getStringExtra("car_title");
        car_type = intent.getStringExtra("car_type");
        car_navBarTitle = intent.getStringExtra("car_navBarTitle");
        car_content = intent.getStringExtra("car_content");
        Log.i("sharecontent", "" + list.toString());
        tv_content_share.setText(car_content);
        car_group_id = intent.getStringExtra("car_group_id");
        car_mime = intent.getStringExtra("car_mime");
        // An empty or missing group id falls back to the stored project_group_id.
        if (StringUtil.isNullOrEmpty(car_group_id)) {
            car_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        }
        car_navBar_title = SpUtils.getInstance(getApplicationContext()).get("proname", null);
        tv_title_share.setText(car_title);
        // car_type must be non-null because equals is called on it. Types not listed here keep the
        // layout's default image.
        if (car_type.equals("0")) {
            iv_type.setImageResource(R.drawable.project_de_img9);
        } else if (car_type.equals("1")) {
            iv_type.setImageResource(R.drawable.project_de_img2);
        } else if (car_type.equals("2")) {
            iv_type.setImageResource(R.drawable.project_de_img5);
        } else if (car_type.equals("3")) {
            iv_type.setImageResource(R.drawable.project_de_img1);
        } else if (car_type.equals("4")) {
            iv_type.setImageResource(R.drawable.project_de_img4);
        } else if (car_type.equals("5")) {
            iv_type.setImageResource(R.drawable.project_de_img6);
        } else if (car_type.equals("6")) {
            iv_type.setImageResource(R.drawable.project_de_img7);

        } else if (car_type.equals("7")) {

            iv_type.setImageResource(R.drawable.project_de_img12);

        } else if (car_type.equals("8")) {

            iv_type.setImageResource(R.drawable.project_de_img13);

        } else if (car_type.equals("12") || "13".equals(car_type) || "14".equals(car_type) || "15".equals(car_type)) {
            iv_type.setImageResource(R.drawable.share_sgby);
        } else if (car_type.equals("99")) {
            iv_type.setImageResource(R.drawable.project_de_img4);
        }
        // This captures the note only at creation time. The send paths read et_describe_share
        // again when they run.
        if (null != et_describe_share.getText()) {
            textMessage = et_describe_share.getText().toString();
        }
        informReplyWork = intent.getStringExtra("informReplyWork");
        informDelMimeIds = intent.getStringExtra("informDelMimeIds");
        informUpLoadFilePathList = (List<String>) intent.getSerializableExtra("informUpLoadFilePathList");
        informSignPicPath = intent.getStringExtra("informSignPicPath");
        informXiaoxiangSignPicPath = intent.getStringExtra("informXiaoxiangSignPicPath");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                // Branch order decides the path. For "0", a non-empty informReplyWork wins over
                // the Fucha signature path. For "104", share_state 1 wins over the Fucha path.
                if ("105".equals(car_type) || "15".equals(car_type)
                        || "19".equals(car_type) || "14".equals(car_type)
                        || "17".equals(car_type) || "18".equals(car_type)) {

                    getLocationOperate("1");
                } else if ("0".equals(car_type) && !StringUtil.isNullOrEmpty(informReplyWork)) {//通知回复
                    openLocation(new OnReturnLocation() {
                        @Override
                        public void returnLocation(double latitude, double longitude) {
                            requetSendNotice();
                        }
                    });
                } else if ("0".equals(car_type) && !StringUtil.isNullOrEmpty(informXiaoxiangSignPicPath)) {//通知复查
                    handleInformFucha();
                } else if ("104".equals(car_type) && share_state == 1) {//通知通用模块 转签
                    // When notice_type is 0 without reply work, or is not 0, 1 or 2, this branch
                    // does nothing and no message is sent.
                    if (notice_type == 0 && !StringUtil.isNullOrEmpty(informReplyWork)) {
                        requestCommonInformZhuanqian();
                    } else if (notice_type == 2) {
                        requestCommonInformZhuanqian();
                    } else if (notice_type == 1) {
                        requestCommonInformZhuanqian();
                    }
                } else if ("104".equals(car_type) && !StringUtil.isNullOrEmpty(informXiaoxiangSignPicPath)) {//通用模块通知复查
                    handleCommonInformFucha();
                } else {
                    // A non-blank note sends the text first, and the image follows from its
                    // success callback. A blank or whitespace-only note sends only the image card.
                    // The same loop is repeated after each server step below.
                    for (int i = 0; i < list.size(); i++) {
                        conversation = EMClient.getInstance().chatManager().getConversation(("" + (String.valueOf(list.get(i)))));
                        if (!et_describe_share.getText().toString().trim().equals("")) {
                            sendTextMessage(("" + (String.valueOf(list.get(i)))), i);
                        } else {
                            sendShareMessage(("" + (String.valueOf(list.get(i)))), i);
                        }
                    }
                }
                break;
            case R.id.iv_back_main:
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 定位上传
     */
    private void getLocationOperate(String type) {
        // The type argument and the callback coordinates are not used. The request starts once a
        // location callback arrives.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                requestAddTaskShare();
            }
        });
    }

    /**
     * 添加任务分享记录
     */
    private void requestAddTaskShare() {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog pd = Util.createProgressDialog(context, "正在...");
        Util.showDialog(pd, context);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_task_id", car_id);
        // user_ids is the recipient id list serialized as a JSON array.
        map.put("user_ids", JsonUtils.toJSonStr(list));
        // share_type is "2" only when the intent passed sign_type 2. Otherwise, including the -1
        // default, it is "1".
        if (sign_type == 2) {
            map.put("share_type", "2");
        } else {
            map.put("share_type", "1");
        }
        // location is sent as "lat,lon" from getLocLat/getLocLon, not from the coordinates handed
        // to the location callback.
        map.put("location", getLocLat() + "," + getLocLon());
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addTaskShare, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                pd.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    pd.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // errcode is compared as a number here. The notice reply path compares it as
                    // the string "200".
                    if (Integer.parseInt(errcode) == 200) {
                        //成功
                        ToastUtils.shortgmsg(context, "添加任务分享记录成功");
                        // The is_finish_share preference decides whether the finish endpoint is
                        // called before the chat messages go out.
                        boolean isFinishShare = SpUtils.getInstance(context).getBoolean("is_finish_share", false);
                        if (isFinishShare) {
                            requestFinishShare();
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                conversation = EMClient.getInstance().chatManager().getConversation(("" + (String.valueOf(list.get(i)))));
                                if (!et_describe_share.getText().toString().trim().equals("")) {
                                    sendTextMessage(("" + (String.valueOf(list.get(i)))), i);
                                } else {
                                    sendShareMessage(("" + (String.valueOf(list.get(i)))), i);
                                }
                            }
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 完成任务分享
     */
    private void requestFinishShare() {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog pd = Util.createProgressDialog(context, "正在...");
        Util.showDialog(pd, context);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_task_id", car_id);
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.finishTaskShare, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                pd.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    pd.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        //成功
                        SpUtils.getInstance(context).save("is_finish_share", false);
                        ToastUtils.shortgmsg(context, "完成任务分享成功");
                        for (int i = 0; i < list.size(); i++) {
                            conversation = EMClient.getInstance().chatManager().getConversation(("" + (String.valueOf(list.get(i)))));
                            if (!et_describe_share.getText().toString().trim().equals("")) {
                                sendTextMessage(("" + (String.valueOf(list.get(i)))), i);
                            } else {
                                sendShareMessage(("" + (String.valueOf(list.get(i)))), i);
                            }
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 通知 回复接口
     */
    private void requetSendNotice() {
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        List<String> paramKey = new ArrayList<>();
        paramKey.add("imgs");
        // paramKey and mFileList are parallel lists. Index 0 is always "imgs", holding the picked
        // files or an empty list. "sign" and its file are added together and only when a signature
        // path exists, so the two lists stay the same length.
        List<List<File>> mFileList = new ArrayList<>();
        List<File> fileList2 = new ArrayList<>();
        if (Util.isListNotNull(informUpLoadFilePathList)) {//图片资料
            for (String path : informUpLoadFilePathList) {
                fileList2.add(new File(path));
            }
            mFileList.add(fileList2);
        } else {
            mFileList.add(fileList2);
        }
        UtilLog.e("tag", fileList2.toString());
        if (!StringUtil.isNullOrEmpty(informSignPicPath)) {
            paramKey.add("sign");
            List<File> signFile = new ArrayList<>();
            signFile.add(new File(informSignPicPath));
            mFileList.add(signFile);
        }

        Map<String, String> mParamsValues = new HashMap<>();
        mParamsValues.put("notice_id", "" + car_id);
        mParamsValues.put("reply_content", car_content);
        mParamsValues.put("reply_work", informReplyWork);
        // reply_finish is always sent as "2" from this screen.
        mParamsValues.put("reply_finish", "2");
        if (!StringUtil.isNullOrEmpty(informDelMimeIds)) {
            mParamsValues.put("delMimeIds", informDelMimeIds + "");
        }
        mParamsValues.put("location", getLocLat() + "," + getLocLon());
        final Dialog dialog = Util.createProgressDialog(context, "正在回复...");
        dialog.show();
        // The Authorization header is added through getHeaders rather than as a form field.
        Volley.newRequestQueue(context).add(new MultipartRequest(ConstantUtils.replyNoticeV2, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                UtilLog.e("tag", error.toString());
                Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        //成功
                        Util.delelteFile(informSignPicPath);
                        Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
                        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                        for (int i = 0; i < list.size(); i++) {
                            conversation = EMClient.getInstance().chatManager().getConversation(("" + (String.valueOf(list.get(i)))));
                            if (!et_describe_share.getText().toString().trim().equals("")) {
                                sendTextMessage(("" + (String.valueOf(list.get(i)))), i);
                            } else {
                                sendShareMessage(("" + (String.valueOf(list.get(i)))), i);
                            }
                        }
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, paramKey, mFileList, mParamsValues) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        });
    }

    /**
     * 通用通知转签、回复、整改
     */
    private void requestCommonInformZhuanqian() {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                // The true flag here and the false flag in handleCommonInformFucha are passed to
                // InformModel unchanged.
                InformModel.requstSendCommonInform(context, car_id, informUpLoadFilePathList, informSignPicPath,
                        car_content, informReplyWork, true, informDelMimeIds, latitude, longitude, new OnRequestSuccessListener<String>() {
                            @Override
                            public void onSuccess(String message) {
                                String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                                for (int i = 0; i < list.size(); i++) {
                                    conversation = EMClient.getInstance().chatManager().getConversation(("" + (String.valueOf(list.get(i)))));
                                    if (!et_describe_share.getText().toString().trim().equals("")) {
                                        sendTextMessage(("" + (String.valueOf(list.get(i)))), i);
                                    } else {
                                        sendShareMessage(("" + (String.valueOf(list.get(i)))), i);
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * 通知复查
     */
    private void handleInformFucha() {
        // One InformOutputModel is created lazily and reused for repeated taps.
        if (informOutputModel == null) {
            informOutputModel = new InformOutputModel();
        }
        // Unlike the other server paths, this one does not wait for a location. Errors and
        // timeouts are silent, and no chat messages are sent on them.
        informOutputModel.requestFucha(context, car_id, informUpLoadFilePathList, informXiaoxiangSignPicPath, car_content, informDelMimeIds, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String file_nmae) {
                for (int i = 0; i < list.size(); i++) {
                    conversation = EMClient.getInstance().chatManager().getConversation(("" + (String.valueOf(list.get(i)))));
                    if (!et_describe_share.getText().toString().trim().equals("")) {
                        sendTextMessage(("" + (String.valueOf(list.get(i)))), i);
                    } else {
                        sendShareMessage(("" + (String.valueOf(list.get(i)))), i);
                    }
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onTimeOut(String timeOut) {
            }

        });
    }

    /**
     * 通用通知复查
     */
    private void handleCommonInformFucha() {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                InformModel.requestCommonFucha(context, car_id, informUpLoadFilePathList, informXiaoxiangSignPicPath, car_content,
                        informDelMimeIds, false, latitude, longitude, new OnRequestSuccessListener<String>() {
                            @Override
                            public void onSuccess(String message) {
                                for (int i = 0; i < list.size(); i++) {
                                    conversation = EMClient.getInstance().chatManager().getConversation(("" + (String.valueOf(list.get(i)))));
                                    if (!et_describe_share.getText().toString().trim().equals("")) {
                                        sendTextMessage(("" + (String.valueOf(list.get(i)))), i);
                                    } else {
                                        sendShareMessage(("" + (String.valueOf(list.get(i)))), i);
                                    }
                                }
                            }
                        });
            }
        });

    }

    // 发送文字信息
    private void sendTextMessage(String userID, final int position) {
        EMMessage message = EMMessage.createTxtSendMessage(et_describe_share.getText().toString(), userID);//第一个参数为文本，第二个参数为接收文本消息的人的环信ID
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // The image card is sent only after the text has been delivered. A recipient with
                // a note therefore gets the text first and then the card, and only the card's
                // callback increments messageSum on success.
                sendShareMessage(userID, position);
            }

            @Override
            public void onError(int i, String s) {
                UtilLog.e("tag", "分享文字失败" + s.toString() + "--" + i);
                messageFiled = messageFiled + 1;
                // A failed text message still counts once toward messageSum, and no image is sent
                // to that recipient. Each recipient therefore adds exactly one to messageSum,
                // whether the text or the image fails or the image succeeds. With 3 recipients
                // where one text fails, the count reaches 1 + 2 = 3 and finishActivity proceeds.
                messageSum = messageSum + 1;
                finishActivity();

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    //发送富文本
    private void sendShareMessage(String userID, final int position) {
        // This snapshots ll_share as it is currently drawn. Every recipient gets a fresh PNG named
        // by the current millisecond.
        Bitmap bitmap = createBirmap(ll_share);
        EMMessage message = EMMessage.createImageSendMessage(savebitmap(System.currentTimeMillis() + "", bitmap), true, userID);//第一个参数为图片的本地路径
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("car_type", car_type);
            jsonObject.put("car_id", car_id);
            jsonObject.put("car_title", car_title);
            jsonObject.put("car_group_id", car_group_id);
            jsonObject.put("car_content", car_content);
            jsonObject.put("car_navBarTitle", car_navBarTitle);
            // Appending "" turns a null car_mime into the text "null" rather than leaving the key
            // out.
            jsonObject.put("car_mime", car_mime + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The share card goes out as an image message. car_rtf, from_name and user_pic travel as
        // message attributes beside it.
        message.setAttribute("car_rtf", jsonObject);
        message.setAttribute("from_name", from_name);
        message.setAttribute("user_pic", user_pic);

        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onError(int i, String s) {
                UtilLog.e("tag", "分享失败图片" + s.toString() + "--" + i);
                messageFiled = messageFiled + 1;
                messageSum = messageSum + 1;
                finishActivity();
            }

            @Override
            public void onSuccess() {
                messageSucess++;
                messageSum++;
                UtilLog.e("tag", list.size() + "--" + position + "--" + messageSucess + messageFiled + messageSum);
                finishActivity();
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }


    private String savebitmap(String filename, Bitmap bt) {

        // The parent directory is created if it is missing. If writing fails, the path is still
        // returned, even though the file may be empty or absent.
        File file = new File(UtilVar.FILE_PARENT_PATH + "/" + filename + ".png");
        if (!new File(file.getParentFile().getAbsolutePath()).exists()) {
            new File(file.getParentFile().getAbsolutePath()).mkdirs();
        }
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 is ignored.
            bt.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /**
     * 加载view变为bitmap
     */
    private Bitmap createBirmap(View v) {
        Bitmap screenShot;
        // The view must already be laid out. A width or height of 0 makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        screenShot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenShot);
        v.draw(canvas);
        return screenShot;
    }

    private void finishActivity() {
        // This runs only when every recipient has reported back, so messageSum must reach exactly
        // list.size(). With an empty list the condition never holds, and the screen stays open
        // after the send loop does nothing.
        if (list != null && list.size() > 0 && messageSum == list.size()) {
            // A non-empty project_task_id from the intent sets the show_red_wcbyrw flag once all
            // sends have reported.
            if (project_task_id != null && !project_task_id.isEmpty() && !"".equals(project_task_id)) {
                SpUtils.getInstance(context).save("show_red_wcbyrw", true);
            }
            // The reply-work check comes before the Xiaoxiang signature check. If both are set,
            // alert type "9" is used. In both "104" paths the screen closes only through the red
            // paper data-change listener in showRed.
            if ("104".equals(car_type) && !StringUtil.isNullOrEmpty(informReplyWork)) {
                showRed("9");
            } else if ("104".equals(car_type) && !StringUtil.isNullOrEmpty(informXiaoxiangSignPicPath)) {
                showRed("24");
            } else {
                // The toast and the finishing step are posted with runOnUiThread, so they run on
                // the main thread whichever thread the send callback reports on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.shortgmsg(getApplicationContext(), messageSucess + "条分享成功");
                        ActivityCollector.finishAll();
                    }
                });
            }
        }
    }

    /**
     * 展示红包动画
     */
    private void showRed(String alertType) {
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        // The listeners are registered only on the first call. Later calls reuse the same
        // RedPaperUtil and only query again.
        if (redPaperUtil == null) {
            redPaperUtil = new RedPaperUtil(context);
            redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
                @Override
                public void OnRedPaperDataChange(String id) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.shortgmsg(getApplicationContext(), messageSucess + "条分享成功");
                            ActivityCollector.finishAll();
                        }
                    });
                }
            });
            redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                @Override
                public void onIsCreateRewordOrder(String isCreateRewordOrder, String message) {
                    UtilLog.e("tag", "走过创建");
                    // isCreateRewordOrder must be numeric. Only 1 shows the popup, which is
                    // anchored on ll_main.
                    if (1 == Integer.parseInt(isCreateRewordOrder)) {
                        UtilLog.e("tag", "可以创建");
                        redPaperUtil.context = context;
                        redPaperUtil.showRedPaperPW(context, ll_main);
                    }

                }

            });
        }
        redPaperUtil.isCreateRewordOrder(context, project_group_id, alertType, car_id);
    }

}
