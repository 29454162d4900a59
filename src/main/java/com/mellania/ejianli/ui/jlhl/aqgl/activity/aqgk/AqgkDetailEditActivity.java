/*
 * Shows one safety-control task with its template tables and handling history, and lets the user
 * the task waits on act on it. onCreate reads the extras, builds the views and two adapters over
 * the templates and optionList fields, then fetches the detail. setData refills those lists,
 * stores taskInfo and shows the edit area only when canEdit holds. Every action ends in saveData,
 * which checks the note and photos, waits for a location, then posts the note, files and status as
 * one multipart request. The person picked for signing over and the return from a table detail
 * both come back through onActivityResult.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean.SafManConTaskDetailsBean;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.task.MobanDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.WDMobanDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.view.AddFujainRecycleView;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 安全管控任务详情/处理
 * <p>
 * Opened with the "taskId" extra and the "state_fm" extra of the list it came from: 0 is my tasks,
 * 1 is all tasks and 3 is a look-only view (from HistoryDataWebViewActivity). The task is shown from
 * getSafManConTaskDetails. When the task waits on the current user (optUserId) and is not
 * finished, and state_fm is not 3, the bottom area lets the user add a note and files and then save
 * (status "1"), sign it over to another person (status "2"), reject it (status "3", only for a task
 * signed over to the user) or close it (status "4"), all through addSafManConTask as in
 * AddNewAqgkTaskActivity. On success the screen returns RESULT_OK with the sent status in "state".
 */
public class AqgkDetailEditActivity extends BaseActivity {
    private TextView tvNodeName;
    private TextView tvStatus;
    private TextView tvUnit;
    private TextView tvCreateName;
    private TextView tvTime;
    private TextView tvDes;
    private MyListView mlv_chose;
    private MyListView mlv_option;
    /**
     * Hidden until the detail loads; setData shows it only when canEdit is true.
     */
    private LinearLayout ll_edit;
    private EditText etNotes;
    private AddFujainRecycleView afrv;
    private TextView tvSave;
    private TextView tvSubmit;
    /**
     * Kept in a field so the item listener created together with it can dismiss it.
     */
    private Dialog selectDialog;

    /**
     * onActivityResult tests the attachment view's request codes first, so a clash with them would
     * route these results to the wrong branch.
     */
    private int GET_SHARE_PEOPLE = 234;//转签获取人员
    private int TO_DETAIL = 233;

