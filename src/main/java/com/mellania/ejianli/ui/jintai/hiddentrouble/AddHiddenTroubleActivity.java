package com.mellania.ejianli.ui.jintai.hiddentrouble;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.GetjtProjecct;
import com.mellania.ejianli.bean.GetjtSafetyDangerTypes;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jintai.JtProjecctActivity;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建检查
 */
public class AddHiddenTroubleActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult. The external signature flow uses 6666 directly,
     * both when starting it and in onActivityResult.
     */
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_UNIT = 2;
    private static final int TO_TYPE = 3;
    private static final int TO_USER = 4;
    private static final int TO_MARK_PIC = 5;
    private static final int TO_SIGN = 6;

    private TextView tv_project_name, tv_unit_name, tv_trouble_type, tv_user, tv_yuyin_time, tv_subimt;
    private EditText et_title, et_address, et_content;
    private HorizontalScrollView hsv_pic, hsv_yinpin, hsv_shipin;
    private LinearLayout ll_pic_list, ll_trouble_type, ll_project_related, ll_yinpin_list, ll_shipin_list;
    private ImageView iv_add_picture, iv_create_qianming, iv_qianming, iv_has_project, iv_add_yinpin, iv_add_shipin;
    private LinearLayout ll_project, ll_duty_user;
    private List<File> pictureFileList = new ArrayList<>();
    private List<File> yinpinFileList = new ArrayList<>();
    private List<File> shipinFileList = new ArrayList<>();
    private List<String> upLoadFilePathList = new ArrayList<>();
    private boolean has_project = false;
    private String project_group_id;// 项目组ID
    // 隐患类别
    private String safety_danger_type_id;
    // 隐患类型
    private String danger_type = "1";
    // 责任人
    private String duty_user;

    private Handler handler = new Handler();
    private String picPath = "";
    private VoiceRecordUtils voiceRecordUtils;
    private Dialog luyinDialog;
    private Handler timeHandler = new Handler();
    private int luyinTime = 0;
    private String luyinFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_hiddentrouble);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        voiceRecordUtils = new VoiceRecordUtils();
        initLuyinDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when the callee returned RESULT_OK with data. A cancelled pick
        // leaves the form unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_PICK_PHOTO:
                    ArrayList<String> selectList = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(selectList)) {
                        // A single picked photo may be marked first. "否" adds it as is; "是" opens
                        // the mark screen, whose result comes back through TO_MARK_PIC. Several
                        // photos are added directly without asking.
                        if (selectList.size() == 1) {

                            final String path = selectList.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是",
                                    new DialogButtonOnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            upLoadFilePathList.add(path);
                                            addPictureImageView(path);

                                        }
                                    }, new DialogButtonOnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // 进入标记界面
                                            Intent intent = new Intent(context,
                                                    BasePicMarkActivity.class);
                                            intent.putExtra("path", path);
                                            startActivityForResult(intent, TO_MARK_PIC);

                                        }
                                    });

                        } else {
                            for (String path : selectList) {
                                upLoadFilePathList.add(path);
                                addPictureImageView(path);
                            }
                        }
                    }
                    break;
                case TO_UNIT:
                    List<GetjtProjecct.ProjectInfo> projects = new ArrayList<>();
                    projects = (List<GetjtProjecct.ProjectInfo>) data.getSerializableExtra("projects");
                    // Single selection was requested, so only the first project is used.
                    project_group_id = projects.get(0).project_group_id;
                    tv_project_name.setText(projects.get(0).name);
                    break;
                case TO_TYPE:
                    List<GetjtSafetyDangerTypes.TypeInfo> types = new ArrayList<>();
                    types = (List<GetjtSafetyDangerTypes.TypeInfo>) data.getSerializableExtra("types");
                    if (types != null && types.size() > 0) {
                        tv_trouble_type.setText(types.get(0).type_name);
                        safety_danger_type_id = types.get(0).safety_danger_type_id;
                    }
                    break;
                case TO_USER:
                    List<ReturnUser> users = new ArrayList<>();
                    users = (List<ReturnUser>) data.getSerializableExtra("users");
                    tv_user.setText(users.get(0).user_name);
                    duty_user = users.get(0).user_id;
                    break;
                case TO_MARK_PIC:
                    List<String> picPathList = (List<String>) data
                            .getSerializableExtra("picPathList");
                    upLoadFilePathList.add(picPathList.get(0));
                    addPictureImageView(picPathList.get(0));
                    break;
                // The signature arrives as a token, and the image path is delivered asynchronously
                // through the callback.
                case 6666://重庆和其他公司签名
                    String tokenSign = data.getStringExtra("tokenSign");
                    ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                        @Override
                        public void getSignString(String sign) {
                            picPath = sign;
                            ImageLoader.getInstance().displayImage("file://" + picPath, iv_qianming);
                        }
                    });
                    break;
                case TO_SIGN:
                    picPath = data.getStringExtra("path");
                    ImageLoader.getInstance().displayImage("file://" + picPath, iv_qianming);
                    break;
            }

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_subimt:
                jtSafetyDangerAdd();
                break;
            case R.id.ll_trouble_type:
                Intent intent = new Intent(context, JtSafetyDangerTypesActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("isSingle", true);
                startActivityForResult(intent, TO_TYPE);
                break;
            case R.id.ll_project:
                Intent projectIntent = new Intent(context, JtProjecctActivity.class);
                projectIntent.putExtra("isSingle", true);
                startActivityForResult(projectIntent, TO_UNIT);
                break;
            case R.id.iv_has_project:
                // The switch chooses the hazard kind: on is "2" (project subcontract) and shows
                // the project row; off is "1".
                has_project = !has_project;
                if (has_project) {
                    ll_project.setVisibility(View.VISIBLE);
                    iv_has_project.setImageDrawable(getResources().getDrawable(
                            R.drawable.switch_2));
                    danger_type = "2";

                } else {
                    ll_project.setVisibility(View.GONE);
                    iv_has_project.setImageDrawable(getResources().getDrawable(
                            R.drawable.switch_1));
                    danger_type = "1";
                }
                // The duty user picker depends on danger_type, so a user chosen under the other
                // kind is cleared.
                tv_user.setText("");
                duty_user = null;
                break;
            case R.id.ll_duty_user:
                // For a location hazard the duty user is chosen by unit. For a subcontract hazard
                // a project must be selected first, and the picker is limited to that project.
                if ("1".equals(danger_type)) {
                    startActivityForResult(new Intent(context, JtUnitActivity.class), TO_USER);
                } else {// 分包隐患，责任人只能是通过选择项目查人
                    Intent dutyUserIntent = new Intent(context, HiddenPeopleListActivity.class);
                    dutyUserIntent.putExtra("is_single", true);
                    // 分包隐患责任人部分回填选择施工方的限制，如果在施工方内只能选择施工方部分成员
                    if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context))
                        dutyUserIntent.putExtra("internal_control", 1);
                    else if (Util.isCurrentUnitIsJiafang(context))
                        dutyUserIntent.putExtra("internal_control", 0);
                    if (project_group_id != null) {
                        dutyUserIntent.putExtra("project_group_id", project_group_id);
                        startActivityForResult(dutyUserIntent, TO_USER);
                    } else {
                        ToastUtils.shortgmsg(context, "请先选择项目");
                    }
                }
                break;
            case R.id.iv_create_qianming:// 生成签名
                //创建签名
                if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    //如果是不同的签名
                    boolean other = ChongQingSign.INSTANCE.isOther2Sign(activity, 6666);
                    if (!other) {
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

                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);

                break;
            case R.id.iv_add_yinpin:
                // Recording needs both audio and storage permission. The dialog opens only when
                // both are already granted.
                if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO) && PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    luyinDialog.show();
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
     * Validates the form in order and stops at the first missing required field with a toast.
     * Otherwise it uploads all fields and files as one multipart request.
     */
    private void jtSafetyDangerAdd() {

        Map<String, String> params = new HashMap<>();
        final String token = SpUtils.getInstance(context).get("token", null);
        if (safety_danger_type_id != null) {
            params.put("safety_danger_type_id", safety_danger_type_id);
        } else {
            ToastUtils.shortgmsg(context, "必须选择类型");
            return;
        }
        if (danger_type != null) {
            params.put("danger_type", danger_type);
        } else {
            ToastUtils.shortgmsg(context, "必须选择类型");
            return;
        }

        // "1" is a location hazard reported against the current unit_id. Any other value is a
        // project subcontract hazard and sends project_group_id.
        if ("1".equals(danger_type)) {//部位隐患
            params.put("unit_id", SpUtils.getInstance(context).getString("unit_id", null));
        } else {//项目分包隐患
            if (project_group_id != null) {
                params.put("project_group_id", project_group_id);
            } else {
                ToastUtils.shortgmsg(context, "必须选择项目");
            }
        }

        if (!TextUtils.isEmpty(et_title.getText().toString())) {
            params.put("title", et_title.getText().toString());
        } else {
            ToastUtils.shortgmsg(context, "标题不能为空");

            return;
        }
        if (!TextUtils.isEmpty(et_content.getText().toString())) {
            params.put("content", et_content.getText().toString());
        } else {
            ToastUtils.shortgmsg(context, "内容不能为空");
            return;
        }
        if (!TextUtils.isEmpty(et_address.getText().toString())) {
            params.put("position", et_address.getText().toString());
        } else {
            ToastUtils.shortgmsg(context, "位置不能为空");
            return;
        }
        if (duty_user != null) {
            params.put("duty_user", duty_user);
        } else {
            ToastUtils.shortgmsg(context, "主责任人不能为空");
            return;
        }

        // The signature file goes first, then pictures, audio and videos. All are sent under the
        // one "files" field, and the "sign" parameter carries the signature's file name.
        List<File> files = new ArrayList<>();

        if (!TextUtils.isEmpty(picPath)) {
            params.put("sign", new File(picPath).getName());
            files.add(new File(picPath));
        } else {
            ToastUtils.shortgmsg(context, "签名不能为空");
            return;
        }
        if (pictureFileList != null && pictureFileList.size() > 0) {
            files.addAll(pictureFileList);
        }
        if (yinpinFileList != null && yinpinFileList.size() > 0) {
            files.addAll(yinpinFileList);
        }
        if (shipinFileList != null && shipinFileList.size() > 0) {
            files.addAll(shipinFileList);
        }


        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.jtSafetyDangerAdd, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "请检查网络连接是否异常", false);

            }
        }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                dialog.dismiss();
                String errcode;
                String msg;
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    errcode = jsonObject.getString("errcode");
                    msg = jsonObject.getString("msg");
                    // errcode is compared as a string. On success the activity returns RESULT_OK
                    // to its caller and closes; otherwise the server's msg is shown and the form
                    // stays.
                    if (errcode.equals("200")) {// 提交成功
                        ToastUtils.imgmsg(context, msg, true);
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, "files", files, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", token);
                return map;
            }


        };
        // Ten-second timeout with zero retries, so a timed-out upload is not sent again
        // automatically.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(multipartRequest);
    }

    private void bindListener() {
        iv_add_picture.setOnClickListener(this);
        tv_subimt.setOnClickListener(this);
        ll_trouble_type.setOnClickListener(this);
        ll_project.setOnClickListener(this);
        iv_has_project.setOnClickListener(this);
        ll_duty_user.setOnClickListener(this);
        iv_create_qianming.setOnClickListener(this);
        iv_add_picture.setOnClickListener(this);
        iv_add_yinpin.setOnClickListener(this);
        iv_add_shipin.setOnClickListener(this);
    }

    /**
     * Supervision and construction units do not get the switch: the project row is always shown
     * and the hazard kind is fixed to "2".
     */
    private void initData() {
        setBaseTitle("新建检查");
        tv_unit_name.setText("" + SpUtils.getInstance(context).get("unit_name", null));

        if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            ll_project_related.setVisibility(View.GONE);
            ll_project.setVisibility(View.VISIBLE);
            danger_type = "2";
        }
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

    }

    /**
     * Adds the file to pictureFileList and a 60dp thumbnail with a 10dp right margin to the strip.
     * A long press then offers to delete it.
     */
    private void addPictureImageView(String path) {
        pictureFileList.add(new File(path));
        final View view = LayoutInflater.from(this).inflate(
                R.layout.item_new_inspection, null);

        ImageView iv_task_content = (ImageView) view
                .findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view
                .findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        ImageLoader.getInstance().displayImage("file://" + path,
                iv_task_content);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_pic_list.addView(view, params);
        // The scroll is posted so it runs after the new child has been laid out. Scrolling
        // immediately would not yet include its width.
        handler.post(new Runnable() {

            @Override
            public void run() {
                hsv_pic.fullScroll(View.FOCUS_RIGHT);

            }
        });
        // The tag is this view's index both in pictureFileList and among ll_pic_list's children.
        // Deletion depends on the two staying in the same order.
        view.setTag(pictureFileList.size() - 1);
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // 删除照片
                Util.showDialog(context, "是否删除", "否", "是",
                        new DialogButtonOnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        }, new DialogButtonOnClickListener() {

                            @Override
                            public void onClick(View v) {
                                int index = (Integer) view.getTag();
                                File file = pictureFileList.get(index);
                                file.getAbsolutePath();
                                // The key is the file name cut at the first dot and then at the
                                // first underscore, e.g. "a_12.jpg" gives "a". Every upload path
                                // containing that text is removed.
                                String[] split = file.getName().split("\\.");
                                String[] split2 = split[0].split("_");

                                for (int i = 0; i < upLoadFilePathList.size(); i++) {
                                    if (upLoadFilePathList.get(i).contains(
                                            split2[0])) {
                                        upLoadFilePathList.remove(i);
                                        // Stepping back after a removal makes the next element,
                                        // which has shifted into slot i, be checked as well.
                                        i--;
                                    }
                                }
                                ll_pic_list.removeViewAt(index);
                                pictureFileList.remove(index);
                                // Removing a child shifts the ones after it, so all tags are
                                // renumbered. After deleting index 1 of three items, the remaining
                                // tags are 0 and 1.
                                for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                    ll_pic_list.getChildAt(i)
                                            .setTag(i);
                                }
                            }

                        });
                return true;
            }
        });

    }

    /**
     * Adds a recorded audio file with a fixed thumbnail. Long press deletes it, and a tap opens
     * the file list.
     */
    private void addYinPinView(String path) {
        yinpinFileList.add(new File(path));
        final View view = LayoutInflater.from(this).inflate(R.layout.item_new_inspection, null);

        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view
                .findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.luyin_suoluetu));
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_yinpin_list.addView(view, params);
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_yinpin.fullScroll(View.FOCUS_RIGHT);
            }
        });
        // Same index-tag scheme as the picture list: the tag is the position in both
        // yinpinFileList and ll_yinpin_list.
        view.setTag(yinpinFileList.size() - 1);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除", "否", "是",
                        new DialogButtonOnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        }, new DialogButtonOnClickListener() {

                            @Override
                            public void onClick(View v) {
                                int index = (Integer) view.getTag();
                                ll_yinpin_list.removeViewAt(index);
                                yinpinFileList.remove(index);
                                // Renumber tags after removal so they keep matching list
                                // positions.
                                for (int i = 0; i < ll_yinpin_list.getChildCount(); i++) {
                                    ll_yinpin_list.getChildAt(i).setTag(i);
                                }
                            }

                        });
                return true;
            }
        });
        // Tapping any audio item passes the paths of all recorded files, not only the tapped one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                for (File f : yinpinFileList) {
                    paths.add(f.getAbsolutePath());
                }
                Util.openFileListActivity(context, 2, paths, null);
            }
        });
    }

    /**
     * Adds a video file with a fixed thumbnail. Long press deletes it, and a tap opens the file
     * list.
     */
    private void addShiPinView(String path) {
        shipinFileList.add(new File(path));
        final View view = LayoutInflater.from(this).inflate(R.layout.item_new_inspection, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view
                .findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.luxiang_suoluetu));
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        ll_shipin_list.addView(view, params);
        handler.post(new Runnable() {

            @Override
            public void run() {
                hsv_shipin.fullScroll(View.FOCUS_RIGHT);

            }
        });
        // Same index-tag scheme: the tag is the position in both shipinFileList and
        // ll_shipin_list.
        view.setTag(shipinFileList.size() - 1);
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除", "否", "是",
                        new DialogButtonOnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        }, new DialogButtonOnClickListener() {

                            @Override
                            public void onClick(View v) {
                                int index = (Integer) view.getTag();
                                ll_shipin_list.removeViewAt(index);
                                shipinFileList.remove(index);
                                for (int i = 0; i < ll_shipin_list.getChildCount(); i++) {
                                    ll_shipin_list.getChildAt(i)
                                            .setTag(i);
                                }
                            }

                        });
                return true;
            }
        });
        // Tapping any video item passes the paths of all selected videos.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                for (File f : shipinFileList) {
                    paths.add(f.getAbsolutePath());
                }
                Util.openFileListActivity(context, 1, paths, null);
            }
        });
    }

    /**
     * Uses the user's stored signature if the server has one. If none is stored, or the request or
     * download fails, the user is sent to draw a signature, which comes back through TO_SIGN.
     */
    private void getSignature() {
        String token = SpUtils.getInstance(context).getString("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.i("getUserSignature", arg0.result.toString());
                        String errcode;
                        String msg;
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            errcode = jsonObject.getString("errcode");
                            msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {// 请求成功
                                SignatureInfo info = JsonUtils.ToGson(msg,
                                        SignatureInfo.class);
                                HttpUtils httpUtils = new HttpUtils();
                                if (StringUtil.isNullOrEmpty(info.getSignature())) {
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                } else {
                                    // A timestamped file name under TEMPLATE_SIGNATURE gives each
                                    // download its own file.
                                    picPath = UtilVar.TEMPLATE_SIGNATURE + "/"
                                            + System.currentTimeMillis() + ".png";
                                    File temp = new File(picPath);
                                    if (temp.exists())
                                        temp.delete();
                                    httpUtils.download(info.getSignature(), picPath, true, false,
                                            new RequestCallBack<File>() {

                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onLoading(long total, long current, boolean isUploading) {

                                                }

                                                @Override
                                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                                    ImageLoader.getInstance().displayImage(
                                                            "file://" + picPath, iv_qianming);
                                                }

                                                @Override
                                                public void onFailure(HttpException error,
                                                                      String msg) {
                                                    Log.e("TAG",
                                                            "BaseSignatureManage下载失败==");

                                                    Intent intent = new Intent(context,
                                                            BaseSignatureActivity.class);
                                                    startActivityForResult(intent, TO_SIGN);
                                                    // Clearing picPath keeps the submit check from
                                                    // accepting a signature that was not downloaded.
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
                        Intent intent = new Intent(context, BaseSignatureActivity.class);
                        startActivityForResult(intent, TO_SIGN);
                    }
                });
    }

    /**
     * Builds the recording dialog once, at 60dp narrower than the screen, and wires its buttons.
     * It is shown again each time the add-audio button is pressed.
     */
    private void initLuyinDialog() {
        luyinDialog = new AlertDialog.Builder(context).create();
        luyinDialog.setCanceledOnTouchOutside(false);
        // show() is called before the custom layout is set so that the AlertDialog's own content
        // is installed first; the later setContentView on the window then replaces it, and
        // dismiss() hides the dialog until the record button opens it.
        luyinDialog.show();
        Window window = luyinDialog.getWindow();
        int width = ((WindowManager) context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = luyinDialog.getWindow()
                .getAttributes();
        params.width = width - Util.dip2px(context, 60);
        luyinDialog.getWindow().setAttributes(params);
        window.setContentView(R.layout.dialog_luyin);
        tv_yuyin_time = (TextView) window.findViewById(R.id.tv_yuyin_time);
        ImageView iv_yuyin_play = (ImageView) window.findViewById(R.id.iv_yuyin_play);
        TextView tv_luyin_state = (TextView) window.findViewById(R.id.tv_luyin_state);
        LinearLayout ll_luyin_operate = (LinearLayout) window.findViewById(R.id.ll_luyin_operate);
        ImageView iv_luyin_point = (ImageView) window.findViewById(R.id.iv_luyin_point);
        TextView tv_luyin_restart = (TextView) window.findViewById(R.id.tv_luyin_restart);
        TextView tv_luyin_finish = (TextView) window.findViewById(R.id.tv_luyin_finish);
        tv_luyin_finish.setVisibility(View.INVISIBLE);
        tv_luyin_restart.setVisibility(View.INVISIBLE);
        iv_yuyin_play.setVisibility(View.INVISIBLE);
        iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
        tv_luyin_state.setText("开始录音");
        luyinDialog.dismiss();
        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder's state is kept only in this label's text: "开始录音" means idle,
                // "暂停录音" means recording and "继续录音" means paused. Any change to these strings must
                // be made here and everywhere the label is set.
                String state = tv_luyin_state.getText().toString();
                if ("开始录音".equals(state)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    luyinFileName = 3 + "_" + currentTimeMillis + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // Removing pending callbacks before posting keeps a single tick chain. Two
                    // chains would both increment luyinTime and the clock would run twice as fast.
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
                    // The finish button is only visible while paused, so a recording is always
                    // stopped and converted from the paused state.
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
                // Restart discards the current take, resets the clock to zero and prepares a new
                // file name, leaving the dialog in the idle state.
                voiceRecordUtils.endRecord();
                luyinTime = 0;
                tv_yuyin_time.setText("00:00:00");
                timeHandler.removeCallbacks(timeRunnable);
                long currentTimeMillis = System.currentTimeMillis();
                luyinFileName = currentTimeMillis + ".mp3";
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
                // Stopping and converting the recording runs off the main thread. The new audio
                // item is added only when the conversion reports success.
                AsyncTask<Void, Boolean, Boolean> asyncTask = new AsyncTask<Void, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        boolean b = voiceRecordUtils.stopRecordingAndConvertFile();
                        return b;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        dialog.dismiss();
                        if (result) {
                            String saveAbsolutePath = voiceRecordUtils.getSaveAbsolutePath();
                            addYinPinView(saveAbsolutePath);
                        } else {
                            ToastUtils.shortgmsg(context, "加载失败");
                        }

                    }
                };
                asyncTask.execute();
            }
        });

        // Every way of closing the dialog ends the recorder, stops the clock and puts the controls
        // back in the idle state, so the next opening starts clean.
        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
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
     * Shows the current count, reschedules itself for one second later, then increments. The first
     * run shows secondToHMS(0) and the third run, two seconds later, shows 2. It runs until
     * removeCallbacks is called.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };

    private void fetchIntent() {

    }



    private void ShowVideoPicker() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();

        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                // Each returned item becomes its own video entry. The single-result callback below
                // does nothing.
                if (resultList != null && resultList.size() > 0) {
                    for (int i = 0; i < resultList.size(); i++) {
                        addShiPinView(resultList.get(i).getPath());
                    }
                }
            }
            @Override
            public void onSelectSuccess(LocalMedia resultMedia) {

            }
        });

    }

}
