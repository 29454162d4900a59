package com.mellania.ejianli.ui.jlhl.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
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
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.ExcuteTaskInfomListActivity;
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
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddTemplateView;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.MyCheckBox;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.util.FontsTextWatcher;
import com.mellania.util.FontsUtil;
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
 * @description 施工报验执行中页面
 */
public class ShigongbaoyanExcutedRunningActivity extends BaseActivity {
    /**
     * Request codes must stay distinct from each other and from the literal codes handled in
     * onActivityResult (1229, 1006, 1016, 9999).
     */
    private static final int GET_SHARE_PEOPLE_JL = 13;
    private static final int GET_SHARE_PEOPLE = 14;
    private static final int APPLY_SIGNATURE = 10;
    private static final int TO_GUIDANG = 12;
    private static final int SELECT_LINK_FILE = 11;
    private static final int TO_DETAIL = 6;
    private static final int TO_ADD_JIANWEI_TEMPLATE = 8;
    /**
     * Values of pageType: 0 is the "my execute" page, 1 the all page, and 2 chat mode, which is
     * also the default for any other value.
     */
    private static final int PAGE_MY_EXCUTE = 0;
    private static final int PAGE_ALL = 1;
    private static final int PAGE_CHAT = 2;
    private static final int TO_SELECT_MOBAN = 5;
    private static final int TO_PDF_SIGN = 4;
    private Button bt_finish;
    private LinearLayout ll_operate;
    private EditText edt_note;
    private String edt_note_string = "";
    private String project_task_id;
    private BitmapUtils bitmapUtils;
    private RelativeLayout rl_all;
    private String template_province_id;
    private TextView tv_baoyanfang_name;
    private LinearLayout ll_baoyanfang_name;
    private LinearLayout ll_assign_time;
    private TextView tv_assign_time;

    private String task_mime_id;
    private LinearLayout ll_code_name;
    private TextView tv_task_name;
    private TextView tv_code_name;
    private Handler handler = new Handler();
    private MyListView lv_add_moban_jianli;
    private LinearLayout ll_parent_moban_jianli;
    private ImageView iv_add_moban_jianli;
    private List<MyTaskUploadResult.InspectFile> mobanList = new ArrayList<>();
    private Dialog selectDialog;
    private MobanAdapter mobanAdapter;
    private LinearLayout ll_moban_list_jianli;
    private String mobanName;
    private String mobanId;
    private String mobanUrl;
    private TextView tv_zhuzeren;
    private MyGridView gv_xiezhuren;
    private LinearLayout ll_xiezhuren;
    private AddFujainRecycleView afrv;
    private AddBYFJRecycleView afrv_fj;
    private TextView tv_task_des;
    private LinearLayout ll_task_des;
    private LinearLayout ll_excute_content;
    private LinearLayout ll_baoyan_time;
    private TextView tv_baoyan_time;
    private Button bt_shangbaojianli;
    private String car_group_id;
    private AddBimDrawRecycleView ABRlv;
    private ImageView iv_add_oracle;
    private boolean iv_add_moban_jianli_show = true;
    private MyTaskUploadResult myTaskUploadResult;
    private ProgressBar pb;
    private AddTemplateView atfv_guidang;
    private LinearLayout ll_guanlian_floor_parent;
    private MyCheckBox mcb_guanlian_floor;
    private TextView tv_set_guanlian_floor;
    private TextView tv_creator_name;
    private LinearLayout ll_creation_name;
    private String user_id;
    private TextView tv_xiezhuren_tag;
    private LinearLayout ll_oracle;
    private LinearLayout ll_oracle_list;
    private MyListView lv_oracle;
    private LinearLayout ll_play_luyin_operate;
    /**
     * Ids of jianwei tables already on the task, passed to the table picker and kept in step on
     * reload and delete.
     */
    List<String> areadyExsitTemplateIdList = new ArrayList<String>();
    List<MyTaskUploadResult.LinkMimesBean> linkMimes = new ArrayList<>();
    ArrayList<LinkMimes> list_linked = new ArrayList<>();
    private int canAdd;
    private boolean canAddBYBForChat = false;
    private String custom_id;
    private String guidang_template_type_id;
    private String guidang_branch_subitem_id;
    private Dialog guidangSelectDialog;
    private List<List<Integer>> guidangSelectIndexList;
    private String guidang_template_type_name;
    private int manager_added = 1;
    private List<MyTaskUploadResult.TemplateMimes> gzydMobanList = new ArrayList<>();
    private List<String> guidangLocalFileImageListBYZL;
    private List<String> guidangLocalFileOtherListBYZL;
    private Dialog switchDialog;
    private String initContentStr;
    private LinearLayout ll_content;
    private Button bt_select_guidang;
    private String curentZhaoxianjiPicPath;
    private List<String> copyIdList = new ArrayList<>();
    private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
    private Dialog confirmSelectDialog;
    private ArrayList<String> picList = new ArrayList<>();
    private SharedSuccessReceiver sharedSuccessReceiver;
    private Handler timeHandler = new Handler();
    private TextView tv_play_yuyin_time;
    private int playLuyinTime = 0;
    private MediaPlayer mp = new MediaPlayer();
    private Dialog playLuyinDialog;
    private final int TO_PICK_PHOTO = 1;
    private final int TO_MARK_PIC = 3;
    private final int TO_SHARE = 7;
    private final int TO_SELECT_LINK_FLOOR = 9;
    private List<MyTaskUploadResult.Template> localTemplateList = new ArrayList<>();
    private Dialog dialgDeletePicSelect;
    private int pageType = PAGE_MY_EXCUTE;
    private LinearLayout ll_about_code;
    private LinearLayout ll_about_code_list;
    private TextView tv_single_name;
    private TextView tv_standard;
    private boolean isEdit = false;

    /**
     * Reschedules itself every second. The count goes up after it is shown, so the first tick
     * displays zero seconds.
     */
    private Runnable playTimeRunnable = new Runnable() {
        @Override
        public void run() {
            tv_play_yuyin_time.setText(Util.secondToHMS(playLuyinTime));
            timeHandler.postDelayed(this, 1000);
            playLuyinTime++;
        }
    };
    private HttpUtils httpUtils = new HttpUtils();
    private List<MyTaskUploadResult.Template.TemplateFile> netTemplateList = new ArrayList<>();
    private String zhuzerenUserId = "";
    private List<LinkTaskFLoor> selectLinkList = new ArrayList<>();
    private boolean isCanSetLinkFloor = false;
    private boolean isNeedRefresh = false;
    private RedPaperUtil redPaperUtil = new RedPaperUtil(this.context);
    public class SharedSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UtilLog.e("tag", "\u5206\u4eab\u6210\u529f");
            if (project_task_id != null) {
                UtilLog.e("tag", "\u8fdb\u5165\u7ea2\u5305\u6d41\u7a0b");
                // car_group_id, when given, replaces the stored project group for the reward
                // lookup. The same override is used in onResume and getGuidangTemplateExsit.
                String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                if (!StringUtil.isNullOrEmpty(car_group_id)) {
                    project_group_id = car_group_id;
                }
                redPaperUtil.isCreateRewordOrder(context, project_group_id, "3", project_task_id);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setViewTitleAndLoad(R.layout.shigongbaoyan_excuted_running);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData(false);
        regestReceiver();
        Util.netLinkDates(activity, ABRlv, null);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_task_id = intent.getStringExtra("project_task_id");
        // Without the extra, the page opens as PAGE_MY_EXCUTE.
        pageType = intent.getIntExtra("pageType", pageType);
        canAddBYBForChat = intent.getBooleanExtra("canAddBYBForChat", canAddBYBForChat);
        car_group_id = intent.getStringExtra("car_group_id");
        template_province_id = SpUtils.getInstance(context).getString("template_province_id", "");
    }

    private void bindViews() {
        pb = (ProgressBar) findViewById(R.id.pb);
        ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        bt_shangbaojianli = (Button) findViewById(R.id.bt_shangbaojianli);
        ll_code_name = (LinearLayout) findViewById(R.id.ll_code_name);
        tv_code_name = (TextView) findViewById(R.id.tv_code_name);
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        ll_baoyanfang_name = (LinearLayout) findViewById(R.id.ll_baoyanfang_name);
        tv_baoyanfang_name = (TextView) findViewById(R.id.tv_baoyanfang_name);
        ll_baoyan_time = (LinearLayout) findViewById(R.id.ll_baoyan_time);
        tv_baoyan_time = (TextView) findViewById(R.id.tv_baoyan_time);
        ll_assign_time = (LinearLayout) findViewById(R.id.ll_assign_time);
        tv_assign_time = (TextView) findViewById(R.id.tv_assign_time);
        tv_zhuzeren = (TextView) findViewById(R.id.tv_zhuzeren);
        ll_xiezhuren = (LinearLayout) findViewById(R.id.ll_xiezhuren);
        tv_xiezhuren_tag = (TextView) findViewById(R.id.tv_xiezhuren_tag);
        gv_xiezhuren = (MyGridView) findViewById(R.id.gv_xiezhuren);
        ll_task_des = (LinearLayout) findViewById(R.id.ll_task_des);
        tv_task_des = (TextView) findViewById(R.id.tv_task_des);
        ll_excute_content = (LinearLayout) findViewById(R.id.ll_excute_content);
        edt_note = (EditText) findViewById(R.id.edt_note);
        ll_parent_moban_jianli = (LinearLayout) findViewById(R.id.ll_parent_moban_jianli);
        ll_moban_list_jianli = (LinearLayout) findViewById(R.id.ll_moban_list_jianli);
        lv_add_moban_jianli = (MyListView) findViewById(R.id.lv_add_moban_jianli);
        iv_add_moban_jianli = (ImageView) findViewById(R.id.iv_add_moban_jianli);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_standard = (TextView) findViewById(R.id.tv_standard);
        atfv_guidang = (AddTemplateView) findViewById(R.id.atfv_guidang);
        ll_guanlian_floor_parent = (LinearLayout) findViewById(R.id.ll_guanlian_floor_parent);
        mcb_guanlian_floor = (MyCheckBox) findViewById(R.id.mcb_guanlian_floor);
        tv_set_guanlian_floor = (TextView) findViewById(R.id.tv_set_guanlian_floor);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        iv_add_oracle = (ImageView) findViewById(R.id.iv_add_oracle);
        lv_oracle = (MyListView) findViewById(R.id.lv_oracle);
        ll_oracle_list = (LinearLayout) findViewById(R.id.ll_oracle_list);
        ll_oracle = (LinearLayout) findViewById(R.id.ll_oracle);
        bt_select_guidang = (Button) findViewById(R.id.bt_select_guidang);
        afrv = (AddFujainRecycleView) findViewById(R.id.afrv);
        afrv.setViewFJShow(false);
        afrv_fj = (AddBYFJRecycleView) findViewById(R.id.afrv_fj);
        // project_task_id must be read in fetchIntent before this runs, which the order in
        // onCreate ensures.
        afrv.setProject_task_id(project_task_id);
        afrv_fj.setProject_task_id(project_task_id);
        afrv.setType(1);
        afrv_fj.setType(1);
        tv_creator_name = (TextView) findViewById(R.id.tv_creator_name);
        ll_creation_name = (LinearLayout) findViewById(R.id.ll_creation_name);
        ll_about_code = (LinearLayout) findViewById(R.id.ll_about_code);
        ll_about_code_list = (LinearLayout) findViewById(R.id.ll_about_code_list);
        tv_single_name = (TextView) findViewById(R.id.tv_single_name);
        ABRlv = (AddBimDrawRecycleView) findViewById(R.id.abdrv);
        ABRlv.setModuleId("29");
        ABRlv.setTask_id(project_task_id);
    }

