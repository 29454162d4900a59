package com.mellania.ejianli.ui.jlhl.task;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ExcuteTaskInfomListActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter.TaskManagePresenter;
import com.mellania.ejianli.ui.jlhl.task.view.AddBYFJRecycleView;
import com.mellania.ejianli.ui.jlhl.task.view.AddBimDrawRecycleView;
import com.mellania.ejianli.ui.jlhl.task.view.AddFujainRecycleView;
import com.mellania.ejianli.ui.jlhl.task.view.OKCallBack;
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

public class ShigongbaoyanRejectActivity extends BaseActivity {


    private ProgressBar pb;
    private LinearLayout ll_operate;
    private Button bt_finish;
    private Button bt_shangbaojianli;
    private Button bt_select_guidang;
    private Dialog confirmSelectDialog;
    private LinearLayout ll_code_name;
    private TextView tv_code_name;
    private TextView tv_task_name;
    private LinearLayout ll_baoyanfang_name;
    private TextView tv_baoyanfang_name;
    private LinearLayout ll_baoyan_time;
    private TextView tv_baoyan_time;
    private LinearLayout ll_assign_time;
    private TextView tv_assign_time;
    private TextView tv_zhuzeren;
    private LinearLayout ll_xiezhuren;
    private TextView tv_xiezhuren_tag;
    private MyGridView gv_xiezhuren;
    private LinearLayout ll_task_des;
    private TextView tv_task_des;
    private LinearLayout ll_excute_content;
    private EditText edt_note;
    private String edt_note_string = "";
    private LinearLayout ll_parent_moban_jianli;
    private LinearLayout ll_moban_list_jianli;
    private MyListView lv_add_moban_jianli;
    private ImageView iv_add_moban_jianli;
    private MobanAdapter mobanAdapter;
    private List<MyTaskUploadResult.Template> localTemplateList = new ArrayList<MyTaskUploadResult.Template>();
    private List<String> copyIdList = new ArrayList<String>();
    private String project_task_id, user_id;
    private AddBYFJRecycleView afrv_fj;
    private AddFujainRecycleView afrv;
    private AddBimDrawRecycleView ABRlv ;
    private Dialog selectDialog;
    private TextView tv_play_yuyin_time;
    private MediaPlayer mp = new MediaPlayer();
    private BitmapUtils bitmapUtils;
    private Dialog dialgDeletePicSelect;
    private String curentZhaoxianjiPicPath;
    private LinearLayout ll_play_luyin_operate;
    private Dialog playLuyinDialog;
    private HttpUtils httpUtils = new HttpUtils();
    private boolean isEdit = false;
    private Dialog switchDialog;
    /**
     * Request codes for startActivityForResult. Each must differ from the others handled in
     * onActivityResult, which also matches 1229, 1006, 1016 and 9999 directly.
     */
    private final int TO_PICK_PHOTO = 1;
    private final int TO_MARK_PIC = 3;
    private final int TO_SHARE = 8;
    private final int TO_SELECT_LINK_FLOOR = 9;
    private final int TO_PDF_SIGN = 4;
    private final int TO_SELECT_MOBAN = 5;
    private final int TO_DETAIL = 6;
    private final int TO_ADD_JIANWEI_TEMPLATE = 7;
    private final int TO_GUIDANG = 12;
    private final int SELECT_LINK_FILE = 11;
    private final int GET_SHARE_PEOPLE_JL = 13;
    private final int GET_SHARE_PEOPLE = 14;
    private List<MyTaskUploadResult.InspectFile> mobanList = new ArrayList<MyTaskUploadResult.InspectFile>();
    private int canAdd;
    private static final int PAGE_MY_EXCUTE = 0;
    private static final int PAGE_ALL = 1;
    private static final int PAGE_CHAT = 2;
    private int pageType = PAGE_MY_EXCUTE;
    private LinearLayout ll_about_code;
    private LinearLayout ll_about_code_list;
    private TextView tv_single_name;
    List<MyTaskUploadResult.LinkMimesBean> linkMimes = new ArrayList<>();
    ArrayList<LinkMimes> list_linked = new ArrayList<>();
    private Handler handler = new Handler();
    private Handler timeHandler = new Handler();
    private int playLuyinTime = 0;
    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);
    private RelativeLayout rl_all;
    private String custom_id;
    private List<String> guidangLocalFileImageListBYZL;
    private List<String> guidangLocalFileOtherListBYZL;
    private List<List<Integer>> guidangSelectIndexList;
    private String guidang_template_type_id;
    private String guidang_template_type_name;
    private String guidang_branch_subitem_id;
    private LinearLayout ll_reject_parent;
    private TextView tv_reject_reson;
    private TextView tv_reject_name;
    private TextView tv_reject_time;
    private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
    private TextView tv_standard;
    private LinearLayout ll_content;
    private AddTemplateView atfv_guidang;
    private String template_province_id;
    private ImageView iv_add_oracle;
    private LinearLayout ll_oracle;
    private MyListView lv_oracle;
    private LinearLayout ll_oracle_list;
    private LinearLayout ll_guanlian_floor_parent;
    private MyCheckBox mcb_guanlian_floor;
    private TextView tv_set_guanlian_floor;
    private MyTaskUploadResult myTaskUploadResult;
    private String car_group_id;
    private List<MyTaskUploadResult.Template.TemplateFile> netTemplateList = new ArrayList<>();
    private String zhuzerenUserId="";
    private List<LinkTaskFLoor> selectLinkList=new ArrayList<>();
    private boolean isCanSetLinkFloor=false;
    private boolean isNeedRefresh=false;
    List<String> areadyExsitTemplateIdList = new ArrayList<>();
    /**
     * Counts playback seconds: it shows the current value, re-posts itself every 1000 ms, then
     * increments, so the first tick shows 0.
     */
    private Runnable playTimeRunnable = new Runnable() {

        @Override
        public void run() {
            tv_play_yuyin_time.setText(Util.secondToHMS(playLuyinTime));
            timeHandler.postDelayed(this, 1000);
            playLuyinTime++;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setViewTitleAndLoad(R.layout.activity_shigongbaoyan_reject);
        // Order matters. The intent extras feed bindViews. initDatas sets user_id and the template
        // adapter that the getData callback uses. getData(false) does the first full load through
        // initPage.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData(false);
        regestReceiver();
        Util.netLinkDates(activity , ABRlv,null);
    }

    /**
     * Must run before bindViews, which hands project_task_id to the BIM drawing view. pageType
     * stays PAGE_MY_EXCUTE when the extra is absent.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        project_task_id = intent.getStringExtra("project_task_id");
        pageType = intent.getIntExtra("pageType", pageType);
        car_group_id=intent.getStringExtra("car_group_id");
        template_province_id = SpUtils.getInstance(context).getString("template_province_id","");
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
        ll_reject_parent = (LinearLayout) findViewById(R.id.ll_reject_parent);
        tv_reject_reson = (TextView) findViewById(R.id.tv_reject_reson);
        tv_reject_name = (TextView) findViewById(R.id.tv_reject_name);
        tv_reject_time = (TextView) findViewById(R.id.tv_reject_time);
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

        ll_about_code = (LinearLayout) findViewById(R.id.ll_about_code);
        ll_about_code_list = (LinearLayout) findViewById(R.id.ll_about_code_list);
        (ABRlv = (AddBimDrawRecycleView) findViewById(R.id.abdrv)).setModuleId("29");
        ABRlv.setTask_id(project_task_id);
        tv_single_name = (TextView) findViewById(R.id.tv_single_name);

    }

    private void bindListeners() {
        findViewById(R.id.img_operation_log).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ShigongbaoyanRejectActivity.this,BaoYanOperationHistoryActivity.class);
                intent.putExtra("module", 29);
                intent.putExtra("module_id",project_task_id);
                intent.putExtra("showall",true);
                startActivity(intent);

            }
        });


        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String s, String s1) {
                UtilLog.e("tag","走过创建");
                // s must parse as an integer; only 1 shows the red-packet popup.
                if (1 == Integer.parseInt(s)) {
                    UtilLog.e("tag","可以创建");
                    redPaperUtil.context = context;
                    redPaperUtil.showRedPaperPW(context, ll_content);
                }
            }
        });
        bt_finish.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Finish button: operation "1" with isFinsh false, so it saves without marking the
                // inspection finished.
                getLocationOperate("1", false);
            }
        });
        bt_shangbaojianli.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The first two entries change wording when Util.isEpc is true but keep positions
                // 0 and 1, which the click handler relies on.
                List<String> list = new ArrayList<String>();
                if (Util.isEpc(context)) {
                    list.add("上报通知管理");
                    list.add("上报管理");
                } else {
                    list.add("上报通知监理");
                    list.add("上报监理");
                }
                list.add("保存并转签");
                confirmSelectDialog = Util.createSelectDialog(context, "请选择", list, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        confirmSelectDialog.dismiss();
                        if ((position == 0||position == 1)) {
                            showQianziCheck(position);
                        } else {
                            // "保存并转签": on the chat page it opens the share picker with no upload.
                            // Elsewhere it uploads first and opens the picker on success.
                            if (pageType == PAGE_CHAT) {
                                startToShareActivity();
                            } else {
                                getLocationOperate("2", false);
                            }
                        }


                    }
                });
                Util.showDialog(confirmSelectDialog, context);
            }
        });
        iv_add_moban_jianli.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MobanListTwoActivity.class);
                intent.putExtra("project_task_id", project_task_id);
                intent.putExtra("templateType", "1");
                intent.putExtra("repeat", "0");
                intent.putExtra("belong", myTaskUploadResult.task_belong);
                intent.putExtra("inspection", "1");
                // isProjectMore tells the picker whether link floors are selected (1) or not (0).
                if (Util.isListNotNull(selectLinkList)) {
                    intent.putExtra("isProjectMore", 1);
                } else {
                    intent.putExtra("isProjectMore", 0);
                }
                startActivityForResult(intent, TO_SELECT_MOBAN);
            }
        });
        lv_add_moban_jianli.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read-only path: PAGE_ALL without execute authority opens documents for viewing
                // only, without toSign.
                if (pageType == PAGE_ALL && myTaskUploadResult.inspectTaskAuth.hasAnyExcuteAuth != 1) {
                    // type 6 entries are PDF forms and open in the PDF viewer with module_type
                    // "5".
                    if (mobanList.get(position).type == 6) {
                        Intent intent = new Intent(context, FormCommunicatePDFActivity.class);
                        intent.putExtra("ca_status", mobanList.get(position).ca_status);
                        intent.putExtra("url_path",mobanList.get(position).mime);
                        intent.putExtra("pdf_name", mobanList.get(position).name);
                        intent.putExtra("module_id", project_task_id + "");
                        intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id + "");
                        intent.putExtra("module_type", "5");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ShigongbaoyanRejectActivity.this, MobanDetailActivity.class);
                        // A non-empty ytdocsTableFileId swaps in WDMobanDetailActivity. Only
                        // extras added after the swap reach it.
                        if (!TextUtils.isEmpty(mobanList.get(position).ytdocsTableFileId)) {
                            intent =  new Intent(context, WDMobanDetailActivity.class);
                            intent.putExtra("InspectFile", mobanList.get(position));
                        }
                        intent.putExtra("url", mobanList.get(position).mime);
                        intent.putExtra("title", mobanList.get(position).name);
                        intent.putExtra("car_group_id",car_group_id);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else {
                    if (mobanList.get(position).type == 6) {
                        Intent intent = new Intent(context, FormCommunicatePDFActivity.class);
                        intent.putExtra("ca_status", mobanList.get(position).ca_status);
                        intent.putExtra("url_path",mobanList.get(position).mime);
                        intent.putExtra("pdf_name", mobanList.get(position).name);
                        intent.putExtra("module_id", project_task_id + "");
                        intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id + "");
                        intent.putExtra("module_type", "5");
                        intent.putExtra("toSign", true);
                        startActivity(intent);
                    } else if ("17".equals(mobanList.get(position).ins_tmp_type_id)) {
                        if (user_id.equals(myTaskUploadResult.inspection_user)) {
                            //代表验收人
                            Intent intent = new Intent(ShigongbaoyanRejectActivity.this, MobanDetailActivity.class);
                            if (!TextUtils.isEmpty(mobanList.get(position).ytdocsTableFileId)) {
                                intent =  new Intent(context, WDMobanDetailActivity.class);
                                intent.putExtra("InspectFile", mobanList.get(position));
                            }
                            intent.putExtra("url", mobanList.get(position).mime);
                            intent.putExtra("template_id", mobanList.get(position).template_id);
                            intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id);
                            intent.putExtra("title", mobanList.get(position).name);
                            intent.putExtra("project_task_id", project_task_id);
                            intent.putExtra("car_group_id",car_group_id);
                            intent.putExtra("toSign", true);
                            startActivityForResult(intent, TO_DETAIL);
                        } else {
                            Intent intent = new Intent(context, MobanDetailActivity.class);
                            if (!TextUtils.isEmpty(mobanList.get(position).ytdocsTableFileId)) {
                                intent =  new Intent(context, WDMobanDetailActivity.class);
                                intent.putExtra("InspectFile", mobanList.get(position));
                            }
                            intent.putExtra("url", mobanList.get(position).mime);
                            intent.putExtra("title", mobanList.get(position).name);
                            intent.putExtra("car_group_id",car_group_id);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(ShigongbaoyanRejectActivity.this,
                                MobanDetailActivity.class);
                        intent.putExtra("url", mobanList.get(position).mime);
                        if (!TextUtils.isEmpty(mobanList.get(position).ytdocsTableFileId)) {
                            intent =  new Intent(context, WDMobanDetailActivity.class);
                            intent.putExtra("InspectFile", mobanList.get(position));
                        }
                        intent.putExtra("template_id", mobanList.get(position).template_id);
                        intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id);
                        intent.putExtra("title", mobanList.get(position).name);
                        intent.putExtra("project_task_id", project_task_id);
                        intent.putExtra("car_group_id",car_group_id);
                        intent.putExtra("toSign", true);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, TO_DETAIL);
                    }
                }
            }
        });
        lv_add_moban_jianli.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final MyTaskUploadResult.InspectFile inspectFile = mobanList.get(position);
                final DefineFile defineFile=new DefineFile();
                defineFile.up_time=inspectFile.insert_time;
                defineFile.up_person_name=inspectFile.getInsert_user_name();
                defineFile.up_person_unit=inspectFile.getInsert_user_unit();
                defineFile.up_person_post=inspectFile.getInsert_user_post();
                defineFile.template_type_id=inspectFile.template_type_id;
                defineFile.template_type_name=inspectFile.template_type_name;
                defineFile.branch_subitem_name=inspectFile.branch_subitem_name;
                defineFile.signInfo=inspectFile.signInfo;
                defineFile.signs=inspectFile.signs;
                // The options list has three entries when template_type_id is set ("修改归档信息" first)
                // and two otherwise. The handler below maps `which` by list size, so adding or
                // reordering entries shifts every index.
                if (pageType == PAGE_MY_EXCUTE||myTaskUploadResult.inspectTaskAuth.hasAnyExcuteAuth == 1) {
                    final List<String> list = new ArrayList<String>();
                    if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id)) {
                        list.add("修改归档信息");
                    }
                    list.add("删除模板");
                    list.add("清除签名");
                    selectDialog = Util.createSelectDialog(context, "请选择", list,
                            defineFile, new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int which, long id) {
                                    selectDialog.dismiss();
                                    // Two entries: 0 deletes the template, 1 clears signatures.
                                    if (list.size() == 2) {
                                        if (which == 0) {
                                            //删除模板
                                            List<String> reList = new ArrayList<String>();
                                            reList.add(inspectFile.task_mime_id);
                                            requstDeleteFile(reList,
                                                    position, inspectFile, false);
                                        } else {
                                            //清除签名
                                            if (inspectFile.type == 6) {
                                                // PDF templates (type 6) clear through the PDF
                                                // endpoint; others clear through the signature
                                                // endpoint.
                                                getLocationOperate("2", inspectFile.task_mime_id);
                                            } else {
                                                getLocationOperate("1",
                                                        inspectFile.task_mime_id);
                                            }
                                        }
                                    } else {
                                        // Three entries: 0 edits archive info, 1 deletes, 2 clears
                                        // signatures.
                                        if (which == 0) {
                                            //修改归档信息
                                            Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                            intent.putExtra("project_task_id",myTaskUploadResult.project_task_id);
                                            intent.putExtra("file_id",inspectFile.task_mime_id);
                                            DefineFile defineFile = new DefineFile(inspectFile.mime);
                                            defineFile.project_task_id = myTaskUploadResult.project_task_id;
                                            defineFile.name = inspectFile.name;
                                            intent.putExtra("defineFile",defineFile);
                                            // The entity records the template's list position so
                                            // zhengliGuidangCopy can update that mobanList entry
                                            // when the archive screen returns.
                                            mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.BYB_SG);
                                            intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                            activity.startActivityForResult(intent, TO_GUIDANG);
                                            selectDialog.dismiss();
                                        } else if (which == 1) {
                                            //删除模板
                                            List<String> reList = new ArrayList<String>();
                                            reList.add(inspectFile.task_mime_id);
                                            requstDeleteFile(reList, position, inspectFile, false);
                                        } else {
                                            //清除签名
                                            if (inspectFile.type == 6) {
                                                getLocationOperate("2", inspectFile.task_mime_id);
                                            } else {
                                                getLocationOperate("1",
                                                        inspectFile.task_mime_id);
                                            }
                                        }
                                    }

                                }
                            });

                    Util.showDialog(selectDialog, context);
                } else {
                    //归档信息/签章详情
                    if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id)) {
                        // Without execute rights a long press only shows archive info. With a
                        // subitem it shows the type name, "/" and the subitem name; with no
                        // archive type the body is empty.
                        if (!StringUtil.isNullOrEmpty(inspectFile.branch_subitem_name)) {
                            Util.showTextDialog(context, "归档信息", inspectFile.template_type_name + "/" + inspectFile.branch_subitem_name, defineFile);
                        } else {
                            Util.showTextDialog(context, "归档信息", inspectFile.template_type_name, defineFile);
                        }
                    } else {
                        Util.showTextDialog(context, "归档信息", "", defineFile);
                    }

                }
                // Returning true consumes the long press, so no item click follows.
                return true;
            }
        });
        tv_standard.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Util.openAllFile(context,myTaskUploadResult.acceptance_standards,myTaskUploadResult.acceptance_standards_name);
            }
        });
        atfv_guidang.setOnAddListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewShigongbaoyanGuidangTemplateListActivity.class);
                intent.putExtra("project_task_id",myTaskUploadResult.project_task_id);
                // Template ids already attached are passed along so the picker can exclude them.
                intent.putExtra("areadyExsitTemplateIdList", (Serializable) areadyExsitTemplateIdList);
                if (Util.isListNotNull(selectLinkList)) {
                    intent.putExtra("isProjectMore", 1);
                } else {
                    intent.putExtra("isProjectMore", 0);
                }
                startActivityForResult(intent, TO_ADD_JIANWEI_TEMPLATE);
            }
        });
        iv_add_oracle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TemplateIdSelectActivity.class);
                intent.putExtra("parent_id", "-1");
                intent.putExtra("excludeMimesOfProjectTask",project_task_id);
                intent.putExtra("showRemind",true);
                startActivityForResult(intent, SELECT_LINK_FILE);
            }
        });
        bt_select_guidang.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TaskSelectGuidangFileListActivity.class);
                // Opens the archive picker only when something exists to archive. It first
                // replaces myTaskUploadResult.inspectFiles and inspectTemplateMimes in place with
                // what the two file views and the template list hold now, attachment view first.
                if (afrv.getInspectFiles().size() > 0 || afrv_fj.getInspectFiles().size()  > 0
                        || mobanList.size() > 0) {
                    myTaskUploadResult.inspectFiles.clear();
                    myTaskUploadResult.inspectTemplateMimes.clear();
                    myTaskUploadResult.inspectFiles.addAll(afrv_fj.getInspectFiles());
                    myTaskUploadResult.inspectFiles.addAll(afrv.getInspectFiles());
                    intent.putExtra("myTaskUploadResult", myTaskUploadResult);
                    myTaskUploadResult.inspectTemplateMimes.addAll(mobanList);
                    startActivityForResult(intent, TO_GUIDANG);
                } else {
                    ToastUtils.centermsg(context, "请先选择归档文件");
                }
            }
        });
        EditText edt_note = this.edt_note;
        edt_note.addTextChangedListener(new FontsTextWatcher(edt_note , activity) {
            @Override
            public void afterTextChanged(String str) {
                // Holds the latest note text. Submits send this value as inspection_comment rather
                // than reading the field.
                edt_note_string = str;
            }
        });
    }

    /**
     * Applies typed text to the note only while it has focus. An empty string acts as backspace
     * and deletes the one character before the cursor; at cursor position 0 nothing happens. Any
     * other string is inserted at the cursor.
     */
    @Override
    public void inputChar(String str) {
        if (!edt_note.hasFocus()) {
            return;
        }
        if (str.isEmpty()) {
            if (edt_note.getSelectionStart()==0) {
                return;
            }
            edt_note.getText().delete(edt_note.getSelectionStart() - 1, edt_note.getSelectionStart());
        }else{
            edt_note.getText().insert(edt_note.getSelectionStart(), str);
        }
    }

    /**
     * 上报监理
     * @param position
     */
    private void showQianziCheck(final int position) {
        // Checks first whether every construction-side signature is present. Position 0 maps to
        // operation "3", position 1 to "1". When the user holds a share with share_status 0, the
        // submit also closes that share.
        Util.isAllSigned(activity,project_task_id,"","2",new OKCallBack(){
            @Override
            public void isOK() {
                if (position == 0) {
                    //上报通知监理
                    if (myTaskUploadResult.myShare!=null&&myTaskUploadResult.myShare.share_status == 0) {
                        getLocationOperateRequestFinishShare("3", true);
                    } else {
                        getLocationOperate("3",true);
                    }
                } else if (position == 1) {
                    if (myTaskUploadResult.myShare != null && myTaskUploadResult.myShare.share_status == 0) {
                        getLocationOperateRequestFinishShare("1", true);
                    } else {
                        getLocationOperate("1",true);
                    }
                }
            }
            @Override
            public void isNO() {
                // When signatures are missing the user must confirm. "是" runs the same mapping as
                // the all-signed case; "否" does nothing.
                String msg="施工方未全部签字，是否继续上报监理？";

                Util.showDialog(context, msg, "否", "是", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 0) {
                            //上报通知监理
                            if (myTaskUploadResult.myShare != null && myTaskUploadResult.myShare.share_status == 0) {
                                getLocationOperateRequestFinishShare("3", true);
                            } else {
                                getLocationOperate("3", true);
                            }
                        } else if (position == 1) {
                            if (myTaskUploadResult.myShare != null && myTaskUploadResult.myShare.share_status == 0) {
                                getLocationOperateRequestFinishShare("1", true);
                            } else {
                                getLocationOperate("1", true);
                            }
                        }
                    }
                });

            }
        });
    }


    /**
     * 清除pdf签章
     */
    private void requstClearSignPDF(String task_mime_id) {
        // DELETE with task_mime_id and location in the query string. The list is not reloaded on
        // success.
        final String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils(100000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("task_mime_id", task_mime_id);
        params.addQueryStringParameter("location", getLocLat()+","+getLocLon());
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.clearPdfTemplateSigns, params, new RequestCallBack<String>() {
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
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag",msg);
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

    private void initDatas() {
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        setBaseTitle("任务详情");
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        mobanAdapter = new MobanAdapter(this, mobanList);
        lv_add_moban_jianli.setAdapter(mobanAdapter);
    }

    /**
     * Builds the whole page from myTaskUploadResult. Sections set visibility one after another,
     * and later steps override earlier ones.
     */
    private void initPage() {
        tv_single_name.setText(myTaskUploadResult.project_name);

        //归档文件
        atfv_guidang.setText("建委归档表:");
        if (Util.isListNotNull(myTaskUploadResult.bj_mimes)) {
            atfv_guidang.setAddVisible(View.GONE);
            atfv_guidang.setVisibility(View.VISIBLE);

            List<DefineFile> temList = new ArrayList<>();
            // Rebuilt from the server so the template picker and deleteConstructionFile work on
            // exactly the attached ids.
            areadyExsitTemplateIdList.clear();
            for (MyTaskUploadResult.JianweiTemplate jianweiTemplate : myTaskUploadResult.bj_mimes) {
                areadyExsitTemplateIdList.add(jianweiTemplate.bj_template_id);
                // The display name appends standard_id after a space when present; e.g. mime_name
                // "Form" and standard_id "S-1" give "Form S-1".
                String name= !StringUtil.isNullOrEmpty(jianweiTemplate.standard_id) ? jianweiTemplate.mime_name+" "+jianweiTemplate.standard_id : jianweiTemplate.mime_name;
                DefineFile defineFile=new DefineFile();
                defineFile.name=name;
                defineFile.fileId=jianweiTemplate.bj_template_id;
                defineFile.isCanSelect=false;
                defineFile.iconResId=R.drawable.jianwei_guidang_icon;
                // un_sign "1" marks signatures still outstanding. E.g. total 3 and signed 1 leave
                // 2, giving "1"; total 3 and signed 3 give "-1".
                if (jianweiTemplate.head_data_sign_total - jianweiTemplate.head_data_signed_count > 0) {
                    defineFile.un_sign = "1";
                } else {
                    defineFile.un_sign = "-1";
                }

                temList.add(defineFile);
            }

            atfv_guidang.setData(this,temList);
            atfv_guidang.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    String user_id = SpUtils.getInstance(context).getString("user_id", "");
                    // A long press acts only when adding is allowed (canAdd 1, set by
                    // getGuidangTemplateExsit) and the user either uploaded this form or is the
                    // inspection user.
                    if (canAdd == 1 && (user_id.equals(myTaskUploadResult.bj_mimes.get(position).insert_user) || user_id.equals(myTaskUploadResult.inspection_user))) {
                        MyTaskUploadResult.JianweiTemplate jianweiTemplate = myTaskUploadResult.bj_mimes.get(position);
                        showDealFile(jianweiTemplate.bj_mime_id, jianweiTemplate.bj_template_id, jianweiTemplate);
                    }
                    return true;
                }
            });
            atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MyTaskUploadResult.JianweiTemplate jianweiTemplate = myTaskUploadResult.bj_mimes.get(position);
                    String name= !StringUtil.isNullOrEmpty(jianweiTemplate.standard_id) ? jianweiTemplate.mime_name+" "+jianweiTemplate.standard_id : jianweiTemplate.mime_name;
                    // The editable web view needs both a special_modify_url and report_status 0.
                    // Otherwise the form opens read-only through template_detail_api.
                    if (!StringUtil.isNullOrEmpty(jianweiTemplate.special_modify_url) && jianweiTemplate.report_status == 0) {
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isModify", true);
                        intent.putExtra("isAdd", true);
                        intent.putExtra("bj_template_id", jianweiTemplate.bj_template_id);
                        intent.putExtra("template_name", name);
                        intent.putExtra("url", jianweiTemplate.special_modify_url);
                        intent.putExtra("bj_mime_id",jianweiTemplate.bj_mime_id);
                        intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id",""));
                        intent.putExtra("module_code", jianweiTemplate.module_code);
                        intent.putExtra("module_fk_id", project_task_id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isModify", false);
                        intent.putExtra("isAdd", false);
                        intent.putExtra("bj_mime_id", jianweiTemplate.bj_mime_id);
                        intent.putExtra("template_name", name);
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

        boolean hasMoban = false;
        mobanList.clear();
        if (myTaskUploadResult.inspectTemplateMimes != null) {
            if (myTaskUploadResult.inspectTemplateMimes.size() > 0) {
                hasMoban = true;
                mobanList.addAll(myTaskUploadResult.inspectTemplateMimes);
            }
        }

        // Three modes. Own task or execute authority is editable. PAGE_ALL is read-only. The
        // remaining page (chat) shows the operate bar only at inspection_status 3, and then
        // without the finish button.
        if (pageType == PAGE_MY_EXCUTE || myTaskUploadResult.inspectTaskAuth.hasAnyExcuteAuth == 1) {
            ll_operate.setVisibility(View.VISIBLE);
            bt_select_guidang.setVisibility(View.VISIBLE);
            edt_note.setEnabled(true);
            afrv.setAddVisible(View.VISIBLE);
            afrv_fj.setAddVisible(View.VISIBLE);
            iv_add_moban_jianli.setVisibility(View.VISIBLE);
            // With templates present the add icon is hidden here, but initBYlv below shows it
            // again, so in this mode it ends visible.
            if (hasMoban) {
                ll_parent_moban_jianli.setVisibility(View.VISIBLE);
                iv_add_moban_jianli.setVisibility(View.GONE);
                mobanAdapter.notifyDataSetChanged();
            } else {
                ll_parent_moban_jianli.setVisibility(View.VISIBLE);
                iv_add_moban_jianli.setVisibility(View.VISIBLE);
            }

            // canAdd and the archive view's visibility come from this request.
            getGuidangTemplateExsit();
            initBYlv();
        } else if (pageType == PAGE_ALL) {
            ll_operate.setVisibility(View.GONE);
            bt_select_guidang.setVisibility(View.GONE);
            iv_add_oracle.setVisibility(View.GONE);
            ABRlv.setAddVisibility(View.GONE);

            // Link deletion is switched off only when links exist; their adapter is set in getData
            // before initPage runs.
            if (list_linked.size() > 0) {
                ((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);
            }
            edt_note.setEnabled(false);
            afrv.setAddVisible(View.GONE);
            afrv_fj.setAddVisible(View.GONE);
            iv_add_moban_jianli.setVisibility(View.GONE);
            if (hasMoban) {
                ll_parent_moban_jianli.setVisibility(View.VISIBLE);
                iv_add_moban_jianli.setVisibility(View.GONE);
                mobanAdapter.notifyDataSetChanged();
            } else {
                ll_parent_moban_jianli.setVisibility(View.GONE);
            }
        } else {
            if (myTaskUploadResult.inspection_status == 3) {
                ll_operate.setVisibility(View.VISIBLE);
                bt_select_guidang.setVisibility(View.VISIBLE);
                bt_finish.setVisibility(View.GONE);
            } else {
                ll_operate.setVisibility(View.GONE);
                bt_select_guidang.setVisibility(View.GONE);
                iv_add_oracle.setVisibility(View.GONE);
                ABRlv.setAddVisibility(View.GONE);
                if (list_linked.size() > 0) {
                    ((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);
                }
            }
            iv_add_moban_jianli.setVisibility(View.GONE);
            edt_note.setEnabled(false);
            afrv.setAddVisible(View.GONE);
            afrv_fj.setAddVisible(View.GONE);
            if (hasMoban) {
                ll_parent_moban_jianli.setVisibility(View.VISIBLE);
                iv_add_moban_jianli.setVisibility(View.GONE);
                mobanAdapter.notifyDataSetChanged();
            } else {
                ll_parent_moban_jianli.setVisibility(View.GONE);
            }
        }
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
            tv_baoyan_time.setText(TimeTools.parseTimeYMDHM(myTaskUploadResult.inspection_time));
        }
        if (StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_user_name)) {
            ll_baoyanfang_name.setVisibility(View.GONE);
        } else {
            ll_baoyanfang_name.setVisibility(View.VISIBLE);
            tv_baoyanfang_name.setText(myTaskUploadResult.inspection_user_name);
        }
        tv_code_name.setText(myTaskUploadResult.code_name);
        tv_task_name.setText(myTaskUploadResult.task_name);
        if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_time)) {
            ll_assign_time.setVisibility(View.GONE);
        } else {
            ll_assign_time.setVisibility(View.VISIBLE);
            tv_assign_time.setText(TimeTools.parseTimeYMDHM(myTaskUploadResult.assign_time));
        }
        if (!StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_comment)) {
            edt_note.setText(myTaskUploadResult.inspection_comment);
        }
        //主责人与协助人
        List<MyTaskUploadResult.User> placeList = new ArrayList<>();
        String zhuzeren="";
        // The last user with type 1 becomes the main responsible person; all others are shown as
        // helpers. The helper section hides when there are none.
        for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
            if (user.type == 1) {
                zhuzeren = user.name;
                zhuzerenUserId=user.user_id;
            }else{
                placeList.add(user);
            }
        }
        tv_zhuzeren.setText(zhuzeren);
        if (placeList.size() > 0) {
            gv_xiezhuren.setAdapter(new PersonAdapter(context, placeList));
        } else {
            ll_xiezhuren.setVisibility(View.GONE);
        }

        List<DefineFile> fileBeanList = new ArrayList<>();
        List<DefineFile> fjBeanList = new ArrayList<>();
        if (Util.isListNotNull(myTaskUploadResult.inspectFiles)) {
            List<MyTaskUploadResult.InspectFile> bimList = new ArrayList<>();
            for (MyTaskUploadResult.InspectFile inspectFile : myTaskUploadResult.inspectFiles) {
                // Split: upload_type "1" files except types 15 and 6 go to fileBeanList. Of the
                // rest, types 1 and 2 go to fjBeanList, and anything else is not shown.
                if ("1".equals(inspectFile.upload_type)&&inspectFile.type!=15
                        &&inspectFile.type!=6) {
                    bimList.add(inspectFile);
                    DefineFile defineFile=new DefineFile(inspectFile.mime);
                    defineFile.name=inspectFile.name;
                    defineFile.fileId = inspectFile.task_mime_id+"";
                    defineFile.project_task_id=myTaskUploadResult.project_task_id;
                    defineFile.upload_type = "1";
                    defineFile.thumbnail = inspectFile.thumbnail;
                    defineFile.up_time=inspectFile.insert_time;
                    defineFile.up_person_name=inspectFile.getInsert_user_name();
                    defineFile.up_person_unit=inspectFile.getInsert_user_unit();
                    defineFile.up_person_post=inspectFile.getInsert_user_post();

                    // Files with an archive type, or flagged isGuidang, get the archive badge and
                    // carry their archive type and subitem.
                    if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id) || inspectFile.isGuidang) {
                        defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
                        defineFile.template_type_id = inspectFile.template_type_id;
                        defineFile.template_type_name = inspectFile.template_type_name;
                        defineFile.branch_subitem_name = inspectFile.branch_subitem_name;
                    }
                    fileBeanList.add(defineFile);
                } else if (inspectFile.type == 1 || inspectFile.type == 2) {
                    DefineFile defineFile=new DefineFile(inspectFile.mime);
                    defineFile.fileId = inspectFile.task_mime_id+"";
                    defineFile.upload_type = "2";
                    defineFile.project_task_id=myTaskUploadResult.project_task_id;
                    defineFile.up_time=inspectFile.insert_time;
                    defineFile.up_person_name=inspectFile.getInsert_user_name();
                    defineFile.up_person_unit=inspectFile.getInsert_user_unit();
                    defineFile.up_person_post=inspectFile.getInsert_user_post();
                    if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id) || inspectFile.isGuidang) {
                        defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
                        defineFile.template_type_id = inspectFile.template_type_id;
                        defineFile.template_type_name = inspectFile.template_type_name;
                        defineFile.branch_subitem_name = inspectFile.branch_subitem_name;
                    }
                    defineFile.thumbnail = inspectFile.thumbnail;
                    fjBeanList.add(defineFile);
                }
            }
        }
        // afrv receives both lists; afrv_fj only fileBeanList. PDF code 4 with true applies in
        // PAGE_ALL or with execute authority; otherwise 0 with false.
        if (pageType == PAGE_ALL || myTaskUploadResult.inspectTaskAuth.hasAnyExcuteAuth == 1) {
            afrv.setPdfCode(TO_PDF_SIGN, true);
            afrv.setData(fjBeanList, fileBeanList);
            afrv_fj.setPdfCode(TO_PDF_SIGN, true);
            afrv_fj.setData(fileBeanList);
        } else {
            afrv.setPdfCode(0, false);
            afrv.setData(fjBeanList, fileBeanList);
            afrv_fj.setPdfCode(0, false);
            afrv_fj.setData(fileBeanList);
        }
        // The rejection block shows only when a rejecting user's name is present.
        if (!StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_reject_user_name)) {
            ll_reject_parent.setVisibility(View.VISIBLE);
            tv_reject_reson.setText(FontsUtil.getInstance(activity).backString(myTaskUploadResult.inspection_reject_cause));
            tv_reject_name.setText(myTaskUploadResult.inspection_reject_user_name);

            tv_reject_time.setText(TimeTools.parseTimeYMDHM(myTaskUploadResult.inspection_reject_time));
        } else {
            ll_reject_parent.setVisibility(View.GONE);
        }
        // This runs after the mode checks above and wins. With ytdocs, or a province other than
        // "1", the jianwei archive view is hidden. Otherwise the template list is hidden and the
        // archive view is left to initJwAFV.
        if (ChongQingSign.INSTANCE.useYtdocs(activity) || !("1".equals(template_province_id))) {
            atfv_guidang.setVisibility(View.GONE);
        } else {
            ll_parent_moban_jianli.setVisibility(View.GONE);
            initJwAFV();
        }
        setLinkFloor();
    }

    /**
     * 联动楼层设置
     */
    private void setLinkFloor() {
        // Link floors are editable only with execute rights on a main_code_type 1 task.
        // isCanSetLinkFloor then decides whether submits send taskLinkIds.
        isCanSetLinkFloor = false;
        if ((pageType == PAGE_MY_EXCUTE || myTaskUploadResult.inspectTaskAuth.hasAnyExcuteAuth == 1)&&myTaskUploadResult.main_code_type==1) {
            isCanSetLinkFloor = true;
            ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
            tv_set_guanlian_floor.setText("设置");
            tv_set_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LinkFloorListActivity.class);
                    intent.putExtra("pageType", UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_EDITABLE);
                    intent.putExtra("project_task_id", myTaskUploadResult.project_task_id + "");
                    // Opens with the local selection if there is one, otherwise with the server's
                    // linkTasks.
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

            mcb_guanlian_floor.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The switch only toggles the settings entry; its state is read at submit
                    // time.
                    boolean on = !mcb_guanlian_floor.getStateOn();
                    mcb_guanlian_floor.setStateOn(on);
                    if (on) {
                        tv_set_guanlian_floor.setVisibility(View.VISIBLE);
                    } else {
                        tv_set_guanlian_floor.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else {
            // Without edit rights the section appears only when links exist, with the switch
            // locked on and a read-only details entry.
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
        }
    }

    /**
     * 获取建委归档表是否支持
     */
    private void getGuidangTemplateExsit() {
        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        // Asks whether the project group supports jianwei archive forms. msg is itself a JSON
        // string holding support and canAdd.
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.isSupportBj, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag",msg);
                    if (Integer.parseInt(errcode) == 200) {
                        loadSuccess();
                        JSONObject jsonObject2 = new JSONObject(msg);
                        int support = jsonObject2.getInt("support");
                        // Attached forms always keep the view visible. With none attached, support
                        // 1 leaves the decision to initJwAFV and support 0 hides the view.
                        if (support == 1 && Util.isListNotNull(myTaskUploadResult.bj_mimes)) {
                            atfv_guidang.setVisibility(View.VISIBLE);
                        } else if (Util.isListNotNull(myTaskUploadResult.bj_mimes)){
                            atfv_guidang.setVisibility(View.VISIBLE);
                        } else if (support == 1){
                            initJwAFV();
                        } else {
                            //不展示归档
                            atfv_guidang.setVisibility(View.GONE);
                        }
                        // canAdd 0 hides the add entry. The value also gates long-press actions on
                        // attached forms.
                        canAdd = jsonObject2.getInt("canAdd");
                        if (canAdd == 0) {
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

    @Override
    protected void onResume() {
        super.onResume();
        // isNeedRefresh is set after a save-and-share upload, so returning from the share screens
        // reloads attachments and links.
        if (isNeedRefresh) {
            getData(true);
        }
        if (project_task_id != null) {
            // The red-packet flag is used once: it is cleared right after the check starts. The
            // project group falls back to car_group_id when none is stored.
            if (SpUtils.getInstance(context).get("show_red_wcbyrw", false)) {
                UtilLog.e("tag","进入红包流程");
                String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                if (project_group_id == null && car_group_id != null) {
                    project_group_id=car_group_id;
                }
                redPaperUtil.isCreateRewordOrder(context, project_group_id, "3", project_task_id);
                SpUtils.getInstance(context).save("show_red_wcbyrw",false);
            }
        }
    }

    /**
     * Save-and-transfer upload: sends files, note, link floors and new links, then opens the share
     * picker on success. reType is not read in this body.
     */
    private void requestUploadAndShare(final String reType) {
        final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
        dialog.show();
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

        List<File> files = new ArrayList<>();
        List<File> fileFJs = new ArrayList<>();
        for (int i = 0; i < afrv.getLocalImageVideoList().size(); i++) {
            files.add(new File(afrv.getLocalImageVideoList().get(i)));
        }
        for (int i = 0; i < afrv_fj.getLocalOtherFilesList().size(); i++) {
            fileFJs.add(new File(afrv_fj.getLocalOtherFilesList().get(i)));
        }
        final List<String> list = new ArrayList<String>();
        // Part names pair with files1 by index: "imageVideos" takes the image/video view's local
        // files, "attachments" the attachment view's.
        list.add("imageVideos");
        list.add("attachments");
        final List<List<File>> files1 = new ArrayList<List<File>>();
        files1.add(files);
        files1.add(fileFJs);
        final Map<String, Object> params = new HashMap<>();
        if (afrv.getfileInfos().size() > 0 || afrv_fj.getfileInfos().size() > 0) {
            List<Object> fileInfos = new ArrayList<>();
            fileInfos.addAll(afrv.getfileInfos());
            fileInfos.addAll(afrv_fj.getfileInfos());
            params.put("fileInfos", fileInfos);
        }
        params.put("project_task_id", project_task_id + "");
        // This path only saves progress; it never marks the inspection finished.
        params.put("inspect_finish", "0");
        Log.e("tag", project_task_id + "!!" + files1.size() + "!!" + files1.toString());
        params.put("inspection_comment", edt_note_string);
        // taskLinkIds is only sent when this user may set link floors. Switch on with a selection
        // sends the ids, e.g. "[101, 102]". Switch off sends "[]". Switch on with nothing selected
        // sends no key at all.
        if (isCanSetLinkFloor) {
            if (mcb_guanlian_floor.getStateOn()) {
                if (Util.isListNotNull(selectLinkList)) {
                    if (Util.isListNotNull(selectLinkList)) {
                        List<Object> selectLinkListId = new ArrayList<>();
                        for (LinkTaskFLoor linkTaskFLoor : selectLinkList) {
                            selectLinkListId.add(linkTaskFLoor.project_task_id);
                        }
                        params.put("taskLinkIds", selectLinkListId.toString());
                    }
                }
            } else {
                params.put("taskLinkIds", new ArrayList<>().toString());
            }
        }

        // Drops the links that came from the server. The index steps back after each removal so
        // the element shifted into slot i is checked too; e.g. [loaded, loaded, local] leaves
        // [local].
        for (int i = 0; i < list_linked.size(); i++) {
            if (list_linked.get(i).isNet) {
                list_linked.remove(i);
                i--;
            }
        }
        if (list_linked.size() > 0) {
            list_linked.toString();
            // The list goes out as its toString() text, so the wire format is whatever
            // LinkMimes.toString() and the list brackets produce.
            params.put("addLinkMimes", list_linked.toString());
        }

        params.put("location", getLocLat()+","+getLocLon());

        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.inspectTask,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        UtilLog.e("tag", error.toString());
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }
                },
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        dialog.dismiss();
                        UtilLog.e("tag", "返回的结果" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // After a successful upload the local links are cleared and the next
                            // onResume reloads from the server, which puts the loaded links back.
                            if ("200".equals(errcode)) {
                                list_linked.clear();
                                isNeedRefresh = true;
                                ToastUtils.shortgmsg(context, "上传成功");
                                startToShareActivity();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, list, files1, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        mQueue.add(multipartRequest);
    }

    /**
     * 选择分享转签人员
     */
    private void startToShareActivity() {
        // The chosen people come back under GET_SHARE_PEOPLE. car_group_id, when set, is passed as
        // project_group_id.
        Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
        if(!StringUtil.isNullOrEmpty(car_group_id)){
            intent.putExtra("project_group_id", car_group_id);
        }
        intent.putExtra("title_name", "选择分享转签人员");
        startActivityForResult(intent, GET_SHARE_PEOPLE);
    }

    @Override
    public void onReloadClick() {
        getData(false);
        super.onReloadClick();
    }

    /**
     * isOnlyRefreshFujian true reloads attachments, templates and archive forms without rebuilding
     * the page. False rebuilds everything through initPage.
     */
    private void getData(final boolean isOnlyRefreshFujian) {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        final RequestParams params = new RequestParams();
        Map<String, String> requestParams = new HashMap<String, String>();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        // Cache expiry 0, so each load goes to the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        Gson gson = new Gson();
        String url = ConstantUtils.getTaskResult;
        params.addQueryStringParameter("project_task_id", project_task_id);
        params.addQueryStringParameter("inspect_alone", "1");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", "上传的获取接口返回的数据失败" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.i("tag", result.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", result.result);
                    if (errcode.equals("200")) {
                        loadSuccess();
                        JSONObject jsonObjectSucess = new JSONObject(msg);
                        // msg is a JSON string; the task object sits under "task".
                        myTaskUploadResult = JsonUtils.ToGson(jsonObjectSucess.getString("task"), MyTaskUploadResult.class);
                        // && binds tighter than ||. Links are rebuilt on a full load that returns
                        // some, or whenever isNeedRefresh is set, even on an attachment-only
                        // refresh. list_linked is appended to here, never cleared, so it must
                        // already be empty; the upload success path clears it before setting
                        // isNeedRefresh.
                        if (myTaskUploadResult.linkMimes != null && myTaskUploadResult.linkMimes.size() > 0 && !isOnlyRefreshFujian
                                ||isNeedRefresh) {
                            isNeedRefresh = false;
                            linkMimes.clear();
                            if (myTaskUploadResult.linkMimes != null) {
                                linkMimes.addAll(myTaskUploadResult.linkMimes);
                            }
                            for (int i = 0; i < linkMimes.size(); i++) {
                                // Task-side links ("1") are keyed by task_mime_id; every other
                                // kind by document_mime_id.
                                if (linkMimes.get(i).task_or_document.equals("1")) {
                                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).task_mime_id, new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
                                } else {
                                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).document_mime_id, new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
                                }
                                // Marking an entry as loaded from the server lets the submit paths
                                // drop it, so only links added on this screen go out as
                                // addLinkMimes.
                                list_linked.get(list_linked.size() - 1).isNet = true;

                                list_linked.get(list_linked.size() - 1).linked_id = linkMimes.get(i).task_link_mime_id;
                                list_linked.get(list_linked.size() - 1).file.mime = linkMimes.get(i).mime;
                                list_linked.get(list_linked.size() - 1).project_task_id = linkMimes.get(i).project_task_id;
                            }
                            LinkMinesAdapter adapter = new LinkMinesAdapter(activity, list_linked) {

                                // Links loaded from the server get a delete that does nothing.
                                @Override
                                public void Del(int position) {

                                }

                            };
                            adapter.setType(1);
                            lv_oracle.setAdapter(adapter);

                            // A user who is neither the task owner nor the inspection user cannot
                            // add links or BIM drawings and cannot delete existing links.
                            if (!user_id.equals("" + myTaskUploadResult.user_id)) {
                                if (!user_id.equals(myTaskUploadResult.inspection_user)) {
                                    iv_add_oracle.setVisibility(View.GONE);
                                    ABRlv.setAddVisibility(View.GONE);

                                    if (list_linked.size() > 0) {
                                        ((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);
                                        iv_add_oracle.setVisibility(View.GONE);
                                        ABRlv.setAddVisibility(View.GONE);
                                    }
                                }
                            }

                        }

                        // An attachment-only refresh keeps the page mode and the local link-floor
                        // selection. A full load replaces selectLinkList with the server's
                        // linkTasks and rebuilds the page.
                        if (isOnlyRefreshFujian) {
                            refreshFujian();
                        } else {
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
     * Refreshes the lists after an edit without touching the page mode or the visibility set by
     * initPage.
     */
    private void refreshFujian() {
        //归档文件
        if (Util.isListNotNull(myTaskUploadResult.bj_mimes)) {
            areadyExsitTemplateIdList.clear();
            List<DefineFile> temList = new ArrayList<>();
            for (MyTaskUploadResult.JianweiTemplate jianweiTemplate : myTaskUploadResult.bj_mimes) {
                areadyExsitTemplateIdList.add(jianweiTemplate.bj_template_id);
                String name = !StringUtil.isNullOrEmpty(jianweiTemplate.standard_id) ? jianweiTemplate.mime_name + " " + jianweiTemplate.standard_id : jianweiTemplate.mime_name;
                DefineFile defineFile=new DefineFile();
                defineFile.name=name;
                defineFile.fileId=jianweiTemplate.bj_template_id;
                defineFile.isCanSelect=false;
                defineFile.iconResId=R.drawable.jianwei_guidang_icon;

                if (jianweiTemplate.head_data_sign_total - jianweiTemplate.head_data_signed_count > 0) {
                    defineFile.un_sign = "1";
                } else {
                    defineFile.un_sign = "-1";
                }
                defineFile.signInfo = jianweiTemplate.signInfo;
                defineFile.signs = jianweiTemplate.signs;

                temList.add(defineFile);
            }



            atfv_guidang.setData(this,temList);
            atfv_guidang.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    String user_id = SpUtils.getInstance(context).getString("user_id", "");
                    Log.e("TAG", user_id + "-" + myTaskUploadResult.bj_mimes.get(position).insert_user + "--" + myTaskUploadResult.inspection_user);
                    if (canAdd == 1 && (user_id.equals(myTaskUploadResult.bj_mimes.get(position).insert_user) || user_id.equals(myTaskUploadResult.inspection_user))) {
                        MyTaskUploadResult.JianweiTemplate jianweiTemplate = myTaskUploadResult.bj_mimes.get(position);
                        showDealFile(jianweiTemplate.bj_mime_id,jianweiTemplate.bj_template_id, jianweiTemplate);
                    }
                    return true;
                }
            });
            atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MyTaskUploadResult.JianweiTemplate jianweiTemplate = myTaskUploadResult.bj_mimes.get(position);
                    String name= !StringUtil.isNullOrEmpty(jianweiTemplate.standard_id) ? jianweiTemplate.mime_name+" "+jianweiTemplate.standard_id : jianweiTemplate.mime_name;
                    if (!StringUtil.isNullOrEmpty(jianweiTemplate.special_modify_url) && jianweiTemplate.report_status == 0) {
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isAdd", true);
                        intent.putExtra("isModify", true);
                        intent.putExtra("bj_template_id", jianweiTemplate.bj_template_id);
                        intent.putExtra("template_name", name);
                        intent.putExtra("url", jianweiTemplate.special_modify_url);
                        intent.putExtra("bj_mime_id",jianweiTemplate.bj_mime_id);
                        intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id",""));
                        intent.putExtra("module_code", jianweiTemplate.module_code);
                        intent.putExtra("module_fk_id", project_task_id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isAdd", false);
                        intent.putExtra("isModify", false);
                        intent.putExtra("bj_mime_id", jianweiTemplate.bj_mime_id);
                        intent.putExtra("template_name", name);
                        intent.putExtra("url", myTaskUploadResult.template_detail_api);
                        startActivity(intent);
                    }
                }
            });
            initJwAFV();
        } else {
            // With no attached forms the view is emptied, then initJwAFV decides whether it shows.
            ArrayList<DefineFile> temList = new ArrayList<>();
            atfv_guidang.setData(this,temList);
            initJwAFV();
        }

        List<DefineFile> picFileBeanList = new ArrayList<>();
        List<DefineFile> otherBeanList = new ArrayList<>();
        if (Util.isListNotNull(myTaskUploadResult.inspectFiles)) {
            for (MyTaskUploadResult.InspectFile inspectFile : myTaskUploadResult.inspectFiles) {
                // Same split as in initPage; image entries also carry ca_status here.
                if (inspectFile.upload_type.equals("1")&&inspectFile.type!=15
                        &&inspectFile.type!=6) {
                    DefineFile defineFile=new DefineFile(inspectFile.mime);
                    defineFile.name=inspectFile.name;
                    defineFile.fileId = inspectFile.task_mime_id+"";
                    defineFile.upload_type = inspectFile.upload_type;
                    defineFile.thumbnail = inspectFile.thumbnail;
                    defineFile.project_task_id=myTaskUploadResult.project_task_id;
                    defineFile.up_time=inspectFile.insert_time;
                    defineFile.up_person_name=inspectFile.getInsert_user_name();
                    defineFile.up_person_unit=inspectFile.getInsert_user_unit();
                    defineFile.up_person_post=inspectFile.getInsert_user_post();
                    if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id) || inspectFile.isGuidang) {
                        defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
                        defineFile.template_type_id = inspectFile.template_type_id;
                        defineFile.template_type_name = inspectFile.template_type_name;
                        defineFile.branch_subitem_name = inspectFile.branch_subitem_name;
                    }
                    defineFile.ca_status = inspectFile.ca_status;
                    picFileBeanList.add(defineFile);
                } else if (inspectFile.type == 1 || inspectFile.type == 2) {
                    DefineFile defineFile=new DefineFile(inspectFile.mime);
                    defineFile.fileId = inspectFile.task_mime_id+"";
                    defineFile.thumbnail = inspectFile.thumbnail;
                    defineFile.upload_type = "2";
                    defineFile.project_task_id=myTaskUploadResult.project_task_id;
                    defineFile.up_time=inspectFile.insert_time;
                    defineFile.up_person_name=inspectFile.getInsert_user_name();
                    defineFile.up_person_unit=inspectFile.getInsert_user_unit();
                    defineFile.up_person_post=inspectFile.getInsert_user_post();
                    if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id) || inspectFile.isGuidang) {
                        defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
                        defineFile.template_type_id = inspectFile.template_type_id;
                        defineFile.template_type_name = inspectFile.template_type_name;
                        defineFile.branch_subitem_name = inspectFile.branch_subitem_name;
                    }
                    otherBeanList.add(defineFile);
                }
            }
        }
        if (pageType == PAGE_ALL || myTaskUploadResult.inspectTaskAuth.hasAnyExcuteAuth == 1) {
            afrv.setPdfCode(TO_PDF_SIGN, true);
            afrv.setData(otherBeanList, picFileBeanList);
            afrv_fj.setPdfCode(TO_PDF_SIGN, true);
            afrv_fj.setData(picFileBeanList);
        } else {
            afrv.setPdfCode(0, false);
            afrv.setData(otherBeanList, picFileBeanList);
            afrv_fj.setPdfCode(0, false);
            afrv_fj.setData(picFileBeanList);
        }


        mobanList.clear();
        if (myTaskUploadResult.inspectTemplateMimes != null) {
            if (myTaskUploadResult.inspectTemplateMimes.size() > 0) {
                mobanList.addAll(myTaskUploadResult.inspectTemplateMimes);
            }
        }
        mobanAdapter.notifyDataSetChanged();
        // Shows the add-template icon regardless of page mode.
        initBYlv();
    }

    private void initBYlv() {
        iv_add_moban_jianli.setVisibility(View.VISIBLE);
    }

    /**
     * 建委归档表显示
     */
    private void initJwAFV() {
        // num comes from NumberChangeUtils for the attached ids. With none attached, num 0 hides
        // the whole view. With some attached, num 0 only hides the add entry, so attached forms
        // stay visible.
        NumberChangeUtils.INSTANCE.getJWGDBNumbre(getApplicationContext(), areadyExsitTemplateIdList, project_task_id, new NumberChangeUtils.BackNum(){
            @Override
            public void getNum(int num) {
                if (areadyExsitTemplateIdList.size() == 0) {
                    if (num > 0) {
                        atfv_guidang.setVisibility(View.VISIBLE);
                        atfv_guidang.setAddVisible(View.VISIBLE);
                    } else {
                        atfv_guidang.setVisibility(View.GONE);
                        atfv_guidang.setAddVisible(View.GONE);
                    }
                } else {
                    if (num > 0) {
                        atfv_guidang.setVisibility(View.VISIBLE);
                        atfv_guidang.setAddVisible(View.VISIBLE);
                    } else {
                        atfv_guidang.setAddVisible(View.GONE);
                    }
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_SHARE) {
            if (resultCode == RESULT_OK) {
                UtilLog.e("tag","分享成功");
            }
        }
        if (requestCode == TO_PDF_SIGN) {
            if (resultCode == RESULT_OK) {
                // The signed file is uploaded as the "file" part against task_mime_id, then
                // attachments reload.
                final String path = data.getStringExtra("path");
                final String fileId = data.getStringExtra("fileId");


                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double lat, double lon) {
                        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
                        dialog.show();
                        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

                        List<File> files = new ArrayList<>();
                        files.add(new File(path));
                        final List<String> list = new ArrayList<String>();
                        list.add("file");
                        final List<List<File>> files1 = new ArrayList<List<File>>(); //构建要上传的文件
                        files1.add(files);
                        final Map<String, Object> params = new HashMap<>();
                        params.put("project_task_id", myTaskUploadResult.project_task_id);
                        params.put("task_mime_id", fileId);

                        params.put("location", getLocLat()+","+getLocLon());

                        RequestQueue mQueue = Volley.newRequestQueue(context);
                        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.taskSign,
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        dialog.dismiss();
                                        UtilLog.e("tag", error.toString());
                                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                                    }
                                },
                                new Response.Listener() {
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
                                                getData(true);
                                            } else {
                                                ToastUtils.shortgmsg(context, msg);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, list, files1, params) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> headers = new HashMap<String, String>();
                                headers.put("Authorization", token);
                                return headers;
                            }
                        };
                        mQueue.add(multipartRequest);
                        addVolleyThread(multipartRequest);
                    }
                });




            }
        } else if (requestCode == TO_SELECT_MOBAN) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    getData(true);
                }
            }
        } else if (requestCode == TO_DETAIL) {
            if (resultCode == RESULT_OK) {
                getData(true);
            }
        } else if (requestCode == TO_ADD_JIANWEI_TEMPLATE) {
            if (resultCode == RESULT_OK) {
                getData(true);
            }
        } else if (requestCode == TO_GUIDANG) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    guidang_template_type_id = data.getStringExtra("guidang_template_type_id");
                    guidang_template_type_name = data.getStringExtra("guidang_template_type_name");
                    guidang_branch_subitem_id = data.getStringExtra("branch_subitem_id");
                            guidangLocalFileImageListBYZL = (List<String>) data.getSerializableExtra("guidangLocalFileImageListBYZL");
                            guidangLocalFileOtherListBYZL = (List<String>) data.getSerializableExtra("guidangLocalFileOtherListBYZL");

                    custom_id = data.getStringExtra("custom_id");
                    mIntelligentArchiveEntity = (IntelligentArchiveActivity.IntelligentArchiveEntity) data.getSerializableExtra("mIntelligentArchiveEntity");
                    // A missing custom_id or branch_subitem_id becomes "0" because both go into
                    // the archive path.
                    if (custom_id == null) {
                        custom_id = "0";
                    }
                    if (guidang_branch_subitem_id == null) {
                        guidang_branch_subitem_id = "0";
                    }

                    // Files to archive, or a single entity to re-archive, start the background
                    // copy. With neither, only a refresh follows.
                    if (Util.isListNotNull(guidangLocalFileImageListBYZL) || Util.isListNotNull(guidangLocalFileOtherListBYZL) || mIntelligentArchiveEntity != null) {
                        zhengliGuidangWenjian();
                    } else {
                        getData(true);
                    }
                }
            }
        } else if (requestCode == SELECT_LINK_FILE) {
            if (resultCode == RESULT_OK) {
                ArrayList<LinkMimes> list = (ArrayList<LinkMimes>) data.getSerializableExtra("LinkMimes");
                // Picks already in list_linked (by LinkMimes equality) are dropped. If none
                // remain, nothing changes.
                for (int i = 0; i < list.size(); i++) {
                    if (list_linked.contains(list.get(i))) {
                        list.remove(i);
                        i--;
                    }
                }
                if (list.size() == 0) {
                    return;
                }
                list_linked.addAll(list);
                // This adapter lets locally added links be deleted, unlike the loaded ones.
                lv_oracle.setAdapter(new LinkMinesAdapter(activity, list_linked) {

                    @Override
                    public void Del(int position) {
                        list_linked.remove(position);
                    }

                });
                if (!user_id.equals("" + myTaskUploadResult.user_id)) {
                    if (!user_id.equals(myTaskUploadResult.inspection_user)) {
                        iv_add_oracle.setVisibility(View.GONE);
                        ABRlv.setAddVisibility(View.GONE);


                        if (list_linked.size() > 0) {
                            ((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);
                            iv_add_oracle.setVisibility(View.GONE);
                            ABRlv.setAddVisibility(View.GONE);

                        }
                    }
                }
            }
        }
        // 添加其他附件
        else if (requestCode == AddBYFJRecycleView.TO_PICK_FUJIAN) {
            if (resultCode == RESULT_OK) {
                afrv_fj.addOtherData(data);
            }
        }
        // 选择图片
        else if (requestCode == AddFujainRecycleView.PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                afrv.addImageData(data);
            }
        }
        // 照相
        else if (requestCode == AddFujainRecycleView.TO_MARK_PIC) {
            if (resultCode == RESULT_OK) {
                List<String> picList = (List<String>) data.getSerializableExtra("picPathList");
                // Only the first captured path is used; it is added with upload_type "2".
                DefineFile defineFile=new DefineFile(picList.get(0));
                defineFile.project_task_id=myTaskUploadResult.project_task_id;
                defineFile.upload_type = "2";
                afrv.addData(defineFile);
            }
        } else if (requestCode == GET_SHARE_PEOPLE_JL) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Duplicate user ids are dropped while keeping their first order.
                    List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
                    List<Integer> ids = new ArrayList<>();
                    for (int i = 0; i < userList.size(); i++) {
                        if (!ids.contains(userList.get(i).user_id)) {
                            ids.add(Integer.valueOf(userList.get(i).user_id));
                        }
                    }
                    String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                    Intent intent = new Intent(context, ShareDetail.class);
                    intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) ids);
                    intent.putExtra("car_title", myTaskUploadResult.code_name + "");
                    intent.putExtra("car_id", project_task_id + "");
                    // The notify share uses car_type "15" and closes this screen after starting
                    // it.
                    intent.putExtra("car_type", "15");
                    intent.putExtra("car_content", myTaskUploadResult.task_name);
                    intent.putExtra("car_group_id", project_group_id);
                    startActivity(intent);
                    finish();
                }
            }
        } else if (requestCode == TO_SELECT_LINK_FLOOR) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The chosen floors are only stored here; they go out with the next submit.
                    selectLinkList = (List<LinkTaskFLoor>) data.getSerializableExtra("selectLinkList");
                }
            }
        } else if (requestCode == GET_SHARE_PEOPLE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
                    List<Integer> ids = new ArrayList<>();
                    for (int i = 0; i < userList.size(); i++) {
                        if (!ids.contains(userList.get(i).user_id)) {
                            ids.add(Integer.valueOf(userList.get(i).user_id));
                        }
                    }
                    Intent intent = new Intent(context, ShareDetail.class);
                    intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) ids);
                    intent.putExtra("car_title", myTaskUploadResult.code_name + "");
                    intent.putExtra("car_id", "" + myTaskUploadResult.project_task_id);
                    intent.putExtra("car_content", myTaskUploadResult.task_name);
                    // The later put of project_task_id below replaces this empty value.
                    intent.putExtra("project_task_id", "");
                    intent.putExtra("car_type", "19");
                    if (!StringUtil.isNullOrEmpty(car_group_id)) {
                        intent.putExtra("car_group_id", car_group_id);
                    } else {
                        intent.putExtra("car_group_id", (String) SpUtils.getInstance(context).get("project_group_id", null));
                    }
                    intent.putExtra("project_task_id", project_task_id);
                    // is_finish_share is true only while the user's share is still open
                    // (share_status 0).
                    if (myTaskUploadResult.myShare != null) {
                        if (myTaskUploadResult.myShare.share_status == 0) {
                            SpUtils.getInstance(context).save("is_finish_share", true);
                        } else {
                            SpUtils.getInstance(context).save("is_finish_share", false);
                        }
                    } else {
                        SpUtils.getInstance(context).save("is_finish_share", false);
                    }
                    startActivity(intent);
                }
            }
        } else if (requestCode == 9999) {
            // Reloads BIM drawing links after their editor returns.
            if (resultCode == RESULT_OK) {
                Util.netLinkDates(activity , ABRlv,null);
            }
        }


    }

    /**
     * 1保存到本地，2拷贝到归档指定目录下。
     */
    private void zhengliGuidangWenjian() {
        MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute();
    }

    /**
     * 把要归档的文件拷贝到归档目录并更新列表中的路径
     */
    private void zhengliGuidangCopy() {
        // Runs on the AsyncTask worker thread, so every view update goes through runOnUiThread.
        // Paths starting with "http" are kept as they are. Local files are copied to an archive
        // path built from type id, custom id and subitem id, and the views then swap the old path
        // for the new one.
        if (mIntelligentArchiveEntity != null) {
            String path = mIntelligentArchiveEntity.path;
            if (path.startsWith("http")) {
            } else {
                path = Util.modifyGuidangPath(mIntelligentArchiveEntity.path, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
                Util.copyFile(mIntelligentArchiveEntity.path, path);
            }
            final String newguidangPath = path;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mIntelligentArchiveEntity.fileType == IntelligentArchiveActivity.IntelligentArchiveEntity.IMG_BYZL) {
                        afrv.updataImagePath(mIntelligentArchiveEntity.path, newguidangPath, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);
                    } else if (mIntelligentArchiveEntity.fileType == IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_BYZL) {
                        afrv_fj.updataOtherPath(mIntelligentArchiveEntity.path, newguidangPath, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);
                    } else if (mIntelligentArchiveEntity.fileType == IntelligentArchiveActivity.IntelligentArchiveEntity.BYB_SG) {
                        // BYB_SG writes to the template at the index saved when the archive screen
                        // was opened, so mobanList must keep the same order until this returns.
                        mobanList.get(mIntelligentArchiveEntity.index).mime = newguidangPath;
                        mobanList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
                        mobanList.get(mIntelligentArchiveEntity.index).branch_subitem_id = guidang_branch_subitem_id;
                        mobanList.get(mIntelligentArchiveEntity.index).template_type_custom_id = custom_id;
                        mobanList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
                    }

                }
            });
        } else {
            if (Util.isListNotNull(guidangLocalFileImageListBYZL)) {
                for (final String oldpath : guidangLocalFileImageListBYZL) {
                    String path = oldpath;
                    if (path.startsWith("http")) {
                    } else {
                        path = Util.modifyGuidangPath(oldpath, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
                        Util.copyFile(oldpath, path);
                    }
                    final String newguidangPath = path;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            afrv.updataImagePath(oldpath, newguidangPath, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);
                        }
                    });
                }
            }
            if (Util.isListNotNull(guidangLocalFileOtherListBYZL)) {
                for (final String oldpath : guidangLocalFileOtherListBYZL) {
                    String path = oldpath;
                    if (path.startsWith("http")) {
                    } else {
                        path = Util.modifyGuidangPath(oldpath, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
                        Util.copyFile(oldpath, path);
                    }
                    final String newguidangPath = path;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            afrv_fj.updataOtherPath(oldpath, newguidangPath, guidang_template_type_id, custom_id, guidang_branch_subitem_id, guidang_template_type_name);
                        }
                    });
                }
            }
        }
    }

    /**
     * The parameter pageType here is an operation code and shadows the page-mode field. "1" and
     * "3" submit the inspection; "2" saves and then opens the share picker. Location is fetched
     * first because each request carries getLocLat(),getLocLon().
     */
    private void getLocationOperate(final String pageType, final boolean isFinsh) {
        isGoToNext(new GoToNextCallBack() {
            @Override
            public void next() {
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double lat, double lon) {
                        if ("1".equals(pageType) || "3".equals(pageType)) {
                            createBaoyan(isFinsh, pageType,false);
                        }else if ("2".equals(pageType)) {
                            requestUploadAndShare(pageType);
                        }
                    }
                });

            }
        });
    }

    /**
     * Same flow as getLocationOperate for "1" and "3", but the user's open share is always closed
     * after the submit succeeds.
     */
    private void getLocationOperateRequestFinishShare(final String pageType, final boolean isFinsh) {
        isGoToNext(new GoToNextCallBack() {
            @Override
            public void next() {
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double lat, double lon) {
                            createBaoyan(isFinsh, pageType,true);
                    }
                });

            }
        });
    }

    private void isGoToNext(final GoToNextCallBack goToNextCallBack) {
        String des = "";
        // Checks run image, audio, video in that order, and each overwrites des, so only the last
        // missing kind is named. With image and video both missing, the video message shows. The
        // numbers passed to isHaveMimeType pair with the messages: 1 image, 3 audio, 2 video.
        if (myTaskUploadResult.need_img == 1 && !afrv.isHaveMimeType(1) && !afrv_fj.isHaveMimeType(1)) {
            //缺少图片
            des = "您缺少必要图片文件";
        }
        if (myTaskUploadResult.need_audio == 1 && !afrv.isHaveMimeType(3) && !afrv_fj.isHaveMimeType(3)) {
            //缺少音频
            des = "您缺少必要音频文件";
        }
        if (myTaskUploadResult.need_video == 1 && !afrv.isHaveMimeType(2) && !afrv_fj.isHaveMimeType(2)) {
            des = "您缺少必要视频文件";
        }
        if (TextUtils.isEmpty(des)) {
            goToNextCallBack.next();
        } else {
        // "去补充" has an empty handler, so nothing is submitted and the user stays to add files.
        // "继续提交" submits anyway.
        Util.showDialog(context, "提示", des, "去补充", "继续提交",new DialogButtonOnClickListener() {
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
     * Submits the inspection: local images and videos and attachments as multipart parts,
     * fileInfos of both views, the note, link floors, new link files and location.
     */
    private void createBaoyan(final boolean isFinsh, final String reType, final boolean shareFinish) {
        final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
        dialog.show();
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

        List<File> files = new ArrayList<>();
        List<File> fileFJs = new ArrayList<>();
        for (int i = 0; i < afrv.getLocalImageVideoList().size(); i++) {
            files.add(new File(afrv.getLocalImageVideoList().get(i)));
        }
        for (int i = 0; i < afrv_fj.getLocalOtherFilesList().size(); i++) {
            fileFJs.add(new File(afrv_fj.getLocalOtherFilesList().get(i)));
        }
        final List<String> list = new ArrayList<String>();
        list.add("imageVideos");
        list.add("attachments");
        final List<List<File>> files1 = new ArrayList<List<File>>();
        files1.add(files);
        files1.add(fileFJs);
        final Map<String, Object> params = new HashMap<>();
        if (afrv.getfileInfos().size() > 0 || afrv_fj.getfileInfos().size() > 0) {
            List<Object> fileInfos = new ArrayList<>();
            fileInfos.addAll(afrv.getfileInfos());
            fileInfos.addAll(afrv_fj.getfileInfos());
            params.put("fileInfos", fileInfos);
        }
        params.put("project_task_id", project_task_id + "");
        // isFinsh true marks the inspection finished with "1". The finish button passes false, so
        // it only saves.
        if (isFinsh) {
            params.put("inspect_finish", "1");
        } else {
            params.put("inspect_finish", "0");
        }
        Log.e("tag", project_task_id + "!!" + files1.size() + "!!" + files1.toString());
        params.put("inspection_comment", edt_note_string);
        if (isCanSetLinkFloor) {
            if (mcb_guanlian_floor.getStateOn()) {
                if (Util.isListNotNull(selectLinkList)) {
                    if (Util.isListNotNull(selectLinkList)) {
                        List<Object> selectLinkListId = new ArrayList<>();
                        for (LinkTaskFLoor linkTaskFLoor : selectLinkList) {
                            selectLinkListId.add(linkTaskFLoor.project_task_id);
                        }
                        params.put("taskLinkIds", selectLinkListId.toString());
                    }
                }
            } else {
                params.put("taskLinkIds", new ArrayList<>().toString());
            }
        }
        for (int i = 0; i < list_linked.size(); i++) {
            if (list_linked.get(i).isNet) {
                list_linked.remove(i);
                i--;
            }
        }
        if (list_linked.size() > 0) {
            list_linked.toString();
            params.put("addLinkMimes", list_linked.toString());
        }
        for (int i = 0; i < list_linked.size(); i++) {
            if (list_linked.get(i).isNet) {
                list_linked.remove(i);
                i--;
            }
        }
        if (list_linked.size() > 0) {
            list_linked.toString();
            params.put("addLinkMimes", list_linked.toString());
        }
        params.put("location", getLocLat()+","+getLocLon());
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.inspectTask,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        UtilLog.e("tag", error.toString());
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }
                },
                new Response.Listener() {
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
                                // The launching intent comes back with the task id and canRefresh,
                                // so the caller can tell whether the inspection was marked
                                // finished.
                                Intent intent = getIntent();
                                // With shareFinish, the user's open share is closed first, and the
                                // result is set only after that second request succeeds. Otherwise
                                // the result is set here.
                                if (shareFinish) {
                                    requestFinishShareAndNewBaoyan(isFinsh, reType);
                                } else {
                                    intent.putExtra("project_task_id", project_task_id);
                                    intent.putExtra("canRefresh", isFinsh);
                                    if (car_group_id != null) {
                                        intent.putExtra("car_group_id", car_group_id);
                                    }
                                    UtilLog.e("tag", "上报监理成功" + project_task_id);
                                    setResult(RESULT_OK, intent);
                                    // "1" closes the screen. "3" keeps it open and asks whom to
                                    // notify.
                                    if (reType.equals("1")) {
                                        finish();
                                    } else if (reType.equals("3")) {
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
                }, list, files1, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        mQueue.add(multipartRequest);
    }

    private SharedSuccessReceiver sharedSuccessReceiver;

    private void regestReceiver() {
        sharedSuccessReceiver = new SharedSuccessReceiver();
        IntentFilter intentFileter = new IntentFilter();
        // Listens for broadcast action "1". Registered on context and removed in onDestroy.
        intentFileter.addAction("1");
        context.registerReceiver(sharedSuccessReceiver, intentFileter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset after unregistering so the receiver is removed only once.
        if (sharedSuccessReceiver != null) {
            context.unregisterReceiver(sharedSuccessReceiver);
            sharedSuccessReceiver = null;
        }
    }

    /**
     * 分享成功广播
     */
    public class SharedSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            UtilLog.e("tag", "分享成功");
            // After a share succeeds, runs the same red-packet check as onResume, with the same
            // group fallback.
            if (project_task_id != null) {
                UtilLog.e("tag", "进入红包流程");
                String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                if (project_group_id == null && car_group_id != null) {
                    project_group_id=car_group_id;
                }
                redPaperUtil.isCreateRewordOrder(context, project_group_id, "3", project_task_id);
            }

        }
    }


    /**
     * 删除文件
     *
     * @param
     */
    private void requstDeleteFile(final List<String> task_mime_ids, final int position, final MyTaskUploadResult.InspectFile inspectFile, final boolean isDeletePic) {
        final String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);

                // Location is fetched first because it is sent with the request.
                openLocation(new OnReturnLocation(){
                    @Override
                    public void returnLocation(double lat, double lon) {

                        HttpUtils httpUtils = new HttpUtils(100000);
                        RequestParams params = new RequestParams();
                        params.addHeader("Authorization", token);
                        // Ids go out as List.toString(); e.g. ["12"] becomes "[12]".
                        params.addQueryStringParameter("task_mime_ids", task_mime_ids.toString());
                        params.addQueryStringParameter("location", getLocLat()+","+getLocLon());
                        httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteInspectFiles, params, new RequestCallBack<String>() {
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
                                    dialog.dismiss();
                                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                                    String errcode = jsonObject.getString("errcode");
                                    String msg = jsonObject.getString("msg");
                                    UtilLog.e("tag", msg);
                                    if (Integer.parseInt(errcode) == 200) {
                                        // Only templates (isDeletePic false) are removed locally,
                                        // and the add icon shows again afterwards.
                                        if (!isDeletePic) {
                                            myTaskUploadResult.inspectTemplateMimes.remove(inspectFile);
                                            mobanList.remove(inspectFile);
                                            mobanAdapter.notifyDataSetChanged();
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

    /**
     * Overload for clearing signatures: "1" uses the template endpoint, "2" the PDF endpoint.
     */
    private void getLocationOperate(final String pageType, final String task_mime_id) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lon) {
                if ("1".equals(pageType)) {
                    requstClearSign(task_mime_id);
                } else if ("2".equals(pageType)) {
                    requstClearSignPDF(task_mime_id);
                }
            }
        });


    }

    /**
     * 清除签章
     */
    private void requstClearSign(final String task_mime_id) {
        final String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils(100000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String project_group_id = SpUtils.getInstance(this).get("project_group_id", "");
        // JSON body with projectGroupId, taskMimeId and location; projectGroupId is "" when no
        // group is stored.
        Map paramMap = new HashMap();
        paramMap.put("projectGroupId", project_group_id);
        paramMap.put("taskMimeId", task_mime_id);
        paramMap.put("location", getLocLat()+","+getLocLon());
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(paramMap), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.clearSign, params, new RequestCallBack<String>() {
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
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "清除签字成功");
                        // The list reloads only in the ytdocs setup.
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
     * 结束分享后返回上报结果
     */
    private void requestFinishShareAndNewBaoyan(final boolean isFinsh, final String reType) {
        final String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map paramMap = new HashMap();
        // Closes the share on this task. On success it sets the same result and takes the same
        // follow-up as a plain submit.
        paramMap.put("project_task_id", myTaskUploadResult.project_task_id);
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(paramMap), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.finishTaskShare, params, new RequestCallBack<String>() {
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
                        setResult(RESULT_OK, intent);
                        if (reType.equals("1")) {
                            finish();
                        } else if (reType.equals("3")) {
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
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_head_icon, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_name_base_item_head_icon);
                holder.cir = (CircleImageView) convertView.findViewById(R.id.civ_base_item_head_icon);
                holder.ll = (LinearLayout) convertView.findViewById(R.id.ll_parent_base_item_head_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MyTaskUploadResult.User user = list.get(position);

            bitmapUtils.display(holder.cir, user.user_pic);
            // Helpers who have not finished (is_finish 0) show at half opacity.
            if (user.is_finish == 0) {
                holder.cir.setAlpha(0.5f);
            } else {
                holder.cir.setAlpha(1f);
            }
            holder.tv.setText(user.name);
            return convertView;
        }

        class ViewHolder {
            CircleImageView cir;
            TextView tv;
            LinearLayout ll;
        }
    }

    /**
     * 模板列表适配器
     */
    private class MobanAdapter extends BaseListAdapter {
        private BitmapUtils bitmapUtils = null;

        public MobanAdapter(Context context, List list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.history_html);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_html);
        }

        /**
         * 获取item视图的方法,(意味着你可以重写此方法,按照自己所需求去定制自定义item视图)
         *
         * @param position
         * @param convertView
         * @param parent
         * @return
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_moban, null);
                vh = new ViewHolder();
                vh.tv_moban_name = (TextView) convertView.findViewById(R.id.tv_moban_name);
                vh.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
                vh.iv_moban = (ImageView) convertView.findViewById(R.id.iv_moban);
                vh.iv_html_sign = (ImageView) convertView.findViewById(R.id.iv_html_sign);
                vh.iv_left_bottom = (ImageView) convertView.findViewById(R.id.iv_left_bottom);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv_moban_name.setText(mobanList.get(position).name);
            // iv_html_sign is always hidden.
            vh.iv_html_sign.setVisibility(View.GONE);
            if (!StringUtil.isNullOrEmpty(mobanList.get(position).template_type_id)) {
                vh.iv_left_bottom.setVisibility(View.VISIBLE);
                vh.iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
            } else {
                vh.iv_left_bottom.setVisibility(View.GONE);
            }
            // PDF icon for type 6 or ca_status "1"; HTML icon otherwise.
            if (mobanList.get(position).type == 6 || "1".equals(mobanList.get(position).ca_status)) {
                vh.iv_moban.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
            } else {
                vh.iv_moban.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
            }
            return convertView;
        }

        /**
         * 存储item视图中的组件
         */
        class ViewHolder {
            private TextView tv_moban_name, tv_sign;
            private ImageView iv_moban, iv_html_sign, iv_left_bottom;
        }
    }

    /**
     * 在后台整理归档文件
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

    class DeleteFile implements Serializable {
        public String task_mime_id;
        public String mime;

        public DeleteFile(String task_mime_id, String mime) {
            this.task_mime_id = task_mime_id;
            this.mime = mime;
        }
    }

    /**
     * 显示删除签名的方式
     *
     * @param bj_mime_id
     */
    private void showDealFile(final String bj_mime_id, final String bj_template_id, MyTaskUploadResult.JianweiTemplate jianweiTemplate) {
        final PopupWindow pwAddPerson = new PopupWindow(context);
        pwAddPerson.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAddPerson.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_delete_file_clear_sign, null);
        View viewOne = view.findViewById(R.id.view_one);
        TextView tv_delete_file = (TextView) view.findViewById(R.id.tv_delete_file);
        TextView tv_clear_sign = (TextView) view.findViewById(R.id.tv_clear_sign);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        LinearLayout ll_up = (LinearLayout) view.findViewById(R.id.ll_up);
        LinearLayout ll_message = (LinearLayout) view.findViewById(R.id.ll_message);
        MyListView mlv = (MyListView) view.findViewById(R.id.mlv);
        if (Util.isListNotNull(jianweiTemplate.signs)) {
            // Signs with user_id 0 are removed from the template's own list before display. The
            // index steps back after each removal so adjacent entries are checked too.
            for (int i = 0; i < jianweiTemplate.signs.size(); i++) {
                if(jianweiTemplate.signs.get(i).user_id==0){
                    jianweiTemplate.signs.remove(i);
                    i--;
                }
            }
            mlv.setAdapter(new Util.UserAdapter(context, jianweiTemplate.signs));
        } else {
            mlv.setVisibility(View.GONE);
        }

        //上传人信息
        if (!TextUtils.isEmpty(jianweiTemplate.getInsert_user_name())) {
            ll_up.setVisibility(View.VISIBLE);
            TextView tv_name = (TextView) ll_up.findViewById(R.id.tv_name);
            TextView tv_job = (TextView) ll_up.findViewById(R.id.tv_job);
            TextView tv_unit_name = (TextView) ll_up.findViewById(R.id.tv_unit_name);
            TextView tv_up_time = (TextView) ll_up.findViewById(R.id.tv_up_time);
            tv_name.setText("上传人:" + jianweiTemplate.getInsert_user_name());
            tv_job.setText("岗位:" + jianweiTemplate.getInsert_user_post());
            tv_unit_name.setText("公司:" + jianweiTemplate.getInsert_user_unit());
            tv_up_time.setText("上传时间:" + TimeTools.parseTime(jianweiTemplate.insert_time, TimeTools.ZI_YMD));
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
        // The screen dims to 0.7 while the popup is open and returns to 1 on dismiss.
        Util.setScreenAlpha(this, 0.7f);
        // 设置弹出窗体的布局
        pwAddPerson.setContentView(view);
        pwAddPerson.setBackgroundDrawable(new BitmapDrawable());
        pwAddPerson.setFocusable(true);
        pwAddPerson.setOutsideTouchable(true);
        pwAddPerson.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // 显示窗口
        pwAddPerson.showAtLocation(rl_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pwAddPerson.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                Util.setScreenAlpha(ShigongbaoyanRejectActivity.this, 1f);
            }
        });

    }

    /**
     * 删除归档文件
     */
    private void deleteConstructionFile(String bj_mime_id, final String bj_template_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        dialog.show();

        addXUtilThread(TaskManagePresenter.deleteDigData(context, bj_mime_id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String string) {
                ToastUtils.shortgmsg(context, "删除成功！");
                // The id leaves the exclusion list before the reload, so the same form can be
                // added again.
                areadyExsitTemplateIdList.remove(bj_template_id);
                getData(true);
                dialog.dismiss();
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }

            @Override
            public void onTimeOut(String cancel) {

            }
        }));

    }
    /**
     * 清除歸檔文件簽字
     */
    private void clearFileSign(String bj_mime_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在清除...");
        dialog.show();
        addXUtilThread(TaskManagePresenter.clearBjMimeSign(context, bj_mime_id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.shortgmsg(context, "清除成功！");
                getData(true);
                dialog.dismiss();
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");

            }

            @Override
            public void onTimeOut(String cancel) {

            }
        }));

    }

    /**
     * Asks whom to notify after a "3" submit, with unitKinds "4". The selection returns under
     * GET_SHARE_PEOPLE_JL.
     */
    private void sendJianliYibaoyanPrompt() {
        Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
        if(!StringUtil.isNullOrEmpty(car_group_id)){
            intent.putExtra("project_group_id", car_group_id);
        }
        intent.putExtra("unitKinds", "4");
        intent.putExtra("title_name", "选择人员");
        startActivityForResult(intent, GET_SHARE_PEOPLE_JL);
    }
    
}
