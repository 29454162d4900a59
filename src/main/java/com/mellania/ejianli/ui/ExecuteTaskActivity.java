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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.Toast;
import com.artifex.mupdfdemo.FormCommunicatePDFActivity;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.ui.jlhl.task.CustomizeBuildingCommitteeActivity;
import com.mellania.ejianli.ui.jlhl.task.MobanDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.MobanListTwoActivity;
import com.mellania.ejianli.ui.jlhl.task.NewShigongbaoyanGuidangTemplateListActivity;
import com.mellania.ejianli.ui.jlhl.task.TaskSelectGuidangFileListActivity;
import com.mellania.ejianli.ui.jlhl.task.TemplateIdSelectActivity;
import com.mellania.ejianli.ui.jlhl.task.WDMobanDetailActivity;
import com.mellania.ejianli.ui.signaturechongqing.ApplyForSignatureActivity;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.util.GoToNextCallBack;
import com.zbar.lib.CaptureActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import org.json.JSONException;
import org.json.JSONObject;
import android.net.Uri;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.ejianli.adapter.LinkMinesAdapter;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.utils.BeiJingSign;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.utils.FileChooseUtil;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import cn.jzvd.Jzvd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.utils.FileUtils;
import java.io.IOException;
import com.mellania.ejianli.bean.MyTaskUploadResult.InspectFile;
import com.mellania.ejianli.ui.jlhl.task.IntelligentArchiveActivity.IntelligentArchiveEntity;
import com.mellania.ejianli.ui.jlhl.task.JianweiWebViewActivity;
import com.mellania.ejianli.utils.NumberChangeUtils;
import android.os.AsyncTask;
import com.mellania.ejianli.utils.TimeTools;
import android.app.Activity;
import com.mellania.ejianli.ui.jlhl.task.LinkFloorListActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.google.gson.Gson;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import java.util.Iterator;
import com.mellania.ejianli.bean.CacheTaskData;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.lidroid.xutils.exception.DbException;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.google.gson.reflect.TypeToken;
import android.content.Context;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter.TaskManagePresenter;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.HttpHandler;
import java.io.UnsupportedEncodingException;
import org.apache.http.entity.StringEntity;