    private void bindListeners() {
        findViewById(R.id.img_operation_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShigongbaoyanExcutedRunningActivity.this, BaoYanOperationHistoryActivity.class);
                intent.putExtra("module", 29);
                intent.putExtra("module_id", project_task_id);
                intent.putExtra("showall", true);
                startActivity(intent);
            }
        });
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label selects the action. initPage sets "修改" for an already
                // reported task (status 2) and "驳回" for the owner unit or a non-construction chat
                // viewer. Any other label submits with type "1" without finishing.
                if ("修改".equals(bt_finish.getText().toString().trim())) {
                    getLocationOperate("4", true);
                } else if ("驳回".equals(bt_finish.getText().toString().trim())) {
                    showEditDialog();
                } else {
                    getLocationOperate("1", false);
                }
            }
        });
        bt_shangbaojianli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<String>();
                if (Util.isEpc(context)) {
                    list.add("上报通知管理");
                    list.add("上报管理");
                } else {
                    list.add("上报通知监理");
                    list.add("上报监理");
                }
                list.add("保存并转签");
                if (mobanList != null && mobanList.size() > 0
                        && ChongQingSign.INSTANCE.isOtherSign(activity)) {
                    list.add("申请签章");
                }
                confirmSelectDialog = Util.createSelectDialog(context, "请选择", list,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                confirmSelectDialog.dismiss();
                                // Positions 0 and 1 are the two report entries, 2 is
                                // save-and-forward, and 3 exists only when templates are present
                                // and other-sign is enabled. Report entries first check that all
                                // signatures are in.
                                if (position == 0 || position == 1) {
                                    showQianziCheck(position);
                                } else if (position == 2) {
                                    getLocationOperate("2", false);
                                } else if (position == 3) {
                                    // In chat mode the signature request starts without saving.
                                    // Elsewhere the task is saved first with type "2", and the
                                    // signature screen opens after the upload succeeds.
                                    if (pageType == PAGE_CHAT) {
                                        Intent applyForSign = new Intent(activity, ApplyForSignatureActivity.class);
                                        startActivityForResult(applyForSign, APPLY_SIGNATURE);
                                    } else {
                                        getLocationOperate("2", true);
                                    }
                                }
                            }
                        });
                Util.showDialog(confirmSelectDialog, context);
            }
        });
        iv_add_moban_jianli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MobanListTwoActivity.class);
                intent.putExtra("project_task_id", project_task_id);
                intent.putExtra("templateType", "1");
                intent.putExtra("repeat", "0");
                intent.putExtra("belong", myTaskUploadResult.task_belong);
                intent.putExtra("inspection", "1");
                if (Util.isListNotNull(myTaskUploadResult.linkTasks)) {
                    intent.putExtra("isProjectMore", 1);
                } else {
                    intent.putExtra("isProjectMore", 0);
                }
                startActivityForResult(intent, TO_SELECT_MOBAN);
            }
        });
        lv_add_moban_jianli.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Viewers without execute rights on the all page only read: PDFs open with signing
                // tied to canSign, and other templates open in a web view or a non-editable ytdocs
                // view.
                if (pageType == PAGE_ALL && myTaskUploadResult.inspectTaskAuth.hasAnyExcuteAuth != 1) {
                    if (mobanList.get(position).type == 6) {
                        Intent intent = new Intent(context, FormCommunicatePDFActivity.class);
                        intent.putExtra("ca_status", mobanList.get(position).ca_status);
                        intent.putExtra("url_path", mobanList.get(position).mime);
                        intent.putExtra("pdf_name", mobanList.get(position).name);
                        intent.putExtra("module_id", project_task_id + "");
                        intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id + "");
                        if (myTaskUploadResult.inspectTaskAuth.canSign == 1) {
                            intent.putExtra("toSign", true);
                        } else {
                            intent.putExtra("toSign", false);
                        }
                        intent.putExtra("module_type", "5");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, BaseShowWebViewActivity.class);

                        if (!TextUtils.isEmpty(mobanList.get(position).ytdocsTableFileId)) {
                            intent = new Intent(context, WDMobanDetailActivity.class);
                            // The list item is marked read-only before it is passed along, and the
                            // flag stays on the item in mobanList.
                            mobanList.get(position).canEdit = false;
                            intent.putExtra("InspectFile", mobanList.get(position));
                        }
                        intent.putExtra("url", mobanList.get(position).mime);
                        intent.putExtra("title", mobanList.get(position).name);
                        startActivity(intent);
                    }
                } else {
                    if (mobanList.get(position).type == 6) {
                        Intent intent = new Intent(context, FormCommunicatePDFActivity.class);
                        intent.putExtra("url_path", mobanList.get(position).mime);
                        intent.putExtra("pdf_name", mobanList.get(position).name);
                        intent.putExtra("ca_status", mobanList.get(position).ca_status);
                        intent.putExtra("module_id", project_task_id + "");
                        intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id + "");
                        intent.putExtra("module_type", "5");
                        intent.putExtra("toSign", true);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else if ("17".equals(mobanList.get(position).ins_tmp_type_id)) {
                        // Templates of type "17" open for editing only for the inspection user.
                        // Everyone else gets a plain web view.
                        if (user_id.equals(myTaskUploadResult.inspection_user)) {
                            Intent intent = new Intent(ShigongbaoyanExcutedRunningActivity.this, MobanDetailActivity.class);
                            intent.putExtra("type", 1);
                            if (!TextUtils.isEmpty(mobanList.get(position).ytdocsTableFileId)) {
                                intent = new Intent(context, WDMobanDetailActivity.class);
                                // Clearing a ytdocs signature is allowed when the current user
                                // uploaded the template or no uploader is recorded.
                                if (user_id.equals(mobanList.get(position).user_id) || TextUtils.isEmpty(mobanList.get(position).user_id)) {
                                    mobanList.get(position).canClearSign = 1;
                                } else {
                                    mobanList.get(position).canClearSign = 0;
                                }
                                intent.putExtra("InspectFile", mobanList.get(position));
                            }
                            intent.putExtra("url", mobanList.get(position).mime);
                            intent.putExtra("template_id", mobanList.get(position).template_id);
                            intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id);
                            intent.putExtra("title", mobanList.get(position).name);
                            intent.putExtra("project_task_id", project_task_id);
                            intent.putExtra("car_group_id", car_group_id);
                            intent.putExtra("toSign", true);
                            startActivityForResult(intent, TO_DETAIL);
                        } else {
                            Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                            intent.putExtra("url", mobanList.get(position).mime);
                            intent.putExtra("title", mobanList.get(position).name);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(ShigongbaoyanExcutedRunningActivity.this, MobanDetailActivity.class);
                        intent.putExtra("type", 1);
                        if (!TextUtils.isEmpty(mobanList.get(position).ytdocsTableFileId)) {
                            intent = new Intent(context, WDMobanDetailActivity.class);
                            if (user_id.equals(mobanList.get(position).user_id) || TextUtils.isEmpty(mobanList.get(position).user_id)) {
                                mobanList.get(position).canClearSign = 1;
                            } else {
                                mobanList.get(position).canClearSign = 0;
                            }
                            intent.putExtra("InspectFile", mobanList.get(position));
                        }
                        intent.putExtra("url", mobanList.get(position).mime);
                        intent.putExtra("template_id", mobanList.get(position).template_id);
                        intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id);
                        intent.putExtra("title", mobanList.get(position).name);
                        intent.putExtra("project_task_id", project_task_id);
                        intent.putExtra("car_group_id", car_group_id);
                        intent.putExtra("toSign", true);
                        startActivityForResult(intent, TO_DETAIL);
                    }
                }
            }
        });
        lv_add_moban_jianli.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                final MyTaskUploadResult.InspectFile inspectFile = mobanList.get(position);
                final int index = position;
                final DefineFile defineFile = new DefineFile();
                defineFile.up_time = inspectFile.insert_time;
                defineFile.up_person_name = inspectFile.getInsert_user_name();
                defineFile.up_person_unit = inspectFile.getInsert_user_unit();
                defineFile.up_person_post = inspectFile.getInsert_user_post();
                defineFile.template_type_id = inspectFile.template_type_id;
                defineFile.template_type_name = inspectFile.template_type_name;
                defineFile.branch_subitem_name = inspectFile.branch_subitem_name;
                defineFile.signInfo = inspectFile.signInfo;
                defineFile.signs = inspectFile.signs;
                // The edit menu needs status 1 together with either the "my execute" page, the
                // chat page as construction unit, or any execute right. Otherwise long-press only
                // shows file or archive details.
                if ((pageType == PAGE_MY_EXCUTE || (pageType == PAGE_CHAT && Util.isCurrentUnitIsShigongfang(context))
                        || myTaskUploadResult.inspectTaskAuth.hasAnyExcuteAuth == 1)
                        && myTaskUploadResult.inspection_status == 1) {
                    List<String> list = new ArrayList<String>();
                    if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id)) {
                        list.add("修改归档信息");
                    }
                    list.add("删除模板");
                    // A ytdocs template offers signature clearing only to its uploader. Other
                    // templates always offer it.
                    if (!TextUtils.isEmpty(inspectFile.ytdocsTableFileId)) {
                        if (user_id.equals(inspectFile.user_id)) {
                            list.add("清除签名");
                        }
                    } else {
                        list.add("清除签名");
                    }
                    selectDialog = Util.createSelectDialog(context, "请选择",
                            list, defineFile, new OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    selectDialog.dismiss();
                                    // The menu can hold one, two or three entries. Without the
                                    // archive entry, position 0 deletes the template and position
                                    // 1 clears its signature. With it, the layout is archive at 0,
                                    // delete at 1, clear signature at 2.
                                    if (!"修改归档信息".equals(list.get(0))) {
                                        if (position == 0) {
                                            List<String> task_mime_ids = new ArrayList<String>();
                                            task_mime_ids.add(inspectFile.task_mime_id);
                                            requstDeleteFile(task_mime_ids, index, inspectFile, false, false);
                                        } else {
                                            // PDF templates (type 6) clear signatures through the
                                            // PDF endpoint ("2"). All others use the HTML sign
                                            // endpoint ("1").
                                            if (inspectFile.type == 6) {

                                                getLocationOperate("2", inspectFile.task_mime_id);
                                            } else {
                                                getLocationOperate("1", inspectFile.task_mime_id);
                                            }
                                        }
                                    } else {
                                        if (position == 0) {
                                            Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                            intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                            intent.putExtra("file_id", inspectFile.task_mime_id);
                                            DefineFile file = new DefineFile(inspectFile.mime);
                                            file.project_task_id = myTaskUploadResult.project_task_id;
                                            file.name = inspectFile.name;
                                            intent.putExtra("defineFile", file);
                                            // The entity records which template row started the
                                            // archive flow, so zhengliGuidangCopy can update that
                                            // same row.
                                            mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(index, IntelligentArchiveActivity.IntelligentArchiveEntity.BYB_SG);
                                            intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                            startActivityForResult(intent, TO_GUIDANG);
                                        } else if (position == 1) {
                                            List<String> task_mime_ids = new ArrayList<String>();
                                            task_mime_ids.add(inspectFile.task_mime_id);
                                            requstDeleteFile(task_mime_ids, index, inspectFile, false, false);
                                        } else {
                                            if (inspectFile.type == 6) {
                                                getLocationOperate("2", inspectFile.task_mime_id);
                                            } else {
                                                getLocationOperate("1", inspectFile.task_mime_id);
                                            }
                                        }
                                    }
                                }
                            });
                    Util.showDialog(selectDialog, context);
                } else {
                    if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id)) {
                        if (!StringUtil.isNullOrEmpty(inspectFile.branch_subitem_name)) {
                            Util.showTextDialog(context, "归档信息", inspectFile.template_type_name + "/" + inspectFile.branch_subitem_name, defineFile);
                        } else {
                            Util.showTextDialog(context, "归档信息", inspectFile.template_type_name, defineFile);
                        }
                    } else {
                        Util.showTextDialog(context, "文件信息", "", defineFile);
                    }
                }
                return true;
            }
        });
        tv_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the acceptance standard file by its stored path and name; the link is
                // hidden in initPage when no path exists.
                Util.openAllFile(context, myTaskUploadResult.acceptance_standards, myTaskUploadResult.acceptance_standards_name);
            }
        });
        atfv_guidang.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewShigongbaoyanGuidangTemplateListActivity.class);
                intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                intent.putExtra("areadyExsitTemplateIdList", (Serializable) areadyExsitTemplateIdList);
                // isProjectMore is 1 when linked floors are selected locally. The template button
                // above checks the server's linkTasks instead.
                if (Util.isListNotNull(selectLinkList)) {
                    intent.putExtra("isProjectMore", 1);
                } else {
                    intent.putExtra("isProjectMore", 0);
                }
                startActivityForResult(intent, TO_ADD_JIANWEI_TEMPLATE);
            }
        });
        iv_add_oracle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Opening the archive picker needs at least one image, attachment or template.
                // Otherwise only a toast is shown.
                if (afrv.getInspectFiles().size() <= 0 && afrv_fj.getInspectFiles().size() <= 0 && mobanList.size() <= 0) {
                    ToastUtils.centermsg(context, "请先选择归档文件");
                } else {
                    // The server lists are rebuilt from what the two attachment views hold now, so
                    // the archive picker sees unsaved local files too. The Intent keeps a
                    // reference to myTaskUploadResult until startActivity parcels it, so the
                    // template list filled after putExtra still reaches the picker.
                    myTaskUploadResult.inspectFiles.clear();
                    myTaskUploadResult.inspectFiles.addAll(afrv.getInspectFiles());
                    myTaskUploadResult.inspectFiles.addAll(afrv_fj.getInspectFiles());
                    intent.putExtra("myTaskUploadResult", myTaskUploadResult);
                    myTaskUploadResult.inspectTemplateMimes.clear();
                    myTaskUploadResult.inspectTemplateMimes.addAll(mobanList);
                    startActivityForResult(intent, TO_GUIDANG);
                }
            }
        });
        edt_note.addTextChangedListener(new FontsTextWatcher(edt_note, activity) {
            @Override
            public void afterTextChanged(String s) {

                edt_note_string = s;
            }

        });
    }

    @Override
    public void inputChar(String c) {
        // Custom keyboard input is accepted only while the note field has focus.
        if (!edt_note.hasFocus()) {
            return;
        }
        // An empty string from the custom keyboard means backspace. It removes the character
        // before the cursor and does nothing at the start of the text.
        if (c.isEmpty()) {//删除
            if (edt_note.getSelectionStart() == 0) {
                return;
            }
            edt_note.getText().delete(edt_note.getSelectionStart() - 1, edt_note.getSelectionStart());
        } else {
            edt_note.getText().insert(edt_note.getSelectionStart(), c);
        }
    }


    private void showQianziCheck(final int position) {
        Util.isAllSigned(activity, project_task_id, "", "2", new OKCallBack() {
            @Override
            public void isOK() {
                if (position == 0) {
                    // A share with share_status 0 is still open, so the report also closes it
                    // through requestFinishShareAndNewBaoyan.
                    if(myTaskUploadResult.myShare!=null&&myTaskUploadResult.myShare.share_status==0) {
                        getLocationOperateRequestFinishShare("3", true);
                    }else{
                        getLocationOperate("3", true);
                    }
                } else if (position == 1) {
                    if(myTaskUploadResult.myShare!=null&&myTaskUploadResult.myShare.share_status==0) {
                        getLocationOperateRequestFinishShare("1", true);
                    }else{
                        getLocationOperate("1", true);
                    }
                }
            }

            @Override
            public void isNO() {
                // Shown when not every construction-side signature is present. Continuing takes
                // the same path as the all-signed case.
                Util.showDialog(context, "施工方未全部签字，是否继续上报监理？", "否", "是", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            if(myTaskUploadResult.myShare!=null&&myTaskUploadResult.myShare.share_status==0) {
                                getLocationOperateRequestFinishShare("3", true);
                            }else{
                                getLocationOperate("3", true);
                            }
                        } else if (position == 1) {
                            if(myTaskUploadResult.myShare!=null&&myTaskUploadResult.myShare.share_status==0) {
                                getLocationOperateRequestFinishShare("1", true);
                            }else{
                                getLocationOperate("1", true);
                            }
                        }
                    }
                });
            }
        });
    }

    private void requstClearSignPDF(String task_mime_id) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        // A 100-second timeout (100 * 1000 ms).
        HttpUtils httpUtils = new HttpUtils(100 * 1000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("task_mime_id", task_mime_id);
        // The location is sent as "latitude,longitude".
        params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.clearPdfTemplateSigns, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context,
                        context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "清除签字成功");
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void showImagePicker() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }


    private void initDatas() {
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        setBaseTitle("任务详情");
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        mobanAdapter = new MobanAdapter(ShigongbaoyanExcutedRunningActivity.this, mobanList);
        lv_add_moban_jianli.setAdapter(mobanAdapter);
    }

    private void initPage() {
        tv_single_name.setText(myTaskUploadResult.project_name);
        if (Util.isListNotNull(myTaskUploadResult.linkSchedules)) {
            Util.addLinkScheduleView(context, ll_about_code_list, myTaskUploadResult.linkSchedules);
            ll_about_code.setVisibility(View.VISIBLE);
        }

        linkMimes.clear();
        // Drops server-loaded links before the fresh server list is appended below, so a reload
        // does not show them twice. Stepping i back after a removal keeps the element that slid
        // into slot i from being skipped.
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
                if (linkMimes.get(i).task_or_document.equals("1")) {
                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).task_mime_id, new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
                } else {
                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).document_mime_id, new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
                }
                // Each server link is flagged as it is appended, always on the last element. That
                // flag lets the submit paths remove server links again and send only locally added
                // ones.
                list_linked.get(list_linked.size() - 1).isNet = true;
                list_linked.get(list_linked.size() - 1).linked_id = linkMimes.get(i).task_link_mime_id;
                list_linked.get(list_linked.size() - 1).project_task_id = linkMimes.get(i).project_task_id;
                list_linked.get(list_linked.size() - 1).file.mime = linkMimes.get(i).mime;
            }
            LinkMinesAdapter linkMinesAdapter = new LinkMinesAdapter(activity, list_linked) {
                @Override
                public void Del(int position) {//不用实现删除

                }
            };
            linkMinesAdapter.setType(1);
            lv_oracle.setAdapter(linkMinesAdapter);
        }

        atfv_guidang.setText("建委归档表:");
        if (Util.isListNotNull(myTaskUploadResult.bj_mimes)) {
            atfv_guidang.setAddVisible(View.GONE);
            atfv_guidang.setVisibility(View.VISIBLE);
            List<DefineFile> guidangList = new ArrayList<>();
            areadyExsitTemplateIdList.clear();
            for (final MyTaskUploadResult.JianweiTemplate bean : myTaskUploadResult.bj_mimes) {
                areadyExsitTemplateIdList.add(bean.bj_template_id);
                String name = "";
                if (!StringUtil.isNullOrEmpty(bean.standard_id)) {
                    name = bean.mime_name + " " + bean.standard_id;
                } else {
                    name = bean.mime_name;
                }
                DefineFile defineFile = new DefineFile();
                defineFile.name = name;
                defineFile.fileId = bean.bj_template_id;
                defineFile.isCanSelect = false;
                defineFile.iconResId = R.drawable.jianwei_guidang_icon;

                //确定签字状态
                if (bean.head_data_sign_total - bean.head_data_signed_count > 0) {
                    defineFile.un_sign = "1";
                } else {
                    defineFile.un_sign = "-1";
                }

                defineFile.signInfo = bean.signInfo;
                defineFile.signs = bean.signs;
                guidangList.add(defineFile);
            }
            atfv_guidang.setData(ShigongbaoyanExcutedRunningActivity.this, guidangList);

            atfv_guidang.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Only the user who inserted a table may delete it or clear its signatures,
                    // and only when the server allows adding.
                    if (canAdd == 1) {
                        if (myTaskUploadResult.bj_mimes.get(position).insert_user.equals(SpUtils.getInstance(context).getString("user_id", ""))) {
                            final MyTaskUploadResult.JianweiTemplate bean = myTaskUploadResult.bj_mimes.get(position);
                            showDealFile(bean.bj_mime_id, bean.bj_template_id, bean);
                        }
                    }
                    return true;
                }
            });
            atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MyTaskUploadResult.JianweiTemplate mBean = myTaskUploadResult.bj_mimes.get(position);
                    String name = "";
                    if (!StringUtil.isNullOrEmpty(mBean.standard_id)) {
                        name = mBean.mime_name + " " + mBean.standard_id;
                    } else {
                        name = mBean.mime_name;
                    }
                    // An editable special URL is used only while report_status is 0. Otherwise the
                    // table opens read-only through the template detail API.
                    if (!StringUtil.isNullOrEmpty(mBean.special_modify_url) && mBean.report_status == 0) {
                        Intent intent = new Intent(context,
                                JianweiWebViewActivity.class);
                        intent.putExtra("isAdd", true);
                        intent.putExtra("bj_template_id", mBean.bj_template_id);
                        intent.putExtra("template_name", name);
                        intent.putExtra("isModify", true);
                        intent.putExtra("url", mBean.special_modify_url);
                        intent.putExtra("bj_mime_id", mBean.bj_mime_id);
                        intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));
                        intent.putExtra("module_code", mBean.module_code);
                        intent.putExtra("module_fk_id", project_task_id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context,
                                JianweiWebViewActivity.class);
                        intent.putExtra("isAdd", false);
                        intent.putExtra("bj_mime_id", mBean.bj_mime_id);
                        intent.putExtra("template_name", name);
                        intent.putExtra("isModify", false);
                        intent.putExtra("url", myTaskUploadResult.template_detail_api);
                        startActivity(intent);
                    }
                }
            });
        } else {
            atfv_guidang.setVisibility(View.GONE);
        }

        if (StringUtil.isNullOrEmpty(myTaskUploadResult.acceptance_standards)) {
            tv_standard.setVisibility(View.GONE);
        }

        mobanList.clear();
        boolean hasYBFJ = false;
        if (myTaskUploadResult.inspectTemplateMimes != null && myTaskUploadResult.inspectTemplateMimes.size() > 0) {
            hasYBFJ = true;
            mobanList.addAll(myTaskUploadResult.inspectTemplateMimes);
        }

        // Edit mode applies on the "my execute" page, or on the all page for a user with any
        // execute right. Plain all-page viewers are read-only, and pageType 2 is chat mode.
        if (pageType == PAGE_MY_EXCUTE || (pageType == PAGE_ALL && myTaskUploadResult.inspectTaskAuth.hasAnyExcuteAuth == 1)) {
            //执行中页面
            if (myTaskUploadResult.inspection_status != 2) {
                ll_operate.setVisibility(View.VISIBLE);
                edt_note.setEnabled(true);
                afrv.setAddVisible(View.VISIBLE);
                afrv_fj.setAddVisible(View.VISIBLE);
                iv_add_moban_jianli.setVisibility(View.VISIBLE);
                if (hasYBFJ) {
                    ll_parent_moban_jianli.setVisibility(View.VISIBLE);
                    iv_add_moban_jianli.setVisibility(View.VISIBLE);
                    mobanAdapter.notifyDataSetChanged();
                } else {
                    ll_parent_moban_jianli.setVisibility(View.VISIBLE);
                    iv_add_moban_jianli.setVisibility(View.VISIBLE);
                }
                // Province "1" without ytdocs uses the jianwei table section instead of the
                // template list; see the later check in this method.
                if (!"1".equals(template_province_id) || ChongQingSign.INSTANCE.useYtdocs(activity)) {
                    initBYlv();
                }
            } else {
                ll_operate.setVisibility(View.VISIBLE);
                bt_finish.setText("修改");
                bt_shangbaojianli.setVisibility(View.GONE);
                edt_note.setEnabled(true);
                afrv.setAddVisible(View.VISIBLE);
                afrv_fj.setAddVisible(View.VISIBLE);
                iv_add_moban_jianli.setVisibility(View.VISIBLE);
                iv_add_moban_jianli_show = false;
                if (hasYBFJ) {
                    ll_parent_moban_jianli.setVisibility(View.VISIBLE);
                    iv_add_moban_jianli.setVisibility(View.GONE);
                    mobanAdapter.notifyDataSetChanged();
                } else {
                    ll_parent_moban_jianli.setVisibility(View.GONE);
                }
            }

            getGuidangTemplateExsit();
            // Set after the status-based label, so an owner-unit user always gets "驳回" here, and
            // the finish button opens the reject dialog.
            if (Util.isCurrentUnitIsJiafang(activity)) {
                bt_finish.setText("驳回");
            }
        } else if (pageType == PAGE_ALL) {
            ll_operate.setVisibility(View.GONE);
            bt_select_guidang.setVisibility(View.GONE);
            iv_add_oracle.setVisibility(View.GONE);
            ABRlv.setAddVisibility(View.GONE);
            // The linked-file adapter is only created when linkMimes is non-empty, so the cast is
            // guarded by that size check.
            if (linkMimes.size() > 0) {
                ((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);
            }
            edt_note.setEnabled(false);
            afrv.setAddVisible(View.GONE);
            afrv_fj.setAddVisible(View.GONE);
            iv_add_moban_jianli.setVisibility(View.GONE);
            iv_add_moban_jianli_show = false;
            if (hasYBFJ) {
                ll_parent_moban_jianli.setVisibility(View.VISIBLE);
                mobanAdapter.notifyDataSetChanged();
            } else {
                ll_parent_moban_jianli.setVisibility(View.GONE);
            }
        } else {//chat模式
            edt_note.setEnabled(false);
            if (myTaskUploadResult.inspection_status == 2) {
                ll_operate.setVisibility(View.GONE);
                afrv.setCanDelete(false);
                afrv_fj.setCanDelete(false);
                bt_select_guidang.setClickable(false);
            } else {
                // In chat mode only the construction side may add files or templates. Others get
                // the reject button with add and delete turned off.
                if (Util.isCurrentUnitIsShigongfang(context)) {
                    afrv.setAddVisible(View.VISIBLE);
                    afrv_fj.setAddVisible(View.VISIBLE);
                    atfv_guidang.setAddVisible(View.VISIBLE);
                    iv_add_moban_jianli.setVisibility(View.VISIBLE);
                    iv_add_moban_jianli_show = true;
                    edt_note.setEnabled(true);
                } else {
                    atfv_guidang.setAddVisible(View.GONE);
                    afrv.setAddVisible(View.GONE);
                    afrv_fj.setAddVisible(View.GONE);
                    afrv.setCanDelete(false);
                    afrv_fj.setCanDelete(false);
                    iv_add_moban_jianli.setVisibility(View.GONE);
                    iv_add_moban_jianli_show = false;
                    bt_finish.setVisibility(View.VISIBLE);
                    bt_finish.setText("驳回");
                    // Compared as text; the + "" turns a non-string user_id into its text form.
                    // Only the creator keeps add and delete on linked files and drawings.
                    if (!SpUtils.getInstance(context).getString("user_id", "").equals(myTaskUploadResult.user_id + "")) {
                        iv_add_oracle.setVisibility(View.GONE);
                        ABRlv.setAddVisibility(View.GONE);
                        if (linkMimes.size() > 0) {
                            ((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);
                        }
                    }
                }
                ll_operate.setVisibility(View.VISIBLE);
            }
            if (hasYBFJ) {
                ll_parent_moban_jianli.setVisibility(View.VISIBLE);
                mobanAdapter.notifyDataSetChanged();
            } else {
                ll_parent_moban_jianli.setVisibility(View.GONE);
            }
        }
        // The assignment description is hidden when empty; otherwise it goes through FontsUtil for
        // display.
        if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_comment)) {
            ll_task_des.setVisibility(View.GONE);
        } else {
            ll_task_des.setVisibility(View.VISIBLE);
            tv_task_des.setText(FontsUtil.getInstance(activity).backString(myTaskUploadResult.assign_comment));
        }
        if (StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_time)) {
            ll_baoyan_time.setVisibility(View.GONE);
        } else {
            ll_baoyan_time.setVisibility(View.VISIBLE);
            tv_baoyan_time.setText(TimeTools.parseTimeYMDHM(
                    myTaskUploadResult.inspection_time));
        }

        if (StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_user_name)) {
            ll_baoyanfang_name.setVisibility(View.GONE);
        } else {
            ll_baoyanfang_name.setVisibility(View.VISIBLE);
            tv_baoyanfang_name.setText(myTaskUploadResult.inspection_user_name);
        }

        if (myTaskUploadResult.inspection_start_user_info != null && !StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_start_user_info.user_name)) {
            ll_creation_name.setVisibility(View.VISIBLE);
            tv_creator_name.setText(myTaskUploadResult.inspection_start_user_info.user_name);
        } else {
            ll_creation_name.setVisibility(View.GONE);
        }

        tv_code_name.setText(myTaskUploadResult.code_name);
        tv_task_name.setText(myTaskUploadResult.task_name);

        if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_time)) {
            ll_assign_time.setVisibility(View.GONE);
        } else {
            ll_assign_time.setVisibility(View.VISIBLE);
            tv_assign_time.setText(TimeTools.parseTimeYMDHM(
                    myTaskUploadResult.assign_time));
        }
        // An empty server comment leaves whatever the field already holds.
        if (!StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_comment))
            edt_note.setText(myTaskUploadResult.inspection_comment);

        List<MyTaskUploadResult.User> xiezhurenList = new ArrayList<MyTaskUploadResult.User>();
        String zhurenName = "";
        // A user of type 1 is the main responsible person, and if several exist the last one wins.
        // Everyone else goes into the helper grid.
        for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
            if (user.type == 1) {
                zhurenName = user.name;
                zhuzerenUserId = user.user_id;
            } else {
                xiezhurenList.add(user);
            }
        }
        tv_zhuzeren.setText(zhurenName);
        if (xiezhurenList.size() > 0) {
            gv_xiezhuren.setAdapter(new PersonAdapter(context,
                    xiezhurenList));
        } else {
            ll_xiezhuren.setVisibility(View.GONE);
        }

        List<DefineFile> listImage = new ArrayList<>();
        List<DefineFile> listOther = new ArrayList<>();
        if (Util.isListNotNull(myTaskUploadResult.inspectFiles)) {
            for (int i = 0; i < myTaskUploadResult.inspectFiles.size(); i++) {
                MyTaskUploadResult.InspectFile bean = myTaskUploadResult.inspectFiles.get(i);
                // Upload type "1", except types 15 and 6, counts as an image. Types 1 and 2 among
                // the rest count as other files. Any other entry is left out of both views.
                if (bean.upload_type.equals("1") && bean.type != 15 && bean.type != 6) {
                    DefineFile file = new DefineFile(bean.mime);
                    file.project_task_id = myTaskUploadResult.project_task_id;
                    file.name = bean.name;
                    file.fileId = bean.task_mime_id + "";
                    file.upload_type = "1";
                    file.thumbnail = bean.thumbnail;
                    file.up_time = bean.insert_time;
                    file.up_person_name = bean.getInsert_user_name();
                    file.up_person_unit = bean.getInsert_user_unit();
                    file.up_person_post = bean.getInsert_user_post();
                    // A file counts as archived when it carries an archive type id or isGuidang is
                    // set.
                    if (!StringUtil.isNullOrEmpty(bean.template_type_id) || bean.isGuidang) {
                        file.leftBottomResId = R.drawable.pic_guidang_icon;
                        file.template_type_id = bean.template_type_id;
                        file.template_type_name = bean.template_type_name;
                        file.branch_subitem_name = bean.branch_subitem_name;
                    }
                    file.signInfo = bean.signInfo;
                    file.signs = bean.signs;
                    file.ca_status = bean.ca_status;
                    listImage.add(file);
                } else if (bean.type == 1 || bean.type == 2) {
                    DefineFile file = new DefineFile(bean.mime);
                    file.fileId = bean.task_mime_id + "";
                    file.upload_type = "2";
                    file.thumbnail = bean.thumbnail;
                    file.project_task_id = myTaskUploadResult.project_task_id;
                    file.up_time = bean.insert_time;
                    file.up_person_name = bean.getInsert_user_name();
                    file.up_person_unit = bean.getInsert_user_unit();
                    file.up_person_post = bean.getInsert_user_post();
                    if (!StringUtil.isNullOrEmpty(bean.template_type_id) || bean.isGuidang) {
                        file.leftBottomResId = R.drawable.pic_guidang_icon;
                        file.template_type_id = bean.template_type_id;
                        file.template_type_name = bean.template_type_name;
                        file.branch_subitem_name = bean.branch_subitem_name;
                    }
                    file.signInfo = bean.signInfo;
                    file.signs = bean.signs;
                    listOther.add(file);
                }
            }
        }
        // Plain all-page viewers get the read-only settings (0, false); anyone who can execute
        // gets (TO_PDF_SIGN, true).
        if (pageType == PAGE_ALL && myTaskUploadResult.inspectTaskAuth.hasAnyExcuteAuth != 1) {
            afrv.setPdfCode(0, false);
            afrv.setData(listOther, listImage);

            afrv_fj.setPdfCode(0, false);
            afrv_fj.setData(listImage);
        } else {
            afrv.setPdfCode(TO_PDF_SIGN, true);
            afrv.setData(listOther, listImage);

            afrv_fj.setPdfCode(TO_PDF_SIGN, true);
            afrv_fj.setData(listImage);
        }

        // This runs after the page-type block, so for province "1" without ytdocs the template
        // list ends up hidden even when the edit branches showed it.
        if ("1".equals(template_province_id) && !ChongQingSign.INSTANCE.useYtdocs(activity)) {
            ll_parent_moban_jianli.setVisibility(View.GONE);
            initJwAFV();
        } else
            atfv_guidang.setVisibility(View.GONE);

        setLinkFloor();
    }

    /**
     * Chooses between editable and read-only linked-floor controls and sets isCanSetLinkFloor,
     * which the submit requests check.
     */
    private void setLinkFloor() {
        isCanSetLinkFloor = false;
        // Read-only "详情" mode applies when the user has no execute rights here, or the status is
        // neither 1 nor 2, or main_code_type is not 1. Otherwise the link can be edited and is
        // sent on submit.
        if ((pageType != PAGE_MY_EXCUTE && myTaskUploadResult.inspectTaskAuth.hasAnyExcuteAuth != 1)
                || (myTaskUploadResult.inspection_status != 1 && myTaskUploadResult.inspection_status != 2)
                || myTaskUploadResult.main_code_type != 1) {//详情
            // With no linked tasks in read-only mode, the whole linked-floor row is hidden.
            if (Util.isListNotNull(myTaskUploadResult.linkTasks)) {
                ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
                tv_set_guanlian_floor.setVisibility(View.VISIBLE);
                mcb_guanlian_floor.setStateOn(true);
                mcb_guanlian_floor.setCanUse(false);
                tv_set_guanlian_floor.setText("详情");
                tv_set_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LinkFloorListActivity.class);
                        intent.putExtra("pageType", UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_UNEDITABLE);
                        intent.putExtra("selectLinkList", (Serializable) myTaskUploadResult.linkTasks);
                        startActivity(intent);
                    }
                });
            } else {
                ll_guanlian_floor_parent.setVisibility(View.GONE);
            }
        } else {
            // Only this editable path lets the submit requests add taskLinkIds.
            isCanSetLinkFloor = true;
            ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
            tv_set_guanlian_floor.setText("设置");
            tv_set_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LinkFloorListActivity.class);
                    intent.putExtra("pageType", UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_EDITABLE);
                    intent.putExtra("project_task_id", myTaskUploadResult.project_task_id + "");
                    // A local selection from the floor picker wins over the list last loaded from
                    // the server.
                    if (Util.isListNotNull(selectLinkList)) {
                        intent.putExtra("selectLinkList", (Serializable) selectLinkList);
                    } else {
                        intent.putExtra("selectLinkList", (Serializable) myTaskUploadResult.linkTasks);
                    }
                    startActivityForResult(intent, TO_SELECT_LINK_FLOOR);
                }
            });
            if (Util.isListNotNull(myTaskUploadResult.linkTasks)) {
                tv_set_guanlian_floor.setVisibility(View.VISIBLE);
                mcb_guanlian_floor.setStateOn(true);
            } else {
                mcb_guanlian_floor.setStateOn(false);
                tv_set_guanlian_floor.setVisibility(View.INVISIBLE);
            }
            mcb_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox only toggles what it shows here. Its state is read when the
                    // task is submitted.
                    boolean isChecked = !mcb_guanlian_floor.getStateOn();
                    mcb_guanlian_floor.setStateOn(isChecked);
                    if (isChecked) {
                        tv_set_guanlian_floor.setVisibility(View.VISIBLE);
                    } else {
                        tv_set_guanlian_floor.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 判断可否添加模板
     */
    private void getGuidangTemplateExsit() {
        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        if (!StringUtil.isNullOrEmpty(car_group_id)) {
            project_group_id = car_group_id;
        }
        params.addQueryStringParameter("project_group_id", project_group_id);

        String url = ConstantUtils.isSupportBj;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context,
                        context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        loadSuccess();
                        JSONObject jo = new JSONObject(msg);
                        int support = jo.getInt("support");
                        // Existing jianwei tables are always shown. With none, server support
                        // hands the decision to initJwAFV, and no support hides the view.
                        if (support == 1 && Util.isListNotNull(myTaskUploadResult.bj_mimes)) {
                            atfv_guidang.setVisibility(View.VISIBLE);
                        } else if (Util.isListNotNull(myTaskUploadResult.bj_mimes)) {
                            atfv_guidang.setVisibility(View.VISIBLE);
                        } else if (support == 1) {
                            initJwAFV();
                        } else {
                            atfv_guidang.setVisibility(View.GONE);
                        }
                        // canAdd also gates the long-press delete and clear menu on jianwei
                        // tables.
                        canAdd = jo.getInt("canAdd");
                        // canAdd 0 hides the add entry even when initJwAFV would offer it.
                        if(canAdd==0){
                            atfv_guidang.setAddVisible(View.GONE);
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

    class PersonAdapter extends BaseListAdapter<MyTaskUploadResult.User> {

        BitmapUtils bitmapUtils;

        public PersonAdapter(Context context, List<MyTaskUploadResult.User> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder tag = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_head_icon, null);
                tag = new ViewHolder();
                tag.tv = (TextView) convertView.findViewById(R.id.tv_name_base_item_head_icon);
                tag.cir = (CircleImageView) convertView.findViewById(R.id.civ_base_item_head_icon);
                tag.ll = (LinearLayout) convertView.findViewById(R.id.ll_parent_base_item_head_icon);
                convertView.setTag(tag);
            } else {
                tag = (ViewHolder) convertView.getTag();
            }
            final MyTaskUploadResult.User user = list.get(position);
            bitmapUtils.display(tag.cir, user.user_pic);
            // Helpers who have not finished (is_finish 0) are shown at half opacity.
            if (user.is_finish == 0) {
                tag.cir.setAlpha(0.5f);
            } else {
                tag.cir.setAlpha(1f);
            }
            tag.tv.setText(user.name);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
            CircleImageView cir;
            LinearLayout ll;
        }

    }

    /**
     * Binds straight to the activity's mobanList instead of the list given to the constructor, so
     * a row always shows the current template at that position.
     */
    private class MobanAdapter extends BaseListAdapter {

        private BitmapUtils bitmapUtils = null;

        public MobanAdapter(Context context, List list) {
            super(context, list);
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
                holder.tv_moban_name = (TextView) convertView.findViewById(R.id.tv_moban_name);
                holder.iv_moban = (ImageView) convertView.findViewById(R.id.iv_moban);
                holder.iv_html_sign = (ImageView) convertView.findViewById(R.id.iv_html_sign);
                holder.iv_left_bottom = (ImageView) convertView.findViewById(R.id.iv_left_bottom);
                holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_moban_name.setText(mobanList.get(position).name);
            holder.iv_html_sign.setVisibility(View.GONE);
            if (!StringUtil.isNullOrEmpty(mobanList.get(position).template_type_id)) {
                holder.iv_left_bottom.setVisibility(View.VISIBLE);
                holder.iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
            } else {
                holder.iv_left_bottom.setVisibility(View.GONE);
            }
            // A PDF icon is used for type 6 or when ca_status is "1"; every other template gets
            // the HTML icon.
            if (mobanList.get(position).type == 6 || "1".equals(mobanList.get(position).ca_status)) {
                holder.iv_moban.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
            } else {
                holder.iv_moban.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
            }
            return convertView;
        }

        class ViewHolder {
            private TextView tv_moban_name;
            private ImageView iv_moban;
            private ImageView iv_html_sign;
            private ImageView iv_left_bottom;
            private TextView tv_sign;
        }

    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        Intent intent = new Intent(context, ExcuteTaskInfomListActivity.class);
        intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
        startActivity(intent);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        startToShareActivity();
    }

    private void startToShareActivity() {
        Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
        intent.putExtra("title_name", "选择分享转签人员");
        if (!StringUtil.isNullOrEmpty(car_group_id)) {
            intent.putExtra("project_group_id", car_group_id);
        }
        startActivityForResult(intent, GET_SHARE_PEOPLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A refresh is needed if this screen set its own flag or another screen saved the shared
        // flag. The shared flag is cleared before reloading so it fires once.
        boolean isRefNeedRefresh = SpUtils.getInstance(activity).getBoolean("isNeedRefresh",false);
        if(isNeedRefresh||isRefNeedRefresh){
            SpUtils.getInstance(activity).save("isNeedRefresh",false);
            getData(true);
            isNeedRefresh = false;
        }
        UtilLog.e("tag", "分享成功");
        // The reward check runs once per stored flag, because the flag is saved as false right
        // after.
        if (project_task_id != null && SpUtils.getInstance(context).get("show_red_wcbyrw", false)) {
            redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                @Override
                public void onIsCreateRewordOrder(String isCreateRewordOrder, String msg) {
                    UtilLog.e("tag", "走过创建");
                    // Integer.parseInt needs isCreateRewordOrder to be numeric. Only "1" shows the
                    // reward popup.
                    if (1 == Integer.parseInt(isCreateRewordOrder)) {
                        UtilLog.e("tag", "可以创建");
                        // The utility was built while fields were initialised. Its context is
                        // assigned again before it shows a popup anchored on ll_content.
                        redPaperUtil.context = context;
                        redPaperUtil.showRedPaperPW(context, ll_content);
                    }
                }
            });
            UtilLog.e("tag", "进入红包流程");
            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
            if (!StringUtil.isNullOrEmpty(car_group_id)) {
                project_group_id = car_group_id;
            }
            redPaperUtil.isCreateRewordOrder(context, project_group_id, "3", project_task_id);
            SpUtils.getInstance(context).save("show_red_wcbyrw", false);
        }
    }

    /**
     * Saves without finishing the inspection, then opens either the signature request or the share
     * picker.
     */
    private void requestUploadAndShare(String type, boolean apply_signatrue) {
        final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
        dialog.show();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        List<File> listImage = new ArrayList<>();
        List<File> listOther = new ArrayList<>();

        // Images and videos are taken from afrv, while other files come from afrv_fj.
        for (int i = 0; i < afrv.getLocalImageVideoList().size(); i++) {
            listImage.add(new File(afrv.getLocalImageVideoList().get(i)));
        }

        for (int i = 0; i < afrv_fj.getLocalOtherFilesList().size(); i++) {
            listOther.add(new File(afrv_fj.getLocalOtherFilesList().get(i)));
        }

        // Part names pair with allFileList by index: "imageVideos" goes with the image and video
        // files, "attachments" with the other files.
        List<String> fileList = new ArrayList<String>();
        fileList.add("imageVideos");
        fileList.add("attachments");
        List<List<File>> allFileList = new ArrayList<List<File>>();
        allFileList.add(listImage);
        allFileList.add(listOther);
        final Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("project_task_id", project_task_id + "");
        // A save-and-forward never finishes the inspection.
        mapParams.put("inspect_finish", "0");

        if (afrv.getfileInfos().size() > 0
                || afrv_fj.getfileInfos().size() > 0) {
            List<Object> fileInfoAll = new ArrayList<Object>();
            fileInfoAll.addAll(afrv.getfileInfos());
            fileInfoAll.addAll(afrv_fj.getfileInfos());
            mapParams.put("fileInfos", fileInfoAll);
        }
        Log.e("tag", project_task_id + "!!" + allFileList.size() + "!!"
                + allFileList.toString());
        mapParams.put("inspection_comment", edt_note_string);

        if (isCanSetLinkFloor) {
            if (mcb_guanlian_floor.getStateOn()) {
                if (Util.isListNotNull(selectLinkList)) {
                    if (Util.isListNotNull(selectLinkList)) {
                        List<String> idList = new ArrayList<String>();
                        for (LinkTaskFLoor linkTaskFLoor : selectLinkList) {
                            idList.add(linkTaskFLoor.project_task_id);
                        }
                        // The server receives the Java List.toString form. For example, ids "12"
                        // and "34" become "[12, 34]". When the box is checked but nothing is
                        // selected, taskLinkIds is left out of the request.
                        mapParams.put("taskLinkIds", idList.toString());
                    }
                }
            } else {
                // An unchecked box sends "[]", the toString of an empty list.
                mapParams.put("taskLinkIds", new ArrayList<String>().toString());
            }
        }

        // Entries marked isNet came from the server in initPage. They are removed here, so
        // addLinkMimes carries only links the user added on this screen. The removal happens in
        // the shared list_linked itself, so the linked-file adapter loses those rows as well.
        for (int i = 0; i < list_linked.size(); i++) {
            if (list_linked.get(i).isNet) {
                list_linked.remove(i);
                i--;
            }
        }
        if (list_linked.size() > 0) {
            list_linked.toString();
            mapParams.put("addLinkMimes", list_linked.toString());
        }

        mapParams.put("location", getLocLat() + "," + getLocLon());
        MultipartRequest multipartRequest = new MultipartRequest(
                ConstantUtils.inspectTask,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        UtilLog.e("tag", error.toString());
                        ToastUtils
                                .shortgmsg(
                                        context,
                                        context.getResources()
                                                .getString(
                                                        R.string.net_error));
                    }
                }, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        list_linked.clear();
                        // Set so that returning from the share or signature screen reloads
                        // attachments in onResume.
                        isNeedRefresh = true;
                        ToastUtils.shortgmsg(context, "上传成功");
                        // Local files are deleted only after the server accepted them. A failed
                        // upload keeps them for the next attempt.
                        Util.delelteListFileList(allFileList);
                        picList.clear();
                        getData(false);
                        // Only the save-and-forward flow uses this method, so type is always "2".
                        // apply_signatrue picks the signature screen over the share picker once
                        // the save succeeds.
                        if ("2".equals(type)) {
                            if (apply_signatrue) {
                                Intent intent = new Intent(activity, ApplyForSignatureActivity.class);
                                startActivityForResult(intent, APPLY_SIGNATURE);
                            } else {
                                startToShareActivity();
                            }
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, fileList, allFileList, mapParams) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        Volley.newRequestQueue(context).add(multipartRequest);
    }

    @Override
    public void onReloadClick() {
        getData(false);
        super.onReloadClick();
    }

    /**
     * 获取任务结果接口
     */
    private void getData(final boolean isOnlyRefreshFujian) {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        Map<String, String> dates = new HashMap<String, String>();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        Gson gson = new Gson();
        String url = ConstantUtils.getTaskResult;
        // Asks the server for the task's inspection data by itself.
        params.addQueryStringParameter("inspect_alone", "1");
        params.addQueryStringParameter("project_task_id",
                project_task_id);
        // Cache expiry 0 makes every call fetch fresh task data instead of an xUtils cached GET.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        UtilLog.e("tag", "上传的获取接口返回的数据失败" + msg);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            if (errcode.equals("200")) {
                                loadSuccess();
                                JSONObject jsonObject1 = new JSONObject(msg);
                                myTaskUploadResult = JsonUtils.ToGson(jsonObject1.getString("task"), MyTaskUploadResult.class);
                                // Integer.parseInt expects manager_added as a decimal string; the
                                // catch below only covers JSONException.
                                manager_added = Integer.parseInt(myTaskUploadResult.manager_added);
                                // A partial refresh rebuilds only the archive, attachment and
                                // template sections. The user's linked-floor choice in
                                // selectLinkList is kept.
                                if (isOnlyRefreshFujian) {
                                    refreshFujian();
                                } else {
                                    // A full load drops any local linked-floor choice and takes
                                    // the server list again.
                                    selectLinkList = myTaskUploadResult.linkTasks;
                                    initPage();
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


    /**
     * Refreshes only the jianwei tables, the attachments and the template list from the newly
     * fetched task, then re-applies pending archive results.
     */
    private void refreshFujian() {
        if (Util.isListNotNull(myTaskUploadResult.bj_mimes)) {
            areadyExsitTemplateIdList.clear();
            List<DefineFile> guidangList = new ArrayList<>();
            for (MyTaskUploadResult.JianweiTemplate bean : myTaskUploadResult.bj_mimes) {
                areadyExsitTemplateIdList.add(bean.bj_template_id);
                String name = "";
                if (!StringUtil.isNullOrEmpty(bean.standard_id)) {
                    name = bean.mime_name + " " + bean.standard_id;
                } else {
                    name = bean.mime_name;
                }
                DefineFile defineFile = new DefineFile();
                defineFile.name = name;
                defineFile.fileId = bean.bj_template_id;
                defineFile.isCanSelect = false;
                defineFile.iconResId = R.drawable.jianwei_guidang_icon;

                //确定签字状态
                if (bean.head_data_sign_total - bean.head_data_signed_count > 0) {
                    defineFile.un_sign = "1";
                } else {
                    defineFile.un_sign = "-1";
                }

                defineFile.signInfo = bean.signInfo;
                defineFile.signs = bean.signs;
                guidangList.add(defineFile);
            }
            atfv_guidang.setData(ShigongbaoyanExcutedRunningActivity.this, guidangList);

            atfv_guidang.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (canAdd == 1) {
                        if (myTaskUploadResult.bj_mimes.get(position).insert_user.equals(SpUtils.getInstance(context).getString("user_id", ""))) {
                            MyTaskUploadResult.JianweiTemplate bean = myTaskUploadResult.bj_mimes.get(position);
                            showDealFile(bean.bj_mime_id, bean.bj_template_id, bean);
                        }
                    }
                    return true;
                }
            });
            atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MyTaskUploadResult.JianweiTemplate mBean = myTaskUploadResult.bj_mimes.get(position);
                    String name = "";
                    if (!StringUtil.isNullOrEmpty(mBean.standard_id)) {
                        name = mBean.mime_name + " " + mBean.standard_id;
                    } else {
                        name = mBean.mime_name;
                    }
                    if (!StringUtil.isNullOrEmpty(mBean.special_modify_url) && mBean.report_status == 0) {
                        Intent intent = new Intent(context,
                                JianweiWebViewActivity.class);
                        intent.putExtra("isAdd", true);
                        intent.putExtra("bj_template_id", mBean.bj_template_id);
                        intent.putExtra("template_name", name);
                        intent.putExtra("isModify", true);
                        intent.putExtra("url", mBean.special_modify_url);
                        intent.putExtra("bj_mime_id", mBean.bj_mime_id);
                        intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));
                        intent.putExtra("module_code", mBean.module_code);
                        intent.putExtra("module_fk_id", project_task_id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context,
                                JianweiWebViewActivity.class);
                        intent.putExtra("isAdd", false);
                        intent.putExtra("isModify", false);
                        intent.putExtra("bj_mime_id", mBean.bj_mime_id);
                        intent.putExtra("template_name", name);
                        intent.putExtra("url", myTaskUploadResult.template_detail_api);
                        startActivity(intent);
                    }
                }
            });

            initJwAFV();
        } else {
            ArrayList<DefineFile> guidangList = new ArrayList<>();
            atfv_guidang.setData(ShigongbaoyanExcutedRunningActivity.this, guidangList);
            initJwAFV();
        }
        List<DefineFile> listImage = new ArrayList<>();
        List<DefineFile> listOther = new ArrayList<>();
        if (Util.isListNotNull(myTaskUploadResult.inspectFiles)) {
            for (int i = 0; i < myTaskUploadResult.inspectFiles.size(); i++) {
                MyTaskUploadResult.InspectFile bean = myTaskUploadResult.inspectFiles.get(i);
                if (bean.upload_type.equals("1") && bean.type != 15 && bean.type != 6) {
                    DefineFile file = new DefineFile(bean.mime);
                    file.name = bean.name;
                    file.project_task_id = myTaskUploadResult.project_task_id;
                    file.fileId = bean.task_mime_id + "";
                    file.upload_type = "1";
                    file.thumbnail = bean.thumbnail;
                    file.up_time = bean.insert_time;
                    file.up_person_name = bean.getInsert_user_name();
                    file.up_person_unit = bean.getInsert_user_unit();
                    file.up_person_post = bean.getInsert_user_post();
                    if (!StringUtil.isNullOrEmpty(bean.template_type_id) || bean.isGuidang) {
                        file.leftBottomResId = R.drawable.pic_guidang_icon;
                        file.template_type_id = bean.template_type_id;
                        file.template_type_name = bean.template_type_name;
                        file.branch_subitem_name = bean.branch_subitem_name;
                    }
                    file.ca_status = bean.ca_status;
                    listImage.add(file);
                } else if (bean.type == 1 || bean.type == 2) {
                    DefineFile file = new DefineFile(bean.mime);
                    file.fileId = bean.task_mime_id + "";
                    file.upload_type = "2";
                    file.thumbnail = bean.thumbnail;
                    file.project_task_id = myTaskUploadResult.project_task_id;
                    file.up_time = bean.insert_time;
                    file.up_person_name = bean.getInsert_user_name();
                    file.up_person_unit = bean.getInsert_user_unit();
                    file.up_person_post = bean.getInsert_user_post();
                    if (!StringUtil.isNullOrEmpty(bean.template_type_id) || bean.isGuidang) {
                        file.leftBottomResId = R.drawable.pic_guidang_icon;
                        file.template_type_id = bean.template_type_id;
                        file.template_type_name = bean.template_type_name;
                        file.branch_subitem_name = bean.branch_subitem_name;
                    }
                    listOther.add(file);
                }
            }
        }
        if (pageType == PAGE_ALL && myTaskUploadResult.inspectTaskAuth.hasAnyExcuteAuth != 1) {
            afrv.setPdfCode(0, false);
            afrv.setData(listOther, listImage);

            afrv_fj.setPdfCode(0, false);
            afrv_fj.setData(listImage);
        } else {
            afrv.setPdfCode(TO_PDF_SIGN, true);
            afrv.setData(listOther, listImage);

            afrv_fj.setPdfCode(TO_PDF_SIGN, true);
            afrv_fj.setData(listImage);
        }


        mobanList.clear();
        if (myTaskUploadResult.inspectTemplateMimes != null && myTaskUploadResult.inspectTemplateMimes.size() > 0) {
            mobanList.addAll(myTaskUploadResult.inspectTemplateMimes);
        }
        mobanAdapter.notifyDataSetChanged();
        initBYlv();
        // A reload replaces the attachment and template lists, so pending archive results are
        // applied again to the fresh entries.
        if (Util.isListNotNull(guidangLocalFileImageListBYZL)
                || Util.isListNotNull(guidangLocalFileOtherListBYZL) || mIntelligentArchiveEntity != null) {
            zhengliGuidangWenjian();
        }
    }

    /**
     * Shows the template list and its add button unless the province is "1" without ytdocs.
     */
    private void initBYlv() {
        if (!"1".equals(template_province_id) || ChongQingSign.INSTANCE.useYtdocs(activity)) {
            ll_parent_moban_jianli.setVisibility(View.VISIBLE);
            iv_add_moban_jianli.setVisibility(View.VISIBLE);
        }
    }

    private void initJwAFV() {
        NumberChangeUtils.INSTANCE.getJWGDBNumbre(getApplicationContext(), areadyExsitTemplateIdList, project_task_id, new NumberChangeUtils.BackNum() {
            @Override
            public void getNum(int num) {
                // num is the count returned by getJWGDBNumbre. When no table exists yet, a zero
                // count hides the whole view. When some exist, only the add entry is toggled.
                if (areadyExsitTemplateIdList.size() == 0) {
                    if (num > 0) {
                        atfv_guidang.setVisibility(View.VISIBLE);
                        // The add entry appears only for a construction-unit user who may upload,
                        // even when num is positive.
                        if (Util.isCurrentUnitIsShigongfang(activity) && myTaskUploadResult.inspectTaskAuth.canUpload == 1) {
                            atfv_guidang.setAddVisible(View.VISIBLE);
                        }
                    } else {
                        atfv_guidang.setVisibility(View.GONE);
                        atfv_guidang.setAddVisible(View.GONE);
                    }
                } else {
                    if (num > 0) {
                        if (Util.isCurrentUnitIsShigongfang(activity) && myTaskUploadResult.inspectTaskAuth.canUpload == 1) {
                            atfv_guidang.setAddVisible(View.VISIBLE);
                        }
                    } else {
                        atfv_guidang.setAddVisible(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_SHARE && resultCode == RESULT_OK) {
            UtilLog.e("tag", "分享成功");
        } else if (requestCode == TO_PDF_SIGN && resultCode == RESULT_OK) {
            // data is read without a null check; a RESULT_OK from the PDF sign screen is expected
            // to carry path and fileId.
            final String path = data.getStringExtra("path");
            final String fileId = data.getStringExtra("fileId");
            openLocation(new OnReturnLocation() {
                @Override
                public void returnLocation(double longitude, double latitude) {
                    final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
                    dialog.show();
                    String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
                    List<File> listImage = new ArrayList<>();
                    listImage.add(new File(path));
                    List<String> fileList = new ArrayList<String>();
                    fileList.add("file");
                    List<List<File>> allFileList = new ArrayList<List<File>>();
                    allFileList.add(listImage);
                    final Map<String, Object> mapParams = new HashMap<String, Object>();
                    mapParams.put("project_task_id", myTaskUploadResult.project_task_id);
                    mapParams.put("task_mime_id", fileId);
                    mapParams.put("location", getLocLat() + "," + getLocLon());

                    MultipartRequest multipartRequest = new MultipartRequest(
                            ConstantUtils.taskSign,
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    dialog.dismiss();
                                    UtilLog.e("tag", error.toString());
                                    ToastUtils.shortgmsg(
                                            context,
                                            "请检查网络连接是否异常");
                                }
                            }, new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            dialog.dismiss();
                            UtilLog.e("tag", "返回的结果" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(
                                        response.toString());
                                String errcode = jsonObject.getString("errcode");
                                String msg = jsonObject.getString("msg");
                                if ("200".equals(errcode)) {

                                    ToastUtils.shortgmsg(context, "上传成功");
                                    Util.delelteListFileList(allFileList);
                                    getData(true);
                                } else {
                                    ToastUtils.shortgmsg(context, msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, fileList, allFileList, mapParams) {

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("Authorization", token);
                            return headers;
                        }
                    };
                    Volley.newRequestQueue(context).add(multipartRequest);
                }
            });

        } else if (requestCode == TO_SELECT_MOBAN && resultCode == RESULT_OK) {
            if (data != null)
                getData(true);
        } else if (requestCode == TO_DETAIL && resultCode == RESULT_OK) {
            getData(true);
        } else if (requestCode == TO_ADD_JIANWEI_TEMPLATE && resultCode == RESULT_OK) {
            getData(true);
        } else if (requestCode == TO_SELECT_LINK_FLOOR && resultCode == RESULT_OK) {
            if (data != null) {
                selectLinkList = (List<LinkTaskFLoor>) data.getSerializableExtra("selectLinkList");
            }
        } else if (requestCode == GET_SHARE_PEOPLE && resultCode == RESULT_OK) {
            if (data != null) {
                List<ReturnUser> beans = (List<ReturnUser>) data.getSerializableExtra("userList");
                List<Integer> users = new ArrayList<>();
                // User ids are de-duplicated in the order chosen.
                for (int i = 0; i < beans.size(); i++) {
                    if (!users.contains(Integer.valueOf(beans.get(i).user_id))) {
                        users.add(Integer.valueOf(beans.get(i).user_id));
                    }
                }
                Intent startSubordinate = new Intent(context,
                        ShareDetail.class);
                startSubordinate.putIntegerArrayListExtra("list", (ArrayList<Integer>) users);
                startSubordinate.putExtra("car_title", "" + myTaskUploadResult.code_name);
                startSubordinate.putExtra("car_id", myTaskUploadResult.project_task_id + "");
                startSubordinate.putExtra("car_content", myTaskUploadResult.task_name);
                // This empty value is replaced by the project_task_id put further down, since an
                // Intent keeps only the last value for a key.
                startSubordinate.putExtra("project_task_id", "");
                // car_type 14 is used for a reported task (status 2) and 105 otherwise.
                if (myTaskUploadResult.inspection_status == 2) {
                    startSubordinate.putExtra("car_type", "14");
                } else {
                    startSubordinate.putExtra("car_type", "105");
                }
                if (!StringUtil.isNullOrEmpty(car_group_id)) {
                    startSubordinate.putExtra("car_group_id", car_group_id);
                } else {
                    startSubordinate.putExtra("car_group_id", (String) SpUtils.getInstance(context).get("project_group_id", null));
                }

                startSubordinate.putExtra("project_task_id", project_task_id);
                // Records whether the task's share was still open (status 0) when the share screen
                // started.
                if(myTaskUploadResult.myShare!=null&&myTaskUploadResult.myShare.share_status==0) {
                    SpUtils.getInstance(context).save("is_finish_share",true);
                }else{
                    SpUtils.getInstance(context).save("is_finish_share",false);
                }
                startActivity(startSubordinate);
            }
        } else if (requestCode == APPLY_SIGNATURE && resultCode == RESULT_OK) {
            List<GetSealsBean.MsgBean.SealsBean> list = (List<GetSealsBean.MsgBean.SealsBean>) data.getSerializableExtra("signature");
            List<Integer> users = new ArrayList<>();
            // Everyone attached to each chosen seal, users and admins alike, is collected once.
            for (int j = 0; j < list.size(); j++) {
                for (int i = 0; i < list.get(j).user.size(); i++) {
                    if (!users.contains(Integer.valueOf(list.get(j).user.get(i).user_id))) {
                        users.add(Integer.valueOf(list.get(j).user.get(i).user_id));
                    }
                }
                for (int i = 0; i < list.get(j).admin.size(); i++) {
                    if (!users.contains(Integer.valueOf(list.get(j).admin.get(i).user_id))) {
                        users.add(Integer.valueOf(list.get(j).admin.get(i).user_id));
                    }
                }
            }
            Intent startSubordinate = new Intent(context,
                    ShareDetail.class);
            startSubordinate.putIntegerArrayListExtra("list", (ArrayList<Integer>) users);
            startSubordinate.putExtra("car_title", "" + myTaskUploadResult.code_name);
            startSubordinate.putExtra("car_id", myTaskUploadResult.project_task_id + "");
            startSubordinate.putExtra("car_content", myTaskUploadResult.task_name);
            startSubordinate.putExtra("project_task_id", "");
            if (myTaskUploadResult.inspection_status == 2) {
                startSubordinate.putExtra("car_type", "14");
            } else {
                startSubordinate.putExtra("car_type", "105");
            }
            if (!StringUtil.isNullOrEmpty(car_group_id)) {
                startSubordinate.putExtra("car_group_id", car_group_id);
            } else {
                startSubordinate.putExtra("car_group_id", (String) SpUtils.getInstance(context).get("project_group_id", null));
            }

            startSubordinate.putExtra("project_task_id", project_task_id);
            if(myTaskUploadResult.myShare!=null&&myTaskUploadResult.myShare.share_status==0) {
                SpUtils.getInstance(context).save("is_finish_share",true);
            }else{
                SpUtils.getInstance(context).save("is_finish_share",false);
            }
            startSubordinate.putExtra("sign_type", 2);
            startActivity(startSubordinate);
        } else if (requestCode == SELECT_LINK_FILE && resultCode == RESULT_OK) {
            ArrayList<LinkMimes> temp = (ArrayList<LinkMimes>) data.getSerializableExtra("LinkMimes");
            //没添加过的 添加
            for (int i = 0; i < temp.size(); i++) {
                // Duplicate detection relies on LinkMimes.equals. Matches are removed from the
                // incoming list, with the index stepped back after each removal so the next
                // element is not skipped. Only new links are appended.
                if (list_linked.contains(temp.get(i))) {
                    temp.remove(i);
                    i--;
                }
            }
            if (temp.size() == 0) {
                return;
            }
            list_linked.addAll(temp);
            // A fresh adapter replaces any earlier one, and its Del removes straight from
            // list_linked. Deleted rows are therefore no longer sent as addLinkMimes on the next
            // submit.
            lv_oracle.setAdapter(new LinkMinesAdapter(activity, list_linked) {
                @Override
                public void Del(int position) {
                    list_linked.remove(position);
                }
            });
        } else if (requestCode == TO_GUIDANG && resultCode == RESULT_OK) {
            if (data != null) {
                guidang_template_type_id = data.getStringExtra("guidang_template_type_id");
                guidang_template_type_name = data.getStringExtra("guidang_template_type_name");
                guidang_branch_subitem_id = data.getStringExtra("branch_subitem_id");
                //归档文件路径
                guidangLocalFileImageListBYZL = (List<String>) data.getSerializableExtra("guidangLocalFileImageListBYZL");
                guidangLocalFileOtherListBYZL = (List<String>) data.getSerializableExtra("guidangLocalFileOtherListBYZL");
                custom_id = data.getStringExtra("custom_id");
                // Missing ids are sent on as "0" when building the archive path.
                if (custom_id == null) {
                    custom_id = "0";
                }
                if (guidang_branch_subitem_id == null) {
                    guidang_branch_subitem_id = "0";
                }

                mIntelligentArchiveEntity = (IntelligentArchiveActivity.IntelligentArchiveEntity) data.getSerializableExtra("mIntelligentArchiveEntity");
                // When the archive screen asks for a reload, getData(true) ends in refreshFujian,
                // which runs the archive copy because the lists and entity were just stored.
                // Otherwise the copy runs straight away.
                boolean is_need_requst = data.getBooleanExtra("is_need_requst", false);
                if (is_need_requst) {
                    getData(true);
                } else if (Util.isListNotNull(guidangLocalFileImageListBYZL)
                        || Util.isListNotNull(guidangLocalFileOtherListBYZL) || null != mIntelligentArchiveEntity) {
                    zhengliGuidangWenjian();
                }

            }
        } else if (requestCode == AddBYFJRecycleView.TO_PICK_FUJIAN && resultCode == RESULT_OK) {
            afrv_fj.addOtherData(data);
        } else if (requestCode == AddFujainRecycleView.PICK_PHOTO && resultCode == RESULT_OK) {
            afrv.addImageData(data);
        } else if (requestCode == AddFujainRecycleView.TO_MARK_PIC && resultCode == RESULT_OK) {
            List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
            // Only the first returned path is used, and it is added as an other-type file.
            DefineFile file = new DefineFile(picPathList.get(0));
            file.upload_type = "2";
            afrv.addData(file);
        } else if (requestCode == GET_SHARE_PEOPLE_JL && resultCode == RESULT_OK) {
            if (data != null) {
                List<ReturnUser> beans = (List<ReturnUser>) data.getSerializableExtra("userList");
                List<Integer> users = new ArrayList<>();
                for (int i = 0; i < beans.size(); i++) {
                    if (!users.contains(Integer.valueOf(beans.get(i).user_id))) {
                        users.add(Integer.valueOf(beans.get(i).user_id));
                    }
                }
                // This local shadows the car_group_id field, so the notification always uses the
                // stored project group.
                String car_group_id = (String) SpUtils.getInstance(context).get("project_group_id", null);

                Intent startSubordinate = new Intent(context,
                        ShareDetail.class);
                startSubordinate.putIntegerArrayListExtra("list", (ArrayList<Integer>) users);
                startSubordinate.putExtra("car_title", "" + myTaskUploadResult.code_name);
                startSubordinate.putExtra("car_id", project_task_id + "");
                startSubordinate.putExtra("car_type", "15");
                startSubordinate.putExtra("car_content", myTaskUploadResult.task_name);
                startSubordinate.putExtra("car_group_id", car_group_id);
                startActivity(startSubordinate);
                // The screen closes once the notification share starts; this ends the report flow.
                finish();
            }
        } else if (requestCode == 9999 && resultCode == RESULT_OK) {
            // 9999 reloads the linked drawing list, the same call onCreate makes.
            Util.netLinkDates(activity, ABRlv, null);
        }
    }

    /**
     * 归档文件整理
     */
    private void zhengliGuidangWenjian() {
        new MyAsyncTask().execute();
    }

    /**
     * 归档文件整理  copy
     */
    private void zhengliGuidangCopy() {
        // Runs on the AsyncTask worker thread: file copies happen here, and every change to views
        // or mobanList is posted with runOnUiThread.
        if (mIntelligentArchiveEntity != null) {
            final String oldpath = mIntelligentArchiveEntity.path;
            String newguidangPath;
            // Remote files ("http" prefix) keep their URL and are not copied. Local files are
            // copied to a path built from the chosen archive type, custom id and branch subitem,
            // and the view entry is pointed at the copy.
            if (oldpath.startsWith("http")) {
                newguidangPath = oldpath;
            } else {
                newguidangPath = Util.modifyGuidangPath(oldpath, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
                Util.copyFile(oldpath, newguidangPath);
            }
            final String newguidangPath_copy = newguidangPath;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mIntelligentArchiveEntity.fileType == IntelligentArchiveActivity.IntelligentArchiveEntity.IMG_BYZL) {
                        afrv.updataImagePath(mIntelligentArchiveEntity.path, newguidangPath_copy, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);
                    } else if (mIntelligentArchiveEntity.fileType == IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_BYZL) {
                        afrv_fj.updataOtherPath(mIntelligentArchiveEntity.path, newguidangPath_copy, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);
                    } else if (mIntelligentArchiveEntity.fileType == IntelligentArchiveActivity.IntelligentArchiveEntity.BYB_SG) {
                        // The index was stored when the long-press menu opened the archive screen.
                        // It still points at the right template only if mobanList has not been
                        // reordered in between.
                        mobanList.get(mIntelligentArchiveEntity.index).mime = newguidangPath_copy;
                        mobanList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
                        mobanList.get(mIntelligentArchiveEntity.index).branch_subitem_id = guidang_branch_subitem_id;
                        mobanList.get(mIntelligentArchiveEntity.index).template_type_custom_id = custom_id;
                        mobanList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
                    }
                }
            });
            // When an archive entity is present, only that single file is handled and the image
            // and other lists are ignored. Otherwise the image list and then the other-file list
            // are both processed.
            return;
        } else if (Util.isListNotNull(guidangLocalFileImageListBYZL)) {
            for (final String oldpath : guidangLocalFileImageListBYZL) {
                String newguidangPath;
                if (oldpath.startsWith("http")) {
                    newguidangPath = oldpath;
                } else {
                    newguidangPath = Util.modifyGuidangPath(oldpath, guidang_template_type_id, custom_id, guidang_branch_subitem_id);

                    Util.copyFile(oldpath, newguidangPath);
                }
                final String newguidangPath_copy = newguidangPath;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        afrv.updataImagePath(oldpath, newguidangPath_copy, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);
                    }
                });

            }
        }
        if (Util.isListNotNull(guidangLocalFileOtherListBYZL)) {
            for (final String oldpath : guidangLocalFileOtherListBYZL) {
                String newguidangPath;
                if (oldpath.startsWith("http")) {
                    newguidangPath = oldpath;
                } else {
                    newguidangPath = Util.modifyGuidangPath(oldpath, guidang_template_type_id, custom_id, guidang_branch_subitem_id);

                    Util.copyFile(oldpath, newguidangPath);
                }
                final String newguidangPath_copy = newguidangPath;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        afrv_fj.updataOtherPath(oldpath, newguidangPath_copy, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);
                    }
                });
            }
        }
    }

    /**
     * Type codes: "1", "3" and "4" go through createBaoyan, and "2" through requestUploadAndShare.
     * Any other code does nothing. isFinsh becomes inspect_finish "1" or "0" in createBaoyan, or
     * picks signature over share in the type "2" upload.
     */
    private void getLocationOperate(final String type, final boolean isFinsh) {
        isGoToNext(new GoToNextCallBack() {
            @Override
            public void next() {
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double longitude, double latitude) {
                        if ("1".equals(type) || "3".equals(type) || "4".equals(type)) {
                            createBaoyan(isFinsh, type, false);
                        } else if ("2".equals(type)) {
                            requestUploadAndShare(type, isFinsh);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same required-file check and location step as getLocationOperate, but the successful save is
     * followed by closing the open share (finishTaskShare) before the usual finish or prompt.
     */
    private void getLocationOperateRequestFinishShare(final String type, final boolean isFinsh){
        isGoToNext(new GoToNextCallBack() {
            @Override
            public void next() {
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double longitude, double latitude) {
                        createBaoyan(isFinsh, type, true);
                    }
                });
            }
        });
    }

    private void isGoToNext(final GoToNextCallBack callBack) {
        String tips = "";
        // Each check overwrites tips, so when several kinds are missing only the last message
        // shows: video beats audio, and audio beats image. A kind counts as present if either
        // attachment view holds it. The codes are 1 for image, 3 for audio and 2 for video.
        if (myTaskUploadResult.need_img == 1 && !afrv.isHaveMimeType(1) && !afrv_fj.isHaveMimeType(1)) {
            tips = "您缺少必要图片文件";
        }

        if (myTaskUploadResult.need_audio == 1 && !afrv.isHaveMimeType(3) && !afrv_fj.isHaveMimeType(3)) {
            tips = "您缺少必要音频文件";
        }

        if (myTaskUploadResult.need_video == 1 && !afrv.isHaveMimeType(2) && !afrv_fj.isHaveMimeType(2)) {
            tips = "您缺少必要视频文件";
        }
        if (TextUtils.isEmpty(tips)) {
            callBack.next();
        } else {
            // The first button ("去补充") has an empty handler: it just closes the dialog so the user
            // can add files. Only the second button ("继续提交") goes on with the submit.
            Util.showDialog(context, "提示", tips, "去补充", "继续提交", new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.next();
                }
            });
        }

    }

    /**
     * Submits the note, local files, file infos, linked floors and new links. shareFinish chains
     * the close-share request after a successful save.
     */
    private void createBaoyan(final boolean isFinsh, final String type, final boolean shareFinish) {
        final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
        dialog.show();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        List<File> listImage = new ArrayList<>();
        List<File> listOther = new ArrayList<>();

        // Same split as the share upload: images and videos from afrv, other files from afrv_fj.
        for (int i = 0; i < afrv.getLocalImageVideoList().size(); i++) {
            listImage.add(new File(afrv.getLocalImageVideoList().get(i)));
        }

        for (int i = 0; i < afrv_fj.getLocalOtherFilesList().size(); i++) {
            listOther.add(new File(afrv_fj.getLocalOtherFilesList().get(i)));
        }

        List<String> fileList = new ArrayList<String>();
        fileList.add("imageVideos");
        fileList.add("attachments");
        List<List<File>> allFileList = new ArrayList<List<File>>();
        allFileList.add(listImage);
        allFileList.add(listOther);
        final Map<String, Object> mapParams = new HashMap<String, Object>();

        if (afrv.getfileInfos().size() > 0
                || afrv_fj.getfileInfos().size() > 0) {
            List<Object> fileInfoAll = new ArrayList<Object>();
            fileInfoAll.addAll(afrv.getfileInfos());
            fileInfoAll.addAll(afrv_fj.getfileInfos());
            mapParams.put("fileInfos", fileInfoAll);
        }

        mapParams.put("project_task_id", project_task_id + "");
        if (isFinsh) {
            mapParams.put("inspect_finish", "1");
        } else {
            mapParams.put("inspect_finish", "0");
        }
        Log.e("tag", project_task_id + "!!" + allFileList.size() + "!!"
                + allFileList.toString());
        mapParams.put("inspection_comment", edt_note_string);
        if (isCanSetLinkFloor) {
            if (mcb_guanlian_floor.getStateOn()) {
                if (Util.isListNotNull(selectLinkList)) {
                    if (Util.isListNotNull(selectLinkList)) {
                        List<String> idList = new ArrayList<String>();
                        for (LinkTaskFLoor linkTaskFLoor : selectLinkList) {
                            idList.add(linkTaskFLoor.project_task_id);
                        }
                        // Same "[12, 34]" toString format as in requestUploadAndShare. When the
                        // box is checked but the selection is empty, the key is left out.
                        mapParams.put("taskLinkIds", idList.toString());
                    }
                }
            } else {
                // "[]" goes out when the linked-floor box is off.
                mapParams.put("taskLinkIds", new ArrayList<String>().toString());
            }
        }

        // Server-sourced links (isNet) are dropped from list_linked, so addLinkMimes only carries
        // links added on this screen.
        for (int i = 0; i < list_linked.size(); i++) {
            if (list_linked.get(i).isNet) {
                list_linked.remove(i);
                i--;
            }
        }
        if (list_linked.size() > 0) {
            list_linked.toString();
            mapParams.put("addLinkMimes", list_linked.toString());
        }

        mapParams.put("location", getLocLat() + "," + getLocLon());
        MultipartRequest multipartRequest = new MultipartRequest(
                ConstantUtils.inspectTask,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        UtilLog.e("tag", error.toString());
                        ToastUtils
                                .shortgmsg(
                                        context,
                                        context.getResources()
                                                .getString(
                                                        R.string.net_error));
                    }
                }, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {

                        ToastUtils.shortgmsg(context, "上传成功");
                        // Uploaded local copies are removed only on success.
                        Util.delelteListFileList(allFileList);
                        if (shareFinish) {
                            requestFinishShareAndNewBaoyan(isFinsh, type);
                        } else {
                            Intent intent = getIntent();
                            intent.putExtra("project_task_id", project_task_id);
                            // An edit submit (type "4") tells the caller not to refresh. Other
                            // types pass isFinsh through.
                            if (type.equals("4")) {
                                intent.putExtra("canRefresh", false);
                            } else {
                                intent.putExtra("canRefresh", isFinsh);
                            }
                            if (car_group_id != null) {
                                intent.putExtra("car_group_id", car_group_id);
                            }
                            UtilLog.e("tag", "上报监理成功" + project_task_id);
                            setResult(Activity.RESULT_OK, intent);

                            // Types "1" and "4" close the screen. Type "3" stays and asks for
                            // people to notify, and the screen closes after that share in the
                            // GET_SHARE_PEOPLE_JL branch.
                            if (type.equals("1") || type.equals("4")) {
                                finish();
                            } else if (type.equals("3")) {
                                sendJianliYibaoyanPrompt();
                            }
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, fileList, allFileList, mapParams) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        Volley.newRequestQueue(context).add(multipartRequest);
    }

    /**
     * 接受广播
     */
    private void regestReceiver() {
        sharedSuccessReceiver = new SharedSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        // Listens for the action string "1", which must match what the share flow broadcasts.
        filter.addAction("1");
        context.registerReceiver(sharedSuccessReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered once, and the field is cleared so a second destroy does not unregister
        // again.
        if (sharedSuccessReceiver != null) {
            context.unregisterReceiver(sharedSuccessReceiver);
            sharedSuccessReceiver = null;
        }
    }

    private void requstDeleteFile(final List<String> task_mime_ids, final int index, final MyTaskUploadResult.InspectFile inspectFile, boolean isMoban,boolean isDeleteFujian) {

        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double longitude, double latitude) {
                String token = SpUtils.getInstance(context).get("token", null);
                final Dialog dialog = Util.createProgressDialog(context, "正在...");
                Util.showDialog(dialog, context);
                HttpUtils httpUtils = new HttpUtils(100 * 1000);
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                // ids are sent as List.toString text; for example one id "7" becomes "[7]".
                params.addQueryStringParameter("task_mime_ids", task_mime_ids.toString());
                params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
                httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteInspectFiles, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context,
                                context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", msg);
                            if (Integer.parseInt(errcode) == 200) {
                                // The caller decides which list is updated. Attachment deletes
                                // pick the view by file type, and template deletes remove from
                                // both the server list and mobanList.
                                if (isDeleteFujian) {
                                    if (inspectFile.type == 1 || inspectFile.type == 2) {
                                        afrv.removePosition(index, inspectFile.type);
                                    } else {
                                        afrv_fj.removePosition(index, 3);
                                    }
                                    myTaskUploadResult.inspectFiles.remove(inspectFile);
                                } else {
                                    myTaskUploadResult.inspectTemplateMimes.remove(inspectFile);
                                    mobanList.remove(inspectFile);
                                    mobanAdapter.notifyDataSetChanged();
                                    // After a delete the add-template button is shown again,
                                    // including on reported tasks where it was hidden.
                                    iv_add_moban_jianli.setVisibility(View.VISIBLE);
                                }
                                ToastUtils.shortgmsg(context, "删除成功");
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

    private void getLocationOperate(final String type, final String task_mime_id) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double longitude, double latitude) {
                if ("1".equals(type)) {
                    requstClearSign(task_mime_id);
                } else if ("2".equals(type)) {
                    requstClearSignPDF(task_mime_id);
                }
            }
        });
    }

    /**
     * 清除htmlsign
     */
    private void requstClearSign(String task_mime_id) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils(100 * 1000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String project_group_id = SpUtils.getInstance(this).get("project_group_id", "");
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("projectGroupId", project_group_id);
        mapParams.put("taskMimeId", task_mime_id);
        mapParams.put("location", getLocLat() + "," + getLocLon());
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(mapParams),
                    "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.clearSign, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context,
                                context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", msg);
                            if (Integer.parseInt(errcode) == 200) {
                                ToastUtils.shortgmsg(context, "清除签字成功");
                                // Only in ytdocs mode is the page reloaded after clearing; other
                                // templates keep their list as is.
                                if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
                                    getData(true);
                                }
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
     * 。保存转签后分享转签。
     */
    private void requestFinishShareAndNewBaoyan(final boolean isFinsh,final String type) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", token);
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("project_task_id", myTaskUploadResult.project_task_id);
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(mapParams),
                    "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.finishTaskShare, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context,
                                context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", msg);
                            if (Integer.parseInt(errcode) == 200) {
                                Intent intent = getIntent();
                                intent.putExtra("project_task_id", project_task_id);
                                intent.putExtra("canRefresh", isFinsh);
                                if (car_group_id != null) {
                                    intent.putExtra("car_group_id", car_group_id);
                                }
                                UtilLog.e("tag", "上报监理成功" + project_task_id);
                                setResult(Activity.RESULT_OK, intent);
                                // Only types "1" and "3" reach here; both report buttons call this
                                // path with one of them.
                                if (type.equals("1")) {
                                    finish();
                                }else if (type.equals("3")) {
                                    sendJianliYibaoyanPrompt();
                                }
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
     * 处理文件
     */
    private void showDealFile(final String bj_mime_id, final String bj_template_id, MyTaskUploadResult.JianweiTemplate bean) {
        final PopupWindow pwAddPerson = new PopupWindow(context);
        pwAddPerson.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAddPerson.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context,
                R.layout.pw_delete_file_clear_sign, null);
        View view_one = view.findViewById(R.id.view_one);
        TextView tv_delete_file = (TextView) view
                .findViewById(R.id.tv_delete_file);
        TextView tv_clear_sign = (TextView) view
                .findViewById(R.id.tv_clear_sign);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        LinearLayout ll_up = (LinearLayout) view.findViewById(R.id.ll_up);
        LinearLayout ll_message = (LinearLayout) view.findViewById(R.id.ll_message);
        MyListView mlv = (MyListView) view.findViewById(R.id.mlv);

        if (Util.isListNotNull(bean.signs)) {
            for (int i = 0; i < bean.signs.size(); i++) {
                // Entries with user_id 0 are removed from the bean's own sign list, not a copy,
                // before the signers are listed.
                if (bean.signs.get(i).user_id == 0) {
                    bean.signs.remove(i);
                    i--;
                }
            }
            mlv.setAdapter(new Util.UserAdapter(context, bean.signs));
        } else {
            mlv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getInsert_user_name())) {
            ll_up.setVisibility(View.VISIBLE);
            TextView tv_up_person = (TextView) ll_up.findViewById(R.id.tv_name);
            TextView tv_up_post = (TextView) ll_up.findViewById(R.id.tv_job);
            TextView tv_up_unit = (TextView) ll_up.findViewById(R.id.tv_unit_name);
            TextView tv_up_time = (TextView) ll_up.findViewById(R.id.tv_up_time);

            tv_up_person.setText("上传人:" + bean.getInsert_user_name());
            tv_up_post.setText("岗位:" + bean.getInsert_user_post());
            tv_up_unit.setText("公司:" + bean.getInsert_user_unit());
            tv_up_time.setText("上传时间:" + TimeTools.parseTime(bean.insert_time, TimeTools.ZI_YMD));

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
        // The screen is dimmed to 0.7 while the popup shows, and the dismiss listener restores it
        // to 1.
        Util.setScreenAlpha(ShigongbaoyanExcutedRunningActivity.this, 0.7f);
        pwAddPerson.setContentView(view);
        // A background drawable is set so that outside touches dismiss the popup.
        pwAddPerson.setBackgroundDrawable(new BitmapDrawable());
        pwAddPerson.setFocusable(true);
        pwAddPerson.setOutsideTouchable(true);
        pwAddPerson.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pwAddPerson.showAtLocation(rl_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pwAddPerson.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                Util.setScreenAlpha(ShigongbaoyanExcutedRunningActivity.this, 1f);
            }
        });
    }

    private void deleteConstructionFile(String bj_mime_id, final String bj_template_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        dialog.show();
        // The request is registered with addXUtilThread; the presenter performs the actual delete
        // call.
        addXUtilThread(TaskManagePresenter.deleteDigData(context, bj_mime_id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.shortgmsg(context, "删除成功！");
                // The template id is released first so the reloaded page lets it be added again.
                areadyExsitTemplateIdList.remove(bj_template_id);
                getData(true);
                dialog.dismiss();
            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }

            @Override
            public void onTimeOut(String timeOutMsg) {

            }
        }));
    }

    private void clearFileSign(String bj_mime_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在清除...");
        dialog.show();
        // On success the page reloads only the partial sections, so the cleared signature state is
        // shown.
        addXUtilThread(TaskManagePresenter.clearBjMimeSign(context, bj_mime_id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.shortgmsg(context, "清除成功！");
                getData(true);
                dialog.dismiss();
            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }

            @Override
            public void onTimeOut(String timeOutMsg) {

            }
        }));
    }

    /**
     * unitKinds "4" limits the picker, and the result comes back as GET_SHARE_PEOPLE_JL.
     */
    private void sendJianliYibaoyanPrompt() {
        Intent intent = new Intent(context,
                ProjectUnitPersonActivity.class);
        intent.putExtra("unitKinds", "4");
        intent.putExtra("title_name", "选择人员");
        if (!StringUtil.isNullOrEmpty(car_group_id)) {
            intent.putExtra("project_group_id", car_group_id);
        }
        startActivityForResult(intent, GET_SHARE_PEOPLE_JL);
    }

    /**
     * 驳回弹出框
     */
    public void showEditDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // A throwaway EditText is set before show() so the dialog window accepts the soft
        // keyboard. The real content replaces it when setContentView runs below.
        View view = new EditText(context);
        dialog.setView(view);
        Util.showDialog(dialog, context);
        dialog.setCanceledOnTouchOutside(false);
        // 设置宽度
        WindowManager m = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        // The dialog is 60dp narrower than the screen. For example, a 1080px-wide screen at
        // density 3 gives 1080 - 180 = 900px.
        p.width = d.getWidth() - Util.dip2px(context, 60); // 宽度为屏幕宽度减去60dp
        dialog.getWindow().setAttributes(p); // 设置生效

        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_edit);
        TextView bt_title = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        bt_title.setText("驳回");
        final EditText et = (EditText) window
                .findViewById(R.id.et_base_dialog_edit);
        TextView tv_left = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
        TextView tv_right = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason must not be blank; only then does the dialog close and the location
                // lookup start.
                String str = et.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(str)) {
                    ToastUtils.shortgmsg(context, "驳回原因不能为空");
                } else {
                    dialog.dismiss();
                    openLocation(new OnReturnLocation() {
                        @Override
                        public void returnLocation(double longitude, double latitude) {
                            requstReject(str);
                        }
                    });
                }
            }
        });
    }

    /**
     * 驳回接口
     */
    private void requstReject(final String text) {
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("project_task_id", myTaskUploadResult.project_task_id + "");
        mapParams.put("inspection_reject_cause", text);
        mapParams.put("location", getLocLat() + "," + getLocLon());
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(mapParams),
                    "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = ConstantUtils.rejectInspectTask;
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context,
                                context.getResources().getString(R.string.net_error));
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        // The loading state is marked done before the response is parsed; a
                        // non-200 answer sets it back to no-network.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            if (errcode.equals("200")) {
                                ToastUtils.shortgmsg(context, "驳回成功");
                                Intent intent = getIntent();
                                // The caller is told to refresh after a reject, and this screen
                                // closes.
                                intent.putExtra("canRefresh", true);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                                loadNonet();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 整理归档文件
     */
    class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            switchDialog = Util.createProgressDialog(context, "加载中...");
            Util.showDialog(switchDialog, context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            zhengliGuidangCopy();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            switchDialog.dismiss();
        }
    }


    /**
     * Serializable holder pairing a task file id with its mime path.
     */
    class DeleteFile implements Serializable {
        public String task_mime_id;
        public String mime;

        public DeleteFile(String task_mime_id, String mime) {
            this.task_mime_id = task_mime_id;
            this.mime = mime;
        }
    }

}
