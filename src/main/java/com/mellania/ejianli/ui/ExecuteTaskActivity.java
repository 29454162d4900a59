package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.ui.jlhl.task.IntelligentArchiveActivity;
import com.mellania.ejianli.ui.jlhl.task.view.AddBimDrawRecycleView;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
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
 * Screen for carrying out a task. onCreate reads the launch extras, binds the layout's views and
 * listeners, then loads data. The recording and playback timers tick once a second on timeHandler.
 */
public class ExecuteTaskActivity extends BaseActivity {

	private MyListView lv_add_moban_jianli;
	private MyListView lv_add_moban_gzbg;
	private LinearLayout ll_moban_list_baoyan;
	private LinearLayout ll_moban_parent_list_baoyan;


	private EditText edt_note;
	private LinearLayout ll_task_des;
	private TextView tv_task_des;
	private LinearLayout ll_code_name;
	private TextView tv_code_name;
	private AddBimDrawRecycleView ABRlv;
	private String unitType;
	private String userId;
	private String project_task_id;
	private ProgressBar pb;
	private TextView tv_confirm;
	private TextView tv_task_name;
	private TextView tv_finishtime;
	private TextView tv_zhuzeren;
	private TextView tv_xiezhuren_tag;
	private LinearLayout ll_xiezhuren;
	// 协助人
	private GridView gv_xiezhuren;

	private LinearLayout ll_detail_des;

	private EditText et_detail_des;
	private HorizontalScrollView hsv_picture;
	// 图片最外层
	private LinearLayout ll_picture_list;
	private ImageView iv_add_moban;
	private ImageView iv_add_moban_gzbg;
	private ImageView iv_add_picture;

	private HorizontalScrollView hsv_shipin;
	// 录像最外层
	private LinearLayout ll_luxiang_list;
	private ImageView iv_add_luxiang;

	private LinearLayout ll_parent_moban;
	private LinearLayout ll_parent_gzbg;
	private LinearLayout ll_parent_pic;
	private LinearLayout ll_parent_shipin;


	private ImageView iv_detail_des_check;
	private List<TaskUploadFile> pictureFileList = new ArrayList<TaskUploadFile>();
	private List<TaskUploadFile> shipinFileList = new ArrayList<TaskUploadFile>();
	private List<LocalMedia> picList = new ArrayList<LocalMedia>();
	/**
	 * These are request codes for screens started from here. Each value must stay distinct,
	 * including TO_PICK_FUJIAN (103) and SELECT_LINK_FILE (8296), so each returned result maps to
	 * a single action.
	 */
	private static final int TO_PICK_PHOTO = 1;//选择图片
	private static final int TO_SHIPIN = 2;//选择视频和语音
	private static final int TO_SELECT_MOBAN = 3;//选择模板
	private static final int TO_COPY_DATA = 4;
	private static final int TO_TEMPLATE = 5;
	private static final int TO_PDF_SIGN = 6;
	private static final int TO_MARK_PIC = 7;
	private final int TO_SAOMIAO = 8;
	private final int TO_DETAIL = 9;
	private final int TO_ADD_DRAW = 10;
	private final int TO_GUIDANG = 11;
	private final int TO_SELECT_LINK_FLOOR = 13;
	private static final int TO_ADD_JIANWEI_TEMPLATE = 14;//添加建委模板
	private static final int GET_SHARE_PEOPLE = 15;
	private static final int TO_SHARE = 16;
	private static final int APPLY_SIGNATURE = 17;
	private static final int TO_PICK_FUJIAN = 103;

	// 页面类型：抄送
	private static int PAGE_COPY = 1;
	// 页面类型：我的任务
	private static int PAGE_MAIN_TASK = 0;
	// 页面类型：子任务列表
	@SuppressWarnings("unused")
	private static int PAGE_CHILD_TASK = 2;

	/**
	 * This defaults to PAGE_MAIN_TASK, and fetchIntent overrides it from the "pageType" extra.
	 */
	private int pageType = PAGE_MAIN_TASK; // 页面类型

	private HttpUtils httpUtils = new HttpUtils();
	@SuppressWarnings({"unused", "FieldCanBeLocal"})
	private List<String> copyIdList = new ArrayList<String>();
	private String userTaskId;