/**
 * Screen for carrying out a task. onCreate reads the launch extras, binds the layout's views and
 * listeners, then loads data. The recording and playback timers tick once a second on timeHandler.
 *
 * 执行任务界面.
 *
 * 执行任务
 *
 * 任务执行
 *
 * 执行任务界面
 *
 * Screen for executing a task, holding pictures, videos, attachments and template entries that can
 * be archived under a template type.
 *
 * Screen for executing a task. It uploads the result text, new local images, videos and
 * attachments, deleted server files and linked files.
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
	/** 编辑缓存添加到页面上的相关文件 */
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
	/**
	 * Ids copied in on this screen; a non-empty list counts as a change. It must be non-null
	 * before confirm is pressed.
	 */
	@SuppressWarnings({"unused", "FieldCanBeLocal"})
	private List<String> copyIdList = new ArrayList<String>();
	//任务的id
	private String userTaskId;

	private String codeName;
	/**
	 * 是否从主任代办到辅助任务代办
	 */
	@SuppressWarnings({"unused", "FieldCanBeLocal"})
	private boolean isFromZhuzerenToChildTask = false;
	/**
	 * Ids of server files removed on this screen; a non-empty list counts as a change. It must be
	 * non-null before confirm is pressed.
	 */
	@SuppressWarnings({"unused", "FieldCanBeLocal"})
	private List<String> deleteNetIdList = new ArrayList<String>();
	// <记录需要删除网络图片或者视频的file_id 或mime-->
	@SuppressWarnings("unused")
	private List<DeleteFile> deleteNetFileList = new ArrayList<DeleteFile>();
	private LinearLayout ll_creation_name;
	private TextView tv_creator_name;

	private String cacheInitStr = "";
	/**
	 * Text form of the loaded task, compared with myTaskUploadResult.toString() on confirm to tell
	 * whether the user changed anything.
	 */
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
	/**
	 * Holds the bj_template_ids shown in atfv_guidang, rebuilt on each refresh.
	 */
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
	/**
	 * 当前归档模板
	 */
	private String guidang_template_type_id;
	private String guidang_template_type_name;
	/**
	 * 存放文件路径的集合
	 */
	ArrayList<LinkMimes> list_linked = new ArrayList<>();
	/**
	 * Row of the template last opened with request code 5. Both template lists write it, so it
	 * only says which row, not which list.
	 */
	private int currentSelectMobanPosition = 0;
	private List<MyTaskUploadResult.TemplateMimes> gzydMobanList = new ArrayList<>();
	private List<MyTaskUploadResult.TemplateMimes> gzbgMobanList = new ArrayList<>();
	private GZYDMobanAdapter gzydMobanAdapter;
	private GZYDMobanAdapter gzbgMobanAdapter;
	private boolean canDel = false;
	private int canAdd;
	List<DefineFile> fujianFileListShow = new ArrayList<>();
	/**
	 * 附件集合，用于保存提交的List<TaskUploadFile>
	 */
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
	/**
	 * 选择归档类型的dialog
	 */
	private Dialog guidangSelectDialog;
	private Dialog gzydSelectDialog;
	private Dialog switchDialog;
	//资料是否齐全选择弹框
	private Dialog ziliaoDialog;

	/**
	 * When this is set, only its single entry is archived and the index lists are ignored.
	 */
	private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;
	private MyListView lv_oracle;
	private LinearLayout ll_oracle_list;
	private LinearLayout ll_oracle;
	/**
	 * 添加附件整个view，包括recycleView和已选文件展示列表
	 */
	private AddFujianView afv;
	//  反馈结果实体bean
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
	/**
	 * 归档要上传的本地照片
	 */
	private List<String> guidangLocalFileMimeList;
	/**
	 * 归档要上传的本地照片
	 */
	private List<String> guidangLocalFileMimeListFJ;
	/**
	 * 归档要上传的图片选中的对应位置项文件
	 */
	private List<List<Integer>> guidangSelectIndexList;
	private List<Integer> guidangSelectIndexListFj;
	private ImageView iv_add_oracle;
	/**
	 * Both Handlers are created while the activity is constructed, so they post to that thread's
	 * looper.
	 */
	private Handler handler=new Handler();
	// 选择的目标楼层
	private List<LinkTaskFLoor> selectLinkList=new ArrayList<>();
	private RelativeLayout rl_all;
	/*联动楼层是否可以设置*/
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


    /**
     * Wires every view on the screen. myTaskUploadResult and the views must be set before any of
     * these handlers fire, because the handlers read them without null checks.
     */
    private void bindListeners() {
        //操作日志
        findViewById(R.id.img_operation_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExecuteTaskActivity.this, BaoYanOperationHistoryActivity.class);
                // Operation history is requested for module 1 with this task's id, showing all
                // entries.
                intent.putExtra("module", 1);
                intent.putExtra("module_id", project_task_id);
                intent.putExtra("showall", true);
                startActivity(intent);
            }
        });
        ll_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scan result returns with request code 8. isSkipPage false is passed to the
                // scanner.
                Intent intent = new Intent(context, CaptureActivity.class);
                intent.putExtra("isSkipPage", false);
                startActivityForResult(intent, TO_SAOMIAO);
            }
        });
        //检查标准
        tv_standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the acceptance standard file by its stored address and name.
                Util.openAllFile(context, myTaskUploadResult.acceptance_standards, myTaskUploadResult.acceptance_standards_name);
            }
        });
        //验收内容前方的选择框
        iv_detail_des_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag also decides, in copy mode, whether the description text is returned
                // to the caller.
                myTaskUploadResult.isSelectTaskDes = !myTaskUploadResult.isSelectTaskDes;
                if (myTaskUploadResult.isSelectTaskDes) {
                    iv_detail_des_check.setBackgroundResource(R.drawable.checked);
                } else {
                    iv_detail_des_check.setBackgroundResource(R.drawable.uncheck);
                }
            }
        });
        //点击"+"图片
        iv_add_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
            }
        });
        //点击摄像"+"
        iv_add_luxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowVideoPicker();// 拍摄或者选择录像
            }
        });
        //确定（包含保存，拷贝，提交）
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLog.e("tag", "图片的长度" + pictureFileList.size());
                // Opened in modify mode, confirm only offers the material choice. Otherwise the
                // action depends on which page opened this screen.
                if (!isModify) {
                    if (pageType == PAGE_MAIN_TASK) {
                        // From chat, the user chooses between completing the task (signature check
                        // mode 1) and saving then forwarding.
                        if (isFromChat) {
                            final List<String> mainTaskSelectList = new ArrayList<>();
                            mainTaskSelectList.add("任务完成");
                            mainTaskSelectList.add("保存并转签");
                            confirmSelectDialog = Util.createSelectDialog(context, "请选择", mainTaskSelectList, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    confirmSelectDialog.dismiss();
                                    if (position == 0) {
                                        showQianziCheck(1);
                                    } else if (position == 1) {
                                        // The task counts as unchanged only if no template was
                                        // touched, the model's toString still equals the
                                        // initContentStr snapshot, nothing was copied or deleted,
                                        // and no link was added beyond the original linkMimes.
                                        // When unchanged, saving is skipped and sharing starts
                                        // directly; any change saves first.
                                        if (!isOperateTemplate && myTaskUploadResult.toString().equals(initContentStr) && copyIdList.size() == 0
                                                && deleteNetIdList.size() == 0 && list_linked.size() <= linkMimes.size()) {
                                            startToShareActivity();
                                        } else {
                                            zhuzerenMainTaskExcuteAndShare(false, false);
                                        }
                                    } else if (position == 2) {
                                        if (!isOperateTemplate && myTaskUploadResult.toString().equals(initContentStr) && copyIdList.size() == 0
                                                && deleteNetIdList.size() == 0 && list_linked.size() <= linkMimes.size()) {
                                            startActivityForResult(new Intent(activity,
                                                    ApplyForSignatureActivity.class), APPLY_SIGNATURE);
                                        } else {
                                            zhuzerenMainTaskExcuteAndShare(false, true);
                                        }

                                    }
                                }
                            });
                            Util.showDialog(confirmSelectDialog, context);

                        } else {
                            // For type 2 the task is validated first, then a location is fetched
                            // before xiezhurenMainExcute(true). The coordinates themselves are not
                            // used in the callback.
                            if (myTaskUploadResult.type == 2) {
                                isLegal(new GoToNextCallBack() {
                                    @Override
                                    public void next() {
                                        openLocation(new OnReturnLocation() {

                                            @Override
                                            public void returnLocation(
                                                    double latitude, double longitude) {
                                                xiezhurenMainExcute(true);
                                            }
                                        });

                                    }
                                });


                            } else {
                                // The complete-or-forward choice appears only when there are
                                // work-diary templates or bj_mimes. Otherwise confirm goes
                                // straight to the signature check with mode 2.
                                if (Util.isListNotNull(gzydMobanList) || Util.isListNotNull(myTaskUploadResult.bj_mimes)) {
                                    final List<String> mainTaskSelectList = new ArrayList<>();
                                    mainTaskSelectList.add("任务完成");
                                    mainTaskSelectList.add("保存并转签");
                                    confirmSelectDialog = Util.createSelectDialog(context, "请选择", mainTaskSelectList, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {
                                            confirmSelectDialog.dismiss();
                                            if (position == 0) {
                                                showQianziCheck(2);
                                            } else if (position == 1) {
                                                if (!isOperateTemplate && myTaskUploadResult.toString().equals(initContentStr) && copyIdList.size() == 0
                                                        && deleteNetIdList.size() == 0 && list_linked.size() <= linkMimes.size()) {
                                                    startToShareActivity();
                                                } else {
                                                    zhuzerenMainTaskExcuteAndShare(false, false);
                                                }
                                            } else if (position == 2) {
                                                if (!isOperateTemplate && myTaskUploadResult.toString().equals(initContentStr) && copyIdList.size() == 0
                                                        && deleteNetIdList.size() == 0 && list_linked.size() <= linkMimes.size()) {
                                                    startActivityForResult(new Intent(activity,
                                                            ApplyForSignatureActivity.class), APPLY_SIGNATURE);
                                                } else {
                                                    zhuzerenMainTaskExcuteAndShare(false, true);
                                                }

                                            }
                                        }
                                    });
                                    Util.showDialog(confirmSelectDialog, context);
                                } else {
                                    showQianziCheck(2);
                                }
                            }

                        }
                    } else if (pageType == PAGE_COPY) {
                        List<TaskUploadFile> selectPicList = new ArrayList<>();//选中的图片列表
                        List<TaskUploadFile> selectShipinList = new ArrayList<>();//选中的视频列表
                        List<TaskUploadFile> selectYinpinList = new ArrayList<>();//选中的音频列表
                        // Only checked files are copied, grouped by type: 1 picture, 2 video, 3
                        // audio. Files of other types are ignored.
                        if ((myTaskUploadResult.files != null) && (myTaskUploadResult.files.size() > 0)) {
                            for (int i = 0; i < myTaskUploadResult.files.size(); i++) {
                                TaskUploadFile myFile = myTaskUploadResult.files.get(i);
                                if ((myFile.type == 1) && (myFile.isSelect)) {
                                    selectPicList.add(myFile);

                                } else if ((myFile.type == 2) && (myFile.isSelect)) {
                                    selectShipinList.add(myFile);

                                } else if ((myFile.type == 3) && (myFile.isSelect)) {
                                    selectYinpinList.add(myFile);

                                }

                            }
                        }
                        // With neither the description nor any file checked, nothing is returned
                        // and the screen stays open.
                        if (!myTaskUploadResult.isSelectTaskDes && selectPicList.size() == 0 && selectShipinList.size() == 0 && selectYinpinList.size() == 0) {
                            Toast.makeText(context, "当前没有拷贝的数据", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent();
                            if (myTaskUploadResult.isSelectTaskDes) {
                                intent.putExtra("taskDes", myTaskUploadResult.result);

                            }
                            // Only non-empty groups are put as extras, so the caller must treat a
                            // missing key as nothing selected. The casts work because the lists
                            // are ArrayLists.
                            if (selectPicList.size() > 0) {
                                intent.putExtra("selectPicList", (Serializable) selectPicList);

                            }
                            if (selectShipinList.size() > 0) {
                                intent.putExtra("selectShipinList", (Serializable) selectShipinList);

                            }
                            if (selectYinpinList.size() > 0) {
                                intent.putExtra("selectYinpinList", (Serializable) selectYinpinList);

                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    } else {
                        // For child tasks only the content snapshot, copied ids and deleted ids
                        // decide whether anything changed. Template operations and links are not
                        // checked here. With no change the task cannot be completed, and the
                        // screen stays open.
                        if (myTaskUploadResult.toString().equals(initContentStr) && copyIdList.size() == 0 && deleteNetIdList.size() == 0) {
                            Toast.makeText(context, "当前没有修改任何内容，不能完成", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        childTaskExcute();
                    }

                } else {
                    showZiliaoSelectDialog();

                }

            }
        });
        //检查模板
        iv_add_moban.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 选择工作日记模板
                Intent intent = new Intent(context, MobanListTwoActivity.class);
                // This picker and the archive one below share request code 3. They differ only in
                // templateType/inspection ("0" here, "5" there) and in "belong". The current list
                // is sent as listRemove.
                intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                intent.putExtra("templateType", "0");
                intent.putExtra("repeat", "0");
                intent.putExtra("inspection", "0");
                intent.putExtra("listRemove", (Serializable) gzydMobanList);
                // isProjectMore is 1 when linked floors are selected and 0 otherwise. The same
                // rule is used for every template picker on this screen.
                if (Util.isListNotNull(selectLinkList)) {
                    intent.putExtra("isProjectMore", 1);
                } else {
                    intent.putExtra("isProjectMore", 0);
                }
                startActivityForResult(intent, TO_SELECT_MOBAN);

            }
        });
        //归档主表
        iv_add_moban_gzbg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MobanListTwoActivity.class);
                intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                intent.putExtra("templateType", "5");
                intent.putExtra("repeat", "0");
                intent.putExtra("belong", myTaskUploadResult.task_belong);
                intent.putExtra("inspection", "5");
                intent.putExtra("listRemove", (Serializable) gzbgMobanList);
                if (Util.isListNotNull(selectLinkList)) {
                    intent.putExtra("isProjectMore", 1);
                } else {
                    intent.putExtra("isProjectMore", 0);
                }
                startActivityForResult(intent, TO_SELECT_MOBAN);

            }
        });
        //请填写验收内容
        et_detail_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Keeps the model's result in step with every edit. The unchanged check compares
                // myTaskUploadResult.toString() against initContentStr, so typing here is what
                // makes an edited description count as a change.
                myTaskUploadResult.result = et_detail_des.getText().toString();
            }
        });

        edt_note.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same syncing for the inspection note, so note edits also make the snapshot
                // comparison differ.
                myTaskUploadResult.inspection_comment = edt_note.getText().toString();
            }
        });

        /***
         * 暂存　或　上传服务器
         */

        tv_zancun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<String> zancunSelectList = new ArrayList<>();
                zancunSelectList.add("暂存在本地");
                zancunSelectList.add("上传服务器");
                cacheSelectDialog = Util.createSelectDialog(context, "选择上传方式", zancunSelectList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        cacheSelectDialog.dismiss();
                        // Local save finishes the screen at once. Upload first waits for a
                        // location, then runs the type-2 or the other executor with false.
                        if (position == 0) {
                            saveCache();// 保存本地
                            ToastUtils.shortgmsg(context, "暂存成功");
                            finish();
                        } else if (position == 1) {
                            openLocation(new OnReturnLocation() {

                                @Override
                                public void returnLocation(double latitude, double longitude) {
                                    if (myTaskUploadResult.type == 2) {
                                        xiezhurenMainExcute(false);
                                    } else {
                                        zhuzerenMainTaskExcute(false);
                                    }
                                }
                            });

                        }
                    }
                });
                Util.showDialog(cacheSelectDialog, context);
            }
        });
        /***
         * 选择已存在归档
         */
        bt_select_guidang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 11 is also used by the intelligent archive screen from the
                // long-press menus.
                Intent intent = new Intent(context, TaskSelectGuidangFileListActivity.class);
                intent.putExtra("myTaskUploadResult", myTaskUploadResult);
                startActivityForResult(intent, TO_GUIDANG);
            }
        });
        atfv_guidang.setOnAddListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tasks with manager_added "1" pick archive templates from the customised
                // committee list; all others use the construction archive list. Both send the ids
                // already present and use request code 14.
                if ("1".equals(myTaskUploadResult.manager_added)) {
                    Intent intent = new Intent(context, CustomizeBuildingCommitteeActivity.class);
                    intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                    intent.putExtra("areadyExsitTemplateIdList", (Serializable) areadyExsitTemplateIdList);
                    if (Util.isListNotNull(selectLinkList)) {
                        intent.putExtra("isProjectMore", 1);
                    } else {
                        intent.putExtra("isProjectMore", 0);
                    }
                    startActivityForResult(intent, TO_ADD_JIANWEI_TEMPLATE);
                } else {
                    Intent intent = new Intent(context, NewShigongbaoyanGuidangTemplateListActivity.class);
                    intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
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
        //承接通知单的“+”
        iv_add_oracle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks notification templates from parent "-1", passing this task's id under
                // excludeMimesOfProjectTask. Results come back with request code 8296.
                Intent intent = new Intent(activity, TemplateIdSelectActivity.class);
                intent.putExtra("parent_id", "-1");
                intent.putExtra("excludeMimesOfProjectTask", project_task_id);
                intent.putExtra("showRemind", true);
                startActivityForResult(intent, SELECT_LINK_FILE);
            }
        });
        //检查模板  点击条目
        lv_add_moban_jianli.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final MyTaskUploadResult.TemplateMimes myTemplateMimes = gzydMobanList.get(position);
                // Type "6" always opens in the PDF form editor with toSign true, whatever the
                // signing rights. Other types open in MobanDetailActivity, or in
                // WDMobanDetailActivity when ytdocsTableFileId is non-empty. type must be non-null
                // here.
                if (myTemplateMimes.type.equals("6")) {
                    //代表的是pdf需要使用我们编辑方式打开
                    Intent intent = new Intent(context, FormCommunicatePDFActivity.class);
                    intent.putExtra("ca_status", myTemplateMimes.ca_status);
                    intent.putExtra("url_path", myTemplateMimes.mime);
                    intent.putExtra("pdf_name", myTemplateMimes.name);
                    intent.putExtra("module_id", "" + project_task_id);
                    intent.putExtra("task_mime_id", "" + myTemplateMimes.task_mime_id);
                    intent.putExtra("module_type", "5");
                    intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(context, MobanDetailActivity.class);
                    if (!TextUtils.isEmpty(myTemplateMimes.ytdocsTableFileId)) {
                        //有表格文件ID时，用WDMobanDetailActivity打开
                        intent = new Intent(context, WDMobanDetailActivity.class);
                        MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
                        inspectFile.tableEditorUrl = myTemplateMimes.tableEditorUrl;
                        inspectFile.ca_status = myTemplateMimes.ca_status;
                        // Editing is allowed when the user may sign on a main or child task page,
                        // or when the task comes from chat and is_finish is 0. Only then is
                        // canClearSign set: 1 for the user's own file, 0 otherwise. This same
                        // condition decides toSign below.
                        if (((myTaskUploadResult.supervisorTaskAuth.canSign == 1) && (pageType == PAGE_MAIN_TASK || pageType == PAGE_CHILD_TASK)) || (isFromChat && myTaskUploadResult.is_finish == 0)) {
                            inspectFile.canEdit = true;
                            // user_id is compared with equals on the template, so a template
                            // without user_id cannot take this branch.
                            if (myTemplateMimes.user_id.equals(userId)) {
                                //用户自己的文件，显示清空按钮
                                inspectFile.canClearSign = 1;
                            } else {
                                //非用户自己的文件，隐藏清空按钮
                                inspectFile.canClearSign = 0;
                            }
                        } else {
                            inspectFile.canEdit = false;
                        }
                        intent.putExtra("InspectFile", inspectFile);
                    }
                    intent.putExtra("url", myTemplateMimes.mime);
                    intent.putExtra("project_task_id", "" + myTaskUploadResult.project_task_id);
                    intent.putExtra("task_mime_id", "" + myTemplateMimes.task_mime_id);
                    intent.putExtra("template_id", "" + myTemplateMimes.template_id);
                    intent.putExtra("car_group_id", car_group_id);
                    intent.putExtra("title", myTemplateMimes.name);

                    if (((myTaskUploadResult.supervisorTaskAuth.canSign == 1) && (pageType == PAGE_MAIN_TASK || pageType == PAGE_CHILD_TASK)) || (isFromChat && myTaskUploadResult.is_finish == 0)) {
                        intent.putExtra("toSign", true);
                    } else {
                        intent.putExtra("toSign", false);
                    }
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, TO_TEMPLATE);
                    // Stored after the start call; the result for code 5 arrives later and relies
                    // on this row index.
                    currentSelectMobanPosition = position;

                }

            }
        });

        //归档资料 模板点击
        lv_add_moban_gzbg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final MyTaskUploadResult.TemplateMimes myTemplateMimes = gzbgMobanList.get(position);
                if (myTemplateMimes.type.equals("6")) {
                    //代表的是pdf需要使用我们编辑方式打开
                    Intent intent = new Intent(context, FormCommunicatePDFActivity.class);
                    intent.putExtra("ca_status", myTemplateMimes.ca_status);
                    intent.putExtra("url_path", myTemplateMimes.mime);
                    intent.putExtra("pdf_name", myTemplateMimes.name);
                    intent.putExtra("module_id", "" + project_task_id);
                    intent.putExtra("task_mime_id", "" + myTemplateMimes.task_mime_id);
                    intent.putExtra("module_type", "5");
                    intent.putExtra("toSign", true);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MobanDetailActivity.class);
                    if (!TextUtils.isEmpty(myTemplateMimes.ytdocsTableFileId)) {
                        //有表格文件ID时，用WDMobanDetailActivity打开
                        intent = new Intent(context, WDMobanDetailActivity.class);
                        MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
                        inspectFile.tableEditorUrl = myTemplateMimes.tableEditorUrl;
                        inspectFile.ca_status = myTemplateMimes.ca_status;
                        if (((myTaskUploadResult.supervisorTaskAuth.canSign == 1) && (pageType == PAGE_MAIN_TASK || pageType == PAGE_CHILD_TASK)) || (isFromChat && myTaskUploadResult.is_finish == 0)) {
                            inspectFile.canEdit = true;
                            if (myTemplateMimes.user_id.equals(userId)) {
                                //用户自己的文件，显示清空按钮
                                inspectFile.canClearSign = 1;
                            } else {
                                //非用户自己的文件，隐藏清空按钮
                                inspectFile.canClearSign = 0;
                            }
                        } else {
                            inspectFile.canEdit = false;
                        }
                        intent.putExtra("InspectFile", inspectFile);
                    }
                    intent.putExtra("url", myTemplateMimes.mime);
                    intent.putExtra("project_task_id", "" + myTaskUploadResult.project_task_id);
                    intent.putExtra("task_mime_id", "" + myTemplateMimes.task_mime_id);
                    intent.putExtra("template_id", "" + myTemplateMimes.template_id);
                    intent.putExtra("car_group_id", car_group_id);
                    intent.putExtra("title", myTemplateMimes.name);
                    if (((myTaskUploadResult.supervisorTaskAuth.canSign == 1) && (pageType == PAGE_MAIN_TASK || pageType == PAGE_CHILD_TASK)) || (isFromChat && myTaskUploadResult.is_finish == 0)) {
                        intent.putExtra("toSign", true);
                    } else {
                        intent.putExtra("toSign", false);
                    }
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, TO_TEMPLATE);
                    currentSelectMobanPosition = position;

                }
            }
        });

        //检查模板  长按删除
        lv_add_moban_jianli.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final MyTaskUploadResult.TemplateMimes fileItem = gzydMobanList.get(position);
                DefineFile temp = new DefineFile();
                temp.up_time = fileItem.insert_time;
                temp.up_person_name = fileItem.getInsert_user_name();
                temp.up_person_unit = fileItem.getInsert_user_unit();
                temp.up_person_post = fileItem.getInsert_user_post();
                temp.template_type_id = fileItem.template_type_id;
                temp.template_type_name = fileItem.template_type_name;
                temp.branch_subitem_name = fileItem.branch_subitem_name;
                temp.signInfo = fileItem.signInfo;
                temp.signs = fileItem.signs;
                final List<String> gzydSelectList = new ArrayList<>();
                // In copy mode a long press only shows the template's archive info. The edit,
                // delete and clear actions appear only on other pages.
                if (pageType != PAGE_COPY) {
                    // The archive-info edit is offered only to the task lead and only when the
                    // file already has a template type. Delete and clear are offered only for the
                    // user's own file.
                    if (!StringUtil.isNullOrEmpty(fileItem.template_type_id) && myIsZhuzeren) {
                        gzydSelectList.add("修改归档信息");
                    }

                    if (fileItem.user_id.equals(userId)) {
                        //用户自己的文件
                        gzydSelectList.add("删除模板");
                        gzydSelectList.add("清除签名");
                    }
                    // With no actions to offer, the long press is still consumed so no plain click
                    // follows.
                    if (gzydSelectList.size() == 0) {
                        return true;
                    }

                    gzydSelectDialog = Util.createSelectDialog(context, "请选择", gzydSelectList, temp, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position2, long id) {
                            gzydSelectDialog.dismiss();
                            // The choice index only makes sense against how gzydSelectList was
                            // filled above. Example: a task lead's own file with a template type
                            // gives ["修改归档信息","删除模板","清除签名"], so 0 archives, 1 deletes and 2
                            // clears. An own file without a type gives ["删除模板","清除签名"], so 0
                            // deletes and 1 clears. Change the list and this dispatch together.
                            if ((gzydSelectList.size() == 2) && (fileItem.user_id.equals(userId))) {
                                //用户自已点进去，下面含有删除和清除签名
                                if (position2 == 0) {
                                    List<String> taskMimeIdList = new ArrayList<String>();
                                    taskMimeIdList.add(fileItem.task_mime_id);
                                    // The trailing 0 marks the work-diary list, matching
                                    // templateType "0" used when adding to it.
                                    requstDeleteFile(taskMimeIdList, position2, fileItem, false, 0);

                                } else {
                                    // Clearing a signature passes "2" for type-"6" PDF templates
                                    // and "1" for all other templates.
                                    if (fileItem.type.equals("6")) {
                                        getLocationOperate("2", fileItem.task_mime_id);

                                    } else {
                                        getLocationOperate("1", fileItem.task_mime_id);

                                    }

                                }

                            } else {
                                if ((position2 == 0) && myIsZhuzeren) {
                                    // 进入智能归档界面
                                    Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                    intent.putExtra("project_task_id",
                                            myTaskUploadResult.project_task_id);
                                    intent.putExtra("file_id", fileItem.task_mime_id);// 提交归档文件的mime_id
                                    DefineFile defineFile = new DefineFile(fileItem.mime);
                                    defineFile.name = fileItem.name;
                                    defineFile.project_task_id = myTaskUploadResult.project_task_id;
                                    intent.putExtra("defineFile", defineFile);
                                    // The entity carries the long-pressed row and the GZYD_JL list
                                    // tag with request 11. The result can then be matched to a row
                                    // in the work-diary list and not the archive list.
                                    mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.GZYD_JL);
                                    intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                    activity.startActivityForResult(intent, TO_GUIDANG);

                                } else if (((position2 == 1) && myIsZhuzeren) || (((position2 == 0) && !myIsZhuzeren))) {
                                    List<String> taskMimeIdList = new ArrayList<>();
                                    taskMimeIdList.add(fileItem.task_mime_id);
                                    requstDeleteFile(taskMimeIdList, position2, fileItem, false, 0);

                                } else {
                                    if (fileItem.type.equals("6")) {
                                        getLocationOperate("2", fileItem.task_mime_id);

                                    } else {
                                        getLocationOperate("1", fileItem.task_mime_id);

                                    }
                                }
                            }
                        }
                    });
                    Util.showDialog(gzydSelectDialog, context);
                    return true;
                } else {
                    //复制信息的时候，做一个信息的提示
                    if (!StringUtil.isNullOrEmpty(fileItem.template_type_id)) {
                        if (!StringUtil.isNullOrEmpty(fileItem.branch_subitem_name)) {
                            Util.showTextDialog(context, "归档信息", fileItem.template_type_name + "/" + fileItem.branch_subitem_name);

                        } else {
                            Util.showTextDialog(context, "归档信息", fileItem.template_type_name);

                        }
                    }
                    return true;
                }

            }
        });
        //归档模板   长按删除
        lv_add_moban_gzbg.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                final MyTaskUploadResult.TemplateMimes fileItem = gzbgMobanList.get(position);
                DefineFile temp = new DefineFile();
                temp.up_time = fileItem.insert_time;
                temp.up_person_name = fileItem.getInsert_user_name();
                temp.up_person_unit = fileItem.getInsert_user_unit();
                temp.up_person_post = fileItem.getInsert_user_post();
                temp.template_type_id = fileItem.template_type_id;
                temp.template_type_name = fileItem.template_type_name;
                temp.branch_subitem_name = fileItem.branch_subitem_name;
                temp.signInfo = fileItem.signInfo;
                temp.signs = fileItem.signs;
                final List<String> gzydSelectList = new ArrayList<>();
                if (pageType != PAGE_COPY) {
                    if (!StringUtil.isNullOrEmpty(fileItem.template_type_id) && myIsZhuzeren) {
                        gzydSelectList.add("修改归档信息");
                    }

                    if (fileItem.user_id.equals(userId)) {
                        //用户自己的文件
                        gzydSelectList.add("删除模板");
                        gzydSelectList.add("清除签名");
                    }
                    if (gzydSelectList.size() == 0) {
                        return true;
                    }

                    gzydSelectDialog = Util.createSelectDialog(context, "请选择", gzydSelectList, temp, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position2, long id) {
                            gzydSelectDialog.dismiss();
                            // Same index mapping as the work-diary list: with two entries on an
                            // own file they are delete and clear. With three, index 0 is the
                            // archive edit. Keep it in step with the list built above.
                            if ((gzydSelectList.size() == 2) && (fileItem.user_id.equals(userId))) {
                                //用户自已点进去，下面含有删除和清除签名
                                if (position2 == 0) {
                                    List<String> taskMimeIdList = new ArrayList<String>();
                                    taskMimeIdList.add(fileItem.task_mime_id);
                                    // The trailing 5 marks the archive list, matching templateType
                                    // "5" used when adding to it.
                                    requstDeleteFile(taskMimeIdList, position2, fileItem, false, 5);

                                } else {
                                    if (fileItem.type.equals("6")) {
                                        getLocationOperate("2", fileItem.task_mime_id);

                                    } else {
                                        getLocationOperate("1", fileItem.task_mime_id);

                                    }
                                }
                            } else {
                                if ((position2 == 0) && myIsZhuzeren) {
                                    // 进入智能归档界面
                                    Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                    intent.putExtra("project_task_id",
                                            myTaskUploadResult.project_task_id);
                                    intent.putExtra("file_id", fileItem.task_mime_id);// 提交归档文件的mime_id
                                    DefineFile defineFile = new DefineFile(fileItem.mime);
                                    defineFile.project_task_id = myTaskUploadResult.project_task_id;
                                    defineFile.name = fileItem.name;
                                    intent.putExtra("defineFile", defineFile);
                                    // Same as the work-diary case, but tagged GZBG_JL for the
                                    // archive list.
                                    mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.GZBG_JL);
                                    intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                    activity.startActivityForResult(intent, TO_GUIDANG);
                                    gzydSelectDialog.dismiss();

                                } else if (((position2 == 1) && myIsZhuzeren) || (((position2 == 0) && !myIsZhuzeren))) {
                                    List<String> taskMimeIdList = new ArrayList<>();
                                    taskMimeIdList.add(fileItem.task_mime_id);
                                    requstDeleteFile(taskMimeIdList, position2, fileItem, false, 5);

                                } else {
                                    if (fileItem.type.equals("6")) {
                                        getLocationOperate("2", fileItem.task_mime_id);

                                    } else {
                                        getLocationOperate("1", fileItem.task_mime_id);

                                    }
                                }
                            }
                        }
                    });
                    Util.showDialog(gzydSelectDialog, context);
                    return true;
                } else {
                    //复制信息的时候，做一个信息的提示
                    if (!StringUtil.isNullOrEmpty(fileItem.template_type_id)) {
                        if (!StringUtil.isNullOrEmpty(fileItem.branch_subitem_name)) {
                            Util.showTextDialog(context, "归档信息", fileItem.template_type_name + "/" + fileItem.branch_subitem_name);

                        } else {
                            Util.showTextDialog(context, "归档信息", fileItem.template_type_name);
                        }
                    }
                    return true;
                }

            }
        });
        //添加附件
        afv.setOnAddListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any MIME type may be chosen. CATEGORY_OPENABLE limits the picker to content that
                // can be opened as a stream. Results come back with request code 103.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//设置类型
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, TO_PICK_FUJIAN);
            }
        });


    }



    /**
     * 清除签字
     *
     * @param task_mime_id 要清除签字的文件id
     */
    private void requstClearSignPDF(String task_mime_id) {
        // The token is null when none is stored, and it is sent as is in the Authorization header.
        String token = SpUtils.getInstance(context).get("token",
                null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, ExecuteTaskActivity.this.context);

        // The timeout is 100000 ms (100 s).
        HttpUtils httpUtils = new HttpUtils(100000);
        RequestParams entity = new RequestParams();
        entity.addHeader("Authorization", token);
        entity.addQueryStringParameter("task_mime_id", task_mime_id);
        // The location is sent as "lat,lon".
        entity.addQueryStringParameter("location", getLocLat() + "," + getLocLon());

        String url = ConstantUtils.clearPdfTemplateSigns;
        httpUtils.send(HttpRequest.HttpMethod.DELETE, url, entity,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context
                                .getResources()
                                .getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        try {
                            // The progress dialog closes before parsing so it never stays open on
                            // a malformed body.
                            dialog.dismiss();
                            JSONObject jo = new JSONObject(result.result);
                            String errcode = jo.getString("errcode");
                            String msg = jo.getString("msg");
                            UtilLog.e("tag", msg);
                            // Only JSONException is caught. A non-numeric errcode throws
                            // NumberFormatException from the callback.
                            if (Integer.parseInt(errcode) == 200) {
                                ToastUtils.shortgmsg(context, "清除签字成功");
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
     * 判断提交的信息是否合法
     *
     * @param goToNextCallBack
     */
    private void isLegal(GoToNextCallBack goToNextCallBack) {
        String message = "";
        // Each need_* flag is met by a newly picked file or by an existing attachment of that mime
        // type (1 image, 3 audio, 2 video). The checks run in this order and a later failure
        // overwrites the message, so only the last missing kind is reported.
        if (myTaskUploadResult.need_img == 1) {
            if (pictureFileList == null || (pictureFileList.size() == 0 && !afv.isHaveMimeType(1))) {
                message = "您缺少必要图片文件";
            }
        }
        if (myTaskUploadResult.need_audio == 1) {
            if (!afv.isHaveMimeType(3)) {
                message = "您缺少必要音频文件";
            }
        }
        if (myTaskUploadResult.need_video == 1) {
            if ((shipinFileList == null || shipinFileList.size() == 0) && !afv.isHaveMimeType(2)) {
                message = "您缺少必要视频文件";
            }
        }
        if (TextUtils.isEmpty(message)) {
            goToNextCallBack.next();
        } else {

            // A missing file does not block submission. "去补充" has an empty listener and stops the
            // flow, while "继续提交" still calls next().
            Util.showDialog(context,
                    "提示",
                    message,
                    "去补充",
                    "继续提交", new DialogButtonOnClickListener() {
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
     * 显示修改资料弹框
     */
    private void showChatZiliaoDialog() {
        List<String> msgButton = new ArrayList<>();
        msgButton.add("资料欠缺");
        msgButton.add("资料齐全");
        ziliaoDialog = Util.createSelectDialog(context, "资料是否齐全?", msgButton,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ziliaoDialog.dismiss();
                        String levelstr = SpUtils.getInstance(context).getString(
                                "level", "");
                        // "level" must be stored as an integer string. The "" default makes
                        // parseInt throw a NumberFormatException.
                        int level = Integer.parseInt(levelstr);
                        // Positions follow the msgButton order: 0 means incomplete (false) and 1
                        // means complete (true). Reordering the list flips the meaning.
                        if (position == 0) {//资料欠缺
                            if (level == 3) {
                                zhuzerenMainTaskExcute(false, false, true);


                            } else {
                                zhuzerenMainTaskExcute(false, false, true);

                            }
                        } else if (position == 1) {//资料齐全
                            if (level == 3) {
                                zhuzerenMainTaskExcute(true, false, true);

                            } else {
                                zhuzerenMainTaskExcute(true, false, true);

                            }
                        }


                    }
                });
        ziliaoDialog.show();

    }

    /**
     * type 1 leads to showChatZiliaoDialog and type 2 to showZiliaoSelectDialog, both through
     * isLegal. Any other value does nothing.
     */
    private void showQianziCheck(final int type) {

        MyTaskUploadResult.TemplateSignStatus inspectTemplateSignStatus = myTaskUploadResult.inspectTemplateSignStatus;

        // Sums the unsigned header slots over bj_mimes. For example, totals 5 and 3 with 4 and 3
        // signed give count 1. A null or empty list counts as 0.
        int count = 0;
        if (myTaskUploadResult.bj_mimes != null && myTaskUploadResult.bj_mimes.size() > 0) {

            for (int i = 0; i < myTaskUploadResult.bj_mimes.size(); i++) {
                int countTotal = myTaskUploadResult.bj_mimes.get(i).head_data_sign_total
                        - myTaskUploadResult.bj_mimes.get(i).head_data_signed_count;

                count += countTotal;


            }
        }


        //签字未全部完成
        if (inspectTemplateSignStatus.no_sign_count > 0 || count > 0) {
            // Only the second button ("是") has a listener, so unsigned tables block progress
            // unless the user confirms.
            Util.showDialog(context,
                    "表格未全部签字，是否销项？",
                    "否",
                    "是",
                    null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (type == 1) {
                                isLegal(new GoToNextCallBack() {
                                    @Override
                                    public void next() {
                                        showChatZiliaoDialog();
                                    }
                                });
                            } else if (type == 2) {
                                isLegal(new GoToNextCallBack() {
                                    @Override
                                    public void next() {
                                        showZiliaoSelectDialog();
                                    }
                                });
                            }
                        }
                    });

        } else {

            if (type == 1) {
                isLegal(new GoToNextCallBack() {
                    @Override
                    public void next() {
                        showChatZiliaoDialog();
                    }
                });
            } else if (type == 2) {
                isLegal(new GoToNextCallBack() {
                    @Override
                    public void next() {
                        showZiliaoSelectDialog();
                    }
                });
            }

        }

    }

    /**
     * 提交主题任务弹框
     */
    private void showZiliaoSelectDialog() {
        List<String> msgButton = new ArrayList<>();
        msgButton.add("资料欠缺");
        msgButton.add("资料齐全");
        ziliaoDialog = Util.createSelectDialog(context, "资料是否齐全?",
                msgButton, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ziliaoDialog.dismiss();
                        String levelstr = SpUtils.getInstance(context).getString(
                                "level", "");
                        int level = Integer.parseInt(levelstr);

                        // The second argument is chosen as follows. At level 3 with
                        // can_enginner_grab == 1, showUploadDialog lets the user pick it.
                        // Otherwise, level 3 sends true. Other levels send false only when
                        // assign_type == 1. A null result sends true.
                        if (position == 0) {
                            if (myTaskUploadResult != null) {
                                if (level == 3) {
                                    if (myTaskUploadResult.can_enginner_grab == 1) {//是否支持多监理抢单
                                        showUploadDialog(false);
                                    } else {
                                        zhuzerenMainTaskExcute(false, true, true);
                                    }
                                } else {
                                    if (myTaskUploadResult.assign_type == 1) {
                                        zhuzerenMainTaskExcute(false, false, true);
                                    } else {
                                        zhuzerenMainTaskExcute(false, true, true);
                                    }
                                }
                            } else {
                                zhuzerenMainTaskExcute(false, true, true);
                            }


                        } else if (position == 1) {
                            if (myTaskUploadResult != null) {
                                if (level == 3) {

                                    if (myTaskUploadResult.can_enginner_grab == 1) {//是否支持多监理抢单
                                        showUploadDialog(true);
                                    } else {
                                        zhuzerenMainTaskExcute(true, true, true);
                                    }
                                } else {
                                    if (myTaskUploadResult.assign_type == 1) {
                                        zhuzerenMainTaskExcute(true, false, true);
                                    } else {
                                        zhuzerenMainTaskExcute(true, true, true);
                                    }
                                }
                            } else {
                                zhuzerenMainTaskExcute(true, true, true);
                            }

                        }

                    }
                });
        ziliaoDialog.show();

    }

    /**
     * 显示是否上传给总监确认信息弹出框
     *
     * @param isZiliaoqiquan 资料齐全为true，资料欠缺为false
     */
    private void showUploadDialog(final boolean isZiliaoqiquan) {
        // The dialog is shown before its window is touched so that the window exists when the
        // width and custom layout are applied. AlertDialog installs its own content on first show,
        // which would replace a layout set earlier.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager m = (WindowManager) context
                .getSystemService("window");
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog is the screen width minus 60dp, leaving a fixed margin whatever the screen
        // size.
        p.width = d.getWidth() - Util.dip2px(context, 60);
        dialog.getWindow().setAttributes(p);
        window.setContentView(R.layout.dialog_task_excute);
        dialog.setCanceledOnTouchOutside(false);
        final TextView tv_cancel_dialog_task_excute = (TextView) window
                .findViewById(R.id.tv_cancel_dialog_task_excute);
        TextView tv_confirm_dialog_task_excute = (TextView) window
                .findViewById(R.id.tv_confirm_dialog_task_excute);
        final ImageView iv_ziconfirm = (ImageView) window.findViewById(R.id.iv_ziconfirm_dialog_task_excute);
        final ImageView iv_zongjian_confirm = (ImageView) window.findViewById(R.id.iv_zongjian_confirm_dialog_task_excute);
        // Any way of closing the dialog resets the choice, so the next time it opens it starts
        // from 自己确认 (false).
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isZongjianConfirm = false;
            }
        });
        // The two images act as a radio pair: each click marks one checked and the other
        // unchecked, and sets the flag to match.
        iv_ziconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isZongjianConfirm = false;
                iv_ziconfirm.setBackgroundResource(R.drawable.checked);
                iv_zongjian_confirm.setBackgroundResource(R.drawable.uncheck);
            }

        });
        iv_zongjian_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isZongjianConfirm = true;
                iv_ziconfirm.setBackgroundResource(R.drawable.uncheck);
                iv_zongjian_confirm.setBackgroundResource(R.drawable.checked);
            }
        });
        tv_confirm_dialog_task_excute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() delivers onDismiss through a posted message, so isZongjianConfirm
                // still holds the user's choice on the next line. Reading it after a synchronous
                // reset would always send false.
                dialog.dismiss();
                zhuzerenMainTaskExcute(isZiliaoqiquan, isZongjianConfirm, true);
            }
        });
        tv_cancel_dialog_task_excute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRight1Click() {//右上角分享
        super.onRight1Click();
        startToShareActivity();
    }

    private void startToShareActivity() {
        Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
        // 监理 users pick from unit kind "4" and 施工方 users from "2,3". For anyone else the extra is
        // absent.
        if (Util.isCurrentUnitIsJianli(activity)) {
            intent.putExtra("unitKinds", "4");
        } else if (Util.isCurrentUnitIsShigongfang(activity)) {
            intent.putExtra("unitKinds", "2,3");
        }
        intent.putExtra("title_name", "选择分享转签人员");
        // The picked people return through onActivityResult with request code 15.
        startActivityForResult(intent, GET_SHARE_PEOPLE);
    }


    private void ShowVideoPicker() {

        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)//
                .setSelectMode(1)//
                .setCompleteColor(Color.parseColor("#c00c0d"))//
                .create();

        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                // selectMedia is replaced on every pick, but files accumulate in
                // myTaskUploadResult.files.
                selectMedia = resultList;

                Log.e("tag", "" + selectMedia.size());
                for (int i = 0; i < selectMedia.size(); i++) {

                    if (selectMedia != null) {

                        TaskUploadFile taskUploadFile = new TaskUploadFile();
                        taskUploadFile.mime = resultList.get(i).getPath();
                        UtilLog.e("tag", "当前录制的视频地址" + resultList.get(i).getPath());
                        // Both fields are set to 2, the same code isLegal uses for video
                        // attachments.
                        taskUploadFile.upload_type = 2;
                        taskUploadFile.type = 2;
                        addShipinImageView(taskUploadFile);
                        // myTaskUploadResult and its files list must be non-null before a video is
                        // picked.
                        myTaskUploadResult.files.add(taskUploadFile);


                    }
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia media) {

            }
        });
    }

	/**
	 * Only the switch below is limited to RESULT_OK; request codes 5 and 16 are handled whatever
	 * the result code is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case TO_PICK_PHOTO: {
					if (data != null) {
						ArrayList<String> picker_result = data.getStringArrayListExtra("picker_result");
						if (Util.isListNotNull(picker_result)) {
							// A single picture offers marking first. "否" adds it straight away,
							// and "是" opens the mark screen, whose result comes back as request 7.
							if (picker_result.size() == 1) {//添加单张是的对话框
								final String path = picker_result.get(0);
								Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
									@Override
									public void onClick(View v) {
										TaskUploadFile taskUploadFile = new TaskUploadFile();
										taskUploadFile.mime = path;
										taskUploadFile.type = 1;
										taskUploadFile.upload_type = 2;
										addPictureImageView(taskUploadFile);
										myTaskUploadResult.files.add(taskUploadFile);
									}
								}, new DialogButtonOnClickListener() {
									@Override
									public void onClick(View v) {
										Intent mIntent = new Intent(context, BasePicMarkActivity.class);
										mIntent.putExtra("path", path);
										startActivityForResult(mIntent, TO_MARK_PIC);
									}
								});
							} else {
								for (String fulljson1 : picker_result) {
									TaskUploadFile taskUploadFile = new TaskUploadFile();
									taskUploadFile.mime = fulljson1;
									taskUploadFile.upload_type = 2;
									taskUploadFile.type = 1;
									addPictureImageView(taskUploadFile);
									myTaskUploadResult.files.add(taskUploadFile);
								}
							}
						}
					}
				}

				break;
				case TO_MARK_PIC:
					if (data != null) {
						List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
						TaskUploadFile taskUploadFile = new TaskUploadFile();
						// Only the first path from the mark screen is used.
						taskUploadFile.mime = picPathList.get(0);
						taskUploadFile.type = 1;
						taskUploadFile.upload_type = 2;
						addPictureImageView(taskUploadFile);
						myTaskUploadResult.files.add(taskUploadFile);
					}
					break;
				case TO_SELECT_MOBAN:
					if (data != null) {
						getData(true);
					}
					break;
				case TO_COPY_DATA: {
					if (data != null) {
						String taskDes = data.getStringExtra("taskDes");
						if (!StringUtil.isNullOrEmpty(taskDes)) {
							et_detail_des.setText(taskDes);
						}
						//添加副本的图片集合
						List<TaskUploadFile> selectPicList = (List<TaskUploadFile>) data.getSerializableExtra("selectPicList");
						//添加副本的视频集合
						List<TaskUploadFile> selectShipinList = (List<TaskUploadFile>) data.getSerializableExtra("selectShipinList");
						if (selectPicList != null && selectPicList.size() > 0) {
							for (TaskUploadFile mTaskUploadFile : selectPicList) {
								// Copied items are marked as copies and stripped of any archive
								// template, so they are not treated as archive uploads; each
								// task_mime_id is kept in copyIdList.
								mTaskUploadFile.isFromCopy = true;
								mTaskUploadFile.isGuidang = false;
								mTaskUploadFile.template_type_id = "";
								mTaskUploadFile.template_type_name = "";
								mTaskUploadFile.type=1;
								addPictureImageView(mTaskUploadFile);
								copyIdList.add(mTaskUploadFile.task_mime_id + "");
							}
							myTaskUploadResult.files.addAll(selectPicList);
						}
						if (selectShipinList != null && selectShipinList.size() > 0) {
							myTaskUploadResult.files.addAll(selectShipinList);

							for (TaskUploadFile mTaskUploadFile : selectShipinList) {
								mTaskUploadFile.isFromCopy = true;
								mTaskUploadFile.isGuidang = false;
								mTaskUploadFile.template_type_id = "";
								mTaskUploadFile.template_type_name = "";
								mTaskUploadFile.type=2;
								addShipinImageView(mTaskUploadFile);
								copyIdList.add(mTaskUploadFile.task_mime_id + "");
							}
						}
					}
				}
				break;
				case TO_SAOMIAO://内页跳入图册或者地图时候进行调用
					if (data != null) {
						String urlPath = data.getStringExtra("urlPath");
						if (!StringUtil.isNullOrEmpty(urlPath)) {
							// The returned link is inserted at the cursor rather than appended, so
							// it lands where the user was typing.
							int indexOfEdit = et_detail_des.getSelectionStart();
							Editable edit_text = et_detail_des.getText();//获取EditText的文字
							edit_text.insert(indexOfEdit, urlPath);//光标所在位置插入文字
						}
					}
					break;
				case TO_PDF_SIGN:
					final String path = data.getStringExtra("path");
					final String fileId = data.getStringExtra("fileId");
					// The upload is sent only after a location is returned, so a signed file
					// reaches the server together with a "lat,lon" string such as "39.9,116.4".
					openLocation(new OnReturnLocation() {

						@Override
						public void returnLocation(double lat, double lon) {
							final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
							dialog.show();
							String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
							final List<File> fileList = new ArrayList<File>();
							fileList.add(new File(path));
							List<String> parmNameList = new ArrayList<>();
							parmNameList.add("file");
							final List<List<File>> allFileList = new ArrayList<List<File>>();
							allFileList.add(fileList);
							Map<String, String> params = new HashMap<>();
							params.put("project_task_id", myTaskUploadResult.project_task_id);
							params.put("task_mime_id", fileId);
							params.put("location", getLocLat() + "," + getLocLon());
							RequestQueue reqQueue = Volley.newRequestQueue(context);
							MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.taskSign, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									dialog.dismiss();
									UtilLog.e("tag", error.toString());
									Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
								}
							}, new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									dialog.dismiss();
									UtilLog.e("tag", "返回的结果" + response);
									try {
										JSONObject object = new JSONObject(response.toString());
										String errcode = object.getString("errcode");
										String msg = object.getString("msg");
										// Only the string "200" counts as success. Only then are
										// the local files sent in this request deleted and the
										// task reloaded; any other code shows the server message
										// and keeps the file.
										if ("200".equals(errcode)) {
											Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
											Util.delelteListFileList(allFileList);
											getData(true);
										} else {
											Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
										}


									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, parmNameList, allFileList, params) {

								@Override
								public Map<String, String> getHeaders() throws AuthFailureError {
									Map<String, String> params = new HashMap<String, String>();
									params.put("Authorization", token);
									return params;
								}
							};
							reqQueue.add(multipartRequest);
							addVolleyThread(multipartRequest);
						}
					});
					break;
				case TO_GUIDANG:
					if (data != null) {
						guidang_template_type_id = data.getStringExtra("guidang_template_type_id");
						guidangLocalFileMimeList = (List<String>) data.getSerializableExtra("guidangLocalFileMimeList");
						guidang_template_type_name = data.getStringExtra("guidang_template_type_name");
						guidang_branch_subitem_id = data.getStringExtra("branch_subitem_id");
						guidangSelectIndexList = (List<List<Integer>>) data.getSerializableExtra("guidangSelectIndexList");
						boolean isNeedRequst = data.getBooleanExtra("is_need_requst", false);
						custom_id = data.getStringExtra("custom_id");

						guidangLocalFileMimeListFJ = (List<String>) data.getSerializableExtra("guidangLocalFileMimeListFJ");
						guidangSelectIndexListFj = (List<Integer>) data.getSerializableExtra("guidangSelectIndexListFj");
						mIntelligentArchiveEntity = (IntelligentArchiveActivity.IntelligentArchiveEntity) data.getSerializableExtra("mIntelligentArchiveEntity");
						// A missing template id or branch id is sent on as "0" rather than null.
						if (custom_id == null) {
							custom_id = "0";
						}
						if (guidang_branch_subitem_id == null) {
							guidang_branch_subitem_id = "0";
						}
						// The caller asks for a full reload. Otherwise the archive files are
						// rearranged locally, but only when it returned local files, attachment
						// files or an archive entity.
						if (isNeedRequst) {
							getData(true);
						} else {
							if (Util.isListNotNull(guidangLocalFileMimeList) || Util.isListNotNull(guidangLocalFileMimeListFJ)||mIntelligentArchiveEntity != null) {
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
				case TO_ADD_JIANWEI_TEMPLATE:
					getData(true);
					break;
				case GET_SHARE_PEOPLE://网络选取之后点确定的，接下来要跳入历史记录
					// Cleared here and set again when the share screen returns on request 16.
					isNeedRefresh = false;
					final List<ReturnUser> user_ids = (List<ReturnUser>) data.getSerializableExtra("userList");
					// ShareDetail reads the recipients as a list of Integer user ids.
					List<Integer> list = new ArrayList<Integer>();
					for (int i = 0; i < user_ids.size(); i++) {
						if (!list.contains(user_ids.get(i).user_id)) {
							list.add(Integer.valueOf(user_ids.get(i).user_id));
						}
					}
					Intent mIntent = new Intent(context, ShareDetail.class);
					mIntent.putIntegerArrayListExtra("list", (ArrayList<Integer>) list);
					mIntent.putExtra("car_title", myTaskUploadResult.code_name + "");
					mIntent.putExtra("car_id", myTaskUploadResult.project_task_id + "");
					mIntent.putExtra("car_type", "18");
					mIntent.putExtra("car_content", myTaskUploadResult.task_name);
					mIntent.putExtra("car_group_id", car_group_id);
					mIntent.putExtra("project_task_id", "");
					// Tells the share screen to open the history record when this task already has
					// a share with status 0.
					if (this.myTaskUploadResult.myShare != null && this.myTaskUploadResult.myShare.share_status == 0) {//在历史分享跳转到历史分享记录的界面
						SpUtils.getInstance(context).save("is_finish_share", true);
					} else {
						SpUtils.getInstance(context).save("is_finish_share", false);
					}
					startActivityForResult(mIntent, TO_SHARE);
					break;
				case APPLY_SIGNATURE://提交界面
					List<GetSealsBean.MsgBean.SealsBean> signatureBeans = (List<GetSealsBean.MsgBean.SealsBean>) data.getSerializableExtra("signature");
					// Collects both the users and the admins of every chosen seal as share
					// recipients.
					List<Integer> list17 = new ArrayList<Integer>();
					for (int i = 0; i < signatureBeans.size(); i++) {
						for (int j = 0; j < signatureBeans.get(i).user.size(); j++) {
							if (!list17.contains(signatureBeans.get(i).user.get(j).user_id)) {
								list17.add(Integer.valueOf(signatureBeans.get(i).user.get(j).user_id));
							}
						}
						for (int j = 0; j < signatureBeans.get(i).admin.size(); j++) {
							if (!list17.contains(signatureBeans.get(i).admin.get(j).user_id)) {
								list17.add(Integer.valueOf(signatureBeans.get(i).admin.get(j).user_id));
							}
						}
					}
					String projectGroupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
					Intent intent = new Intent(context, ShareDetail.class);
					intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) list17);
					intent.putExtra("car_title", myTaskUploadResult.code_name + "");
					intent.putExtra("car_id", myTaskUploadResult.project_task_id + "");
					intent.putExtra("car_type", "18");
					intent.putExtra("car_content", myTaskUploadResult.task_name);
					// Unlike request 15, the group id here comes from the saved project_group_id,
					// and sign_type 2 is added.
					intent.putExtra("car_group_id", projectGroupId);
					intent.putExtra("project_task_id", "");
					intent.putExtra("sign_type", 2);
					if (this.myTaskUploadResult.myShare != null && this.myTaskUploadResult.myShare.share_status == 0) {//在历史分享跳转到历史分享记录的界面
						SpUtils.getInstance(context).save("is_finish_share", true);
					} else {
						SpUtils.getInstance(context).save("is_finish_share", false);
					}
					startActivityForResult(intent, TO_SHARE);
					break;
				case SELECT_LINK_FILE://网络选取文件之后的回调，这一步是直接将选取的文件上反馈回来
					// Walk backwards one step after each removal so the entry that slides into
					// index i is still checked; for example [local, net] removes index 0, steps
					// back to -1, then checks the net entry now at 0. Only net-chosen links
					// survive before the returned ones are appended.
					for (int i = 0; i < list_linked.size(); i++) {
						if (!list_linked.get(i).isNet) {
							list_linked.remove(i);
							i--;
						}
					}
					list_linked.addAll((ArrayList<LinkMimes>) data.getSerializableExtra("LinkMimes"));
					lv_oracle.setAdapter(new LinkMinesAdapter(ExecuteTaskActivity.this.activity, list_linked) {

						@Override
						public void Del(int position) {
							list_linked.remove(position);
						}
					});
					((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);
					break;
				case TO_PICK_FUJIAN://选取了本地文件
					Uri uri = data.getData();
					String filePath = FileChooseUtil.getInstance(ExecuteTaskActivity.this).getChooseFileResultPath(uri);
					TaskUploadFile mTaskUploadFile = new TaskUploadFile();
					mTaskUploadFile.mime = filePath;
					UtilLog.e("tag", "当前附件地址" + filePath);
					mTaskUploadFile.type = Util.getFileShowType(filePath);
					// The local attachment goes both into the task's upload files and into
					// fujianFileList. The DefineFile below only drives its display in the
					// attachment view and cannot be selected there.
					mTaskUploadFile.typeList = 2;
					myTaskUploadResult.files.add(mTaskUploadFile);

					DefineFile file = new DefineFile();
					file.name = Util.splitFileName(filePath);
					file.isCanSelect = false;
					file.mime = filePath;
					file.type = 1;
					file.ca_status="0";
					file.iconResId = Util.getFileFujianType(filePath);
					fujianFileList.add(mTaskUploadFile);
					afv.addData(file);
					break;
				case 9999://手动上传二维码之后的结果页面
					// Reloads the linked drawings after a QR code has been uploaded by hand.
					Util.netLinkDates(ExecuteTaskActivity.this.activity, ABRlv, null);
					break;
			}
		}

		// Handled outside the RESULT_OK check, so the edit screen reloads the task on any result
		// code as long as it returns data.
		if (requestCode == TO_TEMPLATE) {//编辑的回调
			if (data != null) {
				getData(true);
			}
		}

		//从分享记录界面返回
		if (requestCode == TO_SHARE) {
			// Runs for every result code, so coming back from the share record screen always flags
			// a refresh, even when it was cancelled.
			isNeedRefresh = true;
		}
	}

	/**
	 * 设置智能归档气泡的显示
	 */
	private void judgeGZYDNum() {
		//显示智能归档气泡，没有删除权限时隐藏
		iv_add_moban.setVisibility(View.VISIBLE);
		ll_parent_moban.setVisibility(View.VISIBLE);
		if (!canDel) {
			iv_add_moban_gzbg.setVisibility(View.GONE);
			iv_add_moban.setVisibility(View.GONE);
		}
		//北京电子件归档隐藏该气泡
		if (BeiJingSign.INSTANCE.isBeijing(activity)) {
			ll_parent_gzbg.setVisibility(View.GONE);
		}
	}

	/**
	 * 将文件复制为带“1_”前缀的新文件，已带该前缀时直接返回原路径
	 */
	public String renameFile(String path) {
		File f = new File(path);
		String name = f.getName();
		if (name.startsWith("1_")) {
			return path;
		}
		f = new File(path);
		String newName = UtilVar.FILE_PARENT_PATH + "/1_" + name;
		Util.copyFile(path, newName);
		return newName;
	}

    /**
     * 添加图片
     * @param uploadFile
     */
    private void addPictureImageView(final TaskUploadFile uploadFile){
        // Only local paths are rewritten here. Anything starting with "http" is already on the
        // server and is shown by URL below.
        if(!uploadFile.mime.startsWith("http")){
            uploadFile.mime = this.renameFile(uploadFile.mime);

            // A local file that is not archived yet is copied into the archive folder. The entry
            // then points at the copy, so later display and upload use the copied path.
            if(!uploadFile.isGuidang){
                // 给他拷贝至归返文件夹
                String guidangPath = Util.relieveGuidangPath(uploadFile.mime);
                Util.copyFile(uploadFile.mime, guidangPath);
                uploadFile.mime = guidangPath;
            }
            UtilLog.e("tag", uploadFile.mime);
        }

        // The entry is added to the list before its view is added to the row, so both end at the
        // same index. The click and delete handlers rely on the list index and the child index
        // matching.
        pictureFileList.add(uploadFile);
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
        final ImageView iv = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        ImageView ivIsupload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);

        TextView tv = (TextView) view.findViewById(R.id.tv_des_base_item_file_des);
        final ImageView ivSelect = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);

        ImageView iv_left_bottom = (ImageView) view.findViewById(R.id.iv_left_bottom);
        // The archive badge shows when the file has a template type name or is already archived.
        // It is hidden only when both are missing.
        if(StringUtil.isNullOrEmpty(uploadFile.template_type_name) && !uploadFile.isGuidang){
            iv_left_bottom.setVisibility(View.GONE);
        }else{
            iv_left_bottom.setVisibility(View.VISIBLE);
            iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
        }


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        UtilLog.e("tag", "pic的高度" + view.getHeight());

        lp.rightMargin = Util.dip2px(context, 10);

        tv.setVisibility(View.GONE);

        if(!StringUtil.isNullOrEmpty(uploadFile.mime)){
            // Server images load through a callback: the placeholder appears when loading starts
            // and is replaced when the bitmap arrives. Only these images get the uploaded mark.
            if(uploadFile.mime.startsWith("http")){
                ivIsupload.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(uploadFile.mime, new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        iv.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        iv.setImageResource(R.drawable.picture_suoluetu);
                    }
                });
            }else{
                ivIsupload.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + uploadFile.mime, iv);
            }
        }else{
            ivIsupload.setVisibility(View.GONE);
        }

        
        ll_picture_list.addView(view, lp);


        // This is posted rather than run at once so the scroll happens after the new child has
        // been laid out. Scrolling now would stop short of it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_picture.fullScroll(View.FOCUS_RIGHT);
            }
        });
        // Holds the entry's index as of the moment it was added.
        ivSelect.setTag(pictureFileList.size() - 1);

        final DefineFile defineFile = new DefineFile();
        defineFile.up_time = uploadFile.insert_time;
        defineFile.up_person_name = uploadFile.getInsert_user_name();
        defineFile.up_person_unit = uploadFile.getInsert_user_unit();
        defineFile.up_person_post = uploadFile.getInsert_user_post();
        defineFile.template_type_id = uploadFile.template_type_id;
        defineFile.template_type_name = uploadFile.template_type_name;
        defineFile.branch_subitem_name = uploadFile.branch_subitem_name;

        // On the copy page, or when deletion is not allowed, a long press only shows the archive
        // details.
        if(pageType == PAGE_COPY || !canDel){
            /** 不可删除时长按只显示归档信息 */
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The tag is read on each press instead of being captured, because deletions
                    // renumber the tags.
                    int position = (int) v.getTag();
                    final TaskUploadFile taskUploadFile = pictureFileList.get(position);
                    if(!StringUtil.isNullOrEmpty(taskUploadFile.branch_subitem_name)){
                        Util.showTextDialog(context, "归档信息", taskUploadFile.template_type_name + "/" + taskUploadFile.branch_subitem_name, defineFile);
                    }else{
                        Util.showTextDialog(context, "归档信息", taskUploadFile.template_type_name, defineFile);
                    }
                    return true;
                }
            });
        }else{
            /** 可删除时长按弹出操作选择 */
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View view) {

                    // Only files with a template type offer the change-archive option, and only
                    // when myIsZhuzeren is true.
                    if(!StringUtil.isNullOrEmpty(uploadFile.template_type_id)){
                        List<String> strArrays = new ArrayList<String>();
                        if(myIsZhuzeren){
                            strArrays.add("修改归档信息");
                        }
                        strArrays.add("删除文件");

                        guidangSelectDialog = Util.createSelectDialog(context, "归档信息", strArrays, defineFile,
                                new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view1, int i, long l) {
                                        // Menu positions depend on the list. With the change
                                        // option present the list is [change, delete], so 1 means
                                        // delete. Without it, 0 means delete.
                                        if (i == 1 || (i == 0 && !myIsZhuzeren)) {
                                            // 删除文件
                                            guidangSelectDialog.dismiss();
                                            Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    int tagPosition = (int) view.getTag();
                                                    TaskUploadFile uploadFile1 = pictureFileList.get(tagPosition);

                                                    // Only server files not taken from a copy are
                                                    // recorded for server-side deletion. Local or copied
                                                    // files are just dropped from the list.
                                                    if(uploadFile1.mime.startsWith("http") && !uploadFile1.isFromCopy){
                                                        deleteNetIdList.add(uploadFile1.task_mime_id + "");
                                                        deleteNetFileList.add(new DeleteFile(uploadFile1.task_mime_id + "",uploadFile1.mime));
                                                    }
                                                    ll_picture_list.removeViewAt(tagPosition);

                                                    /** 删除指定工序下的文件 */
                                                    deleteFiles(tagPosition, uploadFile1.type);

                                                    // The list entry is removed after deleteFiles, so
                                                    // the position passed there still refers to the list
                                                    // before removal.
                                                    pictureFileList.remove(tagPosition);


                                                    // After a removal every later child shifts down by
                                                    // one, so all tags are rewritten to their new index.
                                                    // For example, deleting index 1 of 4 leaves children
                                                    // tagged 0, 1, 2.
                                                    for (int i = 0; i < ll_picture_list.getChildCount(); i++) {
                                                        ll_picture_list.getChildAt(i).setTag(i);
                                                    }
                                                }
                                            });

                                        } else if (i == 0 && myIsZhuzeren) {
                                            Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                            intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                            // Uses the entry captured when this view was created,
                                            // not the one at the tag position.
                                            intent.putExtra("file_id", uploadFile.task_mime_id + "");
                                            DefineFile defineFile1 = new DefineFile(uploadFile.mime);

                                            defineFile1.project_task_id = myTaskUploadResult.project_task_id;

                                            defineFile1.name = uploadFile.name;
                                            intent.putExtra("defineFile", defineFile1);
                                            mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity((int) view.getTag(), IntelligentArchiveActivity.IntelligentArchiveEntity.IMG_JL);
                                            intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                            activity.startActivityForResult(intent, TO_GUIDANG);
                                            guidangSelectDialog.dismiss();
                                        }
                                    }
                                });

                        guidangSelectDialog.show();
                    }else{
                        List<String> strArrays = new ArrayList<String>();
                        strArrays.add("删除文件");

                        guidangSelectDialog = Util.createSelectDialog(context, "归档信息", strArrays, defineFile,
                                new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view1, int i, long l) {
                                            // 删除文件
                                            guidangSelectDialog.dismiss();
                                            Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    int tagPosition = (int) view.getTag();
                                                    TaskUploadFile uploadFile1 = pictureFileList.get(tagPosition);
                                                    // Same rule as the branch with the change option:
                                                    // only server files not from a copy are queued for
                                                    // deletion.
                                                    if(uploadFile1.mime.startsWith("http") && !uploadFile1.isFromCopy){
                                                        deleteNetIdList.add(uploadFile1.task_mime_id + "");
                                                        deleteNetFileList.add(new DeleteFile(uploadFile1.task_mime_id + "",uploadFile1.mime));
                                                    }
                                                    /** 删除指定工序下的文件 */
                                                    deleteFiles(tagPosition, uploadFile1.type);

                                                    ll_picture_list.removeViewAt(tagPosition);

                                                    // Removed from the list last, so tagPosition stays
                                                    // valid for deleteFiles and removeViewAt.
                                                    pictureFileList.remove(tagPosition);


                                                    for (int i = 0; i < ll_picture_list.getChildCount(); i++) {
                                                        ll_picture_list.getChildAt(i).setTag(i);
                                                    }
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

        /** 仅抄报页面显示选择状态 */
        if(pageType == PAGE_MAIN_TASK){
            ivSelect.setVisibility(View.GONE);
        }else if(pageType == PAGE_COPY){
            ivSelect.setVisibility(View.VISIBLE);
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    // Toggles the captured entry directly. The position read above is not used
                    // here.
                    uploadFile.isSelect = !uploadFile.isSelect;//切换选择状态
                    if(uploadFile.isSelect){
                        ivSelect.setBackgroundResource(R.drawable.checked);
                    }else{
                        //由于选择状态修饰，把所有文件选择关闭的话 那么，任务说明的选择状态也要被关闭
                        myTaskUploadResult.isSelectTaskDes = false;

                        ivSelect.setBackgroundResource(R.drawable.uncheck);
                    }

                }
            });
        }else{
            ivSelect.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle bundle = new Bundle();
                List<String> slides = new ArrayList<>();
                // The viewer gets every file path in list order and starts at this view's tag, so
                // the tag must equal the list index.
                for (int i = 0; i < pictureFileList.size(); i++) {
                    slides.add(pictureFileList.get(i).mime);

                }
                bundle.putSerializable("imgPath", (Serializable) slides);
                bundle.putInt("startIndex", (int) v.getTag());
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });
        // tag 为该视图在图片列表中的位置
        view.setTag(ll_picture_list.getChildCount() - 1);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the page leaves the foreground.
        Jzvd.releaseAllVideos();
    }

	/**
	 * Adds one video thumbnail to ll_luxiang_list and appends the file to shipinFileList in the
	 * same call, so a view's position in the row always matches its file's index in the list. Any
	 * path not starting with "http" is treated as a local file.
	 */
	private void addShipinImageView(final TaskUploadFile file) {

		//未归档的本地文件，复制一份
		if (!file.isGuidang && !file.mime.startsWith("http")) {
			String copyPath = Util.relieveGuidangPath(file.mime);
			Util.copyFile(file.mime, copyPath);
			file.mime = copyPath;
		}

		if (!file.mime.startsWith("http")) {
			// Local files get a copy whose file name has "2_" inserted after the last "/", e.g.
			// "/a/b/v.mp4" becomes "/a/b/2_v.mp4". If the copy throws, file.mime keeps the earlier
			// path.
			if (!file.mime.startsWith("2_")){
				int lastIndex = file.mime.lastIndexOf("/");
				StringBuilder stringBuilder = new StringBuilder(file.mime);
				String tarPath = stringBuilder.insert(lastIndex + 1, "2_").toString();
				try {
					FileUtils.copyFile(file.mime, tarPath);
					file.mime = tarPath;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		shipinFileList.add(file);

		View view = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
		final ImageView iv_thumb = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
		final ImageView iv_upload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
		TextView tv_des = (TextView) view.findViewById(R.id.tv_des_base_item_file_des);
		final ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);

		ImageView iv_left_bottom = (ImageView) view.findViewById(R.id.iv_left_bottom);
		ImageView iv_play = (ImageView) view.findViewById(R.id.iv_play);
		iv_play.setVisibility(View.VISIBLE);
		// The archive badge shows when the file has a template type name or is already archived.
		if (!StringUtil.isNullOrEmpty(file.template_type_name) || file.isGuidang) {
			iv_left_bottom.setVisibility(View.VISIBLE);
			iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
		} else {
			iv_left_bottom.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = Util.dip2px(context, 10);
		// Neither Glide's memory cache nor its disk cache is used, so each thumbnail is loaded
		// from its source every time.
		if (file.mime.startsWith("http")) {
			Glide.with(context).load(file.thumbnail).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_thumb);
		} else {
			Glide.with(context).load(Uri.fromFile(new File(file.mime))).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_thumb);
		}
		// The upload mark shows only for "http" paths; an empty path also hides it.
		if (!StringUtil.isNullOrEmpty(file.mime)) {
			if (file.mime.startsWith("http")) {
				iv_upload.setVisibility(View.VISIBLE);
			} else {
				iv_upload.setVisibility(View.GONE);
			}
		} else {
			iv_upload.setVisibility(View.GONE);
		}
		ll_luxiang_list.addView(view, layoutParams);
		tv_des.setVisibility(View.GONE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(file.mime)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if (file.mime.startsWith("http")) {
						intent.setDataAndType(Uri.parse(file.mime), "video/*");
					} else {
						intent.setDataAndType(Uri.parse("file://" + file.mime), "video/*");
					}
					Util.openSanfangIntent(context, intent);
				} else {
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

		if (pageType != PAGE_COPY && canDel) {//主任务提交页面
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
						List<String> list = new ArrayList<>();
						// With the modify option present, the choices are [modify, delete], so
						// delete is index 1; without it, delete is the only choice, at index 0.
						if (myIsZhuzeren) {
							list.add("修改归档信息");
						}
						list.add("删除文件");
						guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, defineFile, new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View itemView, final int i, long l) {
								if (i == 1 || (i == 0 && !myIsZhuzeren)) {//删除操作
									guidangSelectDialog.dismiss();
									Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
										@Override
										public void onClick(View v) {
											// The tag is the view's index in the row and in
											// shipinFileList. It is read when the delete is
											// confirmed, so earlier removals are already counted.
											int tag = (int) view.getTag();
											TaskUploadFile removeFileBean = shipinFileList.get(tag);
											// Only remote files not taken from a copy are
											// recorded. Each one is added to both deletion lists,
											// which stay in step.
											if (removeFileBean.mime.startsWith("http") && !removeFileBean.isFromCopy) {
												deleteNetIdList.add(removeFileBean.task_mime_id + "");
												deleteNetFileList.add(new DeleteFile(removeFileBean.task_mime_id + "", removeFileBean.mime));
											}
											ll_luxiang_list.removeViewAt(tag);
											// deleteFiles gets the index while the file is still
											// in shipinFileList.
											deleteFiles(tag, removeFileBean.type);
											shipinFileList.remove(tag);
											// Later views shift down by one after the removal, so
											// every tag is renumbered to keep the tags and the
											// list indexes matched.
											for (int i = 0; i < ll_luxiang_list.getChildCount(); i++) {
												View childView = ll_luxiang_list.getChildAt(i);
												childView.setTag(i);
											}
										}
									});
								} else if (i == 0 && myIsZhuzeren) {// 智能归档
									Intent intentArchive = new Intent(activity, IntelligentArchiveActivity.class);
									intentArchive.putExtra("project_task_id", myTaskUploadResult.project_task_id);
									intentArchive.putExtra("file_id", "" + file.task_mime_id);
									DefineFile defineFile1 = new DefineFile(file.mime);
									defineFile1.project_task_id = myTaskUploadResult.project_task_id;
									defineFile1.name = file.name;
									intentArchive.putExtra("defineFile", defineFile1);
									mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity((int) view.getTag(), IntelligentArchiveActivity.IntelligentArchiveEntity.LUXIANG_JL);
									intentArchive.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
									// Request code 11 identifies the result returned by the
									// archive screen.
									activity.startActivityForResult(intentArchive, TO_GUIDANG);
									guidangSelectDialog.dismiss();
								}
							}
						});
						guidangSelectDialog.show();
					} else {
						List<String> list = new ArrayList<>();
						list.add("删除文件");
						guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, defineFile, new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, final View itemView, final int i, long l) {
								guidangSelectDialog.dismiss();
								Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
									@Override
									public void onClick(View v) {
										int tag = (int) view.getTag();
										TaskUploadFile removeFileBean = shipinFileList.get(tag);
										if (removeFileBean.mime.startsWith("http") && !removeFileBean.isFromCopy) {
											deleteNetIdList.add(removeFileBean.task_mime_id + "");
                                            deleteNetFileList.add(new DeleteFile(removeFileBean.task_mime_id + "", removeFileBean.mime));
										}
										ll_luxiang_list.removeViewAt(tag);
										deleteFiles(tag, removeFileBean.type);
										shipinFileList.remove(tag);
										for (int i = 0; i < ll_luxiang_list.getChildCount(); i++) {
											View view = ll_luxiang_list.getChildAt(i);
											view.setTag(i);
										}
									}
								});
							}
						});
						guidangSelectDialog.show();
					}
					return true;
				}
			});
		} else {//抄送任务列表或无删除权限
			// Read-only long press: it shows the archive path as "type name/branch name", or the
			// type name alone when there is no branch name.
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int tag = (int) v.getTag();
					TaskUploadFile removeFileBean = shipinFileList.get(tag);
					if (!StringUtil.isNullOrEmpty(removeFileBean.branch_subitem_name)) {
						Util.showTextDialog(context, "归档信息", removeFileBean.template_type_name + "/" + removeFileBean.branch_subitem_name, defineFile);
					} else {
						Util.showTextDialog(context, "归档信息", removeFileBean.template_type_name, defineFile);
					}
					return true;
				}
			});
		}
		// Posted so the scroll runs after the new child has been laid out, keeping the newest
		// video in view.
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_shipin.fullScroll(View.FOCUS_RIGHT);
			}
		});
		if (pageType == PAGE_MAIN_TASK) {
			iv_select.setVisibility(View.GONE);
		} else if (pageType == PAGE_COPY) {
			iv_select.setVisibility(View.VISIBLE);
			iv_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (int) view.getTag();
					file.isSelect = !file.isSelect;
					if (file.isSelect) {
						iv_select.setBackgroundResource(R.drawable.checked);
					} else {
						iv_select.setBackgroundResource(R.drawable.uncheck);
					}

				}
			});
		} else {
			iv_select.setVisibility(View.GONE);
		}
		// Set last, after the view is added, so it equals the view's index. All listeners read the
		// tag at click time, never here.
		view.setTag(ll_luxiang_list.getChildCount() - 1);
	}

	private void initDatas() {
		context = this;
		unitType = SpUtils.getInstance(context).getString("unit_type", "");

		setBaseTitle("任务执行");
		userId = SpUtils.getInstance(context).get("user_id", "");
		// Both template lists use the same adapter class; only the backing list differs.
		gzydMobanAdapter = new GZYDMobanAdapter(this, gzydMobanList);
		gzbgMobanAdapter = new GZYDMobanAdapter(this, gzbgMobanList);
		lv_add_moban_gzbg.setAdapter(gzbgMobanAdapter);
		lv_add_moban_jianli.setAdapter(gzydMobanAdapter);
		fv_baoyanziliao.setType(1);
		fv_baoyanMoban.setType(1);
	}


    /**
     * Rebuilds every attachment section from a fresh result. The template, inspection, link and
     * manager_added data are read from myTaskUploadResult, while bj_mimes and files are read from
     * newMyTaskUploadResult. Both must be set before this is called.
     */
    private void refreshFujian(final MyTaskUploadResult newMyTaskUploadResult) {

        // =================================附件Start===================================================
        if (Util.isListNotNull(myTaskUploadResult.workPointTemplateMimes)) {
            this.gzydMobanList.clear();
            this.gzydMobanList.addAll(myTaskUploadResult.workPointTemplateMimes);
            gzydMobanAdapter.notifyDataSetChanged();
        }
        if (Util.isListNotNull(myTaskUploadResult.workTemplateMimes)) {
            this.gzbgMobanList.clear();
            this.gzbgMobanList.addAll(myTaskUploadResult.workTemplateMimes);
            gzbgMobanAdapter.notifyDataSetChanged();
        }

        judgeGZYDNum();

        if (Util.isListNotNull(newMyTaskUploadResult.bj_mimes)) {
            List<DefineFile> data = new ArrayList<DefineFile>();
            // The list is rebuilt on every refresh, and initJwAFV reads it below. It must
            // therefore be filled before initJwAFV runs.
            areadyExsitTemplateIdList.clear();
            for (MyTaskUploadResult.JianweiTemplate jianweiTemplate : newMyTaskUploadResult.bj_mimes) {
                areadyExsitTemplateIdList.add(jianweiTemplate.bj_template_id);
                DefineFile item = new DefineFile();

                String templateNameStr = !StringUtil.isNullOrEmpty(jianweiTemplate.standard_id) ? jianweiTemplate.mime_name + " " + jianweiTemplate.standard_id : jianweiTemplate.mime_name;
                item.name = templateNameStr;
                item.fileId = jianweiTemplate.bj_template_id;
                //非手机不可以选择
                item.isCanSelect = false;
                item.iconResId = R.drawable.jianwei_guidang_icon;

                if (!StringUtil.isNullOrEmpty(jianweiTemplate.special_modify_url) && jianweiTemplate.report_status == 0) {
                    item.mime = jianweiTemplate.special_modify_url;
                } else {
                    item.mime = newMyTaskUploadResult.template_detail_api;
                }
                //判断是不是有签名
                if (jianweiTemplate.head_data_sign_total - jianweiTemplate.head_data_signed_count > 0) {
                    item.un_sign = "1";
                } else {
                    item.un_sign = "-1";
                }
                item.signInfo = jianweiTemplate.signInfo;
                item.signs = jianweiTemplate.signs;


                data.add(item);
            }

            atfv_guidang.setData(this, data);


            // Long-press acts only when canAdd is 1 and the current user_id equals the entry's
            // insert_user. It always returns true to consume the press, so a normal item click
            // does not also fire.
            atfv_guidang.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    //判断是不是可显示的
                    if (canAdd == 1) {
                        // The position indexes bj_mimes directly. This works because the list
                        // shown by atfv_guidang was built with one item per bj_mimes entry, in the
                        // same order.
                        MyTaskUploadResult.JianweiTemplate jianweiTemplate = newMyTaskUploadResult.bj_mimes.get(position);
                        //不是创建的人，就不可以操作
                        if (newMyTaskUploadResult.bj_mimes.get(position).insert_user.equals(SpUtils.getInstance(context).getString("user_id", ""))) {
                            showDealFile(jianweiTemplate.bj_mime_id, jianweiTemplate);
                        }

                    }
                    return true;
                }
            });

            atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    MyTaskUploadResult.JianweiTemplate jianweiTemplate = newMyTaskUploadResult.bj_mimes.get(position);
                    // The name is built the same way as the list label, e.g. "Name" and "A1" give
                    // "Name A1", or just "Name" when standard_id is empty.
                    String templateNameStr = !StringUtil.isNullOrEmpty(jianweiTemplate.standard_id) ? jianweiTemplate.mime_name + " " + jianweiTemplate.standard_id : jianweiTemplate.mime_name;
                    // This uses the same condition that chose item.mime above, so the two must
                    // stay in step. Entries with a modify URL whose report_status is 0 open for
                    // editing with result request 14; all others open read-only with no result.
                    if (!StringUtil.isNullOrEmpty(jianweiTemplate.special_modify_url) && jianweiTemplate.report_status == 0) {
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isModify", true);
                        intent.putExtra("isAdd", true);
                        intent.putExtra("bj_template_id", jianweiTemplate.bj_template_id);
                        intent.putExtra("template_name", templateNameStr);
                        intent.putExtra("url", jianweiTemplate.special_modify_url);
                        intent.putExtra("bj_mime_id", jianweiTemplate.bj_mime_id);
                        intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));

                        intent.putExtra("module_code", jianweiTemplate.module_code);
                        intent.putExtra("module_fk_id", project_task_id);

                        startActivityForResult(intent, TO_ADD_JIANWEI_TEMPLATE);
                    } else {
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isModify", false);
                        intent.putExtra("isAdd", false);
                        intent.putExtra("bj_mime_id", jianweiTemplate.bj_mime_id);
                        intent.putExtra("template_name", templateNameStr);
                        intent.putExtra("url", myTaskUploadResult.template_detail_api);
                        startActivity(intent);
                    }
                }
            });

        } else {

            // Clearing the list leaves it empty, which initJwAFV takes to mean no entries exist,
            // so it may hide the whole view.
            areadyExsitTemplateIdList.clear();

            ArrayList<DefineFile> data = new ArrayList<>();
            atfv_guidang.setData(this, data);

        }


        // =================================附件Start====================================================
        final List<DefineFile> baoyanFileList = new ArrayList<>();//报验文书
        final List<InspectFile> baoyanMobanList = new ArrayList<>();//报验模板
        final List<DefineFile> baoyanMobanFileList = new ArrayList<>();//保存看的时候的各种信息
        if (Util.isListNotNull(myTaskUploadResult.inspectTemplateMimes)) {
            for (final InspectFile bean : myTaskUploadResult.inspectTemplateMimes) {
                // 只有类型 15 和 6 归入报验模板
                if (bean.type == 15 || bean.type == 6) {

                    baoyanMobanList.add(bean);

                    DefineFile item = new DefineFile();


                    item.mime = bean.mime;
                    item.name = bean.name;
                    item.fileId = bean.task_mime_id + "";

                    item.up_time = bean.insert_time;
                    item.up_person_name = bean.getInsert_user_name();
                    item.up_person_unit = bean.getInsert_user_unit();
                    item.up_person_post = bean.getInsert_user_post();

                    item.template_type_id = bean.template_type_id;
                    item.template_type_name = bean.template_type_name;
                    item.branch_subitem_name = bean.branch_subitem_name;

                    item.signInfo = bean.signInfo;
                    item.signs = bean.signs;


                    if (!StringUtil.isNullOrEmpty(bean.template_type_id)) {
                        item.leftBottomResId = R.drawable.pic_guidang_icon;
                    }


                    baoyanMobanFileList.add(item);
                }
            }


            if (baoyanMobanList.size() > 0) {
                fv_baoyanMoban.setVisibility(View.VISIBLE);

                fv_baoyanMoban.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {


                        // baoyanMobanList and baoyanMobanFileList are filled in the same loop, so
                        // a position indexes matching entries in both.
                        final InspectFile bean = baoyanMobanList.get(position);

                        // Only entries with a template_type_id open this menu; these are also the
                        // ones given the pic_guidang_icon badge above.
                        if (!StringUtil.isNullOrEmpty(bean.template_type_id)) {
                            List<String> menuItems = new ArrayList<String>();
                            if (myIsZhuzeren) {
                                menuItems.add("修改归档信息");
                            }



                            guidangSelectDialog = Util.createSelectDialog(context, "归档信息", menuItems, baoyanMobanFileList.get(position), new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int which, long id) {

                                    // Index 0 is the only handled choice, and it exists only when
                                    // myIsZhuzeren is true. Otherwise the menu is empty and
                                    // nothing can be picked.
                                    if (which == 0) {
                                        Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                        intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                        intent.putExtra("file_id", bean.task_mime_id + "");
                                        DefineFile file = new DefineFile(bean.mime);
                                        file.project_task_id = myTaskUploadResult.project_task_id;
                                        file.name = bean.name;
                                        intent.putExtra("defineFile", file);
                                        // The row position and BYB_SG are recorded so the result
                                        // for request 11 can tell which list and row it belongs
                                        // to.
                                        mIntelligentArchiveEntity = new IntelligentArchiveEntity(position, IntelligentArchiveEntity.BYB_SG);
                                        intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                        activity.startActivityForResult(intent, TO_GUIDANG);

                                        guidangSelectDialog.dismiss();
                                    }

                                }
                            });
                            guidangSelectDialog.show();

                        }


                        return true;
                    }
                });

            } else {
                fv_baoyanMoban.setVisibility(View.GONE);
            }

        } else {
            fv_baoyanMoban.setVisibility(View.GONE);
        }


        if (Util.isListNotNull(myTaskUploadResult.inspectFiles)) {

            final List<InspectFile> ziliaoList = new ArrayList<>();
            for (final InspectFile bean : myTaskUploadResult.inspectFiles) {
                // 类型 15 和 6 属于报验模板，不归入报验资料
                if (bean.type == 15 || bean.type == 6) continue;

                ziliaoList.add(bean);

                DefineFile item = new DefineFile();

                item.mime = bean.mime;
                item.name = bean.name;
                item.fileId = bean.task_mime_id + "";
                item.thumbnail = bean.thumbnail;

                item.up_time = bean.insert_time;
                item.up_person_name = bean.getInsert_user_name();
                item.up_person_unit = bean.getInsert_user_unit();
                item.up_person_post = bean.getInsert_user_post();
                item.template_type_id = bean.template_type_id;
                item.template_type_name = bean.template_type_name;
                item.branch_subitem_name = bean.branch_subitem_name;

                item.signInfo = bean.signInfo;
                item.signs = bean.signs;


                if (!StringUtil.isNullOrEmpty(bean.template_type_id)) {
                    item.leftBottomResId = R.drawable.pic_guidang_icon;
                }

                baoyanFileList.add(item);
            }


            if (ziliaoList.size() > 0) {
                fv_baoyanziliao.setVisibility(View.VISIBLE);

                fv_baoyanziliao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // ziliaoList and baoyanFileList are filled together, skipping the same
                        // types, so a position indexes matching entries in both.
                        final InspectFile bean = ziliaoList.get(position);

                        if (!StringUtil.isNullOrEmpty(bean.template_type_id)) {
                            List<String> menuItems = new ArrayList<String>();
                            if (myIsZhuzeren) {
                                menuItems.add("修改归档信息");
                            }


                            guidangSelectDialog = Util.createSelectDialog(context, "归档信息", menuItems, baoyanFileList.get(position), new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int which, long id) {

                                    if (which == 0) {
                                        Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                        intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                        intent.putExtra("file_id", bean.task_mime_id + "");
                                        DefineFile file = new DefineFile(bean.mime);
                                        file.project_task_id = myTaskUploadResult.project_task_id;

                                        file.name = bean.name;
                                        intent.putExtra("defineFile", file);
                                        // OTHER_GUIDANG is used here instead of BYB_SG, which
                                        // separates results for the inspection-file list from
                                        // those for the template list under the same request 11.
                                        mIntelligentArchiveEntity = new IntelligentArchiveEntity(position, IntelligentArchiveEntity.OTHER_GUIDANG);
                                        intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                        activity.startActivityForResult(intent, TO_GUIDANG);

                                        guidangSelectDialog.dismiss();
                                    }

                                }
                            });
                            guidangSelectDialog.show();

                        }


                        return true;
                    }
                });

            } else {
                fv_baoyanziliao.setVisibility(View.GONE);
            }


        } else {
            fv_baoyanziliao.setVisibility(View.GONE);
        }


        fv_baoyanziliao.setText("报验资料：");
        fv_baoyanMoban.setText("报验模板：");


        // When editable, the main and child task pages get the same setup. Any other pageType, or
        // a read-only page, falls back to the second setup.
        if (isEiditable) {
            if (pageType == PAGE_MAIN_TASK) {
                fv_baoyanziliao.setData(this, baoyanFileList, false, true, TO_PDF_SIGN);
                fv_baoyanMoban.setData(this, baoyanMobanFileList, false, true, TO_PDF_SIGN);
            } else if (pageType == PAGE_CHILD_TASK) {
                fv_baoyanziliao.setData(this, baoyanFileList, false, true, TO_PDF_SIGN);
                fv_baoyanMoban.setData(this, baoyanMobanFileList, false, true, TO_PDF_SIGN);
            } else {
                fv_baoyanziliao.setData(this, baoyanFileList, false, false, 0);
                fv_baoyanMoban.setData(this, baoyanMobanFileList, false, false, 0);
            }
        } else {
            fv_baoyanziliao.setData(this, baoyanFileList, false, false, 0);
            fv_baoyanMoban.setData(this, baoyanMobanFileList, false, false, 0);
        }



        // =================================附件END====================================================
        if (Util.isListNotNull(newMyTaskUploadResult.files)) {
            // The two counters index the children of ll_picture_list and ll_luxiang_list
            // separately. This assumes each container holds one child per type 1 or type 2 file,
            // in the same order as files.
            int tupianCount = 0;
            int luxiangCount = 0;
            for (int i = 0; i < newMyTaskUploadResult.files.size(); i++) {

                TaskUploadFile bean = newMyTaskUploadResult.files.get(i);

                // The first file found in deleteNetIdList is removed and the pass stops there, so
                // files after it keep their current badge state.
                if (Util.isListNotNull(deleteNetIdList) && deleteNetIdList.contains("" + bean.task_mime_id)) {
                    newMyTaskUploadResult.files.remove(i);
                    break;
                }
                // This copies template_type_id into the stored result at the same index, which
                // assumes both files lists are in the same order.
                myTaskUploadResult.files.get(i).template_type_id = bean.template_type_id;
                if (bean.type == 1) {
                    if (!StringUtil.isNullOrEmpty(bean.template_type_id)) {

                        ImageView iv_left_bottom = ((ImageView) ll_picture_list.getChildAt(tupianCount).findViewById(R.id.iv_left_bottom));
                        iv_left_bottom.setVisibility(View.VISIBLE);
                        iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);

                    } else {
                        ((ImageView) ll_picture_list.getChildAt(tupianCount).findViewById(R.id.iv_left_bottom)).setVisibility(View.GONE);
                    }
                    tupianCount++;
                } else if (bean.type == 2) {
                    if (!StringUtil.isNullOrEmpty(bean.template_type_id)) {
                        ImageView iv_left_bottom = ((ImageView) ll_luxiang_list.getChildAt(luxiangCount).findViewById(R.id.iv_left_bottom));
                        iv_left_bottom.setVisibility(View.VISIBLE);

                        iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
                    } else {
                        ((ImageView) ll_luxiang_list.getChildAt(luxiangCount).findViewById(R.id.iv_left_bottom)).setVisibility(View.GONE);
                    }
                    luxiangCount++;
                }

            }

        }

        // The scroll is posted so it runs after the views filled above have been laid out.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 让ScrolView一打开就指向顶部
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });


        zhengliGuidangWenjian();


        // "1".equals also handles a null manager_added, and the count request runs whenever the
        // value is anything other than "1".
        if (!"1".equals(myTaskUploadResult.manager_added)) {
            initJwAFV();
        }


        //======================================关联文件Start===================================

        linkMimes.clear();
        // This removes the entries that came from the server on the last refresh and keeps the
        // ones added locally, so the server entries re-added below are not duplicated. The y--
        // step re-checks the element that shifts into index y after a removal; without it, that
        // element would be skipped.
        for (int y = 0; y < list_linked.size(); y++) {
            LinkMimes linkMimes = list_linked.get(y);
            if (linkMimes.isNet) {
                list_linked.remove(y);
                y--;
            }
        }
        // The adapter is replaced only when the server returns links. Otherwise lv_oracle keeps
        // whatever adapter it already had.
        if (myTaskUploadResult.linkMimes != null && myTaskUploadResult.linkMimes.size() > 0) {

            linkMimes.clear();
            linkMimes.addAll(myTaskUploadResult.linkMimes);

            for (int y = 0; y < linkMimes.size(); y++) {
                // When task_or_document is "1" the link is keyed by task_mime_id; for any other
                // value it is keyed by document_mime_id.
                if (linkMimes.get(y).task_or_document.equals("1")) {
                    list_linked.add(new LinkMimes(linkMimes.get(y).task_or_document, linkMimes.get(y).task_mime_id, new LinkMimes.File(linkMimes.get(y).name, linkMimes.get(y).type)));
                } else {
                    list_linked.add(new LinkMimes(linkMimes.get(y).task_or_document, linkMimes.get(y).document_mime_id, new LinkMimes.File(linkMimes.get(y).name, linkMimes.get(y).type)));
                }

                // Each entry added from the server is flagged isNet, so the next refresh's cleanup
                // loop removes it again.
                list_linked.get(list_linked.size() - 1).isNet = true;
                list_linked.get(list_linked.size() - 1).linked_id = linkMimes.get(y).task_link_mime_id;
                list_linked.get(list_linked.size() - 1).project_task_id = linkMimes.get(y).project_task_id;
                list_linked.get(list_linked.size() - 1).file.mime = linkMimes.get(y).mime;

            }


            LinkMinesAdapter adapter = new LinkMinesAdapter(activity, list_linked) {
                @Override
                public void Del(int position) {

                }
            };
            adapter.setType(1);
            lv_oracle.setAdapter(adapter);
            ((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);

        }
        judgeIsCanDo();

        //======================================关联文件==============================================

    }

    /**
     * Requests a count for the current task, passing the bj_template_ids already shown. The
     * callback receives that count as num.
     */
    private void initJwAFV() {
        NumberChangeUtils.INSTANCE.getJWGDBNumbre(getApplicationContext(),areadyExsitTemplateIdList, project_task_id, new NumberChangeUtils.BackNum() {

            @Override
            public void getNum(int num) {
                //判断是否都没有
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
                        atfv_guidang.setAddVisible(View.VISIBLE);
                    } else {
                        atfv_guidang.setAddVisible(View.GONE);
                    }
                }
            }
        });
    }

	/**
	 * Shows a progress dialog on the UI thread, runs zhengliGuidangCopy off it, and dismisses the
	 * dialog once that returns.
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
			guidang_template_type_id = null;
			switchDialog.dismiss();
		}

	}

	/**
	 * @Description 处理归档文件
	 */
	private void zhengliGuidangWenjian() {
		// If no template type id is set, no file is marked, but the copy task below still runs.
		if (!StringUtil.isNullOrEmpty(guidang_template_type_id)) {
			if (Util.isListNotNull(guidangSelectIndexList) || mIntelligentArchiveEntity != null) {
				List<Integer> tuPianIndexList = null;
				List<Integer> luxiangIndexList = null;
				List<Integer> paizhaoIndexList = null;
				List<Integer> gengTuIndexList = null;
				// A pending single-file archive entity takes precedence over the selection lists.
				if (mIntelligentArchiveEntity != null) {
					// 2: 图片, 3: 录像
					switch (mIntelligentArchiveEntity.fileType) {
						case 2:
							tuPianIndexList = new ArrayList<Integer>();
							tuPianIndexList.add(mIntelligentArchiveEntity.index);
							break;
						case 3:
							luxiangIndexList = new ArrayList<Integer>();
							luxiangIndexList.add(mIntelligentArchiveEntity.index);
							break;
						case 4:
							gengTuIndexList = new ArrayList<Integer>();
							gengTuIndexList.add(mIntelligentArchiveEntity.index);
							break;
						default:
							break;
					}
				} else {
					// The selection lists are expected in the order pictures, recordings, photos.
					// At least three entries are needed, or get() throws.
					tuPianIndexList = guidangSelectIndexList.get(0);
					luxiangIndexList = guidangSelectIndexList.get(1);
					paizhaoIndexList = guidangSelectIndexList.get(2);
				}

				// 进行图片归档
				if (Util.isListNotNull(tuPianIndexList)) {
					for (int index : tuPianIndexList) {
						// Each index must name an existing child. Out of range, getChildAt returns
						// null and the next line throws.
						View viewAt = ll_picture_list.getChildAt(index);
						ImageView iv_left_bottom = (ImageView) viewAt.findViewById(R.id.iv_left_bottom);
						iv_left_bottom.setVisibility(View.VISIBLE);
						iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
						viewAt.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(final View v) {
								// The position is read from the view tag at click time, not
								// captured from the loop. Deletions renumber the tags, so the loop
								// index can go stale.
								final int _index = (Integer) v.getTag();
								final TaskUploadFile file = pictureFileList.get(_index);
								List<String> data = new ArrayList<String>();
								final DefineFile f = new DefineFile();
								f.up_time = file.insert_time;
								f.up_person_name = file.getInsert_user_name();
								f.up_person_unit = file.getInsert_user_unit();
								f.up_person_post = file.getInsert_user_post();
								f.template_type_id = file.template_type_id;
								f.template_type_name = file.template_type_name;
								f.branch_subitem_name = file.branch_subitem_name;

								if (myIsZhuzeren) {
									data.add("修改归档信息");
								}
								data.add("删除文件");
								guidangSelectDialog = Util.createSelectDialog(context, "归档信息", data, f,
										new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
												// 非主责任人时只有“删除文件”一项
												if (position == 1 || (position == 0 && !myIsZhuzeren)) {
													guidangSelectDialog.dismiss();
													Util.showDialog(context, "是否删除？", "否","是", null, new DialogButtonOnClickListener() {
														@Override
														public void onClick(View button) {
															// The tag is read again when the deletion is
															// confirmed, because another deletion may have
															// renumbered the tags after the menu opened.
															int index = (Integer) v.getTag();
															final TaskUploadFile fi = pictureFileList.get(index);
															// Only files already on the server that did not come
															// from a copy are queued for server-side deletion.
															// Local or copied files are only dropped from the
															// lists.
															if (fi.mime.startsWith("http") && !fi.isFromCopy) {
																deleteNetIdList.add(fi.task_mime_id + "");
																deleteNetFileList.add(new DeleteFile(fi.task_mime_id + "",fi.mime));
															}
															// <删除-->
															deleteFiles(index, fi.type);
															ll_picture_list.removeViewAt(index);
															pictureFileList.remove(index);
															int count = ll_picture_list.getChildCount();
															// Every remaining child is renumbered so that its
															// tag equals its position. This keeps the tag, the
															// child order in ll_picture_list and the order of
															// pictureFileList in step for later long clicks.
															for (int i = 0; i < count; i++) {
																View view = ll_picture_list.getChildAt(i);
																view.setTag(i);
															}
														}
													});
												} else {
													// For the main responsible person the menu is
													// ["修改归档信息", "删除文件"], so position 0 here is the edit
													// entry.
													if (position == 0 && myIsZhuzeren) {
														Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
														intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
														intent.putExtra("file_id", file.task_mime_id + "");
														DefineFile defineFile = new DefineFile(file.mime);
														defineFile.project_task_id = myTaskUploadResult.project_task_id;
														defineFile.name = file.name;
														// <进行图片归档-->
														intent.putExtra("defineFile", defineFile);
														// The index and file type are stored so that the
														// next call of this method marks only that one file
														// through the switch above.
														mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(_index,
																IntelligentArchiveActivity.IntelligentArchiveEntity.IMG_JL);
														intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
														activity.startActivityForResult(intent, TO_GUIDANG);
														guidangSelectDialog.dismiss();
													}
												}
											}
										});
								guidangSelectDialog.show();
								// Returning true consumes the long press, so no ordinary click
								// follows it.
								return true;
							}
						});
					}
				}

				if (Util.isListNotNull(luxiangIndexList)) {
					for (int index : luxiangIndexList) {
						View viewAt = ll_luxiang_list.getChildAt(index);
						ImageView iv_left_bottom = (ImageView) viewAt.findViewById(R.id.iv_left_bottom);
						iv_left_bottom.setVisibility(View.VISIBLE);
						iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
						viewAt.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(final View v) {
								List<String> data = new ArrayList<String>();
								final int _index = (Integer) v.getTag();
								final TaskUploadFile file = shipinFileList.get(_index);
								final DefineFile f = new DefineFile();
								f.up_time = file.insert_time;
								f.up_person_name = file.getInsert_user_name();
								f.up_person_unit = file.getInsert_user_unit();
								f.up_person_post = file.getInsert_user_post();
								f.template_type_id = file.template_type_id;
								f.template_type_name = file.template_type_name;
								f.branch_subitem_name = file.branch_subitem_name;

								if (myIsZhuzeren) {
									data.add("修改归档信息");
								}
								data.add("删除文件");
								guidangSelectDialog = Util.createSelectDialog(context, "归档信息", data, f,
										new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
												// 非主责任人时只有“删除文件”一项
												if (position == 1 || (position == 0 && !myIsZhuzeren)) {
													guidangSelectDialog.dismiss();
													Util.showDialog(context, "是否删除？", "否","是", null, new DialogButtonOnClickListener() {
														@Override
														public void onClick(View button) {
															int index = (Integer) v.getTag();
															final TaskUploadFile fi = shipinFileList.get(index);
															if (fi.mime.startsWith("http") && !fi.isFromCopy) {
																deleteNetIdList.add(fi.task_mime_id + "");
																deleteNetFileList.add(new DeleteFile(fi.task_mime_id + "",fi.mime));
															}
															ll_luxiang_list.removeViewAt(index);
															shipinFileList.remove(index);
															// <删除-->
															deleteFiles(index, fi.type);
															// The tags are renumbered for the same reason as for
															// pictures: the tag must stay equal to the index in
															// shipinFileList.
															int count = ll_luxiang_list.getChildCount();
															for (int i = 0; i < count; i++) {
																View view = ll_luxiang_list.getChildAt(i);
																view.setTag(i);
															}
														}
													});
												} else {
													if (position == 0 && myIsZhuzeren) {
														Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
														intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
														intent.putExtra("file_id", file.task_mime_id + "");
														DefineFile defineFile = new DefineFile(file.mime);
														defineFile.project_task_id = myTaskUploadResult.project_task_id;
														defineFile.name = file.name;
														intent.putExtra("defineFile", defineFile);
														mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(_index,
																IntelligentArchiveActivity.IntelligentArchiveEntity.LUXIANG_JL);
														intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
														activity.startActivityForResult(intent, TO_GUIDANG);
														guidangSelectDialog.dismiss();
													}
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
		}

		// This runs on every call, whether or not any file was marked.
		new MyAsyncTask().execute();
	}

	// Copies the selected local files into the archive (guidang) folder and sets their template information;
	// remote files ("http") are only marked as archived.
	private void zhengliGuidangCopy()
	{
		// Without a chosen template type, nothing is marked or copied.
		if (StringUtil.isNullOrEmpty(guidang_template_type_id))
		{
			return;
		}
		// A single entry was chosen
		if (mIntelligentArchiveEntity != null)
		{

			// fileType 2 is a picture, 3 a video, 5 an attachment, and 12 or 13 a template entry.
			// Any other value changes nothing.
			switch (mIntelligentArchiveEntity.fileType)
			{
				case 2:
					String path = pictureFileList.get(mIntelligentArchiveEntity.index).mime;
					if (path.startsWith("http"))
					{
						pictureFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						pictureFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						pictureFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
						// Returning here has the same effect as break, because the method returns
						// after the switch anyway.
						return;
					}
					String newPath = Util.modifyGuidangPath(path,
							guidang_template_type_id, custom_id, guidang_branch_subitem_id);
					// The source path was read into a local before mime is overwritten, so the
					// copy still reads the original file.
					Util.copyFile(path, newPath);

					pictureFileList.get(mIntelligentArchiveEntity.index).mime = newPath;
					pictureFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
					pictureFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
					pictureFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					break;

				case 3:

					String shipinPath = shipinFileList.get(mIntelligentArchiveEntity.index).mime;
					if (shipinPath.startsWith("http"))
					{
						shipinFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						shipinFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						shipinFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
						return;
					}
					String newPath3 = Util.modifyGuidangPath(shipinPath,
							guidang_template_type_id, custom_id, guidang_branch_subitem_id);
					Util.copyFile(shipinPath, newPath3);
					shipinFileList.get(mIntelligentArchiveEntity.index).mime = newPath3;
					shipinFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
					shipinFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
					shipinFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					break;

				case 5:

					// The attachment path is read from the view's list, while fujianFileList is
					// updated at the same index. Both lists must hold the same file at each index,
					// so both are updated together.
					String yuanlaide_path = afv.getFileList().get(mIntelligentArchiveEntity.index).mime;
					if (yuanlaide_path.startsWith("http"))
					{
						fujianFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
						afv.getFileList()
								.get(mIntelligentArchiveEntity.index).isGuidang = true;
						afv.getFileList()
								.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						afv.getFileList()
								.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					}
					else
					{
						String newPath2 = Util.modifyGuidangPath(yuanlaide_path,
								guidang_template_type_id, custom_id, guidang_branch_subitem_id);
						Util.copyFile(yuanlaide_path, newPath2);
						afv.getFileList()
								.get(mIntelligentArchiveEntity.index).mime = newPath2;
						afv.getFileList()
								.get(mIntelligentArchiveEntity.index).name = Util.splitFileName(newPath2);
						fujianFileList.get(mIntelligentArchiveEntity.index).mime = newPath2;
						fujianFileList.get(mIntelligentArchiveEntity.index).isGuidang = true;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						fujianFileList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;

						afv.getFileList()
								.get(mIntelligentArchiveEntity.index).mime = newPath2;
						afv.getFileList()
								.get(mIntelligentArchiveEntity.index).isGuidang = true;
						afv.getFileList()
								.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;
						afv.getFileList()
								.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					}
					// The view refresh is posted to the UI thread, so this method may run off it.
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							// This replaces the shared multi-selection field with a one-element
							// list, so the refresh covers only this entry and any earlier
							// multi-selection held there is gone.
							guidangSelectIndexListFj = new ArrayList<Integer>();
							guidangSelectIndexListFj.add(mIntelligentArchiveEntity.index);
							afv.refreshData(guidangSelectIndexListFj);
						}
					});

					break;


				case 12:
					// Template entries are not copied. Only their template fields are set,
					// including custom_id and guidang_branch_subitem_id.
					gzydMobanList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					gzydMobanList.get(mIntelligentArchiveEntity.index).branch_subitem_id = guidang_branch_subitem_id;
					gzydMobanList.get(mIntelligentArchiveEntity.index).template_type_custom_id = custom_id;
					gzydMobanList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;


					break;
				case 13:

					gzbgMobanList.get(mIntelligentArchiveEntity.index).template_type_id = guidang_template_type_id;
					gzbgMobanList.get(mIntelligentArchiveEntity.index).branch_subitem_id = guidang_branch_subitem_id;
					gzbgMobanList.get(mIntelligentArchiveEntity.index).template_type_custom_id = custom_id;
					gzbgMobanList.get(mIntelligentArchiveEntity.index).template_type_name = guidang_template_type_name;

					break;
			}
			return;
		}

		// Several entries were chosen
		List<Integer> img = guidangSelectIndexList.get(0);
		// Element 0 holds picture indexes and element 1 holds video indexes, so the list needs at
		// least two elements or get throws. Attachment indexes come from guidangSelectIndexListFj
		// instead.
		List<Integer> shipin = guidangSelectIndexList.get(1);
		// Each index list is skipped when Util.isListNotNull rejects it.
		if (Util.isListNotNull(img))
		{
			for (Integer integer : img)
			{// 照片
				String p = pictureFileList.get(integer).mime;
				if (p.startsWith("http"))
				{
					pictureFileList.get(integer).isGuidang = true;
					pictureFileList.get(integer).template_type_name = guidang_template_type_name;
					pictureFileList.get(integer).template_type_id = guidang_template_type_id;
					continue;
				}
				String newDir = Util.modifyGuidangPath(p, guidang_template_type_id,
						custom_id, guidang_branch_subitem_id);

				// Overwriting mime before the copy is fine because p still holds the source path.
				pictureFileList.get(integer).mime = newDir;
				pictureFileList.get(integer).isGuidang = true;
				pictureFileList.get(integer).template_type_name = guidang_template_type_name;
				pictureFileList.get(integer).template_type_id = guidang_template_type_id;
				Util.copyFile(p, newDir);
			}
		}
		if (Util.isListNotNull(shipin))
		{
			for (Integer integer : shipin)
			{// 视频
				String p = shipinFileList.get(integer).mime;
				if (p.startsWith("http"))
				{
					shipinFileList.get(integer).isGuidang = true;
					shipinFileList.get(integer).template_type_name = guidang_template_type_name;
					shipinFileList.get(integer).template_type_id = guidang_template_type_id;
					continue;
				}
				String newDir = Util.modifyGuidangPath(p, guidang_template_type_id,
						custom_id, guidang_branch_subitem_id);
				shipinFileList.get(integer).mime = newDir;
				shipinFileList.get(integer).isGuidang = true;
				shipinFileList.get(integer).template_type_name = guidang_template_type_name;
				shipinFileList.get(integer).template_type_id = guidang_template_type_id;
				Util.copyFile(p, newDir);
			}
		}
		if (Util.isListNotNull(guidangSelectIndexListFj))
		{
			for (Integer integer : guidangSelectIndexListFj)
			{
				String p = afv.getFileList().get(integer).mime;
				if (p.startsWith("http"))
				{
					fujianFileList.get(integer).isGuidang = true;
					fujianFileList.get(integer).template_type_name = guidang_template_type_name;
					fujianFileList.get(integer).template_type_id = guidang_template_type_id;
				}
				else
				{
					// Local attachments also get their display name reset to the new file's name.
					String newDir = Util.modifyGuidangPath(p, guidang_template_type_id,
							custom_id, guidang_branch_subitem_id);
					afv.getFileList().get(integer).mime = newDir;
					afv.getFileList().get(integer).name = Util.splitFileName(newDir);

					fujianFileList.get(integer).mime = newDir;
					fujianFileList.get(integer).isGuidang = true;
					fujianFileList.get(integer).template_type_name = guidang_template_type_name;
					fujianFileList.get(integer).template_type_id = guidang_template_type_id;
					Util.copyFile(p, newDir);
				}
				// A refresh is posted once per attachment index, and each one refreshes every
				// index in the field as it stands when the runnable runs.
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						afv.refreshData(guidangSelectIndexListFj);

					}
				});
			}
		}
	}

    /**
     * 刷新页面
     */
    private void initPage() {

        if (Util.isListNotNull(myTaskUploadResult.linkSchedules)) {
            Util.addLinkScheduleView(context, ll_about_code_list, myTaskUploadResult.linkSchedules);
            ll_about_code.setVisibility(View.VISIBLE);// 施工计划

        }
        // In isguiji mode the operation bar is hidden. The chat branch further down keeps it
        // hidden too.
        if (isguiji) {
            ll_operate_excute_task.setVisibility(View.GONE);
        }
        // 发布时间
        if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_time)) {
            ll_assign_time.setVisibility(View.GONE);
        } else {
            ll_assign_time.setVisibility(View.VISIBLE);
            tv_assign_time.setText(TimeTools.parseTimeYmd(myTaskUploadResult.assign_time));
        }

        // 任务描述
        if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_comment)) {
            ll_task_des.setVisibility(View.GONE);
        } else {
            ll_task_des.setVisibility(View.VISIBLE);

            tv_task_des.setText(myTaskUploadResult.assign_comment);

        }

        // 创建人
        if (myTaskUploadResult.inspection_start_user_info == null
                || StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_start_user_info.user_name)) {
            ll_creation_name.setVisibility(View.GONE);
        } else {
            ll_creation_name.setVisibility(View.VISIBLE);
            tv_creator_name.setText(myTaskUploadResult.inspection_start_user_info.user_name);
        }

        // ===========================================================================
        // 判断是否是监理ren
        isEiditable = false;
        // Users at level 3 may edit only while manager_confirmed is 0. Everyone else may edit only
        // while task_finish is 0. In both cases the current user must appear in users, and the
        // page must not have been opened from the pending-signature list.
        if (Util.parseInt(SpUtils.getInstance(context).getString("userlevel", "")) == 3) {
            if (myTaskUploadResult.manager_confirmed == 0) {
                // 监理未确认
                if (myTaskUploadResult.users != null) {
                    for (MyTaskUploadResult.User temp : myTaskUploadResult.users) {
                        if (userId.equals(temp.user_id)) {
                            // 当前登录人在任务中
                            if (!"监理质量管理-待签字".equals(from)) {
                                // 质量管理待签字 在section上操作
                                isEiditable = true;
                            }
                            // Stop at the first matching user; a second entry for the same user
                            // would not change the result.
                            break;
                        }
                    }
                }
            }
        } else {
            if (myTaskUploadResult.task_finish == 0) {
                // 未完成
                if (myTaskUploadResult.users != null) {
                    for (MyTaskUploadResult.User temp : myTaskUploadResult.users) {
                        if (userId.equals(temp.user_id)) {
                            // 当前登录人在任务中
                            if (!"监理质量管理-待签字".equals(from)) {
                                // 质量管理待签字 在section上操作
                                isEiditable = true;
                            }
                            break;
                        }
                    }
                }
            }
        }
        // 可编辑时显示扫一扫
        if (isEiditable) {
            ll_saoyisao.setVisibility(View.VISIBLE);
        } else {
            ll_saoyisao.setVisibility(View.GONE);
        }

        // 初始默认隐藏后续增加的控件，包括（报验，归档模板）
        ll_baoyan_time.setVisibility(View.GONE);
        ll_baoyanfang_name.setVisibility(View.GONE);
        ll_moban_parent_list_baoyan.setVisibility(View.GONE);
        ll_baoyan_note.setVisibility(View.GONE);
        fv_baoyanziliao.setVisibility(View.GONE);
        fv_baoyanMoban.setVisibility(View.GONE);

        // The main responsible person is the user of type 1 whose id matches the current user.
        // Together with editability, this decides who may change archive info and who sees the
        // archive button.
        boolean isPersonConfirmed = false;
        if (Util.isListNotNull(myTaskUploadResult.users)) {
            for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
                if (user.type == 1 && userId.equals(user.user_id)) {
                    isPersonConfirmed = true;
                }
            }
        }

        // myIsZhuzeren is read later by the long-press dialogs, so it must be set before those
        // listeners can fire.
        if (isEiditable && isPersonConfirmed) { // 是签字人可进行归档模板操作 并且未结束工作不能进行归档模板操作
            // 主责任人
            myIsZhuzeren = true;
            bt_select_guidang.setVisibility(View.VISIBLE);
        } else {
            myIsZhuzeren = false;
            bt_select_guidang.setVisibility(View.GONE);
        }

        // 施工计划
        if (StringUtil.isNullOrEmpty(codeName)) {
            ll_code_name.setVisibility(View.GONE);
        } else {
            ll_code_name.setVisibility(View.VISIBLE);
            tv_code_name.setText(codeName);
        }

        // 验收标准
        if (StringUtil.isNullOrEmpty(myTaskUploadResult.acceptance_standards)) {
            tv_standard.setVisibility(View.GONE);
        }

        // 任务名称
        tv_task_name.setText(myTaskUploadResult.task_name);

        // 结束时间

        //注意is_finish=0时，为 预计完成时间
        if (myTaskUploadResult.is_finish == 0) {
            tv_finishtime_tag_excute_task.setText("预计完成时间");
            tv_finishtime.setText(TimeTools.parseTimeYmd(""
                    + myTaskUploadResult.expected_end_time));
        } else {
            tv_finishtime_tag_excute_task.setText("完成时间");
            // 完成时间
            if (!StringUtil.isNullOrEmpty(myTaskUploadResult.real_finish_time)) {
                tv_finishtime.setText(TimeTools.parseTimeYmd(""
                        + myTaskUploadResult.real_finish_time));
            } else {
                tv_finishtime.setText(TimeTools.parseTimeYmd(""
                        + myTaskUploadResult.finish_time));
            }

        }

        // Hide the photo and video sections first. Each is shown again only if at least one assign
        // mime of type "1" (photo) or "2" (video) is found.
        tv_photo.setVisibility(View.GONE);
        ll_photo.setVisibility(View.GONE);
        tv_video.setVisibility(View.GONE);
        ll_video.setVisibility(View.GONE);
        if (myTaskUploadResult.assignMimes != null
                && myTaskUploadResult.assignMimes.size() > 0) {

            ll_photo_list.removeAllViews();
            ll_video_list.removeAllViews();
            for (int i = 0; i < myTaskUploadResult.assignMimes.size(); i++) {

                if ("1".equals(myTaskUploadResult.assignMimes.get(i).type)) {
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);

                    addPicToList(myTaskUploadResult.assignMimes.get(i).mime);
                }
                if ("2".equals(myTaskUploadResult.assignMimes.get(i).type)) {

                    tv_video.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.VISIBLE);
                    addVideoImageView(myTaskUploadResult.assignMimes.get(i));
                }
            }

        }


        et_detail_des.setText(myTaskUploadResult.result);

        //如果是1为拷贝页面，此时不需要缓存的文件，因为不能修改的
        if (pageType != PAGE_COPY) {
            addCacheToPage();//添加保存过的缓存文件来填充信息完成后的一些图片和视频
        }
        // 添加附件
        if (myTaskUploadResult.files != null
                && myTaskUploadResult.files.size() > 0) {
            fujianFileListShow.clear();
            int len = myTaskUploadResult.files.size();
            for (int i = 0; i < len; i++) {
                TaskUploadFile tempFile = myTaskUploadResult.files.get(i);
                // Files with upload_type 2 and a type other than 3 go to the picture or video
                // rows. Everything else becomes an attachment, kept in both the display list and
                // the cache list.
                if (tempFile.upload_type == 2 && tempFile.type != 3) {
                    if (tempFile.type == 1) {
                        addPictureImageView(tempFile);
                    } else if (tempFile.type == 2) {
                        addShipinImageView(tempFile);
                    }
                } else {
                    // typeList 2 marks the entry as a network attachment, both on the server
                    // object and on the cached copy.
                    tempFile.typeList = 2;
                    DefineFile df = new DefineFile();

                    df.fileId = tempFile.task_mime_id + "";
                    df.mime = tempFile.mime;
                    df.name = tempFile.name;
                    df.ca_status = tempFile.ca_state;
                    //查看附件的时候一律不能勾选
                    df.isCanSelect = false;

                    // The icon is chosen from the mime, while the cached copy's type below is
                    // derived from the name.
                    df.iconResId = Util.getFileFujianTypeByType(Util.getFileShowType(tempFile.mime));
                    // Show the archive badge when the file has a template type or is already
                    // marked as archived.
                    if (!StringUtil.isNullOrEmpty(tempFile.template_type_id) || tempFile.isGuidang) {
                        df.leftBottomResId = R.drawable.pic_guidang_icon;
                    }
                    fujianFileListShow.add(df);

                    //以下是缓存
                    TaskUploadFile tuf = new TaskUploadFile();
                    tuf.mime = tempFile.mime;
                    tuf.name = tempFile.name;
                    tuf.type = Util.getFileShowType(tempFile.name);
                    tuf.task_mime_id = tempFile.task_mime_id;
                    tuf.typeList = 2;

                    tuf.template_type_id = tempFile.template_type_id;
                    tuf.template_type_name = tempFile.template_type_name;
                    tuf.branch_subitem_name = tempFile.branch_subitem_name;
                    tuf.insert_time = tempFile.insert_time;
                    tuf.insert_user_name = tempFile.getInsert_user_name();
                    tuf.insert_user_unit = tempFile.getInsert_user_unit();
                    tuf.insert_user_post = tempFile.getInsert_user_post();
                    fujianFileList.add(tuf);
                }
            }

            if (fujianFileListShow.size() > 0) {
                //刷新控件，把其他东西都加到页面之下
                afv.setData(activity, fujianFileListShow);
            }

            // canDel is read here, before the page-type block further down sets it for this call.
            // So the delete-capable listener depends on the value canDel held when initPage began.
            if (pageType != PAGE_COPY && canDel) {//拷贝页面和非监理都不能长按删除

                afv.setNetCanDelete(true);
                afv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                        // The position indexes fujianFileList, which lines up one-to-one with
                        // fujianFileListShow handed to afv, because both lists are appended in the
                        // same branch above. Any change that adds to one list and not the other
                        // shifts every later position.
                        final TaskUploadFile file = fujianFileList.get(position);
                        DefineFile df = new DefineFile();
                        df.up_time = file.insert_time;
                        df.up_person_name = file.getInsert_user_name();
                        df.up_person_unit = file.getInsert_user_unit();
                        df.up_person_post = file.getInsert_user_post();
                        df.template_type_id = file.template_type_id;
                        df.template_type_name = file.template_type_name;
                        df.branch_subitem_name = file.branch_subitem_name;

                        // Files with archive info get the archive dialog. Files without it can
                        // only be deleted.
                        if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
                            //有归档信息，主责任人有权修改归档信息
                            List<String> list = new ArrayList<String>();
                            if (myIsZhuzeren) {
                                list.add("修改归档信息");
                            }
                            list.add("删除文件");
                            guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, df, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                                    // The option list is built conditionally, so the same index
                                    // means different things. For the main responsible person the
                                    // list is [modify, delete], and index 1 deletes. For anyone
                                    // else it is [delete] alone, and index 0 deletes. Keep this
                                    // test in step with the list built above.
                                    if (index == 1 || (index == 0 && !myIsZhuzeren)) {
                                        guidangSelectDialog.dismiss();
                                        Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //删除之前页面上显示的，要与myTaskUploadResult.files一致
                                                TaskUploadFile temp = fujianFileList.get(position);
                                                // Only files whose mime is an http address and that
                                                // did not come from a copy are recorded for
                                                // server-side deletion. Local or copied files are
                                                // just dropped from the page.
                                                if (temp.mime.startsWith("http") && !temp.isFromCopy) {
                                                    // 只记录非拷贝的网络文件的删除
                                                    deleteNetIdList.add(temp.task_mime_id + "");
                                                    deleteNetFileList.add(new DeleteFile(temp.task_mime_id + "", temp.mime));
                                                }
                                                // Remove the entry from the local list, the view and
                                                // myTaskUploadResult.files together. The later
                                                // upload works from files, and positions must stay
                                                // aligned with the view.
                                                fujianFileList.remove(position);
                                                afv.removeIndextof(position);
                                                //删除之前缓存的，用作最后上传使用
                                                myTaskUploadResult.files.remove(temp);
                                            }
                                        });
                                    } else if (index == 0 && myIsZhuzeren) {
                                        Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                        intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                        intent.putExtra("file_id", "" + file.task_mime_id);

                                        // Request code 11 returns to onActivityResult. The entity
                                        // records the position and the OTHER_JL source, so the
                                        // result can be matched to this attachment.
                                        DefineFile df = new DefineFile(file.mime);
                                        df.project_task_id = myTaskUploadResult.project_task_id;
                                        df.name = file.name;

                                        intent.putExtra("defineFile", df);// 把这个文件传进去,这个file_id是附件的id
                                        mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_JL);
                                        intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                        activity.startActivityForResult(intent, TO_GUIDANG);
                                        guidangSelectDialog.dismiss();
                                    }
                                }
                            });
                            guidangSelectDialog.show();
                        } else {
                            List<String> list = new ArrayList<String>();
                            list.add("删除文件");
                            guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, df, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                                    guidangSelectDialog.dismiss();
                                    Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //删除之前页面上显示的，要与myTaskUploadResult.files一致
                                            TaskUploadFile temp = fujianFileList.get(position);
                                            // Same deletion rule as the other branch: only
                                            // non-copied http files are queued in deleteNetIdList
                                            // and deleteNetFileList.
                                            if (temp.mime.startsWith("http") && !temp.isFromCopy) {
                                                // 只记录非拷贝的网络文件的删除
                                                deleteNetIdList.add(temp.task_mime_id + "");
                                                deleteNetFileList.add(new DeleteFile(temp.task_mime_id + "", temp.mime));
                                            }
                                            fujianFileList.remove(position);
                                            afv.removeIndextof(position);
                                            //删除之前缓存的，用作最后上传使用
                                            myTaskUploadResult.files.remove(temp);
                                        }
                                    });
                                }
                            });
                            guidangSelectDialog.show();
                        }
                        return true;

                    }
                });
            } else {
                afv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        TaskUploadFile file = fujianFileList.get(position);
                        DefineFile df = new DefineFile();
                        df.up_time = file.insert_time;
                        df.up_person_name = file.getInsert_user_name();
                        df.up_person_unit = file.getInsert_user_unit();
                        df.up_person_post = file.getInsert_user_post();
                        df.template_type_id = file.template_type_id;
                        df.template_type_name = file.template_type_name;
                        df.branch_subitem_name = file.branch_subitem_name;

                        if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
                            Util.showTextDialog(context,
                                    "归档信息", file.template_type_name + "/" + file.branch_subitem_name,
                                    df);
                        } else {
                            Util.showTextDialog(context,
                                    "归档信息", file.template_type_name,
                                    df);
                        }

                        return true;
                    }
                });
            }

        }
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
        // Make sure files is non-null before the snapshot and the delete handlers, which call
        // remove on it.
        if (myTaskUploadResult.files == null) {
            myTaskUploadResult.files = new ArrayList<TaskUploadFile>();
        }

        UtilLog.e("tag", "pageType" + pageType + "是不是协助人==2" + myTaskUploadResult.type);

        if (pageType == PAGE_MAIN_TASK) {//0://是主任务

            iv_detail_des_check.setVisibility(View.GONE);
            List<MyTaskUploadResult.User> xzrList = new ArrayList<>();
            if (myTaskUploadResult.users != null
                    && myTaskUploadResult.users.size() > 0) {
                for (MyTaskUploadResult.User temp : myTaskUploadResult.users) {
                    // Users of type 2 are listed as helpers. Any other type sets the
                    // responsible-person name, and the last such user wins.
                    if (temp.type == 2) {
                        xzrList.add(temp);
                    } else {
                        tv_zhuzeren.setText(temp.name);
                    }
                }
                if (xzrList.size() > 0) {
                    PersonAdapter adapter = new PersonAdapter(context, xzrList);
                    gv_xiezhuren.setAdapter(adapter);
                } else {
                    ll_xiezhuren.setVisibility(View.GONE);
                }
            } else {
                ll_xiezhuren.setVisibility(View.GONE);
            }
            // In modify mode the page only offers "修改" and hides the save button. Otherwise it is
            // the completion page, with save shown.
            if (isModify) {//指派
                tv_zancun.setVisibility(View.GONE);
                tv_confirm.setText("修改");


            } else {//不是指派，是完成页面
                tv_zancun.setVisibility(View.VISIBLE);
                tv_confirm.setText("完成");
            }

            // Both strings are snapshots taken after cached files and attachments were applied, so
            // they include that state.
            initContentStr = myTaskUploadResult.toString();
            cacheInitStr = myTaskUploadResult.toString();
            if (!isEiditable) {
                ll_operate_excute_task.setVisibility(View.GONE);
                et_detail_des.setEnabled(false);


                //照相机
                iv_add_luxiang.setVisibility(View.INVISIBLE);
                //添加附件
                afv.setAddVisible(View.INVISIBLE);
                //归档模板
                iv_add_moban.setVisibility(View.INVISIBLE);
                iv_add_moban_gzbg.setVisibility(View.INVISIBLE);
                // Only the main-task branch resets canDel to false. The child-task branch below
                // leaves it unchanged when not editable.
                canDel = false;
                iv_add_picture.setVisibility(View.INVISIBLE);
                ABRlv.setAddVisibility(View.GONE);
            } else {
                canDel = true;
                //有权限，就是指派或者完成
                setRight2Text("通知");
            }

        } else if (pageType == PAGE_COPY) {//1://是拷贝任务状态
            et_detail_des.setEnabled(false);
            tv_confirm.setText("拷贝数据");
            iv_add_moban.setVisibility(View.GONE);
            iv_add_moban_gzbg.setVisibility(View.GONE);
            iv_add_luxiang.setVisibility(View.GONE);
            afv.setAddVisible(View.GONE);
            iv_add_picture.setVisibility(View.GONE);
            ABRlv.setAddVisibility(View.GONE);
            ll_xiezhuren.setVisibility(View.GONE);
            // On the copy page, the parent containers for pictures and videos are hidden when
            // nothing was loaded into pictureFileList or shipinFileList above.
            if (shipinFileList.size() == 0) {
                ll_parent_shipin.setVisibility(View.GONE);
            }
            if (pictureFileList.size() == 0) {
                ll_parent_pic.setVisibility(View.GONE);
            }
            tv_zancun.setVisibility(View.GONE);

        } else {// 子任务
            ll_xiezhuren.setVisibility(View.GONE);
            iv_detail_des_check.setVisibility(View.GONE);
            if (isModify) {//指派

                tv_zancun.setVisibility(View.GONE);
                tv_confirm.setText("修改");

            } else {//不是指派，是完成页面
                tv_zancun.setVisibility(View.VISIBLE);
                tv_confirm.setText("完成");
            }
            initContentStr = myTaskUploadResult.toString();
            cacheInitStr = myTaskUploadResult.toString();
            if (!isEiditable) {
                ll_operate_excute_task.setVisibility(View.GONE);
                et_detail_des.setEnabled(false);


                //照相机

                iv_add_luxiang.setVisibility(View.INVISIBLE);
                //添加附件
                afv.setAddVisible(View.INVISIBLE);
                //归档模板
                iv_add_moban.setVisibility(View.INVISIBLE);
                iv_add_moban_gzbg.setVisibility(View.INVISIBLE);

                iv_add_picture.setVisibility(View.INVISIBLE);
                ABRlv.setAddVisibility(View.GONE);
            } else {
                canDel = true;
                //有权限，就是指派或者完成
                setRight2Text("通知");
            }
        }


        List<DefineFile> baoyanFileList = new ArrayList<>();//资料附件渲染的列表
        final List<DefineFile> baoyanMobanFileList = new ArrayList<>();//资料模板

        // Only types 15 and 6 from inspectTemplateMimes become inspection templates.
        // baoyanMobanList and baoyanMobanFileList grow together, so a long-press position indexes
        // both.
        if (Util.isListNotNull(myTaskUploadResult.inspectTemplateMimes)) {//模板列表
            final List<MyTaskUploadResult.InspectFile> baoyanMobanList = new ArrayList<>();
            for (final MyTaskUploadResult.InspectFile inspectFile : myTaskUploadResult.inspectTemplateMimes) {
                // 类型15和6归入报验模板
                if (inspectFile.type == 15 || inspectFile.type == 6) {
                    baoyanMobanList.add(inspectFile);
                    DefineFile df = new DefineFile();
                    df.mime = inspectFile.mime;
                    df.name = inspectFile.name;
                    df.fileId = inspectFile.task_mime_id + "";

                    df.up_time = inspectFile.insert_time;
                    df.up_person_name = inspectFile.getInsert_user_name();
                    df.up_person_unit = inspectFile.getInsert_user_unit();
                    df.up_person_post = inspectFile.getInsert_user_post();
                    df.template_type_id = inspectFile.template_type_id;
                    df.template_type_name = inspectFile.template_type_name;
                    df.branch_subitem_name = inspectFile.branch_subitem_name;

                    df.signInfo = inspectFile.signInfo;
                    df.signs = inspectFile.signs;
                    if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id)) {
                        df.leftBottomResId = R.drawable.pic_guidang_icon;
                    }
                    baoyanMobanFileList.add(df);
                }
            }
            if (baoyanMobanList.size() > 0) {
                fv_baoyanMoban.setVisibility(View.VISIBLE);
                fv_baoyanMoban.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                        final MyTaskUploadResult.InspectFile file = baoyanMobanList.get(position);
                        if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
                            //有归档信息，主责任人有权修改归档信息
                            List<String> list = new ArrayList<String>();
                            if (myIsZhuzeren) {
                                list.add("修改归档信息");
                            }
                            // When the user is not the main responsible person, the option list is
                            // empty. The dialog then only shows the file's archive details.
                            guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, baoyanMobanFileList.get(position), new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                                    if (index == 0) {
                                        Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                        intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                        intent.putExtra("file_id", "" + file.task_mime_id);
                                        DefineFile df = new DefineFile(file.mime);
                                        df.project_task_id = myTaskUploadResult.project_task_id;
                                        df.name = file.name;
                                        intent.putExtra("defineFile", df);// 把这个文件传进去
                                        // BYB_SG tags the result from request 11 as coming from
                                        // the inspection template list.
                                        mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.BYB_SG);
                                        intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                        activity.startActivityForResult(intent, TO_GUIDANG);
                                        guidangSelectDialog.dismiss();
                                    }
                                }
                            });
                            guidangSelectDialog.show();
                        }
                        return true;
                    }
                });
            } else {
                fv_baoyanMoban.setVisibility(View.GONE);
            }
        } else {
            fv_baoyanMoban.setVisibility(View.GONE);
        }


        // Inspection files are taken from inspectFiles, skipping types 15 and 6, which are treated
        // as templates. ziliaoList and baoyanFileList stay index-aligned for the long press.
        if (Util.isListNotNull(myTaskUploadResult.inspectFiles)) {
            final List<MyTaskUploadResult.InspectFile> ziliaoList = new ArrayList<>();
            for (final MyTaskUploadResult.InspectFile inspectFile : myTaskUploadResult.inspectFiles) {
                //不是模板
                if (inspectFile.type != 15 && inspectFile.type != 6) {
                    ziliaoList.add(inspectFile);

                    DefineFile df = new DefineFile();
                    df.mime = inspectFile.mime;
                    df.name = inspectFile.name;
                    df.thumbnail = inspectFile.thumbnail;
                    df.fileId = inspectFile.task_mime_id + "";

                    df.up_time = inspectFile.insert_time;
                    df.up_person_name = inspectFile.getInsert_user_name();
                    df.up_person_unit = inspectFile.getInsert_user_unit();
                    df.up_person_post = inspectFile.getInsert_user_post();
                    df.template_type_id = inspectFile.template_type_id;
                    df.template_type_name = inspectFile.template_type_name;
                    df.branch_subitem_name = inspectFile.branch_subitem_name;

                    if (!StringUtil.isNullOrEmpty(inspectFile.template_type_id)) {
                        df.leftBottomResId = R.drawable.pic_guidang_icon;
                    }

                    baoyanFileList.add(df);
                }
            }
            if (ziliaoList.size() > 0) {
                fv_baoyanziliao.setVisibility(View.VISIBLE);
                fv_baoyanziliao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                        final MyTaskUploadResult.InspectFile file = ziliaoList.get(position);
                        if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
                            //有归档信息，主责任人有权修改归档信息
                            List<String> list = new ArrayList<String>();
                            if (myIsZhuzeren) {
                                list.add("修改归档信息");
                            }
                            guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, baoyanFileList.get(position), new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                                    if (index == 0) {
                                        Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                        intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                        intent.putExtra("file_id", "" + file.task_mime_id);
                                        DefineFile df = new DefineFile(file.mime);
                                        df.project_task_id = myTaskUploadResult.project_task_id;
                                        intent.putExtra("defineFile", df);// 把这个文件传进去
                                        df.name = file.name;
                                        // OTHER_GUIDANG tags the result from request 11 as coming
                                        // from the inspection file list.
                                        mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(position, IntelligentArchiveActivity.IntelligentArchiveEntity.OTHER_GUIDANG);
                                        intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                        activity.startActivityForResult(intent, TO_GUIDANG);
                                        guidangSelectDialog.dismiss();
                                    }
                                }
                            });
                            guidangSelectDialog.show();
                        }
                        return true;
                    }
                });
            } else {
                fv_baoyanziliao.setVisibility(View.GONE);
            }
        } else {
            fv_baoyanziliao.setVisibility(View.GONE);
        }
        fv_baoyanziliao.setText("报验资料：");
        fv_baoyanMoban.setText("报验模板：");
        if (isEiditable) {
            // Inspection lists accept edits only when the page is editable and is a main or child
            // task page. The copy page always gets the read-only setup.
            if (pageType == PAGE_MAIN_TASK || pageType == PAGE_CHILD_TASK) {
                //选择增加的页面意味着可以编辑
                fv_baoyanziliao.setData(this, baoyanFileList, false, true, TO_PDF_SIGN);

                //归档模板
                fv_baoyanMoban.setData(this, baoyanMobanFileList, false, true, TO_PDF_SIGN);
            } else {
                fv_baoyanziliao.setData(this, baoyanFileList, false, false, 0);
                fv_baoyanMoban.setData(this, baoyanMobanFileList, false, false, 0);
            }

        } else {
            fv_baoyanziliao.setData(this, baoyanFileList, false, false, 0);
            fv_baoyanMoban.setData(this, baoyanMobanFileList, false, false, 0);
        }

        // This block runs after the page-type settings so that, when the page is opened from chat,
        // it overrides the visibility of the operation bar and the save button.
        if (isFromChat) {
            // The completion bar is shown only while the task is unfinished and the page is not in
            // the isguiji mode.
            if (myTaskUploadResult.is_finish == 0 && !isguiji) {//如果未完成，则显示完成框
                ll_operate_excute_task.setVisibility(View.VISIBLE);
            } else {
                ll_operate_excute_task.setVisibility(View.GONE);
            }
            if (isPersonConfirmed) {//如果是主责任人则显示暂存
                tv_zancun.setVisibility(View.VISIBLE);
            } else {
                tv_zancun.setVisibility(View.GONE);
            }
            tv_confirm.setVisibility(View.VISIBLE);
        }
        // Post the scroll so it runs after the views added above have been laid out. Otherwise the
        // position would be computed against the old content.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //滚动回到顶端
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        atfv_guidang.setText("建委归档表:");

        // The archive table section appears only when bj_mimes is non-empty and manager_added is
        // not "1". Adding is always hidden here.
        if (Util.isListNotNull(myTaskUploadResult.bj_mimes) && !"1".equals(myTaskUploadResult.manager_added)) {

            atfv_guidang.setAddVisible(View.GONE);// gone

            atfv_guidang.setVisibility(View.VISIBLE);
            List<DefineFile> list = new ArrayList<>();

            // Clear before refilling so repeated refreshes do not accumulate template ids.
            areadyExsitTemplateIdList.clear();
            for (final MyTaskUploadResult.JianweiTemplate temp : myTaskUploadResult.bj_mimes) {//渲染列表
                areadyExsitTemplateIdList.add(temp.bj_template_id);
                DefineFile df = new DefineFile();
                String name;
                // Append standard_id to the display name when present. The click handler builds
                // the name the same way.
                if (!StringUtil.isNullOrEmpty(temp.standard_id)) {
                    name = temp.mime_name + " " + temp.standard_id;
                } else {
                    name = temp.mime_name;
                }
                df.name = name;
                df.fileId = temp.bj_template_id;
                df.isCanSelect = false;
                df.iconResId = R.drawable.jianwei_guidang_icon;

                // A saved draft URL is used only while report_status is 0. Otherwise the item
                // opens the shared detail API. The click handler below applies the same rule and
                // must stay consistent with it.
                if (!StringUtil.isNullOrEmpty(temp.special_modify_url)&& temp.report_status == 0) {
                    //如果已经暂存过，就直接url到暂存过的地方
                    df.mime = temp.special_modify_url;
                } else {
                    df.mime = myTaskUploadResult.template_detail_api;
                }
                // Compare the required header signatures with those already collected. Total 3
                // with 1 signed gives 2, so un_sign is "1". Total 3 with 3 signed gives 0, so it
                // is "-1".
                if (temp.head_data_sign_total - temp.head_data_signed_count > 0) {
                    df.un_sign = "1";
                } else {
                    df.un_sign = "-1";
                }

                list.add(df);
            }
            atfv_guidang.setData(this, list);

            atfv_guidang.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                    // Long-press handling needs canAdd equal to 1, and the table's insert_user
                    // must match the logged-in user_id. Other users' tables ignore the long press
                    // but still consume it.
                    if (canAdd == 1 && (myTaskUploadResult.bj_mimes.get(position).insert_user.equals(SpUtils.getInstance(context).getString("user_id", "")))) {
                        // 只能处理自己添加的建委归档表
                        final MyTaskUploadResult.JianweiTemplate template = myTaskUploadResult.bj_mimes.get(position);
                        showDealFile(template.bj_mime_id, template);
                    }

                    return true;
                }
            });

            atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    final MyTaskUploadResult.JianweiTemplate template = myTaskUploadResult.bj_mimes.get(position);
                    String name;
                    if (!StringUtil.isNullOrEmpty(template.standard_id)) {
                        name = template.mime_name + " " + template.standard_id;
                    } else {
                        name = template.mime_name;
                    }
                    // Same condition as when building the list: open the draft for further editing
                    // with request code 14. Otherwise open a read-only view.
                    if (!StringUtil.isNullOrEmpty(template.special_modify_url)&& template.report_status==0) {
                        //直接填充暂存的数据
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isModify", true);
                        intent.putExtra("isAdd", true);
                        intent.putExtra("bj_template_id", template.bj_template_id);
                        intent.putExtra("template_name", name);
                        intent.putExtra("url", template.special_modify_url);
                        intent.putExtra("bj_mime_id", template.bj_mime_id);
                        intent.putExtra("project_id", SpUtils.getInstance(context).getString("project_id", ""));
                        intent.putExtra("module_code", template.module_code);
                        intent.putExtra("module_fk_id", project_task_id);
                        startActivityForResult(intent, TO_ADD_JIANWEI_TEMPLATE);

                    } else {
                        //查看的信息
                        Intent intent = new Intent(context, JianweiWebViewActivity.class);
                        intent.putExtra("isModify", false);
                        intent.putExtra("isAdd", false);
                        intent.putExtra("bj_mime_id", template.bj_mime_id);
                        intent.putExtra("template_name", name);
                        intent.putExtra("url", myTaskUploadResult.template_detail_api);
                        startActivity(intent);
                    }
                }
            });
        } else {
            atfv_guidang.setVisibility(View.GONE);

        }

        // Archive templates are checked only while the page is editable and the task is
        // unfinished.
        if (isEiditable && myTaskUploadResult.task_finish == 0) {
            getGuidangTemplateExsit();
        }

        setLinkFloor();

        // The same manager_added test as above decides whether initJwAFV runs.
        if (!"1".equals(myTaskUploadResult.manager_added)) {
            initJwAFV();
        }

        //给初始的myTaskUploadResult.linkMimes加的linkedMines
        linkMimes.clear();

        //先移除网络添加的addlinkMimeslist，，之后再渲染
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
                if (linkMimes.get(i).task_or_document.equals("1")) {//表示是任务
                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).task_mime_id, new LinkMimes.File(
                            linkMimes.get(i).name, linkMimes.get(i).type)));
                } else {//表示是文档
                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).document_mime_id, new LinkMimes.File(
                            linkMimes.get(i).name, linkMimes.get(i).type)));
                }
                // The entry just added is always the last element, so it gets the network flag,
                // link id, task id and mime. The isNet flag is what lets the loop above strip it
                // on the next refresh.
                list_linked.get(list_linked.size() - 1).isNet = true;
                list_linked.get(list_linked.size() - 1).linked_id = linkMimes.get(i).task_link_mime_id;
                list_linked.get(list_linked.size() - 1).project_task_id = linkMimes.get(i).project_task_id;
                list_linked.get(list_linked.size() - 1).file.mime = linkMimes.get(i).mime;
            }
            // This adapter is read-only: Del does nothing and deletion callbacks are turned off.
            LinkMinesAdapter adapter = new LinkMinesAdapter(activity, list_linked) {

                @Override
                public void Del(int id) {

                }
            };
            adapter.setType(1);
            lv_oracle.setAdapter(adapter);
            ((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);

        } else {
            ll_oracle.setVisibility(View.GONE);
        }

        judgeIsCanDo();
    }


    /**
     * Only a supervising unit opening the task from the two quality-management lists can be
     * blocked. Inspection status 1 or 3 means the contractor is still inspecting, 2 means it has
     * finished; any other status returns here and leaves every control as it was.
     */
    private void judgeIsCanDo() {
        if (("监理质量管理-未完成".equals(from) || "监理质量管理-待签字".equals(from))
                && Util.isCurrentUnitIsJianli(activity)) {
            final String msg;
            int status = myTaskUploadResult.inspection_status;
            if (status == 1 || status == 3) {
                msg = "施工方正在进行报验,请转至【施工报验】模块完成";

            } else if (status == 2) {
                msg = "施工方已经完成报验,请转至【施工报验】模块完成";
            } else {
                return;
            }

            // Once blocked, all add and operate controls are hidden. isShowAdd is set to false so
            // the info list opened from onRight2Click also hides its add entry.
            ll_operate_excute_task.setVisibility(View.GONE);
            ll_saoyisao.setVisibility(View.INVISIBLE);
            bt_select_guidang.setVisibility(View.GONE);
            iv_add_picture.setVisibility(View.INVISIBLE);
            iv_add_luxiang.setVisibility(View.INVISIBLE);
            ABRlv.setAddVisibility(View.GONE);
            iv_add_moban.setVisibility(View.GONE);
            iv_add_moban_gzbg.setVisibility(View.GONE);
            afv.setAddVisible(View.INVISIBLE);

            Util.showDialog(context, msg, myTaskUploadResult.inspection_status);

            isShowAdd = false;
        }

    }

    /**
     * 查询是否支持归档模板, 并据此显示归档模板区域
     */
    private void getGuidangTemplateExsit() {
        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0); //不需要设置缓存
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.isSupportBj, params, new RequestCallBack<String>() {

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
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // errcode must be numeric text, since it goes through Integer.parseInt, and
                    // that exception is not caught here.
                    if (Integer.parseInt(errcode) == 200) {
                        loadSuccess();
                        JSONObject jsonObject1 = new JSONObject(msg);
                        int support = jsonObject1.getInt("support");
                        // An archive template area with existing bj_mimes is shown whether support
                        // is 1 or not, as long as manager_added is not "1". support only matters
                        // when there are no bj_mimes or manager_added is "1"; then 1 calls
                        // initJwAFV and anything else hides the area.
                        if (support == 1 && Util.isListNotNull(myTaskUploadResult.bj_mimes)
                                && !"1".equals(myTaskUploadResult.manager_added)) {
                            atfv_guidang.setVisibility(View.VISIBLE);
                        } else if (Util.isListNotNull(myTaskUploadResult.bj_mimes)
                                && !"1".equals(myTaskUploadResult.manager_added)) {
                            atfv_guidang.setVisibility(View.VISIBLE);
                        } else if (support == 1) {
                            initJwAFV();
                        } else {
                            atfv_guidang.setVisibility(View.GONE);
                        }
                        // Only a canAdd of exactly 0 hides the add button. Any other value leaves
                        // it as it was.
                        canAdd = jsonObject1.getInt("canAdd");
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

    /**
     * 设置联动楼层
     */
    private void setLinkFloor() {
        // Reset on every call so a refreshed task cannot keep an old permission.
        isCanSetLinkFloor = false;
        boolean isMainUser = false;
        if (Util.isListNotNull(myTaskUploadResult.users)) {
            for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
                // The main user is a users entry with type 1 whose user_id equals userId. userId
                // must be non-null here.
                if (user.type == 1 && userId.equals(user.user_id)) {
                    isMainUser = true;
                }
            }
        }
        // Editing the linked floors needs all three conditions: the page is editable, the current
        // user is the main user, and main_code_type is 1.
        if (isEiditable && isMainUser && myTaskUploadResult.main_code_type == 1) {
            isCanSetLinkFloor = true;
            ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
            tv_set_guanlian_floor.setText("设置");
            tv_set_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LinkFloorListActivity.class);
                    intent.putExtra("pageType", UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_EDITABLE);
                    intent.putExtra("project_task_id", "" + myTaskUploadResult.project_task_id);
                    // A selection made on this page takes precedence over the server's linkTasks.
                    // A full getData resets it to linkTasks.
                    if (Util.isListNotNull(selectLinkList)) {
                        intent.putExtra("selectLinkList", (Serializable) selectLinkList);
                    } else {
                        intent.putExtra("selectLinkList", (Serializable) myTaskUploadResult.linkTasks);
                    }
                    // Request code 13 identifies the result that carries the edited link floor
                    // selection.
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
                public void onClick(View view) {
                    // Toggling only shows or hides the "设置" entry. It does not clear
                    // selectLinkList.
                    boolean stateOn = !mcb_guanlian_floor.getStateOn();
                    mcb_guanlian_floor.setStateOn(stateOn);
                    if (stateOn) {
                        tv_set_guanlian_floor.setVisibility(View.VISIBLE);
                    } else {
                        tv_set_guanlian_floor.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else if (Util.isListNotNull(myTaskUploadResult.linkTasks)) {
            //只能查看联动楼层
            ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
            tv_set_guanlian_floor.setVisibility(View.VISIBLE);
            mcb_guanlian_floor.setStateOn(true);
            mcb_guanlian_floor.setCanUse(false);
            tv_set_guanlian_floor.setText("详情");
            tv_set_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        Intent intent = new Intent(context, ExcuteTaskInfomListActivity.class);
        intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
        intent.putExtra("isExistZantingling", false);
        intent.putExtra("isShowAdd", isShowAdd);
        startActivity(intent);

    }

    @Override
    public void onReloadClick() {
        // Reload always does a full fetch, rebuilding the whole page rather than only the
        // attachments.
        getData(false);

        super.onReloadClick();
    }

    private void getData(final boolean isOnlyRefreshFujian) {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        final String url;
        RequestParams params = new RequestParams();
        final Map<String, String> map = new HashMap<>();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        final Gson gson = new Gson();
        // A non-empty userTaskId selects the engineer-task endpoint. Otherwise the task is looked
        // up by project_task_id.
        if (!StringUtil.isNullOrEmpty(userTaskId)) {
            url = ConstantUtils.getEngineerTask;
            params.addQueryStringParameter("user_task_id", userTaskId);
        } else {
            url = ConstantUtils.getTaskResult;
            params.addQueryStringParameter("project_task_id", project_task_id);
        }
        httpUtils.configCurrentHttpCacheExpiry(0); //不需要设置缓存
        params.addQueryStringParameter("inspect_alone", "1");
        //返回格式
        params.addQueryStringParameter("templateReturnType", "1");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", "上传的获取接口返回的数据失败" + s);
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
                        //请求成功
                        JSONObject jsonObject1 = new JSONObject(msg);
                        // An attachment-only refresh copies just the file and template lists into
                        // the existing result. myTaskUploadResult must already be loaded, and the
                        // other fields and selectLinkList are kept.
                        if (isOnlyRefreshFujian) {

                            MyTaskUploadResult newMyTaskUploadResult = JsonUtils.ToGson(jsonObject1.getString("task"), MyTaskUploadResult.class);
                            myTaskUploadResult.inspectFiles = newMyTaskUploadResult.inspectFiles;
                            myTaskUploadResult.inspectTemplateMimes = newMyTaskUploadResult.inspectTemplateMimes;
                            myTaskUploadResult.bj_mimes = newMyTaskUploadResult.bj_mimes;
                            myTaskUploadResult.linkMimes = newMyTaskUploadResult.linkMimes;
                            myTaskUploadResult.templates = newMyTaskUploadResult.templates;
                            myTaskUploadResult.workPointTemplateMimes = newMyTaskUploadResult.workPointTemplateMimes;
                            myTaskUploadResult.workTemplateMimes = newMyTaskUploadResult.workTemplateMimes;

                            refreshFujian(newMyTaskUploadResult);
                        } else {
                            // A full load replaces the result and discards any unsaved link floor
                            // selection before the page is rebuilt.
                            myTaskUploadResult = JsonUtils.ToGson(jsonObject1.getString("task"), MyTaskUploadResult.class);
                            selectLinkList = myTaskUploadResult.linkTasks;
                            initPage();
                        }

                        // This runs after both refresh kinds. An unsigned share (share_status 0)
                        // shows only the confirm button, with no temporary-save option.
                        if ("监理质量管理-待签字".equals(from) && myTaskUploadResult.myShare != null) {
                            //用户签字
                            if (myTaskUploadResult.myShare.share_status==0) {

                                ll_operate_excute_task.setVisibility(View.VISIBLE);
                                tv_confirm.setVisibility(View.VISIBLE);
                                tv_zancun.setVisibility(View.GONE);
                            }
                        }


                    } else {
                        //请求失败
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 上传执行结果和文件
     *
     * @param isFinish true代表完成 false 代表暂存
     */
    private void xiezhurenMainExcute(final boolean isFinish) {

        final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
        dialog.show();
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        final List<Object> uploadFiles = new ArrayList<Object>();
        List<Object> defineFiles = new ArrayList<Object>();
        for (int i = 0; i < pictureFileList.size(); i++) {
            TaskUploadFile taskUpLoadFile = pictureFileList.get(i);

            // Entries whose mime starts with "http" are already on the server and are not uploaded
            // again. Only local paths are wrapped as File.
            if (!taskUpLoadFile.mime.startsWith("http")) {
                File file = new File(taskUpLoadFile.mime);
                uploadFiles.add(file);
            }
        }
        for (int i = 0; i < shipinFileList.size(); i++) {
            TaskUploadFile taskUpLoadFile = shipinFileList.get(i);


            if (!taskUpLoadFile.mime.startsWith("http")) {
                File file = new File(taskUpLoadFile.mime);
                uploadFiles.add(file);
            }
        }

        for (int i = 0; i < afv.getFileList().size(); i++) {
            if (!afv.getFileList().get(i).mime.startsWith("http")) {
                File file = new File(afv.getFileList().get(i).mime);
                defineFiles.add(file);
            }
        }


        // The key list and the files list are matched by index: index 0 "imageVideos" holds
        // pictures followed by videos, and index 1 "attachments" holds the attachment view's local
        // files. Their orders must stay in step.
        List<String> key_Files = new ArrayList<String>();
        key_Files.add("imageVideos");   //图片视频上传的key
        key_Files.add("attachments");   //附件的key

        final List<List<Object>> files = new ArrayList<List<Object>>();
        files.add(uploadFiles);
        files.add(defineFiles);

        final Map<String, Object> map = new HashMap<String, Object>();

        map.put("user_task_id", getUserTaskId());
        map.put("result", et_detail_des.getText().toString());
        if (isFinish) {
            // finish is "1" for complete and "0" for a temporary save.
            map.put("finish", "1");
        } else {
            map.put("finish", "0");
        }
        // Sent as "latitude,longitude" in one comma-joined string.
        map.put("location", getLocLat() + "," + getLocLon());
        // Server files the user removed are reported by delFiles rather than re-sent.
        map.put("delFiles", deleteNetFileList);
        Volley.newRequestQueue(context).add(new MultipartRequest(ConstantUtils.assistTask, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                UtilLog.e("tag", volleyError.toString());
                Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();

            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + o);
                pb.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if ("200".equals(errcode)) {
                        Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                        String user_id = SpUtils.getInstance(context).getString("user_id", "");

                        // The result reuses the launching intent, so its original extras go back
                        // to the caller. canRefresh is true only for a completed task, not a
                        // temporary save.
                        Intent intent = getIntent();
                        if (project_task_id != null) {
                            intent.putExtra("project_task_id", project_task_id);
                        }

                        intent.putExtra("canRefresh", isFinish);
                        setResult(Activity.RESULT_OK, intent);
                        //成功后需要清理所有的数据库相关的缓存
                        deleteCaher();
                        //删除当前所有的缓存
                        Util.delelteListFileList(files);
                        finish();
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, key_Files, files, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        });


    }

    /**
     * 获取UserTaskid
     *
     * @return
     */
    private String getUserTaskId() {
        // Lookup order: the userTaskId extra, then the result's nonzero user_task_id, then the
        // users entry matching userId. If none of these applies, an empty string is returned and
        // sent.
        String id = "";
        if (!StringUtil.isNullOrEmpty(userTaskId)) {
            id = userTaskId;
            return id;
        } else {
            if (myTaskUploadResult != null) {
                if (myTaskUploadResult.user_task_id != 0) {
                    id = myTaskUploadResult.user_task_id + "";
                    return id;
                } else {
                    if (myTaskUploadResult.users != null) {
                        // There is no break, so if several entries match userId, the last one
                        // wins.
                        for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
                            if (userId.equals(user.user_id)) {
                                id = user.user_task_id;
                            }
                        }
                        return id;
                    } else {
                        return id;
                    }

                }

            } else {
                return id;
            }

        }


    }

	/**
	 * 主责人任务执行
	 */
	private void zhuzerenMainTaskExcute(boolean isFinish) {
		final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
		dialog.show();
		final String token = SpUtils.getInstance(getApplicationContext()).get(
				"token", null);
		final List<File> list1 = new ArrayList<File>();// 装载图片和视频的list
		final List<File> list2 = new ArrayList<File>();// 装载附件文档的list

		for (int i = 0; i < pictureFileList.size(); i++) {
			TaskUploadFile taskUploadFile = pictureFileList.get(i);
			// A mime starting with "http" is already uploaded and is skipped; only local paths are
			// sent as files.
			if (!taskUploadFile.mime.startsWith("http")) {
				list1.add(new File(taskUploadFile.mime));
			}
		}

		for (int i = 0; i < shipinFileList.size(); i++) {
			TaskUploadFile taskUploadFile = shipinFileList.get(i);
			if (!taskUploadFile.mime.startsWith("http")) {
				list1.add(new File(taskUploadFile.mime));
			}
		}

		for (int i = 0; i < afv.getFileList().size(); i++) {
			// Attachments follow the same rule: only non-"http" paths are sent as files.
			if (!afv.getFileList().get(i).mime.startsWith("http")) {
				list2.add(new File(afv.getFileList().get(i).mime));
			}
		}

		// listType and allFileList are paired by index: "imageVideos" goes with list1 and
		// "attachments" with list2. Keep both lists in the same order.
		final List<String> listType = new ArrayList<String>();
		listType.add("imageVideos");
		listType.add("attachments");

		final List<List<File>> allFileList = new ArrayList<List<File>>();
		allFileList.add(list1);
		allFileList.add(list2);
		// 添加参数
		final Map<String, Object> map = new HashMap<String, Object>();

		if (myTaskUploadResult.files != null
				&& myTaskUploadResult.files.size() > 0) {
			for (Iterator iterator = myTaskUploadResult.files.iterator(); iterator
					.hasNext();) {
				TaskUploadFile file = (TaskUploadFile) iterator.next();
				if (file.isFromCopy) {
					copyIdList.add(file.task_mime_id + "");
				}
			}
		}

		if (gzydMobanList != null && gzydMobanList.size() > 0) {
			for (Iterator iterator = gzydMobanList.iterator(); iterator
					.hasNext();) {
				MyTaskUploadResult.TemplateMimes file = (MyTaskUploadResult.TemplateMimes) iterator.next();
				if (file.isFromCopy) {
					copyIdList.add(file.task_mime_id + "");
				}
			}

		}

		// 如果有子任务那么不传
		if (myTaskUploadResult.childTasks == null
				|| myTaskUploadResult.childTasks.size() == 0) {
			map.put("checked", copyIdList);
		}
		map.put("delFiles", deleteNetFileList);
		map.put("result", et_detail_des.getText().toString());
		// finish is sent as the string "1" or "0". The same flag comes back to the caller as
		// canRefresh.
		if (isFinish) {
			map.put("finish", "1");
		} else {
			map.put("finish", "0");
		}
		// user_task_id wins; project_task_id is sent only when the user task id is null or empty.
		if (!StringUtil.isNullOrEmpty(getUserTaskId())) {
			map.put("user_task_id", getUserTaskId());
		} else {
			map.put("project_task_id", myTaskUploadResult.project_task_id + "");
		}

		// taskLinkIds is sent only when linking is allowed. With the box on, the ids go as
		// List.toString(), e.g. ["12","15"] gives "[12, 15]", but only if something is selected.
		// With it off, "[]" is sent.
		if (isCanSetLinkFloor) {
			if (mcb_guanlian_floor.getStateOn()) {
				if (Util.isListNotNull(selectLinkList)
						&& Util.isListNotNull(selectLinkList)) {
					List<String> ids = new ArrayList<String>();
					for (LinkTaskFLoor floor : selectLinkList) {
						ids.add(floor.project_task_id);
					}
					map.put("taskLinkIds", ids.toString());
				}
			} else {
				map.put("taskLinkIds", new ArrayList<>().toString());
			}
		}

		Log.e("tag", allFileList.toString() + "@@@");
		// Removes entries already on the server in place; the i-- keeps the element that shifts
		// into slot i from being skipped. This changes the list_linked field itself, so dropped
		// entries stay gone.
		if (list_linked.size() > 0) {// 先移除已在网络上的
			for (int i = 0; i < list_linked.size(); i++) {
				if(list_linked.get(i).isNet){
					list_linked.remove(i);
					i--;
				}
				
			}
		}
		
		if (list_linked.size() > 0) {
			list_linked.toString();
			map.put("addLinkMimes", list_linked.toString());
		}
		// Sent as "latitude,longitude".
		map.put("location", getLocLat() + "," + getLocLon());
		MultipartRequest multipartRequest = new MultipartRequest(
				ConstantUtils.leaderTask, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						UtilLog.e("tag", error.toString());
						Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT)
								.show();
					}
				}, new Response.Listener() {

					@Override
					public void onResponse(Object response) {
						dialog.dismiss();
						UtilLog.e("tag", "返回的结果" + response);
						pb.setVisibility(View.GONE);

						try {
							JSONObject obj = new JSONObject(response.toString());
							String errcode = obj.getString("errcode");
							String msg = obj.getString("msg");
							// errcode is compared as a string. "270010003" opens a people dialog
							// built from the same response. Any other code shows the server msg.
							if ("200".equals(errcode)) {
								Toast.makeText(context, "确定成功",
										Toast.LENGTH_SHORT).show();
								Intent data = getIntent();
								if (project_task_id != null)
									data.putExtra("project_task_id", project_task_id);
								data.putExtra("canRefresh", isFinish);

								setResult(RESULT_OK, data);
								UtilLog.e("tag", "执行成功呀" + project_task_id);
								// Runs only after the server reports success, so a failed upload
								// keeps the local files for a retry.
								deleteCaher();
								Util.delelteListFileList(allFileList);

								finish();
							} else if("270010003".equals(errcode)){
								MsgJWpeopleListEntity cars = JsonUtils.ToGson(
										response.toString(),
										MsgJWpeopleListEntity.class);
								Util.showDialogJWBAPeople(activity, cars);
								
							} else {
								Toast.makeText(context, msg, Toast.LENGTH_SHORT)
										.show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, listType, allFileList, map) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// The header holds the raw stored token, which is null if none was saved.
				headers.put("Authorization", token);
				return headers;
			}

		};
		// A new request queue is created for every submit.
		RequestQueue mQueue = Volley.newRequestQueue(context);
		mQueue.add(multipartRequest);

	}

	/**
	 * isNeedRefresh is set after a successful execute-and-share. On returning from the signature
	 * or share screen, this screen closes and reopens with the same extras to reload. The flag is
	 * cleared first so this happens once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedRefresh) {
			isNeedRefresh = false;
			finish();
			Intent intent = new Intent(context, ExecuteTaskActivity.class);
			intent.putExtra("userTaskId", userTaskId);
			intent.putExtra("pageType", pageType);
			intent.putExtra("isFromZhuzerenToChildTask",
					isFromZhuzerenToChildTask);
			intent.putExtra("codeName", codeName);
			intent.putExtra("project_task_id", project_task_id);
			intent.putExtra("isModify", isModify);
			intent.putExtra("car_group_id", car_group_id);
			intent.putExtra("isFromChat", isFromChat);
			intent.putExtra("from", from);
			intent.putExtra("canDel", canDel);
			startActivity(intent);
		}
	}

	/**
	 * 执行后跳转至申请签名页面或分享页面
	 */
	private void zhuzerenMainTaskExcuteAndShare(final boolean isFinish,
			final boolean apply_signatrue) {
		openLocation(new OnReturnLocation() {

			@Override
			public void returnLocation(double latitude, double longitude) {
				final Dialog dialog = Util.createProgressDialog(context,
						"正在执行...");
				dialog.show();
				final String token = SpUtils.getInstance(
						getApplicationContext()).get("token", null);
				final List<File> list1 = new ArrayList<File>();// 装载图片和视频的list
				final List<File> list2 = new ArrayList<File>();// 装载附件文档的list

				for (int i = 0; i < pictureFileList.size(); i++) {
					TaskUploadFile taskUploadFile = pictureFileList.get(i);
					if (!taskUploadFile.mime.startsWith("http")) {
						list1.add(new File(taskUploadFile.mime));
					}
				}

				for (int i = 0; i < shipinFileList.size(); i++) {
					TaskUploadFile taskUploadFile = shipinFileList.get(i);
					if (!taskUploadFile.mime.startsWith("http")) {
						list1.add(new File(taskUploadFile.mime));
					}
				}

				for (int i = 0; i < afv.getFileList().size(); i++) {
					if (!afv.getFileList().get(i).mime
							.startsWith("http")) {
						list2.add(new File(afv.getFileList().get(i).mime));
					}
				}

				final List<String> listType = new ArrayList<String>();
				listType.add("imageVideos");
				listType.add("attachments");

				final List<List<File>> allFileList = new ArrayList<List<File>>();
				allFileList.add(list1);
				allFileList.add(list2);
				// 添加参数
				final Map<String, Object> map = new HashMap<String, Object>();

				if (myTaskUploadResult.files != null
						&& myTaskUploadResult.files.size() > 0) {
					for (Iterator iterator = myTaskUploadResult.files
							.iterator(); iterator.hasNext();) {
						TaskUploadFile file = (TaskUploadFile) iterator.next();
						if (file.isFromCopy) {
							copyIdList.add(file.task_mime_id + "");
						}
					}
				}
				if (gzydMobanList != null && gzydMobanList.size() > 0) {
					for (Iterator iterator = gzydMobanList.iterator(); iterator
							.hasNext();) {
						MyTaskUploadResult.TemplateMimes file = (MyTaskUploadResult.TemplateMimes) iterator.next();
						if (file.isFromCopy) {
							copyIdList.add(file.task_mime_id + "");
						}
					}

				}

				// 如果有子任务那么不传
				if (myTaskUploadResult.childTasks == null
						|| myTaskUploadResult.childTasks.size() == 0) {
					map.put("checked", copyIdList);
				}
				map.put("delFiles", deleteNetFileList);
				map.put("result", et_detail_des.getText().toString());
				if (isFinish) {
					map.put("finish", "1");
				} else {
					map.put("finish", "0");
				}
				if (!StringUtil.isNullOrEmpty(getUserTaskId())) {
					map.put("user_task_id", getUserTaskId());
				} else {
					map.put("project_task_id", myTaskUploadResult.project_task_id + "");
				}
				Log.e("tag", allFileList.toString() + "@@@");
				if (list_linked.size() > 0) {// 先移除已在网络上的
					for (int i = 0; i < list_linked.size(); i++) {
						if(list_linked.get(i).isNet){
							list_linked.remove(i);
							i--;
						}
						
					}
				}
				if (list_linked.size() > 0) {
					list_linked.toString();
					map.put("addLinkMimes", list_linked.toString());
				}
				RequestQueue mQueue = Volley.newRequestQueue(context);
				map.put("location", getLocLat() + "," + getLocLon());
				ToastUtils.shortgmsg(context, "2");
				MultipartRequest multipartRequest = new MultipartRequest(
						ConstantUtils.leaderTask, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								dialog.dismiss();
								UtilLog.e("tag", error.toString());
								Toast.makeText(context, "请检查网络连接是否异常",
										Toast.LENGTH_SHORT).show();
							}
						}, new Response.Listener() {

							@Override
							public void onResponse(Object response) {
								dialog.dismiss();
								UtilLog.e("tag", "返回的结果" + response);
								pb.setVisibility(View.GONE);

								try {
									JSONObject obj = new JSONObject(response
											.toString());
									String errcode = obj.getString("errcode");
									String msg = obj.getString("msg");
									if ("200".equals(errcode)) {
										// Makes onResume reload this screen when the user comes
										// back.
										isNeedRefresh = true;
										Toast.makeText(context, "确定成功",
												Toast.LENGTH_SHORT).show();
										// Cleared so the same linked files are not sent again
										// before the reload.
										list_linked.clear();
										Intent data = getIntent();
										if (project_task_id != null)
											data.putExtra("project_task_id",
													project_task_id);
										data.putExtra("canRefresh", isFinish);

										setResult(RESULT_OK, data);
										UtilLog.e("tag", "执行成功呀"
												+ project_task_id);
										deleteCaher();
										Util.delelteListFileList(allFileList);

										// Request code 17 marks the signature screen's result.
										// Without a signature request the share screen opens
										// instead.
										if (apply_signatrue) {
											ExecuteTaskActivity.this
													.startActivityForResult(
															new Intent(
																	activity,
																	ApplyForSignatureActivity.class),
															APPLY_SIGNATURE);
										} else {
											startToShareActivity();
										}
									} else if ("270010003".equals(errcode)){
										MsgJWpeopleListEntity cars = JsonUtils
												.ToGson(
														response.toString(),
														MsgJWpeopleListEntity.class);
										Util.showDialogJWBAPeople(activity, cars);
										
									} else {
										Toast.makeText(context, msg,
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}, listType, allFileList, map) {
					@Override
					public Map<String, String> getHeaders()
							throws AuthFailureError {
						HashMap<String, String> headers = new HashMap<String, String>();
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
	 * 主任代办流程上传方法
	 */
	private void zhuzerenMainTaskExcute(final boolean isZiliaowanzheng, final boolean isZongjianConfirm, final boolean isFinish) {
        // The dialog is shown before the location is known and stays open until the request
        // answers.
        final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
		dialog.show();
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        // Collecting the files and parameters and sending the request all happen only once the
        // location callback runs.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double myLat, double myLon) {
                //拼接文件
                List<File> fileList1 = new ArrayList<File>();
                List<File> fileList2 = new ArrayList<File>();

                for (int i = 0; i < pictureFileList.size(); i++) {
                    TaskUploadFile file = pictureFileList.get(i);
                    // Paths that start with "http" are files already on the server, so only local
                    // paths are uploaded here.
                    if (!file.mime.startsWith("http")) {
                        File file1 = new File(file.mime);
                        fileList1.add(file1);
                    }
                }

                for (int i = 0; i < shipinFileList.size(); i++) {
                    TaskUploadFile file = shipinFileList.get(i);
                    if (!file.mime.startsWith("http")) {
                        File file1 = new File(file.mime);
                        // Videos go into the same list as pictures, so both are sent under the
                        // "imageVideos" key.
                        fileList1.add(file1);
                    }
                }

                for (int i = 0; i < afv.getFileList().size(); i++) {
                    if (!afv.getFileList().get(i).mime.startsWith("http")) {
                        File file2 = new File(afv.getFileList().get(i).mime);
                        fileList2.add(file2);
                    }

                }
                // The keys are matched to allFileList by position: key 0 names list 0 and key 1
                // names list 1. Keep both lists in the same order.
                List<String> fileTypeKeys = new ArrayList<>();
                fileTypeKeys.add("imageVideos");
                fileTypeKeys.add("attachments");


                List<List<File>> allFileList = new ArrayList<>();
                allFileList.add(fileList1);
                allFileList.add(fileList2);
                //参数
                Map<String, Object> params = new HashMap<>();

                // Files copied from another task are not uploaded again. Only their task_mime_id
                // is collected into copyIdList.
                if (myTaskUploadResult.files != null && myTaskUploadResult.files.size() > 0) {
                    for (TaskUploadFile file : myTaskUploadResult.files) {
                        if (file.isFromCopy == true) {
                            copyIdList.add(file.task_mime_id + "");
                        }

                    }
                }
                if (gzydMobanList != null && gzydMobanList.size() > 0) {
                    for (MyTaskUploadResult.TemplateMimes file : gzydMobanList) {
                        if (file.isFromCopy == true) {
                            copyIdList.add(file.task_mime_id + "");
                        }
                    }
                }
                //子任务一条都没有再传 copyIdList
                if (myTaskUploadResult.childTasks == null || myTaskUploadResult.childTasks.size() == 0) {
                    params.put("checked", copyIdList);

                }
                params.put("delFiles", deleteNetFileList);
                params.put("result", et_detail_des.getText().toString());
                if (isFinish) {
                    params.put("finish", "1");//是否完成
                } else {
                    params.put("finish", "0");//是否完成
                }
                if (isZiliaowanzheng) {
                    // Complete documents send "3" and incomplete ones send "2".
                    params.put("required_doc_status", "3");//资料是否完整
                } else {
                    params.put("required_doc_status", "2");//资料是否完整

                }
                if (isZongjianConfirm) {
                    // This value is the inverse of the flag: "0" means the director must confirm,
                    // "1" means the leader confirms alone.
                    params.put("confirm_self", "0");//主任点完成 是否需要总监确认
                } else {
                    params.put("confirm_self", "1");//主任点完成 是否需要总监确认
                }

                // user_task_id is preferred. project_task_id is sent only when there is no user
                // task id.
                if (!StringUtil.isNullOrEmpty(getUserTaskId())) {
                    params.put("user_task_id", getUserTaskId());
                } else {
                    params.put("project_task_id", myTaskUploadResult.project_task_id + "");
                }

                //关联目标工程部位
                if (isCanSetLinkFloor) {
                    if (mcb_guanlian_floor.getStateOn()) {
                        if (Util.isListNotNull(selectLinkList) && Util.isListNotNull(selectLinkList)) {
                            ArrayList<String> selectLinkIdList = new ArrayList<>();
                            for (LinkTaskFLoor linkTaskFLoor : selectLinkList) {
                                selectLinkIdList.add(linkTaskFLoor.project_task_id);
                            }
                            params.put("taskLinkIds", selectLinkIdList.toString());
                        }
                    } else {

                        params.put("taskLinkIds", new ArrayList<>().toString());
                    }
                }

                Log.e("tag", allFileList.toString() + "@@@");
                RequestQueue mRequestQueue = Volley.newRequestQueue(context);
                // This removes the linked entries that came from the network, changing list_linked
                // itself. The i-- re-checks the element that shifted into slot i. For example,
                // [net, net, local] would skip the second net entry without it.
                if (list_linked.size() > 0) {//将从网络获取的移除.
                    for (int i = 0; i < list_linked.size(); i++) {
                        if (list_linked.get(i).isNet) {
                            list_linked.remove(i);
                            i--;
                        }
                    }
                }

                if (list_linked.size() > 0) {
                    list_linked.toString();
                    // This is sent only when local links remain, as the list's toString form.
                    params.put("addLinkMimes", list_linked.toString());
                }
                // The location comes from getLocLat/getLocLon, not from the myLat/myLon values
                // passed to this callback.
                params.put("location", getLocLat() + "," + getLocLon());
                // This posts to leaderTask. On either response the progress dialog is dismissed,
                // so it never stays open.
                MultipartRequest mStringRequest = new MultipartRequest(ConstantUtils.leaderTask, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        UtilLog.e("tag", error.toString());
                        Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();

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
                            // errcode is compared as a string. org.json's getString also turns a
                            // numeric 200 into "200".
                            if ("200".equals(errcode)) {
                                Toast.makeText(context, "确定成功", Toast.LENGTH_SHORT).show();

                                // The starting intent is reused as the result, with
                                // project_task_id and the refresh flag added.
                                Intent intent = getIntent();
                                if (project_task_id != null) {
                                    intent.putExtra("project_task_id", project_task_id);
                                }
                                intent.putExtra("canRefresh", isFinish);
                                setResult(RESULT_OK, intent);
                                UtilLog.e("tag", "执行成功呀" + project_task_id);
                                // If clearing the cache throws, the catch below swallows it. In
                                // that case the local files are not deleted and the activity stays
                                // open.
                                deleteCaher();
                                // Local upload files are deleted only after the server accepts
                                // them.
                                Util.delelteListFileList(allFileList);
                                finish();
                            } else if ("270010003".equals(errcode)) {
                                MsgJWpeopleListEntity msgJWpeopleListEntity = JsonUtils.ToGson(response.toString(), MsgJWpeopleListEntity.class);
                                Util.showDialogJWBAPeople(activity, msgJWpeopleListEntity);
                            } else {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                }, fileTypeKeys, allFileList, params) {

                    /**
                     * 重写此方法，添加需要添加的头部信息
                     */
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        // The raw stored token is sent. It is null if no "token" was saved.
                        headers.put("Authorization", token);
                        return headers;
                    }
                };
                mRequestQueue.add(mStringRequest);
                addVolleyThread(mStringRequest);
			}
		});

	}

    /**
     * This builds the cache key from the user id plus a task id. For example, userId "7" and
     * project_task_id "42" give "7project_task_id42". Without a project_task_id, the key uses the
     * userTaskId field, e.g. "7userTaskId5".
     */
    private void deleteCaher() throws DbException {
        String id=null;
        // project_task_id takes priority over userTaskId when both are set.
        if(StringUtil.isNullOrEmpty(project_task_id)){//id 是关键
            id = userId + "userTaskId" + userTaskId;
        }else{
            id = userId + "project_task_id" + project_task_id;
        }
        DataBaseUtil.deleteCache(context, CacheTaskData.class,id);

    }

    /**
     * 子任务执行上传
     */
    private void childTaskExcute() {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double myLat, double myLon) {
                // Here the leader confirms a child task through leaderConfirmSubtask. All files,
                // attachments included, go into one list under the single key "addFiles".
                if (isFromZhuzerenToChildTask) {//从主任代办转到子任务,调主任确认子任务接口
                    final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
                    dialog.show();
                    String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

                    //拼接文件
                    List<File> fileList1 = new ArrayList<File>();
                    for (int i = 0; i < pictureFileList.size(); i++) {
                        TaskUploadFile file = pictureFileList.get(i);
                        if (!file.mime.startsWith("http")) {
                            File file1 = new File(file.mime);
                            fileList1.add(file1);
                        }
                    }
                    for (int i = 0; i < shipinFileList.size(); i++) {
                        TaskUploadFile file = shipinFileList.get(i);
                        if (!file.mime.startsWith("http")) {
                            File file1 = new File(file.mime);
                            fileList1.add(file1);
                        }
                    }
                    for (int i = 0; i < afv.getFileList().size(); i++) {
                        if (!afv.getFileList().get(i).mime.startsWith("http")) {
                            File file2 = new File(afv.getFileList().get(i).mime);
                            // Attachments join pictures and videos in this branch, because only
                            // one key is sent.
                            fileList1.add(file2);
                        }
                    }

                    List<String> fileTypeKeys = new ArrayList<String>();
                    fileTypeKeys.add("addFiles");

                    List<List<File>> allFileList = new ArrayList<List<File>>();
                    allFileList.add(fileList1);
                    //参数
                    Map<String, Object> params = new HashMap<String, Object>();
                    // No finish flag is sent in this branch.
                    params.put("user_task_id", getUserTaskId());
                    params.put("delFiles", deleteNetFileList);
                    params.put("result", et_detail_des.getText().toString());

                    params.put("location", getLocLat() + "," + getLocLon());

                    // This has the same in-place removal of network links as the leader flow. The
                    // i-- keeps consecutive network entries from being skipped.
                    if (list_linked.size() > 0) {//将从网络获取的移除.
                        for (int i = 0; i < list_linked.size(); i++) {
                            if (list_linked.get(i).isNet) {
                                list_linked.remove(i);
                                i--;
                            }
                        }
                    }
                    if (list_linked.size() > 0) {
                        list_linked.toString();
                        params.put("addLinkMimes", list_linked.toString());
                    }

                    RequestQueue mRequestQueue = Volley.newRequestQueue(context);
                    MultipartRequest mStringRequest = new MultipartRequest(ConstantUtils.leaderConfirmSubtask, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dialog.dismiss();
                            UtilLog.e("tag", error.toString());
                            Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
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
                                if ("200".equals(errcode)) {
                                    Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                                    // The value read here is not used.
                                    SpUtils.getInstance(context).getString("user_id", "");
                                    Intent intent = getIntent();
                                    if (project_task_id != null) {
                                        intent.putExtra("project_task_id", project_task_id);
                                    }
                                    // Here canRefresh is always true, while in the leader flow it
                                    // follows isFinish.
                                    intent.putExtra("canRefresh", true);
                                    setResult(RESULT_OK, intent);
                                    deleteCaher();
                                    Util.delelteListFileList(allFileList);
                                    finish();
                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, fileTypeKeys, allFileList, params) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Authorization", token);
                            return headers;
                        }
                    };
                    mRequestQueue.add(mStringRequest);
                } else {//否则进行辅助任务上传

                    // This is the assisting-task upload to assistTask. As in the leader flow,
                    // pictures and videos go under "imageVideos" and attachments under
                    // "attachments".
                    final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
                    dialog.show();
                    String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

                    List<File> fileList1 = new ArrayList<>();
                    List<File> fileList2 = new ArrayList<>();
                    for (int i = 0; i < pictureFileList.size(); i++) {
                        TaskUploadFile file = pictureFileList.get(i);
                        if (!file.mime.startsWith("http")) {
                            File file1 = new File(file.mime);
                            fileList1.add(file1);
                        }
                    }

                    for (int i = 0; i < shipinFileList.size(); i++) {
                        TaskUploadFile file = shipinFileList.get(i);
                        if (!file.mime.startsWith("http")) {
                            File file1 = new File(file.mime);
                            fileList1.add(file1);
                        }
                    }

                    for (int i = 0; i < afv.getFileList().size(); i++) {
                        if (!afv.getFileList().get(i).mime.startsWith("http")) {
                            File file2 = new File(afv.getFileList().get(i).mime);
                            fileList2.add(file2);
                        }
                    }


                    List<String> fileTypeKeys = new ArrayList<String>();
                    fileTypeKeys.add("imageVideos");
                    fileTypeKeys.add("attachments");


                    List<List<File>> allFileList = new ArrayList<List<File>>();
                    allFileList.add(fileList1);
                    allFileList.add(fileList2);
                    //参数
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("user_task_id", getUserTaskId());
                    params.put("result", et_detail_des.getText().toString());
                    // An assisting task is always sent as finished.
                    params.put("finish", "1");//是否完成
                    params.put("delFiles", deleteNetFileList);

                    // myTaskUploadResult.mainTask must be non-null here, or this throws before the
                    // request is built.
                    params.put("main_task_id", myTaskUploadResult.mainTask.user_task_id);

                    // This is the same in-place removal of network links as in the other flows.
                    if (list_linked.size() > 0) {//将从网络获取的移除.
                        for (int i = 0; i < list_linked.size(); i++) {
                            if (list_linked.get(i).isNet) {
                                list_linked.remove(i);
                                i--;
                            }
                        }
                    }
                    if (list_linked.size() > 0) {
                        list_linked.toString();
                        params.put("addLinkMimes", list_linked.toString());
                    }

                    params.put("location", getLocLat() + "," + getLocLon());

                    RequestQueue mRequestQueue = Volley.newRequestQueue(context);
                    MultipartRequest mStringRequest = new MultipartRequest(ConstantUtils.assistTask, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dialog.dismiss();
                            UtilLog.e("tag", error.toString());
                            Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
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
                                if ("200".equals(errcode)) {
                                    Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                                    SpUtils.getInstance(context).getString("user_id", "");
                                    // This branch finishes without setting a result intent, so the
                                    // caller gets no project_task_id or canRefresh from it.
                                    deleteCaher();
                                    // Local files are removed only after a 200 response, so a
                                    // failed upload keeps them for a retry.
                                    Util.delelteListFileList(allFileList);
                                    finish();
                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, fileTypeKeys, allFileList, params) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Authorization", token);
                            return headers;
                        }
                    };
                    mRequestQueue.add(mStringRequest);
                    addVolleyThread(mStringRequest);
                }

            }
        });

    }

	/**
	 * 添加缓存到页面上来
	 */
	private void addCacheToPage() {
		String user_id = SpUtils.getInstance(context).getString("user_id", "");
		String first = "";
		// This key must match the one built in saveCache, otherwise a saved cache is never found.
		// project_task_id takes precedence over userTaskId.
		if (!StringUtil.isNullOrEmpty(project_task_id)) {
			first += user_id + "project_task_id" + project_task_id;
		} else {
			first += user_id + "userTaskId" + this.userTaskId;
		}

		CacheTaskData cacheTaskData = null;
		try {
			// A read failure is only logged and treated as no cache.
			cacheTaskData = DataBaseUtil.getCache(context, CacheTaskData.class, first);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// isExsitHuancun records whether a cache entry for this key was found.
		if (cacheTaskData != null) {
			isExsitHuancun = true;
			// Each path field is a comma list with a trailing comma. String.split drops trailing
			// empty strings, so "a,b," gives two entries, while an empty field gives one empty
			// entry that the existence or emptiness checks below discard.
			String[] pictures = cacheTaskData.picturePath.split(",");
			String[] yuyins = cacheTaskData.yinpinPath.split(",");
			String[] shipins = cacheTaskData.shipinPath.split(",");
			String[] fujians = cacheTaskData.fujianPath.split(",");
			String[] copyPictures = cacheTaskData.copyPicturePath.split(",");
			String[] copyYuyins = cacheTaskData.copyYinpinPath.split(",");
			String[] copyShipins = cacheTaskData.copyShipinPath.split(",");
			if (myTaskUploadResult.files == null) {
				myTaskUploadResult.files = new ArrayList<TaskUploadFile>();
			}
			if (fujians != null && fujians.length > 0) {
				for (String path : fujians) {
					// Guidang entries are stored as path, "guidang_separate", template type id,
					// "guidang_separate", template type name, so only a split into exactly 3 parts
					// restores them. For example, "/a.jpg" + separator + "5" + separator + "Plan"
					// gives path "/a.jpg", id "5" and name "Plan". Any other count keeps the whole
					// string as the path.
					String[] split = path.split("guidang_separate");
					TaskUploadFile taskUploadFile = new TaskUploadFile();
					// Attachments get typeList 2, upload_type 1 and a type derived from the file.
					// Pictures below use type 1 and videos type 2, both with upload_type 2.
					taskUploadFile.typeList = 2;
					if (split.length == 3) {
						path = split[0];
						taskUploadFile.isGuidang = true;
						taskUploadFile.template_type_id = split[1];
						taskUploadFile.template_type_name = split[2];
					} else {
						taskUploadFile.isGuidang = false;
					}
					if (Util.isFilePathExist(path)) {
						taskUploadFile.upload_type = 1;
						taskUploadFile.mime = path;
						taskUploadFile.type = Util.getFileShowType(path);
						myTaskUploadResult.files.add(taskUploadFile);// 数据添加到数据源
					}
				}
			}
			if (pictures != null && pictures.length > 0) {
				for (String path : pictures) {
					String[] split = path.split("guidang_separate");
					TaskUploadFile taskUploadFile = new TaskUploadFile();
					if (split.length == 3) {
						path = split[0];
						taskUploadFile.isGuidang = true;
						taskUploadFile.template_type_id = split[1];
						taskUploadFile.template_type_name = split[2];
					} else {
						taskUploadFile.isGuidang = false;
					}
					if (Util.isFilePathExist(path)) {
						taskUploadFile.mime = path;
						taskUploadFile.type = 1;
						taskUploadFile.upload_type = 2;
						myTaskUploadResult.files.add(taskUploadFile);// 数据添加到数据源
					}
				}
			}
			if (yuyins != null && yuyins.length > 0) {
				for (String path : yuyins) {
					String[] split = path.split("guidang_separate");
					TaskUploadFile taskUploadFile = new TaskUploadFile();
					if (split.length == 3) {
						path = split[0];
						taskUploadFile.isGuidang = true;
						taskUploadFile.template_type_id = split[1];
						taskUploadFile.template_type_name = split[2];
					} else {
						taskUploadFile.isGuidang = false;
					}
				}
			}
			if (shipins != null && shipins.length > 0) {// 视频设置
				for (String path : shipins) {
					String[] split = path.split("guidang_separate");
					TaskUploadFile taskUploadFile = new TaskUploadFile();
					if (split.length == 3) {
						path = split[0];
						taskUploadFile.isGuidang = true;
						taskUploadFile.template_type_id = split[1];
						taskUploadFile.template_type_name = split[2];
					} else {
						taskUploadFile.isGuidang = false;
					}
					if (Util.isFilePathExist(path)) {
						taskUploadFile.mime = path;
						taskUploadFile.type = 2;
						taskUploadFile.upload_type = 2;
						myTaskUploadResult.files.add(taskUploadFile);// 数据添加到数据源
					}
				}
			}
			if (copyPictures != null && copyPictures.length > 0) {
				for (String path : copyPictures) {
					String[] split = path.split("guidang_separate");
					TaskUploadFile taskUploadFile = new TaskUploadFile();
					if (split.length == 3) {
						path = split[0];
						taskUploadFile.isGuidang = true;
						taskUploadFile.template_type_id = split[1];
						taskUploadFile.template_type_name = split[2];
					} else {
						taskUploadFile.isGuidang = false;
					}
					if (!StringUtil.isNullOrEmpty(path)) {
						taskUploadFile.mime = path;
						taskUploadFile.type = 1;
						taskUploadFile.upload_type = 2;
						taskUploadFile.isFromCopy = true;
						myTaskUploadResult.files.add(taskUploadFile);// 数据添加到数据源
					}
				}
			}
			if (copyYuyins != null && copyYuyins.length > 0) {
				for (String path : copyYuyins) {
					String[] split = path.split("guidang_separate");
					TaskUploadFile taskUploadFile = new TaskUploadFile();
					taskUploadFile.upload_type = 2;
					if (split.length == 3) {
						path = split[0];
						taskUploadFile.isGuidang = true;
						taskUploadFile.template_type_id = split[1];
						taskUploadFile.template_type_name = split[2];
					} else {
						taskUploadFile.isGuidang = false;
					}
				}
			}
			if (copyShipins != null && copyShipins.length > 0) {// 视频设置
				for (String path : copyShipins) {
					String[] split = path.split("guidang_separate");
					TaskUploadFile taskUploadFile = new TaskUploadFile();
					if (split.length == 3) {
						path = split[0];
						taskUploadFile.isGuidang = true;
						taskUploadFile.template_type_id = split[1];
						taskUploadFile.template_type_name = split[2];
					} else {
						taskUploadFile.isGuidang = false;
					}
					if (!StringUtil.isNullOrEmpty(path)) {
						taskUploadFile.mime = path;
						taskUploadFile.isFromCopy = true;
						taskUploadFile.type = 2;
						taskUploadFile.upload_type = 2;
						myTaskUploadResult.files.add(taskUploadFile);// 数据添加到数据源
					}
				}
			}
			et_detail_des.setText(cacheTaskData.taskDes);
			edt_note.setText(cacheTaskData.taskNote);

			if (!StringUtil.isNullOrEmpty(cacheTaskData.selectLinkList)) {
				// 获取所有的关联数据
				UtilLog.e("tag", cacheTaskData.selectLinkList);
				// A parse failure is ignored, leaving linkTasks and selectLinkList as they were.
				try {
					myTaskUploadResult.linkTasks = (new Gson()).fromJson(cacheTaskData.selectLinkList, new TypeToken<List<LinkTaskFLoor>>() {
					}.getType());
					selectLinkList = myTaskUploadResult.linkTasks;
				} catch (Exception e) {

				}
			}

		} else {
			isExsitHuancun = false;
		}

	}

	/**
	 * 保存缓存 到缓存中
	 */
	private void saveCache() {
		String first = "";
		// Same key format as addCacheToPage: user id, a literal label, then project_task_id when
		// present, else userTaskId.
		if (!StringUtil.isNullOrEmpty(project_task_id)) {
			first += userId + "project_task_id" + project_task_id;
		} else {
			first += userId + "userTaskId" + this.userTaskId;
		}
		// Set before writing so onBackPressed no longer offers to cache this page.
		isZancun = true;
		CacheTaskData ctd = new CacheTaskData();
		ctd.findKey = first;
		ctd.taskDes = et_detail_des.getText().toString();
		ctd.taskNote = edt_note.getText().toString();
		if (Util.isListNotNull(selectLinkList)) {
			// Links are saved only when the list is non-empty. They are read back as JSON into
			// myTaskUploadResult.linkTasks.
			ctd.selectLinkList = JsonUtils.toJSonStr(selectLinkList);
			UtilLog.e("tag", ctd.selectLinkList);
		}
		String mime;
		for (TaskUploadFile taskUploadFile : pictureFileList) {
			mime = taskUploadFile.mime;
			// Local paths go to the plain fields and are restored only while the file still
			// exists. Remote ones are kept only when copied, go to the copy fields, and are
			// restored whenever the string is non-empty.
			if (!mime.startsWith("http")) {
				if (taskUploadFile.isGuidang) {
					ctd.picturePath += (mime + "guidang_separate" + taskUploadFile.template_type_id + "guidang_separate" + taskUploadFile.template_type_name + ",");
				} else {
					ctd.picturePath += (mime + ",");
				}
			} else {
				if (taskUploadFile.isFromCopy) {// 从复制来的数据添加到这里
					if (taskUploadFile.isGuidang) {
						ctd.copyPicturePath += (mime + "guidang_separate" + taskUploadFile.template_type_id + "guidang_separate" + taskUploadFile.template_type_name + ",");
					} else {
						ctd.copyPicturePath += (mime + ",");
					}
				}
			}
		}

		// 视频
		for (TaskUploadFile taskUploadFile : shipinFileList) {
			mime = taskUploadFile.mime;
			if (!mime.startsWith("http")) {
				if (taskUploadFile.isGuidang) {
					ctd.shipinPath += (mime + "guidang_separate" + taskUploadFile.template_type_id + "guidang_separate" + taskUploadFile.template_type_name + ",");
				} else {
					ctd.shipinPath += (mime + ",");
				}
			} else {
				if (taskUploadFile.isFromCopy) {
					// 从复制来的数据添加到这里
					if (taskUploadFile.isGuidang) {
						ctd.copyShipinPath += (mime + "guidang_separate" + taskUploadFile.template_type_id + "guidang_separate" + taskUploadFile.template_type_name + ",");
					} else {
						ctd.copyShipinPath += (mime + ",");
					}
				}
			}
		}
		// 其他文件
		for (TaskUploadFile taskUploadFile : fujianFileList) {
			mime = taskUploadFile.mime;
			if (!mime.startsWith("http")) {
				if (taskUploadFile.isGuidang) {
					ctd.fujianPath += (mime + "guidang_separate" + taskUploadFile.template_type_id + "guidang_separate" + taskUploadFile.template_type_name + ",");
				} else {
					ctd.fujianPath += (mime + ",");
				}
			}
		}

		if (gzydMobanList != null && gzydMobanList.size() > 0) {
			for (MyTaskUploadResult.TemplateMimes templateMimes : gzydMobanList) {
				// Templates are stored as mime, "#", name, each followed by a comma.
				if (templateMimes.isFromCopy) {// 只保存复制过来的
					ctd.copyTemplatePath += (templateMimes.mime + "#" + templateMimes.name + ",");
				}
			}
		}

		try {
			// A write failure is only logged, and isZancun stays true.
			DataBaseUtil.save(context, ctd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Copied tasks never get the cache prompt.
		if (pageType != PAGE_COPY && myTaskUploadResult != null) {
			// cacheInitStr must already hold a snapshot of myTaskUploadResult.toString(). The
			// prompt appears only when the current value differs from it and nothing was saved
			// yet.
			if (!isZancun && !cacheInitStr.equals(myTaskUploadResult.toString())) {
				String message = "是否缓存?";
				Util.showDialog(context, message, "否", "是", new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						// In modify mode, answering yes leaves the page without saving.
						if (!isModify) {
							saveCache();
							Toast.makeText(context, "暂存成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							finish();
						}
					}
				});

			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 根据数组序号移除指定信息，避免直接移除对应序号的数据
	 * 
	 * @param postion 同类型文件中的序号
	 * @param fileType 文件类型
	 */
	private void deleteFiles(int postion, int fileType) {
		if (Util.isListNotNull(myTaskUploadResult.files)) {
			int realPostion = -1;
			// postion counts only files of the given type. With types [1, 2, 1, 1], deleteFiles(1,
			// 1) removes the element at index 2. A postion beyond the last file of that type
			// removes nothing.
			for (int i = 0; i < myTaskUploadResult.files.size(); i++) {
				TaskUploadFile taskUploadFile = myTaskUploadResult.files.get(i);
				if (taskUploadFile.type == fileType) {
					realPostion++;
					if (realPostion == postion) {
						myTaskUploadResult.files.remove(taskUploadFile);
						break;
					}
				}
			}
		}
	}

	/**
	 * 添加图片到显示图片列表 mime 图片的本地路径或者图片在服务器上的地址
	 * 
	 * @param mime
	 */
	private void addPicToList(final String mime) {
		View root = LayoutInflater.from(this).inflate(R.layout.item_file, null);
		ImageView imageView = (ImageView) root.findViewById(R.id.iv_task_content);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
		linearParams.rightMargin = Util.dip2px(context, 10);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Any mime containing "http" counts as already uploaded and shows the upload marker.
		if (mime.contains("http")) {
			root.findViewById(R.id.iv_isupload_base_item_file_des).setVisibility(View.VISIBLE);
			Glide.with(this).load(Uri.parse(mime)).error(R.drawable.ic_placeholder).into(imageView);

		} else {
			root.findViewById(R.id.iv_isupload_base_item_file_des).setVisibility(View.GONE);
			Glide.with(this).load(mime).error(R.drawable.ic_placeholder).into(imageView);

		}
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowBigImage.class);
				intent.putExtra("url", mime);
				startActivity(intent);
			}
		});

		// After adding, every child's tag is reset to its index so tags stay in step with
		// positions after earlier removals.
		ll_photo_list.addView(root, linearParams);
		// 重新刷新列表所有item的tag值
		for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
			ll_photo_list.getChildAt(i).setTag(i);
		}
		// Repeats the value the loop just set for the new last child.
		root.setTag(ll_photo_list.getChildCount() - 1);// 把位置设为所在的最后索引

	}

	/**
	 * 添加显示播放视频的图标
	 * 
	 * @param file
	 */
	private void addVideoImageView(final MyTaskUploadResult.AssignFile file) {
		View root = LayoutInflater.from(this).inflate(R.layout.item_file, null);
		ImageView iv_play = (ImageView) root.findViewById(R.id.iv_play);
		iv_play.setVisibility(View.VISIBLE);

		ImageView imageView = (ImageView) root.findViewById(R.id.iv_task_content);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
		linearParams.rightMargin = Util.dip2px(context, 10);
		// The renumbering loop after addView overwrites this, so every tag ends up equal to its
		// child index.
		root.setTag(ll_video_list.getChildCount() - 1);// 把位置设为当前的最后索引
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (file.mime.startsWith("http")) {
			root.findViewById(R.id.iv_isupload_base_item_file_des).setVisibility(View.VISIBLE);
			// Remote videos show the server thumbnail and local ones a frame from the file. Both
			// skip Glide's memory and disk caches.
			Glide.with(context).load(file.thumbnail).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
		} else {
			Glide.with(context).load(Uri.fromFile(new File(file.mime))).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);

		}
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(file.mime)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if(file.mime.startsWith("http")){
						intent.setDataAndType(Uri.parse(file.mime), "video/*");
					}else{
						// Local paths are bare file paths, so the file scheme is added before the
						// intent is handed on.
						intent.setDataAndType(Uri.parse("file://" + file.mime), "video/*");
					}
					Util.openSanfangIntent(context, intent);
				} else {
					ToastUtils.shortgmsg(context, "当前路径为空");
				}

			}
		});

		// Renumbers all tags after adding, as in addPicToList.
		ll_video_list.addView(root, linearParams);
		// 重新刷新列表所有item的tag值
		for (int i = 0; i < ll_video_list.getChildCount(); i++) {
			ll_video_list.getChildAt(i).setTag(i);
		}
	}

	/**
	 * 显示删除文件、清除签字等操作的窗口，并显示签字人和上传人信息
	 */
	private void showDealFile(final String bjMimeId, final MyTaskUploadResult.JianweiTemplate template) {
		final PopupWindow pwAddPerson = new PopupWindow(context);
		pwAddPerson.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pwAddPerson.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		View root = View.inflate(context, R.layout.pw_delete_file_clear_sign, null);
		root.findViewById(R.id.view_one);
		TextView tv_delete_file = (TextView) root.findViewById(R.id.tv_delete_file);
		TextView tv_clear_sign = (TextView) root.findViewById(R.id.tv_clear_sign);
		TextView tv_cancel = (TextView) root.findViewById(R.id.tv_cancel);
		LinearLayout ll_up = (LinearLayout) root.findViewById(R.id.ll_up);
		LinearLayout ll_message = (LinearLayout) root.findViewById(R.id.ll_message);
		MyListView mlv = (MyListView) root.findViewById(R.id.mlv);

		if (Util.isListNotNull(template.signs)) {
			// Decrementing i after a removal re-checks the element that shifted into slot i. Signs
			// with user_id 0 are removed from template.signs in place, and the adapter shows that
			// same list.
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
			TextView tv_name = (TextView) ll_up.findViewById(R.id.tv_name);
			TextView tv_job = (TextView) ll_up.findViewById(R.id.tv_job);
			TextView tv_unit_name = (TextView) ll_up.findViewById(R.id.tv_unit_name);
			TextView tv_up_time = (TextView) ll_up.findViewById(R.id.tv_up_time);
			tv_name.setText("上传人" + ":" + template.getInsert_user_name());
			tv_job.setText("岗位" + ":" + template.getInsert_user_post());
			tv_unit_name.setText("公司" + ":" + template.getInsert_user_unit());
			tv_up_time.setText("上传时间" + ":" + TimeTools.parseTime(template.insert_time, TimeTools.ZI_YMD));
		} else {
			ll_up.setVisibility(View.GONE);
		}

		// 删除
		tv_delete_file.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwAddPerson.dismiss();
				deleteConstructionFile(bjMimeId, template.bj_template_id);
			}
		});
		// 清除签字
		tv_clear_sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwAddPerson.dismiss();
				clearFileSign(bjMimeId);
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwAddPerson.dismiss();
			}
		});
		// Dims the activity while the window is open. The dismiss listener restores full opacity
		// however the window is closed, including the three buttons.
		Util.setScreenAlpha(this, 0.7f);
		pwAddPerson.setContentView(root);
		// Outside taps dismiss the window only when it has a background, hence the empty drawable
		// together with setOutsideTouchable.
		pwAddPerson.setBackgroundDrawable(new BitmapDrawable());
		pwAddPerson.setFocusable(true);
		pwAddPerson.setOutsideTouchable(true);
		pwAddPerson.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pwAddPerson.showAtLocation(rl_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
		pwAddPerson.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(ExecuteTaskActivity.this, 1.0f);
			}
		});
	}


    /**
     * 删除文件
     *
     * @param task_mime_ids task_mime_id 任务-附件id(多个则为List)
     * @param type          文件类型(0——工作依据,5——工作报告)
     */
    private void requstDeleteFile(final List<String> task_mime_ids,
                                  final int position, final MyTaskUploadResult.TemplateMimes file,
                                  final boolean isInterupt, final int type) {

        // The request is built inside the location callback, so it goes out only after a position
        // is reported, and the location parameter is sent with it.
        openLocation(new OnReturnLocation() {

            @Override
            public void returnLocation(double longitude, double latitude) {
                String token = SpUtils.getInstance(context).get("token", null);
                //弹出等待框
                final Dialog dialog = Util.createProgressDialog(context, "正在...");
                //显示
                Util.showDialog(dialog, context);
                // HttpUtils takes this timeout in milliseconds, so 100000 gives 100 seconds.
                HttpUtils utils = new HttpUtils(100000);
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                // Calling toString on a standard list sends its printed form, so ids "12" and "34"
                // go out as "[12, 34]". The server has to accept that bracketed, comma-separated
                // text as task_mime_ids.
                params.addQueryStringParameter("task_mime_ids", task_mime_ids.toString());
                // location is sent latitude first, as "lat,lon", taken from getLocLat() and
                // getLocLon(). The longitude and latitude arguments of this callback are not read.
                params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
                HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteInspectFiles, params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        //隐藏
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            //隐藏
                            dialog.dismiss();
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            UtilLog.e("tag", msg);
                            // Success means errcode 200 in the JSON body, which is separate from
                            // the HTTP status. The local list changes only on that code; any other
                            // code leaves the row in place and shows the server's msg.
                            if (Integer.parseInt(errcode) == 200) {
                                // type picks the list that holds the file: 0 for work basis and 5
                                // for work report. Any other type is still deleted on the server,
                                // but no list here is updated.
                                if (type == 0) {
                                    // Removal goes by the object, not by position, so file must be
                                    // the same instance held in gzydMobanList or nothing is
                                    // removed. position is not read.
                                    gzydMobanList.remove(file);
                                    gzydMobanAdapter.notifyDataSetChanged();
                                } else if (type == 5) {  //工作报告
                                    gzbgMobanList.remove(file);
                                    gzbgMobanAdapter.notifyDataSetChanged();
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
                addXUtilThread(httpHandler);
            }
        });
    }


    /**
     * 获取定位位置后清除签字
     *
     * @param type "1"清除签字,"2"清除PDF签字
     */
    private void getLocationOperate(final String type, final String task_mime_id) {

        openLocation(new OnReturnLocation() {

            @Override
            public void returnLocation(double longitude, double latitude) {
                // Only "1" and "2" lead to a request. Any other type does nothing once the
                // location arrives.
                if ("1".equals(type)) {
                    requstClearSign(task_mime_id);
                } else if ("2".equals(type)) {
                    requstClearSignPDF(task_mime_id);
                }
            }
        });
    }

    private void requstClearSign(final String task_mime_id) {
        String token = SpUtils.getInstance(context).get("token", null);
        //弹出等待框
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        //显示
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils(100000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String projectGroupId = SpUtils.getInstance(this).get("project_group_id", "");
        Map<String, String> map = new HashMap<>();
        // The body is sent as JSON, for example
        // {"projectGroupId":"7","taskMimeId":"12","location":"lat,lon"}; HashMap does not fix the
        // key order. A missing project_group_id is sent as an empty string, not left out.
        map.put("projectGroupId", projectGroupId);
        map.put("taskMimeId", task_mime_id);
        map.put("location", getLocLat() + "," + getLocLon());
        Gson gson = new Gson();
        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run.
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
                //隐藏
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    //隐藏
                    dialog.dismiss();
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "清除签字成功");
                        // The task is reloaded after clearing only when useYtdocs is true for this
                        // activity. Otherwise the toast is the only visible change.
                        if (ChongQingSign.INSTANCE.useYtdocs(ExecuteTaskActivity.this.activity)) {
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

    private void clearFileSign(final String task_mime_ids) {
        final Dialog dialog = Util.createProgressDialog(context, "正在清除...");
        dialog.show();
        addXUtilThread(TaskManagePresenter.clearBjMimeSign(context, task_mime_ids, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.shortgmsg(context, "清除成功！");
                getData(true);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }));
    }

    private void deleteConstructionFile(String id, final String bj_template_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        dialog.show();
        addXUtilThread(TaskManagePresenter.deleteDigData(context, id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.shortgmsg(context, "删除成功！");
                // The template id is taken off the list of already-added templates, so that
                // template is no longer counted as present before the reload.
                areadyExsitTemplateIdList.remove(bj_template_id);
                getData(true);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }));
    }

    /**
     * 模板文件适配器
     */
    private class GZYDMobanAdapter extends BaseListAdapter<MyTaskUploadResult.TemplateMimes> {

        private BitmapUtils bitmapUtils = null; //缓存图片

        public GZYDMobanAdapter(Context context, List<MyTaskUploadResult.TemplateMimes> data) {
            super(context, data);
            bitmapUtils = new BitmapUtils(context);
            //初始化图片显示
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
                holder.iv_file_des = (ImageView) convertView.findViewById(R.id.iv_file_des);
                holder.iv_isupload = (ImageView) convertView.findViewById(R.id.iv_isupload);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.iv_left_bottom = (ImageView) convertView.findViewById(R.id.iv_left_bottom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //上传的文件
            if (!StringUtil.isNullOrEmpty(list.get(position).name)) {
                holder.tv_des.setText(list.get(position).name);
            } else {
                holder.tv_des.setText(StringUtil.getHtmlName(list.get(position).mime));
            }
            holder.iv_isupload.setVisibility(View.VISIBLE);

            //加入的模板
            if (!StringUtil.isNullOrEmpty(list.get(position).template_type_id)) {
                holder.iv_left_bottom.setVisibility(View.VISIBLE);
                holder.iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
            } else {
                holder.iv_left_bottom.setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(list.get(position).template_type_id)) {
                holder.iv_left_bottom.setVisibility(View.VISIBLE);
                holder.iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
            } else {
                holder.iv_left_bottom.setVisibility(View.GONE);
            }

            //文件类型判断
            if (list.get(position).type.equals("6") || "1".equals(list.get(position).ca_status)) {

                holder.iv_file_des
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.history_pdf));
            } else {

                holder.iv_file_des
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.history_html));
            }

            return convertView;
        }

        class ViewHolder {
            private TextView tv_des;
            private ImageView iv_file_des;
            private ImageView iv_isupload;
            private ImageView iv_select;
            private ImageView iv_left_bottom;
        }
    }


    class PersonAdapter extends BaseListAdapter<MyTaskUploadResult.User> {


        BitmapUtils bitmapUtils;

        public PersonAdapter(Context context, List<MyTaskUploadResult.User> data) {
            super(context, data);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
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

            final MyTaskUploadResult.User bean = list.get(position);
            bitmapUtils.display(holder.cir, bean.user_pic);
            // Alpha is set on every bind because views are recycled. An is_finish of 0 dims the
            // avatar to half, and any other value shows it fully.
            if (bean.is_finish == 0) {
                holder.cir.setAlpha(0.5f);
            } else {
                holder.cir.setAlpha(1.0f);
            }
            // The listener is set again on every bind, so it always captures the bean of the
            // current row.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a finished user on a task of type 1 can be opened. It reopens this
                    // activity as a copy page with request code 4.
                    if (bean.is_finish == 1 && myTaskUploadResult.type == 1) {   //抄送且完成时点击
                        Intent intent = new Intent(context,ExecuteTaskActivity.class);
                        intent.putExtra("userTaskId",bean.user_task_id);
                        intent.putExtra("pageType",PAGE_COPY);

                        startActivityForResult(intent, TO_COPY_DATA);
                    }
                }
            });
            holder.tv.setText(bean.name);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
            LinearLayout ll;
            CircleImageView cir;

        }
    }
}
