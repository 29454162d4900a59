package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.task.view.AddBimDrawRecycleView;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.AddTemplateView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.MyCheckBox;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import com.artifex.mupdfdemo.FormCommunicatePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.signaturechongqing.ApplyForSignatureActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.util.FontsTextWatcher;
import com.mellania.util.GoToNextCallBack;
import com.zbar.lib.CaptureActivity;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import com.mellania.ejianli.adapter.LinkMinesAdapter;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.utils.FileChooseUtil;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.utils.FileUtils;
import java.io.IOException;
import android.os.AsyncTask;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.util.FontsUtil;
import com.mellania.ejianli.ui.ExcuteTaskInfomListActivity;
import com.mellania.ejianli.utils.BeiJingSign;
import com.google.gson.Gson;
import android.content.IntentFilter;
import android.os.Build;
import java.io.UnsupportedEncodingException;
import org.apache.http.entity.StringEntity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.mellania.ejianli.view.CircleImageView;

/**
 * 施工自报验执行项
 *
 * This screen runs one inspection task. pageType 0 and 1 save, share or sign the task, and any
 * other pageType lets the user pick items to copy back to the caller.
 *
 * 施工报验
 *
 * Task execution screen: loads one task, lets the current user attach files and linked documents,
 * and submits them together with the device location.
 *
 * Task execution screen. It deletes attached template files, clears signatures, rejects the task,
 * and checks required attachments before continuing.
 */
public class ShigongbaoyanExecuteTaskActivity extends BaseActivity {

    /**
     * Page types read from the "pageType" extra. They are a separate range from the request codes
     * below, so sharing the value 1 with TO_PICK_PHOTO does not clash.
     */
    private static final int PAGE_MY_EXCUTE = 0;
    private static final int PAGE_CHAT = 1;
    private static final int PAGE_COPY = 2;
    /**
     * Request code for picking share targets. All request codes in this class (1, 3, 4, 5, 6, 7,
     * 8, 9, 11, 12, 13, 33, 55, 103, 2020, 9527) are distinct, so a returned result maps to
     * exactly one caller. Keep any new code distinct too.
     */
    private static final int GET_SHARE_PEOPLE = 13;
    private static final int SELECT_LINK_FILE = 9527;
    /**
     * 0 and 1 are editing modes, 2 makes long clicks show information only, and any value other
     * than 0 or 1 puts the finish button into copy mode.
     */
    private int pageType;
    private String userTaskId;
    private ProgressBar pb;
    private TextView tv_task_name, tv_finishtime, tv_zhuzeren, tv_end, tv_xiezhuren_tag, tv_creator_name,
            tv_finishtime_tag_excute_task, tv_baoyan_time, tv_baoyanfang_name, tv_need_pic, tv_need_shipin, tv_assign_time;
    private TextView tv_standard;
    private TextView tv_task_des;
    private LinearLayout ll_task_des;
    private LinearLayout ll_code_name;
    private TextView tv_code_name;
    private LinearLayout ll_operate_excute_task;
    private LinearLayout ll_xiezhuren;
    private GridView gv_xiezhuren;
    private LinearLayout ll_detail_des;
    private EditText edt_note;
    private EditText et_detail_des;
    private HorizontalScrollView hsv_picture, hsv_shipin;
    private LinearLayout ll_picture_list;
    private LinearLayout ll_luxiang_list;
    private ImageView iv_add_picture, iv_add_oracle, iv_add_moban_gzbg;
    private ImageView iv_detail_des_check, iv_add_moban;
    private LinearLayout ll_parent_moban, ll_parent_pic, ll_parent_shipin, ll_parent_moban_gzbg;
    private TextView tv_reject;
    private LinearLayout ll_baoyan_time, ll_baoyanfang_name, ll_creation_name, ll_about_code, ll_oracle_list, ll_baoyan_note;
    private LinearLayout ll_saoyisao;
    private LinearLayout ll_assign_time;
    private LinearLayout ll_moban_list_baoyan, ll_moban_parent_list_baoyan;
    private LinearLayout ll_about_code_list;
    private MyListView lv_add_moban_baoyan;
    private MyListView lv_add_moban_jianli;
    private MyListView lv_add_moban_gzbg;
    private ScrollView sv;
    private HttpUtils httpUtils = new HttpUtils();
    private String cacheInitStr = "";
    private Dialog confirmSelectDialog;
    private Dialog switchDialog;
    private String task_mime_id;
    private boolean isguiji;
    private String unitType;
    /** 包含图片的表单 */
    private List<TaskUploadFile> pictureFileList = new ArrayList<>();
    /** 视频文件列表 */
    private List<TaskUploadFile> shipinFileList = new ArrayList<>();
    private List<LocalMedia> picList = new ArrayList<>();
    private String userId;
    private LinearLayout ll_content;
    /**
     * This is a snapshot of the model's toString, taken when the data was loaded. Comparing
     * against it is how the save paths detect edits.
     */
    private String initContentStr;
    private TextView tv_single_name;
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_PICK_FUJIAN = 103;
    private static final int TO_SELECT_MOBAN = 3;
    private static final int TO_SELECT_MOBAN_GZYD = 33;
    private static final int TO_TEMPLATE = 5;
    private static final int TO_COPY_DATA = 4;
    private final int TO_SELECT_LINK_FLOOR = 12;
    private static final int TO_PDF_SIGN = 6;
    private final int TO_SAOMIAO = 8;
    private final int TO_DETAIL = 9;
    private static final int TO_MARK_PIC = 7;
    private static final int TO_TEMPLATE_GZYD = 55;
    private final int TO_GUIDANG = 11;
    /**
     * This list must be non-null whenever the finish menu is used, because its size is read
     * without a check.
     */
    private List<String> copyIdList = new ArrayList<>();
    // 已删除的网络文件的id
    private List<String> deleteNetIdList = new ArrayList<>();
    /**
     * Each entry pairs a server file id with its mime, so a removed network file can be reported
     * with both values.
     */
    private List<DeleteFile> deleteNetFileList = new ArrayList<>();
    private String car_group_id;
    private boolean isExsitFinish = false;
    private boolean isFromShigongfangYibaoyan = false;

    /**
     * Value pair for a network file marked for deletion.
     */
    class DeleteFile implements Serializable {

        public String task_mime_id;
        public String mime;

        public DeleteFile(String task_mime_id, String mime) {
            this.task_mime_id = task_mime_id;
            this.mime = mime;
        }
    }

    // 选择的视频
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private Dialog ziliaoDialog;
    private String guidang_branch_subitem_id;
    private Dialog guidangSelectDialog;
    private Dialog gzydSelectDialog;
    /**
     * These guidang lists stay null until assigned, unlike the lists above that start empty.
     */
    private List<String> guidangLocalFileMimeList;
    private List<String> guidangLocalFileMimeListFJ;
    /**
     * Set, along with the other archive fields, only from a request-11 result.
     */
    private List<List<Integer>> guidangSelectIndexList;
    private List<Integer> guidangSelectIndexListFj;
    private List<MyTaskUploadResult.InspectFile> mobanList = new ArrayList<>();
    private MobanAdapter mobanAdapter;
    private GZYDMobanAdapter gzydMobanAdapter;
    // 工作报告
    private GZYDMobanAdapter gzbgMobanAdapter;
    private String mobanId;
    private String mobanName;
    private String mobanUrl;
    private MyTaskUploadResult myTaskUploadResult;
    private String curentZhaoxianjiPicPath;
    // 归档后，返回的实体
    private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
    private MyCheckBox mcb_guanlian_floor;
    private TextView tv_set_guanlian_floor;
    private String custom_name;
    /**
     * Defaults to "0" rather than null until a custom entry is chosen.
     */
    private String custom_id = "0";
    private String project_task_id;
    private final int APPLY_SIGNATURE = 2020;
    /**
     * If list_linked grows beyond linkMimes, that counts as an unsaved change.
     */
    List<MyTaskUploadResult.LinkMimesBean> linkMimes = new ArrayList<>();
    /**
     * Must be non-null before a request-9527 result arrives. New picks are compared against it and
     * appended to it.
     */
    ArrayList<LinkMimes> list_linked = new ArrayList<>();
    /**
     * This records the position last tapped in either template list; request 5 results rely on it.
     */
    private int currentSelectMobanPosition = 0;
    private String guidang_template_type_id;
    private String guidang_template_type_name;
    private String template_province_id;
    private List<MyTaskUploadResult.TemplateMimes> gzydMobanList = new ArrayList<>();
    private List<MyTaskUploadResult.TemplateMimes> gzbgMobanList = new ArrayList<>();
    private boolean canDel = false;
    //任务附件
    List<DefineFile> fujianFileListShow = new ArrayList<>();
    /**
     * Holds every attachment chosen under request 103, in the same order they are shown in afv.
     */
    private List<TaskUploadFile> fujianFileList = new ArrayList<>();
    private ImageView iv_add_luxiang;
    private boolean myIsZhuzeren = false;
    private boolean canSave = true;
    private boolean isFromChat = false;
    /** 是否需要刷新网络数据 */
    private boolean isNeedRefresh = false;
    /**
     * Created during construction on the main thread, so posted work runs on the UI thread.
     */
    private Handler handler = new Handler();
    // 档案相关
    private FujianView fv_baoyanziliao;
    private Button bt_select_guidang;
    // 归档资料图片集合控件
    private AddTemplateView atfv_guidang;
    private List<MyTaskUploadResult.DrawFile> drawList = new ArrayList<>();
    /**
     * This list may be null; it is checked with Util.isListNotNull before use.
     */
    private List<MyTaskUploadResult.DrawFile> deleteDrawList = new ArrayList<>();
    /** 待关联的楼层选择 */
    private List<LinkTaskFLoor> selectLinkList = new ArrayList<>();
    /** 是否可以设置关联楼层 */
    private boolean isCanSetLinkFloor = false;
    private SharedSuccessReceiver sharedSuccessReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setViewTitleAndLoad(R.layout.activity_shigongbaoyan_excute_task);
        // Runs before bindViews, which passes project_task_id to ABRlv; swapping these would give
        // the view a null task id.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData(false);
        regestReceiver();
        // Must follow bindViews, because it hands over ABRlv, which is only assigned there.
        Util.netLinkDates(activity, ABRlv, null);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        userTaskId = intent.getStringExtra("userTaskId");
        project_task_id = intent.getStringExtra("project_task_id");
        // With no "pageType" extra the field keeps its default 0, so the page opens as
        // PAGE_MY_EXCUTE.
        pageType = intent.getIntExtra("pageType", pageType);
        car_group_id = intent.getStringExtra("car_group_id");
        isguiji = intent.getBooleanExtra("isguiji", false);
        canDel = intent.getBooleanExtra("canDel", false);
        // Falls back to an empty string, not null, when no user has been stored.
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        isFromShigongfangYibaoyan = intent.getBooleanExtra("isFromShigongfangYibaoyan", isFromShigongfangYibaoyan);
        template_province_id = SpUtils.getInstance(context).getString("template_province_id", "");

