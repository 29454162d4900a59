package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.artifex.mupdfdemo.FormCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.adapter.LinkMinesAdapter;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.entity.SignInfoEntity;
import com.mellania.ejianli.bean.entity.UserEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter.TaskManagePresenter;
import com.mellania.ejianli.ui.jlhl.task.view.AddBYFJRecycleView;
import com.mellania.ejianli.ui.jlhl.task.view.AddBimDrawRecycleView;
import com.mellania.ejianli.ui.jlhl.task.view.AddFujainRecycleView;
import com.mellania.ejianli.ui.jlhl.task.view.OKCallBack;
import com.mellania.ejianli.ui.signaturechongqing.ApplyForSignatureActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.NumberChangeUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddTemplateView;
import com.mellania.ejianli.view.MyCheckBox;
import com.mellania.ejianli.view.MyListView;
import com.mellania.util.FontsTextWatcher;
import com.mellania.util.GoToNextCallBack;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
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
 * 新建施工报验
 */
public class NewShigongBaoyanActivity extends BaseActivity {
    private static final int GET_SHARE_PEOPLE = 9;
    private ImageView iv_add_moban;
    private MyListView lv_add_moban;
    private MobanAdapter mobanAdapter;
    private AddBimDrawRecycleView ABRlv;
    private TextView tv_code, tv_select, tv_code_name, tv_task_name, tv_html,
            tv_single_name;
    private EditText edt_note;

