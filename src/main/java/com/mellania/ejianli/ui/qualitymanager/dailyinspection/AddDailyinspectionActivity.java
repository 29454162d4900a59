package com.mellania.ejianli.ui.qualitymanager.dailyinspection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentType;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jintai.hiddentrouble.JtUnitActivity;
import com.mellania.ejianli.ui.safemanager.ProjectSelectActivity;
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
* 质量模块-新增日常检查
* */
public class AddDailyinspectionActivity extends BaseActivity {

    /**
     * The same screen creates a new inspection and shows an existing one. An id in the intent
     * selects the second mode.
     */
    private TextView tv_save;
    private TextView tv_unit_name,tv_project_name;
    private EditText et_title,et_content,et_address;
    private TextView tv_user;
    private HorizontalScrollView hsv_pic;
    private LinearLayout ll_pic_list;
    private ImageView iv_add_picture,iv_qianming;
    private TextView tv_subimt;
    private LinearLayout ll_trouble_type;
    private TextView tv_trouble_type;
    private ImageView iv_has_project;
    private LinearLayout ll_project;
    private LinearLayout ll_duty_user,ll_shipin_list,ll_yinpin_list,ll_project_related;
    private ImageView iv_create_qianming;
    private HorizontalScrollView hsv_yinpin,hsv_shipin;
    private ImageView iv_add_yinpin,iv_add_shipin;
    /**
     * Picture, audio and video lists hold local paths or http URLs in the same order as the child
     * views of their layouts.
     */
    private List<String> pictureFileList = new ArrayList<>();
    private List<String> yinpinFileList = new ArrayList<>();
    private List<String> shipinFileList = new ArrayList<>();
    private List<String> upLoadFilePathList = new ArrayList<>();
    private boolean has_project = false;
    private String duty_user;//主检人id
    private String unit_id;//责任单位id

    private String safety_environment_inspection_type_id;//日常检查类型id
    private String local_user_id;//当前登录人id
    /**
     * Defaults to "1". initData forces "2" for some units, and a loaded record overwrites it.
     */
    private String environment_inspection_type = "1";//检查类型 1为不关联项目，2为关联项目
    private String project_group_id;
    private GetjtSafetyEnvironmentInspection getjtSafetyEnvironmentInspection;
    private String safety_environment_inspection_id;//日常检查ID
    private  String curentZhaoxianjiPicPath;
    //待删除的附件id
    private List<Integer> deletefile = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * An empty value means there is no signature. An http value is the stored server copy. Any
     * other value is a local file to upload.
     */
    private String picPath = "";

    /**
     * Request codes must stay distinct. 6666 is used separately for the other signing flow.
     */
    private static final int TO_SIGN = 6;
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_UNIT = 2;
    private static final int TO_TYPE = 3;
    private static final int TO_USER = 4;
    private static final int TO_MARK_PIC = 5;

