package com.mellania.ejianli.ui.qualitymanager.dailyinspection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
 * 日常检查详情页
 */
public class DailyInspectionDetailActivity extends BaseActivity {

    private LinearLayout ll_project;
    private TextView tv_project_name;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_address;
    private TextView tv_create_unit_name;
    private ImageView iv_create_qianming;
    private LinearLayout ll_zhenggai;
    private ImageView iv_responsibility_qianming, iv_responsibility_user_name;
    private TextView tv_responsibility_unit_name;
    private TextView tv_user;
    private TextView tv_output;
    private TextView tv_send;
    private TextView tv_status;
    private TextView tv_type_name;
    private LinearLayout ll_reply;
    private ImageView iv_reply_qianming;
    private TextView tv_reply_time;
    private TextView tv_reply_content;
    private TextView tv_reply_unit_name;
    private LinearLayout ll_review;
    private TextView tv_review_time;
    private TextView tv_review_content;
    private TextView tv_review_unit_name;
    private ImageView iv_review_qianming;
    private LinearLayout ll_output;
    private TextView tv_output_time;
    private TextView tv_output_content;
    private TextView tv_output_unit_name;
    private ImageView iv_output_qianming;
    private LinearLayout ll_pic;
    private LinearLayout ll_yinpin;
    private LinearLayout ll_shipin;
    private HorizontalScrollView hsv_pic;
    private HorizontalScrollView hsv_yinpin;
    private HorizontalScrollView hsv_shipin;
    private LinearLayout ll_pic_list;
    private LinearLayout ll_yinpin_list;
    private LinearLayout ll_shipin_list;
    private FujianView fv_fujian;
    private LinearLayout ll_reply_pic;
    private LinearLayout ll_reply_yinpin;
    private LinearLayout ll_reply_shipin;
    private HorizontalScrollView hsv_reply_pic;
    private HorizontalScrollView hsv_reply_yinpin;
    private HorizontalScrollView hsv_reply_shipin;
    private LinearLayout ll_reply_pic_list;
    private LinearLayout ll_reply_yinpin_list;
    private LinearLayout ll_reply_shipin_list;
    private LinearLayout ll_change_reason;
    private FujianView fv_reply_fujian;
    private LinearLayout ll_review_pic;
    private LinearLayout ll_review_yinpin;
    private LinearLayout ll_review_shipin;
    private HorizontalScrollView hsv_review_pic;
    private HorizontalScrollView hsv_review_yinpin;
    private HorizontalScrollView hsv_review_shipin;
    private LinearLayout ll_review_pic_list;
    private LinearLayout ll_review_yinpin_list;
    private LinearLayout ll_review_shipin_list;
    private FujianView fv_review_fujian;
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
    private TextView tv_output_content_desc;
    private ImageView iv_check_record_table;
    private ImageView iv_generating_data;
    private LinearLayout ll_new_file;
    private LinearLayout ll_zhenggai_user;

    private String safety_environment_inspection_id;
    private String local_user_id;
    private int internal_control;

    /**
     * These are request codes for startActivityForResult and must stay distinct from each other
     * and from 6666. TO_REPLY and TO_REVIEW equal the reply and review statuses 3 and 4.
     */
    private final int TO_SIGN = 1;
    private final int TO_USER = 2;
    private final int TO_OUTPUT = 5;

