package com.mellania.ejianli.ui.jlhl.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mellania.R;
import com.mellania.ejianli.bean.ConstructionDetailInfo;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.task.view.ArchiveHistoryPop;
import com.mellania.ejianli.ui.jlhl.task.view.ArchiveHistoryPop2;
import com.mellania.ejianli.ui.newhostory.NewDataListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.FujianView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentArchiveActivity extends BaseActivity {

    private LinearLayout ll_select_guidangfang;
    private TextView tv_select_guidangfang;
    private LinearLayout ll_main;
    private CardView cv_show;
    private String project_task_id;
    private String file_id;
    private String template_type_name;//归档路径
    private String pathName;//归档路径
    private String template_type_id;//归档id
    private String custom_id;//归档自定义id
    private String branch_subitem_id;//归档二级分类id
    private TextView tv_number;
    private FujianView atv_fj;
    DefineFile defineFile;
    private final int TO_GUIDANG = 0;
    private String custom_name;
    IntelligentArchiveEntity mIntelligentArchiveEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_intelligent_archive);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        // The type extras must be read before this check and before initDatas, which uses
        // defineFile. Types 9, 10, 11 and 15 use the ArchiveHistoryPop2 lookup; every other type,
        // including QQGZ_IMGANDVIDEO (8), uses ArchiveHistoryPop.
        if(mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.QQGZ_FUJIAN ||mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.QQGZ_IMGAND || mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.QQGZ_VIDEO|| mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.FHYS_SG) {
            //强前管质走这
            netNumArchiveQQGZ();
        }else{
            //多点走这
            netNumArchive();
        }
    }

    private void initDatas() {
        // FujianView is given a one-item list holding just the attachment passed in.
        List<DefineFile> mList = new ArrayList<>();
        mList.add(defineFile);

        atv_fj.setData(activity, mList, false, false, 0);
    }

    private void bindViews() {
        ll_select_guidangfang = (LinearLayout) findViewById(R.id.ll_select_guidangfang);
        tv_select_guidangfang = (TextView) findViewById(R.id.tv_select_guidangfang);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        cv_show = (CardView) findViewById(R.id.cv_show);
        tv_number = (TextView) findViewById(R.id.tv_number);
        atv_fj = (FujianView) findViewById(R.id.atv_fj);
    }

    private void bindListeners() {
        ll_select_guidangfang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String project_id = SpUtils.getInstance(context).getString(
                        "project_id", "");
                Intent intent = new Intent(context,
                        NewDataListActivity.class);
                intent.putExtra("project_id", project_id);
                intent.putExtra("isFromGuidang", true);
                // The picker result comes back in onActivityResult under TO_GUIDANG.
                startActivityForResult(intent, TO_GUIDANG);
            }
        });
        cv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same type split as in onCreate. The matching popup exists only after its lookup
                // has returned at least one entry, so until then, or on an empty result, a tap
                // does nothing.
                if(mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.QQGZ_FUJIAN ||mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.QQGZ_IMGAND || mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.QQGZ_VIDEO|| mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.FHYS_SG){
                    if (archiveHistoryPop2 != null) {
                        archiveHistoryPop2.showAtLocation(ll_main, Gravity.BOTTOM,0,0);
                    }
                }else{
                    if (archiveHistoryPop != null) {
                        archiveHistoryPop.showAtLocation(ll_main, Gravity.BOTTOM,0,0);
                    }
                }

            }
        });
    }

    private void fetchIntent() {
        defineFile = (DefineFile) getIntent().getSerializableExtra("defineFile");
        project_task_id = getIntent().getStringExtra("project_task_id");
        file_id = getIntent().getStringExtra("file_id");
        mIntelligentArchiveEntity = (IntelligentArchiveEntity) getIntent().getSerializableExtra("mIntelligentArchiveEntity");
        // Both the "defineFile" and "mIntelligentArchiveEntity" extras must be present, since both
        // are dereferenced here. The entity leaves carrying the attachment's mime as its path.
        mIntelligentArchiveEntity.path = defineFile.mime;
    }

    ArchiveHistoryPop archiveHistoryPop;
    List<ArchiveHistoryPop.GetTaskSetArchivesBean.MsgBean.ArchivesBean> archives = new ArrayList<>();

    private void netNumArchive() {
        new ArchiveHistoryPop.GetTaskSetArchivesNet(context) {

            @Override
            public void success(ArchiveHistoryPop.GetTaskSetArchivesBean o) {
                archives = o.msg.archives;
                if (Util.isListNotNull(archives)) {
                    archiveHistoryPop = new ArchiveHistoryPop(activity, archives) {
                        @Override
                        public void getChoseBean(ArchiveHistoryPop.GetTaskSetArchivesBean.MsgBean.ArchivesBean bean) {
                            // The two full names are joined with a quote and a slash, e.g. "A" and
                            // "B" give A"/B. This becomes the label and the returned path name.
                            pathName = bean.template_type_full_name + "\"/" + bean.branch_subitem_full_name;
                            template_type_name = bean.template_type_full_name;
                            template_type_id = bean.template_type_id;
                            branch_subitem_id = bean.branch_subitem_id;
                            custom_id = bean.template_type_custom_id;
                            tv_select_guidangfang.setText(pathName);
                            // The confirm text is set only once a path has been chosen, from the
                            // popup or the picker.
                            setRight1Text("确定");
                        }
                    };
                    // Shows the match count, e.g. three entries give "共找到相关结果 3 个".
                    tv_number.setText("共找到相关结果 " + archives.size() + " 个");
                } else {
                    tv_number.setText("共找到相关结果 " + 0 + " 个");
                }
            }
        }.net(project_task_id);
    }

    ArchiveHistoryPop2 archiveHistoryPop2;
    List<ArchiveHistoryPop2.GetTaskSetArchivesBean.MsgBean.ArchiveListBean> archives2 = new ArrayList<>();

    private void netNumArchiveQQGZ() {
        new ArchiveHistoryPop2.GetTaskSetArchivesNet(context) {

            @Override
            public void success(ArchiveHistoryPop2.GetTaskSetArchivesBean o) {
                archives2 = o.msg.archiveList;
                if (Util.isListNotNull(archives2)) {
                    archiveHistoryPop2 = new ArchiveHistoryPop2(activity, archives2) {
                        @Override
                        public void getChoseBean(ArchiveHistoryPop2.GetTaskSetArchivesBean.MsgBean.ArchiveListBean bean) {
                            // Same joining as the other popup, from the shorter name fields: "A"
                            // and "B" give A"/B.
                            pathName = bean.template_type_name + "\"/" + bean.branch_subitem_name;
                            template_type_name = bean.template_type_name;
                            template_type_id = bean.template_type_id;
                            branch_subitem_id = bean.branch_subitem_id;
                            custom_id = bean.template_type_custom_id;
                            tv_select_guidangfang.setText(pathName);
                            setRight1Text("确定");
                        }
                    };
                    tv_number.setText("共找到相关结果 " + archives2.size() + " 个");
                } else {
                    tv_number.setText("共找到相关结果 " + 0 + " 个");
                }
            }
        }.net(project_task_id+"");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_GUIDANG && resultCode == RESULT_OK) {
            if (data != null) {
                // All selection fields are overwritten from the result whatever this flag says, so
                // a missing extra clears the earlier choice. Only the label and confirm text
                // depend on the flag.
                boolean isFromGuidang = data.getBooleanExtra("isFromGuidang", false);
                template_type_name = data.getStringExtra("template_type_name");
                pathName = data.getStringExtra("pathName");
                template_type_id = data.getStringExtra("template_type_id");
                branch_subitem_id = data.getStringExtra("branch_subitem_id");
                custom_id = data.getStringExtra("custom_id");
                custom_name = data.getStringExtra("custom_name");
                if (isFromGuidang) {
                    tv_select_guidangfang.setText(pathName);
                    setRight1Text("确定");
                }
            }
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<String> list = new ArrayList<>();
        // A null file_id or "0" means there is no stored file: no request is sent and the chosen
        // path goes straight back to the caller. Any other id is archived on the server first.
        if(file_id!=null && !file_id.equals("0")) {//文件归档
            list.add(file_id);
            if (mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.QQGZ_IMGAND || mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.QQGZ_VIDEO || mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.QQGZ_FUJIAN||mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.FHYS_SG) {
                guidangQQGZ(list);
            } else {
                // The non-QQGZ request sends a location, so a fix is taken first and the request
                // is only sent from the location callback.
                getLocationOperate(list);
            }
        }else{
            //处理非文件归档
            Intent intent = new Intent();
            // Unlike the other type checks here, FHYS_SG is not in this list, so a non-file
            // FHYS_SG result uses the flat extras below rather than an mFileInfos object.
            if(mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.QQGZ_IMGAND || mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.QQGZ_VIDEO || mIntelligentArchiveEntity.fileType == IntelligentArchiveEntity.QQGZ_FUJIAN) {
                ConstructionDetailInfo.TaskEntity.FileInfos mFileInfos = new ConstructionDetailInfo.TaskEntity.FileInfos();
                mFileInfos.template_type_id = template_type_id;
                if (!TextUtils.isEmpty(custom_id)) {
                    mFileInfos.template_type_custom_id = custom_id;
                }
                intent.putExtra("guidang_template_type_name", pathName);
                if (!TextUtils.isEmpty(branch_subitem_id)) {
                    mFileInfos.branch_subitem_id = branch_subitem_id;
                }
                intent.putExtra("mFileInfos", mFileInfos);
                intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }else{
                intent.putExtra("guidang_template_type_id", template_type_id);
                intent.putExtra("is_need_requst", false);
                if (!TextUtils.isEmpty(custom_id)) {
                    intent.putExtra("guidang_template_type_name", pathName);
                    intent.putExtra("custom_id", custom_id);
                }else{
                    intent.putExtra("guidang_template_type_name", pathName);
                }
                intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        }

    }

    private void getLocationOperate(final List<String> list) {
        openLocation(new OnReturnLocation() {

            @Override
            public void returnLocation(double latitude, double longitude) {
                guidang(list);
            }
        });
    }

    private void guidangQQGZ(List<String> model) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token defaults to null when none is stored, and is sent as the header as it is.
        params.addHeader("Authorization", token);
        //"project_task_id":"项目任务ID",
        // "template_type_id":"归档ID",
        // "app_const_mime_ids":"附件ID",
        // "template_type_custom_id":"自定义归档类型ID",
        // "branch_subitem_id":"自定义分项类型ID"

        Map<String, Object> map = new HashMap<>();
        map.put("project_task_id", project_task_id);
        map.put("template_type_id", template_type_id);
        // List.toString gives a bracketed list, so a single id "12" is sent as "[12]".
        map.put("app_const_mime_ids", model.toString());
        // Optional ids are left out of the body when empty rather than sent as empty strings.
        if (!TextUtils.isEmpty(custom_id)) {
            map.put("template_type_custom_id", custom_id);
        }
        if (!TextUtils.isEmpty(branch_subitem_id)) {
            map.put("branch_subitem_id", branch_subitem_id);
        }
        Gson gson = new Gson();

        try {
            // If UTF-8 encoding fails, only the stack trace is printed and the request is still
            // sent with no body.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        http.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateAppConstArchive, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is dismissed before parsing, so it also closes when the body
                    // lacks "errcode" or "msg" and a JSONException is thrown.
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // Only errcode 200 counts as success. Any other code shows the server msg and
                    // keeps the screen open so another path can be chosen.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "修改归档成功");
                        Intent intent = new Intent();
                        // QQGZ callers get the ids packed in a FileInfos. Custom and branch ids
                        // are set only when non-empty, so empty ones keep FileInfos' own defaults.
                        ConstructionDetailInfo.TaskEntity.FileInfos mFileInfos = new ConstructionDetailInfo.TaskEntity.FileInfos();
                        mFileInfos.template_type_id = template_type_id;
                        if (!TextUtils.isEmpty(custom_id)) {
                            mFileInfos.template_type_custom_id = custom_id;
                        }
                        intent.putExtra("guidang_template_type_name", pathName);
                        if (!TextUtils.isEmpty(branch_subitem_id)) {
                            mFileInfos.branch_subitem_id = branch_subitem_id;
                        }
                        intent.putExtra("mFileInfos", mFileInfos);
                        intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);

                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void guidang(List<String> model) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        //project_task_id":"检查任务ID",
        // "task_mime_ids":"附件ID",
        // "template_type_id":"归档类型ID",
        // "template_type_custom_id":"自定义分类类型ID",
        // "branch_subitem_id":"分项名称id",
        Map<String, Object> map = new HashMap<>();
        map.put("project_task_id", project_task_id);
        map.put("template_type_id", template_type_id);
        // List.toString gives a bracketed list, so a single id "12" is sent as "[12]".
        map.put("task_mime_ids", model.toString());
        if (!TextUtils.isEmpty(custom_id)) {
            map.put("template_type_custom_id", custom_id);
        }
        if (!TextUtils.isEmpty(branch_subitem_id)) {
            map.put("branch_subitem_id", branch_subitem_id);
        }
        // Latitude and longitude are joined with a comma, e.g. 39.9 and 116.4 give "39.9,116.4".
        // The values come from the fix taken in getLocationOperate.
        map.put("location",getLocLat()+","+getLocLon());
        Gson gson = new Gson();

        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // This endpoint is called with PUT and task_mime_ids, while the QQGZ one uses POST and
        // app_const_mime_ids; the two bodies are not interchangeable.
        http.send(HttpRequest.HttpMethod.PUT, ConstantUtils.setTaskMimeTemplateType, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is dismissed before parsing, so it also closes when the body
                    // lacks "errcode" or "msg" and a JSONException is thrown.
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // Only errcode 200 counts as success. Any other code shows the server msg and
                    // keeps the screen open so another path can be chosen.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "修改归档成功");
                        Intent intent = new Intent();
                        // Non-QQGZ callers get flat extras. "custom_id" is added only when one was
                        // chosen; the path name is sent either way.
                        intent.putExtra("guidang_template_type_id", template_type_id);
                        if (!TextUtils.isEmpty(custom_id)) {
                            intent.putExtra("guidang_template_type_name", pathName);
                            intent.putExtra("custom_id", custom_id);
                        } else {
                            intent.putExtra("guidang_template_type_name", pathName);
                        }
                        intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);

                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passed in and returned through intents as a Serializable. fileType picks the lookup, the
     * request and the result shape, and index is returned to the caller as it arrived.
     */
    public static class IntelligentArchiveEntity implements Serializable {
        /**
         * -1 until the constructor sets it.
         */
        public int index = -1;//角标
        public String path = "";

        /**
         * path is not a constructor argument; this screen fills it from defineFile.mime.
         */
        public IntelligentArchiveEntity(int index, int fileType) {
            this.index = index;
            this.fileType = fileType;
        }

        public int fileType = 0;

        public static int OTHER_BYZL = 1;
        public static int IMG_JL = 2;
        public static int LUXIANG_JL = 3;
        public static int LUYIN_JL = 4;
        public static int OTHER_JL = 5;
        public static int OTHER_GUIDANG = 6;// 从归档  里面来的
        public static int BYB_SG = 7;// 标准化评分文件
        public static int QQGZ_IMGANDVIDEO = 8;
        public static int QQGZ_FUJIAN = 9;//强前管质建设资料的附件
        public static int QQGZ_IMGAND = 10;//强前管质建设资料拍照
        public static int QQGZ_VIDEO = 11;//强前管质建设资料录像
        public static int GZYD_JL = 12;
        public static int GZBG_JL = 13;//工作动态 报告
        public static int GZBG_SG = 14;//施工方 报告
        public static int FHYS_SG = 15;//施工方 分户验收
        public static int IMG_BYZL = 0;
    }
}