    //录音部分
    private Dialog luyinDialog;
    private Handler timeHandler = new Handler();
    private int luyinTime = 0;
    private TextView tv_yuyin_time;
    private VoiceRecordUtils voiceRecordUtils;
    private String luyinFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_safety_environmental);
        fetchIntent();//获取日常检查id
        bindViews();//初始化组件
        bindListener();//组建的监听器
        initData();
        // Created before the recording dialog is built, because that dialog's handlers call it.
        voiceRecordUtils=new VoiceRecordUtils();
        initLuyinDialog();
        // Each of these steps relies on the one before: local_user_id is set in initData before
        // getData, because parseData compares it with the owner. An id in the intent switches the
        // screen from "new" to "detail" and loads the record.
        if(!StringUtil.isNullOrEmpty(safety_environment_inspection_id)){
            setBaseTitle("日常检查详情");
            getData();
        }
    }

    /*
    * 获得网络数据
    * */
    private void getData(){
        String url = ConstantUtils.getjtQualityDaily+"/"+safety_environment_inspection_id;
        String token = SpUtils.getInstance(context).get("token", null);
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag",responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // org.json's getString returns numeric values as text, so a numeric or string
                    // errcode both compare against "200".
                    if(errcode.equals("200")){
                        getjtSafetyEnvironmentInspection = JsonUtils.ToGson(msg,GetjtSafetyEnvironmentInspection.class);
                        if(getjtSafetyEnvironmentInspection!=null){
                            parseData();
                        }else {
                            loadNoData();
                        }

                    }else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }
        });
    }
    /*
    * 解析网络数据
    * */
    private void parseData() {
        //检查类型名称
        if(!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.type_name)){
            tv_trouble_type.setText(getjtSafetyEnvironmentInspection.type_name);
            safety_environment_inspection_type_id=getjtSafetyEnvironmentInspection.safety_environment_inspection_type_id;
        }

        // 判断是否关联项目
        if("1".equals(getjtSafetyEnvironmentInspection.environment_inspection_type)){
            iv_has_project.setImageDrawable(getResources().getDrawable(R.drawable.switch_1));
            environment_inspection_type =  getjtSafetyEnvironmentInspection.environment_inspection_type;
        }else {
            environment_inspection_type =  getjtSafetyEnvironmentInspection.environment_inspection_type;
            ll_project.setVisibility(View.VISIBLE);
            iv_has_project.setImageDrawable(getResources().getDrawable(R.drawable.switch_2));
            if(!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.duty_project_name)){
                tv_project_name.setText(getjtSafetyEnvironmentInspection.duty_project_name);
                project_group_id =  getjtSafetyEnvironmentInspection.project_group_id;

            }
        }
        //标题
        if(!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.title)){
            et_title.setText(getjtSafetyEnvironmentInspection.title);
        }
        //检查内容
        if(!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.content)){
            et_content.setText(getjtSafetyEnvironmentInspection.content);
        }
        //检查位置
        if(!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.position)){
            et_address.setText(getjtSafetyEnvironmentInspection.position);
        }
        //检查人
        if(!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.duty_user_name)){
            tv_user.setText(getjtSafetyEnvironmentInspection.duty_user_name);
            duty_user = getjtSafetyEnvironmentInspection.duty_user;
            unit_id=getjtSafetyEnvironmentInspection.unit_id;

        }
        //图片、视频、录音文件
        if(getjtSafetyEnvironmentInspection.environment_inspection_files!=null&&getjtSafetyEnvironmentInspection.environment_inspection_files.size()>0){
            // mime_type "1" is a picture, "2" a video and "3" audio. Other values are skipped.
            // Each entry keeps its server id so it can be deleted later.
            for (int i = 0; i < getjtSafetyEnvironmentInspection.environment_inspection_files.size(); i++) {
                if("1".equals(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type)){
                    addPictureImageView(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime,getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).safety_environment_inspection_mime_id);
                }else if("2".equals(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type)){//视频
                    addShiPinView(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime,getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).safety_environment_inspection_mime_id);
                }else if("3".equals(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type)){//音频
                    addYinPinView(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime,getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).safety_environment_inspection_mime_id);
                }
            }

        }
        //签名
        if(!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.originate_user_sign)){
            // The stored signature is a URL. Keeping it in picPath makes submit skip re-uploading
            // it.
            picPath = getjtSafetyEnvironmentInspection.originate_user_sign;
            new BitmapUtils(context).display(iv_qianming,picPath);
        }
        //如果不是自己的日常检查
        if(!local_user_id.equals(getjtSafetyEnvironmentInspection.originate_user)){
            ll_trouble_type.setClickable(false);
            iv_has_project.setClickable(false);
            et_title.setEnabled(false);
            et_address.setEnabled(false);
            et_content.setEnabled(false);
            ll_duty_user.setClickable(false);
            iv_add_picture.setVisibility(View.GONE);
            iv_add_yinpin.setVisibility(View.GONE);
            iv_add_shipin.setVisibility(View.GONE);
            iv_create_qianming.setVisibility(View.GONE);
            tv_save.setVisibility(View.GONE);
            tv_subimt.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK&&data!=null) {
            switch (requestCode) {
                case TO_PICK_PHOTO:
                    ArrayList<String> picklist =  data.getStringArrayListExtra("picker_result");
                    if(Util.isListNotNull(picklist)){
                        // Only a single picked picture offers marking. The marked copy comes back
                        // under TO_MARK_PIC, and "否" adds the original. Several picked pictures
                        // are added unmarked.
                        if(picklist.size()==1){
                            final String path = picklist.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {//取消
                                    upLoadFilePathList.add(path);
                                    addPictureImageView(path,null);
                                }
                            }, new DialogButtonOnClickListener() {//确认
                                @Override
                                public void onClick(View v) {
                                    Intent markintent = new Intent(context,BasePicMarkActivity.class);
                                    markintent.putExtra("path",path);
                                    startActivityForResult(markintent,TO_MARK_PIC);
                                }
                            });
                        }else {
                            for (String picPath : picklist) {
                                upLoadFilePathList.add(picPath);
                                addPictureImageView(picPath,null);
                            }
                        }

                    }


                    break;
                case TO_UNIT:
                    project_group_id = data.getStringExtra("project_group_id");
                    String project_group_name = data.getStringExtra("project_group_name");
                    tv_project_name.setText(project_group_name);
                    break;
                case TO_TYPE:
                    // The type picker is opened single-select, so only the first returned type is
                    // used.
                    List<GetjtSafetyEnvironmentType.TypeInfo> list = new ArrayList<>();
                    list = (List<GetjtSafetyEnvironmentType.TypeInfo>) data.getSerializableExtra("types");
                    if(list!=null&&list.size()>0){
                        tv_trouble_type.setText(list.get(0).type_name);
                        safety_environment_inspection_type_id = list.get(0).safety_environment_inspection_type_id;
                    }
                    break;
                case TO_USER:
                    List<ReturnUser> list1 = new ArrayList<>();
                    list1 = (List<ReturnUser>) data.getSerializableExtra("users");
                    // The user picker's list is read without a null check. Only the first user is
                    // used, and that user also sets unit_id.
                    if(list1.size()>0){
                        tv_user.setText(list1.get(0).user_name);
                        duty_user = list1.get(0).user_id;
                        unit_id = list1.get(0).unit_id;
                        UtilLog.e("tag","unit_id:"+unit_id);
                    }
                    break;
                case TO_MARK_PIC:
                    // Only the first marked picture is added.
                    List<String> imgList = (List<String>) data.getSerializableExtra("picPathList");
                    upLoadFilePathList.add(imgList.get(0));
                    addPictureImageView(imgList.get(0),null);
                    break;
                case TO_SIGN:
                    //签名成功后通过地址来获取图片进行显示
                    picPath = data.getStringExtra("path");
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                            "file://" + picPath, iv_qianming);
                    break;
                // The callback stores the string it receives in picPath and redisplays it.
                case 6666:
                    String tokenSign = data.getStringExtra("tokenSign");
                    ChongQingSign.INSTANCE.getSignature(activity,tokenSign, new ChongQingSign.BackSign() {
                        @Override
                        public void getSignString(String s) {
                            picPath = s;
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                                    "file://" + picPath, iv_qianming);
                        }
                    });
                    break;

            }
        }
    }


    /*
    * 条目的点击事件
    * */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch ((v.getId())) {
            case R.id.iv_add_picture://添加图片
                showImagePicker();
                break;
            case R.id.tv_subimt://提交
                jtSafetyDangerAdd("1");
                break;
            case R.id.ll_trouble_type://检查类型
                Intent intentUnit = new Intent(context, JtDailyinspectionTypeActivity.class);
                intentUnit.putExtra("type", "1");
                intentUnit.putExtra("isSingle",true);
                startActivityForResult(intentUnit, TO_TYPE);
                break;
            case R.id.iv_has_project://有无项目
                // Toggling clears the chosen inspector, because each type picks inspectors from a
                // different screen (see ll_duty_user).
                has_project = !has_project;
                if(has_project){
                    ll_project.setVisibility(View.VISIBLE);
                    iv_has_project.setImageDrawable(getResources().getDrawable(R.drawable.switch_2));
                    environment_inspection_type="2";
                }else{
                    ll_project.setVisibility(View.GONE);
                    iv_has_project.setImageDrawable(getResources().getDrawable(R.drawable.switch_1));
                    environment_inspection_type ="1";
                }
                tv_user.setText("");
                duty_user=null;
                break;
            case R.id.ll_project://项目
                Intent intent = new Intent(context, ProjectSelectActivity.class);
                startActivityForResult(intent, TO_UNIT);
                break;
            case R.id.ll_duty_user://主检查人或者监理人
                // Type "1" picks the inspector from JtUnitActivity. Otherwise the people list
                // needs a project id. internal_control is 1 for jianli or shigongfang, 0 for
                // jiafang, and left out for any other unit.
                if("1".equals(environment_inspection_type)){
                    Intent intent1 = new Intent(context, JtUnitActivity.class);
                    startActivityForResult(intent1, TO_USER);
                }else {
                    Intent intent2 = new Intent(context, DailyPeopleListActivity.class);
                    intent2.putExtra("is_single", true);
                    intent2.putExtra("type",2);

                    if(Util.isCurrentUnitIsJianli(context)||Util.isCurrentUnitIsShigongfang(context)){
                        intent2.putExtra("internal_control",1);
                    }else if(Util.isCurrentUnitIsJiafang(context)){
                        intent2.putExtra("internal_control",0);
                    }
                    if(project_group_id!=null){
                        intent2.putExtra("project_group_id",project_group_id);
                        startActivityForResult(intent2, TO_USER);
                    }else {
                        ToastUtils.shortgmsg(context,"请先选择项目");
                    }
                }
                break;
            case R.id.iv_create_qianming://签名
                // Continues only when the read/write permission call returns true. Otherwise the
                // tap does nothing further.
                if(PermissionUtils.applyReadWritePermission(AddDailyinspectionActivity.this,PermissionUtils.READ_WRITE_EXTERNAL)){
                    // Request code 6666 matches the case in onActivityResult. When isOther2Sign
                    // returns false, the callback fetches the user's stored signature.
                    if(!ChongQingSign.INSTANCE.isOther2Sign(activity,6666)){
                        ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                            @Override
                            public void backNum(int type) {
                                getSignature();
                            }
                        },6666);
                    }
                }
                break;
            case R.id.tv_save://保存
                jtSafetyDangerAdd("-1");
                break;
            case R.id.iv_add_yinpin:
                if(PermissionUtils.applyRecordAudioPermission(AddDailyinspectionActivity.this,PermissionUtils.RECORD_AUDIO)){
                    if(PermissionUtils.applyReadWritePermission(AddDailyinspectionActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)){
                        luyinDialog.show();
                    }
                }
                break;
            case R.id.iv_add_shipin:
                ShowVideoPicker();
                break;
        }
    }

    /*
    * 提交上传
    * 先取得所有要的内容，之后进行web请求获取返回结果
    * */
    private void jtSafetyDangerAdd(String status) {
        // status "1" is submit and "-1" is save (see onClick). Submit requires every field checked
        // below. Save requires only the title. The first missing field shows its toast and stops
        // the request.
        final HashMap<String, String> hashMap = new HashMap<>();
        final String token = SpUtils.getInstance(context).get("token", null);
        hashMap.put("status",status);
        if(!StringUtil.isNullOrEmpty(safety_environment_inspection_id)){
            hashMap.put("safety_environment_inspection_id",safety_environment_inspection_id);
        }
        if(safety_environment_inspection_type_id!=null){
            hashMap.put("safety_environment_inspection_type_id",safety_environment_inspection_type_id);
        }else {
            if("1".equals(status)){
                ToastUtils.shortgmsg(context,"必须选择类型");
                return;
            }
        }
        if(environment_inspection_type!=null){
            hashMap.put("environment_inspection_type",environment_inspection_type);
        }else {
            if("1".equals(status)){
                ToastUtils.shortgmsg(context,"必须选择类型");
                return;
            }
        }
        // unit_id comes from the chosen inspector, which is why a missing unit asks for the
        // inspector.
        if(!StringUtil.isNullOrEmpty(unit_id)){
            hashMap.put("unit_id",unit_id);
        }else {
            if("1".equals(status)){
                ToastUtils.shortgmsg(context,"必须选择检查人");
                return;
            }
        }
        // A project is needed only when the inspection is related to a project (type "2").
        if("2".equals(environment_inspection_type)){
            if(project_group_id!=null){
                hashMap.put("project_group_id",project_group_id);
            }else {
                if("1".equals(status)){
                    ToastUtils.shortgmsg(context,"必须选择项目");
                    return;
                }
            }
        }
        // The title is required for both save and submit.
        if(!TextUtils.isEmpty(et_title.getText().toString())){
            hashMap.put("title",et_title.getText().toString());
        }else {
            ToastUtils.shortgmsg(context,"标题不能为空");
            return;
        }
        if(!TextUtils.isEmpty(et_content.getText().toString())){
            hashMap.put("content",et_content.getText().toString());
        }else {
            if("1".equals(status)){
                ToastUtils.shortgmsg(context,"内容不能为空");
                return;
            }
        }
        if(!TextUtils.isEmpty(et_address.getText().toString())){
            hashMap.put("position",et_address.getText().toString());
        }else {
            if("1".equals(status)){
                ToastUtils.shortgmsg(context,"位置不能为空");
                return;
            }
        }
        if(duty_user!=null){
            hashMap.put("duty_user",duty_user);
        }else {
            if("1".equals(status)){
                ToastUtils.shortgmsg(context,"主检查人不能为空");
                return;
            }
        }

        // deletefile is created at construction and never set to null, so file_ids is sent with
        // every save and submit.
        if(deletefile!=null){
            hashMap.put("file_ids", JsonUtils.toJSonStr(deletefile));
        }

        //通过地址，将文件放入list中
        List<File> fileList = new ArrayList<>();
        if (!StringUtil.isNullOrEmpty(picPath)) {
            // A signature that starts with http is already on the server. It is neither
            // re-uploaded nor sent as "sign". A local signature is uploaded, and its file name is
            // sent in "sign".
            if (!picPath.startsWith("http")) {
                hashMap.put("sign", new File(picPath).getName());
                fileList.add(new File(picPath));
            }
        }else {
            if("1".equals(status)){
                ToastUtils.shortgmsg(context,"签名不能为空");
                return;
            }
        }

        if(pictureFileList!=null&&pictureFileList.size()>0){
            for (int i = 0; i < pictureFileList.size(); i++) {
                // Only local files are uploaded. Entries already on the server are kept unless
                // their ids were added to file_ids.
                if(!pictureFileList.get(i).startsWith("http")){
                    UtilLog.e("tag","path:"+pictureFileList.get(i));
                    fileList.add(new File(pictureFileList.get(i)));
                }
            }
        }
        if(yinpinFileList!=null&&yinpinFileList.size()>0){
            for (int i = 0; i < yinpinFileList.size(); i++) {
                if(!yinpinFileList.get(i).startsWith("http")){
                    fileList.add(new File(yinpinFileList.get(i)));
                }
            }
        }
        //视频
        if(shipinFileList!=null&&shipinFileList.size()>0){
            for (int i = 0; i < shipinFileList.size(); i++) {
                if(!shipinFileList.get(i).startsWith("http")){
                    fileList.add(new File(shipinFileList.get(i)));
                }
            }
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        // A new request queue is built for every save or submit.
        RequestQueue mSingleQueue = Volley.newRequestQueue(context);
        MultipartRequest request = new MultipartRequest(ConstantUtils.jtQualityDailyAdd,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog.dismiss();
                        ToastUtils.imgmsg(context, "请检查网络连接是否异常", false);
                    }
                }, new Response.Listener() {

            @Override
            public void onResponse(Object object) {
                UtilLog.e("tag", "返回的结果" + object);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        JSONObject jsonObject1 = new JSONObject(msg);
                        // This local shadows the field and holds the id the server returned for
                        // this save.
                        String safety_environment_inspection_id = jsonObject1.getString("safety_environment_inspection_id");//返回的日常检查ID
                        ToastUtils.imgmsg(context, "成功", true);
                        Intent intent = getIntent();
                        //设置返回数据
                        setResult(RESULT_OK, intent);
                        // This local shadows the field. The track is recorded against the project
                        // stored in preferences, not the one picked in this form.
                        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                        AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "27", safety_environment_inspection_id, et_title.getText().toString(), new AddTrackCallBack() {
                            @Override
                            public void finishNow(boolean finishNow) {
                                //关闭Activity
                                finish();
                            }
                        });
                    } else {

                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, "files", fileList, hashMap) {
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);

                return headers;
            }
        };
        //超时与重试策略
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
                0, 1f));
        //添加请求
        mSingleQueue.add(request);
    }
    private void bindListener() {
        iv_add_picture.setOnClickListener(this);
        tv_subimt.setOnClickListener(this);
        ll_trouble_type.setOnClickListener(this);
        ll_project.setOnClickListener(this);
        iv_has_project.setOnClickListener(this);
        ll_duty_user.setOnClickListener(this);
        iv_create_qianming.setOnClickListener(this);
        iv_add_yinpin.setOnClickListener(this);
        iv_add_shipin.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    /*
    * 显示图片选择器
    * */
    private void showImagePicker()
    {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }

    private void initData() {
        setBaseTitle("新建检查");
        String unit_name = (String) SpUtils.getInstance(context).get("unit_name", null);
        tv_unit_name.setText(unit_name+"");
        // For the jianli or shigongfang unit the inspection is always project-related. The toggle
        // row is hidden and the type is forced to "2".
        if(Util.isCurrentUnitIsJianli(context)||Util.isCurrentUnitIsShigongfang(context)){
            ll_project_related.setVisibility(View.GONE);
            ll_project.setVisibility(View.VISIBLE);
            environment_inspection_type = "2";
        }
        // Defaults to "" so parseData can compare it without a null check.
        local_user_id =SpUtils.getInstance(context).get("user_id","");
    }

    private void bindViews() {
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_user = (TextView) findViewById(R.id.tv_user);
        hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
        ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list);
        iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
        iv_qianming = (ImageView) findViewById(R.id.iv_qianming);
        tv_subimt = (TextView) findViewById(R.id.tv_subimt);
        ll_trouble_type = (LinearLayout) findViewById(R.id.ll_trouble_type);
        tv_trouble_type = (TextView) findViewById(R.id.tv_trouble_type);
        iv_has_project = (ImageView) findViewById(R.id.iv_has_project);
        ll_project = (LinearLayout) findViewById(R.id.ll_project);
        ll_duty_user = (LinearLayout) findViewById(R.id.ll_duty_user);
        iv_create_qianming = (ImageView)findViewById(R.id.iv_create_qianming);
        hsv_yinpin = (HorizontalScrollView) findViewById(R.id.hsv_yinpin);
        hsv_shipin = (HorizontalScrollView) findViewById(R.id.hsv_shipin);
        ll_yinpin_list = (LinearLayout) findViewById(R.id.ll_yinpin_list);
        ll_shipin_list = (LinearLayout) findViewById(R.id.ll_shipin_list);
        iv_add_yinpin = (ImageView)findViewById(R.id.iv_add_yinpin);
        iv_add_shipin = (ImageView)findViewById(R.id.iv_add_shipin);
        ll_project_related=(LinearLayout)findViewById(R.id.ll_project_related);
        tv_save=(TextView)findViewById(R.id.tv_save);
    }

    private void fetchIntent() {
        safety_environment_inspection_id = getIntent().getStringExtra("safety_environment_inspection_id");

    }

    /*
    * 添加图片视图
    * */
    private void addPictureImageView(final String picPath, final String file_id) {
        pictureFileList.add(picPath);
        final View view = LayoutInflater.from(this).inflate(R.layout.item_new_inspection,null);
        final ImageView contentView = (ImageView) view.findViewById(R.id.iv_task_content);
        final ImageView uploadSignView = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        uploadSignView.setVisibility(View.GONE);
        // Thumbnails are 60 dp square with a 10 dp gap. At density 2 that is 120 px with a 20 px
        // gap.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        if(picPath.startsWith("http")){
            uploadSignView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage (picPath,new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage){
                    super.onLoadingComplete(imageUri,view,loadedImage);
                    contentView.setImageBitmap(loadedImage);
                }
                @Override
                public void onLoadingStarted(String imageUri,View view){
                    super.onLoadingStarted(imageUri,view);
                    contentView.setImageResource( R.drawable.picture_suoluetu);

                }
                @Override
                public void onLoadingFailed(String imageUri,View view,FailReason failReason){
                    super.onLoadingFailed(imageUri,view,failReason);
                }

            });

        }else {

            ImageLoader.getInstance().displayImage("file://" + picPath,  contentView);
        }

        contentView.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_pic_list.addView(view,params);

        // Posted so the scroll runs after the new thumbnail has been laid out. Scrolling right
        // away would stop short of the view just added.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_pic.fullScroll(View.FOCUS_RIGHT);
            }
        });
        // The tag is this view's index in pictureFileList and in ll_pic_list. Both must stay in
        // the same order, because removal uses the tag as the index in both and then renumbers
        // every remaining child.
        view.setTag(pictureFileList.size()-1);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {//否
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only entries loaded from the server have an http path and a file_id.
                        // Their id goes into deletefile for the server to remove, and parseInt
                        // requires that id to be numeric.
                        if(picPath.startsWith("http")){
                            deletefile.add(Integer.parseInt(file_id));
                            int tag = (int) view.getTag();
                            ll_pic_list.removeViewAt(tag);
                            pictureFileList.remove(tag);
                            // Renumbers the tags after the removal so every later long-press still
                            // maps to the right list index.
                            for (int i = 0; i <ll_pic_list.getChildCount() ; i++) {
                                View childAt = ll_pic_list.getChildAt(i);
                                childAt.setTag(i);
                            }
                        }else {
                            // Local pictures are matched to upload entries by file name. The name
                            // is cut at the first dot and then at the first underscore, and every
                            // upload path containing that stem is removed. For example,
                            // "/sdcard/abc_123.jpg" gives "abc_123", then "abc", so every path
                            // containing "abc" is dropped.
                            int tag = (int) view.getTag();
                            String videoPath = pictureFileList.get(tag);
                            File file = new File(videoPath);
                            String name = file.getName();
                            String s = name.split("\\.")[0];
                            String[] split = s.split("_");
                            for (int i1 = 0; i1 < upLoadFilePathList.size(); i1++) {
                                String path = upLoadFilePathList.get(i1);
                                if(path.contains(split[0])){
                                    upLoadFilePathList.remove(i1);
                                    // Steps back after a removal so the element that shifted into
                                    // index i1 is still checked.
                                    i1--;
                                }
                            }
                            ll_pic_list.removeViewAt(tag);
                            pictureFileList.remove(tag);
                            for (int i = 0; i <ll_pic_list.getChildCount() ; i++) {
                                View childAt = ll_pic_list.getChildAt(i);
                                childAt.setTag(i);
                            }
                        }

                    }
                });

                return true;
            }
        });
    }

    /**
     * 添加音频视图
     * @param path
     * @param file_id
     */
    private void addYinPinView(final String path, final String file_id) {
        yinpinFileList.add(path);
        final View view = LayoutInflater.from(this).inflate(R.layout.item_new_inspection,null);

        final ImageView contentView = (ImageView) view.findViewById(R.id.iv_task_content);
        final ImageView uploadSignView = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        if(path.startsWith("http")){
            uploadSignView.setVisibility(View.VISIBLE);
        }else {
            uploadSignView.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        contentView.setImageDrawable(getResources().getDrawable(R.drawable.luyin_suoluetu));
        contentView.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_yinpin_list.addView(view,params);
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_yinpin.fullScroll(View.FOCUS_RIGHT);
            }
        });
        view.setTag(yinpinFileList.size()-1);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {//否
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {//是
                        if(path.startsWith("http")){
                            deletefile.add(Integer.parseInt(file_id));
                            int tag = (int) view.getTag();
                            ll_yinpin_list.removeViewAt(tag);
                            yinpinFileList.remove(tag);
                            for (int i = 0; i <ll_yinpin_list.getChildCount() ; i++) {
                                View childAt = ll_yinpin_list.getChildAt(i);
                                childAt.setTag(i);
                            }
                        }else {
                            int tag = (int) view.getTag();
                            ll_yinpin_list.removeViewAt(tag);
                            yinpinFileList.remove(tag);
                            for (int i = 0; i <ll_yinpin_list.getChildCount() ; i++) {
                                View childAt = ll_yinpin_list.getChildAt(i);
                                childAt.setTag(i);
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
                ArrayList<String> fileList = new ArrayList<>();
                // A copy of the current list is passed, so the viewer gets a snapshot of the files
                // at tap time.
                for (String s :yinpinFileList ){
                    fileList.add(s);
                }
                Util.openFileListActivity(context, 2,fileList,null);
            }
        });
    }

    /**
     * 添加视频视图
     * @param path
     * @param file_id
     */
    private void addShiPinView(final String path, final String file_id) {
        shipinFileList.add(path);
        final View view = LayoutInflater.from(this).inflate(R.layout.item_new_inspection,null);

        final ImageView contentView = (ImageView) view.findViewById(R.id.iv_task_content);
        final ImageView uploadSignView = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        if(path.startsWith("http")){
            uploadSignView.setVisibility(View.VISIBLE);
        }else {
            uploadSignView.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        contentView.setImageDrawable(getResources().getDrawable(R.drawable.luxiang_suoluetu));
        contentView.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_shipin_list.addView(view,params);
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_shipin.fullScroll(View.FOCUS_RIGHT);
            }
        });
        view.setTag(shipinFileList.size()-1);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {//否
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {//是
                        if(path.startsWith("http")){
                            deletefile.add(Integer.parseInt(file_id));
                            int tag = (int) view.getTag();
                            ll_shipin_list.removeViewAt(tag);
                            shipinFileList.remove(tag);
                            for (int i = 0; i <ll_shipin_list.getChildCount() ; i++) {
                                View childAt = ll_shipin_list.getChildAt(i);
                                childAt.setTag(i);
                            }
                        }else {
                            int tag = (int) view.getTag();
                            ll_shipin_list.removeViewAt(tag);
                            shipinFileList.remove(tag);
                            for (int i = 0; i <ll_shipin_list.getChildCount() ; i++) {
                                View childAt = ll_shipin_list.getChildAt(i);
                                childAt.setTag(i);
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

                ArrayList<String> fileList = new ArrayList<>();
                for (String s :shipinFileList ){
                    fileList.add(s);
                }
                Util.openFileListActivity(context, 1,fileList,null);
            }
        });

    }




    private void getSignature(){
        String   token = SpUtils.getInstance(context).getString("token",null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature",responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if(errcode.equals("200")){
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg,SignatureInfo.class);

                        HttpUtils httpUtils = new HttpUtils();
                        // No stored signature, so the user draws one. The result returns under
                        // TO_SIGN.
                        if(StringUtil.isNullOrEmpty(signatureInfo.getSignature())){
                            Intent intent  = new Intent(context,BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);//签名返回的时候回显地址

                        }else {
                            // Downloads to a new timestamped file under TEMPLATE_SIGNATURE, and
                            // picPath points at it so submit uploads that copy.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(picPath);
                            if (file.exists())
                                file.delete();
                            httpUtils.download(signatureInfo.getSignature(), picPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_qianming);
                                }

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onLoading(long total, long current,
                                                      boolean isUploading) {
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent  = new Intent(context,BaseSignatureActivity.class);
                                    startActivityForResult(intent,TO_SIGN);//签名返回的时候回显地址
                                    // A failed download clears picPath, so submit rejects a
                                    // missing signature until one is drawn.
                                    picPath = "";
                                }
                            });
                        }
                    }else {
                        ToastUtils.shortgmsg(context,"请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed request also falls back to drawing a signature.
            @Override
            public void onFailure(HttpException e, String s) {
                Intent intent  = new Intent(context,BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);//签名返回的时候回显地址
            }
        });
    }

    /*
    * 初始化录音的弹出框
    * */
    private void initLuyinDialog() {
        luyinDialog= new AlertDialog.Builder(context).create();
        // An outside tap cannot close the dialog, because closing it ends the current recording.
        luyinDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown once so its window exists before the width and content view are set,
        // and is dismissed again at the end of setup.
        luyinDialog.show();
        Window window = luyinDialog.getWindow();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();

        WindowManager.LayoutParams params = luyinDialog.getWindow().getAttributes();
        // Dialog width is the screen width minus 60 dp. On a 1080 px screen at density 3 that is
        // 1080 − 180 = 900 px.
        params.width = width-Util.dip2px(context, 60);
        luyinDialog.getWindow().setAttributes(params);

        window.setContentView(R.layout.dialog_luyin);
        tv_yuyin_time = (TextView) window.findViewById(R.id.tv_yuyin_time);
        final ImageView iv_yuyin_play = (ImageView) window.findViewById(R.id.iv_yuyin_play);
        final TextView tv_luyin_state = (TextView) window.findViewById(R.id.tv_luyin_state);
        final LinearLayout operateLayout = (LinearLayout) window.findViewById(R.id.ll_luyin_operate);
        final ImageView iv_luyin_point = (ImageView) window.findViewById(R.id.iv_luyin_point);
        final TextView tv_luyin_restart = (TextView) window.findViewById(R.id.tv_luyin_restart);
        final TextView tv_luyin_finish = (TextView) window.findViewById(R.id.tv_luyin_finish);
        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");
        luyinDialog.dismiss();
        operateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder is a small state machine keyed on the label text: "开始录音" starts,
                // "暂停录音" pauses, anything else resumes. Changing these strings here, at setup or
                // in the reset handlers changes which branch runs.
                String state = tv_luyin_state.getText().toString();
                if("开始录音".equals(state)){
                    long currentTimeMillis = System.currentTimeMillis();
                    // Recordings started from the start state get a "3_" prefix. The restart
                    // handler builds a name without it.
                    luyinFileName = "3_" +currentTimeMillis+".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Removing any pending tick before posting keeps a single timer running; two
                    // queued runnables would advance the count twice per second.
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                }else if("暂停录音".equals(state)){
                    // Pausing stops the ticks but keeps luyinTime, so resuming continues the count
                    // from where it stopped.
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);
                }else {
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
                voiceRecordUtils.endRecord();
                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);
                long currentTimeMillis = System.currentTimeMillis();
                luyinFileName = currentTimeMillis+".mp3";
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
                // Dismissing fires the dismiss listener, so endRecord and the UI reset run on the
                // main thread before the background conversion below starts.
                luyinDialog.dismiss();
                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();
                // Stopping and converting the recording runs off the main thread. The view is
                // added in onPostExecute on the main thread.
                new AsyncTask<Void, Boolean, Boolean>(){


                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        boolean s = voiceRecordUtils.stopRecordingAndConvertFile();
                        return s;
                    }

                    @Override
                    protected void onPostExecute(Boolean s) {
                        super.onPostExecute(s);
                        dialog.dismiss();

                        if(s){
                            // The converted file's absolute path is added as a local entry with no
                            // server id.
                            String filePath = voiceRecordUtils.getSaveAbsolutePath();
                            addYinPinView(filePath,null);
                        }else {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }


                    }
                }.execute();

            }
        });
        // Registered after the setup dismiss at the end of this method, so that first dismiss does
        // not call endRecord. From here on, every dismissal (outside tap is off, but finish and
        // the back key still dismiss) ends the recorder and resets the timer and controls to the
        // start state.
        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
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
     * 录音计时器
     */
    private Runnable timeRunnable = new Runnable() {

        @Override
        public void run() {
            // Shows the count first and then increments it. The first tick shows 00:00:00, and the
            // display reaches 00:00:05 after five seconds.
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1 * 1000);
            luyinTime++;
        }
    };

    /**
     * 开启视频选择器
     */

    private void ShowVideoPicker() {

        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setCompleteColor(android.graphics.Color.parseColor("#c00c0d"))
                .create();
        // Results arrive through this callback, not onActivityResult. Every selected video is
        // added as a local file with no server id.
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                //选中的视频逐个添加
                if(resultList!=null){
                    if(resultList.size()>0){
                        for (int i = 0; i < resultList.size(); i++) {
                            String realPathFromUri = resultList.get(i).getPath();
                            addShiPinView(realPathFromUri,null);
                        }
                    }
                }

            }

            @Override
            public void onSelectSuccess(LocalMedia media) {

            }
        });
    }

}
