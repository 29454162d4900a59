package com.mellania.ejianli.ui.house;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetHouseDeliveryTaskById;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.InformCommonNewActivity;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.VoiceRecordUtils;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.FujianView;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.OtherUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task detail screen. It shows a house delivery task, lets the executor add pictures, video, audio
 * and a remark and then save or complete, and lets the confirmer confirm or reject. In copy mode
 * (is_copy "1") the user picks files and the remark to send back to the calling instance.
 */
public class HouseTaskCopyDetailActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them.
     */
    private static final int TO_PICK_PHOTO = 0;
    private static final int TO_ZHAOXIANGJI = 1;
    private static final int TO_NEW_INFORM = 2;
    private static final int TO_COPY = 3;
    private static final int TO_MARK_PIC = 4;
    /**
     * Request code for opening an assistant's copy-mode screen from the copy person dialog.
     */
    private static final int COPY_DATA = 5;//复制内容
    private TextView tv_task_name, tv_task_type, tv_expand_time, tv_assist_people, tv_target_of_execution, tv_task_desc, tv_photo, tv_document, tv_save, tv_complete, tv_reject, tv_adopt, tv_task_status, tv_copy;
    private EditText edt_remarks;
    private GetHouseDeliveryTaskById.Task task;
    private ImageView iv_add_picture, iv_add_shipin, iv_add_yinpin, iv_copy, iv_ischecked;
    private LinearLayout ll_pic_list, ll_caozuo, ll_parent, ll_reject, ll_yinpin_list, ll_shipin_list;
    private String token, local_user_id, luyinFileName;
    /**
     * Local files picked or recorded here, uploaded with the next save or complete.
     */
    private List<String> paths = new ArrayList<>();
    private int DETAIL_STATUS = 0;
    private BaseRecyclerViewAdapter<GetHouseDeliveryTaskById.Task.User> recyclerViewAdapter;

    /**
     * delFiles holds ids of the user's own remote files removed on screen; unchecked holds ids of
     * other users' remote files removed. Both go out with the next save or complete.
     */
    private List<Integer> delFiles = new ArrayList<>();
    private List<Integer> unchecked = new ArrayList<>();
    /**
     * Files copied from assistants or selected in copy mode; sent as checked ids or returned to
     * the caller.
     */
    private List<GetHouseDeliveryTaskById.Task.Mine> mimes=new ArrayList<>();
    /**
     * Toggled by iv_ischecked; when true, the remark text is returned with the copy result.
     */
    private boolean selectContent;

    private String house_delivery_task_member_id;
    private String house_delivery_task_id;
    private String condition;
    private String keyperson_id;

    private File mTmpFile;
    private VoiceRecordUtils voiceRecordUtils;
    private Dialog luyinDialog;
    private String project_group_id, is_copy;
    private AlertDialog copyPersonDialog;
    private FujianView fv_file;

    /**
     * Origin of an item passed to the add methods: NET_FILE from the server, LOCAL_FILE a local
     * path waiting for upload, COPY_FILE copied from an assistant. These share values with the
     * request codes but are never compared with them.
     */
    private final int NET_FILE = 1;

    private final int LOCAL_FILE = 2;

    private final int COPY_FILE = 3;
    /**
     * fetchIntent must run before initData, which picks the endpoint from the ids, and bindViews
     * must run before it because the parse writes to the views. voiceRecordUtils is only used from
     * dialog clicks, so it can be created afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
            mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
        }
        setViewTitleAndLoad(R.layout.activity_house_task_copy_detail);
        setBaseTitle("任务详情");
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        voiceRecordUtils = new VoiceRecordUtils();
        initMap();
        initLuyinDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTmpFile != null) {
            outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
        }
    }

    private void showTaskRejectReason() {
        final AlertDialog dialog4 = new AlertDialog.Builder(context).create();
        // Same EditText step as the reject dialog. Here the field is disabled and the right button
        // is hidden, so the dialog only shows reject_reason with a "关闭" button.
        dialog4.setView(new EditText(context));
        dialog4.show();
        dialog4.setCanceledOnTouchOutside(false);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = dialog4.getWindow().getAttributes();
        // Dialog width is the screen width minus 60 dp.
        layoutParams.width = width - Util.dip2px(context, 60);
        dialog4.getWindow().setAttributes(layoutParams);
        Window window = dialog4.getWindow();
        window.setContentView(R.layout.base_dialog_edit);
        TextView tv_title_base_dialog_edit = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        EditText et_base_dialog_edit = (EditText) window.findViewById(R.id.et_base_dialog_edit);
        TextView tv_left_bt_base_dialog_edit = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
        TextView tv_right_bt_base_dialog_edit = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);
        et_base_dialog_edit.setEnabled(false);
        et_base_dialog_edit.setText(task.reject_reason);
        tv_left_bt_base_dialog_edit.setText("关闭");
        tv_right_bt_base_dialog_edit.setVisibility(View.GONE);

        tv_left_bt_base_dialog_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
            }
        });

        tv_right_bt_base_dialog_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
            }
        });

    }

    private void initData() {
        // A member id takes precedence over a task id. With both null nothing is loaded and the
        // views keep their layout defaults.
        if (house_delivery_task_member_id != null) {
            getMyExecutedData();
        } else if (house_delivery_task_id != null) {
            getTaskDetail();
        }


        // is_copy "1" marks the copy-mode screen opened from the assistant list; only then are
        // tv_copy and the copy button of fv_file shown.
        if (is_copy != null && is_copy.equals("1")) {
            tv_copy.setVisibility(View.VISIBLE);
            fv_file.setCopyButtonVisivble(View.VISIBLE);
        } else {
            tv_copy.setVisibility(View.GONE);
            fv_file.setCopyButtonVisivble(View.GONE);
        }

    }

    private void getTaskDetail() {
        // Set before the request so parseDeliveryTask knows which endpoint produced task. 0 means
        // loaded by task id and shown read-only.
        DETAIL_STATUS = 0;
        String url = ConstantUtils.getHouseDeliveryTaskById + house_delivery_task_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String s) {
                ToastUtils.shortgmsg(context, "请检查网络");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string; anything other than "200" shows the
                    // no-network state. A JSON error is only printed, after loadSuccess has
                    // already run.
                    if (errcode.equals("200")) {
                        GetHouseDeliveryTaskById getHouseDeliveryTaskById = JsonUtils.ToGson(msg, GetHouseDeliveryTaskById.class);
                        task = getHouseDeliveryTaskById.task;
                        parseDeliveryTask(task);
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void getMyExecutedData() {
        // 1 means the current user's member task, which stays editable while executor_finish is
        // "0".
        DETAIL_STATUS = 1;
        String url = ConstantUtils.getHouseDeliveryMemberTask + house_delivery_task_member_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String s) {
                ToastUtils.shortgmsg(context, "请检查网络");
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
                    // errcode is compared as a string; anything other than "200" shows the
                    // no-network state. A JSON error is only printed, after loadSuccess has
                    // already run.
                    if (errcode.equals("200")) {
                        GetHouseDeliveryTaskById getHouseDeliveryTaskById = JsonUtils.ToGson(msg, GetHouseDeliveryTaskById.class);
                        task = getHouseDeliveryTaskById.task;
                        parseDeliveryTask(task);
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Rebuilds every view from task. applied_to, task_status, need_rectification and
     * executor_finish are compared by calling equals on the field, so they must be non-null.
     */
    protected void parseDeliveryTask(GetHouseDeliveryTaskById.Task task) {
        iv_copy.setVisibility(View.GONE);
        tv_task_name.setText(task.task_name);
        String applied_to = task.applied_to;
        // applied_to "1" and "3" have labels; any other value leaves the type empty and the
        // execution target untouched.
        if (applied_to.equals("1")) {
            tv_task_type.setText("前期工作");
        } else if (applied_to.equals("3")) {
            tv_task_type.setText("按户交房");
        } else {
            tv_task_type.setText("");
        }
        if (task.expected_dt != null) {
            // Keeps the first 11 characters of the formatted time, so parseTimeBar must return at
            // least 11 characters or substring throws.
            tv_expand_time.setText(TimeTools.parseTimeBar(task.expected_dt).substring(0, 11));
        }
        if (task.users != null && task.users.size() > 0) {
            // Names of non-key users, each followed by a comma, e.g. assistants A and B give
            // "A,B,". If every user is a key person the text is empty, not "无".
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < task.users.size(); i++) {
                if (task.users.get(i).is_keyperson.equals("0")) {
                    stringBuffer.append(task.users.get(i).name + ",");
                }
            }
            tv_assist_people.setText(stringBuffer);
        } else {
            tv_assist_people.setText("无");
        }

        if (task.applied_to.equals("1")) {
            tv_target_of_execution.setText(task.unit_name + " " + task.project_name);
        } else if (task.applied_to.equals("3")) {
            tv_target_of_execution.setText(task.project_name + " " + task.unit_name + " " + task.room_code);
        }
        if (!StringUtil.isNullOrEmpty(task.comments)) {
            tv_task_desc.setText(task.comments);
        }

        //task_comment和executor_comment都可能有值，executor_comment优先
        if (!StringUtil.isNullOrEmpty(task.task_comment)) {
            edt_remarks.setText(task.task_comment);
        }
        if (!StringUtil.isNullOrEmpty(task.executor_comment)) {
            edt_remarks.setText(task.executor_comment);
        }

        //招标文件的展示
        if (task.mimes != null) {
            // The three lists are cleared before re-adding so a reload does not duplicate items;
            // this happens only when mimes is non-null.
            ll_pic_list.removeAllViews();
            ll_shipin_list.removeAllViews();
            ll_yinpin_list.removeAllViews();
            List<DefineFile> fileList = new ArrayList<>();
            for (int i = 0; i < task.mimes.size(); i++) {
                // Types "1", "2" and "3" go to the picture, video and audio lists as NET_FILE.
                if ("1".equals(task.mimes.get(i).type)) {
                    addPicToList(task.mimes.get(i).mime, NET_FILE);
                } else if ("2".equals(task.mimes.get(i).type)) {
                    addVideoToList(task.mimes.get(i).mime, NET_FILE);
                } else if ("3".equals(task.mimes.get(i).type)) {
                    addAudioToList(task.mimes.get(i).mime, NET_FILE);
                } else {
                    //除了图片视频录音，其他的都加载到这下面的附件里
                    DefineFile defineFile = new DefineFile();
                    defineFile.mime = task.mimes.get(i).mime;
                    defineFile.name = task.mimes.get(i).name;
                    defineFile.fileId = task.mimes.get(i).house_delivery_task_mime_id;
                    fileList.add(defineFile);
                }
            }
            // fv_file is shown only when at least one other-type file exists.
            if (fileList.size() > 0) {
                fv_file.setVisibility(View.VISIBLE);
                fv_file.setText("招标文件：");
                fv_file.setData(this, fileList, false, false, 0);
            } else {
                fv_file.setVisibility(View.GONE);
            }
        } else {
            fv_file.setVisibility(View.GONE);
        }

        if (task.reply_mimes != null) {
            for (int i = 0; i < task.reply_mimes.size(); i++) {
                // reply_mimes can only switch the two labels on; nothing here hides them again.
                if (task.reply_mimes.get(i).type.equals("1")) {
                    tv_photo.setVisibility(View.VISIBLE);
                } else if (task.reply_mimes.get(i).type.equals("4") || task.reply_mimes.get(i).type.equals("5") || task.reply_mimes.get(i).type.equals("9")) {
                    tv_document.setVisibility(View.VISIBLE);
                }
            }
        }

        // If more than one user is a key person, the last one wins. The pickers compare
        // keyperson_id with local_user_id, so they rely on a loaded task.
        if (task.users != null) {
            for (int i = 0; i < task.users.size(); i++) {
                if (task.users.get(i).is_keyperson.equals("1")) {
                    keyperson_id = task.users.get(i).user_id;
                }
            }
        }

        //判断任务执行人是否点击完成
        if (DETAIL_STATUS == 0) {
            edt_remarks.setEnabled(false);
            ll_caozuo.setVisibility(View.GONE);
            iv_add_picture.setVisibility(View.GONE);
        } else if (DETAIL_STATUS == 1) {
            if (task.executor_finish.equals("0")) {
                edt_remarks.setEnabled(true);
                ll_caozuo.setVisibility(View.VISIBLE);
                iv_add_picture.setVisibility(View.VISIBLE);

                iv_add_shipin.setVisibility(View.VISIBLE);
                iv_add_yinpin.setVisibility(View.VISIBLE);

                //协助人不为空的时候 显示复制按钮
                if (!"无".equals(tv_assist_people.getText().toString().trim())) {
                    iv_copy.setVisibility(View.VISIBLE);
                }
            } else {
                edt_remarks.setEnabled(false);
                ll_caozuo.setVisibility(View.GONE);
                iv_add_picture.setVisibility(View.GONE);

                iv_add_shipin.setVisibility(View.GONE);
                iv_add_yinpin.setVisibility(View.GONE);
            }
        } else {
            edt_remarks.setEnabled(false);
            ll_caozuo.setVisibility(View.GONE);
            iv_add_picture.setVisibility(View.GONE);


            iv_add_shipin.setVisibility(View.GONE);
            iv_add_yinpin.setVisibility(View.GONE);
        }

        //判断是否需要确认按钮
        if (((condition != null && condition.equals("23")) || "3".equals(task.task_status)) &&
                !"1".equals(task.executor_finish)) {
            ll_reject.setVisibility(View.VISIBLE);
        } else {
            ll_reject.setVisibility(View.GONE);
        }

        //状态：1：未开始，2：进行中，3：待确认，4：已驳回，5：已确认
        if (task.task_status.equals("0")) {
            tv_task_status.setVisibility(View.GONE);
        } else if (task.task_status.equals("1")) {
            tv_task_status.setVisibility(View.VISIBLE);
            tv_task_status.setTextColor(getResources().getColor(R.color.orange));
            tv_task_status.setText("未开始");
        } else if (task.task_status.equals("2")) {
            tv_task_status.setVisibility(View.VISIBLE);
            tv_task_status.setTextColor(getResources().getColor(R.color.font_gray));
            tv_task_status.setText("进行中");
        } else if (task.task_status.equals("3")) {
            tv_task_status.setVisibility(View.VISIBLE);
            tv_task_status.setTextColor(getResources().getColor(R.color.font_blue));
            tv_task_status.setText("待确认");
        } else if (task.task_status.equals("4")) {
            tv_task_status.setVisibility(View.VISIBLE);
            tv_task_status.setTextColor(getResources().getColor(R.color.font_red));
            tv_task_status.setText("已驳回");
        } else if (task.task_status.equals("5")) {
            tv_task_status.setVisibility(View.VISIBLE);
            tv_task_status.setTextColor(getResources().getColor(R.color.font_green));
            tv_task_status.setText("已确认");
        } else {
            tv_task_status.setVisibility(View.GONE);
        }

        // "原因" appears only for status "4"; tapping it shows reject_reason in a read-only dialog.
        if (task.task_status.equals("4")) {
            setRight2Text("原因");
        } else {
            setRight2Text("");
        }


        //是否需要整改
        if (task.need_rectification.equals("0")) {
            if (condition != null && (condition.equals("16") || condition.equals("14")) && task.executor_finish.equals("0")) {
                setRight1Text("新建通知");
            } else {
                setRight1Text("");
            }
        } else if (task.need_rectification.equals("1")) {
            setRight1Text("查看通知");
        } else {
            setRight1Text("");
        }
    }

    private void bindListener() {
        tv_reject.setOnClickListener(this);
        tv_adopt.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        iv_add_picture.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        iv_add_yinpin.setOnClickListener(this);
        iv_add_shipin.setOnClickListener(this);
        iv_copy.setOnClickListener(this);
        iv_ischecked.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_reject://驳回
                showRejectReason();
                break;

            case R.id.tv_adopt://确认
                rejectTask(2, null);
                break;

            case R.id.tv_copy:
               List<String> checked = new ArrayList<>();
                if(Util.isListNotNull(fv_file.getSelectFileList())){
                    for (DefineFile defineFile :fv_file.getSelectFileList()){
                        checked.add(defineFile.fileId);
                        // Mine is an inner class of Task, so each new Mine needs task as its
                        // enclosing instance.
                        GetHouseDeliveryTaskById.Task.Mine mine = task.new Mine();
                        mine.mime=defineFile.mime;
                        mine.name=defineFile.name;
                        mine.house_delivery_task_mime_id=defineFile.fileId;
                        mimes.add(mine);
                    }
                }

                // There is nothing to return when no file is collected and the remark box is not
                // ticked; the screen stays open.
                if(mimes.size()<=0&&!selectContent){
                    ToastUtils.shortgmsg(context,"无拷贝内容");
                    return;
                }
                // The result reuses this activity's own launch Intent, so its original extras go
                // back to the caller together with mimes and, when ticked, the remark text.
                Intent intent = getIntent();
                if(Util.isListNotNull(mimes)){
                    intent.putExtra("mimes",(Serializable)mimes);
                }
                if(selectContent) {
                    intent.putExtra("content", edt_remarks.getText().toString());
                }
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.tv_save:
                execute(0);
                break;
            case R.id.tv_complete:
                execute(1);
                break;
            case R.id.iv_add_picture://添加图片
                showImagePicker();
                break;
            case R.id.iv_add_shipin:
                showVideoPickper();
                break;
            case R.id.iv_add_yinpin:
                showAudioPickper();
                break;
            case R.id.iv_copy:
                initCopyPersonDialog();
                break;
            case R.id.iv_ischecked:
                if(selectContent){
                    selectContent=false;
                }else{
                    selectContent=true;
                }
                iv_ischecked.setSelected(selectContent);
                break;
            default:
                break;
        }
    }

    private void initCopyPersonDialog() {
        //移除负责人
        for (int i = 0; i < task.users.size(); i++) {
            if ("1".equals(task.users.get(i).is_keyperson)) {
                task.users.remove(i);
                break;
            }
        }
        copyPersonDialog = new AlertDialog.Builder(context).create();
        copyPersonDialog.setCanceledOnTouchOutside(false);

        copyPersonDialog.show();

        Window window = copyPersonDialog.getWindow();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int heigh = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = copyPersonDialog.getWindow().getAttributes();
        // The dialog fills the screen less 60 dp in width and 120 dp in height.
        lp.width = width - Util.dip2px(context, 60);
        lp.height = heigh - Util.dip2px(context, 120);
        copyPersonDialog.getWindow().setAttributes(lp);
        window.setContentView(R.layout.dialog_copy_person);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        SuperRecyclerView super_recycler_view = (SuperRecyclerView) window.findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyPersonDialog.dismiss();
            }
        });
        // The adapter is created on the first call only; later calls pass it the current
        // task.users.
        if (recyclerViewAdapter == null) {
            recyclerViewAdapter = new BaseRecyclerViewAdapter<GetHouseDeliveryTaskById.Task.User>(context, task.users, R.layout.item_textview_text_arrow) {

                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, GetHouseDeliveryTaskById.Task.User user) {
                    holder.setText(R.id.tv_name, user.name);
                    if ("1".equals(user.is_finish)) {
                        holder.setVisible(R.id.iv_arrow, View.VISIBLE);
                        holder.setText(R.id.tv_status_time, TimeTools.parseTime(user.finish_time, TimeTools.BAR_YMD));
                    } else {
                        holder.setVisible(R.id.iv_arrow, View.GONE);
                        holder.setText(R.id.tv_status_time, "未完成");
                    }
                }
            };

            recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener<GetHouseDeliveryTaskById.Task.User>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, GetHouseDeliveryTaskById.Task.User user, int position) {
                    // Only assistants with is_finish "1" can be opened. Each opens another
                    // instance of this screen in copy mode (is_copy "1") for that assistant's
                    // member task, with COPY_DATA as the request code.
                    if ("1".equals(user.is_finish)) {
                        Intent intent = new Intent(context, HouseTaskCopyDetailActivity.class);
                        intent.putExtra("is_copy", "1");
                        intent.putExtra("task_member_id", user.house_delivery_task_member_id);
                        startActivityForResult(intent, COPY_DATA);
                        copyPersonDialog.dismiss();
                    } else {
                        com.mellania.utils.ToastUtils.show("此协助人未完成任务");
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, GetHouseDeliveryTaskById.Task.User user, int position) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(recyclerViewAdapter);

        } else {
            recyclerViewAdapter.setData(task.users);
            super_recycler_view.setAdapter(recyclerViewAdapter);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Follows the same rule as the right title: a new notice for condition 14 or 16 when none
        // exists, otherwise the existing extra_notice_id is opened.
        if (task.need_rectification.equals("0")) {
            if (condition != null && (condition.equals("16") || condition.equals("14"))) {
                Intent intent = new Intent(context, InformCommonNewActivity.class);
                intent.putExtra("informType", TO_NEW_INFORM);
                intent.putExtra("notice_type", "0");
                intent.putExtra("house_delivery_task_id", task.house_delivery_task_id);
                // A result code of 1 from the notice page reloads the task.
                startActivityForResult(intent, TO_NEW_INFORM);
            }
        } else if (task.need_rectification.equals("1")) {
            Intent info = new Intent(context, InformDetailsActivity.class);
            info.putExtra("extraNoticeId", task.extra_notice_id);
            startActivity(info);
        }
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        showTaskRejectReason();
    }

    //驳回弹框事件
    private void showRejectReason() {
        final AlertDialog dialog3 = new AlertDialog.Builder(context).create();
        // Giving the dialog an EditText before show keeps its window from blocking the soft
        // keyboard, which the EditText in base_dialog_edit needs. The real layout replaces it
        // through setContentView after show.
        dialog3.setView(new EditText(context));
        dialog3.show();
        dialog3.setCanceledOnTouchOutside(false);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = dialog3.getWindow().getAttributes();
        layoutParams.width = width - Util.dip2px(context, 60);
        dialog3.getWindow().setAttributes(layoutParams);
        Window window = dialog3.getWindow();
        window.setContentView(R.layout.base_dialog_edit);
        TextView tv_title_base_dialog_edit = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        final EditText et = (EditText) window.findViewById(R.id.et_base_dialog_edit);
        TextView tv_left_bt = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
        TextView tv_right_bt = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);

        tv_left_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });

        tv_right_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
                if (StringUtil.isNullOrEmpty(et.getText().toString().trim())) {
                    rejectTask(1, null);
                } else {
                    rejectTask(1, et.getText().toString().trim());
                }
            }
        });

    }

    /**
     * confirm_result 1 comes from the reject dialog and 2 from the confirm button. reject_reason
     * is left out of the body when null or empty.
     */
    private void rejectTask(int confirm_result, final String reject_reason) {
        String url = ConstantUtils.confirmHouseDeliveryTask;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<>();
        params.addHeader("Authorization", token);
        map.put("house_delivery_task_id", task.house_delivery_task_id);
        map.put("confirm_result", confirm_result + "");
        if (!StringUtil.isNullOrEmpty(reject_reason)) {
            map.put("reject_reason", reject_reason);
        }
        try {
            // The body is the map as a UTF-8 JSON string sent with PUT; if encoding fails, the
            // request still goes out without a body.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "请稍后...");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "操作成功", true);
                        // The local condition is replaced before the reload, so the next parse no
                        // longer matches "23" in the confirm bar check.
                        if (confirm_result == 1) {
                            condition = "24";
                        } else if (confirm_result == 2) {
                            condition = "25";
                        }
                        String projet_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                        AddTrackUtils.INSTANCE.addTrack(context, true, projet_group_id, "18", task.house_delivery_task_id, task.task_name, new AddTrackCallBack() {
                            @Override
                            public void finishNow(boolean success) {

                            }
                        });
                        initData();
                    } else {
                        ToastUtils.imgmsg(context, "操作失败" + errcode, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //完成或保存按钮
    private void execute(final int fileType) {
        // fileType is sent as finish: 0 from tv_save, 1 from tv_complete.
        Map<String, Object> map = new HashMap<>();
        map.put("house_delivery_task_id", task.house_delivery_task_id);
        map.put("finish", fileType + "");
        // A non-empty trimmed remark is required for both save and complete. Without it nothing is
        // sent, and paths, mimes, delFiles and unchecked are left as they are.
        if (!StringUtil.isNullOrEmpty(edt_remarks.getText().toString().trim())) {
            map.put("executor_comment", edt_remarks.getText().toString().trim());
            if (unchecked != null && unchecked.size() > 0) {
                // Sent in List.toString form, e.g. ids 12 and 15 become "[12, 15]".
                map.put("unchecked", unchecked.toString());
            }
            if (delFiles != null && delFiles.size() > 0) {
                map.put("delFiles", delFiles.toString());
            }
            // Every pending local path, whether picture, video or audio, is sent as one list under
            // the part name "addFiles".
            List<File> files = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                files.add(new File(paths.get(i)));
            }
            UtilLog.e("tag", JsonUtils.toJSonStr(paths));

            // Copied or selected files go out as checked ids. Each house_delivery_task_mime_id
            // must be a numeric string, since Integer.parseInt throws NumberFormatException
            // otherwise. For example, "7" and "9" are sent as "[7, 9]".
            if(mimes.size()>0){
                List<Integer> checked=new ArrayList<>();
                for (int i=0;i<mimes.size();i++){
                    checked.add(Integer.parseInt(mimes.get(i).house_delivery_task_mime_id));
                }

                map.put("checked", checked.toString());
            }


            final Dialog dialog = Util.createProgressDialog(context, "正在上传");
            dialog.show();
            RequestQueue queue = Volley.newRequestQueue(context);
            MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.executeHouseDeliveryTask, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                    dialog.dismiss();
                }
            }, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    UtilLog.e("tag", "返回的结果" + response);
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        String errcode = jsonObject.getString("errcode");
                        jsonObject.getString("msg");
                        if ("200".equals(errcode)) {
                            ToastUtils.imgmsg(context, "上传成功", true);


                            String projet_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context, true, projet_group_id, "18", task.house_delivery_task_id, task.task_name, new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean success) {

                                }
                            });
                            // Pending local paths and copied mimes are cleared before the reload,
                            // so a later save does not send them again.
                            paths.clear();
                            mimes.clear();
                            initData();
                        } else {
                            ToastUtils.imgmsg(context, "上传失败", false);
                        }
                    } catch (Exception e) {

                    }
                }
            }, "addFiles", files, map) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", token);
                    return headers;
                }
            };
            // 10 s timeout with zero retries, so Volley never sends a slow multipart upload a
            // second time.
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
            queue.add(multipartRequest);
        } else {
            ToastUtils.shortgmsg(context, "必须填写备注");
        }
    }

    protected void showImagePicker() {
        List<String> textList = new ArrayList<String>();
        // The "拷贝文件" entry and its listener are added only for the key person. textList and
        // listener are built in the same order, so each text sits at the same position as its
        // listener.
        if(keyperson_id.equals(local_user_id)) {
            textList.add("拷贝文件");
        }
        textList.add("相册");
        textList.add("拍照");


        List<View.OnClickListener> listener = new ArrayList<View.OnClickListener>();
        if(keyperson_id.equals(local_user_id)) {
            listener.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AssistPeoplePhotosActivity.class);
                    intent.putExtra("task", task);
                    intent.putExtra("project_group_id", project_group_id);
                    startActivityForResult(intent, TO_COPY);
                }
            });
        }
        View.OnClickListener onClickListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startPickPhotoActivity(context,false,TO_PICK_PHOTO);
            }
        };


        View.OnClickListener onClickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before the camera permission is granted goes
                // no further; the user has to tap again.
                if (PermissionUtils.applyCameraPermission(HouseTaskCopyDetailActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // mTmpFile is kept in a field because the camera result does not carry the
                        // path; the watermark step reads it back from here.
                        mTmpFile = OtherUtils.createFile(getApplicationContext());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(context,
                                            context.getApplicationContext().getPackageName() + ".fileprovider",mTmpFile));
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(mTmpFile));
                        }
                        startActivityForResult(intent, TO_ZHAOXIANGJI);
                    } else {
                        ToastUtils.shortgmsg(context, "SD卡不可用！");
                    }
                }
            }
        };


        listener.add(onClickListener1);
        listener.add(onClickListener2);

        // The popup is 80% of the screen width. The screen dims to 0.7 alpha while it is open and
        // returns to 1 on dismiss.
        int pWindowWidth = (int) (Util.getScreenWidth(context) * 0.8);
        BasePopWindow pWindow = new BasePopWindow(context, textList, null, listener, 2, pWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
        pWindow.showPWinParentCenter(ll_parent);
        Util.setScreenAlpha(this, 0.7f);
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(HouseTaskCopyDetailActivity.this, 1);
            }
        });

    }

    private void showAudioPickper() {
        List<String> textList = new ArrayList<String>();
        if(keyperson_id.equals(local_user_id)) {
            textList.add("拷贝文件");
        }
        textList.add("录音");

        List<View.OnClickListener> listener = new ArrayList<View.OnClickListener>();
        if(keyperson_id.equals(local_user_id)) {
            listener.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AssistPeoplePhotosActivity.class);
                    intent.putExtra("task", task);
                    intent.putExtra("project_group_id", project_group_id);
                    startActivityForResult(intent, TO_COPY);
                }
            });
        }
        listener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record permission and the read/write permission must both already be granted
                // before luyinDialog opens.
                if (PermissionUtils.applyRecordAudioPermission(HouseTaskCopyDetailActivity.this, PermissionUtils.RECORD_AUDIO)) {
                    if (PermissionUtils.applyReadWritePermission(HouseTaskCopyDetailActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                        luyinDialog.show();
                    }
                }
            }
        });
        int pWindowWidth = (int) (Util.getScreenWidth(context) * 0.8);
        BasePopWindow pWindow = new BasePopWindow(context, textList, null, listener, 2, pWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
        pWindow.showPWinParentCenter(ll_parent);
        Util.setScreenAlpha(this, 0.7f);
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(HouseTaskCopyDetailActivity.this, 1);
            }
        });
    }

    private void showVideoPickper() {
        List<String> textList = new ArrayList<String>();
        if(keyperson_id.equals(local_user_id)) {
            textList.add("拷贝文件");
        }
        textList.add("录像");

        List<View.OnClickListener> listener = new ArrayList<View.OnClickListener>();

        if(keyperson_id.equals(local_user_id)) {
            listener.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AssistPeoplePhotosActivity.class);
                    intent.putExtra("task", task);
                    intent.putExtra("project_group_id", project_group_id);
                    startActivityForResult(intent, TO_COPY);
                }
            });
        }
        listener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowVideoPicker();
            }
        });

        int pWindowWidth = (int) (Util.getScreenWidth(context) * 0.8);
        BasePopWindow pWindow = new BasePopWindow(context, textList, null, listener, 2, pWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
        pWindow.showPWinParentCenter(ll_parent);
        Util.setScreenAlpha(this, 0.7f);
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(HouseTaskCopyDetailActivity.this, 1);
            }
        });
    }

    private void addPicToList(final String mime, int type) {
        final BitmapUtils bitmapUtils = new BitmapUtils(context);

        View v = LayoutInflater.from(this).inflate(R.layout.item_copy_photos, null);
        ImageView iv_task_content = (ImageView) v.findViewById(R.id.iv_task_content);
        final ImageView iv_is_upload_sign = (ImageView) v.findViewById(R.id.iv_is_upload_sign);
        final ImageView iv_ischecked = (ImageView) v.findViewById(R.id.iv_ischecked);
        final TextView tv_upload_user=(TextView) v.findViewById(R.id.tv_upload_user);
        LinearLayout.LayoutParams layoutParams;
        if (is_copy != null && is_copy.equals("1")) {
            layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 95));
        } else {
            layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 95));
        }
        layoutParams.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        // Placeholder tag only; the renumbering after addView sets the real index.
        v.setTag(ll_pic_list.getChildCount() - 1);

        if (is_copy != null && is_copy.equals("1")) {
            iv_ischecked.setVisibility(View.VISIBLE);
            tv_upload_user.setVisibility(View.INVISIBLE);
        } else {
            iv_ischecked.setVisibility(View.INVISIBLE);
            tv_upload_user.setVisibility(View.VISIBLE);
        }

        if(type==NET_FILE){
            for (int i = 0; i < task.mimes.size(); i++) {
                // The uploader name is shown only for files uploaded by another user. The loop
                // stops at the first match; otherwise the label ends empty.
                if (task.mimes.get(i).mime.equals(mime)&&!task.mimes.get(i).user_id.equals(local_user_id)) {
                    tv_upload_user.setText(task.mimes.get(i).user_name);
                    break;
                } else {
                    tv_upload_user.setText("");
                }
            }
        }else if(type==COPY_FILE){
            for (int i = 0; i < mimes.size(); i++) {
                if (!mimes.get(i).user_id.equals(local_user_id)&&mimes.get(i).mime.equals(mime)) {
                    tv_upload_user.setText(mimes.get(i).user_name);
                    break;
                } else {
                    tv_upload_user.setText("");
                }
            }
        }else{
            // Local picks show no uploader label.
            tv_upload_user.setVisibility(View.INVISIBLE);
        }
        if (mime.startsWith("http")) {
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
            bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
            bitmapUtils.display(iv_task_content, mime);


            iv_is_upload_sign.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.getInstance().displayImage("file://" + mime, iv_task_content);
            iv_is_upload_sign.setVisibility(View.INVISIBLE);
        }

        if (is_copy != null && is_copy.equals("1")) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copy mode: a tap toggles selection. Selecting adds every task.mimes entry
                    // with the same URL to mimes, and deselecting removes entries with that URL.
                    if (v.isSelected()) {
                        v.setSelected(false);
                        iv_ischecked.setSelected(false);
                        for (int i = 0; i < mimes.size(); i++) {
                            if (mimes.get(i).mime.equals(mime)) {
                                mimes.remove(i);
                            }
                        }
                    } else {
                        v.setSelected(true);
                        iv_ischecked.setSelected(true);
                        for (int i = 0; i < task.mimes.size(); i++) {
                            if (task.mimes.get(i).mime.equals(mime)) {
                                mimes.add(task.mimes.get(i));
                            }
                        }
                    }
                }
            });
        } else {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowBigImage.class);
                    intent.putExtra("url", mime);
                    startActivity(intent);
                }
            });
            // Long-press delete is offered only for condition 12, 14 or 16, or for condition 10
            // while status is "2" or "4" and the executor has not finished.
            if (condition != null && (condition.equals("12") || condition.equals("14") || condition.equals("16"))) {
                v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View button) {
                                if (type == NET_FILE||type==LOCAL_FILE) {
                                    // Remote items are not removed from the server here. The
                                    // user's own uploads go to delFiles and other users' uploads
                                    // go to unchecked, and both lists are sent with the next save
                                    // or complete. Local paths are only dropped from paths, so
                                    // they are never uploaded.
                                    if (mime.startsWith("http")) {
                                        for (int i = 0; i < task.mimes.size(); i++) {
                                            if (mime.equals(task.mimes.get(i).mime) && local_user_id.equals(task.mimes.get(i).user_id)) {
                                                delFiles.add(Integer.parseInt(task.mimes.get(i).house_delivery_task_mime_id));
                                            } else if (mime.equals(task.mimes.get(i).mime) && !local_user_id.equals(task.mimes.get(i).user_id)) {
                                                unchecked.add(Integer.parseInt(task.mimes.get(i).house_delivery_task_mime_id));
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < paths.size(); i++) {
                                            if (paths.get(i).equals(mime)) {
                                                paths.remove(i);
                                            }
                                        }
                                    }
                                    // v here is the long-pressed item view from onLongClick, not
                                    // the dialog button, which is named button. Its tag is its
                                    // current index in ll_pic_list.
                                    int index = (int) v.getTag();
                                    ll_pic_list.removeViewAt(index);

                                    // Removing a child shifts the later ones down. Retagging keeps
                                    // each tag equal to its index, e.g. removing index 1 from
                                    // three items leaves two items tagged 0 and 1.
                                    for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                        View item = ll_pic_list.getChildAt(i);
                                        item.setTag(i);
                                    }


                                }else if(type==COPY_FILE){
                                    for (int i = 0; i < mimes.size(); i++) {
                                        if (mimes.get(i).mime.equals(mime)) {
                                            mimes.remove(i);
                                        }
                                    }
                                    int index = (int) v.getTag();
                                    ll_pic_list.removeViewAt(index);
                                    for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                        View item = ll_pic_list.getChildAt(i);
                                        item.setTag(i);
                                    }

                                }
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        return true;
                    }
                });
            } else if (condition != null && condition.equals("10") && (task.task_status.equals("2") || task.task_status.equals("4")) && task.executor_finish.equals("0")) {
                v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View button) {
                                if (type == NET_FILE||type==LOCAL_FILE) {
                                    if (mime.startsWith("http")) {
                                        for (int i = 0; i < task.mimes.size(); i++) {
                                            if (mime.equals(task.mimes.get(i).mime) && local_user_id.equals(task.mimes.get(i).user_id)) {
                                                delFiles.add(Integer.parseInt(task.mimes.get(i).house_delivery_task_mime_id));
                                            } else if (mime.equals(task.mimes.get(i).mime) && !local_user_id.equals(task.mimes.get(i).user_id)) {
                                                unchecked.add(Integer.parseInt(task.mimes.get(i).house_delivery_task_mime_id));
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < paths.size(); i++) {
                                            if (paths.get(i).equals(mime)) {
                                                paths.remove(i);
                                            }
                                        }
                                    }
                                    int index = (int) v.getTag();
                                    ll_pic_list.removeViewAt(index);

                                    for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                        View item = ll_pic_list.getChildAt(i);
                                        item.setTag(i);
                                    }


                                }else if(type==COPY_FILE){
                                    for (int i = 0; i < mimes.size(); i++) {
                                        if (mimes.get(i).mime.equals(mime)) {
                                            mimes.remove(i);
                                        }
                                    }
                                    int index = (int) v.getTag();
                                    ll_pic_list.removeViewAt(index);
                                    for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                        View item = ll_pic_list.getChildAt(i);
                                        item.setTag(i);
                                    }

                                }
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        return true;
                    }
                });
            }
        }


        ll_pic_list.addView(v, layoutParams);

        // After addView every tag is renumbered to its child index, which the delete handlers pass
        // to removeViewAt. The tag set near the top of this method is replaced here.
        for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
            View item = ll_pic_list.getChildAt(i);
            item.setTag(i);
        }
    }

    private void addVideoToList(final String videoPath, int type) {
        final BitmapUtils bitmapUtils = new BitmapUtils(context);
        View v = LayoutInflater.from(this).inflate(R.layout.item_copy_photos, null);
        ImageView iv_task_content = (ImageView) v.findViewById(R.id.iv_task_content);
        final ImageView iv_is_upload_sign = (ImageView) v.findViewById(R.id.iv_is_upload_sign);
        final ImageView iv_ischecked = (ImageView) v.findViewById(R.id.iv_ischecked);
        final TextView tv_upload_user=(TextView) v.findViewById(R.id.tv_upload_user);

        LinearLayout.LayoutParams layoutParams;
        if (is_copy != null && is_copy.equals("1")) {
            layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 95));
        } else {
            layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 95));
        }
        layoutParams.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        // Placeholder tag; the loop after ll_shipin_list.addView replaces it with the child index.
        v.setTag(ll_pic_list.getChildCount() - 1);

        if (is_copy != null && is_copy.equals("1")) {
            iv_ischecked.setVisibility(View.VISIBLE);
            tv_upload_user.setVisibility(View.INVISIBLE);
        } else {
            iv_ischecked.setVisibility(View.INVISIBLE);
            tv_upload_user.setVisibility(View.VISIBLE);
        }

        if(type==NET_FILE){
            for (int i = 0; i < task.mimes.size(); i++) {
                if (task.mimes.get(i).mime.equals(videoPath)&&!task.mimes.get(i).user_id.equals(local_user_id)) {
                    tv_upload_user.setText(task.mimes.get(i).user_name);
                    break;
                } else {
                    tv_upload_user.setText("");
                }
            }
        }else if(type==COPY_FILE){
            for (int i = 0; i < mimes.size(); i++) {
                if (!mimes.get(i).user_id.equals(local_user_id)&&mimes.get(i).mime.equals(videoPath)) {
                    tv_upload_user.setText(mimes.get(i).user_name);
                    break;
                } else {
                    tv_upload_user.setText("");
                }
            }
        }else{
            tv_upload_user.setVisibility(View.INVISIBLE);
        }

        // Videos get a fixed thumbnail; the file itself is not decoded.
        iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.luxiang_suoluetu));
        if (videoPath.startsWith("http")) {
            iv_is_upload_sign.setVisibility(View.VISIBLE);
        } else {
            iv_is_upload_sign.setVisibility(View.INVISIBLE);
        }

        if (is_copy != null && is_copy.equals("1")) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        v.setSelected(false);
                        iv_ischecked.setSelected(false);
                        for (int i = 0; i < mimes.size(); i++) {
                            if (mimes.get(i).mime.equals(videoPath)) {
                                mimes.remove(i);
                            }
                        }
                    } else {
                        v.setSelected(true);
                        iv_ischecked.setSelected(true);
                        for (int i = 0; i < task.mimes.size(); i++) {
                            if (task.mimes.get(i).mime.equals(videoPath)) {
                                mimes.add(task.mimes.get(i));
                            }
                        }
                    }
                }
            });
        } else {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> videos = new ArrayList<>();
                    videos.add(videoPath);
                    Util.openFileListActivity(context, 1, videos, null);
                }
            });

            if (condition != null && (condition.equals("12") || condition.equals("14") || condition.equals("16"))) {
                v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View button) {
                                if (type == NET_FILE||type == LOCAL_FILE) {
                                    if (videoPath.startsWith("http")) {
                                        for (int i = 0; i < task.mimes.size(); i++) {
                                            if (videoPath.equals(task.mimes.get(i).mime) && local_user_id.equals(task.mimes.get(i).user_id)) {
                                                delFiles.add(Integer.parseInt(task.mimes.get(i).house_delivery_task_mime_id));
                                            } else if (videoPath.equals(task.mimes.get(i).mime) && !local_user_id.equals(task.mimes.get(i).user_id)) {
                                                unchecked.add(Integer.parseInt(task.mimes.get(i).house_delivery_task_mime_id));
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < paths.size(); i++) {
                                            if (paths.get(i).equals(videoPath)) {
                                                paths.remove(i);
                                            }
                                        }

                                    }
                                }else if(type==COPY_FILE){
                                    for (int i = 0; i < mimes.size(); i++) {
                                        if (mimes.get(i).mime.equals(videoPath)) {
                                            mimes.remove(i);
                                        }
                                    }
                                }
                                // v is the long-pressed item; its tag is its index in
                                // ll_shipin_list, and the list is retagged after removal.
                                int index = (int) v.getTag();
                                ll_shipin_list.removeViewAt(index);
                                for (int i = 0; i < ll_shipin_list.getChildCount(); i++) {
                                    View item = ll_shipin_list.getChildAt(i);
                                    item.setTag(i);
                                }
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        return true;
                    }
                });
            } else if (condition != null && condition.equals("10") && (task.task_status.equals("2") || task.task_status.equals("4")) && task.executor_finish.equals("0")) {
                v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View button) {
                                if (type == NET_FILE||type == LOCAL_FILE) {
                                    if (videoPath.startsWith("http")) {
                                        for (int i = 0; i < task.mimes.size(); i++) {
                                            if (videoPath.equals(task.mimes.get(i).mime) && local_user_id.equals(task.mimes.get(i).user_id)) {
                                                delFiles.add(Integer.parseInt(task.mimes.get(i).house_delivery_task_mime_id));
                                            } else if (videoPath.equals(task.mimes.get(i).mime) && !local_user_id.equals(task.mimes.get(i).user_id)) {
                                                unchecked.add(Integer.parseInt(task.mimes.get(i).house_delivery_task_mime_id));
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < paths.size(); i++) {
                                            if (paths.get(i).equals(videoPath)) {
                                                paths.remove(i);
                                            }
                                        }

                                    }

                                    int index = (int) v.getTag();
                                    ll_shipin_list.removeViewAt(index);
                                    for (int i = 0; i < ll_shipin_list.getChildCount(); i++) {
                                        View item = ll_shipin_list.getChildAt(i);
                                        item.setTag(i);
                                    }
                                }else if(type==COPY_FILE){
                                    for (int i = 0; i < mimes.size(); i++) {
                                        if (mimes.get(i).mime.equals(videoPath)) {
                                            mimes.remove(i);
                                        }
                                    }
                                    int index = (int) v.getTag();
                                    ll_shipin_list.removeViewAt(index);
                                    for (int i = 0; i < ll_shipin_list.getChildCount(); i++) {
                                        View item = ll_shipin_list.getChildAt(i);
                                        item.setTag(i);
                                    }
                                }
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        return true;
                    }
                });
            }
        }
        ll_shipin_list.addView(v, layoutParams);
        for (int i = 0; i < ll_shipin_list.getChildCount(); i++) {
            View item = ll_shipin_list.getChildAt(i);
            item.setTag(i);
        }
    }

    private void addAudioToList(final String audioPath, int type) {
        final BitmapUtils bitmapUtils = new BitmapUtils(context);
        View v = LayoutInflater.from(this).inflate(R.layout.item_copy_photos, null);
        ImageView iv_task_content = (ImageView) v.findViewById(R.id.iv_task_content);
        final ImageView iv_is_upload_sign = (ImageView) v.findViewById(R.id.iv_is_upload_sign);
        final ImageView iv_ischecked = (ImageView) v.findViewById(R.id.iv_ischecked);
        final TextView tv_upload_user=(TextView) v.findViewById(R.id.tv_upload_user);

        LinearLayout.LayoutParams layoutParams;
        if (is_copy != null && is_copy.equals("1")) {
            layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 95));
        } else {
            layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 95));
        }
        layoutParams.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        // Placeholder tag; the loop after ll_yinpin_list.addView replaces it with the child index.
        v.setTag(ll_pic_list.getChildCount() - 1);

        if (is_copy != null && is_copy.equals("1")) {
            iv_ischecked.setVisibility(View.VISIBLE);
            tv_upload_user.setVisibility(View.INVISIBLE);
        } else {
            iv_ischecked.setVisibility(View.INVISIBLE);
            tv_upload_user.setVisibility(View.VISIBLE);
        }

        if(type==NET_FILE){
            for (int i = 0; i < task.mimes.size(); i++) {
                if (task.mimes.get(i).mime.equals(audioPath)&&!task.mimes.get(i).user_id.equals(local_user_id)) {
                    tv_upload_user.setText(task.mimes.get(i).user_name);
                    break;
                } else {
                    tv_upload_user.setText("");
                }
            }
        }else if(type==COPY_FILE){
            for (int i = 0; i < mimes.size(); i++) {
                if (!mimes.get(i).user_id.equals(local_user_id)&&mimes.get(i).mime.equals(audioPath)) {
                    tv_upload_user.setText(mimes.get(i).user_name);
                    break;
                } else {
                    tv_upload_user.setText("");
                }
            }
        }else{
            tv_upload_user.setVisibility(View.INVISIBLE);
        }

        // Audio gets a fixed thumbnail; the file itself is not read.
        iv_task_content.setImageDrawable(getResources().getDrawable(R.drawable.luyin_suoluetu));
        if (audioPath.startsWith("http")) {
            iv_is_upload_sign.setVisibility(View.VISIBLE);
        } else {
            iv_is_upload_sign.setVisibility(View.INVISIBLE);
        }

        if (is_copy != null && is_copy.equals("1")) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        v.setSelected(false);
                        iv_ischecked.setSelected(false);
                        for (int i = 0; i < mimes.size(); i++) {
                            if (mimes.get(i).mime.equals(audioPath)) {
                                mimes.remove(i);
                            }
                        }
                    } else {
                        v.setSelected(true);
                        iv_ischecked.setSelected(true);
                        for (int i = 0; i < task.mimes.size(); i++) {
                            if (task.mimes.get(i).mime.equals(audioPath)) {
                                mimes.add(task.mimes.get(i));
                            }
                        }
                    }
                }
            });
        } else {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> audios = new ArrayList<>();
                    audios.add(audioPath);
                    Util.openFileListActivity(context, 2, audios, null);
                }
            });
            if (condition != null && (condition.equals("12") || condition.equals("14") || condition.equals("16"))) {
                v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View button) {
                                if (type == NET_FILE||type == LOCAL_FILE) {
                                    if (audioPath.startsWith("http")) {
                                        for (int i = 0; i < task.mimes.size(); i++) {
                                            if (audioPath.equals(task.mimes.get(i).mime) && local_user_id.equals(task.mimes.get(i).user_id)) {
                                                delFiles.add(Integer.parseInt(task.mimes.get(i).house_delivery_task_mime_id));
                                            } else if (audioPath.equals(task.mimes.get(i).mime) && !local_user_id.equals(task.mimes.get(i).user_id)) {
                                                unchecked.add(Integer.parseInt(task.mimes.get(i).house_delivery_task_mime_id));
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < paths.size(); i++) {
                                            if (paths.get(i).equals(audioPath)) {
                                                paths.remove(i);
                                            }
                                        }

                                    }
                                }else if(type==COPY_FILE){
                                    for (int i = 0; i < mimes.size(); i++) {
                                        if (mimes.get(i).mime.equals(audioPath)) {
                                            mimes.remove(i);
                                        }
                                    }
                                }
                                // v is the long-pressed item; its tag is its index in
                                // ll_yinpin_list, and the list is retagged after removal.
                                int index = (int) v.getTag();
                                ll_yinpin_list.removeViewAt(index);
                                for (int i = 0; i < ll_yinpin_list.getChildCount(); i++) {
                                    View item = ll_yinpin_list.getChildAt(i);
                                    item.setTag(i);
                                }
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        return true;
                    }
                });
            } else if (condition != null && condition.equals("10") && (task.task_status.equals("2") || task.task_status.equals("4")) && task.executor_finish.equals("0")) {
                v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View button) {

                                if (type == NET_FILE||type == LOCAL_FILE) {
                                    if (audioPath.startsWith("http")) {
                                        for (int i = 0; i < task.mimes.size(); i++) {
                                            if (audioPath.equals(task.mimes.get(i).mime) && local_user_id.equals(task.mimes.get(i).user_id)) {
                                                delFiles.add(Integer.parseInt(task.mimes.get(i).house_delivery_task_mime_id));
                                            } else if (audioPath.equals(task.mimes.get(i).mime) && !local_user_id.equals(task.mimes.get(i).user_id)) {
                                                unchecked.add(Integer.parseInt(task.mimes.get(i).house_delivery_task_mime_id));
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < paths.size(); i++) {
                                            if (paths.get(i).equals(audioPath)) {
                                                paths.remove(i);
                                            }
                                        }

                                    }
                                }else if(type==COPY_FILE){
                                    for (int i = 0; i < mimes.size(); i++) {
                                        if (mimes.get(i).mime.equals(audioPath)) {
                                            mimes.remove(i);
                                        }
                                    }
                                }
                                int index = (int) v.getTag();
                                ll_yinpin_list.removeViewAt(index);
                                for (int i = 0; i < ll_yinpin_list.getChildCount(); i++) {
                                    View item = ll_yinpin_list.getChildAt(i);
                                    item.setTag(i);
                                }
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        return true;
                    }
                });
            }
        }
        ll_yinpin_list.addView(v, layoutParams);

        for (int i = 0; i < ll_yinpin_list.getChildCount(); i++) {
            View item = ll_yinpin_list.getChildAt(i);
            item.setTag(i);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent datas) {
        super.onActivityResult(requestCode, resultCode, datas);
        if (resultCode == RESULT_OK && null != datas) {
            switch (requestCode) {

                case TO_PICK_PHOTO://从相册中返回的图片
                    // A single photo asks whether to mark it: "否" adds it as it is, and "是" opens
                    // BasePicMarkActivity with TO_MARK_PIC. Several photos are added unmarked.
                    ArrayList<String> returnedPhotos = datas.getStringArrayListExtra("picker_result");
                    if(Util.isListNotNull(returnedPhotos)){
                        if(returnedPhotos.size()==1){
                            final String path=returnedPhotos.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    paths.add(path);
                                    addPicToList(path,LOCAL_FILE);
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, BasePicMarkActivity.class);
                                    intent.putExtra("path", path);
                                    startActivityForResult(intent, TO_MARK_PIC);
                                }
                            });
                        }else{
                            for (String returnedPhoto:returnedPhotos){
                                paths.add(returnedPhoto);
                                addPicToList(returnedPhoto,LOCAL_FILE);
                            }
                        }
                    }
                    break;
                case TO_ZHAOXIANGJI://从拍照中返回的图片
                    ToastUtils.shortgmsg(context, "拍摄成功");
                    try {
                        final Dialog mDialog = Util.createProgressDialog(context, "正在为照片添加水印...");
                        mDialog.show();
                        // The watermark text uses address from the location listener, which stays
                        // "" until a fix with error code 0 arrives.
                        WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                            @Override
                            public void success(final String path) {
                                mDialog.dismiss();
                                // The watermark callback may arrive off the UI thread, so paths
                                // and ll_pic_list are only changed inside runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        paths.add(path);
                                        addPicToList(path,LOCAL_FILE);
                                    }
                                });
                            }
                        }, mTmpFile.getAbsolutePath(), context,address);
                    } catch (Exception e) {
                    }
                    break;
                case TO_MARK_PIC:
                    List<String> picList = (List<String>) datas.getSerializableExtra("picPathList");
                    // Only the first path in picPathList is used.
                    String picPath = picList.get(0);
                    paths.add(picPath);
                    addPicToList(picPath,LOCAL_FILE);
                    break;
                case TO_COPY:
                    // Copied items are added to mimes before the views are built, because
                    // addPicToList, addVideoToList and addAudioToList with COPY_FILE look up the
                    // uploader name in mimes. Types other than "1", "2" and "3" are kept in mimes,
                    // and so sent as checked, but get no view.
                    List<GetHouseDeliveryTaskById.Task.Mine> copyMimes = (List<GetHouseDeliveryTaskById.Task.Mine>) datas.getSerializableExtra("mimes");
                    mimes.addAll(copyMimes);
                    for (int i = 0; i < copyMimes.size(); i++) {
                        if ("1".equals(copyMimes.get(i).type)) {
                            addPicToList(copyMimes.get(i).mime,COPY_FILE);
                        } else if ("2".equals(copyMimes.get(i).type)) {
                            addVideoToList(copyMimes.get(i).mime,COPY_FILE);
                        } else if ("3".equals(copyMimes.get(i).type)) {
                            addAudioToList(copyMimes.get(i).mime,COPY_FILE);
                        }
                    }
                    break;
                case COPY_DATA:
                    // Files and, when ticked, the remark returned by an assistant's copy-mode screen.
                    List<GetHouseDeliveryTaskById.Task.Mine> dataMimes = (List<GetHouseDeliveryTaskById.Task.Mine>) datas.getSerializableExtra("mimes");
                    if (dataMimes != null) {
                        mimes.addAll(dataMimes);
                        for (int i = 0; i < dataMimes.size(); i++) {
                            if ("1".equals(dataMimes.get(i).type)) {
                                addPicToList(dataMimes.get(i).mime,COPY_FILE);
                            } else if ("2".equals(dataMimes.get(i).type)) {
                                addVideoToList(dataMimes.get(i).mime,COPY_FILE);
                            } else if ("3".equals(dataMimes.get(i).type)) {
                                addAudioToList(dataMimes.get(i).mime,COPY_FILE);
                            }
                        }
                    }
                    String content = datas.getStringExtra("content");
                    if (content != null) {
                        edt_remarks.setText(content);
                    }
                    break;
            }
        } else if (requestCode == TO_NEW_INFORM && resultCode == 1) {
            // A result code of 1 from the notice page reloads the task.
            initData();
        } else if (requestCode==COPY_DATA&&resultCode==RESULT_OK) {
            initData();
        } else if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {//拍照
            ToastUtils.shortgmsg(context, "拍摄成功");
            try {
                final Dialog mDialog = Util.createProgressDialog(context, "正在为照片添加水印...");
                mDialog.show();
                WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                    @Override
                    public void success(final String path) {
                        mDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                paths.add(path);
                                addPicToList(path,LOCAL_FILE);
                            }
                        });
                    }
                }, mTmpFile.getAbsolutePath(), context,address);
            } catch (Exception e) {

            }
        }
    }

    private void fetchIntent() {
        // The token from SpUtils goes into the Authorization header of every request on this
        // screen; local_user_id decides ownership of files and the key person entries.
        token = SpUtils.getInstance(context).get("token", null);
        local_user_id = SpUtils.getInstance(context).get("user_id", null);
        Intent intent = getIntent();
        // The extras read here decide in initData which endpoint loads the task.
        house_delivery_task_member_id = intent.getStringExtra("task_member_id");
        house_delivery_task_id = intent.getStringExtra("task_delivery_id");
        condition = intent.getStringExtra("condition");
        project_group_id = intent.getStringExtra("project_group_id");
        is_copy = intent.getStringExtra("is_copy");
    }

    private void bindViews() {
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        tv_task_type = (TextView) findViewById(R.id.tv_task_type);
        tv_expand_time = (TextView) findViewById(R.id.tv_expand_time);
        tv_assist_people = (TextView) findViewById(R.id.tv_assist_people);
        tv_target_of_execution = (TextView) findViewById(R.id.tv_target_of_execution);
        tv_task_desc = (TextView) findViewById(R.id.tv_task_desc);
        edt_remarks = (EditText) findViewById(R.id.edt_remarks);
        iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
        ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_document = (TextView) findViewById(R.id.tv_document);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        ll_caozuo = (LinearLayout) findViewById(R.id.ll_caozuo);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);

        ll_reject = (LinearLayout) findViewById(R.id.ll_reject);
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        tv_adopt = (TextView) findViewById(R.id.tv_adopt);
        tv_task_status = (TextView) findViewById(R.id.tv_task_status);

        tv_copy = (TextView) findViewById(R.id.tv_copy);

        ll_yinpin_list = (LinearLayout) findViewById(R.id.ll_yinpin_list);
        ll_shipin_list = (LinearLayout) findViewById(R.id.ll_shipin_list);
        iv_add_yinpin = (ImageView) findViewById(R.id.iv_add_yinpin);
        iv_add_shipin = (ImageView) findViewById(R.id.iv_add_shipin);

        iv_copy = (ImageView) findViewById(R.id.iv_copy);

        fv_file = (FujianView) findViewById(R.id.fv_file);

        iv_ischecked = (ImageView) findViewById(R.id.iv_ischecked);
    }

    private void ShowVideoPicker() {
        FunctionOptions options = new FunctionOptions.
                Builder()
                .setType(2)
                .setSelectMode(1)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(final List<LocalMedia> resultList) {
                // Every returned path is added to paths for upload and shown as LOCAL_FILE.
                if (resultList != null && resultList.size() > 0) {
                    for (int i = 0; i < resultList.size(); i++) {
                        paths.add(resultList.get(i).getPath());
                        addVideoToList(resultList.get(i).getPath(),LOCAL_FILE);
                    }
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia media) {

            }
        });
    }

    //初始化录音弹窗
    private void initLuyinDialog() {
        luyinDialog = new AlertDialog.Builder(context).create();
        luyinDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown once here so its window exists before setContentView; it is hidden
        // again below before the user can see it.
        luyinDialog.show();

        Window window = luyinDialog.getWindow();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = luyinDialog.getWindow().getAttributes();
        lp.width = width - Util.dip2px(context, 60);
        luyinDialog.getWindow().setAttributes(lp);

        window.setContentView(R.layout.dialog_luyin);
        tv_yuyin_time = (TextView) window.findViewById(R.id.tv_yuyin_time);


        final ImageView iv_yuyin_play = (ImageView) window.findViewById(R.id.iv_yuyin_play);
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

        // The dismiss listener is attached only further down, so this first dismiss does not run
        // endRecord or the reset code. The show and dismiss pair exists only to build the dialog
        // window, so setContentView and the findViewById calls above have views to work on.
        luyinDialog.dismiss();
        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state label's text is also the recorder state. "开始录音" starts a new file,
                // "暂停录音" pauses, and any other text resumes. Changing one of these strings changes
                // which branch runs.
                String state = tv_luyin_state.getText().toString();
                if ("开始录音".equals(state)) {
                    long time = System.currentTimeMillis();
                    // Each start records to a new file named from the current millis, e.g. "3_"
                    // followed by the millis and ".mp3".
                    luyinFileName = "3_" + time + ".mp3";
                    voiceRecordUtils.initvoiceRecord(luyinFileName);
                    luyinTime = 0;
                    // The pending timer is removed before posting so only one chain of
                    // timeRunnable is ever scheduled. Two chains would each reschedule themselves
                    // and advance luyinTime twice per second.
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

                long time = System.currentTimeMillis();
                // After restart the next file is named from the millis alone plus ".mp3", until
                // the next start picks a new "3_" name.
                luyinFileName = "" + time + ".mp3";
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
                // Stopping and converting the recording runs off the UI thread. Only a true result
                // adds the saved path to paths and to the audio list; false shows a toast and adds
                // nothing.
                new AsyncTask<Void, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return voiceRecordUtils.stopRecordingAndConvertFile();
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        dialog.dismiss();
                        if(aBoolean){
                            String path=voiceRecordUtils.getSaveAbsolutePath();
                            paths.add(path);
                            addAudioToList(path,LOCAL_FILE);
                        }else{
                            ToastUtils.shortgmsg(context,"加载失败");
                        }
                    }
                }.execute();
            }
        });
        // Every close of luyinDialog, the finish button included, ends the recorder and resets the
        // timer, the time text and the buttons to the "开始录音" state. The next show therefore always
        // begins with a fresh recording.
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

    //录音时间处理
    private TextView tv_yuyin_time;
    /**
     * Created on the UI thread in field init, so timeRunnable updates tv_yuyin_time on the UI
     * thread.
     */
    private Handler timeHandler = new Handler();
    private int luyinTime = 0;
    /**
     * Each run shows the current count, schedules the next run in 1000 ms, then adds one. The
     * first run, posted at once, shows 0, so n seconds after starting the text shows n.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
            timeHandler.postDelayed(this, 1000);
            luyinTime++;
        }
    };

    //定位相关
    private String address = "";
    public AMapLocationClientOption mLocationOption = null;

    private AMapLocationClient mlocationClient = null;

    /**
     * High-accuracy location every 2000 ms keeps address current for photo watermarks.
     */
    private void initMap() {
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only fixes with error code 0 replace address; failed fixes are logged and leave the last
        // address in place.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();
                aMapLocation.getAccuracy();//获取精度信息
                address = aMapLocation.getAddress();
            } else {
                //定位失败
                UtilLog.e("tag", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * The listener is unregistered so later fixes no longer reach this destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (luyinDialog != null && luyinDialog.isShowing()) {
            luyinDialog.dismiss();
        }
        timeHandler.removeCallbacks(timeRunnable);
        super.onDestroy();

        try {
            if (mlocationClient != null) {
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
