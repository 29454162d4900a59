package com.mellania.ejianli.base.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetUserLogDetail;
import com.hyphenate.easeui.widget.chatrow.ShareMessage;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddFileView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享的日志详情
 */
public class ShareLogTask extends BaseActivity {
    private String url;
    private String car_group_id;
    private String car_id;
    private String car_title;
    private String car_type;
    private String car_navBar_title;
    private GetUserLogDetail getUserLogDetail;
    private Context context;
    private TextView text2;
    private AddFileView afv_show;
    private String token;
    private HttpUtils httpUtils;
    /**
     * Retry guard. It starts at "2" and is only ever set to "1" before the single re-request.
     * After that, failures stop triggering requests.
     */
    private String type = "2";
    private int getdataNum = 0;

    private ShareMessage sharemessage;

    private boolean isFromBmrz = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_share_log_task);
        // Order matters: getDataFromNet reads car_id and isFromBmrz set by fetchIntent, and its
        // callback writes into text2 bound by bindViews.
        fetchIntent();
        bindViews();
        binListener();
        getDataFromNet();

        setRight1ResouceId(R.drawable.share);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (getUserLogDetail == null || getUserLogDetail.log == null) {
            return;
        }
        String car_group_id = (String) SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        Intent intent = new Intent(ShareLogTask.this, ShareUserListActivity.class);
        // getUserLogDetail is assigned only after a 200 response. The title matches the one set by
        // setBaseTitle.
        intent.putExtra("car_title", car_title + TimeTools.parseTime(getUserLogDetail.log.log_dt, TimeTools.BAR_YMD) + "日志");
        intent.putExtra("car_type", "6");/*日志类型*/
        // Shares the id from the server's log record, not the one from the intent.
        intent.putExtra("car_id", getUserLogDetail.log.user_log_id);
        intent.putExtra("car_group_id", car_group_id);
        intent.putExtra("car_content", getUserLogDetail.log.log_content);

        startActivity(intent);
    }

    private void bindViews() {
        text2 = (TextView) findViewById(R.id.journal_details_text2);
        afv_show = (AddFileView) findViewById(R.id.afv_show);
    }

    private void fetchIntent() {
        Intent i = getIntent();
        //获取String类型的字符串
        String car_rtf = i.getStringExtra("car_rtf");

        // Stays false when the extra is absent.
        isFromBmrz = i.getBooleanExtra("isFromBmrz", isFromBmrz);

        sharemessage = JsonUtils.ToGson(car_rtf, ShareMessage.class);
        car_group_id = sharemessage.getCar_group_id() + "";
        car_id = sharemessage.getCar_id() + "";
        // Unlike the other fields, the title is not suffixed with "". It stays null if the message
        // has none, and later concatenation would then show "null".
        car_title = sharemessage.getCar_title();
        car_type = sharemessage.getCar_type() + "";
        car_navBar_title = sharemessage.getCar_navBar_title();


        token = (String) SpUtils.getInstance(getApplicationContext()).get("token", null);
        Log.i("Log", car_rtf.toString());
    }

    private void getDataFromNet() {
        // Token and id are re-read on every call, including the retry.
        String car_id = this.car_id;
        String token = (String) SpUtils.getInstance(getApplicationContext()).get("token", null);
        String url = ConstantUtils.getUserLogDetail;
        Log.i("Logurl", url);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("user_log_id", car_id);

        // The type query parameter follows isFromBmrz only, not the type field.
        if (isFromBmrz)
            params.addQueryStringParameter("type", "1");
        else
            params.addQueryStringParameter("type", "2");

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String errorMsg) {
                Log.i("logtask", errorMsg.toString());
                // Any failure while the guard is still "2" triggers exactly one more request.
                if ("2".equals(type)) {
                    type = "1";
                    getDataFromNet();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("logtask", responseInfo.result.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        // msg holds the nested object's JSON text, which is parsed a second time
                        // into the bean.
                        getUserLogDetail = JsonUtils.ToGson(msg,
                                GetUserLogDetail.class);
                        // A 200 response with no log is handled like a failure and triggers the
                        // single retry.
                        if (getUserLogDetail.log != null) {
                            text2.setText(getUserLogDetail.log.log_content);
                            // The title is only set when a log date is present. Otherwise the base
                            // title is left as it was.
                            if (getUserLogDetail.log.log_dt != null) {
                                setBaseTitle(car_title +
                                        TimeTools.parseTime(getUserLogDetail.log.log_dt, TimeTools.BAR_YMD) + "日志");

                            }
                            setData();
                        } else {
                            if ("2".equals(type)) {
                                type = "1";
                                getDataFromNet();
                            }
                        }
                    } else {
                        ToastUtils.shortgmsg(ShareLogTask.this, "数据请求不成功");
                        if ("2".equals(type)) {
                            type = "1";
                            getDataFromNet();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void setData() {
        // With no files, afv_show keeps the visibility set in the layout.
        if (Util.isListNotNull(getUserLogDetail.log.files)) {
            List<DefineFile> fileListPic = new ArrayList<>();

            boolean hasPic = false;
            boolean hasViedos = false;
            boolean hasYuyin = false;

            if (Util.isListNotNull(getUserLogDetail.log.files)) {
                for (int i = 0; i < getUserLogDetail.log.files.size(); i++) {
                    GetUserLogDetail.Log.File tempFile = getUserLogDetail.log.files.get(i);
                    // Type 1 counts as picture and 2 as video. Anything else sets hasYuyin, which
                    // decides whether the attachment section is shown.
                    int modeType = Util.getFileType(tempFile.mime);
                    if (modeType == 1) {
                        hasPic = true;
                    } else if (modeType == 2) {
                        hasViedos = true;
                    } else {
                        hasYuyin = true;
                    }
                    DefineFile defineFile = new DefineFile();
                    defineFile.mime = tempFile.mime;
                    defineFile.name = tempFile.name;
                    defineFile.upload_type = "2";
                    // The file id is user_log_mime_id as a string.
                    defineFile.fileId = String.valueOf(tempFile.user_log_mime_id);
                    fileListPic.add(defineFile);
                }
            }

            afv_show.setPicType(false, false, false, false);
            afv_show.setShipinType(false, false, false, false);
            afv_show.setYinpinType(false, false, false, false);
            afv_show.setShowFujian(hasYuyin);
            afv_show.setDellDetFujian(false);
            afv_show.setShowFujianAdd(false);

            // Every file goes into one list regardless of its type.
            afv_show.setDataType(this, fileListPic, hasPic, hasViedos, false);
            afv_show.setVisibility(View.VISIBLE);
        }
    }

    private void binListener() {
    }
}
