package com.mellania.ejianli.ui.jintai.safety;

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
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentType;
import com.mellania.ejianli.bean.InspectionProjectBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jintai.JtProjecctActivity;
import com.mellania.ejianli.ui.jintai.hiddentrouble.JtUnitActivity;
import com.mellania.ejianli.ui.qualitymanager.dailyinspection.DailyPeopleListActivity;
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
 * @des 新建环境安全检查
 */
public class AddSafetyEnvironmentalActivity extends BaseActivity {


    private ImageView iv_add_picture, iv_qianming, iv_has_project, iv_create_qianming, iv_add_yinpin, iv_add_shipin;
    private TextView tv_project_name, tv_unit_name, tv_user, tv_trouble_type, tv_subimt, tv_save;
    private LinearLayout ll_project, ll_duty_user, ll_shipin_list, ll_trouble_type, ll_project_related, ll_yinpin_list, ll_pic_list;
    private EditText et_title, et_content, et_address;
    private HorizontalScrollView hsv_pic, hsv_shipin, hsv_yinpin;
    /**
     * Request codes must stay distinct. 6666 is used separately for the ChongQingSign flow.
     */
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_PROJECT = 2;
    private static final int TO_TYPE = 3;
    private static final int TO_USER = 4;
    private static final int TO_MARK_PIC = 5;
    private static final int TO_SIGN = 6;
    /**
     * These lists mirror the children of ll_pic_list, ll_yinpin_list and ll_shipin_list, in the
     * same order. Entries starting with "http" are server files; others are local paths still to
     * be uploaded.
     */
    private List<String> pictureFileList = new ArrayList<>();
    private List<String> yinpinFileList = new ArrayList<>();
    private List<String> shipinFileList = new ArrayList<>();
    private List<String> upLoadFilePathList = new ArrayList<>();
    private String safety_environment_inspection_id;
    private String duty_user;
    private String project_group_id;
    private boolean has_project = false;
    //    1无关联，2有关联
    private String environment_inspection_type = "1";
    private String local_user_id;
    /**
     * Ids of server files removed on screen, sent as file_ids with the next save or submit.
     */
    private List<Integer> deletefile = new ArrayList();
    private GetjtSafetyEnvironmentInspection getjtSafetyEnvironmentInspection;
    private Handler handler = new Handler();
    /**
     * picPath is "" when there is no signature, a URL for a server signature, or a local file path
     * otherwise.
     */
    private String unit_id, picPath = "";
    private String safety_environment_inspection_type_id;
    private String curentZhaoxianjiPicPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_safety_environmental);
        // 方法的执行顺序不能改（否则空指针）
        fetchIntent();
        bindViews();
        bindListener();
        // initData must run before getData's response is parsed. It sets local_user_id, which
        // parseData compares with the originator. Its "新建检查" title is then replaced below when an
        // existing record is opened.
        initData();
        // Created before the recording dialog is built, since the dialog's listeners call it.
        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();

        // An inspection id in the intent opens an existing record; without one the screen creates
        // a new record.
        if (!StringUtil.isNullOrEmpty(safety_environment_inspection_id)) {
            setBaseTitle("日常检查详情");
            getData();
        }
    }

    //    请求数据
    private void getData() {

        String url = ConstantUtils.getjtSafetyEnvironmentInspection + "/" + safety_environment_inspection_id;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // Loading state is cleared before parsing. A malformed body only prints a stack
                // trace and shows no error state.
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // errcode is compared as a string. On success "msg" holds the record JSON, not
                    // a message.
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

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }
        });
    }

    //    解析数据
    private void parseData() {
//显示类型名字
        if (!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.type_name)) {
            tv_trouble_type.setText(getjtSafetyEnvironmentInspection.type_name);
            safety_environment_inspection_type_id = getjtSafetyEnvironmentInspection.safety_environment_inspection_type_id;
        }