    private String taskId;
    private int state_fm;
    /**
     * Set from the picker result just before saveData("2") and sent as circulateUserId on every
     * later save. It stays null until a person is chosen.
     */
    private String circulateUserId;//转签人员id
    /**
     * Null until the first successful detail load; saveData, onRight1Click and canEdit all treat
     * null as nothing to act on.
     */
    private SafManConTaskDetailsBean.MsgBean.TaskInfoBean taskInfo;
    /**
     * Both lists are the instances the adapters read, so setData clears and refills them in place
     * before notifying.
     */
    private List<SafManConTaskDetailsBean.MsgBean.TaskInfoBean.TemplateMimeListBean> templates = new ArrayList<>();
    private List<SafManConTaskDetailsBean.MsgBean.TaskInfoBean.OptionListBean> optionList = new ArrayList<>();
    private MyBaseAdapter templateAdapter;
    private MyBaseAdapter optionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.aqgk_detail_edit_activity);
        fetchIntent();
        bindView();
        bindListener();
        // Runs last because setData notifies the adapters that bindView creates, and the request
        // needs the taskId read by fetchIntent.
        getDetail();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskId");
        // A missing extra counts as 0, the my-tasks list, which does not block editing.
        state_fm = intent.getIntExtra("state_fm", 0);
        setBaseTitle("任务详情");
    }

    private void bindView() {
        tvNodeName = (TextView) findViewById(R.id.tv_node_name);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvCreateName = (TextView) findViewById(R.id.tv_create_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDes = (TextView) findViewById(R.id.tv_des);
        mlv_chose = (MyListView) findViewById(R.id.mlv_chose);
        mlv_option = (MyListView) findViewById(R.id.mlv_option);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
        etNotes = (EditText) findViewById(R.id.et_notes);
        afrv = (AddFujainRecycleView) findViewById(R.id.afrv);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        afrv.setMustAdd(true, false, false);
        afrv.setTvLeftDownName("附件");
        ll_edit.setVisibility(View.GONE);

        // Inflates a fresh row on every call without reusing contentview. A ca_status of "1" shows
        // the PDF icon and anything else shows the HTML icon; tapping the row opens that table.
        mlv_chose.setAdapter(templateAdapter = new MyBaseAdapter() {
            @Override
            public View getContenView(final int position, View contentview, ViewGroup parent) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_go_show, null);
                TextView tvMobanName = (TextView) view.findViewById(R.id.tv_moban_name);
                ImageView ivMoban = (ImageView) view.findViewById(R.id.iv_moban);
                tvMobanName.setText(templates.get(position).name);
                if ("1".equals(templates.get(position).ca_status)) {
                    ivMoban.setImageResource(R.drawable.history_pdf);
                } else {
                    ivMoban.setImageResource(R.drawable.history_html);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toMoBanDetail(templates.get(position));
                    }
                });
                return view;
            }

            @Override
            public int getNum() {
                return templates.size();
            }
        });

        mlv_option.setAdapter(optionAdapter = new MyBaseAdapter() {
            @Override
            public View getContenView(int position, View contentview, ViewGroup parent) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_aqgk_option, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvOptTime = (TextView) view.findViewById(R.id.tv_opt_time);
                TextView tvOptStatus = (TextView) view.findViewById(R.id.tv_opt_status);
                TextView tvOptDes = (TextView) view.findViewById(R.id.tv_opt_des);
                FujianView fvFiles = (FujianView) view.findViewById(R.id.fv_files);
                SafManConTaskDetailsBean.MsgBean.TaskInfoBean.OptionListBean option = optionList.get(position);
                String typeName = TextUtils.isEmpty(option.optUserTypeName) ? "" : "(" + option.optUserTypeName + ")";
                // A row reads like 1.UnitA UserB(TypeC). Missing names become empty, and an empty
                // type name drops the brackets.
                tvName.setText((position + 1) + "." + noNull(option.optUnitName) + " " + noNull(option.optUserName) + typeName);
                tvOptTime.setText(TimeTools.parseTime(option.optTime, TimeTools.BAR_YMD_HM));
                tvOptStatus.setText(getStatusName(option.status));
                tvOptDes.setText("备注:" + noNull(option.desc));
                // Images and videos come in multiFiles, other files in files; both are shown in
                // one list.
                List<DefineFile> files = new ArrayList<>();
                if (option.multiFiles != null) {
                    for (SafManConTaskDetailsBean.MsgBean.TaskInfoBean.OptionListBean.MultiFilesBean f : option.multiFiles) {
                        files.add(toDefineFile(f.mime, f.mimeName, f.thumbnail));
                    }
                }
                if (option.files != null) {
                    for (SafManConTaskDetailsBean.MsgBean.TaskInfoBean.OptionListBean.FilesBean f : option.files) {
                        files.add(toDefineFile(f.mime, f.mimeName, f.thumbnail));
                    }
                }
                fvFiles.setData(activity, files, false, false, 0);
                return view;
            }

            @Override
            public int getNum() {
                return optionList.size();
            }
        });
    }

    /**
     * A null mime becomes an empty string before the DefineFile is built. The name is overwritten
     * only when mimeName is non-empty; otherwise it keeps whatever the DefineFile constructor gave
     * it.
     */
    private DefineFile toDefineFile(String mime, String mimeName, String thumbnail) {
        DefineFile file = new DefineFile(mime == null ? "" : mime);
        if (!TextUtils.isEmpty(mimeName)) {
            file.name = mimeName;
        }
        file.thumbnail = thumbnail;
        return file;
    }

    private String noNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Task status as the list tabs name them: 1 编辑中, 2 已转签, 3 驳回, 4 已完成.
     */
    private String getStatusName(String status) {
        // Null or an unknown code falls through to an empty label.
        if ("1".equals(status)) {
            return "编辑中";
        } else if ("2".equals(status)) {
            return "已转签";
        } else if ("3".equals(status)) {
            return "驳回";
        } else if ("4".equals(status)) {
            return "已完成";
        }
        return "";
    }

    /**
     * Save sends status 1 directly. Submit offers the other actions in a dialog whose item
     * positions map to them in order.
     */
    private void bindListener() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData("1");
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> selectlist = new ArrayList<>();
                selectlist.add("直接销项");
                selectlist.add("保存并转签");
                // Only a task signed over to the current user can be sent back.
                if (taskInfo != null && "2".equals(taskInfo.status)) {
                    selectlist.add("驳回");
                }
                selectDialog = Util.createSelectDialog(context, "请选择", selectlist, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectDialog.dismiss();
                        // Positions follow selectlist order: 0 closes the task, 1 signs it over,
                        // and 2 rejects it. Position 2 exists only when the reject item was added.
                        switch (position) {
                            case 0:
                                // Closing the task asks for confirmation first. The first listener
                                // is the cancel button and does nothing; the second sends status
                                // 4.
                                Util.showDialog(context, "安全管控", "提交后会同步到【重庆市建委数字平台】", "取消", "发送", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        saveData("4");
                                    }
                                });
                                break;
                            case 1:
                                // Signing over needs a person first, so the save with status 2
                                // happens only when the picker returns.
                                startToShareActivity();
                                break;
                            case 2:
                                saveData("3");
                                break;
                        }
                    }
                });
                selectDialog.show();
            }
        });
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Does nothing before the detail is loaded or when the task has no history list.
        if (taskInfo == null || taskInfo.historyList == null) {
            return;
        }
        Intent intent = new Intent(activity, AqgkOperationHistoryActivity.class);
        // historyList is copied into an ArrayList so it can go into the intent as a Serializable
        // extra.
        intent.putExtra("historyList", (Serializable) new ArrayList<>(taskInfo.historyList));
        startActivity(intent);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDetail();
    }

    private void getDetail() {
        loadStart();
        // netHttpIP is the request helper field inherited from the base class. Its callback fills
        // the screen through setData.
        netHttpIP = new AddRecodNet(new MyCallBack<SafManConTaskDetailsBean>() {
            @Override
            public void onMySucess(SafManConTaskDetailsBean o) {
                loadSuccess();
                // A reply without msg or taskInfo shows the no-data state and leaves taskInfo
                // unchanged.
                if (o.msg == null || o.msg.taskInfo == null) {
                    loadNoData();
                    return;
                }
                setData(o.msg.taskInfo);
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                loadNonet();
                com.mellania.ejianli.utils.ToastUtils.centermsg(activity, msg);
            }
        });
        RequestParams params = new RequestParams();
        // Sends the saved login token as Authorization, with the task id as a query parameter.
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        params.addQueryStringParameter("taskId", taskId);
        addXUtilThread(netHttpIP.request(params, ConstantUtils.getSafManConTaskDetails, HttpRequest.HttpMethod.GET));
    }

    private void setData(SafManConTaskDetailsBean.MsgBean.TaskInfoBean info) {
        // Stored first because canEdit, called at the end of this method, reads it.
        this.taskInfo = info;
        tvNodeName.setText(noNull(info.nodeName));
        tvStatus.setText(getStatusName(info.status));
        tvUnit.setText("公司:" + noNull(info.insertUnitName));
        tvCreateName.setText("创建人:" + noNull(info.insertUserName));
        tvTime.setText("创建时间:" + TimeTools.parseTime(info.insertTime, TimeTools.ZI_YMD_HM));
        tvDes.setText("备注:" + noNull(info.desc));

        // Ytdocs mode reads the tables from templates, the other mode from templateMimeList, as in
        // AddNewAqgkTaskActivity.getDetail.
        templates.clear();
        List<SafManConTaskDetailsBean.MsgBean.TaskInfoBean.TemplateMimeListBean> list =
                ChongQingSign.INSTANCE.useYtdocs(activity) ? info.templates : info.templateMimeList;
        if (list != null) {
            templates.addAll(list);
        }
        templateAdapter.notifyDataSetChanged();

        optionList.clear();
        if (info.optionList != null) {
            optionList.addAll(info.optionList);
        }
        optionAdapter.notifyDataSetChanged();

        // The history button appears only when the list has entries; onRight1Click still guards
        // against a null list.
        if (Util.isListNotNull(info.historyList)) {
            setRight1Text("操作记录");
        }

        // This is checked on every load, so after a reload the area hides once the task is
        // finished or no longer waits on this user.
        ll_edit.setVisibility(canEdit() ? View.VISIBLE : View.GONE);
    }

    /**
     * The task can be handled here when it is not a look-only view, is not finished and waits on
     * the current user.
     */
    private boolean canEdit() {
        // For example, state_fm 0, status 2 and an optUserId that matches the user give true.
        // Status 4, state_fm 3 or no loaded task give false.
        return state_fm != 3 && taskInfo != null && !"4".equals(taskInfo.status)
                && Util.isCurrentUser(context, taskInfo.optUserId);
    }

    private void toMoBanDetail(SafManConTaskDetailsBean.MsgBean.TaskInfoBean.TemplateMimeListBean template) {
        String project_id = SpUtils.getInstance(activity).getString("project_group_id", "");
        Intent intent;
        // The detail screen and its address follow the same useYtdocs switch that chose the list
        // in setData: tableEditorUrl for ytdocs, mime otherwise.
        if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
            intent = new Intent(context, WDMobanDetailActivity.class);
            MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
            inspectFile.tableEditorUrl = template.tableEditorUrl;
            inspectFile.ca_status = template.ca_status;
            intent.putExtra("template_id", template.templateId);
            intent.putExtra("InspectFile", inspectFile);
            intent.putExtra("url", template.tableEditorUrl);
        } else {
            intent = new Intent(activity, MobanDetailActivity.class);
            intent.putExtra("template_id", template.templateId);
            intent.putExtra("url", template.mime);
        }
        // The task-table id may come under either key. task_mime_id wins when both are set, and
        // when neither is set the extra is left out.
        if (!TextUtils.isEmpty(template.task_mime_id)) {
            intent.putExtra("task_mime_id", template.task_mime_id);
        } else if (!TextUtils.isEmpty(template.taskMimeId)) {
            intent.putExtra("task_mime_id", template.taskMimeId);
        }
        intent.putExtra("title", template.name);
        intent.putExtra("module_id", "114");
        intent.putExtra("module_foreign_id", taskId);
        intent.putExtra("project_group_id", project_id);
        // Signing is offered only to the user the task waits on.
        intent.putExtra("toSign", canEdit());
        // The result comes back under TO_DETAIL and triggers a reload.
        startActivityForResult(intent, TO_DETAIL);
    }

    private void saveData(final String status) {
        if (taskInfo == null) {
            return;
        }
        //如果不是保存的话进行以下判断
        if (!TextUtils.equals(status, "1")) {
            // Every action except saving needs a non-empty note.
            if (TextUtils.isEmpty(etNotes.getText())) {
                ToastUtils.show("备注不能为空");
                return;
            }
            // A rejection needs no photo.
            if (!TextUtils.equals(status, "3") && afrv.getLocalImageList().size() == 0) {//照片不能为空。
                ToastUtils.show("照片不能为空");
                return;
            }
        }

        // The request is built and sent only inside the location callback, so a location is
        // required before any upload.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double longitude, double latitude) {
                final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
                dialog.show();
                // Read once here so the header override below uses the same token.
                final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

                // Index 0 pairs with "multiFiles" (photos and videos), index 1 with "files".
                final List<Object> allFileList = new ArrayList<>();//需要删除的缓存文件记录
                // Paths are wrapped as File objects. The same lists are uploaded and, after
                // success, deleted as local cache.
                List<File> upfiles = new ArrayList<>();
                for (int i = 0; i < afrv.getLocalImageVideoList().size(); i++) {
                    upfiles.add(new File(afrv.getLocalImageVideoList().get(i)));
                }
                List<File> otherfiles = new ArrayList<>();
                for (int i = 0; i < afrv.getLocalOtherFilesList().size(); i++) {
                    otherfiles.add(new File(afrv.getLocalOtherFilesList().get(i)));
                }
                List<String> inputNames = new ArrayList<>();
                inputNames.add("multiFiles");
                inputNames.add("files");
                allFileList.add(upfiles);
                allFileList.add(otherfiles);

                Map<String, String> params = new HashMap<String, String>();
                // projectGroupId, nodeId and taskId identify the task. circulateUserId stays null
                // unless a person was picked.
                params.put("projectGroupId", (String) SpUtils.getInstance(activity).get("project_group_id", null));
                params.put("nodeId", taskInfo.nodeId);
                params.put("taskId", taskId);
                params.put("status", status);
                params.put("desc", etNotes.getText().toString());//备注
                params.put("circulateUserId", circulateUserId);
                // Built as latitude,longitude from getLocLat and getLocLon.
                params.put("location", getLocLat() + "," + getLocLon());
                MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addSafManConTask, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The progress dialog is dismissed on both the error path and the response
                        // path.
                        dialog.dismiss();
                        UtilLog.e("tag", error.toString());
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }
                }, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        dialog.dismiss();
                        UtilLog.e("tag", "返回的结果" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // Only errcode 200 deletes the local files and finishes. Any other
                            // code shows msg and keeps the screen, files and input for another
                            // try.
                            if ("200".equals(code)) {
                                if (status.equals("1")) {
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "保存成功");
                                } else if (status.equals("2")) {
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "保存并转签成功");
                                } else if (status.equals("3")) {
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "驳回成功");
                                } else {
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "销项成功");
                                }
                                //清除临时文件
                                Util.delelteListFileList(allFileList);
                                // The launching intent is reused as the result, so its extras go
                                // back along with state.
                                Intent intent = getIntent();
                                intent.putExtra("state", status);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (Exception e) {
                            // A malformed reply is only logged; the dialog is already gone and the
                            // screen stays open.
                            e.printStackTrace();
                        }
                    }
                }, inputNames, allFileList, params) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        // Volley takes headers from this override, so the token goes in
                        // Authorization here and not in params.
                        headers.put("Authorization", token);
                        return headers;
                    }
                };
                RequestQueue mQueue = Volley.newRequestQueue(context);
                mQueue.add(multipartRequest);
            }
        });
    }

    /**
     * 跳转转签的人员
     */
    private void startToShareActivity() {
        // single_select asks the picker for one person, whose user_id comes back to
        // onActivityResult.
        Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
        intent.putExtra("title_name", "选择转签人员");
        intent.putExtra("single_select", true);
        startActivityForResult(intent, GET_SHARE_PEOPLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch needs RESULT_OK, so a cancelled picker or detail screen changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1229, 1006 and 1016 come from the attachment view.
        if (requestCode == AddFujainRecycleView.TO_PICK_FUJIAN && resultCode == RESULT_OK) {//选择其他文件
            afrv.addOtherData(data);
        } else if (requestCode == AddFujainRecycleView.PICK_PHOTO && resultCode == RESULT_OK) {//照相
            afrv.addImageData(data);
        } else if (requestCode == AddFujainRecycleView.TO_MARK_PIC && resultCode == RESULT_OK) {//录像
            // Only the first path in picPathList is used, added as a DefineFile with upload_type
            // 2.
            List<String> videoList = (List<String>) data.getSerializableExtra("picPathList");
            DefineFile mFile = new DefineFile(videoList.get(0));
            mFile.upload_type = "2";
            afrv.addData(mFile);
        } else if (requestCode == TO_DETAIL && resultCode == RESULT_OK) {
            // The table may have been saved or signed; reload to show its new state.
            getDetail();
        } else if (requestCode == GET_SHARE_PEOPLE && resultCode == RESULT_OK) {
            // The id is stored before saveData("2") so the request carries it. If the note or
            // photo check then fails, the id stays set for the next try.
            circulateUserId = data.getStringExtra("user_id");
            saveData("2");
        }
    }
}
