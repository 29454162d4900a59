package com.mellania.ejianli.ui.jintai.safety;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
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
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentInspection;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.utils.VoiceRecordUtils;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类描述：回复、复查
 */
public class ReplyActivity extends BaseActivity {

    /**
     * Request codes for onActivityResult; each startActivityForResult call below uses one of
     * these, and the switch there tells the results apart by them.
     */
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_MARK_PIC = 5;
    private final int TO_SIGN = 6;


    private GetjtSafetyEnvironmentInspection getjtSafetyEnvironmentInspection;

    private TextView tv_unit_desc;
    private TextView tv_unit_name;
    private TextView tv_sign_desc;
    private ImageView iv_sign;
    private ImageView iv_intent_sign;
    private TextView tv_output;
    private TextView tv_review;
    private EditText edt_content;
    private HorizontalScrollView hsv_pic;
    private HorizontalScrollView hsv_yinpin;
    private HorizontalScrollView hsv_shipin;
    private LinearLayout ll_pic_list;
    private LinearLayout ll_yinpin_list;
    private LinearLayout ll_shipin_list;
    private ImageView iv_add_picture;
    private ImageView iv_add_yinpin;
    private ImageView iv_add_shipin;
    private TextView tv_save;
    private TextView tv_complete;
    //录音dialog
    private Dialog luyinDialog;
    //语音时间
    private TextView tv_yuyin_time;
    /**
     * For each media list, index i matches child i of its LinearLayout and the tag on that child
     * view. Entries that start with "http" are files already on the server; all others are local
     * paths to be uploaded.
     */
    private List<String> pictureFileList = new ArrayList<>();
    private List<String> yinpinFileList = new ArrayList<>();
    private List<String> shipinFileList = new ArrayList<>();

    /**
     * Local picture paths taken from the picker or the marker. Removing a local picture drops
     * every entry whose path contains that file's name stem.
     */
    private List<String> upLoadFilePathList = new ArrayList<>();

