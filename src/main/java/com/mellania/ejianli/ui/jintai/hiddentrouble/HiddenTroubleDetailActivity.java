package com.mellania.ejianli.ui.jintai.hiddentrouble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetjtSafetyDanger;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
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
 * Detail screen for one hidden-trouble record. It loads the record by safety_danger_id and shows
 * one section per stage (send, reply, review, pin). It also lets the current user act on the stage
 * that is theirs.
 */
public class HiddenTroubleDetailActivity extends BaseActivity {
    private TextView tv_project_name, tv_title, tv_content, tv_address, tv_create_unit_name, tv_type_name;
    private LinearLayout ll_project, ll_pic_list, ll_yinpin_list, ll_shipin_list, ll_zhenggai_user, ll_reply_pic_list,
            ll_reply, ll_zhenggai, ll_pic, ll_yinpin, ll_shipin, ll_output_pic_list, ll_output_yinpin_list, ll_output_shipin_list,
            ll_output_pic, ll_output_yinpin, ll_output_shipin, ll_reply_yinpin_list, ll_reply_shipin_list,
            ll_reply_pic, ll_reply_yinpin, ll_reply_shipin, ll_review_shipin_list, ll_review_yinpin_list, ll_review_pic_list,
            ll_review_pic, ll_review_yinpin, ll_review_shipin, ll_change_reason, ll_output, ll_review, ll_output_hidden_trouble,
            ll_output_list, ll_review_list;
    private TextView tv_responsibility_unit_name, tv_output_time, tv_reply_unit_name, tv_reply_time,
            tv_reply_content, tv_user, tv_review_unit_name, tv_review_time, tv_review_content, tv_output_content, tv_output, tv_output_content_desc,
            tv_output_unit_name, tv_status, tv_hidden_trouble, tv_no_hidden_trouble,
            tv_output_hidden_trouble, tv_output_no_hidden_trouble, tv_send;
    private HorizontalScrollView hsv_reply_yinpin, hsv_reply_shipin, hsv_review_shipin, hsv_review_yinpin, hsv_review_pic, hsv_output_shipin, hsv_output_yinpin, hsv_output_pic, hsv_pic, hsv_yinpin, hsv_shipin, hsv_reply_pic;
    private FujianView fv_review_fujian, fv_fujian, fv_reply_fujian, fv_output_fujian;
    private ImageView iv_review_qianming, iv_responsibility_user_name, iv_responsibility_qianming, iv_reply_qianming, iv_output_qianming, iv_create_qianming;
    /**
     * change_user and change_unit are filled only from the TO_USER result. They stay null until a
     * responsible party is picked, and sending is refused while change_user is null.
     */
    private String safety_danger_id, change_user, change_unit;
    private GetjtSafetyDanger getjtSafetyDanger;
    /**
     * Request codes for startActivityForResult. They must stay distinct from each other and from
     * 6666, which the ChongQingSign calls use and onActivityResult handles separately.
     */
    private final int TO_SIGN = 1;
    private final int TO_USER = 2;
    private final int TO_OUTPUT = 5;
    private final int TO_REPLY = 3;
    private final int TO_REVIEW = 4;
    private int internal_control;
    private String is_danger;//整改标志：1为隐患，2为非隐患，
    /**
     * Local path of the signature image to upload. An empty string means no signature yet, and
     * both jtSafetyDangerSend and jtSafetyDangerPin refuse to submit in that case.
     */
    private String picPath = "";
    private String local_user_id;

