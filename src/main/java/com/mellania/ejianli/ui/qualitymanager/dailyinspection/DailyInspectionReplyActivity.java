package com.mellania.ejianli.ui.qualitymanager.dailyinspection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * 回复或复查页面
 */
public class DailyInspectionReplyActivity extends BaseActivity {

    private HorizontalScrollView hsv_pic;
    private HorizontalScrollView hsv_yinpin;
    private HorizontalScrollView hsv_shipin;
    private LinearLayout ll_pic_list;
    private LinearLayout ll_yinpin_list;
    private LinearLayout ll_shipin_list;
    private ImageView iv_add_picture;
    private ImageView iv_add_yinpin;
    private ImageView iv_add_shipin;
    private ImageView iv_sign;
    private ImageView iv_intent_sign;
    private TextView tv_complete;
    private TextView tv_save;
    private TextView tv_output;
    private TextView tv_review;
    private TextView tv_desc;
    private TextView tv_unit_desc;
    private TextView tv_unit_name;
    private TextView tv_sign_desc;
    private EditText edt_content;
    private VoiceRecordUtils voiceRecordUtils;
    private  String luyinFileName ;
    private static final int TO_PICK_PHOTO =1;
    private final int TO_SIGN =6;
    private List<String> pictureFileList=new ArrayList<>();
    private List<String> yinpinFileList=new ArrayList<>();
    private List<String> shipinFileList=new ArrayList<>();
    private List<String> upLoadFilePathList=new ArrayList<>();
    private int pagetype=5;
    private List<Integer> deletefile=new ArrayList<>();
    private final int COMPLETE=0;
    private final int SAVE=1;
    private String local_user_id;
    private TextView tv_yuyin_time;
    private String safety_environment_inspection_id;
    private String picPath ="";
    private GetjtSafetyEnvironmentInspection getjtSafetyEnvironmentInspection;
    private Handler handler=new Handler();

    private  static final  int TO_MARK_PIC=5;
    private String curentZhaoxianjiPicPath;


    /**
     * Order matters here: fetchIntent sets pagetype and the detail object before initData reads
     * them, and bindViews must run before initData writes into the text views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_dailyinspection_reply);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();
    }

    /**
     * act返回
     *
     * @param requestCode 1 选择图片回来 5 标记图片回来 6 签名回来 6666 签章签名回来
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without RESULT_OK or with a null intent are ignored, so a cancelled picker,
        // marker or signature screen leaves the form unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_PICK_PHOTO: //选择照片回调
                    ArrayList<String> picPathList = data.getStringArrayListExtra("picker_result");

                    // A single picked photo is offered for marking first; when several are picked
                    // they are all added directly, unmarked.
                    if(Util.isListNotNull(picPathList)) {
                        if (picPathList.size()==1){

                            final String path = picPathList.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Choosing "否" adds the original photo; choosing "是"
                                            // defers adding until the marked copy comes back as
                                            // TO_MARK_PIC.
                                            upLoadFilePathList.add(path);
                                            addPictureImageView(path,null);
                                        }
                                    }
                                    , new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, BasePicMarkActivity.class);
                                            intent.putExtra("path",path);
                                            startActivityForResult(intent, TO_MARK_PIC);
                                        }
                                    });
                        }else{
                            for (String path : picPathList) {
                                upLoadFilePathList.add(path);
                                addPictureImageView(path,null);
                            }
                        }
                    }
                    break;
                case TO_MARK_PIC: //标记图片回调
                    // Only the first path of the returned list is used, so the marking screen is
                    // expected to return exactly one image.
                    final List<String> picPathList1 = (List<String>) data.getSerializableExtra("picPathList");
                    upLoadFilePathList.add(picPathList1.get(0));
                    addPictureImageView(picPathList1.get(0),null);
                    break;
                case TO_SIGN:
                    // A locally drawn signature arrives as a file path, so it is uploaded on the
                    // next submit because it does not start with "http".
                    picPath  = data.getStringExtra("path");
                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign);

                    break;
                case 6666://签章签名
                    String tokenSign = data.getStringExtra("tokenSign");
                    // The signature path arrives asynchronously through the callback, so picPath
                    // stays at its previous value until getSignString runs.
                    ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                        @Override
                        public void getSignString(String path) {
                            picPath  = path;
                            ImageLoader.getInstance().displayImage("file://" +picPath, iv_sign);
                        }
                    });

            }
        }
    }

    /**
     * Reads pagetype set by fetchIntent: 3 is the reply page and 4 the review page; any other
     * value, including the default 5, keeps the layout's own labels.
     */
    private void initData() {
        tv_unit_name.setText(SpUtils.getInstance(context).getString("unit_name",null)+"");
        local_user_id=SpUtils.getInstance(context).get("user_id","");

        if(pagetype==3){
            setBaseTitle("回复详情");
            setRight1Text("完成");
            tv_desc.setText("详细内容");
            tv_unit_desc.setText("整改责任单位:");
            tv_sign_desc.setText("整改人员:");
            if(getjtSafetyEnvironmentInspection!=null){
                // Earlier reply data is filled in only for the user recorded as change_user;
                // anyone else starts with an empty form. local_user_id defaults to "", so equals
                // never sees a null receiver.
                if(local_user_id.equals(getjtSafetyEnvironmentInspection.change_user)){
                    parseReplyData();
                }
            }
        }else if(pagetype==4){
            // The review page hides its own review button, and has no right-hand title action,
            // unlike the reply page.
            setBaseTitle("复查");
            tv_desc.setText("意见");
            tv_unit_desc.setText("复查责任单位:");
            tv_sign_desc.setText("复查责任人:");
            //复查的话 不显示复查按钮
            tv_review.setVisibility(View.GONE);
            if(getjtSafetyEnvironmentInspection!=null){
                // Earlier review data is filled in only for the user recorded as duty_user.
                if(local_user_id.equals(getjtSafetyEnvironmentInspection.duty_user)){
                    parseReViewData();
                }
            }
        }

    }

