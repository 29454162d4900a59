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

/**
 * 施工自报验执行项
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
    private List<TaskUploadFile> pictureFileList = new ArrayList<>();
    private List<TaskUploadFile> shipinFileList = new ArrayList<>();
    private List<LocalMedia> picList = new ArrayList<>();
    private String userId;
    private LinearLayout ll_content;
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
    private List<String> copyIdList = new ArrayList<>();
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
    private List<List<Integer>> guidangSelectIndexList;
    private List<Integer> guidangSelectIndexListFj;
    private List<MyTaskUploadResult.InspectFile> mobanList = new ArrayList<>();
    private MobanAdapter mobanAdapter;
    private GZYDMobanAdapter gzydMobanAdapter;
    private GZYDMobanAdapter gzbgMobanAdapter;
    private String mobanId;
    private String mobanName;
    private String mobanUrl;
    private MyTaskUploadResult myTaskUploadResult;
    private String curentZhaoxianjiPicPath;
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
    List<MyTaskUploadResult.LinkMimesBean> linkMimes = new ArrayList<>();
    ArrayList<LinkMimes> list_linked = new ArrayList<>();
    private int currentSelectMobanPosition = 0;
    private String guidang_template_type_id;
    private String guidang_template_type_name;
    private String template_province_id;
    private List<MyTaskUploadResult.TemplateMimes> gzydMobanList = new ArrayList<>();
    private List<MyTaskUploadResult.TemplateMimes> gzbgMobanList = new ArrayList<>();
    private boolean canDel = false;
    //任务附件
    List<DefineFile> fujianFileListShow = new ArrayList<>();
    private List<TaskUploadFile> fujianFileList = new ArrayList<>();
    private ImageView iv_add_luxiang;
    private boolean myIsZhuzeren = false;
    private boolean canSave = true;
    private boolean isFromChat = false;
    private boolean isNeedRefresh = false;
    /**
     * Created during construction on the main thread, so posted work runs on the UI thread.
     */
    private Handler handler = new Handler();
    private FujianView fv_baoyanziliao;
    private Button bt_select_guidang;
    private AddTemplateView atfv_guidang;
    private List<MyTaskUploadResult.DrawFile> drawList = new ArrayList<>();
    private List<MyTaskUploadResult.DrawFile> deleteDrawList = new ArrayList<>();
    private List<LinkTaskFLoor> selectLinkList = new ArrayList<>();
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

}