        // A group id in the intent marks the page as opened from chat. Otherwise the stored
        // project group id is used, which can still be null if none was saved.
        if (!StringUtil.isNullOrEmpty(car_group_id)) {
            isFromChat = true;
        } else {
            isFromChat = false;
            car_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        }
    }

    private void bindViews() {
        ll_about_code = (LinearLayout) findViewById(R.id.ll_about_code);
        ll_about_code_list = (LinearLayout) findViewById(R.id.ll_about_code_list);
        lv_add_moban_baoyan = (MyListView) findViewById(R.id.lv_add_moban_baoyan);
        // The field named jianli is bound to the view with id lv_add_moban_gzyd.
        lv_add_moban_jianli = (MyListView) findViewById(R.id.lv_add_moban_gzyd);
        ll_moban_list_baoyan = (LinearLayout) findViewById(R.id.ll_moban_list_baoyan);
        ll_moban_parent_list_baoyan = (LinearLayout) findViewById(R.id.ll_moban_parent_list_baoyan);
        edt_note = (EditText) findViewById(R.id.edt_note);

        ll_task_des = (LinearLayout) findViewById(R.id.ll_task_des);
        tv_task_des = (TextView) findViewById(R.id.tv_task_des);
        ll_code_name = (LinearLayout) findViewById(R.id.ll_code_name);
        tv_code_name = (TextView) findViewById(R.id.tv_code_name);
        pb = (ProgressBar) findViewById(R.id.pb);
        tv_end = (TextView) findViewById(R.id.tv_end_excute_task);
        tv_task_name = (TextView) findViewById(R.id.tv_task_name_excute_task);
        tv_finishtime = (TextView) findViewById(R.id.tv_finishtime_excute_task);
        tv_zhuzeren = (TextView) findViewById(R.id.tv_zhuzeren_excute_task);
        ll_xiezhuren = (LinearLayout) findViewById(R.id.ll_xiezhuren_excute_task);
        tv_xiezhuren_tag = (TextView) findViewById(R.id.tv_xiezhuren_tag_excute_task);
        gv_xiezhuren = (GridView) findViewById(R.id.gv_xiezhuren_excute_task);
        ll_detail_des = (LinearLayout) findViewById(R.id.ll_detail_des_excute_task);
        et_detail_des = (EditText) findViewById(R.id.et_detail_des_excute_task);
        hsv_picture = (HorizontalScrollView) findViewById(R.id.hsv_pic_excute_task);
        ll_picture_list = (LinearLayout) findViewById(R.id.ll_pic_list_excute_task);

        iv_add_moban = (ImageView) findViewById(R.id.iv_add_moban);
        iv_add_moban_gzbg = (ImageView) findViewById(R.id.iv_add_moban_gzbg);
        ll_parent_moban_gzbg = (LinearLayout) findViewById(R.id.ll_parent_moban_gzbg);
        lv_add_moban_gzbg = (MyListView) findViewById(R.id.lv_add_moban_gzbg);
        iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
        hsv_shipin = (HorizontalScrollView) findViewById(R.id.hsv_shipin);
        ll_luxiang_list = (LinearLayout) findViewById(R.id.ll_luxiang_list);
        iv_add_luxiang = (ImageView) findViewById(R.id.iv_add_luxiang);

        iv_detail_des_check = (ImageView) findViewById(R.id.iv_details_des_check_excute_task);
        ll_parent_moban = (LinearLayout) findViewById(R.id.ll_parent_moban_excute_task);
        ll_parent_pic = (LinearLayout) findViewById(R.id.ll_parent_pic_excute_task);
        ll_parent_shipin = (LinearLayout) findViewById(R.id.ll_parent_shipin_excute_task);
        // tv_reject is bound to the view with id tv_save_excute_task.
        tv_reject = (TextView) findViewById(R.id.tv_save_excute_task);
        ll_operate_excute_task = (LinearLayout) findViewById(R.id.ll_operate_excute_task);
        tv_standard = (TextView) findViewById(R.id.tv_standard);
        tv_finishtime_tag_excute_task = (TextView) findViewById(R.id.tv_finishtime_tag_excute_task);
        tv_baoyan_time = (TextView) findViewById(R.id.tv_baoyan_time);
        ll_baoyan_time = (LinearLayout) findViewById(R.id.ll_baoyan_time);
        ll_baoyanfang_name = (LinearLayout) findViewById(R.id.ll_baoyanfang_name);
        tv_baoyanfang_name = (TextView) findViewById(R.id.tv_baoyanfang_name);
        tv_need_pic = (TextView) findViewById(R.id.tv_need_pic);
        tv_need_shipin = (TextView) findViewById(R.id.tv_need_shipin);
        ll_saoyisao = (LinearLayout) findViewById(R.id.ll_saoyisao);
        tv_assign_time = (TextView) findViewById(R.id.tv_assign_time);
        ll_assign_time = (LinearLayout) findViewById(R.id.ll_assign_time);
        ll_baoyan_note = (LinearLayout) findViewById(R.id.ll_baoyan_note);
        sv = (ScrollView) findViewById(R.id.sv);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        fv_baoyanziliao = (FujianView) findViewById(R.id.fv_baoyanziliao);

        bt_select_guidang = (Button) findViewById(R.id.bt_select_guidang);
        atfv_guidang = (AddTemplateView) findViewById(R.id.atfv_guidang);
        ll_guanlian_floor_parent = (LinearLayout) findViewById(R.id.ll_guanlian_floor_parent);
        mcb_guanlian_floor = (MyCheckBox) findViewById(R.id.mcb_guanlian_floor);
        tv_set_guanlian_floor = (TextView) findViewById(R.id.tv_set_guanlian_floor);
        iv_add_oracle = (ImageView) findViewById(R.id.iv_add_oracle);
        lv_oracle = (MyListView) findViewById(R.id.lv_oracle);
        ll_oracle_list = (LinearLayout) findViewById(R.id.ll_oracle_list);
        ll_oracle = (LinearLayout) findViewById(R.id.ll_oracle);
        afv = (AddFujianView) findViewById(R.id.atv);
        // Set right after lookup, before anything else touches afv.
        afv.setActivity(activity);
        tv_creator_name = (TextView) findViewById(R.id.tv_creator_name);
        ll_creation_name = (LinearLayout) findViewById(R.id.ll_creation_name);
        tv_single_name = (TextView) findViewById(R.id.tv_single_name);

        ABRlv = (AddBimDrawRecycleView) findViewById(R.id.abdrv);
        // Module id and task id are set together here. The task id is whatever fetchIntent read,
        // and may be null if the extra was absent.
        ABRlv.setModuleId("29");
        ABRlv.setTask_id(project_task_id);

    }

    private String user_id;
    private LinearLayout ll_guanlian_floor_parent;
    private LinearLayout ll_oracle;
    private AddFujianView afv;
    private MyListView lv_oracle;
    private AddBimDrawRecycleView ABRlv;

    /**
     * Starts the red-packet flow after a share succeeds. It does nothing unless the page was
     * opened with a project_task_id.
     */
    public class SharedSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UtilLog.e("tag", "分享成功");
            if (project_task_id != null) {
                UtilLog.e("tag", "进入红包流程");
                // The stored project group id takes priority. car_group_id is used only when
                // nothing is stored. After fetchIntent, car_group_id is either the intent value or
                // that same stored value, so the fallback matters when the intent supplied one.
                String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                if (project_group_id == null && car_group_id != null) {
                    project_group_id = car_group_id;
                }
                if (project_task_id != null) {
                    // project_group_id can still be null here if neither source had a value.
                    redPaperUtil.isCreateRewordOrder(context, project_group_id, "3", project_task_id);
                }
            }
        }
    }

    /**
     * Used only by SharedSuccessReceiver. It is built when the activity object is constructed,
     * before onCreate runs.
     */
    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);



    /**
     * This wires every click, long-click and text handler. afv, redPaperUtil and every view field
     * must already be set when it runs, and the handlers read myTaskUploadResult, mobanList and
     * the change-tracking lists only when clicked.
     */
    private void bindListeners() {

        //监督表单历史记录
        findViewById(R.id.img_operation_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShigongbaoyanExecuteTaskActivity.this,
                        BaoYanOperationHistoryActivity.class);
                intent.putExtra("module", 29);
                intent.putExtra("module_id", project_task_id);
                intent.putExtra("showall", true);
                startActivity(intent);
            }
        });

        afv.setOnAddListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //采用交给第三方软件去处理文件浏览工作
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, TO_PICK_FUJIAN);
            }
        });

        ll_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CaptureActivity.class);
                intent.putExtra("isSkipPage", false);
                // The scan result returns under request code 8.
                startActivityForResult(intent, TO_SAOMIAO);
            }
        });

        tv_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // acceptance_standards must be a non-null URI string. If no installed app can view
                // it, startActivity throws ActivityNotFoundException.
                Uri uri = Uri.parse(myTaskUploadResult.acceptance_standards);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                ShigongbaoyanExecuteTaskActivity.this.startActivity(intent);
            }
        });

        iv_detail_des_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag lives on the model rather than the view. Copy mode reads it to decide
                // whether result is returned as taskDes.
                myTaskUploadResult.isSelectTaskDes = !myTaskUploadResult.isSelectTaskDes;
                if (myTaskUploadResult.isSelectTaskDes) {
                    iv_detail_des_check
                            .setBackgroundResource(R.drawable.checked);
                } else {
                    iv_detail_des_check
                            .setBackgroundResource(R.drawable.uncheck);
                }

            }
        });
        iv_add_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShigongbaoyanExecuteTaskActivity.this.ShowImagePicker();
            }
        });
        iv_add_luxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShigongbaoyanExecuteTaskActivity.this.ShowVideoPicker();
            }
        });

        tv_end.setOnClickListener(new View.OnClickListener() {// 点击检查结果的完成按钮之后...

            @Override
            public void onClick(View v) {

                UtilLog.e("tag", "图片的长度" + pictureFileList.size());

                if (pageType == PAGE_MY_EXCUTE) {

                    // The choice menu appears only when the button reads exactly "完成". Any other
                    // text goes straight to the finish flow through showZiliaoSelectDialog(true).
                    if ("完成".equals(tv_end.getText().toString())) {
                        final List<String> list = new ArrayList<String>();
                        list.add("任务结束");
                        list.add("保存并转签");
                        //空数组不显示申请签章
                        if (mobanList != null && mobanList.size() > 0) {
                            if (ChongQingSign.INSTANCE.isOtherSign(activity)) {
                                list.add("申请签章");
                            }
                        }
                        //监理暂存
                        if (canSave) {
                            if (Util.isCurrentUnitIsJianli(activity)) {
                                list.add("暂存");
                            } else {
                                list.add("数据上传");
                            }
                        }
                        confirmSelectDialog = Util.createSelectDialog(context, "请选择", list, new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The dialog is dismissed before the action runs, so any screen or
                                // dialog opened by the action is not covered by it.
                                confirmSelectDialog.dismiss();
                                int index = -1;

                                // The menu positions shift because 申请签章 and 暂存/数据上传 are only added
                                // under conditions, so the chosen label, not its position, picks
                                // the action. These strings must match the ones added to the list
                                // exactly; a label that matches no case leaves index at -1, and
                                // the click then does nothing.
                                String type = list.get(position);
                                switch (type) {
                                    case "任务结束":
                                        index = 0;
                                        break;
                                    case "保存并转签":
                                        index = 1;
                                        break;
                                    case "申请签章":
                                        index = 2;
                                        break;
                                    case "数据上传":
                                        index = 3;
                                        break;
                                    case "暂存":
                                        index = 4;
                                        break;
                                }

                                switch (index) {
                                    case 0:// 任务结束...
                                        isGoToNext(new GoToNextCallBack() {
                                            @Override
                                            public void next() {
                                                // Type 2 tasks go through getLocation before
                                                // finishing. true here marks the finish path, and
                                                // false marks the upload path below.
                                                if (myTaskUploadResult.type == 2) {
                                                    getLocation(true);
                                                } else {
                                                    showQianziCheck();
                                                }
                                            }
                                        });

                                        break;
                                    case 1:// 保存并转給下一個人
                                        // This is the "nothing changed" test. It passes only when
                                        // the model's toString equals the initContentStr snapshot,
                                        // no copies were added, no server files or drawings were
                                        // deleted, and no links were added. When it passes, the
                                        // task goes straight to sharing; any single change forces
                                        // a save first. copyIdList, deleteNetIdList, list_linked
                                        // and linkMimes must all be non-null here.
                                        if (myTaskUploadResult.toString().equals(initContentStr)
                                                && copyIdList.size() == 0
                                                && deleteNetIdList.size() == 0
                                                && !Util.isListNotNull(deleteDrawList)
                                                && list_linked.size() <= linkMimes.size()) {
                                            startToShareActivity();
                                        } else {
                                            zhuzerenMainTaskExcuteAndShare(false, false);
                                        }
                                        break;
                                    case 2:

                                        // This uses the same "nothing changed" test as 保存并转签.
                                        // Unchanged data opens ApplyForSignatureActivity directly
                                        // under request 2020; otherwise the second argument true
                                        // makes the save path lead on to signing instead of
                                        // sharing.
                                        if (myTaskUploadResult.toString().equals(initContentStr)
                                                && copyIdList.size() == 0
                                                && deleteNetIdList.size() == 0
                                                && !Util.isListNotNull(deleteDrawList)
                                                && list_linked.size() <= linkMimes.size()) {
                                            Intent intent = new Intent(activity, ApplyForSignatureActivity.class);
                                            startActivityForResult(intent, APPLY_SIGNATURE);
                                        } else {
                                            zhuzerenMainTaskExcuteAndShare(false, true);
                                        }
                                        break;
                                    // 暂存 and 数据上传 run the same save. The label shown depends only
                                    // on whether the current unit is jianli.
                                    case 4://暂存
                                    case 3:// 数据上传...
                                        isGoToNext(new GoToNextCallBack() {

                                            @Override
                                            public void next() {
                                                if (myTaskUploadResult.type == 2) {

                                                    getLocation(false);
                                                } else {
                                                    zhuzerenMainTaskExcute(false, false, false, false);
                                                }

                                            }
                                        });
                                        break;

                                }
                            }

                        });
                        Util.showDialog(confirmSelectDialog, context);
                    } else {
                        isGoToNext(new GoToNextCallBack() {

                            @Override
                            public void next() {
                                if (myTaskUploadResult.type == 2) {
                                    getLocation(true);
                                } else {
                                    showZiliaoSelectDialog(true);
                                }
                            }
                        });
                    }
                } else if (pageType == PAGE_CHAT) {// 审批相关....
                    final List<String> list = new ArrayList<String>();
                    list.add("任务结束");
                    list.add("保存并转签");
                    //空数组不显示申请签章
                    if (mobanList != null && mobanList.size() > 0) {
                        if (ChongQingSign.INSTANCE.isOtherSign(activity)) {
                            list.add("申请签章");
                        }
                    }
                    //监理暂存
                    if (canSave) {
                        if (Util.isCurrentUnitIsJianli(activity)) {
                            list.add("暂存");
                        } else {
                            list.add("数据上传");
                        }
                    }
                    confirmSelectDialog = Util.createSelectDialog(context, "请选择", list, new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            confirmSelectDialog.dismiss();
                            int index = -1;

                            String type = list.get(position);
                            switch (type) {
                                case "任务结束":
                                    index = 0;
                                    break;
                                case "保存并转签":
                                    index = 1;
                                    break;
                                case "申请签章":
                                    index = 2;
                                    break;
                                case "数据上传":
                                    index = 3;
                                    break;
                                case "暂存":

                                    index = 4;
                                    break;
                            }

                            switch (index) {
                                case 0:// 任务结束...
                                    isGoToNext(new GoToNextCallBack() {

                                        @Override
                                        public void next() {
                                            showQianziCheck();
                                        }
                                    });
                                    break;
                                case 1:// 保存并转給下一個人
                                    if (myTaskUploadResult.toString().equals(initContentStr)
                                            && copyIdList.size() == 0
                                            && deleteNetIdList.size() == 0
                                            && !Util.isListNotNull(deleteDrawList)
                                            && list_linked.size() <= linkMimes.size()) {
                                        startToShareActivity();
                                    } else {
                                        zhuzerenMainTaskExcuteAndShare(false, false);
                                    }

                                    break;
                                case 2:

                                    if (myTaskUploadResult.toString().equals(initContentStr)
                                            && copyIdList.size() == 0
                                            && deleteNetIdList.size() == 0
                                            && !Util.isListNotNull(deleteDrawList)
                                            && list_linked.size() <= linkMimes.size()) {
                                        Intent intent = new Intent(activity, ApplyForSignatureActivity.class);
                                        startActivityForResult(intent, APPLY_SIGNATURE);
                                    } else {
                                        zhuzerenMainTaskExcuteAndShare(false, true);
                                    }
                                    break;
                                case 4://暂存
                                case 3:// 数据上传...

                                    zhuzerenMainTaskExcute(false, false, false, false);
                                    break;

                            }
                        }

                    });
                    Util.showDialog(confirmSelectDialog, context);
                } else {
                    // 如果是查看模式，查看完毕直接退出...

                    List<TaskUploadFile> selectPicList = new ArrayList<TaskUploadFile>();
                    List<TaskUploadFile> selectShipinList = new ArrayList<TaskUploadFile>();
                    List<TaskUploadFile> selectYinpinList = new ArrayList<TaskUploadFile>();
                    List<MyTaskUploadResult.TemplateMimes> selectTemplateList = new ArrayList<MyTaskUploadResult.TemplateMimes>();

                    if (myTaskUploadResult.files != null && myTaskUploadResult.files.size() > 0) {
                        int selectFileSize = myTaskUploadResult.files.size();
                        for (int i = 0; i < selectFileSize; i++) {
                            TaskUploadFile inspectFileDate = myTaskUploadResult.files.get(i);
                            // File type 1 is a picture, 2 is a video and 3 is audio. Unselected
                            // files and other types are skipped.
                            if (inspectFileDate.type == 1 && inspectFileDate.isSelect) {
                                selectPicList.add(inspectFileDate);
                            } else if (inspectFileDate.type == 2 && inspectFileDate.isSelect) {
                                selectShipinList.add(inspectFileDate);
                            } else if (inspectFileDate.type == 3 && inspectFileDate.isSelect) {
                                selectYinpinList.add(inspectFileDate);
                            }
                        }

                    }

                    // A result is set and the screen finished only when at least one item is
                    // selected; otherwise a toast appears and the screen stays open. Each extra is
                    // added only when its list is non-empty, so the caller must treat a missing
                    // key as empty.
                    if (myTaskUploadResult.isSelectTaskDes || selectPicList.size() > 0 || selectShipinList.size() > 0 || selectYinpinList.size() > 0 || selectTemplateList.size() > 0) {
                        Intent intent = new Intent();
                        if (myTaskUploadResult.isSelectTaskDes) {
                            intent.putExtra("taskDes", myTaskUploadResult.result);
                        }
                        if (selectPicList.size() > 0) {
                            intent.putExtra("selectPicList", (Serializable) selectPicList);
                        }
                        if (selectShipinList.size() > 0) {
                            intent.putExtra("selectShipinList", (Serializable) selectShipinList);
                        }
                        if (selectYinpinList.size() > 0) {
                            intent.putExtra("selectYinpinList", (Serializable) selectYinpinList);
                        }
                        if (selectTemplateList.size() > 0) {
                            intent.putExtra("selectTemplateList", (Serializable) selectTemplateList);
                        }

                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, "当前没有拷贝的数据");
                    }
                }

            }
        });

        // 添加模板方法
        iv_add_moban.setOnClickListener(new View.OnClickListener() {//添加模板界面.

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MobanListTwoActivity.class);// 跳转到模板列表界面
                intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                intent.putExtra("templateType", "0");
                intent.putExtra("repeat", "0");
                intent.putExtra("belong", myTaskUploadResult.task_belong);
                intent.putExtra("inspection", "0");// 施工报验

                // A separate list is filled with entries that carry only template_id, one for
                // each mobanList item, and is then sent as listRemove. gzydMobanList stays as it
                // is.
                List<MyTaskUploadResult.TemplateMimes> removeList = new ArrayList<>();
                for (int i = 0; i < mobanList.size(); i++) {
                    MyTaskUploadResult.TemplateMimes templateMimes = new MyTaskUploadResult.TemplateMimes();
                    templateMimes.template_id = mobanList.get(i).template_id;
                    removeList.add(templateMimes);
                }
                intent.putExtra("listRemove", (Serializable) removeList);
                startActivityForResult(intent, TO_SELECT_MOBAN);
            }
        });
        iv_add_moban_gzbg.setOnClickListener(new View.OnClickListener() {//添加模板界面.

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MobanListTwoActivity.class);// 跳转到模板列表界面
                intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                intent.putExtra("templateType", "5");
                intent.putExtra("repeat", "0");
                intent.putExtra("belong", myTaskUploadResult.task_belong);
                intent.putExtra("inspection", "5");// 归档报验
                // A separate list is built from mobanList with bare template_id entries.
                // gzbgMobanList stays as it is.
                List<MyTaskUploadResult.TemplateMimes> removeList = new ArrayList<>();
                for (int i = 0; i < mobanList.size(); i++) {
                    MyTaskUploadResult.TemplateMimes templateMimes = new MyTaskUploadResult.TemplateMimes();
                    templateMimes.template_id = mobanList.get(i).template_id;
                    removeList.add(templateMimes);
                }
                intent.putExtra("listRemove", (Serializable) removeList);
                startActivityForResult(intent, TO_SELECT_MOBAN_GZYD);
            }
        });

        //施工报验备注描述
        et_detail_des.addTextChangedListener(new FontsTextWatcher(et_detail_des, activity) {
            @Override
            public void afterTextChanged(String result) {
                myTaskUploadResult.result = result;
            }
        });
        //监理检查结果意见描述
        edt_note.addTextChangedListener(new FontsTextWatcher(edt_note, activity) {
            @Override
            public void afterTextChanged(String inspection_comment) {
                myTaskUploadResult.inspection_comment = inspection_comment;
            }
        });

        //驳回 填写驳回原因
        tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });

        //施工单位   查看监理-检查结果意见+施工单位-报验资料  模版
        lv_add_moban_baoyan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // This local user_id shadows the field of the same name. It is read fresh from
                // SpUtils and defaults to "" when nothing is stored.
                String user_id = SpUtils.getInstance(context).getString("user_id", "");

                if (mobanList.get(position).type == 6) {
                    Intent intent = new Intent(context,
                            FormCommunicatePDFActivity.class);

                    intent.putExtra("url_path", mobanList.get(position).mime);
                    intent.putExtra("pdf_name", mobanList.get(position).name);
                    intent.putExtra("module_id", project_task_id + "");
                    intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id + "");
                    intent.putExtra("module_type", "5");
                    //施工单位(报验资料)驳回时不能签字
                    if (myTaskUploadResult.is_finish == 0)
                        intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else if ("17".equals(mobanList.get(position).ins_tmp_type_id)) {      //施工报验（检查结果）
                    // Only the inspection_user may open the editable detail screen for a result
                    // under request 9. Anyone else gets a read-only view with no result.
                    if (user_id.equals(myTaskUploadResult.inspection_user)) {    //参建人相同
                        Intent intent = new Intent(
                                ShigongbaoyanExecuteTaskActivity.this,
                                MobanDetailActivity.class);

                        if (!TextUtils.isEmpty(mobanList.get(position).ytdocsTableFileId)) {
                            intent = new Intent(context, WDMobanDetailActivity.class);
                            // The flags are written onto the shared mobanList entry before it is
                            // put into the intent, so the detail screen receives them. With
                            // inspection_status 2 the entry is read-only and signatures cannot be
                            // cleared.
                            if (myTaskUploadResult.inspection_status == 2) {    //不能编辑
                                mobanList.get(position).canEdit = false;
                                mobanList.get(position).canClearSign = 0;
                            } else {
                                mobanList.get(position).canEdit = true;
                                //清除签名权限
                                if (!user_id.equals(mobanList.get(position).user_id) && !TextUtils.isEmpty(mobanList.get(position).user_id))
                                    mobanList.get(position).canClearSign = 0;
                                else
                                    mobanList.get(position).canClearSign = 1;
                            }
                            intent.putExtra("InspectFile", mobanList.get(position));
                        }
                        intent.putExtra("url", mobanList.get(position).mime);
                        intent.putExtra("template_id", mobanList.get(position).template_type_id);
                        intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id);
                        intent.putExtra("title", mobanList.get(position).name);
                        intent.putExtra("project_task_id", project_task_id);
                        //驳回状态下 不能签字
                        if (myTaskUploadResult.inspection_status != 2)
                            intent.putExtra("toSign", true);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, TO_DETAIL);
                    } else {        //参建人不同
                        Intent intent = new Intent(context, BaseShowWebViewActivity.class);

                        if (!TextUtils.isEmpty(mobanList.get(position).ytdocsTableFileId)) {
                            intent = new Intent(context, WDMobanDetailActivity.class);
                            // A user other than the inspection_user is always given a non-editable
                            // copy of the entry.
                            mobanList.get(position).canEdit = false;    //不是本人，不能编辑
                            intent.putExtra("InspectFile", mobanList.get(position));
                        }
                        intent.putExtra("url", mobanList.get(position).mime);
                        intent.putExtra("title", mobanList.get(position).name);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                    //施工单位(报验资料)
                } else {
                    Intent intent = new Intent(
                            ShigongbaoyanExecuteTaskActivity.this,
                            MobanDetailActivity.class);

                    if (!TextUtils.isEmpty(mobanList.get(position).ytdocsTableFileId)) {
                        intent = new Intent(context, WDMobanDetailActivity.class);
                        //报验结束,不允许签字
                        if (myTaskUploadResult.is_finish == 0) {
                            mobanList.get(position).canEdit = true;

                            //清除签名权限
                            if (!user_id.equals(mobanList.get(position).user_id) && !TextUtils.isEmpty(mobanList.get(position).user_id))
                                mobanList.get(position).canClearSign = 0;
                            else
                                mobanList.get(position).canClearSign = 1;
                        } else {
                            mobanList.get(position).canEdit = false;
                            mobanList.get(position).canClearSign = 0;
                        }
                        intent.putExtra("InspectFile", mobanList.get(position));
                    }
                    intent.putExtra("url", mobanList.get(position).mime);
                    intent.putExtra("template_id", mobanList.get(position).template_type_id);
                    intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id);
                    intent.putExtra("title", mobanList.get(position).name);
                    intent.putExtra("project_task_id", project_task_id);
                    //报验结束,不允许签字
                    if (myTaskUploadResult.is_finish == 0)
                        intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, TO_DETAIL);
                }

            }
        });

        lv_add_moban_baoyan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v,
                                           final int position, long id) {
                final MyTaskUploadResult.InspectFile file = mobanList.get(position);
                DefineFile file2 = new DefineFile();
                file2.up_time = file.insert_time;
                file2.up_person_name = file.getInsert_user_name();
                file2.up_person_unit = file.getInsert_user_unit();
                file2.up_person_post = file.getInsert_user_post();
                file2.template_type_id = file.template_type_id;
                file2.template_type_name = file.template_type_name;
                file2.branch_subitem_name = file.branch_subitem_name;
                file2.signInfo = file.signInfo;
                file2.signs = file.signs;
                List<String> list = new ArrayList<>();
                // Only a user with myIsZhuzeren gets 修改归档信息. Otherwise the dialog opens with an
                // empty option list and only shows the DefineFile details.
                if (myIsZhuzeren) {
                    list.add("修改归档信息");
                }

                guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, file2,
                        new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                                // Index 0 can only come from 修改归档信息, because it is the only option
                                // ever added.
                                if (index == 0) {
                                    Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                    intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                    intent.putExtra("file_id", file.task_mime_id + "");
                                    DefineFile file1 = new DefineFile(file.mime);
                                    file1.project_task_id = myTaskUploadResult.project_task_id;
                                    file1.name = file.name;

                                    intent.putExtra("defineFile", file1);
                                    // The entity records the tapped position with OTHER_GUIDANG.
                                    // Request 11 is shared with bt_select_guidang, so the result
                                    // handler needs this entity to tell the two sources apart.
                                    mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_GUIDANG);
                                    intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                    // The result is delivered to this activity under request 11,
                                    // the same code used by bt_select_guidang.
                                    activity.startActivityForResult(intent, TO_GUIDANG);
                                    guidangSelectDialog.dismiss();
                                }
                            }
                        });
                // The dialog is shown directly, not through Util.showDialog as the other dialogs
                // are.
                guidangSelectDialog.show();
                return true;
            }
        });

        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String s, String s1) {
                //是否能创建红包
                UtilLog.e("tag", "走过创建");
                // Integer.parseInt throws NumberFormatException when s is null or not numeric.
                // Only the value 1 shows the popup.
                if (1 == Integer.parseInt(s)) {
                    //创建红包
                    UtilLog.e("tag", "可以创建");
                    // The context is assigned before the popup is shown, and ll_content serves as
                    // the anchor view.
                    redPaperUtil.context = context;
                    redPaperUtil.showRedPaperPW(context, ll_content);
                }

            }
        });

        bt_select_guidang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TaskSelectGuidangFileListActivity.class);
                intent.putExtra("myTaskUploadResult", myTaskUploadResult);
                startActivityForResult(intent, TO_GUIDANG);
            }
        });

        //模版刻录  创建模板
        iv_add_oracle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TemplateIdSelectActivity.class);
                intent.putExtra("parent_id", "-1");           //创建模版传 -1
                // The current project task is passed so its own mimes are excluded from the
                // choices. The result returns under request 9527.
                intent.putExtra("excludeMimesOfProjectTask", project_task_id);        // 模板id不能为其本身
                intent.putExtra("showRemind", true);
                startActivityForResult(intent, SELECT_LINK_FILE);
            }
        });

        lv_add_moban_jianli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // file comes from gzydMobanList, so this handler relies on that list holding full
                // entries, not the bare ones built when adding templates.
                final MyTaskUploadResult.TemplateMimes file = gzydMobanList.get(position);
                // 跳转到模板详情界面

                if (file.type.equals("6")) {
                    Intent intent = new Intent(context, FormCommunicatePDFActivity.class);

                    intent.putExtra("url_path", file.mime);
                    intent.putExtra("pdf_name", file.name);
                    intent.putExtra("module_id", project_task_id + "");
                    intent.putExtra("task_mime_id", file.task_mime_id + "");
                    intent.putExtra("module_type", "5");
                    intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MobanDetailActivity.class);

                    if (!TextUtils.isEmpty(gzydMobanList.get(position).ytdocsTableFileId)) {
                        intent = new Intent(context, WDMobanDetailActivity.class);
                        MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
                        inspectFile.tableEditorUrl = file.tableEditorUrl;
                        inspectFile.ca_status = file.ca_status;
                        if (!user_id.equals(file.user_id) && !TextUtils.isEmpty(file.user_id))
                            inspectFile.canClearSign = 0;
                        else
                            inspectFile.canClearSign = 1;

                        intent.putExtra("InspectFile", inspectFile);
                    }
                    intent.putExtra("url", file.mime);
                    intent.putExtra("project_task_id", "" + myTaskUploadResult.project_task_id);
                    intent.putExtra("task_mime_id", "" + file.task_mime_id);
                    intent.putExtra("template_id", "" + file.template_id);
                    intent.putExtra("title", file.name);
                    intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, TO_TEMPLATE);

                    // Both template lists start their detail screen with request code 5 and share
                    // this one field. The stored position therefore belongs to whichever list was
                    // tapped last.
                    currentSelectMobanPosition = position;
                }
            }
        });

        lv_add_moban_jianli.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, final int position,
                                           long id) {
                final MyTaskUploadResult.TemplateMimes file = gzydMobanList.get(position);
                DefineFile file2 = new DefineFile();
                file2.up_time = file.insert_time;
                file2.up_person_name = file.getInsert_user_name();
                file2.up_person_unit = file.getInsert_user_unit();
                file2.up_person_post = file.getInsert_user_post();
                file2.template_type_id = file.template_type_id;
                file2.template_type_name = file.template_type_name;
                file2.branch_subitem_name = file.branch_subitem_name;
                file2.signInfo = file.signInfo;
                file2.signs = file.signs;
                List<String> list = new ArrayList<>();
                // For pageType 2, the long click shows information only and offers no actions.
                if (pageType != PAGE_COPY) {
                    if (!StringUtil.isNullOrEmpty(file.template_type_id) && myIsZhuzeren) {
                        list.add("修改归档信息");
                    }
                    if (file.user_id.equals(userId)) {
                        list.add("删除模板");
                        list.add("清除签名");

                    }
                    // When the user has no permitted action, the long click is still consumed but
                    // no dialog appears.
                    if (list.size() == 0) {
                        return true;
                    }

                    gzydSelectDialog = Util.createSelectDialog(context, "请选择", list, file2,
                            new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int index, long id) {
                                    gzydSelectDialog.dismiss();
                                    // With exactly two items and the user as owner, the menu holds
                                    // only 删除模板 and 清除签名, so index 0 is delete and index 1 is
                                    // clear. With three items, 修改归档信息 comes first: index 0 is
                                    // archive, 1 is delete and 2 is clear. If these branches and
                                    // the list-building above disagree, a tap runs the wrong
                                    // action.
                                    if (list.size() == 2 && file.user_id.equals(userId)) {
                                        if (index == 0) {
                                            List<String> list1 = new ArrayList<String>();
                                            list1.add(file.task_mime_id);
                                            // The last argument 0 matches templateType "0" used
                                            // when adding to this list. The gzbg list passes 5 for
                                            // the same calls.
                                            requstDeleteFile(list1, index, file, false, 0);
                                        } else if (file.type.equals("6")) {
                                            // Clearing a signature passes "2" for type "6" (PDF)
                                            // files and "1" for every other file.
                                            getLocationOperate("2", file.task_mime_id);
                                        } else {
                                            getLocationOperate("1", file.task_mime_id);
                                        }
                                    } else {
                                        if (index == 0 && myIsZhuzeren) {
                                            Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                            intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                            intent.putExtra("file_id", file.task_mime_id);
                                            DefineFile archiveFile = new DefineFile(file.mime);
                                            archiveFile.project_task_id = myTaskUploadResult.project_task_id;
                                            archiveFile.name = file.name;

                                            intent.putExtra("defineFile", archiveFile);
                                            mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_GUIDANG);
                                            intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                            activity.startActivityForResult(intent, TO_GUIDANG);
                                        } else if (index == 1 || (index == 0 && !myIsZhuzeren)) {
                                            List<String> list1 = new ArrayList<String>();
                                            list1.add(file.task_mime_id);
                                            requstDeleteFile(list1, index, file, false, 0);
                                        } else {
                                            if (file.type.equals("6")) {
                                                getLocationOperate("2", file.task_mime_id);
                                            } else {
                                                getLocationOperate("1", file.task_mime_id);
                                            }
                                        }
                                    }


                                }
                            });
                    Util.showDialog(gzydSelectDialog, context);
                } else {
                    // Files without template_type_id are reported as 文件信息 with empty text.
                    // Archived files show the type name, followed by "/" and the subitem name when
                    // one exists.
                    if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
                        if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
                            Util.showTextDialog(context, "归档信息", file.template_type_name + "/" + file.branch_subitem_name, file2);
                        } else {
                            Util.showTextDialog(context, "归档信息", file.template_type_name, file2);
                        }
                    } else {
                        Util.showTextDialog(context, "文件信息", "", file2);
                    }
                }

                return true;
            }
        });

        //归档报验模板详情
        lv_add_moban_gzbg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This mirrors the gzyd list click for gzbgMobanList and also uses request 5 and
                // currentSelectMobanPosition.
                final MyTaskUploadResult.TemplateMimes file = gzbgMobanList.get(position);
                // 跳转到模板详情界面
                if (file.type.equals("6")) {
                    Intent intent = new Intent(context, FormCommunicatePDFActivity.class);

                    intent.putExtra("url_path", file.mime);
                    intent.putExtra("pdf_name", file.name);
                    intent.putExtra("module_id", project_task_id + "");
                    intent.putExtra("task_mime_id", file.task_mime_id + "");
                    intent.putExtra("module_type", "5");
                    intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MobanDetailActivity.class);

                    if (!TextUtils.isEmpty(gzbgMobanList.get(position).ytdocsTableFileId)) {
                        intent = new Intent(context, WDMobanDetailActivity.class);
                        MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
                        inspectFile.tableEditorUrl = file.tableEditorUrl;
                        inspectFile.ca_status = file.ca_status;
                        if (!user_id.equals(file.user_id) && !TextUtils.isEmpty(file.user_id))
                            inspectFile.canClearSign = 0;
                        else
                            inspectFile.canClearSign = 1;

                        intent.putExtra("InspectFile", inspectFile);
                    }
                    intent.putExtra("url", file.mime);
                    intent.putExtra("project_task_id", "" + myTaskUploadResult.project_task_id);
                    intent.putExtra("task_mime_id", "" + file.task_mime_id);
                    intent.putExtra("template_id", "" + file.template_id);
                    intent.putExtra("title", file.name);
                    intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, TO_TEMPLATE);

                    currentSelectMobanPosition = position;
                }
            }
        });


        //归档资料等模板长按事件
        lv_add_moban_gzbg.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, final int position,
                                           long id) {
                // This mirrors the gzyd long click; only the list source and the delete argument 5
                // differ.
                final MyTaskUploadResult.TemplateMimes file = gzbgMobanList.get(position);
                DefineFile file2 = new DefineFile();
                file2.up_time = file.insert_time;
                file2.up_person_name = file.getInsert_user_name();
                file2.up_person_unit = file.getInsert_user_unit();
                file2.up_person_post = file.getInsert_user_post();
                file2.template_type_id = file.template_type_id;
                file2.template_type_name = file.template_type_name;
                file2.branch_subitem_name = file.branch_subitem_name;
                file2.signInfo = file.signInfo;
                file2.signs = file.signs;

                List<String> list = new ArrayList<>();
                if (pageType != PAGE_COPY) {
                    if (!StringUtil.isNullOrEmpty(file.template_type_id) && myIsZhuzeren) {
                        list.add("修改归档信息");
                    }
                    if (file.user_id.equals(userId)) {
                        list.add("删除模板");
                        list.add("清除签名");

                    }
                    if (list.size() == 0) {
                        return true;
                    }

                    gzydSelectDialog = Util.createSelectDialog(context, "请选择", list, file2,
                            new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int index, long id) {
                                    gzydSelectDialog.dismiss();
                                    // This uses the same index mapping as the gzyd list: two items
                                    // mean delete or clear, and three items put 修改归档信息 first.
                                    if (list.size() == 2 && file.user_id.equals(userId)) {
                                        if (index == 0) {
                                            List<String> list1 = new ArrayList<String>();
                                            list1.add(file.task_mime_id);
                                            // The last argument 5 matches templateType "5" used
                                            // when adding to this list.
                                            requstDeleteFile(list1, index, file, false, 5);
                                        } else if (file.type.equals("6")) {
                                            getLocationOperate("2", file.task_mime_id);
                                        } else {
                                            getLocationOperate("1", file.task_mime_id);
                                        }
                                    } else {
                                        if (index == 0 && myIsZhuzeren) {
                                            Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                            intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                            intent.putExtra("file_id", file.task_mime_id);
                                            DefineFile archiveFile = new DefineFile(file.mime);
                                            archiveFile.project_task_id = myTaskUploadResult.project_task_id;
                                            archiveFile.name = file.name;

                                            intent.putExtra("defineFile", archiveFile);
                                            mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_GUIDANG);
                                            intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                            activity.startActivityForResult(intent, TO_GUIDANG);
                                        } else if (index == 1 || (index == 0 && !myIsZhuzeren)) {
                                            List<String> list1 = new ArrayList<String>();
                                            list1.add(file.task_mime_id);
                                            requstDeleteFile(list1, index, file, false, 5);
                                        } else {
                                            if (file.type.equals("6")) {
                                                getLocationOperate("2", file.task_mime_id);
                                            } else {
                                                getLocationOperate("1", file.task_mime_id);
                                            }
                                        }
                                    }


                                }
                            });
                    Util.showDialog(gzydSelectDialog, context);
                } else {
                    if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
                        if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
                            Util.showTextDialog(context, "归档信息", file.template_type_name + "/" + file.branch_subitem_name, file2);
                        } else {
                            Util.showTextDialog(context, "归档信息", file.template_type_name, file2);
                        }
                    } else {
                        Util.showTextDialog(context, "文件信息", "", file2);
                    }
                }

                return true;
            }
        });

    }

	/** 键盘点击输入事件 */
	@Override
	public void inputChar(String inputText)
	{
		if (edt_note.hasFocus())
		{
			// An empty string means backspace: delete the one character before the cursor.
			if (inputText.isEmpty())
			{
				int start = edt_note.getSelectionStart();
				// A cursor at 0 has nothing before it, and delete(-1, 0) would be out of range.
				if (start == 0)
				{
					return;
				}
				edt_note.getText().delete(start - 1, start);
			} else
			{
				edt_note.getText().insert(edt_note.getSelectionStart(), inputText);
			}
		}

		// Both fields are checked, but only the focused one is edited.
		if (et_detail_des.hasFocus())
		{
			if (inputText.isEmpty())
			{
				int start = et_detail_des.getSelectionStart();
				if (start <= 0)
				{
					return;
				}
				et_detail_des.getText().delete(start - 1, start);
			} else
			{
				et_detail_des.getText().insert(et_detail_des.getSelectionStart(), inputText);
			}
		}
	}

	/**
	 * 清除审批文件模板签字的逻辑
	 */
	private void requstClearSignPDF(String task_mime_id2)
	{
		final String url = ConstantUtils.clearPdfTemplateSigns;

		final String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		Util.showDialog(dialog, context);

		HttpUtils httpUtils = new HttpUtils(100000);
		RequestParams params = new RequestParams();
		// "location"
		// 经纬度,注意：有个逗号隔开
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("task_mime_id", task_mime_id2);
		// The server expects latitude and longitude in one value, joined by a comma.
		params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
		HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>()
		{

			@Override
			public void onStart()
			{
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				// The progress dialog is dismissed on both failure and success.
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> t)
			{
				try
				{
					dialog.dismiss();
					JSONObject jsonObject = new JSONObject(t.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", msg);
					// Only errcode 200 counts as success. Any other code shows the server's msg.
					int code = Integer.parseInt(errcode);
					if (code == 200)
					{
						ToastUtils.shortgmsg(context, "清除签字成功");
					} else
					{
						ToastUtils.shortgmsg(context, msg);
					}

				} catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		});
		// Registers the handler with the activity so the request is tracked with its other xUtils
		// requests.
		this.addXUtilThread(httpHandler);

	}

	/**
	 * isFinish is passed through unchanged. The chosen item sets the first argument: position 0
	 * ("资料欠缺") gives false, position 1 ("资料齐全") gives true.
	 */
	private void showZiliaoSelectDialog(final boolean isFinish)
	{
		List<String> xuanxiang = new ArrayList<String>();
		xuanxiang.add("资料欠缺");
		xuanxiang.add("资料齐全");

		ziliaoDialog = Util.createSelectDialog(context, "资料是否齐全?", xuanxiang, new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ziliaoDialog.dismiss();
				Integer.parseInt(SpUtils.getInstance(context).getString("level", ""));
				if (position == 0)
				{
					zhuzerenMainTaskExcute(false, false, isFinish, false);
				} else if (position == 1)
				{
					zhuzerenMainTaskExcute(true, false, isFinish, false);
				}
			}
		});
		ziliaoDialog.show();
	}

	@Override
	public void onRight1Click()
	{
		super.onRight1Click();
		startToShareActivity();
	}

	private void startToShareActivity()
	{
		Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
		// The group id is added only when it is non-empty.
		if (!StringUtil.isNullOrEmpty(car_group_id))
		{
			intent.putExtra("project_group_id", car_group_id);
		}
		intent.putExtra("title_name", "选择人员");
		// Request code 13 identifies the person picker in onActivityResult.
		startActivityForResult(intent, GET_SHARE_PEOPLE);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (isNeedRefresh)
		{
			// 如果新增了内容，则需要刷新网络的内容
			isNeedRefresh = false;
			getData(false);
		}
		// 如果标记了需要弹出红包，则进入红包流程
		if (project_task_id != null)
		{
			if ((boolean) SpUtils.getInstance(context).get("show_red_wcbyrw", false))
			{
				UtilLog.e("tag", "进入红包流程");
				String stringString = (String) SpUtils.getInstance(context).get("project_group_id", null);
				// Falls back to this screen's car_group_id when no project_group_id is stored.
				if (stringString == null && car_group_id != null)
				{
					stringString = car_group_id;
				}
				redPaperUtil.isCreateRewordOrder(context, stringString, "3", project_task_id);
				SpUtils.getInstance(context).save("show_red_wcbyrw", false);
			}
		}
	}

	/** 主任务执行的网络请求，成功后申请签字或进入分享 */
	private void zhuzerenMainTaskExcuteAndShare(final boolean isFinish, final boolean apply_signatrue)
	{
		// The whole request is built inside the location callback, so nothing is sent until a
		// location is returned.
		openLocation(new OnReturnLocation()
		{
			@Override
			public void returnLocation(double lat, double lon)
			{
				final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
				dialog.show();
				String url = ConstantUtils.leaderTask;
				final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

				List<File> files = new ArrayList<>();
				List<File> resultFile = new ArrayList<>();

				// Only local paths are uploaded. Entries whose mime starts with "http" are already
				// on the server and are skipped.
				for (int i = 0; i < pictureFileList.size(); i++)
				{
					TaskUploadFile upfile = pictureFileList.get(i);
					if (!upfile.mime.startsWith("http"))
					{
						files.add(new File(upfile.mime));
					}
				}

				// Videos share the same "imageVideos" part as pictures.
				for (int i = 0; i < shipinFileList.size(); i++)
				{
					TaskUploadFile upfile = shipinFileList.get(i);
					if (!upfile.mime.startsWith("http"))
					{
						files.add(new File(upfile.mime));
					}
				}

				for (int i = 0; i < afv.getFileList().size(); i++)
				{
					// 只上传本地附件
					if (!afv.getFileList().get(i).mime.startsWith("http"))
					{
						resultFile.add(new File(afv.getFileList().get(i).mime));
					}
				}

				// fileKeys and fileValues are paired by index: "imageVideos" with files,
				// "attachments" with resultFile. Both lists must keep the same order.
				List<String> fileKeys = new ArrayList<>();
				fileKeys.add("imageVideos");
				// 附件文件。
				fileKeys.add("attachments");

				List<List<File>> fileValues = new ArrayList<>();
				fileValues.add(files);
				fileValues.add(resultFile);

				Map params = new HashMap();
				params.put("user_task_id", userTaskId);
				params.put("project_task_id", myTaskUploadResult.project_task_id + "");
				// 将父任务所拥有的复制文件id和模板id放在列表中
				if (myTaskUploadResult.files != null && myTaskUploadResult.files.size() > 0)
				{
					// Ids are appended to the copyIdList field itself, so whatever it already
					// holds is sent too.
					for (TaskUploadFile taskUploadFile : myTaskUploadResult.files)
					{
						if (taskUploadFile.isFromCopy)
						{
							copyIdList.add(taskUploadFile.task_mime_id + "");
						}
					}
				}

				if (gzydMobanList != null && gzydMobanList.size() > 0)
				{
					for (MyTaskUploadResult.TemplateMimes templateMimes : gzydMobanList)
					{
						if (templateMimes.isFromCopy)
						{
							copyIdList.add(templateMimes.task_mime_id + "");
						}
					}
				}

				// "checked" is sent only when there are no child tasks.
				if (myTaskUploadResult.childTasks == null || myTaskUploadResult.childTasks.size() == 0)
				{
					// 如果没有子任务直接提交
					params.put("checked", copyIdList);
				}

				// 已删除的网络文件列表
				params.put("delFiles", deleteNetFileList);
				params.put("result", myTaskUploadResult.result);
				// finish is sent as the string "1" or "0".
				if (isFinish)
				{
					params.put("finish", "1");
				} else
				{
					params.put("finish", "0");
				}
				if (Util.isListNotNull(deleteDrawList))
				{
					params.put("files", JsonUtils.toJSonStr(deleteDrawList));
				}
				Log.e("tag", fileValues.toString() + "@@@");
				// 关联任务
				if (isCanSetLinkFloor)
				{
					// 认为当前有关联楼层的需求
					if (mcb_guanlian_floor.getStateOn())
					{
						if (Util.isListNotNull(selectLinkList))
						{
							if (Util.isListNotNull(selectLinkList))
							{
								List<String> linkLIdListSubmit = new ArrayList<>();
								for (LinkTaskFLoor linkTaskFLoor : selectLinkList)
								{
									linkLIdListSubmit.add(linkTaskFLoor.project_task_id);
								}
								params.put("taskLinkIds", linkLIdListSubmit.toString());
							}
						}
					} else
					{
						// 清空关联楼层
						params.put("taskLinkIds", new ArrayList<String>().toString());
					}
				}

				// 去掉已在网络上的关联文件
				if (list_linked.size() > 0)
				{
					// Removes entries in place, so i-- steps back after each removal; otherwise
					// the element shifted into slot i would be skipped. This changes the field
					// itself, so only local links remain afterwards.
					for (int i = 0; i < list_linked.size(); i++)
					{

						if (list_linked.get(i).isNet)
						{
							list_linked.remove(i);
							i--;
						}
					}

				}
				// addLinkMimes is sent only if local links remain after the network ones are
				// removed.
				if (list_linked.size() > 0)
				{
					list_linked.toString();
					params.put("addLinkMimes", list_linked.toString());
				}
				// "location"
				// 经纬度,注意：有个逗号隔开
				params.put("location", getLocLat() + "," + getLocLon());
				RequestQueue mQueue = Volley.newRequestQueue(context);

				final MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError error)
					{
						dialog.dismiss();
						UtilLog.e("tag", error.toString());
						Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
					}

				}, new Response.Listener()
				{

					@Override
					public void onResponse(Object response)
					{
						dialog.dismiss();
						UtilLog.e("tag", "返回的结果" + response);
						pb.setVisibility(View.GONE);

						try
						{
							JSONObject jsonObject = new JSONObject(response.toString());
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if ("200".equals(errcode))
							{
								// 标记需要刷新网络数据
								isNeedRefresh = true;
								Toast.makeText(context, "确定成功", Toast.LENGTH_SHORT).show();
								// The local lists are cleared after success so a later submit does
								// not send them again.
								list_linked.clear();

								Intent intent = getIntent();
								if (project_task_id != null)
								{
									intent.putExtra("project_task_id", project_task_id);
								}
								setResult(RESULT_OK, intent);
								UtilLog.e("tag", "执行成功呀" + project_task_id);
								pictureFileList.clear();
								shipinFileList.clear();
								// Request code 2020 goes to the signature screen. Otherwise the
								// share screen opens with request code 13.
								if (apply_signatrue)
								{
									startActivityForResult(new Intent(activity, ApplyForSignatureActivity.class), APPLY_SIGNATURE);
								} else
								{
									startToShareActivity();
								}
							} else if ("270010003".equals(errcode))
							{
								MsgJWpeopleListEntity entity = JsonUtils.ToGson(response.toString(), MsgJWpeopleListEntity.class);
								Util.showDialogJWBAPeople(activity, entity);
							} else
							{
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}, fileKeys, fileValues, params)
				{
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError
					{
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

	/** 选取视频文件 */
	private void ShowVideoPicker()
	{
		FunctionOptions functionOptions = new FunctionOptions.Builder()
				.setType(2)
				.setSelectMode(1)
				.setCompleteColor(Color.parseColor("#c00c0d"))//使用的颜色
				.create();
		PictureConfig.getInstance().init(functionOptions).openPhoto(ShigongbaoyanExecuteTaskActivity.this, new PictureConfig.OnSelectResultCallback()
		{
			@Override
			public void onSelectSuccess(LocalMedia media)
			{

			}

			@Override
			public void onSelectSuccess(List<LocalMedia> medias)
			{
				// Each picked video is shown and also added to myTaskUploadResult.files.
				selectMedia = medias;
				Log.e("tag", selectMedia.size() + "");
				for (int i = 0; i < selectMedia.size(); i++)
				{
					if (selectMedia != null)
					{
						// 将选择的视频添加进去展示
						TaskUploadFile upfile = new TaskUploadFile();
						upfile.mime = medias.get(i).getPath();
						UtilLog.e("tag", "当前录制的视频地址" + medias.get(i).getPath());
						upfile.type = 2;
						upfile.upload_type = 2;
						addShipinImageView(upfile);
						myTaskUploadResult.files.add(upfile);
					}
				}

			}
		});
	}

	/** 选取图片文件 */
	private void ShowImagePicker()
	{
		Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO);
	}

    /**
     * Everything in the switch runs only for RESULT_OK. Request codes 3, 33, 5, 55 and 9 just
     * reload the task, and 9999 refreshes the linked drawings in ABRlv.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case TO_PICK_PHOTO:

                if (data != null) {
                    ArrayList<String> pic_list = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(pic_list)) {
                        // Only a single picked picture offers marking. Several pictures are added
                        // as they are, with no dialog.
                        if (pic_list.size() == 1) {
                            final String path = pic_list.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    TaskUploadFile taskUploadFile = new TaskUploadFile();
                                    taskUploadFile.upload_type = 2;

                                    taskUploadFile.mime = path;
                                    taskUploadFile.type = 1;
                                    addPictureImageView(taskUploadFile);
                                }
                            }, new DialogButtonOnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, BasePicMarkActivity.class);
                                    intent.putExtra("path", path);
                                    // A marked picture comes back under request 7. That case keeps
                                    // only the first path of picPathList.
                                    startActivityForResult(intent, TO_MARK_PIC);
                                }
                            });
                        } else {
                            for (String path : pic_list) {
                                TaskUploadFile taskUploadFile = new TaskUploadFile();
                                taskUploadFile.upload_type = 2;
                                taskUploadFile.mime = path;
                                taskUploadFile.type = 1;
                                addPictureImageView(taskUploadFile);
                            }

                        }

                    }
                }


                break;
            case TO_SELECT_MOBAN:
            case TO_SELECT_MOBAN_GZYD:
                if (data != null) {
                    getData(true);
                }
                break;

            case TO_TEMPLATE_GZYD:
                if (data != null) {
                    getData(true);
                }
                break;


            case APPLY_SIGNATURE:
                // Gathers the user and admin ids of every returned seal into the "list" extra for
                // ShareDetail.
                List<GetSealsBean.MsgBean.SealsBean> getSealsBeen = (List<GetSealsBean.MsgBean.SealsBean>) data.getSerializableExtra("signature");
                List<Integer> ids = new ArrayList<>();
                for (int i = 0; i < getSealsBeen.size(); i++) {
                    for (int j = 0; j < getSealsBeen.get(i).user.size(); j++) {
                        if (!ids.contains(getSealsBeen.get(i).user.get(j).user_id)) {
                            ids.add(Integer.valueOf(getSealsBeen.get(i).user.get(j).user_id));
                        }
                    }
                    for (int j = 0; j < getSealsBeen.get(i).admin.size(); j++) {
                        if (!ids.contains(getSealsBeen.get(i).admin.get(j).user_id)) {
                            ids.add(Integer.valueOf(getSealsBeen.get(i).admin.get(j).user_id));
                        }
                    }
                }

                Intent intent5 = new Intent(context, ShareDetail.class);
                intent5.putIntegerArrayListExtra("list", (ArrayList<Integer>) ids);
                intent5.putExtra("car_title", myTaskUploadResult.code_name + "");
                intent5.putExtra("car_id", myTaskUploadResult.project_task_id + "");
                // The seal path sends car_type "15" and sign_type 2. The user path under request
                // 13 sends car_type "14" and no sign_type.
                intent5.putExtra("car_type", "15");
                intent5.putExtra("car_content", myTaskUploadResult.task_name);
                intent5.putExtra("project_task_id", project_task_id);

                // Falls back to the project_group_id saved in preferences. That value may itself
                // be null.
                if (!StringUtil.isNullOrEmpty(car_group_id)) {
                    intent5.putExtra("car_group_id", car_group_id);

                } else {
                    String car_group_id = (String) SpUtils.getInstance(context).get("project_group_id", null);
                    intent5.putExtra("car_group_id", car_group_id);


                }

                // is_finish_share is saved as true only when myShare exists and share_status is 0.
                // A missing myShare or any other status saves false. It is written before
                // ShareDetail starts.
                if (myTaskUploadResult.myShare != null) {
                    if (myTaskUploadResult.myShare.share_status == 0) {
                        //刷新已分享
                        SpUtils.getInstance(context).save("is_finish_share", true);

                    } else {
                        //刷新未分享
                        SpUtils.getInstance(context).save("is_finish_share", false);

                    }

                } else {
                    //刷新未分享
                    SpUtils.getInstance(context).save("is_finish_share", false);
                }
                intent5.putExtra("sign_type", 2);

                startActivity(intent5);


                break;


            case TO_GUIDANG:

                if (data != null) {
                     guidang_template_type_id = data.getStringExtra("guidang_template_type_id");
                    guidangLocalFileMimeList = (List<String>) data.getSerializableExtra("guidangLocalFileMimeList");

                     guidang_template_type_name = data.getStringExtra("guidang_template_type_name");
                     guidang_branch_subitem_id = data.getStringExtra("branch_subitem_id");
                     guidangSelectIndexList = (List<List<Integer>>) data.getSerializableExtra("guidangSelectIndexList");

                     guidangLocalFileMimeListFJ = (List<String>) data.getSerializableExtra("guidangLocalFileMimeListFJ");
                     guidangSelectIndexListFj = (List<Integer>) data.getSerializableExtra("guidangSelectIndexListFj");

                    boolean is_need_requst = data.getBooleanExtra("is_need_requst", false);
                    custom_name = data.getStringExtra("custom_name");
                    custom_id = data.getStringExtra("custom_id");

                    mIntelligentArchiveEntity= (IntelligentArchiveActivity.IntelligentArchiveEntity) data.getSerializableExtra("mIntelligentArchiveEntity");


                    // A null custom_id or branch id becomes "0". custom_id also becomes part of
                    // the template file name in dowTemplate.
                    if (custom_id==null){
                        custom_id = "0";

                    }
                    if (guidang_branch_subitem_id==null){
                        guidang_branch_subitem_id = "0";


                    }


                    // With is_need_requst set, the task is reloaded and zhengliGuidangWenjian is
                    // skipped. Otherwise the archive files are organised only when at least one
                    // file list is non-empty or an archive entity came back.
                    if (is_need_requst) {
                        getData(true);
                    } else {
                        if (Util.isListNotNull(guidangLocalFileMimeList)||Util.isListNotNull(guidangLocalFileMimeListFJ)||(mIntelligentArchiveEntity!=null)) {
                            zhengliGuidangWenjian();
                        }

                    }
                }


                break;
            case TO_SELECT_LINK_FLOOR:
                if (data != null) {
                    selectLinkList = (List<LinkTaskFLoor>) data.getSerializableExtra("selectLinkList");

                }
                break;
            case GET_SHARE_PEOPLE:

                if (data != null) {
                    // The "userList" ids go to ShareDetail as "list", along with the same task
                    // fields as the seal path.
                    List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
                    List<Integer> ids3 = new ArrayList<>();
                    for (int i = 0; i < userList.size(); i++) {
                        if (!ids3.contains(userList.get(i).user_id)) {
                            ids3.add(Integer.valueOf(userList.get(i).user_id));
                        }
                    }
                    Intent intent3 = new Intent(context, ShareDetail.class);
                    intent3.putIntegerArrayListExtra("list", (ArrayList<Integer>) ids3);

                    intent3.putExtra("car_title", myTaskUploadResult.code_name + "");
                    intent3.putExtra("car_id", myTaskUploadResult.project_task_id + "");
                    intent3.putExtra("car_type", "14");
                    intent3.putExtra("car_content", myTaskUploadResult.task_name);
                    intent3.putExtra("project_task_id", project_task_id);
                    if (!StringUtil.isNullOrEmpty(car_group_id)) {
                        intent3.putExtra("car_group_id", car_group_id);

                    } else {
                        String car_group_id = (String) SpUtils.getInstance(context).get("project_group_id", null);
                        intent3.putExtra("car_group_id", car_group_id);


                    }

                    if (myTaskUploadResult.myShare != null) {
                        if (myTaskUploadResult.myShare.share_status == 0) {
                            //刷新已分享
                            SpUtils.getInstance(context).save("is_finish_share", true);

                        } else {
                            //刷新未分享
                            SpUtils.getInstance(context).save("is_finish_share", false);

                        }

                    } else {
                        //刷新未分享
                        SpUtils.getInstance(context).save("is_finish_share", false);
                    }

                    startActivity(intent3);
                }
                break;

            // A chosen file is kept in three places: myTaskUploadResult.files and fujianFileList
            // hold the upload data, and afv shows a DefineFile built from the same path.
            case TO_PICK_FUJIAN:
                Uri uri = data.getData();
                String file_path = FileChooseUtil.getInstance(ShigongbaoyanExecuteTaskActivity.this).getChooseFileResultPath(uri);
                TaskUploadFile taskUploadFile = new TaskUploadFile();
                taskUploadFile.mime = file_path;
                UtilLog.e("tag", "当前附件地址" + file_path);
                taskUploadFile.type = Util.getFileShowType(file_path);
                taskUploadFile.typeList = 2;
                // Attachments use upload_type 1, while pictures and videos added by this screen
                // use upload_type 2.
                taskUploadFile.upload_type = 1;
                myTaskUploadResult.files.add(taskUploadFile);
                DefineFile defineFile = new DefineFile();
                defineFile.name = Util.splitFileName(file_path);
                defineFile.isCanSelect = false;

                defineFile.mime = file_path;
                defineFile.type = 1;
                defineFile.upload_type = "1";
                defineFile.iconResId = Util.getFileFujianType(file_path);

                fujianFileList.add(taskUploadFile);


                afv.addData(defineFile);

                break;

            case TO_MARK_PIC:

                if (data != null) {
                    List<String> pathList = (List<String>) data.getSerializableExtra("picPathList");
                    TaskUploadFile taskUploadFile1 = new TaskUploadFile();
                    taskUploadFile1.mime = pathList.get(0);
                    taskUploadFile1.type = 1;
                    taskUploadFile1.upload_type = 2;
                    addPictureImageView(taskUploadFile1);
                }
                break;


            case TO_COPY_DATA://文字描述界面


                if (data != null) {
                    String des_text = data.getStringExtra("taskDes");
                    if (!StringUtil.isNullOrEmpty(des_text)) {
                        et_detail_des.setText(des_text);
                    }
                    List<TaskUploadFile> pic_select_list = (List<TaskUploadFile>) data.getSerializableExtra("selectPicList");
                    if (pic_select_list != null && pic_select_list.size() > 0) {
                        // Copied pictures are flagged isFromCopy and have their archive fields
                        // cleared. Their task_mime_id goes into copyIdList as a string.
                        for (TaskUploadFile taskUploadFile4 : pic_select_list) {
                            taskUploadFile4.isFromCopy = true;
                            taskUploadFile4.isGuidang = false;
                            taskUploadFile4.template_type_id = "";
                            taskUploadFile4.template_type_name = "";
                            taskUploadFile4.type = 1;
                            taskUploadFile4.upload_type = 2;

                            addPictureImageView(taskUploadFile4);
                            copyIdList.add(taskUploadFile4.task_mime_id + "");

                        }
                        myTaskUploadResult.files.addAll(pic_select_list);


                    }
                    List<TaskUploadFile> shiping_select_list = (List<TaskUploadFile>) data.getSerializableExtra("selectShipinList");
                    if (shiping_select_list != null && shiping_select_list.size() > 0) {
                        // The videos are added to files before the loop, but they are the same
                        // objects, so the flags set in the loop still apply.
                        myTaskUploadResult.files.addAll(shiping_select_list);
                        for (TaskUploadFile taskUploadFile4 : shiping_select_list) {
                            taskUploadFile4.isFromCopy = true;
                            taskUploadFile4.isGuidang = false;
                            taskUploadFile4.template_type_id = "";
                            taskUploadFile4.template_type_name = "";
                            taskUploadFile4.type = 2;
                            taskUploadFile4.upload_type = 2;

                            addShipinImageView(taskUploadFile4);
                            copyIdList.add(taskUploadFile4.task_mime_id + "");

                        }
                    }
                }

                break;

            case TO_TEMPLATE:
                if (data != null) {
                    getData(true);
                }

                break;

            case TO_PDF_SIGN:
                final String path = data.getStringExtra("path");
                final String fileId = data.getStringExtra("fileId");
                // The upload starts only after a location has been obtained. The location sent is
                // built as "lat,lon" from getLocLat() and getLocLon().
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double longitude, double latitude) {

                        // The progress dialog is dismissed in both the error listener and the
                        // response listener, including when the response is not JSON.
                        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
                        dialog.show();
                        String token = SpUtils.getInstance(getApplicationContext()).get("token",
                                null);
                        List<File> list = new ArrayList<File>();
                        list.add(new File(path));


                        List<String> fileKeys = new ArrayList<String>();
                        fileKeys.add("file");

                        final List<List<File>> allFileList = new ArrayList<List<File>>();
                        allFileList.add(list);

                        Map<String, String> stringMap = new HashMap<String, String>();
                        stringMap.put("project_task_id", myTaskUploadResult.project_task_id);
                        stringMap.put("task_mime_id", fileId);
                        stringMap.put("location", getLocLat() + "," + getLocLon());

                        RequestQueue requestQueue = Volley.newRequestQueue(context);


                        MultipartRequest multiPartRequest = new MultipartRequest(ConstantUtils.taskSign, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {

                                dialog.dismiss();
                                UtilLog.e("tag", error.toString());
                                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");

                            }
                        }, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                dialog.dismiss();
                                UtilLog.e("tag", "返回的结果" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    String errcode = jsonObject.getString("errcode");
                                    String msg = jsonObject.getString("msg");
                                    // Only errcode "200" deletes the local file that was sent and
                                    // reloads the task. Any other code shows the server's msg, and
                                    // the file stays on disk.
                                    if ("200".equals(errcode)) {
                                        ToastUtils.shortgmsg(context, "上传成功");
                                        if (allFileList != null) {
                                            Util.delelteListFileList(allFileList);
                                        }


                                        getData(true);


                                    } else {
                                        ToastUtils.shortgmsg(context, msg);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, fileKeys, allFileList, stringMap) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {

                                HashMap<String, String> headers = new HashMap<String, String>();
                                // The stored token is sent as the whole Authorization value, with
                                // no scheme prefix.
                                headers.put("Authorization", token);
                                return headers;
                            }
                        };

                        requestQueue.add(multiPartRequest);

                        addVolleyThread(multiPartRequest);

                    }
                });


                break;
            case TO_DETAIL:
                getData(true);


                break;
            case 9999:
                Util.netLinkDates(activity, ABRlv, null);//更新图片
                break;
            case SELECT_LINK_FILE:
                ArrayList<LinkMimes> mimeList = (ArrayList<LinkMimes>) data.getSerializableExtra("LinkMimes");//获取到的数据，，store在这里


                // Drop picked entries that list_linked already contains. After a removal the next
                // entry shifts into index i, so i-- makes the loop check that index again. For
                // example, removing index 2 of five entries moves the old index 3 to index 2.
                for (int i = 0; i < mimeList.size(); i++) {
                    if (list_linked.contains(mimeList.get(i))) {
                        mimeList.remove(i);
                        i--;
                    }
                }
                // If every picked entry was already linked, return leaves the whole method at
                // once. That does no harm here, because the request-8 check below only matches
                // requestCode 8.
                if (mimeList.size() == 0) {
                    return;
                } else {
                    list_linked.addAll(mimeList);
                    // The adapter is rebuilt over list_linked itself, so Del removes from the same
                    // list that later picks are compared against.
                    LinkMinesAdapter linkMinesAdapter = new LinkMinesAdapter(activity, list_linked) {
                        @Override
                        public void Del(int position) {
                            list_linked.remove(position);

                        }
                    };
                    lv_oracle.setAdapter(linkMinesAdapter);
                }
                break;
            default:
                break;
            }

        }
        // TO_SAOMIAO is handled outside the switch, with its own check.
        if (TO_SAOMIAO == requestCode && RESULT_OK == resultCode) {// 文档描述界面
            if (data != null) {
                final String picPath = data.getStringExtra("urlPath");
                if (!StringUtil.isNullOrEmpty(picPath)) {
                    // 获取光标位置
                    final int selectionStart = et_detail_des.getSelectionStart();
                    // The returned urlPath is inserted at the cursor rather than replacing the
                    // description text.
                    et_detail_des.getText().insert(selectionStart, picPath);
                }
            }

        }

    }

    private void dowTemplate(final String url, final String template_id, final boolean isNet) {
        File file_dir = new File(UtilVar.TEMPLATE_PARENT_PATH);
        if (!file_dir.exists()) {
            file_dir.mkdirs();
        }


        // The local name is TEMPLATE_PARENT_PATH/5_<template_id>_<custom_id>_<html name>. For
        // example, template_id "12" with custom_id "0" gives 5_12_0_ followed by the name.
        final File file = new File(UtilVar.TEMPLATE_PARENT_PATH + "/5_" + template_id + "_" + custom_id + "_"
                + StringUtil.getHtmlName(url));

        // When isNet is true the download always runs. When it is false, the download runs only if
        // the file is not already on disk.
        if (isNet) {
            httpUtils.download(url, file.getPath(), true, false, new RequestCallBack<File>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Each failure starts the same download again with the same arguments, with no
                    // retry limit and no delay.
                    dowTemplate(url, template_id, isNet);
                }
            });
        } else {
            if (!file.exists()) {
                httpUtils.download(url, file.getPath(), true, false, new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dowTemplate(url, template_id, isNet);
                    }
                });


            }
        }
    }

    /**
     * A file name that already starts with "1_" is returned unchanged. Otherwise the file is
     * copied to FILE_PARENT_PATH/1_<name>, and the original stays where it was. For example,
     * /x/a.jpg becomes FILE_PARENT_PATH/1_a.jpg.
     */
    public String renameFile(String path) {

        String name = new File(path).getName();
        if (name.startsWith("1_")) {
            return path;
        } else {
            File file = new File(path);
            String newPath = UtilVar.FILE_PARENT_PATH + "/1_" + name;
            // The new path is returned whatever the copy does. A second call on that path returns
            // it as is, because of the "1_" prefix.
            Util.copyFile(path, newPath);
            return newPath;
        }
    }

    /**
     * Adds one file as a thumbnail at the end of the horizontal strip. The view's tag is the
     * file's index in pictureFileList, so the child views and that list must stay in the same
     * order.
     */
    private void addPictureImageView(final TaskUploadFile file)
    {
        // A mime that does not start with "http" is a local path. Such files are also added to the
        // upload result, and mime is replaced by the renamed path.
        if (!file.mime.startsWith("http"))
        {
            myTaskUploadResult.files.add(file);
            file.mime = renameFile(file.mime);

            // Files that are not archived are copied to the path from relieveGuidangPath, and that
            // copy is what gets shown and kept.
            if (!file.isGuidang)
            {
                String relievedPath = Util.relieveGuidangPath(file.mime);
                Util.copyFile(file.mime, relievedPath);
                file.mime = relievedPath;
            }
            UtilLog.e("tag", file.mime);
        }
        pictureFileList.add(file);
        // 动态添加水平滑动的imageView
        final View view = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
        final ImageView ivPicture = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        final ImageView ivUploaded = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
        TextView tvDes = (TextView) view.findViewById(R.id.tv_des_base_item_file_des);
        ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);
        ImageView ivLeftBottom = (ImageView) view.findViewById(R.id.iv_left_bottom);
        // The archive icon shows when the file has a template type or is already archived.
        if (StringUtil.isNullOrEmpty(file.template_type_id)&&!file.isGuidang)
        {
            ivLeftBottom.setVisibility(View.GONE);
        } else
        {
            ivLeftBottom.setVisibility(View.VISIBLE);
            ivLeftBottom.setImageResource(R.drawable.pic_guidang_icon);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        UtilLog.e("tag", "pic的高度" + view.getHeight());
        params.rightMargin = Util.dip2px(context, 10);
        tvDes.setVisibility(View.GONE);

        if (!StringUtil.isNullOrEmpty(file.mime))
        {
            if (file.mime.startsWith("http"))
            {
                ivUploaded.setVisibility(View.VISIBLE);
                // Remote images use loadImage with a listener so a placeholder shows until the
                // bitmap arrives.
                ImageLoader.getInstance().loadImage(file.mime, new SimpleImageLoadingListener()
                {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ivPicture.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {
                        super.onLoadingStarted(imageUri, view);
                        ivPicture.setImageResource(R.drawable.picture_suoluetu);
                    }
                });

            } else
            {
                ivUploaded.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + file.mime, ivPicture);
            }
        } else
        {
            ivUploaded.setVisibility(View.GONE);
        }
        ll_picture_list.addView(view, params);
        // Posted so the scroll runs after the new child is laid out; otherwise the strip would not
        // reach the new item.
        handler.post(new Runnable()
        {
            public void run()
            {
                hsv_picture.fullScroll(View.FOCUS_RIGHT);
            }
        });

        // This is the index of the file just added. Deletion reads it back and renumbers it later,
        // so it is not fixed for the life of the view.
        view.setTag(pictureFileList.size() - 1);
        // 记录对应的下标,方便删除对应的图片
        iv_select.setTag(pictureFileList.size() - 1);
        // 添加长按监听
        final DefineFile defineFile=new DefineFile();
        defineFile.up_time=file.insert_time;
        defineFile.up_person_name=file.getInsert_user_name();
        defineFile.up_person_unit=file.getInsert_user_unit();
        defineFile.up_person_post=file.getInsert_user_post();
        defineFile.template_type_id=file.template_type_id;
        defineFile.template_type_name=file.template_type_name;
        defineFile.branch_subitem_name=file.branch_subitem_name;
        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override

            public boolean onLongClick(View view)
            {
               // Files with a template type get a menu that can include editing archive info.
               // Other files get a dialog only when the user may delete.
               if (!StringUtil.isNullOrEmpty(file.template_type_id))
               {
                   List<String> list=new ArrayList<String>();
                   if (myIsZhuzeren)
                   {
                       list.add("修改归档信息");
                   }
                   // userId must be non-null here. Only the uploader, or a user with canDel, sees
                   // the delete item.
                   if (userId.equals(myTaskUploadResult.user_id)||canDel)
                   {
                       list.add("删除文件");
                   }
                   // Kept because onItemClick's own view parameter hides the long-pressed view.
                   final View currentView=view;
                   guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, defineFile, new AdapterView.OnItemClickListener()
                   {
                       @Override
                       public void onItemClick(final AdapterView<?> parent, final View view, int position, long id)
                       {
                           // 有修改项时删除在第二项，否则在第一项
                           if (position==1||position==0&&!myIsZhuzeren)
                           {

                               guidangSelectDialog.dismiss();
                               Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener()
                               {
                                   @Override
                                   public void onClick(View v)
                                   {
                                       // The tag is read when the user confirms, not when the
                                       // listener is made, because earlier deletions may have
                                       // renumbered it.
                                       final int indexSelect = (Integer) currentView.getTag();
                                       final TaskUploadFile currTaskUploadFile = pictureFileList.get(indexSelect);
                                       // Only server files that were not copied in are queued for
                                       // removal on the server. Local or copied files are just
                                       // dropped from the list.
                                       if (currTaskUploadFile.mime.startsWith("http") && currTaskUploadFile.isFromCopy == false)
                                       {
                                           deleteNetIdList.add("" + currTaskUploadFile.task_mime_id);
                                           deleteNetFileList.add(new DeleteFile("" + currTaskUploadFile.task_mime_id, currTaskUploadFile.mime));
                                       }
                                       // Order matters: deleteFiles runs while pictureFileList
                                       // still holds the file at indexSelect, and the list entry
                                       // is removed after that.
                                       ll_picture_list.removeViewAt(indexSelect);
                                       deleteFiles(indexSelect, currTaskUploadFile.type);
                                       pictureFileList.remove(indexSelect);
                                       // Renumbers tags after the shift. For example, deleting
                                       // index 1 of three items turns the old index 2 into 1.
                                       for (int i=0;i<ll_picture_list.getChildCount();i++)
                                       {
                                           ll_picture_list.getChildAt(i).setTag(i);
                                       }

                                   }
                               });
                           } else if (position==0&&myIsZhuzeren)
                           {

                               Intent intent = new Intent(activity,IntelligentArchiveActivity.class);
                               intent.putExtra("project_task_id",myTaskUploadResult.project_task_id);
                               intent.putExtra("file_id",file.task_mime_id+"");
                               DefineFile file1=new DefineFile(file.mime);
                               file1.project_task_id=myTaskUploadResult.project_task_id;
                               file1.name=file.name;
                               intent.putExtra("defineFile",file1);
                               mIntelligentArchiveEntity=new IntelligentArchiveActivity.IntelligentArchiveEntity(
                                       (Integer) currentView.getTag(), IntelligentArchiveActivity.IntelligentArchiveEntity.IMG_JL);
                               intent.putExtra("mIntelligentArchiveEntity",mIntelligentArchiveEntity);
                               activity.startActivityForResult(intent,TO_GUIDANG);
                               guidangSelectDialog.dismiss();
                           }

                       }
                   });
                   guidangSelectDialog.show();
               }else
               {
                   if (userId.equals(myTaskUploadResult.user_id)||canDel)
                   {
                       List<String> list=new ArrayList<String>();
                       list.add("删除文件");
                       final View currentView=view;
                       guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, defineFile, new AdapterView.OnItemClickListener()
                       {
                           @Override
                           public void onItemClick(final AdapterView<?> parent, final View view, int position, long id)
                           {
                               guidangSelectDialog.dismiss();
                               Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener()
                               {
                                   @Override
                                   public void onClick(View v)
                                   {
                                       final int indexSelect = (Integer) currentView.getTag();
                                       final TaskUploadFile currTaskUploadFile = pictureFileList.get(indexSelect);
                                       if (currTaskUploadFile.mime.startsWith("http") && currTaskUploadFile.isFromCopy == false)
                                       {
                                           deleteNetIdList.add("" + currTaskUploadFile.task_mime_id);
                                           deleteNetFileList.add(new DeleteFile("" + currTaskUploadFile.task_mime_id, currTaskUploadFile.mime));
                                       }
                                       ll_picture_list.removeViewAt(indexSelect);
                                       deleteFiles(indexSelect, currTaskUploadFile.type);
                                       pictureFileList.remove(indexSelect);
                                       for (int i=0;i<ll_picture_list.getChildCount();i++)
                                       {
                                           ll_picture_list.getChildAt(i).setTag(i);
                                       }


                                   }
                               });

                           }
                       });
                       guidangSelectDialog.show();

                   }
               }
                // Returning true consumes the long press, so the click handler does not also run.
                return true;
            }
        });
        iv_select.setVisibility(View.GONE);
        // 当图片被点击 显示大图
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle bundle = new Bundle();
                List<String> list = new ArrayList<String>();
                // The path list is rebuilt on each click so it reflects any deletions.
                for (int i = 0; i < pictureFileList.size(); i++)
                {
                    list.add(pictureFileList.get(i).mime);
                }
                bundle.putSerializable("imgPath", (Serializable) list);
                // startIndex is the current tag, which stays correct after renumbering.
                bundle.putInt("startIndex", (Integer) view.getTag());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Only pageType 2 shows the selection toggle.
        if (this.pageType == PAGE_COPY)
        {
            iv_select.setVisibility(View.VISIBLE);
            iv_select.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    int index = (Integer) view.getTag();
                    file.isSelect = !file.isSelect;
                    if (file.isSelect)
                    {
                        iv_select.setBackgroundResource(R.drawable.checked);
                    } else
                    {
                        // Unchecking any picture clears isSelectTaskDes. Checking one does not set
                        // it back.
                        myTaskUploadResult.isSelectTaskDes = false;
                        iv_select.setBackgroundResource(R.drawable.uncheck);
                    }
                }
            });

        } else
        {
            iv_select.setVisibility(View.GONE);
        }
    }

	private void addShipinImageView(final TaskUploadFile file) {
		shipinFileList.add(file);
		// Network files and files already in the archive are used as they are. Any other local
		// file is first copied to its archive path, and mime then points at the copy.
		if (file.isGuidang || file.mime.startsWith("http")) {
		} else {
			String guidangPath = Util.relieveGuidangPath(file.mime);
			Util.copyFile(file.mime, guidangPath);
			file.mime = guidangPath;
		}
		//本地文件复制一份文件名带 2_ 前缀的副本
		if (!file.mime.startsWith("http")) {
			// Inserts "2_" after the last slash and copies the file there, e.g. "/a/b/v.mp4"
			// becomes "/a/b/2_v.mp4". With no slash, lastIndexOf returns -1 and the prefix goes at
			// the front. If the copy fails, mime keeps the earlier path.
			if (!file.mime.startsWith("2_")) {
				int index = file.mime.lastIndexOf("/");
				StringBuilder sb = new StringBuilder(file.mime);
				sb.insert(index + 1, "2_");
				String str = sb.toString();
				try {
					FileUtils.copyFile(file.mime, str);
					file.mime = str;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		final View view = LayoutInflater.from(this).inflate(
				R.layout.base_item_file_des, null);
		final ImageView ivThumb = (ImageView) view
				.findViewById(R.id.iv_base_item_file_des);
		final ImageView ivUploaded = (ImageView) view
				.findViewById(R.id.iv_isupload_base_item_file_des);
		final TextView tvDes = (TextView) view
				.findViewById(R.id.tv_des_base_item_file_des);
		final ImageView iv_select = (ImageView) view
				.findViewById(R.id.iv_select_base_item_file_des);
		//左下角归档标记
		final ImageView iv_left_bottom = (ImageView) view
				.findViewById(R.id.iv_left_bottom);
		//显示视频播放图标
		ImageView ivVideoIcon = (ImageView) view
				.findViewById(R.id.iv_play);
		ivVideoIcon.setVisibility(View.VISIBLE);

		// A non-empty template_type_id marks the file as archived and shows the archive badge.
		if(!StringUtil.isNullOrEmpty(file.template_type_id)) {
			iv_left_bottom.setVisibility(View.VISIBLE);
			iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
		}else {
			iv_left_bottom.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		//设置不同的marging
		params.rightMargin = Util.dip2px(context, 10);
		// Network files show their thumbnail field and local files load the video file itself.
		// Both skip the memory and disk caches.
		if (file.mime.startsWith("http")) {
			Glide.with(context).load(file.thumbnail)
					.fitCenter()
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(ivThumb);
		} else {
			Glide.with(context)
					.load(Uri.fromFile(new File(file.mime)))
					.fitCenter()
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(ivThumb);
		}
		//显示是否已经上传的标记
		if (StringUtil.isNullOrEmpty(file.mime) && !file.isGuidang) {
			ivUploaded.setVisibility(View.GONE);
		} else if (file.mime.startsWith("http")) {
			ivUploaded.setVisibility(View.VISIBLE);
		} else {
			ivUploaded.setVisibility(View.GONE);
		}

		ll_luxiang_list.addView(view, params);
		tvDes.setVisibility(View.GONE);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!StringUtil.isNullOrEmpty(file.mime)) {
					Intent it = new Intent(Intent.ACTION_VIEW);
					if (file.mime.startsWith("http")) {
						it.setDataAndType(Uri.parse(file.mime), "video/*");//定义Uri和mimeType
					} else {
						it.setDataAndType(Uri.parse("file://" + file.mime), "video/*");
					}
					Util.openSanfangIntent(context, it);
				}else{
					ToastUtils.shortgmsg(context, "当前路径为空");
				}
			}
		});

		final DefineFile defineFile = new DefineFile();
		defineFile.up_time = file.insert_time;
		defineFile.up_person_name = file.getInsert_user_name();
		defineFile.up_person_unit = file.getInsert_user_unit();
		defineFile.up_person_post = file.getInsert_user_post();
		defineFile.template_type_id = file.template_type_id;
		defineFile.template_type_name = file.template_type_name;
		defineFile.branch_subitem_name = file.branch_subitem_name;

		//长按查看信息
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(!StringUtil.isNullOrEmpty(file.template_type_id)) {
					List<String> optionList = new ArrayList<>();
					if(myIsZhuzeren) {
						optionList.add("修改归档信息");
					}
					// Deleting is offered only to the user who owns the task result, or when
					// canDel is set.
					if(userId.equals(myTaskUploadResult.user_id) || canDel) {
						optionList.add("删除文件");
					}
					guidangSelectDialog = Util.createSelectDialog(context, "归档信息", optionList, defineFile, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
							// With the edit option shown, delete is at position 1. Without it,
							// delete is the only option, at position 0.
							if(position == 1 || (position ==0 && !myIsZhuzeren)){
								guidangSelectDialog.dismiss();
								Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
								@Override
								public void onClick(View buttonView) {
									int index = (Integer) view.getTag();
									TaskUploadFile taskUploadFile = shipinFileList.get(index);
									//如果是网络文件,去除时要添加到需要删除的list中
									if (taskUploadFile.mime.startsWith("http")) {
										//如果是从以前的纪录中复制过来的,不用记录需要到服务端的图片id
										if(!taskUploadFile.isFromCopy) {
											// The id list and the DeleteFile list are filled
											// together, one entry each per deleted network file.
											deleteNetIdList.add(taskUploadFile.task_mime_id + "");
											deleteNetFileList.add(new DeleteFile(taskUploadFile.task_mime_id + "", taskUploadFile.mime));
										}
									}
									//tag不一致,按照tag重新减掉图片
									ll_luxiang_list.removeViewAt(index);
									shipinFileList.remove(index);

									deleteFiles(index, taskUploadFile.type);
									// Removing an item shifts every later index down by one, so
									// each remaining child is retagged with its new position.
									// Otherwise later deletes would hit the wrong entry.
									for (int i = 0; i < ll_luxiang_list.getChildCount(); i++) {
										View imageView = ll_luxiang_list.getChildAt(i);
										imageView.setTag(i);
									}
								}
							});
							}else if(position==0 && myIsZhuzeren) {
								// Opens the archive editor for this file with request code 11.
								Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
								intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
								intent.putExtra("file_id", "" + file.task_mime_id);
								DefineFile cDf = new DefineFile(file.mime);
								cDf.project_task_id = myTaskUploadResult.project_task_id;
								cDf.name = file.name;
								intent.putExtra("defineFile", cDf);
								mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity((Integer) view.getTag(), IntelligentArchiveActivity.IntelligentArchiveEntity.LUXIANG_JL);
								intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
								activity.startActivityForResult(intent, TO_GUIDANG);
								guidangSelectDialog.dismiss();
							}
						}
					});
					guidangSelectDialog.show();
				}else {
					// Files without archive info get a dialog offering only deletion. It opens only
					// for the owner or when canDel is set.
					if(userId.equals(myTaskUploadResult.user_id) || canDel) {
						ArrayList<String> optionList = new ArrayList<>();
						optionList.add("删除文件");
						guidangSelectDialog = Util.createSelectDialog(context, "归档信息", optionList, defineFile, new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, final View itemView, int position, long id) {
								guidangSelectDialog.dismiss();
								Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
									@Override
									public void onClick(View buttonView) {
										int index = (Integer) view.getTag();
										TaskUploadFile taskUploadFile = shipinFileList.get(index);
										//如果是网络文件,去除时要添加到需要删除的list中
										if (taskUploadFile.mime.startsWith("http")) {
											//如果是从以前的纪录中复制过来的,不用记录需要到服务端的图片id
											if(!taskUploadFile.isFromCopy) {
												deleteNetIdList.add(taskUploadFile.task_mime_id + "");
												deleteNetFileList.add(new DeleteFile(taskUploadFile.task_mime_id + "", taskUploadFile.mime));
											}
										}
										//tag不一致,按照tag重新减掉图片
										ll_luxiang_list.removeViewAt(index);
										shipinFileList.remove(index);
										deleteFiles(index, taskUploadFile.type);
										for (int i = 0; i < ll_luxiang_list.getChildCount(); i++) {
											View imageView = ll_luxiang_list.getChildAt(i);
											imageView.setTag(i);
										}
									}
								});
							}
						});
						guidangSelectDialog.show();
					}

				}

				return true;
			}
		});

		iv_select.setVisibility(View.GONE);
		// Posted so the scroll runs after the new view has been added and laid out, keeping the
		// newest video in sight.
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_shipin.fullScroll(View.FOCUS_RIGHT);
			}
		});
		// The tag holds this item's index in shipinFileList. Children of ll_luxiang_list and
		// entries of shipinFileList stay in the same order, so the delete handlers use this tag to
		// remove both.
		view.setTag(shipinFileList.size() - 1);
		// Only page type 2 shows the selection box. Each tap flips file.isSelect and swaps the
		// checked or unchecked image.
		if(pageType == PAGE_COPY){
			iv_select.setVisibility(View.VISIBLE);
			iv_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) view.getTag();
					file.isSelect = !file.isSelect;
					if (file.isSelect) {
						iv_select.setBackgroundResource(R.drawable.checked);
					} else {
						iv_select.setBackgroundResource(R.drawable.uncheck);
					}
				}
			});
		}else{
			iv_select.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads unit type and user id from preferences and binds both template lists to their list
	 * views.
	 */
	private void initDatas() {
		context = this;
		unitType = SpUtils.getInstance(context).getString("unit_type", "");
		setBaseTitle("执行任务");
		userId = SpUtils.getInstance(context).get("user_id", "");

		bt_select_guidang.setVisibility(View.GONE);
		gzydMobanAdapter = new GZYDMobanAdapter(this, gzydMobanList);
		lv_add_moban_jianli.setAdapter(gzydMobanAdapter);
		gzbgMobanAdapter = new GZYDMobanAdapter(this, gzbgMobanList);
		lv_add_moban_gzbg.setAdapter(gzbgMobanAdapter);
	}




    /**
     * Template lists and inspect files are read from the stored myTaskUploadResult, while bj_mimes
     * and files are read from newMyTaskUploadResult.
     */
    private void refreshFujian(MyTaskUploadResult newMyTaskUploadResult) {
        gzydMobanList.clear();
        if(Util.isListNotNull(this.myTaskUploadResult.workPointTemplateMimes)){
            gzydMobanList.addAll(this.myTaskUploadResult.workPointTemplateMimes);
            gzydMobanAdapter.notifyDataSetChanged();
        }

        gzbgMobanList.clear();
        if(Util.isListNotNull(this.myTaskUploadResult.workTemplateMimes)){
            gzbgMobanList.addAll(this.myTaskUploadResult.workTemplateMimes);
            gzbgMobanAdapter.notifyDataSetChanged();
        }
        // Runs after both template lists have been refilled.
        judgeGZYDNum();
        if(Util.isListNotNull(newMyTaskUploadResult.bj_mimes)){
            // Final copy so the click listener can read bj_mimes after this method returns.
            final MyTaskUploadResult finalMyTaskUploadResult2 = newMyTaskUploadResult;
            List<DefineFile> templateList = new ArrayList<>();
            for(MyTaskUploadResult.JianweiTemplate jianweiTemplate : newMyTaskUploadResult.bj_mimes){
                String templateName = "";
                if(!StringUtil.isNullOrEmpty(jianweiTemplate.standard_id)){
                    // With a standard_id the shown name is mime_name, a space, then standard_id,
                    // e.g. "A" and "B" give "A B". Without one it is mime_name alone.
                    templateName = jianweiTemplate.mime_name + " " + jianweiTemplate.standard_id;
                } else {
                    templateName = jianweiTemplate.mime_name;
                }
                DefineFile df = new DefineFile();
                df.name = templateName;
                df.fileId = jianweiTemplate.bj_template_id;
                df.isCanSelect = false;
                df.iconResId = R.drawable.jianwei_guidang_icon;
                // Marks unsigned data. For example, a total of 5 with 3 signed gives 2 > 0, so
                // "1". A total of 5 with 5 signed gives 0, so "-1".
                if(jianweiTemplate.head_data_sign_total - jianweiTemplate.head_data_signed_count > 0){
                    df.un_sign = "1";//存在未签字的数据
                } else {
                    df.un_sign = "-1";//全部已签字
                }
                templateList.add(df);
            }
            atfv_guidang.setData(this, templateList);
            atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Position maps straight into bj_mimes, because templateList was built with
                    // one entry per bj_mimes item in the same order.
                    MyTaskUploadResult.JianweiTemplate selectJianweiTemplate = finalMyTaskUploadResult2.bj_mimes.get(position);

                    // Built with the same rule as the list entry, so the title passed on matches
                    // the name shown.
                    String templateName = "";
                    if(!StringUtil.isNullOrEmpty(selectJianweiTemplate.standard_id)){
                        templateName = selectJianweiTemplate.mime_name + " " + selectJianweiTemplate.standard_id;
                    } else {
                        templateName = selectJianweiTemplate.mime_name;
                    }
                    // Opens in edit mode only when a special modify URL exists and report_status
                    // is 0. Otherwise the template opens read-only through template_detail_api.
                    if(!StringUtil.isNullOrEmpty(selectJianweiTemplate.special_modify_url) && selectJianweiTemplate.report_status == 0){
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isAdd", true);
                        intent.putExtra("bj_template_id", selectJianweiTemplate.bj_template_id);
                        intent.putExtra("template_name", templateName);
                        intent.putExtra("isModify", true);
                        intent.putExtra("url", selectJianweiTemplate.special_modify_url);
                        intent.putExtra("bj_mime_id", selectJianweiTemplate.bj_mime_id);
                        // Falls back to an empty string when no project_id is stored.
                        intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));
                        intent.putExtra("module_code", selectJianweiTemplate.module_code);
                        // Links the template to this task through project_task_id.
                        intent.putExtra("module_fk_id", project_task_id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isAdd", false);
                        intent.putExtra("bj_mime_id", selectJianweiTemplate.bj_mime_id);
                        intent.putExtra("template_name", templateName);
                        intent.putExtra("isModify", false);
                        intent.putExtra("url", ShigongbaoyanExecuteTaskActivity.this.myTaskUploadResult.template_detail_api);
                        startActivity(intent);
                    }
                }
            });
        }

        // Stays empty when there are no inspect files, and is still passed to setData below.
        List<DefineFile> baoyanFileList = new ArrayList<>();
        if(Util.isListNotNull(myTaskUploadResult.inspectFiles)){
            fv_baoyanziliao.setText("报验资料：");
            fv_baoyanziliao.setVisibility(View.VISIBLE);
            // ziliaoList and baoyanFileList are filled in step, and files of type 15 or 6 are
            // skipped from both. A long-press position therefore indexes both lists the same way.
            final List<MyTaskUploadResult.InspectFile> ziliaoList = new ArrayList<>();
            for(MyTaskUploadResult.InspectFile inspectFile : myTaskUploadResult.inspectFiles){
                if(inspectFile.type == 15 || inspectFile.type == 6){
                    continue;
                }
                ziliaoList.add(inspectFile);
                DefineFile defineFile = new DefineFile();
                defineFile.mime = inspectFile.mime;
                defineFile.name = inspectFile.name;
                defineFile.thumbnail = inspectFile.thumbnail;
                defineFile.template_type_id = inspectFile.template_type_id;
                // task_mime_id becomes the string file id.
                defineFile.fileId = inspectFile.task_mime_id + "";
                defineFile.up_time = inspectFile.insert_time;
                defineFile.up_person_name = inspectFile.getInsert_user_name();
                defineFile.up_person_unit = inspectFile.getInsert_user_unit();
                defineFile.up_person_post = inspectFile.getInsert_user_post();
                // Files that already have a template_type_id get the same archive icon as the
                // picture list.
                if(!StringUtil.isNullOrEmpty(inspectFile.template_type_id)){
                    defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
                }
                baoyanFileList.add(defineFile);
            }
            final List<DefineFile> finalBaoyanFileList = baoyanFileList;
            fv_baoyanziliao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    final MyTaskUploadResult.InspectFile inspectFile = ziliaoList.get(position);
                    // Files without template_type_id have no archive information, so the long
                    // press is consumed and no dialog opens.
                    if(StringUtil.isNullOrEmpty(inspectFile.template_type_id)){
                        return true;
                    }
                    List<String> menuList = new ArrayList();
                    // The menu gets its only entry when myIsZhuzeren is set. Otherwise the dialog
                    // shows an empty menu, and menuPosition 0 can never be chosen.
                    if(myIsZhuzeren){
                        menuList.add("修改归档信息");
                    }
                    // Kept in a field so the menu click handler can dismiss it.
                    guidangSelectDialog = Util.createSelectDialog(context, "归档信息", menuList, finalBaoyanFileList.get(position), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int menuPosition, long id) {
                            if(menuPosition == 0){
                                Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                intent.putExtra("file_id", inspectFile.task_mime_id + "");
                                DefineFile defineFile = new DefineFile(inspectFile.mime);
                                defineFile.project_task_id = myTaskUploadResult.project_task_id;
                                defineFile.name = inspectFile.name;
                                intent.putExtra("defineFile", defineFile);
                                // Carries the long-pressed position and the OTHER_GUIDANG kind
                                // into the archive screen.
                                mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_GUIDANG);
                                intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                // The result comes back with request code 11.
                                activity.startActivityForResult(intent, TO_GUIDANG);
                                guidangSelectDialog.dismiss();
                            }
                        }
                    });
                    guidangSelectDialog.show();
                    return true;
                }
            });
        } else {
            fv_baoyanziliao.setVisibility(View.GONE);
        }


        // pageType 0 and 1 behave the same. An unfinished task (is_finish 0) passes true and 6,
        // and a finished one passes false and 0. Any other pageType always passes false and 0.
        if (pageType == PAGE_MY_EXCUTE) {
            if (myTaskUploadResult.is_finish == 0) {
                fv_baoyanziliao.setData(this, baoyanFileList, false, true, TO_PDF_SIGN);
            } else {
                fv_baoyanziliao.setData(this, baoyanFileList, false, false, 0);
            }
        }
        else if (pageType == PAGE_CHAT) {
            if (myTaskUploadResult.is_finish == 0) {
                fv_baoyanziliao.setData(this, baoyanFileList, false, true, TO_PDF_SIGN);
            } else {
                fv_baoyanziliao.setData(this, baoyanFileList, false, false, 0);
            }
        }
        else {
            fv_baoyanziliao.setData(this, baoyanFileList, false, false, 0);
        }
        mobanList.clear();
        if(myTaskUploadResult.inspectTemplateMimes != null && myTaskUploadResult.inspectTemplateMimes.size() > 0){
            mobanList.addAll(myTaskUploadResult.inspectTemplateMimes);
        }
        // mobanAdapter may not exist yet when this runs, so it is only notified when set.
        if (mobanAdapter != null) {
            mobanAdapter.notifyDataSetChanged();
        }


        if (Util.isListNotNull(newMyTaskUploadResult.files)) {
            // Only uploaded images and videos (upload_type 2) advance these counters, so the n-th
            // such image drives the n-th child of ll_picture_list, and likewise for videos. Other
            // files advance neither counter.
            int picIndex = 0;
            int videoIndex = 0;
            for (int i = 0; i < newMyTaskUploadResult.files.size(); i++) {
                TaskUploadFile tuFile = newMyTaskUploadResult.files.get(i);
                // 已被用户删除的网络文件从列表中移除
                if (Util.isListNotNull(this.deleteNetIdList)
                        && this.deleteNetIdList.contains(tuFile.task_mime_id + "")) {
                    newMyTaskUploadResult.files.remove(i);
                    break;
                }
                // Copies template_type_id from the new result onto the stored result's file at the
                // same index i.
                myTaskUploadResult.files.get(i).template_type_id = tuFile.template_type_id;
                // 图片
                if (tuFile.type == 1
                        && tuFile.upload_type == 2) {
                    // The icon is hidden explicitly when template_type_id is empty, so a child
                    // that showed it earlier does not keep it.
                    if(!StringUtil.isNullOrEmpty(tuFile.template_type_id)){
                        ImageView iv = (ImageView) ll_picture_list.getChildAt(picIndex).findViewById(R.id.iv_left_bottom);
                        iv.setVisibility(View.VISIBLE);
                        iv.setImageResource(R.drawable.pic_guidang_icon);
                    } else {
                        ImageView iv = (ImageView) ll_picture_list.getChildAt(picIndex).findViewById(R.id.iv_left_bottom);
                        iv.setVisibility(View.GONE);
                    }
                    picIndex++;
                }
                // 视频
                else if (tuFile.type == 2
                        && tuFile.upload_type == 2) {
                    if(!StringUtil.isNullOrEmpty(tuFile.template_type_id)){
                        ImageView iv = (ImageView) ll_luxiang_list.getChildAt(videoIndex)
                                .findViewById(R.id.iv_left_bottom);
                        iv.setVisibility(View.VISIBLE);
                        iv.setImageResource(R.drawable.pic_guidang_icon);
                    } else {
                        ImageView iv = (ImageView) ll_luxiang_list.getChildAt(videoIndex)
                                .findViewById(R.id.iv_left_bottom);
                        iv.setVisibility(View.GONE);
                    }
                    videoIndex++;
                }
            }
        }

        // 整理归档文件
        zhengliGuidangWenjian();
    }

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
	 * Shows the archive badge and long-press menu on each picture or video being archived, then
	 * runs the file copy off the UI thread. A non-null mIntelligentArchiveEntity takes precedence
	 * here over guidangSelectIndexList. The copy task runs even when no template type is set, but
	 * then returns at once.
	 */
	private void zhengliGuidangWenjian() {
		if (!StringUtil.isNullOrEmpty(guidang_template_type_id)
				&& (Util.isListNotNull(guidangSelectIndexList) || mIntelligentArchiveEntity != null)) {
			List<Integer> picPositionList = null;
			List<Integer> shipiPositionList = null;
			List<Integer> fujianPositionList = null;
			if (mIntelligentArchiveEntity != null) {
				// fileType 2 marks a picture and 3 marks a video, matching the lists each case
				// indexes into.
				switch (mIntelligentArchiveEntity.fileType) {
				case 2:
					picPositionList = new ArrayList<>();
					picPositionList.add(mIntelligentArchiveEntity.index);
					break;
				case 3:
					shipiPositionList = new ArrayList<>();
					shipiPositionList.add(mIntelligentArchiveEntity.index);
					break;
				case 4:
					fujianPositionList = new ArrayList<>();
					fujianPositionList.add(mIntelligentArchiveEntity.index);
					break;

				default:
					break;
				}
			} else {
				// Slot 0 holds picture indices, slot 1 video indices and slot 2 attachment
				// indices. Each index must be a valid child of its list view.
				picPositionList = guidangSelectIndexList.get(0);
				shipiPositionList = guidangSelectIndexList.get(1);
				fujianPositionList = guidangSelectIndexList.get(2);
			}
			if (Util.isListNotNull(picPositionList)) {
				// 图片
				for (int index : picPositionList) {
					View childAt = ll_picture_list.getChildAt(index);
					ImageView iv_left_bottom = (ImageView) childAt.findViewById(R.id.iv_left_bottom);
					iv_left_bottom.setVisibility(View.VISIBLE);
					iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
					childAt.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(final View v) {
							// The index is read from the view tag rather than the loop variable,
							// because deletes renumber the tags. The captured loop index goes
							// stale after any earlier item is removed.
							int index = (int) v.getTag();
							final TaskUploadFile taskUploadFile = pictureFileList.get(index);

							List<String> tabs = new ArrayList<>();
							// 归档信息
							if (!TextUtils.isEmpty(taskUploadFile.branch_subitem_name)) {
								// The first entry is only a label, such as "A/B" for template "A"
								// and subitem "B". Tapping position 0 does nothing.
								tabs.add(taskUploadFile.template_type_name + "/" + taskUploadFile.branch_subitem_name);
							} else {
								tabs.add(taskUploadFile.template_type_name);
							}
							if (myIsZhuzeren) {
								tabs.add("修改归档信息");
							}
							if (userId.equals(myTaskUploadResult.user_id) || canDel) {
								tabs.add("删除文件");
							}
							guidangSelectDialog = Util.createSelectDialog(context, "归档信息", tabs, new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
									// The menu positions depend on which entries were added. When
									// myIsZhuzeren is false, "删除文件" sits at position 1, so case 1
									// deliberately falls through to the delete case.
									switch (position) {
									case 1:
										if (myIsZhuzeren) {
											// 修改归档信息
											Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
											intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
											intent.putExtra("file_id", "" + taskUploadFile.task_mime_id);
											DefineFile defineFile = new DefineFile(taskUploadFile.mime);
											defineFile.project_task_id = myTaskUploadResult.project_task_id;
											defineFile.name = taskUploadFile.name;
											intent.putExtra("defineFile", defineFile);
											// Records the tapped item's current index and type,
											// and sends it with request code 11 so the returned
											// result can be tied back to this item.
											mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(index, IntelligentArchiveActivity.IntelligentArchiveEntity.IMG_JL);
											intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
											activity.startActivityForResult(intent, TO_GUIDANG);
											guidangSelectDialog.dismiss();
											break;
										}
										// without the archive option, position 1 is the delete entry
									case 2:
										guidangSelectDialog.dismiss();
										Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
											@Override
											public void onClick(View dialogView) {
												int index = (int) v.getTag();
												TaskUploadFile taskUploadFile = pictureFileList.get(index);
												// Only server files that did not come from a copy
												// are queued in deleteNetIdList and
												// deleteNetFileList. Local files and copied files
												// are just dropped from the lists.
												if (taskUploadFile.mime.startsWith("http") && !taskUploadFile.isFromCopy) {
													deleteNetIdList.add(taskUploadFile.task_mime_id + "");
													deleteNetFileList.add(new DeleteFile(taskUploadFile.task_mime_id + "", taskUploadFile.mime));
												}
												ll_picture_list.removeViewAt(index);
												pictureFileList.remove(index);
												deleteFiles(index, taskUploadFile.type);
												// Renumbers the tags after the removal, so each
												// view's tag again equals its position in
												// pictureFileList. For example, after deleting item
												// 1 of 0..3, the old item 2 becomes tag 1.
												for (int i = 0; i < ll_picture_list.getChildCount(); i++) {
													ll_picture_list.getChildAt(i).setTag(i);
												}
											}
										});
										break;
									}
								}
							});
							guidangSelectDialog.show();
							return true;
						}
					});
				}
			}
			if (Util.isListNotNull(shipiPositionList)) {
				// 视频
				for (int index : shipiPositionList) {
					View childAt = ll_luxiang_list.getChildAt(index);
					ImageView iv_left_bottom = (ImageView) childAt.findViewById(R.id.iv_left_bottom);
					iv_left_bottom.setVisibility(View.VISIBLE);
					iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
					childAt.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(final View v) {
							// Mirrors the picture menu, but works on shipinFileList and
							// ll_luxiang_list.
							List<String> tabs = new ArrayList<>();
							int index = (int) v.getTag();
							final TaskUploadFile taskUploadFile = shipinFileList.get(index);
							if (!TextUtils.isEmpty(taskUploadFile.branch_subitem_name)) {
								tabs.add(taskUploadFile.template_type_name + "/" + taskUploadFile.branch_subitem_name);
							} else {
								tabs.add(taskUploadFile.template_type_name);
							}
							if (myIsZhuzeren) {
								tabs.add("修改归档信息");
							}
							if (userId.equals(myTaskUploadResult.user_id) || canDel) {
								tabs.add("删除文件");
							}
							guidangSelectDialog = Util.createSelectDialog(context, "归档信息", tabs, new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
									switch (position) {
									case 1:
										if (myIsZhuzeren) {
											// 修改归档信息
											Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
											intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
											intent.putExtra("file_id", "" + taskUploadFile.task_mime_id);
											DefineFile defineFile = new DefineFile(taskUploadFile.mime);
											defineFile.project_task_id = myTaskUploadResult.project_task_id;
											defineFile.name = taskUploadFile.name;
											intent.putExtra("defineFile", defineFile);
											mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(index, IntelligentArchiveActivity.IntelligentArchiveEntity.LUXIANG_JL);
											intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
											activity.startActivityForResult(intent, TO_GUIDANG);
											guidangSelectDialog.dismiss();
											break;
										}
										// without the archive option, position 1 is the delete entry
									case 2:
										guidangSelectDialog.dismiss();
										Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
											@Override
											public void onClick(View dialogView) {
												int index = (int) v.getTag();
												TaskUploadFile taskUploadFile = shipinFileList.get(index);
												if (taskUploadFile.mime.startsWith("http") && !taskUploadFile.isFromCopy) {
													deleteNetIdList.add(taskUploadFile.task_mime_id + "");
													deleteNetFileList.add(new DeleteFile(taskUploadFile.task_mime_id + "", taskUploadFile.mime));
												}
												deleteFiles(index, taskUploadFile.type);
												ll_luxiang_list.removeViewAt(index);
												shipinFileList.remove(index);
												// Keeps each tag equal to its position in
												// shipinFileList, for later long-presses and
												// deletes.
												for (int i = 0; i < ll_luxiang_list.getChildCount(); i++) {
													ll_luxiang_list.getChildAt(i).setTag(i);
												}
											}
										});
										break;
									}
								}
							});
							guidangSelectDialog.show();
							return true;
						}
					});
				}
			}
		}
		new MyAsyncTask().execute();
	}

	/**
	 * 拷贝文件
	 */
	private void zhengliGuidangCopy() {
		// Runs on the AsyncTask worker thread, so any view work must go through runOnUiThread.
		// Without an archive template type it does nothing.
		if (StringUtil.isNullOrEmpty(guidang_template_type_id)) {
			return;
		}
		// The single-entity path is used only when no batch selection exists. Here a non-empty
		// guidangSelectIndexList takes precedence over mIntelligentArchiveEntity.
		if (!Util.isListNotNull(guidangSelectIndexList)) {
			if (mIntelligentArchiveEntity != null) {
				switch (mIntelligentArchiveEntity.fileType) {
				case 2:
					TaskUploadFile taskUploadFile = pictureFileList.get(mIntelligentArchiveEntity.index);
					String mime = taskUploadFile.mime;
					// Remote files are only flagged and tagged with the template. Local files are
					// first copied to a path derived from the template type, custom_id and branch
					// subitem, and mime is then switched to the copy.
					if (mime.startsWith("http")) {
						pictureFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						pictureFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						pictureFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					} else {
						String newPath = Util.modifyGuidangPath(mime, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
						Util.copyFile(mime, newPath);
						pictureFileList.get(mIntelligentArchiveEntity.index).mime = newPath;
						pictureFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						pictureFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						pictureFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					}
					break;
				case 3:
					taskUploadFile = shipinFileList.get(mIntelligentArchiveEntity.index);
					mime = taskUploadFile.mime;
					if (mime.startsWith("http")) {
						shipinFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						shipinFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						shipinFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					} else {
						String newPath = Util.modifyGuidangPath(mime, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
						Util.copyFile(mime, newPath);
						shipinFileList.get(mIntelligentArchiveEntity.index).mime = newPath;
						shipinFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						shipinFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						shipinFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					}
					break;
				case 5:
					// The attachment's path is read from the AddFujianView list, but its flags are
					// written to fujianFileList at the same index. Both lists must stay
					// index-aligned.
					DefineFile defineFile = afv.getFileList().get(mIntelligentArchiveEntity.index);
					mime = defineFile.mime;
					if (mime.startsWith("http")) {
						fujianFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					} else {
						String newPath = Util.modifyGuidangPath(mime, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
						Util.copyFile(mime, newPath);
						afv.getFileList().get(mIntelligentArchiveEntity.index).mime = newPath;
						afv.getFileList().get(mIntelligentArchiveEntity.index).name = Util.splitFileName(newPath);
						// Both the view's DefineFile and the upload entry are pointed at the
						// copied path. This keeps the displayed name and the uploaded file in
						// step.
						fujianFileList.get(mIntelligentArchiveEntity.index).mime = newPath;
						fujianFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					}
					// refreshData touches views, so it is posted to the UI thread. The posted
					// runnable reads mIntelligentArchiveEntity when it runs, not when it is
					// posted.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							guidangSelectIndexListFj = new ArrayList<>();
							guidangSelectIndexListFj.add(mIntelligentArchiveEntity.index);
							afv.refreshData(guidangSelectIndexListFj);
						}
					});
					break;
				}
			}
			return;
		}
		List<Integer> picPositionList = guidangSelectIndexList.get(0);
		List<Integer> shipiPositionList = guidangSelectIndexList.get(1);
		List<Integer> fujianPositionList = guidangSelectIndexList.get(2);
		if (Util.isListNotNull(picPositionList)) {
			// 图片
			for (int index : picPositionList) {
				String mime = pictureFileList.get(index).mime;
				if (mime.startsWith("http")) {
					pictureFileList.get(index).isGuidang = true;
					pictureFileList.get(index).template_type_name = guidang_template_type_name;
					pictureFileList.get(index).template_type_id = guidang_template_type_id;
				} else {
					String newPath = Util.modifyGuidangPath(mime, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
					Util.copyFile(mime, newPath);
					pictureFileList.get(index).mime = newPath;
					pictureFileList.get(index).isGuidang = true;
					pictureFileList.get(index).template_type_name = guidang_template_type_name;
					pictureFileList.get(index).template_type_id = guidang_template_type_id;
				}
			}
		}
		if (Util.isListNotNull(shipiPositionList)) {
			// 视频
			for (int index : shipiPositionList) {
				String mime = shipinFileList.get(index).mime;
				if (mime.startsWith("http")) {
					shipinFileList.get(index).isGuidang = true;
					shipinFileList.get(index).template_type_name = guidang_template_type_name;
					shipinFileList.get(index).template_type_id = guidang_template_type_id;
				} else {
					String newPath = Util.modifyGuidangPath(mime, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
					Util.copyFile(mime, newPath);
					shipinFileList.get(index).mime = newPath;
					shipinFileList.get(index).isGuidang = true;
					shipinFileList.get(index).template_type_name = guidang_template_type_name;
					shipinFileList.get(index).template_type_id = guidang_template_type_id;
				}
			}
		}
		// Attachments in batch mode come from guidangSelectIndexListFj, not from slot 2 of
		// guidangSelectIndexList.
		if (Util.isListNotNull(guidangSelectIndexListFj)) {
			// 附件
			for (int index : guidangSelectIndexListFj) {
				String mime = afv.getFileList().get(index).mime;
				if (mime.startsWith("http")) {
					fujianFileList.get(index).isGuidang = true;
					fujianFileList.get(index).template_type_name = guidang_template_type_name;
					fujianFileList.get(index).template_type_id = guidang_template_type_id;
				} else {
					String newPath = Util.modifyGuidangPath(mime, guidang_template_type_id, custom_id, guidang_branch_subitem_id);
					Util.copyFile(mime, newPath);
					afv.getFileList().get(index).mime = newPath;
					afv.getFileList().get(index).name = Util.splitFileName(newPath);
					fujianFileList.get(index).mime = newPath;
					fujianFileList.get(index).isGuidang = true;
					fujianFileList.get(index).template_type_name = guidang_template_type_name;
					fujianFileList.get(index).template_type_id = guidang_template_type_id;
				}
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					afv.refreshData(guidangSelectIndexListFj);
				}
			});
		}
	}

	/**
	 * Fills the page from myTaskUploadResult and sets which controls are editable from pageType,
	 * task_finish, is_finish and the current user. myTaskUploadResult, the file, template and link
	 * lists, their adapters and handler must already be non-null. The attachment lists are cleared
	 * and refilled here when the task has files.
	 */
	private void initPage() {
		tv_single_name.setText(myTaskUploadResult.project_name);
		if (Util.isListNotNull(myTaskUploadResult.linkSchedules)) {
			Util.addLinkScheduleView(context, ll_about_code_list, myTaskUploadResult.linkSchedules);
			ll_about_code.setVisibility(View.VISIBLE);
		}
		if (myTaskUploadResult.inspection_start_user_info == null
				|| StringUtil
				.isNullOrEmpty(myTaskUploadResult.inspection_start_user_info.user_name)) {
			ll_creation_name.setVisibility(View.GONE);
		} else {
			ll_creation_name.setVisibility(View.VISIBLE);
			tv_creator_name
					.setText(myTaskUploadResult.inspection_start_user_info.user_name);
		}
		// 建委归档表
		if (Util.isListNotNull(myTaskUploadResult.bj_mimes)) {
			atfv_guidang.setText("建委归档表:");
			atfv_guidang.setAddVisible(View.GONE);
			atfv_guidang.setVisibility(View.VISIBLE);
			List<DefineFile> guidangList = new ArrayList<DefineFile>();
			for (MyTaskUploadResult.JianweiTemplate jianweiTemplate : myTaskUploadResult.bj_mimes) {
				String template_name;
				if (!StringUtil.isNullOrEmpty(jianweiTemplate.standard_id)) {
					template_name = jianweiTemplate.mime_name + " " + jianweiTemplate.standard_id;
				} else {
					template_name = jianweiTemplate.mime_name;
				}
				DefineFile defineFile = new DefineFile();
				defineFile.name = template_name;
				defineFile.fileId = jianweiTemplate.bj_template_id;
				defineFile.isCanSelect = false;
				defineFile.iconResId = R.drawable.jianwei_guidang_icon;
				// un_sign is "1" while signatures are still outstanding. For example, total 3 and
				// signed 1 gives 2 > 0, so "1"; total 2 and signed 2 gives 0, so "-1".
				if(jianweiTemplate.head_data_sign_total - jianweiTemplate.head_data_signed_count > 0) {
					defineFile.un_sign = "1";
				}else {
					defineFile.un_sign = "-1";
				}
				guidangList.add(defineFile);
			}
			atfv_guidang.setData(this, guidangList);
			atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// guidangList was built one entry per bj_mimes item in the same order, so the
					// click position indexes bj_mimes directly.
					MyTaskUploadResult.JianweiTemplate jianweiTemplate = myTaskUploadResult.bj_mimes
							.get(position);
					String template_name;
					if (!StringUtil.isNullOrEmpty(jianweiTemplate.standard_id)) {
						template_name = jianweiTemplate.mime_name + " " + jianweiTemplate.standard_id;
					} else {
						template_name = jianweiTemplate.mime_name;
					}
					// The template opens for editing only when it has a special_modify_url and
					// report_status is 0. In every other case it opens read-only through
					// template_detail_api.
					if (!StringUtil.isNullOrEmpty(jianweiTemplate.special_modify_url) && jianweiTemplate.report_status == 0) {
						Intent intent = new Intent(
								context,
								JianweiWebViewActivity.class);
						intent.putExtra("isAdd", true);
						intent.putExtra("bj_template_id", jianweiTemplate.bj_template_id);
						intent.putExtra("template_name", template_name);
						intent.putExtra("url",
								jianweiTemplate.special_modify_url);
						intent.putExtra("bj_mime_id",
								jianweiTemplate.bj_mime_id);
						intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));
						intent.putExtra("isModify",
								true);
						intent.putExtra("module_code",
								jianweiTemplate.module_code);
						// module_fk_id ties the new report to this task.
						intent.putExtra("module_fk_id", project_task_id);
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								context,
								JianweiWebViewActivity.class);
						intent.putExtra("isAdd", false);
						intent.putExtra("bj_mime_id",
								jianweiTemplate.bj_mime_id);
						intent.putExtra("template_name", template_name);
						intent.putExtra("isModify", false);
						intent.putExtra("url", myTaskUploadResult.template_detail_api);
						startActivity(intent);
					}
				}
			});
		} else {
			atfv_guidang.setVisibility(View.GONE);
		}

		if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_time)) {
			ll_assign_time.setVisibility(View.GONE);
		} else {
			ll_assign_time.setVisibility(View.VISIBLE);
			tv_assign_time.setText(TimeTools
					.parseTimeYmd(myTaskUploadResult.assign_time));
		}
		if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_comment)) {
			ll_task_des.setVisibility(View.GONE);
		} else {
			ll_task_des.setVisibility(View.VISIBLE);
			tv_task_des.setText(FontsUtil.getInstance(activity).backString(
					myTaskUploadResult.assign_comment));
		}
		// The photo-required hint is always hidden on this page.
		tv_need_pic.setVisibility(View.GONE);
		if (myTaskUploadResult.need_video == 1) {
			tv_need_shipin.setVisibility(View.VISIBLE);
		} else {
			tv_need_shipin.setVisibility(View.GONE);
		}

		if (StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_time)) {
			ll_baoyan_time.setVisibility(View.GONE);
		} else {
			ll_baoyan_time.setVisibility(View.VISIBLE);
			tv_baoyan_time.setText(TimeTools
					.parseTimeYMDHM(myTaskUploadResult.inspection_time));

		}
		//没有名字就不显示
		if (StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_user_name)) {
			ll_baoyanfang_name.setVisibility(View.GONE);
		}else{
			ll_baoyanfang_name.setVisibility(View.VISIBLE);
			tv_baoyanfang_name.setText(myTaskUploadResult.inspection_user_name);
		}

		edt_note.setText(myTaskUploadResult.inspection_comment);
		edt_note.setEnabled(false);
		boolean hasShow = false;
		// Cleared first so a repeated call does not duplicate the templates.
		mobanList.clear();
		if (myTaskUploadResult.inspectTemplateMimes != null
				&& myTaskUploadResult.inspectTemplateMimes.size() > 0) {
			hasShow = true;
			mobanList.addAll(myTaskUploadResult.inspectTemplateMimes);
		}
		if (hasShow) {
			ll_moban_parent_list_baoyan.setVisibility(View.VISIBLE);
			mobanAdapter = new MobanAdapter(this, mobanList);
			lv_add_moban_baoyan.setAdapter(mobanAdapter);
		} else {
			ll_moban_parent_list_baoyan.setVisibility(View.GONE);
		}

		if (StringUtil.isNullOrEmpty(myTaskUploadResult.code_name)) {
			ll_code_name.setVisibility(View.GONE);
		} else {
			ll_code_name.setVisibility(View.VISIBLE);
			tv_code_name.setText(myTaskUploadResult.code_name);
		}
		if (StringUtil.isNullOrEmpty(myTaskUploadResult.acceptance_standards)) {
			tv_standard.setVisibility(View.GONE);
		}
		tv_task_name.setText(myTaskUploadResult.task_name);

		// 是否完成
		if (myTaskUploadResult.is_finish == 0) {
			// With is_finish 0 the expected end time is shown. Otherwise the real finish time is
			// used, falling back to finish_time when it is empty.
			tv_finishtime_tag_excute_task.setText("预计完成时间");
			tv_finishtime.setText(TimeTools
					.parseTimeYmd(myTaskUploadResult.expected_end_time + ""));
		} else {
			tv_finishtime_tag_excute_task.setText("完成时间");
			if (!StringUtil.isNullOrEmpty(myTaskUploadResult.real_finish_time)) {
				tv_finishtime.setText(TimeTools
						.parseTimeYmd(myTaskUploadResult.real_finish_time + ""));
			} else {
				tv_finishtime.setText(TimeTools
						.parseTimeYmd(myTaskUploadResult.finish_time + ""));
			}
		}

		et_detail_des.setText(myTaskUploadResult.result);
		if (myTaskUploadResult.files != null
				&& myTaskUploadResult.files.size() > 0) {
			int size = myTaskUploadResult.files.size();
			ll_picture_list.removeAllViews();
			ll_luxiang_list.removeAllViews();
			pictureFileList.clear();
			shipinFileList.clear();
			fujianFileListShow.clear();
			fujianFileList.clear();
			for (int i = 0; i < size; i++) {
				TaskUploadFile tempFile = myTaskUploadResult.files.get(i);
				// Files with upload_type 2 and type 1 or 2 go to the photo or video rows. Any
				// other type with upload_type 2 (other than 3) is skipped. Everything else is
				// listed as an attachment.
				if (tempFile.upload_type == 2 && tempFile.type != 3) {
					if (tempFile.type == 1) {
						// 照片
						addPictureImageView(tempFile);
					} else if (tempFile.type == 2) {
						// 视频
						addShipinImageView(tempFile);
					}
				} else {
					tempFile.typeList = 2;
					DefineFile defineFile = new DefineFile();
					defineFile.mime = tempFile.mime;
					defineFile.name = tempFile.name;
					defineFile.ca_status = tempFile.ca_state;
					defineFile.upload_type = "1";
					defineFile.isCanSelect = false;
					if (!StringUtil.isNullOrEmpty(tempFile.template_type_id)
							|| tempFile.isGuidang) {
						defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
					}
					defineFile.iconResId = Util
							.getFileFujianTypeByType(Util
									.getFileShowType(tempFile.mime));
					// Both attachment lists are appended in the same order, so item n in the
					// attachment view always matches fujianFileList[n]; the long-click and delete
					// handlers below index both by that one position and need them to stay in
					// step.
					fujianFileListShow.add(defineFile);

					TaskUploadFile f = new TaskUploadFile();
					f.mime = tempFile.mime;
					// The type here comes from the file name, while the icon above comes from the
					// mime.
					f.type = Util.getFileShowType(tempFile.name);
					f.typeList = 2;
					f.insert_time = tempFile.insert_time;
					f.task_mime_id = tempFile.task_mime_id;
					f.template_type_id = tempFile.template_type_id;
					f.template_type_name = tempFile.template_type_name;
					f.branch_subitem_name = tempFile.branch_subitem_name;
					f.upload_user = tempFile.upload_user;
					fujianFileList.add(f);
				}
			}
			// setData is skipped when every file went to the photo or video rows.
			if (fujianFileListShow.size() > 0) {
				afv.setData(activity, fujianFileListShow);
			}
			afv.setNetCanDelete(true);
			afv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, final int position, long id) {
					final TaskUploadFile f = fujianFileList.get(position);
					DefineFile defineFile = new DefineFile();
					defineFile.up_time = f.insert_time;
					defineFile.up_person_name = f.getInsert_user_name();
					defineFile.up_person_unit = f.getInsert_user_unit();
					defineFile.up_person_post = f.getInsert_user_post();
					defineFile.template_type_id = f.template_type_id;
					defineFile.template_type_name = f.template_type_name;
					defineFile.branch_subitem_name = f.branch_subitem_name;

					if (!StringUtil.isNullOrEmpty(f.template_type_id)) {
						List<String> itemNameList = new ArrayList<String>();
						if (myIsZhuzeren) {
							itemNameList.add("修改归档信息");
						}
						// canDel is read when the item is long-clicked, not when the listener is
						// built, so the value set in the editable branch further down already
						// applies.
						if (userId.equals(myTaskUploadResult.user_id) || canDel) {
							itemNameList.add("删除文件");
						}
						guidangSelectDialog = Util.createSelectDialog(context,
								"归档信息", itemNameList, defineFile,
								new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> adapterw,
											View view, int position2, long id) {
										// 主责人的第0项是修改归档信息，否则第0项是删除文件
										if (position2 == 1
												|| (position2 == 0 && !myIsZhuzeren)) {
											guidangSelectDialog.dismiss();
											Util.showDialog(context, "是否删除？",
													"否", "是", null,
													new DialogButtonOnClickListener() {

														@Override
														public void onClick(
																View v) {
															TaskUploadFile removeItem = fujianFileList
																	.get(position);
															// Only remote files (mime starting with "http") that
															// are not marked isFromCopy are queued for server
															// deletion, with the id and mime kept side by side.
															// Local or copied files are only dropped from the
															// lists.
															if (removeItem.mime
																	.startsWith("http") && !removeItem.isFromCopy) {
																// 被删除的item：负责做云端删除的id
																deleteNetIdList
																		.add(""
																				+ removeItem.task_mime_id);
																deleteNetFileList
																		.add(new DeleteFile(
																				""
																						+ removeItem.task_mime_id,
																				removeItem.mime));
															}
															// Remove from fujianFileList and from afv at the
															// same index, so the two lists keep matching
															// positions for later long clicks.
															fujianFileList
																	.remove(position);
															// 负责显示的fujian
															afv.removeIndextof(position);
															myTaskUploadResult.files
																	.remove(removeItem);
														}
													});

										} else if (position2 == 0
												&& myIsZhuzeren) {
											Intent intent = new Intent(activity,
													IntelligentArchiveActivity.class);
											intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
											intent.putExtra("file_id",
													f.task_mime_id + "");
											DefineFile defineFile = new DefineFile(
													f.mime);
											defineFile.project_task_id = myTaskUploadResult.project_task_id;
											defineFile.name = f.name;
											intent.putExtra("defineFile",
													defineFile);
											// The entity holds the list position and is also kept
											// in the field. OTHER_JL here and OTHER_GUIDANG for
											// the inspection files record which list that position
											// belongs to; both are started with request code 11.
											mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(
													position,
													IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_JL);
											intent.putExtra(
													"mIntelligentArchiveEntity",
													mIntelligentArchiveEntity);
											activity.startActivityForResult(intent, TO_GUIDANG);
											guidangSelectDialog.dismiss();
										}
									}
								});
						guidangSelectDialog.show();
					} else {
						List<String> itemNameList = new ArrayList<String>();
						itemNameList.add("删除文件");
						guidangSelectDialog = Util.createSelectDialog(context,
								"归档信息", itemNameList, defineFile,
								new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> adapterw,
											View view, int position2, long id) {
										guidangSelectDialog.dismiss();
										Util.showDialog(context, "是否删除？", "否",
												"是", null,
												new DialogButtonOnClickListener() {

													@Override
													public void onClick(View v) {
														TaskUploadFile removeItem = fujianFileList
																.get(position);
														if (removeItem.mime
																.startsWith("http") && !removeItem.isFromCopy) {
															// 被删除的item：负责做云端删除的id
															deleteNetIdList
																	.add(""
																			+ removeItem.task_mime_id);
															deleteNetFileList
																	.add(new DeleteFile(
																			""
																					+ removeItem.task_mime_id,
																			removeItem.mime));
														}
														fujianFileList
																.remove(position);
														// 负责显示的fujian
														afv.removeIndextof(position);
														myTaskUploadResult.files
																.remove(removeItem);
													}
												});
									}
								});
						guidangSelectDialog.show();
					}
					return true;
				}
			});
		}
		// After the attachment loop, files is never null, so the delete handlers and later code
		// can call remove on it.
		if (myTaskUploadResult.files == null) {
			myTaskUploadResult.files = new ArrayList<TaskUploadFile>();
		}

		iv_detail_des_check.setVisibility(View.GONE);
		if (myTaskUploadResult.users != null
				&& myTaskUploadResult.users.size() > 0) {
			List<MyTaskUploadResult.User> userList = new ArrayList<MyTaskUploadResult.User>();
			for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
				if (user.type == 2) {
					userList.add(user);
				} else {
					// Every user whose type is not 2 is written here, so with several such users
					// the last one is the name shown.
					tv_zhuzeren.setText(user.name);
				}
			}
			if (userList.size() > 0) {
				gv_xiezhuren.setAdapter(new PersonAdapter(context, userList));
			} else {
				ll_xiezhuren.setVisibility(View.GONE);
			}
		} else {
			ll_xiezhuren.setVisibility(View.GONE);
		}

		// Both snapshots are taken after files has been made non-null, so they match the state now
		// shown.
		initContentStr = myTaskUploadResult.toString();
		cacheInitStr = myTaskUploadResult.toString();
		// Posted rather than called directly, so the scroll runs after the views filled above have
		// been laid out.
		handler.post(new Runnable() {

			@Override
			public void run() {
				sv.fullScroll(ScrollView.FOCUS_UP);
			}
		});
		// Holds the ids of all task users, main and assisting, for the permission checks below.
		List<String> user_list = new ArrayList<String>();
		if (myTaskUploadResult.users != null) {
			for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
				user_list.add(user.user_id);
			}
		}
		// pageType 0: task users may edit while task_finish is 0 and isguiji is false. pageType 1:
		// read-only content but the operation bar stays. Any other value: copy mode with the
		// "拷贝数据" button.
		if (pageType == PAGE_MY_EXCUTE) {
			if (myTaskUploadResult.task_finish == 0) {
				if (user_list.contains(userId) && !isguiji) {
					ll_operate_excute_task.setVisibility(View.VISIBLE);
					et_detail_des.setEnabled(true);
					iv_add_luxiang.setVisibility(View.VISIBLE);
					iv_add_picture.setVisibility(View.VISIBLE);
					afv.setAddVisible(View.VISIBLE);
					canDel = true;
					ll_saoyisao.setVisibility(View.VISIBLE);
					ABRlv.setAddVisibility(View.VISIBLE);
					iv_add_moban.setVisibility(View.VISIBLE);
					iv_add_moban_gzbg.setVisibility(View.VISIBLE);

					boolean findMySelf = false;
					if (Util.isListNotNull(myTaskUploadResult.users)) {
						for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
							// 1为主责人
							if (user.type == 1 && userId.equals(user.user_id)) {
								findMySelf = true;
							}
						}
					}
					if (findMySelf) {
						myIsZhuzeren = true;
						bt_select_guidang.setVisibility(View.VISIBLE);
					} else {
						myIsZhuzeren = false;
						bt_select_guidang.setVisibility(View.GONE);
					}

				} else {
					et_detail_des.setEnabled(false);
					iv_add_moban.setVisibility(View.GONE);
					iv_add_moban_gzbg.setVisibility(View.GONE);
					iv_add_luxiang.setVisibility(View.GONE);
					iv_add_picture.setVisibility(View.GONE);
					afv.setAddVisible(View.GONE);
					ll_saoyisao.setVisibility(View.GONE);
					ll_operate_excute_task.setVisibility(View.GONE);
					iv_add_oracle.setVisibility(View.GONE);
					// The adapter is cast only when linked files exist; at that point lv_oracle's
					// adapter is expected to be a LinkMinesAdapter.
					if (list_linked.size() > 0) {
						((LinkMinesAdapter) lv_oracle.getAdapter())
								.setCallDel(false);
					}
					ABRlv.setAddVisibility(View.GONE);
				}
				setRight2Text("通知");
			} else {
				ll_operate_excute_task.setVisibility(View.GONE);
				iv_add_oracle.setVisibility(View.GONE);
				if (list_linked.size() > 0) {
					((LinkMinesAdapter) lv_oracle.getAdapter())
							.setCallDel(false);
				}
				et_detail_des.setEnabled(false);
				iv_add_luxiang.setVisibility(View.GONE);
				iv_add_moban.setVisibility(View.GONE);
				iv_add_moban_gzbg.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.GONE);
				afv.setAddVisible(View.GONE);
				ABRlv.setAddVisibility(View.GONE);
				ll_saoyisao.setVisibility(View.GONE);
			}
			// "完成" is offered only when inspection_status is 2, the current user is among the task
			// users, type is 1 and is_finish is 0.
			if (2 == myTaskUploadResult.inspection_status
					&& user_list.contains(userId)
					&& myTaskUploadResult.type == 1
					&& myTaskUploadResult.is_finish == 0) {
				tv_end.setVisibility(View.VISIBLE);
				tv_end.setText("完成");
			}
		} else if (pageType == PAGE_CHAT) {
			if (myTaskUploadResult.task_finish == 0) {
				et_detail_des.setEnabled(false);
				iv_add_moban.setVisibility(View.GONE);
				iv_add_moban_gzbg.setVisibility(View.GONE);
				iv_add_luxiang.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.GONE);
				afv.setAddVisible(View.GONE);
				ll_saoyisao.setVisibility(View.GONE);
				ll_operate_excute_task.setVisibility(View.VISIBLE);
				ABRlv.setAddVisibility(View.GONE);
				canSave = false;
			} else {
				ll_operate_excute_task.setVisibility(View.GONE);
				iv_add_oracle.setVisibility(View.GONE);
				if (list_linked.size() > 0) {
					((LinkMinesAdapter) lv_oracle.getAdapter())
							.setCallDel(false);
				}
				et_detail_des.setEnabled(false);
				iv_add_luxiang.setVisibility(View.GONE);
				iv_add_moban.setVisibility(View.GONE);
				iv_add_moban_gzbg.setVisibility(View.GONE);
				iv_add_picture.setVisibility(View.GONE);
				afv.setAddVisible(View.GONE);
				ABRlv.setAddVisibility(View.GONE);
				ll_saoyisao.setVisibility(View.GONE);
			}

			// In pageType 1, "完成" depends only on is_finish, not on who the user is.
			if (myTaskUploadResult.is_finish == 0) {
				tv_end.setVisibility(View.VISIBLE);
				tv_end.setText("完成");
			} else {
				tv_end.setVisibility(View.GONE);
			}
		} else {
			et_detail_des.setEnabled(false);
			tv_end.setText("拷贝数据");
			iv_add_moban.setVisibility(View.GONE);
			iv_add_moban_gzbg.setVisibility(View.GONE);
			iv_add_luxiang.setVisibility(View.GONE);
			iv_add_picture.setVisibility(View.GONE);
			afv.setAddVisible(View.GONE);
			ABRlv.setAddVisibility(View.GONE);
			ll_xiezhuren.setVisibility(View.GONE);
			iv_detail_des_check.setVisibility(View.VISIBLE);
			// Photo and video sections are hidden in copy mode only when nothing was added to them
			// above.
			if (shipinFileList.size() == 0) {
				ll_parent_shipin.setVisibility(View.GONE);
			}
			if (pictureFileList.size() == 0) {
				ll_parent_pic.setVisibility(View.GONE);
			}

			canSave = false;
			tv_reject.setVisibility(View.GONE);
		}
		// 报验资料
		List<DefineFile> defineFileList = new ArrayList<DefineFile>();
		if (Util.isListNotNull(myTaskUploadResult.inspectFiles)) {
			fv_baoyanziliao.setVisibility(View.VISIBLE);
			final List<MyTaskUploadResult.InspectFile> ziliaoList = new ArrayList<MyTaskUploadResult.InspectFile>();
			for (MyTaskUploadResult.InspectFile inspectFile : myTaskUploadResult.inspectFiles) {
				// Inspection files of type 15 or 6 are left out. ziliaoList and defineFileList are
				// filled together, so a long-click position in fv_baoyanziliao indexes ziliaoList.
				if(inspectFile.type!=15 && inspectFile.type != 6){
					ziliaoList.add(inspectFile);
					DefineFile defineFile = new DefineFile();
					defineFile.mime = inspectFile.mime;
					defineFile.name = inspectFile.name;
					defineFile.thumbnail = inspectFile.thumbnail;
					defineFile.fileId = inspectFile.task_mime_id+"";
					defineFile.up_time = inspectFile.insert_time;
					defineFile.up_person_name = inspectFile.getInsert_user_name();
					defineFile.up_person_unit = inspectFile.getInsert_user_unit();
					defineFile.up_person_post = inspectFile.getInsert_user_post();
					if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id)) {
						defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
					}
					defineFileList.add(defineFile);
				}
			}
			fv_baoyanziliao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View arg1,
											   final int position, long arg3) {
					final MyTaskUploadResult.InspectFile f = ziliaoList.get(position);
					DefineFile defineFile = new DefineFile();
					defineFile.up_time = f.insert_time;
					defineFile.up_person_name = f.getInsert_user_name();
					defineFile.up_person_unit = f.getInsert_user_unit();
					defineFile.up_person_post = f.getInsert_user_post();
					defineFile.template_type_id = f.template_type_id;
					defineFile.template_type_name = f.template_type_name;
					defineFile.branch_subitem_name = f.branch_subitem_name;

					List<String> itemNameList = new ArrayList<String>();
					// A user who is not the main responsible person gets a dialog with no items,
					// so position2 == 0 can only mean "修改归档信息".
					if(myIsZhuzeren){
						itemNameList.add("修改归档信息");
					}
					guidangSelectDialog = Util.createSelectDialog(context,
							"归档信息", itemNameList, defineFile,
							new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> adapterw,
										View view, int position2, long id) {

									if (position2 == 0) {
										Intent intent = new Intent(activity,
												IntelligentArchiveActivity.class);
										intent.putExtra("project_task_id",
												myTaskUploadResult.project_task_id);
										intent.putExtra("file_id",
												f.task_mime_id + "");
										DefineFile defineFile = new DefineFile(
												f.mime);
										defineFile.project_task_id = myTaskUploadResult.project_task_id;
										defineFile.name = f.name;
										intent.putExtra("defineFile",
												defineFile);
										mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(
												position,
												IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_GUIDANG);
										intent.putExtra(
												"mIntelligentArchiveEntity",
												mIntelligentArchiveEntity);
										activity.startActivityForResult(intent, TO_GUIDANG);
										guidangSelectDialog.dismiss();
									}
								}
							});
					guidangSelectDialog.show();
					return true;
				}
			});
		} else {
			fv_baoyanziliao.setVisibility(View.GONE);
		}
		fv_baoyanziliao.setText("报验资料：");
		// pageType 0 and 1 configure the inspection files the same way. They are editable only
		// while is_finish is 0.
		if (pageType == PAGE_MY_EXCUTE) {
			if (myTaskUploadResult.is_finish == 0) {
				fv_baoyanziliao.setData(ShigongbaoyanExecuteTaskActivity.this, defineFileList,
						false, true, TO_PDF_SIGN);
			} else {
				fv_baoyanziliao.setData(ShigongbaoyanExecuteTaskActivity.this, defineFileList,
						false, false, 0);
			}
		} else if (pageType == PAGE_CHAT) {
			if (myTaskUploadResult.is_finish == 0) {
				fv_baoyanziliao.setData(ShigongbaoyanExecuteTaskActivity.this, defineFileList,
						false, true, TO_PDF_SIGN);
			} else {
				fv_baoyanziliao.setData(ShigongbaoyanExecuteTaskActivity.this, defineFileList,
						false, false, 0);
			}
		} else {
			fv_baoyanziliao.setData(ShigongbaoyanExecuteTaskActivity.this, defineFileList,
					false, false, 0);
		}
		// Shows at most one of the two template areas: with province id "1" and without Ytdocs the
		// 报验 template list is hidden, otherwise the 建委归档表 is hidden. This must run after both were
		// made visible above, or it would be overridden.
		if (!ChongQingSign.INSTANCE.useYtdocs(activity) && "1".equals(template_province_id)) {
			ll_moban_parent_list_baoyan.setVisibility(View.GONE);
		} else {
			atfv_guidang.setVisibility(View.GONE);
		}
		if("1".equals(myTaskUploadResult.manager_added)) {
			judgeCustomizeNum();
		}

		// Runs after the page-type branches so that, once inspection_status is 2, anyone not among
		// the task users loses the add and delete controls for linked files, whatever pageType
		// set.
		if (2 == myTaskUploadResult.inspection_status && !user_list.contains(userId)) {
			iv_add_oracle.setVisibility(View.GONE);
			if (list_linked.size() > 0) {
				((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);
			}
		}
		// The 工作要点 and 工作报告 lists are replaced only when new data is non-empty; an empty or null
		// result leaves the earlier content in place.
		if (Util.isListNotNull(myTaskUploadResult.workPointTemplateMimes)) {
			gzydMobanList.clear();
			gzydMobanList.addAll(myTaskUploadResult.workPointTemplateMimes);
			gzydMobanAdapter.notifyDataSetChanged();
		}
		if (Util.isListNotNull(myTaskUploadResult.workTemplateMimes)) {
			gzbgMobanList.clear();
			gzbgMobanList.addAll(myTaskUploadResult.workTemplateMimes);
			gzbgMobanAdapter.notifyDataSetChanged();
		}
		judgeGZYDNum();

		setLinkFloor();
	}


    /**
     * Shows the template section. The add button stays visible only when canDel is true.
     */
    private void judgeCustomizeNum() {// 施工编号根据是否可以建立自定以编号进行相应的效果对应
        ll_parent_moban.setVisibility(View.VISIBLE);
        iv_add_moban.setVisibility(View.VISIBLE);
        if (!canDel) {
            iv_add_moban.setVisibility(View.GONE);
        }
    }

    private void judgeGZYDNum() {// 施工编号根据是否可以建立自定以编号进行相应的效果对应
        ll_parent_moban.setVisibility(View.VISIBLE);
        iv_add_moban.setVisibility(View.VISIBLE);
        if (!canDel) {
            iv_add_moban.setVisibility(View.GONE);
        }
        // Same rule as above, plus the gzbg row is hidden in the Beijing region.
        if (BeiJingSign.INSTANCE.isBeijing(activity)) {
            ll_parent_moban_gzbg.setVisibility(View.GONE);// 北京区域隐藏该条记录
        }
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        Intent intent=new Intent(context, ExcuteTaskInfomListActivity.class);
        // Reads from myTaskUploadResult, so a load must have completed before this runs.
        intent.putExtra("project_task_id",myTaskUploadResult.project_task_id);
        intent.putExtra("isExistZantingling",false);
        startActivity(intent);
    }

    @Override
    public void onReloadClick() {
        // A reload always does a full load, not an attachment-only refresh.
        getData(false);
        super.onReloadClick();
    }

    /**
     * Decides whether the linked-floor row is editable, read-only or hidden.
     */
    private void setLinkFloor() {
        isCanSetLinkFloor = false;
        List<String> share_user_ids = new ArrayList<>();
        if (myTaskUploadResult.users != null) {
            for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
                share_user_ids.add(user.user_id);
            }
        }
        boolean isCanSetGuanlianLoucheng = false;
        // Editing requires all of these: execution mode, an unfinished task, the current user
        // among the task's users, isguiji false and main_code_type 1. If users is null, the id
        // list is empty and editing is off.
        if (pageType == PAGE_MY_EXCUTE && myTaskUploadResult.task_finish == 0 && share_user_ids.contains(userId) && !isguiji) {
            if (myTaskUploadResult.main_code_type == 1) {
                isCanSetGuanlianLoucheng = true;
            }
        }

        if (isCanSetGuanlianLoucheng) {
            isCanSetLinkFloor = true;
            ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
            tv_set_guanlian_floor.setText("设置");
            tv_set_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LinkFloorListActivity.class);
                    intent.putExtra("pageType", UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_EDITABLE);
                    intent.putExtra("project_task_id", myTaskUploadResult.project_task_id + "");
                    // Selections returned from the floor list take precedence over the server's
                    // linkTasks. The result comes back under request code 12.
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
                    // Toggling only shows or hides the "设置" link. It does not clear
                    // selectLinkList.
                    boolean stateOn = mcb_guanlian_floor.getStateOn();
                    stateOn = !stateOn;
                    mcb_guanlian_floor.setStateOn(stateOn);
                    if (stateOn) {
                        tv_set_guanlian_floor.setVisibility(View.VISIBLE);
                    } else {
                        tv_set_guanlian_floor.setVisibility(View.INVISIBLE);
                    }
                }
            });

        } else {
            // When editing is not allowed, the row appears only if there are existing links, and
            // the checkbox is locked on.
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
     * 数据请求
     */
    private void getData(final boolean isOnlyRefreshFujian) {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<String, String>();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        final Gson gson = new Gson();
        String url;
        // A non-empty userTaskId selects the execution endpoint keyed by user_task_id. Otherwise
        // the approval endpoint is used, keyed by project_task_id.
        if (!StringUtil.isNullOrEmpty(userTaskId)) {// 执行任务请求
            url = ConstantUtils.getEngineerTask;
            params.addQueryStringParameter("user_task_id", userTaskId);
        } else {// 审批任务请求
            url = ConstantUtils.getTaskResult;
            params.addQueryStringParameter("project_task_id", project_task_id);
        }

        //禁用缓存
        utils.configCurrentHttpCacheExpiry(0);
        // Both endpoints receive these two flags.
        params.addQueryStringParameter("inspect_alone", "1");
        params.addQueryStringParameter("templateReturnType", "1");

        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String json) {
                loadNonet();
                UtilLog.e("tag", "上传的获取接口返回的数据失败" + json);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // Only errcode "200" counts as success. Any other code shows the no-network
                    // state.
                    if (errcode.equals("200")) {
                        loadSuccess();
                        JSONObject object = new JSONObject(msg);
                        if (isOnlyRefreshFujian) {
                            MyTaskUploadResult tempMyTaskUploadResult = JsonUtils.ToGson(object.getString("task"), MyTaskUploadResult.class);

                            myTaskUploadResult.inspectFiles = tempMyTaskUploadResult.inspectFiles;
                            myTaskUploadResult.inspectTemplateMimes = tempMyTaskUploadResult.inspectTemplateMimes;
                            myTaskUploadResult.templates = tempMyTaskUploadResult.templates;
                            myTaskUploadResult.workPointTemplateMimes = tempMyTaskUploadResult.workPointTemplateMimes;
                            myTaskUploadResult.workTemplateMimes = tempMyTaskUploadResult.workTemplateMimes;

                            showLineked(isOnlyRefreshFujian);

                            refreshFujian(tempMyTaskUploadResult);
                        } else {
                            myTaskUploadResult = JsonUtils.ToGson(object.getString("task"), MyTaskUploadResult.class);
                            showLineked(isOnlyRefreshFujian);
                            initPage();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }));
    }


    /**
     * 展示关联文档
     *
     * @param isRefreshFujian 刷新附件信息
     */

    private void showLineked(boolean isRefreshFujian) {

        // Rebuilds the list only on a full load that returned linked documents. An attachment-only
        // refresh leaves the list as it is.
        if (myTaskUploadResult.linkMimes != null && myTaskUploadResult.linkMimes.size() > 0 && !isRefreshFujian) {

            // Drops the entries that came from the server, so locally added links survive a
            // reload. The i-- after remove keeps the index on the element that shifted into slot
            // i.
            for (int i = 0; i < list_linked.size(); i++) {
                if (list_linked.get(i).isNet) {
                    list_linked.remove(i);
                    i--;
                }
            }

            linkMimes.clear();
            linkMimes.addAll(myTaskUploadResult.linkMimes);
            for (int i = 0; i < linkMimes.size(); i++) {
                // A value of "1" takes its id from task_mime_id; any other value takes it from
                // document_mime_id.
                if (linkMimes.get(i).task_or_document.equals("1")) {// 1代表工程任务，2代表工程文档
                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).task_mime_id, new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
                } else {
                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).document_mime_id, new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
                }
                // Marks the entry just appended as server-side, so later passes over isNet can
                // strip it again.
                list_linked.get(list_linked.size() - 1).isNet = true;
                list_linked.get(list_linked.size() - 1).linked_id = linkMimes.get(i).task_link_mime_id;
                list_linked.get(list_linked.size() - 1).file.mime = linkMimes.get(i).mime;
                list_linked.get(list_linked.size() - 1).project_task_id = linkMimes.get(i).project_task_id;
            }
            // Del is empty, so this adapter's delete callback changes nothing.
            LinkMinesAdapter mlinkMinesAdapter = new LinkMinesAdapter(activity, list_linked) {
                @Override
                public void Del(int position) {

                }


            };
            mlinkMinesAdapter.setType(1);
            lv_oracle.setAdapter(mlinkMinesAdapter);
            if (pageType == PAGE_CHAT) {// 不可修改
                iv_add_oracle.setVisibility(View.GONE);
                ((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);
            }
        } else {
            // In approval mode, a full load with no linked documents hides the whole section.
            if (!isRefreshFujian && pageType == PAGE_CHAT) {// 不可修改
                ll_oracle.setVisibility(View.GONE);
            }
        }
    }

    // 最终的点击上传按钮
    private void getLocation(final boolean isFinish) {

        // The coordinates passed to the callback are not read. The request takes its location from
        // getLocLat() and getLocLon() instead.
        openLocation(new OnReturnLocation() {

            @Override
            public void returnLocation(double latitude, double longitude) {
                xiezhurenMainExcute(isFinish);
            }
        });

    }

    private void xiezhurenMainExcute(final boolean isFinish) {
        final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
        dialog.show();
        String url = ConstantUtils.assistTask;

        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

        RequestQueue addfileRequestQueue = Volley.newRequestQueue(context);
        List<String> filepara = new ArrayList<String>();
        filepara.add("addFiles");
        List<File> fileList = new ArrayList<File>();
        // Only entries whose mime does not start with "http" are local paths and get uploaded.
        // Files already on the server are skipped.
        for (int i = 0; i < pictureFileList.size(); i++) {
            TaskUploadFile taskUploadFile = pictureFileList.get(i);
            if (!taskUploadFile.mime.startsWith("http")) {
                fileList.add(new File(taskUploadFile.mime));
            }

        }
        for (int i = 0; i < shipinFileList.size(); i++) {
            TaskUploadFile taskUploadFile = shipinFileList.get(i);
            if (!taskUploadFile.mime.startsWith("http")) {
                fileList.add(new File(taskUploadFile.mime));
            }
        }
        final List<File> localFujianList = new ArrayList<File>();
        for (int i = 0; i < afv.getFileList().size(); i++) {
            if (!afv.getFileList().get(i).mime.startsWith("http")) {
                File fujianFile = new File(afv.getFileList().get(i).mime);
                fileList.add(fujianFile);
                localFujianList.add(fujianFile);
            }
        }

        // Pictures, videos and the other attachments all go in one list under the single part name
        // "addFiles".
        final List<List<File>> allFileList = new ArrayList<List<File>>();
        allFileList.add(fileList);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_task_id", userTaskId + "");
        params.put("result", myTaskUploadResult.result);
        // The finish flag is "1" for a finishing submit and "0" otherwise.
        if (isFinish) {
            params.put("finish", "1");
        } else {
            params.put("finish", "0");
        }
        params.put("delFiles", deleteNetFileList);

        // Only links added in this session are sent. Server-side ones are removed from list_linked
        // first, and this removal is permanent.
        if (list_linked.size() > 0) {
            for (int i = 0; i < list_linked.size(); i++) {
                if (list_linked.get(i).isNet) {
                    list_linked.remove(i);
                    i--;
                }
            }
        }
        // The addLinkMimes key is left out entirely when there are no new links.
        if (list_linked.size() > 0) {
            // The value is ArrayList.toString(): each element's toString() inside brackets,
            // separated by ", ".
            String string = list_linked.toString();
            params.put("addLinkMimes", string);
        }
        // By this point the isNet entries are already gone, so this pass and the put below repeat
        // the same result.
        if (list_linked.size() > 0) {
            for (int i = 0; i < list_linked.size(); i++) {
                if (list_linked.get(i).isNet) {
                    list_linked.remove(i);
                    i--;
                }
            }
        }
        if (list_linked.size() > 0) {
            String string = list_linked.toString();
            params.put("addLinkMimes", string);
        }

        params.put("location", getLocLat() + "," + getLocLon());

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                UtilLog.e("tag", error.toString());
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        };

        Response.Listener listener = new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);
                pb.setVisibility(View.GONE);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    final String msg = jsonObject.getString("msg");

                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "上传成功");
                        allFileList.get(0).removeAll(localFujianList);
                        Util.delelteListFileList(allFileList);

                        // The incoming intent is returned as the result. canRefresh is true only
                        // for a finishing submit, and car_group_id is added only when it is
                        // non-null.
                        Intent intent = getIntent();
                        intent.putExtra("project_task_id", project_task_id);
                        if (car_group_id != null) {
                            intent.putExtra("car_group_id", car_group_id);// 需要带有车组id返回
                        }
                        intent.putExtra("canRefresh", isFinish);
                        setResult(RESULT_OK, intent);

                        finish();
                    } else {
                        // Any errcode other than "200" shows the server message and keeps the
                        // screen open.
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        MultipartRequest multipartRequest = new MultipartRequest(url,
                errorListener, listener, filepara, allFileList,

                params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The token was read once, when the request was built, not when the headers are
                // sent.
                headers.put("Authorization", token);

                return headers;
            }

        };


        addfileRequestQueue.add(multipartRequest);
    }

    /**
     * The location is fetched first, and the upload runs only once it returns. isFinish chooses
     * between finishing and saving, and shareFinish chains the share-closing request after
     * success.
     */
    private void zhuzerenMainTaskExcute(final boolean isZiliaowanzheng, final boolean isZongjianConfirm, final boolean isFinish, final boolean shareFinish) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lon) {
                final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
                dialog.show();
                final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
                List<File> imageVideoFileList = new ArrayList<>();
                List<File> attachmentFileList = new ArrayList<>();
                for (int i = 0; i < pictureFileList.size(); i++) {
                    TaskUploadFile taskUploadFile = pictureFileList.get(i);
                    // Paths starting with "http" are already on the server, so only local files
                    // are uploaded.
                    if (!taskUploadFile.mime.startsWith("http")) {
                        imageVideoFileList.add(new File(taskUploadFile.mime));
                    }
                }
                for (int i = 0; i < shipinFileList.size(); i++) {
                    TaskUploadFile taskUploadFile = shipinFileList.get(i);
                    if (!taskUploadFile.mime.startsWith("http")) {
                        imageVideoFileList.add(new File(taskUploadFile.mime));
                    }
                }
                for (int i = 0; i < afv.getFileList().size(); i++) {
                    if (!afv.getFileList().get(i).mime.startsWith("http")) {
                        attachmentFileList.add(new File(afv.getFileList().get(i).mime));
                    }
                }
                // The names and file lists pair by index: "imageVideos" goes with
                // imageVideoFileList and "attachments" with attachmentFileList. Both lists must
                // keep the same order.
                List<String> fileNameList = new ArrayList<>();
                fileNameList.add("imageVideos");
                fileNameList.add("attachments");
                List<List<File>> fileListList = new ArrayList<>();
                fileListList.add(imageVideoFileList);
                fileListList.add(attachmentFileList);
                Map<String, Object> param = new HashMap<>();
                param.put("user_task_id", myTaskUploadResult.user_task_id + "");
                param.put("project_task_id", myTaskUploadResult.project_task_id);
                // 从内业资料拷贝过来的附件task_mime_id传数组

                if (myTaskUploadResult.files != null && myTaskUploadResult.files.size() > 0) {
                    // Ids of files copied over are appended to copyIdList, which is a field, so it
                    // keeps whatever it already held.
                    for (TaskUploadFile file : myTaskUploadResult.files) {
                        if (file.isFromCopy) {
                            copyIdList.add(file.task_mime_id + "");
                        }
                    }
                }
                if (gzydMobanList != null && gzydMobanList.size() > 0) {
                    for (MyTaskUploadResult.TemplateMimes TemplateMimes : gzydMobanList) {
                        if (TemplateMimes.isFromCopy) {
                            copyIdList.add(TemplateMimes.task_mime_id + "");
                        }
                    }
                }

                // "checked" is sent only for a task without child tasks.
                if (myTaskUploadResult.childTasks == null || myTaskUploadResult.childTasks.size() == 0) {
                    param.put("checked", copyIdList);
                }
                param.put("delFiles", deleteNetFileList);
                param.put("result", myTaskUploadResult.result);
                // required_doc_status is sent only when finishing: "3" if the materials are
                // complete, "2" if they are lacking.
                if (isFinish) {
                    param.put("finish", "1");
                    if (isZiliaowanzheng) {
                        param.put("required_doc_status", "3");
                    } else {
                        param.put("required_doc_status", "2");
                    }
                } else {
                    param.put("finish", "0");
                }
                // The flag is inverted on the wire: "0" when isZongjianConfirm is true, "1"
                // otherwise.
                if (isZongjianConfirm) {
                    param.put("confirm_self", "0");
                } else {
                    param.put("confirm_self", "1");
                }

                // taskLinkIds takes three forms. With the toggle on and a selection, it is the
                // list's toString, for example ids "12" and "34" give "[12, 34]". With the toggle
                // off, it is "[]". With the toggle on but nothing selected, the key is left out.
                if (isCanSetLinkFloor) {
                    if (mcb_guanlian_floor.getStateOn()) {
                        if (Util.isListNotNull(selectLinkList)) {
                            if (Util.isListNotNull(selectLinkList)) {
                                List<String> idList = new ArrayList<>();
                                for (LinkTaskFLoor taskFLoor : selectLinkList) {
                                    idList.add(taskFLoor.project_task_id);
                                }
                                param.put("taskLinkIds", idList.toString());
                            }
                        }
                    } else {
                        List<LinkTaskFLoor> tempList = new ArrayList<>();
                        param.put("taskLinkIds", tempList.toString());
                    }
                }

                // 去除绘制的图形
                if (Util.isListNotNull(deleteDrawList)) {
                    // Drawn shapes to remove go as one JSON string under "files".
                    String files = JsonUtils.toJSonStr(deleteDrawList);
                    param.put("files", files);
                }
                // Removing at i shifts the next entry down into i, so i is stepped back to recheck
                // that slot. For example, with [net, net, local], both net entries go and only the
                // local one stays. This changes list_linked itself, so the removed entries are
                // gone from the field afterwards.
                if (list_linked.size() > 0) {
                    for (int i = 0; i < list_linked.size(); i++) {
                        if (list_linked.get(i).isNet) {
                            list_linked.remove(i);
                            i--;
                        }
                    }
                }
                // Only locally added links are left after the loop, so addLinkMimes is sent only
                // when there are new ones.
                if (list_linked.size() > 0) {
                    String str = list_linked.toString();
                    param.put("addLinkMimes", list_linked.toString());
                }
                // Sent as "lat,lon", for example "30.5,114.3".
                param.put("location", getLocLat() + "," + getLocLon());
                Log.e("tag", fileListList.toString() + "@@@");
                final RequestQueue mQueue = Volley.newRequestQueue(context);
                MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.leaderTask, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog.dismiss();
                        UtilLog.e("tag", volleyError.toString());
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                    }
                }, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        dialog.dismiss();
                        UtilLog.e("tag", "返回的结果" + response);
                        pb.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode is compared as a string here.
                            if ("200".equals(errcode)) {
                                ToastUtils.shortgmsg(context, "确定成功");
                                // After a successful upload the sent local picture and video
                                // copies are deleted; attachments are the user's own files and
                                // stay. Only paths not starting with "http" were put in these
                                // lists, so server files are never touched.
                                if (fileListList != null && fileListList.size() > 0) {
                                    for (List<File> files : fileListList) {
                                        if (files != null && files.size() > 0 && files != attachmentFileList) {
                                            for (File file : files) {
                                                // 删除已上传的本地文件
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                            }
                                        }
                                    }
                                }
                                UtilLog.e("tag", "主责人执行成功");
                                // With shareFinish, a second request closes the share and sets the
                                // result itself. Otherwise the result is set here. Both paths
                                // carry the same extras, with canRefresh equal to isFinish.
                                if (shareFinish) {
                                    requestFinishShareAndEnd(isZiliaowanzheng, isZongjianConfirm, isFinish);
                                } else {
                                    Intent intent = getIntent();
                                    intent.putExtra("project_task_id", project_task_id);
                                    if (car_group_id != null) {
                                        intent.putExtra("car_group_id", car_group_id);
                                    }
                                    intent.putExtra("canRefresh", isFinish);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            } else if ("270010003".equals(errcode)) {
                                MsgJWpeopleListEntity msgJWpeopleListEntity = JsonUtils.ToGson(response.toString(), MsgJWpeopleListEntity.class);
                                Util.showDialogJWBAPeople(activity, msgJWpeopleListEntity);
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, fileNameList, fileListList, param) {
                    /**
                     * 传递请求头
                     */
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Authorization", token);
                        return headers;
                    }
                };
                mQueue.add(multipartRequest);
                addVolleyThread(multipartRequest);
            }
        });

    }


    /**
     * The filter listens for action "1". Not exported means broadcasts from other apps do not
     * reach this receiver. The flag overload exists from API 33, so older versions use the plain
     * call.
     */
    private void regestReceiver() {
        sharedSuccessReceiver = new SharedSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("1");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(sharedSuccessReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(sharedSuccessReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set to null after unregistering so a second call does not unregister twice, which would
        // throw.
        if (sharedSuccessReceiver != null) {
            context.unregisterReceiver(sharedSuccessReceiver);
            sharedSuccessReceiver = null;
        }
    }

    /**
     * position counts only files of the given type, not the whole list. For example, with types
     * [1, 2, 1, 2], type 2 and position 1 remove the entry at index 3. A null or empty list, or a
     * position past the last match, removes nothing.
     */
    private void deleteFiles(int position, int type) {
        if (Util.isListNotNull(myTaskUploadResult.files)) {
            int index = -1;
            for (int i = 0; i < myTaskUploadResult.files.size(); i++) {
                TaskUploadFile file = myTaskUploadResult.files.get(i);
                if (file.type == type) {
                    index ++ ;
                    if (index == position) {
                        myTaskUploadResult.files.remove(file);
                        break;
                    }
                }
            }

        }
    }

    /**
     * 签字检查：有欠缺签名时先确认是否继续，再选择资料是否齐全
     */
    private void showQianziCheck() {
        // The missing signature count adds up (total - signed) over bj_mimes. For example, totals
        // 5 and 3 with 4 and 3 signed give 1.
        MyTaskUploadResult.TemplateSignStatus resp = myTaskUploadResult.inspectTemplateSignStatus;
        int unsignedCount = 0, sum = 0;
        List<MyTaskUploadResult.JianweiTemplate> bj_mimes = myTaskUploadResult.bj_mimes;
        if (bj_mimes != null && myTaskUploadResult.bj_mimes.size() > 0) {
            for (int i = 0; i < myTaskUploadResult.bj_mimes.size(); i++) {
                sum = sum + (myTaskUploadResult.bj_mimes.get(i).head_data_sign_total - myTaskUploadResult.bj_mimes.get(i).head_data_signed_count);
            }
            unsignedCount = sum;
        }
        // A gap in either count triggers the warning, since missing signatures cannot be added
        // after archiving.
        if (resp.no_sign_count > 0 || unsignedCount > 0) {
            Util.showDialog(context, "签名欠缺，归档后不可补签，是否继续？", "否", "是", null, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View view) {
                    // Continuing leads to the same completeness choice as when nothing is missing.
                    showZiliaoSelectDialogAndFinishShare(true);
                }
            });
        } else {
            showZiliaoSelectDialogAndFinishShare(true);
        }
    }

    /**
     * Item 0 means materials lacking and item 1 means materials complete. The share is closed as
     * well only when myShare exists with share_status 0. isZongjianConfirm is always false here,
     * so confirm_self is sent as "1".
     */
    private void showZiliaoSelectDialogAndFinishShare(final boolean isFinish) {
        List<String> moban = new ArrayList<>();
        moban.add("资料欠缺");
        moban.add("资料齐全");

        ziliaoDialog = Util.createSelectDialog(context, "资料是否齐全?", moban, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ziliaoDialog.dismiss();
                SpUtils spUtils = SpUtils.getInstance(context);
                String level = spUtils.getString("level", "");
                int level_int = Integer.parseInt(level);

                if (position == 0) {
                    if (myTaskUploadResult.myShare != null && myTaskUploadResult.myShare.share_status == 0) {
                        zhuzerenMainTaskExcute(false, false, isFinish, true);
                    } else {
                        zhuzerenMainTaskExcute(false, false, isFinish, false);
                    }

                } else if (position == 1) {
                    if (myTaskUploadResult.myShare != null && myTaskUploadResult.myShare.share_status == 0) {
                        zhuzerenMainTaskExcute(true, false, isFinish, true);
                    } else {
                        zhuzerenMainTaskExcute(true, false, isFinish, false);
                    }
                }
            }
        });
        ziliaoDialog.show();
    }

    /**
     * Sends a PUT with the JSON body {"project_task_id": ...}. On errcode 200 it returns the same
     * result extras as the direct path.
     */
    private void requestFinishShareAndEnd(final boolean isZiliaowanzheng, final boolean isZongjianConfirm, final boolean isFinish) {

        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_task_id", myTaskUploadResult.project_task_id);

        Gson gson = new Gson();
        try {
            // UTF-8 is always supported by Java, so the catch is not reached in practice.
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpRequest.HttpMethod method = HttpRequest.HttpMethod.PUT;
        addXUtilThread(utils.send(method, ConstantUtils.finishTaskShare, params, new RequestCallBack<String>() {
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
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // errcode is compared as a number here, unlike the string check in the upload
                    // response.
                    if (Integer.parseInt(errcode) == 200) {
                        Intent intent = getIntent();
                        intent.putExtra("project_task_id", project_task_id);
                        if (car_group_id != null) {
                            intent.putExtra("car_group_id", car_group_id);
                        }
                        intent.putExtra("canRefresh", isFinish);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

	/**
	 * Obtains a location, then deletes the given files on the server. type selects which local
	 * list is updated afterwards.
	 */
	private void requstDeleteFile(final List<String> task_mime_ids, int position,
			final MyTaskUploadResult.TemplateMimes file, boolean flag, final int type) {
		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double lat, double lon) {
				String token = SpUtils.getInstance(context).get("token", null);
				final Dialog dialog = Util.createProgressDialog(context, "正在...");
				Util.showDialog(dialog, context);
				// 100000 ms, i.e. a 100 s timeout for this request.
				HttpUtils utils = new HttpUtils(100000);
				RequestParams params = new RequestParams();
				params.addHeader("Authorization", token);
				// The ids are sent as the list's toString form. For an ArrayList holding "12" and
				// "34" that is "[12, 34]".
				params.addQueryStringParameter("task_mime_ids", task_mime_ids.toString());
				// Location is read from getLocLat()/getLocLon(), not from the callback arguments,
				// and sent as "lat,lon", e.g. "29.56,106.55".
				params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
				utils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteInspectFiles, params,
						new RequestCallBack<String>() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								dialog.dismiss();
								ToastUtils.shortgmsg(context,
										context.getResources().getString(R.string.net_error));
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									// Dismissed before parsing, so a malformed body cannot leave
									// the progress dialog showing.
									dialog.dismiss();
									JSONObject object = new JSONObject(responseInfo.result);
									String errcode = object.getString("errcode");
									String msg = object.getString("msg");
									UtilLog.e("tag", msg);
									if (Integer.parseInt(errcode) == 200) {
										// 按列表类型从对应列表中移除已删除的文件
										if (type == 0) {
											gzydMobanList.remove(file);
											gzydMobanAdapter.notifyDataSetChanged();
										} else if (type == 5) {
											gzbgMobanList.remove(file);
											gzbgMobanAdapter.notifyDataSetChanged();
										}
										// Types other than 0 and 5 leave both local lists
										// unchanged, even though the server delete succeeded.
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
	 * 定位后执行操作：1 清除签字，2 清除 PDF 签字
	 */
	private void getLocationOperate(final String type, final String task_mime_id) {
		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double lat, double lon) {
				// Any type other than "1" or "2" still obtains a location and then does nothing.
				// The requests read the location through getLocLat()/getLocLon().
				if ("1".equals(type)) {
					requstClearSign(task_mime_id);
				} else if ("2".equals(type)) {
					requstClearSignPDF(task_mime_id);
				}
			}
		});
	}

	/**
	 * Clears the signature of one task file with a PUT carrying a JSON body of group id, file id
	 * and location.
	 */
	private void requstClearSign(String taskMimeId) {
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils(100000);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// Falls back to "" when no group id is stored, so the key is always present in the body.
		String projectGroupId = SpUtils.getInstance(this).get("project_group_id", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("projectGroupId", projectGroupId);
		map.put("taskMimeId", taskMimeId);
		map.put("location", getLocLat() + "," + getLocLon());
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.clearSign, params, new RequestCallBack<String>() {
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
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errcode) == 200) {
						ToastUtils.shortgmsg(context, "清除签字成功");
						// The task is reloaded only when ChongQingSign.useYtdocs reports true.
						// Otherwise the user sees only the toast.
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
	 * 检查必要的附件是否齐全，缺少时提示用户是否继续提交
	 */
	private void isGoToNext(final GoToNextCallBack goToNextCallBack) {
		String message;
		if (myTaskUploadResult.need_img == 1) {
			List<TaskUploadFile> pictureFileList = this.pictureFileList;
			// && binds tighter than ||, so images count as missing when the list is null, or when
			// it is empty and the attachment view has no type-1 file. A non-empty list alone is
			// enough.
			if (pictureFileList == null || pictureFileList.size() == 0 && !afv.isHaveMimeType(1)) {
				message = "您缺少必要图片文件";
			} else {
				message = "";
			}
		} else {
			message = "";
		}
		// Each later check overwrites message, so only the last missing kind is shown: video beats
		// audio, and audio beats images.
		if (myTaskUploadResult.need_audio == 1 && !afv.isHaveMimeType(3)) {
			message = "您缺少必要音频文件";
		}
		if (myTaskUploadResult.need_video == 1) {
			List<TaskUploadFile> shipinFileList = this.shipinFileList;
			// This check uses || where the image check uses &&. Video therefore needs both a
			// non-empty list and a type-2 file in the attachment view.
			if (shipinFileList == null || shipinFileList.size() == 0 || !afv.isHaveMimeType(2)) {
				message = "您缺少必要视频文件";
			}
		}
		// When nothing is missing, next() runs at once without a dialog.
		if (TextUtils.isEmpty(message)) {
			goToNextCallBack.next();
			return;
		}
		// Only the "继续提交" button continues. The "去补充" listener does nothing.
		Util.showDialog(context, "提示", message, "去补充", "继续提交",
				new DialogButtonOnClickListener() {
					@Override
					public void onClick(View view) {
					}
				}, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View view) {
						goToNextCallBack.next();
					}
				});
	}

	public void showEditDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// The placeholder EditText lets the soft keyboard open for the edit field that
		// setContentView puts in later.
		alertDialog.setView(new EditText(context));
		Util.showDialog(alertDialog, context);
		alertDialog.setCanceledOnTouchOutside(false);
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
		// The dialog is the screen width less 60dp, e.g. 1080 px at density 3 gives 1080 - 180 =
		// 900 px.
		attributes.width = width - Util.dip2px(context, 60.0F);
		alertDialog.getWindow().setAttributes(attributes);
		Window window = alertDialog.getWindow();
		// This must come after show, because AlertDialog installs its own layout when first shown
		// and would replace this one.
		window.setContentView(R.layout.base_dialog_edit);
		((TextView) window.findViewById(R.id.tv_title_base_dialog_edit)).setText("驳回");
		final EditText et = (EditText) window.findViewById(R.id.et_base_dialog_edit);
		TextView tv_left = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
		TextView tv_right = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason is trimmed, so a reason of only spaces is rejected as empty.
				final String reason = et.getText().toString().trim();
				if (StringUtil.isNullOrEmpty(reason)) {
					ToastUtils.shortgmsg(context, "驳回原因不能为空");
				} else {
					// The dialog closes first. The request itself waits for the location callback.
					alertDialog.dismiss();
					openLocation(new OnReturnLocation() {
						@Override
						public void returnLocation(double lat, double lon) {
							requstReject(reason);
						}
					});
				}
			}
		});
	}

	/**
	 * Sends the rejection with its reason and the current location. On success it returns to the
	 * caller and finishes.
	 */
	private void requstReject(String reason) {
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		HttpUtils utils = new HttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		// The "" prefix turns the id into a string for the JSON map.
		map.put("project_task_id", "" + myTaskUploadResult.project_task_id);
		map.put("inspection_reject_cause", reason);
		map.put("location", getLocLat() + "," + getLocLon());
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String rejectInspectTask = ConstantUtils.rejectInspectTask;
		utils.send(HttpRequest.HttpMethod.PUT, rejectInspectTask, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				// loadSuccess runs before the body is checked. A non-200 code then switches the
				// screen to loadNonet.
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// The code is compared as text here, so only exactly "200" counts. The other
					// requests parse it as an int.
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "驳回成功");
						// The caller receives RESULT_OK with canRefresh=true on the original
						// intent.
						Intent intent = getIntent();
						intent.putExtra("canRefresh", true);
						setResult(RESULT_OK, intent);
						String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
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

	private class GZYDMobanAdapter extends BaseListAdapter<MyTaskUploadResult.TemplateMimes> {

		private BitmapUtils bitmapUtils = null;

		public GZYDMobanAdapter(Context context, List list) {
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
				convertView = inflater.inflate(R.layout.base_item_template_des, null);
				holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
				holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
				holder.iv_file_des = (ImageView) convertView.findViewById(R.id.iv_file_des);
				holder.iv_isupload = (ImageView) convertView.findViewById(R.id.iv_isupload);
				holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				holder.iv_left_bottom = (ImageView) convertView.findViewById(R.id.iv_left_bottom);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MyTaskUploadResult.TemplateMimes item = list.get(position);
			// An empty name falls back to a name derived from mime.
			if (!StringUtil.isNullOrEmpty(item.name)) {
				holder.tv_des.setText(item.name);
			} else {
				holder.tv_des.setText(StringUtil.getHtmlName(item.mime));
			}
			holder.iv_isupload.setVisibility(View.VISIBLE);
			if (!StringUtil.isNullOrEmpty(item.template_type_id)) {
				holder.iv_left_bottom.setVisibility(View.VISIBLE);
				holder.iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
			} else {
				holder.iv_left_bottom.setVisibility(View.GONE);
			}
			if (!StringUtil.isNullOrEmpty(item.template_type_id)) {
				holder.iv_left_bottom.setVisibility(View.VISIBLE);
				holder.iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
			} else {
				holder.iv_left_bottom.setVisibility(View.GONE);
			}
			// The PDF icon is used when type is "6" or ca_status is "1". Every other item gets the
			// HTML icon.
			if (!item.type.equals("6") && !"1".equals(item.ca_status)) {
				holder.iv_file_des.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
			} else {
				holder.iv_file_des.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
			}
			return convertView;
		}

		class ViewHolder {
			private ImageView iv_file_des;
			private ImageView iv_isupload;
			private ImageView iv_left_bottom;
			private ImageView iv_select;
			private TextView tv_des;
			private TextView tv_sign;
		}
	}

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
				holder.tv_moban_name = (TextView) convertView
						.findViewById(R.id.tv_moban_name);
				holder.iv_moban = (ImageView) convertView
						.findViewById(R.id.iv_moban);
				holder.iv_html_sign = (ImageView) convertView
						.findViewById(R.id.iv_html_sign);
				holder.iv_left_bottom = (ImageView) convertView
						.findViewById(R.id.iv_left_bottom);
				holder.tv_sign = (TextView) convertView
						.findViewById(R.id.tv_sign);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are read from the activity's mobanList, not from the list given to the
			// constructor. That field must hold the same items in the same order as the adapter's
			// list.
			holder.tv_moban_name.setText(mobanList.get(position).name);
			holder.iv_html_sign.setVisibility(View.GONE);

			if (!StringUtil.isNullOrEmpty(mobanList.get(position).template_type_id)) {
				holder.iv_left_bottom.setVisibility(View.VISIBLE);
				holder.iv_left_bottom
						.setImageResource(R.drawable.pic_guidang_icon);
			} else {
				holder.iv_left_bottom.setVisibility(View.GONE);
			}

			// Here type is numeric, unlike the string type in GZYDMobanAdapter, but the icon rule
			// is the same.
			if (mobanList.get(position).type != 6 && !"1".equals(mobanList.get(position).ca_status)) {
				holder.iv_moban.setImageDrawable(getResources().getDrawable(
						R.drawable.history_html));
			} else {
				holder.iv_moban.setImageDrawable(getResources().getDrawable(
						R.drawable.history_pdf));
			}
			return convertView;
		}

		class ViewHolder {
			private ImageView iv_html_sign;
			private ImageView iv_left_bottom;
			private ImageView iv_moban;
			private TextView tv_moban_name;
			private TextView tv_sign;
		}
	}

	class PersonAdapter extends BaseListAdapter<MyTaskUploadResult.User> {

		BitmapUtils bitmapUtils;

		public PersonAdapter(Context context, List<MyTaskUploadResult.User> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			// The same placeholder avatar is shown while loading and after a failed load.
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_head_icon, null);
				viewHolder = new ViewHolder();
				viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_name_base_item_head_icon);
				viewHolder.cir = (CircleImageView) convertView.findViewById(R.id.civ_base_item_head_icon);
				viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll_parent_base_item_head_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final MyTaskUploadResult.User user = list.get(position);
			bitmapUtils.display(viewHolder.cir, user.user_pic);
			// Unfinished users are shown faded
			if (user.is_finish == 0) {
				viewHolder.cir.setAlpha(0.5F);
			} else {
				// Both branches set alpha because a recycled view keeps whatever alpha it was last
				// given.
				viewHolder.cir.setAlpha(1F);
			}
			// A new listener is set on every bind because rows are recycled. It captures this
			// position's user, so a reused row never opens the previous user's task.
			viewHolder.ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only finished users are clickable, and only when the task type is 1. The
					// click reopens this screen with pageType 2 under request code 4.
					if (user.is_finish == 1) {
						if (myTaskUploadResult.type == 1) {
							Intent intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
							intent.putExtra("userTaskId", user.user_task_id);
							intent.putExtra("pageType", PAGE_COPY);
							startActivityForResult(intent, TO_COPY_DATA);
						}
					}
				}
			});
			viewHolder.tv.setText(user.name);
			return convertView;
		}

		class ViewHolder {
			CircleImageView cir;
			LinearLayout ll;
			TextView tv;
		}
	}
}