    /**
     * Fills the form from the stored review: opinion, check_files and check_sign. Server files
     * keep their mime id so a later delete can report it in file_ids.
     */
    private void parseReViewData() {
        if(!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.check_opinion)){
            edt_content.setText(getjtSafetyEnvironmentInspection.check_opinion);
        }
        if(getjtSafetyEnvironmentInspection.check_files!=null && getjtSafetyEnvironmentInspection.check_files.size()>0){
            // mime_type is compared as a string: "1" picture, "2" video, "3" audio; any other
            // value is skipped.
            for(int i=0;i<getjtSafetyEnvironmentInspection.check_files.size();i++){
                //1.图片 2.视频 3.语音
                if("1".equals(getjtSafetyEnvironmentInspection.check_files.get(i).mime_type)){
                    addPictureImageView(getjtSafetyEnvironmentInspection.check_files.get(i).mime,getjtSafetyEnvironmentInspection.check_files.get(i).safety_environment_inspection_mime_id);
                }else if("2".equals(getjtSafetyEnvironmentInspection.check_files.get(i).mime_type)){
                    addShiPinView(getjtSafetyEnvironmentInspection.check_files.get(i).mime,getjtSafetyEnvironmentInspection.check_files.get(i).safety_environment_inspection_mime_id);
                }else if("3".equals(getjtSafetyEnvironmentInspection.check_files.get(i).mime_type)){
                    addYinPinView(getjtSafetyEnvironmentInspection.check_files.get(i).mime,getjtSafetyEnvironmentInspection.check_files.get(i).safety_environment_inspection_mime_id);
                }
            }
        }