    private final int TO_REPLY = 3;
    private final int TO_REVIEW = 4;
    private GetjtSafetyEnvironmentInspection getjtSafetyEnvironmentInspection;
    private String picPath = "";
    private String change_user;
    private String change_unit;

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data are ignored. picPath and the chosen
        // rectification user keep their previous values.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_SIGN:
                    picPath = data.getStringExtra("path");
                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_responsibility_user_name);
                    break;
                case TO_USER:
                    List<ReturnUser> users = new ArrayList<>();
                    // Only the first returned user is used. change_user and change_unit must both
                    // come from that same entry, because jtSafetyDangerSend sends them together.
                    List<ReturnUser> extra = (List<ReturnUser>) data.getSerializableExtra("users");
                    if (extra.size() > 0) {
                        tv_user.setText(extra.get(0).user_name);
                        change_user = extra.get(0).user_id;
                        change_unit = extra.get(0).unit_id;
                    }
                    break;
                case TO_OUTPUT:
                    // The result is set here so the opening page refreshes even if the user leaves
                    // with Back. The reload then shows the new status.
                    setResult(RESULT_OK, getIntent());
                    getData();
                    break;
                case TO_REPLY:
                    setResult(RESULT_OK, getIntent());
                    getData();
                    break;
                case TO_REVIEW:
                    setResult(RESULT_OK, getIntent());
                    getData();
                    break;
                case 6666:
                    // 第三方签章返回的token换取签名图片
                    String token = data.getStringExtra("tokenSign");
                    // The token exchange is asynchronous, so picPath changes only when the
                    // callback returns. A send started before then still uses the old value.
                    ChongQingSign.INSTANCE.getSignature(activity, token, new ChongQingSign.BackSign() {
                        @Override
                        public void getSignString(String string) {
                            picPath = string;
                            ImageLoader.getInstance().displayImage("file://" + picPath, iv_responsibility_user_name);
                        }
                    });
                    break;
            }
        }
    }

    private void getData() {
        // The record id from the intent is appended to the detail path.
        String url = ConstantUtils.getjtQualityDaily + "/" + safety_environment_inspection_id;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        HttpUtils hu = new HttpUtils();
        loadStart();

        hu.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // loadSuccess runs before parsing. A body that fails JSON parsing only logs the
                // exception and leaves the page in the success state.
                loadSuccess();
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");

                    // errcode is compared as the string "200". Any other code, or msg that parses
                    // to null, shows the no-data state.
                    if (errcode.equals("200")) {

                        // 获取后台数据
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

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }
        });

    }

    /**
     * 解析后台返回的数据
     */
    private void parseData() {
        // 解析数据
        parseBaseData();

        // Status moves from 1 (not handled) through 2 (sent), 3 (replied) and 4 (reviewed) to 5
        // (closed). Each later status re-renders the earlier sections in the order send, reply,
        // review. The order matters: parseReplyData runs after parseSendData and sets the right
        // button again, which replaces the "回复" label parseSendData may have set.
        if ("1".equals(getjtSafetyEnvironmentInspection.status)) {

            tv_status.setText("未处理");
            tv_status.setBackground(getResources().getDrawable(R.color.bg_gray_change));
            tv_status.setVisibility(View.VISIBLE);
            // In status 1, only the duty user sees the send section. Their own unit name is taken
            // from stored preferences, not from the record.
            if (local_user_id.equals(getjtSafetyEnvironmentInspection.duty_user)) {
                ll_zhenggai.setVisibility(View.VISIBLE);
                tv_responsibility_unit_name.setText(SpUtils.getInstance(context).getString("unit_name", null));
            } else {
                ll_zhenggai.setVisibility(View.GONE);
            }

            // The sections are hidden here because getData runs again after a child page returns.
            // Views keep whatever visibility an earlier render gave them.
            ll_reply.setVisibility(View.GONE);
            ll_output.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);

        } else if ("2".equals(getjtSafetyEnvironmentInspection.status)) {

            tv_status.setText("已发送");
            tv_status.setBackground(getResources().getDrawable(R.color.bg_green_change));
            tv_status.setVisibility(View.VISIBLE);

            ll_zhenggai.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);

            ll_output.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);

            parseSendData();

        } else if ("3".equals(getjtSafetyEnvironmentInspection.status)) {

            tv_status.setText("已回复");
            tv_status.setBackground(getResources().getDrawable(R.color.bg_green_change));
            tv_status.setVisibility(View.VISIBLE);

            ll_zhenggai.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);
            ll_output.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);

            parseSendData();
            parseReplyData();

        } else if ("4".equals(getjtSafetyEnvironmentInspection.status)) {

            tv_status.setText("已复查");
            tv_status.setBackground(getResources().getDrawable(R.color.bg_green_change));
            tv_status.setVisibility(View.VISIBLE);

            ll_zhenggai.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);
            ll_output.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
            // ll_new_file is set visible only in status 4.
            ll_new_file.setVisibility(View.VISIBLE);
            parseSendData();
            parseReplyData();
            parseReviewData();

        } else if ("5".equals(getjtSafetyEnvironmentInspection.status)) {

            tv_status.setText("已销项");
            tv_status.setBackground(getResources().getDrawable(R.color.bg_blue));
            tv_status.setVisibility(View.VISIBLE);

            ll_zhenggai.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
            ll_output.setVisibility(View.VISIBLE);

            // In status 5, a section is rendered only if its signature field is non-empty. A
            // record closed without a send, reply or review step skips that section.
            if (!(getjtSafetyEnvironmentInspection.duty_user_sign == null || "".equals(getjtSafetyEnvironmentInspection.duty_user_sign))) {
                parseSendData();
            }

            if (!(getjtSafetyEnvironmentInspection.change_user_sign == null || "".equals(getjtSafetyEnvironmentInspection.change_user_sign))) {
                parseReplyData();
            }

            if (!(getjtSafetyEnvironmentInspection.check_sign == null || "".equals(getjtSafetyEnvironmentInspection.check_sign))) {
                parseReviewData();
            }

            parseOutPutData();
        } else {
            ll_zhenggai.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
            ll_output.setVisibility(View.GONE);
        }
    }

    /**
     * 解析基础数据
     */
    private void parseBaseData() {

        BitmapUtils bu = new BitmapUtils(context);

        tv_project_name.setText(getjtSafetyEnvironmentInspection.duty_project_name);
        tv_title.setText(getjtSafetyEnvironmentInspection.title);
        tv_content.setText(getjtSafetyEnvironmentInspection.content);
        tv_address.setText(getjtSafetyEnvironmentInspection.position);
        tv_create_unit_name.setText(getjtSafetyEnvironmentInspection.originate_unit_name);
        tv_type_name.setText(getjtSafetyEnvironmentInspection.type_name);
        bu.configDefaultLoadFailedImage(R.drawable.isloading);
        bu.configDefaultLoadingImage(R.drawable.isloading);
        bu.display(iv_create_qianming, getjtSafetyEnvironmentInspection.originate_user_sign);

        // Type "1" hides the project row. The same type makes the user picker open JtUnitActivity
        // instead of the people list.
        if ("1".equals(getjtSafetyEnvironmentInspection.environment_inspection_type)) {
            ll_project.setVisibility(View.GONE);
        } else {
            ll_project.setVisibility(View.VISIBLE);
        }

        // 展示附件
        if (getjtSafetyEnvironmentInspection.environment_inspection_files != null && getjtSafetyEnvironmentInspection.environment_inspection_files.size() > 0) {
            // The lists are cleared before refilling so a reload does not duplicate thumbnails.
            // When there are no files they are not cleared; the containers are hidden instead.
            ll_pic_list.removeAllViews();
            ll_yinpin_list.removeAllViews();
            ll_shipin_list.removeAllViews();
            List<DefineFile> list_file = new ArrayList<>();

            for (int i = 0; i < getjtSafetyEnvironmentInspection.environment_inspection_files.size(); i++) {
                // mime_type "1" is an image, "2" a video and "3" audio; anything else goes to the
                // attachment list. The same split is used for every file group on this page.
                if ("1".equals(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type)) {
                    addPicToView(ll_pic_list, getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime, getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type);

                } else if ("2".equals(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type)) {
                    addPicToView(ll_shipin_list, getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime, getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type);

                } else if ("3".equals(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type)) {
                    addPicToView(ll_yinpin_list, getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime, getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type);

                } else {
                    DefineFile define = new DefineFile();
                    define.mime = getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime;
                    define.name = getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).name;
                    // Concatenating with "" turns the id into the String that fileId holds.
                    define.fileId = getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).safety_environment_inspection_mime_id + "";
                    define.isCanSelect = false;
                    list_file.add(define);
                }
            }

            // Each media row is shown only if at least one thumbnail was added to its list.
            if (ll_pic_list.getChildCount() == 0) {
                ll_pic.setVisibility(View.GONE);
            } else {
                ll_pic.setVisibility(View.VISIBLE);
            }

            if (ll_yinpin_list.getChildCount() == 0) {
                ll_yinpin.setVisibility(View.GONE);
            } else {
                ll_yinpin.setVisibility(View.VISIBLE);
            }

            if (ll_shipin_list.getChildCount() == 0) {
                ll_shipin.setVisibility(View.GONE);
            } else {
                ll_shipin.setVisibility(View.VISIBLE);
            }

            if (list_file.size() == 0) {
                fv_fujian.setVisibility(View.GONE);
            } else {
                fv_fujian.setData(this, list_file, true, false, 0);
                fv_fujian.setCopyButtonVisivble(View.GONE);
                fv_fujian.setVisibility(View.VISIBLE);
                fv_fujian.setText("附件");
            }

        } else {
            ll_pic.setVisibility(View.GONE);
            ll_yinpin.setVisibility(View.GONE);
            ll_shipin.setVisibility(View.GONE);
            fv_fujian.setVisibility(View.GONE);
        }

        // 默认没有编辑按钮
        setRight1Text("");

    }

    /**
     * 解析签销数据
     */
    private void parseOutPutData() {

        // With a null pin_time the previous text stays. "" turns the parsed time into text.
        if (getjtSafetyEnvironmentInspection.pin_time != null) {
            tv_output_time.setText(TimeTools.parseTime(getjtSafetyEnvironmentInspection.pin_time, TimeTools.ZI_YMD) + "");
        }

        // The label and the opinion text are shown or hidden together.
        if (!TextUtils.isEmpty(getjtSafetyEnvironmentInspection.pin_opinion)) {
            tv_output_content.setText(getjtSafetyEnvironmentInspection.pin_opinion + "");
            tv_output_content.setVisibility(View.VISIBLE);
            tv_output_content_desc.setVisibility(View.VISIBLE);
        } else {
            tv_output_content.setVisibility(View.GONE);
            tv_output_content_desc.setVisibility(View.GONE);
        }

        // The close-out section shows duty_unit_name, the same unit as the review section.
        tv_output_unit_name.setText(getjtSafetyEnvironmentInspection.duty_unit_name);

        BitmapUtils bu = new BitmapUtils(context);
        bu.configDefaultLoadingImage(R.drawable.isloading);
        bu.configDefaultLoadFailedImage(R.drawable.isloading);
        bu.display(iv_output_qianming, getjtSafetyEnvironmentInspection.pin_sign);

        // 设置附件
        if (getjtSafetyEnvironmentInspection.pin_files != null && getjtSafetyEnvironmentInspection.pin_files.size() > 0) {

            ll_output_pic_list.removeAllViews();
            ll_output_shipin_list.removeAllViews();
            ll_output_yinpin_list.removeAllViews();
            List<DefineFile> list_file = new ArrayList<>();
            for (int i = 0; i < getjtSafetyEnvironmentInspection.pin_files.size(); i++) {
                // 图片
                if ("1".equals(getjtSafetyEnvironmentInspection.pin_files.get(i).mime_type)) {
                    addPicToView(ll_output_pic_list, getjtSafetyEnvironmentInspection.pin_files.get(i).mime, getjtSafetyEnvironmentInspection.pin_files.get(i).mime_type);
                    // 视频
                } else if ("2".equals(getjtSafetyEnvironmentInspection.pin_files.get(i).mime_type)) {
                    addPicToView(ll_output_shipin_list, getjtSafetyEnvironmentInspection.pin_files.get(i).mime, getjtSafetyEnvironmentInspection.pin_files.get(i).mime_type);
                    // 音频
                } else if ("3".equals(getjtSafetyEnvironmentInspection.pin_files.get(i).mime_type)) {
                    addPicToView(ll_output_yinpin_list, getjtSafetyEnvironmentInspection.pin_files.get(i).mime, getjtSafetyEnvironmentInspection.pin_files.get(i).mime_type);
                    // 附件
                } else {
                    DefineFile define = new DefineFile();
                    define.mime = getjtSafetyEnvironmentInspection.pin_files.get(i).mime;
                    define.name = getjtSafetyEnvironmentInspection.pin_files.get(i).name;
                    define.fileId = getjtSafetyEnvironmentInspection.pin_files.get(i).safety_environment_inspection_mime_id + "";
                    define.isCanSelect = false;
                    list_file.add(define);
                }
            }

            if (ll_output_pic_list.getChildCount() == 0) {
                ll_output_pic.setVisibility(View.GONE);
            } else {
                ll_output_pic.setVisibility(View.VISIBLE);
            }

            if (ll_output_yinpin_list.getChildCount() == 0) {
                ll_output_yinpin.setVisibility(View.GONE);
            } else {
                ll_output_yinpin.setVisibility(View.VISIBLE);
            }

            if (ll_output_shipin_list.getChildCount() == 0) {
                ll_output_shipin.setVisibility(View.GONE);
            } else {
                ll_output_shipin.setVisibility(View.VISIBLE);
            }

            if (list_file.size() == 0) {
                fv_output_fujian.setVisibility(View.GONE);
            } else {
                fv_output_fujian.setData(this, list_file, true, false, 0);
                fv_output_fujian.setCopyButtonVisivble(View.GONE);
                fv_output_fujian.setVisibility(View.VISIBLE);
                fv_output_fujian.setText("附件");
            }

        } else {
            ll_output_pic.setVisibility(View.GONE);
            ll_output_shipin.setVisibility(View.GONE);
            ll_output_yinpin.setVisibility(View.GONE);
            fv_output_fujian.setVisibility(View.GONE);
        }

    }

    /**
     * 解析下发数据
     */
    private void parseSendData() {

        BitmapUtils bu = new BitmapUtils(context);

        // Once a record is sent, the send section becomes read-only. The send and close buttons
        // and the signing button are hidden, and the user picker stops responding to taps.
        ll_zhenggai.setVisibility(View.VISIBLE);
        tv_output.setVisibility(View.GONE);
        tv_send.setVisibility(View.GONE);
        iv_responsibility_qianming.setVisibility(View.GONE);
        ll_zhenggai_user.setClickable(false);
        tv_responsibility_unit_name.setText(getjtSafetyEnvironmentInspection.duty_unit_name);

        bu.configDefaultLoadingImage(R.drawable.isloading);
        bu.configDefaultLoadFailedImage(R.drawable.isloading);
        bu.display(iv_responsibility_user_name, getjtSafetyEnvironmentInspection.duty_user_sign);

        tv_user.setText(getjtSafetyEnvironmentInspection.change_user_name);

        // The reply action is offered only to the assigned rectification user while status is "2".
        if (local_user_id.equals(getjtSafetyEnvironmentInspection.change_user) && "2".equals(getjtSafetyEnvironmentInspection.status)) {
            setRight1Text("回复");
        }

    }

    /**
     * 解析回复数据
     */
    private void parseReplyData() {

        BitmapUtils bu = new BitmapUtils(context);

        ll_reply.setVisibility(View.VISIBLE);
        tv_reply_unit_name.setText(getjtSafetyEnvironmentInspection.change_unit_name);

        // A change_time of "0" is treated as no time, and the previous text stays.
        if ((getjtSafetyEnvironmentInspection.change_time != null) && !"0".equals(getjtSafetyEnvironmentInspection.change_time)) {
            tv_reply_time.setText(TimeTools.parseTime(getjtSafetyEnvironmentInspection.change_time, TimeTools.ZI_YMD));
        }
        tv_reply_content.setText(getjtSafetyEnvironmentInspection.change_content);

        bu.configDefaultLoadingImage(R.drawable.isloading);
        bu.configDefaultLoadFailedImage(R.drawable.isloading);
        bu.display(iv_reply_qianming, getjtSafetyEnvironmentInspection.change_user_sign);

        // 设置附件
        if (getjtSafetyEnvironmentInspection.change_files != null && getjtSafetyEnvironmentInspection.change_files.size() > 0) {
            ll_reply_pic_list.removeAllViews();
            ll_reply_yinpin_list.removeAllViews();
            ll_reply_shipin_list.removeAllViews();
            List<DefineFile> list_file = new ArrayList<>();
            for (int i = 0; i < getjtSafetyEnvironmentInspection.change_files.size(); i++) {
                // 图片
                if ("1".equals(getjtSafetyEnvironmentInspection.change_files.get(i).mime_type)) {
                    addPicToView(ll_reply_pic_list, getjtSafetyEnvironmentInspection.change_files.get(i).mime, getjtSafetyEnvironmentInspection.change_files.get(i).mime_type);
                    // 视频
                } else if ("2".equals(getjtSafetyEnvironmentInspection.change_files.get(i).mime_type)) {
                    addPicToView(ll_reply_shipin_list, getjtSafetyEnvironmentInspection.change_files.get(i).mime, getjtSafetyEnvironmentInspection.change_files.get(i).mime_type);
                    // 音频
                } else if ("3".equals(getjtSafetyEnvironmentInspection.change_files.get(i).mime_type)) {
                    addPicToView(ll_reply_yinpin_list, getjtSafetyEnvironmentInspection.change_files.get(i).mime, getjtSafetyEnvironmentInspection.change_files.get(i).mime_type);
                    // 附件
                } else {
                    DefineFile define = new DefineFile();
                    define.mime = getjtSafetyEnvironmentInspection.change_files.get(i).mime;
                    define.name = getjtSafetyEnvironmentInspection.change_files.get(i).name;
                    define.fileId = getjtSafetyEnvironmentInspection.change_files.get(i).safety_environment_inspection_mime_id + "";
                    define.isCanSelect = false;
                    list_file.add(define);
                }
            }

            if (ll_reply_pic_list.getChildCount() == 0) {
                ll_reply_pic.setVisibility(View.GONE);
            } else {
                ll_reply_pic.setVisibility(View.VISIBLE);
            }

            if (ll_reply_yinpin_list.getChildCount() == 0) {
                ll_reply_yinpin.setVisibility(View.GONE);
            } else {
                ll_reply_yinpin.setVisibility(View.VISIBLE);
            }

            if (ll_reply_shipin_list.getChildCount() == 0) {
                ll_reply_shipin.setVisibility(View.GONE);
            } else {
                ll_reply_shipin.setVisibility(View.VISIBLE);
            }

            if (list_file.size() == 0) {
                fv_reply_fujian.setVisibility(View.GONE);
            } else {
                fv_reply_fujian.setData(this, list_file, true, false, 0);
                fv_reply_fujian.setCopyButtonVisivble(View.GONE);
                fv_reply_fujian.setVisibility(View.VISIBLE);
                fv_reply_fujian.setText("附件");
            }

        } else {
            ll_reply_pic.setVisibility(View.GONE);
            ll_reply_yinpin.setVisibility(View.GONE);
            ll_reply_shipin.setVisibility(View.GONE);
            fv_reply_fujian.setVisibility(View.GONE);
        }

        // 清空整改原因
        ll_change_reason.removeAllViews();

        // Review is offered only to the duty user while status is "3". Any other case clears the
        // button, including status 4 and 5, which call this method before parseReviewData.
        if (local_user_id.equals(getjtSafetyEnvironmentInspection.duty_user) && "3".equals(getjtSafetyEnvironmentInspection.status)) {
            setRight1Text("复查");
        } else {
            setRight1Text("");
        }
    }

    /**
     * 解析复查数据
     */
    private void parseReviewData() {

        BitmapUtils bu = new BitmapUtils(context);

        ll_review.setVisibility(View.VISIBLE);
        tv_review_unit_name.setText(getjtSafetyEnvironmentInspection.duty_unit_name);

        // A check_time of "0" is treated as no time, and the previous text stays.
        if ((getjtSafetyEnvironmentInspection.check_time != null) && !"0".equals(getjtSafetyEnvironmentInspection.check_time)) {

            tv_review_time.setText(TimeTools.parseTime(getjtSafetyEnvironmentInspection.check_time, TimeTools.ZI_YMD));
        }

        tv_review_content.setText(getjtSafetyEnvironmentInspection.check_opinion);

        bu.configDefaultLoadingImage(R.drawable.isloading);
        bu.configDefaultLoadFailedImage(R.drawable.isloading);
        bu.display(iv_review_qianming, getjtSafetyEnvironmentInspection.check_sign);

        // 设置附件
        if (getjtSafetyEnvironmentInspection.check_files == null || getjtSafetyEnvironmentInspection.check_files.size() <= 0) {
            ll_review_pic.setVisibility(View.GONE);
            ll_review_yinpin.setVisibility(View.GONE);
            ll_review_shipin.setVisibility(View.GONE);
            fv_review_fujian.setVisibility(View.GONE);
        } else {
            ll_review_pic_list.removeAllViews();
            ll_review_yinpin_list.removeAllViews();
            ll_review_shipin_list.removeAllViews();
            List<DefineFile> list_file = new ArrayList<>();
            for (int i = 0; i < getjtSafetyEnvironmentInspection.check_files.size(); i++) {
                // 图片
                if ("1".equals(getjtSafetyEnvironmentInspection.check_files.get(i).mime_type)) {
                    addPicToView(ll_review_pic_list, getjtSafetyEnvironmentInspection.check_files.get(i).mime, getjtSafetyEnvironmentInspection.check_files.get(i).mime_type);
                    // 视频
                } else if ("2".equals(getjtSafetyEnvironmentInspection.check_files.get(i).mime_type)) {
                    addPicToView(ll_review_shipin_list, getjtSafetyEnvironmentInspection.check_files.get(i).mime, getjtSafetyEnvironmentInspection.check_files.get(i).mime_type);
                    // 音频
                } else if ("3".equals(getjtSafetyEnvironmentInspection.check_files.get(i).mime_type)) {
                    addPicToView(ll_review_yinpin_list, getjtSafetyEnvironmentInspection.check_files.get(i).mime, getjtSafetyEnvironmentInspection.check_files.get(i).mime_type);
                    // 附件
                } else {
                    DefineFile define = new DefineFile();
                    define.mime = getjtSafetyEnvironmentInspection.check_files.get(i).mime;
                    define.name = getjtSafetyEnvironmentInspection.check_files.get(i).name;
                    define.fileId = getjtSafetyEnvironmentInspection.check_files.get(i).safety_environment_inspection_mime_id + "";
                    define.isCanSelect = false;
                    list_file.add(define);
                }
            }

            if (ll_review_pic_list.getChildCount() == 0) {
                ll_review_pic.setVisibility(View.GONE);
            } else {
                ll_review_pic.setVisibility(View.VISIBLE);
            }

            if (ll_review_yinpin_list.getChildCount() == 0) {
                ll_review_yinpin.setVisibility(View.GONE);
            } else {
                ll_review_yinpin.setVisibility(View.VISIBLE);
            }

            if (ll_review_shipin_list.getChildCount() == 0) {
                ll_review_shipin.setVisibility(View.GONE);
            } else {
                ll_review_shipin.setVisibility(View.VISIBLE);
            }

            if (list_file.size() == 0) {
                fv_review_fujian.setVisibility(View.GONE);
            } else {
                fv_review_fujian.setData(this, list_file, true, false, 0);
                fv_review_fujian.setCopyButtonVisivble(View.GONE);
                fv_review_fujian.setVisibility(View.VISIBLE);
                fv_review_fujian.setText("附件");
            }

        }

    }

    private void initData() {
        setBaseTitle("日常检查详情");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        // These conditions match the ones that set the right-button label, so a tap does nothing
        // when no label is shown. The pagetype values 3 and 4 equal the statuses handled here.
        if (local_user_id.equals(getjtSafetyEnvironmentInspection.change_user) && "2".equals(getjtSafetyEnvironmentInspection.status)) {
            Intent intent = new Intent(context, DailyInspectionReplyActivity.class);
            intent.putExtra("safety_environment_inspection_id", safety_environment_inspection_id);
            intent.putExtra("pagetype", 3);
            intent.putExtra("detail", getjtSafetyEnvironmentInspection);
            startActivityForResult(intent, TO_REPLY);

        } else if (local_user_id.equals(getjtSafetyEnvironmentInspection.duty_user) && "3".equals(getjtSafetyEnvironmentInspection.status)) {

            Intent intent = new Intent(context, DailyInspectionReplyActivity.class);
            intent.putExtra("safety_environment_inspection_id", safety_environment_inspection_id);
            intent.putExtra("pagetype", 4);
            intent.putExtra("detail", getjtSafetyEnvironmentInspection);
            startActivityForResult(intent, TO_REVIEW);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.tv_output:
                showOutPut();
                break;
            case R.id.tv_send:
                jtSafetyDangerSend();
                break;
            case R.id.iv_responsibility_qianming:
                // The same request code 6666 is handled in onActivityResult, where the returned
                // token is exchanged for a signature image. In the other path, getPgSealType's
                // callback ignores the number it passes back and loads the stored signature
                // through getSignature.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            getSignature();
                        }
                    }, 6666);
                }

                break;
            case R.id.ll_zhenggai_user:
                // Type "1" records choose the responsible user from JtUnitActivity. Other types
                // use the single-choice people list, filtered by the record's project group and
                // internal_control.
                if ("1".equals(getjtSafetyEnvironmentInspection.environment_inspection_type)) {
                    Intent intent = new Intent(context, JtUnitActivity.class);
                    startActivityForResult(intent, TO_USER);
                } else {
                    Intent intent = new Intent(context, DailyPeopleListActivity.class);
                    intent.putExtra("is_single", true);
                    intent.putExtra("project_group_id", getjtSafetyEnvironmentInspection.project_group_id);
                    intent.putExtra("internal_control", getjtSafetyEnvironmentInspection.internal_control);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, TO_USER);
                }

                break;
            case R.id.iv_check_record_table:
                // The check record table opens only when the record has a form address; otherwise
                // a toast is shown.
                if (!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.check_form)) {
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", getjtSafetyEnvironmentInspection.check_form);
                    intent.putExtra("title", "检查记录表");
                    startActivity(intent);
                } else {
                    ToastUtils.shortgmsg(context, "检查记录表为空");
                }

                break;
            case R.id.iv_generating_data:
                // The generated data opens only when the record has an address for it; otherwise a
                // toast is shown.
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

    private void showOutPut() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The placeholder EditText lets the dialog window accept soft-keyboard input for the
        // EditText in the layout set below.
        dialog.setView(new EditText(context));
        // The dialog is shown before its content is replaced, because show() installs the
        // AlertDialog's own layout. Setting the content earlier would be overwritten.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 设置宽度
        lp.width = width - Util.dip2px(context, 60);
        dialog.getWindow().setAttributes(lp);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_output);
        TextView tv_title_base_dialog_edit = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        final EditText et_reason = (EditText) window.findViewById(R.id.et_reason);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) window.findViewById(R.id.tv_submit);
        tv_title_base_dialog_edit.setText("销项意见");
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = et_reason.getText().toString();
                // An empty opinion keeps the dialog open and sends nothing.
                if (StringUtil.isNullOrEmpty(content)) {
                    ToastUtils.shortgmsg(context, "销项意见不能为空");
                    return;
                } else {
                    dialog.dismiss();
                    // Status 5 is the closed state, which parseData renders with the close-out
                    // section.
                    jtSafetyDangerPin(5, content);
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

    private void jtSafetyDangerSend() {
        String url = ConstantUtils.jtQualityDailySend;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("safety_environment_inspection_id", safety_environment_inspection_id);
        params.addBodyParameter("status", "2");

        // The check runs before the request is sent. Without a chosen rectification user, nothing
        // is posted.
        if (change_user == null) {
            ToastUtils.shortgmsg(context, "请选择整改人");
            return;
        }

        params.addBodyParameter("change_unit", change_unit);
        params.addBodyParameter("change_user", change_user);

        // With no signature file, only the toast is shown and nothing is posted.
        if (TextUtils.isEmpty(picPath)) {
            ToastUtils.shortgmsg(context, "必须先签字");
        } else {
            params.addBodyParameter("sign", new File(picPath));
            new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    UtilLog.e("tag", responseInfo.result.toString());
                    loadSuccess();
                    try {
                        JSONObject jo = new JSONObject(responseInfo.result);
                        String errcode = jo.getString("errcode");
                        String msg = jo.getString("msg");

                        if (errcode.equals("200")) {
                            ToastUtils.shortgmsg(context, "发送成功");
                            String user_key = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context, true, user_key, "27", safety_environment_inspection_id, "", new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean b) {

                                }
                            });
                            // The reload moves the page to status 2, where parseSendData hides the
                            // send controls.
                            getData();

                        } else {
                            ToastUtils.shortgmsg(context, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.shortgmsg(context, "发送失败,");
                }
            });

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

    private void fetchIntent() {
        safety_environment_inspection_id = getIntent().getStringExtra("safety_environment_inspection_id");
        // local_user_id is compared with duty_user and change_user to decide which actions this
        // user gets.
        local_user_id = SpUtils.getInstance(context).get("user_id", null);
        internal_control = getIntent().getIntExtra("internal_control", 0);

    }

    private void getSignature() {
        String id_token = SpUtils.getInstance(context).getString("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", id_token);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // If the stored signature cannot be fetched for any network reason, the user falls
                // back to drawing one by hand.
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        SignatureInfo userInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        //下载签名图片文件
                        HttpUtils utils = new HttpUtils();
                        // When the account has no stored signature, the user draws one instead of
                        // downloading it.
                        if (StringUtil.isNullOrEmpty(userInfo.getSignature())) {
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {
                            // A timestamp in the file name gives each download a new file. The
                            // exists/delete step covers the case where that name is already taken.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(picPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            utils.download(userInfo.getSignature(), picPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_responsibility_user_name);
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {

                                }

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                    // After a failed download, picPath is cleared so that sending
                                    // or closing sees no signature until the drawing page returns
                                    // one under TO_SIGN.
                                    picPath = "";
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

    /**
     * 向列表添加图片、视频或音频缩略图，点击后查看或播放
     */
    private void addPicToView(LinearLayout parent, final String address, final String fileType) {

        BitmapUtils bu = new BitmapUtils(context);
        // The view is inflated with a null root, so the layout params passed to addView below
        // decide its size.
        View picView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView ivPic = (ImageView) picView.findViewById(R.id.iv_task_content);
        ImageView iv_upload_pic_sign = (ImageView) picView.findViewById(R.id.iv_is_upload_sign);
        // Thumbnails are 60 dp squares with a 10 dp gap on the right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);

        ivPic.setScaleType(ImageView.ScaleType.FIT_XY);
        if ("1".equals(fileType)) {
            BitmapUtils utils = new BitmapUtils(getApplicationContext());
            utils.configDefaultLoadFailedImage(R.drawable.isloading);
            utils.display(ivPic, address);
        } else if ("2".equals(fileType)) {
            ivPic.setImageDrawable(getResources().getDrawable(R.drawable.luxiang_suoluetu));
        } else if ("3".equals(fileType)) {
            ivPic.setImageDrawable(getResources().getDrawable(R.drawable.luyin_suoluetu));
        }

        iv_upload_pic_sign.setVisibility(View.INVISIBLE);
        // The tag is set before the view is added, so it is the number of earlier children minus
        // one. The click handler below reads only address and fileType, not the tag.
        picView.setTag(parent.getChildCount() - 1);
        picView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("1".equals(fileType)) {
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    List<String> list = new ArrayList<String>();
                    list.add(address);
                    // The full-screen viewer gets a one-item list and starts at index 0.
                    intent.putExtra("imgPath", (Serializable) list);
                    intent.putExtra("startIndex", 0);
                    startActivity(intent);

                } else if ("2".equals(fileType)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(address);
                    intent.setDataAndType(uri, "video/*");
                    Util.openSanfangIntent(context, intent);
                } else if ("3".equals(fileType)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(address);
                    intent.setDataAndType(uri, "audio/MP3");
                    Util.openSanfangIntent(context, intent);
                }
            }
        });

        parent.addView(picView, layoutParams);
    }

    /**
     * 添加一条整改原因标签
     */
    private void addReasonToView(String reason) {
        // Reason tags are added to ll_change_reason, which parseReplyData empties on each render.
        TextView resonView = new TextView(context);
        resonView.setText(reason);

        int padding = Util.dip2px(context, 5);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding, padding, padding, padding);
        resonView.setPadding(padding, padding, padding, padding);
        resonView.setLayoutParams(layoutParams);

        resonView.setBackground(getResources().getDrawable(R.drawable.selector_reason));
        // The view is marked selected so the background selector draws its selected state.
        resonView.setSelected(true);

        ll_change_reason.addView(resonView);
    }

    /**
     * 回复/复查/销项 接口
     */
    private void jtSafetyDangerPin(final int status, String opinion) {
        String url = ConstantUtils.jtQualityDailyPin;
        final String token = SpUtils.getInstance(context).get("token", null);
        HashMap<String, String> params = new HashMap<>();
        params.put("safety_environment_inspection_id", safety_environment_inspection_id);
        params.put("status", status + "");
        params.put("opinion", opinion + "");

        ArrayList<File> fileList = new ArrayList<>();
        // This check runs before the progress dialog is shown or a request queue is created. With
        // no signature, nothing is sent and no dialog is left open.
        if (TextUtils.isEmpty(picPath)) {
            ToastUtils.shortgmsg(context, "签名不能为空");
            return;
        }
        // The "sign" field carries only the file name. The file itself goes in fileList, which is
        // sent under the "files" part name.
        params.put("sign", new File(picPath).getName());
        fileList.add(new File(picPath));

        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();

        RequestQueue mQueue = Volley.newRequestQueue(context);
        // A new Volley request queue is created on every call.
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Error messages depend on the status passed in. Only status 5 is passed from this
                // page.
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
                dialog.dismiss();
                try {
                    JSONObject jo = new JSONObject(response.toString());
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");

                    if (errcode.equals("200")) {
                        if (status == 3) {
                            ToastUtils.shortgmsg(context, "回复成功");
                        } else if (status == 4) {
                            ToastUtils.shortgmsg(context, "复查成功");
                        } else if (status == 5) {
                            ToastUtils.shortgmsg(context, "销项成功");
                        }

                        // The result is set before finishing so the opening page knows the record
                        // changed.
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);

                        // 删除本地签名文件
                        Util.delelteFile(picPath);
                        String user_key = SpUtils.getInstance(context).get("project_group_id", null);
                        // finish() runs only inside the track callback, so the page stays open
                        // until addTrack reports back.
                        AddTrackUtils.INSTANCE.addTrack(context, true, user_key, "27", safety_environment_inspection_id, "", new AddTrackCallBack() {
                            @Override
                            public void finishNow(boolean b) {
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
        }, "files", fileList, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> hr = new HashMap<>();
                hr.put("Authorization", token);
                return hr;
            }
        };
        // Volley's DefaultRetryPolicy takes a timeout, a retry count and a backoff multiplier.
        // Here that is a 10 000 ms timeout and 0 retries, so the multipart upload is sent once.
        // The multiplier of 1.0 has no effect when there are no retries.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        mQueue.add(multipartRequest);

    }

}