    private TextView tv_desc;
    /**
     * Page mode, overridden from the "pagetype" extra in fetchIntent: 3 is reply and 4 is review.
     * Any other value, including this default of 5, leaves the title and labels unset, and makes
     * Save and Complete send nothing.
     */
    private int pagetype = 5;
    /**
     * Server ids of files the user removed. They are sent as file_ids with every submit, and ids
     * are only ever added, never taken out.
     */
    private List<Integer> deletefile = new ArrayList<>();
    private String safety_environment_inspection_id;
    private final int COMPLETE = 0;
    private final int SAVE = 1;
    private String curentZhaoxianjiPicPath;
    /**
     * Signature image. Empty means no signature. A value starting with "http" is the stored server
     * copy and is not uploaded again. Any other value is a local file that goes up with the
     * request.
     */
    private String picPath = "";
    private Handler handler = new Handler();
    private String luyinFileName;
    private Handler timeHandler = new Handler();
    /**
     * Seconds shown in the recording dialog. It is reset to 0 on start, re-record and dismiss.
     */
    private int luyinTime = 0;
    private VoiceRecordUtils voiceRecordUtils;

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
     * Shows the current count, then schedules itself 1000 ms later and increments. So the label
     * reads 00:00:00 at once and 00:00:01 one second later. Callers remove pending posts before
     * posting, so only one chain ticks.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };
    private String local_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_reply);
        // fetchIntent must run first, because initData reads pagetype and the detail object it
        // fills in.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        voiceRecordUtils = new VoiceRecordUtils();
        // Needs the voiceRecordUtils created on the line above, because the dialog's listeners use
        // it.
        initLuyinDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    //选择图片
                    case TO_PICK_PHOTO:
                        // With one picture the user may mark it first. With several, all are added
                        // unmarked and no prompt is shown.
                        ArrayList<String> resultList = data.getStringArrayListExtra("picker_result");
                        if (Util.isListNotNull(resultList)) {
                            if (resultList.size() == 1) {
                                final String path = resultList.get(0);
                                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //不标记
                                        upLoadFilePathList.add(path);
                                        addPictureImageView(path, null);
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
                                for (String path : resultList) {
                                    upLoadFilePathList.add(path);
                                    addPictureImageView(path, null);
                                }
                            }
                        }
                        break;
                    case TO_MARK_PIC: {
                        // Only the first marked path is used, so the marker must return at least
                        // one entry.
                        List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
                        upLoadFilePathList.add(picPathList.get(0));
                        addPictureImageView(picPathList.get(0), null);

                    }
                    break;
                    //签字
                    case TO_SIGN:
                        picPath = data.getStringExtra("path");
                        ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign);
                        break;
                    // 6666 is the request code given to ChongQingSign.isOther2Sign and
                    // getPgSealType in onClick. The returned tokenSign is exchanged for a local
                    // signature image path.
                    case 6666:
                        String tokenSign = data.getStringExtra("tokenSign");
                        ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                            @Override
                            public void getSignString(String picPath2) {
                                picPath = picPath2;
                                ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign);
                            }
                        });

                        break;
                }
            }
        }
    }

    private void initData() {
        tv_unit_name.setText("" + SpUtils.getInstance(context).getString("unit_name", null));
        local_user_id = SpUtils.getInstance(context).get("user_id", "");
        // Existing content is prefilled only when the current user is the inspection's change_user
        // (reply) or duty_user (review). Anyone else starts with an empty form.
        if (pagetype == 3) {
            setBaseTitle("回复详情");
            tv_desc.setText("详细内容");
            tv_unit_desc.setText("整改责任单位:");
            tv_sign_desc.setText("整改人员:");
            if (getjtSafetyEnvironmentInspection != null && local_user_id.equals(getjtSafetyEnvironmentInspection.change_user)) {
                parseReplyData();
            }

        } else if (pagetype == 4) {
            setBaseTitle("复查");
            tv_desc.setText("意见");
            tv_unit_desc.setText("复查责任单位:");
            tv_sign_desc.setText("复查责任人:");
            // The review page has no separate "go to review" action.
            tv_review.setVisibility(View.GONE);
            if (getjtSafetyEnvironmentInspection != null && local_user_id.equals(getjtSafetyEnvironmentInspection.duty_user)) {
                parseReViewData();
            }
        }
    }

    /**
     * Loads the saved review: the opinion, the check_files, and the check_sign URL. The files keep
     * their server ids so that deleting them can report those ids.
     */
    private void parseReViewData() {
        if (!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.check_opinion)) {
            edt_content.setText(getjtSafetyEnvironmentInspection.check_opinion);
        }

        if (getjtSafetyEnvironmentInspection.check_files != null && getjtSafetyEnvironmentInspection.check_files.size() > 0) {
            for (int i = 0; i < getjtSafetyEnvironmentInspection.check_files.size(); i++) {
                // mime_type "1" is a picture, "2" a video and "3" audio. Other values are skipped.
                if ("1".equals(getjtSafetyEnvironmentInspection.check_files.get(i).mime_type)) {
                    addPictureImageView(getjtSafetyEnvironmentInspection.check_files.get(i).mime, getjtSafetyEnvironmentInspection.check_files.get(i).safety_environment_inspection_mime_id);
                } else if ("2".equals(getjtSafetyEnvironmentInspection.check_files.get(i).mime_type)) {
                    addShiPinView(getjtSafetyEnvironmentInspection.check_files.get(i).mime, getjtSafetyEnvironmentInspection.check_files.get(i).safety_environment_inspection_mime_id);
                } else if ("3".equals(getjtSafetyEnvironmentInspection.check_files.get(i).mime_type)) {
                    addYinPinView(getjtSafetyEnvironmentInspection.check_files.get(i).mime, getjtSafetyEnvironmentInspection.check_files.get(i).safety_environment_inspection_mime_id);
                }
            }
        }

        if (!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.check_sign)) {
            BitmapUtils util = new BitmapUtils(context);
            util.display(iv_sign, getjtSafetyEnvironmentInspection.check_sign);
            // picPath becomes the http URL, so submitting does not upload the signature again.
            picPath = getjtSafetyEnvironmentInspection.check_sign;
        }

    }

    /**
     * Same as parseReViewData, but for the reply fields change_content, change_files and
     * change_user_sign.
     */
    private void parseReplyData() {

        if (!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.change_content)) {
            edt_content.setText(getjtSafetyEnvironmentInspection.change_content);
        }

        if (getjtSafetyEnvironmentInspection.change_files != null && getjtSafetyEnvironmentInspection.change_files.size() > 0) {
            for (int i = 0; i < getjtSafetyEnvironmentInspection.change_files.size(); i++) {
                if ("1".equals(getjtSafetyEnvironmentInspection.change_files.get(i).mime_type)) {
                    addPictureImageView(getjtSafetyEnvironmentInspection.change_files.get(i).mime, getjtSafetyEnvironmentInspection.change_files.get(i).safety_environment_inspection_mime_id);
                } else if ("2".equals(getjtSafetyEnvironmentInspection.change_files.get(i).mime_type)) {
                    addShiPinView(getjtSafetyEnvironmentInspection.change_files.get(i).mime, getjtSafetyEnvironmentInspection.change_files.get(i).safety_environment_inspection_mime_id);
                } else if ("3".equals(getjtSafetyEnvironmentInspection.change_files.get(i).mime_type)) {
                    addYinPinView(getjtSafetyEnvironmentInspection.change_files.get(i).mime, getjtSafetyEnvironmentInspection.change_files.get(i).safety_environment_inspection_mime_id);
                }
            }
        }
        if (!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.change_user_sign)) {
            BitmapUtils util = new BitmapUtils(context);
            util.display(iv_sign, getjtSafetyEnvironmentInspection.change_user_sign);
            picPath = getjtSafetyEnvironmentInspection.change_user_sign;
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The title-bar action completes a reply (status 3, type "0") whatever pagetype is.
        jtSafetyDangerPin(3, "0");

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //直接输出
            case R.id.tv_output:
                // Status 5 is the 销项 action, as the toasts in jtSafetyDangerPin name it. It is
                // always sent as a completion.
                jtSafetyDangerPin(5, "0");

                break;
            case R.id.tv_review:
                jtSafetyDangerPin(4, "0");
                break;
            case R.id.iv_intent_sign:
                // 6666 must match the case in onActivityResult. When isOther2Sign returns false,
                // getPgSealType runs and its callback calls getSignature whatever number it
                // reports.
                if(!ChongQingSign.INSTANCE.isOther2Sign(activity,6666)){
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            getSignature();
                        }
                    }, 6666);
                }
                break;
            //添加图片
            case R.id.iv_add_picture:
                // Results arrive as TO_PICK_PHOTO in onActivityResult.
                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
                break;
            //添加音频
            case R.id.iv_add_yinpin:
                //申请权限 麦克风
                if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)) {
                    if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                        luyinDialog.show();
                    }
                }

                break;
            //添加视频
            case R.id.iv_add_shipin:
                ShowVideoPicker();
                break;
            //保存
            case R.id.tv_save:
                // Save sends type "1", a draft; Complete below sends type "0". The status follows
                // the page mode.
                if (3 == pagetype) {
                    jtSafetyDangerPin(3, "1");
                } else if (4 == pagetype) {
                    jtSafetyDangerPin(4, "1");
                }
                break;
            //完成
            case R.id.tv_complete:
                if (3 == pagetype) {
                    jtSafetyDangerPin(3, "0");
                } else if (4 == pagetype) {
                    jtSafetyDangerPin(4, "0");
                }
                break;

        }
    }


    /**
     * 绑定监听
     */
    private void bindListener() {
        tv_output.setOnClickListener(this);
        tv_review.setOnClickListener(this);
        iv_intent_sign.setOnClickListener(this);
        iv_add_picture.setOnClickListener(this);
        iv_add_yinpin.setOnClickListener(this);
        iv_add_shipin.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
    }


    /**
     * Submits the form as one multipart POST. status is 3 for reply, 4 for review and 5 for 销项;
     * type is "1" for save and "0" for complete. Nothing is sent when the opinion is empty. On a
     * complete, nothing is sent without a signature either.
     */
    private void jtSafetyDangerPin(final int status, final String type) {
        String url = ConstantUtils.jtSafetyEnvironmentInspectionPin;
        final String token = SpUtils.getInstance(context).get("token", null);
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("safety_environment_inspection_id", safety_environment_inspection_id);
        params.put("status", status + "");
        params.put("type", type + "");
        // The opinion check comes before everything else, so even a draft save needs text.
        if (!TextUtils.isEmpty(edt_content.getText().toString())) {
            params.put("opinion", edt_content.getText().toString());
            if (deletefile != null) {
                // Removed server files are reported by id rather than re-sent.
                params.put("file_ids", JsonUtils.toJSonStr(deletefile));
            }
            final ArrayList<File> fileArrayList = new ArrayList<>();
            if (!StringUtil.isNullOrEmpty(picPath)) {

                // A server signature URL is neither uploaded nor named in "sign".
                if (!picPath.startsWith("http")) {
                    // The signature's file name is sent as "sign", and the file itself goes into
                    // the same "files" part as the media.
                    params.put("sign", new File(picPath).getName());
                    fileArrayList.add(new File(picPath));
                }
            } else {
                // Only a completion requires a signature; a save may go without one.
                if ("0".equals(type)) {
                    ToastUtils.shortgmsg(context,"签名不能为空");
                    return;
                }
            }
            // Only the media lists feed the upload, and only their local entries. Server entries
            // are already stored.
            if(pictureFileList!=null&&pictureFileList.size()>0){
                for (int i = 0; i < pictureFileList.size(); i++) {
                    if(!pictureFileList.get(i).startsWith("http")) {
                        UtilLog.e("tag","path:"+pictureFileList.get(i));
                        fileArrayList.add(new File(pictureFileList.get(i)));
                    }
                }
            }
            if(yinpinFileList!=null&&yinpinFileList.size()>0){
                for (int i = 0; i < yinpinFileList.size(); i++) {
                    if(!yinpinFileList.get(i).startsWith("http")) {
                        fileArrayList.add(new File(yinpinFileList.get(i)));
                    }
                }
            }
            if(shipinFileList!=null&&shipinFileList.size()>0){
                for (int i = 0; i < shipinFileList.size(); i++) {
                    if(!shipinFileList.get(i).startsWith("http")) {
                        fileArrayList.add(new File(shipinFileList.get(i)));
                    }
                }
            }
            UtilLog.e("tag","params:"+JsonUtils.toJSonStr(params));

            final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
            dialog.show();
            // A new request queue is created for every submit.
            RequestQueue queue = Volley.newRequestQueue(context);
            // The error listener only dismisses the progress dialog and shows a toast chosen by
            // type and status. The form is left as it was, so the user can send again.
            MultipartRequest request = new MultipartRequest(url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dialog.dismiss();
                    if("1".equals(type)) {
                        ToastUtils.shortgmsg(context,"保存失败,请检查网络");
                    }else {
                        if (status == 3) {
                            ToastUtils.shortgmsg(context, "回复失败,请检查网络");
                        } else if (status == 4) {
                            ToastUtils.shortgmsg(context, "复查失败,请检查网络");
                        } else if (status == 5) {
                            ToastUtils.shortgmsg(context, "销项失败,请检查网络");
                        }
                    }
                }
            }, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    UtilLog.e("tag", "返回的结果" + response);
                    dialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(response.toString());
                        String errcode = json.getString("errcode");
                        String msg = json.getString("msg");
                        // errcode "200" is success; any other code shows the server's msg. A
                        // JSONException is only logged, after the dialog has already been
                        // dismissed.
                        if (errcode.equals("200")) {
                            if("1".equals(type)) {
                                ToastUtils.shortgmsg(context,"保存成功");
                            }else {
                                if(status==3){
                                    ToastUtils.shortgmsg(context,"回复成功");
                                }else if(status==4){
                                    ToastUtils.shortgmsg(context,"复查成功");
                                }else if(status==5){
                                    ToastUtils.shortgmsg(context,"销项成功");
                                }
                            }
                            // Hands the original intent back with RESULT_OK so the caller can tell
                            // the submit went through.
                            Intent intent = getIntent();
                            setResult(Activity.RESULT_OK, intent);
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            // Logs track event "21" for this inspection. The activity finishes
                            // only in this callback, whatever finishNow is.
                            AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "21", safety_environment_inspection_id, "", new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean finishNow) {
                                    finish();
                                }
                            });
                        } else {
                            ToastUtils.shortgmsg(context,  msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, "files", fileArrayList, params) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", token);
                    return headers;
                }

            };
            // 10 s timeout with 0 retries, so one tap never sends the same form twice.
            request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
            queue.add(request);
        }else{
            ToastUtils.shortgmsg(context, "意见不能为空");
        }
    }

    /**
     * 初始化view
     */
    private void bindViews() {
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        edt_content = (EditText) findViewById(R.id.edt_content);
        //整改责任单位
        tv_unit_desc = (TextView) findViewById(R.id.tv_unit_desc);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
        tv_sign_desc = (TextView) findViewById(R.id.tv_sign_desc);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);

        iv_intent_sign = (ImageView) findViewById(R.id.iv_intent_sign);
        tv_output = (TextView) findViewById(R.id.tv_output);
        tv_review = (TextView) findViewById(R.id.tv_review);

        hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
        hsv_yinpin = (HorizontalScrollView) findViewById(R.id.hsv_yinpin);
        hsv_shipin = (HorizontalScrollView) findViewById(R.id.hsv_shipin);
        ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list);
        ll_yinpin_list = (LinearLayout) findViewById(R.id.ll_yinpin_list);
        ll_shipin_list = (LinearLayout) findViewById(R.id.ll_shipin_list);
        iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
        iv_add_yinpin = (ImageView) findViewById(R.id.iv_add_yinpin);
        iv_add_shipin = (ImageView) findViewById(R.id.iv_add_shipin);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
    }

    private void fetchIntent() {
        safety_environment_inspection_id = getIntent().getStringExtra("safety_environment_inspection_id");
        // The current pagetype (5) is the fallback when the extra is missing.
        pagetype = getIntent().getIntExtra("pagetype", pagetype);
        getjtSafetyEnvironmentInspection = (GetjtSafetyEnvironmentInspection) getIntent().getSerializableExtra("detail");
    }

    /**
     * Gets the user's stored signature. A failed request or an empty signature opens
     * BaseSignatureActivity instead, and that result comes back as TO_SIGN.
     */
    private void getSignature() {
        String token = SpUtils.getInstance(context).getString("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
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
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);

                        HttpUtils downloader = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {
                            // picPath points at this target file as soon as the download starts.
                            // It is cleared again if the download fails.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(picPath);
                            // The name uses the current milliseconds; any file already at that
                            // path is deleted before downloading.
                            if (file.exists()) {
                                file.delete();
                            }
                            downloader.download(signatureInfo.getSignature(),
                                    picPath, true, false, new RequestCallBack<File>() {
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
                                            picPath = "";
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                            ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign);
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
     * 添加图片展示View
     *
     * @param picPath
     */
    private void addPictureImageView(final String picPath, final String file_id) {
        pictureFileList.add(picPath);
        View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        final ImageView ivContent = view.findViewById(R.id.iv_task_content);
        final ImageView ivUploadSign = view.findViewById(R.id.iv_is_upload_sign);
        ivUploadSign.setVisibility(View.GONE);
        //设置主要属性
        ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // The placeholder shows until the remote image arrives. A failed load leaves the
        // placeholder in place.
        if (picPath.startsWith("http")) {
            ivUploadSign.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(picPath, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    ivContent.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    ivContent.setImageResource(R.drawable.picture_suoluetu);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }
            });
        } else {
            ImageLoader.getInstance().displayImage("file://" + picPath, ivContent);
        }
        ll_pic_list.addView(view, layoutParams);
        // Posted so the scroll runs after the new child is laid out; scrolling right away would
        // stop at the old end.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_pic.fullScroll(View.FOCUS_RIGHT);
            }
        });

        //设置tag,长按删除使用
        view.setTag(pictureFileList.size() - 1);
        //长按删除事件
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消操作
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (picPath.startsWith("http")) {
                            // file_id must be numeric for server files, because Integer.parseInt
                            // throws otherwise.
                            deletefile.add(Integer.parseInt(file_id));
                            int index = (int) view.getTag();
                            ll_pic_list.removeViewAt(index);
                            pictureFileList.remove(index);
                            for (int j = 0; j < ll_pic_list.getChildCount(); j++) {
                                ll_pic_list.getChildAt(j).setTag(j);
                            }
                        } else {
                            // 需要删除图片列表 和 需要上传的图片列表
                            int index = (int) view.getTag();
                            // Takes the name up to its first dot, then up to its first underscore.
                            // For example, "abc_12.jpg" gives "abc". Every upLoadFilePathList
                            // entry containing that text is removed.
                            String name = new File(pictureFileList.get(index)).getName();
                            String[] split = name.split("\\.");
                            String[] split1 = split[0].split("_");

                            for (int i = 0; i < upLoadFilePathList.size(); i++) {
                                if (upLoadFilePathList.get(i).contains(split1[0])){
                                    upLoadFilePathList.remove(i);
                                    // Steps back so the element that moved into slot i is checked
                                    // too.
                                    i--;
                                }
                            }

                            ll_pic_list.removeViewAt(index);
                            pictureFileList.remove(index);
                            for (int j = 0; j < ll_pic_list.getChildCount(); j++) {
                                ll_pic_list.getChildAt(j).setTag(j);
                            }
                        }
                    }
                });
                return true;
            }
        });

    }

    /**
     * 添加音频展示View
     *
     */
    private void addYinPinView(final String path, final String file_id) {
        yinpinFileList.add(path);
        View view = LayoutInflater.from(this).inflate(R.layout.item_new_inspection, null);
        ImageView ivContent = view.findViewById(R.id.iv_task_content);
        ImageView ivUploadSign = view.findViewById(R.id.iv_is_upload_sign);
        if (path.startsWith("http")) {
            ivUploadSign.setVisibility(View.VISIBLE);
        } else {
            ivUploadSign.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        Drawable drawable = getResources().getDrawable(R.drawable.luyin_suoluetu);
        ivContent.setImageDrawable(drawable);
        ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_yinpin_list.addView(view, layoutParams);
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_yinpin.fullScroll(View.FOCUS_RIGHT);
            }
        });
        //设置tag,长按删除使用
        view.setTag(yinpinFileList.size() - 1);
        //长按删除事件
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消操作
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (path.startsWith("http")) {
                            deletefile.add(Integer.parseInt(file_id));
                            int index = (int) view.getTag();
                            ll_yinpin_list.removeViewAt(index);
                            yinpinFileList.remove(index);
                            for (int j = 0; j < ll_yinpin_list.getChildCount(); j++) {
                                ll_yinpin_list.getChildAt(j).setTag(j);
                            }
                        } else {
                            int index = (int) view.getTag();
                            ll_yinpin_list.removeViewAt(index);
                            yinpinFileList.remove(index);
                            for (int j = 0; j < ll_yinpin_list.getChildCount(); j++) {
                                ll_yinpin_list.getChildAt(j).setTag(j);
                            }
                        }
                    }
                });
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> audioList = new ArrayList<>();
                for (String audioPath : yinpinFileList) {
                    audioList.add(audioPath);
                }
                // 2 opens the list as audio; addShiPinView passes 1 for video.
                Util.openFileListActivity(context, 2, audioList, null);
            }
        });

    }

    /**
     * 添加视频展示View
     *
     */
    private void addShiPinView(final String path, final String file_id) {
        shipinFileList.add(path);
        View view = LayoutInflater.from(this).inflate(R.layout.item_new_inspection, null);
        ImageView ivContent = view.findViewById(R.id.iv_task_content);
        ImageView ivUploadSign = view.findViewById(R.id.iv_is_upload_sign);
        if (path.startsWith("http")) {
            ivUploadSign.setVisibility(View.VISIBLE);
        } else {
            ivUploadSign.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        Drawable drawable = getResources().getDrawable(R.drawable.luxiang_suoluetu);
        ivContent.setImageDrawable(drawable);
        ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_shipin_list.addView(view, layoutParams);
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_shipin.fullScroll(View.FOCUS_RIGHT);
            }
        });
        //设置tag,长按删除使用
        view.setTag(shipinFileList.size() - 1);
        //长按删除事件
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消操作
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (path.startsWith("http")) {
                            deletefile.add(Integer.parseInt(file_id));
                            int index = (int) view.getTag();
                            ll_shipin_list.removeViewAt(index);
                            shipinFileList.remove(index);
                            for (int j = 0; j < ll_shipin_list.getChildCount(); j++) {
                                ll_shipin_list.getChildAt(j).setTag(j);
                            }
                        } else {
                            int index = (int) view.getTag();
                            ll_shipin_list.removeViewAt(index);
                            shipinFileList.remove(index);
                            for (int j = 0; j < ll_shipin_list.getChildCount(); j++) {
                                ll_shipin_list.getChildAt(j).setTag(j);
                            }
                        }
                    }
                });
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> audioList = new ArrayList<>();
                for (String audioPath : shipinFileList) {
                    audioList.add(audioPath);
                }
                Util.openFileListActivity(context, 1, audioList, null);
            }
        });

    }

    /**
     * 初始化录音dialog
     */
    private void initLuyinDialog() {
        // The dialog is shown once so that its window exists and holds dialog_luyin. That lets the
        // views be found and the listeners bound here. It is then dismissed at once, before the
        // dismiss listener is attached, so that first dismiss does not trigger the reset.
        luyinDialog = new AlertDialog.Builder(context).create();
        luyinDialog.setCanceledOnTouchOutside(false);
        luyinDialog.show();
        Window window = luyinDialog.getWindow();
        Display d = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); // 获取屏幕宽、高度
        int displayWidth = d.getWidth();
        WindowManager.LayoutParams p = luyinDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080px-wide screen at density 3 gives 1080 − 180 = 900px.
        p.width = displayWidth - Util.dip2px(context, 60); // 宽度为屏幕宽度减去60dp
        luyinDialog.getWindow().setAttributes(p);
        window.setContentView(R.layout.dialog_luyin);
        tv_yuyin_time = window.findViewById(R.id.tv_yuyin_time);
        final ImageView iv_yuyin_play = window.findViewById(R.id.iv_yuyin_play);
        final TextView tv_luyin_state = window.findViewById(R.id.tv_luyin_state);
        final LinearLayout ll_luyin_operate = window.findViewById(R.id.ll_luyin_operate);
        final ImageView iv_luyin_point = window.findViewById(R.id.iv_luyin_point);
        final TextView tv_luyin_restart = window.findViewById(R.id.tv_luyin_restart);
        final TextView tv_luyin_finish = window.findViewById(R.id.tv_luyin_finish);
        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");
        luyinDialog.dismiss();

        //录音按钮
        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String state = tv_luyin_state.getText().toString();
                if ("开始录音".equals(state)) {
                    long l = System.currentTimeMillis();
                    // Each start gets a new file name from the current milliseconds.
                    luyinFileName = "3_" + l + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    //开始读秒
                    luyinTime = 0;
                    // Removed first so that a tick chain still pending cannot run alongside the
                    // new one.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    //改变ui
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    //完成，播放隐藏
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                } else if ("暂停录音".equals(state)) {
                    //移除，停止录音
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    // Finish is offered only while paused.
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);

                } else {
                    //继续读秒，恢复录音
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.continueRecord();
                    //改变ui
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                }
            }
        });

        //重录 按钮
        tv_luyin_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the current recording and prepares a new file. The dialog goes back to the
                // idle state without starting to record.
                voiceRecordUtils.endRecord();
                //停止读秒
                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);
                //重新创建新的音频文件
                long l = System.currentTimeMillis();
                luyinFileName = l + ".mp3";
                voiceRecordUtils.initvoiceRecord(luyinFileName);
                tv_luyin_finish.setVisibility(View.INVISIBLE);
                tv_luyin_restart.setVisibility(View.INVISIBLE);
                iv_yuyin_play.setVisibility(View.INVISIBLE);
                iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
                tv_luyin_state.setText("开始录音");
            }
        });

        //完成 按钮
        tv_luyin_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the dialog also fires the dismiss listener, which resets the timer
                // and labels and calls endRecord.
                luyinDialog.dismiss();
                //显示加载dialog
                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();
                //子线程  合并 并 转化文件
                new AsyncTask<Void, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        boolean b = voiceRecordUtils.stopRecordingAndConvertFile();
                        return b;
                    }

                    @Override
                    protected void onPostExecute(Boolean b) {
                        super.onPostExecute(b);
                        //隐藏加载dialog
                        dialog.dismiss();
                        if (b) {
                            //添加到 addview
                            String finalVoPath = voiceRecordUtils.getSaveAbsolutePath();
                            addYinPinView(finalVoPath, null);
                        } else {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }
                }.execute();
            }
        });

        // Any dismissal, including back or finish, ends the recording and resets the dialog, so
        // the next opening starts from "开始录音".
        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                voiceRecordUtils.endRecord();
                //停止读秒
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
     * Opens the video picker (type 2, select mode 1). Each selected path is added as local video
     * with no server id.
     */
    private void ShowVideoPicker() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2) // 视频
                .setSelectMode(1)
                .setCompleteColor(Color.parseColor("#c00c0d"))//完成按钮颜色
                .create();
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                // 视频选择结果回调，取原路径
                if (resultList != null && resultList.size() > 0) {
                    for (int i = 0; i < resultList.size(); i++) {
                        addShiPinView(resultList.get(i).getPath(), null);
                    }

                }
            }

            @Override
            public void onSelectSuccess(LocalMedia localMedia) {

            }
        });
    }
}