//是否有关联
        if ("1".equals(getjtSafetyEnvironmentInspection.environment_inspection_type)) {
            iv_has_project.setImageDrawable(getResources().getDrawable(R.drawable.switch_1));
            environment_inspection_type = getjtSafetyEnvironmentInspection.environment_inspection_type;
        } else {
            environment_inspection_type = getjtSafetyEnvironmentInspection.environment_inspection_type;
            ll_project.setVisibility(View.VISIBLE);
            iv_has_project.setImageDrawable(getResources().getDrawable(R.drawable.switch_2));
            if (!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.duty_project_name)) {
                tv_project_name.setText(getjtSafetyEnvironmentInspection.duty_project_name);
                project_group_id = getjtSafetyEnvironmentInspection.project_group_id;
            }
        }

//标题
        if (!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.title)) {
            et_title.setText(getjtSafetyEnvironmentInspection.title);
        }
//        内容
        if (!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.content)) {
            et_content.setText(getjtSafetyEnvironmentInspection.content);
        }
//检查位置
        if (!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.position)) {
            et_address.setText(getjtSafetyEnvironmentInspection.position);
        }
//    显示主管人
        if (!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.duty_user_name)) {
            tv_user.setText(getjtSafetyEnvironmentInspection.duty_user_name);
            duty_user = getjtSafetyEnvironmentInspection.duty_user;
            unit_id = getjtSafetyEnvironmentInspection.unit_id;
        }
//       解析附件
        if (getjtSafetyEnvironmentInspection.environment_inspection_files != null && getjtSafetyEnvironmentInspection.environment_inspection_files.size() > 0) {
            for (int i = 0; i < getjtSafetyEnvironmentInspection.environment_inspection_files.size(); i++) {
                if ("1".equals(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type)) {
                    addPictureImageView(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime, getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).safety_environment_inspection_mime_id);
                } else if ("2".equals(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type)) {
                    addShiPinView(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime, getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).safety_environment_inspection_mime_id);
                } else if ("3".equals(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime_type)) {
                    addYinPinView(getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).mime, getjtSafetyEnvironmentInspection.environment_inspection_files.get(i).safety_environment_inspection_mime_id);
                }
            }
        }
//        设置签名
        if (!StringUtil.isNullOrEmpty(getjtSafetyEnvironmentInspection.originate_user_sign)) {
            // A server signature is a URL, so a later save does not upload it again; the submit
            // uploads only a path that does not start with "http".
            picPath = getjtSafetyEnvironmentInspection.originate_user_sign;
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(iv_qianming, picPath);

        }