    private Button bt_save, bt_finish, bt_select_guidang;
    private BitmapUtils bitmapUtils;
    private int[] constructorArr = new int[]{1, 2, 4, 5};
    private String projectId;
    private String projectName;
    private AddFujainRecycleView afrv;
    private AddBYFJRecycleView afrv_fj;
    private final int TO_SELECT_CODE = 0;
    private final int TO_PICK_PHOTO = 1;
    private final int TO_MARK_PIC = 3;
    private final int TO_SELECT_LINK_FLOOR = 8;
    private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
    private String guidang_template_type_id;
    private String guidang_template_type_name;
    private String guidang_branch_subitem_id;
    private String custom_id;
    private List<String> guidangLocalFileImageListBYZL;
    private List<String> guidangLocalFileMimeList, guidangLocalFileOtherListBYZL;
    private List<List<Integer>> guidangSelectIndexList;
    private List historyList = new ArrayList();
    private List<MyTaskUploadResult.InspectFile> mobanList = new ArrayList();
    private LinearLayout ll_parent_moban, ll_guanlian_floor_parent;
    private LinearLayout ll_moban_list;
    private LinearLayout ll_oracle;
    private MyListView lv_oracle;
    private Dialog confirmSelectDialog, switchDialog, gzydSelectDialog;
    private RelativeLayout rl_all;
    private AddTemplateView atfv_guidang;
    private String s_note = "";
    private MyTaskUploadResult myTaskUploadResult;
    private boolean isRequestJianweiSuccess = false;
    /**
     * Starts as "T" and is replaced by the module_code returned from the template add screen.
     */
    private String module_code = "T";
    private String project_task_id;
    /**
     * The task id from before tv_select opened the picker. It is compared when the picker returns.
     */
    private String project_task_id_before;
    private String code_name;
    private String task_name;
    private AreadyTemplateResult jianweiTemplateResult;
    /**
     * Holds the bj_template_id of each building-committee template already on the task. It is
     * passed to the add screen and counted by initJwAFV.
     */
    List<String> areadyExsitTemplateIdList = new ArrayList<>();
    private String task_mime_id;
    private String mobanId;
    private String mobanName;
    private String mobanUrl;
    private String template_province_id;
    private String htmlType;
    private boolean showAddMoban;
    List<MyTaskUploadResult.LinkMimesBean> linkMimes = new ArrayList<>();
    private ImageView iv_add_oracle;
    ArrayList<LinkMimes> list_linked = new ArrayList<>();
    private LinearLayout ll_oracle_list;
    /**
     * -1 when the intent has no pagefrom, and 2 when the task comes with the intent.
     */
    private int pagefrom = -1;
    private List<MyTaskUploadResult.TemplateMimes> gzydMobanList = new ArrayList<>();
    private int currentSelectMobanPosition = 0;
    private Handler handler = new Handler();
    private List<LinkTaskFLoor> selectLinkList = new ArrayList<>();
    private MyCheckBox mcb_guanlian_floor;
    private TextView tv_set_guanlian_floor;
    private boolean isCanSetLinkFloor = false;
    /**
     * Set by getGuidangTemplateExsit. 0 hides the add entry, and long-press editing needs exactly
     * 1.
     */
    private int canAdd;
    private static final int TO_SELECT_MOBAN = 5;
    private static final int TO_ADD_JIANWEI_TEMPLATE = 7;
    private static final int TO_DETAIL = 6;
    private static final int APPLY_SIGNATURE = 10;
    private static final int SELECT_LINK_FILE = 11;
    private static final int TO_GUIDANG = 12;
    private static final int GET_SHARE_PEOPLE_JL = 13;
    /**
     * Starts at 1 and is replaced from the intent or the task picker. Link floors need 0.
     */
    private int manager_added = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setViewTitleAndLoad(R.layout.activity_new_shigong_baoyan);
        // The order is needed. bindViews reads projectName, and initDatas reads pagefrom and
        // template_province_id, which fetchIntent sets.
        fetchIntent();
        bindViews();
        initDatas();
        bindListeners();
        // The archive view is hidden and the template section shown when ytdocs is used or the
        // province id is not "1". Only in province "1" does the server decide, through
        // getGuidangTemplateExsit.
        if (ChongQingSign.INSTANCE.useYtdocs(activity) || !"1".equals(template_province_id)) {
            atfv_guidang.setVisibility(View.GONE);
            ll_parent_moban.setVisibility(View.VISIBLE);
        } else {
            getGuidangTemplateExsit();
            ll_parent_moban.setVisibility(View.GONE);
        }
        // project_task_id is only set when pagefrom is 2 (see initDatas). Otherwise the task is
        // picked later through tv_select.
        if (project_task_id != null) {
            getData(false);
            afrv.setProject_task_id(project_task_id);
            afrv_fj.setProject_task_id(project_task_id);
            ABRlv.setTask_id(project_task_id);
            Util.netLinkDates(activity, ABRlv, null);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed so the unsaved-changes prompt applies to the key as
        // well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The unsaved-changes prompt appears only once both a node and a task name are set. Before
        // a task is chosen, back returns RESULT_OK at once.
        if (!StringUtil.isNullOrEmpty(code_name) && !StringUtil.isNullOrEmpty(task_name)) {
            Util.showDialog(context, "有内容未保存是否继续?", "不保存", "保存并返回", new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    // "不保存" removes templates already uploaded for this task. Task templates are
                    // deleted first. On success, requstDeleteTemplate goes on to delete the
                    // building-committee templates and then finishes. With neither present, the
                    // activity just finishes.
                    if (Util.isListNotNull(mobanList)) {
                        List<String> task_mime_ids = new ArrayList<>();
                        for (MyTaskUploadResult.InspectFile inspectFile : mobanList) {
                            task_mime_ids.add(inspectFile.task_mime_id);
                        }
                        // When finish is true the position is never used, so -2 is only a
                        // placeholder.
                        requstDeleteTemplate(task_mime_ids, true, -2);
                    } else if (jianweiTemplateResult != null && Util.isListNotNull(jianweiTemplateResult.bj_mimes)) {
                        List<String> bj_mime_ids = new ArrayList<>();
                        for (AreadyTemplateResult.Template mime : jianweiTemplateResult.bj_mimes) {
                            bj_mime_ids.add(mime.bj_mime_id);
                        }
                        requstDeleteJianweiTemplate(bj_mime_ids);
                    } else {
                        finish();
                    }
                }
            }, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    // "保存并返回" submits without finishing the inspection and without sharing.
                    // createBaoyan then calls finish on success.
                    getLocationOperate(false, false, 4);
                }
            });
        } else{
            setResult(RESULT_OK);
            finish();
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        projectName = intent.getStringExtra("projectName");
        pagefrom = intent.getIntExtra("pagefrom", pagefrom);
        SpUtils spUtils = SpUtils.getInstance(context);
        template_province_id = spUtils.getString("template_province_id", "");
    }

    private void bindViews() {
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_html = (TextView) findViewById(R.id.tv_html);
        edt_note = (EditText) findViewById(R.id.edt_note);
        tv_code_name = (TextView) findViewById(R.id.tv_code_name);
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        bt_save = (Button) findViewById(R.id.bt_save);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        tv_select = (TextView) findViewById(R.id.tv_select);
        ll_parent_moban = (LinearLayout) findViewById(R.id.ll_parent_moban);
        ll_moban_list = (LinearLayout) findViewById(R.id.ll_moban_list);
        lv_add_moban = (MyListView) findViewById(R.id.lv_add_moban);
        iv_add_moban = (ImageView) findViewById(R.id.iv_add_moban);
        atfv_guidang = (AddTemplateView) findViewById(R.id.atfv_guidang);
        ll_guanlian_floor_parent = (LinearLayout) findViewById(R.id.ll_guanlian_floor_parent);
        mcb_guanlian_floor = (MyCheckBox) findViewById(R.id.mcb_guanlian_floor);
        tv_set_guanlian_floor = (TextView) findViewById(R.id.tv_set_guanlian_floor);
        iv_add_oracle = (ImageView) findViewById(R.id.iv_add_oracle);
        lv_oracle = (MyListView) findViewById(R.id.lv_oracle);
        ll_oracle_list = (LinearLayout) findViewById(R.id.ll_oracle_list);
        ll_oracle = (LinearLayout) findViewById(R.id.ll_oracle);
        bt_select_guidang = findViewById(R.id.bt_select_guidang);
        afrv = (AddFujainRecycleView) findViewById(R.id.afrv);
        afrv.setViewFJShow(false);
        afrv_fj = (AddBYFJRecycleView) findViewById(R.id.afrv_fj);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        tv_single_name = findViewById(R.id.tv_single_name);
        tv_single_name.setText(projectName);
        ABRlv = (AddBimDrawRecycleView) findViewById(R.id.abdrv);
        ABRlv.setModuleId("29");
    }

    private void initDatas() {
        setBaseTitle("新建报验");
        mobanAdapter = new MobanAdapter(this, mobanList);
        lv_add_moban.setAdapter(mobanAdapter);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        // pagefrom 2 means the task comes with the intent. The history list is replaced only when
        // the intent carries a non-empty one, so the default empty list stays otherwise.
        if (pagefrom == 2) {
            Intent intent = getIntent();
            project_task_id = intent.getStringExtra("project_task_id");
            code_name = intent.getStringExtra("code_name");
            task_name = intent.getStringExtra("task_name");
            List historyList = ((List) intent
                    .getSerializableExtra("historyList"));
            if (Util.isListNotNull(historyList)) {
                this.historyList = historyList;
            }
            // A missing extra gives -1, not the field's starting 1. setLinkFloor enables link
            // floors only for 0.
            manager_added = intent.getIntExtra("manager_added", -1);
            tv_code_name.setText(code_name);
            tv_task_name.setText(task_name);
            tv_task_name.setVisibility(View.VISIBLE);
            tv_code_name.setVisibility(View.VISIBLE);
            mobanList.clear();
            mobanAdapter.notifyDataSetChanged();
            if (!"1".equals(template_province_id) || ChongQingSign.INSTANCE.useYtdocs(activity)) {
                initBYlv(1);
            } else {
                atfv_guidang.setText("建委归档表:");
                atfv_guidang.setData(this, new ArrayList<DefineFile>());
                initJwAFV(1);
            }
        }
    }

    private void bindListeners() {
        tv_code.setOnClickListener(this);
        tv_html.setOnClickListener(this);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLegal()) {
                    getLocationOperate(false, false, 4);
                }
            }
        });
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> mList = new ArrayList<String>();
                if (Util.isEpc(context)) {
                    mList.add("上报通知管理");
                    mList.add("上报管理");
                } else {
                    mList.add("上报通知监理");
                    mList.add("上报监理");
                }
                mList.add("保存并转签");
                // The dialog actions are chosen by position. 0 and 1 go through the signature
                // check, 2 saves and shares, and 3 applies for a seal. "申请签章" is added only when
                // templates exist and isOtherSign holds. Reordering mList changes which action
                // each item runs.
                if (mobanList != null && mobanList.size() > 0 && ChongQingSign.INSTANCE.isOtherSign(activity)) {
                    mList.add("申请签章");
                }
                confirmSelectDialog = Util.createSelectDialog(context, "请选择", mList, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        confirmSelectDialog.dismiss();

                        //签子
                        if (position == 0 || position == 1) {
                            showQianziCheck(position);
                        } else if (position == 2) {
                            if (isLegal()) {
                                getLocationOperate(false, true, 2);
                            }
                        } else if (position == 3) {
                            // Unlike the other items, this path does not run isLegal first.
                            getLocationOperate(false, true, 1);
                        }
                    }
                });
                Util.showDialog(confirmSelectDialog, context);
            }
        });
        tv_select.setOnClickListener(this);
        iv_add_moban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(task_name)) {
                    ToastUtils.shortgmsg(context, "任务名为空,请先选择任务才能添加模板");
                    return;
                }
                Intent intent = new Intent(NewShigongBaoyanActivity.this, MobanListTwoActivity.class);
                intent.putExtra("project_task_id", project_task_id);
                intent.putExtra("templateType", "1");
                intent.putExtra("repeat", "0");
                // This uses the loaded task object. task_name being set means a task was picked,
                // but the full load is asynchronous.
                intent.putExtra("belong", myTaskUploadResult.task_belong);
                intent.putExtra("inspection", "1");
                intent.putExtra("listRemove", new ArrayList<String>());
                // isProjectMore is 1 when link floors are selected, and 0 otherwise.
                if (Util.isListNotNull(selectLinkList)) {
                    intent.putExtra("isProjectMore", 1);
                } else {
                    intent.putExtra("isProjectMore", 0);
                }
                startActivityForResult(intent, TO_SELECT_MOBAN);
            }
        });


        lv_add_moban.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 6 templates open in the PDF viewer without waiting for a result. Other
                // templates open a detail screen for TO_DETAIL, and a set ytdocsTableFileId
                // switches to the WD detail screen with the whole InspectFile.
                if (mobanList.get(position).type == 6) {
                    Intent intent = new Intent(context, FormCommunicatePDFActivity.class);
                    intent.putExtra("url_path", mobanList.get(position).mime);
                    intent.putExtra("ca_status", mobanList.get(position).ca_status);
                    intent.putExtra("pdf_name", mobanList.get(position).name);
                    intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id + "");
                    intent.putExtra("module_type", "5");
                    intent.putExtra("toSign", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewShigongBaoyanActivity.this, MobanDetailActivity.class);
                    if (!TextUtils.isEmpty(mobanList.get(position).ytdocsTableFileId)) {
                        intent = new Intent(context, WDMobanDetailActivity.class);
                        intent.putExtra("InspectFile", (Serializable) mobanList.get(position));
                    }
                    intent.putExtra("url", mobanList.get(position).mime);
                    intent.putExtra("template_id", mobanList.get(position).template_id);
                    intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id);
                    intent.putExtra("title", mobanList.get(position).name);
                    intent.putExtra("project_task_id", project_task_id);
                    intent.putExtra("toSign", true);
                    intent.putExtra("isFromNewBaoyan", true);
                    startActivityForResult(intent, TO_DETAIL);
                    currentSelectMobanPosition = position;
                }
            }
        });
        lv_add_moban.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int mPosition, long id) {
                MyTaskUploadResult.InspectFile data = mobanList.get(mPosition);
                DefineFile defineFile = new DefineFile();
                List<String> mList = new ArrayList<>();
                // Templates that have an archive type get three items, and the others get two. The
                // position checks in each listener follow its own list, so "删除模板" is 1 in the
                // first and 0 in the second.
                if (!StringUtil.isNullOrEmpty(data.template_type_id)) {
                    mList.add("修改归档信息");
                    mList.add("删除模板");
                    mList.add("清除签名");
                    defineFile.template_type_id = data.template_type_id;
                    defineFile.template_type_name = data.template_type_name;
                    defineFile.branch_subitem_name = data.branch_subitem_name;
                    defineFile.up_time = data.insert_time;
                    defineFile.up_person_name = data.getInsert_user_name();
                    defineFile.up_person_unit = data.getInsert_user_unit();
                    defineFile.up_person_post = data.getInsert_user_post();
                    defineFile.signInfo = data.signInfo;
                    defineFile.signs = data.signs;
                    gzydSelectDialog = Util.createSelectDialog(context, "请选择", mList, defineFile, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            gzydSelectDialog.dismiss();
                            if (position == 0) {
                                Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                intent.putExtra("file_id", data.task_mime_id);
                                DefineFile defineFile1 = new DefineFile(data.mime);
                                defineFile1.project_task_id = myTaskUploadResult.project_task_id;
                                defineFile1.name = data.name;
                                intent.putExtra("defineFile", defineFile1);
                                // The saved position and BYB_SG tell zhengliGuidangCopy which
                                // mobanList entry to update when the archive screen returns.
                                mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(mPosition, IntelligentArchiveActivity.IntelligentArchiveEntity.BYB_SG);
                                intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                activity.startActivityForResult(intent, TO_GUIDANG);
                            } else if (position == 1) {
                                List<String> task_mime_ids = new ArrayList<>();
                                task_mime_ids.add(data.task_mime_id);
                                requstDeleteTemplate(task_mime_ids, false, mPosition);
                            } else {
                                requstClearSign(data.task_mime_id);
                            }
                        }
                    });
                    Util.showDialog(gzydSelectDialog, context);
                } else {
                    defineFile.up_time = data.insert_time;
                    defineFile.up_person_name = data.getInsert_user_name();
                    defineFile.up_person_unit = data.getInsert_user_unit();
                    defineFile.up_person_post = data.getInsert_user_post();
                    defineFile.signInfo = data.signInfo;
                    defineFile.signs = data.signs;
                    mList.add("删除模板");
                    mList.add("清除签名");
                    gzydSelectDialog = Util.createSelectDialog(context, "请选择", mList, defineFile, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            gzydSelectDialog.dismiss();
                            if (position == 0) {
                                List<String> task_mime_ids = new ArrayList<>();
                                task_mime_ids.add(data.task_mime_id);
                                requstDeleteTemplate(task_mime_ids, false, mPosition);
                            } else if (position == 1) {
                                requstClearSign(data.task_mime_id);
                            }
                        }
                    });
                    Util.showDialog(gzydSelectDialog, context);
                }
                return true;
            }
        });
        atfv_guidang.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLegal()) {
                    Intent intent = new Intent(context, NewShigongbaoyanGuidangTemplateListActivity.class);
                    intent.putExtra("project_task_id", project_task_id);
                    intent.putExtra("areadyExsitTemplateIdList", (Serializable) areadyExsitTemplateIdList);
                    if (Util.isListNotNull(selectLinkList)) {
                        intent.putExtra("isProjectMore", 1);
                    } else {
                        intent.putExtra("isProjectMore", 0);
                    }
                    startActivityForResult(intent, TO_ADD_JIANWEI_TEMPLATE);
                }
            }
        });
        iv_add_oracle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(task_name)) {
                    ToastUtils.shortgmsg(context, "任务名为空,请先选择任务才能添加关联资料");
                    return;
                }
                Intent intent = new Intent(activity, TemplateIdSelectActivity.class);
                intent.putExtra("parent_id", "-1");
                intent.putExtra("excludeMimesOfProjectTask", project_task_id);
                intent.putExtra("showRemind", true);
                startActivityForResult(intent, SELECT_LINK_FILE);
            }
        });

        bt_select_guidang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TaskSelectGuidangFileListActivity.class);
                if (afrv.getInspectFiles().size() <= 0 && afrv_fj.getInspectFiles().size() <= 0 && mobanList.size() <= 0) {
                    ToastUtils.centermsg(context, "请先选择归档文件");
                    return;
                }
                // The task object is refilled from the current views before it is passed, so the
                // picker sees local files that are not uploaded yet. At least one file or template
                // is required.
                myTaskUploadResult.inspectFiles.clear();
                myTaskUploadResult.inspectFiles.addAll(afrv.getInspectFiles());
                myTaskUploadResult.inspectFiles.addAll(afrv_fj.getInspectFiles());
                myTaskUploadResult.inspectTemplateMimes.clear();
                myTaskUploadResult.inspectTemplateMimes.addAll(mobanList);
                intent.putExtra("myTaskUploadResult", myTaskUploadResult);
                startActivityForResult(intent, TO_GUIDANG);
            }
        });
        edt_note.addTextChangedListener(new FontsTextWatcher(edt_note, activity) {
            @Override
            public void afterTextChanged(String s) {
                // createBaoyan sends s_note, trimmed, not the EditText content, so the note
                // reaches the server only through this watcher.
                s_note = s;
            }
        });
    }

    @Override
    public void inputChar(String str) {
        // Characters from the custom keyboard go to the note only while it has focus. An empty
        // string means delete one character before the cursor. At position 0 there is nothing
        // before it, and start - 1 would be -1.
        if (!edt_note.hasFocus()) return;
        if (str.isEmpty()) {
            if (edt_note.getSelectionStart() == 0) return;
            edt_note.getText().delete(edt_note.getSelectionStart() - 1, edt_note.getSelectionStart());
        } else {
            edt_note.getText().insert(edt_note.getSelectionStart(), str);
        }
    }

    private void showQianziCheck(int position) {
        // When every party has signed, the action runs at once. Otherwise the user is asked first,
        // and "是" runs the same action. Position 0 finishes, uploads and then picks supervision
        // people (3). Position 1 finishes and closes (4).
        Util.isAllSigned(activity, project_task_id, "", "2", new OKCallBack() {
            @Override
            public void isOK() {
                //签子
                if (position == 0) {
                    if (isLegal()) {
                        getLocationOperate(true, true, 3);
                    }
                } else if (position == 1) {
                    if (isLegal()) {
                        getLocationOperate(true, false, 4);
                    }
                }
            }

            @Override
            public void isNO() {
                Util.showDialog(context, "施工方未全部签字，是否继续上报监理？", "否", "是", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //签子
                        if (position == 0) {
                            if (isLegal()) {
                                getLocationOperate(true, true, 3);
                            }
                        } else if (position == 1) {
                            if (isLegal()) {
                                getLocationOperate(true, false, 4);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 分享给监理转签人员
     */
    private void sendJianliYibaoyanPrompt() {
        Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
        intent.putExtra("unitKinds", "4");
        intent.putExtra("title_name", "选择人员");
        startActivityForResult(intent, GET_SHARE_PEOPLE_JL);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_select:
                Intent intent = new Intent(context, ShigongBaoyanSwitchCodeActivity.class);
                intent.putExtra("isShowNotInitFloor", false);
                intent.putExtra("constructor_visible", constructorArr[0]);
                intent.putExtra("historyList", (Serializable) historyList);
                intent.putExtra("projectName", projectName);
                intent.putExtra("projectId", projectId);
                intent.putExtra("pagefrom", 3);
                // The current id is kept so onActivityResult can tell when the same task was
                // picked again.
                project_task_id_before = project_task_id;
                startActivityForResult(intent, TO_SELECT_CODE);
                break;
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        if (myTaskUploadResult == null && project_task_id != null) {
            getData(false);
        }
        //重新请求建委模板接口
        if (!isRequestJianweiSuccess && !ChongQingSign.INSTANCE.useYtdocs(activity)) {
            if ("1".equals(template_province_id)) {
                getAreadyJianweiTemplate();
            }
        }
    }

    /**
     * 获取任务的数据信息
     *
     * @param isOnlyRefreshFujian 是否只变化附件列表
     */
    private void getData(final boolean isOnlyRefreshFujian) {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<String, String>();
        SpUtils spUtils = SpUtils.getInstance(getApplicationContext());

        String token = spUtils.get("token", null);
        params.addHeader("Authorization", token);

        Gson gson = new Gson();
        String url = ConstantUtils.getTaskResult;
        params.addQueryStringParameter("project_task_id", project_task_id);
        params.addQueryStringParameter("inspect_alone", "1");
        // A cache expiry of 0 makes every call go to the server, so fresh task data is shown after
        // uploads and deletions.
        utils.configCurrentHttpCacheExpiry(0);// 设置当前请求的缓存时间

        utils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadNonet();
                        UtilLog.e("tag", "上传的获取接口返回的数据失败" + s);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        Log.i("tag", info.result.toString());
                        try {
                            JSONObject obj = new JSONObject(info.result);
                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");

                            UtilLog.e("tag", info.result);
                            if (errcode.equals("200")) {
                                loadSuccess();

                                JSONObject jsonObject = new JSONObject(msg);
                                // A partial refresh swaps only the template list into the existing
                                // myTaskUploadResult. A full load must therefore have run first,
                                // or myTaskUploadResult is null here. The archive copy task then
                                // runs again over the new list.
                                if (isOnlyRefreshFujian) {
                                    MyTaskUploadResult tuploadResult = JsonUtils.ToGson(jsonObject.getString("task"), MyTaskUploadResult.class);
                                    myTaskUploadResult.inspectTemplateMimes = tuploadResult.inspectTemplateMimes;
                                    mobanList.clear();
                                    if (myTaskUploadResult.inspectTemplateMimes != null && myTaskUploadResult.inspectTemplateMimes.size() > 0) {
                                        mobanList.addAll(myTaskUploadResult.inspectTemplateMimes);
                                    }
                                    mobanAdapter.notifyDataSetChanged();
                                    zhengliGuidangWenjian();
                                } else {
                                    // A full load replaces the whole task object. mobanList is
                                    // appended to below and never cleared here, so it must be
                                    // empty before a full load or templates appear twice.
                                    myTaskUploadResult = JsonUtils.ToGson(jsonObject.getString("task"), MyTaskUploadResult.class);
                                    setLinkFloor();

                                    if (myTaskUploadResult.inspectTemplateMimes != null && myTaskUploadResult.inspectTemplateMimes.size() > 0) {
                                        mobanList.addAll(myTaskUploadResult.inspectTemplateMimes);
                                        mobanAdapter.notifyDataSetChanged();
                                        ll_parent_moban.setVisibility(View.VISIBLE);
                                        iv_add_moban.setVisibility(View.VISIBLE);
                                        initBYlv(2);
                                    }
                                    linkMimes.clear();
                                    //去除之前的
                                    for (int i = 0; i < list_linked.size(); i++) {
                                        if (list_linked.get(i).isNet) {
                                            list_linked.remove(i);
                                            i--;
                                        }
                                    }

                                    if (myTaskUploadResult.linkMimes != null && myTaskUploadResult.linkMimes.size() > 0) {
                                        linkMimes.clear();
                                        linkMimes.addAll(myTaskUploadResult.linkMimes);
                                        for (int i = 0; i < linkMimes.size(); i++) {
                                            // When task_or_document is "1", the link's id is
                                            // task_mime_id, otherwise it is document_mime_id.
                                            // Every entry added here is flagged isNet so the next
                                            // reload can drop it again.
                                            if (linkMimes.get(i).task_or_document.equals("1")) {
                                                list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).task_mime_id, new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
                                            } else {
                                                list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).document_mime_id, new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
                                            }
                                            list_linked.get(list_linked.size() - 1).isNet = true;
                                            list_linked.get(list_linked.size() - 1).linked_id = linkMimes.get(i).task_link_mime_id;
                                            list_linked.get(list_linked.size() - 1).project_task_id = linkMimes.get(i).project_task_id;
                                            list_linked.get(list_linked.size() - 1).file.mime = linkMimes.get(i).mime;
                                        }
                                        // In this adapter Del does nothing, so server links shown
                                        // after a load cannot be removed from the list here.
                                        lv_oracle.setAdapter(new LinkMinesAdapter(activity, list_linked) {
                                            @Override
                                            public void Del(int i) {
                                            }
                                        });
                                    }
                                    if (!StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_comment)) {
                                        edt_note.setText(myTaskUploadResult.inspection_comment);
                                    }
                                }
                            } else {
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getGuidangTemplateExsit() {
        SpUtils spUtils = SpUtils.getInstance(context);
        String token = spUtils.get("token", null);
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.isSupportBj, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    JSONObject obj = new JSONObject(info.result);
                    String code = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(code) == 200) {
                        isRequestJianweiSuccess = true;
                        loadSuccess();
                        JSONObject jsonObject = new JSONObject(msg);
                        // Only support 1 shows the archive view. The existing templates are
                        // fetched only when it is supported and canAdd is not 0.
                        int support = jsonObject.getInt("support");//1是支持建委归档，其他不支持
                        if (support == 1) {
                            atfv_guidang.setVisibility(View.VISIBLE);
                        } else {
                            atfv_guidang.setVisibility(View.GONE);
                        }
                        canAdd = jsonObject.getInt("canAdd");// 0 时隐藏添加入口
                        if (canAdd == 0) {
                            atfv_guidang.setAddVisible(View.GONE);
                        } else {
                            atfv_guidang.setAddVisible(View.VISIBLE);
                        }
                        if (support == 1) {
                            if (canAdd != 0) {
                                getAreadyJianweiTemplate();
                            }
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getAreadyJianweiTemplate() {
        SpUtils spUtils = SpUtils.getInstance(context);
        String token = spUtils.get("token", null);
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        params.addQueryStringParameter("module_code", module_code);
        params.addQueryStringParameter("module_fk_id", project_task_id);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getModuleBjMimes, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    JSONObject obj = new JSONObject(info.result);
                    String code = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(code) == 200) {
                        loadSuccess();
                        jianweiTemplateResult = JsonUtils.ToGson(msg, AreadyTemplateResult.class);

                        if (jianweiTemplateResult != null) {
                            if (Util.isListNotNull(jianweiTemplateResult.bj_mimes)) {
                                // The existing-id list is cleared and refilled only when the
                                // server returns templates. An empty answer leaves it as it was.
                                areadyExsitTemplateIdList.clear();
                                List<DefineFile> defineFileList = new ArrayList<>();
                                for (AreadyTemplateResult.Template jianweiTemplate : jianweiTemplateResult.bj_mimes) {
                                    areadyExsitTemplateIdList.add(jianweiTemplate.bj_template_id);
                                    DefineFile defineFile = new DefineFile();
                                    // The shown name is mime_name, plus a space and standard_id
                                    // when one is present. For example, "表A" with "01" becomes "表A
                                    // 01".
                                    defineFile.name = StringUtil.isNullOrEmpty(jianweiTemplate.standard_id) ? jianweiTemplate.mime_name : jianweiTemplate.mime_name + " " + jianweiTemplate.standard_id;
                                    defineFile.fileId = jianweiTemplate.bj_template_id;
                                    defineFile.isCanSelect = false;
                                    defineFile.iconResId = R.drawable.jianwei_guidang_icon;
                                    defineFile.signInfo = jianweiTemplate.signInfo;
                                    defineFile.signs = jianweiTemplate.signs;
                                    defineFileList.add(defineFile);
                                }
                                atfv_guidang.setData(NewShigongBaoyanActivity.this, defineFileList);
                                atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        AreadyTemplateResult.Template jianweiTemplate = jianweiTemplateResult.bj_mimes.get(position);
                                        String template_name = StringUtil.isNullOrEmpty(jianweiTemplate.standard_id) ?
                                                jianweiTemplate.mime_name : jianweiTemplate.mime_name + " " + jianweiTemplate.standard_id;

                                        //如果不为空表示可以编辑，如果为空表示直接跳转建委页面
                                        if (StringUtil.isNullOrEmpty(jianweiTemplate.special_modify_url) ||
                                                jianweiTemplate.report_status != 0) {
                                            Intent intent = new Intent(context, JianweiWebViewActivity.class);
                                            intent.putExtra("isAdd", false);
                                            intent.putExtra("bj_mime_id", jianweiTemplate.bj_mime_id);
                                            intent.putExtra("template_name", template_name);
                                            intent.putExtra("isModify", false);
                                            intent.putExtra("url", jianweiTemplateResult.template_detail_api);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(context, JianweiWebViewActivity.class);
                                            intent.putExtra("isAdd", true);
                                            intent.putExtra("bj_template_id", jianweiTemplate.bj_template_id);
                                            intent.putExtra("template_name", template_name);
                                            intent.putExtra("isModify", true);
                                            intent.putExtra("url", jianweiTemplate.special_modify_url);
                                            intent.putExtra("bj_mime_id", jianweiTemplate.bj_mime_id);
                                            intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));
                                            intent.putExtra("module_code", module_code);
                                            intent.putExtra("module_fk_id", project_task_id);
                                            startActivity(intent);
                                        }

                                    }
                                });

                                atfv_guidang.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                    @Override
                                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Long press acts only when canAdd is exactly 1 and the
                                        // template was inserted by the user id stored in
                                        // preferences. Otherwise the press is consumed and nothing
                                        // happens.
                                        if (canAdd == 1 && jianweiTemplateResult.bj_mimes.get(position).insert_user.equals(
                                                SpUtils.getInstance(context).getString("user_id", ""))) {
                                            AreadyTemplateResult.Template areadyTemplateResult = jianweiTemplateResult.bj_mimes.get(position);
                                            showDealFile(areadyTemplateResult.bj_mime_id, areadyTemplateResult.bj_template_id, areadyTemplateResult);
                                        }
                                        return true;
                                    }
                                });
                                initJwAFV(2);
                            } else {
                                atfv_guidang.setData(NewShigongBaoyanActivity.this, new ArrayList<DefineFile>());
                                initJwAFV(1);
                            }
                        }

                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 长按建委模板时弹出的popwindow
     *
     * @param bj_mime_id 建委文件的id
     */
    private void showDealFile(final String bj_mime_id, final String bj_template_id, AreadyTemplateResult.Template template) {
        final PopupWindow pwAddPerson = new PopupWindow(context);
        pwAddPerson.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAddPerson.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View root = View.inflate(context, R.layout.pw_delete_file_clear_sign, null);
        View view_one = root.findViewById(R.id.view_one);

        final TextView tv_delete_file = (TextView) root
                .findViewById(R.id.tv_delete_file);
        final TextView tv_clear_sign = (TextView) root
                .findViewById(R.id.tv_clear_sign);

        final TextView tv_cancel = (TextView) root
                .findViewById(R.id.tv_cancel);
        LinearLayout ll_up = root.findViewById(R.id.ll_up);
        LinearLayout ll_message = root.findViewById(R.id.ll_message);
        MyListView mlv = root.findViewById(R.id.mlv);
        if (Util.isListNotNull(template.signs)) {
            // Signers with user_id 0 are removed from template.signs itself, which is the same
            // object held in jianweiTemplateResult. The i-- keeps the index on the shifted
            // element.
            for (int i = 0; i < template.signs.size(); i++) {
                if (template.signs.get(i).user_id == 0) {
                    template.signs.remove(i);
                    i--;
                }
            }
            mlv.setAdapter(new Util.UserAdapter(context, template.signs));
        } else {
            mlv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(template.getInsert_user_name())) {
            ll_up.setVisibility(View.VISIBLE);
            TextView tv_name = ll_up.findViewById(R.id.tv_name);
            TextView tv_job = ll_up.findViewById(R.id.tv_job);
            TextView tv_unit_name = ll_up.findViewById(R.id.tv_unit_name);
            TextView tv_up_time = ll_up.findViewById(R.id.tv_up_time);
            tv_name.setText("上传人:" + template.getInsert_user_name());
            tv_job.setText("岗位:" + template.getInsert_user_post());
            tv_unit_name.setText("公司:" + template.getInsert_user_unit());
            tv_up_time.setText("上传时间:" + TimeTools.parseTime(template.insert_time, TimeTools.ZI_YMD));
        } else {
            ll_up.setVisibility(View.GONE);
        }

        tv_delete_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAddPerson.dismiss();
                deleteConstructionFile(bj_mime_id, bj_template_id);
            }
        });

        tv_clear_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAddPerson.dismiss();
                clearFileSign(bj_mime_id);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwAddPerson.dismiss();
            }
        });
        // The screen is dimmed while the popup shows, and onDismiss restores full alpha. Every way
        // of closing the popup goes through dismiss, so the dim never stays.
        Util.setScreenAlpha(activity, 0.7f);
        pwAddPerson.setContentView(root);
        // A background drawable is set so that touches outside the popup reach it and close it,
        // together with setOutsideTouchable.
        pwAddPerson.setBackgroundDrawable(new BitmapDrawable());
        pwAddPerson.setFocusable(true);
        pwAddPerson.setOutsideTouchable(true);// 点击其他的地方消失
        // 显示的动画
        pwAddPerson.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pwAddPerson.showAtLocation(rl_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pwAddPerson.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(activity, 1f);
            }
        });

    }

    /**
     * 删除建委模板
     */
    private void deleteConstructionFile(String bj_mime_id, String bj_template_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        dialog.show();
        addXUtilThread(TaskManagePresenter.deleteDigData(context, bj_mime_id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.shortgmsg(context, "删除成功！");
                // The id is removed before the refetch because getAreadyJianweiTemplate rebuilds
                // the id list only when bj_mimes is non-empty. Without this, deleting the last
                // template would leave its id behind.
                areadyExsitTemplateIdList.remove(bj_template_id);
                getAreadyJianweiTemplate();
                dialog.dismiss();
            }

            @Override
            public void onError(String result) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }

            @Override
            public void onTimeOut(String result) {

            }
        }));
    }

    /**
     * 清除签字
     */
    private void clearFileSign(String bj_mime_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在清除...");
        dialog.show();
        addXUtilThread(TaskManagePresenter.clearBjMimeSign(context, bj_mime_id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.shortgmsg(context, "清除成功！");
                dialog.dismiss();
            }

            @Override
            public void onError(String result) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }

            @Override
            public void onTimeOut(String result) {

            }
        }));
    }

    /**
     * Both a node and a task name must be set. The first one missing is named in a toast.
     */
    private boolean isLegal() {
        if (StringUtil.isNullOrEmpty(code_name)) {
            ToastUtils.shortgmsg(context, "节点为空,请先选择节点");
            return false;
        }
        if (StringUtil.isNullOrEmpty(task_name)) {
            ToastUtils.shortgmsg(context, "任务名为空,请先选择任务");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_SELECT_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                project_task_id = data.getStringExtra("project_task_id");
                afrv.setProject_task_id(project_task_id);
                afrv_fj.setProject_task_id(project_task_id);
                ABRlv.setTask_id(project_task_id);
                // The ids go to the file views before this check, so re-picking the same task
                // keeps everything the user has entered. Only a different task resets the note,
                // attachments, links, templates and link floors below.
                if (project_task_id.equals(project_task_id_before)) return;

                Util.netLinkDates(activity, ABRlv, null);
                edt_note.setText("");
                afrv.clearAll();
                afrv_fj.clearAll();
                if (list_linked.size() > 0) {
                    list_linked.clear();
                    ((LinkMinesAdapter) lv_oracle.getAdapter()).notifyDataSetChanged();
                }
                code_name = data.getStringExtra("code_name");
                task_name = data.getStringExtra("task_name");
                List historyList = ((List) data
                        .getSerializableExtra("historyList"));

                if (Util.isListNotNull(historyList)) {
                    this.historyList = historyList;
                }
                manager_added = data.getIntExtra("manager_added", -1);

                tv_code_name.setText(code_name);
                tv_task_name.setText(task_name);
                tv_task_name.setVisibility(View.VISIBLE);
                tv_code_name.setVisibility(View.VISIBLE);
                // The support check runs again for the new task only in province "1" without
                // ytdocs.
                areadyExsitTemplateIdList.clear();
                if (!ChongQingSign.INSTANCE.useYtdocs(activity) && "1".equals(template_province_id)) {
                    getGuidangTemplateExsit();
                }
                if (project_task_id != null) {
                    getData(false);
                }
                // The template list is cleared here while getData(false) is still waiting for its
                // response, so the full load starts from an empty list.
                mobanList.clear();
                mobanAdapter.notifyDataSetChanged();
                if (Util.isListNotNull(selectLinkList)) {
                    selectLinkList.clear();
                }
                atfv_guidang.setData(this, new ArrayList<DefineFile>());
                if (!("1".equals(template_province_id)) || ChongQingSign.INSTANCE.useYtdocs(activity)) {
                    initBYlv(1);
                } else {
                    initJwAFV(1);
                }
            }
        } else if (requestCode == TO_SELECT_MOBAN && resultCode == RESULT_OK) {
            if (data != null) {
                getData(true);
                initBYlv(2);
            }
        } else if (requestCode == TO_DETAIL && resultCode == RESULT_OK) {//预览详情
            if (data != null) {
                getData(true);
            }
        } else if (requestCode == TO_ADD_JIANWEI_TEMPLATE && resultCode == RESULT_OK) {
            if (data != null) {
                module_code = data.getStringExtra("module_code");
                getAreadyJianweiTemplate();
            }
        } else if (requestCode == TO_SELECT_LINK_FLOOR && resultCode == RESULT_OK) {
            if (data != null) {
                selectLinkList = (List<LinkTaskFLoor>) data.getSerializableExtra("selectLinkList");
            }
        } else if (requestCode == SELECT_LINK_FILE && resultCode == RESULT_OK) {
            // contains uses LinkMimes equality, so picks already in the list are dropped. The i--
            // keeps the index right after each removal. If nothing new is left, the adapter is not
            // rebuilt.
            ArrayList<LinkMimes> LinkMimes = (ArrayList<LinkMimes>) data
                    .getSerializableExtra("LinkMimes");
            // 去重
            for (int i = 0; i < LinkMimes.size(); i++) {
                if (list_linked.contains(LinkMimes.get(i))) {
                    LinkMimes.remove(i);
                    i--;
                }
            }
            if (LinkMimes.size() == 0) {
                return;
            }

            list_linked.addAll(LinkMimes);
            // The adapter is rebuilt over the whole list. Its Del removes by position from
            // list_linked, which is the same list it shows.
            lv_oracle.setAdapter(new LinkMinesAdapter(activity, list_linked) {

                @Override
                public void Del(int i) {
                    list_linked.remove(i);
                }
            });
        } else if (requestCode == GET_SHARE_PEOPLE && resultCode == RESULT_OK) {

            if (data != null) {
                List<ReturnUser> list_return = (List<ReturnUser>) data
                        .getSerializableExtra("userList");
                List<Integer> user_ids = new ArrayList<Integer>();
                // Selected users are reduced to unique ids while keeping the order of first
                // appearance. The same happens in the branch below.
                for (int i = 0; i < list_return.size(); i++) {
                    if (!user_ids.contains(Integer.valueOf(list_return.get(i).user_id))) {
                        user_ids.add(Integer.valueOf(list_return.get(i).user_id));

                    }
                }
                SpUtils spUtils = SpUtils.getInstance(getApplicationContext());
                String group_id = spUtils.get("project_group_id", null);

                Intent intent2 = new Intent(context, ShareDetail.class);
                intent2.putIntegerArrayListExtra("list",
                        (ArrayList<Integer>) user_ids);
                intent2.putExtra("car_title", "" + code_name);
                intent2.putExtra("car_id", "" + project_task_id);
                intent2.putExtra("car_type", "105");
                intent2.putExtra("car_content", task_name);
                intent2.putExtra("car_group_id", group_id);
                intent2.putExtra("project_task_id", "");

                startActivity(intent2);
                finish();
            }
        } else if (requestCode == GET_SHARE_PEOPLE_JL && resultCode == RESULT_OK) {

            if (data != null) {
                List<ReturnUser> list_return = (List<ReturnUser>) data
                        .getSerializableExtra("userList");
                List<Integer> user_ids = new ArrayList<Integer>();
                for (int i = 0; i < list_return.size(); i++) {
                    if (!user_ids.contains(Integer.valueOf(list_return.get(i).user_id))) {
                        user_ids.add(Integer.valueOf(list_return.get(i).user_id));

                    }
                }
                SpUtils spUtils = SpUtils.getInstance(context);
                String group_id = spUtils.get("project_group_id", null);
                Intent intent2 = new Intent(context, ShareDetail.class);
                intent2.putIntegerArrayListExtra("list",
                        (ArrayList<Integer>) user_ids);
                intent2.putExtra("car_title", "" + code_name);
                intent2.putExtra("car_id", "" + project_task_id);
                intent2.putExtra("car_type", "15");
                intent2.putExtra("car_content", task_name);
                intent2.putExtra("car_group_id", group_id);
                startActivity(intent2);
                finish();

            }
        } else if (requestCode == APPLY_SIGNATURE && resultCode == RESULT_OK) {
            List<GetSealsBean.MsgBean.SealsBean> list_return = (List<GetSealsBean.MsgBean.SealsBean>) data.getSerializableExtra("signature");
            List<Integer> user_ids = new ArrayList<Integer>();
            // Ids from both user and admin of every returned seal are merged into one list without
            // duplicates.
            for (int i = 0; i < list_return.size(); i++) {
                for (int j = 0; j < list_return.get(i).user.size(); j++) {
                    if (!user_ids.contains(Integer.valueOf(list_return.get(i).user.get(j).user_id))) {
                        user_ids.add(Integer.valueOf(list_return.get(i).user.get(j).user_id));
                    }
                }
                for (int j = 0; j < list_return.get(i).admin.size(); j++) {
                    if (!user_ids.contains(Integer.valueOf(list_return.get(i).admin.get(j).user_id))) {
                        user_ids.add(Integer.valueOf(list_return.get(i).admin.get(j).user_id));
                    }
                }
            }
            SpUtils spUtils = SpUtils.getInstance(getApplicationContext());
            String group_id = spUtils.get("project_group_id", null);
            Intent intent2 = new Intent(context, ShareDetail.class);
            intent2.putIntegerArrayListExtra("list", (ArrayList<Integer>) user_ids);
            intent2.putExtra("car_title", "" + code_name);
            intent2.putExtra("car_id", "" + project_task_id);
            intent2.putExtra("car_type", "105");
            intent2.putExtra("car_content", task_name);
            intent2.putExtra("car_group_id", group_id);
            intent2.putExtra("project_task_id", "");

            intent2.putExtra("sign_type", 2);
            startActivity(intent2);
            finish();

        } else if (requestCode == TO_GUIDANG && resultCode == RESULT_OK) {
            if (data != null) {
                guidang_template_type_id = data.getStringExtra("guidang_template_type_id");
                guidang_template_type_name = data.getStringExtra("guidang_template_type_name");
                guidang_branch_subitem_id = data.getStringExtra("branch_subitem_id");
                custom_id = data.getStringExtra("custom_id");
                boolean is_need_requst = data.getBooleanExtra("is_need_requst", false);
                guidangLocalFileImageListBYZL = (List<String>) data.getSerializableExtra("guidangLocalFileImageListBYZL");
                guidangLocalFileOtherListBYZL = (List<String>) data.getSerializableExtra("guidangLocalFileOtherListBYZL");
                // Null custom and branch ids fall back to "0" because both go into
                // Util.modifyGuidangPath when the archive copy runs.
                if (custom_id == null) {
                    custom_id = "0";
                }
                mIntelligentArchiveEntity = (IntelligentArchiveActivity.IntelligentArchiveEntity) data.getSerializableExtra("mIntelligentArchiveEntity");
                if (guidang_branch_subitem_id == null) {
                    guidang_branch_subitem_id = "0";
                }
                // When the archive screen asks for a reload, getData(true) already runs the copy
                // task itself. Otherwise the copy runs only if there is a file list or a
                // single-file entry to handle.
                if (is_need_requst) {
                    getData(true);
                } else if (Util.isListNotNull(guidangLocalFileImageListBYZL) || Util.isListNotNull(guidangLocalFileOtherListBYZL) || mIntelligentArchiveEntity != null) {
                    zhengliGuidangWenjian();
                }
            }
        } else if (requestCode == AddBYFJRecycleView.TO_PICK_FUJIAN && resultCode == RESULT_OK) {
            afrv_fj.addOtherData(data);
        } else if (requestCode == AddFujainRecycleView.PICK_PHOTO && resultCode == RESULT_OK) {

            afrv.addImageData(data);
        } else if (requestCode == AddFujainRecycleView.TO_MARK_PIC && resultCode == RESULT_OK) {
            List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
            // Only the first picked path is used.
            DefineFile defineFile = new DefineFile(picPathList.get(0));
            defineFile.project_task_id = myTaskUploadResult.project_task_id;
            defineFile.upload_type = "2";

            afrv.addData(defineFile);
        } else if (requestCode == 9999 && resultCode == RESULT_OK) {
            Util.netLinkDates(activity, ABRlv, null);
        }
    }

    private void zhengliGuidangWenjian() {
        MyAsyncTask task = new MyAsyncTask();
        task.execute();
    }

    private void initBYlv(int i) {
        ll_parent_moban.setVisibility(View.VISIBLE);
        iv_add_moban.setVisibility(View.VISIBLE);
    }

    private void initJwAFV(int type) {
        // type 1 decides whether the whole archive view is shown. type 2 only toggles its add
        // entry. Both depend on a count greater than 0.
        NumberChangeUtils.INSTANCE.getJWGDBNumbre(getApplicationContext(), areadyExsitTemplateIdList, project_task_id, new NumberChangeUtils.BackNum() {
            @Override
            public void getNum(int num) {
                if (type == 1) {
                    if (num > 0) {
                        atfv_guidang.setVisibility(View.VISIBLE);
                        atfv_guidang.setAddVisible(View.VISIBLE);
                    } else {
                        atfv_guidang.setVisibility(View.GONE);
                    }
                } else {
                    if (num > 0) {
                        atfv_guidang.setAddVisible(View.VISIBLE);
                    } else {
                        atfv_guidang.setAddVisible(View.GONE);
                    }
                }
            }
        });
    }

    private void getLocationOperate(final boolean isFinsh, final boolean isShare, final int apply_signatrue) {
        isGoToNext(new GoToNextCallBack() {
            // Order matters here. The media check runs first, then a location fix, then the
            // upload. createBaoyan reads getLocLat and getLocLon, which are only meaningful after
            // openLocation has returned.
            @Override
            public void next() {
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double lat, double lon) {
                        createBaoyan(isFinsh, isShare, apply_signatrue);
                    }
                });
            }
        });
    }

    private void isGoToNext(final GoToNextCallBack goToNextCallBack) {
        String msg = "";
        // Each failed check overwrites msg, so only the last one is shown. If both images and
        // video are missing, the user sees only the video message. The type numbers follow the
        // messages: 1 image, 3 audio, 2 video. The checks are skipped while myTaskUploadResult is
        // not loaded.
        if (myTaskUploadResult != null && myTaskUploadResult.need_img == 1 && !afrv.isHaveMimeType(1) && !afrv_fj.isHaveMimeType(1)) {
            msg = "您缺少必要图片文件";
        }
        if (myTaskUploadResult != null && myTaskUploadResult.need_audio == 1 && !afrv.isHaveMimeType(3) && !afrv_fj.isHaveMimeType(3)) {
            msg = "您缺少必要音频文件";
        }
        if (myTaskUploadResult != null && myTaskUploadResult.need_video == 1 && !afrv.isHaveMimeType(2) && !afrv_fj.isHaveMimeType(2)) {
            msg = "您缺少必要视频文件";
        }
        if (TextUtils.isEmpty(msg)) {
            goToNextCallBack.next();
        } else {
            // "去补充" has an empty handler, so the dialog just closes and nothing is submitted. Only
            // "继续提交" goes on with the missing files.
            Util.showDialog(context, "提示", msg, "去补充", "继续提交", new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    goToNextCallBack.next();
                }
            });
        }
    }

    /**
     * 提交报验
     */
    private void createBaoyan(final boolean isFinish, final boolean isShare, final int apply_signatrue) {
        final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
        dialog.show();
        SpUtils spUtils = SpUtils.getInstance(getApplicationContext());
        final String token = spUtils.get("token", null);
        final List<File> imageFiles = new ArrayList<>();
        final List<File> otherFiles = new ArrayList<>();
        for (int i = 0; i < afrv.getLocalImageVideoList().size(); i++) {
            imageFiles.add(new File(afrv.getLocalImageVideoList().get(i)));
        }
        for (int i = 0; i < afrv_fj.getLocalOtherFilesList().size(); i++) {
            otherFiles.add(new File(afrv_fj.getLocalOtherFilesList().get(i)));
        }
        final List<String> fileTypeNames = new ArrayList<>();
        fileTypeNames.add("imageVideos");
        fileTypeNames.add("attachments");
        final List<List<File>> allFileList = new ArrayList<>();
        allFileList.add(imageFiles);
        allFileList.add(otherFiles);
        Map<String, Object> params = new HashMap<>();
        params.put("project_task_id", project_task_id + "");
        // inspect_finish is "1" for the report actions and "0" for a plain save.
        if (isFinish) {
            params.put("inspect_finish", "1");
        } else {
            params.put("inspect_finish", "0");
        }
        // fileTypeNames and allFileList are parallel lists. Entry 0 pairs the part name
        // "imageVideos" with the local image and video files, and entry 1 pairs "attachments" with
        // the other local files. Both lists must be reordered together, or files go out under the
        // wrong part name.
        if (afrv.getfileInfos().size() > 0 || afrv_fj.getfileInfos().size() > 0) {
            List<Object> fileInfos = new ArrayList<Object>();
            fileInfos.addAll(afrv.getfileInfos());
            fileInfos.addAll(afrv_fj.getfileInfos());
            params.put("fileInfos", fileInfos);
        }
        if (isCanSetLinkFloor) {
            if (mcb_guanlian_floor.getStateOn()) {
                if (Util.isListNotNull(selectLinkList)) {
                    // taskLinkIds is sent only when the task allows link floors. With the checkbox
                    // off, an empty list is sent as "[]". With the checkbox on and nothing picked,
                    // the key is left out. For picked ids "12" and "34", List.toString gives "[12,
                    // 34]".
                    if (Util.isListNotNull(selectLinkList)) {
                        List<String> linkList = new ArrayList<>();
                        for (LinkTaskFLoor linkTaskFLoor : selectLinkList) {
                            linkList.add(linkTaskFLoor.project_task_id);
                        }
                        params.put("taskLinkIds", linkList.toString());
                    }
                }
            } else {
                params.put("taskLinkIds", new ArrayList<>().toString());
            }
        }
        params.put("inspection_comment", s_note.trim());
        if (list_linked.size() > 0) {
            params.put("addLinkMimes", list_linked.toString());
        }

        // The location is sent as "lat,lon" from the fix taken in getLocationOperate.
        params.put("location", getLocLat() + "," + getLocLon());
        // A new Volley queue is created for each submit. The token goes in through getHeaders
        // below.
        RequestQueue requestQueuecopy = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(
                ConstantUtils.inspectTask, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                dialog.dismiss();

                UtilLog.e("tag", e.toString());
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "上传成功");
                        // Local files are deleted only after the server returns 200. A failed
                        // upload keeps them so the user can try again.
                        Util.delelteListFileList(allFileList);
                        Intent intent = new Intent();
                        intent.putExtra("project_task_id", project_task_id);
                        setResult(RESULT_OK, intent);
                        // setResult is called before the share branches, so the caller still gets
                        // RESULT_OK and the task id when a share or signature screen opens and
                        // finishes this activity later. apply_signatrue 1 opens the seal request,
                        // 2 picks people to share and re-sign with, and 3 picks supervision
                        // people. 4 only reaches here with isShare false.
                        if (isShare) {
                            if (apply_signatrue == 1) {
                                Intent intent4 = new Intent(activity, ApplyForSignatureActivity.class);
                                startActivityForResult(intent4, APPLY_SIGNATURE);
                            } else if (apply_signatrue == 2) {
                                startToShareActivity();
                            } else if (apply_signatrue == 3) {
                                //分享给监理转签人员
                                sendJianliYibaoyanPrompt();
                            }
                        } else {
                            finish();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }, fileTypeNames, allFileList, params) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }

        };
        requestQueuecopy.add(multipartRequest);
    }

    /**
     * 删除模板
     *
     * @param task_mime_ids
     */
    private void requstDeleteTemplate(final List<String> task_mime_ids, final boolean finish,
                                      final int position) {
        // The location is fetched first because it is sent with the delete.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lon) {
                String token = SpUtils.getInstance(context).get("token", null);
                final Dialog dialog = Util
                        .createProgressDialog(context, "正在...");
                Util.showDialog(dialog, context);
                // The connection timeout is 100 * 1000 ms, which is 100 s, the same as the other
                // delete and clear calls.
                HttpUtils utils = new HttpUtils(100 * 1000);
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);

                String url = ConstantUtils.deleteInspectFiles;
                // The ids are sent in List.toString form. For example, ids "7" and "9" become "[7,
                // 9]".
                params.addQueryStringParameter("task_mime_ids", task_mime_ids.toString());
                params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
                utils.send(HttpRequest.HttpMethod.DELETE, url, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onStart() {
                                super.onStart();

                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                dialog.dismiss();

                                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> info) {
                                try {
                                    dialog.dismiss();
                                    JSONObject obj = new JSONObject(info.result);
                                    String errcode = obj.getString("errcode");
                                    String msg = obj.getString("msg");
                                    UtilLog.e("tag", msg);

                                    if (Integer.parseInt(errcode) == 200) {

                                        // A single delete removes the entry at the long-pressed
                                        // position. The back-press path goes on to the
                                        // building-committee templates, or finishes.
                                        if (!finish) {
                                            mobanList.remove(position);
                                            mobanAdapter.notifyDataSetChanged();
                                            ToastUtils.shortgmsg(context, "删除成功");
                                            initBYlv(1);
                                        } else {
                                            ToastUtils.shortgmsg(context, "不保存成功");
                                            if (jianweiTemplateResult != null && Util.isListNotNull(jianweiTemplateResult.bj_mimes)) {
                                                List<String> bj_mime_ids = new ArrayList<>();
                                                for (AreadyTemplateResult.Template mime : jianweiTemplateResult.bj_mimes) {
                                                    bj_mime_ids.add(mime.bj_mime_id);
                                                }
                                                requstDeleteJianweiTemplate(bj_mime_ids);
                                            } else {
                                                finish();
                                            }
                                        }
                                    } else {
                                        if (!finish) {
                                            ToastUtils.shortgmsg(context, "删除失败");
                                        } else {
                                            ToastUtils.shortgmsg(context, msg);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    /**
     * 删除建委模板
     */
    private void requstDeleteJianweiTemplate(List<String> bj_mime_ids) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util
                .createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils(100 * 1000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        String url = ConstantUtils.deleteBjMimes;
        params.addQueryStringParameter("bj_mime_ids", bj_mime_ids.toString());
        utils.send(HttpRequest.HttpMethod.DELETE, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();

                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            dialog.dismiss();
                            JSONObject obj = new JSONObject(info.result);
                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");
                            UtilLog.e("tag", msg);

                            // The activity finishes only when this delete succeeds. On failure the
                            // user stays on the page.
                            if (Integer.parseInt(errcode) == 200) {
                                ToastUtils.shortgmsg(context, "删除建委模板成功");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 跳转到分享转签页面
     */
    private void startToShareActivity() {
        Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
        intent.putExtra("levels", "1,2,3,4");
        intent.putExtra("title_name", "选择分享转签人员");
        startActivityForResult(intent, GET_SHARE_PEOPLE);
    }

    private class MobanAdapter extends BaseListAdapter {
        private BitmapUtils bitmapUtils = null;

        @SuppressWarnings("deprecation")
        public MobanAdapter(Context context, List mData) {
            super(context, mData);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.history_html);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_html);

        }


        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_moban, null);
                holder.tv_moban_name = (TextView) convertView
                        .findViewById(R.id.tv_moban_name);
                holder.iv_left_bottom = convertView.findViewById(R.id.iv_left_bottom);
                holder.iv_moban = convertView.findViewById(R.id.iv_moban);
                holder.iv_html_sign = (ImageView) convertView.findViewById(R.id.iv_html_sign);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows read mobanList directly. It is the same list the adapter was built with in
            // initDatas.
            holder.tv_moban_name.setText(mobanList.get(position).name);
            holder.iv_html_sign.setVisibility(View.GONE);

            // The archive badge appears only for templates that have an archive type.
            if (StringUtil.isNullOrEmpty(mobanList.get(position).template_type_id)) {
                holder.iv_left_bottom.setVisibility(View.GONE);
            } else {
                holder.iv_left_bottom.setVisibility(View.VISIBLE);
                holder.iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
            }
            // The PDF icon is used for type 6 or when ca_status is "1", and the HTML icon
            // otherwise.
            if (mobanList.get(position).type == 6 || "1".equals(mobanList.get(position).ca_status)) {
                holder.iv_moban.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
            } else {
                holder.iv_moban.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
            }
            return convertView;
        }

        class ViewHolder {
            private TextView tv_moban_name;
            private ImageView iv_moban, iv_left_bottom;
            private ImageView iv_html_sign;


        }
    }

    //设置关联图层
    private void setLinkFloor() {
        isCanSetLinkFloor = false;
        // Link floors can be set only when main_code_type is 1 and manager_added is 0. Any other
        // case hides the section and keeps isCanSetLinkFloor false, so createBaoyan sends no
        // taskLinkIds.
        boolean isBuild = myTaskUploadResult.main_code_type == 1;
        if (isBuild && manager_added == 0) {
            isCanSetLinkFloor = true;
            ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
            tv_set_guanlian_floor.setText("设置");
            tv_set_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLegal()) return;
                    Intent intent = new Intent(context, LinkFloorListActivity.class);
                    intent.putExtra("pageType", UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_EDITABLE);
                    intent.putExtra("project_task_id", project_task_id + "");
                    if (Util.isListNotNull(selectLinkList)) {
                        intent.putExtra("selectLinkList", (Serializable) selectLinkList);
                    }
                    startActivityForResult(intent, TO_SELECT_LINK_FLOOR);
                }
            });
            mcb_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean mcb_guanlian_floor_stateOn = !mcb_guanlian_floor.getStateOn();
                    mcb_guanlian_floor.setStateOn(mcb_guanlian_floor_stateOn);
                    // INVISIBLE keeps the space of "设置" in the layout while the checkbox is off.
                    if (mcb_guanlian_floor_stateOn) {
                        tv_set_guanlian_floor.setVisibility(View.VISIBLE);
                    } else {
                        tv_set_guanlian_floor.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // The selection starts from the task's saved links. It is replaced when
            // LinkFloorListActivity returns.
            selectLinkList = myTaskUploadResult.linkTasks;
        } else {
            ll_guanlian_floor_parent.setVisibility(View.GONE);
        }
    }

    /*************************************************************归档逻辑************************************************************************/


    private void zhengliGuidangCopy() {
        // An archive of a single file takes priority. Only that one file is handled and the method
        // returns, so the local image and other lists are skipped in this run.
        if (mIntelligentArchiveEntity != null) {
            String newguidangPath = "";
            // A remote path is kept as is and not copied. Only a local file is copied to the
            // archive path built from the type, custom and branch ids.
            if (mIntelligentArchiveEntity.path.startsWith("http")) {
                newguidangPath = mIntelligentArchiveEntity.path;
            } else {
                newguidangPath = Util.modifyGuidangPath(mIntelligentArchiveEntity.path, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
                Util.copyFile(mIntelligentArchiveEntity.path, newguidangPath);
            }
            // The path is copied into a final local because the Runnable can only capture
            // effectively final variables.
            String finalNewguidangPath = newguidangPath;
            // This method runs from doInBackground, so file copies happen off the main thread.
            // Every change to views or to mobanList is posted back with runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mIntelligentArchiveEntity.fileType == IntelligentArchiveActivity.IntelligentArchiveEntity.IMG_BYZL) {
                        afrv.updataImagePath(mIntelligentArchiveEntity.path, finalNewguidangPath, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);
                    } else if (mIntelligentArchiveEntity.fileType == IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_BYZL) {
                        afrv_fj.updataOtherPath(mIntelligentArchiveEntity.path, finalNewguidangPath, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);
                    } else if (mIntelligentArchiveEntity.fileType == IntelligentArchiveActivity.IntelligentArchiveEntity.BYB_SG) {
                        // The index is the list position saved at the long press when "修改归档信息" was
                        // picked. It points to the right template only while mobanList is
                        // unchanged between then and now.
                        mobanList.get(mIntelligentArchiveEntity.index).mime = finalNewguidangPath;
                        mobanList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
                        mobanList.get(mIntelligentArchiveEntity.index).branch_subitem_id = guidang_branch_subitem_id;
                        mobanList.get(mIntelligentArchiveEntity.index).template_type_custom_id = custom_id;
                        mobanList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
                    }
                }
            });
            return;
        } else if (Util.isListNotNull(guidangLocalFileImageListBYZL)) {
            //复制本地图片文件到归档文件夹，并且加上归档后缀名

            for (String oldpath : guidangLocalFileImageListBYZL) {

                String newguidangPath = Util.modifyGuidangPath(oldpath, guidang_template_type_id, custom_id, guidang_branch_subitem_id);

                Util.copyFile(oldpath, newguidangPath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        afrv.updataImagePath(oldpath, newguidangPath, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);

                    }
                });


            }
        }
        if (Util.isListNotNull(guidangLocalFileOtherListBYZL)) {
            //复制本地其他文件到归档文件夹，并且加上归档后缀名

            for (String oldpath : guidangLocalFileOtherListBYZL) {

                String newguidangPath = Util.modifyGuidangPath(oldpath, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
                Util.copyFile(oldpath, newguidangPath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        afrv_fj.updataOtherPath(oldpath, newguidangPath, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);

                    }
                });

            }
        }
    }

    /**
     * 清除模板签字
     */
    private void requstClearSign(final String task_mime_id) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lon) {
                String token = SpUtils.getInstance(context).get("token", null);
                final Dialog dialog = Util
                        .createProgressDialog(context, "正在...");
                Util.showDialog(dialog, context);
                HttpUtils utils = new HttpUtils(100 * 1000);
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);

                String project_group_id = SpUtils.getInstance(activity).get("project_group_id", "");
                Map<String, String> map = new HashMap<>();
                map.put("projectGroupId", project_group_id);
                map.put("taskMimeId", task_mime_id);
                map.put("location", getLocLat() + "," + getLocLon());
                Gson gson = new Gson();
                try {
                    // The clear request sends a JSON body with projectGroupId, taskMimeId and
                    // location, encoded as UTF-8.
                    params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.clearSign, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onStart() {
                                super.onStart();

                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                dialog.dismiss();

                                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> info) {
                                try {
                                    dialog.dismiss();
                                    JSONObject obj = new JSONObject(info.result);
                                    String errcode = obj.getString("errcode");
                                    String msg = obj.getString("msg");
                                    UtilLog.e("tag", msg);

                                    if (Integer.parseInt(errcode) == 200) {
                                        ToastUtils.shortgmsg(context, "清除签字成功");
                                        // A partial reload refreshes the templates so the cleared
                                        // signature state is shown.
                                        getData(true);
                                    } else {
                                        ToastUtils.shortgmsg(context, msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A progress dialog covers the file copies and closes in onPostExecute.
            switchDialog = Util.createProgressDialog(context, "加载中...");
            Util.showDialog(switchDialog, context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            zhengliGuidangCopy();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            switchDialog.dismiss();
        }
    }

    private class AreadyTemplateResult implements Serializable {
        public String template_detail_api;
        public List<Template> bj_mimes;

        public class UploadUserBean implements Serializable {
            public String user_id;
            public String user_name;
            public String user_type_id;
            public String user_type_name;
            public String unit_id;
            public String unit_type;
            public String unit_name;
        }

        public class Template implements Serializable {
            public String bj_mime_id;
            public String bj_template_id;
            public String mime_name;
            public String module_code;
            public String module_fk_id;
            public String special_add_url;
            public UploadUserBean upload_user = new UploadUserBean();
            public String special_modify_url;
            public String special_detail_url;
            public String standard_id;
            public String insert_user_name;
            public String insert_user_unit;
            public String insert_user_post;
            public String insert_user;//上传人ID
            public String id_value;
            public String insert_time;
            public String report_time;
            public int report_status;
            public SignInfoEntity signInfo = new SignInfoEntity();
            public List<UserEntity> signs = new ArrayList<>();

            /**
             * Each getter rebuilds its field from upload_user and overwrites any value the server
             * sent. It gives "" when upload_user or its value is missing.
             */
            public String getInsert_user_post() {
                if (upload_user != null && !TextUtils.isEmpty(upload_user.user_type_name)) {
                    insert_user_post = upload_user.user_type_name;
                } else {
                    insert_user_post = "";
                }
                return insert_user_post;
            }

            public String getInsert_user_unit() {
                if (upload_user != null && !TextUtils.isEmpty(upload_user.unit_name)) {
                    insert_user_unit = upload_user.unit_name;
                } else {
                    insert_user_unit = "";
                }

                return insert_user_unit;
            }

            public String getInsert_user_name() {
                if (upload_user != null && !TextUtils.isEmpty(upload_user.user_name)) {
                    insert_user_name = upload_user.user_name;
                } else {
                    insert_user_name = "";
                }
                return insert_user_name;
            }
        }
    }
}
