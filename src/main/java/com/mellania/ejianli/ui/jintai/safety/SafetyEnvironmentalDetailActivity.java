package com.mellania.ejianli.ui.jintai.safety;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentInspection;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jintai.hiddentrouble.JtUnitActivity;
import com.mellania.ejianli.ui.qualitymanager.dailyinspection.DailyPeopleListActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.FujianView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one safety/environment inspection, loaded by the id passed in the intent. What
 * it shows and which action it offers depend on the record's status string ("1" to "5") and on
 * whether the stored user_id matches duty_user or change_user. Sections come in the order send,
 * reply, review, close.
 */
public class SafetyEnvironmentalDetailActivity extends BaseActivity {

    private TextView tv_title, tv_create_unit_name;
    private TextView tv_output;
    private ImageView iv_create_qianming;
    private TextView tv_project_name;
    private TextView tv_type_name;
    private TextView tv_address;
    private TextView tv_responsibility_unit_name;
    private TextView tv_user;
    private TextView tv_content;
    private TextView tv_reply_time;
    private TextView tv_reply_content;
    private TextView tv_review_time;
    private TextView tv_review_content;
    private ImageView iv_responsibility_user_name;
    private String local_user_id;
    private ImageView iv_responsibility_qianming;
    private ImageView iv_reply_qianming;
    private ImageView iv_output_qianming;
    private ImageView iv_review_qianming;

    private TextView tv_send;

    private LinearLayout ll_zhenggai_user;
    private String safety_environment_inspection_id;
    private GetjtSafetyEnvironmentInspection getjtSafetyEnvironmentInspection;
    private LinearLayout ll_pic_list;
    private LinearLayout ll_zhenggai;
    private LinearLayout ll_reply;
    private LinearLayout ll_review;
    private LinearLayout ll_reply_pic_list;
    private LinearLayout ll_review_pic_list;
    private LinearLayout ll_review_list;
    private LinearLayout ll_output_list;
    private TextView tv_status;
    private int internal_control;
    private final int TO_SIGN = 1;
    private final int TO_USER = 2;
    private final int TO_OUTPUT = 5;
    private final int TO_REPLY = 3;
    private final int TO_REVIEW = 4;
    private HorizontalScrollView hsv_pic;
    private String picPath = "";
    private HorizontalScrollView hsv_yinpin;
    private HorizontalScrollView hsv_shipin;
    private LinearLayout ll_yinpin_list;
    private LinearLayout ll_shipin_list;
    private FujianView fv_fujian;
    private TextView tv_output_unit_name;
    private LinearLayout ll_output;
    private TextView tv_output_time;
    private TextView tv_output_content;
    private TextView tv_reply_unit_name;
    private LinearLayout ll_change_reason;
    private TextView tv_review_unit_name;
    private LinearLayout ll_pic;
    private LinearLayout ll_yinpin;
    private LinearLayout ll_shipin;
    private LinearLayout ll_reply_pic;
    private LinearLayout ll_reply_yinpin;
    private LinearLayout ll_reply_shipin;
    private HorizontalScrollView hsv_reply_pic;
    private HorizontalScrollView hsv_reply_yinpin;
    private HorizontalScrollView hsv_reply_shipin;
    private LinearLayout ll_reply_yinpin_list;
    private LinearLayout ll_reply_shipin_list;
    private FujianView fv_reply_fujian;
    private LinearLayout ll_review_pic;
    private LinearLayout ll_review_yinpin;
    private LinearLayout ll_review_shipin;
    private HorizontalScrollView hsv_review_pic;
    private HorizontalScrollView hsv_review_yinpin;
    private HorizontalScrollView hsv_review_shipin;
    private LinearLayout ll_review_yinpin_list;
    private LinearLayout ll_review_shipin_list;
    private FujianView fv_review_fujian;
    private TextView tv_output_content_desc;
    private LinearLayout ll_output_pic;
    private LinearLayout ll_output_yinpin;
    private LinearLayout ll_output_shipin;
    private HorizontalScrollView hsv_output_pic;
    private HorizontalScrollView hsv_output_yinpin;
    private HorizontalScrollView hsv_output_shipin;
    private LinearLayout ll_output_pic_list;
    private LinearLayout ll_output_yinpin_list;
    private LinearLayout ll_output_shipin_list;
    private FujianView fv_output_fujian;
    private LinearLayout ll_project;
    private String change_user;
    private String change_unit;
    private ImageView iv_check_record_table;
    private ImageView iv_generating_data;
    private boolean isguiji = false;
    private LinearLayout ll_new_file;

    /**
     * fetchIntent must run before getData because parsing reads local_user_id and isguiji.
     * bindViews must run before getData because its callbacks write into the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_safety_environmental_detail);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    /**
     * Results are handled only for RESULT_OK with non-null data. Cancelling any child screen
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_SIGN:
                    picPath = data.getStringExtra("path");
                    ImageLoader.getInstance()
                            .displayImage("file://" + picPath, iv_responsibility_user_name);
                    break;
                case TO_USER://选择整改人
                    List<ReturnUser> returnUsers = new ArrayList<>();
                    // Both pickers return their selection under "users". Only the first entry is
                    // used, and an empty list keeps any earlier choice.
                    returnUsers = (List<ReturnUser>) data.getSerializableExtra("users");
                    if (returnUsers.size() > 0) {
                        tv_user.setText(returnUsers.get(0).user_name);
                        change_user = returnUsers.get(0).user_id;
                        change_unit = returnUsers.get(0).unit_id;
                    }
                    break;
                // After closing, replying or reviewing, RESULT_OK is passed on to this screen's
                // caller and the record is reloaded to show the new status.
                case TO_OUTPUT:
                    setResult((RESULT_OK), getIntent());
                    getData();
                    break;

                case TO_REPLY:
                    setResult((RESULT_OK), getIntent());
                    getData();
                    break;
                case TO_REVIEW:
                    setResult((RESULT_OK), getIntent());
                    getData();
                    break;
                // 6666 is the request code given to both ChongQingSign calls in onClick, so their
                // result arrives here. The returned token is turned into a local signature path
                // asynchronously.
                case 6666:
                    String tokenSign = data.getStringExtra("tokenSign");
                    ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                        @Override
                        public void getSignString(String signPath) {
                            picPath = signPath;
                            ImageLoader.getInstance()
                                    .displayImage("file://" + picPath, iv_responsibility_user_name);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Loads the record by id with the stored token as Authorization. A network failure shows the
     * no-network state. loadSuccess runs before parsing, so a body that is not valid JSON only
     * logs and leaves the page in the loaded state.
     */
    private void getData() {
        String url = ConstantUtils.getjtSafetyEnvironmentInspection + "/" + safety_environment_inspection_id;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    // Any errcode other than "200", or a msg that does not map to the bean, shows
                    // the empty state and nothing is drawn.
                    if (errcode.equals("200")) {
                        getjtSafetyEnvironmentInspection = JsonUtils.ToGson(msg, GetjtSafetyEnvironmentInspection.class);
                        if (getjtSafetyEnvironmentInspection != null) {
                            parseData();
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
        });

    }