    /**
     * fetchIntent must run before getData, because the request URL is built from safety_danger_id.
     * bindViews must run before bindListener and before any parse method touches the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_hidden_trouble_detail);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    /**
     * Only successful results that carry an Intent are handled. A cancelled picker or signature
     * screen leaves the current state untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && null != data) {
            switch (requestCode) {
                case TO_SIGN://签名
                    picPath = data.getStringExtra("path");
                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_responsibility_user_name);
                    break;
                case TO_USER://责任人
                    // Only the first returned user is used, since both pickers are opened for a
                    // single choice. The unit comes from that same entry.
                    List<ReturnUser> returnUsers = new ArrayList<>();
                    returnUsers = (List<ReturnUser>) data.getSerializableExtra("users");
                    tv_user.setText(returnUsers.get(0).user_name);
                    change_user = returnUsers.get(0).user_id;
                    change_unit = returnUsers.get(0).unit_id;
                    break;
                case TO_OUTPUT://点击销项
                case TO_REPLY://点击回复
                case TO_REVIEW://点击复查
                    // Marks this screen's result as OK so the caller knows the record changed. The
                    // record is then reloaded to show the new stage.
                    setResult(Activity.RESULT_OK, getIntent());
                    getData();
                    break;
                // 6666 is the request code passed to ChongQingSign in onClick. The returned
                // tokenSign is exchanged for a signature path asynchronously, and picPath is set
                // only when the callback fires.
                case 6666:
                    String tokenSign = data.getStringExtra("tokenSign");
                    ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                        @Override
                        public void getSignString(String path) {
                            picPath = path;
                            ImageLoader.getInstance().displayImage("file://" + picPath, iv_responsibility_user_name);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the record and renders it. On network failure the no-net state is shown. A non-200
     * errcode or an unparsable msg payload shows the no-data state. A JSONException is only
     * printed, which leaves the screen in its loaded state with stale or empty fields.
     */
    private void getData() {
        String httpUrl = ConstantUtils.getjtSafetyDanger + "/" + safety_danger_id;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, httpUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String strResult = info.result.toString();
                UtilLog.e("tag", info.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The msg field carries the record itself as JSON, not a text message.
                        getjtSafetyDanger = JsonUtils.ToGson(msg, GetjtSafetyDanger.class);
                        if (getjtSafetyDanger != null) {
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
     * Renders the record by status. Each later status also renders every earlier stage, so status
     * 4 shows send, reply and review. All stage sections are hidden first and the parse methods
     * reveal them, so the order of calls matters.
     */
    private void parseData() {
        parseBaseData();
        // Status 1 (待整改) is labelled 未处理. Only here can the duty user choose danger or non-danger,
        // pick the responsible person, sign, and send or pin.
        if ("1".equals(getjtSafetyDanger.status)) {//待整改
            tv_status.setText("未处理");
            tv_status.setBackground(getResources().getDrawable(R.color.bg_gray_change));
            tv_status.setVisibility(View.VISIBLE);
            // For the duty user the choice defaults to 隐患, with is_danger "1", so pinning is
            // blocked until 非隐患 is chosen. The unit shown is the logged-in user's own unit from
            // preferences, not a field of the record.
            if (local_user_id.equals(getjtSafetyDanger.duty_user)) {//责任人
                ll_zhenggai.setVisibility(View.VISIBLE);
                tv_hidden_trouble.setVisibility(View.VISIBLE);
                tv_no_hidden_trouble.setVisibility(View.VISIBLE);
                tv_hidden_trouble.setSelected(true);
                is_danger = "1";
                tv_responsibility_unit_name.setText(SpUtils.getInstance(context).getString("unit_name",null));

            } else {//非责任人
                ll_zhenggai.setVisibility(View.GONE);
                tv_hidden_trouble.setVisibility(View.VISIBLE);
                tv_no_hidden_trouble.setVisibility(View.VISIBLE);
            }
            ll_reply.setVisibility(View.GONE);
            ll_output.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
        } else if ("2".equals(getjtSafetyDanger.status)) {//待回复
            tv_status.setText("已发送");
            tv_status.setBackground(getResources().getDrawable(R.color.bg_green_change));
            tv_status.setVisibility(View.VISIBLE);
            ll_zhenggai.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);
            ll_output.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
            // parseSendData makes ll_zhenggai visible again, but read-only, after it was hidden
            // just above. It has to run after the visibility resets in this branch.
            parseSendData();
        } else if ("3".equals(getjtSafetyDanger.status)) {//待复查
            tv_status.setText("已回复");
            tv_status.setBackground(getResources().getDrawable(R.color.bg_green_change));
            tv_status.setVisibility(View.VISIBLE);
            ll_zhenggai.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);
            ll_output.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
            parseSendData();
            parseReplyData();
        } else if ("4".equals(getjtSafetyDanger.status)) {//待销项
            tv_status.setText("已复查");
            tv_status.setBackground(getResources().getDrawable(R.color.bg_green_change));
            tv_status.setVisibility(View.VISIBLE);
            ll_zhenggai.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);
            ll_output.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
            parseSendData();
            parseReplyData();
            parseReviewData();
        } else if ("5".equals(getjtSafetyDanger.status)) {//已销项
            tv_status.setText("已销项");
            tv_status.setBackground(getResources().getDrawable(R.color.bg_blue));
            tv_status.setVisibility(View.VISIBLE);
            ll_zhenggai.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
            ll_output.setVisibility(View.VISIBLE);
            if (getjtSafetyDanger.duty_user_sign != null && !"".equals(getjtSafetyDanger.duty_user_sign)) {
                parseSendData();
            }
            if (getjtSafetyDanger.change_user_sign != null && !"".equals(getjtSafetyDanger.change_user_sign)) {
                parseReplyData();
            }
            if (getjtSafetyDanger.check_sign != null && !"".equals(getjtSafetyDanger.check_sign)) {
                parseReviewData();
            }
            // parseOutPutData must run after parseSendData. It decides whether to show its own
            // danger/non-danger label by checking whether ll_zhenggai is still GONE.
            parseOutPutData();
        } else {
            ll_zhenggai.setVisibility(View.GONE);
            ll_reply.setVisibility(View.GONE);
            ll_review.setVisibility(View.GONE);
            ll_output.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the fields common to every status: title, content, position, creator signature and the
     * creator's attachments. It also clears the title-bar action, which parseSendData or
     * parseReplyData may set again afterwards.
     */
    private void parseBaseData() {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        tv_project_name.setText(getjtSafetyDanger.duty_project_name);
        tv_title.setText(getjtSafetyDanger.title);
        tv_content.setText(getjtSafetyDanger.content);
        tv_address.setText(getjtSafetyDanger.position);
        tv_create_unit_name.setText(getjtSafetyDanger.originate_unit_name);
        tv_type_name.setText(getjtSafetyDanger.type_name);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
        bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
        bitmapUtils.display(iv_create_qianming, getjtSafetyDanger.originate_user_sign);
        // danger_type "1" (随手拍) has no project, so the project row is hidden. Any other value
        // counts as 排查.
        if ("1".equals(getjtSafetyDanger.danger_type)) {//随手拍
            ll_project.setVisibility(View.GONE);
        } else {//排查
            ll_project.setVisibility(View.VISIBLE);
        }
        // With no files, the three media rows and the attachment view are hidden, and the old
        // thumbnails are left in their hidden lists.
        if (getjtSafetyDanger.danger_files == null || getjtSafetyDanger.danger_files.size() <= 0) {
            ll_pic.setVisibility(TextView.GONE);
            ll_yinpin.setVisibility(TextView.GONE);
            ll_shipin.setVisibility(TextView.GONE);
            fv_fujian.setVisibility(View.GONE);
        } else {
            // Lists are cleared first because getData runs again after each returned action.
            // Without this, thumbnails would be appended twice.
            ll_pic_list.removeAllViews();
            ll_yinpin_list.removeAllViews();
            ll_shipin_list.removeAllViews();
            List<DefineFile> fileList = new ArrayList<>();//附件集合
            for (int i = 0; i < getjtSafetyDanger.danger_files.size(); i++) {
                if ("1".equals(getjtSafetyDanger.danger_files.get(i).mime_type)) {// 文件类型为图片
                    addPicToView(ll_pic_list, getjtSafetyDanger.danger_files.get(i).mime, getjtSafetyDanger.danger_files.get(i).mime_type);
                } else if ("2".equals(getjtSafetyDanger.danger_files.get(i).mime_type)) {// 文件类型为视频
                    addPicToView(ll_shipin_list, getjtSafetyDanger.danger_files.get(i).mime, getjtSafetyDanger.danger_files.get(i).mime_type);
                } else if ("3".equals(getjtSafetyDanger.danger_files.get(i).mime_type)) {// 文件类型为音频
                    addPicToView(ll_yinpin_list, getjtSafetyDanger.danger_files.get(i).mime, getjtSafetyDanger.danger_files.get(i).mime_type);
                } else {// 其他类型文件
                    // Files whose mime_type is not 1, 2 or 3 go to the attachment view, not to a
                    // thumbnail row. isCanSelect is false so they can only be opened, not picked.
                    DefineFile f = new DefineFile();
                    f.mime = getjtSafetyDanger.danger_files.get(i).mime;
                    f.name = getjtSafetyDanger.danger_files.get(i).name;
                    // The numeric id is turned into a String by concatenating with "".
                    f.fileId = getjtSafetyDanger.danger_files.get(i).safety_danger_mime_id + "";
                    f.isCanSelect = false;
                    fileList.add(f);
                }
            }
            // A media row is shown only if at least one thumbnail landed in its list. For example,
            // two images and one PDF give a visible picture row, hidden audio and video rows, and
            // one attachment entry.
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
            if (fileList.size() == 0) {
                fv_fujian.setVisibility(View.GONE);
            } else {
                fv_fujian.setData(HiddenTroubleDetailActivity.this, fileList, true, false, 0);
                fv_fujian.setCopyButtonVisivble(View.GONE);
                fv_fujian.setVisibility(View.VISIBLE);
                fv_fujian.setText("附件");
            }


        }
        // Resets the title-bar action. parseSendData sets "回复" and parseReplyData sets "复查" only
        // for the user whose turn it is.
        setRight1Text("");
    }

    /**
     * Renders the pin (销项) stage: time, optional opinion, duty unit, pin signature and pin files.
     * The files are split by the same 1/2/3 mime_type rule as the other stages.
     */
    private void parseOutPutData() {
        // pin_time is only null-checked, whereas change_time and check_time also treat "0" as
        // unset.
        if (getjtSafetyDanger.pin_time != null) {
            tv_output_time.setText("" + TimeTools.parseTime(getjtSafetyDanger.pin_time, TimeTools.ZI_YMD));
        }
        // The opinion and its label are hidden together when the opinion is empty, so no bare
        // caption is shown.
        if(!TextUtils.isEmpty(getjtSafetyDanger.pin_opinion)){
            tv_output_content.setText(""+getjtSafetyDanger.pin_opinion);
            tv_output_content.setVisibility(View.VISIBLE);
            tv_output_content_desc.setVisibility(View.VISIBLE);
        }else{
            tv_output_content.setVisibility(View.GONE);
            tv_output_content_desc.setVisibility(View.GONE);
        }

        tv_output_unit_name.setText(getjtSafetyDanger.duty_unit_name);
        BitmapUtils utils = new BitmapUtils(context);
        utils.configDefaultLoadingImage(R.drawable.isloading);
        utils.configDefaultLoadFailedImage(R.drawable.isloading);
        utils.display(iv_output_qianming, getjtSafetyDanger.pin_sign);
        if (getjtSafetyDanger.pin_files == null || getjtSafetyDanger.pin_files.size() <= 0) {
            ll_output_pic.setVisibility(TextView.GONE);
            ll_output_shipin.setVisibility(TextView.GONE);
            ll_output_yinpin.setVisibility(TextView.GONE);
            fv_output_fujian.setVisibility(View.GONE);
        } else {
            ll_output_pic_list.removeAllViews();
            ll_output_shipin_list.removeAllViews();
            ll_output_yinpin_list.removeAllViews();
            List<DefineFile> fileList = new ArrayList<>();//附件集合
            for (int i = 0; i < getjtSafetyDanger.pin_files.size(); i++) {
                if ("1".equals(getjtSafetyDanger.pin_files.get(i).mime_type)) {// 文件类型为图片
                    addPicToView(ll_output_pic_list, getjtSafetyDanger.pin_files.get(i).mime, getjtSafetyDanger.pin_files.get(i).mime_type);
                } else if ("2".equals(getjtSafetyDanger.pin_files.get(i).mime_type)) {// 文件类型为视频
                    addPicToView(ll_output_shipin_list, getjtSafetyDanger.pin_files.get(i).mime, getjtSafetyDanger.pin_files.get(i).mime_type);
                } else if ("3".equals(getjtSafetyDanger.pin_files.get(i).mime_type)) {// 文件类型为音频
                    addPicToView(ll_output_yinpin_list, getjtSafetyDanger.pin_files.get(i).mime, getjtSafetyDanger.pin_files.get(i).mime_type);
                } else {// 其他类型文件
                    DefineFile f = new DefineFile();
                    f.mime = getjtSafetyDanger.pin_files.get(i).mime;
                    f.name = getjtSafetyDanger.pin_files.get(i).name;
                    f.fileId = getjtSafetyDanger.pin_files.get(i).safety_danger_mime_id + "";
                    f.isCanSelect = false;
                    fileList.add(f);
                }
            }
            if (ll_output_pic_list.getChildCount() == 0) {
                ll_output_pic.setVisibility(TextView.GONE);
            } else {
                ll_output_pic.setVisibility(TextView.VISIBLE);
            }
            if (ll_output_yinpin_list.getChildCount() == 0) {
                ll_output_yinpin.setVisibility(TextView.GONE);
            } else {
                ll_output_yinpin.setVisibility(TextView.VISIBLE);
            }
            if (ll_output_shipin_list.getChildCount() == 0) {
                ll_output_shipin.setVisibility(TextView.GONE);
            } else {
                ll_output_shipin.setVisibility(TextView.VISIBLE);
            }
            if (fileList.size() == 0) {
                fv_output_fujian.setVisibility(View.GONE);
            } else {
                fv_output_fujian.setData(HiddenTroubleDetailActivity.this, fileList, true, false, 0);
                fv_output_fujian.setCopyButtonVisivble(View.GONE);
                fv_output_fujian.setVisibility(View.VISIBLE);
                fv_output_fujian.setText("附件");
            }
        }
        // The pin section shows its own 隐患/非隐患 label only when the send section was not shown.
        // Otherwise the choice would appear twice. Only the chosen label stays visible.
        if (ll_zhenggai.getVisibility() == View.GONE) {
            ll_output_hidden_trouble.setVisibility(View.VISIBLE);
            if ("1".equals(getjtSafetyDanger.is_danger)) {
                tv_output_no_hidden_trouble.setVisibility(View.GONE);
                tv_output_hidden_trouble.setSelected(true);
            } else {
                tv_output_hidden_trouble.setVisibility(View.GONE);
                tv_output_no_hidden_trouble.setSelected(true);
            }
        }
    }

    /**
     * Renders the send stage as read-only. The pin and send buttons and the sign button are
     * hidden, and the person picker and both toggles are made non-clickable. The record's duty
     * unit and duty signature replace any local input.
     */
    private void parseSendData() {
        BitmapUtils utils = new BitmapUtils(context);
        ll_zhenggai.setVisibility(View.VISIBLE);
        tv_output.setVisibility(View.GONE);
        tv_send.setVisibility(View.GONE);
        iv_responsibility_qianming.setVisibility(View.GONE);
        ll_zhenggai_user.setClickable(false);
        tv_no_hidden_trouble.setClickable(false);
        tv_hidden_trouble.setClickable(false);
        // Any is_danger other than "1" is shown as 非隐患, including null.
        if ("1".equals(getjtSafetyDanger.is_danger)) {//隐患
            tv_no_hidden_trouble.setVisibility(View.GONE);
            tv_hidden_trouble.setSelected(true);
        } else {
            tv_hidden_trouble.setVisibility(View.GONE);
            tv_no_hidden_trouble.setSelected(true);
        }
        tv_responsibility_unit_name.setText(getjtSafetyDanger.duty_unit_name);
        utils.configDefaultLoadingImage(R.drawable.isloading);
        utils.configDefaultLoadFailedImage(R.drawable.isloading);
        utils.display(iv_responsibility_user_name, getjtSafetyDanger.duty_user_sign);

        tv_user.setText(getjtSafetyDanger.change_user_name);

        // Offers "回复" only to the assigned change user while the record waits for a reply.
        // onRight1Click repeats this exact check before opening the reply page.
        if (local_user_id.equals(getjtSafetyDanger.change_user) && "2".equals(getjtSafetyDanger.status)) {
            setRight1Text("回复");
        }

    }

    /**
     * Renders the reply stage: change unit, time, content, change signature, reply files and the
     * list of change reasons.
     */
    private void parseReplyData() {
        BitmapUtils utils = new BitmapUtils(context);
        ll_reply.setVisibility(View.VISIBLE);
        tv_reply_unit_name.setText(getjtSafetyDanger.change_unit_name);
        // A change_time of "0" is treated as unset, and the time text keeps its previous value.
        if (getjtSafetyDanger.change_time != null && !"0".equals(getjtSafetyDanger.change_time)) {
            tv_reply_time.setText(TimeTools.parseTime(getjtSafetyDanger.change_time, TimeTools.ZI_YMD));
        }
        tv_reply_content.setText(getjtSafetyDanger.change_content);

        utils.configDefaultLoadingImage(R.drawable.isloading);
        utils.configDefaultLoadFailedImage(R.drawable.isloading);
        utils.display(iv_reply_qianming, getjtSafetyDanger.change_user_sign);
        if (getjtSafetyDanger.change_files == null || getjtSafetyDanger.change_files.size() <= 0) {
            ll_reply_pic.setVisibility(TextView.GONE);
            ll_reply_yinpin.setVisibility(TextView.GONE);
            ll_reply_shipin.setVisibility(TextView.GONE);
            fv_reply_fujian.setVisibility(View.GONE);
        } else {
            ll_reply_pic_list.removeAllViews();
            ll_reply_yinpin_list.removeAllViews();
            ll_reply_shipin_list.removeAllViews();
            List<DefineFile> fileList = new ArrayList<>();//附件集合
            for (int i = 0; i < getjtSafetyDanger.change_files.size(); i++) {
                if ("1".equals(getjtSafetyDanger.change_files.get(i).mime_type)) {// 文件类型为图片
                    addPicToView(ll_reply_pic_list, getjtSafetyDanger.change_files.get(i).mime, getjtSafetyDanger.change_files.get(i).mime_type);
                } else if ("2".equals(getjtSafetyDanger.change_files.get(i).mime_type)) {// 文件类型为视频
                    addPicToView(ll_reply_shipin_list, getjtSafetyDanger.change_files.get(i).mime, getjtSafetyDanger.change_files.get(i).mime_type);
                } else if ("3".equals(getjtSafetyDanger.change_files.get(i).mime_type)) {// 文件类型为音频
                    addPicToView(ll_reply_yinpin_list, getjtSafetyDanger.change_files.get(i).mime, getjtSafetyDanger.change_files.get(i).mime_type);
                } else {// 其他类型文件
                    DefineFile f = new DefineFile();
                    f.mime = getjtSafetyDanger.change_files.get(i).mime;
                    f.name = getjtSafetyDanger.change_files.get(i).name;
                    f.fileId = getjtSafetyDanger.change_files.get(i).safety_danger_mime_id + "";
                    f.isCanSelect = false;
                    fileList.add(f);
                }
            }
            if (ll_reply_pic_list.getChildCount() == 0) {
                ll_reply_pic.setVisibility(TextView.GONE);
            } else {
                ll_reply_pic.setVisibility(TextView.VISIBLE);
            }
            if (ll_reply_yinpin_list.getChildCount() == 0) {
                ll_reply_yinpin.setVisibility(TextView.GONE);
            } else {
                ll_reply_yinpin.setVisibility(TextView.VISIBLE);
            }
            if (ll_reply_shipin_list.getChildCount() == 0) {
                ll_reply_shipin.setVisibility(TextView.GONE);
            } else {
                ll_reply_shipin.setVisibility(TextView.VISIBLE);
            }
            if (fileList.size() == 0) {
                fv_reply_fujian.setVisibility(View.GONE);
            } else {
                fv_reply_fujian.setData(HiddenTroubleDetailActivity.this, fileList, true, false, 0);
                fv_reply_fujian.setCopyButtonVisivble(View.GONE);
                fv_reply_fujian.setVisibility(View.VISIBLE);
                fv_reply_fujian.setText("附件");
            }
        }
        // Cleared first so a reload does not duplicate the reason chips.
        ll_change_reason.removeAllViews();
        if (getjtSafetyDanger.change_reason_name != null){
            // change_reason_name is a comma-separated list. For example, "A,B" gives two chips. An
            // empty string still splits into one empty element, so one blank chip is added.
            String[] reasons = getjtSafetyDanger.change_reason_name.split(",");
            if (reasons != null && reasons.length > 0) {
                for (int i = 0; i < reasons.length; i++) {
                    addReasonToView(reasons[i]);
                }
            }
        }
        // Offers "复查" only to the duty user while the record waits for review. In any other status
        // the action is cleared, overriding what parseSendData set.
        if (local_user_id.equals(getjtSafetyDanger.duty_user) && "3".equals(getjtSafetyDanger.status)) {
            setRight1Text("复查");
        }else{
            setRight1Text("");
        }
    }

    /**
     * Renders the review stage: the duty unit as reviewer, check time ("0" counts as unset),
     * opinion, check signature and check files.
     */
    private void parseReviewData() {
        ll_review.setVisibility(View.VISIBLE);
        tv_review_unit_name.setText(getjtSafetyDanger.duty_unit_name);
        if (getjtSafetyDanger.check_time != null && !"0".equals(getjtSafetyDanger.check_time)) {
            tv_review_time.setText(TimeTools.parseTime(getjtSafetyDanger.check_time, TimeTools.ZI_YMD));
        }
        tv_review_content.setText(getjtSafetyDanger.check_opinion);
        BitmapUtils utils = new BitmapUtils(context);
        utils.configDefaultLoadingImage(R.drawable.isloading);
        utils.configDefaultLoadFailedImage(R.drawable.isloading);
        utils.display(iv_review_qianming, getjtSafetyDanger.check_sign);
        if (getjtSafetyDanger.check_files == null || getjtSafetyDanger.check_files.size() <= 0) {
            ll_review_pic.setVisibility(TextView.GONE);
            ll_review_yinpin.setVisibility(TextView.GONE);
            ll_review_shipin.setVisibility(TextView.GONE);
            fv_review_fujian.setVisibility(View.GONE);
        } else {
            ll_review_pic_list.removeAllViews();
            ll_review_yinpin_list.removeAllViews();
            ll_review_shipin_list.removeAllViews();
            List<DefineFile> fileList = new ArrayList<>();//附件集合
            for (int i = 0; i < getjtSafetyDanger.check_files.size(); i++) {
                if ("1".equals(getjtSafetyDanger.check_files.get(i).mime_type)) {// 文件类型为图片
                    addPicToView(ll_review_pic_list, getjtSafetyDanger.check_files.get(i).mime, getjtSafetyDanger.check_files.get(i).mime_type);
                } else if ("2".equals(getjtSafetyDanger.check_files.get(i).mime_type)) {// 文件类型为视频
                    addPicToView(ll_review_shipin_list, getjtSafetyDanger.check_files.get(i).mime, getjtSafetyDanger.check_files.get(i).mime_type);
                } else if ("3".equals(getjtSafetyDanger.check_files.get(i).mime_type)) {// 文件类型为音频
                    addPicToView(ll_review_yinpin_list, getjtSafetyDanger.check_files.get(i).mime, getjtSafetyDanger.check_files.get(i).mime_type);
                } else {// 其他类型文件
                    DefineFile f = new DefineFile();
                    f.mime = getjtSafetyDanger.check_files.get(i).mime;
                    f.name = getjtSafetyDanger.check_files.get(i).name;
                    f.fileId = getjtSafetyDanger.check_files.get(i).safety_danger_mime_id + "";
                    f.isCanSelect = false;
                    fileList.add(f);
                }
            }
            if (ll_review_pic_list.getChildCount() == 0) {
                ll_review_pic.setVisibility(TextView.GONE);
            } else {
                ll_review_pic.setVisibility(TextView.VISIBLE);
            }
            if (ll_review_yinpin_list.getChildCount() == 0) {
                ll_review_yinpin.setVisibility(TextView.GONE);
            } else {
                ll_review_yinpin.setVisibility(TextView.VISIBLE);
            }
            if (ll_review_shipin_list.getChildCount() == 0) {
                ll_review_shipin.setVisibility(TextView.GONE);
            } else {
                ll_review_shipin.setVisibility(TextView.VISIBLE);
            }
            if (fileList.size() == 0) {
                fv_review_fujian.setVisibility(View.GONE);
            } else {
                fv_review_fujian.setData(HiddenTroubleDetailActivity.this, fileList, true, false, 0);
                fv_review_fujian.setCopyButtonVisivble(View.GONE);
                fv_review_fujian.setVisibility(View.VISIBLE);
                fv_review_fujian.setText("附件");
            }
        }
    }

    private void initData() {
        setBaseTitle("隐患详情");
    }

    /**
     * Opens OutputActivity as a reply (pagetype 3) or a review (pagetype 4). Each condition
     * matches the one used to show the action, so a click with no matching role does nothing.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (local_user_id.equals(getjtSafetyDanger.change_user) && "2".equals(getjtSafetyDanger.status)) {
            Intent toReply = new Intent(context,OutputActivity.class);
            toReply.putExtra("safety_danger_id",safety_danger_id);
            toReply.putExtra("pagetype",3);
            startActivityForResult(toReply,TO_REPLY);
        } else if (local_user_id.equals(getjtSafetyDanger.duty_user) && "3".equals(getjtSafetyDanger.status)) {
            Intent toReview = new Intent(context,OutputActivity.class);
            toReview.putExtra("safety_danger_id",safety_danger_id);
            toReview.putExtra("pagetype",4);
            startActivityForResult(toReview,TO_REVIEW);
        }
    }

    /**
     * Handles the clickable controls of the status-1 send section. parseSendData disables them in
     * later statuses.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // If isOther2Sign returns false, getPgSealType runs and its callback fetches the
            // account's stored signature, ignoring openType. 6666 is the request code handled in
            // onActivityResult.
            case R.id.iv_responsibility_qianming://签名
                //是否存在第三方签名
                if(!ChongQingSign.INSTANCE.isOther2Sign(activity,6666)){
                    //检查印章
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int openType) {
                            getSignature();
                        }
                    }, 6666);
                }
                break;
            case R.id.ll_zhenggai_user://选择责任人
                // 随手拍 records choose a unit through JtUnitActivity. Other records choose one
                // person from the project group, filtered by the record's internal_control, not by
                // the intent value kept in the field. Both return a "users" list under TO_USER.
                if ("1".equals(getjtSafetyDanger.danger_type)){//随手拍
                    startActivityForResult(new Intent(context, JtUnitActivity.class), TO_USER);
                }else{
                    Intent intent = new Intent(context, HiddenPeopleListActivity.class);
                    intent.putExtra("is_single", true);
                    intent.putExtra("project_group_id",getjtSafetyDanger.project_group_id);
                    intent.putExtra("internal_control", getjtSafetyDanger.internal_control);
                    startActivityForResult(intent, TO_USER);
                }
                break;
            case R.id.tv_hidden_trouble://隐患
                tv_hidden_trouble.setSelected(true);
                tv_no_hidden_trouble.setSelected(false);
                is_danger = "1";
                break;
            case R.id.tv_no_hidden_trouble://非隐患
                tv_hidden_trouble.setSelected(false);
                tv_no_hidden_trouble.setSelected(true);
                is_danger = "2";
                break;
            // Sends the record to the chosen responsible party. It stays on this screen and
            // reloads.
            case R.id.tv_send://发送
                jtSafetyDangerSend();
                break;
            case R.id.tv_output://销项
                // A record marked as a hidden danger must go through reply and review. Only a
                // non-danger record can be pinned directly, with status 5.
                if("1".equals(is_danger)){
                    ToastUtils.shortgmsg(context,"隐患不可直接销项");
                }else{
                    jtSafetyDangerPin(5);
                }
                break;
            default:
                break;
        }
    }

    private void bindListener() {
        tv_hidden_trouble.setOnClickListener(this);
        tv_no_hidden_trouble.setOnClickListener(this);
        tv_output.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_responsibility_qianming.setOnClickListener(this);
        ll_zhenggai_user.setOnClickListener(this);
    }

    /**
     * Moves the record to status 2 (待回复) with the chosen responsible party, the danger flag and
     * the signature file. Any missing input shows a toast and returns before the request is built,
     * so nothing is sent.
     */
    private void jtSafetyDangerSend() {
        String httpUrl = ConstantUtils.jtSafetyDangerSend;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("safety_danger_id", safety_danger_id);
        params.addBodyParameter("status", "2");//待回复
        params.addBodyParameter("is_danger", is_danger);//隐患1，非隐患2
        if (change_user != null) {
            params.addBodyParameter("change_unit", change_unit);
        } else {
            ToastUtils.shortgmsg(context, "必须选择责任公司");
            return;
        }
        if (change_user != null) {
            params.addBodyParameter("change_user", change_user);
        } else {
            ToastUtils.shortgmsg(context, "必须选择责任人");
            return;
        }
        // The signature is uploaded as a file part built from picPath. An empty picPath means the
        // user has not signed yet.
        if (picPath != null && !"".equals(picPath)) {
            params.addBodyParameter("sign", new File(picPath));
        } else {
            ToastUtils.shortgmsg(context, "必须先签字");
            return;
        }
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, httpUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "发送失败,");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String strResult = info.result.toString();
                UtilLog.e("tag", info.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "发送成功");
                        // On success the record is reloaded, not closed. The new status 2 then
                        // renders the read-only send section.
                        getData();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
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
        tv_hidden_trouble = (TextView) findViewById(R.id.tv_hidden_trouble);
        tv_no_hidden_trouble = (TextView) findViewById(R.id.tv_no_hidden_trouble);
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
        hsv_output_pic = (HorizontalScrollView) findViewById(R.id.hsv_output_pic);
        tv_output_unit_name = (TextView) findViewById(R.id.tv_output_unit_name);
        iv_output_qianming = (ImageView) findViewById(R.id.iv_output_qianming);
        tv_output_hidden_trouble = (TextView) findViewById(R.id.tv_output_hidden_trouble);
        tv_output_no_hidden_trouble = (TextView) findViewById(R.id.tv_output_no_hidden_trouble);
        ll_output_hidden_trouble = (LinearLayout) findViewById(R.id.ll_output_hidden_trouble);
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
    }

    /**
     * safety_danger_id comes from the caller. local_user_id is the logged-in user and is compared
     * against duty_user and change_user to decide who may act.
     */
    private void fetchIntent() {
        safety_danger_id = getIntent().getStringExtra("safety_danger_id");
        local_user_id = SpUtils.getInstance(context).get("user_id", null);
        internal_control = getIntent().getIntExtra("internal_control", 0);
    }

    /**
     * 获取签名
     */
    private void getSignature() {
        // Tries to reuse the account's stored signature. If none is stored, or the lookup or
        // download fails, the user is sent to BaseSignatureActivity to draw one, and the result
        // returns under TO_SIGN.
        String token_value = SpUtils.getInstance(context).getString("token", null);
        final HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token_value);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        SignatureInfo sInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils utils1 = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(sInfo.getSignature())) {
                            Intent toSign = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(toSign, TO_SIGN);
                        } else {
                            // picPath is set before the download starts. It names a new
                            // timestamped PNG under UtilVar.TEMPLATE_SIGNATURE, so the delete only
                            // matters if that exact name already exists.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(picPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            utils1.download(sInfo.getSignature(), picPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onLoading(long total, long current,
                                                      boolean isUploading) {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> fileInfo) {
                                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_responsibility_user_name);
                                }

                                // picPath is cleared so a failed download cannot be submitted as a
                                // signature. The user signs manually instead.
                                @Override
                                public void onFailure(HttpException error, String errorMsg) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent toSign = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(toSign, TO_SIGN);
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

            @Override
            public void onFailure(HttpException error, String msg) {
                Intent toSign = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(toSign, TO_SIGN);
            }
        });
    }

    /**
     * Adds one 60dp square thumbnail, with a 10dp right gap, to the given row. Type "1" loads the
     * image from path. Types "2" and "3" show fixed video and audio placeholders. The upload badge
     * is hidden because these files come from the server.
     */
    private void addPicToView(final LinearLayout layout, final String path, final String type) {
        BitmapUtils utils = new BitmapUtils(context);
        LayoutInflater inflater = LayoutInflater.from(this);
        View inflate = inflater.inflate(R.layout.item_task_upload, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_task_content);
        ImageView isUpload = (ImageView) inflate.findViewById(R.id.iv_is_upload_sign);
        int dimension = Util.dip2px(context, 60);
        int mDimension = Util.dip2px(context, 10);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(dimension, dimension);
        imgParams.rightMargin = mDimension;

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if ("1".equals(type)) {
            BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
            bitmapUtils.display(imageView, path);
        } else if ("2".equals(type)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.luxiang_suoluetu));
        } else if ("3".equals(type)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.luyin_suoluetu));
        }
        isUpload.setVisibility(View.INVISIBLE);
        // The tag is computed before addView, so it is one less than the index the view will get.
        inflate.setTag(layout.getChildCount() - 1);
        // A tap opens only the tapped file. An image opens full-screen as a one-item list starting
        // at index 0, and video or audio is handed to an external player by MIME type.
        inflate.setOnClickListener(new View.OnClickListener() {//文件点击预览
            @Override
            public void onClick(View view) {
                if ("1".equals(type)) {
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    List<String> imagePaths = new ArrayList<>();
                    imagePaths.add(path);
                    intent.putExtra("imgPath", (Serializable) imagePaths);
                    intent.putExtra("startIndex", 0);
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(path);
                    intent.setDataAndType(uri, "video/*");
                    Util.openSanfangIntent(context, intent);
                } else if ("3".equals(type)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(path);
                    intent.setDataAndType(uri, "audio/MP3");
                    Util.openSanfangIntent(context, intent);
                }
            }
        });
        layout.addView(inflate, imgParams);
    }

    /**
     * Adds one reason chip with 5dp margin and padding on every side. It is set to the selected
     * state so selector_reason draws it highlighted.
     */
    @SuppressLint("ResourceAsColor")
    private void addReasonToView(final String reason) {
        TextView textView = new TextView(context);
        textView.setText(reason);
        int margin = Util.dip2px(context, 5);//上下左右的间距都为5
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, margin);
        textView.setPadding(margin, margin, margin, margin);
        textView.setLayoutParams(layoutParams);
        textView.setBackground(getResources().getDrawable(R.drawable.selector_reason));
        textView.setSelected(true);
        ll_change_reason.addView(textView);
    }

    /**
     * Submits a stage change as a multipart upload through Volley. status 3, 4 and 5 pick the
     * toast texts, but only 5 is passed here. On success the screen returns RESULT_OK and closes,
     * unlike the send flow, which reloads.
     */
    private void jtSafetyDangerPin(final int status) {
        String httpUrl = ConstantUtils.jtSafetyDangerPin;
        final String token = SpUtils.getInstance(context).get("token", null);
        Map<String, String> params = new HashMap<>();
        params.put("safety_danger_id", safety_danger_id);
        params.put("status", status + "");
        params.put("is_danger", is_danger);//隐患1，非隐患2
        List<File> sendFiles = new ArrayList<>();
        if (picPath != null && !"".equals(picPath)) {
            // The sign field carries the file's name so the server can match it to the part
            // uploaded under "files".
            params.put("sign", new File(picPath).getName());
            sendFiles.add(new File(picPath));
        } else {
            ToastUtils.shortgmsg(context, "签名不能为空");
            return;
        }
        // The progress dialog is dismissed in both the error and the response listener. A
        // JSONException after a response leaves the screen open with no toast.
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        RequestQueue queue = Volley.newRequestQueue(context);
        MultipartRequest request = new MultipartRequest(httpUrl, new Response.ErrorListener() {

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
                String strResult = response.toString();
                UtilLog.e("tag", "返回的结果" + response.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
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
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, "files", sendFiles, params) {
            // The token is sent as a header here because this Volley request does not use the
            // xUtils RequestParams that carry it elsewhere.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("Authorization", token);
                return paramsMap;
            }
        };
        // 10 s timeout with 0 retries and backoff 1.0. A slow upload fails once and is never
        // re-sent automatically, so the same stage change is not posted twice.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        queue.add(request);
    }


}
