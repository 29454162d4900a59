package com.mellania.ejianli.ui.sitemanagement;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mellania.R;
import com.mellania.ejianli.bean.SceneTemlateDes;
import com.mellania.ejianli.bean.TemAddPicInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SelectedViewUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场景-添加模板
 *
 */
public class TemplateDetailActivity extends BaseActivity implements AMapLocationListener {
    private ExpandableListView elv_note;
    private TextView tv_submit;
    private LinearLayout ll_content;
    private SceneTemlateDes sceneTemlateDes;
    private List<SceneTemlateDes.Tamplate> tamplateDesc = new ArrayList<>();
    private AddTemplateAdapter addTemplateAdapter;
    private String scene_template_id;
    private String scene_task_id;
    private String scene_task_list_id;
    private String project_group_id, project_id;
    private String token,bao_id;
    private List<UploadData> infos = new ArrayList<UploadData>();
    private int ADDPIC = 1, ADDNAME = 2;
    private String mTouchItemPosition = "-1";
    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;
    private double loc_x, loc_y;
    private String newTime = null;
    private AddTelmplateCaChe addTelmplateCaChe;
    private TextView tv_save;
    private String status;
    private boolean is_project_finish;
    private View v_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_template_detail);
        initMap();
        fetchIntent();
        bindViews();
        bindListener();
        // initData needs status, is_project_finish and the bound views, so it has to run after
        // fetchIntent and bindViews.
        initData();
        // There are three entry modes. A scene_task_list_id loads an existing task from the
        // server. Otherwise a cached draft is restored and can be saved again. With neither, there
        // is nothing to show and the screen closes.
        if (scene_task_list_id != null) {
            getData();
        } else if (addTelmplateCaChe != null) {
            sceneTemlateDes = JsonUtils.ToGson(addTelmplateCaChe.content, SceneTemlateDes.class);
            project_group_id = addTelmplateCaChe.project_group_id;
            project_id = addTelmplateCaChe.project_id;
            scene_template_id = addTelmplateCaChe.scene_template_id;
            tamplateDesc = sceneTemlateDes.tamplateDesc;
            addTemplateAdapter = new AddTemplateAdapter();
            elv_note.setAdapter(addTemplateAdapter);
            // Only the draft mode shows the save button, and saveLocalData reads addTelmplateCaChe
            // without a null check.
            tv_save.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        String url;
        // Status "3" or "4" reads from the checked-template endpoint. The same status makes every
        // row read-only and hides submit.
        if ("3".equals(status) || "4".equals(status)) {
            url = ConstantUtils.getSTCheckedInfo;//检查的模板
        } else {
            url = ConstantUtils.getSceneTaskListDes;//待办的模板
        }
        rp.addQueryStringParameter("scene_task_list_id", scene_task_list_id);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, rp, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        sceneTemlateDes = JsonUtils.ToGson(msg, SceneTemlateDes.class);
                        tamplateDesc = sceneTemlateDes.tamplateDesc;

                        // When the response carries a project_id it replaces the one from the
                        // intent. A response with exactly one group has that group opened
                        // automatically.
                        if (sceneTemlateDes.project_id != null) {
                            project_id = sceneTemlateDes.project_id;
                            addTemplateAdapter = new AddTemplateAdapter();
                            elv_note.setAdapter(addTemplateAdapter);
                        } else if (sceneTemlateDes.tamplateDesc.size() == 1) {
                            addTemplateAdapter = new AddTemplateAdapter();
                            elv_note.setAdapter(addTemplateAdapter);
                            elv_note.expandGroup(0);
                        } else {
                            addTemplateAdapter = new AddTemplateAdapter();
                            elv_note.setAdapter(addTemplateAdapter);
                        }
                    } else {
                        // Any errcode other than "200" shows the empty state. A JSONException is
                        // only printed, after loadSuccess has already run.
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.imgmsg(context, "请检查网络", false);
            }
        });
    }

    private void bindListener() {
        tv_submit.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        elv_note.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // At most one group stays open: expanding one collapses the others.
                for (int i = 0; i < addTemplateAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {// 闭其它分组
                        if (elv_note.isGroupExpanded(groupPosition)) {
                            elv_note.collapseGroup(i);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                if (scene_task_list_id != null) {
                    updateSceneTaskInfo();
                } else if (addTelmplateCaChe != null) {
                    addSceneTaskInfo();
                }

                break;
            case R.id.tv_save:
                saveLocalData();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both requests return the positions they were started with. An absent extra gives -1, and
        // get(-1) throws, so the called screen must send them back.
        if (resultCode == RESULT_OK && requestCode == ADDPIC) {
            int groupPosition = data.getIntExtra("groupPosition", -1);
            int childPosition = data.getIntExtra("childPosition", -1);
            List<TemAddPicInfo> newList = new ArrayList<TemAddPicInfo>();
            newList = (List<TemAddPicInfo>) data.getSerializableExtra("piclist");
            // The item's photo list is replaced, not merged. The returned list becomes the whole
            // set, and an empty or absent list leaves it empty.
            tamplateDesc.get(groupPosition).second_level.get(childPosition).myFiles = new ArrayList<SceneTemlateDes.ImageData>();
            if (newList != null && newList.size() > 0) {
                for (int i = 0; i < newList.size(); i++) {
                    SceneTemlateDes.ImageData imgadd = sceneTemlateDes.new ImageData();
                    // The name is the last path segment, for example "/a/b/c.jpg" gives "c.jpg".
                    // This name later keys the upload part.
                    imgadd.name = new File(newList.get(i).path).getName();
                    imgadd.content = newList.get(i).content;
                    imgadd.path = newList.get(i).path;

                    tamplateDesc.get(groupPosition).second_level.get(childPosition).myFiles.add(imgadd);
                    if (i == 0) {
                        UtilLog.e("tag", imgadd.name + "--" + imgadd.path + "--" + imgadd.content);
                    }
                }
            } else {
                tamplateDesc.get(groupPosition).second_level.get(childPosition).myFiles.clear();
            }
            UtilLog.e("tag", tamplateDesc.get(groupPosition).second_level.get(childPosition).myFiles.size() + "--");
        } else if (resultCode == RESULT_OK && requestCode == ADDNAME) {
            String name = data.getStringExtra("name");
            int groupPosition = data.getIntExtra("groupPosition", -1);
            int childPosition = data.getIntExtra("childPosition", -1);
            tamplateDesc.get(groupPosition).second_level.get(childPosition).result = name;
            // The picked name is shown at once. The photo result above does not refresh the list
            // here.
            addTemplateAdapter.notifyDataSetChanged();

        }


    }

    /**
     * 修改场景模板信息
     */
    private void updateSceneTaskInfo() {
        String url = ConstantUtils.updateSceneTaskInfo;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        List<File> files = new ArrayList<>();
        // infos is a field shared by both submit paths. Clearing it first keeps entries from an
        // earlier attempt that stopped part way out of this request.
        infos.clear();
        for (int i = 0; i < tamplateDesc.size(); i++) {
            for (int j = 0; j < tamplateDesc.get(i).second_level.size(); j++) {
                // Any child whose sequence starts with "1.1." or "2.1." must have a non-empty
                // result. The first one found, in group then child order, stops the submit and its
                // sequence and examine are shown in the toast. sequence must not be null on any
                // child.
                if (((tamplateDesc.get(i).second_level.get(j).sequence.startsWith("1.1.") && (("".equals(tamplateDesc.get(i).second_level.get(j).result)) || tamplateDesc.get(i).second_level.get(j).result == null)) || (tamplateDesc.get(i).second_level.get(j).sequence.startsWith("2.1.") && ("".equals(tamplateDesc.get(i).second_level.get(j).result) ||
                        tamplateDesc.get(i).second_level.get(j).result == null)))) {
                    ToastUtils.shortgmsg(context, "请填写" + tamplateDesc.get(i).second_level.get(j).sequence + tamplateDesc.get(i).second_level.get(j).examine);
                    UtilLog.e("tag", tamplateDesc.get(i).second_level.get(j).sequence);
                    return;
                }
                UploadData uploadData = new UploadData();

                uploadData.scene_task_info_id = tamplateDesc.get(i).second_level.get(j).scene_task_info_id;
                uploadData.scene_template_info_id = tamplateDesc.get(i).second_level.get(j).scene_template_info_id;

                uploadData.check_desc = tamplateDesc.get(i).second_level.get(j).check_desc;
                if (("2").equals(tamplateDesc.get(i).second_level.get(j).check_desc)) {
                    if (tamplateDesc.get(i).second_level.get(j).result != null && !"".equals(tamplateDesc.get(i).second_level.get(j).result)) {
                        uploadData.result = tamplateDesc.get(i).second_level.get(j).result;
                    } else {
                        uploadData.result = "";
                    }
                } else if (("4").equals(tamplateDesc.get(i).second_level.get(j).check_desc)) {
                    // For check_desc "4", a chosen result ("1" or "2") needs photos unless files
                    // is "1". A result of "2" also needs a non-empty content on each photo. With
                    // no choice, checked "0" is sent and the photo checks are skipped.
                    if (("2").equals(tamplateDesc.get(i).second_level.get(j).checked) || "1".equals(tamplateDesc.get(i).second_level.get(j).checked)) {
                        uploadData.checked = tamplateDesc.get(i).second_level.get(j).checked;
                        if (tamplateDesc.get(i).second_level.get(j).myFiles != null && tamplateDesc.get(i).second_level.get(j).myFiles.size() > 0) {
                            for (int k = 0; k < tamplateDesc.get(i).second_level.get(j).myFiles.size(); k++) {
                                if ((tamplateDesc.get(i).second_level.get(j).myFiles != null) && tamplateDesc.get(i).second_level.get(j).myFiles.size() > 0) {
                                    if (("2").equals(tamplateDesc.get(i).second_level.get(j).checked) && TextUtils.isEmpty(tamplateDesc.get(i).second_level.get(j).myFiles.get(k).content)) {
                                        ToastUtils.shortgmsg(context, tamplateDesc.get(i).second_level.get(j).sequence + tamplateDesc.get(i).second_level.get(j).examine + "需要添加照片并写描述");
                                        return;
                                    }

                                } else {
                                    if (!"1".equals(tamplateDesc.get(i).second_level.get(j).files)) {
                                        ToastUtils.shortgmsg(context, tamplateDesc.get(i).second_level.get(j).sequence + tamplateDesc.get(i).second_level.get(j).examine + "需要添加照片");
                                        return;
                                    }
                                }
                            }
                        } else {
                            if (!"1".equals(tamplateDesc.get(i).second_level.get(j).files)) {
                                ToastUtils.shortgmsg(context, tamplateDesc.get(i).second_level.get(j).sequence + tamplateDesc.get(i).second_level.get(j).examine + "需要添加照片");
                                return;
                            }
                        }

                    } else {
                        uploadData.checked = "0";

                    }
                    // degree is sent only with checked "2", which matches the click handlers that
                    // clear it in every other state.
                    if (tamplateDesc.get(i).second_level.get(j).degree != null && ("2").equals(tamplateDesc.get(i).second_level.get(j).checked)) {
                        uploadData.degree = tamplateDesc.get(i).second_level.get(j).degree;
                    }
                    uploadData.result = tamplateDesc.get(i).second_level.get(j).result;
                } else {
                    uploadData.result = tamplateDesc.get(i).second_level.get(j).result;
                }
                if ((tamplateDesc.get(i).second_level.get(j).myFiles != null) && tamplateDesc.get(i).second_level.get(j).myFiles.size() > 0) {
                    for (int k = 0; k < tamplateDesc.get(i).second_level.get(j).myFiles.size(); k++) {
                        UploadFile uploadFile = new UploadFile();
                        uploadFile.name = tamplateDesc.get(i).second_level.get(j).myFiles.get(k).name;
                        uploadFile.content = tamplateDesc.get(i).second_level.get(j).myFiles.get(k).content;
                        uploadData.files.add(uploadFile);
                        UtilLog.e("tag", uploadFile.content + "----path" + uploadFile.name);
                        // Photos whose path starts with "http" are already remote. They stay
                        // listed in infos for this item, but no file part is attached for them.
                        if (tamplateDesc.get(i).second_level.get(j).myFiles.get(k).path.startsWith("http")) {
                            continue;
                        }
                        files.add(new File(tamplateDesc.get(i).second_level.get(j).myFiles.get(k).path));

                        // The multipart field name is the photo's file name, the same name
                        // recorded in infos. That shared name links each uploaded part to its
                        // entry.
                        rp.addBodyParameter(uploadFile.name, new File(tamplateDesc.get(i).second_level.get(j).myFiles.get(k).path));
                    }
                }
                infos.add(uploadData);
            }
        }
        rp.addBodyParameter("scene_task_list_id", scene_task_list_id);
        rp.addBodyParameter("infos", JsonUtils.toJSonStr(infos));
        UtilLog.e("tag", "----path" + JsonUtils.toJSonStr(infos));


        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "返回的结果" + responseInfo.result);
                dialog.dismiss();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, msg, true);
                        Intent intentToSTDetail = new Intent(context, SiteManagementMainActivity.class);
                        // Opens the main list with an int status of -1 and the task id, then
                        // closes this screen.
                        intentToSTDetail.putExtra("status", -1);
                        intentToSTDetail.putExtra("scene_task_id", scene_task_id);
                        startActivity(intentToSTDetail);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "请检查网络连接是否异常", false);
            }
        });
    }


    /**
     * 添加场景任务信息
     */
    private void addSceneTaskInfo() {
        String url = ConstantUtils.addSceneTaskInfo;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        List<File> files = new ArrayList<>();
        infos.clear();

        for (int i = 0; i < tamplateDesc.size(); i++) {
            for (int j = 0; j < tamplateDesc.get(i).second_level.size(); j++) {
                // Same required-field rule as in updateSceneTaskInfo. The first empty field ends
                // the submit before any request is sent.
                if (((tamplateDesc.get(i).second_level.get(j).sequence.startsWith("1.1.") && (("".equals(tamplateDesc.get(i).second_level.get(j).result)) || tamplateDesc.get(i).second_level.get(j).result == null)) || (tamplateDesc.get(i).second_level.get(j).sequence.startsWith("2.1.") && ("".equals(tamplateDesc.get(i).second_level.get(j).result) ||
                        tamplateDesc.get(i).second_level.get(j).result == null)))) {
                    ToastUtils.shortgmsg(context, "请填写" + tamplateDesc.get(i).second_level.get(j).sequence + tamplateDesc.get(i).second_level.get(j).examine);
                    UtilLog.e("tag", tamplateDesc.get(i).second_level.get(j).sequence);
                    return;
                }
                UploadData uploadData = new UploadData();
                uploadData.scene_template_info_id = tamplateDesc.get(i).second_level.get(j).scene_template_info_id;
                uploadData.check_desc = tamplateDesc.get(i).second_level.get(j).check_desc;
                if (("2").equals(tamplateDesc.get(i).second_level.get(j).check_desc)) {
                    if (tamplateDesc.get(i).second_level.get(j).result != null && !"".equals(tamplateDesc.get(i).second_level.get(j).result)) {
                        uploadData.result = tamplateDesc.get(i).second_level.get(j).result;
                    } else {
                        uploadData.result = "";
                    }
                } else if (("4").equals(tamplateDesc.get(i).second_level.get(j).check_desc)) {
                    // Same photo rules as the update path: photos are required unless files is
                    // "1", and with checked "2" every photo needs a description.
                    if (("2").equals(tamplateDesc.get(i).second_level.get(j).checked) || "1".equals(tamplateDesc.get(i).second_level.get(j).checked)) {
                        uploadData.checked = tamplateDesc.get(i).second_level.get(j).checked;
                        if ((tamplateDesc.get(i).second_level.get(j).myFiles != null) && tamplateDesc.get(i).second_level.get(j).myFiles.size() > 0) {
                            for (int k = 0; k < tamplateDesc.get(i).second_level.get(j).myFiles.size(); k++) {
                                if ((tamplateDesc.get(i).second_level.get(j).myFiles != null) && tamplateDesc.get(i).second_level.get(j).myFiles.size() > 0) {
                                    if (("2").equals(tamplateDesc.get(i).second_level.get(j).checked) && TextUtils.isEmpty(tamplateDesc.get(i).second_level.get(j).myFiles.get(k).content)) {

                                        ToastUtils.shortgmsg(context, tamplateDesc.get(i).second_level.get(j).sequence + tamplateDesc.get(i).second_level.get(j).examine + "需要添加照片并写描述");
                                        return;
                                    }
                                } else {
                                    ToastUtils.shortgmsg(context, tamplateDesc.get(i).second_level.get(j).sequence + tamplateDesc.get(i).second_level.get(j).examine + "需要添加照片");
                                    return;
                                }
                            }
                        } else {
                            if (!"1".equals(tamplateDesc.get(i).second_level.get(j).files)) {
                                ToastUtils.shortgmsg(context, tamplateDesc.get(i).second_level.get(j).sequence + tamplateDesc.get(i).second_level.get(j).examine + "需要添加照片");
                                return;
                            }
                        }

                    } else {
                        uploadData.checked = "0";

                    }
                    if (tamplateDesc.get(i).second_level.get(j).degree != null && ("2").equals(tamplateDesc.get(i).second_level.get(j).checked)) {
                        uploadData.degree = tamplateDesc.get(i).second_level.get(j).degree;
                    }
                    uploadData.result = tamplateDesc.get(i).second_level.get(j).result;
                } else {
                    uploadData.result = tamplateDesc.get(i).second_level.get(j).result;
                }
                if ((tamplateDesc.get(i).second_level.get(j).myFiles != null) && tamplateDesc.get(i).second_level.get(j).myFiles.size() > 0) {
                    for (int k = 0; k < tamplateDesc.get(i).second_level.get(j).myFiles.size(); k++) {
                        UploadFile uploadFile = new UploadFile();
                        uploadFile.name = tamplateDesc.get(i).second_level.get(j).myFiles.get(k).name;
                        uploadFile.content = tamplateDesc.get(i).second_level.get(j).myFiles.get(k).content;
                        uploadData.files.add(uploadFile);
                        files.add(new File(tamplateDesc.get(i).second_level.get(j).myFiles.get(k).path));
                        // Unlike the update path, every photo path is attached as a local file
                        // here; nothing is skipped by prefix.
                        rp.addBodyParameter(uploadFile.name, new File(tamplateDesc.get(i).second_level.get(j).myFiles.get(k).path));
                    }
                }
                infos.add(uploadData);
            }
        }
        rp.addBodyParameter("project_id", project_id);
        rp.addBodyParameter("project_group_id", project_group_id);
        UtilLog.e("tag", scene_template_id + "--" + scene_task_id);
        rp.addBodyParameter("scene_template_id", scene_template_id);
        // When no scene_task_id was passed in, "0" is sent instead.
        if (scene_task_id != null) {
            rp.addBodyParameter("scene_task_id", scene_task_id);
        } else {
            rp.addBodyParameter("scene_task_id", "0");
        }
        rp.addBodyParameter("infos", JsonUtils.toJSonStr(infos));

        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "返回的结果" + responseInfo.result);
                dialog.dismiss();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "成功", true);
                        // A successful add returns the new scene_task_id inside msg, and the next
                        // screen is opened with it.
                        Moban moban = JsonUtils.ToGson(msg, Moban.class);
                        UtilLog.e("tag", "addTelmplateCaChe.local_id--" + addTelmplateCaChe.local_id + "--" + moban.scene_task_id);
                        try {
                            AddTelmplateCaChe cache = new AddTelmplateCaChe();
                            cache.local_id = addTelmplateCaChe.local_id;
                            // On success the local draft is deleted, and the bao draft too when
                            // bao_id is set. A failure here is only printed, so the user still
                            // goes on to the task screen.
                            DataBaseUtil.deleteCache(context, AddTelmplateCaChe.class, addTelmplateCaChe.local_id, "local_id");// 删除本地暂存数据
                            if (bao_id != null) {
	                        	BaoCaChe baoCache = new BaoCaChe();
	                        	baoCache.bao_id = bao_id;
	                            DataBaseUtil.deleteCache(context, BaoCaChe.class, bao_id, "bao_id");// 删除本地报暂存数据
							}
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intentToSTDetail = new Intent(context, SiteManagementMainActivity.class);
                        intentToSTDetail.putExtra("status", -1);
                        intentToSTDetail.putExtra("scene_task_id", moban.scene_task_id);
                        startActivity(intentToSTDetail);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "请检查网络连接是否异常", false);
            }
        });
    }

    /**
     * This is the shape of msg returned by a successful add; only the new task id is read from it.
     */
    public class Moban implements Serializable {
        public String scene_task_id;
    }

    /**
     * 上传的Data
     */
    private class UploadData {

        private String scene_task_info_id;
        private String scene_template_info_id;
        private String checked;
        private String person_increase;
        private String result;
        private String check_desc;
        private String degree;
        public List<UploadFile> files = new ArrayList<UploadFile>();

    }

    /**
     * One photo entry inside UploadData.files. name matches the multipart field name whenever a
     * file part is attached.
     */
    public class UploadFile {
        public String name;
        public String content;
    }

    private void initData() {
        // An empty adapter is set so the list has one before data arrives. It is not stored in
        // addTemplateAdapter, which is assigned only once data has loaded.
        elv_note.setAdapter(new AddTemplateAdapter());
        setBaseTitle("添加模板");
        // Submit shows only when the project is not finished and status is neither "3" nor "4".
        if (!is_project_finish) {
            if ("3".equals(status) || "4".equals(status)) {
                tv_submit.setVisibility(View.GONE);
            } else {
                tv_submit.setVisibility(View.VISIBLE);
            }
        } else {
            tv_submit.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        elv_note = (ExpandableListView) findViewById(R.id.elv_note);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        v_line = findViewById(R.id.v_line);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    private void fetchIntent() {
        // token and project_group_id come from SpUtils, the rest from the intent. A restored draft
        // later replaces project_group_id.
        token = SpUtils.getInstance(context).get("token", null);
        scene_template_id = getIntent().getStringExtra("scene_template_id");
        scene_task_id = getIntent().getStringExtra("scene_task_id");
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        project_id = getIntent().getStringExtra("project_id");
        scene_task_list_id = getIntent().getStringExtra("scene_task_list_id");
        addTelmplateCaChe = (AddTelmplateCaChe) getIntent().getSerializableExtra("addTelmplateCaChe");
        status = this.getIntent().getStringExtra("status");
        bao_id = getIntent().getStringExtra("bao_id");
        is_project_finish = SpUtils.getInstance(context).getBoolean("PROJECT_IS_FINISH", false);
        Log.e("tag", status + "status" + scene_task_id);
    }

    private class AddTemplateAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return tamplateDesc.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return tamplateDesc.get(groupPosition).second_level.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return tamplateDesc.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return tamplateDesc.get(groupPosition).second_level.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they are not stable across data changes.
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = View.inflate(context, R.layout.item_group_template, null);
                holder.tv_template_name = (TextView) convertView.findViewById(R.id.tv_template_name);
                holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                holder.v_top = convertView.findViewById(R.id.v_top);
                holder.v_bottom = convertView.findViewById(R.id.v_bottom);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            // child_data "1" shows the top line. A group with neither sequence nor examine is
            // labelled "主节点".
            if ("1".equals(tamplateDesc.get(groupPosition).child_data)) {
                holder.v_top.setVisibility(View.VISIBLE);
            } else {
                holder.v_top.setVisibility(View.INVISIBLE);
            }
            if (tamplateDesc.get(groupPosition).sequence == null && tamplateDesc.get(groupPosition).examine == null) {
                holder.tv_template_name.setText("主节点");
            } else {
                holder.tv_template_name.setText(tamplateDesc.get(groupPosition).sequence + " " + tamplateDesc.get(groupPosition).examine);
            }

            if (isExpanded) {
                holder.iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_gray_meet_up));
                // The bottom divider shows only under an open group that has children.
                if (tamplateDesc.get(groupPosition).second_level.size() > 0) {
                    holder.v_bottom.setVisibility(View.VISIBLE);
                } else {
                    holder.v_bottom.setVisibility(View.GONE);
                }
            } else {
                holder.iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_gray_meet_down));
                holder.v_bottom.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final AddTemplateHolder holder;
            if (convertView == null) {
                holder = new AddTemplateHolder();
                convertView = View.inflate(context, R.layout.item_template_five_type_detail, null);
                holder.ll_type_one = (LinearLayout) convertView.findViewById(R.id.ll_type_one);
                holder.tv_node_name_one = (TextView) convertView.findViewById(R.id.tv_node_name_one);
                holder.tv_standard = (TextView) convertView.findViewById(R.id.tv_standard);//合格
                holder.tv_no_standard = (TextView) convertView.findViewById(R.id.tv_no_standard);//不合格
                holder.iv_add_pic = (ImageView) convertView.findViewById(R.id.iv_add_pic);
                holder.tv_qingwei = (TextView) convertView.findViewById(R.id.tv_qingwei);
                holder.tv_yiban = (TextView) convertView.findViewById(R.id.tv_yiban);
                holder.tv_yanzhong = (TextView) convertView.findViewById(R.id.tv_yanzhong);
                holder.ll_dragee = (LinearLayout) convertView.findViewById(R.id.ll_dragee);
                holder.ll_type_two = (LinearLayout) convertView.findViewById(R.id.ll_type_two);
                holder.tv_node_name_two = (TextView) convertView.findViewById(R.id.tv_node_name_two);
                holder.tv_node_name_three = (TextView) convertView.findViewById(R.id.tv_node_name_three);
                holder.ll_type_three = (LinearLayout) convertView.findViewById(R.id.ll_type_three);
                holder.tv_weather = (TextView) convertView.findViewById(R.id.tv_weather);
                holder.ll_type_four = (LinearLayout) convertView.findViewById(R.id.ll_type_four);
                holder.tv_node_name_four = (TextView) convertView.findViewById(R.id.tv_node_name_four);
                holder.iv_templete_time = (ImageView) convertView.findViewById(R.id.iv_templete_time);
                holder.tv_templete_time = (TextView) convertView.findViewById(R.id.tv_templete_time);
                holder.tv_danwei = (TextView) convertView.findViewById(R.id.tv_danwei);
                holder.mTextWatcher = new MyTextWatcher(groupPosition, childPosition);
                holder.mTextWatcher.updatePosition(groupPosition, childPosition);
                holder.ll_type_five = (LinearLayout) convertView.findViewById(R.id.ll_type_five);
                holder.tv_tem_name = (TextView) convertView.findViewById(R.id.tv_tem_name);
                holder.tv_node_name_five = (TextView) convertView.findViewById(R.id.tv_node_name_five);

                holder.et_address = (EditText) convertView.findViewById(R.id.et_address);//填空
                holder.et_address.setTag(groupPosition + "--" + childPosition);
                convertView.setTag(holder);
                holder.et_address.addTextChangedListener(holder.mTextWatcher);
            } else {
                holder = (AddTemplateHolder) convertView.getTag();
                holder.et_address.setTag(groupPosition + "--" + childPosition);
                // A recycled row keeps its watcher, so the watcher must be pointed at this row's
                // position before any setText further down. Otherwise afterTextChanged would write
                // the new row's text into the previous row's item.
                holder.mTextWatcher.updatePosition(groupPosition, childPosition);
            }

            // check_desc must be a numeric string on every child; null or non-numeric text throws
            // NumberFormatException during binding. 4 is the pass/fail row with photos, 2 a text
            // field, 1 a shown result, 6 a time, 3 a pick from another list. Any other value hides
            // all five layouts.
            int checkPosition = Integer.parseInt(tamplateDesc.get(groupPosition).second_level.get(childPosition).check_desc);

            if ("3".equals(status) || "4".equals(status)) {
                holder.et_address.setEnabled(false);
                holder.tv_standard.setClickable(false);
                holder.tv_no_standard.setClickable(false);
                holder.tv_qingwei.setClickable(false);
                holder.tv_yiban.setClickable(false);
                holder.tv_yanzhong.setClickable(false);
            } else {
                holder.et_address.setEnabled(true);
                holder.tv_standard.setClickable(true);
                holder.tv_no_standard.setClickable(true);
                holder.tv_qingwei.setClickable(true);
                holder.tv_yiban.setClickable(true);
                holder.tv_yanzhong.setClickable(true);
            }
            // Each branch hides all five type layouts before showing its own, because one row view
            // is reused for items of different types.
            if (checkPosition == 4) {
                holder.ll_type_one.setVisibility(View.GONE);
                holder.tv_node_name_one.setVisibility(View.GONE);
                holder.ll_type_two.setVisibility(View.GONE);
                holder.ll_type_three.setVisibility(View.GONE);
                holder.ll_type_four.setVisibility(View.GONE);
                holder.ll_type_five.setVisibility(View.GONE);

                holder.ll_type_one.setVisibility(View.VISIBLE);
                holder.tv_node_name_one.setVisibility(View.VISIBLE);
                holder.tv_node_name_one.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence + " " + tamplateDesc.get(groupPosition).second_level.get(childPosition).examine);

                final List<TextView> views1 = new ArrayList<TextView>();//合格  不合格
                views1.add(holder.tv_standard);
                views1.add(holder.tv_no_standard);
                final List<TextView> views2 = new ArrayList<TextView>();//轻微  一般 严重
                views2.add(holder.tv_qingwei);
                views2.add(holder.tv_yiban);
                views2.add(holder.tv_yanzhong);

                for (int i = 0; i < views1.size(); i++) {
                    final int finalI = i;
                    // setOnClickListener makes a view clickable again, which undoes
                    // setClickable(false) above. The handler therefore has to ignore taps itself
                    // while status is "3" or "4".
                    views1.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("3".equals(status) || "4".equals(status)) {

                            } else {
                                // The first button toggles checked between "1" and "0", and the
                                // second between "2" and "0". Tapping the button already chosen
                                // clears the choice and degree. Choosing "2" sets degree to "3" by
                                // default and highlights the first button of views2.
                                if (finalI == 0) {
                                    if ("1".equals(tamplateDesc.get(groupPosition).second_level.get(childPosition).checked)) {
                                        tamplateDesc.get(groupPosition).second_level.get(childPosition).checked = "0";
                                        tamplateDesc.get(groupPosition).second_level.get(childPosition).degree = null;
                                        holder.ll_dragee.setVisibility(View.VISIBLE);
                                        SelectedViewUtil.selectedView(context, null, views1, R.color.white, R.color.bg_red);
                                        SelectedViewUtil.selectedView(context, null, views2, R.color.white, R.color.bg_red);
                                    } else {
                                        tamplateDesc.get(groupPosition).second_level.get(childPosition).checked = "1";
                                        tamplateDesc.get(groupPosition).second_level.get(childPosition).degree = null;
                                        holder.ll_dragee.setVisibility(View.INVISIBLE);
                                        SelectedViewUtil.selectedView(context, views1.get(finalI), views1, R.color.white, R.color.bg_red);
                                        SelectedViewUtil.selectedView(context, null, views2, R.color.white, R.color.bg_red);
                                    }

                                } else {
                                    if (("2").equals(tamplateDesc.get(groupPosition).second_level.get(childPosition).checked)) {
                                        tamplateDesc.get(groupPosition).second_level.get(childPosition).checked = "0";
                                        tamplateDesc.get(groupPosition).second_level.get(childPosition).degree = null;
                                        holder.ll_dragee.setVisibility(View.VISIBLE);
                                        SelectedViewUtil.selectedView(context, null, views1, R.color.white, R.color.bg_red);
                                        SelectedViewUtil.selectedView(context, null, views2, R.color.white, R.color.bg_red);
                                    } else {
                                        tamplateDesc.get(groupPosition).second_level.get(childPosition).checked = "2";
                                        tamplateDesc.get(groupPosition).second_level.get(childPosition).degree = "3";
                                        holder.ll_dragee.setVisibility(View.VISIBLE);
                                        SelectedViewUtil.selectedView(context, views1.get(finalI), views1, R.color.white, R.color.bg_red);
                                        SelectedViewUtil.selectedView(context, views2.get(0), views2, R.color.white, R.color.bg_red);
                                    }

                                }
                            }
                        }
                    });
                }
                holder.iv_add_pic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TempleteAddPicActivity.class);
                        intent.putExtra("groupPosition", groupPosition);
                        intent.putExtra("childPosition", childPosition);
                        // scene_task_info_id is passed only for items that already exist on the
                        // server.
                        if (tamplateDesc.get(groupPosition).second_level.get(childPosition).scene_task_info_id != null) {
                            intent.putExtra("scene_task_info_id", tamplateDesc.get(groupPosition).second_level.get(childPosition).scene_task_info_id);
                        }
                        intent.putExtra("checked", tamplateDesc.get(groupPosition).second_level.get(childPosition).checked);
                        intent.putExtra("myFiles", (Serializable) tamplateDesc.get(groupPosition).second_level.get(childPosition).myFiles);
                        if ("3".equals(status) || "4".equals(status)) {
                            // In status "3" or "4" the photo screen is opened for viewing only.
                            intent.putExtra("onlylook", true);
                        }
                        startActivityForResult(intent, ADDPIC);
                    }
                });


                for (int i = 0; i < views2.size(); i++) {
                    final int finalI1 = i;
                    views2.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("3".equals(status) || "4".equals(status)) {

                            } else {
                                SelectedViewUtil.selectedView(context, views1.get(1), views1, R.color.white, R.color.bg_red);
                                SelectedViewUtil.selectedView(context, views2.get(finalI1), views2, R.color.white, R.color.bg_red);

                                // Degree runs opposite to button order: index 0 gives "3", 1 gives
                                // "2", 2 gives "1". Any severity tap also forces checked to "2"
                                // and highlights the second views1 button. The render below reads
                                // degree with the same mapping.
                                if (finalI1 == 0) {
                                    tamplateDesc.get(groupPosition).second_level.get(childPosition).checked = "2";
                                    tamplateDesc.get(groupPosition).second_level.get(childPosition).degree = "3";
                                } else if (finalI1 == 1) {
                                    tamplateDesc.get(groupPosition).second_level.get(childPosition).checked = "2";
                                    tamplateDesc.get(groupPosition).second_level.get(childPosition).degree = "2";

                                } else if (finalI1 == 2) {
                                    tamplateDesc.get(groupPosition).second_level.get(childPosition).checked = "2";
                                    tamplateDesc.get(groupPosition).second_level.get(childPosition).degree = "1";
                                }
                            }
                        }

                    });
                }

                if ("1".equals(tamplateDesc.get(groupPosition).second_level.get(childPosition).checked)) {
                    holder.ll_dragee.setVisibility(View.INVISIBLE);
                    SelectedViewUtil.selectedView(context, holder.tv_standard, views1, R.color.white, R.color.bg_red);
                    // In status "4" an item that passed hides the fail button.
                    if ("4".equals(status)) {
                        holder.tv_no_standard.setVisibility(View.GONE);
                    } else {
                        holder.tv_no_standard.setVisibility(View.VISIBLE);
                    }
                } else if (("2").equals(tamplateDesc.get(groupPosition).second_level.get(childPosition).checked)) {
                    holder.ll_dragee.setVisibility(View.VISIBLE);
                    SelectedViewUtil.selectedView(context, holder.tv_no_standard, views1, R.color.white, R.color.bg_red);
                } else {
                    // Binding writes back into the model: any checked value other than "1" or "2",
                    // including null, becomes "0" once the row has been shown.
                    tamplateDesc.get(groupPosition).second_level.get(childPosition).checked = "0";
                    holder.ll_dragee.setVisibility(View.VISIBLE);
                    holder.tv_standard.setSelected(false);
                    holder.tv_no_standard.setSelected(false);
                    holder.tv_standard.setTextColor(context.getResources().getColor(R.color.bg_red));
                    holder.tv_no_standard.setTextColor(context.getResources().getColor(R.color.bg_red));
                }

                if (("3").equals(tamplateDesc.get(groupPosition).second_level.get(childPosition).degree)) {
                    SelectedViewUtil.selectedView(context, holder.tv_qingwei, views2, R.color.white, R.color.bg_red);
                } else if (("2").equals(tamplateDesc.get(groupPosition).second_level.get(childPosition).degree)) {
                    SelectedViewUtil.selectedView(context, holder.tv_yiban, views2, R.color.white, R.color.bg_red);
                } else if (("1").equals(tamplateDesc.get(groupPosition).second_level.get(childPosition).degree)) {
                    SelectedViewUtil.selectedView(context, holder.tv_yanzhong, views2, R.color.white, R.color.bg_red);
                } else {
                    holder.tv_qingwei.setSelected(false);
                    holder.tv_yiban.setSelected(false);
                    holder.tv_yanzhong.setSelected(false);
                    holder.tv_qingwei.setTextColor(context.getResources().getColor(R.color.bg_red));
                    holder.tv_yiban.setTextColor(context.getResources().getColor(R.color.bg_red));
                    holder.tv_yanzhong.setTextColor(context.getResources().getColor(R.color.bg_red));
                }


            } else if (checkPosition == 2) {
                holder.ll_type_one.setVisibility(View.GONE);
                holder.tv_node_name_one.setVisibility(View.GONE);
                holder.ll_type_two.setVisibility(View.GONE);
                holder.ll_type_three.setVisibility(View.GONE);
                holder.ll_type_four.setVisibility(View.GONE);
                holder.ll_type_five.setVisibility(View.GONE);

                holder.ll_type_two.setVisibility(View.VISIBLE);
                holder.et_address.setTag(tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence);
                holder.tv_node_name_two.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence + " " + tamplateDesc.get(groupPosition).second_level.get(childPosition).examine);
                holder.et_address.setHint("请输入...");
                holder.et_address.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).result);
                holder.tv_danwei.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).measure);
                // The input type is set in both branches because the same EditText is reused by
                // rows that need the other type.
                if (tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence.startsWith("3")) {
                    holder.et_address.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);// 第三部分数字输入
                } else {
                    holder.et_address.setInputType(InputType.TYPE_CLASS_TEXT);// 文字输入
                }
                holder.et_address.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Only a finished tap records the row, as "group--child". The initial
                            // "-1" matches no tag.
                            mTouchItemPosition = groupPosition + "--" + childPosition;
                        }
                        UtilLog.e("tag", mTouchItemPosition + "---" + v.getTag().toString());
                        if (v.getId() == R.id.et_address) {
                            if (canVerticalScroll((EditText) v)) {
                                v.getParent().requestDisallowInterceptTouchEvent(true);//可滚动时由EditText自己处理滑动，抬起后交还给列表
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    v.getParent().requestDisallowInterceptTouchEvent(false);
                                }
                            }
                        }

                        // Returning false keeps the EditText's own handling of focus and cursor.
                        return false;
                    }
                });

                // Only the field whose tag equals the last touched row gets focus back, with the
                // cursor at the end. Every other reused field drops focus, so a refresh does not
                // move focus to another row.
                if (mTouchItemPosition.equals(holder.et_address.getTag().toString())) {
                    holder.et_address.setFocusable(true);
                    holder.et_address.setFocusableInTouchMode(true);
                    holder.et_address.requestFocus();
                    holder.et_address.setSelection(holder.et_address.getText().length());
                } else {
                    holder.et_address.clearFocus();
                }
            } else if (checkPosition == 1) {
                holder.ll_type_one.setVisibility(View.GONE);
                holder.tv_node_name_one.setVisibility(View.GONE);
                holder.ll_type_two.setVisibility(View.GONE);
                holder.ll_type_three.setVisibility(View.GONE);
                holder.ll_type_four.setVisibility(View.GONE);
                holder.ll_type_five.setVisibility(View.GONE);
                holder.ll_type_three.setVisibility(View.VISIBLE);
                holder.tv_node_name_three.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence + " " + tamplateDesc.get(groupPosition).second_level.get(childPosition).examine);
                holder.tv_weather.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).result);
            } else if (checkPosition == 6) {
                holder.ll_type_one.setVisibility(View.GONE);
                holder.tv_node_name_one.setVisibility(View.GONE);
                holder.ll_type_two.setVisibility(View.GONE);
                holder.ll_type_three.setVisibility(View.GONE);
                holder.ll_type_four.setVisibility(View.GONE);
                holder.ll_type_five.setVisibility(View.GONE);
                //添加时间
                holder.ll_type_four.setVisibility(View.VISIBLE);
                holder.tv_node_name_four.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence + " " + tamplateDesc.get(groupPosition).second_level.get(childPosition).examine);
                // isValidLong also returns false for null, since Long.parseLong throws
                // NumberFormatException on it.
                if (tamplateDesc.get(groupPosition).second_level.get(childPosition).result != null && isValidLong(tamplateDesc.get(groupPosition).second_level.get(childPosition).result)) {
                    // The first 17 characters of the formatted time are kept, so parseTime must
                    // return at least that many or substring throws.
                    holder.tv_templete_time.setText(TimeTools.parseTime(tamplateDesc.get(groupPosition).second_level.get(childPosition).result).substring(0, 17));// 不要秒
                } else {
                    holder.tv_templete_time.setText("");
                }

                holder.iv_templete_time.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showTimePicker(groupPosition, childPosition);

                    }
                });

                // Only status "4" hides the time button; status "3" still shows it.
                if ("4".equals(status)) {
                    holder.iv_templete_time.setVisibility(View.GONE);
                } else {
                    holder.iv_templete_time.setVisibility(View.VISIBLE);

                }
            } else if (checkPosition == 3) {

                holder.ll_type_one.setVisibility(View.GONE);
                holder.tv_node_name_one.setVisibility(View.GONE);
                holder.ll_type_two.setVisibility(View.GONE);
                holder.ll_type_three.setVisibility(View.GONE);
                holder.ll_type_four.setVisibility(View.GONE);
                holder.ll_type_five.setVisibility(View.GONE);
                holder.ll_type_five.setVisibility(View.VISIBLE);
                holder.tv_node_name_five.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence + " " + tamplateDesc.get(groupPosition).second_level.get(childPosition).examine);

                if (tamplateDesc.get(groupPosition).second_level.get(childPosition).result != null) {
                    holder.tv_tem_name.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).result);
                } else {
                    holder.tv_tem_name.setText("");
                }
                holder.ll_type_five.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, SceneListsByIdActivity.class);
                        // The chosen name comes back through ADDNAME and is stored as this item's
                        // result.
                        intent.putExtra("sequence", tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence);
                        intent.putExtra("groupPosition", groupPosition);
                        intent.putExtra("childPosition", childPosition);
                        intent.putExtra("project_id", project_id);
                        startActivityForResult(intent, ADDNAME);

                    }
                });

                // This must come after setOnClickListener, because setting a listener turns
                // clicking back on.
                if ("4".equals(status)) {
                    holder.ll_type_five.setClickable(false);
                } else {
                    holder.ll_type_five.setClickable(true);

                }
            } else {
                holder.ll_type_one.setVisibility(View.GONE);
                holder.tv_node_name_one.setVisibility(View.GONE);
                holder.ll_type_two.setVisibility(View.GONE);
                holder.ll_type_three.setVisibility(View.GONE);
                holder.ll_type_four.setVisibility(View.GONE);
                holder.ll_type_five.setVisibility(View.GONE);
            }

            // is_project_finish is read once per screen, so disabling without a matching re-enable
            // cannot carry over between reused rows.
            if (is_project_finish) {
                holder.tv_standard.setEnabled(false);
                holder.tv_no_standard.setEnabled(false);
                holder.tv_qingwei.setEnabled(false);
                holder.tv_yiban.setEnabled(false);
                holder.tv_yanzhong.setEnabled(false);
                holder.iv_add_pic.setEnabled(false);
                holder.et_address.setEnabled(false);
                holder.iv_templete_time.setEnabled(false);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable because the buttons and fields inside them take the
            // clicks.
            return false;
        }

    }

    /**
     * 填空内容的Watcher
     */
    class MyTextWatcher implements TextWatcher {
        private int groupPosition;
        private int childPosition;

        public MyTextWatcher(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        public void updatePosition(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs on every change, including the setText done while a row is bound, so it
            // depends on updatePosition having already retargeted it. There is one watcher per
            // holder, not one per item.
            tamplateDesc.get(groupPosition).second_level.get(childPosition).result = s.toString();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源
                // Latitude goes into loc_x and longitude into loc_y. The results of the other
                // getters are not kept.
                loc_x = amapLocation.getLatitude();//获取纬度
                loc_y = amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                UtilLog.e("tag", amapLocation.getLatitude() + "--" + amapLocation.getLongitude());
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                UtilLog.e("tag", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * One holder serves every check_desc type. All five layouts live in it and are switched per
     * item.
     */
    static class AddTemplateHolder {
        public EditText et_address;
        public TextView tv_weather;
        // 第一种类型
        public TextView tv_standard;
        public TextView tv_no_standard;
        public ImageView iv_add_pic;
        public TextView tv_qingwei;
        public TextView tv_yiban;
        public TextView tv_yanzhong;
        public LinearLayout ll_dragee;
        public LinearLayout ll_type_one;
        public TextView tv_danwei;
        public TextView tv_templete_time;
        public ImageView iv_templete_time;
        public MyTextWatcher mTextWatcher;
        public TextView tv_node_name_two;
        public LinearLayout ll_type_two;
        public TextView tv_node_name_one;
        public TextView tv_node_name_three;
        public LinearLayout ll_type_three;
        public LinearLayout ll_type_four;
        public TextView tv_node_name_four;
        public LinearLayout ll_type_five;
        public TextView tv_node_name_five;
        public TextView tv_tem_name;

        public void updatePosition(int groupPosition, int childPosition) {
            mTextWatcher.updatePosition(groupPosition, childPosition);
        }
    }

    /**
     * GroupHolder
     */
    static class GroupHolder {
        public TextView tv_template_name;
        public ImageView iv_arrow;
        public View v_top, v_bottom;
    }

    /**
     * 输入框是否可以垂直滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //滚动条显示的高度--去掉上下padding的高度即为滚动条显示的实际高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //滚动条底部能够滚动到的最大值
        int scrollDifference = scrollRange - scrollExtent;
        // Text that exactly fits the box cannot scroll at all.
        if (scrollDifference == 0) {
            return false;
        }
        // Returns true when the text can move in either direction. Example: a layout height of 300
        // and a visible height of 200 give a difference of 100; at scrollY 0, 0 is below 99, so it
        // can scroll down. Text shorter than the box gives a negative difference, and at scrollY 0
        // that returns false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * 自定义判断为有效的时间
     */
    public static boolean isValidLong(String s) {
        boolean flag = false;
        try {
            // Any text that parses as a long passes, whatever its size. A leading sign is
            // accepted; spaces are not.
            Long.parseLong(s);
            flag = true;
        } catch (NumberFormatException e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 选择时间
     */
    private void showTimePicker(final int groupPosition, final int childPosition) {
        // This is reset on every opening. If the wheel is never moved, submit stores the current
        // time rather than a value left over from an earlier pick.
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);


        View view = View.inflate(context, R.layout.pw_fen_time, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {

                newTime = TimeTools.createTime(time);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newTime != null) {
                    tamplateDesc.get(groupPosition).second_level.get(childPosition).result = newTime;

                } else {
                    // Submitting without a pick stores the current time.
                    tamplateDesc.get(groupPosition).second_level.get(childPosition).result = TimeTools.createTime(TimeTools.getCurTime());

                }
                addTemplateAdapter.notifyDataSetChanged();
                pw_timepicker.dismiss();


            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pw_timepicker.dismiss();
            }
        });


        // Every dismissal, whether by a button or an outside tap, restores full brightness after
        // the 0.7 dim.
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                Util.setScreenAlpha(TemplateDetailActivity.this, 1.0f);
            }
        });
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // A non-null background is what lets an outside touch dismiss the popup on older Android
        // versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        //设置点击窗口外边窗口消失
        pw_timepicker.setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 是否可见
     */
    private boolean isVisibale() {
        // True only when the window's soft input mode equals SOFT_INPUT_STATE_UNSPECIFIED.
        return getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
    }

    /**
     * 添加当前的位置
     */
    private void addPath(double x, double y) {

        String url = ConstantUtils.addPathV2;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        map.put("project_group_id", project_group_id);
        // For example, x 39.9 and y 116.4 give "39.9,116.4". The request is sent as a UTF-8 JSON
        // body rather than as form fields.
        map.put("location", x + "," + y);
        try {
            rp.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "返回的结果" + responseInfo.result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {

                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.imgmsg(context, "添加轨迹失败", false);
            }
        });
    }

    /**
     * 初始化地图可定位
     */
    private void initMap() {
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mLocationOption.setInterval(2000);
        // Updates arrive every 2000 ms in high-accuracy mode, each one delivered to
        // onLocationChanged.
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();

    }

    private void saveLocalData() {
        AddTelmplateCaChe newTemplate = new AddTelmplateCaChe();
        newTemplate.findKey = addTelmplateCaChe.findKey;
        newTemplate.project_id = addTelmplateCaChe.project_id;

        // This writes the edited list back into the object being serialized, so the draft holds
        // the current answers.
        sceneTemlateDes.tamplateDesc = tamplateDesc;
        newTemplate.content = JsonUtils.toJSonStr(sceneTemlateDes);
        newTemplate.user_id = addTelmplateCaChe.user_id;
        newTemplate.project_group_id = addTelmplateCaChe.project_group_id;
        // This keeps the same local_id as the loaded draft; the add path uses that id to delete
        // the draft after a successful submit.
        newTemplate.local_id = addTelmplateCaChe.local_id;
        newTemplate.template_name = addTelmplateCaChe.template_name;
        newTemplate.project_name = addTelmplateCaChe.project_name;
        newTemplate.scene_template_id = addTelmplateCaChe.scene_template_id;
        newTemplate.bao_id = addTelmplateCaChe.bao_id;
        newTemplate.user_name = addTelmplateCaChe.user_name;
        // The address comes from the item with sequence "1.1.8" or "2.1.8". When its result is
        // null only a toast is shown, and the draft is still saved without an address. If both
        // items exist, the later one wins.
        for (int i = 0; i < tamplateDesc.size(); i++) {
            for (int j = 0; j < tamplateDesc.get(i).second_level.size(); j++) {
                if ("1.1.8".equals(tamplateDesc.get(i).second_level.get(j).sequence) || "2.1.8".equals(tamplateDesc.get(i).second_level.get(j).sequence)) {
                    if (tamplateDesc.get(i).second_level.get(j).result != null) {
                        newTemplate.address = tamplateDesc.get(i).second_level.get(j).result;
                    } else {
                        ToastUtils.shortgmsg(context, "桩基位置不能为空");
                    }
                }
            }
        }
        try {
            DataBaseUtil.save(context, newTemplate);
            ToastUtils.shortgmsg(context, "保存成功");
            Intent intentToSTDetail = new Intent(context, SiteManagementMainActivity.class);
            intentToSTDetail.putExtra("status", -1);
            UtilLog.e("tag", "scene_task_id--" + scene_task_id);
            // scene_task_id is passed only when this screen received one; bao_id is always passed,
            // even when null.
            if (scene_task_id != null) {
                intentToSTDetail.putExtra("scene_task_id", scene_task_id);
            }
            intentToSTDetail.putExtra("bao_id", bao_id);
            startActivity(intentToSTDetail);
            finish();
        } catch (Exception e) {
            UtilLog.e("tag", "moban" + e.getMessage().toString());
            ToastUtils.shortgmsg(context, "暂存失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (null != mlocationClient) {
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