    /**
     * parseBaseData runs first because it clears the right-hand action text. parseSendData and
     * parseReplyData then set it again, and the last one to run wins. For status "3",
     * parseReplyData runs after parseSendData and sets "复查" or clears the text.
     */
    private void parseData() {
        parseBaseData();
        if ("1".equals(getjtSafetyEnvironmentInspection.status)) {//未处理
            tv_status.setText("未处理");
            tv_status.setBackground(getResources().getDrawable(R.color.bg_gray_change));
            tv_status.setVisibility(View.VISIBLE);
            // local_user_id comes from preferences and has equals called on it, so a stored
            // user_id must exist before any data is shown. Only the duty user gets the send form,
            // prefilled with their own unit name from preferences.
            if (local_user_id.equals(getjtSafetyEnvironmentInspection.duty_user)) {
                ll_zhenggai.setVisibility(View.VISIBLE);
                tv_responsibility_unit_name.setText(SpUtils.getInstance(context).getString("unit_name", null));
            } else {
                ll_zhenggai.setVisibility(View.GONE);
            }
            ll_reply.setVisibility(View.GONE);
            ll_output.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
        } else if ("2".equals(getjtSafetyEnvironmentInspection.status)) {//已发送
            tv_status.setText("已发送");
            tv_status.setBackground(getResources().getDrawable(R.color.bg_green_change));
            tv_status.setVisibility(View.VISIBLE);
            ll_zhenggai.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);
            ll_output.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
            parseSendData();
        } else if ("3".equals(getjtSafetyEnvironmentInspection.status)) {//已回复
            tv_status.setText("已回复");
            tv_status.setBackground(getResources().getDrawable(R.color.bg_green_change));
            tv_status.setVisibility(View.VISIBLE);
            ll_zhenggai.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);
            ll_output.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
            parseSendData();
            parseReplyData();
        } else if ("4".equals(getjtSafetyEnvironmentInspection.status)) {//已复查
            tv_status.setText("已复查");
            tv_status.setBackground(getResources().getDrawable(R.color.bg_green_change));
            tv_status.setVisibility(View.VISIBLE);
            ll_zhenggai.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);
            ll_output.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
            ll_new_file.setVisibility(View.VISIBLE);
            parseSendData();
            parseReplyData();
            parseReviewData();
        } else if ("5".equals(getjtSafetyEnvironmentInspection.status)) {//已销项
            tv_status.setText("已销项");
            tv_status.setBackground(getResources().getDrawable(R.color.bg_blue));
            tv_status.setVisibility(View.VISIBLE);
            ll_zhenggai.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
            ll_output.setVisibility(View.VISIBLE);
            // In status "5" each earlier section is drawn only when its signature field is
            // non-empty. A stage that left no signature stays hidden while the close section is
            // always shown.
            if (getjtSafetyEnvironmentInspection.duty_user_sign != null && !"".equals(getjtSafetyEnvironmentInspection.duty_user_sign))
                parseSendData();
            if (getjtSafetyEnvironmentInspection.change_user_sign != null && !"".equals(getjtSafetyEnvironmentInspection.change_user_sign))
                parseReplyData();
            if (getjtSafetyEnvironmentInspection.check_sign != null && !"".equals(getjtSafetyEnvironmentInspection.check_sign))
                parseReviewData();
            parseOutPutData();
        } else {
            ll_zhenggai.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
            ll_output.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the fields shared by every status and groups the record's own files. mime_type "1"
     * goes to images, "2" to video, "3" to audio, and anything else to the attachment list.
     */
    private void parseBaseData() {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        tv_project_name.setText(getjtSafetyEnvironmentInspection.duty_project_name);
        tv_title.setText(getjtSafetyEnvironmentInspection.title);
        tv_content.setText(getjtSafetyEnvironmentInspection.content);
        tv_address.setText(getjtSafetyEnvironmentInspection.position);
        tv_create_unit_name.setText(getjtSafetyEnvironmentInspection.originate_unit_name);
        tv_type_name.setText(getjtSafetyEnvironmentInspection.type_name);

        bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
        bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
        bitmapUtils.display(iv_create_qianming, getjtSafetyEnvironmentInspection.originate_user_sign);
        //检查类型 1:单位检查
        if ("1".equals(getjtSafetyEnvironmentInspection.environment_inspection_type)) {
            ll_project.setVisibility(View.GONE);
        } else {
            ll_project.setVisibility(View.VISIBLE);
        }
        //    mime_type(1:图片;2:视频;3:音频;4其他)
        if (getjtSafetyEnvironmentInspection.environment_inspection_files != null && getjtSafetyEnvironmentInspection.environment_inspection_files.size() > 0) {
            // The rows are cleared before refilling because getData runs again after every action.
            // Without this, thumbnails would pile up on each reload.
            ll_pic_list.removeAllViews();
            ll_yinpin_list.removeAllViews();
            ll_shipin_list.removeAllViews();
            List<DefineFile> dataList = new ArrayList<>();
            for (int i = 0; i < getjtSafetyEnvironmentInspection.environment_inspection_files.size(); i++) {
                if ("1".equals(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type)) {
                    addPicToView(ll_pic_list, getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime, getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type);
                } else if ("2".equals(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type)) {
                    addPicToView(ll_shipin_list, getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime, getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type);
                } else if ("3".equals(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type)) {
                    addPicToView(ll_yinpin_list, getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime, getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type);
                } else {
                    DefineFile defineFile = new DefineFile();
                    defineFile.mime = getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime;
                    defineFile.name = getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).name;
                    defineFile.fileId = getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).safety_environment_inspection_mime_id + "";
                    defineFile.isCanSelect = false;
                    dataList.add(defineFile);
                }
            }
            // Each media row is hidden when nothing of its type was added. For example, two images
            // and no audio shows only the image row.
            if (ll_pic_list.getChildCount() == 0)
                ll_pic.setVisibility(View.GONE);
            else
                ll_pic.setVisibility(View.VISIBLE);
            if (ll_yinpin_list.getChildCount() == 0)
                ll_yinpin.setVisibility(View.GONE);
            else
                ll_yinpin.setVisibility(View.VISIBLE);
            if (ll_shipin_list.getChildCount() == 0)
                ll_shipin.setVisibility(View.GONE);
            else
                ll_shipin.setVisibility(View.VISIBLE);
            if (dataList.size() == 0){
                fv_fujian.setVisibility(View.GONE);
            }else{
                fv_fujian.setData(this,dataList,true,false,0);
                fv_fujian.setCopyButtonVisivble(View.GONE);
                fv_fujian.setVisibility(View.VISIBLE);
                fv_fujian.setText("附件");
            }
        }else{
            ll_pic.setVisibility(View.GONE);
            ll_yinpin.setVisibility(View.GONE);
            ll_shipin.setVisibility(View.GONE);
            fv_fujian.setVisibility(View.GONE);
        }
        // Clears the right-hand action on every load, so a button from the previous status does
        // not survive a reload.
        setRight1Text("");
    }

    /**
     * Close section. A null pin_time leaves the time text unchanged, and an empty pin_opinion
     * hides the opinion together with its label.
     */
    private void parseOutPutData() {
        if (getjtSafetyEnvironmentInspection.pin_time != null) {
            tv_output_time.setText(TimeTools.parseTime(getjtSafetyEnvironmentInspection.pin_time, TimeTools.ZI_YMD) + "");
        }
        if (!TextUtils.isEmpty(getjtSafetyEnvironmentInspection.pin_opinion)) {
            tv_output_content.setText(getjtSafetyEnvironmentInspection.pin_opinion + "");
            tv_output_content.setVisibility(View.VISIBLE);
            tv_output_content_desc.setVisibility(View.VISIBLE);
        } else {
            tv_output_content.setVisibility(View.GONE);
            tv_output_content_desc.setVisibility(View.GONE);
        }

        tv_output_unit_name.setText(getjtSafetyEnvironmentInspection.duty_unit_name);
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
        bitmapUtils.display(iv_output_qianming, getjtSafetyEnvironmentInspection.pin_sign);
        if (getjtSafetyEnvironmentInspection.pin_files != null && getjtSafetyEnvironmentInspection.pin_files.size() > 0) {

            ll_output_pic_list.removeAllViews();
            ll_output_shipin_list.removeAllViews();
            ll_output_yinpin_list.removeAllViews();
            List<DefineFile> dataList = new ArrayList<>();
            for (int i = 0; i < getjtSafetyEnvironmentInspection.pin_files.size(); i++) {
                if ("1".equals(getjtSafetyEnvironmentInspection.pin_files.get(i).mime_type)) {
                    addPicToView(ll_output_pic_list, getjtSafetyEnvironmentInspection.pin_files.get(i).mime, getjtSafetyEnvironmentInspection.pin_files.get(i).mime_type);
                } else if ("2".equals(getjtSafetyEnvironmentInspection.pin_files.get(i).mime_type)) {
                    addPicToView(ll_output_shipin_list, getjtSafetyEnvironmentInspection.pin_files.get(i).mime, getjtSafetyEnvironmentInspection.pin_files.get(i).mime_type);
                } else if ("3".equals(getjtSafetyEnvironmentInspection.pin_files.get(i).mime_type)) {
                    addPicToView(ll_output_yinpin_list, getjtSafetyEnvironmentInspection.pin_files.get(i).mime, getjtSafetyEnvironmentInspection.pin_files.get(i).mime_type);
                } else {
                    DefineFile defineFile = new DefineFile();
                    defineFile.mime = getjtSafetyEnvironmentInspection.pin_files.get(i).mime;
                    defineFile.name = getjtSafetyEnvironmentInspection.pin_files.get(i).name;
                    defineFile.fileId = getjtSafetyEnvironmentInspection.pin_files.get(i).safety_environment_inspection_mime_id + "";
                    defineFile.isCanSelect = false;
                    dataList.add(defineFile);
                }
            }

            if (ll_output_pic_list.getChildCount() == 0)
                ll_output_pic.setVisibility(View.GONE);
            else
                ll_output_pic.setVisibility(View.VISIBLE);
            if (ll_output_yinpin_list.getChildCount() == 0)
                ll_output_yinpin.setVisibility(View.GONE);
            else
                ll_output_yinpin.setVisibility(View.VISIBLE);
            if (ll_output_shipin_list.getChildCount() == 0)
                ll_output_shipin.setVisibility(View.GONE);
            else
                ll_output_shipin.setVisibility(View.VISIBLE);
            if(dataList.size() == 0)
                fv_output_fujian.setVisibility(View.GONE);
            else{
                fv_output_fujian.setData(this,dataList,true,false,0);
                fv_output_fujian.setCopyButtonVisivble(View.GONE);
                fv_output_fujian.setVisibility(View.VISIBLE);
                fv_output_fujian.setText("附件");
            }
        }else{
            ll_output_pic.setVisibility(View.GONE);
            ll_output_shipin.setVisibility(View.GONE);
            ll_output_yinpin.setVisibility(View.GONE);
            fv_output_fujian.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the send section read-only: the send and close buttons and the signature picker are
     * hidden, and the rectifier picker stops taking clicks.
     */
    private void parseSendData() {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        ll_zhenggai.setVisibility(View.VISIBLE);
        tv_output.setVisibility(View.GONE);
        tv_send.setVisibility(View.GONE);
        iv_responsibility_qianming.setVisibility(View.GONE);
        ll_zhenggai_user.setClickable(false);
        tv_responsibility_unit_name.setText(getjtSafetyEnvironmentInspection.duty_unit_name);
        bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
        bitmapUtils.display(iv_responsibility_user_name, getjtSafetyEnvironmentInspection.duty_user_sign);
        tv_user.setText(getjtSafetyEnvironmentInspection.change_user_name);
        // "回复" is offered only to the assigned rectifier while the status is "2", and never when
        // isguiji is true.
        if (local_user_id.equals(getjtSafetyEnvironmentInspection.change_user) && "2".equals(getjtSafetyEnvironmentInspection.status) && !isguiji) {
            setRight1Text("回复");
        }
    }

    /**
     * Reply section. change_time "0" is treated like null and leaves the time text unchanged.
     */
    private void parseReplyData() {

        BitmapUtils bitmapUtils = new BitmapUtils(context);
        ll_reply.setVisibility(View.VISIBLE);
        tv_reply_unit_name.setText(getjtSafetyEnvironmentInspection.change_unit_name);
        if (getjtSafetyEnvironmentInspection.change_time != null && !"0".equals(getjtSafetyEnvironmentInspection.change_time)) {
            tv_reply_time.setText(TimeTools.parseTime(getjtSafetyEnvironmentInspection.change_time, TimeTools.ZI_YMD));
        }
        tv_reply_content.setText(getjtSafetyEnvironmentInspection.change_content);

        bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
        bitmapUtils.display(iv_reply_qianming, getjtSafetyEnvironmentInspection.change_user_sign);
        if (getjtSafetyEnvironmentInspection.change_files != null && getjtSafetyEnvironmentInspection.change_files.size() > 0) {
            ll_reply_pic_list.removeAllViews();
            ll_reply_yinpin_list.removeAllViews();
            ll_reply_shipin_list.removeAllViews();
            List<DefineFile> dataList = new ArrayList<>();
            for (int i = 0; i < getjtSafetyEnvironmentInspection.change_files.size(); i++) {
                if ("1".equals(getjtSafetyEnvironmentInspection.change_files.get(i).mime_type)) {
                    addPicToView(ll_reply_pic_list, getjtSafetyEnvironmentInspection.change_files.get(i).mime, getjtSafetyEnvironmentInspection.change_files.get(i).mime_type);
                } else if ("2".equals(getjtSafetyEnvironmentInspection.change_files.get(i).mime_type)) {
                    addPicToView(ll_reply_shipin_list, getjtSafetyEnvironmentInspection.change_files.get(i).mime, getjtSafetyEnvironmentInspection.change_files.get(i).mime_type);
                } else if ("3".equals(getjtSafetyEnvironmentInspection.change_files.get(i).mime_type)) {
                    addPicToView(ll_reply_yinpin_list, getjtSafetyEnvironmentInspection.change_files.get(i).mime, getjtSafetyEnvironmentInspection.change_files.get(i).mime_type);
                } else {
                    DefineFile defineFile = new DefineFile();
                    defineFile.mime = getjtSafetyEnvironmentInspection.change_files.get(i).mime;
                    defineFile.name = getjtSafetyEnvironmentInspection.change_files.get(i).name;
                    defineFile.fileId = getjtSafetyEnvironmentInspection.change_files.get(i).safety_environment_inspection_mime_id + "";
                    defineFile.isCanSelect = false;
                    dataList.add(defineFile);
                }
            }
            if (ll_reply_pic_list.getChildCount() == 0)
                ll_reply_pic.setVisibility(View.GONE);
            else
                ll_reply_pic.setVisibility(View.VISIBLE);
            if (ll_reply_yinpin_list.getChildCount() == 0)
                ll_reply_yinpin.setVisibility(View.GONE);
            else
                ll_reply_yinpin.setVisibility(View.VISIBLE);
            if (ll_reply_shipin_list.getChildCount() == 0)
                ll_reply_shipin.setVisibility(View.GONE);
            else
                ll_reply_shipin.setVisibility(View.VISIBLE);
            if(dataList.size() == 0)
                fv_reply_fujian.setVisibility(View.GONE);
            else{
                fv_reply_fujian.setData(this,dataList,true,false,0);
                fv_reply_fujian.setCopyButtonVisivble(View.GONE);
                fv_reply_fujian.setVisibility(View.VISIBLE);
                fv_reply_fujian.setText("附件");
            }
        }else{
            ll_reply_pic.setVisibility(View.GONE);
            ll_reply_yinpin.setVisibility(View.GONE);
            ll_reply_shipin.setVisibility(View.GONE);
            fv_reply_fujian.setVisibility(View.GONE);
        }
        ll_change_reason.removeAllViews();
        // "复查" is offered only to the duty user while the status is "3" and isguiji is false.
        // Otherwise the action text is cleared.
        if (local_user_id.equals(getjtSafetyEnvironmentInspection.duty_user) && "3".equals(getjtSafetyEnvironmentInspection.status) && !isguiji) {
            setRight1Text("复查");
        } else {
            setRight1Text("");
        }
    }

    /**
     * Review section. It uses duty_unit_name because the review is done by the duty side;
     * check_time "0" is treated as unset.
     */
    private void parseReviewData() {
        ll_review.setVisibility(View.VISIBLE);
        tv_review_unit_name.setText(getjtSafetyEnvironmentInspection.duty_unit_name);
        if (getjtSafetyEnvironmentInspection.check_time != null && !"0".equals(getjtSafetyEnvironmentInspection.check_time)) {
            tv_review_time.setText(TimeTools.parseTime(getjtSafetyEnvironmentInspection.check_time, TimeTools.ZI_YMD));
        }

        tv_review_content.setText(getjtSafetyEnvironmentInspection.check_opinion);
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
        bitmapUtils.display(iv_review_qianming, getjtSafetyEnvironmentInspection.check_sign);
        if (getjtSafetyEnvironmentInspection.check_files != null && getjtSafetyEnvironmentInspection.check_files.size() > 0) {

            ll_review_pic_list.removeAllViews();
            ll_review_yinpin_list.removeAllViews();
            ll_review_shipin_list.removeAllViews();
            List<DefineFile> dataList = new ArrayList<>();
            for (int i = 0; i < getjtSafetyEnvironmentInspection.check_files.size(); i++) {
                if ("1".equals(getjtSafetyEnvironmentInspection.check_files.get(i).mime_type)) {
                    addPicToView(ll_review_pic_list, getjtSafetyEnvironmentInspection.check_files.get(i).mime, getjtSafetyEnvironmentInspection.check_files.get(i).mime_type);
                } else if ("2".equals(getjtSafetyEnvironmentInspection.check_files.get(i).mime_type)) {
                    addPicToView(ll_review_shipin_list, getjtSafetyEnvironmentInspection.check_files.get(i).mime, getjtSafetyEnvironmentInspection.check_files.get(i).mime_type);
                } else if ("3".equals(getjtSafetyEnvironmentInspection.check_files.get(i).mime_type)) {
                    addPicToView(ll_review_yinpin_list, getjtSafetyEnvironmentInspection.check_files.get(i).mime, getjtSafetyEnvironmentInspection.check_files.get(i).mime_type);
                } else {
                    DefineFile defineFile = new DefineFile();
                    defineFile.mime = getjtSafetyEnvironmentInspection.check_files.get(i).mime;
                    defineFile.name = getjtSafetyEnvironmentInspection.check_files.get(i).name;
                    defineFile.fileId = getjtSafetyEnvironmentInspection.check_files.get(i).safety_environment_inspection_mime_id + "";
                    defineFile.isCanSelect = false;
                    dataList.add(defineFile);
                }
            }
            if (ll_review_pic_list.getChildCount() == 0)
                ll_review_pic.setVisibility(View.GONE);
            else
                ll_review_pic.setVisibility(View.VISIBLE);
            if (ll_review_yinpin_list.getChildCount() == 0)
                ll_review_yinpin.setVisibility(View.GONE);
            else
                ll_review_yinpin.setVisibility(View.VISIBLE);
            if (ll_review_shipin_list.getChildCount() == 0)
                ll_review_shipin.setVisibility(View.GONE);
            else
                ll_review_shipin.setVisibility(View.VISIBLE);
            if(dataList.size() == 0)
                fv_review_fujian.setVisibility(View.GONE);
            else{
                fv_review_fujian.setData(this,dataList,true,false,0);
                fv_review_fujian.setCopyButtonVisivble(View.GONE);
                fv_review_fujian.setVisibility(View.VISIBLE);
                fv_review_fujian.setText("附件");
            }
        }else{
            ll_review_pic.setVisibility(View.GONE);
            ll_review_yinpin.setVisibility(View.GONE);
            ll_review_shipin.setVisibility(View.GONE);
            fv_review_fujian.setVisibility(View.GONE);
        }
    }

    private void initData() {
        setBaseTitle("日常检查详情");
    }

    /**
     * Checks the same user and status pairs as the button text. pagetype 3 opens the reply form
     * and 4 opens the review form, each with a request code that makes onActivityResult reload the
     * record.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (local_user_id.equals(getjtSafetyEnvironmentInspection.change_user) && "2".equals(getjtSafetyEnvironmentInspection.status)) {
            Intent intent = new Intent(context, ReplyActivity.class);
            intent.putExtra("safety_environment_inspection_id", safety_environment_inspection_id);
            intent.putExtra("pagetype", 3);//整改回复
            intent.putExtra("detail", getjtSafetyEnvironmentInspection);
            startActivityForResult(intent, TO_REPLY);
        } else if (local_user_id.equals(getjtSafetyEnvironmentInspection.duty_user) && "3".equals(getjtSafetyEnvironmentInspection.status)) {
            Intent intent = new Intent(context, ReplyActivity.class);
            intent.putExtra("safety_environment_inspection_id", safety_environment_inspection_id);
            intent.putExtra("pagetype", 4);//整改复查
            intent.putExtra("detail", getjtSafetyEnvironmentInspection);
            startActivityForResult(intent, TO_REVIEW);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_output://销项
                showOutPut();
                break;
            case R.id.tv_send:
                jtSafetyDangerSend();
                break;
            // If isOther2Sign returns false, getPgSealType is used and its callback fetches the
            // stored signature; the number it passes back is ignored.
            case R.id.iv_responsibility_qianming:
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            getSignature();
                        }
                    }, 6666);
                }
                break;

            // Type "1" picks the rectifier from JtUnitActivity. Other types pick a single person
            // from the project group's people list. Both return through TO_USER.
            case R.id.ll_zhenggai_user:
                if ("1".equals(getjtSafetyEnvironmentInspection.environment_inspection_type)) {//单位间
                    startActivityForResult(new Intent(context, JtUnitActivity.class), TO_USER);
                } else {
                    Intent intent = new Intent(context, DailyPeopleListActivity.class);
                    intent.putExtra("is_single", true);
                    intent.putExtra("project_group_id", getjtSafetyEnvironmentInspection.project_group_id);
                    intent.putExtra("internal_control", getjtSafetyEnvironmentInspection.internal_control);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, TO_USER);
                }
                break;

            // Check-record and generated-data entries open only when their URL is non-empty;
            // otherwise a toast is shown.
            case R.id.iv_check_record_table://检查记录表
                if (!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.check_form)) {
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", getjtSafetyEnvironmentInspection.check_form);
                    intent.putExtra("title", "检查记录表");
                    startActivity(intent);
                } else {
                    ToastUtils.shortgmsg(context, "检查记录表为空");
                }
                break;
            case R.id.iv_generating_data://生成资料
                if (!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.generate_data)) {
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", getjtSafetyEnvironmentInspection.generate_data);
                    intent.putExtra("title", "生成资料");
                    startActivity(intent);
                } else {
                    ToastUtils.shortgmsg(context, "生成资料为空");
                }
                break;
        }
    }

    /**
     * Close dialog. The window content is replaced only after show(), because an AlertDialog
     * builds its own layout on first show and would overwrite an earlier setContentView.
     */
    private void showOutPut() {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        // Placeholder input view. An AlertDialog without a view that accepts text blocks the soft
        // keyboard for its window, which would also block et_reason in the layout swapped in
        // below.
        EditText editText = new EditText(context);
        dlg.setView(editText);
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        // Dialog width is the screen width minus 60dp. For example, a 1080px screen at density 3
        // gives 1080 - 180 = 900px.
        int screenWidth = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.width = screenWidth - Util.dip2px(context, 60); // 设置宽度
        dlg.getWindow().setAttributes(lp);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_output);
        TextView tv_title_base_dialog_edit = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        final EditText et_reason = (EditText) window.findViewById(R.id.et_reason);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) window.findViewById(R.id.tv_submit);
        tv_title_base_dialog_edit.setText("销项意见");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String et_reasonStr = et_reason.getText().toString();
                // An empty opinion keeps the dialog open with a toast. A non-empty one dismisses
                // it and submits status 5, which still needs a signature in picPath.
                if (!StringUtil.isNullOrEmpty(et_reasonStr)) {
                    dlg.dismiss();
                    jtSafetyDangerPin(5, et_reasonStr);
                } else {
                    ToastUtils.shortgmsg(context, "销项意见不能为空");
                }
            }
        });
    }

    private void bindListener() {
        tv_output.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_responsibility_qianming.setOnClickListener(this);
        ll_zhenggai_user.setOnClickListener(this);
        iv_check_record_table.setOnClickListener(this);
        iv_generating_data.setOnClickListener(this);
    }

    /**
     * Sends the record to the chosen rectifier with status "2". It needs a user picked through
     * TO_USER and a signature in picPath; if either is missing it returns with a toast and makes
     * no request.
     */
    private void jtSafetyDangerSend() {//发送整改
        String jtSafetyEnvironmentInspectionSend = ConstantUtils.jtSafetyEnvironmentInspectionSend;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("safety_environment_inspection_id", safety_environment_inspection_id);
        params.addBodyParameter("status", "2");
        if (change_user != null) {
            params.addBodyParameter("change_unit", change_unit);
            if (change_user != null) {
                params.addBodyParameter("change_user", change_user);
                // picPath starts as "" and is reset to "" when a signature download fails, so both
                // null and empty mean "not signed".
                if (picPath == null || "".equals(picPath)) {
                    ToastUtils.shortgmsg(context, "必须先签字");
                    return;
                }
                params.addBodyParameter("sign", new File(picPath));
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, jtSafetyEnvironmentInspectionSend, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.shortgmsg(context, "发送失败,");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            if (errcode.equals("200")) {
                                ToastUtils.shortgmsg(context, "发送成功");
                                // A successful send records a track with type "21" for this
                                // record, then reloads the detail. The track callback's result is
                                // ignored.
                                String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                                AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "21", safety_environment_inspection_id, getjtSafetyEnvironmentInspection.title, new AddTrackCallBack() {
                                    @Override
                                    public void finishNow(boolean isAddDb) {

                                    }
                                });
                                getData();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ToastUtils.shortgmsg(context, "请选择整改人");
            }
        } else {
            ToastUtils.shortgmsg(context, "请选择整改人");
        }
    }

    private void bindViews() {
        ll_project = (LinearLayout) findViewById(R.id.ll_project);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_create_unit_name = (TextView) findViewById(R.id.tv_create_unit_name);
        iv_create_qianming = (ImageView) findViewById(R.id.iv_create_qianming);
        hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
        ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list);

        ll_zhenggai = (LinearLayout) findViewById(R.id.ll_zhenggai);
        tv_responsibility_unit_name = (TextView) findViewById(R.id.tv_responsibility_unit_name);
        iv_responsibility_user_name = (ImageView) findViewById(R.id.iv_responsibility_user_name);
        iv_responsibility_qianming = (ImageView) findViewById(R.id.iv_responsibility_qianming);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_output = (TextView) findViewById(R.id.tv_output);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_type_name = (TextView) findViewById(R.id.tv_type_name);
        ll_zhenggai_user = (LinearLayout) findViewById(R.id.ll_zhenggai_user);

        ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
        tv_reply_time = (TextView) findViewById(R.id.tv_reply_time);
        tv_reply_content = (TextView) findViewById(R.id.tv_reply_content);
        hsv_reply_pic = (HorizontalScrollView) findViewById(R.id.hsv_reply_pic);
        ll_reply_pic_list = (LinearLayout) findViewById(R.id.ll_reply_pic_list);
        iv_reply_qianming = (ImageView) findViewById(R.id.iv_reply_qianming);
        tv_reply_unit_name = (TextView) findViewById(R.id.tv_reply_unit_name);
        ll_change_reason = (LinearLayout) findViewById(R.id.ll_change_reason);

        ll_review = (LinearLayout) findViewById(R.id.ll_review);
        tv_review_time = (TextView) findViewById(R.id.tv_review_time);
        tv_review_content = (TextView) findViewById(R.id.tv_review_content);
        hsv_review_pic = (HorizontalScrollView) findViewById(R.id.hsv_review_pic);
        tv_review_unit_name = (TextView) findViewById(R.id.tv_review_unit_name);
        iv_review_qianming = (ImageView) findViewById(R.id.iv_review_qianming);

        ll_output = (LinearLayout) findViewById(R.id.ll_output);
        tv_output_time = (TextView) findViewById(R.id.tv_output_time);
        tv_output_content = (TextView) findViewById(R.id.tv_output_content);
        tv_output_unit_name = (TextView) findViewById(R.id.tv_output_unit_name);
        iv_output_qianming = (ImageView) findViewById(R.id.iv_output_qianming);

        tv_output_content_desc = (TextView) findViewById(R.id.tv_output_content_desc);
        ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        ll_yinpin = (LinearLayout) findViewById(R.id.ll_yinpin);
        ll_shipin = (LinearLayout) findViewById(R.id.ll_shipin);
        hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
        hsv_yinpin = (HorizontalScrollView) findViewById(R.id.hsv_yinpin);
        hsv_shipin = (HorizontalScrollView) findViewById(R.id.hsv_shipin);
        ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list);
        ll_yinpin_list = (LinearLayout) findViewById(R.id.ll_yinpin_list);
        ll_shipin_list = (LinearLayout) findViewById(R.id.ll_shipin_list);
        fv_fujian = (FujianView) findViewById(R.id.fv_fujian);

        ll_reply_pic = (LinearLayout) findViewById(R.id.ll_reply_pic);
        ll_reply_yinpin = (LinearLayout) findViewById(R.id.ll_reply_yinpin);
        ll_reply_shipin = (LinearLayout) findViewById(R.id.ll_reply_shipin);
        hsv_reply_pic = (HorizontalScrollView) findViewById(R.id.hsv_reply_pic);
        hsv_reply_yinpin = (HorizontalScrollView) findViewById(R.id.hsv_reply_yinpin);
        hsv_reply_shipin = (HorizontalScrollView) findViewById(R.id.hsv_reply_shipin);
        ll_reply_pic_list = (LinearLayout) findViewById(R.id.ll_reply_pic_list);
        ll_reply_yinpin_list = (LinearLayout) findViewById(R.id.ll_reply_yinpin_list);
        ll_reply_shipin_list = (LinearLayout) findViewById(R.id.ll_reply_shipin_list);
        fv_reply_fujian = (FujianView) findViewById(R.id.fv_reply_fujian);

        ll_review_pic = (LinearLayout) findViewById(R.id.ll_review_pic);
        ll_review_yinpin = (LinearLayout) findViewById(R.id.ll_review_yinpin);
        ll_review_shipin = (LinearLayout) findViewById(R.id.ll_review_shipin);
        hsv_review_pic = (HorizontalScrollView) findViewById(R.id.hsv_review_pic);
        hsv_review_yinpin = (HorizontalScrollView) findViewById(R.id.hsv_review_yinpin);
        hsv_review_shipin = (HorizontalScrollView) findViewById(R.id.hsv_review_shipin);
        ll_review_pic_list = (LinearLayout) findViewById(R.id.ll_review_pic_list);
        ll_review_yinpin_list = (LinearLayout) findViewById(R.id.ll_review_yinpin_list);
        ll_review_shipin_list = (LinearLayout) findViewById(R.id.ll_review_shipin_list);
        fv_review_fujian = (FujianView) findViewById(R.id.fv_review_fujian);

        ll_output_pic = (LinearLayout) findViewById(R.id.ll_output_pic);
        ll_output_yinpin = (LinearLayout) findViewById(R.id.ll_output_yinpin);
        ll_output_shipin = (LinearLayout) findViewById(R.id.ll_output_shipin);
        hsv_output_pic = (HorizontalScrollView) findViewById(R.id.hsv_output_pic);
        hsv_output_yinpin = (HorizontalScrollView) findViewById(R.id.hsv_output_yinpin);
        hsv_output_shipin = (HorizontalScrollView) findViewById(R.id.hsv_output_shipin);
        ll_output_pic_list = (LinearLayout) findViewById(R.id.ll_output_pic_list);
        ll_output_yinpin_list = (LinearLayout) findViewById(R.id.ll_output_yinpin_list);
        ll_output_shipin_list = (LinearLayout) findViewById(R.id.ll_output_shipin_list);
        fv_output_fujian = (FujianView) findViewById(R.id.fv_output_fujian);

        iv_check_record_table = (ImageView) findViewById(R.id.iv_check_record_table);
        iv_generating_data = (ImageView) findViewById(R.id.iv_generating_data);
        ll_new_file = (LinearLayout) findViewById(R.id.ll_new_file);
    }

    /**
     * isguiji defaults to false, so callers that do not pass it get the action buttons whenever
     * user and status match.
     */
    private void fetchIntent() {
        safety_environment_inspection_id = getIntent().getStringExtra("safety_environment_inspection_id");
        isguiji = getIntent().getBooleanExtra("isguiji", false);
        local_user_id = SpUtils.getInstance(context).get("user_id", null);
        internal_control = getIntent().getIntExtra("internal_control", 0);
    }

    /**
     * Gets the user's stored signature. If the server has none, or the request or the download
     * fails, it opens the drawing screen with TO_SIGN instead. A non-200 errcode only shows a
     * toast and opens nothing.
     */
    private void getSignature() {
        String token = SpUtils.getInstance(context).getString("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();//添加登录参数
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Intent intento = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intento, TO_SIGN);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils httpUtils1 = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            Intent intento = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intento, TO_SIGN);
                        } else {
                            // Each download goes to a new file named by the current millisecond,
                            // for example TEMPLATE_SIGNATURE + "/1700000000000.png". picPath is
                            // set before the download finishes.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File eventPicFile = new File(picPath);
                            if (eventPicFile.exists()) {
                                eventPicFile.delete();
                            }

                            httpUtils1.download(signatureInfo.getSignature(), picPath, true, false, new RequestCallBack<File>() {

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    ImageLoader.getInstance()
                                            .displayImage("file://" + picPath, iv_responsibility_user_name);
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                    // Clearing picPath after a failed download makes send and
                                    // close refuse to submit until a new signature is drawn.
                                    picPath = "";
                                }

                                @Override
                                public void onStart() {

                                }
                            });

                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void addPicToView(LinearLayout llListView, String path, final String mime_type) {
        //    mime_type(1:图片;2:视频;3:音频;4其他)
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        View pic_view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        final ImageView iv_task_content = (ImageView) pic_view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) pic_view.findViewById(R.id.iv_is_upload_sign);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);

        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);

        // Images load from the path; video and audio get fixed placeholder icons. Other mime_type
        // values leave the thumbnail empty, though the callers here pass only "1" to "3".
        if ("1".equals(mime_type)) {//图片
            BitmapUtils bitmapUtils1 = new BitmapUtils(getApplicationContext());
            bitmapUtils1.configDefaultLoadFailedImage(R.drawable.isloading);

            bitmapUtils1.display(iv_task_content, path);
        } else if ("2".equals(mime_type)) {
            iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.luxiang_suoluetu));
        } else if ("3".equals(mime_type)) {
            iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.luyin_suoluetu));
        }
        iv_is_upload_sign.setVisibility(View.INVISIBLE);
        pic_view.setTag(llListView.getChildCount() - 1);
        pic_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("1".equals(mime_type)) {//图片
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    List<String> data = new ArrayList<String>();
                    data.add(path);
                    intent.putExtra("imgPath", (Serializable) data);
                    intent.putExtra("startIndex", 0);
                    startActivity(intent);
                } else if ("2".equals(mime_type)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri uri = Uri.parse(path);
                    intent.setDataAndType(uri, "video/*");
                    Util.openSanfangIntent(context, intent);
                } else if ("3".equals(mime_type)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri uri = Uri.parse(path);
                    intent.setDataAndType(uri, "audio/MP3");
                    Util.openSanfangIntent(context, intent);
                }
            }
        });
        llListView.addView(pic_view, params);

    }

    private void addReasonToView(String reason) {
        final TextView textView = new TextView(context);
        textView.setText(reason);
        int padding = Util.dip2px(context, 5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, padding, padding, padding);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(params);
        textView.setBackground(getResources().getDrawable(R.drawable.selector_reason));
        textView.setSelected(true);
        ll_change_reason.addView(textView);
    }

    /**
     * Posts a status change with an opinion and the signature file as a multipart request. status
     * 3, 4 and 5 select the reply, review or close toasts; within this class it is called only
     * with 5 from the close dialog. errcode "200" is the only success; any other code shows the
     * server's msg.
     */
    private void jtSafetyDangerPin(int status, String opinion) {//整改回复 复查  销项
        String jtSafetyEnvironmentInspectionPin = ConstantUtils.jtSafetyEnvironmentInspectionPin;
        String token = SpUtils.getInstance(context).get("token", null);
        final Map<String, String> params = new HashMap<String, String>();
        params.put("safety_environment_inspection_id", safety_environment_inspection_id);
        params.put("status", status + "");//5已销项
        params.put("opinion", opinion + "");

        List<File> list = new ArrayList<File>();
        // The signature is checked before the progress dialog is created, so an unsigned submit
        // returns with a toast and sends no request.
        if (picPath == null || "".equals(picPath)) {
            ToastUtils.shortgmsg(context, "签名不能为空");
            return;
        }
        // The "sign" field carries only the file name. The file itself goes up in the "files" part
        // of the multipart body, so the two must come from the same picPath.
        params.put("sign", new File(picPath).getName());
        list.add(new File(picPath));

        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        // A new Volley queue is created for each submit, and this one request is its only entry.
        RequestQueue mSingleQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(jtSafetyEnvironmentInspectionPin, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                if (status == 3) {
                    ToastUtils.shortgmsg(context, "回复失败,请检查网络");
                } else if (status == 4) {
                    ToastUtils.shortgmsg(context, "复查失败,请检查网络");
                } else if (status == 5) {
                    ToastUtils.shortgmsg(context, "销项失败,请检查网络");
                }
            }
        }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                // 取消网络中的dialog ...
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        if (status == 3) {
                            ToastUtils.shortgmsg(context, "回复成功");
                        } else if (status == 4) {
                            ToastUtils.shortgmsg(context, "复查成功");
                        } else if (status == 5) {
                            ToastUtils.shortgmsg(context, "销项成功");
                        }
                        // RESULT_OK goes back to the caller before the track is recorded. The
                        // screen finishes only inside the track callback, after the signature file
                        // is deleted. If that callback never fires, the screen stays open.
                        Intent intent = getIntent();
                        setResult((RESULT_OK), intent);
                        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                        AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "21", safety_environment_inspection_id, getjtSafetyEnvironmentInspection.title, new AddTrackCallBack() {
                            @Override
                            public void finishNow(boolean isAddDb) {
                                Util.delelteFile(picPath);
                                finish();
                            }
                        });
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "files", list, params) {

            // The token is sent as Authorization in the same way as the xUtils requests in this
            // class.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", token);
                return map;
            }
        };
        // 10 s timeout with zero retries, so a slow multipart submit is never sent a second time
        // by Volley and cannot create a duplicate status change.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));

        mSingleQueue.add(multipartRequest);

    }


}