        if(!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.check_sign)){
            new BitmapUtils(context).display(iv_sign,getjtSafetyEnvironmentInspection.check_sign);
            // picPath now holds an http URL, which makes submit skip re-uploading the signature
            // while also passing the empty-signature check.
            picPath=getjtSafetyEnvironmentInspection.check_sign;
        }
    }
    /**
     * Same as parseReViewData, but for the reply fields change_content, change_files and
     * change_user_sign.
     */
    private void parseReplyData() {
        if(!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.change_content)){
            edt_content.setText(getjtSafetyEnvironmentInspection.change_content);
        }
        if(getjtSafetyEnvironmentInspection.change_files!=null && getjtSafetyEnvironmentInspection.change_files.size()>0){
            for(int i=0;i<getjtSafetyEnvironmentInspection.change_files.size();i++){
                //1.图片 2.视频 3.语音
                if("1".equals(getjtSafetyEnvironmentInspection.change_files.get(i).mime_type)){
                    addPictureImageView(getjtSafetyEnvironmentInspection.change_files.get(i).mime,getjtSafetyEnvironmentInspection.change_files.get(i).safety_environment_inspection_mime_id);
                }else if("2".equals(getjtSafetyEnvironmentInspection.change_files.get(i).mime_type)){
                    addShiPinView(getjtSafetyEnvironmentInspection.change_files.get(i).mime,getjtSafetyEnvironmentInspection.change_files.get(i).safety_environment_inspection_mime_id);
                }else if("3".equals(getjtSafetyEnvironmentInspection.change_files.get(i).mime_type)){
                    addYinPinView(getjtSafetyEnvironmentInspection.change_files.get(i).mime,getjtSafetyEnvironmentInspection.change_files.get(i).safety_environment_inspection_mime_id);
                }
            }
        }

        if(!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.change_user_sign)){
            new BitmapUtils(context).display(iv_sign,getjtSafetyEnvironmentInspection.change_user_sign);
            picPath=getjtSafetyEnvironmentInspection.change_user_sign;
        }
    }

    /**
     * The title-bar action always completes a reply (status 3, type "0"), whatever the pagetype.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // 完成操作
        jtSafetyDangerPin(3,"0");

    }

    /**
     * 控件的监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Status codes sent to jtSafetyDangerPin: 3 reply, 4 review, 5 output (销项). Type "1" saves
        // a draft and "0" completes.
        super.onClick(v);
        switch (v.getId()) {

            // Output and review are always sent as completions (type "0"), so they need a
            // signature as well.
            case R.id.tv_output:
                //销项
                jtSafetyDangerPin(5,"0");
                break;
            case R.id.tv_review:
                //复查
                jtSafetyDangerPin(4,"0");
                break;
            // The signature flow starts only when applyReadWritePermission returns true. It calls
            // getSignature only when isOther2Sign returns false and getPgSealType then calls back;
            // the number it passes is not used.
            case R.id.iv_intent_sign://签名
                if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    if(!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)){
                        ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                            @Override
                            public void backNum(int num) {
                                getSignature();
                            }
                        }, 6666);
                    }
                }
                break;
            case R.id.iv_add_picture:
                showImagePicker();
                break;
            case R.id.iv_add_yinpin:
                if (PermissionUtils.applyRecordAudioPermission(DailyInspectionReplyActivity.this,PermissionUtils.RECORD_AUDIO)) {
                    if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                        luyinDialog.show();
                    }
                }
                break;
            case R.id.iv_add_shipin:
                ShowVideoPicker();
                break;
            case R.id.tv_save:// 保存操作
                // Save and complete act only on pagetype 3 or 4; on any other pagetype these
                // buttons send nothing.
                if(3==pagetype){
                    jtSafetyDangerPin(3,"1");
                }else if(4==pagetype){
                    jtSafetyDangerPin(4,"1");
                }
                break;
            case R.id.tv_complete:// 完成操作
                if(3==pagetype){
                    jtSafetyDangerPin(3,"0");
                }else if(4==pagetype){
                    jtSafetyDangerPin(4,"0");
                }
                break;

        }

    }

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
     * 进行提交数据
     * @param status
     */
    private void jtSafetyDangerPin(final int status,final String type) {
        // Submits the form as one multipart request. Rules: the opinion text must be non-empty or
        // nothing is sent; a signature is required only when type is "0"; only local files are
        // uploaded, and http entries are already on the server.
        String url= ConstantUtils.jtQualityDailyPin;
        String token= SpUtils.getInstance(context).get("token",null);
        Map<String,String> partMap=new HashMap<>();//传其他参数
        partMap.put("safety_environment_inspection_id",safety_environment_inspection_id);
        partMap.put("status",""+status);
        partMap.put("type",""+type);
        if(!TextUtils.isEmpty(edt_content.getText().toString())){
            partMap.put("opinion",edt_content.getText().toString());
            if(deletefile!=null){
                // deletefile is never null, so file_ids is always sent, carrying the ids of server
                // files removed on this page.
                partMap.put("file_ids",JsonUtils.toJSonStr(deletefile));
            }
            List<File> mFileList=new ArrayList<>();
            //上传照片,语音视频
            if(!StringUtil.isNullOrEmpty(picPath)){
                // An http signature is left out entirely, with no "sign" field and no file. The
                // server keeps the one it already has.
                if(!picPath.startsWith("http")){//图片的路径
                    // "sign" carries only the file name; the file itself travels in the same
                    // "files" part as the media, so the name is what tells the signature apart.
                    partMap.put("sign",new File(picPath).getName());
                    File file = new File(picPath);
                    mFileList.add(file);
                }
            }else{//没有签名路径就提示
                // A draft save (type "1") may go out with no signature; a completion stops here
                // with a toast.
                if("0".equals(type)){//只有完成时必须签名
                    ToastUtils.shortgmsg(context,"签名不能为空");
                    return;
                }
            }
            if(pictureFileList!=null && pictureFileList.size()>0){
                for (int i=0;i<pictureFileList.size();i++){
                    if(!pictureFileList.get(i).startsWith("http")){//图片的路径
                        UtilLog.e("tag", "path:"+pictureFileList.get(i));
                        File file = new File(pictureFileList.get(i));
                        mFileList.add(file);
                    }
                }
            }
            if(yinpinFileList!=null && yinpinFileList.size()>0){
                for (int i=0;i<yinpinFileList.size();i++){
                    if(!yinpinFileList.get(i).startsWith("http")){//语音的路径
                        File file = new File(yinpinFileList.get(i));
                        mFileList.add(file);
                    }
                }
            }
            if(shipinFileList!=null && shipinFileList.size()>0){
                for (int i=0;i<shipinFileList.size();i++){
                    if(!shipinFileList.get(i).startsWith("http")){//视频的路径
                        File file = new File(shipinFileList.get(i));
                        mFileList.add(file);
                    }
                }
            }

            UtilLog.e("tag",JsonUtils.toJSonStr(partMap));
//          "正在上传..."加载对话框的处理
            final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
            dialog.show();
            // A new RequestQueue is created for every submit.
            RequestQueue mRequestQueue = Volley.newRequestQueue(context);
            MultipartRequest mRequest = new MultipartRequest(url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    if("1".equals(type)){
                        ToastUtils.shortgmsg(context,"保存失败");
                    }else{
                        //3.回复 4.复查 5.销项
                        if(status==3){
                            ToastUtils.shortgmsg(context,"回复失败,请检查网络");

                        }else if(status==4){
                            ToastUtils.shortgmsg(context,"复查失败,请检查网络");

                        }else if(status==5){
                            ToastUtils.shortgmsg(context,"销项失败,请检查网络");
                        }
                    }
                }
            }, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    UtilLog.e("tag", "返回的结果" + response);
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // getString turns a numeric errcode into text, so the "200" comparison
                        // works whether the server sends a number or a string.
                        String data = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        if(data.equals("200")){
                            if("1".equals(type)){
                                ToastUtils.shortgmsg(context,"保存成功");
                            }else{
                                //3.回复 4.复查 5.销项
                                if(status==3){
                                    ToastUtils.shortgmsg(context,"回复成功");

                                }else if(status==4){
                                    ToastUtils.shortgmsg(context,"复查成功");

                                }else if(status==5){
                                    ToastUtils.shortgmsg(context,"销项成功");
                                }
                            }
                            // The result is set before finish so the caller sees RESULT_OK, but
                            // the page closes only after the track call reports back through
                            // finishNow.
                            Intent intent = getIntent();
                            setResult(RESULT_OK,intent);
                            String project_group_id=SpUtils.getInstance(context).get("project_group_id",null);

                            //埋点的实现
                            AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "27", safety_environment_inspection_id, "", new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean finishNow) {
                                    finish();
                                }
                            });
                        }else{
                            ToastUtils.shortgmsg(context,msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, "files", mFileList, partMap) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", token);
                    return headers;
                }
            };
            // 10 s timeout with 0 retries, so a slow multipart upload fails instead of being sent
            // twice; with no retries the 1.0 multiplier has no effect.
            mRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            mRequestQueue.add(mRequest);
        }else{
            // Reached when the opinion is empty; no request is made and the progress dialog is
            // never shown.
            ToastUtils.shortgmsg(context,"意见不能为空");
        }
    }

    /**
     * 初始化view
     */
    private void bindViews() {
        tv_desc= (TextView) findViewById(R.id.tv_desc);
        edt_content= (EditText) findViewById(R.id.edt_content);
        tv_unit_desc= (TextView) findViewById(R.id.tv_unit_desc);
        tv_unit_name= (TextView) findViewById(R.id.tv_unit_name);
        tv_sign_desc= (TextView) findViewById(R.id.tv_sign_desc);
        iv_sign= (ImageView) findViewById(R.id.iv_sign);
        iv_intent_sign= (ImageView) findViewById(R.id.iv_intent_sign);
        tv_output= (TextView) findViewById(R.id.tv_output);
        tv_review= (TextView) findViewById(R.id.tv_review);

        hsv_pic= (HorizontalScrollView) findViewById(R.id.hsv_pic);
        hsv_yinpin= (HorizontalScrollView) findViewById(R.id.hsv_yinpin);
        hsv_shipin= (HorizontalScrollView) findViewById(R.id.hsv_shipin);
        ll_pic_list= (LinearLayout) findViewById(R.id.ll_pic_list);
        ll_yinpin_list= (LinearLayout) findViewById(R.id.ll_yinpin_list);
        ll_shipin_list= (LinearLayout) findViewById(R.id.ll_shipin_list);
        iv_add_picture= (ImageView) findViewById(R.id.iv_add_picture);
        iv_add_yinpin= (ImageView) findViewById(R.id.iv_add_yinpin);
        iv_add_shipin= (ImageView) findViewById(R.id.iv_add_shipin);
        tv_save= (TextView) findViewById(R.id.tv_save);
        tv_complete= (TextView) findViewById(R.id.tv_complete);



    }

    /**
     * pagetype keeps its field default of 5 when the caller passes no "pagetype" extra; "detail"
     * may be absent, and initData checks it for null.
     */
    private void fetchIntent() {
         safety_environment_inspection_id=getIntent().getStringExtra("safety_environment_inspection_id");
        pagetype=getIntent().getIntExtra("pagetype",pagetype);
        getjtSafetyEnvironmentInspection= (GetjtSafetyEnvironmentInspection) getIntent().getSerializableExtra("detail");
    }

    private void getSignature() {
        String token = SpUtils.getInstance(context).getString("token", null);
        // Decides where the signature comes from. A failed query or an empty stored signature
        // opens the drawing pad (TO_SIGN); otherwise the stored image is downloaded to a local
        // file.
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String data = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (data.equals("200")) {
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils hu = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {//空的代表还没有签名
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {

                            // picPath is set to the target path before the download starts, so it
                            // points at a file that may not exist yet until onSuccess.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(picPath);
                            // The millisecond timestamp makes a clash unlikely, but any file left
                            // at that path is removed before downloading into it.
                            if (file.exists()) {
                                file.delete();
                            }

                            hu.download(signatureInfo.getSignature(), picPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                    // Clearing picPath makes a completion ask for a signature
                                    // again unless the pad returns one.
                                    picPath = "";
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign);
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
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 添加图片
     */
    private void addPictureImageView(final String path, final String file_id) {
        // Invariant: the item at index i of pictureFileList is child i of ll_pic_list, and each
        // child's tag is that index. Adding appends to both, so the tag is size - 1.
        pictureFileList.add(path);
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        final ImageView iv_task_content = (ImageView) itemView.findViewById(R.id.iv_task_content);
        final ImageView iv_is_upload_sign = (ImageView) itemView.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        l_params.rightMargin = Util.dip2px(context, 10);
        if (path.startsWith("http")) {// 判断是否是空间的 图片
            iv_is_upload_sign.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(path,new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    iv_task_content.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    iv_task_content.setImageResource(R.drawable.picture_suoluetu);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }
            });

        } else {
            ImageLoader.getInstance().displayImage("file://" + path, iv_task_content);
        }

        ll_pic_list.addView(itemView, l_params);
        // Posted so the scroll runs after the new child has been laid out; scrolling at once would
        // stop short of the new item.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_pic.fullScroll(View.FOCUS_RIGHT);
            }
        });
        itemView.setTag(pictureFileList.size() - 1);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // v is the long-pressed item captured from onLongClick, not the dialog
                        // button passed in as view.
                        if (path.startsWith("http")) {// 判断是否是空间的图片
                            // Only server images carry a file_id, and it must parse as an integer;
                            // local items pass null and take the else branch.
                            deletefile.add(Integer.parseInt(file_id));
                            int intValue = (int) v.getTag();
                            ll_pic_list.removeViewAt(intValue);
                            pictureFileList.remove(intValue);
                            // Re-tags the remaining children so tags match positions again:
                            // removing index 1 from tags 0,1,2 leaves 0,2, which become 0,1.
                            for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                ll_pic_list.getChildAt(i).setTag(i);
                            }
                        }else{
                            int intValue = (int) v.getTag();
                            File noticeImageFile = new File(pictureFileList.get(intValue));
                            // Takes the text before the first "." and then before the first "_":
                            // for "a_b.jpg" that gives "a". Every upLoadFilePathList entry
                            // containing that text is removed.
                            String[] split = noticeImageFile.getName().split("\\.")[0].split("_");
                            for(int x=0;x<upLoadFilePathList.size();x++){
                                if(upLoadFilePathList.get(x).contains(split[0])){
                                    upLoadFilePathList.remove(x);
                                    // Steps back after a removal so the element that shifted into
                                    // index x is checked too.
                                    x--;
                                }
                            }
                            ll_pic_list.removeViewAt(intValue);
                            pictureFileList.remove(intValue);
                            for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                ll_pic_list.getChildAt(i).setTag(i);
                            }
                        }
                    }
                });
                return true;
            }
        });
    }

    /**
     * Same index and tag invariant as pictures, for yinpinFileList and ll_yinpin_list. A tap opens
     * the whole audio list rather than the tapped item.
     */
    private void addYinPinView(final String path, final String file_id) {
        yinpinFileList.add(path);
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_new_inspection, null);
        ImageView iv_task_content = (ImageView) itemView.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) itemView.findViewById(R.id.iv_is_upload_sign);
        if (path.startsWith("http")) {// 判断是否是空间的文件
            iv_is_upload_sign.setVisibility(View.VISIBLE);
        } else {
            iv_is_upload_sign.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        l_params.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.luyin_suoluetu));
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_yinpin_list.addView(itemView, l_params);
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_yinpin.fullScroll(View.FOCUS_RIGHT);
            }
        });
        itemView.setTag(yinpinFileList.size() - 1);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {

                Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (path.startsWith("http")) {// 判断是否是空间的文件
                            deletefile.add(Integer.parseInt(file_id));
                            int intValue = (int) v.getTag();
                            ll_yinpin_list.removeViewAt(intValue);
                            yinpinFileList.remove(intValue);
                            for (int i = 0; i < ll_yinpin_list.getChildCount(); i++) {
                                ll_yinpin_list.getChildAt(i).setTag(i);
                            }
                        }else{

                            int intValue = (int) v.getTag();
                            ll_yinpin_list.removeViewAt(intValue);
                            yinpinFileList.remove(intValue);
                            for (int i = 0; i < ll_yinpin_list.getChildCount(); i++) {
                                ll_yinpin_list.getChildAt(i).setTag(i);
                            }
                        }
                    }
                });
                return true;
            }
        });

        //显示语音列表
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> arr = new ArrayList<>();
                for (String str : yinpinFileList) {
                    arr.add(str);
                }
                // A copy of the list is passed, so the opened screen cannot change yinpinFileList.
                Util.openFileListActivity(context, 2, arr, null);
            }
        });

    }

    /**
     * Same index and tag invariant for shipinFileList and ll_shipin_list. A tap opens the whole
     * video list.
     */
    private void addShiPinView(final String path, final String file_id) {
        shipinFileList.add(path);
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_new_inspection, null);
        ImageView iv_task_content = (ImageView) itemView.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) itemView.findViewById(R.id.iv_is_upload_sign);
        if (path.startsWith("http")) {// 判断是否是空间的文件
            iv_is_upload_sign.setVisibility(View.VISIBLE);
        } else {
            iv_is_upload_sign.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 60));
        l_params.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.luxiang_suoluetu));
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_shipin_list.addView(itemView, l_params);
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_shipin.fullScroll(View.FOCUS_RIGHT);
            }
        });
        itemView.setTag(shipinFileList.size() - 1);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {

                Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (path.startsWith("http")) {// 判断是否是空间的文件
                            deletefile.add(Integer.parseInt(file_id));
                            int intValue = (int) v.getTag();
                            ll_shipin_list.removeViewAt(intValue);
                            shipinFileList.remove(intValue);
                            for (int i = 0; i < ll_shipin_list.getChildCount(); i++) {
                                ll_shipin_list.getChildAt(i).setTag(i);
                            }
                        }else{
                            int intValue = (int) v.getTag();
                            ll_shipin_list.removeViewAt(intValue);
                            shipinFileList.remove(intValue);
                            for (int i = 0; i < ll_shipin_list.getChildCount(); i++) {
                                ll_shipin_list.getChildAt(i).setTag(i);
                            }
                        }
                    }
                });
                return true;
            }
        });
        //显示视频列表
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> arr = new ArrayList<>();
                for (String str : shipinFileList) {
                    arr.add(str);
                }
                Util.openFileListActivity(context, 1, arr, null);

            }
        });
    }

    /**
     * 展示图片选择器
     */
    private void showImagePicker() {
        Util.startPickPhotoActivity(context, true,TO_PICK_PHOTO,true,true);
    }

    private Dialog luyinDialog;

    /**
     * 录音弹窗的处理
     */
    private void initLuyinDialog() {
        // The dialog is shown once before its content is set, because AlertDialog installs its own
        // layout on first show and would replace a content view set earlier.
        luyinDialog = new AlertDialog.Builder(context).create();
        luyinDialog.setCanceledOnTouchOutside(false);
        luyinDialog.show();
        Window window = luyinDialog.getWindow();

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = luyinDialog.getWindow()
                .getAttributes();
        // Width is the screen width minus 60 dp: on a 1080 px screen at density 3 that is 1080 -
        // 180 = 900 px.
        params.width = width - Util.dip2px(context, 60);
        luyinDialog.getWindow().setAttributes(params);//设置dialiog的宽
        luyinDialog.getWindow().setContentView(R.layout.dialog_luyin);
        tv_yuyin_time= (TextView)window.findViewById(R.id.tv_yuyin_time);
        final ImageView iv_yuyin_play= (ImageView)window.findViewById(R.id.iv_yuyin_play);
        final TextView tv_luyin_state= (TextView)window.findViewById(R.id.tv_luyin_state);
        final LinearLayout ll_luyin_operate= (LinearLayout)window.findViewById(R.id.ll_luyin_operate);
        final ImageView iv_luyin_point= (ImageView)window.findViewById(R.id.iv_luyin_point);
        final TextView tv_luyin_restart= (TextView)window.findViewById(R.id.tv_luyin_restart);
        final TextView tv_luyin_finish= (TextView)window.findViewById(R.id.tv_luyin_finish);
        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");

        // This dismiss happens before the dismiss listener is attached further down, so it does
        // not run the reset code during setup.
        luyinDialog.dismiss();
        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state label doubles as the state machine: "开始录音" starts, "暂停录音" pauses, and
                // any other text, i.e. "继续录音", resumes. Changing these strings changes the
                // behaviour.
                String  tv_state=tv_luyin_state.getText().toString();
                if("开始录音".equals(tv_state)){//点击开始录音按钮
                    long currentTimeMillis = System.currentTimeMillis();
                    // Each recording gets a new millisecond-based name; the restart button names
                    // the next file without the "3_" prefix.
                    luyinFileName="3_"+currentTimeMillis+".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime=0;
                    // Removing before posting keeps a single timer running; two posted runnables
                    // would advance luyinTime twice per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                }else if("暂停录音".equals(tv_state)){//暂停录音
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);//录音继续状态
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                }else{
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.continueRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);//暂停录音状态
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                }

            }
        });
        tv_luyin_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceRecordUtils.endRecord();
                luyinTime=0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);
                long currentTimeMillis = System.currentTimeMillis();
                luyinFileName=""+currentTimeMillis+".mp3";
                voiceRecordUtils.initvoiceRecord(luyinFileName);
                tv_luyin_finish.setVisibility(View.INVISIBLE);
                tv_luyin_restart.setVisibility(View.INVISIBLE);
                iv_yuyin_play.setVisibility(View.INVISIBLE);
                iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);//初始状态
                tv_luyin_state.setText("开始录音");
            }
        });

        tv_luyin_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs the dismiss listener below, which calls endRecord and resets the
                // dialog, before the conversion task starts.
                luyinDialog.dismiss();
                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();

                 new AsyncTask<Void,Boolean,Boolean>(){
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // Stopping and converting runs off the UI thread; the new item is added in
                        // onPostExecute back on the UI thread.
                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        dialog.dismiss();
                        if (result) {//走判断条件 .MP3
                            String saveAbsolutePath = voiceRecordUtils.getSaveAbsolutePath();
                            // A local recording has no server id, so null is passed and its delete
                            // takes the local branch.
                            addYinPinView(saveAbsolutePath,null);
                        } else {
                            ToastUtils.shortgmsg(context,"加载失败");
                        }

                    }
                }.execute();
            }
        });

        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every close of the dialog, including via Finish, ends the recording and returns
                // the dialog to its start state, so it reopens ready to record.
                voiceRecordUtils.endRecord();
                luyinTime=0;
                timeHandler.removeCallbacks(timeRunnable);
                tv_yuyin_time.setText("00:00:00");
                tv_luyin_finish.setVisibility(View.INVISIBLE);
                tv_luyin_restart.setVisibility(View.INVISIBLE);
                iv_yuyin_play.setVisibility(View.INVISIBLE);
                iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);//初始状态
                tv_luyin_state.setText("开始录音");
            }
        });

    }
    private Handler timeHandler = new Handler();
    private int luyinTime=0;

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
     * Shows the current count and then increments it, so the display starts at 0 and advances once
     * a second: after three ticks it shows 2 seconds.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            tv_yuyin_time.setText( Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };
    /**
     * Results come back through the callback rather than onActivityResult; each selected video is
     * added as a local item with no file id.
     */
    private void ShowVideoPicker() {
        // 进入相册选择视频
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)// 视频
                .setSelectMode(1)
                .setCompleteColor(Color.parseColor("#c00c0d")).create();


        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                if (resultList != null && resultList.size() > 0) {
                    for (int x=0;x<resultList.size();x++){
                        //获取视频的路径
                        String path = resultList.get(x).getPath();
                        addShiPinView(path,null);
                    }
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia localMedia) {

            }
        });

    }
}