//        当前用户不是发起人时只能查看
        if (!local_user_id.equals(getjtSafetyEnvironmentInspection.originate_user)) {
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
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_PICK_PHOTO:
                    final ArrayList<String> pathList = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(pathList)) {
                        // A single image prompts for marking. "否" adds it as is; "是" opens the
                        // marker, whose result returns under TO_MARK_PIC. Several images are added
                        // without asking.
                        if (pathList.size() == 1) {
                            final String path = pathList.get(0);

                            // 只有一张图片时，询问是否对其进行标记
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {

                                @Override
                                public void onClick(View v) {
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
                            for (String path : pathList) {
                                upLoadFilePathList.add(path);
                                addPictureImageView(path, null);
                            }
                        }
                    }
                    break;

                case TO_PROJECT:
                    List<InspectionProjectBean.ProjectGroupBean> projects = new ArrayList<>();
                    projects = (List<InspectionProjectBean.ProjectGroupBean>) data.getSerializableExtra("projects");
                    // Expects the picker to return at least one project; only the first is used.
                    project_group_id = projects.get(0).project_group_id;
                    tv_project_name.setText(projects.get(0).project_group_name);
                    break;

                case TO_TYPE:
                    List<GetjtSafetyEnvironmentType.TypeInfo> types = new ArrayList<>();
                    types = (List<GetjtSafetyEnvironmentType.TypeInfo>) data.getSerializableExtra("types");
                    if (types != null && types.size() > 0) {
                        tv_trouble_type.setText(types.get(0).type_name);
                        safety_environment_inspection_type_id = types.get(0).safety_environment_inspection_type_id;
                    }
                    break;

                case TO_USER:
                    List<ReturnUser> returnUsers = new ArrayList<>();
                    returnUsers = (List<ReturnUser>) data.getSerializableExtra("users");
                    // The "users" extra must be present. The first user sets both duty_user and
                    // unit_id, and submit checks both.
                    if (returnUsers.size() > 0) {
                        tv_user.setText(returnUsers.get(0).user_name);
                        duty_user = returnUsers.get(0).user_id;
                        unit_id = returnUsers.get(0).unit_id;
                        UtilLog.e("tag","unit_id:"+unit_id);
                    }

                    break;
                case TO_MARK_PIC:
                    // 标记后图片的路径
                    List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
                    upLoadFilePathList.add(picPathList.get(0));
                    addPictureImageView(picPathList.get(0), null);
                    break;
                case TO_SIGN:
                    picPath = data.getStringExtra("path");
                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_qianming);
                    break;
                // 6666 is the request code passed to the ChongQingSign calls in onClick. The
                // returned token is exchanged for a signature file path, which is shown like a
                // local signature.
                case 6666:
                    String tokenSign = data.getStringExtra("tokenSign");
                    ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                        @Override
                        public void getSignString(String path) {
                            picPath = path;
                            ImageLoader.getInstance().displayImage("file://" + picPath, iv_qianming);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_subimt:
                // "1" submits with full validation; "-1" saves a draft where only the title is
                // required.
                jtSafetyDangerAdd("1");
                break;
            case R.id.tv_save:
                jtSafetyDangerAdd("-1");
                break;

            //            选择隐患类型
            case R.id.ll_trouble_type:
                Intent intent = new Intent(context, JtSafetyEnvironmentTypeActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("isSingle", true);
                startActivityForResult(intent, TO_TYPE);

                break;
//      点击切换是否关联项目
            case R.id.iv_has_project:
                // Switching clears the chosen duty user, because the two modes choose from
                // different lists. unit_id is kept.
                has_project = !has_project;

                if (has_project) {
                    ll_project.setVisibility(View.VISIBLE);
                    iv_has_project.setImageDrawable(getResources().getDrawable(R.drawable.switch_2));
                    environment_inspection_type = "2";
                } else {
                    ll_project.setVisibility(View.GONE);
                    iv_has_project.setImageDrawable(getResources().getDrawable(R.drawable.switch_1));
                    environment_inspection_type = "1";
                }
                tv_user.setText("");
                duty_user = null;
                break;
//           选择项目
            case R.id.ll_project:
                Intent intent_project = new Intent(context, JtProjecctActivity.class);
                intent_project.putExtra("isSingle", true);
                startActivityForResult(intent_project, TO_PROJECT);
                break;
//           选择主管人
            case R.id.ll_duty_user:
                // Without a project link the user is chosen through units. With a link a project
                // must be chosen first, otherwise a toast shows and no picker opens.
                // internal_control is 1 for 监理 or 施工方 units, 0 for 甲方, and omitted for the rest.
                if ("1".equals(environment_inspection_type)) {
                    Intent intent_unit = new Intent(context, JtUnitActivity.class);
                    startActivityForResult(intent_unit, TO_USER);
                } else {
                    Intent intent_user = new Intent(context, DailyPeopleListActivity.class);
                    intent_user.putExtra("is_single", true);
                    intent_user.putExtra("type", 2);
                    if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
                        intent_user.putExtra("internal_control", 1);
                    } else if (Util.isCurrentUnitIsJiafang(context)) {
                        intent_user.putExtra("internal_control", 0);
                    }
                    if (project_group_id != null) {
                        intent_user.putExtra("project_group_id", project_group_id);
                    } else {
                        ToastUtils.shortgmsg(context, "请先选择项目");
                        return;
                    }
                    startActivityForResult(intent_user, TO_USER);
                }
                break;
//          点击添加照片
            case R.id.iv_add_picture:
                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
                break;

            // 点击做签名
            case R.id.iv_create_qianming:
                // The signature flow needs read/write permission. When isOther2Sign returns false,
                // the seal type callback loads the stored signature and ignores the number it
                // receives.
                if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                        ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                            @Override
                            public void backNum(int num) {
                                getSignature();
                            }
                        }, 6666);
                    }
                }
                break;
            case R.id.iv_add_yinpin:
                // The recording dialog opens only when both permission checks return true.
                if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)) {
                    if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                        luyinDialog.show();
                    }
                }
                break;
            case R.id.iv_add_shipin:
                ShowVideoPicker();
                break;
            default:
                break;
        }
    }

    /**
     * Status "1" is a submit and every check below applies. Any other status, such as draft "-1",
     * enforces only the title; the other missing fields are simply left out. Checks run in order,
     * so only the first missing field's toast is shown, and nothing is sent.
     */
    private void jtSafetyDangerAdd(String state) {
        Map<String, String> map = new HashMap();
        final String token = SpUtils.getInstance(context).get("token", null);

        map.put("status", state);
        if (!StringUtil.isNullOrEmpty(safety_environment_inspection_id)) {
            map.put("safety_environment_inspection_id", safety_environment_inspection_id);
        }
//        传参检测
        if (safety_environment_inspection_type_id != null) {
            map.put("safety_environment_inspection_type_id", safety_environment_inspection_type_id);
        } else if ("1".equals(state)) {
            ToastUtils.shortgmsg(context, "必须选择类型");
            return;
        }
        if (environment_inspection_type != null) {
            map.put("environment_inspection_type", environment_inspection_type);
        } else if ("1".equals(state)) {
            ToastUtils.shortgmsg(context, "必须选择类型");
            return;
        }
        if (!StringUtil.isNullOrEmpty(unit_id)) {
            map.put("unit_id", unit_id);
        } else if ("1".equals(state)) {
            ToastUtils.shortgmsg(context, "必须选择检查人");
            return;
        }
        if ("2".equals(environment_inspection_type)) {
            if (project_group_id != null) {
                map.put("project_group_id", project_group_id);
            } else if ("1".equals(state)) {
                ToastUtils.shortgmsg(context, "必须选择项目");
                return;
            }
        }
        // The title is required for drafts as well as submits.
        if (!TextUtils.isEmpty(et_title.getText().toString())) {
            map.put("title", et_title.getText().toString());
        } else {
            ToastUtils.shortgmsg(context, "标题不能为空");
            return;
        }
        if (!TextUtils.isEmpty(et_content.getText().toString())) {
            map.put("content", et_content.getText().toString());
        } else if ("1".equals(state)) {
            ToastUtils.shortgmsg(context, "内容不能为空");
            return;
        }
        if (!TextUtils.isEmpty(et_address.getText().toString())) {
            map.put("position", et_address.getText().toString());
        } else if ("1".equals(state)) {
            ToastUtils.shortgmsg(context, "位置不能为空");
            return;
        }
        if (duty_user != null) {
            map.put("duty_user", duty_user);
        } else if ("1".equals(state)) {
            ToastUtils.shortgmsg(context, "主责任人不能为空");
            return;
        }
        // deletefile is created with the field and never set to null, so file_ids goes out on
        // every save and submit with the ids of removed server files.
        if (deletefile != null) {
            map.put("file_ids", JsonUtils.toJSonStr(deletefile));
        }
        List<File> filePath = new ArrayList<>();

        // A signature URL is already on the server, so neither "sign" nor a file is sent for it.
        // For a local signature, "sign" carries its file name so it can be matched among the
        // uploaded "files" parts.
        if (!StringUtil.isNullOrEmpty(picPath)) {
            if (!picPath.startsWith("http")) {
                map.put("sign", new File(picPath).getName());
                filePath.add(new File(picPath));//签名
            }
        } else if ("1".equals(state)) {
            ToastUtils.shortgmsg(context, "签名不能为空");
            return;
        }
        // Only local paths are uploaded. Entries starting with "http" are existing server files
        // and are left as they are.
        if (pictureFileList != null && pictureFileList.size() > 0) {
            for (int i = 0; i < pictureFileList.size(); i++) {
                if (!pictureFileList.get(i).startsWith("http")) {
                    UtilLog.e("tag", "path:" + pictureFileList.get(i));
                    filePath.add(new File(pictureFileList.get(i)));
                }
            }
        }
        if (yinpinFileList != null && yinpinFileList.size() > 0) {
            for (int i = 0; i < yinpinFileList.size(); i++) {
                if (!yinpinFileList.get(i).startsWith("http")) {
                    filePath.add(new File(yinpinFileList.get(i)));
                }
            }
        }

        if (shipinFileList != null && shipinFileList.size() > 0) {
            for (int i = 0; i < shipinFileList.size(); i++) {
                if (!shipinFileList.get(i).startsWith("http")) {
                    filePath.add(new File(shipinFileList.get(i)));
                }
            }
        }

        UtilLog.e("tag", "map:" + JsonUtils.toJSonStr(map) + "--" + JsonUtils.toJSonStr(filePath));
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        RequestQueue mQueue = Volley.newRequestQueue(context);

        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.jtSafetyEnvironmentInspectionAdd, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "请检查网络连接是否异常", false);
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                UtilLog.e("tag", "返回的结果" + s);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        JSONObject object = new JSONObject(msg);
                        Util.delelteFile(picPath);
                        picPath = "";
                        iv_qianming.setImageDrawable(null);
                        // The returned id is kept in the field so a later save updates this record.
                        // project_group_id below is a local that shadows the field; it comes from
                        // stored preferences, not from the project chosen on this screen.
                        safety_environment_inspection_id = object.getString("safety_environment_inspection_id");
                        ToastUtils.imgmsg(context, "成功", true);
                        Intent intent2 = getIntent();
                        setResult(RESULT_OK, intent2);
                        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                        // finish() is called only from the track callback, and the track is added
                        // only when a type id is set. A draft saved without a type therefore stays
                        // on screen after the success toast.
                        if (safety_environment_inspection_type_id != null) {
                            AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "21", safety_environment_inspection_id, et_title.getText().toString(), new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean addSucess) {
                                    finish();
                                }
                            });
                        }
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "files", filePath, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                // The stored token goes in the Authorization header, as in the GET requests.
                hashMap.put("Authorization", token);
                return hashMap;
            }
        };


        // 10 s timeout, no retries, backoff multiplier 1. A timed-out upload is not resent, and
        // the error listener gets the first failure.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        mQueue.add(multipartRequest);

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

    private void initData() {
        setBaseTitle("新建检查");
        tv_unit_name.setText(SpUtils.getInstance(context).get("unit_name", null)+"");
        // 监理 and 施工方 units always link to a project. The switch row is hidden, the project row is
        // shown, and the type is fixed at "2".
        if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            ll_project_related.setVisibility(View.GONE);
            ll_project.setVisibility(View.VISIBLE);
            environment_inspection_type = "2";
        }
        local_user_id = SpUtils.getInstance(context).get("user_id", "");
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
        iv_create_qianming = (ImageView) findViewById(R.id.iv_create_qianming);
        hsv_yinpin = (HorizontalScrollView) findViewById(R.id.hsv_yinpin);
        hsv_shipin = (HorizontalScrollView) findViewById(R.id.hsv_shipin);
        ll_yinpin_list = (LinearLayout) findViewById(R.id.ll_yinpin_list);
        ll_shipin_list = (LinearLayout) findViewById(R.id.ll_shipin_list);
        iv_add_yinpin = (ImageView) findViewById(R.id.iv_add_yinpin);
        iv_add_shipin = (ImageView) findViewById(R.id.iv_add_shipin);
        ll_project_related = (LinearLayout) findViewById(R.id.ll_project_related);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    private void fetchIntent() {
        safety_environment_inspection_id = getIntent().getStringExtra("safety_environment_inspection_id");
    }

    /**
     * Adds a thumbnail for Path. A path starting with "http" is a server file that shows the
     * uploaded mark and loads remotely; any other path is local. file_id is set only for server
     * files. Path is appended first so the tag below equals its index.
     */
    private void addPictureImageView(final String Path, final String file_id) {
        pictureFileList.add(Path);
        final View container = LayoutInflater.from(this).inflate(R.layout.item_new_inspection, null);
        final ImageView iv = (ImageView) container.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) container.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        if (Path.startsWith("http")) {
            iv_is_upload_sign.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().loadImage(Path, new SimpleImageLoadingListener() {


                                                    @Override
                                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                                        iv.setImageBitmap(loadedImage);


                                                    }

                                                    @Override
                                                    public void onLoadingStarted(String imageUri, View view) {
                                                        super.onLoadingStarted(imageUri, view);
                                                        // Placeholder while the remote image loads. A failed
                                                        // load leaves the placeholder in place.
                                                        iv.setImageResource(R.drawable.picture_suoluetu);
                                                    }

                                                    @Override
                                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                        super.onLoadingFailed(imageUri, view, failReason);
                                                    }


                                                }

            );
        } else {
            ImageLoader.getInstance().displayImage("file://" + Path, iv);
        }

        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_pic_list.addView(container, params);
        // Posted so the scroll runs after the new child is laid out. An immediate call would stop
        // short of the new item.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_pic.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

            }
        });
        // The tag is this thumbnail's index in both pictureFileList and ll_pic_list. The two must
        // stay in the same order, because deletion reads the tag to remove the same position from
        // each and then renumbers every remaining child.
        container.setTag(pictureFileList.size() - 1);
        container.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }, new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Path.startsWith("http")) {
                            // Only server files carry a file_id, and it must parse as an integer.
                            // It is queued in deletefile so the next save or submit sends it as
                            // file_ids; nothing is deleted on the server at this point.
                            deletefile.add(Integer.parseInt(file_id));
                            int index = (Integer) container.getTag();
                            ll_pic_list.removeViewAt(index);
                            pictureFileList.remove(index);
                            // Renumbers after the removal so every remaining tag again equals its
                            // child index. Without this, a later delete would remove the wrong
                            // item or go out of range.
                            for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                ll_pic_list.getChildAt(i).setTag(i);
                            }
                        } else {
                            int index = (Integer) container.getTag();
                            String path = pictureFileList.get(index);
                            File file1 = new File(path);
                            String name = file1.getName();
                            // Takes the file name up to the first dot, then up to the first
                            // underscore, and drops every queued upload path containing that
                            // piece. Example: "IMG_20_1.jpg" gives "IMG_20_1", then "IMG", so
                            // every queued path containing "IMG" is removed.
                            String substring = name.split("\\.")[0];
                            String[] split = substring.split("_");
                            for (int j = 0; j < upLoadFilePathList.size(); j++) {
                                if (upLoadFilePathList.get(j).contains(split[0])) {
                                    upLoadFilePathList.remove(j);
                                    // Steps back after a removal so the element that shifted into
                                    // slot j is not skipped.
                                    j--;
                                }
                            }
                            ll_pic_list.removeViewAt(index);
                            pictureFileList.remove(index);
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
     * Audio items follow the same index and deletion rules as pictures, using yinpinFileList and
     * ll_yinpin_list.
     */
    private void addYinPinView(final String Path, final String file_id) {

        yinpinFileList.add(Path);
        final View convertView = LayoutInflater.from(this).inflate(R.layout.item_new_inspection, null);
        final ImageView iv = (ImageView) convertView.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) convertView.findViewById(R.id.iv_is_upload_sign);
        if (Path.startsWith("http")) {
            iv_is_upload_sign.setVisibility(View.VISIBLE);
        } else {
            iv_is_upload_sign.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);

        iv.setImageDrawable(getResources().getDrawable(R.drawable.luyin_suoluetu));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_yinpin_list.addView(convertView, layoutParams);
        handler.post(new Runnable() {

            @Override
            public void run() {
                hsv_yinpin.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        // The tag must match this item's index in yinpinFileList and ll_yinpin_list; deletion
        // renumbers all remaining tags.
        convertView.setTag(yinpinFileList.size() - 1);
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }, new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Path.startsWith("http")) {
                            // Only server audio has a numeric file_id; it is queued for file_ids
                            // on the next save or submit.
                            deletefile.add(Integer.parseInt(file_id));
                            int index = (Integer) convertView.getTag();
                            ll_yinpin_list.removeViewAt(index);
                            yinpinFileList.remove(index);
                            for (int i = 0; i < ll_yinpin_list.getChildCount(); i++) {
                                ll_yinpin_list.getChildAt(i).setTag(i);
                            }
                        } else {
                            int index = (Integer) convertView.getTag();
                            ll_yinpin_list.removeViewAt(index);
                            yinpinFileList.remove(index);
                            for (int i = 0; i < ll_yinpin_list.getChildCount(); i++) {
                                ll_yinpin_list.getChildAt(i).setTag(i);
                            }
                        }
                    }
                });
                return true;
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap opens every audio item, not only this one, passing a copy of the list.
                ArrayList<String> flist = new ArrayList<>();
                for (String p : yinpinFileList) {
                    flist.add(p);
                }
                Util.openFileListActivity(context, 2, flist, null);
            }
        });
    }

    /**
     * Video items follow the same index and deletion rules, using shipinFileList and
     * ll_shipin_list.
     */
    private void addShiPinView(final String Path, final String file_id) {
        shipinFileList.add(Path);
        final View convertView = LayoutInflater.from(this).inflate(R.layout.item_new_inspection, null);
        final ImageView iv = (ImageView) convertView.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) convertView.findViewById(R.id.iv_is_upload_sign);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);

        iv.setImageDrawable(getResources().getDrawable(R.drawable.luxiang_suoluetu));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_shipin_list.addView(convertView, layoutParams);
        if (Path.startsWith("http")) {
            iv_is_upload_sign.setVisibility(View.VISIBLE);
        } else {
            iv_is_upload_sign.setVisibility(View.GONE);
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                hsv_shipin.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        // The tag must match this item's index in shipinFileList and ll_shipin_list; deletion
        // renumbers all remaining tags.
        convertView.setTag(shipinFileList.size() - 1);
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }, new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Path.startsWith("http")) {
                            // Only server video has a numeric file_id; it is queued for file_ids
                            // on the next save or submit.
                            deletefile.add(Integer.parseInt(file_id));
                            int index = (Integer) convertView.getTag();
                            ll_shipin_list.removeViewAt(index);
                            shipinFileList.remove(index);
                            for (int i = 0; i < ll_shipin_list.getChildCount(); i++) {
                                ll_shipin_list.getChildAt(i).setTag(i);
                            }
                        } else {
                            int index = (Integer) convertView.getTag();
                            ll_shipin_list.removeViewAt(index);
                            shipinFileList.remove(index);
                            for (int i = 0; i < ll_shipin_list.getChildCount(); i++) {
                                ll_shipin_list.getChildAt(i).setTag(i);
                            }
                        }
                    }
                });
                return true;
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap opens every video item, passing a copy of the list.
                ArrayList<String> flist = new ArrayList<>();
                for (String p : shipinFileList) {
                    flist.add(p);
                }
                Util.openFileListActivity(context, 1, flist, null);
            }
        });
    }

    /**
     * Looks up the user's stored signature. A failed request or an empty signature opens
     * BaseSignatureActivity, whose result returns under TO_SIGN. A non-200 errcode only shows a
     * toast.
     */
    private void getSignature() {
        String token = SpUtils.getInstance(context).getString("token", null);


        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);


        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        SignatureInfo signatureinfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils httpUtils1 = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(signatureinfo.getSignature())) {
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {

                            // The timestamped png name avoids reusing an earlier file. picPath
                            // points here before the download finishes; a failed download resets
                            // it to "" and opens the drawing screen.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(picPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            httpUtils1.download(signatureinfo.getSignature(), picPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {

                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_qianming);
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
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

    //    这是定义录音部分的
    private String luyinFileName;
    private VoiceRecordUtils voiceRecordUtils;
    private Dialog luyinDialog;
    private TextView tv_yuyin_time;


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

    private Runnable timeRunnable = new Runnable() {

        @Override
        public void run() {
            // Shows the current count, schedules itself one second later, then increments. So the
            // first tick shows 0 seconds and each later tick shows one more. Every start, pause,
            // restart and dismiss removes this callback before posting it again, so only one copy
            // runs.
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime += 1;

        }
    };

    //录音的初始化操作
    private void initLuyinDialog() {
        luyinDialog = new AlertDialog.Builder(context).create();
        // 这个是设定点击外部不消失的方法。
        luyinDialog.setCanceledOnTouchOutside(false);
        // Shown once before setContentView so AlertDialog installs its own layout first and the
        // call below replaces it. The dialog is dismissed at the end of setup. The dismiss
        // listener is attached only afterwards, so this setup dismiss does not call endRecord.
        luyinDialog.show();
        Window window = luyinDialog.getWindow();

        // 获取屏幕宽度
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        android.view.WindowManager.LayoutParams layoutParams = luyinDialog.getWindow().getAttributes();
        // The dialog is the screen width less 60dp. Example: a 1080 px screen at density 3 gives
        // 1080 − 180 = 900 px.
        layoutParams.width = width - Util.dip2px(context, 60);
        luyinDialog.getWindow().setAttributes(layoutParams);

        // 设置窗口的内容页面
        window.setContentView(R.layout.dialog_luyin);
        tv_yuyin_time = (TextView) window.findViewById(R.id.tv_yuyin_time);

        final ImageView iv_yuyin_play = (ImageView) window.findViewById(R.id.iv_yuyin_play);
        final TextView tv_luyin_state = (TextView) window.findViewById(R.id.tv_luyin_state);
        LinearLayout ll_luyin_operate = (LinearLayout) window.findViewById(R.id.ll_luyin_operate);
        final ImageView iv_luyin_point = (ImageView) window.findViewById(R.id.iv_luyin_point);
        final TextView tv_luyin_restart = (TextView) window.findViewById(R.id.tv_luyin_restart);
        final TextView tv_luyin_finish = (TextView) window.findViewById(R.id.tv_luyin_finish);
        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");
        luyinDialog.dismiss();
        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label text is the recorder's only state: "开始录音" starts, "暂停录音" pauses, and
                // any other text resumes. Changing these strings, here or in the setText calls
                // below, changes which branch runs.
                String state = tv_luyin_state.getText().toString();
                if ("开始录音".equals(state)) {
                    long l = System.currentTimeMillis();
                    luyinFileName = "3_" + l + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    timeHandler.removeCallbacks(timeRunnable);
                    timeHandler.post(timeRunnable);
                    voiceRecordUtils.startRecord();
                    tv_luyin_state.setText("暂停录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.INVISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);

                } else if ("暂停录音".equals(state)) {
                    timeHandler.removeCallbacks(timeRunnable);
                    voiceRecordUtils.pauseRecord();
                    tv_luyin_state.setText("继续录音");
                    iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
                    tv_luyin_restart.setVisibility(View.VISIBLE);
                    tv_luyin_finish.setVisibility(View.VISIBLE);
                    iv_yuyin_play.setVisibility(View.INVISIBLE);

                } else {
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
                long l = System.currentTimeMillis();
                // Unlike the first start, a restarted recording is named with the timestamp only,
                // without the "3_" prefix.
                luyinFileName = l + ".mp3";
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
                luyinDialog.dismiss();
                final Dialog dialog = Util.createProgressDialog(context, "添加中..");
                dialog.show();
                new AsyncTask<Void, Boolean, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // Stop and conversion run off the main thread while the progress dialog
                        // stays up. Only a true result adds the file, as a local item that is not
                        // yet uploaded.
                        boolean result = voiceRecordUtils.stopRecordingAndConvertFile();
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        dialog.dismiss();
                        if (result) {
                            String absolutePath = voiceRecordUtils.getSaveAbsolutePath();
                            addYinPinView(absolutePath, null);
                        } else {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }
                    }

                }.execute();
            }
        });
        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal, including the finish button's, ends the recorder and resets the
                // timer and controls to the start state. So reopening the dialog always begins a
                // new recording.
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

    private void ShowVideoPicker() {

        FunctionOptions options = new FunctionOptions.Builder().setType(2).setSelectMode(1).setCompleteColor(Color.parseColor("#c00c0d")).create();

        // Each chosen video is added as a local item. The single-result callback is left empty.
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {

            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                if (resultList != null && resultList.size() > 0) {
                    for (int i = 0; i < resultList.size(); i++) {
                        addShiPinView(resultList.get(i).getPath(), null);
                    }
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia resultList) {

            }
        });

    }
}