	private String codeName;
	@SuppressWarnings({"unused", "FieldCanBeLocal"})
	private boolean isFromZhuzerenToChildTask = false;
	@SuppressWarnings({"unused", "FieldCanBeLocal"})
	private List<String> deleteNetIdList = new ArrayList<String>();
	@SuppressWarnings("unused")
	private List<DeleteFile> deleteNetFileList = new ArrayList<DeleteFile>();
	private LinearLayout ll_creation_name;
	private TextView tv_creator_name;

	private String cacheInitStr = "";
	private String initContentStr;
	private boolean isEiditable = true;
	private TextView tv_finishtime_tag_excute_task;
	private TextView tv_standard;
	private LinearLayout ll_operate_excute_task;
	private TextView tv_zancun;
	private boolean isZancun = false;
	private List<TaskUploadFile> pictureInitFileList = new ArrayList<TaskUploadFile>();
	private List<TaskUploadFile> yinpinInitFileList = new ArrayList<TaskUploadFile>();
	private List<TaskUploadFile> shipinInitFileList = new ArrayList<TaskUploadFile>();
	@SuppressWarnings("unused")
	private boolean isExsitFinish = false;
	@SuppressWarnings("unused")
	private boolean isModify = false;
	private LinearLayout ll_baoyan_time;
	private TextView tv_baoyan_time;
	private LinearLayout ll_baoyanfang_name;
	private TextView tv_baoyanfang_name;
	@SuppressWarnings({"unused", "FieldCanBeLocal"})
	private List<LocalMedia> selectMedia = new ArrayList<LocalMedia>();
	private LinearLayout ll_saoyisao;
	private boolean isFromChat = false;

	private String car_group_id;
	private LinearLayout ll_assign_time;
	private TextView tv_assign_time;
	private LinearLayout ll_baoyan_note;
	private FujianView fv;
	private FujianView fv_baoyanziliao;
	private FujianView fv_baoyanMoban;
	private Button bt_select_guidang;
	private boolean isguiji = false;
	List<String> areadyExsitTemplateIdList = new ArrayList<>();
	private ScrollView sv;
	private LinearLayout ll_guanlian_floor_parent;
	private MyCheckBox mcb_guanlian_floor;
	private TextView tv_set_guanlian_floor;
	private LinearLayout ll_about_code;
	private String custom_name;
	private String custom_id;
	private LinearLayout ll_about_code_list;
	List<MyTaskUploadResult.LinkMimesBean> linkMimes = new ArrayList<>();
	private String guidang_branch_subitem_id;
	private String guidang_template_type_id;
	private String guidang_template_type_name;
	ArrayList<LinkMimes> list_linked = new ArrayList<>();
	private int currentSelectMobanPosition = 0;
	private List<MyTaskUploadResult.TemplateMimes> gzydMobanList = new ArrayList<>();
	private List<MyTaskUploadResult.TemplateMimes> gzbgMobanList = new ArrayList<>();
	private GZYDMobanAdapter gzydMobanAdapter;
	private GZYDMobanAdapter gzbgMobanAdapter;
	private boolean canDel = false;
	private int canAdd;
	List<DefineFile> fujianFileListShow = new ArrayList<>();
	private List<TaskUploadFile> fujianFileList = new ArrayList<>();
	private boolean myIsZhuzeren = false;
	private boolean isShowAdd = true;
	// -----------------语音录制相关控件---------------------
	private TextView tv_yuyin_time;
	private TextView tv_play_yuyin_time;
	private LinearLayout ll_play_luyin_operate;
	private String luyinFileName;
	private Dialog playLuyinDialog;

	// 当前选择的照线机图片路径
	private String curentZhaoxianjiPicPath;

	private Dialog cacheSelectDialog;
	private Dialog confirmSelectDialog;
	private Dialog guidangSelectDialog;
	private Dialog gzydSelectDialog;
	private Dialog switchDialog;
	private Dialog ziliaoDialog;

	private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
	private MyListView lv_oracle;
	private LinearLayout ll_oracle_list;
	private LinearLayout ll_oracle;
	private AddFujianView afv;
	private MyTaskUploadResult myTaskUploadResult;
	private boolean isZongjianConfirm=false;
	private String from;
	private AddTemplateView atfv_guidang;
	private static final int SELECT_LINK_FILE = 8296;
	private boolean isOperateTemplate=false;
	private LinearLayout ll_photo;
	private TextView tv_photo;
	private LinearLayout ll_video;
	private TextView tv_video;
	private List<String> guidangLocalFileMimeList;
	private List<String> guidangLocalFileMimeListFJ;
	private List<List<Integer>> guidangSelectIndexList;
	private List<Integer> guidangSelectIndexListFj;
	private ImageView iv_add_oracle;
	/**
	 * Both Handlers are created while the activity is constructed, so they post to that thread's
	 * looper.
	 */
	private Handler handler=new Handler();
	private List<LinkTaskFLoor> selectLinkList=new ArrayList<>();
	private RelativeLayout rl_all;
	private boolean isCanSetLinkFloor=false;
	private LinearLayout ll_photo_list;
	private LinearLayout ll_video_list;
	private boolean isNeedRefresh=false;

