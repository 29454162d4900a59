package com.mellania.ejianli.ui.jlhl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mellania.R;
import com.mellania.ejianli.bean.ConstructionDetailInfo;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.task.view.ArchiveHistoryPop2;
import com.mellania.ejianli.ui.newhostory.NewDataListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianHorizontalView;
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

/**
 * Lets the user pick a task's photos, videos, attachments and an archive location, then returns
 * the choice to the caller. If any picked file has a server id, the archive endpoint is called
 * first.
 */
public class TaskSelectGuidangFileListActivity2 extends BaseActivity {
    private LinearLayout ll_select_guidangfang;
    private ScrollView sv;
    private TextView tv_select_guidangfang;
    private AddFujianHorizontalView afv_image;
    private AddFujianHorizontalView afv_video;
    private FujianView fv_baoyanziliao;
    private ConstructionDetailInfo.TaskEntity taskEntity;
    private LinearLayout ll_main;
    private String template_type_id;
    private String template_type_name;
    private String branch_subitem_id;
    private String custom_id;
    private String custom_name;
    private final int TO_GUIDANG = 0;
    private String pathName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.activity_task_select_guidang_file_list2);
        // This must come first, because initDatas and netNumArchive read taskEntity. Without a
        // "TaskEntity" extra they throw NullPointerException.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        // The history count loads asynchronously. Until it returns with entries, archiveHistoryPop
        // stays null and tapping cv_show does nothing.
        netNumArchive();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        taskEntity = (ConstructionDetailInfo.TaskEntity) intent.getSerializableExtra("TaskEntity");
    }

    private void bindViews() {
        sv = (ScrollView) findViewById(R.id.sv);
        ll_select_guidangfang = (LinearLayout) findViewById(R.id.ll_select_guidangfang);
        tv_select_guidangfang = (TextView) findViewById(R.id.tv_select_guidangfang);
        afv_image = (AddFujianHorizontalView) findViewById(R.id.afv_image);
        afv_video = (AddFujianHorizontalView) findViewById(R.id.afv_video);
        afv_image.setText("照片");
        afv_video.setText("视频");
        afv_image.setCanDelete(false);
        afv_video.setCanDelete(false);
        fv_baoyanziliao = (FujianView) findViewById(R.id.fv_baoyanziliao);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        cv_show = (CardView) findViewById(R.id.cv_show);
        tv_number = (TextView) findViewById(R.id.tv_number);
    }

    private void initDatas() {
        setBaseTitle("选择归档文件");
        if (Util.isListNotNull(taskEntity.multiFiles)) {
            List<DefineFile> imageList = new ArrayList<>();
            List<DefineFile> vidioList = new ArrayList<>();
            for (int i = 0; i < taskEntity.multiFiles.size(); i++) {
                ConstructionDetailInfo.TaskEntity.FilesEntity filesEntity = taskEntity.multiFiles.get(i);
                DefineFile defineFile = new DefineFile();
                defineFile.mime = filesEntity.mime;
                defineFile.name = filesEntity.name;
                defineFile.fileId = filesEntity.app_const_mime_id + "";
                // A file whose template_type_id is non-empty and not "0" is already archived. It
                // gets the archive badge and cannot be selected.
                if (!StringUtil.isNullOrEmpty(filesEntity.template_type_id) && !filesEntity.template_type_id.equals("0")) {
                    defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
                    defineFile.isCanSelect = false;
                } else {
                    defineFile.isCanSelect = true;
                }
                // Only file type 1 goes to photos. Every other type, including unrecognised ones,
                // is listed as video.
                if (Util.getFileType(filesEntity.mime) == 1) {
                    imageList.add(defineFile);
                } else {
                    vidioList.add(defineFile);
                }
            }
            if (Util.isListNotNull(imageList)) {
                afv_image.setText("照片");
                afv_image.setVisibility(View.VISIBLE);
                afv_image.setData(TaskSelectGuidangFileListActivity2.this, imageList, true, false, 0);
                afv_image.setAddVisible(View.GONE);
            } else {
                afv_image.setVisibility(View.GONE);
            }
            if (Util.isListNotNull(vidioList)) {
                afv_video.setText("视频");
                afv_video.setVisibility(View.VISIBLE);
                afv_video.setData(TaskSelectGuidangFileListActivity2.this, vidioList, true, false, 0);
                afv_video.setAddVisible(View.GONE);
            } else {
                afv_video.setVisibility(View.GONE);
            }
        } else {
            afv_image.setVisibility(View.GONE);
            afv_video.setVisibility(View.GONE);
        }

        if (Util.isListNotNull(taskEntity.files)) {
            List<DefineFile> baoyanList = new ArrayList<>();
            for (int i = 0; i < taskEntity.files.size(); i++) {
                ConstructionDetailInfo.TaskEntity.FilesEntity filesEntity = taskEntity.files.get(i);
                DefineFile defineFile = new DefineFile();
                defineFile.mime = filesEntity.mime;
                defineFile.name = filesEntity.name;
                defineFile.fileId = filesEntity.app_const_mime_id + "";
                if (!StringUtil.isNullOrEmpty(filesEntity.template_type_id) && !filesEntity.template_type_id.equals("0")) {
                    defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
                    defineFile.isCanSelect = false;
                } else {
                    defineFile.isCanSelect = true;
                }
                baoyanList.add(defineFile);
            }
            if (Util.isListNotNull(baoyanList)) {
                fv_baoyanziliao.setText("附件");
                fv_baoyanziliao.setVisibility(View.VISIBLE);
                fv_baoyanziliao.setData(TaskSelectGuidangFileListActivity2.this, baoyanList, true, false, 0);
                fv_baoyanziliao.setCopyButtonVisivble(View.GONE);
            } else {
                fv_baoyanziliao.setVisibility(View.GONE);
            }
        } else {
            fv_baoyanziliao.setVisibility(View.GONE);
        }

        // Posted rather than called directly, so the scroll runs after onCreate and the layout of
        // the newly filled views. An immediate call would measure stale content.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //滚动至顶部
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * 用于数据加载后将ScrollView滚动至顶部
     */
    Handler handler = new Handler();

    private void bindListeners() {
        ll_select_guidangfang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String projectId = SpUtils.getInstance(context).getString("project_id", "");
                Intent intent = new Intent(context, NewDataListActivity.class);//跳转归档页面
                intent.putExtra("project_id", projectId);
                intent.putExtra("isFromGuidang", true);
                // The chosen location comes back through onActivityResult under TO_GUIDANG.
                startActivityForResult(intent, TO_GUIDANG);
            }
        });

        cv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (archiveHistoryPop != null) {
                    archiveHistoryPop.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fields change only on RESULT_OK with data, so a cancelled pick keeps any earlier choice.
        // The ids are stored even when isFromGuidang is false; only the label and confirm text
        // depend on it.
        if (requestCode == TO_GUIDANG && resultCode == RESULT_OK) {
            if (data != null) {
                boolean isFromGuidang = data.getBooleanExtra("isFromGuidang", false);
                template_type_name = data.getStringExtra("template_type_name");
                pathName = data.getStringExtra("pathName");
                template_type_id = data.getStringExtra("template_type_id");
                branch_subitem_id = data.getStringExtra("branch_subitem_id");
                custom_id = data.getStringExtra("custom_id");
                custom_name = data.getStringExtra("custom_name");
                if (isFromGuidang) {
                    tv_select_guidangfang.setText(pathName);
                    // The confirm text is set only once a location has been chosen, either here or
                    // in the history popup.
                    setRight1Text("确定");
                }
            }
        }
    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<String> list = new ArrayList<>();
        List<String> guidangLocalFileMimeList1 = new ArrayList<>();
        List<String> guidangLocalFileMimeList2 = new ArrayList<>();
        List<String> guidangLocalFileMimeList3 = new ArrayList<>();

        List<String> guidangLocalFileMimeList1Net = new ArrayList<>();
        List<String> guidangLocalFileMimeList2Net = new ArrayList<>();
        List<String> guidangLocalFileMimeList3Net = new ArrayList<>();
        // A selected file with a server id (non-empty, not "0") adds its id to list and its mime
        // to the Net list. Other files add only their mime to the local list. For example, ids
        // "12" and "0" give list ["12"], with one mime in 1Net and one in 1.
        if (Util.isListNotNull(afv_image.getSelectFileList())) {
            for (DefineFile defineFile : afv_image.getSelectFileList()) {
                if (!StringUtil.isNullOrEmpty(defineFile.fileId) && !defineFile.fileId.equals("0")) {
                    list.add(defineFile.fileId);
                    guidangLocalFileMimeList1Net.add(defineFile.mime);
                } else {
                    guidangLocalFileMimeList1.add(defineFile.mime);
                }
            }
        }
        if (Util.isListNotNull(afv_video.getSelectFileList())) {
            for (DefineFile defineFile : afv_video.getSelectFileList()) {
                if (!StringUtil.isNullOrEmpty(defineFile.fileId) && !defineFile.fileId.equals("0")) {
                    list.add(defineFile.fileId);
                    guidangLocalFileMimeList2Net.add(defineFile.mime);
                } else {
                    guidangLocalFileMimeList2.add(defineFile.mime);
                }
            }
        }
        if (Util.isListNotNull(fv_baoyanziliao.getSelectFileList())) {
            for (DefineFile defineFile : fv_baoyanziliao.getSelectFileList()) {
                if (!StringUtil.isNullOrEmpty(defineFile.fileId) && !defineFile.fileId.equals("0")) {
                    list.add(defineFile.fileId);
                    guidangLocalFileMimeList3Net.add(defineFile.mime);
                } else {
                    guidangLocalFileMimeList3.add(defineFile.mime);
                }
            }
        }
        // The Net lists need no check here, since each of their entries has a matching id in list.
        if (Util.isListNotNull(list) || Util.isListNotNull(guidangLocalFileMimeList1)
                || Util.isListNotNull(guidangLocalFileMimeList3) || Util.isListNotNull(guidangLocalFileMimeList2)) {
            //调用接口更新已选择的附件
            guidang(list, guidangLocalFileMimeList1, guidangLocalFileMimeList3, guidangLocalFileMimeList2,
                    guidangLocalFileMimeList1Net, guidangLocalFileMimeList3Net, guidangLocalFileMimeList2Net);
        } else {
            ToastUtils.shortgmsg(context, "当前没有选中归档文件");
        }
    }

    private void guidang(List<String> list, List<String> guidangLocalFileMimeList1,
                         List<String> guidangLocalFileMimeList2, List<String> guidangLocalFileMimeList3,
                         List<String> guidangLocalFileMimeList1Net, List<String> guidangLocalFileMimeList2Net,
                         List<String> guidangLocalFileMimeList3Net) {
        // With no server ids there is nothing to update remotely, so the result is returned at
        // once without a request.
        if (!Util.isListNotNull(list)) {
            Intent intent = new Intent();
            ConstructionDetailInfo.TaskEntity.FileInfos fileInfos = new ConstructionDetailInfo.TaskEntity.FileInfos();
            fileInfos.template_type_id = template_type_id;
            if (!TextUtils.isEmpty(custom_id)) {
                fileInfos.template_type_custom_id = custom_id;
            }
            intent.putExtra("guidang_template_type_name", pathName);
            if (!TextUtils.isEmpty(branch_subitem_id)) {
                fileInfos.branch_subitem_id = branch_subitem_id;
            }
            intent.putExtra("guidangLocalFileMimeList1", (Serializable) guidangLocalFileMimeList1);
            intent.putExtra("guidangLocalFileMimeList2", (Serializable) guidangLocalFileMimeList2);
            intent.putExtra("guidangLocalFileMimeList3", (Serializable) guidangLocalFileMimeList3);

            intent.putExtra("guidangLocalFileMimeList2Net", (Serializable) guidangLocalFileMimeList2Net);
            intent.putExtra("guidangLocalFileMimeList1Net", (Serializable) guidangLocalFileMimeList1Net);
            intent.putExtra("guidangLocalFileMimeList3Net", (Serializable) guidangLocalFileMimeList3Net);

            intent.putExtra("mFileInfos", fileInfos);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        String token = SpUtils.getInstance(context).get("token", null);

        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        // This sends the list's string form, not a JSON array. For example, ids 12 and 34 become
        // the single string "[12, 34]".
        map.put("app_const_mime_ids", list.toString());
        map.put("template_type_id", template_type_id);
        if (!TextUtils.isEmpty(custom_id)) {
            map.put("template_type_custom_id", custom_id);
        }
        if (!TextUtils.isEmpty(branch_subitem_id)) {
            map.put("branch_subitem_id", branch_subitem_id);
        }
        Gson gson = new Gson();
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateAppConstArchive, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The screen stays open after a network failure, so the user can press
                        // confirm again.
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // Dismissed before parsing, so the dialog closes even when the
                            // response is not valid JSON.
                            dialog.dismiss();
                            JSONObject obj = new JSONObject(responseInfo.result);
                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");
                            UtilLog.e("tag", msg);
                            // Only errcode 200 counts as success. Any other code shows the server
                            // msg and keeps the screen open.
                            if (Integer.parseInt(errcode) == 200) {
                                ToastUtils.shortgmsg(context, "归档成功");
                                Intent intent = new Intent();
                                ConstructionDetailInfo.TaskEntity.FileInfos fileInfos = new ConstructionDetailInfo.TaskEntity.FileInfos();
                                fileInfos.template_type_id = template_type_id;
                                // Set only on this server path; the local-only return in guidang
                                // never adds it.
                                intent.putExtra("is_need_requst", true);

                                intent.putExtra("guidangLocalFileMimeList1", (Serializable) guidangLocalFileMimeList1);
                                intent.putExtra("guidangLocalFileMimeList2", (Serializable) guidangLocalFileMimeList2);
                                intent.putExtra("guidangLocalFileMimeList3", (Serializable) guidangLocalFileMimeList3);

                                intent.putExtra("guidangLocalFileMimeList3Net", (Serializable) guidangLocalFileMimeList3Net);
                                intent.putExtra("guidangLocalFileMimeList2Net", (Serializable) guidangLocalFileMimeList2Net);
                                intent.putExtra("guidangLocalFileMimeList1Net", (Serializable) guidangLocalFileMimeList1Net);

                                // guidang_template_type_name is sent in both branches. Only the
                                // custom_id extra depends on custom_id being set.
                                if (!TextUtils.isEmpty(custom_id)) {//需要将custom_id传回去
                                    intent.putExtra("guidang_template_type_name", pathName);
                                    intent.putExtra("custom_id", custom_id);
                                    fileInfos.template_type_custom_id = custom_id;
                                } else {
                                    intent.putExtra("guidang_template_type_name", pathName);
                                }
                                if (!TextUtils.isEmpty(branch_subitem_id)) {//需要将branch_subitem_id传回去
                                    fileInfos.branch_subitem_id = branch_subitem_id;
                                }
                                intent.putExtra("mFileInfos", fileInfos);
                                setResult(RESULT_OK, intent);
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

    private TextView tv_number;
    private CardView cv_show;
    ArchiveHistoryPop2 archiveHistoryPop;
    List<ArchiveHistoryPop2.GetTaskSetArchivesBean.MsgBean.ArchiveListBean> archives = new ArrayList<>();

    /**
     * Fetches archive history for this task. The popup is built only when the list has entries.
     */
    private void netNumArchive() {
        new ArchiveHistoryPop2.GetTaskSetArchivesNet(context) {

            @Override
            public void success(ArchiveHistoryPop2.GetTaskSetArchivesBean bean) {
                archives = bean.msg.archiveList;
                if (Util.isListNotNull(archives)) {
                    // Choosing a history entry fills the same fields as onActivityResult, except
                    // custom_name, which is left unchanged.
                    archiveHistoryPop = new ArchiveHistoryPop2(TaskSelectGuidangFileListActivity2.this.activity, archives) {
                        @Override
                        public void getChoseBean(ArchiveHistoryPop2.GetTaskSetArchivesBean.MsgBean.ArchiveListBean choseBean) {
                            TaskSelectGuidangFileListActivity2.this.pathName = choseBean.template_type_name + "\"/" + choseBean.branch_subitem_name;
                            TaskSelectGuidangFileListActivity2.this.template_type_name = choseBean.template_type_name;
                            TaskSelectGuidangFileListActivity2.this.template_type_id = choseBean.template_type_id;
                            TaskSelectGuidangFileListActivity2.this.branch_subitem_id = choseBean.branch_subitem_id;
                            TaskSelectGuidangFileListActivity2.this.custom_id = choseBean.template_type_custom_id;
                            tv_select_guidangfang.setText(TaskSelectGuidangFileListActivity2.this.pathName);
                            setRight1Text("确定");
                        }
                    };
                    tv_number.setText( "共找到相关结果 " + archives.size() + " 个");
                } else {

                    // An empty or null list shows 0 and leaves archiveHistoryPop null.
                    tv_number.setText( "共找到相关结果 " + 0 + " 个");

                }

            }
        }.net(taskEntity.app_const_task_id + "");
    }
}