	private Handler timeHandler = new Handler();
	// 录音已用秒数
	private int luyinTime = 0;
	// 每秒刷新录音时长
	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			// The count is shown before it is incremented, so the first tick shows 0 seconds and
			// after n ticks luyinTime is n.
			tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
			// The runnable reposts itself every 1000 ms with no stop condition, so it keeps
			// ticking until it is removed from timeHandler.
			timeHandler.postDelayed(this, 1000L);
			luyinTime++;
		}
	};
	// 播放录音已用秒数
	private int playLuyinTime = 0;
	/**
	 * One MediaPlayer is created with the activity and reused for every playback on this screen.
	 */
	private MediaPlayer mp = new MediaPlayer();
	// 每秒刷新播放时长
	private Runnable playTimeRunnable = new Runnable() {
		@Override
		public void run() {
			// As with recording, the value is shown before incrementing, so the first tick shows 0
			// seconds.
			tv_play_yuyin_time.setText(Util.secondToHMS(playLuyinTime));
			// This reposts itself every second until it is removed from timeHandler. It shares
			// that handler with the recording timer, so removal must name this runnable.
			timeHandler.postDelayed(this, 1000L);
			playLuyinTime++;
		}
	};
	private boolean isExsitHuancun = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_excute_task);
		// This must run before bindViews, which passes project_task_id to ABRlv.setTask_id. In the
		// other order the view would get null instead of the task id.
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getData(false);
		// This runs last because it needs ABRlv, which is only assigned inside bindViews.
		Util.netLinkDates(activity, ABRlv, null);
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		userTaskId = intent.getStringExtra("userTaskId");
		// Without the extra, the page opens as PAGE_MAIN_TASK (0).
		pageType = intent.getIntExtra("pageType", PAGE_MAIN_TASK);
		isFromZhuzerenToChildTask = intent.getBooleanExtra(
				"isFromZhuzerenToChildTask", false);
		codeName = intent.getStringExtra("codeName");
		project_task_id = intent.getStringExtra("project_task_id");
		// When the extra is absent, isModify keeps its current field value, which is false unless
		// it was changed earlier.
		isModify = intent.getBooleanExtra("isModify", isModify);
		isguiji = intent.getBooleanExtra("isguiji", false);
		canDel = intent.getBooleanExtra("canDel", false);
		car_group_id = intent.getStringExtra("car_group_id");
		// A missing or empty extra falls back to the stored project_group_id, whose default is "",
		// so car_group_id can still end up empty.
		if (StringUtil.isNullOrEmpty(car_group_id)) {
			car_group_id = SpUtils.getInstance(context).getString(
					"project_group_id", "");
		}
		// When the extra is absent, isFromChat keeps its current field value, which is false
		// unless it was changed earlier.
		isFromChat = intent.getBooleanExtra("isFromChat", isFromChat);
		from = intent.getStringExtra("from");

	}

	private void bindViews() {

		// The field named jianli holds the gzyd list view.
		lv_add_moban_jianli = (MyListView) findViewById(R.id.lv_add_moban_gzyd);
		lv_add_moban_gzbg = (MyListView) findViewById(R.id.lv_add_moban_gzbg);
		ll_moban_list_baoyan = (LinearLayout) findViewById(R.id.ll_moban_list_baoyan);

		ll_moban_parent_list_baoyan = (LinearLayout) findViewById(R.id.ll_moban_parent_list_baoyan);

		edt_note = (EditText) findViewById(R.id.edt_note);
		atfv_guidang = (AddTemplateView) findViewById(R.id.atfv_guidang);

		ll_task_des = (LinearLayout) findViewById(R.id.ll_task_des);
		tv_task_des = (TextView) findViewById(R.id.tv_task_des);
		ll_code_name = (LinearLayout) findViewById(R.id.ll_code_name);
		tv_code_name = (TextView) findViewById(R.id.tv_code_name);
		pb = (ProgressBar) findViewById(R.id.pb);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm_excute_task);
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
		iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
		hsv_shipin = (HorizontalScrollView) findViewById(R.id.hsv_shipin);
		ll_luxiang_list = (LinearLayout) findViewById(R.id.ll_luxiang_list);
		iv_add_luxiang = (ImageView) findViewById(R.id.iv_add_luxiang);
		iv_detail_des_check = (ImageView) findViewById(R.id.iv_details_des_check_excute_task);

		ll_parent_moban = (LinearLayout) findViewById(R.id.ll_parent_moban_excute_task);
		ll_parent_gzbg = (LinearLayout) findViewById(R.id.ll_parent_gzbg);
		ll_parent_pic = (LinearLayout) findViewById(R.id.ll_parent_pic_excute_task);
		ll_parent_shipin = (LinearLayout) findViewById(R.id.ll_parent_shipin_excute_task);
		tv_zancun = (TextView) findViewById(R.id.tv_zancun_excute_task);
		ll_operate_excute_task = (LinearLayout) findViewById(R.id.ll_operate_excute_task);
		tv_standard = (TextView) findViewById(R.id.tv_standard);
		tv_finishtime_tag_excute_task = (TextView) findViewById(R.id.tv_finishtime_tag_excute_task);
		tv_baoyan_time = (TextView) findViewById(R.id.tv_baoyan_time);
		ll_baoyan_time = (LinearLayout) findViewById(R.id.ll_baoyan_time);
		ll_baoyanfang_name = (LinearLayout) findViewById(R.id.ll_baoyanfang_name);
		tv_baoyanfang_name = (TextView) findViewById(R.id.tv_baoyanfang_name);
		ll_saoyisao = (LinearLayout) findViewById(R.id.ll_saoyisao);
		tv_assign_time = (TextView) findViewById(R.id.tv_assign_time);
		ll_assign_time = (LinearLayout) findViewById(R.id.ll_assign_time);
		ll_baoyan_note = (LinearLayout) findViewById(R.id.ll_baoyan_note);
		fv_baoyanziliao = (FujianView) findViewById(R.id.fv_baoyanziliao);
		fv_baoyanMoban = (FujianView) findViewById(R.id.fv_baoyanMoban);
		bt_select_guidang = (Button) findViewById(R.id.bt_select_guidang);
		sv = (ScrollView) findViewById(R.id.sv);

		ll_guanlian_floor_parent = (LinearLayout) findViewById(R.id.ll_guanlian_floor_parent);
		mcb_guanlian_floor = (MyCheckBox) findViewById(R.id.mcb_guanlian_floor);
		tv_set_guanlian_floor = (TextView) findViewById(R.id.tv_set_guanlian_floor);

		tv_photo = (TextView) findViewById(R.id.tv_photo);
		ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
		ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
		tv_video = (TextView) findViewById(R.id.tv_video);
		ll_video = (LinearLayout) findViewById(R.id.ll_video);
		ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);

		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		iv_add_oracle = (ImageView) findViewById(R.id.iv_add_oracle);
		// The oracle add button always starts hidden here, whatever the layout sets.
		iv_add_oracle.setVisibility(View.GONE);
		lv_oracle = (MyListView) findViewById(R.id.lv_oracle);
		ll_oracle_list = (LinearLayout) findViewById(R.id.ll_oracle_list);
		ll_oracle = (LinearLayout) findViewById(R.id.ll_oracle);

		afv = (AddFujianView) findViewById(R.id.atv);

		tv_creator_name = (TextView) findViewById(R.id.tv_creator_name);
		ll_creation_name = (LinearLayout) findViewById(R.id.ll_creation_name);
		ll_about_code = (LinearLayout) findViewById(R.id.ll_about_code);
		ll_about_code_list = (LinearLayout) findViewById(R.id.ll_about_code_list);
		// afv is allowed to sign PDFs and is given the activity as soon as it is bound.
		afv.setPdfCanSign(true);
		afv.setActivity(activity);

		ABRlv = (AddBimDrawRecycleView) findViewById(R.id.abdrv);
		// The module id and task id are set once at bind time, and the task id is the one read
		// from the intent in fetchIntent.
		ABRlv.setModuleId("1");
		ABRlv.setTask_id(project_task_id);


	}


	/**
	 * This pairs a task_mime_id with its mime value. Both fields are public and set only by the
	 * constructor. As a non-static inner class, each instance also holds a reference to the
	 * enclosing activity.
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
